/*
 * Reads objects from an LDAP directory over JNDI and maps each entry to a ResourceObject. Every
 * public operation opens its own bound context with connect and closes it when done, except
 * iterateObjects, which hands its context to the LDAPIterator it returns. That iterator drains a
 * stack of ContainerIterators, and each of them pages one search with the paged results control on
 * a child context. For each entry, buildObject maps the attributes through the schema. For
 * accounts it then runs one group search per membership base on the iterator's own context.
 */
package branobex.connector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.Util;

/**
 * Connector for an LDAP directory, through JNDI: tests the connection, reads accounts and groups
 * under their search bases (in pages), and one object by its DN. An account's groups are the
 * groups under the group membership search bases whose member attribute holds its DN. Subclasses
 * change the objects built (buildObject), the search bases (getBaseDN) and where groups are
 * searched (getGroupMembershipSearchDn).
 */
public class LDAPConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(LDAPConnector.class);

    public static final String CONNECTOR_TYPE = "LDAP";

    public static final String CONFIG_HOST = "host";
    public static final String CONFIG_PORT = "port";
    public static final String CONFIG_USER = "user";
    public static final String CONFIG_PASSWORD = "password";
    public static final String CONFIG_USE_SSL = "useSSL";
    public static final String CONFIG_SEARCH_DN = "searchDN";
    public static final String CONFIG_GROUP_MEMBER_SEARCH_DN = "groupMemberSearchDN";
    public static final String CONFIG_GROUP_MEMBER_ATTRIBUTE = "groupMemberAttribute";
    public static final String CONFIG_SEARCH_SCOPE = "searchScope";
    public static final String CONFIG_ITERATE_SEARCH_FILTER = "iterateSearchFilter";
    public static final String CONFIG_PAGE_SIZE = "pageSize";

    /** The attribute under which objects carry their distinguished name. */
    public static final String ATTR_DISTINGUISHED_NAME = "dn";
    public static final String DEFAULT_MEMBER_ATTRIBUTE = "member";
    public static final int DEFAULT_PAGE_SIZE = 500;

    public LDAPConnector(Application application) {
        super(application);
    }

    public String getConnectorType() {
        return CONNECTOR_TYPE;
    }

    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
        config.add(new AttributeDefinition(CONFIG_HOST, "string", "Host of the directory server", true));
        config.add(new AttributeDefinition(CONFIG_PORT, "string", "Port of the directory server", true, "389"));
        config.add(new AttributeDefinition(CONFIG_USER, "string", "DN of the user the connector binds as", true, "cn=Directory Manager"));
        config.add(new AttributeDefinition(CONFIG_PASSWORD, "secret", "Password of that user", true));
        config.add(new AttributeDefinition(CONFIG_USE_SSL, "boolean", "Connect with LDAPS", false, false));
        config.add(new AttributeDefinition(CONFIG_SEARCH_DN, "string", "Base of the searches", true, "dc=example,dc=com"));
        config.add(new AttributeDefinition(CONFIG_GROUP_MEMBER_SEARCH_DN, "string", "Bases of the searches for groups (';'-separated)", false));
        config.add(new AttributeDefinition(CONFIG_PAGE_SIZE, "int", "Entries read in one page", false, DEFAULT_PAGE_SIZE));
        return config;
    }

    //////////////////////////////////////////////////////////////////////
    // Connection
    //////////////////////////////////////////////////////////////////////

    /** A context bound to the directory as the configured user. */
    public LdapContext connect() throws ConnectorException {
        // Only the host is required; an empty port falls back to the default port of the chosen
        // protocol.
        String host = getRequiredStringAttribute(CONFIG_HOST);
        String port = getStringAttribute(CONFIG_PORT);
        boolean ssl = getBooleanAttribute(CONFIG_USE_SSL);
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (ssl ? "ldaps://" : "ldap://") + host + ":" + (Util.isNullOrEmpty(port) ? (ssl ? "636" : "389") : port.trim()));
        env.put("java.naming.ldap.version", "3");
        // Connect timeout in milliseconds for the JNDI LDAP provider, so an unreachable host fails
        // within thirty seconds.
        env.put("com.sun.jndi.ldap.connect.timeout", "30000");
        String user = getStringAttribute(CONFIG_USER);
        // With no user configured, no security settings are put in the environment and the context
        // binds anonymously.
        if (Util.isNotNullOrEmpty(user)) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, user);
            String password = getStringAttribute(CONFIG_PASSWORD);
            // A null password is sent as an empty credential; any other value goes through
            // getDecryptedAttributeValue first.
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : getDecryptedAttributeValue(password));
        }
        try {
            return new InitialLdapContext(env, null);
        } catch (AuthenticationException e) {
            throw new AuthenticationFailedException("Bind as " + user + " failed: " + e.getMessage());
        } catch (CommunicationException e) {
            throw new ConnectionFailedException("Cannot reach the directory at " + env.get(Context.PROVIDER_URL) + ": " + e.getMessage());
        } catch (NamingException e) {
            throw new ConnectorException(e);
        }
    }

    /**
     * Close failures are only logged, so a close in a finally block cannot hide the exception that
     * is already on its way out.
     */
    protected static void close(LdapContext context) {
        if (context != null) {
            try {
                context.close();
            } catch (NamingException e) {
                log.debug("Closing the directory context failed", e);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Connector
    //////////////////////////////////////////////////////////////////////

    /** Binds and reads the account search base. */
    @Override
    public void testConfiguration() throws ConnectorException {
        LdapContext context = connect();
        try {
            SearchControls controls = new SearchControls();
            // Object scope with no returned attributes reads only the base entry's existence, so
            // the test is cheap even on a large tree; a null base searches the empty name.
            controls.setSearchScope(SearchControls.OBJECT_SCOPE);
            controls.setReturningAttributes(new String[0]);
            String base = getBaseDN(getSchema(TYPE_ACCOUNT));
            // The enumeration is closed at once because only the search's success matters.
            context.search(base == null ? "" : base, "(objectClass=*)", controls).close();
        } catch (NameNotFoundException e) {
            throw new InvalidConfigurationException("The search base does not exist: " + e.getMessage());
        } catch (NamingException e) {
            throw new ConnectorException(e);
        } finally {
            close(context);
        }
    }

    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws ConnectorException {
        Schema schema = getSchema(objectType, true);
        LdapContext context = connect();
        try {
            // The identity must be a full DN; every attribute of that entry is read.
            Attributes attrs = context.getAttributes(identity);
            // buildObject runs before the finally block closes the context, because account
            // objects need that context for their group search.
            return buildObject(context, attrs, schema, identity);
        } catch (NameNotFoundException e) {
            throw new ObjectNotFoundException(identity);
        } catch (NamingException e) {
            throw new ConnectorException(e);
        } finally {
            close(context);
        }
    }

    /** The objects of the type under each of its search bases, read in pages. */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        Schema schema = getSchema(objectType, true);
        LdapContext context = connect();
        // The context is not closed here: the iterator's close closes it, so callers must close
        // the returned iterator.
        LDAPIterator it = new LDAPIterator(schema, context);
        String base = getBaseDN(schema);
        // The filter argument is not applied; the search uses the schema's own filter and scope.
        it.getIterators().push(new ContainerIterator(schema, context, base == null ? "" : base,
            getSearchFilter(schema), getSearchControls(schema)));
        return it;
    }

    //////////////////////////////////////////////////////////////////////
    // Hooks
    //////////////////////////////////////////////////////////////////////

    /** The search base of the schema's objects: its "searchDN" setting. */
    protected String getBaseDN(Schema schema) throws ConnectorException {
        return Util.otoa(getSchemaConfig(schema, CONFIG_SEARCH_DN, true));
    }

    /** The bases under which an account's groups are searched: "groupMemberSearchDN", else the group search base. */
    protected String[] getGroupMembershipSearchDn() throws ConnectorException {
        String bases = getStringAttribute(CONFIG_GROUP_MEMBER_SEARCH_DN);
        // "ou=a; ou=b" yields two bases, "ou=a" and " ou=b"; getGroups trims each one before it
        // searches.
        if (Util.isNotNullOrEmpty(bases))
            return bases.split(";");
        Schema groupSchema = getSchema(TYPE_GROUP);
        // Without a group schema, the connector-level searchDN attribute is used as the single
        // base.
        return new String[] { groupSchema == null ? getStringAttribute(CONFIG_SEARCH_DN) : getBaseDN(groupSchema) };
    }

    /** The filter of the schema's objects: its "iterateSearchFilter" setting, else its native object class. */
    protected String getSearchFilter(Schema schema) throws ConnectorException {
        String filter = Util.otoa(getSchemaConfig(schema, CONFIG_ITERATE_SEARCH_FILTER, false));
        if (Util.isNotNullOrEmpty(filter))
            return filter;
        // A native object type of "person" gives "(objectClass=person)"; without one, every entry
        // under the base matches.
        return Util.isNullOrEmpty(schema.getNativeObjectType()) ? "(objectClass=*)" : "(objectClass=" + schema.getNativeObjectType() + ")";
    }

    protected SearchControls getSearchControls(Schema schema) throws ConnectorException {
        SearchControls controls = new SearchControls();
        String scope = Util.otoa(getSchemaConfig(schema, CONFIG_SEARCH_SCOPE, true));
        // The match ignores case; any other value, including null, means a subtree search.
        controls.setSearchScope("ONELEVEL".equalsIgnoreCase(scope) ? SearchControls.ONELEVEL_SCOPE
            : "OBJECT".equalsIgnoreCase(scope) ? SearchControls.OBJECT_SCOPE : SearchControls.SUBTREE_SCOPE);
        return controls;
    }

    protected int getPageSize() {
        int size = getIntAttribute(CONFIG_PAGE_SIZE);
        // A zero or negative configured size falls back to 500.
        return (size > 0) ? size : DEFAULT_PAGE_SIZE;
    }

    /**
     * The object of the entry: its attributes (a list for the schema's multi-valued ones), its DN
     * under "dn", and, for an account, the DNs of its groups under the schema's group attribute.
     */
    protected ResourceObject buildObject(LdapContext context, Attributes attrs, Schema schema, String identity)
            throws ConnectorException {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        try {
            NamingEnumeration<? extends Attribute> all = attrs.getAll();
            while (all.hasMore()) {
                Attribute attr = all.next();
                List<Object> values = new ArrayList<Object>();
                // Every value of the attribute is collected, so the single-value choice below can
                // see how many there are.
                for (int i = 0; i < attr.size(); i++)
                    values.add(attr.get(i));
                String name = attr.getID();
                AttributeDefinition def = schema.getAttributeDefinition(name);
                // The schema's internal name replaces the directory name; attributes not in the
                // schema keep their directory name.
                if (def != null)
                    name = def.getInternalOrName();
                // For "mail" with one value "a@x" the map gets the string; with two values, or
                // when the schema marks it multi-valued, it gets the list; with no values it gets
                // null.
                map.put(name, (def != null && def.isMulti()) || values.size() > 1 ? values : (values.isEmpty() ? null : values.get(0)));
            }
        } catch (NamingException e) {
            throw new ConnectorException(e);
        }
        // Put after the attribute loop, so the DN overwrites any directory attribute that maps to
        // "dn".
        map.put(ATTR_DISTINGUISHED_NAME, identity);
        if (isAccount(schema)) {
            // Accounts whose schema names no group attribute store their groups under "groups".
            String groupAttribute = Util.isNullOrEmpty(schema.getGroupAttribute()) ? "groups" : schema.getGroupAttribute();
            List<String> groups = getGroups(context, identity);
            // The group key is set only when at least one group matched, so an account with no
            // groups has no group attribute.
            if (!groups.isEmpty())
                map.put(groupAttribute, groups);
        }
        ResourceObject obj = defaultTransformObject(schema, map, false);
        obj.setIdentity(identity);
        return obj;
    }

    /** The DNs of the groups under the group membership search bases that list the member. */
    protected List<String> getGroups(LdapContext context, String memberDN) throws ConnectorException {
        List<String> groups = new ArrayList<String>();
        // The member attribute name defaults to "member" when the setting is empty.
        String memberAttribute = Util.isNullOrEmpty(getStringAttribute(CONFIG_GROUP_MEMBER_ATTRIBUTE))
            ? DEFAULT_MEMBER_ATTRIBUTE : getStringAttribute(CONFIG_GROUP_MEMBER_ATTRIBUTE);
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // No attributes are requested, because only each group's full DN is needed.
        controls.setReturningAttributes(new String[0]);
        for (String base : getGroupMembershipSearchDn()) {
            try {
                NamingEnumeration<SearchResult> results = context.search(base == null ? "" : base.trim(),
                    "(" + memberAttribute + "={0})", new Object[] { memberDN }, controls);
                while (results.hasMore())
                    groups.add(results.next().getNameInNamespace());
            } catch (NameNotFoundException e) {
                // A missing base is only logged and the remaining bases are still searched; any
                // other directory error stops the lookup.
                log.warn("Group search base " + base + " does not exist");
            } catch (NamingException e) {
                throw new ConnectorException(e);
            }
        }
        return groups;
    }

    //////////////////////////////////////////////////////////////////////
    // Iteration
    //////////////////////////////////////////////////////////////////////

    /** Iterates the objects of a stack of container searches, the last pushed first. */
    public class LDAPIterator extends AbstractObjectIterator<ResourceObject> {

        /**
         * Searches are drained last-pushed first; iterateObjects pushes exactly one.
         */
        private final Stack<ContainerIterator> iterators = new Stack<ContainerIterator>();
        private final LdapContext context;

        public LDAPIterator(Schema schema, LdapContext context) {
            super(schema);
            this.context = context;
        }

        public Stack<ContainerIterator> getIterators() {
            return iterators;
        }

        public boolean hasNext() {
            // Exhausted searches are popped and closed as soon as they are found empty, so the top
            // of the stack, when present, always has an entry ready.
            while (!iterators.empty()) {
                if (iterators.peek().hasNext())
                    return true;
                iterators.pop().close();
            }
            return false;
        }

        public ResourceObject next() {
            if (!hasNext())
                throw new NoSuchElementException();
            // hasNext has just guaranteed that the top search has an entry, so peek cannot fail
            // here.
            SearchResult result = iterators.peek().next();
            try {
                return buildObject(context, result.getAttributes(), _schema, result.getNameInNamespace());
            } catch (ConnectorException e) {
                // Iterator methods cannot throw checked exceptions, so a failure in buildObject
                // reaches the caller unchecked.
                throw new RuntimeException(e);
            }
        }

        public void close() {
            // Every remaining search is closed before the shared context, because their child
            // contexts were created from it.
            while (!iterators.empty())
                iterators.pop().close();
            LDAPConnector.close(context);
        }
    }

    /** The entries one search finds under a container, read page by page with the paged results control. */
    public class ContainerIterator {

        private final Schema schema;
        private LdapContext context;
        private final String containerName;
        private final String filter;
        private final SearchControls controls;
        private final int pageSize;
        private NamingEnumeration<SearchResult> results;
        /**
         * Paging state: the server's cookie for the next page, null after the last page; "started"
         * tells the first request, which has no cookie yet, apart from the end.
         */
        private byte[] cookie;
        private boolean started;

        public ContainerIterator(Schema schema, LdapContext context, String containerName, String filter, SearchControls controls)
                throws ConnectorException {
            this.schema = schema;
            this.containerName = containerName;
            this.filter = filter;
            this.controls = controls;
            this.pageSize = getPageSize();
            try {
                // a context of its own for the paging controls, on the same connection
                this.context = context.newInstance(null);
            } catch (NamingException e) {
                throw new ConnectorException(e);
            }
        }

        public Schema getSchema() { return schema; }
        public String getContainerName() { return containerName; }
        public String getFilter() { return filter; }

        private boolean nextPage() throws NamingException, IOException {
            // The first call always searches; after that, a null cookie means the server sent its
            // last page.
            if (started && cookie == null)
                return false;
            // A critical control makes a server without paging support fail the search instead of
            // returning everything at once. The controls are set on this child context, so group
            // searches on the parent context carry no paging control.
            context.setRequestControls(new Control[] { new PagedResultsControl(pageSize, cookie, Control.CRITICAL) });
            results = context.search(containerName, filter, controls);
            started = true;
            return true;
        }

        private void readCookie() throws NamingException {
            // Cleared first, so a response without a paging control ends the iteration.
            cookie = null;
            Control[] response = context.getResponseControls();
            if (response != null)
                for (Control c : response)
                    if (c instanceof PagedResultsResponseControl)
                        cookie = ((PagedResultsResponseControl) c).getCookie();
            // The server signals the last page with an empty cookie, which is treated like no
            // cookie.
            if (cookie != null && cookie.length == 0)
                cookie = null;
        }

        public boolean hasNext() {
            try {
                // With page size 500 and 1200 entries, the first call fetches page one. After 500
                // entries the cookie is read and page two is fetched, and after 1000 the third.
                // When that page's cookie comes back empty, nextPage returns false. The loop
                // repeats because a page can come back empty.
                while (true) {
                    if (results != null && results.hasMore())
                        return true;
                    if (results != null)
                        readCookie();
                    if (!nextPage())
                        return false;
                }
            } catch (NameNotFoundException e) {
                // A missing search base only shows up here, on the first page, and is reported
                // unchecked with the container named.
                throw new RuntimeException("The search base " + containerName + " does not exist", e);
            } catch (NamingException | IOException e) {
                throw new RuntimeException(e);
            }
        }

        public SearchResult next() {
            if (!hasNext())
                throw new NoSuchElementException();
            try {
                return results.next();
            } catch (NamingException e) {
                throw new RuntimeException(e);
            }
        }

        public void close() {
            try {
                // The open page is closed before the child context, so the search's resources are
                // released first.
                if (results != null)
                    results.close();
            } catch (NamingException e) {
                log.debug("Closing a search failed", e);
            }
            LDAPConnector.close(context);
        }
    }
}
