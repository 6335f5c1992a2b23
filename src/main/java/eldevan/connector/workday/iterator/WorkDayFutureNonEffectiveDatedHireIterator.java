/*
 * Pages through Workday worker records for future hires that are not effective-dated and hands
 * them out one at a time as attribute maps. hasNext loads the first page through getAllWorkers on
 * its first call. When the current page runs out, it fetches another page through iterateNextPage.
 * Once a fetched page comes back empty, it sets isFutureNonEffectiveHireDeltaDone on the shared
 * workDayVariables. getObjectFromXMLResponse turns a response into worker maps keyed by id, and
 * next reshapes each worker map using the hire, termination and business-process lists gathered by
 * the constructor.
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
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;

public class WorkDayFutureNonEffectiveDatedHireIterator extends AbstractWorkDayWorkerIterator
        implements WorkDayRequestor, Iterator<Map<String, Object>> {

    /**
     * Shared by every instance and handed to the superclass constructor, so it is assigned in the
     * static block before any constructor runs.
     */
    private static Log _log;

    /**
     * deltaWorkerRequest : delta worker request
     */
    private WorkDayRequest deltaWorkerRequest;
    /**
     * futureHiringEvents : list of future hiring events which is used to identify hire
     * worker
     */
    private List<String> futureHiringEvents;
    /**
     * futureTerminationEvents future termination events which is used to identify
     * termination worker
     */

    private List<String> futureTerminationEvents;

    /**
     * futureDataBusinessProcesses : data business processes used for future hire and future termination
     */
    private List<String> futureDataBusinessProcesses;


    static {
        _log = LogFactory.getLog(WorkDayFutureNonEffectiveDatedHireIterator.class);
    }

    /**
     * The hire and termination event lists fall back to the WorkDayConstants defaults when the
     * config attribute is absent, but the business-process list has no default and stays null if
     * the attribute is missing.
     */
    public WorkDayFutureNonEffectiveDatedHireIterator(
            WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub,
            ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables) {
        super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
        this.deltaWorkerRequest = null;
        this.futureHiringEvents = null;
        this.futureTerminationEvents = null;
        this.futureDataBusinessProcesses = null;
        this.deltaWorkerRequest = request;
        this.futureHiringEvents = new ArrayList<String>();
        this.futureTerminationEvents = new ArrayList<String>();

        // addAll copies the configured or default entries into this instance's own ArrayList, so
        // later changes to that list do not touch the config or the constants.
        this.futureHiringEvents.addAll((List<String>)config.getAttribute("Future_Hire_Events") != null ?
                (List<String>)config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events);

        this.futureTerminationEvents.addAll((List<String>)config.getAttribute("Future_Termination_Events") != null ?
                (List<String>)config.getAttribute("Future_Termination_Events") :
                WorkDayConstants.default_future_termination_events);
        
        // Kept by reference with no copy and no default, and passed as is to formatDeltROs for
        // every worker.
        this.futureDataBusinessProcesses = (List<String>)config.getAttribute("Future_Data_Business_Process");
    }

    /**
     * This method returns the all workers retrieved for non effective dated hire future records present in workday
     * @return Map object containing all retrieved worker objects.
     */
    @Override
    public Map<String, Map<String, Object>> getAllWorkers() {
        Map<String, Map<String, Object>> workers = null;
        Get_Workers_Request getWorkersRequest;
        // When stopIteration is set this returns null, which hasNext and iterateNextPage treat the
        // same as an empty page.
        if (!this.stopIteration.get()) {
            _log.info("Fetching Future Non Effective dated hire delta workers for page : " + this.pageCount + "start time : " + new Date());
            // The delta request builds the request for the page number currently held in
            // pageCount.
            getWorkersRequest = this.deltaWorkerRequest.getRequest(this.pageCount.get());
            // Criteria from the config are applied to the freshly built request before it is sent.
            WorkDayFullAggregationRequest.setCriteria(getWorkersRequest, this.config);
            workers = getWorkers(getWorkersRequest);
        }
        return workers;
    }

    @Override
    public boolean hasNext() {
        // it is null only before the first call, so the first page is fetched lazily here.
        if (this.it == null) {
            Map<String, Map<String, Object>> workers = getAllWorkers();
            // A null or empty result becomes an empty map so that an iterator can still be taken
            // from it.
            if (Util.isEmpty(workers)) {
                workers = new HashMap<String, Map<String, Object>>();
            }
            this.it = workers.values().iterator();
        }
        if (this.it.hasNext()) {
            return true;
        } else if (!this.it.hasNext()) {
            // The current page is used up, so the next page is fetched and replaces it.
            this.it = iterateNextPage();
            if (!this.it.hasNext()) {
                // An empty freshly fetched page marks this delta pass as finished for the rest of
                // the connector.
                this.workDayVariables.isFutureNonEffectiveHireDeltaDone = true;
            }
            return this.it.hasNext();
        } else {
            return this.it.hasNext();
        }
    }

    @Override
    public Map<String, Object> next() {
        // Assumes hasNext returned true; on a used-up page the underlying iterator throws
        // NoSuchElementException.
        Map<String, Object> obj = it.next();
        WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
        WorkDayCommonHelperUtility.formatEmployeeType(obj, config);

        // Termination attributes come from config when that list is non-empty, otherwise from the
        // constants default; the server time zone is resolved from the ServerTimeZone setting on
        // every call.
        obj = WorkDayCommonHelperUtility.formatDeltROs(obj,
                      Util.isEmpty((List<String>)config.getAttribute("Termination_Attributes")) ?
                                     WorkDayConstants.default_termination_attributes :
                                     (List<String>)config.getAttribute("Termination_Attributes"), futureHiringEvents,
                      futureTerminationEvents, futureDataBusinessProcesses, workdaySchema.getAttributeNames(),WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
        // Checked against the worker IDs recorded as terminated in this delta run, held in
        // workDayVariables.
        obj = WorkDayCommonHelperUtility.checkIfWorkerTerminatingAndConvertedToday(obj, workDayVariables.getTerminatedWorkerIDsInDelta());
        // Looks up by the FILENUMBER value; putAll lets any returned future-hire entries overwrite
        // keys already on the worker.
        Map<String, Object> futureRecord = WorkDayCommonHelperUtility.checkIfFutureTerminatingWorkerHasFutureHiringRecord((String)obj.get("FILENUMBER"),workDayVariables,
                Util.isEmpty((List<String>)config.getAttribute("Termination_Attributes")) ? WorkDayConstants.default_termination_attributes :
        (List<String>)config.getAttribute("Termination_Attributes"));
        if(!Util.isEmpty(futureRecord))
            obj.putAll(futureRecord);

        // These marker keys are stripped so they never reach the returned record.
        if (obj.containsKey("IS_RESCIND")) {
            obj.remove("IS_RESCIND");
        }

        if (obj.containsKey("IS_CORRECTED")) {
            obj.remove("IS_CORRECTED");
        }
        _log.debug("Worker object " + obj);
        if (obj != null) {
            this.remove();
        }
        return obj;

    }

    public Iterator<Map<String, Object>> iterateNextPage() {
        Map<String, Map<String, Object>> workers = getAllWorkers();
        // The page's values are copied into a new ArrayList, and an empty list stands in for a
        // null or empty page, so the caller always gets a usable iterator.
        this.it = !Util.isEmpty(workers) ? new ArrayList<Map<String, Object>>(workers.values()).iterator() :
                  new ArrayList<Map<String, Object>>().iterator();
        return this.it;
    }

    /**
     *
     * @param formattedXmlResponse : xml response from WorkDay
     * @return : Map<String, Map<String, Object>> where key will be the worker id and worker record as value
     */
    @Override
    public Map<String, Map<String, Object>> getObjectFromXMLResponse(
            String formattedXmlResponse) throws Exception {

        // Logs the whole raw response at trace level.
        _log.trace("formattedXmlResponse in future hire : " + formattedXmlResponse);
        Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
        Map<String, Object> object = null;
        XMLInputFactory xmlif = null;
        XMLStreamReader xmlr = null;
        xmlif = XMLInputFactory.newInstance();
        // Disallow DTDs and external entities in the parsed response
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        try {
            // The reader is driven by hand with next(), so the loop sees each START_ELEMENT,
            // CHARACTERS and END_ELEMENT event in document order.
            xmlr = xmlif.createXMLStreamReader("results",
                                               new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            String localName = null;
            String property = null;
            StringBuilder chars = new StringBuilder();
            List<String> values = null;
            String id = null;
            boolean widFound = false;

            while (xmlr.hasNext()) {
                eventType = xmlr.next();
                switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    localName = xmlr.getLocalName();
                    // Each object element starts a fresh worker map, keyed by its id attribute.
                    if ("object".equals(localName)) {
                        object = new HashMap<String, Object>();
                        id = xmlr.getAttributeValue("", "id");
                    } else if ("attribute".equals(localName)) {
                        // Each attribute element resets the value list, so values from a previous
                        // attribute cannot leak in.
                        property = xmlr.getAttributeValue("", "name");
                        values = new ArrayList<String>();
                        // widFound latches to true for the rest of the response once any attribute
                        // named WORKER_WID is seen in any object.
                        if (!widFound && "WORKER_WID".equals(property)) {
                            widFound = true;
                        }
                    } else if ("value".equals(localName)) {

                    }
                    break;

                case XMLStreamConstants.CHARACTERS:
                    // Text can arrive in several CHARACTERS events, so it is collected until the
                    // next end tag.
                    chars.append(xmlr.getText());
                    break;

                case XMLStreamConstants.END_ELEMENT:
                    localName = xmlr.getLocalName();
                    // The buffer is trimmed and cleared at every end tag, so each value or
                    // attribute sees only the text since the previous end tag.
                    String content = chars.toString().trim();
                    chars = new StringBuilder();
                    if ("attribute".equals(localName)) {
                        // An attribute with value children is stored as a list, otherwise as its
                        // own trimmed text, which may be empty.
                        if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
                            object.put(property, values);
                        } else {
                            if (!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled()) {
                                _log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" +
                                         property + "] Please check provided XPATH or check whether worker [" +
                                         id + "] have permission to access [" + property + "]");
                            }
                            if (Util.isNotNullOrEmpty(property)) {
                                object.put(property, content);
                            }
                        }
                    } else if ("object".equals(localName)) {
                        // Multi-valued attributes are reshaped against the schema before the
                        // rescind check looks at the record.
                        object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);
                        // Rescinded or corrected workers are dropped by nulling the map, using the
                        // configured time zone and EffectiveDateOffset.
                        if (WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),Util.otoi(config.getString("EffectiveDateOffset")))) {
                            object = null;
                        }
                        //If custom XPATH is used and Worker Id is not fetched, keep the record
                        //under a key made from WORKER_WID and its position in the page
                        if (Util.isNullOrEmpty(id) && widFound) {
                            // A dropped worker becomes an empty map here, but that still fails the
                            // non-empty check below and is not stored.
                            if (Util.isEmpty(object)) {
                                object = new HashMap<String, Object>();
                            }
                            // The key depends on how many workers are already stored: with three
                            // entries in retVal the key becomes WORKER_WID3.
                            id = "WORKER_WID" + retVal.size();
                        }

                        // Only non-empty maps are stored; a repeated id overwrites the earlier
                        // worker in retVal.
                        if (!Util.isEmpty(object)) {
                            addRequiredIds(id);
                            retVal.put(id, object);
                        }
                    } else if ("value".equals(localName)) {
                        // Each value element adds its trimmed text to the list of the current
                        // attribute.
                        values.add(content);
                    }

                    break;
                }
            }

        } catch (XMLStreamException e) {
            // Parse errors are logged and rethrown unchanged; exceptions thrown by the helper
            // calls propagate without this log.
            _log.error(e);
            throw e;
        }
        return retVal;
    }

    /**
     * further processing of customization will go here
     */
    @Override
    public void processCustomization(
            Map tempCustomiztionMap) throws Exception {

    }

    /**
     *
     * @param id : worker id of the fetched record
     */
    @Override
    protected void addRequiredIds(String id) {

    }
}
