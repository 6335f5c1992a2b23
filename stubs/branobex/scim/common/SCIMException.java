/*
 * Stand-in for the host's SCIM library (branobex.scim.common.SCIMException): the error its SCIM
 * contexts, readers and attribute mappings report.
 */
package branobex.scim.common;

public class SCIMException extends Exception {

    private static final long serialVersionUID = 1L;

    public SCIMException(String message) {
        super(message);
    }

    public SCIMException(Throwable cause) {
        super(cause);
    }

    public SCIMException(String message, Throwable cause) {
        super(message, cause);
    }
}
