/*
 * Runs each kind of data test through a full check of a one-field message and compares the error
 * texts with the exact expected wording. Each scenario gets a fresh package holding an Order
 * definition, an optional Cur leaf and a mandatory V field that carries the tests under study.
 * check then opens that package in a new editing API, saves any currency or country table the test
 * has set, writes Cur and V, and returns the errors. The currencies and countries fields carry
 * this per-test state into check, and EvenExits supplies the package's user exit for key 7.
 */
package com.ibm.dni.msgval;

import static com.ibm.dni.msgval.TestPackage.assertFails;
import static org.junit.Assert.assertEquals;

import com.ibm.dni.msgval.cc.CountryCode;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.check.Variable;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.datatest.AmountTest;
import com.ibm.dni.msgval.check.datatest.CharacterSetTest;
import com.ibm.dni.msgval.check.datatest.CodeWordTest;
import com.ibm.dni.msgval.check.datatest.CountryCodeTest;
import com.ibm.dni.msgval.check.datatest.CurrencyTest;
import com.ibm.dni.msgval.check.datatest.DataTest;
import com.ibm.dni.msgval.check.datatest.DateTest;
import com.ibm.dni.msgval.check.datatest.EmptyTest;
import com.ibm.dni.msgval.check.datatest.IbanTest;
import com.ibm.dni.msgval.check.datatest.LengthTest;
import com.ibm.dni.msgval.check.datatest.LiteralTest;
import com.ibm.dni.msgval.check.datatest.PatternTest;
import com.ibm.dni.msgval.check.datatest.RangeTest;
import com.ibm.dni.msgval.check.datatest.TrueTest;
import com.ibm.dni.msgval.check.datatest.UserExitTest;
import com.ibm.dni.msgval.check.datatest.XmlSchemaTest;
import com.ibm.dni.msgval.check.expression.EvaluateId;
import com.ibm.dni.msgval.check.expression.EvaluateNot;
import com.ibm.dni.msgval.check.expression.EvaluateOr;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.currency.Currency;
import com.ibm.dni.msgval.general.LiteralValue;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.Value;
import com.ibm.dni.msgval.general.Values;
import com.ibm.dni.msgval.general.VariableValue;
import com.ibm.dni.msgval.msgdefs.Data;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Checking field content: each data test run through checkMessage. */
public class DataTestsTest {

    /** A package's user exits: exit 7 accepts only even numbers */
    public static class EvenExits extends MessageEditingAndValidationUserExits {
        /**
         * Keys other than 7 fall back to the inherited behaviour. For key 7 the data is parsed as
         * an int, so non-numeric data throws NumberFormatException instead of giving a Result.
         */
        @Override
        public Result checkVariable(String variableName, int key, String rulesId, String fingerPrint, String codeWord,
                Hashtable<String, PassedVariable> keyTable, String data) throws LocException {
            if (key != 7) {
                return super.checkVariable(variableName, key, rulesId, fingerPrint, codeWord, keyTable, data);
            }
            // "4" gives remainder 0 and a Result without a message, which passes. "5" gives 1 and
            // "-5" gives -1, so both get the range error.
            if (Integer.parseInt(data) % 2 == 0) {
                return new Result(variableName, fingerPrint);
            }
            // The third parameter "even" is why userExitsAndXmlSchemas expects the text "must be
            // in the range 7 to even".
            return new Result(variableName, fingerPrint, com.ibm.dni.msgval.general.ValidationMessages.ERROR_MUST_BE_IN_RANGE_3,
                    new Object[] {codeWord, rulesId, "even"});
        }
    }

    /**
     * Incremented before use, so the first package is data1 and each newPackage call gets a name
     * no earlier call used.
     */
    private static int packages = 0;

    /** The tables a caller saves, set by a test before it checks */
    private Map<String, Currency> currencies;
    /**
     * Null means check saves no table. JUnit 4 makes a new instance for each test method, so both
     * fields start null in every test.
     */
    private Map<String, CountryCode> countries;

    /** A new package whose user exits are EvenExits */
    private static TestPackage newPackage() {
        TestPackage pkg = new TestPackage("data" + (++packages), "urn:d", "d");
        // The API looks for its user exit class under this key; EditingTest shows that
        // constructing the API fails when the object is missing.
        pkg.save("userExitsClassName", EvenExits.class.getName());
        return pkg;
    }

    /** Saves an Order with a Cur element and a V element whose text is the data given */
    private static TestPackage order(TestPackage pkg, Data v) {
        // Cur may be absent (0..1), while V must occur once and holds the data under test as its
        // only child.
        pkg.save("Order", pkg.field("Order", 1, 1, Arrays.asList(pkg.leaf("Cur", 0, 1), pkg.field("V", 1, 1, Arrays.asList(v)))));
        return pkg;
    }

