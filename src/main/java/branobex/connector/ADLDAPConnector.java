package branobex.connector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.activedirectory.ADApplicationConfig;
import branobex.connector.activedirectory.ADUtil;
import branobex.connector.activedirectory.ActiveDirectoryMembershipCache;
import branobex.connector.activedirectory.CachedAccountIterator;
import branobex.connector.activedirectory.CookieFetcher;
import branobex.connector.activedirectory.DomainConfig;
import branobex.connector.activedirectory.GroupMembershipAggregator;
import branobex.connector.activedirectory.MembershipIterator;
import branobex.connector.activedirectory.MembershipSearch;
import branobex.connector.activedirectory.SearchDNConfig;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * Connector for Active Directory over LDAP. Groups and single objects are read as by
 * LDAPConnector. Accounts are aggregated with their group memberships: the groups under each
 * account search base are read (GroupMembershipAggregator over a GroupMembershipIterator), each
 * member's groups gathered in the membership cache, and the accounts handed out from the cache
 * (CachedAccountIterator, one per partition). Before that, a DirSync search per domain
 * (CookieFetcher) records the cookie where a later delta aggregation starts; it is kept as
 * connector state "dirSyncCookies".
 */
public class ADLDAPConnector extends LDAPConnector {

    private static Log log = LogFactory.getLog(ADLDAPConnector.class);

    public static final String CONNECTOR_TYPE = "Active Directory - Direct";

    public static final String ATTR_DN = "distinguishedName";
    public static final String ATTR_MEMBER = "member";
    public static final String ATTR_MEMBER_OF = "memberOf";

    /** Settings: the partitions of an account aggregation, and the membership cache's name. */
    public static final String CONFIG_PARTITIONS = "numberOfPartitions";
    public static final String CONFIG_CACHE_NAME = "membershipCacheName";
    public static final String STATE_DIRSYNC_COOKIES = "dirSyncCookies";
    /** Per domain: the accounts whose memberships an aggregation already sent. */
    public static final String USERS_WITH_MEMBERSHIP_CHANGES = "UsersWithMemChanges";

    /** userAccountControl bit of a disabled account. */
    public static final int UF_ACCOUNTDISABLE = 0x0002;
    /** userAccountControl (and msDS-User-Account-Control-Computed) bit of a locked account. */
    public static final int UF_LOCKOUT = 0x0010;

    private ADApplicationConfig adConfig;
    private final Utility utility = new Utility();
    private final Map<String, Map<String, Object>> domainValues = new HashMap<String, Map<String, Object>>();
    private Integer requestID;

    public ADLDAPConnector(Application application) {
        super(application);
    }

    @Override
    public String getConnectorType() {
        return CONNECTOR_TYPE;
    }

    /**
     * Sets the disabled and locked states of the object from its userAccountControl flags and, when
     * given, the computed flags (which alone report a lockout reliably).
     */
    public static void resolveAccountStates(ResourceObject obj, String controlFlags, String computedControlFlags) {
        long flags = Util.atol(controlFlags);
        if ((flags & UF_ACCOUNTDISABLE) == UF_ACCOUNTDISABLE)
            obj.put(Connector.IIQ_DISABLED, Boolean.TRUE);
        if ((flags & UF_LOCKOUT) == UF_LOCKOUT)
            obj.put(Connector.IIQ_LOCKED, Boolean.TRUE);
        if (computedControlFlags != null && (Util.atol(computedControlFlags) & UF_LOCKOUT) == UF_LOCKOUT)
            obj.put(Connector.IIQ_LOCKED, Boolean.TRUE);
    }

    //////////////////////////////////////////////////////////////////////
    // What the Active Directory classes ask of the connector
    //////////////////////////////////////////////////////////////////////

