/*
 * Describes a selectable value keyed by a LiteralKey, with an erase flag, the namespaced name it
 * refers to and a list of descendant indices.
 */
package com.ibm.dni.msgval.controls;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Selector implements Serializable {

	static final long serialVersionUID = 3L;

	private boolean fErase;
	public LiteralKey valueKey;
	private String name;
	/**
	 * Starts as an empty list rather than null; the getter returns this same list, so callers can
	 * add to it, and the setter replaces it outright.
	 */
	private List<Integer> descendentIndices = new ArrayList<Integer>();

	public Selector(LiteralKey valueKey, boolean fErase, String name) {
		super();
		this.valueKey = valueKey;
		this.fErase = fErase;
		this.name = name;
	}

	public List<Integer> getDescendentIndices() {
		return descendentIndices;
	}

	public String getNameSpacedName() {
		return name;
	}

	/**
	 * Converts the stored namespaced name using the api's namespace mapping on every call; the
	 * prefixed form is not cached.
	 */
	public String getPrefixedName(MessageEditingAndValidationApi api) throws LocException {
		return Reference.convertNamespacedNameToPrefixedName(name, api.getNamespaces());
	}

	public LiteralKey getValueKey() {
		return valueKey;
	}

	public boolean isErase() {
		return fErase;
	}

	public void setDescendentIndices(List<Integer> descendentIndices) {
		this.descendentIndices = descendentIndices;
	}
}
