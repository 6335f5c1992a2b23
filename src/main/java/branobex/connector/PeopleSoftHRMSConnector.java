package branobex.connector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.peoplesoftv2.PeopleSoftAPI.ComponentInterface;
import branobex.connector.peoplesoftv2.PeopleSoftAPI.DataCollection;
import branobex.connector.peoplesoftv2.PeopleSoftAPI.Item;
import branobex.connector.peoplesoftv2.PeopleSoftAPI.PropertyInfo;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * Connector for PeopleSoft HRMS that reads person, business email, business phone and current
 * primary job data over JDBC and hands provisioning to configured rules. Instance state such as
 * _resourceObjectMap, _iteratePersonalDataMap and _lastEntityName is shared between the
 * aggregation iterator and single lookups, so one instance runs one aggregation or lookup at a
 * time.
 */
public class PeopleSoftHRMSConnector extends PeopleSoftDirectConnector {

	/**
	 * Working map for the identity being built. buildMap fills and returns this same instance, so
	 * callers that keep the returned map see it cleared on the next getResourceObject call.
	 */
	Map<String, Object> _resourceObjectMap = new HashMap<String, Object>();
	List<String> _exceptionList = new ArrayList<String>();
	Map<String, String> _map = new HashMap<String, String>();
	/**
	 * Person row already read by the aggregation query. While it is non-empty, buildMap uses it
	 * instead of running getObjectSQL, and buildMap empties it after each use.
	 */
	Map<String, Object> _iteratePersonalDataMap;
	private Object _oSession;
	private static final Log _log;
	/**
	 * Lower bound bound to the main query's "EMPLID > ?" parameter. It is set to "%" for the first
	 * chunk of each iteration and is then moved to the identity of each row built, so the next
	 * chunk resumes after the last identity read.
	 */
	private String _lastEntityName = "%";
	JDBCConnector.JDBCObjectIterator iterator;
	/**
	 * Rows consumed from the current chunk. It is compared with _pageSize to tell a short final
	 * chunk from a full chunk that may have more rows after it.
	 */
	private int currentCount;
	public static final String CHUNK_SIZE_TO_FETCH = "chunkToFetch";
	public static final String CONFIG_EXCEPTION = "exceptionToThrow";
	/**
	 * Not referenced in this class.
	 */
	public boolean _no_rows_now;
	private static final String ATT_HR_STATUS = "HR_STATUS";
	private static final String ATT_HR_STATUS_INACTIVE = "I";
	/**
	 * Date format of the date values read from the database -- full date with dashes
	 */
	private static final DateFormat _displayDateformatter;

	/**
	 * This is the date format used in our application -- full date with slashes
	 */
	private static final SimpleDateFormat _dateformatter;

	/**
	 * Schema attribute constants
	 */
	private static final String ATT_BIRTHDATE = "BIRTHDATE";
	private static final String ATT_JOB_EFFECTIVE_DATE = "EFFDT";
	private static final String ATT_JOB_HIRE_DATE = "HIRE_DT";
	private static final String ATT_JOB_TERMINATION_DT = "TERMINATION_DT";

	/**
	 * PeopleSoft HRMS v2 Exception String *
	 */
	private static final String TIME_OUT = "timed out";
	private static final String SOCKET_ERROR = "socket write error";
	private static final String CONN_RESET = "Connection reset";
	private static final String OUT_OF_RANGE = "out of range";
	private static final String SQLSERVEREXCEPTION = "SQLServerException";
	private String CONNECTOR_INTERNAL = "branobex.connector.PeopleSoftDirectConnector";
	/**
	 * This is the connector type exposed to the IIQ application
	 */
	public static final String CONNECTOR_TYPE = "PeopleSoft HRMS v2";

	/**
	 * The place holder string used for any bind parameters in the query.
	 */
	public static final String BIND_PARAMETER_PLACE_HOLDER = "?";

	/**
	 * The Configuration attribute name of the classpath entries from where
	 * classes used by the Connector are resolved
	 */
	protected static final String CONFIG_CONNECTOR_CLASSPATH = "connector-classpath";

	/**
	 * Default rows per chunk. A positive "chunkToFetch" value replaces it in iterateObjects.
	 */
	private int _pageSize = 1000;

	/**
	 * These builders are static, so every new connector instance rebuilds them in initObjects.
	 * They only serve as defaults shown in getDefaultAttributes; the queries actually run come
	 * from the schema or application configuration.
	 */
	protected static StringBuilder _mainSQL = null;
	protected static StringBuilder _subQuerySql = null;
	protected static StringBuilder _getObjectSql = null;

	//PeopleSoftHRMSConnector instance
	public PeopleSoftHRMSConnector(Application application) {
		super(application);
		// Must run before anything reads the default SQL builders or the error mapping in _map.
		initObjects();
		logJarPathsForApplication(application);
	}

