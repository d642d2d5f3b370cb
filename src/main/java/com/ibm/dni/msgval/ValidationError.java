package com.ibm.dni.msgval;

import com.ibm.dnp.nlsutil.LocMessageImpl;
import com.ibm.dnp.nlsutil.MessageConst;

import java.util.Arrays;

/**
 * This object represents a validation error returned from the method 
 * {@link MessageEditingAndValidationApi#validate(Reader, MessageEditingAndValidationUserExits)}. 
 *  <br><br>
 * The validation error can be translated accordingly using the NLS message mechanism.
 * 
 * @see com.ibm.dnp.nlsutil.LocMessage
 *
 */
public class ValidationError extends LocMessageImpl
{
	/**
	 * A reference to the element or attribute in the message where the validation 
	 * was encountered. The format of the reference is:
	 * <li>An <b>absolute</b> reference will start with a '/', and unwind all the root element structures across the message.
	 * <li>A <b>relative</b> reference will NOT start with a '/' and can be relative to ANY element within the overall structure of the message.
	 * <br><br>
	 * Example:
	 * <br><br>
	 * A reference could look like this: 
	 * <li>MyEnvelope/EnvelopeHeader/#text    //abolsute reference
	 * <li>EnvelopeHeader/#text               //relative refererence
	 * <br><br>
	 * An occurrance is defined within a pair of '[', ']' brackets.
	 */
    private String reference;
    
    /**
     * Starts empty so that an error built with the three-argument constructor still has a non-null
     * rule name for equals.
     */
    private String ruleName = "";
    
    /**
     * Constructor 
     * @param msgcode The message code which contains the translation file.
     * @param args Arguments in the message which need translation.
     * @param ref The reference to where the validation error rule occurred.
     */
    public ValidationError(MessageConst msgcode, Object[] args, String ref)
    {
    	// The superclass holds the arguments in message_args, which the loop below rewrites in
    	// place.
    	super(msgcode, args);
    	
    	reference = ref;
    	
    	// With no arguments there is nothing to clean, but the reference is still set.
    	if (args == null)
    		return;
    	
    	//
    	// Remove any occurrences of /"": and /any:: steps.
    	//
    	int l = message_args.length;
    	for (int i = 0; i < l; i++)
    	{
    		// Each argument is cast to String and wrapped in a StringBuilder, so every element
    		// must be a non-null String.
    		String s = (String)message_args[i];
    		StringBuilder sb = new StringBuilder(s);
    		
    		//
    		// Look for references where "" has been made part of the reference.
    		//
    		if (sb.length() > 0 && sb.charAt(0) == '/')
    		{
    			// Only absolute references, which start with '/', are cleaned. Other arguments are
    			// left as they are.
    			int index = sb.indexOf("/\"\":");
    			if (index != -1)
    			{
    				while (index != -1)
    				{
    					// Removes the three characters "": and keeps the leading '/', e.g. /a/"":b
    					// becomes /a/b. Each pass removes one occurrence.
    					sb.delete(index + 1, index + 4);
    					index = sb.indexOf("/\"\":");
    				}
    			}
    			
    			// Only the first /any:: step is removed, up to the next '/'. For example,
    			// /a/any::x/b (index 2, next '/' at 9) becomes /a/b. A final /any:: step with no
    			// '/' after it is kept.
    			index = sb.indexOf("/any::");
    			if (index != -1)
    			{
    				int index2 = sb.indexOf("/", index + 1);
    				if (index2 != -1)
    				{
    					sb.delete(index, index2);
    				}
    			}
    			
    			// The array entry is replaced only when the cleanup changed something.
    			if (!sb.toString().equals(s))
    				message_args[i] = sb.toString();
    		}
    	}
    }
    
    /**
     * Constructor used for user exit use.
     * @param msgcode The message code which contains the translation file.
     * @param args Arguments in the message which need translation.
     * @param ref The reference to where the validation error rule occurred.
     * @param ruleName The name of the rule or if no name specified, the reason for the failure
     */
    public ValidationError(MessageConst msgcode, Object[] args, String ref, String ruleName)
    {
    	super(msgcode, args);
    	
    	reference = ref;
    	this.ruleName = ruleName;
    	
    	// Same argument cleanup as the three-argument constructor. A change to one must be
    	// repeated in the other.
    	if (args == null)
    		return;
    	
    	//
    	// Remove any occurrences of /"": and /any:: steps.
    	//
    	int l = message_args.length;
    	for (int i = 0; i < l; i++)
    	{
    		String s = (String)message_args[i];
    		StringBuilder sb = new StringBuilder(s);
    		
    		//
    		// Look for references where "" has been made part of the reference.
    		//
    		if (sb.length() > 0 && sb.charAt(0) == '/')
    		{
    			int index = sb.indexOf("/\"\":");
    			if (index != -1)
    			{
    				while (index != -1)
    				{
    					sb.delete(index + 1, index + 4);
    					index = sb.indexOf("/\"\":");
    				}
    			}
    			
    			index = sb.indexOf("/any::");
    			if (index != -1)
    			{
    				int index2 = sb.indexOf("/", index + 1);
    				if (index2 != -1)
    				{
    					sb.delete(index, index2);
    				}
    			}
    			
    			if (!sb.toString().equals(s))
    				message_args[i] = sb.toString();
    		}
    	}
    }

    /**
     * Equals method for comparing two objects.
     */
    @Override
    public boolean equals(Object obj)
    {
    	// Two errors are equal only when the reference, rule name, message constant and cleaned
    	// arguments all match. Arguments are compared element by element.
    	if (obj == null || !(obj instanceof ValidationError))
    		return false;
    	
    	ValidationError ve = (ValidationError)obj;
    	if (!reference.equals(ve.reference))
    		return false;

    	if (!ruleName.equals(ve.ruleName))
    		return false;
    	
    	if (!message_const.equals(ve.message_const))
    		return false;
    	else
    		return Arrays.equals(getArguments(), ve.getArguments());
    }

    /**
     * Get the reference to where the validation error rule occurred.
     * @return The reference
     */
    public String getReference()
    {
        return reference;
    }
    
    /**
     * Get the name of the rule that caused the validation error.
     * @return The name of the rule.
     */
    public String getRuleName()
    {
        return ruleName;
    }

    /**
     * Set the reference for the validation error.
     * @param ref The reference to where the validation error rule occurred.
     */
    public void setReference(String ref)
    {
        reference = ref;
    }

    public final String getMessage()
    {
        // Formats the message with the cleaned arguments. It is final, so subclasses always report
        // the same text.
        return message_const.getMessageCode(null).format(message_args);
    }

    /**
     * Set the name for the rule used to cause the validation error.
     * @param ref The name of the rule
     */
    public void setRuleName(String ref)
    {
        ruleName = ref;
    }

}
