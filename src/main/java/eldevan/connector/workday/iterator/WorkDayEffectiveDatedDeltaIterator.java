/*
 * Pages through effective-dated delta workers using the request supplied at construction, with
 * page number and stop state kept by AbstractWorkDayWorkerIterator. hasNext loads a page lazily,
 * and when a page runs dry it fetches another; an empty fetch sets isEffectiveDeltaDone in the
 * shared variables. next post-processes each worker before returning it and may replace it with a
 * fresh individual fetch.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
 * Iterator class for effective dated delta aggregation of workers.
 *
 */

public class WorkDayEffectiveDatedDeltaIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>>{

 private static Log _log;
 private WorkDayRequest deltaWorkerRequest;

 static {
	   _log = LogFactory.getLog(WorkDayEffectiveDatedDeltaIterator.class);
	}

  public WorkDayEffectiveDatedDeltaIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub, 
            ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables) throws ConnectorException {
    // The class's own logger is passed up so base-class messages carry this class name.
    super(_log, workDayHumanResourceStub, xsltRequest,config, workVariables);
    deltaWorkerRequest=null;
    deltaWorkerRequest = request;
  }

  @Override
  public Map<String, Map<String, Object>> getAllWorkers() {
    // Once stopIteration is set, null is returned and no request is made. Callers treat null as an
    // empty page.
    if(!stopIteration.get()) {
      _log.info("Fetching Effective dated delta workers for page : " + pageCount + "start time : " + new Date());
      // The request is built for the page number currently held in pageCount.
      Map<String, Map<String, Object>> workers = getWorkers(deltaWorkerRequest.getRequest(pageCount.get()));
      return workers;
    }
    return null;
  }

  public boolean hasNext() {
    // On the first call there is no page iterator yet, so the current page is loaded here.
    if(it == null) {
      Map<String, Map<String, Object>> workersMap = getAllWorkers();
      // A null or empty result becomes an empty map, so it is never null after this point.
      workersMap = !Util.isEmpty(workersMap) ? workersMap : new HashMap<String, Map<String, Object>>();
      it = workersMap.values().iterator();
    }
    if(it.hasNext())
      return true;
    else if(!it.hasNext()) {
      // The replacement page comes from the same pageCount-based request. If it is empty, this
      // phase is finished.
      it = iterateNextPage();
      boolean hasNext = it.hasNext();
      if(!hasNext)
        workDayVariables.isEffectiveDeltaDone = true;
    }
    return it.hasNext();
  }

  public Map<String, Object> next() {
    // Each worker goes through the common processing and employee-type formatting, whether or not
    // it is later re-fetched.
    Map<String, Object> obj = it.next();
    WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
    WorkDayCommonHelperUtility.formatEmployeeType(obj,config);
    // Re-fetch a terminated worker that was updated after being picked up by this delta.
    boolean terminatedWorkerUpdated = WorkDayCommonHelperUtility.checkIfTerminatedWorkerUpdatedAndFetchedInDelta(obj, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
    if(terminatedWorkerUpdated) {
      // FILENUMBER is used as the worker ID. If the individual fetch returns nothing, the already
      // processed object is kept.
      String workerID = (String) obj.get("FILENUMBER");
      Map<String, Object> worker = getIndividualWorker(workerID);
      obj = !Util.isEmpty(worker) ? worker : obj;
    }
    _log.debug("Worker object " + obj);
    // Removes the entry just returned from the current page iterator, but only when a worker
    // object is in hand.
    if(obj != null)
      remove();
    return obj;
  }

  public Iterator<Map<String, Object>> iterateNextPage() {
    Map<String, Map<String, Object>> workers = null;
    workers = getAllWorkers();
    // Copies the page values into a new list, and the result is also stored in it. An empty or
    // null page yields an empty iterator.
    it = !Util.isEmpty(workers) ? new ArrayList<Map<String, Object>>(workers.values()).iterator() : new ArrayList<Map<String, Object>>().iterator();
    return it;
  }

  @Override
  public void processCustomization(Map tempCustomiztionMap) throws Exception {
    
  }

  @Override
  protected void addRequiredIds(String id) {
    
  }
}
