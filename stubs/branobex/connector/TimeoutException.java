/*
 * Stand-in for the host's connector exception branobex.connector.TimeoutException.
 */
package branobex.connector;

import branobex.tools.Message;

public class TimeoutException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public TimeoutException() {
        super();
    }

    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(Throwable cause) {
        super(cause);
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public TimeoutException(Message message) {
        super(message);
    }

    public TimeoutException(Message message, Throwable cause) {
        super(message, cause);
    }
}
