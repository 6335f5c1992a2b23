/*
 * Drives the NetSuite port that NetsuiteConnector supplies. iterateEmployees pages through an
 * employee search and fills either the connector's account map with one attribute map per employee
 * or its group map with the roles employees hold. refreshEmployee and fetchEmpUsingEmail read
 * single employees, and setEmployee builds an Employee from items, then adds or updates it. Paging
 * state is kept in searchId and isMore between calls, so page 1 must be read before later pages of
 * the same search. setEmployee leaves its outcome in internalID or updateErrorMessage for the
 * caller to read afterwards.
 */
package eldevan.connector.netsuite;

import com.netsuite.webservices.lists.employees_2019_1.Employee;
import com.netsuite.webservices.lists.employees_2019_1.EmployeeRoles;
import com.netsuite.webservices.lists.employees_2019_1.EmployeeRolesList;
import com.netsuite.webservices.platform.common_2019_1.EmployeeSearchBasic;
import com.netsuite.webservices.platform.core_2019_1.Record;
import com.netsuite.webservices.platform.core_2019_1.RecordRef;
import com.netsuite.webservices.platform.core_2019_1.SearchResult;
import com.netsuite.webservices.platform.core_2019_1.SearchStringField;
import com.netsuite.webservices.platform.core_2019_1.Status;
import com.netsuite.webservices.platform.core_2019_1.StatusDetail;
import com.netsuite.webservices.platform.core_2019_1.types.RecordType;
import com.netsuite.webservices.platform.messages_2019_1.ReadResponse;
import com.netsuite.webservices.platform.messages_2019_1.WriteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The employee work of NetsuiteConnector: pages of employees (accounts) and of the roles they hold
 * (groups), reading one employee, and writing the attributes of a create or update.
 */
public class NetsuiteEmployeeOperations {

    /**
     * Keys of the account map. Each one is written by toMap. setEmployee accepts each as an item
     * except internalId, which it rejects as unknown; roles is handled apart from the other
     * attributes.
     */
    public static final String ATTR_EMP_INTERNAL_ID = "internalId";
    public static final String ATTR_EMP_ID = "entityId";
    public static final String ATTR_EMP_EMAIL = "email";
    public static final String ATTR_EMP_FIRST_NAME = "firstName";
    public static final String ATTR_EMP_LAST_NAME = "lastName";
    public static final String ATTR_EMP_TITLE = "title";
    public static final String ATTR_EMP_PHONE = "phone";
    public static final String ATTR_EMP_INACTIVE = "isInactive";
    public static final String ATTR_EMP_GIVE_ACCESS = "giveAccess";
    public static final String ATTR_EMP_ROLES = "roles";
    /**
     * A pseudo-attribute used only on writes. toMap never returns it, and setEmployee sends its
     * value as both password fields and turns access on.
     */
    public static final String ATTR_PASSWORD = "*password*";

    private static Log log = LogFactory.getLog(NetsuiteEmployeeOperations.class);

    private NetsuiteConnector connector;
    private boolean logEnabled;
    /**
     * Starts true so a caller's loop reads the first page before any search has run;
     * iterateEmployees then sets it from the page counts.
     */
    private boolean isMore = true;
    /**
     * The search id from the last page read. It is null before page 1 and after cleanup, and then
     * the next iterateEmployees call starts a new search.
     */
    private String searchId;
    /**
     * Set only by a successful setEmployee; a refused update leaves the earlier value in place.
     */
    private String internalID;
    private String updateErrorMessage;

    public NetsuiteEmployeeOperations(NetsuiteConnector connector) {
        this.connector = connector;
    }

    /**
     * Logs only after isLogEnabled(true); logEnabled starts false.
     */
    public void enterFucn(String name) {
        if (logEnabled)
            log.debug("Entering " + name + "()");
    }

    public void exitFucn(String name) {
        if (logEnabled)
            log.debug("Exiting " + name + "()");
    }

    public void isLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void cleanup() {
        // After cleanup, any call that reaches the port throws NullPointerException on the null
        // connector.
        connector = null;
        searchId = null;
    }

