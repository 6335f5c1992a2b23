package eldevan.connector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelException;
import java.util.Arrays;
import eldevan.Connector;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.Result;
import com.siebel.data.SiebelPropertySet;
import eldevan.ObjectNotFoundException;
import connector.common.SecretAttributes;
import connector.common.Util;
import java.util.Date;
import eldevan.AuthenticationFailedException;
import eldevan.ExpiredPasswordException;
import eldevan.Plan;
import eldevan.Request;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import branobex.tools.TracingAspect;

/**
 * The fields objectType, config and schema, used by nearly every method here, are inherited from
 * AbstractConnector; objectType ("account" or "group") selects which branch each operation takes.
 */
public class SiebelConnector extends AbstractConnector{
	

	/**
	 * One aggregation context per object type. iterate replaces both with fresh instances each
	 * time an iteration starts, so a new iteration always gets a new Siebel session and a new
	 * query rather than continuing an old result set.
	 */
	SiebelAggregation siebAccAggr;
	SiebelAggregation siebGrpAggr;
	

	/**
	 * Returns an iterator over the next page of objects of the current
	 * <code>objectType</code>. When there are no more pages, the page counter
	 * is reset and the current iterator is returned.
	 */
	public Iterator<Map<String, Object>> IterateNextPage(Filter filter) throws ConnectorException{
		
		// Called by PagingIterator.hasNext only when the current page is exhausted. Once
		// getObjectsMap has set m_bMoreUsers1 to false, the counter is reset and the same, already
		// empty iterator is returned, so hasNext answers false and the iteration ends.
		if("account".equals(objectType)){
				if(!m_bMoreUsers1)
				{
					// RESET the key so that it can again be called for fresh
					m_nUserPage = 1;
					return this.it;
				}
				if (log.isDebugEnabled())
					log.debug("Call IterateNextPage() for User");
				// Each call reads at most one more record, because getObjectsMap clears the
				// accounts map and adds one entry. With three accounts, the fourth call finds no
				// record, clears the flag and leaves an empty map, so the iterator built here has
				// nothing to return.
				this.it = getObjectsMap().values().iterator();
		}else if ("group".equals(objectType)){
				if(!m_bMoreGroups)
				{
					// RESET the key so that it can again be called for fresh
					m_nGroupPage = 1;
					return this.it;
				}
				if (log.isDebugEnabled())
					log.debug("Call IterateNextPage() for Group");
				// Same one-record paging for groups, driven by m_bMoreGroups and the groups map.
				this.it = getObjectsMap().values().iterator();
		}
		// For any other objectType neither branch runs and the current iterator is returned
		// unchanged.
		return this.it;
	}

	
	
	/** Iterator over the current page of aggregated objects,
	 * or null before the first page has been read. */
	private Iterator<Map<String, Object>> it = null;
	
	/**
	 * Page counters set to 1 by iterate and when a type runs out of records, and incremented by
	 * getObjectsMap after every read attempt.
	 */
	private int m_nUserPage;
    private int m_nGroupPage;
	
	/**
	 * Configuration keys; enable, disable, getAccount and getNextRecord pass the same strings to
	 * config as literals rather than through these constants.
	 */
	private static final String CONFIG_ENABLE_STATUS = "enableStatus";
	private static final String CONFIG_DISABLE_STATUS = "disableStatus";
	private static final String CONFIG_STATUS_ACTIVE_LIST = "activeStatusList";
	
	/**
	 * Default Employment Status values: enable writes "Active" and disable writes "Terminated"
	 * when neither options nor config give a value, and the disabled check treats "Active" as
	 * enabled.
	 */
	private static final String STATUS_ACTIVE = "Active";
	private static final String STATUS_TERMINATED = "Terminated";
	/**
	 * ATTR_PASSWORD is the name provision gives the password item on create, so createAccount
	 * writes it into the Siebel Password field; setPassword uses the same field names as literals.
	 */
	public final String ATTR_PASSWORD = "Password";
	public final String ATTR_VERIFYPASSWORD = "Verify Password";
	public final String ATTR_STATUS = "Employment Status";
	
	/**
	 * Also the configuration attribute name from which siebelLogin reads the list of
	 * invalid-record error codes.
	 */
	public final String ERR_CODE_INVALID_RECORD = "ERR_CODE_INVALID_RECORD";
	public final int AllView = 3;
	
	// Siebel error codes
	public final int ERR_CODE_DUPLICATE = 7668069;
	/**
	 * These values are the same five numbers siebelLogin adds to errCodeInvalidRecordList when the
	 * configuration gives no ERR_CODE_INVALID_RECORD attribute.
	 */
	public final int ERR_CODE_NORECORD = 7667927;
	public final int ERR_CODE_NORECORD1 = 7668105;
	public final int ERR_CODE_DELPRIMPOS = 7667990;
	public final int ERR_CODE_UNKNOWN = 8716503;
	
	/**
	 * Siebel error codes treated as "no record or unknown field": wherever they appear the code
	 * logs a warning and stops or skips instead of failing. siebelLogin appends to this list on
	 * every login and never clears it, so entries repeat over time; contains() answers the same
	 * either way.
	 */
	private List<Integer> errCodeInvalidRecordList = new ArrayList<Integer>();
	
	public final String ATTR_PRIMRESPID = "Primary Responsibility Id";
	/**
	 * "No Match Row Id" is compared as a literal, ignoring case, wherever a Siebel value is read,
	 * and such values are treated as absent rather than stored.
	 */
	public final String MSG_NOMATCHROWID = "No Match Row Id";
	public final String ATTR_ID = "Id";
	public final String ATTR_NONE = "none";
	public final String ATTR_BLANK = "";
	public final String ATTR_PRIMGROUP = "Primary Position Id";

	
	/**
	 * Both aggregators are built here too, so getObjectsMap always finds non-null contexts even if
	 * iterate has not run yet.
	 */
	public SiebelConnector() {
		super();
		siebAccAggr = new SiebelAggregation("account");
		siebGrpAggr = new SiebelAggregation("group");
		
	}

	
	/**
	 * Same as the no-argument constructor, with configuration and log handed to the superclass
	 * first.
	 */
	public SiebelConnector(ConnectorConfig ins_config, eldevan.Log ins_log) {
		super(ins_config, ins_log);

		siebAccAggr = new SiebelAggregation("account");
		siebGrpAggr = new SiebelAggregation("group");

	}

	/**
	 * Current page of aggregated objects keyed by identity value. getObjectsMap clears the map and
	 * adds at most one entry per call; PagingIterator.next removes entries through the values
	 * iterator once they are returned.
	 */
	private Map<String, Map<String, Object>> accounts = new HashMap<String, Map<String, Object>>();
	private Map<String, Map<String, Object>> groups = new HashMap<String, Map<String, Object>>();
	
	/**
	 * Both flags are true when an iteration starts, so its first page is always read.
	 */
	private boolean m_bMoreUsers1 = true;
	/**
	 * Set false by getObjectsMap when SiebelAggregation.getNextRecord returns null; while false,
	 * getObjectsMap leaves the groups map untouched and IterateNextPage stops reading.
	 */
	private boolean m_bMoreGroups = true;
	
	/**
	 * One logger shared by every connector instance and by the inner classes.
	 */
	private static Log log = LogFactory.getLog(SiebelConnector.class);
	
	/**
	 * Scratch state written together by getMVGBusinessObjectDetails and read immediately
	 * afterwards by the caller (getBusObject(curBusObj), getMVGBusComp(mvgBusComp), setSearchSpec
	 * or getFieldValue on curSrchAttr). Any later lookup for another attribute overwrites all
	 * five, so a caller must use them before calling anything that resolves a different attribute;
	 * close() resets them to null.
	 */
	String curBusComp = null;
	String curBusObj = null;
	String curMvgAttrib = null;
	String mvgBusComp = null;
	String curSrchAttr = null;
	
	
	/**
	 * Identity value read back by createGroup after writing the new group; provision copies it
	 * into a request that had no id. Only createGroup assigns it, so it otherwise keeps whatever
	 * value the last group create left.
	 */
	String internalID;
	
	/**
	 * These five setters only store their argument; getMVGBusinessObjectDetails calls them
	 * together once a lookup has succeeded.
	 */
	private void setBusinessObject(String bo)
	{
		this.curBusObj = bo;
	}
	
	private void setBusinessComponent(String bc)
	{
		this.curBusComp = bc;
	}
	
	private void setCurMvgAttrib(String attrib)
	{
		this.curMvgAttrib = attrib;
	}
	
	private void setMVGComponent(String busComp) {
		this.mvgBusComp = busComp;
	}
	
	private void setSerchKey(String srchAttr) {
		this.curSrchAttr = srchAttr;
	}
	
	/**
	 * Writes the exception and each stack frame at debug level only, with no level check of its
	 * own; callers often wrap the call in an isErrorEnabled check, so frames appear only when both
	 * levels are on.
	 */
	public void exceptionDescribe(Throwable e)
	{
		log.debug("Entering function exceptionDescribe...................");
		
		log.debug("Exception: " + e.toString());
		
		StackTraceElement elements[] = e.getStackTrace();
		
		if(null != elements)
		{
			log.debug("Exception Stacktrace: ");
			for(int i = 0; i < elements.length; i++)
			{	
				StackTraceElement s = elements[i];
				log.debug("Error is       " + s.toString());
			}
		}
		
		log.debug("Exception: end");
		log.debug("Exitting function exceptionDescribe...................");
		
	}
	
	// Identifies if the passed attribute is an multi value attribute or not 
	boolean isMultiAttribute(String attribName) throws ConnectorException {
		
		// Decides whether attribName is multi-valued in two steps: first any "customMVGAttr"
		// config entry whose first colon-separated part matches the name ignoring case counts as
		// multi-valued; failing that, the schema of the current objectType (account, otherwise
		// group) is searched and the isMulti flag of the first attribute with that name is
		// returned. If getConfig returns null, the answer is false.
		String mvgEntry = null;
		Boolean found = false;
		Map _attrList = null;
		Schema.Attribute mappedAttr;

		List iiqCustomAttributeList = null;
		Schema objSchema;
		Iterator mappedAttrsIter;
		List mappedAttrs;
		if(log.isDebugEnabled())
			log.debug("Entering isMultiAttribute()..............." + attribName);
		try {
			_attrList = config.getConfig();
			if(null != _attrList) {

				// The custom list is used only when the config value is a List; any other type, or
				// an absent key, goes straight to the schema search.
				Object tempAttrList = _attrList.get("customMVGAttr");
				if (null != tempAttrList && tempAttrList instanceof List) {
					iiqCustomAttributeList = (List) tempAttrList; 
					if(null == iiqCustomAttributeList) {
						if(log.isDebugEnabled())
							log.debug("No custom attribute is defined in config parameter");

						throw new ConnectorException("CustomMVGAttribute is empty");
					}
					if(log.isDebugEnabled())
						log.debug("CustomMVGAttribute is configured...............");

					Iterator iter = iiqCustomAttributeList.listIterator();
					while(iter.hasNext())
					{
						// Entries are cast to String, so a non-String entry raises
						// ClassCastException, which the catch below turns into a
						// ConnectorException.
						mvgEntry = (String) iter.next();

						// Only the part before the first colon is compared. For an entry
						// "A:B:C:D:E" a call with "a" returns true; an entry with no colon matches
						// on its whole text.
						if (mvgEntry.split(":")[0].equalsIgnoreCase(attribName)) {
							if(log.isDebugEnabled())
								log.debug("CustomMVGAttribute found...............");

							found = true;
							break;
						}
					}
				}
				// A custom entry wins outright: a name listed there is multi-valued even if its
				// schema attribute is not marked multi.
				if (found == false) { 
					if ("account".equals(objectType)) {
						// The schema chosen depends on the connector's objectType, not on where
						// the attribute came from, so during group work the group schema is
						// searched.
						objSchema = config.getSchema("account");
					}
					else {
						objSchema = config.getSchema("group");
					}

					mappedAttrs = objSchema.getAttributes();
					mappedAttrsIter = mappedAttrs.iterator();

					while(mappedAttrsIter.hasNext())
					{
						mappedAttr = (Schema.Attribute)mappedAttrsIter.next();
						if ((null != mappedAttr.getName()) && 
								(mappedAttr.getName().equalsIgnoreCase(attribName)))
						{
							if(log.isDebugEnabled())
								log.debug("Found Schema Attribute: " + attribName);
							
							if (mappedAttr.isMulti())
							{
								if(log.isDebugEnabled())
									log.debug(attribName + " is multi attribute...............");
								
								found = true;
								
							}
							// Only the first schema attribute with this name is considered
							break;
						}
						
					}
					
				}

			}
		} catch (Exception ex) {
			if (log.isErrorEnabled()) 
				log.error("The multi-valued attribute '" + attribName + "' not found. Error: " + ex.getMessage(), ex);
			// Every failure, including a null schema or a malformed entry, is reported as the
			// attribute not being found; the original exception is only in the log.
			throw new ConnectorException("The multi-valued attribute '" + attribName + "' not found");
		}
		if(log.isDebugEnabled())
			log.debug("Exiting isMultiAttribute()...............");
		
		return found;
	}
	void getMVGBusinessObjectDetails(String attribName) throws ConnectorException {
		// Resolves, for one attribute, the MVG component name, business object, business component
		// and search field, and stores them in the shared cur* fields. A "customMVGAttr" entry
		// "field:mvgComp:busObj:busComp:searchkey" takes priority; otherwise built-in defaults
		// exist for Responsibility, Position and Organization. For example "A:M:O:C:K" sets
		// mvgBusComp M, curBusObj O, curBusComp C and curSrchAttr K.
		String field = null, mvgComp = null, busComp = null, busObj = null, searchkey = null;
		Boolean found = false;
		String mvgEntry = null;
		Map _attrList = null;

		List iiqCustomAttributeList = null;
		if(log.isDebugEnabled())
			log.debug("Entering getMVGBusinessObjectDetails()............... for : " + attribName);
		
		// The lookup is skipped whenever attribName contains the last resolved name as a
		// substring, keeping the previous settings; after resolving "Position", a call with
		// "Position" returns at once. close() clears curMvgAttrib so the next call resolves again.
		if (curMvgAttrib != null) {
			if (attribName.indexOf(curMvgAttrib) != -1) {
				return;
			}
		}
		
		// If the attribute name is not configured as custom attribute
		// we use default business objects
		// Hence need to search first in the custom attribute
		
		// reading the custom attribute
		try {
			_attrList = config.getConfig();
			if(null != _attrList) {

				Object tempAttrList = _attrList.get("customMVGAttr");
				if (null != tempAttrList && tempAttrList instanceof List) {
					iiqCustomAttributeList = (List) tempAttrList; 
					if(null == iiqCustomAttributeList) {
						if(log.isDebugEnabled())
							log.debug("No custom attribute is defined in config parameter");

						throw new ConnectorException("CustomMVGAttribute is empty");
					}

					Iterator iter = iiqCustomAttributeList.listIterator();
					while(iter.hasNext())
					{
						mvgEntry = (String) iter.next();

						// The custom entry is matched ignoring case, but the defaults below use
						// exact, case-sensitive comparison.
						if (mvgEntry.split(":")[0].equalsIgnoreCase(attribName)) {
							if(log.isDebugEnabled())
								log.debug("Custom MVGAttribute found" + mvgEntry);

							found = true;
							break;
						}
					}
				}
			}
			// The attribute is not configured as custom attribute
			if (found == false) { 
				if(log.isDebugEnabled())
					log.debug("Custom MVGAttribute not configured, so using default business objects");
				// Defaults: Responsibility is searched by Name, Position by Id, and Organization
				// by Name inside the business object "Organizations"; any other unconfigured name
				// is an error.
				if (attribName.compareTo("Responsibility") == 0) {
					mvgComp = "Responsibility";
					busComp = "Responsibility";
					busObj = "Responsibility";
					searchkey = "Name";
				} else if (attribName.compareTo("Position") == 0) {
					mvgComp = "Position";
					busComp = "Position";
					busObj = "Position";
					searchkey = "Id";
				} else if(attribName.compareTo("Organization") == 0) {
					mvgComp = "Organization";
					busComp = "Organization";
					busObj = "Organizations";
					searchkey = "Name";
				} else {
					if(log.isDebugEnabled())
						log.debug("Custom MVGAttribute not configured in application and it is not present in defaults");
					throw new ConnectorException("New Custom MVGAttribute found which is not configured in Application: " + attribName);

				}
			} else {
				// The attribute is found as custom attribute
				String missingDetails = "CustomMVGAttribute in Schema not configured correctly";
				if (found) {
					// An entry needs at least five colon-separated parts; a shorter entry raises
					// ArrayIndexOutOfBoundsException, caught below and reported as a
					// ConnectorException.
					String[] strArray = mvgEntry.split(":");
					field = strArray[0];
					mvgComp = strArray[1];
					busObj = strArray[2];
					busComp = strArray[3];
					searchkey = strArray[4];

					if (field == null || 
							mvgComp == null ||
							busObj == null ||
							busComp == null ||
							searchkey == null ) {
						if(log.isDebugEnabled()) {
							log.debug("Custom MVGAttribute not configured correctly");
						}
						throw new ConnectorException(missingDetails);
					}
				}
			}
			
		} catch (Exception ex) {
			// Every failure, including the ConnectorExceptions thrown above, is rewrapped with
			// this prefix; since the setters below run only after success, a failed lookup leaves
			// the cur* fields as they were.
			throw new ConnectorException("Error Finding CustomMVGAttribute info " + ex.getMessage());
		}

		if(log.isDebugEnabled())
			log.debug("Before setting member vars for business object");
		// The attribute name is stored first so the substring check at the top can skip later
		// lookups for it.
		setCurMvgAttrib(attribName);
		setMVGComponent(mvgComp);
		setBusinessComponent(busComp);
		setBusinessObject(busObj);
		setSerchKey(searchkey);

		if(log.isDebugEnabled())
			log.debug("Exiting getMVGBusinessObjectDetails()...............");

	}

