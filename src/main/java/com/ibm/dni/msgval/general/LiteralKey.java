package com.ibm.dni.msgval.general;

import java.io.Serializable;

/**
 * Identifies a literal: the base name of its bundle and its key in that bundle.
 */
public class LiteralKey implements Serializable {
	static final long serialVersionUID = 3L;

	private String bundleName;
	private String key;

	public LiteralKey(String bundleName, String key) {
		this.bundleName = bundleName;
		this.key = key;
	}

	public String getBundleName() {
		return bundleName;
	}

	public String getKey() {
		return key;
	}
}
