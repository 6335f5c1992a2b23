/*
 * Collects time zone ID elements and renders them inside one bsvc:Effective_Timezone_Reference
 * element. IDs arrive either all at once through setID, which calls the validateID hook before
 * storing, or one at a time through addID, which grows the array by copying it. toXml then joins
 * each ID's own output in array order. The descriptor is stored and returned but never written.
 * The constructor and every instance method wrap their work in entry, exit and throw calls on a
 * TracingAspect instance that the class shares and the static block sets up.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Time_ZoneObjectType implements XmlRequest
{

    /**
     * Null until setID or addID runs; toXml treats null the same as an empty array.
     */
    protected Time_ZoneObjectIDType[] localID;

    /**
     * Read only through the getter; toXml leaves it out of the output.
     */
    protected String localDescriptor;

    static 
    {
        // Must come before initLogger, whose argument ajc$tjp_8 stays null until ajc$preClinit
        // assigns it.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Time_ZoneObjectType");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Time_ZoneObjectType.ajc$tjp_8);
    }

    public Time_ZoneObjectType()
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

    public Time_ZoneObjectIDType[] getID()
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored array itself, so any element a caller replaces in it shows up in
            // later toXml output.
            Time_ZoneObjectIDType[] result = localID;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Does no checking of its own. It is a protected hook, and setID calls it before assigning, so
     * an override that throws leaves the previous array in place.
     */
    protected void validateID(Time_ZoneObjectIDType[] value)
    {
        // The array is passed as a single argument, not as the argument list.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, (Object) value);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setID(Time_ZoneObjectIDType[] value)
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, (Object) value);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Validation runs first, so a rejected array is never stored.
            validateID(value);
            // Stores the caller's array reference; later edits the caller makes to that array
            // change this object's IDs too.
            localID = value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void addID(Time_ZoneObjectIDType value)
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, value);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Starts from an empty array so the copy below also works on the first add.
            if(localID == null)
                localID = new Time_ZoneObjectIDType[0];
            // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before
            // adding. Example: with two IDs stored, the list grows to three and a new array of
            // length 3 replaces the old one.
            List list = new ArrayList(Arrays.asList(localID));
            list.add(value);
            // The field now points to a new array, so an array that a caller passed to setID or
            // got from getID no longer reflects this addition.
            localID = (Time_ZoneObjectIDType[])list.toArray(new Time_ZoneObjectIDType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public String getDescriptor()
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            String result = localDescriptor;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setDescriptor(String descriptor)
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, descriptor);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            localDescriptor = descriptor;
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
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            StringBuilder xml = new StringBuilder();
            xml.append("<bsvc:Effective_Timezone_Reference>\n");
            // Example: if the two IDs render as A and B, the output is the opening tag line, then
            // A, then B, then the closing tag line. With no IDs, only the two tag lines appear.
            if(localID != null)
                for(int i = 0; i < localID.length; i++)
                    xml.append(localID[i].toXml());

            xml.append("</bsvc:Effective_Timezone_Reference>\n");
            String result = xml.toString();
            // The exit hook receives the full string, so traces show the rendered XML.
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
        // Returns the one aspect instance stored by the static block; every hook call in this
        // class goes through it.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    // Builds the static join point descriptors used by the tracing aspect.
    private static void ajc$preClinit()
    {
        // Modifier strings follow java.lang.reflect.Modifier values: 1 is public, 4 is protected
        // (used for validateID) and 8 is static.
        Factory factory = new Factory("Time_ZoneObjectType.java", Time_ZoneObjectType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "", "", ""), 12);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.staffing.Time_ZoneObjectIDType;"), 31);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "validateID", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "[Lopenconnector.connector.workday.xml.staffing.Time_ZoneObjectIDType;", "param", "", "void"), 38);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "[Lopenconnector.connector.workday.xml.staffing.Time_ZoneObjectIDType;", "param", "", "void"), 45);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectIDType", "param", "", "void"), 55);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "", "", "", "java.lang.String"), 69);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "java.lang.String", "param", "", "void"), 77);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType", "", "", "", "java.lang.String"), 82);
        // Static-initialization descriptor; this is the one handed to initLogger.
        ajc$tjp_8 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Time_ZoneObjectType"), 0);
    }

    /**
     * These fields come after the static block yet keep the values it assigns, because
     * declarations without initializers run no code. Adding an initializer here would reset them
     * after the block runs.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
}
