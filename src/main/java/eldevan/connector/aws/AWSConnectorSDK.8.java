package eldevan.connector.aws;

import connector.common.Util;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.tools.Untraced;

public class AWSConnectorSDK
extends AbstractConnector {

    /**
     * Returns the inline policies currently attached to the group or role that are
     * not part of the given entitlement list.
     */
    private List<String> removeGroupEntitlementList(List<String> entitlementList, String nativeIdentityName, String nativeIdentity, String entitlementAttrName) throws Exception {

        // This stays null for object types other than "group" and "Role", for attribute names
        // other than "InlinePolicies", and when no subset applies, so callers must handle null.
        List<String> entitlementListTobeRmoved = null;
        // The comparison is case-sensitive, so "group" and "Role" must match the configured object
        // type exactly.
        if ("group".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    final List<String> inlinePolicyList = this._helper.getAllGroupInlinePolicy(nativeIdentityName, nativeIdentity);
                    // An empty or null requested list means every attached inline policy is to be
                    // removed.
                    if (Util.isEmpty(entitlementList)) {
                        entitlementListTobeRmoved = inlinePolicyList;
                        break;
                    }
                    // Removal is computed only when the requested list is a proper sub-collection
                    // of what is attached. If the request names any policy not currently attached,
                    // or equals the attached set, the result stays null and nothing is removed.
                    if (!Util.isEmpty(inlinePolicyList) && CollectionUtils.isProperSubCollection(entitlementList, inlinePolicyList)) {
                        // subtract keeps the cardinality of duplicates. For example, attached [A,
                        // B, C] minus requested [A] gives [B, C].
                        entitlementListTobeRmoved = (List<String>) CollectionUtils.subtract(inlinePolicyList, entitlementList);
                    }
                    break;
                }
            }
        } else if ("Role".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    final List<String> inlinePolicyList = this._helper.getAllRoleInlinePolicy(nativeIdentityName, nativeIdentity);
                    if (Util.isEmpty(entitlementList)) {
                        entitlementListTobeRmoved = inlinePolicyList;
                        break;
                    }
                    if (!Util.isEmpty(inlinePolicyList) && CollectionUtils.isProperSubCollection(entitlementList, inlinePolicyList)) {
                        entitlementListTobeRmoved = (List<String>) CollectionUtils.subtract(inlinePolicyList, entitlementList);
                    }
                    break;
                }
            }
        }

        return entitlementListTobeRmoved;
    }

    private void switchToIndividualGroupAddRemoveMethods(String entitlementARN, String nativeIdentityName, String entitlementAttrName, Item.Operation op)
    throws ConnectorException, Exception {

        // For object types other than "group" and "Role", this method does nothing and throws
        // nothing, even for unsupported attributes.
        if ("group".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    this.addRemoveInlinePolicyFromGroup(entitlementARN, nativeIdentityName, op);
                    break;
                }
                default: {
                    throw new ConnectorException("Provisioning not supported for entitlement type : " + entitlementAttrName);
                }
            }
        } else if ("Role".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    this.addRemoveInlinePolicyFromRole(entitlementARN, nativeIdentityName, op);
                    break;
                }
                default: {
                    throw new ConnectorException("Provisioning not supported for entitlement type : " + entitlementAttrName);
                }
            }
        }
    }

    /**
     * Performs enable operation of the iam user on the target system.
     *
     * @param nativeIdentifier : name of  iam user
     * @param options          : enable options
     * @return result of the enable operation performed on the target system
     * @throws ConnectorException
     * @throws ObjectNotFoundException
     */
    @Override
    public Result enable(String nativeIdentifier, Map<String, Object> options)
    throws ConnectorException, ObjectNotFoundException {
        // The operation type is set before setup so that failures during initialSetUp are
        // classified as ENABLE.
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ENABLE;
        this.initialSetUp();
        // The result is created before the work begins so that the catch blocks can record the
        // failure message on it. The exception is rethrown regardless, so callers never receive
        // that annotated result.
        Result result = new Result(Result.Status.Committed);

        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);

            this.executeEnableRequest(nativeIdentifier, options);
        } catch (ConnectorException ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Enable operation failed.", ce);
            throw ce;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Enable operation failed.", ce);
            // Non-connector exceptions are wrapped so that callers only see ConnectorException,
            // with the cause kept.
            throw new ConnectorException("Enable operation failed.", ce);
        }
        return result;
    }

    /**
     * Performs disable operation of the iam user on the target system.
     *
     * @param nativeIdentifier : name of  iam user
     * @param options          : disable options
     * @return result of the disable operation performed on the target system
     * @throws ConnectorException
     * @throws ObjectNotFoundException
     */
    @Override
    public Result disable(String nativeIdentifier, Map<String, Object> options)
    throws ConnectorException, ObjectNotFoundException {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DISABLE;
        this.initialSetUp();
        Result result = new Result(Result.Status.Committed);
        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);
            this.executeDisableRequest(nativeIdentifier, options);
        } catch (ConnectorException ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Disable operation failed. Exception : ", ce);
            throw ce;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Disable operation failed.", ce);
            throw new ConnectorException("Disable operation failed.", ce);
        }
        return result;
    }

    /**
     * Each credential type is enabled only when its option is true and it is part of the account
     * schema. Without the schema entry, the request is only logged at info level.
     */
    @Untraced
    private void executeEnableRequest(String nativeIdentity, Map<String, Object> enableOptions)
    throws Exception {
        List<String> schemaAttributes = null;
        Schema accountSchema = this.config.getSchema("account");
        if(null != accountSchema) {
            schemaAttributes = accountSchema.getAttributeNames();
        }
        boolean schemaAttributeListEmpty = Util.isEmpty(schemaAttributes);
        // The user is read first because the IAM calls below need the UserName attribute, which
        // may differ from the native identity passed in.
        final Map<String, Object> resourceObject = this.read(nativeIdentity);
        final String userName = Util.otos(resourceObject.get("UserName"));
        if (log.isInfoEnabled()) {
            log.info("Enabling IAM user : " + nativeIdentity);
        }
        // An absent option is treated as false by otob. An absent options map would throw a
        // NullPointerException here.
        if (Util.otob(enableOptions.get("EnableAccessKeys"))) {
            if (!schemaAttributeListEmpty && schemaAttributes.contains("Access Keys")) {
                this.enableSecurityCredentialsForIAMUser(userName,
                        this._helper.listAccessKeysForIAMUser(userName),
                        "CreateDate", "AccessKeyId",
                        "Access Keys");
            } else {
                if (log.isInfoEnabled()) {
                    log.info("To enable Access Keys , it should be a part of the schema of IAM user");
                }
            }
        }
        if (Util.otob(enableOptions.get("EnableSSHKeys"))) {

            if (!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit SSH Keys")) {
                this.enableSecurityCredentialsForIAMUser(userName,
                        this._helper.listSSHPublicKeysForIAMUser(userName),
                        "UploadDate", "SSHKeyId",
                        "AWS CodeCommit SSH Keys");
            } else {
                if (log.isInfoEnabled()) {
                    log.info("To enable AWS CodeCommit SSH Keys , it should be a part of the schema of IAM user");
                }
            }
        }
        if (Util.otob(enableOptions.get("EnableHTTPSCredentials"))) {
            if (!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit HTTPS Credentials")) {
                this.enableSecurityCredentialsForIAMUser(userName,
                        this._helper.listServiceSpecificCredentialsForIAMUser(userName),
                        "CreateDate", "CredentialId",
                        "AWS CodeCommit HTTPS Credentials");
            } else {
                if (log.isInfoEnabled()) {
                    log.info("To enable AWS CodeCommit HTTPS Credentials , it should be " +
                            "a part of the schema of IAM user");
                }
            }
        }
    }

    /**
     * Activates the most recently created security credential of the given type
     * if it is currently inactive.
     */
    private boolean enableSecurityCredentialsForIAMUser(String userName,
                                                        List<Map<String, Object>> securityCredList, String dateAttributeName,
                                                        String securityCredentialId, String typeOfSecurityCredential)
    throws Exception {

        boolean enableSuccessful = true;

        if (Util.isEmpty(securityCredList) ||
                Util.isNothing(dateAttributeName) ||
                Util.isNothing(securityCredentialId)) {
            return enableSuccessful;
        }
        if (log.isDebugEnabled()) {
            log.debug("Enabling IAM user's: " + typeOfSecurityCredential);
        }
        String latestSecurityCredId = null;
        Date latestSecurityCredDate = null;
        String latestSecurityCredStatus = null;
        for (Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
            if (Util.isEmpty(securityCredMap)) {
                continue;
            }
            String status = Util.otos(securityCredMap.get("Status"));
            Date securityCredCreateDate = (Date) securityCredMap.get(dateAttributeName);
            // The first non-empty entry seeds the running latest values. If its date is null the
            // seed stays null, and the next entry seeds again.
            if (null == latestSecurityCredDate) {
                latestSecurityCredDate = securityCredCreateDate;
                latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                latestSecurityCredStatus = status;
                continue;
            }

            // Ties count as newer, so among credentials with the same date the one appearing last
            // in the list wins. An entry with no date here throws a NullPointerException, since no
            // null check guards it.
            if (securityCredCreateDate.equals(latestSecurityCredDate)
                    || securityCredCreateDate.after(latestSecurityCredDate)) {
                latestSecurityCredDate = securityCredCreateDate;
                latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                latestSecurityCredStatus = status;
            }
        }

        try {
            // Only a latest credential whose status is exactly "Inactive" is changed. An active or
            // missing status, or no usable entry at all, returns true without calling the target
            // system.
            if (Util.isNothing(latestSecurityCredStatus) || Util.isNothing(typeOfSecurityCredential) ||
                    !latestSecurityCredStatus.equals("Inactive")) {
                return enableSuccessful;
            }
            if (typeOfSecurityCredential.equals("Access Keys")) {
                this._helper.updateAccessKeyForIAMUser(userName, latestSecurityCredId, "Active");
            } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                this._helper.updateSSHKeysForIAMUser(userName, latestSecurityCredId, "Active");
            } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                this._helper.updateServiceCredentialForIAMUser(userName, latestSecurityCredId, "Active");
            } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                this._helper.updateSigningCertificateForIAMUser(userName, latestSecurityCredId, "Active");
            }
        } catch (ConnectorException ce) {
            enableSuccessful = false;
            if (log.isErrorEnabled()) {
                log.error("Exception while enabling " + typeOfSecurityCredential + " with id " + latestSecurityCredId +
                        " for IAM user: " + userName, ce);
            }
        }

        return enableSuccessful;
    }

    private void executeDisableRequest(String nativeIdentity, Map<String, Object> disableOptions)
    throws Exception {
        // A set is used, so each credential type appears at most once in the failure message,
        // however many of its credentials failed.
        final Set<String> entitiesNotDisabled = new HashSet<>();
        List<Map<String, Object>> securityCredentialList = null;
        String exceptionMessage;
        final Map<String, Object> resourceObject = this.read(nativeIdentity);
        final String userName = Util.otos(resourceObject.get("UserName"));
        if (log.isInfoEnabled()) {
            log.info("Disabling IAM user: " + nativeIdentity);
        }
        // Console access is removed by deleting the login profile, unlike the other credentials,
        // which are only made inactive.
        if (null != resourceObject.get("ConsoleAccess")) {
            this.deleteLoginProfileForIAMUser(userName, resourceObject, entitiesNotDisabled);
        }
        // A missing attribute is skipped. An empty list returns early inside the callee.
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Signing Certificates");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "Signing Certificates");
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Access Keys");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "Access Keys");
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit SSH Keys");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "AWS CodeCommit SSH Keys");
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit HTTPS Credentials");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "AWS CodeCommit HTTPS Credentials");
        }

        // Every credential type is attempted before any failure is reported, so one failing type
        // does not stop the others from being disabled.
        if (entitiesNotDisabled.size() > 0) {
            exceptionMessage = "Following security credential(s): " + Util.setToCsv(entitiesNotDisabled) +
                    " were not successfully disabled while disabling the IAM user: " + nativeIdentity;
            throw new ConnectorException(exceptionMessage);
        }
    }

    /**
     * Only credentials whose status is exactly "Active" are set to "Inactive". Each type reads its
     * own id key, and an unrecognized type is silently skipped.
     */
    private void disableSecurityCredentialsForIAMUser(String userName,
                                                      List<Map<String, Object>> securityCredList,
                                                      Set<String> entitiesNotDisabled, String typeOfSecurityCredential)
    throws Exception {

        if (Util.isEmpty(securityCredList)) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Disabling IAM user's: " + typeOfSecurityCredential);
        }
        for (Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
            // The try block is inside the loop, so one failing credential does not stop the
            // remaining ones. Only ConnectorException is caught, and any other exception aborts
            // the loop and propagates.
            try {
                if (Util.isEmpty(securityCredMap)) {
                    continue;
                }
                String status = Util.otos(securityCredMap.get("Status"));
                if (Util.isNothing(status) || Util.isNothing(typeOfSecurityCredential) ||
                        !status.equals("Active")) {
                    continue;
                }
                if (typeOfSecurityCredential.equals("Access Keys")) {
                    this._helper.updateAccessKeyForIAMUser(userName,
                            Util.otos(securityCredMap.get("AccessKeyId")), "Inactive");
                } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                    this._helper.updateSSHKeysForIAMUser(userName,
                            Util.otos(securityCredMap.get("SSHKeyId")), "Inactive");
                } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                    this._helper.updateServiceCredentialForIAMUser(userName,
                            Util.otos(securityCredMap.get("CredentialId")), "Inactive");
                } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                    this._helper.updateSigningCertificateForIAMUser(userName,
                            Util.otos(securityCredMap.get("CertificateId")), "Inactive");
                }
            } catch (ConnectorException ce) {
                if (log.isErrorEnabled()) {
                    String credentialId = null;
                    // The id lookup is repeated here only for logging, and it runs only when error
                    // logging is enabled.
                    if (typeOfSecurityCredential.equals("Access Keys")) {
                        credentialId = Util.otos(securityCredMap.get("AccessKeyId"));
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                        credentialId = Util.otos(securityCredMap.get("SSHKeyId"));
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                        credentialId = Util.otos(securityCredMap.get("CredentialId"));
                    } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                        credentialId = Util.otos(securityCredMap.get("CertificateId"));
                    }
                    log.error("Exception while disabling " + typeOfSecurityCredential + " with id " + credentialId +
                            " for IAM user: " + userName, ce);
                }
                // Failures are collected into the caller's set, and the caller turns them into one
                // aggregated exception.
                entitiesNotDisabled.add(typeOfSecurityCredential);
            }
        }
    }

    private static Log log = LogFactory.getLog(AWSConnectorSDK.class);

    private AWSConnectorHelper _helper;
    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
}
