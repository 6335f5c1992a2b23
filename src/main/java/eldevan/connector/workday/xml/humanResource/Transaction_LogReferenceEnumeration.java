/*
 * Holds one string and renders it as the bsvc:type attribute of a bsvc:ID start tag. toXML builds
 * the tag with MessageFormat, and when the string is null it returns an empty string instead. The
 * constructor and every method report entry, exit (with any result) and thrown errors to a single
 * TracingAspect instance shared by the class. Those reports use static join point descriptors that
 * preClinit builds during class initialization.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Transaction_LogReferenceEnumeration  implements WorkdayXMLRequest  {
    /**
     * The only value toXML uses; null until the setter runs, and while null toXML returns an empty
     * string.
     */
    private java.lang.String localTransaction_LogReferenceEnumeration;
    /**
     * Shared by all instances and assigned once in the static block; reached only through the
     * localAspectOf accessor.
     */
    private static transient TracingAspect tracingAspectInstance;
    private static JoinPoint.StaticPart constructorStaticPart;
    private static JoinPoint.StaticPart getTransaction_LogReferenceEnumerationStaticPart;
    private static JoinPoint.StaticPart setTransaction_LogReferenceEnumerationStaticPart;
    private static JoinPoint.StaticPart toXMLStaticPart;
    private static JoinPoint.StaticPart initializerStaticPart;

    static {
        // Runs before the aspect is created because initLogger below needs initializerStaticPart,
        // which preClinit assigns.
        preClinit();
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Transaction_LogReferenceEnumeration");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initializerStaticPart);
    }
    public Transaction_LogReferenceEnumeration(){
        // The same join point object goes to the entry, exit and throw reports so the aspect can
        // pair them.
        JoinPoint tjp = Factory.makeJP(constructorStaticPart,this,this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(tjp);
            this.localTransaction_LogReferenceEnumeration = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(tjp);
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp,t);
            throw t;
        }
    }

    public java.lang.String getTransaction_LogReferenceEnumeration(){
        JoinPoint tjp = Factory.makeJP(getTransaction_LogReferenceEnumerationStaticPart,this,this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            java.lang.String res = this.localTransaction_LogReferenceEnumeration;
            // The returned string is passed to the trace first, so the trace records exactly what
            // the caller gets.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,res);
            return res;

        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }


    public void setTransaction_LogReferenceEnumeration( java.lang.String param ){
        JoinPoint tjp = Factory.makeJP(setTransaction_LogReferenceEnumerationStaticPart,this,this,param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            // Stored without any check; null is allowed and simply makes toXML produce nothing.
            this.localTransaction_LogReferenceEnumeration = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,null);

        } catch ( Throwable t ){
            // Reports the throwable and rethrows it unchanged, so tracing does not alter the
            // failure.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }

    @Override
    public String toXML() {
        JoinPoint tjp = Factory.makeJP(toXMLStaticPart,this,this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            StringBuilder transaction_LogReferenceEnumerationString = new StringBuilder();

            if(this.localTransaction_LogReferenceEnumeration != null) {
                // {0} is replaced by the stored value; for example "WID" gives <bsvc:ID
                // bsvc:type="WID">. Only this start tag is appended, and nothing else is added to
                // the builder.
                transaction_LogReferenceEnumerationString.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", this.localTransaction_LogReferenceEnumeration));
            }
            java.lang.String res = transaction_LogReferenceEnumerationString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,res);
            return res;

        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }


    /**
     * Returns the instance assigned in the static block; every traced member fetches the aspect
     * through here.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }
    // Builds the static join point descriptors used by the tracing aspect.
    private static void preClinit() {
        // The Factory is tied to this class, and each makeSJP call pairs a join point kind with a
        // signature describing one traced member.
        Factory factory = new Factory("Transaction_LogReferenceEnumeration.java", Transaction_LogReferenceEnumeration.class);
        constructorStaticPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Transaction_LogReferenceEnumeration", "", "", ""), 21);
        getTransaction_LogReferenceEnumerationStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTransaction_LogReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Transaction_LogReferenceEnumeration", "", "", "", "java.lang.String"), 29);
        setTransaction_LogReferenceEnumerationStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTransaction_LogReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Transaction_LogReferenceEnumeration", "java.lang.String", "param", "", "void"), 39);
        toXMLStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Transaction_LogReferenceEnumeration", "", "", "", "java.lang.String"), 44);
        // This descriptor is the one passed to initLogger when the class initializes.
        initializerStaticPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Transaction_LogReferenceEnumeration"), 0);
    }
}
