package branobex.connector.sm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.commons.logging.Log;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.ObjectRequest;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

public class SMConnector extends AbstractConnector {
    private static Log log;
    
    private boolean isTestConfig = false;
    
    private boolean isGetObject = false;

    public static Set<String> failedRCSet;
    public static Set<String> successRCSet;

    /**
     * Handles a group object request from the plan.
     * Calls AddGroup, UpdateGroup or DeleteGroup depending on the operation.
     */
    private void handleObjectRequest(ObjectRequest objectReq)
            throws Exception {
        ProvisioningResult provResult = new ProvisioningResult();
        Map res = null;
        String strGroupOE = "";
        String strGroupPR = "";
        String appName = objectReq.getApplication();
        Map userAttrMap = null;
        Application app = this.getApplication();
        if (app == null) {
            throw new GeneralException(
                    "Unable to find application named[" + appName + "]");
        }
        Schema groupSchema = app.getSchema("group");
        if (groupSchema == null) {
            throw new GeneralException(
                    "Unable to find group schema for application named["
                    + appName + "]");
        }
        List<AttributeDefinition> grpAttrListFromSchema = groupSchema.getAttributes();
        String shouldUseMSAdminDefined = (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) && shouldUseMSAdminDefined.equals("Y")) {
            msAdmin = (String) objectReq.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin)) {
                throw new GeneralException(
                        "Unable to find MS Administrator associated to IIQ " + "Administrator for [" + appName + "]");
            }
        }
        Map updateAttr = new HashMap();
        ObjectOperation op = objectReq.getOp();
        String groupId = objectReq.getNativeIdentity();
        ResourceObject resultResObject = null;
        List attrRequests = objectReq.getAttributeRequests();
        if ((attrRequests != null) && (attrRequests.size() > 0)) {
            ListIterator<AttributeRequest> iter = attrRequests.listIterator();
            List prevValue = null;
            while (iter.hasNext()) {
                AttributeRequest attrRequest = iter.next();
                String _tName = attrRequest.getName();
                // GROUP_OE_PR and GROUP_PR are taken out of the attribute list and passed to
                // AddGroup and UpdateGroup as separate arguments, so they never reach updateAttr.
                if ("GROUP_OE_PR".equals(_tName)) {
                    strGroupOE = attrRequest.getValue().toString();
                    continue;
                } else if ("GROUP_PR".equals(_tName)) {
                    strGroupPR = attrRequest.getValue().toString();
                    continue;
                } else if ((groupSchema.getIdentityAttribute()).equals(_tName)) {
                    if (groupId == null) {
                        groupId = attrRequest.getValue().toString();
                    }
                    continue;
                } else if (app.getType().equals("ACF2 - Full") && _tName.equals("GroupDirectPermissions")) {
                    removeACF2Permissions(attrRequests, attrRequest, app, msAdmin, objectReq, "2");
                } else if (op == ObjectOperation.Modify) {
                    groupSchema.getAttributes();
                    AttributeDefinition attrDef = null;
                    attrDef = groupSchema.getAttributeDefinition(attrRequest.getName());
                    // Attributes not in the group schema are passed through as given, with no
                    // merging.
                    if (attrDef == null) {
                        updateAttr.put(attrRequest.getName(), attrRequest.getValue());
                        continue;
                    }
                    // Removing from a single-valued attribute is sent as an empty string, which
                    // clears the value.
                    if (!attrDef.isMulti() && (attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Remove)) {
                        updateAttr.put(attrRequest.getName(), "");
                        continue;
                    }
                    // Add or Remove on a multi-valued attribute is merged into the group's current
                    // value. The group is read once per request, the first time this is needed,
                    // and prevValue holds that attribute's list.
                    if (attrDef.isMulti() && !(attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Set)) {
                        // userAttrMap is read only once, and prevValue is set only in that same
                        // step. A later multi-valued attribute keeps the previous attribute's
                        // list, so it is reset to an empty list only when that list is null or
                        // empty.
                        if (userAttrMap == null) {
                            userAttrMap = this.getSMWrapper(msAdmin).getGroup(groupId, groupSchema);
                            prevValue = (List)userAttrMap.get(attrDef.getInternalOrName());
                        }
                        // If the group has no current value, an empty list is used, so Remove does
                        // nothing and Add starts from nothing.
                        if ((prevValue == null) || prevValue.size() == 0) {
                            prevValue = new ArrayList<String>();
                        }
                        if ((attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Remove)) {
                            Object lvalue = attrRequest.getValue();
                            if (lvalue instanceof List) {
                                // Each list element is cast to String, so a list holding other
                                // types throws ClassCastException. Null and empty entries are
                                // skipped.
                                for (Iterator it = ((List) lvalue).iterator(); it.hasNext();) {

                                    String itValue = (String) it.next();

                                    // skip null or empty values

                                    if ((itValue != null) && (itValue.length() != 0)) {
                                        prevValue.remove(itValue);
                                    }
                                }
                            } else {
                                if ((attrRequest.getValue() != null) && (((attrRequest.getValue()).toString()).length() != 0)) {
                                    prevValue.remove(attrRequest.getValue().toString());
                                }
                            }
                        } else {
                            if ((attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Add)) {
                                Object lvalue = attrRequest.getValue();
                                if (lvalue instanceof List) {

                                    for (Iterator it = ((List) lvalue).iterator(); it.hasNext();) {

                                        String itValue = (String) it.next();

                                        // skip null or empty values

                                        if ((itValue != null) && (itValue.length() != 0)) {
                                            // Add does not check for duplicates; a value already
                                            // present is added again.
                                            prevValue.add(itValue);

                                        }

                                    }

                                } else {
                                    if ((attrRequest.getValue() != null) && (((attrRequest.getValue()).toString()).length() != 0)) {
                                        prevValue.add(attrRequest.getValue().toString());
                                    }
                                }
                            }
                        }
                        updateAttr.put(attrRequest.getName(), prevValue);

                    } else {
                        // Set replaces the whole value with the given non-empty strings; an empty
                        // or null value gives an empty list, which clears the attribute.
                        if (attrDef.isMulti() && (attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Set)) {
                            List newValue = new ArrayList();
                            Object lvalue = attrRequest.getValue();
                            if (lvalue instanceof List) {

                                for (Iterator it = ((List) lvalue).iterator(); it.hasNext();) {
                                    String itValue = (String) it.next();
                                    if ((itValue != null) && (itValue.length() != 0)) {
                                        newValue.add(itValue);
                                    }

                                }
                            } else {
                                if ((attrRequest.getValue() != null) && (((attrRequest.getValue()).toString()).length() != 0)) {
                                    newValue.add(attrRequest.getValue().toString());
                                }
                            }
                            updateAttr.put(attrRequest.getName(), newValue);
                        } else {
                            updateAttr.put(attrRequest.getName(), attrRequest.getValue());
                        }
                    }
                } else {
                    updateAttr.put(attrRequest.getName(), attrRequest.getValue());
                }
            }
        }
        long ThreadId = Thread.currentThread().getId();
        // Identities that isConnectionAttribute accepts are rejected as group identities. The
        // request is marked failed with no call to the server, and no exception is thrown.
        if (isConnectionAttribute(groupId)) {
            String errorString = op.name() + " group failed. [" + groupId + "] is not a valid group.";
            provResult.setStatus("failed");
            provResult.addError(errorString);
            objectReq.setResult(provResult);
            log.error(errorString);
        } else {
            try {
                if (op.equals(ObjectOperation.Delete)) {
                    res = this.getSMWrapper(msAdmin).DeleteGroup(groupId, updateAttr, app.getSchema("group"));

                } else {
                    if (op.equals(ObjectOperation.Create)) {
                        SMWrapper smWrapperObj = this.getSMWrapper(msAdmin);
                        res = smWrapperObj.AddGroup(groupId, updateAttr, strGroupOE, strGroupPR, app.getSchema("group"), app);
                        // A create counts as successful only when SP_ActualMsg contains
                        // "successfully". Only then is the returned map turned into a
                        // ResourceObject for the result.
                        if (res.get("SP_ActualMsg").toString().indexOf("successfully") > -1) {
                            resultResObject = this.buildResourceObjectFromMap(groupSchema, res, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                        }
                    } else {
                        // A modify with no attribute changes and no GROUP_PR value makes no call,
                        // so res stays null and no result is set on the request.
                        if (op.equals(ObjectOperation.Modify) && (updateAttr.size() > 0 || Util.isNotNullOrEmpty(strGroupPR))) {
                            res = this.getSMWrapper(msAdmin).UpdateGroup(groupId, updateAttr, strGroupPR, app.getSchema("group"), app);
                        }
                    }
                }
            } catch (TimeoutException e){
                if(log.isErrorEnabled()){
                    log.error("ThreadId: " + ThreadId + " TimeoutException in provision:" + e.getMessage(), e);
                }
                // Timeouts and GeneralExceptions are marked for retry and then rethrown, so the
                // caller sees both the result and the exception.
                ProvisioningResult pResult = new ProvisioningResult();
                pResult.setStatus(ProvisioningResult.STATUS_RETRY);
                objectReq.setResult(pResult);
                throw e;
            } catch (GeneralException e) {
                if(log.isErrorEnabled()){
                    log.error("ThreadId: " + ThreadId + " GeneralException in provision:" + e.getMessage(), e);
                }
                ProvisioningResult pResult = new ProvisioningResult();
                pResult.setStatus(ProvisioningResult.STATUS_RETRY);
                objectReq.setResult(pResult);
                throw e;
            } catch (Exception e) {
                if(log.isErrorEnabled()){
                    log.error("ThreadId: " + ThreadId + " Exception in provision:" + e.getMessage(), e);
                }
                ProvisioningResult pResult = new ProvisioningResult();
                // Any other exception is passed to shouldRetry, which decides the status, and the
                // error is attached before the exception is rethrown.
                shouldRetry(e, null, pResult);
                pResult.addError(e);
                objectReq.setResult(pResult);
                throw e;
            }
            if (res != null) {
                // Success is judged by the message text, not by checkRcStatus. On failure the raw
                // message becomes the error.
                if (res.get("SP_ActualMsg").toString().indexOf("successfully") > -1) {
                    provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                    provResult.setRequestID(res.get("SP_SIID").toString());
                    if (resultResObject != null && op.equals(AccountRequest.Operation.Create)) {
                        provResult.setObject(resultResObject);
                    }
                } else {
                    provResult.setStatus(ProvisioningResult.STATUS_FAILED);
                    provResult.setRequestID((String) res.get("SP_SIID"));
                    provResult.addError((String) res.get("SP_ActualMsg"));
                }
                // This overwrites the object set above for every operation; it is null except
                // after a successful create.
                provResult.setObject(resultResObject);
                objectReq.setResult(provResult);
                if (log.isDebugEnabled()) {
                    log.debug("ThreadId: " + ThreadId + " provResult --> " + provResult.getRequestID() + " -- " + provResult.getStatus() + " -- " + provResult.getErrors());
                    log.debug("ThreadId: " + ThreadId + " provResult --> " + provResult.toXml());
                }
            }
        }
        return;
    }

    /**
     *
     * This method picks up the return codes in response received after user's operation
     * in SM and determines the overall status and returns that.
     *
     * @param  res
     *            Response from SM with return codes.
     *
     * @return String
     *               Overall status of the operation based on the return codes. If the returnCode in res
     *               was null this method returns Rc_Failed.
     */
    private String checkRcStatus(Map<String, Object> res) {
        // The checks run in order: null result, any null code, any code in failedRCSet, a skip or
        // warn code configured as failure, and last all three codes in successRCSet. Success needs
        // every one of the three codes in successRCSet; a code found in neither set fails.
        String status = null;
        if (res == null) {
            if (log.isDebugEnabled())
                log.debug("checkRcStatus() returned failure since result was null");
            status = "Rc_Failed";
        } else if (res.get("SP_ActualReturnCode") == null ||
                   res.get("SP_PreReturnCode") == null ||
                   res.get("SP_PostReturnCode") == null ) {
            if (log.isDebugEnabled())
                log.debug("checkRcStatus() returned failure since Actual or Pre or Post return code was null");
            status = "Rc_Failed";
        } else if (failedRCSet.contains(res.get("SP_ActualReturnCode")) ||
                   failedRCSet.contains(res.get("SP_PreReturnCode")) ||
                   failedRCSet.contains(res.get("SP_PostReturnCode"))) {
            if (log.isDebugEnabled())
                log.debug("checkRcStatus() returned failure since Actual or Pre or Post return code was ERROR or FATAL");
            status = "Rc_Failed";
        } else {
            // Check if the return code is set to be configured as failure.
            if (log.isTraceEnabled()) {
                log.trace("Configured return codes status: failWhenSkip = " +
                          (String)getApplication().getAttributeValue("failWhenSkip")
                          + " failWhenWarn = " +
                          (String)getApplication().getAttributeValue("failWhenWarn"));
            }
                // Each of the actual, pre and post codes is checked on its own, so one configured
                // skip or warn among them fails the whole operation.
                if(isRCConfiguredAsFailure(res.get("SP_ActualReturnCode")) ||
                   isRCConfiguredAsFailure(res.get("SP_PreReturnCode")) ||
                   isRCConfiguredAsFailure(res.get("SP_PostReturnCode"))) {
                    // If any of the return codes was SKIP or WARN and the configuration was to fail when that code
                    // arises, then return Failure.
                    if (log.isDebugEnabled())
                        log.debug("checkRcStatus() returned failure since SKIP or WARN return code was configured to fail " +
                                  "failWhenSkip = " + (String)getApplication().getAttributeValue("failWhenSkip")
                                  + " failWhenWarn = " + (String)getApplication().getAttributeValue("failWhenWarn"));

                    status = "Rc_Failed";
                } else {
                    // If none of the return codes were SKIP or WARN or if the return code was configured as success when
                    // SKIP or WARN arise, then return success
                    if (successRCSet.contains(res.get("SP_ActualReturnCode")) &&
                        successRCSet.contains(res.get("SP_PreReturnCode")) &&
                        successRCSet.contains(res.get("SP_PostReturnCode"))) {
                        status = "Rc_Success";
                    } else {
                        status = "Rc_Failed";
                    }
                }
        }
        return status;
    }


    /**
     * This method returns whether a return code is configured to fail in case of a skip and
     * warn condition being returned by the operation in SM.
     *
     * @param  returnCode
     *            Ideally a number(String) returned as return codes after an operation in SM. In case of
     *            skip and warn, we may have to return failure based on configuration.
     *
     * @return boolean value stating whether the return code value is to be considered a failure or not.
     */
    private boolean isRCConfiguredAsFailure(Object returnCode) {
        // A null returnCode would throw here, so callers must check for null codes before this is
        // reached; checkRcStatus does so in its second branch.
        boolean rcConfigValue = false;
        String failWhenSkip = (String)getApplication().getAttributeValue("failWhenSkip");
        String failWhenWarn = (String)getApplication().getAttributeValue("failWhenWarn");
        // Return code "1" fails only when failWhenSkip is exactly "true"; unset or any other value
        // treats it as success here.
        if (returnCode.equals("1") &&
           Util.isNotNullOrEmpty(failWhenSkip) && failWhenSkip.equals("true")) {
            rcConfigValue = true;
        } else if (returnCode.equals("2") &&
                (!Util.isNotNullOrEmpty(failWhenWarn) ||
                 !failWhenWarn.equals("false"))) {
            rcConfigValue = true;
        }

        return rcConfigValue;
    }

    /**
     * This method handles permission requests.
     *
     */
    private void handlePermissionRequest(PermissionRequest perm,
            AccountRequest account) throws Exception {

        ProvisioningResult provResult = new ProvisioningResult();
        String target = perm.getTarget();
        String rights = perm.getRights();
        Map<String, String> addInfoKeys = new HashMap<String, String>();
        Map<String, String> accountDetails = new HashMap<String, String>();
        Application app = this.getApplication();
        addInfoKeys = (Map<String, String>) app.getAttributeValue("splTargetPermissionsInterestingKwds");
        String shouldUseMSAdminDefined = (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        String appName = account.getApplicationName();
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) && shouldUseMSAdminDefined.equals("Y")) {
            msAdmin = (String) account.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin)) {
                throw new GeneralException(
                        "Unable to find MS Administrator associated to IIQ " + "Administrator for [" + appName + "]");
            }
        }
        // Attempt to delete targetPermission
        boolean result = this.getSMWrapper(msAdmin).deleteTargetPermission(target, rights, addInfoKeys,
                accountDetails, app);

        // Prepare result
        provResult = new ProvisioningResult();
        // The boolean from deleteTargetPermission is the only outcome, and no error text is added
        // on failure.
        if (result)// command successfully executed
            provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
        else
            provResult.setStatus(ProvisioningResult.STATUS_FAILED);

        perm.setResult(provResult);
    }

    /**
     * This method handles permission requests.
     * Specifically for Object Request -> Group Permission
     */
    private void handleObjectPermissionRequest(PermissionRequest perm,
            ObjectRequest object) throws Exception {

        ProvisioningResult provResult = new ProvisioningResult();
        String target = perm.getTarget();
        String rights = perm.getRights();
        Map<String, String> addInfoKeys = new HashMap<String, String>();
        Map<String, String> accountDetails = new HashMap<String, String>();
        Application app = this.getApplication();
        addInfoKeys = (Map<String, String>) app.getAttributeValue("splTargetPermissionsInterestingKwds");
        String shouldUseMSAdminDefined = (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        String appName = object.getApplicationName();
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) && shouldUseMSAdminDefined.equals("Y")) {
            msAdmin = (String) object.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin)) {
                throw new GeneralException(
                        "Unable to find MS Administrator associated to IIQ " + "Administrator for [" + appName + "]");
            }
        }
        // Attempt to delete targetPermission
        boolean result = this.getSMWrapper(msAdmin).deleteTargetPermission(target, rights, addInfoKeys,
                accountDetails, app);

        // Prepare result
        provResult = new ProvisioningResult();
        if (result)// command successfully executed
            provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
        else
            provResult.setStatus(ProvisioningResult.STATUS_FAILED);

        perm.setResult(provResult);
    }

    /**
    *
    * This method retrieves an object (account or group)
    *
    * @param String objectType
    *            The object to retrieve : "account" or "group"
    * @param String identity
    *            The unique identity for the object
    * @param Map options
    *            various options
    *
    */
    @Override
    public ResourceObject getObject(String objectType, String identity,
           Map<String, Object> options) throws ConnectorException {
        Map object = null;
        Schema schema = null;
        SMWrapper smWrapperObj = null;
        if (objectType.equals("account")) {
          try {

            schema = (Schema) this.getApplication().getSchema("account");
            smWrapperObj = this.getSMWrapper(null);
            object = smWrapperObj.getUser(identity, schema, this.getApplication(), true);
            // These flags are set only on the account path and only after getUser returns.
            isTestConfig = true;
            isGetObject = true;
            // If "disableOnePhaseAggregation" is set, the account's
            // connections (groups) are fetched with a separate call.
            String strGroupAttr = "";
            if (schema.getAttributeDefinition("groups") != null) {
                strGroupAttr = "groups";
            }
            List connectionList = new ArrayList();
            // With disableOnePhaseAggregation, getUser does not fill in groups. They are fetched
            // with a separate call, but only when the account schema defines a "groups" attribute.
            if (smWrapperObj.m_objConnectSM.disableOnePhaseAggregation) {
                if (strGroupAttr != null && "groups".equals(strGroupAttr)) {
                    connectionList = this.getSMWrapper(null).getConnections(identity);
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + Thread.currentThread().getId() + "connectionList: " + connectionList);
                    }
                    object.put("groups", connectionList);
                }
            }
          } catch (ObjectNotFoundException onfe) {
            throw onfe;
          } catch (Exception e) {
            throw new ConnectorException(e);
          }
        } else if (objectType.equals("group")) {
          try {
            schema = (Schema) this.getApplication().getSchema("group");
            object = this.getSMWrapper(null).getGroup(identity, schema);
          } catch (ObjectNotFoundException onfe) {
            throw onfe;
          } catch (Exception e) {
            throw new ConnectorException(e);
          }
        }
        ResourceObject resultObject = null;
        // On the group path and for unknown object types smWrapperObj stays null, and true is
        // passed in place of the disableOnePhaseAggregation setting. For an unknown type, schema
        // and object are both null.
        if(smWrapperObj == null){
            resultObject  = this.buildResourceObjectFromMap(schema, object, true);
        }
        else {
            resultObject  = this.buildResourceObjectFromMap(schema, object, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
        }
        return resultObject;
    }

}
