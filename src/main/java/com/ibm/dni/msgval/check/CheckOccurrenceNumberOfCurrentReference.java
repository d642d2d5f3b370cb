/*
 * Checks the occurrence index of the current element against a fixed number using the configured
 * operator. The index is taken from the last bracketed number in the reference. A reference
 * without a readable index is logged as severe and raised as an invalid reference error.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckOccurrenceNumberOfCurrentReference extends Check implements Serializable
{
    private static final String CLS = CheckOccurrenceNumberOfCurrentReference.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLS);

    private static final String  MTHcheck = "check";

    /**
     * Serial identifier
     */
    static final long serialVersionUID = 3L;
    
    private int iTest = 0;
    /**
     * Fixed bound that the occurrence index is compared against, set once at construction.
     */
    private int iNumber;
    
    public CheckOccurrenceNumberOfCurrentReference(int test, int number)
    {
        iTest = test;
        iNumber = number;
    }

    Result check(String value, MessageEditingAndValidationApi mevapi, MessageEditingAndValidationUserExits uex, String reference, String fullReference, Hashtable<String, PassedVariable> set, String savedObjectId, int savedObjectType) throws LocException
    {
        int count;
        try
        {
            // The occurrence number is held between the last pair of '[', ']' brackets.
            String n = reference.substring(reference.lastIndexOf("[") + 1, reference.lastIndexOf("]"));
            // Example: "/Doc[1]/Item[3]" gives n "3" and count 3. A reference with no brackets, or
            // with non-numeric text between them, makes substring or valueOf throw, and control
            // lands in the catch below.
            count = Integer.valueOf(n);
        }
        catch (Exception e)
        {
            Object [] args = { reference };
            LOGGER.logp(Level.SEVERE, CLS, MTHcheck, ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);
            throw (new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args));
        }

        
        boolean failed;
        // failed is the negation of the test; for example, with LESS_THAN and iNumber 3, a count
        // of 3 fails. Any unrecognised operator falls through to GREATER_THAN.
        switch (iTest)
        {
        case LESS_THAN:
            failed = count >= iNumber ? true : false;
            break;
            
        case EQUAL:
            failed = count != iNumber ? true : false;
            break;
            
        case LESS_THAN_OR_EQUAL:
            failed = count > iNumber ? true : false;
            break;
            
        case GREATER_THAN_OR_EQUAL:
            failed = count < iNumber ? true : false;
            break;
            
        default:
        case GREATER_THAN:
            failed = count <= iNumber ? true : false;
            break;
            
        case NOT_EQUAL:
            failed = count == iNumber ? true : false;
            break;
        }

        if (failed)
        {
            // The failing result passes null in place of a message code and arguments, while the
            // passing result uses the two-argument form.
            return new Result(value, reference, null, null);
        }
        else
            return new Result(value, reference);
    }
}
