package com.ibm.dni.msgval.dom;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.general.DynamicInteger;
import com.ibm.dni.msgval.general.Namespace;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Any;
import com.ibm.dni.msgval.msgdefs.Data;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dni.msgval.parser.xml.XMLParserForW3CDom;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * DOM-backed message tree. References are absolute paths starting with '/', and their first
 * segment must name the message root. The root element is always taken as
 * document.getFirstChild(). Element names are compared in the quoted form "\"uri\":localName"
 * built by getFullNameForNode.
 */
public class W3CDom implements MessageEditingAndValidationDom {

  private static final String CLS = W3CDom.class.getName();
  
  private static final Logger LOGGER = Logger.getLogger(CLS);
  
  private static final String MTHconstructor = "contructor";
  private static final String MTHcontentChange = "contentChange";
  private static final String MTHcreateElement = "createElement";
  private static final String MTHerase = "erase";
  private static final String MTHerasePositionToReadWrite = "erasePositionToReadWrite";
  private static final String MTHfindDefinition = "findDefinition";
  private static final String MTHfindNumberOfOccurrences = "findNumberOfOccurrences";
  private static final String MTHgetNamesOfAttributeNodes = "getNamesOfAttributeNodes";
  private static final String MTHgetNamesOfChildNodes = "getNamesOfChildNodes";
  private static final String MTHhasChildren = "hasChildren";
  private static final String MTHnodeMatches = "nodeMatches";
  private static final String MTHnumberOf = "numberOf";
  private static final String MTHpositionTo = "positionTo";
  private static final String MTHpositionToTextOccurrence = "positionToTextOccurrence";
  private static final String MTHread = "read";
  private static final String MTHreadData = "readData";
  private static final String MTHwrite = "write";
  
  /**
   * Only the first child of the document is treated as the message root. convertNodeToXml and the
   * any-write path swap that child out temporarily.
   */
  private Document document;
  
  // set via setAutomaticContentUpdate, indicates whether message tree should be updated
  // when message is manipulated
  private boolean fAutomaticContentUpdate = false;
  
  // indicates that the automatic content update is being performed so we don't
  // get into loops trying to update if it is already being done
  private boolean fAutomaticContentUpdateInProgress = false;
  
  // these are used to track the last location returned by setPosition
  private String positionReference = "";
  /**
   * The node resolved for positionReference. It may be null when that reference did not resolve,
   * and then positionTo returns null for every reference below it.
   */
  private Node positionNode = null;
  
  /**
   * Function codes for erasePositionToReadWrite. READ returns a String, POSITIONTO returns a List
   * of [Node, MsgDef], and the others return null.
   */
  private static final int ERASE = 0;
  private static final int POSITIONTO = 1;
  private static final int READ = 2;
  private static final int WRITE = 3;
  
  
  
