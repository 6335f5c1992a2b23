/*
 * Stand-in for the open-connector exception eldevan.InsufficientPermissionException.
 */
package eldevan;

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

    /** A message with a suggestion of what may be done about it. */
    public InsufficientPermissionException(String message, String possibleSuggestion, Throwable cause) {
        super(message, possibleSuggestion, cause);
    }
}
