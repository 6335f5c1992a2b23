/*
 * Holds the optional parts of a get-workers request (reference list, criteria, response filter,
 * response group and a version string) and joins the XML of the non-null child parts into one
 * string through toXML. Every constructor and method body is wrapped in the same tracing pattern:
 * it builds a JoinPoint from one of the static descriptors, reports entry to the shared
 * TracingAspect, does its work, reports exit with the result, and on any Throwable reports it and
 * rethrows the same object. The descriptors and the aspect instance are static state filled once
 * during class initialization, which must finish before any traced member can run.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Consists of components that determine the version of the service used, which data to return, and how to filter the response.
 *
 */
public class Get_Workers_RequestType implements WorkdayXMLRequest {

    /**
     * First child written by toXML; null means this part is left out of the output.
     */
    private Worker_Request_ReferencesType localRequest_References;

    /**
     * Second child written by toXML, right after the references when both are set; null leaves it
     * out.
     */
    private Worker_Request_CriteriaType localRequest_Criteria ;

    /**
     * Third child written by toXML; null leaves it out.
     */
    private Response_FilterType localResponse_Filter;

    /**
     * Fourth and last child written by toXML; null leaves it out.
     */
    private Worker_Response_GroupType localResponse_Group;

    /**
     * Version text held for callers through getVersion; setVersion stores whatever it is given,
     * including null.
     */
    private  String localVersion;

    // Per-type tracing aspect instance and the join point descriptors used to trace each member.
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Descriptors 0 to 11 belong to the constructor and the public accessors and toXML in the
     * order they are declared, and descriptor 12 describes static initialization; all stay null
     * until ajc$preClinit assigns them.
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
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;

    static {
        // Must run first: it fills every descriptor, including ajc$tjp_12 handed to initLogger two
        // steps later, so moving it below would pass initLogger a null descriptor.
        ajc$preClinit();
        // Creates the single aspect instance shared by all objects of this class, keyed by the
        // fully qualified class name; localAspectOf simply returns this field.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType");
        // Goes through localAspectOf, so it relies on the assignment just above; run earlier, the
        // call would throw NullPointerException.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_12);
    }

