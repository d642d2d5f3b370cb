/*
 * Walks through a caller's first use of the editing API. orders saves an Order definition with a
 * mandatory Id and up to five Items, each with a qty attribute, with or without a namespace.
 * newOrder opens the package, creates the message and writes out of definition order. The tests
 * then export, read, erase, count and navigate, and compare the resulting XML. Further tests cover
 * a content-change user exit, creating a message from a saved data-entry catalogue, and the errors
 * of failing calls. Each package is saved before an API is constructed for its name.
 */
package com.ibm.dni.msgval;

import static com.ibm.dni.msgval.TestPackage.assertFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.dni.msgval.dataentry.DataEntryApplication;
import com.ibm.dni.msgval.dataentry.DataEntryCategory;
import com.ibm.dni.msgval.dataentry.DataEntryMessage;
import com.ibm.dni.msgval.dom.W3CDom;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dni.msgval.general.SerializedObjectLoader;
import com.ibm.dni.msgval.msgdefs.Attribute;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** A caller's first steps: open a package, create a message, write, read, erase and navigate. */
public class EditingTest {

    /** An Order with a mandatory Id and up to five Items, each with a qty attribute */
    static TestPackage orders(String packageName, String uri, String prefix) {
        TestPackage pkg = new TestPackage(packageName, uri, prefix);
        // Item takes 0 to 5 occurrences, with text content and a qty attribute.
        Field item = pkg.field("Item", 0, 5, Arrays.asList(pkg.text()),
                new Attribute("qty", false, pkg.text()));
        // Order is given the message type "ORDER", which the catalogue entry in
        // createsAMessageOfTheDataEntryCatalogue also names.
        Field order = pkg.field("Order", 1, 1, false, Arrays.asList(pkg.leaf("Id", 1, 1), item),
                Arrays.asList(new Attribute[0]), "ORDER", null, TestPackage.crossFieldValidations(),
                new Hashtable<String, Object>());
        pkg.save("Order", order);
        return pkg;
    }

    /** Opens the package, creates an Order and writes an Id and two Items, the second before the first's attribute */
    private static MessageEditingAndValidationApi newOrder(String packageName, String p) throws LocException {
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(packageName);
        api.newMessage("Order", "", "");
        // Item[1] is written before Id, yet the export in writesAndReadsANamespacedMessage lists
        // Id first, so elements end up in definition order.
        api.write("/" + p + ":Order/" + p + ":Item[1]/#text", "pen");
        api.write("/" + p + ":Order/" + p + ":Id/#text", "42");
        api.write("/" + p + ":Order/" + p + ":Item[2]/#text", "ink");
        // The attribute is written to the existing first Item after the second Item has been
        // created.
        api.write("/" + p + ":Order/" + p + ":Item[1]/attribute::qty", "3");
        return api;
    }

    @Test
    public void writesAndReadsANamespacedMessage() throws Exception {
        orders("orders", "urn:o", "o");
        MessageEditingAndValidationApi api = newOrder("orders", "o");
        assertEquals("<o:Order xmlns:o=\"urn:o\"><o:Id>42</o:Id><o:Item qty=\"3\">pen</o:Item><o:Item>ink</o:Item></o:Order>",
                api.exportMessage("XML"));
        assertEquals("42", api.read("/o:Order/o:Id/#text"));
        assertEquals("ink", api.read("/o:Order/o:Item[2]/#text"));
        assertEquals("3", api.read("/o:Order/o:Item[1]/attribute::qty"));
        // Reading an element returns its children serialized without the element's own tags.
        assertEquals("<o:Id>42</o:Id><o:Item qty=\"3\">pen</o:Item><o:Item>ink</o:Item>", api.read("/o:Order"));
        // A missing occurrence and an unset attribute both read as null.
        assertNull(api.read("/o:Order/o:Item[3]/#text"));
        assertNull(api.read("/o:Order/o:Item[2]/attribute::qty"));
        // Both ".." and an ancestor step lead back from Item[2] to Order.
        assertEquals("42", api.read("/o:Order/o:Item[2]/../o:Id/#text"));
        assertEquals("42", api.read("/o:Order/o:Item[2]/ancestor::o:Order/o:Id/#text"));
    }

