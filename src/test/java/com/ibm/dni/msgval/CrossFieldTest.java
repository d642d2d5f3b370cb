/*
 * Exercises cross-field validation rules and the conditional parts of an editor form, building
 * each definition in code and checking messages through the API. Each order() call names a new
 * package xf1, xf2 and so on from a static counter, registers IdExits as its user-exit class, and
 * saves an Order whose Id, Total, Opt and Item fields carry the given variables, conditions and
 * rules. Rules are postfix expressions over named conditions. check() and checkXml() import an
 * Order and return the errors of TestPackage.errors as one string, which is empty when nothing
 * fails. formsFollowTheirConditions instead drives panels, display conditions and prompts directly
 * through the definition objects.
 */
package com.ibm.dni.msgval;

import static com.ibm.dni.msgval.TestPackage.assertFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.dni.msgval.check.Check;
import com.ibm.dni.msgval.check.CheckComparison;
import com.ibm.dni.msgval.check.CheckNumberOfOccurrences;
import com.ibm.dni.msgval.check.CheckOccurrenceNumberOfCurrentReference;
import com.ibm.dni.msgval.check.CheckSumOf;
import com.ibm.dni.msgval.check.CheckUserExit;
import com.ibm.dni.msgval.check.CheckVariable;
import com.ibm.dni.msgval.check.Compare;
import com.ibm.dni.msgval.check.Condition;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.CrossFieldValidation;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.SumOf;
import com.ibm.dni.msgval.check.Variable;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.datatest.EmptyTest;
import com.ibm.dni.msgval.check.datatest.LengthTest;
import com.ibm.dni.msgval.check.expression.Evaluate;
import com.ibm.dni.msgval.check.expression.EvaluateId;
import com.ibm.dni.msgval.check.expression.EvaluateNot;
import com.ibm.dni.msgval.check.expression.EvaluateOr;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.controls.ControlDef;
import com.ibm.dni.msgval.controls.Panel;
import com.ibm.dni.msgval.controls.TextArea;
import com.ibm.dni.msgval.controls.prompt.CodeWordPrompt;
import com.ibm.dni.msgval.controls.prompt.Prompt;
import com.ibm.dni.msgval.controls.prompt.UserExitPrompt;
import com.ibm.dni.msgval.currency.Currency;
import com.ibm.dni.msgval.general.LiteralValue;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.general.Values;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** Cross-field validations, and what an editor's form asks of a definition. */
public class CrossFieldTest {

    /** A package's user exits: exit 3 requires the Id to start with ID */
    public static class IdExits extends MessageEditingAndValidationUserExits {
        /**
         * Only key 3 is handled here, and every other key goes to the base class. The code word is
         * used as the reference of the node holding x:Id, and rulesId is a required prefix of that
         * Id's text. With rulesId ID, an Id of ID7 passes, while NO7, or no Id at all, fails with
         * DNIY0050E naming data plus /Id.
         */
        @Override
        public Result checkUser(int key, String rulesId, String fingerPrint, String codeWord, String data,
                Hashtable<String, PassedVariable> keyTable, String variableName, int maximumLength) throws LocException {
            if (key != 3) {
                return super.checkUser(key, rulesId, fingerPrint, codeWord, data, keyTable, variableName, maximumLength);
            }
            String id = api.read(codeWord + "/x:Id/#text");
            if (id != null && id.startsWith(rulesId)) {
                return new Result(fingerPrint, codeWord);
            }
            return new Result(fingerPrint, codeWord, ValidationMessages.ERROR_MUST_BE_A_CODE_WORD_1, new Object[] {data + "/Id"});
        }
    }

    /**
     * Incremented by every package built in this class, so each test saves its definitions under a
     * distinct package name.
     */
    private static int packages = 0;

    private static Condition condition(String id, Check check) {
        return new Condition(id, check, TestPackage.conditions(), TestPackage.expression(), "");
    }

    private static Conditions conditions(Condition... conditions) {
        return new Conditions(Arrays.asList(conditions));
    }

    /**
     * The message parameters are {ref} and b. The unknown-message case expects {ref} to become the
     * failing field's path, for example /Order/Item[2], and b to be passed unchanged.
     */
    private static CrossFieldValidation rule(String overrideMessageNumber, Evaluate... expression) {
        return new CrossFieldValidation(TestPackage.expression(expression), false, overrideMessageNumber,
                Arrays.asList("{ref}", "b"), "");
    }

