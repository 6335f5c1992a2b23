/*
 * Holds a list of transaction log type references and writes it as a
 * bsvc:Transaction_Type_References XML element for a Workday request. Callers fill the list either
 * by replacing the whole array with the setter or by appending one element at a time. toXML then
 * joins each element's own XML between the opening and closing tags. The constructor and every
 * method except localAspectOf and preClinit first build a JoinPoint from a static part that
 * preClinit prepares. Each of them reports entry, exit or a thrown exception to the class's single
 * TracingAspect instance, so the static initializer must run before any of them.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Transaction_Type_ReferencesType implements WorkdayXMLRequest
{

    /**
     * Null until setTransaction_Type_Reference or addTransaction_Type_Reference assigns it; toXML
     * treats null and a zero-length array alike and writes only the opening and closing tags.
     */
    private Transaction_Log_TypeObjectType localTransaction_Type_Reference[];

    /**
     * Shared by all instances: assigned once in the static block and handed out by localAspectOf,
     * which every traced method calls on entry, exit and throw.
     */
    private static transient TracingAspect tracingAspectInstance;

    static
    {
        // preClinit has to run first because it fills the static JoinPoint parts, and initLogger
        // below reads initializerStaticPart, which would otherwise still be null.
        preClinit();
        tracingAspectInstance = TracingAspect
                .ajc$createAspectInstance(
                        "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType");
        // The logger is set up only after tracingAspectInstance is assigned, since localAspectOf
        // just returns that field and would give null before then.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Transaction_Type_ReferencesType.initializerStaticPart);
    }

    public Transaction_Type_ReferencesType()
    {
        // The JoinPoint is built before the try block so the catch clause can pass the same object
        // to traceConstructorThrow.
        JoinPoint joinpoint = Factory.makeJP(Transaction_Type_ReferencesType.constructorStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
            localTransaction_Type_Reference = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
        } catch (Throwable throwable)
        {
            // The throwable is reported and then rethrown unchanged, so tracing never swallows an
            // error; every traced method in this class uses the same pattern.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public Transaction_Log_TypeObjectType[] getTransaction_Type_Reference()
    {
        JoinPoint joinpoint = Factory.makeJP(Transaction_Type_ReferencesType.getterStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // The field itself is returned, not a copy, so changes a caller makes to the array's
            // slots show up in later toXML output.
            Transaction_Log_TypeObjectType transaction_log_typeobjecttype[] = localTransaction_Type_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, transaction_log_typeobjecttype);
            return transaction_log_typeobjecttype;
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Accepts any array, null included; it only reports entry and exit, so
     * setTransaction_Type_Reference stores whatever it receives.
     */
    private void validateTransaction_Type_Reference(Transaction_Log_TypeObjectType param[])
    {
        JoinPoint joinpoint = Factory.makeJP(Transaction_Type_ReferencesType.validateStaticPart, (Object) this,
                (Object) this, (Object) param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public void setTransaction_Type_Reference(Transaction_Log_TypeObjectType param[])
    {
        JoinPoint joinpoint = Factory.makeJP(Transaction_Type_ReferencesType.setterStaticPart, (Object) this,
                (Object) this, (Object) param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // Validation runs before the assignment, so an exception from it leaves the previous
            // array in place.
            validateTransaction_Type_Reference(param);
            // The caller's array is stored by reference; passing null clears the list, and toXML
            // then writes an empty element.
            localTransaction_Type_Reference = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public void addTransaction_Type_Reference(Transaction_Log_TypeObjectType transaction_log_typeobjecttype)
    {
        JoinPoint joinpoint = Factory.makeJP(Transaction_Type_ReferencesType.addStaticPart, this, this,
                transaction_log_typeobjecttype);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // A null field is replaced by an empty array so ConverterUtil.toList has something to
            // convert and the first add yields a one-element array.
            if (localTransaction_Type_Reference == null)
                localTransaction_Type_Reference = new Transaction_Log_TypeObjectType[0];
            // Every call rebuilds the array: convert to a list, append, then copy back. For
            // example, with two stored references a third add leaves the field pointing at a new
            // array of length 3, and the old array is no longer referenced here.
            List list = ConverterUtil.toList(localTransaction_Type_Reference);
            // The element is appended as given; toXML calls toXML on every element, so a null
            // element added here makes toXML throw NullPointerException.
            list.add(transaction_log_typeobjecttype);
            // An array sized exactly to list.size() lets toArray fill it directly and keeps the
            // field typed as Transaction_Log_TypeObjectType[] rather than Object[].
            localTransaction_Type_Reference = (Transaction_Log_TypeObjectType[]) list
                    .toArray(new Transaction_Log_TypeObjectType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public String toXML()
    {
        JoinPoint joinpoint = Factory.makeJP(Transaction_Type_ReferencesType.toXmlStaticPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            StringBuilder transaction_Type_ReferencesTypeString = new StringBuilder();
            transaction_Type_ReferencesTypeString.append("<bsvc:Transaction_Type_References>\r\n");
            // For two references A and B the result is the opening tag line, A.toXML(), B.toXML(),
            // then the closing tag line; with none, it is just the two tag lines.
            if (localTransaction_Type_Reference != null)
            {
                // The loop works on a local copy of the array reference, so it walks one array
                // from start to end.
                Transaction_Log_TypeObjectType references[] = localTransaction_Type_Reference;
                int i = references.length;
                for (int j = 0; j < i; j++)
                {
                    Transaction_Log_TypeObjectType referenceType = references[j];
                    // Element output is appended exactly as returned, with no separator, so each
                    // element's toXML decides its own line breaks.
                    transaction_Type_ReferencesTypeString.append(referenceType.toXML());
                }

            }
            // The closing tag is appended even when the array is null or empty, so the element
            // always appears in the output.
            transaction_Type_ReferencesTypeString.append("</bsvc:Transaction_Type_References>\r\n");
            String s = transaction_Type_ReferencesTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, s);
            return s;
        } catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    // -------------------------------------
    // AspectJ Internal Details
    // -------------------------------------
    private static JoinPoint.StaticPart constructorStaticPart;
    /**
     * These fields, together with constructorStaticPart above, hold one static part per traced
     * member; each is filled once in preClinit and passed to Factory.makeJP on every call to that
     * member.
     */
    private static JoinPoint.StaticPart getterStaticPart;
    private static JoinPoint.StaticPart validateStaticPart;
    private static JoinPoint.StaticPart setterStaticPart;
    private static JoinPoint.StaticPart addStaticPart;
    private static JoinPoint.StaticPart toXmlStaticPart;
    private static JoinPoint.StaticPart initializerStaticPart;

    /**
     * Returns the instance created in the static block; traced members call this each time instead
     * of keeping their own reference to the aspect.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    /**
     * Builds one static join point per traced member from a signature description, with the class
     * object and source name given to the Factory; it must complete before any traced member runs
     * because makeJP reads these fields.
     */
    private static void preClinit()
    {
        Factory factory = new Factory("Transaction_Type_ReferencesType.java",
                Transaction_Type_ReferencesType.class);
        constructorStaticPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig(
                "1", "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType",
                "", "", ""), 18);
        getterStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "getTransaction_Type_Reference",
                        "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType",
                        "", "", "",
                        "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType;"),
                26);
        validateStaticPart = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "2",
                                "validateTransaction_Type_Reference",
                                "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType",
                                "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType;",
                                "param", "", "void"), 34);

        setterStaticPart = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setTransaction_Type_Reference",
                                "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType",
                                "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType;",
                                "param", "", "void"), 44);
        addStaticPart = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "addTransaction_Type_Reference",
                                "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType",
                                "eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType",
                                "param", "", "void"), 56);
        toXmlStaticPart = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "toXML",
                                "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType",
                                "", "", "", "java.lang.String"), 70);
        // This static-initialization part is the one initLogger receives in the static block.
        initializerStaticPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig(
                "8", "eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType"), 0);
    }

}
