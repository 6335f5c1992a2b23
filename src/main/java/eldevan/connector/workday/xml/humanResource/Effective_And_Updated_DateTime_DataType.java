/*
 * Holds up to four optional Calendar bounds and renders them through toXML, the WorkdayXMLRequest
 * method, as a bsvc:Transaction_Date_Range_Data XML fragment. Two bounds cover when records were
 * updated and two cover when they take effect. Callers fill the bean through the setters in any
 * order and then call toXML, which leaves out any bound that is still null. The constructor and
 * every method run inside one tracing pattern: build a JoinPoint from a static part, report entry,
 * do the work, report exit, and on any Throwable report the throw and rethrow it unchanged. The
 * static join point parts and the shared TracingAspect instance are set up once in the static
 * initializer, before any instance can be built.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;
import java.util.Calendar;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Effective_And_Updated_DateTime_DataType bean class
 */

public class Effective_And_Updated_DateTime_DataType
        implements WorkdayXMLRequest {
    /**
     * Does no work beyond tracing, so all four date fields start as null and a fresh bean renders
     * as an empty wrapper element.
     */
    public Effective_And_Updated_DateTime_DataType() {
        // The JoinPoint pairs the static part prepared in initJoinPoints with this instance as
        // both this and target, so the aspect can tell which object an event belongs to.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            // The exit call sits inside the try, so if the aspect itself throws while reporting
            // exit, that Throwable is reported here as a throw before it is rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            // Rethrowing the caught Throwable as is means tracing only observes failures and never
            // swallows or wraps them.
            throw e;
        }
    }

/**
 * field for Updated_From
 */

    
    private Calendar localUpdated_From;

    
    /**
     * Getter method
     * @return Calendar
     */
    
    public  Calendar getUpdated_From() {
        // The field is read into a local first so that the value handed to traceMethodExit is
        // exactly the value returned.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Calendar result = localUpdated_From;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    
    /**
     * Setter method
     * @param param Updated_From
     */
    
    public void setUpdated_From(Calendar param) {
        // The argument is added to the join point so the aspect can see the incoming value when
        // entry is reported.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Stores the caller's Calendar reference, not a copy, so later changes the caller
            // makes to that Calendar show up in toXML; passing null removes the element from the
            // output.
            this.localUpdated_From = param;
            // A void method has no result, so exit is reported with null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }


/**
 * field for Updated_Through
 */

    
    private Calendar localUpdated_Through;

    
    /**
     * Getter method
     * @return Calendar
     */
    
    public  Calendar getUpdated_Through() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Calendar result = localUpdated_Through;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    
    /**
     * Setter method
     * @param param Updated_Through
     */
    
    public void setUpdated_Through(Calendar param) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // As with Updated_From, the reference itself is kept and null drops the element from
            // toXML.
            this.localUpdated_Through = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }


/**
 * field for Effective_From
 */

    
    private Calendar localEffective_From;

    
    /**
     * Getter method
     * @return Calendar
     */
    
    public  Calendar getEffective_From() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Calendar result = localEffective_From;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    
    /**
     * Setter method
     * @param param Effective_From
     */
    
    public void setEffective_From(Calendar param) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localEffective_From = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }


