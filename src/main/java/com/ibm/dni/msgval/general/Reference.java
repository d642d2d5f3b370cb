package com.ibm.dni.msgval.general;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.controls.Panel;
import com.ibm.dni.msgval.controls.TextArea;
import com.ibm.dni.msgval.dom.MessageEditingAndValidationDom;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class performs functions on field references.
 * <br>
 * A reference is a path of node names separated by "/", e.g. "/MyPrefix:MySection[1]/MyPrefix:MyField1".
 * A node name can be preceded by an axis (e.g. "child::", "attribute::") and followed by an index in brackets.
 * Alternative names can be listed as "(name1|name2)".
 * <br>
 * Parent ("/..") and ancestor ("/ancestor::") steps are removed by removeAncestorAndParentFromReference.
 */
public class Reference
{
	/**
	 * Class and method names below are passed to logp as the source class and method of each
	 * logged error.
	 */
	static private final String CLS = Reference.class.getName();
	static private final Logger LOGGER = Logger.getLogger(CLS);
	static private final String MTHsplitNodeAndAttributeReference = "splitNodeAndAttributeReference";
	static private final String MTHfindDisplayReference = "findDisplayReference";
	static private final String MTHremoveAncestorAndParentFromReference = "removeAncestorAndParentFromReference";
	
	/**
	 * Adds a prefix to each node name of the reference that has none.
	 * The prefix used is the last prefix found earlier in the reference.
	 * @param prefixedReference the reference to update
	 * @return the reference with prefixes on all node names
	 * @throws LocException if a node name has no prefix and no earlier prefix exists
	 */
	public static String addDefaultPrefixesToAPrefixedReference(String prefixedReference) throws LocException {
		
		// Every failure inside, including index errors from a malformed step, surfaces as
		// ERROR_INVALID_REFERENCE_1 with the whole reference as argument.
		try {
			//Example: /a:MySection/MyField1 becomes /a:MySection/a:MyField1
			StringBuilder prefixedReferenceStringBuffer = new StringBuilder(prefixedReference);
			// Holds the prefix of the most recent prefixed name. It carries across steps and
			// across alternatives, so in "/a:S/b:T/U" the step U becomes b:U.
			StringBuilder basePrefix = new StringBuilder();
						
			// Without any "/" the index is -1, so the whole string is handled as one final step.
			int startOfRef = prefixedReferenceStringBuffer.indexOf("/");
			int nextSlash = startOfRef;
			
			while (true) {
				int  slash = nextSlash;
				
				nextSlash = prefixedReferenceStringBuffer.indexOf("/",  slash + 1);
				
				// Text after the last "/" is the final step. A reference ending in "/" gives an
				// empty step, which fails in addDefaultPrefix.
				if (nextSlash == -1 ) {
					//Last, a final .. is left as it is
					if (prefixedReferenceStringBuffer.substring(slash + 1).equals("..")) {
						break;
					}
					String lastRefName = addDefaultPrefix(prefixedReferenceStringBuffer.substring(slash + 1, prefixedReferenceStringBuffer.length()), basePrefix);
					prefixedReferenceStringBuffer.replace(slash + 1,  prefixedReferenceStringBuffer.length(), lastRefName);
					break;
				}
				
				//Handle the ..
				if ((slash + 3 == nextSlash) &&
					(prefixedReferenceStringBuffer.substring(slash + 1, slash + 3)).equals("..") ) {
						// A ".." step is left unchanged and does not alter basePrefix.
						continue;
					}
				
				String refName = addDefaultPrefix(prefixedReferenceStringBuffer.substring(slash + 1, nextSlash), basePrefix);
				prefixedReferenceStringBuffer.replace(slash + 1, nextSlash, refName);
				// The replacement can be longer than the old step, so nextSlash is recomputed on
				// the new text. For example, step "F" at index 5 replaced by "a:F" moves the next
				// "/" from 6 to 8.
				nextSlash = slash + 1 + refName.length();
			}
			
			return prefixedReferenceStringBuffer.toString();
		} catch (Exception e) {
			Object[] args = {prefixedReference};
			
			throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
		}
	}
	
