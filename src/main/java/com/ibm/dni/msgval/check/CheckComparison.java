package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the values at each listed reference and checks them against each other with one operator
 * and one data type. Returns an error at the first reference whose values fail.
 */
public class CheckComparison extends Check implements Serializable
{
    private static final String CLS = CheckComparison.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLS);

    private static final String  MTHcheck = "check";

    /**
     * Serial identifier
     */
    static final long serialVersionUID = 3L;

    /**
     * operator used for comparision
     */
    private int                 iTest = 0;
 
    /**
     * How to compare the value
     */
    private int                 iBy;

    /**
     * Contains all the references to be used for comparison
     */
    private List<Compare>         references;

    /**
     * Constructor for comparing value to multiple references
     * @param test is operator
     * @param by defines how to compare values.
     * @param references contains all the references it needs to use for comparision
     */
    public CheckComparison(int test, int by, List<Compare> references)
    {
        iTest = test;
        iBy = by;
        this.references = references;
    }

    Result check(String value, MessageEditingAndValidationApi mevapi, MessageEditingAndValidationUserExits uex, String reference, String fullReference, Hashtable<String, PassedVariable> set, String savedObjectId, int savedObjectType) throws LocException
    {
        Field field = mevapi.getDefinition();

        // One list serves all references, so values read for one reference are compared with
        // values read for later ones.
        List<String> values = new ArrayList<String>();
        
        //for every reference in the references list, store it temporarily in compareRef and check condition against that reference 
        for (int i=0;i<references.size();i++)
        {
            Compare compareRef = references.get(i);
            String reference2 = compareRef.getReference();
            String parent;
            
            // An absolute reference is split into its root element and the remaining path.
            if (reference2.length() > 0 && reference2.charAt(0) == '/')
            {
                // An absolute reference needs at least two steps; "/Root" alone is rejected.
                // "/Root/A/#text" gives parent "/Root" and remaining path "A/#text".
                int index = reference2.indexOf("/", 1);
                if (index == -1)
                {
                    Object [] args = { reference2 };
                    LOGGER.logp(Level.SEVERE, CLS, MTHcheck, ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), args);
                    throw (new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, args));
                }
    
                parent = reference2.substring(0, index);
                reference2 = reference2.substring(index + 1, reference2.length());
            }
            else
                parent = reference;

            Object [] args = {};
            
            // A failure reports the parent and remaining path joined by '/', with no message
            // arguments.
            if (!checkChild(mevapi, uex, parent, reference2, values, compareRef, field))
            	return new Result(value, parent + '/' + reference2, ValidationMessages.ERROR_COMPARISON_0, args);
        }

        return new Result(value, reference);
    }

    /**
     * Check all  children of the calling parent to see a passing result exists
     * 
     * @param mevapi The mapping and validation API.
     * @param uex User exits.
     * @param reference The current reference
     * @param current The reference to be divided into left and right and checked against
     * @param reference2values The values collected so far to compare against
     * @param compareRef The comparison reference used to extract the data
     * @param field The message definition
     * @return False if a comparison failed, true otherwise
     * @throws LocException Thrown if the values cannot be read or compared
     */
    private boolean checkChild(MessageEditingAndValidationApi mevapi, MessageEditingAndValidationUserExits uex, String reference, String current, List<String> reference2values, Compare compareRef, Field field) throws LocException
    {
        String left = "";
        String right = "";
        // Splits off the first step, e.g. "A/B/#text" gives left "A" and right "B/#text".
        int position = current.indexOf('/');
        if (position == -1)
        	left = current;
        else
        {
        	left = current.substring(0, position);
        	right = current.substring(position + 1, current.length());
        }

        // When left has no occurrences, nothing below it is read and the check passes.
        int total2 = mevapi.getDom().numberOf(mevapi, left, reference, field);

        // For all occurances of left, we have to see if it works somewhere.
        for (int c2 = 1; c2 <= total2; c2++)
        {
            String reference2 = reference + "/" + left;

            // Element steps get a 1-based occurrence index. #text and attribute:: steps get none.
            if (left.indexOf("#text") == -1 && left.indexOf("attribute::") == -1)
                reference2 += "[" + Integer.toString(c2) + "]";

            // Descends one element level until the remaining path starts with #text or
            // attribute::. Only then is a value read.
            if ((right.length() < 5 || !right.substring(0, 5).equals("#text")) && (right.length() < 11 || !right.substring(0, 11).equals("attribute::")))
            {
                if (!checkChild(mevapi, uex, reference2, right, reference2values, compareRef, field))
                	return false;
            }
            else
            {
            	String extRef = reference2 + "/" + right;
            	String extValue = compareRef.getData(mevapi.getDom().read(mevapi, extRef, field));
            	
            	//if the corresponding value of reference is not blank, check
            	if (extValue.length() > 0)
                {
            		// Blank values are neither compared nor stored. For NOT_EQUAL, each new value
            		// must differ from every stored value, so all values stay pairwise distinct.
            		if(iTest == NOT_EQUAL)
                	{
                		// For all values declared earlier in this rule, check among themselves for != comparison
                		//Otherwise all values would be compared to the new value obtained from the new reference                			
                		for (int c=0; c<reference2values.size(); c += 1)
                			if (!compare(uex, reference2values.get(c), extValue, iTest, iBy))
                					return false;
                	}
            		
                	// If there was a value prior to this, we check with recent value
                	else
                	{
                		// For the other operators the list holds at most one value, so each value
                		// is compared with the one read just before it. Under LESS_THAN, values 1,
                		// 2, 3 are checked as 1<2, then 2<3.
                		if (reference2values.size() > 0)
                		{
	                		if (!compare(uex, reference2values.get(0), extValue, iTest, iBy))
	            				return false;
	                		else
	                			reference2values.clear();
                		}
                	}

            		//add value corresponding to new reference2 to values List
            		reference2values.add(extValue);
                	
                }
            }
        }
        
        return true;
    }
}
