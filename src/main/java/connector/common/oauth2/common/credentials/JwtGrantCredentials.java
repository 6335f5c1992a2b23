/*
 * Builds the form parameters of a JWT bearer token request. The assertion is made fresh on each
 * call to getRequestParameters: a header and claims map are serialized to JSON, base64url-encoded
 * without padding, joined with a dot and signed with SHA256withRSA. The signing key is parsed from
 * PEM text on every call, and a password is used only when the key is encrypted. The client id and
 * secret from the parent are added after the assertion in the same way as for client credentials.
 */
package connector.common.oauth2.common.credentials;

import connector.common.JsonUtil;
import connector.common.oauth2.common.GrantType;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/**
 * JWT bearer grant: an assertion signed with the client's RSA private key
 * (RS256), carrying the issuer, subject, audience and expiry claims and any
 * further payload claims and header fields.
 */
public class JwtGrantCredentials extends CcGrantCredentials {

	private final String issuer;
	private final String audience;
	private final String subject;
	private final String expiry;
	private final String privateKey;
	private final String privateKeyPassword;
	private final Map<String, Object> header;
	private final Map<String, String> payload;

	@SuppressWarnings("unchecked")
	public JwtGrantCredentials(String clientId, String clientSecret, String issuer, String audience, String subject,
			String expiry, String privateKey, String privateKeyPassword, Map header, Map<String, String> payload) {
		super(clientId, clientSecret);
		this.issuer = issuer;
		this.audience = audience;
		this.subject = subject;
		this.expiry = expiry;
		this.privateKey = privateKey;
		this.privateKeyPassword = privateKeyPassword;
		this.header = header;
		this.payload = payload;
	}

	@Override
	public Map<String, String> getRequestParameters() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("grant_type", GrantType.JWT_BEARER.getValue());
		// The assertion is created on every call, so each request gets new iat and exp values, and
		// any key or parsing error surfaces here.
		params.put("assertion", createAssertion());
		putIfPresent(params, "client_id", clientId);
		putIfPresent(params, "client_secret", clientSecret);
		return params;
	}

	/** Builds and signs the JWT: base64url(header).base64url(claims).base64url(signature). */
	String createAssertion() throws Exception {
		Map<String, Object> jwtHeader = new LinkedHashMap<>();
		jwtHeader.put("alg", "RS256");
		jwtHeader.put("typ", "JWT");
		// The caller's header entries go in after alg and typ, so an entry with either name
		// replaces the default.
		if (null != header) {
			jwtHeader.putAll(header);
		}
		// Whole seconds since the epoch, as JWT time claims use.
		long now = System.currentTimeMillis() / 1000L;
		Map<String, Object> claims = new LinkedHashMap<>();
		putClaim(claims, "iss", issuer);
		putClaim(claims, "sub", subject);
		putClaim(claims, "aud", audience);
		claims.put("iat", now);
		// The expiry is a lifetime in seconds; an absent one gives five minutes.
		long lifetime = (null == expiry || expiry.trim().isEmpty()) ? 300L : Long.parseLong(expiry.trim());
		// With now = 1000 and a blank expiry, exp is 1300; with expiry "3600" it is 4600. Text
		// that is not a number makes Long.parseLong throw NumberFormatException.
		claims.put("exp", now + lifetime);
		// Payload claims are added last, so a payload entry named iss, sub, aud, iat or exp
		// replaces the value set above.
		if (null != payload) {
			claims.putAll(payload);
		}
		// JWTs use the URL-safe alphabet without '=' padding; the same encoder is used for all
		// three parts.
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String signingInput = encoder.encodeToString(JsonUtil.toJson(jwtHeader).getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(JsonUtil.toJson(claims).getBytes(StandardCharsets.UTF_8));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(readPrivateKey());
		signature.update(signingInput.getBytes(StandardCharsets.UTF_8));
		return signingInput + "." + encoder.encodeToString(signature.sign());
	}

	private static void putClaim(Map<String, Object> claims, String name, String value) {
		if (null != value && !value.isEmpty()) {
			claims.put(name, value);
		}
	}

	private PrivateKey readPrivateKey() throws Exception {
		// Fails before any parsing when the key text is null or blank.
		if (null == privateKey || privateKey.trim().isEmpty()) {
			throw new IllegalArgumentException("Private key is required for the JWT bearer grant.");
		}
		// Only the first PEM object in the text is read. Both a traditional key pair and an
		// unencrypted PKCS#8 key are handled without a password.
		try (PEMParser parser = new PEMParser(new StringReader(privateKey))) {
			Object object = parser.readObject();
			JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
			if (object instanceof PEMKeyPair) {
				return converter.getPrivateKey(((PEMKeyPair) object).getPrivateKeyInfo());
			}
			if (object instanceof PrivateKeyInfo) {
				return converter.getPrivateKey((PrivateKeyInfo) object);
			}
			if (object instanceof PKCS8EncryptedPrivateKeyInfo) {
				// A null password is turned into an empty char array, so the decryptor is always
				// given a value.
				char[] password = null == privateKeyPassword ? new char[0] : privateKeyPassword.toCharArray();
				return converter.getPrivateKey(((PKCS8EncryptedPrivateKeyInfo) object)
						.decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().build(password)));
			}
			// Also reached when the text holds no PEM object at all, since readObject then gives
			// null.
			throw new IllegalArgumentException("Unable to read the private key for the JWT bearer grant.");
		}
	}
}
