/*
 * Tests that messages built by TestPackage survive import and export in XML, indented XML and a
 * line format made of tag-prefixed lines. LineExits adds the LINE format, handing out LineParser
 * from getParser. lineOrder saves those exits under userExitsClassName, together with an Order
 * definition whose fields carry FieldExtension data under the key LINE.
 * MessageEditingAndValidationApi then finds both by package name. Each test builds its packages
 * first, then imports text, reads nodes by reference and compares the exported text, or checks the
 * exact text of each import failure.
 */
package com.ibm.dni.msgval;

import static com.ibm.dni.msgval.TestPackage.assertFails;
import static org.junit.Assert.assertEquals;

import com.ibm.dni.msgval.msgdefs.Attribute;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dni.msgval.parser.line.DataExtension;
import com.ibm.dni.msgval.parser.line.ExtractBy;
import com.ibm.dni.msgval.parser.line.ExtractByEndTag;
import com.ibm.dni.msgval.parser.line.FieldExtension;
import com.ibm.dni.msgval.parser.line.LineParserWithW3CDom;
import com.ibm.dnp.nlsutil.LocException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** Import and export: XML, XML_BEAUTIFIED and a package's line format. */
public class ImportExportTest {

    /** The user exits of a package with a line format LINE */
    public static class LineExits extends MessageEditingAndValidationUserExits {
        @Override
        public MessageEditingAndValidationParser getParser(String format) throws LocException {
            // Formats other than LINE fall through to the inherited lookup, so XML and
            // XML_BEAUTIFIED still work in a package that uses these exits.
            if (format.equals("LINE")) {
                return new LineParser(api, this);
            }
            return super.getParser(format);
        }
    }

    /** Lines of the form TAG:value, the tags being the control data of the tag exits */
    public static class LineParser extends LineParserWithW3CDom {
        public LineParser(MessageEditingAndValidationApi api, MessageEditingAndValidationUserExits userExits) {
            super(api, userExits);
        }

        @Override
        public void identifyMessage(String parserName, String bytes) throws LocException {
            // Every line message is taken as an Order, whatever the text; this name must match the
            // object that lineOrder saves under "Order".
            userExits.setDefinition("Order");
        }

        @Override
        public int findLength(int exitNumber, String controlData, String bytes, int startPosition, int endPosition) {
            return -1;
        }

        @Override
        public String getTag(MessageEditingAndValidationApi api, int exitNumber, String controlData, String reference,
                boolean append, String bytes, int position) {
            // The tag of a field is its control data, so the "ID:" given to a FieldExtension is
            // the text expected at the start of that line.
            return controlData;
        }
    }

    /**
     * Wraps a line-format extension in the parser data of a field or text node, keyed by the
     * format name LINE.
     */
    private static Hashtable<String, Object> line(Object extension) {
        Hashtable<String, Object> parserData = new Hashtable<String, Object>();
        parserData.put("LINE", extension);
        return parserData;
    }

    /** A line TAG:value, or its tag followed by the contents given, present as the presence given says */
    private static Field lineField(TestPackage pkg, String local, int min, int max, String tag, int presence,
            int presentWhenNextSiblingsAbsent, MsgDef... contents) {
        // Without given contents the field holds one text node whose data runs to the end tag; a
        // field with contents, like Item in lineExportOfAbsentFields, has child fields instead of
        // its own text.
        if (contents.length == 0) {
            List<ExtractBy> extractBy = Arrays.asList(new ExtractByEndTag());
            contents = new MsgDef[] {pkg.text("", line(new DataExtension(extractBy, null)))};
        }
        // The "\n" given here ends the field's line, as the exported texts show, e.g. ID:123
        // followed by a newline.
        FieldExtension extension = new FieldExtension(presence, 1, tag, false, 1, "\n", false,
                presentWhenNextSiblingsAbsent, null, TestPackage.conditions(), TestPackage.expression());
        return pkg.field(local, min, max, false, Arrays.asList(contents), Arrays.asList(new Attribute[0]), "", null,
                TestPackage.crossFieldValidations(), line(extension));
    }

