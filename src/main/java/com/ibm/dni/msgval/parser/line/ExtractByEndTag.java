package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;

/**
 * The extract by end tag implementation.
 */
public class ExtractByEndTag extends ExtractBy implements Serializable {
	static final long serialVersionUID = 3L;

	public ExtractByEndTag() {
	}

	@Override
	public int findLength(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, LineParserWithW3CDom parser, String partialLine,
			int start, int endOfLine)
			throws LocException {

		// Passing -1 through keeps the same not found result as the other extract by rules.
		if (endOfLine == -1) {
			return endOfLine; // no end of line: length can't be found
		}
		else {
			return endOfLine - start; // end of line minus the start position
		}
	}

}
