package com.ibm.dni.msgval.msgdefs;

import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.CrossFieldValidations;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.controls.Panel;
import com.ibm.dni.msgval.controls.Selector;
import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Purpose: Represents an &lt;any&gt; field definition.</p>
 * <ul>
 * <li>any - If 'true', then there is no restriction by namespace.
 * <li>local - If 'true', then only elements with no namespace may be used.
 * <li>other - A namespace that the element must not belong to.
 * <li>namespaces - The namespaces allowed for the element.
 * <li>processContents - Possible values: Skip, Lax, Strict.
 * </ul>
 */
public class Any extends Field implements java.io.Serializable {

  // Support Tracing 
  private static final String CLS = Field.class.getName();
  /**
   * The name comes from Field, so these trace records share Field's logger and level.
   */
  private static final Logger LOGGER = Logger.getLogger(CLS);
  
  private static final String MTHcheckMessage = "checkMessage";
	
	/** Support Serialization */
	static final long serialVersionUID = 3L;

  ///////////////////////////////////////////////////////////////////////////////////
  // the processContents attribute
	/** Skip. Validation is skipped. Part of processContents attribute. */
	public static final int SKIP = 0;

	/** Lax. If a definition is found, validation is done. Part of processContents attribute. */
	public static final int LAX = 1;

	/** Strict. The element must have a known definition and is validated. Part of processContents attribute. */
	public static final int STRICT = 2;
	
  ///////////////////////////////////////////////////////////////////////////////////
  // Fields
  
  /** The any attribute - If 'true', then there is no restriction by namespace. */
  protected boolean any;
  /** The local attribute - If 'true', then only elements with no namespace may be used. */
  protected boolean local;
  /** A namespace that the element must not belong to. */
  protected String other;
  /** The namespaces allowed for the element. */
  protected List<String> namespaces;
  /** The processContents attribute - Possible values: Skip, Lax, Strict. */
  protected int processContents;

  ///////////////////////////////////////////////////////////////////////////////////
  // Constructor
  
	/** <p>Purpose: Constructor.</p> */
  public Any(String name, boolean any, boolean local, String other, List<String> namespaces, int processContents, String packageName, 
      Namespaces namespacesDef, String xsdFileName, int minOccurs, int maxOccurs, int choiceNumber, 
      List<MsgDef> childrenList, int iImbeddedMessageNumber, String imbeddedMessageControlData, List<Attribute> attributesList, int iContentChangeExitNumber, String contentChangeExitControlData, 
      List<Selector> selectorsList, List<Panel> panelsList, LiteralKey literal, String nlsToolTipKey, String type, boolean fBorder, 
      boolean fCollapsable, boolean fTitleOnNewLine, boolean fOccurrenceRenderedBeforeTitle, boolean fOccurrenceOnNewLine, boolean fContentsOnNewLine, 
      int iBulkCrossFieldValidationsNumber, String bulkCrossFieldValidationsControlData,
      Variables variables, Conditions conditions, CrossFieldValidations crossFieldValidations, Variables variablesForConditionalDisplay, 
      Conditions conditionsForConditionalDisplay, Expression expressionForConditionalDisplay, Hashtable<String,Object> parserData) {
    super(name, packageName, namespacesDef, minOccurs, maxOccurs, choiceNumber, childrenList, iImbeddedMessageNumber, imbeddedMessageControlData, attributesList, false, false, 
      iContentChangeExitNumber, contentChangeExitControlData, selectorsList, panelsList, false, literal, false, nlsToolTipKey, type, fBorder, fCollapsable, fTitleOnNewLine, 
      fOccurrenceRenderedBeforeTitle, fOccurrenceOnNewLine, true, fContentsOnNewLine, false, false, false, 0, 0, iBulkCrossFieldValidationsNumber, bulkCrossFieldValidationsControlData,
      variables, conditions, crossFieldValidations, variablesForConditionalDisplay, conditionsForConditionalDisplay, expressionForConditionalDisplay, parserData);

    this.any = any;
    this.local = local;
    this.other = other;
    this.namespaces = namespaces;
    this.processContents = processContents;
  }  // end of constructor
	
