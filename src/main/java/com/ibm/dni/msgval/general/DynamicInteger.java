package com.ibm.dni.msgval.general;

/**
 * An integer passed by reference: the called method can change its value.
 */
public class DynamicInteger {
	public int iValue;

	public DynamicInteger(int iValue) {
		this.iValue = iValue;
	}
}