    public boolean getIsMoreStatus() {
        return isMore;
    }

    public void setIsMoreStatus(boolean more) {
        this.isMore = more;
    }

    /** The internal id of the employee last created or updated. */
    public String getInternalID() {
        return internalID;
    }

    /** The server's message when the last update was refused, else null. */
    public String getUpdateErrorMessage() {
        return updateErrorMessage;
    }

    /** The codes and messages of a status, e.g. "RCRD_DSNT_EXIST: That record does not exist." */
    public String getStatusDetails(Status status) {
        StringBuilder b = new StringBuilder();
        // Details are joined with "; ". A null status, or one without details, gives an empty
        // string, which callers still search for error codes.
        if (status != null && status.getStatusDetail() != null) {
            for (StatusDetail d : status.getStatusDetail()) {
                if (b.length() > 0)
                    b.append("; ");
                b.append(d.getCode()).append(": ").append(d.getMessage());
            }
        }
        return b.toString();
    }

    /**
     * Custom field metadata is not read: the service offers this connector no customization
     * lookup, so the caller turns custom attributes off.
     */
    public HashMap<String, CustomEntity> getCustomAttrMetaData(boolean setOper) throws Exception {
        // Throws on every call, whatever setOper is.
        throw new ConnectorException("Custom field metadata cannot be read from this NetSuite service.");
    }

    /**
     * Reads one page of the employee search (page 1 starts it) into the connector's account map,
     * or, for groups, the roles those employees hold into its group map.
     */
    public void iterateEmployees(int page, boolean groups) throws Exception {
        SearchResult result;
        // A later page asked for without a kept search id starts a new search and returns that
        // search's first page.
        if (page <= 1 || searchId == null) {
            result = connector.getPort().search(new EmployeeSearchBasic());
        } else {
            result = connector.getPort().searchMoreWithId(searchId, page);
        }
        // A failed status throws with its details before searchId and isMore change, so both keep
        // their values from the page before.
        if (!result.getStatus().isIsSuccess())
            throw new ConnectorException(getStatusDetails(result.getStatus()));
        searchId = result.getSearchId();
        // More pages remain while the page index is below the total: page 2 of 3 sets true, page 3
        // of 3 sets false, and a missing count ends paging.
        isMore = result.getPageIndex() != null && result.getTotalPages() != null
            && result.getPageIndex() < result.getTotalPages();
        // A page without records leaves both maps unchanged, although searchId and isMore were
        // already updated.
        if (result.getRecordList() == null || result.getRecordList().getRecord() == null)
            return;
        for (Record r : result.getRecordList().getRecord()) {
            Employee e = (Employee) r;
            if (groups) {
                // Roles are keyed by internal id, so a role held by many employees appears once,
                // with the name from the last employee read.
                for (RecordRef role : roles(e)) {
                    Map<String, Object> group = new LinkedHashMap<String, Object>();
                    group.put(ATTR_EMP_INTERNAL_ID, role.getInternalId());
                    group.put("name", role.getName());
                    connector.getGroupMap().put(role.getInternalId(), group);
                }
            } else {
                // Keyed by internal id; an employee already in the map is replaced.
                connector.getAccountMap().put(e.getInternalId(), toMap(e));
            }
        }
    }

    /** The employee of that internal id as an attribute map, or null when there is none. */
    public Map<String, Object> refreshEmployee(String internalId) throws Exception {
        ReadResponse res = connector.getPort().get(ref(internalId));
        if (!res.getStatus().isIsSuccess()) {
            String message = getStatusDetails(res.getStatus());
            // A missing record is the only failure returned as null. Any other failed status
            // throws with its details.
            if (message.indexOf("RCRD_DSNT_EXIST") != -1)
                return null;
            throw new ConnectorException(message);
        }
        return toMap((Employee) res.getRecord());
    }

