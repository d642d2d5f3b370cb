/*
 * A data test whose check accepts any input: it ignores the data, offsets and user exits and
 * reports success for the given message type and tag.
 */
package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A data test that always passes.
 */
public class TrueTest extends DataTest implements Serializable {

	static final long serialVersionUID = 3L;

	public TrueTest() {
		// The positional settings are placeholders, since check never reads them or calls
		// getFixedData.
		super(WHOLE, 0, 0, false, 0); // no real parameters needed - gets the
										// whole
										// data
	}

	@Override
	public Result check(String messageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String dataTag, String dataLabel, 
			Hashtable<String, PassedVariable> variableTable, String fieldValue, int iExtra)
			throws LocException {
		// This is the same two-argument Result the other data tests return when their check
		// passes.
		return new Result(messageType, dataTag);
	}
}
