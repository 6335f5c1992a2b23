/*
 * Connects to an SAP system through JCo to test the connection, read accounts and roles, check
 * logons and carry out provisioning plans. Each public operation first calls getDestination, which
 * stores the application's settings in the shared DESTINATIONS map that the static provider serves
 * to JCo. It then calls function modules, checks their RETURN tables with checkReturn and turns
 * structures or table rows into ResourceObjects. Accounts come from BAPI_USER_GET_DETAIL, and
 * roles come from several tables read through readTable and joined by role name. Provisioning sets
 * scalar fields in the user BAPIs' structures and hands roles, profiles and groups to changeList
 * afterwards.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.ConversionException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import branobex.connector.sap.sapdirect.service.ISAPDirectExceptionHandlerService;
import branobex.connector.sap.sapdirect.service.ISAPDirectExceptionHandlerService.ExceptionOperationTypes;
import branobex.connector.sap.sapdirect.serviceimpl.SAPDirectExceptionHandlerService;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * The SAP connector's work, done through the SAP Java Connector (JCo): SAPConnector hands every
 * operation here. Users are read and changed with the user BAPIs, roles read from the role tables
 * with RFC_READ_TABLE, and logons checked with SUSR_LOGIN_CHECK_RFC. Account attributes carry
 * the display names of SAPConnector.ATTRIBUTE_MAPPER.
 */
public class SAPInternalConnector extends AbstractConnector {

    private static final Log log = LogFactory.getLog(SAPInternalConnector.class);

    /** The destinations' properties by name, given to JCo by the one provider of the process. */
    private static final Map<String, Properties> DESTINATIONS = new ConcurrentHashMap<String, Properties>();

    static {
        // The check and the registration run under one lock on Environment.class, so concurrent
        // class initialisations register at most one provider; the provider only looks up names in
        // DESTINATIONS, so it serves whatever getDestination stores later.
        synchronized (Environment.class) {
            if (!Environment.isDestinationDataProviderRegistered())
                Environment.registerDestinationDataProvider(DESTINATIONS::get);
        }
    }

    /**
     * Attribute names that getAccount always sets: IIQDisabled is true when the local or global
     * lock field equals SAPConnector.LOCKED, and IIQLocked is true when the wrong-logon lock does.
     */
    static final String IIQ_DISABLED = "IIQDisabled";
    static final String IIQ_LOCKED = "IIQLocked";

    /** The structures of the user BAPIs, and the fields each holds (the rest are address fields). */
    private static final String[] USER_STRUCTURES = {"LOGONDATA", "DEFAULTS", "ADDRESS", "ALIAS", "SNC", "REF_USER"};
    /**
     * Maps a native field name to the BAPI structure that carries it; structureOf sends any name
     * missing here to ADDRESS.
     */
    private static final Map<String, String> FIELD_STRUCTURE = new HashMap<String, String>();

    static {
        // These fields belong to the LOGONDATA structure.
        for (String f : new String[] {SAPConnector.ATTR_USER_TYPE, SAPConnector.ATTR_USER_VALID_FROM,
                SAPConnector.ATTR_USER_VALID_TO, SAPConnector.ATTR_CLASS, SAPConnector.ATTR_ACCNT,
                SAPConnector.ATTR_CODVN, SAPConnector.ATTR_LTIME, SAPConnector.ATTR_TZONE})
            FIELD_STRUCTURE.put(f, "LOGONDATA");
        // These fields belong to the DEFAULTS structure.
        for (String f : new String[] {SAPConnector.ATTR_KOSTL, SAPConnector.ATTR_DATFM, SAPConnector.ATTR_DCPFM,
                SAPConnector.ATTR_SPLD, SAPConnector.ATTR_SPLG, SAPConnector.ATTR_SPDA, SAPConnector.ATTR_SPDB,
                SAPConnector.ATTR_LANGU, SAPConnector.ATTR_START_MENU, SAPConnector.ATTR_TIMEFM,
                SAPConnector.ATTR_CATTKENNZ})
            FIELD_STRUCTURE.put(f, "DEFAULTS");
        // Each of these fields has its own structure, and the two SNC fields share one.
        FIELD_STRUCTURE.put(SAPConnector.ATTR_ALIAS, "ALIAS");
        FIELD_STRUCTURE.put(SAPConnector.ATTR_PNAME, "SNC");
        FIELD_STRUCTURE.put(SAPConnector.ATTR_GUIFLAG, "SNC");
        FIELD_STRUCTURE.put(SAPConnector.ATTR_REF_USER, "REF_USER");
    }

