package branobex.connector;

import connector.common.http.client.ApacheHttpClient;
import connector.common.http.client.HttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.Log;
import org.json.JSONObject;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.AttributeDefinition;
import branobex.object.Schema;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * BranoBex connector for SalesForce that works through the Partner web
 * services API.
 */
public class ForceConnector extends AbstractConnector {

    private static Log log;

    private static final List<String> ATTR_ENTITLEMENTS;

    private String getPartnerURL(String accesToken, String instance,
                                 HttpClient client) throws ConnectorException {
        String partnerURLStr = null;
        try {
            Map<String, String> headers = new HashMap<String, String>(2);
            headers.put("Authorization", "Bearer "
                    + accesToken);
            int responseStatus = client.get(instance, headers);
            log.debug("partner url response status-->" + responseStatus);
            String resBody = client.getBody();
            if (responseStatus == 200) {
                JSONObject responseObject = new JSONObject(resBody);
                JSONObject urls = responseObject.getJSONObject("urls");
                partnerURLStr = urls.getString("partner");
                if (!Util.isNotNullOrEmpty(partnerURLStr)) {
                    ForceConnectorExceptionHandler
                            .handleException(
                                    null,
                                    null,
                                    new Message(
                                            "error_message_salesforce_partner_url_exp",
                                            responseStatus, resBody)
                                            .toString());
                    return partnerURLStr;
                }
            } else {
                log.debug("partner url response -->" + resBody);
                ForceConnectorExceptionHandler.handleException(
                        null,
                        null,
                        new Message("error_message_salesforce_partner_url_exp",
                                responseStatus, resBody).toString());
            }

        } catch (Exception exception) {
            ForceConnectorExceptionHandler
                    .handleException(
                            exception,
                            ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN,
                            new Message("error_message_salesforce_partner_url")
                                    .toString());
        }

        return partnerURLStr;
    }

    /**
     * Returns a REST client for the given URL. The timeout is given in
     * minutes, with a minimum of one minute.
     */
    protected HttpClient getRestClient(String wsURL, int timeout)
            throws ConnectorException {
        HttpClient client = new ApacheHttpClient();

        String okTimeOutValue = String.valueOf(((timeout > 0 ? timeout : 1) * 60));
        String sslProtocol = getStringAttribute("SSL_PROTOCOL_VERSION");

        if (Util.isNullOrEmpty(sslProtocol)) {
            sslProtocol = "TLSv1.2";
        }
        try {
            client.setup(checkHttpsUrl(wsURL), getPort(wsURL), null, null, okTimeOutValue,
                    null, sslProtocol);
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e, null,
                    "Exception occurred for configuring  Rest client : "
                            + e.toString());
        }

