package branobex.connector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.jdbc.JDBCExceptionHandlerService;
import branobex.connector.jdbc.JDBCExceptionOperationTypes;
import branobex.object.Application;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.connector.util.JDBCUtil;
import branobex.object.Attributes;
import branobex.object.Filter;
import java.util.Properties;
import java.util.Set;
import branobex.object.AttributeDefinition;
import branobex.object.Partition;
import branobex.tools.CloseableIterator;
import branobex.tools.Message;
import java.sql.Statement;
import java.util.Locale;
import java.util.NoSuchElementException;
import branobex.tools.Message.Type;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import branobex.tools.TracingAspect;

/**
 * An AbstractConnector implementation that reads data from relational
 * data sources through JDBC drivers.
 */
public class JDBCConnector extends AbstractConnector {
      
    /**
     * Name of the ConnectorType of this connector. This is so if there are
     * custom configuration logic they can identify the correct connector type.
     */
    public static String CONNECTOR_TYPE = "JDBC";
	public static String CONNECTOR_SQLLOADER_TYPE = "SQLLoader";
	
    /**
     * The JDBC driver URL property name
     */
    public static final String CONFIG_DBURL = "url";
	/**
	 * Boolean property used to indicate that the connector should merge columns.
	 */
	public static final String CONFIG_MERGE_COLUMNS = "mergeColumns";

	/**
	 * Boolean property used to indicate that the connector should merge rows.
	 */
	public static final String CONFIG_MERGE_ROWS = "mergeRows";

	public static final String CONFIG_INDEX_COLUMNS = "indexColumns";
    /**
     * The SQL statement used for selection, should either be defined in the 
     * schema account attribute or here in the connector configuration.
     */
    public static final String CONFIG_SQL_STATEMENT = "SQL";
    /**
     * Get SQL statement attribute
     */
    public static final String CONFIG_GET_OBJECT_SQL_STATEMENT = "getObjectSQL";
    /**
     * Test Connection SQL Statement for testConfig method
     */
    public static final String CONFIG_TEST_SQL_STATEMENT = "testConnSQL";
    /**
     * To define driver specific properties for connectionpool - should begin with "pool."
     */
    public static final String POOL_PREFIX = "pool.";
    
    public static final String CONFIG_RESULT_SET_TYPE = "resultSetType";
    
    public static final String CONFIG_RESULT_SET_CONCURANCY = "resultSetConcurrancy";   
    
    /**
     * Boolean flag to define to use the executeQuery or execute. use execute if you want to insert multiple statements.
     */
    public static final String CONFIG_USE_EXEC_QUERY="useExecuteQuery";
    
    /**
     * Boolean flag to define to terminated on invalid sort order
     */
    public static final String CONFIG_DISABLE_ORDERING_CHECK= "disableOrderingCheck";
    
    /**
     * Boolean flag to define to assuming sort order
     */
    public static final String CONFIG_SORT_DESCENDING="sortedDescending";
    
    private JDBCExceptionHandlerService _jdbcexceptionHandlerService;
    
private JDBCExceptionOperationTypes _currOpType;
           
    private static final String CONFIG_COLLATOR_LOCALE_LANG = "collatorLocalLang";
    private static final String CONFIG_COLLATOR_LOCALE_COUNTRY = "collatorLocalCountry";
    private static final String CONFIG_COLLATOR_LOCALE_VARIANT = "collatorLocalVariant";
    private static final String CONFIG_COLLATOR_LOCALE_VARIENT_OLD = "collatorLocalVarient";
    
    /**
     * Custom collator implementation handling locale specific and case sensitivity checks
     * to determine whether to send data to IIQ or not in case of strict ordering violations
     * 
     */
    private Collator _collator;
    
    /**
     * Custom property defining permission execution
     */
    public static final String CONFIG_IS_DIRECT_PERMISSIOB_ENABLED= "isPermissionEnabled";
    
    
    
    /**
     * The SQL statement used to select direct PermissionObject
     */    
    public static final String CONFIG_DIRECT_PERMISSIOB_SQL = "getDirectPermObjectSQL";
    /** 
     * Configuration property for specifying a BaseCollator class so locale settings can be ignored
     **/
    private static final String CONFIG_COLLATOR_CLASS_NAME = "collatorClassName";
    
    /**
     * Partitioning
     */
    public static final String CONFIG_PARTITION_SQL_STATEMENTS = "partitionStatements";
    public static final String CONFIG_PARTITION_NAMES = "partitionNames";
    
    public static final String CONFIG_EXCEPTION_SIMULATION_COUNT = "exceptionSimulationCount"; //NOPMD
    
 
    /**
     * Statement fetch size
     */
    public static final String CONFIG_STATEMENT_FETCH_SIZE = "statementFetchSize";
    /**
     * Result Set fetch size
     */
    public static final String CONFIG_RESULT_SET_FETCH_SIZE = "resultSetFetchSize";
    private static final String OP_PARTITION = "partition";
    
    /** Logger. */
    private static Log log = LogFactory.getLog(JDBCConnector.class);

    private boolean _exit = false;
    /**
     * The cached connection, we need to keep it open for 
     * iteration. 
     */
    private Connection mConn = null;
    
    /**
     * Whether JDBC exceptions are handed to the exception handler service
     * instead of being rethrown.
     */
    private boolean jdbcExcBucket = false;

    private String maskedSQL = null;

     public static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
     public static final String CONFIG_DELTA_TABLE = "deltaTable";
     public static final String CONFIG_GET_DELTA_SQL_STATEMENT = "getDeltaSQL";
     private static final String CONFIG_USE_STORED_PROCEDURE_TEST_CONN= "useStoredProcedureTestConn";
    private static final String CONFIG_USE_STORED_PROCEDURE_SQL_STMT= "useStoredProcedureSqlStmt";
    private static final String CONFIG_USE_STORED_PROCEDURE_GET_OBJECT= "useStoredProcedureGetObject";
    private static final String CONFIG_USE_STORED_PROCEDURE_DIRECT_PERM= "useStoredProcedureDirectPermission";
    private static final String CONFIG_USE_STORED_PROCEDURE_PARTTION= "useStoredProcedurePartition";
    private static final String CONFIG_USE_STORED_PROCEDURE_DELTA= "useStoredProcedureDelta";
    
    public static final String ARG_CON_PROPERTIES = "additionalConnProperties";
    
    private static final String CONFIG_JDBC_EXCEPTION_BUKETING ="jdbcExceptionBucketing";

    private Map<String, Object> _lastRoMap;

    private static final int MAX_PARTITION_NAME_LENGTH = 450;

    private boolean _isDeltaAggregation;

    private boolean _isOracleDatabase;

    private boolean _isMySQLDatabase;

    private static final int OUT_PARAMETER = 1;

    public static final String CONFIG_PARTITION_STATEMENT = "partitionStatement";
    

    /* (non-Javadoc)
     * @see branobex.connector.AbstractConnector#AbstractConnector(branobex.object.Application)
     */
    public JDBCConnector(Application app) {
        super(app);
        _currOpType = JDBCExceptionOperationTypes.UNKNOWN;  
        _exit = false;
        jdbcExcBucket = false;
        _jdbcexceptionHandlerService = new JDBCExceptionHandlerService();
        jdbcExcBucket = this.getBooleanAttribute(CONFIG_JDBC_EXCEPTION_BUKETING); 
    }

    /* (non-Javadoc)
     * @see branobex.connector.Connector#getConnectorType()
     * 
     * Return the connector type as a String
     */
    public String getConnectorType()
    {
        return CONNECTOR_TYPE;
    }
    
    /* (non-Javadoc)
     * @see branobex.connector.Connector#getDefaultSchemas()
     * 
     * No default schemas are provided.
     */
    public List<Schema> getDefaultSchemas()
    {
        return null;
    }
    
    /* (non-Javadoc)
     * @see branobex.connector.AbstractConnector#getSupportedFeatures()
     * 
     * Supports schema discovery and provisioning.
     */
    public List<Application.Feature> getSupportedFeatures()
    {
        List<Application.Feature> featureList = new ArrayList<Application.Feature>();
        featureList.add(Application.Feature.DISCOVER_SCHEMA);
        featureList.add(Application.Feature.PROVISIONING);
        return featureList;
    }

   
    /* (non-Javadoc)
     * @see branobex.connector.Connector#testConfiguration()
     * 
     * Test the configuration parameters for this connector.
     */
    @Override
    public void testConfiguration() throws ConnectionFailedException, ConnectorException {
        LoggerUtil.setApplication(getApplication().getName());
        LoggerUtil.setAppType(getApplication().getType());
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
        
        _currOpType = JDBCExceptionOperationTypes.TESTCONNECTION;
        
        Connection connection = null;
        ResultSet result = null;
        CallableStatement stmt = null;
        PreparedStatement statement = null;
        try {
            
            connection = getConnection(this.getSchema("account"), null);
            String query = this.getTestConnSQL(this.getSchema("account", false));
            boolean useStoredProc = getBooleanAttribute(CONFIG_USE_STORED_PROCEDURE_TEST_CONN);
            if (Util.isNullOrEmpty(query)){
            	query = this.getIterateSQL(this.getSchema("account", false), null);
            	useStoredProc = getBooleanAttribute(CONFIG_USE_STORED_PROCEDURE_SQL_STMT);
            }
            result = execute(statement, stmt, connection, query, false, useStoredProc);
          
        } catch (ConnectorException ce) {
			log.error("Exception in test connection ",ce);
        	StringWriter sWriter = new StringWriter();
        	PrintWriter pWriter= new PrintWriter(sWriter);
        	ce.printStackTrace(pWriter);
        	String strStackTrace = sWriter.toString();
        	// a stack trace mentioning sql.text is reported as an invalid driver
        	if(strStackTrace.indexOf("sql.text")!=-1){
        		throw (new ConnectorException("Driver is not valid "+ce.getMessage()));
        	}
            checkExceptionBuketing(ce);
        } 
        catch (GeneralException e) {
            checkExceptionBuketing(e);            
        } 
        finally {
            closeStatement(statement);
            closeResult(result);
            closeConnection(connection);
            closeStatement(stmt);
        }
    }
    
    void checkExceptionBuketing(Exception e) throws ConnectorException
    {
    	if (jdbcExcBucket)
        _jdbcexceptionHandlerService.handleJDBCException(e,null, _currOpType);
      else
          throw (new ConnectorException(e));
      
    }
    
    /**
     * Returns the test connection SQL configured for the schema.
     */
    private String getTestConnSQL(Schema schema) throws ConnectorException
    {
        String sqlQuery = (String)this.getSchemaConfig(schema, CONFIG_TEST_SQL_STATEMENT);
        return sqlQuery;
    }
    
    
    
    /**
     * Returns the SQL statement used to fetch a Delta aggregated object from the
     * database. Replaces ${identity} in the configured delta SQL, or otherwise
     * appends an identity filter to the iterate SQL.
     */
    protected String getDeltaFetchSQL(Schema schema, String identity) throws ConnectorException {

        String delta = (String)this.getSchemaConfig(schema, CONFIG_GET_DELTA_SQL_STATEMENT);
        if(!Util.isNothing(delta)){
            Map vars = getAttributes();
            if(vars == null)
               vars = new HashMap();
            vars.put("identity", (identity == null) ? null : identity.replace("'", "''"));
            delta = Util.expandVariables(delta, vars);
        }
        else {
            /** We don't have getDeltSQL...so use Full Fetch SQL with a where filter **/ 
            delta = getIterateSQL(schema,null);
           
            if(Util.isNothing(delta))
                return delta;
            
            /** We have full fetch sql. Trim the ; and append the identity filter **/
            delta = delta.replace(';',' ');
            
            if(!delta.contains("where") && !delta.contains("WHERE"))
                delta=delta+" where ";
            else
                delta = delta+" and "; 
            
            String quotedIdentity = (identity == null) ? null : identity.replace("'", "''");
            delta = delta +schema.getIdentityAttribute()+ " " + "=" + " " + "\'" + quotedIdentity + "\'";
        }
        return delta;
    }
    
