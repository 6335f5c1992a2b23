package connector.common.oauth2;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.common.oauth2.common.OAuthConstants;
import connector.common.oauth2.common.credentials.Credentials;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.request.RequestFormatter;
import connector.common.oauth2.request.RequestFormatterFactory;
import connector.common.oauth2.response.ResponseProcessor;
import connector.common.oauth2.response.ResponseProcessorFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base token generator client implementation.
 * 
 * Uses {@link RequestFormatter} to prepare the token request and
 * {@link ResponseProcessor} to process the response to produce a
 * {@link BaseOAuth2Token}.
 * 
 * {@link TokenGenerator#generateToken()} in turn can be used to generate a new
 * token (a call to {@link TokenGenerator#needsRefresh()} must be made to
 * determine whether token can/should be reused or not). Generator needing
 * additional parameters must be prepared using its
 * {@link OAuth2TokenClientBuilder}.
 * 
 * Underlying HTTP interactions are done using a
 * {@link connector.common.http.client.HttpClientWrapper}.
 */
public abstract class BaseTokenClient implements TokenGenerator<BaseOAuth2Token> {
	private static final Class<BaseTokenClient> CLASS = BaseTokenClient.class;

	protected RequestFormatter requestFormatter;
	protected ResponseProcessor responseProcessor;

	protected BaseOAuth2Token tokenInfo;
	protected Map<String, Object> httpOptions;
	protected boolean forceRefresh = false;

	protected BaseTokenClient(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	/**
	 * Sets a new {@link RequestFormatter} for the token client.
	 * 
	 * @param requestFormatter implementation capable of formatting a request based
	 *        on client type.
	 */
	public void setRequestFormatter(RequestFormatter requestFormatter) {
		this.requestFormatter = requestFormatter;
	}

	/**
	 * Sets a new {@link ResponseProcessor} for extracting information from access
	 * token response.
	 * 
	 * @param responseProcessor implementation capable of processing access token
	 *        response.
	 */
	public void setResponseProcessor(ResponseProcessor responseProcessor) {
		this.responseProcessor = responseProcessor;
	}

	/**
	 * Set given {@link BaseOAuth2Token} as the one that the client can use for
	 * further requests.
	 * 
	 * @param tokenInfo token info to set
	 */
	public void setToken(BaseOAuth2Token tokenInfo) {
		this.tokenInfo = tokenInfo;
	}

	/**
	 * Returns the last generated token.
	 * 
	 * @return last generated (or set externally) token.
	 */
	public BaseOAuth2Token getToken() {
		LoggingUtil.entering(CLASS, "getTokenInfo", null);
		LoggingUtil.exiting(CLASS, "getTokenInfo", null, this.tokenInfo);

		return this.tokenInfo;
	}

	/**
	 * Determines whether a new token should be generated. This will be true
	 * whenever client is forced to always extract a fresh token, or if the
	 * existing token is null or expired.
	 */
	@Override
	public boolean needsRefresh() {
		LoggingUtil.entering(CLASS, "needsRefresh", null);

		// A null token is treated as expired; forceRefresh bypasses reuse entirely, so every call
		// reports a refresh is needed.
		boolean needsRefresh = this.forceRefresh || (null == this.tokenInfo) || !this.tokenInfo.isValid();

		LoggingUtil.exiting(CLASS, "needsRefresh", null, needsRefresh);

		return needsRefresh;
	}

	/**
	 * Tries to extract an access token using the configured request formatter
	 * (based on {@link BaseTokenClient}'s type and underlying details) and
	 * returns an instance of {@link BaseOAuth2Token}.
	 * 
	 * Throws an exception in case token extraction is unsuccessful.
	 * 
	 * The generated token is stored in {@link BaseTokenClient#tokenInfo}.
	 */
	@Override
	public BaseOAuth2Token generateToken() throws OAuth2Exception {
		LoggingUtil.entering(CLASS, "generateToken", null);

		// The formatter's HTTP method value must match a HttpRequestWrapper.Type constant name,
		// otherwise valueOf throws IllegalArgumentException before any request is sent.
		HttpRequestWrapper request = new HttpRequestWrapper(HttpRequestWrapper.Type.valueOf(this.requestFormatter.getHttpMethod().getValue()), this.requestFormatter.getUrl(), this.requestFormatter.getHeaders(), this.requestFormatter.getBody(), null);

		URL url = null;
		try {
			// The URL is parsed separately only to get host, port and protocol for configuring the
			// client; the request itself carries the URL string.
			url = new URL(this.requestFormatter.getUrl());
		} catch (MalformedURLException e) {
			throw new OAuth2Exception("Unable to generate access token. Response returned: " + e.getMessage(), e);
		}

		HttpResponseWrapper response;

		// getPort() returns -1 when the URL has no explicit port, and that value is passed through
		// as is. Only the exact protocol "https" turns on TLS. The client is closed by
		// try-with-resources after the single request.
		try (HttpClientWrapper client = HttpClientWrapper.configure(url.getHost(), url.getPort(), "https".equals(url.getProtocol()), null, null, this.httpOptions)) {
			LoggingUtil.debug(CLASS, "Attempting to generate token using token URL {0}...", new Object[]{this.requestFormatter.getUrl()});
			response = client.execute(request);
		} catch (HttpException | IOException e) {
			// An HttpException with an empty message falls back to its error code so the thrown
			// message is never blank.
			throw new OAuth2Exception("Unable to generate access token. Response returned: " + ((e instanceof HttpException && Util.isEmpty(((HttpException) e).getMessage())) ? ((HttpException) e).getErrorCode() : e.getMessage()), e);
		}

		LoggingUtil.debug(CLASS, "Token response received from {0}. Extracting info...", new Object[]{this.requestFormatter.getUrl()});
		Map<String, Object> returnAttrs = this.responseProcessor.process(response.getResponse());

		Long expiresIn;
		Object expiresInObject = returnAttrs.get("expires_in");

		// expires_in may arrive as a number or a string, possibly with a fraction; parsing through
		// Double accepts "3600", "3600.0" or 3600.7, and longValue truncates, so 3600.7 becomes
		// 3600.
		if ((null != expiresInObject) && !expiresInObject.toString().isEmpty()) {
			expiresIn = Double.valueOf(expiresInObject.toString()).longValue();
		} else {
			// A missing or empty expires_in is recorded as 0 seconds.
			expiresIn = 0L;
		}

		String tokenType = null;

		Object value = returnAttrs.get("token_type");
		if (null == value) {
			// Without a token_type in the response the type defaults to Bearer.
			tokenType = "Bearer";
		} else {
			// The lookup is case-insensitive on the response value; an unmapped value is kept
			// exactly as the server sent it.
			String tokenTypeValue = OAuthConstants.AUTHZ_TYPE_MAP.get(value.toString().toLowerCase());
			tokenType = Util.isNullOrEmpty(tokenTypeValue) ? value.toString() : tokenTypeValue;
		}

		// value is reused across these lookups; each assignment happens inside the condition
		// before it is tested.
		String accessToken = (value = returnAttrs.get("access_token")) != null ? value.toString() : null;
		String refreshToken = (value = returnAttrs.get("refresh_token")) != null ? value.toString() : null;
		String scope = (value = returnAttrs.get("scope")) != null ? value.toString() : null;

		// The new token replaces any previous one, including one set through setToken.
		this.tokenInfo = new BaseOAuth2Token(accessToken, tokenType, expiresIn, refreshToken, scope);

		LoggingUtil.debug(CLASS, "Token generated: {0}", new Object[]{this.tokenInfo});
		LoggingUtil.exiting(CLASS, "generateToken", null, this.tokenInfo);

		return this.tokenInfo;
	}

	/**
	 * Base client builder instance used to create a token client using
	 * {@link BaseTokenClient} instance.
	 */
	public static abstract class OAuth2TokenClientBuilder {
		/**
		 * Headers and parameters are kept in hash maps, so a repeated name keeps only its last
		 * value and order is not preserved.
		 */
		protected Map<String, String> headers = new HashMap<>();
		protected Map<String, Object> requestParams = new HashMap<>();
		protected boolean forceRefresh = false;

		protected String tokenUrl;
		protected Credentials credentials;

		protected RequestFormatter requestFormatter = null;
		protected ResponseProcessor responseProcessor = null;

		protected BaseTokenClient client;

		protected Set<String> bodyAttrsToExclude = Collections.emptySet();
		protected Set<String> headersToExclude = Collections.emptySet();

		protected Map<String, Object> httpOptions = new HashMap<>();

		protected OAuth2TokenClientBuilder(boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
		}

		/**
		 * Sets up the token url required to obtain an access token from
		 * authorization server. Must be a fully-qualified URL.
		 * 
		 * examples: http://auth.example:8080/path?param=value, https://token.example/token
		 * 
		 * @param tokenUrl token URL, non-empty string representing a fully qualified
		 *        URL.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder setTokenUrl(String tokenUrl) {
			this.tokenUrl = tokenUrl;

			return this;
		}

		/**
		 * Adds a request header to the token request to be sent to the auth
		 * server.
		 * 
		 * @param type header's type or name.
		 * @param value header's value.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder addHeader(String type, String value) {
			this.headers.put(type, value);

			return this;
		}

		/**
		 * Adds a <code>Basic</code> authorization header, namely
		 * <code>Authorization</code> with a constructed value using given
		 * parameters.
		 * 
		 * Note: This method implicitly prepares base64 encoded string of
		 * <code>username:password</code>.
		 * 
		 * @param username username string value.
		 * @param password password string value.
		 * @return builder instance.
		 * @throws Exception in case the credentials cannot be encoded.
		 */
		public OAuth2TokenClientBuilder addBasicAuthorizationHeader(String username, String password) throws Exception {
			// The pair is joined with a single colon, so a colon inside the username shifts where
			// the server splits the pair.
			String authzValue = username + ':' + password;

			try {
				// This adds under the same Authorization name as addBearerAuthorizationHeader, so
				// whichever is called last wins.
				this.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(authzValue.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so this is not expected.
				throw new Exception(e.getMessage(), e);
			}

			return this;
		}

		/**
		 * Adds a <code>Bearer</code> authorization header, namely
		 * <code>Authorization</code> with a constructed value using given
		 * parameter.
		 * 
		 * Note: This method implicitly prefixes given value with
		 * <code>Bearer</code>.
		 * 
		 * @param authzValue token to be sent in the <code>Authorization</code>
		 *        header.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder addBearerAuthorizationHeader(String authzValue) {
			this.addHeader("Authorization", "Bearer " + authzValue);

			return this;
		}

		/**
		 * Sets up credentials required to obtain an access token from
		 * authorization server. Use {@link #addRequestParameter(String, String)}
		 * to add any additional parameters.
		 * 
		 * @param credentials credentials instance.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder setOAuthCredentials(Credentials credentials) {
			this.credentials = credentials;

			return this;
		}

		/**
		 * Adds a request parameter that is required to construct the access request
		 * based on the {@link BaseTokenClient}'s type.
		 * 
		 * @param name request parameter's name.
		 * @param value request parameter's value.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder addRequestParameter(String name, String value) {
			this.requestParams.put(name, value);

			return this;
		}

		/**
		 * Sets up the request formatter for the {@link BaseTokenClient}.
		 * 
		 * @param requestFormatter an instance of {@link RequestFormatter}.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder setRequestProcessor(RequestFormatter requestFormatter) {
			this.requestFormatter = requestFormatter;

			return this;
		}

		/**
		 * Sets up the response processor for the {@link BaseTokenClient}.
		 * 
		 * @param responseProcessor an instance of {@link ResponseProcessor}.
		 * @return builder instance.
		 */
		public OAuth2TokenClientBuilder setResponseProcessor(ResponseProcessor responseProcessor) {
			this.responseProcessor = responseProcessor;

			return this;
		}

		/**
		 * Sets up a set of body attributes to exclude from the final request body.
		 * 
		 * @param bodyAttrsToExclude a set containing list of attribute names to
		 *        exclude (if present).
		 */
		public void setBodyAttrsToExclude(Set<String> bodyAttrsToExclude) {
			this.bodyAttrsToExclude = bodyAttrsToExclude;
		}

		/**
		 * Sets up a set of headers to exclude from the final request.
		 * 
		 * @param headersToExclude a set containing list of header names (full) to
		 *        exclude (if present).
		 */
		public void setHeadersToExclude(Set<String> headersToExclude) {
			this.headersToExclude = headersToExclude;
		}

		/**
		 * Adds a new http option passed to the underlying HTTP client.
		 * 
		 * @param optionKey key name of the option
		 * @param optionValue dynamic object containing the option value
		 */
		public void addHttpOption(String optionKey, Object optionValue) {
			this.httpOptions.put(optionKey, optionValue);
		}

		/**
		 * Initializes a new {@link BaseTokenClient} instance.
		 * 
		 * @return instance of {@link BaseTokenClient}.
		 * @throws Exception in case builder is invalid, a token client cannot be
		 *         constructed.
		 */
		public final BaseTokenClient init() throws Exception {
			// validate runs before build so subclasses can reject a bad configuration before a
			// client is created; build must assign client, which is used below.
			this.validate();
			this.build();

			if (null == this.responseProcessor) {
				this.responseProcessor = ResponseProcessorFactory.getDefaultProcessor();
			}

			if (null == this.requestFormatter) {
				this.requestFormatter = RequestFormatterFactory.getDefaultFormatter();
			}

			// All formatter inputs are set before init so the formatter prepares its request from
			// the final configuration.
			this.requestFormatter.setCredentials(this.credentials);

			this.requestFormatter.setHeaders(this.headers);
			this.requestFormatter.setRequestParams(this.requestParams);
			this.requestFormatter.setUrl(this.tokenUrl);

			this.requestFormatter.setBodyAttrsToExclude(this.bodyAttrsToExclude);
			this.requestFormatter.setHeadersToExclude(this.headersToExclude);

			this.requestFormatter.init();

			this.client.setResponseProcessor(this.responseProcessor);
			this.client.setRequestFormatter(this.requestFormatter);

			// The client holds the builder's map itself, so options added to the builder after
			// init are still seen by the client.
			this.client.httpOptions = this.httpOptions;

			return this.client;
		}

		/**
		 * Validates the builder instance for correctness.
		 */
		protected void validate() throws Exception {}

		/**
		 * Subclasses must instantiate an appropriate instance of
		 * {@link BaseTokenClient} as necessary.
		 */
		protected abstract void build() throws Exception;
	}
}
