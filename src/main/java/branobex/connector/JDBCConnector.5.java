package branobex.connector;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.jdbc.JDBCExceptionOperationTypes;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Message.Type;
import branobex.tools.Util;

public class JDBCConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(JDBCConnector.class);

    private boolean jdbcExcBucket;
    // Collator used for sort order validation, created on first use
    private Collator _collator;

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
}
