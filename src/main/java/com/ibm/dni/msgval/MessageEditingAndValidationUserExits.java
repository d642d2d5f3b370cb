/*
 * Supplies default numbered user exits for message editing and validation: each exit gets an exit
 * number plus fingerprint and code-word strings, dispatches on that number, and logs and throws a
 * localized unknown-exit error for any number it does not handle. The numbers it does handle cover
 * currency fraction length and prompts, CR/LF conversion of edited text, plain or amount equality,
 * and membership checks against fixed character sets whose localized titles the constructor loads.
 * State is shared through the protected api: setDefinition fills in its definition and namespaces,
 * and getFingerPrint, getMessageType, init and the parsers read them, so setDefinition must run
 * first. init writes the document root and its xmlns attributes through api.write.
 */
package com.ibm.dni.msgval;

import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.currency.Currency;
import com.ibm.dni.msgval.currency.GetCurrency;
import com.ibm.dni.msgval.general.Amount;
import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.Namespace;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dni.msgval.parser.xml.XMLParserForW3CDom;
import com.ibm.dnp.nlsutil.Formatter;
import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;
import com.ibm.dnp.nlsutil.MessageConstLookup;

import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageEditingAndValidationUserExits
{ 
   /**
    * Class name passed to every logp call so that log records identify this class as their source.
    */
   private static final String CLS = MessageEditingAndValidationUserExits.class.getName();
   private static final Logger LOGGER = Logger.getLogger(CLS);
   /**
    * Method-name tags for log records; each value is passed as the method argument of logp,
    * entering or exiting.
    */
   private static final String MTHconstructor = "contructor";
   private static final String MTHamountGetMaximumFractionLength = "amountGetMaximumFractionLength";
   private static final String MTHcharacterSetCheck = "characterSetCheck";
   private static final String MTHcharacterSetGetTitle = "characterSetGetTitle";
   private static final String MTHcheckBulkCrossFieldValidations = "checkBulkCrossFieldValidations";
   private static final String MTHcheckUser = "checkUser";
   private static final String MTHcheckVariable = "checkVariable";
   private static final String MTHcompare = "compare";
   private static final String MTHcontentChange = "contentChange";
   private static final String MTHdeEdit = "MTHdeEdit";
   private static final String MTHedit = "edit";
   private static final String MTHgetLiteral = "getLiteral";
   private static final String MTHgetParser = "getParser";
   private static final String MTHgetPrompts = "getPrompts";
   private static final String MTHgetUserExits = "getUserExits";
   private static final String MTHgetVariable = "getVariable";
   private static final String MTHidentifyImbeddedMessageName = "MTHidentifyImbeddedMessageName";

   /**
    * Permitted characters for each character set, matched one character at a time by
    * characterSetCheck; the order inside a string does not matter, only membership.
    */
   private static final String AlphabeticLower = "abcdefghijklmnopqrstuvwxyz";
   private static final String AlphabeticMixed = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
   private static final String AlphabeticUpper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   private static final String AlphaNumericLower = "0123456789abcdefghijklmnopqrstuvwxyz";
   private static final String AlphaNumericMixed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
   private static final String AlphaNumericUpper = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   /**
    * Unlike the alphabetic and numeric sets, this set and SwiftXCrLf include carriage return and
    * line feed, so multi-line data can pass their check.
    */
   private static final String EDIFACTA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,-()/='+:?!\"%&*<>; \r\n";
   private static final String HexaDecimalLower = "0123456789abcdef";
   private static final String HexaDecimalMixed = "0123456789abcdefABCDEF";
   private static final String HexaDecimalUpper = "0123456789ABCDEF";
   private static final String Numeric = "0123456789";
   private static final String SwiftX = "/-?:().,'+ abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
   private static final String SwiftXCrLf = "/-?:().,'+ abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\r\n";
         
   /**
    * Localized display titles for the character sets above, one per set, filled once by the
    * constructor and returned by characterSetGetTitle.
    */
   private String CharacterSet_AlphabeticLower;
   private String CharacterSet_AlphabeticMixed;
   private String CharacterSet_AlphabeticUpper;
   private String CharacterSet_AlphaNumericLower;
   private String CharacterSet_AlphaNumericMixed;
   private String CharacterSet_AlphaNumericUpper;
   private String CharacterSet_EDIFACTA;
   private String CharacterSet_HexaDecimalLower;
   private String CharacterSet_HexaDecimalMixed;
   private String CharacterSet_HexaDecimalUpper;
   private String CharacterSet_Numeric;
   private String CharacterSet_SwiftX;
   private String CharacterSet_SwiftXCrLf;
   
   /**
    * Shared engine state read by most exits: its definition, namespaces, object store and write
    * method; nothing in this class assigns api itself, so it must be set before any exit that
    * reads it runs.
    */
   protected MessageEditingAndValidationApi api;
   protected MessageConstLookup messageConstLookup;
   /**
    * Prefix joined to an alias name by setDefinition to form the object key "packageName/name".
    */
   protected String packageName; 
      
   public MessageEditingAndValidationUserExits()
   {
      LOGGER.logp(Level.FINE, CLS, MTHconstructor, "ENTRY");
      /*
       * Initialize message constants containing message key/message code mapping.
       */
      messageConstLookup = new MessageConstLookup(null);
      // Registers the ValidationMessages constants so that getMessageConst can resolve keys
      // through this lookup.
      messageConstLookup.addMessageConstants(ValidationMessages.class, true);

      // Titles come from the Literals bundle for the formatter's default locale, read once per
      // instance; a missing key makes getString throw MissingResourceException and the constructor
      // fails.
      ResourceBundle lb = ResourceBundle.getBundle("com.ibm.dni.msgval.general.nls.Literals",   // Literal bundle
                                                   Formatter.getDefaultLocale());
      CharacterSet_AlphabeticLower = lb.getString("CharacterSet_AlphabeticLower");
      CharacterSet_AlphabeticMixed = lb.getString("CharacterSet_AlphabeticMixed");
      CharacterSet_AlphabeticUpper = lb.getString("CharacterSet_AlphabeticUpper");
      CharacterSet_AlphaNumericLower = lb.getString("CharacterSet_AlphaNumericLower");
      CharacterSet_AlphaNumericMixed = lb.getString("CharacterSet_AlphaNumericMixed");
      CharacterSet_AlphaNumericUpper = lb.getString("CharacterSet_AlphaNumericUpper");
      CharacterSet_EDIFACTA = lb.getString("CharacterSet_EDIFACTA");
      CharacterSet_HexaDecimalLower = lb.getString("CharacterSet_HexaDecimalLower");
      CharacterSet_HexaDecimalMixed = lb.getString("CharacterSet_HexaDecimalMixed");
      CharacterSet_HexaDecimalUpper = lb.getString("CharacterSet_HexaDecimalUpper");
      CharacterSet_Numeric = lb.getString("CharacterSet_Numeric");
      CharacterSet_SwiftX = lb.getString("CharacterSet_SwiftX");
      CharacterSet_SwiftXCrLf = lb.getString("CharacterSet_SwiftXCrLf");

      LOGGER.logp(Level.FINE, CLS, MTHconstructor, "RETURN");
   }
   
   /**
    * Only exit number 1 exists here: it looks up the currency named by the fingerprint and returns
    * that currency's maximum fraction length. Any other key is logged as SEVERE and rejected with
    * a LocException.
    */
   public int amountGetMaximumFractionLength(int key, String fingerPrint, String codeWord) throws LocException
   { 
      LOGGER.logp(Level.FINE, CLS, MTHamountGetMaximumFractionLength, "ENTRY");
      // Parameters are only formatted into an array when FINER or FINEST logging is on, so normal
      // calls skip that work.
      if (LOGGER.isLoggable(Level.FINER) || LOGGER.isLoggable(Level.FINEST))
      {
         Object[] loggerParms = new Object[] {Integer.toString(key),fingerPrint,codeWord};
         LOGGER.logp(Level.FINER, CLS, MTHamountGetMaximumFractionLength, "number={0} controlData={1} reference={2}",loggerParms); 
      }
      // Fallback returned unchanged when currency codes are not loaded or the fingerprint names no
      // known currency, e.g. an unknown code yields 32767.
      int length = 32767;

      switch (key)
      {
         case 1:
         // The load check comes first, so getCurrencyDetails is never asked for a currency before
         // the currency table is available.
         if (GetCurrency.areCurrencyCodesLoaded(api)) 
         { 
            Currency currency = GetCurrency.getCurrencyDetails(api, fingerPrint);
            if (currency != null) { length = currency.getMaximumFractionLength(); }
         }
         LOGGER.logp(Level.FINER, CLS, MTHamountGetMaximumFractionLength, "length={0}",Integer.toString(length)); 
         LOGGER.logp(Level.FINE, CLS, MTHamountGetMaximumFractionLength, "RETURN"); 
         return length;
         
         default:
         Object[] msgParms = {"AmountMaximumFractionLength", Integer.toString(key)};
         LOGGER.logp(Level.SEVERE, CLS, MTHamountGetMaximumFractionLength, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
         throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
      }
   }

   /**
    * Returns true only if every character of field appears in the set named by key; an empty field
    * has no characters to fail and returns true. Keys are matched case-sensitively, and an unknown
    * key throws before any character is examined.
    */
   public boolean characterSetCheck(String field, String key) throws LocException
   {
      LOGGER.logp(Level.FINE, CLS, MTHamountGetMaximumFractionLength, "ENTRY");
      if (LOGGER.isLoggable(Level.FINER) || LOGGER.isLoggable(Level.FINEST))
      {
         Object[] loggerParms = new Object[] {field, key};
         LOGGER.logp(Level.FINER, CLS, MTHcharacterSetCheck, "data={0} setName={1}",loggerParms);
      }
      
      String characterSet;
          
           // These key names must stay in step with the chain in characterSetGetTitle, or a set
           // could be checkable but have no title, or the other way round.
           if (key.equals("AlphabeticLower"))   { characterSet = AlphabeticLower; }     // abcdefghijklmnopqrstuvwxyz
      else if (key.equals("AlphabeticMixed"))   { characterSet = AlphabeticMixed; }     // abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ
      else if (key.equals("AlphabeticUpper"))   { characterSet = AlphabeticUpper; }     // ABCDEFGHIJKLMNOPQRSTUVWXYZ
      else if (key.equals("AlphaNumericLower")) { characterSet = AlphaNumericLower; }   // 0123456789abcdefghijklmnopqrstuvwxyz
      else if (key.equals("AlphaNumericMixed")) { characterSet = AlphaNumericMixed; }   // 0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ
      else if (key.equals("AlphaNumericUpper")) { characterSet = AlphaNumericUpper; }   // 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ
      else if (key.equals("EDIFACTA"))          { characterSet = EDIFACTA; }            // ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,-()/='+:?!"%&*<>; ...
      else if (key.equals("HexaDecimalLower"))  { characterSet = HexaDecimalLower; }    // 0123456789abcdef
      else if (key.equals("HexaDecimalMixed"))  { characterSet = HexaDecimalMixed; }    // 0123456789abcdefABCDEF
      else if (key.equals("HexaDecimalUpper"))  { characterSet = HexaDecimalUpper; }    // 0123456789ABCDEF
      else if (key.equals("Numeric"))           { characterSet = Numeric; }             // 0123456789
      else if (key.equals("SwiftX"))            { characterSet = SwiftX; }              // /-?:().,'+ abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789
      else if (key.equals("SwiftXCrLf"))        { characterSet = SwiftXCrLf; }          // /-?:().,'+ abcdefghijklm...uvwxyzABCDEFGHIJKLM...UVWXYZ0123456789...
      else                             
      {
         Object[] msgParms = {key};
         LOGGER.logp(Level.SEVERE, CLS, MTHcharacterSetCheck, ValidationMessages.ERROR_UNKNOWN_CHARACTER_SET_1.getMessageCode(null).msg(), msgParms);
         throw new LocException(ValidationMessages.ERROR_UNKNOWN_CHARACTER_SET_1, msgParms);
      }

      // Each character is looked up with indexOf, so the cost is field length times set size; e.g.
      // "AB1" against AlphabeticUpper stops at '1' (indexOf gives -1) and returns false.
      int ct = field.length();
      for (int i = 0; i < ct; i++)
      {
         int position = characterSet.indexOf(field.charAt(i));
         if (position == -1)
         { 
            LOGGER.logp(Level.FINER, CLS, MTHcharacterSetCheck, "false"); 
            LOGGER.logp(Level.FINE, CLS, MTHcharacterSetCheck, "RETURN"); 
            return false;
         }
      }
      LOGGER.logp(Level.FINER, CLS, MTHcharacterSetCheck, "true"); 
      LOGGER.logp(Level.FINE, CLS, MTHcharacterSetCheck, "RETURN"); 
      return true;
   }
   
   /**
    * Maps a character-set key to the localized title loaded by the constructor; it takes the same
    * case-sensitive keys as characterSetCheck and throws the same unknown-character-set error for
    * any other key.
    */
   public String characterSetGetTitle(String key) throws LocException
   { 
      LOGGER.logp(Level.FINE, CLS, MTHcharacterSetGetTitle, "ENTRY");
      LOGGER.logp(Level.FINEST, CLS, MTHcharacterSetGetTitle, key);
      
      String title;
      
           if (key.equals("AlphabeticLower"))   { title = CharacterSet_AlphabeticLower; }
      else if (key.equals("AlphabeticMixed"))   { title = CharacterSet_AlphabeticMixed; }
      else if (key.equals("AlphabeticUpper"))   { title = CharacterSet_AlphabeticUpper; }
      else if (key.equals("AlphaNumericLower")) { title = CharacterSet_AlphaNumericLower; }
      else if (key.equals("AlphaNumericMixed")) { title = CharacterSet_AlphaNumericMixed; }
      else if (key.equals("AlphaNumericUpper")) { title = CharacterSet_AlphaNumericUpper; }
      else if (key.equals("EDIFACTA"))          { title = CharacterSet_EDIFACTA; }
      else if (key.equals("HexaDecimalLower"))  { title = CharacterSet_HexaDecimalLower; }
      else if (key.equals("HexaDecimalMixed"))  { title = CharacterSet_HexaDecimalMixed; }
      else if (key.equals("HexaDecimalUpper"))  { title = CharacterSet_HexaDecimalUpper; }
      else if (key.equals("Numeric"))           { title = CharacterSet_Numeric; }
      else if (key.equals("SwiftX"))            { title = CharacterSet_SwiftX; }
      else if (key.equals("SwiftXCrLf"))        { title = CharacterSet_SwiftXCrLf; }
      else                             
      {
         Object[] msgParms = {key};
         LOGGER.logp(Level.SEVERE, CLS, MTHcharacterSetGetTitle, ValidationMessages.ERROR_UNKNOWN_CHARACTER_SET_1.getMessageCode(null).msg(), msgParms);
         throw new LocException(ValidationMessages.ERROR_UNKNOWN_CHARACTER_SET_1, msgParms);
      }
        
      LOGGER.logp(Level.FINEST, CLS, MTHcharacterSetGetTitle, title);
      LOGGER.logp(Level.FINE, CLS, MTHcharacterSetGetTitle, "RETURN");
      return title; 
   }
   
   /**
    * Recognises no exit number: every call logs a SEVERE unknown-exit message and throws, and the
    * errors list is never touched.
    */
   public void checkBulkCrossFieldValidations(int number, String fingerPrint, String codeWord, List<ValidationError> errors) throws LocException
   { 
      Object[] msgParms = {"checkBulkCrossFieldValidations", Integer.toString(number)};
      LOGGER.logp(Level.SEVERE, CLS, MTHcheckBulkCrossFieldValidations, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Recognises no exit number: every call, whatever its data, key table or length, logs and
    * throws the unknown-exit error.
    */
   public Result checkUser(int key, String rulesId, String fingerPrint, String codeWord, String data, Hashtable<String,PassedVariable> keyTable, String variableName, int maximumLength) throws LocException
   {
      Object[] msgParms = {"checkUser", Integer.toString(key)};
      LOGGER.logp(Level.SEVERE, CLS, MTHcheckUser, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Recognises no exit number: every call logs and throws the unknown-exit error without reading
    * the variable or key table.
    */
   public Result checkVariable(String variableName, int key, String rulesId, String fingerPrint, String codeWord, Hashtable<String,PassedVariable> keyTable, String data) throws LocException
   {
      Object[] msgParms = {"checkVariable", Integer.toString(key)};
      LOGGER.logp(Level.SEVERE, CLS, MTHcheckVariable, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Null inputs are treated as empty strings, and two empty values count as equal before the exit
    * number is even checked. Number 0 compares the text exactly; number 11 compares both values as
    * amounts; any other number throws unless both values are empty.
    */
   public boolean compare(int number, String fingerPrint, String codeWord, String data1, String data2) throws LocException
   { 
      if (data1 == null) { data1 = ""; }
      if (data2 == null) { data2 = ""; }

      if (data1.length() == 0 && 
          data2.length() == 0)  { return true; }

      // Exact comparison: "1.50" and "1.5" are not equal under number 0, though they may be equal
      // as amounts under 11.
      if (number == 0)          { return data1.equals(data2); }

      // Both values are parsed with the same codeWord and the same set arguments, so only their
      // numeric values are compared by compareTo; any LocException from parsing counts as not
      // equal rather than as an error.
      if (number == 11) 
      {   
         try
         {
            Amount amount1 = new Amount(); 
                   amount1.set(data1,codeWord,0,2);
            Amount amount2 = new Amount();
                   amount2.set(data2,codeWord,0,2);
            if (amount1.compareTo(amount2) != 0) { return false; }
         }
         catch(LocException ex) { return false; }
      }
      else
      {      
         Object[] msgParms = {MTHcompare,Integer.toString(number)};
         LOGGER.logp(Level.SEVERE, CLS, MTHcompare, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
         throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);  
      }
      
      // Reached only after number 11 found compareTo to be zero; every other path has already
      // returned or thrown.
      return true;
   }
   
   /**
    * Returns null, meaning no error, when no fingerprint is given or when it matches the current
    * definition's type; any other fingerprint yields an error that the message type cannot be
    * changed. getFingerPrint reads api.definition, so a definition must be set.
    */
   public ValidationError compareFingerPrint(String fingerPrint) throws LocException
   {
      if (fingerPrint == null) return null;
      if (fingerPrint.equals(getFingerPrint())) return null;
      return new ValidationError(ValidationMessages.ERROR_MESSAGE_TYPE_CANNOT_BE_CHANGED_0, null, null);
   }
   
   /**
    * Recognises no exit number: every call logs and throws the unknown-exit error, and the write
    * flag and location are ignored.
    */
   public void contentChange(int number, String fingerPrint, String codeWord, String data, 
                             int location, int literalLengthToRemove, boolean write) throws LocException
   { 
      Object[] msgParms = {MTHcontentChange, Integer.toString(number)};
      LOGGER.logp(Level.SEVERE, CLS, MTHcontentChange, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Exit 4 is the reverse of edit exit 4: it inserts a carriage return before each line feed,
    * e.g. "a\nb" becomes "a\r\nb". Other keys throw the unknown-exit error.
    */
   public String deEdit(int key, String fingerPrint, String codeWord, String data) throws LocException
   {
      if (LOGGER.isLoggable(Level.FINER))
      {
          Object[] loggerParms = new Object[] {Integer.toString(key), fingerPrint, codeWord, data};
          LOGGER.entering(CLS, MTHdeEdit, loggerParms);
      }
      
      switch (key)
      { 
         // After inserting at k the line feed sits at k+1, so the next search starts at k+2;
         // starting at k would find the same line feed again and loop forever.
         case 4:  // add CR before LF
         StringBuilder sb = new StringBuilder(data);
         int k = sb.toString().indexOf("\n");
         while (k != -1) 
         { 
             sb.insert(k,"\r");
             k = sb.toString().indexOf("\n",k+2); 
         }
         String loggerResult = sb.toString();
         LOGGER.exiting(CLS, MTHdeEdit,loggerResult);
         return loggerResult;
         
         default:
         Object[] msgParms = {"deEdit", Integer.toString(key)};
         LOGGER.logp(Level.SEVERE, CLS, MTHdeEdit, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
         throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);  
      }
   }

   /**
    * The name, fingerprint and code word are ignored; the only default work is init, which writes
    * the root node and any namespace attributes.
    */
   public void defaultSetting(String name, String fingerPrint, String codeWord) throws LocException
   {
      // no default settings
      init(); 
   }
   
   /**----------------------------------------------------------------------------------
   *  Entry:  key       = user exit identifier
   *          data      = data being edited
   *  Exit:   Data value is returned as a String.
   */  
   public String edit(int key, String fingerPrint, String codeWord, String data) throws LocException 
   {
      if (LOGGER.isLoggable(Level.FINER))
      {
         Object[] loggerParms = new Object[] {Integer.toString(key), fingerPrint, codeWord, data};
         LOGGER.entering(CLS, MTHedit, loggerParms);
      }

      // Exit 4 deletes each carriage return that sits directly before a line feed, e.g.
      // "a\r\nb\r\n" becomes "a\nb\n"; a lone carriage return is left in place.
      switch (key)
      { 
         case 4:  // remove CR preceding LF
         StringBuilder sb = new StringBuilder(data);
         int k = sb.toString().indexOf("\r\n");
         // Deleting at k moves the following characters left, so the search restarts at k itself
         // rather than past it.
         while (k != -1) { sb.deleteCharAt(k); k = sb.toString().indexOf("\r\n",k); }
         String loggerResult = sb.toString();
         LOGGER.exiting(CLS, MTHedit,loggerResult);
         return loggerResult;
         
         default:
         Object[] msgParms = {"edit", Integer.toString(key)};
         LOGGER.logp(Level.SEVERE, CLS, MTHedit, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
         throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);  
      }
   }  
   
   /**--------------------------------------------------------------------------------
    * Returns the fingerprint to be used for finding matching definition(s).
    */
   public String getFingerPrint() throws LocException 
   {
      // The fingerprint is simply the message type of the current definition, so it fails in the
      // same way as getMessageType when no definition is set.
      return getMessageType();
   }
   
   /**
    * Appends to the caller's list the same two format names that getParser accepts; any entries
    * already in the list are kept.
    */
   public void getFormatNames(List<String> formatNames)
   {
      formatNames.add("XML_BEAUTIFIED");
      formatNames.add("XML");
   }
        
   /**
    * Recognises no exit number: every call logs and throws the unknown-exit error.
    */
   public String getLiteral(int key, String fingerPrint, String codeWord) throws LocException 
   {
      Object[] msgParms = {MTHgetLiteral, Integer.toString(key)};
      LOGGER.logp(Level.SEVERE, CLS, MTHgetLiteral, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Resolves a message key through the lookup that the constructor filled with the
    * ValidationMessages constants.
    */
   public final MessageConst getMessageConst(String  key) { return messageConstLookup.get(key); } 

   /**
    * Reads from api.definition, so setDefinition must have run first.
    */
   public LiteralKey getMessageTitleKey() throws LocException 
   {
      return api.definition.getMessageTitleKey();
   }
   
   public String getMessageType() throws LocException 
   {
      return api.definition.getType();                       
   }
   
   /**
    * Builds a new parser on every call; the two format names differ only in the boolean passed,
    * true for the beautified form. Matching is case-sensitive, so "xml" is rejected with an
    * unknown-parser error.
    */
   public MessageEditingAndValidationParser getParser(String format) throws LocException 
   { 
      if (format.equals("XML")) { return new XMLParserForW3CDom(api,this,false); }
      if (format.equals("XML_BEAUTIFIED")) { return new XMLParserForW3CDom(api,this,true); }
      Object[] msgParms = {format};
      LOGGER.logp(Level.SEVERE, CLS, MTHgetParser, ValidationMessages.ERROR_UNKNOWN_PARSER_1.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_PARSER_1,msgParms);
   }
   
   /**
    * Always reports position 0 whatever fingerprint and code word are passed.
    */
   public int getPositionOfDefaultDisplay(String fingerPrint, String codeWord) { return 0; }
   
   /**
    * Only exit number 1 exists: it returns the currency prompts for the fingerprint; every other
    * number throws the unknown-exit error.
    */
   public List<CodeWord> getPrompts(int number, String fingerPrint, String codeWord) throws LocException 
   {
      if (number == 1) { return GetCurrency.getPrompts(api, fingerPrint); }
      Object[] msgParms = {"GetPrompts.getPrompts", Integer.toString(number)};
      LOGGER.logp(Level.SEVERE, CLS, MTHgetPrompts, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Finds the exit instance registered in api.allUserExits under the lower-cased package name, so
    * the lookup ignores the caller's case but the map must be keyed in lower case. A miss is
    * logged and raised as a programming error.
    */
   public final static MessageEditingAndValidationUserExits getUserExits(MessageEditingAndValidationApi api, String rulesPackage) throws LocException
   {
      MessageEditingAndValidationUserExits userExits = api.allUserExits.get(rulesPackage.toLowerCase());
      if (userExits != null) { return userExits; }

      Object[] msgParms = {"Package name " + rulesPackage + " used at rules serialization time does not match specified rules location"};
      LOGGER.logp(Level.SEVERE, CLS, MTHgetUserExits, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, msgParms);  
   }
   
   /**
    * Recognises no exit number: every call logs and throws the unknown-exit error, and the builder
    * is left unchanged.
    */
   public String getVariable(int key, String fingerPrint, StringBuilder builder) throws LocException 
   {
      Object[] msgParms = {MTHgetVariable, Integer.toString(key)};
      LOGGER.logp(Level.SEVERE, CLS, MTHgetVariable, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, msgParms);
   }
   
   /**
    * Recognises no exit number: every call logs and throws the unknown-exit error.
    */
   public String identifyImbeddedMessageName(int number, String rulesId, String options, String fingerPrint, int type, String name) throws LocException
   {
      Object[] msgParms = {"identifyImbeddedMessageName", Integer.toString(number)};
      LOGGER.logp(Level.SEVERE, CLS, MTHidentifyImbeddedMessageName, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), msgParms);
      throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2,msgParms);
   }
   
   /**
    * Writes the document node, named by the definition's namespace-prefixed name, with a null
    * value, then adds xmlns attributes to it. Both steps read api.definition and
    * api.getNamespaces, so setDefinition must come first.
    */
   public void init() throws LocException
   {                     
      String messageType = api.definition.getPrefixedName(api.getNamespaces());
      api.write("/"+messageType, null); 

      // namespaces other than the definition namespace are written as xmlns attributes of the document node
      
      String nameSpaceKey = api.definition.getNameSpacedName();
      // The namespace is the text between the first character and the next double quote: for
      // "\"urn:a\"Doc" it is "urn:a". The key must contain a second quote or substring throws.
      String nameSpace = nameSpaceKey.substring(1,nameSpaceKey.indexOf('"',1));
      // When the definition has no namespace, no xmlns attributes are written at all.
      if (nameSpace.length() > 0) 
      {
         List<Namespace> namespaces = api.getNamespaces().getNamespaces();
         for (int i=0; i<namespaces.size(); i++)
         {
        	 Namespace namespace = namespaces.get(i);
        	 // The definition's own namespace is skipped, as is any namespace not flagged for the
        	 // document node, so each remaining namespace produces exactly one attribute.
        	 if (!nameSpace.equals(namespace.getNamespace()) && namespace.isNamespaceAttributeWrittenToDocumentNode())
        	 {
                 String namespacePrefix = namespace.getMessagePrefix();
                 // An empty prefix gives the default attribute, e.g. "/Doc/attribute::xmlns";
                 // prefix "ab" gives "/Doc/attribute::xmlns:ab".
                 if (namespacePrefix.equals(""))
                 {
                    api.write("/"+messageType+"/attribute::xmlns", namespace.getNamespace());
                 }
                 else
                 {
                    api.write("/"+messageType+"/attribute::xmlns:"+namespacePrefix, namespace.getNamespace());
                 }
              }
         }
      }
   }  
   
   /**
    * Always reports that a formatted view is available.
    */
   public boolean isFormattedViewSupported() { return true; } 
   
   /**
    * Ignores its argument and always names the beautified XML format.
    */
   public static String isPackageForMessage(String rulesPackage)
   {
      return "XML_BEAUTIFIED";
   }
                               
   /**
    * Always answers false whatever rules id is passed.
    */
   public boolean isRetype(String rulesId) throws LocException  { return false; } 
   
   /** --------------------------------- SetDefinition --------------------------------
    *  Entry: definition specified as alias name within package
   */
   public void setDefinition(String name) throws LocException 
   {    
      // Looks up packageName + "/" + name in the api object store and casts the result to Field;
      // an object of another type makes the cast throw ClassCastException.
      api.definition = (Field)api.getObject(packageName+'/'+name);
      // Namespaces are rebuilt from the new definition each time, so later calls to init and
      // getNamespaces see this definition's namespaces and not those of an earlier one.
      api.namespaces = new Namespaces(api.definition.getNamespaces()); 
   }
   
   /** Removes the namespace prefix from each string error argument and 
    *  removes any [1] index that applies to a first occurring repeating group.
    */
   public void tidyUpErrorArgument(ValidationError error)
   {
      // Rewrites the arguments array in place; a null array is left alone, and only String
      // arguments are changed.
      Object[] arguments = error.getArguments(); if (arguments == null) { return; }
      for (int i=0; i<arguments.length; i++)
      {
         if (arguments[i] instanceof String)
         {
            String qualifiedReference = Reference.removePrefixFromArgument((String)arguments[i],api.getNamespaces());
            StringBuilder ref = new StringBuilder(qualifiedReference);
            int k = ref.indexOf("[1]");
            // The search restarts at k after each delete because the remaining text has shifted
            // left, e.g. "a/b[1]/c[1]" becomes "a/b/c", while "[10]" does not match and is kept.
            while (k != -1) { ref.delete(k,k+3); k = ref.indexOf("[1]",k); }
            arguments[i] = ref.toString();
         }
      }
   }
}
