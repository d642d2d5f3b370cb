/*
 * Postfix operand step that looks up the Result stored under its id, pushes whether that check
 * passed and may record it as the reported failure.
 */
package com.ibm.dni.msgval.check.expression;

import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EvaluateId extends Evaluate implements Serializable {

	static final long serialVersionUID = 3L;

	private static final String CLS = EvaluateId.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLS);
	private static final String MTHevaluate = "evaluate"; //$NON-NLS-1$

	private String id;

	public EvaluateId(String id) {
		super();
		this.id = id;
	}

	public void evaluate(Stack<Boolean> stack, Hashtable<String, Result> results, List<Result> failures) throws LocException {
		try {
			// A missing id leaves result null; the exception from reading it is caught below and
			// rethrown as a definition error naming the id.
			Result result = results.get(id);
			stack.push(new Boolean(result.fResult));
			// A failing Result is recorded only if it carries a message and nothing has been
			// recorded yet, so the first such failure in evaluation order is the one reported.
			if (result.fResult == false && failures.size() == 0 && result.messageConst != null) {
				failures.add(result);
			}
		} catch (Exception e) {
			Object[] t = { "Definition error in expression id not found " + id }; //$NON-NLS-1$
			LOGGER.logp(Level.SEVERE, CLS, MTHevaluate, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), t);
			throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, t);
		}
	}

	public String getId() {
		return id;
	}
}
