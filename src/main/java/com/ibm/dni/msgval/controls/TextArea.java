/*
 * Describes one text field on a panel and delegates its behaviour to the user exits found for
 * packageName. Each behaviour is selected by a number plus control data stored here. edit, deEdit
 * and getLiteral treat number 0 as no exit and fall back to the unchanged value or an empty
 * string. The prompt methods first build passed variables from the optional Variables against the
 * whole message, then let Prompt filter the prompt list.
 */
package com.ibm.dni.msgval.controls;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.controls.prompt.Prompt;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class TextArea extends ControlDef implements Serializable {

	static final long serialVersionUID = 3L;

	/**
	 * Key used to find the user exits on every delegated call; nothing from that lookup is kept in
	 * a field.
	 */
	private String packageName;
	private String name;
	private boolean fEditable;
	private int iMax;
	private String nlsToolTipKey;
	private int iDialogPromptNumber;
	private String dialogPromptControlData;
	private boolean fTranslateToUpperCase;
	/**
	 * Selects the user-exit routine for edit and deEdit; 0 means values pass through unchanged
	 * without loading user exits.
	 */
	private int iEditNumber;
	private String editControlData;
	/**
	 * 0 means getLiteral returns an empty string without loading user exits.
	 */
	private int iDisplayLiteralNumber;
	private String displayLiteralControlData;
	/**
	 * Passed to the compare exit on every call; unlike the edit and literal numbers it has no 0
	 * shortcut.
	 */
	private int iCompareNumber;
	private String compareControlData;
	/**
	 * Optional; when null the prompt methods use an empty passed-variables table.
	 */
	private Variables variables;
	/**
	 * May be null or empty, in which case isPromptsAvailable returns false at once.
	 */
	private List<Prompt> prompts;
	private boolean fConcatenatePrompt;
	private String imbeddedMessageReference;
	private ExpansionArea expansionArea;
	private int iHeight;

	public TextArea(String packageName, int iX, int iY, int iWidth, int iHeight, String name, int iMax, boolean fEditable, boolean fTranslateToUpperCase, int iCompareNumber, String compareControlData,
			int iDisplayLiteralNumber, String displayLiteralControlData, int iEditNumber, String editControlData, int iDialogPromptNumber, String dialogPromptControlData, Variables variables,
			List<Prompt> prompts, boolean fConcatenatePrompt, String imbeddedMessageReference, ExpansionArea expansionArea, String nlsToolTipKey) {
		super(iX, iY, iWidth);
		this.packageName = packageName;
		this.iHeight = iHeight;
		this.name = name;
		this.iMax = iMax;
		this.fEditable = fEditable;
		this.fTranslateToUpperCase = fTranslateToUpperCase;
		this.iCompareNumber = iCompareNumber;
		this.compareControlData = compareControlData;
		this.iDisplayLiteralNumber = iDisplayLiteralNumber;
		this.displayLiteralControlData = displayLiteralControlData;
		this.iEditNumber = iEditNumber;
		this.editControlData = editControlData;
		this.iDialogPromptNumber = iDialogPromptNumber;
		this.dialogPromptControlData = dialogPromptControlData;
		this.variables = variables;
		this.prompts = prompts;
		this.fConcatenatePrompt = fConcatenatePrompt;
		this.imbeddedMessageReference = imbeddedMessageReference;
		this.expansionArea = expansionArea;
		this.nlsToolTipKey = nlsToolTipKey;
	}

	/**
	 * compare always calls the user exit, even when iCompareNumber is 0, passing the stored
	 * compare data along with the caller's control data.
	 */
	public boolean compare(MessageEditingAndValidationApi api, String controlData, String originalValue, String modifiedValue) throws LocException {
		MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
		return userExits.compare(iCompareNumber, compareControlData, controlData, originalValue, modifiedValue);
	}

	public String deEdit(MessageEditingAndValidationApi api, String controlData, String fieldValue) throws LocException {
		// With no edit routine the value is returned as given; otherwise the exit receives the
		// edit number, this field's editControlData and the caller's controlData.
		if (iEditNumber == 0) {
			return fieldValue;
		} else {
			MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
			return userExits.deEdit(iEditNumber, editControlData, controlData, fieldValue);
		}
	}

	public String edit(MessageEditingAndValidationApi api, String controlData, String fieldValue) throws LocException {
		// Same pass-through rule as deEdit, so an unedited field reads and writes the same string.
		if (iEditNumber == 0) {
			return fieldValue;
		} else {
			MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
			return userExits.edit(iEditNumber, editControlData, controlData, fieldValue);
		}
	}

	public String getDialogPromptControlData() {
		return dialogPromptControlData;
	}

	public int getDialogPromptNumber() {
		return iDialogPromptNumber;
	}

	public ExpansionArea getExpansionArea() {
		return expansionArea;
	}

	public int getHeight() {
		return iHeight;
	}

	public String getImbeddedMessageReference() {
		return imbeddedMessageReference;
	}

	public String getLiteral(MessageEditingAndValidationApi api, String controlData) throws LocException {
		// Returns an empty string rather than null when no literal routine is set.
		if (iDisplayLiteralNumber == 0) {
			return ""; //$NON-NLS-1$
		} else {
			MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
			return userExits.getLiteral(iDisplayLiteralNumber, displayLiteralControlData, controlData);
		}
	}

	public int getMax() {
		return this.iMax;
	}

	public String getNameSpacedName() {
		return name;
	}

	public String getNlsToolTipKey() {
		// The stored key is prefixed with T, so a stored key of X12 is returned as TX12.
		return "T" + nlsToolTipKey;
	}

	public String getPrefixedName(MessageEditingAndValidationApi api) throws LocException {
		return Reference.convertNamespacedNameToPrefixedName(name, api.getNamespaces());
	}

	/**
	 * A fresh passed-variables table is built on each call, so its values come from the whole
	 * message given now.
	 */
	public List<CodeWord> getPrompts(MessageEditingAndValidationApi api, String wholeMessage) throws LocException {

		// establish any passed variables
		Hashtable<String, PassedVariable> passedVariables = new Hashtable<String, PassedVariable>();

		MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);

		if (variables != null) {
			variables.getPassedVariables(passedVariables, api, userExits, wholeMessage);
		}

		return Prompt.getPromptsFromList(api, userExits, wholeMessage, passedVariables, prompts);

	}

	public boolean isConcatenatePrompt() {
		return fConcatenatePrompt;
	}

	public boolean isEditable() {
		return fEditable;
	}

	public boolean isPromptsAvailable(MessageEditingAndValidationApi api, String wholeMessage) throws LocException {

		// Needs no user exits or variables when there is nothing to offer.
		if (prompts == null || prompts.size() == 0) {
			// early and easy
			return false;
		}

		// A prompt without a condition makes the answer true, so no variables need to be computed.
		if (Prompt.hasPromptWithoutCondition(prompts)) {
			// as there is a prompt with no corresponding condition it must be valid
			return true;
		}

		// there is one or more prompts with an associated condition

		// establish any passed variables
		Hashtable<String, PassedVariable> passedVariables = new Hashtable<String, PassedVariable>();

		MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);

		// Variables are computed only here, after both shortcuts, because only conditional prompts
		// need them.
		if (variables != null) {
			variables.getPassedVariables(passedVariables, api, userExits, wholeMessage);
		}

		return Prompt.hasPrompts(api, userExits, wholeMessage, passedVariables, prompts);

	}

	/**
	 * Depends only on the caller's control data; none of this field's stored numbers or data is
	 * passed.
	 */
	public boolean isRetype(MessageEditingAndValidationApi api, String controlData) throws LocException {
		MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
		return userExits.isRetype(controlData);
	}

	public boolean isTranslateToUpperCase() {
		return fTranslateToUpperCase;
	}

}
