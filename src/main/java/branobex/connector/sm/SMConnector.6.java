package branobex.connector.sm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;

import branobex.connector.AbstractConnector;
import branobex.connector.AbstractObjectIterator;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

@SuppressWarnings("rawtypes")
public class SMConnector extends AbstractConnector {

    private static Log log;

    protected class SMIterator extends AbstractObjectIterator<ResourceObject> {

        Map<String, Object> _options;

        private Iterator<Map<String, Object>> _iterator;

        boolean preparePermissionsLog = false;

        int totalAccountOrGroupDirectPermissions = 0;

        int totalAccountIndirectPermissions = 0;

        int maxDirectPermissionsUserOrGroup = 0;

        int maxInirectPermissionsUser = 0;

        String userOrGroupWithMaxDirectPermissions = null;

        String userOrGroupWithMaxIndirectPermissions = null;

        private SMWrapper _smWrapper = null;

        String _objectType = null;

        Filter _filter;

        int _blockSize;

        Schema accountSchema;

        Schema groupSchema;

        public SMIterator(Schema schema, Filter filter, String objectType, Map<String, Object> ops, List<String> containers) {
            super(schema);
            accountSchema = SMConnector.this.getApplication().getSchema("account");
            groupSchema = SMConnector.this.getApplication().getSchema("group");
            this._filter = filter;
            this._options = ops;
            this._objectType = objectType;
        }

        public void prepare() throws ConnectorException {
            _blockSize = SMConnector.this.getIntAttribute("pageSize");
            // Zero or a negative page size falls back to blocks of 1000 records.
            if (_blockSize < 1) _blockSize = 1000;
            try {
                _smWrapper = getSMWrapper(null);
            } catch (GeneralException ge) {
                throw new ConnectorException(ge);
            }
            List attributes = null;
            if (_objectType.equals("account"))
                attributes = accountSchema.getAttributes();
            else
                attributes = groupSchema.getAttributes();
            // permission statistics are only gathered for ACF2 - Full when debug logging is on
            if (log.isDebugEnabled() && SMConnector.this.getApplication().getType().equalsIgnoreCase("ACF2 - Full") && attributes != null) {
                for (AttributeDefinition attr : (List<AttributeDefinition>) attributes) {
                    String name = attr.getName();
                    if (name.equals("AccountDirectPermissions") || name.equals("AccountIndirectPermissions") || name.equals("GroupDirectPermissions")) {
                        preparePermissionsLog = true;
                        break;
                    }
                }
            }
        }

        public boolean hasNext() {
            boolean h = false;
            while (true) {
                // The loop runs at most twice per call: once to see whether the current block has
                // more records, and again after a new block has been fetched. h stays false when
                // no iterator is available.
                if (_iterator == null || !(h = _iterator.hasNext())) {
                    if (!(_iterator != null && h)) {
                        try {
                            if (log.isTraceEnabled()) log.trace("Getting next record.");
                            if (_filter != null) {
                                // a filtered search yields a single block
                                if (_iterator == null) {
                                    List records = null;
                                    try {
                                        records = SMConnector.this.getObjectUsingFilter(_objectType, _filter, null);
                                        _iterator = records.iterator();
                                    } catch (ObjectNotFoundException ex) {
                                        h = false;
                                        break;
                                    }
                                } else {
                                    _iterator = null;
                                }
                            } else {
                                _iterator = getNextBlockOfRecords();
                            }
                            // A null iterator means no further block, so hasNext returns false.
                            // Otherwise the loop repeats to test the new block.
                            if (!(null != _iterator)) {
                                if (log.isDebugEnabled()) log.debug("ran out of records.");
                                break;
                            }
                            continue;
                        } catch (Exception exc) {
                            throw new RuntimeException(exc);
                        }
                    }
                }
                break;
            }
            return h;
        }

        public ResourceObject next() {
            Map record = _iterator.next();
            ResourceObject obj = null;
            // A record is built with the account schema when it has USER_ID, and with the group
            // schema when it has only GROUP_ID. A record with neither key raises
            // NoSuchElementException instead of returning null.
            if (record.containsKey("USER_ID")) {
                obj = SMConnector.this.buildResourceObjectFromMap(accountSchema, record, _smWrapper.m_objConnectSM.disableOnePhaseAggregation);
            } else if (record.containsKey("GROUP_ID")) {
                obj = SMConnector.this.buildResourceObjectFromMap(groupSchema, record, _smWrapper.m_objConnectSM.disableOnePhaseAggregation);
            }
            if (obj == null) {
                throw new NoSuchElementException();
            }
            if (preparePermissionsLog) calculatePermissions(obj);
            return obj;
        }

