package com.ibm.dni.msgval.controls;

import java.io.Serializable;

/**
 * A ChildPanel refers by name to a Panel that is included in its parent panel.
 */
public class ChildPanel extends ControlDef implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * Height is held here because ControlDef carries only position and width.
	 */
	private int iHeight;
	private String name;

	public ChildPanel(int iX, int iY, int iWidth, int iHeight, String name) {
		super(iX, iY, iWidth);
		this.iHeight = iHeight;
		this.name = name;
	}

	public int getHeight() {
		return iHeight;
	}

	public String getName() {
		return name;
	}
}
