package com.ibm.dni.msgval.cc;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class is responsible for returning the loaded country codes.<b><br><br>
 * The country codes are made available as codewords.
 *
 */
public class GetCountryCode
{
	/**
	 * Returns true if the country code data was loaded correctly.
	 * @param mevapi Mapping and validation API object.
	 * @return True if the country codes were loaded, false if they failed to load / are not present.
	 */
	public static boolean areCountryCodesLoaded(MessageEditingAndValidationApi mevapi)
	{
		// All three methods read this saved-object key, and it must match the key the country code
		// map is saved under.
		Object countryCodes = mevapi.getSavedObject("ComIbmDni:countryCodes");
		if (countryCodes == null)
			return false;
		else
			return true;
	}
	
	/**
	 * For the specified country code, get the country name.<br><br>
	 * 
	 * The country name is used in error reporting etc.
	 * @param mevapi Mapping and validation API object.
	 * @param ccode The country code.
	 * @param s The returned country name.
	 * @return True if the country was found, false otherwise.
	 * @throws LocException Thrown if the country code list has not been loaded.
	 */
	public static boolean getCountryCodeDetails(MessageEditingAndValidationApi mevapi, String ccode,  
	                                        StringBuilder s) throws LocException
	{
		// The saved object is cast unchecked to a map keyed by country code. An object of another
		// type fails only when it is used.
		Map<String, CountryCode> countryCodes = (Map<String, CountryCode>)mevapi.getSavedObject("ComIbmDni:countryCodes");
		if (countryCodes == null)
			throw new LocException(ValidationMessages.ERROR_COUNTRY_CODES_NOT_LOADED_0);
		
		CountryCode cc = countryCodes.get(ccode);
		
		if (cc == null)
			return false;
		else
		{
			// The builder is cleared only when the code is found. When it is not found, the
			// caller's contents stay unchanged.
			s.delete(0, s.length());
			
			s.append(cc.title);
			return true;
		}
	}
	
	/**
	 * Get the country code prompts for the country code list.
	 * @param mevapi The mapping and validation API.
	 * @return The country code list, sorted by country code.
	 * @throws LocException Thrown if the country code list has not been loaded.
	 */
	public static List<CodeWord> getPrompts(MessageEditingAndValidationApi mevapi) throws LocException
	{
		Map<String, CountryCode> countryCodes = (Map<String, CountryCode>)mevapi.getSavedObject("ComIbmDni:countryCodes");
		if (countryCodes == null)
			throw new LocException(ValidationMessages.ERROR_COUNTRY_CODES_NOT_LOADED_0);
		
		// The TreeSet uses CountryCode.compareTo, so prompts come out sorted by code, and entries
		// with equal codes collapse to one.
		SortedSet<CountryCode> ss = new TreeSet<CountryCode>(countryCodes.values());
		
		List<CodeWord> l = new ArrayList<CodeWord>();
		for (CountryCode cc: ss)
		{
			CodeWord cw = new CodeWord(cc.countryCode, cc.title);
			l.add(cw);
		}
		// A new list is built on every call. It is empty when the loaded map is empty.
		return l;
	}
}
