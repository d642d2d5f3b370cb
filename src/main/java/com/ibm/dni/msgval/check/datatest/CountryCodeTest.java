package com.ibm.dni.msgval.check.datatest;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.cc.GetCountryCode;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 *
 * Class for tests on strings
 * extends DataTest, extends Test
 *
 */
public class CountryCodeTest extends DataTest implements Serializable {
	static final long serialVersionUID = 3L;

	/**
	 * Constructor for CountryCodeTest.
	 * @param iWhat normal or fixed data used
	 * @param iStart Start position of the fixed data.
	 * @param iEnd End position of the fixed data.
	 * @param fFromTheEnd true, if we should use the string from the end.
	 */
	public CountryCodeTest(
		int iWhat,
		int iStart,
		int iEnd,
		boolean fFromTheEnd) {
		// Country code tests have no yes/no option, so the test setting is always 0.
		super(iWhat, iStart, iEnd, fFromTheEnd,0);
	}

	/**
	 * @see com.ibm.dni.msgval.check.datatest.DataTest#check(String, MessageEditingAndValidationApi, MessageEditingAndValidationUserExits, String, String, Hashtable, String, int)
	 */
	@Override
	public Result check(
		String referenceName,
		MessageEditingAndValidationApi messageEditingApi,
		MessageEditingAndValidationUserExits messageEditingUserExits,
		String path,
		String fieldName,
		Hashtable<java.lang.String,PassedVariable> passedVariables,
		String dataToCheck,
		int iEndBit)
		throws LocException {

		String valueString = "";

		// Any other mode leaves the value empty, and it is checked as such.
		switch (iWhat) {
			case WHOLE : // normal data
				valueString = dataToCheck;
				break;
			case FIXED :
				StringBuilder from1 = new StringBuilder(); // Passed by Reference Strings
				StringBuilder to1 = new StringBuilder();
				valueString = getFixedData(messageEditingApi, dataToCheck, iEndBit, from1, to1);
				break;
		}

		//remove trailing blanks
		StringBuilder valueTrim = new StringBuilder(valueString);
		// Trailing blanks are trimmed before the lookup, so a code followed by blanks can still be
		// found.
		while (valueTrim.length() > 0
			&& valueTrim.charAt(valueTrim.length() - 1) == ' ') {
			valueTrim.deleteCharAt(valueTrim.length() - 1);
		}

      StringBuilder country = new StringBuilder();//Pass this String by Reference
      boolean success=false;
      // Without loaded country codes, the trimmed value only has to belong to the exit's
      // AlphabeticUpper set, and no length is enforced.
      if( GetCountryCode.areCountryCodesLoaded(messageEditingApi))
      {         
         success=  GetCountryCode.getCountryCodeDetails(messageEditingApi,valueTrim.toString(), country);
      }else //just test if a Country Code match the AlphabeticUpper pattern, in case country codes are not loaded
      {
         success= messageEditingUserExits.characterSetCheck(valueTrim.toString(),"AlphabeticUpper");
      }
      
		if (success) {
			// The untrimmed length decides trailing blanks, based on two-character codes. For
			// example, a valid two-letter code followed by one blank has length 3 and gives the
			// trailing-blank error.
			if (valueString.length() > 2) { //trailing blanks
				return new Result(referenceName, path,  ValidationMessages.ERROR_TRAILING_BLANKS_1, new Object[]{fieldName});
			}
		} else { 
			return new Result(referenceName, path,  ValidationMessages.ERROR_INVALID_COUNTRY_CODE_1, new Object[]{fieldName});
		}

		return new Result(referenceName, path);
	}

}
