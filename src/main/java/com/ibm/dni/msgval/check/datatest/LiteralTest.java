package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Check;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.general.Values;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is the string literal test - we mostly expect to have start and end
 * position in characters (starting with 1) but we allow for the whole data
 * as well. The data test can be to compare, to contain or to compare with a
 * reversed test.
 */
public class LiteralTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * The values to compare with, resolved when the check is done.
	 */
	private Values values;

	/**
	 * How the values are compared, passed on to Check.compare.
	 */
	private int iBy = 0;

	/**
	 * The constructor takes all the parameters it needs, the iWhat will be
	 * whole, fixed or any and for fixed the start position and the end
	 * position need to be specified.
	 * 
	 * @param iWhat What part of the data is to be checked.
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 * @param iTest For tests that support reversing it, specifies the kind of test.
	 * @param values of data type Values contain data to be checked.
	 * @param iBy How the values are compared.
	 */
	public LiteralTest(int iWhat, int iStart, int iEnd, boolean fFromTheEnd,
			int iTest, Values values, int iBy) {
		super(iWhat, iStart, iEnd, fFromTheEnd, iTest);
		this.values = values;

		this.iBy = iBy;
	}

	/**
	 * This method will check the data.
	 * 
	 * @param messageType           Specifies the message type or "" if not applicable.
	 * @param api                   Will be used to ask user exits, see below.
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
	 * @param fieldValue
	 *            Specifies the data we plan to check.
	 * @param iExtra
	 *            Specifies additional data as single integer.
	 * 
	 * @return Returns a Result that stores ID and optional data of the checks done.
	 * 
	 * @throws LocException
	 */
	@Override
	public Result check(String messageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String dataTag, String dataLabel, 
			Hashtable<String, PassedVariable> variableTable, String fieldValue, int iExtra)
			throws LocException {

		// first of all, get the validation string
		String sValue = values.getValue(api, variableTable);

		// sValue is resolved from variableTable on every call, so the compared value can differ
		// from message to message. Values of iWhat other than the three below always pass.
		switch (iWhat) {
		case WHOLE:
			// this is looking at the whole data
			if (!Check.compare(userExits, fieldValue, sValue, iTest, iBy)) {
				// The message carries the label, the test as text and the resolved value.
				Object[] parameters = new Object[3];
				parameters[0] = dataLabel;
				parameters[1] = Check.getTestAsLiteral(iTest);
				parameters[2] = sValue; // fixed value
				return new Result(messageType, dataTag, ValidationMessages.ERROR_LITERAL_3, parameters);
			} else
				return new Result(messageType, dataTag);

		case FIXED:
			// we have start and end position and can wrap around
			StringBuilder sbStart = new StringBuilder();
			StringBuilder sbEnd = new StringBuilder();

			// a convenience function to make wrap around from start and end work
			String sWhat = getFixedData(api, fieldValue, iExtra, sbStart, sbEnd);
			// sbStart and sbEnd now hold the 1-based positions that getFixedData used, so the
			// message can name the checked range.
			if (!Check.compare(userExits, sWhat, sValue, iTest, iBy)) {
				Object[] parameters = new Object[5];
				parameters[0] = dataLabel;
				parameters[1] = sbStart.toString();
				parameters[2] = sbEnd.toString();
				parameters[3] = Check.getTestAsLiteral(iTest);
				parameters[4] = sValue; // actual chosen value
				return new Result(messageType, dataTag, ValidationMessages.ERROR_X_TO_Y_LITERAL_5, parameters);
			} else
				return new Result(messageType, dataTag);

		// ANY ignores iStart and iEnd and searches from offset iExtra on. An offset at or beyond
		// the end searches empty data.
		case ANY:
			String sFrom = "";
			if (iExtra < fieldValue.length())
				sFrom = fieldValue.substring(iExtra, fieldValue.length());

			// Here iTest 1 means must not contain and iTest 0 means must contain. Any other iTest
			// passes whether or not the value is found. iBy plays no part in this search.
			if (sFrom.indexOf(sValue) >= 0) {
				// if we find it anywhere and we test that it is not we raise an
				// error
				if (iTest == 1) {
					Object[] parameters = new Object[2];
					parameters[0] = dataLabel;
					parameters[1] = sValue;
					return new Result(messageType, dataTag, ValidationMessages.ERROR_MUST_NOT_CONTAIN_LITERAL_2, parameters);
				} else
					return new Result(messageType, dataTag);
			}
			// we did not find the string anywhere in the field and we had
			// wanted to find it
			else if (iTest == 0) {
				Object[] parameters = new Object[2];
				parameters[0] = dataLabel;
				parameters[1] = sValue;
				return new Result(messageType, dataTag, ValidationMessages.ERROR_MUST_CONTAIN_LITERAL_2, parameters);
			} else
				return new Result(messageType, dataTag);
		// no default
		}
		return new Result(messageType, dataTag);
	}
}
