package eldevan.connector.servicenow;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.servicenow.request.GetRecordsRequest;

import org.apache.commons.logging.Log;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ServiceNowConnector extends AbstractConnector {
    private static Log log;
    private Set<String> connectionModifiedUsers;
    private boolean isDebugEnabled;
    private boolean isErrorEnabled;
    private Integer _offset;
    private Integer _pageSize;
    private String aggregationStartTime;
    private static JoinPoint.StaticPart ajc$tjp_4;

    /**
     * Iterates over ServiceNow records block by block; in delta mode the users
     * modified through connections are returned as well.
     */
    private class PagedIterator implements Iterator<Map<String, Object>> {
        private Iterator<Map<String, Object>> objectIterator;
        Map<String, Object> obj;
        private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private static JoinPoint.StaticPart ajc$tjp_2;
        private static JoinPoint.StaticPart ajc$tjp_3;
        private static JoinPoint.StaticPart ajc$tjp_4;

        static {
            ajc$preClinit();
            ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect
                    .ajc$createAspectInstance("eldevan.connector.servicenow.ServiceNowConnector$PagedIterator");
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
        }

        public PagedIterator(Iterator<Map<String, Object>> it) {
            super();
            // Each traced method reports entry, then exit with its result. Any Throwable is
            // reported and rethrown unchanged.
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    ServiceNowConnector.this, it);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceConstructorEntry(localJoinPoint);
                objectIterator = it;
                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceConstructorExit(localJoinPoint);
            } catch (Throwable throwable) {
                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceConstructorThrow(localJoinPoint, throwable);
                throw throwable;
            }
        }

        @Override
        public boolean hasNext() {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(
                        localJoinPoint);
                boolean bool1;
                // A null objectIterator marks the end of iteration. A new block is fetched only
                // when the current one is used up, so each hasNext call issues at most one
                // request.
                if ((objectIterator != null) && (!objectIterator.hasNext())) {
                    // current block is used up: fetch the next one
                    fetchBlock: {
                        GetRecordsRequest getRecordsRequest = null;
                        List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
                        try {
                            if (_offset != null) {
                                getRecordsRequest = createQueryRequest();
                                returnList = getNextBlock(getRecordsRequest);

                                if (isDeltaEnabled()) {

                                    // A block shorter than the page size is the last page, so the
                                    // connection-modified users are handed to
                                    // getConnectionModifiedUsers along with it.
                                    if (!returnList.isEmpty() && returnList.size() < _pageSize.intValue()) {
                                        returnList = getConnectionModifiedUsers(returnList);
                                    }

                                    // _offset is read again after getNextBlock. When paging has
                                    // ended with an empty block, the pending connection-modified
                                    // users become the final block.
                                    if (_offset == null && !connectionModifiedUsers.isEmpty() && returnList.isEmpty()) {
                                        returnList = getConnectionModifiedUsers(returnList);
                                    }

                                }
                            } else {
                                // With no offset left, delta mode can still return
                                // connection-modified users on their own.
                                if (isDeltaEnabled() && returnList.isEmpty() && !connectionModifiedUsers.isEmpty()) {
                                    returnList = getConnectionModifiedUsers(returnList);
                                }
                            }
                            // Iteration ends only when both the fetched block and
                            // connectionModifiedUsers are empty.
                            if (returnList.isEmpty() && connectionModifiedUsers.isEmpty()) {
                                obj = null;
                                objectIterator = null;

                                // The aggregation start time is stored only for the account type
                                // and only on this normal end path. An exception below skips it,
                                // so the saved "lastAggrgationDateTime" is written only after a
                                // run reaches the end.
                                if ("account".equals(getObjectType())) {
                                    if (isDebugEnabled)
                                        log.debug("Saved last aggegation date and time in app. config "
                                                + aggregationStartTime);
                                    setConnectorState("lastAggrgationDateTime",
                                            aggregationStartTime);
                                    saveConnectorState();
                                }

                                bool1 = false;
                                // Leaving the block here skips the reassignment below, so
                                // objectIterator stays null and later hasNext calls return false
                                // without another request.
                                break fetchBlock;
                            }
                        } catch (ConnectorException ce) {
                            if (isErrorEnabled) {
                                log.error("Aggregation failed. Object type: "
                                        + getObjectType()
                                        + " . " + ce.getMessage(), ce);
                            }
                            close();
                            throw ce;
                        } catch (Exception e) {
                            ConnectorException ce = new ConnectorException(
                                    "Aggregation failed. Object type: "
                                            + getObjectType() + " . "
                                            + e.getMessage(), e);
                            if (isErrorEnabled) {
                                log.error(ce.getMessage(), ce);
                            }
                            close();
                            throw ce;
                        }
                        objectIterator = returnList.iterator();
                        // An empty block makes this call return false while objectIterator stays
                        // non-null.
                        bool1 = (null != objectIterator) && (objectIterator.hasNext());
                    }
                } else {
                    bool1 = (null != objectIterator) && (objectIterator.hasNext());
                }

                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodExit(localJoinPoint, Conversions.booleanObject(bool1));
                return bool1;
            } catch (Throwable localThrowable) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(
                        localJoinPoint, localThrowable);
                throw localThrowable;
            }
        }

        @Override
        public Map<String, Object> next() {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(
                        localJoinPoint);
                // Callers must get true from hasNext first. Once iteration has ended,
                // objectIterator is null.
                obj = objectIterator.next();
                if (obj != null) {
                    // Each record is removed from the block's list once it is handed out, so the
                    // list does not keep records already returned.
                    remove();
                }
                Map<String, Object> localMap1 = obj;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                        localJoinPoint, localMap1);
                return localMap1;
            } catch (Throwable localThrowable) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(
                        localJoinPoint, localThrowable);
                throw localThrowable;
            }

        }

        @Override
        public void remove() {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(
                        localJoinPoint);
                objectIterator.remove();
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint,
                        null);
            } catch (Throwable localThrowable) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(
                        localJoinPoint, localThrowable);
                throw localThrowable;
            }
        }

        public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
            return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        }

        /**
         * These static parts give the tracer the signature of each traced member. They must exist
         * before any constructor or method runs.
         */
        private static void ajc$preClinit() {
            Factory localFactory = new Factory("ServiceNowConnector.java",
                    PagedIterator.class);
            ajc$tjp_0 = localFactory.makeSJP("constructor-execution",
                    localFactory.makeConstructorSig("1",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "eldevan.connector.servicenow.ServiceNowConnector:java.util.Iterator",
                            "arg0:it", ""), 365);
            ajc$tjp_1 = localFactory.makeSJP("method-execution", localFactory
                    .makeMethodSig("1", "hasNext",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "", "", "", "boolean"), 369);
            ajc$tjp_2 = localFactory.makeSJP("method-execution", localFactory
                    .makeMethodSig("1", "next",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "", "", "", "java.util.Map"), 478);
            ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory
                    .makeMethodSig("1", "remove",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "", "", "", "void"), 487);
            ajc$tjp_4 = localFactory.makeSJP("staticinitialization", localFactory
                    .makeInitializerSig("8",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator"), 0);
        }
    }
}
