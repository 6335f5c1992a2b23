/*
 * Pages through terminated workers from a Workday HR service and hands them out one attribute map
 * at a time. getAllWorkers requests the page numbered by the inherited pageCount unless
 * stopIteration is set, and getObjectFromXMLResponse turns a formatted XML response of object,
 * attribute and value elements into worker maps keyed by id. hasNext first drains the inherited
 * iterator it and only then advances pages. When no page is left, it marks terminated workers as
 * fetched and closes executor resources. That flag also limits which ids getObjectFromXMLResponse
 * records for a later pass.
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
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

public class WorkDayTerminatedWorkerIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>> {

  private static Log _log = LogFactory.getLog(WorkDayTerminatedWorkerIterator.class);

  public WorkDayTerminatedWorkerIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub, ConnectorConfig config,
      String xsltRequest, WorkDayVariablesUtility workVariable, WorkDayExecutorUtility workDayExecutorUtility) {
    super(_log, workDayHumanResourceStub, xsltRequest, config, workVariable);
  }

  @Override
  public Map<String, Map<String, Object>> getAllWorkers() {
    Map<String, Map<String, Object>> workerMap = null;
    // Returns null without any request once stopIteration is set.
    if (!stopIteration.get()) {
      _log.info("Fetching terminated workers for page : " + pageCount + "start time : " + new Date());
      workerMap = getWorkers(workerRequest.getRequest(pageCount.get()));
    }
    return workerMap;
  }

  @Override
  public boolean hasNext() {
    boolean hasData = it.hasNext();
    if (hasData) {
      return true;
    }

    // Pages are loaded and the next one is taken only after the current entries are used up;
    // removePage reports whether another page produced data.
    addPages();
    hasData = removePage();
    if (!hasData) {
      workDayVariables.setTerminatedWorkersFetched(true);
      workDayExecutorUtility.closeResources();
    }

    return hasData;
  }

  @Override
  public Map<String, Object> next() {
    Map<String, Object> map = it.next();
    // Each returned entry is removed from the underlying iterator; a null entry is left in place.
    if (map != null) {
      remove();
    }
    return map;
  }

  @Override
  public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
    _log.trace("formattedXmlResponse : " + formattedXmlResponse);
    Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();

    Map<String, Object> object = null;
    XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
    // Turning off DTDs and external entities keeps the parser from loading outside content that
    // the response refers to.
    xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    try {
      XMLStreamReader reader = xmlInputFactory.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
      int eventType;
      eventType = reader.getEventType();
      String element = null;
      String attributeName = null;
      // Holds the text seen since the last end tag, and every end tag resets it, so each value
      // element yields its own trimmed text. For example, object id 7 holding attribute A with
      // value x gives {"7": {"A": ["x"]}}.
      StringBuilder sb = new StringBuilder();
      String id = null;
      List<Object> values = null;
      boolean widFound = false;
      while (reader.hasNext()) {
        eventType = reader.next();
        switch (eventType) {
        case XMLStreamReader.CHARACTERS:
          sb.append(reader.getText());
          break;
        case XMLStreamReader.START_ELEMENT:
          element = reader.getLocalName();
          if ("object".equals(element)) {
            object = new HashMap<String, Object>();
            // getAttributeValue returns null when the id attribute is absent.
            id = reader.getAttributeValue("", "id");
          } else if ("attribute".equals(element)) {
            attributeName = reader.getAttributeValue("", "name");
            values = new ArrayList<Object>();
            // Stays true for the rest of the response, so it affects every object after the first
            // WORKER_WID attribute.
            if (!widFound && "WORKER_WID".equals(attributeName)) {
              widFound = true;
            }
          } else if ("value".equals(element)) {

          }
          break;
        case XMLStreamReader.END_ELEMENT:{
          String localName = reader.getLocalName();
          String value = sb.toString().trim();
          sb = new StringBuilder();
          if ("attribute".equals(localName)) {
              // An attribute with value children is stored as a list. Otherwise its own trimmed
              // text is stored as one string, even when that text is empty, as long as the
              // attribute has a name.
              if ((values.size() > 0) && Util.isNotNullOrEmpty(attributeName)) {
                  object.put(attributeName, values);
              } else {
                  if (!Util.isNotNullOrEmpty(value)) {
                      if (_log.isDebugEnabled()) {
                          _log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + attributeName
                                          + "] Please check provided XPATH or check whether worker [" + id
                                          + "] have permission to access [" + attributeName + "]");
                      }
                  }
                  if(Util.isNotNullOrEmpty(attributeName)) {
                      object.put(attributeName, value);
                  }
              }
          } else if ("object".equals(localName)){
              object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);
              // An object with no id attribute but a WORKER_WID attribute somewhere in the
              // response is stored under its own WORKER_WID value, or under the literal key
              // "WORKER_WID" when it has none.
              if (Util.isNullOrEmpty(id) && widFound) {
                  if (Util.isEmpty(object)) {
                      object = new HashMap<String, Object>();
                  }
                  id = workerWidKey(object);
              }
              // The helpers run in a fixed order: multi-valued formatting, past-termination
              // conversion, then the optional organization filter. An object that ends up empty is
              // skipped below.
              object = WorkDayCommonHelperUtility.handlePastTerminatedConversionCases(object, workDayVariables);
              if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)){
                  object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object, Util.csvToList(config.getString("Organization_Reference_ID")));
              }
              if (!Util.isEmpty(object)) {
                  // A repeated id overwrites the earlier object in the result.
                  retVal.put(id, object);
                  if (!workDayVariables.isTerminatedWorkersFetched() && Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {
                      workDayVariables.firstItrTerminatedWorkderSet.add(id);
                  }
              }
          } else if ("value".equals(localName)) {
              values.add(value);
          }
        }}
      }
    } catch (XMLStreamException e) {
      // Only parser errors are logged here before being rethrown; other exceptions pass through
      // unlogged.
      _log.error(e);
      throw e;
    }
    return retVal;
  }

  @Override
  public void processCustomization(Map tempCustomiztionMap) throws Exception {
  }

  @Override
  protected void addRequiredIds(String id) {

  }
}
