/*
 * Stand-in for the host's connector exception branobex.connector.SchemaNotDefinedException.
 */
package branobex.connector;

import branobex.tools.Message;

public class SchemaNotDefinedException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public SchemaNotDefinedException() {
        super();
    }

    public SchemaNotDefinedException(String message) {
        super(message);
    }

    public SchemaNotDefinedException(Throwable cause) {
        super(cause);
    }

    public SchemaNotDefinedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SchemaNotDefinedException(Message message) {
        super(message);
    }

    public SchemaNotDefinedException(Message message, Throwable cause) {
        super(message, cause);
    }
}