    /**
     * Takes failures of the test, read and provisioning paths together with an operation type; if
     * it returns instead of throwing, the caller continues with its fallback (null, a partial list
     * or no error).
     */
    private final ISAPDirectExceptionHandlerService exceptionHandler = new SAPDirectExceptionHandlerService();

    public SAPInternalConnector(Application app) {
        super(app);
    }

    @Override
    public String getConnectorType() {
        return SAPConnector.CONNECTOR_TYPE;
    }

    //////////////////////////////////////////////////////////////////////
    // JCo
    //////////////////////////////////////////////////////////////////////

    /** The destination of the application's settings. */
    JCoDestination getDestination() throws JCoException, ConnectorException {
        // A new Properties is built on every call, so changed application settings take effect on
        // the next operation.
        Properties p = new Properties();
        put(p, DestinationDataProvider.JCO_ASHOST, getStringAttribute("host"));
        put(p, DestinationDataProvider.JCO_SYSNR, getStringAttribute(SAPConnector.CONFIG_SYSNR));
        put(p, DestinationDataProvider.JCO_CLIENT, getStringAttribute(SAPConnector.CONFIG_CLIENT));
        put(p, DestinationDataProvider.JCO_USER, getStringAttribute("user"));
        try {
            // A GeneralException from reading the password becomes a ConnectorException with the
            // same message and cause.
            put(p, DestinationDataProvider.JCO_PASSWD, getEncryptedAttribute("password"));
        } catch (GeneralException e) {
            throw new ConnectorException(e.getMessage(), e);
        }
        put(p, DestinationDataProvider.JCO_LANG, getStringAttribute(SAPConnector.CONFIG_LANG));
        put(p, DestinationDataProvider.JCO_SAPROUTER, getStringAttribute(SAPConnector.CONFIG_ROUTER));
        put(p, DestinationDataProvider.JCO_SNC_MODE, getStringAttribute(SAPConnector.CONFIG_SNC_MODE));
        put(p, DestinationDataProvider.JCO_X509CERT, getStringAttribute(SAPConnector.CONFIG_X509CERT));
        put(p, DestinationDataProvider.JCO_TRACE, getStringAttribute(SAPConnector.CONFIG_TRACE_ON));
        // The name joins the application name, or "SAP" without an application, to the properties'
        // hash code, so the same settings give the same name and JCo can reuse that destination,
        // while changed settings give a new one; for example, application "ERP" with properties
        // hashing to 42 gives "ERP-42".
        String name = (getApplication() == null ? "SAP" : getApplication().getName()) + "-" + p.hashCode();
        // The entry must be stored before the lookup, because JCo asks the registered provider,
        // which reads this map, for the properties of the name.
        DESTINATIONS.put(name, p);
        return JCoDestinationManager.getDestination(name);
    }

    /**
     * Null settings are left out, so the property is absent rather than set to an empty value.
     */
    private static void put(Properties p, String name, String value) {
        if (value != null)
            p.setProperty(name, value);
    }

    /**
     * The repository returns null for a function module it does not know, and this is turned into
     * a ConnectorException naming the module.
     */
    private static JCoFunction function(JCoDestination d, String name) throws JCoException, ConnectorException {
        JCoFunction f = d.getRepository().getFunction(name);
        if (f == null)
            throw new ConnectorException("Function module " + name + " is not available in the SAP system");
        return f;
    }

    /** Fails with the first error message of the RETURN table; 124 means the user is not there. */
    private static void checkReturn(JCoFunction f) throws ConnectorException {
        // Rows are scanned in order, and only types equal to SAPConnector.ERROR or "A" fail; rows
        // of any other type are passed over.
        JCoTable ret = f.getTableParameterList().getTable(SAPConnector.RETURN_TABLE);
        for (int i = 0; i < ret.getNumRows(); i++) {
            ret.setRow(i);
            String type = ret.getString(SAPConnector.TYPE);
            if (SAPConnector.ERROR.equals(type) || "A".equals(type)) {
                String message = ret.getString(SAPConnector.MESSAGE);
                // A NUMBER equal to STR_USER_DOES_NOT_EXIST becomes ObjectNotFoundException, which
                // getObject passes on unchanged instead of giving it to the exception handler.
                if (SAPConnector.STR_USER_DOES_NOT_EXIST.equals(ret.getString("NUMBER")))
                    throw new ObjectNotFoundException(message);
                throw new ConnectorException(message);
            }
        }
    }

