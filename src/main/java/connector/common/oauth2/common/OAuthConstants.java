package connector.common.oauth2.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the OAuth2 clients.
 */
public final class OAuthConstants {

	/** Lower-case token_type values as servers send them, mapped to their header form. */
	public static final Map<String, String> AUTHZ_TYPE_MAP;

	static {
		// Built from TokenType.toString(), so keys come from the header forms: "bearer" to
		// "Bearer", "mac" to "MAC", "basic" to "Basic".
		Map<String, String> map = new HashMap<>();
		for (TokenType type : TokenType.values()) {
			map.put(type.toString().toLowerCase(), type.toString());
		}
		// Read-only after class init, so every caller sees the same fixed lookup.
		AUTHZ_TYPE_MAP = Collections.unmodifiableMap(map);
	}

	private OAuthConstants() {
	}
}
