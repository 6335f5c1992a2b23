/*
 * Abstract base for objects that read group membership by turning one or more MembershipSearches
 * into LDAP container iterators on a shared LDAPIterator. Subclasses supply init,
 * preloadMembership, the filter string and the search controls; ldapIteratorInit combines these,
 * resolving one LdapContext per search base DN. Whether a context comes straight from the
 * connector or from a per-domain context map depends on whether the connector's "domainSettings"
 * attribute is empty. Every constructor and concrete method reports entry, exit and any throwable
 * to one class-wide TracingAspect through join points prepared in the static initializer. close
 * releases the underlying iterator, the domain contexts and, when a request id exists, the remote
 * shell.
 */
package branobex.connector.activedirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.ADLDAPConnector;
import branobex.connector.AbstractObjectIterator;
import branobex.connector.ConnectorException;
import branobex.connector.LDAPConnector;
import branobex.connector.RPCService;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.TracingAspect;
import branobex.tools.Util;

/**
 * Base class for iterators that read group membership through a set of
 * MembershipSearches.
 * 
 */
public abstract class MembershipIterator {
    /**
     * Collection of MembershipSearch objects whose values are to be returned
     * from this iterator.
     */
    protected Collection<MembershipSearch> _groupMembershipSearches;

    /* Schema Object from the application */
    protected Schema _schema;

    /**
     * Connector instance.
     */
    protected ADLDAPConnector _connectorInstance;

    /**
     * Domain dn map to a LdapContext .
     */
    protected Map<String, LdapContext> _domainSettingContextMap;

    /**
     * Underlying iterator of resource objects.
     */
    protected AbstractObjectIterator<ResourceObject> _iterator;

    /**
     * Base DN.
     */
    protected String _baseDN;

    /**
     * RPC service used when creating domain contexts.
     */
    protected RPCService _rpcService;

    /**
     * Logger.
     */
    private Log _log;

