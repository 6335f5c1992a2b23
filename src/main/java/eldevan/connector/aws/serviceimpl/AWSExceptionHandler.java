package eldevan.connector.aws.serviceimpl;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.Result;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.Message;

/**
 * Classifies the failures of AWS calls: keys that AWS does not accept are a configuration error,
 * a refused call an insufficient permission, an unreachable service a connection failure, and
 * anything else a ConnectorException naming the operation. When result is null the exception is
 * thrown; otherwise the failure is recorded on result.
 */
public class AWSExceptionHandler implements AWSExceptionHandlerService {

	private static Log log = LogFactory.getLog(AWSExceptionHandler.class);

	@Override
	public void handleException(Exception e, Result result, ExceptionOperationTypes operationType) throws ConnectorException {
		// The conversion comes before the null check, so a failure is classified and logged the
		// same way whether it is thrown or recorded.
		ConnectorException ce = toConnectorException(e, operationType);
		if (null == result) {
			throw ce;
		}
		result.setStatus(Result.Status.Failed);
		result.add(ce.getMessage());
	}

	private ConnectorException toConnectorException(Exception e, ExceptionOperationTypes operationType) {
		// A connector exception is passed on unchanged and is not logged here.
		if (e instanceof ConnectorException) {
			return (ConnectorException) e;
		}
		String errorCode = (e instanceof AmazonServiceException) ? ((AmazonServiceException) e).getErrorCode() : null;
		String message = (e instanceof AmazonServiceException) ? ((AmazonServiceException) e).getErrorMessage() : e.getMessage();
		log.error("AWS call failed during " + operationType + ": " + message, e);
		// The order of the tests matters: rejected keys are checked before the access-denied test,
		// and both before the client-side test.
		if ("InvalidClientTokenId".equals(errorCode) || "SignatureDoesNotMatch".equals(errorCode)) {
			return new InvalidConfigurationException(
					new Message("test_conf_aws_invalid_configuration").getLocalizedMessage() + ": " + message, e);
		}
		// String.valueOf turns a null code or message into "null", so this test never throws. The
		// message is searched as well, since failures other than AmazonServiceException carry no
		// error code.
		if (String.valueOf(errorCode).startsWith("AccessDenied") || String.valueOf(e.getMessage()).contains("AccessDenied")) {
			return new InsufficientPermissionException("Access denied during " + operationType + ": " + message, null, e);
		}
		// An AmazonServiceException is also an SdkClientException, so it is excluded; only
		// failures on the client side, such as an unreachable service, become connection failures.
		if (e instanceof SdkClientException && !(e instanceof AmazonServiceException)) {
			return new ConnectionFailedException(message, null, e);
		}
		return new ConnectorException(operationType + " failed: " + message, e);
	}
}
