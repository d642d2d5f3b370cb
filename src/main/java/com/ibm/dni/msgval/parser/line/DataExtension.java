package com.ibm.dni.msgval.parser.line;

import com.ibm.dni.msgval.check.datatest.LengthTest;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the extract by rules and length test of a data extension
 */
public class DataExtension implements Serializable {
	static final long serialVersionUID = 3L;

	List<ExtractBy>	extractBy;
	LengthTest		lengthTest;

	/**
	 * Keeps the given list reference without copying it, so later changes to the list show here.
	 */
	public DataExtension(List<ExtractBy> extractBy, LengthTest lengthTest) {
		this.extractBy = extractBy;
		this.lengthTest = lengthTest;
	}


}
