package eldevan.connector;
import connector.common.Util;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import org.apache.commons.logging.Log;
import workday.com.Count_type1;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_RequestType;
import workday.com.Get_Organizations_Response;
import workday.com.Get_Organizations_ResponseType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.Organization_Request_CriteriaType;
import workday.com.Organization_Response_DataType;
import workday.com.Organization_Response_GroupType;
import workday.com.Organization_TypeObjectIDType;
import workday.com.Organization_TypeObjectType;
import workday.com.Organization_TypeReferenceEnumeration;
import workday.com.Organization_WWSType;
import workday.com.Organization_WWS_DataType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Response_ResultsType;
import workday.com.Total_Pages_type1;
import workday.com.Workday_Common_Header;

/**
 * Connector for Workday's Human Resources SOAP service. It builds worker XPaths from the schema
 * and can page through organizations so workers are read one organization at a time.
 */
public class WorkDay extends AbstractConnector {

	/** Class wide logging **/
	private static Log _log;
	
	private Human_ResourcesServiceStub _workDayHumanResourceStub;
	/** Variable to store the FetchWorkers flag configured in application **/
	private boolean _isfetchWokersByOrganization;

	private List<String> organizationlist;
	
	private int totalOrganization;
	
	private int currentOrganizationIndex;
	
	private boolean _getWorkerByOrganization;
	
	private boolean isOrgFetched;
	
	private String currentOrganizationRefId;

	/**
	 * Schema attributes along with the calculated attributes
	 */
	private ArrayList<String> _attributes;

	/**
	 * Schema attribute and its xpath
	 */
	Map<String, String> _attributesMap;

	/**
	 * XSLT Request
	 */
	String xsltRequest;

	/**
	 * ATTR_LATEST_WORKER_RECORD is to check Latest Worker Record Configured on Schema
	 * Attributes.
	 */
	public String ATTR_LATEST_WORKER_RECORD;

	/**
	 * Response prefix used in the xpaths
	 */
	public String _responsePrefix;



