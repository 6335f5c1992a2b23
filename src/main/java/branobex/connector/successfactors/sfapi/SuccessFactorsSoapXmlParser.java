package branobex.connector.successfactors.sfapi;

import com.successfactors.sfapi.sfobject.SFObject;

import connector.common.Util;
import connector.common.XmlUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.util.XMLUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import branobex.connector.ConnectorException;
import branobex.connector.LoggerUtil;
import branobex.connector.successfactors.CodeNameEnum;
import branobex.connector.successfactors.SuccessFactorsAccountAggregator;
import branobex.connector.successfactors.SuccessFactorsAccountAggregator.TYPE;
import branobex.connector.successfactors.SuccessFactorsStatisticMeter;
import branobex.connector.successfactors.dto.UserDetails;
import branobex.object.Application;

/**
 * This class is responsible to parse the XML response and returns an
 * Map object having users keyed to there attributeName and attributeValue
 * 
 */
public class SuccessFactorsSoapXmlParser
implements SuccessFactorsResponseParser {

	/**
	 * Log variable
	 */
	private static Log log = LogFactory.getLog(SuccessFactorsSoapXmlParser.class);

	
	/**
	 * Variable to hold userIds parsed thru SOAP since some value from metadata api is same
	 */
	private List<String> _parsedUserIds = new ArrayList<String>();
	
	/**
	 * String variable to hold fax phone tag name.
	 */
	private static final String PHONE_INFORMATION_FAX = "phone_information-fax";

	/**
	 * String variable to hold cell phone tag name.
	 */
	private static final String PHONE_INFORMATION_CELL = "phone_information-cell";

	/**
	 * String variable to hold business phone tag name.
	 */
	private static final String PHONE_INFORMATION_BUSINESS = "phone_information-business";

	/**
	 * String variable to hold Terminated value for event status
	 */
	private static final String JOB_INFORMATION_EMPLSTATUS_TERMINATED = "job_information-emplStatus-terminated";

	/**
	 * String variable to hold Retired value for event status
	 */
	private static final String JOB_INFORMATION_EMPLSTATUS_RETIRED = "job_information-emplStatus-retired";

	/**
	 * String variable to hold Furlough value for event status
	 */
	private static final String JOB_INFORMATION_EMPLSTATUS_FURLOUGH = "job_information-emplStatus-furlough";

	/**
	 * String variable to hold Discarded value for event status
	 */
	private static final String JOB_INFORMATION_EMPLSTATUS_DISCARDED = "job_information-emplStatus-discarded";

	private static final String FUTURE_USER = "futureUser";

	/**
	 * Attribute map to configure multival attribute codes to fetch its respective values from metadata
	 */
	private static final String MULTI_VALUE_ATTR_CODE_MAP = "multiValueAttrCodeMap";

	/**
	 * SuccessFactoryAccountAggregator object to access methods of parent class.
	 */
	private SuccessFactorsAccountAggregator accountAggregator;

	/**
	 * Application object to get configuration related data.
	 */
	private Application app;

	/**
	 * Set to hold Termination & RetiredEmpls Status.
	 */
	private Set<String> _soapEmpStatusCode;

	/**
	 * Boolean variable to hold the status of current user
	 */
	private boolean isTerminated;

	/**
	 * Rounded off server date for calculation.
	 */
	private Date _serverDate;

	/**
	 * Rounded off server date as String variable for calculation.
	 */
	private String _serverDateInString;

	/**
	 * Statistic meter object for collecting statistics data.
	 */
	public SuccessFactorsStatisticMeter _statisticMeter;

	/**
	 * Inactive users having no job information.
	 */
	private List<String> _inactiveUserWithNoJobInfoList;

	/**
	 * Future user List.
	 */
	private List<String> _futureUserList;

	/**
	 * Flag to hold current operation status
	 */
	private boolean _isProvisionOperation;

	/**
	 * Date formatter for converting String to joda DataTime
	 */
	private static final DateTimeFormatter TO_DATE_FORMATTER = 
			DateTimeFormat.forPattern("yyyy-MM-dd");

	/** Map to hold code and multivalue attribute name **/
	private Map<String, String> 
	MULTIVALUE_ATTR_CODE_MAP = new HashMap<String, String>();

	/** Map to hold SOAP Termination&Retired Codes **/
	private Map<String, String> SOAP_TERM_EMPL_STATUS_MAP 
	= new HashMap<String, String>();



	private static final List<String> ADDRESS_ATTRS = 
			Arrays.asList("address1","address2","city","state","zip_code",CodeNameEnum.COUNTRY.toString());

	/**
	 * User ids of the employments of the person being parsed.
	 */
	private List<String> sfObjUserIdList;

public void addTerminationDateCodes(){
	  
    // The defaults "T,R,F" are split on commas with the surrounding spaces trimmed. Configured
    // codes are upper-cased and added on top of them, so the defaults cannot be removed.
    this._soapEmpStatusCode = new HashSet<String>(Arrays.asList(SOAP_TERM_EMPL_STATUS_MAP.get("terminationDateCodes").trim().split("\\s*,\\s*")));
    
    //To add config custom termination codes from IIQ
    if(null!=this.app.getAttributeValue("terminationDateCodes")){
          String configuredStatusCode= this.app.getAttributeValue("terminationDateCodes").toString().trim().toUpperCase();
          List statusCodeList = Util.csvToList(configuredStatusCode);
          this._soapEmpStatusCode.addAll(statusCodeList);
    }
	
}

private boolean isTerminatedUser(Map<String, Object> empJobDetails){

	boolean isTerminated = false;
	String empStatus = (String) empJobDetails.get("EmployeeStatusCode");
	// Matching compares the raw EmployeeStatusCode against the codes, so it is case-sensitive. A
	// job without a code never counts as terminated.
	if(this._soapEmpStatusCode.contains(empStatus)){
		isTerminated = true;
	}

	return isTerminated;
}

private List<String> getFutureTerminationDates(List<Map<String, Object>> finalEventList){

	String terminationDate = null;
	List<String> terminationDates = new ArrayList<String>();
	Map<String,Object> empJobDetails = new HashMap<String, Object>();

	if(!Util.isEmpty(finalEventList)){

		for (Map<String, Object> eachEmploymentMap : finalEventList) {
			Set<String> keySet = eachEmploymentMap.keySet();
			if(Util.isEmpty(keySet)){
				continue;
			}

			for (String key : keySet) {

				if(key.contains("JobKey")){
					Object jobObject = eachEmploymentMap.get(key);
					if(null != jobObject && jobObject instanceof Map){
						empJobDetails = (Map) jobObject;
						if(isTerminatedUser(empJobDetails)){
							terminationDate = (String) empJobDetails.get("jobStartDate");
							terminationDates.add(terminationDate);

						}
					}
				}
			}
		}
	}
	return terminationDates;
}

private List<Date> sortTerminationDates(List<String> empTerminationDates) throws Exception{

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	List<Date> terminationDates = new ArrayList<Date>();
	Date date = null;
	for (String terminationDate : empTerminationDates) {
		date = format.parse(terminationDate);
		terminationDates.add(date);
	}
	Collections.sort(terminationDates);
	return terminationDates;
}

/**
 * Method to check for custom configured multivalue code map and update MULTIVALUE_ATTR_CODE_MAP
 */
	@SuppressWarnings("unchecked")
	private void updateMultiValueAttrMap() {
		if(this.app.getAttributeValue(MULTI_VALUE_ATTR_CODE_MAP)!=null){
			Map attrMap = (Map) this.app.getAttributeValue(MULTI_VALUE_ATTR_CODE_MAP);
			if(attrMap.keySet()!=null){
				Iterator iterator = attrMap.keySet().iterator();
				while(iterator.hasNext()){
					String key = (String) iterator.next();
					((Map) MULTIVALUE_ATTR_CODE_MAP).put(key, attrMap.get(key));
				}
			}
		}
	}
	/**
	 * Constructor.
	 * @param accountAggregator SuccessFactoryAccountAggregator object
	 * @param _app the Application
	 */
	public SuccessFactorsSoapXmlParser(SuccessFactorsAccountAggregator accountAggregator,Application _app) {
		MULTIVALUE_ATTR_CODE_MAP.put(PHONE_INFORMATION_BUSINESS, "B");
		MULTIVALUE_ATTR_CODE_MAP.put(PHONE_INFORMATION_CELL, "C");
		MULTIVALUE_ATTR_CODE_MAP.put(PHONE_INFORMATION_FAX, "F");
		MULTIVALUE_ATTR_CODE_MAP.put(JOB_INFORMATION_EMPLSTATUS_TERMINATED, "T");
		MULTIVALUE_ATTR_CODE_MAP.put(JOB_INFORMATION_EMPLSTATUS_RETIRED, "R");
		// Furlough and fax share the code F, but they are looked up in different contexts.
		MULTIVALUE_ATTR_CODE_MAP.put(JOB_INFORMATION_EMPLSTATUS_FURLOUGH, "F");
		MULTIVALUE_ATTR_CODE_MAP.put(JOB_INFORMATION_EMPLSTATUS_DISCARDED, "O");
		SOAP_TERM_EMPL_STATUS_MAP.put("terminationDateCodes", "T,R,F");
		// Attribute-map cleanup has not run yet for this parser.
		this.isExecuted = false;
		this.accountAggregator = accountAggregator;
		this.app = _app;
		// Dates are compared as "yyyy-MM-dd" strings of the aggregator's server date, so the time
		// of day is ignored.
		_serverDate = accountAggregator._serverDateFormatted;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		this._serverDateInString = formatter.format(this._serverDate);
		this._statisticMeter = accountAggregator._statisticMeter;
		this._inactiveUserWithNoJobInfoList = accountAggregator._inactiveUserWithNoJobInfoList;
		this._isProvisionOperation = accountAggregator.getIsProvisionOperation();
		this._futureUserList = accountAggregator.getFutureUserList();
		this.additionalAttrMap = (Map) this.app.getAttributeValue("AttributeMapping");

		if(!Util.isEmpty(additionalAttrMap)) {
			log.info("Attribute Mapping is configured to get additional schema attribute");
			// Every configured path starts as "no data". It is removed from the no-data map once
			// any person yields a value for it.
			this._statisticMeter.getPathsWithNoDataMap().putAll(additionalAttrMap);
		}
		// Custom codes are applied after the defaults so they can override them. Termination codes
		// are built last, from the finished maps and configuration.
		updateMultiValueAttrMap();	
		addTerminationDateCodes();	
	}

	/**
	 * To get parsed userIds list
	 */
	@Override
	public List<String> getparsedUserIds(){
		return this._parsedUserIds;
	}


	@Override
	public Map<String, Object> parse(	SFObject sfobject, 
			List<String> userListInExecution, 
			List<String> personIdList, 
			TYPE type ) throws Exception{

		/* Variable to hold SFOBJECTID of current person*/
		if(sfobject!=null){
			String sfObjectID=sfobject.getSFObjectChoice_type0().getId();
			Map<String, Object> personData = null;
			/* Loops over the available person element */
			OMElement[] omElement = sfobject.getExtraElement();
			
			for (OMElement singleOMElement : omElement) {
				try{
					if (singleOMElement.getLocalName().equals("person")) {
						this._statisticMeter.setCount(1);
						personData = parseData(singleOMElement, sfObjectID, userListInExecution,personIdList,type);
					}
				}catch(Exception e){
					// COE0020 is raised as a ConnectorException so the whole aggregation stops.
					// Any other error is logged, and processing moves on to the next element.
					if(Util.isNotNullOrEmpty(e.getMessage()) && e.getMessage().contains("COE0020")){
						String ErrorMessageWithCode= "System aggregated 0 employees Error Code is : COE0020";
						throw new ConnectorException(ErrorMessageWithCode,e);
					}else{
						log.error("Exception occured in parse method. Error details are :-"+e.getMessage(),e);
					}
				}

				/* returns an empty map once the person details are empty */
				if(Util.isEmpty(personData)){
					return new HashMap<String, Object>();
				}
			}
			return personData;
		}else{	
			if(log.isErrorEnabled()){
				log.error("Unable to parse data as the sfobject received is null");
			}
			return null;
		}
	}

	/**
	 * Method to parse the details of personal_information node and add them to the given list
	 * @param personalInformationList list in which the personal information map will be added
	 * @param node the node in which details will be available.
	 * @throws ConnectorException 
	 */
	private void parsePersonInformationNodeDetails(List<Map<String, Object>> personalInformationList, Node node) throws ConnectorException {

		Map<String, Object> mapToReturn = new HashMap<String, Object>();
		populateInternalDataMap(mapToReturn, node,"FormalName","formal_name");
		populateInternalDataMap(mapToReturn, node,"PreferredName","preferred_name");
		populateInternalDataMap(mapToReturn, node,"Salutation","salutation");
		populateInternalDataMap(mapToReturn, node,"FirstName","first_name");
		populateInternalDataMap(mapToReturn, node,"MiddleName","middle_name");
		populateInternalDataMap(mapToReturn, node,"LastName","last_name");
		populateInternalDataMap(mapToReturn, node,"Nationality","nationality");
		populateInternalDataMap(mapToReturn, node,CodeNameEnum.GENDER,"Gender","gender");
		//for non-future user add start/end dates
		populateInternalDataMap(mapToReturn,node,"start_date","start_date");
		populateInternalDataMap(mapToReturn,node,"end_date","end_date");
		
		if(!Util.isEmpty(mapToReturn)){
			if(null == personalInformationList){
				personalInformationList = new ArrayList<Map<String,Object>>();
			}
			personalInformationList.add(mapToReturn);
		}
	}

	/**
	 * Method to parse the details of address_information node and add them to the given list
	 * @param addressInfoList the list in which the address information will be added
	 * @param node the node in which details will be available.
	 * @throws ConnectorException 
	 */
	private void parseAddressInformationNodeDetails(List<Map<String, Object>> addressInfoList, Node node) throws ConnectorException {

		Map<String, Object> mapToReturn = new HashMap<String, Object>();
		populateInternalDataMap(mapToReturn, node,CodeNameEnum.COUNTRY,"Country","country");
		populateInternalDataMap(mapToReturn, node,"address1","address1");
		populateInternalDataMap(mapToReturn, node,"address2","address2");
		populateInternalDataMap(mapToReturn, node,"city","city");
		populateInternalDataMap(mapToReturn, node,"state","state");
		populateInternalDataMap(mapToReturn, node,"zip_code","zip_code");
		getDetailedAddress(mapToReturn);
		//for non-future user add start/end dates
		populateInternalDataMap(mapToReturn,node,"start_date","start_date");
		populateInternalDataMap(mapToReturn,node,"end_date","end_date");
		
		if(!Util.isEmpty(mapToReturn)){
			if(null == addressInfoList){
				addressInfoList = new ArrayList<Map<String,Object>>();
			}
			addressInfoList.add(mapToReturn);
		}
	}


	private void getDetailedAddress(Map<String, Object> mapToReturn) {

		StringBuffer nodeInfo = new StringBuffer();
		Object textValue = "";
		for (String str : ADDRESS_ATTRS) {
			textValue = mapToReturn.get(str);
			// Text values of "null" are skipped as well as real nulls. Example: city Pune and
			// country India give "Pune, India."; with no parts the Address is "".
			if(textValue!=null && !textValue.toString().equals("null")){
				nodeInfo.append(textValue);
				nodeInfo.append(", ");
			}
		}
		if(nodeInfo.length() > 0){
			// This removes the last ", " and ends the address with a period.
			nodeInfo.setLength(nodeInfo.length() - 2);
			nodeInfo.append(".");
		}
		//add combined address also in map with key Address
		mapToReturn.put("Address",nodeInfo.toString());

	}


	/**
	 * Method to parse the details of phone_information node and existing details will be overwritten by the new values
	 * for business, cell and fax phones.
	 * @param mapToReturn the map in which the phone information will be added
	 * @param node the node in which details will be available.
	 */
	private void parsePhoneInformationNodeDetails(Map<String, Object> mapToReturn, Node node) {
		String phoneType = parseInternalData(node, "phone_type");

		if(Util.isNotNullOrEmpty(phoneType)){
			// Phone types are compared with configurable codes. Business is checked before fax, so
			// when both share a code, business wins. Other types are ignored, and each match
			// overwrites earlier values.
			if (phoneType.equals(MULTIVALUE_ATTR_CODE_MAP.get(PHONE_INFORMATION_BUSINESS))) {
				mapToReturn.put("BusinessPhone", parseInternalData(node, "phone_number"));
				mapToReturn.put("BusinessPhoneCountryCode", parseInternalData(node, "country_code"));
				mapToReturn.put("BusinessExtension", parseInternalData(node, "extension"));				
			} else if (phoneType.equals(MULTIVALUE_ATTR_CODE_MAP.get(PHONE_INFORMATION_CELL))) {
				mapToReturn.put("Cell", parseInternalData(node, "phone_number"));
				mapToReturn.put("CellCountryCode", parseInternalData(node, "country_code"));
			} else if (phoneType.equals(MULTIVALUE_ATTR_CODE_MAP.get(PHONE_INFORMATION_FAX))) {
				mapToReturn.put("Fax", parseInternalData(node, "phone_number"));
			}
		}else{
			if(log.isWarnEnabled()){
				log.warn("Phone type value is parsed as empty.");
			}
		}
	}

	/**
	 * Method to parse the details of email_information node and existing details will be overwritten by the new values
	 * @param mapToReturn the map in which the details will be added
	 * @param node the node in which details will be available.
	 */
	private void parseEmailInformationNodeDetails(Map<String, Object> mapToReturn, Node node) {
		String isPrimary = parseInternalData(node, "isPrimary");
		// Only the primary email is kept. Non-primary entries, and a primary entry with an empty
		// address, leave any earlier value in place.
		if (Util.otob(isPrimary)) {
			String primaryEmailAddress =parseInternalData(node, "email_address");
			if(Util.isNotNullOrEmpty(primaryEmailAddress)){
				mapToReturn.put("PrimaryEmailAddress",primaryEmailAddress);	
			}
		}
	}

	private void parseEmploymentInformationNodeDetails(Map<String, Object> actualMap, Node node) throws ConnectorException {

		String isContingent = "true";
		Map<String, Object> mapToReturn = new HashMap<String, Object>();
		populateInternalDataMap(mapToReturn, node,"Userid","user_id");
		populateInternalDataMap(mapToReturn, node,"Event Started Date","start_date");
		populateInternalDataMap(mapToReturn, node,"Original Start Date","originalStartDate");
		populateInternalDataMap(mapToReturn, node,CodeNameEnum.ASSIGNMENT_TYPE, "AssignmentType", "assignment_type");
		populateInternalDataMap(mapToReturn, node,"ServiceDate","serviceDate");
		populateInternalDataMap(mapToReturn, node,"LastDateWorked","lastDateWorked");

		// The employment end date is read first. For contingent workers it is also stored as
		// ContractEndDate.
		populateInternalDataMap(mapToReturn, node,"employmentEndDate","end_date");
		String isContingentWorker = parseInternalData(node, "isContingentWorker");

		if(Util.isNotNullOrEmpty(isContingentWorker) && isContingentWorker.equals(isContingent)){
			populateInternalDataMap(mapToReturn, node,"ContractEndDate","end_date");
		}

		mapToReturn.put("IsContingentWorker",isContingentWorker);
		actualMap.putAll(mapToReturn);
	}
	
	/**
	 * Method to parse the details of job_Information node and existing details will be overwritten by the new values
	 * @param actualMap the map in which the details will be added
	 * @param node the node in which details will be available.
	 * @throws ConnectorException 
	 */
	private void parseJobInformationNodeDetails(Map<String, Object> actualMap, Node innerNode) throws ConnectorException {

		Map<String, Object> mapToReturn = new HashMap<String, Object>();
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.EMPLOYEE_CLASS,"EmployeeClass","employee_class");
		populateInternalDataMap(mapToReturn,innerNode,"IsFullTime","is_fulltime_employee");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.EMPLOYEE_STATUS,"EmployeeStatus","emplStatus");
		populateInternalDataMap(mapToReturn,innerNode,"JobEvent","event");
		populateInternalDataMap(mapToReturn,innerNode,"JobEventReason","event_reason");
		populateInternalDataMap(mapToReturn,innerNode,"jobStartDate","start_date");
		populateInternalDataMap(mapToReturn,innerNode,"jobEndDate","end_date");
		populateInternalDataMap(mapToReturn,innerNode,"JobTitle","job_title");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.BUSINESS_UNIT,"BusinessUnit","business_unit");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.DIVISION,"Division","division");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.LOCATION,"Location","location");
		populateInternalDataMap(mapToReturn,innerNode,"PositionNumber","position");
		populateInternalDataMap(mapToReturn,innerNode,"JobInfoLastModified","last_modified_on");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.DEPARTMENT,"Department","department");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.COMPANY,"Company","company");
		populateInternalDataMap(mapToReturn,innerNode,"Job Classification","job_code");
		populateInternalDataMap(mapToReturn,innerNode,"ManagerID","manager_person_id");
		populateInternalDataMap(mapToReturn,innerNode,"Position Entry Date","positionEntryDate");
		populateInternalDataMap(mapToReturn,innerNode,"FLSA","flsa_status");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.COST_CENTER,"CostCenter","cost_center");
		// CostCenterID holds the raw cost_center value, next to the code-mapped CostCenter.
		populateInternalDataMap(mapToReturn,innerNode,"CostCenterID","cost_center");
		populateInternalDataMap(mapToReturn,innerNode,CodeNameEnum.EMPLOYEE_TYPE,"EmployeeType","employee_type");
		
		// Job start and end dates are also published as event dates. The job's start date
		// overwrites the employment's Event Started Date when the maps are merged.
		if(null != mapToReturn){
            Object startedDate = mapToReturn.get("jobStartDate");
            Object endDate  = mapToReturn.get("jobEndDate");
            
            if(null != startedDate){
                  mapToReturn.put("Event Started Date", startedDate);
            }
            if(null != endDate){
                  mapToReturn.put("Event End Date", endDate);
            } 
      }
		actualMap.putAll(mapToReturn);
	}
	
	
	/**
	 * Method to populate map with job jsonJobInfo details
	 * 
	 * @param actualMap
	 * @param jsonJobInfo
	 */
	@SuppressWarnings("unchecked")
	public void populatejsonJobInfoInMap(Map<String, Object> actualMap, String jsonJobInfo) {

		Object jsonJobDetailObj = actualMap.get("jsonJobDetail");
		List<String> jsonJobDetail = null;
		String empInfo = null;
		if(null == jsonJobDetailObj){
			jsonJobDetail = new ArrayList<String>();
		}

		if(null != jsonJobDetailObj && jsonJobDetailObj instanceof List){
			jsonJobDetail = (List<String>) jsonJobDetailObj;
		}
		if(Util.isNotNullOrEmpty(jsonJobInfo)){
			Object jsonEmpDetailObj = actualMap.get("jsonEmpDetail");
			if(null != jsonEmpDetailObj && jsonEmpDetailObj instanceof List){

				List<String> jsonEmpDetailList = (List<String>) jsonEmpDetailObj;
				if(!Util.isEmpty(jsonEmpDetailList)){
					empInfo = jsonEmpDetailList.get(0);

					if(Util.isNotNullOrEmpty(empInfo)){
						// The employment JSON loses its closing brace so the job JSON can be
						// appended inside the same object. Only the first employment entry is
						// used.
						empInfo = removeLastCharFromJsonString(empInfo, '}');
						jsonJobInfo = empInfo + jsonJobInfo;
					}

				}
			}

			jsonJobDetail.add(jsonJobInfo);
		}
		if(!Util.isEmpty(jsonJobDetail)){
			actualMap.put("jsonJobDetail", jsonJobDetail);
		}

	}
	
	/**
	 * Method to populate map with job jsonEmpInfo details
	 * 
	 * @param actualMap
	 * @param jsonEmpInfo
	 */
	@SuppressWarnings("unchecked")
	public void populatejsonEmpInfoInMap(Map<String, Object> actualMap, String jsonEmpInfo) {

		Object jsonEmpDetailObj = actualMap.get("jsonEmpDetail");
		List<String> jsonEmpDetail = null;
		if(null == jsonEmpDetailObj){
			jsonEmpDetail = new ArrayList<String>();
			jsonEmpDetail.add(jsonEmpInfo);
		}

		if(null != jsonEmpDetailObj && jsonEmpDetailObj instanceof List){
			jsonEmpDetail = (List<String>) jsonEmpDetailObj;
			if(Util.isNotNullOrEmpty(jsonEmpInfo)){
				jsonEmpDetail.add(jsonEmpInfo);
			}
		}
		// The list is stored only when the map already holds entries.
		if(!Util.isEmpty(actualMap)){
			actualMap.put("jsonEmpDetail", jsonEmpDetail);
		}
	}
	
	/**
	 * Method to create a json string from the string values of the given map
	 * 
	 * @param mapToReturn
	 * @param infoType
	 * @return json string 
	 */
	@SuppressWarnings("unchecked")
	public String createJsonObjectFromMap(Map<String, Object> mapToReturn, String infoType){

		String jsonInfo = null;
		if(!Util.isEmpty(mapToReturn)){
			if(infoType.equals("empInfo")){
				// Unknown info types leave the prefix null, so the output starts with "null".
				// Values are not escaped.
				jsonInfo = "{"+ "employment_information: {";
			}
			if(infoType.endsWith("jobInfo")){
				jsonInfo = "{"+ "job_information: {";
			}
			Set<String> keys = mapToReturn.keySet();
			for (String key : keys) {
				Object object = mapToReturn.get(key);

				if(null != object && object instanceof String){
					String value = (String) object;
					if(Util.isNotNullOrEmpty(value)){
						jsonInfo = jsonInfo + "\"" + key + "\"" + ": " + "\""+ value + "\"" + ",";
					}
				}
			}
			jsonInfo = removeLastCharFromJsonString(jsonInfo, ',');
			jsonInfo = jsonInfo + "}";
		}
		

		if (log.isDebugEnabled()) {
			log.debug("json"+ infoType + " to return is " + jsonInfo);
		}


		return jsonInfo;
	}

	/**
	 * Method to remove last char from json string if it is equal to toRemove.
	 * @param value
	 * @param toRemove 
	 * @return finalJson 
	 */
	private String removeLastCharFromJsonString(String value, char toRemove) {

		 if(Util.isNotNullOrEmpty(value)){
			 char lastChar = value.charAt(value.length() -1);
			 if(lastChar == toRemove){
				 value = value.substring(0, value.length() -1);
			 }
		 }

		if (log.isDebugEnabled()) {
			log.debug("Value final is " + value);
		}

		return value;


	}

	/**
	 * This method reads through all the nodes under person node and extracts the required elements which will be put into the map
	 * @param singleOMElement represents the element under which details exists
	 * @param sfObjectID 
	 * @param userList
	 * @param personIdList
	 * @return Map<String, String> map having users keyed to there attributeName and attributeValue
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseData(	OMElement singleOMElement, 
			String sfObjectID, 
			List<String> userList, 
			List<String> personIdList,
			TYPE type) throws Exception {

		Element domElement = null;
		boolean isTerminationDateSet = false;
		Map<String, Object> mapToReturn = new HashMap<String, Object>();
		String localName = singleOMElement.getQName().getLocalPart();
		domElement = XMLUtils.toDOM(singleOMElement);

		List<Map<String, Object>> emplInfoList = new ArrayList<Map<String, Object>> ();
		List<Map<String, Object>> personalInformationList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> addressInfoList = new ArrayList<Map<String, Object>> ();
		if(log.isTraceEnabled()){
			log.trace("Server date is " + _serverDate);
		}

		try {

			if (domElement == null) {
				log.error("Element is null,Unable to get first element of the XML,The sfobjectID of person is " + sfObjectID);
			}else if (localName.equals("person")) {

				NodeList nodes =  domElement.getChildNodes();
				int nodeCount = nodes.getLength();
				for (int i = 0; i < nodeCount; i++) {
					Node node = nodes.item(i);

					if (node.getNodeName().equals("person_id_external")) {
						String personIdExternal = node.getTextContent();
						if(Util.isNullOrEmpty(personIdExternal)){
							if(log.isErrorEnabled()){
								log.error("The person external id for an element is null,The ID of an elemnt is "+ sfObjectID);
							}
							// A blank id stops reading the remaining child nodes. Whatever was
							// gathered so far still goes through the rest of the method.
							break;
						}else {
							mapToReturn.put("Person ID External", personIdExternal);
						}
					} else if (node.getNodeName().equals("person_id")) {
						String personID = node.getTextContent();
						if(Util.isNullOrEmpty(personID)){
							if(log.isErrorEnabled()){
								log.error("The person id for an element is null,The ID of an element is "+ sfObjectID);
							}
							break;
						}else{
							/* Skips person ids that were already parsed */
							if (!Util.isEmpty(personIdList) && Util.isNotNullOrEmpty(personID) && personIdList.contains(personID)) {
								this._statisticMeter.addToduplicatePersonIdSet(sfObjectID);
								if(type == SuccessFactorsAccountAggregator.TYPE.FUTURE){
									mapToReturn.put(FUTURE_USER, "yes");
									mapToReturn.put("PersonID", personID);
								}
								return mapToReturn;
							} 
							else {
								// A null list is replaced only locally, so the caller does not see
								// the added id.
								if(null == personIdList)
									personIdList = new ArrayList<String>();
								personIdList.add(personID);
								this._statisticMeter.addScannedUserList(personID);
								LoggerUtil.setNativeIdentity(personID);
								mapToReturn.put("PersonID", personID);
							} 
						}
					} else if (node.getNodeName().equals("person_id_external")) {
						String personIDExternal = node.getTextContent();
						mapToReturn.put("Person ID External",personIDExternal);

					} else if (node.getNodeName().equals("date_of_birth")) {
						String dateOfBirth = node.getTextContent();
						mapToReturn.put("Date Of Birth",dateOfBirth);
					} else if (node.getNodeName().equals("personal_information")) {
						parsePersonInformationNodeDetails(personalInformationList, node);
					} else if (node.getNodeName().equals("address_information")) {
						parseAddressInformationNodeDetails(addressInfoList, node);
					} else if (node.getNodeName().equals("phone_information")) {
						parsePhoneInformationNodeDetails(mapToReturn, node);
					} else if (node.getNodeName().equals("email_information")) {
						parseEmailInformationNodeDetails(mapToReturn, node);
					} else if (node.getNodeName().equals("employment_information")) {
						// This assumes person_id came before employment_information in the
						// response. If it did not, PersonID is absent and toString throws, which
						// is wrapped as ConnectorException.
						Map<String,Object> empInfoMap = getAllEmploymentInfo(node, mapToReturn.get("PersonID").toString(), type);
						if (!Util.isEmpty(empInfoMap)) {
							emplInfoList.add(empInfoMap);
						}else{
							//this user doesnt have any valid employment info for given type 
							if(type == SuccessFactorsAccountAggregator.TYPE.ACTIVE){
								this._statisticMeter.addToNoEmploymentInfoActivePersonIDList(mapToReturn.get("PersonID").toString());
							}else if(type == SuccessFactorsAccountAggregator.TYPE.INACTIVE){
								this._statisticMeter.addToNoEmploymentInfoInActivePersonIDList(mapToReturn.get("PersonID").toString());
							}else if(type == SuccessFactorsAccountAggregator.TYPE.FUTURE){
								this._statisticMeter.addToNoEmploymentInfoFuturePersonIDList(mapToReturn.get("PersonID").toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {

			throw new ConnectorException(e);
		}

		addValidDataToFinalMap(mapToReturn, personalInformationList, type);
		addValidDataToFinalMap(mapToReturn, addressInfoList, type);
		List<Map<String, Object>> futureEmployments = null;
		List<Map<String, Object>> emplInfoListForFuture = null;
		// This copy is taken before getActiveEmployments removes future employments. It still
		// holds every employment, so user ids can be collected from it if the filtered list yields
		// none.
		if(!Util.isEmpty(emplInfoList)) {
			emplInfoListForFuture = new ArrayList<Map<String, Object>>(emplInfoList);
		}
		// With more than one employment, employments starting after the server date are removed
		// from emplInfoList in place. They are kept aside so their future jobs still appear in
		// FutureActions without being chosen as the current employment.
		if((type == SuccessFactorsAccountAggregator.TYPE.ACTIVE || type == SuccessFactorsAccountAggregator.TYPE.INACTIVE) && !Util.isEmpty(emplInfoList) && emplInfoList.size() > 1){
			futureEmployments = getActiveEmployments(emplInfoList);
		}
		/* Picks the valid employment record from the available employment records. */
		Map<String,Object> finalEmpInfoMap = parseEmpInfoList(emplInfoList,type);
		
		// parseEmpInfoList resets sfObjUserIdList on every call. This second call is made only to
		// refill the ids from the unfiltered copy; its return value is ignored.
		if(Util.isEmpty(this.sfObjUserIdList)){
			parseEmpInfoList(emplInfoListForFuture,type);
		}

		// The flag is removed so it does not leak into the account map. The unboxing assumes
		// parseEmpInfoList always sets it on a non-empty result, which it does.
		if(!Util.isEmpty(finalEmpInfoMap) && (Boolean) finalEmpInfoMap.remove("isMultipleEmployment")){
			this._statisticMeter.addToConcurrentEmpPersonIDList(sfObjectID);
			this._statisticMeter.addToSkippedUserIdCountMultipleEmp(Integer.valueOf(finalEmpInfoMap.remove("activeEmploymentCount").toString()));
		}

		/* Picks the valid job information from the selected employment record. */
		Map<String,Object> validJobInfoMap = parseJobInfo(finalEmpInfoMap, type);
		List<Map<String, Object>> future = null;

		if(!Util.isEmpty(validJobInfoMap)){
			String employmentEndDate = null;
			if(isTerminatedUser(validJobInfoMap)){
				if(null != finalEmpInfoMap.get("employmentEndDate")){

					employmentEndDate = (String) finalEmpInfoMap.get("employmentEndDate");
				}
				// The employment end date is used only when it is on or before the server date.
				// Otherwise the termination date is the day before the terminating job's start.
				// Example: jobStartDate 2024-03-10 gives 2024-03-09. Both formats are
				// "yyyy-MM-dd".
				if(!Util.isEmpty(employmentEndDate) && !TO_DATE_FORMATTER.parseDateTime(employmentEndDate).isAfter(TO_DATE_FORMATTER.parseDateTime(this._serverDateInString).getMillis())){
					mapToReturn.put("Termination Date", employmentEndDate);
				}else{
					String jobStartDate = (String) validJobInfoMap.get("jobStartDate");
					DateTime terminationDate = TO_DATE_FORMATTER.parseDateTime(jobStartDate).minusDays(1);
					mapToReturn.put("Termination Date", TO_DATE_FORMATTER.print(terminationDate));

				}
				isTerminationDateSet = true;
			}

			// remove() keeps the TerminationInfo marker out of the final account map. Each listed
			// key is wrapped in its own single-entry map, so formatDataInJson can treat it like an
			// employment map.
			String terminationJobKeys = (String) validJobInfoMap.remove("TerminationInfo");
			if(null != terminationJobKeys){
				Map<String, Object> termJobMap = null;
				List<Map<String, Object>> terminationList = new ArrayList<Map<String,Object>>();
				for(String jobkey : Arrays.asList(terminationJobKeys.split(","))) {
					termJobMap = new HashMap<String, Object>();
					termJobMap.put(jobkey, finalEmpInfoMap.get(jobkey));
					terminationList.add(termJobMap);
				}
				future = terminationList;
			}

		}
		
		List<Map<String, Object>> futureEmploymentList = null;

		// With a single employment, no future actions are gathered from employments.
		if(!Util.isEmpty(emplInfoList)  && emplInfoList.size() > 1) {
			futureEmploymentList = getAllFutureEmpInfo(emplInfoList);
		}

		if(type == SuccessFactorsAccountAggregator.TYPE.FUTURE && Util.isEmpty(validJobInfoMap)){
			// For FUTURE with no chosen job, the job with the earliest start across future
			// employments is used instead.
			validJobInfoMap = getFirstValidFutureRecord(futureEmploymentList);
		}
		
		List<Map<String, Object>> futureJobDetailForSkippedEmployment = getAllFutureEmpInfo(futureEmployments);
		List<Map<String, Object>> finalEventList = new ArrayList<Map<String, Object>>();

		if(!Util.isEmpty(futureEmploymentList))
			finalEventList.addAll(futureEmploymentList);

		if(!Util.isEmpty(futureJobDetailForSkippedEmployment))
			finalEventList.addAll(futureJobDetailForSkippedEmployment);


		if(!Util.isEmpty(future))
			finalEventList.addAll(future);

		if(!Util.isEmpty(finalEventList)){
			String jsonData = formatDataInJson(finalEventList);
			if(Util.isNotNullOrEmpty(jsonData)){
				mapToReturn.put("FutureActions", jsonData);
			}
		}

		// If no current terminated job set the date, fall back to the earliest terminated status
		// among the future actions. getFutureTerminationDates collects those start dates and
		// sortTerminationDates orders them ascending, so index 0 is the earliest.
		if(!isTerminationDateSet){
			List<String> terminationDateList = getFutureTerminationDates(finalEventList);
			String terminationDate = null;
			if(!Util.isEmpty(terminationDateList)){
				List<Date> sortedDates = sortTerminationDates(terminationDateList);
				if(!Util.isEmpty(sortedDates)){
					Date date = sortedDates.get(0);
					// minus(1) on a Joda DateTime subtracts one millisecond, so a midnight date
					// formats as the previous calendar day. Example: 2024-03-10T00:00 gives
					// "2024-03-09".
					Date previousDate = new DateTime(date).minus(1).toDate();
					DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					terminationDate = format.format(previousDate);
				}
			}
			if(!Util.isEmpty(terminationDate)){
				mapToReturn.put("Termination Date", terminationDate);
			}
		}

		if(!Util.isEmpty(mapToReturn)){
			/* An empty validJobInfoMap means that no job information data is available for the person */

			if(Util.isEmpty(validJobInfoMap)){
				Object personId = mapToReturn.get("PersonID");
				if(personId != null){
					this._statisticMeter.addToNoJobDataActivePersonIDList((String)personId);
				}
			}
			// If there is no current job and no future action, a non-FUTURE person yields an empty
			// map, which the caller treats as nothing to aggregate. FUTURE runs keep the person.
			if(Util.isEmpty(finalEventList) && Util.isEmpty(validJobInfoMap) && type != SuccessFactorsAccountAggregator.TYPE.FUTURE){

				mapToReturn.clear();
				return mapToReturn;
			}else{
				if(!Util.isEmpty(finalEmpInfoMap))
					mapToReturn.putAll(finalEmpInfoMap);
				if(!Util.isEmpty(validJobInfoMap)){
					mapToReturn.putAll(validJobInfoMap);
					Object jobEndDate = mapToReturn.get("jobEndDate");
					if(null != jobEndDate){
						mapToReturn.put("Event End Date", jobEndDate);
					}
					setTerminationStartDate(mapToReturn);
				}
			}
		}

		/* Checks the existing transactions of future user and removes that user from the future user list */
		if(type == SuccessFactorsAccountAggregator.TYPE.INACTIVE && !Util.isEmpty(this._futureUserList)) {
			for(String userId : this.sfObjUserIdList) {
				if(this._futureUserList.contains(userId) && Util.isEmpty(validJobInfoMap)) {
					personIdList.remove(mapToReturn.get("PersonID"));
					mapToReturn.clear();
					return mapToReturn;
				}else if(this._futureUserList.contains(userId)) {
					accountAggregator.removeUserInFutureUserList(userId);
					mapToReturn.put("isFutureRecordRemoved", "true");
				}
			}
		} 
		if(!Util.isEmpty(mapToReturn)){
			// Userid is expected to be present whenever the map is non-empty. A missing Userid
			// throws NullPointerException here.
			UserDetails userDetails = this.accountAggregator.getUserDetails(mapToReturn.get("Userid").toString());
			if(null != userDetails)
				mapToReturn.put("Username", userDetails.getUserName());

			Object eventStartedDate = mapToReturn.get("Event Started Date");
			Object isContingetntWorker = mapToReturn.get("IsContingentWorker");
			boolean isContingent = Util.otob(isContingetntWorker);
			/* Lines of code uses the event started date to determine the employment end date, but not for contingent workers */
			if(null != eventStartedDate && type == SuccessFactorsAccountAggregator.TYPE.INACTIVE && !isContingent ){
				mapToReturn.put("Employment End Date", eventStartedDate);
			}

			if(!Util.isEmpty(this.additionalAttrMap)) {
				String userId = mapToReturn.get("Userid").toString();
				getAdditionalAttributes(singleOMElement.toString(),mapToReturn,userId);
				// The additional attribute map is cleaned once per parser, after the first person
				// that reveals invalid paths or unknown schema attributes.
				if(!this.isExecuted && (!_statisticMeter.getInvalidPathsMap().isEmpty() || !_statisticMeter.getSchemaNotFoundMap().isEmpty())) {
					updateAttributeMap();
				}
			}
			if(log.isTraceEnabled()){
				log.trace("mapToReturn from parseData(String xmlDataToBeParsed, String[] keyArray) is -----> " + mapToReturn.toString()); 
			}
			return mapToReturn;
		}
		return null;

	}

	/**
	 * Removes the invalid and unknown schema mappings from the additional attribute map.
	 */
	private void updateAttributeMap() {
		
		Map<String,String> invalidPathsMap = _statisticMeter.getInvalidPathsMap();
		Map<String,String> schemaNotFoundMap = _statisticMeter.getSchemaNotFoundMap();
		if(!invalidPathsMap.isEmpty()) {
			// The bad mappings are removed from both the active attribute map and the meter's
			// no-data map, so later persons neither evaluate nor report them.
			this.additionalAttrMap.keySet().removeAll(invalidPathsMap.keySet());
			this._statisticMeter.getPathsWithNoDataMap().keySet().removeAll(invalidPathsMap.keySet());
		}
		if(!schemaNotFoundMap.isEmpty()){
			this.additionalAttrMap.keySet().removeAll(schemaNotFoundMap.keySet());
			this._statisticMeter.getPathsWithNoDataMap().keySet().removeAll(schemaNotFoundMap.keySet());
		}
		log.warn("Additional attribute Map updated with valid mappings");
		this.isExecuted = true;
	}

	Map<String, String> additionalAttrMap;
	/* Flag to update the attribute map only once */
	private boolean isExecuted;

	public void getAdditionalAttributes(String element,Map<String,Object> mapToReturn,String userId) 
			throws SAXException, IOException, ParserConfigurationException, XPathExpressionException {

		// The serialized element is parsed into a new DOM, and the first person node found is the
		// root for every configured XPath.
		Document doc = XmlUtil.getDocument(element, false);
		NodeList nodeList = (NodeList) XmlUtil.getXpathExpression("//person", null).evaluate(doc, XPathConstants.NODESET);
		Element node = (Element) nodeList.item(0);

		for (Map.Entry<String, String> entry : this.additionalAttrMap.entrySet()) {
			List<String> schemas = app.getSchema("account").getAttributeNames();
			String key = entry.getKey();
			if(Util.isNotNullOrEmpty(key)){
				if (schemas.contains(key)) {
					populateMapWithAdditionalAttr(mapToReturn, node,entry,userId);
				} else {
					this._statisticMeter.setSchemaNotFoundMap(entry.getKey(), entry.getValue());
				}
			}
		}    
	}

	private void populateMapWithAdditionalAttr(Map<String, Object> mapToReturn, Element node,Map.Entry<String,String> entry,String userId) {

		String value = null;
		String nodeName = null;
		NodeList childNodes;
		XPath xpath = XmlUtil.getXpath(null);
		// Configured paths may be stored XML-escaped, so they are unescaped before evaluation.
		String path = StringEscapeUtils.unescapeXml(entry.getValue());
		if(Util.isNotNullOrEmpty(path)){
			/*Try and catch for invalid xPath , some path is valid but will return empty value*/
			try{
				childNodes = (NodeList) xpath.evaluate(path, node,XPathConstants.NODESET);
				// The path is taken as valid only if its first match has a text child. A path to
				// an element with structure is recorded as invalid. A match with no children yields
				// no value for this person.
				if (childNodes.getLength() > 0 && childNodes.item(0).getFirstChild() != null) {
					nodeName = childNodes.item(0).getFirstChild().getNodeName();
				}
				if (Util.isNotNullOrEmpty(nodeName)) {
					if (nodeName.equalsIgnoreCase("#text")) {

						// Several matches are narrowed to the employment for this user, or to the
						// primary email. Any other path uses the first match.
						if (childNodes.getLength() > 1) {
							value = getEffectiveAttrVal(path,node,childNodes,userId,xpath);
						}else if (childNodes.getLength() == 1) {
							value = childNodes.item(0).getTextContent();
						}
						if(Util.isNotNullOrEmpty(value)){
							mapToReturn.put(entry.getKey(), value);
							this._statisticMeter.removeFromPathsWithNoDataMap(entry.getKey());  //To remove valid paths from map for display 
						}
					}else{
						this._statisticMeter.setInvalidPathsMap(entry.getKey(), path);
					}	
				} 
			}catch(XPathExpressionException exp){
				this._statisticMeter.setInvalidPathsMap(entry.getKey(), path); // setting  invalid path map
			}

		}                   

	}

	private String getEffectiveAttrVal(String path,Element node,NodeList childNodes,String userId,XPath xpath) throws XPathExpressionException {

		String nodeValue;
		/*For the employment_information node*/
		if (path.contains("employment_information")) {
			String str = "[user_id='" + userId + "']";
			nodeValue = getNodeValue(path, node, xpath, "employment_information", str);
		}/*For the email_information node*/
		else if (path.contains("email_information")) {
			String str = "[isPrimary='true']";
			nodeValue = getNodeValue(path, node, xpath, "email_information", str);
		}else {
			nodeValue = childNodes.item(0).getTextContent();
		}

		return nodeValue;
	}

	private String getNodeValue(String path,Element node,XPath xpath,String key,String conditionString) throws XPathExpressionException {
		String textContent = null;
		NodeList childNodes;
		String str = key + conditionString;
		// replaceAll treats the key as a regex and replaces every occurrence. Example:
		// "//employment_information/job_title" becomes
		// "//employment_information[user_id='u1']/job_title".
		String newPath = path.replaceAll(key, str.toString());
		if (Util.isNotNullOrEmpty(newPath)) {
			childNodes = (NodeList) xpath.evaluate(newPath, node,XPathConstants.NODESET);
			if ((childNodes != null) && (childNodes.getLength() > 0)) {
				textContent = childNodes.item(0).getTextContent();
			}
		}
		return textContent;
	}
	/**
	 * Method to get valid records from multiple records of body part of user details node and to be added to the final map
	 * @param mapToReturn the final map without the detail nodes in the body part
	 * @param List<Map<String, String>> fullList all the records of a single part of body part
	 * @throws Exception 
	 */
	public void addValidDataToFinalMap(Map<String, Object> mapToReturn, List<Map<String, Object>> fullList, TYPE type) throws Exception{

		Map<String, Object> validMap = getValidData(fullList, type);
		if(!Util.isEmpty(validMap) && null != mapToReturn){
			mapToReturn.putAll(validMap);
		}

	}

	/**
	 * Method to pick the future job record having the earliest start date
	 * @param futureEmploymentList of future employment records
	 * @return the valid future job record
	 * @throws Exception 
	 */
	private Map<String, Object> getFirstValidFutureRecord(List<Map<String, Object>> futureEmploymentList) throws Exception {

		String currentStartDate = null;
		boolean isCurrentStartDateLessThanRefDate;
		String lastRefDate = null;
		Set<String> keys;
		Object jobObject = null;
		Set<String> jobKeys = null;
		Object currentStartDateObject;
		Map<String, Object> jobMap = null;
		Map<String, Object> validJobInfoMap = null;

		if(!Util.isEmpty(futureEmploymentList)){

			for (Map<String, Object> futureEmployment : futureEmploymentList) {
				keys = futureEmployment.keySet();
				for (String key : keys) {
					// jobKeys is created once and never cleared. Keys found in earlier employments
					// are looked up again in later maps, where they may also exist under the same
					// name, such as "JobKey0".
					if(key.contains("JobKey")){
						if(null == jobKeys)
							jobKeys = new HashSet<String>();
						jobKeys.add(key);
					}
				}

				if(!Util.isEmpty(jobKeys)){
					for (String jobKey : jobKeys) {
						jobObject = futureEmployment.get(jobKey);
						if(null != jobObject && jobObject instanceof Map){
							jobMap = (Map)jobObject;

							currentStartDateObject = jobMap.get("jobStartDate");
							currentStartDate = null;
							if(null != currentStartDateObject && currentStartDateObject instanceof String){
								currentStartDate = (String)currentStartDateObject;
							}

							/* Checks for the job data with least start date value from the given list */
							isCurrentStartDateLessThanRefDate = isCurrentRefDateLesser(currentStartDate,lastRefDate,false);
							// The first job always becomes the reference, because the comparison
							// with a null lastRefDate returns false.
							if(Util.isNullOrEmpty(lastRefDate)){
								isCurrentStartDateLessThanRefDate = true;
							}
							if(isCurrentStartDateLessThanRefDate){
								lastRefDate = currentStartDate;
								validJobInfoMap = jobMap;
							}
						}
					}
				}
			}
		}
		return validJobInfoMap;
	}




	/**
	 * Method to get valid records from multiple records of a single part of body part of user details node and to be added to the final map
	 * @param List<Map<String, String>> nodeList all the records of a single part of body part
	 * @return the valid record
	 * @throws Exception 
	 */
	public Map<String, Object> getValidData(List<Map<String, Object>> nodeList, TYPE type) throws Exception {

		String endDate;
		Map<String, Object> eachMap;
		String startDate;
		Map<String, Object> validMap  = null;
		Object startDateObj;
		Object endDateObj;
		boolean isStartDateLesserOrEqualToServerDate;

		if(!Util.isEmpty(nodeList)){
			if(type == SuccessFactorsAccountAggregator.TYPE.FUTURE){

				// FUTURE runs use a separate rule that also accepts records starting later.
				validMap = getFutureValidData(nodeList);

			}else{
				for (Iterator<Map<String,Object>> iterator = nodeList.iterator(); iterator.hasNext();) {

					eachMap = iterator.next();

					if(Util.isEmpty(eachMap)){
						continue;
					}else{
						startDate = null;
						endDate = null;
						startDateObj = eachMap.get("start_date");
						endDateObj = eachMap.get("end_date");

						if(null != startDateObj && startDateObj instanceof String){
							startDate = (String)startDateObj;
						}
						if(null != endDateObj && startDateObj instanceof String){
							endDate = (String)endDateObj;
						}


						// The first record valid on the server date wins: it starts on or before
						// that date and ends on or after it, or has no end date. Its date fields
						// are removed so they do not overwrite the employment dates in the final
						// map.
						isStartDateLesserOrEqualToServerDate = isCurrentRefDateLesser(startDate,_serverDateInString,true);
						if(isStartDateLesserOrEqualToServerDate){

							boolean isEndDateGreaterThanOrEqualToServerDate = isCurrentRefDateGreater(endDate,_serverDateInString,true);

							if(Util.isNullOrEmpty(endDate)){
								isEndDateGreaterThanOrEqualToServerDate = true;
							}
							if(isEndDateGreaterThanOrEqualToServerDate){
								// The start_date and end_date entries are removed from the list
								// element itself, not from a copy.
								eachMap.remove("start_date");
								eachMap.remove("end_date");
								validMap = eachMap;
								break;
							}
						}
					}
				}
			}
		}
		return validMap;
	}

	public Map<String, Object> getFutureValidData(List<Map<String, Object>> nodeList) throws Exception {

		String endDate;
		Map<String, Object> eachMap;
		String startDate;
		Map<String, Object> validMap = null;
		Object startDateObj;
		Object endDateObj;
		boolean ifFutureValidNode = false;

		if(!Util.isEmpty(nodeList)){

			/* Below two variables are used to fetch the valid record ie; future/current record */
			String key="1";
			Map<String , Object> validFutureNodeMap = new HashMap<String, Object>();

			for (Iterator<Map<String,Object>> iterator = nodeList.iterator(); iterator.hasNext();) {

				eachMap = iterator.next();

				if(Util.isEmpty(eachMap)){
					continue;
				}else{
					startDate = null;
					endDate = null;
					startDateObj = eachMap.get("start_date");
					endDateObj = eachMap.get("end_date");

					if(null != startDateObj && startDateObj instanceof String){
						startDate = (String)startDateObj;
					}
					if(null != endDateObj && endDateObj instanceof String){
						endDate = (String)endDateObj;
					}

					// For FUTURE, a record whose range covers the server date wins immediately.
					// Because a null end date counts as greater, a missing end date is treated as
					// open. If none matches, the record with the earliest start on or after the
					// server date is used.
					boolean isEndDateGreaterThanOrEqualToServerDate = isCurrentRefDateGreater(endDate,_serverDateInString,true);
					boolean isStartDateLesserOrEqualToServerDate = isCurrentRefDateLesser(startDate,_serverDateInString,true);
					if(isEndDateGreaterThanOrEqualToServerDate && isStartDateLesserOrEqualToServerDate){
						eachMap.remove("start_date");
						eachMap.remove("end_date");
						validMap = eachMap;
						ifFutureValidNode = true;
						break;
					}
					boolean isStartDateGreaterOrEqualToServerDate = isCurrentRefDateGreater(startDate,_serverDateInString,true);
					if(isStartDateGreaterOrEqualToServerDate){

						// The first future candidate is stored without comparison. Later
						// candidates replace it only if they start on or before it.
						if(Util.isEmpty(validFutureNodeMap)){
							validFutureNodeMap.put(key, eachMap);
							continue;
						}
						Map<String, Object> previousNode = (Map<String, Object>) validFutureNodeMap.get(key);

						Object startDateMapObj = previousNode.get("start_date");
						String startDateMap = null;
						if(null != startDateMapObj && startDateMapObj instanceof String){
							startDateMap = (String)startDateMapObj;
						}
						boolean isCurrentStartDateLePreviousNodeStartDate = isCurrentRefDateLesser(startDate,startDateMap,true);

						if(isCurrentStartDateLePreviousNodeStartDate){
							validFutureNodeMap.put(key, eachMap);
						}
					}
				}
			}

			if(!ifFutureValidNode){
				validMap = (Map<String, Object>) validFutureNodeMap.get(key);
			}

		}
		return validMap;
	}



	/**
	 * Method to remove future Active Employments
	 * @param emplInfoList
	 * @return List of future employments 
	 * @throws Exception 
	 */
	@SuppressWarnings("null")
	private List<Map<String, Object>> getActiveEmployments(List<Map<String, Object>> emplInfoList) throws Exception {

		List<Map<String, Object>> listToRemove = null;
		if(!Util.isEmpty(emplInfoList)){
			for (Map<String, Object> eachEmpInfo : emplInfoList) {

				// Only employments with a start date after the server date are removed. Those
				// without a date stay.
				Object empStartDateObj = eachEmpInfo.get("Event Started Date");
				if(null != empStartDateObj){
					String empStartDate = (String) empStartDateObj;
					boolean isEmpInFuture = isCurrentRefDateGreater(empStartDate,_serverDateInString,false);
					if(isEmpInFuture){
						if(null == listToRemove){
							listToRemove = new ArrayList<Map<String,Object>>();
						}
						listToRemove.add(eachEmpInfo);
					}
				}
			}
		}
		if(!Util.isEmpty(listToRemove)){
			emplInfoList.removeAll(listToRemove);
		}
		return listToRemove;
	}


	/**
	 * Method to build the json string of the job actions available in the given event list
	 * @param finalEventList
	 * @return Json string of the actions
	 */
	private String formatDataInJson(List<Map<String, Object>> finalEventList) {

		Object jobObject;
		Set<String> keySet;
		List<String> jsonDataList = null;
		String finalJsonData = null;
		Map<String, Object> jobMap = null;
		String jsonString;

		if(!Util.isEmpty(finalEventList)){

			for (Map<String, Object> eachEmploymentMap : finalEventList) {
				keySet = eachEmploymentMap.keySet();
				if(Util.isEmpty(keySet)){
					continue;
				}

				for (String key : keySet) {

					if(key.contains("JobKey")){
						jobObject = eachEmploymentMap.get(key);
						if(null != jobObject && jobObject instanceof Map){
							jobMap = (Map) jobObject;
							jsonString = getJsonString(jobMap);

							if(Util.isNotNullOrEmpty(jsonString)){

								if(null == jsonDataList)
									jsonDataList = new ArrayList<String>();

								// The same action is listed once, even if it appears under several
								// employments.
								if(!jsonDataList.contains(jsonString))
									jsonDataList.add(jsonString);
							}
						}
					}
				}
			}
		}

		if(!Util.isEmpty(jsonDataList)){

			for (String jsonData : jsonDataList) {
				if(Util.isNullOrEmpty(finalJsonData)){
					finalJsonData = jsonData;
				}else{
					finalJsonData += "," + jsonData; 
				}
			}

			if(Util.isNotNullOrEmpty(finalJsonData)){
				finalJsonData = "{\"Actions\": [" + finalJsonData + "]}";
			}
		}
		return finalJsonData;
	}

	private String getJsonString(Map<String, Object> jobMap) {

		String actionType;
		Object actionTypeObject;
		String actionStartDate;
		Object actionStartDateObject;
		String actionEndDate;
		Object actionEndDateObject;
		String actionEventReason = null;
		Object actionEventReasonObj = null;

		String jsonFormattedString = null;

		if(!Util.isEmpty(jobMap)){

			actionTypeObject = jobMap.get("JobEvent");
			actionStartDateObject = jobMap.get("jobStartDate");
			actionEndDateObject = jobMap.get("jobEndDate");
			actionEventReasonObj = jobMap.get("JobEventReason");


			// Missing fields become empty strings. Values are inserted without JSON escaping.
			actionType = null == actionTypeObject ? "" : (String) actionTypeObject;
			actionStartDate = null == actionStartDateObject ? "" : (String) actionStartDateObject;
			actionEndDate = null == actionEndDateObject ? "" : (String) actionEndDateObject;
			actionEventReason = null == actionEventReasonObj ? "" : (String) actionEventReasonObj;

			jsonFormattedString = "{\"ActionType\" : \"" + actionType + "\",";
			jsonFormattedString += "\"ActionReason\" : \"" + actionEventReason + "\",";
			jsonFormattedString += "\"ActionStartDate\" : \"" + actionStartDate + "\",";
			jsonFormattedString += "\"ActionEndDate\" : \"" + actionEndDate + "\"}";


		}

		return jsonFormattedString;
	}

	/**
	 * Method to return future Job Info.
	 * @param emplInfoList
	 * @return List future Emp Info.
	 * @throws Exception 
	 */
	private List<Map<String, Object>> getAllFutureEmpInfo(List<Map<String, Object>> emplInfoList) throws Exception  {

		Map<String, Object> futureEmpMap;
		List<Map<String, Object>> futureEmpInfoList = null;

		if(!Util.isEmpty(emplInfoList)){
			for (Map<String, Object> eachEmpInfoMap : emplInfoList) {
				futureEmpMap = getFutureJobInfo(eachEmpInfoMap);

				if(!Util.isEmpty(futureEmpMap)){
					if(null == futureEmpInfoList){
						futureEmpInfoList = new ArrayList<Map<String,Object>>();
					}
					futureEmpInfoList.add(futureEmpMap);
				}
			}
		}
		return futureEmpInfoList;
	}

	/**
	 * Method to fetch future job information from given employment Info map
	 * @param eachEmpInfoMap
	 * @return eachEmpInfoMap with future Job information
	 * @throws Exception 
	 */
	private Map<String, Object> getFutureJobInfo(Map<String, Object> eachEmpInfoMap) throws Exception {

		boolean isJobInFuture;
		Object jobObject;
		Map<String, Object> eachJobMap;
		Set<String> jobKeys = null;
		Map<String, Object> finalEmpInfoWithFutureJob = null;
		Set<String> keys = eachEmpInfoMap.keySet();

		for (String key : keys) {
			if(key.contains("JobKey")){
				if(null == jobKeys)
					jobKeys = new HashSet<String>();
				jobKeys.add(key);
			}
		}

		if(!Util.isEmpty(jobKeys)){

			for (String jobKey : jobKeys) {

				jobObject = eachEmpInfoMap.get(jobKey);
				if(null != jobObject){
					eachJobMap = (Map) jobObject;
					// Job entries that are not in the future are removed from the caller's
					// employment map in place. This also changes the maps still held in
					// emplInfoList and emplInfoListForFuture.
					isJobInFuture = checkIfJobInFuture(eachJobMap);
					if(!isJobInFuture){
						eachEmpInfoMap.remove(jobKey);
					}
				}
			}

			// The map is returned only if at least one job key survived the filtering; otherwise
			// the result is null.
			for (String jobKey : jobKeys) {
				jobObject = eachEmpInfoMap.get(jobKey);
				if(null != jobObject){
					finalEmpInfoWithFutureJob = eachEmpInfoMap;
					break;
				}
			}
		}
		return finalEmpInfoWithFutureJob;
	}

	/**
	 * @param eachJobMap
	 * @return true if job is in future
	 * @throws Exception 
	 */
	private boolean checkIfJobInFuture(Map<String, Object> eachJobMap) throws Exception {
		String jobStartDate;
		Object jobStartDateObject;
		boolean jobInFuture = false;

		jobStartDateObject = eachJobMap.get("jobStartDate");
		// A job without a start date is never treated as future.
		if(null != jobStartDateObject){
			jobStartDate = (String) jobStartDateObject;
			jobInFuture = isCurrentRefDateGreater(jobStartDate, _serverDateInString,false);
		}
		return jobInFuture;
	}

	/**
	 * Method to get Job Info. details that are required based on operation type and return it as a map
	 * @param finalEmpInfoMap
	 * @param type
	 * @return Job Info. Map containing the required details.
	 * @throws Exception 
	 */
	private Map<String, Object> parseJobInfo(Map<String, Object> finalEmpInfoMap, TYPE type) throws Exception {

		Object jobObject;
		Map<String, Object> jobMap;
		String prevStartDate = null;
		Object statusObject;
		String status;
		Set<String> keys;
		Object activeStartDateObject;
		Set<String> jobKeys = null;
		boolean getNextjobInfo = true;
		boolean jobInfoFilled = false;
		String activeStartDate = null;
		String currentStartDate = null;
		Object activeEndDateObject;
		String activeEndDate = null;
		Object currentStartDateObject;
		Object inActiveEndDateObject;
		Object inActiveStartDateObject;
		Map<String, Object> validJobInfoMap = null;
		boolean currentStartDateIsLessOrEqualToServerDate;

		StringBuffer terminationJobKeys = new StringBuffer();
		if(!Util.isEmpty(finalEmpInfoMap)){

			keys = finalEmpInfoMap.keySet();
			for (String key : keys) {
				if(key.contains("JobKey")){
					if(null == jobKeys)
						jobKeys = new HashSet<String>();
					jobKeys.add(key);
				}
			}

			if(!Util.isEmpty(jobKeys)){

				// jobKeys is a HashSet, so job records are visited in hash order, not in the order
				// they appear in the response. When several jobs qualify, the last one visited
				// wins validJobInfoMap. Any rule that depends on order must not rely on this loop.
				for (String jobKey : jobKeys) {
					getNextjobInfo = true;
					jobObject = finalEmpInfoMap.get(jobKey);

					if(null != jobObject && jobObject instanceof Map){
						jobMap = (Map) jobObject;
						statusObject = jobMap.get("EmployeeStatus");

						if(null != statusObject){
							status = (String) statusObject;

							if(type == SuccessFactorsAccountAggregator.TYPE.ACTIVE){
								if(!status.equals("Active") ){

									currentStartDateObject = jobMap.get("jobStartDate");
									currentStartDate = (String) currentStartDateObject;

									// For ACTIVE, a job that is not Active and starts after the
									// server date is a pending termination. Its key is queued in
									// TerminationInfo, and getNextjobInfo is cleared so the
									// generic date check below does not also queue it.
									boolean futureTermination = isCurrentRefDateGreater(currentStartDate,_serverDateInString,false);
									if(futureTermination){
										terminationJobKeys.append(jobKey).append(",");  //store future job key with future termination
										getNextjobInfo = false;
									}

								}else{

									activeStartDateObject = jobMap.get("jobStartDate"); 
									activeStartDate = null;
									if(null != activeStartDateObject){
										activeStartDate = (String) activeStartDateObject;
									}
									activeEndDateObject = jobMap.get("jobEndDate");
									activeEndDate = null;
									if(null != activeEndDateObject){
										activeEndDate = (String) activeEndDateObject;
									}

									boolean isActiveData = isCurrentRefDateLesser(activeStartDate, _serverDateInString, true);
									boolean isFutureRecord = isCurrentRefDateGreater(activeStartDate,_serverDateInString, false);

									if(isFutureRecord){
										terminationJobKeys.append(jobKey).append(",");  //store future job key with start date greater than server date
										getNextjobInfo = false;
									}

									if(isActiveData){
										/*
										 * Additional check if endDate is also greater than serverDate
										 */
										if(isCurrentRefDateLesser(activeEndDate, _serverDateInString, false)){
											continue;
										}
										validJobInfoMap = jobMap;
										getNextjobInfo = false;
									}
								}
							}
							if(type == SuccessFactorsAccountAggregator.TYPE.INACTIVE){

								inActiveStartDateObject = jobMap.get("jobStartDate");
								String inActiveStartDate = null;
								if(null != inActiveStartDateObject){
									inActiveStartDate = (String) inActiveStartDateObject;
								}
								inActiveEndDateObject = jobMap.get("jobEndDate");
								String inActiveEndDate = null;
								if(null != inActiveEndDateObject){
									inActiveEndDate = (String) inActiveEndDateObject;
								}

								/*
								 * Additional check if startDate is greater than serverDate
								 * For Terminated users with future jobs, store start date if greater than server date
								 */
								boolean isStartDateGreaterThanserverDate = isCurrentRefDateGreater(inActiveStartDate,_serverDateInString,false);
								if(isStartDateGreaterThanserverDate){

									terminationJobKeys.append(jobKey).append(",");  //store future job key with start date greater than server date
									getNextjobInfo = false;
								}

								// For INACTIVE, a job that has started is taken as current unless
								// its end date is strictly before the server date. A null end date
								// passes, because isCurrentRefDateLesser returns false on null.
								if(!isStartDateGreaterThanserverDate){
									if(!isCurrentRefDateLesser(inActiveEndDate, _serverDateInString, false)){
										validJobInfoMap = jobMap;
										getNextjobInfo = false;
									}
								}

							}
						}
						if(getNextjobInfo){

							currentStartDateObject = jobMap.get("jobStartDate");
							Object currentEndDateObject = jobMap.get("jobEndDate");
							currentStartDate = (String) currentStartDateObject;
							String currentEndDate = null;
							if(null != currentEndDateObject && currentEndDateObject instanceof String){
								currentEndDate = (String) currentEndDateObject;
							}

							currentStartDateIsLessOrEqualToServerDate = isCurrentRefDateLesser(currentStartDate, _serverDateInString,true);
							boolean currentEndDateIsGreaterToServer = isCurrentRefDateGreater(currentEndDate,_serverDateInString,true);

							// Reached only when neither status branch claimed the job. Any job
							// starting after the server date is queued as a future action. For
							// FUTURE, the earliest such job is kept, but only while no current job
							// has been found.
							if(!currentStartDateIsLessOrEqualToServerDate){
								terminationJobKeys.append(jobKey).append(",");
								getNextjobInfo = false;

								// prevStartDate tracks only the previous future job seen, not the
								// minimum so far. The "earliest" choice therefore depends on the
								// visiting order of the set.
								boolean currentStartDateIsLessThanPrevDate = isCurrentRefDateLesser(currentStartDate,prevStartDate,false);
								if(null == prevStartDate){
									currentStartDateIsLessThanPrevDate = true;
								}
								prevStartDate = currentStartDate;

								if(type == SuccessFactorsAccountAggregator.TYPE.FUTURE){
									if(currentStartDateIsLessThanPrevDate){
										if(!jobInfoFilled){
											validJobInfoMap = jobMap;
										}
									}
								}

							}else if(currentStartDateIsLessOrEqualToServerDate){
								/*
								 * Additional check if endDate is also greater than serverDate so that only first job returned with current data
								 */
								
								if(currentEndDateIsGreaterToServer){
									jobInfoFilled = true;
									validJobInfoMap = jobMap;
								}

							}
						}
					}
				}
			}
		}

		// Drop the trailing comma. Example: "JobKey0,JobKey2," becomes "JobKey0,JobKey2". A map is
		// created if none was chosen, so the keys can reach parseData even when no current job
		// exists.
		if(terminationJobKeys.length() > 0){
			terminationJobKeys.setLength(terminationJobKeys.length()-1);
			if(null == validJobInfoMap)
				validJobInfoMap = new HashMap<String, Object>();
			validJobInfoMap.put("TerminationInfo", terminationJobKeys.toString());
		}
		return validJobInfoMap;
	}

	/**
	 * Method to filter user data based on 'Event Started Date': the latest one for ACTIVE and INACTIVE users
	 * and the earliest one for FUTURE users.
	 * @param empInfoList -> Contains all Employment Information before filtering
	 * @return validEmpInfomap -> Map to hold the required employment info.
	 * @throws Exception 
	 */
	@SuppressWarnings("null")
	public Map<String, Object> parseEmpInfoList(List<Map<String, Object>> empInfoList, TYPE type ) throws Exception{

		Object currentStartDateObject;
		boolean isJobKeyPresent;
		Map<String, Object> validEmpInfomap = null;
		boolean currentIsGreater;
		boolean currentIsLesser;
		String lastStartDate = null;
		int validEmploymentCount = 0;
		int concurrentCount = 0;
		this.sfObjUserIdList = new ArrayList<String>();
		if(!Util.isEmpty(empInfoList)){
			for (Map<String, Object> eachEmpInfoMap : empInfoList) {
				String userId = null;
				userId = eachEmpInfoMap.get("Userid") != null ? eachEmpInfoMap.get("Userid").toString() : null;
				this.sfObjUserIdList.add(userId);

				isJobKeyPresent = isJobDataAvailable(eachEmpInfoMap);
				/* Checks for job Info in the map */
				if(isJobKeyPresent){  
					validEmploymentCount++;	
					currentStartDateObject = eachEmpInfoMap.get("Event Started Date");

					if(null != currentStartDateObject){

						String currentStartDate = (String) currentStartDateObject;

						// A null lastStartDate makes currentIsGreater true, so the first
						// employment with a start date is always a candidate. ACTIVE and INACTIVE
						// keep the latest start; FUTURE keeps the earliest.
						currentIsGreater = isCurrentRefDateGreater(currentStartDate,lastStartDate,true);
						if(currentIsGreater && type == SuccessFactorsAccountAggregator.TYPE.ACTIVE){	
							/* If multiple employment flag is set to true, there might be employment records some are in future
			             	 so we consider only the active employment record. */
							if(null != userId && this.accountAggregator.getActiveUserListCopy().contains(userId)){
								lastStartDate = currentStartDate;
								validEmpInfomap = eachEmpInfoMap;
							}
						}else if(currentIsGreater && type == SuccessFactorsAccountAggregator.TYPE.INACTIVE){
							lastStartDate = currentStartDate;
							validEmpInfomap = eachEmpInfoMap;
						}else if(type == SuccessFactorsAccountAggregator.TYPE.FUTURE){

							currentIsLesser = isCurrentRefDateLesser(currentStartDate,lastStartDate,true);
							if(null == lastStartDate){
								currentIsLesser = true;
							}
							if(currentIsLesser){
								lastStartDate = currentStartDate;
								validEmpInfomap = eachEmpInfoMap;
							}
						}
					}
				}
			}
		}

		// concurrentCount is raised only when more than one employment has job data. It counts the
		// user ids of this person that appear in the meter's active user list.
		for (String str : sfObjUserIdList) {
			if(this._statisticMeter.getActiveUserList() != null && validEmploymentCount > 1 &&  this._statisticMeter.getActiveUserList().contains(str)) {
				concurrentCount++;
			}
		}
	
		if(!Util.isEmpty(validEmpInfomap)){
			// The person is reported as concurrently employed only when at least two employments
			// have job data and at least two of its user ids are active. Otherwise the count is
			// fixed at 1.
			if(validEmploymentCount > 1 && concurrentCount > 1){
				validEmpInfomap.put("isMultipleEmployment", Boolean.TRUE);
				validEmpInfomap.put("activeEmploymentCount", validEmploymentCount);
			}else{
				validEmpInfomap.put("isMultipleEmployment", Boolean.FALSE);
				validEmpInfomap.put("activeEmploymentCount",1);
			}
		}
		
		
		return validEmpInfomap;
	}

	/**
	 * Method used to check eachEmpInfoMap for Job Key
	 * @param eachEmpInfoMap
	 * @return true is jobKey is present
	 */
	private boolean isJobDataAvailable(Map<String, Object> eachEmpInfoMap) {
		boolean isJobAvailable = false;
		if(!Util.isEmpty(eachEmpInfoMap)){
			Set<String> keys = eachEmpInfoMap.keySet();
			for (String key : keys) {
				if(key.contains("JobKey")){
					isJobAvailable = true;
					break;
				}
			}
		}
		return isJobAvailable;
	}

	/**
	 * Checks whether currentRefDate is before referenceDate, or equal to it when compareEqualWithReferenceDate is set.
	 * Returns false when either date is null.
	 * @param currentRefDate
	 * @param referenceDate
	 * @param compareEqualWithReferenceDate
	 * @throws Exception 
	 */
	private boolean isCurrentRefDateLesser(String currentRefDate, String referenceDate, boolean compareEqualWithReferenceDate) throws Exception {

		// Any null input yields false, so a missing start date never counts as on or before the
		// server date. Such a record is never picked as current, whatever its other dates say.
		boolean isLesser = false;
		if(null == currentRefDate && null == referenceDate){
			isLesser = false;
		}else if(null == referenceDate ){
			isLesser = false;
		}else if(null == currentRefDate){
			isLesser = false;
		}else{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date currDate = formatter.parse(currentRefDate);
			Date refDate = formatter.parse(referenceDate);
			if(currDate.before(refDate) || (compareEqualWithReferenceDate && currDate.equals(refDate))){
				isLesser = true;
			}
		}
		return isLesser;
	}

	/**
	 * This method reads through all the nodes under employment_information node and extracts the required elements which will be put into the map
	 * @param node representing employment information
	 * @param personIdExternal
	 * @param type 
	 * @return Map map having required Employment Info details keyed to there attributeName and attributeValue
	 * @throws ConnectorException 
	 */
	private Map<String, Object> getAllEmploymentInfo(Node node, String personIdExternal, TYPE type) throws ConnectorException {
		Map<String, Object> empInfoMap = new HashMap<String, Object>();
		Map<String, Object> jobMap = null;
		List<Map<String,Object>> jobList = null;
		int jobCount = 0;
		int nodeIndex, nodeLength;

		/* First fetch all the employment Information details */
		parseEmploymentInformationNodeDetails(empInfoMap, node);

		/* Next value is fetched to the empInfoMap */
		if(!Util.isEmpty(empInfoMap)  && node.hasChildNodes()){

			nodeLength = node.getChildNodes().getLength();

			for(nodeIndex=0; nodeIndex < nodeLength; nodeIndex++){

				Node innerNode = node.getChildNodes().item(nodeIndex);

				if (innerNode.getNodeName().equals("job_information")) {
					jobMap = new HashMap<String, Object>();
					parseJobInformationNodeDetails(jobMap,innerNode);
					if(!Util.isEmpty(jobMap)){
						if(jobList == null){
							jobList = new ArrayList<Map<String,Object>>();
						}
						jobList.add(jobMap);
						// Job keys are "JobKey" followed by the index of the job_information
						// element. Example: JobKey0, JobKey1. Callers find jobs by
						// key.contains("JobKey"). jobCount is increased even for empty job maps,
						// so the numbers can have gaps.
						empInfoMap.put("JobKey" + jobCount, jobMap);	
					}
					jobCount++;
				}
			}
		}
		return empInfoMap;
	}

	/**
	 * Checks whether currentRefDate is after lastRefDate, or equal to it when compareEqalWithLastStartDate is set.
	 * Returns true when exactly one of the dates is null.
	 * @param currentRefDate
	 * @param lastRefDate
	 * @param compareEqalWithLastStartDate 
	 * @throws Exception 
	 */
	private boolean isCurrentRefDateGreater(String currentRefDate, String lastRefDate, boolean compareEqalWithLastStartDate) throws Exception {

		// Null handling is asymmetric with isCurrentRefDateLesser: if exactly one date is null
		// this returns true, so an open-ended end date counts as later than any date. Callers that
		// ask "is the end date on or after the server date" therefore accept a missing end date.
		// Both dates must be "yyyy-MM-dd" or parse throws ParseException.
		boolean isGreater = false;
		if(null == currentRefDate && null == lastRefDate){
			isGreater = false;
		}else if(null == lastRefDate){
			isGreater = true;
		}else if(null == currentRefDate){
			isGreater = true;
		}else{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date currDate = formatter.parse(currentRefDate);
			Date lastDate = formatter.parse(lastRefDate);
			if(currDate.after(lastDate) || (compareEqalWithLastStartDate && currDate.equals(lastDate))){
				isGreater = true;
			}
		}
		return isGreater;
	}

	/**
	 * Method used to parse the details required from Active job record
	 * @param isValidatedEmpInfo 
	 * @param foundValidJobNode 
	 * @param mapToReturn
	 * @param node
	 * @param getPartialData 
	 * @throws ConnectorException 
	 */
	public void getActiveJobInfo(boolean isValidatedEmpInfo,boolean foundValidJobNode, Map<String, Object> mapToReturn, Node node, boolean getPartialData) throws ConnectorException{

		// Assigning to the parameter has no effect outside this method. Without getPartialData
		// only the first job_information element is merged.
		isValidatedEmpInfo = foundValidJobNode;
		parseEmploymentInformationNodeDetails(mapToReturn,node);

		if(node.hasChildNodes()){
			int nodeValue = node.getChildNodes().getLength();
			String empInforString = node.getTextContent();
			if (log.isDebugEnabled()) {
				log.debug("Emp info string is " + empInforString);
			}
			for(int jobInfoNodeIndex=0 ; jobInfoNodeIndex < nodeValue ; jobInfoNodeIndex++){
				Node innerNode = node.getChildNodes().item(jobInfoNodeIndex);
				if (innerNode.getNodeName().equals("job_information")) {
					parseJobInformationNodeDetails(mapToReturn,innerNode);
					if(!Util.isEmpty(mapToReturn)){
						setTerminationStartDate(mapToReturn);
					}
					if (!getPartialData)
						break;
				}              
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("Returning Map from getActiveJobInfo with following data " + mapToReturn);
		}
	}

	/**
	 * @param userDetailMap
	 */
	private void setTerminationStartDate(Map<String, Object> userDetailMap) {

		Object empStatObj = userDetailMap.get("EmployeeStatus");
		if(null != empStatObj){
			String empStat = (String)empStatObj;
			// The value is written back unchanged, so this only matters if jobStartDate is not a
			// String, in which case the cast fails and the error is logged.
			if(empStat.equals("Terminated")){
				Object termStartDateObj = userDetailMap.get("jobStartDate");
				if(null != termStartDateObj){
					String termStartDate = null;
					try{
						termStartDate = (String)termStartDateObj;
						userDetailMap.put("jobStartDate", termStartDate);
					}catch(Exception e){
						if(log.isErrorEnabled()){
							log.error("Got exception while date conversion " + e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Method to filter the nodes available from the response and to populate map based on the provided display name
	 * @param mapToReturn the map into which the required details will be populated
	 * @param node from which the details will be fetched
	 * @param displayName the name used to display the attribute details that will be populated into the map
	 * @param internalName the name that is used internally to fetch the value from the response
	 */
	@SuppressWarnings("unchecked")
	private void populateInternalDataMap(Map<String, Object> mapToReturn, Node node, String displayName, String internalName) {
		String internalAttributeEmplInfoNode = null;
		internalAttributeEmplInfoNode = parseInternalData(node, internalName);
		if (Util.isNotNullOrEmpty(internalAttributeEmplInfoNode)) {
			// Every parsed Userid is recorded, including those of duplicate or skipped persons.
			if(displayName.equalsIgnoreCase("Userid")){
				this._parsedUserIds.add(internalAttributeEmplInfoNode);
			}
			mapToReturn.put(displayName, internalAttributeEmplInfoNode);
		}
	}

	/**
	 * Method to filter the nodes available from the response and to populate map based on the provided display name mapping with code values
	 * @param mapToReturn the map into which the required details will be populated
	 * @param node from which the details will be fetched
	 * @param parentTagName the name that is used internally to fetch the code from the response
	 * @param displayName the name used to display the attribute details that will be populated into the map with id to code mapped values
	 * @param internalName the name that is used internally to fetch the value from the response
	 * @throws ConnectorException 
	 */
	@SuppressWarnings("unchecked")
	private void populateInternalDataMap(Map<String, Object> mapToReturn, Node node,CodeNameEnum parentTagName, String displayName, String internalName) throws ConnectorException {
		String codeValue;
		String key = parseInternalData(node, internalName);

		if (Util.isNotNullOrEmpty(key)) {
			/* added isTerminated variable to know the user is term or not
			 * to check the date for ACTIVE user.
			 */
			if(parentTagName.equals(CodeNameEnum.EMPLOYEE_STATUS)){
				mapToReturn.put("EmployeeStatusCode",key);
			}
			// isTerminated is set only on the T code and is never reset within this parser.
			if(parentTagName.equals(CodeNameEnum.EMPLOYEE_STATUS) && key.equals(MULTIVALUE_ATTR_CODE_MAP.get(JOB_INFORMATION_EMPLSTATUS_TERMINATED))){
				this.isTerminated = true;
			}
			// During provisioning the raw code is kept. Otherwise it is replaced by its looked-up
			// name, and the attribute is left out when no name is found.
			if(!this._isProvisionOperation){
				codeValue = accountAggregator.getCodeValue(parentTagName, key);
				if(Util.isNotNullOrEmpty(codeValue))
					mapToReturn.put(displayName,accountAggregator.getCodeValue(parentTagName, key));
			}else{	
				mapToReturn.put(displayName, key);
			}
		}
	}

	/**
	 * Method to get value of particular node from Node object
	 * @param node the source
	 * @param key node name
	 * @return returns the value
	 */
	private String parseInternalData(Node node, String key) {
		NodeList childNode = node.getChildNodes();
		String value = null;
		int childNodeCount = childNode.getLength();
		// If the key occurs more than once, the last match wins. A missing key gives null.
		for (int j = 0; j < childNodeCount; j++) {
			Node innerNode = childNode.item(j);
			if (innerNode.getNodeName().equals(key)) {
				value = innerNode.getTextContent();
			}
		}
		if (childNodeCount == 0) {
			if(log.isWarnEnabled()){
				log.warn("There are no child records for the node " + node.getNodeName());
			}
		}
		return value;
	}
}
