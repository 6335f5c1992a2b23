/*
 * Stand-in for the host's connector exception branobex.connector.ConnectionFailedException.
 */
package branobex.connector;

import branobex.tools.Message;

public class ConnectionFailedException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ConnectionFailedException() {
        super();
    }

    public ConnectionFailedException(String message) {
        super(message);
    }

    public ConnectionFailedException(Throwable cause) {
        super(cause);
    }

    public ConnectionFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectionFailedException(Message message) {
        super(message);
    }

    public ConnectionFailedException(Message message, Throwable cause) {
        super(message, cause);
    }
}
