/*
 * Wraps one connection object to a management service and runs each user, group, connection,
 * permission, handshake and download request over it. Most request methods build a short-lived
 * SMUser, SMGroup, SMUtil or Handshake helper and pass it the shared connection. They set the
 * connection's wait-for-close flag only when the helper returns normally, and they always close
 * the sockets in a finally block. Downloads work differently: the sockets stay open across calls
 * to the download methods until the Download object reports completion or an end request is sent.
 * Two static maps cache each application's gateway version and the host and port it was read from,
 * and every wrapper instance shares them.
 */
package branobex.connector.sm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.object.Application;
import branobex.object.Schema;
import branobex.tools.GeneralException;

/**
 * Holds one ConnectSM per instance, plus the state of at most one download sequence;
 * downloadStarted is cleared only in the constructor.
 */
public class SMWrapper 
{	
	/**
	 * Shared by every instance; assigned once in the static initializer below.
	 */
	private static Log log;
    /**
     * Connection used by every request method; the constructor replaces it after any version
     * query, so later calls always get a connection that has not been closed yet.
     */
    ConnectSM m_objConnectSM;
    /**
     * Created on the first download call and reused by the downloadNext variants and the end
     * methods, which assume it is non-null.
     */
    Download dwnload;
    /**
     * downloadStarted makes the first download call open the sequence and later calls only fetch
     * blocks; _sentDownload stops downLoadEnd from sending its end request twice.
     */
    boolean downloadStarted, _sentDownload;
    /**
     * Keyed by application name; a missing entry makes the constructor query the gateway again
     * when SSL is enabled.
     */
    public static Map<String, Long> connectorGatewayVersionMap;
    /**
     * Stores host and port joined as one string, e.g. "gw.local" and 8443 give "gw.local8443", so
     * a changed address forces a fresh version query.
     */
    public static Map<String, String> hostPortDetails; 
    
    static
    {
        log = LogFactory.getLog(SMWrapper.class);
        // Concurrent maps, because all instances, possibly on different threads, read and write
        // these caches.
        connectorGatewayVersionMap = new ConcurrentHashMap<String, Long>();
        hostPortDetails = new ConcurrentHashMap<String, String>();
    }
    
    public SMWrapper(String appName, String strHost, int nPort, String strMSCSName, String strMSCSType, String strMSCSAdmin, String strEncrypt, String desKeyFileName, String charset, int sm_timeout, boolean limitNoOftrans, String ebcdicCharset, boolean isSSLEnabled, boolean disableOnePhaseAggregation, String smSocketConnectRetry, String strMaxActiveTrans, long TLSCommWait, boolean isTestConfiguration, String appUserName, String password, boolean disableHostnameVerification, String cgCertSubject)
        throws GeneralException
    {
        downloadStarted = false;
        _sentDownload = false;
        
        // The gateway is queried only with SSL on, and only for a test configuration or when no
        // version is cached or the cached host and port differ from this call's.
        if (isSSLEnabled && (isTestConfiguration || !connectorGatewayVersionMap.containsKey(appName) || !hostPortDetails.containsKey(appName) || !hostPortDetails.get(appName).equals(strHost + nPort)))
        {
        	// This temporary connection is used only by the version query, which closes its
        	// sockets in getCGDetails.
        	m_objConnectSM = new ConnectSM(appName, strHost, nPort, strMSCSName, strMSCSType, strMSCSAdmin, strEncrypt, desKeyFileName, charset, sm_timeout, limitNoOftrans, ebcdicCharset, isSSLEnabled, disableOnePhaseAggregation, smSocketConnectRetry, strMaxActiveTrans, TLSCommWait, appUserName, password, disableHostnameVerification, cgCertSubject);
            try{
            	// Failures arrive already wrapped as GeneralException and are rethrown unchanged,
            	// so construction fails and no wrapper is returned.
            	setConnectorGatewayVersion(appName, strHost, nPort);
            }
            catch(GeneralException e){
            	throw e;
            }
        }
        // Always built, so the stored connection is a fresh one whether or not the version query
        // ran.
        m_objConnectSM = new ConnectSM(appName, strHost, nPort, strMSCSName, strMSCSType, strMSCSAdmin, strEncrypt, desKeyFileName, charset, sm_timeout, limitNoOftrans, ebcdicCharset, isSSLEnabled, disableOnePhaseAggregation,smSocketConnectRetry,strMaxActiveTrans, TLSCommWait, appUserName, password, disableHostnameVerification, cgCertSubject);
    }

