/*
 * Runs a DataTest against either the current node or a named passed variable, rewriting the data
 * and references the test sees.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.datatest.DataTest;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

public class CheckVariable extends Check implements Serializable {
   static final long serialVersionUID = 0x3L;

   // name of the passed variable to test, "current" tests the current node
   private String id;

   private DataTest check;

   public CheckVariable(String id, DataTest check) {
      this.id = id;
      this.check = check;
   }

   Result check(String id, MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, String passedData, int nPlaceInSequence) throws LocException {
      // For "current", the test receives the caller's data and nPlaceInSequence unchanged.
      if (this.id.equals("current"))
         return (this.check.check(id, message, messageValidation, reference, messagePartReference, passedVariables, passedData, nPlaceInSequence));

      /*
       * get variable value and reference
       */
      String passedData2 = "";
      // For a missing variable, get returns null and the resulting exception is swallowed. The
      // test then runs with empty data and whatever references were set before the failure.
      try {
         String reference2 = reference;
         PassedVariable var = passedVariables.get(this.id);
         passedData2 = var.getValue();
         reference = var.getReference();
         // When the variable's reference lies below the current one, only the relative tail is
         // appended to messagePartReference: "/M/A[1]" and "/M/A[1]/B[2]" append "/B[2]", and a
         // tail of "/#text" appends nothing. Otherwise messagePartReference becomes the variable's
         // reference.
         if ((reference.length() > reference2.length()) && reference2.equals(reference.substring(0, reference2.length())) && (reference.charAt(reference2.length()) == '/')) {
            String path2 = reference.substring(reference2.length(), reference.length());
            if (!path2.equals("/#text"))
               messagePartReference = messagePartReference + path2;
         } else
            messagePartReference = reference;
      } catch (Exception e) {
      }

      // Position is reset to 0 for a variable test.
      return (this.check.check(id, message, messageValidation, reference, messagePartReference, passedVariables, passedData2, 0));
   }

   public DataTest getCheck() {
      return this.check;
   }
}
