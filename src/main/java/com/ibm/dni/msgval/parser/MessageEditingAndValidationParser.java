/*
 * Walks an imported DOM tree against the message definitions and rejects elements or attributes
 * that are present but carry no data. The children of each node are matched in document order
 * against the parent's ordered child definitions. The walk moves to the next definition whenever
 * the current one does not claim the node, and fails when none is left. Only Field definitions are
 * inspected: a field without a panel must have child nodes, a field with a panel has each TextArea
 * location read through the api, and the walk recurses into fields that need their children
 * rendered or have no panel.
 */
package com.ibm.dni.msgval.parser;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.ParseException;
import com.ibm.dni.msgval.controls.ControlDef;
import com.ibm.dni.msgval.controls.Panel;
import com.ibm.dni.msgval.controls.TextArea;
import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.msgdefs.Any;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dnp.nlsutil.LocException;

import java.util.List;

import org.w3c.dom.Node;

/** Superclass for parsers that import and export messages.
 */

public abstract class MessageEditingAndValidationParser
{
   /**
    * Shared with subclasses. Every read, count, namespace lookup and definition query in the check
    * goes through it.
    */
   protected MessageEditingAndValidationApi api;

   public MessageEditingAndValidationParser(MessageEditingAndValidationApi api)
   {
      this.api = api;
   }

   /** Checks for any elements that are present in the message but carry no data
    * @param parentNode the dom node whose children are checked
    * @param parentDefintion the definition of the parent node
    * @param contextReference the reference to the parent node
    * @exception LocException
    */

