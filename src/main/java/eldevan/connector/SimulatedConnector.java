package eldevan.connector;

import connector.common.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Log;
import eldevan.ObjectNotFoundException;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;

/**
 * Fake connector that simulates provisioning results.
 *
 */
@branobex.tools.Trace
public class SimulatedConnector extends AbstractConnector {
    
    //////////////////////////////////////////////////////////////////////
    //
    // Constants
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * If "trace" is set to true will print plans.
     */
    public static final String ATT_TRACE =
        "trace";

    /**
     * List of objects to return for iterate.
     */
    public static final String ATT_ITERATION_OBJECTS =
        "iterationObjects";

    /**
     * When set throw an exception from iterate.
     */
    public static final String ATT_ITERATION_ERROR =
        "iterationError";

    /**
     * Set to simulate a delta aggregation.
     * On close the watermark in the delta aggregation state
     * is advanced.
     */
    public static final String ATT_SIMULATE_DELTA =
        "simulateDeltaAggregation";

	/**
	 * Set to simulate a connector that uses connector state.
	 */
	public static final String ATT_SIMULATE_CONNECTOR_STATE = "simulateConnectorState";
    
    /**
     * Control what to set in the result status.
     */
    public static final String ATT_RESULT_STATUS =
        "resultStatus";

    /**
     * Object to set in the request results.  May be set as a
     * request argument or as a config attribute; the request
     * argument wins.
     */
    public static final String ATT_RESULT_OBJECT =
        "resultObject";
    
    public static final String ATT_RESULT_TOKEN =
        "resultToken";
    
    /**
     * When set the plan result is Failed with this error.
     */
    public static final String ATT_PROVISIONING_ERROR =
        "provisioningError";

    /**
     * Alternative to provisioningError that throws an
     * exception rather than storing it in Result.
     */
    public static final String ATT_PROVISIONING_EXCEPTION =
        "provisioningException";
    
    //////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Plans we got.
     */
    static List<Plan> _plans = null;

    /**
     * Objects we've got.
     */
    static List<Map> _objects = null;

    boolean _trace;
    
	//////////////////////////////////////////////////////////////////////
	//
	// Lifecycle
	//
	//////////////////////////////////////////////////////////////////////
    
    public SimulatedConnector() {
    }

    public SimulatedConnector(ConnectorConfig config, Log log) {
        super(config, log);
    }

    @Override
    public void configure(ConnectorConfig config, Log log) {
        super.configure(config, log);
        _trace = config.getBoolean(ATT_TRACE);
    }

	//////////////////////////////////////////////////////////////////////
	//
	// Utilities
	//
	//////////////////////////////////////////////////////////////////////
    