    /** Checks V holding the value, with Cur holding the currency if given, and returns the texts of the errors */
    private String check(TestPackage pkg, String currency, String value) throws Exception {
        // A new API on each call means every value is checked in a fresh message. The tables are
        // saved on this API before the message is created, because nothing carries them over from
        // an earlier API.
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(pkg.name);
        if (currencies != null) {
            api.saveObject("ComIbmDni:currencyCodes", currencies);
        }
        if (countries != null) {
            api.saveObject("ComIbmDni:countryCodes", countries);
        }
        api.newMessage("Order", "", "");
        // With a null currency, Cur is never written and stays absent, which is allowed by its
        // minimum of 0.
        if (currency != null) {
            api.write("/d:Order/d:Cur/#text", currency);
        }
        api.write("/d:Order/d:V/#text", value);
        return TestPackage.errors(api);
    }

    /** Checks V holding each value under the test and returns the error texts of each value, "" for none */
    private List<String> check(DataTest test, String... values) throws Exception {
        // All values share one package and one definition. Each value is still checked on its own
        // API without a currency, so the texts list lines up one to one with values.
        TestPackage pkg = newPackage();
        order(pkg, pkg.text(test));
        List<String> texts = new ArrayList<String>();
        for (String value : values) {
            texts.add(check(pkg, null, value));
        }
        return texts;
    }

    private static Values values(Value... values) {
        return new Values(Arrays.asList(values));
    }

    @Test
    public void fieldsAreCheckedByTheirDataTests() throws Exception {
        // "12,50" passes with a comma as the decimal separator, while the "x" in "12,5x" gives the
        // invalid-character error.
        AmountTest amount = new AmountTest(0, 0, 1, 0, true, 0, 0, true, true, 2, 0, "", true);
        assertEquals(Arrays.asList("", "DNIY0038E /Order/V contains a character that is not valid in an amount."),
                check(amount, "12,50", "12,5x"));
    }

    @Test
    public void amountFractionDigitsFromTheCurrency() throws Exception {
        TestPackage pkg = newPackage();
        // Binds the variable cur to Cur's text, so the amount test's "{cur}" names the currency
        // whose fraction digits apply.
        Variables cur = new Variables(Arrays.asList(new Variable("cur", "/d:Order/d:Cur/#text", 0, "")));
        order(pkg, pkg.text(cur, null, "", new ArrayList<String>(), new Hashtable<String, Object>(),
                new AmountTest(0, 0, 1, 0, false, 0, 0, true, true, 0, 1, "{cur}", true)));
        // No currency table has been saved yet, so JPY sets no limit and "100,5" passes.
        assertEquals("", check(pkg, "JPY", "100,5"));
        currencies = new Hashtable<String, Currency>();
        currencies.put("JPY", new Currency("JPY", 0, "Yen"));
        currencies.put("EUR", new Currency("EUR", 2, "Euro"));
        // Now JPY allows 0 fraction digits, so one digit fails. EUR allows 2, so it passes. XXX is
        // not in the table, so even 5 digits pass.
        assertEquals("DNIY0042E /Order/V must have at most 0 digits after the decimal separator.", check(pkg, "JPY", "100,5"));
        assertEquals("", check(pkg, "EUR", "100,5"));
        assertEquals("", check(pkg, "XXX", "100,12345"));
    }

    @Test
    public void characterSets() throws Exception {
        // "12 " is rejected for its trailing blank, not reported as a character-set error.
        assertEquals(Arrays.asList("", "DNIY0043E /Order/V must belong to the character set digits.",
                "DNIY0036E /Order/V must not end with blanks."),
                check(new CharacterSetTest(0, 0, 0, false, 0, "Numeric"), "123", "12a", "12 "));
        // Positions are 1-based and inclusive: in "1AB9", positions 2 to 3 are "AB" and pass,
        // while "Ab" in "1Ab9" fails.
        assertEquals(Arrays.asList("", "DNIY0047E /Order/V positions 2 to 3 must belong to the character set upper-case letters."),
                check(new CharacterSetTest(DataTest.FIXED, 2, 3, false, 0, "AlphabeticUpper"), "1AB9", "1Ab9"));
        // With ANY, a single digit anywhere is enough: "ab1" passes and "abc" has none.
        assertEquals(Arrays.asList("", "DNIY0048E /Order/V must contain a character of the character set digits."),
                check(new CharacterSetTest(DataTest.ANY, 0, 0, false, 0, "Numeric"), "ab1", "abc"));
        // The list gives allowed counts, not a range: "abcd" has 4 characters and passes, while
        // "abc" has 3 and fails even though 3 lies between 2 and 4.
        assertEquals(Arrays.asList("", "DNIY0046E /Order/V must be [2, 4] characters of the character set letters."),
                check(new CharacterSetTest(0, 0, 0, false, 0, "AlphabeticMixed", Arrays.asList(2, 4)), "abcd", "abc"));
    }

