package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This abstract is the super class to some different data tests.
 * Derived classes define how to do it, this class defines what
 * common parameters are needed and it has a general method that
 * can be used to get fixed data.
 */
public abstract class DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * Variable type.
	 * Specifies that the whole variable data is to be checked.
	 */
	public final static int WHOLE = 0;

	/**
	 * Variable type.
	 * Specifies that only variable data at fixed position(s) is to be checked.
	 */
	public final static int FIXED = 1;

	/**
	 * Variable type.
	 * Specifies that only variable data anywhere is to be checked.
	 */
	public final static int ANY = 2;

	/**
	 * What part of the data is to be checked.
	 */
	int iWhat = 0;

	/**
	 * Start position of the fixed data.
	 */
	int iStart = 0;

	/**
	 * End position of the fixed data.
	 */
	int iEnd = 0;

	/**
	 * true, if we should use the string from the end.
	 */
	boolean fFromTheEnd = false;

	/**
	 * For tests that support reversing it, specifies the kind of test.
	 */
	int iTest = 0;

	/**
	 * Constructor to set all the parameters needed.
	 * 
	 * @param iWhat
	 * @param iStart
	 * @param iEnd
	 * @param fFromTheEnd
	 * @param iTest
	 */
	public DataTest(int iWhat, int iStart, int iEnd, boolean fFromTheEnd,
			int iTest) {
		// The position fields are read only by getFixedData. Each subclass decides for itself how
		// iWhat is used.
		this.iWhat = iWhat;
		this.iStart = iStart;
		this.iEnd = iEnd;
		this.fFromTheEnd = fFromTheEnd;
		this.iTest = iTest;
	}

	/**
	 * This method checks the data.
	 * 
	 * @param messageType
	 *            Specifies the message type or "" if not applicable.
	 * @param api
	 *            Will be used to ask user exits, see below. It also should be passed to other methods.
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
	 * @param data
	 *            Specifies the data we plan to check.
	 * @param iExtra
	 *            Specifies additional data as single integer.
	 * 
	 * @return Returns a Result that stores ID and optional error data of the checks done.
	 * 
	 * @throws LocException
	 */
	public abstract Result check(String messageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String dataTag, String dataLabel,
			Hashtable<String, PassedVariable> variableTable, String data, int iExtra)
			throws LocException;

	/**
	 * Method to get fixed data from field.
	 * Derived classes should call this first to get the data they need.
	 * 
	 * @param api
	 * @param data Data from which we should get the fixed data.
	 * @param iPositionOffset offset in the data at which the positions start.
	 * @param startText For messages.
	 * @param endText For messages.
	 * 
	 * @return Fixed data as specified by FromTheEnd.
	 * 
	 * @throws LocException
	 */
	public String getFixedData(MessageEditingAndValidationApi api, String data,
			int iPositionOffset, StringBuilder startText, StringBuilder endText)
			throws LocException {
		// startText and endText are only appended to, so callers pass fresh builders. Both receive
		// 1-based positions in the data, for use in error messages.
		String sReturn = "";

		// From the end, iStart and iEnd count back from the last character, with 0 meaning the
		// last one. The result runs from iStart back to iEnd inclusive. For "ABCDEF" with offset
		// 0, iStart 3 and iEnd 1, the result is "CDE", startText is "3" and endText is "5". iEnd
		// may be at most iStart + 1, which gives an empty string; a larger iEnd makes substring
		// throw.
		if (fFromTheEnd) {
			// construct a string that starts at the real offset and goes to
			// the end, then take the positions counted from its end
			StringBuilder sbData = new StringBuilder();
			// An offset at or beyond the end of the data leaves sbData empty, so the result is all
			// padding.
			if (iPositionOffset < data.length()) {
				sbData.append(data.substring(iPositionOffset, data.length()));
			}
			// if the data is too short for the start position, we
			// add blanks at the beginning for error messages to be more easily
			// understandable
			while (iStart >= sbData.length()) {
				// Padding to at least iStart + 1 characters keeps nStartOffset at 0 or above. For
				// "AB" with iStart 3, sbData becomes "  AB".
				sbData.insert(0, ' ');
			}

			// calculate offset,
			// from the end we need to offset by one, e.g.
			// position 1 is position n, position 2 is position n-1
			int nStartOffset = sbData.length() - iStart - 1;

			// in case we need to report the offset
			startText.append(Integer.toString(nStartOffset + 1)); // make it look
																	// like
																	// from the
																	// start

			// calculate end
			int iEndOffest = sbData.length() - iEnd;

			// in case we need to report the offset
			endText.append(Integer.toString(iEndOffest));

			// now we provide the data
			sReturn = sbData.substring(nStartOffset, iEndOffest);
		} else {
			// start by real offset
			int iStartOffset = iPositionOffset + iStart - 1;

			// in case we need to report the offset
			startText.append(Integer.toString(iStartOffset + 1)); // make it
																	// look like
																	// the
																	// normal
			// counting starting from one

			// calculate the end
			int iEndOffset = iPositionOffset + iEnd;

			// in case we need to report the offset
			endText.append(Integer.toString(iEndOffset));

			// Forward positions are 1-based and inclusive, counted from iPositionOffset. For
			// "XXABCDE" with offset 2, iStart 1 and iEnd 3, indexes 2 to 5 give "ABC", startText
			// "3" and endText "5". Short data is padded to iEnd - iStart + 1 characters, so "ABC"
			// with iStart 2 and iEnd 5 gives "BC  ".
			if (iEndOffset <= data.length()) {
				// if we can just go to the end go
				sReturn = data.substring(iStartOffset, iEndOffset);
			} else {
				// if we have reached the end, we add spaces
				StringBuilder sbData = new StringBuilder();
				// A start beyond the data yields blanks only.
				if (iStartOffset < data.length())
					sbData.append(data.substring(iStartOffset, data.length()));
				while (sbData.length() < iEndOffset - iStartOffset)
					sbData.append(' ');
				sReturn = sbData.toString();
			}
		}

		return sReturn;
	}
}
