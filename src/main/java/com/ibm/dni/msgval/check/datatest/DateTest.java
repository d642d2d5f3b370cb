/*
 * Validates a field's text against one of 36 date and time layouts, picked by a layout name given
 * to the constructor and kept as an int code. check prepares the text according to the mode in
 * iWhat, passes it to the static checkADateTime, and wraps the outcome in a Result; when the value
 * fails, the Result carries the item name and a localized name of the layout. checkADateTime first
 * splits the text into century, year, month, day, hour, minute, second and time-zone pieces,
 * filling any piece the layout lacks with a fixed default. It then checks the zone character by
 * character and the date and time by strict parsing. The localized layout names are read from a
 * resource bundle once and cached in static fields shared by all instances.
 */
package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.Formatter;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

//------------------------------------------------------------------------

/* Checks a field value against one of the date and time formats named by the constants below. */
public class DateTest extends DataTest implements Serializable {

    /**
     * Class name and logger used by every SEVERE logp call below. Each call also passes one of the
     * method-name constants that follow, so each log record names the method it came from.
     */
    private static final String CLS = DateTest.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLS);

    /**
     * Method names passed to logp as labels in log records; they play no part in validation.
     */
    private static final String MTHconstructor = "contructor";
    private static final String MTHcheck = "check";
    private static final String MTHcheckADateTime = "checkADateTime";
    private static final String MTHgetTypeAsALiteral = "getTypeAsALiteral";

    /**
     * Kept fixed so that serialized DateTest objects still match this class; changing it makes
     * instances serialized earlier unreadable.
     */
    static final long serialVersionUID = 3L;

    /**
     * Layout code chosen by the constructor from the layout name, always one of the constants
     * below; it is the only instance field this class declares.
     */
    private int iType;

    /**
     * Layout codes 0 to 35, one per accepted layout name. checkADateTime and getTypeAsALiteral
     * switch on them, so each must stay distinct. A new code needs a branch in the constructor, a
     * case in both switches and a literal field loaded from the bundle.
     */
    public static final int hh = 0;
    public static final int mm = 1;
    public static final int ss = 2;
    public static final int zzz = 3;
    public static final int hhmm = 4;
    public static final int hhmmss = 5;
    public static final int A = 6;
    public static final int CC = 7;
    public static final int D = 8;
    public static final int DD = 9;
    public static final int DDD = 10;
    public static final int MM = 11;
    public static final int P = 12;
    public static final int Q = 13;
    public static final int S = 14;
    public static final int WW = 15;
    public static final int YY = 16;
    public static final int CCYY = 17;
    public static final int CCYYDDD = 18;
    public static final int CCYYMM = 19;
    public static final int CCYYMMDD = 20;
    public static final int DDMMYY = 21;
    public static final int MMA = 22;
    public static final int MMDD = 23;
    public static final int MMDDYY = 24;
    public static final int YYDDD = 25;
    public static final int YYMM = 26;
    public static final int YYMMDD = 27;
    public static final int xs_date = 28;
    public static final int xs_dateTime = 29;
    public static final int xs_time = 30;
    public static final int xs_gDay = 31;
    public static final int xs_gMonth = 32;
    public static final int xs_gMonthDay = 33;
    public static final int xs_gYear = 34;
    public static final int xs_gYearMonth = 35;

    /**
     * Localized display names for each layout, all filled together on the first getTypeAsALiteral
     * call. Literal_for_hh is explicitly null because it serves as the not-yet-loaded flag.
     */
    private static String Literal_for_hh = null;
    private static String Literal_for_mm;
    private static String Literal_for_ss;
    private static String Literal_for_zzz;
    private static String Literal_for_hhmm;
    private static String Literal_for_hhmmss;
    private static String Literal_for_A;
    private static String Literal_for_CC;
    private static String Literal_for_D;
    private static String Literal_for_DD;
    private static String Literal_for_DDD;
    private static String Literal_for_MM;
    private static String Literal_for_P;
    private static String Literal_for_Q;
    private static String Literal_for_S;
    private static String Literal_for_WW;
    private static String Literal_for_YY;
    private static String Literal_for_CCYY;
    private static String Literal_for_CCYYDDD;
    private static String Literal_for_CCYYMM;
    private static String Literal_for_CCYYMMDD;
    private static String Literal_for_DDMMYY;
    private static String Literal_for_MMA;
    private static String Literal_for_MMDD;
    private static String Literal_for_MMDDYY;
    private static String Literal_for_YYDDD;
    private static String Literal_for_YYMM;
    private static String Literal_for_YYMMDD;
    private static String Literal_for_xs_date;
    private static String Literal_for_xs_dateTime;
    private static String Literal_for_xs_time;
    private static String Literal_for_xs_gDay;
    private static String Literal_for_xs_gMonth;
    private static String Literal_for_xs_gMonthDay;
    private static String Literal_for_xs_gYear;
    private static String Literal_for_xs_gYearMonth;

    //------------------------------------------------------------------------

    public DateTest(int pCheckWhat, int pStart, int pEnd, boolean pFromTheEnd,
            String pCCDATE) throws LocException {
        super(pCheckWhat, pStart, pEnd, pFromTheEnd, 0);

        // Matching is exact and case-sensitive: "mm" gives minutes while "MM" gives the month, and
        // "xs:date" needs its colon. A null name fails here with a NullPointerException, since
        // equals is called on it.
        if (pCCDATE.equals("hh")) {
            iType = DateTest.hh;
        } else if (pCCDATE.equals("mm")) {
            iType = DateTest.mm;
        } else if (pCCDATE.equals("ss")) {
            iType = DateTest.ss;
        } else if (pCCDATE.equals("zzz")) {
            iType = DateTest.zzz;
        } else if (pCCDATE.equals("hhmm")) {
            iType = DateTest.hhmm;
        } else if (pCCDATE.equals("hhmmss")) {
            iType = DateTest.hhmmss;
        } else if (pCCDATE.equals("A")) {
            iType = DateTest.A;
        } else if (pCCDATE.equals("CC")) {
            iType = DateTest.CC;
        } else if (pCCDATE.equals("D")) {
            iType = DateTest.D;
        } else if (pCCDATE.equals("DD")) {
            iType = DateTest.DD;
        } else if (pCCDATE.equals("DDD")) {
            iType = DateTest.DDD;
        } else if (pCCDATE.equals("MM")) {
            iType = DateTest.MM;
        } else if (pCCDATE.equals("P")) {
            iType = DateTest.P;
        } else if (pCCDATE.equals("Q")) {
            iType = DateTest.Q;
        } else if (pCCDATE.equals("S")) {
            iType = DateTest.S;
        } else if (pCCDATE.equals("WW")) {
            iType = DateTest.WW;
        } else if (pCCDATE.equals("YY")) {
            iType = DateTest.YY;
        } else if (pCCDATE.equals("CCYY")) {
            iType = DateTest.CCYY;
        } else if (pCCDATE.equals("CCYYDDD")) {
            iType = DateTest.CCYYDDD;
        } else if (pCCDATE.equals("CCYYMM")) {
            iType = DateTest.CCYYMM;
        } else if (pCCDATE.equals("CCYYMMDD")) {
            iType = DateTest.CCYYMMDD;
        } else if (pCCDATE.equals("DDMMYY")) {
            iType = DateTest.DDMMYY;
        } else if (pCCDATE.equals("MMA")) {
            iType = DateTest.MMA;
        } else if (pCCDATE.equals("MMDD")) {
            iType = DateTest.MMDD;
        } else if (pCCDATE.equals("MMDDYY")) {
            iType = DateTest.MMDDYY;
        } else if (pCCDATE.equals("YYDDD")) {
            iType = DateTest.YYDDD;
        } else if (pCCDATE.equals("YYMM")) {
            iType = DateTest.YYMM;
        } else if (pCCDATE.equals("YYMMDD")) {
            iType = DateTest.YYMMDD;
        } else if (pCCDATE.equals("xs:date")) {
            iType = DateTest.xs_date;
        } else if (pCCDATE.equals("xs:dateTime")) {
            iType = DateTest.xs_dateTime;
        } else if (pCCDATE.equals("xs:time")) {
            iType = DateTest.xs_time;
        } else if (pCCDATE.equals("xs:gDay")) {
            iType = DateTest.xs_gDay;
        } else if (pCCDATE.equals("xs:gMonth")) {
            iType = DateTest.xs_gMonth;
        } else if (pCCDATE.equals("xs:gMonthDay")) {
            iType = DateTest.xs_gMonthDay;
        } else if (pCCDATE.equals("xs:gYear")) {
            iType = DateTest.xs_gYear;
        } else if (pCCDATE.equals("xs:gYearMonth")) {
            iType = DateTest.xs_gYearMonth;
        } else {
            // An unrecognized name is logged at SEVERE and thrown as a LocException carrying the
            // same message values, so construction never completes with an unset layout code.
            Object[] FormatValues;

            FormatValues = new Object[1];
            FormatValues[0] = "Unknown date type : " + pCCDATE;
            LOGGER.logp(Level.SEVERE, CLS, MTHconstructor,
                    ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(),
                    FormatValues);
            throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1,
                    FormatValues);
        }
    }

    //------------------------------------------------------------------------

    @Override
    public Result check(String pPartDefinerName, MessageEditingAndValidationApi pApi,
            MessageEditingAndValidationUserExits pUserExits, String pXLPath,
            String pItemName, Hashtable<String,PassedVariable> pPassedVariables,
            String pFieldValue, int pCCLINT) throws LocException {
        // Validates pFieldValue under the mode held in iWhat and wraps the outcome in a Result
        // tagged with pPartDefinerName and pXLPath.
        Result result;
        Object[] FormatValues;

        // Only WHOLE and FIXED perform a check. ANY is refused as a programming error, and any
        // other mode yields the plain two-argument Result, the same one a valid value gets.
        switch (iWhat) {
        case WHOLE: // literals
            // Trailing spaces are dropped before validation so a padded value is judged by its
            // content. pFieldValue must not be null here, because the StringBuilder is built from
            // it.
            StringBuilder sb1 = new StringBuilder(pFieldValue);
            while ((sb1.length() > 0) && (sb1.charAt(sb1.length() - 1) == ' ')) {
                sb1.deleteCharAt(sb1.length() - 1);
            }
            // The date is checked on the trimmed text, but the lengths are then compared so
            // padding is still reported. With layout hhmm, "0930  " trims to "0930" and passes;
            // since 6 differs from 4, the result carries ERROR_TRAILING_BLANKS_1 instead of a
            // clean pass.
            if (checkADateTime(pApi, pUserExits, sb1.toString(), iType)) {
                if (pFieldValue.length() == sb1.length())
                    result = new Result(pPartDefinerName, pXLPath);
                else
                    result = new Result(pPartDefinerName, pXLPath, ValidationMessages.ERROR_TRAILING_BLANKS_1,
                            new Object[]{pItemName});
            } else {
                // On failure the message gets the item name and the localized layout name.
                // Fetching that name may trigger the one-time literal load in getTypeAsALiteral.
                FormatValues = new Object[2];
                FormatValues[0] = pItemName;
                FormatValues[1] = getTypeAsALiteral(iType);
                result = new Result(pPartDefinerName, pXLPath, ValidationMessages.ERROR_DATE_TIME_2,
                        FormatValues);
            }
            return result;
        case FIXED: // X to Y
            // These two builders are handed to getFixedData and read back afterwards for the
            // failure message, so the X and Y values shown come from whatever that call leaves in
            // them. The text that call returns is validated as is, with no trailing-blank
            // trimming.
            StringBuilder sXValue = new StringBuilder();
            StringBuilder sYValue = new StringBuilder();
            if (checkADateTime(pApi, pUserExits, getFixedData(pApi, pFieldValue,
                    pCCLINT, sXValue, sYValue), iType))
                return new Result(pPartDefinerName, pXLPath);
            else {
                FormatValues = new Object[4];
                FormatValues[0] = pItemName;
                FormatValues[1] = sXValue.toString();
                FormatValues[2] = sYValue.toString();
                FormatValues[3] = getTypeAsALiteral(iType);
                return new Result(pPartDefinerName, pXLPath,
                        ValidationMessages.ERROR_X_TO_Y_DATE_TIME_4, FormatValues);
            }
        // Searching for a date anywhere in the field is not done by this test. The configuration
        // is treated as a programming error: it is logged at SEVERE and thrown.
        case ANY: // any
            FormatValues = new Object[1];
            FormatValues[0] = "Date test with Any not supported";
            LOGGER.logp(Level.SEVERE, CLS, MTHcheck, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), FormatValues);
            throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, FormatValues);
        default:
            return new Result(pPartDefinerName, pXLPath);
        }
    }

    //------------------------------------------------------------------------

    public static boolean checkADateTime(MessageEditingAndValidationApi pApi,
            MessageEditingAndValidationUserExits pUserExits, String pToCheck,
            int pWhichDate) throws LocException {

        // Works in two phases. The switch checks the shape of pToCheck for the layout and copies
        // its parts into the builders below; then the common tail validates the time zone, the
        // digits and the real calendar date and time. Layouts A, D, P, Q, S, WW and zzz are
        // decided inside the switch and return at once; every other layout either returns false
        // there or breaks out to the tail.
        int n1;
        // defaults used for the parts a format does not contain (2004 is a leap year)
        StringBuilder centStr = new StringBuilder("20");
        // With these defaults, a layout that supplies only some parts is checked as year 2004,
        // January, day 1 and a time of 12:00:00. For example, MM "02" is parsed as 01/02/2004 and
        // DD "31" as 31/01/2004, and both are valid.
        StringBuilder yearStr = new StringBuilder("04");
        StringBuilder monthStr = new StringBuilder("01");
        StringBuilder dayStr = new StringBuilder("01");
        StringBuilder hourStr = new StringBuilder("12");
        StringBuilder minuteStr = new StringBuilder("00");
        StringBuilder secondStr = new StringBuilder("00");
        // Stays empty unless an xs layout finds a zone suffix; only a non-empty zone is validated
        // in the tail.
        StringBuilder timeZoneStr = new StringBuilder();
        // These flags decide which of the two strict parses runs. A layout may set both, as
        // xs_dateTime does.
        boolean haveTime = false;
        boolean haveDate = false;

        switch (pWhichDate) {
        case hh:
            // For the hh, mm, ss, hhmm and hhmmss layouts, only the length is checked in the
            // switch. The range of each part is enforced later by the strict time parse, with the
            // parts the layout lacks kept at their defaults.
            if (pToCheck.length() != 2)
                return false;
            hourStr.delete(0, hourStr.length());
            hourStr.append(pToCheck);
            haveTime = true;
            break;

        case mm:
            if (pToCheck.length() != 2)
                return false;
            minuteStr.delete(0, minuteStr.length());
            minuteStr.append(pToCheck);
            haveTime = true;
            break;

        case ss:
            if (pToCheck.length() != 2)
                return false;
            secondStr.delete(0, secondStr.length());
            secondStr.append(pToCheck);
            haveTime = true;
            break;

        case zzz:
            if (pToCheck.length() != 3)
                return false;
            // A three-character zone name is accepted purely on the user exits' verdict for the
            // AlphabeticUpper character set; it never reaches the time-zone tail.
            if (pUserExits.characterSetCheck(pToCheck, "AlphabeticUpper"))
                return true;
            else
                return false;

        case hhmm:
            if (pToCheck.length() != 4)
                return false;
            hourStr.delete(0, hourStr.length());
            hourStr.append(pToCheck.substring(0, 2));
            minuteStr.delete(0, minuteStr.length());
            minuteStr.append(pToCheck.substring(2, 4));
            haveTime = true;
            break;

        case hhmmss:
            if (pToCheck.length() != 6)
                return false;
            hourStr.delete(0, hourStr.length());
            hourStr.append(pToCheck.substring(0, 2));
            minuteStr.delete(0, minuteStr.length());
            minuteStr.append(pToCheck.substring(2, 4));
            secondStr.delete(0, secondStr.length());
            secondStr.append(pToCheck.substring(4, 6));
            haveTime = true;
            break;

        // Single-character codes are matched against fixed sets: A accepts 1 to 4, and the D, P, Q
        // and S cases below accept 1 to 7, 1 to 3, 1 to 4 and 1 to 2. Any other text, including a
        // padded or two-digit value, is rejected.
        case A:
            if (pToCheck.equals("1") || pToCheck.equals("2") || pToCheck.equals("3") || pToCheck.equals("4"))
                return true;
            return false;

        // A century alone is checked as January 1 of that century's year 04, so "19" is parsed as
        // 01/01/1904.
        case CC:
            if (pToCheck.length() != 2)
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(pToCheck);
            haveDate = true;
            break;

        case D:
            if (pToCheck.equals("1") || pToCheck.equals("2") || pToCheck.equals("3") || pToCheck.equals("4") || pToCheck.equals("5") || pToCheck.equals("6") || pToCheck.equals("7"))
                return true;
            return false;

        case DD:
            if (pToCheck.length() != 2)
                return false;
            dayStr.delete(0, dayStr.length());
            dayStr.append(pToCheck);
            haveDate = true;
            break;

        case DDD:
            if (pToCheck.length() != 3)
                return false;
            try {
                // A NumberFormatException from non-numeric text such as "1A2" means the value is
                // not a day number, so it is reported as invalid rather than thrown.
                n1 = Integer.valueOf(pToCheck).intValue();
            } catch (NumberFormatException nfe) {
                return false;
            }
            // DDD only range-checks the day number, 1 to 366, and derives no month or day from it.
            // The one exception is 366, which becomes February 29, so the tail parses 29/02/2004
            // against the default leap year.
            if ((n1 >= 1) && (n1 <= 366)) {
                if (n1 == 366) {
                    monthStr.delete(0, monthStr.length()); // Feb
                    monthStr.append("02");
                    dayStr.delete(0, dayStr.length()); // 29th
                    dayStr.append("29");
                }
                // the real date is checked below
                haveDate = true;
                break;
            } else {
                return false;
            }

        // Only the length is checked here; a month such as "13" passes this step and is rejected
        // by the strict date parse in the tail.
        case MM:
            if (pToCheck.length() != 2)
                return false;
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck);
            haveDate = true;
            break;

        case P:
            if (pToCheck.equals("1") || pToCheck.equals("2") || pToCheck.equals("3"))
                return true;
            return false;

        case Q:
            if (pToCheck.equals("1") || pToCheck.equals("2") || pToCheck.equals("3") || pToCheck.equals("4"))
                return true;
            return false;

        case S:
            if (pToCheck.equals("1") || pToCheck.equals("2"))
                return true;
            return false;

        case WW:
            // WW is a week number from 01 to 53 and is decided entirely here. A length other than
            // 2 falls through to the final return false.
            if (pToCheck.length() == 2)
                try {
                    n1 = Integer.valueOf(pToCheck).intValue();
                    if ((n1 < 1) || (n1 > 53))
                        return false;
                    return true;
                } catch (NumberFormatException nfe) {
                    return false;
                }
            return false;

        // YY keeps the default century, so "99" is checked as 01/01/2099.
        case YY:
            if (pToCheck.length() != 2)
                return false;
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck);
            haveDate = true;
            break;

        case CCYY:
            if (pToCheck.length() != 4)
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(pToCheck.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(2, 4));
            haveDate = true;
            break;

        case CCYYDDD:
            if (pToCheck.length() != 7)
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(pToCheck.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(2, 4));
            try {
                // The year comes from the first four characters and the day number from the last
                // three. Day 366 is mapped to February 29 so the strict parse rejects it in a
                // non-leap year: "2005366" fails and "2004366" passes. Days 1 to 365 are only
                // range-checked.
                n1 = Integer.valueOf(pToCheck.substring(4, 7)).intValue();
                if ((n1 >= 1) && (n1 <= 366)) {
                    if (n1 == 366) {
                        monthStr.delete(0, monthStr.length()); // Feb
                        monthStr.append("02");
                        dayStr.delete(0, dayStr.length()); // 29th
                        dayStr.append("29");
                    }
                } else
                    return false;
            } catch (NumberFormatException nfe) {
                return false;
            }
            // the real date is checked below
            haveDate = true;
            break;

        case CCYYMM:
            if (pToCheck.length() != 6)
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(pToCheck.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(2, 4));
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(4, 6));
            haveDate = true;
            break;

        case CCYYMMDD:
            if (pToCheck.length() != 8)
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(pToCheck.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(2, 4));
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(4, 6));
            dayStr.delete(0, dayStr.length());
            dayStr.append(pToCheck.substring(6, 8));
            haveDate = true;
            break;

        case DDMMYY:
            if (pToCheck.length() != 6)
                return false;
            // Parts are reordered into the builders while the century stays at the default 20. So
            // "290205" is parsed as 29/02/2005 and fails, because 2005 has no February 29.
            dayStr.delete(0, dayStr.length());
            dayStr.append(pToCheck.substring(0, 2));
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(2, 4));
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(4, 6));
            haveDate = true;
            break;

        case MMA:
            if (pToCheck.length() != 3)
                return false;
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(0, 2));
            // The third character is checked against the month. A '0' or anything above '4' is
            // rejected, and '4' is rejected for months 02, 04, 06, 09 and 11. The month itself is
            // still checked in the tail, with the day left at 01.
            if ((pToCheck.charAt(2) == '0')
                    || ((pToCheck.charAt(2) == '4') && ((monthStr.toString().equals("02")) || (monthStr.toString().equals("04")) ||
                    (monthStr.toString().equals("06")) || (monthStr.toString().equals("09")) || (monthStr.toString().equals("11"))))
                    || ((pToCheck.charAt(2) > '4'))) {
                return false;
            }
            haveDate = true;
            break;

        case MMDD:
            if (pToCheck.length() != 4)
                return false;
            // With the default leap year 2004, "0229" is accepted, while "0230" fails the strict
            // parse.
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(0, 2));
            dayStr.delete(0, dayStr.length());
            dayStr.append(pToCheck.substring(2, 4));
            haveDate = true;
            break;

        case MMDDYY:
            if (pToCheck.length() != 6)
                return false;
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(0, 2));
            dayStr.delete(0, dayStr.length());
            dayStr.append(pToCheck.substring(2, 4));
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(4, 6));
            haveDate = true;
            break;

        case YYDDD:
            if (pToCheck.length() != 5)
                return false;
            yearStr.delete(0, yearStr.length());
            // Same day-number handling as CCYYDDD but with the default century 20, so "05366"
            // fails and "04366" passes.
            yearStr.append(pToCheck.substring(0, 2));
            try {
                n1 = Integer.valueOf(pToCheck.substring(2, 5)).intValue();
                if ((n1 >= 1) && (n1 <= 366)) {
                    if (n1 == 366) {
                        monthStr.delete(0, monthStr.length()); // Feb
                        monthStr.append("02");
                        dayStr.delete(0, dayStr.length()); // 29th
                        dayStr.append("29");
                    }
                } else
                    return false;
            } catch (NumberFormatException nfe) {
                return false;
            }
            // the real date is checked below
            haveDate = true;
            break;

        case YYMM:
            if (pToCheck.length() != 4)
                return false;
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(0, 2));
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(2, 4));
            haveDate = true;
            break;

        case YYMMDD:
            if (pToCheck.length() != 6)
                return false;
            yearStr.delete(0, yearStr.length());
            yearStr.append(pToCheck.substring(0, 2));
            monthStr.delete(0, monthStr.length());
            monthStr.append(pToCheck.substring(2, 4));
            dayStr.delete(0, dayStr.length());
            dayStr.append(pToCheck.substring(4, 6));
            haveDate = true;
            break;

        case xs_date:
            // [-]CCYY-MM-DD[Z|(+|-)hh:mm]
            String dateEntry = pToCheck;
            // A leading minus for a negative year is dropped and otherwise ignored, so the date is
            // checked as if the year were positive.
            if ((dateEntry.length() > 0) && (dateEntry.charAt(0) == '-'))
                dateEntry = dateEntry.substring(1, dateEntry.length());

            // strip leading zeros of a year longer than four digits
            n1 = dateEntry.indexOf('-');
            // While the part before the first '-' is longer than four characters, its first
            // character is removed if it is a digit. A non-digit ends the check, as does a nonzero
            // first digit when that part is longer than nine characters. For example,
            // "002004-03-15" becomes "2004-03-15" after two passes. A text with no '-' skips the
            // loop, since indexOf gives -1.
            while (n1 > 4) {
                if ((dateEntry.charAt(0) < '0') || (dateEntry.charAt(0) > '9')) {
                    return false;
                } else if ((dateEntry.charAt(0) > '0')
                        && (n1 > 9)) {
                    return false; // First digit>0
                } // so can't have 10000 yr
                else
                    dateEntry = dateEntry.substring(1, dateEntry.length());
                n1 = dateEntry.indexOf('-');
            }
            // Once the year is down to four characters, the length tells the zone forms apart. A
            // length of 11 ending in 'Z' is dropped to the plain date. A length of 16 means a
            // six-character offset, as in "2004-03-15+05:30", whose "+05:30" is checked in the
            // tail. What remains must be exactly 10 characters.
            if ((dateEntry.length() == 11) && (dateEntry.charAt(10) == 'Z'))
                dateEntry = dateEntry.substring(0, 10);
            else if (dateEntry.length() == 16) {
                timeZoneStr.append(dateEntry.substring(10, 16));
                dateEntry = dateEntry.substring(0, 10);
            }
            if ((dateEntry.length() != 10) || (dateEntry.charAt(4) != '-')
                    || (dateEntry.charAt(7) != '-'))
                return false;
            // Year 0000 is refused outright; every other four-digit year goes on to the strict
            // parse.
            if (dateEntry.substring(0, 4).equals("0000"))
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(dateEntry.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(dateEntry.substring(2, 4));
            monthStr.delete(0, monthStr.length());
            monthStr.append(dateEntry.substring(5, 7));
            dayStr.delete(0, dayStr.length());
            dayStr.append(dateEntry.substring(8, 10));
            haveDate = true;
            break;
        case xs_dateTime:
            // ([-]CCYY-MM-DDThh:mm:ss.sss...s)[Z|(+|-)hh:mm]
            dateEntry = pToCheck;
            if ((dateEntry.length() > 0) && (dateEntry.charAt(0) == '-'))
                dateEntry = dateEntry.substring(1, dateEntry.length());

            n1 = dateEntry.indexOf('-');
            while (n1 > 4) {
                if ((dateEntry.charAt(0) < '0') || (dateEntry.charAt(0) > '9'))
                    return false;
                else if ((dateEntry.charAt(0) > '0')
                        && (n1 > 9))
                    return false; // First digit>0
                else // so can't have 10000 yr
                    dateEntry = dateEntry.substring(1, dateEntry.length());
                n1 = dateEntry.indexOf('-');
            }
            // Nineteen characters is the shortest accepted form, CCYY-MM-DDThh:mm:ss. The date
            // separators are checked before the date parts are copied, and the 'T' and colons just
            // after; a mismatch in either ends in false.
            if ((dateEntry.length() < 19)
                    || (dateEntry.charAt(4) != '-')
                    || (dateEntry.charAt(7) != '-')
                )
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(dateEntry.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(dateEntry.substring(2, 4));
            monthStr.delete(0, monthStr.length());
            monthStr.append(dateEntry.substring(5, 7));
            dayStr.delete(0, dayStr.length());
            dayStr.append(dateEntry.substring(8, 10));
            haveDate = true;
            if ((dateEntry.charAt(10) != 'T') || (dateEntry.charAt(13) != ':')
                    || (dateEntry.charAt(16) != ':')
                )
                return false;
            hourStr.delete(0, hourStr.length());
            hourStr.append(dateEntry.substring(11, 13));
            minuteStr.delete(0, minuteStr.length());
            minuteStr.append(dateEntry.substring(14, 16));
            secondStr.delete(0, secondStr.length());
            secondStr.append(dateEntry.substring(17, 19));
            haveTime = true;
            // The text after the seconds is split. A final 'Z' is dropped; otherwise the first
            // '+', or failing that the first '-', starts the zone. For
            // "2004-03-15T10:20:30.5-05:00", the remainder ".5-05:00" gives the zone "-05:00" and
            // the fraction ".5".
            dateEntry = dateEntry.substring(19, dateEntry.length());
            if ((dateEntry.length() > 0) && (dateEntry.charAt(dateEntry.length() - 1) == 'Z'))
                dateEntry = dateEntry.substring(0, dateEntry.length() - 1);
            else {
                n1 = dateEntry.indexOf('+');
                if (n1 == -1)
                    n1 = dateEntry.indexOf('-');
                if (n1 != -1) {
                    timeZoneStr.append(dateEntry.substring(n1, dateEntry.length()));
                    dateEntry = dateEntry.substring(0, n1);
                }
            }
            // What is left must be empty, or a '.' followed by one or more digits. A lone '.' or
            // other leftovers, such as the "x" of "2004-03-15T10:20:30x", fail here. The fraction
            // is checked here because the strict parse only sees whole seconds.
            if (dateEntry.length() > 0) {
                if ((dateEntry.length() == 1) || (dateEntry.charAt(0) != '.')) {
                    return false;
                }
                for (int nn = 1; nn < dateEntry.length(); nn++)
                    if ((dateEntry.charAt(nn) < '0') || (dateEntry.charAt(nn) > '9')) return false;
            }
            break;
        case xs_time:
            // hh:mm:ss.sss[Z|(+|-)hh:mm]
            dateEntry = pToCheck;

            // xs_time applies the same remainder rules as xs_dateTime, starting after the eight
            // characters hh:mm:ss. No date part is set, so only the time parse runs in the tail.
            if ((dateEntry.length() < 8)
                    || (dateEntry.charAt(2) != ':')
                    || (dateEntry.charAt(5) != ':')
                )
                return false;
            hourStr.delete(0, hourStr.length());
            hourStr.append(dateEntry.substring(0, 2));
            minuteStr.delete(0, minuteStr.length());
            minuteStr.append(dateEntry.substring(3, 5));
            secondStr.delete(0, secondStr.length());
            secondStr.append(dateEntry.substring(6, 8));
            haveTime = true;
            dateEntry = dateEntry.substring(8, dateEntry.length());
            if ((dateEntry.length() > 0) && (dateEntry.charAt(dateEntry.length() - 1) == 'Z'))
                dateEntry = dateEntry.substring(0, dateEntry.length() - 1);
            else {

                n1 = dateEntry.indexOf('+');
                if (n1 == -1)
                    n1 = dateEntry.indexOf('-');
                if (n1 != -1) {
                    timeZoneStr.append(dateEntry.substring(n1, dateEntry.length()));
                    dateEntry = dateEntry.substring(0, n1);
                }
            }
            if (dateEntry.length() > 0) {
                if ((dateEntry.length() == 1) || (dateEntry.charAt(0) != '.')) {
                    return false;
                }
                for (int nn = 1; nn < dateEntry.length(); nn++)
                    if ((dateEntry.charAt(nn) < '0') || (dateEntry.charAt(nn) > '9')) return false;
            }
            break;
        case xs_gDay:
            // ---DD[Z|(+|-)hh:mm]
            dateEntry = pToCheck;

            // A length of 6 ending in 'Z', or of 11 with a zone from position 5, is reduced to
            // "---DD". The day is then checked against the default January 2004, so "---31" passes
            // and "---32" fails.
            if ((dateEntry.length() == 6) && (dateEntry.charAt(5) == 'Z'))
                dateEntry = dateEntry.substring(0, 5);
            else if (dateEntry.length() == 11) {
                timeZoneStr.append(dateEntry.substring(5, 11));
                dateEntry = dateEntry.substring(0, 5);
            }
            if ((dateEntry.length() != 5)
                    || (!dateEntry.substring(0, 3).equals("---"))
                )
                return false;
            dayStr.delete(0, dayStr.length());
            dayStr.append(dateEntry.substring(3, 5));
            haveDate = true;
            break;
        case xs_gMonth:
            // --MM[Z|(+|-)hh:mm]
            dateEntry = pToCheck;

            // Same zone handling as xs_gDay, shifted by one character. The month is checked as the
            // first day of that month in 2004.
            if ((dateEntry.length() == 5) && (dateEntry.charAt(4) == 'Z'))
                dateEntry = dateEntry.substring(0, 4);
            else if (dateEntry.length() == 10) {
                timeZoneStr.append(dateEntry.substring(4, 10));
                dateEntry = dateEntry.substring(0, 4);
            }
            if ((dateEntry.length() != 4)
                    || (!dateEntry.substring(0, 2).equals("--"))
                )
                return false;
            monthStr.delete(0, monthStr.length());
            monthStr.append(dateEntry.substring(2, 4));
            haveDate = true;
            break;
        case xs_gMonthDay:
            // --MM-DD[Z|(+|-)hh:mm]
            dateEntry = pToCheck;

            // The default leap year 2004 lets "--02-29" pass, while "--04-31" fails the strict
            // parse.
            if ((dateEntry.length() == 8) && (dateEntry.charAt(7) == 'Z')) {
                dateEntry = dateEntry.substring(0, 7);
            } else {
                if (dateEntry.length() == 13) {
                    timeZoneStr.append(dateEntry.substring(7, 13));
                    dateEntry = dateEntry.substring(0, 7);
                }
            }
            if ((dateEntry.length() != 7)
                    || (!dateEntry.substring(0, 2).equals("--"))
                    || (dateEntry.charAt(4) != '-'))
                return false;
            monthStr.delete(0, monthStr.length());
            monthStr.append(dateEntry.substring(2, 4));
            dayStr.delete(0, dayStr.length());
            dayStr.append(dateEntry.substring(5, 7));
            haveDate = true;
            break;
        case xs_gYear:
            // ([-]CCYY)[Z|(+|-)hh:mm]
            dateEntry = pToCheck;
            if ((dateEntry.length() > 0) && (dateEntry.charAt(0) == '-'))
                dateEntry = dateEntry.substring(1, dateEntry.length());

            // Find where a time zone such as 1066Z or 1066-08:00 starts
            n1 = dateEntry.indexOf('Z');
            if (n1 == -1) n1 = dateEntry.indexOf('+');
            if (n1 == -1) n1 = dateEntry.indexOf('-');
            if (n1 == -1) n1 = dateEntry.length();
            // The year length is measured up to the zone: the first 'Z', else '+', else '-', else
            // the end of the text. The leading minus was already removed, so a '-' found here
            // starts an offset. The loop trims the year as in xs_date, measuring again after each
            // removal.
            while (n1 > 4) {
                if ((dateEntry.charAt(0) < '0') || (dateEntry.charAt(0) > '9'))
                    return false;
                else if ((dateEntry.charAt(0) > '0')
                        && (n1 > 9))
                    return false; // First digit>0
                else // so can't have 10000 yr
                    dateEntry = dateEntry.substring(1, dateEntry.length());
                n1 = dateEntry.indexOf('Z');
                if (n1 == -1) n1 = dateEntry.indexOf('+');
                if (n1 == -1) n1 = dateEntry.indexOf('-');
                if (n1 == -1) n1 = dateEntry.length();
            }

            // With the year at four characters, length 5 ending in 'Z', or length 10 with an
            // offset from position 4 such as "1066-08:00", is reduced to the year. The year is
            // then checked as January 1 of that year.
            if ((dateEntry.length() == 5) && (dateEntry.charAt(4) == 'Z'))
                dateEntry = dateEntry.substring(0, 4);
            else if (dateEntry.length() == 10) {
                timeZoneStr.append(dateEntry.substring(4, 10));
                dateEntry = dateEntry.substring(0, 4);
            }
            if (dateEntry.length() != 4)
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(dateEntry.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(dateEntry.substring(2, 4));
            haveDate = true;
            break;
        case xs_gYearMonth:
            // ([-]CCYY-MM)[Z|(+|-)hh:mm]
            dateEntry = pToCheck;
            if ((dateEntry.length() > 0) && (dateEntry.charAt(0) == '-'))
                dateEntry = dateEntry.substring(1, dateEntry.length());

            n1 = dateEntry.indexOf('-');
            while (n1 > 4) {
                if ((dateEntry.charAt(0) < '0') || (dateEntry.charAt(0) > '9'))
                {
                    return false;
                }
                else if ((dateEntry.charAt(0) > '0')
                        && (n1 > 9)) {
                    return false; // First digit>0
                }
                else // so can't have 10000 yr
                    dateEntry = dateEntry.substring(1, dateEntry.length());
                n1 = dateEntry.indexOf('-');
            }

            // Follows xs_date: the year is first trimmed to four characters, then a 'Z' at length
            // 8 or an offset at length 13 is split off. That leaves CCYY-MM, with the day at the
            // default 01.
            if ((dateEntry.length() == 8) && (dateEntry.charAt(7) == 'Z'))
                dateEntry = dateEntry.substring(0, 7);
            else if (dateEntry.length() == 13) {
                timeZoneStr.append(dateEntry.substring(7, 13));
                dateEntry = dateEntry.substring(0, 7);
            }
            if ((dateEntry.length() != 7) || (dateEntry.charAt(4) != '-')) {
                return false;
            }
            if (dateEntry.substring(0, 4).equals("0000"))
                return false;
            centStr.delete(0, centStr.length());
            centStr.append(dateEntry.substring(0, 2));
            yearStr.delete(0, yearStr.length());
            yearStr.append(dateEntry.substring(2, 4));
            monthStr.delete(0, monthStr.length());
            monthStr.append(dateEntry.substring(5, 7));
            haveDate = true;
            break;
        default:
            // An unknown code is logged at SEVERE and thrown as a programming error, not reported
            // as an invalid value.
            Object[] FormatValues;

            FormatValues = new Object[1];
            FormatValues[0] = "Error Unknown Date Time Type";
            LOGGER.logp(Level.SEVERE, CLS, MTHcheckADateTime, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), FormatValues);
            throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, FormatValues);
        }

        try {
            // A zone must be exactly six characters, a sign then hh:mm, with hours 00 to 14 and
            // minutes 00 to 59; an hour of 14 is allowed only with :00. So "-05:00" passes, while
            // "+14:30" and "+15:00" fail.
            if (timeZoneStr.length() > 0) {
                if (timeZoneStr.length() != 6) {
                    return false;
                }
                // (+|-)hh:mm
                if ((timeZoneStr.charAt(0) != '+') && (timeZoneStr.charAt(0) != '-'))
                    return false;
                // The first hour digit sets the allowed range of the second: 0 allows 0 to 9, 1
                // allows 0 to 4, and any other first digit fails.
                if (timeZoneStr.charAt(1) == '0') {
                    if ((timeZoneStr.charAt(2) < '0') || (timeZoneStr.charAt(2) > '9'))
                        return false;
                } else if (timeZoneStr.charAt(1) == '1') {
                    if ((timeZoneStr.charAt(2) < '0') || (timeZoneStr.charAt(2) > '4'))
                        return false;
                } else
                    return false;

                if (timeZoneStr.charAt(3) != ':')
                    return false;
                if ((timeZoneStr.charAt(4) < '0') || (timeZoneStr.charAt(4) > '5'))
                    return false;
                if ((timeZoneStr.charAt(5) < '0') || (timeZoneStr.charAt(5) > '9'))
                    return false;
                if (timeZoneStr.substring(1, 3).equals("14")) {
                    if (!timeZoneStr.substring(4, 6).equals("00"))
                        return false;
                }
            }

            if (haveDate) {
                // Every date part, including defaults left unchanged, must be two ASCII digits
                // before parsing. For CCYYDDD, "20A4123" yields the year "A4" and fails here.
                if ((centStr.length() != 2) || (centStr.charAt(0) < '0')
                        || (centStr.charAt(0) > '9')
                        || (centStr.charAt(1) < '0')
                        || (centStr.charAt(1) > '9')
                    )
                    return false;
                if ((yearStr.length() != 2) || (yearStr.charAt(0) < '0')
                        || (yearStr.charAt(0) > '9')
                        || (yearStr.charAt(1) < '0')
                        || (yearStr.charAt(1) > '9')
                    )
                    return false;
                if ((monthStr.length() != 2) || (monthStr.charAt(0) < '0')
                        || (monthStr.charAt(0) > '9')
                        || (monthStr.charAt(1) < '0')
                        || (monthStr.charAt(1) > '9')
                    )
                    return false;
                if ((dayStr.length() != 2) || (dayStr.charAt(0) < '0')
                        || (dayStr.charAt(0) > '9')
                        || (dayStr.charAt(1) < '0')
                        || (dayStr.charAt(1) > '9')) {
                    return false;
                }
                // Now do the real check of the date
                SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                parser.setLenient(false); // reject out-of-range day and month values
                // The four-digit year is rebuilt from century and year. So CCYYMMDD "20040431"
                // becomes "31/04/2004", and the non-lenient parse throws, which the catch turns
                // into false.
                parser.parse(dayStr.toString() + "/" + monthStr.toString() + "/"
                        + centStr.toString() + yearStr.toString());
            }
            // The time is parsed the same strict way, so a minute of "60" fails. Fractional
            // seconds and the zone were checked earlier and are not part of this string.
            if (haveTime) {
                SimpleDateFormat parser = new SimpleDateFormat("HH/mm/ss");
                parser.setLenient(false);
                parser.parse(hourStr.toString() + "/" + minuteStr.toString() + "/"
                        + secondStr.toString());
            }
            return true;
        }

        catch (ParseException pe) {
            // Both parse failures end here as false, so an impossible date or time is reported as
            // an invalid value rather than raised.
            return false;
        }
    }

    //------------------------------------------------------------------------

    String getTypeAsALiteral(int pWhichDate) throws LocException {
        // Returns the localized display name of a layout code for failure messages. The names are
        // loaded once, together, from the Literals bundle in the locale Formatter.getDefaultLocale
        // gives at the first call; later locale changes do not reload them.
        Object[] FormatValues;

        // Literal_for_hh doubles as the loaded flag, so it is tested here and assigned first. The
        // fields are static and shared by every DateTest instance, and a missing bundle key stops
        // the load with a MissingResourceException.
        if (Literal_for_hh == null) {
            ResourceBundle resources = ResourceBundle.getBundle(
                    "com.ibm.dni.msgval.general.nls.Literals",
                    Formatter.getDefaultLocale());
            Literal_for_hh = resources.getString("Date_hh");
            Literal_for_mm = resources.getString("Date_mm");
            Literal_for_ss = resources.getString("Date_ss");
            Literal_for_zzz = resources.getString("Date_zzz");
            Literal_for_hhmm = resources.getString("Date_hhmm");
            Literal_for_hhmmss = resources.getString("Date_hhmmss");
            Literal_for_A = resources.getString("Date_A");
            Literal_for_CC = resources.getString("Date_CC");
            Literal_for_D = resources.getString("Date_D");
            Literal_for_DD = resources.getString("Date_DD");
            Literal_for_DDD = resources.getString("Date_DDD");
            Literal_for_MM = resources.getString("Date_MM");
            Literal_for_P = resources.getString("Date_P");
            Literal_for_Q = resources.getString("Date_Q");
            Literal_for_S = resources.getString("Date_S");
            Literal_for_WW = resources.getString("Date_WW");
            Literal_for_YY = resources.getString("Date_YY");
            Literal_for_CCYY = resources.getString("Date_CCYY");
            Literal_for_CCYYDDD = resources.getString("Date_CCYYDDD");
            Literal_for_CCYYMM = resources.getString("Date_CCYYMM");
            Literal_for_CCYYMMDD = resources.getString("Date_CCYYMMDD");
            Literal_for_DDMMYY = resources.getString("Date_DDMMYY");
            Literal_for_MMA = resources.getString("Date_MMA");
            Literal_for_MMDD = resources.getString("Date_MMDD");
            Literal_for_MMDDYY = resources.getString("Date_MMDDYY");
            Literal_for_YYDDD = resources.getString("Date_YYDDD");
            Literal_for_YYMM = resources.getString("Date_YYMM");
            Literal_for_YYMMDD = resources.getString("Date_YYMMDD");

            Literal_for_xs_date = resources.getString("Date_xs_date");
            Literal_for_xs_dateTime = resources.getString("Date_xs_dateTime");
            Literal_for_xs_time = resources.getString("Date_xs_time");
            Literal_for_xs_gDay = resources.getString("Date_xs_gDay");
            Literal_for_xs_gMonth = resources.getString("Date_xs_gMonth");
            Literal_for_xs_gMonthDay = resources.getString("Date_xs_gMonthDay");
            Literal_for_xs_gYear = resources.getString("Date_xs_gYear");
            Literal_for_xs_gYearMonth = resources.getString("Date_xs_gYearMonth");
        }

        // Each code maps to its own cached name, so a new layout code needs both a case here and a
        // field loaded above.
        switch (pWhichDate) {
        case hh:
            return Literal_for_hh;
        case mm:
            return Literal_for_mm;
        case ss:
            return Literal_for_ss;
        case zzz:
            return Literal_for_zzz;
        case hhmm:
            return Literal_for_hhmm;
        case hhmmss:
            return Literal_for_hhmmss;
        case A:
            return Literal_for_A;
        case CC:
            return Literal_for_CC;
        case D:
            return Literal_for_D;
        case DD:
            return Literal_for_DD;
        case DDD:
            return Literal_for_DDD;
        case MM:
            return Literal_for_MM;
        case P:
            return Literal_for_P;
        case Q:
            return Literal_for_Q;
        case S:
            return Literal_for_S;
        case WW:
            return Literal_for_WW;
        case YY:
            return Literal_for_YY;
        case CCYY:
            return Literal_for_CCYY;
        case CCYYDDD:
            return Literal_for_CCYYDDD;
        case CCYYMM:
            return Literal_for_CCYYMM;
        case CCYYMMDD:
            return Literal_for_CCYYMMDD;
        case DDMMYY:
            return Literal_for_DDMMYY;
        case MMA:
            return Literal_for_MMA;
        case MMDD:
            return Literal_for_MMDD;
        case MMDDYY:
            return Literal_for_MMDDYY;
        case YYDDD:
            return Literal_for_YYDDD;
        case YYMM:
            return Literal_for_YYMM;
        case YYMMDD:
            return Literal_for_YYMMDD;
        case xs_date:
            return Literal_for_xs_date;
        case xs_dateTime:
            return Literal_for_xs_dateTime;
        case xs_time:
            return Literal_for_xs_time;
        case xs_gDay:
            return Literal_for_xs_gDay;
        case xs_gMonth:
            return Literal_for_xs_gMonth;
        case xs_gMonthDay:
            return Literal_for_xs_gMonthDay;
        case xs_gYear:
            return Literal_for_xs_gYear;
        case xs_gYearMonth:
            return Literal_for_xs_gYearMonth;
        default:
            // An unknown code is logged at SEVERE and thrown, the same way as in checkADateTime.
            FormatValues = new Object[1];
            FormatValues[0] = "Error Unknown Date Time Type";
            LOGGER.logp(Level.SEVERE, CLS, MTHgetTypeAsALiteral, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), FormatValues);
            throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, FormatValues);
        }
    }

    //------------------------------------------------------------------------
}
