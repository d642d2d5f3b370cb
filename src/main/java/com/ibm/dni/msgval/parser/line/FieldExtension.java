package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.expression.Expression;

import java.io.Serializable;

/**
 * Base class for all field extensions
 */
public class FieldExtension implements Serializable {
	static final long	serialVersionUID	= 3L;

	/**
	 * These getters return the fixed presence codes 0 to 3 stored in presence; renumbering them
	 * changes what existing serialized objects mean.
	 */
	public static int getNotInNetworkIfEmpty() {
		return 0;
	}

	public static int getNotInNetworkIfEmptyAndNoHigherSibling() {
		return 1;
	}

	public static int getInNetworkWhenMandatoryOrPresent() {
		return 2;
	}

	public static int getAlwaysInNetwork() {
		return 3;
	}

	/**
	 * Holds one of the codes from the getters above; the constructor does not check that range.
	 */
	int			presence;

	// start tags exit
	int			iStartTagExitNumber;
	String		startTagExitControlData;
	boolean		beforeFirstOccurrenceOnly;	// if true the start tag exit is
											   // considered optional if found
											   // before the first occurrence of
											   // tag but mandatory afterwards.

	// end tags exit
	int			iEndTagExitNumber;
	String		endTagExitControlData;
	boolean		endTagIsSiblingOnly;		// if true the end tag position has
											   // to be in the parser list after
											   // the start tag but at the same
											   // or earlier level.

	// for presence = present in network
	int			presentWhenNextSiblingsAbsent;

	// identify structure
	Variables	identifyVariables;
	Conditions	identifyConditions;
	Expression	identifyExpression;

	/**
	 * Stores every argument as given, with no checks or defaults; exit control data may be null
	 * when the exit needs none.
	 */
	public FieldExtension(int presence,
			int iStartTagExitNumber, String startTagExitControlData,
			boolean beforeFirstOccurrenceOnly,
			int iEndTagExitNumber, String endTagExitControlData,
			boolean endTagIsSiblingOnly,
			int presentWhenNextSiblingsAbsent,
			Variables identifyVariables,
			Conditions identifyConditions,
			Expression identifyExpression) {

		this.presence = presence;

		this.iStartTagExitNumber = iStartTagExitNumber;
		this.startTagExitControlData = startTagExitControlData;
		this.beforeFirstOccurrenceOnly = beforeFirstOccurrenceOnly;

		this.iEndTagExitNumber = iEndTagExitNumber;
		this.endTagExitControlData = endTagExitControlData;
		this.endTagIsSiblingOnly = endTagIsSiblingOnly;

		this.presentWhenNextSiblingsAbsent = presentWhenNextSiblingsAbsent;

		this.identifyVariables = identifyVariables;
		this.identifyConditions = identifyConditions;
		this.identifyExpression = identifyExpression;
	}

}
