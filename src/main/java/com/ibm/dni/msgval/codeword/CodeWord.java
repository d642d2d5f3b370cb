/*
 * Pairs a code value with its explanatory text; both are set by the constructor and read through
 * getters.
 */
package com.ibm.dni.msgval.codeword;

import java.io.Serializable;

public class CodeWord implements Serializable {

	static final long serialVersionUID = 3L;

	String value;
	String explanation;

	public CodeWord(String value, String explanation) {
		super();
		this.value = value;
		this.explanation = explanation;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getValue() {
		return value;
	}
}
