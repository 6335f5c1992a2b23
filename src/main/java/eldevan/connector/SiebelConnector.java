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

public class SiebelConnector extends AbstractConnector{
	

	SiebelAggregation siebAccAggr;
	SiebelAggregation siebGrpAggr;
	

	/**
	 * Returns an iterator over the next page of objects of the current
	 * <code>objectType</code>. When there are no more pages, the page counter
	 * is reset and the current iterator is returned.
	 */
	public Iterator<Map<String, Object>> IterateNextPage(Filter filter) throws ConnectorException{
		
		// Both branches work the same way. Once the matching "more" flag is false, the page
		// counter goes back to 1 and the previous iterator is returned unchanged. For object types
		// other than "account" and "group", the current iterator is returned as is.
		if("account".equals(objectType)){
				if(!m_bMoreUsers1)
				{
					// RESET the key so that it can again be called for fresh
					m_nUserPage = 1;
					return this.it;
				}
				if (log.isDebugEnabled())
					log.debug("Call IterateNextPage() for User");
				// This iterates the live map values. Changes to that map while iterating can fail
				// the iteration.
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
				this.it = getObjectsMap().values().iterator();
		}
		return this.it;
	}

	
	
	/** Iterator over the current page of aggregated objects,
	 * or null before the first page has been read. */
	private Iterator<Map<String, Object>> it = null;
	
	private int m_nUserPage;
    private int m_nGroupPage;
	
	private static final String CONFIG_ENABLE_STATUS = "enableStatus";
	private static final String CONFIG_DISABLE_STATUS = "disableStatus";
	private static final String CONFIG_STATUS_ACTIVE_LIST = "activeStatusList";
	
	private static final String STATUS_ACTIVE = "Active";
	private static final String STATUS_TERMINATED = "Terminated";
	public final String ATTR_PASSWORD = "Password";
	public final String ATTR_VERIFYPASSWORD = "Verify Password";
	public final String ATTR_STATUS = "Employment Status";
	
	public final String ERR_CODE_INVALID_RECORD = "ERR_CODE_INVALID_RECORD";
	public final int AllView = 3;
	
	// Siebel error codes
	public final int ERR_CODE_DUPLICATE = 7668069;
	public final int ERR_CODE_NORECORD = 7667927;
	public final int ERR_CODE_NORECORD1 = 7668105;
	public final int ERR_CODE_DELPRIMPOS = 7667990;
	public final int ERR_CODE_UNKNOWN = 8716503;
	
	private List<Integer> errCodeInvalidRecordList = new ArrayList<Integer>();
	
	public final String ATTR_PRIMRESPID = "Primary Responsibility Id";
	public final String MSG_NOMATCHROWID = "No Match Row Id";
	public final String ATTR_ID = "Id";
	public final String ATTR_NONE = "none";
	public final String ATTR_BLANK = "";
	public final String ATTR_PRIMGROUP = "Primary Position Id";

	
	public SiebelConnector() {
		super();
		// Each connector owns one aggregation helper per object type, and both constructors create
		// the same pair.
		siebAccAggr = new SiebelAggregation("account");
		siebGrpAggr = new SiebelAggregation("group");
		
	}

	
	public SiebelConnector(ConnectorConfig ins_config, eldevan.Log ins_log) {
		super(ins_config, ins_log);

		siebAccAggr = new SiebelAggregation("account");
		siebGrpAggr = new SiebelAggregation("group");

	}

	private Map<String, Map<String, Object>> accounts = new HashMap<String, Map<String, Object>>();
	private Map<String, Map<String, Object>> groups = new HashMap<String, Map<String, Object>>();
	
	/**
	 * Both flags start true, so the first page is always read.
	 */
	private boolean m_bMoreUsers1 = true;
	private boolean m_bMoreGroups = true;
	
	private static Log log = LogFactory.getLog(SiebelConnector.class);
	
	String curBusComp = null;
	String curBusObj = null;
	String curMvgAttrib = null;
	String mvgBusComp = null;
	String curSrchAttr = null;
	
	
	String internalID;
	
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
	
	public void exceptionDescribe(Throwable e)
	{
		log.debug("Entering function exceptionDescribe...................");
		
		log.debug("Exception: " + e.toString());
		
		StackTraceElement elements[] = e.getStackTrace();
		
		if(null != elements)
		{
			log.debug("Exception Stacktrace: ");
			// Each frame is logged as its own debug line, so the whole trace appears only at debug
			// level.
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

				Object tempAttrList = _attrList.get("customMVGAttr");
				// A custom list is applied only when "customMVGAttr" holds a List. Any other value
				// type is silently ignored, and lookup falls back to the schema.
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
						mvgEntry = (String) iter.next();

						// The comparison ignores case and uses only the text before the first
						// colon. The first matching entry wins.
						if (mvgEntry.split(":")[0].equalsIgnoreCase(attribName)) {
							if(log.isDebugEnabled())
								log.debug("CustomMVGAttribute found...............");

							found = true;
							break;
						}
					}
				}
				// A custom entry marks the attribute as multi-valued without looking at the
				// schema. Otherwise the schema for the current object type decides, and any type
				// other than "account" uses the "group" schema.
				if (found == false) { 
					if ("account".equals(objectType)) {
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
			throw new ConnectorException("The multi-valued attribute '" + attribName + "' not found");
		}
		if(log.isDebugEnabled())
			log.debug("Exiting isMultiAttribute()...............");
		
		return found;
	}
	/**
	 * Resolves the MVG component, business object, business component and search key for an
	 * attribute and stores them on this connector. Nothing is reloaded while the same attribute
	 * (by substring) is requested again.
	 */
	void getMVGBusinessObjectDetails(String attribName) throws ConnectorException {
		String field = null, mvgComp = null, busComp = null, busObj = null, searchkey = null;
		Boolean found = false;
		String mvgEntry = null;
		Map _attrList = null;

		List iiqCustomAttributeList = null;
		if(log.isDebugEnabled())
			log.debug("Entering getMVGBusinessObjectDetails()............... for : " + attribName);
		
		// This is a substring match, not equality. With a cached "Position", a later request for
		// "Primary Position" returns early and keeps the cached Position details.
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
				// Only these three names have default mappings. The defaults are used only when no
				// custom entry matches. Position is searched by Id and the other two by Name.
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
					// Custom entries have the form field:mvgComp:busObj:busComp:searchKey. An
					// entry with fewer than five parts makes this indexing throw, which surfaces
					// as the wrapped ConnectorException below. The null check afterwards can never
					// fire, because split never yields null elements.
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
			throw new ConnectorException("Error Finding CustomMVGAttribute info " + ex.getMessage());
		}

		if(log.isDebugEnabled())
			log.debug("Before setting member vars for business object");
		// The five fields are only assigned after every lookup has succeeded. After a failure, the
		// details from the previous attribute stay in place.
		setCurMvgAttrib(attribName);
		setMVGComponent(mvgComp);
		setBusinessComponent(busComp);
		setBusinessObject(busObj);
		setSerchKey(searchkey);

		if(log.isDebugEnabled())
			log.debug("Exiting getMVGBusinessObjectDetails()...............");

	}

	
}
