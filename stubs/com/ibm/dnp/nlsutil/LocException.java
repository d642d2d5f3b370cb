/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

/**
 * An exception whose message is a message constant with its arguments.
 */
public class LocException extends Exception {

    private static final long serialVersionUID = 1L;

    protected MessageConst message_const;
    protected Object[] message_args;

    public LocException(MessageConst messageConst) {
        this(messageConst, null, null);
    }

    public LocException(MessageConst messageConst, Object[] args) {
        this(messageConst, args, null);
    }

    public LocException(MessageConst messageConst, Object[] args, Throwable cause) {
        super(cause);
        message_const = messageConst;
        message_args = args;
    }

    public MessageConst getMessageConst() {
        return message_const;
    }

    public Object[] getArguments() {
        return message_args;
    }

    /**
     * @return the bundle's text of the message constant with the arguments filled in
     */
    @Override
    public String getMessage() {
        return message_const.getMessageCode(null).format(message_args);
    }
}
