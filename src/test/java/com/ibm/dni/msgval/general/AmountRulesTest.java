/*
 * Tests how Amount validates, parses, adds, compares and formats text, through its static validate
 * and its set, add, compareTo and get. The two validate helpers turn the outcome into a value,
 * null for accepted text or the LocException thrown, and assertFault compares its message constant
 * and arguments, so each case is one assertion. The cases show how the settings are read: for
 * iSign, 0 is no sign, 1 DB, 2 CR, 3 parentheses and 4 a leading minus. For iDecimal, 1 is a
 * comma, 2 a period and 0 allows no separator; iThousands 1 to 4 are comma, period, apostrophe and
 * space.
 */
package com.ibm.dni.msgval.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

import org.junit.Test;

/** The rules of Amount: what validate accepts and refuses, and set, add and compareTo across formats. */
public class AmountRulesTest {

    /** validate with decimal comma, no thousands separator, no digit limits and 2 fraction digits */
    private static LocException validate(String data, int iType, int iSign, int iDecimal, int iThousands) {
        // Fills in the rest: no digit required before the separator, no digit limits, leading and
        // trailing zeros counted, and at most 2 fraction digits, with trailing zeros counted.
        return validate(data, iType, iSign, iDecimal, iThousands, false, 0, 0, true, true, 2, true);
    }

    private static LocException validate(String data, int iType, int iSign, int iDecimal, int iThousands,
            boolean fDigitBefore, int iLength, int iTotal, boolean fLeading, boolean fTrailing, int iFraction,
            boolean fFractionTrailing) {
        // Returns the fault instead of throwing it, so one line can assert either acceptance or
        // the exact fault.
        try {
            Amount.validate(data, "Amt", iType, iSign, iDecimal, iThousands, fDigitBefore, iLength, iTotal, fLeading,
                    fTrailing, iFraction, fFractionTrailing);
            return null;
        } catch (LocException e) {
            return e;
        }
    }

    private static void assertFault(LocException e, MessageConst expected, Object... args) {
        // The arguments are the field name and, for the two-argument messages, the separator or
        // limit as text.
        assertSame(expected, e.getMessageConst());
        assertArrayEquals(args, e.getArguments());
    }

