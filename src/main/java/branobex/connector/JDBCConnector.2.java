package branobex.connector;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * JDBCConnector Description.
 *
 * Connector for JDBC [Relational Databases] resources.
 */
public class JDBCConnector extends AbstractConnector {

    private static Log log = LoggerUtil.getLoggerInstance(JDBCConnector.class.getName());
    // DB Connection
    private Connection mConn = null;
    // Row read ahead by the previous call that belongs to the next object
    private Map<String, Object> _lastRoMap;
    // Is full Aggregation or Delta
    private boolean _isDeltaAggregation = false;
    // Set once the last read-ahead row has been returned
    private boolean _exit = false;

    /**
     * Method is responsible for retrieving the native object from the resource and returning the same back to IIQ
     * in the form of an instance of {@link ResourceObject}
     *
     * @param objectType Object Type
     * @param identity   Unique identity of the native object on the resource
     * @return Instance of the {@link ResourceObject} representing the native object
     * @throws ConnectorException All Connector plugins MAY throw the following
     * @throws branobex.connector.SchemaNotDefinedException
     * @throws branobex.connector.ObjectNotFoundException
     * @throws ConnectionFailedException
     */
    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException {

        Connection connection = null;
        Schema schema = getSchema(objectType);
        ResourceObject object = null;
        PreparedStatement statement = null;
        ResultSet result = null;
        String queryIterate = null;
        CallableStatement stmt = null;
        boolean useStoredProc = false;

        try {
            connection = getConnection(schema, options);

            if (_isDeltaAggregation) {
                queryIterate = getDeltaFetchSQL(schema, identity);
                useStoredProc = Util.otob(getSchemaConfig(schema, "useStoredProcedureDelta"));
            } else {
                queryIterate = getFetchSQL(schema, identity);
                useStoredProc = Util.otob(getSchemaConfig(schema, "useStoredProcedureGetObject"));
            }

            result = execute(statement, stmt, connection, queryIterate, false, useStoredProc);

            if (result == null) {
                throw new ObjectNotFoundException("Error while executing sql:" + queryIterate.toString());
            }

            object = assembleObject(schema, result, connection, new HashMap<String, Object>(), null);

            if (object == null && !_isDeltaAggregation) {
                throw new ObjectNotFoundException("Object not found:" + queryIterate.toString());
            }
        } catch (GeneralException e) {
            log.error("Exception in getObject method ", e);
            throw new ConnectorException(e);
        } finally {
            closeStatement(statement);
            closeResult(result);
            closeConnection(connection);
            closeStatement(stmt);
        }

        return object;
    }

