/*
 * Delegates a rule to a user exit: check passes the stored exit number and control data, with the
 * call's context, to messageValidation.checkUser and returns its Result unchanged.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;

public class CheckUserExit extends Check implements Serializable {
   static final long serialVersionUID = 0x3L;

   private int iNumber;

   private String controlData;

   public CheckUserExit(int iNumber, String controlData) {
      this.iNumber = iNumber;
      this.controlData = controlData;
   }

   Result check(String id, MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, String passedData, int nPlaceInSequence) throws LocException {
      // The message object is not forwarded; the exit receives only ids, references, passed
      // variables, passed data and position.
      return (messageValidation.checkUser(this.iNumber, this.controlData, id, reference, messagePartReference, passedVariables, passedData, nPlaceInSequence));
   }
}
