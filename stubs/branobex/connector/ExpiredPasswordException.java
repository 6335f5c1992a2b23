/*
 * Stand-in for the host's connector exception branobex.connector.ExpiredPasswordException.
 */
package branobex.connector;

import branobex.tools.Message;

public class ExpiredPasswordException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ExpiredPasswordException() {
        super();
    }

    public ExpiredPasswordException(String message) {
        super(message);
    }

    public ExpiredPasswordException(Throwable cause) {
        super(cause);
    }

    public ExpiredPasswordException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExpiredPasswordException(Message message) {
        super(message);
    }

    public ExpiredPasswordException(Message message, Throwable cause) {
        super(message, cause);
    }
}
