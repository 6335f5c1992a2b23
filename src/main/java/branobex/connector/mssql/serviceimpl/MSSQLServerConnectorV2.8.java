package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.tools.Message;

public class MSSQLServerConnectorV2 extends JDBCConnector {
	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV2.class);

	private HashSet<String> _priviledgedDBList;
	private String serverName;
	private Boolean _appendHostName;
	private Connection _connection;
	HashMap<String, ProvisioningPlan.AttributeRequest> _planReqValueMapping;

	/**
	 * Adds an error to the result of the attribute request mapped to the given key.
	 * A result created here is marked as failed.
	 */
	void setAttributeLevelErrors(String key,String msg){
		ProvisioningPlan.AttributeRequest attributeRequest=_planReqValueMapping.get(key);
		if (null != attributeRequest) {
			if(null == attributeRequest.getResult()){
				ProvisioningResult presult= new ProvisioningResult();
				presult.setStatus(ProvisioningResult.STATUS_FAILED);
				presult.addError(msg);
				attributeRequest.setResult(presult);
			}
			else{
				attributeRequest.getResult().addError(msg);
			}
		}
	}

	/**
	 * Runs a two-parameter statement on the shared connection, binding the login name and then the
	 * role name in that order; the statement is always closed, and any failure is rethrown
	 * unchanged.
	 */
	void executeRequest(String query,String loginName, String roleName) throws Exception {
		PreparedStatement stmt = null;
		try {

			stmt = getStatement(_connection, query);
			stmt.setString(1, loginName);
			stmt.setString(2, roleName);
			executeStatement(stmt, false);
		} catch (Exception e) {
			throw e;
		} finally {
			JDBCUtil.closeStatement(stmt);
		}

	}



	private void removeServerRoles(String login_name, List<String> serverRoleList) throws ConnectorException {

		String removeRoleQuery = null;

		for (String role_name : serverRoleList) {
			try {
				// Query to remove server role from login user
				removeRoleQuery = "sp_dropsrvrolemember @loginame = ?, @rolename =?";
				if (_log.isDebugEnabled())
					_log.debug("Query to remove server role from login user is  " + removeRoleQuery);

				executeRequest(removeRoleQuery,login_name,role_name);
			} catch (Exception e) {
				if (_log.isErrorEnabled())
					_log.error("Exception occurred while removing server role: " + role_name + " Reason: " + e.getMessage());
				String errorMessage="Unable to provision server role- " + role_name + " Reason: " + e.getMessage();
				// Server role errors are keyed as "role@server", matching how the role values
				// appear in the plan, so the message lands on the request that asked for the role.
				setAttributeLevelErrors(role_name+"@"+serverName,errorMessage);
			}

		}
	}

	private void addDatabaseRoles(String login_name, List<String> database_role_list) throws ConnectorException {


		PreparedStatement stmt = null;


		// Query to add database role to login user
		String addRoleQuery = "sp_addrolemember ? ,?";

		if (_log.isDebugEnabled())
			_log.debug("Query to add database role to login user is " + addRoleQuery);

		for (String role_name : database_role_list) {

			// Each role value is "role@database": the user_name part is the role and the
			// server_name part is the database. Roles whose database is empty or not included are
			// skipped without any error being recorded.
			Map delimitedMap = splitDelimitedString(role_name);
			String dbroleName = Util.otos(delimitedMap.get("user_name"));
			String database_name = Util.otos(delimitedMap.get("server_name"));
			if (Util.isNotNullOrEmpty(database_name) && isIncludedDatabase(database_name)) {
				try {

					// The database must be switched before the statement is prepared, because
					// sp_addrolemember acts on the current database.
					this.useDatabase(database_name, this._connection);

					stmt = getStatement(_connection, addRoleQuery);
					stmt.setString(1, dbroleName);

					String db_user = this.getDBUserName(login_name, database_name);
					if (Util.isNotNullOrEmpty(db_user)) {
						stmt.setString(2, db_user);
					} else {
						// No database user yet: create one named after the login
						List dbUserList = new ArrayList();
						dbUserList.add(login_name + "@" + database_name);
						this.processCreateDBUserRequest(login_name, dbUserList);
						stmt.setString(2, login_name);
					}
					executeStatement(stmt, false);
				}catch (Exception e) {
					if (_log.isErrorEnabled())
						_log.error("Exception occurred while assigning database role: " + role_name + " Reason: " + e.getMessage());
					String errorMessage="Unable to provision database role- " + role_name + " Reason: " + e.getMessage();
					// Database role values are already "role@database", so the raw value is the
					// key.
					setAttributeLevelErrors(role_name,errorMessage);
				} finally{
					JDBCUtil.closeStatement(stmt);
				}

			}
		}
	}

	private void removeDatabaseRoles(String login_name, List<String> database_role_list) throws ConnectorException {

		String dropRoleQuery = null;
		PreparedStatement stmt = null;

		// Query to remove database role from login user
		dropRoleQuery = "sp_droprolemember  @rolename =?, @membername =? ";
		if (_log.isDebugEnabled())
			_log.debug("Query to remove database role from login user is: " + dropRoleQuery);

		for (String role_name : database_role_list) {

			Map delimitedMap = splitDelimitedString(role_name);
			String dbroleName = Util.otos(delimitedMap.get("user_name"));
			String databaseName = Util.otos(delimitedMap.get("server_name"));

			// Unlike the add path, an empty database name passes this check and reaches
			// isIncludedDatabase.
			if (databaseName != null && isIncludedDatabase(databaseName)) {
				try {
					// sp_droprolemember acts on the current database, so the switch comes first; a
					// missing database user fails only this role, not the whole list.
					this.useDatabase(databaseName, this._connection);
					stmt = getStatement(_connection, dropRoleQuery);
					stmt.setString(1, dbroleName);

					String db_user = this.getDBUserName(login_name, databaseName);
					if (Util.isNotNullOrEmpty(db_user))
						stmt.setString(2, db_user);
					else
						throw new ConnectorException("Database user does not exists for role provisioning.");

					executeStatement(stmt, false);
				}catch (Exception e) {
					if (_log.isErrorEnabled())
						_log.error("Exception occurred while removing database role: " + role_name + " Reason: " + e.getMessage());
					String errorMessage="Unable to provision remove database role- " + role_name + " Reason: " + e.getMessage();
					setAttributeLevelErrors(role_name,errorMessage);
				}
				finally{
					JDBCUtil.closeStatement(stmt);
				}
			}
		}

	}

	private String getDBUserName(String login_name, String database_name) throws ConnectorException {
		String dbuserName = null;
		ResultSet dbuserRS = null;
		PreparedStatement stmt = null;

		// The database name is quoted into the SQL text because an object name cannot be bound as
		// a parameter; only the login name is bound. The user is found by matching its SID to the
		// login's SID in master.
		String query = queryForDBUserCheck(database_name);
		try {
			stmt = getStatement(_connection, query);
			stmt.setString(1, login_name);
			dbuserRS = executeStatement(stmt, false);
			// Only the first matching row is used; with no row the result is null.
			if (dbuserRS.next()) {
				dbuserName = dbuserRS.getString("name");
			}
		} catch (Exception e) {
			if (_log.isErrorEnabled())
				_log.error("Exception occurred while getting database user: " + e.getMessage());
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(stmt);
		}
		return dbuserName;
	}

	private String queryForDBUserCheck(String database_name) {

		return "SELECT NAME FROM " + Util.quoteNameSQLObject(database_name)
				+ ".sys.database_principals DP WHERE DP.SID =(" + "SELECT SID "
				+ " FROM [MASTER].sys.server_principals SP"
				+ " WHERE SP.NAME = ? ) ";
	}

	/**
	 * Only requests named "roles" (case ignored) are used. Add and Remove values are collected
	 * into separate lists, and each value is mapped to its request for later error reporting; a
	 * repeated value maps to the last request seen. Set is ignored and a null operation is
	 * skipped. With no attribute requests the returned map is empty, with neither list present.
	 */
	private Map<String, Object> getRolesByOperation(ProvisioningPlan.AccountRequest accountRequests) throws ConnectorException {
		Map rolesMapByOperation = new HashMap();

		List<ProvisioningPlan.AttributeRequest> attrRequests = accountRequests.getAttributeRequests();

		if (null != attrRequests) {

			List roleAddList = new ArrayList();

			List roleRemoveList = new ArrayList();

			for (ProvisioningPlan.AttributeRequest attrReq : attrRequests) {
				if (attrReq.getName().equalsIgnoreCase("roles")) {
					Object val = attrReq.getValue();
					ProvisioningPlan.Operation op = attrReq.getOp();
					if (op != null) {
						switch (op) {
							case Add:
								List tempList = Util.otol(val);
								if (!Util.isEmpty(tempList)) {
									for (String key : (List<String>) tempList) {

										_planReqValueMapping.put(key, attrReq);

									}
									roleAddList.addAll(tempList);
								}
								break;
							case Remove:
								tempList = Util.otol(val);
								if (!Util.isEmpty(tempList)) {
									for (String key : (List<String>) tempList) {
										_planReqValueMapping.put(key, attrReq);
									}
									roleRemoveList.addAll(tempList);
								}
								break;
							case Set:
								break;
							default:
								throw new ConnectorException("Unknown operation.");
						}
					}
				}
			}

			rolesMapByOperation.put("roleAddList", roleAddList);
			rolesMapByOperation.put("roleRemoveList", roleRemoveList);
		}

		return rolesMapByOperation;
	}

	private boolean handleCreateLoginRequest(ProvisioningPlan.AccountRequest accountRequests)
			throws ConnectorException {
		boolean status = false;

		// Get query to create login.
		String createLoginSql = getCreateLoginQuery(accountRequests);
		status = executeDDLQuery(createLoginSql);

		return status;
	}

	private String getCreateLoginQuery(ProvisioningPlan.AccountRequest accountRequests) throws ConnectorException {
		String username;
		String password = null;
		String type_desc = null;
		String loginQuery = null;

		String identity = accountRequests.getNativeIdentity();
		Map delimitedMap = null;
		try {
			// The native identity must split into a user part and a server part; a split failure
			// is rethrown with a message about the missing delimiter.
			delimitedMap = splitDelimitedString(identity);
		} catch (ConnectorException ex) {
			throw new ConnectorException(
					(new Message("con_MSSQL_create_login_without_delimiter", new Object[]{identity})).getLocalizedMessage());
		}

		username = (String) delimitedMap.get("user_name");
		String database_name = (String) delimitedMap.get("server_name");

		ProvisioningPlan.AttributeRequest type_desc_attr = accountRequests.getAttributeRequest("type_desc");
		if (null != type_desc_attr) {

			type_desc = Util.otos(type_desc_attr.getValue());
		} else {
			throw new ConnectorException((new Message("con_MSSQL_create_user_without_type", new Object[0]))
					.getLocalizedMessage());
		}

		StringBuilder sqlSB = new StringBuilder();
		// When host names are appended, the server part of the native identity must match this
		// server's name, compared without regard to case.
		if (!this.serverName.equalsIgnoreCase(database_name) && this._appendHostName.booleanValue()) {
			throw new ConnectorException(
					(new Message("con_MSSQL_create_user_with_invalid_server", new Object[0])).getLocalizedMessage());
		}
		if ((Util.isNotNullOrEmpty(type_desc)) && (type_desc.equalsIgnoreCase("WINDOWS_LOGIN"))) {
			sqlSB.append("create login ");
			sqlSB.append(Util.quoteNameSQLObject(username));
			sqlSB.append(" from windows");
			loginQuery = sqlSB.toString();
			setMaskedSQL(loginQuery.toString());

		} else if ((Util.isNotNullOrEmpty(type_desc)) && (type_desc.equalsIgnoreCase("SQL_LOGIN"))) {
			ProvisioningPlan.AttributeRequest password_attr = accountRequests.getAttributeRequest("password");

			if (null != password_attr) {
				password = Util.otos(password_attr.getValue());
			}

			if (!Util.isNotNullOrEmpty(username) || !Util.isNotNullOrEmpty(password)) {
				throw new ConnectorException(
						(new Message("con_MSSQL_create_user_with_empty_name", new Object[0])).getLocalizedMessage());
			}
			sqlSB.append("create login ");
			sqlSB.append(Util.quoteNameSQLObject(username));
			sqlSB.append(" with password='");

			// Masked copy of the statement, without the real password
			StringBuilder maskedSQL = new StringBuilder(sqlSB.toString());
			sqlSB.append(Util.quoteSQLPassword(password));
			maskedSQL.append(Util.quoteSQLPassword("********"));
			sqlSB.append("'");
			maskedSQL.append("'");


			loginQuery = sqlSB.toString();
			setMaskedSQL(maskedSQL.toString());

		} else {
			throw new ConnectorException(
					(new Message("con_MSSQL_create_user_with_invalid_type", new Object[0])).getLocalizedMessage());
		}

		return loginQuery;
	}

	/**
	 * Returns true when the statement ran; a SQL failure is logged and rethrown, so false is never
	 * actually returned. Null or empty SQL is rejected before a statement is prepared.
	 */
	private boolean executeDDLQuery(String sql) throws ConnectorException {
		PreparedStatement stmt = null;
		boolean status = true;
		try {
			if (Util.isNotNullOrEmpty(sql)) {
				stmt = getStatement(_connection, sql);
			} else {
				throw new ConnectorException("Sql query is null.");
			}
			executeStatement(stmt, false);
		} catch (SQLException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while executing DDL sql ", e);
			}
			status = false;
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(stmt);
		}
		return status;
	}

	private boolean handleCreateDBusersRequest(ProvisioningPlan.AccountRequest accountRequests)
			throws ConnectorException, SQLException {
		List dbUsersList = getDBUsersList(accountRequests);
		String identity = accountRequests.getNativeIdentity();
		Map loginUserAttrMap = splitDelimitedString(identity);
		String cmd_login_name = Util.otos(loginUserAttrMap.get("user_name"));

		boolean created = processCreateDBUserRequest(cmd_login_name, dbUsersList);
		return created;
	}

	private boolean processCreateDBUserRequest(String login_name, List<String> dbUsersList)
			throws ConnectorException, SQLException {
		boolean status = true;

		PreparedStatement stmt = null;


		for (String dbUser : dbUsersList) {
			try {
				Map dbUserAttrMap = splitDelimitedString(dbUser);
				String dbuserName = Util.otos(dbUserAttrMap.get("user_name"));
				String databaseName = Util.otos(dbUserAttrMap.get("server_name"));
				// A database user may be created only in a database listed in _priviledgedDBList;
				// a null name is also rejected.
				if (databaseName == null || !this._priviledgedDBList.contains(databaseName)) {
					throw new ConnectorException("Provide valid database name.");
				}

				String createDBUserSql = getCreateDBUserQuery(dbuserName, login_name);
				this.useDatabase(databaseName, this._connection);

				executeDDLQuery(createDBUserSql);
			} catch (Exception e) {
				throw new ConnectorException(
						(new Message("con_MSSQL_create_dbuser_failure", new Object[]{dbUser, e}))
								.getLocalizedMessage());
			} finally {
				JDBCUtil.closeStatement(stmt);
			}


		}

		return status;
	}

}
