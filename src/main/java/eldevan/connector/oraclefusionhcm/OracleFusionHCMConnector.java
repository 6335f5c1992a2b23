/*
 * Connects the identity platform to an HCM REST service: it tests the connection, reads one
 * worker, iterates workers in full or by delta, and updates standard and custom worker attributes.
 * The read, iterate and update paths each call getConfiguration, which merges built-in
 * schema-to-JSON-path mappings, custom "__c" mappings and any mappings set on the application.
 * Each path has OracleFusionHCMUtil build an EndpointConfig, then runs it through an
 * ExecutionMediator created from the same map. Failures are logged and passed to
 * OracleFusionHCMUtil.handleConnectorException, and logger context is set at the start of each
 * operation.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;

/**
 * Class for Oracle Fusion HCM Connector
 */
public class OracleFusionHCMConnector extends AbstractConnector {
    /**
     * Class reference used for logging
     */
    private static final Class<OracleFusionHCMConnector> CLASS = OracleFusionHCMConnector.class;

    /**
     * Default constructor of OracleFusionHCMConnector class
     */
    public OracleFusionHCMConnector() {}

     /**
     * This method is used to return result from test connection feature
     */
    @Override
    public void testConnection() {
        // Tags later log lines with the test-configuration operation until the MDC data is cleared
        // in the finally block.
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
        try {
            // testing connection by check server health
            LoggingUtil.debug(CLASS, "Checking server health.", null);
            // Success is signalled only by this call returning without an exception; no response
            // content is checked.
            checkServerAlive();
            LoggingUtil.debug(CLASS, "Test connection succeeded.", null);
        } catch (Exception e) {
            LoggingUtil.error(CLASS, "Test connection failed.", null, e);
            // For SDK exceptions the underlying cause, not the wrapper, goes to
            // handleConnectorException; if that returns normally, the ConnectorException below
            // wraps the original exception.
            if (e instanceof WebServicesSdkException) {
                OracleFusionHCMUtil.handleConnectorException(e.getCause());
            }
            throw new ConnectorException(e.getMessage(), e);
        } finally {
            // Runs on success and on failure, so logging context does not leak into the next
            // operation.
            LoggerUtil.clearMDCData();
        }
    }