    private static void lineOrders(String packageName, String uri, String prefix) {
        TestPackage pkg = new TestPackage(packageName, uri, prefix);
        int absentIfEmpty = FieldExtension.getNotInNetworkIfEmpty();
        // Id may appear once and Item up to five times; both are left out of the exported text
        // when empty.
        lineOrder(pkg, lineField(pkg, "Id", 0, 1, "ID:", absentIfEmpty, 0), lineField(pkg, "Item", 0, 5, "ITEM:", absentIfEmpty, 0));
    }

    private static void lineOrder(TestPackage pkg, Field... children) {
        // Overwrites the default exits that the TestPackage constructor saved under the same
        // object name, so this call must come after the constructor for LINE to have a parser.
        pkg.save("userExitsClassName", LineExits.class.getName());
        // The root has no tag and no end tag and is always written, so line texts start directly
        // with the first child's tag.
        FieldExtension root = new FieldExtension(FieldExtension.getAlwaysInNetwork(), 0, "", false, 0, "", false, 0,
                null, TestPackage.conditions(), TestPackage.expression());
        pkg.save("Order", pkg.field("Order", 1, 1, false, Arrays.asList(children),
                Arrays.asList(new Attribute[0]), "ORDER", null, TestPackage.crossFieldValidations(), line(root)));
    }

    @Test
    public void xmlRoundTrip() throws Exception {
        // Two packages, one with namespace urn:o and prefix o and one with no namespace, so
        // references and exports are checked with and without prefixes.
        EditingTest.orders("orders", "urn:o", "o");
        EditingTest.orders("plain", "", "");
        String[] messages = {"<o:Order xmlns:o=\"urn:o\"><o:Id>42</o:Id><o:Item qty=\"3\">pen</o:Item><o:Item>ink</o:Item></o:Order>",
            "<Order><Id>42</Id><Item qty=\"3\">pen</Item><Item>ink</Item></Order>"};
        String[] packages = {"orders", "plain"};
        String[] prefixes = {"o:", ""};
        for (int i = 0; i < 2; i++) {
            MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(packages[i]);
            // A package with the default exits offers just the two XML formats, in this order.
            assertEquals(Arrays.asList("XML_BEAUTIFIED", "XML"), api.getFormatNames());
            api.importMessage("XML", messages[i]);
            String p = prefixes[i];
            // The root step keeps its colon even when the prefix is empty, giving
            // /:Order/Id/#text, while child steps then carry no colon; Item[1] is the first Item,
            // the one with qty 3.
            assertEquals("42", api.read("/" + p + (p.isEmpty() ? ":" : "") + "Order/" + p + "Id/#text"));
            assertEquals("3", api.read("/" + p + (p.isEmpty() ? ":" : "") + "Order/" + p + "Item[1]/attribute::qty"));
            // Export must reproduce the imported text exactly, including the namespace
            // declaration, the attribute and the element order.
            assertEquals(messages[i], api.exportMessage("XML"));
        }
    }

    @Test
    public void beautifiedExportIsIndented() throws Exception {
        EditingTest.orders("orders", "urn:o", "o");
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("orders");
        // The input is indented by two spaces; the export below uses four, and trim drops any
        // whitespace around the exported text.
        api.importMessage("XML_BEAUTIFIED", "<o:Order xmlns:o=\"urn:o\">\n  <o:Id>42</o:Id>\n</o:Order>");
        assertEquals("42", api.read("/o:Order/o:Id/#text"));
        assertEquals("<o:Order xmlns:o=\"urn:o\">\n    <o:Id>42</o:Id>\n</o:Order>", api.exportMessage("XML_BEAUTIFIED").trim());
        assertEquals("<o:Order xmlns:o=\"urn:o\"><o:Id>42</o:Id></o:Order>", api.exportMessage("XML"));
    }

    @Test
    public void lineFormatRoundTrip() throws Exception {
        lineOrders("lineorders", "urn:o", "o");
        lineOrders("lineplain", "", "");
        // Each line is a tag followed by its value and a newline; the two ITEM lines become
        // Item[1] and Item[2].
        String text = "ID:123\nITEM:abc\nITEM:def\n";
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("lineorders");
        api.importMessage("LINE", text);
        assertEquals("def", api.read("/o:Order/o:Item[2]/#text"));
        // The line export rebuilds the input character for character, and the same content exports
        // as XML with the package's prefix.
        assertEquals(text, api.exportMessage("LINE"));
        assertEquals("<o:Order xmlns:o=\"urn:o\"><o:Id>123</o:Id><o:Item>abc</o:Item><o:Item>def</o:Item></o:Order>",
                api.exportMessage("XML"));

        MessageEditingAndValidationApi plain = new MessageEditingAndValidationApi("lineplain");
        plain.importMessage("LINE", text);
        // Without a namespace the root reference is /:Order and the child step takes no prefix.
        assertEquals("123", plain.read("/:Order/Id/#text"));
        assertEquals(text, plain.exportMessage("LINE"));
    }