  ///////////////////////////////////////////////////////////////////////////////////
  // Methods
  
  /** <p>Purpose: Builds a reference. Based on the tag name with an optional repetition. Used for DOM.</p> */
  @Override
  public String buildReference(com.ibm.dni.msgval.MessageEditingAndValidationApi api, int repetition) throws LocException {
    // A repetition of 0 or less leaves out the index. For example, name "Foo" with repetition 2
    // gives "any::Foo[2]".
    StringBuilder reference = new StringBuilder("any::" + name);
    if (repetition > 0) {
      reference.append("[" + repetition + "]");
    }
    return reference.toString();   // e.g. any::Foo[1] 
  }  // end buildReference
  
  /**
	 * <p>Purpose: Checks a message against a msgdef. Checks the attributes and validates the contained element.</p>
	 * <p>Overview: Validation errors are added to <code>errors</code>. See <code>MessageEditingAndValidationApi</code> for details of the message format.</p>
	 * @param api Message Editing and Validation API
	 * @param userExits User Exits for this particular msg.
	 * @param errors List containing the validation errors.
	 * @param messageReference Message reference that describes the original DOM data location. 
	 * @param errorLabel The error label is what gets reported back to the user if an error occurs.
	 * @param parms Name/value pairs that have been passed to the current Module.
	 * @param conditionResults Results of evaluating a given set of conditions (those at this node).
	 * @param startAtRepetition The DOM repetition of this &lt;any&gt;.
	 * @param addAnyMetadataCheckingList List of any child objects that have been processed.
	 * @param bMandatoryValidationPossible Indicates if mandatory validation is possible.
	 * @param crossFieldValidationPossible Indicates if cross field validation is possible.
	 * @param messageRootDef Msgdef object for the root of the message.
	 * @param tagName The tag name of the DOM node.
	 * @return An empty list.
	 */
  List<String> checkMessage(com.ibm.dni.msgval.MessageEditingAndValidationApi api, com.ibm.dni.msgval.MessageEditingAndValidationUserExits userExits, 
      List<ValidationError> errors, String messageReference, String errorLabel, Hashtable<String,PassedVariable> parms, 
      Hashtable<String,Result> conditionResults, int startAtRepetition, List<String> addAnyMetadataCheckingList, boolean bMandatoryValidationPossible, 
      boolean crossFieldValidationPossible, Field messageRootDef, String tagName) throws LocException { 
    // Handle TurnChildValidations
    switch (iTurnChildMandatoryValidations) {
      // This switch and the next apply TURN_ON and TURN_OFF to this node's own checks.
      // TURN_CHILD_ON and TURN_CHILD_OFF are applied further down, to the contained element only.
      // Any other value keeps the caller's flags.
      case TURN_ON:  // turn validations on
        bMandatoryValidationPossible = true;
        break;
      case TURN_OFF:  // turn validations off
        bMandatoryValidationPossible = false;
        break;
    }  // end switch  	
    switch (iTurnChildCrossFieldValidations) {
      case TURN_ON:  // turn validations on
        crossFieldValidationPossible = true;
        break;
      case TURN_OFF:  // turn validations off
        crossFieldValidationPossible = false;
        break;
    }  // end switch
    
    // Put the child type into messageReference (to form the dom name further down)
    String childMessageReference = messageReference + "/" + getRelativeReference(api, messageReference) + '[' + startAtRepetition + ']';
    String childErrorLabel = errorLabel;

    ///////////////////////////////////////////////////////////////////////////////////
    // Register this element and count how many times its name occurs in the addAnyMetadataCheckingList
    addAnyMetadataCheckingList.add("any::" + name);
    int anyMetadataCheckingCount = 0;
    for (int i = 0; i < addAnyMetadataCheckingList.size(); i++) {
      if (name.equals(addAnyMetadataCheckingList.get(i))) {
        anyMetadataCheckingCount++;
      }
    }
    // For example, errorLabel "/Doc" and name "Foo" give "/Doc/any::Foo", with "[2]" appended only
    // when the count is above 1.
    String elementLabel = errorLabel + "/any::" + name;
    // If it has occurred more than once, add the count to the label
    if (anyMetadataCheckingCount > 1) {
      elementLabel += "[" + anyMetadataCheckingCount + "]";
    }  // end if
    
    // Replace the old passedVariables with the PassedVariables at this node, if applicable
    Hashtable<String,PassedVariable> childParms;
    // The caller's table is cloned before anything is added, so siblings and the caller never see
    // this node's variables. With neither variables nor a type, the caller's table is shared and
    // left unchanged.
    if (variables.size() > 0 || type.length() > 0) {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before get variables");
      childParms = (Hashtable<String,PassedVariable>)parms.clone();
      // Get the name/value pairs to use when building the Result
      variables.getPassedVariables(childParms, api, userExits, childMessageReference);
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after get variables");
    } else {
      childParms = parms;
    }
    // Set the message type variable
    if (type.length() > 0) {
      // A non-empty type always takes the cloned branch above, so "mt" is never written into the
      // caller's table.
      childParms.put("mt", new PassedVariable(childMessageReference, name));
    }  // end if
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Check attributes in DOM but not in the definition - i.e. are there any named attrs in the any element that are not in attributes for this class
    List<String> anyFields = api.getDom().getNamesOfAttributeNodes(api, childMessageReference, messageRootDef);
    for (int i = 0; i < anyFields.size(); i++) {
      String currAnyField = anyFields.get(i);
      // Check field against list of found
      boolean found = false;
      for (int iAtt = 0; iAtt < attributes.size() && !found; iAtt++) {
        if (currAnyField.equals((attributes.get(iAtt)).getName())) {  // found the matching attribute
          found = true;
        }
      }
      // xmlns, xmlns:* and xsi:* attributes are never reported. The length checks keep substring
      // from failing on short names. A name that is exactly "xmlns:" or "xsi:" is not exempt,
      // because the prefix test needs at least one character after the prefix.
      if (!found
          && !currAnyField.equals("xmlns")
          && (currAnyField.length() <= 6 || !currAnyField.substring(0, 6).equals("xmlns:"))
          && (currAnyField.length() <= 4 || !currAnyField.substring(0, 4).equals("xsi:"))) {  // ignore attributes 'xmlns=', xmlns:********=' and xsi:********='         		
        Object[] msgDataArray = new Object[]{elementLabel, currAnyField};
        errors.add(new ValidationError(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_ATTRIBUTE_2, msgDataArray, childMessageReference));  // 1:Element=; 2:Found attribute=
      }  // end if
    }  // end for

    // Validate the attributes of this child
    for (int i = 0; i < attributes.size(); i++) {
      // The value is always read from the DOM, so mandatory and type checks both apply.
      Attribute childAttribute = attributes.get(i);
      // Check all attributes
      childAttribute.checkAttribute(api, errors, true, childParms, childMessageReference, elementLabel);
    }  // end for
    
    // Build the conditionResults from the conditions at this node, if applicable
    Hashtable<String,Result> childConditionResults;
    if (conditions.size() > 0) {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before build conditions");
      // Cloned for the same reason as the variables: condition results built here must not leak to
      // the caller or to siblings.
      childConditionResults = (Hashtable<String,Result>)conditionResults.clone();
      // Build conditions for this node
      conditions.getResults(childConditionResults, api, userExits, childMessageReference, elementLabel, childParms, "", 0); 
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after build conditions");
    } else {
      childConditionResults = conditionResults;
    }  // end if
    
    // Check cross field children
    if (crossFieldValidationPossible) {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before cross field checks");
      // Do the XFV checks
      crossFieldValidations.checkMessage(api, userExits, errors, childMessageReference, elementLabel, childParms, childConditionResults);

      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before bulk cross field checks"); 
      // A number of 0 skips the bulk exit.
      if (iBulkCrossFieldValidationsNumber != 0) { // Do the bulk XFV checks
        userExits.checkBulkCrossFieldValidations(iBulkCrossFieldValidationsNumber, bulkCrossFieldValidationsControlData, childMessageReference, errors);
      }  // end if
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after cross field checks");
    }  // end if
    
    // Handle TurnChildValidations for the children
    boolean bTurnChildMandatoryValidationPossible = bMandatoryValidationPossible; 
    // These flags are used only when recursing into the contained element; this node's own checks
    // have already run with the flags from the first switches.
    switch (iTurnChildMandatoryValidations) {
      case TURN_CHILD_OFF: 
        bTurnChildMandatoryValidationPossible = false;
        break;
      case TURN_CHILD_ON:
        bTurnChildMandatoryValidationPossible = true;
        break;
    }	
    boolean bTurnChildCrossFieldValidationPossible = crossFieldValidationPossible;
    switch (iTurnChildCrossFieldValidations) {
      case TURN_CHILD_OFF: 
        bTurnChildCrossFieldValidationPossible = false;
        break;
      case TURN_CHILD_ON:
        bTurnChildCrossFieldValidationPossible = true;
        break;
    }
    
    // Validate the contents of the node unless it is a text node
    if (tagName.equals("#text")) {  // DOM check text node 
      // A text node isn't expected, so log a message and don't recurse down the tree
      Object[] msgDataArray = new Object[]{elementLabel};
      errors.add(new ValidationError(ValidationMessages.ERROR_MUST_BE_XML_1, msgDataArray, childMessageReference));  // 1:Element=;
    } else {
      boolean ok = true;
      if (!any) {  // any=false i.e. restrictions apply
        // Get namespace of element
        String namespace = "";  // default no namespace
        // The namespace is read from a tag name of the form "\"urn:a\"Foo", which gives "urn:a". A
        // tag name without a quote has no namespace, "".
        int namespacepos = tagName.lastIndexOf("\"");
        if (namespacepos != -1) {
          namespace = tagName.substring(1, namespacepos);
        }

        // Check against "local" attribute
        if (local && namespace.length() > 0) {  // local forbids namespaces
          // The tests run in the order local, other, list. The ok flag stops later tests, so at
          // most one namespace error is reported.
          ok = false;
          Object[] msgDataArray = new Object[]{elementLabel};
          errors.add(new ValidationError(ValidationMessages.ERROR_MUST_BE_LOCAL_XML_1, msgDataArray, childMessageReference)); // 1:Element=;
        }
        
        //Check against "other" namespace
        if (ok && other.length() > 0) {  // namespace must not be the one specified
          if (namespace.equals(other)) {
            ok = false;
            Object[] msgDataArray = new Object[]{elementLabel, other};
            errors.add(new ValidationError(ValidationMessages.ERROR_MUST_BE_XML_NAMESPACE_OTHER_2, msgDataArray, childMessageReference));  // 1:Element=; 2:not namespace=
          }          
        }  // end if

        // Check against the allowed namespaces
        if (ok && namespaces.size() > 0) {  // get list of namespaces to use for checking
          // ok becomes true again only on an exact match. This branch runs only when the list is
          // non-empty, so an empty list places no restriction.
          ok = false;
          StringBuilder list = new StringBuilder();
          for (int nsno = 0; nsno < namespaces.size(); nsno++) {  // loop through namespace list
            String namespaceString = namespaces.get(nsno);
            if (nsno > 0) {  // if not first one
              list.append(" ");
            }
            list.append(namespaceString);
            if (namespace.equals(namespaceString)) {
              ok = true;
            }
          }  // end for
          
          if (!ok) {  // namespace not legal
            Object[] msgDataArray = new Object[]{elementLabel, list.toString()};
            errors.add(new ValidationError(ValidationMessages.ERROR_MUST_BE_XML_NAMESPACELIST_2, msgDataArray, childMessageReference)); // 1:Element=; 2:not namespacelist=
          }
        }  // end if
      }  // end if  
            
      // LAX validates only when a definition exists and stays silent otherwise. STRICT also
      // reports an unknown element.
      if (ok && processContents != Any.SKIP) {  // validations aren't to be skipped
        // Get definition of the XML element if it can be found
        List xmlElementDefs = getChildDefinitions(api, childMessageReference);
        if (xmlElementDefs.size() == 0) {  // no definition found
          if (processContents == Any.STRICT) {  // strict validation requires a known element
            Object[] msgDataArray = new Object[]{elementLabel};
            errors.add(new ValidationError(ValidationMessages.ERROR_MUST_BE_KNOWN_XML_1, msgDataArray, childMessageReference));
          }
        } else {  // can be validated
          // child repetition is always 1, since the child node is the root of the contained XML
          Field xmlElement = (Field)(xmlElementDefs.get(0));  // get the xml document
          // The contained element gets a fresh checking list, so its labels are not numbered
          // against this element's siblings.
          xmlElement.checkMessage(api, userExits, errors, childMessageReference, elementLabel, childParms, childConditionResults, 1, new ArrayList<String>(), 
            bTurnChildMandatoryValidationPossible, bTurnChildCrossFieldValidationPossible, messageRootDef);   // check the document
        }        
      }  // end if
    }  // end if
        
		// Always a new, empty list.
		return new ArrayList<>();
	}	// end checkMessage      

