/*
 * Stand-in for the host's connector exception branobex.connector.ConnectorException, the base of
 * the connector exceptions (apart from the host's GeneralException).
 */
package branobex.connector;

import branobex.tools.Message;

public class ConnectorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectorException() {
        super();
    }

    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectorException(Message message) {
        super(message == null ? null : message.toString());
    }

    public ConnectorException(Message message, Throwable cause) {
        super(message == null ? null : message.toString(), cause);
    }
}
