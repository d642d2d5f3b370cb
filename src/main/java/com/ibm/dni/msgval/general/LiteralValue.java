package com.ibm.dni.msgval.general;

/**
 * <p>Purpose: Holds fixed text.</P>
 */
public class LiteralValue extends Value implements java.io.Serializable {

	/** Support Serialization */
	static final long serialVersionUID = 3L;

	/** Holds the text. */
	private String text;

	/**
	 * <p>Purpose: Constructor.</p>
	 */
	public LiteralValue(String text) {
		super();
		this.text = text;
	}

	/**
	 * <p>Purpose: Gets the fixed text.</p>
	 * @param api Message Editing and Validation API
	 * @param parms Name/value pairs that have been passed to the current msg.
	 * @return The fixed text.
	 */
	@Override
	public String getValue(com.ibm.dni.msgval.MessageEditingAndValidationApi api, java.util.Hashtable<String,PassedVariable> parms) {
		return this.text;
	}
}