    /** The forests, domains and search bases of the application, read once. */
    public ADApplicationConfig getADApplicationConfig() {
        if (adConfig == null) {
            try {
                readADApplicationConfig();
            } catch (ConnectorException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return adConfig;
    }

    private ADApplicationConfig readADApplicationConfig() throws ConnectorException {
        if (adConfig == null) {
            try {
                ADApplicationConfig config = new ADApplicationConfig(getApplication(), this);
                config.init();
                adConfig = config;
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }
        return adConfig;
    }

    public Utility getUtility() {
        return utility;
    }

    /** The id of the IQService shell the connector opened; none is opened by LDAP aggregation. */
    public Integer get_requestID() {
        return requestID;
    }

    /** Ends the IQService shell of the request; the connector holds none without a request id. */
    public void initiateRPCToDisposeShell() {
        requestID = null;
    }

    public Object getValueForDomainName(String domainDN, String key) {
        Map<String, Object> values = domainValues.get(ADUtil.removeSpacesFromDN(domainDN));
        return (values == null) ? null : values.get(key);
    }

    public void setValueForDomainName(String domainDN, String key, Object value) {
        String domain = ADUtil.removeSpacesFromDN(domainDN);
        Map<String, Object> values = domainValues.get(domain);
        if (values == null)
            domainValues.put(domain, values = new HashMap<String, Object>());
        values.put(key, value);
    }

    public String getDomainDNFromSearchDN(String searchDN) {
        return ADUtil.getDomainDNFromSearchDN(searchDN);
    }

    /** The search base that holds the DN, with its iterate filter (null when it has none). */
    public Map<String, String> getIterateSearchFilterForDN(String dn, String objectType) {
        Map<String, String> result = new HashMap<String, String>();
        List<SearchDNConfig> searchDNs = "group".equalsIgnoreCase(objectType)
            ? getADApplicationConfig().getGroupSearchDN() : getADApplicationConfig().getSearchDN();
        for (SearchDNConfig config : Util.safeIterable(searchDNs))
            if (ADUtil.removeSpacesFromDN(dn).endsWith(ADUtil.removeSpacesFromDN(config.getSearchDN())))
                result.put(config.getSearchDN(), config.getIterateSearchFilter());
        return result;
    }

    /** True when the entry exists and matches the filter. */
    public boolean isObjectPresent(String dn, String containerName, String filter, Object context, Object controls)
            throws ConnectorException {
        LdapContext ctx = connect();
        try {
            SearchControls ctls = new SearchControls();
            ctls.setSearchScope(SearchControls.OBJECT_SCOPE);
            ctls.setReturningAttributes(new String[0]);
            NamingEnumeration<SearchResult> results = ctx.search(dn, Util.isNullOrEmpty(filter) ? "(objectClass=*)" : filter, ctls);
            boolean present = results.hasMore();
            results.close();
            return present;
        } catch (javax.naming.NameNotFoundException e) {
            return false;
        } catch (NamingException e) {
            throw new ConnectorException(e);
        } finally {
            close(ctx);
        }
    }

    /** The context of the domain that holds the DN, from the map of domain contexts. */
    public LdapContext getContextForDN(Map<String, LdapContext> domainCtxMap, String dn) {
        String domain = ADUtil.lookupDNFromDomainCtxMap(domainCtxMap, dn);
        return (domain == null) ? null : domainCtxMap.get(domain);
    }

    /** A context for the domain of the DN; every domain of the application is on the configured server. */
    public LdapContext createContextForDN(String dn, RPCService rpcService) throws ConnectorException {
        return connect();
    }

    /** Contexts by domain DN for the application's domains (only the given one unless all are asked). */
    public Map<String, LdapContext> createDomainCtxMapFromDomainSetting(boolean onlyGivenDomain, String domainDN,
            RPCService rpcService) throws ConnectorException {
        Map<String, LdapContext> map = new HashMap<String, LdapContext>();
        for (DomainConfig domain : Util.safeIterable(readADApplicationConfig().getDomainList()))
            if (!onlyGivenDomain || domainDN == null || ADUtil.removeSpacesFromDN(domainDN).equals(ADUtil.removeSpacesFromDN(domain.getDomainDN())))
                map.put(ADUtil.removeSpacesFromDN(domain.getDomainDN()), createContextForDN(domain.getDomainDN(), rpcService));
        return map;
    }

    public void closeContextForDomains(Map<String, LdapContext> domainCtxMap) {
        if (domainCtxMap != null)
            for (LdapContext ctx : domainCtxMap.values())
                close(ctx);
    }

    //////////////////////////////////////////////////////////////////////
    // Aggregation of accounts with their memberships
    //////////////////////////////////////////////////////////////////////

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        if (!TYPE_ACCOUNT.equals(objectType))
            return super.iterateObjects(objectType, filter, options);
        Schema schema = getSchema(objectType, true);
        ADApplicationConfig config = readADApplicationConfig();
        int partitions = Math.max(1, getIntAttribute(CONFIG_PARTITIONS));
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, partitions));
        try {
            // the DirSync cookie of each domain, for the next delta aggregation
            List<Future<Map<String, HashMap<String, String>>>> cookies = new ArrayList<Future<Map<String, HashMap<String, String>>>>();
            for (DomainConfig domain : Util.safeIterable(config.getDomainList()))
                for (SearchDNConfig searchDN : Util.safeIterable(config.getSearchDN()))
                    if (ADUtil.removeSpacesFromDN(searchDN.getSearchDN()).endsWith(ADUtil.removeSpacesFromDN(domain.getDomainDN())))
                        cookies.add(executor.submit(new CookieFetcher(this, schema, domain.getDomainDN(), searchDN.getSearchDN(), null)));
            Map<String, Object> cookieState = new HashMap<String, Object>();
            for (Future<Map<String, HashMap<String, String>>> f : cookies)
                cookieState.putAll(f.get());
            setConnectorState(STATE_DIRSYNC_COOKIES, cookieState);
            saveConnectorState();

            // the memberships, gathered by member in the cache
            utility.createStore();
            List<MembershipSearch> searches = new ArrayList<MembershipSearch>();
            for (SearchDNConfig searchDN : Util.safeIterable(config.getSearchDN())) {
                List<String> bases = new ArrayList<String>();
                if (Util.isEmpty(searchDN.getGroupMembershipSearchDNs()))
                    bases.add(searchDN.getSearchDN());
                else
                    bases.addAll(searchDN.getGroupMembershipSearchDNs());
                for (String base : bases)
                    searches.add(new MembershipSearch(base, searchDN.getGroupMemberFilterString()));
            }
            Schema groupSchema = membershipSchema();
            GroupMembershipIterator memberships = new GroupMembershipIterator(
                new LDAPIterator(groupSchema, connect()), groupSchema, searches);
            executor.submit(new GroupMembershipAggregator(memberships)).get().close();

            List<CloseableIterator<ResourceObject>> parts = new ArrayList<CloseableIterator<ResourceObject>>();
            for (int i = 0; i < partitions; i++) {
                Map<String, Object> partition = new HashMap<String, Object>();
                partition.put("partitionIndex", i);
                partition.put("NumberOfPartitionThread", partitions);
                parts.add(new CachedAccountIterator(schema, partition, this));
            }
            return new PartitionsIterator(schema, parts);
        } catch (ConnectorException e) {
            throw e;
        } catch (Exception e) {
            throw new ConnectorException(e);
        } finally {
            executor.shutdown();
        }
    }

