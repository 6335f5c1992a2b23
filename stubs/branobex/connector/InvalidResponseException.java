/*
 * Stand-in for the host's connector exception branobex.connector.InvalidResponseException.
 */
package branobex.connector;

import branobex.tools.Message;

public class InvalidResponseException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public InvalidResponseException() {
        super();
    }

    public InvalidResponseException(String message) {
        super(message);
    }

    public InvalidResponseException(Throwable cause) {
        super(cause);
    }

    public InvalidResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidResponseException(Message message) {
        super(message);
    }

    public InvalidResponseException(Message message, Throwable cause) {
        super(message, cause);
    }
}
