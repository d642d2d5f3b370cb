package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;

/**
 * The extract by user exit implementation.
 */
public class ExtractByUserExit extends ExtractBy implements Serializable {
	static final long serialVersionUID = 3L;

	public int iNumber;

	public String controlData; // optional control data set as the 2nd argument

	// to the findLength exit. null if no
	// control data.

	public ExtractByUserExit(int iNumber, String controlData) {
		this.iNumber = iNumber;
		this.controlData = controlData;

	}

	// calls the parser's findLength exit and returns the result.
	@Override
	public int findLength(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, LineParserWithW3CDom parser, String partialLine,
			int start, int endOfLine)
			throws LocException {

		// Arguments are passed through unchanged, so controlData may be null, and a -1 from the
		// exit means not found, as with the other rules.
		return parser.findLength(iNumber, controlData, partialLine, start,
				endOfLine);

	}
}