    /**
     * Delegates to SMUser; if it throws, the wait-for-close flag is left as it was, but the
     * sockets are still closed.
     */
    @SuppressWarnings("unchecked")
	public Map<String,Object> addConnection(String strUser, String strGroup, Map<String,Object> addInfoKeys,Map<String,String> connectionKwds, Application app,Boolean isConnectionHotpathDisabled) throws Exception 
    {
        Map returnMap;
        try
        {
            SMUser objUser = new SMUser();
            returnMap = objUser.addConnection(m_objConnectSM, strGroup, strUser, addInfoKeys,connectionKwds, app,isConnectionHotpathDisabled);
            // Set only after the helper returns, so the flag marks a completed exchange before the
            // close below.
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            // Runs on both success and failure, so each wrapper call ends with the sockets closed.
            m_objConnectSM.closeSockets();
        }
        return returnMap;
    }
    
    /**
     * Returns whatever list SMUser builds for the user, using the same close-in-finally pattern as
     * addConnection.
     */
    public List<String> getConnections(String strUser) throws Exception
    {
    	List<String> returnMap;
        try
        {
            SMUser objUser = new SMUser();
            returnMap = objUser.getConnections(m_objConnectSM, strUser);
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return returnMap;
    }

    @SuppressWarnings("unchecked")
	public Map<String,Object> deleteConnection(String strUser, String strGroup, Map<String,Object> addInfoKeys,Map<String,String> connectionKwds, Application app,Boolean isConnectionHotpathDisabled) throws Exception
    {
        Map returnMap;
        try
        {
            SMUser objUser = new SMUser();
            returnMap = objUser.deleteConnection(m_objConnectSM, strGroup, strUser, addInfoKeys,connectionKwds, app,isConnectionHotpathDisabled);
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return returnMap;
    }
    
    @SuppressWarnings("unchecked")
	public Map<String,Object> addUser(String strUser, Map<String,Object> addInfoKeys, Schema objSchema, Application app)throws Exception
    {
        Map responseUser;
        try
        {
            SMUser objUser = new SMUser();
            responseUser = objUser.addUser(strUser, m_objConnectSM, addInfoKeys, objSchema, app);
            m_objConnectSM.shouldWaitForClose = true;
           
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseUser;
    }

    @SuppressWarnings("unchecked")
	public Map<String,Object> updateUser(String strUser, Map<String,Object> addInfoKeys, Schema objSchema, Application app,boolean isHotpathDisabled)throws Exception
    {
        Map responseUser;
        try
        {
            SMUser objUser = new SMUser();
            responseUser = objUser.updateUser(strUser, m_objConnectSM, addInfoKeys, objSchema, app,isHotpathDisabled);
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseUser;
    }
    
    @SuppressWarnings("unchecked")
	public Map<String,Object> deleteUser(String strUser, Map<String,Object> addInfoKeys, Schema objSchema, Application app)throws Exception
    {
        Map responseUser;
        try
        {
	        SMUser objUser = new SMUser();
	        responseUser = objUser.deleteUser(strUser, m_objConnectSM, addInfoKeys, objSchema, app);
	        m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseUser;
    }
    
    /**
     * Looks up the schema's group attribute first so SMUser can map group data into the returned
     * user map.
     */
    @SuppressWarnings("unchecked")
	public Map<String,Object> getUser(String strUser, Schema objSchema, Application app, boolean getConnection)throws Exception
    {
        Map responseUser;
        try
        {
            SMUser objUser = new SMUser();
            String strGroupAttr = "";
            // The empty-string initial value is overwritten at once; whatever getGroupAttribute
            // returns is passed on as is.
            strGroupAttr = objSchema.getGroupAttribute("group");
            
            responseUser = objUser.getUser(strUser, m_objConnectSM, objSchema, app, strGroupAttr,getConnection);
            m_objConnectSM.shouldWaitForClose = true;
                   
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseUser;
    }

    /**
     * Returns one map per user matched by the filter, with the schema's group attribute passed on
     * as in getUser.
     */
    @SuppressWarnings("unchecked")
	public List<Map<String,Object>> getUsersUsingFilter(String strUser, Schema objSchema, Application app)throws Exception
    {
        List userList;
        try
        {
        	SMUser objUser = new SMUser();
        	List schemaAttrList = objSchema.getAttributes();
	        String strGroupAttr = "";
	        strGroupAttr = objSchema.getGroupAttribute("group");
	        userList = objUser.getUsersUsingFilter(strUser, m_objConnectSM, objSchema, app, strGroupAttr);
	        m_objConnectSM.shouldWaitForClose = true;	        
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return userList;
    }
    
    @SuppressWarnings("unchecked")
	public Map<String,Object> getGroup(String strGroup, Schema objSchema)throws Exception
    {
        Map responseGroup;
        try
        {
	        SMGroup objGroup = new SMGroup();
	        responseGroup = objGroup.GetGroup(strGroup, m_objConnectSM, objSchema);
	        m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseGroup;
    }
    
    @SuppressWarnings("unchecked")
	public Map<String,Object> AddGroup(String strGroup, Map<String,Object> addInfoKeys, String strGroupOE, String strParGroup, Schema objSchema, Application app)throws Exception
    {
        Map responseGroup;
        try
        {
	        SMGroup objGroup = new SMGroup();	        
	        responseGroup = objGroup.AddGroup(strGroup, m_objConnectSM, addInfoKeys, strGroupOE, strParGroup, objSchema, app);
	        m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseGroup;
    }
    
    @SuppressWarnings("unchecked")
	public Map<String,Object> UpdateGroup(String strGroup, Map<String,Object> addInfoKeys, String strGroupPR, Schema objSchema, Application app)throws Exception
    {
        Map responseGroup;
        try
        {
            SMGroup objGroup = new SMGroup();
            responseGroup = objGroup.UpdateGroup(strGroup, m_objConnectSM, addInfoKeys, strGroupPR, objSchema, app);
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseGroup;
    }
    
    
    @SuppressWarnings("unchecked")
	public Map<String,Object> DeleteGroup(String strGroup, Map<String,Object> addInfoKeys, Schema objSchema)throws Exception
    {
        Map responseGroup;
        try
        {
            SMGroup objGroup = new SMGroup();
            responseGroup = objGroup.DeleteGroup(strGroup, m_objConnectSM, addInfoKeys, objSchema);
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseGroup;
    }
    
    /**
     * Only the target, rights and application reach SMUtil, which returns the boolean result
     * passed back to the caller.
     */
    @SuppressWarnings("unchecked")
	public boolean deleteTargetPermission(String target, String rights, Map<String,String> addInfoKeys,Map<String,String>accountDetails,Application app) throws Exception
    {
    		boolean returnMap;
        	try
        	{
        		SMUtil objTargetPermission = new SMUtil();
        		returnMap = objTargetPermission.deleteTargetPermission(m_objConnectSM, target, rights, app);
        		m_objConnectSM.shouldWaitForClose = true;
        	}
        	finally
        	{
        		m_objConnectSM.closeSockets();
        	}
        	return returnMap;
    }
    
    @SuppressWarnings("unchecked")
	public boolean deleteACF2Permission(String permission, String strAceUserName, String strAceType,Application app) throws Exception
    {
    	boolean returnMap;
    	try
    	{
    		SMUtil smUtil = new SMUtil();
    		returnMap = smUtil.deleteACF2Permission(m_objConnectSM, permission, strAceUserName, strAceType, app);
    		m_objConnectSM.shouldWaitForClose = true;
    	}
    	finally
    	{
    		m_objConnectSM.closeSockets();
    	}
    	return returnMap;
    }
    
    /**
     * The first call creates the Download and sends the opening request with the object list;
     * every call, including the first, then fetches one block. objType and blockSize take effect
     * only on the first call.
     */
    public List<Map<String, Object>> downloadResourceAndPermissions(String objType, int blockSize, Application app, Map<String,String> objectList) throws Exception 
    {
        List returnMap;
        if (!downloadStarted)
        {
            dwnload = new Download(objType, blockSize);
            // Sends the opening request over the shared connection; the sockets stay open here so
            // the following block reads can use them.
            dwnload.downloadResourceAndAce(m_objConnectSM,objType,app,objectList);
            downloadStarted = true;
        }
        returnMap = downloadNextResourceAndAce(objType, app);
        return returnMap;
    }
    
    /**
     * Same two-phase pattern as downloadResourceAndPermissions, but the blocks are read against
     * the given schema.
     */
    public List<Map<String, Object>> download(String objType, int blockSize, Schema schema, Application app) throws Exception 
    {
        List returnMap;
        if (!downloadStarted)
        {
            dwnload = new Download(objType, blockSize);
            // Neither the attribute list nor the group attribute is passed to the Download; only
            // getAttributes and getGroupAttribute are called.
            List schemaAttrList = schema.getAttributes();
            String strGroupAttr = "";
            strGroupAttr = schema.getGroupAttribute("group");
            
            dwnload.download(m_objConnectSM,objType,app);
            
            downloadStarted = true;
        }
        returnMap = downloadNext(schema, objType, app);
        return returnMap;
    }
    
    /**
     * Reads one block; it must follow download, which assigns dwnload, or the field is still null.
     */
    @SuppressWarnings("unchecked")
	public List<Map<String,Object>> downloadNext(Schema schema, String objType, Application app)
        throws Exception
    {
        List listKeywords = new ArrayList();
        // Cleared before each read so the value afterwards reflects only this block's response.
        dwnload.hasMore = false;
        listKeywords = dwnload.downloadNext(m_objConnectSM, schema, objType, app);
        m_objConnectSM.shouldWaitForClose = true;
        
        // Sockets close only once the Download marks the sequence complete (complete == 1); until
        // then the connection stays open for the next block.
        if (dwnload.complete == 1)
            m_objConnectSM.closeSockets();
        return listKeywords;
    }
    
    /**
     * Block reader for resource-and-permission downloads; it needs dwnload to have been set by
     * downloadResourceAndPermissions.
     */
    @SuppressWarnings("unchecked")
	public List<Map<String,Object>> downloadNextResourceAndAce(String objType, Application app)throws Exception
    {
	    List resourceList = new ArrayList();
        dwnload.hasMore = false;
        resourceList = dwnload.downloadNextResourceAndAce(m_objConnectSM, objType, app);
        m_objConnectSM.shouldWaitForClose = true;
        
        if (dwnload.complete == 1)
            m_objConnectSM.closeSockets();
	    return resourceList;
    }
    
    /**
     * Ends a download the caller abandons before completion; it does nothing if no download began,
     * if it already finished, or if an end was already sent.
     */
    public void downLoadEnd()
    {
        if (downloadStarted && dwnload.complete != 1 && !_sentDownload)
        {
		    try
		    {
		        dwnload.DownloadEnd(m_objConnectSM);
		        // Marked sent before closing, so a repeat call after success does not send the end
		        // request again.
		        _sentDownload = true;
		        m_objConnectSM.closeSockets();
		    }
	        catch(java.io.IOException e)
	        {
	    		// An I/O failure is only logged, so the caller never sees an exception, and
	    		// _sentDownload stays false, so a later call may try again.
	    		if (log.isWarnEnabled()) {
	    			log.warn(e.getMessage(), e);
	    		}
	        }
        }
    }
    /**
     * Sends the agent form of the end request under the same guard as downLoadEnd, but it neither
     * sets _sentDownload nor closes the sockets, so downLoadEnd can still run afterwards.
     */
    public void downLoadEndAgent()
    {
        if (downloadStarted && dwnload.complete != 1 && !_sentDownload)
        {
		    try
		    {
		        dwnload.DownloadEndAgent(m_objConnectSM);
		    }
	        catch(java.io.IOException e)
	        {
	            log.error("IOException in downLoadEndAgent: " + e.getMessage(), e);
	        }
        }
    }
    
    /**
     * The handshake needs these three steps in order, starting the service, sending the keyword
     * set, then ending the transaction, all on one connection before it closes.
     */
    @SuppressWarnings("unchecked")
	public void handshake(Application app)
        throws Exception
    {
        try
        {
	        Handshake objHandshake = new Handshake();
	        objHandshake.startService(app, m_objConnectSM);
	        objHandshake.setInterestingKeywords(app, m_objConnectSM);
	        objHandshake.entTransaction(m_objConnectSM);
	        m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
    }

    @SuppressWarnings("unchecked")
	public void updateAdminPwd(String password)  
	throws Exception
	{
    	try
    	{
    		SMUser objUser = new SMUser();
    		objUser.updateAdminPwd(m_objConnectSM, password);
    		m_objConnectSM.shouldWaitForClose = true;
    	}
        finally
        {
            m_objConnectSM.closeSockets();
        }
		
	}

	/**
	 * Sends one gateway-details request and parses the reply into keyword-value pairs, adding a
	 * status entry when the reply parses.
	 */
	@SuppressWarnings("unchecked")
    public Map<String, Object> getCGDetails()
    throws Exception
    {
        Map response = null;
        try
        {
            // The header is a "T", a generated id and a run of fixed fields; its length is sent as
            // an 8-digit hex prefix.
            StringBuffer strReqGenHeader = new StringBuffer("T");
            strReqGenHeader.append(SMConstants.GenerateSIID());
            strReqGenHeader.append("000001");
            strReqGenHeader.append("OG");
            strReqGenHeader.append("S");
            strReqGenHeader.append("01");
            strReqGenHeader.append("SAILPOIN");
            strReqGenHeader.append("T-");
            strReqGenHeader.append("CG001");
            // The request is "a " plus 8 hex length digits plus the header, so strReq.length() -
            // 10 equals the header length.
            String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
            String strResponse = "";
            m_objConnectSM.Send(strReq);
            try
            {
                strResponse = m_objConnectSM.Receive();
                // Skips as many leading reply characters as the header is long (e.g. a
                // 40-character header skips 40) and parses the rest.
                response = parseCGResponse(strResponse.substring(strReq.length() - 10));                
                response.put("Connector Gateway Status", "Running");                
            }
            catch(Exception exception)
            {
            	// Failures while receiving or parsing are wrapped as ConnectorException; a failed
            	// Send is not wrapped and propagates as is.
            	throw new ConnectorException(exception);
            }
        }
        finally
        {
            // Unlike the other methods, this clears the wait-for-close flag on every path before
            // closing.
            m_objConnectSM.shouldWaitForClose = false;
            m_objConnectSM.closeSockets();
        }
        return response;
    }

    /**
     * Reads a 4-hex-digit total length, then entries until the index reaches it; the total counts
     * the header too, because the index is absolute. For example, "000D02AB03xyz" gives {AB=xyz}:
     * the index goes from 4 through 6, 8 and 10 to 13, where the loop stops.
     */
    @SuppressWarnings("unchecked")
	public Map<String, Object> parseCGResponse(String strRes)
    {
        Map response = new HashMap();
        int currentIndex = 0;
        int lengthStart = currentIndex;
        currentIndex += 4;
        int totalLength = Integer.valueOf(strRes.substring(lengthStart, currentIndex), 16);
        // Each entry: 2 hex digits of keyword length, keyword, 2 hex digits of value length, value
        while (currentIndex < totalLength)
        {
            int keywordLengthStart = currentIndex;
            currentIndex += 2;
            int lenKeyword = Integer.valueOf(strRes.substring(keywordLengthStart, currentIndex), 16);
            // The substring bounds also move currentIndex past the keyword; the value is read the
            // same way below.
            String keyword = strRes.substring(currentIndex, currentIndex += lenKeyword);
            int valueLengthStart = currentIndex;
            currentIndex += 2;
            int lenValue = Integer.valueOf(strRes.substring(valueLengthStart, currentIndex), 16);
            String value = strRes.substring(currentIndex, currentIndex += lenValue);
            // If a keyword repeats, the later value replaces the earlier one.
            response.put(keyword, value);
        }
        return response;
    }
    
    /**
     * Returns 0 when no version is cached for the application, e.g. when SSL was off or the reply
     * had no version entry.
     */
    public static long getConnectorGatewayVerison(String appName)
    {
    	if(connectorGatewayVersionMap.containsKey(appName))
    		return connectorGatewayVersionMap.get(appName);
		else
			return 0;
    }
    
    /**
     * Caches the version and the host-port pair together, and only when the reply contains the
     * version key; otherwise nothing is stored and the next SSL constructor queries again.
     */
    private void setConnectorGatewayVersion(String appName, String host, int port) throws GeneralException{
    	
    	Map result;
    	try {
    		result = getCGDetails();
    		if(result.containsKey("Connector Gateway Version"))
    		{    			
    			// The version string from the reply is turned into a number by
    			// SMConstants.getVersionNumber before it is cached.
    			connectorGatewayVersionMap.put(appName, SMConstants.getVersionNumber((String)result.get("Connector Gateway Version")));
    			hostPortDetails.put(appName, host + port);
    		}    		
    	}
		catch (Exception e) 
		{
			log.error("Error while setting connectorGatewayVersion." + e);
			// Any failure, including a ConnectorException from getCGDetails, is logged and
			// rethrown as GeneralException, which the constructor passes on.
			throw new GeneralException(e); 
		}
    }
    
    /**
     * Delegates to SMUser with the group and the hotpath flag, using the same close-in-finally
     * pattern as the other user calls.
     */
    @SuppressWarnings("unchecked")
    public Map<String,Object> updateConnection(String strUser, Map<String,Object> addInfoKeys,Application app,String group,Boolean isConnectionHotpathDisabled)throws Exception
    {
        Map responseUser;
        try
        {
            SMUser objUser = new SMUser();
            responseUser = objUser.updateConnection(strUser, m_objConnectSM, addInfoKeys, app,group,isConnectionHotpathDisabled);
            m_objConnectSM.shouldWaitForClose = true;
        }
        finally
        {
            m_objConnectSM.closeSockets();
        }
        return responseUser;
    }
}
