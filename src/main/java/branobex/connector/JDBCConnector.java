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
    
}
