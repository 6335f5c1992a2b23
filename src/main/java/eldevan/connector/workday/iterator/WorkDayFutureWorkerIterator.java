/*
 * Chains two worker iterators behind one interface, starting with future-hiring workers and
 * switching to future-terminating workers once the hires are drained. The shared
 * WorkDayVariablesUtility carries the "fetched" flags between these iterators, and those flags
 * decide whether the switch happens. next and remove forward to whichever iterator is current, so
 * hasNext must run before next for the switch to take effect.
 */
package eldevan.connector.workday.iterator;

import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayFutureHiringWorkerRequest;
import eldevan.connector.workday.requests.WorkDayFutureTerminatingWorkerRequest;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Iterator for the Future Workers being Hired, followed by the Future Workers being terminated
 */
public class WorkDayFutureWorkerIterator implements Iterator<Map<String, Object>>
{

    private static Log _log = LogFactory.getLog(WorkDayFutureWorkerIterator.class);

    private Human_ResourcesServiceStub workDayHumanResourceStub;

    /**
     * Current delegate: the hiring iterator at first, replaced by the terminating iterator inside
     * hasNext.
     */
    private Iterator<Map<String,Object>> it;

    private String xsltRequest;

    private ConnectorConfig config;

    private WorkDayVariablesUtility workDayVariables;

    /**
     * Constructor for the WorkDayFutureWorkerIterator
     * 
     * @param workDayHumanResourceStub
     * @param config
     * @param xsltRequest
     * @param workVariables
     */
    public WorkDayFutureWorkerIterator(Human_ResourcesServiceStub workDayHumanResourceStub,
                                       ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables)
    {

        this.workDayHumanResourceStub = null;

        this.it = null;

        this.xsltRequest = null;

        this.config = null;

        this.workDayVariables = null;                                           

        this.config = config;

        this.xsltRequest = xsltRequest;

        this.workDayHumanResourceStub = workDayHumanResourceStub;

        this.workDayVariables = workVariables;

        // The stub, config, XSLT and variables are kept in fields so hasNext can build the
        // terminating iterator later with the same inputs.
        it = new WorkDayFutureHiringWorkerIterator(new WorkDayFutureHiringWorkerRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables);
    }

    /**
     * Checks to see if there are more Future Workers to be retrieved
     */
    public boolean hasNext()
    {
        // The switch happens only when hires are exhausted and flagged as fetched, terminations
        // are not skipped by config, and terminations are not already fetched.
        if (!it.hasNext() && workDayVariables.isFutureHiringWorkersFetched()
            && !config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS") && !workDayVariables.isFutureTerminatingWorkersFetched())
        {
            _log.debug("Fetching future terminating Workers");

            it = new WorkDayFutureTerminatingWorkerIterator(new WorkDayFutureTerminatingWorkerRequest(config),
                                                            workDayHumanResourceStub, config, xsltRequest, workDayVariables);
        }

        // Runs after any switch, so the flag is set only when the terminating iterator is also
        // empty.
        if (!it.hasNext())
        {
            workDayVariables.setFutureWorkersFetched(true);
        }

        return it.hasNext();
    }

    /**
     * Returns the map from the iterator
     */
    public Map<String,Object> next()
    {
        return it.next();
    }

    /**
     * Performs a remove operation
     */
    public void remove()
    {
        it.remove();
    }
}
