package eldevan.connector;

import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelException;
import com.siebel.data.SiebelPropertySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class SiebelConnector extends AbstractConnector {
				
	//Variable for multi-valued business component
	String mvgBusComp;
	
	// Variable declarations used while searching an attribute in a Multi-valued business component of a target attribute
	String curBusObj;
    /**
     * curBusObj, curBusComp and curSrchAttr are written by getMVGBusinessObjectDetails and read
     * right after each call, so every lookup must call it first or it reads the previous
     * attribute's values.
     */
    String curBusComp;
    String curSrchAttr;
	
	private int m_nUserPage;
	private int m_nGroupPage;
	
	
	// members for aggregation and refresh
	SiebelAggregation siebAccAggr;
	SiebelAggregation siebGrpAggr;
	
	private List<Integer> errCodeInvalidRecordList;

	private static Log log = LogFactory.getLog(SiebelConnector.class);
		
	// Records fetched by the current aggregation step
	private Map<String, Map<String, Object>> accounts;
	
	private Map<String, Map<String, Object>> groups;
	
	private boolean m_bMoreUsers1;		// User page workflow-1
	
	private boolean m_bMoreGroups;		// Group page workflow

	  
  /**
   * For account schema objectType, fetches the next user record from the target
   * system, returned as Map of Objects indexed by the identity attribute name.
   * For group objectType the next group record is fetched and returned as Map
   * of Objects indexed by the identity attribute name.
   */
  private Map<String, Map<String, Object>> getObjectsMap() throws ConnectorException
  {
      if (log.isDebugEnabled())log.debug("Entering getObjectsMap()...");
      
      //checking for 'account' object types
      if ("account".equals(objectType))
      {
    	  // init runs lazily on the first call only. If init fails, release runs before the
    	  // exception so a later call starts init again from scratch.
    	  if(!siebAccAggr.isInitDone()){
    		  try{
    			  siebAccAggr.init();
    		  }
    		  catch(SiebelException e){
    			  siebAccAggr.release();
    			  throw new ConnectorException("Initializing Siebel failed during Aggregation." + e.getMessage());
    		  }
    	  }
    	  // Staggered workflow
          if (m_bMoreUsers1) {    
        	  AggrObject aggObj = null;
        	  // The map is cleared on each step so it holds at most one record, the one just
        	  // fetched. Once m_bMoreUsers1 is false it is no longer cleared and keeps the last
        	  // record.
        	  accounts.clear();   	  
       	  
        	  try{
        		  aggObj = siebAccAggr.getNextRecord();
        		  if(aggObj == null)
        		  {
        			  // No more records in target system
        			  if(log.isDebugEnabled())log.debug("No more Users in target syatem");
        			  m_bMoreUsers1 = false;
        		  }
        		  else
        		  {
        			  // Got one more record.
        			  accounts.put(aggObj.identityAttr, aggObj.attMap);
        			  if(log.isDebugEnabled())log.debug("Account retrieved: " + aggObj.identityAttr);
        		  }
        		  
        		  // The page counter advances on every call while more users are expected,
        		  // including the call that finds no record and clears m_bMoreUsers1.
        		  m_nUserPage = m_nUserPage + 1;
   		  
               }
        	   catch(SiebelException e){
        		   // Release the busObject and busComp
        		   siebAccAggr.release();
            	   if(log.isDebugEnabled()) log.debug("Failed to get Accounts from Siebel server, error: " +  e.getErrorMessage());
            	   if(log.isErrorEnabled())  {
            		   log.error("Siebel Exception: Error fetching Accounts from Siebel server" + e);
            		   exceptionDescribe(e);
            	   }
           	  // The business object and component are released before the throw, so the aggregator
           	  // is left in a released state whenever this path is taken.
           	  throw new ConnectorException("Failed to fetch Accounts from Siebel" + e.getMessage());
              }
         } // end if	         

          if (log.isDebugEnabled()) log.debug("Exiting getObjectsMap()...");
          return accounts;
      } // end if "account"
      else if ("group".equals(objectType))
      {    	  
    	  if(!siebGrpAggr.isInitDone()){
    		  try{
    			  siebGrpAggr.init();
    		  }
    		  catch(SiebelException e){
    			  siebGrpAggr.release();
    			  throw new ConnectorException("Initializing Siebel failed during Aggregation." + e.getMessage());
    		  }
    	  }
    	  // Staggered Workflow
    	  if(m_bMoreGroups){
    		  
    		  AggrObject aggObj = null;
        	  // As with accounts, groups holds only the record from the current step, and it stays
        	  // unchanged after m_bMoreGroups turns false.
        	  groups.clear();   

   			  try{
        		  aggObj = siebGrpAggr.getNextRecord();
        		  if(aggObj == null)
        		  {
        			  // No more records in target system
        			  if(log.isDebugEnabled())log.debug("No more groups in target syatem");
        			  m_bMoreGroups = false;
        		  }
        		  else
        		  {
        			  groups.put(aggObj.identityAttr, aggObj.attMap);
        			  if(log.isDebugEnabled())log.debug("Group retrieved: " + aggObj.identityAttr);
        		  }
        		 
        		  // The group page counter, like the user one, also counts the final call that
        		  // returns no record.
        		  m_nGroupPage = m_nGroupPage + 1;        		  
        		   
        	  }
        	  catch(SiebelException e){
        		// Release the busObject and busComp
        		siebGrpAggr.release();
            	if(log.isDebugEnabled()) log.debug("Failed to get Entitlements from Siebel server, error: " + e.getErrorMessage());
           	  	if(log.isErrorEnabled()) {
           	  		log.error("Siebel Exception: Error fetching Entitlements from Siebel server" + e);
           	  		exceptionDescribe(e);
           	  	}
           	  	throw new ConnectorException("Failed to fetch Entitlements from Siebel" + e.getMessage());
              }  
       
          } // end if
       
          if (log.isDebugEnabled())log.debug("Exiting getObjectsMap()...");
          return groups;
      } // end if "group"
      else
      {
          // Only "account" and "group" are supported. Any other objectType fails here, before any
          // Siebel call is made.
          throw new ConnectorException("Unhandled object type: " + objectType);
      }
  }
	
	  
  /*
   * Using the specified Siebel dataBean object it searches a target system for the 
   * specified Account information (account name, parent group, etc). If the 
   * user is found, a Map of identity values is returned. If the user is not
   * found, ObjectNotFoundException is thrown
   */
  Map<String, Object> getAccount(String nativeIdentifier, SiebelDataBean dataBean)
  {
	  if(log.isDebugEnabled())log.debug("Entering GetAccount() for the user: " + nativeIdentifier);
	  
	  SiebelBusObject busObj = null;
	  SiebelBusComp busComp = null,busCompPos = null, busCompResp = null;
	  SiebelPropertySet oPsDR_Header = null,lPS_values = null;
	  Map<String, Object> attMap = null;
      
      try{
		  Schema objSchema =  config.getSchema("account");
		  List<Schema.Attribute> mappedAttrs = objSchema.getAttributes();
		  String groupAttr = getGroupAttribute();
		  
		  busObj = dataBean.getBusObject((String)config.getString("bo"));
		  busComp =busObj.getBusComp((String)config.getString("bc"));
		  oPsDR_Header = dataBean.newPropertySet();
		  lPS_values = dataBean.newPropertySet();
		  Iterator iter = mappedAttrs.iterator();
		  
		  if(log.isDebugEnabled())log.debug("Setting Property set header with all attributes started...............");
		  
		  while (iter.hasNext()) {
			  Schema.Attribute mappedAttr = (Schema.Attribute)iter.next();
			  oPsDR_Header.setProperty (mappedAttr.getName(), "");
	      }
		  // The view mode must be set before executeQuery to take effect. Here it is set before
		  // the query runs.
		  busComp.setViewMode(3);
		  // The search uses the identity attribute of the connector's current schema, while the
		  // fields come from the "account" schema. Both must name the same identity field for the
		  // lookup to match.
		  busComp.setSearchSpec(schema.getIdentityAttribute(),nativeIdentifier);		  
		  // Only the fields named in the header are activated. A schema attribute left out of the
		  // header comes back absent from lPS_values.
		  busComp.activateMultipleFields(oPsDR_Header);
		  
		  if(log.isDebugEnabled())log.debug("Setting Property set header with all attributes done...............");
		  
		  busComp.executeQuery(true);
		  
		  // Get the required field values
		  if(busComp.firstRecord()==true){
	       		  String identityAttr = schema.getIdentityAttribute();

			      attMap = new HashMap<String,Object>();
	       
			      busComp.getMultipleFieldValues(oPsDR_Header, lPS_values);
			      if(log.isDebugEnabled())log.debug("Found the account" + lPS_values.getProperty(identityAttr));
			      
			      attMap.clear();
			      
			      // Loop through the list of all the attributes and get their values 
			      iter = mappedAttrs.iterator();
			      while (iter.hasNext()) {
			          Schema.Attribute mappedAttr = (Schema.Attribute)iter.next();
		      
			          String idName = mappedAttr.getName();
			      
			          if(idName.equalsIgnoreCase(groupAttr)) 
			          {  
			        	  // Get details of group attribute like the BC name, search key, etc
			        	  getMVGBusinessObjectDetails(groupAttr);
			         
			        	  String namePos = null;
                          List<String> posList = new ArrayList<String>();
                                 
			        	  try{ 
			        		  // Get business component of multi valued or group attribute and traverse across it to get individual records
			        		  busCompPos = busComp.getMVGBusComp(mvgBusComp);
			        		  busCompPos.firstRecord();
	                  
	                          do
	                          {
	                        	  try{
		                        	  if(log.isDebugEnabled()) log.debug("Search key: " + curSrchAttr);
		                        			  
		                        	  namePos = (busCompPos.getFieldValue(curSrchAttr) !=null)?busCompPos.getFieldValue(curSrchAttr).toString().trim() : "";
	                        	  }
	                        	  catch(SiebelException e){
	                        		  // Check if error code is present in the errCodeInvalidRecordList, then just write a warn message
	                        		  if(errCodeInvalidRecordList.contains(e.getErrorCode()))
	                        		  {
	                        			 if(log.isWarnEnabled()) log.warn("Record not found or unknown attribute '" + curSrchAttr +"'. Error code: " + e.getErrorCode());
	                        			 // An error code in errCodeInvalidRecordList ends the walk
	                        			 // through the multi-value component. Values collected so
	                        			 // far are kept, and the attribute is still stored.
	                        			 break;
	                        		  }
	                        		  else{
		                        		  if(log.isErrorEnabled()) log.error("Failed to retrieve value of the attribute '" + curSrchAttr +  "'. Error code "  + e.getErrorCode() + " , Error: " + e.getMessage());
		                        		  throw e;
	                        		  }
	                        	  }
		                  		  posList.add(namePos);
	                          } while(busCompPos.nextRecord());
			        	  }
			        	  
			        	  catch(SiebelException e){
		        			  // Check if error code is present in the errCodeInvalidRecordList, then write a warn message and stop reading further attributes
	                		  if(errCodeInvalidRecordList.contains(e.getErrorCode()))
	                		  {
	                			 if(log.isWarnEnabled()) log.warn("Record not found or unknown attribute '" + groupAttr +"'. Error code: " + e.getErrorCode());
	                			 // This break leaves the attribute loop, not just the group
	                			 // attribute. Attributes after the group attribute are then never
	                			 // read, while the disabled flag is still computed.
	                			 break;
	                		  }
	                		  else{
		                		  if(log.isErrorEnabled()) log.error("Error occurred for the attribute: " + groupAttr + " Error code : " + e.getErrorCode() + " , Error: " + e.getMessage() );		        				 
	                			  throw e; 
	                		  }
			        	  }
		  		  
                          // The list may be empty or hold empty strings, because a null field
                          // value is stored as "".
                          attMap.put(mappedAttr.getName(),posList); 
	  		      }
                  
                  // MVG attributes other than group attributes
                  else if (isMultiAttribute(idName))  {
                	  //Get details of attribute like the BC name, search key, etc
                	  getMVGBusinessObjectDetails(idName);
                     
                      String nameResp = null;
                      List<String> respList = new ArrayList<String>();
                      
                      try{
	                      // Get business component of multi valued or group attribute
	                      busCompResp = busComp.getMVGBusComp(mvgBusComp);
	                      // On a listed error code the warning is logged and execution goes on
	                      // into the loop below, using busCompResp as returned.
	                      busCompResp.firstRecord();
	                      
                      }
					  catch(SiebelException e){
						  // Check if error code is present in the errCodeInvalidRecordList, then just write a warn message
	              		  if(errCodeInvalidRecordList.contains(e.getErrorCode()))
	              		  {
	              			 if(log.isWarnEnabled()) log.warn("Record not found or unknown attribute '" + idName +"'. Error code: " + e.getErrorCode());
	              		  }
	              		  else{
		                		  if(log.isErrorEnabled()) log.error("Error occurred while calling getMVGBusComp() for the attribute: " + idName + " .  Error code: " + e.getErrorCode() + " , Error: " + e.getMessage());
		                		  throw e; 
	              		  }
					  }
                      
	                      do
	                      {
	                    	  try{
		                    	  if(log.isDebugEnabled()) log.debug("Search key: " + curSrchAttr);
		                          // Unlike the group attribute, a null field value is not mapped
		                          // to "" here.
		                          nameResp = busCompResp.getFieldValue(curSrchAttr).toString().trim();
	                    	  }
	                    	  catch(SiebelException e){
	                    		// Check if error code is present in the errCodeInvalidRecordList, then just write a warn message
	                    		  if(errCodeInvalidRecordList.contains(e.getErrorCode()))
	                    		  {
	                    			 if(log.isWarnEnabled()) log.warn("Record not found or unknown attribute '" + curSrchAttr +"'. Error code: " + e.getErrorCode());
	                    			 break;
	                    		  }
	                    		  else{
		                    		  if(log.isErrorEnabled()) log.error("Failed to retrieve value of the attribute '" + curSrchAttr + "'. Error code "  + e.getErrorCode() + " , Error: " + e.getMessage());
		                    		  throw e; 
	                    		  }
	                    	  }
	                    	  
		                      respList.add(nameResp);
	                      } while(busCompResp.nextRecord());

                      attMap.put(mappedAttr.getName(),respList);
                  }
                  // for other simple attribute
		          else {        	 
		        	 String idValue = lPS_values.getProperty(idName);
		       
			         // Empty values and the Siebel placeholder "No Match Row Id" are left out of
			         // the map, so callers see the attribute as absent.
			         if(idValue!=null && (!"".equals(idValue)) && !idValue.equalsIgnoreCase("No Match Row Id"))
			         {
			        	attMap.put(idName,idValue);			             
			         }
		          }		
			      }// end while
			     // calculate 'disables' property of the retrieved account
			     // default of disabled status is true
			     Boolean disabled = true;
			         
			     // The account counts as active when its Employment Status is in the configured
			     // activeStatusList or is exactly "Active". Any other value leaves disabled true.
			     if ( (config.getAttribute("activeStatusList") != null) && (config.getAttribute("activeStatusList") instanceof List) ) 
			     {
		            List activeEmploymentStatusList = (ArrayList)config.getAttribute("activeStatusList");
		            // If Employment Status is not returned, getProperty yields null and the equals
		            // call throws. The NullPointerException handler below turns this into a
		            // ConnectorException.
		            if(activeEmploymentStatusList.contains(lPS_values.getProperty("Employment Status")) || lPS_values.getProperty("Employment Status").equals("Active"))
		            	disabled = false;
		         }
			     else
			     {
		        	// simply check for 'Active' status
		        	if(lPS_values.getProperty("Employment Status").equals("Active") ){
		        		disabled = false;
		        	}
			     }
			     // The disabled flag is always set, even when the attribute loop stops early.
			     attMap.put("*disabled*", disabled);
			        	 
	 		     if(log.isDebugEnabled())log.debug("Completed Account get");
		   } // if (isFirstRecord)
	       else
	       {
	    	   if(log.isDebugEnabled())log.debug("Requested Account not found. Seeting Status to deleted");
			   throw new ObjectNotFoundException();
	       }
		   
      } // try
      
      catch(NullPointerException ni){
	        	if(log.isErrorEnabled()) {
	        		log.error("Error for Get" + ni);
	        		exceptionDescribe(ni);
	        	}
	        	throw new ConnectorException("Get failed with message : " + ni.getMessage());
      }
      catch(SiebelException si) {
    	  		if(log.isErrorEnabled()) {
    	  			log.error("Error for Get" + si);
    	  			exceptionDescribe(si);
    	  		}
    	  		throw new ConnectorException("Get failed with message : " + si.getMessage());
      }
   	  catch(ObjectNotFoundException obj_no) {
   		  throw obj_no;
   	  }
      catch(Exception e){
    	  	if(log.isErrorEnabled()) {
    	  		log.error("Error for Get" + e);
    	  		exceptionDescribe(e);
    	  	}
    	  	throw new ConnectorException("Get failed with message : " + e.getMessage());
      }
      finally 
      {
    	  // Every handle acquired is released whether the call succeeds or fails. Business
    	  // components obtained inside the loop are released only once, here, and only for the
    	  // last one assigned.
    	  if(busObj!=null) busObj.release();
    	  if(busComp!=null) busComp.release();
    	  if(busCompPos!=null) busCompPos.release();
    	  if(busCompResp!=null) busCompResp.release();	      
      }
      if(log.isDebugEnabled())log.debug("Exiting GetAccount()...............");
      return attMap;
  }

	
	
  /*
   * Using the specified Siebel dataBean object it searches a target system for the
   * specified group name. If the group name is found, a Map with the group
   * attributes is returned. If the group name is not found ObjectNotFoundException is thrown
   */
  Map<String, Object> getGroup(String nativeIdentifier, SiebelDataBean dataBean)
  {
	  if(log.isDebugEnabled())log.debug("Entering GetGroup()...");
	  	  	  
	  SiebelBusObject busObj = null;
	  SiebelBusComp busComp = null;
	  SiebelPropertySet oPsDR_Header = null,lPS_values = null;
	  Map<String, Object> attMap = null;
	  Schema objAccSchema = null;
	  String groupAttr = null;
      
      try{		  
    	  // Get the account schema
		  objAccSchema =  config.getSchema("account");
		  // Get group attribute name of account schema
		  groupAttr = getGroupAttribute();
		  
		  // Get the group schema
		  Schema objSchema =  config.getSchema("group");
		  List<Schema.Attribute> mappedAttrs = objSchema.getAttributes();         
	         
		  // Get the respective group attribute from account object schema
		  // and obtain group object BC's name, search key, etc
     	  getMVGBusinessObjectDetails(groupAttr);
         
     	  // Get the associated Group object
	      busObj = dataBean.getBusObject(curBusObj);
	      busComp = busObj.getBusComp(curBusComp);
	   	 	     
	      busComp.setViewMode(3);
		  // The group is matched on the multi-value search field, not on the group schema's
		  // identity attribute.
		  busComp.setSearchSpec(curSrchAttr, nativeIdentifier);		 
	      			  
		  oPsDR_Header = dataBean.newPropertySet();
		  lPS_values = dataBean.newPropertySet();
		  Iterator mappedAttrsIter = mappedAttrs.iterator();
		  
		  if(log.isDebugEnabled())log.debug("Setting Property set header with all attributes started...............");
			  
		  while (mappedAttrsIter.hasNext()) {
		        Schema.Attribute mappedAttr = (Schema.Attribute)mappedAttrsIter.next();
			    oPsDR_Header.setProperty (mappedAttr.getName(), "");
		  }
		  busComp.activateMultipleFields(oPsDR_Header);		  
			  
		  if(log.isDebugEnabled())log.debug("Setting Property set header with all attributes done...............");
			  
		  busComp.executeQuery(true);
		  // Get the required fields values
		  if(busComp.firstRecord()==true){
			  String identityAttr = objSchema.getIdentityAttribute();
		      attMap = new HashMap<String,Object>();
			      
			  busComp.getMultipleFieldValues(oPsDR_Header, lPS_values);
			  if(log.isDebugEnabled())log.debug("Found the account group" + lPS_values.getProperty(identityAttr));
			      
			  attMap.clear();
			      
			  // Loop through the list of all the attributes and get their values 
			  mappedAttrsIter = mappedAttrs.iterator();
			      
			  while (mappedAttrsIter.hasNext()) {
			      Schema.Attribute mappedAttr = (Schema.Attribute)mappedAttrsIter.next();
				  String attrName = mappedAttr.getName();
				  // A property missing from lPS_values makes toString throw, so the null check in
				  // the next line never sees null. The NullPointerException handler turns this
				  // into a ConnectorException.
				  String value = lPS_values.getProperty(attrName).toString().trim();
				  if(value!=null && !"".equals(value))
					  attMap.put(attrName,value);
		
			  }// end while
			  
	 		 if(log.isDebugEnabled())log.debug("Completed AccountGroup get");
		  } //if isFirstRecord()
	      else
	      {
	    	 if(log.isDebugEnabled())log.debug("Requested Account Group not found.");
			 throw new ObjectNotFoundException();
	      }
      } // End try
      
      catch(NullPointerException ni){
	        	if(log.isErrorEnabled()) {
	        		log.error("Error for Get AccountGroup" + ni);
	        		exceptionDescribe(ni);
	        	}
	        	throw new ConnectorException("Get AccountGroup failed with message : " + ni.getMessage());
      }
      catch(SiebelException si) {
    	  		if(log.isErrorEnabled()) {
    	  			log.error("Error for Get AccountGroup" + si);
    	  			exceptionDescribe(si);
    	  		}
    	  		throw new ConnectorException("Get AccountGroup failed with message : " + si.getMessage());
      }
	  catch(ObjectNotFoundException obj_no) {
	      throw obj_no;
	  }
      catch(Exception e){
    	  	if(log.isErrorEnabled()) {
    	  		log.error("Error for Get AccountGroup" + e);
    	  		exceptionDescribe(e);
    	  	}
    	  	throw new ConnectorException("Get AccountGroup failed with message : " + e.getMessage());
      }
      finally 
      {
    	  if(busObj!=null) busObj.release();
    	  if(busComp!=null) busComp.release();
      }
      
      if(log.isDebugEnabled())log.debug("Exiting GetGroup()...");
      return attMap;
  }
  
  
  /*
   * Get the specified object. Returns null if the login to Siebel fails and
   * throws ObjectNotFoundException if the object is not found.
   */
  @Override
  public Map<String, Object> read(String nativeIdentifier)
      throws ConnectorException, IllegalArgumentException {
	  
	  if(log.isDebugEnabled())log.debug("Entering read()...............");
	  
	  Map<String, Object> obj = null;
	  SiebelDataBean dataBean = new SiebelDataBean();
	  // isLoggedIn is reset before logoff, so the SiebelException handler does not call logoff a
	  // second time after a failed logoff.
	  Boolean isLoggedIn = false;
	  
	  try {
	   		 
		 isLoggedIn = siebelLogin(dataBean);
	   	 if(isLoggedIn){
	   		   		  
	   	     if ("account".equals(objectType))
	   	     {
	   	    	if(log.isDebugEnabled())log.debug("Calling refresh for Account - " + nativeIdentifier);
	   	    	obj=getAccount(nativeIdentifier, dataBean);
	   	     }  
	   	     else if ("group".equals(objectType) && nativeIdentifier!=null && nativeIdentifier.length()!= 0)
	   	     {	  	    	
	   	    	 obj=getGroup(nativeIdentifier, dataBean);
	   	     }
			
	   	 //Logoff the dataBean object
	   	 isLoggedIn = false;
	   	 dataBean.logoff();
	   	     
	   	 if(obj == null){
	  		 throw new ObjectNotFoundException();
	     }
	  }
	   	 else
	   	 {
	   		 // A failed login returns null instead of throwing.
	   		 return obj;
	   	 }
	  }  
	  catch(SiebelException si) {
	    	// The error message is written only when debug logging is enabled.
	    	if(log.isDebugEnabled()) log.error("Error for Get" + si);
	    	
	    	if(isLoggedIn){
		    	try{
		    		dataBean.logoff();
		    	}
		    	catch(SiebelException logoffEx){
		    		if(log.isWarnEnabled()) log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
		    	}
	    	}
	    	throw new ConnectorException("Get failed with message : " + si.getMessage());
	  }
	  catch(ObjectNotFoundException objn){
		  throw objn;
	  }
	  catch(Exception e) {
		   	 if(log.isDebugEnabled()){
		   		 log.error("Error for Get" + e);
		   		 exceptionDescribe(e);
		   	 }
		   	 throw new ConnectorException("Get failed with message : " + e.getMessage());
	  }
	  
      if(log.isDebugEnabled())log.debug("Exiting read()...............");
	  return obj;		  
  }
  
  
  /*
   * Get the specified object from the objects map of the current aggregation step.
   */
  private Map<String, Object> read(String nativeIdentitifier, boolean forUpdate)
      throws ConnectorException, IllegalArgumentException
  {
	
      // A null identifier fails fast, before the aggregation step fetches the next record.
      if (null == nativeIdentitifier)
      {
          throw new IllegalArgumentException("nativeIdentitifier is required");
      }

      // assume return null if not found
      Map<String, Object> obj = getObjectsMap().get(nativeIdentitifier);
      
      // return the stored map for update, otherwise a copy
      return (forUpdate) ? obj : copy(obj);
  }
}
