/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the base of its request types. A request keeps its values by element name and
 * writes itself as XML: the top-level request in the service namespace, its parts unqualified,
 * a table as item elements.
 */
package mc_style.functions.soap.sap.document.sap_com;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class GrcBean {

    public static final String NS = "urn:sap-com:document:sap:soap:functions:mc-style";

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    protected void set(String name, Object value) {
        values.put(name, value);
    }

    @SuppressWarnings("unchecked")
    protected void add(String name, Object value) {
        Object list = values.get(name);
        if (!(list instanceof List)) {
            list = new ArrayList<Object>();
            values.put(name, list);
        }
        ((List<Object>) list).add(value);
    }

    /** The request as the XML element of the given name. */
    public String toXml(String name, boolean top) {
        StringBuilder sb = new StringBuilder("<");
        sb.append(top ? "n0:" + name + " xmlns:n0=\"" + NS + "\"" : name).append('>');
        for (Map.Entry<String, Object> e : values.entrySet())
            for (Object v : e.getValue() instanceof List ? (List<?>) e.getValue() : java.util.Collections.singletonList(e.getValue()))
                write(sb, e.getKey(), v);
        return sb.append("</").append(top ? "n0:" : "").append(name).append('>').toString();
    }

    private static void write(StringBuilder sb, String name, Object v) {
        if (v instanceof GrcBean) {
            sb.append(((GrcBean) v).toXml(name, false));
        } else if (v != null) {
            String text = v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
        }
    }
}
