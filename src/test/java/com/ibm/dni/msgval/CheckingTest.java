/*
 * Builds packages of message definitions through TestPackage, imports XML messages through the API
 * and asserts on what checkMessage reports. Every test calls checks() or anys() first, so the
 * saved package exists before an API is opened on it. check() is the shared path: it imports,
 * checks, and then turns each ValidationError into its message text followed by " @ " and its
 * reference. Tests can then compare plain lists of strings, in the order the errors were reported.
 */
package com.ibm.dni.msgval;

import static com.ibm.dni.msgval.TestPackage.assertFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibm.dni.msgval.general.LiteralKey;
import com.ibm.dni.msgval.general.SerializedObjectLoader;
import com.ibm.dni.msgval.msgdefs.Any;
import com.ibm.dni.msgval.msgdefs.Attribute;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** Checking a message's structure, the error texts, and the message's identity. */
public class CheckingTest {

    /**
     * An Order with a mandatory Id, up to two Items with a mandatory qty, an optional Pay that is Card or Cash (both
     * mandatory alternatives) and an optional Note that is Text or Ref (both optional)
     */
    static TestPackage checks() throws Exception {
        // The package is named checks, with namespace URI urn:c and reference prefix c, which is
        // why both the XML and the references use c:.
        TestPackage pkg = new TestPackage("checks", "urn:c", "c");
        // Item may occur zero to two times, holds text and defines only the mandatory attribute
        // qty, so colour is reported as unexpected and a missing qty as absent.
        Field item = pkg.field("Item", 0, 2, Arrays.asList(pkg.text()), new Attribute("qty", true, pkg.text()));
        Field line = pkg.field("Line", 0, 2, Arrays.asList(pkg.leaf("Sku", 1, 1)));
        // Pay and Note are built by choice(). Pay's alternatives are each mandatory, so an empty
        // Pay reports DNIY0029E. Note's alternatives are optional, so an empty Note passes, while
        // a second alternative inside Note is reported as not expected.
        Field pay = choice(pkg, "Pay", pkg.leaf("Card", 1, 1), pkg.leaf("Cash", 1, 1));
        Field note = choice(pkg, "Note", pkg.leaf("Text", 0, 1), pkg.leaf("Ref", 0, 1));
        // Order carries ORDER as its message type and fingerprint, and a title literal key that
        // identifiesTheMessage resolves to its text.
        pkg.save("Order", pkg.field("Order", 1, 1, false, Arrays.asList(pkg.leaf("Id", 1, 1), item, line, pay, note),
                new ArrayList<Attribute>(), "ORDER", new LiteralKey("checks/nls/literals", "OrderTitle"),
                TestPackage.crossFieldValidations(), new Hashtable<String, Object>()));
        // Writes the bundle named by the title's LiteralKey as a properties file among the
        // compiled test classes, so the title lookup yields Purchase order.
        File literals = new File("target/test-classes/checks/nls/literals.properties");
        literals.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(literals)) {
            out.write("OrderTitle=Purchase order\n");
        }
        return pkg;
    }

    /**
     * The true flag, where Order passes false, is what gives the one-of behaviour the DNIY0029E
     * and DNIY0013E expectations rely on. Each alternative keeps its own occurrence limits.
     */
    private static Field choice(TestPackage pkg, String local, Field... alternatives) {
        return pkg.field(local, 0, 1, true, Arrays.asList(alternatives), new ArrayList<Attribute>(), "", null,
                TestPackage.crossFieldValidations(), new Hashtable<String, Object>());
    }

    /** An Order with an Id and an Any after it, with the namespace rules given */
    private static void anys(String packageName, boolean local, String other, List<String> namespaces) {
        TestPackage pkg = new TestPackage(packageName, "urn:c", "c");
        // Only local, other and the namespace list vary between the three packages. The results
        // expect local true to demand XML without a namespace, other to exclude its URI, and a
        // non-empty list to allow only the URIs it names.
        Any any = new Any(pkg.name("Extension"), false, local, other, namespaces, 0, packageName, pkg.namespaces, "",
                0, 1, 0, new ArrayList<MsgDef>(), 0, "", new ArrayList<Attribute>(), 0, "", new ArrayList<>(),
                new ArrayList<>(), null, "", "", false, false, false, false, false, false, 0, "",
                TestPackage.variables(), TestPackage.conditions(), TestPackage.crossFieldValidations(),
                TestPackage.variables(), TestPackage.conditions(), TestPackage.expression(), new Hashtable<>());
        pkg.save("Order", pkg.field("Order", 1, 1, Arrays.asList(pkg.leaf("Id", 1, 1), any)));
    }

    /** Imports the XML and returns the texts of the errors found, each followed by its reference */
    static List<String> check(String packageName, String xml) throws Exception {
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(packageName);
        api.importMessage("XML", xml);
        List<ValidationError> errors = new ArrayList<ValidationError>();
        // checkMessage must return true exactly when it added no errors, and this assertion holds
        // that relation for every message checked.
        boolean ok = api.checkMessage(errors);
        assertEquals(errors.isEmpty(), ok);
        List<String> texts = new ArrayList<String>();
        for (ValidationError error : errors) {
            texts.add(error.getMessage() + " @ " + error.getReference());
        }
        return texts;
    }

    private static final String ORDER = "<c:Order xmlns:c=\"urn:c\">";

    @Test
    public void aValidMessageHasNoErrors() throws Exception {
        checks();
        assertEquals(new ArrayList<String>(), check("checks", ORDER + "<c:Id>1</c:Id><c:Item qty=\"2\">pen</c:Item>"
                + "<c:Pay><c:Cash>5</c:Cash></c:Pay><c:Note/></c:Order>"));
    }

    @Test
    public void reportsEachStructuralFaultOnce() throws Exception {
        checks();
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("checks");
        api.importMessage("XML", ORDER + "<c:Item colour=\"red\">a</c:Item><c:Item qty=\"1\" colour=\"red\">b</c:Item>"
                + "<c:Line><c:Sku>1</c:Sku></c:Line><c:Line><c:Sku>2</c:Sku></c:Line><c:Pay/>"
                + "<c:Note><c:Text>a</c:Text><c:Ref>b</c:Ref></c:Note></c:Order>");
        // The writes add Line occurrences 3 and 4, beyond the maximum of two, and each is expected
        // to be reported once with its own occurrence number.
        api.write("/c:Order/c:Line[3]/c:Sku/#text", "3");
        api.write("/c:Order/c:Line[4]/c:Sku/#text", "4");
        List<ValidationError> errors = new ArrayList<ValidationError>();
        assertFalse(api.checkMessage(errors));
        List<String> texts = new ArrayList<String>();
        for (ValidationError error : errors) {
            texts.add(error.getMessage() + " @ " + error.getReference());
        }
        // Errors come in document order. Item[1] reports both its unexpected colour and its
        // missing qty, while Item[2], which has qty, reports only colour.
        assertEquals(Arrays.asList(
                "DNIY0028E /Order/Id must be present. @ /c:Order[1]/c:Id[1]",
                "DNIY0014E The attribute colour is not expected in /Order/Item. @ /c:Order[1]/c:Item[1]",
                "DNIY0028E /Order/Item/attribute::qty must be present. @ /c:Order[1]/c:Item[1]",
                "DNIY0014E The attribute colour is not expected in /Order/Item[2]. @ /c:Order[1]/c:Item[2]",
                "DNIY0030E Occurrence 3 of /Order/Line is more than the maximum of 2. @ /c:Order[1]/c:Line[3]",
                "DNIY0030E Occurrence 4 of /Order/Line is more than the maximum of 2. @ /c:Order[1]/c:Line[4]",
                "DNIY0029E /Order/Pay must contain one of its mandatory components. @ /c:Order[1]/c:Pay[1]",
                "DNIY0013E c:Ref is not expected in /Order/Note. @ /c:Order[1]/c:Note[1]"), texts);
    }

    @Test
    public void anyContentFollowsItsNamespaceRules() throws Exception {
        anys("anylocal", true, "", new ArrayList<String>());
        anys("anyother", false, "urn:c", new ArrayList<String>());
        anys("anylist", false, "", Arrays.asList("urn:x", "urn:y"));
        // foreign is in urn:x, own is in the package's urn:c, and local has no namespace. Each
        // package is expected to accept one of these and reject another with its own message.
        String foreign = ORDER + "<c:Id>1</c:Id><x:Ext xmlns:x=\"urn:x\"/></c:Order>";
        String own = ORDER + "<c:Id>1</c:Id><c:Ext/></c:Order>";
        String local = ORDER + "<c:Id>1</c:Id><Ext/></c:Order>";
        assertEquals(Arrays.asList("DNIY0115E /Order/any::\"urn:c\":Extension must contain XML without a namespace. @ /c:Order[1]/any::\"urn:c\":Extension[1]"),
                check("anylocal", foreign));
        assertEquals(new ArrayList<String>(), check("anylocal", local));
        assertEquals(Arrays.asList("DNIY0116E /Order/any::\"urn:c\":Extension must contain XML of a namespace other than urn:c. @ /c:Order[1]/any::\"urn:c\":Extension[1]"),
                check("anyother", own));
        assertEquals(new ArrayList<String>(), check("anyother", foreign));
        assertEquals(Arrays.asList("DNIY0117E /Order/any::\"urn:c\":Extension must contain XML of the namespaces urn:x urn:y. @ /c:Order[1]/any::\"urn:c\":Extension[1]"),
                check("anylist", local));
        assertEquals(new ArrayList<String>(), check("anylist", foreign));
    }

    @Test
    public void identifiesTheMessage() throws Exception {
        checks();
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("checks");
        // newMessage fixes the message type without importing content, which is enough for the
        // fingerprint and literal lookups.
        api.newMessage("Order", "", "");
        assertEquals("ORDER", api.getMessageType());
        assertEquals("ORDER", api.getFingerPrint());
        // compareFingerPrint returns null for a matching fingerprint and an error carrying
        // DNIY0020E for any other.
        assertNull(api.compareFingerPrint("ORDER"));
        assertEquals("DNIY0020E The type of the message cannot be changed.", api.compareFingerPrint("INVOICE").getMessage());
        LiteralKey title = api.getMessageTitleKey();
        assertEquals("Purchase order", new SerializedObjectLoader().getBundle(title.getBundleName()).get(title.getKey()));
        // The results show a leading L selecting the package's literals bundle and a leading T its
        // tips bundle.
        LiteralKey literal = api.getLiteralKey("LOrderTitle");
        assertEquals("Purchase order", new SerializedObjectLoader().getBundle(literal.getBundleName()).get(literal.getKey()));
        assertEquals("checks/nls/tips", api.getLiteralKey("TOrderTip").getBundleName());
    }

    @Test
    public void checkingNeedsAMessage() throws Exception {
        // A fresh API with neither an imported nor a new message is expected to refuse the check
        // with DNIY0009E.
        checks();
        assertFails("DNIY0009E The type of the message has not been determined.",
                () -> new MessageEditingAndValidationApi("checks").checkMessage(new ArrayList<ValidationError>()));
    }
}