    private static Values values(String text) {
        return new Values(Arrays.asList(new LiteralValue(text)));
    }

    /** An Order with an Id, a Total, an Opt and Items of an Amt and a Sign, with the rules given on Order and Item; both have the variables */
    private static TestPackage order(Variables variables, Conditions conditions, List<CrossFieldValidation> rules,
            Conditions itemConditions, List<CrossFieldValidation> itemRules) {
        TestPackage pkg = new TestPackage("xf" + (++packages), "urn:x", "x");
        pkg.save("userExitsClassName", IdExits.class.getName());
        Field item = pkg.field("Item", 0, 5, Arrays.asList(pkg.leaf("Amt", 1, 1), pkg.leaf("Sign", 0, 1)),
                variables, itemConditions, TestPackage.crossFieldValidations(itemRules.toArray(new CrossFieldValidation[0])),
                new ArrayList<Panel>(), TestPackage.conditions(), TestPackage.expression());
        pkg.save("Order", pkg.field("Order", 1, 1, Arrays.asList(pkg.leaf("Id", 1, 1), pkg.leaf("Total", 0, 1), pkg.leaf("Opt", 0, 1), item),
                variables, conditions, TestPackage.crossFieldValidations(rules.toArray(new CrossFieldValidation[0])),
                new ArrayList<Panel>(), TestPackage.conditions(), TestPackage.expression()));
        return pkg;
    }

    /** An Order whose rule is the one check c on Order */
    private static TestPackage order(Check check) {
        // Wraps one check as condition c with a single rule that evaluates c. There are no
        // variables and no Item rules.
        return order(TestPackage.variables(), conditions(condition("c", check)), Arrays.asList(rule("", new EvaluateId("c"))),
                TestPackage.conditions(), new ArrayList<CrossFieldValidation>());
    }

    /**
     * Each string is an amount optionally followed by a space and a sign. "2,5 D" gives Amt 2,5
     * with Sign D, while "10" writes no Sign element.
     */
    private static String items(String... amounts) {
        StringBuilder xml = new StringBuilder();
        for (String amount : amounts) {
            String[] parts = amount.split(" ");
            xml.append("<x:Item><x:Amt>").append(parts[0]).append("</x:Amt>");
            if (parts.length > 1) {
                xml.append("<x:Sign>").append(parts[1]).append("</x:Sign>");
            }
            xml.append("</x:Item>");
        }
        return xml.toString();
    }

    /** Imports an Order with the total and items given and returns its errors' texts */
    private static String check(TestPackage pkg, String total, String... items) throws Exception {
        // The Id is always ID7, which meets both the IdExits prefix rule and the three-character
        // length rule. A null total leaves Total out.
        return checkXml(pkg, "<x:Order xmlns:x=\"urn:x\"><x:Id>ID7</x:Id>" + (total == null ? "" : "<x:Total>" + total + "</x:Total>")
                + items(items) + "</x:Order>");
    }

    private static String checkXml(TestPackage pkg, String xml) throws Exception {
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(pkg.name);
        api.importMessage("XML", xml);
        return TestPackage.errors(api);
    }

    /**
     * Sums every Item's Amt and compares the result with Total. The sign path is relative to each
     * Amt, and a sign of D subtracts: with iBy 3, 1.010 minus 2,5 gives 1.007,5. The expectations
     * show kind 2 with whole numbers, kind 3 with decimal commas and kind 4 with decimal periods.
     */
    private static CheckSumOf sumOf(int iBy) {
        return new CheckSumOf("x:Total/#text", iBy, "", "-", false, true,
                Arrays.asList(new SumOf("x:Item/x:Amt/#text", "../x:Sign/#text", "D")));
    }

    @Test
    public void crossFieldValidationsRunInCheckMessage() throws Exception {
        TestPackage pkg = order(sumOf(3));
        // 10 plus 2,50 is 12,50, and a Total of 12,5 passes despite the different trailing zero. A
        // Total of 13 fails, and the message shows the sum as 12,50.
        assertEquals("", check(pkg, "12,5", "10", "2,50"));
        assertEquals("DNIY0063E /Order/Total/#text must be = 12,50.", check(pkg, "13", "10", "2,50"));
    }