    /**
     * Leaves every part null, which the fields already are by default; the explicit stores only
     * run between the entry and exit traces.
     */
    public Get_Workers_RequestType() {
        // The join point records this object as both this and target and carries no arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.localRequest_References = null;
            this.localRequest_Criteria = null;
            this.localResponse_Filter = null;
            this.localResponse_Group = null;
            this.localVersion = null;
            // Reached only when the body completes normally; a failure skips it and goes to the
            // throw trace instead.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // Any Throwable, checked or not, is reported and then rethrown unchanged, so callers
            // see the same exception they would see without tracing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    
    /**
     * Getter method
     * @return an Worker_Request_ReferencesType object.
     */
    public  Worker_Request_ReferencesType getRequest_References(){
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is read into a local before returning so the exit trace reports exactly
            // the object handed back.
            Worker_Request_ReferencesType result = this.localRequest_References;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    
    /**
     * Setter method
     * @param param Request_References
     */
    public void setRequest_References(Worker_Request_ReferencesType param) {
        // Setters put the argument into the join point so the entry trace can see the value about
        // to be stored.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // This block of code sets the attribute to null when there is nothing to set it to.
            if (param == null) {
                // Both branches store param as given, so a null argument clears the part and toXML
                // afterwards omits it.
                this.localRequest_References = null;
            } else {
                this.localRequest_References = param;
            }
            // Setters report exit with null because they return nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            // Same rule as the constructor: report, then rethrow the identical object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Getter method
     * @return an Worker_Request_CriteriaType object.
     */
    public Worker_Request_CriteriaType getRequest_Criteria(){
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the current criteria, or null if never set or cleared.
            Worker_Request_CriteriaType result = this.localRequest_Criteria;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }



    /**
     * Setter method
     * @param param Request_Criteria
     */
    public  void setRequest_Criteria(Worker_Request_CriteriaType param) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Null and non-null take the same effect here: the field becomes exactly param.
            if (param == null){
                this.localRequest_Criteria = null;
            }else {
                this.localRequest_Criteria = param;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Getter method
     * @return an Response_FilterType object.
     */
    public Response_FilterType getResponse_Filter(){
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored filter as is, null included.
            Response_FilterType result = this.localResponse_Filter;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Response_Filter
     */
    public void setResponse_Filter(Response_FilterType param) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // As with the other setters, passing null removes the filter from later toXML output.
            if (param == null) {
                this.localResponse_Filter = null;
            }else {
                this.localResponse_Filter = param;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Getter method
     * @return an Worker_Response_GroupType object.
     */
    public Worker_Response_GroupType getResponse_Group(){
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored response group, or null.
            Worker_Response_GroupType result = this.localResponse_Group;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Setter method
     * @param param Response_Group
     */
    public void setResponse_Group(Worker_Response_GroupType param) {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Storing null here drops the group from the output of toXML.
            if (param == null) {
                this.localResponse_Group = null;
            }else {
                this.localResponse_Group = param;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Getter method
     * @return a string object.
     */
    public String getVersion(){
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored version, possibly null.
            String result = this.localVersion;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Setter method
     * @param param Version
     */
    public void setVersion(String param) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Whatever string arrives, null or not, replaces the previous version.
            if (param == null) {
                this.localVersion = null;
            }else {
                this.localVersion = param;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Builds the request body by appending each non-null child's own toXML output in the fixed
     * order references, criteria, filter, group, with no wrapping element or separator added here;
     * when all four are null the result is an empty string. For example, with only criteria and
     * group set, the result is the criteria XML immediately followed by the group XML.
     */
    @Override

    public String toXML() {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            StringBuilder get_Workers_RequestTypeString = new StringBuilder();

            // The order of these four checks fixes the element order in the output; moving one
            // reorders the generated XML.
            if (this.localRequest_References != null) {
                get_Workers_RequestTypeString.append (this.localRequest_References.toXML());
            }

            if (this.localRequest_Criteria != null) {
                get_Workers_RequestTypeString.append(this.localRequest_Criteria.toXML());
            }

            if (this.localResponse_Filter != null) {
                get_Workers_RequestTypeString.append(this.localResponse_Filter.toXML());
            }

            if (this.localResponse_Group != null) {
                get_Workers_RequestTypeString.append(this.localResponse_Group.toXML());
            }

            // Built once after all appends so the exit trace and the caller get the same string.
            String result = get_Workers_RequestTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            // A failure inside any child's toXML lands here and propagates after being traced; the
            // partial builder is discarded.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the shared aspect instance set in the static block; every traced member calls it on
     * entry, exit and throw, so it must be non-null before any instance is used.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Called first from the static block; the Factory is bound to this class and its source name
     * and is used only to build the descriptors assigned here.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("Get_Workers_RequestType.java", Get_Workers_RequestType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", ""), 15);
        // Each method descriptor lists the name, declaring type, parameter types and names, and
        // return type, so renaming or changing a signature means updating its strings here as
        // well.
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRequest_References", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Worker_Request_ReferencesType"), 43);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRequest_References", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "eldevan.connector.workday.xml.humanResource.Worker_Request_ReferencesType", "param", "", "void"), 52);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRequest_Criteria", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType"), 60);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRequest_Criteria", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "param", "", "void"), 69);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResponse_Filter", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Response_FilterType"), 77);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResponse_Filter", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "eldevan.connector.workday.xml.humanResource.Response_FilterType", "param", "", "void"), 85);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResponse_Group", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType"), 93);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResponse_Group", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType", "param", "", "void"), 101);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getVersion", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", "", "java.lang.String"), 109);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setVersion", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "java.lang.String", "param", "", "void"), 117);
        // Descriptor passed by toXML to its join point, matching the signature that takes no
        // arguments and returns String.
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType", "", "", "", "java.lang.String"), 122);
        // Static initialization descriptor, the one handed to initLogger in the static block.
        ajc$tjp_12 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType"), 0);
    }
}
