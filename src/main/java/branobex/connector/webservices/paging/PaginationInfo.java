package branobex.connector.webservices.paging;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

/**
 * The paging state of an endpoint after one of its responses: the application and
 * the endpoint (whose request the steps change for the next page), the response
 * body and headers the steps read, the paging variables, whether paging ends, and
 * the hash of the response that tells a repeated page.
 */
public class PaginationInfo {

	private Object application;
	private Object endpoint;
	private String responseBody;
	private Map<String, String> responseHeaders;
	/**
	 * Final and handed out by its getter, so steps change the variables through the returned map.
	 */
	private final Map<String, Object> variableMap = new HashMap<>();
	/**
	 * Starts false; setTerminate(null) is allowed and reads as false.
	 */
	private Boolean terminate = Boolean.FALSE;
	private String dataHash;

	public Object getApplication() {
		return application;
	}

	public void setApplication(Object application) {
		this.application = application;
	}

	public Object getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(Object endpoint) {
		this.endpoint = endpoint;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public void setResponseHeaders(Map<String, String> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	public Map<String, Object> getVariableMap() {
		return variableMap;
	}

	/** Whether paging ends; an unset flag counts as false. */
	public boolean isTerminate() {
		return Boolean.TRUE.equals(terminate);
	}

	public void setTerminate(Boolean terminate) {
		this.terminate = terminate;
	}

	/**
	 * Null until calculateDataHash has run.
	 */
	public String getDataHash() {
		return dataHash;
	}

	/** Computes the MD5 hash of the response body, used only to tell a repeated page. */
	public void calculateDataHash() throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// A null body is hashed as empty, so null and "" give the same hash. UTF-8 makes the bytes
		// independent of the platform charset.
		md.update(null == responseBody ? new byte[0] : responseBody.getBytes(StandardCharsets.UTF_8));
		// The 16 digest bytes become 32 upper-case hex characters.
		dataHash = DatatypeConverter.printHexBinary(md.digest());
	}

	@Override
	public String toString() {
		return "PaginationInfo [variableMap=" + variableMap + ", terminate=" + terminate + ", dataHash=" + dataHash + "]";
	}
}
