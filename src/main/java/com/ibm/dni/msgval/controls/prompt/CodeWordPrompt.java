package com.ibm.dni.msgval.controls.prompt;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.codeword.CodeWords;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * A prompt whose code words are the entries of one code word table, looked up by file and table
 * name each time the prompt applies.
 */
public class CodeWordPrompt extends Prompt implements Serializable
{
  static final long serialVersionUID = 3;

  private String file;
  private String table;

  public CodeWordPrompt(String file, String table, Conditions conditions, Expression expression)
  {
    super(conditions, expression);
    this.file = file;
    this.table = table;
  }

  /**
   * Appends to the caller's list instead of replacing it, so several prompts can build one list.
   * Adds nothing when the conditions fail.
   */
  public void getPrompts(MessageEditingAndValidationApi mev, MessageEditingAndValidationUserExits ue,
                         String ruleSet, Hashtable<String, PassedVariable> passedVariables, List<CodeWord> promptList)
    throws LocException
  {
    // Check to see if the prompt meets the condition and should be used
    if (!usePrompt(mev, ue, ruleSet, passedVariables))
    {
      return;  // no code word table to use
    }

    // Add the code word table to the prompt list
    promptList.addAll(CodeWords.getCodeWordTable(mev, file, table));
  }
}
