package com.ibm.dni.msgval.general;

/**
 * A boolean passed by reference: the called method can change its value.
 */
public class DynamicBoolean {
	public boolean fValue;

	public DynamicBoolean(boolean fValue) {
		this.fValue = fValue;
	}
}
