/*
 * Builds a fixed catalogue of validation error messages as static constants, created once when the
 * class is initialised. Every MessageCode is given its ID string twice, as its first and third
 * arguments. It is also given BUNDLE_NAME, the class loader of this class, false and null. Every
 * MessageConst then wraps one of those MessageCode objects together with a string that repeats its
 * own field name, putting the code in one of its first two arguments and null in the other. Static
 * fields are initialised in textual order, so CLASS_LOADER must come before the MessageCodes and
 * each MessageCode must come before the MessageConst that reads it.
 */
package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.MessageCode;
import com.ibm.dnp.nlsutil.MessageConst;

/**
 * The validation messages and their corresponding resource property bundle.
 * <p>
 * Message invocation and manipulation is done using DNP's Java class MessageCode.
 * Each message code is also exposed as a MessageConst named after the error it reports.
 */
public final class ValidationMessages   {
	
	/**
     * copyright
     */
     private static final String COPYRIGHT =
		"\n Licensed materials - Property of Example\n" +
		"\n 5655-FIN\n" +
		" 5724-D96\n" +
		"\n (C) Copyright Example Corp. 2002, 2011  All Rights Reserved.\n" +
		"\n US Government Users Restricted Rights - Use, duplication\n" +
		" or disclosure restricted by GSA ADP Schedule Contract\n" +
		" with Example Corp.\n";
 
    /**
     * The name of the referenced message resource property bundle
     */
    public static final String BUNDLE_NAME =
        "com.ibm.dni.msgval.general.nls.ValidationMessages";
    
    
    // Class loader handed to each MessageCode for locating the bundle
    private static final ClassLoader CLASS_LOADER =
        ValidationMessages.class.getClassLoader();

