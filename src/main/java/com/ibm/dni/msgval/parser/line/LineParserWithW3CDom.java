/*
 * Converts between a flat, tag-delimited message string and a W3C DOM tree, guided by a tree of
 * Field and Data definitions and the per-parser extension data attached to each. Export walks the
 * definition tree and the DOM side by side, appending start tags, padded data and end tags to one
 * buffer, and uses presence rules to decide whether a field with no DOM node still produces tags.
 * Import walks the same definitions against the input, sharing a parse index, a committed index
 * and a stack of pending end tags across recursive calls, and it builds elements and text nodes
 * while removing those judged absent. Subclasses supply message identification, tag text and
 * length finding, and both directions reject any DOM that is not a W3CDom.
 */
package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.dom.MessageEditingAndValidationDom;
import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.DynamicBoolean;
import com.ibm.dni.msgval.general.DynamicInteger;
import com.ibm.dni.msgval.general.Namespace;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Data;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class LineParserWithW3CDom extends MessageEditingAndValidationParser
{
	/**
	 * Used both as the logger name and as the source class in every log record below.
	 */
	private static final String CLS = LineParserWithW3CDom.class.getName();

	private static final Logger LOGGER = Logger.getLogger(CLS);

	/**
	 * Method names passed to logp and entering so that log records show which public or recursive
	 * method wrote them.
	 */
	private static final String MTHimportMessage = "importMessage";
	private static final String MTHexportMessage = "exportMessage";
	private static final String MTHexportMessage_private = "exportMessage_private";
	private static final String MTHimportMessage_private = "importMessage_private";
	/**
	 * Passed to ExtractBy.findLength and to the identify variables and conditions during import,
	 * so subclasses and definitions can reach the user exits.
	 */
	protected MessageEditingAndValidationUserExits userExits;


	public LineParserWithW3CDom(MessageEditingAndValidationApi api_p, MessageEditingAndValidationUserExits userExits_p)
	{
		super(api_p);
		userExits=userExits_p;
	}

	/**
	 * Serialises the whole DOM held by api into one string, starting at the document's first child
	 * with the top definition, an empty parent reference and occurrence 1.
	 */
	public String exportMessage (String parserName) throws LocException, ParseException
	{
		LOGGER.logp(Level.FINE, CLS, MTHexportMessage, "ENTRY");
		MessageEditingAndValidationDom dom = api.getDom();
		if ( !(dom instanceof W3CDom) )
		{
			Object[] parms = {"Dom must be of type W3CDom"};
			LOGGER.logp(Level.SEVERE, CLS, MTHexportMessage, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parms);
			throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parms);
		}
		W3CDom w3cDom = (W3CDom)dom;
		Document document = w3cDom.getDocument();

		StringBuilder buffer = new StringBuilder();
		// At the top level there are no peers and no peer node list, so the peer offset and length
		// start at 0 and the name-occurrence count below stays 1.
		exportMessage(parserName, buffer, api.getDefinition(), document.getFirstChild(), "", 1, true, null, 1, null, new DynamicInteger(0), 0, false);

		String outputString = buffer.toString();
		LOGGER.logp(Level.FINER, CLS, MTHexportMessage, "output={0}", outputString);
		LOGGER.logp(Level.FINE, CLS, MTHexportMessage, "RETURN");
		return outputString;
	}

	/**
	 * Recursive worker for export that appends this definition's output to buffer. peerNodes,
	 * peerNodesOffset and peerNodesLength describe the parent's child nodes. peerNodesOffset is
	 * shared with the caller and is advanced by one for each DOM node consumed here, which lets
	 * the caller skip the same number of siblings. peers and peerOffset locate this definition
	 * among its parent's child definitions, and tagNeeded is true when the next peer is always in
	 * the network.
	 */
	private void exportMessage(String parserName, StringBuilder buffer, MsgDef definition, Node node, String parentReference, int occurrence, boolean concat, List<MsgDef> peers, int peerOffset, NodeList peerNodes, DynamicInteger peerNodesOffset, int peerNodesLength, boolean tagNeeded) throws LocException, ParseException
	{
		if ( LOGGER.isLoggable(Level.FINE) )
		{
			String nodeName = "";
			if ( node != null )
			{
				nodeName = node.getNodeName();
			}
			Object[] parms = {parentReference, nodeName, definition.getNameSpacedName()};
			LOGGER.entering(CLS, MTHexportMessage_private, parms);
		}

		if ( definition instanceof Field )
		{
			if ( LOGGER.isLoggable(Level.FINER) )
			{
				LOGGER.logp(Level.FINEST, CLS, MTHexportMessage_private, "Field definition = {0}", definition.getNameSpacedName());
			}
			Field field = (Field)definition;
			FieldExtension parserData = (FieldExtension)field.getParserDefinition(parserName);
			if ( parserData == null )
			{
				Object[] parms = {"Extension object for Field " + field.getNameSpacedName() + " not found"};
				LOGGER.logp(Level.SEVERE, CLS, MTHexportMessage_private, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parms);
				throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parms);
			}

			// Defaults for an absent node: with no children the child loop below only emits
			// definitions that are required even when absent.
			Node child = null;
			NodeList peerNodes2 = null;
			DynamicInteger peerNodesOffset2 = new DynamicInteger(0);
			int peerNodesLength2 = 0;

			// A present node supplies the children to match, and its child list becomes the peer
			// list for the recursive calls.
			if ( node != null )
			{
				child = node.getFirstChild();
				peerNodes2 = node.getChildNodes();
				peerNodesLength2 = peerNodes2.getLength();
			}
			else
			{
				// With no DOM node the presence rule decides whether this field is skipped
				// entirely or still written as empty tags.
				if ( parserData.presence == FieldExtension.getNotInNetworkIfEmpty() )
				{
					return;
				}
				// Skipped only when every node of the parent has already been consumed, that is
				// when no later sibling node will be written.
				if ( parserData.presence == FieldExtension.getNotInNetworkIfEmptyAndNoHigherSibling() )
				{
					if (peerNodesOffset.iValue == peerNodesLength) return;
				}
				// Occurrences up to the minimum are still written when empty. For example, with
				// min 1, occurrence 1 is emitted but occurrence 2 is not.
				if ( parserData.presence == FieldExtension.getInNetworkWhenMandatoryOrPresent() )
				{
					if ( occurrence > field.getMin() ) return;
				}
			}

			// 1-based index among same-named siblings, counted over the peer nodes already
			// consumed. For example, two earlier siblings with this field's name give index 3.
			int nameOccurance = 1;

			for (int ix = 0; ix < peerNodesOffset.iValue; ix++) {
				Node peerNode = peerNodes.item(ix);
				String name1 = W3CDom.getFullNameForNode(peerNode, api.getNamespaces());
				if (name1.equals(field.getNameSpacedName())) nameOccurance++;
			}
			
			String myReference = parentReference + "/" + field.getPrefixedName(api.getNamespaces()) + "[" + nameOccurance + "]";
			// Marks this node as consumed so the caller's skip loop and later index counts move
			// past it. An absent node consumes nothing.
			if ( node != null ) peerNodesOffset.iValue++;
			LOGGER.logp(Level.FINEST, CLS, MTHexportMessage_private, "my reference = {0}", myReference);

			// Tags are computed in export mode (append false) with no input bytes or position.
			String startTag = getTag(api, parserData.iStartTagExitNumber, parserData.startTagExitControlData, myReference, false, "", 0);
			String endTag = getTag(api, parserData.iEndTagExitNumber, parserData.endTagExitControlData, myReference, false, "", 0);

			// When beforeFirstOccurrenceOnly is set, only occurrence 1 gets a start tag.
			if ( !parserData.beforeFirstOccurrenceOnly || occurrence == 1 )
			{
				if ( startTag.length() > 0 )
				{
					buffer.append(startTag);
					LOGGER.logp(Level.FINEST, CLS, MTHexportMessage_private, "Adding start tag = {0}", startTag);
				}
			}

			// Child definitions are resolved against this node's indexed reference, so they may
			// depend on the data already present in the message.
			List<MsgDef> defChildList = field.getChildDefinitions(api, myReference);
			int k = 0;
			for (; k < defChildList.size(); k++)
			{
				// Becomes the tagNeeded argument of the child call, which forces a sibling-only
				// end tag when the following peer is always written.
				boolean peerNodesAlwaysPresent = false;
				if ( k + 1 < defChildList.size() )
				{
					MsgDef peerDefinition = defChildList.get(k+1);
					if ( peerDefinition instanceof Field )
					{
						FieldExtension nextPeerParserData =  (FieldExtension)((Field)peerDefinition).getParserDefinition(parserName);
						if ( nextPeerParserData.presence == FieldExtension.getAlwaysInNetwork() )
						{
							peerNodesAlwaysPresent = true;
						}
					}
				}
				MsgDef oneDefinition = defChildList.get(k);
				boolean oneDefinitionIsChoice = false;
				if ( oneDefinition instanceof Field )
				{
					oneDefinitionIsChoice = ((Field)oneDefinition).isContentTypeChoice();
				}

				// i is the occurrence number passed to the child. Each matched DOM child is one
				// more occurrence of the same definition.
				int i = 1;
				while ( true )
				{
					boolean matches = false;
					if ( child != null )
					{
						String childReference = W3CDom.getFullNameForNode(child, api.getNamespaces());
						// A Data definition matches any text node, while Field definitions are
						// matched by name through isDefinitionForNode.
						if ( oneDefinition instanceof Data )
						{
							if ( child.getNodeType() == Node.TEXT_NODE )
							{
								matches = true;
							}
						}
						else if ( oneDefinition.isDefinitionForNode(childReference, api, myReference, i) )
						{
							matches = true;
						}
						else if ( oneDefinition.isDefinitionForNode(childReference, api, myReference, 1) )
						{
							// A node that matches only as occurrence 1 is still accepted when its
							// definition holds nothing but one Data child.
							List<MsgDef> firstChild = oneDefinition.getChildDefinitions(api, myReference + "/" + childReference);
							if ( firstChild.size() == 1 && firstChild.get(0) instanceof Data )
							{
								matches = true;
							}
						}
					}
					if ( !matches ) break;

					// Records the consumed count before the call so that the nodes the child
					// consumed can be stepped over afterwards.
					int marker = peerNodesOffset2.iValue;
					exportMessage(parserName, buffer, oneDefinition, child, myReference, i, true, defChildList, k, peerNodes2, peerNodesOffset2, peerNodesLength2, peerNodesAlwaysPresent);

					// skip the DOM nodes consumed by the recursive call
					while ( marker < peerNodesOffset2.iValue )
					{
						marker++;
						child = child.getNextSibling();
					}
					i++;
				}
				// For a choice, the first alternative that matched ends the loop, and clearing
				// child keeps the unexpected-child check below from firing.
				if ( field.isContentTypeChoice() && i > 1 )
				{
					child = null;
					break;
				}
				// When no DOM node matched a non-choice definition, it is visited once with a null
				// node so that its presence rule can still emit empty tags.
				if ( !oneDefinitionIsChoice && i == 1 )
				{
					exportMessage(parserName, buffer, oneDefinition, null, myReference, 1, true, defChildList, k, peerNodes2, peerNodesOffset2, peerNodesLength2, peerNodesAlwaysPresent);
				}
			} 

			// Any DOM child that no definition matched is a parse error reported against this
			// field's reference.
			if ( child != null )
			{
				Object[] parms = {myReference, child.getNodeName()};
				LOGGER.logp(Level.FINE, CLS, MTHexportMessage_private, ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2.getMessageCode(null).msg(), parms);
				throw new ParseException(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, parms, 0);
			}

			if ( endTag.length() > 0 )
			{
				{
					boolean sendEndTag = false;
					// When presentWhenNextSiblingsAbsent is positive, the end tag depends on which
					// later siblings exist rather than on endTagIsSiblingOnly.
					if ( parserData.presentWhenNextSiblingsAbsent > 0 )
					{
						// All parent nodes are consumed, so the end tag is written only if some
						// later peer definition is a Field that is always in the network.
						if ( peerNodesOffset.iValue == peerNodesLength )
						{
							boolean peerNodeExists = false;
							for(int i = peerOffset + 1; i < peers.size(); i++)
							{
								MsgDef peer = peers.get(i);
								if ( peer instanceof Field )
								{
									FieldExtension peerData =  (FieldExtension)((Field)peer).getParserDefinition(parserName);
									peerNodeExists = peerNodeExists || peerData.presence == FieldExtension.getAlwaysInNetwork();
								}
							}
							if ( peerNodeExists )
							{
								sendEndTag = true;
							}
						}
						else
						{
							// Nodes remain, so the end tag is written unless one of the next
							// presentWhenNextSiblingsAbsent peer definitions has an instance under
							// the parent. For example, with the value 2, peers at peerOffset+1 and
							// peerOffset+2 are checked.
							if ( peerNodesOffset.iValue < peerNodesLength )
							{
								sendEndTag = true;
								for(int i = 1; i <= parserData.presentWhenNextSiblingsAbsent && peerOffset + i < peers.size() && sendEndTag; i++)
								{
									MsgDef peer = peers.get(peerOffset + i);
									String siblingRef = peer.buildReference(api, 0);
									if ( api.numberOf(siblingRef, parentReference) > 0 )
									{
										sendEndTag = false;
									}
								}
							}
						}
					} else {
						// A sibling-only end tag is written only when it separates this field from
						// something that follows: either a forced next peer or remaining parent
						// nodes.
						if ( !parserData.endTagIsSiblingOnly || tagNeeded || peerNodesOffset.iValue < peerNodesLength )
						{
							sendEndTag = true;
						}
					}
					if ( sendEndTag )
					{
						buffer.append(endTag);
						LOGGER.logp(Level.FINEST, CLS, MTHexportMessage_private, "Adding end tag = {0}", endTag);
					}
				}
			}
		}
		else
		{
			LOGGER.logp(Level.FINEST, CLS, MTHexportMessage_private, "Data definition");
			Data data = (Data)definition;
			DataExtension parserData = (DataExtension)data.getParserDefinition(parserName);
			if ( parserData == null )
			{
				Object[] parms = {"Extension object for Data not found"};
				LOGGER.logp(Level.SEVERE, CLS, MTHexportMessage_private, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parms);
				throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parms);
			}
			// An absent Data node pads an empty string, so fixed-length data can still produce
			// output.
			String myData = "";
			if ( node != null )
			{
				// Consumes this text node in the parent's peer count.
				peerNodesOffset.iValue++;
				myData = node.getNodeValue();
			}
			// Only the first extraction rule is used to format the value on export.
			String buildData = parserData.extractBy.get(0).pad(api, parentReference, myData);
			if ( buildData.length() > 0 )
			{
				buffer.append(buildData);
				LOGGER.logp(Level.FINEST, CLS, MTHexportMessage_private, "Adding data = {0}", buildData);
			}
		}
		LOGGER.exiting(CLS, MTHexportMessage_private);
	}

	public abstract void identifyMessage(String parserName_p, String bytes_p) throws LocException, ParseException;

	/**
	 * Parses bytes into the DOM held by api. The whole input must be consumed, otherwise a
	 * ParseException reports the stop position together with up to 24 following characters.
	 */
	public void importMessage (String parserName, String bytes) throws LocException, ParseException
	{
		LOGGER.logp(Level.FINE, CLS, MTHimportMessage, "ENTRY");

		MessageEditingAndValidationDom dom = api.getDom();
		if ( !(dom instanceof W3CDom) )
		{
			Object[] parms = {"Dom must be of type W3CDom"};
			LOGGER.logp(Level.SEVERE, CLS, MTHimportMessage, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parms);
			throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parms);
		}

		// Runs after the DOM type check and before any parsing, with the same parser name and
		// input.
		identifyMessage(parserName, bytes);

		W3CDom w3cDom = (W3CDom)dom;
		// parseIndex is the current read position, and parseIndexCommitted is the position the
		// parse falls back to after a field's children. Both are shared by every recursive call.
		DynamicInteger parseIndex = new DynamicInteger(0);
		DynamicInteger peerNodesOffset = new DynamicInteger(0);
		DynamicInteger parseIndexCommitted = new DynamicInteger(0);
		DynamicBoolean present = new DynamicBoolean(false);
		DynamicBoolean endTagIsSibling = new DynamicBoolean(false);

		// Stack of end tags for the fields now open. The innermost is added last, and Data
		// extraction stops at the nearest of them.
		ArrayList<String> endTagList = new ArrayList<String>();
		Document document = w3cDom.getDocument();
		// The top definition is its own single peer, so peerNodesOffset 0 refers to it.
		List<MsgDef> peers = new ArrayList<MsgDef>();
		peers.add(api.getDefinition());

		importMessage(parserName, w3cDom, bytes, api.getDefinition(), document, document, "", true, parseIndex, peers, peerNodesOffset, parseIndexCommitted, present, endTagIsSibling, endTagList);

		// A mismatch here means the definitions stopped matching before the end of the input.
		if ( parseIndex.iValue != bytes.length() )
		{
			int length = bytes.length() - parseIndex.iValue;
			if ( length > 24 ) length = 24;
			String extract = "";
			if ( length > 0 ) extract = bytes.substring(parseIndex.iValue, parseIndex.iValue + length);
			Object[] parms = {Integer.toString(parseIndex.iValue), extract};
			LOGGER.logp(Level.FINE, CLS, MTHimportMessage, ValidationMessages.ERROR_NO_MATCHING_DEFINITION_2.getMessageCode(null).msg(), parms);
			LOGGER.logp(Level.FINE, CLS, MTHimportMessage, "RETURN");
			throw new ParseException(ValidationMessages.ERROR_NO_MATCHING_DEFINITION_2, parms, parseIndex.iValue);
		}

		Node topNode = document.getFirstChild();
		if ( topNode != null )
		{
			// The dropped-elements check runs only when the saved editor view is exactly
			// FormattedView.
			String view = (String)api.getSavedObject("ComIbmDni:editorView");
			if ( view != null && view.equals("FormattedView") )
			{
				Field topDef = api.getDefinition();
				checkForElementsDroppedByEditor(topNode, topDef, "/" + topDef.buildReference(api, 1));
			}
		}

		LOGGER.logp(Level.FINE, CLS, MTHimportMessage, "RETURN");	
	}

	/**
	 * Recursive worker for import. It appends nodes for msgDefinition_p under parentDomNode and
	 * advances parseIndex. present tells the caller that something was parsed. endTagIsSibling
	 * tells the caller to stop reading siblings because a sibling-only end tag was missing.
	 * peerNodesOffset starts at this definition's index in peers, and adding to it makes the
	 * caller skip that many following definitions.
	 */
	private void importMessage(String parserName_p, W3CDom dom, String bytes_p, MsgDef msgDefinition_p, Document p_document, Node parentDomNode, String parentReference, boolean allChildren, DynamicInteger parseIndex, List<MsgDef> peers, DynamicInteger peerNodesOffset, DynamicInteger parseIndexCommitted, DynamicBoolean present, DynamicBoolean endTagIsSibling, List<String> endTagList) throws LocException, ParseException
	{
		if ( LOGGER.isLoggable(Level.FINEST) )
		{
			Object[] parms = {Integer.toString(parseIndex.iValue), parentReference, parentDomNode.getNodeName(), msgDefinition_p.getNameSpacedName()};
			LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "position={0}, parentReference={1}, nodeName={2}, definitionName={3}", parms);
		}
		if ( !(msgDefinition_p instanceof Field) )
		{
			if ( LOGGER.isLoggable(Level.FINER) )
			{
				LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Data definition");
			}
			Data data = (Data)msgDefinition_p;
			DataExtension parserData = (DataExtension)data.getParserDefinition(parserName_p);
			if ( parserData == null )
			{
				Object[] parms = {"Extension object for Data not found"};
				LOGGER.logp(Level.SEVERE, CLS, MTHimportMessage_private, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parms);
				throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parms);
			}
			// nearest pending end tag limits the data
			int length = -1;
			for(int ix1 = 0; ix1 < endTagList.size(); ix1++)
			{
				int offset = bytes_p.indexOf(endTagList.get(ix1), parseIndex.iValue);
				// length is an absolute offset, not a count. For example, with bytes "AB|CD",
				// parseIndex 0 and "|" pending, it becomes 2, and it stays -1 if no pending tag
				// occurs.
				if ( offset >= 0 && (length == -1 || offset < length) ) length = offset;
			}
			boolean parsed = false;
			for(int ix2 = 0; ix2 < parserData.extractBy.size(); ix2++)
			{
				ExtractBy extractBy = parserData.extractBy.get(ix2);
				// Each rule is tried in order. A negative result means the rule does not apply, so
				// the next rule is tried.
				int dataLength = extractBy.findLength(api, userExits, this, bytes_p, parseIndex.iValue, length);
				// A zero length stops the search with nothing parsed, so no text node is created
				// and present is left unchanged.
				if ( dataLength == 0 ) break;
				if ( dataLength >= 0 )
				{
					String newNodeValue = bytes_p.substring(parseIndex.iValue, parseIndex.iValue + dataLength);
					parsed = true;
					present.fValue = true;
					// Data is committed immediately, so a later rollback to parseIndexCommitted
					// will not give it back.
					parseIndex.iValue = parseIndex.iValue + dataLength;
					parseIndexCommitted.iValue = parseIndex.iValue;
					if ( newNodeValue.length() > 0 )
					{
						newNodeValue = extractBy.strip(newNodeValue);
						// An existing text node under the parent is overwritten instead of adding
						// a second one, and the method returns at once.
						NodeList children = parentDomNode.getChildNodes();
						for(int ix = 0; ix < children.getLength(); ix++)
						{
							Node child = children.item(ix);
							if ( child.getNodeType() == Node.TEXT_NODE )
							{
								child.setNodeValue(newNodeValue);
								return;
							}
						}
						if ( newNodeValue.length() > 0 )
						{
							Node textNode = p_document.createTextNode(newNodeValue);
							parentDomNode.appendChild(textNode);
						}
						if ( LOGGER.isLoggable(Level.FINEST) )
						{
							Object[] parms = {parentDomNode.getNodeName(), newNodeValue};
							LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Node = {0} append text node with data = \"{1}\"", parms);
						}
					}
					break; 
				}
			}
			if ( !parsed )
			{
				return;
			}
		}
		else
		{
			Field field = (Field)msgDefinition_p;
			FieldExtension parserData = (FieldExtension)field.getParserDefinition(parserName_p);
			if ( parserData == null )
			{
				Object[] parms = {"Extension object for Field " + field.getNameSpacedName() + " not found"};
				LOGGER.logp(Level.SEVERE, CLS, MTHimportMessage_private, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), parms);
				throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, parms);
			}
			
			// Reference without an index, used only for the child lookup below. It is rebuilt with
			// an index for each occurrence.
			String myReference = parentReference + "/" + field.getPrefixedName(api.getNamespaces());
			int max = field.getMax();
			if ( max > 1 )
			{
				int numberIdentifyConditions = parserData.identifyConditions.size();
				if ( numberIdentifyConditions > 0 )
				{
					// A repeating field with identify conditions whose only content is Data is
					// given a limit of 32767 occurrences. The loop then ends when identification
					// fails or no input is consumed.
					List<MsgDef> childDefinitions = field.getChildDefinitions(api, myReference, bytes_p, parseIndex.iValue);
					if ( childDefinitions.size() == 1 && childDefinitions.get(0) instanceof Data)
					{
						max = 32767;
					}
				}
			}

			for(int occurrence = 1; occurrence <= max; occurrence++)
			{
				// Compared at the end of the occurrence to detect that nothing was read.
				int atStartParseIndex = parseIndex.iValue;

				// Index of this occurrence among same-named elements already under the parent,
				// built in the same "namespace":local form as getNameSpacedName. For example, one
				// existing sibling gives [2].
				int nameOccurance = 1;
				NodeList children = parentDomNode.getChildNodes();
				
				for(int ix1 = 0; ix1 < children.getLength(); ix1++)
				{
					Node child = children.item(ix1);
					String localName1 = child.getLocalName();
					String namespace1 = child.getNamespaceURI();
					if ( namespace1 == null ) namespace1 = "";
					String name1 = '"' + namespace1 + "\":" + localName1;
					if (name1.equals(field.getNameSpacedName())) nameOccurance++;
				}
				
				myReference = parentReference + "/" + field.getPrefixedName(api.getNamespaces()) + "[" + nameOccurance + "]";

				// Tags are computed in import mode with the current input position, so they may
				// depend on the bytes being read.
				String startTag = getTag(api, parserData.iStartTagExitNumber, parserData.startTagExitControlData, myReference, true, bytes_p, parseIndex.iValue);
				String endTag = getTag(api, parserData.iEndTagExitNumber, parserData.endTagExitControlData, myReference, true, bytes_p, parseIndex.iValue);

				// present2 records whether this occurrence showed any evidence of being in the
				// input. Without it, the element is removed below.
				DynamicBoolean present2 = new DynamicBoolean(false);
				// Optional fields, and mandatory-or-present fields past their minimum, must first
				// pass their identify expression. A failure ends this field with no node added.
				if ( parserData.presence == FieldExtension.getNotInNetworkIfEmpty() || parserData.presence == FieldExtension.getNotInNetworkIfEmptyAndNoHigherSibling() || ( parserData.presence == FieldExtension.getInNetworkWhenMandatoryOrPresent() && occurrence > field.getMin() ) )
				{
					Hashtable<String, PassedVariable> variables = new Hashtable< String, PassedVariable>();
					if ( parserData.identifyVariables != null )
					{
						parserData.identifyVariables.getPassedVariables(variables, api, userExits, parentReference);
					}
					Hashtable<String, Result> results = new Hashtable< String, Result>();
					parserData.identifyConditions.getResults(results, api, userExits, parentReference, parentReference, variables, bytes_p, parseIndex.iValue);
					boolean ok = parserData.identifyExpression.evaluate(results, new ArrayList<Result>());
					if ( ! ok )
					{
						LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Field not present");
						return;
					}
					else
					{
						if ( results.size() > 0 )
						{
							// A successful identification counts as presence only when no start
							// tag will be matched for this occurrence.
							if ( startTag.length() == 0 || ( parserData.beforeFirstOccurrenceOnly && occurrence > 1 ) )
							{
								present2.fValue = true;
							}
						}
					}
				}

				// The start tag is matched only where export would have written it.
				if ( !parserData.beforeFirstOccurrenceOnly || occurrence == 1 )
				{
					if ( startTag.length() > 0 )
					{
						// Guards the substring against reading past the end of the input.
						if ( bytes_p.length() >= parseIndex.iValue + startTag.length() )
						{
							if ( startTag.equals(bytes_p.substring(parseIndex.iValue, parseIndex.iValue + startTag.length())) )
							{
								// For an always-present field, finding its start tag is not
								// counted as evidence, because the element is kept anyway.
								if ( parserData.presence != FieldExtension.getAlwaysInNetwork() )
								{
									present2.fValue = true;
								}
								parseIndex.iValue = parseIndex.iValue + startTag.length();
							}
							else
							{
								// A missing start tag is an error when the field has identify
								// conditions, even if they passed. Otherwise the field is simply
								// absent.
								if ( parserData.identifyConditions.size() > 0 )
								{
									int length = bytes_p.length() - parseIndex.iValue;
									if ( length > 24 ) length = 24;
									String extract = "";
									if ( length > 0 ) extract = bytes_p.substring(parseIndex.iValue, parseIndex.iValue + length);
									Object[] parms = {Integer.toString(parseIndex.iValue), myReference, extract};
										LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, ValidationMessages.ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3.getMessageCode(null).msg(), parms);
										throw new ParseException(ValidationMessages.ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3, parms, parseIndex.iValue);
								}
								else
								{
									LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Field not present");
									return;
								}
							}
						}
						else
						{
							if ( parserData.identifyConditions.size() > 0 )
							{
								int length = bytes_p.length() - parseIndex.iValue;
								if ( length > 24 ) length = 24;
								String extract = "";
								if ( length > 0 ) extract = bytes_p.substring(parseIndex.iValue, parseIndex.iValue + length);
								Object[] parms = {Integer.toString(parseIndex.iValue), myReference, extract};
								LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, ValidationMessages.ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3.getMessageCode(null).msg(), parms);
								throw new ParseException(ValidationMessages.ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3, parms, parseIndex.iValue);
							}
							else
							{
								LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Field not present");
								return;
							}
						}
					}
				}
				// The start tag is committed here, so bytes the children do not commit fall back
				// to this point.
				parseIndexCommitted.iValue = parseIndex.iValue;
				// Data inside this field stops at this end tag until it is popped after the
				// children.
				if ( endTag.length() > 0 ) endTagList.add(endTag);

					DynamicBoolean allChildrenFound = new DynamicBoolean(false);
					// Keeps the text after the last ':' of the namespaced name, then adds the
					// message prefix from the namespace table when one is set.
					String localName = field.getNameSpacedName();
					localName = localName.substring(localName.lastIndexOf(':') + 1, localName.length());
					String namespace = field.getNameSpace();

					Namespace prefixEntry = api.getNamespaces().getNamespaceDefinitionForNamespace(namespace);
					String prefix = prefixEntry.getMessagePrefix();

					if ( prefix.length() > 0 )
					{
						localName = prefix + ":" + localName;
					}

					// The element is added before its children are parsed, so the children can
					// append to it. It is removed again below if it proves absent.
					Node domNode = p_document.createElementNS(namespace, localName);

					parentDomNode.appendChild(domNode);

					NamedNodeMap map = domNode.getAttributes();
					// The root element declares every namespace flagged for the document node, but
					// only when the root itself has a non-empty namespace.
					if (parentDomNode == p_document) {
						if ( namespace.length() > 0 ) {
							List<Namespace> namespaces = api.getNamespaces().getNamespaces();
							for (int i = 0; i < namespaces.size(); i++) {
								Namespace namespaceEntry = namespaces.get(i);
								if (namespaceEntry.isNamespaceAttributeWrittenToDocumentNode()) {
									String messagePrefix = namespaceEntry.getMessagePrefix();
									String fullName;
									if (messagePrefix.equals("")) {
										fullName = "xmlns";
									} else {
										fullName = "xmlns:" + messagePrefix;
									}
									Node attr = p_document.createAttribute(fullName);
									attr.setNodeValue(namespaceEntry.getNamespace());
									map.setNamedItem(attr);
								}
							}
						}
					} else if (!namespace.equals(parentDomNode.getNamespaceURI())
						&& !prefixEntry.isNamespaceAttributeWrittenToDocumentNode()) {

						// A child element whose namespace differs from its parent's and is not
						// declared on the root gets its own xmlns declaration.
						String fullName;
						String messagePrefix = prefixEntry.getMessagePrefix();
						if (messagePrefix.equals("")) {
							fullName = "xmlns";
						} else {
							fullName = "xmlns:" + messagePrefix;
						}
						Node attr = p_document.createAttribute(fullName);
						attr.setNodeValue(prefixEntry.getNamespace());
						map.setNamedItem(attr);
					}

					if ( LOGGER.isLoggable(Level.FINEST) )
					{
						Object[] parms = {parentDomNode.getNodeName(), domNode.getNodeName()};
						LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Node = {0} append child = {1}", parms);
					}

					// Child definitions may depend on the input at the current position.
					List<MsgDef> childDefinitions = field.getChildDefinitions(api, myReference, bytes_p, parseIndex.iValue);

					int childIndex = 0;

					// Stops early when a child reports, through allChildrenFound, that its
					// sibling-only end tag was missing.
					while ( childIndex < childDefinitions.size() && !allChildrenFound.fValue )
					{
						DynamicBoolean lastParsed = new DynamicBoolean(false);
						// Each child gets a fresh offset starting at its own index. Reading it
						// back below lets an end tag that stands for absent siblings skip those
						// definitions.
						DynamicInteger childOffset = new DynamicInteger(childIndex);
						importMessage(parserName_p, dom, bytes_p, childDefinitions.get(childIndex), p_document, domNode, myReference, true, parseIndex, childDefinitions, childOffset, parseIndexCommitted, lastParsed, allChildrenFound, endTagList);
						// the child may have consumed following sibling definitions
						childIndex = childOffset.iValue;
						// Any parsed child makes this field present. In a choice, only the first
						// parsed alternative is read.
						if ( lastParsed.fValue )
						{
							present2.fValue = true;
							if ( field.isContentTypeChoice() )
							{
								break;
							}
						}
						childIndex++;
					}

					if ( endTag.length() > 0 )
					{
						// Pops this field's own end tag, which is the last one pushed because
						// children pop theirs before returning.
						endTagList.remove(endTagList.size() - 1);
					}
					// Bytes a child read without committing, such as a sibling-only end tag after
					// the last child, are given back before this field's own end tag is checked.
					parseIndex.iValue = parseIndexCommitted.iValue;
					// An always-present field whose end tag is next in the input counts as present
					// even with no content.
					if ( parserData.presence == FieldExtension.getAlwaysInNetwork() )
					{
						if ( endTag.length() > 0 )
						{
							if ( bytes_p.length() >= parseIndex.iValue + endTag.length() && endTag.equals(bytes_p.substring(parseIndex.iValue, parseIndex.iValue + endTag.length()))  )
							{
								present2.fValue = true;
							}
						}
					}

					// An element with no evidence is removed. Optional fields then end, while
					// always-present fields carry on with no element so their end tag is still
					// consumed.
					if ( !present2.fValue )
					{
						if ( LOGGER.isLoggable(Level.FINEST) )
						{
							Object[] parms = {parentDomNode.getNodeName(), domNode.getNodeName()};
							LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Node = {0} removing child = {1}", parms);
						}
						parentDomNode.removeChild(domNode);
						domNode = null;
						if ( parserData.presence != FieldExtension.getAlwaysInNetwork() )
						{
							return;
						}
					}

					// This field is reported to the caller as present even when its element was
					// removed, because it is always in the network.
					present.fValue = true;
					if ( endTag.length() > 0 )
					{
						// A matched end tag is consumed. It is committed only when it is not
						// sibling-only, so a sibling-only tag can be rolled back by the parent.
						if ( bytes_p.length() >= parseIndex.iValue + endTag.length()  && endTag.equals(bytes_p.substring(parseIndex.iValue, parseIndex.iValue + endTag.length())) )
						{
							parseIndex.iValue = parseIndex.iValue + endTag.length();
							if ( !parserData.endTagIsSiblingOnly )
							{
								parseIndexCommitted.iValue = parseIndex.iValue;
							}
							// Skips the number of following sibling definitions this end tag
							// stands in for.
							peerNodesOffset.iValue += parserData.presentWhenNextSiblingsAbsent;
						}
						else
						{
							// A missing end tag is tolerated when it can stand for absent
							// siblings.
							if ( parserData.presentWhenNextSiblingsAbsent == 0 )
							{
								// A missing sibling-only end tag ends this occurrence and tells
								// the caller to stop reading further children.
								if ( parserData.endTagIsSiblingOnly )
								{
									endTagIsSibling.fValue = true;
									return;
								}
								else
								{
									int length = bytes_p.length() - parseIndex.iValue;
									if ( length > 24 ) length = 24;
									String extract = "";
									if ( length > 0 ) extract = bytes_p.substring(parseIndex.iValue, parseIndex.iValue + length);
									Object[] parms = {Integer.toString(parseIndex.iValue), myReference, extract};
									LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, ValidationMessages.ERROR_END_OF_FIELD_SEPARATOR_NOT_FOUND_3.getMessageCode(null).msg(), parms);
									throw new ParseException(ValidationMessages.ERROR_END_OF_FIELD_SEPARATOR_NOT_FOUND_3, parms, parseIndex.iValue);
								}
							}
						}
					}

					// No bytes consumed ends the occurrence loop, so a repeating field that reads
					// nothing cannot run through all max occurrences.
					if ( atStartParseIndex == parseIndex.iValue )
					{
						if ( domNode != null )
						{
							// The empty element is kept when the previous peer has a sibling-only
							// end tag, and removed otherwise.
							if ( isPreviousEndTagSiblingOnly(parserName_p, peers, peerNodesOffset.iValue) )
							{
							}
							else
							{
								if ( LOGGER.isLoggable(Level.FINEST) )
								{
									Object[] parms = {parentDomNode.getNodeName(), domNode.getNodeName()};
									LOGGER.logp(Level.FINEST, CLS, MTHimportMessage_private, "Node = {0} removing child = {1}", parms);
								}
								parentDomNode.removeChild(domNode);
							}
						}
						return;
					}

					if ( domNode != null )
					{
						// An element with no content and no tags left no trace in the input, so it
						// is dropped while the occurrence loop continues.
						if ( !domNode.hasChildNodes() && startTag.length() == 0 && endTag.length() == 0 )
						{
							parentDomNode.removeChild(domNode);
						}
					}

					if ( field.getMax() == 1 ) break;

			}
		}
	}

	/**
	 * Implemented by subclasses. Takes an exit number, control data, the input and start and end
	 * positions, and returns a length.
	 */
	public abstract int findLength(int exitNumber, String controlData, String bytes, int startPosition, int endPosition) throws LocException;

	/**
	 * Implemented by subclasses. Export calls it with append false, empty bytes and position 0,
	 * while import passes true with the input and the current parse position.
	 */
	public abstract String getTag(MessageEditingAndValidationApi api, int exitNumber, String controlData, String reference, boolean append, String bytes, int position) throws LocException;

	/**
	 * Returns true only when the definition just before peerNodesOffset in peers is a Field with a
	 * non-empty end-tag control data and endTagIsSiblingOnly set. Offset 0 has no previous peer
	 * and gives false.
	 */
	private boolean isPreviousEndTagSiblingOnly (String parserName_p, List<MsgDef> peers, int peerNodesOffset)
	{
		if ( peerNodesOffset == 0 ) return false;
		MsgDef previous = peers.get(peerNodesOffset - 1);
		if ( previous instanceof Field )
		{
			FieldExtension previousData = (FieldExtension)((Field)previous).getParserDefinition(parserName_p);
			if ( previousData.endTagExitControlData.length() > 0 )
			{
				if ( previousData.endTagIsSiblingOnly )
				{
					return true;
				}
			}
		}
		return false;
	}
}