    @Test
    public void sumsOfEachKind() throws Exception {
        assertEquals("", check(order(sumOf(1)), "C", "A", "2"));
        assertEquals("DNIY0063E /Order/Total/#text must be = c.", check(order(sumOf(1)), "B", "A", "2"));
        assertEquals("", check(order(sumOf(2)), "8", "10", "2 D"));
        assertEquals("DNIY0063E /Order/Total/#text must be = 8.", check(order(sumOf(2)), "12", "10", "2 D"));
        assertEquals("", check(order(sumOf(3)), "1.007,5", "1.010", "2,5 D"));
        assertEquals("DNIY0063E /Order/Total/#text must be = 1.007,5.", check(order(sumOf(3)), "1.012,5", "1.010", "2,5 D"));
        assertEquals("", check(order(sumOf(4)), "1,007.5", "1,010", "2.5 D"));
        assertEquals("DNIY0063E /Order/Total/#text must be = 1,007.5.", check(order(sumOf(4)), "1", "1,010", "2.5 D"));
        // Both items carry D, so the sum is -15.75 - 50 = -65.75, and a positive Total of 65.75
        // fails.
        assertEquals("DNIY0063E /Order/Total/#text must be = -65.75.", check(order(sumOf(4)), "65.75", "15.75 D", "50 D"));
    }

    @Test
    public void comparisonsOccurrencesUserExitsAndVariables() throws Exception {
        // A numeric comparison across every Amt occurrence: 5 and 05 are equal as numbers, and 5
        // and 6 are not.
        TestPackage same = order(new CheckComparison(Check.EQUAL, Check.NUMERIC,
                Arrays.asList(new Compare("/x:Order/x:Item/x:Amt/#text", 0, 0, false))));
        assertEquals("", check(same, null, "5", "05"));
        assertEquals("DNIY0033E The comparison failed.", check(same, null, "5", "6"));

        // The relative path x:Item counts within the Order and produces DNIY0032E, while the
        // absolute /x:Order/x:Total below produces DNIY0031E.
        TestPackage atMostTwo = order(new CheckNumberOfOccurrences("", "x:Item", Check.LESS_THAN_OR_EQUAL, values("2")));
        assertEquals("", check(atMostTwo, null, "1", "2"));
        assertEquals("DNIY0032E The number of occurrences of x:Item in /Order must be <= 2.", check(atMostTwo, null, "1", "2", "3"));
        TestPackage oneTotal = order(new CheckNumberOfOccurrences("", "/x:Order/x:Total", Check.EQUAL, values("1")));
        assertEquals("DNIY0031E The number of occurrences of /Order/Total must be = 1.", check(oneTotal, null, "1"));

        TestPackage exit = order(new CheckUserExit(3, "ID"));
        assertEquals("", check(exit, null));
        assertEquals("DNIY0050E /Order/Id must be a code word.",
                checkXml(exit, "<x:Order xmlns:x=\"urn:x\"><x:Id>NO7</x:Id></x:Order>"));

        // The variable id takes the Id text, and LengthTest(3, 3) requires exactly three
        // characters: ID7 passes and ID77 fails.
        Variables id = new Variables(Arrays.asList(new Variable("id", "x:Id/#text", 0, "")));
        TestPackage length = order(id, conditions(condition("c", new CheckVariable("id", new LengthTest(3, 3)))),
                Arrays.asList(rule("", new EvaluateId("c"))), TestPackage.conditions(), new ArrayList<CrossFieldValidation>());
        assertEquals("", check(length, null));
        assertEquals("DNIY0061E /Order/Id/#text must be from 3 to 3 characters long.",
                checkXml(length, "<x:Order xmlns:x=\"urn:x\"><x:Id>ID77</x:Id></x:Order>"));
    }

