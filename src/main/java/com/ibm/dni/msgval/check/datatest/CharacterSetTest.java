package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 *
 * Class for tests on strings
 * extends DataTest, extends Test
 *
 */
public class CharacterSetTest extends DataTest implements Serializable {
	static final long serialVersionUID = 3L;

	/**
	 * Name of character set
	 */
	private String set;

	/**
	 * - List of Integer (if remove trailing blanks)
	 */
	private List<Integer> fixedLengths = null;

	/**
	 * - remove trailing blanks and minimum of variable
	 */
	private int iMin = 0;

	/**
	 * - maximum length of variable (if > 0)
	 */
	private int iMax = 0;
	
	/**
	 * int - minimum number of lines
	 */
	private int iMinNumberOfLines = 0;
	
	/**
	 * 0 or less means no check for number of lines<br>
	 * int - maximum number of lines
	 */
	private int iMaxNumberOfLines = 0;

	/**
	 * Constructor for CharacterSetTest.
	 * @param iWhat normal or fixed data used
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 * @param iTest yes or no
	 * @param set name of character set to test against
	 */
	public CharacterSetTest(int iWhat, int iStart, int iEnd, boolean fFromTheEnd, int iTest, String set) {
		super(iWhat, iStart, iEnd, fFromTheEnd, iTest);
		this.set = set;
	}

	/**
	 * Constructor for CharacterSetTest
	 * @param iWhat normal or fixed data used
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 * @param iTest yes or no
	 * @param set name of character set to test against
	 * @param fixedLengths - List of integers indicating valid fixed length to allow trailing blanks to be trimmed
	 */
	public CharacterSetTest(
		int iWhat,
		int iStart,
		int iEnd,
		boolean fFromTheEnd,
		int iTest,
		String set,
		List<Integer> fixedLengths) {
		super(iWhat, iStart, iEnd, fFromTheEnd, iTest);
		this.set = set;
		this.fixedLengths = fixedLengths;
	}

