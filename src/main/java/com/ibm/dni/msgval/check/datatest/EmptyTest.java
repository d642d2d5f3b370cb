package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This data test expects the whole data to be empty (iTest = 0) or not empty
 * (any other iTest).
 */
public class EmptyTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * The constructor takes all the parameters it needs.
	 * 
	 * @param iTest
	 */
	public EmptyTest(int iTest) {
		// Only iTest matters. The data is always taken whole and iExtra is ignored.
		super(WHOLE, 0, 0, false, iTest);
	}

	/**
	 * This method will check the data.
	 * 
	 * @param sMessageType
	 *            Specifies the message type or "" if not applicable.
	 * @param api
	 *            Will be used to ask user exits, see below.
	 * @param userExits contains methods that can be implemented by the user.
	 * @param dataTag
	 *            Specifies the current tag, this is what the string
	 *            sTag of the Result will look like.
	 * @param dataLabel
	 *            This will be part of the error message issued. It is recommended
	 *            to specify the tag name plus a description like
	 *            32B Currency and amount.
	 * @param variableTable
	 *            Specifies a hash table used for variable parameters and such which the validation engine uses internally to transport information.
	 * @param sData
	 *            Specifies the data we plan to check.
	 * @param iExtra
	 *            Specifies additional data as single integer.
	 * 
	 * @return Returns a Result that stores ID and optional data of the checks done.
	 * 
	 * @throws LocException
	 */
	@Override
	public Result check(String sMessageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String dataTag, String dataLabel, 
			Hashtable<String, PassedVariable> variableTable, String sData, int iExtra)
			throws LocException {

		// With iTest 0 the data must be empty. Blanks only, such as "   ", are reported as
		// trailing blanks. Anything with other content, such as " A ", is reported as must be
		// empty.
		if (iTest == 0) {
			// completely empty is fine
			if (sData.length() == 0) 
				return new Result(sMessageType, dataTag);

			// blanks only are reported as trailing blanks
			StringBuilder sbData = new StringBuilder(sData);
			// Stripping only serves to tell blanks-only data from real content; the stripped value
			// is not checked any further.
			while ((sbData.length() > 0)
						&& (sbData.charAt(sbData.length() - 1) == ' '))
					sbData.deleteCharAt(sbData.length() - 1);

				Object[] parameters = new Object[1];
				parameters[0] = dataLabel;
				if (sbData.length() == 0)
					// field must not contain trailing blanks
					return new Result(sMessageType, dataTag, ValidationMessages.ERROR_TRAILING_BLANKS_1, parameters);
				else 
					// field must be empty
					return new Result(sMessageType, dataTag, ValidationMessages.ERROR_MUST_BE_EMPTY_1, parameters);
		}
			 else {
				// For any other iTest, any non-empty data passes, including data of blanks only.
				if (sData.length() != 0)
					return new Result(sMessageType, dataTag);
				else {
					//field cannot be completely empty
					Object[] parameters = new Object[1];
					parameters[0] = dataLabel;
					return new Result(sMessageType, dataTag, ValidationMessages.ERROR_MUST_NOT_BE_EMPTY_1, parameters);
				}
		}
	}
}
