/*
 * Verifies that a total held in one message node equals the sum of values gathered from other
 * nodes. check resolves the total's path and reads it through addValue into its own accumulators,
 * then walks each SumOf reference; addChild expands every occurrence recursively before addValue
 * adds each value. Hexadecimal and numeric values accumulate in a DynamicInteger and amounts in an
 * Amount, chosen by iBy. On a mismatch the children's sum is formatted, with the configured
 * negative sign, into an ERROR_LITERAL_3 result. An absent or unparsable value ends the check as a
 * pass rather than an error.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.Amount;
import com.ibm.dni.msgval.general.DynamicInteger;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckSumOf extends Check implements Serializable {
   private static final String CLS = CheckOccurrenceNumberOfCurrentReference.class.getName();
   private static final Logger LOGGER = Logger.getLogger(CLS);
   private static final String MTHcheck = "check";

   static final long serialVersionUID = 0x3L;

   // reference of the node holding the total, absolute if it starts with /
   private String reference;

   // kind of values: 1 = hexadecimal, 2 = numeric, 3 and 4 = amounts
   private int iBy;

   // reference to the local definition holding the negative sign
   private String referenceOfSign;

   // negative sign used in the definition used in the check
   private String negativeSign;

   // show the decimal separator in the error message
   private boolean fShowDecimalSeparator;

   // show the thousands separator in the error message
   private boolean fShowThousandsSeparator;

   // list of SumOf references
   private List<SumOf> sumOfs;

   public CheckSumOf(String reference, int iBy, String referenceOfSign, String negativeSign, boolean fShowDecimalSeparator, boolean fShowThousandsSeparator, List<SumOf> sumOfs) {
      this.reference = reference;
      this.iBy = iBy;
      this.referenceOfSign = referenceOfSign;
      this.negativeSign = negativeSign;
      this.fShowDecimalSeparator = fShowDecimalSeparator;
      this.fShowThousandsSeparator = fShowThousandsSeparator;
      this.sumOfs = sumOfs;
   }

   /**
    * Two paths are kept for the total. valueOfReference, built from reference, becomes the
    * Result's reference. valueOfReferenceFull, built from messagePartReference, appears in the
    * error message.
    */
   Result check(String id, MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, String passedData, int nPlaceInSequence) throws LocException {
      Field def = message.getDefinition();

      String valueOfReference;
      String valueOfReferenceFull;
      // A reference starting with / is used as is for both paths; otherwise it is appended, so
      // reference "/M/H[1]" with this.reference "Total" gives "/M/H[1]/Total". this.reference must
      // not be empty, because charAt(0) runs outside the try block and its exception would escape
      // unchanged.
      if (this.reference.charAt(0) == '/') {
         valueOfReferenceFull = this.reference;
         valueOfReference = this.reference;
      } else {
         valueOfReferenceFull = messagePartReference + "/" + this.reference;
         valueOfReference = reference + "/" + this.reference;
      }

      try {
         // The total and the children use separate accumulator pairs, so two independently built
         // sums are compared; only one member of each pair is filled, depending on iBy.
         DynamicInteger sumOf = new DynamicInteger(0);
         Amount amountOfSum = new Amount();
         addValue(message, messageValidation, valueOfReference, this.referenceOfSign, this.negativeSign, sumOf, amountOfSum, def);

         DynamicInteger childSumOf = new DynamicInteger(0);
         Amount amountOfChildSum = new Amount();
         for (int i = 0; i < this.sumOfs.size(); i++) {
            SumOf childNode = this.sumOfs.get(i);

            String child = childNode.getReference();

            String path;
            // An absolute child reference is split after its first segment: "/Msg/Item/Amt/#text"
            // gives path "/Msg" and child "Item/Amt/#text". An absolute reference with no second
            // slash, such as "/Msg", is logged and rejected. A relative reference is resolved
            // against reference, not messagePartReference.
            if (child.charAt(0) == '/') {
               int x = child.indexOf("/", 1);
               if (x == -1) {
                  Object[] arguments = {child};
                  LOGGER.logp(Level.SEVERE, CLS, MTHcheck, ValidationMessages.ERROR_INVALID_REFERENCE_1.getMessageCode(null).msg(), arguments);
                  throw new LocException(ValidationMessages.ERROR_INVALID_REFERENCE_1, arguments);
               }
               path = child.substring(0, x);
               child = child.substring(x + 1, child.length());
            } else
               path = reference;

            addChild(message, messageValidation, path, child, childNode, childSumOf, amountOfChildSum, def);
         }

         // c receives the children's sum formatted for the error message and is filled only when
         // the sums differ.
         boolean fEquals = true;
         StringBuilder c = new StringBuilder();
         switch (iBy) {
            case HEXADECIMAL:
               if (sumOf.iValue != childSumOf.iValue) {
                  fEquals = false;
                  // With a sign reference, a negative sum is shown as negativeSign followed by its
                  // magnitude: -26 with sign "D" becomes "D1a" in hex and "D26" in numeric.
                  // Without one, Integer.toHexString prints a negative value in two's complement,
                  // so -26 becomes "ffffffe6".
                  if ((childSumOf.iValue < 0) && (referenceOfSign.length() > 0)) {
                     c.append(negativeSign);
                     childSumOf.iValue = -childSumOf.iValue;
                  }
                  c.append(Integer.toHexString(childSumOf.iValue));
               }
            break;
            case NUMERIC:
               if (sumOf.iValue != childSumOf.iValue) {
                  fEquals = false;
                  if ((childSumOf.iValue < 0) && (referenceOfSign.length() > 0)) {
                     c.append(negativeSign);
                     childSumOf.iValue = -childSumOf.iValue;
                  }
                  c.append(Integer.toString(childSumOf.iValue));
               }
            break;
            case EUROPEAN:
               // The EUROPEAN and AMERICAN branches differ only in the first argument to get (0 or
               // 1), matching the value each passes to Amount.set in addValue.
               if (amountOfSum.compareTo(amountOfChildSum) != 0) {
                  fEquals = false;
                  boolean fRemoveDecimalSign = true;
                  // With a sign reference the sign is written once and the amount is made
                  // positive, so the isNegative test below adds nothing more. Without a sign
                  // reference, a negative amount still gets negativeSign from that test.
                  if (amountOfChildSum.isNegative() && (referenceOfSign.length() > 0)) {
                     c.append(negativeSign);
                     amountOfChildSum.setNegative(false);
                     fRemoveDecimalSign = true;
                  }
                  if (amountOfChildSum.isNegative())
                     c.append(negativeSign);
                  c.append(amountOfChildSum.get(0, fRemoveDecimalSign, fShowDecimalSeparator, fShowThousandsSeparator, 0));
               }
            break;
            case AMERICAN:
               if (amountOfSum.compareTo(amountOfChildSum) != 0) {
                  fEquals = false;
                  boolean fRemoveDecimalSign = true;
                  if (amountOfChildSum.isNegative() && (referenceOfSign.length() > 0)) {
                     c.append(negativeSign);
                     amountOfChildSum.setNegative(false);
                     fRemoveDecimalSign = true;
                  }
                  if (amountOfChildSum.isNegative())
                     c.append(negativeSign);
                  c.append(amountOfChildSum.get(1, fRemoveDecimalSign, fShowDecimalSeparator, fShowThousandsSeparator, 0));
               }
            break;
            default:
            break;
         }

         Result result = null;
         // The failure arguments are the full total path, getTestAsLiteral(0) and the formatted
         // children's sum c.
         if (fEquals) {
            result = new Result(id, valueOfReference);
         } else {
            Object[] arguments = {valueOfReferenceFull, getTestAsLiteral(0), c.toString()};
            result = new Result(id, valueOfReference, ValidationMessages.ERROR_LITERAL_3, arguments);
         }
         return result;
      } catch (LocException e) {
         throw new LocException(e.getMessageConst(), e.getArguments());
      } catch (Exception e) {
         // addValue signals an absent or unusable value by throwing Exception(""), and such a
         // check returns a passing Result. Any other exception that has a message is logged and
         // rethrown as ERROR_PROGRAMMING_ERROR_1.
         String message2 = e.getMessage();
         if ((message2 == null) || (message2.length() == 0))
            return new Result(id, valueOfReference);
         Object[] arguments = {e.getMessage()};
         LOGGER.logp(Level.SEVERE, CLS, MTHcheck, ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), arguments);
         throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, arguments);
      }
   }

   /**
    * Each call consumes one segment of child. It counts the occurrences of that segment under path
    * and extends path with each 1-based index. For "Item/Amt/#text" under "/Msg" with two Items
    * holding one Amt each, addValue reads "/Msg/Item[1]/Amt[1]" and "/Msg/Item[2]/Amt[1]".
    */
   private void addChild(MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String path, String child, SumOf sumOfNode, DynamicInteger sumOf, Amount sumOfAmount, Field def) throws Exception {
      int x = child.indexOf('/');
      String childNode;
      if (x == -1) {
         childNode = child;
         child = "";
      } else {
         childNode = child.substring(0, x);
         child = child.substring(x + 1, child.length());
      }

      int numberOf = message.getDom().numberOf(message, childNode, path, def);
      for (int i = 1; i <= numberOf; i++) {
         String path2 = path + "/" + childNode + "[" + Integer.toString(i) + "]";
         // Only the prefix of the remaining segments is tested, so "#text" or "attribute::..." is
         // not appended to the read path. The sign reference and negative sign come from the SumOf
         // entry, not from the total's settings.
         if (((child.length() >= 5) && child.substring(0, 5).equals("#text")) || ((child.length() >= 11) && child.substring(0, 11).equals("attribute::"))) {
            addValue(message, messageValidation, path2, sumOfNode.getReferenceOfSign(), sumOfNode.getNegativeSign(), sumOf, sumOfAmount, def);
         } else
            addChild(message, messageValidation, path2, child, sumOfNode, sumOf, sumOfAmount, def);
      }
   }

   /**
    * Reads the node at path and adds its value to sumOf or sumOfAmount according to iBy. It
    * subtracts when the node at path + "/" + referenceOfSign equals negativeSign. An empty
    * referenceOfSign skips that lookup, so the value is always added.
    */
   private void addValue(MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String path, String referenceOfSign, String negativeSign, DynamicInteger sumOf, Amount sumOfAmount, Field def) throws Exception {
      String valueOfChild = message.getDom().read(message, path, def);

      if ((valueOfChild == null) || (valueOfChild.length() == 0))
         throw new Exception("");

      boolean fNegative = false;
      if (referenceOfSign.length() > 0) {
         String valueOfSign = message.read(path + "/" + referenceOfSign);
         if ((valueOfSign != null) && valueOfSign.equals(negativeSign))
            fNegative = true;
      }
      switch (iBy) {
         case HEXADECIMAL:
            try {
               // The first parse only validates, so a bad hex string ends the check before the sum
               // changes. Sums use int arithmetic and wrap past Integer.MAX_VALUE.
               Integer.parseInt(valueOfChild, 16);
            } catch (Exception ex) {
               throw new Exception("");
            }

            if (fNegative)
               sumOf.iValue -= Integer.parseInt(valueOfChild, 16);
            else
               sumOf.iValue += Integer.parseInt(valueOfChild, 16);
         break;
         case NUMERIC:
            // characterSetCheck is the only gate. A value such as "99999999999" can pass it and
            // still make new Integer throw NumberFormatException, whose non-empty message makes
            // check report a programming error.
            if (!messageValidation.characterSetCheck(valueOfChild, "Numeric"))
               throw new Exception("");

            if (fNegative)
               sumOf.iValue -= new Integer(valueOfChild).intValue();
            else
               sumOf.iValue += new Integer(valueOfChild);
         break;
         case EUROPEAN:
            {
               Amount amountOfField = new Amount();
               // A parse failure in Amount.set is reduced to Exception(""), so check returns a
               // pass instead of a programming error.
               try {
                  // check if this field may have a negative amount
                  if (referenceOfSign.length() > 0) {
                     amountOfField.set(valueOfChild, "", 0, 2);
                     amountOfField.setNegative(fNegative);
                  } else
                     amountOfField.set(valueOfChild, "", 0, 1);
               } catch (Exception e) {
                  throw new Exception("");
               }
               sumOfAmount.add(amountOfField);
            }
         break;
         case AMERICAN:
            {
               Amount amountOfField = new Amount();
               // Identical to the EUROPEAN branch except that 1 instead of 0 is passed as the
               // third argument of Amount.set.
               try {
                  // check if this field may have a negative amount
                  if (referenceOfSign.length() > 0) {
                     amountOfField.set(valueOfChild, "", 1, 2);
                     amountOfField.setNegative(fNegative);
                  } else
                     amountOfField.set(valueOfChild, "", 1, 1);
               } catch (Exception e) {
                  throw new Exception("");
               }
               sumOfAmount.add(amountOfField);
            }
         break;
         default:
         break;
      }
   }
}