	//Initialize Objects
	public void initObjects() {

		/* General query to fetch all records from the db tables */
		_mainSQL = new StringBuilder();
		// Default aggregation query. It uses keyset paging: rows come back ordered by EMPLID and
		// only rows above the bound parameter are returned, so each chunk resumes at the last
		// EMPLID seen, with the chunk size capped by setMaxRows. Business email and phone are
		// left-joined, so a person without them still appears with nulls in those columns.
		_mainSQL.append("SELECT");
		_mainSQL.append(" Person.EMPLID,Person.NAME_PREFIX,Person.NAME_SUFFIX,Person.FIRST_NAME,Person.LAST_NAME,");
		_mainSQL.append(" Person.MIDDLE_NAME,Person.NAME,Person.NAME_TITLE,Person.ADDRESS1,Person.ADDRESS2,Person.ADDRESS3,");
		_mainSQL.append(" Person.BIRTHDATE, Person.CITY,Person.COUNTRY,Person.PREF_FIRST_NAME,Person.POSTAL,");
		_mainSQL.append(" Person.HR_RESPONSIBLE_ID,Person.STATE,Email.E_ADDR_TYPE,Email.EMAIL_ADDR,Phone.PHONE_TYPE,Phone.PHONE");
		_mainSQL.append(" FROM PS_PERSONAL_DATA Person");
		_mainSQL.append(" LEFT OUTER JOIN (SELECT tempPerson.EMPLID,tempEmail.E_ADDR_TYPE,tempEmail.EMAIL_ADDR");
		_mainSQL.append(" FROM PS_PERSONAL_DATA tempPerson LEFT OUTER JOIN PS_EMAIL_ADDRESSES tempEmail ON tempPerson.EMPLID = tempEmail.EMPLID");
		_mainSQL.append(" WHERE tempEmail.E_ADDR_TYPE='BUSN') Email");
		_mainSQL.append(" ON Person.EMPLID = Email.EMPLID LEFT OUTER JOIN (SELECT tempPerson.EMPLID,tempPhone.PHONE,tempPhone.PHONE_TYPE");
		_mainSQL.append(" FROM PS_PERSONAL_DATA tempPerson LEFT OUTER JOIN PS_PERSONAL_PHONE tempPhone ON tempPerson.EMPLID = tempPhone.EMPLID");
		_mainSQL.append(" WHERE tempPhone.PHONE_TYPE='BUSN') Phone");
		// Phone is joined on the person alone, so a person without a business email row keeps
		// the business phone columns.
		_mainSQL.append(" ON Person.EMPLID = Phone.EMPLID");
		_mainSQL.append(" WHERE Person.EMPLID>?");
		_mainSQL.append(" ORDER BY Person.EMPLID");

		/* Sub query to get entity specific data from tables */
		_subQuerySql = new StringBuilder();
		getStringAttribute("getSubSQL");
		// Default sub query for the current primary job: JOB_INDICATOR 'P', the latest effective
		// date not later than now per EMPL_RCD, and within that date the highest EFFSEQ. The
		// quoted '$(identity)' token is replaced with a bind parameter before the query runs.
		_subQuerySql.append("SELECT ");
		_subQuerySql.append(" Job.EMPL_RCD,Job.PER_ORG,Job.DEPTID,Job.JOBCODE,Job.POSITION_NBR,Job.SUPERVISOR_ID,Job.HR_STATUS,Job.EMPL_STATUS,");
		_subQuerySql.append(" Job.ACTION,Job.ACTION_REASON,Job.LOCATION,Job.FULL_PART_TIME,Job.COMPANY,Job.EMPL_TYPE,Job.OFFICER_CD,Job.EMPL_CLASS,Job.ACCT_CD,");
		_subQuerySql.append(" Job.BUSINESS_UNIT,Job.REPORTS_TO,Job.TERMINATION_DT,Job.HIRE_DT, Job.JOB_INDICATOR,Job.EMPLID,Job.EFFDT FROM PS_JOB Job WHERE Job.EMPLID = '$(identity)' and Job.JOB_INDICATOR = 'P'");
		_subQuerySql.append(" AND Job.EFFDT = (SELECT MAX(Job1.EFFDT) FROM PS_JOB Job1 WHERE Job1.EMPLID = Job.EMPLID AND Job1.EMPL_RCD = Job.EMPL_RCD AND Job1.EFFDT <= CURRENT_TIMESTAMP) ");
		_subQuerySql.append(" AND Job.EFFSEQ = (SELECT MAX(Job2.EFFSEQ) FROM PS_JOB Job2 WHERE Job2.EMPLID = Job.EMPLID AND Job2.EMPL_RCD = Job.EMPL_RCD AND Job2.EFFDT = Job.EFFDT)");

		/* Get object query to fetch data from tables for single identity */
		_getObjectSql = new StringBuilder();
		getStringAttribute("getObjectSQL");
		_getObjectSql.append("SELECT");
		_getObjectSql.append(" Person.EMPLID,Person.NAME_PREFIX,Person.NAME_SUFFIX,Person.FIRST_NAME,Person.LAST_NAME,");
		_getObjectSql.append(" Person.MIDDLE_NAME,Person.NAME,Person.NAME_TITLE,Person.ADDRESS1,Person.ADDRESS2,Person.ADDRESS3,");
		_getObjectSql.append(" Person.BIRTHDATE, Person.CITY,Person.COUNTRY,Person.PREF_FIRST_NAME,Person.POSTAL,");
		_getObjectSql.append(" Person.HR_RESPONSIBLE_ID,Person.STATE,Email.E_ADDR_TYPE,Email.EMAIL_ADDR,Phone.PHONE_TYPE,Phone.PHONE");
		_getObjectSql.append(" FROM PS_PERSONAL_DATA Person");
		_getObjectSql.append(" LEFT OUTER JOIN (SELECT tempPerson.EMPLID,tempEmail.E_ADDR_TYPE,tempEmail.EMAIL_ADDR");
		_getObjectSql.append(" FROM PS_PERSONAL_DATA tempPerson LEFT OUTER JOIN PS_EMAIL_ADDRESSES tempEmail ON tempPerson.EMPLID = tempEmail.EMPLID");
		_getObjectSql.append(" WHERE tempEmail.E_ADDR_TYPE='BUSN') Email");
		_getObjectSql.append(" ON Person.EMPLID = Email.EMPLID LEFT OUTER JOIN (SELECT tempPerson.EMPLID,tempPhone.PHONE,tempPhone.PHONE_TYPE");
		_getObjectSql.append(" FROM PS_PERSONAL_DATA tempPerson LEFT OUTER JOIN PS_PERSONAL_PHONE tempPhone ON tempPerson.EMPLID = tempPhone.EMPLID");
		_getObjectSql.append(" WHERE tempPhone.PHONE_TYPE='BUSN') Phone");
		_getObjectSql.append(" ON Person.EMPLID = Phone.EMPLID");
		// Single identity query. The quoted '$(identity)' is replaced by "?" in
		// getObjectQueryFetchSQL and bound with setString, so the identity is never spliced into
		// the SQL text.
		_getObjectSql.append(" WHERE Person.EMPLID = '$(identity)'");

        //Throwable exception Strings mapping
		_map.put("ORA-00907", getMsg("query_syntax_error"));
		_map.put("Incorrect syntax", getMsg("query_syntax_error"));
		_map.put("ORA-00942", getMsg("user_permission_error"));
	}

	/**
	 * This method is invoked to get the actual connector.
	 * 
	 * @throws ConnectorException
	 */
	private Connector getRealConnector() throws ConnectorException {
		return getRealConnector(CONNECTOR_INTERNAL);
	}

