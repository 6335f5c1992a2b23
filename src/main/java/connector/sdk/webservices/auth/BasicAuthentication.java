/*
 * Gives the HTTP basic Authorization header value from a user name and password, which also serve
 * as its equality key. A user name is required, while a missing password counts as empty. toString
 * leaves the password out.
 */
package connector.sdk.webservices.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import connector.sdk.webservices.exception.WebServicesSdkAuthException;

/**
 * HTTP basic authentication: the user name and password are handed to the HTTP
 * client, and {@link #authenticate()} gives the Authorization header value.
 */
public class BasicAuthentication implements AuthenticationProvider<String> {

	private final String username;
	private final String password;

	public BasicAuthentication(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String authenticate() throws WebServicesSdkAuthException {
		if (null == username || username.isEmpty()) {
			throw new WebServicesSdkAuthException("User name missing.");
		}
		// Only the user name is checked, and a null password becomes an empty string, so "u" with
		// no password gives the pair "u:".
		String pair = username + ":" + (null == password ? "" : password);
		// The pair is encoded as UTF-8 and then standard base64: "u:p" gives "Basic dTpw".
		return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal instances have equal hashes.
		return Objects.hash(username, password);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		BasicAuthentication other = (BasicAuthentication) obj;
		return Objects.equals(username, other.username) && Objects.equals(password, other.password);
	}

	@Override
	public String toString() {
		// Prints only the user name, so the password is never shown in logs.
		return "BasicAuthentication [username=" + username + "]";
	}
}
