package com.ibm.dni.msgval.general;

import java.io.Serializable;

/**
 * A namespace used by a message: its URI, the prefix used in references and the prefix written in the message.
 */
public class Namespace implements Serializable {
	static final long serialVersionUID = 3L;

	/** The namespace URI, "" for no namespace */
	private String namespace;
	/** The prefix used in references */
	private String prefix;
	/** The prefix written in the XML document, "" for the default namespace */
	private String messagePrefix;
	/** Whether the namespace is declared on the document node when a new message is created */
	private boolean fNamespaceAttributeWrittenToDocumentNode;

	public Namespace(String namespace, String prefix, String messagePrefix, boolean fNamespaceAttributeWrittenToDocumentNode) {
		this.namespace = namespace;
		this.prefix = prefix;
		this.messagePrefix = messagePrefix;
		this.fNamespaceAttributeWrittenToDocumentNode = fNamespaceAttributeWrittenToDocumentNode;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getMessagePrefix() {
		return messagePrefix;
	}

	public boolean isNamespaceAttributeWrittenToDocumentNode() {
		return fNamespaceAttributeWrittenToDocumentNode;
	}
}
