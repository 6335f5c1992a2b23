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

    private String detailedErrorKey;
    private Object[] detailedErrorArgs;
    private String suggestionKey;
    private Object[] suggestionArgs;

    /** The message key (and its arguments) of a detailed error shown to a user, or null. */
    public String getDetailedError() {
        return detailedErrorKey;
    }

    public Object[] getDetailedErrorArgs() {
        return detailedErrorArgs;
    }

    public void setDetailedError(String key, Object... args) {
        this.detailedErrorKey = key;
        this.detailedErrorArgs = args;
    }

    public String getPossibleSuggestion() {
        return suggestionKey;
    }

    public void setPossibleSuggestion(String key, Object... args) {
        this.suggestionKey = key;
        this.suggestionArgs = args;
    }

    @Override
    public String getMessage() {
        String m = super.getMessage();
        if (detailedErrorKey == null)
            return m;
        StringBuilder b = new StringBuilder(detailedErrorKey);
        if (detailedErrorArgs != null && detailedErrorArgs.length > 0)
            b.append(java.util.Arrays.toString(detailedErrorArgs));
        if (suggestionKey != null)
            b.append(" (").append(suggestionKey).append(')');
        return m == null || m.equals(getCause() == null ? null : getCause().toString()) ? b.toString() : m + " " + b;
    }
}
