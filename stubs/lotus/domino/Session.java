/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: a signed-in session.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import standin.iqservice.DominoServer;

public class Session {

    private final DominoServer server;
    private final String user;
    private boolean valid = true;

    Session(DominoServer server, String user) {
        this.server = server;
        this.user = user;
    }

    DominoServer server() throws NotesException {
        if (!valid)
            throw new NotesException(4376, "Object has been removed or recycled");
        return server;
    }

    public String getUserName() { return user; }

    public boolean isValid() { return valid; }

    public void recycle() throws NotesException {
        valid = false;
    }

    /**
     * serverName is ignored in this stub, which always uses the session's one in-memory server,
     * unlike Domino, which opens the database on the named server.
     */
    public Database getDatabase(String serverName, String dbName) throws NotesException {
        return new Database(this, dbName != null && dbName.equalsIgnoreCase(server().getDatabaseName()));
    }

    public Name createName(String name) throws NotesException {
        return new Name(name);
    }

    public AdministrationProcess createAdministrationProcess(String serverName) throws NotesException {
        return new AdministrationProcess(server());
    }

    public Registration createRegistration() throws NotesException {
        return new Registration(server());
    }

    public DateTime createDateTime(String date) throws NotesException {
        return new DateTime(date);
    }
}
