/*
 * Holds a panel's controls together with the conditions that decide whether the panel applies to a
 * message. arePanelConditionsMet works in a fixed order. It builds passed variables from the
 * panel's Variables, lets Conditions compute one Result per condition id, then evaluates the
 * postfix Expression over those results. Once any condition exists, variables and expression must
 * be non-null.
 */
package com.ibm.dni.msgval.controls;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A Panel is a collection of ControlDefs.
 */
public class Panel implements Serializable {

	static final long serialVersionUID = 3L;

	private List<ControlDef> contents;
	private Variables variables;
	private Conditions conditions;
	private Expression expression;

	public Panel(List<ControlDef> contents, Variables variables, Conditions conditions, Expression expression) {
		super();
		this.contents = contents;
		this.variables = variables;
		this.conditions = conditions;
		this.expression = expression;
	}

	public boolean arePanelConditionsMet(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits userExits, String wholeMessage) throws LocException {

		// Checked first, so an unconditional panel computes no variables and runs no checks.
		if (conditions.size() == 0) {
			// no conditions means it's always valid
			return true;
		}

		// establish any passed variables
		Hashtable<String, PassedVariable> passedVariables = new Hashtable<String, PassedVariable>();
		variables.getPassedVariables(passedVariables, api, userExits, wholeMessage);

		// work through the conditions
		Hashtable<String, Result> results = new Hashtable<String, Result>();
		// The whole message is given as both message arguments, with an empty string and offset 0,
		// so the conditions test the entire message.
		conditions.getResults(results, api, userExits, wholeMessage, wholeMessage, passedVariables, "", 0); //$NON-NLS-1$

		// evaluate the results of the conditions
		List<Result> failures = new ArrayList<Result>();
		// The failure recorded in failures is discarded because only the outcome matters here; an
		// empty results table also makes evaluate return true.
		if (expression.evaluate(results, failures) == false) {
			// check failed
			return false;
		}

		return true;
	}

	public List<ControlDef> getContents() {
		return contents;
	}

}