/**
 * field for Effective_Through
 */

    
    private Calendar localEffective_Through;

    
    /**
     * Getter method
     * @return Calendar
     */
    
    public  Calendar getEffective_Through() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Calendar result = localEffective_Through;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    
    /**
     * Setter method
     * @param param Effective_Through
     */
    
    public void setEffective_Through(Calendar param) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Same storage rule as the other setters: the reference is kept, and null leaves
            // Effective_Through out of the XML.
            this.localEffective_Through = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }




    
    /**
     * Builds the fragment in one pass with no line breaks between elements; for example, with only
     * Updated_From and Effective_Through set, the result is the wrapper holding just those two
     * elements, in that order.
     */
    @Override
    public String toXML() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            StringBuilder Effective_And_Updated_DateTime_DataTypeString = new StringBuilder();

            // The wrapper is written even when all four bounds are null, in which case the result
            // is only the opening and closing tags.
            Effective_And_Updated_DateTime_DataTypeString.append("<bsvc:Transaction_Date_Range_Data>");

            // Each bound is written only when non-null, and always in the order Updated_From,
            // Updated_Through, Effective_From, Effective_Through, whatever order the setters were
            // called in.
            if (localUpdated_From!=null){
                // Axis2's ConverterUtil renders the Calendar as XML Schema dateTime text, and
                // MessageFormat places that string at {0}.
                Effective_And_Updated_DateTime_DataTypeString.append(MessageFormat.format("<bsvc:Updated_From>{0}</bsvc:Updated_From>", ConverterUtil.convertToString(localUpdated_From)));
            }
            if (localUpdated_Through!=null){
                Effective_And_Updated_DateTime_DataTypeString.append(MessageFormat.format("<bsvc:Updated_Through>{0}</bsvc:Updated_Through>", ConverterUtil.convertToString(localUpdated_Through)));
            }
            if (localEffective_From!=null){
                Effective_And_Updated_DateTime_DataTypeString.append(MessageFormat.format("<bsvc:Effective_From>{0}</bsvc:Effective_From>", ConverterUtil.convertToString(localEffective_From)));
            }
            if (localEffective_Through!=null){
                Effective_And_Updated_DateTime_DataTypeString.append(MessageFormat.format("<bsvc:Effective_Through>{0}</bsvc:Effective_Through>", ConverterUtil.convertToString(localEffective_Through)));
            }

            Effective_And_Updated_DateTime_DataTypeString.append("</bsvc:Transaction_Date_Range_Data>");
            String result = Effective_And_Updated_DateTime_DataTypeString.toString();
            // The same finished string is reported to the aspect at exit and returned to the
            // caller.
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
     * One static part per traced point: 0 for the constructor, 1 to 8 for the getters and setters
     * in field order, 9 for toXML, and 10 for static initialization of the class.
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

    /**
     * Every traced body reaches the aspect through this accessor, which returns the instance
     * created in the static block and is null only before that block has run.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    static
    {
        // Must come first, because initLogger below reads ajc$tjp_10, which is built here.
        initJoinPoints();

        // Creates one TracingAspect instance for this class, keyed by its fully qualified name.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType");
        // Gives the aspect the static-initialization join point, so its logger is ready before any
        // constructor or method of this class is traced.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_10);
    }

    private static void initJoinPoints()
    {
        // The Factory is bound to this class and its source file name, and every static part below
        // comes from it.
        Factory localFactory = new Factory("Effective_And_Updated_DateTime_DataType.java", Effective_And_Updated_DateTime_DataType.class);

        // Each static part records the join point kind and a signature made of modifiers, name,
        // declaring type, parameter types and names, exception types and, for methods, return
        // type; the aspect reads these when it logs.
        ajc$tjp_0 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "", "", ""), 13);

        ajc$tjp_1 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getUpdated_From", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "", "", "", "java.util.Calendar"), 19);

        ajc$tjp_2 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setUpdated_From", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "java.util.Calendar", "localUpdated_From", "", "void"), 23);

        ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getUpdated_Through", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "", "", "", "java.util.Calendar"), 27);

        ajc$tjp_4 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setUpdated_Through", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "java.util.Calendar", "localUpdated_Through", "", "void"), 31);

        ajc$tjp_5 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getEffective_From", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "", "", "", "java.util.Calendar"), 35);

        ajc$tjp_6 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setEffective_From", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "java.util.Calendar", "localEffective_From", "", "void"), 39);

        ajc$tjp_7 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getEffective_Through", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "", "", "", "java.util.Calendar"), 43);

        ajc$tjp_8 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setEffective_Through", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "java.util.Calendar", "localEffective_Through", "", "void"), 47);

        ajc$tjp_9 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType", "", "", "", "java.lang.String"), 52);

        // Static initialization gets an initializer signature rather than a method one; this part
        // goes only to initLogger and to no traced body.
        ajc$tjp_10 = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType"), 0);
    }
}
