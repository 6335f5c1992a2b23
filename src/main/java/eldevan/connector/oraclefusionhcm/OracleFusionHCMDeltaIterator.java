/*
 * Streams delta-aggregated person records from up to four web-service endpoints as attribute maps.
 * The constructor always builds the non-effective endpoint. It builds the effective one only while
 * the effective delta is not yet done for the day, judged from lastAggregationDate, and adds
 * future variants only when effectiveDateOffset is set. hasNext drains the endpoints in order
 * (non-effective, effective, non-effective future, effective future) and, once nothing is left,
 * stamps and saves lastAggregationDate. next flattens list values, keeps schema attributes, sets
 * *disabled*, and for new hires returns the full record read through the connector.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ObjectNotFoundException;

public class OracleFusionHCMDeltaIterator implements Iterator<Map<String, Object>> {

    private static final Class<OracleFusionHCMDeltaIterator> CLASS = OracleFusionHCMDeltaIterator.class;
    
    /**
     * Current batch of resources; null until the first hasNext call, then replaced each time
     * hasNext moves on to another endpoint.
     */
    private Iterator<Resource> iterator;
    private Map<String, Object> attributes;
    /**
     * The effective and future endpoints may stay null; hasNext tests for null or repeats the
     * constructor's day check before it uses them.
     */
    private EndpointConfig nonEffectiveDeltaAggEndpoint;
    private EndpointConfig effectiveDeltaAggEndpoint;
    private EndpointConfig nonEffectiveFutureDeltaAggEndpoint;
    private EndpointConfig effectiveFutureDeltaAggEndpoint;
    private ConnectorConfig config;
    private OracleFusionHCMConnector connector;

    /**
     * Constructor
     * 
     * @param attributes
     * @throws MalformedURLException
     */
    public OracleFusionHCMDeltaIterator(Map<String, Object> attributes, ConnectorConfig config, OracleFusionHCMConnector connector) throws MalformedURLException {
        this.iterator = null;
        this.attributes = null;
        this.nonEffectiveDeltaAggEndpoint = null;
        this.effectiveDeltaAggEndpoint = null;
        this.nonEffectiveFutureDeltaAggEndpoint = null;
        this.effectiveFutureDeltaAggEndpoint = null;
        this.config = null;
        this.connector = null;

        LoggingUtil.debug(CLASS, "Started delta aggregation of fusion hcm", null);

        this.attributes = attributes;
        this.config = config;
        this.connector = connector;

        // effective-date endpoints are only used while the effective delta
        // has not yet been done for the day
        if (!OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))) {
            effectiveDeltaAggEndpoint = OracleFusionHCMUtil.createDeltaAggregationEndpoint(attributes, "effective");
        }

        // Built unconditionally because hasNext reads this endpoint's paging state on every call.
        nonEffectiveDeltaAggEndpoint = OracleFusionHCMUtil.createDeltaAggregationEndpoint(attributes, "nonEffective");
        if (Util.isNotNullOrEmpty((String) attributes.get("effectiveDateOffset"))) {
            LoggingUtil.debug(CLASS, "Found future offset provided {0} ", new Object[] { attributes.get("effectiveDateOffset") });
            nonEffectiveFutureDeltaAggEndpoint = OracleFusionHCMUtil.createFutureDeltaAggregationEndpoint(attributes,
                "nonEffective");
            
            // effective-date endpoints are only used while the effective delta
            // has not yet been done for the day
            if (! OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))) {
            effectiveFutureDeltaAggEndpoint = OracleFusionHCMUtil.createFutureDeltaAggregationEndpoint(attributes, "effective");
            }
            
        }

    }

    /**
     * 
     * Fetches all the accounts to be processed for delta aggregation from the
     * Oracle URL endpoint
     * 
     * @param EndpointConfig
     *            deltaAggEndpoint
     * @return List<Resource>
     */
    private List<Resource> getDeltaResources(EndpointConfig deltaAggEndpoint) {
        List<Resource> resultList = null;
        try {
            // After each fetch, hasNext reads the endpoint's paging terminate flag to decide
            // whether to move on to the next endpoint.
            resultList = new ExecutionMediator(attributes).processEndpoint(deltaAggEndpoint, null, null);
        } catch (Exception e) {
            LoggingUtil.error(CLASS, "Exception while aggregation : ", new Object[] { e });
            // A wrapped SDK failure hands its cause to the handler first, then the exception
            // itself.
            if (e instanceof WebServicesSdkException) {
                OracleFusionHCMUtil.handleConnectorException(e.getCause());
            }
            OracleFusionHCMUtil.handleConnectorException(e);
        }
        return resultList;
    }

    @Override
    public boolean hasNext() {
        // The first call fetches lazily, so next() relies on hasNext() having run before it.
        if (iterator == null) {
            iterator = getDeltaResources(nonEffectiveDeltaAggEndpoint).iterator();
        }
        // Switches to the effective endpoint only when the current batch is empty, the
        // non-effective endpoint has terminated, and the same day check that created the effective
        // endpoint still says it is not done.
        if (!iterator.hasNext() && nonEffectiveDeltaAggEndpoint.getPagingConfig().isTerminate()
                && !OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(
                    OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))
                && !effectiveDeltaAggEndpoint.getPagingConfig().isTerminate()) {
            iterator = getDeltaResources(effectiveDeltaAggEndpoint).iterator();
        }
        // The null test covers the case where the constructor skipped the effective endpoint; the
        // blocks run in sequence, so an empty batch falls through to the next endpoint within one
        // call.
        if (!iterator.hasNext() && nonEffectiveDeltaAggEndpoint.getPagingConfig().isTerminate()
                && (effectiveDeltaAggEndpoint == null || effectiveDeltaAggEndpoint.getPagingConfig().isTerminate())
                && nonEffectiveFutureDeltaAggEndpoint != null && !nonEffectiveFutureDeltaAggEndpoint.getPagingConfig().isTerminate()) {
            iterator = getDeltaResources(nonEffectiveFutureDeltaAggEndpoint).iterator();
        }
        // Last stage: runs only after the non-effective future endpoint has terminated, and under
        // the same day check that guards creation of the effective future endpoint.
        if (!iterator.hasNext() && nonEffectiveDeltaAggEndpoint.getPagingConfig().isTerminate()
                && !OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(
                    OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))
                && nonEffectiveFutureDeltaAggEndpoint != null && nonEffectiveFutureDeltaAggEndpoint.getPagingConfig().isTerminate()
                && !effectiveFutureDeltaAggEndpoint.getPagingConfig().isTerminate()) {
            iterator = getDeltaResources(effectiveFutureDeltaAggEndpoint).iterator();
        }

        // When all sources are exhausted, now is recorded as lastAggregationDate in both config
        // and connector state, so later iterators skip the effective endpoints for the rest of the
        // day.
        if (!iterator.hasNext()) {
            config.setAttribute("lastAggregationDate", new Date());
            connector.setConnectorState("lastAggregationDate", new Date());
            connector.saveConnectorState();
        }
        return iterator.hasNext();
    }

    @Override
    public Map<String, Object> next() {
        Map<String, Object> accountMap = iterator.next();

        // First pass normalises list values in place, then passes every value through Util.otos.
        accountMap.entrySet().forEach(entry -> {
            Object value = entry.getValue();
            if (value != null && value instanceof List) {
                List newValueList = new ArrayList();
                for (Object val : (List) value) {
                    if (val instanceof Double) {
                        // Shortest decimal form of the double, so a value such as 1.0E7 is
                        // written as "10000000" instead of in exponent notation.
                        BigDecimal bigDecimalVal = BigDecimal.valueOf(((Double) val).doubleValue()).stripTrailingZeros();
                        newValueList.add(bigDecimalVal.toPlainString());
                    } else if (val instanceof Map) {
                        Map attrValueMap = (Map) val;
                        if (attrValueMap.containsKey("new"))
                            newValueList.add(attrValueMap.get("new"));
                        else
                            newValueList.add(attrValueMap);
                    } else {
                        newValueList.add(val);
                    }
                }
                value = newValueList;
            }
            entry.setValue(Util.otos(value));
        });

        List<String> schemaAttrs = (List<String>) attributes.get("accountSchemaAttributeNames");
        // Adds newHire to the schema list so that the marker survives the filter below.
        schemaAttrs.add("newHire");
        HashMap<String, Object> newAccountMap = new HashMap<String, Object>();

        // Keeps only schema attributes with non-empty values; the literal "DELETED" is stored as
        // null, so a cleared attribute still appears as a key.
        accountMap.entrySet().forEach(entry -> {
            if (!schemaAttrs.contains(entry.getKey())) {
                return;
            }
            if (Util.isNotNullOrEmpty(entry.getValue())) {
                Object attrValue = (entry.getValue().equals("DELETED") ? null : entry.getValue());
                newAccountMap.put(entry.getKey(), attrValue);
            }
        });
        try {
            // If the termination date cannot be parsed, *disabled* is left out of the map instead
            // of defaulting.
            newAccountMap.put("*disabled*", OracleFusionHCMUtil.isPersonTerminated(newAccountMap));
        } catch (ParseException e) {
            LoggingUtil.debug(CLASS, "Unable to parse assignment termination for person {0} ", new Object[] { newAccountMap });
        }

        // special case ... if it is a new hire fetch the full account
        if (newAccountMap.containsKey("newHire")) {
            try {
                // The full record is looked up by PERSON_NUMBER; on success it replaces the
                // partial delta map entirely.
                Map newHirePersonMap = connector.read((String) newAccountMap.get("PERSON_NUMBER"));
                LoggingUtil.debug(CLASS, " new hired person  record : {0} ", new Object[] { newHirePersonMap });
                newHirePersonMap.remove("newHire");
                return newHirePersonMap;
            } catch (ObjectNotFoundException e) {
                // Falls through and returns the partial map. In this case incomplete is not set,
                // but the newHire marker is still removed below.
                LoggingUtil.debug(CLASS, "Object not found for person while delta : {0}, forwarding existing map : {1} ", new Object[]{newAccountMap.get("PERSON_NUMBER"),newAccountMap});
            }
        } else {
            // Non-new-hire records carry only the changed attributes, so they are flagged
            // incomplete.
            newAccountMap.put("incomplete", true);
        }
        LoggingUtil.debug(CLASS, " Person  record : {0} ", new Object[] { newAccountMap });

        // Strips the internal marker left by the new-hire fallback path so that it is never
        // returned as an attribute.
        if (newAccountMap.containsKey("newHire")) {
            newAccountMap.remove("newHire");
        }
        return newAccountMap;
    }
}
