package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Purpose: Holds an amount with its sign, reads it from text and writes it as text.</P>
 * <p>Formats: 0 = European (decimal comma, thousands period), 1 = American (decimal period, thousands comma).</p>
 * <p>Sign styles of {@link #validate}: 0 = none, 1 = DB after the amount, 2 = CR after the amount,
 * 3 = enclosed in parentheses, 4 = prefixed with -.<br>
 * Separators of {@link #validate}: 0 = none, 1 = comma, 2 = period, 3 = apostrophe, 4 = space.</p>
 */
public class Amount {

	// Support Tracing
	private static final String CLS = Amount.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLS);
	private static final String MTHvalidate = "validate";

	/** The characters of the separators, by their number */
	private static final String SEPARATORS = " ,.' ";

	/** The amount without its sign */
	private BigDecimal magnitude = BigDecimal.ZERO;

	/** true if the amount is negative */
	private boolean fNegative = false;

	/**
	 * <p>Purpose: Sets the amount from text.</p>
	 * @param value the text of the amount
	 * @param label the name of the field, used in the error message
	 * @param format 0 = European, 1 = American
	 * @param mode 1 = the text may start with a - sign, 2 = the text carries no sign
	 * @throws LocException Thrown if the text is not an amount.
	 */
	public void set(String value, String label, int format, int mode) throws LocException {
		int iDecimalSeparator = (format == 0) ? 1 : 2;
		int iThousandsSeparator = (format == 0) ? 2 : 1;
		validate(value, label, 0, (mode == 1) ? 4 : 0, iDecimalSeparator, iThousandsSeparator, false, 0, 0, true, true,
				Integer.MAX_VALUE, true);
		StringBuilder number = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isDigit(c)) {
				number.append(c);
			} else if (c == SEPARATORS.charAt(iDecimalSeparator)) {
				number.append('.');
			}
		}
		magnitude = new BigDecimal(number.toString());
		fNegative = value.startsWith("-");
	}

	/**
	 * <p>Purpose: Adds an amount to this one.</p>
	 * @param amount the amount to add
	 */
	public void add(Amount amount) {
		BigDecimal sum = signed().add(amount.signed());
		fNegative = sum.signum() < 0;
		magnitude = sum.abs();
	}

	/**
	 * <p>Purpose: Compares the values of two amounts.</p>
	 * @param amount the amount to compare with
	 * @return less than, equal to or greater than 0 as this amount is less than, equal to or greater than the other
	 */
	public int compareTo(Amount amount) {
		return signed().compareTo(amount.signed());
	}

	public boolean isNegative() {
		return fNegative;
	}

	public void setNegative(boolean fNegative) {
		this.fNegative = fNegative;
	}

	/**
	 * <p>Purpose: Writes the amount as text.</p>
	 * @param format 0 = European, 1 = American
	 * @param fRemoveSign true if no - sign is written for a negative amount
	 * @param fShowDecimalSeparator true if the decimal separator is written even when there are no fraction digits
	 * @param fShowThousandsSeparator true if the integer digits are grouped by thousands separators
	 * @param iFractionDigits the minimum number of fraction digits written
	 * @return The amount as text.
	 */
	public String get(int format, boolean fRemoveSign, boolean fShowDecimalSeparator, boolean fShowThousandsSeparator,
			int iFractionDigits) {
		String plain = magnitude.setScale(Math.max(magnitude.scale(), iFractionDigits)).toPlainString();
		int point = plain.indexOf('.');
		String integer = (point == -1) ? plain : plain.substring(0, point);
		String fraction = (point == -1) ? "" : plain.substring(point + 1);
		StringBuilder text = new StringBuilder(integer);
		if (fShowThousandsSeparator) {
			for (int i = integer.length() - 3; i > 0; i -= 3) {
				text.insert(i, (format == 0) ? '.' : ',');
			}
		}
		if (fraction.length() > 0 || fShowDecimalSeparator) {
			text.append((format == 0) ? ',' : '.').append(fraction);
		}
		if (fNegative && !fRemoveSign) {
			text.insert(0, '-');
		}
		return text.toString();
	}

	private BigDecimal signed() {
		return fNegative ? magnitude.negate() : magnitude;
	}

	/**
	 * <p>Purpose: Checks that text is an amount written as the parameters say.</p>
	 * @param data the text to check
	 * @param fieldName the name of the field, the first argument of each error
	 * @param iType 0 = normal, 1 = fixed: the decimal separator must be present
	 * @param iSign the sign style
	 * @param iDecimalSeparator the decimal separator, 0 = none allowed
	 * @param iThousandsSeparator the thousands separator, 0 = none allowed
	 * @param fMandatoryDigitBeforeDecimalSeparator true if a digit must precede the decimal separator
	 * @param iLength the maximum number of digits counted, 0 = no limit
	 * @param iTotalDigits the maximum number of digits counted, 0 = no limit
	 * @param fTotalDigitsLeadingZerosCount true if leading zeros are counted against iLength and iTotalDigits
	 * @param fTotalDigitsTrailingZerosCount true if trailing fraction zeros are counted against iLength and iTotalDigits
	 * @param iFractionDigits the maximum number of digits after the decimal separator
	 * @param fFractionDigitsTrailingZerosCount true if trailing zeros are counted against iFractionDigits
	 * @throws LocException Thrown with the first fault found.
	 */
	public static void validate(String data, String fieldName, int iType, int iSign, int iDecimalSeparator,
			int iThousandsSeparator, boolean fMandatoryDigitBeforeDecimalSeparator, int iLength, int iTotalDigits,
			boolean fTotalDigitsLeadingZerosCount, boolean fTotalDigitsTrailingZerosCount, int iFractionDigits,
			boolean fFractionDigitsTrailingZerosCount) throws LocException {
		String body = removeSign(data, fieldName, iSign);
		char decimalSeparator = SEPARATORS.charAt(iDecimalSeparator);
		char thousandsSeparator = SEPARATORS.charAt(iThousandsSeparator);
		StringBuilder integer = new StringBuilder();
		StringBuilder fraction = null;
		for (int i = 0; i < body.length(); i++) {
			char c = body.charAt(i);
			String separator = String.valueOf(c);
			if (Character.isDigit(c)) {
				(fraction == null ? integer : fraction).append(c);
			} else if (iDecimalSeparator > 0 && c == decimalSeparator) {
				if (fraction != null) {
					fail(ValidationMessages.ERROR_AMOUNT_MULTIPLE_DECIMAL_SEPARATORS_2, fieldName, separator);
				}
				fraction = new StringBuilder();
			} else if (iThousandsSeparator > 0 && c == thousandsSeparator) {
				if (fraction != null || i == 0 || i == body.length() - 1) {
					fail(ValidationMessages.ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2, fieldName, separator);
				}
				integer.append(c);
			} else if (iDecimalSeparator == 0 && (c == ',' || c == '.')) {
				fail(ValidationMessages.ERROR_AMOUNT_DECIMAL_SEPARATOR_NOT_ALLOWED_2, fieldName, separator);
			} else if (iThousandsSeparator == 0 && SEPARATORS.indexOf(c) != -1) {
				fail(ValidationMessages.ERROR_AMOUNT_THOUSANDS_SEPARATOR_NOT_ALLOWED_2, fieldName, separator);
			} else {
				fail(ValidationMessages.ERROR_AMOUNT_INVALID_CHARACTER_1, fieldName);
			}
		}

		// Each group after a thousands separator has three digits, the first one to three
		String[] groups = integer.toString().split(java.util.regex.Pattern.quote(String.valueOf(thousandsSeparator)), -1);
		for (int i = 0; iThousandsSeparator > 0 && i < groups.length; i++) {
			if (groups.length > 1 && (groups[i].length() > 3 || (i > 0 && groups[i].length() != 3))) {
				fail(ValidationMessages.ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2, fieldName, String.valueOf(thousandsSeparator));
			}
		}
		String integerDigits = String.join("", groups);
		String fractionDigits = (fraction == null) ? "" : fraction.toString();
		if (integerDigits.length() + fractionDigits.length() == 0) {
			fail(ValidationMessages.ERROR_AMOUNT_AT_LEAST_ONE_DIGIT_1, fieldName);
		}
		if (fraction == null && iType == 1 && iDecimalSeparator > 0) {
			fail(ValidationMessages.ERROR_AMOUNT_DECIMAL_SEPARATOR_MANDATORY_2, fieldName, String.valueOf(decimalSeparator));
		}
		if (fraction != null && fMandatoryDigitBeforeDecimalSeparator && integerDigits.length() == 0) {
			fail(ValidationMessages.ERROR_AMOUNT_MANDATORY_DIGIT_BEFORE_DECIMAL_SEPARATOR_1, fieldName);
		}

		String fractionWithoutTrailingZeros = fractionDigits.replaceFirst("0+$", "");
		int fractionCounted = fFractionDigitsTrailingZerosCount ? fractionDigits.length() : fractionWithoutTrailingZeros.length();
		if (fractionCounted > iFractionDigits) {
			fail(ValidationMessages.ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2, fieldName, Integer.toString(iFractionDigits));
		}

		String integerCounted = fTotalDigitsLeadingZerosCount ? integerDigits : integerDigits.replaceFirst("^0+", "");
		int digitsCounted = integerCounted.length()
				+ (fTotalDigitsTrailingZerosCount ? fractionDigits.length() : fractionWithoutTrailingZeros.length());
		if (iTotalDigits > 0 && digitsCounted > iTotalDigits) {
			fail(ValidationMessages.ERROR_AMOUNT_TOTAL_DIGITS_2, fieldName, Integer.toString(iTotalDigits));
		}
		if (iLength > 0 && digitsCounted > iLength) {
			fail(ValidationMessages.ERROR_AMOUNT_TOTAL_DIGITS_2, fieldName, Integer.toString(iLength));
		}
	}

	/**
	 * Checks the sign of the text against the sign style and returns the text without it
	 */
	private static String removeSign(String data, String fieldName, int iSign) throws LocException {
		String[] signs = {"-", "+", "(", ")", "DB", "CR"};
		for (String sign : signs) {
			boolean fAllowed = (iSign == 1 && sign.equals("DB")) || (iSign == 2 && sign.equals("CR"))
					|| (iSign == 3 && (sign.equals("(") || sign.equals(")"))) || (iSign == 4 && sign.equals("-"));
			if (data.contains(sign) && !fAllowed) {
				fail(ValidationMessages.ERROR_AMOUNT_SIGN_NOT_ALLOWED_1, fieldName);
			}
		}
		String prefix = (iSign == 3) ? "(" : (iSign == 4) ? "-" : "";
		String suffix = (iSign == 1) ? "DB" : (iSign == 2) ? "CR" : (iSign == 3) ? ")" : "";
		String body = data;
		if (iSign == 3 && data.startsWith(prefix) != data.endsWith(suffix)) {
			fail(ValidationMessages.ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1, fieldName);
		}
		if (prefix.length() > 0 && body.startsWith(prefix)) {
			body = body.substring(prefix.length());
		}
		if (suffix.length() > 0 && body.endsWith(suffix)) {
			body = body.substring(0, body.length() - suffix.length());
		}
		if ((prefix.length() > 0 && body.contains(prefix)) || (suffix.length() > 0 && body.contains(suffix))) {
			fail(ValidationMessages.ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1, fieldName);
		}
		return body;
	}

	private static void fail(MessageConst messageConst, Object... args) throws LocException {
		LOGGER.logp(Level.FINER, CLS, MTHvalidate, messageConst.getMessageCode(null).msg(), args);
		throw new LocException(messageConst, args);
	}
}
