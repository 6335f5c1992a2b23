/*
 * Obtains an OAuth access token for SharePoint Online from a client id and client secret.
 * getAccessToken first loads and checks the configuration, then setTenantInfo sends an
 * unauthenticated GET to the site and reads the tenant id and resource client id from the 401
 * challenge header. It then posts a client_credentials form to the tenant's token endpoint and
 * returns access_token from the JSON reply. Instance fields carry values between these steps, so
 * the order configuration, tenant lookup, token request is required, and both requests reuse one
 * connection field.
 */
package branobex.connector.sharepointonline.sharepointauthentication;

import connector.common.JsonUtil;
import connector.common.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.sharepointonline.SPOConnectionManager;
import branobex.object.Attributes;

public class SPOClientSecretAuthorizer implements SharePointOnlineAuthentication {
    /**
     * Logger for debug
     */
    private static Log _log = LogFactory.getLog(SPOClientSecretAuthorizer.class);


    /**
     * Parsed JSON of the last successful token response; it stays on the instance after the call
     * returns.
     */
    private Map _jsonObject;
    private String _accessToken;
    private String _client_Id;
    private String _client_Secret;
    private String _sharepoint_Domain;
    /**
     * Shared by both requests; each request opens a new connection into it and disconnects it in
     * its own finally block.
     */
    HttpURLConnection _urlConnection;
    private String _tenantId;
    private String _resourceTenantId;