	//The string is a single step of the reference and does not have a "/"
	private static String addDefaultPrefix(String refName, StringBuilder basePrefix) throws Exception {
		// Rewrites one step as axis, then name or parenthesised alternatives, then the text after
		// the name. An empty step, or an axis with nothing after it, throws from charAt.
		String remainingRef;
		StringBuilder newRef = new StringBuilder();
		int axisIndex = refName.indexOf("::");
		int prefixPoint = axisIndex;
		
		if (prefixPoint != -1) {
			//Leave the axis in place
			//Attribute and any axes are returned unchanged
			if ((refName.indexOf("attribute::") != -1) ||
				(refName.indexOf("any::") != -1) ) {
				return refName;	
			}
			// The axis including "::" is copied, and the name is read from just after it.
			newRef.append(refName.substring(0, prefixPoint + 2));
			prefixPoint = prefixPoint + 2;
		} else {
			prefixPoint = 0;
		}

		// Each alternative in "(x|y)" is prefixed on its own, so "(a:X|Y)" becomes "(a:X|a:Y)". A
		// list without ")" throws from substring.
		if (refName.charAt(prefixPoint) == '(') {
			newRef.append('(');
			int ref = prefixPoint + 1;
			while (true) {
				int nextRef = refName.indexOf('|', ref);
				
				if (nextRef == -1) {
					nextRef = refName.indexOf(')', ref);
					newRef.append(addDefaultPrefixToPart(refName.substring(ref, nextRef), basePrefix));
					newRef.append(')');
					prefixPoint = nextRef + 1;
					break;
				} else {
					newRef.append(addDefaultPrefixToPart(refName.substring(ref, nextRef), basePrefix));
					newRef.append('|');
					ref = nextRef + 1;
				}
			}
		} else {
			// Outside a list, the name runs to the first "[" or to the end of the step.
			int nextRef = refName.indexOf('[', prefixPoint);
			
			if (nextRef == -1) {
				nextRef = refName.length();
			}
			newRef.append(addDefaultPrefixToPart(refName.substring(prefixPoint, nextRef), basePrefix));
			prefixPoint = nextRef;
		}
		remainingRef = refName;
		// prefixPoint is on the first character after the name. The text from there is copied only
		// when at least two characters follow the name, e.g. "[2]" after "a:F".
		prefixPoint = prefixPoint + 1;
		if (prefixPoint < remainingRef.length()) {
			newRef.append(refName.substring(prefixPoint - 1, remainingRef.length()));
		}
		return newRef.toString();
	}
	
	/**
	 * Adds basePrefix to an unprefixed name, or records the prefix of a prefixed name for later
	 * steps.
	 */
	private static String addDefaultPrefixToPart(String refName, StringBuilder basePrefix) throws Exception {
		int colon = refName.indexOf(':');
		
		if (colon == -1) {
			//Special handling for #text, these nodes dont have prefixes
			if (refName.length() >= 5) {
				if ((refName.substring(0, 5)).equals("#text")) {
					return refName;
				}
			}
			// An unprefixed name before any prefixed one cannot be completed. The empty Exception
			// becomes a LocException in the public caller.
			if (basePrefix.length() == 0) {
				throw new Exception("");
			}
			return basePrefix.toString() + ":" + refName;
		} else {
			// The prefix is everything before the first ":" and replaces any earlier one.
			basePrefix.delete(0, basePrefix.length());
			basePrefix.append(refName.substring(0, colon));
		}
		return refName;
	}
		
	
	/**
	 * Builds the name that is valid from the array of names  e.g.
	 * alist {MyTagname, pump, rod} would be "(MyTagname|pump|rod)"
	 * @param aList the names
	 * @return the single name, or the names in parentheses separated by "|"
	 */
	public static String buildNameFromList(List<String> aList) {
		
		// An empty list gives "", and a single name is returned without parentheses.
		String name;
		
		name = "";
		
		if (aList.size() > 1) {
			name = "(";
		}
		
		for (int ref = 0; ref < aList.size(); ref++) {
			if (ref > 0) {
				name += "|";
			}
			name += aList.get(ref);
		}
		
		if (aList.size() > 1) {
			name += ")";
		}
		
		return name;
	}  
	
	
	/**
	 * This replaces the namespaces with the appropriate prefixes
	 * @param namespacedName name with namespaces in quotes
	 */
	public static String convertNamespacedNameToPrefixedName(String namespacedName, Namespaces namespaces) throws LocException {
		
		StringBuilder tempStringBuffer = new StringBuilder(namespacedName);
		
		// Each quoted namespace, quotes included, is replaced by its prefix. "\"ns1\":F" becomes
		// "a:F" when ns1 has prefix a. The search restarts at the beginning after every
		// replacement.
		int strPoint = tempStringBuffer.indexOf("\"");
		
		while (strPoint != -1) {
			// Each opening quote needs a closing one; otherwise endOfNamespace is -1 and substring
			// throws.
			int endOfNamespace = tempStringBuffer.indexOf("\"", strPoint + 1);
			Namespace namespaceDefinition = namespaces.getNamespaceDefinitionForNamespace(tempStringBuffer.substring(strPoint + 1, endOfNamespace));
			
			if (namespaceDefinition == null) {
				Object[] args = {"Namespace not found for field " + namespacedName};

				throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, args);
			}
			
			tempStringBuffer.replace(strPoint,  endOfNamespace + 1, namespaceDefinition.getPrefix());
			strPoint = tempStringBuffer.indexOf("\"");
		}
		
