package com.ibm.dni.msgval.msgdefs;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the definitions that describe a message element, attribute or text content. Parsers walk
 * these in sibling order, matching each DOM child against them.
 */
public abstract class MsgDef implements Serializable
{
	/**
	 * Subclasses use the same value; change it when the serialized fields change incompatibly, or
	 * stored definitions will fail to load.
	 */
	static final long serialVersionUID = 3L;

	/** Return a dynamic reference to be used elsewhere. If this repeats, this method will decide which to build a reference to
	 * @param myPosition - only used if this object repeats
	 * @return a reference to the field from a cross field context
	 * @exception LocException
	 */
	public abstract String buildReference(MessageEditingAndValidationApi api, int myPosition) throws LocException;

	/** Checks all mandatory criteria that allows this message element to be considered valid.
	 * @param errors - the List where any errors are added to
	 * @param definitions - the definitions (siblings) of the message element that is being checked
	 * @param fullMessageName - the full name of the message plus / 
	 * @param selfReference - path plus /
	 * @param myPosition - position within repeating siblings
	 * @param passedVariableTable - the passed variable table
	 * @param hasAnyNonDefaultValue - indicates whether this, or any CountDefs in this structure, contains any data at all. This allows repeating structures, which should either be not present, or present with a given number of instances, to validate.
	 * @exception LocException
	 */
	public abstract void checkMandatory(MessageEditingAndValidationApi api, List<ValidationError> errors, List<MsgDef> definitions,
                                       String fullMessageName, String selfReference, int myPosition,
                                       Hashtable<String, PassedVariable> passedVariableTable, boolean hasAnyNonDefaultValue) throws LocException;

	/** Notifies the field definition of content changes for the given element/attribute.
	 * @param fullMessageName - the message name
	 * @param selfReference - the reference of the object being changed
	 * @param changeType - as defined in EventListener
	 * @param changeIndex - typically zero. Defines the repeat instance where necessary and repeats by more than one if necessary
	 * @param includeValueExists - true if definition still exists
	 * @exception LocException
	 */
	public abstract void contentChange(MessageEditingAndValidationApi api, String fullMessageName, String selfReference,
                                      int changeType, int changeIndex, boolean includeValueExists)
                                                                                                  throws LocException;

	/** Returns the child definitions of the definition
	 * @param fullMessageName - the name plus /
	 * @return a List containing the definitions that may be either attributes or elements
	 * @exception LocException
	 */
	public abstract List<MsgDef> getChildDefinitions(MessageEditingAndValidationApi api, String fullMessageName)
			throws LocException;

	/** Returns the definitions for the child elements of the given element
	 * @param fullMessageName - the name plus /
	 * @param selfReference - the specific element no if there are more than one
	 * @param myPosition - only required if this class repeats
	 * @return a List containing the child definitions
	 * @exception LocException
	 */
	public abstract List<MsgDef> getChildDefinitions(MessageEditingAndValidationApi api, String fullMessageName,
                                                    String selfReference, int myPosition)
                                                                                          throws LocException;

	/** Returns the maximum number of occurrences for this element/attribute
	 * @return the maximum number of times this element can occur
	 */
	public abstract int getMax();

	/** Returns the name of the element/attribute
	 * @return the name of the element/attribute
	 */
	public abstract String getNameSpacedName();

	/** Returns the prefixed name (ie with a prefixed namespace if one is defined)
	 * @return the name of the element/attribute
	 */
	public abstract String getPrefixedName(Namespaces namespaces) throws LocException;

	/** Returns the reference suitable for inclusion in a cross field definition
	 * @param contextReference - moves to this reference
	 * @return the name suitable to be embedded in a cross reference check
	 * @exception LocException
	 */
	 public String getRelativeReference(MessageEditingAndValidationApi api, String contextReference)
      throws LocException
	 {
			// Result is buildReference(api, 0), prefixed with "self::" when a counter follows the
			// last step. Example: "m:msg/m:el(2)" gives "self::" plus the reference, and
			// "m:msg/m:el" gives the reference alone.
			String selfReference = ""; //$NON-NLS-1$

			int counterIndex = contextReference.lastIndexOf("/"); //$NON-NLS-1$

			// a counter after the last step makes the reference relative to self
			if (counterIndex >= 0)
			{
				// Searching from the last '/' ignores counters on earlier steps. A reference with
				// no '/' never gets the prefix, even if it has a '('.
				if (contextReference.indexOf('(', counterIndex) != -1)
				{
					selfReference += "self::"; //$NON-NLS-1$
				}
			}

			selfReference += buildReference(api, 0);

		return selfReference;
}

	/**
	 * @param qualifiedName - the element name with prefix
	 * @param fullPrefix - the path from the top level to the parent element
	 * @param myPosition  - the element no if the class repeats
	 * @return if the class exists for the given object
	 * @exception LocException
	 */
	public abstract boolean isDefinitionForNode(String qualifiedName, MessageEditingAndValidationApi api, String fullPrefix,
                                               int myPosition)
                                                              throws LocException;

}