    /**
     * Method to check server health.
     *
     * @throws Exception
     */
    protected void checkServerAlive() throws Exception {
        LoggingUtil.entering(CLASS, "checkServerAlive", null);
        // Builds its own small map with only the credentials, auth type and context URL, rather
        // than the full map from getConfiguration.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("url", getRequiredString("url"));
        attributes.put("username", getRequiredString("username"));
        attributes.put("password", getRequiredString("password"));
        attributes.put("authenticationType", "Basic");
        // Asks for at most one worker and only its DisplayName field, so the health check keeps
        // the response small.
        attributes.put("contextUrl", "/hcmRestApi/resources/latest/emps?fields=DisplayName&onlyData=true&limit=1");
        EndpointConfig tcEndpoint = null;
        try {
            // creates test connection endpoint config from attributes
            tcEndpoint = OracleFusionHCMUtil.createTestConnectionEndpointConfig(attributes);
        } catch (IOException e) {
            LoggingUtil.error(CLASS, "Error while creating test connection endpoint.", null, e);
            // Rethrown unchanged so testConnection can log it and turn it into a
            // ConnectorException.
            throw e;
        }
        try {
            // Process endpoint by execution mediator
            LoggingUtil.debug(CLASS, "Processing test connection endpoint", null);
            // The returned records are discarded; only whether the call throws matters here.
            new ExecutionMediator(attributes).processEndpoint(tcEndpoint, null, null);
            LoggingUtil.debug(CLASS, "Test connection endpoint processing complete.", null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            LoggingUtil.error(CLASS, "Error while processing test connection endpoint.", null, e);
            throw e;
        }
    }

    /**
     * This method is used to read specific account details and return Map of attributes
     * @param id - person number of worker
     * @return - Map of attributes
     * @throws ConnectorException
     */
    @Override
    public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException,
            UnsupportedOperationException {
        Map<String, Object> object = null;
        // Native identity and object type tag the log lines below; the identity is removed in the
        // finally block.
        LoggerUtil.setNativeIdentity(id);
        LoggerUtil.setObjectType("account");
        LoggingUtil.debug(CLASS, "Performing getObject operation for id {0}", new Object[] {id});
        try {

            Map<String, Object> configuration = this.getConfiguration();
            EndpointConfig getObjectConfig =
                    OracleFusionHCMUtil.createGetObjectEndpointConfig(configuration, id);
            List<? extends Map<String, Object>> listResources =
                    new ExecutionMediator(configuration).processEndpoint(getObjectConfig, null, null);

            // Throw ObjectNotFoundException if response is empty
            if (Util.isEmpty(listResources)) {
                throw new ObjectNotFoundException(id);
            }

            // Only the first returned record is used, and any further records are ignored.
            object = listResources.get(0);

            // Converting double values inside list attributes to plain strings, then every value to String
            object.entrySet().forEach(entry -> {
                Object value = entry.getValue();
                if (value != null && value instanceof List) {
                    List list = (List) value;
                    List newValueList = new ArrayList<>();
                    for (Object object1 : list) {
                        if (object1 instanceof Double) {
                            newValueList.add(BigDecimal.valueOf((Double) object1).stripTrailingZeros().toPlainString());
                        } else {
                            newValueList.add(object1);
                        }
                    }
                    value = newValueList;
                }
                entry.setValue(Util.otos(value));
            });

            // Checking account terminated or not and adding required disabled attributes in
            // Map accordingly
            if (OracleFusionHCMUtil.isPersonTerminated(object)) {
                // If person is terminated then account will be disabled
                object.put("*disabled*", true);
            } else if (OracleFusionHCMUtil.isPersonFutureHire(object)) {
                // If hire date is in future then future date operation is Hire and account is
                // disabled
                object.put("*disabled*", true);
                object.put("FUTURE_ACTION", "HIRE");
                // HIRE_DATE has already been passed through Util.otos above, so FUTURE_DATE holds
                // that converted value.
                object.put("FUTURE_DATE", object.get("HIRE_DATE"));
            } else if (OracleFusionHCMUtil.isPersonFutureTerminated(object)) {
                // If termination date is in future and person is not terminated then account is
                // not disabled and future date operation is Terminate
                object.put("*disabled*", false);
                object.put("FUTURE_ACTION", "TERMINATION");
                // Unlike a future hire, a pending termination leaves the account enabled until the
                // date arrives.
                object.put("FUTURE_DATE", object.get("TERMINATION_DATE"));
            } else {
                // Person is active and has not set any future term or hire date.
                object.put("*disabled*", false);
            }

            LoggingUtil.debug(CLASS, "Found object for person {0} : ", new Object[] {id, object});

        } catch (ObjectNotFoundException oe) {
            LoggingUtil.error(CLASS, "No person record associated with person : {0} with exception : {1}",
                    new Object[] {id, oe});
            // Rethrown as is so the caller can tell a missing worker apart from the wrapped errors
            // handled in the next catch.
            throw oe;
        } catch (Exception e) {
            LoggingUtil.error(CLASS, "Error while performing get Object for person {0} ", new Object[] {id}, e);
            // Any other failure, including a bad configuration or a failed request, is passed to
            // the shared handler.
            OracleFusionHCMUtil.handleConnectorException(e);
        } finally {
            LoggerUtil.unsetNativeIdentity();
        }
        return object;
    }

    /**
     * This method is used to iterate members and return Iterator on Map of attributes
     * @param filter - filter for aggregation
     * @return Iterator - Iterator on map of attributes
     * @throws ConnectorException
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException,
            UnsupportedOperationException {
        LoggerUtil.setObjectType("account");
        LoggerUtil.setOperation(WebServicesSdkConstants.OPERATION_TYPE.ACCOUNT_AGGREGATION.toString());
        LoggingUtil.debug(CLASS, "Started aggregation ", null);
        Iterator<Map<String, Object>> itr = null;
        try {
            // The delta iterator is chosen only when deltaAggregation is true and a
            // lastAggregationDate is present; otherwise every worker is read through the full
            // iterator.
            if(config.getBoolean("deltaAggregation") &&
                    Util.isNotNullOrEmpty(config.getString("lastAggregationDate"))) {
                // Both iterators get the built configuration, the raw config and this connector,
                // so the same mappings and settings apply to full and delta runs.
                itr = new OracleFusionHCMDeltaIterator(this.getConfiguration(),
                        config, this);
            } else {
                itr = new OracleFusionHCMIterator(this.getConfiguration(),
                        config, this);
            }
        } catch (Exception e) {
            LoggingUtil.error(CLASS, "Erorr while aggregating workers : ", null, e);
            OracleFusionHCMUtil.handleConnectorException(e);
        }
        return itr;
    }

    /**
     * This method is used to update worker and return Result of updation
     * @param personNumber - person number of worker
     * @param items - list of updated attributes of worker
     * @return Result - Result of update operation
     * @throws ConnectorException
     */
    @Override
    public Result update(String personNumber, List<Item> items) throws ConnectorException,
            ObjectNotFoundException, UnsupportedOperationException {
        LoggerUtil.setOperation(LoggerUtil.opModify);
        LoggerUtil.setNativeIdentity(personNumber);
        LoggingUtil.debug(CLASS, "Started Updating Person with id: {0} ", new Object[] {personNumber});
        Result result = new Result();
        try {
            // Standard attributes are renamed to the service's field names, while custom
            // attributes go into a separate map and a separate request.
            Map<String, Object> updateAttributesMap = new HashMap<>();
            Map<String, Object> customUpdateAttributesMap = new HashMap<>();
            for (Item item : items) {
                switch (item.getName()) {
                    case "WORK_EMAIL":
                        updateAttributesMap.put("WorkEmail", item.getValue());
                        break;

                    case "HOME_TELEPHONE":
                        updateAttributesMap.put("HomePhoneNumber", item.getValue());
                        break;

                    case "WORK_TELEPHONE":
                        updateAttributesMap.put("WorkPhoneNumber", item.getValue());
                        break;

                    case "WORK_MOBILE":
                        updateAttributesMap.put("WorkMobilePhoneNumber", item.getValue());
                        break;
                    default:
                        // The suffix check ignores case, and the last three characters are
                        // removed; for example "Badge__c" or "Badge__C" becomes "Badge". Names
                        // that match neither a case nor this suffix are dropped.
                        if (item.getName().toLowerCase().endsWith("__c")) {
                            customUpdateAttributesMap.put(
                                    item.getName().substring(0, item.getName().length() - 3), item.getValue());
                        }
                        break;
                }
            }
            // Custom attributes are sent first; if that request throws, the standard update is
            // skipped and the catch below marks the result Failed.
            if (customUpdateAttributesMap.size() > 0) {
                LoggingUtil.debug(CLASS, "Number of custom attributes to be updated {0}",
                        new Object[] {customUpdateAttributesMap.size()});
                updateCustomAttributes(personNumber, customUpdateAttributesMap);
            }
            
            Map<String, Object> configuration = this.getConfiguration();
            // The operation type passed here is what separates this standard-attribute request
            // from the custom-attribute one built in updateCustomAttributes.
            EndpointConfig updateAttributesEndpoint = OracleFusionHCMUtil.createUpdateAttributesEndpointConfig(
                    configuration, personNumber, JsonUtil.toJson(updateAttributesMap),
                    "UPDATE_STANDARD_ATTRIBUTE");
            LoggingUtil.debug(CLASS, "Processing Update Attributes endpoint", null);
            // The response is not inspected; reaching the next line means the request was
            // accepted.
            new ExecutionMediator(configuration).processEndpoint(updateAttributesEndpoint, null, null);
            LoggingUtil.debug(CLASS, "Update Attributes endpoint processing complete.", null);
            result.setStatus(Result.Status.Committed);
        } catch (Exception e) {
            // Status and message are set before the handler runs, so a Failed result with the
            // error text is returned if the handler does not throw.
            result.setStatus(Result.Status.Failed);
            result.add(e.getMessage());
            OracleFusionHCMUtil.handleConnectorException(e);
            LoggingUtil.error(CLASS, "Error while updating person {0} ", new Object[] {personNumber}, e);
        }
        return result;

    }

    /**
     * This method is update custom attribute of worker
     * @param personNumber - person number of worker
     * @param customUpdateAttributesMap - map of custom attribute to be updated
     * @return Result of update operation
     * @throws Exception
     */
    private Result updateCustomAttributes(String personNumber, Map<String, Object> customUpdateAttributesMap)
            throws Exception {
        // Failures reach update as exceptions; the Result built here only ever reports Committed.
        LoggingUtil.debug(CLASS, "Updating custom attribute {0} ", new Object[] {customUpdateAttributesMap});
        Result result = new Result();
        Map<String, Object> configuration = this.getConfiguration();
        EndpointConfig updateAttributesEndpoint = null;
        try {
            // Sends the custom map as JSON under the "UPDATE_CUSTOM_ATTRIBUTE" type, with the
            // "__c" suffix already removed from the names by update.
            updateAttributesEndpoint = OracleFusionHCMUtil.createUpdateAttributesEndpointConfig(configuration,
                    personNumber, JsonUtil.toJson(customUpdateAttributesMap),
                    "UPDATE_CUSTOM_ATTRIBUTE");
        } catch (Exception e) {
            LoggingUtil.error(CLASS, "Erorr while creating custom attribute endpoint", null, e);
            throw e;
        }
        LoggingUtil.trace(CLASS, "Processing updatation of custom attributes endpoint", null);
        try {
            // Only SDK and clone errors are logged here before rethrow; other exceptions go
            // straight to update's catch.
            new ExecutionMediator(configuration).processEndpoint(updateAttributesEndpoint, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            LoggingUtil.error(CLASS, "Erorr while Updating custom attribute of person {0}",
                    new Object[] {personNumber}, e);
            throw e;
        }
        LoggingUtil.debug(CLASS, "Custom attributes update operation succeeded for person {0}",
                new Object[] {personNumber});
        result.setStatus(Result.Status.Committed);
        return result;
    }

    /**
     * This method is used to set schema attribute map, which is used to map attribute
     * coming from resource and attribute name set to schema
     *
     * @return Map<String, String>
     */
    private Map<String, String> setSchemaAttributeMapping() {
        // Keys are schema attribute names; values are JSON paths into each worker record returned
        // by the service.
        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("ADDRESS_LINE_1", "AddressLine1");
        attributeMapping.put("ADDRESS_LINE_2", "AddressLine2");
        attributeMapping.put("ADDRESS_LINE_3", "AddressLine3");
        // The filter selects only assignments whose PrimaryWorkRelationFlag is true, so every
        // ASSIGNMENT_ attribute comes from the primary work relationship.
        attributeMapping.put("ASSIGNMENT_ACTION_CODE", "assignments[?(@.PrimaryWorkRelationFlag==true)].ActionCode");
        attributeMapping.put("ASSIGNMENT_BUSINESS_UNIT_ID",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].BusinessUnitId");
        attributeMapping.put("ASSIGNMENT_DEPARTMENT_ID",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].DepartmentId");
        attributeMapping.put("ASSIGNMENT_EFFECTIVE_END_DATE",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].EffectiveEndDate");
        attributeMapping.put("ASSIGNMENT_EFFECTIVE_START_DATE",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].EffectiveStartDate");
        attributeMapping.put("ASSIGNMENT_JOB_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].JobId");
        attributeMapping.put("ASSIGNMENT_LOCATION_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].LocationId");
        attributeMapping.put("ASSIGNMENT_MANAGER_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerId");
        attributeMapping.put("ASSIGNMENT_MANAGER_TYPE", "assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerType");
        attributeMapping.put("ASSIGNMENT_NAME", "assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentName");
        attributeMapping.put("ASSIGNMENT_POSITION_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].PositionId");
        attributeMapping.put("ASSIGNMENT_STATUS",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentStatus");
        attributeMapping.put("ASSIGNMENT_TERMINATION_DATE",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].ActualTerminationDate");
        attributeMapping.put("ASSIGNMENT_WORKER_CATEGORY",
                "assignments[?(@.PrimaryWorkRelationFlag==true)].WorkerCategory");
        attributeMapping.put("CITY", "City");
        attributeMapping.put("COUNTRY", "Country");
        attributeMapping.put("DISPLAY_NAME", "DisplayName");
        attributeMapping.put("FIRST_NAME", "FirstName");
        attributeMapping.put("HIRE_DATE", "HireDate");
        attributeMapping.put("HOME_EMAIL", "HomeEmail");
        attributeMapping.put("HOME_TELEPHONE", "HomePhoneNumber");
        attributeMapping.put("LAST_NAME", "LastName");
        attributeMapping.put("LEGAL_ENTITY_ID", "LegalEntityId");
        attributeMapping.put("NATIONAL_ID", "NationalId");
        attributeMapping.put("NATIONAL_ID_TYPE", "NationalIdType");
        attributeMapping.put("PERSON_NUMBER", "PersonNumber");
        attributeMapping.put("REGION", "Region");
        attributeMapping.put("TERMINATION_DATE", "TerminationDate");
        attributeMapping.put("USER_NAME", "UserName");
        attributeMapping.put("WORK_EMAIL", "WorkEmail");
        attributeMapping.put("WORK_MOBILE", "WorkMobilePhoneNumber");
        attributeMapping.put("WORK_TELEPHONE", "WorkPhoneNumber");
        attributeMapping.put("WORKER_TYPE", "WorkerType");
        // Custom mappings are added last; none of the fixed keys above end in "__c", so they
        // cannot be overwritten here.
        attributeMapping.putAll(prepareCustomAttributeMappings(this.schema.getAttributes()));
        return attributeMapping;
    }

    /**
     * Method to map custom attribute with schema
     *
     *@param schemaAttributes
     *@return Map< String, String>
     */
    public static Map<String, String> prepareCustomAttributeMappings(List<Schema.Attribute> schemaAttributes) {
        // Copies just the attribute names so the filter below can work on plain strings.
        ArrayList<String> attributes = new ArrayList<>();
        for(int i = 0; i < schemaAttributes.size(); ++i) {
            attributes.add(schemaAttributes.get(i).getName());
        }
        // Custom attributes are read from the first personDFF element only; for example "Badge__c"
        // maps to "personDFF[0].Badge".
        final String prePath = "personDFF[0].";
        Map<String, String> customAttributeMapping = new HashMap<>();
        attributes.stream().filter(entry -> {
            // Empty names are skipped, and the suffix test ignores case, matching the check in
            // update.
            return !entry.isEmpty() && entry.toLowerCase().endsWith("__c");
        }).forEach(entry -> {
            String path = entry.substring(0, entry.length() - 3);
            customAttributeMapping.put(entry, prePath + path);
        });
        return customAttributeMapping;
    }

    /**
     * Method to get Configuration
     */
    private Map<String, Object> getConfiguration() {
        // Rebuilt on every call, so the current schema and config values are always used.
        Map<String, Object> attributes = new HashMap<>();
        Map<String, String> jsonPathAttributeMapping = new HashMap<>();
        jsonPathAttributeMapping.putAll(setSchemaAttributeMapping());
        @SuppressWarnings("unchecked")
        Map<String, String> jsonMappingFromApp = (Map<String, String>) config.getAttribute("attributeMappings");
        if(!Util.isEmpty(jsonMappingFromApp)) {
            // Mappings set on the application are applied after the built-in ones, so they replace
            // a built-in path for the same attribute name.
            jsonPathAttributeMapping.putAll(jsonMappingFromApp);
        }
        attributes.put("attributeMappings", jsonPathAttributeMapping);
        // The success codes and HTTP error codes and messages are passed through unchanged for the
        // ExecutionMediator to use.
        attributes.put("successCodes", config.getAttribute("successCodes"));
        attributes.put("possibleHttpErrorCodes", config.getAttribute("possibleHttpErrorCodes"));
        attributes.put("possibleHttpErrorMessages", config.getAttribute("possibleHttpErrorMessages"));
        attributes.put("url", getRequiredString("url"));
        attributes.put("username", getRequiredString("username"));
        attributes.put("password", getRequiredString("password"));
        attributes.put("authenticationType", "Basic");
        attributes.put("rootPath", config.getAttribute("rootPath"));
        attributes.put("pageSize", config.getAttribute("pageSize"));
        // Termination offset, effective-date offset and the two aggregation flags are copied as
        // is; the iterators read them from this map.
        attributes.put("pastTerminationOffset", config.getAttribute("pastTerminationOffset"));
        attributes.put("effectiveDateOffset", config.getAttribute("effectiveDateOffset"));
        attributes.put("aggregatedTerminatedWorkers", config.getAttribute("aggregatedTerminatedWorkers"));
        attributes.put("aggregatePendingAndNonWorkers", config.getAttribute("aggregatePendingAndNonWorkers"));
        // The iterators receive the account schema's attribute names together with the mappings
        // built above.
        attributes.put("accountSchemaAttributeNames", config.getSchema("account").getAttributeNames());
        // Included for the delta iterator, which iterate selects only when this value is
        // non-empty.
        attributes.put("lastAggregationDate", config.getAttribute("lastAggregationDate"));
        return attributes;
    }
}
