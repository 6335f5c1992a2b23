package branobex.connector.sm;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Configuration;
import branobex.object.Filter;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

public class SMConnector extends AbstractConnector {
	
	private static Log		log			= LogFactory.getLog(SMConnector.class);
    	
	private boolean isTestConfig = false;
	
    private boolean isGetObject;
	
    /**
	 * @return a ServiceManagerWrapper instance
	 * @throws GeneralException
	 */
	SMWrapper getSMWrapper(String msAdmin) throws GeneralException  {
		boolean validateAppAdmin = true;
				
		if (Util.isNotNullOrEmpty(msAdmin))
			validateAppAdmin = false;
		
		long ThreadId = Thread.currentThread().getId();
		// The admin check is skipped when an explicit admin is passed in, while testConfiguration
		// runs (isTestConfig), or when skipTestConnection is set; otherwise the application must
		// already have been validated.
		if(validateAppAdmin && !this.isTestConfig  && !getBooleanAttribute("skipTestConnection") 
				&& !validateApplication(getApplication().getName()))
			throw new GeneralException("Perform Test Connection to authenticate administrator before performing any operation.");
		 // isTestConfig is cleared here, before the first wrapper is built, so the test-connection
		 // argument in that constructor call is always false.
		 this.isTestConfig=false;
		//1. Get application attributes
		String host = getRequiredStringAttribute("host");
			 
		int port=0;
		
		try {
			port = Integer.parseInt(getRequiredStringAttribute("port"));
		}catch (NumberFormatException ex) {
				throw new GeneralException("Invalid input:- Please check the port configured");
		}
				
		getStringAttribute("Protocol");
		String encryption = getStringAttribute("Encryption");

		String desKeyFileName = getStringAttribute("EncryptionKeyFileName");
		
	    String user=null;
	    if(Util.isNullOrEmpty(msAdmin)) {
		     user = getRequiredStringAttribute("user");
		}else {
			 user=msAdmin;
		}
	    String password = getStringAttribute("password");
	    
	    		
		String mscsName = getRequiredStringAttribute("MscsName");
		String mscsType = getRequiredStringAttribute("MscsType");
		String charSet =  (String) getApplication().getAttributeValue("characterSet");
		
		// A blank characterSet falls back to ISO-8859-1 and a blank IBMcharacterSet to IBM500.
		if(charSet == null || "".equals(charSet.trim()))
			charSet = "ISO-8859-1";
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " charSet --> " + charSet );
		
