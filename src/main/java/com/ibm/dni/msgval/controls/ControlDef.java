/*
 * Base for panel controls, holding the x and y position and width shared by every control;
 * subclasses add a height and their own data.
 */
package com.ibm.dni.msgval.controls;

import java.io.Serializable;

public class ControlDef implements Serializable {

	static final long serialVersionUID = 3L;

	private int iWidth;

	private int iX;

	private int iY;

	public ControlDef(int iX, int iY, int iWidth) {
		this.iX = iX;
		this.iY = iY;
		this.iWidth = iWidth;
	}

	public int getWidth() {
		return iWidth;
	}

	public int getX() {
		return iX;
	}

	public int getY() {
		return iY;
	}
}
