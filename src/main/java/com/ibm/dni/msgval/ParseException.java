package com.ibm.dni.msgval;

import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

/**
 * Extends LocException and adds the offset in the parsed string where the error was found.
 */
public class ParseException extends LocException {

    /** The position in the associated string of the error */
    private int iPosition;

    /**
     * Construct a parse exception from a message and the position of the error
     * @param messageConst Message describing the error
     * @param position Position of the error
     */
    public ParseException(MessageConst messageConst, int position) {
        // The position is stored unchecked. importMessage uses 0 when no specific offset applies.
        super(messageConst);
        this.iPosition = position;
    }

    /**
     * Construct a parse exception from a special message with arguments
     * @param messageConst Message describing the error
     * @param args Arguments of the message
     * @param position Position of the error
     */
    public ParseException(MessageConst messageConst, Object[] args, int position) {
        super(messageConst, args);
        this.iPosition = position;
    }

    /**
     * Construct a parse exception from another parse exception
     * @param lex The parse exception to copy
     */
    public ParseException(ParseException lex) {
        // Copies the message constant, arguments and position. The source exception's stack trace
        // is not kept.
        super(lex.message_const, lex.message_args);
        iPosition = lex.iPosition;
    }

    /**
     * Returns the position of the error
     * @return Position of the error
     */
    public int getPosition() {
        return iPosition;
    }

}
