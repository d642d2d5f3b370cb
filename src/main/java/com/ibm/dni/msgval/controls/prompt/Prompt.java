/*
 * Abstract base for prompt sources, each of which adds code words to a shared list only when its
 * conditions allow it. Subclasses such as CodeWordPrompt and UserExitPrompt implement getPrompts,
 * first calling usePrompt and then appending their code words. usePrompt treats a prompt with no
 * conditions as always applicable. Otherwise it runs the conditions into a results table and lets
 * the expression decide. The static helpers walk a list of prompts to gather all their code words,
 * test whether any applies, or find one that has no conditions.
 */
package com.ibm.dni.msgval.controls.prompt;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Prompt implements Serializable
{
  private static final String CLS = Prompt.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLS);
  private static final String MTHusePrompt = "usePrompt";

  static final long serialVersionUID = 3;

  /**
   * A size of zero marks the prompt as unconditional; both usePrompt and hasPromptWithoutCondition
   * rely on this test.
   */
  private Conditions conditions;
  /**
   * Read only when conditions is non-empty, and evaluated against the results those conditions
   * produce.
   */
  private Expression expression;

  public Prompt(Conditions conditions, Expression expression)
  {
    this.conditions = conditions;
    this.expression = expression;
  }

  /**
   * Implementations append to promptList rather than returning a list, so several prompts can fill
   * one list in turn; they are expected to return without adding anything when usePrompt is false.
   */
  public abstract void getPrompts(MessageEditingAndValidationApi mev, MessageEditingAndValidationUserExits ue,
    String ruleSet, Hashtable<String, PassedVariable> passedVariables, List<CodeWord> promptList)
    throws LocException;

  /**
   * Prompts are visited in list order and each appends to the same new list, so code words keep
   * that order and duplicates are not removed; an empty prompt list, or one where no prompt
   * applies, gives an empty list.
   */
  public static List<CodeWord> getPromptsFromList(MessageEditingAndValidationApi mev, MessageEditingAndValidationUserExits ue,
                                                  String ruleSet, Hashtable<String, PassedVariable> passedVariables, List<Prompt> promptList)
    throws LocException
  {
    List<CodeWord> codeWordList = new ArrayList<CodeWord>();
    int promptCount = promptList.size();
    Prompt prompt;

    for (int i = 0; i < promptCount; i++)
    {
      // Get the current prompt and select codewords from it, if it meets the prompt conditions
      prompt = promptList.get(i);
      prompt.getPrompts(mev, ue, ruleSet, passedVariables, codeWordList);
    }

    return codeWordList;
  }

  /**
   * Returns true at the first prompt whose conditions pass, so later prompts are not evaluated; an
   * empty list gives false.
   */
  public static boolean hasPrompts(MessageEditingAndValidationApi mev, MessageEditingAndValidationUserExits ue,
                                   String ruleSet, Hashtable<String, PassedVariable> passedVariables, List<Prompt> promptList)
    throws LocException
  {
    int promptCount = promptList.size();
    Prompt prompt;

    for (int i = 0; i < promptCount; i++)
    {
      // Get the current prompt and check whether it meets the prompt conditions
      prompt = promptList.get(i);
      if (prompt.usePrompt(mev, ue, ruleSet, passedVariables))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Only checks whether a condition set is empty and evaluates nothing, so it needs no API, user
   * exits or variables.
   */
  public static boolean hasPromptWithoutCondition(List<Prompt> promptList)
  {
    int promptCount = promptList.size();
    Prompt prompt;

    for (int i = 0; i < promptCount; i++)
    {
      prompt = promptList.get(i);
      if (prompt.conditions.size() == 0)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Package-private so that only this package's prompt classes decide applicability through it.
   */
  boolean usePrompt(MessageEditingAndValidationApi mev, MessageEditingAndValidationUserExits ue,
                    String ruleSet, Hashtable<String, PassedVariable> passedVariables)
    throws LocException
  {
    LOGGER.entering(CLS, MTHusePrompt, ruleSet);
    // If there are no conditions with this code word table, it must be used
    if (conditions.size() == 0)
    {
      LOGGER.exiting(CLS, MTHusePrompt, "true");
      return true;
    }

    // Run the conditions and generate the results that the expression will evaluate
    LOGGER.logp(Level.FINEST, CLS, MTHusePrompt, "Prompt is conditional");
    Hashtable<String, Result> results = new Hashtable<String, Result>();
    // A new results table is built on each call, so results from one prompt or call never leak
    // into the next; the conditions must fill it before the expression reads it.
    conditions.getResults(results, mev,ue, ruleSet, ruleSet, passedVariables, "", 0);

    if ( expression.evaluate( results, new ArrayList<Result>() ) )
    {
      LOGGER.exiting(CLS, MTHusePrompt, "true");
      return true;
    }

    LOGGER.exiting(CLS, MTHusePrompt, "false");
    return false;
  }
}
