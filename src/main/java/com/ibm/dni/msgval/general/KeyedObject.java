package com.ibm.dni.msgval.general;

/**
 * An object held in a cache under its key.
 */
public class KeyedObject {
	private String key;
	private Object object;

	public KeyedObject(String key, Object object) {
		this.key = key;
		this.object = object;
	}

	public String getKey() {
		return key;
	}

	public Object getObject() {
		return object;
	}
}