    @Test
    public void signStylesAcceptTheirOwnSignOnly() {
        assertNull(validate("12,5", 0, 0, 1, 0));
        assertNull(validate("12,5DB", 0, 1, 1, 0));
        assertNull(validate("12,5CR", 0, 2, 1, 0));
        assertNull(validate("(12,5)", 0, 3, 1, 0));
        assertNull(validate("-12,5", 0, 4, 1, 0));
        assertFault(validate("-12,5", 0, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_SIGN_NOT_ALLOWED_1, "Amt");
        // A sign of another style is not allowed, while the right sign in the wrong place, below,
        // gives a different fault.
        assertFault(validate("12,5CR", 0, 1, 1, 0), ValidationMessages.ERROR_AMOUNT_SIGN_NOT_ALLOWED_1, "Amt");
        assertFault(validate("(12,5)", 0, 4, 1, 0), ValidationMessages.ERROR_AMOUNT_SIGN_NOT_ALLOWED_1, "Amt");
        // A minus must lead, DB must trail and an opening parenthesis needs its closing one.
        assertFault(validate("12,5-", 0, 4, 1, 0), ValidationMessages.ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1, "Amt");
        assertFault(validate("DB12,5", 0, 1, 1, 0), ValidationMessages.ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1, "Amt");
        assertFault(validate("(12,5", 0, 3, 1, 0), ValidationMessages.ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1, "Amt");
    }

    @Test
    public void separatorsFollowTheirSettings() {
        assertNull(validate("1.234.567,89", 0, 0, 1, 2));
        assertNull(validate("1,234,567.89", 0, 0, 2, 1));
        assertNull(validate("1'234.5", 0, 0, 2, 3));
        assertNull(validate("1 234,5", 0, 0, 1, 4));
        // iType 1 makes the decimal separator mandatory even with no digits after it, so 12,
        // passes and 12 fails.
        assertNull(validate("12,", 1, 0, 1, 0));
        assertNull(validate(",5", 0, 0, 1, 0));
        assertFault(validate("12", 1, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_DECIMAL_SEPARATOR_MANDATORY_2, "Amt", ",");
        assertFault(validate("12.5", 0, 0, 0, 0), ValidationMessages.ERROR_AMOUNT_DECIMAL_SEPARATOR_NOT_ALLOWED_2, "Amt", ".");
        assertFault(validate("1,2,3", 0, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_MULTIPLE_DECIMAL_SEPARATORS_2, "Amt", ",");
        assertFault(validate("1.234,5", 0, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_THOUSANDS_SEPARATOR_NOT_ALLOWED_2, "Amt", ".");
        // A group after a thousands separator must have three digits, so 34 fails. In 1,234.5 the
        // comma is the decimal separator, and a period after it is a misplaced thousands
        // separator.
        assertFault(validate("12.34,5", 0, 0, 1, 2), ValidationMessages.ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2, "Amt", ".");
        assertFault(validate("1,234.5", 0, 0, 1, 2), ValidationMessages.ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2, "Amt", ".");
        assertFault(validate(",5", 0, 0, 1, 0, true, 0, 0, true, true, 2, true),
                ValidationMessages.ERROR_AMOUNT_MANDATORY_DIGIT_BEFORE_DECIMAL_SEPARATOR_1, "Amt");
        assertFault(validate("12a", 0, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_INVALID_CHARACTER_1, "Amt");
        // A lone separator and empty text both have no digits and get the same fault.
        assertFault(validate(",", 0, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_AT_LEAST_ONE_DIGIT_1, "Amt");
        assertFault(validate("", 0, 0, 1, 0), ValidationMessages.ERROR_AMOUNT_AT_LEAST_ONE_DIGIT_1, "Amt");
    }

    @Test
    public void digitsCountWithAndWithoutZeros() {
        // 0012,50: six digits in all, 12,5 without the leading and trailing zeros
        assertFault(validate("0012,50", 0, 0, 1, 0, false, 0, 5, true, true, 2, true),
                ValidationMessages.ERROR_AMOUNT_TOTAL_DIGITS_2, "Amt", "5");
        // Not counting leading zeros leaves 12,50, four digits; not counting trailing zeros leaves
        // 0012,5, five digits. Both are within the limit of 5.
        assertNull(validate("0012,50", 0, 0, 1, 0, false, 0, 5, false, true, 2, true));
        assertNull(validate("0012,50", 0, 0, 1, 0, false, 0, 5, true, false, 2, true));
        // With both kinds of zeros dropped, 12,5 still has three digits, over the limit of 2
        // passed as iLength, and the fault names that limit.
        assertFault(validate("0012,50", 0, 0, 1, 0, false, 2, 0, false, false, 2, true),
                ValidationMessages.ERROR_AMOUNT_TOTAL_DIGITS_2, "Amt", "2");
        assertFault(validate("12,50", 0, 0, 1, 0, false, 0, 0, true, true, 1, true),
                ValidationMessages.ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2, "Amt", "1");
        // With fFractionTrailing false the trailing 0 of 50 is not counted, leaving one fraction
        // digit.
        assertNull(validate("12,50", 0, 0, 1, 0, false, 0, 0, true, true, 1, false));
        // A fraction limit of 0 refuses any digit after the separator.
        assertFault(validate("12,5", 0, 0, 1, 0, false, 0, 0, true, true, 0, true),
                ValidationMessages.ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2, "Amt", "0");
    }

    @Test
    public void faultTextComesFromTheBundle() {
        // The message text comes from the bundle, with the field name and limit filled in.
        assertEquals("DNIY0042E Amt must have at most 1 digits after the decimal separator.",
                validate("1,25", 0, 0, 1, 0, false, 0, 0, true, true, 1, true).getMessage());
        // The group 34 after the space has two digits, so the space is misplaced.
        assertEquals("DNIY0040E Amt contains the thousands separator \" \" in a wrong place.", validate("12 34,5", 0, 0, 1, 4).getMessage());
    }

    @Test
    public void europeanAndAmericanTextCompareAndAdd() throws LocException {
        Amount european = new Amount();
        // Format 0 reads a decimal comma with period thousands, and format 1 the reverse. 1.234,5
        // and 1,234.50 compare equal, so the trailing zero does not count.
        european.set("1.234,5", "Amt", 0, 1);
        Amount american = new Amount();
        american.set("1,234.50", "Amt", 1, 1);
        assertEquals(0, european.compareTo(american));

        Amount negative = new Amount();
        negative.set("-2.000,75", "Amt", 0, 1);
        assertTrue(negative.isNegative());
        assertTrue(negative.compareTo(european) < 0);
        // 1234.5 plus -2000.75 is -766.25, so the sum turns negative.
        european.add(negative);
        assertTrue(european.isNegative());
        // Both calls format the same -766.25: with these settings the first gives no sign and a
        // comma, the second a leading minus and a period.
        assertEquals("766,25", european.get(0, true, false, false, 0));
        assertEquals("-766.25", european.get(1, false, false, false, 0));
        american.add(american);
        // 1234.50 doubled is 2469.00, written here with the period thousands separator and two
        // fraction digits.
        assertEquals("2.469,00", american.get(0, false, true, true, 2));

        Amount unsigned = new Amount();
        unsigned.set("7", "Amt", 1, 2);
        // The text 7 has no sign; setNegative makes the value negative, so it compares below a new
        // Amount.
        unsigned.setNegative(true);
        assertTrue(unsigned.compareTo(new Amount()) < 0);
        try {
            // With 2 as the last argument of set, a minus in the text is refused, whereas with 1
            // the minus of -2.000,75 was accepted above.
            unsigned.set("-7", "Amt", 1, 2);
            throw new AssertionError("a sign in text without sign was accepted");
        } catch (LocException e) {
            assertSame(ValidationMessages.ERROR_AMOUNT_SIGN_NOT_ALLOWED_1, e.getMessageConst());
        }
    }
}