        return client;
    }

    private boolean checkHttpsUrl(String sfInstanceId) {
        if (sfInstanceId.startsWith("https")
                || sfInstanceId.startsWith("HTTPS")) {
            return true;
        } else {
            return false;
        }
    }

    private int getPort(String sfInstanceId) throws MalformedURLException {
        URL url = new URL(sfInstanceId);

        int port = url.getPort();
        if (port < 0) {
            if (checkHttpsUrl(sfInstanceId)) {
                port = 443;
            } else {
                port = 80;
            }
        }
        log.debug("Port " + port);

        return port;
    }

    /**
     * Looks up the SalesForce user whose account identity attribute matches
     * the given identity.
     *
     * @throws Exception if the query fails.
     */
    private SObject[] getExistingUser(SoapBindingStub service, String identity)
            throws Exception {
        Schema schema = getSchema("account");
        String identifier = schema.getIdentityAttribute();
        identity = checkApostropheForIdentity(identity);

        String query = "select Id ,UserRole.Id from User where " + identifier
                + "='" + identity + "'";

        SObject[] object = queryForObjects(service, query);
        if (object != null && log.isDebugEnabled()) {
            log.debug("Found user representing " + query);
        }
        return object;
    }

    private String checkApostropheForIdentity(String identity) {
        // Backslashes are escaped first so they cannot cancel the quote escaping
        if (!Util.isEmpty(identity) && identity.contains("\\")) {
            identity = identity.replace("\\", "\\\\");
        }
        if (!Util.isEmpty(identity) && identity.contains("'")) {
            int index = -1;
            StringBuilder identityStringBuilder = new StringBuilder(
                    identity.toString());
            index = identityStringBuilder.indexOf("'");
            while (index != -1) {
                identity = identityStringBuilder.replace(index, index + 1, "\\'")
                        .toString();
                index = identityStringBuilder.indexOf("'", index + 2);
            }
        }
        return identity;
    }

    /**
     * Forms the account query from the attributes defined in the schema and
     * excludes frozen users based on the attribute 'excludeFrozen'.
     *
     * @param schema      Instance of branobex.object.Schema.
     * @param isActive    boolean: Indicates whether the search is based on active
     *                    accounts or not.
     * @param identity    the identity of the user to be searched
     * @param searchQuery additional search criteria for seeking the users.
     * @return the query for accounts
     * @throws Exception on failure to form the account query.
     */
    private String formAccountQuery(Schema schema, boolean isActive,
                                    String identity, String searchQuery) throws Exception {

        StringBuffer query = new StringBuffer();
        try {
            if (schema != null && schema.getAttributes() != null) {
                List attrList = schema.getAttributes();
                List<String> invalidSFField = new ArrayList<String>();

                if (!Util.isEmpty(attrList)) {
                    query.append("Select Id ");
                    for (int i = 0; i < attrList.size(); i++) {
                        if (((AttributeDefinition) attrList.get(i)).getName()
                                .startsWith("_#")) {
                            invalidSFField.add(((AttributeDefinition) attrList.get(i))
                                    .getName());
                        }
                        /*
                         * Id is already selected and IsFrozen is only used in the
                         * frozen filter, so neither is added here.
                         */
                        else if (((AttributeDefinition) attrList.get(i)).getName()
                                .matches("Id|IsFrozen")) {
                            continue;
                        } else if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("ProfileName")) {
                            query = query.append(" , " + "Profile.Name");
                        } else if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("UserLicense")) {
                            query = query.append(" , " + "Profile.UserLicense.Name");
                        } else if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("UserRoleName")) {
                            query = query.append(" , " + "UserRole.Name");
                        } else if (ATTR_ENTITLEMENTS
                                .contains(((AttributeDefinition) attrList.get(i))
                                        .getName())) {
                            log.debug("Skipping appending query operation, "
                                    + ((AttributeDefinition) attrList.get(i))
                                    .getName()
                                    + " attribute not supported.");
                            continue;
                        } else {
                            query = query.append(" , "
                                    + ((AttributeDefinition) attrList.get(i)).getName());
                        }

                    }
                    if (!Util.isEmpty(invalidSFField) && log.isInfoEnabled()) {
                        log.info("List of Invalid SalesForce field that are not a part of salesForce system :"
                                + invalidSFField.toString());
                    }
                    query = query.append(" , " + "Profile.Id" + " , "
                            + "UserRole.Id" + " from user");

                    if (!Util.isEmpty(identity)) {
                        String identifier = schema.getIdentityAttribute();
                        identity = checkApostropheForIdentity(identity);
                        query = query.append(" WHERE " + identifier + " = '"
                                + identity + "'");
                    } else if (!Util.isEmpty(searchQuery)
                            && searchQuery.toUpperCase().contains("WHERE")) {
                        String[] arr = searchQuery.split("(?i)(WHERE)", 2);
                        if (arr.length > 0) {
                            query = query.append(" WHERE " + arr[1]);
                        }
                    }
                    updateQueryForIsActive(query, isActive);
                    updateQueryToExcludeFrozen(query);
                }
            }
        } catch (Exception e) {
            log.debug("EXCEPTION: ", e);
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }
        return query.toString();
    }

    private void updateQueryForIsActive(StringBuffer query, boolean isActive) {
        if (isActive) {
            if (!Util.isNullOrEmpty(query.toString())
                    && query.toString().toUpperCase().contains("WHERE")) {
                query.append(" AND user.IsActive = true ");
            } else {
                query.append(" WHERE user.IsActive = true ");
            }
        }

    }

    /**
     * Update the search query for account to exclude frozen accounts
     */
    private void updateQueryToExcludeFrozen(StringBuffer query) {
        if (getBooleanAttribute("excludeFrozen")) {
            if (!Util.isNullOrEmpty(query.toString())
                    && query.toString().toUpperCase().contains("WHERE")) {
                query.append(" AND USER.ID IN (SELECT UserId FROM UserLogin WHERE IsFrozen = false)");
            } else {
                query.append(" WHERE USER.ID IN (SELECT UserId FROM UserLogin WHERE IsFrozen = false)");
            }
        }
    }

    /**
     * Forms the group query from the attributes defined in the schema,
     * depending on the native group type.
     *
     * @param service  stub service
     * @param schema   Instance of branobex.object.Schema.
     * @param identity the identity of the group to be searched, may be null
     * @return query string for group type, or null for an unknown type
     * @throws Exception on failure to form the group query.
     */
    private String formGroupQuery(SoapBindingStub service, Schema schema,
                                  String identity) throws Exception {
        String result = null;
        if (null == schema.getNativeObjectType()) {
            return null;
        }

        if (schema.getNativeObjectType().equals("Profile")) {
            result = formProfileGrpQuery(service, schema, identity,
                    getStringAttribute("SearchStringForProfile"));
        } else if (schema.getNativeObjectType().equals(
                "PermissionSet")) {
            result = formGrpQuery(
                    schema,
                    identity,
                    getStringAttribute("SearchStringForPermissionSet") != null ? getStringAttribute("SearchStringForPermissionSet")
                            : "where IsOwnedByProfile=false",
                    "PermissionSet");
        } else if (schema.getNativeObjectType().equals("Role")) {
            result = formGrpQuery(schema, identity,
                    getStringAttribute("SearchStringForRole") != null ? getStringAttribute("SearchStringForRole")
                            : "", "UserRole");
        } else if (schema.getNativeObjectType().equals("PublicGroup")) {
            result = formGrpQuery(
                    schema,
                    identity,
                    getStringAttribute("SearchStringForGroup") != null ? getStringAttribute("SearchStringForGroup")
                            : "where Group.Type='Regular'", "Group");
        }

        return result;
    }

    /*
     * formGrpQuery : Create the query for the entitlement objects Role,
     * PublicGroup and PermissionSet from the given table
     */
    private String formGrpQuery(Schema schema, String identity,
                                String searchQuery, String tableName) throws ConnectorException {
        StringBuffer query = new StringBuffer();

        try {
            query.append("Select ");
            if (schema != null && schema.getAttributes() != null) {
                List attrList = schema.getAttributes();
                if (!Util.isEmpty(attrList)) {
                    for (int i = 0; i < attrList.size(); i++) {
                        query.append(((AttributeDefinition) attrList.get(i))
                                .getName()
                                + (i == attrList.size() - 1 ? "" : " , "));
                    }
                }
            }
            query.append(" from " + tableName);

            query = updateQryForIdentityAndSearchFilter(schema, identity,
                    searchQuery, query);
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }

        return query.toString();
    }

    /*
     * formProfileGrpQuery : Create the query for the Profile entitlement
     * object, including the permission flags
     */
    private String formProfileGrpQuery(SoapBindingStub service, Schema schema,
                                       String identity, String searchQuery) throws ConnectorException {
        StringBuffer query = new StringBuffer();
        try {
            List permFlags = getPermFlags(service);
            query.append("Select ");
            if (schema != null && schema.getAttributes() != null) {
                List attrList = schema.getAttributes();
                if (!Util.isEmpty(attrList)) {
                    for (int i = 0; i < attrList.size(); i++) {
                        if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("UserLicense")) {
                            query.append((i == 0 ? "" : " , ") + "UserLicenseId");
                            query.append(" , " + "UserLicense.Name");
                        } else {
                            query.append((i == 0 ? "" : " , ")
                                    + ((AttributeDefinition) attrList.get(i))
                                    .getName());
                        }
                    }
                }
            }

            if (!Util.isEmpty(permFlags)) {
                for (int i = 0; i < permFlags.size(); i++) {
                    query.append(" , " + (String) permFlags.get(i));
                }
            }

            query.append(" from Profile");
            query = updateQryForIdentityAndSearchFilter(schema, identity,
                    searchQuery, query);
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }

        return query.toString();
    }

}
