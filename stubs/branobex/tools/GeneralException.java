/*
 * Stand-in for the host's base checked exception, branobex.tools.GeneralException.
 */
package branobex.tools;

public class GeneralException extends Exception {

    private static final long serialVersionUID = 1L;

    public GeneralException() {
        super();
    }

    public GeneralException(String message) {
        super(message);
    }

    public GeneralException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public GeneralException(String message, Throwable cause) {
        super(message, cause);
    }

    public GeneralException(Message message) {
        super(message == null ? null : message.toString());
    }

    public GeneralException(Message message, Throwable cause) {
        super(message == null ? null : message.toString(), cause);
    }
}
