package branobex.connector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
 * LDAPConnector. A full account aggregation reads the groups under each account search base
 * (GroupMembershipAggregator over a GroupMembershipIterator) and gathers each member's groups in
 * the membership cache, then returns every account of each search base (its iterate filter) with
 * its groups from the cache. Before that, a DirSync search per search base and per group base
 * (CookieFetcher) records the cookie where a later delta aggregation starts; the cookies are kept
 * as connector state "dirSyncCookies", by base. A delta aggregation (option "deltaAggregation")
 * resumes the DirSync searches from those cookies: it returns the accounts changed since, whole,
 * and then the membership changes (the members added to and removed from groups, labelled '+' and
 * '-' in the cache) as CachedAccountIterator's incremental objects, one iterator per partition.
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
    /** Option of an aggregation the host asks for as a delta. */
    public static final String OPTION_DELTA_AGGREGATION = "deltaAggregation";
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
    /** The memberships of the full aggregation under way, by "+" and member DN. */
    private ActiveDirectoryMembershipCache aggregatedMemberships;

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
        // Each bit is tested on its own. userAccountControl 514 (0x202) sets the disabled bit, 512
        // sets neither, and 528 (0x210) sets the locked bit. The flags only ever set TRUE; a clear
        // bit leaves the attribute as it was.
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
                // Callers of this getter cannot throw ConnectorException, so a failed read is
                // rethrown unchecked.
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
                // The field is set only after init succeeds, so a failed read is tried again on
                // the next call.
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
        // Both get and set pass the DN through ADUtil.removeSpacesFromDN, so both use the same key
        // for a domain.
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
            // A base-scope search returning no attributes, so only whether the entry exists and
            // matches counts. An empty filter matches any entry, and a missing entry gives false
            // instead of an error.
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
        // Always connects to the configured server; the DN and the RPC service are not used.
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
        if (Util.getBoolean(options, OPTION_DELTA_AGGREGATION))
            return iterateDelta(schema, config, options);
        // At least one partition, and a pool of at least two threads. numberOfPartitions 0 gives 1
        // partition and 2 threads; 4 gives 4 and 4.
        int partitions = Math.max(1, getIntAttribute(CONFIG_PARTITIONS));
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, partitions));
        try {
            // the DirSync cookie of each search base and group base, for the next delta aggregation
            Schema groupSchema = membershipSchema();
            List<Future<Map<String, HashMap<String, String>>>> cookies = new ArrayList<Future<Map<String, HashMap<String, String>>>>();
            for (DomainConfig domain : Util.safeIterable(config.getDomainList())) {
                for (SearchDNConfig searchDN : Util.safeIterable(config.getSearchDN()))
                    if (ADUtil.removeSpacesFromDN(searchDN.getSearchDN()).endsWith(ADUtil.removeSpacesFromDN(domain.getDomainDN())))
                        cookies.add(executor.submit(new CookieFetcher(this, schema, domain.getDomainDN(), searchDN.getSearchDN(), null)));
                for (String base : groupBases(config))
                    if (ADUtil.removeSpacesFromDN(base).endsWith(ADUtil.removeSpacesFromDN(domain.getDomainDN())))
                        cookies.add(executor.submit(new CookieFetcher(this, groupSchema, domain.getDomainDN(), base, null)));
            }
            Map<String, Object> cookieState = new HashMap<String, Object>();
            // Blocks on every fetch before the state is saved. Results are keyed by base DN, so a
            // base that is both an account base and a group base keeps whichever cookie comes
            // last.
            for (Future<Map<String, HashMap<String, String>>> f : cookies)
                cookieState.putAll(f.get());
            // The cookies are saved before the memberships and accounts are read. Changes made
            // while this read runs therefore fall after them and come again in the next delta.
            setConnectorState(STATE_DIRSYNC_COOKIES, cookieState);
            saveConnectorState();

            // the memberships, gathered by member in the cache
            utility.createStore();
            List<MembershipSearch> searches = new ArrayList<MembershipSearch>();
            for (SearchDNConfig searchDN : Util.safeIterable(config.getSearchDN()))
                for (String base : groupBases(searchDN))
                    searches.add(new MembershipSearch(base, searchDN.getGroupMemberFilterString()));
            GroupMembershipIterator memberships = new GroupMembershipIterator(
                new LDAPIterator(groupSchema, connect()), groupSchema, searches);
            // Waits until every group is read and the cache is filled, since the account objects
            // below take their groups from it.
            executor.submit(new GroupMembershipAggregator(memberships)).get().close();

            // every account of each search base, its groups from the cache
            aggregatedMemberships = utility.groupMembershipStore();
            LdapContext context = connect();
            LDAPIterator accounts = new LDAPIterator(schema, context) {
                @Override
                public void close() {
                    super.close();
                    aggregatedMemberships = null;
                }
            };
            List<SearchDNConfig> searchDNs = (config.getSearchDN() == null) ? new ArrayList<SearchDNConfig>() : config.getSearchDN();
            // Pushed from last to first so that, taken from the top, the search bases are read in
            // their configured order.
            for (int i = searchDNs.size() - 1; i >= 0; i--) {
                SearchDNConfig searchDN = searchDNs.get(i);
                accounts.getIterators().push(new ContainerIterator(schema, context, searchDN.getSearchDN(),
                    Util.isNullOrEmpty(searchDN.getIterateSearchFilter()) ? getSearchFilter(schema) : searchDN.getIterateSearchFilter(),
                    getSearchControls(schema)));
            }
            return accounts;
        } catch (ConnectorException e) {
            throw e;
        } catch (Exception e) {
            throw new ConnectorException(e);
        } finally {
            // Every submitted task has been waited on before the return. Shutdown only stops the
            // pool from taking more work, and lets running fetches end after a failure.
            executor.shutdown();
        }
    }

    /**
     * The delta aggregation: the DirSync searches resumed from the saved cookies give the accounts
     * changed since (returned whole, as get reads them) and the members added to and removed from
     * the groups (put in the cache under '+' and '-' and the member's DN, handed out by one
     * CachedAccountIterator per partition); the cookies they leave are saved for the next delta.
     */
    private CloseableIterator<ResourceObject> iterateDelta(Schema schema, ADApplicationConfig config, Map<String, Object> options)
            throws ConnectorException {
        Map<String, Object> cookieState = new HashMap<String, Object>();
        // Starts from the saved cookies so a base not searched this time keeps its cookie. The new
        // cookies are merged over them by base DN.
        if (getAttribute(STATE_DIRSYNC_COOKIES) instanceof Map)
            cookieState.putAll((Map<String, Object>) getAttribute(STATE_DIRSYNC_COOKIES));
        utility.createStore();
        ActiveDirectoryMembershipCache store = utility.groupMembershipStore();
        final List<String> changed = new ArrayList<String>();
        for (SearchDNConfig searchDN : Util.safeIterable(config.getSearchDN())) {
            // Incremental for accounts as well. Only the DNs of the changed accounts are kept; the
            // accounts themselves are read whole below.
            DirSyncIterator dirSync = new DirSyncIterator(schema, options, true);
            for (SearchResult result : dirSync.readAll(searchDN.getSearchDN()))
                if (!changed.contains(result.getNameInNamespace()))
                    changed.add(result.getNameInNamespace());
            cookieState.putAll(dirSync.getCookieMap());
        }
        Schema groupSchema = membershipSchema();
        for (String base : groupBases(config)) {
            DirSyncIterator dirSync = new DirSyncIterator(groupSchema, options, true);
            for (SearchResult result : dirSync.readAll(base)) {
                try {
                    NamingEnumeration<? extends javax.naming.directory.Attribute> attrs = result.getAttributes().getAll();
                    while (attrs.hasMore()) {
                        javax.naming.directory.Attribute attr = attrs.next();
                        String id = attr.getID().toLowerCase();
                        if (!id.startsWith(ATTR_MEMBER.toLowerCase() + ";range=") && !id.equalsIgnoreCase(ATTR_MEMBER))
                            continue;
                        // Under incremental values, a DirSync result names removed members in an
                        // attribute whose range ends "=0-0". Every other member attribute, plain
                        // "member" included, is taken as added. A removal is stored under "-" and
                        // the member's DN, an addition under "+".
                        String label = id.endsWith("=0-0") ? "-" : "+";
                        for (int i = 0; i < attr.size(); i++) {
                            String key = label + attr.get(i);
                            // Merges with what an earlier group or base stored under the same key,
                            // listing each group once.
                            List<Object> groups = ADUtil.otol(store.get(key));
                            if (groups == null)
                                groups = new ArrayList<Object>();
                            if (!groups.contains(result.getNameInNamespace()))
                                groups.add(result.getNameInNamespace());
                            store.put(key, groups);
                        }
                    }
                } catch (NamingException e) {
                    throw new ConnectorException(e);
                }
            }
            cookieState.putAll(dirSync.getCookieMap());
        }
        setConnectorState(STATE_DIRSYNC_COOKIES, cookieState);
        saveConnectorState();

        // the changed accounts go whole; their '+' membership changes are not sent again
        for (DomainConfig domain : Util.safeIterable(config.getDomainList()))
            setValueForDomainName(domain.getDomainDN(), USERS_WITH_MEMBERSHIP_CHANGES, new HashSet<String>());
        for (String dn : changed) {
            String domain = ADUtil.getDomainDNFromSearchDN(dn);
            Set<String> sent = (Set<String>) getValueForDomainName(domain, USERS_WITH_MEMBERSHIP_CHANGES);
            // A DN whose domain is not configured gets a set of its own.
            if (sent == null)
                setValueForDomainName(domain, USERS_WITH_MEMBERSHIP_CHANGES, sent = new HashSet<String>());
            sent.add("+" + dn);
        }
        List<CloseableIterator<ResourceObject>> parts = new ArrayList<CloseableIterator<ResourceObject>>();
        parts.add(new AbstractObjectIterator<ResourceObject>(schema) {
            private final Iterator<String> dns = changed.iterator();
            public boolean hasNext() { return dns.hasNext(); }
            public ResourceObject next() {
                try {
                    // Iterator.next cannot throw checked exceptions, so a failed read is rethrown
                    // unchecked.
                    return getObject(TYPE_ACCOUNT, dns.next(), null);
                } catch (ConnectorException e) {
                    throw new RuntimeException(e);
                }
            }
            public void close() { }
        });
        int partitions = Math.max(1, getIntAttribute(CONFIG_PARTITIONS));
        // Each CachedAccountIterator gets its index and the count. With 3 partitions the indexes
        // are 0, 1 and 2, each with NumberOfPartitionThread 3. The changed accounts come first,
        // then the partitions in index order.
        for (int i = 0; i < partitions; i++) {
            Map<String, Object> partition = new HashMap<String, Object>();
            partition.put("partitionIndex", i);
            partition.put("NumberOfPartitionThread", partitions);
            parts.add(new CachedAccountIterator(schema, partition, this));
        }
        return new PartitionsIterator(schema, parts);
    }

    /** The bases of the groups whose members the account search bases take. */
    private List<String> groupBases(ADApplicationConfig config) {
        List<String> bases = new ArrayList<String>();
        for (SearchDNConfig searchDN : Util.safeIterable(config.getSearchDN()))
            for (String base : groupBases(searchDN))
                if (!bases.contains(base))
                    bases.add(base);
        return bases;
    }

    /** One search base's group bases: its group membership search bases, else the base itself. */
    private static Collection<String> groupBases(SearchDNConfig searchDN) {
        if (Util.isEmpty(searchDN.getGroupMembershipSearchDNs()))
            return Collections.singletonList(searchDN.getSearchDN());
        return searchDN.getGroupMembershipSearchDNs();
    }

    /** In a full aggregation, the member's groups from the membership cache; otherwise read from the directory. */
    @Override
    protected List<String> getGroups(LdapContext context, String memberDN) throws ConnectorException {
        // Read once, so a close during the call does not change which source is used.
        ActiveDirectoryMembershipCache memberships = aggregatedMemberships;
        if (memberships == null)
            return super.getGroups(context, memberDN);
        List<String> groups = new ArrayList<String>();
        // Looks up "+" and the member DN exactly as written. A member the cache does not know has
        // no groups.
        for (Object group : Util.safeIterable(ADUtil.otol(memberships.get("+" + memberDN))))
            groups.add(String.valueOf(group));
        return groups;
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
                // The states are resolved only when userAccountControl was read; the computed
                // flags are optional.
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

    /** The value of a DirSync request control (flags, the most bytes, the cookie), encoded by the LDAP SDK. */
    static byte[] encodeDirSync(int flags, byte[] cookie) {
        return new com.unboundid.ldap.sdk.experimental.ActiveDirectoryDirSyncControl(true, flags, Integer.MAX_VALUE,
            new com.unboundid.asn1.ASN1OctetString(cookie)).getValue().getValue();
    }

    /** A DirSync response control's value, decoded by the LDAP SDK: its flags say whether more results follow. */
    static com.unboundid.ldap.sdk.experimental.ActiveDirectoryDirSyncControl decodeDirSync(byte[] value) throws ConnectorException {
        try {
            return new com.unboundid.ldap.sdk.experimental.ActiveDirectoryDirSyncControl(DirSyncIterator.DIRSYNC_OID, false,
                new com.unboundid.asn1.ASN1OctetString(value));
        } catch (com.unboundid.ldap.sdk.LDAPException e) {
            throw new ConnectorException(e);
        }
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
            // Gathered in a local map first, listing each group once per member. The map is
            // written to the cache in one pass after every group is read.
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
            // Only groups with at least one member are read. An extra filter "cn=a*" becomes
            // "(&(&(objectClass=group)(member=*))(cn=a*))".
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
            // options must not be null here. Without attributeNames, every attribute is returned.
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
            // Moves to the next part when the current one is exhausted. A found object is held, so
            // repeated calls to hasNext do not skip it.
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
            // Records every object handed out under "+" and its identity, for its domain, so later
            // partitions do not send the same member again.
            sent.add("+" + obj.getIdentity());
            return obj;
        }

        public void close() {
        }
    }

    /**
     * A DirSync search (the DirSync control, 1.2.840.113556.1.4.841) under one base of a domain:
     * the objects changed since the base's cookie (all of them when there is none or the options
     * ask to initialize), page after page while the directory reports more. An incremental search
     * asks for the values added to and removed from multi-valued attributes. The cookie the last
     * page leaves is kept by base, with the number of objects read.
     */
    public class DirSyncIterator {

        public static final String DIRSYNC_OID = "1.2.840.113556.1.4.841";
        /** DirSync flag: the changed values of multi-valued attributes, not all values. */
        public static final int INCREMENTAL_VALUES = 0x80000000;

        private final Schema schema;
        private final Map<String, Object> options;
        private final boolean incremental;
        private String domainDN;
        private String searchDN;
        private byte[] cookie = new byte[0];
        private LdapContext context;
        private NamingEnumeration<SearchResult> resultSet;
        private boolean started;
        private int count;
        private final Map<String, HashMap<String, String>> cookieMap = new HashMap<String, HashMap<String, String>>();

        public DirSyncIterator(Schema schema, Map<String, Object> options, boolean incremental) {
            this.schema = schema;
            // Null options become an empty map, so option lookups need no check.
            this.options = (options == null) ? new HashMap<String, Object>() : options;
            this.incremental = incremental;
        }

        public void init(Schema schema, String domainDN, String searchDN, RPCService rpcService) throws ConnectorException {
            this.domainDN = domainDN;
            this.searchDN = searchDN;
            this.context = createContextForDN(domainDN, rpcService);
            // Only a Boolean TRUE option ignores the saved cookies; a string "true" does not.
            if (!Boolean.TRUE.equals(options.get("initializeDirSync"))) {
                Map<String, Object> saved = (Map<String, Object>) getAttribute(STATE_DIRSYNC_COOKIES);
                Map<String, String> baseCookie = (saved == null) ? null : (Map<String, String>) saved.get(searchDN);
                // The saved cookie is Base64 text stored under the base DN, as searchDelta writes
                // it.
                if (baseCookie != null && baseCookie.get("cookie") != null)
                    cookie = java.util.Base64.getDecoder().decode(baseCookie.get("cookie"));
            }
        }

        /** Every object of the search under the base, the search drained as CookieFetcher drains it. */
        List<SearchResult> readAll(String base) throws ConnectorException {
            List<SearchResult> results = new ArrayList<SearchResult>();
            // One instance serves one base: started, count and cookie are not reset here. That is
            // why iterateDelta makes a new one per base.
            init(schema, getDomainDNFromSearchDN(base), base, null);
            boolean more = searchDelta();
            try {
                // Drains the current page before asking for the next. searchDelta closes the
                // context once the directory reports no more.
                while (more) {
                    if (resultSet != null && resultSet.hasMore())
                        results.add(resultSet.next());
                    else
                        more = searchDelta();
                }
            } catch (NamingException e) {
                throw new ConnectorException(e);
            }
            return results;
        }

        /** Reads the next page; false when the search is done. */
        public boolean searchDelta() throws ConnectorException {
            try {
                // Response controls belong to the last operation on the context, so they are read
                // here, before the next request replaces them. The first call has no previous page
                // and goes straight to the search.
                if (started) {
                    boolean more = false;
                    Control[] response = context.getResponseControls();
                    if (response != null)
                        for (Control c : response)
                            if (DIRSYNC_OID.equals(c.getID())) {
                                com.unboundid.ldap.sdk.experimental.ActiveDirectoryDirSyncControl value = decodeDirSync(c.getEncodedValue());
                                // A non-zero flags field in the DirSync response means the
                                // directory holds more changes. Zero ends the search after this
                                // page.
                                more = value.getFlags() != 0;
                                // Each page's cookie replaces the last one, so the next request
                                // resumes after this page. The saved cookie is the one the final
                                // page left.
                                cookie = value.getCookie().getValue();
                            }
                    if (!more) {
                        HashMap<String, String> baseCookie = new HashMap<String, String>();
                        baseCookie.put("searchDN", searchDN);
                        // The objects count covers every result read on all pages of this base.
                        baseCookie.put("objects", String.valueOf(count));
                        baseCookie.put("cookie", java.util.Base64.getEncoder().encodeToString(cookie));
                        // Keyed by the base DN, the same key init reads a saved cookie by.
                        cookieMap.put(searchDN, baseCookie);
                        log.info("DirSync of " + searchDN + ": " + count + " objects, cookie " + baseCookie.get("cookie"));
                        close(context);
                        resultSet = null;
                        return false;
                    }
                }
                // Sent as critical, so a server without DirSync fails the search instead of
                // ignoring the control and returning every object.
                context.setRequestControls(new Control[] { new javax.naming.ldap.BasicControl(DIRSYNC_OID, Control.CRITICAL,
                    encodeDirSync(incremental ? INCREMENTAL_VALUES : 0, cookie)) });
                SearchControls controls = new SearchControls();
                controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                // Only the DN and the members are asked for, on account searches too.
                controls.setReturningAttributes(new String[] { ATTR_DN, ATTR_MEMBER });
                // An account search uses the iterate filter of the matching search base, else the
                // schema's filter. A group search always uses the schema's filter.
                SearchDNConfig base = isAccount(schema) ? getADApplicationConfig().getSearchDNConfigFromName(searchDN) : null;
                String filter = (base == null || Util.isNullOrEmpty(base.getIterateSearchFilter())) ? getSearchFilter(schema) : base.getIterateSearchFilter();
                resultSet = new CountingEnumeration(context.search(searchDN, filter, controls));
                started = true;
                return true;
            } catch (NamingException e) {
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
                // The count lives on the DirSyncIterator, so it keeps running across pages.
                count++;
                return results.next();
            }

            public boolean hasMore() throws NamingException { return results.hasMore(); }
            public void close() throws NamingException { results.close(); }

            /**
             * Enumeration methods cannot throw NamingException, so it is rethrown unchecked.
             */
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
