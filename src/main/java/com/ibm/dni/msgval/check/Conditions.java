/*
 * Holds an ordered list of Condition rules and runs all of them, collecting each Result by id for
 * expression evaluation.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class Conditions implements Serializable {
   static final long serialVersionUID = 0x3L;

   // list of validation rules
   private List<Condition> conditions;

   public Conditions(List<Condition> conditions) {
      this.conditions = conditions;
   }

   public List<Condition> getConditions() {
      return this.conditions;
   }

   /**
    * Runs every condition in list order with the same arguments and stores each Result under
    * result.id, which is the condition's id. A later condition with the same id replaces the
    * earlier entry. A LocException from any condition stops the loop and leaves the table partly
    * filled.
    */
   public void getResults(Hashtable<String, Result> conditionResults, MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, String passedData, int nPlaceInSequence) throws LocException {
      for (int i = 0; i < this.conditions.size(); i++) {
         Condition condition = this.conditions.get(i);
         // perform condition rule
         Result result = condition.check(message, messageValidation, reference, messagePartReference, passedVariables, passedData, nPlaceInSequence);
         conditionResults.put(result.id, result);
      }
   }

   public int size() {
      return this.conditions.size();
   }
}
