/*
 * Stand-in for the host's connector exception branobex.connector.InvalidConfigurationException.
 */
package branobex.connector;

import branobex.tools.Message;

public class InvalidConfigurationException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException() {
        super();
    }

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidConfigurationException(Message message) {
        super(message);
    }

    public InvalidConfigurationException(Message message, Throwable cause) {
        super(message, cause);
    }

    /** message, the key of a suggestion, and the cause. */
    public InvalidConfigurationException(String message, String suggestion, Throwable cause) {
        super(message, suggestion, cause);
    }
}