    /**
     * Builds a ResourceObject from the result set, merging consecutive rows
     * that belong to the same object when row merging is enabled.
     *
     * @param schema     current Schema
     * @param result     Result set from a query
     * @param conn       Open DB Connection
     * @param ruleState  Map of values to be shared between rule cals
     * @param last       Last known object from previous query
     * @return Instance of the {@link ResourceObject} representing the native object
     * @throws ConnectorException    All Connector plugins MAY throw the following
     */
    protected ResourceObject assembleObject(Schema schema, ResultSet result, Connection conn, Map<String, Object> ruleState,
                                            String last) throws ConnectorException {
        boolean _mergeRows = mergeRows(schema);

        Map<String, Object> mergedMap = null;

        boolean keepStats = getBooleanAttribute("keepStats");
        boolean bStoreNextResultInMap = true;

        try {
            if (_mergeRows) {
                List<String> mergeCols = getMergeColumns(schema);
                if (!_exit) {

                    while (true) {
                        // Read rows while they belong to the current object
                        if (result.next()) {
                            setMDCLogs(schema, result);

                            Date started = new Date();

                            if (keepStats && log.isInfoEnabled()) {
                                log.info("Gotback Next Result:" + Util.computeDifference(new Date(), new Date()));
                            }

                            bStoreNextResultInMap = true;

                            // First iterate
                            if (mergedMap == null) {
                                // Start from the row read ahead by the previous call, if any
                                if (!Util.isEmpty(_lastRoMap)) {
                                    mergedMap = new HashMap<String, Object>();
                                    mergedMap.putAll(_lastRoMap);
                                    clearMap(_lastRoMap);
                                } else {
                                    mergedMap = buildMap(result, schema, ruleState, mConn);
                                    bStoreNextResultInMap = false;
                                }

                                if (keepStats && log.isInfoEnabled()) {
                                    log.info("InitialBuildMapTook: " + Util.computeDifference(started, new Date()));
                                }
                            }

                            if (log.isDebugEnabled()) {
                                log.debug("Boolean variable  _bStoreNextResultInMap is " + bStoreNextResultInMap);
                            }

                            if (bStoreNextResultInMap) {
                                Map<String, Object> currentRow = buildMap(result, schema, ruleState, mConn);

                                if (keepStats && log.isInfoEnabled()) {
                                    log.info("NestedbuildMap: " + Util.computeDifference(started, new Date()));
                                    started = new Date();
                                }

                                if (!rowInScope(schema, mergedMap, currentRow)) {
                                    if (null != currentRow) {
                                        _lastRoMap = new HashMap<String, Object>();
                                        _lastRoMap = Util.otom(currentRow);
                                        if (log.isDebugEnabled()) {
                                            log.debug("Last user stored in Map is " + _lastRoMap);
                                        }
                                    }

                                    if (keepStats && log.isInfoEnabled()) {
                                        log.info("Goback To Previous Took: " + Util.computeDifference(started, new Date()));
                                    }

                                    break;
                                } else {
                                    mergedMap = mergeMaps(schema, mergedMap, currentRow, mergeCols);

                                    if (keepStats && log.isInfoEnabled()) {
                                        log.info("MergeProcessTook: " + Util.computeDifference(started, new Date()));
                                    }
                                }
                            }

                            // Fetch Next row
                            if (keepStats && log.isInfoEnabled()) {
                                log.info("About to fetch next, if there are any..." + Util.computeDifference(new Date(), new Date()));
                            }
                        } else {
                            break;
                        }
                    }

                    // No rows left: return the row read ahead by the previous call
                    if (Util.isEmpty(mergedMap)) {
                        if (log.isDebugEnabled())
                            log.debug("Returning last resultSetObject where _lastRoMap is " + _lastRoMap);

                        if (!Util.isEmpty(_lastRoMap)) {

                            mergedMap = Util.otom(_lastRoMap);

                            _exit = true;

                        }
                    }
                }
            } else {

                if (result.next()) {
                    setMDCLogs(schema, result);
                    mergedMap = buildMap(result, schema, ruleState, mConn);
                }
            }
        } catch (SQLException e) {
            log.error("Exception in assembleObject ", e);
            throw new RuntimeException(e);
        } catch (GeneralException e) {
            log.error("Exception in assembleObject ", e);
            throw new RuntimeException(e);
        }
        ResourceObject object = null;
        if (mergedMap != null) {
            object = buildResourceObjectFromMap(schema, mergedMap);

            String sql = (String) getSchemaConfig(schema, "getDirectPermObjectSQL");
            boolean isDirectPermission = Util.otob(getSchemaConfig(schema, "isPermissionEnabled", isAccount(schema)));
            String identity = object.getIdentity();
            List<Permission> permList = null;

            if (schema.includePermissions()) {
                if (isDirectPermission && sql != null && sql.trim().length() > 0) {

                    try {
                        permList = addDirectPermissions(schema, conn, object, sql, identity);
                        object.setAttribute("directPermissions", permList);
                    } catch (ConnectorException e) {
                        log.debug("Exception " + e.getMessage());
                    }
                }
            } else {
                if (sql == null) {
                    sql = getDefaultFetchSQL(schema, identity);
                }
                log.debug("SQL statement for Direct Permission is null ");
            }
            // only check if we did a merge and we need to check the order
            if (_mergeRows && !(getBooleanAttribute("disableOrderingCheck"))) {
                checkOrder(object, last);
            }

        }
        return object;
    }