	/**
	 * Constructor for CharacterSetTest
	 * @param iWhat normal or fixed data used
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 * @param iTest yes or no
	 * @param set name of character set to test against
	 * @param iMin minimum length of string, trailing blanks trimmed, if not variableData
	 * @param iMax maximum length of string, trailing blanks trimmed, if not variableData
	 */
	public CharacterSetTest(
		int iWhat,
		int iStart,
		int iEnd,
		boolean fFromTheEnd,
		int iTest,
		String set,
		int iMin,
		int iMax) {
		super(iWhat, iStart, iEnd, fFromTheEnd, iTest);
		this.set = set;
		this.iMin = iMin;
		this.iMax = iMax;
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
		//check that data is in the character set
		//or if variable data, just check and no trailing blanks.
		//or if not variable data, check min, max and no trailing blanks
		
		/*default fails set this*/
		Object[] messageNumberAndXarguments = null;
		MessageConst messageIdentifier= null;
		
		boolean isInSet = false;

		// WHOLE applies the line, fixed-length or min/max rules and ignores iTest. FIXED only
		// checks the extracted part against the set. ANY looks for any single character from the
		// set. Other modes always pass.
		switch (iWhat) {
			case WHOLE:{ // normal data
				StringBuilder tempString = new StringBuilder();
				int lineEnd = -1;
				boolean removeBlanks = false;
				// Only the data from iEndBit onwards is checked; if iEndBit is at or past the end,
				// the data is treated as empty.
				if (iEndBit < dataToCheck.length()) {
					tempString.append(dataToCheck.substring(iEndBit,dataToCheck.length()));
				}

				// special check for number of lines:
				if (iMaxNumberOfLines > 0) {
					if (tempString.length() > 0 || iMinNumberOfLines != 0) {
						// Deleting the carriage return of each CR LF pair lets lines be split on
						// the line feed alone.
						while (tempString.toString().indexOf("\r\n") > 0) {
							tempString.deleteCharAt(tempString.toString().indexOf("\r\n"));
						}
					} else {
						return new Result(referenceName, path);
					}
				}
				int numLines = 0;
				StringBuilder line;
				// Each pass checks one line. Continue moves to the next line, break leaves with
				// the failing line for the trailing-blank check below, and every other failure
				// returns at once.
				lines: while (true) {
					// The loop ends once lineEnd reaches the end after at least one line, so empty
					// data is still checked as one empty line. For example, "ab\ncd" gives lines
					// "ab" and "cd", while "ab\n" gives "ab" and an empty second line.
					if (lineEnd >= tempString.length() && numLines != 0) {
						// all lines checked
						if (iMaxNumberOfLines == 0) {
							return new Result(referenceName, path);
						}
						// The minimum is checked only after the last line; the maximum is checked
						// as each line starts.
						if (iMinNumberOfLines <= numLines) {
							return new Result(referenceName, path);
						}
						/* {0}=desc_of_field_expected_on
						 {1}=number_of_lines_expected_minimum
						 {2}=number_of_lines_expected_maximum
						 */
						messageIdentifier = ValidationMessages.ERROR_NUMBER_OF_LINES_3;
						messageNumberAndXarguments = new Object[]{fieldName,Integer.toString(iMinNumberOfLines),Integer.toString(iMaxNumberOfLines)};
						return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
					}
					numLines++;
					line = new StringBuilder();
					if (iMaxNumberOfLines > 0) {
						if (numLines > iMaxNumberOfLines) {
							messageIdentifier = ValidationMessages.ERROR_NUMBER_OF_LINES_3;
							messageNumberAndXarguments = new Object[]{fieldName,Integer.toString(iMinNumberOfLines),Integer.toString(iMaxNumberOfLines)};
							return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
						}
						// the next line runs up to the next line feed or the end of the data
						int offset = tempString.toString().indexOf("\n", lineEnd + 1);
						if (offset == -1) {
							offset = tempString.length();
						}
						line.append(tempString.substring(lineEnd + 1, offset));
						lineEnd = offset;
					} else {
						// Without a line limit the whole data is one line, and line refers to the
						// same builder as tempString.
						line = tempString;
						lineEnd = tempString.length();
					}
					// Fixed-length mode takes precedence over min/max: the line passes only if it
					// is in the set and its length is one of the listed lengths. Otherwise,
					// trailing blanks are reported if trimming them gives an in-set string of a
					// listed length. For example, lengths [2] and "AB " give the trailing-blank
					// error.
					if (fixedLengths != null) {
						isInSet =
							(messageEditingUserExits.characterSetCheck(
								line.toString(),
								set));
						if (isInSet) {
							for (int i = 0; i < fixedLengths.size(); i++) {
								if (line.length()
									== (fixedLengths.get(i)).intValue()) {
									continue lines;
								}
							}
						}
						StringBuilder tempStringCopy =  new StringBuilder(line.toString());
						while (tempStringCopy.length() > 0
							&& tempStringCopy.charAt(tempStringCopy.length() - 1) == ' ') {
							tempStringCopy.deleteCharAt(tempStringCopy.length() - 1);
						}
						if (tempStringCopy.length() != line.length()) {
							removeBlanks =
								(messageEditingUserExits.characterSetCheck(
									tempStringCopy.toString(),
									set));
							if (removeBlanks) {
								for (int i = 0; i < fixedLengths.size(); i++) {
									if (tempStringCopy.length()
										== (fixedLengths.get(i)).intValue()) {
										
										messageIdentifier = ValidationMessages.ERROR_TRAILING_BLANKS_1;
										messageNumberAndXarguments =  new Object[] {fieldName};
										return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
									}
								}
							}
						}
						/* {0}=desc_of_field_expected_on
						 {1}=list of fixed lengths
						 {2}=character_set_title
						 */
						messageIdentifier = ValidationMessages.ERROR_MUST_BE_FIXED_LENGTH_BELONGING_TO_CHARACTER_SET_3;
						// The lengths appear in the message in List.toString form, e.g. "[2, 4]".
						messageNumberAndXarguments = new Object[]{fieldName,fixedLengths.toString(),messageEditingUserExits.characterSetGetTitle(set)};
						return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
					}
					// Min/max mode: the first iMax characters are kept and anything beyond them
					// must be blanks only. For example, iMax 3 and "AB  X" fail because "X" lies
					// beyond the limit.
					if (iMax > 0) {
						String stringBeyondLimit = "";
						StringBuilder vartempCopy = new StringBuilder();
						if (line.length() > iMax) {
							vartempCopy.append(line.substring(0,iMax));
							stringBeyondLimit = line.substring(iMax,line.length());
						} else {
							vartempCopy.append(line.toString());
							stringBeyondLimit = "";
						}
						// The length checks use the first iMax characters with trailing blanks
						// trimmed, but the minimum is also applied to the untrimmed line.
						StringBuilder tempStringCopy = new StringBuilder(vartempCopy.toString());
						while (tempStringCopy.length() > 0
							&& tempStringCopy.charAt(tempStringCopy.length() - 1) == ' ') {
							tempStringCopy.deleteCharAt(tempStringCopy.length() - 1);
						}
						//check if removing blanks makes string too short
						if ((tempStringCopy.length() < iMin && iMin != 0)
							|| line.length() < iMin
							||
							//check if string beyond limit does not contain blanks
							(stringBeyondLimit.length()>0 && stringBeyondLimit.trim().length() > 0)) {
							
							messageIdentifier = ValidationMessages.ERROR_MUST_BE_VARIABLE_BELONGING_TO_CHARACTER_SET_4;
							messageNumberAndXarguments = new Object[]
							                                        { fieldName,
							                                          Integer.toString(iMin),
							                                          Integer.toString(iMax),
							                                          messageEditingUserExits.characterSetGetTitle(set)};
							
							return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
						}
						// The set check uses the whole line, including any blanks beyond iMax. A
						// line in the set that still has such blanks is reported as trailing
						// blanks.
						isInSet =
							(messageEditingUserExits.characterSetCheck(
								line.toString(),
								set));
						if (isInSet) {
							if (stringBeyondLimit.length() == 0) {
								continue;
							}
							/* {0}=desc_of_field_expected_on */
							messageIdentifier = ValidationMessages.ERROR_TRAILING_BLANKS_1;
							messageNumberAndXarguments = new Object[]{fieldName};
							return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
						}
						// A line that fails the set only because of trailing blanks within the
						// first iMax characters is reported as trailing blanks rather than as a
						// set error.
						if (tempStringCopy.length() != line.length()) {
							isInSet =
								(messageEditingUserExits.characterSetCheck(
									tempStringCopy.toString(),
									set));
							if (isInSet) {
								
								messageIdentifier = ValidationMessages.ERROR_TRAILING_BLANKS_1;
								messageNumberAndXarguments = new Object[]{fieldName};
								return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
							}
						}
						messageIdentifier = ValidationMessages.ERROR_MUST_BE_VARIABLE_BELONGING_TO_CHARACTER_SET_4;
						messageNumberAndXarguments = new Object[]
						                                        { fieldName,
						                                          Integer.toString(iMin),
						                                          Integer.toString(iMax),
						                                          messageEditingUserExits.characterSetGetTitle(set)};
						
						return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
					}
					// Plain mode: each line only has to belong to the set.
					isInSet =
						(messageEditingUserExits.characterSetCheck(
							line.toString(),
							set));
					if (isInSet) {
						continue;
					} else {
						break;
					}
				} //end of line loop

				// the line is not in the set: report trailing blanks if they are the only cause
				StringBuilder tempStringCopy = new StringBuilder(line.toString());
				while (tempStringCopy.length() > 0
					&& tempStringCopy.charAt(tempStringCopy.length() - 1) == ' ') {
					tempStringCopy.deleteCharAt(tempStringCopy.length() - 1);
				}
				if (tempStringCopy.length() != line.length()) {
					isInSet = (messageEditingUserExits.characterSetCheck(tempStringCopy.toString(),set));
					if (isInSet) {
						
						messageIdentifier = ValidationMessages.ERROR_TRAILING_BLANKS_1;
						messageNumberAndXarguments = new Object[]{fieldName};
						return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
					}
				}
				
				/* {0}=desc_of_field_expected_on
				 {1}=character_set_title*/
				messageIdentifier = ValidationMessages.ERROR_MUST_BELONG_TO_CHARACTER_SET_2;
				messageNumberAndXarguments = new Object[]{fieldName,messageEditingUserExits.characterSetGetTitle(set)};
				return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
			}
			case FIXED:{ //fixed data
				StringBuilder from = new StringBuilder();
				StringBuilder to = new StringBuilder();
				// getFixedData fills from and to with the positions named in the error message.
				// iTest is not used here; the extracted part must always belong to the set.
				String fixedData=getFixedData(messageEditingApi,dataToCheck,iEndBit,from,to);
				isInSet = (messageEditingUserExits.characterSetCheck(fixedData,set));
				if (isInSet) {
					break;
				} else {
					
					messageIdentifier = ValidationMessages.ERROR_X_TO_Y_MUST_BELONG_TO_CHARACTER_SET_4;
					messageNumberAndXarguments = new Object[]{fieldName,from.toString(),to.toString(),messageEditingUserExits.characterSetGetTitle(set)};
					
					//{0} from byte {1} to byte {2} must belong to the character set: {3}
									
					return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
				}
			}
			case ANY:{ // string - checking character membership in set
				// Empty data passes whatever iTest requires.
				if (dataToCheck.length() == 0) {// empty string
					break;
				}
				boolean fMatch = false;
				// A match is any single character that belongs to the set on its own.
				for (int iChar = 0; iChar < dataToCheck.length(); iChar++) {
					String str =
						dataToCheck.substring(iChar, iChar + 1);
					if (messageEditingUserExits.characterSetCheck(str, set)) {
						fMatch = true;
						break;//break for
					}
				}
				
				// With iTest 0 at least one character from the set is required; with iTest 1 none
				// may appear.
				if (fMatch) {
					if (iTest != 0) {/*must not*/
						
						/* {0}=desc_of_field_expected_on
						   {1}=character_set_title
						*/
						messageIdentifier = ValidationMessages.ERROR_MUST_NOT_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2;
						messageNumberAndXarguments = new Object[]{fieldName,messageEditingUserExits.characterSetGetTitle(set)};
						return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
						
					}
				}else{
					if (iTest != 1) {//must
						
						/* {0}=desc_of_field_expected_on
						   {1}=character_set_title
							*/
						messageIdentifier = ValidationMessages.ERROR_MUST_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2;
						messageNumberAndXarguments = new Object[]{fieldName, messageEditingUserExits.characterSetGetTitle(set)};
						return new Result(referenceName, path, messageIdentifier, messageNumberAndXarguments);
					}
				}
				
				break;
			}
			default:
				break;
		}

		return new Result(referenceName, path);
	}

	
	/**
	 * Line checking is used only when the maximum is above zero; the minimum is then checked after
	 * all lines are read.
	 */
	public void setNumberOfLines(int iMinNumberOfLines, int iMaxNumberOfLines) {
		this.iMinNumberOfLines = iMinNumberOfLines;
		this.iMaxNumberOfLines = iMaxNumberOfLines;
	}
}
