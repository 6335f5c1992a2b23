package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.organizations.model.AccountNotFoundException;

import connector.common.Util;
import connector.services.aws.IAMUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.Log;

/**
 * Connector SDK implementation for AWS IDM based on AWS Java SDK.
 *
 */
public class AWSConnectorSDK extends AbstractConnector {

  /**
   * Logger.
   */
  private static Log log;

  private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

  private AWSConnectorHelper _helper;

  private List<String> _awsAccountIds;

  List<String> _iamObjectTypes;

  private boolean _isNativeIdentityARN;

  private String _assumeRoleName;

  /**
   * Returns the page size used for pagination, read from the configuration. If page size is
   * unavailable or not a number, the value 100 is used.
   *
   * @return page size
   */
  private int getPageSize() {
    // A non-numeric value, such as "abc", is logged and falls back to 100. Zero or negative
    // numbers are not rejected here.
    String pageSize = (String) config.getAttribute("pageSize");

    int pageSizeInt = 100;
    if (!Util.isEmpty(pageSize)) {
      try {
        pageSizeInt = Integer.parseInt(pageSize);
      } catch (NumberFormatException nfe) {
        log.error("pageSize should be in number format: " + pageSize, nfe);
      }
    }

    log.debug("Page size used for aggregation is : " + String.valueOf(pageSizeInt));
    return pageSizeInt;
  }