    public List<Permission> addDirectPermissions(Schema schema, Connection connection, ResourceObject object,
                                                         String sql, String identity) throws ConnectorException {

        Map attributes = new HashMap();
        PreparedStatement statement = null;
        ResultSet result = null;
        String target = null;
        String right = null;
        String anotation = null;
        CallableStatement stmt = null;
        List<Permission> permList = null;

        try {
            boolean useStoredProc = Util.otob(getSchemaConfig(schema, "useStoredProcedureDirectPermission"));

            Map vars = getAttributes();
            if (vars == null) {
                vars = new HashMap();
            }
            vars.put("identity", identity);
            String fetchSql = Util.expandVariables(sql, vars);

            permList = new ArrayList<Permission>();

            result = execute(statement, stmt, connection, fetchSql, false, useStoredProc);
            while (result.next()) {
                ResultSetMetaData metaData = result.getMetaData();
                if (metaData != null) {
                    int cols = metaData.getColumnCount();
                    //TODO: Check if target can be null. If so then we need to handle null values in rs.getString
                    if (cols == 3) {
                        target = result.getString(1);
                        right = result.getString(2);
                        anotation = result.getString(3);
                    } else if (cols == 2) {
                        target = result.getString(1);
                        right = result.getString(2);
                    } else
                        throw new ConnectorException("Wrong number of columns selected in permission query " + cols);
                }
                Permission p = new Permission();
                p.setTarget(target);
                p.setRights(right);
                if (null != anotation) {
                    p.setAnnotation(anotation);
                }
                permList.add(p);
            }

        } catch (SQLException e) {  // Catch SQL Exception to proceed the aggregation even if Permissions are not collected.
            throw new ConnectorException(e);
        } catch (Exception exp) {
            throw new ConnectorException(exp);
        } finally {
            closeResult(result);
            result = null;
            closeStatement(statement);
            statement = null;
            closeStatement(stmt);
        }
        return permList;
    }

    /**
     * Used to perform provisioning requests against the connected resource.
     *
     * @param {ProvisioningPlan} plan - Object representing the provisioning requests
     * @return Instance of {@link ProvisioningResult}.
     * @throws ConnectorException - All Connector plugins must throw the following exceptions
     * @throws branobex.tools.GeneralException
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException, ConnectorException {

        ProvisioningResult result = null;
        Schema schema = null;

        String operationOption = getStringAttribute("provisionRule");
        String provisioningRule = getStringAttribute("jdbcProvisionRule");

        boolean isGlobal = false, isOperationRule = false;

        if (log.isDebugEnabled()) {
            log.debug("RULE TYPE IS " + operationOption);
        }

        if (null != operationOption) {

            isGlobal = "globalRule".compareTo(operationOption) == 0 ? true : false;
            isOperationRule = "operationRule".compareTo(operationOption) == 0 ? true : false;
        }else{
            isGlobal = true;
        }
        if (plan != null) {
            if (log.isDebugEnabled()) {
                log.debug("Provisioning plan: ");
                log.debug(getLoggingPlan(plan).toXml());
            }
            List requests = plan.getAllRequests();

            if (Util.size(requests) > 0) {

                AbstractRequest req = (AbstractRequest) requests.get(0);
                LoggerUtil.setNativeIdentity(req.getNativeIdentity());

                if (log.isDebugEnabled()) {
                    log.debug(" Account size is  " + Util.size(requests));
                }
                try {
                    if (isGlobal) {
                        if (null != provisioningRule) {
                            if (log.isDebugEnabled()) {
                                log.debug(" Executing Global Rule :-  " + provisioningRule);
                            }
                       result = handleJDBCOperations(provisioningRule, schema, plan, null);
                        }
                    } else if (isOperationRule) {
                        Iterator it = requests.iterator();
                        while (it.hasNext()) {
                            AbstractRequest abstrReq = (AbstractRequest) it.next();
                            schema = schemaForRequest(abstrReq);
                            result = handleObjectRequest(schema, plan, abstrReq);
                            abstrReq.setResult(result);
                        }
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug(" Provisioning rule is not specified");
                        }
                    }
                } catch (GeneralException e) {
                    log.error("Exception occured in handling Object Request. ", e);
                    if (result == null) {
                        result = new ProvisioningResult();
                    }
                    result.addError(e.getMessage());
                } catch (Exception e) {
                    log.error("Exception occured in handling Object Request. ", e);
                    if (result == null) {
                        result = new ProvisioningResult();
                    }
                    result.addError(e.getMessage());
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("provision complete: ");
                log.debug(getLoggingPlan(plan).toXml());
            }
        }
        return result;
    }

    
    private Schema schemaForRequest(AbstractRequest request) throws SchemaNotDefinedException {
        Schema schema;
    
        if ( request.isGroupRequest() ) {
            schema = getSchema(request.getType(), false);
            if ( schema == null ) {
                schema = getSchema("group");
            }
        }
        else {
            schema = getSchema("account");
        }
        
        return schema;
    }
    private ProvisioningResult handleObjectRequest(Schema schema, ProvisioningPlan plan, AbstractRequest abstrReq) throws Exception {

        ProvisioningResult result = new ProvisioningResult();
        ProvisioningPlan.ObjectOperation op = abstrReq.getOp();
        String provisionigOperationRule = null;
        /* Set Operation to be displayed by logger */
        LoggerUtil.setOperation(op.toString());

