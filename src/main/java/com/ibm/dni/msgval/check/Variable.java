package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 *
 * Refers to an XML 'variable' (effectively a field or group reference)
 *
 */
public class Variable implements Serializable {
    static final long  serialVersionUID         = 3L;

    /**
     * name of the variable
     */
    private String id;

    /**
     * Path to data
     */
    private String reference;

    /**
     * number of exit call, or 0 if none
     */
    protected int  iNumber;

    /**
     * data passed to exit
     */
    protected String              controlData;

	/**
	 * Constructor for Variable.
	 * @param id id of variable
	 * @param reference absolute path, path relative to the current path, or empty for current path
	 * @param iNumber exit number, or 0 to read the data at the path
	 * @param controlData data to pass to exit
	 */
	public Variable(String id, String reference, int iNumber, String controlData) {
		this.id = id;
		this.reference = reference;
		this.iNumber = iNumber;
		this.controlData = controlData;
	}


    /**
     *
     * get the variable as passed parameter
     * @param passedVariables
     * @param messageEditingApi
     * @param messageEditingUserExits
     * @param path
     * @throws LocException
     */
    void getPassedVariables(Hashtable<java.lang.String,PassedVariable> passedVariables,
                            MessageEditingAndValidationApi messageEditingApi,
                            MessageEditingAndValidationUserExits messageEditingUserExits,
                            String path) throws LocException{
        // The effective path: an empty reference means the current path, a leading '/' makes it
        // absolute, and anything else is appended to the current path. For example, path "/a" with
        // reference "b" gives "/a/b". The reference must not be null.
        StringBuilder newPath = new StringBuilder();
        /*work out the effective path*/
        if (reference.length() ==0){
            newPath.append(path);
        }
        else if (reference.charAt(0) =='/'){
            newPath.append(reference);
        }
        else{
            newPath.append(path +"/"+ reference);
        }

        /*get value of field  */
        String value = null;
        // Any exit number above zero asks the exit for the value; zero or less reads the data at
        // the effective path.
        if (iNumber > 0){
        	/*user exit*/
        	value = messageEditingUserExits.getVariable(iNumber, controlData, newPath);
        }else {
        	/*not a user exit, use input path*/
        	try {
				value =messageEditingApi.read( newPath.toString());
			} catch (LocException e) {
				// Only an invalid reference is treated as absent data and leaves the value null.
				// Every other error is thrown again with the same message and arguments.
				if (e.getMessageConst() != ValidationMessages.ERROR_INVALID_REFERENCE_1) {
					/*throw all but 'invalid reference'*/
					throw new LocException(e.getMessageConst(),e.getArguments());
				}
				/*else if error is invalid reference, we leave value as null*/
				/*value not found*/
			}
        }
        // A missing value, whether from the exit or from the read, is passed on as an empty
        // string, never as null.
        if (value == null){
        	value ="";
        }
        PassedVariable pv = new PassedVariable(newPath.toString(), value);
        // Entries are keyed by id, so a later variable with the same id replaces this one.
        passedVariables.put(this.id, pv);
    }

}
