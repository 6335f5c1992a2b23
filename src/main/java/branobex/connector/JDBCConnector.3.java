package branobex.connector;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.util.JDBCUtil;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Util;

public class JDBCConnector extends AbstractConnector {
	
	private static Log log = LogFactory.getLog(JDBCConnector.class);

	// SQL of a non-select statement to log in place of the real one
	private String maskedSQL;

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
		Object obj = getSchemaConfig(schema, "mergeRows");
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
}
