package branobex.connector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.message.MessageElement;
import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import branobex.connector.salesforce.webservices.partner.DeleteResult;
import branobex.connector.salesforce.webservices.partner.EmailHeader;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SaveResult;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

public class ForceConnector extends AbstractConnector {
  private static Log log;
  SoapBindingStub _service;

  private void createGroup(ProvisioningPlan.AbstractRequest groupReq, SalesForceProvisioningContext sfctx,
      ProvisioningResult result) throws Exception {
    List attrRequests = groupReq.getAttributeRequests();
    if (Util.size(attrRequests) == 0) {
      throw new Exception("GroupRequest for [" + groupReq.getNativeIdentity() + "] for ["
          + groupReq.getApplication() + "] did not have any attribute requests.");
    }
    SObject profile = new SObject();
    MessageElement[] profileEle = new MessageElement[attrRequests.size()];
    int index = 0;
    profileEle[index++] = newMessageElement("Name", groupReq.getNativeIdentity());
    SObject[] profiles = new SObject[1];
    profiles[0] = profile;
    profiles[0].set_any(profileEle);
    profiles[0].setType("Profile");
    SaveResult[] results = sfctx.getService().create(profiles);
    checkSaveResults("Create", results, result);
    if (!result.isCommitted()) {
      if (log.isDebugEnabled()) {
        log.debug("create failure, returning...");
      }
    } else {
      String profileId = results[0].getId();
      profile.setId(profileId);
    }
  }