    /** 
     * Returns the SQL statement used to fetch a single object from the database.
     * Properly handles replacing the ${identity} with the actual name of the object.
     */
    protected String getFetchSQL(Schema schema, String identity) throws ConnectorException {

        String fetch = (String)this.getSchemaConfig(schema, CONFIG_GET_OBJECT_SQL_STATEMENT);
        if (fetch == null){
            fetch = this.getDefaultFetchSQL(schema, identity);
        }
        else {
            Map vars = getAttributes();
            if(vars == null)
               vars = new HashMap();
            vars.put("identity", (identity == null) ? null : identity.replace("'", "''"));
            fetch = Util.expandVariables(fetch, vars);
        }
        return fetch;
    }
    
    /** 
     * Returns the SQL statement used to fetch a single object from the database.
     * This is the default implementation used if none is defined in the connector
     * configuration.
     */
    protected String getDefaultFetchSQL(Schema schema, String identity) {

        List attrNames = schema.getAttributeInternalOrNames();
        String columns = Util.listToCsv(attrNames);
        if ( columns == null ) columns = "*";

        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        sql.append(columns);
        sql.append(" from ");
        sql.append(schema.getNativeObjectType());
        sql.append(" where ");
        sql.append(schema.getIdentityAttribute());
        sql.append("='");
        sql.append((identity == null) ? null : identity.replace("'", "''"));
        sql.append("'");

        return sql.toString();
    }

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
                                    mergedMap = buildMap(result, schema, ruleState, conn);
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
                                Map<String, Object> currentRow = buildMap(result, schema, ruleState, conn);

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
                    mergedMap = buildMap(result, schema, ruleState, conn);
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
            vars.put("identity", (identity == null) ? null : identity.replace("'", "''"));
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
            if (result != null) {
                try {
                    closeStatement(result.getStatement());
                } catch (SQLException e) {
                    log.debug("Exception " + e.getMessage());
                }
            }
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

	private ProvisioningResult handleObjectRuleWithCheck(String provisionigOperationRule, Schema schema, 
			ProvisioningPlan plan, ProvisioningPlan.AbstractRequest req)
    throws Exception
	{
		ProvisioningResult result = new ProvisioningResult();
	
		// A null rule is only logged, and an empty ProvisioningResult with no status is returned.
		if(provisionigOperationRule != null){
		
			result = handleJDBCOperations(provisionigOperationRule,schema,plan,req);
		}			
		else
		{
			log.info("ProvisioningRule must be specified.");
		}	
		 return result;
	}
	 
	private ProvisioningResult handleJDBCOperations(String provisionigOperationRule, Schema schema, 
			ProvisioningPlan plan, ProvisioningPlan.AbstractRequest request) 
	throws Exception
	{
	    Connection connection = null;
	    ProvisioningResult result = new ProvisioningResult();
	    try
	    {
	        connection = getConnection(schema, null);
	        Map ruleContext = new HashMap();
	        ruleContext.put("application", getApplication());
	        ruleContext.put("connection", connection);
	        ruleContext.put("schema", schema);
	        ruleContext.put("plan", plan);
	        if(request != null)
	        {
	            ruleContext.put("request", request);
	        }
	        
	        Object ruleResult = runRule(provisionigOperationRule, ruleContext);

    		// A rule that returns anything other than a ProvisioningResult is still treated as
    		// committed.
    		if(ruleResult instanceof ProvisioningResult){
    			result = ((ProvisioningResult)ruleResult);
    		}
    		else
    		{
    			result.setStatus("committed");
    			log.info("ProvisioningRule must return a ProvisioningResult.");
    		}
	    }
	    catch(Exception localException)
	    {
	    	String msg = localException.getMessage();
	    	result.addError(msg);
	        // Exceptions are recorded on the result instead of being thrown; shouldRetry may mark
	        // the result for retry.
	        shouldRetry(localException, null, result);
	    }
	    finally
	    {
	        // The connection is closed even if the rule kept a reference to it from the context.
	        JDBCUtil.closeConnection(connection);
	    }
	    return result;
	}
	
