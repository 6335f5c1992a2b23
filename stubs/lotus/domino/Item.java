/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: one item of a document.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.Vector;

public class Item {

    private final String name;
    private final Vector<Object> values;

    Item(String name, Vector<Object> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public Vector getValues() { return new Vector<Object>(values); }

    /** The value as text; of several values, the first. */
    public String getValueString() {
        return values.isEmpty() ? "" : String.valueOf(values.get(0));
    }
}
