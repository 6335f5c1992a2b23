package connector.common.oauth2.common.credentials;

import java.util.Map;

/**
 * The credentials of one OAuth2 grant: the parameters they add to the token
 * request body.
 */
public interface Credentials {

	/**
	 * Implementations here build a new mutable map on each call; callers and subclasses add to or
	 * overwrite it.
	 */
	Map<String, String> getRequestParameters() throws Exception;
}
