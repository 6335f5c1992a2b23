/*
 * Holds two optional references used as criteria for a worker-by-national-ID request, a national
 * ID type and a country, and renders them as one XML fragment through toXML. The constructor,
 * getters, setters and toXML each report entry, exit with their result, or a thrown error to a
 * shared TracingAspect instance. After reporting an error they rethrow it unchanged. The static
 * initializer must build the join-point descriptors and create the aspect instance before any
 * object is built, because every traced body passes them to the aspect.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Worker_by_National_ID_Request_CriteriaTypeChoice_type0 implements WorkdayXMLRequest {

    /**
     * Optional reference; null means it is left out of the XML.
     */
    private National_ID_TypeObjectType localNational_ID_Type_Reference;
    private CountryObjectType localCountry_Reference;

    public Worker_by_National_ID_Request_CriteriaTypeChoice_type0() {
        // The runtime join point pairs this constructor's static descriptor with this object, so
        // the aspect can tell which member and instance it is tracing.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Fields already start null; the explicit assignment keeps both references absent
            // until a setter is called.
            localNational_ID_Type_Reference = null;
            localCountry_Reference = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // The error is reported first and then rethrown as is, so tracing never swallows a
            // failure.
            throw e;
        }
    }

    public National_ID_TypeObjectType getNational_ID_Type_Reference() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is read into a local first, so the exit event carries exactly what is
            // returned.
            National_ID_TypeObjectType reference = localNational_ID_Type_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, reference);
            return reference;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setNational_ID_Type_Reference(National_ID_TypeObjectType param) {
        // The setters also pass param into the join point, so the argument is visible to the
        // aspect.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Null is accepted and clears the reference, which drops it from toXML.
            this.localNational_ID_Type_Reference = param;
            // A void method reports null as its result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public CountryObjectType getCountry_Reference() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            CountryObjectType reference = localCountry_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, reference);
            return reference;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setCountry_Reference(CountryObjectType param) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.localCountry_Reference = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public String toXML() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Only non-null references are appended, national ID type before country. With neither
            // set the result is an empty string. With both set the two fragments are joined with
            // no separator.
            StringBuilder params = new StringBuilder();
            if (localNational_ID_Type_Reference != null) {
                params.append(localNational_ID_Type_Reference.toXML());
            }
            if (localCountry_Reference != null) {
                params.append(localCountry_Reference.toXML());
            }
            String xml = params.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, xml);
            return xml;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Single aspect instance for the whole class, created in the static block and returned by
     * localAspectOf.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    static {
        // The descriptors must exist before initLogger receives ajc$tjp_6, so this call comes
        // first.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0");
        // The aspect receives the static-initialization descriptor for this class.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Worker_by_National_ID_Request_CriteriaTypeChoice_type0.ajc$tjp_6);
    }

    /**
     * These fields have no initializer, so the values set in the earlier static block are kept
     * rather than reset.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    /**
     * Every traced body calls this for each event, so all of them share the one instance created
     * in the static block.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    // Builds the static join point descriptors used for tracing.
    private static void ajc$preClinit() {
        // The factory ties each descriptor to this source file name and class.
        Factory factory = new Factory("Worker_by_National_ID_Request_CriteriaTypeChoice_type0.java", Worker_by_National_ID_Request_CriteriaTypeChoice_type0.class);
        // Modifier strings follow java.lang.reflect.Modifier values, 1 for public and 8 for
        // static. Each signature lists the declaring type, parameter types, parameter names and
        // return type, so the two setters record their param argument.
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0", "", "", ""), 16);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNational_ID_Type_Reference", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0", "", "", "", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType"), 29);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNational_ID_Type_Reference", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "param", "", "void"), 39);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCountry_Reference", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0", "", "", "", "eldevan.connector.workday.xml.humanResource.CountryObjectType"), 46);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCountry_Reference", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0", "eldevan.connector.workday.xml.humanResource.CountryObjectType", "param", "", "void"), 54);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0", "", "", "", "java.lang.String"), 60);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaTypeChoice_type0"), 0);
    }
}
