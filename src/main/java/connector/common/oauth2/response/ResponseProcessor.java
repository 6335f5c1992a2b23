package connector.common.oauth2.response;

import java.util.Map;

/**
 * Reads the attributes (access_token, token_type, expires_in, ...) out of a
 * token endpoint's response body.
 */
public interface ResponseProcessor {

	/**
	 * Implementations return attribute names as the server sent them.
	 */
	Map<String, Object> process(String response);
}
