package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;

/**
 * The extract by string implementation.
 */
public class ExtractByString extends ExtractBy implements Serializable {
	static final long serialVersionUID = 3L;

	private String string;

	public ExtractByString(String string) {
		this.string = string;
	}

	@Override
	public int findLength(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, LineParserWithW3CDom parser, String partialLine,
			int start, int endOfLine)
			throws LocException {

		// The search begins at start, so an earlier match in the line is ignored.
		int stringLocation = partialLine.indexOf(string, start);
		// A match that begins exactly at endOfLine is accepted; only a match that begins after it
		// is rejected.
		if (stringLocation == -1 || (endOfLine != -1 && stringLocation > endOfLine)) {
			return -1; // string not found: can't determine field length
		}
		else {
			// The matched string is not part of the field. Example: start 2 and a match at 6 give
			// length 4.
			return stringLocation - start; // end of field is at the first
			// character of the string
		}
	}

}