    @Test
    public void codeWords() throws Exception {
        TestPackage pkg = newPackage();
        // The table name "colours" is a key in the object saved as "codes"; the test finds that
        // object by the package name plus "/codes".
        Hashtable<String, List<CodeWord>> file = new Hashtable<String, List<CodeWord>>();
        file.put("colours", Arrays.asList(new CodeWord("RED", "Red"), new CodeWord("BLUE", "Blue")));
        pkg.save("codes", file);
        order(pkg, pkg.text(new CodeWordTest(0, 0, 0, false, 0, pkg.name + "/codes", "colours")));
        assertEquals("", check(pkg, null, "RED"));
        assertEquals("DNIY0050E /Order/V must be a code word.", check(pkg, null, "GREEN"));

        TestPackage fixed = newPackage();
        fixed.save("codes", file);
        // Positions 1 to 3 of "RED1" are "RED", a code word. For "BLU1" they are "BLU", which is
        // not.
        order(fixed, fixed.text(new CodeWordTest(DataTest.FIXED, 1, 3, false, 0, fixed.name + "/codes", "colours")));
        assertEquals("", check(fixed, null, "RED1"));
        assertEquals("DNIY0052E /Order/V positions 1 to 3 must be a code word.", check(fixed, null, "BLU1"));

        TestPackage any = newPackage();
        any.save("codes", file);
        // The 1 before the table path gives the "must not contain" form. "GREEN" contains no code
        // word, while "DARKBLUE" contains BLUE.
        order(any, any.text(new CodeWordTest(DataTest.ANY, 0, 0, false, 1, any.name + "/codes", "colours")));
        assertEquals("", check(any, null, "GREEN"));
        assertEquals("DNIY0055E /Order/V must not contain a code word.", check(any, null, "DARKBLUE"));

        TestPackage unknown = newPackage();
        unknown.save("codes", file);
        // An unknown table name makes the check throw rather than report a field error.
        order(unknown, unknown.text(new CodeWordTest(0, 0, 0, false, 0, unknown.name + "/codes", "shapes")));
        assertFails("DNIY0007E The code word table shapes is unknown in " + unknown.name + "/codes.",
                () -> check(unknown, null, "RED"));
    }

    @Test
    public void countryCodesAndIbans() throws Exception {
        // Without a saved country table, "XX" is accepted and only the lower-case "de" fails. Once
        // a table holding only DE is saved, "XX" fails.
        assertEquals(Arrays.asList("", "", "DNIY0026E /Order/V does not contain a valid country code."),
                check(new CountryCodeTest(0, 0, 0, false), "DE", "XX", "de"));
        // "DE88…" differs from the valid "DE89…" only in its check digits, so it fails.
        assertEquals(Arrays.asList("", "", "DNIY0021E /Order/V is not a valid IBAN."),
                check(new IbanTest(0, 0, 0, false), "DE89370400440532013000", "FR1420041010050500013M02606", "DE88370400440532013000"));
        // "IBAN:" fills positions 1 to 5, so positions 6 to 20 are exactly the 15 characters from
        // "NO".
        assertEquals(Arrays.asList(""), check(new IbanTest(DataTest.FIXED, 6, 20, false), "IBAN:NO9386011117947"));
        countries = new Hashtable<String, CountryCode>();
        countries.put("DE", new CountryCode("DE", "Germany"));
        assertEquals(Arrays.asList("", "DNIY0026E /Order/V does not contain a valid country code."),
                check(new CountryCodeTest(0, 0, 0, false), "DE", "XX"));
        // With a table that holds only DE, the French IBAN that passed before now fails.
        assertEquals(Arrays.asList("", "DNIY0021E /Order/V is not a valid IBAN."),
                check(new IbanTest(0, 0, 0, false), "DE89370400440532013000", "FR1420041010050500013M02606"));
    }

