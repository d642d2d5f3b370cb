package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * The code checks that the variable data conforms to the given set of lengths,
 * that the the data is at least the minimum length, that the data is at most
 * the maximum length or that it is between minimum and maximum length
 * depending on which mode is used.
 */
public class LengthTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * This is what we want to check the length with, if multiple fixed lengths
	 * shall be allowed. If this is null, iMin and iMax are used, while iMin
	 * is -1 if no minimum shall be checked and iMax is -1 if
	 * no maximum shall be checked.
	 */
	private List<Integer> fixedLengths = null;

	/**
	 * This is the minimum length that shall make the check pass, unless it is -1
	 */
	private int iMin = 0;

	/**
	 * This is the maximum length that shall make the check pass, unless it is -1
	 */
	private int iMax = 0;

	/**
	 * This constructor method takes a list of all allowed lengths.
	 * 
	 * @param oFixedLengths the allowed lengths.
	 */
	public LengthTest(List<Integer> oFixedLengths) {
		// The list is stored as given, so later changes made by the caller change the allowed
		// lengths.
		super(WHOLE, 0, 0, false, 0); // no real parameters needed - gets the
										// whole
										// data
		fixedLengths = oFixedLengths;
	}

	/**
	 * This constructor method takes a range or range limit
	 * 
	 * @param iMin
	 *            Minimum, -1 for no minimum
	 * @param iMax
	 *            Maximum, -1 for no maximum
	 */
	public LengthTest(int iMin, int iMax) {
		// Both limits are inclusive: iMin 3 and iMax 5 accept lengths 3, 4 and 5.
		super(WHOLE, 0, 0, false, 0);
		this.iMin = iMin;
		this.iMax = iMax;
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
	 * @param data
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
			Hashtable<String, PassedVariable> variableTable, String data, int iExtra)
			throws LocException {

		// could be ranged
		if (fixedLengths == null) {
			// iMin -1 is tested first, and then only the maximum is checked. Lengths count every
			// character, including trailing blanks.
			if (iMin == -1) {
				// no minimum check but maximum check
				if (data.length() > iMax) {
					Object[] parameters = new Object[2];
					parameters[0] = dataLabel;
					parameters[1] = Integer.toString(iMax);
					return new Result(messageType, dataTag, ValidationMessages.ERROR_MUST_BE_MAXIMUM_LENGTH_2, parameters);
				}
			} else if (iMax == -1) {
				if (data.length() < iMin) {
					Object[] parameters = new Object[2];
					parameters[0] = dataLabel;
					parameters[1] = Integer.toString(iMin);
					return new Result(messageType, dataTag, ValidationMessages.ERROR_MUST_BE_MINIMUM_LENGTH_2, parameters);
				}
			} else if ((data.length() < iMin) || (data.length() > iMax)) {
				//  must be between..
				Object[] parameters = new Object[3];
				parameters[0] = dataLabel;
				parameters[1] = Integer.toString(iMin);
				parameters[2] = Integer.toString(iMax);
				return new Result(messageType, dataTag, ValidationMessages.ERROR_LENGTH_3, parameters);
			}
		} else {
			// Each Integer from the list is unboxed for ==, so values are compared, not
			// references, and a null element would throw. An empty list never matches.
			for (int nI = 0; nI < fixedLengths.size(); nI++)
				if (data.length() == fixedLengths.get(nI))
					return new Result(messageType, dataTag);

			Object[] parameters = new Object[2];
			parameters[0] = dataLabel;
			// The message shows the whole allowed list as its toString renders it, for example
			// "[3, 5]" for a standard list.
			parameters[1] = fixedLengths.toString();

			// if we reach this position we did not find the fixed length
			return new Result(messageType, dataTag, ValidationMessages.ERROR_FIXED_LENGTH_2, parameters);
		}
		// Reached only in range mode, once the applicable limits have passed.
		return new Result(messageType, dataTag);
	}
}