  /**
   * See specification of {@link Connector#read(String)}.
   *
   * @param nativeIdentifier
   *          Native Identifier corresponding to specific object type to read.
   * @return Map containing all the attributes for requested object.
   * @throws ObjectNotFoundException
   *           This exception occurs when a object with given native identifier does not exist in a system.
   */
  @Override
  public Map<String, Object> read(String nativeIdentifier)
      throws ConnectorException, ObjectNotFoundException {

    initialSetUp();
    Map<String, Object> resourceObject = null;
    try {
      // IAM object types need per-identifier setup, for example resolving which AWS account to
      // target, before the helper is queried.
      if (_iamObjectTypes.contains(objectType)) {
        initialSetUpForIAMObjects(nativeIdentifier);
      }
      if ("account".equals(objectType)) {
        // Only "account" and "group" support either an ARN or a name as identity. The flag decides
        // how the identifier is parsed before lookup.
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObject = _helper.getIamUser(
            IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN),
            _isNativeIdentityARN);
      } else if ("group".equals(objectType)) {
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObject = _helper.getIAMGroup(
            IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN));
      } else if ("AWSManagedPolicy".equals(objectType) ||
          "CustomerManagedPolicy".equals(objectType)) {
        resourceObject = _helper.getPolicy(nativeIdentifier);
      } else if ("Role".equals(objectType)) {
        resourceObject = _helper.getIAMRole(nativeIdentifier);
      } else if ("InlinePolicy".equals(objectType)) {
        resourceObject = _helper.getInlinePolicy(nativeIdentifier);
      } else if ("AWSAccount".equals(objectType)) {
        resourceObject = _helper.getAWSAccount(nativeIdentifier);
      } else if ("SCP".equals(objectType)) {
        resourceObject = _helper.getSCP(nativeIdentifier);
      } else if ("OrganizationUnit".equals(objectType)) {
        resourceObject = _helper.getOrganizationalUnit(nativeIdentifier);
      }
      // An unknown object type also leaves resourceObject null, so it is reported as not found
      // rather than as an unsupported type.
      if (null == resourceObject) {
        throw new ObjectNotFoundException(nativeIdentifier);
      }

    } catch (final ObjectNotFoundException objNotFound) {
      throw objNotFound;
    } catch (final ConnectorException connException) {
      throw connException;
    } catch (final Exception exp) {
      log.error("Failed to retrieve NativeIdentifier " + nativeIdentifier + " Exception : ", exp);
      // Missing IAM entities and missing organization accounts from the AWS SDK are mapped to
      // ObjectNotFoundException. Every other failure becomes a generic ConnectorException.
      if ((exp instanceof NoSuchEntityException) ||
          (exp instanceof AccountNotFoundException)) {
        throw new ObjectNotFoundException(exp);
      } else {
        throw new ConnectorException(exp);
      }
    }

    return resourceObject;
  }

  @Override
  public Result setPassword(String nativeIdentifierOrRequestID, String password,
      String currentPassword, Date expiration, Map<String, Object> options)
      throws ConnectorException, ObjectNotFoundException {

    // The operation type is recorded before any work, so the exception handler can classify
    // failures as password operations.
    _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.SETPASSWORD;
    Result result = new Result(Result.Status.Committed);
    initialSetUp();
    // This runs outside the try block, so a schema or identity-attribute error propagates directly
    // without updating the result.
    _isNativeIdentityARN = isNativeIdentityARN(objectType);

    try {
      // The items are passed as null, so the target AWS account can only come from the
      // identifier's ARN.
      setUpForOrgProvisioning(nativeIdentifierOrRequestID, null);
      executeChangePasswordRequest(nativeIdentifierOrRequestID, password, options);
    } catch (final ConnectorException connException) {
      setProvisioningResult(result, connException.getMessage());
      log.error("Change password request failed for user: " +
          nativeIdentifierOrRequestID + ".", connException);
      throw connException;
    } catch (final Exception exp) {
      setProvisioningResult(result, exp.getMessage());
      log.error("Change password request failed for user: " +
          nativeIdentifierOrRequestID + ".", exp);
      // The cause is folded into the message text rather than chained, so only the string form of
      // the original exception survives.
      throw new ConnectorException("Change password request failed. Exception :" + exp);
    }

    return result;
  }

  /**
   * Performs change password request for AWS based on option params.
   *
   * @param nativeIdentifier
   *          Native Identifier corresponding to user for which change password is requested.
   * @param password
   *          Password requested by user.
   * @param options
   *          Map with any additional attributes relevant to change password request.
   * @throws Exception
   *           This exception occurs when operation for change password has failed. In general, this
   *           is a runtime exception, but connectors can chose to catch this exception and throw
   *           specific exception.
   */
  private void executeChangePasswordRequest(String nativeIdentifier, String password,
      Map<String, Object> options) throws Exception {
    String nativeIdentity = IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN);

    // To check whether console access is enable/disable for an IAM use.
    String consoleAccessStatus = _helper.getIamUserConsoleAccessStatus(nativeIdentity);

    // Pre-expiry applies only when options is non-empty and "preExpire" converts to true; with
    // null or empty options this is always a self-service change, so the new password is not
    // flagged for reset.
    boolean preExpireUserPwd = !Util.isEmpty(options) ?
        Util.otob(options.get("preExpire")) : Boolean.FALSE.booleanValue();

    // *disabled* attribute indicates whether required request is for Enable User or ChangePassword
    // For change password request *disabled* attribute is null and for Enable user it can either
    // be null/true/false.
    if (null != options && null != options.get("*disabled*")) {

      // A "*disabled*" value of false means the account is being re-enabled. The password is then
      // created as a new login profile rather than updated.
      boolean isEnableRequest =
          (!Util.otob(options.get("*disabled*"))) ? true : false;

      if (isEnableRequest) {
        if (log.isInfoEnabled()) {
          log.info("Set Password for IAM user : " + nativeIdentifier +
              " ,for enable operation.");
        }

        _helper.createPasswordForIAMUser(nativeIdentity, password, true);
        List<String> accountFieldList = null;
        Schema accountSchema = config.getSchema("account");
        accountFieldList = accountSchema.getAttributeNames();
        boolean isAccFieldListEmpty = Util.isEmpty(accountFieldList);

        // Signing certificates are re-enabled only when the account schema declares the "Signing
        // Certificates" attribute. Without it the certificates are left untouched and only an info
        // message is logged.
        if (!isAccFieldListEmpty &&
            accountFieldList.contains("Signing Certificates")) {

          List<Map<String, Object>> signingCertificateList =
              _helper.listSigningCertificatesForIAMUser(nativeIdentity);
          enableSecurityCredentialsForIAMUser(nativeIdentity, signingCertificateList,
              "UploadDate", "CertificateId", "Signing Certificates");
        } else {
          if (log.isInfoEnabled()) {
            log.info("To enable Signing Certificates , it should be a part of the schema of IAM user");
          }
        }
        // On enable, the change-password policy is assigned last, after the login profile and the
        // certificates have been handled.
        assignChangePasswordPolicy(nativeIdentity);
      }
    } else if (preExpireUserPwd) {
      if (log.isInfoEnabled()) {
        log.info("Administrator change password request. Setting password for IAM user : " +
            nativeIdentifier);
      }
      // A null or empty console access status makes this a silent no-op: no password is written
      // and no error is raised.
      if (!Util.isNothing(consoleAccessStatus)) {
        // When console access is disabled, the IAM user has no login profile, so one is created.
        // When it is enabled, the existing profile is updated. Any other status value changes
        // nothing.
        if (consoleAccessStatus.equalsIgnoreCase("Disabled")) {
          _helper.createPasswordForIAMUser(nativeIdentity, password, true);
          assignChangePasswordPolicy(nativeIdentity);
        } else if (consoleAccessStatus.equalsIgnoreCase("Enabled")) {
          _helper.updatePasswordForIAMUser(nativeIdentity, password, true);
          assignChangePasswordPolicy(nativeIdentity);
        }
      }

    } else {
      if (log.isInfoEnabled()) {
        log.info("Self-service change password request. Setting password for IAM user : " +
            nativeIdentifier);
      }

      // This is the same create-or-update choice as the administrator path, but the reset flag is
      // false and no change-password policy is assigned.
      if (!Util.isNothing(consoleAccessStatus)) {
        if (consoleAccessStatus.equalsIgnoreCase("Disabled")) {
          _helper.createPasswordForIAMUser(nativeIdentity, password, false);
        } else if (consoleAccessStatus.equalsIgnoreCase("Enabled")) {
          _helper.updatePasswordForIAMUser(nativeIdentity, password, false);
        }
      }
    }
  }

  /**
   * Determines the AWS account id from the native identifier or the items, adds it to the
   * account ids and builds the IAM client for that account.
   *
   * @param items
   *          List of items
   * @param nativeIdentifier
   *          Native Identifier
   * @throws Exception
   *           This exception occurs when no AWS account id can be determined or building the
   *           client fails.
   */
  private void doAWSAccountBasedProvisioning(List<Item> items, String nativeIdentifier)
      throws Exception {
    String awsAccountArn = null;
    // A non-empty native identifier takes precedence, and the account id is read from its ARN. In
    // that case the items are never consulted.
    if (Util.isNotNullOrEmpty(nativeIdentifier)) {
      awsAccountArn = IAMUtil.getAccountIdfromARN(nativeIdentifier);
    } else if(!Util.isEmpty(items))  {
      // When several items are named "AccountId", the last match wins.
      for (Item item : items) {
        if (item.getName().equalsIgnoreCase("AccountId")) {
          awsAccountArn = _helper.getAWSAccountId(Util.otos(item.getValue()));
        }
      }
    }

    if (Util.isNotNullOrEmpty(awsAccountArn)) {
      // Each call appends to the account id list. Repeated calls on the same connector instance
      // can therefore leave duplicate or stale ids before the client is built.
      _awsAccountIds.add(awsAccountArn);
      buildIAMClientForAWSAccount();
    } else {
      // Reached when neither the identifier nor an "AccountId" item yields a non-empty id.
      throw new InvalidConfigurationException("AWS Account ARN is mandatory for management of an AWS organisation.");
    }
  }

  /**
   * See specification of {@link CreateProvisioner#create(String, List)}.
   *
   * @param nativeIdentifierOrRequestID
   *          NativeIdentity name of object to create.
   * @param items
   *          List of {@link Item} to set during creation.
   * @return {@link Result} containing summary of operation results.
   * @throws ObjectAlreadyExistsException
   *           This exception occurs when a object with same native identifier already exists in a
   *           system.
   */
  @Override
  public Result create(String nativeIdentifierOrRequestID, List<Item> items)
      throws ConnectorException, ObjectAlreadyExistsException {
    _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.CREATE;
    initialSetUp();
    Result result = new Result(Result.Status.Committed);
    Map<String, Object> resourceObj = null;
    try {
      //Create operation on role is restricted
      if ("Role".equals(objectType)) {
        throwInvalidRequestException("Create", objectType);
      }

      // Organization setup must run before object creation, because it may build the IAM client
      // for a different AWS account.
      setUpForOrgProvisioning(nativeIdentifierOrRequestID, items);

      if ("account".equals(objectType)) {
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObj = createIAMUserAndAddRemoveEntitlements(nativeIdentifierOrRequestID, items);
      } else if ("group".equals(objectType)) {
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObj = createIAMGroupWithEntitlement(nativeIdentifierOrRequestID, items);
      } else if ("CustomerManagedPolicy".equals(objectType)) {
        resourceObj = createIAMPolicy(items);
      }
      // For object types not handled above, resourceObj stays null, and a committed result with no
      // object is returned.
      result.setObject(resourceObj);
    } catch (final ConnectorException connException) {
      setProvisioningResult(result, connException.getMessage());
      log.error("Create operation failed. Exception : ", connException);
      throw connException;
    } catch (final Exception exp) {
      setProvisioningResult(result, exp.getMessage());
      log.error("Create operation failed. Exception : ", exp);
      throw new ConnectorException(exp);
    }

    return result;
  }

  /**
   * Prepares provisioning against an AWS account of the organisation when required.
   *
   * @param nativeIdentifierOrRequestID
   *          Native Identifier or Request ID
   * @param items
   *          List of items
   * @throws Exception
   *           This exception occurs for any issues with provisioning of objects.
   */
  private void setUpForOrgProvisioning(String nativeIdentifierOrRequestID, List<Item> items)
      throws Exception {

    // Skip this block if it's request only for single account and role name is not present.
    if (!(isRequestForSingleAccount() && (null == _assumeRoleName)) && 
        _iamObjectTypes.contains(objectType)) {

      if (Util.isNullOrEmpty(_assumeRoleName)) {
        // Multi-account provisioning needs a role to assume in the target account, so a missing
        // name is a configuration error rather than a silent fallback.
        throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
      }
      doAWSAccountBasedProvisioning(items, nativeIdentifierOrRequestID);
    }

  }

  /**
   * Indicates whether native identifier is a ARN or not. This method takes object type as
   * parameter. It throws exception if the schema is not defined for the object type or its
   * identity attribute is not supported.
   *
   * @param objectType
   *          imported object type.
   * @return true if native identifier is ARN and false if it is not.
   */
  public boolean isNativeIdentityARN(String objectType) {

    if (Util.isNothing(objectType)) {
      throw new ConnectorException("Object type was null or empty");
    }
    boolean useARNAsIdentity = false;
    Schema schema = config.getSchema(objectType);
    String identityAttribute = null;
    if (null != schema) {
      identityAttribute = schema.getIdentityAttribute();
      if (Util.isNothing(identityAttribute)) {
        throw new ConnectorException("Identity Attribute not defined for " + objectType + " schema");
      }

      // Supported pairs are "account" with "ARN" or "UserName", and "group" with "ARN" or
      // "GroupName". Any other combination, including other object types, throws.
      if ((objectType.equals("account") ||
          objectType.equals("group")) &&
          identityAttribute.equals("ARN")) {
        useARNAsIdentity = true;
      } else if (objectType.equals("account") &&
          identityAttribute.equals("UserName")) {
        useARNAsIdentity = false;
      } else if (objectType.equals("group") &&
          identityAttribute.equals("GroupName")) {
        useARNAsIdentity = false;
      } else {
        throw new ConnectorException("Un-supported identity attribute for " + objectType);
      }
    } else {
      throw new ConnectorException("Schema not defined for " + objectType + " schema");
    }
    return useARNAsIdentity;
  }

  /**
   * @param nativeIdentifierOrRequestID
   *          NativeIdentity name of object to create.
   * @param items
   *          List of {@link Item} attributes and entitlements.
   * @return Map containing all the attributes and entitlements of the group created.
   * @throws ConnectorException
   *           This exception occurs when any issue encountered during provisioning.
   * @throws Exception
   *           This exception occurs when issues in entitlement attachment. In general, this is a
   *           runtime exception, but connectors can chose to catch this exception and throw
   *           specific exception.
   */
  public Map<String, Object> createIAMGroupWithEntitlement(String nativeIdentifierOrRequestID,
      List<Item> items) throws ConnectorException, Exception {

    Map<String, Object> groupProvAttrs = null;
    groupProvAttrs = prepareGroupProvAttrMap(items);

    // When the native identity is not an ARN, it is the group name.
    if (!_isNativeIdentityARN) {
      // When the identity is an ARN, the group name must come from the "GroupName" item. Otherwise
      // the identifier itself overrides any item value.
      groupProvAttrs.put("GroupName", nativeIdentifierOrRequestID);
    }

    // From here the identifier holds whatever the helper returned for the new group. That value,
    // not the caller's input, is used for the final lookup.
    nativeIdentifierOrRequestID = createIAMGroup(groupProvAttrs);

    if (groupProvAttrs.containsKey("managedPolicies")) {
      attachPoliciesToGroup(groupProvAttrs);
    }

    // The group is re-read from IAM, so the caller receives its stored state rather than the
    // requested attributes.
    groupProvAttrs =
        _helper.getIAMGroup(IAMUtil.getNativeIdentity(nativeIdentifierOrRequestID));

    return groupProvAttrs;
  }

  /**
   * This method returns the native identifier for a group which is being created.
   *
   * @param groupProvAttrs
   *          Map containing attributes and entitlements
   * @return native identifier of the created group
   * @throws ConnectorException
   *           This exception occurs when the group name is missing.
   * @throws Exception
   *           This exception occurs when creating the group fails.
   */
  public String createIAMGroup(Map<String, Object> groupProvAttrs)
      throws ConnectorException, Exception {

    String resultID = null;
    // Group name is mandatory.
    if (null != groupProvAttrs && groupProvAttrs.containsKey("GroupName")) {
      resultID = _helper.createIAMGroup(groupProvAttrs);
    } else {
      throw new ConnectorException("GroupName is required for creating IAM group");
    }

    return resultID;
  }

  /**
   * This method prepares Group Provision attribute map.
   *
   * @param items
   *          List of {@link Item} attributes and entitlements.
   * @return Map containing attributes and entitlement for group.
   */
  @SuppressWarnings("unchecked")
  public Map<String, Object> prepareGroupProvAttrMap(List<Item> items) {
    Map<String, Object> groupProvAttrs = new HashMap<String, Object>();

    String groupName = null;
    String accountId = null;

    // Retrieve group attributes.
    for (Item item : items) {
      String name = item.getName();
      if (name.equalsIgnoreCase("GroupName")) {
        groupName = (String) item.getValue();
        groupProvAttrs.put("GroupName", groupName);
      } else if (name.equalsIgnoreCase("Path")) {
        String path = (String) item.getValue();
        groupProvAttrs.put("Path", path);
      } else if (name.equalsIgnoreCase("AccountId")) {
        accountId = (String) item.getValue();
        groupProvAttrs.put("AccountId", accountId);
      } else if (name.equalsIgnoreCase("AWSManagedPolicies")) {
        // Both AWS and customer managed policies are also collected under "managedPolicies", so
        // attachment can iterate over a single key. Example: a request with one AWS and one
        // customer policy item yields two entries there.
        populateEntitlementReqInMap(groupProvAttrs, item, "AWSManagedPolicies");
        //Inorder to avoid additional check , moving value to managedPolicies
        populateEntitlementReqInMap(groupProvAttrs, item, "managedPolicies");
      } else if (name.equalsIgnoreCase("CustomerManagedPolicies")) {
        populateEntitlementReqInMap(groupProvAttrs, item, "CustomerManagedPolicies");
        //Inorder to avoid additional check , moving value to managedPolicies
        populateEntitlementReqInMap(groupProvAttrs, item, "managedPolicies");
      } else if (item.getName().equalsIgnoreCase("InlinePolicies")) {
        populateEntitlementReqInMap(groupProvAttrs, item, "InlinePolicies");
      }
    }
    return groupProvAttrs;
  }

  /**
   * Attaches managed policies to group.
   *
   * @param groupProvAttrs
   *          Map containing group name and managed policy list.
   *
   * @throws Exception
   *           This exception occurs when issues with attaching managed policies.
   */
  @SuppressWarnings("unchecked")
  public void attachPoliciesToGroup(Map<String, Object> groupProvAttrs) throws Exception {

    if (groupProvAttrs.get("managedPolicies") != null) {
      String groupName = Util.otos(groupProvAttrs.get("GroupName"));
      Map<Item, List<String>> policiesMap =
          (Map<Item, List<String>>) groupProvAttrs.get("managedPolicies");
      Set<Item> items = policiesMap.keySet();

      // Each key is the request item that carried the policies, so a failed attachment can be
      // reported on that item.
      for (Iterator<Item> itr = items.iterator(); itr.hasNext();) {
        Item item = itr.next();
        List<String> policyARNList = Util.otol(policiesMap.get(item));

        if (!Util.isEmpty(policyARNList)) {
          for (String policyARN : policyARNList) {
            // Attachment failures are recorded per item and do not stop the loop. Remaining
            // policies are still attached, and create still returns a committed result.
            try {
              _helper.attachManagedPolicyToGroup(policyARN, groupName);
            } catch (final Exception exp) {
              if (log.isErrorEnabled()) {
                log.error("Exception while attaching policy: " + policyARN +
                    " to IAM group: " + groupName, exp);
              }
              failItemResult(item, exp.getMessage());
            }
          }
        }
      }
    }
  }

}
