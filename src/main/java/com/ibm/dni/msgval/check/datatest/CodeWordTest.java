package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.codeword.CodeWords;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 *
 * Class for tests on strings
 * extends DataTest, extends Test
 *
 */
public class CodeWordTest extends DataTest implements Serializable {
	static final long serialVersionUID = 3L;

	/**
	 * refers to key name of code word file
	 */
	private String file;

	/**
	 * refers to key name within code word file
	 */
	private String table;

	/**
	 * Constructor for CodeWordTest.
	 * @param iWhat normal or fixed data
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 * @param iTest yes or no
	 * @param file name of code word file
	 * @param table name of code table within file
	 */
	public CodeWordTest(
		int iWhat,
		int iStart,
		int iEnd,
		boolean fFromTheEnd,
		int iTest,
		String file,
		String table) {
		super(iWhat, iStart, iEnd, fFromTheEnd, iTest);
		this.file = file;
		this.table = table;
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
		// The table is loaded for every mode before the data is looked at, and a failure to load
		// propagates as a LocException.
		List<CodeWord> valueVector =
				CodeWords.getCodeWordTable(messageEditingApi, file, table);


		switch (iWhat) {
			case WHOLE:{ // normal data
				// Trailing blanks are trimmed before the lookup so they do not hide a match. The
				// membership error comes first, and trailing blanks are reported only once
				// membership passes. For example, "AB " against code word "AB" with iTest 0 gives
				// the trailing-blank error.
				StringBuilder valueTrim = new StringBuilder(dataToCheck);
				while (valueTrim.length() > 0
					&& valueTrim.charAt(valueTrim.length() - 1) == ' ') {
					valueTrim.deleteCharAt(valueTrim.length() - 1);
				}
				boolean isInSet = false;
				isInSet = isCodeWordInList(valueTrim.toString(), valueVector);
				if (isInSet) { //desc_of_field_expected_on must not be a code word
					// iTest 1 forbids a code word and 0 requires one.
					if (iTest == 1) {
						return new Result(referenceName, path, ValidationMessages.ERROR_MUST_NOT_EQUAL_CODE_WORD_1, new Object[]{fieldName});
					}
				} else { //desc_of_field_expected_on must be a code word
					if (iTest == 0) {
						return new Result(referenceName, path, ValidationMessages.ERROR_MUST_BE_A_CODE_WORD_1, new Object[]{fieldName});
					}
				}			
				if (valueTrim.length() < dataToCheck.length()) {//trailing blanks
					return new Result(referenceName, path, ValidationMessages.ERROR_TRAILING_BLANKS_1, new Object[]{fieldName});
				}
				break;
			}

			case FIXED:{ //fixed data .
				StringBuilder from = new StringBuilder(); // Strings Passed by ref not by value
				StringBuilder to = new StringBuilder();
				// The extracted part is compared exactly, without trimming, and from and to supply
				// the positions for the message.
				String fixedData = getFixedData(messageEditingApi, dataToCheck, iEndBit, from, to);
				
				boolean isInSet = isCodeWordInList(fixedData, valueVector);
				if (isInSet) {//desc_of_field_expected_on must not be a code between {1} and {2}.
					if (iTest == 1) {
						return new Result(referenceName, path, ValidationMessages.ERROR_X_TO_Y_MUST_NOT_EQUAL_CODE_WORD_3, new Object[]{fieldName, from.toString(), to.toString()});
					}
				} else {//desc_of_field_expected_on must be a code between {1} and {2}
					if (iTest == 0) {
						return new Result(referenceName, path, ValidationMessages.ERROR_X_TO_Y_MUST_BE_CODE_WORD_3, new Object[]{fieldName, from.toString(), to.toString()});
					}
				}
				break;
			}
			case ANY:{ //code word in string
				boolean fMatch = false;
				for (int iCodes = 0; iCodes < valueVector.size(); iCodes++) {
					// Containment is a plain substring search, so "XABY" contains the code word
					// "AB".
					if (dataToCheck
						.indexOf((valueVector.get(iCodes)).getValue())
						>= 0) {
						fMatch = true;
						break;
					}
				}
				if (fMatch) {  //add error : data should not contain a code word
					if (iTest == 1) {
						//desc_of_field_expected_on must not contain a code word
						return new Result(referenceName, path,  ValidationMessages.ERROR_MUST_NOT_CONTAIN_CODE_WORD_1, new Object[]{fieldName});
					}
				} else { //add error : data should contain a code word
					if (iTest == 0) {//desc_of_field_expected_on must contain a code word
						return new Result(referenceName, path, ValidationMessages.ERROR_MUST_CONTAIN_CODE_WORD_1, new Object[]{fieldName});
					}
				}
			}
		}
		return new Result(referenceName, path);
	}

	/**
	 * Returns the file.
	 * @return String
	 */
	public String getFile() {
		return file;
	}

	/**
	 * Returns the table.
	 * @return String
	 */
	public String getTable() {
		return table;
	}

	/**
	 * given a string check that the string matchs one in the set
	 * @param string string to test
	 * @param valueVector List of CodeWord defining set
	 * @return boolean true if present
	 */
	private boolean isCodeWordInList(String string, List<CodeWord> valueVector){
		for (int i = 0; i < valueVector.size(); i++) {
			// An exact, case-sensitive match against each code word value.
			if (string.equals((valueVector.get(i)).getValue())) {
				return true;
			}
		}
		return false;
	}
}
