/*
 * Stand-in for the open-connector exception eldevan.ConnectorException.
 */
package eldevan;

public class ConnectorException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ConnectorException() {
        super();
    }

    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(Throwable cause) {
        super(cause);
    }

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

    /** A message with a suggestion of what may be done about it. */
    public ConnectorException(String message, String possibleSuggestion, Throwable cause) {
        super(possibleSuggestion == null ? message : message + " " + possibleSuggestion, cause);
    }

    private String detailedError;
    private String possibleSuggestion;

    /** A detailed error: a message key and its arguments. */
    public void setDetailedError(String key, Object... arguments) {
        this.detailedError = new eldevan.tools.Message(key, arguments).getMessage();
    }

    public String getDetailedError() { return detailedError; }

    /** The message, or the detailed error when there is no other. */
    @Override
    public String getMessage() {
        String message = super.getMessage();
        return (message == null || message.isEmpty()) && detailedError != null ? detailedError : message;
    }

    public void setPossibleSuggestion(String suggestion) { this.possibleSuggestion = suggestion; }

    public String getPossibleSuggestion() { return possibleSuggestion; }

    /** A suggestion given as a message key and its arguments. */
    public void setPossibleSuggestion(String key, Object... arguments) {
        this.possibleSuggestion = new eldevan.tools.Message(key, arguments).getMessage();
    }
}
