package eldevan.connector;

import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.Result;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SiebelConnector extends AbstractConnector {

    String curBusObj;
    String curBusComp;
    String internalID;
    private List <Integer> errCodeInvalidRecordList;
  
    private static Log log = LogFactory.getLog(SiebelConnector.class);

	public Result createAccount(String nativeIdentifier, List<Item> items,
			SiebelDataBean dataBean) throws ConnectorException {
			if(log.isDebugEnabled()){log.debug("Entering createAccount()...............");}//end if
			SiebelBusObject busObj = null;
			SiebelBusComp busComp = null;
			Result result = new Result(Result.Status.Committed);
			try{
				busObj = dataBean.getBusObject(config.getString("bo"));
				busComp = busObj.getBusComp(config.getString("bc"));
				try{
					busComp.newRecord(true);
					// The identity field is set before the item fields, so an item with the same
					// name overwrites it.
					String identityAttr = schema.getIdentityAttribute().trim();
					busComp.setFieldValue(identityAttr, nativeIdentifier);				
					String name;
					String value;
					// Multi-valued attributes go through their own handler. Null values, and
					// values that are blank after trimming, are skipped so that no field is
					// cleared on the new record.
					for(Item item: items){ 
	                	//checking if Attribute is Multi Attribute
						if(isMultiAttribute(item.getName())){	                		
	                		addMultivalAttrToAccount(busComp, item);                		
	                	}
	                	else{	                		
	                		if(item.getValue()!=null){
	                			if(item.getName() instanceof String){
	                				name=item.getName();
									value=item.getValue().toString().trim();	                				                				
	                				if(value.length()!=0){
	                					if(log.isDebugEnabled()){log.debug("createAccount: setFieldValue("+name+","+value+")");}           			
	                					busComp.setFieldValue(name,value);
	                				}
	                				else
	                					if(log.isDebugEnabled()){log.debug("createAccount: FieldValue for Field"+name+" is Blank");}
	                			}
	                		}
	                	}
	                }
					busComp.writeRecord();
					if(log.isDebugEnabled()){log.debug("Write record successful for User Account "+nativeIdentifier);}
					
				}
				catch(SiebelException busEx){
					throw busEx;
				}
				catch(Exception ex){
					throw ex;
				}
				finally{
					if(busComp != null)
						busComp.release();
					if(busObj != null)
						busObj.release();
				}
				
			}
				catch(SiebelException e){
					if(log.isErrorEnabled())
					{log.error("Failed to create user account: "+nativeIdentifier +". "+ e.getMessage(),e);
					exceptionDescribe(e);}
					throw new ConnectorException("Failed to create user account: "+nativeIdentifier +". "+e.getMessage(),e);
				}
				catch(Exception e){
					if(log.isErrorEnabled())
					{log.error("Failed to create user account: "+nativeIdentifier +". "+ e.getMessage(),e);
					exceptionDescribe(e);}
					// Only the message is kept; the cause is dropped, unlike the SiebelException
					// branch.
					throw new ConnectorException("Error:"+e.getMessage());
				}
			if(log.isDebugEnabled()){log.debug("Exiting createAccount()...............");}//end if
			return result;		
	}//end create Account
	
	/**
	 * This method will Create a New Group in the Siebel Server
	 * @param nativeIdentifier The group Name to be created.
	 * @param items Attributes of the group which needs to be created
	 * @param dataBean Databean Object
	 */
	public Result createGroup(String nativeIdentifier, List<Item> items,SiebelDataBean dataBean) throws ConnectorException{
			if(log.isDebugEnabled()){log.debug("Entering createGroup() for '" + nativeIdentifier + "'");}		
			
			//Initialize bus object and comp back to null.
			SiebelBusObject busObj = null;
			SiebelBusComp busComp = null;
			Result result = new Result(Result.Status.Committed);		
			// Replaced by the group schema after the write; only the group schema's identity
			// attribute is read back.
			Schema objGrpSchema = config.getSchema("account");
			String groupAttr = this.getGroupAttribute();
		
			try{
				// Sets curBusObj and curBusComp from the group attribute; they must be set before
				// the bus object and component are opened below.
				getMVGBusinessObjectDetails(groupAttr);
				busObj = dataBean.getBusObject(curBusObj);
				busComp = busObj.getBusComp(curBusComp);
				try{
					busComp.newRecord(true);
					String name;
					String value;
					for(Item item: items){
						if(item.getValue()!=null){			            		
		            		if(item.getName() instanceof String){
		            			name=item.getName();
		            			value=item.getValue().toString().trim();
				    			// The length is checked before trimming, so an all-space value is
				    			// still written here as an empty string, unlike createAccount.
				    			if(item.getValue().toString().length()!=0){    				
				    				if(log.isDebugEnabled()){log.debug("createGroup: setFieldValue("+name+","+value+")");}            				
				    				busComp.setFieldValue(name,value);
				    			}
				    			else                				
				    				 if(log.isDebugEnabled()){log.debug("createAccount: FieldValue for Field"+name+" is Blank");}
		            		}
		            	}            		
	                }
					busComp.writeRecord();
					objGrpSchema = config.getSchema("group");
					if(log.isDebugEnabled()){log.debug("Search key: " + objGrpSchema.getIdentityAttribute());}
					try{
						internalID = busComp.getFieldValue(objGrpSchema.getIdentityAttribute());
					}
					catch(SiebelException e){
						// Codes in errCodeInvalidRecordList mean the identity field could not be
						// read; this is logged as a warning and the created group is kept, leaving
						// internalID unchanged from any earlier call. Any other code fails the
						// create.
						if(errCodeInvalidRecordList.contains(e.getErrorCode())){
							if(log.isWarnEnabled()){log.warn("Record not found or unknown attribute '"+objGrpSchema.getIdentityAttribute()+"'. Error code: "+e.getErrorCode());}
						}else{
							if(log.isErrorEnabled()){log.error("Error occurred while calling getFieldValue for "+objGrpSchema.getIdentityAttribute()+
								". Error code: "+e.getErrorCode() + " , Error: "+e.getMessage());}
							throw e;
						}
					}					
							
					if(log.isDebugEnabled()){log.debug("Write record successful for User Account Group"+nativeIdentifier);}
					
				}
				catch(SiebelException busEx){
					throw busEx;
				}
				catch(Exception ex)
				{
					throw ex;
				}
				finally{
					if(busComp != null)
						busComp.release();
					if(busObj != null)
						busObj.release();
				}
				
			}
				catch(SiebelException e){
					if(log.isErrorEnabled())
					{log.error("Failed to create user group: "+nativeIdentifier +". "+ e.getMessage(),e);
					exceptionDescribe(e);}
					throw new ConnectorException("Failed to create user group: "+nativeIdentifier +". "+e.getMessage(),e);
				}
				catch(Exception e){
					if(log.isErrorEnabled())
					{log.error("Error while Creating User Group "+nativeIdentifier+" on Siebel server", e);
					exceptionDescribe(e);}
					throw new ConnectorException("Error:"+e.getMessage());
				}
			
			if(log.isDebugEnabled()){log.debug("Exiting createGroup()...............");}
			return result;		
	}	//end createGroup	

    /**
     * Create an account and add it to the application.
     * 
     * @param nativeIdentifier 	String nativeIdentifier of the account to be created.
     * @param items 			Map of the Application schema and list of attributes to be updated for the account.
     * 
     * @return 					Result Status of the operation for the connector
     */
    public Result create(String nativeIdentifier, List<Item> items)
            throws ConnectorException,ObjectAlreadyExistsException{
    	 if (log.isDebugEnabled())  { log.debug("Entering create()...............");}
    	    
    	// One session per call: logged on here and logged off in the finally block only if login
    	// succeeded.
    	SiebelDataBean dataBean = new SiebelDataBean();
    	Result result = new Result(Result.Status.Committed);
    	Boolean siebelLogon=false;
        try{
        	siebelLogon = this.siebelLogin(dataBean);
			try{
				//Check the type of object to be created.
	        	if(siebelLogon){
	        		// An object type other than account or group creates nothing and still returns
	        		// Committed.
	        		if("account".equals(this.objectType)){
	        			if(log.isDebugEnabled()){log.debug("Calling createAccount() for :"+nativeIdentifier);}
	        			result= this.createAccount(nativeIdentifier, items, dataBean);
	        		}
	        		else if("group".equals(this.objectType)){
	        			result= this.createGroup(nativeIdentifier, items, dataBean);
	        		}
	        	}
			}			
			catch(ConnectorException createConnEx){
				throw createConnEx;
			}
        }
        catch(ConnectorException connEx){
        	if (log.isErrorEnabled()){ log.error("Failed to create the "+this.objectType+" : "+nativeIdentifier +". "+connEx.getMessage(),connEx);}
    		throw connEx;
    	}
		catch(Exception e){
			ConnectorException ex = new ConnectorException("Failed to create the "+this.objectType+" : "+nativeIdentifier +". "+e.getMessage(), null, e);
			if(log.isErrorEnabled()){log.error(ex.getMessage(), ex);}
			throw ex;
		}
		finally{
			// A logoff failure is only logged, so it never hides the outcome of the create.
			if(siebelLogon){
				try{
					dataBean.logoff();
				}
				catch(SiebelException logoffEx){
					if(log.isWarnEnabled()){log.warn("Failed to logOff dataBean object. Error: "+logoffEx.getErrorMessage());}
				}
			}//end if-logon
		}//end finally
        
		//Retrieve the account after create operation. It will update the result with the fetched account data.
        try{
			if("account".equals(this.objectType)){
				if(log.isDebugEnabled()){log.debug("Retrieve the '"+nativeIdentifier+"' object from Siebel server and update the result.");}
				Map<String,Object> attMap = this.read(nativeIdentifier);
				if(attMap != null)
					result.setObject(attMap);
			}
		}
		catch(ConnectorException e){
			if(log.isWarnEnabled()){log.warn("Failed to retrieve the '"+nativeIdentifier+"' post create operation. Error: "+e.getMessage(), e);}
		}
        if(log.isDebugEnabled()){log.debug("Exiting create()...............");}
		return result;
    }

    /**
     * Reads the connection settings, validates them, builds or takes the connection URL, loads the
     * invalid-record error codes, then logs on. Returns the login result, and throws
     * ConnectorException for missing settings or any failure while connecting.
     */
    boolean siebelLogin(SiebelDataBean dataBean)
	{
    	String m_sieblURL;
        String m_serverHost;
        String m_serverPort;
        String m_enterprise;
        String m_objmgr;
        String m_user;
        String m_passwd;
        String m_lang;
        String m_bo;
        String m_bc;
        String m_pbo;
        String m_pbc;
        String m_transport; //siebel transport protocol TCP or HTTP
        String m_compression; //siebel compression support
        String m_encr; //siebel encryption support
        String m_siebelURL; 
        Boolean flag = false;
    	if(log.isDebugEnabled()){log.debug("Entering siebelLogin()...............");}//end if
        try
        {
            	
            m_serverHost = config.getString("SiebelServerHost"); 
            m_serverPort = config.getString("scbport");
            m_enterprise = config.getString("enterprise");
            m_objmgr = config.getString("objmgr");
            m_user = config.getString("adminuser");
            m_passwd = config.getString("passwd");
            m_lang = config.getString("language");
            m_bo = config.getString("bo");
            m_bc = config.getString("bc");
            m_pbo = config.getString("pbo");
            m_pbc = config.getString("pbc");
            m_transport = config.getString("transport");
            m_compression = config.getString("compression");
            m_encr = config.getString("encryption");
           
            m_siebelURL = config.getString("siebelURL");
           
            // These are required whether or not a connection string is given, so a configuration
            // lacking any of them never reaches dataBean.login.
            if(m_user==null || m_passwd==null || m_lang==null || m_bo==null || m_bc==null || m_pbo==null || m_pbc==null)
            {
                flag = false;
                if(log.isErrorEnabled()){log.error("Unable to connect to Siebel Server. Error: Specify mandatory parameters.");}
                throw new ConnectorException("Unable to connect to Siebel Server. Error: Specify mandatory parameters");
            }
            // Without a full connection string, host, port, enterprise and object manager are all
            // required to build one; with a string, only the business object and component names
            // are checked again.
            if(m_siebelURL==null)
            {
            	if(m_serverHost==null || m_serverPort==null || m_enterprise==null || m_objmgr==null)
            	{
	            	flag = false;
	                if(log.isErrorEnabled()){log.error("Unable to connect to Siebel Server. Error: Mandatory parametrs or Siebel server Connection String is null.");}
	                throw new ConnectorException("Unable to connect to Siebel Server. Error: Mandatory parametrs or Siebel server Connection String is null.");            	
            	}
            }
            else
            {
            	//Connection string is not null.
            	if(m_bo==null || m_bc==null || m_pbo==null || m_pbc==null)
                {
                    flag = false;
                    if(log.isErrorEnabled()){log.error("Unable to connect to Siebel Server. Error: Specify mandatory parameters.");}
                    throw new ConnectorException("Unable to connect to Siebel Server. Error: Specify mandatory parameters");
                }
            }
            
            //trim extra spaces around m_serverHost, m_serverPort, m_enterprise, m_objmgr, m_user, m_passwd, m_lang, m_transport,
            // m_compression, m_encr, m_siebelURL
            if (m_serverHost!=null){m_serverHost=m_serverHost.trim();}
            if (m_serverPort!=null){m_serverPort=m_serverPort.trim();}
            if (m_enterprise!=null){m_enterprise=m_enterprise.trim();}
            if (m_objmgr!=null){m_objmgr=m_objmgr.trim();}
            if (m_user!=null){m_user=m_user.trim();}
            if (m_passwd!=null){m_passwd=m_passwd.trim();}
            if (m_lang!=null){m_lang=m_lang.trim();}
            if (m_transport!=null){m_transport=m_transport.trim();}
            if (m_compression!=null){m_compression=m_compression.trim();}
            if (m_encr!=null){m_encr=m_encr.trim();}
            if (m_siebelURL!=null){m_siebelURL=m_siebelURL.trim();}
            
            //If the transport protocol is none, blank out the transport, encryption and compression parts of the URL
            if(m_transport!=null)
            {
	            if(m_transport.equalsIgnoreCase("none"))
	            {
	            	m_transport="";
	            	m_compression="";
	            	m_encr="";
	            }
            }
            
            
            // Assembled as
            // Siebel.<transport>.<encr>.<compression>://host:port/enterprise/objmgr_lang. With
            // transport "none" the three protocol parts are blank, giving
            // "Siebel...://host:port/ent/om_enu". A null part appears as the text "null", and a
            // configured siebelURL replaces the whole string.
            m_sieblURL = "Siebel."+m_transport+"."+m_encr+"."+m_compression+"://"+m_serverHost+":"+m_serverPort+
            "/"+m_enterprise+"/"+m_objmgr+"_"+m_lang;
            if(log.isDebugEnabled()){log.debug("URL for login is:" + m_sieblURL);}//end if
            
            //Check and override the connection string if provided at configuration.
            if(m_siebelURL != null)
            {
            	m_sieblURL = m_siebelURL;
            	if(log.isDebugEnabled()){log.debug("Using connection string.");}
            }
            
            /*
             * Get the list of Siebel error codes which needs to be interpreted as Invalid Record in SiebelBusComp
             * */ 
            List<String> errorCodeList = new ArrayList<String>();
            if(config.getAttribute("ERR_CODE_INVALID_RECORD") == null){
            	//Add the default values
            	if(log.isDebugEnabled()){log.debug("Attribute 'ERR_CODE_INVALID_RECORD' not defined in configuration. Considering default.");}
            	// Used only when ERR_CODE_INVALID_RECORD is absent. Codes are added to the
            	// existing list on every login, so repeated logins on the same connector instance
            	// grow it with duplicates, which contains() tolerates.
            	errCodeInvalidRecordList.add(new Integer("7668069"));
            	errCodeInvalidRecordList.add(new Integer("7667927"));
            	errCodeInvalidRecordList.add(new Integer("7668105"));
            	errCodeInvalidRecordList.add(new Integer("7667990"));
            	errCodeInvalidRecordList.add(new Integer("8716503"));
            }
            else{
            	// A non-List value adds nothing; each List entry must parse as an int, or
            	// NumberFormatException surfaces as the SCB port error below.
            	if(config.getAttribute("ERR_CODE_INVALID_RECORD") instanceof List){
            		errorCodeList = (List<String>) config.getAttribute("ERR_CODE_INVALID_RECORD");
            		for (Iterator<String> iterator = errorCodeList.iterator(); iterator.hasNext();) {
						String errorCode = (String) iterator.next();
						errCodeInvalidRecordList.add(new Integer(Integer.parseInt(errorCode)));
					}
            	}
            }
            
            if(!errCodeInvalidRecordList.isEmpty()){
            	if(log.isDebugEnabled()){log.debug("Siebel Invalid Record error codes: "+errCodeInvalidRecordList.toString());}
            }
            
            // Returns false without throwing when the server refuses the login; callers skip the
            // create and logoff in that case.
            flag = dataBean.login(m_sieblURL, m_user, m_passwd,m_lang);
           
            if(!flag)
            {
                if(log.isDebugEnabled()){log.debug("Error connecting to Siebel server");}//end if
            }//end if
            else
            {
                if(log.isDebugEnabled()){log.debug("Connected to Siebel server sucessfully");}//end if
            }//end else
            
        }
        catch(NumberFormatException e)
        {
        	if(log.isErrorEnabled()){log.error("SCB Port not correct" + e);
        	exceptionDescribe(e);}
            if(log.isErrorEnabled()){log.error("SCB Port specified is not correct. Please enter a valid SCB Port");}
            throw new ConnectorException("Please enter a valid SCB Port. Error:"+e.getMessage());
        }
        catch(SiebelException e)
        {
        	flag = false;
        	if(log.isErrorEnabled()){log.error("Siebel Exception: Error while connecting to Siebel server" + e);
        	exceptionDescribe(e);}
        	throw new ConnectorException("Cannot connect to Siebel Server. Please check Siebel Settings. Error:"+e.getMessage());
        }
        catch(Exception e)
        {
        	flag = false;
        	if(log.isErrorEnabled()){log.error("Error while connecting to Siebel server" + e);
        	exceptionDescribe(e);}
        	throw new ConnectorException("Error:"+e.getMessage());
        }
        if(log.isDebugEnabled()){log.debug("Exiting siebelLogin()...............");}//end if
        return flag;
	}
    
    
    /**
     * Test the connection, invoked by the Siebel test connection button
     */
    public void testConnection() throws ConnectorException
    {
    	SiebelDataBean dataBean = new SiebelDataBean();
    	// Tracks whether logoff is needed; stays false if siebelLogin threw.
    	Boolean flag = false;
    	if(log.isDebugEnabled()){log.debug("Entering testConnection()...............");}//end if
    	try{
    		if(log.isDebugEnabled()){log.debug("About to verify the connection to server...");}//end if
    		flag = siebelLogin(dataBean);
    		//Close the session
    		if(flag)
    			dataBean.logoff();
    		if(log.isDebugEnabled()){log.debug("After logout from Siebel Server...");}//end if
    	}
    	catch(Exception e){
    		if(log.isErrorEnabled()){log.error("Error for TestConnection" + e);}
    		// Attempts logoff after a failure; a failing logoff replaces the original error with
    		// its own.
    		try{
    			//logout session if opened
    			if(flag)
    				dataBean.logoff();
        	}
        	catch(SiebelException logoff){
        		if(log.isErrorEnabled()){log.error("Error for logoff" + logoff.getMessage());}
    			throw new ConnectorException("Error for logoff:" + logoff.getMessage());
        	}      		
    		throw new ConnectorException(e.getMessage());
    	}//end catch
    	if(log.isDebugEnabled()){log.debug("Exiting testConnection()...............");}//end if
    }	
	
    /**
     * Return the list of supported features.
     * 
     * @see eldevan.Connector#getSupportedFeatures()
     */
	@Override
	public List<Connector.Feature> getSupportedFeatures(String objectType) {
		// Every feature is reported for every object type, whatever objectType is.
		return Arrays.asList( Connector.Feature.values());
	}

	/**
	 * Return the supported object types, with "group" added to those of the superclass.
	 */
	@Override
	public List<String> getSupportedObjectTypes(){
		// Adds to the list the superclass returns, which must therefore be modifiable.
		List<String> types= super.getSupportedObjectTypes();
		types.add("group");
		return types;
	}
}//end class
