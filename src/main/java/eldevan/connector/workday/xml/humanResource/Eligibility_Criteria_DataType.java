/*
 * Holds the criteria for an eligibility lookup and renders them through toXML as a
 * bsvc:Eligibility_Criteria_Data fragment whose own lines end in CRLF. The three criteria are a
 * nested field reference, an as-of effective Date and an as-of entry Calendar. Setters fill these
 * in any order, and toXML skips any that are null, delegating the field reference to its own
 * toXML. The constructor and every method share one tracing pattern: build a JoinPoint, report
 * entry, run the body, report exit, and on any Throwable report it and rethrow. The static join
 * point parts and the shared TracingAspect are prepared once in the static block, before any
 * instance exists.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Eligibility_Criteria_DataType
        implements WorkdayXMLRequest {
    /**
     * Sets nothing, so all three criteria start as null and a fresh object renders as the opening
     * and closing lines alone.
     */
    public Eligibility_Criteria_DataType() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            // Also reached when traceConstructorExit itself throws, since that call is inside the
            // try; the Throwable is then rethrown unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * A nested object whose toXML output is embedded verbatim; it is kept by reference, so changes
     * made to it after setting still appear when this object is rendered.
     */
    private Integration_Document_FieldObjectType localField_Reference;

    public Integration_Document_FieldObjectType getField_Reference() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Integration_Document_FieldObjectType result = localField_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setField_Reference(Integration_Document_FieldObjectType param) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localField_Reference = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Held as java.util.Date, unlike the entry time, which is a Calendar, so toXML passes it to
     * ConverterUtil's Date overload rather than the Calendar one.
     */
    private Date localAs_Of_Effective_Date;

    public Date getAs_Of_Effective_Date() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Date result = localAs_Of_Effective_Date;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setAs_Of_Effective_Date(Date param) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Keeps the caller's Date reference; because Date is mutable, later changes the caller
            // makes reach toXML, and null leaves the element out.
            this.localAs_Of_Effective_Date = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    private Calendar localAs_Of_Entry_DateTime;

    public Calendar getAs_Of_Entry_DateTime() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Calendar result = localAs_Of_Entry_DateTime;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setAs_Of_Entry_DateTime(Calendar param) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Stores the reference as given; null removes As_Of_Entry_DateTime from the XML.
            this.localAs_Of_Entry_DateTime = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Elements come in a fixed order: field reference, effective date, entry time. For example,
     * with only As_Of_Entry_DateTime set, the result is three CRLF-ended lines: the opening tag,
     * that element and the closing tag.
     */
    @Override
    public String toXML() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            StringBuilder eligibility_Criteria_DataTypeString = new StringBuilder();
            // The opening tag and each element written directly here end in CRLF.
            eligibility_Criteria_DataTypeString.append("<bsvc:Eligibility_Criteria_Data>\r\n");
            if (localField_Reference != null) {
                // No separator is added after the nested output, so the line ending after it
                // depends on that object's own toXML.
                eligibility_Criteria_DataTypeString.append(localField_Reference.toXML());
            }
            if (localAs_Of_Effective_Date != null) {
                // ConverterUtil.convertToString turns the Date into text, and MessageFormat places
                // it at {0} ahead of the CRLF.
                eligibility_Criteria_DataTypeString.append(MessageFormat.format("<bsvc:As_Of_Effective_Date>{0}</bsvc:As_Of_Effective_Date>\r\n",
                        ConverterUtil.convertToString(localAs_Of_Effective_Date)));
            }
            if (localAs_Of_Entry_DateTime != null) {
                // The Calendar goes through ConverterUtil's Calendar overload, which yields XML
                // Schema dateTime text.
                eligibility_Criteria_DataTypeString.append(MessageFormat.format("<bsvc:As_Of_Entry_DateTime>{0}</bsvc:As_Of_Entry_DateTime>\r\n",
                        ConverterUtil.convertToString(localAs_Of_Entry_DateTime)));
            }
            // The closing tag also ends in CRLF, so the returned string always finishes with a
            // line break.
            eligibility_Criteria_DataTypeString.append("</bsvc:Eligibility_Criteria_Data>\r\n");
            String result = eligibility_Criteria_DataTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    // Per-type tracing aspect instance and the join points it traces
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Nine static parts: 0 for the constructor, 1 to 6 for the getters and setters, 7 for toXML,
     * and 8 for static initialization.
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
     * Returns the instance created in the static block; every traced body calls this before doing
     * its work.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    static {
        // Must run first, because initLogger below uses ajc$tjp_8, which is built here.
        initJoinPoints();

        // One aspect instance for this class, created from its fully qualified name.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType");
        // Passing the static-initialization part lets the aspect set up its logger before any
        // instance is traced.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
    }

    private static void initJoinPoints() {
        // Bound to this class and its source file name; all static parts below are made from it.
        Factory localFactory = new Factory("Eligibility_Criteria_DataType.java", Eligibility_Criteria_DataType.class);

        ajc$tjp_0 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "", "", ""), 19);

        // The recorded return type is the nested field type, so traces can show what the getter
        // hands back.
        ajc$tjp_1 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getField_Reference", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "", "", "", "eldevan.connector.workday.xml.humanResource.Integration_Document_FieldObjectType"), 37);

        ajc$tjp_2 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setField_Reference", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "eldevan.connector.workday.xml.humanResource.Integration_Document_FieldObjectType", "param", "", "void"), 48);

        ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getAs_Of_Effective_Date", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "", "", "", "java.util.Date"), 57);

        ajc$tjp_4 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setAs_Of_Effective_Date", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "java.util.Date", "param", "", "void"), 67);

        ajc$tjp_5 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getAs_Of_Entry_DateTime", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "", "", "", "java.util.Calendar"), 76);

        ajc$tjp_6 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setAs_Of_Entry_DateTime", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "java.util.Calendar", "param", "", "void"), 86);

        ajc$tjp_7 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "", "", "", "java.lang.String"), 91);

        // An initializer signature is used here, and this part feeds only initLogger.
        ajc$tjp_8 = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType"), 0);
    }
}
