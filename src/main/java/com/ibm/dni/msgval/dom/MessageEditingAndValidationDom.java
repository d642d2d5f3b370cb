package com.ibm.dni.msgval.dom;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dnp.nlsutil.LocException;

import java.util.List;

/**
 * The data model that holds a message: the operations the API performs on it by reference.
 */
public interface MessageEditingAndValidationDom {

  /** Removes all contents of the message */
  public void clear() throws LocException;

  /** Erases the node identified by the reference */
  public void erase(MessageEditingAndValidationApi api, String nodeRef, Field field) throws LocException;

  /** Returns the names of the attributes of the node identified by the reference */
  public List<String> getNamesOfAttributeNodes(MessageEditingAndValidationApi api, String refString, Field message) throws LocException;

  /** Returns the names of the child nodes of the node identified by the reference */
  public List<String> getNamesOfChildNodes(MessageEditingAndValidationApi api, String refString, Field message) throws LocException;

  /** Returns the number of occurrences of the nodes identified by the reference within the node identified by nodeRef */
  public int numberOf(MessageEditingAndValidationApi api, String refString, String nodeRef, Field field) throws LocException;

  /** Returns the contents of the node identified by the reference, null if it is absent */
  public String read(MessageEditingAndValidationApi api, String refString, Field field) throws LocException;

  /** Writes the value into the node identified by the reference, creating the node where needed */
  public void write(MessageEditingAndValidationApi api, String refString, String value, Field field) throws LocException;

  /** Positions to the node identified by the reference and returns it */
  public Object setPosition(String reference, Namespaces namespaces) throws LocException;

  /** Records the node last positioned to and its reference */
  public void setPosition(String reference, Object position);
}
