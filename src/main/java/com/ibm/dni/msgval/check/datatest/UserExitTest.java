package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This data test passes the data on to a check implemented in the user exits.
 */
public class UserExitTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * The number to make it possible to implement different user exits.
	 */
	private int iNumber = 0;

	/**
	 * The received Control Data, passed on to the user exit.
	 */
	private String controlData = null;

	/**
	 * The constructor takes the number and the control data to be passed to
	 * the user exit.
	 * 
	 * @param number Chosen number for the user exit.
	 * @param pControlData Chosen control Data for the user exit.
	 */
	public UserExitTest( int number, String pControlData) {
		// WHOLE is nominal here: check cuts the data by iExtra itself and never calls
		// getFixedData.
		super(WHOLE, 0, 0, false, 0); // no real parameters needed - gets the the whole
										// data in fact, it starts after iExtra
		this.iNumber = number;
		this.controlData = pControlData;
	}

	/**
	 * This method will check the data.<p>
	 * 
	 * The following information is passed on to the user exit:<br>
	 * - The number provided when constructing an object of this class.<br>
	 * - The control data with the variables inserted.<br>
	 * - The actual content of the field, starting at the offset given by iExtra.<br>
	 * 
	 * @param messageType           Specifies the message type or "" if not applicable.
	 * @param api                   Will be used to ask user exits, see below.
	 * @param userExits contains methods that can be overridden by the user.
	 * @param fieldTag              Specifies the current tag, this is what the string
	 *                              sTag of the Result will look like.
	 * @param dataLabel             This will be part of the error message issued. It is recommended
	 *                              to specify the tag name plus a description like
	 *                              32B Currency and amount.
	 * @param variableTable         Specifies a hash table used for variable parameters and such which the validation 
	 *                              engine uses internally to transport information. Do not modify any values unless
	 *                              you are totally sure of what you are doing.
	 * @param fieldValue            Specifies the data we plan to check.
	 * @param iExtra                Specifies additional data as single integer.
	 * 
	 * @return Returns a Result that stores ID and optional data of the checks done.
	 * 
	 * @throws LocException
	 */
	@Override
	public Result check(String messageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String fieldTag, String dataLabel, 
			Hashtable<String, PassedVariable> variableTable, String fieldValue, int iExtra)
			throws LocException {
			
		String testData = "";

		// iExtra 0 passes the value as it is. An offset at or beyond the end passes an empty
		// string to the exit instead of throwing.
		if ( iExtra == 0 )
			testData = fieldValue;
		else
			if ( iExtra < fieldValue.length() )
				// cut by offset
				testData = fieldValue.substring( iExtra, fieldValue.length() );
		
		// apply the data placeholders here
		String cData = PassedVariable.insertVariablesIntoParamter(this.controlData, fieldTag, variableTable);
		
		// Placeholders are filled on every call from the current variableTable, and controlData
		// itself stays unchanged. The exit receives the same table object and its Result is
		// returned as it is, so pass or fail is decided entirely by the exit.
		Result result = userExits.checkVariable(messageType, iNumber, cData, fieldTag, dataLabel, variableTable, testData);
		
		return result;
	}
}
