package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;

/**
 * <p>
 * Class for a character set extractBy.
 * </p>
 */
public class ExtractByCharacterSet extends ExtractBy implements Serializable {
	static final long serialVersionUID = 3L;

	private String set;				// the set of characters
	private boolean beforeFirstNotInSet;	// true the extract point is before
	// the first character that is not of set
	// false the extract point is before the
	// first character that is in set

	/**
	 * create a ExtractByCharacterSet
	 * 
	 * @param set
	 *            the set of characters.
	 * @param beforeFirstNotInSet
	 *            set to true to stop before the first character not in set, set
	 *            to false to stop before the first character in the set.
	 */
	public ExtractByCharacterSet(String set, boolean beforeFirstNotInSet) {
		this.set = set;
		this.beforeFirstNotInSet = beforeFirstNotInSet;
	}

	@Override
	public int findLength(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, LineParserWithW3CDom parser, String partialLine, int start,
			int endOfLine)
			throws LocException {

		// An endOfLine of -1 means there is no end of line, so the scan runs to the end of the
		// partial line.
		int fieldEnd = endOfLine != -1 ? endOfLine : partialLine.length();

		for (int i = start; i < fieldEnd; i++) {

			// Each character is checked on its own through the user exit, as a one character
			// string.
			boolean inMatchingSet = exits.characterSetCheck(
					partialLine.substring(i, i + 1), set);

			if ((beforeFirstNotInSet && !inMatchingSet)
					|| (!beforeFirstNotInSet && inMatchingSet)) {
				// Example: start 3 and a stop at index 7 give length 4; a stop at start itself
				// gives 0.
				return i - start; // our length is the current position
				// minus the start position
			}
		}
		// Running off the end only counts as success when skipping set characters; waiting for a
		// set character that never appears gives -1.
		if (this.beforeFirstNotInSet) {
			return fieldEnd - start; // we processed all the way to the end of
			// line with all the characters in the
			// match set.
		}
		else {
			return -1; // if we never hit a matching character then length
			// can't be found
		}
	}

}