    /**
     * Serves the BAPIs whose only import is USERNAME; the RETURN check runs after execution, so an
     * error row surfaces as an exception before the caller reads any output.
     */
    private JCoFunction execute(JCoDestination d, String name, String user) throws JCoException, ConnectorException {
        JCoFunction f = function(d, name);
        f.getImportParameterList().setValue("USERNAME", user);
        f.execute(d);
        checkReturn(f);
        return f;
    }

    /**
     * The rows of an SAP table: the fields asked for, of the rows the where clause selects. A
     * failure names the table after SAP_QUERY_TABLE_NAME, where the exception handler finds it.
     */
    List<String[]> readTable(JCoDestination d, String table, String where, String... fields)
        throws JCoException, ConnectorException {
        // Relies on the RFC_READ_TABLE interface: QUERY_TABLE, DELIMITER, FIELDS and OPTIONS are
        // imports, and DATA holds one delimited string per row.
        JCoFunction f = function(d, SAPConnector.RFC_READ_TABLE);
        f.getImportParameterList().setValue(SAPConnector.QUERY_TABLE, table);
        f.getImportParameterList().setValue("DELIMITER", SAPConnector.SAP_TABLE_COLUMN_DELIMITER);
        JCoTable fieldTable = f.getTableParameterList().getTable(SAPConnector.FIELDS);
        // The order of the FIELDS rows fixes the column order of each returned array, so callers
        // index row[0], row[1] and so on in the order they pass the field names.
        for (String field : fields) {
            fieldTable.appendRow();
            fieldTable.setValue(SAPConnector.FIELDNAME, field);
        }
        // A null where reads every row of the table; otherwise the whole clause goes into a single
        // OPTIONS row.
        if (where != null) {
            JCoTable options = f.getTableParameterList().getTable(SAPConnector.OPTIONS);
            options.appendRow();
            options.setValue(SAPConnector.TEXT, where);
        }
        try {
            f.execute(d);
        } catch (AbapException e) {
            // Only AbapException is wrapped here; JCoException from communication problems
            // propagates to the caller.
            throw new ConnectorException(e.getMessage() + SAPConnector.SAP_QUERY_TABLE_NAME + table, e);
        }
        List<String[]> rows = new ArrayList<String[]>();
        JCoTable data = f.getTableParameterList().getTable(SAPConnector.DATA);
        for (int i = 0; i < data.getNumRows(); i++) {
            data.setRow(i);
            // Pattern.quote makes the delimiter literal for split, and the limit of -1 keeps
            // trailing empty strings, so a row whose last field is blank still yields every column
            // index the caller reads.
            String[] columns = data.getString(SAPConnector.RFC_READ_TABLE_DATA_RETURN)
                .split(Pattern.quote(SAPConnector.SAP_TABLE_COLUMN_DELIMITER), -1);
            // Trimming removes the padding of fixed-width fields, so values compare equal to plain
            // names such as the role keys used in getRoles.
            for (int c = 0; c < columns.length; c++)
                columns[c] = columns[c].trim();
            rows.add(columns);
        }
        return rows;
    }

    //////////////////////////////////////////////////////////////////////
    // Test, read
    //////////////////////////////////////////////////////////////////////

