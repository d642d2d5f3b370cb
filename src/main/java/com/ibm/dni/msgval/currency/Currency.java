package com.ibm.dni.msgval.currency;

import java.io.Serializable;

/**
 * Each currency's fraction limit and title sit with its code in a Comparable value, ordered by
 * currency code.
 */
public class Currency implements Serializable, Comparable<Object>
{
  static final long serialVersionUID = 3;

  private String currency;
  private int iMaximumFractionLength;
  private String title;
  /**
   * Set true only for the twelve codes listed in the constructor, compared case-sensitively, so
   * for example "DEM" is flagged and "dem" is not.
   */
  private boolean fHistoricEuroCurrency;
  /**
   * Set false in the constructor and not changed anywhere in this class.
   */
  private boolean fHistoricNonEuroCurrency;

  public Currency(String currency, int iMaximumFractionLength, String title)
  {
    // Save the currency information
    this.fHistoricEuroCurrency = false;
    this.fHistoricNonEuroCurrency = false;
    this.currency = currency;
    this.iMaximumFractionLength = iMaximumFractionLength;
    this.title = title;

    // Historic Euro currency codes
    if (currency.equals("ATS") || currency.equals("BEF") || currency.equals("DEM") ||
        currency.equals("ESP") || currency.equals("FIM") || currency.equals("FRF") ||
        currency.equals("GRD") || currency.equals("IEP") || currency.equals("ITL") ||
        currency.equals("LUF") || currency.equals("NLG") || currency.equals("PTE"))
    {
      fHistoricEuroCurrency = true;
    }
  } // end constructor

  /**
   * Casts its argument, so comparing with a non-Currency throws ClassCastException; for example
   * "EUR" sorts before "USD", and equal codes return 0, so a TreeSet keeps just one of them.
   */
  public int compareTo(Object o)
  {
    // Ascending sequence by currency
    Currency currency1 = (Currency) o;
    return currency.compareTo(currency1.currency);
  }

  public String getCurrency()
  {
    return currency;
  }

  public int getMaximumFractionLength()
  {
    return iMaximumFractionLength;
  }

  public String getTitle()
  {
    return title;
  }

  public boolean isHistoricEuroCurrency()
  {
    return fHistoricEuroCurrency;
  }

  public boolean isHistoricNonEuroCurrency()
  {
    return fHistoricNonEuroCurrency;
  }
}
