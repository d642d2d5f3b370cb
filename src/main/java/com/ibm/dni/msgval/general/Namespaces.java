package com.ibm.dni.msgval.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The namespaces used by a message.
 */
public class Namespaces implements Serializable {
	static final long serialVersionUID = 3L;

	private List<Namespace> namespaces;

	public Namespaces(List<Namespace> namespaces) {
		this.namespaces = namespaces;
	}

	/**
	 * Copies the list of namespaces, so that clearing the copy leaves the original as it was
	 * @param namespaces the namespaces to copy
	 */
	public Namespaces(Namespaces namespaces) {
		this.namespaces = new ArrayList<Namespace>(namespaces.namespaces);
	}

	public List<Namespace> getNamespaces() {
		return namespaces;
	}

	/**
	 * @param namespace the namespace URI
	 * @return the definition of the namespace, or null if it is unknown
	 */
	public Namespace getNamespaceDefinitionForNamespace(String namespace) {
		for (Namespace definition : namespaces) {
			if (definition.getNamespace().equals(namespace)) {
				return definition;
			}
		}
		return null;
	}

	/**
	 * @param prefix the prefix used in references
	 * @return the definition of the namespace, or null if the prefix is unknown
	 */
	public Namespace getNamespaceDefinitionForPrefix(String prefix) {
		for (Namespace definition : namespaces) {
			if (definition.getPrefix().equals(prefix)) {
				return definition;
			}
		}
		return null;
	}
}
