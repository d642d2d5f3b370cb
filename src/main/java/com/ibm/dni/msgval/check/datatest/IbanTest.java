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
 * The method looks if the data could be an International Bank Account Number (IBAN).
 */
public class IbanTest extends DataTest implements Serializable {
	
	static final long serialVersionUID = 3L;
	
	/**
	 * The constructor takes all the parameters it needs, the iWhat will be
	 * either whole or fixed and for the latter the start position and the end
	 * position need to be specified.
	 * 
	 * @param iWhat
	 * @param iStart
	 * @param iEnd
	 * @param FromTheEnd
	 */
	public IbanTest( int iWhat, int iStart, int iEnd, boolean FromTheEnd ) {
		// iTest is fixed at 0 and is never read by this check.
		super( iWhat, iStart, iEnd, FromTheEnd, 0 );
	}
	
	/**
	 * This method checks the field as follows:
	 * positions 1-2 country code,
	 * positions 3-4 numeric check digits,
	 * followed by alphanumeric characters; the modulo 97 checksum must be 1.
	 * 
	 * @param messageType
	 *            Specifies the message type or "" if not applicable.
	 * @param api
	 *            Will be used to ask user exits, see below.
	 * @param userExits contains methods that can be implemented by the user.
	 * @param fieldTag
	 *            Specifies the current tag, this is what the string
	 *            sTag of the Result will look like.
	 * @param dataLabel
	 *            This will be part of the error message issued. It is recommended
	 *            to specify the tag name plus a description like 32B Currency and amount.
	 * @param variableTable
	 *            Specifies a hash table used for variable parameters and such which the validation engine uses internally to transport information.
	 * @param fieldValue
	 *            Specifies the data we plan to check.
	 * @param iExtra
	 *            Specifies additional data as single integer.
	 * 
	 * @return Returns a Result that stores ID and optional field values of the checks done.
	 * @throws LocException
	 */
	@Override
	public Result check(String messageType, MessageEditingAndValidationApi api,
			MessageEditingAndValidationUserExits userExits, String fieldTag, String dataLabel, 
			Hashtable<String, PassedVariable> variableTable, String fieldValue, int iExtra) throws LocException {

		StringBuilder reason = new StringBuilder();
		// Each stage runs only while fOK is still true, so later substrings can rely on at least
		// five characters with numeric positions 3-4.
		boolean fOK = true;
		// Only FIXED extracts positions. Any other iWhat checks the whole value and ignores
		// iExtra.
		if ( iWhat == FIXED )
			fieldValue = getFixedData( api, fieldValue, iExtra, new StringBuilder(), new StringBuilder() );

		// at least five characters with numeric check digits
		if ( ( fieldValue.length() < 5 )
			 || ( !userExits.characterSetCheck( fieldValue.substring( 2, 4 ), "Numeric" ) ) )
			fOK = false;
		
		// is it at all a country code that we know of?
		if ( fOK ) {
			// With a loaded table, the first two characters must be a known country code. The
			// reason text is collected but not reported.
			if ( GetCountryCode.areCountryCodesLoaded(api) ) {
				if (!GetCountryCode.getCountryCodeDetails(api, fieldValue.substring( 0, 2 ), reason))
					fOK = false;
			} else {
				// don't use country codes and just check it
				if ( !userExits.characterSetCheck(fieldValue.substring(0, 2), "AlphabeticUpper") )
					fOK = false;
			}
		}
		
		// The first four characters move to the end and everything is uppercased, so "AB12CDE"
		// becomes "CDEAB12". Lowercase is therefore accepted after position 4, while the country
		// code was checked as given.
		if ( fOK ) {
			
			// rearrange the characters for the checksum
			StringBuilder sbIban = new StringBuilder((fieldValue.substring(4, fieldValue.length())
										+ fieldValue.substring(0, 4)).toUpperCase());
			
			// The arithmetic below only maps 0-9 and A-Z, so any other character has to be
			// rejected here.
			if ( !userExits.characterSetCheck( sbIban.toString(), "AlphaNumericMixed" ) )
				// must not contain special characters
				fOK = false;
			
			if ( fOK ) {
				
				int iModulo = 0;
				// now everything is rearranged as it should be
				for ( int nI = 0; nI < sbIban.length(); nI ++ ) {
					
					// continue the checksum, letters count as two digits
					char cReplace = sbIban.charAt( nI );
					// A digit appends one decimal digit and a letter appends two (A is 10, Z is
					// 35), so "B1" gives 11 and then 111. Before each step iModulo is below
					// Integer.MAX_VALUE / 100 (21474836). Multiplying by 100 and adding at most 35
					// therefore cannot overflow, and reducing early does not change the final
					// remainder.
					if ( ( cReplace >= '0' ) && ( cReplace <= '9' ) )
						iModulo = iModulo * 10 + ( cReplace - '0' );
					else
						iModulo = iModulo * 100 + ( cReplace - 'A' + 10 );
					
					// reduce modulo 97 before the next multiplication by 100 could overflow
					if ( iModulo >= Integer.MAX_VALUE / 100 )
						iModulo = iModulo % 97;
				}
				// final modulo calculation
				iModulo = iModulo % 97;
				
				// final result must be one
				if ( iModulo != 1 )
					fOK = false;
			}
		}
		
		// Every failure gives the same invalid IBAN message, whichever stage failed.
		if ( fOK )
			return new Result( messageType, fieldTag );
		else {
			Object[] parameters = new Object[ 1 ];
			parameters[ 0 ] = dataLabel;
			return new Result( messageType, fieldTag, ValidationMessages.ERROR_INVALID_IBAN_1, parameters );
		}
	}
}
