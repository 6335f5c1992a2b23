package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.JDBCConnector;
import branobex.connector.SqlServerAttributeBuilder;
import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;
import branobex.connector.util.JDBCUtil;
import branobex.object.Attributes;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Message;

/**
 * Connector for Microsoft SQL Server databases.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {

	private static final Log _log = LogFactory
			.getLog(MSSQLServerConnectorV2.class);
	// List of databases in the SQL server
	private HashSet<String> _dbNameList;
	// List of databases in which the login account was granted permissions.
	private HashSet<String> _priviledgedDBList;
	// List of databases where the login account didnot have permission.
	private HashSet<String> _restrictedDBList;
	// List of databases in configuration and which are not part of SQL server
	// database list.
	private HashSet<String> _invalidDBList;

	private HashMap<String, String> hMapDBData;
	private boolean _isObjectTypeAccount;
	private final SqlServerAttributeBuilder attributeBuilder;
	private List<String> includedDatabases;
	private List<String> excludedDatabases;
	private IMSSQLExceptionHandlerService.ExceptionOperationTypes _currOpType;

	/****
	 * API to fetch db roles of a login user.
	 * 
	 * @param id
	 * @param loginname
	 * @param connection
	 * @param schema
	 * @param dbUserList
	 * @param roleList
	 * @param permsList
	 * @throws Exception
	 */
	private void getDBUsersForLoginUser(String id, String loginname, Connection connection,  Schema schema, ArrayList<String> dbUserList, ArrayList<String> roleList, List<Permission> permsList) throws Exception
	{

		PreparedStatement statement = null;
		ResultSet result = null;

		String getDBUsersForLoginUserquery = null;
		String dbnameFromList = null;

		boolean includePermissions = schema.includePermissions();


		try {

			ResourceObject ro = null;
			// Loops over _priviledgedDBList while useDatabase can move an inaccessible database
			// from that set into _restrictedDBList; a removal during this iteration can make the
			// iterator throw ConcurrentModificationException.
			for(Iterator itr = _priviledgedDBList.iterator(); itr.hasNext();)
			{   //list of databases which are (included or all) and no excluded database.
				dbnameFromList = (String) itr.next();
				useDatabase(dbnameFromList,connection);
				getDBUsersForLoginUserquery = getDBUserQuery(dbnameFromList);

				if (_log.isDebugEnabled()) {
					_log.debug("getDBUsersForLoginUser query=>"
							+ getDBUsersForLoginUserquery);
				}

				String dbidfromList = (String) hMapDBData.get(dbnameFromList);

				statement = getStatement(connection,
						getDBUsersForLoginUserquery);
				// Parameter order follows getDBUserQuery: first placeholder is database_id, second
				// database_name, third the server principal id matched against sp.principal_id.
				statement.setString(1, dbidfromList);
				statement.setString(2, dbnameFromList);
				statement.setString(3, id);
				result = executeStatement(statement, true);

				while (result.next()) {
					ro = new ResourceObject();

					String accountName = result.getString("name");

					// The identity is "user@database", so the same login yields one object per
					// database; getLoginFromNativeIdentity recovers the part before the first "@".
					String objectID = accountName + "@" + dbnameFromList;

					ro.setDisplayName(objectID);
					ro.setIdentity(objectID);	
				
					ro.setAttribute("name", accountName);					
					
					// buildAttributes replaces the attribute map, so "native_identity",
					// "database_name" and "database_id" are set after it to avoid being
					// overwritten.
					Attributes att = attributeBuilder.buildAttributes(schema,
							result);
					ro.setAttributes(att);
					ro.setAttribute("native_identity", objectID);
					String dbname = result.getString("database_name");
					ro.put("database_name", dbname);
					ro.put("database_id", result.getString("database_id"));

					List<String> role = getRoles(connection, ro);

					// Database users with no roles are skipped entirely: neither their identity
					// nor their permissions are collected.
					if (!Util.isEmpty(role)) {

						roleList.addAll(role);
						dbUserList.add(objectID);

						if (includePermissions) {
							getPerms(connection, ro);
							permsList.addAll(getDirectPermissions(ro));
						}
					}

				}
				// Statement and result are closed per database because both variables are
				// reassigned on the next pass; the finally block only covers the last pair.
				JDBCUtil.closeStatement(statement);
				JDBCUtil.closeResult(result);

			}//end for

		} catch (SQLException sqe) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception Occurred  in getDBUsersForLoginUser method "
						+ sqe);
			}
			throw new ConnectorException("Exception Occurred  in getDBUsersForLoginUser method  " + sqe.getMessage());
		} catch (ConnectorException e) {

			if (_log.isErrorEnabled()) {
				_log.error("Exception Occurred  in getDBUsersForLoginUser method "
						+ e);
			}
			throw e;

		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}
	}

	/****
	 * API to fetch DB role query
	 * 
	 * @param dbname
	 */
	public String getDBRoleQuery(String dbname) 
	{
		StringBuilder strBuilder = new StringBuilder();

		strBuilder
				.append("SELECT ? AS database_name, @@servername AS server_name, ? AS database_id, dp.name collate database_default as name, dp.principal_id, dp.owning_principal_id as owning_PID, "
						+ "owner.name collate database_default AS owning_principal_name, dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, "
						+ "dp.default_schema_name collate database_default as default_schema_name,"
						+ "dp.create_date, dp.modify_date, dp.owning_principal_id, dp.sid,dp.is_fixed_role FROM ");

		// The database name is quoted as an identifier because object names cannot be bound as
		// parameters.
		strBuilder.append(Util.quoteNameSQLObject(dbname));
		strBuilder
				.append(".sys.database_principals dp LEFT JOIN ");
		strBuilder.append(Util.quoteNameSQLObject(dbname));
		strBuilder
				.append(".sys.database_principals owner ON dp.owning_principal_id = owner.principal_id WHERE dp.type_desc = 'DATABASE_ROLE' and dp.name !='public'");

		String sql = strBuilder.toString();

		return sql;
	}

	/**
	 * Check whether database is part of included database list or not.
	 * 
	 * @param dbName
	 */
	private boolean isIncludedDatabase(String dbName) 
	{

		boolean ret = true;
		// With no include list, every database not excluded counts as included; once an include
		// list is given, the exclude list is ignored.
		if (includedDatabases.isEmpty()) {
			ret = !isExcludedDatabase(dbName);

		} else {
			ret = isDatabaseValid(dbName, includedDatabases);
		}
		return ret;
	}
	
	/**
	 * @param dbName
	 * @return true if database is part of the excluded database list
	 * 
	 */
	private boolean isExcludedDatabase(String dbName) {
		
		boolean ret = false;
		if (excludedDatabases.isEmpty()) {
			ret = false;

		} else {
			ret = isDatabaseValid(dbName, excludedDatabases);
		}
		return ret;
	}
	
	/**
	 * Reads the databases in the server and adds their names and IDs to
	 * hMapDBData.
	 * 
	 * @param conn
	 * @param isTestConnection
	 * @throws ConnectorException
	 */
	public void checkIncludedDB(Connection conn, boolean isTestConnection)
			throws ConnectorException {

		PreparedStatement statement = null;
		ResultSet result = null;
		String dbName = null;
		String dbId = null;
		try {
			String query = "select name, database_id, owner_sid from sys.databases";
			statement = getStatement(conn, query);

			boolean validFlag = statement.execute();
			if (validFlag) {

				result = statement.getResultSet();

				if (null != result) {
					while (result.next()) {
						// A null or blank name or id keeps the previous row's value, so such a row
						// re-adds the prior database entry.
						if (Util.isNotNullOrEmpty(result.getString("name")))
							dbName = result.getString("name").trim();
						
						if (Util.isNotNullOrEmpty(result
								.getString("database_id")))
							dbId = result.getString("database_id").trim();
						
						_dbNameList.add(dbName);
						hMapDBData.put(dbName, dbId);
					}
				}
				if (isTestConnection) {
					// The include list takes precedence; the exclude list is only checked when no
					// databases are included.
					if (!includedDatabases.isEmpty()) {
						for (String dbnamefromlist : includedDatabases) {
							if (!_dbNameList.contains(dbnamefromlist))
								_invalidDBList.add(dbnamefromlist);
							else
								_priviledgedDBList.add(dbnamefromlist);
						}
					} else if (!excludedDatabases.isEmpty()) {
						for (String dbnamefromlist : excludedDatabases) {
							if (!_dbNameList.contains(dbnamefromlist))
								_invalidDBList.add(dbnamefromlist);
							// Excluded databases are dropped from _dbNameList itself, which may
							// become the privileged set below.
							if (_dbNameList.contains(dbnamefromlist))
								_dbNameList.remove(dbnamefromlist);
						}
					}
					// With no include list, all server databases (minus exclusions) become
					// privileged; this assigns the same set object, so later changes to one show
					// in the other.
					if (_priviledgedDBList.isEmpty())
						_priviledgedDBList = _dbNameList;

					// Any configured name missing from the server fails the test connection, with
					// the unknown names passed to the suggestion message.
					if (!_invalidDBList.isEmpty()) {
						throw new InvalidConfigurationException(
								new Message(
										"test_conf_mssql_invalid_db_list_error", new Object[]{_currOpType})
										.toString(),
								new Message(
										"test_conf_mssql_invalid_db_list_suggestion", new Object[]{_invalidDBList})
										.toString(),
								null);
					}
				}
			}
		} catch (SQLException sqe) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception occurred in checkIncludedDB method  "
						+ sqe);
			}
			throw new ConnectorException("Exception occurred in checkIncludedDB method  " + sqe.getMessage());
		} finally {
			JDBCUtil.closeResult(result);
			JDBCUtil.closeStatement(statement);
		}
	}

	/***
	 * API to find whether a name is part of a list or not.
	 * 
	 * @param str
	 * @param check
	 */
	private boolean isDatabaseValid(String str, List<String> check) {
		boolean found = false;
		int valid = -1;
		if (check.contains(str))
			found = true;
		return found;
	}
	
	/**
	 * @param attrName
	 * @param rs
	 * @return Returns attribute value
	 * @throws ConnectorException
	 */
	private String getAttribute(String attrName, ResultSet rs)
			throws ConnectorException {
		
		String  value = null;
		try {
			if (attrName != null) {

				if (attrName.equals("native_identity")) {
					try {
						if (_isObjectTypeAccount) {
							value = getNativeIdentityForAccount(rs.getString("name"),
									rs.getString("database_name"));
						} else {
							value = getNativeIdentityForGroup(rs.getString("name"),
									rs.getString("database_name"), rs.getString("type_desc"));
						}
					} catch (SQLException e) {
						throw new ConnectorException(
								"Unable to construct native_identity from result set ", e);
					}
					

				} else {
					try {
						value = rs.getString(attrName);
					} catch (SQLException e) {
						throw new ConnectorException(
								"Unable to get display attrbute [ " + attrName
										+ " ] from result set", e);
					}
				}
			}

		} catch (Exception e) {
			throw new ConnectorException(e);
		}

		return value;
	}

	public String getLoginFromNativeIdentity(String nativeId) {
		// Only the text before the first "@" is kept, e.g. "bob@sales" gives "bob"; a value
		// without "@" is returned unchanged.
		int ndx = nativeId.indexOf("@");
		if (ndx > -1) {
			nativeId = nativeId.substring(0, ndx);
		}
		return nativeId;
	}

	/**
	 * Builds the query for database users mapped to a given server login. RIGHT JOIN keeps
	 * database principals even without a matching login, but the final sp.principal_id filter then
	 * requires a match.
	 */
	public String getDBUserQuery(String dbname) {

		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append(
				"SELECT dp.create_date, ?  AS database_id, ").append(
				" ? AS database_name, "
						+ " dp.default_schema_name collate database_default as default_schema_name,"
						+ "  dp.is_fixed_role,"
						+ "sp.principal_id as Login_ID,"
						+ "sp.is_disabled as Login_is_disabled, sp.type as login_type, "
						+ " sp.type_desc as login_type_desc, " + "dp.modify_date,"
						+ "dp.name collate database_default AS name, "
						+ "dp.principal_id , "
						+ "sp.name as server_login, "
						+ "@@servername AS server_name,"
						+ "dp.type ,"
						+ "dp.owning_principal_id , "
						+ "sp.sid , " + "dp.type_desc  FROM ");

		strBuilder.append(Util.quoteNameSQLObject(dbname))
				.append(".sys.server_principals sp RIGHT JOIN ");
		strBuilder.append(Util.quoteNameSQLObject(dbname))
				.append(".sys.database_principals dp  ON sp.sid = dp.sid  LEFT JOIN ");
		strBuilder.append(Util.quoteNameSQLObject(dbname))
				.append(".sys.database_principals owner  ON dp.owning_principal_id = owner.principal_id");

		// Roles are returned by getDBRoleQuery, so both role kinds are excluded here.
		strBuilder.append(" WHERE dp.type_desc <> 'DATABASE_ROLE' ");
		strBuilder.append(" AND dp.type_desc <> 'APPLICATION_ROLE'  AND sp.principal_id =?");
		String query = strBuilder.toString();
		return query;

	}

	/**
	 * @param dbName
	 * @param conn
	 * This method issues a 'USE' command to the sql server via JDBC.
	 * 
	 * @throws ConnectorException
	 */

	public void useDatabase(String dbName, Connection conn)
			throws ConnectorException {

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("USE ");
		queryBuilder.append(Util.quoteNameSQLObject(dbName));
		String usedbsql = queryBuilder.toString();

		if (_log.isDebugEnabled()) {
			_log.debug("useDatabase " + usedbsql);
		}

		PreparedStatement statement = null;
		try {
			statement = getStatement(conn, usedbsql);
			executeStatement(statement, false);
			JDBCUtil.closeStatement(statement);

		} catch (Exception e) {
			if (_log.isErrorEnabled()) {
				_log.error("Unable to use Database " + dbName + " Reason:" + e);
			}
			// Access-denied or offline databases are tolerated by moving them to the restricted
			// list, but only after a privileged or restricted list exists; otherwise the failure
			// is rethrown.
			if (e.getMessage().toString().contains(
					"is not able to access the database")
					|| e
							.getMessage()
							.toString()
							.contains(
									"cannot be opened because it is offline")) {

				if (!Util.isEmpty(_restrictedDBList)
						|| !Util.isEmpty(_priviledgedDBList)) {

					_priviledgedDBList.remove(dbName);
					_restrictedDBList.add(dbName);
				} else {
					throw new ConnectorException("Unable to use Database " + dbName + " Reason:" + e.getMessage());
				}

			} else {
				throw new ConnectorException("Unable to use Database " + dbName + " Reason:" + e.getMessage());
			}

		}
	}

	/**
	 * @param schema
	 * @param rs
	 * @return returns identity attribute value.
	 * @throws ConnectorException
	 */
	private String getId(Schema schema, ResultSet rs) throws ConnectorException {
		String attrName = schema.getIdentityAttribute();

		String id = getAttribute(attrName, rs);
		// A missing identity attribute name also yields null here, so it fails with the same
		// error.
		if (id == null) {
			throw new ConnectorException("Identity attribute [" + attrName
					+ "] was not found.");
		}

		return id;
	}

	private List<Permission> getDirectPermissions(ResourceObject object) {
	    
		// Each entry is expected as "target: right: annotation", with ": " as the separator.
		List<String> permissions = Util.otol(object.getAttribute("directPermissions"));
		List<Permission> permsList = new ArrayList<Permission>();
		String target = null;
		String right = null;
		String anote = null;
		if (permissions != null) {
			for (String p : permissions) {
				// expected form: target: right: annotation

				target = p.substring(0, p.indexOf(":"));
				// Skipping two characters assumes a single space after each colon; an entry
				// without two colons makes indexOf return -1 and substring throw.
				right = p.substring(p.indexOf(":") + 2);
				anote = right.substring(right.indexOf(":") + 2);
				
				right=right.substring(0, right.indexOf(":"));
				
				Permission perm = new Permission();

				perm.setRights(right);
				// The target is prefixed with the owning object's identity, e.g. "bob@sales:tbl1".
				perm.setTarget(object.getIdentity() + ":" + target);
				perm.setAnnotation(anote);
				permsList.add(perm);
			}
		}
		// The raw strings are replaced by Permission objects only when at least one was parsed.
		if (!permsList.isEmpty()) {
			object.remove("directPermissions");
			object.put("directPermissions", permsList);
		}

		return permsList;

	}
    
}