	// Prevent creation of objects
	private ValidationMessages(){}

// <editor-fold defaultstate="collapsed"  desc="validation messages">    
    /**
     * <code>ERROR_PROGRAMMING_ERROR_1</code>.
     */
    public static final MessageCode DNIY0001E =
		new MessageCode(
			"DNIY0001E",
			BUNDLE_NAME,
			"DNIY0001E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_CURRENCIES_LOAD_FAILED_1</code>.
     */
    public static final MessageCode DNIY0002E =
		new MessageCode(
			"DNIY0002E",
			BUNDLE_NAME,
			"DNIY0002E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_CURRENCIES_NOT_LOADED_0</code>.
     */
    public static final MessageCode DNIY0003E =
		new MessageCode(
			"DNIY0003E",
			BUNDLE_NAME,
			"DNIY0003E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_RULES_SET_NAME_OR_EXITS_NOT_FOUND_0</code>.
     */
    public static final MessageCode DNIY0004E =
		new MessageCode(
			"DNIY0004E",
			BUNDLE_NAME,
			"DNIY0004E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_USER_EXIT_NUMBER_2</code>.
     */
    public static final MessageCode DNIY0005E =
		new MessageCode(
			"DNIY0005E",
			BUNDLE_NAME,
			"DNIY0005E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_CHARACTER_SET_1</code>.
     */
    public static final MessageCode DNIY0006E =
		new MessageCode(
			"DNIY0006E",
			BUNDLE_NAME,
			"DNIY0006E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_CODE_WORD_TABLE_2</code>.
     */
    public static final MessageCode DNIY0007E =
		new MessageCode(
			"DNIY0007E",
			BUNDLE_NAME,
			"DNIY0007E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_PASSED_VARIABLE_1</code>.
     */
    public static final MessageCode DNIY0008E =
		new MessageCode(
			"DNIY0008E",
			BUNDLE_NAME,
			"DNIY0008E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MESSAGE_NOT_DETERMINED_0</code>.
     */
    public static final MessageCode DNIY0009E =
		new MessageCode(
			"DNIY0009E",
			BUNDLE_NAME,
			"DNIY0009E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_IMBEDDED_MESSAGE_2</code>.
     */
    public static final MessageCode DNIY0010E =
		new MessageCode(
			"DNIY0010E",
			BUNDLE_NAME,
			"DNIY0010E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNABLE_TO_IDENTIFY_IMBEDDED_MESSAGE_1</code>.
     */
    public static final MessageCode DNIY0011E =
		new MessageCode(
			"DNIY0011E",
			BUNDLE_NAME,
			"DNIY0011E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_LOAD_OF_OBJECT_FAILED_2</code>.
     */
    public static final MessageCode DNIY0012E =
		new MessageCode(
			"DNIY0012E",
			BUNDLE_NAME,
			"DNIY0012E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_DOM_NODE_UNEXPECTED_CHILD_2</code>.
     */
    public static final MessageCode DNIY0013E =
		new MessageCode(
			"DNIY0013E",
			BUNDLE_NAME,
			"DNIY0013E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_DOM_NODE_UNEXPECTED_ATTRIBUTE_2</code>.
     */
    public static final MessageCode DNIY0014E =
		new MessageCode(
			"DNIY0014E",
			BUNDLE_NAME,
			"DNIY0014E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_PARSER_1</code>.
     */
    public static final MessageCode DNIY0017E =
		new MessageCode(
			"DNIY0017E",
			BUNDLE_NAME,
			"DNIY0017E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_INVALID_REFERENCE_1</code>.
     */
    public static final MessageCode DNIY0018E =
		new MessageCode(
			"DNIY0018E",
			BUNDLE_NAME,
			"DNIY0018E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1</code>.
     */
    public static final MessageCode DNIY0019E =
		new MessageCode(
			"DNIY0019E",
			BUNDLE_NAME,
			"DNIY0019E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MESSAGE_TYPE_CANNOT_BE_CHANGED_0</code>.
     */
    public static final MessageCode DNIY0020E =
		new MessageCode(
			"DNIY0020E",
			BUNDLE_NAME,
			"DNIY0020E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_INVALID_IBAN_1</code>.
     */
    public static final MessageCode DNIY0021E =
		new MessageCode(
			"DNIY0021E",
			BUNDLE_NAME,
			"DNIY0021E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_ABSENT_1</code>.
     */
    public static final MessageCode DNIY0022E =
		new MessageCode(
			"DNIY0022E",
			BUNDLE_NAME,
			"DNIY0022E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_COUNTRY_CODES_LOAD_FAILED_1</code>.
     */
    public static final MessageCode DNIY0024E =
		new MessageCode(
			"DNIY0024E",
			BUNDLE_NAME,
			"DNIY0024E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_COUNTRY_CODES_NOT_LOADED_0</code>.
     */
    public static final MessageCode DNIY0025E =
		new MessageCode(
			"DNIY0025E",
			BUNDLE_NAME,
			"DNIY0025E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_INVALID_COUNTRY_CODE_1</code>.
     */
    public static final MessageCode DNIY0026E =
		new MessageCode(
			"DNIY0026E",
			BUNDLE_NAME,
			"DNIY0026E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_UNKNOWN_ERROR_MESSAGE_3</code>.
     */
    public static final MessageCode DNIY0027E =
		new MessageCode(
			"DNIY0027E",
			BUNDLE_NAME,
			"DNIY0027E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_PRESENT_1</code>.
     */
    public static final MessageCode DNIY0028E =
		new MessageCode(
			"DNIY0028E",
			BUNDLE_NAME,
			"DNIY0028E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MANDATORY_COMPONENT_MISSING_1</code>.
     */
    public static final MessageCode DNIY0029E =
		new MessageCode(
			"DNIY0029E",
			BUNDLE_NAME,
			"DNIY0029E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_OCCURRENCE_GREATER_THAN_MAX_3</code>.
     */
    public static final MessageCode DNIY0030E =
		new MessageCode(
			"DNIY0030E",
			BUNDLE_NAME,
			"DNIY0030E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_NUMBER_OF_OCCURRENCES_OF_3</code>.
     */
    public static final MessageCode DNIY0031E =
		new MessageCode(
			"DNIY0031E",
			BUNDLE_NAME,
			"DNIY0031E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_NUMBER_OF_OCCURRENCES_OF_IN_4</code>.
     */
    public static final MessageCode DNIY0032E =
		new MessageCode(
			"DNIY0032E",
			BUNDLE_NAME,
			"DNIY0032E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_COMPARISON_0</code>.
     */
    public static final MessageCode DNIY0033E =
		new MessageCode(
			"DNIY0033E",
			BUNDLE_NAME,
			"DNIY0033E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_IN_DATA_WITHOUT_MESSAGE_1</code>.
     */
    public static final MessageCode DNIY0034E =
		new MessageCode(
			"DNIY0034E",
			BUNDLE_NAME,
			"DNIY0034E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_CROSS_FIELD_VALIDATION_WITHOUT_MESSAGE_0</code>.
     */
    public static final MessageCode DNIY0035E =
		new MessageCode(
			"DNIY0035E",
			BUNDLE_NAME,
			"DNIY0035E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_TRAILING_BLANKS_1</code>.
     */
    public static final MessageCode DNIY0036E =
		new MessageCode(
			"DNIY0036E",
			BUNDLE_NAME,
			"DNIY0036E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_SIGN_NOT_ALLOWED_1</code>.
     */
    public static final MessageCode DNIY0037E =
		new MessageCode(
			"DNIY0037E",
			BUNDLE_NAME,
			"DNIY0037E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_INVALID_CHARACTER_1</code>.
     */
    public static final MessageCode DNIY0038E =
		new MessageCode(
			"DNIY0038E",
			BUNDLE_NAME,
			"DNIY0038E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_MULTIPLE_DECIMAL_SEPARATORS_2</code>.
     */
    public static final MessageCode DNIY0039E =
		new MessageCode(
			"DNIY0039E",
			BUNDLE_NAME,
			"DNIY0039E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2</code>.
     */
    public static final MessageCode DNIY0040E =
		new MessageCode(
			"DNIY0040E",
			BUNDLE_NAME,
			"DNIY0040E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_MANDATORY_DIGIT_BEFORE_DECIMAL_SEPARATOR_1</code>.
     */
    public static final MessageCode DNIY0041E =
		new MessageCode(
			"DNIY0041E",
			BUNDLE_NAME,
			"DNIY0041E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2</code>.
     */
    public static final MessageCode DNIY0042E =
		new MessageCode(
			"DNIY0042E",
			BUNDLE_NAME,
			"DNIY0042E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BELONG_TO_CHARACTER_SET_2</code>.
     */
    public static final MessageCode DNIY0043E =
		new MessageCode(
			"DNIY0043E",
			BUNDLE_NAME,
			"DNIY0043E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_NUMBER_OF_LINES_3</code>.
     */
    public static final MessageCode DNIY0044E =
		new MessageCode(
			"DNIY0044E",
			BUNDLE_NAME,
			"DNIY0044E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_VARIABLE_BELONGING_TO_CHARACTER_SET_4</code>.
     */
    public static final MessageCode DNIY0045E =
		new MessageCode(
			"DNIY0045E",
			BUNDLE_NAME,
			"DNIY0045E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_FIXED_LENGTH_BELONGING_TO_CHARACTER_SET_3</code>.
     */
    public static final MessageCode DNIY0046E =
		new MessageCode(
			"DNIY0046E",
			BUNDLE_NAME,
			"DNIY0046E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_MUST_BELONG_TO_CHARACTER_SET_4</code>.
     */
    public static final MessageCode DNIY0047E =
		new MessageCode(
			"DNIY0047E",
			BUNDLE_NAME,
			"DNIY0047E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2</code>.
     */
    public static final MessageCode DNIY0048E =
		new MessageCode(
			"DNIY0048E",
			BUNDLE_NAME,
			"DNIY0048E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_NOT_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2</code>.
     */
    public static final MessageCode DNIY0049E =
		new MessageCode(
			"DNIY0049E",
			BUNDLE_NAME,
			"DNIY0049E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_A_CODE_WORD_1</code>.
     */
    public static final MessageCode DNIY0050E =
		new MessageCode(
			"DNIY0050E",
			BUNDLE_NAME,
			"DNIY0050E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_NOT_EQUAL_CODE_WORD_1</code>.
     */
    public static final MessageCode DNIY0051E =
		new MessageCode(
			"DNIY0051E",
			BUNDLE_NAME,
			"DNIY0051E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_MUST_BE_CODE_WORD_3</code>.
     */
    public static final MessageCode DNIY0052E =
		new MessageCode(
			"DNIY0052E",
			BUNDLE_NAME,
			"DNIY0052E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_MUST_NOT_EQUAL_CODE_WORD_3</code>.
     */
    public static final MessageCode DNIY0053E =
		new MessageCode(
			"DNIY0053E",
			BUNDLE_NAME,
			"DNIY0053E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_CONTAIN_CODE_WORD_1</code>.
     */
    public static final MessageCode DNIY0054E =
		new MessageCode(
			"DNIY0054E",
			BUNDLE_NAME,
			"DNIY0054E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_NOT_CONTAIN_CODE_WORD_1</code>.
     */
    public static final MessageCode DNIY0055E =
		new MessageCode(
			"DNIY0055E",
			BUNDLE_NAME,
			"DNIY0055E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_DATE_TIME_2</code>.
     */
    public static final MessageCode DNIY0056E =
		new MessageCode(
			"DNIY0056E",
			BUNDLE_NAME,
			"DNIY0056E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_DATE_TIME_4</code>.
     */
    public static final MessageCode DNIY0057E =
		new MessageCode(
			"DNIY0057E",
			BUNDLE_NAME,
			"DNIY0057E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_INVALID_CURRENCY_1</code>.
     */
    public static final MessageCode DNIY0058E =
		new MessageCode(
			"DNIY0058E",
			BUNDLE_NAME,
			"DNIY0058E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_EMPTY_1</code>.
     */
    public static final MessageCode DNIY0059E =
		new MessageCode(
			"DNIY0059E",
			BUNDLE_NAME,
			"DNIY0059E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_NOT_BE_EMPTY_1</code>.
     */
    public static final MessageCode DNIY0060E =
		new MessageCode(
			"DNIY0060E",
			BUNDLE_NAME,
			"DNIY0060E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_LENGTH_3</code>.
     */
    public static final MessageCode DNIY0061E =
		new MessageCode(
			"DNIY0061E",
			BUNDLE_NAME,
			"DNIY0061E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_FIXED_LENGTH_2</code>.
     */
    public static final MessageCode DNIY0062E =
		new MessageCode(
			"DNIY0062E",
			BUNDLE_NAME,
			"DNIY0062E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_LITERAL_3</code>.
     */
    public static final MessageCode DNIY0063E =
		new MessageCode(
			"DNIY0063E",
			BUNDLE_NAME,
			"DNIY0063E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_LITERAL_5</code>.
     */
    public static final MessageCode DNIY0064E =
		new MessageCode(
			"DNIY0064E",
			BUNDLE_NAME,
			"DNIY0064E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_CONTAIN_LITERAL_2</code>.
     */
    public static final MessageCode DNIY0065E =
		new MessageCode(
			"DNIY0065E",
			BUNDLE_NAME,
			"DNIY0065E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_NOT_CONTAIN_LITERAL_2</code>.
     */
    public static final MessageCode DNIY0066E =
		new MessageCode(
			"DNIY0066E",
			BUNDLE_NAME,
			"DNIY0066E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_IN_RANGE_3</code>.
     */
    public static final MessageCode DNIY0067E =
		new MessageCode(
			"DNIY0067E",
			BUNDLE_NAME,
			"DNIY0067E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_MUST_BE_IN_RANGE_5</code>.
     */
    public static final MessageCode DNIY0068E =
		new MessageCode(
			"DNIY0068E",
			BUNDLE_NAME,
			"DNIY0068E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_PRESENT_WHEN_PRESENT_2</code>.
     */
    public static final MessageCode DNIY0069E =
		new MessageCode(
			"DNIY0069E",
			BUNDLE_NAME,
			"DNIY0069E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_PRESENT_WHEN_ABSENT_2</code>.
     */
    public static final MessageCode DNIY0070E =
		new MessageCode(
			"DNIY0070E",
			BUNDLE_NAME,
			"DNIY0070E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_ABSENT_WHEN_PRESENT_2</code>.
     */
    public static final MessageCode DNIY0071E =
		new MessageCode(
			"DNIY0071E",
			BUNDLE_NAME,
			"DNIY0071E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_ABSENT_WHEN_ABSENT_2</code>.
     */
    public static final MessageCode DNIY0072E =
		new MessageCode(
			"DNIY0072E",
			BUNDLE_NAME,
			"DNIY0072E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_PRESENT_WHEN_IS_3</code>.
     */
    public static final MessageCode DNIY0073E =
		new MessageCode(
			"DNIY0073E",
			BUNDLE_NAME,
			"DNIY0073E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_ABSENT_WHEN_IS_3</code>.
     */
    public static final MessageCode DNIY0074E =
		new MessageCode(
			"DNIY0074E",
			BUNDLE_NAME,
			"DNIY0074E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_WHEN_IS_4</code>.
     */
    public static final MessageCode DNIY0075E =
		new MessageCode(
			"DNIY0075E",
			BUNDLE_NAME,
			"DNIY0075E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_WHEN_PRESENT_3</code>.
     */
    public static final MessageCode DNIY0076E =
		new MessageCode(
			"DNIY0076E",
			BUNDLE_NAME,
			"DNIY0076E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_NOT_BE_WHEN_IS_4</code>.
     */
    public static final MessageCode DNIY0077E =
		new MessageCode(
			"DNIY0077E",
			BUNDLE_NAME,
			"DNIY0077E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_SAME_AS_2</code>.
     */
    public static final MessageCode DNIY0078E =
		new MessageCode(
			"DNIY0078E",
			BUNDLE_NAME,
			"DNIY0078E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_NOT_EQUAL_To_2</code>.
     */
    public static final MessageCode DNIY0079E =
		new MessageCode(
			"DNIY0079E",
			BUNDLE_NAME,
			"DNIY0079E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ONE_MUST_BE_PRESENT_1</code>.
     */
    public static final MessageCode DNIY0080E =
		new MessageCode(
			"DNIY0080E",
			BUNDLE_NAME,
			"DNIY0080E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ONLY_ONE_MAY_BE_PRESENT_1</code>.
     */
    public static final MessageCode DNIY0081E =
		new MessageCode(
			"DNIY0081E",
			BUNDLE_NAME,
			"DNIY0081E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_EITHER_OR_BUT_NOT_BOTH_MUST_BE_PRESENT_2</code>.
     */
    public static final MessageCode DNIY0082E =
		new MessageCode(
			"DNIY0082E",
			BUNDLE_NAME,
			"DNIY0082E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ONE_MUST_BE_PRESENT_WHEN_PRESENT_2</code>.
     */
    public static final MessageCode DNIY0083E =
		new MessageCode(
			"DNIY0083E",
			BUNDLE_NAME,
			"DNIY0083E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ONE_MUST_BE_PRESENT_WHEN_ABSENT_2</code>.
     */
    public static final MessageCode DNIY0084E =
		new MessageCode(
			"DNIY0084E",
			BUNDLE_NAME,
			"DNIY0084E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ONE_MUST_BE_PRESENT_WHEN_IS_3</code>.
     */
    public static final MessageCode DNIY0085E =
		new MessageCode(
			"DNIY0085E",
			BUNDLE_NAME,
			"DNIY0085E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_CHILDREN_MUST_NOT_BE_THE_ONLY_CHILDREN_2</code>.
     */
    public static final MessageCode DNIY0086E =
		new MessageCode(
			"DNIY0086E",
			BUNDLE_NAME,
			"DNIY0086E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_WRITE_FAILS_NEW_NODE_NAME_UNKNOWN_1</code>.
     */
    public static final MessageCode DNIY0087E =
		new MessageCode(
			"DNIY0087E",
			BUNDLE_NAME,
			"DNIY0087E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_DATA_FIXED_LENGTH_2</code>.
     */
    public static final MessageCode DNIY0088E =
		new MessageCode(
			"DNIY0088E",
			BUNDLE_NAME,
			"DNIY0088E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_NO_MATCHING_DEFINITION_2</code>.
     */
    public static final MessageCode DNIY0089E =
		new MessageCode(
			"DNIY0089E",
			BUNDLE_NAME,
			"DNIY0089E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3</code>.
     */
    public static final MessageCode DNIY0090E =
		new MessageCode(
			"DNIY0090E",
			BUNDLE_NAME,
			"DNIY0090E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_END_OF_FIELD_SEPARATOR_NOT_FOUND_3</code>.
     */
    public static final MessageCode DNIY0091E =
		new MessageCode(
			"DNIY0091E",
			BUNDLE_NAME,
			"DNIY0091E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_INVALID_SELECTOR_2</code>.
     */
    public static final MessageCode DNIY0092E =
		new MessageCode(
			"DNIY0092E",
			BUNDLE_NAME,
			"DNIY0092E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_XML_PARSE_FAILED_1</code>.
     */
    public static final MessageCode DNIY0093E =
		new MessageCode(
			"DNIY0093E",
			BUNDLE_NAME,
			"DNIY0093E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_PATTERN_2</code>.
     */
    public static final MessageCode DNIY0094E =
		new MessageCode(
			"DNIY0094E",
			BUNDLE_NAME,
			"DNIY0094E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_X_TO_Y_PATTERN_4</code>.
     */
    public static final MessageCode DNIY0095E =
		new MessageCode(
			"DNIY0095E",
			BUNDLE_NAME,
			"DNIY0095E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_XML_SCHEMA_2</code>.
     */
    public static final MessageCode DNIY0096E =
		new MessageCode(
			"DNIY0096E",
			BUNDLE_NAME,
			"DNIY0096E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1</code>.
     */
    public static final MessageCode DNIY0097E =
		new MessageCode(
			"DNIY0097E",
			BUNDLE_NAME,
			"DNIY0097E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_DECIMAL_SEPARATOR_MANDATORY_2</code>.
     */
    public static final MessageCode DNIY0098E =
		new MessageCode(
			"DNIY0098E",
			BUNDLE_NAME,
			"DNIY0098E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_DECIMAL_SEPARATOR_NOT_ALLOWED_2</code>.
     */
    public static final MessageCode DNIY0099E =
		new MessageCode(
			"DNIY0099E",
			BUNDLE_NAME,
			"DNIY0099E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_THOUSANDS_SEPARATOR_NOT_ALLOWED_2</code>.
     */
    public static final MessageCode DNIY0100E =
		new MessageCode(
			"DNIY0100E",
			BUNDLE_NAME,
			"DNIY0100E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_TOTAL_DIGITS_2</code>.
     */
    public static final MessageCode DNIY0101E =
		new MessageCode(
			"DNIY0101E",
			BUNDLE_NAME,
			"DNIY0101E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_AMOUNT_AT_LEAST_ONE_DIGIT_1</code>.
     */
    public static final MessageCode DNIY0102E =
		new MessageCode(
			"DNIY0102E",
			BUNDLE_NAME,
			"DNIY0102E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_PRESENT_WHEN_IS_NOT_3</code>.
     */
    public static final MessageCode DNIY0103E =
		new MessageCode(
			"DNIY0103E",
			BUNDLE_NAME,
			"DNIY0103E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_MUST_BE_ABSENT_WHEN_IS_NOT_3</code>.
     */
    public static final MessageCode DNIY0104E =
		new MessageCode(
			"DNIY0104E",
			BUNDLE_NAME,
			"DNIY0104E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_EITHER_OR_BUT_NOT_BOTH_MAY_BE_PRESENT_2</code>.
     */
    public static final MessageCode DNIY0105E =
		new MessageCode(
			"DNIY0105E",
			BUNDLE_NAME,
			"DNIY0105E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ELEMENT_UNKNOWN_NAMESPACE_1</code>.
     */
    public static final MessageCode DNIY0106E =
		new MessageCode(
			"DNIY0106E",
			BUNDLE_NAME,
			"DNIY0106E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_NO_PACKAGE_IDENTIFIED_FOR_MESSAGE_0</code>.
     */
    public static final MessageCode DNIY0107E =
		new MessageCode(
			"DNIY0107E",
			BUNDLE_NAME,
			"DNIY0107E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_ELEMENT_CHILD_MUST_BE_ABSENT_2</code>.
     */
    public static final MessageCode DNIY0108E =
		new MessageCode(
			"DNIY0108E",
			BUNDLE_NAME,
			"DNIY0108E",
			CLASS_LOADER,
            false,
            null);

    /**
     * <code>ERROR_TWO_ELEMENTS_COMPARE_2</code>.
     */
    public static final MessageCode DNIY0109E =
		new MessageCode(
			"DNIY0109E",
			BUNDLE_NAME,
			"DNIY0109E",
			CLASS_LOADER,
            false,
            null);
    
    /**
     * <code>ERROR_AT_LEAST_ONE_OF_MUST_BE_PRESENT_2</code>.
     */
    public static final MessageCode DNIY0110E =
		new MessageCode(
			"DNIY0110E",
			BUNDLE_NAME,
			"DNIY0110E",
			CLASS_LOADER,
            false,
            null);
            
    /**
     * <code>ERROR_MUST_BE_MINIMUM_LENGTH_2</code>.
     */
    public static final MessageCode DNIY0111E =
		new MessageCode(
			"DNIY0111E",
			BUNDLE_NAME,
			"DNIY0111E",
			CLASS_LOADER,
            false,
            null);            
    
    /**
     * <code>ERROR_MUST_BE_MAXIMUM_LENGTH_2</code>.
     */
    public static final MessageCode DNIY0112E =
		new MessageCode(
			"DNIY0112E",
			BUNDLE_NAME,
			"DNIY0112E",
			CLASS_LOADER,
            false,
            null);            
    	
    /**
     * <code>ERROR_MUST_BE_XML_1</code>.
     */
    public static final MessageCode DNIY0113E =
		new MessageCode(
			"DNIY0113E",
			BUNDLE_NAME,
			"DNIY0113E",
			CLASS_LOADER,
            false,
            null);            
    	
    /**
     * <code>ERROR_MUST_BE_KNOWN_XML_1</code>.
     */
    public static final MessageCode DNIY0114E =
		new MessageCode(
			"DNIY0114E",
			BUNDLE_NAME,
			"DNIY0114E",
			CLASS_LOADER,
            false,
            null);            

    /**
     * <code>ERROR_MUST_BE_LOCAL_XML_1</code>.
     */
    public static final MessageCode DNIY0115E =
		new MessageCode(
			"DNIY0115E",
			BUNDLE_NAME,
			"DNIY0115E",
			CLASS_LOADER,
            false,
            null);            

    /**
     * <code>ERROR_MUST_BE_XML_NAMESPACE_OTHER_2</code>.
     */
    public static final MessageCode DNIY0116E =
		new MessageCode(
			"DNIY0116E",
			BUNDLE_NAME,
			"DNIY0116E",
			CLASS_LOADER,
            false,
            null);            

    /**
     * <code>ERROR_MUST_BE_XML_NAMESPACELIST_2</code>.
     */
    public static final MessageCode DNIY0117E =
		new MessageCode(
			"DNIY0117E",
			BUNDLE_NAME,
			"DNIY0117E",
			CLASS_LOADER,
            false,
            null);            

    /**
     * <code>ERROR_MUST_START_FOLLOWED_BY_FIXED_CHARACTERS_3</code>.
     */
    public static final MessageCode DNIY0118E =
		new MessageCode(
			"DNIY0118E",
			BUNDLE_NAME,
			"DNIY0118E",
			CLASS_LOADER,
            false,
            null);            

    /**
     * <code>ERROR_MUST_START_FOLLOWED_BY_VARIABLE_CHARACTERS_3</code>.
     */
    public static final MessageCode DNIY0119E =
		new MessageCode(
			"DNIY0119E",
			BUNDLE_NAME,
			"DNIY0119E",
			CLASS_LOADER,
            false,
            null);  

    /**
     * <code>ERROR_ELEMENT_WITHOUT_DATA_1</code>.
     */
    public static final MessageCode DNIY0120E =
		new MessageCode(
			"DNIY0120E",
			BUNDLE_NAME,
			"DNIY0120E",
			CLASS_LOADER,
            false,
            null);  
// </editor-fold>

// <editor-fold defaultstate="collapsed"  desc="validation message constants">    

	public static final MessageConst ERROR_PROGRAMMING_ERROR_1 =
		new MessageConst(null, DNIY0001E, "ERROR_PROGRAMMING_ERROR_1");
			
    /**
     * Puts DNIY0002E in the second constructor argument with null in the first, the same
     * arrangement as ERROR_PROGRAMMING_ERROR_1 just above. Apart from the code and the name, that
     * slot choice is what varies between entries, so a new entry needs its slot picked on purpose.
     */
    public static final MessageConst ERROR_CURRENCIES_LOAD_FAILED_1 =
		new MessageConst(null, DNIY0002E, "ERROR_CURRENCIES_LOAD_FAILED_1");
			
    /**
     * DNIY0003E goes in the second argument, like its neighbour ERROR_CURRENCIES_LOAD_FAILED_1.
     * DNIY0003E is a non-constant static final declared earlier in the file, so it is already set
     * when this initialiser runs. Moving this declaration above DNIY0003E would not compile,
     * because it would be an illegal forward reference.
     */
    public static final MessageConst ERROR_CURRENCIES_NOT_LOADED_0 =
		new MessageConst(null, DNIY0003E, "ERROR_CURRENCIES_NOT_LOADED_0");
			
    /**
     * The third argument repeats the field name character for character, for example
     * ERROR_RULES_SET_NAME_OR_EXITS_NOT_FOUND_0. Renaming the field without changing the string,
     * or the reverse, leaves the two disagreeing, and the compiler does not catch it.
     */
    public static final MessageConst ERROR_RULES_SET_NAME_OR_EXITS_NOT_FOUND_0 =
		new MessageConst(null, DNIY0004E, "ERROR_RULES_SET_NAME_OR_EXITS_NOT_FOUND_0");
			
    /**
     * Wraps DNIY0005E in the second argument. The Javadoc on DNIY0005E names this constant, so a
     * rename here means editing that Javadoc as well.
     */
    public static final MessageConst ERROR_UNKNOWN_USER_EXIT_NUMBER_2 =
		new MessageConst(null, DNIY0005E, "ERROR_UNKNOWN_USER_EXIT_NUMBER_2");
			
    /**
     * Second-argument entry for DNIY0006E. It follows the same null-first shape as the other
     * entries from DNIY0001E through DNIY0008E.
     */
    public static final MessageConst ERROR_UNKNOWN_CHARACTER_SET_1 =
		new MessageConst(null, DNIY0006E, "ERROR_UNKNOWN_CHARACTER_SET_1");
			
    /**
     * Wraps DNIY0007E, again with the code in the second argument. The code, the Javadoc text
     * above DNIY0007E and this name must stay aligned, because nothing here checks that they
     * match.
     */
    public static final MessageConst ERROR_UNKNOWN_CODE_WORD_TABLE_2 =
		new MessageConst(null, DNIY0007E, "ERROR_UNKNOWN_CODE_WORD_TABLE_2");
			
    /**
     * DNIY0008E is the last entry of the opening run, starting at DNIY0001E, that puts its code in
     * the second argument. The entry right after this switches the arrangement.
     */
    public static final MessageConst ERROR_UNKNOWN_PASSED_VARIABLE_1 =
		new MessageConst(null, DNIY0008E, "ERROR_UNKNOWN_PASSED_VARIABLE_1");
			
    /**
     * This is the first entry that puts its code in the first argument and null in the second.
     * From here on the two arrangements are interleaved, so check each entry on its own rather
     * than assuming a block pattern.
     */
    public static final MessageConst ERROR_MESSAGE_NOT_DETERMINED_0 =
		new MessageConst(DNIY0009E, null, "ERROR_MESSAGE_NOT_DETERMINED_0");
			
    /**
     * Code-first entry for DNIY0010E, matching ERROR_MESSAGE_NOT_DETERMINED_0 above it. Only one
     * of the first two arguments is non-null in each MessageConst in this file.
     */
    public static final MessageConst ERROR_UNKNOWN_IMBEDDED_MESSAGE_2 =
		new MessageConst(DNIY0010E, null, "ERROR_UNKNOWN_IMBEDDED_MESSAGE_2");
			
    /**
     * Wraps DNIY0011E in the first argument. It sits between two other code-first entries and
     * ahead of a second-argument one.
     */
    public static final MessageConst ERROR_UNABLE_TO_IDENTIFY_IMBEDDED_MESSAGE_1 =
		new MessageConst(DNIY0011E, null, "ERROR_UNABLE_TO_IDENTIFY_IMBEDDED_MESSAGE_1");
			
    /**
     * Goes back to the second argument for DNIY0012E, with null first, even though the entries on
     * either side put their code first.
     */
    public static final MessageConst ERROR_LOAD_OF_OBJECT_FAILED_2 =
		new MessageConst(null, DNIY0012E, "ERROR_LOAD_OF_OBJECT_FAILED_2");
			
    /**
     * First-argument entry for DNIY0013E. Its neighbour ERROR_DOM_NODE_UNEXPECTED_ATTRIBUTE_2 uses
     * the same slot.
     */
    public static final MessageConst ERROR_DOM_NODE_UNEXPECTED_CHILD_2 =
		new MessageConst(DNIY0013E, null, "ERROR_DOM_NODE_UNEXPECTED_CHILD_2");
			
    /**
     * Wraps DNIY0014E in the first argument. The next constant refers to DNIY0017E, following the
     * same order as the MessageCode declarations above.
     */
    public static final MessageConst ERROR_DOM_NODE_UNEXPECTED_ATTRIBUTE_2 =
		new MessageConst(DNIY0014E, null, "ERROR_DOM_NODE_UNEXPECTED_ATTRIBUTE_2");
			
    /**
     * Second-argument entry for DNIY0017E. It is paired in shape with ERROR_INVALID_REFERENCE_1,
     * which follows.
     */
    public static final MessageConst ERROR_UNKNOWN_PARSER_1 =
		new MessageConst(null, DNIY0017E, "ERROR_UNKNOWN_PARSER_1");
			
    /**
     * DNIY0018E goes in the second argument, the last of this small null-first group before the
     * arrangement turns back to code-first.
     */
    public static final MessageConst ERROR_INVALID_REFERENCE_1 =
		new MessageConst(null, DNIY0018E, "ERROR_INVALID_REFERENCE_1");
			
    /**
     * First-argument entry for DNIY0019E. It starts a run of four code-first constants that ends
     * at DNIY0022E.
     */
    public static final MessageConst ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1 =
		new MessageConst(DNIY0019E, null, "ERROR_WRITE_FAILS_OCCURRENCE_MISSING_1");
			
    /**
     * Code-first entry for DNIY0020E. The trailing digit in the name is part of the identifier and
     * is repeated exactly in the third argument.
     */
    public static final MessageConst ERROR_MESSAGE_TYPE_CANNOT_BE_CHANGED_0 =
		new MessageConst(DNIY0020E, null, "ERROR_MESSAGE_TYPE_CANNOT_BE_CHANGED_0");
			
    /**
     * Wraps DNIY0021E in the first argument, with null as the second.
     */
    public static final MessageConst ERROR_INVALID_IBAN_1 =
		new MessageConst(DNIY0021E, null, "ERROR_INVALID_IBAN_1");
			
    /**
     * First-argument entry for DNIY0022E. The next constant refers to DNIY0024E, matching the
     * order in which the MessageCodes are declared.
     */
    public static final MessageConst ERROR_MUST_BE_ABSENT_1 =
		new MessageConst(DNIY0022E, null, "ERROR_MUST_BE_ABSENT_1");
			
    /**
     * DNIY0024E goes in the second argument. This mirrors ERROR_CURRENCIES_LOAD_FAILED_1, which
     * also puts its code second.
     */
    public static final MessageConst ERROR_COUNTRY_CODES_LOAD_FAILED_1 =
		new MessageConst(null, DNIY0024E, "ERROR_COUNTRY_CODES_LOAD_FAILED_1");
			
    /**
     * Second-argument entry for DNIY0025E. It matches ERROR_CURRENCIES_NOT_LOADED_0 in shape, just
     * as the entry above matches its currency counterpart.
     */
    public static final MessageConst ERROR_COUNTRY_CODES_NOT_LOADED_0 =
		new MessageConst(null, DNIY0025E, "ERROR_COUNTRY_CODES_NOT_LOADED_0");
			
    /**
     * Goes back to the first argument for DNIY0026E. Every entry from here through DNIY0086E uses
     * this code-first arrangement.
     */
    public static final MessageConst ERROR_INVALID_COUNTRY_CODE_1 =
		new MessageConst(DNIY0026E, null, "ERROR_INVALID_COUNTRY_CODE_1");
			
    /**
     * Wraps DNIY0027E in the first argument. The MessageCode for it is built like all the others,
     * from the ID twice, BUNDLE_NAME, CLASS_LOADER, false and null.
     */
    public static final MessageConst ERROR_UNKNOWN_ERROR_MESSAGE_3 =
		new MessageConst(DNIY0027E, null, "ERROR_UNKNOWN_ERROR_MESSAGE_3");
			
    /**
     * First-argument entry for DNIY0028E. It is the opposite of ERROR_MUST_BE_ABSENT_1, which
     * wraps DNIY0022E in the same slot.
     */
    public static final MessageConst ERROR_MUST_BE_PRESENT_1 =
		new MessageConst(DNIY0028E, null, "ERROR_MUST_BE_PRESENT_1");
			
    /**
     * Code-first entry for DNIY0029E, with null in the second argument.
     */
    public static final MessageConst ERROR_MANDATORY_COMPONENT_MISSING_1 =
		new MessageConst(DNIY0029E, null, "ERROR_MANDATORY_COMPONENT_MISSING_1");
			
    /**
     * Wraps DNIY0030E in the first argument. The next two constants, for DNIY0031E and DNIY0032E,
     * use the same slot.
     */
    public static final MessageConst ERROR_OCCURRENCE_GREATER_THAN_MAX_3 =
		new MessageConst(DNIY0030E, null, "ERROR_OCCURRENCE_GREATER_THAN_MAX_3");
			
    /**
     * First-argument entry for DNIY0031E. It differs from the next constant only by the code and
     * by the _IN_4 ending of the name.
     */
    public static final MessageConst ERROR_NUMBER_OF_OCCURRENCES_OF_3 =
		new MessageConst(DNIY0031E, null, "ERROR_NUMBER_OF_OCCURRENCES_OF_3");
			
    /**
     * Wraps DNIY0032E in the first argument. The name here ends in 4, while the related constant
     * above ends in 3.
     */
    public static final MessageConst ERROR_NUMBER_OF_OCCURRENCES_OF_IN_4 =
		new MessageConst(DNIY0032E, null, "ERROR_NUMBER_OF_OCCURRENCES_OF_IN_4");
			
    /**
     * Code-first entry for DNIY0033E. Its name ends in 0, like ERROR_MESSAGE_NOT_DETERMINED_0.
     */
    public static final MessageConst ERROR_COMPARISON_0 =
		new MessageConst(DNIY0033E, null, "ERROR_COMPARISON_0");
			
    /**
     * Wraps DNIY0034E in the first argument, with null as the second.
     */
    public static final MessageConst ERROR_IN_DATA_WITHOUT_MESSAGE_1 =
		new MessageConst(DNIY0034E, null, "ERROR_IN_DATA_WITHOUT_MESSAGE_1");
			
    /**
     * First-argument entry for DNIY0035E. The third argument holds the full, long field name
     * unchanged.
     */
    public static final MessageConst ERROR_CROSS_FIELD_VALIDATION_WITHOUT_MESSAGE_0 =
		new MessageConst(DNIY0035E, null, "ERROR_CROSS_FIELD_VALIDATION_WITHOUT_MESSAGE_0");
			
    /**
     * Wraps DNIY0036E in the first argument.
     */
    public static final MessageConst ERROR_TRAILING_BLANKS_1 =
		new MessageConst(DNIY0036E, null, "ERROR_TRAILING_BLANKS_1");
			
    /**
     * Starts the first run of constants whose names begin with ERROR_AMOUNT_. The run covers
     * DNIY0037E through DNIY0042E, all code-first.
     */
    public static final MessageConst ERROR_AMOUNT_SIGN_NOT_ALLOWED_1 =
		new MessageConst(DNIY0037E, null, "ERROR_AMOUNT_SIGN_NOT_ALLOWED_1");
			
    /**
     * Code-first entry for DNIY0038E, part of the ERROR_AMOUNT_ run.
     */
    public static final MessageConst ERROR_AMOUNT_INVALID_CHARACTER_1 =
		new MessageConst(DNIY0038E, null, "ERROR_AMOUNT_INVALID_CHARACTER_1");
			
    /**
     * Wraps DNIY0039E in the first argument, part of the ERROR_AMOUNT_ run.
     */
    public static final MessageConst ERROR_AMOUNT_MULTIPLE_DECIMAL_SEPARATORS_2 =
		new MessageConst(DNIY0039E, null, "ERROR_AMOUNT_MULTIPLE_DECIMAL_SEPARATORS_2");
			
    /**
     * First-argument entry for DNIY0040E.
     */
    public static final MessageConst ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2 =
		new MessageConst(DNIY0040E, null, "ERROR_AMOUNT_INVALID_THOUSANDS_SEPARATOR_2");
			
    /**
     * Code-first entry for DNIY0041E. Its third argument repeats the field name exactly, including
     * every underscore.
     */
    public static final MessageConst ERROR_AMOUNT_MANDATORY_DIGIT_BEFORE_DECIMAL_SEPARATOR_1 =
		new MessageConst(DNIY0041E, null, "ERROR_AMOUNT_MANDATORY_DIGIT_BEFORE_DECIMAL_SEPARATOR_1");
			
    /**
     * Wraps DNIY0042E. This ends the first ERROR_AMOUNT_ run, which resumes later from DNIY0097E.
     */
    public static final MessageConst ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2 =
		new MessageConst(DNIY0042E, null, "ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2");
			
    /**
     * First-argument entry for DNIY0043E. It begins a run of constants whose names mention
     * CHARACTER_SET, with a break at DNIY0044E.
     */
    public static final MessageConst ERROR_MUST_BELONG_TO_CHARACTER_SET_2 =
		new MessageConst(DNIY0043E, null, "ERROR_MUST_BELONG_TO_CHARACTER_SET_2");
			
    /**
     * Code-first entry for DNIY0044E, placed between two CHARACTER_SET entries in code order.
     */
    public static final MessageConst ERROR_NUMBER_OF_LINES_3 =
		new MessageConst(DNIY0044E, null, "ERROR_NUMBER_OF_LINES_3");
			
    /**
     * Wraps DNIY0045E in the first argument.
     */
    public static final MessageConst ERROR_MUST_BE_VARIABLE_BELONGING_TO_CHARACTER_SET_4 =
		new MessageConst(DNIY0045E, null, "ERROR_MUST_BE_VARIABLE_BELONGING_TO_CHARACTER_SET_4");
			
    /**
     * First-argument entry for DNIY0046E.
     */
    public static final MessageConst ERROR_MUST_BE_FIXED_LENGTH_BELONGING_TO_CHARACTER_SET_3 =
		new MessageConst(DNIY0046E, null, "ERROR_MUST_BE_FIXED_LENGTH_BELONGING_TO_CHARACTER_SET_3");
			
    /**
     * Code-first entry for DNIY0047E. It is the first of several constants whose names start
     * ERROR_X_TO_Y_.
     */
    public static final MessageConst ERROR_X_TO_Y_MUST_BELONG_TO_CHARACTER_SET_4 =
		new MessageConst(DNIY0047E, null, "ERROR_X_TO_Y_MUST_BELONG_TO_CHARACTER_SET_4");
			
    /**
     * Wraps DNIY0048E, the first of a pair whose names differ only by MUST versus MUST_NOT.
     */
    public static final MessageConst ERROR_MUST_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2 =
		new MessageConst(DNIY0048E, null, "ERROR_MUST_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2");
			
    /**
     * Wraps DNIY0049E, the MUST_NOT counterpart of the entry above, in the same first-argument
     * slot.
     */
    public static final MessageConst ERROR_MUST_NOT_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2 =
		new MessageConst(DNIY0049E, null, "ERROR_MUST_NOT_CONTAIN_A_CHARACTER_FROM_CHARACTER_SET_2");
			
    /**
     * Code-first entry for DNIY0050E. It begins the run of constants whose names mention
     * CODE_WORD, which ends at DNIY0055E.
     */
    public static final MessageConst ERROR_MUST_BE_A_CODE_WORD_1 =
		new MessageConst(DNIY0050E, null, "ERROR_MUST_BE_A_CODE_WORD_1");
			
    /**
     * Wraps DNIY0051E in the first argument.
     */
    public static final MessageConst ERROR_MUST_NOT_EQUAL_CODE_WORD_1 =
		new MessageConst(DNIY0051E, null, "ERROR_MUST_NOT_EQUAL_CODE_WORD_1");
			
    /**
     * Wraps DNIY0052E, an ERROR_X_TO_Y_ variant of the CODE_WORD constants.
     */
    public static final MessageConst ERROR_X_TO_Y_MUST_BE_CODE_WORD_3 =
		new MessageConst(DNIY0052E, null, "ERROR_X_TO_Y_MUST_BE_CODE_WORD_3");
			
    /**
     * Wraps DNIY0053E, pairing with the entry above in the same way that DNIY0051E pairs with
     * DNIY0050E.
     */
    public static final MessageConst ERROR_X_TO_Y_MUST_NOT_EQUAL_CODE_WORD_3 =
		new MessageConst(DNIY0053E, null, "ERROR_X_TO_Y_MUST_NOT_EQUAL_CODE_WORD_3");
			
    /**
     * First-argument entry for DNIY0054E.
     */
    public static final MessageConst ERROR_MUST_CONTAIN_CODE_WORD_1 =
		new MessageConst(DNIY0054E, null, "ERROR_MUST_CONTAIN_CODE_WORD_1");
			
    /**
     * Wraps DNIY0055E, the MUST_NOT counterpart of ERROR_MUST_CONTAIN_CODE_WORD_1 just above.
     */
    public static final MessageConst ERROR_MUST_NOT_CONTAIN_CODE_WORD_1 =
		new MessageConst(DNIY0055E, null, "ERROR_MUST_NOT_CONTAIN_CODE_WORD_1");
			
    /**
     * Code-first entry for DNIY0056E. The next constant is its ERROR_X_TO_Y_ variant.
     */
    public static final MessageConst ERROR_DATE_TIME_2 =
		new MessageConst(DNIY0056E, null, "ERROR_DATE_TIME_2");
			
    /**
     * Wraps DNIY0057E in the first argument.
     */
    public static final MessageConst ERROR_X_TO_Y_DATE_TIME_4 =
		new MessageConst(DNIY0057E, null, "ERROR_X_TO_Y_DATE_TIME_4");
			
    /**
     * First-argument entry for DNIY0058E, with null as the second.
     */
    public static final MessageConst ERROR_INVALID_CURRENCY_1 =
		new MessageConst(DNIY0058E, null, "ERROR_INVALID_CURRENCY_1");
			
    /**
     * Wraps DNIY0059E, the first of a MUST / MUST_NOT pair about emptiness.
     */
    public static final MessageConst ERROR_MUST_BE_EMPTY_1 =
		new MessageConst(DNIY0059E, null, "ERROR_MUST_BE_EMPTY_1");
			
    /**
     * Wraps DNIY0060E, the MUST_NOT side of the pair above.
     */
    public static final MessageConst ERROR_MUST_NOT_BE_EMPTY_1 =
		new MessageConst(DNIY0060E, null, "ERROR_MUST_NOT_BE_EMPTY_1");
			
    /**
     * Code-first entry for DNIY0061E.
     */
    public static final MessageConst ERROR_LENGTH_3 =
		new MessageConst(DNIY0061E, null, "ERROR_LENGTH_3");
			
    /**
     * Wraps DNIY0062E in the first argument.
     */
    public static final MessageConst ERROR_FIXED_LENGTH_2 =
		new MessageConst(DNIY0062E, null, "ERROR_FIXED_LENGTH_2");
			
    /**
     * First-argument entry for DNIY0063E. The next constant is its ERROR_X_TO_Y_ variant.
     */
    public static final MessageConst ERROR_LITERAL_3 =
		new MessageConst(DNIY0063E, null, "ERROR_LITERAL_3");
			
    /**
     * Wraps DNIY0064E. Its name ends in 5, the highest ending among these constants, shared with
     * ERROR_X_TO_Y_MUST_BE_IN_RANGE_5.
     */
    public static final MessageConst ERROR_X_TO_Y_LITERAL_5 =
		new MessageConst(DNIY0064E, null, "ERROR_X_TO_Y_LITERAL_5");
			
    /**
     * Code-first entry for DNIY0065E.
     */
    public static final MessageConst ERROR_MUST_CONTAIN_LITERAL_2 =
		new MessageConst(DNIY0065E, null, "ERROR_MUST_CONTAIN_LITERAL_2");
			
    /**
     * Wraps DNIY0066E, the MUST_NOT side of ERROR_MUST_CONTAIN_LITERAL_2.
     */
    public static final MessageConst ERROR_MUST_NOT_CONTAIN_LITERAL_2 =
		new MessageConst(DNIY0066E, null, "ERROR_MUST_NOT_CONTAIN_LITERAL_2");
			
    /**
     * First-argument entry for DNIY0067E. The next constant is its ERROR_X_TO_Y_ variant.
     */
    public static final MessageConst ERROR_MUST_BE_IN_RANGE_3 =
		new MessageConst(DNIY0067E, null, "ERROR_MUST_BE_IN_RANGE_3");
			
    /**
     * Wraps DNIY0068E in the first argument.
     */
    public static final MessageConst ERROR_X_TO_Y_MUST_BE_IN_RANGE_5 =
		new MessageConst(DNIY0068E, null, "ERROR_X_TO_Y_MUST_BE_IN_RANGE_5");
			
    /**
     * Starts a run of four constants for DNIY0069E through DNIY0072E. Their names cover each
     * PRESENT/ABSENT combination, and all of them are code-first.
     */
    public static final MessageConst ERROR_MUST_BE_PRESENT_WHEN_PRESENT_2 =
		new MessageConst(DNIY0069E, null, "ERROR_MUST_BE_PRESENT_WHEN_PRESENT_2");
			
    /**
     * Wraps DNIY0070E in the first argument.
     */
    public static final MessageConst ERROR_MUST_BE_PRESENT_WHEN_ABSENT_2 =
		new MessageConst(DNIY0070E, null, "ERROR_MUST_BE_PRESENT_WHEN_ABSENT_2");
			
    /**
     * Wraps DNIY0071E in the first argument.
     */
    public static final MessageConst ERROR_MUST_BE_ABSENT_WHEN_PRESENT_2 =
		new MessageConst(DNIY0071E, null, "ERROR_MUST_BE_ABSENT_WHEN_PRESENT_2");
			
    /**
     * Wraps DNIY0072E, the last of the four PRESENT/ABSENT combinations.
     */
    public static final MessageConst ERROR_MUST_BE_ABSENT_WHEN_ABSENT_2 =
		new MessageConst(DNIY0072E, null, "ERROR_MUST_BE_ABSENT_WHEN_ABSENT_2");
			
    /**
     * First-argument entry for DNIY0073E. Its _IS_NOT_ counterpart appears later as DNIY0103E.
     */
    public static final MessageConst ERROR_MUST_BE_PRESENT_WHEN_IS_3 =
		new MessageConst(DNIY0073E, null, "ERROR_MUST_BE_PRESENT_WHEN_IS_3");
			
    /**
     * Wraps DNIY0074E. Its _IS_NOT_ counterpart appears later as DNIY0104E.
     */
    public static final MessageConst ERROR_MUST_BE_ABSENT_WHEN_IS_3 =
		new MessageConst(DNIY0074E, null, "ERROR_MUST_BE_ABSENT_WHEN_IS_3");
			
    /**
     * Code-first entry for DNIY0075E.
     */
    public static final MessageConst ERROR_MUST_BE_WHEN_IS_4 =
		new MessageConst(DNIY0075E, null, "ERROR_MUST_BE_WHEN_IS_4");
			
    /**
     * Wraps DNIY0076E in the first argument.
     */
    public static final MessageConst ERROR_MUST_BE_WHEN_PRESENT_3 =
		new MessageConst(DNIY0076E, null, "ERROR_MUST_BE_WHEN_PRESENT_3");
			
    /**
     * Wraps DNIY0077E, the MUST_NOT form of ERROR_MUST_BE_WHEN_IS_4.
     */
    public static final MessageConst ERROR_MUST_NOT_BE_WHEN_IS_4 =
		new MessageConst(DNIY0077E, null, "ERROR_MUST_NOT_BE_WHEN_IS_4");
			
    /**
     * First-argument entry for DNIY0078E.
     */
    public static final MessageConst ERROR_MUST_BE_SAME_AS_2 =
		new MessageConst(DNIY0078E, null, "ERROR_MUST_BE_SAME_AS_2");
			
    /**
     * Wraps DNIY0079E. The mixed-case "To" in the name is copied exactly into the third argument,
     * so the two must stay identical.
     */
    public static final MessageConst ERROR_MUST_BE_NOT_EQUAL_To_2 =
		new MessageConst(DNIY0079E, null, "ERROR_MUST_BE_NOT_EQUAL_To_2");
			
    /**
     * Code-first entry for DNIY0080E.
     */
    public static final MessageConst ERROR_ONE_MUST_BE_PRESENT_1 =
		new MessageConst(DNIY0080E, null, "ERROR_ONE_MUST_BE_PRESENT_1");
			
    /**
     * Wraps DNIY0081E in the first argument.
     */
    public static final MessageConst ERROR_ONLY_ONE_MAY_BE_PRESENT_1 =
		new MessageConst(DNIY0081E, null, "ERROR_ONLY_ONE_MAY_BE_PRESENT_1");
			
    /**
     * Wraps DNIY0082E. A similarly named MAY_BE_PRESENT constant exists as DNIY0105E, and the two
     * should not be confused.
     */
    public static final MessageConst ERROR_EITHER_OR_BUT_NOT_BOTH_MUST_BE_PRESENT_2 =
		new MessageConst(DNIY0082E, null, "ERROR_EITHER_OR_BUT_NOT_BOTH_MUST_BE_PRESENT_2");
			
    /**
     * First-argument entry for DNIY0083E. It starts the ERROR_ONE_MUST_BE_PRESENT_WHEN_ trio,
     * which ends at DNIY0085E.
     */
    public static final MessageConst ERROR_ONE_MUST_BE_PRESENT_WHEN_PRESENT_2 =
		new MessageConst(DNIY0083E, null, "ERROR_ONE_MUST_BE_PRESENT_WHEN_PRESENT_2");
			
    /**
     * Wraps DNIY0084E in the first argument.
     */
    public static final MessageConst ERROR_ONE_MUST_BE_PRESENT_WHEN_ABSENT_2 =
		new MessageConst(DNIY0084E, null, "ERROR_ONE_MUST_BE_PRESENT_WHEN_ABSENT_2");
			
    /**
     * Wraps DNIY0085E in the first argument.
     */
    public static final MessageConst ERROR_ONE_MUST_BE_PRESENT_WHEN_IS_3 =
		new MessageConst(DNIY0085E, null, "ERROR_ONE_MUST_BE_PRESENT_WHEN_IS_3");
			
    /**
     * Code-first entry for DNIY0086E, the last of the unbroken code-first run that started at
     * DNIY0026E.
     */
    public static final MessageConst ERROR_CHILDREN_MUST_NOT_BE_THE_ONLY_CHILDREN_2 =
		new MessageConst(DNIY0086E, null, "ERROR_CHILDREN_MUST_NOT_BE_THE_ONLY_CHILDREN_2");
			
    /**
     * Switches back to the second argument for DNIY0087E. This is the last entry that puts its
     * code second, and every constant after it is code-first.
     */
    public static final MessageConst ERROR_WRITE_FAILS_NEW_NODE_NAME_UNKNOWN_1 =
		new MessageConst(null, DNIY0087E, "ERROR_WRITE_FAILS_NEW_NODE_NAME_UNKNOWN_1");
			
    /**
     * Code-first entry for DNIY0088E, the first of an uninterrupted first-argument run that lasts
     * to the end of the class.
     */
    public static final MessageConst ERROR_DATA_FIXED_LENGTH_2 =
		new MessageConst(DNIY0088E, null, "ERROR_DATA_FIXED_LENGTH_2");
			
    /**
     * Wraps DNIY0089E in the first argument.
     */
    public static final MessageConst ERROR_NO_MATCHING_DEFINITION_2 =
		new MessageConst(DNIY0089E, null, "ERROR_NO_MATCHING_DEFINITION_2");
			
    /**
     * First-argument entry for DNIY0090E. It is the START half of a pair with the next constant.
     */
    public static final MessageConst ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3 =
		new MessageConst(DNIY0090E, null, "ERROR_START_OF_FIELD_SEPARATOR_NOT_FOUND_3");
			
    /**
     * Wraps DNIY0091E, the END half of the pair above, in the same slot.
     */
    public static final MessageConst ERROR_END_OF_FIELD_SEPARATOR_NOT_FOUND_3 =
		new MessageConst(DNIY0091E, null, "ERROR_END_OF_FIELD_SEPARATOR_NOT_FOUND_3");
			
    /**
     * Code-first entry for DNIY0092E.
     */
    public static final MessageConst ERROR_INVALID_SELECTOR_2 =
		new MessageConst(DNIY0092E, null, "ERROR_INVALID_SELECTOR_2");
			
    /**
     * Wraps DNIY0093E in the first argument.
     */
    public static final MessageConst ERROR_XML_PARSE_FAILED_1 =
		new MessageConst(DNIY0093E, null, "ERROR_XML_PARSE_FAILED_1");
			
    /**
     * First-argument entry for DNIY0094E. The next constant is its ERROR_X_TO_Y_ variant.
     */
    public static final MessageConst ERROR_PATTERN_2 =
		new MessageConst(DNIY0094E, null, "ERROR_PATTERN_2");
			
    /**
     * Wraps DNIY0095E in the first argument.
     */
    public static final MessageConst ERROR_X_TO_Y_PATTERN_4 =
		new MessageConst(DNIY0095E, null, "ERROR_X_TO_Y_PATTERN_4");
			
    /**
     * Code-first entry for DNIY0096E.
     */
    public static final MessageConst ERROR_XML_SCHEMA_2 =
		new MessageConst(DNIY0096E, null, "ERROR_XML_SCHEMA_2");
			
    /**
     * Resumes the ERROR_AMOUNT_ constants with DNIY0097E. The run continues through DNIY0102E, all
     * code-first.
     */
    public static final MessageConst ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1 =
		new MessageConst(DNIY0097E, null, "ERROR_AMOUNT_SIGN_IN_INCORRECT_POSITION_1");
			
    /**
     * Wraps DNIY0098E, the MANDATORY side of a pair with the next constant.
     */
    public static final MessageConst ERROR_AMOUNT_DECIMAL_SEPARATOR_MANDATORY_2 =
		new MessageConst(DNIY0098E, null, "ERROR_AMOUNT_DECIMAL_SEPARATOR_MANDATORY_2");
			
    /**
     * Wraps DNIY0099E, the NOT_ALLOWED side of the pair above.
     */
    public static final MessageConst ERROR_AMOUNT_DECIMAL_SEPARATOR_NOT_ALLOWED_2 =
		new MessageConst(DNIY0099E, null, "ERROR_AMOUNT_DECIMAL_SEPARATOR_NOT_ALLOWED_2");
			
    /**
     * First-argument entry for DNIY0100E.
     */
    public static final MessageConst ERROR_AMOUNT_THOUSANDS_SEPARATOR_NOT_ALLOWED_2 =
		new MessageConst(DNIY0100E, null, "ERROR_AMOUNT_THOUSANDS_SEPARATOR_NOT_ALLOWED_2");
			
    /**
     * Wraps DNIY0101E in the first argument.
     */
    public static final MessageConst ERROR_AMOUNT_TOTAL_DIGITS_2 =
		new MessageConst(DNIY0101E, null, "ERROR_AMOUNT_TOTAL_DIGITS_2");
			
    /**
     * Wraps DNIY0102E, the last of the ERROR_AMOUNT_ constants.
     */
    public static final MessageConst ERROR_AMOUNT_AT_LEAST_ONE_DIGIT_1 =
		new MessageConst(DNIY0102E, null, "ERROR_AMOUNT_AT_LEAST_ONE_DIGIT_1");
			
    /**
     * Code-first entry for DNIY0103E, the _IS_NOT_ counterpart of ERROR_MUST_BE_PRESENT_WHEN_IS_3.
     */
    public static final MessageConst ERROR_MUST_BE_PRESENT_WHEN_IS_NOT_3 =
		new MessageConst(DNIY0103E, null, "ERROR_MUST_BE_PRESENT_WHEN_IS_NOT_3");
			
    /**
     * Wraps DNIY0104E, the _IS_NOT_ counterpart of ERROR_MUST_BE_ABSENT_WHEN_IS_3.
     */
    public static final MessageConst ERROR_MUST_BE_ABSENT_WHEN_IS_NOT_3 =
		new MessageConst(DNIY0104E, null, "ERROR_MUST_BE_ABSENT_WHEN_IS_NOT_3");
			
    /**
     * Wraps DNIY0105E. Its name differs from ERROR_EITHER_OR_BUT_NOT_BOTH_MUST_BE_PRESENT_2 only
     * by MAY versus MUST.
     */
    public static final MessageConst ERROR_EITHER_OR_BUT_NOT_BOTH_MAY_BE_PRESENT_2 =
		new MessageConst(DNIY0105E, null, "ERROR_EITHER_OR_BUT_NOT_BOTH_MAY_BE_PRESENT_2");
			
    /**
     * First-argument entry for DNIY0106E.
     */
    public static final MessageConst ERROR_ELEMENT_UNKNOWN_NAMESPACE_1 =
		new MessageConst(DNIY0106E, null, "ERROR_ELEMENT_UNKNOWN_NAMESPACE_1");
			
    /**
     * Wraps DNIY0107E. Its name ends in 0, like the other _0 constants in this file.
     */
    public static final MessageConst ERROR_NO_PACKAGE_IDENTIFIED_FOR_MESSAGE_0 =
		new MessageConst(DNIY0107E, null, "ERROR_NO_PACKAGE_IDENTIFIED_FOR_MESSAGE_0");
			
    /**
     * Code-first entry for DNIY0108E.
     */
    public static final MessageConst ERROR_ELEMENT_CHILD_MUST_BE_ABSENT_2 =
		new MessageConst(DNIY0108E, null, "ERROR_ELEMENT_CHILD_MUST_BE_ABSENT_2");
			
    /**
     * Wraps DNIY0109E in the first argument.
     */
    public static final MessageConst ERROR_TWO_ELEMENTS_COMPARE_2 =
		new MessageConst(DNIY0109E, null, "ERROR_TWO_ELEMENTS_COMPARE_2");
		
	/**
	 * From here the declarations are indented with a tab rather than spaces, but the construction
	 * is the same: DNIY0110E goes in the first argument with null second.
	 */
	public static final MessageConst ERROR_AT_LEAST_ONE_OF_MUST_BE_PRESENT_2 =
		new MessageConst(DNIY0110E, null, "ERROR_AT_LEAST_ONE_OF_MUST_BE_PRESENT_2");
		
	/**
	 * Wraps DNIY0111E. It forms a MINIMUM / MAXIMUM pair with the next constant.
	 */
	public static final MessageConst ERROR_MUST_BE_MINIMUM_LENGTH_2 =
		new MessageConst(DNIY0111E, null, "ERROR_MUST_BE_MINIMUM_LENGTH_2");
		
	/**
	 * Wraps DNIY0112E, the MAXIMUM half of the pair above.
	 */
	public static final MessageConst ERROR_MUST_BE_MAXIMUM_LENGTH_2 =
		new MessageConst(DNIY0112E, null, "ERROR_MUST_BE_MAXIMUM_LENGTH_2");
		
	/**
	 * Code-first entry for DNIY0113E. It begins the ERROR_MUST_BE_ constants that mention XML,
	 * which run through DNIY0117E.
	 */
	public static final MessageConst ERROR_MUST_BE_XML_1 =
		new MessageConst(DNIY0113E, null, "ERROR_MUST_BE_XML_1");
	
	/**
	 * Wraps DNIY0114E in the first argument.
	 */
	public static final MessageConst ERROR_MUST_BE_KNOWN_XML_1 =
		new MessageConst(DNIY0114E, null, "ERROR_MUST_BE_KNOWN_XML_1");
	
	/**
	 * Wraps DNIY0115E in the first argument.
	 */
	public static final MessageConst ERROR_MUST_BE_LOCAL_XML_1 =
		new MessageConst(DNIY0115E, null, "ERROR_MUST_BE_LOCAL_XML_1");
	
	/**
	 * Wraps DNIY0116E. The next constant has a similar name, and the two differ only by
	 * NAMESPACE_OTHER versus NAMESPACELIST.
	 */
	public static final MessageConst ERROR_MUST_BE_XML_NAMESPACE_OTHER_2 =
		new MessageConst(DNIY0116E, null, "ERROR_MUST_BE_XML_NAMESPACE_OTHER_2");
	
	/**
	 * Wraps DNIY0117E. NAMESPACELIST is written as one word here and must be copied that way into
	 * the third argument.
	 */
	public static final MessageConst ERROR_MUST_BE_XML_NAMESPACELIST_2 =
		new MessageConst(DNIY0117E, null, "ERROR_MUST_BE_XML_NAMESPACELIST_2");
		
	/**
	 * Code-first entry for DNIY0118E. It is the FIXED half of a pair with the next constant.
	 */
	public static final MessageConst ERROR_MUST_START_FOLLOWED_BY_FIXED_CHARACTERS_3 =
		new MessageConst(DNIY0118E, null, "ERROR_MUST_START_FOLLOWED_BY_FIXED_CHARACTERS_3");
		
	/**
	 * Wraps DNIY0119E, the VARIABLE half of the pair above.
	 */
	public static final MessageConst ERROR_MUST_START_FOLLOWED_BY_VARIABLE_CHARACTERS_3 =
		new MessageConst(DNIY0119E, null, "ERROR_MUST_START_FOLLOWED_BY_VARIABLE_CHARACTERS_3");

    /**
     * The last constant, wrapping DNIY0120E, the last MessageCode declared. A new entry added
     * after it must still be placed below its own MessageCode so that the reference stays a legal
     * backward one.
     */
    public static final MessageConst ERROR_ELEMENT_WITHOUT_DATA_1 =
            new MessageConst(DNIY0120E, null, "ERROR_ELEMENT_WITHOUT_DATA_1");

// </editor-fold>
}
