/*
 * Stand-in for the host's connector exception branobex.connector.InsufficientPermissionException.
 */
package branobex.connector;

import branobex.tools.Message;

public class InsufficientPermissionException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public InsufficientPermissionException() {
        super();
    }

    public InsufficientPermissionException(String message) {
        super(message);
    }

    public InsufficientPermissionException(Throwable cause) {
        super(cause);
    }

    public InsufficientPermissionException(String message, Throwable cause) {
        super(message, cause);
    }

    public InsufficientPermissionException(Message message) {
        super(message);
    }

    public InsufficientPermissionException(Message message, Throwable cause) {
        super(message, cause);
    }

    /** message, the key of a suggestion, and the cause. */
    public InsufficientPermissionException(String message, String suggestion, Throwable cause) {
        super(message, suggestion, cause);
    }
}