    @Test
    public void conditionalRulesAndOverrideMessages() throws Exception {
        // the sum is checked only when there are items
        Condition items = condition("items", new CheckNumberOfOccurrences("", "x:Item", Check.GREATER_THAN, values("0")));
        // sum is evaluated only when its own condition items holds. The rule sum, items, NOT, OR
        // reads as sum OR NOT items, so an Order with no items passes whatever its Total, and one
        // item of 1 makes a Total of 99 fail.
        Condition sum = new Condition("sum", sumOf(3), conditions(items), TestPackage.expression(new EvaluateId("items")), "");
        TestPackage pkg = order(TestPackage.variables(), conditions(items, sum),
                Arrays.asList(rule("", new EvaluateId("sum"), new EvaluateId("items"), new EvaluateNot(), new EvaluateOr())),
                TestPackage.conditions(), new ArrayList<CrossFieldValidation>());
        assertEquals("", check(pkg, "99"));
        assertEquals("DNIY0063E /Order/Total/#text must be = 1.", check(pkg, "99", "1"));

        // only the first item may carry a sign, reported with the message number of the rule
        Variables sign = new Variables(Arrays.asList(new Variable("sign", "x:Sign/#text", 0, "")));
        // On each Item, first holds for occurrence 1 and noSign holds when the Sign variable is
        // empty. The rule first OR noSign therefore lets only the first item carry a sign.
        Conditions itemConditions = conditions(condition("first", new CheckOccurrenceNumberOfCurrentReference(Check.EQUAL, 1)),
                condition("noSign", new CheckVariable("sign", new EmptyTest(0))));
        Evaluate[] firstOrNoSign = {new EvaluateId("first"), new EvaluateId("noSign"), new EvaluateOr()};
        // The override number DNIY0022E replaces the normal text with that known message. An
        // unknown number such as XYZ0001E instead yields DNIY0027E, which lists the number and its
        // parameters.
        TestPackage known = order(sign, TestPackage.conditions(), new ArrayList<CrossFieldValidation>(), itemConditions,
                Arrays.asList(rule("DNIY0022E", firstOrNoSign)));
        assertEquals("", check(known, null, "1 D", "2"));
        assertEquals("DNIY0022E /Order/Item[2] must be absent.", check(known, null, "1", "2 D"));
        TestPackage unknown = order(sign, TestPackage.conditions(), new ArrayList<CrossFieldValidation>(), itemConditions,
                Arrays.asList(rule("XYZ0001E", firstOrNoSign)));
        assertEquals("DNIY0027E /Order/Item[2] is in error; the message XYZ0001E is unknown, its parameters are /Order/Item[2], b.",
                check(unknown, null, "1", "2 D"));
    }

    @Test
    public void theSameErrorTwiceIsReportedOnce() throws Exception {
        // The Total count rule sits on Item, so it runs once for each item. With two items the
        // identical error is expected only once.
        TestPackage pkg = order(TestPackage.variables(), TestPackage.conditions(), new ArrayList<CrossFieldValidation>(),
                conditions(condition("c", new CheckNumberOfOccurrences("", "/x:Order/x:Total", Check.EQUAL, values("1")))),
                Arrays.asList(rule("", new EvaluateId("c"))));
        assertEquals("DNIY0031E The number of occurrences of /Order/Total must be = 1.", check(pkg, null, "1", "2"));
    }

    private static TextArea textArea(String packageName, Variables variables, Prompt... prompts) {
        // Binds a text area to Opt with the given variables and prompts. Every other argument is
        // the same for each text area built here.
        return new TextArea(packageName, 0, 0, 10, 1, "\"urn:x\":Opt", 10, true, false, 11, "", 0, "", 4, "", 0, "",
                variables, Arrays.asList(prompts), false, "", null, "");
    }