		//EBCDIC charset
		String ebcdicCharSet =  (String) getApplication().getAttributeValue("IBMcharacterSet");
		if(ebcdicCharSet != null && !"".equals(ebcdicCharSet.trim()))
			ebcdicCharSet = ebcdicCharSet.trim();
		else
			ebcdicCharSet = "IBM500";
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " EBCDIC charSet --> " + ebcdicCharSet );
		
		// read timeout value
		String timeOut = (String) getApplication().getAttributeValue("smReadTimeout");
		if(Util.isNullOrEmpty(timeOut)){
			timeOut= (String) Configuration.getSystemConfig().get("smReadTimeout");
		}
		
		// The read timeout defaults to 10 minutes; a non-numeric application or system value also
		// falls back to 10 without any error.
		int sm_timeout = 10;
		if(timeOut != null && !"".equals(timeOut)){ //if timeout value is not null
			try{
				sm_timeout = Integer.parseInt(timeOut);
			}catch (NumberFormatException e) {
				//do nothing
			}
		}
		
		boolean isSSLEnabled = getApplication().getBooleanAttributeValue("TLSEnabled");
		
		boolean limitNumbOftrans = getApplication().getBooleanAttributeValue("limitNumberOfTransactions");
		
		// Both capitalisations of the attribute name are accepted; either one being true enables
		// the limit.
		if(!limitNumbOftrans){
			limitNumbOftrans = getApplication().getBooleanAttributeValue("limitNumberOftransactions");
		}
		
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " SM Read timeout value in minutes: " +sm_timeout);
		
		String smSocketConnectRetry = (String) getApplication().getAttributeValue("smSocketConnectRetry");
		String strMaxActiveTrans = (String) getApplication().getAttributeValue("smMaxActiveTransactions");
		
		Long TLSWaitTime = null;
		
		try {
			TLSWaitTime = getApplication().getLongAttributeValue("TLSCommWait");
		}catch (NumberFormatException e) {
				//do nothing
		}
		// A missing or unparsable TLSCommWait becomes 0.
		long TLSCommWait = 0;
		if(TLSWaitTime != null) {
			TLSCommWait = TLSWaitTime;
		}
		String appUserName = getApplication().getStringAttributeValue("user");
		
		boolean disableHostnameVerification = Util.atob(getApplication()
				.getStringAttributeValue("disableHostnameVerification"));

		String cgCertSubject = getApplication().getStringAttributeValue("CGCertSubject");
		
		//2. Create provisioner 
		SMWrapper wrapper = null;
		
		// This wrapper is used as is only when schema sync is off or not due; a sync replaces it
		// with a fresh wrapper after the handshake.
		wrapper=new SMWrapper(getApplication().getName(),host,
						port, mscsName,mscsType, user,
						 encryption, desKeyFileName, charSet, sm_timeout, 
						 limitNumbOftrans, ebcdicCharSet, isSSLEnabled, 
						 Util.atob(getApplication().getStringAttributeValue("disableOnePhaseAggregation")),smSocketConnectRetry,strMaxActiveTrans,
						 TLSCommWait, this.isTestConfig && !this.isGetObject, appUserName, password, disableHostnameVerification, cgCertSubject);
		
		boolean syncReq=false;
		Date lastSchemaSynch=null;
		// schema synch option
		boolean synchSchema=true;
		
		String isSyncSchemaPresent = (String) getApplication().getAttributeValue("syncSchema");
		
		// An application-level syncSchema value overrides the system value entirely. Without
		// either, sync defaults to on; the system value can only turn it off.
		if(isSyncSchemaPresent != null) {
			
			if(Boolean.parseBoolean(isSyncSchemaPresent)) { 
				synchSchema = true;
			} else{
				synchSchema = false;
			}
			
		}else {
		
			isSyncSchemaPresent = (String) Configuration.getSystemConfig().get("syncSchema");
			
			if(isSyncSchemaPresent != null) {
				
				if(!Boolean.parseBoolean(isSyncSchemaPresent)) { 
					synchSchema = false;
				}
			}
		}
		
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " synchSchema --> " + synchSchema );
		
		if(wrapper !=null && synchSchema){
			lastSchemaSynch=  Util.getDate(getApplication().getAttributeValue("lastSchemaSyncTime"));
			
			// A sync is due when any schema was modified after the last sync time, or when no sync
			// time has ever been recorded.
			if (lastSchemaSynch!=null)
			{
				List schemaList= getApplication().getSchemas();
				@SuppressWarnings("rawtypes")
				Iterator iter= schemaList.iterator();
				while (iter.hasNext())
				{
					Schema schemaObj=(Schema) iter.next();
					Date schemaModifiedTime=schemaObj.getModified();
					if(schemaModifiedTime !=null)
					{
						if(schemaModifiedTime.after(lastSchemaSynch))
						{
							syncReq= true;
						}
						
					}
				}
			}
			
			if ((syncReq) || (lastSchemaSynch==null))
			{
				try {
					Application app = getApplication();
					if(log.isTraceEnabled())
						log.trace("ThreadId: "+ThreadId + " Setting interested keywords");
					
					wrapper.handshake(app);
					// The sync time is persisted only for an application that already has an id,
					// so an unsaved application handshakes again on every call. The extra 1000 ms
					// keeps a schema saved in the same second from counting as newer.
					if (app.getId() != null)
					{
						setConnectorState("lastSchemaSyncTime", System.currentTimeMillis()+1000L);
						//Persist the connector state
						saveConnectorState();
					}
					// The wrapper is rebuilt after the handshake so that later operations use a
					// connection with the test flag false.
					wrapper=new SMWrapper(app.getName(),host, port,
							mscsName, mscsType, user,
			                encryption, desKeyFileName,charSet, sm_timeout, limitNumbOftrans,
			                ebcdicCharSet, isSSLEnabled, Util.atob(app.getStringAttributeValue("disableOnePhaseAggregation")),smSocketConnectRetry,strMaxActiveTrans,
							TLSCommWait, false, appUserName, password, disableHostnameVerification, cgCertSubject);
					
				} catch (Exception e) {
					if (log.isErrorEnabled())
						log.error("ThreadId: "+ThreadId + " "+e.getMessage(), e);
					throw new GeneralException(e);
				} 
			}
		}
		
		return wrapper;
	}
	
	/**
     * Test connection. 
     * 
     */
    @Override
    public void testConfiguration() throws branobex.connector.ConnectorException {
    	try {	
    		
    		String encryption = getStringAttribute("Encryption");
    		// "-" means no encryption, so the key file is checked only for any other Encryption
    		// value.
    		if(encryption != null && !encryption.equals("-")) {
    			String desKeyFileName = getRequiredStringAttribute("EncryptionKeyFileName");
    			File desKeyFile = new File (desKeyFileName);
    			if(!desKeyFile.exists()) {
    				 throw new FileNotFoundException("The encryption key file " + desKeyFileName + " does not exists. Please check the file name");
    			}
    		}
    		
    		// This must be set before getSMWrapper so that the administrator-validation
    		// precondition is bypassed during the test itself.
    		this.isTestConfig = true;
    		
    		// Validate administrator credentials
    		String password = (String) getAttribute("password");
    		SMWrapper tempSM = getSMWrapper(null);
    		tempSM.updateAdminPwd(password);
    		
    		String username = getRequiredStringAttribute("user");
    		String encryptedUsernamePassword = encryptUsernameAndPassword(username, password);
    		// The encrypted credentials are stored only after updateAdminPwd succeeds; any failure
    		// removes them in the catch block.
    		setAppAdminDetails(getApplication().getName(), encryptedUsernamePassword);
    		
    	}catch (Exception e) {
    		// Remove the username and password from the map in case of exception
    		removeAppAdminDetails(getApplication().getName());
    		if (log.isErrorEnabled())
			log.error("ThreadId: "+Thread.currentThread().getId() + " Exception in testConfiguration : "+e.getMessage(),e);
			String msg="";
			// Several error codes may match at once, so their messages are concatenated. With no
			// known code, the original exception is wrapped without a message.
			if(e.toString().contains("CTS1329E")){
				msg="Managed System name is invalid. ";
				 	 
			}if(e.toString().contains("CTS1374E")) {
				msg=msg+" Managed System type is invalid. "; 
			} if(e.toString().contains("CTS1091E")) {
				msg=msg+ " Administrator or Password is invalid. ";
			}
			if(e.toString().contains("CTS1454I")) {
				msg=msg+ " Administrator or Password is invalid. ";
			}
			if(msg.equals("")) {
				throw new ConnectorException(e);
			} else {
				throw new ConnectorException(msg, e);
			}
		}
    }
    
	/**
	 * The options argument is ignored and replaced by the dependency data.
	 */
	public Map doHealthCheck(Map<String, Object> options) throws ConnectorException, UnsupportedOperationException {
    	// Health check returning dependency data
    	StringBuilder logStatement = new StringBuilder();
    	logStatement.append("Health Check for Provisioning Engine connector");
    	if(Util.isNullOrEmpty((String) getAttribute("password"))) {
    		logStatement.append("Administrator is configured with no password.");
    	}else {
    		logStatement.append("Administrator is configured with password.");
    	}
    	logStatement.append(" TLSEnabled : "+getApplication().getBooleanAttributeValue("TLSEnabled"));
    	log.warn(logStatement);
    	options = getDependencyData();
    	return options;
	}
    
    /* 
     * This method returns a list of features supported by the connector
     */
    public List<Application.Feature> getSupportedFeatures()
    {
		List<Application.Feature> features = new ArrayList<Application.Feature>();
		features.add(Application.Feature.PROXY);
		features.add(Application.Feature.ENABLE);
		features.add(Application.Feature.UNLOCK);
		// pass-through authentication
		features.add(Application.Feature.AUTHENTICATE);
		return features;
    }


    /**
     *  Get any application specific attributes for the connector settings
     *
     *  @return a list of AttributeDefinition
     */

    @Override
    public List<AttributeDefinition> getDefaultAttributes() { 
		List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
		
	    config.add(new AttributeDefinition("host", "string", "SM Host", true));
	    config.add(new AttributeDefinition("port", "string", "SM Port", true));
	    config.add(new AttributeDefinition("MscsName", "string", "MSCS Name", true));
	    config.add(new AttributeDefinition("MscsType", "string", "MSCS Type", true));
	    config.add(new AttributeDefinition("Protocol", "string", "SM Protocol", false));
	    config.add(new AttributeDefinition("Encryption", "string", "SM Encryption", false));
	    config.add(new AttributeDefinition("user", "string", "SM User", true));	
	    config.add(new AttributeDefinition("password", "secret", "SM UserPassword", false));
	    // Page size
	    config.add(new AttributeDefinition("pageSize", "string", "How many object to get in a single page", true, "1000"));
		
		AttributeDefinition searchAttributes = new AttributeDefinition("authSearchAttributes", "string",
				"Attribute that will be used when authenticating to this application using pass-through authentication",
				false, getDefaultAuthAttrs());
		searchAttributes.setMulti(true);
		config.add(searchAttributes);
    	
    	return config;
    }
    
    /**
     *  Get SM Schemas
     *
     *  @return a list of Schema
     */

    public List<Schema> getDefaultSchemas() {
    	List schemas = null;
    	
    	return schemas;
    }
    
	public String getConnectorType(){
		return "Service Manager";		
	}
	
	/**
     * 
     *This method returns a list of map containing search attributes values
     * @param filter - filter criteria
     * @param objectType - object type to search for
     *
     */
   
    @SuppressWarnings("unchecked")
    public List<Map<String,Object>> getObjectUsingFilter(String objectType, Filter filter,
    		  String identity) throws branobex.connector.ConnectorException {
    	List listObjects=null;
    	Schema schema=null;
    	if(objectType.equals("account")){
    		try {
    			// Without an identity, the value of the first child of the composite filter is
    			// used. This assumes the filter is composite and that its first child is a leaf
    			// filter.
    			if(identity == null){
    				 Filter.CompositeFilter compositeFilter = (Filter.CompositeFilter) filter;
    		         List subFilters = compositeFilter.getChildren();
    		         for (Iterator iterator = subFilters.iterator(); iterator.hasNext();) {
    		                Filter f = (Filter) (iterator.next());
    		                identity = (String) ((Filter.LeafFilter) f).getValue();
    		                break;
    		          }     	
    			}
    			
				
    			schema=getApplication().getSchema("account");
				listObjects=getSMWrapper(null).getUsersUsingFilter(identity,schema,getApplication());
				
				// Group connections are fetched only when exactly one user matches; the entry is
				// removed, enriched with "groups" and appended again.
				if(listObjects.size() ==1){
					String strGroupAttr = "";
					Map response= new HashMap();
					listObjects.contains("USER_ID");
					response = (Map)listObjects.get(0);
					listObjects.remove(0);
					if(schema.getAttributeDefinition("groups")!=null){
						strGroupAttr="groups";
					}
					List connectionList = new ArrayList();
					if(strGroupAttr != null && "groups".equals(strGroupAttr)){
								connectionList=getSMWrapper(null).getConnections((String)response.get("USER_ID"));
							if(log.isTraceEnabled())
								log.trace("ThreadId: "+Thread.currentThread().getId() + " connectionList: "+connectionList);
								response.put("groups", connectionList);
					}
					listObjects.add(response);
					
				}
			} catch(ObjectNotFoundException onfe) {
				throw onfe;
			} catch (Exception ex) {
				throw new ConnectorException(ex);
			}
    	}
    	
    	return listObjects;
    }
    
    @Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String,Object> options) throws ConnectorException {
    	
    	String strContainers = getStringAttribute("container");
    	List containerList = null;
    	
    	// Containers are given as one ";"-separated string; empty segments are dropped by
    	// StringTokenizer.
    	if(strContainers != null){
    		containerList = new ArrayList();
    		StringTokenizer st = new StringTokenizer(strContainers, ";");
    		while(st.hasMoreTokens()){
    			containerList.add(st.nextToken());
    			
    		}
    	}
    	
 		SMIterator iterator = new SMIterator(null,filter,objectType,options,containerList);
		iterator.prepare();
		
		return iterator;
	}
	
	public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String, Object> attrs,
            boolean disableOnePhaseAggregation){
			ResourceObject obj = defaultTransformObject(schema, attrs, false);
			
			if(disableOnePhaseAggregation) {
				obj.setIncomplete(true);
			}
			
			// A map holding only USER_ID and groups is a partial group update, so it skips
			// null-filling, status and the final-update flag.
			if ((attrs.containsKey("USER_ID"))
					&& (attrs.containsKey("groups")) && (attrs.size() == 2)) 
			{
						if (obj.getAttribute("groups") == null) 
						{
							// This stores an explicit null for groups so the attribute is present
							// even when empty.
							obj.setAttribute("groups", null);
						}
			}
			else{
				// Full records get null attributes added from the schema, account status for
				// accounts, and are marked as the final update.
				addNullAttributesToMap(obj, schema, attrs);
				if(schema.getObjectType().equals("account")){
					setAccountStatus(attrs, obj);
				}
				obj.setFinalUpdate(true);
			
		}
			// Handle direct user permissions - start
			if(attrs.containsKey("directPermissions")){
				// Check if direct permissions is found in schema
				if(schema.includePermissions()){
					
					if(log.isTraceEnabled())
						log.trace("ThreadId: "+Thread.currentThread().getId() + " Converting DirectPermissions into Permission Object ");
					
					String smMultiColumnSeperator = (String)getApplication().getAttributeValue("multiColumnSeperator");
					if (smMultiColumnSeperator == null) {
						smMultiColumnSeperator = "#";
					}
					
					List permissions = null;
					permissions=(List) attrs.get("directPermissions");
					
					List perms = new ArrayList();
					
					if(permissions != null){
						for (String p : (List<String>)permissions) {
							StringBuffer anoteStr = new StringBuffer();
							// split treats the separator as a regular expression, so a separator
							// with regex metacharacters such as "|" or "." splits differently than
							// a literal match would; the default "#" is literal.
							String[] tokens = p.split(smMultiColumnSeperator);
							// Only entries with at least four tokens become permissions. For
							// "A#B#READ#x" the target is "A#B", the right is "READ" and the
							// annotation is "x#", with a trailing separator appended after every
							// token from index 3 on.
							if(tokens.length>3){
								String right = "";
								String target = "";
								target = tokens[0] + smMultiColumnSeperator +tokens[1];
								right = tokens[2];
								if(right.equals("")|| right == null) right = "ACCESS";

								Permission perm = new Permission();

								perm.setRights(right);
								perm.setTarget(target);
								String anote = "";
								for(int i=3; i<tokens.length;i++){
									anoteStr.append(tokens[i]);
									anoteStr.append(smMultiColumnSeperator);
								}
								perm.setAnnotation(anoteStr.toString());
								perms.add(perm);
							}
						}
					
					obj.setAttribute("directPermissions", perms);
					}
				} else {
					// Remove direct permissions attribute if data is fetched but not required as per schema
					obj.remove("directPermissions");
				}
			}
			// Handle direct user permissions - end
			
			return obj;
	}
	
}
