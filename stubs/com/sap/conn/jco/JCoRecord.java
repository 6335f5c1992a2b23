/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * a record of named fields (a parameter list, a structure or the current row of a table). Fields
 * not set read as empty; a structure or table field is created on first use. Date fields
 * (the ABAP type D fields the user functions take) accept a Date or the text yyyy-MM-dd or
 * yyyyMMdd, and refuse anything else with a ConversionException.
 */
package com.sap.conn.jco;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JCoRecord implements Iterable<JCoField> {

    /**
     * Date fields are known by name here; JCo takes field types from metadata.
     */
    static final Set<String> DATE_FIELDS = new HashSet<String>(
        Arrays.asList("GLTGV", "GLTGB", "FROM_DAT", "TO_DAT", "TRDAT", "BEGDA", "ENDDA"));

    private Map<String, Object> fields = new LinkedHashMap<String, Object>();

    Map<String, Object> fields() {
        return fields;
    }

    void fields(Map<String, Object> fields) {
        this.fields = fields;
    }

    public void setValue(String name, Object value) {
        if (value != null && DATE_FIELDS.contains(name))
            value = date(name, value);
        fields().put(name, value);
    }

    /**
     * Dates are kept as yyyy-MM-dd text, so getValue gives a String where JCo gives a Date.
     */
    private static String date(String name, Object value) {
        if (value instanceof Date)
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        String text = value.toString().trim();
        if (text.isEmpty())
            return text;
        for (String pattern : new String[] {"yyyy-MM-dd", "yyyyMMdd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                if (text.length() == pattern.length())
                    return new SimpleDateFormat("yyyy-MM-dd").format(format.parse(text));
            } catch (ParseException e) {
                // tried next
            }
        }
        throw new ConversionException("Cannot convert value '" + text + "' to a date for field " + name);
    }

    public Object getValue(String name) {
        return fields().get(name);
    }

    public String getString(String name) {
        Object value = fields().get(name);
        return value == null ? "" : value.toString();
    }

    public JCoStructure getStructure(String name) {
        Object value = fields().get(name);
        if (!(value instanceof JCoStructure)) {
            value = new JCoStructure();
            fields().put(name, value);
        }
        return (JCoStructure) value;
    }

    public JCoTable getTable(String name) {
        Object value = fields().get(name);
        if (!(value instanceof JCoTable)) {
            value = new JCoTable();
            fields().put(name, value);
        }
        return (JCoTable) value;
    }

    @Override
    public Iterator<JCoField> iterator() {
        List<JCoField> list = new ArrayList<JCoField>();
        for (Map.Entry<String, Object> e : fields().entrySet())
            list.add(new JCoField(e.getKey(), e.getValue()));
        return list.iterator();
    }
}
