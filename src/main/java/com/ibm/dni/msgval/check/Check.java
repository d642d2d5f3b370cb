package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.Amount;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An abstract check class which all checks inherit from.
 *
 */
public abstract class Check implements Serializable
{
    /**
     * Serial identifier
     */
    static final long serialVersionUID = 3L;

    /**
     * Equal test
     */
    public final static int EQUAL = 0;

    /**
     * Not equal test
     */
    public final static int NOT_EQUAL = 1;

    /**
     * Less than test
     */
    public final static int LESS_THAN = 2;

    /**
     * Less than or equals test
     */
    public final static int LESS_THAN_OR_EQUAL = 3;

    /**
     * greater than equals test
     */
    public final static int GREATER_THAN_OR_EQUAL = 4;

    /**
     * greater than test
     */
    public final static int GREATER_THAN = 5;
    
    /**
     * String comparison
     */
    public final static int STRING = 0;
    
    /**
     * Hexadecimal comparison
     */
    public final static int HEXADECIMAL = 1;
    
    /**
     * Numeric comparison
     */
    public final static int NUMERIC = 2;
    
    /**
     * European format for amount.
     */
    public final static int EUROPEAN = 3;

    /**
     * AMERICAN format for amount.
     */
    public final static int AMERICAN = 4;
    
    /**
     * For characters ranked in ascending order according to the 
     * ASCII collating system.
     */
    public final static int ALPHA_NUMERIC_ASCII = 5;
    
    /*
     * For characters ranked in ascending order according to the 
     * EBCDIC collating system.
     */
    public final static int ALPHA_NUMERIC_EBCDIC = 6;
    
    /**
     * Abstract check method to be implemented in a subclass.
     * @param value The value being checked.
     * @param api API
     * @param uex User exits.
     * @param reference The element reference.
     * @param fullReference The full reference path.
     * @param set Set of passed variable.
     * @param savedObjectId The saved object id.
     * @param savedObjectType The saved object type.
     * @return The result of the check.
     * @throws LocException Thrown if the check cannot be performed.
     */
    abstract Result check(String value, MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits uex, String reference, String fullReference, Hashtable<String, PassedVariable> set, String savedObjectId, int savedObjectType) throws LocException;