    @Override
    public void testConfiguration() throws ConnectorException {
        try {
            // ping opens a connection with the built destination and fails if logon or network
            // settings are wrong.
            getDestination().ping();
        } catch (Exception e) {
            exceptionHandler.handleException(e, null, ExceptionOperationTypes.TESTCONNECTION);
        }
    }

    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
        throws ConnectorException {
        try {
            JCoDestination d = getDestination();
            // Only TYPE_ACCOUNT reads a user; every other object type is looked up as a role.
            if (TYPE_ACCOUNT.equals(objectType))
                return getAccount(d, identity);
            // Passing the identity restricts all role table reads to that one name, so the list
            // holds at most one role.
            List<ResourceObject> roles = getRoles(d, identity);
            if (roles.isEmpty())
                throw new ObjectNotFoundException("Role " + identity + " does not exist");
            return roles.get(0);
        } catch (ObjectNotFoundException | SchemaNotDefinedException e) {
            throw e;
        } catch (Exception e) {
            exceptionHandler.handleException(e, identity, ExceptionOperationTypes.GETOBJECT);
            // Reached only when the handler returns without throwing.
            return null;
        }
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
                                                            Map<String, Object> options)
        throws ConnectorException {
        // All objects are read eagerly into this list, and the returned iterator walks it; close
        // has nothing to release.
        List<ResourceObject> objects = new ArrayList<ResourceObject>();
        try {
            JCoDestination d = getDestination();
            if (TYPE_ACCOUNT.equals(objectType)) {
                // BAPI_USER_GETLIST supplies only the user names, so each user costs one more
                // BAPI_USER_GET_DETAIL call through getAccount.
                JCoFunction list = function(d, "BAPI_USER_GETLIST");
                list.execute(d);
                JCoTable users = list.getTableParameterList().getTable("USERLIST");
                for (int i = 0; i < users.getNumRows(); i++) {
                    users.setRow(i);
                    objects.add(getAccount(d, users.getString(SAPConnector.ATTR_USERNAME)));
                }
            } else {
                objects = getRoles(d, null);
            }
        } catch (SchemaNotDefinedException e) {
            throw e;
        } catch (Exception e) {
            // If the handler returns, the objects collected before the failure are still returned.
            exceptionHandler.handleException(e, null, ExceptionOperationTypes.ITERATE);
        }
        final Iterator<ResourceObject> it = objects.iterator();
        return new CloseableIterator<ResourceObject>() {
            public boolean hasNext() { return it.hasNext(); }
            public ResourceObject next() { return it.next(); }
            public void close() { }
        };
    }

    /** Whether the object type's schema, when the application defines one, holds the attribute. */
    private boolean inSchema(String objectType, String attribute) {
        // Without a schema, or with one that defines no attributes, every attribute counts as
        // allowed.
        Schema schema = getSchema(objectType);
        return schema == null || schema.getAttributes().isEmpty() || schema.getAttributeDefinition(attribute) != null;
    }

    private void set(ResourceObject obj, String attribute, Object value) {
        // Null values, empty strings, empty lists and attributes outside the schema are not set at
        // all, so such attributes are absent from the object rather than empty.
        if (value != null && !"".equals(value) && !(value instanceof List && ((List<?>) value).isEmpty())
                && inSchema(obj.getObjectType(), attribute))
            obj.setAttribute(attribute, value);
    }

    private static List<String> column(JCoTable table, String field) {
        // The LinkedHashSet drops duplicates and keeps first-seen order; for example, rows A, B, A
        // give [A, B].
        Set<String> values = new LinkedHashSet<String>();
        for (int i = 0; i < table.getNumRows(); i++) {
            table.setRow(i);
            values.add(table.getString(field));
        }
        return new ArrayList<String>(values);
    }

    /** The user with its structures' fields under their display names, its roles, profiles and groups. */
    ResourceObject getAccount(JCoDestination d, String name) throws JCoException, ConnectorException {
        // When the user does not exist, checkReturn throws ObjectNotFoundException here before any
        // object is built.
        JCoFunction f = execute(d, "BAPI_USER_GET_DETAIL", name);
        JCoParameterList out = f.getExportParameterList();
        ResourceObject obj = new ResourceObject(name, name, TYPE_ACCOUNT);
        set(obj, SAPConnector.ATTRIBUTE_MAPPER.getDisplayName(SAPConnector.ATTR_USERNAME), name);
        // Every field of each listed structure is stored under its display name, empty values
        // being dropped by set.
        for (String s : USER_STRUCTURES)
            for (JCoField field : out.getStructure(s))
                set(obj, SAPConnector.ATTRIBUTE_MAPPER.getDisplayName(field.getName()), field.getString());
        JCoParameterList tables = f.getTableParameterList();
        set(obj, SAPConnector.ATTR_ROLES, column(tables.getTable("ACTIVITYGROUPS"), "AGR_NAME"));
        set(obj, SAPConnector.ATTR_PROFILES, column(tables.getTable("PROFILES"), "BAPIPROF"));
        set(obj, SAPConnector.ATTR_USER_GROUPS, column(tables.getTable("GROUPS"), "USERGROUP"));
        // The lock flags are set with setAttribute directly, so they appear even when the schema
        // lacks them and even when false.
        JCoStructure locks = out.getStructure("ISLOCKED");
        obj.setAttribute(IIQ_DISABLED, SAPConnector.LOCKED.equals(locks.getString("LOCAL_LOCK"))
            || SAPConnector.LOCKED.equals(locks.getString("GLOB_LOCK")));
        obj.setAttribute(IIQ_LOCKED, SAPConnector.LOCKED.equals(locks.getString("WRNG_LOGON")));
        return obj;
    }

