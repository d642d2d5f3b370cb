package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.LocException;

import java.util.Hashtable;
import java.util.List;

/**
 * <p>Purpose: Holds the tokens of an expression whose values are joined into one string.</P>
 */
public class Values implements java.io.Serializable {

	/** Support Serialization */
	static final long serialVersionUID = 3L;

	/** The tokens */
	private List<Value> values;

	public Values(List<Value> values) {
		this.values = values;
	}

	/**
	 * <p>Purpose: Gets the string value.</p>
	 * @param api Message Editing and Validation API
	 * @param parms Name/value pairs that have been passed to the current msg.
	 * @return The values of the tokens joined together, "" for no tokens.
	 * @throws LocException Thrown if a token has no value.
	 */
	public String getValue(com.ibm.dni.msgval.MessageEditingAndValidationApi api, Hashtable<String,PassedVariable> parms) throws LocException {
		StringBuilder value = new StringBuilder();
		for (Value token : values) {
			value.append(token.getValue(api, parms));
		}
		return value.toString();
	}
}
