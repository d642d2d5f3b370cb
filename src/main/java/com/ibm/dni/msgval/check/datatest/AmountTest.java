package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.Amount;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 *
 * Class for tests on Amount
 * extends DataTest, extends Test
 *
 */
public class AmountTest extends DataTest implements Serializable {
	static final long serialVersionUID = 3L;

	/**
	 * normal or fixed data used
	 */
	private int iType;

	/**
	 * Determines if the string can be negative or positive
	 * Value may be:<br>
	 * 0=N or Z<br>
	 * > 0 = N only<br>
	 * 1=DB<br>
	 * 2=CR<br>
	 * 3=negative values must be enclosed in ( )<br>
	 * 4=prefixed with - to indicate negative value</br>
	 *
	 */
	int iSign;

	/**
	 *thousands separator for value.
	 * Value may be:<br>
	 * 0=None<br>
	 * 1=Comma<br>
	 * 2=Period<br>
	 * 3=Apostrophe<br>
	 * 4 =Space<br>
	 */
	int iThousandsSeparator;

	/**
	 * boolean  true if at least one digit must precede the decimal separator, if one is present.
	 */
	boolean fMandatoryDigitBeforeDecimalSeparator;

	/**
	 * decimal separator for value.
	 * Value may be:<br>
	 * 0=None<br>
	 * 1=Comma<br>
	 * 2=Period<br>
	 */
	int iDecimalSeparator;

	/**
	 * this value is set based on the below sign values. I.e : for presence it is always zero by default. for absence it can be 0, 1 ... 4
	 */
	int iLength;

	/**
	 *  Same as iLength, set to the maximum total number of leading and trailing zeros and non-zero digits.
	 */
	int iTotalDigits;

	/**
	 *   boolean set to true if leading zeros count against iTotalDigits and iLength, and can be present.
	 */
	boolean fTotalDigitsleadingZerosCount;

	/**
	 *
boolean set to true if trailing zeros count against iTotalDigits and iLength, and can be present.
	 */
	boolean fTotalDigitsTrailingZerosCount;

	/**
	 * set to the maximum number of digits after the decimal separator (0 is none)
	 */
	int iFractionDigits;

	/**
	 * >0 = compute from exit
	 */
	int iFractionDigitsExitNumber;

	/**
	 * Control data of exit
	 */
	String fFractionDigitsControlData;

	/**
	 *
boolean set to true if trailing zeros count against iFractionDigits (and can be present)
	 */
	boolean fFractionDigitsTrailingZerosCount;

	/**
	 * Constructor for AmountTest.
	 * @param iType normal or fixed data used
	 * @param iSign sign style used see {@link #iSign} for details
	 * @param iDecimalSeparator used
	 * @param iThousandsSeparator used
	 * @param fMandatoryDigitBeforeDecimalSeparator true if a digit must precede the decimal separator
	 * @param iLength less than iTotalDigits if leading or trailing zeros are not count
	 * @param iTotalDigits maximum total number of leading and trailing zeros and non-zero digits.
	 * @param fTotalDigitsleadingZerosCount boolean specifying leading zeros can be present
	 * @param fTotalDigitsTrailingZerosCount boolean specifying trailing zeros can be present
	 * @param iFractionDigits maximum number of digits after the decimal separator
	 * @param iFractionDigitsExitNumber exit number to calc fraction digits
	 * @param fFractionDigitsControlData control data passed to the fraction digits exit
	 * @param fFractionDigitsTrailingZerosCount true if trailing zeros count against the fraction digits
	 */
	public AmountTest(
		int iType,
		int iSign,
		int iDecimalSeparator,
		int iThousandsSeparator,
		boolean fMandatoryDigitBeforeDecimalSeparator,
		int iLength,
		int iTotalDigits,
		boolean fTotalDigitsleadingZerosCount,
		boolean fTotalDigitsTrailingZerosCount,
		int iFractionDigits,
		int iFractionDigitsExitNumber,
		String fFractionDigitsControlData,
		boolean fFractionDigitsTrailingZerosCount) {
		// Amount tests do not use the position or test settings of DataTest, so they are all
		// passed as zero.
		super(0, 0, 0, false, 0);
		this.iType = iType;
		this.iSign = iSign;
		this.iDecimalSeparator = iDecimalSeparator;
		this.iThousandsSeparator = iThousandsSeparator;
		this.fMandatoryDigitBeforeDecimalSeparator = fMandatoryDigitBeforeDecimalSeparator;
		this.iLength = iLength;
		this.iTotalDigits = iTotalDigits;
		this.fTotalDigitsleadingZerosCount = fTotalDigitsleadingZerosCount;
		this.fTotalDigitsTrailingZerosCount = fTotalDigitsTrailingZerosCount;
		this.iFractionDigits = iFractionDigits;
		this.iFractionDigitsExitNumber = iFractionDigitsExitNumber;
		this.fFractionDigitsControlData = fFractionDigitsControlData;
		this.fFractionDigitsTrailingZerosCount = fFractionDigitsTrailingZerosCount;
	}

	/**
	 * @see com.ibm.dni.msgval.check.datatest.DataTest#check(String, MessageEditingAndValidationApi, MessageEditingAndValidationUserExits, String, String, Hashtable, String, int)
	 */
	@Override
	public Result check(
		String referenceName,
		MessageEditingAndValidationApi messageEditingApi,
		MessageEditingAndValidationUserExits messageEditingUserExits,
		String path,
		String fieldName,
		Hashtable<java.lang.String,PassedVariable> passedVariables,
		String dataToCheck,
		int iEndBit)
		throws LocException {
		// The configured fraction digits apply unless an exit number above zero is set. The exit
		// result is kept in a local, so the field stays unchanged for later checks.
		int iLocalFractionDigits = iFractionDigits;
		if (iFractionDigitsExitNumber > 0) {
			//Call user exit for computed len
			String controlData = PassedVariable.insertVariablesIntoParamter(fFractionDigitsControlData, path, passedVariables);
			iLocalFractionDigits = messageEditingUserExits.amountGetMaximumFractionLength(iFractionDigitsExitNumber, controlData, path);
		}

		// Validation errors become a failed Result carrying the message and its arguments. Errors
		// from the exit call above are not caught and propagate to the caller.
		try {
			Amount.validate(dataToCheck,
							fieldName,
							iType,
							iSign,
							iDecimalSeparator,
							iThousandsSeparator,
							fMandatoryDigitBeforeDecimalSeparator,
							iLength,
							iTotalDigits,
							fTotalDigitsleadingZerosCount,
							fTotalDigitsTrailingZerosCount,
							iLocalFractionDigits,
							fFractionDigitsTrailingZerosCount);
		} catch (LocException le){
			return new Result(referenceName, path, le.getMessageConst(), le.getArguments());
		}
		return new Result(referenceName, path);

	}

}
