/*
 * Holds an array of ID objects and a descriptor string, and renders the IDs as an XML fragment
 * wrapped in a bsvc:Event_Reference element. The constructor and every method report entry, exit
 * (with any result) and thrown errors to a single TracingAspect instance shared by the class. Each
 * report uses a static join point descriptor built once by preClinit when the class initializes.
 * Callers fill the IDs either all at once with setID or one at a time with addID. toXML then
 * concatenates each ID's own toXML output in array order, and the descriptor is stored and
 * returned but not written into that XML.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Transaction_LogObjectType  implements WorkdayXMLRequest  {
    /**
     * IDs in the order toXML emits them; null until setID or addID runs, and each addID call
     * replaces this with a newly allocated array.
     */
    private  eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[] localID ;
    private java.lang.String localDescriptor;
    /**
     * One aspect instance for the whole class, assigned in the static block; every traced member
     * reaches it through the localAspectOf accessor rather than directly.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * This and the other static parts stay null until preClinit assigns them, which is why the
     * static block calls preClinit before anything is traced.
     */
    private static JoinPoint.StaticPart constructorStaticPart;
    private static JoinPoint.StaticPart getIDStaticPart;
    private static JoinPoint.StaticPart validateIDStaticPart;
    private static JoinPoint.StaticPart setIDStaticPart;
    private static JoinPoint.StaticPart addIDStaticPart;
    private static JoinPoint.StaticPart getDescriptorStaticPart;
    private static JoinPoint.StaticPart setDescriptorStaticPart;
    private static JoinPoint.StaticPart toXMLStaticPart;
    private static JoinPoint.StaticPart initializerStaticPart;

    static {
        // Must run first: initLogger two lines below is passed initializerStaticPart, which is
        // still null until preClinit assigns it.
        preClinit();
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initializerStaticPart);
    }

    public Transaction_LogObjectType(){
        // A fresh join point per call pairs the shared static descriptor with this instance; the
        // same tjp goes to entry, exit and throw so the aspect can match the three reports.
        JoinPoint tjp = Factory.makeJP(constructorStaticPart,this,this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(tjp);
            this.localID = null;
            this.localDescriptor = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(tjp);
        } catch ( Throwable t ){
            // The throwable is reported and then rethrown unchanged, so tracing never hides the
            // error from the caller.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp,t);
            throw t;
        }
    }

    public  eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[] getID(){
        JoinPoint tjp = Factory.makeJP(getIDStaticPart,this,this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[] res = this.localID;
            // The result is handed to the trace before returning, so the trace sees the same array
            // reference the caller receives.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,res);
            return res;
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }


    /**
     * Performs no check beyond tracing entry and exit; because it is protected and setID calls it
     * before assigning, an overriding subclass can reject an array by throwing.
     */
    protected void validateID(eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[] param){
        JoinPoint tjp = Factory.makeJP(validateIDStaticPart,this,this, (Object) param);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,null);
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }

    public void setID(eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[] param){
        JoinPoint tjp = Factory.makeJP(setIDStaticPart,this,this, (Object) param);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            // Validation comes before the assignment, so if validateID throws, the previous array
            // is kept.
            validateID(param);
            // Stores the caller's array reference itself, so later changes the caller makes to
            // that array show up in toXML; null is accepted and makes toXML emit only the wrapper
            // lines.
            this.localID = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,null);
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }


    }


    public void addID(eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType param){
        JoinPoint tjp = Factory.makeJP(addIDStaticPart,this,this,param);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            // A null array becomes an empty one so it can be converted to a list; the first addID
            // therefore yields an array of length 1.
            if (localID == null) {
                localID = new eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[] {};
            }

            // The array is turned into a list, the new ID is appended last, and the list is copied
            // back into a fresh array of list.size(); for example, 2 existing IDs plus one add
            // give a new 3-element array with param at index 2.
            java.util.List list = org.apache.axis2.databinding.utils.ConverterUtil.toList(localID);
            list.add(param);
            this.localID = (eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[])list.toArray(
                    new eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,null);
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }


    public  java.lang.String getDescriptor(){
        JoinPoint tjp = Factory.makeJP(getDescriptorStaticPart,this,this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            java.lang.String res = this.localDescriptor;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,res);
            return res;
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }

    }

    public void setDescriptor( java.lang.String param ){
        JoinPoint tjp = Factory.makeJP(setDescriptorStaticPart,this,this,param);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            this.localDescriptor = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,null);
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }


    }

    @Override
    public String toXML() {
        JoinPoint tjp = Factory.makeJP(toXMLStaticPart,this,this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            StringBuilder transaction_LogObjectType = new StringBuilder();
            // Each wrapper tag ends with CRLF; with a null or empty localID the result is just
            // these two wrapper lines.
            transaction_LogObjectType.append("<bsvc:Event_Reference>\r\n");
            if(this.localID != null) {
                // A null element in localID makes its toXML call throw NullPointerException, which
                // is reported by traceMethodThrow and rethrown.
                for(Transaction_LogObjectIDType transaction_LogObjectIDTypeString : this.localID) {
                    transaction_LogObjectType.append(transaction_LogObjectIDTypeString.toXML());
                }
            }
            transaction_LogObjectType.append("</bsvc:Event_Reference>\r\n");

            java.lang.String res = transaction_LogObjectType.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp,res);
            return res;
        } catch ( Throwable t ){
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp,t);
            throw t;
        }
    }


    /**
     * Returns the instance set in the static block; every traced member fetches the aspect through
     * here.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf(){
        return tracingAspectInstance;
    }
    // Builds the static join point descriptors used by the tracing aspect.
    private static void preClinit(){
        Factory factory = new Factory("Transaction_LogObjectType.java",Transaction_LogObjectType.class);
        constructorStaticPart = factory.makeSJP("constructor-execution",factory.makeConstructorSig("1","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","","",""),18);
        getIDStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","getID","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","","","","[Lopenconnector.connector.workday.xml.humanResource.Transaction_LogObjectIDType;"),31);
        validateIDStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("4","validateID","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","[Lopenconnector.connector.workday.xml.humanResource.Transaction_LogObjectIDType;","param","","void"),38);
        setIDStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","setID","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","[Lopenconnector.connector.workday.xml.humanResource.Transaction_LogObjectIDType;","param","","void"),47);
        addIDStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","addID","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectIDType","param","","void"),59);
        getDescriptorStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","getDescriptor","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","","","","java.lang.String"),76);setDescriptorStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","setDescriptor","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","java.lang.String","param","","void"),86);
        toXMLStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","toXML","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType","","","","java.lang.String"),91);
        // This descriptor is the one the static block hands to initLogger.
        initializerStaticPart = factory.makeSJP("staticinitialization",factory.makeInitializerSig("8","eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType"),0);
    }
}
