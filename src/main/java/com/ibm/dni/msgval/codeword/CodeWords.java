/*
 * Looks up named code-word tables and caches each file's tables in a static map, so a file is
 * fetched through the api only the first time its name is requested. Each file maps table names to
 * lists of code words, and an unknown table name is logged and raised as a LocException.
 */
package com.ibm.dni.msgval.codeword;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CodeWords {

	private static final String CLS = MessageEditingAndValidationApi.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLS);
	private static final String MTHgetCodeWordTable = "getCodeWordTable"; //$NON-NLS-1$

	/**
	 * Shared by every caller in the JVM and never cleared by this class, so a file's tables stay
	 * as first loaded.
	 */
	private static Hashtable<String, Hashtable<String, List<CodeWord>>> codeWordFiles = new Hashtable<String, Hashtable<String, List<CodeWord>>>();

	public static List<CodeWord> getCodeWordTable(MessageEditingAndValidationApi api, String fileName, String tableName) throws LocException {

		Hashtable<String, List<CodeWord>> fileTable = codeWordFiles.get(fileName);
		if (fileTable == null) {
			// not already read it
			fileTable = (Hashtable<String, List<CodeWord>>) api.getObject(fileName);
			codeWordFiles.put(fileName, fileTable);
		}

		List<CodeWord> table = fileTable.get(tableName);
		// Reached when the file loaded but has no table of that name; both names go into the
		// logged and thrown message.
		if (table == null) {
			Object[] t = { fileName, tableName };
			LOGGER.logp(Level.SEVERE, CLS, MTHgetCodeWordTable, ValidationMessages.ERROR_UNKNOWN_CODE_WORD_TABLE_2.getMessageCode(null).msg(), t);
			throw new LocException(ValidationMessages.ERROR_UNKNOWN_CODE_WORD_TABLE_2, t);
		}

		return table;
	}

}
