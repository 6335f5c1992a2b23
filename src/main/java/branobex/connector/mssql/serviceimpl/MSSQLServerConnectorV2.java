package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.SqlServerAttributeBuilder;
import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ProvisioningPlan;
import branobex.object.Schema;
import branobex.tools.Message;

public class MSSQLServerConnectorV2 extends JDBCConnector {

    private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV2.class);
    JDBCObjectIterator iterator = null;

    private static final String ATTR_INCLUDE_DATABASE = "includeDatabases";
    private static final String ATTR_EXCLUDE_DATABASE = "excludeDatabases";

    private HashSet<String> _dbNameList = new HashSet<>();
    //Following SET will only contain accessible Databases
	//which will be used to fetch direct permission
	private HashSet<String> _priviledgedDBList;
	//Following SET will only contain restricted Databases, for which user cnnector's
	//user donot has permission
	private HashSet<String> _restrictedDBList;
	private HashSet<String> _invalidDBList;
    private HashMap<ProvisioningPlan.AttributeRequest, Object> _databaseRoleList;
    private HashMap<String, String> hMapDBData = new HashMap<>();
    private String serverName;
    private int _pageSize = Integer.parseInt("1000");
    private Stack<String> _dbListStack;
    private boolean _isObjectTypeAccount = true;
	private final SqlServerAttributeBuilder attributeBuilder = new SqlServerAttributeBuilder();
    
    private List<String> includedDatabases = new ArrayList<>();
  
    private List<String> excludedDatabases = new ArrayList<>();
    
    private Boolean _appendHostName;
    private Connection _connection = null;
    
    HashMap<String, ProvisioningPlan.AttributeRequest> _planReqValueMapping;
    
    private IMSSQLExceptionHandlerService _exceptionHandlerService;
    
	//This operation type will be updated as per operation and which will be used
	//by ExceptionHandlerService,to add text messages to the thrown Exception
	private IMSSQLExceptionHandlerService.ExceptionOperationTypes _currOpType = IMSSQLExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;
  
    public MSSQLServerConnectorV2(Application application)
    {
        
        super(application);
        // The appendHostName attribute defaults to true when the application does not set it.
        _appendHostName = (Boolean)getAttribute("appendHostName") != null ? (Boolean)getAttribute("appendHostName") : true;
        _planReqValueMapping = new HashMap();
		_exceptionHandlerService = new MSSQLExceptionHandler();
    }
    
   
  
  @Override
  public String getConnectorType() {
    return "Microsoft SQL Server";
  }
  
  /**
     * Returns the set of optional features supported by the connector.
     * 
     * @return List of connector features. 
     */
    @Override
    public List<Application.Feature> getSupportedFeatures() {
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        features.add(Application.Feature.DIRECT_PERMISSIONS);
        features.add(Application.Feature.DISCOVER_SCHEMA);
        return features;
    }

  /**
  * This instantiates a SQLServer connection and checks the access on the databases.
  */
  @Override
  public void testConfiguration() throws ConnectionFailedException, ConnectorException {
		//Connection is declared here and will be closed at the end of testConfiguration
		String applicationName = getApplication().getName();
		// Logger context is set before any work so every log line from this test carries the
		// application, type and operation.
		LoggerUtil.setApplication(applicationName);
		LoggerUtil.setAppType(getApplication().getType());
		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		_log.warn("Test Connection using MSSQLServerConnectorV2 for application: "+applicationName);
		// The exception handler reads this operation type to add operation-specific text to
		// whatever it throws.
		_currOpType = IMSSQLExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION;
		
		Connection connection = null;
	    //Only checking DB Access here
	    try {
	        Schema schema = getSchema("account");
	        connection = getConnection(schema, null);
	        
	        //Checking Priviledged or restricted DBs for database level permissions
	        checkDatabaseAccess(connection);
	        
	        // Even one restricted database fails the whole test connection, and the message lists
	        // all restricted databases.
	        if ( !Util.isEmpty(_restrictedDBList) ) {
	        	throw new InsufficientPermissionException(new Message("test_conf_mssql_insufficient_db_perm_error",_restrictedDBList).toString(),
	        				"test_conf_mssql_insufficient_db_perm_suggestion", null);
	        }
	        
		} catch (Exception oriExcep) {
			_log.error("Exception during testConnection for application: "+applicationName+", using MSSQLServerConnectorV2",oriExcep);
			// Every failure goes through the exception handler, including the
			// InsufficientPermissionException thrown above, so callers see the handler's exception
			// rather than the raw one.
			_exceptionHandlerService.handleException(oriExcep, null, _currOpType);
		} finally {
	        // Runs whether or not the test succeeded, so the connection opened above is always
	        // passed to closeConnection.
	        closeConnection(connection);
	    }
      
  }
  
	/**
	 * Sorts the configured databases into accessible and restricted sets, then fills the database
	 * stack from the accessible set.
	 */
	private void checkDatabaseAccess(Connection connection) throws ConnectorException {
		
    //List of priviledged DBs which this connector's server credential have access to
		List<String> _tempPriviledgedDBList = new ArrayList<String>();

		// The sets are created anew on each call, so results from an earlier test never carry
		// over.
		_priviledgedDBList = new HashSet<String>();
		_restrictedDBList = new HashSet<String>();
    _dbListStack = new Stack<String>();
    
		_invalidDBList = new HashSet<String>();
    
    // This must run before checkIncludedDB so that it sees the current include and exclude lists.
    initializeIncludedExcludeLists();
    
    //Collects the accessible and the restricted databases
    checkIncludedDB(connection, true);
    
		// The loop walks a snapshot, so changes made to the accessible set while it runs cannot
		// disturb the iteration.
		_tempPriviledgedDBList.addAll(_priviledgedDBList);
		

		for (String dbName : _tempPriviledgedDBList) {
			useDatabase(dbName, connection);
    }
    
		if(_log.isDebugEnabled()) {
			_log.debug("User have access on following databases "+_priviledgedDBList);
		}
		
    // The stack is filled only after useDatabase has run for each accessible database.
    _dbListStack.addAll(_priviledgedDBList);
  }
  
  @Override
  public List<Schema> getDefaultSchemas()
  {
    // Both schemas use native_identity as the identity and name as the display attribute.
    Schema account = new Schema("account", "account");
    List<Schema> response = new ArrayList<Schema>();
    account.setIdentityAttribute("native_identity");
    account.setDisplayAttribute("name");
    account.setIncludePermissions(true);
    account.addAttributeDefinition("native_identity", "string");
    account.addAttributeDefinition("database_name", "string");
    account.addAttributeDefinition("database_id", "string");
    account.addAttributeDefinition("server_login", "string");
    account.addAttributeDefinition("name", "string");
    account.addAttributeDefinition("principal_id", "string");
    account.addAttributeDefinition("type", "string");
    account.addAttributeDefinition("type_desc", "string");
    account.addAttributeDefinition("default_schema_name", "string");
    account.addAttributeDefinition("create_date", "string");
    account.addAttributeDefinition("modify_date", "string");
    account.addAttributeDefinition("owning_principal_id", "string");
    account.addAttributeDefinition("sid", "string");
    account.addAttributeDefinition("is_fixed_role", "string");
    account.addAttributeDefinition("server_name", "string");
    
	 	AttributeDefinition role = new AttributeDefinition("roles", "string");
    // On accounts, roles is a multi-valued group entitlement.
    role.setEntitlement(true);
    role.setGroup(true);
    role.setMulti(true);
    account.addAttributeDefinition(role);
    response.add(account);

    Schema group = new Schema("group", "group");
    group.setIdentityAttribute("native_identity");
    group.setDisplayAttribute("name");
    group.setIncludePermissions(true);
    group.addAttributeDefinition("native_identity", "string");
    group.addAttributeDefinition("name", "string");
    group.addAttributeDefinition("database_name", "string");
    group.addAttributeDefinition("database_id", "string");
    group.addAttributeDefinition("type_desc", "string");
    group.addAttributeDefinition("principal_id", "string");
    
	 	// On groups, roles is multi-valued but not marked as an entitlement or group.
	 	role = new AttributeDefinition("roles", "string");
    role.setMulti(true);
    group.addAttributeDefinition(role);
    group.addAttributeDefinition("server_name", "string");
    response.add(group);
    
    return response;
  }

  @Override
  public List<AttributeDefinition> getDefaultAttributes()
  {
    List<AttributeDefinition> response = new ArrayList<AttributeDefinition>();
    response.add(new AttributeDefinition("user", "string", "Connection User", true, "sa"));
    response.add(new AttributeDefinition("password", "secret", "Password"));
    response.add(new AttributeDefinition("url", "string", "url to the database.", true, "jdbc:sqlserver://<server\\[instance]>:<port>"));
    response.add(new AttributeDefinition("driverClass", "string", "JDBC DriverClass", true, "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
    // The default of 1000 matches the initial _pageSize.
    response.add(new AttributeDefinition("chunkToFetch", "int", "attribute which is used for getting n number of data in one chunk while iteration", false, Integer.valueOf(1000)));
    return response;
  }
  
  /** Initialize include/exclude list of databases given by user. **/
  private void initializeIncludedExcludeLists() throws ConnectorException {
		try {
			includedDatabases = getDatabaseList(ATTR_INCLUDE_DATABASE);
			excludedDatabases = getDatabaseList(ATTR_EXCLUDE_DATABASE);
			
			//Sort includedDatabases and excludedDatabases if they are non empty
			if(!includedDatabases.isEmpty()) {
				Collections.sort(includedDatabases);
			}
			if(!excludedDatabases.isEmpty()) {
				Collections.sort(excludedDatabases);
			}
			
		} catch (Throwable invalidInput) {
			// Any failure, including an Error, is reported as an invalid configuration, with the
			// original kept as the cause.
			throw new InvalidConfigurationException(new Message("test_conf_mssql_invalid_db_input_error", _currOpType).toString(), "test_conf_mssql_invalid_db_input_suggestion", invalidInput);
		}
	}
	
	private List<String> getDatabaseList(String attributeName) {
		String includedDatabasesCsv = (String) getAttribute(attributeName);
		// A null, empty or whitespace-only attribute gives an empty list; otherwise the value is
		// split as CSV.
		return isStringEmpty(includedDatabasesCsv) ? Collections.<String>emptyList() : Util.csvToList(includedDatabasesCsv);
	}
	
	private boolean isStringEmpty(String entry) {
		return entry == null || entry.trim().length() == 0;
	}
    
}
