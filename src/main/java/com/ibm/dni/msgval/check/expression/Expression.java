/*
 * Evaluates a boolean expression held in postfix order against the Results of earlier checks. Each
 * Evaluate step in the list pushes or combines Booleans on a stack created fresh for each call,
 * and the value left on top is the answer.
 */
package com.ibm.dni.msgval.check.expression;

import com.ibm.dni.msgval.check.Result;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

public class Expression implements Serializable {

	static final long serialVersionUID = 3L;
		
	private List<Evaluate> expression;

	public Expression(List<Evaluate> expression) {
		super();
		this.expression = expression; 
	}
	
	public boolean evaluate(Hashtable<String, Result> results,List<Result> failures ) throws LocException {
		// An empty results table yields true without running any step.
		if (results.size() == 0) {
			// nothing to do
			return true;
		}
		Stack<Boolean> stack = new Stack();
		for (Evaluate oneItem : expression) {
			oneItem.evaluate(stack,results,failures);
		}
		// For the steps A, B, And with A true and B false, the stack goes [true], [true, false],
		// [false], so false is returned.
		return stack.pop().booleanValue();
	}
	
	
	public List<Evaluate> getExpression() {
		return expression;
	}
	
	public String getFirstId() {
		// Assumes the first step is an EvaluateId; any other step type makes the cast throw
		// ClassCastException.
		return ((EvaluateId)expression.get(0)).getId();
	}
	
	public int size() {
		return expression.size();
	}

}
