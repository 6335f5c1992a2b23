package branobex.connector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.message.MessageElement;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.salesforce.webservices.partner.EmailHeader;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * Custom connector that uses the Salesforce SOAP web service and partner wsdl to
 * talk directly to the SalesForce database.
 *
 *
 */
public class ForceConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(ForceConnector.class);

    /**
     * Provision every request of the plan, collecting the failures in the result.
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
        SalesForceProvisioningContext sfctx = new SalesForceProvisioningContext();
        if (plan != null) {
            LoggerUtil.setNativeIdentity(plan.getNativeIdentity());
        }
        ProvisioningResult result = null;
        if (log.isDebugEnabled()) {
            log.debug("Start provisioning");
        }
        try {
            if (plan != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Provisioning plan: " + getLoggingPlan(plan).toXml());
                }
                List<ProvisioningPlan.AbstractRequest> objects = plan.getAllRequests();
                for (ProvisioningPlan.AbstractRequest object : objects) {
                    try {
                        handleProvisionRequest(object, sfctx);
                    } catch (Exception e) {
                        result = ForceConnectorExceptionHandler.handleProvisionResult(result, object, e, null);
                        shouldRetry(e, null, result);
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage(), e);
            }
            if (result == null) {
                result = new ProvisioningResult();
            }
            result.addError(e.toString());
            throw new ConnectorException(e.getMessage());
        } finally {
            LoggerUtil.clearMDCData();
        }
        return result;
    }

    /**
     * Handle a single provisioning request.
     *
     * throws Exception
     */
    @SuppressWarnings({ "null", "nls" })
    protected void handleProvisionRequest(ProvisioningPlan.AbstractRequest abstractReq, SalesForceProvisioningContext sfctx)
            throws Exception {
        Application app = getApplication();
        ProvisioningResult result = new ProvisioningResult();
        abstractReq.setResult(result);
        try {
            if (abstractReq.isAccountRequest()) {
                ProvisioningPlan.AccountRequest acctreq = (ProvisioningPlan.AccountRequest) abstractReq;
                String accountId = acctreq.getNativeIdentity();
                ProvisioningPlan.AccountRequest.Operation op = acctreq.getOperation();


                if (log.isInfoEnabled()) {
                    log.info("Recieved Account request op[" + op + "] for application [" + app.getName() + "] Account [" + accountId + "]");
                }

                if (ProvisioningPlan.AccountRequest.Operation.Create.equals(op)) {
                    create(acctreq, sfctx, result);
                } else if (ProvisioningPlan.AccountRequest.Operation.Delete.equals(op)
                        || ProvisioningPlan.AccountRequest.Operation.Enable.equals(op)
                        || ProvisioningPlan.AccountRequest.Operation.Disable.equals(op)) {
                    if (log.isDebugEnabled()) {
                        log.debug(" Account [" + accountId+ "].");
                    }
                    if (ProvisioningPlan.AccountRequest.Operation.Delete.equals(op)) {
                        throw new ConnectorException("Delete Operation is not Supported");
                    } else {
                        boolean isActiveFlag =false;
                        if (ProvisioningPlan.AccountRequest.Operation.Enable.equals(op)) {
                            LoggerUtil.setOperation(LoggerUtil.opEnable);
                            isActiveFlag = true;
                        } else {
                            LoggerUtil.setOperation(LoggerUtil.opDisable);
                        }
                        SObject[] existingUser = getExistingUser(sfctx.getService(), acctreq.getNativeIdentity());
                        List<MessageElement> account= new ArrayList();
                        if (existingUser == null) {
                            throw new Exception("Unable to retrieve account [" + acctreq.getNativeIdentity() + "] for op [" + op + "]");
                        } else {
                            MessageElement msg;
                            List<ProvisioningPlan.AttributeRequest> attributes= acctreq.getAttributeRequests();
                            if(attributes!=null && !attributes.isEmpty()) {
                                existingUser[0].setType("User");
                                for (ProvisioningPlan.AttributeRequest attrRequest : attributes) {
                                    msg = getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    if (msg.getAttribute("Name") != null)
                                        account.add(msg);
                                }
                                existingUser[0].setId(((MessageElement) existingUser[0].get_any()[0]).getValue());
                                account.add(newMessageElement("IsActive", isActiveFlag));
                                MessageElement[] msgArray = account.toArray(new MessageElement[account.size()]);
                                existingUser[0].set_any(msgArray);
                                saveUser(existingUser, sfctx, result);
                            } else{
                                existingUser[0].setId(((MessageElement) existingUser[0].get_any()[0]).getValue());
                                account.add(newMessageElement("IsActive", isActiveFlag));
                                MessageElement[] msgArray = account.toArray(new MessageElement[account.size()]);
                                existingUser[0].set_any(msgArray);
                                saveUser(existingUser, sfctx, result);
                            }
                        }
                    }
                } else if (ProvisioningPlan.AccountRequest.Operation.Modify.equals(op)) {

                    LoggerUtil.setOperation(LoggerUtil.opModify);

                    boolean ispassword = false;
                    String password = null;
                    List<ProvisioningPlan.AttributeRequest> attributes = acctreq.getAttributeRequests();
                    List<String> names = getScrubbedAttributeList("account");
                    if (names!=null && names.contains("Name")) {
                        names.remove("Name");
                    }

                    Map<String, Integer> addRemoveRoleReqCountMap = new HashMap<>();
                    addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", 0);

                    SObject[] existingUser = getExistingUser(sfctx.getService(), acctreq.getNativeIdentity());
                    if (existingUser == null) {
                        throw new Exception("Unable to retrieve account [" + acctreq.getNativeIdentity() + "] for op [" + op + "]");
                    } else {
                        ProvisioningPlan.AttributeRequest attr = getAttributeRequest(acctreq, "password");
                        password = null;
                        Attributes passAttributes = null;
                        if (attr != null) {
                            password = Util.listToCsv(Util.asList(attr.getValue()));
                            passAttributes = attr.getArguments();
                        }
                        if (password != null) {
                            if (log.isDebugEnabled()) {
                                log.debug("Enter Modify of  Password method");
                            }
                            if ((passAttributes != null) && ((passAttributes.get("preExpire")) != null)) {
                                boolean preExpireFlag = ((Boolean) passAttributes.get("preExpire")).booleanValue();

                                if (preExpireFlag) {
                                    try {
                                        if (log.isDebugEnabled()) {
                                            log.debug("Enter Reset Password method");
                                        }
                                        ispassword = true;
                                        EmailHeader emailHeader = new EmailHeader();
                                        emailHeader.setTriggerUserEmail(true);
                                        sfctx.getService().setHeader(
                                                "urn:partner.soap.sforce.com",
                                                "EmailHeader", emailHeader);
                                        sfctx.getService().resetPassword(
                                                existingUser[0].getId());

                                    } catch (Exception e) {
                                        if (log.isErrorEnabled()) {
                                            log.error("Error while Reset password " + e.getMessage(), e);
                                        }
                                        throw new GeneralException("Error while Reset password: " + e);
                                    }
                                    result.setStatus("committed");
                                    if (log.isDebugEnabled()) {
                                        log.debug(" Reset Password for ["+ accountId + "] is sucessful");
                                    }
                                }
                            } else {
                                try {
                                    if (log.isDebugEnabled()) {
                                        log.debug("Enter Changing  Password Method");
                                    }
                                    ispassword = true;
                                    EmailHeader emailHeader = new EmailHeader();
                                    emailHeader.setTriggerUserEmail(true);
                                    sfctx.getService().setHeader(
                                            "urn:partner.soap.sforce.com",
                                            "EmailHeader", emailHeader);
                                    sfctx.getService().setPassword(
                                            existingUser[0].getId(), password);
                                } catch (Exception e) {
                                    if (log.isErrorEnabled()) {
                                        log.error("Error setting password " + e.getMessage(), e);
                                    }
                                    throw new GeneralException("Error setting password during update: " + e);
                                }
                                result.setStatus("committed");
                                if (log.isDebugEnabled()) {
                                    log.debug(" Change Password for ["+ accountId + "] is sucessful");
                                }
                            }
                            if(log.isDebugEnabled()) {
                                log.debug("Exit Modify of  Password method");
                            }
                        }

                        if (existingUser.length > 0) {

                            ArrayList<MessageElement> account= new ArrayList<>();


                            for (ProvisioningPlan.AttributeRequest attrRequest : attributes) {
                                if ((attrRequest.getName().compareTo("password") == 0) && ispassword) {
                                    continue;
                                }
                                if ((attrRequest.getName().equalsIgnoreCase("ProfileName")
                                        || attrRequest.getName().equalsIgnoreCase("ProfileId"))
                                        && attrRequest.getOperation().equals(ProvisioningPlan.Operation.Remove)) {
                                    ProvisioningResult attributeReqResult = new ProvisioningResult();
                                    attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                                    attributeReqResult.addError("error_message_salesforce_operation_profile_notsupported");
                                    attrRequest.setResult(attributeReqResult);

                                    continue;
                                }

                                else {
                                    if (log.isDebugEnabled()){
                                        log.debug("Updating Attributes in Message Element");
                                    }
                                    // Add Permissions and  PublicGroups
                                    if (attrRequest.getName().equals("PermissionSet")) {
                                        getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    } else if (attrRequest.getName().equals("PublicGroups")) {
                                        getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    } else if (attrRequest.getName().equals("QueueNames")) {
                                        getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    } else if (attrRequest.getName().equals("IsFrozen")) {
                                        existingUser = provisionIsFrozen(existingUser, acctreq, sfctx, attrRequest);
                                    } else {
                                        if("Role".equals(attrRequest.getName())){
                                            MessageElement reqMsg =handleRoleProvisionReq(existingUser,attrRequest,addRemoveRoleReqCountMap);
                                            if(null!=reqMsg){
                                                account.add(reqMsg);
                                            }
                                        } else{
                                            MessageElement reqMsg =getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                            if(null!=reqMsg){
                                                account.add(reqMsg);
                                            }

                                        }
                                    }
                                }
                            }

                            existingUser[0].setType("User");
                            existingUser[0].setId(((MessageElement) existingUser[0].get_any()[0]).getValue());
                            existingUser[0].set_any(account.toArray(new MessageElement[account.size()]));

                        }
                        if (!ispassword) {
                            saveUser(existingUser, sfctx, result);
                        }
                    }

                }
            }
            else if(abstractReq.isGroupRequest()) {

                ProvisioningPlan.ObjectOperation op = abstractReq.getOp();
                if (ProvisioningPlan.ObjectOperation.Create.equals(op)) {
                    createGroup(abstractReq, sfctx, result);
                }
            }
        } catch (Exception e) {
            handleException(e);
            handleProvisionRequest(abstractReq, sfctx);
        }
    }
    /**
     * Method to Handle Role Provisioning
     */
    @SuppressWarnings("nls")
    public MessageElement handleRoleProvisionReq(SObject[] existingUser,ProvisioningPlan.AttributeRequest attrRequest, Map<String,Integer> addRemoveRoleReqCountMap) throws Exception{
        ProvisioningResult attributeReqResult = new ProvisioningResult();
        ProvisioningPlan.Operation operation = attrRequest.getOperation();
        List val = Util.asList(attrRequest.getValue());
        MessageElement account=null;
        String userId = existingUser!=null?existingUser[0].getId():null;
        if(val!=null && val.size()>1){
            log.error("Role Id list "+val+" userId"+userId);
            attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
            attributeReqResult.addError(new Message("error_msg_salesforce_multiple_role_assign"));
            attrRequest.setResult(attributeReqResult);

        } else {
            String roleId = Util.listToCsv(val);
            if (roleId != null) {

                if (operation.equals(ProvisioningPlan.Operation.Add)) {

                    addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") + 1);

                    if (addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") < 2) {
                        log.debug("assigning role " + roleId + " to the user ");
                        account=  newMessageElement("UserRoleId",roleId);
                    } else {
                        log.error("Only one role can be assigned at a time." + "Attr Req Failed for role " + roleId + " userid " + userId);
                        attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_multiple_role_assign"));
                        attrRequest.setResult(attributeReqResult);
                    }
                } else if (operation.equals(ProvisioningPlan.Operation.Remove) && null != userId) {

                    addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") + 1);
                    if (addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") < 2) {
                        String userRoleId = null;
                        MessageElement[] msgs = existingUser[0].get_any();
                        for (MessageElement msg : msgs) {
                            if (msg.getName().equals("UserRole") && !Util.isEmpty(msg.getChildren())
                                    && msg.getChildren().size() > 1) {
                                if (msg.getChildren().get(1) != null) {
                                    userRoleId = ((MessageElement) msg.getChildren().get(1)).getValue();
                                }
                            }
                        }

                        log.debug(userRoleId + " userRoleId assigned to the existing user " + userId);

                        if (roleId.equals(userRoleId)) {
                            log.debug("Removing role " + roleId + " from user " + userId);
                            existingUser[0].setFieldsToNull(new String[] {"UserRoleId"});
                        } else {
                            log.error(operation + " Only one role can be removed at a time." + "Attr Req Failed for role " + roleId + " userid " + userId);
                            attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                            attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_multiple_role_assign"));
                            attrRequest.setResult(attributeReqResult);
                        }
                    } else {
                        log.error("Only one operation can be performed on Role in account request. " + "Attr Req Failed for role " + roleId + " userid " + userId);
                        attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_multiple_role_assign"));
                        attrRequest.setResult(attributeReqResult);

                    }

                } else {
                    log.error(operation + " Operation on Role is not supported or Account didn't present on the target system.");
                    attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                    attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_invalid_op"));
                    attrRequest.setResult(attributeReqResult);
                }
            } else {
                log.error("Role Id must be specified.");
                attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                attributeReqResult.addError(new InvalidRequestException("error_message_salesforce_required_roleid"));
                attrRequest.setResult(attributeReqResult);
            }
        }
        return  account;
    }

    /**
     * Sets IsFrozen on the user's UserLogin record and appends that record
     * to the user array.
     */
    private SObject[] provisionIsFrozen(SObject[] existingUser,
            ProvisioningPlan.AccountRequest acctreq, SalesForceProvisioningContext sfctx, ProvisioningPlan.AttributeRequest attrRequest)
            throws Exception {

        String nativeId = acctreq.getNativeIdentity();
        // escape the value for use inside a quoted SOQL literal
        String escapedId = nativeId == null ? null : nativeId.replace("\\", "\\\\").replace("'", "\\'");
        SObject[] queryForObjects = queryForObjects(sfctx.getService(),
                "SELECT Id, UserId FROM UserLogin WHERE UserId = '" +
                        escapedId + "' LIMIT 1");
        if (queryForObjects != null) {
            existingUser = extendArray(existingUser);
            for (SObject obj : queryForObjects) {
                MessageElement[] isFrozenLst = new MessageElement[1];
                isFrozenLst[0] = newMessageElement("IsFrozen", attrRequest.getValue());
                obj.set_any(isFrozenLst);
                existingUser[existingUser.length-1] = obj;
            }
        } else {
            throw new Exception("Unable to retrieve account [" +
                    acctreq.getNativeIdentity() + "] for op [" +
                    acctreq.getOperation() + "]");
        }
        return existingUser;
    }

    private SObject[] extendArray(SObject[] sObj) {
        ArrayList<SObject> newSObj = new ArrayList<SObject>(Arrays.asList(sObj));
        newSObj.add(new SObject());
        return newSObj.toArray(new SObject[newSObj.size()]);
    }
}
