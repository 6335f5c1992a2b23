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
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.Message;

/**
 * 
 * 
 * Microsoft SQL Server IIQ Connector
 * 
 *
 */
public class  MSSQLServerConnectorV2  extends JDBCConnector {

	private static final Log _log;

	
	/**
	 * Object iterator
	 */
	JDBCObjectIterator iterator;

	/**
	 * Databases included in the application
	 */
	private HashSet<String> _priviledgedDBList;

	/**
	 * Stores the name of the SQL Server to which the connector is connecting
	 */
	private String serverName;

	/**
	 * Determines whether the hostName must be appended to Users or not
	 */
	private Boolean _appendHostName;

	/**
	 * The object to hold the jdbc connection
	 */
	private Connection _connection;


	private boolean alterLoginPassword(AccountRequest accountRequest) throws ConnectorException {
		
		// Stays false when no query could be built.
		boolean _isUpdated = false;
		
		String alterLoginPasswordQuery = getQueryForAlteringLoginPasswd(accountRequest);
		
		if(!Util.isNothing(alterLoginPasswordQuery)) {
			_isUpdated = executeDDLQuery(alterLoginPasswordQuery);
		}
		return _isUpdated;
	}

	/* Throws ConnectorException when the server name of the login does not match the 
	connected server while host names are appended to user names */
	private String getQueryForAlteringLoginPasswd(AccountRequest accountRequest) throws ConnectorException {

		String alterLoginPasswordQuery = null;
		String password = null;


		// The native identity is split into a user part and a server or database part.
		Map delimitedMap = this.splitDelimitedString(accountRequest.getNativeIdentity());
		String userName = (String) delimitedMap.get("user_name");
		String nameOfServer = (String) delimitedMap.get("server_name");
		/**
		 * If a database name instead of the server name is part of the
		 * identity and host names are appended to user names
		 */
		if (!this.serverName.equalsIgnoreCase(nameOfServer)) {
			// A mismatched server part is rejected only when host names are appended. Otherwise
			// the password change goes ahead for the user part alone.
			if (_appendHostName) {
				throw new ConnectorException(
							new Message("con_MSSQL_create_user_with_invalid_server").getLocalizedMessage());
			}
		}

		ProvisioningPlan.AttributeRequest passwordAttrReq = accountRequest.getAttributeRequest("password");
		if (null != passwordAttrReq) {
			password = Util.otos(passwordAttrReq.getValue());
		}
		
		// With no user name or no password, no query is built and null is returned, so
		// alterLoginPassword executes nothing and reports false.
		if( Util.isNotNullOrEmpty(userName) && Util.isNotNullOrEmpty(password)) {
			final StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("ALTER LOGIN ").append(Util.quoteNameSQLObject(userName));
			// The password is placed inside a quoted string literal, so it goes through the
			// password quoting, not the identifier quoting used for the login name.
			sqlBuilder.append(" WITH PASSWORD").append(" ='").append(Util.quoteSQLPassword(password)).append("'");
			alterLoginPasswordQuery = sqlBuilder.toString();
			
			// Built separately so that no form of the password reaches the logs
			String maskedStatement = "ALTER LOGIN " + Util.quoteNameSQLObject(userName) + " WITH PASSWORD ='********'";
			setMaskedSQL(maskedStatement);
			if (_log.isDebugEnabled()) {
				_log.debug("Update Password query is: " + maskedStatement);
			}
		}
		
		return alterLoginPasswordQuery;
		
	}

