/*
 * Carries the outcome of one check: id, pass flag, checked reference, rule name and, for a
 * failure, the message constant and its arguments.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dnp.nlsutil.MessageConst;

public class Result implements Comparable<Object> {
   public String id;

   public boolean fResult;

   // reference to the checked node
   public String reference;

   public String ruleName = "";

   // null in case of fResult = true
   public MessageConst messageConst;

   // null in case of fResult = true
   public Object[] arguments;

   /**
    * The two-argument constructor is the only one that marks success; the others mark failure even
    * when given a null message.
    */
   public Result(String id, String reference) {
      this.id = id;
      this.fResult = true;
      this.reference = reference;
      this.messageConst = null;
      this.arguments = null;
   }

   public Result(String id, String reference, MessageConst messageConstParam, Object[] arguments) {
      this.id = id;
      this.fResult = false;
      this.reference = reference;
      this.messageConst = messageConstParam;
      this.arguments = arguments;
   }

   public Result(String id, String reference, MessageConst messageConstParam, Object[] arguments, String ruleName) {
      this.id = id;
      this.fResult = false;
      this.reference = reference;
      this.messageConst = messageConstParam;
      this.arguments = arguments;
      this.ruleName = ruleName;
   }

   /**
    * Orders results by id alone; comparing with anything that is not a Result throws
    * ClassCastException.
    */
   public int compareTo(Object o) {
      Result e = (Result) o;
      return (this.id.compareTo(e.id));
   }
}
