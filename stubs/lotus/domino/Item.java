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

    /** The values as text, several joined with "; ". */
    public String getValueString() {
        StringBuilder sb = new StringBuilder();
        for (Object v : values)
            sb.append(sb.length() > 0 ? "; " : "").append(v);
        return sb.toString();
    }
}
