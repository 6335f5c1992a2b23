/*
 * Pairs an ID value with a type object and renders them as one complete bsvc:ID element. toXml
 * lets the type write the opening tag, then appends the value and the closing tag, so both fields
 * must be set to get a full element. The getters and setters only store and return the two fields.
 * Each one is wrapped in entry, exit and throw calls on one TracingAspect instance that the static
 * block builds.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Time_ZoneObjectIDType implements XmlRequest
{

    /**
     * Text content of the ID element; it stays null until setString runs.
     */
    protected String localString;

    /**
     * Supplies the opening tag through its own toXml; while it is null, toXml writes nothing at
     * all.
     */
    protected Time_ZoneReferenceEnumeration localType;

    static 
    {
        // Fills the descriptors first, because initLogger on the next lines reads ajc$tjp_6, which
        // stays null until ajc$preClinit sets it.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Time_ZoneObjectIDType.ajc$tjp_6);
    }

    public Time_ZoneObjectIDType()
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrows the same Throwable after the throw hook records it; no throws clause is
            // needed because the try body can only throw unchecked exceptions.
            throw e;
        }
    }

    public String getString()
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            String result = localString;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setString(String string)
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, string);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Stores the argument as given, including null.
            localString = string;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public String toString()
    {
        // Returns only the value, without the type, and calls no tracing hooks.
        return localString.toString();
    }

    public Time_ZoneReferenceEnumeration getType()
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Time_ZoneReferenceEnumeration result = localType;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setType(Time_ZoneReferenceEnumeration type)
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, type);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            localType = type;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public String toXml()
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            StringBuilder xml = new StringBuilder();
            // The type writes the opening ID tag; the value and closing tag follow here.
            if(localType != null)
            {
                xml.append(localType.toXml());
                // Example: if the type writes <bsvc:ID bsvc:type="T"> and the value is 42, the
                // result is <bsvc:ID bsvc:type="T">42</bsvc:ID> followed by a newline.
                xml.append(MessageFormat.format("{0}</bsvc:ID>\n", localString));
            }
            String result = xml.toString();
            // The exit hook receives the finished string, so traces show the rendered XML.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        // Every hook call in this class goes through this accessor, which returns the one instance
        // stored by the static block.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    // Builds the static join point descriptors used by the tracing aspect.
    private static void ajc$preClinit()
    {
        // Modifier strings follow java.lang.reflect.Modifier values: 1 is public and 8 is static.
        Factory factory = new Factory("Time_ZoneObjectIDType.java", Time_ZoneObjectIDType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "", "", ""), 10);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "java.lang.String", "param", "", "void"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "", "", "", "eldevan.connector.workday.xml.staffing.Time_ZoneReferenceEnumeration"), 48);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "eldevan.connector.workday.xml.staffing.Time_ZoneReferenceEnumeration", "param", "", "void"), 56);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "", "", "", "java.lang.String"), 61);
        // Static-initialization descriptor; this is the one passed to initLogger.
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType"), 0);
    }

    /**
     * These fields come after the static block yet keep the values it assigns, because
     * declarations without initializers run no code. Adding an initializer such as = null here
     * would overwrite those values after the block runs.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
}
