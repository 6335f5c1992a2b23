/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: a note: its items, saved back to the address book.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Document {

    private final Database database;
    private final String noteId;
    private final Map<String, Vector<Object>> stored;
    private final Map<String, Vector<Object>> items;

    Document(Database database, String noteId, Map<String, Vector<Object>> stored) {
        this.database = database;
        this.noteId = noteId;
        this.stored = stored;
        this.items = new LinkedHashMap<String, Vector<Object>>();
        for (Map.Entry<String, Vector<Object>> e : stored.entrySet())
            items.put(e.getKey(), new Vector<Object>(e.getValue()));
    }

    public String getNoteID() { return noteId; }

    public boolean isDeleted() throws NotesException {
        return database.session().server().document(noteId) == null;
    }

    public Vector getItems() {
        Vector<Item> list = new Vector<Item>();
        for (Map.Entry<String, Vector<Object>> e : items.entrySet())
            list.add(new Item(e.getKey(), e.getValue()));
        return list;
    }

    /** The item's values; an empty vector when the document has no such item. */
    public Vector getItemValue(String name) {
        for (Map.Entry<String, Vector<Object>> e : items.entrySet())
            if (e.getKey().equalsIgnoreCase(name))
                return new Vector<Object>(e.getValue());
        return new Vector<Object>();
    }

    public Item replaceItemValue(String name, Object value) {
        String key = name;
        for (String k : items.keySet())
            if (k.equalsIgnoreCase(name))
                key = k;
        Vector<Object> values = new Vector<Object>();
        if (value instanceof java.util.Collection)
            values.addAll((java.util.Collection<?>) value);
        else if (value != null)
            values.add(value);
        items.put(key, values);
        return new Item(key, values);
    }

    public boolean save() throws NotesException {
        return save(false, false);
    }

    /**
     * Both flags are ignored, and the stored items are always overwritten, where Domino uses force
     * to decide whether a save over another change goes ahead; false comes back only when the note
     * is gone.
     */
    public boolean save(boolean force, boolean makeResponse) throws NotesException {
        synchronized (database.session().server()) {
            if (database.session().server().document(noteId) == null)
                return false;
            stored.clear();
            stored.putAll(items);
            database.session().server().look();
        }
        return true;
    }

    /**
     * This does nothing here, while in Domino it frees the back-end object.
     */
    public void recycle() {
    }
}