		return tempStringBuffer.toString();
	}
	
	/**
	 * This replaces the prefix with the appropriate namespace.
	 * @param prefixedReference name with an optional prefix
	 */	
	public static String convertPrefixedNameToNamespacedName(String prefixedReference, Namespaces namespaces, String defaultNamespace) throws LocException {
		
		// Only the first ":" separates prefix from name.
		int colon = prefixedReference.indexOf(':');
		
		// A name without prefix gets the default namespace, or an empty quoted namespace when none
		// is given.
		if (colon == -1) {
			if (defaultNamespace == null || defaultNamespace.length() == 0) {
				return "\"\":" + prefixedReference;
			}
			return "\"" + defaultNamespace + "\":" + prefixedReference;
		}
		
		Namespace namespaceDefinition = namespaces.getNamespaceDefinitionForPrefix(prefixedReference.substring(0, colon));
			
		if (namespaceDefinition == null) {
			Object[] args = {prefixedReference};

			throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
		}
		
		// The substring keeps the colon, so "a:F" with prefix a bound to ns1 gives "\"ns1\":F".
		return "\"" + namespaceDefinition.getNamespace() + "\"" + prefixedReference.substring(colon, prefixedReference.length());
	}
	
	/**
	 * Returns the reference that is displayable for a reference.
	 * Outside the formatted view the /#text part and what follows it is removed.
	 */
	public static String findDisplayReference(MessageEditingAndValidationApi message,
			MessageEditingAndValidationUserExits messageEditingAndValidationUserExits,
			MessageEditingAndValidationDom messageDom, 
			String reference) throws LocException {
		
		
		// Every failure, including LocExceptions from the search, is logged and rethrown as
		// ERROR_PROGRAMMING_ERROR_1.
		try {
			Field rootDefinition = message.getDefinition();
			
			// Default prefixes are added first, because the step comparisons below are made on
			// prefixed text.
			String refToProcess = addDefaultPrefixesToAPrefixedReference(reference);
			
			List<MsgDef> currentDefinitions = new ArrayList<MsgDef>();
			
			// The search starts with the root definition as the only candidate for the first step.
			currentDefinitions.add(rootDefinition);
			
			String path = findDisplayReference(message, messageEditingAndValidationUserExits, messageDom, 
					currentDefinitions, 0, "", refToProcess, 0, "");
		
			String editingView = (String)message.getSavedObject("ComIbmDni:editorView");
			// The formatted view shows #text nodes, so the path is returned whole there.
			if (editingView != null && editingView.equals("FormattedView")) {
				return path;
			}
			
			try {
				//If the path contains /#text strip it off
				int position = path.indexOf("/#text");
				
				// Elsewhere the path is cut at the first "/#text".
				if (position == -1 ) {
					return path;
				}
				return path.substring(0,  position);
			} catch (Exception e) {
				
			}
			
			return null;
		} catch (Exception e) {
			Object[] args = {"Error reference is not displayable " + reference};
			
			LOGGER.logp(Level.SEVERE, CLS, MTHfindDisplayReference, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), args);

			throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, args);
		}
	}
	
	/**
	 * Returns the reference for the starting position that is displayable, searching the definitions step by step.
	 * @param currentDefinitions definitions to search
	 * @param currentDefinitionsIndex index of the definition of the parent
	 * @param parentReference reference already resolved, empty at the start
	 */
	private static String findDisplayReference(MessageEditingAndValidationApi message,
			MessageEditingAndValidationUserExits messageEditingAndValidationUserExits,
			MessageEditingAndValidationDom messageDom, 
			List<MsgDef> currentDefinitions, int currentDefinitionsIndex, String parentReference, String reference, int nodeIndex, String attributeName) throws LocException {
		
		String root = "";
		String nonPrefixedRemainingReference; //Does not include prefix, but can include axis
		
		// The remaining reference is what follows parentReference and its "/". At the root it is
		// the whole reference without the leading "/", taken before the reference is normalised
		// below.
		if (reference.length() > parentReference.length()) {
			nonPrefixedRemainingReference = reference.substring(parentReference.length() + 1, reference.length());		
		} else {
			nonPrefixedRemainingReference = "";
		}
		
		if (parentReference.length() == 0) {
			//Split off the #text index and the attribute
			StringBuilder nodeAndAxis = new StringBuilder();
			DynamicInteger currentNodeIndex = new DynamicInteger(0);
			StringBuilder currentAttribute = new StringBuilder();
			
			// At the root the #text index and attribute are split off once. They are then passed
			// unchanged through every recursive call.
			splitNodeAndAttributeReference(reference, nodeAndAxis, currentNodeIndex, currentAttribute);
			nodeIndex = currentNodeIndex.iValue;
			attributeName = currentAttribute.toString();
			root = nodeAndAxis.toString();
			
			// Parent and ancestor steps are resolved before indexes are added, so
			// "/a:S/a:F/../a:G" is searched as "/a:S[1]/a:G[1]".
			reference = removeAncestorAndParentFromReference(root);
			
			// Add [1] to each step that doesn't end with an index
			boolean done = false;
			// Starting the search at index 1 skips the leading "/". An empty reference fails here
			// on charAt(-1).
			int slash = 0;
			
			while (done == false) {
				slash = reference.indexOf('/', slash + 1);
				if (slash == -1) {
					slash = reference.length();
					done = true;
				}
				if (reference.charAt(slash - 1) != ']') {
					// After an insertion the same "/" is found again three places later. It then
					// passes the check, because "]" now precedes it.
					reference = reference.substring(0, slash) + "[1]" + reference.substring(slash, reference.length());
				}
			}
		} else {
			final MsgDef currentDefinition = currentDefinitions.get(currentDefinitionsIndex);
			boolean ignoreChildrenDefinitions = false;
			
			// The length test needs at least one character after the 11-character axis. A
			// preceding:: or following:: step consults no panel and keeps the current definition
			// list.
			if (nonPrefixedRemainingReference.length() > 11) {
				if ((nonPrefixedRemainingReference.substring(0, 11).equals("preceding::")) ||
						(nonPrefixedRemainingReference.substring(0, 11).equals("following::"))) {
					ignoreChildrenDefinitions = true;
				}
			}
			
			Panel panel = null;
			
			if ((currentDefinition instanceof Field) && (ignoreChildrenDefinitions == false)) {
				panel = ((Field)currentDefinition).getPanel(message, parentReference);
			}
			
			if (panel != null) {
				List<?> textAreas = panel.getContents();
				
				//Make sure that if the node index is not coded assume 1st
				int targetNodeIndex = nodeIndex;
				
				// With neither a #text index nor an attribute, the first #text of the node is
				// meant.
				if ((targetNodeIndex == 0) && (attributeName.length() == 0)) {
					targetNodeIndex = 1;
				}
				for (int index = 0; index < textAreas.size(); index++) {
					if (textAreas.get(index) instanceof TextArea) {
						TextArea textArea = (TextArea)textAreas.get(index);
						
						if (textArea.getNameSpacedName().length() == 0) {
							//A text area without a name can't be matched, so just return the parent here
							return parentReference; 
						}
						
						//Split the node name, index, attribute,
						String refOfNode = textArea.getPrefixedName(message);
						StringBuilder node = new StringBuilder();
						DynamicInteger backRefIndex = new DynamicInteger(0);
						StringBuilder backRefAttributeName = new StringBuilder();
						splitNodeAndAttributeReference(refOfNode, node, backRefIndex, backRefAttributeName);
						// A text area matches only when its own #text index and attribute equal
						// those split from the reference.
						if ((targetNodeIndex == backRefIndex.iValue) && (attributeName.equals(backRefAttributeName.toString()))) {
							
							//The field is a match
							//Now determine if the nonPrefixedRemainingReference come from this node, if so refOfNode is correct
							//e.g. nonPrefixedRemainingReference is "MyTag" and refOfNodeWithAxisButNoPrefix is "child::MyTag
							
							String nodeWithAxisButNoPrefixReference = node.toString();
						
							if (nodeWithAxisButNoPrefixReference.length() > 0) {
								// The text area's node path gets default prefixes in the context
								// of the parent. The parent part is then cut off so the result
								// compares with the remaining reference.
								String prefixedReference = addDefaultPrefixesToAPrefixedReference(parentReference + "/" + nodeWithAxisButNoPrefixReference);
					
								nodeWithAxisButNoPrefixReference = prefixedReference.substring(parentReference.length() + 1, prefixedReference.length());
							}

							String strippedReference = nonPrefixedRemainingReference;
							//Strip the [] and index from the node and nonPrefixedRemainingReference if
							//the []'s match.
							int bracketPos = nodeWithAxisButNoPrefixReference.indexOf("[]");
							
							if ((bracketPos != -1) &&
								(strippedReference.length() >= bracketPos + 2) &&
								((strippedReference.substring(0,  bracketPos)).equals(nodeWithAxisButNoPrefixReference.substring(0, bracketPos)))) {
								
								int rightBracket = strippedReference.indexOf(']', bracketPos);
								strippedReference = strippedReference.substring(0, bracketPos + 1) + strippedReference.substring(rightBracket, strippedReference.length());
							}
							
							// When the remaining reference ends at a step boundary of a longer
							// text area path, the rest of that path is appended. The text area
							// then also matches a reference to a node its path passes through.
							if (strippedReference.length() < nodeWithAxisButNoPrefixReference.length()) {
								if (nodeWithAxisButNoPrefixReference.charAt(strippedReference.length()) == '/') {
									strippedReference = strippedReference + nodeWithAxisButNoPrefixReference.substring(strippedReference.length(),  nodeWithAxisButNoPrefixReference.length());
								}
							}

							if (nodeWithAxisButNoPrefixReference.equals(strippedReference)) {
								//This field has a match with the remaining reference from parent ref,
								//Fill an empty index "[]" in the node name with 1
								
								if (bracketPos != -1) {
									refOfNode = refOfNode.substring(0, bracketPos + 1) + "1" + refOfNode.substring(bracketPos + 1, refOfNode.length());
								}
								// The result uses the text area's own name converted to prefixes,
								// not the text of the reference.
								return parentReference + "/" + Reference.convertNamespacedNameToPrefixedName(refOfNode,  message.getNamespaces());
							}
						}
					}
				}
	
				// Reaching the panel's field itself, with no #text index or attribute, means the
				// field is the target.
				if (nonPrefixedRemainingReference.length() == 0) {
					if ((nodeIndex == 0) && (attributeName.length() == 0)) {
						//This is the parent we're looking for.
						return parentReference;
					}
				}
				// Without a matching text area, the search continues into the child definitions
				// only if the panel renders its children and no attribute is wanted.
				if (((Field)currentDefinition).isRenderOfPanelAndChildrenRequired() && (attributeName.length() == 0)) {
					//The children of the panel are rendered, continue with the child definitions
				} else {
					Object[] args = {"Error reference is not displayable " + reference};
				
					LOGGER.logp(Level.SEVERE, CLS, MTHfindDisplayReference, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), args);

					throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, args);
				}
			}
			
			// An exhausted remaining reference ends the search at the parent.
			if (nonPrefixedRemainingReference.length() == 0) {
				//This is the parent we're looking for.
				return parentReference;
			}
					
			//A preceding or following reference uses the parent definitions
			if (ignoreChildrenDefinitions == false) {
				// Otherwise currentDefinitions keeps the list holding the current definition, so
				// preceding:: and following:: steps are matched among its siblings.
				currentDefinitions = ((Field)currentDefinition).getChildDefinitions(message, parentReference);
			}
		}
	
		//We have the array of possible child definitions, search for the next reference in the array.
		
		List<String> namespacedNames = new ArrayList<String>();
		DynamicInteger indexFromReference = new DynamicInteger(0);
		
		// Only the first step of the remaining reference is parsed: its alternative names in
		// namespaced form, and its index.
		splitReferenceAndConvertToNameSpaced(nonPrefixedRemainingReference, message.getNamespaces(), "", namespacedNames, indexFromReference, new StringBuilder());
		
		// A step without an index means the first occurrence.
		if (indexFromReference.iValue == 0) {
			indexFromReference.iValue = 1;
		}
		
		int searchingDefinitionsIndex = 0;
		
		while ((searchingDefinitionsIndex >= 0) && (searchingDefinitionsIndex < currentDefinitions.size())) {
			MsgDef searchingDefinition = currentDefinitions.get(searchingDefinitionsIndex);
			boolean match = false;
			
			for (int searchingNamespacedNamesIndex = 0; (searchingNamespacedNamesIndex < namespacedNames.size()) && (match == false); searchingNamespacedNamesIndex++) {
				// A definition matches when it accepts one of the names at this index. It also
				// matches when it has the same namespaced name and a max above 1, whatever the
				// index. The first match in list order is used.
				if (searchingDefinition.isDefinitionForNode((namespacedNames.get(searchingNamespacedNamesIndex)), message, parentReference, indexFromReference.iValue)
						|| (searchingDefinition.getNameSpacedName().equals(namespacedNames.get(searchingNamespacedNamesIndex)) && searchingDefinition.getMax() > 1)) {
					match = true;
				}
			}
			if (match == true) {
				return findDisplayReferenceForChild(message, 
						messageEditingAndValidationUserExits,
						messageDom, 
						parentReference, reference, nodeIndex, attributeName, 
						currentDefinitions, searchingDefinitionsIndex, searchingDefinition, nonPrefixedRemainingReference, namespacedNames, indexFromReference);
			}
		
			searchingDefinitionsIndex++;
		}
		
		//The reference could not be found as a child
		Object[] args = {"Error reference is not displayable " + reference};
		
		// This is not logged here; the public findDisplayReference logs it.
		throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, args);
	}
	
	/**
	 * Resolves the matched step and recurses with the matched node as the new parent.
	 */
	private static String findDisplayReferenceForChild(MessageEditingAndValidationApi message,
			MessageEditingAndValidationUserExits messageEditingAndValidationUserExits,
			MessageEditingAndValidationDom messageDom, 
			String parentReference, String reference, int nodeIndex, String attributeName,
			List<MsgDef> currentDefinitions, int currentDefinitionsIndex, MsgDef searchingDefinition,
			String nonPrefixedRemainingReference, List<String> namespacedNames, DynamicInteger indexFromReference) throws LocException {
		
		//This is a match for the next field in the reference if the following string doesn't come from the original reference
		String referenceOfAbsoluteNodeUsingAnyIndexValue = reference;
		
		// The search starts after the "/" joining the parent and this step, and finds the end of
		// this step or of the reference.
		int nextSlashPos = referenceOfAbsoluteNodeUsingAnyIndexValue.indexOf('/', parentReference.length() + 2);
		
		if (nextSlashPos == -1) {
			nextSlashPos = referenceOfAbsoluteNodeUsingAnyIndexValue.length();
		}
		String nameOfNodeInReference = referenceOfAbsoluteNodeUsingAnyIndexValue.substring(0, nextSlashPos);
		
		String nodeNameOfDefinition = searchingDefinition.getRelativeReference(message, parentReference);
		
		// The step rebuilt from the definition, e.g. parent + "/a:F[2]" for index 2.
		String referenceOfAbsoluteNodeUsingDomIndex = parentReference + "/" + nodeNameOfDefinition + "[" + Integer.toString(indexFromReference.iValue) + "]";
		
		String processingReference;
		
		// A reference that already names this step the same way is kept. Otherwise, e.g. for a
		// list "(a:X|a:F)[2]", the step is replaced by the definition's name and the later steps
		// are kept. Either way processingReference starts with
		// referenceOfAbsoluteNodeUsingDomIndex, which the recursive call relies on.
		if (nameOfNodeInReference.equals(referenceOfAbsoluteNodeUsingDomIndex)) {
			processingReference = referenceOfAbsoluteNodeUsingAnyIndexValue;
		} else {
			//Build the reference from the definition's name and the index
			processingReference = referenceOfAbsoluteNodeUsingDomIndex;
			
			//Append the remaining
			if (nonPrefixedRemainingReference.indexOf('/') != -1) {
				processingReference = processingReference + nonPrefixedRemainingReference.substring(nonPrefixedRemainingReference.indexOf('/'), nonPrefixedRemainingReference.length());
			}
		}
		
		
		
		// Text after this step and its "/", or empty when this step is the last.
		String unprocessedReference = "";
		if (processingReference.length() > referenceOfAbsoluteNodeUsingDomIndex.length()) {
			unprocessedReference = processingReference.substring(referenceOfAbsoluteNodeUsingDomIndex.length() + 1, processingReference.length());
		}
		
		
		//Handle a field that is a content type choice and there isn't any remaining after the selection list must return that field
		if (((nodeIndex == 0) && (attributeName.length() == 0)) &&
			(searchingDefinition instanceof Field) &&
			(((Field)searchingDefinition).isContentTypeChoice() == true) &&
			(((Field)searchingDefinition).getSelectors().size() > 0) &&
			(unprocessedReference.length() == 0)) {
				// A content type choice with selectors is the target when nothing follows it and
				// no #text index or attribute is asked for.
				return processingReference;
		}
		
		//Handle a field that is a content type choice and there isn't any remaining reference (or the remaining has no further step)
		//to a field in the choices selection list must return that field
		if (((nodeIndex == 0) && (attributeName.length() == 0)) &&
			(searchingDefinition instanceof Field) &&
			(((Field)searchingDefinition).isContentTypeChoice() == true) &&
			(((Field)searchingDefinition).getSelectors().size() > 0) &&
			((unprocessedReference.length() == 0) || 
			((unprocessedReference.indexOf('/')) == -1))) {
				// The same holds when a single step follows, so that step is not searched.
				return processingReference;
			}
		
		
		// The list and index passed identify the matched definition, which the recursive call uses
		// as the definition of the new parent.
		return findDisplayReference(message, messageEditingAndValidationUserExits, messageDom, 
				currentDefinitions, currentDefinitionsIndex,
				referenceOfAbsoluteNodeUsingDomIndex, processingReference, nodeIndex, attributeName);
	}
	
	/**
	 * Remove parent ("/..") and ancestor ("/ancestor::") steps from a reference.
	 * @param reference an absolute reference
	 * @return the reference without parent and ancestor steps
	 * @throws LocException if the reference is invalid
	 */
	public static String removeAncestorAndParentFromReference(String reference) throws LocException {
		
		// An empty reference is returned as is; any other must start with "/".
		if (reference.length() == 0) {
			return reference;
		}
		
		if (reference.indexOf("/") != 0) {
			Object[] args = {reference};
		
			LOGGER.logp(Level.SEVERE, CLS, MTHremoveAncestorAndParentFromReference,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);

			throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
		}
		
		final String searchFor = "/..";
		
		//First remove all of the ../
		StringBuilder resultsStringBuilder = new StringBuilder(reference);
		
		// ".." steps are removed before ancestor steps, so ancestor lookups see only real steps.
		// Each pass restarts at the first "/..", so "/a:S/a:F/a:G/../.." reduces to "/a:S" one
		// pair at a time.
		int searchforPointer = resultsStringBuilder.indexOf(searchFor);
		
		while (searchforPointer != -1) {
			int previousSlashIndex = resultsStringBuilder.lastIndexOf("/", searchforPointer - 1);
			
			// The parent of the first step cannot be taken. In "/a:S/.." the previous "/" is at 0,
			// so the reference is rejected.
			if (previousSlashIndex <= 1) {
				//Invalid reference, require "/Node/.."
				//Assumes /.. is not OK
				Object[] args = {reference};
				
				LOGGER.logp(Level.SEVERE, CLS, MTHremoveAncestorAndParentFromReference,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);

				throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
			}
			//Remove "ParentName/.." which is from the "/ParentName/.." the searchForPtr+3 is one past the ".." portion
			resultsStringBuilder.replace(previousSlashIndex, searchforPointer + 3, "");
			searchforPointer = resultsStringBuilder.indexOf(searchFor);
		}
		
		//Remove /ancestor::SearchForValue and the steps after the matching ancestor
		
		final String searchForAncestor = "/ancestor::";
		searchforPointer = resultsStringBuilder.indexOf(searchForAncestor);
		
		while (searchforPointer != -1) {
			// Finds the end of the ancestor step. Starting three places in skips its own "/".
			int nextSlashIndex = resultsStringBuilder.indexOf("/", searchforPointer + 3);
	
			if (nextSlashIndex == -1) {
				nextSlashIndex = resultsStringBuilder.length();
			}
			
			// 11 is the length of "/ancestor::".
			String searchForValue = resultsStringBuilder.substring(searchforPointer + 11, nextSlashIndex);
			
			if (searchForValue.length() == 0) {
				Object[] args = {reference};
				
				LOGGER.logp(Level.SEVERE, CLS, MTHremoveAncestorAndParentFromReference,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);

				throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
			}
			
			int previousSlashIndex;
			
			// A name without prefix matches any prefix: the last ":name" before the step is found,
			// then the "/" before it. A prefixed name is looked up as "/prefix:name".
			if (searchForValue.indexOf(':') == -1) {
				previousSlashIndex = resultsStringBuilder.lastIndexOf("/", resultsStringBuilder.lastIndexOf(':' + searchForValue, searchforPointer));
			} else {
				previousSlashIndex = resultsStringBuilder.lastIndexOf("/" + searchForValue, searchforPointer);
			}
			
			int largest = previousSlashIndex;
			
			// The same name after child::, preceding::, following:: or self:: also counts, and the
			// closest occurrence before the ancestor step wins.
			previousSlashIndex = resultsStringBuilder.lastIndexOf("/child::" + searchForValue, searchforPointer);
			if (previousSlashIndex > largest) {
				largest = previousSlashIndex;
			}
			previousSlashIndex = resultsStringBuilder.lastIndexOf("/preceding::" + searchForValue, searchforPointer);
			if (previousSlashIndex > largest) {
				largest = previousSlashIndex;
			}
			previousSlashIndex = resultsStringBuilder.lastIndexOf("/following::" + searchForValue, searchforPointer);
			if (previousSlashIndex > largest) {
				largest = previousSlashIndex;
			}
			previousSlashIndex = resultsStringBuilder.lastIndexOf("/self::" + searchForValue, searchforPointer);
			if (previousSlashIndex > largest) {
				largest = previousSlashIndex;
			}
			
			// No earlier step with that name rejects the reference.
			if (largest == -1) {
				//Invalid reference
				Object[] args = {reference};
				
				LOGGER.logp(Level.SEVERE, CLS, MTHremoveAncestorAndParentFromReference,ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);

				throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
			}
	
			// The cut starts at the "/" after the matched step, so the ancestor keeps its own
			// index. "/a:S[1]/a:F/ancestor::a:S/a:G" becomes "/a:S[1]/a:G".
			previousSlashIndex = resultsStringBuilder.indexOf("/", largest + 1);
			
			//Remove /ancestor::SearchForValue and the steps after the matching ancestor
			resultsStringBuilder.replace(previousSlashIndex,  nextSlashIndex, "");
			searchforPointer = resultsStringBuilder.indexOf(searchForAncestor);
		}
		
		return resultsStringBuilder.toString();
	}
	
	/**
	 * Removes the prefixes of all known namespaces that follow a "/" in the argument.
	 * @param argument the reference to update
	 * @return the reference without the prefixes
	 */
	public static String removePrefixFromArgument(String argument, Namespaces namespaces) {
		StringBuilder updatedRef = new StringBuilder(argument);
		
		List<?> namespaceList = namespaces.getNamespaces();
		
		for (int index = 0; index < namespaceList.size(); index++) {
			
			Namespace namespace = (Namespace)namespaceList.get(index);
			
			// Only prefixes right after a "/" are removed; a prefix after an axis is kept. With a
			// known prefix a, "/a:S/a:F" becomes "/S/F".
			String start = "/" + namespace.getPrefix() + ":";
			int startPoint = updatedRef.indexOf(start); 
			
			while (startPoint != -1) {
				updatedRef.replace(startPoint, startPoint + start.length(), "/");
				startPoint = updatedRef.indexOf(start);
			}
		}
	
		return updatedRef.toString();
	}
	
	/**
	 * This fills a list of namespaced names e.g. "\"namespace\":NodeName
	 * @param reference the reference to split
	 */
	public static void splitReferenceAndConvertToNameSpaced(String reference, 
				Namespaces namespaces, String defaultNamespace, 
				StringBuilder remainingReference, 
				List<String> names, 
				DynamicInteger index, 
				StringBuilder axis) throws LocException {
		
		remainingReference.delete(0, remainingReference.length());
		
		splitReferenceAndConvertToNameSpaced(reference, namespaces, defaultNamespace, names, index, axis);
	}
	
	public static void splitReferenceAndConvertToNameSpaced(String reference, 
			Namespaces namespaces, String defaultNamespace,
			List<String> names, 
			DynamicInteger index, 
			StringBuilder axis) throws LocException {
		
		// Any failure, including a bad index number or an unknown prefix, is reported as
		// ERROR_INVALID_REFERENCE_1 with the reference as argument.
		try {
			// Outputs are reset first. An empty reference leaves them empty with index 0.
			names.clear();
			
			index.iValue = 0;
			
			axis.delete(0, axis.length());
			
			if (reference.length() == 0) {
				return;
			}
			
			String requestedName = reference;
			
			int slash = requestedName.indexOf("/");
			
			// Only the first step is parsed, and the text after its "/" goes to axis.
			// "(a:X|a:Y)[2]/a:Z" yields two names, index 2 and axis "a:Z".
			if (slash != -1) {
				//Split into what remains and a list of matching names
				axis.append(requestedName.substring(slash + 1, requestedName.length()));
				requestedName = requestedName.substring(0,  slash);
			}
			
			int queryNameEndPoint = requestedName.indexOf("[");
			
			if (queryNameEndPoint != -1) {
				
				// An index must close the step, and its content must parse as an integer.
				if (requestedName.charAt(requestedName.length() - 1) != ']') {
					throw new Exception("");
				}
				
				index.iValue = Integer.valueOf(requestedName.substring(queryNameEndPoint + 1, requestedName.length() - 1));
				requestedName = requestedName.substring(0,  queryNameEndPoint);
			}
			
			if (requestedName.length() > 5) {
				// An any:: step is returned as its single name without namespace conversion; its
				// index is already taken off.
				if ((requestedName.substring(0, 5)).equals("any::")) {
					//any:: names are kept as they are
					names.add(requestedName);
					return;
				}
			}
	
			int startOfQualifier = 0;
			boolean prefixList = false;
					
			if ((requestedName.length() > 0) && (requestedName.charAt(0) == '(' ) &&
					(requestedName.charAt(requestedName.length() - 1) == ')')) {
				//Strip the parentheses of a list of names
				prefixList = true;
				requestedName = requestedName.substring(1,  requestedName.length() - 1);
			}
	
			//A "|" is only allowed in a list of names in parentheses.
			while (startOfQualifier < requestedName.length()) {
				//Extract the name
				int endOfQualifier = requestedName.indexOf("|", startOfQualifier );
				if (endOfQualifier != -1) {
					// A "|" outside parentheses makes the step invalid.
					if (prefixList == false) {
						throw new Exception("");
					}
				} else {
					endOfQualifier = requestedName.length();
				}
				
				String qualifiedName;
	
				qualifiedName = requestedName.substring(startOfQualifier , endOfQualifier);
				// Each alternative is converted on its own, so each needs a known prefix or takes
				// defaultNamespace.
				names.add(Reference.convertPrefixedNameToNamespacedName(qualifiedName, namespaces, defaultNamespace));
	
				startOfQualifier = endOfQualifier + 1;
			}
		} catch (Exception e) {
			Object[] args = {reference};
			throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
		}
	}
	
	/**
	 * break off the node, the #text index and the attribute of a reference
	 * @param reference
	 * @param node
	 * @param index
	 * @param attribute
	 */
	public static void splitNodeAndAttributeReference(String reference, StringBuilder node, DynamicInteger index, StringBuilder attribute) throws LocException {
	
		// Index 0 means no #text step, and an empty attribute means none.
		node.delete(0, node.length());
		
		index.iValue = 0;
		
		attribute.delete(0, attribute.length());
		
		try {
			String pnode = reference;
			
			int lastSlash = pnode.lastIndexOf("/");
			
			String axisAndTextTagAndIndex = "";
			
			// Only the last step can be #text or #text(n). "/a:S/a:F/#text(2)" gives node
			// "/a:S/a:F" and index 2.
			if (lastSlash == -1) {
				//Handle #text with no prefix
				if (pnode.length() >= 5) {
					if ((pnode.substring(0, 5).equals("#text"))) {
						axisAndTextTagAndIndex = pnode;
						pnode = "";
					}
				}
			} else {
				//Handle #text with prefix
				if (lastSlash > 0) {
					// A "#text" right after a leading "/" is not split off, and the check below
					// rejects it.
					if ((lastSlash + 6) <= pnode.length()) {
						if ((pnode.substring(lastSlash + 1, lastSlash + 6).equals("#text"))) {
							axisAndTextTagAndIndex = pnode.substring(lastSlash + 1, pnode.length());
							pnode = pnode.substring(0, lastSlash);
						}
					}
				}
			}
	
			int axisPos = lastSlash;
			
			if (axisAndTextTagAndIndex.length() > 0) {
				//This is an expression on the #text e.g. #text(2) represents the 2nd #text within the preceding node
				axisPos = axisAndTextTagAndIndex.indexOf('(');
				
				if (axisPos == -1) {
					index.iValue = 1;	//#Text means the 1st #Text within the node
				} else {
					// The count in parentheses must parse as an integer.
					index.iValue = Integer.valueOf(axisAndTextTagAndIndex.substring(axisPos + 1, axisAndTextTagAndIndex.length() - 1));
				}
			}
			
			//See if the attribute:: is present
			if ((axisPos == -1) && (pnode.length() >= 12) && (pnode.substring(0, 11).equals("attribute::"))) {
				// A whole reference "attribute::Id" gives attribute "Id" with an empty node.
				attribute.append(pnode.substring(11, pnode.length()));
			} else if ((axisPos > 0) && ((axisPos + 13) <= pnode.length()) &&
					(pnode.substring(axisPos + 1, axisPos + 12).equals("attribute::"))) {
				//Handle attribute:: with a prefix
				node.append(pnode.substring(0, axisPos));
				// "/a:S/a:F/attribute::Id" gives node "/a:S/a:F" and attribute "Id". At least one
				// character must follow the axis.
				attribute.append(pnode.substring(axisPos + 12, pnode.length()));
			} else {
				node.append(pnode);
			}
			//Validate the pathname and attribute are OK.
			boolean error = false;
			
			// Only the last step may carry attribute:: or #text, and an attribute cannot be
			// combined with a #text index.
			if ((node.toString().indexOf("attribute::") != -1) ||
					(node.toString().indexOf("#text") != -1)) {
					error = true;
			}
			
			if ((attribute.length() > 0) && (index.iValue > 0)){
				error = true;
			}
			
			//Remove the []]
			int bracket = attribute.toString().indexOf("[");
			
			if (bracket != -1) {
				//The "[" must end the expression.
				if ((bracket == attribute.length() - 3) ||  (attribute.substring(bracket, bracket + 3).equals("[1]"))) {	
					//Remove the [1], OK bracketed.
					attribute.delete(bracket,  bracket + 3);
				} else {
					error = true;
				}
			}
			
			if (error) {
				// The empty Exception only passes control to the catch, which logs and throws
				// ERROR_INVALID_REFERENCE_1 with the reference.
				throw new Exception("");
			}
		} catch (Exception e) {
			Object[] args = {reference};
		
			LOGGER.logp(Level.SEVERE, CLS, MTHsplitNodeAndAttributeReference, ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);

			
			throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args);
		}
	}

}
