/*
 * Reads the workers returned by an effective dated hire delta request and hands them out one at a
 * time as attribute maps. hasNext loads the first page lazily through getAllWorkers, which builds
 * the request for the current page number and passes it to getWorkers. When a page runs out,
 * iterateNextPage fetches the next one, and an empty page sets the effective hire delta done flag
 * in the shared workDayVariables. getObjectFromXMLResponse turns each response's object, attribute
 * and value elements into a map keyed by worker id, drops rescinded or corrected workers and
 * records every kept id. The iterator field `it`, `pageCount` and `stopIteration` are state from
 * the base class.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Iterates over the workers returned by the effective dated hire delta
 * request, page by page.
 */
public class WorkDayEffectiveDatedHireIterator extends AbstractWorkDayWorkerIterator
    implements WorkDayRequestor,
               Iterator<Map<String, Object>>
{

  /**
   * Handed to the base class constructor along with the stub, XSLT request, config and variables.
   */
  private static Log _log = LogFactory.getLog(WorkDayEffectiveDatedHireIterator.class);

  /**
   * Builds the request for a given page number; getAllWorkers asks it for the page in `pageCount`.
   */
  private WorkDayRequest deltaWorkerRequest;

  /**
   * Constructor
   * 
   * @throws ConnectorException
   */
  public WorkDayEffectiveDatedHireIterator(WorkDayRequest request,
                                           Human_ResourcesServiceStub workDayHumanResourceStub,
                                           ConnectorConfig config, String xsltRequest,
                                           WorkDayVariablesUtility workVariables)
      throws ConnectorException
  {
    super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
    deltaWorkerRequest = null;
    this.deltaWorkerRequest = request;
  }

  /**
   * Fetches all workers and return as Map of workers
   */
  @Override
  public Map<String, Map<String, Object>> getAllWorkers()
  {
    // Stays null when `stopIteration` is set, and no request is sent; callers pass the result
    // through Util.isEmpty and treat null like an empty page.
    Map<String, Map<String, Object>> workers = null;
    if (!stopIteration.get())
    {
      _log.info("Fetching Effective dated hire delta workers for page : " + pageCount
                + "start time : " + new Date());
      workers = getWorkers(deltaWorkerRequest.getRequest(pageCount.get()));
    }
    return workers;
  }

  @Override
  public boolean hasNext()
  {
    // Only hasNext creates the first iterator, so next must not be called before hasNext or `it`
    // is null.
    if (it == null)
    {
      Map<String, Map<String, Object>> workersMap = getAllWorkers();
      workersMap = ((!Util.isEmpty(workersMap)) ? workersMap : new HashMap<String, Map<String, Object>>());
      it = workersMap.values().iterator();
    }
    boolean hasNext;
    if (it.hasNext())
    {
      hasNext = true;
    }
    else if (!it.hasNext())
    {
      // The current page is used up, so the next page is loaded; if it comes back empty or null,
      // the hire delta is marked done and false is returned.
      it = iterateNextPage();
      hasNext = it.hasNext();
      if (!hasNext)
      {
        workDayVariables.isEffectiveHireDeltaDone = true;
      }
      hasNext = it.hasNext();
    }
    else
    {
      hasNext = it.hasNext();
    }
    return hasNext;
  }

  @Override
  public Map<String, Object> next()
  {

    // Throws on an exhausted iterator, so callers should check hasNext first.
    Map<String, Object> worker = it.next();
    // The worker is processed with the flag false before its employee type is formatted, and both
    // steps change the map in place before it is returned.
    WorkDayCommonHelperUtility.processWorkerObject(worker, config, false);
    WorkDayCommonHelperUtility.formatEmployeeType(worker, config);
    _log.debug("Worker object " + worker);
    if (worker != null)
    {
      this.remove();
    }
    return worker;
  }

  /**
   * This method is used to iterate deltaWorkers according to paging.
   */
  public Iterator<Map<String, Object>> iterateNextPage()
  {
    Map<String, Map<String, Object>> workers = getAllWorkers();
    // Copies the values into a new list, so the iterator does not walk the map's own view.
    it = (!Util.isEmpty(workers))
        ? new ArrayList<Map<String, Object>>(workers.values()).iterator()
        : new ArrayList<Map<String, Object>>().iterator();
    return it;
  }

  /**
   * This method take xml response and find object and attribute values and put
   * into Map and return Map of workers details
   * 
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  @Override
  public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse)
      throws Exception
  {
    _log.trace("formattedXmlResponse in future hire : " + formattedXmlResponse);
    Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
    Map<String, Object> object = null;
    XMLInputFactory xmlif = XMLInputFactory.newInstance();
    // DTD support and external entity resolution are turned off, so the response text is parsed
    // only as the elements it contains.
    xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    try
    {
      // "results" is the system id the reader reports in locations and errors.
      XMLStreamReader xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
      int eventType = xmlr.getEventType();
      String element;
      // Text can arrive in several CHARACTERS events, so it is gathered here and reset at each end
      // tag.
      StringBuilder chars = new StringBuilder();
      String id = null;
      String property = null;
      List<String> values = null;
      // Once any attribute named WORKER_WID appears, this stays true for the rest of the response.
      boolean widFound = false;

      while (xmlr.hasNext())
      {
        eventType = xmlr.next();
        switch (eventType)
        {
          case XMLStreamConstants.START_ELEMENT:
            element = xmlr.getLocalName();
            if ("object".equals(element))
            {
              object = new HashMap<String, Object>();
              // Null when the object element has no id attribute.
              id = xmlr.getAttributeValue("", "id");
            }
            else if ("attribute".equals(element))
            {
              property = xmlr.getAttributeValue("", "name");
              // Each attribute starts a fresh value list, so values never carry over between
              // attributes.
              values = new ArrayList<String>();
              if (!widFound && "WORKER_WID".equals(property))
              {
                widFound = true;
              }
            }
            else if ("value".equals(element))
            {
            }
            break;

          case XMLStreamConstants.END_ELEMENT:
            element = xmlr.getLocalName();
            String content = chars.toString().trim();
            chars = new StringBuilder();
            if ("attribute".equals(element))
            {
              // An attribute with value children is stored as a list, otherwise as its trimmed
              // text: for example, values x and y give ["x", "y"], while text " z " gives "z"; an
              // attribute without a name is not stored.
              if (values.size() > 0 && Util.isNotNullOrEmpty(property))
              {
                object.put(property, values);
              }
              else
              {
                if (!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled())
                {
                  _log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property
                             + "] Please check provided XPATH or check whether worker [" + id
                             + "] have permission to access [" + property + "]");
                }
                if (Util.isNotNullOrEmpty(property))
                {
                  object.put(property, content);
                }
              }
            }
            else if ("object".equals(element))
            {
              // The finished object is formatted with the schema, then checked against the server
              // time zone and effective date offset from config; a rescinded or corrected worker
              // becomes null and is dropped.
              object = WorkDayCommonHelperUtility
                  .formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);
              boolean isCorOrRes = WorkDayCommonHelperUtility
                  .checkIfWorkerIsRescindeOrCorrected(object,
                                                      WorkDayCommonHelperUtility
                                                          .getServerTimeZone(config.getString("ServerTimeZone")),
                                                      Util.otoi(config
                                                          .getString("EffectiveDateOffset")));
              if (isCorOrRes)
              {
                object = null;
              }
              // When the object carries no id but a WORKER_WID attribute has appeared anywhere
              // earlier in the response, the entry is keyed by its own WORKER_WID value (the
              // literal "WORKER_WID" when it has none), and an empty map is put in place of a
              // missing object, so it is still recorded below.
              if (Util.isNullOrEmpty(id) && widFound)
              {
                if (Util.isEmpty(object))
                {
                  object = new HashMap<String, Object>();
                }
                id = workerWidKey(object);
              }
              // Null or empty objects are skipped; a repeated id replaces the earlier entry, so
              // the last one wins.
              if (!Util.isEmpty(object))
              {
                addRequiredIds(id);
                retVal.put(id, object);
              }
            }
            else if ("value".equals(element))
            {
              // Adds the text of one value element to the current attribute's list.
              values.add(content);
            }
            break;
          case XMLStreamConstants.CHARACTERS:
            chars.append(xmlr.getText());
            break;
        }
      }
    }
    catch (XMLStreamException e)
    {
      // Only stream errors are logged here before being rethrown; other exceptions pass through
      // unlogged.
      _log.error(e);
      throw e;
    }
    return retVal;

  }

  /**
   * No customization is needed for this iterator.
   * 
   * @throws Exception
   */
  @Override
  public void processCustomization(Map tempCustomiztionMap) throws Exception
  {
    //Do nothing
  }

  /**
   * Records the id of a worker hired in the delta.
   */
  @Override
  protected void addRequiredIds(String id)
  {
    // Stores the id in the shared workDayVariables, where other code can see which workers were
    // hired in the delta.
    workDayVariables.addWorkerHiredInDelta(id);
  }
}