    @Override
    public String getAccessToken(Attributes xmlAtt) throws ConnectorException {
        int responseCode = 400;
        if (_log.isInfoEnabled()) {
            _log.info("Access token Request begins");
        }

        HashMap<String, String> uriParametersMap = new HashMap<>();
        //Load client configuration values from the attributes
        initializeVariables(xmlAtt);
        setTenantInfo();
        uriParametersMap.put(TEXT_GRANT_TYPE, "client_credentials");
        // Client id is qualified with the tenant, so client "C" in tenant "T" is sent as "C@T".
        uriParametersMap.put(TEXT_CLIENT_ID, _client_Id + "@" + _tenantId);
        // Resource is built as resourceId/domain@tenant; for example, resource "R", domain "D" and
        // tenant "T" give "R/D@T".
        uriParametersMap.put(TEXT_RESOURCE, _resourceTenantId + "/" + _sharepoint_Domain + "@" + _tenantId);
        uriParametersMap.put(TEXT_CLIENT_SECRET, _client_Secret);
        try {

            // Form body is built from the parameter map by the connection manager.
            String strParam = SPOConnectionManager.getDataString(uriParametersMap).toString();
            StringBuffer sbForm = new StringBuffer(strParam);

            String tenantStr = "https://accounts.accesscontrol.windows.net/<TenantId>/tokens/OAuth/2";
            // Tenant id from the challenge header is placed into the token endpoint path.
            tenantStr = tenantStr.replace("<TenantId>", _tenantId);
            URL tenantUrl = new URL(tenantStr);

            _urlConnection = (HttpURLConnection) tenantUrl.openConnection();

            responseCode = SPOConnectionManager.processPOSTRequest(tenantUrl, "POST", sbForm, _urlConnection, null, false, false);
            if (_log.isDebugEnabled()) {
                _log.debug("received response code " + responseCode);
            }

            // On any status other than 200 the request is reported as failed instead of returning
            // whatever token the field already holds.
            if (200 == responseCode) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(_urlConnection.getInputStream()))) {

                    // The whole response body is read and joined with newlines before JSON
                    // parsing.
                    String strOuput = br.lines().collect(Collectors.joining("\n"));
                    _jsonObject = (Map) JsonUtil.parseJson(strOuput);
                    // If the reply has no access_token key, the returned token is null.
                    _accessToken = (String) _jsonObject.get("access_token");
                }
            } else {
                throw new Exception("Access token request failed with response code " + responseCode);
            }
            if (_log.isInfoEnabled()) {
                _log.info("Access token Request completed");
            }
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception " + e);
            }
            // Any failure is wrapped in a ConnectorException, including the non-200 case above and
            // JSON parsing or cast errors.
            throw new ConnectorException(e);
        } finally {
            if (null != _urlConnection) {
                _urlConnection.disconnect();
            }
        }
        return _accessToken;
    }

    /**
     * Load client configuration values.
     *
     * @throws ConnectorException if a required value is missing
     */
    private void initializeVariables(Attributes xmlAtt) throws ConnectorException {
        // Each of the three values is required: a null or empty value throws an
        // InvalidConfigurationException with a message key, and a present value is trimmed.
        _client_Id = xmlAtt.getString("client_Id");
        if (Util.isNotNullOrEmpty(_client_Id)) {
            _client_Id = _client_Id.trim();
        } else {
            throw SPOConnectionManager.exceptionBucketing(new InvalidConfigurationException("error_client_id_empty"));
        }
        _client_Secret = xmlAtt.getString("client_Secret");
        if (Util.isNotNullOrEmpty(_client_Secret)) {
            _client_Secret = _client_Secret.trim();
        } else {
            throw SPOConnectionManager.exceptionBucketing(new InvalidConfigurationException("error_client_Secret_empty"));
        }
        _sharepoint_Domain = xmlAtt.getString("sharepoint_Domain");
        if (Util.isNotNullOrEmpty(_sharepoint_Domain)) {
            _sharepoint_Domain = _sharepoint_Domain.trim();
        } else {
            throw SPOConnectionManager.exceptionBucketing(new InvalidConfigurationException("error_domain_empty"));
        }
    }

    /**
     * set the tenant id and resource client id in authentication
     */
    public void setTenantInfo() throws ConnectorException {
        if (_log.isInfoEnabled()) {
            _log.info("tenant and resource information");
        }
        String header = "";

        int responseCode = 400;
        try {
            // The domain is inserted as the host after https, so it must be a bare host name
            // without a scheme or path.
            String tenantStr = "https://<domain>/_vti_bin/client.svc/";
            tenantStr = tenantStr.replace("<domain>", _sharepoint_Domain);
            URL tenantUrl = new URL(tenantStr);
            _urlConnection = (HttpURLConnection) tenantUrl.openConnection();
            responseCode = SPOConnectionManager.processGETRequest(tenantUrl, _urlConnection, null);
            if (_log.isDebugEnabled()) {
                _log.debug("response Code from getTenantInfo " + responseCode);
            }

            // the unauthenticated request is expected to be rejected with the tenant details in the header
            if (401 == responseCode) {
                header = _urlConnection.getHeaderField("WWW-Authenticate");
                if (Util.isNotNullOrEmpty(header)) {
                    // Each comma-separated part is scanned, and the value after its first '=' is
                    // kept with quotes removed; for example, realm="T" gives T. If several parts
                    // match, the last one wins.
                    String[] paramset = header.split(",");

                    List<String> list = Arrays.asList(paramset);
                    list.forEach(s -> {
                        if (s.contains("realm")) {
                            _tenantId = s.substring(s.indexOf("=") + 1).replace("\"", "");
                        }
                        if (s.contains(TEXT_CLIENT_ID)) {
                            _resourceTenantId = s.substring(s.indexOf("=") + 1).replace("\"", "");
                        }
                    });
                }
                if (_log.isInfoEnabled()) {
                    _log.info("tenant : " + _tenantId + " resource Client id : " + _resourceTenantId);
                }
                // Both ids must be present after parsing, or the domain is reported as invalid.
                if (Util.isNullOrEmpty(_tenantId) || Util.isNullOrEmpty(_resourceTenantId)) {
                    throw SPOConnectionManager.exceptionBucketing(new InvalidConfigurationException("error_invalid_domain"));
                }
            } else {
                // Any status other than 401 means the site did not issue the expected challenge,
                // so it is treated as an invalid domain.
                throw SPOConnectionManager.exceptionBucketing(new InvalidConfigurationException("error_invalid_domain"));
            }
        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Exception " + e);
            }
            // Every exception, including the configuration errors thrown above, is rethrown
            // through exceptionBucketing.
            throw SPOConnectionManager.exceptionBucketing(e);
        } finally {
            if (null != _urlConnection) {
                _urlConnection.disconnect();
            }
        }
    }
}
