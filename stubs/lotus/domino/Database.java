/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: a database; the stand-in serves the address book.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.Map;
import java.util.Vector;

public class Database {

    private final Session session;
    private final boolean open;

    Database(Session session, boolean open) {
        this.session = session;
        this.open = open;
    }

    public boolean isOpen() throws NotesException { return open; }

    /** The stand-in's address book has a full-text index. */
    public boolean isFTIndexed() throws NotesException {
        return open;
    }

    public DocumentCollection search(String formula) throws NotesException {
        return new DocumentCollection(this, session.server().search(formula));
    }

    public DocumentCollection FTSearch(String query) throws NotesException {
        // The query runs as a selection formula here, whereas Domino's FTSearch runs a full-text
        // query.
        return search(query);
    }

    /** The document of the note id (hexadecimal), or null when there is none. */
    public Document getDocumentByID(String noteId) throws NotesException {
        if (noteId == null || !noteId.matches("[0-9A-Fa-f]+"))
            throw new NotesException(4323, "Invalid note id " + noteId);
        String id = Integer.toHexString(Integer.parseInt(noteId, 16)).toUpperCase();
        Map<String, Vector<Object>> items = session.server().document(id);
        return (items == null) ? null : new Document(this, id, items);
    }

    Session session() { return session; }
}
