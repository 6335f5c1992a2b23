// Stand-in for the vendor API com.siebel.data (Siebel Java Data Bean): an ordered set of named values.
package com.siebel.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class SiebelPropertySet {
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public boolean setProperty(String name, String value) {
        properties.put(name, value);
        return true;
    }

    /** The value, or null when the set has no such property. */
    public String getProperty(String name) {
        return properties.get(name);
    }

    Map<String, String> properties() {
        return properties;
    }
}
