package branobex.connector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.salesforce.webservices.partner.ApiFault;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;

/**
 * Turns the failures of the Force.com calls into the connector's exceptions and provisioning
 * results. A failed login is an authentication failure, or a connection failure when the service
 * could not be reached; other failures keep their ConnectorException or become one.
 */
public class ForceConnectorExceptionHandler {

    private static Log log = LogFactory.getLog(ForceConnectorExceptionHandler.class);

    /** The operations whose failures are reported in their own way. */
    public enum ExceptionOperationTypes {
        LOGIN, OAUTHLOGIN, GETOBJECT, ITERATE
    }

    /**
     * Throws the exception that reports a failure: errorMessage, or the cause's message when there
     * is none, with the cause's message after it.
     */
    public static void handleException(Exception e, ExceptionOperationTypes opType, String errorMessage)
            throws ConnectorException {
        // An ApiFault's fault string wins over its message, and a null message falls back to
        // toString(). So cause is null only when e is null.
        String cause = (e == null) ? null : (e instanceof ApiFault && ((ApiFault) e).getFaultString() != null)
                ? ((ApiFault) e).getFaultString() : e.getMessage() != null ? e.getMessage() : e.toString();
        // The cause is appended only when errorMessage does not already contain it: "Login failed"
        // with cause "bad password" gives "Login failed : bad password".
        String message = (errorMessage == null || errorMessage.isEmpty()) ? cause
                : (cause == null || errorMessage.contains(cause)) ? errorMessage : errorMessage + " : " + cause;
        if (log.isDebugEnabled()) {
            log.debug("Salesforce failure [" + opType + "] " + message, e);
        }
        if (opType != null) {
            // the switch map of the operation types is ForceConnectorExceptionHandler$1
            switch (ForceConnectorExceptionHandler$1.$SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes[opType.ordinal()]) {
            case 1: // LOGIN
            case 2: // OAUTHLOGIN
                // A login failure counts as a connection failure when an I/O error is in its cause
                // chain; anything else counts as an authentication failure.
                if (e instanceof ConnectionFailedException || unreachable(e)) {
                    throw new ConnectionFailedException(message, e);
                }
                throw new AuthenticationFailedException(message, e);
            case 3: // GETOBJECT
                // A not-found object is rethrown as it is, so callers can tell it apart from other
                // failures.
                if (e instanceof ObjectNotFoundException) {
                    throw (ObjectNotFoundException) e;
                }
                throw new ConnectorException(message, e);
            case 4: // ITERATE
                throw new ConnectorException(message, e);
            default:
                break;
            }
        }
        // Without an errorMessage, an existing ConnectorException is rethrown unchanged and keeps
        // its subtype. Every path out of this method throws.
        if (e instanceof ConnectorException && (errorMessage == null || errorMessage.isEmpty())) {
            throw (ConnectorException) e;
        }
        throw new ConnectorException(message, e);
    }

    /**
     * Marks a provisioning result failed with the failure's message, or with the errors collected
     * from the save results; a failed request gets the same on its own result.
     */
    public static ProvisioningResult handleProvisionResult(ProvisioningResult result,
            ProvisioningPlan.AbstractRequest request, Exception e, StringBuffer errors) {
        if (result == null) {
            result = new ProvisioningResult();
        }
        // Collected errors win over the exception's message, even when the buffer is empty.
        String message = (errors != null) ? errors.toString()
                : (e == null) ? null : (e.getMessage() != null) ? e.getMessage() : e.toString();
        log.error("Provisioning failed: " + message);
        result.setStatus(ProvisioningResult.STATUS_FAILED);
        result.addError(message);
        // The request's own result is marked too, unless it is the same object, so the error is
        // not added twice.
        if (request != null && request.getResult() != null && request.getResult() != result) {
            request.getResult().setStatus(ProvisioningResult.STATUS_FAILED);
            request.getResult().addError(message);
        }
        return result;
    }

    /** Whether the failure comes from the network: an I/O error that is not a fault of the service. */
    private static boolean unreachable(Throwable t) {
        // The walk stops when a cause is its own cause, so it always ends.
        for (; t != null; t = (t.getCause() == t) ? null : t.getCause()) {
            // RemoteException is an IOException but reports a fault of the service, so it does not
            // count as unreachable.
            if (t instanceof java.io.IOException && !(t instanceof java.rmi.RemoteException)) {
                return true;
            }
        }
        return false;
    }
}
