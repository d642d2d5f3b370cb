/*
 * Defines one element of a message definition tree and validates a message DOM against it. The
 * public checkMessage resolves user exits and starts a recursive walk. At each level the walk
 * builds the element's reference, moves the shared DOM cursor there and derives variables and
 * condition results from the parent's. It then checks attributes and cross-field rules, pairs the
 * DOM's child node names with child definitions as a choice or a sequence, and recurses into
 * Field, Any or Data children. After each child call the cursor is set back to this level's saved
 * handle, and the entry point resets it to the empty reference. checkMandatory reports missing
 * required occurrences; the remaining members serve rendering through panels, titles, layout flags
 * and conditional display.
 */
package com.ibm.dni.msgval.msgdefs;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.CrossFieldValidations;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.controls.Panel;
import com.ibm.dni.msgval.controls.Selector;
import com.ibm.dni.msgval.dom.MessageEditingAndValidationDom;
import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A Field holds its child definitions, attributes and rule objects by reference; copies made
 * through clone share all of them with the source.
 */
public class Field extends MsgDef
  implements Serializable
{
  private static final String                  CLS                           = Field.class.getName();
  private static final Logger                  LOGGER                        = Logger.getLogger(CLS);
  /**
   * Method names used as the source-method argument of the logger's logp, entering and exiting
   * calls.
   */
  private static final String                  MTHbuildReference             = "buildReference";
  private static final String                  MTHcheckMandatory             = "checkMandatory";
  private static final String                  MTHcheckMessage               = "checkMessage";

  /**
   * Explicit serial version for this Serializable type; changing it makes previously serialized
   * instances unreadable.
   */
  static final long                            serialVersionUID              = 3L;

  protected String                             name;
  protected String                             packageName;
  protected Namespaces                         namespaces;
  /**
   * Inclusive occurrence bounds. checkMandatory treats occurrences up to iMin as required and
   * ignores those above iMax, isDefinitionForNode rejects occurrences above iMax, and numberOf
   * caps its count at iMax.
   */
  protected int                                iMin;
  protected int                                iMax;
  protected int                                iSiblingPosition;
  /**
   * Static child definitions; getChildDefinitions returns this list unless iImbeddedMessageNumber
   * is positive and the user exit names another definition.
   */
  protected List<MsgDef>                       contents;
  /**
   * When positive, child definitions are chosen at run time by the identifyImbeddedMessageName
   * user exit, which receives imbeddedMessageControlData.
   */
  protected int                                iImbeddedMessageNumber;
  protected String                             imbeddedMessageControlData;
  protected List<Attribute>                    attributes;
  /**
   * When set and there is more than one child definition, checkMessage validates the children as a
   * choice; otherwise they are validated as a sequence.
   */
  protected boolean                            fContentTypeChoice;
  protected boolean                            fCheckAtLeastOneChildPresent;
  /**
   * Makes checkMandatory run its children's mandatory checks and lets their errors replace this
   * field's own missing error.
   */
  protected boolean                            fUseComponentError;
  /**
   * Lets checkMandatory continue for occurrences above iMin (never above iMax) so attributes and
   * children are checked, without ever reporting the field itself as missing.
   */
  protected boolean                            fCheckWhenEmpty;
  /**
   * When nonzero, selects the bulk cross-field user exit that checkMessage calls after the
   * per-field cross-field validations, and only while those are on.
   */
  protected int                                iBulkCrossFieldValidationsNumber;
  protected String                             bulkCrossFieldValidationsControlData;
  protected Variables                          variables;
  protected Conditions                         conditions;
  protected CrossFieldValidations              crossFieldValidations;
  /**
   * Hold one of the LEAVE_UNCHANGED to TURN_CHILD_OFF constants; checkMessage reads each twice,
   * once for this level and once for what its children inherit.
   */
  protected int                                iTurnChildMandatoryValidations;
  protected int                                iTurnChildCrossFieldValidations;
  protected List<Selector>                     selectors;
  protected boolean                            fRenderPanelAndChildren;
  protected List<Panel>                        panels;
  protected LiteralKey                         titleKey;
  protected String                             nlsToolTipKey;
  protected boolean                            fTitleOnlyUsedAsTheMessageTitle;
  protected boolean                            fBorder;
  protected boolean                            fCollapsable;
  protected boolean                            fMixedContent;
  protected boolean                            fTitleOnNewLine;
  protected boolean                            fOccurrenceRenderedBeforeTitle;
  protected boolean                            fOccurrenceOnNewLine;
  protected boolean                            fSelectorOnNewLine;
  protected boolean                            fContentsOnNewLine;
  /**
   * A non-empty type makes both check methods put an "mt" variable holding this level's reference
   * and name; checkMessage calls length() on it, so it must not be null.
   */
  protected String                             type;
  /**
   * Used only by isConditionalDisplayConditionsMet; the variables may be null, while the
   * expression is evaluated whenever the conditions are non-empty.
   */
  private Variables                            variablesForConditionalDisplay;
  protected Conditions                         conditionsForConditionalDisplay;
  protected Expression                         expressionForConditionalDisplay;
  /**
   * A positive number routes contentChange to the user exit of that number; zero or negative does
   * nothing.
   */
  protected int                                iContentChangeExitNumber;
  protected String                             contentChangeExitControlData;
  protected Hashtable<String, Object>          parserData;

  /**
   * TURN_ON and TURN_OFF set the flag used at this level and, unless overridden, the one passed to
   * children; TURN_CHILD_ON and TURN_CHILD_OFF keep the inherited flag here and change only what
   * children receive. Example: with cross-field checks inherited as on, TURN_CHILD_OFF still runs
   * this field's cross-field validations but its child calls get false, while TURN_OFF skips both.
   * Any other value acts like LEAVE_UNCHANGED.
   */
  public static final int                      LEAVE_UNCHANGED               = 0;
  public static final int                      TURN_ON                       = 1;
  public static final int                      TURN_OFF                      = 3;
  public static final int                      TURN_CHILD_ON                 = 4;
  public static final int                      TURN_CHILD_OFF                = 2;

  /**
   * Stores every argument as given without copying, so lists and tables stay shared with the
   * caller. checkMessage later uses contents, attributes, variables, conditions and type without
   * null tests, so those must be non-null before validation.
   */
  public Field
  (
    String                             name, 
    String                             packageName, 
    Namespaces                         namespaces, 
    int                                iMin, 
    int                                iMax, 
    int                                iSiblingPosition, 
    List<MsgDef>                       contents,
    int                                iImbeddedMessageNumber,
    String                             imbeddedMessageControlData,
    List<Attribute>                    attributes,
    boolean                            fContentTypeChoice,
    boolean                            fCheckAtLeastOneChildPresent,
    int                                iContentChangeExitNumber,
    String                             contentChangeExitControlData,
    List<Selector>                     selectors,
    List<Panel>                        panels,
    boolean                            fRenderPanelAndChildren,
    LiteralKey                         titleKey,
    boolean                            fTitleOnlyUsedAsTheMessageTitle,
    String                             nlsToolTipKey,
    String                             type,
    boolean                            fBorder,
    boolean                            fCollapsable,
    boolean                            fTitleOnNewLine,
    boolean                            fOccurrenceRenderedBeforeTitle,
    boolean                            fOccurrenceOnNewLine,
    boolean                            fSelectorOnNewLine,
    boolean                            fContentsOnNewLine,
    boolean                            fUseComponentError,
    boolean                            fCheckWhenEmpty, 
    boolean                            fMixedContent,
    int                                iTurnChildMandatoryValidations,
    int                                iTurnChildCrossFieldValidations,
    int                                iBulkCrossFieldValidationsNumber,
    String                             bulkCrossFieldValidationsControlData,
    Variables                          variables,
    Conditions                         conditions,
    CrossFieldValidations              crossFieldValidations,
    Variables                          variablesForConditionalDisplay,
    Conditions                         conditionsForConditionalDisplay,
    Expression                         expressionForConditionalDisplay,
    Hashtable<String, Object>          parserData
   )
  {
    this.name                            = name;
    this.packageName                     = packageName;
    this.namespaces                      = namespaces;
    this.iMin                            = iMin;
    this.iMax                            = iMax;
    this.iSiblingPosition                = iSiblingPosition;
    this.contents                        = contents;
    this.iImbeddedMessageNumber          = iImbeddedMessageNumber;
    this.imbeddedMessageControlData      = imbeddedMessageControlData;
    this.attributes                      = attributes;
    this.fContentTypeChoice              = fContentTypeChoice;
    this.fCheckAtLeastOneChildPresent    = fCheckAtLeastOneChildPresent;
    this.iContentChangeExitNumber        = iContentChangeExitNumber;
    this.contentChangeExitControlData    = contentChangeExitControlData;
    this.selectors                       = selectors;
    this.panels                          = panels;
    this.fRenderPanelAndChildren         = fRenderPanelAndChildren;
    this.titleKey                        = titleKey;
    this.fTitleOnlyUsedAsTheMessageTitle = fTitleOnlyUsedAsTheMessageTitle;
    this.nlsToolTipKey                   = nlsToolTipKey;
    this.type                            = type;
    this.fBorder                         = fBorder;
    this.fCollapsable                    = fCollapsable;
    this.fTitleOnNewLine                 = fTitleOnNewLine;
    this.fOccurrenceRenderedBeforeTitle  = fOccurrenceRenderedBeforeTitle;
    this.fOccurrenceOnNewLine            = fOccurrenceOnNewLine;
    this.fSelectorOnNewLine              = fSelectorOnNewLine;
    this.fContentsOnNewLine              = fContentsOnNewLine;
    this.fUseComponentError              = fUseComponentError;
    this.fCheckWhenEmpty                 = fCheckWhenEmpty;
    this.fMixedContent                   = fMixedContent;
    this.iTurnChildMandatoryValidations  = iTurnChildMandatoryValidations;
    this.iTurnChildCrossFieldValidations = iTurnChildCrossFieldValidations;
    this.iBulkCrossFieldValidationsNumber       = iBulkCrossFieldValidationsNumber;
    this.bulkCrossFieldValidationsControlData   = bulkCrossFieldValidationsControlData;
    this.variables                       = variables;
    this.conditions                      = conditions;
    this.crossFieldValidations           = crossFieldValidations;
    this.variablesForConditionalDisplay  = variablesForConditionalDisplay;
    this.conditionsForConditionalDisplay = conditionsForConditionalDisplay;
    this.expressionForConditionalDisplay = expressionForConditionalDisplay;
    this.parserData                      = parserData;
  }

  /**
   * Shallow copy: scalar settings are duplicated, but every list, table and rule object is shared
   * with the source, so changing a shared list through either instance affects both.
   */
  public Field(Field field)
  {
    this.name                            = field.name;
    this.packageName                     = field.packageName;
    this.namespaces                      = field.namespaces;
    this.iMin                            = field.iMin;
    this.iMax                            = field.iMax;
    this.iSiblingPosition                = field.iSiblingPosition;
    this.contents                        = field.contents;
    this.iImbeddedMessageNumber          = field.iImbeddedMessageNumber;
    this.imbeddedMessageControlData      = field.imbeddedMessageControlData;
    this.attributes                      = field.attributes;
    this.fContentTypeChoice              = field.fContentTypeChoice;
    this.fCheckAtLeastOneChildPresent    = field.fCheckAtLeastOneChildPresent;
    this.iContentChangeExitNumber        = field.iContentChangeExitNumber;
    this.contentChangeExitControlData    = field.contentChangeExitControlData;
    this.selectors                       = field.selectors;
    this.panels                          = field.panels;
    this.fRenderPanelAndChildren         = field.fRenderPanelAndChildren;
    this.titleKey                        = field.titleKey;
    this.fTitleOnlyUsedAsTheMessageTitle = field.fTitleOnlyUsedAsTheMessageTitle;
    this.nlsToolTipKey                   = field.nlsToolTipKey;
    this.type                            = field.type;
    this.fBorder                         = field.fBorder;
    this.fCollapsable                    = field.fCollapsable;
    this.fTitleOnNewLine                 = field.fTitleOnNewLine;
    this.fOccurrenceRenderedBeforeTitle  = field.fOccurrenceRenderedBeforeTitle;
    this.fOccurrenceOnNewLine            = field.fOccurrenceOnNewLine;
    this.fSelectorOnNewLine              = field.fSelectorOnNewLine;
    this.fContentsOnNewLine              = field.fContentsOnNewLine;
    this.fUseComponentError              = field.fUseComponentError;
    this.fCheckWhenEmpty                 = field.fCheckWhenEmpty;
    this.fMixedContent                   = field.fMixedContent;
    this.iTurnChildMandatoryValidations  = field.iTurnChildMandatoryValidations;
    this.iTurnChildCrossFieldValidations = field.iTurnChildCrossFieldValidations;
    this.iBulkCrossFieldValidationsNumber          = field.iBulkCrossFieldValidationsNumber;
    this.bulkCrossFieldValidationsControlData = field.bulkCrossFieldValidationsControlData;
    this.variables                       = field.variables;
    this.conditions                      = field.conditions;
    this.crossFieldValidations           = field.crossFieldValidations;
    this.variablesForConditionalDisplay  = field.variablesForConditionalDisplay;
    this.conditionsForConditionalDisplay = field.conditionsForConditionalDisplay;
    this.expressionForConditionalDisplay = field.expressionForConditionalDisplay;
    this.parserData                      = field.parserData;
  }

  /**
   * Prefixes the name using api's namespaces (not this field's namespaces field) and appends [n]
   * only for a positive occurrence. A prefixed name P with iOccurrence 2 yields P[2]; 0 yields P
   * alone, which is the form numberOf passes to api.numberOf.
   */
  @Override
  public String buildReference
  (
    MessageEditingAndValidationApi api,
    int                    iOccurrence
  )
  throws LocException
  {
    String        prefixedName = getPrefixedName(api.getNamespaces());
    StringBuilder reference    = new StringBuilder(prefixedName);
    if (iOccurrence > 0)
    {
      reference.append("[" + iOccurrence + "]");      
    }
    if (LOGGER.isLoggable(Level.FINEST))
    {
      LOGGER.logp(Level.FINEST, CLS, MTHbuildReference, "RETURN reference={0}", reference.toString());
    }
    return reference.toString();
  }

  /**
   * Decides whether occurrence iOccurrence of this definition is required. When fReportIfMissing
   * is true it adds ERROR_MUST_BE_PRESENT_1, unless attribute or child errors were raised instead.
   * checkMessage calls this with the occurrence reached for a definition it skipped or ran out of
   * nodes for.
   */
  @Override
  public void checkMandatory
  (
    MessageEditingAndValidationApi    api,
    List<ValidationError>             messages, 
    List<MsgDef>                      siblingDefs, 
    String                            parentReference,
    String                            parentDisplayPath,
    int                               iOccurrence, 
    Hashtable<String, PassedVariable> parentVariables,
    boolean                           fReportIfMissing
  ) 
  throws LocException
  {
    if (LOGGER.isLoggable(Level.FINER))
    {
      Object[] args = { parentReference, Integer.toString(iOccurrence), name };
      LOGGER.entering(CLS, MTHcheckMandatory, args);
    }
    // Example with iMin 1 and iMax 3: occurrence 1 goes on, occurrence 2 stops here unless
    // fCheckWhenEmpty is set, and occurrence 4 always stops. Occurrences that pass only because of
    // fCheckWhenEmpty are stopped again at the second iMin test, after their attributes and
    // children have been checked.
    if ((iOccurrence > iMin && fCheckWhenEmpty == false) || iOccurrence > iMax)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMandatory, "Field is not mandatory");
      LOGGER.exiting(CLS, MTHcheckMandatory);
      return;
    }  
    // An alias, not a copy: errors go straight into the caller's list.
    List<ValidationError> outboundMessages = messages; 
    // Snapshot of the list size; any later growth shows that attributes or children produced
    // errors for this occurrence.
    int                   iValidationError = messages.size();
    
    StringBuilder reference   = new StringBuilder(parentReference);
    StringBuilder fullPath = new StringBuilder(parentDisplayPath);
    // Reference and display path get the same relative-reference and occurrence suffix, so the
    // reported path mirrors the reference form.
    reference.append("/" + getRelativeReference(api, parentReference) + "[" + Integer.toString(iOccurrence) + "]");
    fullPath.append("/" + getRelativeReference(api, parentReference) + "[" + Integer.toString(iOccurrence) + "]");
    
    Hashtable<String, PassedVariable> passedVariables = parentVariables;
    
    // A non-empty type starts a new table holding only "mt", so the parent's variables are not
    // visible to the attribute and child checks below.
    if (type.length() > 0)
    {
      passedVariables = new Hashtable<String, PassedVariable>();
      passedVariables.put("mt", new PassedVariable(reference.toString(), name));      
    }
    for (int i = 0; i < attributes.size(); i++)
    {
      Attribute attribute = attributes.get(i);
      // The false argument marks this as the mandatory pass; checkMessage passes true for the same
      // attributes.
      attribute.checkAttribute(api, outboundMessages, false, passedVariables, reference.toString(), fullPath.toString());
    }
  
    if (fUseComponentError)
    {
      List<MsgDef>          defs = getChildDefinitions(api, reference.toString());
      List<ValidationError> tempMessages = new ArrayList<ValidationError>(); 
      for (int i = 0; i < defs.size(); i++)
      {
        MsgDef def = defs.get(i);
        // Dry run with fReportIfMissing false. Field children then suppress their own
        // must-be-present error, so tempMessages fills only with errors raised deeper, such as
        // attribute or nested component errors. Each child is checked at occurrence 1.
        def.checkMandatory(api, tempMessages, defs, reference.toString(), fullPath.toString(), 1, passedVariables, false);
      }        
      if (tempMessages.size() > 0)
      {
        // Only when the dry run found something are the children run again with reporting on, into
        // the real list, so their own missing errors appear as well.
        for (int i = 0; i < defs.size(); i++)
        {
          MsgDef def = defs.get(i);
          def.checkMandatory(api, outboundMessages, defs, reference.toString(), fullPath.toString(), 1, passedVariables, true);
        }
      }
      // A child error stands in for this field's own error; the field itself is not reported.
      if (outboundMessages.size() > iValidationError)
      {
        LOGGER.logp(Level.FINEST, CLS, MTHcheckMandatory, "error message generated by child");
        LOGGER.exiting(CLS, MTHcheckMandatory);
        return;
      }
    }
  
    // Second iMin test. It is passed above iMin only when fCheckWhenEmpty let the occurrence
    // through, and such occurrences are never reported as missing.
    if (iOccurrence > iMin)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMandatory, "Field is not mandatory");
      LOGGER.exiting(CLS, MTHcheckMandatory);
      return;
    }
    
    // Errors from the attribute checks also suppress the field's own error.
    if (outboundMessages.size() > iValidationError)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMandatory, "error message generated by child");
      LOGGER.exiting(CLS, MTHcheckMandatory);
      return;
    }
  
    // Callers such as the dry run above pass false so that the parent decides what to report.
    if (fReportIfMissing == false)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMandatory, "error message not generated, leave to parent");
      LOGGER.exiting(CLS, MTHcheckMandatory);
      return;
    }
    LOGGER.logp(Level.FINEST, CLS, MTHcheckMandatory, "error message generated");
    Object[] args1 = { fullPath.toString() };
    // The error carries the display path as its argument and the reference as its location.
    outboundMessages.add(new ValidationError(ValidationMessages.ERROR_MUST_BE_PRESENT_1, args1, reference.toString()));
    LOGGER.exiting(CLS, MTHcheckMandatory);
  }

  /**
   * Validates the whole message in api's DOM against this root definition and collects
   * ValidationErrors in messages. Recursion starts with an empty reference and display path, empty
   * variable and result tables, occurrence 1 and both validation kinds switched on.
   */
  public void checkMessage
  (
    MessageEditingAndValidationApi  api,
    List<ValidationError>           messages,
    Field                           messageRootDef
  )
  throws LocException
  {
    MessageEditingAndValidationUserExits userExits     = MessageEditingAndValidationUserExits.getUserExits(api, packageName);

    try
    {          
      checkMessage(api, userExits, messages, "", "", new Hashtable<String, PassedVariable>(), new Hashtable<String, Result>(), 1, new ArrayList(), true, true, messageRootDef);
      // The DOM cursor is reset to the empty reference both on success and before rethrowing, so
      // it is not left inside the message.
      api.getDom().setPosition("", null);
    }      
    catch (LocException e)
    {
      api.getDom().setPosition("", null);
      // The rethrown LocException is a new object carrying the same message constant and
      // arguments.
      throw new LocException(e.getMessageConst(), e.getArguments());
    }
  }
  
  /**
   * Validates occurrence iOccurrence of this definition under parentReference and recurses into
   * the children. nameHistory is shared by the siblings of one parent and numbers repeated names
   * in display paths. Variable and result tables are cloned before they are extended, so additions
   * stay in this subtree. messageRootDef is passed unchanged to every DOM call.
   */
  protected void checkMessage
  (
    MessageEditingAndValidationApi     api,
    MessageEditingAndValidationUserExits userExits,            
    List<ValidationError>              messages,   
    String                             parentReference,
    String                             parentDisplayPath,
    Hashtable<String, PassedVariable>  parentVariables,
    Hashtable<String, Result>          parentResults,
    int                                iOccurrence,
    List<String>                       nameHistory,
    boolean                            fParentMandatoryValidations,
    boolean                            fParentCrossFieldValidations,
    Field                              messageRootDef
  ) 
  throws LocException
  {
    MessageEditingAndValidationDom dom                   = api.getDom();

    boolean                        fMandatoryValidations  = fParentMandatoryValidations;
    // Only TURN_ON and TURN_OFF change the flag used at this level; the child-only constants are
    // applied further down.
    switch (iTurnChildMandatoryValidations)
    {
      case TURN_ON:
        fMandatoryValidations = true;
        break;
      case TURN_OFF:
        fMandatoryValidations = false;
        break;
      default:
        break;
    }

    boolean fCrossFieldValidations = fParentCrossFieldValidations;
    switch (iTurnChildCrossFieldValidations)
    {
      case TURN_ON:
        fCrossFieldValidations = true;
        break;
      case TURN_OFF:
        fCrossFieldValidations = false;
        break;
      default:
        break;
    }
    
    // Example: parent reference R, relative reference X and occurrence 2 give R/X[2]; this string
    // both positions the DOM and locates errors.
    String            reference     = parentReference + "/" + getRelativeReference(api, parentReference) + '[' + iOccurrence + ']';
    StringBuilder     displayPath   = new StringBuilder(parentDisplayPath);
    // The returned handle is kept so the position can be restored after each child call moves the
    // cursor.
    Object            domNodeHandle = dom.setPosition(reference, api.getNamespaces());
    // All children of one parent receive the same list (nameHistoryEmpty), so it records the names
    // of siblings already visited. For Field siblings a, b, a the display paths end /a, /b and
    // /a[2].
    nameHistory.add(name);
    int               nameCount     = 0;
    for (int i = 0; i < nameHistory.size(); i++)
    {
      if (name.equals(nameHistory.get(i)))
      {
        nameCount++;
      }  
    }
    displayPath.append("/" + Reference.convertNamespacedNameToPrefixedName(name, api.getNamespaces()));
    if (nameCount > 1)
    {
      displayPath.append("[" + nameCount + ']');
    }
    
    List<ValidationError> outboundMessages = messages;

    ArrayList             nameHistoryEmpty = new ArrayList();
    
    Hashtable<String, PassedVariable> passedVariables = parentVariables;    
    if (variables.size() > 0 || type.length() > 0)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before get variables");
      // Hashtable.clone copies the table but not the PassedVariable values, and entries added here
      // are not seen by the parent or later siblings. Without its own variables or a type, this
      // level passes the parent's table on unchanged.
      passedVariables =  (Hashtable<String, PassedVariable>) parentVariables.clone();
      variables.getPassedVariables(passedVariables, api, userExits, reference);
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after get variables");
    }                                      
    
    if (type.length() > 0)
    {
      passedVariables.put("mt", new PassedVariable(reference, name));
    }
            
    
    // Every attribute node on the element is compared with the defined attribute names; unknown
    // ones are reported unless they are namespace or xsi attributes.
    List<String> namesOfNodes = dom.getNamesOfAttributeNodes(api, reference, messageRootDef);
    for (int i = 0; i < namesOfNodes.size(); i++)
    {
      // This local shadows the name field; inside the loop it holds the attribute node's name.
      String name = namesOfNodes.get(i);
      
      boolean fIsSchemaAttribute = false;
      for (int iAtt = 0; iAtt < attributes.size() && fIsSchemaAttribute == false; iAtt++)
      {
        if (name.equals(attributes.get(iAtt).getName()))
        {
          fIsSchemaAttribute = true;
        }
      }
      if (fIsSchemaAttribute == false)
      {
        // namespace declarations and schema instance attributes are always allowed
        if (name.equals("xmlns") == false && (name.length() <= 6 || name.substring(0, 6).equals("xmlns:") == false)
        &&  (name.length() <= 4 || name.substring(0, 4).equals("xsi:") == false))
        {
          Object[] args = { displayPath.toString(), name };
          outboundMessages.add(new ValidationError(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_ATTRIBUTE_2, args, reference));
        }  
      }
    }    
    
    for (int i = 0; i < attributes.size(); i++)
    {
      Attribute attribute = attributes.get(i);
      // The defined attributes are then checked themselves, with true marking the validation pass.
      attribute.checkAttribute(api, messages, true, passedVariables, reference, displayPath.toString());
    }
    
    Hashtable<String, Result>  results = parentResults;    
    // Results are cloned only when this level adds conditions; cross-field validations here and in
    // the children see the inherited results plus these.
    if (conditions.size() > 0)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before build conditions");
      results   =  (Hashtable<String, Result>) parentResults.clone();
      
      conditions.getResults(results, api, userExits, reference, displayPath.toString(), passedVariables, "", 0);
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after build conditions");
    }                                              
    // Cross-field checks take the results built above, so conditions must be evaluated first. The
    // bulk user exit runs only inside this branch, so turning cross-field validation off also
    // skips it.
    if (fCrossFieldValidations)
    {
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before cross field checks");
      crossFieldValidations.checkMessage(api, userExits, messages, reference, displayPath.toString(), passedVariables, results);
      
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "before bulk cross field checks");
      if (iBulkCrossFieldValidationsNumber != 0)
      {
         userExits.checkBulkCrossFieldValidations(iBulkCrossFieldValidationsNumber, bulkCrossFieldValidationsControlData, reference, outboundMessages);
      }
      LOGGER.logp(Level.FINEST, CLS, MTHcheckMessage, "after cross field checks");
    }
    
    // Child-only overrides: TURN_CHILD_OFF and TURN_CHILD_ON replace what children inherit, while
    // TURN_ON or TURN_OFF already took effect through fMandatoryValidations.
    boolean fMandatoryValidationsForChildren  = fMandatoryValidations;
    switch (iTurnChildMandatoryValidations)
    {
      case TURN_CHILD_OFF:
        fMandatoryValidationsForChildren = false;
        break;
      case TURN_CHILD_ON:
        fMandatoryValidationsForChildren = true;
        break;
      default:
        break;
    }

    boolean fCrossFieldValidationsForChildren  = fCrossFieldValidations;
    switch (iTurnChildCrossFieldValidations)
    {
      case TURN_CHILD_OFF:
        fCrossFieldValidationsForChildren = false;
        break;
      case TURN_CHILD_ON:
        fCrossFieldValidationsForChildren = true;
        break;
      default:
        break;
    }
    
    // children are the definitions and childNames the DOM node names under reference; iChild walks
    // childNames, and iDef counts occurrences of the definition being matched.
    List<MsgDef> children    = getChildDefinitions(api, reference);
    List<String> childNames = getNamesOfChildNodes(api, reference, dom, messageRootDef);
    
    int iChild        = 0;
    int iDef          = 0;        
    
    // A choice with a single alternative is validated by the sequence branch instead.
    if (fContentTypeChoice && children.size() > 1)    
    {
      // choice: the first node matching one of the definitions selects it
      int    selectedDef   = -1;      
      // Choice occurrences start at 1.
      iDef++;
      
      // Nodes that match no alternative are reported and skipped until one matches or none remain;
      // in the second case every node has already been reported.
      while ((iChild < childNames.size()) && selectedDef == -1)
      {
        String domNodeName = childNames.get(iChild);
        for (int i = 0; i < children.size() && selectedDef == -1; i++)
        {
          MsgDef def = children.get(i);
          if (def.isDefinitionForNode(domNodeName, api, reference, iDef))
          {
            selectedDef = i;
          }
        }
        if (selectedDef == -1)
        {
          Object args[] = { displayPath.toString(), Reference.convertNamespacedNameToPrefixedName(domNodeName, api.getNamespaces()) };
          outboundMessages.add(new ValidationError(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, args, reference));
          iChild++; 
        }
      }  
      // No node selected an alternative, so an error is raised only if some Field alternative has
      // a minimum above zero.
      if (selectedDef == -1)
      {
        boolean fChild = false;
        for (int i = 0; i < children.size() && fChild == false; i++)
        {
          MsgDef def   = children.get(i);
          if (def instanceof Field)
          {
            if (((Field) def).getMin() > 0)
            {
              fChild = true;
            }
          }
        }
        if (fChild)
        {
          Object args[] = { displayPath.toString() };
          outboundMessages.add(new ValidationError(ValidationMessages.ERROR_MANDATORY_COMPONENT_MISSING_1, args, reference));
        }
      }
      else
      {
        // The selected alternative must be a Field, since it is cast here.
        Field def = (Field) children.get(selectedDef);
        while (selectedDef != -1)
        {    
          def.checkMessage(api, userExits, messages, reference, displayPath.toString(), passedVariables, results,
          iDef, nameHistoryEmpty, fMandatoryValidationsForChildren, fCrossFieldValidationsForChildren, messageRootDef);

          // Restores the cursor to this element with the saved handle, because the child call
          // moved it.
          dom.setPosition(reference, domNodeHandle); 
          iChild++;
          iDef++;
          // Matching continues while the next node still fits at the next occurrence, and
          // isDefinitionForNode fails once iDef passes the maximum. Example with max 2 and nodes
          // x, x, x: x[1] and x[2] are checked, and the third x falls to the loop below with iDef
          // 3.
          if (iChild != childNames.size() && 
               def.isDefinitionForNode(childNames.get(iChild), api, reference, iDef))
          {
            continue;
          }
          // further occurrences of the selected definition beyond its maximum
          while (iChild < childNames.size() && def.name.equals(childNames.get(iChild)))
          {
            // For each extra node with the same name, a single-occurrence alternative reports it
            // as unexpected; otherwise it gets a greater-than-max error with its occurrence
            // number, such as the third x in the example above.
            String nodeNameAsPrefixed = childNames.get(iChild);
            nodeNameAsPrefixed = Reference.convertNamespacedNameToPrefixedName(nodeNameAsPrefixed, api.getNamespaces());
            if (def.getMax() == 1)
            {
              Object args[] = { displayPath.toString(), nodeNameAsPrefixed };
              outboundMessages.add(new ValidationError(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, args, reference));
            }
            else
            {
              Object[] maxErrorArgs = { reference + "/" + nodeNameAsPrefixed, Integer.toString(iDef), Integer.toString(def.getMax()) };
              outboundMessages.add(new ValidationError(ValidationMessages.ERROR_OCCURRENCE_GREATER_THAN_MAX_3, maxErrorArgs, reference + '/' + nodeNameAsPrefixed + '[' + Integer.toString(iDef) + ']'));
            }
            iChild++;
            iDef++;
          }     
          // Ends the choice; remaining nodes with other names are reported by the trailing loop.
          selectedDef = -1;
        }
      }  
    }
    else
    {
      // sequence: iCurrentDef is the index of the definition, iDef its current occurrence
      int iCurrentDef = 0;
      // With at least one definition this loop never ends through its condition: iCurrentDef grows
      // only in the mandatory loop below, which returns when it reaches the end.
      while (iCurrentDef < children.size())
      {  
        // Counts another occurrence of the current definition; the mandatory loop resets it to 1
        // whenever it moves on.
        iDef++;
        MsgDef def        = children.get(iCurrentDef);
          
        int    selectedChild = -1;    
        String nodeName      = null;
        while (iChild < childNames.size() && selectedChild == -1)
        {
          nodeName = childNames.get(iChild);
          
          // The current definition is tried at its next occurrence and later definitions at
          // occurrence 1, so a node may match a definition further ahead.
          int iDefTemp = iDef;
          for (int i = iCurrentDef; i < children.size() && selectedChild == -1; i++)
          {
            MsgDef defTemp = children.get(i);
            
            if (defTemp instanceof Any)
            {
              // An Any definition takes the node if its maximum allows, except for #text nodes in
              // mixed content.
              if ((fMixedContent == false || nodeName.equals("#text") == false) && iDefTemp <= defTemp.getMax())
              {
                // When the Any is the last definition it accepts the node whatever its namespace;
                // an earlier Any must accept the node's namespace.
                if (i + 1 == children.size())
                {
                  selectedChild = i;
                }
                else
                {
                  Any    any       = (Any) defTemp;
                  String namespace    = "";
                  // The namespace is the text from index 1 up to the last double quote. For a node
                  // name "N"local, with quotes around N, it is N; a name without a double quote
                  // gives an empty namespace.
                  int    iDoubleQuotePosition = nodeName.lastIndexOf("\"");
                  if (iDoubleQuotePosition != -1)
                  {
                    namespace = nodeName.substring(1, iDoubleQuotePosition);
                  }
                  if (any.isValidNamespace(namespace))
                  {
                    selectedChild = i;
                  }
                }  
              }  
            }
            else
            {
              if (defTemp.isDefinitionForNode(nodeName, api, reference, iDefTemp))
              {
                selectedChild = i;
              }  
            }  
            // Only the first definition tried uses iDef; every later one is tried at occurrence 1.
            iDefTemp = 1;
          } 
          if (selectedChild == -1)
          {
            // The node matched nothing, so the error reported depends on the current definition.
            List<MsgDef> grandChildren = def.getChildDefinitions(api, reference);
            // A repeatable Field without panels whose only child definition is Data is treated as
            // a group of lines. Exceeding its maximum gives one lines error with the min and max,
            // and the run of same-named nodes is skipped. Example with max 3 and nodes l, l, l, l,
            // l: three are validated, then one error covers the fourth and fifth.
            if (def instanceof Field && ((Field) def).panels.size() == 0 && def.getMax() > 1 && nodeName.equals(def.getNameSpacedName())
                && grandChildren.size() == 1 && grandChildren.get(0) instanceof Data)
            {
              String currentPath  = reference + "/" + Reference.convertNamespacedNameToPrefixedName(nodeName, api.getNamespaces());
              Object lineCount[] = { currentPath, Integer.toString(((Field) def).getMin()), Integer.toString(def.getMax()) };
              outboundMessages.add(new ValidationError(ValidationMessages.ERROR_NUMBER_OF_LINES_3, lineCount, currentPath));    
              int iTemp = iChild + 1;
              while (iTemp < childNames.size() && childNames.get(iTemp).equals(nodeName))
              {
                iChild++;
                iTemp++;
              }  
            }
            else if (fMixedContent == false || nodeName.equals("#text") == false)
            {
              // Outside mixed-content #text, an extra occurrence of a repeatable Field gets a
              // greater-than-max error, and iDef is raised so that a further extra node reports
              // the next number. Any other node is an unexpected child.
              String prefixedNodeName = Reference.convertNamespacedNameToPrefixedName(nodeName, api.getNamespaces());
              if (def instanceof Field && def.getMax() > 1 && nodeName.equals(def.getNameSpacedName()))
              {
                Object[] maxErrorArgs = { reference + "/" + prefixedNodeName, Integer.toString(iDef), Integer.toString(def.getMax()) };
                outboundMessages.add(new ValidationError(ValidationMessages.ERROR_OCCURRENCE_GREATER_THAN_MAX_3, maxErrorArgs, reference + '/' + prefixedNodeName + '[' + Integer.toString(iDef) + ']'));
                iDef++;
              }
              else
              {                  
                Object args[] = { displayPath.toString(), prefixedNodeName };
                outboundMessages.add(new ValidationError(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, args, reference));
              }  
            }  
            // The unmatched node is consumed in every branch, including an ignored #text node.
            iChild++;
          }             
        }
        // definitions skipped before the matching one (or all remaining ones) get a mandatory check
        while ((selectedChild != -1 && iCurrentDef < selectedChild) || (selectedChild == -1 && iCurrentDef < children.size()))
        {
          // Skipped definitions are checked only when mandatory validation is on at this level.
          // The current definition is checked at the occurrence reached, so one that already
          // matched up to its minimum passes without error.
          if (fMandatoryValidations)
          {
            def.checkMandatory(api, messages, children, reference, displayPath.toString(), iDef, passedVariables, true);
          }  
          iCurrentDef++;
          if (iCurrentDef == children.size())
          {
            // Reached only when no node matched, which means every node has been consumed, so the
            // trailing loop would have nothing to report.
            return;
          }  
          def  = children.get(iCurrentDef);
          // The next definition starts at occurrence 1; if it is the selected one, it is validated
          // at that occurrence.
          iDef = 1;
        }
        // nodeName still holds the node just matched, and it is passed on to Any.checkMessage.
        if (def instanceof Any)
        {
          ((Any) def).checkMessage(api, userExits, messages, reference, displayPath.toString(), passedVariables, results,
                                   iDef, nameHistoryEmpty, fMandatoryValidationsForChildren, fCrossFieldValidationsForChildren, messageRootDef, nodeName);

          dom.setPosition(reference, domNodeHandle); 
          iChild++;
        }
        else
        {
          // Each Field child is validated with the child-level flags, the results of this level
          // and the shared sibling name list.
          if (def instanceof Field)
          {
            ((Field) def).checkMessage(api, userExits, messages, reference, displayPath.toString(), passedVariables, results,
                                      iDef, nameHistoryEmpty, fMandatoryValidationsForChildren, fCrossFieldValidationsForChildren, messageRootDef);

            dom.setPosition(reference, domNodeHandle); 
            iChild++;
          }
          else
          {
            // A Data definition validates the element's own text node, read from reference/#text,
            // rather than the node at iChild; an error is added only when checkData returns one.
            String currentPath = reference + "/#text";
            String data        = dom.read(api, currentPath, messageRootDef);
             
            ValidationError message = ((Data) def).checkData(api, data, currentPath, displayPath.toString(), passedVariables);
            if (message != null)
            {
              outboundMessages.add(message);
            }                                  
            iChild++;
          }  
        }   
      }
    }
    // Reached from the choice branch or when there are no child definitions; every node not
    // consumed is reported as an unexpected child.
    for (int i = iChild; i < childNames.size();i++)
    {
      Object args[] = { displayPath.toString(), Reference.convertNamespacedNameToPrefixedName(childNames.get(i), api.getNamespaces()) };
      outboundMessages.add(new ValidationError(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, args, reference));
    }
  }
  
  /**
   * Returns a shallow copy made by the copy constructor; super.clone is not used, and the lists
   * are shared.
   */
  public Object clone()
  {
    return new Field(this);
  }
  
  /**
   * Notifies the content-change user exit of this field's package when iContentChangeExitNumber is
   * positive; otherwise it does nothing.
   */
  public void contentChange
  (
      MessageEditingAndValidationApi api, 
      String                         field, 
      String                         fieldDisplayPath, 
      int                            iNumberOfSiblings, 
      int                            iCurrentSiblingPosition, 
      boolean                        fOccurrenceRemoved
  )
  throws LocException
  {
    if (iContentChangeExitNumber > 0)
    {      
      MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
      userExits.contentChange(iContentChangeExitNumber, contentChangeExitControlData, field, fieldDisplayPath, iNumberOfSiblings, iCurrentSiblingPosition, fOccurrenceRemoved);      
    }
  }
  
  public List<Attribute> getAttributes()
  {
    return attributes;
  }
  
  private List<String> getNamesOfChildNodes(MessageEditingAndValidationApi api, String reference, MessageEditingAndValidationDom dom, Field messageRootDef) throws LocException
  {
    return dom.getNamesOfChildNodes(api, reference, messageRootDef);
  }

  /**
   * Convenience form that passes no display path and occurrence 0 to the user exit.
   */
  public List<MsgDef> getChildDefinitions(MessageEditingAndValidationApi api, String field)
  throws LocException
  {
     return getChildDefinitions(api, field, null, 0);
  }
  
  /**
   * Resolves the definitions for the children of the node at field. With a positive embedded
   * message number, the user exit picks a definition key; it is given the operation string saved
   * on api under ComIbmDni:operationOnReference, or an empty string if none is saved.
   */
  @Override
  public List<MsgDef> getChildDefinitions(MessageEditingAndValidationApi api, String field, String displayPath, int iOccurrence)
  throws LocException
  {
    if (iImbeddedMessageNumber > 0)
    {
      MessageEditingAndValidationUserExits userExits        = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
      Object                               operationObject = api.getSavedObject("ComIbmDni:operationOnReference");
      String                               operation       = "";
      if (operationObject != null)
      {
        operation = (String) operationObject;                
      }
      String messageDefinitionKey = userExits.identifyImbeddedMessageName(iImbeddedMessageNumber, 
                                                                          imbeddedMessageControlData,
                                                                          field, 
                                                                          displayPath,
                                                                          iOccurrence,
                                                                          operation);
      
      // With no key and non-empty static contents, the static contents are returned. No key and no
      // contents, or a key whose object is missing, gives an empty list.
      if (messageDefinitionKey == null && contents.size() > 0)
      {
        return contents;
      }  
      
      // This local shadows the contents field; the returned list is new and holds at most the one
      // embedded Field.
      List<MsgDef> contents = new ArrayList<MsgDef>();
      if (messageDefinitionKey != null)
      {
        // The object stored under the key must be a Field, since it is cast.
        Field imbeddedField = (Field) api.getObject(messageDefinitionKey);
        if (imbeddedField != null)
        {
          contents.add(imbeddedField);
        }  
      }  
      return contents;
    }
    return contents;
  }
  
  /**
   * Delegates to the user exit of this field's package, passing the reference and this field's
   * namespaced name.
   */
  public int getPositionOfDefaultDisplay(MessageEditingAndValidationApi api, String reference)
  throws LocException
  {
    MessageEditingAndValidationUserExits userExits = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
    return userExits.getPositionOfDefaultDisplay(reference, name);
  }
  
  public List<MsgDef> getContents()
  {
    return contents;
  }

  public int getMax()
  {
    return iMax;
  }

  public int getMin()
  {
    return iMin;
  }
  
  /**
   * Returns the text from index 1 up to two characters before the last colon; for a name "N":x,
   * with quotes around N, it returns N. A name without a colon at index 2 or later makes substring
   * throw.
   */
  public String getNameSpace()
  {
    int iColon = name.lastIndexOf(':');
    return name.substring(1,iColon -1);
  }

  public String getNameSpacedName()
  {
    return name;
  }
  
  public String getPrefixedName(Namespaces namespaces)
  throws LocException
  {
    return Reference.convertNamespacedNameToPrefixedName(name, namespaces);
  }
  
  public Namespaces getNamespaces()
  {
    return namespaces;
  }
  
  /**
   * Returns the stored key with "T" in front; setNlsToolTipKey stores it without that prefix.
   */
  public String getNlsToolTipKey()
  {
    return "T" + nlsToolTipKey;
  }
  
  public String getPackageName()
  {
    return packageName;
  }
  
  /**
   * Returns the first panel, in list order, whose conditions hold for reference; returns null when
   * there are no panels or none qualifies.
   */
  public Panel getPanel(MessageEditingAndValidationApi api, String reference)
  throws LocException
  {
    if (panels.size() == 0)
    {
      return null;
    }  
    for (int i = 0; i < panels.size(); i++)
    {
      Panel                 panel = panels.get(i);
      MessageEditingAndValidationUserExits     userExits            = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
      
      if (panel.arePanelConditionsMet(api, userExits, reference)) return panel;
    }
    return null;
  }
  
  public List<Panel> getPanels()
  {
    return panels;
  }

  /**
   * Returns null for an unknown index; a null index makes Hashtable throw NullPointerException.
   */
  public Object getParserDefinition(String index)
  {
    return parserData.get(index);
  }

  public List<Selector> getSelectors()
  {
    return selectors;
  }
  
  /**
   * Returns the title key unconditionally, unlike getTitleKey, which hides it when the title is
   * used only as the message title.
   */
  public LiteralKey getMessageTitleKey()
  {
    return titleKey;
  }

  public int getSiblingPosition()
  {
    return iSiblingPosition;
  }
  
  public LiteralKey getTitleKey()
  throws LocException
  {
    if (fTitleOnlyUsedAsTheMessageTitle)
    {
      return null;
    }  
    return titleKey;
  }
  
  public String getType()
  {
    return type;
  }
  
  /**
   * Compares exactly, with case, against each defined attribute's name and returns true on the
   * first match.
   */
  public boolean isAttributeDefined(String name)
  {
    for (int i = 0; i < attributes.size(); i++)
    {
      if (attributes.get(i).name.equals(name))
      {
        return true;
      }  
    }  
    return false;
  }

  public boolean isBorder()
  {
    return fBorder;
  }
  public boolean isCollapsable()
  {
    return fCollapsable;
  }
  
  /**
   * Returns true when there are no display conditions. Otherwise variables and results are built
   * in fresh tables and the display expression decides. The reference used has no occurrence
   * suffix and is also passed as the display path, and messages from evaluate are discarded.
   */
  public boolean isConditionalDisplayConditionsMet
  (
    MessageEditingAndValidationApi     api,
    String                             reference
  )
  throws LocException
  {
    if (conditionsForConditionalDisplay.size() == 0)
    {
      return true;
    }
    MessageEditingAndValidationUserExits userExits   = MessageEditingAndValidationUserExits.getUserExits(api, packageName);
    String                   referenceToDef = reference + "/" + getRelativeReference(api, reference);
   
    Hashtable<String, PassedVariable>  passedVariables = new Hashtable<String, PassedVariable>();
    if (variablesForConditionalDisplay != null)
    {
      variablesForConditionalDisplay.getPassedVariables(passedVariables, api, userExits, referenceToDef);
    }                                              
    Hashtable<String, Result>  results = new Hashtable<String, Result>();
    
    conditionsForConditionalDisplay.getResults(results, api, userExits, referenceToDef, referenceToDef, passedVariables, "", 0);

    ArrayList messages = new ArrayList();
    return (expressionForConditionalDisplay.evaluate(results, messages));    
  }
  public boolean isContentsOnNewLine()
  {
    return fContentsOnNewLine;
  }
  
  public boolean isContentTypeChoice()
  {
    return fContentTypeChoice;
  }
  
  /**
   * Matches a DOM node name to this definition at an occurrence, checking the maximum first: with
   * iMax 2, occurrence 3 is rejected even for an exact name. Otherwise the node name must equal
   * this field's namespaced name, either directly or after an any:: prefix.
   */
  @Override
  public boolean isDefinitionForNode(String nodeName, MessageEditingAndValidationApi api, String parentReference, int iOccurrence) throws LocException
  {
    if (iOccurrence > iMax)
    {
      return false;
    }  
    if (nodeName.length() > 5 && nodeName.substring(0,5).equals("any::") && nodeName.substring(5, nodeName.length()).equals(name))
    {
      return true;
    }
    if (name.equals(nodeName))
    {
      return true;
    }  
    return false;
  }
  
  public boolean isDefinitionDefinedWithPanels()
  {
    if (panels.size() > 0)
    {
      return true;
    }  
    return false;
  }

  public boolean isNode()
  {
    return true;
  }
  
  public boolean isOccurrenceOnNewLine()
  {
    return fOccurrenceOnNewLine;
  }
  
  public boolean isOccurrenceRenderedBeforeTitle()
  {
    return fOccurrenceRenderedBeforeTitle;
  }
  
  public boolean isSelectorOnNewLine()
  {
    return fSelectorOnNewLine;
  }
  
  public boolean isRenderOfPanelAndChildrenRequired()
  {
    return fRenderPanelAndChildren;
  }
  
  public boolean isTitleOnlyUsedAsTheMessageTitle()
  {
    return fTitleOnlyUsedAsTheMessageTitle;
  }

  public boolean isTitleOnNewLine()
  {
    return fTitleOnNewLine;
  }

  /**
   * Counts the existing occurrences under reference with the unindexed prefixed name and caps the
   * count at iMax; five nodes with iMax 3 give 3.
   */
  public int numberOf(MessageEditingAndValidationApi api, String reference)
  throws LocException
  {
    String path = buildReference(api, 0);
    int iCount  = api.numberOf(path, reference);
    if (iCount > iMax)
    {
      return iMax;
    }
    return iCount;    
  }
  
  public void setBorder(boolean fValue)
  {
    fBorder = fValue;
  }

  /**
   * Affects checkMandatory only.
   */
  public void setCheckWhenEmpty(boolean fValue)
  {
    fCheckWhenEmpty = fValue;
  }
  
  public void setCollapsable(boolean fValue)
  {
    fCollapsable = fValue;
  }

  /**
   * checkMessage calls size() on these conditions without a null test.
   */
  public void setConditions(Conditions conditions)
  {
    this.conditions = conditions;
  }

  /**
   * When these are non-empty, an expression must also be set, because
   * isConditionalDisplayConditionsMet evaluates it.
   */
  public void setConditionsForConditionalDisplay(Conditions conditions)
  {
    conditionsForConditionalDisplay = conditions; 
  }
  
  public void setCrossFieldValidations(CrossFieldValidations crossFieldValidations)
  {
    this.crossFieldValidations = crossFieldValidations;
  }
  
  /**
   * Replaces the static child definitions; the embedded-message lookup in getChildDefinitions may
   * still override them.
   */
  public void setContents(List<MsgDef> defs)
  {
    contents = defs;  
  }
  
  public void setContentsOnNewLine(boolean fContentsOnNewLine)
  {
    this.fContentsOnNewLine = fContentsOnNewLine;
  }

  public void setExpressionForConditionalDisplay(Expression expressionForConditionalDisplay)
  {
    this.expressionForConditionalDisplay = expressionForConditionalDisplay;
  }
  
  public void setImbeddedMessageNumber(int iImbeddedMessageNumber)
  {
    this.iImbeddedMessageNumber = iImbeddedMessageNumber;
  }
  
  public void setImbeddedMessageControlData(String imbeddedMessageControlData)
  {
    this.imbeddedMessageControlData = imbeddedMessageControlData;
  }

  /**
   * Read by checkMandatory, isDefinitionForNode and numberOf, and through getMax by parents
   * matching nodes to this definition.
   */
  public void setMax(int iMax)
  {
    this.iMax = iMax;
  }

  public void setMin(int min)
  {
    this.iMin = min;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setSelectors(List<Selector> selectors)
  {
    this.selectors = selectors;
  }
  
  public void setOccurrenceOnNewLine(boolean fOccurrenceOnNewLine)
  {
    this.fOccurrenceOnNewLine = fOccurrenceOnNewLine;
  }
  
  public void setOccurrenceRenderedBeforeTitle(boolean fOccurrenceRenderedBeforeTitle)
  {
    this.fOccurrenceRenderedBeforeTitle = fOccurrenceRenderedBeforeTitle;
  }

  /**
   * getPanel, isDefinitionDefinedWithPanels and a parent's lines check in checkMessage call size()
   * on this list.
   */
  public void setPanels(List<Panel> panels)
  {
    this.panels = panels;
  }
  
  public void setParserData(Hashtable<String, Object> parserData)
  {
    this.parserData = parserData;
  }

  public void setRenderPanelAndChildren(boolean fRenderPanelAndChildren)
  {
    this.fRenderPanelAndChildren = fRenderPanelAndChildren;
  }
  
  public void setSiblingPosition(int iSiblingPosition)
  {
    this.iSiblingPosition = iSiblingPosition;
  }
  
  /**
   * Accepts the LEAVE_UNCHANGED to TURN_CHILD_OFF constants; any other value acts as
   * LEAVE_UNCHANGED.
   */
  public void setTurnChildMandatoryValidations(int iValue)
  {
    this.iTurnChildMandatoryValidations = iValue;  
  }
  
  /**
   * Takes the same constants as setTurnChildMandatoryValidations and applies them to cross-field
   * validation.
   */
  public void setTurnChildCrossFieldValidations(int iValue)
  {
    this.iTurnChildCrossFieldValidations = iValue;  
  }
  
  /**
   * An empty string turns off the "mt" variable; both check methods call length() on this value.
   */
  public void setType(String type)
  {
    this.type = type;  
  }
  
  public void setTitle(LiteralKey titleKey)
  {
    this.titleKey = titleKey;  
  }
  
  public void setNlsToolTipKey(String nlsToolTipKey)
  {
    this.nlsToolTipKey = nlsToolTipKey; 
  }
  
  public void setSelectorOnNewLine(boolean fSelectorOnNewLine)
  {
    this.fSelectorOnNewLine = fSelectorOnNewLine;
  }
  
  public void setTitleOnNewLine(boolean fTitleOnNewLine)
  {
    this.fTitleOnNewLine = fTitleOnNewLine;  
  }
  
  /**
   * When true, getTitleKey returns null while getMessageTitleKey still returns the key.
   */
  public void setTitleOnlyUsedAsTheMessageTitle(boolean fTitleOnlyUsedAsTheMessageTitle)
  {
    this.fTitleOnlyUsedAsTheMessageTitle = fTitleOnlyUsedAsTheMessageTitle;  
  }
  
  public void setVariables(Variables variables)
  {
    this.variables = variables;
  }
  
  /**
   * May be null, in which case isConditionalDisplayConditionsMet skips variable collection.
   */
  public void setVariablesForConditionalDisplay(Variables variables)
  {
    variablesForConditionalDisplay = variables; 
  }
}
