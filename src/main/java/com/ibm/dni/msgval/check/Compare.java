/*
 * Holds a reference and a position range, and extracts that slice of a data string for comparison.
 */
package com.ibm.dni.msgval.check;

import java.io.Serializable;

public class Compare implements Serializable {
   static final long serialVersionUID = 0x3L;

   private String reference;

   // start position to compare, first position = 1
   private int iStart;

   // end position to compare, 0 compares the whole data
   private int iEnd;

   // positions are counted from the end of the data
   private boolean fFromTheEnd;

   public Compare(String reference, int iStart, int iEnd, boolean fFromTheEnd) {
      this.reference = reference;
      this.iStart = iStart;
      this.iEnd = iEnd;
      this.fFromTheEnd = fFromTheEnd;
   }

   /**
    * Returns "" for null or empty data and the whole data when iEnd is 0. Otherwise the positions
    * become substring bounds: iStart 2 and iEnd 4 on "ABCDEF" give "BCD". In from-the-end mode
    * both bounds are derived from data.length(), and bounds outside the data yield "" rather than
    * an exception.
    */
   String getData(String data) {
      if ((data == null) || (data.length() == 0))
         return ("");
      if (this.iEnd == 0)
         return (data);

      String data2 = "";
      try {
         int from;
         int length;
         if (this.fFromTheEnd) {
            from = data.length() - this.iStart - 1;
            length = data.length() - this.iEnd;
         } else {
            from = this.iStart - 1;
            length = this.iEnd;
         }
         if ((from >= 0) && (from < length) && (length <= data.length()))
            data2 = data.substring(from, length);
      } catch (Exception e) {
         data2 = "";
      }
      return (data2);
   }

   String getReference() {
      return this.reference;
   }
}