    /** The object of the entry, an account with its disabled and locked states from its control flags. */
    @Override
    protected ResourceObject buildObject(LdapContext context, javax.naming.directory.Attributes attrs, Schema schema,
            String identity) throws ConnectorException {
        ResourceObject obj = super.buildObject(context, attrs, schema, identity);
        if (isAccount(schema)) {
            try {
                javax.naming.directory.Attribute flags = attrs.get("userAccountControl");
                javax.naming.directory.Attribute computed = attrs.get("msDS-User-Account-Control-Computed");
                if (flags != null)
                    resolveAccountStates(obj, String.valueOf(flags.get()), computed == null ? null : String.valueOf(computed.get()));
            } catch (NamingException e) {
                throw new ConnectorException(e);
            }
        }
        return obj;
    }

    /** The group objects the membership search reads: their DN and members. */
    private Schema membershipSchema() {
        Schema schema = new Schema(TYPE_GROUP, "group");
        schema.setIdentityAttribute(ATTR_DN);
        schema.addAttributeDefinition(ATTR_DN, "string");
        schema.addMultiValuedAttributeDefinition(ATTR_MEMBER, "string", "members of the group");
        return schema;
    }

    /** Holds the membership cache of the connector's aggregation. */
    public class Utility {

        private ActiveDirectoryMembershipCache store;

