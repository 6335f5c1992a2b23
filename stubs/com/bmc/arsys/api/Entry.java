// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): an entry of a form, field id to value.
package com.bmc.arsys.api;

import java.util.LinkedHashMap;

public class Entry extends LinkedHashMap<Integer, Value> {
    private static final long serialVersionUID = 1L;

    public Entry() {
    }

    public Entry(Entry other) {
        super(other);
    }
}