	/**
	 * Deletes any database user corresponding to server account upon revocation
	 * of roles corresponding to that database,
	 * 
	 * 
	 * @param accountReq
	 * @throws ConnectorException
	 */
	private void deleteDatabaseUserUponRoleRevocation(AccountRequest accountReq) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Entering deleteDatabaseUserUponRoleRevocation: ");
		}

		String serverLoginName = null;
		Map map = this.splitDelimitedString(accountReq.getNativeIdentity());
		serverLoginName = (String) map.get("user_name");

		// Only Remove operations on "roles" are considered. Add and Set requests are ignored here.
		for (AttributeRequest attrRequest : Util.iterate((accountReq.getAttributeRequests("roles")))) {
			Operation opName = attrRequest.getOperation();
			if ((null != opName && opName.equals(Operation.Remove))) {
				String roleName = "";
				for (Iterator iter = Util.iterate(Util.otol(attrRequest.getValue())).iterator(); iter.hasNext();) {
					roleName = (String) iter.next();
					if (Util.isNotNullOrEmpty(roleName)) {
						Map delimitedMap = this.splitDelimitedString(roleName);
						String dbName = (String) delimitedMap.get("server_name");
						// Acts only on roles whose second part names a database that is not the
						// connected server and is included in the application. Server-level roles
						// never lead to a user drop.
						if (Util.isNotNullOrEmpty(dbName) && !this.serverName.equalsIgnoreCase(dbName) && this.isIncludedDatabase(dbName)) {

							ProvisioningResult provResult = attrRequest.getResult();
							if (null == provResult) {
								provResult = new ProvisioningResult();
							}
							String dbUserName = getDBUserName(serverLoginName, dbName);
							if (Util.isNotNullOrEmpty(dbUserName)) {
								ResourceObject dbUserRO = getSingleDatabaseUser(dbUserName, dbName, this._connection, this.getSchema("account"));
								// The database user is dropped only when it holds no roles any
								// more.
								if (this.canDatabaseUserBeDeleted(dbUserRO)) {
									try {
										this.deleteDatabaseUser(dbName, dbUserName);
										String warnMessage = new Message("con_MSSQL_delete_database_user_success", dbUserName,
												serverLoginName, dbName).getLocalizedMessage();
										provResult.addWarning(warnMessage);
										attrRequest.setResult(provResult);
									} catch (Exception e) {
										String warningMessage = new Message("con_MSSQL_delete_database_user_failure",
												dbUserName, serverLoginName, dbName, e.getMessage())
														.getLocalizedMessage();
										provResult.addWarning(warningMessage);
										attrRequest.setResult(provResult);
									}
								}

							} else { // If DB User Name is not obtained

								if (_log.isDebugEnabled())
									_log.debug("Database User is not found or it's already deleted from the database: " + dbUserName);
							}

						}
					}
				} // Close For roleName
			}
		} // Close For attrRequest

	}

	/**
	 * Determines whether the Database User can be deleted, based on if the user
	 * has any other customer roles attached to it or not
	 * 
	 * @param dbUserRO
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean canDatabaseUserBeDeleted(ResourceObject dbUserRO) {
		// The roles are read from the user's current state in the database, not from the request.
		List listOfRoles = Util.otol(dbUserRO.get("roles"));
		return (Util.size(listOfRoles) == 0);
	}

	/**
	 * Invoked at the end of Handle Delete Account Request of Delete of Server
	 * Account This will reach DB diffrent from Server or to any db For each DB
	 * Drop Db User
	 * 
	 * @param accountRequest
	 * @throws ConnectorException
	 * @throws SQLException
	 */

	
	private void handleAccountDeleteRequest(AccountRequest accountRequest) throws ConnectorException, SQLException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter in handleAccountDeleteRequest");
		}

		HashSet excludedDBUsersList = new HashSet();
		List usersTobeDeletedList = new ArrayList();

		ResultSet result = null;
		try {

			String identity = accountRequest.getNativeIdentity();

			Map delimitedMap = this.splitDelimitedString(identity);
			String username = (String) delimitedMap.get("user_name");
			String resource = (String) delimitedMap.get("server_name");

			// The lookup runs only when the login belongs to the connected server, or when host
			// names are not appended to user names.
			if (this.serverName.equalsIgnoreCase(resource) || !_appendHostName) {
				result = getDBUsersForLogin(username);
			}

			/**
			 * Get mapping of DB User and DB Name associated with Server Login
			 * Account
			 **/
			while (result.next()) {
				String userName = result.getString("UserName");
				String databaseName = result.getString("DBName");
				if (Util.isNotNullOrEmpty(databaseName)) {
					databaseName = databaseName.trim();
					// A mapped user on any database outside the application's list blocks the
					// whole delete. The login is dropped only when every mapped database is
					// included.
					if (!this._priviledgedDBList.contains(databaseName))
						excludedDBUsersList.add(userName + "@" + databaseName);
					else
						usersTobeDeletedList.add(userName + "@" + databaseName);
				}
			}

			// If excluded DB Lists contains databases that were removed from the application however the login account has an associated DB User account with those databases.
			if (!excludedDBUsersList.isEmpty()) {

				if (_log.isErrorEnabled()) {
					_log.error("Server Login account " + identity
							+ " was not deleted as it has one or more associated database accounts : "
							+ Util.listToCsv(new ArrayList(excludedDBUsersList))
							+ " on respective databases  which were not included in the application: "
							+ this.getApplication().getName());
				}
				StringBuilder message = new StringBuilder();
				message.append("Server Login account " + identity
						+ " was not deleted as it has one or more database users associated with it on databases which were not included in the application.");
				message.append("\nSuch database users excluded from application are : "
						+ Util.listToCsv(new ArrayList(excludedDBUsersList)) + " ");
				message.append("\n.Please check the logs for more details.");
				throw new ConnectorException(message.toString());
			}

			// Delete the eligible database Users from the target application.
			for (Iterator iterator = usersTobeDeletedList.iterator(); iterator.hasNext();) {
				String dbName = null;
				String dbUser = null;
				try {
					String userName = (String) iterator.next();
					Map usersToDeleteMap = this.splitDelimitedString(userName);
					dbUser = (String) usersToDeleteMap.get("user_name");
					dbName = (String) usersToDeleteMap.get("server_name");
					this.deleteDatabaseUser(dbName, dbUser);
					// Only successfully dropped entries are removed from the list. A failed drop
					// is logged and the loop moves on, so the login drop below is still attempted.
					iterator.remove();
				} catch (ConnectorException e) {
					if (_log.isWarnEnabled())
						_log.warn("Unable to delete Database User: " + dbUser + " :  for database :" + dbName + " " + e);
				}

			}

			// Delete the login account from the the target application.
			this.deleteLoginUser(username);
		} finally {
			// Closes the mapping result even when the delete is refused or a drop fails.
			JDBCUtil.closeResult(result);
		}

	}

	/**
	 * @param databaseName
	 * @param dbUserName
	 * @throws ConnectorException
	 * @throws SQLException
	 */
	private void deleteDatabaseUser(String databaseName, String dbUserName) throws ConnectorException, SQLException {

		try {
			// DROP USER acts on the connection's current database, so the connection must be
			// switched to the target database first.
			this.useDatabase(databaseName, this._connection);
			final StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("DROP USER ").append(Util.quoteNameSQLObject(dbUserName));
			String queryDropUser = sqlBuilder.toString();

			if (_log.isDebugEnabled()) {
				_log.debug("Delete user Query : " + queryDropUser);
			}
			this.executeDDLQuery(queryDropUser);
			if (_log.isDebugEnabled()) {
				_log.debug("Database User" + dbUserName + " dropped");
			}
		} catch (Exception e) {
			// Any failure, including a failed database switch, is rethrown as ConnectorException.
			throw new ConnectorException(e.getMessage(), e);
		}

	}

	/**
	 * @param serverLoginName
	 * @throws ConnectorException
	 * @throws SQLException
	 */
	private void deleteLoginUser(String serverLoginName) throws ConnectorException, SQLException {
		try {
			final StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("DROP LOGIN ").append(Util.quoteNameSQLObject(serverLoginName));
			String queryDropUser = sqlBuilder.toString();
			if (_log.isDebugEnabled()) {
				_log.debug("Delete Account Query is: " + queryDropUser);
			}
			this.executeDDLQuery(queryDropUser);
			if (_log.isDebugEnabled()) {
				_log.debug("Login User " + serverLoginName + " dropped");
			}
		} catch (Exception e) {

			if (_log.isErrorEnabled()) {
				_log.error("Exception while deleting Login user.", e);
			}
			throw new ConnectorException(e.getMessage(), e);

		}
	}

	/**
	 * 
	 * @param user
	 * @return
	 * @throws ConnectorException
	 * @throws SQLException
	 */
	private ResultSet getDBUsersForLogin(String user) throws ConnectorException, SQLException {
		ResultSet result = null;
		PreparedStatement stmtLoginUser = null;

		try {
			// The second parameter is always passed as 0.
			String queryLoginUser = "exec sp_MSloginmappings ?, ?";
			stmtLoginUser = this.getStatement(this._connection, queryLoginUser);

			stmtLoginUser.setString(1, user);
			stmtLoginUser.setInt(2, 0);
			result = this.executeStatement(stmtLoginUser, false);
		} catch (SQLException e) {
			if (_log.isErrorEnabled()) {
				_log.error("Exception while getting database users associated with Login account.", e);
			}
			throw new ConnectorException(e.getMessage(), e);
		}
		return result;
	}

	private boolean handleAccountCreateRequest(AccountRequest accountReq) throws ConnectorException, SQLException {

		// The login is created before the database users are handled. The result reflects only the
		// database-user step.
		handleCreateLoginRequest(accountReq);

		return handleCreateDBusersRequest(accountReq);

	}

	private void handleGroupAssignments(AccountRequest accountReq) throws ConnectorException {

		Map delimitedMap = this.splitDelimitedString(accountReq.getNativeIdentity());
		String loginName = Util.otos(delimitedMap.get("user_name"));

		Map rolesMapByOperation = this.getRolesByOperation(accountReq);

		// Additions run before removals.
		addRoles(loginName, rolesMapByOperation);

		removeRoles(loginName, rolesMapByOperation);

	}

	private void addRoles(String loginName, Map<String, Object> rolesMapByOperation) throws ConnectorException {

		List roleAddList = Util.otol(rolesMapByOperation.get("roleAddList"));


		if (!Util.isEmpty(roleAddList)) {

			Map rolesMap = getRolesByType(roleAddList);

			if (rolesMap.get("server_roles") != null)
				addServerRoles(loginName, Util.otol(rolesMap.get("server_roles")));
			if (rolesMap.get("database_roles") != null)
				addDatabaseRoles(loginName, Util.otol(rolesMap.get("database_roles")));
		}

	}

	private void removeRoles(String loginName, Map<String, Object> rolesMapByOperation) throws ConnectorException {

		List roleRemoveList = Util.otol(rolesMapByOperation.get("roleRemoveList"));


		if (!Util.isEmpty(roleRemoveList)) {

			Map rolesMap = getRolesByType(roleRemoveList);

			if (rolesMap.get("server_roles") != null)
				removeServerRoles(loginName, Util.otol(rolesMap.get("server_roles")));
			if (rolesMap.get("database_roles") != null)
				removeDatabaseRoles(loginName, Util.otol(rolesMap.get("database_roles")));
		}

	}

	/**
	 * 
	 * @param roleList
	 *            List of roles @databse from IIQ
	 * @return
	 * @throws ConnectorException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap<String, Object> getRolesByType(List<String> roleList) throws ConnectorException {

		if (_log.isDebugEnabled()) {
			_log.debug("Enter in getRolesByType: " + roleList);
		}

		HashMap rolesMap = new HashMap();
		List serverList = new ArrayList();
		List databaseList = new ArrayList();

		for (String role : roleList) {
			Map delimitedMap = this.splitDelimitedString(role);
			String roleName = Util.otos(delimitedMap.get("user_name"));
			String database_name = Util.otos(delimitedMap.get("server_name"));
			// A role with an empty second part, or one naming the connected server, counts as a
			// server role. For example, "sysadmin@SRV" with serverName "srv" adds the bare
			// "sysadmin". Database roles keep the full delimited string so the database stays
			// known.
			if (this.serverName.equalsIgnoreCase(database_name) || Util.isNullOrEmpty(database_name)) {
				serverList.add(roleName); // role of this server
			} else {
				databaseList.add(role);
			}
		}
		// Both keys are always set, so the null checks in addRoles and removeRoles always pass.
		// The lists may be empty.
		rolesMap.put("server_roles", serverList);
		rolesMap.put("database_roles", databaseList);

		return rolesMap;
	}

	private void addServerRoles(String login_name, List<String> server_role_list) throws ConnectorException {

		String addRoleQuery = null;

		addRoleQuery = "sp_addsrvrolemember ?,? ";

		for (String role_name : server_role_list) {
			try {
				if (_log.isDebugEnabled()) {
					_log.debug("Query to add server role to login user is " + addRoleQuery);
				}
				// The login and role names are bound as parameters, not concatenated into the
				// statement.
				executeRequest(addRoleQuery, login_name, role_name);

			} catch (Exception e) {
				if (_log.isErrorEnabled()) {
					_log.error("Exception occurred while adding server role: " + role_name + " Reason: " + e.getMessage());
				}
				String errorMessage = "Unable to provision server role- " + role_name + " Reason: " + e.getMessage();
				// Each failed role is recorded as an attribute-level error keyed "role@server",
				// and the remaining roles are still tried.
				setAttributeLevelErrors(role_name + "@" + this.serverName, errorMessage);
			}
		}

	}
	
}
