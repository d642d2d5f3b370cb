/*
 * Fixed-width field handling: findLength accepts the field only if the whole width fits before the
 * end of line, or before the end of the partial line when endOfLine is -1. pad widens shorter
 * values with the pad character on the configured side and rejects longer ones by logging and
 * throwing. strip removes that padding from the same side.
 */
package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The extract by length implementation.
 */
public class ExtractByLength extends ExtractBy implements Serializable {
	static final long serialVersionUID = 3L;

	private static final String CLS = ExtractByLength.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLS);
    private static final String MTHpad = "pad";

	private int length;
	private char padCharacter;
	private boolean padLeading;

	public ExtractByLength(int length, char padCharacter, boolean padLeading) {
		this.length = length;
		this.padCharacter = padCharacter;
		this.padLeading = padLeading;
	}

	@Override
	public int findLength(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, LineParserWithW3CDom parser, String partialLine,
			int start, int endOfLine)
			throws LocException {
		int fieldEnd = endOfLine != -1 ? endOfLine : partialLine.length();
		// With start 3 and length 5, a fieldEnd of 8 gives 5, while a fieldEnd of 7 gives -1.
		if (start + length <= fieldEnd) {
			return length;
		}
		else {
			return -1; // length can't be found
		}
	}

	@Override
	public String pad(MessageEditingAndValidationApi api, String name, String value) throws ParseException {
		if (value.length() > length) {
			Object[]	msgArgs =
			{ name, Integer.toString(length) };
			LOGGER.logp(Level.SEVERE, CLS, MTHpad,
					ValidationMessages.ERROR_DATA_FIXED_LENGTH_2.getMessageCode(null).msg(), msgArgs);
			throw new ParseException(ValidationMessages.ERROR_DATA_FIXED_LENGTH_2, msgArgs, 0);
		}
		else if (value.length() == length) {
			return value;
		}
		else {
			StringBuilder builder = new StringBuilder(value);
			// The value is shorter than length here, so each pass adds one character until the
			// width is exact, e.g. "42" with length 5, leading '0' gives "00042".
			while (builder.length() != length) {
				if (padLeading) {
					builder.insert(0, padCharacter);
				}
				else {
					builder.append(padCharacter);
				}
			}
			return builder.toString();
		}
	}

	@Override
	public String strip(String value) {
		int start = 0;
		int end = value.length();

		if (padLeading) {
			// Stopping at the last index keeps one character, so "000" strips to "0", while
			// trailing stripping can empty the value.
			while (start < value.length()-1 && value.charAt(start) == padCharacter) {
				start++;
			}
		}
		else {
			while (end > 0 && value.charAt(end-1) == padCharacter) {
				end--;
			}			
		}
		return value.substring(start, end);
	}

}
