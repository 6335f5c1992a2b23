/*
 * Stand-in for the host's connector exception branobex.connector.ObjectNotFoundException.
 */
package branobex.connector;

import branobex.tools.Message;

public class ObjectNotFoundException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ObjectNotFoundException() {
        super();
    }

    public ObjectNotFoundException(String message) {
        super(message);
    }

    public ObjectNotFoundException(Throwable cause) {
        super(cause);
    }

    public ObjectNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObjectNotFoundException(Message message) {
        super(message);
    }

    public ObjectNotFoundException(Message message, Throwable cause) {
        super(message, cause);
    }
}
