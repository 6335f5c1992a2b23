package branobex.connector.sm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractConnector;
import branobex.connector.AuthenticationFailedException;
import branobex.connector.Connector;
import branobex.connector.ObjectNotFoundException;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.GenericRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

public class SMConnector extends AbstractConnector {

    private static Log log =
        LogFactory.getLog(SMConnector.class);

    /**
     * Provisions one account request against the target. Validation failures set a failed result
     * on the request and return. Call failures set a result and rethrow. Group requests are
     * processed as individual connections after the account operation.
     */
    private void handleAccountRequest(AccountRequest accountReq, String accntId)
        throws Exception
    {

        ProvisioningResult provResult = new ProvisioningResult();
        Map            result        = null;
        boolean        forceResetPassword   = false;
		String rcStatus = "Rc_Undefined";
        boolean        changePwdCmd  = false;
        String _currentPassword = "";
        String userDefaultGrp = "";
        boolean isMultiEntitlementsProvided = false;
        String appName = accountReq.getApplication();

        String type = accountReq.getType();
        Application app = this.getApplication();
        String strGroupAttr =  "";
        List<String> groupsAttrs = new ArrayList<String>();

        Map object = null;
        List<String> groupsToRemove = null;
        ResourceObject resultResObject = null;
        boolean isUserAdminAndSystemAccess = false;
        boolean isOperationsAndSystemAccessOperations = false;
        SMWrapper smWrapperObj = null;


        Boolean setDefaultGroupAndAccountOwner = app.getBooleanAttributeValue("setDefaultGroupAndAccountOwner");

        if (app == null)
            throw new GeneralException("Unable to find application named[" + appName + "]");

        Schema schema = app.getSchema(Connector.TYPE_ACCOUNT);
        if (schema == null)
            throw new GeneralException("Unable to find " + Connector.TYPE_ACCOUNT +
                                       " schema for application named[" + appName +
                                       "]");

        if (schema.getAttributeDefinition("groups") != null) {
            strGroupAttr =  "groups";
        }

        if (log.isTraceEnabled()) {
            log.trace("Group Attribue:" + strGroupAttr);
        }

        ProvisioningPlan.AccountRequest.Operation op = accountReq.getOperation();

        String shouldUseMSAdminDefined =
            (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        // When useMSAdminDefined is "Y", the request must carry an msAdmin argument, otherwise the
        // whole request fails.
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) &&
            shouldUseMSAdminDefined.equals("Y")) {
            //PART 2: Check for msAdmin argument if useMSAdminDefined is set to Y to raise exceptions as needed
            msAdmin = (String) accountReq.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin))
                throw new GeneralException("Unable to find MS Administrator associated to IIQ Administrator (Requester) for [" +
                                           appName + "]");
        }//end if

        // A missing operation defaults to Modify.
        if (op == null)
            op = ProvisioningPlan.AccountRequest.Operation.Modify;

        //PART 3: Check for valid account Identifier

        String accountId = accountReq.getNativeIdentity();
        // Only a create may lack a native identity. It then falls back to the USER_ID attribute,
        // then to the accntId argument.
        if ((accountId == null) && (op ==
                                    ProvisioningPlan.AccountRequest.Operation.Create)) {
            AttributeRequest attreq =
                accountReq.getAttributeRequest("USER_ID");
            if (attreq != null) {
                accountId = Util.otoa(attreq.getValue());
            }
            if ((accountId == null) && (accntId != null)) {
                accountId = accntId;
            }
        }// end if

        if (accountId == null)
            throw new GeneralException("Missing account identity");

        /*  Switching the value of msAdmin to the value provided in the application configuration if the value provided in the request is the account itself */
        if (msAdmin != null && msAdmin.equals(accountId)){
            msAdmin = app.getStringAttributeValue("user");
        }// endif msAdmin is useless

        //PART 4: Process Account Request

        List attrRequests = accountReq.getAttributeRequests();

        //Initialize data with password attribute if available
        Map       data            = new HashMap();
        List<String> admins = new ArrayList<String>();
        if (attrRequests != null && attrRequests.size() > 0) {
            ListIterator iterator = attrRequests.listIterator();
            AttributeRequest attrRequest;
            String           attrName  = "";
            List currentValue = null;
            List systemAccessLst = null;
                String tempDefaultGrp = "";
                boolean isGroupsAttr = false;
            while (iterator.hasNext()) {

                attrRequest = (AttributeRequest)iterator.next();
                attrName  = attrRequest.getName();

                // Requests with no operation are treated as Add. This is written back onto the
                // request itself.
                if (attrRequest.getOperation() == null)
                    attrRequest.setOperation(ProvisioningPlan.Operation.Add);

                if ("password".equalsIgnoreCase(attrName)) {
                    data.put("USER_PWD", attrRequest.getValue());
                    if (attrRequest.getArgs() != null && attrRequest.getArgs().containsKey("currentPassword")) {
                        _currentPassword = (String) attrRequest.getArgs().get("currentPassword");
                    }
                } else if (strGroupAttr != null && strGroupAttr.equals(attrName)) {
                    // For RACF create with setDefaultGroupAndAccountOwner, the first requested
                    // group becomes the candidate default group. A second group, from the same
                    // list or another request, sets isMultiEntitlementsProvided, which makes an
                    // explicit UG_DEF mandatory further down.
                    if (app.getType().equalsIgnoreCase("RACF - Full") && setDefaultGroupAndAccountOwner && op == ProvisioningPlan.AccountRequest.Operation.Create) {
                      if (Util.isNullOrEmpty(tempDefaultGrp)) {
                       if (attrRequest.getValue() instanceof List) {
                           List grpList = (List)attrRequest.getValue();
                           tempDefaultGrp = (String) ((List) attrRequest.getValue()).get(0);
                           if (grpList.size() > 1) {
                               isMultiEntitlementsProvided = true;
                           }
                       } else {
                           tempDefaultGrp = (String) attrRequest.getValue();
                       }//end if
                      }//end if
                      else {
                        isMultiEntitlementsProvided = true;
                      }//end else
                    }//end if
                     // Group requests never go into data. They are handled as connections in the
                     // loop further down.
                     continue;
                } else {
                    if (app.getType().equals("ACF2 - Full") && (attrName.equals("AccountDirectPermissions") || attrName.equals("AccountIndirectPermissions"))){
                        //handling Permissions separately in New Method. Ignoring it in handleaccountrequest
                        continue;
                    } else {
                        if (op == ProvisioningPlan.AccountRequest.Operation.Modify) {

                            List<AttributeDefinition> attrDefs = schema.getAttributes();
                            AttributeDefinition attrDef = null;

                            attrDef = schema.getAttributeDefinition(attrRequest.getName());
                            if (attrDef == null) {
                                data.put(attrRequest.getName(), attrRequest.getValue());
                            } else if (!attrDef.isMulti() && attrRequest.getOperation().equals(Operation.Remove)) {
                                data.put(attrRequest.getName(), "");
                            } else if (attrDef.isMulti() && !attrRequest.getOperation().equals(Operation.Set)) {
                                if (!attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                    // The current user is fetched only once per request. Later
                                    // multi-valued attributes reuse the same currentValue list.
                                    if (object == null) {
                                        object = getSMWrapper(msAdmin).getUser(accountId, schema, this.getApplication(), false);
                                        currentValue = (List) object.get(attrDef.getInternalOrName());
                                        if (currentValue == null)
                                            currentValue = new ArrayList();
                                    }//end if object==null
                                } else {
                                    if (systemAccessLst == null)
                                        systemAccessLst = new ArrayList();
                                }//end if


                                if (attrRequest.getOperation().equals(Operation.Remove)) {
                                    Object lvalue = attrRequest.getValue();
                                    if (lvalue instanceof List) {
                                        Iterator it = null;
                                        it = ((List) lvalue).iterator();
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            while (it.hasNext()) {
                                                // Removal of a SYSTEM_ACCESS value is expressed as
                                                // the value prefixed with "NO", for example
                                                // "NOAUDITOR".
                                                systemAccessLst.add("NO" + (String) it.next());
                                            }
                                        }//endif
                                        else {
                                            while (it.hasNext()) {
                                                String toRemove = (String) it.next();
                                                currentValue.remove(toRemove);
                                            }
                                        }//end else
                                    } else {
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            systemAccessLst.add("NO" + attrRequest.getValue().toString());
                                        } else {
                                            currentValue.remove(attrRequest.getValue().toString());
                                        }//end else
                                    }//end else
                                } else if (attrRequest.getOperation().equals(Operation.Add)) {
                                    Object lvalue = attrRequest.getValue();
                                    if (lvalue instanceof List) {
                                        Iterator it = null;
                                        it = ((List) lvalue).iterator();
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            while (it.hasNext()) {
                                                systemAccessLst.add(it.next());
                                            }
                                        }//endif
                                        else {
                                            while (it.hasNext()) {
                                                currentValue.add(it.next());
                                            }
                                        }//end else
                                    } else {
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            systemAccessLst.add(attrRequest.getValue().toString());
                                        } else {
                                            currentValue.add(attrRequest.getValue().toString());
                                        }//end else
                                    }//end else
                                }//end else if
                                if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                    data.put(attrRequest.getName(), systemAccessLst);
                                } else {
                                    data.put(attrRequest.getName(), currentValue);
                                }//end else
                            }//end elseif currentValue
                            else if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                if (attrRequest.getValue() instanceof List) {
                                    if (systemAccessLst == null) {
                                        systemAccessLst = new ArrayList();
                                    }//end if
                                    systemAccessLst.addAll((List)attrRequest.getValue());
                                } else {
                                    if (Util.isEmpty(systemAccessLst)) {
                                        systemAccessLst = new ArrayList();
                                    }//end if
                                    systemAccessLst.add((String)attrRequest.getValue());
                                }//end else
                                // A SYSTEM_ACCESS Set is deduplicated through a HashSet before
                                // being turned into add and remove values.
                                data.put(attrRequest.getName(),getAddRemoveConnectionAttributes(new HashSet(systemAccessLst),attrRequest.getName()));
                            } else
                                data.put(attrRequest.getName(),
                                        attrRequest.getValue());
                        }//end if op == Modify
                        else {
                            AttributeDefinition definition =
                                schema.getAttributeDefinition(attrRequest.getName());
                            // On create, values for a multi-valued attribute accumulate across
                            // repeated requests for the same name instead of overwriting each
                            // other.
                            if (definition != null &&
                                definition.isMulti()) {
                                if (data.get(attrRequest.getName()) == null) {
                                    List list = new ArrayList();
                                    if(attrRequest.getValue() instanceof List){
                                       list.addAll((List) attrRequest.getValue());
                                    }else{
                                       list.add((String) attrRequest.getValue());
                                    }
                                    data.put(attrRequest.getName(), list);
                                } else {
                                    List list =
                                        (List)data.get(attrRequest.getName());
                                        if(attrRequest.getValue() instanceof List){
                                           list.addAll((List) attrRequest.getValue());
                                        }else{
                                           list.add((String) attrRequest.getValue());
                                        }
                                    data.put(attrRequest.getName(), list);
                                }
                            } else {
                                data.put(attrRequest.getName(),
                                         attrRequest.getValue());
                            }
                        }//end else not op == Modify
                    }//end else not ACF2
                }//end else not Password or Permission

                // A password attribute marks this request as a password change.
                if(attrRequest.getName().equalsIgnoreCase("password")) {
                    changePwdCmd = true;
                } // endif
               
                if (attrRequest.getName().equalsIgnoreCase("password")
                    && "true".equalsIgnoreCase(attrRequest.getString("preExpire"))) {
                    forceResetPassword = true;
                }
            }

            // RACF create: UG_DEF is either given explicitly, or taken from the single requested
            // group. OWNER defaults to the default group when not given.
            if (app.getType().equalsIgnoreCase("RACF - Full")){
                if(op == ProvisioningPlan.AccountRequest.Operation.Create){
                    if (setDefaultGroupAndAccountOwner){
                        if (Util.isNullOrEmpty((String) data.get("UG_DEF"))){
                            // A create with several groups, or with no group at all, and no UG_DEF
                            // fails here without any call to the target.
                            if (isMultiEntitlementsProvided || !Util.isNotNullOrEmpty(tempDefaultGrp)) {
                                String errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                                if (isMultiEntitlementsProvided) {
                                    errorString += " Specifying default group is mandatory when more than one entitlement is requested.";
                                } else {
                                    errorString += " Specifying default group or one membership is mandatory.";
                                }//end else
                                provResult.setStatus("failed");
                                provResult.addError(errorString);
                                accountReq.setResult(provResult);
                                log.error(errorString);
                                return;
                            } else {
                                // The candidate default group is passed through
                                // isPrivilegedAccessRequest before it is stored as UG_DEF.
                                tempDefaultGrp = isPrivilegedAccessRequest(tempDefaultGrp, data); 
                                data.put("UG_DEF", tempDefaultGrp);
                                userDefaultGrp = tempDefaultGrp;
                            }
                        } else {
                            userDefaultGrp = data.get("UG_DEF").toString();
                        }//end else
                       if (Util.isNullOrEmpty((String) data.get("OWNER"))){
                           data.put("OWNER", userDefaultGrp);
                       }//end if
                    } else {
                        if (Util.isNotNullOrEmpty((String) data.get("UG_DEF"))){
                            userDefaultGrp = data.get("UG_DEF").toString();
                        }
                    }// end else
                } else if(op == ProvisioningPlan.AccountRequest.Operation.Modify){
                    if (Util.isNotNullOrEmpty((String) data.get("UG_DEF"))){
                        userDefaultGrp = data.get("UG_DEF").toString();
                    }//end if
                }
                if (op == ProvisioningPlan.AccountRequest.Operation.Create || op == ProvisioningPlan.AccountRequest.Operation.Modify){
                    //Setting CONNECTION_OWNER to self if it's not previously defined
                    Map connectionKwds = null;
                    connectionKwds = (Map)app.getAttributeValue("splConnectionAttributes");
                    // CONNECTION_OWNER is set to "self" only when the application flags it "true"
                    // in splConnectionAttributes and the request gave no value.
                    if (connectionKwds != null && connectionKwds.containsKey("CONNECTION_OWNER")
                        && ((String)connectionKwds.get("CONNECTION_OWNER")).equalsIgnoreCase(Boolean.TRUE.toString())
                        && Util.isNullOrEmpty((String)data.get("CONNECTION_OWNER"))) {
                        data.put("CONNECTION_OWNER", "self");
                    }//end if
                }//end if
            } else if (app.getType().equalsIgnoreCase("TopSecret - Full")){
                if (Util.isNotNullOrEmpty((String) data.get("DFLTGRP"))){
                    userDefaultGrp = data.get("DFLTGRP").toString();
                }//end if
            }//endif

            // Drops the user read while merging multi-valued attributes.
            object = null;
        } //end if attrRequests
        // END PART 4

        long ThreadId = Thread.currentThread().getId();
        // Hotpath is on by default. disableHotpathForUpdate turns it off for everything, including
        // connections.
        Boolean isHotpathDisabled = false;
        //Get Hotpath feature disable attribute
        String strDisableHotpathForUpdate = (String) app.getAttributes().get("disableHotpathForUpdate");
        if (strDisableHotpathForUpdate != null && strDisableHotpathForUpdate.equals("true")) {
            isHotpathDisabled = true;
        }
        Boolean isConnectionHotpathDisabled = false;
        if (isHotpathDisabled) {
            isConnectionHotpathDisabled = true;
        } else {
            String strConnectionHotpathForUpdate = (String) app.getAttributes().get("disableHotpathForConnection");
            if (strConnectionHotpathForUpdate != null && strConnectionHotpathForUpdate.equals("true")) {
                isConnectionHotpathDisabled = true;
            }//end if
        }//end else
        // ACF2 and TopSecret always skip the connection hotpath.
        if (app.getType().equalsIgnoreCase("ACF2 - Full") || app.getType().equalsIgnoreCase("TopSecret - Full")) {
            isConnectionHotpathDisabled = true;
        }//end if
        try {
        	// We need to recheck for this to make sure USER_ADMIN and System_Access is changed. 
        	isUserAdminAndSystemAccess = checkUserAdminAndSystemAccess(data);
        	isOperationsAndSystemAccessOperations = checkOperationsAndSystemAccessOperations(data);
        	// Validation failures set a failed result and return without throwing.
        	if (isInvalidSystemAccess(data.get("SYSTEM_ACCESS"))) {
        	    String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += " Provide a valid " + "SYSTEM_ACCESS" + " value. " +
                               "Supported values are SPECIAL, OPERATIONS, AUDITOR and ROAUDIT";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;           
            }//end if
        	
        	if(isConnectionAttribute((String)data.get("UG_DEF")))
            {
                String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += "[" + (String) data.get("UG_DEF") + "] is not a valid default group.";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;
            }//end if
            
            if(isConnectionAttribute((String)data.get("OWNER")))
            {
                String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += "[" + (String) data.get("OWNER") + "] is not a valid account owner.";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;
            }//end if
            
            if(isConnectionAttribute((String)data.get("CONNECTION_OWNER")))
            {
                String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += "[" + (String) data.get("CONNECTION_OWNER") + "] is not a valid connection owner.";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;
            }//end if 
        	
            if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create)) {

                if (Util.size(attrRequests) == 0)
                    throw new Exception("AccountRequest for [" +
                                        accountReq.getNativeIdentity() +
                                        "] for [" +
                                        accountReq.getApplication() +
                                        "] did not have any attribute requests.");

                smWrapperObj = getSMWrapper(msAdmin);
                result = smWrapperObj.addUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app);
                rcStatus = checkRcStatus(result);
				// A failed create returns immediately with the script messages, so no connection
				// or group processing happens.
				if (!rcStatus.equals("Rc_Success")) {
					provResult.setStatus("failed");
					provResult.setRequestID((String) result.get("SP_SIID"));
	                String preScriptResult = "PreScript Message: " + (String) result.get("SP_PreMsg") + "  ";
					String pstScriptResult = "PostScript Message: " + (String) result.get("SP_PostMsg") + "  ";
					String ActualResult = "ActualMsg: " + (String) result.get("SP_ActualMsg") + "  ";
					provResult.addError(preScriptResult+ActualResult+pstScriptResult);
					accountReq.setResult(provResult);
					log.error(preScriptResult+ActualResult+pstScriptResult);
					return;  // Processed a failed result, not worth continuing.
				}

                resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);

                if (app.getType().equalsIgnoreCase("RACF - Full")){
                    String connectionOwner = (String) data.get("CONNECTION_OWNER");
                    //Setting Connection Owner (default group connection owner) using update connection if it is set to self
                    if (Util.isNotNullOrEmpty(userDefaultGrp) && Util.isNotNullOrEmpty(connectionOwner) && connectionOwner.equals("self")) {
                        connectionOwner = userDefaultGrp;
                    }//end if
                    String accountOwner = (String) data.get("OWNER");
                    // We need to set Connection Owner if account and connection owner are different
                    if (Util.isNotNullOrEmpty(connectionOwner) && Util.isNotNullOrEmpty(userDefaultGrp) && !connectionOwner.equals(accountOwner)) {
                        smWrapperObj = getSMWrapper(msAdmin);
                        Map resUpdateConn = smWrapperObj.updateConnection(accountId, data, app, userDefaultGrp, isConnectionHotpathDisabled);
                        rcStatus = checkRcStatus(resUpdateConn);
                        if (!rcStatus.equals("Rc_Success")) {
                            provResult.addWarning("Update Connection owner for connection with " + userDefaultGrp + " failed.");
                            log.warn("Update Connection owner for connection with " + userDefaultGrp + " failed.");
                            //No need to return as we still need to add the default group into provisioning result even if owner update failed.
                        } else if (!isConnectionHotpathDisabled && resUpdateConn != null && resUpdateConn.containsKey(strGroupAttr)) {
                            smWrapperObj = getSMWrapper(msAdmin);
                            resultResObject = buildResourceObjectFromMap(schema, resUpdateConn, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                            result = resUpdateConn;
                        }//end elseif
                    }//end if
                }//end if
            } else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Delete))
                result =  getSMWrapper(msAdmin).deleteUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app);
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Disable)) {
                Attributes attributeMap = app.getAttributes();
                String strRevokeKey = (String) attributeMap.get("RevokeKey");
                if (strRevokeKey != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("Revoke Key = " + strRevokeKey);
                    }//end if            
                    // A configured RevokeKey is used as the disable flag ("Y"). Otherwise User_STA
                    // "1" is used.
                    data.put(strRevokeKey, "Y");
                    // The values written to data are also added to the request, so the plan
                    // records them.
                    accountReq.add(new AttributeRequest(strRevokeKey, ProvisioningPlan.Operation.Set, "Y"));
                } else {           
                    data.put("User_STA", "1");
                    accountReq.add(new AttributeRequest("User_STA", ProvisioningPlan.Operation.Set, "1"));
                }//end else            
                Map splAcntAttr = (Map) attributeMap.get("splAccountAttributes");
                if (splAcntAttr != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("splAcntAttr = " + splAcntAttr);
                    }//end if
                    String strRuSuspended = (String) splAcntAttr.get("RU_SUSPENDED");
                    if (strRuSuspended != null) {
                        data.put("RU_SUSPENDED", "Y");
                    }//endif        
                }// end if
                // IIQDisabled marks the account state in the request without being sent in data.
                accountReq.add(new AttributeRequest("IIQDisabled", ProvisioningPlan.Operation.Set, "true"));
                if (!isHotpathDisabled) {
                    //Check if disableHotpathForManageAcntOp is set to true, then set isHotpathDisabled to TRUE
                    String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForManageAcntOp");
                    if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled)) {
                        isHotpathDisabled = true;
                    }//end if
                }//end if
                smWrapperObj = getSMWrapper(msAdmin);
                result =  smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                // With hotpath, the reply itself carries the updated user. Without it, no result
                // object is built.
                if (!isHotpathDisabled) {
                    resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                }//end if-else
            }//end elseif for Op Disable
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Enable)) {
                Attributes attributeMap = app.getAttributes();
                String strRevokeKey = (String) attributeMap.get("RevokeKey");
                if (strRevokeKey != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + ThreadId + " Revoke Key = " + strRevokeKey);
                    }//end if
                    // Enabling sets the RevokeKey to "N". Otherwise User_STA becomes "2".
                    data.put(strRevokeKey, "N");
                    accountReq.add(new AttributeRequest(strRevokeKey, ProvisioningPlan.Operation.Set, "N"));
                } else {           
                    data.put("User_STA", "2");
                    accountReq.add(new AttributeRequest("User_STA", ProvisioningPlan.Operation.Set, "2"));
                }//end else
                Map splAcntAttr = (Map) attributeMap.get("splAccountAttributes");
                if (splAcntAttr != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + ThreadId + " splAcntAttr = " + splAcntAttr);
                    }//end if
                    String strRuSuspended = (String) splAcntAttr.get("RU_SUSPENDED");
                    if (strRuSuspended != null) {
                        data.put("RU_SUSPENDED", "N");
                    }//end if        
                }// end if
                accountReq.add(new AttributeRequest("IIQDisabled", ProvisioningPlan.Operation.Set, "false"));
                if (!isHotpathDisabled) {
                    //Check if disableHotpathForManageAcntOp is set to true, then set isHotpathDisabled to TRUE
                    String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForManageAcntOp");
                    if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled)) {
                        isHotpathDisabled = true;
                    }//end if
                }//end if
                smWrapperObj = getSMWrapper(msAdmin);
                result =  smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                if (!isHotpathDisabled) {
                    resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                }//end if-else            
            }//end elseif for Op Enable
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Unlock)) {
                data.put("RU_LOCKED", "N");
                accountReq.add(new AttributeRequest("IIQLocked", ProvisioningPlan.Operation.Set, "false"));
                if (!isHotpathDisabled) {
                    //Check if disableHotpathForManageAcntOp is set to true, then set isHotpathDisabled to TRUE
                    String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForManageAcntOp");
                    if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled)) {
                        isHotpathDisabled = true;
                    }//end if
                }//end if
                smWrapperObj = getSMWrapper(msAdmin);
                result =  smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                if (!isHotpathDisabled) {
                    resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                }//end if-else            
            }//end elseif for Unlock
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Modify)) {

                // A current password, when given, is first verified through a separate update with
                // VERIFY_PWD before the real change.
                if (!Util.isNullOrEmpty(_currentPassword)) {

                    Map userMap = new HashMap();
                    userMap.put("VERIFY_PWD", "Y");
                    userMap.put("USER_PWD", _currentPassword);

                    try {
                        if (!isHotpathDisabled) {
                            //Check if disableHotpathForChgPwd is set to true, then set isHotpathDisabled to TRUE
                            String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForChgPwd");
                            // disableHotpathForChgPwd only matters when the request changes the
                            // password.
                            if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled) && changePwdCmd) {
                                isHotpathDisabled = true;
                            }//end if
                        }//end if
                        Map user = getSMWrapper(msAdmin).updateUser(accountId, userMap, getSchema(Connector.TYPE_ACCOUNT), this.getApplication(), isHotpathDisabled);

                        // An SP_Exist of "0" means the account does not exist on the target.
                        if (user.get("SP_Exist") != null && user.get("SP_Exist").equals("0"))
                            throw new ObjectNotFoundException();


                        String res = (String) user.get("SP_ActualMsg");

                        // A reply containing "successfull" means the current password was
                        // verified. Any other reply is mapped to a specific authentication
                        // failure, except the must-change and expired cases, which still let the
                        // update go ahead.
                        if (res == null || !res.contains("successfull")) {

                        boolean _resetOrExpirePassword = false;
                        if (res.indexOf("ERROR_PASSWORD_MUST_CHANGE") > -1 || res.indexOf("ERROR_PASSWORD_EXPIRED") >
                            -1)
                            _resetOrExpirePassword = true;
                        else if (res.indexOf("ERROR_ACCOUNT_LOCKED_OUT") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_locked_user");
                        else if (res.indexOf("ERROR_ACCOUNT_DISABLED") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_disabled_user");
                        else if (res.indexOf("ERROR_INVALID_LOGON_HOURS") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_invalid_logon_hours");
                        else if (res.indexOf("ERROR_ACCOUNT_RESTRICTION") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_account_restriction");
                        else if (res.indexOf("ERROR_ACCOUNT_EXPIRED") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_account_expired");
                        else if (res.indexOf("ERROR_OTHER") > -1) {
                            // Message follows as <length>text, encoded in the application's character set
                            String strTemp = res.substring(res.indexOf("ERROR_OTHER") + 12);
                            String charSet = (String) this.getApplication().getAttributeValue("characterSet");
                            if (charSet == null || "".equals(charSet.trim()))
                                charSet = "ISO-8859-1";
                            byte[] msgInBytes = strTemp.getBytes(charSet);
                            String strLen = strTemp.substring(strTemp.indexOf('<') + 1, strTemp.indexOf('>'));
                            int msgStartIndex = strTemp.indexOf('<') + strLen.length() + 2;
                            // The message after ERROR_OTHER is framed as "<length>text". For
                            // strTemp "<5>hello", strLen is "5" and msgStartIndex is 0 + 1 + 2 =
                            // 3, so five bytes starting at byte 3 are decoded. The length counts
                            // bytes in the configured character set, not chars, which is why the
                            // slice is taken from the encoded bytes.
                            String strMsg = new String(msgInBytes, msgStartIndex, Integer.parseInt(strLen), charSet);
                            throw new AuthenticationFailedException(strMsg);
                        }

                        // A password that must change or has expired still counts as verified, so
                        // the caller can set a new one. Every other unmatched reply counts as a
                        // wrong current password.
                        if (!_resetOrExpirePassword)
                            throw new AuthenticationFailedException("pe2_login_invalid_current_password");
                        }                                         

                    } catch (GeneralException ce) {
                        if (log.isErrorEnabled()) 
                            log.error("ThreadId: " + ThreadId + " Connection refused:" + ce.getMessage(), ce);
                        throw ce;
                    } catch (ObjectNotFoundException oe) {
                        if (log.isErrorEnabled()) 
                                log.error("ThreadId: " + ThreadId + " Object not found:" + oe.getMessage(), oe);
                        throw oe;
                    } catch (AuthenticationFailedException ae) {
                        if (log.isErrorEnabled()) 
                                log.error("ThreadId: " + ThreadId + " Authentication Failed:" + ae.getMessage(), ae);
                        throw ae;
                    } catch (Exception e) {
                        if (log.isErrorEnabled()) 
                            log.error("ThreadId: " + ThreadId + " Actual Exception:" + e.getMessage(), e);
                        throw new AuthenticationFailedException("pe2_login_invalid_current_password");
                    }

                } //end if
                // A PASSWORD_LIFE of "2" marks the new password as pre-expired and "1" as not
                // expired. It is only sent when the request carried a password.
                if(changePwdCmd) {
                    if (forceResetPassword) {
                       data.put("PASSWORD_LIFE", "2");
                    } else {
                       data.put("PASSWORD_LIFE", "1");
                    }//end if
                }//end if            
                // Skip the update when data holds only CONNECTION_OWNER. That key can be added
                // automatically for RACF, and on its own it does not change the user.
                if ((data.size() > 0) && !((data.size() == 1) && (data.containsKey("CONNECTION_OWNER")))) {
                    if (!isHotpathDisabled) {
                        //Check if disableHotpathForChgPwd is set to true, then set isHotpathDisabled to TRUE
                        String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForChgPwd");
                        if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled) && changePwdCmd) {
                            isHotpathDisabled = true;
                        }//end if
                    }//end if              
                    smWrapperObj = getSMWrapper(msAdmin);
                    result = smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                    if (!isHotpathDisabled) {
                        resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                    }//end if-else
                } //end if            
            } // END PART: 5. Check account request last so we can handle update connection if no account modifications are needed
        } catch (TimeoutException te) {
            if(log.isErrorEnabled())
                log.error("ThreadId: " + ThreadId + " TimeoutException in provision:"+te.getMessage(),te);
            ProvisioningResult pResult  = new ProvisioningResult();
            pResult.addError(op + " account failed with error: " + te.getMessage());
            pResult.setStatus("retry");
            accountReq.setResult(pResult);
            throw te;
        } catch (GeneralException  ge)  {
            if(log.isErrorEnabled())
                log.error("ThreadId: " + ThreadId + " GeneralException in provision:"+ge.getMessage(),ge);
            ProvisioningResult pResult  = new ProvisioningResult();
            pResult.addError(op + " account failed with error: " + ge.getMessage());
            shouldRetry(ge,op+ " account failed with error: " + ge.getMessage(),pResult);
            accountReq.setResult(pResult);
            throw ge;
        } catch (Exception e) {
	        if(log.isErrorEnabled())
	                log.error("ThreadId: " + ThreadId + " Exception in provision:"+e.getMessage(),e);
            ProvisioningResult pResult  = new ProvisioningResult();
            pResult.addError(op + " account failed with error: " + e.getMessage());
            shouldRetry(e,op+ " account failed with error: " + e.getMessage(),pResult);
            accountReq.setResult(pResult);
            throw e;
        }

        /*
         * PART 6. Process Connections where groups are repeated (Add, Remove or Set)
        */
        
        AccountRequest newAccReq  = (AccountRequest) this.getConnectorServices().deepCopy(accountReq);
        Map connectionKwds = null;
        Map res = null;
        Set accessSet = null;
        Map retObject = null;
        Map<String,Set> groupAccessMap = new HashMap<String,Set>();
        String group;
        boolean getConnection = true;
        
        
        if (attrRequests != null && attrRequests.size() > 0) {
            ListIterator iterator = attrRequests.listIterator();
            AttributeRequest attrReq;
            String attrName  = "";
            String groupStr = "";
            List groupList = new ArrayList();
            
            while (iterator.hasNext()) {

                attrReq = (AttributeRequest)iterator.next();                
                attrName  = attrReq.getName();
                if (strGroupAttr != null && strGroupAttr.equals(attrName)) {
                    Object attrVal = attrReq.getValue();
                    if (attrVal instanceof List) {                        
                        groupList  = (List) attrVal;
                        for(String group1 : (List<String>) groupList) {                            
                            generateGroupAccessMap(groupAccessMap,group1,attrReq.getOperation());
                        }//end for
                    } else {
                        groupStr = (String) attrReq.getValue();
                        generateGroupAccessMap(groupAccessMap,groupStr,attrReq.getOperation());
                    }//end else
                }//end if generating Group Access Map else if ACF2 Handle Permissions
                else {
                    if (app.getType().equals("ACF2 - Full") && (attrName.equals("AccountDirectPermissions") || attrName.equals("AccountIndirectPermissions"))){
                        removeACF2Permissions(attrRequests, attrReq, app, msAdmin, newAccReq, "1");
                    }//end else
                }//end else
            }//end while
            if (!Util.isEmpty(groupAccessMap)) {
                List processedConnections = new ArrayList();
                for ( Map.Entry<String, Set> entry : groupAccessMap.entrySet()) {
                    group=entry.getKey();
                    accessSet=entry.getValue();
                    try {
                        connectionKwds = null;
    
                        connectionKwds = (Map)app.getAttributeValue("splConnectionAttributes");
                        if (log.isTraceEnabled()) {
                            log.trace("ThreadId: " + ThreadId + " Connection Keywords: " + connectionKwds);
                            log.trace("ThreadId: " + ThreadId + " Add-Info Keywords: " + data);
                        }//end if   
                        if (!Util.isEmpty(accessSet)) {               
                            // Add is checked before Remove and Set, so a group carrying several
                            // operations is treated as an add.
                            if (accessSet.contains("Add")) {
                                if (group != null && group.length() != 0) {
                                    // On create the default group is already connected by addUser.
                                    // A plain Add of that same group with no connection attributes
                                    // is therefore skipped.
                                    if (userDefaultGrp.equalsIgnoreCase(group) && accessSet.size()==1) {
                                        continue;
                                    }                                
                                    // removeOperations strips the operation markers from the set,
                                    // so only the connection attributes are sent as
                                    // CONNECTION_ATTRIBUTES.
                                    removeOperations(accessSet);
                                    data.put("CONNECTION_ATTRIBUTES", new ArrayList(accessSet));
                                    res = getSMWrapper(msAdmin).addConnection(accountId, group, data, connectionKwds, app, isConnectionHotpathDisabled);
                                }// end if 
                            }//end if               
                            else if (accessSet.contains("Remove")) {
                                if (group != null && group.length() != 0) {
                                    // A Remove with no other entries in the set deletes the
                                    // connection. A Remove that also carries attributes updates
                                    // the connection instead.
                                    if (accessSet.size()==1) {
                                        res = getSMWrapper(msAdmin).deleteConnection(accountId, group, data, connectionKwds, app, isConnectionHotpathDisabled);
                                    } else {
                                        removeOperations(accessSet);
                                        data.put("CONNECTION_ATTRIBUTES", new ArrayList(accessSet));
                                        res = getSMWrapper(msAdmin).updateConnection(accountId, data, app, group, isConnectionHotpathDisabled);
                                    }//end else if
                                }//end if
                            }//end if
                            else if (accessSet.contains("Set")) {
                                // The current connections are read once per request. Set is
                                // handled in a single pass on the first Set entry: existing groups
                                // that were also requested are updated, and the rest are deleted.
                                // getConnection then stops the pass from repeating.
                                if (getConnection) {
                                    retObject = null;
                                    retObject = getSMWrapper(msAdmin).getUser(accountId, schema, app, true);
                                    groupsToRemove = (List) retObject.get(strGroupAttr);
                                    if (groupsToRemove.size() > 0) {
                                        for (String xGroup : (List<String>) groupsToRemove) {
                                            // processedConnections keeps a group from being
                                            // updated, deleted or added twice when it shows up
                                            // both in the current connections and in the request.
                                            if (groupAccessMap.containsKey(xGroup) && !processedConnections.contains(xGroup)) {
                                                Set tmpAccess = (Set) groupAccessMap.get(xGroup);                                            
                                                removeOperations(tmpAccess);
                                                //We can use ADD/REMOVE method here and send as multi value for setting operation
                                                data.put("CONNECTION_ATTRIBUTES",getAddRemoveConnectionAttributes(tmpAccess, strGroupAttr));
                                                res = getSMWrapper(msAdmin).updateConnection(accountId, data, app,xGroup, isConnectionHotpathDisabled);
                                                // The reply map is cleared and dropped after each
                                                // call in this loop, so the post-loop check on res
                                                // only ever sees the reply from the last connection
                                                // call made outside this loop.
                                                res.clear();
                                                res=null;
                                                processedConnections.add(xGroup);
                                            } else if (!processedConnections.contains(xGroup) && !isConnectionAttribute(xGroup)) {                                                                                
                                                // Set replaces the connections, so existing ones not requested are deleted
                                                res = getSMWrapper(msAdmin).deleteConnection(accountId, xGroup, data, connectionKwds, app, isConnectionHotpathDisabled);
                                                res.clear();
                                                res=null;
                                                processedConnections.add(xGroup);
                                            }
                                        }//end for
                                    }//end if
                                    retObject.clear();
                                    retObject=null;
                                    getConnection = false;                                
                                }// end if getConnection
                                if (group != null && group.length() != 0 && !processedConnections.contains(group)) {
                                    if(!Util.isEmpty(accessSet)) {
                                        accessSet.remove("Set");
                                        data.put("CONNECTION_ATTRIBUTES", new ArrayList(accessSet));
                                    } else {
                                        data.remove("CONNECTION_ATTRIBUTES");
                                    }//end else
                                    res = getSMWrapper(msAdmin).addConnection(accountId, group, data, connectionKwds, app, isConnectionHotpathDisabled);
                                    processedConnections.add(group);
                                }//end if
    
                            }//end else if contains Add                
                        }//end if not empty
                    }catch (TimeoutException te) {
                        if(log.isErrorEnabled())
                            log.error("ThreadId: " + ThreadId + " TimeoutException in provision:"+te.getMessage(),te);
                        ProvisioningResult pResult  = new ProvisioningResult();
                        pResult.addError(op + " account failed with error: " + te.getMessage());
                        pResult.setStatus("retry");
                        setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                        continue;
                    }//end catch TimeoutException
                    catch (GeneralException  ge)  {
                        if(log.isErrorEnabled())
                            log.error("ThreadId: " + ThreadId + " GeneralException in provision:"+ge.getMessage(),ge);
                        ProvisioningResult pResult  = new ProvisioningResult();
                        pResult.addError(op + " account failed with error: " + ge.getMessage());
                        shouldRetry(ge,op+ " account failed with error: " + ge.getMessage(),pResult);
                        setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                        continue;
                    }//end catch GE
                    catch (Exception e) {
                            if(log.isErrorEnabled())
                                log.error("ThreadId: " + ThreadId + " ConnectorException in provision:"+e.getMessage(),e);
                            ProvisioningResult pResult  = new ProvisioningResult();
                            pResult.addError(op + " account failed with error: " + e.getMessage());
                            shouldRetry(e,op+ " account failed with error: " + e.getMessage(),pResult);
                            setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                            continue;
                        
                    }//end catch Exception
                    ProvisioningResult pResult  = new ProvisioningResult();
                    rcStatus = checkRcStatus(res);
                    if (rcStatus.equals("Rc_Success")) {
                        pResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                        pResult.setRequestID((String) res.get("SP_SIID"));
                    } else {
                        pResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        if (res != null) {
                            pResult.setRequestID((String) res.get("SP_SIID"));
                            String preScriptResult = "PreScript Message: " + (String) res.get("SP_PreMsg") + "  ";
                            String pstScriptResult = "PostScript Message: " + (String) res.get("SP_PostMsg") + "  ";
                            String ActualResult = "ActualMsg: " + (String) res.get("SP_ActualMsg") + "  ";
                            // Connection replies containing CTS1120E or CTS1121E are recorded as
                            // committed with a warning instead of failed.
                            if (Util.isNotNullOrEmpty(ActualResult) && (ActualResult.contains("CTS1120E") || ActualResult.contains("CTS1121E"))) {
                                pResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                                pResult.addWarning(ActualResult);
                            } else {
                                pResult.addError(preScriptResult+ActualResult+pstScriptResult);
                            }
                        }
                    }
                    setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                }//end for
                // Only the last connection reply is used to rebuild the result object, and only
                // when it carries the group attribute and hotpath is enabled for connections.
                if (!isConnectionHotpathDisabled && res != null && res.containsKey(strGroupAttr)) {
                    smWrapperObj = getSMWrapper(msAdmin);
                    resultResObject = buildResourceObjectFromMap(schema, res, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                    result = res;
                }//end if
            }//end group access map
            // The original attribute requests are cleared and replaced by the copy's, which carry
            // the per-group provisioning results.
            iterator = attrRequests.listIterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }//end if

            attrRequests = newAccReq.getAttributeRequests();
            iterator = attrRequests.listIterator();
            while (iterator.hasNext()) {
                accountReq.add((GenericRequest)iterator.next());
            }//end if
        }//End Part: 6 or attrRequests

        // The overall result is only set when some call produced a reply. Rc_Undefined is treated
        // like success here.
        if (result != null) {
            rcStatus = checkRcStatus(result);

            if (!rcStatus.equals("Rc_Success") && !rcStatus.equals("Rc_Undefined")){
                provResult.setStatus(ProvisioningResult.STATUS_FAILED);
                provResult.setRequestID((String) result.get("SP_SIID"));
                String preScriptResult = "PreScript Message: " + (String) result.get("SP_PreMsg") + "  ";
                String pstScriptResult = "PostScript Message: " + (String) result.get("SP_PostMsg") + "  ";
                String ActualResult = "ActualMsg: " + (String) result.get("SP_ActualMsg") + "  ";
                provResult.addError(preScriptResult+ActualResult+pstScriptResult);
            }  else {
                provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                provResult.setRequestID(result.get("SP_SIID").toString());
                if (resultResObject != null) {
                    // Fetch the connections separately when one-phase aggregation is disabled or no wrapper was used
                    if (smWrapperObj == null || (smWrapperObj != null && smWrapperObj.m_objConnectSM.disableOnePhaseAggregation)) {
                        List connections = getSMWrapper(msAdmin).getConnections(accountId);
                        resultResObject.setAttribute(strGroupAttr, connections);
                    }//end if
                    provResult.setObject(resultResObject);
                    // Report the default group as an added entitlement on create
                    if (Util.isNotNullOrEmpty((String) result.get("UG_DEF")) && AccountRequest.Operation.Create.equals(accountReq.getOperation()) ) {
                        AttributeRequest defGrpAttrReq = new AttributeRequest(strGroupAttr, (String)result.get("UG_DEF").toString());
                        defGrpAttrReq.setOperation(Operation.Add);
                        ProvisioningResult newResult = new ProvisioningResult();
                        newResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                        newResult.setRequestID((String) result.get("SP_SIID"));
                        defGrpAttrReq.setResult(newResult);
                        accountReq.add(defGrpAttrReq);
                    }//end if
                    if (isUserAdminAndSystemAccess) {
                        provResult.addWarning("Processing SYSTEM_ACCESS attribute request; ignoring USER_ADMIN");
                    }//end if
                    if (isOperationsAndSystemAccessOperations) {
                        provResult.addWarning("Processing SYSTEM_ACCESS attribute request; ignoring OPERATIONS");
                    }// end if
                }// end if
            }//end else            
            accountReq.setResult(provResult);
            
            if(log.isDebugEnabled()) {
                log.debug("ThreadId: " + ThreadId + " provResult --> "+provResult.getRequestID()+" -- " + provResult.getStatus() + " -- " + provResult.getErrors());
                log.debug("ThreadId: " + ThreadId + " provResult --> "+provResult.toXml());
            }//end if            
        }// end if
        return;
    }


}
