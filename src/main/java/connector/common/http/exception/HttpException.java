package connector.common.http.exception;

/**
 * Raised when an HTTP request cannot be sent or comes back with a status the
 * caller did not accept. The status code is kept as the error code (0 when no
 * response was received).
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public HttpException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Error code 0 marks a failure with no HTTP status, which callers use to tell send failures
	 * from rejected statuses.
	 */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode = 0;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