        /**
         * Adds this object's permission list sizes to the running totals and tracks the object
         * with the most permissions. Values that are not a List are ignored. Ties keep the first
         * object seen, because the comparison is strict.
         */
        private void calculatePermissions(ResourceObject obj) {
            int totalPermissions = 0;
            Object directPermissions = null;
            if (_objectType.equals("account")) {
                directPermissions = obj.get("AccountDirectPermissions");
                Object indirectPermissions = obj.get("AccountIndirectPermissions");
                if (indirectPermissions != null && indirectPermissions instanceof List) {
                    // For example, indirect permissions of size 3, 0 and 5 give a total of 8 and a
                    // maximum of 5.
                    totalPermissions = ((List) indirectPermissions).size();
                    totalAccountIndirectPermissions += totalPermissions;
                    if (totalPermissions > maxInirectPermissionsUser) {
                        maxInirectPermissionsUser = totalPermissions;
                        userOrGroupWithMaxIndirectPermissions = (String) obj.get("USER_ID");
                    }
                }
            } else {
                directPermissions = obj.get("GroupDirectPermissions");
            }
            if (directPermissions != null && directPermissions instanceof List) {
                totalPermissions = ((List) directPermissions).size();
                totalAccountOrGroupDirectPermissions += totalPermissions;
                if (totalPermissions > maxDirectPermissionsUserOrGroup) {
                    maxDirectPermissionsUserOrGroup = totalPermissions;
                    if (_objectType.equals("account")) {
                        userOrGroupWithMaxDirectPermissions = (String) obj.get("USER_ID");
                    } else {
                        userOrGroupWithMaxDirectPermissions = (String) obj.get("GROUP_ID");
                    }
                }
            }
        }

        private void printLog() {
            long ThreadId = Thread.currentThread().getId();
            StringBuilder logStr = new StringBuilder();
            logStr.append("ThreadId: " + ThreadId + " Application: " + SMConnector.this.getApplication().getName() + " (" + _objectType + "). " + "Total Direct permissions aggregated: " + totalAccountOrGroupDirectPermissions);
            if (_objectType.equals("account")) {
                logStr.append(" Total Indirect permissions aggregated: " + totalAccountIndirectPermissions);
                logStr.append("\nUser with maximum Direct permissions: " + userOrGroupWithMaxDirectPermissions + ". Total permissions: " + maxDirectPermissionsUserOrGroup);
                logStr.append("\nUser with maximum Indirect permissions: " + userOrGroupWithMaxIndirectPermissions + ". Total permissions: " + maxInirectPermissionsUser);
            } else {
                logStr.append("\nGroup with maximum Direct permissions: " + userOrGroupWithMaxDirectPermissions + ". Total permissions: " + maxDirectPermissionsUserOrGroup);
            }
            log.debug(logStr.toString());
        }

        private Iterator<Map<String, Object>> getNextBlockOfRecords() {
            try {
                // The account schema is passed to the download for both accounts and groups.
                List records = _smWrapper.download(_objectType, _blockSize, accountSchema, SMConnector.this.getApplication());
                // An empty or null block ends iteration by leaving the iterator null.
                if (Util.size(records) > 0) {
                    if (log.isTraceEnabled()) log.trace("records.size: " + records.size());
                    _iterator = records.iterator();
                } else {
                    _iterator = null;
                }
            } catch (Exception exc) {
                // The iterator is cleared first so a later hasNext does not keep reading a failed
                // block.
                _iterator = null;
                if (log.isErrorEnabled()) log.error("ThreadId: " + Thread.currentThread().getId() + " Error while iterating. " + exc.getMessage(), exc);
                throw new RuntimeException("Error while iterating. " + exc.toString(), exc);
            }
            return _iterator;
        }

        /**
         * Ends the download on the wrapper. This uses _smWrapper, which prepare sets, so close
         * assumes prepare has run. Agent types get an extra end call before the general one.
         */
        public void close() {
            _iterator = null;
            String mscsType = (String) SMConnector.this.getApplication().getAttributeValue("MscsType");
            // agent based types need their download ended separately
            String[] tokens = "AS400,RACF,TSS,ACF2,DB2MVS".split(",");
            Boolean isTypeAgent = false;
            // The MscsType value is matched against the agent list without regard to case. A null
            // type matches nothing.
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i].equalsIgnoreCase(mscsType)) isTypeAgent = true;
            }
            if (isTypeAgent) _smWrapper.downLoadEndAgent();
            _smWrapper.downLoadEnd();
            // Statistics are logged only when prepare enabled them, so printLog runs only with
            // debug logging on.
            if (preparePermissionsLog) printLog();
        }
    }
}
