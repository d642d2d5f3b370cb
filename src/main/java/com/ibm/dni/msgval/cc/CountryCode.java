package com.ibm.dni.msgval.cc;

import java.io.Serializable;

/**
 * This is a country code holding object.
 *
 */
public class CountryCode implements Serializable, Comparable<Object>
{
	/**
	 * Serial identifier
	 */
	static final long serialVersionUID = 3L;

	/**
	 * Alphabetic country code.
	 */
	public String countryCode;

	/**
	 * Title associated with country code.
	 */
	public String title;

	/**
	 * Constructor for the object.
	 * @param ccode Alphabetic country code.
	 * @param t Title associated with the country code.
	 */
	public CountryCode(String ccode, String t)
	{
		countryCode = ccode;
		title = t;
	}

	/**
	 * Orders by country code alone. A sorted set therefore keeps one entry per code. Any argument
	 * that is not a CountryCode throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		CountryCode cc = (CountryCode)o;
		
		return countryCode.compareTo(cc.countryCode);
	}
}
