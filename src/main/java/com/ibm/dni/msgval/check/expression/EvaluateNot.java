/*
 * Postfix NOT step: pops one Boolean and pushes its opposite, leaving the stack depth unchanged;
 * an empty stack throws EmptyStackException.
 */
package com.ibm.dni.msgval.check.expression;

import com.ibm.dni.msgval.check.Result;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

public class EvaluateNot extends Evaluate implements Serializable {

	static final long serialVersionUID = 3L;

	public void evaluate(Stack<Boolean> stack, Hashtable<String, Result> results, List<Result> failures) throws LocException {

		Boolean a = stack.pop();
		stack.push(new Boolean(!a.booleanValue()));
	}
}
