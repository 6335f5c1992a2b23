/*
 * Holds one string that toXML places into the bsvc:type attribute of a bsvc:ID opening tag, or
 * renders as nothing when the string is null. The value is set through the setter, read through
 * the getter, and only formatted when toXML is called. Each member reports entry, exit and thrown
 * errors to one per-class TracingAspect, using join point descriptors that the static initializer
 * builds before any instance exists.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Position_ElementReferenceEnumeration
    implements WorkdayXMLRequest
{

    /**
     * The value starts null, so toXML returns an empty string until the setter is called.
     */
    public Position_ElementReferenceEnumeration()
    {
        JoinPoint joinpoint = Factory.makeJP(jpConstructor, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
            localPosition_ElementReferenceEnumeration = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
            // The traced throwable is rethrown unchanged, and this compiles without a throws
            // clause because the try block throws only unchecked exceptions.
            throw throwable;
        }
    }

    /**
     * Returns null until a value has been set.
     */
    public String getPosition_ElementReferenceEnumeration()
    {
        JoinPoint joinpoint = Factory.makeJP(jpGetValue, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            String value = localPosition_ElementReferenceEnumeration;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, value);
            return value;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Stores the string as given, with no checks; passing null makes toXML produce an empty string
     * again.
     */
    public void setPosition_ElementReferenceEnumeration(String param)
    {
        JoinPoint joinpoint = Factory.makeJP(jpSetValue, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            localPosition_ElementReferenceEnumeration = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * A null value gives an empty string, not an element, so callers appending this output add
     * nothing for an unset value.
     */
    @Override
    public String toXML()
    {
        JoinPoint joinpoint = Factory.makeJP(jpToXML, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            StringBuilder stringbuilder = new StringBuilder();
            // MessageFormat puts the value in place of {0}; for example, the value Position_ID
            // yields <bsvc:ID bsvc:type="Position_ID">.
            if(localPosition_ElementReferenceEnumeration != null)
                stringbuilder.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", new Object[] {
                    localPosition_ElementReferenceEnumeration
                }));
            String xml = stringbuilder.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, xml);
            return xml;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Creates the static parts that the constructor, getter, setter and toXML pass to makeJP; they
     * must be set before any of those members run, which the static block guarantees.
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("Position_ElementReferenceEnumeration.java", eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration.class);
        jpConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration", "", "", ""), 21);
        jpGetValue = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPosition_ElementReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration", "", "", "", "java.lang.String"), 29);
        jpSetValue = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPosition_ElementReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration", "java.lang.String", "param", "", "void"), 40);
        jpToXML = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration", "", "", "", "java.lang.String"), 45);
        jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration"), 0);
    }

    private String localPosition_ElementReferenceEnumeration;
    /**
     * Textual order makes this aspect instance ready before the static block uses the accessor.
     */
    private static transient TracingAspect tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Position_ElementReferenceEnumeration");
    private static JoinPoint.StaticPart jpConstructor;
    private static JoinPoint.StaticPart jpGetValue;
    private static JoinPoint.StaticPart jpSetValue;
    private static JoinPoint.StaticPart jpToXML;
    private static JoinPoint.StaticPart jpStaticInit;

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    /**
     * initJoinPoints runs first because initLogger receives jpStaticInit, which it sets.
     */
    static 
    {
        initJoinPoints();
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }
}
