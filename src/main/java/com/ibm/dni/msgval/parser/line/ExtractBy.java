package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;

/**
 * Base class for all types of extractBy
 */
public abstract class ExtractBy implements Serializable {
	/**
	 * Every extract by class uses 3L; changing it stops earlier serialized objects from being read
	 * back.
	 */
	static final long serialVersionUID = 3L;

	// special heavy weight method implemented by subclass.
	public abstract int findLength(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits exits, LineParserWithW3CDom parser,
			String partialLine, int start, int endOfLine)
			throws LocException;

	// hook to pad the value but only allowed for fixed length extract by
	public String pad(MessageEditingAndValidationApi api, String name,
			String value)
			throws ParseException {
		// By default the value is returned unchanged; ExtractByLength overrides this to pad to its
		// fixed length.
		return value;
	}

	// hook to strip padding out of the string restoring it as near to the 
	// original string as possible
	public String strip(String value) {
		// By default nothing is removed, matching the default pad that adds nothing.
		return value;
	}

}
