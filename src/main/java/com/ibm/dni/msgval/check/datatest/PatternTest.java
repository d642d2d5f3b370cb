package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * This test checks the data against a regular expression pattern. One
 * can cut off some characters at the start and/or the end.
 */
public class PatternTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * This is the pattern to be checked, a java.util.regex regular expression pattern
	 */
	private String pattern = null;

	/**
	 * The constructor takes all the parameters it needs, the iWhat will be
	 * either whole or fixed and for the latter the start position and the end
	 * position need to be specified as well as whether they are from the end.
	 * Additionally we have a String parameter for a regular expression
	 * pattern.
	 * 
	 * @param iWhat What part of the data is to be checked.
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 * @param oPattern is the pattern to be checked, a java.util.regex regular expression pattern
	 */
	public PatternTest(int iWhat, int iStart, int iEnd, boolean fFromTheEnd,
			String oPattern) {
		super(iWhat, iStart, iEnd, fFromTheEnd, 0);
		pattern = oPattern;
	}

	/**
	 * Method to check the data.
	 * 
	 * @param messageType           Specifies the message type or "" if not applicable.
	 * @param api                   Will be used to ask user exits, see below.
	 * @param userExits contains methods that can be implemented by the user.
	 * @param dataTag Specifies the current tag, this is what the string
	 *            sTag of the Result will look like.
	 * @param dataLabel This will be part of the error message issued. It is recommended
	 *            to specify the tag name plus a description like
	 *            32B Currency and amount.
	 * @param variableTable Specifies a hash table used for variable parameters and such which the validation engine uses internally to transport information.
	 * @param fieldValue Specifies the data we plan to check.
	 * @param iExtra Specifies additional data as single integer.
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

		// The pattern is compiled on every call, so invalid syntax throws PatternSyntaxException
		// here at check time, not in the constructor.
		Pattern compiledPattern = Pattern.compile(pattern);

		switch (iWhat) {
		case WHOLE:
			// matches() needs the whole string to match, so the pattern need not be anchored:
			// "[A-Z]{3}" accepts "ABC" but not "ABCD". Trailing blanks are not stripped, so the
			// pattern has to allow them.
			if (!compiledPattern.matcher(fieldValue).matches()) {
				Object[] parameters = new Object[2];
				parameters[0] = dataLabel;
				parameters[1] = pattern; // fixed value
				return new Result(messageType, dataTag, ValidationMessages.ERROR_PATTERN_2, parameters);
			}
			break;
		case FIXED:
			// we have start and end position and can wrap around
			StringBuilder sbStart = new StringBuilder();
			StringBuilder sbEnd = new StringBuilder();

			// get data - a convenience function to make wrap around from start
			// and end work
			String sWhat = getFixedData(api, fieldValue, iExtra, sbStart, sbEnd);

			// The fixed data is padded with blanks when the field is too short, and the pattern
			// sees those blanks too: positions 1 to 4 of "AB" are matched as "AB  ".
			if (!compiledPattern.matcher(sWhat).matches()) {
				Object[] parameters = new Object[4];
				parameters[0] = dataLabel;
				parameters[1] = sbStart.toString();
				parameters[2] = sbEnd.toString();
				parameters[3] = pattern;
				return new Result(messageType, dataTag, ValidationMessages.ERROR_X_TO_Y_PATTERN_4, parameters);
			}
			break;
		// no default		
		}
		// ANY and any other iWhat value are not matched against the pattern and pass.
		return new Result(messageType, dataTag);
	}
}