  private void create(ProvisioningPlan.AccountRequest req, SalesForceProvisioningContext sfctx,
      ProvisioningResult result) throws Exception {
    List<ProvisioningPlan.AttributeRequest> attrRequests = req.getAttributeRequests();
    List<ProvisioningPlan.AttributeRequest> permissionSetList = new ArrayList<>();
    LoggerUtil.setOperation(LoggerUtil.opCreate);
    Application app = getApplication();
    String userId = null;
    if (Util.size(attrRequests) == 0) {
      throw new Exception("AccountRequest for [" + req.getNativeIdentity() + "] for [" + req.getApplication()
          + "] did not have any attribute requests.");
    }
    Schema schema = getSchema("account");
    String idAtt = schema.getIdentityAttribute();
    if (req.getNativeIdentity() == null && !idAtt.equalsIgnoreCase("Id")) {
      throw new ConnectorException("Identity Attribute need to be present in the create provisioning policy of SalesForce User");
    }
    List<ProvisioningPlan.AttributeRequest> publicGroups = new ArrayList<>();
    List<ProvisioningPlan.AttributeRequest> queueNames = new ArrayList<>();
    int permissionSetCount = 0;
    int publicGroupCount = 0;
    for (ProvisioningPlan.AttributeRequest attrRequest : attrRequests) {
      if (attrRequest.getName().compareTo("PermissionSet") == 0) {
        permissionSetCount++;
      } else if (attrRequest.getName().compareTo("PublicGroups") == 0) {
        publicGroupCount++;
      }
    }
    // permission sets and public groups are assigned after the user exists
    int attrRequestSize = attrRequests.size() - permissionSetCount - publicGroupCount;
    ProvisioningPlan.AttributeRequest permissionSets = getAttributeRequest(req, "PermissionSet");
    SObject user = new SObject();
    ProvisioningPlan.AttributeRequest attr = getAttributeRequest(req, "isActive");
    // one slot for the identity attribute, plus one for isActive when the request lacks it
    int nAdditionalMsgElementSize = 1;
    if (attr == null) {
      nAdditionalMsgElementSize = 2;
    } else if (attr.getValue().toString().equalsIgnoreCase("false")) {
      throw new GeneralException("Disable account will not be created by Salesforce");
    }
    MessageElement[] account = new MessageElement[attrRequestSize + nAdditionalMsgElementSize];
    int index = 0;
    account[index++] = newMessageElement(idAtt, req.getNativeIdentity());
    if (nAdditionalMsgElementSize == 2) {
      account[index++] = newMessageElement("isActive", true);
    }
    int count = 0;
    try {
      Map<String, Integer> addRemoveRoleReqCountMap = new HashMap<>();
      addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", 0);
      for (ProvisioningPlan.AttributeRequest attrRequest : attrRequests) {
        if (attrRequest.getName().compareTo("ProfileName") != 0
            && attrRequest.getName().compareTo("ProfileId") != 0) {
          if (attrRequest.getName().compareTo("PublicGroups") == 0) {
            publicGroups.add(attrRequest);
            continue;
          }
          if (attrRequest.getName().compareTo("QueueNames") == 0) {
            queueNames.add(attrRequest);
            continue;
          }
          if (attrRequest.getName().compareTo("password") == 0) {
            continue;
          }
          if (attrRequest.getName().compareTo("PermissionSet") == 0) {
            permissionSetList.add(attrRequest);
            continue;
          }
          if (nAdditionalMsgElementSize != 1 && attrRequest.getName().compareTo("IsActive") == 0) {
            continue;
          }
        } else {
          count++;
        }
        if (attrRequest.getName().equals("Role")) {
          MessageElement reqMsg = handleRoleProvisionReq(null, attrRequest, addRemoveRoleReqCountMap);
          if (null != reqMsg) {
            log.debug("null object returned from handleRoleProvisionReq");
            account[index++] = reqMsg;
          }
          continue;
        }
        account[index++] = getObjectAttributes(attrRequest, user, sfctx);
      }
      if (count > 1) {
        throw new GeneralException("User not created.Please select one Profile ");
      }
      if (count == 0) {
        throw new GeneralException("User not created.Required Field is missing :ProfileName ");
      }
      if (attrRequestSize + nAdditionalMsgElementSize > index) {
        account = Arrays.copyOfRange(account, 0, index);
      }
      SObject[] users = new SObject[1];
      users[0] = user;
      users[0].set_any(account);
      users[0].setType("User");
      EmailHeader emailHeader = new EmailHeader();
      if (getApplication().getBooleanAttributeValue("disableUserCreationEmail")) {
        emailHeader.setTriggerUserEmail(false);
      } else {
        emailHeader.setTriggerUserEmail(true);
      }
      sfctx.getService().setHeader("urn:partner.soap.sforce.com", "EmailHeader", emailHeader);
      SaveResult[] results = sfctx.getService().create(users);
      checkSaveResults("Create", results, result);
      if (!result.isCommitted()) {
        if (log.isDebugEnabled()) {
          log.debug("create failure, returning...");
        }
        return;
      }
      userId = results[0].getId();
      user.setId(userId);
      if (publicGroups != null) {
        user.setId(userId);
        for (ProvisioningPlan.AttributeRequest publicGroup : publicGroups) {
          assignPublicGroupsToUser(publicGroup, user, sfctx, " AND Group.Type='Regular' ");
        }
      }
      if (queueNames != null) {
        user.setId(userId);
        for (ProvisioningPlan.AttributeRequest queueName : queueNames) {
          assignPublicGroupsToUser(queueName, user, sfctx, " AND Group.Type='Queue' ");
        }
      }
    } catch (Exception e) {
      handleException(e);
      create(req, sfctx, result);
    }
    if (permissionSets != null) {
      setPermissionSetToUser(permissionSetList, user, sfctx, result);
    }
    if (Util.isNotNullOrEmpty(idAtt) && idAtt.equalsIgnoreCase("Id") && Util.isNotNullOrEmpty(userId)) {
      Boolean isDisableGetObjectAfterCreate = app.getBooleanAttributeValue("disableGetObject");
      ResourceObject ro = null;
      if (!isDisableGetObjectAfterCreate) {
        ro = getObject("account", userId, null);
      } else {
        Map<String, String> assigneeIdPermissionSetNamesMap = new HashMap<>();
        String assigneeId = user.getId();
        if (permissionSets != null) {
          findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap, assigneeId);
        }
        ro = buildResourceObjectFromUser(_service, schema, user, assigneeIdPermissionSetNamesMap, null,
            null, null);
      }
      if (ro != null) {
        result.setObject(ro);
      }
    }
  }

  private void setPermissionSetToUser(List<ProvisioningPlan.AttributeRequest> permissionSetList, SObject user,
      SalesForceProvisioningContext sfctx, ProvisioningResult result) throws Exception {
    if (!permissionSetList.isEmpty()) {
      for (ProvisioningPlan.AttributeRequest permAttrRequest : permissionSetList) {
        try {
          getObjectAttributes(permAttrRequest, user, sfctx);
        } catch (Exception e) {
          handleException(e);
          getObjectAttributes(permAttrRequest, user, sfctx);
        }
      }
    }
  }

  private MessageElement newMessageElement(String name, Object value) throws Exception {
    MessageElement me = new MessageElement("", name);
    me.setObjectValue(value);
    // strip the type and namespace attributes Axis adds, then rebuild from the DOM
    Element e = me.getAsDOM();
    e.removeAttribute("xsi:type");
    e.removeAttribute("xmlns:ns1");
    e.removeAttribute("xmlns:xsd");
    e.removeAttribute("xmlns:xsi");
    me = new MessageElement(e);
    return me;
  }

  private void assignPublicGroupsToUser(ProvisioningPlan.AttributeRequest attrReq, SObject user,
      SalesForceProvisioningContext sfctx, String filter) throws Exception {
    String attrName = attrReq.getName();
    Object attrValue = attrReq.getValue();
    ProvisioningResult attributeReqResult = new ProvisioningResult();
    attributeReqResult.setStatus("committed");
    SoapBindingStub service = sfctx.getService();
    if (attrName == null) {
      throw new GeneralException("Attribute name was null.");
    }
    ProvisioningPlan.Operation op = attrReq.getOperation();
    if (op == null) {
      throw new GeneralException("Modify Operation was null.");
    }
    if (log.isInfoEnabled()) {
      log.info("*Modify request attrName[" + attrName + "] value[" + attrValue + "] operation[" + op + "].");
    }
    List<String> values = Util.asList(attrValue);
    List<String> currentGroups = resolveCurrentGroupNames(sfctx.getService(), user, filter);
    if (Util.size(currentGroups) == 0) {
      currentGroups = new ArrayList<>();
    }
    List<String> toAddOrRemove = filter(currentGroups, values, attrReq.getOperation());
    if (op.equals(ProvisioningPlan.Operation.Remove)) {
      List<String> groupIds = resolveGroupIds(service, toAddOrRemove, filter);
      if (Util.size(groupIds) > 0) {
        String[] memberIds = resolveMemberIds(service, user, groupIds, filter);
        if (memberIds != null && memberIds.length > 0) {
          DeleteResult[] deleteResults = sfctx.getService().delete(memberIds);
          checkDeleteResults("Delete group membership", deleteResults, attributeReqResult);
        }
      }
    } else if (op.equals(ProvisioningPlan.Operation.Add) && Util.size(toAddOrRemove) > 0) {
      List<SObject> toCreate = new ArrayList<>();
      for (String str : toAddOrRemove) {
        String escapedName = str.replace("\\", "\\\\").replace("'", "\\'");
        SObject group = queryForObject(service,
            "select Id from Group where Name ='" + escapedName + "'" + filter);
        if (null != group) {
          group.setType("GroupMember");
          MessageElement groupIds = newMessageElement("groupId", group.getId());
          MessageElement userOrGroupId = newMessageElement("userOrGroupId", user.getId());
          group.set_any(new MessageElement[]{groupIds, userOrGroupId});
          group.setId(null);
          toCreate.add(group);
        } else {
          attributeReqResult.setStatus("failed");
          attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present",
              new Object[0]) + str);
          attrReq.setResult(attributeReqResult);
          if (log.isDebugEnabled()) {
            log.debug(new Message("error_message_salesforce_entitlement_not_present", new Object[0])
                + str);
          }
          break;
        }
      }
      if (!attributeReqResult.isFailed()) {
        SaveResult[] addResults = service.create(toCreate.toArray(new SObject[toCreate.size()]));
        checkSaveResults("Add of group membership", addResults, attributeReqResult);
      }
    }
    attrReq.setResult(attributeReqResult);
  }

  private void provisionGroupAttributes(ProvisioningPlan.AttributeRequest attrReq, SObject user,
      SalesForceProvisioningContext sfctx, String filter) throws Exception {
    Object attrValue = attrReq.getValue();
    ProvisioningPlan.Operation op = attrReq.getOperation();
    List<String> values = Util.asList(attrValue);
    SoapBindingStub service = sfctx.getService();
    ProvisioningResult attributeReqResult = new ProvisioningResult();
    List<String> currentGroups = resolveCurrentGroupNames(sfctx.getService(), user, filter);
    if (Util.size(currentGroups) == 0) {
      currentGroups = new ArrayList<>();
    }
    List<String> toAddOrRemove = filter(currentGroups, values, attrReq.getOperation());
    if (op.equals(ProvisioningPlan.Operation.Remove)) {
      List<String> groupIds = resolveGroupIds(service, toAddOrRemove, filter);
      if (Util.size(groupIds) > 0) {
        String[] memberIds = resolveMemberIds(service, user, groupIds, filter);
        if (memberIds != null && memberIds.length > 0) {
          DeleteResult[] deleteResults = sfctx.getService().delete(memberIds);
          checkDeleteResults("Delete group membership", deleteResults, attributeReqResult);
        }
      } else {
        log.debug("GroupIds not found");
      }
    } else if (op.equals(ProvisioningPlan.Operation.Add) && Util.size(toAddOrRemove) > 0) {
      List<SObject> toCreate = new ArrayList<>();
      for (String str : toAddOrRemove) {
        String escapedName = str.replace("\\", "\\\\").replace("'", "\\'");
        SObject group = queryForObject(service,
            "select Id, Name from Group where Name ='" + escapedName + "'" + filter);
        if (null != group) {
          group.setType("GroupMember");
          MessageElement groupId = newMessageElement("GroupId", group.getId());
          MessageElement userOrGroupId = newMessageElement("UserOrGroupId", user.getId());
          group.set_any(new MessageElement[]{groupId, userOrGroupId});
          group.setId(null);
          toCreate.add(group);
        } else {
          attributeReqResult.setStatus("failed");
          attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present",
              new Object[0]) + str);
          attrReq.setResult(attributeReqResult);
          if (log.isDebugEnabled()) {
            log.debug(new Message("error_message_salesforce_entitlement_not_present", new Object[0])
                + str);
          }
          break;
        }
      }
      if (!attributeReqResult.isFailed()) {
        SaveResult[] addResults = service.create(toCreate.toArray(new SObject[toCreate.size()]));
        checkSaveResults("Add of group membership", addResults, attributeReqResult);
      }
    }
    attrReq.setResult(attributeReqResult);
  }
}
