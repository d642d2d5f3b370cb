package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Hashtable;

/**
 * This test allows to check if a value occurs within certain limits.
 * The values can be compared as characters, as hexadecimal integers or as
 * decimal integers.
 */
public class RangeTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * How the values are compared: 0 as characters, 1 as hexadecimal
	 * integers, 2 as decimal integers.
	 */
	private int iBy = 0;

	/**
	 * As String to be compared. 
	 */
	private String iMin = null;

	/**
	 * As String to be compared.
	 */
	private String iMax = null;

	/**
	 * The constructor takes all the parameters it needs, the iWhat will be
	 * either whole or fixed and for the latter the start position and the end
	 * position need to be specified as well as whether they are from the end.
	 * Additionally we store how the values are compared and a min and a max
	 * value. The values are provided as String and the checks convert them to
	 * BigInteger as needed.
	 * 
	 * @param iWhat What part of the data is to be checked.
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fromTheEnd true, if we should use the string from the end.
	 * @param iby 0 for characters, 1 for hexadecimal, 2 for integer.
	 * @param toCompareMin As String to be compared.
	 * @param toCompareMax As String to be compared.
	 */
	public RangeTest(int iWhat, int iStart, int iEnd, boolean fromTheEnd,
			int iby, String toCompareMin, String toCompareMax) {
		// iMin and iMax are strings despite their names and are parsed only in isInRange. A bound
		// that does not parse for the chosen iBy throws NumberFormatException at check time.
		super(iWhat, iStart, iEnd, fromTheEnd, 0);
		this.iBy = iby;
		this.iMin = toCompareMin;
		this.iMax = toCompareMax;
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

		switch (iWhat) {
		case WHOLE:
			// Trailing blanks are stripped before the range test, and data of blanks only fails
			// the range.
			StringBuilder sbData = new StringBuilder(fieldValue);
			while ((sbData.length() > 0)
					&& (sbData.charAt(sbData.length() - 1) == ' '))
				sbData.deleteCharAt(sbData.length() - 1);

			// completely blank data is treated as not matching
			if ( ( sbData.length() == 0 )
					 || !isInRange(api, userExits, sbData.toString() )
					) {
				Object[] parameters = new Object[3];
				parameters[0] = dataLabel;
				parameters[1] = iMin;
				parameters[2] = iMax;

				return new Result(messageType, dataTag, ValidationMessages.ERROR_MUST_BE_IN_RANGE_3, parameters);
			} else if ( sbData.length() < fieldValue.length() ) {
				// Data in range but followed by blanks, such as "15 " for 10 to 20 by integer,
				// gets the trailing blanks error. A range error takes precedence over it.
				return new Result(messageType, dataTag, ValidationMessages.ERROR_TRAILING_BLANKS_1, new Object[]{ dataLabel });
			}
			break;
		case FIXED:
			// we have start and end position and can wrap around
			StringBuilder sbStart = new StringBuilder();
			StringBuilder sbEnd = new StringBuilder();

			// get data - a convenience function to make wrap around from start
			// and end work
			String sWhat = getFixedData(api, fieldValue, iExtra, sbStart, sbEnd);

			// Unlike WHOLE, the fixed data is not stripped, so padding blanks from getFixedData
			// reach isInRange.
			if (!isInRange( api, userExits, sWhat ) ) {
				// now prepare for error
				Object[] parameters = new Object[5];
				parameters[0] = dataLabel;
				parameters[1] = sbStart.toString();
				parameters[2] = sbEnd.toString();
				parameters[3] = iMin;
				parameters[4] = iMax;

				// Error - if it does not match
				return new Result(messageType, dataTag, ValidationMessages.ERROR_X_TO_Y_MUST_BE_IN_RANGE_5, parameters);
			}
			break;
		// no default
		}
		return new Result(messageType, dataTag);
	}

	/**
	 * @param api will be used to ask user exits.
	 * @param userExits contains methods that can be implemented by the user.
	 * @param oData the data that we have to test
	 * 
	 * @return true, if the data is in range, else false
	 * 
	 * @throws LocException
	 */
	private boolean isInRange( MessageEditingAndValidationApi api, 
			MessageEditingAndValidationUserExits userExits, String oData ) throws
			LocException {

		switch (iBy) {
		// This compares by String.compareTo on UTF-16 code units, not by number. With bounds "10"
		// and "20", "100" passes and "9" fails.
		case 0:
			// compare as characters
			if ((oData.compareTo(iMin) < 0) || (oData.compareTo(iMax) > 0))
				return false;
			break;
		// The character set check comes first because the BigInteger parse throws on non-hex data.
		// Case does not matter: "0a" and "0A" are both 10.
		case 1:
			// needs to be a valid hexadecimal coded integer
			if ( !userExits.characterSetCheck(oData, "HexaDecimalMixed" ) )
				return false;
			
			// now convert it and compare it
			if ((new BigInteger(oData, 16).compareTo(
					new BigInteger(iMin, 16)) == -1)
					|| (new BigInteger(oData, 16).compareTo((new BigInteger(iMax, 16))) == 1)) {
				return false;
			}
			break;
		// Any length is fine, since BigInteger has no size limit. Leading zeros are ignored, so
		// "007" equals 7.
		case 2:
			// something must exist, must be a number
			if ( !userExits.characterSetCheck(oData, "Numeric" ) )
				return false;

			// between min and max as integers of any length
			if ( ( new BigInteger( oData ).compareTo( new BigInteger( iMin ) ) == -1 )
					 || ( new BigInteger( oData ).compareTo( new BigInteger( iMax ) ) == 1 ) )
				return false;
			break;
		default:
			// An unknown iBy is never in range.
			return false;
		}

		// did not exit, so the data is in range
		return true;
	}
}