        void createStore() throws ConnectorException {
            String name = getStringAttribute(CONFIG_CACHE_NAME);
            store = ActiveDirectoryMembershipCache.newInstance(0,
                Util.isNullOrEmpty(name) ? "ADMembership-" + getApplication().getName() : name, null, 0, 0);
        }

        public ActiveDirectoryMembershipCache groupMembershipStore() {
            return store;
        }
    }

    /**
     * Reads the groups of the membership searches and records, under "+" and each member's DN, the
     * DNs of the member's groups.
     */
    public class GroupMembershipIterator extends MembershipIterator {

        public GroupMembershipIterator(AbstractObjectIterator<ResourceObject> iterator, Schema schema,
                java.util.Collection<MembershipSearch> searches) {
            super(ADLDAPConnector.this, iterator, schema, searches);
        }

        @Override
        public void init() throws ConnectorException {
            ldapIteratorInit();
        }

        @Override
        public void preloadMembership(boolean useParallelProcessing) throws ConnectorException {
            Map<String, List<Object>> groupsByMember = new HashMap<String, List<Object>>();
            while (hasNext()) {
                ResourceObject group = next();
                for (Object member : Util.safeIterable(ADUtil.otol(group.getAttribute(ATTR_MEMBER)))) {
                    String key = "+" + member;
                    List<Object> groups = groupsByMember.get(key);
                    if (groups == null)
                        groupsByMember.put(key, groups = new ArrayList<Object>());
                    if (!groups.contains(group.getIdentity()))
                        groups.add(group.getIdentity());
                }
            }
            ActiveDirectoryMembershipCache store = utility.groupMembershipStore();
            for (Map.Entry<String, List<Object>> e : groupsByMember.entrySet())
                store.put(e.getKey(), e.getValue());
        }

        @Override
        protected String getFilterString(MembershipSearch search) throws ConnectorException {
            String filter = "(&(objectClass=group)(" + ATTR_MEMBER + "=*))";
            if (Util.isNotNullOrEmpty(search.getFilter())) {
                String extra = search.getFilter().trim();
                filter = "(&" + filter + (extra.startsWith("(") ? extra : "(" + extra + ")") + ")";
            }
            return filter;
        }

        @Override
        protected SearchControls getSearchControls(String objectType, Map<String, Object> options) throws ConnectorException {
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            List<String> names = (List<String>) options.get("attributeNames");
            if (names != null)
                controls.setReturningAttributes(names.toArray(new String[0]));
            return controls;
        }
    }

    /** The objects of the partitions' iterators in turn, without the keys a partition skips. */
    private class PartitionsIterator extends AbstractObjectIterator<ResourceObject> {

        private final Iterator<CloseableIterator<ResourceObject>> parts;
        private CloseableIterator<ResourceObject> current;
        private ResourceObject nextObject;

        PartitionsIterator(Schema schema, List<CloseableIterator<ResourceObject>> parts) {
            super(schema);
            this.parts = parts.iterator();
        }

        public boolean hasNext() {
            while (nextObject == null) {
                if (current != null && current.hasNext()) {
                    nextObject = current.next();
                } else if (parts.hasNext()) {
                    current = parts.next();
                } else {
                    return false;
                }
            }
            return true;
        }

        public ResourceObject next() {
            if (!hasNext())
                throw new NoSuchElementException();
            ResourceObject obj = nextObject;
            nextObject = null;
            if (obj.getObjectType() == null)
                obj.setObjectType(getObjectType());
            String domain = ADUtil.getDomainDNFromSearchDN(obj.getIdentity());
            Set<String> sent = (Set<String>) getValueForDomainName(domain, USERS_WITH_MEMBERSHIP_CHANGES);
            if (sent == null)
                setValueForDomainName(domain, USERS_WITH_MEMBERSHIP_CHANGES, sent = new HashSet<String>());
            sent.add("+" + obj.getIdentity());
            return obj;
        }