    /**
     * The roles (all of them, or the one named): their texts, child roles, type and the
     * authorization values of the authorization table.
     */
    List<ResourceObject> getRoles(JCoDestination d, String name) throws JCoException, ConnectorException {
        // Single quotes are doubled for the SQL-like clause, so O'NEIL becomes AGR_NAME =
        // 'O''NEIL'; the same clause filters all four table reads, since each has an AGR_NAME
        // column.
        String where = name == null ? null : "AGR_NAME = '" + name.replace("'", "''") + "'";
        // A LinkedHashMap keeps the roles in AGR_DEFINE row order, which is the order of the
        // returned list.
        Map<String, ResourceObject> roles = new LinkedHashMap<String, ResourceObject>();
        for (String[] row : readTable(d, "AGR_DEFINE", where, "AGR_NAME")) {
            ResourceObject role = new ResourceObject(row[0], row[0], TYPE_GROUP);
            role.setAttribute(SAPConnector.ATTR_ROLE_NAME, row[0]);
            roles.put(row[0], role);
        }
        // With no matching role, the text, child and authorization tables are not read at all.
        if (roles.isEmpty())
            return new ArrayList<ResourceObject>();
        Map<String, List<String>> longTexts = new HashMap<String, List<String>>();
        for (String[] row : readTable(d, "AGR_TEXTS", where, "AGR_NAME", "LINE", "TEXT")) {
            // Text rows of roles absent from AGR_DEFINE are skipped.
            if (!roles.containsKey(row[0]))
                continue;
            // A row whose LINE is "00000" supplies the description; every other line is added to
            // the long description in table row order.
            if ("00000".equals(row[1]))
                set(roles.get(row[0]), SAPConnector.ATTR_DESCRIPTION, row[2]);
            else
                longTexts.computeIfAbsent(row[0], k -> new ArrayList<String>()).add(row[2]);
        }
        Map<String, List<String>> children = new HashMap<String, List<String>>();
        // Any role with at least one child row is later typed composite; a role with none is
        // single.
        for (String[] row : readTable(d, "AGR_AGRS", where, "AGR_NAME", "CHILD_AGR"))
            children.computeIfAbsent(row[0], k -> new ArrayList<String>()).add(row[1]);
        // A custom authorization table named in the application replaces the default one, and it
        // must have the same five columns.
        String authTable = getStringAttribute(SAPConnector.CUSTOM_TABLE_FOR_AUTHORIZATIONS);
        if (Util.isNullOrEmpty(authTable))
            authTable = SAPConnector.TABLE_FOR_AUTHORIZATIONS;
        Map<String, List<SAPAuthObject>> auths = new HashMap<String, List<SAPAuthObject>>();
        // The columns arrive in the order asked for: row[0] role name, row[1] object, row[2]
        // field, row[3] low value, row[4] high value.
        for (String[] row : readTable(d, authTable, where, "AGR_NAME", SAPConnector.OBJECT, SAPConnector.FIELD,
                SAPConnector.LOW, SAPConnector.HIGH)) {
            SAPAuthObject auth = new SAPAuthObject();
            auth.setAuthObjName(row[1]);
            auth.setFieldName(row[2]);
            auth.setLowValue(row[3]);
            auth.setHighValue(row[4]);
            auths.computeIfAbsent(row[0], k -> new ArrayList<SAPAuthObject>()).add(auth);
        }
        for (ResourceObject role : roles.values()) {
            String id = role.getIdentity();
            // Null when the role has no children, in which case set leaves the child-roles
            // attribute out.
            List<String> kids = children.get(id);
            set(role, SAPConnector.ATTR_ROLE_TYPE,
                kids == null ? SAPConnector.SINGLE_ROLE_TYPE : SAPConnector.COMPOSITE_ROLE_TYPE);
            set(role, SAPConnector.ATTR_CHILD_ROLES, kids);
            set(role, SAPConnector.ATTR_LONG_DESCRIPTION, longTexts.get(id));
            List<SAPAuthObject> list = auths.get(id);
            if (list != null) {
                // A SAPAuthObject instance serves as the Comparator, so each role's authorizations
                // are ordered before being turned into maps.
                Collections.sort(list, new SAPAuthObject());
                List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                for (SAPAuthObject auth : list)
                    maps.add(auth.toMap());
                set(role, SAPConnector.AUTH_OBJECTS, maps);
            }
        }
        return new ArrayList<ResourceObject>(roles.values());
    }

