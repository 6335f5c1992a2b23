/*
 * Builds the SOAP request that assigns roles to, or removes roles from, one worker. toXml
 * delegates to prepareRequest, which reads the credentials from the config map, builds the header
 * envelope and wraps the body produced by getRequestBody. The body reads WORKER_TYPE, WORKER_ID,
 * Organization_Reference_ID and Role_Items from that same map. It emits one role-assignment entry
 * per role ID, and every entry names the same worker and the same assigning organization. The
 * three protected helpers build the typed ID references that go into each entry.
 */
package eldevan.connector.workday.xml.staffing;

import connector.common.LoggingUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.Item;
import eldevan.connector.workday.SOAPXMLRequestUtility;

public class WorkdayAccountsRolesRequest implements XmlRequest {

    /**
     * The caller's map is stored by reference and is not copied, so any change the caller makes to
     * it shows up in the next toXml call.
     */
    private Map<String, Object> configMap = null;
    /**
     * Used only as the class tag passed to LoggingUtil.debug.
     */
    private Class<WorkdayAccountsRolesRequest> CLASS = WorkdayAccountsRolesRequest.class;
    
    public WorkdayAccountsRolesRequest(Map<String,Object> config) {
        configMap = config;
    }
    
    @Override
    public String toXml() {
        // Nothing is cached, so each call rebuilds the envelope and body from the current map
        // contents.
        return prepareRequest();  
    }
    
    private String prepareRequest(){
        String request = new String();
        
        // Both values are cast directly, so a non-String entry under user or password throws
        // ClassCastException here.
        final String user = (String) configMap.get("user");
        final String password = (String) configMap.get("password");
        
        String xmlSoapHeaderEnvelope = SOAPXMLRequestUtility.createXMLSoapHeaderEnvelope(user, password, configMap);
        String accountRolesRequest  = getRequestBody();
        request = SOAPXMLRequestUtility.createXMLSOAPRequest(xmlSoapHeaderEnvelope, accountRolesRequest);
        return request;
        
    }
    private String getRequestBody(){
        StringBuilder requestBody = new StringBuilder();
        String workerType =  (String) this.configMap.get("WORKER_TYPE");
        
        Assign_Roles_Request assignRoleRequest = new Assign_Roles_Request();
        
        Assign_Roles_RequestType assignRole_RequestType = new Assign_Roles_RequestType();
        Business_Process_ParametersType business_Process_Parameters = new Business_Process_ParametersType();
        // Every request asks for the business process to run now and auto-complete, whatever
        // operations the role items carry.
        business_Process_Parameters.setAuto_Complete(true);
        business_Process_Parameters.setRun_Now(true);
        assignRole_RequestType.setBusiness_Process_Parameters(business_Process_Parameters);
        
        Assign_Roles_Event_DataType assign_Roles_Event_Data = new Assign_Roles_Event_DataType();
       
        String assigneeID =(String) this.configMap.get("WORKER_ID");
        // This reference is only the event target; each assignment entry below gets its own
        // freshly built selector reference for the same worker.
        Rolee_SelectorObjectType assignees_to_Add_Reference = getRoleSelectorReference(assigneeID, workerType);
        assign_Roles_Event_Data.setEvent_Target_Assignee_Reference(assignees_to_Add_Reference);
        String orgId = (String)this.configMap.get("Organization_Reference_ID");
        // The cast is unchecked and the value is iterated at once, so a missing Role_Items entry
        // fails with NullPointerException and an empty list yields an event with no assignment
        // entries.
        List<Item> roles = (List<Item>) this.configMap.get("Role_Items");
        for(Item role: roles){
            // The role value is either a list of role IDs or a single role ID
            Object roleValue = role.getValue();
            // Values that are neither a List nor a String fall through both branches and add
            // nothing. For example, a List value of two IDs with operation Remove yields two
            // entries, each with one of the IDs and the worker in the remove list.
            if(roleValue instanceof List) {
                List<String> roleList = (List)roleValue;
                LoggingUtil.debug(CLASS, "Role value found as List : {0} ", roleList);
                for(String roleID : roleList){
                    Assign_Roles_Role_Assignment_DataType assign_Roles_Role_Assignment_Data = new Assign_Roles_Role_Assignment_DataType();
                    Role_AssignerObjectType roleAssigner = new Role_AssignerObjectType();
                    roleAssigner.addID(getRoleAssignerReference(orgId));
                    
                    Assignable_RoleObjectType assignable_Role_Reference = new Assignable_RoleObjectType();
                    assignable_Role_Reference.addID(getAssignableRoleReference(roleID));
                    // The comparison calls equals on getOperation(), so it must not be null; any
                    // operation other than Remove puts the worker in the add list.
                    if(role.getOperation().equals(Item.Operation.Remove)){
                        assign_Roles_Role_Assignment_Data.addAssignees_to_Remove_Reference(getRoleSelectorReference(assigneeID, workerType));
                    }else{
                        assign_Roles_Role_Assignment_Data.addAssignees_to_Add_Reference(getRoleSelectorReference(assigneeID, workerType));
                    }
                    assign_Roles_Role_Assignment_Data.setAssignable_Role_Reference(assignable_Role_Reference);
                    assign_Roles_Role_Assignment_Data.setRole_Assigner_Reference(roleAssigner);
                    // Every entry asks for later-dated assignments to be updated as well.
                    assign_Roles_Role_Assignment_Data.setUpdate_Later_Dated_Assignments(true);
                    assign_Roles_Event_Data.addAssign_Roles_Role_Assignment_Data(assign_Roles_Role_Assignment_Data);
                }                
            }else if(roleValue instanceof String){
                LoggingUtil.debug(CLASS, "Role value found as String : {0} ", roleValue);
                Assign_Roles_Role_Assignment_DataType assign_Roles_Role_Assignment_Data = new Assign_Roles_Role_Assignment_DataType();
                Role_AssignerObjectType roleAssigner = new Role_AssignerObjectType();
                roleAssigner.addID(getRoleAssignerReference(orgId));
                
                Assignable_RoleObjectType assignable_Role_Reference = new Assignable_RoleObjectType();
                assignable_Role_Reference.addID(getAssignableRoleReference((String)roleValue));     
                if(role.getOperation().equals(Item.Operation.Remove)){
                    assign_Roles_Role_Assignment_Data.addAssignees_to_Remove_Reference(getRoleSelectorReference(assigneeID, workerType));
                }else{
                    assign_Roles_Role_Assignment_Data.addAssignees_to_Add_Reference(getRoleSelectorReference(assigneeID, workerType));
                }
                assign_Roles_Role_Assignment_Data.setAssignable_Role_Reference(assignable_Role_Reference);
                assign_Roles_Role_Assignment_Data.setRole_Assigner_Reference(roleAssigner);
                assign_Roles_Role_Assignment_Data.setUpdate_Later_Dated_Assignments(true);
                assign_Roles_Event_Data.addAssign_Roles_Role_Assignment_Data(assign_Roles_Role_Assignment_Data);
            }
        }
        assignRole_RequestType.setAssign_Roles_Event_Data(assign_Roles_Event_Data);
        assignRoleRequest.setAssign_Roles_Request(assignRole_RequestType);
        // Carriage returns and newlines are removed, so the body is embedded in the SOAP envelope
        // as a single line.
        requestBody.append(assignRoleRequest.toXml().replace("\n", "").replace("\r", ""));
        // The full body is logged at debug level together with the current time.
        LoggingUtil.debug(CLASS, "Assign Role request Date : {0} : body: {1}", new Date(), requestBody);
        return requestBody.toString();
    }
    
