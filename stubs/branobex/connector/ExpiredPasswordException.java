/*
 * Stand-in for the host's connector exception branobex.connector.ExpiredPasswordException.
 */
package branobex.connector;

import branobex.tools.Message;

public class ExpiredPasswordException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ExpiredPasswordException() {
        super();
    }

    public ExpiredPasswordException(String message) {
        super(message);
    }

    public ExpiredPasswordException(Throwable cause) {
        super(cause);
    }

    public ExpiredPasswordException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExpiredPasswordException(Message message) {
        super(message);
    }

    public ExpiredPasswordException(Message message, Throwable cause) {
        super(message, cause);
    }

    private branobex.object.ResourceObject resourceObject;
    private String nativeIdentity;

    /** The account whose password expired, for the host to show. */
    public branobex.object.ResourceObject getResourceObject() { return resourceObject; }
    public void setResourceObject(branobex.object.ResourceObject resourceObject) { this.resourceObject = resourceObject; }
    public String getNativeIdentity() { return nativeIdentity; }
    public void setNativeIdentity(String nativeIdentity) { this.nativeIdentity = nativeIdentity; }
}