    @Test
    public void currencies() throws Exception {
        // Without a table, "XYZ" passes and only the lower-case "usd" fails.
        assertEquals(Arrays.asList("", "DNIY0058E /Order/V must be a valid currency code."),
                check(new CurrencyTest(0, 0, 0, false, false, false), "XYZ", "usd"));
        currencies = new Hashtable<String, Currency>();
        currencies.put("EUR", new Currency("EUR", 2, "Euro"));
        currencies.put("DEM", new Currency("DEM", 2, "Mark"));
        // Once a table is saved, only its entries count in this form, and DEM still fails.
        assertEquals(Arrays.asList("", "DNIY0058E /Order/V must be a valid currency code.", "DNIY0058E /Order/V must be a valid currency code."),
                check(new CurrencyTest(0, 0, 0, false, false, false), "EUR", "XYZ", "DEM"));
        // With the fifth argument true, the same table lets DEM pass.
        assertEquals(Arrays.asList(""), check(new CurrencyTest(0, 0, 0, false, true, false), "DEM"));
    }

    @Test
    public void datesEmptinessLengthsPatternsRanges() throws Exception {
        // 2024 is a leap year, so 29 February is valid; in 2023 it is not.
        assertEquals(Arrays.asList("", "DNIY0056E /Order/V must be a valid date (CCYYMMDD)."),
                check(new DateTest(0, 0, 0, false, "CCYYMMDD"), "20240229", "20230229"));
        // Without a year, 366 is accepted. 000 and the signed "-01" fail.
        assertEquals(Arrays.asList("", "DNIY0056E /Order/V must be a valid day of the year (DDD).",
                "DNIY0056E /Order/V must be a valid day of the year (DDD)."), check(new DateTest(0, 0, 0, false, "DDD"), "366", "000", "-01"));
        assertEquals(Arrays.asList("", "DNIY0056E /Order/V must be a valid date (CCYYDDD)."),
                check(new DateTest(0, 0, 0, false, "CCYYDDD"), "2024001", "2024000"));
        assertEquals(Arrays.asList("DNIY0056E /Order/V must be a valid date (YYDDD)."), check(new DateTest(0, 0, 0, false, "YYDDD"), "24-01"));
        // EmptyTest(0) requires an empty value and EmptyTest(1) a non-empty one.
        assertEquals(Arrays.asList("", "DNIY0059E /Order/V must be empty."), check(new EmptyTest(0), "", "x"));
        assertEquals(Arrays.asList("DNIY0060E /Order/V must not be empty."), check(new EmptyTest(1), ""));
        assertEquals(Arrays.asList("", "DNIY0061E /Order/V must be from 2 to 3 characters long."),
                check(new LengthTest(2, 3), "ab", "abcd"));
        // Unlike LengthTest(2, 3) just above, the list allows only lengths 1 or 3, so "ab" with
        // length 2 fails.
        assertEquals(Arrays.asList("", "DNIY0062E /Order/V must be [1, 3] characters long."),
                check(new LengthTest(Arrays.asList(1, 3)), "abc", "ab"));
        assertEquals(Arrays.asList("", "DNIY0094E /Order/V must match the pattern [A-Z]{2}\\d+."),
                check(new PatternTest(0, 0, 0, false, "[A-Z]{2}\\d+"), "AB12", "A12"));
        // Only positions 1 to 2 are matched: "12" passes, while "1a" from "1a2b" fails.
        assertEquals(Arrays.asList("", "DNIY0095E /Order/V positions 1 to 2 must match the pattern \\d\\d."),
                check(new PatternTest(DataTest.FIXED, 1, 2, false, "\\d\\d"), "12ab", "1a2b"));
        // "9" passes even though it sorts after "12" as text, so the values are not compared as
        // plain strings. "13" and the 11-digit value both fail.
        assertEquals(Arrays.asList("", "DNIY0067E /Order/V must be in the range 5 to 12.", "DNIY0067E /Order/V must be in the range 5 to 12."),
                check(new RangeTest(0, 0, 0, false, 2, "5", "12"), "9", "13", "12345678901"));
        assertEquals(Arrays.asList("", "DNIY0067E /Order/V must be in the range A to FF."),
                check(new RangeTest(0, 0, 0, false, 1, "A", "FF"), "1f", "123456789"));
        // Positions 2 to 3 give "15", inside 10 to 20, and "25", outside.
        assertEquals(Arrays.asList("", "DNIY0068E /Order/V positions 2 to 3 must be in the range 10 to 20."),
                check(new RangeTest(DataTest.FIXED, 2, 3, false, 2, "10", "20"), "x15", "x25"));
        assertEquals(Arrays.asList(""), check(new TrueTest(), "anything"));
    }