  public W3CDom() {
    LOGGER.logp(Level.FINE, CLS, MTHconstructor, "ENTRY");
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      document = db.newDocument();
    } catch (Exception e) {
      // ignored, the document stays unset
    }
    LOGGER.logp(Level.FINE, CLS, MTHconstructor, "RETURN");
  }

  public W3CDom(Document contents) {
    document = contents;
  }
  
  /**
   * Declares defURI on the root element, as "xmlns" for an empty prefix or "xmlns:pre" otherwise.
   * An empty URI adds nothing. setNamedItem replaces an existing declaration with the same name. A
   * root element must already exist.
   */
  private void addXmlnsAttribute(String pre, String defURI) {
    if (defURI.length() == 0) { return; }
    Node root = document.getFirstChild();
    String attrNameString = "xmlns";
    if (pre.length() > 0) { attrNameString = "xmlns:" + pre; }
    NamedNodeMap attrs = root.getAttributes();
    Node att = document.createAttribute(attrNameString);
    att.setNodeValue(defURI);
    attrs.setNamedItem(att);
  }

  // remove all contents of the message
  public void clear() throws LocException {
    NodeList childNodeList = document.getChildNodes();
    // Only the first child is removed, because the document holds at most the message root.
    if (childNodeList.getLength() > 0) {
      document.removeChild(childNodeList.item(0));
    }
  }
  
  /**
   * Notifies the definition only when automatic update is on and no update is already running, so
   * a change made by the definition itself does not re-enter. The flag is reset in finally so that
   * an exception does not block later updates. size is the child count before the change; the
   * count after is read from node here.
   */
  private void contentChange(MessageEditingAndValidationApi api, String nodeRef
                            ,String refString, MsgDef message, int size, Node node
                            ,boolean post) throws LocException {
    LOGGER.entering(CLS,MTHcontentChange,nodeRef);
    if (fAutomaticContentUpdate == true && fAutomaticContentUpdateInProgress == false) {
      fAutomaticContentUpdateInProgress = true;
      try {
        message.contentChange(api, nodeRef, refString, size, node.getChildNodes().getLength(), post);
      } finally {
        fAutomaticContentUpdateInProgress = false;
      }
    }
    LOGGER.exiting(CLS,MTHcontentChange);
  }
  
  // takes the contents of the specified node and creates an XML message from the 
  // contents of that node
  private String convertNodeToXml(MessageEditingAndValidationApi api, Node node, boolean includeRoot) throws LocException {
    if (node == null) { return ""; }
    // The root is swapped for a deep clone of the node so the exporter serialises only that
    // subtree, and the root is put back afterwards. With includeRoot false, the text between the
    // first '>' and the last '<' is returned. For example, "<p:X xmlns:p=\"u\">abc</p:X>" gives
    // "abc", and a self-closing tag gives "".
    Node temp = node.cloneNode(true);
    Node saveNode = document.getFirstChild();
    document.removeChild(saveNode);
    document.appendChild(temp);
    // now use the parser to convert the xml of the duplicate node into a message
    XMLParserForW3CDom xmlParser = new XMLParserForW3CDom(api, null, false);
    String xmlToReturn = xmlParser.exportMessage("XML");
    document.removeChild(temp);
    document.appendChild(saveNode);
    // now return the message, removing the root from the xml if required (as the node
    // specified as the parameter may not be the root)
    if (includeRoot == true) { return xmlToReturn; }
    else if (xmlToReturn.endsWith("/>")) { return ""; }
    else {
      xmlToReturn = xmlToReturn.substring(xmlToReturn.indexOf('>') + 1
                                         ,xmlToReturn.lastIndexOf('<'));
      return xmlToReturn;
    }
  }
  
  // if nextNode is null then the element should be appended else inserted before next node
  private Node createElement(MessageEditingAndValidationApi api, Node parent, String nodeRef, MsgDef message
                           ,Node nextNode, String elementNameSpacedFormWithPrefix, String refString)
                            throws LocException {
    // Creates an empty element at nodeRef's parent, appending it when nextNode is null or
    // inserting it before nextNode otherwise. Getting the prefix may add an xmlns declaration to
    // the topmost element. The child count is taken before insertion so contentChange sees the
    // size before and after.
    if (LOGGER.isLoggable(Level.FINER)) {
      String nextNodeName = null;
      if (nextNode != null) {
        nextNodeName = getFullNameForNode(nextNode,api.getNamespaces());
      }
      Object[] params = { nodeRef,elementNameSpacedFormWithPrefix,nextNodeName };
      LOGGER.entering(CLS,MTHcreateElement,params);
    }
    
    // now create a node to be added to the document
    // first we need to construct the name without the prefix
    int size = parent.getChildNodes().getLength();
    String uri = "";
    String elementNameSpacedForm = "";
    if (elementNameSpacedFormWithPrefix.length() > 5
       && elementNameSpacedFormWithPrefix.substring(0,5).equals("any::") == true) {
      // now we have an any lets create the dummy node so that we can parse
      int start = refString.indexOf('/',1);
      // No separator after the leading one means the any has no named element yet, so a
      // placeholder element in the "ComIbmDniDummy" namespace is created.
      if (start == -1) {
        // the tag to be created is an empty any
        uri = "ComIbmDniDummy";
        elementNameSpacedForm = "Dummy";
      } else {
        // The segment after the any is expected in quoted form. The URI starts two characters
        // after the separator, skipping '/' and the opening quote, and ends at "\":". For example,
        // "/any::/\"urn:a\":Item/x" gives uri "urn:a" and name "Item".
        int startOfName = refString.indexOf("\":",start);
        uri = refString.substring(start + 2,startOfName);
        startOfName = startOfName + 2;
        int endOfName = refString.indexOf("/",startOfName);
        if (endOfName == -1) {
          endOfName = refString.length();
        }
        String elementPrefix = getPrefixForNamespace(uri, parent, api.getNamespaces(), nodeRef + "/" + elementNameSpacedFormWithPrefix);
        if (elementPrefix.length() == 0) { 
          elementNameSpacedForm = refString.substring(startOfName, endOfName);
        } else {
          elementNameSpacedForm = elementPrefix + ':' + refString.substring(startOfName, endOfName);
        }
      }
    } else {
      // just an ordinary element that we need to break apart
      int startOfName = elementNameSpacedFormWithPrefix.lastIndexOf(':');
      // lastIndexOf is used because the URI may itself contain colons. The substring drops the
      // opening quote and the closing quote before the last colon. For example, "\"urn:x:y\":Item"
      // gives uri "urn:x:y" and name "Item".
      uri = elementNameSpacedFormWithPrefix.substring(1,startOfName - 1);
      String name = elementNameSpacedFormWithPrefix.substring(startOfName + 1,elementNameSpacedFormWithPrefix.length());
      String elementPrefix = getPrefixForNamespace(uri, parent, api.getNamespaces(), nodeRef + "/" + elementNameSpacedFormWithPrefix);
      if (elementPrefix.length() == 0) {
        elementNameSpacedForm = name;
      } else {
        elementNameSpacedForm = elementPrefix + ':' + name;
      }
    }
    // now we have the URI and the name (in name namespaced format) we can create the node
    Element temp = document.createElementNS(uri,elementNameSpacedForm);
    if (nextNode == null) {
      parent.appendChild(temp);
    } else {
      parent.insertBefore(temp,nextNode);
    }
    contentChange(api,nodeRef,refString,message,size,parent,true);
    LOGGER.exiting(CLS,MTHcreateElement);
    return temp;
  }
  
  /**
   * References shorter than three characters or without a leading '/' are rejected. The
   * definition-guided path is used when the reference contains "any::", has a text occurrence, has
   * '(' in its last segment, or automatic update is on. Otherwise the DOM is navigated by name
   * alone.
   */
  public void erase(MessageEditingAndValidationApi api, String nodeRef, Field field) 
                   throws LocException {
    LOGGER.entering(CLS,MTHerase,nodeRef);
    if (nodeRef == null || nodeRef.length() < 3 || nodeRef.charAt(0) != '/') {
      Object[] params = { nodeRef };
      LOGGER.logp(Level.SEVERE,CLS,MTHerase,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
    }
    StringBuilder refStringBeforeAt = new StringBuilder();
    DynamicInteger occurrence = new DynamicInteger(0);
    StringBuilder attributeNameSpacedForm = new StringBuilder();
    Reference.splitNodeAndAttributeReference(nodeRef,refStringBeforeAt,occurrence,attributeNameSpacedForm);
    // we have the location for the start we can do the erase via positionTo
    // or we can use the erasePositionToReadWrite method
    if (nodeRef.indexOf("any::") > 0 || occurrence.iValue != 0
       || nodeRef.indexOf('(',nodeRef.lastIndexOf('/')) != -1
       || fAutomaticContentUpdate == true) {
      // in this case we used erasePositionToReadWrite as we need to do checks or deal with anys
      List<String> selectorOrRefList = new ArrayList<String>();
      DynamicInteger dummy = new DynamicInteger(0);
      // The leading '/' is dropped before splitting. The first segment must come back as exactly
      // one name, equal to the root field's namespaced name.
      StringBuilder newRefString = new StringBuilder(refStringBeforeAt.substring(1,refStringBeforeAt.length()));
      String nodeNS = document.getNamespaceURI();
      Reference.splitReferenceAndConvertToNameSpaced(newRefString.toString(),api.getNamespaces(),nodeNS,selectorOrRefList,dummy,newRefString);
      // the first part of the reference must name the message root
      if (selectorOrRefList.size() != 1 || field.getNameSpacedName().equals(selectorOrRefList.get(0)) == false) {
        Object[] params = { nodeRef };
        LOGGER.logp(Level.SEVERE,CLS,MTHerase,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      }
      Node tempNode = document.getFirstChild();
      if (tempNode == null) {
        LOGGER.exiting(CLS,MTHerase);
        return;
      }
      erasePositionToReadWrite(api, ERASE, refStringBeforeAt.toString(), newRefString, field, tempNode, occurrence.iValue, attributeNameSpacedForm.toString(), null);
      LOGGER.exiting(CLS,MTHerase);
      return;
    }
    Node tempNode = positionTo(document,refStringBeforeAt.toString(),api.getNamespaces());
    if (tempNode == null) {
      LOGGER.exiting(CLS,MTHerase);
      return;
    }
    // else we need to remove things
    if (attributeNameSpacedForm.length() == 0) {
      // in this case we're going to remove all children of tempNode
      Node child = tempNode.getFirstChild();
      // Each removal makes the next child the first child, so the loop ends only when the node is
      // empty.
      while (child != null) {
        tempNode.removeChild(child);
        child = tempNode.getFirstChild();
      }
    } else {
      // we need to go to the attribute
      NamedNodeMap attributeMap = tempNode.getAttributes();
      if (attributeMap != null && attributeMap.getNamedItem(attributeNameSpacedForm.toString()) != null) { 
        attributeMap.removeNamedItem(attributeNameSpacedForm.toString());
      }
    }
    // now we have removed any children or the attribute we need to check if this node should
    // be removed or the parent node should be removed etc. This could be all the way up 
    // the tree back to the root
    LOGGER.logp(Level.FINEST,CLS,MTHerase,"begin erasing ancestors");
    // Walks upward removing each element left with no value, no children and no attributes. It
    // stops at the first ancestor that still has content, or at the document, so it may remove the
    // root itself. Elements always have a null node value in DOM.
    while (tempNode != document) {
      if (tempNode.getNodeValue() == null && tempNode.hasChildNodes() == false 
        && tempNode.hasAttributes() == false) {
        // this node needs removing
        Node parent = tempNode.getParentNode();
        parent.removeChild(tempNode);
        tempNode = parent;
      } else {
        LOGGER.exiting(CLS,MTHerase);
        return;
      }
    }
    LOGGER.exiting(CLS,MTHerase);
  }
  
  /**
   * Definition-guided walk. node is the element reached so far, message is its definition, and
   * refStringAfterNode is the rest of the reference without its leading separator. Each DOM child
   * is mapped to a position in the child definitions, counting occurrences per definition, until
   * the wanted definition and occurrence are reached. The method then recurses for deeper
   * segments. Only WRITE creates missing elements; every other function returns null when the
   * target is absent. refStringAfterNode is modified in place.
   */
  private Object erasePositionToReadWrite(MessageEditingAndValidationApi api, int chosenFunction, String nodeRef
                                         ,StringBuilder refStringAfterNode, Field message
                                         ,Node node, int textOccurrence, String attributeNameSpacedFormAfterAt
                                         ,String newValue)
                                         throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { refStringAfterNode.toString(),getFullNameForNode(node,api.getNamespaces()) };
      LOGGER.entering(CLS,MTHerasePositionToReadWrite,params);
    }
    int size;
    MsgDef foundDefinition = null;
    String parentRef;
    String nextPartOfNodeReference = "";
    Node foundNode = node.getFirstChild();
    boolean wildcard = false;
    if (refStringAfterNode.length() != 0) {
      List<String> selectorOrRefList = new ArrayList<String>();
      DynamicInteger occurrence = new DynamicInteger(0);
      int occurrenceNumber = 0;
      int definitionPosition = 0;
      int currentPosition = 0;
      String lastSelectorOrRef = null;
      size = node.getChildNodes().getLength();
      // parentRef must be computed before splitReferenceAndConvertToNameSpaced, which overwrites
      // refStringAfterNode with what follows the first segment. For example, nodeRef "/Msg/a/b"
      // with remainder "a/b" gives 8 - 3 - 1 = 4, so parentRef is "/Msg".
      String nodeNS = node.getNamespaceURI();
      // the possible child definitions are looked up using the reference of the parent
      // so that anys can be properly handled
      parentRef = nodeRef.substring(0, nodeRef.length() - refStringAfterNode.length() - 1);
      LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNode parentReference={0}",parentRef);
      List<MsgDef> children = message.getChildDefinitions(api,parentRef);
      boolean choiceGroup = false;
      if  (message instanceof Field && message.isContentTypeChoice()) {
        choiceGroup = true;
      }
      Reference.splitReferenceAndConvertToNameSpaced(refStringAfterNode.toString(),api.getNamespaces(),nodeNS,selectorOrRefList,occurrence,refStringAfterNode);
      // An occurrence of 0 means none was given, and it is treated as the first.
      if (occurrence.iValue == 0) { occurrence.iValue = 1; }
      // Elements created by a write take their name from lastSelectorOrRef, so a write segment
      // must resolve to exactly one name.
      if (chosenFunction == WRITE && selectorOrRefList.size() != 1) {
        // a write needs a single name for the element to be written
        Object[] params = { nodeRef };
        LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      } else if (chosenFunction == WRITE) {
        lastSelectorOrRef = selectorOrRefList.get(0);
      }
      LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"before findDefinition");
      try {
        // Any lookup failure, including an empty definition list, is reported as an invalid
        // reference carrying the full nodeRef.
        definitionPosition = findDefinitionForReference(api, children, currentPosition, parentRef, selectorOrRefList, 1);
      } catch (Exception e) {
        // we couldn't find the definition so throw an error
        Object[] errorParams = { nodeRef };
        LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),errorParams);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,errorParams);
      }
      if (LOGGER.isLoggable(Level.FINEST)) {
        Object[] params = { Integer.toString(definitionPosition) };
        LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"after findDefinition definitionPosition={0}",params);
      }
      foundDefinition = children.get(definitionPosition);
      // wildcard is true only when the target is the last child definition. In that case an any
      // may accept elements from any namespace, and the namespace check after an any write is
      // skipped.
      if (definitionPosition + 1 < children.size()) {
        wildcard = false;
      } else {
        wildcard = true;
      }
      while (true) {
        LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition start of loop");
        // These snapshots hold the definition position and occurrence count before this node is
        // mapped. They decide whether the node continues the previous definition's run or starts a
        // new one.
        int tempCurrentPosition = currentPosition;
        int tempOccurrenceNumber = occurrenceNumber;
        if (foundNode == null) {
          LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition node=null");
          // if we're trying to write data past the end of the document we need to create elements
          if (chosenFunction != WRITE) {
            // if we're not creating elements then we're done as we have failed to find a match
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
            return null;
          } else { // chosenFunction is WRITE
            // so lets now check if the occurrence number matches the one specified
            // and if it doesn't then throw an error as not all of the elements preceding
            // the ones we're creating have been created.
            int createdOccurrenceNumber = 0;
            // Counting continues from the last mapped node only if that node belonged to the
            // wanted definition; otherwise counting starts from 0. Outside the FormattedView the
            // wanted occurrence must be exactly one past the existing ones. For example, two
            // existing elements allow [3] but reject [4].
            if (tempCurrentPosition == definitionPosition) { createdOccurrenceNumber = tempOccurrenceNumber; }
            if (createdOccurrenceNumber + 1 != occurrence.iValue) {
              // the formatted view is allowed to skip occurrences
              String editorView = (String)api.getSavedObject("ComIbmDni:editorView");
              if (editorView == null || editorView.equals("FormattedView") == false) {
                // it is wrong !
                String occurRef = parentRef + "/" + lastSelectorOrRef + "[" + occurrence.iValue + "]";
                Object[] params = { occurRef };
                LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1.getMessageCode(null).msg(),params);
                throw new LocException(ValidationMessages.ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1,params);
              }
            }
            // lets create empty elements up to the occurrence we want
            nextPartOfNodeReference = nodeRef.substring(parentRef.length(),nodeRef.length());
            // foundNode is null on the first pass, so the first element is appended. The created
            // node then goes through the matching below like any other child.
            while (createdOccurrenceNumber != occurrence.iValue) {
              createdOccurrenceNumber = createdOccurrenceNumber + 1;
              foundNode = createElement(api,node,parentRef,message,foundNode,lastSelectorOrRef,nextPartOfNodeReference);
            }
            currentPosition = definitionPosition;
          }
        }
        // we've got a node lets check if it matches
        // the name for the node
        String nodeName = getFullNameForNode(foundNode,api.getNamespaces());
        LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition node={0}",nodeName);
        try {
          int nodeOccurrenceNumber = 0;
          // Only an any gets the running occurrence, so findDefinitionForNode can check it against
          // the any's maximum. Other definitions start counting at 1.
          if (children.get(currentPosition) instanceof Any) {
            nodeOccurrenceNumber = occurrenceNumber;
          }
          // A child that no remaining definition accepts means the tree does not match its
          // definition, and this is reported as a programming error.
          currentPosition = findDefinitionForNode(api, children, tempCurrentPosition, parentRef, foundNode, nodeOccurrenceNumber);
        } catch (Exception e) {
          Object[] errorParams = { "Unexpected node found" };
          LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(),errorParams);
          throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1,errorParams);
        }
        // we've found the definition position for the node
        if (LOGGER.isLoggable(Level.FINEST)) {
          Object[] params = { nodeName,Integer.toString(currentPosition) };
          LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition node={0} definition found position={1}",params);
        }
        // we need to now establish the occurrence for the current definition
        if (tempCurrentPosition == currentPosition) {
          occurrenceNumber = occurrenceNumber + 1;
        } else {
          occurrenceNumber = 1;
        }
        // if we're dealing with a choice we need to check if the choice has changed
        if (choiceGroup && currentPosition != definitionPosition) {
          // if the choicegroup has changed we need to remove or create a node
          LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition node={0} choice and definition changed",nodeName);
          // In a choice, an existing element of another alternative is not the target. Only WRITE
          // replaces it, in place, with a new element of the wanted alternative, and the count
          // restarts at 1.
          if (chosenFunction != WRITE) {
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
            return null;
          }
          // replace the node of the other choice
          Node nodeAfterCurrent = foundNode.getNextSibling();
          // The next sibling was captured before removal so the replacement lands at the same
          // position.
          node.removeChild(foundNode);
          nextPartOfNodeReference = nodeRef.substring(parentRef.length(),nodeRef.length());
          foundNode = createElement(api,node,parentRef,message,nodeAfterCurrent,lastSelectorOrRef,nextPartOfNodeReference);
          currentPosition = definitionPosition;
          occurrenceNumber = 1;
        }
        // now do a check which tests if the position is beyond the position we want
        // if it is, we need to create the elements
        if (currentPosition > definitionPosition) {
          // The current node maps past the wanted definition, so the target is absent and belongs
          // before this node. Only WRITE goes on to create it.
          LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition node={0} passed definition of interest",nodeName);
          if (chosenFunction != WRITE) {
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
            return null;
          }
          currentPosition = definitionPosition;
          if (tempCurrentPosition == currentPosition) {
            occurrenceNumber = tempOccurrenceNumber + 1;
          } else {
            occurrenceNumber = 1;
          }
          if (occurrenceNumber != occurrence.iValue) {
            // the formatted view is allowed to skip occurrences
            String editorView = (String)api.getSavedObject("ComIbmDni:editorView");
            if (editorView == null || editorView.equals("FormattedView") == false) {
              // it is wrong !
              String occurRef = parentRef + "/" + lastSelectorOrRef + "[" + occurrence.iValue + "]";
              Object[] errorParams = { occurRef };
              LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1.getMessageCode(null).msg(),occurRef);
              throw new LocException(ValidationMessages.ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1,errorParams);
            }
          }
          // lets create empty elements up to the occurrence we want
          nextPartOfNodeReference = nodeRef.substring(parentRef.length(),nodeRef.length());
          // The count is lowered by one because the loop increments before each creation. For
          // example, one existing occurrence and a wanted [2] gives 2, then 1, then one element is
          // created, ending at 2. Each new element is inserted before foundNode.
          occurrenceNumber = occurrenceNumber - 1;
          while (occurrenceNumber < occurrence.iValue) {
            occurrenceNumber = occurrenceNumber + 1;
            foundNode = createElement(api,node,parentRef,message,foundNode,lastSelectorOrRef,nextPartOfNodeReference);
          }
        }
        // now if the node found is actually the node of interest we're done
        if (currentPosition == definitionPosition && occurrenceNumber == occurrence.iValue) {
          LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNodeForDefinition node={0} found correct definition and occurrence",nodeName);
          break;
        }
        // and loop again to get the next 
        // -> go to the next sibling after foundNode
        foundNode = foundNode.getNextSibling();
      }
    } else {  
      // refStringAfterNode.length() == 0 so we're at the node of interest already
      // so lets "fake" foundNode to be the node and node to be its parent and push on
      // to the next section
      foundNode = node;
      // With no reference left, the node itself is the target. The document is treated as its
      // parent so the code below can remove or replace it.
      node = document;
      foundDefinition = message;
      parentRef = "";
      size = node.getChildNodes().getLength();
    }
    // In the DOM, the node matched to an any is the named element itself. So its real field is
    // taken from the any's child definitions, and the reference segment naming it is consumed. An
    // any with no matching child definition is an invalid reference.
    if (refStringAfterNode.length() > 0 && foundDefinition instanceof Any) {
      // the message will have an any defined but the node may have a name
      // that is only found in the list of children of the any
      List<MsgDef> children = foundDefinition.getChildDefinitions(api,nodeRef.substring(0, nodeRef.length() - refStringAfterNode.length() - 1));
      if (children.size() == 0) {
        // the node didn't match the possible children of the any so it's invalid
        Object[] errorParams = { nodeRef };
        LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),errorParams);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,errorParams);
      }
      foundDefinition = (Field)children.get(0);
      // now we also need to move the refStringAfterNode past the any
      int slashPosition = refStringAfterNode.indexOf("/");
      if (slashPosition == -1) {
        refStringAfterNode.delete(0,refStringAfterNode.length());
      } else {
        refStringAfterNode = refStringAfterNode.delete(0,slashPosition + 1);
      }
    }
    // we've either reached the field or met an any
    if (refStringAfterNode.length() > 0) {
      LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNode complete not at required node");
      // For every function except ERASE, the deeper result is returned directly. ERASE falls
      // through to the empty-element cleanup below, so emptied ancestors are removed level by
      // level as the recursion unwinds.
      Object returnValue = erasePositionToReadWrite(api,chosenFunction,nodeRef,refStringAfterNode,(Field)foundDefinition,foundNode,textOccurrence,attributeNameSpacedFormAfterAt,newValue);
      if (chosenFunction != ERASE) {
        LOGGER.exiting(CLS,MTHerasePositionToReadWrite);
        return returnValue;
      }
    } else {
      // this is the node we're interested in remove all children or the data for the node
      LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"findNode complete at required node");
      // An attribute is accepted if the field defines it or if it is a namespace declaration,
      // either "xmlns" or "xmlns:" followed by at least one character. A READ of an absent
      // attribute returns null.
      if (attributeNameSpacedFormAfterAt.length() > 0) {
        // dealing with an attribute
        if (((Field)foundDefinition).isAttributeDefined(attributeNameSpacedFormAfterAt) == false && attributeNameSpacedFormAfterAt.equals("xmlns") == false 
           && (attributeNameSpacedFormAfterAt.length() <= 6 || attributeNameSpacedFormAfterAt.substring(0,6).equals("xmlns:") == false)) {
          Object[] errorParams = { nodeRef + "/attribute::" + attributeNameSpacedFormAfterAt };
          LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),errorParams);
          throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,errorParams);
        }
        NamedNodeMap attributes = foundNode.getAttributes();
        if (chosenFunction == ERASE) {
          // lets find the attribute and delete it
          if (attributes.getNamedItem(attributeNameSpacedFormAfterAt) != null) {
            attributes.removeNamedItem(attributeNameSpacedFormAfterAt);
          }
        } else if (chosenFunction == READ) {
          // we need to find the attribute and return the value
          Node attribute = attributes.getNamedItem(attributeNameSpacedFormAfterAt);
          if (attribute != null) {
            String attributeValue = attribute.getNodeValue();
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,attributeValue);
            return attributeValue;
          }
        } else { // WRITE the attribute needed creating
          // Namespace declarations are created without a namespace via createAttribute. Other
          // attributes get an empty namespace. setNamedItem replaces an attribute with the same
          // name, and a null value is written as "".
          Node attrib = null;
          if (attributeNameSpacedFormAfterAt.equals("xmlns") == true || 
             (attributeNameSpacedFormAfterAt.length() > 6 && attributeNameSpacedFormAfterAt.substring(0,6).equals("xmlns:") == true)) {
            // namespace declarations are created without a namespace
            attrib = document.createAttribute(attributeNameSpacedFormAfterAt);
          } else {
            attrib = document.createAttributeNS("",attributeNameSpacedFormAfterAt);
          }
          if (newValue == null) {
            attrib.setNodeValue("");
          } else {
            attrib.setNodeValue(newValue);
          }
          attributes.setNamedItem(attrib);
        }
        // we've updated the value for the attribute
        if (chosenFunction != ERASE) {
          LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
          return null;
        }
      } else {
        // could be deleting / reading / writing to an element or a text node 
        if (foundDefinition instanceof Any) {
          // in this case the node is populated by a dummy node so we can use the parser
          // to take the node and return it as an xml string
          if (chosenFunction == ERASE) {
            // just remove it all - it's an any
            node.removeChild(foundNode);
            // dont need to do any contentchange - it's an any
            return null;
          } if (chosenFunction == READ) {   
            // needs converting into either a string or xml
            if (foundNode.getNodeType() == Node.TEXT_NODE) {
              // A text node matched by an any is returned as its value. An element is returned
              // serialised with its own tag.
              String textReturn = foundNode.getNodeValue();
              LOGGER.exiting(CLS,MTHerasePositionToReadWrite,textReturn);
              return textReturn;
            }
            String xmlToReturn = convertNodeToXml(api, foundNode, true);
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,xmlToReturn);
            return xmlToReturn;
          } else if (chosenFunction == POSITIONTO) {   
            // just return the field and node
            List<Object> returnList = new ArrayList<Object>();
            returnList.add(foundNode);
            returnList.add(foundDefinition);
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite);
            return returnList;
          } else {
            // WRITE the node will need to be replaced
            // now lets remove the current foundnode and see what the parsers say
            // about the node to be inserted
            Document temp = document;
            Node savedRoot = document.getFirstChild();
            Node insertPoint = foundNode.getNextSibling();
            Element dummy = document.createElementNS("ComIbmDniDummy","Dummy");
            node.removeChild(foundNode);
            if (insertPoint == null) {
              node.appendChild(dummy);
            } else {
              node.insertBefore(dummy,insertPoint);
            }
            XMLParserForW3CDom xmlParser = new XMLParserForW3CDom(api, null, false);
            String xmlToParse = xmlParser.exportMessage("XML");
            // and now convert the xml into the message tree
            node.removeChild(dummy);
            if (insertPoint == null) {
              node.appendChild(foundNode);
            } else {
              node.insertBefore(foundNode,insertPoint);
            }
            String dummyTag = "<Dummy xmlns=\"ComIbmDniDummy\"/>";
            int startOftag = xmlToParse.indexOf(dummyTag);
            int endOftag = startOftag + dummyTag.length();
            // replace the dummy tag by the new value
            xmlToParse = xmlToParse.substring(0,startOftag) + newValue + xmlToParse.substring(endOftag,xmlToParse.length());
            try {
              xmlParser.importMessage("XML", xmlToParse);
              // if this is not the last definition the namespace of the new node
              // has to be one of the namespaces allowed for the any
              if (wildcard == false) {
                // The imported node is found again by a POSITIONTO from the root, using nodeRef
                // without its first segment. For example, "/Msg/a/any::" gives "a/any::". A
                // namespace the any does not allow throws, which sends the write to the text
                // fallback.
                StringBuilder temporary = new StringBuilder(nodeRef.substring(nodeRef.indexOf("/",1) + 1,nodeRef.length()));
                Any any = (Any)foundDefinition;
                List<Object> list = (List<Object>)erasePositionToReadWrite(api,POSITIONTO,nodeRef,temporary,api.getDefinition(),document.getFirstChild(),0,"",null);
                Node nodeToChange = (Node)list.get(0);
                String namespace = nodeToChange.getNamespaceURI();
                if (any.isValidNamespace(namespace) == false) {
                  throw new Exception();
                }
              }
            } catch (Exception e) {
              // this won't work - lets revert and write the value as text
              document = temp;
              document.appendChild(savedRoot);
              node.removeChild(foundNode);
              Text val = document.createTextNode(newValue);
              if (insertPoint == null) {
                node.appendChild(val);
              } else {
                node.insertBefore(val,insertPoint);
              }
            }
            return null;
          }
        } else {
          // either removing all data in the node or creating some data
          if (textOccurrence == 0) { 
            // so lets simply erase the node (as this will remove all data)
            // or read all data within the node
            if (chosenFunction == ERASE) {
              // we will erase but can't do anything with content change unless in automatic/incremental mode
              int origSize = node.getChildNodes().getLength();
              // The child count before removal is passed to contentChange. It only notifies when
              // automatic update is on.
              node.removeChild(foundNode);
              String refStringForContentChange = nodeRef.substring(parentRef.length(), nodeRef.length());
              contentChange(api,parentRef,refStringForContentChange,foundDefinition,origSize,node,false);
            } else if (chosenFunction == READ) {   
              String value = readData(api, foundNode,textOccurrence,attributeNameSpacedFormAfterAt);
              LOGGER.exiting(CLS,MTHerasePositionToReadWrite);
              return value;
            } else if (chosenFunction == POSITIONTO) {   
              // just return the field and node
              List<Object> returnList = new ArrayList<Object>();
              returnList.add(foundNode);
              returnList.add(foundDefinition);
              LOGGER.exiting(CLS,MTHerasePositionToReadWrite);
              return returnList;
            }
            // WRITE we have the node
            // now lets replace the children of the node and see what the parsers say
            // about the value being inserted
            if (newValue != null && newValue.length() != 0) {
              // Only a non-empty value is written; null or "" leaves the element empty. The
              // element's existing children are removed first and are not restored if the import
              // fails. On failure the value is written as one text node.
              Document temp = document;
              Node savedRoot = document.getFirstChild();
              for (Node child = foundNode.getFirstChild(); child != null; child = foundNode.getFirstChild()) {
                foundNode.removeChild(child);
              }
              Element dummy = document.createElementNS("ComIbmDniDummy","Dummy");
              foundNode.appendChild(dummy);
              XMLParserForW3CDom xmlParser = new XMLParserForW3CDom(api, null, false);
              String xmlToParse = xmlParser.exportMessage("XML");
              // and now convert the xml into the message tree
              String dummyTag = "<Dummy xmlns=\"ComIbmDniDummy\"/>";
              // The literal must match exactly how the exporter writes the placeholder element, so
              // the value can be spliced in as XML.
              int startOftag = xmlToParse.indexOf(dummyTag);
              int endOftag = startOftag + dummyTag.length();
              // replace the dummy tag by the new value
              xmlToParse = xmlToParse.substring(0,startOftag) + newValue + xmlToParse.substring(endOftag,xmlToParse.length());
              try {
                xmlParser.importMessage("XML", xmlToParse);
              } catch (Exception e) {
                // the value is not valid xml so restore the message tree
                // and write the value as text
                document = temp;
                document.appendChild(savedRoot);
                foundNode.removeChild(dummy);
                foundNode.appendChild(document.createTextNode(newValue));
              }
              return null;
            }
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
            return null;
          } else {
            // in this case we want the data element (node) if it exists otherwise we need to create
            // as many nodes as necessary and the the value to that node
            if (foundDefinition instanceof Field) {     
              // so lets simply do a positionto to find and possibly create a data element as appropriate
              Node textNode = positionToTextOccurrence(api, foundNode, nodeRef,((Field)foundDefinition).getChildDefinitions(api, nodeRef), textOccurrence, chosenFunction);
              if (textNode == null) {
                LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
                return null;
              }
              // now return the results as appropriate
              if (chosenFunction == ERASE) {
                foundNode.removeChild(textNode);
              } else if (chosenFunction == READ) {   
                String textReturn = textNode.getNodeValue();
                LOGGER.exiting(CLS,MTHerasePositionToReadWrite,textReturn);
                return textReturn;
              } else {
                // WRITE wants to write into the node
                if (newValue == null) {
                  textNode.setNodeValue("");
                } else {
                  textNode.setNodeValue(newValue);
                }
                LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
                return null;
              }
            } else {
              // then we are trying to access text near an any
              // we dont have a definition and so we cannot do it
              // the string returned will be the nodeRef + #text(n)
              String textReturn = nodeRef + "/#text(" + Integer.toString(textOccurrence) + ")";
              Object[] errorParams = { textReturn };
              LOGGER.logp(Level.SEVERE,CLS,MTHerasePositionToReadWrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),errorParams);
              throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,errorParams);
            }
          }
        }
      }
    }
    // this is an erase and hence it is possible that this node should be removed from the tree
    if (fAutomaticContentUpdate == true) {
      // This runs for ERASE only, because the other functions returned earlier. Namespace
      // declarations do not count as content, so an element holding only xmlns attributes still
      // counts as empty.
      boolean attributeExists = false;
      NamedNodeMap map = foundNode.getAttributes();
      // Names shorter than six characters cannot start with "xmlns:". "xmlns" itself is caught by
      // the equals test.
      for (int counter = 0; counter < map.getLength() && attributeExists == false; counter++) {
        String name = map.item(counter).getNodeName();
        if (name.equals("xmlns") == false 
           && (name.length() < 6 || name.substring(0,6).equals("xmlns:") == false)) { attributeExists = true; }
      }
      if (foundNode.getNodeValue() == null && foundNode.hasChildNodes() == false && attributeExists == false) {
        // erase operation and node empty
        LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"erase operation and node empty");
        // An empty element is kept when the definition for this level has selectors.
        boolean eraseNode = true;
        if (message instanceof Field && message.getSelectors().size() > 0) {
          eraseNode = false;
        }
        if (eraseNode == true) {
          LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"erase node");
          try {
            // The element may already have been detached by the erase above, in which case
            // removeChild throws and the exception is ignored.
            node.removeChild(foundNode);
          } catch (Exception e) {
            // ignored, the node may already have been removed
          }
          contentChange(api,parentRef,nodeRef.substring(parentRef.length(), nodeRef.length()),message,size,node,false);
        }
      }
    }
    LOGGER.exiting(CLS,MTHerasePositionToReadWrite,null);
    return null;
  }
  
  /**
   * Linear scan from currentPosition. A definition matches when it accepts one of the names, or
   * when it has the same namespaced name and may repeat (max > 1). Exhausting the list throws with
   * an empty parameter. An empty list throws IndexOutOfBoundsException instead, and callers catch
   * Exception, which covers both.
   */
  private int findDefinitionForReference(MessageEditingAndValidationApi api, List<MsgDef> children, int currentPosition
                                        ,String nodeRef, List<String> selectorOrRefList, int occurrence) throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      String names = "";
      for (int j = 0; j < selectorOrRefList.size(); j++) {
        if (j > 0) {
          names += "' ";
        }
        names += selectorOrRefList.get(j);
      }
      Object[] params = { nodeRef, Integer.toString(currentPosition),names };
      LOGGER.entering(CLS,MTHfindDefinition,params);
    }
    // now lets loop through our "kids" and try to match one or get to the end of possible children
    while (true) {
      if (LOGGER.isLoggable(Level.FINEST)) {
        Object[] params = { Integer.toString(currentPosition) };
        LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"start of findDefinition loop currentPosition={0}",params);
      }
      MsgDef definitionFound = children.get(currentPosition);
      for (int j = 0; j < selectorOrRefList.size(); j++) {
        if (definitionFound.isDefinitionForNode(selectorOrRefList.get(j), api, nodeRef, occurrence)
            || (definitionFound.getNameSpacedName().equals(selectorOrRefList.get(j)) && definitionFound.getMax() > 1)){
          // found OK put the position in output variable
          if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLS,MTHerasePositionToReadWrite,Integer.toString(currentPosition));
          }
          return currentPosition;
        }
      }
      // haven't found the definition yet
      currentPosition = currentPosition + 1;
      if (currentPosition < 0 || currentPosition == children.size()) {
        // haven't found the definition - and ran out of positions in the list
        Object[] params = { "" };
        LOGGER.logp(Level.FINEST,CLS,MTHfindDefinition,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      }
    }
  }
  
  /**
   * Maps one DOM node to a child definition at or after currentPosition. occurrence is the count
   * already reached at the start position. It is incremented there and reset to 1 at later
   * positions, so a repeat beyond a definition's limit moves on to the next definition.
   */
  private int findDefinitionForNode(MessageEditingAndValidationApi api, List<MsgDef> children, int currentPosition
                                   ,String nodeRef, Node node, int occurrence) throws LocException {
    String nodeNamespacedForm = getFullNameForNode(node, api.getNamespaces());
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { nodeRef,Integer.toString(currentPosition), nodeNamespacedForm };
      LOGGER.entering(CLS,MTHfindDefinition,params);
    }
    // now lets loop through our "kids" and try to match one or get to the end of possible children
    int startPosition = currentPosition;
    while (true) {
      if (LOGGER.isLoggable(Level.FINEST)) {
        Object[] params = { Integer.toString(currentPosition) };
        LOGGER.logp(Level.FINEST,CLS,MTHerasePositionToReadWrite,"start of findDefinition loop currentPosition={0}",params);
      }
      if (currentPosition == startPosition) {
        occurrence = occurrence + 1;
      } else {
        occurrence = 1;
      }
      MsgDef definitionFound = children.get(currentPosition);
      if (definitionFound instanceof Any) {
        // An any takes a text node, anything when it is the last definition, or an element in one
        // of its namespaces, within its maximum. For example, with max 3 and 3 already counted,
        // the fourth moves on.
        if (occurrence <= definitionFound.getMax() && (node.getNodeType() == Node.TEXT_NODE || currentPosition + 1 == children.size() 
           || ((Any)definitionFound).isValidNamespace(node.getNamespaceURI()) == true)) {
          // the any accepts text, everything if it is the last definition, or a node in one of its namespaces
          if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLS,"erasePositionToReadWrite",Integer.toString(currentPosition));
          }
          return currentPosition;
        }
      }  else if (definitionFound.isDefinitionForNode(nodeNamespacedForm, api, nodeRef, occurrence)
          || (definitionFound.getNameSpacedName().equals(nodeNamespacedForm) && definitionFound.getMax() > 1)) {
        // found OK put the position in output variable
        if (LOGGER.isLoggable(Level.FINER)) {
          LOGGER.exiting(CLS,"erasePositionToReadWrite",Integer.toString(currentPosition));
        }
        return currentPosition;
      }
      // haven't found the definition yet
      currentPosition = currentPosition + 1;
      if (currentPosition < 0 || currentPosition == children.size()) {
        // haven't found the definition - and ran out of positions in the list
        Object[] params = { "" };
        LOGGER.logp(Level.FINEST,CLS,MTHfindDefinition,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      }
    }
  }
  
  /**
   * Adds to totalOccurrencesNumberSoFar the number of nodes below node that match refString. A
   * reference with an occurrence stops after that occurrence, while occurrence 0 counts every
   * match. limitNode ends the scan before that sibling is examined, but it is only checked after
   * advancing, so a limit equal to the first child has no effect. Recursive calls pass no limit.
   */
  private void findNumberOfOccurrences(Namespaces namespaces, Node node, String refString
                                      ,DynamicInteger totalOccurrencesNumberSoFar, Node limitNode) throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      String tempNodeName = null;
      if  (node != null) {
        tempNodeName = getFullNameForNode(node, namespaces);
      }
      String tempLimitNodeName = null;
      if (limitNode != null) {
        tempLimitNodeName = getFullNameForNode(limitNode, namespaces);
      }
      Object[] params = { tempNodeName,refString,tempLimitNodeName };
      LOGGER.entering(CLS,MTHfindNumberOfOccurrences,params);
    }
    // we need to break up the possible multiple names of the node and also check if the 
    // reference has a multiple reference as part of it
    if (refString.indexOf('/') == -1
       && refString.indexOf("attribute::") == 0) {
      // then we need to count the attribute if it exists
      if (node.getAttributes().getNamedItem(refString.substring("attribute::".length(),refString.length())) != null) {
        // An "attribute::name" reference with no separator counts 0 or 1, depending on whether the
        // attribute is present on node.
        totalOccurrencesNumberSoFar.iValue = totalOccurrencesNumberSoFar.iValue + 1;
      }
    } else {
      List<String> selectorOrRefList = new ArrayList<String>();
      DynamicInteger occurrence = new DynamicInteger(0);
      StringBuilder newRefStringBuilder = new StringBuilder();
      Reference.splitReferenceAndConvertToNameSpaced(refString,namespaces,node.getNamespaceURI(),selectorOrRefList,occurrence,newRefStringBuilder);
      int occurrenceNumber = 0;
      Node foundNode = node.getFirstChild();
      while (foundNode != null) {
        // loop through sibling nodes
        boolean match = false;
        for (int j = 0; j < selectorOrRefList.size(); j++) {
          if (nodeMatches(foundNode, selectorOrRefList.get(j), namespaces)) {
            match = true;
          }
        }
        if (match) {
          // we're on to something here
          occurrenceNumber = occurrenceNumber + 1;
          if (occurrence.iValue == 0 || occurrence.iValue == occurrenceNumber) {
            if (newRefStringBuilder.length() == 0) {
              totalOccurrencesNumberSoFar.iValue = totalOccurrencesNumberSoFar.iValue + 1;
            } else {
              // The remaining path is counted under each matching child, and those counts add to
              // the same total.
              findNumberOfOccurrences(namespaces, foundNode, newRefStringBuilder.toString(),totalOccurrencesNumberSoFar, null);
            }
            if (occurrence.iValue != 0) {
              // either done the occurrence we want or we'll never find it!
              break;
            }
          }
        }
        foundNode = foundNode.getNextSibling();
        if (foundNode == limitNode) { foundNode = null; }
      }
    }
    if (LOGGER.isLoggable(Level.FINER)) {
      LOGGER.exiting(CLS,MTHfindNumberOfOccurrences,Integer.toString(totalOccurrencesNumberSoFar.iValue));
    }
    return;
  }
  
  private void findNumberOfOccurrencesForAny(MessageEditingAndValidationApi api, String parentRef, Node node
                                            ,Field message, String refString
                                            ,DynamicInteger totalOccurrencesNumberSoFar) throws LocException {
    // here we just need to match on position in the message tree
    ArrayList<String> selectorOrRefList = new ArrayList<String>();
    DynamicInteger occurrence = new DynamicInteger(0);
    StringBuilder newRefStringBuilder = new StringBuilder();
    Reference.splitReferenceAndConvertToNameSpaced(refString,api.getNamespaces(),node.getNamespaceURI(),selectorOrRefList,occurrence,newRefStringBuilder);
    // Counting is driven by definition position rather than by name. This is needed because nodes
    // matched by an any cannot be identified by name.
    List<MsgDef> children = message.getContents();
    int currentPosition = 0;
    int definitionPosition = 0;
    int occurrenceNumber = 0;
    try {
      // get the definition position for passed in reference
      definitionPosition = findDefinitionForReference(api, children, currentPosition, parentRef, selectorOrRefList, 1);
    } catch (Exception e) {
      Object[] errorParams = { refString };
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,errorParams);
    }
    Node foundNode = node.getFirstChild();
    while (foundNode != null) {
      // loop through siblings
      try {
        // get the definition position for the sibling node
        int tempCurrentPosition = currentPosition;
        // A node that maps to no definition is skipped: currentPosition and the occurrence count
        // keep their previous values because the assignment never happens.
        currentPosition = findDefinitionForNode(api, children, currentPosition, parentRef,foundNode, occurrenceNumber);
        // Children map to definitions in order, so once a node maps past the wanted definition, no
        // later sibling can match it.
        if (currentPosition > definitionPosition) {
          return;
        }
        if (tempCurrentPosition == currentPosition) {
          occurrenceNumber = occurrenceNumber + 1;
        } else {
          occurrenceNumber = 1;
        }
        // check if the definition position for the node matches that of the refstring reference passed in
        if (definitionPosition == currentPosition) {
          if (newRefStringBuilder.length() == 0) {
            // here we have the end of the refstring we're looking at so the node was found
            totalOccurrencesNumberSoFar.iValue = totalOccurrencesNumberSoFar.iValue + 1;
          } else {
            // recurse into the node to count the rest of the reference
            Field messageField = (Field)children.get(definitionPosition);
            // The parent reference for the next level is built from the matched field and its
            // occurrence, so deeper anys resolve against the right definition.
            String nextReference = parentRef + "/" + messageField.buildReference(api,occurrenceNumber);
            findNumberOfOccurrencesForAny(api, nextReference, foundNode, messageField, newRefStringBuilder.toString(), totalOccurrencesNumberSoFar);
          }
        }
      } catch (Exception e) {
        // ignore the error keep looping
      }
      // move on to the next child node
      foundNode = foundNode.getNextSibling();
    }
    return;
  }
  
  public Document getDocument() {
    return document;
  }
  
  /**
   * Returns "#text" for text nodes. For other nodes it returns "\"uri\":localName", with "\"\""
   * when there is no namespace. For example, element p:Order in urn:x gives "\"urn:x\":Order".
   */
  public static String getFullNameForNode(Node node, Namespaces namespaces) throws LocException {
    String nodeNameSpacedForm = node.getNodeName();
    // could be a text node so return the #text value if that is the node
    if (nodeNameSpacedForm.equals("#text")) {
      return nodeNameSpacedForm;
    }
    String temp = node.getNamespaceURI();
    if (temp == null) {
      temp = "";
    }
    nodeNameSpacedForm = "\"" + temp + "\":" + node.getLocalName();
    return nodeNameSpacedForm;
  }
  
  /**
   * Names are returned as written in the tree, including prefixes and xmlns declarations. An
   * unresolved reference gives an empty list.
   */
  public List<String> getNamesOfAttributeNodes(MessageEditingAndValidationApi api, String refString,Field message) throws LocException {
    LOGGER.entering(CLS,MTHgetNamesOfAttributeNodes,refString);
    // just returns the names of the attribute nodes for the reference string
    List<String> names = new ArrayList<String>();
    Node foundNode = positionTo(document,refString,api.getNamespaces());
    if (foundNode == null) {
      LOGGER.exiting(CLS,MTHgetNamesOfAttributeNodes,"No children");
      return names;
    }
    // get the attributes for the node
    NamedNodeMap attributeMap = foundNode.getAttributes();
    for (int counter = 0; counter < attributeMap.getLength(); counter++) {
      Node attributeNode = attributeMap.item(counter);
      names.add(attributeNode.getNodeName());
    }
    LOGGER.exiting(CLS,MTHgetNamesOfAttributeNodes);
    return names;
  }
  
  /**
   * Elements are listed in quoted form and text nodes as "#text". Comments and other node types
   * are left out.
   */
  public List<String> getNamesOfChildNodes(MessageEditingAndValidationApi api, String refString,Field message) throws LocException {
    LOGGER.entering(CLS,MTHgetNamesOfChildNodes,refString);
    // just returns the names of the children nodes for the reference string
    List<String> names = new ArrayList<String>();
    Node foundNode = positionTo(document,refString,api.getNamespaces());
    if (foundNode == null) {
      LOGGER.exiting(CLS,MTHgetNamesOfChildNodes,"No children");
      return names;
    }
    // search through the children
    NodeList childNodes = foundNode.getChildNodes();
    for (int counter = 0; counter < childNodes.getLength(); counter++) {
      Node childNode = childNodes.item(counter);
      if(childNode.getNodeType() == Node.ELEMENT_NODE) {
        names.add(getFullNameForNode(childNode, api.getNamespaces()));
      } else if (childNode.getNodeType() == Node.TEXT_NODE) {
        names.add("#text");
      }
    }
    LOGGER.exiting(CLS,MTHgetNamesOfChildNodes);
    return names;
  }
  
  /**
   * Scans the parent's children for the run of nodes whose names are in nodeReferencesList. The
   * return value is the run position of the wantedOccurrence-th node whose name is also
   * disambiguating, and that node's name is appended to nameMatchingNode. For example, with
   * children A,A,B, disambiguating {B} and wanted 1, the result is 3. The result is 1 when the
   * parent is missing, the run exceeds occurMax, or the children run out.
   */
  public int getDisplayOccurrence(String parentNodeReference, List<String> nodeReferencesList, List<String> disambiguatingReferencesList, int wantedOccurrence, int occurMax, StringBuilder nameMatchingNode, Namespaces namespaces) throws LocException {
    int occurrenceNumber = 0;
    int disambiguatedNumber = 0;
    Node node = positionTo(document,parentNodeReference,namespaces);
    if  (node == null) {
      return 1;
    }
    // then we need to walk the node children list.
    Node valuesNode = node.getFirstChild();
    while (valuesNode != null) {
      String nodeNSForm = getFullNameForNode(valuesNode, namespaces);
      if (nodeReferencesList.contains(nodeNSForm) == true) {
        occurrenceNumber++;
        if (occurrenceNumber > occurMax) { 
          return 1;
        }
        if (disambiguatingReferencesList.contains(nodeNSForm) == true) {
          // disambiguated so we can check the occurrence
          disambiguatedNumber++;
          if (disambiguatedNumber == wantedOccurrence) {
            nameMatchingNode.append(nodeNSForm);
            return occurrenceNumber;
          }
        }
      } else if (occurrenceNumber > 0) {
        // The run ended without the wanted node, so the next free occurrence is offered while
        // below the maximum. For example, A,A,C with occurMax 5 gives 3.
        if (occurrenceNumber < occurMax) {
          return occurrenceNumber + 1;
        }
        return 1;
      }
      valuesNode = valuesNode.getNextSibling();
    }
    return 1;
  }
  
  /**
   * The nearest declaration wins: node is checked before its ancestors, so a default declaration
   * on an inner element returns "". The node must be attached below the document, because the walk
   * stops at the document's child. If no declaration is found, the prefix from namespaces is
   * declared on that topmost element. An empty prefix declares nothing, and a namespace unknown to
   * namespaces is an invalid reference.
   */
  public static String getPrefixForNamespace(String namespace, Node node, Namespaces namespaces, String refString) throws LocException {
    // lets get the prefix used for a namespace in a node if it exists
    NamedNodeMap attributeMap = node.getAttributes();
    if (attributeMap != null) {
      for (int count = 0; count < attributeMap.getLength(); count++) {
        Node attribute = attributeMap.item(count);
        String val = attribute.getNodeValue();
        if (val != null) {
          if (namespace.equals(val)) {
            String attributeName = attribute.getNodeName();
            // "xmlns:" plus at least one character is required, so a bare "xmlns:" never yields a
            // prefix.
            if (attributeName.length() == 5 && attributeName.equals("xmlns")) { return ""; }
            else if (attributeName.length() >= 7 && attributeName.substring(0,6).equals("xmlns:")) { return attributeName.substring(6,attributeName.length()); }
          }
        }
      }
    }
    Node parentNode = node.getParentNode();
    if (parentNode != node.getOwnerDocument()) { return getPrefixForNamespace(namespace, parentNode, namespaces, refString); }
    // otherwise we could be dealing with a new namespace - so lets add it into the document / message
    Namespace namespaceToAdd = namespaces.getNamespaceDefinitionForNamespace(namespace);
    if (namespaceToAdd == null) {
      Object[] params = { refString };
      LOGGER.logp(Level.SEVERE,CLS,MTHwrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
    }
    String prefix = namespaceToAdd.getMessagePrefix();
    if (prefix.length() > 0) {
      String namespaceTagName = "xmlns:" + prefix;
      Node namespaceTag = node.getOwnerDocument().createAttribute(namespaceTagName);
      namespaceTag.setNodeValue(namespace);
      attributeMap.setNamedItem(namespaceTag);
    }
    // we've added the attribute and now return the prefix
    return prefix;
  }
  
  public boolean hasChildren(MessageEditingAndValidationApi api, Object node) throws LocException {
    // Any child counts, including whitespace text and comments. node must be a DOM Node.
    boolean hasChildren = ((Node)node).hasChildNodes();
    if (LOGGER.isLoggable(Level.FINER)) {
      if (hasChildren == true) {
        LOGGER.logp(Level.FINEST,CLS,MTHhasChildren,"RETURN true");
      } else {
        LOGGER.logp(Level.FINEST,CLS,MTHhasChildren,"RETURN false");
      }
    }
    return hasChildren;
  }
  
  /**
   * A reference starting with a quote must equal the node's full quoted name. Otherwise only the
   * part after the last colon is compared, so "Order" matches "\"urn:x\":Order" and "\"\":Order",
   * and "#text" matches text nodes. referenceNS must not be empty.
   */
  private boolean nodeMatches(Node node, String referenceNS, Namespaces namespaces) throws LocException {
    String nodeNSFormName = getFullNameForNode(node, namespaces);
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { nodeNSFormName,referenceNS };
      LOGGER.entering(CLS,MTHnodeMatches,params);
    }

    if (referenceNS.charAt(0) == '"') {
      // then the reference is in namespace form and a simple compare is possible here
      if (referenceNS.equals(nodeNSFormName)) {
        LOGGER.exiting(CLS,MTHnodeMatches,"true");
        return true;
      }
    } else {
      // else we need to break off after the colon and do a match
      String tempName = nodeNSFormName;
      if (tempName.substring(tempName.lastIndexOf(':') + 1,tempName.length()).equals(referenceNS)) {
        LOGGER.exiting(CLS,MTHnodeMatches,"true");
        return true;
      }
    }
    LOGGER.exiting(CLS,MTHnodeMatches,"false");
    return false;
  }
  
  /**
   * With an empty nodeRef, the result is 1 if refString resolves to a node, or to an attribute on
   * it, and 0 otherwise, even when several nodes match. With nodeRef "/", counting starts at the
   * document, so refString's first segment matches the root. An empty refString counts every child
   * node of any type.
   */
  public int numberOf(MessageEditingAndValidationApi api, String refString, String nodeRef, Field field) throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { refString,nodeRef };
      LOGGER.entering(CLS,MTHnumberOf,params);
    }
    // first check if the nodeRef string is empty
    if (nodeRef.length() == 0) {
      // the reference is checked for existence of the node or the attribute only
      StringBuilder refStringBeforeAt = new StringBuilder();
      DynamicInteger occurrence = new DynamicInteger(0);
      StringBuilder attributeNameSpacedForm = new StringBuilder();
      Reference.splitNodeAndAttributeReference(refString,refStringBeforeAt,occurrence,attributeNameSpacedForm);
      Node nodeToSearch = null;
      if (refStringBeforeAt.indexOf("any::") > 0) {
        // do a positionto to get the other any
        List<String> selectorOrRefList = new ArrayList<String>();
        DynamicInteger dummy = new DynamicInteger(0);
        StringBuilder newRefString = new StringBuilder(refStringBeforeAt.substring(1,refStringBeforeAt.length()));
        String nodeNS = document.getNamespaceURI();
        Reference.splitReferenceAndConvertToNameSpaced(newRefString.toString(),api.getNamespaces(),nodeNS,selectorOrRefList,dummy,newRefString);
        // the first part of the reference must name the message root
        if (selectorOrRefList.size() != 1 || field.getNameSpacedName().equals(selectorOrRefList.get(0)) == false) {
          Object[] params = { refString };
          LOGGER.logp(Level.SEVERE,CLS,MTHnumberOf,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
          throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
        }
        Node tempNode = document.getFirstChild();
        if (tempNode == null) {
          LOGGER.exiting(CLS,MTHnumberOf,"0");
          return 0;
        }
        List<Object> returnValues = (List<Object>)erasePositionToReadWrite(api, POSITIONTO, refStringBeforeAt.toString(), newRefString, field, tempNode, 0, "", null);
        if (returnValues != null) {
          nodeToSearch = (Node)returnValues.get(0);
        }
      } else {
        nodeToSearch = positionTo(document,refStringBeforeAt.toString(),api.getNamespaces());
      }
      if (nodeToSearch == null) {
        LOGGER.exiting(CLS,MTHnumberOf,"0");
        return 0;
      }
      // now we need to check if we're going to match an attribute
      if (attributeNameSpacedForm.length() > 0) {
        NamedNodeMap attributeMap = nodeToSearch.getAttributes();
        if (attributeMap.getNamedItem(attributeNameSpacedForm.toString()) == null) {
          LOGGER.exiting(CLS,MTHnumberOf,"0");
          return 0;
        }
        LOGGER.exiting(CLS,MTHnumberOf,"1");
        return 1;
      } else {
        // else we found a node
        LOGGER.exiting(CLS,MTHnumberOf,"1");
        return 1;
      }
    }
    // there is a length to the nodeRef string
    Node nodeToSearch = null;
    Node limitNode = null;
    MsgDef messageDefinition = null;
    if (nodeRef.equals("/")) {
      // if this is a message do the search from the document node
      nodeToSearch = document;
    } else if (nodeRef.indexOf("any::") == -1
              && refString.indexOf("any::") == -1) {
      // ok to do a straight reference lookup if neither reference has an any
      nodeToSearch = positionTo(document,nodeRef,api.getNamespaces());
    } else {
      // now we need to do a positionto
      List<String> selectorOrRefList = new ArrayList<String>();
      DynamicInteger dummy = new DynamicInteger(0);
      StringBuilder newRefString = new StringBuilder(nodeRef.substring(1,nodeRef.length()));
      String nodeNS = document.getNamespaceURI();
      Reference.splitReferenceAndConvertToNameSpaced(newRefString.toString(),api.getNamespaces(),nodeNS,selectorOrRefList,dummy,newRefString);
      // the first part of the reference must name the message root
      if (selectorOrRefList.size() != 1 || field.getNameSpacedName().equals(selectorOrRefList.get(0)) == false) {
        Object[] params = { nodeRef };
        LOGGER.logp(Level.SEVERE,CLS,MTHnumberOf,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      }
      Node tempNode = document.getFirstChild();
      if (tempNode == null) {
        LOGGER.exiting(CLS,MTHnumberOf,"0");
        return 0;
      }
      List<Object> returnValues = (List<Object>)erasePositionToReadWrite(api, POSITIONTO, nodeRef, newRefString, field, tempNode, 0, "", null);
      if (returnValues == null) {
        LOGGER.exiting(CLS,MTHnumberOf,"0");
        return 0;
      }
      nodeToSearch = (Node)returnValues.get(0);
      messageDefinition = (MsgDef)returnValues.get(1);
    }
    
    if (nodeToSearch == null) {
      LOGGER.exiting(CLS,MTHnumberOf,"0");
      return 0;
    }
    if (refString.length() == 0) {
      // ok lets count the child nodes
      int size = nodeToSearch.getChildNodes().getLength();
      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.exiting(CLS,MTHnumberOf,Integer.toString(size));
      }
      return size;
    } 
    DynamicInteger occurrence = new DynamicInteger(0);
    // References through an any are counted by definition position, using the definition found by
    // the POSITIONTO above.
    if (refString.indexOf("any::") != -1) {
      findNumberOfOccurrencesForAny(api, nodeRef, nodeToSearch, (Field)messageDefinition, refString, occurrence);
    } else {
      // iterate through the list of children from the node
      findNumberOfOccurrences(api.getNamespaces(), nodeToSearch, refString, occurrence, limitNode);
    }
    if (LOGGER.isLoggable(Level.FINER)) {
      LOGGER.exiting(CLS,MTHnumberOf,Integer.toString(occurrence.iValue));
    }
    return occurrence.iValue;
  }
  
  /**
   * Navigates by name alone, taking occurrence 1 when none is given. An empty reference returns
   * the document. The cache set by setPosition is used as a shortcut and is never updated here.
   * For example, with the cache at "/Msg/a/b", the reference "/Msg/a/b/c" walks only "/c" from b,
   * and "/Msg/a/x" walks "/x" from b's parent.
   */
  private Node positionTo(Node node
                         ,String reference, Namespaces namespaces) throws LocException {
    LOGGER.logp(Level.FINE,CLS,MTHpositionTo,"ENTRY");
    if (reference == null || reference.length() == 0) {
      LOGGER.logp(Level.FINE,CLS,MTHpositionTo,"RETURN");
      return document;
    }
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { getFullNameForNode(node,namespaces),reference };
      LOGGER.entering(CLS,MTHpositionTo,params);
    }
    int startPositionRefLength = positionReference.length();
    if (startPositionRefLength > 0) {
      // The character after the cached prefix must be '/' or the end, so the cache "/Msg/a" is not
      // used for "/Msg/ab".
      if (reference.length() >= startPositionRefLength && reference.substring(0,startPositionRefLength).equals(positionReference)
         && (reference.length() == startPositionRefLength || reference.charAt(startPositionRefLength) == '/')) {
        // whack off the base of the startPosition
        if (startPositionRefLength == reference.length()) {
          LOGGER.logp(Level.FINE,CLS,MTHpositionTo,"RETURN");
          return positionNode;
        }
        reference = reference.substring(startPositionRefLength, reference.length());
        if (positionNode == null) {
          return null;
        }
        node = positionNode;
      } else {
        // lets see if a trimmed version matches
        int positionOfStartSeparator = positionReference.lastIndexOf('/');
        // This shortcut needs a separator after position 0, so a cache holding only the root
        // segment is never trimmed.
        if (positionOfStartSeparator > 0 && reference.length() >= positionOfStartSeparator
           && reference.substring(0,positionOfStartSeparator).equals(positionReference.substring(0,positionOfStartSeparator))
           && (reference.length() == positionOfStartSeparator || reference.charAt(positionOfStartSeparator) == '/')) {
          // so whack off the base and name of the positionNode from the reference
          // and move node to the parent of the existing positionNode
          if (positionNode == null) {
            return null;
          }
          node = positionNode.getParentNode();
          reference = reference.substring(positionOfStartSeparator,reference.length());
          if (reference .length() == 0)  {
            return node;
          }
        }
      }
    }
    List<String> names = new ArrayList<String>();
    DynamicInteger occurrence = new DynamicInteger(0);
    StringBuilder reference1 = new StringBuilder(reference.substring(1, reference.length()));
    while (reference1.length() > 0) {
      if (LOGGER.isLoggable(Level.FINEST)) {
        Object[] params = { reference1.toString(),getFullNameForNode(node, namespaces)};
        LOGGER.logp(Level.FINEST,CLS,MTHpositionTo,"Start of loop remaining={0} node={1}",params);
      }
      String refNS = node.getNamespaceURI();
      Reference.splitReferenceAndConvertToNameSpaced(reference1.toString(),namespaces,refNS,names,occurrence,reference1);
      // Each segment may list several alternative names, and the occurrence counts nodes matching
      // any of them. The split leaves what follows this segment in reference1.
      if (occurrence.iValue == 0)  { occurrence.iValue = 1; }
      // get the child of the node and then work through the siblings looking for the right match
      node = node.getFirstChild();
      if (node == null) {
        LOGGER.logp(Level.FINE,CLS,MTHpositionTo,"RETURN");
        return null;
      }
      // Node node now is the first child and can be used as a starting point
      int occurrenceFound = 0;
      String matchingNodeReference = "";
      // lets walk the list of siblings to see if any of them match
      while (true) {
        boolean matched = false;
        for (int j = 0; j < names.size() && matched == false; j++) {
          if (nodeMatches(node, names.get(j),namespaces)) {
            matched = true;
          }
        }
        if (matched == true) {
          occurrenceFound = occurrenceFound + 1;
        }
        // found the node with the right occurrence so we're done
        if (occurrenceFound == occurrence.iValue) {
          break;
        } else {
          // lets move on to the next sibling
          node = node.getNextSibling();
          if (node == null) {
            LOGGER.logp(Level.FINE,CLS,MTHpositionTo,"RETURN");
            return null;
          }
        }
      }
    }
    if (LOGGER.isLoggable(Level.FINER)) {
      String positionName = null;
      if (node != null) {
        positionName = getFullNameForNode(node,namespaces);
      }
      LOGGER.logp(Level.FINER,CLS,MTHpositionTo,"name={0}",positionName);
    }
    LOGGER.logp(Level.FINE,CLS,MTHpositionTo,"RETURN");
    return node;
  }
  
  /**
   * Text occurrence n is the n-th Data definition in message, counted while mapping each child to
   * its definition. Data definitions skipped between two mapped nodes stand for absent text. For
   * an absent occurrence, WRITE inserts an empty text node before the current child. Past the last
   * child, WRITE appends one whatever the count reached.
   */
  private Node positionToTextOccurrence(MessageEditingAndValidationApi api, Node node
                                       ,String nodeRef,List<MsgDef> message
                                       ,int occurrence, int chosenFunction) throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { nodeRef,Integer.toString(occurrence) };
      LOGGER.entering(CLS,MTHpositionToTextOccurrence,params);
    }
    int occurrenceNumber = 0;
    // work through the child nodes and work out which field of the message each one is,
    // counting the data definitions on the way
    Node foundNode = node.getFirstChild();
    int currentPosition = 0;
    while (foundNode != null) {
      // for each child node of the node being tested map it into the message definition
      int definitionPosition = findDefinitionForNode(api, message, currentPosition, nodeRef, foundNode, 0);
      // now lets scan the skipped definitions for data
      for (int currentDefinitionLoop = currentPosition + 1; currentDefinitionLoop < definitionPosition; currentDefinitionLoop++) {
        if (message.get(currentDefinitionLoop) instanceof Data) {
          occurrenceNumber = occurrenceNumber + 1;
          if (occurrenceNumber == occurrence) {
            if (chosenFunction == WRITE) {
              // lets insert a new text node in front of the current node
              Text text = document.createTextNode("");
              node.insertBefore(text, foundNode);
              LOGGER.exiting(CLS,MTHpositionTo,"text found");
              return text;
            } else {
              LOGGER.exiting(CLS,MTHpositionTo,null);
              return null;
            }
          }
        }
      }
      currentPosition = definitionPosition;
      if (message.get(currentPosition) instanceof Data) {
        occurrenceNumber = occurrenceNumber + 1;
        if (occurrenceNumber == occurrence) {
          LOGGER.exiting(CLS,MTHpositionTo,"text found");
          return foundNode;
        }
      }
      // the node isn't of interest lets move on
      foundNode = foundNode.getNextSibling();
    }
    if (chosenFunction == WRITE) {
      // lets append a new text node to the node
      Text text = document.createTextNode("");
      node.appendChild(text);
      LOGGER.exiting(CLS,MTHpositionTo,"text found");
      return text;
    }
    LOGGER.exiting(CLS,MTHpositionTo,null);
    return null;
  }
  
  /**
   * The definition-guided path is used for "any::" references, and for any '(' that does not
   * directly follow a separator. Other references are read by name navigation. A missing node
   * gives null.
   */
  public String read(MessageEditingAndValidationApi api, String refString, Field field) throws LocException {
    LOGGER.logp(Level.FINE,CLS,MTHread,"ENTRY");
    LOGGER.logp(Level.FINE,CLS,MTHread,"reference={0}",refString);
    // refString must be an absolute reference starting with a separator
    if (refString == null || refString.length() < 3 || refString.charAt(0) != '/') {
      Object[] params = { refString };
      LOGGER.logp(Level.SEVERE,CLS,MTHread,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),refString);
      LOGGER.logp(Level.FINE,CLS,MTHread,"RETURN");
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
    }
    StringBuilder refStringBeforeAt = new StringBuilder();
    DynamicInteger occurrence = new DynamicInteger(0);
    StringBuilder attributeNameSpacedForm = new StringBuilder();
    Reference.splitNodeAndAttributeReference(refString,refStringBeforeAt,occurrence,attributeNameSpacedForm);
    // we have the location for the start we can do the read via positionTo
    boolean anyRef = false;
    int position = 0;
    while (position != -1) {
      // The search starts at index 1, which keeps position - 1 in range.
      position = refString.indexOf('(',position + 1);
      if (position != -1) {
        if (refString.charAt(position - 1) != '/') {
          anyRef = true;
          break;
        }
      }
    }
    if (refString.indexOf("any::") > 0 || anyRef) {
      // in this case we used erasePositionToReadWrite as we need to do checks on the definitions which aren't possible just using positionTo to navigate
      List<String> selectorOrRefList = new ArrayList<String>();
      DynamicInteger dummy = new DynamicInteger(0);
      StringBuilder newRefString = new StringBuilder(refStringBeforeAt.substring(1,refStringBeforeAt.length()));
      String nodeNS = document.getNamespaceURI();
      Reference.splitReferenceAndConvertToNameSpaced(newRefString.toString(),api.getNamespaces(),nodeNS,selectorOrRefList,dummy,newRefString);
      // the first part of the reference must name the message root
      if (selectorOrRefList.size() != 1 || field.getNameSpacedName().equals(selectorOrRefList.get(0)) == false) {
        Object[] params = { refString };
        LOGGER.logp(Level.SEVERE,CLS,MTHread,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        LOGGER.logp(Level.FINE,CLS,MTHread,"RETURN");
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      }
      Node tempNode = document.getFirstChild();
      if (tempNode == null) {
        LOGGER.logp(Level.FINE,CLS,MTHread,"RETURN");
        return null;
      }
      String textReturn = (String)erasePositionToReadWrite(api, READ, refStringBeforeAt.toString(), newRefString, field, tempNode, occurrence.iValue, attributeNameSpacedForm.toString(), null);
      LOGGER.logp(Level.FINE,CLS,MTHread,"RETURN");
      return textReturn;
    }
    String textReturn = readData(api,positionTo(document,refStringBeforeAt.toString(),api.getNamespaces()),occurrence.iValue,attributeNameSpacedForm.toString());
    LOGGER.logp(Level.FINE,CLS,MTHread,"RETURN");
    return textReturn;
  }

  /**
   * For an attribute, returns its value or null. Occurrence 0 returns the node's content as XML
   * without its own tag. n > 0 returns the n-th TEXT_NODE child, counting from 1; CDATA and other
   * nodes are not counted. A null node gives null.
   */
  private String readData(MessageEditingAndValidationApi api, Node node, int textOccurrence, String attributeNameSpacedForm) throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      String nodeName = null;
      if (node != null) {
        nodeName = getFullNameForNode(node,api.getNamespaces());
      }
      Object[] params = { nodeName,Integer.toString(textOccurrence),attributeNameSpacedForm };
      LOGGER.entering(CLS,MTHreadData,params);
    }
    if (node == null) {
      LOGGER.exiting(CLS,MTHreadData,null);
      return null;
    }
    if (attributeNameSpacedForm.length() != 0) {
      NamedNodeMap attributeMap = node.getAttributes();
      if (attributeMap != null) {
        Node attrib = attributeMap.getNamedItem(attributeNameSpacedForm);
        if (attrib != null) {
          String retString = attrib.getNodeValue(); 
          LOGGER.exiting(CLS,MTHreadData,retString);
          return retString;
        }
      }
    } else if (textOccurrence == 0) {
      // The node's own tag is left out, so "<X>abc</X>" reads as "abc".
      String retString = convertNodeToXml(api, node,false);
      LOGGER.exiting(CLS,MTHreadData,retString);
      return retString;
    } else {
      NodeList childNodeList = node.getChildNodes();
      int occurrenceNumber = 0;
      for (int count = 0; count < childNodeList.getLength(); count++) {
        Node tempNode = childNodeList.item(count);
        if (tempNode.getNodeType() == Node.TEXT_NODE) {
          occurrenceNumber = occurrenceNumber + 1;
          if (occurrenceNumber == textOccurrence) {
            String retString = tempNode.getNodeValue();
            LOGGER.exiting(CLS,MTHreadData,retString);
            return retString;
          }
        }
      }
    }
    LOGGER.exiting(CLS,MTHreadData,null);
    return null;
  }

  
  /**
   * When true, erase always takes the definition-guided path, and contentChange notifies the
   * definition after creations and removals.
   */
  public void setAutomaticContentUpdate(boolean setting) {
    fAutomaticContentUpdate = setting;
  }
  
  public void setDocument(Document contents) {
    document = contents;
  }
  
  public Object setPosition(String reference,Namespaces namespaces) throws LocException {
    // The node must be resolved before the reference is stored. Otherwise positionTo would match
    // the new reference against itself and return the old positionNode.
    positionNode = positionTo(document,reference,namespaces);
    positionReference = reference;
    return positionNode;
  }
  
  public void setPosition(String reference,Object position) {
    // An empty reference clears the cache. The assignments below leave the same result.
    if (reference.length() == 0) {
      positionReference = "";
      positionNode = null;
    }
    // The node is stored as given, without resolving reference. position must be a Node or null.
    positionReference = reference;
    if (position == null) {
      positionNode = null;
    } else {
      positionNode = (Node)position;
    }
  }
  
  public void stripComments() {
    stripComments(document);
  }
  
  private void stripComments(Node parent) {
    Node child = parent.getFirstChild();
    while (child != null) {
      // next is taken before removal, because a removed node no longer has a next sibling.
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.COMMENT_NODE) {
        parent.removeChild(child);
      } else {
        stripComments(child);
      }
      child = next;
    }
  }
  
  public void stripWhiteSpace () {
    stripWhiteSpace(document);
  }
  
  /**
   * Whitespace-only text is removed only from nodes that have at least one element child, so a
   * leaf element keeps a blank value. For example, "<a> <b> </b> </a>" loses the spaces around b
   * but keeps b's own space.
   */
  private void stripWhiteSpace (Node parent) {
    Node child = parent.getFirstChild();
    boolean children = false;
    while (child != null && children == false) {
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        children = true;
      }
      child = next;
    }
    if (children == false) {
      return;
    }
    child = parent.getFirstChild();
    while (child != null) {
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE) {
        // trim removes every character up to and including space, so tabs and line breaks also
        // count as blank.
        String value = child.getNodeValue().trim();
        if (value.equals("")) {
          parent.removeChild(child);
        }
      } else {
        stripWhiteSpace(child);
      }  
      child = next;
    } 
  }

  
  /**
   * Writes value at refString, creating the root and any missing elements on the way. A null value
   * is rejected for attributes. For elements, a null value writes nothing at occurrence 0 and
   * writes "" into a text occurrence.
   */
  public void write(MessageEditingAndValidationApi api, String refString, String value, Field field) throws LocException {
    if (LOGGER.isLoggable(Level.FINER)) {
      Object[] params = { refString,value };
      LOGGER.entering(CLS,MTHwrite,params);
    }
    if (refString == null || refString.length() < 3 || refString.charAt(0) != '/') {
      Object[] params = { refString };
      LOGGER.logp(Level.SEVERE,CLS,MTHwrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
    }
    StringBuilder refStringBeforeAt = new StringBuilder();
    StringBuilder attributeNameSpacedForm = new StringBuilder();
    DynamicInteger occurrence = new DynamicInteger(0);
    Reference.splitNodeAndAttributeReference(refString,refStringBeforeAt,occurrence,attributeNameSpacedForm);
    // This check runs before any element is created, so a rejected write leaves the tree
    // unchanged.
    if (attributeNameSpacedForm.length() > 0 && value == null) {
      // we have no value for the attribute can't write a null into it!
      Object[] params = { refString };
      LOGGER.logp(Level.SEVERE,CLS,MTHwrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
    }
    // now we try to break bits off the front of the refString
    List<String> selectorOrRefList = new ArrayList<String>();
    DynamicInteger dummy = new DynamicInteger(0);
    StringBuilder newRefString = new StringBuilder(refStringBeforeAt.substring(1,refStringBeforeAt.length()));
    String nodeNS = document.getNamespaceURI();
    // split the reference and generate namespace ref from the uri expression if possible
    Reference.splitReferenceAndConvertToNameSpaced(newRefString.toString(),api.getNamespaces(),nodeNS,selectorOrRefList,dummy,newRefString);
    // the first part of the reference must name the message root
    if (selectorOrRefList.size() != 1 || field.getNameSpacedName().equals(selectorOrRefList.get(0)) == false) {
      Object[] params = { refString };
      LOGGER.logp(Level.SEVERE,CLS,MTHwrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
      throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
    }
    Node tempNode = document.getFirstChild();
    if (tempNode == null) {
      // the node doesn't exist at the root of the document - ie the message tree is empty
      // so create the root element of the message
      String namespacedForm = field.getNameSpacedName();
      // The field name has the form "\"uri\":name". end is the closing quote and the name starts
      // two characters later. For example, "\"urn:x\":Order" gives end 6, uri "urn:x" and name
      // "Order".
      int end = namespacedForm.indexOf('"',1);
      String uri = namespacedForm.substring(1, end);
      String nameNoPrefix = namespacedForm.substring(end + 2,namespacedForm.length());
      Namespace namespace = api.getNamespaces().getNamespaceDefinitionForNamespace(uri);
      if (namespace == null) {
        Object[] params = { refString };
        LOGGER.logp(Level.SEVERE,CLS,MTHwrite,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(),params);
        throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1,params);
      }
      String prefix = namespace.getMessagePrefix();
      String elementName = "";
      if (prefix.length() == 0) {
        elementName = nameNoPrefix;
      } else {
        elementName = prefix + ':' + nameNoPrefix;
      }
      // The root must be appended before addXmlnsAttribute, which reads the declaration target
      // from document.getFirstChild().
      document.appendChild(document.createElementNS(uri,elementName));
      tempNode = document.getFirstChild();
      // add the namespace declaration to the root element
      addXmlnsAttribute(prefix, uri);
    }
    // perform the write at the relevant node
    erasePositionToReadWrite(api, WRITE, refStringBeforeAt.toString(), newRefString, field, tempNode, occurrence.iValue, attributeNameSpacedForm.toString(), value);
    LOGGER.exiting(CLS,MTHwrite);
    return;
  }
}