    /**
     * This method prepares Rolee_SelectorObjectType object Prepares the worker reference for the specified worker type
     * @param assigneeID
     * @param workerType
     * @return the worker reference
     */
    protected Rolee_SelectorObjectType getRoleSelectorReference(String assigneeID, String workerType) {
        // The result holds exactly one ID, whose text is assigneeID and whose type attribute is
        // workerType; neither value is checked for null.
        Rolee_SelectorObjectType assigneeRef = new Rolee_SelectorObjectType();
        Rolee_SelectorObjectIDType assigneeRefArr = new Rolee_SelectorObjectIDType();
        Rolee_SelectorReferenceEnumeration rolee_SelectorReferenceEnumeration = new Rolee_SelectorReferenceEnumeration();
        rolee_SelectorReferenceEnumeration.setRolee_SelectorReferenceEnumeration(workerType);
        assigneeRefArr.setString(assigneeID);
        assigneeRefArr.setType(rolee_SelectorReferenceEnumeration);
        assigneeRef.addID(assigneeRefArr);
        return assigneeRef;
    }
    
    /**
     * This method prepares Organization_Role_ID role reference object
     * @param roleId
     */
    protected Assignable_RoleObjectIDType getAssignableRoleReference(String roleId) {
        // The type is always Organization_Role_ID, so every roleId passed in is sent as an
        // organization role ID.
        Assignable_RoleObjectIDType assignable_RoleObjectIDType = new Assignable_RoleObjectIDType();
        Assignable_RoleReferenceEnumeration assignable_RoleReferenceEnumeration = new Assignable_RoleReferenceEnumeration();
        
        assignable_RoleReferenceEnumeration.setAssignable_RoleReferenceEnumeration("Organization_Role_ID");
        assignable_RoleObjectIDType.setType(assignable_RoleReferenceEnumeration);
        assignable_RoleObjectIDType.setString(roleId);
        return assignable_RoleObjectIDType;
    }
    
    /**
     * This method prepares the Organization_Reference_ID role assigner reference object
     * @param orgId
     */
    protected Role_AssignerObjectIDType getRoleAssignerReference(String orgId) {
        // The type is always Organization_Reference_ID, so orgId is sent as an organization
        // reference for the role assigner.
        Role_AssignerObjectIDType roleAssignerIdArr = new Role_AssignerObjectIDType();
        Role_AssignerReferenceEnumeration role_AssignerReferenceEnumeration = new Role_AssignerReferenceEnumeration();
        
        role_AssignerReferenceEnumeration.setRole_AssignerReferenceEnumeration("Organization_Reference_ID");
        roleAssignerIdArr.setType(role_AssignerReferenceEnumeration);
        roleAssignerIdArr.setString(orgId);
        return roleAssignerIdArr;
    } 
    
}
