/*
 * Sends authenticated JSON HTTP requests over caller-supplied HttpURLConnection objects and turns
 * failed responses into connector exceptions. processPOSTRequest and processGETRequest each set
 * headers, connect, read the status code and, for error codes, read the error body and pick an
 * exception type from the status and the message text. Some error codes are returned to the caller
 * instead of thrown. Most exceptions they raise pass through exceptionBucketing, which attaches a
 * detailed error and a suggestion key chosen by exception type and message substrings.
 * getDataString builds a form-encoded string from a map. All members are static and share only the
 * logger and header constants.
 */
package branobex.connector.sharepointonline;

import connector.common.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.InvalidRequestException;

public class SPOConnectionManager {

    /**
     * Shared by all static methods; log calls sit inside level checks so the concatenated messages
     * are only built when that level is on.
     */
    private static Log _log = LogFactory.getLog(SPOConnectionManager.class);
    private static final String CONTENT_LENGTH =  "Content-Length";
    /**
     * HTTP header names are case-insensitive, so this upper-case name still sets the Authorization
     * header.
     */
    private static final String AUTHORIZATION = "AUTHORIZATION";
    /**
     * The trailing space belongs to the value, so TOKEN_TYPE + token gives "Bearer abc"; used
     * alone it produces a header with an empty token, as done for client.svc GET requests.
     */
    private static final String TOKEN_TYPE = "Bearer ";
    /**
     * Charset name for the request body writer and for form encoding; error bodies are read with
     * InputStreamReader's default charset instead.
     */
    private static final String ENCODE_UTF_8 = "UTF-8";
    private static final String ACCEPT = "Accept";
    private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * Sent as a header naming MERGE while the real request method stays the one the caller passes
     * as requestType.
     */
    private static final String X_HTTP_METHOD = "X-HTTP-Method";
    private static final String MERGE = "MERGE";

