package branobex.connector.sm;

import java.util.ArrayList;
import java.util.Arrays;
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
import branobex.object.Application;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.tools.Util;

public class SMConnector extends AbstractConnector
{ /** Logger. */
  private static Log log = LogFactory.getLog(SMConnector.class);

  /**
   * Handles Remove of ACF2 direct permissions for one account request. A list value is deleted
   * entry by entry, each outcome recorded through setProvisioningResult; a single value records
   * its outcome on origAttrReq. Any other operation or attribute fails without calling the
   * wrapper.
   */
  private void removeACF2Permissions(List<AttributeRequest> attrRequests, AttributeRequest origAttrReq, Application application, String msName, AbstractRequest origReq, String strAceType) {
    String strAttrName = origAttrReq.getName();
    String strAceUserName = origReq.getNativeIdentity();
    ProvisioningResult aProvRes = new ProvisioningResult();
    try {
      if (origAttrReq.getOperation().equals(Operation.Remove) && (strAttrName.equals("AccountDirectPermissions") || (strAttrName.equals("GroupDirectPermissions")))) {
        boolean delResult;
        Object permValue = origAttrReq.getValue();
        if (permValue instanceof List) {
          for (Iterator<?> valItr = ((List)permValue).iterator(); valItr.hasNext(); ) {
            String permissionString = ((String)valItr.next()).toString();
            log.debug("Permission string : " + permissionString);
            delResult = false;
            // Errors per permission are caught here so one failure marks only that entry failed
            // and the loop continues with the rest.
            try {
              delResult = getSMWrapper(msName).deleteACF2Permission(permissionString, strAceUserName, strAceType, application);
            }
            catch (Exception e) {
              log.error("Error while deleting permission : " + permissionString);
              log.error("Exception during deletion : " + e.toString());
            }
            if (delResult) {
              aProvRes.setStatus("committed");
            } else {
              aProvRes.setStatus("failed");
            } 
            // The same aProvRes instance is reused for every entry, so each status change also
            // reaches results already attached in earlier iterations.
            setProvisioningResult(null, attrRequests, origReq, permissionString, aProvRes);
          } 
        } else {
          delResult = getSMWrapper(msName).deleteACF2Permission(permValue.toString(), strAceUserName, strAceType, application);
          if (delResult) {
            aProvRes.setStatus("committed");
          } else {
            aProvRes.setStatus("failed");
          } 
          origAttrReq.setResult(aProvRes);
        } 
      } else {
        String err = "Operation :" + origAttrReq.getOperation() + " is not supported for attribute : " + strAttrName;
        log.error(err);
        aProvRes.addError(err);
        aProvRes.setStatus("failed");
        origAttrReq.setResult(aProvRes);
      } 
    } catch (TimeoutException e) {
      log.error("TimeoutException in provision : " + e.getMessage(), e);
      aProvRes.addError(e);
      aProvRes.setStatus("retry");
      origAttrReq.setResult(aProvRes);
    } catch (Exception e) {
      log.error("Exception in provision : " + e.getMessage(), e);
      aProvRes.addError(e);
      aProvRes.setStatus("failed");
      origAttrReq.setResult(aProvRes);
    } 
  }
  /**
   * True when any supplied value, single string or list, is outside the eight
   * SPECIAL/OPERATIONS/AUDITOR/ROAUDIT flags and their "NO" forms. Null, empty string and empty
   * list count as valid.
   */
  private boolean isInvalidSystemAccess(Object systemAccess) {
    boolean isInvalid = false;
    List<String> defaultSysAccessLst = null;
    if (systemAccess instanceof List) {
      if (!Util.isEmpty((List<?>)systemAccess)) {
        defaultSysAccessLst = getDefaultSystemAccess();
        Iterator<String> sysAccessIt = ((List)systemAccess).iterator();
        while (sysAccessIt.hasNext()) {
          String sysAccess = sysAccessIt.next();
          if (!defaultSysAccessLst.contains(sysAccess)) {
            isInvalid = true;
            break;
          } 
        } 
      } 
    } else if (Util.isNotNullOrEmpty((String)systemAccess)) {
      defaultSysAccessLst = getDefaultSystemAccess();
      if (!defaultSysAccessLst.contains(systemAccess))
        isInvalid = true; 
    } 
    return isInvalid;
  }
  private List<String> getDefaultSystemAccess() {
    List<String> defaultSysAccessLst = new ArrayList<String>();
    defaultSysAccessLst.add("SPECIAL");
    defaultSysAccessLst.add("NOSPECIAL");
    defaultSysAccessLst.add("OPERATIONS");
    defaultSysAccessLst.add("NOOPERATIONS");
    defaultSysAccessLst.add("AUDITOR");
    defaultSysAccessLst.add("NOAUDITOR");
    defaultSysAccessLst.add("ROAUDIT");
    defaultSysAccessLst.add("NOROAUDIT");
    return defaultSysAccessLst;
  }
  /**
   * Strips operation markers that generateGroupAccessMap mixes into the same set, leaving only
   * access flags.
   */
  private void removeOperations(Set<String> accessSet) {
    accessSet.remove("Add");
    accessSet.remove("Remove");
    accessSet.remove("Set");
  }
  /**
   * Replaces matching attribute requests in newReq with deep copies carrying pResult. With
   * strGroupAttr set, only that attribute is matched, by substring of attrValue; with null, direct
   * permission attributes take attrValue as their value.
   */
  private void setProvisioningResult(String strGroupAttr, List<AttributeRequest> origAttrReq, AbstractRequest newReq, String attrValue, ProvisioningResult pResult) throws Exception {
    AttributeRequest newAttrReq = null;
    AttributeRequest attrReq = null;
    for (ListIterator<AttributeRequest> attrIt = origAttrReq.listIterator(); attrIt.hasNext(); ) {
      attrReq = attrIt.next();
      String attrName = attrReq.getName();
      Object value = attrReq.getValue();
      if (strGroupAttr != null && strGroupAttr.equals(attrName)) {
        if (value instanceof List) {
          setResultForMergedAttributeRequests(newReq, attrReq, (List)value, attrValue, pResult);
          // The merged list request is removed after one copy per matching entry has been added,
          // so each value carries its own result.
          newReq.remove(attrReq);
          continue;
        } 
        if (((String)value).contains(attrValue)) {
          newAttrReq = (AttributeRequest)getConnectorServices().deepCopy(attrReq);
          newAttrReq.setResult(pResult);
          newReq.add(newAttrReq);
          newReq.remove(attrReq);
        } 
        continue;
      } 
      // Because of the grouping, "GroupDirectPermissions" matches even when strGroupAttr is
      // non-null.
      if ((strGroupAttr == null && attrName.equals("AccountDirectPermissions")) || attrName.equals("GroupDirectPermissions")) {
        newAttrReq = (AttributeRequest)getConnectorServices().deepCopy(attrReq);
        newAttrReq.setResult(pResult);
        newAttrReq.setValue(attrValue);
        newReq.add(newAttrReq);
        newReq.remove(attrReq);
      } 
    } 
  }
  /**
   * Builds a full flag list from the access set: each flag present is kept, each absent one
   * becomes its "NO" form. ROAUDIT is only considered for "SYSTEM_ACCESS"; e.g. {"SPECIAL"} with
   * "SYSTEM_ACCESS" gives SPECIAL, NOOPERATIONS, NOAUDITOR, NOROAUDIT.
   */
  private List<String> getAddRemoveConnectionAttributes(Set<String> accessLst, String reqName) {
    List<String> addRemoveAccessLst = new ArrayList<String>();
    if (!Util.isEmpty(accessLst)) {
      if (accessLst.contains("SPECIAL")) {
        addRemoveAccessLst.add("SPECIAL");
      } else {
        addRemoveAccessLst.add("NOSPECIAL");
      } 
      if (accessLst.contains("OPERATIONS")) {
        addRemoveAccessLst.add("OPERATIONS");
      } else {
        addRemoveAccessLst.add("NOOPERATIONS");
      } 
      if (accessLst.contains("AUDITOR")) {
        addRemoveAccessLst.add("AUDITOR");
      } else {
        addRemoveAccessLst.add("NOAUDITOR");
      } 
      if (Util.isNotNullOrEmpty(reqName) && reqName.equals("SYSTEM_ACCESS")) {
        if (accessLst.contains("ROAUDIT")) {
          addRemoveAccessLst.add("ROAUDIT");
        } else {
          addRemoveAccessLst.add("NOROAUDIT");
        } 
      } 
    } else {
      addRemoveAccessLst.add("NOSPECIAL");
      addRemoveAccessLst.add("NOOPERATIONS");
      addRemoveAccessLst.add("NOAUDITOR");
      if (Util.isNotNullOrEmpty(reqName) && reqName.equals("SYSTEM_ACCESS"))
        addRemoveAccessLst.add("NOROAUDIT"); 
    } 
    return addRemoveAccessLst;
  }
  /**
   * Case-insensitive test for a flag-prefixed group name.
   */
  private boolean isConnectionAttribute(String group) {
    boolean result = false;
    if (Util.isNotNullOrEmpty(group) && (group
      .toUpperCase().startsWith("SPECIAL.") || group
      .toUpperCase().startsWith("OPERATIONS.") || group
      .toUpperCase().startsWith("AUDITOR.")))
      result = true; 
    return result;
  }
  /**
   * When SYSTEM_ACCESS is present it takes over OPERATIONS; the key is dropped from the map and
   * true returned.
   */
  private boolean checkOperationsAndSystemAccessOperations(Map<String, Object> accessDataMap) {
    boolean result = false;
    if (accessDataMap.containsKey("OPERATIONS") && accessDataMap.containsKey("SYSTEM_ACCESS")) {
      accessDataMap.remove("OPERATIONS");
      result = true;
    } 
    return result;
  }
  /**
   * Same rule as above for USER_ADMIN.
   */
  private boolean checkUserAdminAndSystemAccess(Map<String, Object> accessDataMap) {
    boolean result = false;
    if (accessDataMap.containsKey("USER_ADMIN") && accessDataMap.containsKey("SYSTEM_ACCESS")) {
      accessDataMap.remove("USER_ADMIN");
      result = true;
    } 
    return result;
  }
  /**
   * Adds one copy of attrReq per list entry containing group, each with that entry as its value
   * and pResult attached.
   */
  private void setResultForMergedAttributeRequests(AbstractRequest accountReq, AttributeRequest attrReq, List<String> groupList, String group, ProvisioningResult pResult) throws Exception {
    AttributeRequest dummyAttrReq = null;
    for (String strGroup : groupList) {
      if (strGroup.contains(group)) {
        dummyAttrReq = (AttributeRequest)getConnectorServices().deepCopy(attrReq);
        dummyAttrReq.setValue(strGroup);
        dummyAttrReq.setResult(pResult);
        accountReq.add(dummyAttrReq);
      } 
    } 
  }
  /**
   * Rewrites CONNECTION_ATTRIBUTES in place to their "NO" forms, e.g. ["SPECIAL"] becomes
   * ["NOSPECIAL"]; returns false and changes nothing when the list is missing or empty.
   */
  private boolean generateRemoveAccessStr(Map<String, Object> accessDataMap) {
    boolean isRemoveAccess = false;
    List<String> accessList = (List<String>)accessDataMap.get("CONNECTION_ATTRIBUTES");
    if (!Util.isEmpty(accessList)) {
      List<String> removeAccessLst = new ArrayList<String>();
      String str;
      for (Iterator<String> accessIt = accessList.iterator(); accessIt.hasNext(); removeAccessLst.add("NO" + str))
        str = accessIt.next(); 
      accessDataMap.put("CONNECTION_ATTRIBUTES", removeAccessLst);
      isRemoveAccess = true;
    } 
    return isRemoveAccess;
  }
  /**
   * Folds one group request into groupAccessMap, keyed by bare group name. A "SPECIAL.",
   * "OPERATIONS." or "AUDITOR." prefix is split off as an access flag, negated with "NO" on
   * Remove; e.g. Remove of "AUDITOR.G1" stores {"Remove","NOAUDITOR"} under "G1". Prefix matching
   * is case-sensitive here, unlike isConnectionAttribute.
   */
  private void generateGroupAccessMap(Map<String, Set<String>> groupAccessMap, String group, Operation operation) {
    String access = "";
    String groupName = "";
    if (group.startsWith("SPECIAL.") || group.startsWith("OPERATIONS.") || group.startsWith("AUDITOR.")) {
      access = group.substring(0, group.indexOf("."));
      if (operation.equals(Operation.Remove))
        access = "NO" + access; 
      groupName = group.substring(group.indexOf(".") + 1, group.length());
    } else {
      groupName = group;
    } 
    if (groupAccessMap.containsKey(groupName)) {
      Set<String> accessSet = groupAccessMap.get(groupName);
      if (operation.name().equals("Remove")) {
        // a set holding only "Remove" is left as it is
        if (!accessSet.contains("Remove") || accessSet.size() != 1) {
          // A plain Remove (no prefix) on a set that already holds "Remove" wipes any collected
          // flags, so the whole group is removed rather than adjusted.
          if (accessSet.contains("Remove") && Util.isNullOrEmpty(access)) {
            accessSet.clear();
            accessSet.add("Remove");
          } else {
            accessSet.add(operation.name());
            if (Util.isNotNullOrEmpty(access))
              accessSet.add(access); 
          } 
        } 
      } else {
        accessSet.add(operation.name());
        if (Util.isNotNullOrEmpty(access))
          accessSet.add(access); 
      } 
      groupAccessMap.put(groupName, accessSet);
    } else {
      Set<String> accessSet = new HashSet<String>();
      accessSet.add(operation.name());
      if (Util.isNotNullOrEmpty(access))
        accessSet.add(access); 
      groupAccessMap.put(groupName, accessSet);
    } 
  }
  /**
   * Despite the name, returns the group without its flag prefix, recording the flag as the only
   * CONNECTION_ATTRIBUTES entry; an unprefixed group clears that key. Arrays.asList gives a
   * fixed-size list.
   */
  private String isPrivilegedAccessRequest(String group, Map<String, Object> accessDataMap) {
    if (group.startsWith("SPECIAL.") || group.startsWith("OPERATIONS.") || group.startsWith("AUDITOR.")) {
      String access = group.substring(0, group.indexOf("."));
      accessDataMap.put("CONNECTION_ATTRIBUTES", Arrays.asList(new String[] { access }));
      group = group.substring(group.indexOf(".") + 1, group.length());
    } else {
      accessDataMap.remove("CONNECTION_ATTRIBUTES");
    } 
    return group;
  }
}
