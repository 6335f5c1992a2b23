/*
 * Looks up a single worker in Workday through Get_Workers SOAP calls and turns the responses into
 * attribute maps keyed by worker ID. getIndividualWorker runs a fixed sequence of queries: future
 * hiring, future terminating, active, then terminated. Each query tries Employee_ID first and then
 * Contingent_Worker_ID, and the results go to handleConversionCases and its two conversion
 * helpers, which merge future-dated action data onto an active record. Each query goes through
 * getWorkers, which sends the request, runs the configured XSLT over the raw XML, parses the
 * flattened result with a StAX loop and adds the worker WID. The stub, XSLT text, config and
 * account schema are fixed at construction and shared by every call.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.XmlUtil;

import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.xpath.XPathConstants;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import eldevan.connector.workday.requests.WorkDayActiveWorkerRequest;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayFutureHiringWorkerRequest;
import eldevan.connector.workday.requests.WorkDayFutureTerminatingWorkerRequest;
import eldevan.connector.workday.requests.WorkDayTerminatedWorkerRequest;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;
import workday.com.Worker_Request_ReferencesType;

public class WorkDayGetObjectHandler
{
  private static Log log = LogFactory.getLog(WorkDayGetObjectHandler.class);
  private Human_ResourcesServiceStub workDayHumanResourceStub = null;
  /**
   * XSLT stylesheet text applied to every raw Get_Workers response to produce the
   * results/object/attribute XML that getObjectFromXMLResponse reads.
   */
  private String xsltRequest = null;
  /**
   * Account schema, read once in the constructor and passed to the multi-valued attribute
   * formatter for every parsed object.
   */
  private Schema workdaySchema = null;
  private ConnectorConfig config = null;
  


  /**
   * config must be non-null when the handler is built, because the account schema is read from it
   * here rather than at the first query.
   */
  public WorkDayGetObjectHandler(Human_ResourcesServiceStub workDayHumanResourceStub, String xsltRequest, ConnectorConfig config)
  {
    this.workDayHumanResourceStub = workDayHumanResourceStub;
    this.xsltRequest = xsltRequest;
    this.config = config;
    this.workdaySchema = this.config.getSchema("account");
  }


  /**
   * Returns the single attribute map chosen for workerID, tagged with WORKER_TYPE, or whatever
   * handleConversionCases returned when no active, future-hired or terminated record is found.
   * Not-found faults from each query are logged and treated as no record; any other
   * ConnectorException ends the lookup.
   */
  public Map<String, Object> getIndividualWorker(final String workerID)
    throws ConnectorException
  {
    Map<String, Object> workerMap = new HashMap<String, Object>();
    Map<String, Map<String, Object>> futureHiringEmployee = new HashMap<String, Map<String, Object>>();
    Map<String, Map<String, Object>> futureHiringContractor = new HashMap<String, Map<String, Object>>();
    Map<String, Map<String, Object>> futureTerminatingmployee = new HashMap<String, Map<String, Object>>();
    Map<String, Map<String, Object>> futureTerminatingContractor = new HashMap<String, Map<String, Object>>();
    
    
    Map<String, Map<String, Object>> activeEmployee = new HashMap<String, Map<String, Object>>();
    Map<String, Map<String, Object>> activeContractor = new HashMap<String, Map<String, Object>>();
    
    Map<String, Map<String, Object>> terminatedEmployee = new HashMap<String, Map<String, Object>>();
    Map<String, Map<String, Object>> terminatedContractor = new HashMap<String, Map<String, Object>>();
    
    // A non-empty EffectiveDateOffset is the only switch for the future hiring and future
    // termination lookups; when it is unset, only active and terminated records are queried.
    String futureOffset = (String) this.config.getAttribute("EffectiveDateOffset");
    
    // The same ID is wrapped twice because it may be an employee or a contingent worker ID. Each
    // stage below tries the employee reference first and swaps the contractor reference into the
    // same request object only when the employee query found nothing.
    Worker_Request_ReferencesType employeeRequest = WorkDayFullAggregationRequest.setIndiviualWorkerRequest("Employee_ID", workerID);
    Worker_Request_ReferencesType contractorRequest = WorkDayFullAggregationRequest.setIndiviualWorkerRequest("Contingent_Worker_ID", workerID);
    
    if(Util.isNotNullOrEmpty(futureOffset))
    {
      log.debug("fetching future employee for worker ID "+workerID);
      WorkDayFutureHiringWorkerRequest workerRequest = new WorkDayFutureHiringWorkerRequest(this.config);
      final Get_Workers_Request futureHiringWorkerRequest = workerRequest.getRequest(1);
      futureHiringWorkerRequest.getGet_Workers_Request().setRequest_References(employeeRequest);
      // A not-found fault leaves the map empty so the next lookup still runs; other exceptions
      // propagate out of this method.
      try
      {
        futureHiringEmployee = getWorkers(futureHiringWorkerRequest);
        log.debug("Future hiring employee "+futureHiringEmployee);
      }catch (ObjectNotFoundException ec)
      {
        log.debug("Exception while fetching future hiring employee ",ec);
      }
      
      if(Util.isEmpty(futureHiringEmployee))
      {
        log.debug("Future hiring employee record is not present");
        log.debug("Fetching Future hiring contractor record");
        futureHiringWorkerRequest.getGet_Workers_Request().setRequest_References(contractorRequest);
        try
        {
          futureHiringContractor = getWorkers(futureHiringWorkerRequest);
          log.debug("Future hiring Contractor "+futureHiringContractor);
        }
        catch (ObjectNotFoundException ec)
        {
          log.debug("Exception while fetching future hiring contractor ",ec);
        }
      }
      // Future termination is looked up only when no future hire exists, and it can be turned off
      // with SKIP_FUTURE_TERMINATION_RECORDS.
      if(Util.isEmpty(futureHiringEmployee) && Util.isEmpty(futureHiringContractor) && !this.config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS"))
      {
        log.debug("Future hiring record not found , Checking for future termination");
        WorkDayFutureTerminatingWorkerRequest workerTerminationRequest = new WorkDayFutureTerminatingWorkerRequest(this.config);
        final Get_Workers_Request futureTerminationWorkerRequest = workerTerminationRequest.getRequest(1);
        futureTerminationWorkerRequest.getGet_Workers_Request().setRequest_References(employeeRequest);
        try
        {
          futureTerminatingmployee = getWorkers(futureTerminationWorkerRequest);
          log.debug("Future Terminating employee "+futureTerminatingmployee);
        }catch (ObjectNotFoundException ec)
        {
          log.debug("Exception while fetching future terminating employee ",ec);
        }
        
        if(Util.isEmpty(futureTerminatingmployee))
        {
          log.debug("Future terminating employee record not found, checking for future terminating contractor");
          futureTerminationWorkerRequest.getGet_Workers_Request().setRequest_References(contractorRequest);
          try
          {
            futureTerminatingContractor = getWorkers(futureTerminationWorkerRequest);
            log.debug("Future Terminating Contractor "+futureTerminatingContractor);
          }
          catch (ObjectNotFoundException ec)
          {
            log.debug("Exception while fetching future terminating contractor ",ec);
          }
        }
      }
    }
    
    // Active records are queried on every call, whatever the future lookups found.
    WorkDayActiveWorkerRequest activeWorkerRequest = new WorkDayActiveWorkerRequest(this.config);
    final Get_Workers_Request activeEmployeeRequest = activeWorkerRequest.getRequest(1);
    activeEmployeeRequest.getGet_Workers_Request().setRequest_References(employeeRequest);
    try
    {
      activeEmployee = getWorkers(activeEmployeeRequest);
      log.debug("Active employee "+activeEmployee);
    }catch (ObjectNotFoundException ec)
    {
      log.debug("Exception while fetching active employee ",ec);
    }
    
    // The active contractor is fetched only here, so at most one of the two active maps is
    // non-empty and handleConversionCases never receives both.
    if(Util.isEmpty(activeEmployee))
    {
      log.debug("Active employee record is not found, checking for active contractor");
      activeEmployeeRequest.getGet_Workers_Request().setRequest_References(contractorRequest);
      try
      {
        activeContractor = getWorkers(activeEmployeeRequest);
        log.debug("Active Contractor "+activeContractor);
      }
      catch (ObjectNotFoundException ec)
      {
        log.debug("Exception while fetching active contractor ",ec);
      }
    }
    
    
    // Terminated records are needed only when nothing active or future-hired exists; a future
    // terminating record on its own does not prevent this fallback.
    if(Util.isEmpty(activeEmployee) && Util.isEmpty(activeContractor) && Util.isEmpty(futureHiringEmployee) && Util.isEmpty(futureHiringContractor))
    {
      log.debug("Fetching terminated workers");
      WorkDayTerminatedWorkerRequest terminatedWorkerRequest = new WorkDayTerminatedWorkerRequest(this.config);
      final Get_Workers_Request terminatedWorker = terminatedWorkerRequest.getRequest(1);
      
      // Unlike the other stages, both terminated queries always run, so a worker terminated under
      // both ID types yields two records.
      terminatedWorker.getGet_Workers_Request().setRequest_References(employeeRequest);
      try
      {
        log.debug("Fetching terminated employee");
        terminatedEmployee = getWorkers(terminatedWorker);
        log.debug("terminated employee "+terminatedEmployee);
      }
      catch (ObjectNotFoundException ec)
      {
        log.debug("Exception while fetching terminated employee ",ec);
      }
      
      terminatedWorker.getGet_Workers_Request().setRequest_References(contractorRequest);
      try
      {
        log.debug("Fetching terminated contractor");
        terminatedContractor = getWorkers(terminatedWorker);
        log.debug("terminated contractor "+terminatedContractor);
      }
      catch (ObjectNotFoundException ec)
      {
        log.debug("Exception while fetching active contractor ",ec);
      }
    }
   // Each result map is keyed by the object id emitted by the XSLT, so these lookups only find
   // records whose id equals workerID; a missing key passes null.
   workerMap = handleConversionCases(activeEmployee.get(workerID),
                         activeContractor.get(workerID),
                          futureHiringEmployee.get(workerID),
                          futureHiringContractor.get(workerID),
                          futureTerminatingmployee.get(workerID),
                          futureTerminatingContractor.get(workerID),workerID);
              
    // An empty result here means no active or future-hired record was usable, so the terminated
    // records decide the outcome.
    if(Util.isEmpty(workerMap))
    {
      // With both terminated records present, each is processed and
      // compareTwoPastTerminatedRecords picks one using the configured server time zone. A
      // ParseException from that step is converted through exceptionBucketing.
      if(!Util.isEmpty(terminatedEmployee) && !Util.isEmpty(terminatedContractor))
      {
        try
        {
          log.debug("Found 2 terminated record for single worker");
          Map<String, Object> terminatedEmp =terminatedEmployee.get(workerID);
          Map<String, Object> terminatedCont =terminatedContractor.get(workerID);

          WorkDayCommonHelperUtility.processWorkerObject(terminatedEmp, this.config, true);
          WorkDayCommonHelperUtility.processWorkerObject(terminatedCont, this.config, true);
         
          workerMap = WorkDayCommonHelperUtility.compareTwoPastTerminatedRecords(terminatedEmp, terminatedCont, WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")));
        }catch(ParseException pe){
          throw WorkDayExceptionHandler.exceptionBucketing(pe);
        }
        
      }
      else
      {
        log.debug("No active as well as future record exists for current worker ID "+workerID);
        // Employee wins over contractor, and the chosen map is returned apart from its WORKER_TYPE
        // tag without processWorkerObject. With no terminated record either, the value from
        // handleConversionCases is returned unchanged.
        if(!Util.isEmpty(terminatedEmployee))
        {
          log.debug("Found terminated employee record");
          workerMap =  terminatedEmployee.get(workerID);
          workerMap.put("WORKER_TYPE", "Employee_ID");
        }
        else if(!Util.isEmpty(terminatedContractor))
        {
          log.debug("Found terminated contractor record");
          workerMap =  terminatedContractor.get(workerID);
          workerMap.put("WORKER_TYPE", "Contingent_Worker_ID");
        }
      }
    }
    return workerMap;
  }
  




  /**
   * Sends one Get_Workers operation through the stub's service client with the Human_Resources
   * namespace and action, normalises the reply with convertResponseFormat, then parses it. A null
   * reply gives an empty map. Every exception, including XML and XSLT failures from
   * processWorkdayResponse, is rethrown through exceptionBucketing, and callers catch
   * ObjectNotFoundException from here as no record.
   */
  public Map<String, Map<String, Object>> getWorkers(Get_Workers_Request workerRequest)
    throws ConnectorException
  {
    Map<String, Map<String, Object>> workerRoMap = new HashMap<String, Map<String, Object>>();
    
    try
    {
      String workerRespone = null;
      log.debug("Get Worker Request : "+workerRequest.getOMElement(Get_Workers_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
      
      workerRespone = WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility.invokeSoapOperation(workerRequest, null, this.workDayHumanResourceStub._getServiceClient(), 
          "get_Workers", "urn:com.workday/bsvc/Human_Resources", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput"));
      
      if (workerRespone != null)
      {
        workerRoMap = processWorkdayResponse(workerRespone);
      }
     
    }
    catch (Exception e)
    {
      throw WorkDayExceptionHandler.exceptionBucketing(e);
    }
    
    return workerRoMap;
  }
  
  /**
   * Parses the reply into a DOM only to check that Response_Data exists and Total_Pages is above
   * zero; the extraction itself works on the raw string. For example, Total_Pages 0 returns an
   * empty map without applying the XSLT. An absent Total_Pages yields an empty string, which
   * Integer.parseInt rejects with NumberFormatException.
   */
  public Map<String, Map<String, Object>> processWorkdayResponse(String workerRespone)
    throws Exception
  {
    
    Map<String, Map<String, Object>> workerRoMap = new HashMap<String, Map<String, Object>>();
    Document xmlRespDoc = XmlUtil.getDocument(workerRespone.toString()); 
    
    Map<String, String> namespaceMappings = new HashMap<String, String>();
    // This ns1 binding serves only the two XPath queries here; addWorkerWid binds its own prefix
    // inside its stylesheet.
    namespaceMappings.put("ns1", "urn:com.workday/bsvc");
    NodeList responseData = (NodeList)XmlUtil.getXpathExpression( "/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.NODESET);
    
    int totalPages = Integer.parseInt((String)XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.STRING));
    
    if ((responseData != null )&& ( totalPages > 0))
    {
      log.trace("Get Worker Response : "+workerRespone);
      StringBuilder workersXmlResponse = new StringBuilder(workerRespone);
      log.trace("XML Response from workday :"+workersXmlResponse.toString());
      
      String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, this.xsltRequest);
      log.trace("XML Result after XSLT applied on XML response :"+formatedresult);
      // The configured XSLT output is turned into the id-to-attributes map before the WID step,
      // because addWorkerWid writes into an entry of that map.
      workerRoMap = getObjectFromXMLResponse(formatedresult);
      
      // A second stylesheet runs over the same untransformed response to extract the worker WID.
      addWorkerWid(workersXmlResponse, workerRoMap);
    }
    
    return workerRoMap;
  }
  
  
  





  public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse)
    throws Exception
  {
    log.trace("formattedXmlResponse : " + formattedXmlResponse);
    
    Map<String, Map<String, Object>> retVal = new HashMap();
    Map<String, Object> object = null;
    
    
    XMLInputFactory xmlif = XMLInputFactory.newInstance();
    // External entities are disabled so the transformed text cannot pull in outside content while
    // it is parsed.
    xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    try
    {
      XMLStreamReader xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
      int eventType = xmlr.getEventType();
      
      StringBuilder chars = new StringBuilder();
      String id = null;
      String property = null;
      String element = null;
      List<String> values = null;
      // Set once any attribute named WORKER_WID is seen and never reset. It lets an object without
      // an id be stored under the key WORKER_WID, which is how addWorkerWid finds its single
      // anonymous object.
      boolean widFound = false;
      
      while (xmlr.hasNext())
      {
        eventType = xmlr.next();
        // 1 = START_ELEMENT, 4 = CHARACTERS, 2 = END_ELEMENT
        switch (eventType) {
        case 1: 
          element = xmlr.getLocalName();
          if ("object".equals(element)) {
            object = new HashMap();
            // Reads the unqualified id attribute; it is null when the object element has none.
            id = xmlr.getAttributeValue("", "id");
          } else if ("attribute".equals(element)) {
            property = xmlr.getAttributeValue("", "name");
            // A fresh list for each attribute, filled only when value children close inside it.
            values = new ArrayList();
            if ((!widFound) && ("WORKER_WID".equals(property)))
            {
              widFound = true;
            }
          } else if ("value".equals(element)) {}
          break;
        
        case 4: 
          chars.append(xmlr.getText());
          break;
        
        case 2: 
          element = xmlr.getLocalName();
          String content = chars.toString().trim();
          chars = new StringBuilder();
          
          if ("attribute".equals(element)) {
            // An attribute with value children becomes a List<String>, and one without becomes its
            // trimmed text. For example, two value elements a and b store [a, b], while an
            // attribute whose only text is " 42 " stores "42".
            if ((values.size() > 0) && (Util.isNotNullOrEmpty(property))) {
              object.put(property, values);
            } else {
              // Empty text produces a debug hint but is still stored as an empty string whenever
              // the attribute has a name.
              if ((!Util.isNotNullOrEmpty(content)) && 
                (log.isDebugEnabled())) {
                log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] Please check provided XPATH or check whether worker [" + id + "] have permission to access [" + property + "]");
              }
              
              if (Util.isNotNullOrEmpty(property))
              {
                object.put(property, content);
              }
            }
          }
          else if ("object".equals(element))
          {
            // The formatter receives the whole object before it is stored and may reshape or
            // replace it; its return value is what gets stored.
            object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id,object, this.workdaySchema, this.config);
            // For example, the WID stylesheet emits an object with no id and one WORKER_WID
            // attribute, so it is stored under the key WORKER_WID.
            if ((Util.isNullOrEmpty(id)) && (widFound))
            {
              if (Util.isEmpty(object))
              {
                object = new HashMap();
              }
              id = "WORKER_WID";
            }
            // Objects that end up empty are dropped, so a response object with no readable
            // attributes yields no entry.
            if (!Util.isEmpty(object)) {
              retVal.put(id, object);
            }
          } else if ("value".equals(element)) {
            values.add(content);
          } 
          break;
        }
        
      }
    }
    catch (XMLStreamException e)
    {
      // Only stream errors are logged here before rethrowing; other exceptions pass through
      // unlogged.
      log.error(e);
      throw e;
    }
    
    return retVal;
  }
  
  

  





  /**
   * Builds a stylesheet that selects Get_Workers_Response/Request_References/Worker_Reference/ID
   * from the raw reply and copies that value into the first entry of workerRoMap as WORKER_WID.
   * The prefix defaults to ns1 and can be replaced through responsePrefix. Because the prefix is
   * bound to the Workday namespace inside the template, any valid prefix name selects the same
   * nodes.
   */
  public void addWorkerWid(StringBuilder workersXmlResponse, Map<String, Map<String, Object>> workerRoMap)
    throws Exception
  {
    String responsePrefix = "ns1";
    if (Util.isNotNullOrEmpty(this.config.getString("responsePrefix"))) {
      responsePrefix = this.config.getString("responsePrefix");
      log.debug("Response prefix used " + responsePrefix);
    }
    
    // The generated attribute element holds its text directly, with no value children, so
    // getObjectFromXMLResponse stores WORKER_WID as a String, which the cast below depends on.
    String workerWid = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"xml\" /><xsl:template match=\"/\" xmlns:" + responsePrefix + "=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><results><object><xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + "WORKER_WID" + "</xsl:attribute><xsl:value-of select=\"" + responsePrefix + ":Get_Workers_Response/" + responsePrefix + ":Request_References/" + responsePrefix + ":Worker_Reference/" + responsePrefix + ":ID\"/></xsl:element></object></results></xsl:template></xsl:stylesheet>";
    



    workerWid = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, workerWid);
    log.trace("XML Result for WID after XSLT applied on XML response: " + workerWid);
    
    Map<String, Map<String, Object>> workerWidMap = getObjectFromXMLResponse(workerWid);
    if ((!Util.isEmpty(workerWidMap)) && (workerWidMap.containsKey("WORKER_WID"))) {
      Map<String, Object> widattrMap = (Map)workerWidMap.get("WORKER_WID");
      if (!Util.isEmpty(widattrMap))
      {
        // Nothing is written when the WID text is empty or when the configured XSLT produced no
        // worker entry.
        if ((Util.isNotNullOrEmpty((String)widattrMap.get("WORKER_WID"))) && (!Util.isEmpty(workerRoMap)))
        {
          // The WID goes to whichever entry the HashMap iterator returns first. With one entry,
          // that is the requested worker; with more, the target depends on map order.
          Map<String, Object> workerAttrs = (Map)((Map.Entry) workerRoMap.entrySet().iterator().next()).getValue();
          workerAttrs.put("WORKER_WID", widattrMap.get("WORKER_WID"));
        }
      }
    }
  }
  
  /**
   * Picks the record to return for one worker from maps that may each be null. An active record,
   * employee or contractor, is merged with its future data and tagged with WORKER_TYPE. Otherwise
   * a future hiring employee, then a future hiring contractor, is processed in place and returned.
   * Future terminating maps only matter alongside an active record, and with nothing usable the
   * result is null.
   */
  public Map<String, Object> handleConversionCases(Map<String, Object> activeEmployee,
                                                    Map<String, Object> activeContractor,
                                                    Map<String, Object> futureHiringEmployee,
                                                    Map<String, Object> futureHiringContractor,
                                                    Map<String, Object> futureTerminatingEmployee,
                                                    Map<String, Object> futureTerminatingContractor,
                                                    String workerID)
  {
    Map<String, Object> workerMap = null;
    if(!Util.isEmpty(activeEmployee))
    {
      workerMap = checkForActiveEmployeeConversion(activeEmployee, 
                            futureHiringEmployee,
                            futureHiringContractor,
                            futureTerminatingEmployee);
      workerMap.put("WORKER_TYPE", "Employee_ID");
    }
    // This branch would overwrite the employee result, but getIndividualWorker fetches the active
    // contractor only when no active employee was found.
    if(!Util.isEmpty(activeContractor))
    {
      workerMap =checkForActiveContractorConversion(activeContractor,
                                                     futureHiringEmployee,
                                                     futureHiringContractor,
                                                     futureTerminatingContractor);
      workerMap.put("WORKER_TYPE", "Contingent_Worker_ID");
    }
   log.debug("Checking for future hiring employee");
    // A future hire fills the result only when no active record produced one.
    if(!Util.isEmpty(futureHiringEmployee) && Util.isEmpty(workerMap))
    {
      log.debug("Found future hiring employee record "+futureHiringEmployee);
      futureHiringEmployee.put("WORKER_TYPE", "Employee_ID");
      WorkDayCommonHelperUtility.processWorkerObject(futureHiringEmployee, this.config, true);
      workerMap = futureHiringEmployee; 
    }
    else
    {
      log.debug("Checking for future hiring contractor");
      if(!Util.isEmpty(futureHiringContractor) && Util.isEmpty(workerMap))
      {
        log.debug("Found future hiring contractor record "+futureHiringContractor);
        futureHiringContractor.put("WORKER_TYPE", "Contingent_Worker_ID");
        WorkDayCommonHelperUtility.processWorkerObject(futureHiringContractor, this.config, true);
        workerMap = futureHiringContractor;
      }
    }
    
    return workerMap;
  }
  
  /**
   * Copies into a new map only the listed keys that exist in the future terminating record. Absent
   * keys are skipped, present keys with null values are copied, and an empty list gives an empty
   * map. For example, the list [A, B] with a record holding A=x returns {A=x}.
   */
  public Map<String, Object> addTerminationAttributes(List<String> terminationAttributes , Map<String, Object> futureTerminatingRO)
  {
    Map<String, Object> partialTerminationRO = new HashMap<String, Object>();
    if(!Util.isEmpty(terminationAttributes))
    {
      for(String termAttr:terminationAttributes)
      {
        if(futureTerminatingRO.containsKey(termAttr))
        {
          partialTerminationRO.put(termAttr, futureTerminatingRO.get(termAttr));
        }
      }
    }
    return partialTerminationRO;
  }
  /**
   * Copies the active employee record and overlays FUTURE_ACTION and FUTURE_DATE from the first
   * non-empty future map, in the order future hiring employee, future hiring contractor, future
   * terminating employee, then processes the copy. In those cases the active map stays unchanged.
   * With no future data it is returned as it is and unprocessed, and the result is null when
   * activeEmployee is empty.
   */
  public Map<String, Object> checkForActiveEmployeeConversion(Map<String, Object> activeEmployee,
                                                               Map<String, Object> futureHiringEmployee,
                                                               Map<String, Object> futureHiringContractor,
                                                               Map<String, Object> futureTerminatingEmployee)
  {
    Map<String, Object> result = null;
    log.debug("Checking for active employee conversion");
    if(!Util.isEmpty(activeEmployee))
    {
      if(!Util.isEmpty(futureHiringEmployee))
      {
        log.debug("Found active employee to future hiring employee");
        String future_action = (String)futureHiringEmployee.get("FUTURE_ACTION");
        String future_date = (String)futureHiringEmployee.get("FUTURE_DATE");
        Map<String, Object> futurePartialRO = new HashMap<String, Object>();
        // Active values go in first, so the future action and date overwrite any same-named keys.
        futurePartialRO.putAll(activeEmployee);
        futurePartialRO.put("FUTURE_ACTION", future_action);
        futurePartialRO.put("FUTURE_DATE", future_date);
        WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
        log.debug("Future Hiring employee "+futurePartialRO);
        result = futurePartialRO;
      }
      else if(!Util.isEmpty(futureHiringContractor))
      {
          log.debug("Found active employee is converted to future hiring contractor");
        String future_action = (String)futureHiringContractor.get("FUTURE_ACTION");
        String future_date = (String)futureHiringContractor.get("FUTURE_DATE");
        Map<String, Object> futurePartialRO = new HashMap<String, Object>();
        futurePartialRO.putAll(activeEmployee);
        futurePartialRO.put("FUTURE_ACTION", future_action);
        futurePartialRO.put("FUTURE_DATE", future_date);
        WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
         log.debug("Future Hiring contractor "+futurePartialRO);
        result = futurePartialRO;
      }
      else if(!Util.isEmpty(futureTerminatingEmployee))
      {
          log.debug("Found active employee is converted to future terminating employee");
        String future_action = (String)futureTerminatingEmployee.get("FUTURE_ACTION");
        String future_date = (String)futureTerminatingEmployee.get("FUTURE_DATE");
        Map<String, Object> futurePartialRO = new HashMap<String, Object>();
        futurePartialRO.putAll(activeEmployee);
        futurePartialRO.put("FUTURE_ACTION", future_action);
        futurePartialRO.put("FUTURE_DATE", future_date);
        // Configured Termination_Attributes take precedence; an empty setting falls back to the
        // defaults.
        List<String> termination_attributes = Util.isEmpty((List<String>)this.config.getAttribute("Termination_Attributes"))?WorkDayConstants.default_termination_attributes:(List<String>)this.config.getAttribute("Termination_Attributes");
        // Added after the future action and date, so termination values from the future record win
        // over active values for every listed key.
        futurePartialRO.putAll(addTerminationAttributes(termination_attributes,futureTerminatingEmployee));
        WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
        log.debug("Future Terminating employee "+futurePartialRO);
        result = futurePartialRO;
      }
      else
      {
         log.debug("Current active employee "+activeEmployee.get("FILENUMBER")+" doesnt have any future or conversion record ");
        result = activeEmployee;
      }
    }
    
    return result;
  }
  
  /**
   * Mirrors the employee variant for a contingent worker with the same precedence, except that the
   * termination case reads the future terminating contractor record.
   */
  public Map<String, Object> checkForActiveContractorConversion(Map<String, Object> activeContractor,
                                                                 Map<String, Object> futureHiringEmployee,
                                                                 Map<String, Object> futureHiringContractor,
                                                                 Map<String, Object> futureTerminatingContractor)
    {
      Map<String, Object> result = null;
      log.debug("Checking for active contractor conversion");
      if(!Util.isEmpty(activeContractor))
      {
        if(!Util.isEmpty(futureHiringEmployee))
        {
          log.debug("Found active contractor to future hiring employee");
          String future_action = (String)futureHiringEmployee.get("FUTURE_ACTION");
          String future_date = (String)futureHiringEmployee.get("FUTURE_DATE");
          Map<String, Object> futurePartialRO = new HashMap<String, Object>();
          futurePartialRO.putAll(activeContractor);
          futurePartialRO.put("FUTURE_ACTION", future_action);
          futurePartialRO.put("FUTURE_DATE", future_date);
          WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
          log.debug("Future Hiring employee "+futurePartialRO);
          result = futurePartialRO;
        }
        else if(!Util.isEmpty(futureHiringContractor))
        {
          log.debug("Found active contractor is converted to future hiring contractor");
          String future_action = (String)futureHiringContractor.get("FUTURE_ACTION");
          String future_date = (String)futureHiringContractor.get("FUTURE_DATE");
          Map<String, Object> futurePartialRO = new HashMap<String, Object>();
          futurePartialRO.putAll(activeContractor);
          futurePartialRO.put("FUTURE_ACTION", future_action);
          futurePartialRO.put("FUTURE_DATE", future_date);
          WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
          log.debug("Future Hiring contractor "+futurePartialRO);
          result = futurePartialRO;
        }
        else if(!Util.isEmpty(futureTerminatingContractor))
        {
          log.debug("Found active contractor is converted to future terminating contractor");
          String future_action = (String)futureTerminatingContractor.get("FUTURE_ACTION");
          String future_date = (String)futureTerminatingContractor.get("FUTURE_DATE");
          Map<String, Object> futurePartialRO = new HashMap<String, Object>();
          futurePartialRO.putAll(activeContractor);
          futurePartialRO.put("FUTURE_ACTION", future_action);
          futurePartialRO.put("FUTURE_DATE", future_date);
          // Same choice as for employees: the configured list if it is non-empty, otherwise the
          // defaults.
          List<String> termination_attributes = Util.isEmpty((List<String>)this.config.getAttribute("Termination_Attributes"))?WorkDayConstants.default_termination_attributes:(List<String>)this.config.getAttribute("Termination_Attributes");
          futurePartialRO.putAll(addTerminationAttributes(termination_attributes,futureTerminatingContractor));
          WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
          log.debug("Future Terminating contractor "+futurePartialRO);
          result = futurePartialRO;
        }
        else
        {
           log.debug("Current active contractor"+activeContractor.get("FILENUMBER")+" doesnt have any future or conversion record ");
          // The caller's own map is returned here, and handleConversionCases then tags it with
          // WORKER_TYPE in place.
          result = activeContractor;
        }
      }
      
      return result;
    }
}