    /** The employee whose email is given; ObjectNotFoundException when none has it. */
    public Employee fetchEmpUsingEmail(String email) throws Exception {
        EmployeeSearchBasic search = new EmployeeSearchBasic();
        SearchStringField field = new SearchStringField();
        field.setOperator("is");
        field.setSearchValue(email);
        search.setEmail(field);
        SearchResult result = connector.getPort().search(search);
        if (!result.getStatus().isIsSuccess())
            throw new ConnectorException(getStatusDetails(result.getStatus()));
        // No match throws ObjectNotFoundException. With several matches, the first record returned
        // is used.
        if (result.getRecordList() == null || result.getRecordList().getRecord() == null
                || result.getRecordList().getRecord().length == 0)
            throw new ObjectNotFoundException("No employee with email " + email);
        return (Employee) result.getRecordList().getRecord()[0];
    }

    /**
     * Writes the items on a new employee (add) or on the employee of that internal id. Roles are
     * set, added or removed by their internal ids; *password* gives access with that password.
     */
    @SuppressWarnings("unchecked")
    public void setEmployee(String nativeIdentifier, List<Item> items, boolean add) throws Exception {
        // Cleared first so that a message from an earlier call does not survive a successful
        // update.
        updateErrorMessage = null;
        Employee emp = new Employee();
        List<String> roleIds = null;
        // An update targets the record by internal id. An add may carry nativeIdentifier as the
        // new entity id, and a later entityId item overrides it.
        if (!add) {
            emp.setInternalId(nativeIdentifier);
        } else if (nativeIdentifier != null) {
            emp.setEntityId(nativeIdentifier);
        }
        // With a null item list, an add sends an empty employee and an update sends only the
        // internal id.
        for (Item item : items == null ? new ArrayList<Item>() : items) {
            String name = item.getName();
            Object value = item.getValue();
            if (ATTR_EMP_ROLES.equals(name)) {
                List<String> values = new ArrayList<String>();
                if (value instanceof List)
                    for (Object v : (List<Object>) value)
                        values.add(String.valueOf(v));
                else if (value != null)
                    values.add(value.toString());
                // One role list is built and shared by all role items, in their order. On an
                // update it starts from the employee's current roles, at the cost of one extra
                // read; on an add it starts empty. E.g. current [3, 5], then Add [5, 7] gives [3,
                // 5, 7], and a later Remove [3] gives [5, 7].
                if (roleIds == null)
                    roleIds = add ? new ArrayList<String>() : currentRoles(nativeIdentifier);
                if (item.getOperation() == Item.Operation.Remove) {
                    roleIds.removeAll(values);
                } else {
                    // Set empties the list first, so Set with a null value clears every role. Any
                    // operation other than Remove or Set appends, skipping ids already present.
                    if (item.getOperation() == Item.Operation.Set)
                        roleIds.clear();
                    for (String v : values)
                        if (!roleIds.contains(v))
                            roleIds.add(v);
                }
                continue;
            }
            String text = value == null ? null : value.toString();
            // Items apply in order, so a later item for the same attribute wins; a giveAccess item
            // placed after *password* overrides the access the password turned on. A null item
            // name throws NullPointerException here.
            switch (name) {
            case ATTR_EMP_ID: emp.setEntityId(text); break;
            case ATTR_EMP_EMAIL: emp.setEmail(text); break;
            case ATTR_EMP_FIRST_NAME: emp.setFirstName(text); break;
            case ATTR_EMP_LAST_NAME: emp.setLastName(text); break;
            case ATTR_EMP_TITLE: emp.setTitle(text); break;
            case ATTR_EMP_PHONE: emp.setPhone(text); break;
            // Boolean.valueOf gives true only for "true" in any letter case; other text, or null,
            // gives false.
            case ATTR_EMP_INACTIVE: emp.setIsInactive(Boolean.valueOf(text)); break;
            case ATTR_EMP_GIVE_ACCESS: emp.setGiveAccess(Boolean.valueOf(text)); break;
            case ATTR_PASSWORD:
                emp.setPassword(text);
                emp.setPassword2(text);
                emp.setGiveAccess(Boolean.TRUE);
                break;
            default:
                // Items before the unknown one were set only on the local record; nothing has been
                // sent yet.
                throw new ConnectorException("Unknown employee attribute: " + name);
            }
        }
        // replaceAll makes the list stand for the full set of roles, which is why an update starts
        // from the current roles. When no role item came, roles are left out of the request.
        if (roleIds != null) {
            EmployeeRolesList list = new EmployeeRolesList();
            EmployeeRoles[] roles = new EmployeeRoles[roleIds.size()];
            for (int i = 0; i < roles.length; i++) {
                roles[i] = new EmployeeRoles();
                RecordRef r = new RecordRef();
                r.setInternalId(roleIds.get(i));
                roles[i].setSelectedRole(r);
            }
            list.setRoles(roles);
            list.setReplaceAll(Boolean.TRUE);
            emp.setRolesList(list);
        }
        WriteResponse res = add ? connector.getPort().add(emp) : connector.getPort().update(emp);
        if (!res.getStatus().isIsSuccess()) {
            String message = getStatusDetails(res.getStatus());
            // Codes are matched as text inside the joined details. The duplicate check comes
            // first, so a status holding both codes throws ObjectAlreadyExistsException.
            if (message.indexOf("DUP_ENTITY") != -1)
                throw new ObjectAlreadyExistsException(nativeIdentifier);
            if (message.indexOf("RCRD_DSNT_EXIST") != -1)
                throw new ObjectNotFoundException(" with internal id " + nativeIdentifier);
            // Other failures throw on an add. On an update they are only recorded in
            // updateErrorMessage and the method returns normally, leaving internalID at its
            // earlier value.
            if (add)
                throw new ConnectorException(message);
            updateErrorMessage = message;
            return;
        }
        internalID = ((RecordRef) res.getBaseRef()).getInternalId();
    }

