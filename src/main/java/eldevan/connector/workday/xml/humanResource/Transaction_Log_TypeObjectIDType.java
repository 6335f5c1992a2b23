/*
 * Holds one identifier value together with a type object and renders them as a single bsvc:ID
 * element. The type object's toXML writes the opening tag with its type attribute, and this class
 * appends the escaped value and the closing tag. Output appears only when both the type and the
 * value are set, so a half-filled instance adds an empty string to its parent's XML. Every public
 * member reports entry, exit and any throwable to a per-class TracingAspect through a JoinPoint
 * built from static parts that the static initializer prepares before any instance exists.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Transaction_Log_TypeObjectIDType implements WorkdayXMLRequest {

    /**
     * Text content of the ID element; it is null until setString is called, and toXML writes
     * nothing while it stays null.
     */
    private String localString;
    /**
     * Supplies the opening ID tag with its type attribute; while it is null, toXML writes nothing.
     */
    private Transaction_Log_TypeReferenceEnumeration localType ;

    ////////////
    // Tracing
    ////////////
    private static transient TracingAspect tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType");

    public Transaction_Log_TypeObjectIDType() {
        Transaction_Log_TypeObjectIDType target = this;
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        // The join point pairs the constructor's static part with this instance, so the aspect can
        // report which object was built.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, target);
        try {
            aspectOf.traceConstructorEntry(thisJoinPoint);
            this.localString = null;
            this.localType = null;
            aspectOf.traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            // The failure is reported to the aspect and then rethrown unchanged, so tracing never
            // hides an exception from the caller; every traced member below follows the same
            // entry, exit and throw pattern.
            aspectOf.traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public  String getString() {
        // The field is read before the join point is made, so the value traced on exit is the same
        // one returned.
        String r = this.localString;
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            aspectOf.traceMethodExit(thisJoinPoint, r);
            return r;
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public  void setString( String value ) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, value);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            this.localString = value;
            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    @Override
    public String toString() {
        return this.localString.toString();
    }

    public Transaction_Log_TypeReferenceEnumeration getType() {
        Transaction_Log_TypeReferenceEnumeration r = this.localType;
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            aspectOf.traceMethodExit(thisJoinPoint, r);
            return r;
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void setType( Transaction_Log_TypeReferenceEnumeration value ) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, value);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            this.localType = value;
            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    @Override
    public String toXML () {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            StringBuilder transaction_Log_TypeObjectIDTypeString = new StringBuilder();

            // Both parts are needed: without the type there is no opening tag, and without the
            // value the closing tag would stand alone. Example: a type rendering <bsvc:ID
            // bsvc:type="T"> and the value a&b give <bsvc:ID bsvc:type="T">a&amp;b</bsvc:ID>
            // followed by CRLF.
            if (this.localType != null && this.localString != null) {

                transaction_Log_TypeObjectIDTypeString.append(this.localType.toXML());

                // The value is XML-escaped before insertion, so a value holding '<' or '&' is
                // written as character data. MessageFormat also treats single quotes
                // in the pattern specially, so editing this pattern needs care.
                transaction_Log_TypeObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n",escapeXml(this.localString)));
            }
            String str = transaction_Log_TypeObjectIDTypeString.toString();
            aspectOf.traceMethodExit(thisJoinPoint, str);
            return str;
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Ampersands are replaced first so the entities added for < and > are not escaped a second
     * time; replacing & last would turn a<b into a&amp;lt;b instead of a&lt;b. Quotes are left
     * alone, which is enough for element text.
     */
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * Static parts describe each traced constructor and method plus the static initializer. They
     * stay null until ajc$preClinit fills them, and each traced member uses its own entry.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    /**
     * Returns the single aspect instance shared by all objects of this class; every traced member
     * fetches it through this method.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    private static void ajc$preClinit() {
        // The factory is tied to this class, and each makeSJP call records the kind of join point
        // and the member signature that traces will name.
        Factory factory = new Factory("Transaction_Log_TypeObjectIDType.java", Transaction_Log_TypeObjectIDType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "", "", ""), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "", "", "", "java.lang.String"), 33);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "java.lang.String", "param", "", "void"), 43);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "", "", "", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration"), 56);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration", "param", "", "void"), 66);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "", "", "", "java.lang.String"), 71);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType"), 0);
    }

    static {
        // Order matters: the aspect field above is set first because it comes earlier in the
        // class, ajc$preClinit then fills the static parts, and only after that can initLogger
        // receive the static-initialization part instead of null.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }
}
