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
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads Siebel records one at a time for account or group aggregation. The shared fields
 * mvgBusComp, curBusObj, curBusComp and curSrchAttr are filled by getMVGBusinessObjectDetails, so
 * each read of them must come after a call to it for the attribute in hand.
 */
public class SiebelConnector extends AbstractConnector {

	/** Mvg Business Comp, Bus Obj, Bus Comp and searchSpecAttr member variables **/
	String mvgBusComp;
	String curBusObj;
	String curBusComp;
	String curSrchAttr;
	
	/**
	 * Siebel error codes listed here mean "no record" and end the current read quietly. Any other
	 * code is logged and rethrown.
	 */
	private List<Integer> errCodeInvalidRecordList;
	/** Logging **/
	private static Log log = LogFactory
			.getLog(SiebelConnector.class);

	/** Siebel data access APIs **/
	class SiebelAggregation {
		SiebelDataBean m_dataBean;
		SiebelBusObject m_busObj; /* Used by Siebel data access api */
		SiebelBusComp m_busComp; /* Used by Siebel data access api */
		SiebelBusComp m_busCompPos; /* Used by Siebel data access api */
		SiebelBusComp m_busCompResp; /* Used by Siebel data access api */
		SiebelPropertySet m_oPsDR_Header; /* Used by Siebel data access api */
		SiebelPropertySet m_lPS_values; /* Used by Siebel data access api */
		private String m_entityType;
		private boolean bInitStatus;
		boolean bRecordExist; /* Used by Siebel data access api */
		Schema objSchema; /* Schema of the aggregated object type */
		List<Schema.Attribute> mappedAttrs; /* Attributes of the aggregated object type */
		Iterator<Schema.Attribute> mappedAttrsIter;

		/**
		 * Constructor of Siebel Aggregation
		 * 
		 * @param entityType
		 * 
		 */
		SiebelAggregation(String entityType) {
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
			if (log.isDebugEnabled())
				log.debug("Entering init()...");
			// This flag is set before the login is tried, so isInitDone() returns true even when
			// login or the query below throws.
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

				// Every schema attribute goes into the header with an empty value. The header then
				// serves as the list of field names to activate and fetch. getMultipleFieldValues
				// fills m_lPS_values under these same names.
				mappedAttrsIter = mappedAttrs.iterator();
				if (log.isDebugEnabled())
					log.debug("Setting Property set header with all attributes started...............");				
				while (mappedAttrsIter.hasNext()) {
					Schema.Attribute mappedAttr = mappedAttrsIter.next();
					m_oPsDR_Header.setProperty(mappedAttr.getName(), "");
				}
				if (log.isDebugEnabled())
					log.debug("Setting Property set header with all attributes done...............");
				// Fields must be activated between clearToQuery and the query. Fields activated
				// after executeQuery2 would not be loaded into the result set.
				m_busComp.clearToQuery();
				m_busComp.setViewMode(3);
				m_busComp.activateMultipleFields(m_oPsDR_Header);
				m_busComp.executeQuery2(true, false);
				// bRecordExist reflects the cursor position. getNextRecord reads only while it is
				// true.
				if (m_busComp.firstRecord())
					bRecordExist = true;
			}

