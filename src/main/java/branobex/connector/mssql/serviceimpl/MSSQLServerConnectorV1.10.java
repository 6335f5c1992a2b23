package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidRequestException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.Message;

public class MSSQLServerConnectorV1 extends JDBCConnector {
	
	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);
	
	JDBCConnector.JDBCObjectIterator iterator;

	private HashSet<String> _dbNameList;
	private HashSet<String> _priviledgedDBList;
	private String serverName;
	
	private List<String> _returnedPlanList;
	


	@SuppressWarnings("unchecked")
	void modifyAccountPermission(String container, Connection conn, PermissionRequest permsRequest, String user,
			AbstractRequest actsRequest) throws ConnectorException {

		String queryUseDB = null;
		String queryRevokePermission = null;
		String target = null;
		String rights = null;
		PreparedStatement stmtUseDB = null;
		PreparedStatement stmtRevokePermission = null;

		if (permsRequest.getOp().equals(Operation.Add)) {
			throw new InvalidRequestException(
					new Message("mssql_permission_assignment_error")
							.getLocalizedMessage());
		} else {
			target = permsRequest.getTarget();
			rights = permsRequest.getRights();

			try {

				if (!isValidRights(target, rights, actsRequest.getNativeIdentity())) {
					throw new InvalidRequestException(
							new Message("mssql_invalid_permission_request_error")
									.getLocalizedMessage());
				}

				if (!rights.contains(" ")) {
					throw new InvalidRequestException(new Message("mssql_invalid_rights_permission_error")
							.getLocalizedMessage());
				}
				rights = rights.substring(rights.indexOf(" "), rights.length());

				
				if((null!= container && !serverName.equals(container))){
					useDatabase(container, conn);
				}else{
					/** Server level permissions are revoked from the master database **/
					queryUseDB = "USE [master]";
					stmtUseDB = getStatement(conn, queryUseDB);
					executeStatement(stmtUseDB, false);
				}
				
				if (target.contains("("))
					target = target.substring(0, target.indexOf("("));
				if (target.contains(".")) {
					if (target.indexOf("[") == 0)
						queryRevokePermission = "REVOKE " + rights + " ON " + target + " FROM "
								+ Util.quoteNameSQLObject(user) + " CASCADE";
					else {

						String[] targetArr = target.split(Pattern.quote("."));
						if (null != targetArr) {
							int length = targetArr.length;
							String targetName = targetArr[1];
							for (int i = 2; i < length; i++) {
								targetName = targetName + "." + targetArr[i];
							}
							target = targetArr[0] + "::" + targetName;
							queryRevokePermission = "REVOKE " + rights + " ON " + target + " FROM "
									+ Util.quoteNameSQLObject(user) + " CASCADE";
						}
					}
				} else {
					queryRevokePermission = "REVOKE " + rights + " FROM " + Util.quoteNameSQLObject(user) + " CASCADE";
				}
				if (_log.isDebugEnabled()) {
					_log.debug("Revoke query for Account permission == > " + queryRevokePermission);
				}

				stmtRevokePermission = getStatement(conn, queryRevokePermission);
				executeStatement(stmtRevokePermission, false);

			} catch (Exception e) {
				if (_log.isDebugEnabled()) {
					_log.debug("Exception occured.", e);
				}
				throw new ConnectorException(e);

			} finally {
				JDBCUtil.closeStatement(stmtUseDB);
				JDBCUtil.closeStatement(stmtRevokePermission);
			}
		}
	}
	
	
	public void delete(Connection conn, AbstractRequest object) throws ConnectorException {
		
		if(_log.isDebugEnabled()){
			_log.debug("Enter in delete");
		}
		
		PreparedStatement stmtUseDB = null;
		PreparedStatement stmtDropUser = null;
		PreparedStatement stmtSereverRole = null;
		PreparedStatement stmtDBRole = null;
		PreparedStatement stmtDropRole = null;
		PreparedStatement stmtLoginUser = null;
		String queryDBRole = null;
        String queryDropRole = null;
		String queryLoginUser = null;
        String user = null;
		String resource = null;
		String queryUseDB = null;
		String queryDropUser = null;
		String queryServerRole = null;
		
		ResultSet result = null;
		ResultSet result1 = null;
		
		try{

			List<AttributeRequest> attributes = object.getAttributeRequests();
			List<String> execAttr = new ArrayList<String>();
			user = object.getNativeIdentity();
			if(!user.contains("@")){
				throw new ConnectorException("nativeIdentity needs to be in form of login@server or user@database");
			}
			
			int delimiterIndex = user.indexOf("@");
			String tempuser = user;
			resource = user.substring(delimiterIndex + 1, user.length());
			user = user.substring(0, delimiterIndex);
			
			
			if (((object.getType() != null && object.getType().equals("group")) || object.isGroupRequest())) {
				
				if(resource!=null && serverName.equalsIgnoreCase(resource))
				{
  
					
					queryServerRole = "SELECT * FROM sys.server_principals where type='R' and name= ? ";
					stmtSereverRole = getStatement(conn, queryServerRole);
					stmtSereverRole.setString(1,user);
					executeStatement(stmtSereverRole,false);
					
					throw new ConnectorException("Server role "+tempuser+" can not be deleted");
				}
				
				else if(resource!=null && _dbNameList.contains(resource))
				{  
					
					useDatabase(resource, conn);
					queryDBRole = "select name,isapprole,issqlrole from sys.sysusers where name= ? ";
					
					stmtDBRole = getStatement(conn, queryDBRole);
					stmtDBRole.setString(1,user);
					result1 = executeStatement(stmtDBRole,true);
					
					
					while (result1.next()) { 
						
						String name = result1.getString("name");
						String isapprole = result1.getString("isapprole");
						String issqlrole = result1.getString("issqlrole");
						
						
						if(isapprole.equals("1"))
						{
							StringBuilder deleteGroupQuery = new StringBuilder();
							deleteGroupQuery.append("DROP APPLICATION ROLE ");
							deleteGroupQuery.append(Util.quoteNameSQLObject(user));
							
							queryDropRole = deleteGroupQuery.toString();
							
						}
						
						else if(issqlrole.equals("1"))
						{
							StringBuilder deleteGroupQuery = new StringBuilder();
							deleteGroupQuery.append("DROP ROLE ");
							deleteGroupQuery.append(Util.quoteNameSQLObject(user));
							
							queryDropRole = deleteGroupQuery.toString();
							
							
							
						}   
						
						if(queryDropRole != null)
						{   
							if (_log.isDebugEnabled()){
								_log.debug("Delete Entitlement Query is: "+queryDropRole);
							}
							
							
							stmtDropRole = getStatement(conn, queryDropRole);
							executeStatement(stmtDropRole,false);
							
							
						}
						
						
						
					}
					
				} 
				
				
				
			}else if((object.getType() != null && object.getType().equals("account")) || object.isAccountRequest()){
				
				//HANDLE DELETE ACCOUNT LOGIC - server level
				
				if(resource!=null && serverName.equalsIgnoreCase(resource))
				{
		//DeleteLoginBYdefault decides whether a login is dropped without checking for database users
					
					if (user != null && null != getStringAttribute("DeleteLoginBYdefault")) {
						
						if(getStringAttribute("DeleteLoginBYdefault").equalsIgnoreCase("N"))
						{   
							
							queryLoginUser = "exec sp_helplogins ?";
							stmtLoginUser = getStatement(conn,queryLoginUser );
							stmtLoginUser.setString(1, user);
							boolean done = stmtLoginUser.execute();
							
							if(done)
							{
								result = stmtLoginUser.getResultSet();
							}
							
							
							if (result.next()) { 
								
								String DBUser = result.getString("AUser");
								DBUser = DBUser.trim();
								if(DBUser.equals("yes")){
									
									throw new ConnectorException("Account "+tempuser+" having one or more database user associated with it.So this account can not be deleted.");
									
								}
								else if(DBUser.equals("NO"))
								{
									StringBuilder deleteAccountQuery = new StringBuilder();
									deleteAccountQuery.append("DROP LOGIN ");
									deleteAccountQuery.append(Util.quoteNameSQLObject(user));
									
									queryDropUser = deleteAccountQuery.toString();
									
									if (_log.isDebugEnabled()){
										_log.debug("Delete Account Query is: "+queryDropUser);
									}
									
									stmtDropUser = getStatement(conn, queryDropUser);
									executeStatement(stmtDropUser,false);
									
									
								}
								
							}else {
								throw new ConnectorException("Cannot drop the login ' "+user+" ', because it does not exist or you do not have permission.");
							}
							
						}else if(getStringAttribute("DeleteLoginBYdefault").equalsIgnoreCase("Y"))
						{
							
							
								
								StringBuilder deleteAccountQuery = new StringBuilder();
								deleteAccountQuery.append("DROP LOGIN ");
								deleteAccountQuery.append(Util.quoteNameSQLObject(user));
								
								queryDropUser = deleteAccountQuery.toString();
								
								if (_log.isDebugEnabled()){
									_log.debug("Delete Account Query is: "+queryDropUser);
								}
								
								stmtDropUser = getStatement(conn, queryDropUser);
								executeStatement(stmtDropUser,false);
								
								
							
				        }
								
					}else{
						throw new ConnectorException("DeleteLoginBYdefault parameter is not set");
						
					}

				}
				else if (resource!=null && _priviledgedDBList.contains(resource)){
					
					try{
					//HANDLE DELETE ACCOUNT LOGIC- DB level
					
						
						useDatabase(resource, conn);
						
						StringBuilder deleteAccountQuery = new StringBuilder();
						deleteAccountQuery.append("DROP USER ");
						deleteAccountQuery.append(Util.quoteNameSQLObject(user));
						queryDropUser = deleteAccountQuery.toString();
						
						
						
						if (_log.isDebugEnabled()){
							_log.debug("Delete user Query : "+queryDropUser);
						}

						stmtDropUser = getStatement(conn, queryDropUser);
						executeStatement(stmtDropUser,false);
					}catch(ConnectorException e1){
						
						if (_log.isDebugEnabled()){
							_log.debug("Exception occured. ", e1);
						}
						
						throw new ConnectorException("Exception occured for account: "+tempuser+" "+e1+" ");
						
					}
					
				}
				
		     
				
				
			}

		}catch (Exception e) {
			if (_log.isDebugEnabled()){
				_log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);

		}
		finally{
			JDBCUtil.closeResult(result);
			JDBCUtil.closeStatement(stmtUseDB);
			JDBCUtil.closeStatement(stmtDropUser);
			JDBCUtil.closeStatement(stmtDBRole);
			JDBCUtil.closeStatement(stmtDropRole);
			JDBCUtil.closeStatement(stmtSereverRole);
			JDBCUtil.closeStatement(stmtLoginUser);
			
		}
	  
	}
	

	@SuppressWarnings("unchecked")
	private boolean isValidRights(String target, String right, String nativeIdentity) throws ConnectorException {
		ResourceObject object = getObject("account",nativeIdentity,null);
		List<Permission> permissions = null;
		if(null!= object.getAttribute("directPermissions")){
			permissions = (List<Permission>)object.getAttribute("directPermissions");
			for(Permission permission: permissions){
				if(permission.getTarget().equalsIgnoreCase(target)
						&& permission.getRights().equalsIgnoreCase(right)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Reads the server name (@@SERVERNAME) and stores it in serverName.
	 * @param conn
	 * @throws ConnectorException
	 */
	public void getServer(Connection conn) throws ConnectorException {
		String server = null;
		String queryServerName = null;
		PreparedStatement stmtServerName  = null;
		ResultSet result=null;
		try {
			queryServerName = "select @@SERVERNAME as server";
			stmtServerName = getStatement(conn, queryServerName);
			boolean success = stmtServerName.execute();
			if(success){
				
				result = executeStatement(stmtServerName, true);
				while (result.next()) {
					server = result.getString("server");
					
					if(null == server){
						throw new ConnectorException(" Server name property not set properly . Please configure the property on server. ");
					}
					if(_log.isDebugEnabled()){
						_log.debug(" @@Servername returned ==> "+server);
					}
					this.serverName = server;	
				}
				
				
			}

		} catch (Exception e) {
			if(_log.isDebugEnabled()){
				_log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
		finally{
			JDBCUtil.closeStatement(stmtServerName);
			JDBCUtil.closeResult(result);
			
		}
		this.serverName = server;
	}


		
		
	@SuppressWarnings("unchecked")
	private void getAccountRequest(ProvisioningPlan plan, AbstractRequest actSingleReq) {

		List<String> listAttributeReqName = new ArrayList<String>();
		List<AttributeRequest> attributeRequests = actSingleReq.getAttributeRequests();
		AttributeRequest provElements = new AttributeRequest ();
		List message = null;
		if (!Util.isEmpty(attributeRequests)) {
			ListIterator itrProvList = attributeRequests.listIterator();

			while (itrProvList.hasNext()) {
				provElements = (AttributeRequest) itrProvList.next();
				String objAttrName = provElements.getName();
				// DBUser requests are moved out into separate account requests
				if (objAttrName.equals("DBUser")) { 
					ProvisioningResult result = provElements.getResult();
					if(null!=result && result.getStatus().equals("failed")){
						message =  result.getErrors();
					}
					Object dbUser = provElements.getValue(); 
					if(dbUser instanceof List){
						listAttributeReqName.addAll((List<String>)dbUser);
					} else{
						listAttributeReqName.add((String)dbUser);
					}
					itrProvList.remove();
				}
			}


			for (String nativeIdentity : listAttributeReqName) {

				AccountRequest accountRequest = new AccountRequest ();
				ProvisioningResult accountResult = new ProvisioningResult();
				int delmiterIndex = nativeIdentity.indexOf("@");
				String resource = nativeIdentity.substring(delmiterIndex + 1).trim();
				String user = nativeIdentity.substring(0, delmiterIndex).trim();

				accountRequest.setNativeIdentity(nativeIdentity);
				accountRequest.setApplication(getApplication().getName());
				accountRequest.setOp(ObjectOperation.Create);

				AttributeRequest upAttr = new AttributeRequest ();
				upAttr.setName("DBUser");
				upAttr.setValue(nativeIdentity);
				upAttr.setOperation(Operation.Add);
				accountRequest.add(upAttr);

				if(!Util.isEmpty(this._returnedPlanList)){
					if(this._returnedPlanList.contains(nativeIdentity)){
						accountResult.setStatus("committed");
						try {
							accountResult.setObject(this.getObject("account",
									accountRequest.getNativeIdentity(),null));
						} catch (Exception e) {
							if(_log.isDebugEnabled()){
								_log.debug("Exception Occured while getting object for Identity  "
										+accountRequest.getNativeIdentity()+e);
							}
						}
					} else{
						if(message!=null){
							accountResult.addWarning(message);
						}
						accountResult.setStatus("failed");
					}
				} else{
					if(message!=null){
						accountResult.addWarning(message);
					}
					accountResult.setStatus("failed");
				}

				accountRequest.setResult(accountResult);
				plan.add(accountRequest);
			}
		}
	}
}