    private List<String> currentRoles(String internalId) throws Exception {
        ReadResponse res = connector.getPort().get(ref(internalId));
        // Any failed read, whatever its code, is reported as not found.
        if (!res.getStatus().isIsSuccess())
            throw new ObjectNotFoundException(" with internal id " + internalId);
        List<String> ids = new ArrayList<String>();
        for (RecordRef r : roles((Employee) res.getRecord()))
            ids.add(r.getInternalId());
        return ids;
    }

    private static RecordRef ref(String internalId) {
        RecordRef ref = new RecordRef();
        ref.setType(RecordType.employee);
        ref.setInternalId(internalId);
        return ref;
    }

    /**
     * Skips empty slots and slots without a selected role; an employee without a roles list gives
     * an empty list.
     */
    private static List<RecordRef> roles(Employee e) {
        List<RecordRef> out = new ArrayList<RecordRef>();
        if (e.getRolesList() != null && e.getRolesList().getRoles() != null)
            for (EmployeeRoles r : e.getRolesList().getRoles())
                if (r != null && r.getSelectedRole() != null)
                    out.add(r.getSelectedRole());
        return out;
    }

    /** The attribute map of an employee; inactive ones are marked disabled. */
    private static Map<String, Object> toMap(Employee e) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(ATTR_EMP_INTERNAL_ID, e.getInternalId());
        m.put(ATTR_EMP_ID, e.getEntityId());
        m.put(ATTR_EMP_EMAIL, e.getEmail());
        m.put(ATTR_EMP_FIRST_NAME, e.getFirstName());
        m.put(ATTR_EMP_LAST_NAME, e.getLastName());
        m.put(ATTR_EMP_TITLE, e.getTitle());
        m.put(ATTR_EMP_PHONE, e.getPhone());
        m.put(ATTR_EMP_GIVE_ACCESS, e.getGiveAccess());
        List<String> roles = new ArrayList<String>();
        for (RecordRef r : roles(e))
            roles.add(r.getInternalId());
        m.put(ATTR_EMP_ROLES, roles);
        m.put("*disabled*", Boolean.TRUE.equals(e.getIsInactive()));
        // Null attributes are dropped. roles (possibly empty) and *disabled* are never null, so
        // they always remain.
        m.values().removeIf(v -> v == null);
        return m;
    }
}
