/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

/**
 * A named message constant: either an error in the message content or a system error, each given by its code.
 */
public class MessageConst {

    private final MessageCode contentCode;
    private final MessageCode systemCode;
    private final String name;

    /**
     * Constructs a message constant; exactly one of the two codes is given
     * @param contentCode the code of an error in the message content, or null
     * @param systemCode the code of a system or programming error, or null
     * @param name the name of the constant
     */
    public MessageConst(MessageCode contentCode, MessageCode systemCode, String name) {
        this.contentCode = contentCode;
        this.systemCode = systemCode;
        this.name = name;
    }

    /**
     * Returns the code of this constant, whichever of the two is present
     * @param context not used by this stand-in
     * @return the message code
     */
    public MessageCode getMessageCode(Object context) {
        return contentCode != null ? contentCode : systemCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