			else if ("group".equals(m_entityType)) {
				// The account schema must be current here. The group attribute is resolved against
				// it, and getMVGBusinessObjectDetails sets curBusObj and curBusComp, which are
				// used below. Only after that does objSchema switch to the group schema.
				schema.getIdentityAttribute();
				objSchema = config.getSchema("account");
				String mappedAttr = getGroupAttribute();
				getMVGBusinessObjectDetails(mappedAttr);
				objSchema = config.getSchema("group");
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
			// The message reads "Entering" even though this is the exit point of init().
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
                    // This one call fetches every activated field of the current record into
                    // m_lPS_values. Single-valued attributes are read from there, not from Siebel.
                    m_busComp.getMultipleFieldValues(m_oPsDR_Header, m_lPS_values);
                                    
					mappedAttrsIter = mappedAttrs.iterator();
					while (mappedAttrsIter.hasNext()) {
						Schema.Attribute curMappedAttr = mappedAttrsIter.next();
						// Handling for fields from multi valued group
						if (curMappedAttr.getName().equalsIgnoreCase(mappedAttr)) {
	     							// This call sets mvgBusComp and curSrchAttr for the group
	     							// attribute before they are used below.
	     							getMVGBusinessObjectDetails(mappedAttr);
	     							List posList = new ArrayList();
	     							try {
	                                     m_busCompPos = m_busComp
	                                                     .getMVGBusComp(mvgBusComp);
	     							} catch (SiebelException e) {
	     								
	                                    // A no-record code leaves the attribute loop with break.
	                                    // The remaining attributes of this record are skipped, but
	                                    // the record is still returned with what was gathered so
	                                    // far.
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
	                            // The return value of firstRecord() is not checked. An empty MVG
	                            // is detected through the error codes caught below.
	                            m_busCompPos.firstRecord();
	     							String namePos = "";
	            
	                            try {
	                                    do {
	                                            try {
	                                                    if (log.isDebugEnabled())
	                                                            log.debug("Search key: " + curSrchAttr);
	                                                    // A null field value becomes "", so an empty string
	                                                    // is added to the list instead of nothing.
	                                                    namePos = m_busCompPos.getFieldValue(curSrchAttr) != null ? m_busCompPos.getFieldValue(curSrchAttr).toString().trim() : "";
	                                            } catch (SiebelException getFieldEx) 
	                                            {
	                                                    if (errCodeInvalidRecordList.contains(getFieldEx.getErrorCode()))
	                                                    {
	                                                            if (log.isWarnEnabled())
	                                                                    log.warn("Record not found or unknown attribute '" + curSrchAttr + "'. Error code: " + getFieldEx.getErrorCode());
	                                                            // This break ends only the do-while. Values
	                                                            // collected so far are kept and still stored under
	                                                            // the attribute.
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
	                                    // A no-record code while walking the MVG ends the list
	                                    // without failing the record.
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
											// Unlike the group attribute above, this path has no
											// null guard on the field value.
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
								attMap.put(curMappedAttr.getName(), respList);
								continue;
							}

							// Handling for fields from single valued group
							String value = m_lPS_values.getProperty(curMappedAttr.getName());
												
							// Empty or missing single values are left out of attMap rather than
							// stored as "".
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
					// An account is disabled by default. It counts as enabled only when Employment
					// Status is "Active" or appears in the configured activeStatusList.
					Boolean disabled = true;
					/** Getting Employee status list from application configuration **/
					if (config.getAttribute("activeStatusList") != null && config.getAttribute("activeStatusList") instanceof List)	
					{
						List activeEmploymentStatusList =(ArrayList)config.getAttribute("activeStatusList");
						if (activeEmploymentStatusList.contains(m_lPS_values.getProperty("Employment Status")) || m_lPS_values.getProperty("Employment Status").equals("Active")) {
								disabled = false;
						}
					}
					else
					{
						if (m_lPS_values.getProperty("Employment Status").equals("Active")) {
							disabled = false;
						}							
					}
					if (log.isDebugEnabled())
						log.debug("Field 'Employment Status' retreived with value '"
								+ m_lPS_values.getProperty("Employment Status") + "'");
					// "*disabled*" is the key under which the enabled flag is passed back with the
					// attributes.
					attMap.put("*disabled*", disabled);						
					aggObj = new AggrObject();
					String keyAttrName = schema.getIdentityAttribute().trim();
					/** Set Identity for the account into aggObj **/
					aggObj.identityAttr = m_lPS_values.getProperty(keyAttrName);
					aggObj.attMap = attMap;

					boolean isNextRecordPresent = false; 														
					try {
						// A no-record code here is treated as end of data. isNextRecordPresent
						// stays false and the session is released.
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
							// release() runs once, right after the last record has been read. The
							// returned aggObj still holds that last record.
							release();
						}							
				}
			}

			/** Handling for group aggregation **/
			else if ("group".equals(m_entityType)) {
				if (bRecordExist) {
					if (log.isDebugEnabled())
						log.debug("Retrieve Group data");
					// Group records carry only single-valued fields. There is no MVG handling and
					// no disabled flag.
					Map attMap = new HashMap();
                    m_busComp.getMultipleFieldValues(m_oPsDR_Header, m_lPS_values);
                    attMap.clear();
					
					mappedAttrsIter = mappedAttrs.iterator();
					while (mappedAttrsIter.hasNext()) {
						Schema.Attribute curMappedAttr = mappedAttrsIter.next();
						String value = m_lPS_values.getProperty(curMappedAttr.getName());
						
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
						// The cursor advances the same way as for accounts. A no-record code means
						// the last group has been read.
						isNextRecordPresent = m_busComp.nextRecord();
					} catch (SiebelException e) {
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
	}

}
