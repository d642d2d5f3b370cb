package com.ibm.dni.msgval.currency;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers over the currency table saved on the api object under "ComIbmDni:currencyCodes".
 */
public class GetCurrency
{
  private static final String CLS = GetCurrency.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLS);
  private static final String MTHgetCurrencyDetails = "getCurrencyDetails";
  private static final String MTHgetPrompts = "getPrompts";

  /**
   * Only checks that the saved object exists; an empty table still counts as loaded.
   */
  public static boolean areCurrencyCodesLoaded(MessageEditingAndValidationApi mev)
  {
    if (mev.getSavedObject("ComIbmDni:currencyCodes") != null)
    {
      return true;  // currency codes already loaded
    }

    return false;
  }

  /**
   * Returns null for a code that is not in the table. Throws only when no table has been saved.
   */
  public static Currency getCurrencyDetails(MessageEditingAndValidationApi mev, String currencyCode)
    throws LocException
  {
    // Get the currency table stored on first use
    Map<String, Currency> currencyCodes = (Map<String, Currency>) mev.getSavedObject("ComIbmDni:currencyCodes");
    if (currencyCodes == null)
    {
      LOGGER.logp(Level.SEVERE, CLS, MTHgetCurrencyDetails, ValidationMessages.ERROR_CURRENCIES_NOT_LOADED_0.getMessageCode(null).msg());
      throw new LocException(ValidationMessages.ERROR_CURRENCIES_NOT_LOADED_0);
    }

    // Return the details of the requested currency
    return currencyCodes.get(currencyCode);
  }

  /**
   * controlData must be non-null. Empty or all-space control data hides every historic currency.
   */
  public static List<CodeWord> getPrompts(MessageEditingAndValidationApi mev, String controlData)
    throws LocException
  {
    // Get the currency codes stored on first use
    Map<String, Currency> currencyCodes = (Map<String, Currency>) mev.getSavedObject("ComIbmDni:currencyCodes");
    if (currencyCodes == null)
    {
      LOGGER.logp(Level.SEVERE, CLS, MTHgetPrompts, ValidationMessages.ERROR_CURRENCIES_NOT_LOADED_0.getMessageCode(null).msg());
      throw new LocException(ValidationMessages.ERROR_CURRENCIES_NOT_LOADED_0);
    }

    // Get the specific currencies to include in the prompts
    // Historic Euro currencies are currencies changed to the Euro.
    boolean showHistoricEuroCurrencies = false;
    boolean showHistoricNonEuroCurrencies = false;
    //
    // Control data can be one of the following values (case sensitive):
    //    showHistoricEuroCurrencies="no"
    //    showHistoricEuroCurrencies="yes"
    //    showHistoricNonEuroCurrencies="no"
    //    showHistoricNonEuroCurrencies="yes"
    //
    // Any number of control data values can be concatenated; later values override earlier ones.
    String remainder = controlData;
    // Spaces are skipped one at a time. Any other text, including a tab or a misspelt or truncated
    // value, raises a programming error. For example, showHistoricEuroCurrencies="yes"
    // showHistoricEuroCurrencies="no" ends with historic euro currencies hidden.
    while (remainder.length() != 0)
    {
      // Get the name value pair and extract the information
      if (remainder.charAt(0) == ' ')
      {
        remainder = remainder.substring(1, remainder.length());
      }
      else
      {
        // 31 is the length of showHistoricEuroCurrencies="no". The length check keeps substring
        // from throwing on a shorter remainder. The same applies to 32, 34 and 35 below.
        if (remainder.length() >= 31 && remainder.substring(0, 31).equals("showHistoricEuroCurrencies=\"no\""))
        {
          showHistoricEuroCurrencies = false;
          remainder = remainder.substring(31, remainder.length());
        }
        else
        {
          if (remainder.length() >= 32 && remainder.substring(0, 32).equals("showHistoricEuroCurrencies=\"yes\""))
          {
            showHistoricEuroCurrencies = true;
            remainder = remainder.substring(32, remainder.length());
          }
          else
          {
            if (remainder.length() >= 34 && remainder.substring(0, 34).equals("showHistoricNonEuroCurrencies=\"no\""))
            {
              showHistoricNonEuroCurrencies = false;
              remainder = remainder.substring(34, remainder.length());
            }
            else
            {
              if (remainder.length() >= 35 && remainder.substring(0, 35).equals("showHistoricNonEuroCurrencies=\"yes\""))
              {
                showHistoricNonEuroCurrencies = true;
                remainder = remainder.substring(35, remainder.length());
              }
              else  // Invalid control data
              {
                Object[] args = new Object[1];
                // The message carries the whole control data, not just the text that failed to
                // match.
                args[0] = "Prompt for currency invalid control data in rules set=" + controlData;
                LOGGER.logp(Level.SEVERE, CLS, MTHgetPrompts, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), args);
                throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, args);
              }
            }
          }
        }
      }
    } // end while

    // Sort the currencies by currency code.
    SortedSet<Currency> values = new TreeSet<Currency>(currencyCodes.values());

    // Loop through returned currencies and build the codeword table.
    // Omit historic currencies unless they were requested
    List<CodeWord> promptsList = new ArrayList<CodeWord>();
    // The TreeSet orders currencies by code, so the prompts come out in ascending code order.
    for (Currency currency : values)
    {
      // A currency is listed when it is not historic, or when its kind of historic currency was
      // requested. && binds before ||.
      if (!currency.isHistoricEuroCurrency() && !currency.isHistoricNonEuroCurrency() ||
          showHistoricEuroCurrencies && currency.isHistoricEuroCurrency() ||
          showHistoricNonEuroCurrencies && currency.isHistoricNonEuroCurrency())
      {
        CodeWord codeWord = new CodeWord(currency.getCurrency(), currency.getTitle());
        promptsList.add(codeWord);
      }
    }

    return promptsList;
  } // end getPrompts
}
