/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: a hierarchical name in its canonical and abbreviated forms.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import standin.iqservice.DominoServer;

public class Name {

    private final String name;

    Name(String name) {
        this.name = name;
    }

    public String getCanonical() { return DominoServer.canonical(name); }

    public String getAbbreviated() { return DominoServer.abbreviated(getCanonical()); }
}
