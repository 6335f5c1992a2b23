/*
 * Pairs a value string with an OrganizationReferenceEnumeration and turns them into one ID element
 * of a request, tracing every constructor and method call through a shared TracingAspect. toXML
 * first writes the type's own XML, then the escaped value followed by the closing bsvc:ID tag and
 * CRLF. It writes nothing unless both fields are set. The setters may be called in any order
 * before toXML, and each one only stores the reference it is given. Every member follows the same
 * tracing pattern: build a JoinPoint from a StaticPart made once at class load, report entry, run,
 * then report exit, or report and rethrow any Throwable.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class OrganizationObjectIDType implements WorkdayXMLRequest
{
    /**
     * Raw value text. It is escaped only when toXML writes it, so the getter returns it unescaped.
     */
    private String localString;
    /**
     * Supplies the part of the output written before the value. toXML needs it to be non-null
     * along with localString.
     */
    private OrganizationReferenceEnumeration localType;

    private static transient TracingAspect aspectInstance;
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart getStringJoinPoint;
    private static JoinPoint.StaticPart setStringJoinPoint;
    private static JoinPoint.StaticPart getTypeJoinPoint;
    private static JoinPoint.StaticPart setTypeJoinPoint;
    private static JoinPoint.StaticPart toXmlJoinPoint;
    private static JoinPoint.StaticPart staticInitJoinPoint;

    static
    {
        // Join points are built before the aspect is used because initLogger reads
        // staticInitJoinPoint.
        initJoinPoints();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    public OrganizationObjectIDType()
    {
        JoinPoint jp = Factory.makeJP(constructorJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            localString = null;
            localType = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, err);
            // Rethrown unchanged after tracing. This compiles without a throws clause because only
            // unchecked exceptions can reach this point.
            throw err;
        }
    }

    public String getString()
    {
        JoinPoint jp = Factory.makeJP(getStringJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            String tmp = localString;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public void setString(String param)
    {
        JoinPoint jp = Factory.makeJP(setStringJoinPoint, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            localString = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public OrganizationReferenceEnumeration getType()
    {
        JoinPoint jp = Factory.makeJP(getTypeJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            OrganizationReferenceEnumeration tmp = localType;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public void setType(OrganizationReferenceEnumeration param)
    {
        JoinPoint jp = Factory.makeJP(setTypeJoinPoint, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            localType = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }
    
    /* WorkdayXMLRequest */
    
    public String toXML()
    {
        JoinPoint jp = Factory.makeJP(toXmlJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            StringBuilder organizationObjectIDTypeString = new StringBuilder();

            // If either field is null, nothing is written and toXML returns an empty string, so a
            // half-filled ID is dropped instead of being written as a partial element.
            if(localString != null && localType != null)
            {
                // The type's fragment is appended first, and the value and closing tag follow it
                // directly with no separator.
                organizationObjectIDTypeString.append(localType.toXML());
                // The value is inserted with XML special characters escaped and ends with CRLF.
                // For example, "42" gives 42</bsvc:ID> followed by \r\n, which completes the
                // element started on the previous line.
                organizationObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n", escapeXml(localString)));
            }

            String tmp = organizationObjectIDTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    /**
     * Replaces & before < and > so that the ampersands inside the &lt; and &gt; it adds are not
     * escaped again. For a<b&c, the first step gives a<b&amp;c and the second gives a&lt;b&amp;c.
     * Quote characters are left as they are. A null value would throw, which toXML avoids by
     * checking localString first.
     */
    private static String escapeXml(String value)
    {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /* AspectJ */

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        // Returns the instance set in the static block, which all tracing calls in this class
        // share.
        return aspectInstance;
    }

    private static void initJoinPoints()
    {
        // Builds one StaticPart per traced member. Each signature names the parameter and return
        // types of the matching method.
        Factory jpFactory = new Factory("OrganizationObjectIDType.java", eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType.class);
        constructorJoinPoint = jpFactory.makeSJP("constructor-execution", jpFactory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "", "", ""), 19);
        getStringJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "", "", "", "java.lang.String"), 32);
        setStringJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "java.lang.String", "param", "", "void"), 42);
        getTypeJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "", "", "", "eldevan.connector.workday.xml.humanResource.OrganizationReferenceEnumeration"), 51);
        setTypeJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "eldevan.connector.workday.xml.humanResource.OrganizationReferenceEnumeration", "param", "", "void"), 61);
        toXmlJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "", "", "", "java.lang.String"), 66);
        staticInitJoinPoint = jpFactory.makeSJP("staticinitialization", jpFactory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType"), 0);
   }
    
}
