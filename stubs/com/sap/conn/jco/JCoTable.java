/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * a table parameter: rows of fields, read and written through the current row.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JCoTable extends JCoRecord {

    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private int row = -1;

    @Override
    Map<String, Object> fields() {
        if (row < 0 || row >= rows.size())
            throw new JCoRuntimeException("No current row in the table");
        return rows.get(row);
    }

    public void appendRow() {
        rows.add(new LinkedHashMap<String, Object>());
        row = rows.size() - 1;
    }

    public int getNumRows() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public void setRow(int index) {
        row = index;
    }

    public void firstRow() {
        row = 0;
    }

    public boolean nextRow() {
        if (row + 1 >= rows.size())
            return false;
        row++;
        return true;
    }

    public void clear() {
        rows.clear();
        row = -1;
    }
}
