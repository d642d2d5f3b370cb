/*
 * Resolves a list of variables into a shared table of PassedVariable values: each entry, in list
 * order, works out its path from the given path, reads its value through the API or a user exit,
 * and stores it under its id.
 */
package com.ibm.dni.msgval.check;

import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dnp.nlsutil.LocException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class Variables implements Serializable {
    static final long serialVersionUID = 3L;

    private List<Variable> variables;

    public Variables(List<Variable> variables) {
        this.variables = variables;
    }

    public void getPassedVariables(Hashtable<String,PassedVariable> passedVariables,
            MessageEditingAndValidationApi messageEditingApi,
            MessageEditingAndValidationUserExits messageEditingUserExits,
            String path)throws LocException{
        // A later entry with the same id replaces an earlier one; a LocException stops the loop,
        // leaving the entries already stored in the table.
        for (int i = 0; i < variables.size(); i++) {
            variables.get(i).getPassedVariables(passedVariables, messageEditingApi, messageEditingUserExits, path);
        }
    }

    public int size() {
        return variables.size();
    }

    /**
     * @return the variables
     */
    public List<Variable> getVariables() {
        return variables;
    }
}
