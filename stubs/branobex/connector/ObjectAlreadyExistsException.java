/*
 * Stand-in for the host's connector exception branobex.connector.ObjectAlreadyExistsException.
 */
package branobex.connector;

import branobex.tools.Message;

public class ObjectAlreadyExistsException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ObjectAlreadyExistsException() {
        super();
    }

    public ObjectAlreadyExistsException(String message) {
        super(message);
    }

    public ObjectAlreadyExistsException(Throwable cause) {
        super(cause);
    }

    public ObjectAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObjectAlreadyExistsException(Message message) {
        super(message);
    }

    public ObjectAlreadyExistsException(Message message, Throwable cause) {
        super(message, cause);
    }
}
