/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: the documents a search selected.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

public class DocumentCollection {

    private final Database database;
    private final List<String> ids;
    private int position = -1;

    DocumentCollection(Database database, List<String> ids) {
        this.database = database;
        this.ids = new ArrayList<String>(ids);
    }

    public int getCount() { return ids.size(); }

    public Document getFirstDocument() throws NotesException {
        position = 0;
        return current();
    }

    public Document getNextDocument() throws NotesException {
        position++;
        return current();
    }

    /** Takes the document out of the collection (not out of the database). */
    public void deleteDocument(Document doc) throws NotesException {
        int i = ids.indexOf(doc.getNoteID());
        if (i >= 0) {
            ids.remove(i);
            if (i <= position)
                position--;
        }
    }

    private Document current() throws NotesException {
        while (position >= 0 && position < ids.size()) {
            Document doc = database.getDocumentByID(ids.get(position));
            if (doc != null)
                return doc;
            ids.remove(position);
        }
        return null;
    }
}