	/**
	 * This method is responsible for creating the <code> _attributes </code> 
	 * from the schema attributes along with the extra attributes
	 * (custom attribute __c and other calculated attributes)
	 *
	 * <p>
	 * The method also will be streamlining the <code> _attributesMap </code>
	 * with key/value with schema attribute and its equivalent -  default-static map and 
	 * xpath 
	 * </p>
	 * @throws ConnectorException 
	 *
	 */
    	@SuppressWarnings("unchecked")
		private void setSchemaConfiguration() throws ConnectorException {
		// The list is rebuilt from the schema on every call, so attributes added here never carry
		// over from an earlier call.
		_attributes=new ArrayList<String>();
		for(int i=0;i<schema.getAttributes().size();i++) {
			_attributes.add((schema.getAttributes().get(i)).getName());
                }

		/*
		 * IS_ACTIVE is to check the Worker status/work status
		 * Active/Inactive.
		 */
		_attributes.add("IS_ACTIVE");

		// IS_RETIRED and IS_TERMINATED are only needed when the schema has WORKER_STATUS. The
		// removal further down uses the same test.
		if (_attributes.contains("WORKER_STATUS")) {
			_attributes.add("IS_RETIRED");
			_attributes.add("IS_TERMINATED");

		}

		_attributes.add("PHONE_HOME_DESCRIPTOR");
		_attributes.add("PHONE_WORK_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_HOME"))
			_attributes.add("ADDITIONAL_PHONE_HOME_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_WORK"))
			_attributes.add("ADDITIONAL_PHONE_WORK_DESCRIPTOR");

		_attributes.add("CHECK_LATEST_WORKER_RECORD");
		_attributes.add("IS_RESCIND");
		_attributes.add("IS_CORRECTED");
		_attributes.add("HOME_COUNTRY");
		_attributesMap = new HashMap<String, String>();
		// This is a map from attribute name to XPath that the connector persists itself (see
		// createXpathForMobileAndTelephone). It is read back here on later runs.
		Map<String, String> attributesMapWithXpath = (Map<String, String>) config.getAttribute("XpathAttributesMap");
		if (!Util.isEmpty(attributesMapWithXpath)) {
			for (String currentAttribute : WorkDayConstants.dynamicXpathAttributes) {
				if (_attributes.contains(currentAttribute)) {
					// A phone XPath is built and persisted only when the stored map has no entry
					// for it. Once saved, the stored value is reused and not rebuilt.
					if (Util.isNullOrEmpty(attributesMapWithXpath.get(currentAttribute))) {
						createXpathForMobileAndTelephone(attributesMapWithXpath, currentAttribute);
					}
				}
			}
			
			if (log.isDebugEnabled()) log.debug("Attributes Map with Xpath "+attributesMapWithXpath);
			// The order of putAll matters because later maps overwrite earlier keys. Persisted
			// XPaths win over custom __c XPaths, which win over schema defaults. The rescind and
			// corrected XPaths are added only in this branch, when a persisted map exists.
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
			_attributesMap.putAll(WorkDayCommonHelperUtility.getRescindOrCorrectedXpath(_responsePrefix));
			_attributesMap.putAll(attributesMapWithXpath);
		}
		else {
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
		}
		
		// Organization_Reference_ID is added to _attributes here and is not removed below, so it
		// stays a returned attribute.
		if(WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
			_attributes.add("Organization_Reference_ID");
			log.debug("Found specific org reference ID is provided ");
			_attributesMap.put("Organization_Reference_ID", 
					WorkDayCommonHelperUtility.getSpecificOrganizationReferenceIDXpath(Util.csvToList(config.getString("Organization_Reference_ID")),_responsePrefix));
		}

		// The XSLT must be built while the calculated attributes are still in _attributes and
		// _attributesMap. The removals below keep them out of the attribute list only.
		xsltRequest = createXSLTXmlFromMap(_attributesMap);
		if (_log.isDebugEnabled())
			_log.debug("XSLT File :" + xsltRequest);
			
		//	Removing calculated attributes from _attributes after creating xslt
		_attributes.remove("IS_ACTIVE");

		// WORKER_STATUS is a schema attribute and is still present, so this test matches the one
		// used when adding.
		if (_attributes.contains("WORKER_STATUS")) {
			_attributes.remove("IS_RETIRED");
			_attributes.remove("IS_TERMINATED");

		}

		_attributes.remove("PHONE_HOME_DESCRIPTOR");
		_attributes.remove("PHONE_WORK_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_HOME_DESCRIPTOR"))
			_attributes.remove("ADDITIONAL_PHONE_HOME_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_WORK_DESCRIPTOR"))
			_attributes.remove("ADDITIONAL_PHONE_WORK_DESCRIPTOR");

		_attributes.remove("CHECK_LATEST_WORKER_RECORD");
		_attributes.remove("IS_RESCIND");
		_attributes.remove("IS_CORRECTED");
		_attributes.remove("HOME_COUNTRY");


	}

    /**
     * Builds the XPath for WORK_ or HOME_ TELEPHONE or MOBILE and stores it in the given map. The
     * map is then saved as connector state, so the next run finds it in XpathAttributesMap.
     */
    @SuppressWarnings("unchecked")
	private void createXpathForMobileAndTelephone(Map<String, String> attributesMapWithXpath, String xpathAttribute)
    {
    	String startXpathForWork = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='WORK') and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";
    	String startXpathForHome = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='HOME') and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";

    	String endXpath = null;
    	// Version 32.1 reads the Workday_Traditional_Formatted_Phone attribute. Every other
    	// version reads Formatted_Phone. A version value must be configured.
    	if(config.getString("version").equalsIgnoreCase("32.1"))
    	{
    		endXpath = "')]/@ns1:Workday_Traditional_Formatted_Phone";
    	}
    	else
    	{
    		endXpath = "')]/@ns1:Formatted_Phone";
    	}
    	
    	
    	// The center segment is the Phone_Device_Type_ID for Telephone or Mobile, taken from the
    	// reference ID map. Any other attribute name leaves it null.
    	String centerXpath=null;
    	switch (xpathAttribute) {
		case "WORK_TELEPHONE":
		case "HOME_TELEPHONE":
			centerXpath=createCenterXpath(xpathAttribute,"Telephone");
			break;
		case "WORK_MOBILE":
		case "HOME_MOBILE":
			centerXpath=createCenterXpath(xpathAttribute,"Mobile");
			break;

		default:
			break;
		}
    	
    	String xpathForMobileOrTelephone;
    	if(xpathAttribute.equalsIgnoreCase("WORK_TELEPHONE") || xpathAttribute.equalsIgnoreCase("WORK_MOBILE"))
    		xpathForMobileOrTelephone = startXpathForWork+centerXpath+endXpath;
    	else
    		xpathForMobileOrTelephone = startXpathForHome+centerXpath+endXpath;
    	
    	
    	_log.debug("Xpath for "+ xpathAttribute +" is: " + xpathForMobileOrTelephone);
    	attributesMapWithXpath.put(xpathAttribute, xpathForMobileOrTelephone);
    	//Adding Attribute and Xpath map in application
    	
    	setConnectorState("XpathAttributesMap", attributesMapWithXpath);
    	saveConnectorState();
    	_log.debug("AttributesMapWithXpath is being persisted in application: "+attributesMapWithXpath);
    }
    
    /**
     * Returns the Phone_Device_Type_ID mapped to the device type, or null when the reference map
     * or that entry is absent.
     */
    @SuppressWarnings("unchecked")
	private String createCenterXpath(String xpathAttribute,String phoneDeviceType)
    {
    	Map<String,Map<String, String>> referenceIdMap= (Map<String,Map<String, String>>) config.getAttribute("ReferenceIDMap");
    	// A fetch is requested only when a reference map exists but has no Phone_Device_Type_ID
    	// entry.
    	if (!Util.isEmpty(referenceIdMap) && Util.isEmpty(referenceIdMap.get("Phone_Device_Type_ID"))) {
    		List<String> refIDList = new ArrayList<String>();
    		refIDList.add("Phone_Device_Type_ID");
    		fetchReferenceIDsFromMS(refIDList);
		}
    	
		String centerXpath=null;
		if(null!=referenceIdMap && null!=referenceIdMap.get("Phone_Device_Type_ID"))
		{
			Map<String, String> phoneDeviceTypeID=(HashMap<String, String>)referenceIdMap.get("Phone_Device_Type_ID");
			centerXpath = phoneDeviceTypeID.get(phoneDeviceType);
			
		}
		return centerXpath;
	
    }

	/**
	 * Returns true only when inactive workers are allowed and fetching by organization is enabled.
	 * Also caches the fetch-by-organization flag in _isfetchWokersByOrganization.
	 */
	private boolean checkFetchOrganizationFlag() {
		boolean fetchFlag = false;
		boolean fetchDelta=config.getBoolean("deltaAggregation");
		boolean isInactiveWokers=config.getBoolean("isInactiveWorkersAllowed");
		_isfetchWokersByOrganization = config.getBoolean("FetchWorkersByOrganization");
		if(isInactiveWokers && _isfetchWokersByOrganization) {
			Date last_Aggregation_Date = WorkDayCommonHelperUtility.getLastAggregationDate(config);
			/*
			 * Fetch by organization on full aggregation or on a delta
			 * aggregation without a last aggregation date
			 */
			if ((last_Aggregation_Date == null && fetchDelta) || !fetchDelta) {
				// Fetching by organization is used on a full aggregation, or on a delta that has
				// no previous aggregation date.
				fetchFlag = true;
			}
		}
		return fetchFlag;
		
	}
    	/**
    	 * Loads all organization reference IDs of one type, page by page, into organizationlist.
    	 * It runs only when isOrgFetched is true and always leaves that flag false, so each set of
    	 * isOrgFetched triggers one load.
    	 */
    	@SuppressWarnings("unchecked")
	private void fetchOrganizationList()
	{

		if(isOrgFetched)
		{
			
			try {
				isOrgFetched = false;
				// The page size defaults to 100 unless Organization_Page_Size is configured.
				int totalOrgPage = 0, orgPageSize = 100, currentPage = 1;
				boolean continueFetchOrganization = true;
				currentOrganizationIndex = 0;
				if (config.getString("Organization_Page_Size") != null)
					orgPageSize = Util.atoi(config.getString("Organization_Page_Size"));
				
				while (continueFetchOrganization) {
					Get_Organizations_Request get_Organizations_Request = new Get_Organizations_Request();

					Response_FilterType response_FilterType = new Response_FilterType();
					Organization_Request_CriteriaType organization_Request_CriteriaType = new Organization_Request_CriteriaType();
					Organization_Response_GroupType organization_Response_GroupType = new Organization_Response_GroupType();
					Get_Organizations_RequestType get_Organizations_RequestType = new Get_Organizations_RequestType();

					Organization_TypeObjectType[] organization_TypeObjectTypeArr=new Organization_TypeObjectType[1];
					Organization_TypeObjectType organization_TypeObjectType = new Organization_TypeObjectType();

					Organization_TypeObjectIDType[] Organization_TypeObjectIDTypeArr= new Organization_TypeObjectIDType[1];
					Organization_TypeObjectIDType organization_TypeObjectIDType = new Organization_TypeObjectIDType();
					Organization_TypeReferenceEnumeration organization_TypeReferenceEnumeration = new Organization_TypeReferenceEnumeration();
					organization_TypeReferenceEnumeration.setOrganization_TypeReferenceEnumeration("Organization_Type_ID");
					organization_TypeObjectIDType.setType(organization_TypeReferenceEnumeration);
					
					String organizationTypeId = config.getString("Organization_Type_ID");
					// With no Organization_Type_ID configured, cost centers are fetched.
					if (Util.isNullOrEmpty(organizationTypeId))
						organizationTypeId = "COST_CENTER";
					organization_TypeObjectIDType.setString(organizationTypeId);
					
					Organization_TypeObjectIDTypeArr[0]=organization_TypeObjectIDType;
					organization_TypeObjectType.setID(Organization_TypeObjectIDTypeArr);
					organization_TypeObjectTypeArr[0] = organization_TypeObjectType;
					organization_Request_CriteriaType.setOrganization_Type_Reference(organization_TypeObjectTypeArr);
					
					
					Count_type1 Count_type11 = new Count_type1();
					BigDecimal count_per_page=new BigDecimal(orgPageSize);
					// Scale 0 makes the count and page number whole-number decimals.
					count_per_page=count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
					Count_type11.setCount_type0(count_per_page);
					response_FilterType.setCount(Count_type11);
					
					Page_type1 page_type1 = new Page_type1();
					BigDecimal bigDecimalPageNumber=new BigDecimal(currentPage);
					bigDecimalPageNumber=bigDecimalPageNumber.setScale(0, BigDecimal.ROUND_HALF_EVEN);
					page_type1.setPage_type0(bigDecimalPageNumber);
					response_FilterType.setPage(page_type1);
					
					organization_Response_GroupType.setInclude_Hierarchy_Data(false);
					organization_Response_GroupType.setInclude_Roles_Data(false);
					organization_Response_GroupType.setInclude_Staffing_Restrictions_Data(false);
					organization_Response_GroupType.setInclude_Supervisory_Data(false);
					get_Organizations_RequestType.setResponse_Filter(response_FilterType);
					get_Organizations_RequestType.setResponse_Group(organization_Response_GroupType);
					get_Organizations_RequestType.setRequest_Criteria(organization_Request_CriteriaType);
					get_Organizations_Request.setGet_Organizations_Request(get_Organizations_RequestType);
					
					if(log.isDebugEnabled()) log.debug("fetchOrganization page number :"+currentPage+" organizationTypeId : "+organizationTypeId);
					Get_Organizations_Response  get_Organizations_Response = _workDayHumanResourceStub
							.get_Organizations(get_Organizations_Request, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));

					
					Get_Organizations_ResponseType get_Organizations_ResponseType = null;
					Organization_Response_DataType organization_Response_DataType = null;
					if (get_Organizations_Response != null) {
						get_Organizations_ResponseType = get_Organizations_Response.getGet_Organizations_Response();
					}

					if (get_Organizations_ResponseType != null) {
						organization_Response_DataType=get_Organizations_ResponseType.getResponse_Data();
					}
					
					// The total page count is read only from the first response and then reused.
					if (get_Organizations_ResponseType != null && currentPage == 1) {
						Response_ResultsType response_ResultsType = get_Organizations_ResponseType.getResponse_Results(); 
						if(response_ResultsType != null) {
							Total_Pages_type1 total_Pages_type1 = response_ResultsType.getTotal_Pages();
							BigDecimal b = total_Pages_type1.getTotal_Pages_type0();
							totalOrgPage = b.intValue();
						}
						if (log.isDebugEnabled())	log.debug("fetchOrganization will make "+totalOrgPage+" calls to fetch organization using "+orgPageSize+" page size");
					}
					
					// Paging stops after the last page, or after page 1 when no total was
					// reported. For example, with 3 pages the requests are for pages 1, 2 and 3,
					// and the loop ends once currentPage equals 3.
					if (totalOrgPage > 0 && currentPage < totalOrgPage) {
						currentPage++;
					} else {
						continueFetchOrganization = false;
					}
					
					Organization_WWSType[] organization_WWSTypeArr = null;
					if (organization_Response_DataType != null) {
						organization_WWSTypeArr=organization_Response_DataType.getOrganization();
					}
					
					if (organization_WWSTypeArr != null) {
						for (Organization_WWSType organization_WWSType : organization_WWSTypeArr) {
							Organization_WWS_DataType organization_WWS_DataType = organization_WWSType.getOrganization_Data();
							if (organization_WWS_DataType != null) {
								if (organization_WWS_DataType.getReference_ID() != null) {
									organizationlist.add(organization_WWS_DataType.getReference_ID());
								}
							}
						}
					}
				}

				// IDs are appended without clearing the list first.
				if (!organizationlist.isEmpty()) {
					// With totalOrganization at 0 and 5 IDs, this gives 4, the last index when
					// iteration starts at index 0.
					totalOrganization=totalOrganization+organizationlist.size()-1;
					_getWorkerByOrganization=true;
					currentOrganizationRefId = organizationlist.get(currentOrganizationIndex);
					if(log.isDebugEnabled()) log.debug("Total Organization : "+totalOrganization+" Organizationlist : "+organizationlist);
				}else {
					_getWorkerByOrganization=false;
				}
			} catch (Exception e) {
				log.error("Exception in fetch organization ");
				// Any failure during paging is converted by the Workday exception handler and
				// rethrown.
				throw WorkDayExceptionHandler.exceptionBucketing(e);
			}
		}else {
			isOrgFetched = false;
		}
	}

	/**
	 * This method is responsible for generating the xpath for the custom (__c) attributes
	 * in the list of attributes passed.
	 *
	 * @param _attributes list which represents the schema attribute.
	 * @return generated xpath for custom schema attributes
	 */
	private Map<String, String> getCustomAttributeXpathMap(ArrayList<String> _attributes) {
		// Maps each attribute ending in __c (case-insensitive) to its
		// Integration_Field_Override_Data value. For example, with prefix wd, Badge__c becomes
		// wd:Worker_Data/wd:Integration_Field_Override_Data[wd:Field_Reference[wd:ID[@wd:type='Integration_Document_Field_Name']='Badge']]/wd:Value.
		Map<String,String> CustomAttributeXpathMap=new HashMap<String, String>();

		String custXpath = null;
		String preXpath = _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Integration_Field_Override_Data[" + _responsePrefix
				+ ":Field_Reference[" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Integration_Document_Field_Name']='";
		String postXpath = "']]/" + _responsePrefix + ":Value";

		 for (String schemaAttribute : _attributes) {
		        if (!schemaAttribute.isEmpty() && schemaAttribute.toLowerCase().endsWith("__c")) {
		        	// Strips the three-character __c suffix to get the field name.
		        	String xpath=schemaAttribute.substring(0, schemaAttribute.length() - 3);
		        	// Replaces ATTR_LATEST_WORKER_RECORD with the schema's exact spelling, so
		        	// later case-sensitive lookups use that name.
		        	if (schemaAttribute.equalsIgnoreCase(ATTR_LATEST_WORKER_RECORD)) {
		        		ATTR_LATEST_WORKER_RECORD = schemaAttribute;
		        	}
		        	custXpath = preXpath + xpath + postXpath;
		        	CustomAttributeXpathMap.put(schemaAttribute,custXpath);
		        }
		 }
		 return CustomAttributeXpathMap;
	}
	

}
