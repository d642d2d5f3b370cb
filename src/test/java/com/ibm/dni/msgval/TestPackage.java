package com.ibm.dni.msgval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.dni.msgval.check.CheckVariable;
import com.ibm.dni.msgval.check.Condition;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.CrossFieldValidation;
import com.ibm.dni.msgval.check.CrossFieldValidations;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.datatest.DataTest;
import com.ibm.dni.msgval.check.expression.Evaluate;
import com.ibm.dni.msgval.check.expression.EvaluateId;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.controls.Panel;
import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.Namespace;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.msgdefs.Attribute;
import com.ibm.dni.msgval.msgdefs.Data;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dnp.nlsutil.LocException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds message definitions the way a message package does, and serializes them into the test class path, where
 * SerializedObjectLoader finds them.
 */
public class TestPackage {

    /** The folder of the test class path */
    private static final File CLASS_PATH = new File("target/test-classes");

    public final String name;
    public final Namespaces namespaces;
    /** The namespace URI of the message's own elements */
    public final String uri;

    /**
     * @param name the package name
     * @param uri the namespace of the message's elements, "" for none
     * @param prefix the prefix of that namespace in references and in the document
     */
    public TestPackage(String name, String uri, String prefix) {
        this.name = name;
        this.uri = uri;
        List<Namespace> list = new ArrayList<Namespace>();
        // When the message has a namespace, the no-namespace entry is added as a second one; with
        // a uri of "" the single entry already covers it.
        list.add(new Namespace(uri, prefix, prefix, true));
        if (uri.length() > 0) {
            list.add(new Namespace("", "", "", false));
        }
        namespaces = new Namespaces(list);
        // Every package gets the default exits so that the api constructor can load them; tests
        // needing other exits save theirs afterwards, overwriting this one.
        save("userExitsClassName", MessageEditingAndValidationUserExits.class.getName());
    }