	@Override
	public void testConfiguration() throws ConnectionFailedException,
			ConnectorException {
		String exception = null;
		Connection connection = null;
		try {
			exception = getMsg("connection_exception");
			getRealConnector().testConfiguration();

			// The configured queries are run against a live connection so that syntax or
			// permission problems show up at test time rather than during aggregation.
			connection = getConnection(getSchema("account"), null);
			validateIfErrors(
					getStringAttribute("SQL"),
					"sql_error", false, connection);
			// The last argument is true for the two queries containing $(identity), so a
			// placeholder value is substituted before they are validated.
			validateIfErrors(getStringAttribute("getObjectSQL"),
					"getobjectsql_error", true, connection);
			validateIfErrors(getStringAttribute("getSubSQL"),
					"subquery_error", true, connection);
		} catch (Exception e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception in testConnection : " + exception + " : "
						+ e);
			}
			// Every failure, including a ConnectionFailedException from the test, is rethrown as a
			// plain ConnectorException carrying only the message.
			throw new ConnectorException(e.getMessage());
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * PeopleSoft HRMS v2 connector configuration default attributes
	 * specify the configuration attributes and their type Eg : String, Integer, Boolean, List etc
	 *
	 * @return List<AttributeDefinition> Specifies the attribute name, displayName and value
	 */
	@Override
	public List<AttributeDefinition> getDefaultAttributes() {
		List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
		config.add(new AttributeDefinition("user", "string", "Connection User",
				true, "system"));
		config.add(new AttributeDefinition("password", "secret", "Password"));
		config.add(new AttributeDefinition("url", "string",
				"url to the database.", true,
				"jdbc:oracle:thin:@<HOST>:<PORT>:<SID>"));
		config.add(new AttributeDefinition("driverClass", "string",
				"JDBC DriverClass", true, "oracle.jdbc.driver.OracleDriver"));
		config.add(new AttributeDefinition("SQL", "string", "SQL Query", false,
				_mainSQL));
		config.add(new AttributeDefinition("getObjectSQL", "string",
				"getObjectSQL", false, _getObjectSql));
		config.add(new AttributeDefinition("getSubSQL", "string",
				"Person Sub Query", false, _subQuerySql));
		config.add(new AttributeDefinition(
				CHUNK_SIZE_TO_FETCH,
				"int",
				"attribute which is used for getting n number of data in one chunk while iteration",
				false, _pageSize));
		// The default value is the list of message fragments (timeout, socket write error,
		// connection reset) that make aggregation stop instead of ending quietly.
		config.add(new AttributeDefinition(CONFIG_EXCEPTION, "string",
				"attribute which is used for getting exception string", true,
				getExceptionList()));
		return config;
	}
	
	/**
	 * Returns the connector type
	 */
	@Override
	public String getConnectorType() {
		return CONNECTOR_TYPE;
	}
	
