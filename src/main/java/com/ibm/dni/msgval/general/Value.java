package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.LocException;

/**
 * <p>Purpose: Abstract class for tokens to hold the parsed building blocks of an expression.</P>
 */
public abstract class Value implements java.io.Serializable {

	/** Support Serialization */
	static final long serialVersionUID = 3L;

	/**
	 * <p>Purpose: Gets a string value.</p>
	 * <p>Overview: The value is provided by the object.</p>
	 * @param api Message Editing and Validation API
	 * @param parms Name/value pairs that have been passed to the current Module.
	 * @return A string value.
	 */
	public abstract String getValue(com.ibm.dni.msgval.MessageEditingAndValidationApi api, java.util.Hashtable<String,PassedVariable> parms) throws LocException;

}  // end class Value
