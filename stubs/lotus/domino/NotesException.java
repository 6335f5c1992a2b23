/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: the error of a Domino call, its number in id and its message in text.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

public class NotesException extends Exception {

    public int id;
    public String text;

    public NotesException(int id, String text) {
        super(text);
        this.id = id;
        this.text = text;
    }
}