    @Test
    public void writesAndReadsAMessageWithoutNamespace() throws Exception {
        orders("plain", "", "");
        MessageEditingAndValidationApi api = newOrder("plain", "");
        assertEquals("<Order><Id>42</Id><Item qty=\"3\">pen</Item><Item>ink</Item></Order>", api.exportMessage("XML"));
        // Without a namespace, the root is addressed as ":Order" and its children have no prefix.
        assertEquals("ink", api.read("/:Order/Item[2]/#text"));
        // Item without an index reads the first occurrence.
        assertEquals("3", api.read("/:Order/Item/attribute::qty"));
        api.write("/:Order/Item[2]/#text", "");
        // Writing an empty text keeps the element, which then reads as "".
        assertEquals("", api.read("/:Order/Item[2]"));
    }

    @Test
    public void ancestorStepWithALongPrefix() throws Exception {
        orders("longprefix", "urn:o", "ord");
        MessageEditingAndValidationApi api = newOrder("longprefix", "ord");
        assertEquals("42", api.read("/ord:Order/ord:Item[2]/ancestor::ord:Order/ord:Id/#text"));
    }

    @Test
    public void erasesNodesTextsAndAttributes() throws Exception {
        orders("orders", "urn:o", "o");
        MessageEditingAndValidationApi api = newOrder("orders", "o");
        // Erasing Id's text leaves an empty <o:Id/>. Erasing Item[1] removes it, so "ink" becomes
        // the only Item.
        api.erase("/o:Order/o:Item[1]/attribute::qty");
        api.erase("/o:Order/o:Id/#text");
        api.erase("/o:Order/o:Item[1]");
        assertEquals("<o:Order xmlns:o=\"urn:o\"><o:Id/><o:Item>ink</o:Item></o:Order>", api.exportMessage("XML"));
    }

    @Test
    public void navigatesByReference() throws Exception {
        orders("orders", "urn:o", "o");
        MessageEditingAndValidationApi api = newOrder("orders", "o");
        // The relative step "o:Item" is counted under "/o:Order"; an absolute reference takes ""
        // as its start.
        assertEquals(2, api.numberOf("o:Item", "/o:Order"));
        assertEquals(1, api.numberOf("/o:Order/o:Id", ""));
        // Names come back as the quoted namespace URI plus the local name, once per occurrence, in
        // document order.
        assertEquals(Arrays.asList("\"urn:o\":Id", "\"urn:o\":Item", "\"urn:o\":Item"), api.getNamesOfChildNodes("/o:Order"));
        assertEquals(Arrays.asList("qty"), api.getNamesOfAttributeNodes("/o:Order/o:Item[1]"));
        MessageEditingAndValidationUserExits exits = MessageEditingAndValidationUserExits.getUserExits(api, "orders");
        // The ".." step resolves to Order with its occurrence index written out.
        assertEquals("/o:Order[1]", Reference.findDisplayReference(api, exits, api.getDom(), "/o:Order/o:Item[2]/.."));
        // a position that a caller set is a start only for references that continue it with a step
        api.getDom().setPosition("/o:Order/o:Item", api.getNamespaces());
        assertEquals("ink", api.read("/o:Order/o:Item[2]/#text"));
        api.getDom().setPosition("/o:Order/o:Id", api.getNamespaces());
        assertEquals("ink", api.read("/o:Order[1]/o:Item[2]/#text"));
    }

    /** A package's user exits: each content change is recorded */
    public static class ChangeExits extends MessageEditingAndValidationUserExits {
        /**
         * A static list, so it gathers calls from every API in the JVM that uses this class, and
         * nothing clears it.
         */
        static final List<String> changes = new ArrayList<String>();

