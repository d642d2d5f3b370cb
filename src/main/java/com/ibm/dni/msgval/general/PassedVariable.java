/*
 * Holds a named string value and expands brace placeholders inside parameter strings. The static
 * method scans left to right for "{...}" and replaces {ref} with the given reference, {ref[-N]}
 * with the reference minus its last N "/"-separated segments, and {name} with the value of the
 * matching entry in the variables table. Placeholders that cannot be resolved are left as written.
 */
package com.ibm.dni.msgval.general;

import java.io.Serializable;
import java.util.Hashtable;

public class PassedVariable implements Serializable {
	static final long serialVersionUID = 3L;
	private String reference;
	private String value;
	
	public PassedVariable(String reference, String value) {
		this.reference = reference;
		this.value = value;
	}
	
	public String getReference() {
		return reference;
	}
	
	public String getValue() {
		return value;
	}
	
	public static String insertVariablesIntoParamter(String parameterValue, String reference, Hashtable<String,PassedVariable> variables) {
		if (parameterValue.length()==0)
			return parameterValue;
		StringBuilder newParameterValue = new StringBuilder(parameterValue);
		int start = 0;
		while (start != -1 && start<newParameterValue.length()) {
			start = newParameterValue.toString().indexOf("{", start);
			if (start != -1) {
				int end = newParameterValue.toString().indexOf("}", start);
				// An unmatched "{" stops the scan, so any later placeholders are not expanded.
				if (end==-1) {
					// if user hasn't used closing bracket, then assume they are not trying to declare a variable
					return newParameterValue.toString();
					
				}
				else {
					String requestedVariable = newParameterValue.substring(start+1, end);
					String curValue = "";
					boolean foundValue = false;
					if (requestedVariable.equals("ref")) {
						// special handling for {ref}
						curValue = reference;
						foundValue = true;
					}
					else if (requestedVariable.length()>=7 && requestedVariable.substring(0,5).equals("ref[-") && requestedVariable.substring(requestedVariable.length()-1,requestedVariable.length()).equals("]")) {
						// special handling for {ref[-x]}
						try {
							curValue = reference;
							// For example, {ref[-2]} with reference "a/b/c" gives "a". With too
							// few slashes, or a non-numeric N, an exception is caught and the
							// placeholder stays.
							int numLevels = Integer.valueOf(requestedVariable.substring(5, requestedVariable.length()-1));
							while (numLevels>0) {
								curValue = curValue.substring(0, curValue.lastIndexOf("/"));
								numLevels--;
							}
							foundValue = true;
						}
						catch (Exception e){}
					}
					else if (variables.containsKey(requestedVariable)) {
						try {
							curValue = variables.get(requestedVariable).getValue();
							foundValue = true;
						}
						catch (Exception e){}
					}
					
					if (foundValue) {
						// start is not advanced after a replacement, so the inserted value is
						// itself scanned for placeholders.
						newParameterValue.delete(start, end+1);
						newParameterValue.insert(start, curValue);
					}
					else {
						// variable could not be resolved, so just shift the start position and look for something else to replace
						start++;
					}
		
					
				}
			}
			
		}
		return newParameterValue.toString();
	}

}
