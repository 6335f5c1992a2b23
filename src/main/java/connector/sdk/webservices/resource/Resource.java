package connector.sdk.webservices.resource;

import java.util.HashMap;

/**
 * One record read from a response: attribute names mapped to their values.
 */
public class Resource extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The value of the attribute, typed as the caller expects it. */
	@SuppressWarnings("unchecked")
	public <T> T get(String name) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller
		// assigns the result, not here.
		return (T) super.get(name);
	}
}