	/**
	 * Inserts one account record through the bo/bc component on a dataBean the caller has already
	 * logged in: the identity field is set to nativeIdentifier, multi-valued items are attached
	 * through addMultivalAttrToAccount, plain items are set when their trimmed value is not empty,
	 * and writeRecord commits. The components are released in finally; logging off stays with the
	 * caller.
	 */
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
					// The identity attribute name is trimmed, but nativeIdentifier is written as
					// given.
					String identityAttr = schema.getIdentityAttribute().trim();
					busComp.setFieldValue(identityAttr, nativeIdentifier);				
					String name;
					String value;
					for(Item item: items){ 
	                	//checking if Attribute is Multi Attribute
						if(isMultiAttribute(item.getName())){	                		
	                		// The MVG values are attached to the pending new record, before
	                		// writeRecord saves it.
	                		addMultivalAttrToAccount(busComp, item);                		
	                	}
	                	else{	                		
	                		if(item.getValue()!=null){
	                			if(item.getName() instanceof String){
	                				name=item.getName();
									value=item.getValue().toString().trim();	                				                				
	                				// Blank values are skipped rather than written, so such fields
	                				// are left unset on the new record; for example a value of "
	                				// " trims to "" and is not sent.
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
					// Released on every path, component before its business object; the outer
					// catches run after this.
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
					// Siebel errors are rethrown with the cause attached; the generic branch below
					// keeps only the message.
					throw new ConnectorException("Failed to create user account: "+nativeIdentifier +". "+e.getMessage(),e);
				}
				catch(Exception e){
					if(log.isErrorEnabled())
					{log.error("Failed to create user account: "+nativeIdentifier +". "+ e.getMessage(),e);
					exceptionDescribe(e);}
					throw new ConnectorException("Error:"+e.getMessage());
				}
			if(log.isDebugEnabled()){log.debug("Exiting createAccount()...............");}//end if
			return result;		
	}
//end create Account
	
	/**
	 * This method will Create a New Group in the Siebel Server
	 * @param nativeIdentifier The group Name to be created.
	 * @param items Attributes of the group which needs to be created
	 * @param dataBean Databean Object
	 */
	public Result createGroup(String nativeIdentifier, List<Item> items,SiebelDataBean dataBean) throws ConnectorException{
			// Group records live in the business object and component that
			// getMVGBusinessObjectDetails resolves for the account's group attribute, which is
			// "Position" by default. Fields are set from items, the record is written, and the
			// group schema's identity field is then read back into internalID for provision.
			if(log.isDebugEnabled()){log.debug("Entering createGroup() for '" + nativeIdentifier + "'");}		
			
			//Initialize bus object and comp back to null.
			SiebelBusObject busObj = null;
			SiebelBusComp busComp = null;
			Result result = new Result(Result.Status.Committed);		
			// Replaced by the group schema before it is used; the identity field read back later
			// comes from the group schema.
			Schema objGrpSchema = config.getSchema("account");
			String groupAttr = this.getGroupAttribute();
		
			try{
				// Must run before getBusObject and getBusComp, since it is what sets curBusObj and
				// curBusComp.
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
				    			// Emptiness is tested on the untrimmed text while the trimmed text
				    			// is written, so a value of "  " passes the check (length 2) and
				    			// is written as "".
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
						// A read failure whose code is in errCodeInvalidRecordList only logs a
						// warning; internalID then keeps its previous value and the create still
						// counts as committed.
						internalID = busComp.getFieldValue(objGrpSchema.getIdentityAttribute());
					}
					catch(SiebelException e){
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
					// Rethrown unchanged so that the finally block releases the components before
					// the outer catches log and wrap the error.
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
					// Same error handling as createAccount: Siebel errors keep their cause, other
					// exceptions keep only their message.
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
	}
	//end createGroup	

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
    	 // Opens a session, dispatches on objectType to createAccount or createGroup, and logs off
    	 // in finally. For accounts it then reads the new record back through read, which opens a
    	 // second session, and puts the fetched attributes into the result. If siebelLogin returns
    	 // false, or objectType is neither type, nothing is created and a Committed result is
    	 // returned.
    	 if (log.isDebugEnabled())  { log.debug("Entering create()...............");}
    	    
    	SiebelDataBean dataBean = new SiebelDataBean();
    	Result result = new Result(Result.Status.Committed);
    	Boolean siebelLogon=false;
        try{
        	siebelLogon = this.siebelLogin(dataBean);
			try{
				//Check the type of object to be created.
	        	if(siebelLogon){
	        		if("account".equals(this.objectType)){
	        			if(log.isDebugEnabled()){log.debug("Calling createAccount() for :"+nativeIdentifier);}
	        			// createAccount replaces the initial result; its Committed result carries
	        			// no object until the read-back below.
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
			// Anything that is not a ConnectorException is wrapped with the object type and
			// identifier in the message.
			ConnectorException ex = new ConnectorException("Failed to create the "+this.objectType+" : "+nativeIdentifier +". "+e.getMessage(), null, e);
			if(log.isErrorEnabled()){log.error(ex.getMessage(), ex);}
			throw ex;
		}
		finally{
			// Logoff happens here, before the read-back, because read uses its own session; a
			// failed logoff only logs a warning.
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
			// Groups are not read back, so their result carries no object.
			if("account".equals(this.objectType)){
				if(log.isDebugEnabled()){log.debug("Retrieve the '"+nativeIdentifier+"' object from Siebel server and update the result.");}
				Map<String,Object> attMap = this.read(nativeIdentifier);
				if(attMap != null)
					result.setObject(attMap);
			}
		}
		catch(ConnectorException e){
			// A failed read-back only warns, so the create itself is still reported as committed.
			if(log.isWarnEnabled()){log.warn("Failed to retrieve the '"+nativeIdentifier+"' post create operation. Error: "+e.getMessage(), e);}
		}
        if(log.isDebugEnabled()){log.debug("Exiting create()...............");}
		return result;
    }

    /**
     * Reads the connection settings from config, checks the mandatory ones, builds the connection
     * URL, loads the invalid-record error codes and logs in. It returns the boolean from
     * dataBean.login; every failure, including a missing setting, ends as a ConnectorException.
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
           
            // adminuser, passwd, language, bo, bc, pbo and pbc are always required; host, scbport,
            // enterprise and objmgr are required only when no siebelURL is configured.
            if(m_user==null || m_passwd==null || m_lang==null || m_bo==null || m_bc==null || m_pbo==null || m_pbc==null)
            {
                flag = false;
                if(log.isErrorEnabled()){log.error("Unable to connect to Siebel Server. Error: Specify mandatory parameters.");}
                throw new ConnectorException("Unable to connect to Siebel Server. Error: Specify mandatory parameters");
            }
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
            // The password is trimmed too, so leading or trailing spaces in the configured value
            // are not sent.
            if (m_passwd!=null){m_passwd=m_passwd.trim();}
            if (m_lang!=null){m_lang=m_lang.trim();}
            if (m_transport!=null){m_transport=m_transport.trim();}
            if (m_compression!=null){m_compression=m_compression.trim();}
            if (m_encr!=null){m_encr=m_encr.trim();}
            if (m_siebelURL!=null){m_siebelURL=m_siebelURL.trim();}
            
            //If the transport protocol is none, blank out the transport, encryption and compression parts of the URL
            if(m_transport!=null)
            {
	            // "none", in any case, blanks transport, encryption and compression, but the dots
	            // stay in the URL built below.
	            if(m_transport.equalsIgnoreCase("none"))
	            {
	            	m_transport="";
	            	m_compression="";
	            	m_encr="";
	            }
            }
            
            
            // With transport "none", host h, port p, enterprise E, objmgr OM and language enu the
            // result is "Siebel...://h:p/E/OM_enu".
            m_sieblURL = "Siebel."+m_transport+"."+m_encr+"."+m_compression+"://"+m_serverHost+":"+m_serverPort+
            "/"+m_enterprise+"/"+m_objmgr+"_"+m_lang;
            if(log.isDebugEnabled()){log.debug("URL for login is:" + m_sieblURL);}//end if
            
            //Check and override the connection string if provided at configuration.
            if(m_siebelURL != null)
            {
            	// A configured siebelURL replaces the built URL entirely; the host, port,
            	// enterprise and objmgr settings are then ignored.
            	m_sieblURL = m_siebelURL;
            	if(log.isDebugEnabled()){log.debug("Using connection string.");}
            }
            
            /*
             * Get the list of Siebel error codes which needs to be interpreted as Invalid Record in SiebelBusComp
             * */ 
            List<String> errorCodeList = new ArrayList<String>();
            // With no such attribute, the five codes that the ERR_CODE_* constants hold are added;
            // if the attribute exists but is not a List, nothing is added.
            if(config.getAttribute("ERR_CODE_INVALID_RECORD") == null){
            	//Add the default values
            	if(log.isDebugEnabled()){log.debug("Attribute 'ERR_CODE_INVALID_RECORD' not defined in configuration. Considering default.");}
            	errCodeInvalidRecordList.add(new Integer("7668069"));
            	errCodeInvalidRecordList.add(new Integer("7667927"));
            	errCodeInvalidRecordList.add(new Integer("7668105"));
            	errCodeInvalidRecordList.add(new Integer("7667990"));
            	errCodeInvalidRecordList.add(new Integer("8716503"));
            }
            else{
            	if(config.getAttribute("ERR_CODE_INVALID_RECORD") instanceof List){
            		// Entries must be numeric Strings; a non-String entry raises
            		// ClassCastException and a non-numeric one NumberFormatException, which the
            		// catch below reports with its port message.
            		errorCodeList = (List<String>) config.getAttribute("ERR_CODE_INVALID_RECORD");
            		for (Iterator<String> iterator = errorCodeList.iterator(); iterator.hasNext();) {
						String errorCode = iterator.next();
						errCodeInvalidRecordList.add(new Integer(Integer.parseInt(errorCode)));
					}
            	}
            }
            
            if(!errCodeInvalidRecordList.isEmpty()){
            	if(log.isDebugEnabled()){log.debug("Siebel Invalid Record error codes: "+errCodeInvalidRecordList.toString());}
            }
            
            // A false result is returned without an exception; every caller then skips its work.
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
            // The NumberFormatException caught here can come from parsing the error-code list
            // above.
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
    	// Logs in on a fresh dataBean and logs off again. Any failure is rethrown as a
    	// ConnectorException carrying its message; if the logoff in the catch also fails, that
    	// logoff error is thrown instead. When siebelLogin returns false the method returns
    	// normally.
    	SiebelDataBean dataBean = new SiebelDataBean();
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
		// Every Feature value is reported for any object type; Arrays.asList gives a fixed-size
		// list, so callers cannot add to it.
		return Arrays.asList( Connector.Feature.values());
	}

	/**
	 * Return the supported object types, with "group" added to those of the superclass.
	 */
	@Override
	public List<String> getSupportedObjectTypes(){
		// add requires the list from the superclass to be modifiable.
		List<String> types= super.getSupportedObjectTypes();
		types.add("group");
		return types;
	}
		// Group page workflow

	  
  /**
   * For account schema objectType, fetches the next user record from the target
   * system, returned as Map of Objects indexed by the identity attribute name.
   * For group objectType the next group record is fetched and returned as Map
   * of Objects indexed by the identity attribute name.
   */
  private Map<String, Map<String, Object>> getObjectsMap() throws ConnectorException
  {
      // Returns the same accounts or groups map instance on every call; PagingIterator iterates
      // its values and removes entries through them. When the type's more flag is already false,
      // the map is returned as it stands, without a Siebel call.
      if (log.isDebugEnabled())log.debug("Entering getObjectsMap()...");
      
      //checking for 'account' object types
      if ("account".equals(objectType))
      {
    	  // init runs lazily on the first call of an iteration. If init fails, release runs before
    	  // the exception; the next iteration takes a new aggregator and starts init from scratch.
    	  if(!siebAccAggr.isInitDone()){
    		  try{
    			  siebAccAggr.init();
    		  }
    		  catch(SiebelException e){
    			  // release logs off the aggregation session; its bInitStatus stays true, so init
    			  // is not retried on this aggregator.
    			  siebAccAggr.release();
    			  throw new ConnectorException("Initializing Siebel failed during Aggregation." + e.getMessage());
    		  }
    	  }
    	  // Staggered workflow
          if (m_bMoreUsers1) {    
        	  AggrObject aggObj = null;
        	  // Clearing drops the previous page, so the returned map holds at most one record.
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
        		  
        		  // Counted on every read attempt, including the one that finds no record.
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
        			  // Same keying rule as accounts: at most one group per page, keyed by its
        			  // identity value.
        			  groups.put(aggObj.identityAttr, aggObj.attMap);
        			  if(log.isDebugEnabled())log.debug("Group retrieved: " + aggObj.identityAttr);
        		  }
        		 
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
          // Any objectType other than account or group fails here.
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
	  // Queries bo/bc for the record whose identity equals nativeIdentifier, activating every
	  // account-schema attribute first. From the first match it fetches all values in one
	  // getMultipleFieldValues call, walks the group attribute and other multi-valued attributes
	  // through their MVG components into lists, keeps plain values that are neither empty nor "No
	  // Match Row Id", and adds the *disabled* flag. Only the first match is used.
	  if(log.isDebugEnabled())log.debug("Entering GetAccount() for the user: " + nativeIdentifier);
	  
	  SiebelBusObject busObj = null;
	  SiebelBusComp busComp = null,busCompPos = null, busCompResp = null;
	  SiebelPropertySet oPsDR_Header = null,lPS_values = null;
	  Map<String, Object> attMap = null;
      
      try{
		  Schema objSchema =  config.getSchema("account");
		  List<Schema.Attribute> mappedAttrs = objSchema.getAttributes();
		  String groupAttr = getGroupAttribute();
		  
		  busObj = dataBean.getBusObject(config.getString("bo"));
		  busComp =busObj.getBusComp(config.getString("bc"));
		  oPsDR_Header = dataBean.newPropertySet();
		  lPS_values = dataBean.newPropertySet();
		  Iterator iter = mappedAttrs.iterator();
		  
		  if(log.isDebugEnabled())log.debug("Setting Property set header with all attributes started...............");
		  
		  while (iter.hasNext()) {
			  Schema.Attribute mappedAttr = (Schema.Attribute)iter.next();
			  // The header carries the schema attribute names with empty values; it serves as the
			  // field list for activateMultipleFields and getMultipleFieldValues.
			  oPsDR_Header.setProperty (mappedAttr.getName(), "");
	      }
		  // 3 is the same value as the AllView constant; every query in this class uses it.
		  busComp.setViewMode(3);
		  // The search uses the identity attribute of the inherited schema field, while the
		  // attributes read come from the account schema in config.
		  busComp.setSearchSpec(schema.getIdentityAttribute(),nativeIdentifier);		  
		  // Fields are activated before executeQuery, as the Siebel data bean requires for their
		  // values to be retrieved.
		  busComp.activateMultipleFields(oPsDR_Header);
		  
		  if(log.isDebugEnabled())log.debug("Setting Property set header with all attributes done...............");
		  
		  busComp.executeQuery(true);
		  
		  // Get the required field values
		  if(busComp.firstRecord()==true){
	       		  String identityAttr = schema.getIdentityAttribute();

			      attMap = new HashMap<String,Object>();
	       
			      // One call fills lPS_values with every activated field of the current record;
			      // plain attributes are then read from it.
			      busComp.getMultipleFieldValues(oPsDR_Header, lPS_values);
			      if(log.isDebugEnabled())log.debug("Found the account" + lPS_values.getProperty(identityAttr));
			      
			      attMap.clear();
			      
			      // Loop through the list of all the attributes and get their values 
			      iter = mappedAttrs.iterator();
			      while (iter.hasNext()) {
			          Schema.Attribute mappedAttr = (Schema.Attribute)iter.next();
		      
			          String idName = mappedAttr.getName();
			      
			          // The group attribute is matched ignoring case and always gets list
			          // handling, whatever its schema flags say.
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
		                        			  
		                        	  // A null field value is stored as an empty string.
		                        	  namePos = (busCompPos.getFieldValue(curSrchAttr) !=null)?busCompPos.getFieldValue(curSrchAttr).toString().trim() : "";
	                        	  }
	                        	  catch(SiebelException e){
	                        		  // Check if error code is present in the errCodeInvalidRecordList, then just write a warn message
	                        		  if(errCodeInvalidRecordList.contains(e.getErrorCode()))
	                        		  {
	                        			 if(log.isWarnEnabled()) log.warn("Record not found or unknown attribute '" + curSrchAttr +"'. Error code: " + e.getErrorCode());
	                        			 // break leaves only the do-while; the values gathered so
	                        			 // far are still stored below.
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
	                			 // This break leaves the attribute loop itself, so later
	                			 // attributes are skipped and this one gets no list, while
	                			 // *disabled* is still computed and the partial map returned.
	                			 break;
	                		  }
	                		  else{
		                		  if(log.isErrorEnabled()) log.error("Error occurred for the attribute: " + groupAttr + " Error code : " + e.getErrorCode() + " , Error: " + e.getMessage() );		        				 
	                			  throw e; 
	                		  }
			        	  }
		  		  
                          // Stored even when empty, so the key is present whenever the walk
                          // succeeded.
                          attMap.put(mappedAttr.getName(),posList); 
	  		      }
                  
                  // MVG attributes other than group attributes
                  else if (isMultiAttribute(idName))  {
                	  //Get details of attribute like the BC name, search key, etc
                	  getMVGBusinessObjectDetails(idName);
                     
                      // getMVGBusinessObjectDetails above re-points the cur* fields to this
                      // attribute, replacing the group attribute's settings.
                      String nameResp = null;
                      List<String> respList = new ArrayList<String>();
                      
                      try{
	                      // Get business component of multi valued or group attribute
	                      busCompResp = busComp.getMVGBusComp(mvgBusComp);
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

                      // Each multi-valued attribute maps to a List of trimmed String values.
                      attMap.put(mappedAttr.getName(),respList);
                  }
                  // for other simple attribute
		          else {        	 
		        	 // Plain values come from the batch fetched earlier; no further Siebel call is
		        	 // made per attribute.
		        	 String idValue = lPS_values.getProperty(idName);
		       
			         // Empty values and "No Match Row Id" in any case are left out, so absent
			         // fields have no key at all.
			         if(idValue!=null && (!"".equals(idValue)) && !idValue.equalsIgnoreCase("No Match Row Id"))
			         {
			        	attMap.put(idName,idValue);			             
			         }
		          }		
			      }// end while
			     // calculate 'disables' property of the retrieved account
			     // default of disabled status is true
			     Boolean disabled = true;
			         
			     // Enabled when Employment Status is in the configured activeStatusList or equals
			     // "Active" exactly. With a list of "Active" and "Leave", "Leave" gives disabled
			     // false and "Terminated" gives true; without a list only "Active" counts.
			     if ( (config.getAttribute("activeStatusList") != null) && (config.getAttribute("activeStatusList") instanceof List) ) 
			     {
		            List activeEmploymentStatusList = (ArrayList)config.getAttribute("activeStatusList");
		            // An Employment Status that is not returned leaves the account disabled.
		            if(activeEmploymentStatusList.contains(lPS_values.getProperty("Employment Status")) || "Active".equals(lPS_values.getProperty("Employment Status")))
		            	disabled = false;
		         }
			     else
			     {
		        	// simply check for 'Active' status
		        	if("Active".equals(lPS_values.getProperty("Employment Status")) ){
		        		disabled = false;
		        	}
			     }
			     // Always present on a found account, as a Boolean.
			     attMap.put("*disabled*", disabled);
			        	 
	 		     if(log.isDebugEnabled())log.debug("Completed Account get");
		   } // if (isFirstRecord)
	       else
	       {
	    	   if(log.isDebugEnabled())log.debug("Requested Account not found. Seeting Status to deleted");
			   // Kept apart from the generic catch below so callers see not-found as such.
			   throw new ObjectNotFoundException();
	       }
		   
      } // try
      
      catch(NullPointerException ni){
	        	if(log.isErrorEnabled()) {
	        		log.error("Error for Get" + ni);
	        		exceptionDescribe(ni);
	        	}
	        	// Every failure other than not-found becomes a ConnectorException with a "Get
	        	// failed" message; the original exception is not attached.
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
    	  // All four handles are released on every path; busCompPos and busCompResp refer only to
    	  // the last MVG components opened.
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
	  // Finds the group in the component resolved for the account's group attribute, searching on
	  // that attribute's search field rather than on the group schema's identity. It fetches every
	  // group-schema attribute from the first match and keeps the trimmed, non-empty values.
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
		  // With the default Position group attribute the search field is Id, so nativeIdentifier
		  // must be the position's Id value.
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
			  // Used only for the debug line; the map keys are the schema attribute names.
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
				  // Values are trimmed before the emptiness test, so whitespace-only values are
				  // left out.
				  String value = lPS_values.getProperty(attrName).toString().trim();
				  if(value!=null && !"".equals(value))
					  attMap.put(attrName,value);
		
			  }// end while
			  
	 		 if(log.isDebugEnabled())log.debug("Completed AccountGroup get");
		  } //if isFirstRecord()
	      else
	      {
	    	 if(log.isDebugEnabled())log.debug("Requested Account Group not found.");
			 // Not-found passes through the generic catch unchanged, as in getAccount.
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
    	  // Only one business component is opened here, so only it and its business object are
    	  // released.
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
	  
	  // Opens its own session, dispatches to getAccount or getGroup, and logs off. It returns null
	  // without an exception when siebelLogin returns false; when logged in, a lookup that yields
	  // no map, including a group with null or empty id or an unknown objectType, ends in
	  // ObjectNotFoundException.
	  if(log.isDebugEnabled())log.debug("Entering read()...............");
	  
	  Map<String, Object> obj = null;
	  SiebelDataBean dataBean = new SiebelDataBean();
	  // isLoggedIn is reset before logoff, so the finally block does not call logoff a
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
	   	 // Logoff on the success path comes before the null check, so a not-found result has
	   	 // already closed the session.
	   	 dataBean.logoff();
	   	     
	   	 if(obj == null){
	  		 throw new ObjectNotFoundException();
	     }
	  }
	   	 else
	   	 {
	   		 return obj;
	   	 }
	  }  
	  catch(SiebelException si) {
	    	// This error line is written only when debug logging is on.
	    	if(log.isDebugEnabled()) log.error("Error for Get" + si);
	    	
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
	  finally {
	    	if(isLoggedIn){
		    	try{
		    		dataBean.logoff();
		    	}
		    	catch(SiebelException logoffEx){
		    		if(log.isWarnEnabled()) log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
		    	}
	    	}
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
	
      // Looks the identifier up in the current page. getObjectsMap advances the aggregation by one
      // record and clears the page first, so only the record just read can be found.
      if (null == nativeIdentitifier)
      {
          throw new IllegalArgumentException("nativeIdentitifier is required");
      }

      // assume return null if not found
      Map<String, Object> obj = getObjectsMap().get(nativeIdentitifier);
      
      // return the stored map for update, otherwise a copy
      return (forUpdate) ? obj : copy(obj);
  }

    /**
     * HashMap's copy constructor is shallow: the attribute lists inside are shared with the stored
     * map.
     */
    private Map<String, Object> copy(Map<String, Object> obj) {
        return (null != obj) ? new HashMap<>(obj) : null;
    }

    /**
     * Both page counters and "more" flags are reset, and new aggregators taken, every time an
     * iteration starts.
     */
    public Iterator<Map<String, Object>> iterate(Filter filter)
            throws ConnectorException {
        // Initialise variables
        m_nUserPage = 1;
        m_nGroupPage = 1;
        m_bMoreUsers1 = true;
        m_bMoreGroups = true;
        // Fresh aggregators, so the first getObjectsMap call below runs init with a new session
        // and a new query.
        siebAccAggr = new SiebelAggregation("account");
        siebGrpAggr = new SiebelAggregation("group");

        // The first page is copied into a list, so PagingIterator.next removes from that copy;
        // later pages from IterateNextPage iterate the map's values directly.
        it = new ArrayList<>(this.getObjectsMap().values()).iterator();

        // PagingIterator reads and replaces the field it, not the argument's own copy.
        return new PagingIterator(it);
    }

    // Method for removing a Multi Valued entity for a UserAccount
    public void removeMultivalAttrfromAccount(SiebelBusComp busComp, Item item,
            String nativeIdentifier) throws SiebelException, Exception {
        // Removes each value of the item from the account's MVG: for each one the MVG component is
        // re-queried on the search field and the first matching row is deleted. Values with no
        // match are only logged; a delete failing with a code in errCodeInvalidRecordList is
        // logged and skipped, and any other error is rethrown.
        String name = item.getName();
        Object value = item.getValue();
        if (log.isDebugEnabled()) {
            log.debug("Removing " + name + " from User Account...............");
        }

        SiebelBusComp busCompRemAtt = null;
        try {
            // This sets mvgBusComp and curSrchAttr from the attribute name, so it must come
            // before getMVGBusComp.
            getMVGBusinessObjectDetails(name);
            busCompRemAtt = busComp.getMVGBusComp(mvgBusComp);

            ArrayList mulValList = new ArrayList<>();
            // Only an ArrayList or a String is handled; any other value, including other List
            // types, leaves the list empty and nothing is removed.
            if (value != null && value instanceof ArrayList) {
                mulValList.addAll((ArrayList) value);
            } else if (value != null && value instanceof String) {
                mulValList.add(value.toString());
            }

            Iterator mulValIter = mulValList.iterator();
            while (mulValIter.hasNext()) {
                // The previous search spec is cleared before each value so searches do not
                // combine.
                busCompRemAtt.clearToQuery();
                busCompRemAtt.setViewMode(3);
                String respToSearch = (String) mulValIter.next();
                busCompRemAtt.setSearchSpec(curSrchAttr, respToSearch);
                busCompRemAtt.executeQuery2(true, false);
                // Only the first matching row is deleted per value.
                if (busCompRemAtt.firstRecord()) {
                    if (log.isDebugEnabled())
                        log.debug("Found " + name);
                    try{
                        busCompRemAtt.deleteRecord();
                    }catch(SiebelException siebEx){
                        if(errCodeInvalidRecordList.contains(siebEx.getErrorCode())){
                            if (log.isWarnEnabled()){
                                log.warn("Record not found or unknown attribute " + "'" + curSrchAttr + "'. Error code: "
                                        + siebEx.getErrorCode());
                                log.warn("Can not remove Primary " + name + " "
                                        + value.toString() + " from user account: "
                                        + nativeIdentifier);
                                log.warn("Continuing removing other entities.....");
                            }
                            // continue moves to the next value, leaving this row in place.
                            continue;
                        }else{
                            if (log.isErrorEnabled()){
                                log.error("Error occurred while deleting record. Error code: "
                                        + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                            }
                            throw siebEx;
                        }
                    }
                    if (log.isDebugEnabled())
                        log.debug("Removed " + name + " from User Account");
                } else {
                    if (log.isDebugEnabled())
                        log.debug("No " + name + " found");
                }
            }
        } catch (SiebelException remEx) {
            if (log.isErrorEnabled()) {
                log.error("Error while removing " + name + "from User Account"
                        + nativeIdentifier);
                exceptionDescribe(remEx);
            }
            throw remEx;
        } catch (Exception remEx) {
            if (log.isErrorEnabled()) {
                log.error("Error while removing " + name + "from User Account"
                        + nativeIdentifier);
                exceptionDescribe(remEx);
            }
            throw remEx;
        } finally {
            // Only the MVG component opened here is released; the caller's busComp stays open.
            if (busCompRemAtt != null)
                busCompRemAtt.release();
        }

    }

    /**
     * Attaches each value of the item to the account's MVG. For each value the associated
     * component is searched on curSrchAttr; a found row is associated with the account, and a
     * value with no match is written into the MVG component's search field instead. Both
     * components are released in finally, and the caller's busComp is left open.
     */
    public void addMultivalAttrToAccount(SiebelBusComp busComp, Item item)
            throws SiebelException, Exception {

        if (log.isDebugEnabled()) {
            log.debug("Entering addMultivalAttrToAccount()...............");
        }
        String name = item.getName();
        Object value = item.getValue();

        SiebelBusComp busCompMulti = null;
        SiebelBusComp busCompAddMulti = null;
        ArrayList mulvalList = new ArrayList<>();

        //method call for find bo, bc to control group/responsibility... for multi attribute field
        getMVGBusinessObjectDetails(name);

        try {
            // Adding and removal open the MVG component by mvgBusComp, set by
            // getMVGBusinessObjectDetails.
            busCompMulti = busComp.getMVGBusComp(mvgBusComp);
            // The associated component is the list of existing records that can be linked, reached
            // through the MVG component.
            busCompAddMulti = busCompMulti.getAssocBusComp();

            if (value != null && value instanceof ArrayList)
                mulvalList.addAll((ArrayList) value);
            else if (value != null && value instanceof String)
                mulvalList.add(value.toString());

            Iterator mulValIter = mulvalList.iterator();
            while (mulValIter.hasNext()) {
                // Each entry is cast to String, so a non-String element of the list raises
                // ClassCastException.
                String respToAdd = (String) mulValIter.next();
                respToAdd = respToAdd.toString().trim();
                busCompAddMulti.clearToQuery();
                busCompAddMulti.setViewMode(3);
                // The search is exact on the trimmed value.
                busCompAddMulti.setSearchSpec(curSrchAttr, respToAdd);
                busCompAddMulti.executeQuery(true);
                if (busCompAddMulti.firstRecord()) {
                    try {
                        busCompAddMulti.associate(true);
                    }catch (SiebelException siebEx){
                        // Codes in errCodeInvalidRecordList only log and the loop goes on to the
                        // next value.
                        if(errCodeInvalidRecordList.contains(siebEx.getErrorCode())){
                            if (log.isWarnEnabled()){
                                log.warn("Record not found or unknown attribute " + "'" + curSrchAttr + "'. Error code: "
                                        + siebEx.getErrorCode());
                                log.warn("Siebel Exception:", siebEx);
                                exceptionDescribe(siebEx);
                                log.warn("Continuing to add other entities");
                            }
                        }else if(errCodeInvalidRecordList.contains(siebEx.getErrorCode())){
                            if (log.isErrorEnabled()){
                                log.error("No Record or Unknown attribute ID: " + respToAdd
                                    + ". Error code: " + siebEx.getErrorCode());
                                log.error("Please verify if you have provided valid value in one of the List fileds");
                                log.error("Siebel Exception:", siebEx);
                            }
                            exceptionDescribe(siebEx);
                            throw new ConnectorException("Siebel Exception: Please verify if you have provided valid value in one of the List fileds" + siebEx);
                        }else{
                            if (log.isErrorEnabled()){
                                log.error("Error occurred. Error code: "
                                    + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                            }
                            exceptionDescribe(siebEx);
                            throw siebEx;
                        }
                    }

                } else {
                    // With no matching record, the value is written into the MVG component's
                    // search field.
                    busCompMulti.setFieldValue(curSrchAttr, respToAdd);
                }
            }

        } catch (SiebelException respEx) {
            throw respEx;
        } catch (Exception Ex) {
            throw Ex;
        } finally {
            if (busCompAddMulti != null)
                busCompAddMulti.release();
            if (busCompMulti != null)
                busCompMulti.release();
        }

        if (log.isDebugEnabled()) {
            log.debug("Exiting addMultivalAttrToAccount()...............");
        }
    }

    /**
     * Reads the account's "Primary Position Id" and checks whether any Remove item for the group
     * attribute includes it. If so the result is marked failed with a message and true is
     * returned, so update stops before changing anything. For example, with primary P1 and a
     * Remove of ["P1","P2"], the answer is true.
     */
    public Boolean isPrimaryGroupInRemove(SiebelDataBean dataBean,
            String nativeIdentifier, List<Item> items, Result result)
            throws SiebelException, Exception {

        Boolean flag = false;
        SiebelBusObject busObjPG = null;
        SiebelBusComp busCompPG = null;
        try {
            busObjPG = dataBean.getBusObject(config.getString("bo"));
            busCompPG = busObjPG.getBusComp(config.getString("bc"));
            String idAttr = schema.getIdentityAttribute();
            String groupAttr = getGroupAttribute();

            String respToSearch = nativeIdentifier;
            String primgrp = null;
            // The field read is always "Primary Position Id", whatever group attribute is
            // configured.
            busCompPG.activateField("Primary Position Id");
            busCompPG.activateField(idAttr);
            busCompPG.setViewMode(3);
            busCompPG.setSearchSpec(idAttr, respToSearch);
            busCompPG.executeQuery(true);

            if (busCompPG.firstRecord()) {
                try{
                    if (log.isDebugEnabled()){
                        log.debug("Search key: Primary Position Id");
                    }
                    primgrp = busCompPG.getFieldValue("Primary Position Id");
                }catch(SiebelException siebEx){
                    if(errCodeInvalidRecordList.contains(siebEx.getErrorCode()))
                    {
                        if (log.isWarnEnabled()){
                            log.warn("Failed to retrieve value of the attribute 'Primary "
                                    + "Position Id"
                                    + "'. Error code "
                                    + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                        }
                    }else{
                        if (log.isErrorEnabled()){
                            log.error("Failed to retrieve value of the attribute 'Primary "
                                    + "Position Id"
                                    + "'. Error code "
                                    + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                        }
                        throw siebEx;
                    }
                }

                // "No Match Row Id" means no primary, so the check is skipped.
                if (primgrp != null && primgrp.equalsIgnoreCase("No Match Row Id"))
                    primgrp = null;
            }

            if (busCompPG != null)
                busCompPG.release();
            if (busObjPG != null)
                busObjPG.release();

            if (primgrp != null) {
                for (Item pitem : items) {
                    // The operation is compared by its text ignoring case, while the attribute
                    // name must equal the group attribute exactly.
                    if (pitem.getOperation().toString().equalsIgnoreCase(
                            "Remove")
                            && pitem.getName().equals(groupAttr)) {
                        Object value = pitem.getValue();
                        ArrayList mulValList = new ArrayList<>();
                        if (value != null && value instanceof ArrayList)
                            mulValList.addAll((ArrayList) value);
                        else if (value != null && value instanceof String)
                            mulValList.add(value.toString());

                        // The comparison is exact; a value that differs only in case or spacing is
                        // not caught.
                        if (mulValList.contains(primgrp)) {
                            result.fail("Can not remove primary " + groupAttr
                                    + " " + primgrp + " from User Account "
                                    + nativeIdentifier);
                            result.add("Aborting task operation");
                            flag = true;
                            break;
                        }
                    }
                }
            }

        } catch (SiebelException busEx) {
            exceptionDescribe(busEx);
            throw busEx;
        } catch (Exception Ex) {
            exceptionDescribe(Ex);
            throw Ex;
        } finally {
            if (busCompPG != null)
                busCompPG.release();
            if (busObjPG != null)
                busObjPG.release();
        }
        return flag;
    }

    /**
     * For accounts, the primary-group check runs first; then each item gets its own business
     * object and component, query, change and writeRecord, so an error midway leaves earlier items
     * saved. For groups only Set items trigger a write, and each Set item writes all items' values
     * at once. If siebelLogin returns false, nothing is changed and a Committed result is
     * returned.
     */
    public Result update(String nativeIdentifier, List<Item> items)
            throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering Update() for : " + nativeIdentifier);
        }

        SiebelDataBean dataBean = new SiebelDataBean();
        SiebelBusObject busObj = null;
        SiebelBusComp busComp = null;
        SiebelPropertySet properties = null;

        Result result = new Result(Result.Status.Committed);

        //login to siebel server
        Boolean flag = false;
        try {
            flag = siebelLogin(dataBean);
            if (flag) {
                if ("account".equals(objectType)) {
                    try {

                        if (this.isPrimaryGroupInRemove(dataBean,
                                nativeIdentifier, items, result)) {
                            // This return still logs off in the outer finally, because flag is
                            // still true.
                            return result;
                        }

                        if (items != null) {
                            for (Item item : items) {
                                String name = item.getName();
                                Object value = item.getValue();
                                String identityAttr = this.schema
                                        .getIdentityAttribute();
                                // New handles for every item, released after each write; the
                                // catches below release the last pair on error.
                                busObj = dataBean.getBusObject(config
                                        .getString("bo"));
                                busComp = busObj.getBusComp(config
                                        .getString("bc"));
                                // The field is activated before executeQuery so its current value
                                // is loaded with the record.
                                busComp.activateField(name);
                                busComp.setViewMode(3);
                                busComp.setSearchSpec(identityAttr,
                                        nativeIdentifier);
                                busComp.executeQuery(true);
                                Item.Operation op = item.getOperation();

                                if (busComp.firstRecord()) {

                                    switch (op) {
                                    case Add:

                                        // Add on a multi-valued field associates values; on a
                                        // single-valued field it behaves like Set, and a null or
                                        // blank value clears the field.
                                        if (this.isMultiAttribute(name)) {
                                            this.addMultivalAttrToAccount(
                                                    busComp, item);
                                        } else {
                                            if (value != null
                                                    && !value.toString()
                                                            .equalsIgnoreCase(
                                                                    "")) {
                                                busComp.activateField(name);
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as "
                                                                    + value
                                                                            .toString()
                                                                            .trim());
                                                busComp.setFieldValue(name,
                                                        value.toString().trim());
                                            } else {
                                                busComp.activateField(name);
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as blank ");
                                                busComp
                                                        .setFieldValue(name, "");
                                            }
                                        }
                                        break;
                                    case Remove:
                                        // Remove affects only multi-valued fields; on any other
                                        // field nothing changes, though the record is still
                                        // written.
                                        if (this.isMultiAttribute(name)) {
                                            this
                                                    .removeMultivalAttrfromAccount(
                                                            busComp, item,
                                                            nativeIdentifier);
                                        }
                                        break;
                                    case Set:
                                        if (value != null
                                                && !value.toString()
                                                        .equalsIgnoreCase("")) {
                                            busComp.activateField(name);
                                            if (log.isDebugEnabled())
                                                log
                                                        .debug("Updating value for Field "
                                                                + name
                                                                + " as "
                                                                + value
                                                                        .toString()
                                                                        .trim());
                                            busComp.setFieldValue(name, value
                                                    .toString().trim());
                                        } else {
                                            busComp.activateField(name);
                                            if (log.isDebugEnabled())
                                                log
                                                        .debug("Updating value for Field "
                                                                + name
                                                                + " as blank");
                                            busComp.setFieldValue(name, "");
                                        }
                                        break;
                                    default:
                                        // An unexpected operation ends as a ConnectorException
                                        // through the outer catch.
                                        throw new IllegalArgumentException(
                                                "Unknown operation: " + op);
                                    }
                                    busComp.writeRecord();
                                    if (busComp != null)
                                        busComp.release();
                                    if (busObj != null)
                                        busObj.release();
                                } else {
                                    if (log.isDebugEnabled()) {
                                        log
                                                .debug("User Account record Not found for search attribute "
                                                        + identityAttr
                                                        + " with value "
                                                        + nativeIdentifier);
                                    }
                                    // A missing record fails the whole update; items already
                                    // processed stay written.
                                    throw new ObjectNotFoundException();
                                }
                            }
                            if (log.isDebugEnabled()) {
                                log.debug("Update operation for User Account "
                                        + nativeIdentifier + " completed");
                            }
                        }
                    } catch (SiebelException busEx) {
                        if (busComp != null)
                            busComp.release();
                        if (busObj != null)
                            busObj.release();
                        throw busEx;
                    } catch (Exception Ex) {
                        if (busComp != null)
                            busComp.release();
                        if (busObj != null)
                            busObj.release();
                        throw Ex;
                    }
                } else if ("group".equals(objectType)) {
                    config.getSchema("account");
                    try {

                        // The group component is resolved from the account's group attribute, as
                        // in createGroup.
                        getMVGBusinessObjectDetails(getGroupAttribute());
                        busObj = dataBean.getBusObject(curBusObj);
                        busComp = busObj.getBusComp(curBusComp);

                        if (items != null) {
                            for (Item item : items) {
                                String name = item.getName();
                                Object value = item.getValue();

                                // Items with a null value are skipped before their operation is
                                // looked at.
                                if (value == null)
                                    continue;

                                Item.Operation op = item.getOperation();
                                switch (op) {
                                case Remove:
                                case Add:
                                    // Add and Remove are ignored for groups
                                    break;
                                case Set:

                                    String identityAttr = this.schema
                                            .getIdentityAttribute();
                                    properties = dataBean.newPropertySet();
                                    busComp.setViewMode(3);
                                    // The group search uses the inherited schema's identity
                                    // attribute, whereas getGroup searches on the group
                                    // attribute's search field.
                                    busComp.setSearchSpec(identityAttr,
                                            nativeIdentifier);
                                    busComp.executeQuery(true);
                                    if (busComp.firstRecord()) {
                                        if (log.isDebugEnabled())
                                            log.debug("Found Group: "
                                                    + properties
                                                            .getProperty(nativeIdentifier));

                                        // Every item is written, whatever its operation; items
                                        // with a null or empty value set the field to "". With Set
                                        // A=1 and Set B=2 the record is written twice, each time
                                        // with A and B.
                                        for (Item attrInput : items) {
                                            name = attrInput.getName();
                                            if (attrInput.getValue() != null
                                                    && attrInput.getValue()
                                                            .toString().length() != 0) {
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as "
                                                                    + attrInput
                                                                            .getValue()
                                                                            .toString()
                                                                            .trim());
                                                properties
                                                        .setProperty(name,
                                                                attrInput
                                                                        .getValue()
                                                                        .toString()
                                                                        .trim());
                                            } else {
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as Blank");
                                                properties.setProperty(name,
                                                        "");
                                            }
                                        }
                                        // The property set serves both to activate the fields and
                                        // as the values to write.
                                        busComp
                                                .activateMultipleFields(properties);
                                        busComp.setMultipleFieldValues(properties);
                                        busComp.writeRecord();
                                        if (log.isDebugEnabled())
                                            log
                                                    .debug("User Account Group update complete.");
                                    } else {
                                        if (log.isDebugEnabled()) {
                                            log
                                                    .debug("User Account Group record Not found for search attribute "
                                                            + identityAttr
                                                            + " with value "
                                                            + nativeIdentifier);
                                        }
                                        throw new ObjectNotFoundException();
                                    }
                                    break;
                                default:
                                    throw new IllegalArgumentException(
                                            "Unknown operation: " + op);
                                }
                            }
                        }
                    } catch (SiebelException busEx) {
                        throw busEx;
                    } catch (ObjectNotFoundException obj_no) {
                        throw obj_no;
                    } catch (Exception Ex) {
                        throw Ex;
                    } finally {
                        if (busComp != null)
                            busComp.release();
                        if (busObj != null)
                            busObj.release();
                    }
                }
                // This is reached only on the success path. Clearing flag keeps the
                // finally block from logging off a second time.
                flag = false;
                dataBean.logoff();
            } else {
                log.debug("Error connecting to Siebel server");
            }

        } catch (SiebelException updateEx) {
            if (log.isErrorEnabled()) {
                log.error("Siebel Exception:" + updateEx);
                this.exceptionDescribe(updateEx);
            }

            // Siebel errors are rewrapped with their message only.
            throw new ConnectorException("Siebel Error:" + updateEx.getMessage());
        } catch (ObjectNotFoundException objN) {
            throw objN;
        } catch (Exception updateEx) {
            if (log.isErrorEnabled()) {
                log.error("Error:" + updateEx);
                this.exceptionDescribe(updateEx);
            }
            throw new ConnectorException("Error:" + updateEx.getMessage());
        } finally {
            if (flag) {
                try {
                    dataBean.logoff();
                } catch (SiebelException siebelEx) {
                    if (log.isWarnEnabled()) {
                        log.warn("Failed to logOff dataBean object. Error: "
                                + siebelEx.getErrorMessage());
                    }
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting Update()...............");
        }
        return result;
    }


	/**
	 * For accounts, finds the record by identity in bo/bc and deletes the first match; for groups
	 * it does the same in the component resolved for the group attribute. The property set only
	 * activates schema fields, and no values are read. A missing record gives
	 * ObjectNotFoundException; if siebelLogin returns false nothing is deleted and a Committed
	 * result is returned.
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("Entering delete() for account :" + nativeIdentifier);
		}
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;
		SiebelPropertySet oPsDR_Header = null;
		Schema objSchema=null;

		Result result = new Result(Result.Status.Committed);
		Boolean flag = false;
		try {

			// Call siebelLogin method to establish connection with Siebel server
			flag = siebelLogin(dataBean);
			if (flag) {
				if ("account".equals(objectType)) {
					if (log.isDebugEnabled()) {
						log.debug("Delete User Account requested for " + nativeIdentifier);
					}
					// Create Business Object
					busObj = dataBean.getBusObject(config.getString("bo"));

					// Create new Property Set - Data Report Header
					oPsDR_Header = dataBean.newPropertySet();
					// Get Business Component
					busComp = busObj.getBusComp(config.getString("bc"));

					try {
						// fetching account schema from application configuration
						objSchema = config.getSchema("account");
						// fetching schema attributes

						List mappedAttrs = objSchema.getAttributes();
						Iterator mappedAttrsIter = mappedAttrs.iterator();

						while (mappedAttrsIter.hasNext()) {
							Schema.Attribute mappedAttr = (Schema.Attribute) mappedAttrsIter.next();
							// Names only, with empty values: the header is just the field list
							// passed to activateMultipleFields.
							oPsDR_Header.setProperty(mappedAttr.getName(), "");
				

						} // while

						String identityAttr = schema.getIdentityAttribute();

						busComp.setViewMode(3);
						// Set Search Spec on identity attribute
						busComp.setSearchSpec(identityAttr, nativeIdentifier);
						busComp.activateMultipleFields(oPsDR_Header);
						// Run Query
						busComp.executeQuery(true);
						// Check for First record
						if (busComp.firstRecord() != true) {
							if (log.isDebugEnabled()) {
								log.debug("User Account record Not found for search attribute " + identityAttr
								        + " with value " + nativeIdentifier);
							}
							throw new ObjectNotFoundException();
						} else {
							if (log.isDebugEnabled()) {
								log.debug("User Account record found for search attribute " + identityAttr
								        + " with value " + nativeIdentifier);
							}

							// deleteRecord removes the current record, which is the first match of
							// the query.
							busComp.deleteRecord();
							if (log.isDebugEnabled()) {
								log.debug("User Account record delete successfully");
							}
						}
					} // Inner try
					catch (SiebelException busEx) {
						if (log.isErrorEnabled()) {
							log.error("Error while deleting User Account entity", busEx);
							exceptionDescribe(busEx);
						}
						throw busEx;
					} // Catch
					catch (ObjectNotFoundException objN) {
						throw objN;
					} catch (Exception Ex) {
						throw Ex;
					} finally {
						if (busComp != null) {
							busComp.release();
						}
						if (busObj != null) {
							busObj.release();
						}
					}
				} // end of account if condition
				else if ("group".equals(objectType)) {
					if (log.isDebugEnabled()) {
						log.debug("Delete User Account Group requested for " + nativeIdentifier);
					}
					// Runs outside the inner try, so a lookup failure goes straight to the outer
					// catch.
					getMVGBusinessObjectDetails(getGroupAttribute());

					// Create Business Object
					busObj = dataBean.getBusObject(curBusObj);
					// Create new Property Set - Data Report Header
					oPsDR_Header = dataBean.newPropertySet();
					// Get Business Component
					busComp = busObj.getBusComp(curBusComp);
					
					// fetching group schema from application configuration
					objSchema = config.getSchema("group");

					try {
						List mappedAttrs = objSchema.getAttributes();
						Iterator mappedAttrsIter = mappedAttrs.iterator();

						// fetching schema attributes

						while (mappedAttrsIter.hasNext()) {
							Schema.Attribute mappedAttr = (Schema.Attribute) mappedAttrsIter.next();
							oPsDR_Header.setProperty(mappedAttr.getName(), "");

						} 
						// The search uses the inherited schema's identity attribute while the
						// activated fields come from the group schema.
						String identityAttr = schema.getIdentityAttribute();
						
						busComp.setViewMode(3);
						// Set Search Spec on identity attribute
						busComp.setSearchSpec(identityAttr, nativeIdentifier);
						busComp.activateMultipleFields(oPsDR_Header);
						// Run Query
						busComp.executeQuery(true);
						// Check for First record
						if (busComp.firstRecord() != true) {
							if (log.isDebugEnabled()) {
								log.debug("User Account Group record Not found for search attribute "
								        + identityAttr + " with value " + nativeIdentifier);
							}

							throw new ObjectNotFoundException();
						} else {
							if (log.isDebugEnabled()) {
								log.debug("User Account Group record found for search attribute " + identityAttr
								        + " with value " + nativeIdentifier);
							}

							busComp.deleteRecord();
							if (log.isDebugEnabled()) {
								log.debug("User Account Group record deleted successfully");
							}
						}
					} // Inner try
					catch (SiebelException busEx) {
						if (log.isErrorEnabled()) {
							log.error("Error while deleting User Account Group entity", busEx);
							exceptionDescribe(busEx);
						}
						throw busEx;
					} // Catch
					catch (ObjectNotFoundException obj_no) {
						throw obj_no;
					} catch (Exception Ex) {
						throw Ex;
					} finally {
						if (busComp != null) {
							busComp.release();
						}
						if (busObj != null) {
							busObj.release();
						}
					}
				} // end of group else if

				// flag is cleared before logoff so that, if logoff itself throws, the finally
				// block does not try to log off a second time.
				flag = false;
				dataBean.logoff();
			}
		} // Try block
		catch (SiebelException deleteEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Deleting an entity in Siebel Server", deleteEx);
			}
			// The message is the Siebel exception's toString.
			throw new ConnectorException(deleteEx.toString());
		} // Catch
		catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception genEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Enabling User Account entity on Siebel server", genEx);
				exceptionDescribe(genEx);
			}
			throw new ConnectorException("Error:" + genEx.getMessage());
		} finally {
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}

				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting delete()...............");
		}

		return result;
	}

	/**
	 * Sets Employment Status on the first matching account in bo/bc, whatever objectType is. A
	 * non-blank "Employment Status" option, trimmed, comes first, then the enableStatus setting,
	 * then "Active". options must not be null: options.get would throw NullPointerException, which
	 * the generic catch wraps as a ConnectorException.
	 */
	public Result enable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {

		if (log.isDebugEnabled()) {
			log.debug("Entering enable()for account..............." + nativeIdentifier);
		}
		Result result = new Result(Result.Status.Committed);
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;
		Boolean flag = false;

		try {
			// Login to Siebel Server
			flag = siebelLogin(dataBean);
			if (flag) {
				try {
					// Create Business Object
					busObj = dataBean.getBusObject(config.getString("bo"));
					// Get Business Component
					busComp = busObj.getBusComp(config.getString("bc"));
					String identityAttr = schema.getIdentityAttribute();
					// set view mode to All
					busComp.setViewMode(3);
					// Set Search Spec on identity attribute
					busComp.setSearchSpec(identityAttr, nativeIdentifier);

					// Run Query
					busComp.executeQuery(true);

					// Check for First record
					if (busComp.firstRecord() != true) {
						// No record found for the identity
						if (log.isDebugEnabled()) {
							log.debug("User Account record Not found for search attribute " + identityAttr
							        + " with value " + nativeIdentifier);
						}
						throw new ObjectNotFoundException();
					} else {
						if (log.isDebugEnabled()) {
							log.debug("Record found for search attribute " + identityAttr + " with value "
							        + nativeIdentifier);
						}
						// Active the field first
						busComp.activateField("Employment Status");
						
						// The chosen status should be "Active" or in activeStatusList for
						// getAccount to report the account as enabled afterwards.
						Object value = options.get("Employment Status");
						
						if (value != null && !value.toString().trim().isEmpty())
						busComp.setFieldValue("Employment Status", value.toString().trim());
						else
						{
							String defaultEnableEmployementStatus = config.getString("enableStatus");
							// check for employment status attribute
							if (Util.isNullOrEmpty(defaultEnableEmployementStatus)) {
								if (log.isDebugEnabled()) {
									log
									        .debug("Attribute 'enableStatus' not defined in configuration. Considering default Employment status 'Active'");
								}
								busComp.setFieldValue("Employment Status", "Active");

							} else {
								busComp.setFieldValue("Employment Status", defaultEnableEmployementStatus);
							}
						}
						
						// write the record
						busComp.writeRecord();
						if (log.isDebugEnabled()) {
							log.debug("Write record successful for enabling User Account entity " + nativeIdentifier);
						}
					}
				} // inner try
				catch (SiebelException busEx) {
					if (log.isErrorEnabled()) {
						log.error("Error while Enabling User Account " + nativeIdentifier);
					}
					throw busEx;
				} // Catch
				catch (ObjectNotFoundException objN) {
					throw objN;
				} catch (Exception Ex) {
					throw Ex;
				} finally {
					if (busComp != null) {
						busComp.release();
					}
					if (busObj != null) {
						busObj.release();
					}
				}

				// Disconnect From Siebel Server
				flag = false;

				// flag is cleared first so that a failing logoff here is not retried by the
				// finally block.
				dataBean.logoff();
			}
		} // end try
		catch (SiebelException enableEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Enabling User entity", enableEx);
				exceptionDescribe(enableEx);
			}
			throw new ConnectorException("Error while Enabling User entity " + enableEx.toString());
		} // Catch
		catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception genEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Enabling User Account entity on Siebel server", genEx);
				exceptionDescribe(genEx);
			}
			throw new ConnectorException("Error:" + genEx.getMessage());
		} finally {
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting enable()...............");
		}

		return result;
	}

	/**
	 * Mirror of enable: a non-blank "Employment Status" option, trimmed, wins, then disableStatus
	 * from config, then "Terminated". The same non-null options rule applies, and it also runs
	 * against the bo/bc account component whatever objectType is.
	 */
	public Result disable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("Entering disable() for account : " + nativeIdentifier);
		}
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;

		Result result = new Result(Result.Status.Committed);
		Boolean flag = false;
		try {
			// Login to Siebel Server
			flag = siebelLogin(dataBean);
			if (flag) {
				// Create Business Object
				busObj = dataBean.getBusObject(config.getString("bo"));
				// Get Business Component
				busComp = busObj.getBusComp(config.getString("bc"));

				try {
					String identityAttr = schema.getIdentityAttribute();
					// set view mode to All
					busComp.setViewMode(3);
					// Set Search Spec on identity attribute
					busComp.setSearchSpec(identityAttr, nativeIdentifier);
					// Run Query
					busComp.executeQuery(true);
					// Check for First record
					if (busComp.firstRecord() != true) {
						// No record found for the identity
						if (log.isDebugEnabled()) {
							log.debug("User Account record Not found for search attribute " + identityAttr
							        + " with value " + nativeIdentifier);
						}
						throw new ObjectNotFoundException();
					} else {
						if (log.isDebugEnabled()) {
							log.debug("Record found for search attribute " + identityAttr + " with value "
							        + nativeIdentifier);
						}

						// Active the field first
						busComp.activateField("Employment Status");
						
						// A status outside activeStatusList and other than "Active" makes
						// getAccount report the account as disabled.
						Object value = options.get("Employment Status");
						
						if (value != null && !value.toString().trim().isEmpty())
						busComp.setFieldValue("Employment Status", value.toString().trim());
						else
						{

						// read the attribute
						// check for employment status attribute from application configuartion

						String defaultDisableEmployementStatus = config.getString("disableStatus");
						if (Util.isNullOrEmpty(defaultDisableEmployementStatus)) {
							if (log.isDebugEnabled()) {
								log
								        .debug("Attribute 'disableStatus' not defined in configuration. Considering default Employment status 'Terminated'");
							}
							busComp.setFieldValue("Employment Status", "Terminated");

						} else {
							busComp.setFieldValue("Employment Status", defaultDisableEmployementStatus);

						}
						}
						busComp.writeRecord();

						if (log.isDebugEnabled()) {
							log.debug("Write record successful for disabling User Account entity " + nativeIdentifier);
						}
					}

				} // inner try
				catch (SiebelException busEx) {

					if (log.isErrorEnabled()) {
						log.error("Error while disabling User Account " + nativeIdentifier);
					}
					throw busEx;
				} // Catch
				catch (ObjectNotFoundException objN) {
					throw objN;
				} catch (Exception Ex) {
					throw Ex;
				} finally {
					if (busComp != null) {
						busComp.release();
					}
					if (busObj != null) {
						busObj.release();
					}
				}

				flag = false;
				dataBean.logoff();
			}
		} // end of try
		catch (SiebelException disableEx) {
			// This debug line is written at every level check, before the error log below.
			log.debug("Exception occured is ",disableEx);
			if (log.isErrorEnabled()) {
				log.error("Error while Disabling User entity", disableEx);
				exceptionDescribe(disableEx);
			}
			throw new ConnectorException("Error while Disabling User entity " + disableEx.toString());
		} // Catch
		catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception genEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Disabling User Account entity on Siebel server", genEx);
				exceptionDescribe(genEx);
			}
			throw new ConnectorException("Error:" + genEx.getMessage());
		} finally {
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting disable()...............");
		}

