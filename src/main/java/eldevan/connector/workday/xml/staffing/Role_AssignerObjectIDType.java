/*
 * Holds one ID as a string value plus a Role_AssignerReferenceEnumeration value, and renders them
 * as an XML fragment for a request. Setters store values as given and getters return them. toXml
 * writes output only when a type is set: it puts the type's own toXml output first, then the
 * escaped ID text and a closing bsvc:ID tag. The constructor and each accessor report entry, exit
 * or throw to a per-class TracingAspect, which the static initializer creates after building the
 * join-point descriptors.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Role_AssignerObjectIDType  implements XmlRequest {

    /**
     * ID text. It may be null, in which case toXml writes the four characters null in its place,
     * because MessageFormat formats a null argument that way.
     */
    protected java.lang.String localString;

    /**
     * Type written ahead of the ID. While it is null, toXml returns an empty string and the ID is
     * left out.
     */
    protected Role_AssignerReferenceEnumeration localType;




    public java.lang.String getString() {
    	
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectIDType.getStringPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           final java.lang.String value = this.localString;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, value);
           return value;
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * Setter method
     *
     * @param param
     */
    public void setString(java.lang.String param) {

        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectIDType.setStringPart, this, this, param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // Stored as given, with no escaping or length check. Escaping happens only when toXml
           // runs.
           this.localString = param;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }


    public String toString() {
        // This is untraced and calls toString on the field, so setString has to have been called
        // with a non-null value first.
        return this.localString.toString();
    }
    
    public Role_AssignerReferenceEnumeration getType() {

        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectIDType.getTypePart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           final Role_AssignerReferenceEnumeration value = this.localType;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, value);
           return value;
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * Setter method
     *
     * @param param
     */
    public void setType(Role_AssignerReferenceEnumeration param) {

        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectIDType.setTypePart, this, this, param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // Null is accepted and makes toXml return an empty string.
           this.localType = param;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }



    public java.lang.String toXml() {

        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectIDType.toXmlPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // The builder stays empty when no type is set, so the method then returns an empty
           // string rather than null.
           StringBuilder xml = new StringBuilder();
        
            // the ID is only written together with its type
            if (this.localType != null) {
        
                    // The ID text and closing tag follow directly after whatever the type's toXml
                    // returns, with nothing placed between them.
                    xml.append(this.localType.toXml());
                    // The ID is escaped before formatting, so a value like a&b is written as
                    // a&amp;b. Escaping also keeps markup characters from ending the element
                    // early.
                    Object[] parms = {escapeXml(this.localString)};
                    // Only the pattern is parsed by MessageFormat, so braces in the escaped ID are
                    // copied literally. For ID abc this appends abc</bsvc:ID> followed by a
                    // newline.
                    xml.append(MessageFormat.format("{0}</bsvc:ID>\n", parms));
                        }        
        
            final java.lang.String s = xml.toString();
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, s);
           return s;
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
    }


    /**
     * Replaces the five XML special characters with entities and copies every other character
     * unchanged. For example, <"x"> becomes &lt;&quot;x&quot;&gt;. A null input returns null, and
     * an empty string returns an empty string.
     */
    private static java.lang.String escapeXml(java.lang.String value) {
        if (value == null) {
            return null;
        }
        // Capacity starts at the input length and grows as entities are added. For example, a&b
        // has three characters and becomes the seven characters a&amp;b.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Characters are checked one char at a time, so each half of a surrogate pair falls to
            // the default case and passes through unchanged.
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * @return the tracingAspectInstance
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return Role_AssignerObjectIDType.tracingAspectInstance;
    }

    /**
     * Aspect instance shared by every instance of this class. It is created in the static
     * initializer and reached through localAspectOf.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Join-point descriptors, one per traced member, filled by initJoinPoints before the aspect is
     * created.
     */
    private static StaticPart constructorPart;
    private static StaticPart getStringPart;
    private static StaticPart setStringPart;
    private static StaticPart getTypePart;
    private static StaticPart setTypePart;
    private static StaticPart toXmlPart;
    private static StaticPart staticInitPart;
    public Role_AssignerObjectIDType() {
    	
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectIDType.constructorPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        }
        catch (Throwable e) {
           // The failure is reported to the aspect, then rethrown unchanged.
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * The class's static initialization block which sets up AspectJ.
     */
    static {
        // Descriptors come first because initLogger below reads staticInitPart.
        initJoinPoints();
        // create the per-type aspect instance for this class
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType"); //$NON-NLS-1$
        // This runs after the assignment above, since localAspectOf just returns that field.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Role_AssignerObjectIDType.staticInitPart);
    }

    /**
     * Initialize the static join points used when instrumenting this class.
     * This should be called by the static initializer.
     */
    private static void initJoinPoints() {
        // The factory ties each descriptor to this class and its source file name.
        final Factory fac = new Factory("Role_AssignerObjectIDType.java", Role_AssignerObjectIDType.class); //$NON-NLS-1$

        Role_AssignerObjectIDType.constructorPart = fac.makeSJP("constructor-execution", fac.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "", "", ""), 11);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectIDType.getStringPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "", "", "", "java.lang.String"), 34);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectIDType.setStringPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "java.lang.String", "param", "", "void"), 42);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectIDType.getTypePart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "", "", "", "eldevan.connector.workday.xml.staffing.Role_AssignerReferenceEnumeration"), 54);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectIDType.setTypePart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "eldevan.connector.workday.xml.staffing.Role_AssignerReferenceEnumeration", "param", "", "void"), 62);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectIDType.toXmlPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "", "", "", "java.lang.String"), 67);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectIDType.staticInitPart = fac.makeSJP("staticinitialization", fac.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType"), 0);  //$NON-NLS-1$ //$NON-NLS-2$

    }

}
