/*
 * Holds one string that becomes the bsvc:type attribute of an opening bsvc:ID tag, and reports
 * every constructor and method call to a TracingAspect. Each public member builds a JoinPoint from
 * a StaticPart that is prepared once in the static block. It then reports entry, does its work and
 * reports exit with the result; on any Throwable it reports the error and rethrows it. toXML
 * writes only the opening tag, so a caller must add the value and the closing tag after it. All
 * instances share the one aspect instance and the static join point parts.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class National_ID_TypeReferenceEnumeration implements WorkdayXMLRequest
{
    /**
     * Protected, so classes in the package and subclasses can read it without the getter. While it
     * is null, toXML returns an empty string.
     */
    protected String localNational_ID_TypeReferenceEnumeration;

    private static transient TracingAspect aspectInstance;
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart getterJoinPoint;
    private static JoinPoint.StaticPart setterJoinPoint;
    private static JoinPoint.StaticPart toXmlJoinPoint;
    private static JoinPoint.StaticPart staticInitJoinPoint;

    static
    {
        // initJoinPoints runs first because initLogger two lines down takes staticInitJoinPoint,
        // which would still be null otherwise. aspectInstance must be set before localAspectOf is
        // called, since that method only returns the field.
        initJoinPoints();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    public National_ID_TypeReferenceEnumeration()
    {
        JoinPoint jp = Factory.makeJP(constructorJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            localNational_ID_TypeReferenceEnumeration = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, err);
            // Rethrowing a Throwable compiles without a throws clause because the try block can
            // raise only unchecked exceptions, so callers get the original exception unchanged
            // after it is traced.
            throw err;
        }
    }

    public String getNational_ID_TypeReferenceEnumeration()
    {
        JoinPoint jp = Factory.makeJP(getterJoinPoint, this, this);
        try
        {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           String tmp = localNational_ID_TypeReferenceEnumeration;
           // The exit trace receives the same value the getter returns, which may be null.
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
           return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public void setNational_ID_TypeReferenceEnumeration(String param)
    {
        JoinPoint jp = Factory.makeJP(setterJoinPoint, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            this.localNational_ID_TypeReferenceEnumeration = param;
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
            StringBuilder national_ID_TypeReferenceEnumerationString = new StringBuilder();

            // For a value of ABC this appends <bsvc:ID bsvc:type="ABC"> with no line ending. The
            // pattern holds no single quotes, so MessageFormat keeps its literal text as written
            // and inserts the String argument as it is.
            if(localNational_ID_TypeReferenceEnumeration != null)
                national_ID_TypeReferenceEnumerationString.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", localNational_ID_TypeReferenceEnumeration));

            // With the field null the builder stays empty, so the result is an empty string, never
            // null.
            String tmp = national_ID_TypeReferenceEnumerationString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }
    
    /* AspectJ */

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        // Returns the instance created in the static block, which every traced call in the class
        // goes through.
        return aspectInstance;
    }

    private static void initJoinPoints()
    {
        // Each StaticPart describes one member's signature for the tracing calls. The Factory is
        // tied to this class and its source file name.
        Factory jpFactory = new Factory("National_ID_TypeReferenceEnumeration.java", eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration.class);
        constructorJoinPoint = jpFactory.makeSJP("constructor-execution", jpFactory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration", "", "", ""), 21);
        getterJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "getNational_ID_TypeReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration", "", "", "", "java.lang.String"), 29);
        setterJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "setNational_ID_TypeReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration", "java.lang.String", "param", "", "void"), 39);
        toXmlJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration", "", "", "", "java.lang.String"), 44);
        staticInitJoinPoint = jpFactory.makeSJP("staticinitialization", jpFactory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration"), 0);
    }
}