    /**
     * Returns the class-wide tracing aspect created in the static block at the end of the class;
     * each traced member fetches it through this method rather than reading the field directly.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    /**
     * Keeps the given search collection by reference, with no copy. This constructor leaves
     * _rpcService null, so any domain contexts later created through ldapIteratorInit or
     * getContext receive a null RPC service.
     */
    public MembershipIterator(
        ADLDAPConnector connectorInstance,
        AbstractObjectIterator<ResourceObject> iterator, Schema schema,
        Collection<MembershipSearch> searches) {
        // These local copies are used only as join point arguments; the fields below are assigned
        // from the original parameters.
        ADLDAPConnector connector = connectorInstance;
        AbstractObjectIterator rawIterator = iterator;
        // The join point records this instance and all four arguments so the tracing aspect can
        // report the call.
        JoinPoint jp = Factory
            .makeJP(ctorSearchesJp, this, this, new Object[] {
                connector, rawIterator, schema, searches
            });
        // The traced body runs inside the try block so that an exception from any assignment is
        // reported through traceConstructorThrow and then rethrown unchanged.
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            // The logger is keyed to MembershipIterator itself, so subclasses log under the base
            // class name.
            _log = LogFactory.getLog(MembershipIterator.class);
            _iterator = iterator;
            _groupMembershipSearches = searches;
            _connectorInstance = connectorInstance;
            _schema = schema;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
            throw e;
        }
    }

    /**
     * Variant for a single search that also keeps an RPC service, which is later passed on when
     * domain contexts are created or replaced.
     */
    public MembershipIterator(ADLDAPConnector connectorInstance,
        AbstractObjectIterator<ResourceObject> iterator, Schema schema,
        MembershipSearch singleSearch, RPCService rpcService) {
        ADLDAPConnector connector = connectorInstance;
        AbstractObjectIterator rawIterator = iterator;
        MembershipSearch search = singleSearch;
        RPCService service = rpcService;
        // Same tracing pattern as the other constructor, with the search and service added to the
        // recorded arguments.
        JoinPoint jp = Factory
            .makeJP(ctorSingleSearchJp, this, this, new Object[] {
                connector, rawIterator, schema, search, service
            });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            _log = LogFactory.getLog(MembershipIterator.class);
            _iterator = iterator;
            // Wrapping the single search in a fresh list lets ldapIteratorInit iterate over
            // _groupMembershipSearches the same way for both constructors.
            _groupMembershipSearches = new ArrayList<MembershipSearch>();
            _groupMembershipSearches.add(singleSearch);
            _connectorInstance = connectorInstance;
            _schema = schema;
            _rpcService = rpcService;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
            throw e;
        }
    }

    /**
     * Initializes this iterator.
     * 
     * @throws ConnectorException
     *             configuration Exceptions
     */
    public abstract void init() throws ConnectorException;

    /**
     * Preloads the membership data.
     * 
     * @param useParallelProcessing
     *            Specifies if parallel operation is required to preload the
     *            membership data.
     * @throws ConnectorException
     *             Exceptions occured during aggregation operation.
     */
    public abstract void preloadMembership(boolean useParallelProcessing)
        throws ConnectorException;

    /**
     * Method to add any options needed for the group membership aggregation
     * call.
     * 
     * @return
     */
    public static Map<String, Object> createGroupMembershipOptions() {
        // Static method, so the join point carries no this or target object.
        JoinPoint jp = Factory.makeJP(createOptionsJp, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // A new map is built on each call, so a caller may change the returned options without
            // affecting other callers.
            Map<String, Object> options = new HashMap<String, Object>();
            List<String> attributesList = new ArrayList<String>();
            attributesList.add(ADLDAPConnector.ATTR_DN);
            attributesList.add(ADLDAPConnector.ATTR_MEMBER);
            // Only the DN and member attributes are requested, under the "attributeNames" key that
            // getSearchControls receives as its options.
            options.put("attributeNames", attributesList);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, options);
            return options;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Flag to identify whether is it multi domain or not.
     * 
     * @return
     */
    private boolean isMutliDomain() {
        JoinPoint jp = Factory.makeJP(isMultiDomainJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Unchecked cast: the attribute is treated as a list of strings. It is read again on
            // every call, so a change to the connector setting takes effect the next time
            // getContext or initializeDomainContextMap runs.
            List<String> domainsSetting = (List<String>) _connectorInstance
                .getAttribute("domainSettings");
            // Multi-domain mode holds exactly when Util.isEmpty reports the setting as not empty.
            boolean multiDomain = !Util.isEmpty(domainsSetting);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(multiDomain));
            return multiDomain;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Method to get LDAPContext based on Multi-domain feature.
     * 
     * @param baseDN
     * @return
     * @throws ConnectorException
     */
    private LdapContext getContext(String baseDN) throws ConnectorException {
        JoinPoint jp = Factory.makeJP(getContextJp, this, this, baseDN);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // In single-domain mode the connector's own connect() result is returned directly,
            // with no map lookup, validation or replacement.
            if (!isMutliDomain()) {
                LdapContext context = _connectorInstance.connect();
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, context);
                return context;
            }
            LdapContext tLdapContext = null;
            try {
                // Multi-domain lookup depends on _domainSettingContextMap having been filled by
                // initializeDomainContextMap beforehand, as ldapIteratorInit arranges.
                tLdapContext = _connectorInstance.getContextForDN(
                    _domainSettingContextMap, baseDN);
                // A missing context is an error. The domain lookup below is used only to add an
                // extra sentence to the message when no domain name is found for the DN.
                if (tLdapContext == null) {
                    String domainName = ADUtil
                        .lookupDNFromDomainCtxMap(_domainSettingContextMap,
                            baseDN);
                    throw
                        new ConnectorException(
                            "Unable to get context for searchDN: "
                                + _baseDN
                                + (Util.isEmpty(domainName) ? ("The searchDN "
                                    + _baseDN + " does not have "
                                    + "domain defined in domainSettings") : ""));
                }
                // A context that fails validation is replaced by a newly created one rather than
                // rejected, so a stale connection for a domain is renewed in place.
                if (!ConnectionManager.validateLDAPContext(tLdapContext, baseDN)) {
                    if (_log.isErrorEnabled()) {
                        _log.error("Failed Validation for context of domain: "
                            + baseDN);
                    }
                    tLdapContext = _connectorInstance.createContextForDN(baseDN,
                        _rpcService);
                    // The new context is stored under the space-stripped form of the DN, which
                    // updates the shared map for later searches in the same domain.
                    _domainSettingContextMap.put(
                        ADUtil.removeSpacesFromDN(baseDN), tLdapContext);
                    if (_log.isDebugEnabled()) {
                        _log.debug("New context created for domain: " + baseDN);
                    }
                }
            } catch (Exception ex) {
                if (_log.isErrorEnabled()) {
                    _log.error(_connectorInstance.get_requestID()
                        + " Exception occured in getContext(): " + ex);
                }
                throw new ConnectorException(ex.getMessage());
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tLdapContext);
            return tLdapContext;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Delegates to the underlying resource object iterator, with tracing around the call.
     */
    protected boolean hasNext() {
        JoinPoint jp = Factory.makeJP(hasNextJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            boolean hasNext = _iterator.hasNext();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(hasNext));
            return hasNext;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Returns the underlying iterator's next object unchanged; any exception it throws is traced
     * and passed on to the caller.
     */
    protected ResourceObject next() {
        JoinPoint jp = Factory.makeJP(nextJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            ResourceObject object = _iterator.next();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, object);
            return object;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Method to get unique identifier request id.
     * 
     * @return
     */
    protected Integer get_requestID() {
        // The request id comes from the connector. It may be null, which close checks before
        // asking the connector to dispose of the remote shell.
        JoinPoint jp = Factory.makeJP(getRequestIdJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Integer requestId = _connectorInstance.get_requestID();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, requestId);
            return requestId;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Initializes the domain context map for a provided domain.
     * 
     * @param domainDN
     *            Domain DN String.
     * @throws ConnectorException
     *             General connector exception..
     * @throws GeneralException
     *             General exception.
     */
    protected void initializeDomainContextMap(String domainDN)
        throws ConnectorException, GeneralException {
        JoinPoint jp = Factory.makeJP(initDomainJp, this, this, domainDN);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Delegates with a null RPC service.
            initializeDomainContextMap(domainDN, null);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Initializes the domain context map for a provided domain and a provided
     * rpcService.
     * 
     * @param domainDN
     *            Domain DN String.
     * @throws ConnectorException
     *             General connector exception..
     * @throws GeneralException
     *             General exception.
     */
    protected void
        initializeDomainContextMap(String domainDN, RPCService rpcService)
            throws ConnectorException, GeneralException {
        JoinPoint jp = Factory
            .makeJP(initDomainRpcJp, this, this, domainDN, rpcService);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // The map is built only in multi-domain mode; otherwise the field keeps whatever value
            // it already had, which is null unless it was set earlier.
            if (isMutliDomain()) {
                _domainSettingContextMap = _connectorInstance
                    .createDomainCtxMapFromDomainSetting(true, domainDN,
                        rpcService);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Returns the container name for the given base DN.
     * 
     * @param baseDn
     *            Base DN
     * @return the base DN unchanged
     */
    protected String getContainerName(String baseDn) {
        // Returns the DN unchanged; ldapIteratorInit passes the result as the container name, so
        // subclasses can override this to change where each container iterator searches.
        JoinPoint jp = Factory.makeJP(getContainerNameJp, this, this, baseDn);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, baseDn);
            return baseDn; 
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Provides the LDAP filter for the given search.
     * 
     * @param searchPair
     *            search to build the filter for.
     * @return filter string
     * @throws ConnectorException
     */
    protected abstract String getFilterString(MembershipSearch searchPair)
        throws ConnectorException;

    /**
     * Provides SearchControls needed for the Ldap connection
     * 
     * @param objectType
     *            objectclass defined in the schema.
     * @param options
     *            Map of the options provided from the schema.
     * @return SearchControls object for the Ldap connection
     * @throws ConnectorException
     */
    protected abstract SearchControls getSearchControls(String objectType,
        Map<String, Object> options) throws ConnectorException;

    /**
     * Initialisation for LDAPIterator create for GroupMembership processing.
     * 
     * @throws ConnectorException
     *             configuration exceptions
     */
    protected void ldapIteratorInit() throws ConnectorException {
        // Requires _iterator to be an LDAPConnector.LDAPIterator. The method adds one container
        // iterator per search that yields a context, and fails if none is added.
        JoinPoint jp = Factory.makeJP(ldapIteratorInitJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            try {
                /*
                 * Create Iterator here.
                 */
                if (_log.isDebugEnabled()) {
                    _log.debug(get_requestID()
                        + " Initializing GroupMembershipIterator object.");
                }
                // Checked before any search is processed, so a wrong iterator type fails without
                // any context being opened.
                if (!(_iterator instanceof LDAPConnector.LDAPIterator)) {
                    throw new ConnectorException(
                        "Invalid Iterator type, Excepted "
                            + LDAPConnector.LDAPIterator.class + " got "
                            + _iterator.getClass());
                }
                LDAPConnector.LDAPIterator typedcastedIterator = (LDAPConnector.LDAPIterator) _iterator;
                // Searches are processed in the collection's iteration order, and each one reuses
                // the same options builder and context logic.
                for (MembershipSearch groupSearch : Util
                    .iterate(_groupMembershipSearches)) {
                    /*
                     * Filter for this search.
                     */
                    String filterString = getFilterString(groupSearch);
                    // _baseDN is overwritten on each pass, so after the loop it holds the last
                    // search's base DN.
                    _baseDN = groupSearch.getBaseDN();
                    // The domain context map is built once, from the domain of the first search's
                    // DN, and later searches rely on that map. In single-domain mode the map stays
                    // null, so this call repeats for each search and does nothing.
                    if (_domainSettingContextMap == null) {
                        initializeDomainContextMap(_connectorInstance
                            .getDomainDNFromSearchDN(_baseDN), _rpcService);
                    }
                    // Search controls are rebuilt for each search from the schema's object type
                    // and a new options map that requests the DN and member attributes.
                    SearchControls ctls = getSearchControls(
                        _schema.getObjectType(), createGroupMembershipOptions());
                    // In multi-domain mode getContext throws instead of returning null, so the
                    // null branch below can only be reached through the connector's connect()
                    // result.
                    LdapContext ctx = getContext(_baseDN);
                    if (ctx != null) {
                        // The container iterator is an inner class instance bound to this
                        // connector and runs the search's filter under the container name derived
                        // from _baseDN.
                        LDAPConnector.ContainerIterator containerIter = _connectorInstance.new ContainerIterator(
                            _schema, ctx, getContainerName(_baseDN),
                            filterString, ctls);
                        // Each search adds its own container iterator to the LDAPIterator, so
                        // results from all searches are produced through that single iterator.
                        typedcastedIterator.getIterators().push(containerIter);
                        if (_log.isDebugEnabled()) {
                            _log.debug(get_requestID()
                                + " Inserted Containeriterator object for "
                                + _baseDN + ";filter:" + filterString);
                        }
                    } else {
                        // A search without a context is skipped with only a debug message; the
                        // empty check below catches the case where every search was skipped.
                        if (_log.isDebugEnabled()) {
                            _log.debug(get_requestID()
                                + " Could not create LDAPContext for: "
                                + _baseDN);
                        }
                    }
                }
                // For example, with two searches whose contexts both come back null, nothing is
                // pushed, the collection is empty, and a GeneralException is raised here.
                if (typedcastedIterator.getIterators().empty()) {
                    if (_log.isErrorEnabled()) {
                        _log.error(get_requestID()
                            + " No containers specified to iterate.");
                    }
                    throw new GeneralException(
                        "No containers specified to iterate.");
                }
            } catch (Exception e) {
                // Every exception from the loop, including a ConnectorException from getContext or
                // getFilterString and the GeneralException above, is wrapped as the cause of a new
                // ConnectorException.
                throw new ConnectorException(e);
            }
            if (_log.isDebugEnabled()) {
                _log.debug(get_requestID()
                    + " Exiting GroupMembershipIterator.init().");
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Release order: the underlying iterator first, then the domain contexts in the shared map
     * (which may still be null in single-domain mode), then the remote shell.
     */
    public void close() {
        JoinPoint jp = Factory.makeJP(closeJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            _iterator.close();
            _connectorInstance
                .closeContextForDomains(_domainSettingContextMap);
            // The shell disposal runs only when the connector reports a request id.
            if (get_requestID() != null) {
                _connectorInstance.initiateRPCToDisposeShell();
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Static fields without initializers; the static block at the end of the class assigns them
     * before any instance can be created.
     */
    private static transient TracingAspect tracingAspectInstance;

    /**
     * Join point static parts, one for each traced member, built once in preClinit and shared by
     * every call and every instance.
     */
    private static JoinPoint.StaticPart ctorSearchesJp;

    private static JoinPoint.StaticPart ctorSingleSearchJp;

    private static JoinPoint.StaticPart createOptionsJp;

    private static JoinPoint.StaticPart isMultiDomainJp;

    private static JoinPoint.StaticPart getContextJp;

    private static JoinPoint.StaticPart hasNextJp;

    private static JoinPoint.StaticPart nextJp;

    private static JoinPoint.StaticPart getRequestIdJp;

    private static JoinPoint.StaticPart initDomainJp;

    private static JoinPoint.StaticPart initDomainRpcJp;

    private static JoinPoint.StaticPart getContainerNameJp;

    private static JoinPoint.StaticPart ldapIteratorInitJp;

    private static JoinPoint.StaticPart closeJp;

    /**
     * Used only by initLogger in the static block.
     */
    private static JoinPoint.StaticPart staticInitJp;

    /**
     * Builds all the static join point parts from a single Factory. Each part records the kind of
     * join point and the member's name, declaring type, parameter types and names, and declared
     * exceptions or return type.
     */
    private static void preClinit() {
        Factory factory = new Factory("MembershipIterator.java",
            MembershipIterator.class);
        // Constructor signature for the searches-collection variant; parameter types and names are
        // given as colon-separated lists.
        ctorSearchesJp = factory
            .makeSJP(
                "constructor-execution",
                
                    factory
                        .makeConstructorSig(
                            "1",
                            "branobex.connector.activedirectory.MembershipIterator",
                            "branobex.connector.ADLDAPConnector:branobex.connector.AbstractObjectIterator:branobex.object.Schema:java.util.Collection",
                            "connectorInstance:iterator:schema:searches", ""),
                63);
        // Constructor signature for the single-search variant, which also has the RPC service
        // parameter.
        ctorSingleSearchJp = factory
            .makeSJP(
                "constructor-execution",
                
                    factory
                        .makeConstructorSig(
                            "1",
                            "branobex.connector.activedirectory.MembershipIterator",
                            "branobex.connector.ADLDAPConnector:branobex.connector.AbstractObjectIterator:branobex.object.Schema:branobex.connector.activedirectory.MembershipSearch:branobex.connector.RPCService",
                            "connectorInstance:iterator:schema:singleSearch:rpcService",
                            ""), 63);
        // Method signatures follow the same order: modifiers, name, declaring type, parameter
        // types, parameter names, exception types and return type.
        getContainerNameJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "getContainerName",
                "branobex.connector.activedirectory.MembershipIterator",
                "java.lang.String", "baseDn", "", "java.lang.String"), 279);
        ldapIteratorInitJp = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "4",
                        "ldapIteratorInit",
                        "branobex.connector.activedirectory.MembershipIterator",
                        "", "",
                        "branobex.connector.ConnectorException", "void"), 287);
        // Empty strings mark a member with no parameters or no declared exceptions, as for close.
        closeJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "close",
                "branobex.connector.activedirectory.MembershipIterator", "",
                "", "", "void"), 403);
        createOptionsJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("9", "createGroupMembershipOptions",
                "branobex.connector.activedirectory.MembershipIterator", "",
                "", "", "java.util.Map"), 127);
        isMultiDomainJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "isMutliDomain",
                "branobex.connector.activedirectory.MembershipIterator", "",
                "", "", "boolean"), 144);
        getContextJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "getContext",
                "branobex.connector.activedirectory.MembershipIterator",
                "java.lang.String", "baseDN",
                "branobex.connector.ConnectorException",
                "javax.naming.ldap.LdapContext"), 155);
        hasNextJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "hasNext",
                "branobex.connector.activedirectory.MembershipIterator", "",
                "", "", "boolean"), 226);
        nextJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "next",
                "branobex.connector.activedirectory.MembershipIterator", "",
                "", "", "branobex.object.ResourceObject"), 234);
        getRequestIdJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "get_requestID",
                "branobex.connector.activedirectory.MembershipIterator", "",
                "", "", "java.lang.Integer"), 241);
        // The two initializeDomainContextMap overloads get separate static parts, so the traces
        // keep the one-argument and two-argument calls apart.
        initDomainJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "initializeDomainContextMap",
                "branobex.connector.activedirectory.MembershipIterator",
                "java.lang.String", "domainDN",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException",
                "void"), 250);
        initDomainRpcJp = factory.makeSJP("method-execution",
            factory.makeMethodSig("4", "initializeDomainContextMap",
                "branobex.connector.activedirectory.MembershipIterator",
                "java.lang.String:branobex.connector.RPCService", "domainDN:rpcService",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException",
                "void"), 266);
        // Static part for the class initializer itself, passed to the aspect's logger setup.
        staticInitJp = factory.makeSJP("staticinitialization", factory
            .makeInitializerSig("8",
                "branobex.connector.activedirectory.MembershipIterator"), 0);
    }

    static {
        // preClinit must run first, because initLogger on the next lines uses staticInitJp and
        // every traced member needs its static part.
        preClinit();
        // One aspect instance is created per class, named after this class, and stored for the
        // accessor above.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.activedirectory.MembershipIterator");
        // Sets up the aspect's logger for this class. This happens before any instance exists, so
        // constructor traces can already be written.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
    }
}
