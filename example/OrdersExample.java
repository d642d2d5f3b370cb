/*
 * Writes a small message package to disk, then edits one message of it through the API. main makes
 * an "orders" folder under the first argument and serializes two files into it: the Order
 * definition and the user exits class name. The Order has a mandatory Id and up to nine Items,
 * each Item carrying a qty attribute. main then creates the API for "orders", writes values by
 * path, prints the XML, reads values back, counts the Items, erases one Item and prints the XML
 * again.
 */
import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.check.Conditions;
import com.ibm.dni.msgval.check.CrossFieldValidations;
import com.ibm.dni.msgval.check.Variables;
import com.ibm.dni.msgval.check.expression.Expression;
import com.ibm.dni.msgval.general.Namespace;
import com.ibm.dni.msgval.general.Namespaces;
import com.ibm.dni.msgval.msgdefs.Attribute;
import com.ibm.dni.msgval.msgdefs.Data;
import com.ibm.dni.msgval.msgdefs.Field;
import com.ibm.dni.msgval.msgdefs.MsgDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A caller of the library: writes a tiny message package (an Order with a mandatory Id and repeating Items with a
 * qty attribute) into the folder given, which must be on the class path, then edits an Order through the Api.
 */
public class OrdersExample {

    /**
     * The single namespace's reference prefix "o" is what every path in main uses, as in
     * "/o:Order/o:Id".
     */
    static final Namespaces NAMESPACES = new Namespaces(List.of(new Namespace("urn:orders", "o", "o", true)));

    public static void main(String[] args) throws Exception {
        // The first argument is required; with none, args[0] throws before anything is written.
        File folder = new File(args[0], "orders");
        folder.mkdirs();
        // One Data definition is shared as the text content of Id and Item and as the type of the
        // qty attribute.
        Data text = new Data("orders", new Variables(new ArrayList<>()), new Conditions(new ArrayList<>()),
                new Expression(new ArrayList<>()), "", "", new ArrayList<>(), new Hashtable<>());
        Field id = field("Id", 1, 1, List.of(text), List.of(), "");
        // min 0 and max 9 make Item optional and repeatable, so Item[1] and Item[2] below are both
        // allowed.
        Field item = field("Item", 0, 9, List.of(text), List.of(new Attribute("qty", false, text)), "");
        save(new File(folder, "Order"), field("Order", 1, 1, List.of(id, item), List.of(), "ORDER"));
        save(new File(folder, "userExitsClassName"), "com.ibm.dni.msgval.MessageEditingAndValidationUserExits");

        MessageEditingAndValidationApi api = new MessageEditingAndValidationApi("orders");
        api.newMessage("Order", "", "");
        api.write("/o:Order/o:Id/#text", "A-17");
        api.write("/o:Order/o:Item[1]/#text", "pen");
        api.write("/o:Order/o:Item[1]/attribute::qty", "3");
        api.write("/o:Order/o:Item[2]/#text", "ink");
        System.out.println("Message:  " + api.exportMessage("XML"));
        System.out.println("Id:       " + api.read("/o:Order/o:Id/#text"));
        System.out.println("Item qty: " + api.read("/o:Order/o:Item[1]/attribute::qty"));
        System.out.println("Items:    " + api.numberOf("o:Item", "/o:Order"));
        api.erase("/o:Order/o:Item[2]");
        System.out.println("Erased:   " + api.exportMessage("XML"));
    }

    static Field field(String name, int min, int max, List<MsgDef> contents, List<Attribute> attributes, String type) {
        // The name is the quoted URI then the local name, so field("Id", ...) yields "urn:orders"
        // in quotes followed by :Id.
        return new Field("\"urn:orders\":" + name, "orders", NAMESPACES, min, max, 0, contents, 0, "", attributes,
                false, false, 0, "", List.of(), List.of(), false, null, false, "", type, false, false, false, false,
                false, false, false, false, false, false, 0, 0, 0, "", new Variables(new ArrayList<>()),
                new Conditions(new ArrayList<>()), new CrossFieldValidations(new ArrayList<>()),
                new Variables(new ArrayList<>()), new Conditions(new ArrayList<>()), new Expression(new ArrayList<>()),
                new Hashtable<>());
    }

    static void save(File file, Object object) throws Exception {
        // try-with-resources closes the file even when writeObject throws.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }
}