    @Test
    public void lineExportOfAbsentFields() throws Exception {
        TestPackage pkg = new TestPackage("lineabsent", "urn:o", "o");
        int absentIfEmpty = FieldExtension.getNotInNetworkIfEmpty();
        // the Id's end tag is written when no later sibling is, the Qty when mandatory, the Total always
        Field item = lineField(pkg, "Item", 0, 5, "ITEM:", absentIfEmpty, 0, lineField(pkg, "Sku", 0, 1, "SKU:", absentIfEmpty, 0),
                lineField(pkg, "Qty", 1, 1, "QTY:", FieldExtension.getInNetworkWhenMandatoryOrPresent(), 0));
        // Id gets presentWhenNextSiblingsAbsent 1 and every other field 0. Total is always written
        // and Note is dropped when empty. Qty is written when mandatory, which its minimum of 1
        // makes it.
        lineOrder(pkg, lineField(pkg, "Id", 0, 1, "ID:", absentIfEmpty, 1), item,
                lineField(pkg, "Total", 0, 1, "TOTAL:", FieldExtension.getAlwaysInNetwork(), 0),
                lineField(pkg, "Note", 0, 1, "NOTE:", absentIfEmpty, 0));
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("lineabsent");
        api.newMessage("Order", "", "");
        api.write("/o:Order/o:Id/#text", "123");
        // With only Id set, the Items and Note are empty and left out, while Total is written with
        // no value: ID:123, then TOTAL: on its own line.
        assertEquals("ID:123\nTOTAL:\n", api.exportMessage("LINE"));
        api.erase("/o:Order/o:Id");
        api.write("/o:Order/o:Item[1]/o:Sku/#text", "a");
        api.write("/o:Order/o:Item[2]/o:Sku/#text", "b");
        // Each Item writes its tag, then SKU:a, then QTY: with no value because Qty is mandatory,
        // then the Item's own newline, hence the blank line; Id was erased, so no ID line appears.
        assertEquals("ITEM:SKU:a\nQTY:\n\nITEM:SKU:b\nQTY:\n\nTOTAL:\n", api.exportMessage("LINE"));
    }

    @Test
    public void reportsWhatCannotBeImported() throws Exception {
        EditingTest.orders("orders", "urn:o", "o");
        lineOrders("lineorders", "urn:o", "o");
        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("orders");
        // For an unclosed root element, the XML parser's own text is carried in the DNIY0093E
        // message.
        assertFails("DNIY0093E The XML could not be parsed: XML document structures must start and end within the same entity.",
                () -> api.importMessage("XML", "<o:Order xmlns:o=\"urn:o\">"));
        // An unknown root element leaves the message type undetermined.
        assertFails("DNIY0009E The type of the message has not been determined.",
                () -> api.importMessage("XML", "<Invoice/>"));
        assertFails("DNIY0017E There is no parser for the format EDI.", () -> api.importMessage("EDI", "x"));
        // The unexpected element is named with its quoted URI, as TestPackage.name builds it, and
        // its parent with a 1-based index.
        assertFails("DNIY0013E \"urn:o\":Price is not expected in /o:Order[1].",
                () -> api.importMessage("XML", "<o:Order xmlns:o=\"urn:o\"><o:Price>1</o:Price></o:Order>"));
        MessageEditingAndValidationApi line = new MessageEditingAndValidationApi("lineorders");
        // Position 7 is the zero-based offset of PRICE, right after the seven characters of ID:123
        // and its newline; the rest of the data is quoted.
        assertFails("DNIY0089E No definition matches the data at position 7: PRICE:1\n",
                () -> line.importMessage("LINE", "ID:123\nPRICE:1\n"));
    }
}
