/*
 * A rectangular control area adding a height, an expansion number and free-form control data to
 * the base position and width; a TextArea can hold one.
 */
package com.ibm.dni.msgval.controls;

import java.io.Serializable;

public class ExpansionArea extends ControlDef implements Serializable {

	static final long serialVersionUID = 3L;

	private int iHeight;
	private int iExpansionNumber;
	private String expansionControlData;

	public ExpansionArea(int iX, int iY, int iWidth, int iHeight, int iExpansionNumber, String expansionControlData) {
		super(iX, iY, iWidth);
		this.iHeight = iHeight;
		this.iExpansionNumber = iExpansionNumber;
		this.expansionControlData = expansionControlData;
	}

	public String getExpansionControlData() {
		return expansionControlData;
	}

	public int getExpansionNumber() {
		return iExpansionNumber;
	}

	public int getHeight() {
		return iHeight;
	}

}
