/*
 * Stand-in for the host's connector exception branobex.connector.AuthenticationFailedException.
 */
package branobex.connector;

import branobex.tools.Message;

public class AuthenticationFailedException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public AuthenticationFailedException() {
        super();
    }

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(Throwable cause) {
        super(cause);
    }

    public AuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthenticationFailedException(Message message) {
        super(message);
    }

    public AuthenticationFailedException(Message message, Throwable cause) {
        super(message, cause);
    }
}