    /**
     * Compare the two strings using the test value and data type
     * @param uex User exits used for character set checks.
     * @param s1 First value.
     * @param s2 Second value.
     * @param test The comparison test.
     * @param dataType How the values are compared.
     * @return If the test results true 
     * @throws LocException Thrown by the user exits.
     */
    public static boolean compare(MessageEditingAndValidationUserExits uex, String s1, String s2, int test, int dataType) throws LocException
    {
        // If are blank then pass.
        if (s2.length() == 0)
            return true;

        int result;
        // A blank s2 already passed above, but a blank s1 is still compared. A value that fails to
        // parse or fails the character set check makes the comparison pass, and so does an unknown
        // dataType.
        switch (dataType)
        {
        case STRING:
            result = s1.compareTo(s2);
            break;
            
        case HEXADECIMAL:
        	try
        	{
	        	// Both values are parsed as base 16, e.g. "ff" against "1A" compares 255 with 26.
	        	Integer i1 = new Integer(Integer.parseInt(s1, 16));
	        	Integer i2 = new Integer(Integer.parseInt(s2, 16));
	
				result = i1.compareTo(i2);
        	}
        	catch (Exception e)
			{
    			return true;
			}
            break;
        
        case NUMERIC:
	    	try
	    	{
	    		Integer i1;
				// Decimal parse, so "007" equals "7" here, while STRING orders them apart.
				i1 = new Integer(s1);
				Integer i2 = new Integer(s2);
				result = i1.compareTo(i2);
			}
	    	catch (Exception e)
	    	{
	    		return true;
			}
            
        	break;
        	
        case EUROPEAN:
    	{
    		Amount a1 = new Amount();
    		Amount a2 = new Amount();
    		
    		try
    		{
    			// The EUROPEAN and AMERICAN cases differ only in the third argument to set: 0
    			// here, 1 there.
    			a1.set(s1, "", 0, 1);
	    		a2.set(s2, "", 0, 1);
	    		result = a1.compareTo(a2);
    		}
    		catch (Exception e)
    		{
    			return true;
    		}
        	break;
    	}
    	
        case AMERICAN:
    	{
    		Amount a1 = new Amount();
    		Amount a2 = new Amount();
    		
    		try
    		{
    			a1.set(s1, "", 1, 1);
	    		a2.set(s2, "", 1, 1);
	    		result = a1.compareTo(a2);
    		}
    		catch (Exception e)
    		{
    			return true;
    		}
        	break;
    	}
    	
        case ALPHA_NUMERIC_ASCII:
        	//
        	// Need to make sure both fields do not contain 
        	// invalid sets for A-Z, a-z and 0-9
        	//
        	if (!uex.characterSetCheck(s1, "AlphaNumericMixed"))
        		return true;
        	if (!uex.characterSetCheck(s2, "AlphaNumericMixed"))
        		return true;
        	// Once both pass the character set check, this is plain char order: digits, then upper
        	// case, then lower case.
        	result = s1.compareTo(s2);
        	break;
        
        case ALPHA_NUMERIC_EBCDIC:
			//
			// Support of EBCIDIC collating sequence.
			// Hard coded collation sequence of a-z, A-Z, 0-9
			// assume presence of only those characters in the
			// first hex range, then make sure
			// any "digits" are higher in the range than characters.
			// Find differences in case and force lower case before
			// upper case.
        	//
        	if (!uex.characterSetCheck(s1, "AlphaNumericMixed"))
        		return true;
        	if (!uex.characterSetCheck(s2, "AlphaNumericMixed"))
        		return true;
        	
        	// Length decides only when one string is a prefix of the other. The first differing
        	// character found below overrides it.
        	if (s1.length() < s2.length())
        		result = -1;
        	else if (s1.length() == s2.length())
        		result = 0;
        	else
        		result = 1;
        	
        	// Ranks lower case before upper case before digits, e.g. "a" < "Z" < "5". Within the
        	// same class, char order decides. "ab" against "aC" gives -1 at index 1.
        	for (int i = 0; i < s1.length() && i < s2.length(); i++)
        	{
        		boolean digit1 = Character.isDigit(s1.charAt(i));
        		boolean lower1 = Character.isLowerCase(s1.charAt(i));
        		
        		boolean digit2 = Character.isDigit(s2.charAt(i));
        		boolean lower2 = Character.isLowerCase(s2.charAt(i));
        		
        		//
        		// Check cases where one is a lower case and the other
        		// is not.
        		//
        		if (lower1 || lower2)
        		{
        			if (lower1 && !lower2)
        			{
        				result = -1;
        				break;
        			}
        			else if (!lower1 && lower2)
        			{
        				result = 1;
        				break;
        			}
        		}
        		else if (digit1 || digit2)
        		{
        			if (digit1 && !digit2)
        			{
        				result = 1;
        				break;
        			}
        			else if (!digit1 && digit2)
        			{
        				result = -1;
        				break;
        			}
        		}
        		
        		if (s1.charAt(i) < s2.charAt(i))
        		{
        			result = -1;
        			break;
        		}
        		else if (s1.charAt(i) > s2.charAt(i))
        		{
        			result = 1;
        			break;
        		}
        	}
        	
        	break;
        	
        	default:
                return true;
        }

        // Test codes not listed below pass.
        switch (test)
        {
        default:
            return true;

        case GREATER_THAN:
            return result > 0 ? true : false;
            
        case GREATER_THAN_OR_EQUAL:
            return result >= 0 ? true : false;
                        
        case LESS_THAN:
            return result < 0 ? true : false;
            
        case LESS_THAN_OR_EQUAL:
            return result <= 0 ? true : false;
            
        case EQUAL:
            return result == 0 ? true : false;
            
        case NOT_EQUAL:
            return result != 0 ? true : false;
        }
    }

    /**
     * From the test value get the literal representation.
     * @param test Test value
     * @return literal.
     */
    public static String getTestAsLiteral(int test)
    {
        // Any code not listed, including GREATER_THAN, yields ">".
        switch (test)
        {
        case EQUAL:
            return "=";

        case NOT_EQUAL:
            return "!=";

        case GREATER_THAN_OR_EQUAL:
            return ">=";

        case LESS_THAN:
            return "<";

        case LESS_THAN_OR_EQUAL:
            return "<=";
        }

        // GREATER_THAN
        return ">";
    }
}
