package com.ibm.dni.msgval.parser.xml;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.dom.MessageEditingAndValidationDom;
import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Any;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dnp.nlsutil.LocException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XMLParserForW3CDom extends MessageEditingAndValidationParser {

  private static final String CLS = XMLParserForW3CDom.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLS);
  private static final String MTHexportMessage = "exportMessage";
  private static final String MTHimportMessage = "importMessage";
  private static final String MTHidentifyMessageFromDom = "MTHidentifyMessageFromDom";

  private static final Object docBldrImpMsgSyncObj = new Object();
  private static DocumentBuilder docBldrImpMsg = null;
  private static final Object docBldrExpMsgSyncObj = new Object();
  private static DocumentBuilder docBldrExpMsg = null;

  protected MessageEditingAndValidationUserExits userExits;
  protected boolean beautified; // true = indent the exported XML

  public XMLParserForW3CDom(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits userExits,
      boolean beautified) {
    super(api);
    this.userExits = userExits;
    this.beautified = beautified;
  }

  /**
   * Copies the model tree into targetDoc under xml, flattening NodelessChoice and NodelessSequence
   * wrapper elements so their children land directly in the enclosing element. Only elements,
   * attributes, text and CDATA are copied; other node types are dropped.
   */
  public void convertFromModelToXML(Node model, Node xml, Document targetDoc) throws LocException {

    for (Node node = model.getFirstChild(); node != null; node = node.getNextSibling()) {
      short type = node.getNodeType();

      if (type == Node.ELEMENT_NODE) {
        String lname = node.getLocalName();
        // A prefix match needs at least one character after it, so an element named exactly
        // "NodelessChoice" or "NodelessSequence" is copied like any other element.
        if ((lname.length() > 14) && lname.substring(0, 14).equals("NodelessChoice") ||
            ((lname.length() > 16) && lname.substring(0, 16).equals("NodelessSequence"))) {
          convertFromModelToXML(node, xml, targetDoc);
        } else {
          // The qualified name is used, so the prefix of the model element is kept in the output.
          Node newNode = targetDoc.createElementNS(node.getNamespaceURI(), node.getNodeName());
          NamedNodeMap oldNodeAtrributes = node.getAttributes();
          NamedNodeMap newNodeAtrributes = newNode.getAttributes();
          if (oldNodeAtrributes != null) {
            for (int i = 0; i < oldNodeAtrributes.getLength(); i++) {
              Node oldNodeAtrribute = oldNodeAtrributes.item(i);
              Node newNodeAtrribute = targetDoc.createAttribute(oldNodeAtrribute.getNodeName());
              String value = oldNodeAtrribute.getNodeValue();
              // Attributes with a null value are not copied.
              if (value != null) {
                newNodeAtrribute.setNodeValue(value);
                newNodeAtrributes.setNamedItem(newNodeAtrribute);
              }
            }
          }
          xml.appendChild(newNode);
          convertFromModelToXML(node, newNode, targetDoc);
        }
      } else {
        if (type == Node.TEXT_NODE) {
          xml.appendChild(targetDoc.createTextNode(node.getNodeValue()));
        } else {
          if (type == Node.CDATA_SECTION_NODE) {
            xml.appendChild(targetDoc.createCDATASection(node.getNodeValue()));
          }
        }
      }
    }
  }

  /** convert from xml to the dom model.
   * @param xml xml Node
   * @param msgDef Message Definition
   * @param nodePath x Path
   * @throws LocException if a child node matches no definition
   */
  public void convertFromXMLToModel(Node xml, MsgDef msgDef, String nodePath) throws LocException {
    Node modelNode = xml;
    Node xmlChild = xml.getFirstChild();
    List<MsgDef> msgDefList = msgDef.getChildDefinitions(api, nodePath);
    int msgDefIndex = 0;
    int occur = 0;

    while (xmlChild != null) {
      // msgDefIndex is not reset between siblings, so XML children must follow the order of the
      // child definitions. occur counts consecutive matches of the same definition and restarts at
      // 1 when the index advances.
      MsgDef modelMsgDef = msgDefList.get(msgDefIndex);
      occur++;
      List<Node> nodelessNodes = new ArrayList<Node>();

      // keep looking for the definition which applies for this
      // xml node as we may have processed something with a nodeless
      while (!isDefinitionForNode(modelMsgDef, xmlChild, nodePath, occur, nodelessNodes)) {
        msgDefIndex++;
        occur = 1;
        // Running past the last definition means no definition accepts this child.
        if (msgDefIndex == msgDefList.size()) {
          // format the path and throw exception
          String path = W3CDom.getFullNameForNode(xmlChild, api.getNamespaces());
          Object[] sa = new Object[] {nodePath, path};
          throw new LocException(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, sa);
        }

        modelMsgDef = msgDefList.get(msgDefIndex);
      }

      // An Any keeps its subtree untouched and is not descended into. Definitions that are neither
      // Any nor Field are not descended into either.
      if (!(modelMsgDef instanceof Any)) {
        // if the model def is for an Any, don't need to do anything
        if (modelMsgDef instanceof Field) {
          // The list is non-empty only when a nodeless definition matched. Its single entry is the
          // first sibling not consumed by it, or null when every remaining sibling was consumed.
          if (nodelessNodes.size() > 0) {
            // wrap all xml from xmlChild up to the nodeless parent
            // in a new parent node for the field.
            // the namespace is taken from between the curly brackets
            String fieldTagName = modelMsgDef.getNameSpacedName();
            int index = fieldTagName.lastIndexOf(":");
            // For "{ns}:F" the last colon is at 4, so alias is "ns" and fieldName is "F". This
            // assumes the field name itself has no colon.
            String alias = fieldTagName.substring(1, index - 1);
            String fieldName = fieldTagName.substring(index + 1, fieldTagName.length());
            String parentDOMName = modelNode.getNodeName();
            index = parentDOMName.lastIndexOf(':');
            String extName = null;
            if (index == -1) {
              extName = fieldName;
            } else {
              // The wrapper reuses the parent's prefix, e.g. parent "p:Msg" gives "p:F".
              extName = parentDOMName.substring(0, index + 1) + fieldName;
            }
            // The inserted wrapper makes the model tree mirror the definition tree. Export removes
            // it again by flattening.
            Node newParent = modelNode.getOwnerDocument().createElementNS(alias, extName);
            modelNode.insertBefore(newParent, xmlChild); // make sure in right
            // place
            xmlChild = newParent;
            Node nodelessParent = nodelessNodes.get(0); // get first
            // nodeless parent
            Node orignalNode = newParent.getNextSibling(); // start at model
            // node after
            // new parent
            while (orignalNode != nodelessParent) { // leave nodeless
              // parent behind
              // need to grab next node before removing it
              Node nextNode = orignalNode.getNextSibling();
              // Moving siblings from xmlChild up to, not including, the nodeless parent. When that
              // parent is null, every remaining sibling is moved.
              modelNode.removeChild(orignalNode);
              newParent.appendChild(orignalNode);
              orignalNode = nextNode;
            }
          }

          // dom nodes should be good, pass down to child nodes
          convertFromXMLToModel(xmlChild, modelMsgDef, nodePath + "/" +
              modelMsgDef.buildReference(api, occur));
        }
      }

      // After wrapping, xmlChild is the new wrapper, so the next sibling is the first node the
      // nodeless definition did not consume.
      xmlChild = xmlChild.getNextSibling();
    }
  }

  @Override
  public String exportMessage(String name) throws LocException, ParseException {
    LOGGER.logp(Level.FINE, CLS, MTHexportMessage, "ENTRY");
    String results = null;

    MessageEditingAndValidationDom dom = api.getDom();
    if (!(dom instanceof W3CDom)) {
      Object[] parm = {"Dom must be of type W3CDom"};
      LOGGER.logp(Level.SEVERE, CLS, MTHexportMessage,
          ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parm);
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parm);
    }

    W3CDom w3CDom = (W3CDom) dom;
    Document sourceDoc = w3CDom.getDocument();
    Document targetDoc = null;
    try {
      // Builders are static and shared, so creation and reset happen under the lock.
      synchronized (docBldrExpMsgSyncObj) {
        if (docBldrExpMsg == null) {
          docBldrExpMsg = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } else {
          docBldrExpMsg.reset();
        }
      }
      targetDoc = docBldrExpMsg.newDocument();
    } catch (Exception e) {
      Object[] sa = new Object[] {e.getMessage() != null ? e.getMessage() : e.toString()};
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, sa);
    }

    // Without user exits the source document is written as is, including any nodeless wrappers.
    if (userExits == null) {
      targetDoc = sourceDoc;
    } else {
      Node root = targetDoc;
      convertFromModelToXML(sourceDoc, root, targetDoc);
    }

    // we should have build the dom, output the message
    try {
      // Transform the DOM tree to a XML string
      DOMSource domSource = new DOMSource(targetDoc);

      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.METHOD, "xml");
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      if (beautified) {
        // only add indentation if requested
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Xalan-specific output property, giving 4 spaces per level. It only applies when INDENT
        // is set.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
      }

      ByteArrayOutputStream outStr = new ByteArrayOutputStream();
      StreamResult result = new StreamResult(outStr);
      transformer.transform(domSource, result);
      // The xml output method encodes as UTF-8 by default, so the bytes are decoded the same way.
      results = new String(outStr.toByteArray(), "UTF-8");
    } catch (Exception e) {
      Object[] parm = {e.getMessage()};
      LOGGER.logp(Level.SEVERE, CLS, MTHexportMessage,
          ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parm);
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parm);
    }

    LOGGER.logp(Level.FINER, CLS, MTHexportMessage, "output={0}", results);
    LOGGER.logp(Level.FINE, CLS, MTHexportMessage, "RETURN");
    return results;
  }

  /** Find the message definition, given the DOM.
   * @throws LocException LocException
   */
  protected void identifyMessageFromDom() throws LocException {
    // Obtain dom
    W3CDom dom = (W3CDom) api.getDom();

    // Call user exit to tell them the message that is to be imported
    try {
      Node rootNode = dom.getDocument().getFirstChild();
      // Skips leading non-element nodes. If there is no element, the resulting
      // NullPointerException becomes the ParseException below.
      while (rootNode.getNodeType() != Node.ELEMENT_NODE) {
        rootNode = rootNode.getNextSibling();
      }
      String rootName = rootNode.getNodeName();
      int colonPos = rootName.lastIndexOf(':');
      // Drops any prefix, e.g. "p:Msg" gives "Msg". With no colon, colonPos is -1 and the whole
      // name is kept.
      rootName = rootName.substring(colonPos + 1, rootName.length());
      userExits.setDefinition(rootName);
    } catch (Exception e) {
      LOGGER.logp(Level.SEVERE, CLS, MTHidentifyMessageFromDom,
          ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0.getMessageCode(null).msg());
      throw new ParseException(ValidationMessages.ERROR_MESSAGE_NOT_DETERMINED_0, 0);
    }
  }

  @Override
  public void importMessage(String messageName, String message) throws LocException, ParseException {
    // Get reference to Dom
    MessageEditingAndValidationDom dom = api.getDom();
    if (!(dom instanceof W3CDom)) {
      Object[] parm = {"Dom must be of type W3CDom"};
      LOGGER.logp(Level.SEVERE, CLS, MTHimportMessage,
          ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parm);
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parm);
    }

    W3CDom w3CDom = (W3CDom) dom;

    // make sure the dom is clear
    w3CDom.clear();

    // Parse message
    Document document = null;
    try {
      // Parsing stays inside the lock because a DocumentBuilder is not thread-safe and the
      // instance is shared.
      synchronized (docBldrImpMsgSyncObj) {
        if (docBldrImpMsg == null) {
          DocumentBuilderFactory bldrFctry = DocumentBuilderFactory.newInstance();
          bldrFctry.setValidating(false);
          bldrFctry.setNamespaceAware(true);
          // Xerces feature that builds every node up front instead of expanding nodes lazily.
          bldrFctry.setAttribute("http://apache.org/xml/features/dom/defer-node-expansion",
              Boolean.FALSE);
          // do not resolve external entities or DTDs of the imported message
          bldrFctry.setFeature("http://xml.org/sax/features/external-general-entities", false);
          bldrFctry.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          bldrFctry.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          docBldrImpMsg = bldrFctry.newDocumentBuilder();
        } else {
          docBldrImpMsg.reset();
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(message.getBytes("UTF-8"));
        document = docBldrImpMsg.parse(bais);
      }
    } catch (SAXException e) {
      Object[] parm = {e.getMessage() != null ? e.getMessage() : e.toString()};
      LOGGER.logp(Level.FINE, CLS, MTHimportMessage,
          ValidationMessages.ERROR_XML_PARSE_FAILED_1.getMessageCode(null).msg(), parm);
      throw new ParseException(ValidationMessages.ERROR_XML_PARSE_FAILED_1, parm, 0);
    } catch (Exception e) {
      Object[] parm = {e.getMessage() != null ? e.getMessage() : e.toString()};
      LOGGER.logp(Level.SEVERE, CLS, MTHimportMessage,
          ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parm);
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parm);
    }
    w3CDom.setDocument(document);

    // Comments and whitespace-only text are removed first so that they are never matched against
    // definitions.
    w3CDom.stripComments();
    w3CDom.stripWhiteSpace();

    if (userExits != null) {
      // Must run before api.getDefinition(), because the root definition is chosen by the user
      // exit from the root element name.
      identifyMessageFromDom();
      Node rootNode = document.getFirstChild();
      // get message definition
      Field rootMsgDef = api.getDefinition();

      // convert xml version in dom tree to variable settings
      if (rootNode != null) {
        // The root definition always has occurrence 1.
        String tagName = rootMsgDef.buildReference(api, 1);
        // call recursive procedure to convert xml element values to
        // variable settings
        convertFromXMLToModel(rootNode, rootMsgDef, "/" + tagName);
        String editor = (String) api.getSavedObject("ComIbmDni:editorView");
        // dropped elements are only checked for the formatted editor view
        if (editor != null && editor.equals("FormattedView")) {
          checkForElementsDroppedByEditor(rootNode, rootMsgDef, "/" + tagName);
        }
      }
    }
    LOGGER.exiting(CLS, MTHimportMessage);
  }

  /** is the node def for the passed in node.
   * @param msgDef msgDef
   * @param xmlNode xmlNode
   * @param parentPath parentPath,
   * @param nodeIndex nodeIndex,
   * @param nodelessParents nodelessParents
   * @return true if a match
   * @throws LocException if error thrown as part of this
   */
  boolean isDefinitionForNode(MsgDef msgDef, Node xmlNode, String parentPath, int nodeIndex,
      List<Node> nodelessParents) throws LocException {
    // format the node name with the correct namespace
    String nodeFullMsgName = W3CDom.getFullNameForNode(xmlNode, api.getNamespaces());
    // an any definition matches every node
    if (msgDef instanceof Any) {
      return true;
    }
    // check the msg name before checking nodeless children
    if (msgDef.isDefinitionForNode(nodeFullMsgName, api, parentPath, nodeIndex)) {
      return true;
    }
    String fldTagName = msgDef.getNameSpacedName();
    String fieldName = fldTagName.substring(fldTagName.lastIndexOf(":") + 1, fldTagName.length());
    // indexOf == 0 is a prefix test on the unprefixed field name.
    if (fieldName.indexOf("NodelessSequence") == 0) {
      // nodeless sequence. check nodeless children
      String myPath = parentPath + "/" + msgDef.buildReference(api, nodeIndex);
      // A nodeless sequence consumes consecutive siblings starting at xmlNode, matching its child
      // definitions in order.
      List<MsgDef> msgDefChildren = msgDef.getChildDefinitions(api, myPath);

      Node node = xmlNode;
      int index = 0;
      int childIndex = 0;
      MsgDef childModelDef = msgDefChildren.get(index);
      while (node != null) {
        childIndex++;
        // A fresh list is used per sibling so a nested nodeless match reports only its own
        // stopping point.
        List<Node> nodelessParent = new ArrayList<>();
        // yes child node must be nodeless too
        while (!isDefinitionForNode(childModelDef, node, myPath, childIndex, nodelessParent)) {
          // keep stepping through index
          index++;
          // set index back to 1, knowing we are on the next item and
          // trying to first child
          childIndex = 1;
          // see if we are at the end
          if (index == msgDefChildren.size()) {
            // test first node for nodeless sequence
            if (xmlNode == node) {
              // Even the first node fits no child, so the sequence does not apply.
              return false;
            } else {
              // add nodeless parent to list
              nodelessParents.add(node);
              return true;
            }
          }

          // send next child to isDefinitionForNode()
          childModelDef = msgDefChildren.get(index);
        }
        // node must match childModelDef, test next node or the children of
        // node
        // if there is a nodeless parent, get the first child
        if (nodelessParent.size() != 0) {
          // A nested nodeless match already consumed siblings, so matching resumes at the node
          // where it stopped.
          node = nodelessParent.get(0);
        } else {
          node = node.getNextSibling();
        }
      }
      // hit the end of the xml nodes while matching the
      // nodeless sequence children
      if (xmlNode == node) {
        return false;
      }
      // last node should be added as a nodeless parent
      nodelessParents.add(node);

      return true;
    } else if (fieldName.indexOf("NodelessChoice") == 0) {
      // nodeless choice. check nodeless children
      String myPath = parentPath + "/" + msgDef.buildReference(api, nodeIndex);
      List<MsgDef> msgDefChildren = msgDef.getChildDefinitions(api, myPath);

      Node node = xmlNode;
      int index = 0;
      int childIndex = 1;
      // check if first XML node matches any child
      MsgDef childModelDef = msgDefChildren.get(index);
      List<Node> nodelessParent = new ArrayList<>();
      // Tries each alternative on the first node and stops at the first one that accepts it.
      while (!isDefinitionForNode(childModelDef = msgDefChildren.get(index), node,
          myPath, childIndex, nodelessParent)) {
        index++;
        if (index == msgDefChildren.size()) {
          return false;
        }
      }
      // if there is a nodeless parent, get the first child
      if (nodelessParent.size() != 0) {
        // A nested nodeless alternative is not repeated. Its stopping point is passed on
        // unchanged.
        nodelessParents.add(nodelessParent.get(0));
      } else {
        // The entry holds the first sibling after the current match and is replaced as further
        // siblings match the same alternative.
        nodelessParents.add(node.getNextSibling());
        // test next siblings for the matching model
        node = node.getNextSibling();
        childIndex++;
        while (node != null && isDefinitionForNode(childModelDef, node, myPath, childIndex,
            nodelessParent)) {
          // just keep adding nodes to the list of nodeless nodes. previous
          // nodes will get zapped
          node = node.getNextSibling();
          // Assumes the list was empty on entry, so index 0 is the entry added above. Callers
          // always pass a fresh list.
          nodelessParents.remove(0);
          nodelessParents.add(node);
        }
      }
      return true;
    }
    return false;
  }

}
