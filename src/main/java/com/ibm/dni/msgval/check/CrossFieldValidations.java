/*
 * Runs a list of cross-field rules in order against one shared table of earlier results. Each rule
 * appends at most one error to the shared errors list.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CrossFieldValidations implements Serializable {
   private static final String CLS = CrossFieldValidations.class.getName();
   private static final Logger LOGGER = Logger.getLogger(CLS);
   private static final String MTHcheckMessage = "checkMessage";

   static final long serialVersionUID = 0x3L;

   // list of validation rules
   private List<CrossFieldValidation> crossFieldValidations;

   public CrossFieldValidations(List<CrossFieldValidation> crossFieldValidations) {
      this.crossFieldValidations = crossFieldValidations;
   }

   /**
    * Every rule runs whatever the earlier outcomes, so one message can collect several errors.
    * Existing entries in errors are kept and new ones are appended in list order. A LocException
    * from a rule ends the loop and skips the remaining rules.
    */
   public void checkMessage(MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, List<ValidationError> errors, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, Hashtable<String, Result> crossFieldResults) throws LocException {
      for (int i = 0; i < crossFieldValidations.size(); i++) {
         if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "Make Cross Field Check i={0}", Integer.toString(i));
         // perform cross field validation rule
         crossFieldValidations.get(i).checkMessage(message, messageValidation, errors, reference, messagePartReference, passedVariables, crossFieldResults);
      }
   }

   public int size() {
      return this.crossFieldValidations.size();
   }
}
