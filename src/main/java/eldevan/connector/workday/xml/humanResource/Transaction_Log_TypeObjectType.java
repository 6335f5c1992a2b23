/*
 * Collects zero or more identifier objects and renders them inside a
 * bsvc:Transaction_Type_Reference element, with each identifier contributing its own bsvc:ID line
 * through its toXML. The identifiers live in one array that setID replaces wholesale and addID
 * grows by copying, while getID hands back that same array. A descriptor string can be stored and
 * read back, but toXML does not write it. As in the sibling types, every member reports entry,
 * exit and throwables to a per-class TracingAspect, using static parts prepared by the static
 * initializer.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Transaction_Log_TypeObjectType implements WorkdayXMLRequest {

    /**
     * Identifiers in output order; the array is null until setID or addID is called, and toXML
     * treats null like an empty array.
     */
    private Transaction_Log_TypeObjectIDType[] localID;
    /**
     * Kept only for getDescriptor; toXML never writes it.
     */
    private String localDescriptor;

    ////////////
    // Tracing
    ////////////
    private static transient TracingAspect tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType");

    public Transaction_Log_TypeObjectType() {
        Transaction_Log_TypeObjectType target = this;
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, target);
        try {
            aspectOf.traceConstructorEntry(thisJoinPoint);
            this.localID = null;
            this.localDescriptor = null;
            aspectOf.traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            aspectOf.traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Returns the stored array itself rather than a copy, so writes the caller makes to its slots
     * change what toXML renders.
     */
    public Transaction_Log_TypeObjectIDType[] getID() {
        Transaction_Log_TypeObjectIDType[] r = this.localID;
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

    private void validateID(Transaction_Log_TypeObjectIDType[] ids) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, (Object) this, (Object) this, (Object) ids);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void setID(Transaction_Log_TypeObjectIDType[] ids) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, (Object) this, (Object) this, (Object) ids);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            validateID(ids);
            // The caller's array reference is kept as is, so later writes to that array show up in
            // toXML; passing null clears the identifiers.
            this.localID = ids;
            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void addID(Transaction_Log_TypeObjectIDType id) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, id);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            // Starting from an empty array lets the first addID take the same copy path as later
            // calls.
            if (this.localID == null) {
                this.localID =
                        new Transaction_Log_TypeObjectIDType[] {};
            }
            // The array is turned into a list, extended and copied back, so each call allocates a
            // new array one longer than before. Example: two stored ids plus one add give a fresh
            // array of length 3 with the new id last. Adding n identifiers this way copies about n
            // squared over two elements in total.
            List list = ConverterUtil.toList(this.localID);
            list.add(id);
            // The raw List needs the typed array argument and the cast to come back as an array of
            // identifiers.
            this.localID =
                    (Transaction_Log_TypeObjectIDType[])
                            list.toArray(new Transaction_Log_TypeObjectIDType[list.size()]);

            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public String getDescriptor() {
        String r = this.localDescriptor;
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            aspectOf.traceMethodExit(thisJoinPoint, r);
            return r;
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void setDescriptor(String value) {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this, value);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            this.localDescriptor = value;
            aspectOf.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    @Override
    public String toXML () {
        TracingAspect aspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            aspectOf.traceMethodEntry(thisJoinPoint);
            StringBuilder transaction_Log_TypeObjectTypeString = new StringBuilder();

            // The wrapper is written even when there are no identifiers, so an empty instance
            // renders as an opening and a closing tag with nothing between them.
            transaction_Log_TypeObjectTypeString.append("<bsvc:Transaction_Type_Reference>\r\n");

            // Identifiers are appended in array order, and each one that produces output already
            // ends in CRLF. An identifier missing its type or its value adds nothing.
            if (this.localID != null) {
                for (Transaction_Log_TypeObjectIDType transaction_Log_TypeObjectIDType : this.localID) {
                    transaction_Log_TypeObjectTypeString.append(transaction_Log_TypeObjectIDType.toXML());
                }
            }
            transaction_Log_TypeObjectTypeString.append("</bsvc:Transaction_Type_Reference>\r\n");

            String str = transaction_Log_TypeObjectTypeString.toString();
            aspectOf.traceMethodExit(thisJoinPoint, str);
            return str;
        } catch (Throwable t) {
            aspectOf.traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * One static part per traced constructor and method, plus one for the static initializer. All
     * stay null until ajc$preClinit runs.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;

    /**
     * Returns the single aspect instance shared by all objects of this class.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    private static void ajc$preClinit() {
        // Each makeSJP call records a join-point kind and the signature of the member it
        // describes, for use in the traces.
        Factory factory = new Factory("Transaction_Log_TypeObjectType.java", Transaction_Log_TypeObjectType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "", "", ""), 18);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType;"), 31);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "validateID", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType;", "param", "", "void"), 39);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType;", "param", "", "void"), 46);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType", "param", "", "void"), 55);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "", "", "", "java.lang.String"), 69);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "java.lang.String", "param", "", "void"), 77);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType", "", "", "", "java.lang.String"), 82);
        ajc$tjp_8 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType"), 0);
    }

    static {
        // The aspect field is set first because it comes earlier in the class, then the static
        // parts are filled, and only then is the logger set up with the static-initialization
        // part.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
    }
}