    //////////////////////////////////////////////////////////////////////
    // Authenticate
    //////////////////////////////////////////////////////////////////////

    @Override
    public ResourceObject authenticate(String userName, String password) throws ConnectorException {
        try {
            JCoDestination d = getDestination();
            JCoFunction f = function(d, "SUSR_LOGIN_CHECK_RFC");
            // SUSR_LOGIN_CHECK_RFC checks the given user and password while the call itself runs
            // as the configured destination user.
            f.getImportParameterList().setValue("BNAME", userName);
            f.getImportParameterList().setValue("PASSWORD", password);
            try {
                f.execute(d);
            } catch (AbapException e) {
                // The ABAP exception key PASSWORD_EXPIRED gives ExpiredPasswordException; any
                // other ABAP exception means the logon failed.
                if ("PASSWORD_EXPIRED".equals(e.getKey()))
                    throw new ExpiredPasswordException(e.getMessage(), e);
                throw new AuthenticationFailedException(e.getMessage(), e);
            }
            // After a successful check, the user's details are read with the same destination and
            // returned.
            return getAccount(d, userName);
        } catch (JCoException e) {
            throw new ConnectorException(e.getMessage(), e);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Provisioning
    //////////////////////////////////////////////////////////////////////

    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
        ProvisioningResult result = new ProvisioningResult();
        // The plan stays committed until any one account request fails, and every request is
        // attempted either way.
        result.setStatus(ProvisioningResult.STATUS_COMMITTED);
        if (plan.getAccountRequests() == null)
            return result;
        for (AccountRequest req : plan.getAccountRequests()) {
            ProvisioningResult reqResult = new ProvisioningResult();
            reqResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
            try {
                provision(req);
            } catch (ConnectorException e) {
                if (log.isDebugEnabled())
                    log.debug("Provisioning of " + req.getNativeIdentity() + " failed", e);
                reqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                reqResult.addError(e.getMessage());
                result.setStatus(ProvisioningResult.STATUS_FAILED);
            }
            // Each request carries its own result, holding the failure message when one occurred.
            req.setResult(reqResult);
        }
        return result;
    }

    private void provision(AccountRequest req) throws ConnectorException {
        String user = req.getNativeIdentity();
        // A request without an operation is treated as Modify.
        ProvisioningPlan.ObjectOperation op = req.getOp() == null ? ProvisioningPlan.ObjectOperation.Modify : req.getOp();
        // The operation type stays null for Delete, so a failure there is rethrown below instead
        // of being given to the handler.
        ExceptionOperationTypes opType = null;
        try {
            JCoDestination d = getDestination();
            switch (op) {
            case Create:
                opType = ExceptionOperationTypes.CREATE;
                create(d, req);
                break;
            case Delete:
                execute(d, "BAPI_USER_DELETE", user);
                break;
            case Disable:
            // Lock is handled exactly like Disable, with the same BAPI and operation type.
            case Lock:
                opType = ExceptionOperationTypes.DISABLE;
                execute(d, "BAPI_USER_LOCK", user);
                break;
            case Enable:
                opType = ExceptionOperationTypes.ENABLE;
                execute(d, "BAPI_USER_UNLOCK", user);
                break;
            // Unlock calls the same BAPI as Enable but reports failures under the UNLOCK type.
            case Unlock:
                opType = ExceptionOperationTypes.UNLOCK;
                execute(d, "BAPI_USER_UNLOCK", user);
                break;
            default:
                opType = ExceptionOperationTypes.MODIFY;
                modify(d, req);
            }
        } catch (ConversionException e) {
            // Conversion failures are wrapped with a "JcoDateConversionException" prefix and
            // passed to the handler with the current operation type, which is null for Delete.
            exceptionHandler.handleException(new ConnectorException("JcoDateConversionException" + e.getMessage(), e),
                user, opType);
        } catch (Exception e) {
            if (opType == null)
                throw (e instanceof ConnectorException) ? (ConnectorException) e : new ConnectorException(e.getMessage(), e);
            exceptionHandler.handleException(e, user, opType);
        }
    }

    /** The native field of a display name: the mapper's native name, else the name itself. */
    private static String nativeName(String displayName) {
        // Scans the mapper for the first native key whose display name matches, in the map's
        // iteration order, and never picks ATTR_BAPIALIAS; a name no entry maps to is used as the
        // field name itself.
        for (Map.Entry<String, String> e : SAPConnector.ATTRIBUTE_MAPPER._nativeToDisplay.entrySet())
            if (e.getValue().equals(displayName) && !e.getKey().equals(SAPConnector.ATTR_BAPIALIAS))
                return e.getKey();
        return displayName;
    }

    private static String structureOf(String nativeName) {
        String s = FIELD_STRUCTURE.get(nativeName);
        // Any field not listed in FIELD_STRUCTURE is written into ADDRESS.
        return s == null ? "ADDRESS" : s;
    }

    private static boolean isList(String name) {
        // Roles, profiles and user groups are multi-valued and go through changeList instead of
        // the user structures.
        return SAPConnector.ATTR_ROLES.equals(name) || SAPConnector.ATTR_PROFILES.equals(name)
            || SAPConnector.ATTR_USER_GROUPS.equals(name);
    }

    /** Sets the password and, when the application names one, the productive-password value. */
    private void setPassword(JCoParameterList in, Object password) {
        // The password value is converted with Util.otos and written into the PASSWORD structure.
        in.getStructure("PASSWORD").setValue(SAPConnector.ATTR_BAPIPWD, Util.otos(password));
        String productive = getStringAttribute(SAPConnector.CONFIG_PRODUCTIVE_PWD_VALUE);
        if (Util.isNotNullOrEmpty(productive))
            in.setValue(SAPConnector.ATTR_PRODUCTIVE_PWD, productive);
    }

    private void create(JCoDestination d, AccountRequest req) throws JCoException, ConnectorException {
        JCoFunction f = function(d, "BAPI_USER_CREATE1");
        JCoParameterList in = f.getImportParameterList();
        in.setValue("USERNAME", req.getNativeIdentity());
        // List attributes are held back until the user exists, because changeList reads the user's
        // current details.
        List<AttributeRequest> lists = new ArrayList<AttributeRequest>();
        for (AttributeRequest ar : Util.safeIterable(req.getAttributeRequests())) {
            String name = ar.getName();
            if (ProvisioningPlan.ATT_PASSWORD.equals(name)) {
                setPassword(in, ar.getValue());
            } else if (isList(name)) {
                lists.add(ar);
            } else if (!name.equals(SAPConnector.ATTRIBUTE_MAPPER.getDisplayName(SAPConnector.ATTR_USERNAME))) {
                String field = nativeName(name);
                in.getStructure(structureOf(field)).setValue(field, Util.otos(ar.getValue()));
            }
        }
        // The user is created with every scalar field in one call, and checkReturn fails before
        // any list attribute is applied.
        f.execute(d);
        checkReturn(f);
        // Each list request is applied by its own changeList call, and each call reads the user's
        // details again.
        for (AttributeRequest ar : lists)
            changeList(d, req.getNativeIdentity(), ar.getName(), Collections.singletonList(ar));
    }

    private void modify(JCoDestination d, AccountRequest req) throws JCoException, ConnectorException {
        String user = req.getNativeIdentity();
        JCoFunction f = function(d, "BAPI_USER_CHANGE");
        JCoParameterList in = f.getImportParameterList();
        in.setValue("USERNAME", user);
        // change records whether BAPI_USER_CHANGE has anything to send; password also triggers the
        // optional unlock below.
        boolean change = false;
        boolean password = false;
        Map<String, List<AttributeRequest>> lists = new LinkedHashMap<String, List<AttributeRequest>>();
        for (AttributeRequest ar : Util.safeIterable(req.getAttributeRequests())) {
            String name = ar.getName();
            if (ProvisioningPlan.ATT_PASSWORD.equals(name)) {
                setPassword(in, ar.getValue());
                // The PASSWORDX flag marks the password as changed, in the way the X structures
                // mark the other fields.
                in.getStructure("PASSWORDX").setValue(SAPConnector.ATTR_BAPIPWD, "X");
                password = change = true;
            } else if (isList(name)) {
                lists.computeIfAbsent(name, k -> new ArrayList<AttributeRequest>()).add(ar);
            } else {
                String field = nativeName(name);
                String structure = structureOf(field);
                // A Remove request clears the field by writing an empty string; any other
                // operation writes the value.
                in.getStructure(structure).setValue(field,
                    ar.getOp() == ProvisioningPlan.Operation.Remove ? "" : Util.otos(ar.getValue()));
                // The matching X structure, the structure name plus "X" (for example ADDRESSX),
                // flags the field so that BAPI_USER_CHANGE applies it.
                in.getStructure(structure + "X").setValue(field, "X");
                change = true;
            }
        }
        // A request holding only list attributes never calls BAPI_USER_CHANGE.
        if (change) {
            f.execute(d);
            checkReturn(f);
        }
        // After a password change, the user is unlocked only when the application enables
        // CONFIG_IS_UNLOCK_CHG_PWD.
        if (password && getBooleanAttribute(SAPConnector.CONFIG_IS_UNLOCK_CHG_PWD))
            execute(d, "BAPI_USER_UNLOCK", user);
        // Requests are grouped by attribute, so each list attribute gets one changeList call, in
        // order of first appearance.
        for (Map.Entry<String, List<AttributeRequest>> e : lists.entrySet())
            changeList(d, user, e.getKey(), e.getValue());
    }

    /**
     * Applies Set, Add and Remove requests of the roles, profiles or user groups to what the user
     * holds now, and assigns the result. Roles that stay keep their validity dates.
     */
    private void changeList(JCoDestination d, String user, String attribute, List<AttributeRequest> requests)
        throws JCoException, ConnectorException {
        // The current assignments are read first because the assign BAPIs replace the whole list.
        JCoFunction detail = execute(d, "BAPI_USER_GET_DETAIL", user);
        boolean roles = SAPConnector.ATTR_ROLES.equals(attribute);
        boolean profiles = SAPConnector.ATTR_PROFILES.equals(attribute);
        String table = roles ? "ACTIVITYGROUPS" : profiles ? "PROFILES" : "GROUPS";
        String field = roles ? "AGR_NAME" : profiles ? "BAPIPROF" : "USERGROUP";
        JCoTable current = detail.getTableParameterList().getTable(table);
        Map<String, String[]> dates = new HashMap<String, String[]>();
        for (int i = 0; i < current.getNumRows(); i++) {
            current.setRow(i);
            // Only roles carry validity dates, so the date map stays empty for profiles and
            // groups.
            if (roles)
                dates.put(current.getString(field), new String[] {current.getString("FROM_DAT"), current.getString("TO_DAT")});
        }
        // Requests are applied in order to the current values; for example, current [A, B] with
        // Add C then Remove A gives [B, C], while Set [D] gives [D].
        Set<String> values = new LinkedHashSet<String>(column(current, field));
        for (AttributeRequest ar : requests) {
            List<String> given = new ArrayList<String>();
            for (Object o : Util.asList(ar.getValue()))
                given.add(Util.otos(o));
            if (ar.getOp() == ProvisioningPlan.Operation.Set)
                values.clear();
            // Remove and Revoke both take values away; every other operation, Set included, adds
            // them.
            if (ar.getOp() == ProvisioningPlan.Operation.Remove || ar.getOp() == ProvisioningPlan.Operation.Revoke)
                values.removeAll(given);
            else
                values.addAll(given);
        }
        // User groups are written through BAPI_USER_CHANGE with the GROUPSX flag, sending the full
        // resulting list.
        if (!roles && !profiles) {
            JCoFunction f = function(d, "BAPI_USER_CHANGE");
            f.getImportParameterList().setValue("USERNAME", user);
            f.getImportParameterList().setValue("GROUPSX", "X");
            JCoTable groups = f.getTableParameterList().getTable("GROUPS");
            for (String g : values) {
                groups.appendRow();
                groups.setValue("USERGROUP", g);
            }
            f.execute(d);
            checkReturn(f);
            return;
        }
        // Roles go to BAPI_USER_ACTGROUPS_ASSIGN and profiles to BAPI_USER_PROFILES_ASSIGN, each
        // with the complete list, so any value left out is unassigned.
        JCoFunction f = function(d, roles ? "BAPI_USER_ACTGROUPS_ASSIGN" : "BAPI_USER_PROFILES_ASSIGN");
        f.getImportParameterList().setValue("USERNAME", user);
        JCoTable assign = f.getTableParameterList().getTable(table);
        for (String value : values) {
            assign.appendRow();
            assign.setValue(field, value);
            // Roles the user already had keep their FROM_DAT and TO_DAT; newly added roles are
            // sent without dates.
            if (roles && dates.containsKey(value)) {
                assign.setValue("FROM_DAT", dates.get(value)[0]);
                assign.setValue("TO_DAT", dates.get(value)[1]);
            }
        }
        f.execute(d);
        checkReturn(f);
    }
}