    @Test
    public void literalsAgainstFixedTextAndVariables() throws Exception {
        assertEquals(Arrays.asList("", "DNIY0063E /Order/V must be = OK."),
                check(new LiteralTest(0, 0, 0, false, 0, values(new LiteralValue("OK")), 0), "OK", "KO"));
        assertEquals(Arrays.asList("", "DNIY0066E /Order/V must not contain X."),
                check(new LiteralTest(DataTest.ANY, 0, 0, false, 1, values(new LiteralValue("X")), 0), "abc", "aXc"));
        TestPackage pkg = newPackage();
        Variables cur = new Variables(Arrays.asList(new Variable("cur", "/d:Order/d:Cur/#text", 0, "")));
        order(pkg, pkg.text(cur, null, "", new ArrayList<String>(), new Hashtable<String, Object>(),
                new LiteralTest(0, 0, 0, false, 0, values(new VariableValue("cur"), new LiteralValue("1")), 0)));
        assertEquals("", check(pkg, "EUR", "EUR1"));
        assertEquals("DNIY0063E /Order/V must be = USD1.", check(pkg, "USD", "EUR1"));

        // the message type variable mt of a typed child does not reach its siblings
        TestPackage typed = newPackage();
        // Cur and Order each carry a message type, and V's literal is the variable mt. V passes
        // with "\"urn:d\":Order", so mt there is Order's own qualified name and not anything set
        // by Cur.
        typed.save("Order", typed.field("Order", 1, 1, false, Arrays.asList(typed.field("Cur", 0, 1, false, Arrays.asList(typed.text()),
                new ArrayList<>(), "CURRENCY", null, TestPackage.crossFieldValidations(), new Hashtable<>()),
                typed.leaf("V", 1, 1, new LiteralTest(0, 0, 0, false, 0, values(new VariableValue("mt")), 0))),
                new ArrayList<>(), "ORDER", null, TestPackage.crossFieldValidations(), new Hashtable<>()));
        assertEquals("", check(typed, "EUR", "\"urn:d\":Order"));
    }

    @Test
    public void userExitsAndXmlSchemas() throws Exception {
        // Delegates to EvenExits key 7: "4" passes and "5" gets its range error.
        assertEquals(Arrays.asList("", "DNIY0067E /Order/V must be in the range 7 to even."),
                check(new UserExitTest(7, "7"), "4", "5"));
        assertEquals("", check(new XmlSchemaTest("date"), "2024-02-29").get(0));
        // Only the prefix is compared, because the text after it comes from the schema validator.
        assertEquals(true, check(new XmlSchemaTest("date"), "2024-02-30").get(0).startsWith("DNIY0096E /Order/V is not valid against its schema: "));
        // "R&D" counts as three characters and passes. "a<bc" has four and breaks maxLength 3,
        // which the validator reports as cvc-maxLength-valid.
        List<String> texts = check(new XmlSchemaTest("string", "<xs:maxLength value=\"3\"/>"), "R&D", "a<bc");
        assertEquals("", texts.get(0));
        assertEquals(true, texts.get(1).startsWith("DNIY0096E /Order/V is not valid against its schema: cvc-maxLength-valid"));
    }

    @Test
    public void expressionsAndOverrideMessages() throws Exception {
        TestPackage pkg = newPackage();
        // either numeric or not three long
        Expression orNot = new Expression(Arrays.asList(new EvaluateId("t0"), new EvaluateId("t1"), new EvaluateNot(), new EvaluateOr()));
        order(pkg, pkg.text(TestPackage.variables(), orNot, "", new ArrayList<String>(), new Hashtable<String, Object>(),
                new CharacterSetTest(0, 0, 0, false, 0, "Numeric"), new LengthTest(3, 3)));
        assertEquals("", check(pkg, null, "123"));
        assertEquals("", check(pkg, null, "ab"));
        assertEquals("DNIY0043E /Order/V must belong to the character set digits.", check(pkg, null, "abc"));

        TestPackage known = newPackage();
        // A known message id replaces the failed test's text, and {ref} becomes /Order/V.
        order(known, known.text(TestPackage.variables(), null, "DNIY0060E", Arrays.asList("{ref}"), new Hashtable<String, Object>(),
                new CharacterSetTest(0, 0, 0, false, 0, "Numeric")));
        assertEquals("DNIY0060E /Order/V must not be empty.", check(known, null, "abc"));

        TestPackage unknown = newPackage();
        // An unknown id is reported through DNIY0027E, which names the id and lists its
        // parameters.
        order(unknown, unknown.text(TestPackage.variables(), null, "XYZ0001E", Arrays.asList("a", "b"), new Hashtable<String, Object>(),
                new CharacterSetTest(0, 0, 0, false, 0, "Numeric")));
        assertEquals("DNIY0027E /Order/V is in error; the message XYZ0001E is unknown, its parameters are a, b.", check(unknown, null, "abc"));
    }
}
