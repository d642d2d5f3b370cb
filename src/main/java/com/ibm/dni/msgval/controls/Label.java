/*
 * A positioned label whose text is identified by a LiteralKey, with a position string and a bold
 * flag. labelKey is public as well as having a getter.
 */
package com.ibm.dni.msgval.controls;

import com.ibm.dni.msgval.general.LiteralKey;

import java.io.Serializable;

public class Label extends ControlDef implements Serializable {

	static final long serialVersionUID = 3L;

	private String position;
	private boolean fBold;
	public LiteralKey labelKey;

	public Label(int iX, int iY, int iWidth, LiteralKey labelKey, String position, boolean fBold) {
		super(iX, iY, iWidth);
		this.labelKey = labelKey;
		this.position = position;
		this.fBold = fBold;
	}

	public boolean isBold() {
		return fBold;
	}

	public LiteralKey getLabelKey() {
		return labelKey;
	}

	public String getPosition() {
		return position;
	}
}
