/*
 * Stand-in for a collection property of PeopleSoft's Java object adapter (vendor API): the rows of
 * one child record of a component interface.
 */
package peoplesoft.joa;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Collection {

    final List<Row> rows = new ArrayList<Row>();

    public int getCount() {
        return rows.size();
    }

    public Row getItem(int index) {
        return rows.get(index);
    }

    /** Inserts an empty row at the index. */
    public Row insertItem(int index) {
        Row row = new Row(new LinkedHashMap<String, Object>());
        rows.add(index, row);
        return row;
    }
}