        public void close() {
        }
    }

    /**
     * A DirSync search of one domain: the objects under the search base changed since the domain's
     * cookie (all of them when there is none or the options ask to initialize), read page by page
     * with the paged results control. The cookie it leaves is the time the search began, as a
     * generalized time: a later delta search reads what was modified since.
     */
    public class DirSyncIterator {

        private final Schema schema;
        private final Map<String, Object> options;
        private final boolean incremental;
        private String domainDN;
        private String searchDN;
        private String since;
        private String began;
        private LdapContext context;
        private NamingEnumeration<SearchResult> resultSet;
        private byte[] pageCookie;
        private boolean started;
        private int count;
        private final Map<String, HashMap<String, String>> cookieMap = new HashMap<String, HashMap<String, String>>();

        public DirSyncIterator(Schema schema, Map<String, Object> options, boolean incremental) {
            this.schema = schema;
            this.options = options;
            this.incremental = incremental;
        }

        public void init(Schema schema, String domainDN, String searchDN, RPCService rpcService) throws ConnectorException {
            this.domainDN = domainDN;
            this.searchDN = searchDN;
            this.context = createContextForDN(domainDN, rpcService);
            if (!Boolean.TRUE.equals(options.get("initializeDirSync"))) {
                Map<String, Object> saved = (Map<String, Object>) getAttribute(STATE_DIRSYNC_COOKIES);
                Map<String, String> domainCookie = (saved == null) ? null : (Map<String, String>) saved.get(domainDN);
                if (domainCookie != null)
                    since = domainCookie.get("cookie");
            }
        }

        /** Reads the next page; false when the search is done. */
        public boolean searchDelta() throws ConnectorException {
            try {
                if (started) {
                    pageCookie = null;
                    Control[] response = context.getResponseControls();
                    if (response != null)
                        for (Control c : response)
                            if (c instanceof PagedResultsResponseControl)
                                pageCookie = ((PagedResultsResponseControl) c).getCookie();
                    if (pageCookie == null || pageCookie.length == 0) {
                        HashMap<String, String> domainCookie = new HashMap<String, String>();
                        domainCookie.put("searchDN", searchDN);
                        domainCookie.put("objects", String.valueOf(count));
                        domainCookie.put("cookie", began);
                        cookieMap.put(domainDN, domainCookie);
                        close(context);
                        resultSet = null;
                        return false;
                    }
                } else {
                    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss'Z'");
                    format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    began = format.format(new java.util.Date());
                }
                context.setRequestControls(new Control[] { new PagedResultsControl(getPageSize(), pageCookie, Control.CRITICAL) });
                SearchControls controls = new SearchControls();
                controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                controls.setReturningAttributes(new String[] { ATTR_DN });
                String filter = getSearchFilter(schema);
                if (since != null)
                    filter = "(&" + filter + "(modifyTimestamp>=" + since + "))";
                resultSet = new CountingEnumeration(context.search(searchDN, filter, controls));
                started = true;
                return true;
            } catch (NamingException | IOException e) {
                throw new ConnectorException(e);
            }
        }

        public NamingEnumeration<SearchResult> getResultSet() {
            return resultSet;
        }

        public Map<String, HashMap<String, String>> getCookieMap() {
            return cookieMap;
        }

        /** Counts the objects read. */
        private class CountingEnumeration implements NamingEnumeration<SearchResult> {
            private final NamingEnumeration<SearchResult> results;

            CountingEnumeration(NamingEnumeration<SearchResult> results) {
                this.results = results;
            }

            public SearchResult next() throws NamingException {
                count++;
                return results.next();
            }

            public boolean hasMore() throws NamingException { return results.hasMore(); }
            public void close() throws NamingException { results.close(); }

            public boolean hasMoreElements() {
                try {
                    return hasMore();
                } catch (NamingException e) {
                    throw new RuntimeException(e);
                }
            }

            public SearchResult nextElement() {
                try {
                    return next();
                } catch (NamingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
