/*
 * Stand-in for the host's XML object factory (branobex.tools.xml.XMLObjectFactory), of which the
 * connectors use the deep copy: the stand-in copies through JSON.
 */
package branobex.tools.xml;

import com.google.gson.Gson;

public class XMLObjectFactory {

    private static final XMLObjectFactory INSTANCE = new XMLObjectFactory();
    private final Gson gson = new Gson();

    public static XMLObjectFactory getInstance() { return INSTANCE; }

    /** A deep copy of the object; the context is not used by the stand-in. */
    public Object clone(Object object, Object context) {
        return object == null ? null : gson.fromJson(gson.toJson(object), object.getClass());
    }

    /** The object in a readable form (the stand-in writes JSON). */
    public String toXml(Object object) {
        return gson.toJson(object);
    }
}