        if(abstrReq.isGroupRequest()){
            LoggerUtil.setObjectType("group");
        }if(abstrReq.isAccountRequest()){
            LoggerUtil.setObjectType("account");
        }

        switch (op) {
            case Create:
                provisionigOperationRule = getStringAttribute("jdbcCreateProvisioningRule");

                if (log.isDebugEnabled()) {
                    log.debug(" Provisioning rule is " + provisionigOperationRule);
                }
                result = handleObjectRuleWithCheck(provisionigOperationRule, schema, plan, abstrReq);
                break;
            case Delete:
                provisionigOperationRule = getStringAttribute("jdbcDeleteProvisioningRule");

                if (log.isDebugEnabled()) {
                    log.debug(" Provisioning rule is " + provisionigOperationRule);
                }
                result = handleObjectRuleWithCheck(provisionigOperationRule, schema, plan, abstrReq);
                break;
            case Modify:
                provisionigOperationRule = getStringAttribute("jdbcModifyProvisioningRule");

                if (log.isDebugEnabled()) {
                    log.debug(" Provisioning rule is " + provisionigOperationRule);
                }
                result = handleObjectRuleWithCheck(provisionigOperationRule, schema, plan, abstrReq);

                break;
            case Enable:
                provisionigOperationRule = getStringAttribute("jdbcEnableProvisioningRule");
                if (log.isDebugEnabled()) {
                    log.debug(" Provisioning rule is " + provisionigOperationRule);
                }
                result = handleObjectRuleWithCheck(provisionigOperationRule, schema, plan, abstrReq);
                break;
            case Disable:
                provisionigOperationRule = getStringAttribute("jdbcDisableProvisioningRule");

                if (log.isDebugEnabled()) {
                    log.debug(" Provisioning rule is " + provisionigOperationRule);
                }
                result = handleObjectRuleWithCheck(provisionigOperationRule, schema, plan, abstrReq);
                break;
            case Unlock:
                provisionigOperationRule = getStringAttribute("jdbcUnlockProvisioningRule");

                if (log.isDebugEnabled()) {
                    log.debug(" Provisioning rule is " + provisionigOperationRule);
                }
                result = handleObjectRuleWithCheck(provisionigOperationRule, schema, plan, abstrReq);
                break;
            default:
                if (log.isDebugEnabled()) {
                    log.debug("Case not handled ");
                }
                break;

        }
        return result;
    }
}