   public void checkForElementsDroppedByEditor(Node parentNode,
                                               MsgDef parentDefintion,
                                               String contextReference) throws LocException
   {
      // Nodes and definitions advance together: childNode moves one sibling per pass, and
      // definitionIndex only moves forward. Definitions must therefore be listed in the order the
      // nodes appear.
      Node childNode = parentNode.getFirstChild();
      List<MsgDef> childDefinitions = parentDefintion.getChildDefinitions(api, contextReference);

      MsgDef childDefinition = null;
      // The 1-based repeat count of the current definition. It is incremented for each node and
      // reset to 1 when the next definition takes over.
      int myPosition = 0;
      int definitionIndex = 0;

      while (childNode != null)
      {
         childDefinition = childDefinitions.get(definitionIndex);

         String nameSpacedName = W3CDom.getFullNameForNode(childNode, api.getNamespaces());
         myPosition++;

         // An Any definition accepts any node and ends the search. Example: with definitions [A,
         // B] and nodes a, a, b, the two a nodes match A at positions 1 and 2. Then b fails A at
         // position 3 and matches B at position 1.
         while ((childDefinition instanceof Any == false) &&
               (childDefinition.isDefinitionForNode(nameSpacedName, api, contextReference, myPosition) == false))
         {
            myPosition = 1;
            definitionIndex++;

// Running past the last definition means no definition fits this node.
if (definitionIndex == childDefinitions.size()) {
Object [] parms = new Object[] {contextReference, nameSpacedName};
throw new LocException(ValidationMessages.ERROR_DOM_NODE_UNEXPECTED_CHILD_2, parms);
}

            childDefinition = childDefinitions.get(definitionIndex);
         }

         // only Field definitions are checked
         if (childDefinition instanceof Field)
         {
            Field fieldDefinition = (Field)childDefinition;
            // The position is passed to buildReference so that each repeated element gets its own
            // reference.
            String selfReference = contextReference + "/" + childDefinition.buildReference(api, myPosition); //$NON-NLS-1$
            Panel panel = fieldDefinition.getPanel(api, selfReference);

            if (panel == null)
            {
               // without a panel the element must have child content
               if (childNode.getFirstChild() == null)
               {
                  Object [] parms = new Object[] {selfReference};
                 throw new LocException(ValidationMessages.ERROR_ELEMENT_WITHOUT_DATA_1, parms);
               }
            }
            else
            {
               @SuppressWarnings("unchecked")
               List<ControlDef> controlDefs = panel.getContents();

               for (int i = 0; i < controlDefs.size(); i++)
               {
                  ControlDef controlDef = controlDefs.get(i);

                  if (controlDef instanceof TextArea)
                  {
                     TextArea editField = (TextArea)controlDef;
                     // The TextArea's prefixed name is relative to the field. Three forms are
                     // handled: attribute paths, paths containing the repeat marker "[]", and
                     // plain or empty element names.
                     String location = editField.getPrefixedName(api);

                     if (location.indexOf("attribute::") != -1) //$NON-NLS-1$
                     {
                        // attribute

                        location = selfReference + "/" + location; //$NON-NLS-1$
                        String value = api.read(location);

                        // An empty value alone is not an error. It is reported only when the
                        // attribute exists exactly once.
                        if (value == null || value.length() == 0)
                        {
                           if (api.numberOf(location, "") == 1)
                           {
                              // the attribute is present but has no value
                              Object [] parms = new Object[] {location};
                              throw new LocException(ValidationMessages.ERROR_ELEMENT_WITHOUT_DATA_1, parms);
                           }
                        }
                     }
                     else if (location.indexOf("[]") != -1) //$NON-NLS-1$
                     {
                        // dealing with repeating tags

                        location = selfReference + "/" + location; //test:test[1]/test:test1[]/test:test2 //$NON-NLS-1$

                        int repeatTokenIndex = location.indexOf("[]");

                        // Fills the marker with 1, e.g. "m:a[1]/m:b[]/m:c" becomes
                        // "m:a[1]/m:b[1]/m:c".
                        String firstInstanceReference = location.substring(0, repeatTokenIndex + 1) + "1"
                                                    + location.substring(repeatTokenIndex + 1, location.length());

                        String firstInstanceValue = api.read(firstInstanceReference);
                        //test:test[1]/test:test1[1]/test:test2

                        // no data in the first occurrence
                        if (firstInstanceValue == null || firstInstanceValue.length() == 0)
                        {
                           // Strips the last step to get the first repeating element, e.g.
                           // "m:a[1]/m:b[1]".
                           String containerReference = firstInstanceReference.substring(0, firstInstanceReference.lastIndexOf('/')); //test:test[1]/test:test1[1]
                           // Reports only when exactly one such container exists and no second
                           // instance is found. An empty first instance followed by further
                           // instances is accepted.
                           if (api.numberOf(containerReference, "") == 1)
                           {
                              String secondInstanceReference = location.substring(0, repeatTokenIndex + 1) + "2"
                                                         + location.substring(repeatTokenIndex + 1, location.length());
                              if (api.numberOf(secondInstanceReference, "") == 0)
                              {
                                 // this is leaf node with a single instance but no data, so report it
                                 Object [] parms = new Object[] {containerReference};
                                 throw new LocException(ValidationMessages.ERROR_ELEMENT_WITHOUT_DATA_1, parms);
                              }
                           }
                        }
                     }
                     else
                     {
                        // Kept before location is extended, so an empty name can be detected
                        // below.
                        String prefixedName = location;
                        location = selfReference + "/" + location;

                        // an empty name refers to the field element itself
                        if (prefixedName.length() == 0)
                        {
                           location = selfReference;
                        }

                        String value = api.read(location);

                        if (value == null || value.length() == 0)
                        {
                           // The element that should hold the value, one step up from location. It
                           // is reported only when it is present exactly once.
                           String containerReference = location.substring(0, location.lastIndexOf('/'));
                           if (api.numberOf(containerReference, "") == 1)
                           {
                              // this is leaf node with a single instance but no data, so report it
                              Object [] parms = new Object[] {containerReference};
                              throw new LocException(ValidationMessages.ERROR_ELEMENT_WITHOUT_DATA_1, parms);                              
                           }
                        }
                     }
                 }
               }
            }

            // process any child elements
            if (fieldDefinition.isRenderOfPanelAndChildrenRequired() || (panel == null))
            {
               // Recurses with this field as the parent and its reference as the context, so
               // nested fields are checked the same way.
               checkForElementsDroppedByEditor(childNode, childDefinition, selfReference);  
            }
         }

         // Matching continues with the current definition and position, which lets consecutive
         // nodes repeat one definition.
         childNode = childNode.getNextSibling();
      }
   }

   /**
    * Left to subclasses, which define the file format used to write and read messages.
    */
   public abstract String exportMessage(String targetFileName) throws LocException, ParseException;

   public abstract void importMessage(String sourceFileName, String parameters) throws LocException, ParseException;
}
