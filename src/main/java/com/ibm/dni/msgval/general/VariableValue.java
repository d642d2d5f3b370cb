package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.LocException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Purpose: Holds an PassedVariable id.</P>
 */
public class VariableValue extends Value implements java.io.Serializable {

	// Support Tracing
	private static final String CLS = VariableValue.class.getName();

	private static final Logger LOGGER = Logger.getLogger(CLS);
	
	private static final String MTHgetValue = "getValue";

	/** Support Serialization */
	static final long serialVersionUID = 3L;

	/** Holds the PassedVariable id. */
	private String id;

	/**
	 * <p>Purpose: Constructor.</p>
	 */
	public VariableValue(String id) {
    super();
    // Not resolved here; the id is looked up in the passed variables each time getValue runs.
    this.id = id;
	}  // end constructor

	/**
	 * <p>Purpose: Gets a string value from a PassedVariable id.</p>
	 * <p>Overview: The PassedVariable id gets translated into a value.</p>
	 * @param api Message Editing and Validation API
	 * @param parms Name/value pairs that have been passed to the current msg.
	 * @return A string value.
	 * @throws LocException Thrown if the PassedVariable has no value.
	 */
	@Override
	public String getValue(com.ibm.dni.msgval.MessageEditingAndValidationApi api, java.util.Hashtable<String,PassedVariable> parms) throws LocException {
		// Get the value
		PassedVariable variable = parms.get(this.id);
		// A variable that is present but has a null value is treated the same as one that is
		// absent.
		String value = (variable == null) ? null : variable.getValue();
		// If the PassedVariable or its value wasn't found, report an error
		if (value == null) {  // couldn't find the PassedVariable
			Object[] dataArray = new Object[] { this.id };
			LOGGER.logp(Level.SEVERE, CLS, MTHgetValue, ValidationMessages.ERROR_UNKNOWN_PASSED_VARIABLE_1.getMessageCode(null).msg(), dataArray);
			throw new LocException(ValidationMessages.ERROR_UNKNOWN_PASSED_VARIABLE_1, dataArray
			);
		}
		return value;
	}  // end getValue

}  // end class VariableValue