    /** Serializes an object of the package under its name */
    public void save(String objectName, Object object) {
        // The file path package/objectName matches names such as orders/catalogue given to
        // getObject.
        File file = new File(CLASS_PATH, name + "/" + objectName);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            // Wrapped as unchecked so that tests and the static builders need not declare
            // IOException.
            throw new IllegalStateException(e);
        }
    }

    /** An element of the message's namespace: its name as a package writes it, with the quoted URI */
    public String name(String local) {
        // For example, uri "urn:o" and "Item" give "urn:o" in quotes followed by ":Item"; a uri of
        // "" gives an empty pair of quotes.
        return "\"" + uri + "\":" + local;
    }

    /** A Field with the given contents and attributes, and nothing else */
    public Field field(String local, int min, int max, List<? extends MsgDef> contents, Attribute... attributes) {
        return field(local, min, max, false, contents, Arrays.asList(attributes), "", null, crossFieldValidations(),
                new Hashtable<String, Object>());
    }

    /** A Field with all parts a test sets */
    public Field field(String local, int min, int max, boolean fChoice, List<? extends MsgDef> contents,
            List<Attribute> attributes, String type, LiteralKey titleKey, CrossFieldValidations crossFieldValidations,
            Hashtable<String, Object> parserData) {
        // Contents and attributes are copied into new ArrayLists, so the caller's lists may be
        // fixed-size ones from Arrays.asList.
        return new Field(name(local), name, namespaces, min, max, 0, new ArrayList<MsgDef>(contents), 0, "",
                new ArrayList<Attribute>(attributes), fChoice, false, 0, "", new ArrayList<>(), new ArrayList<>(),
                false, titleKey, false, "", type, false, false, false, false, false, false, false, false, false,
                false, 0, 0, 0, "", variables(), conditions(), crossFieldValidations, variables(), conditions(),
                expression(), parserData);
    }

    /** A Field with rules: variables, conditions and cross-field validations, panels and conditions for its display */
    public Field field(String local, int min, int max, List<? extends MsgDef> contents, Variables variables,
            Conditions conditions, CrossFieldValidations crossFieldValidations, List<Panel> panels,
            Conditions displayConditions, Expression displayExpression) {
        return new Field(name(local), name, namespaces, min, max, 0, new ArrayList<MsgDef>(contents), 0, "",
                new ArrayList<Attribute>(), false, false, 0, "", new ArrayList<>(), new ArrayList<Panel>(panels),
                false, null, false, "", "", false, false, false, false, false, false, false, false, false,
                false, 0, 0, 0, "", variables, conditions, crossFieldValidations, variables, displayConditions,
                displayExpression, new Hashtable<String, Object>());
    }

    /** A text node that holds data checked by the tests given, all of which must pass */
    public Data text(DataTest... tests) {
        return text("", new Hashtable<String, Object>(), tests);
    }

    /** A text node with an override message number and parser data */
    public Data text(String overrideMessageNumber, Hashtable<String, Object> parserData, DataTest... tests) {
        return text(variables(), null, overrideMessageNumber, new ArrayList<String>(), parserData, tests);
    }

    /**
     * A text node with all parts a test sets: the tests are the conditions t0, t1 ... and without an expression all of
     * them must pass
     */
    public Data text(Variables variables, Expression expression, String overrideMessageNumber,
            List<String> overrideMessageParameters, Hashtable<String, Object> parserData, DataTest... tests) {
        // The expression is postfix: for three tests it is t0 t1 AND t2 AND. With no tests it
        // stays empty.
        List<Condition> conditions = new ArrayList<Condition>();
        List<Evaluate> and = new ArrayList<Evaluate>();
        for (int i = 0; i < tests.length; i++) {
            // Each condition applies its test to the variable current.
            conditions.add(new Condition("t" + i, new CheckVariable("current", tests[i]), conditions(), expression(), ""));
            and.add(new EvaluateId("t" + i));
            if (i > 0) {
                and.add(new com.ibm.dni.msgval.check.expression.EvaluateAnd());
            }
        }
        // An explicit expression replaces the AND chain, but the conditions t0, t1 ... are still
        // built for it to name.
        return new Data(name, variables, new Conditions(conditions), expression != null ? expression : new Expression(and),
                "", overrideMessageNumber, overrideMessageParameters, parserData);
    }

    /** A leaf element holding text */
    public Field leaf(String local, int min, int max, DataTest... tests) {
        return field(local, min, max, Arrays.asList(text(tests)));
    }

    /** Checks the message and returns the texts of its errors, joined by " | " */
    public static String errors(MessageEditingAndValidationApi api) throws LocException {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        api.checkMessage(errors);
        List<String> texts = new ArrayList<String>();
        for (ValidationError error : errors) {
            texts.add(error.getMessage());
        }
        // With no errors the result is "".
        return String.join(" | ", texts);
    }

    /** A step of a test that may throw */
    public interface Step {
        void run() throws Exception;
    }

    /** Asserts that the step fails with a LocException of the text given */
    public static void assertFails(String text, Step step) throws Exception {
        // Only a LocException counts; any other exception propagates, and a step that succeeds
        // ends in fail.
        try {
            step.run();
        } catch (LocException e) {
            assertEquals(text, e.getMessage());
            return;
        }
        fail("no error: " + text);
    }

    public static Variables variables() {
        // Each call builds a new list, so no two definitions share one.
        return new Variables(new ArrayList<>());
    }

    public static Conditions conditions() {
        return new Conditions(new ArrayList<>());
    }

    public static Expression expression(Evaluate... evaluates) {
        return new Expression(new ArrayList<Evaluate>(Arrays.asList(evaluates)));
    }

    public static CrossFieldValidations crossFieldValidations(CrossFieldValidation... validations) {
        return new CrossFieldValidations(new ArrayList<CrossFieldValidation>(Arrays.asList(validations)));
    }
}
