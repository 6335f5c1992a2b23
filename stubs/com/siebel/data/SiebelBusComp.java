// Stand-in for the vendor API com.siebel.data (Siebel Java Data Bean): a business component, a
// queryable cursor over one table of the in-memory server. A multi-value group component
// (getMVGBusComp) shows the records associated with one parent record, and its association
// component (getAssocBusComp) shows all records of the table, so that one can be associated.
package com.siebel.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiebelBusComp {
    private final SiebelDataBean.Server server;
    private final String table;
    /** For an MVG component: the parent record and the field holding the associated ids. */
    private final Map<String, Object> parent;
    private final String parentField;
    /** For an association component: the MVG component that it associates into. */
    private SiebelBusComp mvg;

    private final Map<String, String> searchSpecs = new LinkedHashMap<String, String>();
    private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private int cursor = -1;
    private Map<String, Object> newRecord;

    SiebelBusComp(SiebelDataBean.Server server, String table, Map<String, Object> parent, String parentField) {
        this.server = server;
        this.table = table;
        this.parent = parent;
        this.parentField = parentField;
        if (parent != null) {
            rows = scope();
            cursor = rows.isEmpty() ? -1 : 0;
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> links() {
        Object l = parent.get(parentField);
        if (!(l instanceof List)) {
            l = new ArrayList<String>();
            parent.put(parentField, l);
        }
        return (List<String>) l;
    }

    /** The records this component can see: the whole table, or those linked to the parent. */
    private List<Map<String, Object>> scope() {
        List<Map<String, Object>> all = server.table(table);
        if (parent == null) {
            return new ArrayList<Map<String, Object>>(all);
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : links()) {
            for (Map<String, Object> r : all) {
                if (id.equals(r.get("Id"))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private Map<String, Object> current() throws SiebelException {
        if (newRecord != null) {
            return newRecord;
        }
        if (cursor < 0 || cursor >= rows.size()) {
            throw new SiebelException(SiebelException.NO_RECORD, "No record is current in " + table);
        }
        return rows.get(cursor);
    }

    /**
     * The mode is ignored: every record stays visible, where Siebel limits visibility by view
     * mode.
     */
    public void setViewMode(int mode) {
    }

    public boolean activateField(String name) {
        return true;
    }

    public boolean activateMultipleFields(SiebelPropertySet fields) {
        return true;
    }

    public boolean clearToQuery() {
        searchSpecs.clear();
        return true;
    }

    /** A plain value matches exactly (case aside), with * as a wildcard; a leading = is allowed. */
    public boolean setSearchSpec(String field, String spec) {
        // Operators such as <, LIKE or OR are not parsed; Siebel evaluates them.
        searchSpecs.put(field, spec);
        return true;
    }

    public boolean executeQuery(boolean forwardOnly) throws SiebelException {
        return executeQuery2(forwardOnly, false);
    }

    public boolean executeQuery2(boolean forwardOnly, boolean allRows) throws SiebelException {
        newRecord = null;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : scope()) {
            boolean ok = true;
            for (Map.Entry<String, String> s : searchSpecs.entrySet()) {
                Object v = r.get(s.getKey());
                String spec = s.getValue() == null ? "" : s.getValue().trim();
                if (spec.startsWith("=")) {
                    spec = spec.substring(1).trim();
                }
                if (spec.length() > 1 && (spec.startsWith("'") && spec.endsWith("'") || spec.startsWith("\"") && spec.endsWith("\""))) {
                    spec = spec.substring(1, spec.length() - 1);
                }
                String regex = ("\\Q" + spec + "\\E").replace("*", "\\E.*\\Q");
                if (v == null || v instanceof List || !java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.CASE_INSENSITIVE).matcher(v.toString()).matches()) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(r);
            }
        }
        rows = out;
        cursor = -1;
        return true;
    }

    public boolean firstRecord() throws SiebelException {
        cursor = rows.isEmpty() ? -1 : 0;
        return !rows.isEmpty();
    }

    public boolean nextRecord() throws SiebelException {
        if (cursor < 0 || cursor + 1 >= rows.size()) {
            cursor = rows.size();
            return false;
        }
        cursor++;
        return true;
    }

    /** The value of the field on the current record; "" for an unset field. */
    public String getFieldValue(String name) throws SiebelException {
        Object v = current().get(name);
        if (v instanceof List) {
            List<?> l = (List<?>) v;
            return l.isEmpty() ? "" : l.get(0).toString();
        }
        return v == null ? "" : v.toString();
    }

    public boolean setFieldValue(String name, String value) throws SiebelException {
        Map<String, Object> r = current();
        if ("Id".equals(name) && newRecord == null) {
            throw new SiebelException(7668051, "Field 'Id' is read only");
        }
        // An existing record changes at once; Siebel keeps the change pending until writeRecord.
        r.put(name, value);
        return true;
    }

    /**
     * Always ""; Siebel returns the user property set on the component.
     */
    public String getUserProperty(String name) {
        return "";
    }

    public boolean getMultipleFieldValues(SiebelPropertySet fields, SiebelPropertySet values) throws SiebelException {
        for (String name : fields.properties().keySet()) {
            values.setProperty(name, getFieldValue(name));
        }
        return true;
    }

    public boolean setMultipleFieldValues(SiebelPropertySet values) throws SiebelException {
        for (Map.Entry<String, String> p : values.properties().entrySet()) {
            setFieldValue(p.getKey(), p.getValue());
        }
        return true;
    }

    public void newRecord(boolean before) throws SiebelException {
        newRecord = new LinkedHashMap<String, Object>();
        newRecord.put("Id", server.newId());
    }

    /** Saves a new record (login names of employees and names of other records stay unique). */
    public boolean writeRecord() throws SiebelException {
        if (newRecord == null) {
            current();
            return true;
        }
        // Uniqueness is checked on this one field; Siebel uses each component's user keys.
        String key = "Employee".equals(table) ? "Login Name" : "Name";
        Object v = newRecord.get(key);
        if (v != null) {
            for (Map<String, Object> r : server.table(table)) {
                if (v.toString().equalsIgnoreCase(String.valueOf(r.get(key)))) {
                    throw new SiebelException(7668016, "The same values for '" + key + "' already exist. If you would like to enter a new record, please ensure that the field values are unique.");
                }
            }
        }
        server.table(table).add(newRecord);
        if (parent != null) {
            links().add(newRecord.get("Id").toString());
        }
        rows.add(newRecord);
        cursor = rows.size() - 1;
        newRecord = null;
        return true;
    }

    /** Deletes the current record; in an MVG component only its association to the parent. */
    public boolean deleteRecord() throws SiebelException {
        Map<String, Object> r = current();
        if (parent != null) {
            Object id = r.get("Id");
            if (id != null && id.equals(parent.get("Primary " + parentField + " Id"))) {
                throw new SiebelException(7668222, "The primary record cannot be removed from the multi-value group");
            }
            links().remove(id);
        } else {
            server.table(table).remove(r);
        }
        rows.remove(cursor);
        if (cursor >= rows.size()) {
            cursor = rows.size() - 1;
        }
        return true;
    }

    /** The records associated with the current record through the multi-value field. */
    public SiebelBusComp getMVGBusComp(String fieldName) throws SiebelException {
        // The field name doubles as the table; Siebel takes the MVG component from the field's
        // setup.
        return new SiebelBusComp(server, fieldName, current(), fieldName);
    }

    public SiebelBusComp getAssocBusComp() throws SiebelException {
        if (parent == null) {
            throw new SiebelException(7668021, "Business component " + table + " is not a multi-value group");
        }
        SiebelBusComp assoc = new SiebelBusComp(server, table, null, null);
        assoc.mvg = this;
        return assoc;
    }

    /** Associates the current record with the parent of the MVG component; the first one becomes primary. */
    public boolean associate(boolean before) throws SiebelException {
        if (mvg == null) {
            throw new SiebelException(7668021, "Business component " + table + " is not an association component");
        }
        Object id = current().get("Id");
        List<String> links = mvg.links();
        if (!links.contains(id.toString())) {
            links.add(id.toString());
        }
        String primary = "Primary " + mvg.parentField + " Id";
        if (mvg.parent.get(primary) == null || "".equals(mvg.parent.get(primary))) {
            mvg.parent.put(primary, id.toString());
        }
        return true;
    }

    public void release() {
    }
}
