package com.ibm.dni.msgval;

import static com.ibm.dni.msgval.general.Reference.findDisplayReference;
import static com.ibm.dni.msgval.general.ValidationMessages.ERROR_LOAD_OF_OBJECT_FAILED_2;
import static com.ibm.dni.msgval.general.ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0;

import com.ibm.dni.msgval.dataentry.DataEntryMessage;
import com.ibm.dni.msgval.dom.MessageEditingAndValidationDom;
import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dni.msgval.general.SerializedObjectLoader;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides a generic interface to a category of message to allow editing and validation of messages in that
 * category without having to know the specific message type
 */
public class MessageEditingAndValidationApi {

    /**
     * Class and method names are passed to logp so each log record names its source class and
     * method.
     */
    private static final String CLS = MessageEditingAndValidationApi.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLS);
    private static final String MTHconstructor = "contructor";
    private static final String MTHcheckMessage = "checkMessage";
    private static final String MTHerase = "erase";
    private static final String MTHexportMessage = "exportMessage";
    private static final String MTHgetNamesOfAttributeNodes = "getNamesOfAttributeNodes";
    private static final String MTHgetNamesOfChildNodes = "getNamesOfChildNodes";
    private static final String MTHgetDefinition = "getDefinition";
    private static final String MTHgetObject = "getObject";
    private static final String MTHimportMessage = "importMessage";
    private static final String MTHnewMessage = "newMessage";
    private static final String MTHnumberOf = "numberOf";
    private static final String MTHread = "read";
    private static final String MTHwrite = "write";

    /** This is the data model used to store the message */
    MessageEditingAndValidationDom dom;
    /** The name of the package containing the definition of the message type */
    private String packageName;

    /** A structured representation of the definition. The export and import method pairs define how to take a string and
        create this object and how to take this object and create a string */
    Field definition = null;

    /** These are the operations and other functions for the user to perform. Sometimes they need to be tailored for the
        specific message type. This field maps from the lower-case package name to the user exits for that package. */
    Map<String, MessageEditingAndValidationUserExits> allUserExits;

    /** Loads serialized objects by name */
    SerializedObjectLoader objectLoader;

    /** The collection of loaded objects for this service instance */
    Hashtable<String, Object> loadedObjects = new Hashtable<String, Object>();
    
    /**
     * Cleared in place on import and on newMessage(name, version, block), so anyone holding the
     * object from getNamespaces sees it emptied.
     */
    Namespaces namespaces = new Namespaces(new ArrayList<>());

    /**
     * Constructs a new MessageEditingAndValidationApi object
     * @param packageName the packageName to use
     * @throws LocException Thrown if any exceptional condition occurs
     */
    public MessageEditingAndValidationApi(String packageName) throws LocException {

        // Entry and exit are logged at FINE; the parameter is logged at FINER.
        LOGGER.logp(Level.FINE, CLS, MTHconstructor, "ENTRY");
        LOGGER.logp(Level.FINER, CLS, MTHconstructor, "packageName={0}", packageName);

        dom = new W3CDom();

        // Save parameter
        this.packageName = packageName;

        // Create empty Hash tables
        allUserExits = new Hashtable<String, MessageEditingAndValidationUserExits>();
        // Default loader; the two-argument constructor lets the caller supply one instead.
        objectLoader = new SerializedObjectLoader();

        // Get user exits object required for this type of message
        String className = (String)objectLoader.getObject(packageName + "/userExitsClassName");
        // Only the class lookup and instantiation sit inside the try. A failure of the getObject
        // call or the String cast above escapes as is, not as a LocException.
        MessageEditingAndValidationUserExits muei = null;
        try {
            // A null class name makes Class.forName throw NullPointerException, which the catch
            // below wraps like any other load failure.
            Class<?> cls = Class.forName(className);
            // The class needs an accessible no-argument constructor and must be a
            // MessageEditingAndValidationUserExits. Otherwise the cast or instantiation fails and
            // is reported as a load failure.
            muei = (MessageEditingAndValidationUserExits)cls.newInstance();
        } catch (Exception e) {
            Object args[] = {className, e.getMessage()};
            LOGGER.logp(Level.SEVERE, CLS, MTHconstructor, ERROR_LOAD_OF_OBJECT_FAILED_2.getMessageCode(null).msg(), 
                    args);
            // The message arguments are the class name and the cause's message. The original
            // exception is not attached.
            throw new LocException(ERROR_LOAD_OF_OBJECT_FAILED_2, args);
        }

        // Save auxiliary details
        muei.api = this;
        // The user exits are linked back to this instance and package before being registered, so
        // they can reach the DOM and saved objects.
        muei.packageName = packageName;

        // Store the user exits in the collection of all user exits (by package name)
        allUserExits.put(packageName.toLowerCase(), muei);

        LOGGER.logp(Level.FINE, CLS, MTHconstructor, "RETURN");
    }

    /**
     * Constructs a new MessageEditingAndValidationApi object
     * @param packageName the packageName to use
     * @param objectLoader the loader used to obtain serialized objects
     * @throws LocException Thrown if any exceptional condition occurs
     */
    public MessageEditingAndValidationApi(String packageName, SerializedObjectLoader objectLoader)
            throws LocException {

        // Same steps as the one-argument constructor. The supplied loader serves both the user
        // exits class lookup here and every later getObject call.
        LOGGER.logp(Level.FINE, CLS, MTHconstructor, "ENTRY");
        LOGGER.logp(Level.FINER, CLS, MTHconstructor, "packageName={0}", packageName);

        dom = new W3CDom();

        // Save parameter
        this.packageName = packageName;

        // Create empty Hash tables
        allUserExits = new Hashtable<String, MessageEditingAndValidationUserExits>();
        this.objectLoader = objectLoader;

        // Get user exits object required for this type of message
        String className = (String)objectLoader.getObject(packageName + "/userExitsClassName");
        MessageEditingAndValidationUserExits muei = null;
        try {
            Class<?> cls = Class.forName(className);
            muei = (MessageEditingAndValidationUserExits)cls.newInstance();
        } catch (Exception e) {
            Object args[] = {className, e.getMessage()};
            LOGGER.logp(Level.SEVERE, CLS, MTHconstructor, ERROR_LOAD_OF_OBJECT_FAILED_2.getMessageCode(null).msg(), 
                    args);
            throw new LocException(ERROR_LOAD_OF_OBJECT_FAILED_2, args);
        }

        // Save auxiliary details
        muei.api = this;
        muei.packageName = packageName;

        // Store the user exits in the collection of all user exits (by package name)
        allUserExits.put(packageName.toLowerCase(), muei);

        LOGGER.logp(Level.FINE, CLS, MTHconstructor, "RETURN");
    }

    /**
     * Checks the current message for errors
     * @param errors A list of errors found; this can contain a mixture of errors, who's message can be retrieved by
     *            calling the getMessage() method of the ValidationError class, and warnings
     * @return true if no errors found, false if errors found
     * @throws LocException Thrown if any other exceptional condition occurs
     */
    public boolean checkMessage(List<ValidationError> errors) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHcheckMessage, "ENTRY");

        // definition is cleared whenever a message is imported or created. Until one is set, this
        // and the other content operations fail with this error.
        if (definition == null) {
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before field.checkMessage");
        // The checks add to the caller's list. Entries already in it are also tidied, deduplicated
        // and counted below, so they count against the result.
        definition.checkMessage(this, errors, definition);
        LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after field.checkMessage");

        // Get user exits for the current type of message
        MessageEditingAndValidationUserExits muei = MessageEditingAndValidationUserExits.getUserExits(this, packageName);

        // Tidy up each error
        for (int idy = 0; idy < errors.size(); idy++) {
            // Tidying and the display reference are applied before duplicates are removed. Errors
            // that become equal only after this rewrite are therefore merged.
            ValidationError r = errors.get(idy);

            // Tidy up the error arguments
            muei.tidyUpErrorArgument(r);

            // Replace with a display friendly reference
            r.setReference(findDisplayReference(this, muei, dom, r.getReference()));

            // The guard avoids building the argument array when FINEST is off.
            if (LOGGER.isLoggable(Level.FINEST)) {
                Object args[] = {r.getRuleName(), r.getMessage(), r.getReference()};
                LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "ValidationError : ", args);
            }
        }

        // Remove duplicate errors
        for (int idy = 0; idy + 1 < errors.size(); idy++) {
            // Keeps the first of each group of equal errors and preserves order. For example, [A,
            // B, A, C, B] becomes [A, B, C].
            ValidationError r = errors.get(idy);
            for (int idz = idy + 1; idz < errors.size();) {
                ValidationError s = errors.get(idz);
                // Equality is whatever ValidationError.equals defines, compared after the
                // references were rewritten above.
                if (r.equals(s)) {
                    errors.remove(idz);
                    // idz is not advanced, because the next element has shifted into the removed
                    // slot.
                    continue;
                }
                idz++;
            }
        }

        // Report whether any errors remain
        if (errors.size() == 0) {
            // Any remaining entry, warnings included, makes the result false.
            LOGGER.logp(Level.FINE, CLS, MTHcheckMessage, "Message Ok");
            LOGGER.logp(Level.FINE, CLS, MTHcheckMessage, "RETURN");
            return true;
        }
        LOGGER.logp(Level.FINE, CLS, MTHcheckMessage, "Message incorrect");
        LOGGER.logp(Level.FINE, CLS, MTHcheckMessage, "RETURN");
        return false;
    }

    /**
     * This method is used to compare fingerprints from successfully validated messages with the current message being
     * edited/validated.
     * @param acceptedFingerPrint the fingerprint from a set of accepted messages
     * @return a warning message to advise the user of any anomalies
     * @throws LocException Thrown if evaluation fails
     */
    public ValidationError compareFingerPrint(String acceptedFingerPrint) throws LocException {
        return MessageEditingAndValidationUserExits.getUserExits(this, packageName).compareFingerPrint(
                acceptedFingerPrint);
    }

    /**
     * Remove a saved object from the cache
     * @param name Then name of the object to remove
     */
    public void deleteSavedObject(String name) {
        // Removing an absent key is a no-op. A null name would throw NullPointerException, because
        // Hashtable rejects null keys.
        if (loadedObjects.containsKey(name)) {
            loadedObjects.remove(name);
        }
    }

    /**
     * This method is used to erase the content node identified
     * @param reference An expression used to identify a unique node within the message. See the specification for the
     *            reference editor for the format of this value.
     * @throws LocException Thrown if validation fails
     */
    public void erase(String reference) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHerase, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHerase, "reference={0}", reference);

        if (definition == null) {
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        // Temporarily store saved reference
        String savedReference = (String)getSavedObject("ComIbmDni:operationOnReference");

        // Use this instead
        saveObject("ComIbmDni:operationOnReference", reference);

        // Execute erase operation
        try {
            // While the DOM runs, the saved object "ComIbmDni:operationOnReference" holds the
            // reference being erased. Code reached from here can read it through getSavedObject.
            // The previous value is put back afterwards, so nested operations unwind correctly.
            dom.erase(this, reference, definition);
        } catch (LocException lex) {
            // On failure the previous reference is restored first, then the error is rethrown.
            if (savedReference == null) {
                deleteSavedObject("ComIbmDni:operationOnReference");
            } else {
                saveObject("ComIbmDni:operationOnReference", savedReference);
            }
            // The rethrow is a new plain LocException carrying only the message constant and
            // arguments. A ParseException's position and the original stack trace are not carried
            // over.
            throw new LocException(lex.getMessageConst(), lex.getArguments());
        }

        // Restore content before method execution
        if (savedReference == null) {
            deleteSavedObject("ComIbmDni:operationOnReference");
        } else {
            saveObject("ComIbmDni:operationOnReference", savedReference);
        }

        LOGGER.logp(Level.FINE, CLS, MTHerase, "RETURN");
    }

    /**
     * This method is used to get the message contents as a string.
     * @return The message as a string in the requested format.
     * @param formatName the name of the format to export the message to, must be given
     * @throws LocException Thrown if exporting fails
     * @throws ParseException if an error occurs during parsing
     */
    public String exportMessage(String formatName) throws LocException, ParseException {

        LOGGER.logp(Level.FINE, CLS, MTHexportMessage, "ENTRY");
        LOGGER.logp(Level.FINER, CLS, MTHexportMessage, "formatName={0}", formatName);

        // Use the parser for the format to export the message
        MessageEditingAndValidationUserExits muei = MessageEditingAndValidationUserExits.getUserExits(this, packageName);
        // The parser is chosen by the user exits from the format name. No definition check is made
        // here.
        MessageEditingAndValidationParser meiparse = muei.getParser(formatName);
        String parseString = meiparse.exportMessage(formatName);

        LOGGER.logp(Level.FINE, CLS, MTHexportMessage, "RETURN");
        return parseString;
    }

    /**
     * Return a list of the names of the attribute nodes associated with the node identified by the reference.
     * @param reference An expression used to identify a unique node within the message. See the specification for the
     *            reference editor for the format of this value.
     * @return The list of attribute node names
     * @throws LocException Thrown if validation fails
     */
    public List<String> getNamesOfAttributeNodes(String reference) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfAttributeNodes, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfAttributeNodes, "reference={0}", reference);

        if (definition == null) {
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        // Identify preferred reference
        String publicReference = Reference.removeAncestorAndParentFromReference(reference);

        // Temporarily store saved reference
        String savedReference = (String)getSavedObject("ComIbmDni:operationOnReference");

        // Use this instead
        saveObject("ComIbmDni:operationOnReference", publicReference);

        List<String> names;
        // Execute attribute names operation
        try {
            // Unlike erase and write, both the DOM call and the saved reference use the reference
            // after removeAncestorAndParentFromReference, not the caller's form.
            names = dom.getNamesOfAttributeNodes(this, publicReference, definition);
        } catch (LocException lex) {
            if (savedReference == null) {
                deleteSavedObject("ComIbmDni:operationOnReference");
            } else {
                saveObject("ComIbmDni:operationOnReference", savedReference);
            }
            throw new LocException(lex.getMessageConst(), lex.getArguments());
        }

        // Restore content before method execution
        if (savedReference == null) {
            deleteSavedObject("ComIbmDni:operationOnReference");
        } else {
            saveObject("ComIbmDni:operationOnReference", savedReference);
        }

        LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfAttributeNodes, "RETURN");
        return names;
    }

    /**
     * Return the list of names of child nodes associated with the reference and its context (parent node).
     * @param reference An expression used to identify a unique node within the message. See the specification for the
     *            reference editor for the format of this value.
     * @return The list of child node names
     * @throws LocException Thrown if validation fails
     */
    public List<String> getNamesOfChildNodes(String reference) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfChildNodes, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfChildNodes, "reference={0}", reference);

        if (definition == null) {
            LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfChildNodes, "RETURN");
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        // Identify preferred reference
        String publicReference = Reference.removeAncestorAndParentFromReference(reference);

        // Temporarily store saved reference
        String savedReference = (String)getSavedObject("ComIbmDni:operationOnReference");

        // Use this instead
        saveObject("ComIbmDni:operationOnReference", publicReference);

        // Execute child names operation
        List<String> names = null;
        // names is only read after a successful call. On failure the method throws, so null is
        // never returned from this path.
        try {
            names = dom.getNamesOfChildNodes(this, publicReference, definition);
        } catch (LocException lex) {
            if (savedReference == null) {
                deleteSavedObject("ComIbmDni:operationOnReference");
            } else {
                saveObject("ComIbmDni:operationOnReference", savedReference);
            }
            LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfChildNodes, "RETURN");
            throw new LocException(lex.getMessageConst(), lex.getArguments());
        }

        // Restore content before method execution
        if (savedReference == null) {
            deleteSavedObject("ComIbmDni:operationOnReference");

        } else {
            saveObject("ComIbmDni:operationOnReference", savedReference);
        }

        LOGGER.logp(Level.FINE, CLS, MTHgetNamesOfChildNodes, "RETURN");
        return names;
    }

    /**
     * Return the field definition of the message definition
     * @return Field definition
     * @throws LocException if no definition found
     */
    public final Field getDefinition() throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHgetDefinition, "ENTRY");

        if (definition == null) {
            // Only this accessor logs the missing definition at SEVERE. The other operations just
            // throw.
            LOGGER.logp(Level.SEVERE, CLS, MTHgetDefinition, ERROR_MESSAGE_NOT_DETERMINED_0.getMessageCode(null).msg());
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        LOGGER.logp(Level.FINE, CLS, MTHgetDefinition, "RETURN");
        return definition;
    }

    /**
     * This is method is used by the user exits to gain access to the document object model (DOM) stored by the message
     * API.
     * @return The DOM structure containing the message being edited/validated
     */
    public final MessageEditingAndValidationDom getDom() {
        return dom;
    }

    /**
     * This method is used to allow the caller of the API to compare versions of accepted messages.
     * @return a unique string representing the message that can be checked for equality with fingerprints from other
     *         messages
     * @throws LocException Thrown if evaluation fails
     */
    public String getFingerPrint() throws LocException {
        return MessageEditingAndValidationUserExits.getUserExits(this, packageName).getFingerPrint();
    }

    /**
     * Retrieve the names of the formats supported
     * @return a list of format names that identify how to export and import the message
     * @throws LocException Thrown if evaluation fails
     */
    public List<String> getFormatNames() throws LocException {
        ArrayList<String> formatNames = new ArrayList<String>();
        MessageEditingAndValidationUserExits.getUserExits(this, packageName).getFormatNames(formatNames);
        return formatNames;
    }

    /**
     * For the given literal key find the corresponding key in this package for the literal
     * @param refkey The string needing translation
     * @return The literal key
     */
    public LiteralKey getLiteralKey(String refkey) {
        // The first character is a prefix and is dropped. 'T' selects the tips bundle and any
        // other character selects literals. For example, "Tabc" gives (packageName + "/nls/tips",
        // "abc") and "Xabc" gives (packageName + "/nls/literals", "abc"). An empty key returns
        // null, and a null key throws NullPointerException.
        if (refkey.length() == 0) {
            return null;
        }
        if (refkey.charAt(0) == 'T') {
            return new LiteralKey(packageName + "/nls/tips", refkey.substring(1, refkey.length()));
        }
        return new LiteralKey(packageName + "/nls/literals", refkey.substring(1, refkey.length()));
    }

    /**
     * Get the message catalog key for the title for the message type
     * @return message catalog key for the title for the message type
     * @throws LocException Thrown if the user exits cannot provide it
     */
    public final LiteralKey getMessageTitleKey() throws LocException {
        return MessageEditingAndValidationUserExits.getUserExits(this, packageName).getMessageTitleKey();
    }

    /**
     * Return the description of the type of message.
     * @return Description of the type of message
     * @throws LocException if the user exits cannot provide it
     */
    public final String getMessageType() throws LocException {

        // Use this to get message type
        MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(this,
            packageName);

        return userExits.getMessageType();
    }

    /**
     * Return the namespaces associated with the message
     * @return namespaces associated with the message
     */
    public final Namespaces getNamespaces() {
        return namespaces;
    }

    /**
     * Get the deserialized object from the object loader
     * @param name The name of the object to load
     * @return The loaded object, the calling method will have to perform an explicit cast to instantiate it
     * @throws LocException Thrown if evaluation fails
     */
    public final Object getObject(String name) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHgetObject, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHgetObject, "name={0}", name);
        // Unlike getSavedObject, this asks the loader on every call and does not consult or fill
        // loadedObjects.
        Object obj;
        try {
            // Get the object from the store
            obj = objectLoader.getObject(name);

            LOGGER.logp(Level.FINE, CLS, MTHgetObject, "RETURN");
            return obj;

        } catch (Exception e) {
            // Any exception from the loader is wrapped with the object name and cause message. It
            // is logged only at FINEST, unlike the constructor's SEVERE.
            Object[] args = {name, e.getMessage()};
            LOGGER
                .logp(Level.FINEST, CLS, MTHgetObject, ERROR_LOAD_OF_OBJECT_FAILED_2.getMessageCode(null).msg(), args);
            LOGGER.logp(Level.FINE, CLS, MTHgetObject, "RETURN");
            throw new LocException(ERROR_LOAD_OF_OBJECT_FAILED_2, args);
        }
    }

    /**
     * Get an internally saved object
     * @param name the key of the object to retrieve
     * @return the object with the associated key
     */
    public Object getSavedObject(String name) {
        return loadedObjects.get(name);
    }

    /**
     * This method is used to put the message passed into the message content tree, using the parser for the given
     * format.
     * @param formatName The name of the format to use to import the message
     * @param message A message in the original format
     * @throws LocException Thrown if parsing fails
     * @throws ParseException if the message cannot be parsed and put into the tree
     */
    public void importMessage(String formatName, String message) throws LocException, ParseException {

        LOGGER.logp(Level.FINE, CLS, MTHimportMessage, "ENTRY");

        // Remove current root node
        definition = null;

        // Remove the stored namespaces
        namespaces.getNamespaces().clear();

        // Remove current contents
        dom.clear();

        // All prior state (definition, namespaces, DOM content) is already gone at this point. A
        // parse failure therefore leaves the instance empty, not holding the previous message.
        MessageEditingAndValidationUserExits muei = MessageEditingAndValidationUserExits.getUserExits(this, packageName);
        MessageEditingAndValidationParser par = muei.getParser(formatName);

        // definition was nulled above, so after this call it is non-null only if the import set
        // it.
        par.importMessage(formatName, message);

        // Ensure all went ok
        if (definition == null) {
            LOGGER.logp(Level.FINE, CLS, MTHimportMessage, "RETURN");
            // An import that completes without determining the message type is reported as a
            // ParseException at position 0.
            throw new ParseException(ERROR_MESSAGE_NOT_DETERMINED_0, 0);
        }

        LOGGER.logp(Level.FINE, CLS, MTHimportMessage, "RETURN");
    }

    /**
     * This method is used to put a new message into the content tree
     * @param name The name of the message definition to use
     * @param version a string detailing the version of the message to create
     * @param block a further setting passed to the default settings of the user exits
     * @throws LocException Thrown if newMessage fails
     */
    public void newMessage(String name, String version, String block) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHnewMessage, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHnewMessage, "name={0}", name);

        // Remove current root node
        definition = null;

        // Remove the stored namespaces
        namespaces.getNamespaces().clear();

        // Remove current contents
        dom.clear();

        // Create new message
        MessageEditingAndValidationUserExits muei = MessageEditingAndValidationUserExits.getUserExits(this, packageName);
        // The definition is chosen by name before the defaults are applied with the same name,
        // version and block. Unlike importMessage, no null check of definition follows.
        muei.setDefinition(name);
        muei.defaultSetting(name, version, block);

        LOGGER.logp(Level.FINE, CLS, MTHnewMessage, "RETURN");
    }

    /**
     * This method is used to put a new message into the content tree
     * @param dataEntryMessage the data entry message giving the file, parameter and type of the new message
     * @throws LocException Thrown if newMessage fails
     */
    public void newMessage(DataEntryMessage dataEntryMessage) throws LocException {

        // The data entry file acts as the definition name, the parameter as the version and the
        // type as the block.
        String name = dataEntryMessage.getFile();
        LOGGER.logp(Level.FINE, CLS, MTHnewMessage, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHnewMessage, "name={0}", name);

        // Remove current root node
        definition = null;

        // Remove current contents
        dom.clear();

        // Create new message
        MessageEditingAndValidationUserExits muei = MessageEditingAndValidationUserExits.getUserExits(this, packageName);
        muei.setDefinition(name);
        muei.defaultSetting(name, dataEntryMessage.getParameter(), dataEntryMessage.getType());

        LOGGER.logp(Level.FINE, CLS, MTHnewMessage, "RETURN");
    }

    /**
     * Returns the number of occurrences of the source field within the field identified by the target reference.
     * @param sourceRef A reference used to identify a target element node or type mapping object within the tree.
     * @param targetRef An expression used to identify a unique node within the message. See the specification for the
     *            reference editor for the format of this value.
     * @return The number of items of the field that appear in the containing field.
     * @throws LocException Thrown if validation fails
     */
    public int numberOf(String sourceRef, String targetRef) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHnumberOf, "ENTRY");

        if (LOGGER.isLoggable(Level.FINE) || LOGGER.isLoggable(Level.FINER) || LOGGER.isLoggable(Level.FINEST)) {
            Object args[] = {sourceRef, targetRef};
            LOGGER.logp(Level.FINE, CLS, MTHnumberOf, "of={0} in={1}", args);
        }

        // Temporarily store saved reference
        String savedReference = (String)getSavedObject("ComIbmDni:operationOnReference");
        
        // Tidy up reference
        String target = Reference.removeAncestorAndParentFromReference(targetRef);
        
        String source;
        // With an empty target, the stripped source is both the reference searched and the one
        // saved. Otherwise the source goes to the DOM unchanged and the stripped target is saved.
        // For example, ("a/b", "") saves the stripped "a/b", while ("x", "y") saves the stripped
        // "y" and passes "x" raw.
        if (targetRef.length() == 0) {
            // The last node in the source reference
            source = Reference.removeAncestorAndParentFromReference(sourceRef);   
            saveObject("ComIbmDni:operationOnReference", source);
        } else {
            // Otherwise the source reference is used as given
            source = sourceRef;        
            saveObject("ComIbmDni:operationOnReference", target);
        }

        // Execute numberOf operation
        int n = 0;
        try {
            // The target is passed in stripped form in both branches, including when it is empty.
            n = dom.numberOf(this, source, target, definition);
        } catch (LocException lex) {
            if (savedReference == null) {
                deleteSavedObject("ComIbmDni:operationOnReference");

            } else {
                saveObject("ComIbmDni:operationOnReference", savedReference);
            }
            LOGGER.logp(Level.FINE, CLS, MTHnumberOf, "RETURN");
            throw new LocException(lex.getMessageConst(), lex.getArguments());
        }

        // Restore content before method execution
        if (savedReference == null) {
            deleteSavedObject("ComIbmDni:operationOnReference");
        } else {
            saveObject("ComIbmDni:operationOnReference", savedReference);
        }

        if (LOGGER.isLoggable(Level.FINER) || LOGGER.isLoggable(Level.FINEST)) {
            Object args[] = {sourceRef, targetRef, Integer.toString(n)};
            LOGGER.logp(Level.FINE, CLS, MTHnumberOf, "of={0} in={1} return={2}", args);
        }

        LOGGER.logp(Level.FINE, CLS, MTHnumberOf, "RETURN");
        return n;
    }

    /**
     * This method is used to read the contents of the node identified by reference.
     * @param reference An expression used to identify a unique node within the message. See the specification for the
     *            reference editor for the format of this value.
     * @return Contents of the node identified as a string
     * @throws LocException Thrown if validation fails
     */
    public String read(String reference) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHread, "ENTRY");
        LOGGER.logp(Level.FINE, CLS, MTHread, "reference={0}", reference);

        if (definition == null) {
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        // Identify preferred reference
        String publicReference = Reference.removeAncestorAndParentFromReference(reference);

        // Temporarily store saved reference
        String savedReference = (String)getSavedObject("ComIbmDni:operationOnReference");

        // Use this instead
        saveObject("ComIbmDni:operationOnReference", publicReference);

        // The stripped reference is logged separately, since the entry log shows only the caller's
        // form.
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.logp(Level.FINEST, CLS, MTHread, "Reference after removing ancsetors = " + publicReference);
        }

        // Execute read operation
        String content;
        try {
            content = dom.read(this, publicReference, definition);
        } catch (LocException lex) {
            if (savedReference == null) {
                deleteSavedObject("ComIbmDni:operationOnReference");
            } else {
                saveObject("ComIbmDni:operationOnReference", savedReference);
            }
            LOGGER.logp(Level.FINE, CLS, MTHread, "RETURN");
            throw new LocException(lex.getMessageConst(), lex.getArguments());
        }

        // Restore content before method execution
        if (savedReference == null) {
            deleteSavedObject("ComIbmDni:operationOnReference");
        } else {
            saveObject("ComIbmDni:operationOnReference", savedReference);
        }

        if (LOGGER.isLoggable(Level.FINE) || LOGGER.isLoggable(Level.FINER) || LOGGER.isLoggable(Level.FINEST)) {
            Object args[] = {reference, content};
            LOGGER.logp(Level.FINE, CLS, MTHread, "reference={0} return={1}", args);
        }

        LOGGER.logp(Level.FINE, CLS, MTHread, "RETURN");
        return content;
    }

    /**
     * This method is used to save objects returned when loading dependent objects. Used to load resources once per
     * load.
     * @param name The name of the object to save
     * @param obj The object to save
     */
    public void saveObject(String name, Object obj) {
        // A later save under the same name replaces the earlier object. Hashtable rejects nulls,
        // so a null name or object throws NullPointerException. This includes a null reference
        // passed to erase or write.
        loadedObjects.put(name, obj);
    }

    /**
     * This method is used to write the contents given by the data string into the node identified by reference.
     * @param reference An expression used to identify a unique node within the message. See the specification for the
     *            reference editor for the format of this value.
     * @param data Data to write into the referenced node
     * @throws LocException Thrown if validation fails
     */
    public void write(String reference, String data) throws LocException {

        LOGGER.logp(Level.FINE, CLS, MTHwrite, "ENTRY");

        if (LOGGER.isLoggable(Level.FINE) || LOGGER.isLoggable(Level.FINER) || LOGGER.isLoggable(Level.FINEST)) {
            Object args[] = {reference, data};
            LOGGER.logp(Level.FINE, CLS, MTHwrite, "reference={0} data={1}", args);
        }

        if (definition == null) {
            throw new LocException(ERROR_MESSAGE_NOT_DETERMINED_0);
        }

        // Get current content
        String savedReference = (String)getSavedObject("ComIbmDni:operationOnReference");

        // Use this instead
        saveObject("ComIbmDni:operationOnReference", reference);

        // Execute write operation
        try {
            // The reference is used exactly as given, both here and as the saved reference. Unlike
            // read, no ancestor or parent stripping is applied.
            dom.write(this, reference, data, definition);
        } catch (LocException lex) {
            if (savedReference == null) {
                deleteSavedObject("ComIbmDni:operationOnReference");
            } else {
                saveObject("ComIbmDni:operationOnReference", savedReference);
            }
            LOGGER.logp(Level.FINE, CLS, MTHwrite, "RETURN");
            throw new LocException(lex.getMessageConst(), lex.getArguments());
        }

        // Restore content before method execution
        if (savedReference == null) {
            deleteSavedObject("ComIbmDni:operationOnReference");
        } else {
            saveObject("ComIbmDni:operationOnReference", savedReference);
        }

        LOGGER.logp(Level.FINE, CLS, MTHwrite, "RETURN");
    }
}
