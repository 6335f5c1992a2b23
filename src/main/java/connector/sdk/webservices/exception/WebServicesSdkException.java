package connector.sdk.webservices.exception;

/**
 * Runtime exception which can be thrown by SDK, if specific checked exception types are not
 * applicable.
 *
 */
public class WebServicesSdkException extends RuntimeException {
    /**
     * Fixed serial version keeps serialized instances compatible across builds of this class.
     */
    private static final long serialVersionUID = -5154591698036359518L;

    /**
     * No-argument form leaves both message and cause null.
     */
    public WebServicesSdkException() {
    }

    public WebServicesSdkException(String message) {
        super(message);
    }

    public WebServicesSdkException(Throwable throwable) {
        super(throwable);
    }

    public WebServicesSdkException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
