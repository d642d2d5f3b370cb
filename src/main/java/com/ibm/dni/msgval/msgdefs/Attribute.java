package com.ibm.dni.msgval.msgdefs;

import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Purpose: Represents an attribute.</p>
 * <p>Overview: Holds the name, the data type, and whether or not the attribute is required</p>
 */
public class Attribute implements java.io.Serializable {

  // Support Tracing
  private static final String CLS = Attribute.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLS);
  
  private static final String MTHcheckAttribute = "checkAttribute";
  
	/** Support Serialization */
	static final long serialVersionUID = 3L;

  ///////////////////////////////////////////////////////////////////////////////////
  // Fields
  
  /** The attribute name. Must be unique within the scope of a particular XML element. */
  protected String name;
  /** <p>Flag for whether the attribute is mandatory or not.</p>
      <p>If set to true then the attribute must be present.</p> */
  protected boolean fMandatory;
  /** The data type of the attribute - including the valid length and/or valid codes.
   * An attribute can have any legal XML character data for that attribute.
   * This can be restricted by the data type. */
  protected Data data;

  ///////////////////////////////////////////////////////////////////////////////////
  // Constructor
  
	/** <p>Purpose: Constructor.</p> */
	public Attribute(String name, boolean mandatory, Data data) {
    super();
    this.name = name;
    this.fMandatory = mandatory;
    this.data = data;
	}  // end of constructor
	
  ///////////////////////////////////////////////////////////////////////////////////
  // Methods
  
  /**
	 * <p>Purpose: Checks an attribute.</p>
	 * <p>Overview: Errors are added to the list. </p>
	 * @param api Message Editing and Validation API
	 * @param errors List of ValidationErrors to add errors to 
	 * @param bReadValue If 'true' then the attribute is read from the DOM before validation. Otherwise, the value is treated as absent.
	 * @param parms Collection of name/value pairs that have been passed to the current module.
	 * @param messageReference Message reference that describes the original DOM data location.   
   * @param errorLabel The error label is what gets reported back to the user if an error occurs.
	 */
	public void checkAttribute(
			com.ibm.dni.msgval.MessageEditingAndValidationApi api,
			List<ValidationError> errors,
			boolean bReadValue,
			Hashtable<String,PassedVariable> parms,
			String messageReference,
			String errorLabel)
			throws LocException {
		LOGGER.entering(CLS, MTHcheckAttribute, this.name);
		// For example, messageReference "/Doc/X[1]" and name "id" give "/Doc/X[1]/attribute::id".
		String dataName = messageReference + "/attribute::" + name;
		String dataError = errorLabel + "/attribute::" + name;
		String data = null;
		// When bReadValue is false, data stays null. A mandatory attribute is then reported
		// missing, and an optional one with a data type is skipped.
		if (bReadValue) {
    	// read the data from the DOM
			data = api.read(dataName);
		}
		// Check data
		ValidationError error = null;
		// Without a data type, an optional attribute is never checked.
		if (this.data == null) {
			// no data type to check against
			// If the attribute is mandatory, report it as missing
			if (fMandatory) {
				Object[] sdata = new Object[] { dataError };
				// The guard avoids building the message text when FINEST is off.
				if (LOGGER.isLoggable(Level.FINEST)) {
          LOGGER.logp(Level.FINEST, CLS, MTHcheckAttribute, ValidationMessages.ERROR_MUST_BE_PRESENT_1.getMessageCode(null).msg(), sdata);
        }  // end if
				error = new ValidationError(ValidationMessages.ERROR_MUST_BE_PRESENT_1, sdata, dataName);
			}
		} else {
			// data type to check against
			// If the attribute is mandatory or the data is non-null then the data must be checked
			if (fMandatory || data != null) {
				LOGGER.logp(Level.FINEST, CLS, MTHcheckAttribute, "before checkData");
				// does data match?
				error = this.data.checkData(api, data, dataName, dataError, parms);
				if (error == null) {
					// The data is legal - it must still be verified that the attribute is present if necessary
					if (fMandatory && data == null) {  // value is missing
						Object[] sdata = new Object[] { dataError };
						if (LOGGER.isLoggable(Level.FINEST)) {
							LOGGER.logp(Level.FINEST, CLS, MTHcheckAttribute, ValidationMessages.ERROR_MUST_BE_PRESENT_1.getMessageCode(null).msg(), sdata);
						}  // end if
						error = new ValidationError(ValidationMessages.ERROR_MUST_BE_PRESENT_1, sdata, dataName);
					}
				}
			}
		}
		// If there was a validation error, add it to the list
		if (error != null) {
			errors.add(error);
		}
		LOGGER.exiting(CLS, MTHcheckAttribute);
	}  // end checkAttribute

  /**
   * <p>Purpose: Locates an attribute.</p>
   * <p>Overview: Returns null if an attribute is not found.</p>
   * @param attributes List of attributes to search
   * @param name Attribute name to search for
   * @return Attribute. null if the attribute is not found.
   */
  public static Attribute getAttribute(List<Attribute> attributes, String name) {
    Attribute returnValue = null;
    // Search the attributes using the name
    for (int i = 0; i < attributes.size(); i++) {
    	Attribute attribute = attributes.get(i);
      // Returns the first attribute with a matching name, or null when the list is empty or has no
      // match.
      if (attribute.name.equals(name)) {  // match was found
        returnValue = attribute;
        break;  // get out of the loop
      }
    }  // end for
    return returnValue;
  } // end getAttribute  

  public Data getData() {
    return data;
  }

  public String getName() {
    return name;
  }

  public boolean isMandatory() {
    return fMandatory;
  }
  
}  // end class Attribute
