/*
 * Stand-in for the host's connector exception branobex.connector.InvalidRequestException.
 */
package branobex.connector;

import branobex.tools.Message;

public class InvalidRequestException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public InvalidRequestException() {
        super();
    }

    public InvalidRequestException(String message) {
        super(message);
    }

    public InvalidRequestException(Throwable cause) {
        super(cause);
    }

    public InvalidRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidRequestException(Message message) {
        super(message);
    }

    public InvalidRequestException(Message message, Throwable cause) {
        super(message, cause);
    }
}