    /**
     * Method makes HTTP POST request to the given URL, sets the headers
     * and writes given parameter into the body.
     * @param urlString The URL for which HTTP post call should
     * be made.
     * @param paramBuffer Body parameter in StringBuffer format.
     * @param _urlConnection Connection object.
     * @return int - returns Http response code.
     * @throws IOException
     * @throws InvalidConfigurationException
     * @throws ConnectorException
     */
    public static int processPOSTRequest(
      URL urlString,
      String requestType,
      StringBuffer paramBuffer,
      HttpURLConnection _urlConnection,
      String accessToken, boolean isProOperation, boolean isUpdateReq)
      throws IOException,
      ConnectorException {

        // requestType is the HTTP method to set, accessToken is sent as a bearer token only when
        // non-empty, isProOperation adds a JSON Content-Type and isUpdateReq adds the MERGE
        // override header; all headers must be set before connect, because the connection rejects
        // request properties once connected.
        if (_log.isDebugEnabled())
            _log.debug("Preparing HTTP POST Request for : " + urlString);
        // Kept when the URL check fails: the request is then never sent, the unconnected
        // connection has no error stream, and the 400 branch returns 400 without throwing.
        int response = 400;
        try {
            if (Util.isNotNullOrEmpty(urlString.toString())) {
                // Handle number of bytes that are going to be sent as an
                // argument, in case of POST method call.
                if (paramBuffer != null)
                    _urlConnection.setRequestProperty(SPOConnectionManager.CONTENT_LENGTH,
                            String.valueOf(paramBuffer.length()));
                if (Util.isNotNullOrEmpty(accessToken)) {
                    _urlConnection.setRequestProperty(SPOConnectionManager.AUTHORIZATION,
                            TOKEN_TYPE + accessToken);
                }
                // setRequestMethod throws ProtocolException, an IOException, for a method name it
                // does not accept; the IOException catch below then buckets it as a
                // ConnectionFailedException.
                _urlConnection.setRequestMethod(requestType);
                _urlConnection.setRequestProperty(ACCEPT, APPLICATION_JSON);
                if (isProOperation) {
                    _urlConnection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON);
                }
                if (isUpdateReq) {
                    // The override header is sent in addition to requestType, for example a POST
                    // that carries MERGE.
                    _urlConnection.setRequestProperty(X_HTTP_METHOD, MERGE);
                }
                /*
                 * Indicate to make use of Connection Object for
                 * Output and Input. setDoOutput and setDoInput is used to
                 * indicate that whether Connection Object will be used for
                 * reading or writing.
                 */
                _urlConnection.setDoOutput(true);
                // Output is enabled even when paramBuffer is null; the body is written only after
                // connect, and getResponseCode further down sends the request and waits for the
                // status.
                _urlConnection.setDoInput(true);
                if (_log.isDebugEnabled()){
                    _log.debug("POST Request for URL " + urlString);
                }

                /*
                 * Establishes network connection to the server.
                 */
                _urlConnection.connect();

                // try-with-resources closes the writer and with it the connection's output stream,
                // so the whole body is sent before getResponseCode is read.
                if (paramBuffer != null) {
                    // Write the given parameters.
                    try (OutputStreamWriter _outputStreamWriter =
                            new OutputStreamWriter(_urlConnection
                                    .getOutputStream(), ENCODE_UTF_8)) {
                        _outputStreamWriter.write(paramBuffer.toString());
                        _outputStreamWriter.flush();
                    }
                }
                // An I/O failure while reading the status lands in the IOException catch below and
                // is bucketed.
                response = _urlConnection.getResponseCode();
            }

            // 204 counts as success here but not in processGETRequest, which accepts only 200 and
            // 201.
            if (response == 200 || response == 201 || response == 204) {
                if (_log.isDebugEnabled())
                    _log.debug("OK");
            } else if (response == 400 || response == 401 || response == 403) {
                // In this case no exception is raised and the 400, 401 or 403 code is returned, so
                // the caller must check it.
                if (urlString.toString().contains("client.svc") || null == _urlConnection.getErrorStream()) {
                    // Errors for client.svc or without an error stream are returned to the caller.
                } else {
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    _urlConnection.getErrorStream()))
                    ) {
                        // The whole error body is read and its lines joined with newlines before
                        // any message matching.
                        String response1 =
                                in.lines().collect(Collectors.joining("\n"));
                        // Everything from the first "Trace ID" on is dropped and opening braces
                        // removed, e.g. {"msg":"denied" Trace ID 42} becomes "msg":"denied" with a
                        // trailing space.
                        if(-1 < response1.indexOf("Trace ID")){
                            response1 = response1.substring(0,response1.indexOf("Trace ID")).replace("{", "");
                        }
                        // Here a 401 other than token expiry becomes
                        // InvalidConfigurationException, while processGETRequest maps the same
                        // case to InsufficientPermissionException.
                        if (response == 401) {
                            if (response1.contains("Invalid JWT token. The token is expired.")) {
                                // Expired token: the 401 is returned to the caller.
                            } else {
                                throw exceptionBucketing(new InvalidConfigurationException(response1));
                            }
                        } else if (response == 403) {
                            throw exceptionBucketing(new InsufficientPermissionException(response1));
                        } else {
                            throw exceptionBucketing(new InvalidConfigurationException(response1));
                        }
                    }
                }
            } else {
                // Any other status, including 404 and 500, throws: the error body becomes a
                // ConnectorException message, or "Connection refused" is used when there is no
                // error stream.
                if (null != _urlConnection.getErrorStream()) {
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    _urlConnection.getErrorStream()))
                    ) {
                        String response1 = in.lines().collect(Collectors.joining("\n"));
                        throw exceptionBucketing(new ConnectorException(response1));
                    }
                } else {
                    throw new ConnectorException("Connection refused");
                }
            }
        } catch (UnknownHostException e) {
            // UnknownHostException must be caught before IOException because it is a subclass;
            // exceptionBucketing likewise tests for it first and gives it the domain-invalid
            // suggestion.
            if (_log.isErrorEnabled())
                _log.error("UnknownHostException  : ", e);
            throw exceptionBucketing(e);
        } catch (IOException e) {
            if (_log.isErrorEnabled())
                _log.error("IOException  : ", e);
            throw exceptionBucketing(e);
        } catch (IllegalArgumentException e) {
            if (_log.isErrorEnabled())
                _log.error("IllegalArgumentException  : ", e);
            // Wrapped in InvalidConfigurationException so bucketing matches its message against
            // the configuration rules.
            throw exceptionBucketing(new InvalidConfigurationException(e));
        }
        // Reached for a success code, or for a 400, 401 or 403 that the branches above chose not
        // to throw.
        return response;
    }

    /**
     * Method makes HTTP GET request to the given URL and returns HTTP
     * response code.
     * @param urlString The URL for which HTTP GET call should
     * be made.
     * @param _urlConnection Connection object.
     * @return int - returns Http response code.
     * @throws IOException
     * @throws InvalidConfigurationException
     * @throws ConnectorException
     */
    public static int processGETRequest(URL urlString, HttpURLConnection _urlConnection,
                                        String accessToken) throws IOException,
            ConnectorException {

        // Unlike the POST path there is no Content-Type, Content-Length or body, and the method is
        // always GET.
        if (_log.isDebugEnabled())
            _log.debug("Preparing HTTP GET Request for : " + urlString);

        int response = 400;
        try {
            if (Util.isNotNullOrEmpty(urlString.toString())) {
                if (Util.isNotNullOrEmpty(accessToken)) {
                    _urlConnection.setRequestProperty(SPOConnectionManager.AUTHORIZATION,
                            TOKEN_TYPE + accessToken);
                }
                // setRequestProperty replaces any token set just above, so client.svc requests
                // carry only the bare scheme.
                if (urlString.toString().contains("client.svc")) {      // client.svc requests are sent
                	_urlConnection.setRequestProperty(SPOConnectionManager.AUTHORIZATION,TOKEN_TYPE);// with an empty bearer token
                }

                _urlConnection.setRequestMethod("GET");
                // Output is enabled but getOutputStream is never called here, so no body is
                // written.
                _urlConnection.setDoOutput(true);
                _urlConnection.setRequestProperty(ACCEPT, APPLICATION_JSON);
                _urlConnection.setDoInput(true);
                /*
                 * Establishes network connection to the server.
                 */
                _urlConnection.connect();
                if (_log.isDebugEnabled()){
                    _log.debug("GET Request for URL " + urlString);
                }

                // Gets the status code from an HTTP response message
                response = _urlConnection.getResponseCode();
            }

            // Only 200 and 201 count as success; a 204 reaches the final branch and throws.
            if (response == 200 || response == 201) {
                if (_log.isDebugEnabled())
                    _log.info("OK");
            } else if (response == 400 || response == 401 || response == 403) {
                // As in processPOSTRequest, these codes are then returned without an exception.
                if (urlString.toString().contains("client.svc") || null == _urlConnection.getErrorStream()) {
                    //Do not handle this error for client.svc or when there is no error stream
                } else {
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    _urlConnection.getErrorStream()))
                    ) {
                        String response1 =
                                in.lines().collect(Collectors.joining("\n"));
                        // Same trimming as the POST path: text from "Trace ID" on is dropped and
                        // "{" characters removed.
                        if(-1 < response1.indexOf("Trace ID")){
                        	response1 = response1.substring(0,response1.indexOf("Trace ID")).replace("{", "");
                        }
                        if (response == 401) {
                            if (response1.contains("Invalid JWT token. The token is expired.")) {
                                // Expired token: the 401 is returned to the caller.
                            } else {
                            	if(_log.isWarnEnabled()) {
                                _log.warn(response1 +
                                        "for Resource " + urlString);
                            	}
                                // For URLs containing "-my" a non-expiry 401 is only warned about
                                // and 401 is returned; any other URL throws.
                                if (urlString.toString().contains("-my")) {
                                } else {
                                    throw exceptionBucketing(new InsufficientPermissionException(response1));
                                }
                            }
                        } else if (response == 403) {
                            throw exceptionBucketing(new InsufficientPermissionException(response1));
                        } else {
                            throw exceptionBucketing(new InvalidConfigurationException(response1));
                        }
                    }
                }
            } else if (response == 500) {
                // A 500 without an error body is reported as a ConnectorException before any
                // message matching happens.
                if (null == _urlConnection.getErrorStream()) {
                    // Thrown directly without bucketing, so it carries the status code but no
                    // suggestion key.
                    throw new ConnectorException("Server returned HTTP response code: " + response);
                }
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        _urlConnection.getErrorStream()))
                ) {
                    String response1 = in.lines().collect(Collectors.joining("\n"));
                    // Either message makes the method return 500 instead of throwing, so callers
                    // see 500 only for a missing user or group.
                    if (response1.contains("User cannot be found.") || response1.contains("Group cannot be found.")) {
                        return 500;
                    } else if (response1.contains("The current operation timed-out after")) {
                        // A timeout message is thrown directly, bypassing exceptionBucketing, so
                        // it gets no suggestion key.
                        throw new ConnectorException(response1);
                    } else {
                        throw exceptionBucketing(new InvalidConfigurationException(response1));
                    }
                }
            } else if (response == 404) {
                // A missing resource is only logged.
                if (_log.isWarnEnabled())
                    _log.warn("404 RESOURCE NOT FOUND for Site URL : " + urlString);
            } else {
                // Unlike the POST path, a remaining status with an error body becomes
                // InvalidConfigurationException rather than a plain ConnectorException.
                if (null != _urlConnection.getErrorStream()) {
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    _urlConnection.getErrorStream()))
                    ) {
                        String response1 = in.lines().collect(Collectors.joining("\n"));
                        throw exceptionBucketing(new InvalidConfigurationException(response1));
                    }
                } else {
                    throw new ConnectorException("Connection refused");
                }
            }
        } catch (UnknownHostException e) {
            if (_log.isErrorEnabled())
                _log.error("UnknownHostException  : ", e);
            throw exceptionBucketing(e);
        } catch (IOException e) {
            if (_log.isErrorEnabled())
                _log.error("IOException  : ", e);
            throw exceptionBucketing(e);
        } catch (IllegalArgumentException e) {
            if (_log.isErrorEnabled())
                _log.error("IllegalArgumentException  : ", e);
            throw exceptionBucketing(new InvalidConfigurationException(e));
        }

        // Returns success codes, 404, and the 400, 401 or 403 cases left unthrown above; the 500
        // code is returned early from inside its own branch.
        return response;
    }

    /**
     * Builds a form-encoded key=value string. Entries whose key or value fails
     * Util.isNotNullOrEmpty are skipped; keeping a=1 and c="x y" gives "a=1&c=x+y", in HashMap
     * iteration order, which is unspecified. A map that Util.isEmpty reports empty yields an empty
     * builder.
     */
    public static StringBuilder getDataString(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        if (_log.isInfoEnabled())
            _log.info("Creating data String");

        StringBuilder result = new StringBuilder();

        if (!Util.isEmpty(params)) {
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (Util.isNotNullOrEmpty(entry.getKey()) && Util.isNotNullOrEmpty(entry.getValue())) {
                    // The first flag puts "&" before every kept entry except the first, so skipped
                    // entries leave no stray separator.
                    if (first)
                        first = false;
                    else
                        result.append("&");

                    // The charset-name overload of URLEncoder.encode is the source of the declared
                    // UnsupportedEncodingException.
                    result.append(URLEncoder.encode(entry.getKey(), ENCODE_UTF_8));
                    result.append("=");
                    result.append(URLEncoder.encode(entry.getValue(), ENCODE_UTF_8));
                }
            }

        }
        return result;
    }

    /**
     * Returns, rather than throws, a ConnectorException for the caller to throw. Type checks run
     * in order: InvalidConfigurationException, then UnknownHostException before general
     * IOException since it is a subclass, then InsufficientPermissionException and
     * InvalidRequestException, then anything else. Within a type the first matching message
     * substring wins and sets a detailed error and a possible-suggestion key.
     */
    public static ConnectorException exceptionBucketing(Exception exception) {
        if(_log.isInfoEnabled())
            _log.info(" inside exceptionBucketing");
        ConnectorException conexcep;

        // Invalid configuration
        if (exception instanceof InvalidConfigurationException) {
            InvalidConfigurationException invConfExcep =
                    (InvalidConfigurationException) exception;
            // First match wins, so a message containing both "'Domain' is not defined" and
            // "unauthorized_client" gets only the domain suggestion.
            if(invConfExcep.getMessage()!=null && invConfExcep.getMessage().contains("'Domain' is not defined")){
            	invConfExcep.setDetailedError(invConfExcep.getMessage());
            	invConfExcep.setPossibleSuggestion("suggestion_domain_empty");
                conexcep = invConfExcep;
            }else if(invConfExcep.getMessage()!=null && invConfExcep.getMessage().contains("'client_ID' is not defined")){
            	invConfExcep.setDetailedError(invConfExcep.getMessage());
            	invConfExcep.setPossibleSuggestion("suggestion_client_id_empty");
                conexcep = invConfExcep;
            }else if(invConfExcep.getMessage()!=null && invConfExcep.getMessage().contains("'client_secret' is not defined")){
            	invConfExcep.setDetailedError(invConfExcep.getMessage());
            	invConfExcep.setPossibleSuggestion("suggestion_client_secret_id_empty");
                conexcep = invConfExcep;
            }else if(invConfExcep.getMessage()!=null && invConfExcep.getMessage().contains("unauthorized_client")) {
            	invConfExcep.setDetailedError(invConfExcep.getMessage());
            	invConfExcep.setPossibleSuggestion("suggestion_client_id_not_correct");
	        	conexcep = invConfExcep;
	        }else if(invConfExcep.getMessage()!=null && invConfExcep.getMessage().contains("Invalid client secret is provided")){
            	invConfExcep.setDetailedError(invConfExcep.getMessage());
            	invConfExcep.setPossibleSuggestion("suggestion_client_secret_is_not_correct");
	        	conexcep = invConfExcep;
            }else if(invConfExcep.getMessage()!=null && (invConfExcep.getMessage().contains("Domain is Invalid") || invConfExcep.getMessage().contains("host = null") || invConfExcep.getMessage().contains("invalid_resource") || invConfExcep.getMessage().contains("404 FILE NOT FOUND")) ){
            	invConfExcep.setDetailedError(invConfExcep.getMessage());
            	invConfExcep.setPossibleSuggestion("suggestion_Sharepoint_domain_invalid");
	        	conexcep = invConfExcep;
            }
            else {
                if (_log.isErrorEnabled())
                    _log.error("InvalidConfigurationException  : ", invConfExcep);
                // Fallback: no possible suggestion is set; the two-argument setDetailedError
                // receives the key and the original message, and only this branch logs the
                // exception.
                invConfExcep.setDetailedError("suggestion_client_id_secret_not_match", invConfExcep.getMessage());
                conexcep = invConfExcep;
            }
        }
		else if(exception instanceof UnknownHostException){
        	// Wrapped in a new InvalidConfigurationException, so an unresolvable host name is
        	// reported as configuration with the domain-invalid suggestion.
        	InvalidConfigurationException invConfExcep = new InvalidConfigurationException(
					exception);
        	invConfExcep.setDetailedError("UnKnownHost : "+ exception.getMessage());
        	invConfExcep.setPossibleSuggestion("suggestion_Sharepoint_domain_invalid");
        	conexcep = invConfExcep;
        }
        // Connection failures
        else if (exception instanceof IOException) {
            // Messages naming an unreachable network, refused connection or unassignable address
            // get the network suggestion; the null check is needed because IOException messages
            // may be null.
            if (exception.getMessage() != null && (exception.getMessage().contains("Network is unreachable: connect")
                    || exception.getMessage().contains("Connection refused")
                    || exception.getMessage().contains("Invalid argument or cannot assign requested address"))) {
                ConnectionFailedException exp = new ConnectionFailedException(exception);
                exp.setDetailedError("Failed to connect " + exp.getMessage(), exception.getMessage());
                exp.setPossibleSuggestion("suggestion_network_connection");
                conexcep = exp;
            } else if (exception.getCause() != null
                    && (exception.getClass().equals(MalformedURLException.class)
                    || exception.getCause() instanceof NumberFormatException)) {
                // Reached only with a non-null cause when the class is exactly
                // MalformedURLException, since equals excludes subclasses, or the cause is a
                // NumberFormatException; both get the domain-invalid suggestion.
                ConnectionFailedException invConfExcep = new ConnectionFailedException(exception);
                invConfExcep.setDetailedError("Failed to connect " + invConfExcep.getMessage(), invConfExcep.getMessage());
                invConfExcep.setPossibleSuggestion("suggestion_Sharepoint_domain_invalid");
                conexcep = invConfExcep;
            } else if (exception.getCause() != null && exception.getCause() instanceof IOException) {
                // An IOException whose cause is another IOException gets the retry suggestion.
                ConnectionFailedException exp = new ConnectionFailedException(exception);
                exp.setDetailedError("Failed to connect " + exp.getMessage(), exp.getMessage());
                exp.setPossibleSuggestion("suggestion_retry");
                conexcep = exp;
            } else {
                if (_log.isErrorEnabled())
                    _log.error("IOException : ", exception);
                // Any other IOException becomes a ConnectionFailedException without a suggestion
                // key, logged first.
                ConnectionFailedException retryExep = new ConnectionFailedException(exception);
                retryExep.setDetailedError("Failed to connect", retryExep.getMessage());
                conexcep = retryExep;
            }
        }

        else {
            // Only the two audience-validation messages get a suggestion and return early; any
            // other InsufficientPermissionException falls through to the generic handling below.
            if(exception instanceof InsufficientPermissionException){
                InsufficientPermissionException insufficientPermissionException = (InsufficientPermissionException) exception;
                if(insufficientPermissionException.getMessage() != null
                        && (insufficientPermissionException.getMessage().contains("Microsoft.IdentityModel.Tokens.AudienceUriValidationFailedException")
                        || insufficientPermissionException.getMessage().contains("The Security Token failed Audience restriction validation"))
                ){
                    insufficientPermissionException.setDetailedError(exception.getMessage());
                    insufficientPermissionException.setPossibleSuggestion("suggestion_insufficient_permission");
                    return insufficientPermissionException;
                }
            } else if (exception instanceof InvalidRequestException) {
                InvalidRequestException invalidRequestEX = (InvalidRequestException) exception;
                if (null != invalidRequestEX.getMessage() && invalidRequestEX.getMessage().contains("Provisioning Plan is invalid")) {
                    invalidRequestEX.setDetailedError(exception.getMessage());
                    invalidRequestEX.setPossibleSuggestion("Provide correct Provisioning plan with request object");
                } else if (null != invalidRequestEX.getMessage() && invalidRequestEX.getMessage().contains("Required attribute 'nativeIdentity' is not defined")) {
                    invalidRequestEX.setDetailedError(exception.getMessage());
                    invalidRequestEX.setPossibleSuggestion("Verify that 'nativeIdentity' has a valid value");
                }
                // Every InvalidRequestException returns here, with a suggestion only for the two
                // known messages, and skips the error log below.
                return invalidRequestEX;
            }
            if (_log.isErrorEnabled())
            _log.error(" ExceptionBucketing : Exception received : " + exception);
            // Connector exceptions pass through as the same instance; anything else is wrapped
            // with its message and cause.
            if (exception instanceof ConnectorException)
                conexcep = (ConnectorException) exception;
            else
                conexcep = new ConnectorException(exception.getMessage(), exception);

            if (_log.isInfoEnabled())
            _log.info(" exiting Exception handling method");
        }

        return conexcep;
    }
}
