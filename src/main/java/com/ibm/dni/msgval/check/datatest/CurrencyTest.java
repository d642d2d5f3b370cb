package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.currency.Currency;
import com.ibm.dni.msgval.currency.GetCurrency;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This data check tests whether the data is a valid currency code.
 */
public class CurrencyTest extends DataTest implements Serializable {

	/**
	 * serialVersionUID is the same (3) in every class of this package.
	 */
	static final long serialVersionUID = 3L;

	/**
	 * This indicates whether historical euro-currencies are allowed or not allowed.
	 */
	public boolean fHistoricEuroCurrencyAllowed = false;

	/**
	 * This indicates whether historical non-euro-currencies are allowed or not
	 * allowed.
	 */
	public boolean fHistoricNonEuroCurrencyAllowed = false;

	/**
	 * The constructor takes all the parameters it needs.
	 * 
	 * @param iWhat
	 * @param iStart
	 * @param iEnd
	 * @param FromTheEnd
	 * @param fHistoricEuroCurrencyAllowed
	 * @param fHistoricNonEuroCurrencyAllowed2
	 */
	public CurrencyTest(int iWhat, int iStart, int iEnd, boolean FromTheEnd,
			boolean fHistoricEuroCurrencyAllowed,
			boolean fHistoricNonEuroCurrencyAllowed2) {
		// iTest is fixed at 0 and is never read by this check.
		super(iWhat, iStart, iEnd, FromTheEnd, 0);
		this.fHistoricEuroCurrencyAllowed = fHistoricEuroCurrencyAllowed;
		this.fHistoricNonEuroCurrencyAllowed = fHistoricNonEuroCurrencyAllowed2;
	}

	/**
	 * This method will check the data.
	 * 
	 * @param sMessageType
	 *            Specifies the message type or "" if not applicable.
	 * @param api
	 *            Will be used to ask user exits, see below.
	 * @param userExits contains methods that can be implemented by the user.
	 * @param dataTag
	 *            Specifies the current tag, this is what the string
	 *            sTag of the Result will look like.
	 * @param dataLabel
	 *            This will be part of the error message issued. It is recommended
	 *            to specify the tag name plus a description like
	 *            32B Currency and amount.
	 * @param variableTable
	 *            Specifies a hash table used for variable parameters and such which the validation engine uses internally to transport information.
	 * @param sData
	 *            Specifies the data we plan to check.
	 * @param iExtra
	 *            Specifies additional data as single integer.
	 * 
	 * @return Returns a Result that stores ID and optional error data of the checks done.
	 * 
	 * @throws LocException
	 */
	@Override
	public Result check(String sMessageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String dataTag, String dataLabel,
			Hashtable<String, PassedVariable> variableTable, String sData, int iExtra)
			throws LocException {
		String sCurrency = "";

		switch (iWhat) {
		case WHOLE:
			sCurrency = sData;
			break;
		case FIXED:
			sCurrency = getFixedData(api, sData, iExtra, new StringBuilder(), new StringBuilder());
			break;
		// no default
		}

		// Trailing blanks are stripped only for the lookup. sCurrency keeps them so that the
		// length test below can still report them. For example, "ABC  " is looked up as "ABC".
		StringBuilder sbCurrency = new StringBuilder(sCurrency);
		while ((sbCurrency.length() > 0)
				&& (sbCurrency.charAt(sbCurrency.length() - 1) == ' '))
			sbCurrency.deleteCharAt(sbCurrency.length() - 1);

		// Without a loaded table the check falls back to the character set, and the historic flags
		// play no part.
		boolean fOK = false;

		// if currency codes are loaded by the user
		if (GetCurrency.areCurrencyCodesLoaded(api)) {
			Currency currency = GetCurrency.getCurrencyDetails(api,
					sbCurrency.toString());
			// An unknown code (null) always fails. A known code passes if it is neither kind of
			// historic currency, or if it is a historic kind whose flag allows it. A code flagged
			// as both kinds passes when either flag is set.
			if ( (currency != null)
					&& ((!currency.isHistoricEuroCurrency() &&
							 !currency.isHistoricNonEuroCurrency())
							|| (fHistoricEuroCurrencyAllowed && currency
									.isHistoricEuroCurrency()) || (fHistoricNonEuroCurrencyAllowed && currency
								.isHistoricNonEuroCurrency())) ) {
				fOK = true;
			}
		} else {
			// otherwise only check the currency code
			// for character set type AlphabeticUpper
			if ( userExits.characterSetCheck(sbCurrency.toString(),
					"AlphabeticUpper") ) 
				fOK = true;
		}
		// The length is taken from the untrimmed value. An accepted code followed by blanks, such
		// as "ABC  " (5 characters), is reported as trailing blanks rather than passing.
		if (fOK) 
			if (sCurrency.length() > 3) {
				Object[] parameters = new Object[1];
				parameters[0] = dataLabel;
				return new Result(sMessageType, dataTag, ValidationMessages.ERROR_TRAILING_BLANKS_1, parameters);
			} else 
				return new Result(sMessageType, dataTag);
		else {
			// not a valid currency code
			Object[] parameters = new Object[1];
			parameters[0] = dataLabel;
			return new Result(sMessageType, dataTag,
						ValidationMessages.ERROR_INVALID_CURRENCY_1,
						parameters);
		}
	}
}