    static void println(Object o) {
        System.out.println(o);
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Management
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Close the connection.
     * When simulating a delta aggregation the watermark in the
     * delta aggregation state is advanced.  If
     * ATT_SIMULATE_CONNECTOR_STATE is set, the advanced watermark
     * is saved as connector state instead.
     */
    public void close() {

		final String STATE_KEY = "watermark";

        // Delta simulation takes precedence, so connector state is never touched when both flags
        // are set.
        if (config.getBoolean(ATT_SIMULATE_DELTA)) {
            Map state = (Map)config.getAttribute("deltaAggregationState");
            if (state == null) {
                state = new HashMap();
                config.setAttribute("deltaAggregationState", state);
            }
            // The stored watermark is a string, so "4" becomes "5". A missing entry is assumed to
            // read as 0 and yield "1".
            int mark = Util.otoi(state.get(STATE_KEY));
            state.put(STATE_KEY, Util.itoa(mark + 1));

        } else if (config.getBoolean(ATT_SIMULATE_CONNECTOR_STATE)) {
            // The watermark is read from the config attribute, not from any previously saved
            // connector state, so each close saves config value plus one.
            int mark = Util.otoi(config.getAttribute(STATE_KEY));
			setConnectorState(STATE_KEY, mark + 1);
			saveConnectorState();
		}
	}

	/**
	 * Test a connection.  This does nothing.
	 */
    public void testConnection() {}

    /**
     * List of features supported.  All of them are
     * supported.
     */
    @Override
    public List<Feature> getSupportedFeatures(String objectType) {
        return Arrays.asList(Feature.values());
    }

    /**
     * Return a list of supported object types.
     */
    @Override
    public List<String> getSupportedObjectTypes() {
        List<String> types = super.getSupportedObjectTypes();
        // The list returned by the superclass is modified in place, so it must be mutable.
        types.add("group");
        return types;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Read/Iterate
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Existence check.
     * Always returns null.
     */
    public Map<String,Object> read(String id)
        throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
        
		return null;
    }

    /**
     * Iterator.
     * Will return the configured iteration objects.
     */
    public Iterator<Map<String,Object>> iterate(Filter filter)
        throws ConnectorException {

        // Any non-null error string, even an empty one, makes iterate fail before objects are
        // read.
        String err = config.getString(ATT_ITERATION_ERROR);
        if (err != null)
            throw new ConnectorException(err);
        
        List<Map<String,Object>> l = 
            (List<Map<String,Object>>)config.getAttribute(ATT_ITERATION_OBJECTS);
        // With no iteration objects configured, an empty iteration is returned rather than null.
        if (l == null)
            l = new ArrayList<Map<String,Object>>();
        
        return l.iterator();
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Provisioning
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Helper to get an option from either the plan or
     * the config.  Plan wins.
     */
    private String getOption(Plan plan, String name) {
        // A plan value wins even when config also has one. Only a null plan value falls through to
        // config.
        String option = plan.getString(name);
        if (option == null)
            option = config.getString(name);
        return option;
    }

    /**
     * Helper to translate a status string into a status object.
     */
    private Result.Status getStatus(String name) {
        Result.Status status = null;
        if (name != null)
            status = Enum.valueOf(Result.Status.class, name);
        return status;
    }

    /**
     * Provisioning.
     * The "provisioningError" set in the plan or config will be
     * added as the error for the result.  This will
     * also set the plan result status to Failed.
     *
     * The request and item lists will be checked for individual
     * options such as "resultStatus".
     */
    @Override
    public void provision(Plan plan)
        throws ConnectorException {

        if (_trace) {
            println("SimulatedConnector: evaluating plan");
            println(plan.toJson());
        }

        // collect the plans
        if (_plans == null)
            _plans = new ArrayList<Plan>();
        // Plans from every instance collect in one static list, which is created lazily and never
        // cleared here.
        _plans.add(plan);

        // get any default status
        Result.Status resultStatus = getStatus(getOption(plan, ATT_RESULT_STATUS));
        // Unlike status and error, the default result object is read from config only, never from
        // the plan.
        Object resultObject = config.getAttribute(ATT_RESULT_OBJECT);

        String simulatedError = getOption(plan, ATT_PROVISIONING_ERROR);
        String simulatedThrow = getOption(plan, ATT_PROVISIONING_EXCEPTION);
        // The exception option is checked before any Result is attached, so a throwing plan is
        // still recorded in _plans but has no result. It also takes precedence over
        // provisioningError.
        if (simulatedThrow != null) {
            throw new ConnectorException(simulatedThrow);
        }
        
        Result result = new Result();
        plan.setResult(result);

        // A simulated error overrides any resultStatus, and per-request and per-item options are
        // then ignored entirely.
        if (simulatedError != null) {
            result.setStatus(Result.Status.Failed);
            result.add(simulatedError);
        }
        else {
            if (resultStatus != null)
                result.setStatus(resultStatus);
            else {
                // if no status is given this defaults to queued
                result.setStatus(Result.Status.Queued);
            }

            List<Request> requests = plan.getRequests();
            if (requests != null) {
                for (Request req : requests) {
                    // per-request status override
                    Result.Status status = getStatus(req.getString(ATT_RESULT_STATUS));
                    if (status == null)
                        status = resultStatus;
                    Object resobj = req.getArgument(ATT_RESULT_OBJECT);
                    if (resobj == null)
                        resobj = resultObject;
                    // A request with a status or a result object gets a Result of its own, which
                    // holds its object; with no status it takes the plan result's.
                    if (status != null || resobj != null) {
                        result = new Result();
                        result.setStatus(status != null ? status : plan.getResult().getStatus());
                        req.setResult(result);
                        result.setObject((Map)resobj);
                    }
                    
                    List<Item> items = req.getItems();
                    if (items != null) {
                        for (Item item : items) {
                            // Item status comes only from the item argument. There is no fallback
                            // to the request or plan status, and an item with no status gets no
                            // Result at all.
                            status = getStatus((String)item.getArgument(ATT_RESULT_STATUS));
                            if (status != null) {
                                result = new Result();
                                result.setStatus(status);
                                item.setResult(result);
                                // The token is set only on item results, and only when the item
                                // names a status. A missing token argument gives a null token.
                                result.setToken((String)item.getArgument(ATT_RESULT_TOKEN));
                            }
                        }
                    }
                }
            }
        }

        if (_trace) {
            println("SimulatedConector: result plan");
            println(plan.toJson());
        }
    }

}
