package eldevan.connector.workday.iterator;

import connector.common.Util;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayActiveWorkerRequest;
import eldevan.connector.workday.requests.WorkDayActiveWorkerViaOrganizationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayTerminatedWorkerRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * This is the iterator class that is used by the WorkDay connector to get each account and will run through a set of accounts.
 * 
 * We first request Active workers If no more active workers are left, the iterator will get Terminated workers
 */
public class WorkDayIterator implements Iterator<Map<String,Object>>
{

    private static Log _log = LogFactory.getLog(WorkDayIterator.class);

    private Iterator<Map<String,Object>> itc;

    private Human_ResourcesServiceStub workDayHumanResourceStub;

    private String xsltRequest;

    /* Variables shared between the iterator class */
    public WorkDayVariablesUtility workDayVariables;

    private ConnectorConfig config;

    private WorkDay connector;

    private WorkDayExecutorUtility workDayExecutorUtility;

    /**
     * Constructor for creating the WorkDayIterator
     * 
     * @param workDayHumanResourceStub
     * @param xsltRequest
     * @param config
     * @param filter
     * @param connector
     * @throws ConnectorException
     */
    public WorkDayIterator(Human_ResourcesServiceStub workDayHumanResourceStub, String xsltRequest, ConnectorConfig config, Filter filter, WorkDay connector)
        throws ConnectorException
    {
        /* Initialize all the variables */
        this.itc = null;

        this.workDayHumanResourceStub = null;

        this.xsltRequest = null;

        this.workDayVariables = null;

        this.config = null;

        this.connector = null;

        this.workDayExecutorUtility = null;

        this.config = config;

        this.workDayVariables = new WorkDayVariablesUtility();

        this.connector = connector;

        this.workDayHumanResourceStub = workDayHumanResourceStub;

        this.xsltRequest = xsltRequest;

        // An empty or missing EffectiveDateOffset skips the future-worker pre-pass, and hasNext
        // then goes straight from active to terminated workers.
        if (Util.isNotNullOrEmpty(config.getString("EffectiveDateOffset")))
        {
            /* now we start looking for future hire workers */
            fetchFutureWorkes();
            // The pre-pass ends by setting the future-fetched flag to true, so it is reset here;
            // otherwise hasNext would never hand out the cached future hires.
            workDayVariables.setFutureWorkersFetched(false);
        }

        /* Now create an object of the executor Service */
        connector.setWorkDayExecutorUtility(new WorkDayExecutorUtility());

        // Reads back the executor just installed on the connector so all later worker iterators
        // share that same instance.
        workDayExecutorUtility = connector.getWorkDayExecutorUtility();

        WorkDayRequest request;

        AbstractWorkDayWorkerIterator itr;

        /* first we start looking for active workers */
        if (config.getBoolean("FetchWorkersByOrganization")
            && config.getBoolean("isInactiveWorkersAllowed") && !WorkDayCommonHelperUtility.isSpecificOrgProvided(config))
        {
            _log.debug("Fetching active workers via organization ");
            request = new WorkDayActiveWorkerViaOrganizationRequest(workDayHumanResourceStub, config, workDayVariables);
            itr = new WorkDayActiveWorkerViaOrgIterator(request, workDayHumanResourceStub, config, xsltRequest, workDayVariables, workDayExecutorUtility);
            itr.initWorkDayExecutorUtility(request, workDayExecutorUtility);
            this.itc = (Iterator) itr;
        }
        else
        {
            _log.debug("Fetching active workers ");
            request = new WorkDayActiveWorkerRequest(config);
            itr = new WorkDayActiveWorkerIterator(request, workDayHumanResourceStub, config, xsltRequest, workDayVariables, workDayExecutorUtility);
            itr.initWorkDayExecutorUtility(request, workDayExecutorUtility);
            this.itc = (Iterator) itr;
        }
    }

    /**
     * To tell if more accounts are available in the system
     */
    public boolean hasNext()
    {
        /*
         * First Active workers are retrieved from Workday. Once we have all the Active workers, then we can run request for the Terminating workers.
         */

        if (itc.hasNext())
        {
            return true;
        }

        /* Now fetch future workers */
        if (!itc.hasNext() && workDayVariables.isActiveWorkersFetched() && !workDayVariables.isFutureWorkersFetched()
            && Util.isNotNullOrEmpty(config.getString("EffectiveDateOffset")))
        {
            _log.debug("Fetching Future workers ");

            itc = getFutureWorkerIterator();

            workDayVariables.setFutureWorkersFetched(true);
        }

        /*
         * splitTerminated workers fetched is being used so that we can traverse the terminated split workers map again if needed
         */
        if (!itc.hasNext() && (workDayVariables.isFutureWorkersFetched() || Util.isNullOrEmpty(config.getString("EffectiveDateOffset")))
            && workDayVariables.isActiveWorkersFetched()
            && (!workDayVariables.isTerminatedWorkersFetched()
            || (Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy")) && !workDayVariables.splitterminatedWorkersFetched))
            && !config.getBoolean("isInactiveWorkersAllowed"))
        {
            _log.debug("Fetching Terminated workers ");

            // A second entry here means the split run is being made, so setting the split flag
            // keeps a third run from happening.
            if (workDayVariables.isTerminatedWorkersFetched())
            {
                workDayVariables.splitterminatedWorkersFetched = true;
                _log.debug("Second iteration for terminated account in case of split completed");
            }

            WorkDayRequest request = new WorkDayTerminatedWorkerRequest(config, workDayVariables);
            AbstractWorkDayWorkerIterator itr = new WorkDayTerminatedWorkerIterator(request, workDayHumanResourceStub, config, xsltRequest, workDayVariables, workDayExecutorUtility);
            itr.initWorkDayExecutorUtility(request, workDayExecutorUtility);
            this.itc = (Iterator) itr;
        }

        // Runs every time hasNext finds nothing left, so repeated calls after the end save the
        // state again with a newer date.
        if (!itc.hasNext())
        {
            /* Update the state map with the new last aggregation date */
            config.setAttribute("lastAggregationDate", new Date());
            // The aggregation date goes both into the config and into the persisted connector
            // state.
            connector.setConnectorState("lastAggregationDate", new Date());
            connector.saveConnectorState();
            _log.debug("Aggregation completed, state map updated successfully");
        }

        return itc.hasNext();
    }

    /**
     * Returns a map containing account information
     */
    public Map<String,Object> next()
    {
        return itc.next();
    }

    /**
     * Performs a remove operation
     */
    public void remove()
    {
        itc.remove();
    }

    /**
     * Runs through all future workers via WorkDayFutureWorkerIterator
     * 
     * @throws ConnectorException
     */
    public void fetchFutureWorkes() throws ConnectorException
    {
        // Runs the future-worker iterator to the end and discards each record, relying on the
        // iteration to fill the shared variables, such as the future-hiring map.
        Iterator<Map<String,Object>> futureIterator = new WorkDayFutureWorkerIterator(workDayHumanResourceStub, config, xsltRequest, workDayVariables);

        while (futureIterator.hasNext())
        {
            futureIterator.next();
        }
    }

    /**
     * Returns an iterator through the Future Workers hiring
     * 
     * @return
     */
    public Iterator<Map<String,Object>> getFutureWorkerIterator()
    {
        // Serves values from the shared future-hiring map that the constructor's pre-pass filled.
        return workDayVariables.getFutureHiringWorkers().values().iterator();
    }
}