	/**
	 * Build the identity map from our datasource and return it as a ResourceObject.
	 */
	@Override
	public ResourceObject getObject(String objectType, String identity,
			Map<String, Object> options) throws SchemaNotDefinedException,
			ObjectNotFoundException, ConnectionFailedException,
			ConnectorException {
		// Return the resourceObject attributes in the map
		ResourceObject ro = null;
		if (_log.isDebugEnabled()) {
			_log.debug("Enter the getObject of single identity: " + identity);
		}

		Schema schema = getSchema(objectType);
		Connection connection = null;
		try {
			connection = getConnection(schema, options);
			// Passing the connection lets buildMap run both queries on it; the finally block
			// closes it after the object is built.
			ro = getResourceObject(objectType, identity, options, connection);
		} catch (GeneralException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception on execution of the buildMap for identity: "
						+ identity);
			}
			throw new ConnectorException(e.getMessage());
		} finally {
			closeConnection(connection);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exit the getObject of single identity: " + identity);
		}
		return ro;
	}

    /**
     * Get the resource object for the particular identity
     *
     * @param objectType
     * @param identity
     * @param options
     * @param connection
     * @return ResourceObject
     * @throws ConnectorException
     */
	public ResourceObject getResourceObject(String objectType, String identity,
			Map<String, Object> options, Connection connection)
			throws ConnectorException {
		// Return the resourceObject attributes in the map
		Map<String, Object> buildRuleMap = new HashMap<String, Object>();
		ResourceObject ro = null;


		if (_log.isDebugEnabled()) {
			_log.debug("Enter the getResourceObject of single identity: "
					+ identity);
		}

		// Clearing here keeps values from the previous identity from leaking into this one,
		// because buildMap merges into the same map.
		if (!Util.isEmpty(_resourceObjectMap)) {
			_resourceObjectMap.clear();
		}

		Schema schema = getSchema(objectType);
		// Only "account" is handled; any other object type returns null.
		if (objectType.equals("account")) {
			// Process query
			try {
				// buildRuleMap holds either the shared _resourceObjectMap or the map returned by
				// the build rule. The date conversions below therefore change whichever of these
				// is returned.
				buildRuleMap = buildMapRule(schema, new HashMap<String, Object>(),
						connection, identity, buildRuleMap);
				// Process the account attributes in map
				if (!Util.isEmpty(buildRuleMap)) {
					// Process birth date field
					if (buildRuleMap.get(ATT_BIRTHDATE) != null) {
						// Dates are read as "yyyy-MM-dd" and stored as "MM/dd/yyyy", for example
						// "1985-03-09" becomes "03/09/1985". A value that fails to parse is
						// replaced with null.
						String birthDate = getFormattedDate(buildRuleMap,
								ATT_BIRTHDATE);
						buildRuleMap.put(ATT_BIRTHDATE, birthDate);
					}

					// Process effective date field
					if (buildRuleMap.get(ATT_JOB_EFFECTIVE_DATE) != null) {
						String effectiveDate = getFormattedDate(buildRuleMap,
								ATT_JOB_EFFECTIVE_DATE);
						buildRuleMap.put(ATT_JOB_EFFECTIVE_DATE, effectiveDate);
					}

					// Process hire date field
					if (buildRuleMap.get(ATT_JOB_HIRE_DATE) != null) {
						String hireDate = getFormattedDate(buildRuleMap,
								ATT_JOB_HIRE_DATE);
						buildRuleMap.put(ATT_JOB_HIRE_DATE, hireDate);
					}

					// Process termination date field
					if (buildRuleMap.get(ATT_JOB_TERMINATION_DT) != null) {
						String terminationDate = getFormattedDate(buildRuleMap,
								ATT_JOB_TERMINATION_DT);
						buildRuleMap.put(ATT_JOB_TERMINATION_DT,
								terminationDate);
					}
				}
				// When no build rule is configured, buildRuleMap is _resourceObjectMap itself, so
				// this putAll copies the map into itself and changes nothing.
				_resourceObjectMap.putAll(buildRuleMap);
			} catch (GeneralException e) {
				if (_log.isErrorEnabled()) {
					_log.error("Exception on execution of the buildMap for identity: "
							+ identity);
				}
				throw new ConnectorException(e.getMessage());
			}
			// An empty map means neither query found the identity, and null is returned instead of
			// a ResourceObject.
			if (!Util.isEmpty(_resourceObjectMap)) {
				ro = buildResourceObjectFromMap(schema, _resourceObjectMap);
				if (_resourceObjectMap.get(ATT_HR_STATUS) != null) {
					String hrStatus = (String) _resourceObjectMap.get(ATT_HR_STATUS);
					// HR_STATUS "I" marks the account disabled. Any other value, or a missing
					// value, leaves the disabled flag unset.
					if (hrStatus.equals(ATT_HR_STATUS_INACTIVE)) {
						ro.put("IIQDisabled", new Boolean(true));
					}
				}
			}
			if (_log.isDebugEnabled()) {
				_log.debug("Exit the getResourceObject of single identity: "
						+ identity);
			}
		}
		return ro;
    }

	 /**
     * This method builds the map of attribute name and value pair for the identity
     * from the person data and the sub query
     *
     * @param identity
     * @param schema
     * @param objectType
     * @param options
     * @param connection
     * @return attribute name and value map
     * @throws ConnectorException
     */
	public Map<String, Object> buildMap(String identity, Schema schema,
			String objectType, Map<String, Object> options,
			Connection connection) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter the buildMap method of single identity: "
					+ identity);
		}

		boolean bGetObjectQuery = true;
		Map subQueryResultSetMap = null;
		Map personQueryResultSetMap = null;
		try {
			// During aggregation the person row comes from the iterator's result set, so only the
			// sub query needs to run. For a single lookup the person query runs first.
			if (Util.isEmpty(_iteratePersonalDataMap)) {
				String getObjectSQL = getObjectQueryFetchSQL(schema, identity,
						bGetObjectQuery);
				personQueryResultSetMap = getResultSetMapFromQuery(
						getObjectSQL, identity, options, connection);
				if (!Util.isEmpty(personQueryResultSetMap)) {
					_resourceObjectMap.putAll(personQueryResultSetMap);
				}
			} else {
				_resourceObjectMap.putAll(_iteratePersonalDataMap);
			}
			/* Build query for getting the values of single entity from sub table */
			String getSubQuerySql = getObjectQueryFetchSQL(schema, identity,
					!bGetObjectQuery);
			subQueryResultSetMap = getResultSetMapFromQuery(getSubQuerySql,
					identity, options, connection);
			if (!Util.isEmpty(subQueryResultSetMap)) {
				_resourceObjectMap.putAll(subQueryResultSetMap);
			}
			// Emptying the cached row makes the next call without an iterator row fall back to
			// running the person query.
			if (!Util.isEmpty(_iteratePersonalDataMap)) {
				_iteratePersonalDataMap.clear();
			}

		} catch (ConnectorException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception on identity:" + identity, e);
			}
			// Wraps the exception as its cause, so the original message stays reachable through
			// the cause chain.
			throw new ConnectorException(e);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exit the buildMap method of single identity: "
					+ identity);
		}
		return _resourceObjectMap;
	}

    /**
     * This method builds the map for the identity and runs the build map rule over it, if configured
     *
     * @param schema
     * @param ruleState
     * @param connection
     * @param identity
     * @param map
     * @return Map contains the column -> value pair from the query result
     * @throws ConnectorException
     * @throws GeneralException
     */
	@SuppressWarnings("unchecked")
	public Map<String, Object> buildMapRule(Schema schema,
			Map<String, Object> ruleState, Connection connection,
			String identity, Map<String, Object> map) throws GeneralException,
			ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter the buildMapRule of single identity: " + identity);
		}
		// The map passed in is ignored and replaced by the result of buildMap.
		map = buildMap(identity, schema, "account", null,
				connection);
		// When "buildMapRule" is set, its result replaces the built map completely. The rule
		// receives the connection, and it must return a Map or the identity fails.
		String buildRule = getStringAttribute("buildMapRule");

		if (buildRule != null) {

			Map ruleContext = new HashMap();
			ruleContext.put("application", getApplication());
			ruleContext.put("identity", identity);
			ruleContext.put("schema", schema);
			ruleContext.put("state", ruleState);
			ruleContext.put("connection", connection);
			ruleContext.put("connector", this);

			ruleContext.put("map", map);
			Object ruleResult = runRule(buildRule, ruleContext);

			if (ruleResult instanceof Map) {
				map = (Map) ruleResult;
			} else {
				throw new ConnectorException(
						"Build Rule must return a Map.");
			}
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exit the buildMapRule of single identity: "
					+ identity);
		}
		return map;

	}

	/**
     * This method gets the primary data based on input query for each unique resource
     *
     * @param sql
     * @param identity
     * @param options
     * @param connection
     * @throws ConnectionFailedException
     * @throws ObjectNotFoundException
     * @throws SchemaNotDefinedException
     * @throws ConnectorException
     */
	public Map<String, Object> getResultSetMapFromQuery(String sql,
			String identity, Map<String, Object> options, Connection connection)
			throws SchemaNotDefinedException, ObjectNotFoundException,
			ConnectionFailedException, ConnectorException {

		PreparedStatement statement = null;
		ResultSet result = null;
		Map resultSetMap = null;
		try {
			if (_log.isDebugEnabled()) {
				_log.debug("Enter the getResultSetMapFromPersonQuery of single identity: "
						+ identity);
			}
			// Process Rules in SQL
			if (connection != null) {
				if (_log.isDebugEnabled()) {
					_log.debug("Retreving connection details: " + connection);
				}
				statement = getStatement(connection, sql);
				// The identity is bound only if the SQL has a "?". A query written without the
				// quoted '$(identity)' token therefore runs unbound for every identity.
				if (sql.contains(BIND_PARAMETER_PLACE_HOLDER)) {
				statement.setString(1, identity);
				}
				result = executeStatement(statement, false);

				// check if zero objects or single object for the identity can be fetched from below method
				if (result.next()) {
					resultSetMap = this.buildMapFromResultSet(result);
				}

			}

			// This is reached with a null result only when no connection was given, because an
			// executed query leaves result set even when it returns no rows.
			if (result == null)
				throw new ObjectNotFoundException("Error while executing sql:"
						+ sql.toString());

		} catch (SQLException e) {
			if (_log.isErrorEnabled()) {
				_log.error("SQL Exception on identity:" + identity, e);
			}
			throw new ConnectorException(e.getMessage());
		} finally {
			// The statement is closed before the result set; both are closed on every path.
			closeStatement(statement);
			closeResult(result);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Exit the getResultSetMapFromPersonQuery of single identity: "
					+ identity);
		}
		return resultSetMap;

	}

	/**
	 * Returns the get object query or the sub query for the entity, with the
	 * quoted identity variable replaced by a bind parameter
	 *
	 * @param schema
	 * @param identity
	 * @param getObjectSql
	 * @throws ConnectorException
	 */
	protected String getObjectQueryFetchSQL(Schema schema, String identity,
			boolean getObjectSql) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter the getSubQueryFetchSQL of single identity: "
					+ identity);
		}
		String finalQuery = null;
		if (getObjectSql) {
			if (getSchemaConfig(schema, "getObjectSQL") == null)
				throw new ConnectorException("getObjectSQL cannot be blank.");
			finalQuery = (String) getSchemaConfig(schema, "getObjectSQL");
		} else {
			if (getSchemaConfig(schema, "getSubSQL") == null)
				throw new ConnectorException("Person Sub Query cannot be blank.");
			finalQuery = (String) getSchemaConfig(schema, "getSubSQL");
		}

		if (Util.isNotNullOrEmpty(finalQuery)) {
			int beginIndex = finalQuery.indexOf("'$(identity)'");
			if (beginIndex > -1) {
				finalQuery = finalQuery.replace("'$(identity)'", BIND_PARAMETER_PLACE_HOLDER);
			}
		}

		if (_log.isDebugEnabled()) {
			_log.debug("Exit the getSubQueryFetchSQL of single identity: "
					+ identity);
		}
		return finalQuery;
	}

	@Override
    public JDBCConnector.JDBCObjectIterator iterateObjects(String objectType,
			Filter filter, Map<String, Object> options)
			throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter iterateObjects");
		}

		Schema schema = getSchema(objectType);
		Connection connection = null;
		PreparedStatement statement = null;
		int pageSize = 0;
		// A fresh empty map makes buildMap run the person query until the iterator stores a row
		// here.
		_iteratePersonalDataMap = new HashMap<String, Object>();
		_lastEntityName = "%";
		currentCount = 0;
		try {
			_resourceObjectMap = new HashMap<String, Object>();
			connection = getConnection(schema, null);
			String sql = null;
			// All three configured queries are validated before iteration, so a broken query fails
			// the whole aggregation up front rather than on the first row.
			validateIfErrors(
					getStringAttribute("SQL"),
					"sql_error", false, connection);
			validateIfErrors(getStringAttribute("getObjectSQL"),
					"getobjectsql_error", true, connection);
			validateIfErrors(getStringAttribute("getSubSQL"),
					"subquery_error", true, connection);
			sql = iterateObjectsSQL(schema, filter, options);
			statement = getStatement(connection, sql);
			if (sql.contains(BIND_PARAMETER_PLACE_HOLDER)) {
				// On the first chunk _lastEntityName is "%", and every EMPLID compared with
				// it decides which rows the first chunk includes. Later chunks bind the last
				// identity read.
				statement.setString(1, _lastEntityName);
			}
			_exceptionList = getListAttribute(CONFIG_EXCEPTION);
			pageSize = getIntAttribute(CHUNK_SIZE_TO_FETCH);
			if (pageSize > 0) {
				_pageSize = pageSize;
			}
			// Caps each chunk. hasNext treats a chunk that returns exactly this many rows as
			// possibly incomplete and queries again from the last identity. A query without the
			// placeholder cannot start after the last identity, so it is read whole.
			if (sql.contains(BIND_PARAMETER_PLACE_HOLDER)) {
				statement.setMaxRows(_pageSize);
			}

			if (_log.isDebugEnabled()) {
				_log.debug("Sql query is " + sql.toString());
			}

			ResultSet results = executeStatement(statement, true);
			if (_log.isDebugEnabled()) {
				_log.debug("Inside PeopleSoftHRMSIterator");
			}
			iterator = new PeopleSoftHRMSIterator(schema, statement, results,
					connection, options, filter, objectType);

		} catch (SQLException e) {
			if (_log.isErrorEnabled()) {
				_log.error("SQL Exception on identity:", e);
			}
			throw new ConnectorException(e.getMessage());
		} catch (GeneralException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception on identity:", e);
			}
			throw new ConnectorException(e.getMessage());
		} catch (Exception e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception on identity:", e);
			}
			throw new ConnectorException(e.getMessage());
		}

		if (_log.isDebugEnabled()) {
			_log.debug("Exit iterateObjects");
		}
		return iterator;
	}

	/**
	 *
	 * @param schema
	 * @param filter
	 * @param ops
	 * @return the configured aggregation query
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unused")
	private String iterateObjectsSQL(Schema schema, Filter filter,
			Map<String, Object> ops) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter iterateObjectsSQL");
		}

		String fetchSql = (String) getSchemaConfig(schema, "SQL");
		StringBuffer sql = new StringBuffer();

		if (fetchSql != null) {
			sql.append(fetchSql);
		} else {
			if (_log.isErrorEnabled()) {
				_log.error("Aggregation failed due to error in SQL Query which cannot be blank.");
			}
			throw new ConnectorException(
					"Aggregation failed due to error in SQL Query which cannot be blank.");
		}

		if (_log.isDebugEnabled()) {
			_log.debug("The final sql query is " + sql.toString());
			_log.debug("Exit iterateObjectsSQL");
		}

		return sql.toString();
	}

	/**
	 * This method builds the ResourceObject from the result sets
	 *
	 * @param result
	 *            the result container
	 * @return ResourceObject
	 * @throws SQLException
	 * @throws ConnectorException
	 */
	private ResourceObject buildObject(Connection connection, Schema schema,
			ResultSet result, Map<String, Object> options) throws SQLException,
			ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter buildObject");
		}

		ResourceObject object = null;
		String id = null;
		try {
			// With no identity attribute in the schema, the bound is not advanced and the object
			// is looked up with a null identity.
			String idAttrName = schema.getIdentityAttribute();
			if (idAttrName != null) {
				id = result.getString(idAttrName);
				_lastEntityName = id;
			}
			_iteratePersonalDataMap = this.buildMapFromResultSet(result);
			object = getResourceObject(schema.getObjectType(),
					id, options, connection);
			if (_log.isDebugEnabled()) {
				_log.debug(" Exit buildObject method");
			}
		} catch (ConnectorException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception on build object" + e.getMessage());
			}
			throw e;
		}
		return object;
	}

	/**
	 * Iterates the accounts in chunks of _pageSize rows, re-running the query
	 * after the last fetched identity once a chunk is used up.
	 */
	protected class PeopleSoftHRMSIterator extends
			JDBCConnector.JDBCObjectIterator {

		Map<String, Object> _ops;
		protected ResourceObject _next;
		protected ResultSet _result;
		protected Schema _schema;
		protected Connection _connection;
		protected Filter _filter;
		protected String _objectType;
		protected PreparedStatement _statement;
		protected boolean _firstIteration;
		protected Iterator<?> _iterator;

		public PeopleSoftHRMSIterator(Schema schema,
				PreparedStatement statement, ResultSet result, Connection con,
				Map<String, Object> options, Filter filter, String objectType) {
			super(schema, statement, result, con);
			_firstIteration = true;
			_ops = options;
			_result = result;
			_statement = statement;
			_schema = schema;
			_connection = con;
			_filter = filter;
			_objectType = objectType;
		}

		public void populateResourceObject() throws ConnectorException {
			try {
				// When the count reaches the chunk size, this is the last row the chunk can hold,
				// so its identity becomes the start bound for the next query. buildObject sets the
				// same value as well.
				if (currentCount == _pageSize) {
					String attrName = _schema.getIdentityAttribute();
					_lastEntityName = _result.getString(attrName);
				}
				if (_log.isDebugEnabled())
					_log.debug("Current count: " + currentCount + " of chunksize");
				_next = buildObject(_connection, _schema, _result, _ops);
			} catch (Exception e) {
				if(_log.isErrorEnabled()){
					_log.error("Exception on populateResourceObject: " + e.getMessage(), e);
				}
				throw new ConnectorException(e);
			}
		}

		/**
		 * Returns true when the message contains any configured "exceptionToThrow" fragment. A SQL
		 * Server "out of range" error is always treated as fatal. A null message throws here.
		 */
		private boolean  isExceptionsToThrow(String message) {
			
			boolean throwException = false;
			for (String exc : _exceptionList) {
				if (message.indexOf(exc) > -1) {
					throwException = true;
					break;
				}
			}
			if (message.indexOf(OUT_OF_RANGE) > -1 && message.indexOf(SQLSERVEREXCEPTION) > -1) {
				throwException = true;
			}
			return throwException;
		}

		@Override
		public boolean hasNext() {
			boolean hasNextStatus = false;
			try {
				// Calling hasNext twice moves the cursor twice, so one object is skipped. Callers
				// must alternate hasNext and next.
				if (_result != null && _result.next()) {
					hasNextStatus = true;
					currentCount = currentCount + 1;
					populateResourceObject();
				} else {
					// call method to get multiple object
					if(currentCount < _pageSize) {
						closeOpenCursors();
						hasNextStatus = false;
					} else {
						currentCount = 0; // reset the counter to 0
						hasNextStatus = getNextChunkofUsers(_filter,
								_ops, _objectType);
					}
				}
			} catch (Exception e) {
				_log.debug("Exception on hasNext method" + e);
				String message = e.getMessage();
				boolean isException = isExceptionsToThrow(message);
				if (isException) {
					throw new RuntimeException(e);
				} else if (_log.isErrorEnabled()) {
					_log.error("Exception on hasNext method: " + e.getMessage(), e);
				}
			}
			if (_log.isDebugEnabled()) {
				_log.debug("hasNextStatus is " + hasNextStatus);
			}
			return hasNextStatus;
		}

		@Override
		public ResourceObject next() {
			// Returns the last built object again if called without hasNext; it only throws if
			// nothing was ever built.
			if (_next != null) {
				return _next;
			} else {
				throw new NoSuchElementException();
			}
		}

		public void closeOpenCursors() {
			try {
				if (null != _result) {
					_result.close();
					_result = null;
				}
			} catch (Exception e) {
				if (_log.isErrorEnabled()) {
					_log.error("Exception on closeOpenCursors: ", e);
				}
			}
		}

		public void closeStatement() {
			try {
				if (null != _statement) {
					_statement.close();
					_statement = null;
				}
			} catch (SQLException e) {
				if (_log.isErrorEnabled()) {
					_log.error("Exception while closing statement", e);
				}
			}

		}

		@Override
		public void close() {
			closeOpenCursors();
			closeStatement();
			// Closes the result set, the statement and the connection, in that order.
			closeConnection(_connection);
		}

		/**
		 * Re-runs the same prepared statement with the last identity bound, so the next chunk
		 * starts strictly after it. Returns false and releases the cursor when no row comes back.
		 */
		public boolean getNextChunkofUsers(Filter filter,
				Map<String, Object> options, String objectType)
				throws ConnectorException {
			boolean more = false;
			if (_log.isDebugEnabled()) {
				_log.debug("FETCH NEXT  Entity " + _lastEntityName);
			}

			try {
				closeOpenCursors();
				String sql = connector.common.Util.otos(getSchemaConfig(_schema, "SQL"));
				if (!connector.common.Util.isNothing(sql) && sql.contains(BIND_PARAMETER_PLACE_HOLDER)) {
					// The parameter is re-bound only when the configured SQL has a placeholder.
					// Without one, the first run read every row, so there is no next chunk.
					_statement.clearParameters();
					_statement.setString(1, _lastEntityName);
				} else {
					return more;
				}
				_result = executeStatement(_statement, true);
				if (null != _result && _result.next()) {
					currentCount = currentCount + 1;
					populateResourceObject();
					more = true;
				} else {
					closeOpenCursors();
				}
			} catch (ConnectorException e) {
				throw e;
			} catch (Exception e) {
				// Unexpected errors leave as RuntimeException so that hasNext's message check
				// decides whether aggregation stops.
				throw new RuntimeException(e);
			}
			return more;
		}

	}

	/**
     * This method gets the list of exceptions for which connector aggregation should fail
     *
     * @return list of exceptions configured
     */
	private List<String> getExceptionList() {
		List<String> exceptionList = new ArrayList<String>();
		exceptionList.add(TIME_OUT);
		exceptionList.add(SOCKET_ERROR);
		exceptionList.add(CONN_RESET);
		return exceptionList;
	}

	// Format the date in mm/dd/yyyy
	private String checkDateFormat(String srcDate) throws ConnectorException {
		String destDate = null;
		try {
			synchronized (_displayDateformatter) {
				Date date = _displayDateformatter.parse(srcDate);
				destDate = _dateformatter.format(date);
			}
		} catch (ParseException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Error on converting src date " + srcDate
						+ " to dest date " + destDate);
			}
		}
		return destDate;
	}

	// Get the value of the date attribute formatted as mm/dd/yyyy
	@SuppressWarnings("rawtypes")
	private String getFormattedDate(Map<String, Object> getObjectMap,
			String attribute) throws ConnectorException {
		// A date column's value is taken in its string form (yyyy-MM-dd). Null or empty values are
		// returned unchanged.
		String tempDateObj = Util.otos(getObjectMap.get(attribute));
		if (_log.isDebugEnabled()) {
			_log.debug("Date Field " + attribute + " with value : " + tempDateObj);
		}
		if (Util.isNotNullOrEmpty(tempDateObj)) {
			tempDateObj = checkDateFormat(tempDateObj);
		}
		return tempDateObj;
	}

	/**
	 * Returns the mapped error string of the first known error key found in
	 * the message, otherwise the message itself
	 *
	 * @param message
	 * @return
	 */
	private String isErrorToThrow(String message) {
		// Keys come from a HashMap, so when a message contains more than one key, which mapping
		// wins is not fixed. When no key matches, the original message is returned.
		String getkey = null;
		String throwableString = message;

		for (Map.Entry<String, String> entry : _map.entrySet()) {
			getkey = entry.getKey();
			if (message.indexOf(getkey) > -1) {
				throwableString = _map.get(getkey);
				break;
			}
		}
		return throwableString;
	}

	private String getMsg(String key) {
		Message msg = new Message(key);
		return msg.getLocalizedMessage();
	}

	//Validate exceptions
	@SuppressWarnings("unchecked")
	private void validateIfErrors(String sql, String queryType,
			boolean isExpand, Connection conn) throws ConnectorException {
		String errorString = null;
		String exception = null;
		try {
			exception = getMsg(queryType);
			if (Util.isNotNullOrEmpty(sql)) {
				if (isExpand) {
					Map vars = getAttributes();
					if (vars == null) {
						vars = new HashMap();
					}
					// Placeholder used only for this validation. Variable expansion puts it in the
					// text and turns '$(identity)' into a quoted literal, so the query can be
					// parsed and run.
					vars.put("identity", "dummy");
					sql = Util.expandVariables(sql, vars);
				}
				validateQuery(sql, conn);
			} else {
				if ("sql_error".equals(queryType)) {
					throw new ConnectorException("SQL Query cannot be blank.");
				}
			}
		} catch (Exception e) {
			String message = e.getMessage();
			errorString = isErrorToThrow(message);
			// errorString is null only when the message is null, in which case the failure is
			// swallowed and validation passes.
			if (null != errorString) {
				if (_log.isErrorEnabled()) {
					_log.error("Exception in testConnection : " + exception + " : " + e);
				}
				throw new ConnectorException(exception + " : " + errorString);
			}
		}
	}

	/**
	 * Runs provisioning through rules. When "provisionRule" is unset or "globalRule", one rule
	 * named by "peoplesofthrProvisionRule" gets the whole plan. With "operationRule", each request
	 * runs the rule for its operation. Any other value provisions nothing and returns an empty
	 * result.
	 */
	@Override
	public ProvisioningResult provision(ProvisioningPlan plan)
			throws GeneralException {
		ProvisioningResult result = new ProvisioningResult();
		Schema schema = null;
		String operationOption = getStringAttribute("provisionRule");
		String provisioningRule = getStringAttribute("peoplesofthrProvisionRule");

		boolean isGlobal = false;
		boolean isOperationRule = false;

		if (_log.isDebugEnabled()) {
			_log.debug("RULE TYPE IS " + operationOption);
		}
		if (null != operationOption) {
			isGlobal = "globalRule".compareTo(operationOption) == 0;
			isOperationRule = "operationRule".compareTo(operationOption) == 0;
		} else {
			// or Default global rule
			isGlobal = true;
		}

		if (plan != null) {
			if (_log.isDebugEnabled()) {
				_log.debug("Provisioning plan1: ");
				_log.debug(getLoggingPlan(plan).toXml());
			}
			List<?> requests = plan.getAllRequests();
			// for handling the operations
			if (Util.size(requests) > 0) {
				if (_log.isDebugEnabled()) {
					_log.debug(" Account size is  " + Util.size(requests));
				}
				// Get Session Object
				try {
					// The component interface session is opened before any rule runs, because
					// rules receive it in their context. A failure here skips every request.
					initSessionObject();

					// Invoke Global rule
					if (isGlobal) {
						if (_log.isDebugEnabled()) {
							_log.debug(" Executing Global Rule :-  "
									+ provisioningRule);
						}
						// The global rule receives a null schema, because no request has been
						// chosen yet.
						result = handleProvisionOperations(provisioningRule,
								schema, plan, null, result);
					} else if (isOperationRule) {
						for (AbstractRequest req : (List<AbstractRequest>) requests) {
							result = new ProvisioningResult();
							try {
								schema = this.schemaForRequest(req);
								// Each request gets its own result object, so errors and status
								// from one request do not carry over to the next.
								result = handleObjectRequest(schema, plan, req,
										result);
								req.setResult(result);
							} catch (Exception e) {
								if (_log.isErrorEnabled()) {
									_log.error("Exception occurred in handling Object Request. ", e);
								}

								result.addError(e.getMessage());
                                                             // checking is it Retry case
                                                              shouldRetry(e, null, result);
								req.setResult(result);
							}
						}
						closePeoplesoftSession();
					} else {
						// no rule is specified
						if (_log.isDebugEnabled()) {
							_log.debug(" Provisioning rule is not specified");
						}
					}
				} catch (GeneralException e) {
					result.addError(e.getMessage());
				} catch (Exception e) {
					if (_log.isErrorEnabled()) {
						_log.error("Exception occurred while executing provisioning Request. ", e);
					}
					//Avoid overwrite the original exception, if its shouldRetry() case
					if (!result.isRetry()) {
					    shouldRetry(e, null, result);
					    result.addError(e.getMessage());
					}
				}
			}
			if (_log.isDebugEnabled()) {
				_log.debug("Final Provisioning plan: ");
				_log.debug(getLoggingPlan(plan).toXml());
			}
		}
		return result;
	}

	/**
	 * It will execute the given provisioning rule
	 * 
	 * @param provisionigOperationRule
	 * @param schema
	 * @param plan
	 * @param request
	 * @param result
	 * @return
	 * @throws Exception 
	 */
	private ProvisioningResult handleProvisionOperations(
			String provisionigOperationRule, Schema schema,
			ProvisioningPlan plan, AbstractRequest request,
			ProvisioningResult result) throws Exception {
		// A missing rule name marks the result failed without running anything.
		if (Util.isNullOrEmpty(provisionigOperationRule)) {
			_log.info("ProvisioningRule must be specified.");
			result.setStatus("failed");
			result.addError(new Message(
					"error_message_custom_provisioning_configuration"));
		} else {
			try {
				Map ruleContext = new HashMap();
				ruleContext.put("application", getApplication());
				ruleContext.put("session", _oSession);
				ruleContext.put("schema", schema);
				ruleContext.put("plan", plan);
				ruleContext.put("connector", this);
				ruleContext.put("log", _log);
				if (request != null) {
					ruleContext.put("request", request);
				}

				Object ruleResult = runRule(provisionigOperationRule,
						ruleContext);

				if (ruleResult instanceof ProvisioningResult) {
					// The rule's result replaces the passed-in result, dropping any errors
					// collected on it before.
					result = (ProvisioningResult) ruleResult;
				} else {
					// A rule that returns anything else still leaves the request marked committed.
					result.setStatus("committed");
					_log.info("ProvisioningRule must return a ProvisioningResult.");
				}
			} catch (Exception e) {
				result.addError(e.getMessage());
			} finally {
				// The PeopleSoft session is closed after the global rule run. In per-operation
				// mode it is closed by provision once every request has run.
				if (request == null) {
					closePeoplesoftSession();
				}
			}
		}
		return result;
	}

	/**
	 * This method is used to get the schema for handling the request further.
	 * 
	 * @param req
	 * @return
	 * @throws SchemaNotDefinedException
	 */
	private Schema schemaForRequest(AbstractRequest req)
			throws SchemaNotDefinedException {
		Schema schema;
		if (req.isGroupRequest()) {
			// Group requests use the schema named by the request type, falling back to "group".
			// Every other request uses "account".
			schema = getSchema(req.getType(), false);
			if (schema == null)
				schema = getSchema("group");
		} else {
			schema = getSchema("account");
		}
		return schema;
	}

	/**
	 * This method is used when operation rule is used. In that case provisioning rule is fetched according to the operation.
	 * 
	 * @param schema
	 * @param plan
	 * @param abstrReq
	 * @param result
	 * @return
	 * @throws Exception 
	 */
	private ProvisioningResult handleObjectRequest(Schema schema,
			ProvisioningPlan plan, AbstractRequest abstrReq,
			ProvisioningResult result) throws Exception {
		ObjectOperation op = abstrReq.getOp();
		String provisionOperationRule = null;

		switch (op) {
		case Create:
			provisionOperationRule = getStringAttribute("peoplesofthrCreateProvisioningRule");
			break;
		case Modify:
			provisionOperationRule = getStringAttribute("peoplesofthrModifyProvisioningRule");
			break;
		case Delete:
			provisionOperationRule = getStringAttribute("peoplesofthrDeleteProvisioningRule");
			break;
		case Enable:
			provisionOperationRule = getStringAttribute("peoplesofthrEnableProvisioningRule");
			break;
		case Disable:
			provisionOperationRule = getStringAttribute("peoplesofthrDisableProvisioningRule");
			break;
		case Unlock:
			provisionOperationRule = getStringAttribute("peoplesofthrUnlockProvisioningRule");
			break;
		// Operations without a case leave the rule name null, which makes
		// handleProvisionOperations mark the request failed.
		default:
			if (_log.isDebugEnabled()) {
				_log.debug("Case not handled ");
			}
			break;

		}
		if (_log.isDebugEnabled()) {
			_log.debug(" Provisioning rule is " + provisionOperationRule);
		}

		// Executing rule against the operation
		result = handleProvisionOperations(provisionOperationRule, schema,
				plan, abstrReq, result);
		return result;
	}

	/**
     * This method tests the component interface configuration and then initializes the session
     *
     */
	public void initSessionObject() throws ConnectionFailedException,
			ConnectorException {

		String psftUserName = getStringAttribute("psuser");
		String psftUserPassword = getStringAttribute("pspassword");
		String psftHostName = getStringAttribute("host");
		String psftHostPort = getStringAttribute("port");
		testComponentInterface(psftUserName, psftUserPassword, psftHostName,
				psftHostPort);
		_oSession = getSession();
	}

	/**
     * This method get called from rules to get component interface handle
     *
     */
	public ComponentInterface getCIHandle(String ciName)
			throws ConnectorException {
		ComponentInterface newCI = null;
		try {
			newCI = initializeCI(ciName, null);
		} catch (ConnectorException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while updating email" + e.getMessage());
			}
			throw e;
		}
		return newCI;
	}

	/**
     * This method updates the collection type attributes only
     *
     */
	public Boolean updateCollectionAttributes(String collAttribute,
			Map<String, Object> collObj, ComponentInterface ci, String attrType)
			throws ConnectorException {

		Boolean resultOper = false;
		List<String> types = new ArrayList<String>();
		try {
			PropertyInfo info = ci.getPropertyInfoByName(collAttribute);
			if (info.isCollection()) {
				DataCollection _collection = ci
						.getCollectionPropertyByName(collAttribute);
				// First pass collects the existing type values, so the second pass can tell a new
				// type from one that appears later in the collection.
				for (int i = 0; i < _collection.getCount(); i++) {
					Item _Item = _collection.getItem(i);
					String currentType = (String) _Item
							.getPropertyByName(attrType);
					types.add(currentType);
				}

				String type = (String) collObj.get(attrType);
				for (int i = 0; i < _collection.getCount(); i++) {
					Item _Item = _collection.getItem(i);
					String currentType = (String) _Item
							.getPropertyByName(attrType);

					// An item with an empty type causes a new item to be inserted at index 0 and
					// filled. An item of the same type is updated in place. A type not present
					// anywhere is inserted at the current index.
					if (Util.isNullOrEmpty(currentType)) {
						_Item = _collection.insertItem(0);
						addValue(_Item, ci, collObj);
						break;
					} else if (currentType.equals(type)) {
						addValue(_Item, ci, collObj);
						break;
					} else if (!types.contains(type)) {
						_Item = _collection.insertItem(i);
						addValue(_Item, ci, collObj);
						break;
					}
				}
			}
			resultOper = ci.save();
			if (!resultOper) {
				errorHandler();
			}
		} catch (ConnectorException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while updating email" + e.getMessage());
			}
			throw e;
		}
		return resultOper;
	}

	/**
	 * iterating over item and set value 
	 * @param _Item
	 * @param ci
	 * @param collObj
	 */
	private void addValue(Item _Item, ComponentInterface ci,
			Map<String, Object> collObj) throws ConnectorException {

		// Each entry of collObj is written to the item by property name, including the type key
		// itself.
		for (Entry<String, Object> entry : collObj.entrySet()) {
			String name = entry.getKey();
			Object value = entry.getValue();
			_Item.setPropertyByName(name, value);
		}
	}

	/**
     * This method updates the non-collection type attributes
     *
     */
	public boolean updateNonCollectionAttributes(ComponentInterface ci,
			String propertyName, Object value) throws ConnectorException {

		Boolean resultOper = false;
		try {
			ci.setPropertyByName(propertyName, value);
			// Each call saves straight away, so setting several properties this way costs one save
			// per property.
			resultOper = ci.save();
			if (!resultOper) {
				errorHandler();
			}
		} catch (ConnectorException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while updating value" + e.getMessage());
			}
			throw e;
		}
		return resultOper;
	}

	/**
     * Log the jar_location mentioned in Application configuration
     *
     * @param application
     */
	private void logJarPathsForApplication(Application application) {
			String jar_location = getStringAttribute("jar_locations");
			_log.info("Application name is: " + application.getName()
					+ ". Configuration 'jar_location' configured to value: "
					+ jar_location);
			List<String> connector_classpath = connector.common.Util.otolForNonCSVList(application.getAttributeValue("connector-classpath"));
			_log.info("Application name is: " + application.getName()
					+ ". Configuration 'connector-classpath' configured "
					+ " to value :" + connector_classpath);
	}

	static {
		_log = LogFactory.getLog(PeopleSoftHRMSConnector.class);
		// Source format of dates read from the database and target format of dates shown in the
		// application. Both are shared static instances.
		_displayDateformatter = new SimpleDateFormat("yyyy-MM-dd");
		_dateformatter = new SimpleDateFormat("MM/dd/yyyy");
		_mainSQL = null;
		_subQuerySql = null;
		_getObjectSql = null;
	}
}
