package eldevan.connector;
import connector.common.Util;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.AbstractConnector;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import org.apache.commons.logging.Log;

/**
 * Connector that turns XML worker responses into attribute maps keyed by worker id, applying the
 * latest-record and future hire/termination rules while parsing.
 */
public class WorkDay extends AbstractConnector {

	private static Log _log;
	
	/** Name of the latest worker record attribute */
	public String ATTR_LATEST_WORKER_RECORD;

	private boolean _getFutureEffectiveData;
	
	/**This status indicate that connector has to fetch future effective and 
	 * updated data based on futureUpdatedDateAttr parameter */
	private boolean _getFutureEffectiveAndUpdatedData;
	
	/**This status indicates that connector is providing future hire
	 * and termination data*/
	private boolean _getFutureWorkers;
	
	/** ServerTimeZone */
	private String _serverTimeZone;
	
	private ArrayList<String> _attributes;
	
	/** this map holds the worker which have future termination date.*/
	Map<String, Object> _futureTerminatingWorker;

	/** this map holds the worker which have future hire date.*/
	Map<String, Object> _futureHiringWorker;
	
	/** This Set holds workers which is fetched as a future record but
	 * set to latest.*/
	Set<String> _futureWorkerConsideredAsLatestList;	

	 /* Method to parse the XML formatted response into a map of worker attributes keyed by worker id.
     * @param formattedXmlResponse String
     * @throws Exception
     * @return map of worker id to worker attributes.
     */
	@SuppressWarnings("rawtypes")
    public Map<String,Map<String,Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
        if (_log.isTraceEnabled()){
            _log.trace("In getObjectFromXMLResponse");
            _log.trace("formattedXmlResponse : "+formattedXmlResponse);
        }
        
        Map <String,Map<String,Object>> retVal = new HashMap<String, Map<String,Object>>();
      
        Map<String,Object> object = null;

        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        // Keeps the reader from processing a DTD or resolving external entities declared in the
        // response.
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xmlr = null;

