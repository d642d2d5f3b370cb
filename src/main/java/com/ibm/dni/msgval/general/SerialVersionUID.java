/*
 * Holds one public long constant, set to 3, in a final class.
 */
package com.ibm.dni.msgval.general;

public final class SerialVersionUID
{
	public static final long serialVersionUID = 3;
}