		return result;
	}

	public Result unlock(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {
		// Nothing is changed; always reports a committed result
		Result result1 = new Result(Result.Status.Committed);
		return result1;
	}

	/**
	 * Writes newPassword into both Password and Verify Password on the first account matching
	 * nativeIdentifier, then commits with one writeRecord. Errors become ConnectorException and a
	 * missing account gives ObjectNotFoundException.
	 */
	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword,
	        Date expiration, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		Result result = null;
		if (log.isDebugEnabled()) {
			log.debug("Entering setPassword() for account..............." + nativeIdentifier);
		}
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;
		Boolean flag = false;
		try {
			result = new Result(Result.Status.Committed);
			// Login to Siebel Server
			flag = siebelLogin(dataBean);
			if (flag) {
				try {

					// Create Business Object
					busObj = dataBean.getBusObject(config.getString("bo"));
					// Get Business Component
					busComp = busObj.getBusComp(config.getString("bc"));

					String identityAttr = schema.getIdentityAttribute();
					// set view mode to All
					busComp.setViewMode(3);
					// Set Search Spec on identity attribute
					busComp.setSearchSpec(identityAttr, nativeIdentifier);
					// Run Query
					busComp.executeQuery(true);

					// Check for First record
					if (busComp.firstRecord() != true) {
						// No record found for the identity
						if (log.isErrorEnabled()) {
							log.error("User Account " + nativeIdentifier + " not found");
						}
						throw new ObjectNotFoundException();
					}
					/**
					 * The User ID is valid.Hence set new password for the user ACC
					 */
					if (log.isDebugEnabled()) {
						log.debug("Found the account" + busComp.getUserProperty(identityAttr));
					}
					
					// Both fields are activated before setFieldValue.
					busComp.activateField("Password");
					busComp.activateField("Verify Password");
					
					busComp.setFieldValue("Password", newPassword);
					busComp.setFieldValue("Verify Password", newPassword);


					busComp.writeRecord();
					if (log.isDebugEnabled()) {
						log.debug("Updated the password sucessfully" + busComp.getUserProperty(identityAttr));
					}
				} // inner try
				catch (SiebelException busEx) {
					if (log.isErrorEnabled()) {
						log.error("Error while setting password for User Account " + nativeIdentifier);
					}
					throw busEx;
				} // Catch
				catch (ObjectNotFoundException objN) {
					throw objN;
				} catch (Exception Ex) {
					throw Ex;
				} finally {
					if (busComp != null) {
						busComp.release();
					}
					if (busObj != null) {
						busObj.release();
					}
				}

			}
			// Disconnect From Siebel Server
			flag = false;
			dataBean.logoff();
		}

		catch (SiebelException e) {
			if (log.isErrorEnabled()) {
				log.error("Siebel Exception:" + e);
				exceptionDescribe(e);
			}
			throw new ConnectorException("Error:" + e.getMessage());
		} catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Error while setting password" + e);
				exceptionDescribe(e);
			}
			throw new ConnectorException("Error:" + e.getMessage());

		} finally {
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting setPassword()...............");
		}

		return result;
	}

	/**
	 * Implmentation of Authenticate as provided in AbstractConnector base class. This implementation just reads the
	 * user account and compares the password.
	 * 
	 * @throws ObjectNotFoundException
	 * @throws ConnectorException
	 */
	public Map<String, Object> authenticate(String identity, String password) throws ConnectorException,
	        ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {

		// Reads through a full Siebel session and compares the stored Password value exactly, case
		// included. The map holds Password only if it is a schema attribute and Siebel returned a
		// non-empty value; otherwise every call fails authentication.
		Map<String, Object> obj = read(identity);
		if (null == obj) {
			// read returns null only when siebelLogin returned false.
			throw new ObjectNotFoundException(identity);
		}
		String actualPassword = (String) obj.get("Password");
		if ((null != actualPassword) && actualPassword.equals(password)) {
			return obj;
		} else {
			throw new AuthenticationFailedException();
		}

	}

	/**
	 * Dummy static method
	 */
	public static void dump() {

	}

	/*
	 * Aggregation context
	 */
	class SiebelAggregation {

		/*
		 * Object type being aggregated
		 */
		private String m_entityType;

		/*
		 * Boolean to indicate if the initialization was successful
		 */
		private boolean bInitStatus;

		/*
		 * Siebel session
		 */ 
		SiebelDataBean m_dataBean;

		/*
		 * Business Object
		 */
		SiebelBusObject m_busObj;

		/*
		 * Business components under the Business Object
		 */
		SiebelBusComp m_busComp;

		/**
		 * Last MVG components opened by getNextRecord for the group attribute and for other
		 * multi-valued attributes; each new attribute replaces them, and release frees whatever
		 * they hold.
		 */
		SiebelBusComp m_busCompPos;

		SiebelBusComp m_busCompResp;

		/*
		 * Property set to carry simple attributes like userName
		 */
		SiebelPropertySet m_oPsDR_Header;

		/*
		 * Property set for values associated.
		 */
		SiebelPropertySet m_lPS_values;

		/**
		 * True while m_busComp is positioned on a record not yet returned; init sets it from
		 * firstRecord and getNextRecord from nextRecord.
		 */
		boolean bRecordExist;

		/*
		 * Schema associated with the Object.
		 */
		Schema objSchema;

		/*
		 * List of mapped schema attributes.
		 */
		List<Schema.Attribute> mappedAttrs;

		/*
		 * Iterator for above list of attributes
		 */
		Iterator<Schema.Attribute> mappedAttrsIter;

		/**
		 * One tracing instance for this class, created in the static block below.
		 */
		private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		private static JoinPoint.StaticPart ajc$tjp_0;
		private static JoinPoint.StaticPart ajc$tjp_1;
		private static JoinPoint.StaticPart ajc$tjp_2;
		private static JoinPoint.StaticPart ajc$tjp_3;
		private static JoinPoint.StaticPart ajc$tjp_4;
		private static JoinPoint.StaticPart ajc$tjp_5;

		static {
			// ajc$preClinit runs first, then this class's tracing instance is created, and
			// ajc$tjp_5 is passed to its initLogger.
			ajc$preClinit();
			ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SiebelConnector$SiebelAggregation");
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(SiebelAggregation.ajc$tjp_5);
		}

		/**
		 * Constructor of Siebel Aggregation
		 * 
		 * @param entityType
		 * 
		 */
		SiebelAggregation(String entityType) {
			// Only the entity type is kept; no session exists until init runs.
			m_dataBean = null;
			m_busObj = null;
			m_busComp = null;
			m_busCompPos = null;
			m_busCompResp = null;
			m_oPsDR_Header = null;
			m_lPS_values = null;
			bRecordExist = false;
			m_entityType = entityType;
		}

		/**
		 * Checks whether initialization is done
		 * 
		 */
		boolean isInitDone() {
			return bInitStatus;
		}

		/**
		 * This method initializes variable for account and group aggregation
		 * 
		 * @throws SiebelException
		 * 
		 */
		boolean init() throws SiebelException {
			// bInitStatus is set before any work, so once init has been attempted getObjectsMap
			// will not call it again on this instance, even after a failure.
			if (log.isDebugEnabled())
				log.debug("Entering init()...");
			bInitStatus = true;
			boolean bSiebelLogOn = false;

			// Siebel login and get Bus Obj/ Bus Comp
			m_dataBean = new SiebelDataBean();
			
			// Connect to Siebel server.
			bSiebelLogOn = siebelLogin(m_dataBean);
			if (log.isDebugEnabled())
				log.debug("Log on to Siebel server successful.");

			// Reading details for Account/Group
			if ("account".equals(m_entityType)) {
				objSchema = config.getSchema("account");
				mappedAttrs = objSchema.getAttributes();

				try {
					// Handles opened here stay open across getNextRecord calls until release runs.
					m_busObj = m_dataBean.getBusObject(config.getString("bo"));
					m_busComp = m_busObj
							.getBusComp(config.getString("bc"));
				} catch (SiebelException e1) {
					if (log.isErrorEnabled())
						log.error("Failed to get Business Object or Component. Error: "
								+ e1.getErrorMessage());
					exceptionDescribe(e1);
					throw e1;
				}
				m_oPsDR_Header = m_dataBean.newPropertySet();
				m_lPS_values = m_dataBean.newPropertySet();

				mappedAttrsIter = mappedAttrs.iterator();
				if (log.isDebugEnabled())
					log.debug("Setting Property set header with all attributes started...............");				
				while (mappedAttrsIter.hasNext()) {
					Schema.Attribute mappedAttr = mappedAttrsIter.next();
					m_oPsDR_Header.setProperty(mappedAttr.getName(), "");
				}
				if (log.isDebugEnabled())
					log.debug("Setting Property set header with all attributes done...............");
				// With the search spec cleared, the query covers every record the component
				// returns in view mode 3.
				m_busComp.clearToQuery();
				m_busComp.setViewMode(3);
				m_busComp.activateMultipleFields(m_oPsDR_Header);
				m_busComp.executeQuery2(true, false);
				// Zero records leave bRecordExist false, so the first getNextRecord returns null
				// and aggregation ends at once.
				if (m_busComp.firstRecord())
					bRecordExist = true;
			}

			else if ("group".equals(m_entityType)) {
				schema.getIdentityAttribute();
				objSchema = config.getSchema("account");
				String mappedAttr = getGroupAttribute();
				// Sets curBusObj and curBusComp to the group container, which are used immediately
				// below before any other lookup can change them.
				getMVGBusinessObjectDetails(mappedAttr);
				objSchema = config.getSchema("group");
				// Fields come from the group schema, while the container was found through the
				// account schema's group attribute.
				mappedAttrs = objSchema.getAttributes();
				try {							
					m_busObj = m_dataBean.getBusObject(curBusObj);
					m_busComp = m_busObj.getBusComp(curBusComp);
				} catch (SiebelException e1) {
					if (log.isDebugEnabled())
						log.debug("Failed to get Business Obj/Comp. SiebelException- "
								+ e1.getErrorMessage());
					exceptionDescribe(e1);
					throw e1;
				}

				m_oPsDR_Header = m_dataBean.newPropertySet();
				m_lPS_values = m_dataBean.newPropertySet();

				mappedAttrsIter = mappedAttrs.iterator();
				if (log.isDebugEnabled())
					log.debug("Setting Property set header with all attributes started...............");				
				while (mappedAttrsIter.hasNext()) {
					Schema.Attribute curMappedAttr = mappedAttrsIter.next();
					m_oPsDR_Header.setProperty(curMappedAttr.getName(), "");
				}
				if (log.isDebugEnabled())
					log.debug("Setting Property set header with all attributes done...............");
				m_busComp.clearToQuery();
				m_busComp.setViewMode(3);
				m_busComp.activateMultipleFields(m_oPsDR_Header);
				m_busComp.executeQuery2(true, false);
				if (m_busComp.firstRecord())
					bRecordExist = true;
			}
			if (log.isDebugEnabled())
				log.debug("Entering init()...");
			return bSiebelLogOn;
		}

		/**
		 * Get next record from the Siebel Resultset
		 * 
		 * 
		 */
		AggrObject getNextRecord() throws SiebelException {
			// Turns the current row into an AggrObject and then advances. After the last row it
			// releases the session, so the next call returns null. With two rows: call 1 returns
			// row 1, call 2 returns row 2 and releases, and call 3 returns null.
			if (log.isDebugEnabled())
				log.debug("Entering getNextRecord()...");
			AggrObject aggObj = null;

			// Reading details for Accounts
			if ("account".equals(m_entityType)) {
				if (bRecordExist) {
					if (log.isDebugEnabled())
						log.debug("Retrieve Account data");
					String mappedAttr = getGroupAttribute();
					Map attMap = new HashMap();
                    // Fills m_lPS_values with every activated field of the current row in one
                    // call.
                    m_busComp.getMultipleFieldValues(m_oPsDR_Header, m_lPS_values);
                                    
					mappedAttrsIter = mappedAttrs.iterator();
					while (mappedAttrsIter.hasNext()) {
						Schema.Attribute curMappedAttr = mappedAttrsIter.next();
						// Handling for fields from multi valued group
						if (curMappedAttr.getName().equalsIgnoreCase(mappedAttr)) {
	     							getMVGBusinessObjectDetails(mappedAttr);
	     							List posList = new ArrayList();
	     							try {
	                                     m_busCompPos = m_busComp
	                                                     .getMVGBusComp(mvgBusComp);
	     							} catch (SiebelException e) {
	     								
	                                    if (errCodeInvalidRecordList.contains(e.getErrorCode())) {
	                                            if (log.isWarnEnabled())
	                                                log.warn("No record found while calling getMVGBusComp for the attribute: " + mappedAttr + " , Error code: " + e.getErrorCode());
	                                            // Stop reading the remaining attributes of this record
	                                            break;
	                                    } else 
	                                    {
	                                            if (log.isErrorEnabled())
	                                                log.error("Error occurred while calling getMVGBusComp for the attribute: " + mappedAttr + " Error code: " + e.getErrorCode() + "Error: " + e.getMessage());
	                                            throw e;
	                                    }
	                            
	                            }
	                            // firstRecord's result is not checked, so the do-while below reads
	                            // the search field at least once.
	                            m_busCompPos.firstRecord();
	     							String namePos = "";
	            
	                            try {
	                                    do {
	                                            try {
	                                                    if (log.isDebugEnabled())
	                                                            log.debug("Search key: " + curSrchAttr);
	                                                    // A null value becomes "".
	                                                    namePos = m_busCompPos.getFieldValue(curSrchAttr) != null ? m_busCompPos.getFieldValue(curSrchAttr).toString().trim() : "";
	                                            } catch (SiebelException getFieldEx) 
	                                            {
	                                                    if (errCodeInvalidRecordList.contains(getFieldEx.getErrorCode()))
	                                                    {
	                                                            if (log.isWarnEnabled())
	                                                                    log.warn("Record not found or unknown attribute '" + curSrchAttr + "'. Error code: " + getFieldEx.getErrorCode());
	                                                            break;
	                                                    } else {
	                                                            if (log.isErrorEnabled())
	                                                                    log.error("Error occurred for getFieldValue. Error code: " + getFieldEx.getErrorCode() + " , Error: " + getFieldEx.getMessage());
	                                                            throw getFieldEx;
	                                                    }
	                                            }
	                                            if (log.isDebugEnabled())
	                                                    log.debug("Field '" + mvgBusComp + "' retreived with value '" + namePos + "'");
	                                            posList.add(namePos);
	                                    } while (m_busCompPos.nextRecord());
	                            } catch (SiebelException e) {
	                                    // A listed code raised by nextRecord ends the walk with a
	                                    // warning; the values read so far are kept.
	                                    if (errCodeInvalidRecordList.contains(e.getErrorCode())) 
	                                    {
	                                            if (log.isWarnEnabled())
	                                                    log.warn("Record not found or unknown attribute '" + curSrchAttr + "'. Error code: " + e.getErrorCode());
	                                    } else 
	                                    {
	                                            if (log.isErrorEnabled())
	                                                    log.error("Error occurred while calling nextRecord. Error code: " + e.getErrorCode() + " , Error: " + e.getMessage());
	                                            throw e;
	                                    }
	                            }
	            
	                            attMap.put(curMappedAttr.getName(), posList);
	                            continue;
	     						}

						else {
							/** Handling for multi valued fields **/
							if (isMultiAttribute(curMappedAttr.getName())) {
								getMVGBusinessObjectDetails(curMappedAttr.getName());
								List respList = new ArrayList();
								try {
									m_busCompResp = m_busComp.getMVGBusComp(mvgBusComp);
									m_busCompResp.firstRecord();
								} catch (SiebelException e) {
									if (errCodeInvalidRecordList.contains(e.getErrorCode())) {
										if (log.isWarnEnabled())
											log.warn("No record found while calling getMVGBusComp for the attribute: "
															+ mappedAttr + " Error code: " + e.getErrorCode());
										// Stop reading the remaining attributes of this record
										break;
									} else {
										if (log.isErrorEnabled())
											log.error("Error occurred while calling getMVGBusComp for the attribute: "
															+ mappedAttr + " Error code: " + e.getErrorCode() + "Error: " +  e.getMessage());
										throw e;
									}

								}
								try {
									do { 
										String name;
										try { 											
											if (log.isDebugEnabled()) 
												log.debug("Search key: " + curSrchAttr);										 
											name = m_busCompResp.getFieldValue(curSrchAttr).toString().trim();
										}										   
										catch (SiebelException getFieldEx) {
											/* If no record found, stop reading values
											 else throw the exception */
											if (errCodeInvalidRecordList.contains(getFieldEx.getErrorCode())) 
											{
												if (log.isWarnEnabled())
													log.warn("Record not found or unknown attribute '" + curSrchAttr + "'. Error code: " + getFieldEx.getErrorCode());
												break;
											} else {
												if (log.isErrorEnabled())
													log.error("Error occurred while calling getFieldValue. Error code: "
																	+ getFieldEx.getErrorCode() + " , Error: " + getFieldEx.getMessage());
												throw getFieldEx;
											}
										}
										if (log.isDebugEnabled())
											log.debug("Field '" + mvgBusComp	+ "' retreived with value '" + name + "'");
										respList.add(name);
									} while (m_busCompResp.nextRecord());
								} catch (SiebelException e) {
									/* If no record found, stop reading values
									else throw the exception */
									if (errCodeInvalidRecordList.contains(e.getErrorCode())) 
									{
										if (log.isWarnEnabled())												
											log.warn("No record found while calling nextRecord. Error code: "	+ e.getErrorCode());
									} else {
										if (log.isErrorEnabled())
											log.error("Error occurred while calling nextRecord. Error code: " + e.getErrorCode() + " , Error: " + e.getMessage());
										throw e;
									}

								}
								// Each multi-valued attribute maps to a List of trimmed String
								// values.
								attMap.put(curMappedAttr.getName(), respList);
								continue;
							}

							// Handling for fields from single valued group
							String value = m_lPS_values.getProperty(curMappedAttr.getName());
												
							// Empty or missing plain values get no key.
							if (value == null || "".equals(value)) 
								continue;
												
							/*  Add fetched value to attMap.
							 *  A value of 'No Match Row Id' returned by Siebel
							 *  is not populated to BranoBex
							 *  */
							if(!((value).equalsIgnoreCase("No Match Row Id")))
							{
								attMap.put(curMappedAttr.getName(), value);
								if (log.isDebugEnabled())
									log.debug("Field '" + curMappedAttr.getName() + "' retreived with value '" + value + "'");
							}												
							continue;
						}
					}
					if (log.isDebugEnabled())
						log.debug("Retrieved all Account attributes");
					// Same rule as getAccount: the account is enabled if its status is in
					// activeStatusList or is exactly "Active".
					Boolean disabled = true;
					/** Getting Employee status list from application configuration **/
					if (config.getAttribute("activeStatusList") != null && config.getAttribute("activeStatusList") instanceof List)	
					{
						List activeEmploymentStatusList =(ArrayList)config.getAttribute("activeStatusList");
						if (activeEmploymentStatusList.contains(m_lPS_values.getProperty("Employment Status")) || "Active".equals(m_lPS_values.getProperty("Employment Status"))) {
								disabled = false;
						}
					}
					else
					{
						if ("Active".equals(m_lPS_values.getProperty("Employment Status"))) {
							disabled = false;
						}							
					}
					if (log.isDebugEnabled())
						log.debug("Field 'Employment Status' retreived with value '"
								+ m_lPS_values.getProperty("Employment Status") + "'");
					attMap.put("*disabled*", disabled);						
					aggObj = new AggrObject();
					// The identity comes from the inherited schema; if that field is not among the
					// activated ones, identityAttr is null and the page key becomes null.
					String keyAttrName = schema.getIdentityAttribute().trim();
					/** Set Identity for the account into aggObj **/
					aggObj.identityAttr = m_lPS_values.getProperty(keyAttrName);
					aggObj.attMap = attMap;

					boolean isNextRecordPresent = false; 														
					try {
						// A listed error code here is taken as the end of the result set.
						isNextRecordPresent = (m_busComp.nextRecord());
					} catch (SiebelException e) {
						if (errCodeInvalidRecordList.contains(e.getErrorCode())) 
						{
							if (log.isWarnEnabled())
								log.warn("Next record not found for account aggregation. Error code: " + e.getErrorCode());
						}							
						else 
						{
							if (log.isErrorEnabled())
								log.error("Error occurred while getting next record for account aggregation. Error code: " + e.getErrorCode() + " , Error: " + e.getMessage());
							throw e;
						}
					}
					if (isNextRecordPresent) {
						bRecordExist = true;							
						if (log.isDebugEnabled()) 
							log.debug("Move to next record");							
					} 
					else{		
							bRecordExist = false;
							if (log.isDebugEnabled()) 
								log.debug("No more records");	
							// The session is released right after the last row, so it is already
							// closed when that row is returned.
							release();
						}							
				}
			}

			/** Handling for group aggregation **/
			else if ("group".equals(m_entityType)) {
				// Groups get only plain values: no multi-valued walk and no *disabled* flag.
				if (bRecordExist) {
					if (log.isDebugEnabled())
						log.debug("Retrieve Group data");
					Map attMap = new HashMap();
                    m_busComp.getMultipleFieldValues(m_oPsDR_Header, m_lPS_values);
                    attMap.clear();
					
					mappedAttrsIter = mappedAttrs.iterator();
					while (mappedAttrsIter.hasNext()) {
						Schema.Attribute curMappedAttr = mappedAttrsIter.next();
						String value = m_lPS_values.getProperty(curMappedAttr.getName());
						
						// Empty or missing values get no key.
						if (value == null || "".equals(value)) continue;
						
						attMap.put(curMappedAttr.getName(), value);
						if (log.isDebugEnabled())
							log.debug("Field '" + curMappedAttr.getName() + "' retreived with value '" + value + "'");
					}					
					
					if (log.isDebugEnabled())
						log.debug("Retrieved all Group attributes");					
					aggObj = new AggrObject();
					String keyAttrName = schema.getIdentityAttribute()
							.trim();
					// Set Identity for the group into aggObj
					aggObj.identityAttr = m_lPS_values
							.getProperty(keyAttrName);					
					aggObj.attMap = attMap;
					boolean isNextRecordPresent = false;
					try {
						isNextRecordPresent = m_busComp.nextRecord();
					} catch (SiebelException e) {
						// As for accounts, a listed code counts as the end, logged at debug level.
						if (errCodeInvalidRecordList.contains(e.getErrorCode())) 
						{
							if (log.isDebugEnabled())
								log.debug("Next record not found for group aggregation. Error code: " + e);
						}
						else
						{
							if (log.isErrorEnabled())
								log.error("Error occurred while getting next record for group aggregation. Error code: " + e.getErrorCode() + " , Error: " + e.getMessage());
							throw e;
						}											
					}												
					if (isNextRecordPresent) {
						if (log.isDebugEnabled())
							log.debug("Move to next record");
						bRecordExist = true;
					} else {
						bRecordExist = false;
						if (log.isDebugEnabled())
							log.debug("No more records");
						release();
					}					
				}
			}
			if (log.isDebugEnabled())
				log.debug("Exiting getNextRecord...");
			return aggObj;
		}

       /**
        * Release the components associated with aggregation.
        */
       private void release() {
           
           // Releases the MVG components, the main component and the business object, then logs
           // off; each field is set to null so a second call does nothing. A failed logoff only
           // warns and leaves m_dataBean set. bInitStatus is not reset, so init is not run again
           // on this instance.
           if ( log.isDebugEnabled() ) {
               log.debug("Invoke release funtion");
           }
           if ( m_busCompResp != null)
           {
               m_busCompResp.release();
               m_busCompResp = null;
           }
           
           if ( m_busCompPos != null)
           {
               m_busCompPos.release();
               m_busCompPos = null;
           }
           
           if ( m_busComp != null )
           {
               m_busComp.release();
               m_busComp = null;
           }
           
           if ( m_busObj != null )
           {
               m_busObj.release();
               m_busObj = null;
           }
           
           try {
               
               if ( m_dataBean != null ) {               
                   m_dataBean.logoff();
                   m_dataBean = null;
               }
               
           } catch (SiebelException ex ) {
               
               if ( log.isWarnEnabled() ) {
                   log.warn("Failed to logOff dataBean object. Error: " + ex.getErrorMessage() );
               }
           }
       }
	}

	/**
	 * All instances of the connector share one tracing instance. Every traced method reaches it
	 * through ajc$branobex_tools_TracingAspect$localAspectOf.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	static {
		// ajc$preClinit fills the join-point fields before the tracing instance is created for
		// this class.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SiebelConnector");
	}

	/**
	 * These fields have no initializers, so the values ajc$preClinit assigns in the static block
	 * above are kept even though the declarations come after it.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_12;
	private static JoinPoint.StaticPart ajc$tjp_13;
	private static JoinPoint.StaticPart ajc$tjp_14;
	private static JoinPoint.StaticPart ajc$tjp_15;
	private static JoinPoint.StaticPart ajc$tjp_16;
	private static JoinPoint.StaticPart ajc$tjp_17;
	private static JoinPoint.StaticPart ajc$tjp_18;
	private static JoinPoint.StaticPart ajc$tjp_19;
	private static JoinPoint.StaticPart ajc$tjp_20;
	private static JoinPoint.StaticPart ajc$tjp_21;
	private static JoinPoint.StaticPart ajc$tjp_22;
	private static JoinPoint.StaticPart ajc$tjp_23;
	private static JoinPoint.StaticPart ajc$tjp_24;
	private static JoinPoint.StaticPart ajc$tjp_25;
	private static JoinPoint.StaticPart ajc$tjp_26;
	private static JoinPoint.StaticPart ajc$tjp_27;
	private static JoinPoint.StaticPart ajc$tjp_28;
	private static JoinPoint.StaticPart ajc$tjp_29;
	private static JoinPoint.StaticPart ajc$tjp_30;
	private static JoinPoint.StaticPart ajc$tjp_31;
	private static JoinPoint.StaticPart ajc$tjp_32;
	private static JoinPoint.StaticPart ajc$tjp_33;
	private static JoinPoint.StaticPart ajc$tjp_34;
	private static JoinPoint.StaticPart ajc$tjp_35;
	private static JoinPoint.StaticPart ajc$tjp_36;
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;

	/**
	 *  Method for close multi-value context.
	 */
	public void close() {
		// Each traced method builds a join point for its own ajc$tjp entry and reports entry, exit
		// or the thrown error to the shared tracing instance.
		JoinPoint point = Factory.makeJP(ajc$tjp_36, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Clearing curMvgAttrib makes the next getMVGBusinessObjectDetails resolve from
			// scratch instead of returning early.
			this.curMvgAttrib = null;
			this.mvgBusComp = null;
			this.curBusComp = null;  
			this.curBusObj = null;
			this.curSrchAttr = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			return;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			// Rethrown unchanged after the trace; the body throws no checked exceptions.
			throw e;
		}
	}

	/**
	 *  Method to apply the requests of a provisioning plan.
	 */
	@Override public void provision(Plan plan) throws ConnectorException,
			ObjectAlreadyExistsException, ObjectNotFoundException,
			UnsupportedOperationException
	{
		// Handles each request of the plan in order. Deletes go to delete, creates to create and
		// others to update; a failure in any of these is caught into a failed Result, so later
		// requests still run. System items go through doSystemItems only when the result is null
		// or reports submitted, and every handled request gets setRetryStatus and its Result.
		JoinPoint point = Factory.makeJP(ajc$tjp_37, this, this, plan);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (null != plan) {

				if(log.isInfoEnabled()) {
					log.info("Provisioning Plan:");
					// Logs the whole plan, including every item it carries, whenever info logging
					// is on; a copy is logged, with the values of the password items and the
					// current password masked.
					log.info(SecretAttributes.maskedJson(plan));
				}

				List<Request> requests = plan.getRequests();
				if (null != requests) {
					for (Request req : requests) {
						String id = req.getId();

						Request.Operation op = req.getEffectiveOperation();
						// Only Create may lack an id; any other request with a null id is skipped
						// with a warning and gets no result.
						boolean idRequired = !Request.Operation.Create.equals(op);

						if (null == id && idRequired) {
							getLog().warn("ID was null for request - skipping: " + req.toJson());
							continue;
						}

						if (op == Request.Operation.Delete) {
							Result result = null;
							try {
								// Delete requests never reach the system-item handling below.
								result = delete(id, req.getArguments());
								if (result == null) {
									result = new Result();
								}
							} catch (Throwable t) {
								result = new Result();
								result.fail(t);
							}
							setRetryStatus(result);
							req.setResult(result);
							continue;
						}

						// Handle non-delete requests with system items
						List<Item> schemaItems = req.getSchemaItems();
						List<Item> systemItems = req.getSystemItems();

						// On create the password is moved from the system items to the schema items
						if (op == Request.Operation.Create) {
							// On Create the password is taken out of the system items and sent
							// with the schema items to create, as the Password field.
							// doSystemItems never sees it again.
							Item pwd = Item.remove(systemItems, "*password*");
							if (null != pwd) {
								// Renamed to "Password", so createAccount writes it as that Siebel
								// field.
								pwd.setName(ATTR_PASSWORD);
								schemaItems.add(pwd);
							}
						}

						Result result = null;
						try {
							if (op == Request.Operation.Create) {
								result = create(id, schemaItems);
								if (result == null) {
									result = new Result();
								}
								
								// Use the id assigned during create when none was given
								if(id == null) {
									// internalID is set only by createGroup, so an account create
									// with no id gets whatever value that field holds.
									req.setId(this.internalID);
								}
							} else {
								// A null schema-item list leaves result null, so only
								// doSystemItems decides the outcome.
								if (schemaItems != null) {
									result = update(id, schemaItems);
								}
							}
						} catch (Throwable t) {
							result = new Result();
							result.fail(t);
						}

						Result result2 = null;

						if (result == null || result.isSubmitted()) {
							result2 = doSystemItems(req, systemItems, id);
							if (result == null) {
								result = result2;
							} else if (result2 != null) {
								// Messages from the system-item result are appended to the main
								// result.
								result.add(result2.getMessages());
							}
						}

						// Every request reaching this point leaves with a non-null result.
						if (result == null) {
							result = new Result();
						}

						setRetryStatus(result);
						req.setResult(result);
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			return;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 *  Returns the configured group attribute, "Position" when none is set.
	 */
	public String getGroupAttribute(){
		JoinPoint point = Factory.makeJP(ajc$tjp_38, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (log.isDebugEnabled()) 
				log.debug("Entering getGroupAttribute()..."); 

			// The groupATTR setting is read twice; when absent, "Position" is used, which maps to
			// the Position defaults in getMVGBusinessObjectDetails.
			String sieGroupAttr = (config.getString("groupATTR")) != null ? 
					(config.getString("groupATTR")) : "Position"; 

			if (log.isDebugEnabled()) 
				log.debug("Exiting getGroupAttribute()..."); 
			String s = sieGroupAttr;
			// The exit trace receives the returned value.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, sieGroupAttr);
			return s;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns the instance created in the static block; every traced method of this class goes
	 * through it.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		// Builds, for each traced member, a static join-point part holding its kind and signature:
		// modifiers, name, declaring type, parameter types and names, exceptions and return type.
		// The modifier text follows java.lang.reflect.Modifier bits, so getObjectsMap, private,
		// gets "2" and dump, public static, gets "9". close, provision and getGroupAttribute use
		// entries 36, 37 and 38.
		Factory factory = new Factory("SiebelConnector.java", SiebelConnector.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "IterateNextPage", "eldevan.connector.SiebelConnector", "eldevan.Filter", "filter", "", "java.util.Iterator"), 147);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.SiebelConnector", "", "", ""), 50);
		ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getMVGBusinessObjectDetails", "eldevan.connector.SiebelConnector", "java.lang.String", "fieldName", "", "void"), 362);
		ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createAccount", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List:com.siebel.data.SiebelDataBean", "userName:items:dataBean", "eldevan.ConnectorException", "eldevan.Result"), 507);
		ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createGroup", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List:com.siebel.data.SiebelDataBean", "groupName:items:dataBean", "eldevan.ConnectorException", "eldevan.Result"), 580);
		ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "create", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException", "eldevan.Result"), 680);
		ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "siebelLogin", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelDataBean", "dataBean", "", "boolean"), 761);
		ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "testConnection", "eldevan.connector.SiebelConnector", "", "", "eldevan.ConnectorException", "void"), 943);
		ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupportedFeatures", "eldevan.connector.SiebelConnector", "java.lang.String", "objectType", "", "java.util.List"), 992);
		ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.SiebelConnector", "", "", "", "java.util.List"), 1000);
		ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getObjectsMap", "eldevan.connector.SiebelConnector", "", "", "eldevan.ConnectorException", "java.util.Map"), 1017);
		ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getAccount", "eldevan.connector.SiebelConnector", "java.lang.String:com.siebel.data.SiebelDataBean", "nativeIdentifier:dataBean", "", "java.util.Map"), 1138);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.SiebelConnector", "eldevan.ConnectorConfig:eldevan.Log", "config:log", ""), 50);
		ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getGroup", "eldevan.connector.SiebelConnector", "java.lang.String:com.siebel.data.SiebelDataBean", "nativeIdentifier:dataBean", "", "java.util.Map"), 1364);
		ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "read", "eldevan.connector.SiebelConnector", "java.lang.String", "nativeIdentifier", "eldevan.ConnectorException:java.lang.IllegalArgumentException", "java.util.Map"), 1489);
		ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "read", "eldevan.connector.SiebelConnector", "java.lang.String:boolean", "nativeIdentifier:forUpdate", "eldevan.ConnectorException:java.lang.IllegalArgumentException", "java.util.Map"), 1569);
		ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "copy", "eldevan.connector.SiebelConnector", "java.util.Map", "obj", "", "java.util.Map"), 1585);
		ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "iterate", "eldevan.connector.SiebelConnector", "eldevan.Filter", "filter", "eldevan.ConnectorException", "java.util.Iterator"), 1598);
		ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeMultivalAttrfromAccount", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelBusComp:eldevan.Item:java.lang.String", "busComp:item:nativeIdentifier", "com.siebel.data.SiebelException:java.lang.Exception", "void"), 1612);
		ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addMultivalAttrToAccount", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelBusComp:eldevan.Item", "busComp:item", "com.siebel.data.SiebelException:java.lang.Exception", "void"), 1685);
		ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isPrimaryGroupInRemove", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelDataBean:java.lang.String:java.util.List:eldevan.Result", "dataBean:nativeIdentifier:items:result", "com.siebel.data.SiebelException:java.lang.Exception", "java.lang.Boolean"), 1761);
		ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 1848);
		ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "delete", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2093);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setBusinessObject", "eldevan.connector.SiebelConnector", "java.lang.String", "busObj", "", "void"), 223);
		ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enable", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2284);
		ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "disable", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2391);
		ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "unlock", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2500);
		ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPassword", "eldevan.connector.SiebelConnector", "java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map", "nativeIdentifier:newPassword:currentPassword:expiration:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2522);
		ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "authenticate", "eldevan.connector.SiebelConnector", "java.lang.String:java.lang.String", "identity:password", "eldevan.ConnectorException:eldevan.ObjectNotFoundException:eldevan.AuthenticationFailedException:eldevan.ExpiredPasswordException", "java.util.Map"), 2643);
		ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "dump", "eldevan.connector.SiebelConnector", "", "", "", "void"), 2675);
		ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "close", "eldevan.connector.SiebelConnector", "", "", "", "void"), 2681);
		ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "provision", "eldevan.connector.SiebelConnector", "eldevan.Plan", "plan", "eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException", "void"), 3116);
		ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getGroupAttribute", "eldevan.connector.SiebelConnector", "", "", "", "java.lang.String"), 3242);
		ajc$tjp_39 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.SiebelConnector"), 85);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setBusinessComponent", "eldevan.connector.SiebelConnector", "java.lang.String", "busComp", "", "void"), 227);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setCurMvgAttrib", "eldevan.connector.SiebelConnector", "java.lang.String", "fieldName", "", "void"), 231);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setMVGComponent", "eldevan.connector.SiebelConnector", "java.lang.String", "mVGC", "", "void"), 235);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSerchKey", "eldevan.connector.SiebelConnector", "java.lang.String", "searchkey", "", "void"), 239);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "exceptionDescribe", "eldevan.connector.SiebelConnector", "java.lang.Throwable", "IN_exception", "", "void"), 246);
		ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "isMultiAttribute", "eldevan.connector.SiebelConnector", "java.lang.String", "fieldName", "", "boolean"), 267);
	}

	/**
	 * Carrier for one aggregated record: identityAttr becomes the page-map key in getObjectsMap
	 * and attMap its value.
	 */
	class AggrObject {
		String identityAttr;
		Map<String,Object> attMap;
		private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		private static JoinPoint.StaticPart ajc$tjp_0;
		private static JoinPoint.StaticPart ajc$tjp_1;

		static {
			ajc$preClinit();
			ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SiebelConnector$AggrObject");
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(AggrObject.ajc$tjp_1);
		}

		AggrObject()
		{
			// The join point carries the enclosing connector as its argument; the constructor does
			// nothing besides the entry and exit traces.
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, SiebelConnector.this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
				return;
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
				throw e;
			}
		}

		public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
			return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		}

		private static void ajc$preClinit() {
			Factory factory = new Factory("SiebelConnector.java", AggrObject.class);
			ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("0", "eldevan.connector.SiebelConnector$AggrObject", "eldevan.connector.SiebelConnector", "this$0", ""), 3106);
			ajc$tjp_1 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.SiebelConnector$AggrObject"), 0);
		}
	}

  /**
   * PagingIterator class for partial implementation of a scrollable
   * resultset using an array of Map objects
   */
  private class PagingIterator implements Iterator<Map<String,Object>>
   {
      private Iterator<Map<String,Object>> itc;
      Map<String,Object> obj;

      public PagingIterator(Iterator<Map<String,Object>> it1)
      {
         itc = it;
      } 

      /**
       * Works on the connector's field it. When the current page is exhausted, the next page is
       * fetched through IterateNextPage and replaces it; the answer then comes from the new page.
       */
      public boolean hasNext() {
         if(!it.hasNext())
         {
            if ( log.isDebugEnabled() ) 
                	log.debug("Inside hasNext() call");
            // The filter is passed as null, and IterateNextPage does not read it.
            it = IterateNextPage(null); // get another page and reset the iterator
            return it.hasNext();
         }
         else
         	return it.hasNext();
      }

      
      public Map<String,Object> next() {
                             
         if ( log.isDebugEnabled() )
                log.debug("Inside next() call");
            // Pages hold at most one record, so each next usually empties the page and the
            // following hasNext fetches another.
            obj = it.next();
         if (obj != null)
         {
            // The returned entry is removed from the page's backing collection, the accounts or
            // groups map or the first page's list copy.
            this.remove();
         }
         return obj;
      }


      public void remove() {
        // Delegates to the current page's iterator; calling it twice without next in between
        // throws IllegalStateException from the collection iterator.
        it.remove();
      } 
   }

	
}