  @Override
  public Panel getPanel(com.ibm.dni.msgval.MessageEditingAndValidationApi api, String messageName) throws LocException {
    // ANY has no meaning if there aren't any defined panels.
    if (panels.size() == 0) {
      return null;  // none to be had
    }
    
    // If child definitions exist, no panel is used for the any element
    if (getChildDefinitions(api, messageName).size() > 0) {
      return null;
    }

    // Find the first occurrence of a value match
    for (int i = 0; i < panels.size(); i++) {  // for all Panel selections
      Panel panel = panels.get(i);  // look at this one
      if (panel.arePanelConditionsMet(api, com.ibm.dni.msgval.MessageEditingAndValidationUserExits.getUserExits(api, packageName), messageName)) {
        return panel;
      }  // end if
    }  // end for

    // It wasn't found
    return null;
  }  // end getPanel
  
  /**
   * <p>Purpose: Tests if the specified namespace is allowed.</p>
   * <p>Overview: Given that this instance of any represents a field in the DNI, this method returns whether or not
   * the specified namespace is allowed in the message.</p>
   * @throws LocException Thrown if anything goes wrong.
   */
  public boolean isValidNamespace(String namespace) throws LocException {
    // A null namespace is treated as no namespace.
    if (namespace == null) {
      namespace = "";
    }

    if (any) {  // any namespace is allowed.
      return true;
    }
    // if the namespace is local, then it is valid.
    if (local && namespace.length() == 0) {
      // local only accepts the empty namespace here; it does not reject other namespaces, which go
      // on to the remaining tests.
      return true;
    }
    // if this is a namespace other than the excluded one,
    // then it is valid.
    if ((other.length() > 0) && (!namespace.equals(other))) {
      // When other is set, every namespace except other is accepted here without consulting the
      // list.
      return true;
    }
    // if this namespace is in the list, the return true.
    for (int i = 0; i < namespaces.size(); i++) {
      if (namespace.equals(namespaces.get(i))) {
        return true;
      }
    }
    return false;
  }

}  // end class Any
