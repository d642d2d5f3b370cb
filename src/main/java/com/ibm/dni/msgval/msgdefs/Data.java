/*
 * Represents a text-content (#text) node in a message definition and validates its value with
 * cross-field rules instead of a fixed type. checkMandatory runs only for the first position: it
 * works out which #text sibling this is among the Data definitions, builds the references and
 * passes them to checkData. checkData may extend a copy of the passed variables, fills a table of
 * condition results and evaluates the expression over it. On failure it turns the first failed
 * result, or a configured override message, into one ValidationError. The node has no children and
 * no attributes, occurs at most once, and cannot build a reference.
 */
package com.ibm.dni.msgval.msgdefs;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.MessageConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Data extends MsgDef implements Serializable
{
   private final static String CLS = "com.ibm.dni.msgval.msgdefs.Data"; // debug
   private final static Logger LOGGER = Logger.getLogger(CLS); // debug

   private static final String MTHbuildReference = "buildReference";

	static final long serialVersionUID = 3L;

   /**
    * Optional. When it is null, checkData evaluates against the caller's variable table unchanged.
    */
   private Variables variables;

   /**
    * Must not be null when checkData runs, because checkData always asks it for results.
    */
   private Conditions conditions;

   /**
    * Decides pass or fail from the condition results and collects the failed results in order.
    */
   private Expression expression;

   /**
    * An empty string means the rule name is taken from the first failed result. Must not be null,
    * because checkData reads its length.
    */
   private String ruleName;

   /**
    * An empty string means no override. Otherwise it is resolved through the user exits for
    * packageName. Must not be null.
    */
   private String overrideMessageNumber;

   /**
    * Argument templates for the override message, each expanded with the variable table. They are
    * read only when an override number is set.
    */
   private List<String> overrideMessageParameters;

   /**
    * Selects which user exits checkData uses for variables, conditions and message lookup.
    */
   protected String packageName;

   /**
    * Keyword-keyed settings for parsers. setParserData can replace them after construction.
    */
   private Hashtable<String, Object> parserData;

   public Data(String packageName, Variables variables,
               Conditions conditions, Expression expression, String ruleName,
               String overrideMessageNumber, List<String> overrideMessageParameters,
               Hashtable<String, Object> parserData)
   {
      this.packageName = packageName;
      this.variables = variables;
      this.conditions = conditions;
      this.expression = expression;
      this.ruleName = ruleName;
      this.overrideMessageNumber = overrideMessageNumber;
      this.overrideMessageParameters = overrideMessageParameters;
      this.parserData = parserData;
   }

   /**
    * Shares every referenced object with the source, so a change made through one definition's
    * variables, conditions or lists is seen by both.
    */
   public Data(Data data)
   {
      this.packageName = data.packageName;
      this.variables = data.variables;
      this.conditions = data.conditions;
      this.expression = data.expression;
      this.ruleName = data.ruleName;
      this.overrideMessageNumber = data.overrideMessageNumber;
      this.overrideMessageParameters = data.overrideMessageParameters;
      this.parserData = data.parserData;
   }

   // Abstract method in superclass which currently not used
   @Override
   public String buildReference(MessageEditingAndValidationApi mva, int index) throws LocException
   {
      // Always logs a severe programming error and then throws. As a result, getRelativeReference
      // inherited from MsgDef also ends in this exception for a Data definition.
      Object[] p = new Object[] {"Data.#buildReference called"}; //$NON-NLS-1$
      LOGGER.logp(Level.SEVERE, CLS, "buildReference", ValidationMessages.ERROR_PROGRAMMING_ERROR_1.getMessageCode(null).msg(), p); //$NON-NLS-1$ //debug
      throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, p);
   }

   /**Checks to see whether the parameters passed in conform to the rules for this data type. Returns null if they do, otherwise an error is returned.
    * @param api - the MessageEditingAndValidationApi
    * @param fullMessageName - the same as is used in other apis, this is the name of the message the variables came from
    * @param contextReference - the path to, and including, the attribute/element 
    * @param selfReference - the reference to the attribute/element if the attribute/element is selected from its parent (example /prefix:message/prefix:element1/@attribute or /prefix:message/prefix:element1[3]
    * @param passedVariableTable - typically includes values out of the message such as set by the field ahead. Will include any PassedVariables used by the keyDrivenDef or extendableDef.
    * @return ValidationError - null is returned if everything is OK
    * @exception LocException
    */
   public ValidationError checkData(MessageEditingAndValidationApi api,
                                    String fullMessageName, String contextReference,
                                    String selfReference,
                                    Hashtable<String, PassedVariable> passedVariableTable)
         throws LocException
   {
      MessageEditingAndValidationUserExits messageEditingAndValidationUserExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
      // Defaults to the caller's table. It is replaced by a shallow clone only when variables must
      // be added, so those additions stay out of the caller's table.
      Hashtable<String, PassedVariable> variableTable = passedVariableTable;

      if (variables != null)
      {
         variableTable = (Hashtable<String, PassedVariable>)passedVariableTable.clone();
         variables.getPassedVariables(variableTable, api, messageEditingAndValidationUserExits, contextReference);
      }

      // Filled by conditions and then read by the expression.
      Hashtable conditionResults = new Hashtable();
      conditions.getResults(conditionResults, api, messageEditingAndValidationUserExits, contextReference, selfReference, variableTable, fullMessageName, 0);

      // Receives the failed results from evaluate. Only the first entry supplies the default
      // message, arguments and rule name.
      List<Result> overviewResults = new ArrayList<Result>();

      if (expression.evaluate(conditionResults, overviewResults) == false)
      {
         MessageConst errorCode = null;
         Object[] parameters = null;
         String myRuleName = ruleName;

         if (overviewResults.size() > 0)
         {
            Result firstFailedResult = overviewResults.get(0);
            errorCode = firstFailedResult.messageConst;
            parameters = firstFailedResult.arguments;

            // Example: when ruleName is "" and the first failed result has rule "R1", the error is
            // named R1. A non-empty ruleName always wins.
            if (myRuleName.length() == 0)
            {
               myRuleName = firstFailedResult.ruleName;
            }
         }

         // An override replaces the message and arguments of the failed result, and it applies
         // even when overviewResults is empty.
         if (overrideMessageNumber.length() > 0)
         {
            errorCode = messageEditingAndValidationUserExits.getMessageConst(overrideMessageNumber);

            // The number is unknown, so that is reported instead with three arguments: the node
            // reference, the unresolved number, and the expanded parameters joined by ", " (e.g.
            // "a, b").
            if (errorCode == null)
            {
               errorCode = ValidationMessages.ERROR_UNKNOWN_ERROR_MESSAGE_3;

               StringBuilder buffer = new StringBuilder();

               for (int i = 0; i < overrideMessageParameters.size(); i++)
               {
                     if (i > 0)
                     {
                        buffer.append(", "); //$NON-NLS-1$
                     }

                     buffer.append(PassedVariable.insertVariablesIntoParamter(overrideMessageParameters.get(i), selfReference, variableTable));
               }

               parameters = new Object[]
                     {
                           selfReference, overrideMessageNumber, buffer.toString()
                     };
            }
            else
            {
               // The number is known, so there is one argument per configured template, in order,
               // each with this node's variables substituted.
               parameters = new Object[overrideMessageParameters.size()];

               for (int i = 0; i < overrideMessageParameters.size(); i++)
               {
                     parameters[i] = PassedVariable.insertVariablesIntoParamter(overrideMessageParameters.get(i), selfReference, variableTable);
               }
            }
         }
         else if (errorCode == null)
         {
            // There is no override and no failed result carrying a message, so the generic
            // cross-field error is used and parameters stay null.
            errorCode = ValidationMessages.ERROR_CROSS_FIELD_VALIDATION_WITHOUT_MESSAGE_0;
         }

            // The error is located at contextReference, not at selfReference.
            return new ValidationError(errorCode, parameters, contextReference, myRuleName);
      }
      else
      {
         // The expression held, so the value passes.
         return null;
      }
   }

   @Override
   public void checkMandatory(MessageEditingAndValidationApi api, List<ValidationError> errors,
                              List<MsgDef> definitions, String fullMessageName,
                              String selfReference, int myPosition,
                              Hashtable<String, PassedVariable> passedVariableTable,
                              boolean hasAnyNonDefaultValue) throws LocException
   {
      if (myPosition != 1)
      {
         // only the first position is checked
         return;
      }

      // textIndex ends as the 1-based ordinal of this definition among the Data siblings. This
      // works because a Data is counted before the identity test marks the scan finished. myIndex
      // counts how many times this same object appears in the list.
      int textIndex = 0;
      int myIndex = 0;
      boolean isFinished = false;

      for (int i = 0; i < definitions.size(); i++)
      {
         MsgDef definition = definitions.get(i);

         if (definition instanceof Data)
         {
            if (isFinished == false)
            {
               textIndex++;
            }
         }

         if (definition == this)
         {
            isFinished = true;
            myIndex++;
         }
      }

      // Example: siblings [Data, Field, this] give textIndex 2 and myIndex 1, so contextReference
      // becomes fullMessageName + "/#text(2)" and selfReference gains "/#text(2)". With [Field,
      // this], both counts are 1 and selfReference stays as passed.
      String contextReference = new StringBuilder().append(fullMessageName).append("/#text").append("(").append(Integer.toString(textIndex)).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

      StringBuilder buffer = new StringBuilder(selfReference);

      if ((textIndex > 1) || (myIndex > 1)) // only needed if the data element is interleaved with another
      {
         buffer.append("/#text(" + Integer.toString(textIndex) + ")");
      }

      // An empty message name is passed on. Any failure is appended to errors rather than thrown.
      ValidationError error = checkData(api, "", contextReference, buffer.toString(), passedVariableTable); //$NON-NLS-1$

      if (error != null)
      {
         errors.add(error);
      }
   }

   /**
    * A text node keeps no state about its content, so a change needs no action here.
    */
   @Override
   public void contentChange(MessageEditingAndValidationApi api,
                             String selfReference, String contextReference,
                             int changeType, int changeIndex, boolean includeValueExists)
         throws LocException
   {
   }

   @Override
   public List<MsgDef> getChildDefinitions(MessageEditingAndValidationApi api,
                                           String fullMessageName)
         throws LocException
   {
      // Returns an immutable empty list, because a text node has no child definitions.
      return Collections.emptyList();
   }

   @Override
   public List<MsgDef> getChildDefinitions(MessageEditingAndValidationApi api,
                                           String fullMessageName,
                                           String selfReference, int myPosition)
         throws LocException
   {
      return Collections.emptyList();
   }

   public Conditions getConditions()
   {
      return conditions;
   }

   public Expression getExpression()
   {
      return expression;
   }

   @Override
   public int getMax()
   {
      return 1;
   }

   @Override
   public String getNameSpacedName()
   {
      return "#text"; //$NON-NLS-1$
   }

   @Override
   public String getPrefixedName(Namespaces namespaces) throws LocException
   {
      return "#text"; //$NON-NLS-1$
   }

   public String getOverrideMessageNumber()
   {
      return overrideMessageNumber;
   }

   public List<String> getOverrideMessageParameters()
   {
      return overrideMessageParameters;
   }

   public Hashtable<String, Object> getParserData()
   {
      return parserData;
   }

   /**
    * A plain Hashtable lookup that returns null when the keyword has no entry. Both parserData and
    * keyword must be non-null.
    */
   public Object getParserDefinition(String keyword)
   {
      return parserData.get(keyword);
   }

   public String getRuleName()
   {
      return ruleName;
   }

   public Variables getVariables()
   {
      return variables;
   }

   public boolean isAttributeDefined(String localName)
   {
      // A text node carries no attributes, so every name is rejected.
      return false;
   }

   @Override
   public boolean isDefinitionForNode(String elementNameWithPrefix,
                                      MessageEditingAndValidationApi api, String fullPrefix,
                                      int childTypeCount)
         throws LocException
   {
      // Matches only a node named "#text", and only when the count passed is 1. Any later count
      // reports false.
      if ((childTypeCount == 1) && elementNameWithPrefix.equals("#text")) //$NON-NLS-1$
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   public boolean isNode()
   {
      return true;
   }

   public void setParserData(Hashtable<String, Object> parserData)
   {
      this.parserData = parserData;
   }
}
