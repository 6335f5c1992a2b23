package branobex.connector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.Text;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.salesforce.webservices.partner.QueryOptions;
import branobex.connector.salesforce.webservices.partner.QueryResult;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SforceServiceLocator;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Util;

public class ForceConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(ForceConnector.class);

    SoapBindingStub _service = null;

    //
    // Helper Methods
    //

    private StringBuffer updateQryForIdentityAndSearchFilter(Schema schema, String identity, String searchQuery, StringBuffer query) {
        if (!Util.isEmpty(identity)) {
            query = query.append(" WHERE " + schema.getIdentityAttribute() + "  = '" + escapeSoqlLiteral(identity) + "'");
        } else if (!Util.isEmpty(searchQuery) && searchQuery.toUpperCase().contains("WHERE")) {
            String[] arr = searchQuery.split("(?i)(WHERE)", 2);
            if (arr.length > 0) {
                query = query.append(" WHERE " + arr[1]);
            }
        }

        return query;
    }

    //
    // Escapes a value for use inside a single quoted SOQL string literal.
    //
    private static String escapeSoqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    //
    // Query to get Permission Sets from Salesforce
    //    Values were joined in a seperated "," delimited string in map
    //
    private void findAssigneeIdPermissionSetNamesMap(Map<String, String> assigneeIdPermissionSetNamesMap, String identity)
                    throws Exception {
        try {
            String query = "SELECT PermissionSetAssignment.AssigneeId,PermissionSetAssignment.PermissionSet.Name FROM PermissionSetAssignment " + "where PermissionSetAssignment.PermissionSet.IsOwnedByProfile=false ";
            if (!Util.isEmpty(identity)) {
                query = query + " and PermissionSetAssignment.AssigneeId='" + escapeSoqlLiteral(identity) + "'";
            }
            query = query + " order by PermissionSetAssignment.AssigneeId";

            executeQueryAndProcessData(assigneeIdPermissionSetNamesMap, query);

        } catch (Exception e) {
            log.error("EXCEPTION has occurred and its being handled : ", e);
            handleInvalidSessionException(e, null, null);
            findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap, identity);
        }
    }

    //
    // Helper method to get list of public groups from Salesforce
    //

    private void findUserOrGroupIdAndGroupNameMap(Map<String, String> userOrGroupIdAndGroupNameMap, String identity, String filter, String groupType) throws Exception {
        try {
            String query = "SELECT UserOrGroupId,Group.Name FROM GroupMember ";
            if (!Util.isEmpty(identity)) {
                query = query + " where UserOrGroupId='" + escapeSoqlLiteral(identity) + "'" + filter;
            } else {
                query = query + "where Group.Type='" + groupType + "'";
            }
            query = query + " order by UserOrGroupId";
            executeQueryAndProcessData(userOrGroupIdAndGroupNameMap, query);

        } catch (Exception e) {
            log.debug("EXCEPTION has occurred and its being handled : ", e);
            handleInvalidSessionException(e, null, null);
            findUserOrGroupIdAndGroupNameMap(userOrGroupIdAndGroupNameMap, identity, filter, groupType);
        }

    }

    private void executeQueryAndProcessData(Map<String, String> mapToUpdate, String query) throws Exception {
        QueryOptions qo = prepareQueryOptions();
        if (qo != null) {
            _service.setHeader(new SforceServiceLocator().getServiceName().getNamespaceURI(), "QueryOptions", qo);
        }

        QueryResult queryResult = _service.query(query);
        boolean isFetchingDataDone = false;
        while (!isFetchingDataDone) {
            if (queryResult != null && queryResult.getRecords() != null) {
                SObject[] sobjArr = queryResult.getRecords();
                log.debug("Query Result length " + sobjArr.length);

                if (sobjArr != null && sobjArr.length > 0) {
                    for (int i = 0; i < sobjArr.length; i++) {
                        SObject sobj = sobjArr[i];
                        if (sobj != null && sobj.get_any() != null) {
                            MessageElement[] msgEleArr = sobj.get_any();

                            if (msgEleArr != null && msgEleArr.length > 0) {
                                MessageElement msgEleOne = msgEleArr[0];
                                MessageElement msgEleTwo = msgEleArr[1];

                                if (msgEleOne != null && msgEleTwo != null) {

                                    List msgEleOneList = msgEleOne.getChildren();
                                    List msgEleTwoList = msgEleTwo.getChildren();
                                    if (!Util.isEmpty(msgEleOneList) && !Util.isEmpty(msgEleTwoList) && msgEleOneList.get(0) != null && msgEleTwoList.get(2) != null && ((MessageElement) msgEleTwoList.get(2)).getChildren() != null) {
                                        Text idText = (Text) msgEleOneList.get(0);
                                        String id = idText.getData();
                                        String paramName = null;
                                        List paramNameMseEleList = ((MessageElement) msgEleTwoList.get(2)).getChildren();
                                        if (!Util.isEmpty(paramNameMseEleList) && paramNameMseEleList.get(0) != null) {
                                            Text paramNameText = (Text) paramNameMseEleList.get(0);
                                            paramName = paramNameText.getData();
                                        }

                                        if (!Util.isEmpty(id) && !Util.isEmpty(paramName)) {
                                            putIdAndValueIntoMap(id, paramName, mapToUpdate);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            log.debug("Is fetching data done for query ? " + query + " Result of IsDone " + queryResult.isDone());
            if (queryResult.isDone()) {
                isFetchingDataDone = true;
            } else {
                queryResult = _service.queryMore(queryResult.getQueryLocator());
            }
        }

    }

    private QueryOptions prepareQueryOptions() {
        QueryOptions qo = new QueryOptions();
        int batchSize = getIntAttribute("queryBatchSize");
        log.debug("queryBatchSize -->" + batchSize);
        // If batchSize is not set on the connector just let
        // the server default logic
        // handle it and do nothing here.
        if (batchSize > 0) {
            qo.setBatchSize(batchSize);
        }
        return qo;
    }

    //
    // Helper method to get list of IsFrozen data from Salesforce
    //
    private void findIsFrozenNamesMap(Map<String, String> isFreezeUsrMap, String identity) throws Exception {
        
        // Without an identity, the UserLogin object is only queried when frozen users are not excluded.
        if (!Util.isNullOrEmpty(identity) || !getBooleanAttribute("excludeFrozen")) {
            try {
                // With an identity only that user is queried, otherwise all frozen users.
                String query = "SELECT UserId, IsFrozen FROM UserLogin WHERE IsFrozen = true";
                if (!Util.isNullOrEmpty(identity)) {
                    query = "SELECT UserId, IsFrozen FROM UserLogin WHERE UserLogin.UserId='" + escapeSoqlLiteral(identity) + "'";
                }
                query = query + " order by UserLogin.UserId";
                QueryResult queryResult = _service.query(query);
                boolean isFetchingIsFrozenDone = false;
                while (!isFetchingIsFrozenDone) {
                    if (queryResult != null && queryResult.getRecords() != null) {
                        SObject[] sobjArr = queryResult.getRecords();
                        log.debug("Query Result length " + sobjArr.length);

                        if (sobjArr != null && sobjArr.length > 0) {
                            for (int i = 0; i < sobjArr.length; i++) {
                                SObject sobj = sobjArr[i];
                                if (sobj != null && sobj.get_any() != null) {
                                    MessageElement[] msgEleArr = sobj.get_any();

                                    if (msgEleArr != null && msgEleArr.length > 0) {
                                        MessageElement msgEleOne = msgEleArr[0];
                                        MessageElement msgEleTwo = msgEleArr[1];
                                        if (msgEleOne != null && msgEleTwo != null) {
                                            List msgEleOneList = msgEleOne.getChildren();
                                            List msgEleTwoList = msgEleTwo.getChildren();
                                            if (!Util.isEmpty(msgEleOneList) && !Util.isEmpty(msgEleTwoList) && msgEleOneList.get(0) != null && msgEleTwoList.get(0) != null) {

                                                Text userIdText = (Text) msgEleOneList.get(0);
                                                Text isFrozenText = (Text) msgEleTwoList.get(0);
                                                String userId = userIdText.getData();
                                                String isFrozen = isFrozenText.getData();
                                                if (!Util.isEmpty(userId) && !Util.isEmpty(isFrozen)) {
                                                    isFreezeUsrMap.put(userId, isFrozen);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    log.debug(" Is Fetching IsFrozen Done ?" + queryResult.isDone());
                    if (queryResult.isDone()) {
                        isFetchingIsFrozenDone = true;
                    } else {
                        queryResult = _service.queryMore(queryResult.getQueryLocator());
                    }
                }

            } catch (Exception e) {
                log.error("EXCEPTION has occurred in fetch IsFrozen Map and its being handled : ", e);
                handleInvalidSessionException(e, null, null);
                findIsFrozenNamesMap(isFreezeUsrMap, identity);
            }
        }
    }

    private void putIdAndValueIntoMap(String id, String val, Map<String, String> assigneeIdPermissionSetNamesMap) throws Exception {
        try {
            if (assigneeIdPermissionSetNamesMap.containsKey(id)) {
                // as value found so append "," to last value in Map.
                String oldValue = assigneeIdPermissionSetNamesMap.get(id);
                String newValue = oldValue + "," + val;
                assigneeIdPermissionSetNamesMap.put(id, newValue);
            } else {
                assigneeIdPermissionSetNamesMap.put(id, val);
            }
        } catch (Exception e) {
            log.debug("EXCEPTION: ", e);
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }
    }

    private ResourceObject buildResourceObjectFromUser(SoapBindingStub service, Schema schema, SObject stub, Map<String, String> assigneeIdPermissionSetNamesMap, Map<String, String> userOrGroupIdAndGroupNameMap, Map<String, String> isFreezeUsrMap, Map<String, String> userOrQueueIdAndQueueNameMap) throws Exception {
        Map userAttributes = new HashMap();

        ResourceObject roForUser = null;
        try {
            if (stub != null && stub.get_any() != null) {
                MessageElement[] msgs = stub.get_any();
                List attributeNames = schema.getAttributeInternalOrNames();

                boolean isStringExistsProfile = attributeNames.contains("ProfileName");
                boolean isStringUserRoleName = attributeNames.contains("UserRoleName");
                boolean isStringRole = attributeNames.contains("Role");
                boolean isStringPublicGroups = attributeNames.contains("PublicGroups");
                boolean isStringQueues = attributeNames.contains("QueueNames");
                boolean isStringPermissionSets = attributeNames.contains("PermissionSet");
                boolean isStringUserLicense = attributeNames.contains("UserLicense");

                for (MessageElement msg : msgs) {
                    if (msg != null && !Util.isEmpty(msg.getName())) {
                        if ((msg.getName().equals("Profile")) && (isStringExistsProfile)) {
                            if (msg.getChildren() != null) {
                                List childList = msg.getChildren();
                                for (Object object : childList) {
                                    MessageElement messageElement = (MessageElement) object;
                                    if (messageElement.getElementName().toString().contains("Name")) {
                                        userAttributes.put("ProfileName", messageElement.getChildren().get(0));
                                        continue;
                                    }
                                    if (isStringUserLicense) {
                                        if (messageElement.getElementName().toString().contains("UserLicense")) {
                                            List childListChild = messageElement.getChildren();
                                            for (Object objectChild : childListChild) {
                                                MessageElement messageElementChild = (MessageElement) objectChild;
                                                if (messageElementChild.getElementName().toString().contains("Name")) {
                                                    userAttributes.put("UserLicense", messageElementChild.getChildren().get(0));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else if ((msg.getName().equals("UserRole")) && (isStringUserRoleName)) {
                            if (!Util.isEmpty(msg.getChildren())) {
                                List childList = msg.getChildren();
                                for (Object object : childList) {
                                    MessageElement messageElement = (MessageElement) object;
                                    if (messageElement.getElementName().toString().contains("Id")) {
                                        userAttributes.put("UserRoleId", messageElement.getChildren().get(0));
                                        continue;
                                    }
                                    if (messageElement.getElementName().toString().contains("Name")) {
                                        userAttributes.put("UserRoleName", messageElement.getChildren().get(0));
                                    }

                                }
                            }
                        } else if ((msg.getName().equals("UserRole")) && (isStringRole)) {
                            if (null != msg.getChildren() && msg.getChildren().get(1) != null) {
                                MessageElement messageElement = (MessageElement) msg.getChildren().get(1);
                                if (!Util.isEmpty(messageElement.getValue())) {
                                    userAttributes.put("Role", messageElement.getValue());
                                }
                            }

                        } else if ((attributeNames.contains(msg.getName())) && !Util.isEmpty(msg.getValue())) {

                            userAttributes.put(msg.getName(), msg.getValue());
                        }
                    }
                }//end for

                String id = stub.getId();

                if (id != null && isStringPermissionSets && !Util.isEmpty(id)) {

                    userAttributes.put("Id", id);

                    if (assigneeIdPermissionSetNamesMap != null) {
                        if (assigneeIdPermissionSetNamesMap.containsKey(id)) {
                            String permissionSetNames = assigneeIdPermissionSetNamesMap.get(id);
                            userAttributes.put("PermissionSet", permissionSetNames);
                        }
                    }
                }

                if (id != null && isStringPublicGroups) {
                    if (userOrGroupIdAndGroupNameMap != null) {
                        if (userOrGroupIdAndGroupNameMap.containsKey(id)) {
                            userAttributes.put("PublicGroups", userOrGroupIdAndGroupNameMap.get(id));
                        }
                    }
                }

                if (id != null && isStringQueues) {
                    if (userOrQueueIdAndQueueNameMap != null) {
                        if (userOrQueueIdAndQueueNameMap.containsKey(id)) {
                            userAttributes.put("QueueNames", userOrQueueIdAndQueueNameMap.get(id));
                        }
                    }
                }

                if (id != null && attributeNames.contains("IsFrozen")) {
                    userAttributes.put("IsFrozen", (isFreezeUsrMap.containsKey(id) ? isFreezeUsrMap.get(id) : false));
                }
            }
            boolean isActive = Util.getBoolean(userAttributes, "IsActive");
            if (!isActive) {
                userAttributes.put("IIQDisabled", new Boolean(true));
            }
            if (log.isDebugEnabled()) {
                log.debug("Exit User Attributes " + userAttributes);
            }
        } catch (Exception e) {
            handleInvalidSessionException(e, null, null);
            roForUser = buildResourceObjectFromUser(_service, schema, stub, assigneeIdPermissionSetNamesMap, userOrGroupIdAndGroupNameMap, isFreezeUsrMap, userOrQueueIdAndQueueNameMap);
        }

        if (roForUser == null)
            roForUser = defaultTransformObject(schema, userAttributes);

        return roForUser;
    }

}
