/*
 * Runs one DirSync delta search for a single domain as a Callable task and returns the cookie map
 * that the search leaves behind. The connector's DirSyncIterator is built with an initialize
 * option, initialised with the domain and search DNs, and then paged through with searchDelta
 * until it reports no more data. Each returned entry is read only to advance the result set. Any
 * failure is logged. An empty or null cookie map is replaced by a map holding the domain DN mapped
 * to null.
 */
package branobex.connector.activedirectory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ADLDAPConnector;
import branobex.connector.RPCService;
import branobex.object.Schema;

public class CookieFetcher implements Callable<Map<String, HashMap<String, String>>> {

    private static Log _log = LogFactory.getLog(CookieFetcher.class);
    private String _domainDN;
    private String _searchDN;
    private Schema _schema;
    private ADLDAPConnector _connectorInstance;
    private RPCService _rpcService;

    public CookieFetcher(ADLDAPConnector connectorInstance, Schema schema, String domainDN, String searchDN,
            RPCService rpcService) {
        
    	this._domainDN = domainDN;
        this._searchDN = searchDN;
        this._schema = schema;
        this._connectorInstance = connectorInstance;
        this._rpcService = rpcService;
    }

    public Map<String, HashMap<String, String>> call() throws Exception {
        Map options = new HashMap();
        options.put("initializeDirSync", true);
        Map<String, HashMap<String, String>> cookieMap = new HashMap<String, HashMap<String, String>>();
        try {
            // DirSyncIterator is an inner class, so it is created through the connector instance
            // and is bound to that connector.
            ADLDAPConnector.DirSyncIterator dirSync = _connectorInstance.new DirSyncIterator(_schema, options, false);
            dirSync.init(_schema, _domainDN,_searchDN, _rpcService);
            if (_log.isDebugEnabled())
                _log.debug("Initiating delta coookie search for domain: " + _domainDN);
            dirSync.searchDelta();
            // Drain every page of results until the delta search reports no more data
            boolean more = true;
            while (more) {
                // If the current page still has entries, they are consumed and thrown away.
                // Otherwise searchDelta fetches the next page, and its boolean result decides
                // whether the loop runs again.
                if ((dirSync.getResultSet() != null) && (dirSync.getResultSet().hasMoreElements())) {
                    while (dirSync.getResultSet().hasMoreElements()) {
                        dirSync.getResultSet().next();
                    }
                } else {
                    more = dirSync.searchDelta();
                }
            }
            cookieMap = dirSync.getCookieMap();
        }
        catch (Exception e) {
            if (_log.isErrorEnabled())
                _log.error("Failed to get cookie for domain : " + _domainDN + ". Exception : " + e);
        }
        // Callers always get a non-null map with at least one entry. After a failure or an empty
        // result, that entry is the domain DN with a null cookie.
        if ((cookieMap == null) || (cookieMap.size() == 0)) {
            cookieMap = new HashMap<String, HashMap<String, String>>();
            cookieMap.put(_domainDN, null);
        }
        return cookieMap;
    }

}
