/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

/**
 * A message made of a message constant and its arguments.
 */
public class LocMessageImpl {

    protected MessageConst message_const;
    protected Object[] message_args;

    public LocMessageImpl(MessageConst messageConst, Object[] args) {
        message_const = messageConst;
        message_args = args;
    }

    /**
     * @return the arguments themselves, not a copy
     */
    public Object[] getArguments() {
        return message_args;
    }
}
