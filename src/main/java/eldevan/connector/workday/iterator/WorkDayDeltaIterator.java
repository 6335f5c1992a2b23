/*
 * Walks a Workday worker delta through up to four phases in turn: non-effective, effective, future
 * non-effective and future effective. hasNext keeps the current phase iterator while it still has
 * workers, otherwise tries to start the next phase whose conditions hold. The conditions are read
 * from the config and from one shared WorkDayVariablesUtility object, which is handed to every
 * phase iterator. Once no phase has workers left, the Workday server timestamp is stored as
 * lastAggregationDate and the connector state is saved.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;

import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Delta driver iterator class completes the delta logic
 *
 */


 public class WorkDayDeltaIterator implements Iterator<Map<String, Object>> {


 private static Log _log;
 private Human_ResourcesServiceStub workDayHumanResourceStub;
 private Iterator<Map<String, Object>> it;
 private String xsltRequest;
 private ConnectorConfig config;
 private WorkDayVariablesUtility workDayVariables;
 private WorkDay connector;
 static {

      _log = LogFactory.getLog(WorkDayDeltaIterator.class);
   }

 public WorkDayDeltaIterator(Human_ResourcesServiceStub workDayHumanResourceStub, String xsltRequest, ConnectorConfig config, Filter filter, WorkDay connector) throws ConnectorException {

   this.workDayHumanResourceStub = null;
   this.it = null;
   this.xsltRequest = null;
   this.config = null;
   this.workDayVariables = null;
   this.connector = null;

   this.config = config;
   this.xsltRequest = xsltRequest;
   this.connector = connector;
   this.workDayHumanResourceStub = workDayHumanResourceStub;
   // This single instance goes to every phase iterator, so the flags read in hasNext are the same
   // ones those iterators see.
   this.workDayVariables = new WorkDayVariablesUtility();
   // Aggregation always begins with the non-effective phase. The later phases are only created
   // from hasNext.
   it = new WorkDayNonEffectiveDeltaIterator(workDayHumanResourceStub, config, xsltRequest, workDayVariables);
 }


 public boolean hasNext() {
   try {
     // While the current phase still yields workers, no phase switch is considered.
     if (it.hasNext())
       return true;
     else if(!it.hasNext() && workDayVariables.isNonEffectiveDeltaDone && 
         !workDayVariables.isEffectiveDeltaDone && !WorkDayCommonHelperUtility.isEffectiveDatedDeltaDone(config)) {
       _log.debug(" Performing effective delta aggregation ");
       it = new WorkDayEffectiveDeltaIterator(workDayHumanResourceStub, config, xsltRequest, workDayVariables);

     }
     // These are separate ifs rather than else-ifs. If a newly created phase is already empty, the
     // next condition can switch again within the same call.
     if(!it.hasNext() && workDayVariables.isNonEffectiveDeltaDone &&
         Util.isNotNullOrEmpty(config.getString("EffectiveDateOffset")) && 
         !workDayVariables.isFutureNonEffectiveDatedDeltaCompleted()) {
       _log.debug(" Performing future non effective delta aggregation ");
       it = new WorkDayFutureNonEffectiveIterator(workDayHumanResourceStub, config, xsltRequest, workDayVariables);

     }
     if(!it.hasNext() && workDayVariables.isNonEffectiveDeltaDone && !WorkDayCommonHelperUtility.isEffectiveDatedDeltaDone(config) && 
         Util.isNotNullOrEmpty(config.getString("EffectiveDateOffset")) && 
         workDayVariables.isFutureNonEffectiveDatedDeltaCompleted() && 
         !workDayVariables.isFutureEffectiveDatdDeltaCompleted()) {
       _log.debug(" Performing future effective delta aggregation ");
       it = new WorkDayFutureEffectiveIterator(workDayHumanResourceStub, config, xsltRequest, workDayVariables);

     }
     // Runs on every hasNext call that finds all phases exhausted. It asks the server for its
     // timestamp separately for the config attribute and for the connector state.
     if(!it.hasNext()) {
       config.setAttribute("lastAggregationDate", WorkDayCommonHelperUtility.getServerTimeStamp(config, workDayHumanResourceStub, WorkDayCommonHelperUtility.getWorkdayApiVersion(config)));
       connector.setConnectorState("lastAggregationDate", WorkDayCommonHelperUtility.getServerTimeStamp(config, workDayHumanResourceStub, WorkDayCommonHelperUtility.getWorkdayApiVersion(config)));
       connector.saveConnectorState();
     }
   } catch(Exception e) {
 	  // hasNext declares no checked exceptions, so whatever exceptionBucketing returns must be
 	  // unchecked.
 	  throw WorkDayExceptionHandler.exceptionBucketing(e);
   }
    return it.hasNext();
 }

 /**
  * Delegates to the current phase only. Phase switching happens solely in hasNext, so callers must
  * call hasNext before next.
  */
 public Map<String, Object> next() {
   return it.next();
 }

 public void remove() {
   it.remove();
 }
}
