package connector.common.oauth2.response;

import connector.common.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the response processor used when a token client is given none: the
 * response body is a JSON object.
 */
public final class ResponseProcessorFactory {

	private ResponseProcessorFactory() {
	}

	public static ResponseProcessor getDefaultProcessor() {
		return response -> {
			// A null or blank body gives an empty map instead of a parse.
			Map<String, Object> attributes = (null == response || response.trim().isEmpty()) ? null
					: JsonUtil.toMap(response);
			// The result is never null, so callers can look up attributes directly.
			return null == attributes ? new HashMap<>() : attributes;
		};
	}
}