        try {
        	// "results" is only the system id reported in parse locations.
        	xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            StringBuilder chars = new StringBuilder();

            String id = null, property=null, element=null;
            List<String> values = null;
            boolean widFound=false;
        	while (xmlr.hasNext()) {
                eventType = xmlr.next();

                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT:
                    	element = xmlr.getLocalName();
                    	if ("object".equals(element)) {
                    		object = new HashMap<String, Object>();
                    		id = xmlr.getAttributeValue("", "id");
                    	} else if ("attribute".equals(element)) {
                    		property = xmlr.getAttributeValue("", "name");
                    		// An attribute with value children becomes a List<String>. One without
                    		// them becomes its own trimmed text as a String.
                    		values = new ArrayList<String>();
                    		if (!widFound && "WORKER_WID".equals(property)) {
                    			widFound=true;
                    		}
                    	} else if ("value".equals(element)) {
                    	}
                    	break;
                    case XMLStreamConstants.CHARACTERS:
                    	chars.append(xmlr.getText());
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                    	element = xmlr.getLocalName();
                    	// chars collects all text since the previous end tag, because the reader
                    	// may split text into several CHARACTERS events. Resetting it here keeps
                    	// one element's text out of the next.
                    	String content = chars.toString().trim();
                    	chars = new StringBuilder();
                    	if ("attribute".equals(element)) {
                    		if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
                    			object.put(property, values);
                    		} else {
            					if(!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled()) {
            						_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] Please check provided XPATH " + 
            								"or check whether worker " + "[" + id + "] have permission to access [" + property + "]");
            					}
                    			if (Util.isNotNullOrEmpty(property))
                    				object.put(property, content);
                    		}
                    	} else if ("object".equals(element)){
                    		// Order matters. checkLatestWorker sees the raw attribute values and
                    		// may return null, and the later steps work on what it returns. The
                    		// future-worker check can also return null to drop the record.
                    		object = checkLatestWorker(id, object, retVal);
                    		object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, schema, config);
                    		object = formatFutureWorkers(id, object);
                			// widFound is never reset. Once any attribute named WORKER_WID has
                			// appeared, every later object without an id is keyed by the literal
                			// "WORKER_WID", and each replaces the previous one.
                			if(Util.isNullOrEmpty(id) && widFound){
                				if (Util.isEmpty(object))
                					object = new HashMap<String, Object>();
                				id = "WORKER_WID";
                			}
                			// A repeated id replaces the earlier object stored for that id.
                			if(!Util.isEmpty(object))
                				retVal.put(id, object); 
                		}else if ("value".equals(element)) {
                				values.add(content);
                    	}
                    	break;
                 }
            }
        } catch (XMLStreamException e) {
            if(_log.isErrorEnabled()){
                _log.error(e);
            }
            throw e;
        }
        
        return retVal;
    }
	
	/* Method to parse the XML formatted response into a map of reference ids keyed by worker id.
     * @param formattedXmlResponse String
     * @throws Exception
     * @return map of worker id to reference attributes.
     */
	@SuppressWarnings("rawtypes")
    public Map<String,Map<String,Object>> getReferenceIDsFromXMLResponse(String formattedXmlResponse) throws Exception {

        // Same parsing as getObjectFromXMLResponse but without the latest-record, multi-valued and
        // future-worker handling, so every non-empty object is kept as parsed.
        Map <String,Map<String,Object>> retVal = new HashMap<String, Map<String,Object>>();
        
        Map<String,Object> object = null;

        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xmlr = null;

        try {
        	xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            StringBuilder chars = new StringBuilder();

            String id = null, property=null, element=null;
            List<String> values = null;
            boolean widFound=false;
        	while (xmlr.hasNext()) {
                eventType = xmlr.next();

                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT:
                    	element = xmlr.getLocalName();
                    	if ("object".equals(element)) {
                    		object = new HashMap<String, Object>();
                    		id = xmlr.getAttributeValue("", "id");
                    	} else if ("attribute".equals(element)) {
                    		property = xmlr.getAttributeValue("", "name");
                    		values = new ArrayList<String>();
                    		if (!widFound && "WORKER_WID".equals(property)) {
                    			widFound=true;
                    		}
                    	}
                    	break;
                    case XMLStreamConstants.CHARACTERS:
                    	chars.append(xmlr.getText());
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                    	element = xmlr.getLocalName();
                    	String content = chars.toString().trim();
                    	chars = new StringBuilder();
                    	if ("attribute".equals(element)) {
                    		if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
                    			object.put(property, values);
                    		} else {
            					if(!Util.isNotNullOrEmpty(content)) {
            						_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] Please check provided XPATH " + 
            								"or check whether worker " + "[" + id + "] have permission to access [" + property + "]");
            					}
                    			if (Util.isNotNullOrEmpty(property))
                    				object.put(property, content);
                    		}
                    	} else if ("object".equals(element)){
                			if(Util.isNullOrEmpty(id) && widFound){
                				if (Util.isEmpty(object))
                					object = new HashMap<String, Object>();
                				id = "WORKER_WID";
                			}
                			if(!Util.isEmpty(object))
                				retVal.put(id, object); 
                		}else if ("value".equals(element)) {
                				values.add(content);
                    	}
                    	break;
                 }
            }
        } catch (XMLStreamException e) {
        	_log.error(e);
            throw e;
        }
        return retVal;
    }
	
	/** Method to determine the status of a worker by its hire date
	 * when future data is requested.
	 * @param workerId
	 * @param workerMap 	- map holding basic attributes of the worker
	 * @return workerMap 	- updated map, or null if the future record is skipped.
	 */
	private Map<String, Object> formatFutureWorkers(String workerId, Map<String, Object> workerMap) {

		// Runs only when one of the future-data modes is on. A null from checkLatestWorker passes
		// through unchanged.
		if ((_getFutureWorkers || _getFutureEffectiveData || _getFutureEffectiveAndUpdatedData )
				&& !Util.isEmpty(workerMap)){
			// A requested HIREDATE attribute takes precedence over the
			// AttributeToCompareFutureHire setting. With neither, the map is returned untouched.
			if(!Util.isEmpty(_attributes) && _attributes.contains("HIREDATE")){
				workerMap = determineWorkerStatus(workerId, workerMap, "HIREDATE");
			} else {
				if ( config.getAttribute("AttributeToCompareFutureHire") != null){
					String hireAttribute = (String) config.getAttribute("AttributeToCompareFutureHire");
					if (log.isDebugEnabled()){
						log.debug("Using configurable AttributeToCompareFutureHire "+hireAttribute);
					}
					if (Util.isNotNullOrEmpty(hireAttribute)){
						workerMap = determineWorkerStatus(workerId, workerMap, hireAttribute);
					}
				}
			}
		}
		return workerMap;
	}
	
	
	/**
	 * Common method to compare hire and terminate date and stored it in map to further manipulation.
	 * @param workerId
	 * @param workerMap
	 * @param hireAttribute
	 * @return workerMap
	 */
	private Map<String, Object> determineWorkerStatus(String workerId,
			Map<String, Object> workerMap, String hireAttribute) {
		
			// If the hire attribute is absent, empty or does not parse, the map is returned
			// unchanged.
			Date currentDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);
			if(workerMap.containsKey(hireAttribute)){
			String hireDate = (String) workerMap.get(hireAttribute);
			if(Util.isNotNullOrEmpty(hireDate)){
				Date hire_date = WorkDayCommonHelperUtility.convertStringToDate(hireDate, _serverTimeZone);
				if (hire_date != null){

						// A hire date on or after the current date marks the worker inactive and
						// keeps the record. Termination dates are then not looked at.
						if (hire_date.equals(currentDate)
								|| hire_date.after(currentDate)) {
							log.debug("Hire date of worker " + workerId + " is in future");
							workerMap.put("IS_ACTIVE", false);
						} else if (!Util.isEmpty(_attributes)
								&& ((_attributes
										.contains("TERMINATION_DATE")
										&& workerMap.containsKey("TERMINATION_DATE"))
								|| (_attributes.contains("CONTRACT_END_DATE") && workerMap
										.containsKey("CONTRACT_END_DATE")))) {
							// TERMINATION_DATE wins over CONTRACT_END_DATE when both are
							// non-empty. If both are empty the record is dropped.
							String termination_date = (String) workerMap.get("TERMINATION_DATE");
							String contractTermination_date = (String) workerMap.get("CONTRACT_END_DATE");
								if (Util.isNotNullOrEmpty(termination_date)){
									workerMap = compareFutureTerminatingWorkers(
											termination_date, workerId, workerMap);
									}
								else if(Util.isNotNullOrEmpty(contractTermination_date)){
									workerMap = compareFutureTerminatingWorkers(
											contractTermination_date, workerId, workerMap);
									}
								else {
									workerMap = null;
									log.debug("Skipping future record of worker " + workerId + " as its terminate/contract_terminate date is in before current date");
								}
						
						} 
							else if (config
								  .getAttribute(WorkDayConstants.ATTRIBUTE_TO_COMPARE_FUTURE_TERMINATIONS) != null) {
							// Reached only when the requested attributes give no termination key.
							// A missing or empty value under the configured attribute drops the
							// record.
							String terminationAttribute = (String) config.getAttribute(WorkDayConstants.ATTRIBUTE_TO_COMPARE_FUTURE_TERMINATIONS);
							log.debug("Using configurable AttributeToCompareFutureTerminations " 
										 + terminationAttribute);
							String termination_date = (String) workerMap.get(terminationAttribute);
							if (Util.isNotNullOrEmpty(termination_date)){
								workerMap = compareFutureTerminatingWorkers(
										termination_date, workerId, workerMap);
							
							}
							else
							{
								workerMap = null;
								log.debug("Skipping future record of worker " + workerId + " as its terminate/contract_terminate date is in before current date");
							}
						}
						else {  
								// A past hire date with no termination source at all means the
								// future record is not kept.
								workerMap = null;
								log.debug("Skipping future record of worker " + workerId 
											+ " as its hire/terminate/contract_terminate date is in before current date");
						  }
						
				
				}//end if for Hire Date
			
		}//end if for HireDate
			}
		return workerMap;
	}

	/**
	 * Common method to compare future termination date and 
	 * stored it in map to further manipulation.
	 * @param termination_date
	 * @param workerId
	 * @param workerMap
	 * @return workerMap
	 */
	private Map<String, Object> compareFutureTerminatingWorkers(
			String termination_date, String workerId, Map<String, Object> workerMap) {
		Date terminate_date = WorkDayCommonHelperUtility.convertStringToDate(termination_date, _serverTimeZone);
		Date currentDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);					
		if(terminate_date != null){
			// Uses strictly after: a termination date equal to the current date drops the record,
			// while one a day later keeps it with IS_ACTIVE true. A date that does not parse
			// leaves the map unchanged.
			if (terminate_date.after(currentDate)) {
				if(log.isDebugEnabled()){
					log.debug("termination date of worker " + workerId + " is in future");
				}
				workerMap.put("IS_ACTIVE", true);
			} else {
				workerMap = null;
				if(log.isDebugEnabled()){
					log.debug("Skipping future record of worker " + workerId + " as its termination date is in before current date");
				}
			} 
		}
		return workerMap;
	}

	/**
	 * Classifies one parsed worker record and decides whether it is kept. It records future hires
	 * and terminations in the shared maps and resolves ATTR_LATEST_WORKER_RECORD. A null return
	 * drops the record.
	 */
	public Map<String,Object> checkLatestWorker(String workerID, Map<String,Object>workerMap, Map<String,Map<String, Object>> allWorkersMap) throws Exception{
		Date currentDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);		
		if (!Util.isEmpty(workerMap)) {
	    	try {
		    	if(workerMap.containsKey("HIREDATE")){
		    		Date hire_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("HIREDATE"), _serverTimeZone);
		    		// Uses strictly after, while determineWorkerStatus also treats a hire date
		    		// equal to the current date as future.
		    		if(null != hire_date && hire_date.after(currentDate)){    			
		    			log.debug("Worker "+workerID+" having hire date in future");
		    			// The map instance itself is stored, so later puts on this same instance
		    			// show in _futureHiringWorker. A later record with the same id replaces
		    			// the entry.
		    			_futureHiringWorker.put(workerID, workerMap);
		    		}	
		    	}

		    	if(workerMap.containsKey("TERMINATION_DATE") || workerMap.containsKey("CONTRACT_END_DATE")){
		    		Date termination_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("TERMINATION_DATE"), _serverTimeZone);
		    		Date contract_end_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("CONTRACT_END_DATE"), _serverTimeZone);
		    		Date hire_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("HIREDATE"), _serverTimeZone);
		    		// Only a worker hired strictly before the current date counts as a future
		    		// termination, so one hired on the current date is not recorded here. Either
		    		// end date after the current date is enough.
		    		if((null != hire_date && hire_date.before(currentDate)) && 
		    			(((termination_date != null && termination_date.after(currentDate)) || 
		    				(contract_end_date != null && contract_end_date.after(currentDate))))){
		    			
		    			log.debug(" Worker "+workerID+" termination date in future");
		    			_futureTerminatingWorker.put(workerID, workerMap);
		    		}
		    	}  
		    	// The latest-record flag is resolved only when both keys were returned. Otherwise
		    	// the worker is kept and marked "Undefined".
		    	if (workerMap.containsKey("CHECK_LATEST_WORKER_RECORD") && workerMap.containsKey(ATTR_LATEST_WORKER_RECORD)) {
		    		if (Util.isNullOrEmpty((String)workerMap.get("CHECK_LATEST_WORKER_RECORD"))) {
		    			workerMap.put(ATTR_LATEST_WORKER_RECORD, "Undefined");
		    			workerMap.remove("CHECK_LATEST_WORKER_RECORD");
		    		} else if (Util.isNotNullOrEmpty((String)workerMap.get("CHECK_LATEST_WORKER_RECORD"))
		    				&& Util.isNotNullOrEmpty((String)workerMap.get(ATTR_LATEST_WORKER_RECORD))) {
		    			if(!Util.isEmpty(_futureWorkerConsideredAsLatestList) 
		    					&& _futureWorkerConsideredAsLatestList.contains(workerID)) {
		    				log.debug("Record is skipped for worker " + workerID + " as its future record is already considered as latest " + workerMap);
		    				workerMap = null;
		    			} else if (workerMap.get(ATTR_LATEST_WORKER_RECORD).toString().equalsIgnoreCase("Y")){
			    			workerMap.put(ATTR_LATEST_WORKER_RECORD, "Yes");
			    			workerMap.remove("CHECK_LATEST_WORKER_RECORD");
			    		}
		    		} else if (Util.isNotNullOrEmpty((String)workerMap.get("FUTURE_ACTION"))
		    				&& Util.isNotNullOrEmpty((String)workerMap.get("FUTURE_DATE"))) {
		    			workerMap.put(ATTR_LATEST_WORKER_RECORD, "Yes");
		    			workerMap.remove("CHECK_LATEST_WORKER_RECORD");
		    			// Remembers the id so that a later record of the same worker reaching the
		    			// branch above is dropped. A record of that worker parsed earlier is not
		    			// affected.
		    			_futureWorkerConsideredAsLatestList.add(workerID);
		    		} else {
		    			if(_log.isDebugEnabled()) {
		    				_log.debug("EXCLUDED WORKER--Worker Id " + workerID + " Attributes " + workerMap);
		    			}
		    			workerMap = null;
		    		}
		    	}	else {
		    		workerMap.put(ATTR_LATEST_WORKER_RECORD, "Undefined");
		    	}
		    	// The check runs on the workers already collected in allWorkersMap, so it depends
		    	// on record order in the response. A true result drops the current record even
		    	// after the steps above have marked it.
		    	if(checkForConvertedWorker(allWorkersMap)) {
		    		log.debug("Found 2 record for " + workerID + " Worker");
		    		workerMap = null;
		    	}
	    	} catch (Exception e) {
	    		if (_log.isErrorEnabled())
	    			_log.error("Error occurred in checkLatestWorker " + e.getMessage(), e);
	    		throw e;
	    	}
    	}
		return workerMap;    	
    }
	
	
	}