    @Test
    public void formsFollowTheirConditions() throws Exception {
        TestPackage pkg = new TestPackage("xf" + (++packages), "urn:x", "x");
        // Saves a code-word file holding one table, colours, with RED. There is no shapes table,
        // so the unknown prompt is expected to fail with DNIY0007E.
        Hashtable<String, List<CodeWord>> file = new Hashtable<String, List<CodeWord>>();
        file.put("colours", Arrays.asList(new CodeWord("RED", "Red")));
        pkg.save("codes", file);
        // opt reads the Opt text, and c holds when it is not empty. That one condition gates the
        // first panel, the display of Total and the user-exit prompts.
        Variables opt = new Variables(Arrays.asList(new Variable("opt", "/x:Order/x:Opt/#text", 0, "")));
        Conditions optGiven = conditions(condition("c", new CheckVariable("opt", new EmptyTest(1))));
        Expression c = TestPackage.expression(new EvaluateId("c"));
        TextArea currencies = textArea(pkg.name, opt, new CodeWordPrompt(pkg.name + "/codes", "colours", TestPackage.conditions(), TestPackage.expression()),
                new UserExitPrompt(1, "showHistoricEuroCurrencies=\"{opt}\"", optGiven, c));
        TextArea conditional = textArea(pkg.name, opt, new UserExitPrompt(1, "", optGiven, c));
        TextArea unknown = textArea(pkg.name, opt, new CodeWordPrompt(pkg.name + "/codes", "shapes", TestPackage.conditions(), TestPackage.expression()));
        Panel withOpt = new Panel(Arrays.asList((ControlDef)currencies), opt, optGiven, c);
        Panel plain = new Panel(new ArrayList<ControlDef>(), TestPackage.variables(), TestPackage.conditions(), TestPackage.expression());
        Field total = pkg.field("Total", 0, 1, Arrays.asList(pkg.text()), opt, TestPackage.conditions(), TestPackage.crossFieldValidations(),
                new ArrayList<Panel>(), optGiven, c);
        pkg.save("Order", pkg.field("Order", 1, 1, Arrays.asList(pkg.leaf("Id", 1, 1), total, pkg.leaf("Opt", 0, 1)),
                TestPackage.variables(), TestPackage.conditions(), TestPackage.crossFieldValidations(),
                Arrays.asList(withOpt, plain), TestPackage.conditions(), TestPackage.expression()));

        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(pkg.name);
        // The currency table saved under ComIbmDni:currencyCodes supplies EUR and DEM. The
        // user-exit prompt without a parameter is expected to offer EUR alone, and the one with
        // showHistoricEuroCurrencies set from opt to add DEM.
        Hashtable<String, Currency> table = new Hashtable<String, Currency>();
        table.put("EUR", new Currency("EUR", 2, "Euro"));
        table.put("DEM", new Currency("DEM", 2, "Mark"));
        api.saveObject("ComIbmDni:currencyCodes", table);
        api.newMessage("Order", "", "");
        Field order = api.getDefinition();
        // Before Opt is written, c fails: the panel is expected to have no contents, Total is not
        // displayed, the gated prompt is unavailable, and currencies offers only its code word
        // RED.
        assertEquals(0, order.getPanel(api, "/x:Order").getContents().size());
        assertFalse(((Field)order.getChildDefinitions(api, "/x:Order").get(1)).isConditionalDisplayConditionsMet(api, "/x:Order"));
        assertFalse(conditional.isPromptsAvailable(api, "/x:Order"));
        assertEquals(Arrays.asList("RED"), values(currencies.getPrompts(api, "/x:Order")));

        // Writing Opt makes c hold, so each gated part is now expected to appear.
        api.write("/x:Order/x:Opt/#text", "yes");
        assertEquals(1, order.getPanel(api, "/x:Order").getContents().size());
        assertTrue(((Field)order.getChildDefinitions(api, "/x:Order").get(1)).isConditionalDisplayConditionsMet(api, "/x:Order"));
        assertTrue(conditional.isPromptsAvailable(api, "/x:Order"));
        assertEquals(Arrays.asList("EUR"), values(conditional.getPrompts(api, "/x:Order")));
        assertEquals(Arrays.asList("RED", "DEM", "EUR"), values(currencies.getPrompts(api, "/x:Order")));

        // edit is expected to turn CR LF into LF, deEdit to turn LF back into CR LF, and compare
        // to treat 1,50 and 1,5 as equal.
        assertEquals("a\nb", currencies.edit(api, "", "a\r\nb"));
        assertEquals("a\r\nb", currencies.deEdit(api, "", "a\nb"));
        assertTrue(currencies.compare(api, "", "1,50", "1,5"));
        assertFalse(currencies.compare(api, "", "1,50", "2"));
        assertFails("DNIY0007E The code word table shapes is unknown in " + pkg.name + "/codes.",
                () -> unknown.getPrompts(api, "/x:Order"));
    }

    private static List<String> values(List<CodeWord> codeWords) {
        List<String> values = new ArrayList<String>();
        for (CodeWord codeWord : codeWords) {
            values.add(codeWord.getValue());
        }
        return values;
    }
}
