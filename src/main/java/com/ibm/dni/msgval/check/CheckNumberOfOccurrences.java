/*
 * Checks how many times a path occurs inside a scope in the message and compares that count with a
 * threshold number read from a Values source. check first derives the scope path and a display
 * path from the in and of settings and the current reference, then counts the occurrences through
 * the API's numberOf, and finally returns a passing Result or one carrying a localized error that
 * names the path, the operator and the threshold.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.general.Values;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

public class CheckNumberOfOccurrences extends Check implements Serializable
{
    /**
     * Serial identifier
     */
    static final long serialVersionUID = 3L;
    
    private String in;
    private String of;
    private int iTest = 0;
    /**
     * Source of the threshold, resolved against the passed-variable set at check time; only a
     * non-empty, all-digit result is ever compared.
     */
    private Values values;
    
    public CheckNumberOfOccurrences(String in, String of, int test, Values values)
    {
        this.in = in;
        this.of = of;
        iTest = test;
        this.values = values;
    }

    Result check(String value, MessageEditingAndValidationApi mevapi, MessageEditingAndValidationUserExits uex, String reference, String fullReference, Hashtable<String, PassedVariable> set, String savedObjectId, int savedObjectType) throws LocException
    {
        String tmpref;
        String realReference;
        String fullRef;
        // An absolute of ignores both in and the current reference, so the scope stays empty; an
        // empty tmpref later selects the error message that has no scope argument.
        if (of.length() > 0 && of.charAt(0) == '/')
        {
            tmpref = "";
            realReference = "";
        }
        else if (in.length() == 0)
        {
            tmpref = reference;
            realReference = fullReference;
        }
        else if (in.charAt(0) == '/')
        {
            tmpref = in;
            realReference = in;
        }
        else
        {
            // Example: reference "/Doc[1]" and in "Items" give tmpref "/Doc[1]/Items", while
            // realReference is built the same way from the full reference for use in the error
            // text.
            tmpref = reference + '/' + in;
            realReference = fullReference + '/' + in;
        }
        
        if(of.length() > 0 && of.charAt(0) == '/')
        {
            fullRef = of;
        }
        else if (of.length() == 0)
            fullRef = tmpref;
        else
            fullRef = tmpref + "/" + of;

        // Check to see if all the numbers are valid
        String s = values.getValue(mevapi, set);
        
        // A blank or non-digit threshold makes the check pass rather than fail, so an unresolved
        // value never produces an error here.
        boolean isNumeric = true;
        if (s.length() == 0)
            isNumeric = false;
        else
        {
            for (int i = 0; i < s.length(); i++)
            {
                if (!Character.isDigit(s.charAt(i)))
                {
                    isNumeric = false;
                    break;
                }
            }
        }
        
        if (!isNumeric)
        {
            return new Result(value, fullRef);
        }

        // Example: of "Item", tmpref "/Doc[1]/Items", threshold "3" and LESS_THAN_OR_EQUAL; four
        // Item occurrences give 4 > 3, so failed becomes true.
        int count = mevapi.numberOf(of, tmpref);
        int number = Integer.valueOf(s).intValue();
        boolean failed;
        // failed holds the negation of the configured test, and any unrecognised operator is
        // handled as GREATER_THAN.
        switch (iTest)
        {
        case LESS_THAN:
            failed = count >= number ? true : false;
            break;
            
        case EQUAL:
            failed = count != number ? true : false;
            break;
            
        case LESS_THAN_OR_EQUAL:
            failed = count > number ? true : false;
            break;
            
        case GREATER_THAN_OR_EQUAL:
            failed = count < number ? true : false;
            break;
            
        default:
        case GREATER_THAN:
            failed = count <= number ? true : false;
            break;
            
        case NOT_EQUAL:
            failed = count == number ? true : false;
            break;
        }
        
        if (failed)
        {
            // With no scope the three-argument message reports only the path, operator and number;
            // otherwise the four-argument form also names the scope.
            if (tmpref.length() == 0)
            {
                Object [] args = new Object [] { of, getTestAsLiteral(iTest), Integer.toString(number) };
                return new Result(value, fullRef, ValidationMessages.ERROR_NUMBER_OF_OCCURRENCES_OF_3, args);
            }
            else
            {
                Object [] args = new Object [] { of, realReference, getTestAsLiteral(iTest), Integer.toString(number) };
                return new Result(value, fullRef, ValidationMessages.ERROR_NUMBER_OF_OCCURRENCES_OF_IN_4, args);
            }
        }
        
        return new Result(value, fullRef);
    }
}