	@Override
	public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String, Object> mergedObject)
	{
		Attributes conf = getAttributes();
		if (conf == null) {
			conf = new Attributes();
		}
		Object found = conf.get("dontTranformCsvsToListAttrs");

		// The merge columns are stored under dontTranformCsvsToListAttrs only when that key is
		// absent. The first call fills it, and later calls reuse it even if the schema config
		// changes.
		if (found == null && mergeRows(schema)) {
			List<String> tmp = null;
			try {
				List<String> mergeCols = getMergeColumns(schema);
				if (Util.size(mergeCols) > 0) {
					tmp = new ArrayList<String>();
					for (String col : mergeCols) {
						// Blank column names are dropped. If every name is blank, an empty list is
						// stored rather than null.
						if (Util.getString(col) != null) {
							tmp.add(col);
						}
					}
				}
			} catch (ConnectorException e) {
				// The overridden method cannot throw the checked ConnectorException, so it is
				// wrapped.
				throw new RuntimeException(e);
			}
			conf.put("dontTranformCsvsToListAttrs", tmp);
		}
		return super.buildResourceObjectFromMap(schema, mergedObject);
	}
	
	/**
	 * @return True if we should merge rows on the result when building
	 *         iterators.
	 */
	protected boolean mergeRows(Schema schema) 
	{
		boolean merge = false;
		Object obj;
		try {
			obj = getSchemaConfig(schema, "mergeRows");
		} catch (ConnectorException e) {
			throw new RuntimeException(e);
		}
		if (obj != null)
			merge = Util.otob(obj);
		return merge;
	}

	protected List<String> getIndexColumns(Schema schema)
			throws ConnectorException {
		List<String> columns = getSchemaConfigList(schema, "indexColumns");
		if (columns == null) {
			throw new ConnectorException(
					"Option to merge specified, but indexColumns were null.");
		}
		return columns;
	}

	protected List<String> getMergeColumns(Schema schema)
			throws ConnectorException {
		List<String> columns = getSchemaConfigList(schema, "mergeColumns");
		if (columns == null) {
			throw new ConnectorException(
					"Option to merge specififed, but mergeColumns were null.");
		}
		return columns;
	}

	/**
	 * Return true if rowA and rowB have the same values in all
	 * index columns.
	 *
	 * @throws ConnectorException
	 */
	private boolean rowInScope(Schema schema, Map<String, Object> rowA,
			Map<String, Object> rowB) throws ConnectorException {
		int identityAttributes = 0;
		int matchedAttributes = 0;
		List<String> indexCols = getIndexColumns(schema);
		if (indexCols != null) {
			identityAttributes = indexCols.size();
			for (String col : indexCols) {

				Object rowBVal = rowB.get(col);
				// A null index value on either row is an error rather than a mismatch, so rows
				// without keys stop the merge instead of being treated as separate objects.
				if (rowBVal == null) {
					throw new ConnectorException("Index value for [" + col
							+ "] on new object was null.");
				}
				Object rowAVal = rowA.get(col);
				if (rowAVal == null) {
					throw new ConnectorException("Index value for [" + col
							+ "] on the existing was null.");
				}

				String aString = Util.otos(rowAVal);
				String bString = Util.otos(rowBVal);

				// Values are compared as strings, so 1 and "1" match, but "01" and "1" do not.
				if (bString.compareTo(aString) == 0) {
					matchedAttributes++;
				} else {
					if (log.isDebugEnabled())
						log.debug("Index value for [" + col + "] didn't match."
								+ aString + " " + bString);
					break;
				}

			} // end-for
		} // end-if

		// A schema with an empty indexColumns list never matches, because identityAttributes stays
		// zero. A single mismatching column breaks early, leaving matchedAttributes short of the
		// total.
		return (identityAttributes > 0 && identityAttributes == matchedAttributes);
	}

	protected String getDeltaSQL(Schema schema, Filter filter) throws ConnectorException {
	    String deltaTable = (String)getSchemaConfig(schema,
	            "deltaTable");	    
	    if(!(Util.isNothing(deltaTable)) && (schema!=null))
	    {
	        StringBuffer sql = new StringBuffer();
	        sql.append("select ");
	        sql.append("distinct *");
	        sql.append(" from "); 
	        sql.append(deltaTable);
	        if(null != filter)
	            sql.append(" where ").append(createFilterString(filter));
	        return sql.toString();
	    }
	    
	    // With no deltaTable or no schema, this returns deltaTable itself, which may be null or
	    // empty, rather than SQL.
	    return deltaTable;
	}
	
	protected String getDeleteSQL(Schema schema, ResultSet delta, String row, String op) throws ConnectorException, SQLException {
	    String deltaTable = (String)getSchemaConfig(schema,
                    "deltaTable");
	    
	    if(deltaTable != null && schema !=null && delta!=null && row!=null && op!=null)
	    {
	        StringBuffer sql = new StringBuffer();
	        sql.append("delete from "); 
	        sql.append(deltaTable);
	        sql.append(" where ");
	        // The delete uses the first two columns of the delta result set as the key and
	        // operation columns, so the delta table's column order matters.
	        sql.append(delta.getMetaData().getColumnName(1));
	        sql.append(" = '");
	        // quotes in values are doubled so they stay inside the literal
	        sql.append(row.replace("'", "''"));
	        sql.append("' AND ");
        	sql.append(delta.getMetaData().getColumnName(2));
        	sql.append(" = '");
	        sql.append(op.replace("'", "''")).append("'");
	        return sql.toString();
	    }
	    
	    // If any argument or deltaTable is missing, deltaTable is returned unchanged instead of a
	    // delete statement.
	    return deltaTable;
	}
	
    protected String getIterateSQL(Schema schema, Filter filter) throws ConnectorException
    {
        
        String sqlStatement;
        sqlStatement = (String)getSchemaConfig(schema, "SQL");
        // A configured SQL option takes precedence over the schema. Without it, the select is
        // built from the schema's attribute names; if there are none, the select uses "*".
        if(sqlStatement == null && (schema != null))
        {            
            List attrNames = schema.getAttributeInternalOrNames();
            String columnString = Util.listToCsv(attrNames);
            if(columnString == null)
            {
                columnString = "*";
            }
            StringBuffer sql = new StringBuffer();
            sql.append("select ");
            sql.append(columnString);
            sql.append(" from ");
            sql.append(schema.getNativeObjectType());
            if(null != filter)
                sql.append(" where ").append(createFilterString(filter));
            return sql.toString();
        }
        
        if(null != filter)
        {
            // Filter properties are renamed to the matching select columns of the configured SQL
            // before the condition is appended to its where clause.
            ParsedSQLStatement stmt = new ParsedSQLStatement(sqlStatement);
            filter = convertFilterPropertiesToColumns(filter, stmt);
            String fstr = createFilterString(filter);
            sqlStatement = stmt.addWhereCondition(fstr);
        }
        
        return sqlStatement;
        
    }
    
    static Filter convertFilterPropertiesToColumns(Filter filter, ParsedSQLStatement stmt)
    {
        return convertFilterPropertiesToColumns(filter, stmt, true);
    }
    
    private static Filter convertFilterPropertiesToColumns(Filter filter, ParsedSQLStatement stmt, boolean clone)
    {
        // Only the top-level call clones the filter; the recursive calls edit that clone in place,
        // so the caller's filter is not changed.
        if(clone)
            filter = Filter.clone(filter);
        if(null != filter)
            if(filter instanceof Filter.CompositeFilter)
            {
                for(Filter child : Util.iterate(((Filter.CompositeFilter)filter).getChildren()))
                    convertFilterPropertiesToColumns(child, stmt, false);
            } else
            if(filter instanceof Filter.LeafFilter)
            {
                Filter.LeafFilter leaf = (Filter.LeafFilter)filter;
                String prop = leaf.getProperty();
                String col = stmt.getSelectColumn(prop);
                leaf.setProperty(col);
            }
        return filter;
    }
    
    /**
     * Generates a statement for the given connection and sql
     * respecting the resultSetType, resultSetConcurrancy and usePrepareCall attributes.
     *
     * @param connection The connection to use when generating the statemnt. 
     * @param sql The SQL for the statement.
     * @return PreparedStatement The generated prepared statement.
     */
    protected PreparedStatement getStatement(Connection connection, String sql)
    	    	throws SQLException {
     
    	// The default is scroll-insensitive and read-only. An unrecognised resultSetType value
    	// keeps the default, though it is still logged as a switch.
    	int rType = ResultSet.TYPE_SCROLL_INSENSITIVE;
    	String resultsetTypeStr = getStringAttribute("resultSetType");
    	if(resultsetTypeStr != null){
    		if(log.isInfoEnabled())
				log.info("Switching resultsettype to " + resultsetTypeStr);
    		if("TYPE_FORWARD_ONLY".equals(resultsetTypeStr)){
    			rType = ResultSet.TYPE_FORWARD_ONLY;
    		}else if("TYPE_SCROLL_SENSITIVE".equals(resultsetTypeStr)){
    			rType = ResultSet.TYPE_SCROLL_SENSITIVE;
    		}
    	}
    	
    	int rConncurrent = ResultSet.CONCUR_READ_ONLY;
    	String concurancyStr = getStringAttribute("resultSetConcurrancy");
    	if(concurancyStr != null && "CONCUR_UPDATABLE".equals(concurancyStr)){
    		rConncurrent = ResultSet.CONCUR_UPDATABLE;
    	}
    	
    	PreparedStatement rv = null;    
        
        // Only statements that start with "select" are logged verbatim; any other SQL is logged
        // through maskedSQL, and only when maskedSQL is set, so values in write statements do not
        // reach the debug log.
        if(log.isDebugEnabled() && sql.toLowerCase().trim().startsWith("select")){
        	log.debug("SQL statement[" + sql + "].");
        }else if(log.isDebugEnabled() && Util.isNotNullOrEmpty(this.maskedSQL)){
        	log.debug("SQL statement[" + this.maskedSQL + "].");
        	// maskedSQL is cleared after one use, so a later statement that did not set it is not
        	// logged with a stale mask.
        	this.maskedSQL = null;
        }
        
        // usePrepareCall yields a CallableStatement, which is also a PreparedStatement, so callers
        // handle both the same way.
        if(getBooleanAttribute("usePrepareCall")) {
        	rv = connection.prepareCall(sql, rType, rConncurrent);
        } else {
        	rv = connection.prepareStatement(sql, rType, rConncurrent);
        }
        
        return rv;
    }
    
    private ResultSet skipUpdateCounts(PreparedStatement stmt) throws SQLException{
    	int updateCount = 0;
    	// advance past update counts until a result set or the end is reached
    	while ((updateCount = stmt.getUpdateCount()) != -1 && !stmt.getMoreResults()){
    		if(log.isDebugEnabled()){
    			log.debug("Iterating over update count result[" + updateCount + "]");
    		}
    	}
    	
    	// This is null when the statement produced only update counts.
    	return stmt.getResultSet();
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Connector interface
    //
    //////////////////////////////////////////////////////////////////////
    /**
     * Return a list of attribute definitions defining the
     * configuration attributes for this connector.
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();

        AttributeDefinition u =
                new AttributeDefinition("user", "string", "Connection User",
                        true, "root");
        config.add(u);
        config.add(duplicateInObjectTypeNamespace(u, "group"));

        AttributeDefinition p =
                new AttributeDefinition("password", "secret", "Password");
        config.add(p);
        config.add(duplicateInObjectTypeNamespace(p, "group"));

        AttributeDefinition url =
                new AttributeDefinition("url", "string", "url to the database.",
                        true, "jdbc:mysql://host/dbname");
        config.add(url);
        config.add(duplicateInObjectTypeNamespace(url, "group"));

        AttributeDefinition dc = new AttributeDefinition("driverClass", "string", "JDBC DriverClass",
                true, "com.mysql.jdbc.Driver");
        config.add(dc);
        config.add(duplicateInObjectTypeNamespace(dc, "group"));

        AttributeDefinition sql =
                new AttributeDefinition("SQL", "string", "Iterate SQL statement");
        config.add(sql);
        config.add(duplicateInObjectTypeNamespace(sql, "group"));

        AttributeDefinition useStoredProctestcon =
                new AttributeDefinition("useStoredProcedureTestConn", "boolean", "Use Stored Procedure for Test Connection");
        config.add(useStoredProctestcon);
        config.add(duplicateInObjectTypeNamespace(useStoredProctestcon, "group"));

        AttributeDefinition useStoredProcSqlStmt =
                new AttributeDefinition("useStoredProcedureSqlStmt", "boolean", "Use Stored Procedure for SQl Statement");
        config.add(useStoredProcSqlStmt);
        config.add(duplicateInObjectTypeNamespace(useStoredProcSqlStmt, "group"));

        AttributeDefinition useStoredProcGetObject = new AttributeDefinition("useStoredProcedureGetObject", "boolean", "Use Stored Procedure for Get Object");
        config.add(useStoredProcGetObject);
        config.add(duplicateInObjectTypeNamespace(useStoredProcGetObject, "group"));

        AttributeDefinition useStoredProcDirectPerm = new AttributeDefinition("useStoredProcedureDirectPermission", "boolean", "Use Stored Procedure for Direct Permission");
        config.add(useStoredProcDirectPerm);
        config.add(duplicateInObjectTypeNamespace(useStoredProcDirectPerm, "group"));


        AttributeDefinition useStoredProcPartition = new AttributeDefinition("useStoredProcedurePartition", "boolean", "Use Stored Procedure for Partition Statements");
        config.add(useStoredProcPartition);
        config.add(duplicateInObjectTypeNamespace(useStoredProcPartition, "group"));

        AttributeDefinition useStoredProcDelta = new AttributeDefinition("useStoredProcedureDelta", "boolean", "Use Stored Procedure for Delta Statement");
        config.add(useStoredProcDelta);
        config.add(duplicateInObjectTypeNamespace(useStoredProcDelta, "group"));

        AttributeDefinition useExecQuery = new AttributeDefinition("useExecuteQuery", "boolean", "Use Statement.executeQuery() vs the default Statement.execute()");
        config.add(useExecQuery);
        config.add(duplicateInObjectTypeNamespace(useExecQuery, "group"));

        AttributeDefinition getObjSQL =
                new AttributeDefinition("getObjectSQL", "string", "getObject SQL statement");
        config.add(getObjSQL);
        config.add(duplicateInObjectTypeNamespace(getObjSQL, "group"));

        AttributeDefinition getDirectPermObjectSQL =
                new AttributeDefinition("getDirectPermObjectSQL", "string", "get Direct Permission SQL statement");
        config.add(getDirectPermObjectSQL);
        config.add(duplicateInObjectTypeNamespace(getDirectPermObjectSQL, "group"));

        AttributeDefinition isDirectPermEnabled =
                new AttributeDefinition("isPermissionEnabled", "boolean", "is Direct permission enabled or not");
        config.add(isDirectPermEnabled);
        config.add(duplicateInObjectTypeNamespace(isDirectPermEnabled, "group"));

        AttributeDefinition mergeRows =
                new AttributeDefinition("mergeRows","boolean",
                        "If the data for an identity spans multiple lines and has to be merged, select this option.");
        config.add(mergeRows);
        config.add(duplicateInObjectTypeNamespace(mergeRows, "group"));

        AttributeDefinition indexCols =
                new AttributeDefinition("indexColumns","string",
                        "If merging rows, specify which column names included in the index..");
        // Multi-valued, so a composite index of several columns can be configured.
        indexCols.setMultiValued(true);
        config.add(indexCols);
        config.add(duplicateInObjectTypeNamespace(indexCols, "group"));

        AttributeDefinition mergeColNames =
                new AttributeDefinition("mergeColumns","string",
                        "If merging rows, configure which rows should be merged.  You can further customize which rows are merged by specifying a merge map rule, to do the merging.");
        mergeColNames.setMultiValued(true);
        config.add(mergeColNames);
        config.add(duplicateInObjectTypeNamespace(mergeColNames, "group"));

        AttributeDefinition bldMapRule =
                new AttributeDefinition("buildMapRule", "string",
                        "A rule that will be called for each row in the datafile, " +
                                "the rule will convert the string tokens from the data" +
                                " file and to a Map representation. The default behavior " +
                                "builds a map with the contents keyed by the column name.");
        config.add(bldMapRule);
        config.add(duplicateInObjectTypeNamespace(bldMapRule,"group"));

        AttributeDefinition xfrRule =
                new AttributeDefinition("mapToResourceObjectRule", "string",
                        "A rule that will be called for each unique map created " +
                                "from the datafile, the rule should convert (potentially " +
                                "merged) Map object built from the data file to a " +
                                "ResourceObject. The default behavior builds a " +
                                "ResourceObject using the schema to build a" +
                                " resource object.");
        config.add(xfrRule);
        config.add(duplicateInObjectTypeNamespace(xfrRule,"group"));

        AttributeDefinition mergeMapsRule =
                new AttributeDefinition("mergeMapsRule", "string",
                        "A rule that will be called for each row that have matching " +
                                "index columns. The rule will recieve the exising map along " +
                                "with the newly parsed map.  " +
                                "The default behavior builds a combined Map using the " +
                                "original object and mergings attributes specified in the " +
                                "mergeAttributes config item.");
        config.add(mergeMapsRule);
        config.add(duplicateInObjectTypeNamespace(mergeMapsRule, "group"));

        AttributeDefinition provRule =
                new AttributeDefinition("jdbcProvisionRule",
                        "string", "Rule to be written to handle provisioning.", false,
                        "jdbcProvisionRule");
        config.add(provRule);
        config.add(duplicateInObjectTypeNamespace(provRule,"group"));

        return config;
    }





    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String,Object> options)
            throws ConnectorException {

        Schema schema = getSchema(objectType);

        _currOpType = JDBCExceptionOperationTypes.ITERATE;
        boolean connectorException = false;
        JDBCObjectIterator jdbci = null;
        PreparedStatement ps = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Partition partition = null;

        if ( options != null )
            partition = (Partition)options.get("partition");

        try {
            mConn = getConnection(schema, options);
            boolean useStoredProcedureSqlStmt = Util.otob(getSchemaConfig(schema,"useStoredProcedureSqlStmt"));
            String queryIterate = getIterateSQL(schema, filter);
            if (partition != null) {
                String partitionSQL = (String)partition.getAttribute("partitionStatement");

                // a partition brings its own statement and stored procedure setting
                useStoredProcedureSqlStmt = getBooleanAttribute("useStoredProcedurePartition");
                // A partition without a statement is rejected instead of falling back to the full
                // iterate query, which would read every row once per partition.
                if ( Util.isNothing(partitionSQL) )
                    throw new ConnectorException("A partition configured during iteration, but the partition did not contain a statement to execute.");
                else
                    queryIterate = partitionSQL;
            }
            // when aggregationMode is configured it decides whether the delta query may apply
            if ( getSchemaConfig(schema,"aggregationMode") != null ) {
                StringBuffer queryIterateBuffer = new StringBuffer(queryIterate);
                boolean delta = Util.otob(getSchemaConfig(schema,"aggregationMode"));
                if (delta) {
                    setQueryForDelta(options, schema, queryIterateBuffer);
                    queryIterate = queryIterateBuffer.toString();
                }
            }
            else {
                //checking, if delta aggregation mode is enabled
                StringBuffer queryIterateBuffer = new StringBuffer(queryIterate);
                setQueryForDelta(options, schema, queryIterateBuffer);
                queryIterate = queryIterateBuffer.toString();
            }
            // ps and cs are still null here, so the statement this call creates is not held in
            // them and is not closed by the failure cleanup below.
            rs = execute(ps, cs, mConn, queryIterate, true, useStoredProcedureSqlStmt);

            // The value is stored as a string; a non-numeric value makes Integer.parseInt throw,
            // and that is handled as an iteration failure.
            if ( getAttributes().containsKey("resultSetFetchSize") ) {
                String prefetch = (String)getAttribute("resultSetFetchSize");
                if ( null != prefetch && 0 != prefetch.length() ) {
                    log.debug("Using a ResultSet row fetch size of: " + prefetch);
                    rs.setFetchSize(Integer.parseInt(prefetch));
                }
            }

            //Checking If Column Count is atleast 2
            if (_isDeltaAggregation) {
                List<String> columnNames = getColumnNames(rs);
                String deltaTab = (String)getSchemaConfig(schema, "deltaTable");

                if (columnNames.size() < 2) {
                    throw new ConnectorException("Delta aggregation table '" + deltaTab + "'"   +
                            " should have atleast minimum two columns");
                        }
                    }

            jdbci = getObjectIterator(schema, mConn, ps, rs);
            // The simulation count is passed on to the iterator so that failures can be injected
            // while rows are read.
            jdbci.setExceptionSimulationCount(getIntAttribute("exceptionSimulationCount"));
        } catch (ConnectorException ce) {
            log.error("Exception in the iterate object method: ", ce );
            connectorException = true;

            // Both branches log the failure and mark it so the finally block closes everything
            // already opened.
            checkExceptionBuketing(ce);

        }catch (Exception e) {
            log.error("Exception in the iterate object method: ", e );
            connectorException = true;

            checkExceptionBuketing(e);

        } finally {
            // Resources are released only on failure; on success the statement, result set and
            // connection stay open because the returned iterator keeps reading from them.
            if (connectorException) {
                closeResult(rs);
                closeStatement(ps);
                closeStatement(cs);
                closeConnection(mConn);
                // Cleared so a later call does not reuse a connection that has already been
                // closed.
                mConn = null;
                rs = null;
                ps = null;
            }
        }

        return jdbci;
    }

    /**
     * Replaces the query with the delta query when delta aggregation
     * is requested in the options.
     *
     * @throws ConnectorException
     */
    private void setQueryForDelta(Map<String, Object> options, Schema schema, StringBuffer queryIterateBuffer) throws ConnectorException {
        if ( null != options ) {
            boolean deltaEnabled = Util.otob(options.get("deltaAggregation"));
            if (deltaEnabled) {
                if (log.isInfoEnabled()) {
                    log.info("Reading the Delta Aggregation Query ..");
                }
                _isDeltaAggregation = true;
                String queryIterate = getDeltaSQL(schema, null);
                // Requesting delta without a configured delta query is a configuration error, not
                // a silent fallback to the full query.
                if(Util.isNullOrEmpty(queryIterate)) {
                    //Throw an exception for invalid delta configuration
                    InvalidConfigurationException connEx = new InvalidConfigurationException();
                    connEx.setLocalizedMessage(new Message("con_jdbc_invalidconfig_exception_missing_delta_table_error"));
                    connEx.setPossibleSuggestion("con_jdbc_invalidconfig_exception_missing_delta_table_suggestion");
                    throw connEx;
                }
                // The whole query is replaced, not appended to, so any filter applied to the
                // iterate query is lost in delta mode.
                queryIterateBuffer.replace(0, queryIterateBuffer.length(), queryIterate);
            }
        }
    }

    /**
     * Overridable so subclasses can return their own iterator; the iterator takes ownership of the
     * connection and result set.
     */
    protected JDBCObjectIterator getObjectIterator(Schema schema, Connection conn, PreparedStatement ps, ResultSet rs) {
        return new JDBCObjectIterator(schema, ps, rs, conn);

    }

    /**
     * Get a connection to the database based on the current
     * configuration information.
     *
     * @return A connection to the configured database.
     * @throws GeneralException
     * @throws ConnectorException
     */
    protected Connection getConnection(Schema schema, Map<String,Object> options ) throws GeneralException, ConnectorException {
        // A connector-level jdbcDriverClass overrides the schema's driverClass; the same applies
        // to dbURL over url below.
        String driver = getStringAttribute("jdbcDriverClass");
        if (driver == null) {
            driver = (String)getRequiredSchemaConfig(schema, "driverClass");
        }

        if (driver.contains("OracleDriver")) {
            _isOracleDatabase = true;
        }
        else {
            _isOracleDatabase = false;
        }
        _isMySQLDatabase = driver.contains("mysql") || driver.contains("mariadb");

        String url = getStringAttribute("dbURL");
        if (url == null) {
            url = (String)getRequiredSchemaConfig(schema, "url");
        }

        String user = (String)getRequiredSchemaConfig(schema, "user");
        // The password is read through the encrypted-config accessor while user is read as plain
        // config.
        String password = getEncryptedSchemaConfig(schema, "password");

        Connection connection = null;
        try {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("driverClass", driver);
            map.put("url", url);
            map.put("user", user);
            map.put("password", password);

            // Entries are "key=value" strings; see listToMap for which entries are dropped.
            List<String> propertiesList = (List<String>) getListAttribute("additionalConnProperties");
            if(!Util.isEmpty(propertiesList)) {
                Map propertiesMap = listToMap(propertiesList);
                if (null != propertiesMap) {
                    Properties prop = new Properties();
                    prop.putAll(propertiesMap);
                    map.put("additionalConnProperties", prop);
                }
            }
            // pool.* attributes are passed on without the prefix
            Attributes attrs = this.getAttributes();
            if ( attrs != null ) {
                Set keySet = attrs.keySet();
                if ( keySet != null ) {
                    for ( Iterator iter = keySet.iterator(); iter.hasNext(); ) {
                        String key = (String)iter.next();
                        if ( key.startsWith("pool.") ) {
                            String adjustedKey = key.substring("pool.".length());
                            map.put(adjustedKey,attrs.get(key));
                        }
                    }
                }
            }

            connection = JDBCUtil.getConnection(map);


        } catch (GeneralException ge){
            // Wrapped so callers only need to handle ConnectorException for connection failures.
            throw new ConnectorException ( ge );
        }

        return connection;
    }

    /**
     * utility method to convert list of string to key value pair map.
     */
    public static Map listToMap(List<String> lstaux)
    {
        Map<String,String> aux = new HashMap<String,String>();
        for ( String pair : lstaux ) {
            String[] part = pair.trim().split("=");
            if ( part.length == 2 ) {
                String key = part[0];
                String val = part[1];
                if ( key.length() > 0  && val.length() > 0 )  {
                    aux.put(key,val);
                }
            }
        }
        return aux;
    }

    /**
     * Return the list of column names in the ResultSet.
     * This is used to verify that the delta table
     * has atleast 2 columns
     *
     * @param rs - ResultSet
     * @return List<String> - List of column names
     * @throws SQLException
     */
    protected static List<String> getColumnNames(ResultSet rs) throws SQLException {
        List<String> columnNames = new ArrayList<String>();
        ResultSetMetaData md = rs.getMetaData();
        if (md != null) {
            int cols = md.getColumnCount();
            for (int i = 1; i <= cols; i++) {
                String colName = md.getColumnLabel(i);
                columnNames.add(colName);
            }
        }

        return columnNames;
    }

    protected ResultSet executeStatement(final PreparedStatement statement, final boolean throwIfResultNull)
            throws ConnectorException {

        ResultSet result = null;
        try {
            // executeQuery requires the statement to produce a result set and skips the
            // null-result check below, which applies only to the execute path.
            boolean useExecuteQuery = this.getBooleanAttribute("useExecuteQuery");

            if (useExecuteQuery) {
                log.info("using executeQuery");
                result = statement.executeQuery();
            } else {
                boolean resultsAvailable = statement.execute();
                if (log.isDebugEnabled()) {
                    log.debug("Returned from execute [" + resultsAvailable + "].");
                }

                // execute returns false when the first result is an update count, as with stored
                // procedures that update before selecting; those counts are skipped to reach a
                // result set.
                if (resultsAvailable) {
                    result = statement.getResultSet();
                } else {
                    log.debug("skipping over update counts.");
                    result = this.skipUpdateCounts(statement);
                }
                // With throwIfResultNull false, a statement that yields no result set returns null
                // to the caller.
                if (throwIfResultNull && result == null) {
                    throw new ConnectorException(
                            "SQL query [" + statement.toString() + "] failed, did not return a resultset.");
                }
            }
        } catch (SQLException e) {
            throw new ConnectorException(e);
        }

        return result;
    }

    @Override
    public Schema discoverSchema(final String objectType, final Map<String, Object> options) throws ConnectorException {
        Schema schema = null;
        Schema mockedUpSchema = new Schema(objectType, objectType);

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        CallableStatement callableStatement = null;
        ResultSet result = null;
        String query = null;
        try {
            // Only non-account object types may leave SQL unconfigured; for them discovery returns
            // null instead of failing.
            if (JDBCConnector.isCollectionType(mockedUpSchema)) {
                String sqlString = (String) getSchemaConfig(mockedUpSchema, "SQL", false);
                if (sqlString == null) {
                    return null; // no SQL configured for this object type, nothing to discover
                }
            }

            connection = getConnection(mockedUpSchema, options);

            query = getIterateSQL(mockedUpSchema, null);

            boolean useStoreProc = Util
                    .otob(getSchemaConfig(mockedUpSchema, "useStoredProcedureSqlStmt"));

            // The final flag selects stored-procedure execution, controlled by the schema's
            // useStoredProcedureSqlStmt setting.
            result = execute(preparedStatement, callableStatement, connection, query, false, useStoreProc);

            List<String> columnNames = getColumnNames(result);

            schema = stringListToSchema(objectType, columnNames);

        } catch (Exception e) {
            throw new ConnectorException(
                    "Error while trying to discover the columns. SQL[" + query + "]" + e.toString());
        } finally {
            closeResult(result);
            closeStatement(preparedStatement);
            closeStatement(callableStatement);
            closeConnection(connection);
            connection = null;
            preparedStatement = null;
            result = null;
        }
        return schema;
    }

    Object escapeSQLValue(Object val) {
        return escapeSQLValue(val, true);
    }

    /**
     * Any schema whose object type is not "account" counts as a collection type, including a null
     * object type.
     */
    private static boolean isCollectionType(Schema schema) {
        return schema != null && !"account".equals(schema.getObjectType());
    }

    protected Map<String, Object> buildMap(ResultSet result, Schema schema, Map<String, Object> state, Connection conn)
            throws GeneralException, ConnectorException {
        Map<String, Object> map = null;
        // buildMapRule takes precedence over jdbcbuildMapRule; with neither set, columns map
        // directly.
        String buildRule = getStringAttribute("buildMapRule");
        if (buildRule == null)
            buildRule = getStringAttribute("jdbcbuildMapRule");
        if (buildRule != null) {

            Map<String, Object> ruleContext = new HashMap<>();
            ruleContext.put("application", getApplication());
            // result set
            ruleContext.put("result", result);
            // schema to map
            ruleContext.put("schema", schema);
            // rule state
            ruleContext.put("state", state);
            // JDBC Connection currently in use by the connector
            ruleContext.put("connection", conn);
            Object returnValue = runRule(buildRule, ruleContext);
            // A rule returning null or a non-Map fails the build.
            if (returnValue instanceof Map)
                map = (Map<String, Object>) returnValue;
            else
                throw new ConnectorException("Build Rule must return a Map.");
        } else
            map = buildMapFromResultSet(result);
        return map;
    }

    @Deprecated
    public static Map<String, Object> buildMapFromResultSet(ResultSet result, Schema schema) throws ConnectorException {
        return buildMapFromResultSet(result);
    }

    /**
     * Keys are the column names as reported by the result set metadata; SQL NULL columns are
     * omitted.
     */
    public static Map<String, Object> buildMapFromResultSet(ResultSet result) throws ConnectorException {
        Map<String, Object> map = new HashMap<>();
        try {
            List<String> columnNames = getColumnNames(result);

            for (String columnName : columnNames) {

                if (log.isDebugEnabled())
                    log.debug("Building attribute [" + columnName + "]");
                Object val = result.getObject(columnName);

                if (val != null)
                    map.put(columnName, val);

            }
        } catch (SQLException e) {
            throw new ConnectorException(e);
        }
        // A row whose columns are all NULL yields null rather than an empty map.
        return map.size() != 0 ? map : null;
    }

    protected void closeConnection(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("Failure closing JDBC connection: " + e.getMessage(), e);
            }

        }
    }

    protected void closeStatement(Statement statement) {

        try {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("Failure closing JDBC statement: " + e.getMessage(), e);
            }

        }
    }

    protected void closeResult(ResultSet resultset) {
        try {
            if (resultset != null) {
                resultset.close();
                resultset = null;
            }

        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("Failure closing JDBC result set: " + e.getMessage(), e);
            }
        }
    }

    // Merge sort correctness check
    private void checkOrder(ResourceObject o, String last) throws ConnectorException {

        if (last != null) {
            Exception e = null;
            Collator collator = getCollator();
            String identifier = buildIdentifier(o);

            // records may be sorted in descending order
            boolean sorteddesc = getBooleanAttribute("sortedDescending");
            if (!sorteddesc) {
                if (collator.compare(identifier, last) < 0) {
                    e = new Exception(new Message(Type.Info,
                            "con_iterate_conf_jdbc_data_ascending_merge_exception_error", last, identifier)
                                    .getLocalizedMessage());
                }
            } else {
                if (collator.compare(identifier, last) > 0) {
                    e = new Exception(new Message(Type.Info,
                            "con_iterate_conf_jdbc_data_descending_merge_exception_error", last, identifier)
                                    .getLocalizedMessage());
                }
            }

            // When jdbcExcBucket is set, the order failure is raised as NoSuchElementException
            // carrying a message with a configuration suggestion, so it surfaces as an iterator
            // failure instead of a ConnectorException.
            if (e != null) {
                if (jdbcExcBucket) {
                    Message invalidConfigException = new Message(Type.Info,
                            "jdbc_msg_with_suggestion", InvalidConfigurationException.class.getSimpleName(),
                            new Message(Type.Info,
                                    "con_iterate_conf_jdbc_data_merge_exception_error_suggestion").toString(),
                            new Message(Type.Info, null, JDBCExceptionOperationTypes.ITERATE, null).toString());
                    throw new NoSuchElementException(invalidConfigException.toString() + e);
                }

                else {
                    throw new ConnectorException(e);
                }}
        }
    }

    // Get the collator to use for sort order validation.
    private Collator getCollator() throws ConnectorException {
        // The collator is built once and cached, so changes to the collator attributes after first
        // use have no effect on this connector instance.
        if (_collator == null) {
            // First try to instantiate a collator from the collator class name field
            String collatorClassName = getStringAttribute(
                    "collatorClassName");
            // A configured collator class takes precedence over all locale attributes and must
            // have a public no-arg constructor; any failure to load or instantiate it becomes a
            // ConnectorException.
            if (!Util.isNullOrEmpty(collatorClassName)) {
                try {
                    Class<?> collatorClass = Class.forName(collatorClassName);
                    _collator = (Collator) collatorClass.newInstance();

                } catch (Exception e) {
                    throw new ConnectorException("Failed to create collator object of type " + collatorClassName + ": "
                            + e.toString());
                }

                if (_collator == null)
                    throw new ConnectorException("Collator class instance is null.");
            } else {

                Locale loc = null;
                String lang = getStringAttribute("collatorLocalLang");
                if (lang != null) {
                    String country = getStringAttribute("collatorLocalCountry");
                    String variant = getStringAttribute(
                            "collatorLocalVariant");
                    // The misspelled "collatorLocalVarient" key is read only when
                    // "collatorLocalVariant" is empty, so either spelling works.
                    if (Util.getString(variant) == null)
                        variant = getStringAttribute(
                                "collatorLocalVarient");

                    // A three-part locale needs all of language, country and variant; if any is
                    // missing only the language is used, so a country alone is ignored.
                    if (lang != null && country != null && variant != null)
                        loc = new Locale(lang, country, variant);
                    else
                        loc = new Locale(lang);
                }

                // With no collatorLocalLang the JVM default locale decides the order.
                if (loc == null)
                    loc = Locale.getDefault();
                _collator = Collator.getInstance(loc);
            }
        }

        return _collator;
    }

    private AttributeDefinition duplicateInObjectTypeNamespace(AttributeDefinition def, String objectType) {
        AttributeDefinition result = new AttributeDefinition();
        // The copy carries only the name, prefixed with the object type, e.g. "group" and "name"
        // give "group.name"; other attributes of the definition are not copied.
        result.setName(objectType + "." + def.getInternalOrName());
        return result;
    }

    /**
     * Builds the key compared by checkOrder; a rule-set IIQMultiplexIdentity takes precedence,
     * otherwise identity plus any instance value, e.g. identity "jdoe" with instance "east" gives
     * "jdoeeast".
     */
    private String buildIdentifier(ResourceObject o) {

        String identity = null;
        String instance;

        // A null object yields a null identifier.
        if (o == null)
            identity = null;

        else { // check if the multiplex identity has been defined by a rule.
               // If the Iterate rule is used, the multiplex id can be different from
               // the user id.
            identity = o.getStringAttribute("IIQMultiplexIdentity");
            if (identity == null) { // if not set then use the identity value and the instance value
                                    // if one is defined
                identity = o.getIdentity();
                instance = Util.getString(o.getInstance());
                if (instance != null)
                    identity += instance;
            }
        }

        return identity;
    }

    /**
     * Build the query where clause from the Filter object.
     *
     * @param filter The filter to use.
     *
     * @return The filter string.
     *
     * @throws ConnectorException if an error occurred
     */
    String createFilterString(Filter filter) throws ConnectorException {
        // GeneralException from visiting the filter is rewrapped so callers handle only
        // ConnectorException.
        try {
            SQLFilterVisitor v = new SQLFilterVisitor();
            filter.accept(v);

            return v.getStringValue();

        } catch (GeneralException ex) {
            throw new ConnectorException(ex);
        }
    }

    /**
     * Doubles single quotes and escapes '%', '_' and '\' with a backslash, optionally adding quotes around the
     * given String representation.
     *
     * @param val The value to escape.
     * @param addQuotes Add quotes around it or not.
     * @return The escaped value.
     */
    Object escapeSQLValue(Object val, boolean addQuotes) {
        // Non-String values are returned unchanged and unescaped, so numbers and nulls pass
        // straight through.
        if (val instanceof String) {
            StringBuilder sb = new StringBuilder((String) val);
            if (addQuotes) {
                sb.insert(0, '\'');
            }

            // Starting past the opening quote keeps it from being doubled. Each escape inserts a
            // character before the current one, so i is advanced once more to skip over the
            // original character and avoid escaping it again. For example, O'B_c becomes O''B\_c,
            // or 'O''B\_c' with quotes added.
            for (int i = addQuotes ? 1 : 0; i < sb.length(); i++) {
                char c = sb.charAt(i);
                if ('\'' == c) {
                    sb.insert(i, '\'');
                    i++;
                } else if ('%' == c || '_' == c || '\\' == c) {
                    sb.insert(i, '\\');
                    i++;
                }
            }
            // The closing quote is appended only after the loop so that it is never doubled by the
            // escaping pass.
            if (addQuotes) {
                sb.append('\'');
            }

            val = sb.toString();
        }

        return val;
    }

    /**
     * Surrounds the given string with UPPER()
     *
     * @param o The value on which apply UPPER
     * @param ignoreCase Not used.
     * @return The given value UPPER-ized if Strings
     */
    private static Object applySQLIgnoreCase(Object o, boolean ignoreCase) {
        if (o instanceof String) {
            String s = (String) o;
            // The value is wrapped as an SQL expression rather than escaped or quoted, so the
            // caller must pass a column name or a value that is already escaped.
            return "UPPER(" + s + ")";
        }
        return o;
    }

    /**
     * Applies java UPPERCASE to the given string
     *
     * @param o The value on which apply UPPERCASE.
     * @param ignoreCase Not used.
     * @return The given String on UPPERCASE
     */
    private static Object applyJavaIgnoreCase(Object o, boolean ignoreCase) {
        if (o instanceof String) {
            // This uses the default locale for upper-casing, so the result can differ from what
            // the database's UPPER() gives for some characters.
            return ((String) o).toUpperCase();
        }
        return o;
    }

    /**
     * Return the list of possible partitions, using the given options and filter.
     *
     * @param objectType Type to iterate on.
     * @param suggestedPartitionCount Suggested number of partitions to split this into
     * @param filter Filter for this query
     * @param ops Additional iteration parameters
     * @return List of possible partitions
     * @throws ConnectorException
     */
    @Override
    public List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount, Filter filter,
            Map<String, Object> ops) throws ConnectorException {

        List<Partition> partitions = new ArrayList<Partition>();

        Schema schema = getSchema(objectType);

        // Partitioning is only on when the schema's partitionMode setting is true. Otherwise the
        // list stays empty and the method returns null.
        boolean useIteratePartitions = Util.otob(getSchemaConfig(schema, "partitionMode", isAccount(schema)));
        if (useIteratePartitions) {
            List<String> partitionSQLStatements = Util
                    .asList(getSchemaConfig(schema, "partitionStatements", isAccount(schema)));
            List<String> partitionStatementNames = Util
                    .asList(getSchemaConfig(schema, "partitionNames", isAccount(schema)));
            List<String> filteredPartitionSQLStatements = new ArrayList<String>();
            List<String> filteredPartitionStatementNames = new ArrayList<String>();

            // An enabled partition mode with no statements is a configuration error and is
            // reported rather than silently falling back to no partitions.
            if (Util.size(partitionSQLStatements) <= 0) {
                throw new ConnectorException("Partitioning was enabled on the application, but "
                        + "there are no configured statements.");
            }

            try {
                filterNullStatements(partitionSQLStatements, filteredPartitionSQLStatements, partitionStatementNames,
                        filteredPartitionStatementNames);
            } catch (GeneralException e) {
                // This would be a coding error, but this algorithm shouldnt have to break if that happens,
                // we can just use the original partition statements.
                log.error("Failed to properly filter null SQL statements.  There is a coding error.", e);
                // In this fallback the names list stays empty, so every partition gets a generated
                // default name.
                filteredPartitionSQLStatements = partitionSQLStatements;
            }

            // There may be fewer names than statements. A statement whose index is at or past y
            // gets the generated name instead.
            int x = filteredPartitionSQLStatements.size();
            int y = filteredPartitionStatementNames.size();
            if (Util.size(filteredPartitionSQLStatements) > 0) {
                for (int i = 0; i < x; i++) {
                    String currentPartitionSQLStatement = filteredPartitionSQLStatements.get(i);
                    // Use custom partition names if avaiable. Otherwise use default
                    String currentPartitionName = null;
                    if (i < y) {
                        currentPartitionName = filteredPartitionStatementNames.get(i);
                    }

                    Partition partition = new Partition();
                    partition.setName(this.getPartitionName(objectType, i, filteredPartitionSQLStatements.size(),
                            currentPartitionSQLStatement, currentPartitionName));
                    partition.setAttribute("partitionStatement", currentPartitionSQLStatement);
                    partition.setObjectType(objectType);
                    partitions.add(partition);
                }
            }
        }

        // An empty result is returned as null, not as an empty list, so callers must check for
        // null.
        return (partitions.size() > 0) ? partitions : null;
    }

    /**
     * Populates the list of filtered SQL statements with all values from the basic list that are neither empty nor
     * commented out with "--".
     *
     * @param statements The statements to filter out
     * @param filteredStatements The filtered List of SQL Statements
     * @param statementNames List of the SQL Statemenets names.
     * @param filteredStatementNames List of the filtered SQL statements names.
     * @throws GeneralException If the statements are empty.
     */
    private void filterNullStatements(List<String> statements, List<String> filteredStatements,
            List<String> statementNames, List<String> filteredStatementNames) throws GeneralException {

        // This guard makes the following isEmpty check always true, because the empty case has
        // already thrown.
        if (Util.isEmpty(statements)) {
            throw new GeneralException("Unable to filter SQL statements right now because illegal arguments were passed.");
        }

        if (!Util.isEmpty(statements)) {

            int statementLen = statements.size();
            int nameLen = Util.isEmpty(statementNames) ? 0 : statementNames.size();
            for (int i = 0; i < statementLen; i++) {
                String statement = statements.get(i);
                // Blank statements and statements whose trimmed text starts with "--" are dropped.
                // A name is only carried over when one exists at the same index, so the two
                // filtered lists can end up different lengths.
                if (!Util.isNothing(statement) && !statement.trim().startsWith("--")) {
                    filteredStatements.add(statement);
                    if (nameLen > i) {
                        filteredStatementNames.add(statementNames.get(i));
                    }
                }
            }
        }
    }

    /**
     * Returns a name that can be used for a partition.
     *
     * @param type The type of partitiion.
     * @param currentPartition The current partiton in the list.
     * @param total Number of partitions.
     * @param statement SQL statement that represents this partition.
     * @param name The name that the user chose to represent this partition (null if not chosen).
     * @return Partition name
     */
    private String getPartitionName(String type, int currentPartition, int total, String statement, String name) {
        if (Util.isNullOrEmpty(name)) {
            name = Util.capitalize(type) + " partition " + (currentPartition + 1) + " of " + total
                    + ". SQL executed = " + statement;
        }
        /**
         * Partition naming max length is 450
         */
        int maxLength = 450;

        // Reserve room for the application name plus three characters
        Application app = this.getApplication();
        int maxAppNameLength = app != null && !Util.isNullOrEmpty(app.getName()) ? app.getName().length() : 0;
        // The limit of 450 is reduced by the application name length plus 3. For example, an
        // application named HR leaves 450 - 5 = 445 characters. With no application, 447 are left.
        maxLength -= (maxAppNameLength + 3);

        // Names within the limit are kept as they are, and longer ones are cut off rather than
        // rejected.
        int endIndex = Math.min(name.length(), maxLength);
        return name.substring(0, endIndex);
    }

    /**
     * Return an iterator given the specified Partition.
     *
     * @param partition Partition
     * @return An iterator for the specified Partition.
     * @throws ConnectorException if there's an error
     */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException {
        String objectType = partition.getObjectType();
        // A partition without an object type is iterated as "account".
        if (null == objectType) {
            objectType = "account";
        }

        Map<String, Object> ops = new HashMap<String, Object>(); // Add the partition to the options
        // The partition travels to the three-argument iterateObjects through the options map under
        // the key "partition".
        ops.put("partition", partition);

        return this.iterateObjects(objectType, null, ops);
    }

    /**
     * Executes the given SQL query, through a stored procedure call on Oracle when requested, otherwise through a
     * prepared statement.
     *
     * @param preparedStatement The non procedure statement for execution
     * @param callStatement The store procedure query statement for execution
     * @param connection The connection to use with it
     * @param sqlStatement The actual SQL query to execute on the database.
     * @param useFetchSize True if the prepared statement should have a fetch size set on it
     * @param useStoredProc to use stored procedure for fetching result set
     * @return The result set of the query
     */
    private ResultSet execute(PreparedStatement preparedStatement, CallableStatement callStatement,
            Connection connection, String sqlStatement, Boolean useFetchSize, Boolean useStoredProc)
            throws ConnectorException {

        ResultSet queryResult = null;

        if (Util.isNotNullOrEmpty(sqlStatement)) {
            // The stored-procedure path runs only when the database is Oracle and useStoredProc is
            // true. In every other case the plain prepared statement path is used. Unboxing
            // useStoredProc or useFetchSize throws NullPointerException if either is null.
            if (this._isOracleDatabase && useStoredProc) { // Enable the result set retrieval for only Oracle.
                try {
                    // The statements are assigned to the parameters locally, so the caller's
                    // variables never see the created statement and cannot close it.
                    callStatement = connection.prepareCall(sqlStatement);
                    // The value -10 is registered as the type of out parameter 1, and the result
                    // set is then read back from that same index. The procedure call must
                    // therefore return its cursor as its first parameter.
                    callStatement.registerOutParameter(1, -10); // Oracle cursor type as first parameter.
                    if (useFetchSize) {
                        setFetchSize(callStatement);
                    }
                    callStatement.execute();
                    queryResult = (ResultSet) callStatement.getObject(1);
                } catch (SQLException e) {
                    throw new ConnectorException("Error while executing procedure " + e.getMessage(), e);
                }
            } else {
                try {
                    preparedStatement = getStatement(connection, sqlStatement);
                } catch (SQLException e) {
                    throw new ConnectorException(e.getMessage(), e);
                }
                if (useFetchSize) {
                    setFetchSize(preparedStatement);
                }
                queryResult = executeStatement(preparedStatement, true);
            }
        } else {
            throw new ConnectorException("SQL query can not be null");
        }
        return queryResult;
    }

    /**
     * clear input map, if not null or not empty.
     *
     * @param map input Map
     */
    private void clearMap(Map<String, Object> map) {
        if (!Util.isEmpty(map)) {
            map.clear();
            // Setting the parameter to null has no effect on the caller. Only the clear() call is
            // visible outside this method.
            map = null;
        }
    }

    /**
     * Set fetch size to given statement object. This will overwrite the fetchSize if already set
     *
     * @param statement The Statement for which to set Statement Fetch Size
     * @throws ConnectorException if fetchSize in not numeric or there is any SQL Exception
     */
    private void setFetchSize(Statement statement) throws ConnectorException {
        // When no statementFetchSize attribute is set, the driver's default fetch size is kept. A
        // value that is not numeric fails the whole query instead of being ignored.
        String prefetch = (String) this.getAttribute("statementFetchSize");
        if (Util.isNotNullOrEmpty(prefetch)) {
            log.debug("Using a statement row fetch size of: " + prefetch);
            try {
                statement.setFetchSize(Integer.parseInt(prefetch));
            } catch (NumberFormatException e) {
                throw new ConnectorException("The 'statementFetchSize' provided is incorrect. " + e.getMessage(), e);
            } catch (SQLException e) {
                throw new ConnectorException(e.getMessage(), e);
            }
        }
    }

    /** Writes a Filter as the condition of a where clause, its values as quoted literals. */
    class SQLFilterVisitor implements Filter.FilterVisitor {
        private final StringBuilder sb = new StringBuilder();

        String getStringValue() {
            return sb.toString();
        }

        private void composite(Filter.CompositeFilter filter, String op) throws GeneralException {
            sb.append('(');
            String sep = "";
            for (Filter child : filter.getChildren()) {
                sb.append(sep);
                child.accept(this);
                sep = " " + op + " ";
            }
            sb.append(')');
        }

        private String literal(Object value) {
            return (value instanceof Number) ? value.toString() : "'" + String.valueOf(value).replace("'", "''") + "'";
        }

        private void compare(Filter.LeafFilter filter, String op) {
            sb.append(filter.getProperty()).append(' ').append(op).append(' ').append(literal(filter.getValue()));
        }

        public void visitAnd(Filter.CompositeFilter filter) throws GeneralException { composite(filter, "AND"); }
        public void visitOr(Filter.CompositeFilter filter) throws GeneralException { composite(filter, "OR"); }
        public void visitNot(Filter.CompositeFilter filter) throws GeneralException {
            sb.append("NOT ");
            composite(filter, "AND");
        }
        public void visitEQ(Filter.LeafFilter filter) { compare(filter, "="); }
        public void visitNE(Filter.LeafFilter filter) { compare(filter, "<>"); }
        public void visitLT(Filter.LeafFilter filter) { compare(filter, "<"); }
        public void visitGT(Filter.LeafFilter filter) { compare(filter, ">"); }
        public void visitLE(Filter.LeafFilter filter) { compare(filter, "<="); }
        public void visitGE(Filter.LeafFilter filter) { compare(filter, ">="); }
        public void visitLike(Filter.LeafFilter filter) {
            String value = (String) escapeSQLValue(String.valueOf(filter.getValue()), false);
            Filter.MatchMode mode = filter.getMatchMode();
            String pattern = (mode == Filter.MatchMode.START) ? value + "%" : (mode == Filter.MatchMode.END) ? "%" + value
                    : (mode == Filter.MatchMode.EXACT) ? value : "%" + value + "%";
            // SQL Server, Oracle and DB2 have no default LIKE escape, so the backslash is named; MySQL and
            // MariaDB escape with it by default and read '\' in a literal as escaping the closing quote.
            sb.append(filter.getProperty()).append(" LIKE '").append(pattern).append(_isMySQLDatabase ? "'" : "' ESCAPE '\\'");
        }
        public void visitIn(Filter.LeafFilter filter) {
            sb.append(filter.getProperty()).append(" IN (");
            String sep = "";
            for (Object value : Util.asList(filter.getValue())) {
                sb.append(sep).append(literal(value));
                sep = ", ";
            }
            sb.append(')');
        }
        public void visitIsNull(Filter.LeafFilter filter) { sb.append(filter.getProperty()).append(" IS NULL"); }
        public void visitNotNull(Filter.LeafFilter filter) { sb.append(filter.getProperty()).append(" IS NOT NULL"); }
    }

    /**
     * Sets the native identity of the current row for logging
     *
     * @param schema - The schema that is being applied
     * @param result - The result set object
     */
    private void setMDCLogs(Schema schema, ResultSet result) {
        String id = null, idAttr = schema.getIdentityAttribute();
        if (idAttr != null) {
            try {
                // The identity column is read from the current row, so the result set must already
                // be positioned on a row. If the read fails, the native identity is still set, but
                // to null.
                id = result.getString(idAttr);
            } catch (SQLException e) {
                log.error("Exception while setting native identity " + idAttr + " : " + e.getMessage(), e);
            }
            LoggerUtil.setNativeIdentity(id);
        }
    }

    public String getMaskedSQL() {
        return maskedSQL;
    }

    public void setMaskedSQL(String maskedSQL) {
        this.maskedSQL = maskedSQL;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Iterator
    //
    ///////////////////////////////////////////////////////////////////////////

    protected class JDBCObjectIterator extends AbstractObjectIterator<ResourceObject> {

        protected ResultSet _result;
        protected Connection _connection;
        protected ResourceObject _next;
        protected Statement _statement;
        protected Schema _schema;
        private Map<String, Object> _ruleState;
        private Date _blockStart;
        private int _processed;

        String _lastIdentifier;
        
        // to simulate exception for testing.
        protected int _exceptionSimulationCount;

        public JDBCObjectIterator(Schema schema, Statement statement, ResultSet result, Connection con) {
            super(schema);
            _next = null;
            _result = result;
            _connection = con;
            _blockStart = new Date();
            _processed = 0;
            _statement = statement;
            _ruleState = new HashMap<String, Object>();
            _schema = schema;
        }

        public void setExceptionSimulationCount(int icount) {
            _exceptionSimulationCount = icount;
        }
        
        public boolean hasNext() {

            LoggerUtil.unsetNativeIdentity();

            // A prefetched object is kept until next() takes it, so calling hasNext() again never
            // skips a row.
            if (null == _next) {
                _next = getNext();
            }

            return (null != _next);

        }

        protected void printProgress() {
            if (log.isInfoEnabled()) {
                try {
                    // With _processed counted before this call, progress is logged at 1000, 2000
                    // and so on, each time with the time taken for the last block.
                    if (_processed % 1000 == 0) {
                        log.info("Processing/Merging " + _processed + " " + Util.computeDifference(_blockStart, new Date()));
                        _blockStart = new Date();
                    }
                } 
                catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }                                    
        }

        public ResourceObject next() {
            if (null == _next) {                
                _next = getNext();
            }  
            if (_next == null) {
                throw new NoSuchElementException("No more matching elements");
            }
            _processed++;
            // Once _processed reaches the count, every later call throws, so a count of 3 fails on
            // the third object; zero or below turns the simulation off.
            if ( _exceptionSimulationCount > 0 && _processed >= _exceptionSimulationCount)
                throw new RuntimeException("Simulated exception");
            printProgress();
            ResourceObject obj = _next;
            // Clearing the prefetched object makes the following hasNext() or next() read a fresh
            // row.
            _next = null;
            return obj;
        }

        /** 
         * In delta aggregation the result holds identity and action rows.
         * An object that is still found is returned; a missing object whose
         * action is Delete is returned flagged as deleted. In both cases the
         * delta row is removed with the delete SQL. Other missing objects are
         * skipped.
         */
        protected ResourceObject getNext() {
            ResourceObject obj = null;
            try {
                if(_isDeltaAggregation) {
                    try{
                    //object_id and action
                    while ((_result.next()) && (_result.getObject(1) != null)) {
                        String identity = _result.getObject(1).toString();
                        // A null action value here throws a NullPointerException, which no catch
                        // in this method handles.
                        String action = _result.getObject(2).toString();
                        obj = getObject(_schema.getObjectType(), identity, null);
                        // Exactly one delta row is removed per returned object, and only after the
                        // object is built, so the row is gone before the caller sees it.
                        if (obj != null) {//object found, remove its delta row
                            String sql = getDeleteSQL(_schema, _result, identity, action);
                            PreparedStatement stmt = getStatement(mConn, sql);
                            executeStatement(stmt, false);
                            closeStatement(stmt);
                            break;
                        } else if (action.equalsIgnoreCase("Delete")) {
                            if (log.isDebugEnabled())
                                log.debug("Object <" + identity + "> not found, might be deleted!!");
                            obj = new ResourceObject();           
                            obj.setIdentity(identity);
                            obj.setDelete(true);
                            //object not found and action is delete, remove its delta row
                            String sql = getDeleteSQL(_schema, _result, identity, action);
                            PreparedStatement stmt = getStatement(mConn, sql);
                            executeStatement(stmt, false);
                            closeStatement(stmt);
                            break;
                        } else {
                            if (log.isInfoEnabled()) {
                                log.info("Object <" + identity
                                        + "> not found, might not be present in this partition, so skipping it.....");
                            }
                        }
                    }
                    }catch(SQLException e) {
                        throw new ConnectorException(e);
                    }
                } else {
                    
                    obj = assembleObject(getSchema(), _result, mConn, _ruleState, _lastIdentifier);
                }

                if (log.isDebugEnabled()) 
                    toXml(obj);

                // This also runs when obj is null at the end of the data, so _lastIdentifier then
                // holds whatever buildIdentifier returns for null.
                setLastIdentifier(obj);
            } catch (ConnectorException ex) {
                if(jdbcExcBucket) {
                    // For SqlServer if user enabled use executeQuery for delta aggregation 
                    if(ex.getCause().toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The statement did not return a result set") 
                            && getBooleanAttribute("useExecuteQuery") && _isDeltaAggregation) {
                        // Only this path ends iteration with NoSuchElementException and a
                        // suggestion message; every other connector failure is rethrown as a
                        // RuntimeException.
                        throw new NoSuchElementException(new Message(Message.Type.Info, 
                                "jdbc_msg_with_suggestion", InvalidConfigurationException.class.getSimpleName(), 
                                new Message(Message.Type.Info, "con_iterate_conf_jdbc_delta_exception_error_suggestion", new Object[0]).toString(),
                                new Message(Message.Type.Info, null, JDBCExceptionOperationTypes.ITERATE, null).toString()).toString() 
                                +ex);
                    } else {
                        throw new RuntimeException(ex); 
                    }
                } else {
                    throw new RuntimeException(ex);
                }
             }
            return obj;
        }

        private void setLastIdentifier(ResourceObject obj) {
            _lastIdentifier = buildIdentifier(obj);
        }

        public void close() {
            closeResult(_result);
            closeStatement(_statement);
            // Resources are closed in the reverse order of creation: result, then statement, then
            // connection.
            closeConnection(_connection);
            // The connector-wide _lastRoMap and _exit are reset as well, so any other iterator on
            // the same connector loses that state too, and a later getObject reads its rows.
            clearMap(_lastRoMap);
            _exit = false;
            _connection = null;
            _statement = null;
            _result = null;
        }

    }

    static class ParsedSQLStatement {

        private String originalSQL;
        private String lowerCaseSQL;
        private List<Column> selectedColumns;

        /** The SQL cannot be read as a select statement. */
        static class ParseException extends ConnectorException {
            ParseException(String message) {
                super(message);
            }
        }

        /** One selected column: its expression and the alias it may be selected under. */
        static class Column {
            private final String expression;
            private final String alias;

            Column(String text) {
                String t = text.trim();
                String lower = t.toLowerCase();
                int as = lower.lastIndexOf(" as ");
                if (as > 0) {
                    expression = t.substring(0, as).trim();
                    alias = t.substring(as + 4).trim();
                } else {
                    int space = t.lastIndexOf(' ');
                    boolean aliased = space > 0 && t.indexOf(')', space) < 0 && t.indexOf('(', space) < 0;
                    expression = aliased ? t.substring(0, space).trim() : t;
                    alias = aliased ? t.substring(space + 1).trim() : null;
                }
            }

            /** True for the alias, the expression, or the expression's column name after its table. */
            boolean isEqual(String columnOrAlias) {
                if (columnOrAlias == null)
                    return false;
                if (alias != null)
                    return alias.equalsIgnoreCase(columnOrAlias);
                int dot = expression.lastIndexOf('.');
                return expression.equalsIgnoreCase(columnOrAlias)
                        || (dot >= 0 && expression.substring(dot + 1).equalsIgnoreCase(columnOrAlias));
            }

            /** The expression, as a where clause names the column. */
            String formatSelectColumn() {
                return expression;
            }
        }

        public ParsedSQLStatement(final String sql) throws ParseException {
            String sqlTmp = sql.trim();
            // Only one trailing semicolon is dropped, and the lower-case copy is trimmed again
            // after that.
            if (sqlTmp.endsWith(";")) {
                sqlTmp = sqlTmp.substring(0, sqlTmp.length()-1);
            }
            this.originalSQL = sqlTmp;
            this.lowerCaseSQL = sqlTmp.toLowerCase().trim();
            this.selectedColumns = new ArrayList<Column>();
            parse();
        }

        private void parse() throws ParseException {
            parseSelectColumns();
        }

        private void parseSelectColumns() throws ParseException {
            if (!this.lowerCaseSQL.startsWith("select")) {
                throw new ParseException("SQL must start with a SELECT keyword.");
            }
            int columnsStartIdx = "select".length();
            // The DISTINCT keyword, if present, will immediately follow SELECT,
            // unless COUNT(DISTINCT COLUMNNAME) is being selected.
            if (!hasCountDistinct()) {
                int distinctIdx = getKeywordIndex("distinct");
                if (-1 != distinctIdx) {
                    columnsStartIdx = distinctIdx + "distinct".length();
                }
            }
            int fromIdx = getKeywordIndex("from", true);

            // Parse the column names from the SQL
            String columnsString = this.originalSQL.substring(columnsStartIdx, fromIdx);
            // The split on every comma also splits commas inside function calls, so an expression
            // such as COALESCE(a, b) becomes more than one Column.
            String[] columns = columnsString.split(",");
            for (String column : columns) {
                selectedColumns.add(new Column(column));
            }
        }


        /**
         * Does the statement have a 'COUNT(DISTINCT COLUMNNAME)'.
         *
         * @return Whether the SQL statement has a 'COUNT(DISTINCT COLUMNNAME)'
         */
        private boolean hasCountDistinct() throws ParseException {
            int distinctIdx;
            int searchFromIdx = 0;
            // Restarts the search one character past each match, so every "distinct" is checked
            // and a COUNT(DISTINCT ...) later in the text is still found after an earlier plain
            // DISTINCT.
            while ((distinctIdx = this.lowerCaseSQL.indexOf("distinct", searchFromIdx)) != -1) {
                if (isPrecededByCount(distinctIdx)) {
                    return true;
                } else {
                    searchFromIdx = distinctIdx + 1;
                }
            }
            return false;
        }

        /**
         * Tracing state for the nested class, kept apart from the outer class's descriptors. Each
         * ajc$tjp_N descriptor is built once in ajc$preClinit.
         */
        private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        private static StaticPart ajc$tjp_0;
        private static StaticPart ajc$tjp_1;
        private static StaticPart ajc$tjp_2;
        private static StaticPart ajc$tjp_3;
        private static StaticPart ajc$tjp_4;
        private static StaticPart ajc$tjp_5;
        private static StaticPart ajc$tjp_6;
        private static StaticPart ajc$tjp_7;
        private static StaticPart ajc$tjp_8;
        private static StaticPart ajc$tjp_9;
        private static StaticPart ajc$tjp_10;
        private static StaticPart ajc$tjp_11;

        static {
            ajc$preClinit();
            ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.JDBCConnector$ParsedSQLStatement");
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_11);
        }

        /**
         * Check whether the token directly before the given index is a
         * 'count(' call.
         *
         * @param distinctIdx
         *            The index of the DISTINCT keyword.
         * @return True if the keyword is preceded by 'count', false otherwise.
         * @throws ParseException
         *             If more than one opening parenthesis is found.
         */
        private boolean isPrecededByCount(int distinctIdx) throws ParseException {
            // Every traced method follows the same shape: report entry, compute the result, report
            // exit with that result, then return it. A Throwable is reported and rethrown
            // unchanged, so callers still see the original ParseException.
            JoinPoint point = Factory.makeJP(ajc$tjp_4, this,
                    this, Conversions.intObject(distinctIdx));
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // Read backwards from the distinctIdx to see if this is preceded
                // by a count( statement.
                StringBuilder token = new StringBuilder();
                // At most one '(' may appear between DISTINCT and the token before it. For example
                // "count ( distinct" and "count(distinct" both give true, but "count((distinct"
                // throws.
                boolean hasParen = false;
                // Scans backwards from just before DISTINCT. Whitespace is skipped until the first
                // non-whitespace character, and the token ends at the next whitespace. A '(' met
                // after the token has started counts as a second parenthesis, so "(count(distinct"
                // throws instead of matching.
                for (int i = distinctIdx - 1; i > -1; i--) {
                    char ch = this.lowerCaseSQL.charAt(i);
                    if ('(' == ch) {
                        if (hasParen) {
                            throw new ParseException("Found multiple parentheses at column " + (i + 1));
                        }
                        hasParen = true;
                    } else if (!Character.isWhitespace(ch)) {
                        // Insert at 0 since we're reading backwards.
                        token.insert(0, ch);
                    } else if (token.length() > 0) {
                        // Return if this is the first whitespace following the
                        // non-whitespace...
                        break;
                    }
                }

                // Return if count was the token we found.
                boolean exitValue = ("count".equals(token.toString()));
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(exitValue));
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Search for the first occurrence of the given keyword and return the
         * index.
         * 
         * @param keyword
         *            The keyword for which to search.
         * @return The starting index of the given keyword or -1 if it could not
         *         be found.
         * @throws ParseException
         *             Not thrown for a keyword inside a longer word, which is skipped.
         */
        private int getKeywordIndex(String keyword) throws ParseException {
            JoinPoint point = Factory.makeJP(ajc$tjp_5,
                    this, this, keyword);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // A keyword that is not found is not an error here; callers get -1 and must handle
                // it.
                int exitValue = (getKeywordIndex(keyword, false));
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(exitValue));
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }

        }

        /**
         * Search for the first occurrence of the given keyword (case
         * insensitive) and return the index.
         * 
         * @param keyword
         *            The keyword for which to search.
         * @param required
         *            A flag to indicate that an exception should be thrown if
         *            the keyword can not be found.
         * @return The starting index of the given keyword or -1 if it could not
         *         be found and <code>required==false</code>.
         * @throws ParseException
         *             If the search keyword can not be found and
         *             <code>required==true</code>.
         */
        private int getKeywordIndex(String keyword, boolean required) throws ParseException {
            JoinPoint point = Factory.makeJP(ajc$tjp_6,
                    this, this, keyword, Conversions.booleanObject(required));
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // The first occurrence surrounded by whitespace is found, matched against the
                // lower-cased text. A keyword embedded in a longer word, as in "somewhere", is
                // skipped past.
                int idx = this.lowerCaseSQL.indexOf(keyword.toLowerCase());
                while (idx > -1 && !isStandaloneAt(idx, keyword.length())) {
                    idx = this.lowerCaseSQL.indexOf(keyword.toLowerCase(), idx + 1);
                }
                int traceIdx = idx;

                if (-1 == idx) {
                    if (required) {
                        throw new ParseException("SQL must contain the "
                                + keyword + " keyword");
                    }
                } else {
                    // A keyword at index 0 or at the very end of the text needs no whitespace on
                    // that side.
                    if (idx > 0) {
                        this.ensureWhitespace(idx - 1);
                    }
                    // The index comes from lowerCaseSQL but is checked against originalSQL. This
                    // relies on both strings having the same length.
                    int endIdx = idx + keyword.length();
                    if (this.originalSQL.length() > endIdx) {
                        this.ensureWhitespace(endIdx);
                    }
                }

                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(traceIdx));
                return traceIdx;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        private boolean isStandaloneAt(int idx, int len) {
            int end = idx + len;
            return (idx == 0 || Character.isWhitespace(this.originalSQL.charAt(idx - 1)))
                    && (end >= this.originalSQL.length() || Character.isWhitespace(this.originalSQL.charAt(end)));
        }

        /**
         * Ensure that the character at the given index is whitespace. Do nothing
         * if it is, throw an exception if it's not.
         * 
         * @param idx
         *            The index for which to verifiy the whitespace.
         * @throws ParseException
         *             If the character is not whitespace.
         */
        private void ensureWhitespace(int idx) throws ParseException {
            JoinPoint point = Factory.makeJP(
                    ajc$tjp_7, this, this, Conversions.intObject(idx));

            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // The caller must pass an index inside originalSQL; charAt throws otherwise.
                char ch = this.originalSQL.charAt(idx);
                if (!Character.isWhitespace(ch)) {
                    throw new ParseException("Expected whitespace at column "
                            + (idx + 1));
                }
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                return;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Return the most inclusive String for a column in the select clause.
         * 
         * @param columnOrAlias
         *            The column/alias for which to search.
         * @return The most inclusive String which may be found in a select
         *         statement for the colum/alias name given (or just
         *         <code>columnOrAlias</code> if none can be found).
         */
        public String getSelectColumn(String columnOrAlias) {
            JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, columnOrAlias);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // Walk the columns and see if we've got one for this name.
                for (Column col : this.selectedColumns) {
                    if (col.isEqual(columnOrAlias)) {
                        String exitValue = col.formatSelectColumn();
                        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, exitValue);
                        return exitValue;
                    }
                }
                String trace = columnOrAlias;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, trace);
                return columnOrAlias;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Add the given filter criteria to the where clause.
         * 
         * @param filterString
         *            The filter to add.
         * @return The SQL with the given filter added to the "where" clause.
         */
        public String addWhereCondition(String filterString) throws ParseException {
            JoinPoint point = Factory.makeJP(ajc$tjp_9,
                    this, this, filterString);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                String modifiedFilter = null;

                // Figure out the index where the filter statement should start,
                // and where the following statement starts (or end of string).
                int whereIdx = this.getKeywordIndex("where");
                // All clause positions are looked up up front so the end of any existing WHERE
                // filter can be found.
                int groupByIdx = this.getKeywordIndex("group by");
                int havingIdx = this.getKeywordIndex("having");
                int orderByIdx = this.getKeywordIndex("order by");
                int updatabilityIdx = this.getKeywordIndex("for read only");

                // "for read only" takes precedence, and "for update" is looked up only when it is
                // absent.
                if (-1 == updatabilityIdx) {
                    updatabilityIdx = this.getKeywordIndex("for update");
                }

                // The argument order follows SQL clause order (GROUP BY, HAVING, ORDER BY, then
                // the updatability clause). getFirstIndex picks the first one found in that order,
                // not the smallest index, so reordering these arguments changes where the filter
                // ends.
                int nextClauseIdx = getFirstIndex(groupByIdx, havingIdx,
                        orderByIdx, updatabilityIdx);
                // If none of the following clauses is present, the filter runs to the end of the
                // statement.
                if (-1 == nextClauseIdx) {
                    nextClauseIdx = this.originalSQL.length();
                }

                // If there is an existing where clause, insert.
                if (-1 != whereIdx) {
                    // This assumes exactly one character follows "where". The whitespace check
                    // only guarantees that it is whitespace.
                    int currentFilterStartIdx = whereIdx
                            + "where ".length();
                    int currentFilterEndIdx = nextClauseIdx;
                    // Worked example for "select a from t where x=1 order by a": whereIdx=16,
                    // start=22 and end=26 (the ORDER BY index). The substring is "x=1 ", which
                    // trims to "x=1". The result is "select a from t where f AND (x=1) order by
                    // a".
                    String currentFilter = this.originalSQL.substring(
                            currentFilterStartIdx, currentFilterEndIdx);
                    currentFilter = currentFilter.trim();

                    // Put the new filter in parens to make sure operator
                    // precedence doesn't mess us up.
                    String newFilter = filterString + " AND ("
                            + currentFilter + ") ";
                    StringBuilder sb = new StringBuilder(this.originalSQL);
                    sb.replace(currentFilterStartIdx, currentFilterEndIdx,
                            newFilter);

                    modifiedFilter = sb.toString();
                }
                // No where index - insert a new statement in the appropriate
                // part of the statement.
                else {
                    StringBuilder sb = new StringBuilder(this.originalSQL);
                    // The new clause goes directly before the next clause, or at the end of the
                    // statement. The surrounding spaces keep it apart from neighbouring tokens,
                    // and the trailing one is removed by the final trim when the clause is
                    // appended at the end.
                    sb.insert(nextClauseIdx, " WHERE " + filterString + " ");
                    modifiedFilter = sb.toString();
                }

                // The trim drops any trailing space left by either branch.
                String exitValue = modifiedFilter.trim();
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, exitValue);
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * @param indexes
         *            The indexes for which to search.
         * @return The first index in the array that is not negative or -1 if
         *         none can be found.
         */
        private static int getFirstIndex(int... indexes) {
            JoinPoint point = Factory.makeJP(ajc$tjp_10,
                    null, null, indexes);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

                // With no arguments, or with every argument negative, the result is -1.
                int exitValue = -1;

                for (int idx : indexes) {
                    // Return the first one that is greater than -1.
                    if (idx > -1) {
                        exitValue = idx;
                        break;
                    }
                }
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(exitValue));
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Accessor the tracing calls use to reach the shared aspect instance held in the static
         * field.
         */
        public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
            return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        }

        // Builds the static join point descriptors used for tracing.
        private static void ajc$preClinit() {
            // Each descriptor records the member's kind, modifiers, name, declaring type,
            // parameter types and names, declared exceptions and return type. The tracing aspect
            // receives these through the join points built in each method.
            Factory factory = new Factory("JDBCConnector.java", ParsedSQLStatement.class);
            ajc$tjp_0 = factory.makeSJP("constructor-execution",
            factory.makeConstructorSig("1", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "sql", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException"),
            1319);
            ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "parse", "branobex.connector.JDBCConnector$ParsedSQLStatement", "", "", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "void"),
            1335);
            ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "parseSelectColumns", "branobex.connector.JDBCConnector$ParsedSQLStatement", "", "", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "void"),
            1342);
            ajc$tjp_3 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "hasCountDistinct", "branobex.connector.JDBCConnector$ParsedSQLStatement", "", "", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "boolean"),
            1370);
            ajc$tjp_4 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "isPrecededByCount", "branobex.connector.JDBCConnector$ParsedSQLStatement", "int", "distinctIdx", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "boolean"),
            1399);
            ajc$tjp_5 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "getKeywordIndex", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "keyword", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "int"),
            1441);
            ajc$tjp_6 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "getKeywordIndex", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String:boolean", "keyword:required", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "int"),
            1454);
            ajc$tjp_7 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "ensureWhitespace", "branobex.connector.JDBCConnector$ParsedSQLStatement", "int", "idx", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "void"),
            1481);
            ajc$tjp_8 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getSelectColumn", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "columnOrAlias", "", "java.lang.String"),
            1497);
            ajc$tjp_9 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "addWhereCondition", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "filterString", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "java.lang.String"),
            1514);
            ajc$tjp_10 = factory.makeSJP("method-execution",
            factory.makeMethodSig("8a", "getFirstIndex", "branobex.connector.JDBCConnector$ParsedSQLStatement", "[I", "indexes", "", "int"),
            1566);
            ajc$tjp_11 = factory.makeSJP("staticinitialization",
            factory.makeInitializerSig("8", "branobex.connector.JDBCConnector$ParsedSQLStatement"),
            0);
        }

    }

    /**
     * Shared tracing aspect instance returned by the localAspectOf accessor; the tracing calls go
     * through it.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    private static StaticPart ajc$tjp_0;
    private static StaticPart ajc$tjp_1;
    private static StaticPart ajc$tjp_2;
    private static StaticPart ajc$tjp_3;
    private static StaticPart ajc$tjp_4;
    private static StaticPart ajc$tjp_5;
    private static StaticPart ajc$tjp_6;
    private static StaticPart ajc$tjp_7;
    private static StaticPart ajc$tjp_8;
    private static StaticPart ajc$tjp_9;
    private static StaticPart ajc$tjp_10;
    private static StaticPart ajc$tjp_11;
    
}
