package branobex.connector;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.jdbc.JDBCExceptionOperationTypes;
import branobex.connector.util.JDBCUtil;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * The JDBCConnector uses JDBC to read user data from a relational database.
 *
 * The JDBCConnector can be configured with the following parameters:
 *
 *       driverClass :  the class name the JDBC driver
 *       user : database user
 *         password : password for the user
 *
 *         url :  JDBC connection url
 *
 *         SQL : SQL statement used to query for user data
 *
 *         useStoredProcedureSqlStmt : true/false boolean for if a stored
 *                             procedure to be used with the SQL statement or not.
 *
 *       useStoredProcedureTestConn : true/false boolean for if stored
 *                        procedure to be used with the test connection operation or not.
 */

public class JDBCConnector extends AbstractConnector {

    //////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    //////////////////////////////////////////////////////////////////////

    private static Log log = LogFactory.getLog(JDBCConnector.class);

    /**
     * The connection we hang onto.
     */
    private Connection mConn;

    /**
     * Set on every getConnection call from whether the driver class name contains "OracleDriver".
     */
    private boolean _isOracleDatabase;

    /**
     * This flag is set during Iterate objects to check if Delta Aggregation
     * is Enable or not
     */
    private boolean _isDeltaAggregation;

    /**
     * This flag holds which Opertation type the exception is Thrown
     */
    private JDBCExceptionOperationTypes _currOpType;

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

}