        @Override
        public void contentChange(int number, String fingerPrint, String codeWord, String data, int location,
                int literalLengthToRemove, boolean write) {
            // Records each call as number, codeWord and data separated by spaces.
            changes.add(number + " " + codeWord + " " + data);
        }
    }

    @Test
    public void erasingAnElementTellsItsContentChangeExit() throws Exception {
        TestPackage pkg = new TestPackage("changes", "urn:o", "o");
        pkg.save("userExitsClassName", ChangeExits.class.getName());
        // Item is built with the full Field constructor, so every setting is given explicitly. It
        // is 0 to 5 occurrences with text content and no attributes.
        Field item = new Field(pkg.name("Item"), pkg.name, pkg.namespaces, 0, 5, 0, new ArrayList<MsgDef>(Arrays.asList(pkg.text())),
                0, "", new ArrayList<Attribute>(), false, false, 1, "", new ArrayList<>(), new ArrayList<>(), false, null, false, "", "",
                false, false, false, false, false, false, false, false, false, false, 0, 0, 0, "", TestPackage.variables(),
                TestPackage.conditions(), TestPackage.crossFieldValidations(), TestPackage.variables(), TestPackage.conditions(),
                TestPackage.expression(), new Hashtable<String, Object>());
        pkg.save("Order", pkg.field("Order", 1, 1, Arrays.asList(item)));
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("changes");
        api.newMessage("Order", "", "");
        api.write("/o:Order/o:Item[1]/#text", "pen");
        api.write("/o:Order/o:Item[2]/#text", "ink");
        ((W3CDom)api.getDom()).setAutomaticContentUpdate(true);
        api.erase("/o:Order/o:Item[1]");
        assertEquals(Arrays.asList("1 /o:Order /o:Item[1]"), ChangeExits.changes);
        assertEquals("<o:Order xmlns:o=\"urn:o\"><o:Item>ink</o:Item></o:Order>", api.exportMessage("XML"));
    }

    @Test
    public void createsAMessageOfTheDataEntryCatalogue() throws Exception {
        TestPackage pkg = orders("orders", "urn:o", "o");
        // The entry names the type "ORDER" and the element Order. The catalogue is saved as an
        // object of the package and read back through the API.
        DataEntryMessage entry = new DataEntryMessage("ORDER", null, "Order", "");
        pkg.save("catalogue", new DataEntryApplication(null, Arrays.asList(new DataEntryCategory(null, Arrays.asList(entry)))));
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("orders", new SerializedObjectLoader());
        DataEntryApplication catalogue = (DataEntryApplication)api.getObject("orders/catalogue");
        // Creating the message from the entry gives an empty Order.
        api.newMessage(catalogue.getCategories().get(0).getMessages().get(0));
        assertEquals("<o:Order xmlns:o=\"urn:o\"/>", api.exportMessage("XML"));
    }

    @Test
    public void reportsTheErrorsOfItsJobs() throws Exception {
        // The constructor fails at once when the package has no saved user exit class name.
        assertFails("DNIY0012E The object nopackage/userExitsClassName could not be loaded: Classloader did not find the resource.",
                () -> new MessageEditingAndValidationApi("nopackage"));
        orders("orders", "urn:o", "o");
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("orders");
        // Reading before newMessage fails because no message type is set yet.
        assertFails("DNIY0009E The type of the message has not been determined.", () -> api.read("/o:Order/o:Id/#text"));
        api.newMessage("Order", "", "");
        // Price is not defined under Order, so the reference is rejected.
        assertFails("DNIY0018E The reference /o:Order/o:Price is not valid.", () -> api.write("/o:Order/o:Price/#text", "1"));
        // No Item exists yet, so writing the third occurrence fails; the message shows the element
        // in its quoted-URI form.
        assertFails("DNIY0019E /o:Order/\"urn:o\":Item[3] cannot be written because an earlier occurrence is missing.",
                () -> api.write("/o:Order/o:Item[3]/#text", "x"));
    }
}
