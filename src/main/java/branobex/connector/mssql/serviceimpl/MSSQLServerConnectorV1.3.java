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
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SqlServerAttributeBuilder;
import branobex.connector.util.JDBCUtil;
import branobex.object.Attributes;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;

/**
 * This class is used for retrieving user records with multiplex functionality.
 *
 */
public class MSSQLServerConnectorV1 extends JDBCConnector {
	protected ResourceObject _next;
	private HashSet<String> _priviledgedDBList;
	private HashMap<String, String> hMapDBData;
	private Connection conn ;
	private boolean _isObjectTypeAccount;
	private List<ResourceObject> _roList;

	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);
	private final SqlServerAttributeBuilder attributeBuilder = new SqlServerAttributeBuilder();

	/**
	 * Gets the single login user.
	 *
	 * @param loginName the login name
	 * @param connection the connection
	 * @param schema the schema
	 * @return the single login user
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	private ResourceObject getSingleLoginUser(String loginName, Connection connection, Schema schema)
			throws ConnectorException, ObjectNotFoundException {
		String sql = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		ResourceObject object = null;
		try {
			// Getting the login entry from the server principals of the master database
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id,");
			sqlBuilder.append("'server' AS principal_type, name collate database_default AS name, principal_id, ");
			sqlBuilder.append("principal_id AS Login_ID,null as owning_principal_id, null as owning_principal_name,");
			sqlBuilder.append("sid, type_desc collate database_default AS type_desc, null as type, create_date, modify_date, null as is_fixed_role,");
			sqlBuilder.append("null AS default_schema_name,default_database_name collate database_default AS default_database_name, ");
			sqlBuilder.append(" default_language_name collate database_default AS default_language_name, name collate database_default AS server_login ,is_disabled As is_disabled , type As Login_type,type_desc  As Login_type_desc ");
			sqlBuilder.append(" FROM master.sys.server_principals ");
			sqlBuilder.append(" WHERE name = ?");

			sql = sqlBuilder.toString();

			if (_log.isDebugEnabled())
				_log.debug("getSingleLoginUser query is  " + sql);

			statement = getStatement(connection, sql);
			statement.setString(1, loginName);
			result = executeStatement(statement, true);

			if (result.next()) {
				ArrayList dbusersList = new ArrayList();
				object = new ResourceObject();

				// The identity is "login@server", e.g. login "sa" on server "SQL01" gives
				// "sa@SQL01"; database users point back to a login through the same format in
				// IIQMultiplexIdentity.
				object.put("native_identity", loginName + "@" + result.getString("server_name"));
				object.put("name", result.getString("name"));
				object.put("server_name", result.getString("SERVER_NAME"));
				// The login row has no database, so the server name fills database_name, matching
				// the query that also selects @@servername as database_name.
				object.put("database_name", result.getString("SERVER_NAME"));

				String loginid = result.getString("Login_ID");
				String logintype = result.getString("Login_type");
				String logintypedesc = result.getString("Login_type_desc");
				String disabled = result.getString("is_disabled");
				String principalID = result.getString("principal_id");
				String typeDesc = result.getString("type_desc");

				object.put("login_id", loginid);
				object.put("login_type", logintype);
				object.put("login_type_desc", logintypedesc);
				object.put("login_is_disabled", disabled);
				object.put("principal_id", principalID);
				object.put("type_desc", typeDesc);

				// Collect the database users mapped to this login
				getDBUsersForLoginUser(loginid, loginName, conn, schema, dbusersList);

				// disabled is read straight from is_disabled and is not null-checked here; a null
				// value would throw a NullPointerException that the generic catch turns into a
				// ConnectorException.
				if (disabled.equals("1"))
					object.put("IIQDisabled", new Boolean(true));
				else
					object.put("IIQDisabled", new Boolean(false));

				object.put("IIQMultiplexIdentity", object.get("native_identity"));

				object.setAttribute("DBUser", dbusersList);

				if (_log.isDebugEnabled())
					_log.debug(" DB List for loginuser " + loginName + "is " + dbusersList);

				getRoles(conn, object);

				if (schema.includePermissions())
					getPerms(conn, object);

				// DBUser is set again after the permission lookups so the list of database user
				// identities is the value left on the object, whatever those calls wrote.
				getDirectPermissions(object);
				object.setAttribute("DBUser", dbusersList);

			} else {
				// Thrown inside the try so the first catch logs it and rethrows it unchanged
				// rather than wrapping it as a ConnectorException.
				throw new ObjectNotFoundException("Login User " + loginName + " not found on server");
			}
		} catch (ObjectNotFoundException ex) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleLoginUser method " + ex);
			throw ex;
		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleLoginUser method " + exception);
			throw exception;
		} catch (Exception e) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleLoginUser method " + e);
			// Only the message is kept; the original exception and its stack trace are not chained
			// into the ConnectorException.
			throw new ConnectorException(e.getMessage());

		} finally {
			// Closing happens in finally so the statement and result set are released on both the
			// found and not-found paths.
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}

		return object;
	}

	/**
	 * Gets the single database user.
	 *
	 * @param dbUser the db user
	 * @param dbName the db name
	 * @param connection the connection
	 * @param schema the schema
	 * @return the single database user
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	private ResourceObject getSingleDatabaseUser(String dbUser, String dbName, Connection connection, Schema schema)
			throws ConnectorException, ObjectNotFoundException {
		PreparedStatement statement = null;
		ResultSet result = null;
		ResourceObject ro = null;
		try {
			// changing the database
			useDatabase(dbName, connection);
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("SELECT dp.create_date, ?  AS database_id, ");
			sqlBuilder.append(" ? AS database_name, ");
			sqlBuilder.append(" dp.default_schema_name collate database_default as default_schema_name, ");
			sqlBuilder.append(" dp.is_fixed_role,");
			sqlBuilder.append("sp.principal_id as Login_ID,sp.is_disabled as Login_is_disabled, sp.type as login_type,  sp.type_desc as login_type_desc,");
			sqlBuilder.append(" dp.modify_date,");
			sqlBuilder.append("dp.name collate database_default AS name, dp.principal_id , ");
			sqlBuilder.append("sp.name as server_login, @@servername AS server_name,");
			sqlBuilder.append("dp.type ,dp.owning_principal_id ,");
			sqlBuilder.append(" sp.sid , dp.type_desc ");
			sqlBuilder.append(" FROM ");
			// The database name goes into the FROM clause through quoteNameSQLObject because
			// identifiers cannot be bound as parameters; only values use the ? placeholders.
			sqlBuilder.append(Util.quoteNameSQLObject(dbName));
			// RIGHT JOIN keeps database principals that have no matching server login; their login
			// columns come back null.
			sqlBuilder.append(".sys.server_principals sp RIGHT JOIN ");
			sqlBuilder.append(Util.quoteNameSQLObject(dbName));
			sqlBuilder.append(".sys.database_principals dp  ON sp.sid = dp.sid ");
			sqlBuilder.append(" LEFT JOIN ");
			sqlBuilder.append(Util.quoteNameSQLObject(dbName));
			sqlBuilder.append(".sys.database_principals owner  ON dp.owning_principal_id = owner.principal_id");
			sqlBuilder.append(" WHERE dp.type_desc <> 'DATABASE_ROLE'  AND dp.type_desc <> 'APPLICATION_ROLE' ");
			sqlBuilder.append(" AND dp.name = ? ");
			String sql = sqlBuilder.toString();
			if (_log.isDebugEnabled())
				_log.debug("getSingleDatabaseUser query is  " + sql);
			// The database id comes from hMapDBData; a database missing from that map binds null
			// as database_id.
			String id = hMapDBData.get(dbName);
			statement = getStatement(connection, sql);
			statement.setString(1, id);
			statement.setString(2, dbName);
			statement.setString(3, dbUser);
			result = executeStatement(statement, true);

			if (result.next()) {
				ro = new ResourceObject();
				// The name is re-read from the row so the identity uses the stored spelling rather
				// than the caller's dbUser.
				dbUser = result.getString("name");
				String fullName = dbUser + "@" + dbName;
				ro.setDisplayName(fullName);
				ro.setIdentity(fullName);
				ro.setAttribute("name", dbUser);
				Attributes attrs = attributeBuilder.buildAttributes(schema, result);
				ro.setAttributes(attrs);
				ro.setAttribute("native_identity", fullName);

				String loginname = result.getString("server_login");
				// With no matching login, server_login is null and the multiplex identity becomes
				// "null@server".
				ro.setAttribute("IIQMultiplexIdentity", loginname + "@" + result.getString("server_name"));
				String loginid = result.getString("Login_ID");
				String logintype = result.getString("Login_type");
				String logintypedesc = result.getString("Login_type_desc");
				String disabled = result.getString("Login_is_disabled");
				ro.put("login_id", loginid);
				ro.put("login_type", logintype);
				ro.put("login_type_desc", logintypedesc);
				ro.put("login_is_disabled", disabled);

				// When disabled is "0", IIQDisabled is not set at all; false is set only when the
				// value is null or empty, which happens for users without a login.
				if (Util.isNotNullOrEmpty(disabled)) {
					if (disabled.equals("1"))
						ro.put("IIQDisabled", new Boolean(true));
				} else
					ro.put("IIQDisabled", new Boolean(false));

				getRoles(conn, ro);
				// The user is kept in _roList before permissions are added, so the listed object
				// gains the permissions through the same reference.
				_roList.add(ro);
				if (schema.includePermissions())
					getPerms(conn, ro);

				getDirectPermissions(ro);
			} else {
				throw new ObjectNotFoundException("Database User " + dbUser + " not found in database " + dbName);
			}
		} catch (ObjectNotFoundException ex) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleDatabaseUser method " + ex);
			throw ex;
		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleDatabaseUser method " + exception);
			throw exception;
		} catch (Exception e) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in getSingleDatabaseUser method " + e);
			throw new ConnectorException(e.getMessage());
		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}

		return ro;
	}

	/**
	 * Builds the object internal.
	 *
	 * @param schema the schema
	 * @param results the results
	 * @param conn the conn
	 * @return the resource object
	 * @throws ConnectorException the connector exception
	 */
	@SuppressWarnings("unchecked")
	private ResourceObject buildObjectInternal(Schema schema, ResultSet results, Connection conn) throws ConnectorException {
		String id = getId(schema, results);
		String displayAttr = schema.getDisplayAttribute();
		String name = getAttribute(displayAttr, results);
		String type = schema.getObjectType();

		ResourceObject object = new ResourceObject(id, name, type);
		Attributes attrs = attributeBuilder.buildAttributes(schema, results);
		object.setAttributes(attrs);
		try {

			// Login and database user details are filled in only when the schema defines
			// native_identity; otherwise only the built attributes and permissions are returned.
			if (schema.getAttributeType("native_identity") != null) {
				if (_isObjectTypeAccount) {
					String loginName = results.getString("name");

					ArrayList dbusersList = new ArrayList();

					// populating Native identity attribute
					object.put("native_identity", object.get("name") + "@" + results.getString("server_name"));
					LoggerUtil.setNativeIdentity(object.get("native_identity").toString());

					object.put("name", results.getString("name"));

					String loginid = results.getString("Login_ID");
					String logintype = results.getString("Login_type");

					String logintypedesc = results.getString("Login_type_desc");
					String disabled = results.getString("is_disabled");

					object.put("login_id", loginid);
					object.put("login_type", logintype);
					object.put("login_type_desc", logintypedesc);
					object.put("login_is_disabled", disabled);
					
					// Collect the database users mapped to this login
					getDBUsersForLoginUser(loginid, loginName, conn, schema, dbusersList);

					if (disabled.equals("1"))
						object.put("IIQDisabled", new Boolean(true));
					else
						object.put("IIQDisabled", new Boolean(false));

					object.put("IIQMultiplexIdentity", object.get("native_identity"));
					object.setAttribute("DBUser", dbusersList);

					if (_log.isDebugEnabled())
						_log.debug(" DB List for loginuser " + loginName + "is " + dbusersList);
					
					// Server roles
					getRoles(conn, object);
					// Adding the DBUser attribute
					object.setAttribute("DBUser", dbusersList);

				} else {
					String loginRole = results.getString("name");
					object.put("name", loginRole);
					// For non-account objects the native identity is the display attribute value,
					// not a name@server form.
					object.put("native_identity", name);
					LoggerUtil.setNativeIdentity(object.get("native_identity").toString());
				}

			} else if (_log.isDebugEnabled()) {
				_log.debug("  Cannot find native_identity attribute " + schema.getAttributeType("native_identity"));
			}
			if (schema.includePermissions()) {
				// Set permissions if they are requested
				getPerms(conn, object);
			}

			getDirectPermissions(object);

		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in  buildObjectInternal method " + exception);
			throw exception;

		} catch (SQLException sqlExp) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in  buildObjectInternal method " + sqlExp);
			throw new ConnectorException("SQLException occurred in  buildObjectInternal method " + sqlExp.getMessage());

		} catch (Exception Exp) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred in  buildObjectInternal method " + Exp);
			throw new ConnectorException("Exception occurred in  buildObjectInternal method " + Exp.getMessage());

		}
		return object;
	}

	/**This method will fetch all the DB users that are attached to Login User 
	 * @param principle_id
	 * @param loginname
	 * @param connection
	 * @param schema
	 * @param arr receives the native identities of the DB users found
	 * @throws Exception
	 */
	public void getDBUsersForLoginUser(String  principle_id, String loginname, Connection connection, Schema schema, ArrayList<String> arr)
			throws Exception {
		PreparedStatement statement = null;
		ResultSet result = null;
		String query = null;
		String dbName = null;

		try {
			ResourceObject ro = null;
			Iterator _priviledgedDBListIterator = _priviledgedDBList.iterator();
			while (_priviledgedDBListIterator.hasNext()) {
				dbName = (String) _priviledgedDBListIterator.next();
				// The session database stays switched to the last database visited once the loop
				// ends.
				useDatabase(dbName, connection);
				query = getDBUserQuery(dbName);
				if (_log.isDebugEnabled())
					_log.debug("getDBUsersForLoginUser query=>" + query);
				String id = hMapDBData.get(dbName);
				statement = getStatement(connection, query);
				statement.setString(1, id);
				statement.setString(2, dbName);
				statement.setString(3, principle_id);
				result = executeStatement(statement, true);
				while (result.next()){
					ro = new ResourceObject();
					String dbUser = result.getString("name");

					String fullName = dbUser + "@" + dbName;
					ro.setDisplayName(fullName);
					ro.setIdentity(fullName);
					ro.setAttribute("name", dbUser);
					Attributes attrs = attributeBuilder.buildAttributes(schema, result);
					ro.setAttributes(attrs);
					ro.setAttribute("native_identity", fullName);
					ro.setAttribute("IIQMultiplexIdentity", loginname + "@" + result.getString("server_name"));

					String loginid = result.getString("Login_ID");
					String logintype = result.getString("Login_type");
					String logintypedesc = result.getString("Login_type_desc");
					String disabled = result.getString("Login_is_disabled");

					ro.put("login_id", loginid);
					ro.put("login_type", logintype);
					ro.put("login_type_desc", logintypedesc);
					ro.put("login_is_disabled", disabled);

					// Unlike getSingleDatabaseUser, a null Login_is_disabled here throws a
					// NullPointerException.
					if (disabled.equals("1"))
						ro.put("IIQDisabled", new Boolean(true));
					else
						ro.put("IIQDisabled", new Boolean(false));

					getRoles(conn, ro);
					
					_roList.add(ro);
					
					// native_identity Name List for adding DB Users to Login
					// User entitlement
					arr.add(fullName);
					if (schema.includePermissions())
						getPerms(conn, ro);

					getDirectPermissions(ro);
				}

			
				// Each database's statement and result are closed before the next iteration
				// reassigns them; the finally block then closes the last pair again or the pair
				// left open by an exception.
				JDBCUtil.closeStatement(statement);
				JDBCUtil.closeResult(result);
			}
		} catch (SQLException ex) {
			if (_log.isErrorEnabled())
				_log.error("Exception Occurred  in getDBUsersForLoginUser method " + ex);
			throw new ConnectorException("Exception Occurred  in getDBUsersForLoginUser method  " + ex.getMessage());

		} catch (ConnectorException exception) {
			if (_log.isErrorEnabled())
				_log.error("Exception Occurred  in getDBUsersForLoginUser method " + exception);
			throw exception;
		} finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(result);
		}

	}

	/**
	 * Returns query to fetch the roles with in a Database
	 * 
	 * @param dbname
	 *            Database name
	 * @return query
	 */
	public String getDBRoleQuery(String dbname) {
		StringBuilder sqlBuilder = new StringBuilder();
		// Placeholders are database name first and database id second, the reverse of the user
		// queries, so callers must bind in that order.
		sqlBuilder.append("SELECT ? AS database_name, @@servername AS server_name, ");
		sqlBuilder.append("? AS database_id, dp.name collate database_default as name, dp.principal_id, ");
		sqlBuilder.append("dp.owning_principal_id as owning_PID, owner.name collate database_default AS owning_principal_name, ");
		sqlBuilder.append("dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, ");
		sqlBuilder.append("dp.default_schema_name collate database_default as default_schema_name,dp.create_date, ");
		sqlBuilder.append("dp.modify_date, ");
		sqlBuilder.append("dp.owning_principal_id, dp.sid,dp.is_fixed_role FROM ");
		sqlBuilder.append(Util.quoteNameSQLObject(dbname));
		sqlBuilder.append(".sys.database_principals dp LEFT JOIN ");
		sqlBuilder.append(Util.quoteNameSQLObject(dbname));
		sqlBuilder.append(".sys.database_principals owner ON dp.owning_principal_id = owner.principal_id ");
		// The OR conditions need no parentheses because the WHERE holds only these two tests.
		sqlBuilder.append("WHERE dp.type_desc = 'DATABASE_ROLE' OR dp.type_desc = 'APPLICATION_ROLE'");
		String sql = sqlBuilder.toString();
		return sql;

	}

	// Returns the object already prepared in _next
	@Override
	protected ResourceObject assembleObject(Schema schema, ResultSet results, Connection conn,
			Map<String, Object> ruleState, String last) throws ConnectorException {
		// Ignores the result set; the object must be built into _next before the base class calls
		// this method.
		return this._next;
	}

	private Connection getConnection(Schema schema) throws ConnectorException {
		try {
			// Passes null as the second argument; a GeneralException is rewrapped so callers see
			// only ConnectorException.
			return super.getConnection(schema, null);
		} catch (GeneralException ex) {
			throw new ConnectorException("Unable to get connection", ex);
		}
	}
}
