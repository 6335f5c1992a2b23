package branobex.connector;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * JDBC connector is a cross-database supported connector.
 */
@SuppressWarnings("rawtypes")
public class JDBCConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(JDBCConnector.class);

    /** Boolean determines current database is Oracle or not. */
    private boolean _isOracleDatabase;

    private String maskedSQL;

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

}
