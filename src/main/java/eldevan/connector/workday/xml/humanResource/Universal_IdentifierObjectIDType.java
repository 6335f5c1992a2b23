/*
 * Carries one Workday identifier, a text value plus a type enumeration, and writes them as an ID
 * fragment for a request. toXML appends the type's own XML and then the escaped value followed by
 * a closing bsvc:ID tag, and it writes nothing unless both parts are set. The accessors and toXML
 * report entry, exit and exceptions to a per-class TracingAspect through JoinPoints whose static
 * parts preClinit prepares during class initialization. toString and escapeXml are not traced.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Universal_IdentifierObjectIDType implements WorkdayXMLRequest
{

    /**
     * The identifier text; null until setString is called, and both toString and toXML depend on
     * it.
     */
    private String localString;
    /**
     * Null until setType is called; while it is null, toXML returns a zero-length string even if a
     * value is present.
     */
    private Universal_IdentifierReferenceEnumeration localType;

    /**
     * Single instance for the class, created in the static block after preClinit and returned by
     * localAspectOf.
     */
    private static transient TracingAspect tracingAspectInstance;

    static
    {
        // This must precede the aspect creation and initLogger, since initLogger is given
        // initializerStaticPart, which only preClinit assigns.
        preClinit();
        tracingAspectInstance = TracingAspect
                .ajc$createAspectInstance(
                        "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Universal_IdentifierObjectIDType.initializerStaticPart);
    }

    public Universal_IdentifierObjectIDType()
    {
        JoinPoint joinpoint = Factory.makeJP(Universal_IdentifierObjectIDType.constructorStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
            // Both fields start null, so a new object writes a zero-length string from toXML until
            // setString and setType are both called.
            localString = null;
            localType = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public String getString()
    {
        // The JoinPoint is created outside the try block so the catch clause can pass it to
        // traceMethodThrow; the exception then propagates unchanged.
        JoinPoint joinpoint = Factory.makeJP(Universal_IdentifierObjectIDType.getStringStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            String s = localString;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, s);
            return s;
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public void setString(String s)
    {
        JoinPoint joinpoint = Factory.makeJP(Universal_IdentifierObjectIDType.setStringStaticPart, this, this, s);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // The value is stored as given; escaping happens only when toXML writes it, so
            // getString returns the text exactly as it was set.
            localString = s;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public String toString()
    {
        // Not traced. While localString is still null this throws NullPointerException, so it
        // needs setString to have been called first.
        return localString.toString();
    }

    public Universal_IdentifierReferenceEnumeration getType()
    {
        JoinPoint joinpoint = Factory.makeJP(Universal_IdentifierObjectIDType.getTypeStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            Universal_IdentifierReferenceEnumeration universal_identifierreferenceenumeration = localType;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, universal_identifierreferenceenumeration);
            return universal_identifierreferenceenumeration;
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public void setType(Universal_IdentifierReferenceEnumeration universal_identifierreferenceenumeration)
    {
        JoinPoint joinpoint = Factory.makeJP(Universal_IdentifierObjectIDType.setTypeStaticPart, this, this,
                universal_identifierreferenceenumeration);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // Any enumeration value or null is accepted; null makes toXML produce nothing.
            localType = universal_identifierreferenceenumeration;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public String toXML()
    {
        JoinPoint joinpoint = Factory.makeJP(Universal_IdentifierObjectIDType.toXmlStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            StringBuilder universal_IdentifierObjectIDTypeString = new StringBuilder();
            // Both parts are needed. If either is null the method returns a zero-length string
            // rather than a partial element; for example, a set type with a null value still gives
            // nothing.
            if (localType != null && localString != null)
            {
                // The type's XML is written first and the closing bsvc:ID tag comes after the
                // value; no opening ID tag is written in this method.
                universal_IdentifierObjectIDTypeString.append(localType.toXML());
                // The value is escaped for XML before it is placed in the output, so characters
                // such as "<" or "&" in it are written as entity references. MessageFormat treats a single quote in the
                // pattern as special, but the pattern here has none, and the value is only ever
                // substituted as an argument.
                universal_IdentifierObjectIDTypeString
                        .append(MessageFormat.format("{0}</bsvc:ID>\r\n", new Object[] { escapeXml(localString) }));
            }
            // With both parts set, the result is the type's XML, then the escaped value, then the
            // closing ID tag and CRLF.
            String s = universal_IdentifierObjectIDTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, s);
            return s;
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Ampersands are replaced first so the ampersand inside the entities produced for < and > is
     * not escaped again. For a<b&c the steps give a<b&amp;c and then a&lt;b&amp;c. Quotes are left
     * as they are, which element text allows. A null value throws NullPointerException, but toXML
     * calls this only after checking localString.
     */
    private static String escapeXml(String value)
    {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // -------------------------------------
    // AspectJ Internal Details
    // -------------------------------------
    private static JoinPoint.StaticPart constructorStaticPart;
    /**
     * These fields, with constructorStaticPart above, hold one static part per traced member;
     * preClinit fills each once and Factory.makeJP reads it on every call.
     */
    private static JoinPoint.StaticPart getStringStaticPart;
    private static JoinPoint.StaticPart setStringStaticPart;
    private static JoinPoint.StaticPart getTypeStaticPart;
    private static JoinPoint.StaticPart setTypeStaticPart;
    private static JoinPoint.StaticPart toXmlStaticPart;
    private static JoinPoint.StaticPart initializerStaticPart;

    /**
     * Returns the instance assigned in the static block; every traced member calls this on entry,
     * exit and throw.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    /**
     * Fills every static part before any traced member can run, because each member's makeJP call
     * reads its part from these fields.
     */
    private static void preClinit()
    {
        Factory factory = new Factory("Universal_IdentifierObjectIDType.java",
                Universal_IdentifierObjectIDType.class);
        constructorStaticPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig(
                "1", "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType",
                "", "", ""), 21);
        getStringStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getString", "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType",
                "", "", "", "java.lang.String"), 34);
        setStringStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setString", "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType",
                "java.lang.String", "param", "", "void"), 44);
        getTypeStaticPart = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getType",
                                "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType",
                                "", "", "",
                                "eldevan.connector.workday.xml.humanResource.Universal_IdentifierReferenceEnumeration"),
                        57);
        setTypeStaticPart = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setType",
                                "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType",
                                "eldevan.connector.workday.xml.humanResource.Universal_IdentifierReferenceEnumeration",
                                "param", "", "void"), 67);
        toXmlStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML",
                "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType",
                "", "", "", "java.lang.String"), 72);
        // initializerStaticPart is the part handed to initLogger in the static block.
        initializerStaticPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig(
                "8", "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectIDType"),
                0);
    }

}
