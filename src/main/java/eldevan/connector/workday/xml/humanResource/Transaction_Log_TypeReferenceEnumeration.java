/*
 * Holds the type attribute value for an identifier and renders it as the opening bsvc:ID tag. The
 * tag is left open so the identifier object that owns it can append the value and the closing tag.
 * With no value set, it renders as an empty string. Its members are traced through a per-class
 * TracingAspect in the same way as the other request types, using static parts filled in by the
 * static initializer.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Transaction_Log_TypeReferenceEnumeration implements WorkdayXMLRequest {

    /**
     * The attribute text; it is null until set, and toXML emits nothing while it is null.
     */
    private String localTransaction_Log_TypeReferenceEnumeration;

    ////////////
    // Tracing
    ////////////
    private static transient TracingAspect tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration");

    public Transaction_Log_TypeReferenceEnumeration() {
        Transaction_Log_TypeReferenceEnumeration target = this;
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, target);
        try {
            aspectOf.traceConstructorEntry(thisJoinPoint);
            this.localTransaction_Log_TypeReferenceEnumeration = null;
            aspectOf.traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            aspectOf.traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public  String getTransaction_Log_TypeReferenceEnumeration() {
        // Read before the join point is built, so the traced exit value matches what is returned.
        String r = this.localTransaction_Log_TypeReferenceEnumeration;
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

    public  void setTransaction_Log_TypeReferenceEnumeration( String value ) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, value);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            // No check is made on the value; toXML places whatever is stored here into the
            // attribute as given.
            this.localTransaction_Log_TypeReferenceEnumeration = value;
            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    @Override
    public String toString() {
        return this.localTransaction_Log_TypeReferenceEnumeration.toString();
    }

    @Override
    public String toXML () {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            StringBuilder transaction_Log_TypeReferenceEnumerationString = new StringBuilder();

            // Example: a stored value Abc produces <bsvc:ID bsvc:type="Abc"> with no line break,
            // because the value and the line break come after it from the owning identifier's
            // toXML.
            if (this.localTransaction_Log_TypeReferenceEnumeration != null) {

                // MessageFormat inserts a String argument unchanged in place of {0}; the escaped
                // double quotes in the pattern are written literally around it.
                transaction_Log_TypeReferenceEnumerationString.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">",this.localTransaction_Log_TypeReferenceEnumeration));
            }
            String str = transaction_Log_TypeReferenceEnumerationString.toString();
            aspectOf.traceMethodExit(thisJoinPoint, str);
            return str;
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Static parts for the constructor, the three traced methods and the static initializer,
     * filled by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    /**
     * Returns the single aspect instance shared by all objects of this class.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    private static void ajc$preClinit() {
        // Each makeSJP call records a join-point kind and the signature it names in the traces.
        Factory factory = new Factory("Transaction_Log_TypeReferenceEnumeration.java", Transaction_Log_TypeReferenceEnumeration.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration", "", "", ""), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTransaction_Log_TypeReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTransaction_Log_TypeReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration", "java.lang.String", "param", "", "void"), 38);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration", "", "", "", "java.lang.String"), 47);
        ajc$tjp_4 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration"), 0);
    }

    static {
        // The static parts must be filled before initLogger runs so that it receives the
        // static-initialization part rather than null.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
    }
}
