package eldevan.connector;
import connector.common.Util;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.rest.RestApi;
import eldevan.tools.Message;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;

import workday.com.Get_References_Request;
import workday.com.Get_References_RequestType;
import workday.com.Get_References_RequestTypeChoice_type0;
import workday.com.Get_References_Request_CriteriaType;
import workday.com.Get_References_Response;
import workday.com.IntegrationsServiceStub;
import workday.com.Reference_ID_Type_type1;
import workday.com.Workday_Common_Header;

public class WorkDay extends AbstractConnector {
    private static Log _log = LogFactory.getLog(WorkDay.class);
    private IntegrationsServiceStub _workDayIntegrationServiceStub;
    public String _responsePrefix;

    private void fetchReferenceIDsFromMS(List<String> referenceIDTypeList) {
		Map<String, Object> referenceIdMap =  (Map)config.getAttribute("ReferenceIDMap");
		Map<String, Object> internalMap = null;
		boolean isMapSaveRequired = false;
		for(String referenceIDType : referenceIDTypeList)
		{
			if(Util.isEmpty(referenceIdMap))
			{
				referenceIdMap = new HashMap<String, Object>();
			}
			else
			{
				internalMap =  (Map)referenceIdMap.get(referenceIDType);
			}
			
			// Get_References is called only for types with no cached entry, so each type costs one
			// SOAP call until the cached map is cleared.
			if(Util.isEmpty(internalMap))
			{
				isMapSaveRequired = true;
				Get_References_Request get_References_Request = new Get_References_Request();
				Reference_ID_Type_type1 reference_ID_Type_type1 =  new Reference_ID_Type_type1();
		    	reference_ID_Type_type1.setReference_ID_Type_type0(referenceIDType);
		    	
		    	Get_References_Request_CriteriaType  get_References_Request_CriteriaType = new Get_References_Request_CriteriaType();
		    	get_References_Request_CriteriaType.setReference_ID_Type(reference_ID_Type_type1);
		    	
		    	Get_References_RequestTypeChoice_type0 get_References_RequestTypeChoice_type0 = new Get_References_RequestTypeChoice_type0(); 
		    	get_References_RequestTypeChoice_type0.setRequest_Criteria(get_References_Request_CriteriaType);
		    	Get_References_RequestType getReferencesRequestType = new Get_References_RequestType();
		    	getReferencesRequestType.setGet_References_RequestTypeChoice_type0(get_References_RequestTypeChoice_type0);
		    	get_References_Request.setGet_References_Request(getReferencesRequestType);
				try {
					Get_References_Response get_References_Response = null;
					OMElement res = null;
					StringBuilder integrationXmlResponse = null;
					 //Invoking Get_References API
					_log.debug("Integration Request is: "+get_References_Request.getOMElement(Get_References_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
					get_References_Response =
				               _workDayIntegrationServiceStub.get_References(get_References_Request, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
					if(null!=get_References_Response)
				    {
						_log.debug("Integration Response is: "+get_References_Response.getOMElement(Get_References_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
						res = get_References_Response.getOMElement(Get_References_Response.MY_QNAME, OMAbstractFactory.getOMFactory());
						if(null != res)
				    	{
				    		 integrationXmlResponse = new StringBuilder(res.toStringWithConsume());
				    	}
				    }
					if(null != integrationXmlResponse)
					{
						String formatedResult	=	WorkDayCommonHelperUtility.createResultXML(integrationXmlResponse, createXSLTForIntegration(referenceIDType));
						Map<String,Map<String,Object>> responseMap = getReferenceIDsFromXMLResponse(formatedResult);
						_log.debug("Response map obtained is: "+responseMap);
						// Phone device types are stored descriptor to ID, while every other type
						// is stored ID to descriptor, so lookups against the cached map differ by
						// type.
						if ("Phone_Device_Type_ID".equals(referenceIDType))
						{
							getUpdatedRefIDMap(responseMap,false,referenceIDType,referenceIdMap);
						}
						else
						{
							getUpdatedRefIDMap(responseMap, true,referenceIDType,referenceIdMap);
						}
						
					}
					else
					{
						log.debug("Received reference id response is empty ");
					}
				}	catch (Exception e) {
					log.error("Exception occurred while fetching RefrenceID for " + referenceIDType);
					WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
				}

			}
		}

		// The map is persisted only if at least one type was fetched and the map is non-empty. It
		// is written both to the application config and to connector state, so the two stay in
		// step.
		if(!Util.isEmpty(referenceIdMap) && isMapSaveRequired)
		{
			_log.debug("This map is being persisted in application config "+referenceIdMap);
			config.setAttribute("ReferenceIDMap", referenceIdMap);
			setConnectorState("ReferenceIDMap", referenceIdMap);
	    	saveConnectorState();
		}					
	}
    
    private void getUpdatedRefIDMap(Map<String,Map<String,Object>> responseMap, boolean swapValue,String  referenceIDType,Map<String,Object>referenceIdMap)
    {
		Iterator<Map.Entry<String, Map<String,Object>>>  mapIterator = responseMap.entrySet().iterator();
		String finalKey;
		String finalValue;		
		Map<String, String> mapFromMS = new HashMap<String, String>();
				
		
		while (mapIterator.hasNext()) {
			Map.Entry<String, Map<String,Object>> pair = mapIterator.next();
			finalValue = pair.getKey();			
			Map<String, Object> value = pair.getValue();
			finalKey = (String)value.get("value");
						
			// The id attribute of each result object becomes the key and its "value" attribute the
			// descriptor. Without swapping, the map is descriptor to ID; with swapping, it is ID
			// to descriptor. Duplicate keys keep the last entry the iterator returns.
			if(!swapValue) {
				mapFromMS.put(finalKey, finalValue);
			} else {
				mapFromMS.put(finalValue, finalKey);
			}
		}
		
		// Only these three types are written back. Any other requested type is fetched and
		// transformed, then dropped, and is fetched again on every call.
		if ("Phone_Device_Type_ID".equals(referenceIDType)) {			
			referenceIdMap.put("Phone_Device_Type_ID", mapFromMS);
		} else if ("Contingent_Worker_Type_ID".equals(referenceIDType)) {
			referenceIdMap.put("Contingent_Worker_Type_ID", mapFromMS);
		} else if ("Employee_Type_ID".equals(referenceIDType)) {
			referenceIdMap.put("Employee_Type_ID", mapFromMS);
		}
	

    }
    
    private String createXSLTForIntegration(String referenceIDType)
	{
		String start = null;
		
		
		
		// This sets the shared _responsePrefix as a side effect. addWorkerWid builds its
		// stylesheet from that field, so this method must have run first for the prefix to come
		// from config.
		String responsePrefix =	config.getString("responsePrefix");
		if(Util.isNotNullOrEmpty(responsePrefix)){
		    _responsePrefix = responsePrefix;
		    if(_log.isDebugEnabled()) {
		        _log.debug("Response prefix used "+_responsePrefix);
		    }
		}

        // In v24.1 the namespace prefix comes from config and the descriptor is read from the
        // Descriptor attribute. Other versions use the fixed ns1 prefix and
        // Referenced_Object_Descriptor. Each Reference_ID becomes <object id="..."><attribute
        // name="value">descriptor</attribute></object>.
        if("v24.1".equals(WorkDayCommonHelperUtility.getWorkdayAPIVersion(config))){
            start						    =	"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+
                                                "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"+
                                                    "<xsl:output method=\"xml\" />"+
                                                    "<xsl:template match=\"/\" xmlns:"+ _responsePrefix +"=\"urn:com.workday/bsvc\" " +
                                                        "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"+
                                                        "<results>"+
                                                            "<xsl:for-each select=\""+ _responsePrefix +":Get_References_Response/" + _responsePrefix + ":Response_Data/" + _responsePrefix + ":Reference_ID\">"+
                                                                "<object>"+
                                                                    "<xsl:attribute name=\"id\">"+
                                                                        "<xsl:value-of select=\""+ _responsePrefix +":Reference_ID_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='" + referenceIDType + "']\" />"+
                                                                    "</xsl:attribute>" +
                                                                    "<xsl:element name=\"attribute\">" +
                                                                        "<xsl:attribute name=\"name\">value</xsl:attribute>" +
                                                                        "<xsl:value-of select=\""+ _responsePrefix + ":Reference_ID_Reference/@" + _responsePrefix + ":Descriptor\"/>" +
                                                                    "</xsl:element>";
        } else{
    		//Creation of stylesheet
    	    start							=	"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+
    	                                        "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
    	                                        "    <xsl:output method=\"xml\" />" +
    	                                        "    <xsl:template match=\"/\" xmlns:ns1=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
    	                                        "        <results>" +
    	                                        "            <xsl:for-each select=\"ns1:Get_References_Response/ns1:Response_Data/ns1:Reference_ID\">" +
    	                                        "                <object>" +
    	                                        "                    <xsl:attribute name=\"id\">" +
    	                                        "                        <xsl:value-of select=\"ns1:Reference_ID_Reference/ns1:ID[@ns1:type='" + referenceIDType +"']\" />" +
    	                                        "                    </xsl:attribute>" +
    	                                        "                    <xsl:element name=\"attribute\">" +
    	                                        "                        <xsl:attribute name=\"name\">value</xsl:attribute>" +
    	                                        "                        <xsl:value-of select=\"ns1:Reference_ID_Data/ns1:Referenced_Object_Descriptor\" />" +
    	                                        "                    </xsl:element>";

        }
		String end							=	"</object>" +
	                                            "</xsl:for-each>" +
	                                            "</results>" +
	                                            "</xsl:template>" +
	                                            "</xsl:stylesheet>";
		
		log.debug("XSLT created for integrations is: " + start+end);
		String retString=start+end ;
		return retString;
	}

    /**
     *  Prepare the Custom Objects for Update
     *  We are including only the the custom attributes
     */
    private void prepareCustomObjectsForUpdate(String workerWid, List<Item> items, Map<String, List<Item>> customObjAliasToItemMap, Map<String, Map<String, Object>> customObjectsForUpdate) {
        // Both output maps are filled in place and keyed by the object part of the REST alias.
        Map<String, String> restCustomObjectAliasMap = (Map<String, String>)getConfig().getAttribute("restCustomObjectAliasMap");
        if(log.isDebugEnabled()) {
            log.debug("Rest custom object alias map: " + restCustomObjectAliasMap);
        }
        if(!Util.isEmpty(restCustomObjectAliasMap)) {
	        // Group the custom attribute items by their custom object alias
	        Iterator<Item> itemItr = items.iterator();
	        Map<String,String> workerInfo = new HashMap<String,String>(1);
	        workerInfo.put("id", workerWid);
	        while(itemItr.hasNext()) {
	            Item item = itemItr.next();
	            String itemName = item.getName();
	            // Only custom attributes are handled here
		        if(!itemName.toLowerCase().endsWith("__c")) {
		            continue;
		        }
		        if(log.isDebugEnabled()) {
		            log.debug("Custom attribute found: " + itemName);
		        }
		        String restAlias = restCustomObjectAliasMap.get(itemName);
		        // An item with no alias mapping is marked Failed on its own result, and the other
		        // items are still processed.
		        if(Util.isNullOrEmpty(restAlias)) {
		            Result result = new Result(Result.Status.Failed);
		            log.error(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
		            List<String> msg = new ArrayList<String>();
		            msg.add(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
		            result.setMessages(msg);
		            item.setResult(result);
		            continue;
		        }
		        if(log.isDebugEnabled()) {
		            log.debug("Custom object: " + itemName + ", REST Alias: " + restAlias);
		        }
		        String[] restAliasSplit = restAlias.split("\\.");
		        // The alias must be exactly "object.field". Any other shape skips the item without
		        // setting a result. Example: "Badge.number" with value 7 gives
		        // customObjectsForUpdate {"Badge": {"worker": {"id": wid}, "number": 7}}.
		        if((null != restAliasSplit) && (restAliasSplit.length == 2)) {
		            List<Item> itemList = customObjAliasToItemMap.get(restAliasSplit[0]);
		            if(Util.isEmpty(itemList)) {
		                itemList = new ArrayList<Item>();
		                customObjAliasToItemMap.put(restAliasSplit[0], itemList);
		            }
		            itemList.add(item);
		            Map<String, Object> customObjectValueMap = customObjectsForUpdate.get(restAliasSplit[0]);
		            if(null == customObjectValueMap) {
		                customObjectValueMap = new HashMap<String, Object>();
		                // The worker reference is added once per custom object, when its value map
		                // is first created. All objects share the same workerInfo map.
		                customObjectValueMap.put("worker", workerInfo);
		                customObjectsForUpdate.put(restAliasSplit[0], customObjectValueMap);
		            }
		            customObjectValueMap.put(restAliasSplit[1], item.getValue());
		        }
	        }
	        if(log.isDebugEnabled()) {
			    log.debug("Rest custom objects for update: " + customObjectsForUpdate);
			}
		}
    }

    /**
     * Prepare a rest client
     */
    private RestApi prepareRestClient(String customObjectAlias, String accessToken) throws ConnectorException {
        RestApi api = null;
        try{
            List<Header> headers = new ArrayList<Header>(2);
            headers.add(new BasicHeader("Content-Type", "application/json"));
            headers.add(new BasicHeader("Authorization", "Bearer " + accessToken));
            // updateIfExists=true updates an already existing object
            api = new RestApi(new URI(getRequiredString("restEndpoint")), null, null, null, "/customObjects/" + customObjectAlias + "?updateIfExists=true", headers);
        }
        catch(Exception e) {
            throw WorkDayExceptionHandler.exceptionBucketing(e, null);
        }
        return api;
    }

    /**
     * Method which generates a new access token
     */
    private String generateNewAccessToken() throws ConnectorException {
    	String accessToken = null;
    	List<Header> headers = new ArrayList<Header>(2);
    	headers.add(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
    	UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(getRequiredString("clientId"), getRequiredString("clientSecret"));
    	try{
    		// BasicScheme only needs a request to build the Authorization header from clientId and
    		// clientSecret. The HttpGet is never sent.
    		headers.add(new BasicScheme().authenticate(credentials, new HttpGet(), null));    		
    		if(log.isDebugEnabled()) {
    			log.debug("Attempting to generate access token...");
    		}
    		try(RestApi restClient = new RestApi(null, null, null, null, null, headers);) {
    			// This is a refresh-token grant. The form body is sent as built, so the configured
    			// refresh token is not URL-encoded.
    			String payload = "grant_type=refresh_token&refresh_token=" + getRequiredString("refreshToken");
    			InputStream response = restClient.doRawPost(getRequiredString("tokenEndpoint"), payload);
    			if(null != response) {
    				// The token response is read as UTF-8 JSON. getString fails if access_token is
    				// absent, and that failure goes to the catch below.
    				JSONObject jsonObj = new JSONObject(new JSONTokener(new InputStreamReader(response,Charset.forName("UTF-8"))));
    				accessToken = jsonObj.getString("access_token");
    				if(Util.isNotNullOrEmpty(accessToken)){
    					if(log.isDebugEnabled()) {
    						log.debug("Access token response recieved. Access token generated.");
    					}
    					// The token is saved to connector state only when it is non-empty.
    					setConnectorState("access_token", accessToken);
    					saveConnectorState();
    			    }
    			}
    		}
    	}
    	catch(Exception e) {
    		// The handler's return value is not thrown here. A failed call or a response without
    		// access_token therefore ends with null returned.
    		WorkDayExceptionHandler.exceptionBucketing(e, null);
    	}
    	return accessToken;
    }
    
    private void addWorkerWid(StringBuilder workersXmlResponse, Map<String, Map<String, Object>> workerRoMap) throws Exception {
    	StringBuilder xslt	=	new StringBuilder("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>")
    			.append("<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">")
    			.append("<xsl:output method=\"xml\" />")
    			.append("<xsl:template match=\"/\" xmlns:")
    			.append(_responsePrefix)
    			.append("=\"urn:com.workday/bsvc\" ")
    			.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">")
    			.append("<results>")
    			.append("<object>")
    			.append("<xsl:element name=\"attribute\">")
    			.append("<xsl:attribute name=\"name\">")
    			.append("WORKER_WID")
    			.append("</xsl:attribute>")
    			.append("<xsl:value-of select=\"")
    			.append(_responsePrefix)
    			.append(":Get_Workers_Response/")
    			.append(_responsePrefix)
    			.append(":Request_References/")
    			.append(_responsePrefix)
    			.append(":Worker_Reference/ns1:ID\"/>")
    			.append("</xsl:element></object></results></xsl:template></xsl:stylesheet>");


    	String workerWid = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse,xslt.toString());

    	if(_log.isTraceEnabled()) {
    		_log.trace("XML Result for WID after XSLT applied on XML response: "+workerWid);
    	}

    	Map<String, Map<String, Object>> workerWidMap = getObjectFromXMLResponse(workerWid);

    	if (!Util.isEmpty(workerWidMap) && workerWidMap.containsKey("WORKER_WID")) {

    		Map<String, Object> widattrMap = workerWidMap.get("WORKER_WID");

    		// The WID is copied only when the transformed response yields a non-empty value, so a
    		// missing WID leaves workerRoMap unchanged.
    		if(!Util.isEmpty(widattrMap) && Util.isNotNullOrEmpty((String) widattrMap.get("WORKER_WID"))) {
    			if(!Util.isEmpty(workerRoMap)) {
    				// Only the first entry the iterator returns receives the WID. When the map
    				// holds one worker, that entry is that worker.
    				Map<String,Object> workerAttrs = workerRoMap.entrySet().iterator().next().getValue();
    				workerAttrs.put("WORKER_WID",widattrMap.get("WORKER_WID"));
    			}
    		}
    	}
    }
	
}
