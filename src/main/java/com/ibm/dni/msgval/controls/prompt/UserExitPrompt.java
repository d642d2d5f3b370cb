package com.ibm.dni.msgval.controls.prompt;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * A prompt whose code words come from the user exit, selected by iNumber and given the resolved
 * control data.
 */
public class UserExitPrompt extends Prompt implements Serializable
{
  static final long serialVersionUID = 3;

  private int iNumber;
  private String controlData;

  public UserExitPrompt(int iNumber, String controlData, Conditions conditions, Expression expression)
  {
    super(conditions, expression);
    this.iNumber = iNumber;
    this.controlData = controlData;
  }

  /**
   * Variables are substituted only after the conditions pass, so a prompt that does not apply does
   * no substitution. The user exit's code words are appended to the caller's list.
   */
  public void getPrompts(MessageEditingAndValidationApi mev, MessageEditingAndValidationUserExits ue,
                         String ruleSet, Hashtable<String, PassedVariable> passedVariables, List<CodeWord> promptList)
    throws LocException
  {
    // Check to see if the prompt meets the condition and should be used
    if (!usePrompt(mev, ue, ruleSet, passedVariables))
    {
      return;  // no code words to use
    }

    // Run the control data through variable substitution
    String controlDataResolved;
    // The stored controlData field is never changed, so every call substitutes the current passed
    // variables again.
    controlDataResolved = PassedVariable.insertVariablesIntoParamter(controlData, ruleSet, passedVariables);

    // Get the code words from the user exit and add them to the prompt list
    promptList.addAll(ue.getPrompts(iNumber, controlDataResolved, ruleSet));
  }
}
