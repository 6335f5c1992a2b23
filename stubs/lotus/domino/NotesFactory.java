/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: opens a session with a Domino server.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import standin.iqservice.DominoServer;

public class NotesFactory {

    /** A session on the server of the host, signed in with the user's internet password. */
    public static Session createSession(String host, String user, String password) throws NotesException {
        DominoServer server = DominoServer.get(host);
        server.authenticate(user, password);
        return new Session(server, user);
    }
}
