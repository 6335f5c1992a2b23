package branobex.connector;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.message.MessageElement;
import org.apache.commons.logging.Log;
import branobex.connector.salesforce.webservices.partner.DeleteResult;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SaveResult;
import branobex.connector.salesforce.webservices.partner.SforceServiceLocator;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.AttributeDefinition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

public class ForceConnector extends AbstractConnector {
    /**************************
     * Private/protected variables
     */
    private static Log log;

    private String _stubVersion;

    /**
     * Get attribute object structure for use in create/modify calls
     *
     * @param attrReq The attribute request to translate
     * @param obj     The User object wrapped in the SObject if user exists else
     *                null
     * @param sfctx   The context object used store metadata
     */
    @SuppressWarnings("null")
    private MessageElement getObjectAttributes(ProvisioningPlan.AttributeRequest attrReq, SObject obj,
            final SalesForceProvisioningContext sfctx) throws Exception {
        MessageElement mseReturn = new MessageElement();
        boolean errors = false;
        String attrName = attrReq.getName();
        Object attrValue = attrReq.getValue();
        SoapBindingStub service = sfctx.getService();
        ProvisioningResult attributeReqResult = new ProvisioningResult();
        attributeReqResult.setStatus("committed");

        if (attrName == null) {
            throw new GeneralException("Attribute name was null.");
        }

        ProvisioningPlan.Operation op = attrReq.getOperation();
        if (op == null) {
            throw new GeneralException("+opOperation was null.");
        }

        if (log.isInfoEnabled()) {
            log.info("*Modify request attrName[" + attrName + "] value[" + attrValue + "] operation[" + op + "].");
        }

        if (attrName.compareTo("UserRoleName") == 0) {
            SObject userRole = null;

            List val = Util.asList(attrReq.getValue());
            if (val != null) {
                String roleName = Util.listToCsv(val);

                if (roleName != null) {
                    // escape backslashes and quotes for the SOQL literal
                    userRole = queryForObject(sfctx.getService(), "select Id from UserRole where Name ='"
                            + roleName.replace("\\", "\\\\").replace("'", "\\'") + "'");
                }

                if (userRole == null) {
                    if (log.isDebugEnabled()) {
                        log.debug(new Message("error_message_salesforce_entitlement_not_present") + roleName);
                    }
                    attributeReqResult.setStatus("failed");
                    attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present")
                            + roleName);
                    attrReq.setResult(attributeReqResult);
                    mseReturn = null;
                } else if (op.equals(ProvisioningPlan.Operation.Remove)) {
                    String userId = null != obj ? obj.getId() : null;
                    String userRoleId = null;
                    final MessageElement[] msgs = obj.get_any();
                    for (final MessageElement msg : msgs) {
                        if (msg.getName().equals("UserRole")) {
                            if (!Util.isEmpty(msg.getChildren()) && msg.getChildren().size() > 1) {
                                if (msg.getChildren().get(1) != null) {
                                    userRoleId = ((MessageElement) msg.getChildren().get(1)).getValue();
                                }
                            }
                        }
                    }
                    String roleId = userRole.getId();
                    log.debug(userRoleId + " userRoleId assigned to the existing user " + userId);
                    if (roleId.equals(userRoleId)) {
                        log.debug("Removing role " + roleId + " from user " + userId);
                        obj.setFieldsToNull(new String[]{"UserRoleId"});
                    } else {
                        log.error("Requested remove role " + roleId + " is different than assigned role " + userRoleId
                                + " on target system for userid " + userId);
                        attributeReqResult.setStatus("failed");
                        attributeReqResult.addError(new Message("error_msg_salesforce_role_mismatch", new Object[]{
                                roleId, userRoleId}));
                    }
                    mseReturn = null;
                } else {
                    userRole.setType("UserRole");
                    mseReturn = newMessageElement("UserRoleId", userRole.getId());
                }
            }
        } else if ((attrName.compareTo("ProfileName") == 0) || (attrName.compareTo("ProfileId") == 0)) {
            SObject profileObj = null;

            List val = Util.asList(attrReq.getValue());
            if (val != null) {
                String profileVal = Util.listToCsv(val);
                profileObj = new SObject();
                if (Util.isNotNullOrEmpty(profileVal)) {
                    if (attrName.compareTo("ProfileName") == 0) {
                        // escape backslashes and quotes for the SOQL literal
                        profileObj = queryForObject(sfctx.getService(), "select Id from Profile where name ='"
                                + profileVal.replace("\\", "\\\\").replace("'", "\\'") + "'");
                    } else if (attrName.compareTo("ProfileId") == 0) {
                        profileObj.setId(profileVal);
                    }
                } else {
                    throw new ConnectorException(new Message("error_message_salesforce_required_profileValue"));
                }

                if (profileObj != null) {
                    profileObj.setType("Profile");
                    mseReturn = newMessageElement("ProfileId", profileObj.getId());
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug(new Message("error_message_salesforce_entitlement_not_present") + profileVal);
                    }
                    attributeReqResult.setStatus("failed");
                    attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present")
                            + profileVal);
                    attrReq.setResult(attributeReqResult);
                }
            }
        } else if (attrName.compareTo("PermissionSet") == 0) {
            List val = Util.asList(attrReq.getValue());
            SObject tempuser = new SObject();
            SObject[] users = new SObject[1];
            List<String> currentGroups = null;

            currentGroups = resolveCurrentPermissionSetNames(sfctx.getService(), obj);
            if (Util.size(currentGroups) == 0) {
                currentGroups = new ArrayList<String>();
            }
            List<String> toAddOrRemove = filter(currentGroups, val, attrReq.getOperation());

            if (op.equals(ProvisioningPlan.Operation.Remove)) {
                List<String> permissionIds = resolvePermissionSetIds(service, toAddOrRemove);
                if (Util.size(permissionIds) > 0) {
                    String[] memberIds = resolvePermissionMemberIds(service, obj, permissionIds);
                    if ((memberIds != null) && (memberIds.length > 0)) {
                        DeleteResult[] deleteResults = sfctx.getService().delete(memberIds);
                        checkDeleteResults("Delete Permission membership", deleteResults, attributeReqResult);
                    }
                }
            } else if (op.equals(ProvisioningPlan.Operation.Add)) {
                String permissionName = null;
                SaveResult[] addResults = null;
                SObject[] finalPermissionId = null;
                if (val != null) {
                    permissionName = Util.listToCsv(val);
                    if (Util.isNotNullOrEmpty(permissionName) && (Util.size(toAddOrRemove) > 0 )) {
                        String partialQuery = toSoqlInList(permissionName);
                        finalPermissionId = queryForObjects(sfctx.getService(), "select Id from PermissionSet where Name in("
                                + partialQuery + ")");
                        if (null != finalPermissionId) {
                            for (SObject id : finalPermissionId) {
                                MessageElement permissionSetIds;

                                permissionSetIds = newMessageElement("permissionSetId", id.get_any()[0].getValue());
                                MessageElement userOrPermissionId;
                                userOrPermissionId = newMessageElement("AssigneeId", obj.getId());
                                users[0] = tempuser;
                                users[0].setType("PermissionSetAssignment");
                                users[0].set_any(new MessageElement[]{permissionSetIds, userOrPermissionId});
                                addResults = service.create(users);
                                errors = checkSaveResults("Add of permission membership", addResults,
                                        attributeReqResult);
                                if (errors) {
                                    if (log.isDebugEnabled()) {
                                        log.debug("Failed to Add permissionset [" + attrValue + "] to user");
                                    }
                                } else {
                                    if (log.isDebugEnabled()) {
                                        log.debug("*ADDED  permissionset [" + attrValue + "] to user");
                                    }
                                }
                            }
                        } else {
                            attributeReqResult.setStatus("failed");
                            attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present")
                                    + permissionName);
                            attrReq.setResult(attributeReqResult);
                            if (log.isDebugEnabled()) {
                                log.debug(new Message("error_message_salesforce_entitlement_not_present")
                                        + permissionName);
                            }
                        }
                    }
                }
            }
            attrReq.setResult(attributeReqResult);
        } else if (attrName.compareTo("PublicGroups") == 0) {
            provisionGroupAttributes(attrReq, obj, sfctx, " AND Group.Type='Regular' ");
        } else if (attrName.compareTo("QueueNames") == 0) {
            provisionGroupAttributes(attrReq, obj, sfctx, " AND Group.Type='Queue' ");
        } else {
            Object coercedValue = null;
            if (attrValue != null) {
                if (attrValue.getClass().toString().equals("class java.lang.Boolean")) {
                    if (Util.nullsafeBoolean((Boolean) attrValue)) {
                        coercedValue = attrValue.toString();
                    }
                } else if (attrValue.getClass().toString().equals("class java.lang.String")) {
                    if (Util.isNotNullOrEmpty((String) attrValue)) {
                        coercedValue = attrValue.toString();
                    }
                }
            }

            Class valueType = String.class;// default to String when schema is broken
            Schema schema = getSchema("account");
            if (schema == null) {
                log.warn("Schema for account not defined defaulting to String.");
            } else {
                AttributeDefinition def = schema.getAttributeDefinition(attrName);
                if (def == null) {
                    if (log.isWarnEnabled()) {
                        log.warn("Schema attribute not defined for [" + attrName + "]");
                    }
                } else {
                    coercedValue = coerceValue(def, attrValue); // new casted value
                    valueType = getClassForAttribute(schema, attrName);
                }
            }

            if (valueType.toString().equals("class java.lang.Boolean")) {
                if (attrValue != null) {
                    mseReturn = newMessageElement(attrName, attrValue.toString());
                } else {
                    mseReturn = newMessageElement(attrName, "");
                }
            } else if (valueType.toString().equals("class java.lang.String") && (coercedValue == null)) {
                mseReturn = newMessageElement(attrName, " ");
            } else {
                mseReturn = newMessageElement(attrName, (String) coercedValue);
            }
        }
        return mseReturn;
    }

    /**
     * Build a quoted, comma separated SOQL literal list from a csv of names,
     * escaping backslashes and quotes in each name
     */
    private static String toSoqlInList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String name : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(name.trim().replace("\\", "\\\\").replace("'", "\\'")).append("'");
        }
        return sb.toString();
    }

    /**
     * Resolve the ids of the permission set assignments of the user
     */
    private String[] resolvePermissionMemberIds(SoapBindingStub service, SObject user, List<String> ids)
            throws Exception {
        List<String> memberIds = new ArrayList<String>();

        if (Util.size(ids) > 0) {
            String query = "select Id from PermissionSetAssignment where AssigneeId = '" + user.getId() + "'" + " AND "
                    + "(" + buildOrWhere("PermissionSetId", ids) + ")";

            SObject[] members = queryForObjects(service, query);
            if (members != null) {
                for (SObject member : members) {
                    String memberId = member.get_any()[0].getValue();
                    memberIds.add(memberId);
                }
            }
        }
        return memberIds.toArray(new String[memberIds.size()]);
    }

    /**
     * Resolve permission ids
     */
    private List<String> resolvePermissionSetIds(SoapBindingStub service, List<String> names) throws Exception {
        List permissionIds = new ArrayList();
        if (Util.size(names) > 0) {
            SObject[] permissions = queryForObjects(service, "select Id from PermissionSet where "
                    + buildOrWhere("Name", names));

            if (permissions != null) {
                for (SObject permission : permissions) {
                    String permissionId = permission.get_any()[0].getValue();
                    permissionIds.add(permissionId);
                }
            }
        }
        return permissionIds;
    }

    private List<String> resolveCurrentPermissionSetNames(SoapBindingStub service, SObject user) throws Exception {
        List<String> permissionSet = new ArrayList<String>();
        if (null != user && null != user.getId()) {
            SObject[] permissions = queryForObjects(
                    service,
                    "select Id,PermissionSetId from PermissionSetAssignment where AssigneeId='"
                            + user.getId() + "'");
            if (permissions != null) {
                List<String> ids = new ArrayList<String>();
                for (SObject permission : permissions) {
                    String permissionIds = permission.get_any()[1].getValue();
                    if (permissionIds != null) {
                        ids.add(permissionIds);
                    }
                }
                if (ids != null) {
                    SObject[] permissionNames = service.retrieve("Name", "PermissionSet",
                            ids.toArray(new String[ids.size()]));
                    if (permissionNames != null) {
                        for (SObject permissionObj : permissionNames) {
                            String permissionName = permissionObj.get_any()[0].getValue();
                            if (permissionName != null) {
                                permissionSet.add(permissionName);
                            }
                        }
                    }
                }
            }
            permissionSet = (Util.size(permissionSet) > 0) ? permissionSet : null;
        }
        return permissionSet;
    }

    /**
     * This function reads the stub class version for the service used to
     * integrate salesforce and stores it in _stubVersion
     */
    private void getStubClassVersion() {
        SforceServiceLocator locator = new SforceServiceLocator();
        String[] existingStubVersionVals = locator.getSoapAddress().split("/");
        _stubVersion = existingStubVersionVals[existingStubVersionVals.length - 1];
    }

    /**
     * This function get the formated URL based on the stub version
     *
     * @return The formated URL string
     */
    private String getFormatedUrl(String url) {
        String[] partUrl = url.split("/");
        String formatedUrl = "";
        int urlLength = partUrl.length;
        int formatedUrlLength = 0;
        if (urlLength > 0) {
            String version = partUrl[urlLength - 1];
            double stVersion = 0;
            try {
                stVersion = Double.parseDouble(version);
                formatedUrlLength = urlLength - 1;
            } catch (NumberFormatException ne) {
                formatedUrlLength = urlLength;
            }

        }

        if (!Util.isEmpty(partUrl)) {
            for (int i = 0; i < formatedUrlLength; i++) {
                formatedUrl = formatedUrl.concat(partUrl[i] + "/");
            }
        }

        if (Util.isNotNullOrEmpty(formatedUrl)) {
            formatedUrl = formatedUrl.concat(_stubVersion + "/");
        }

        if (log.isDebugEnabled()) {
            log.debug("Salesforce url used is : " + formatedUrl);
        }
        return formatedUrl;
    }

    /**
     * Returns attribute definition for the connector config
     *
     * @return List<AttributeDefinition> A list of AttributeDefinitions
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
        getStubClassVersion();
        StringBuffer defaulturl = new StringBuffer("https://login.salesforce.com/services/Soap/u/");
        defaulturl.append(_stubVersion + "/");
        config.add(new AttributeDefinition("url", "string", "Salesforce URL", false,
                defaulturl.toString()));
        config.add(new AttributeDefinition("user", "string", "Username ", true,
                "user@domain.com"));
        config.add(new AttributeDefinition("password", "string", "Salesforce URL", true, "*"));
        config.add(new AttributeDefinition("isActive", "boolean", "isActive", false, "ActiveUserFlag"));
        config.add(new AttributeDefinition("SearchStringForUser", "string", "SearchStringForUser", false, ""));
        config.add(new AttributeDefinition("SearchStringForProfile", "string", "SearchStringForProfile", false, ""));
        return config;
    }
}
