package com.ibm.dni.msgval.check;

import java.io.Serializable;

/**
 * One reference summed by CheckSumOf. A reference starting with '/' needs at least two segments.
 * An empty referenceOfSign means its values are always added.
 */
public class SumOf implements Serializable {
   static final long serialVersionUID = 0x3L;

   private String reference;

   // reference to the local definition holding the negative sign
   private String referenceOfSign;

   // negative sign used in the definition used in the check
   private String negativeSign;

   public SumOf(String reference, String referenceOfSign, String negativeSign) {
      this.reference = reference;
      this.referenceOfSign = referenceOfSign;
      this.negativeSign = negativeSign;
   }

   public String getNegativeSign() {
      return this.negativeSign;
   }

   public String getReference() {
      return this.reference;
   }

   public String getReferenceOfSign() {
      return this.referenceOfSign;
   }
}
