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

    private branobex.tools.Message localizedMessage;

    /** A message for the user, shown in place of the technical one. */
    public void setLocalizedMessage(branobex.tools.Message message) {
        this.localizedMessage = message;
    }

    @Override
    public String getLocalizedMessage() {
        return localizedMessage != null ? localizedMessage.getLocalizedMessage() : super.getLocalizedMessage();
    }

    // The error and suggestion message keys the exception handlers set, shown when no message was given.
    private Message detailedError;
    private Message possibleSuggestion;

    /** message, the key of a suggestion, and the cause. */
    public ConnectorException(String message, String suggestion, Throwable cause) {
        super(message, cause);
        if (suggestion != null)
            setPossibleSuggestion(suggestion);
    }

    public ConnectorException(Throwable cause, String message) {
        this(message, cause);
    }

    public Message getDetailedError() {
        return detailedError;
    }

    public void setDetailedError(String key, Object... args) {
        detailedError = new Message(key, args);
    }

    public Message getPossibleSuggestion() {
        return possibleSuggestion;
    }

    public void setPossibleSuggestion(String key, Object... args) {
        possibleSuggestion = new Message(key, args);
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (message == null && localizedMessage != null)
            message = localizedMessage.toString();
        if (message == null && detailedError != null)
            message = detailedError.toString();
        return message;
    }

    // The host's code of a known error (such as SP102625), set where the error is recognised.
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
