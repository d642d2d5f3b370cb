/*
 * Runs one validation rule, optionally guarded by conditional rules. check first runs every
 * Conditions entry into a results table keyed by id. It lets the Expression decide from that table
 * whether the rule applies, and only then calls the Check with this condition's id. The rule name
 * is copied onto the returned Result so that later cross-field errors can report it.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Condition implements Serializable {
   private static final String CLS = Condition.class.getName();
   private static final Logger LOGGER = Logger.getLogger(CLS);
   private static final String MTHcheck = "check";

   static final long serialVersionUID = 0x3L;

   // used to return the result of the test
   private String id;

   // validation rule to perform
   private Check check;

   // list of conditional validation rules
   private Conditions conditions;

   // true if validation rule must be performed
   private Expression expression;

   // rule, who used this condition
   private String ruleName;

   public Condition(String id, Check check, Conditions conditions, Expression expression, String ruleName) {
      this.id = id;
      this.check = check;
      this.conditions = conditions;
      this.expression = expression;
      this.ruleName = ruleName;
   }

   /**
    * Recursion is indirect: each guard rule is itself a Condition, run through
    * Conditions.getResults with the same references, data and position.
    */
   Result check(MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, String passedData, int nPlaceInSequence) throws LocException {
      if (LOGGER.isLoggable(Level.FINER)) {
         Object[] arguments = {this.id, reference};
         LOGGER.entering(CLS, MTHcheck, arguments);
      }

      // Null passed data becomes "" before it reaches the guards or the check.
      String passedData2 = passedData;
      if (passedData2 == null)
         passedData2 = "";

      // With no guard rules the expression is not evaluated and the check always runs.
      if (conditions.size() > 0) {
         if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.logp(Level.FINEST, CLS, MTHcheck, "{0} before perform condition test", this.id);

         Hashtable<String, Result> conditionResults = new Hashtable<String, Result>();
         // perform all conditional validation rules
         conditions.getResults(conditionResults, message, messageValidation, reference, messagePartReference, passedVariables, passedData2, nPlaceInSequence);

         if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.logp(Level.FINEST, CLS, MTHcheck, "{0} after perform condition test", this.id);

         // evaluate if condition is true
         if (!expression.evaluate(conditionResults, new ArrayList<>())) {
            if (LOGGER.isLoggable(Level.FINER))
               LOGGER.exiting(CLS, MTHcheck, this.id + "=false condition not performed");
            return (new Result(this.id, reference, null, null));
         } else if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.logp(Level.FINEST, CLS, MTHcheck, "{0} after perform condition are true", this.id);
      }

      Result result = check.check(this.id, message, messageValidation, reference, messagePartReference, passedVariables, passedData2, nPlaceInSequence);
      // An empty ruleName keeps whatever rule name the check put on the result; ruleName must not
      // be null.
      if (this.ruleName.length() > 0) {
         result.ruleName = this.ruleName;
      }

      if (LOGGER.isLoggable(Level.FINER)) {
         String exit = this.id + "=true";
         if (!result.fResult)
            exit = this.id + "=false";
         LOGGER.exiting(CLS, MTHcheck, exit);
      }
      return result;
   }

   public Check getCheck() {
      return this.check;
   }

   public String getId() {
      return this.id;
   }
}
