/*
 * Evaluates one logical expression over the results of earlier checks and, when it is false,
 * appends a single ValidationError. The message comes from the first failing result the expression
 * reports. A configured override can replace it, with passed variables inserted into its
 * parameters, and a fixed message is used when neither exists. The error's position and rule name
 * come either from this rule or from the result named by the expression's first id.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CrossFieldValidation implements Serializable {
   private static final String CLS = CrossFieldValidation.class.getName();
   private static final Logger LOGGER = Logger.getLogger(CLS);
   private static final String MTHcheckMessage = "checkMessage";
   static final long serialVersionUID = 0x3L;

   // logical expression to evaluated if message is valid
   private Expression expression;

   // in case of invalid expression the error message is positioned on the current level
   private boolean fPositionToCurrentReference;

   // override error message
   private String overrideMessageNumber;

   // parameter for the error message override
   private List<String> overrideMessageParameters;

   // rule, who used this cross field validation
   private String ruleName;

   public CrossFieldValidation(Expression expression, boolean fPositionToCurrentReference, String overrideMessageNumber, List<String> overrideMessageParameters, String ruleName) {
      this.expression = expression;
      this.fPositionToCurrentReference = fPositionToCurrentReference;
      this.overrideMessageNumber = overrideMessageNumber;
      this.overrideMessageParameters = overrideMessageParameters;
      this.ruleName = ruleName;
   }

   public void checkMessage(MessageEditingAndValidationApi message, MessageEditingAndValidationUserExits messageValidation, List<ValidationError> errors, String reference, String messagePartReference, Hashtable<String, PassedVariable> passedVariables, Hashtable<String, Result> crossFieldResults) throws LocException {
      List<Result> failures = new ArrayList<>();
      // Nothing is added when the expression holds.
      if (!expression.evaluate(crossFieldResults, failures)) {
         MessageConst messageConst = null;
         Object[] parameters = null;
         // use the message of the first result as default message
         if (failures.size() > 0) {
            Result result = failures.get(0);
            messageConst = result.messageConst;
            parameters = result.arguments;
         }

         // A non-empty override number always replaces the default, parameters included;
         // overrideMessageNumber must not be null. If messageValidation knows no message for the
         // number, ERROR_UNKNOWN_ERROR_MESSAGE_3 is used with the part reference, the number and
         // the resolved parameters joined by ", ": "A" and "B" give "A, B". Without an override or
         // a failure message, ERROR_CROSS_FIELD_VALIDATION_WITHOUT_MESSAGE_0 is used with any
         // parameters taken from the first failure.
         if (overrideMessageNumber.length() > 0) {
            messageConst = messageValidation.getMessageConst(overrideMessageNumber);
            if (messageConst == null) {
               messageConst = ValidationMessages.ERROR_UNKNOWN_ERROR_MESSAGE_3;
               parameters = new Object[3];
               parameters[0] = messagePartReference;
               parameters[1] = overrideMessageNumber;
               StringBuilder list = new StringBuilder();
               for (int i2 = 0; i2 < overrideMessageParameters.size(); i2++) {
                  if (i2 > 0)
                     list.append(", ");
                  list.append(PassedVariable.insertVariablesIntoParamter(overrideMessageParameters.get(i2), messagePartReference, passedVariables));
               }
               parameters[2] = list.toString();
            } else {
               parameters = new Object[overrideMessageParameters.size()];
               for (int i2 = 0; i2 < overrideMessageParameters.size(); i2++)
                  parameters[i2] = PassedVariable.insertVariablesIntoParamter(overrideMessageParameters.get(i2), messagePartReference, passedVariables);
            }
         } else if (messageConst == null)
            messageConst = ValidationMessages.ERROR_CROSS_FIELD_VALIDATION_WITHOUT_MESSAGE_0;

         // Unless the rule positions the error on the current level, the error points at the
         // result stored under the expression's first id, which must be present in
         // crossFieldResults.
         String errorReference;
         if (fPositionToCurrentReference)
            errorReference = reference;
         else
            errorReference = crossFieldResults.get(expression.getFirstId()).reference;

         // An empty ruleName falls back to the rule name of that same first-id result.
         String errorRuleName = ruleName;
         if (errorRuleName.length() == 0) {
            errorRuleName = crossFieldResults.get(expression.getFirstId()).ruleName;
         }

         errors.add(new ValidationError(messageConst, parameters, errorReference, errorRuleName));

         if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, messageConst.getMessageCode(null).msg(), parameters);
      }
   }
}
