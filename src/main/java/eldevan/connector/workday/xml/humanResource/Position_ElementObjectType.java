/*
 * Holds a list of position ID objects plus a descriptor string and renders the IDs as a
 * bsvc:Position_Reference XML fragment. Callers fill the list with setID or addID, then call
 * toXML, which asks each ID for its own XML and wraps the results. Every public and protected
 * member reports entry, exit (with its return value) or a thrown error to one TracingAspect
 * instance held per class. The static initializer must build the join point descriptors before any
 * constructor or method runs, because each of them reads those static fields to make its
 * JoinPoint.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Position_ElementObjectType
    implements WorkdayXMLRequest
{

    /**
     * localID starts null, so toXML on a fresh instance yields only the empty Position_Reference
     * wrapper until setID or addID supplies IDs.
     */
    public Position_ElementObjectType()
    {
        JoinPoint joinpoint = Factory.makeJP(jpConstructor, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
            localID = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
            // The aspect only records the failure; the same throwable then propagates unchanged.
            // This compiles without a throws clause because the try block can throw only unchecked
            // exceptions.
            throw throwable;
        }
    }

    /**
     * Returns the stored array reference, null if nothing was set or added, so a caller changing
     * its elements changes what toXML later writes.
     */
    public Position_ElementObjectIDType[] getID()
    {
        JoinPoint joinpoint = Factory.makeJP(jpGetID, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            Position_ElementObjectIDType ids[] = localID;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, ids);
            return ids;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    protected void validateID(Position_ElementObjectIDType param[])
    {
        // the cast passes the array as one join point argument, not as the argument list
        JoinPoint joinpoint = Factory.makeJP(jpValidateID, (Object) this, (Object) this, (Object) param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Stores the caller's array as is, so a null argument clears the list and later edits to that
     * array show through getID and toXML.
     */
    public void setID(Position_ElementObjectIDType param[])
    {
        // the cast passes the array as one join point argument, not as the argument list
        JoinPoint joinpoint = Factory.makeJP(jpSetID, (Object) this, (Object) this, (Object) param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // Running validation before the assignment means that if validateID throws, localID
            // still holds the previous array.
            validateID(param);
            localID = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Grows the list by one element per call, building a new array each time; an array obtained
     * earlier from getID keeps its old length.
     */
    public void addID(Position_ElementObjectIDType param)
    {
        JoinPoint joinpoint = Factory.makeJP(jpAddID, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // A null list is replaced by an empty array so the list conversion below always has an
            // array to start from.
            if(localID == null)
                localID = new Position_ElementObjectIDType[0];
            List list = ConverterUtil.toList(localID);
            list.add(param);
            // Sizing the target array to list.size() makes toArray fill and return it; for
            // example, two stored IDs plus param give a new array of length 3 in insertion order.
            localID = (Position_ElementObjectIDType[])list.toArray(new Position_ElementObjectIDType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public String getDescriptor()
    {
        JoinPoint joinpoint = Factory.makeJP(jpGetDescriptor, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            String descriptor = localDescriptor;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, descriptor);
            return descriptor;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Any string, null included, is accepted and stored without checks.
     */
    public void setDescriptor(String param)
    {
        JoinPoint joinpoint = Factory.makeJP(jpSetDescriptor, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            localDescriptor = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Output is the opening tag with CRLF, then each ID's XML in array order, then the closing tag
     * with CRLF; a null localID gives just the two tags.
     */
    @Override
    public String toXML()
    {
        JoinPoint joinpoint = Factory.makeJP(jpToXML, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<bsvc:Position_Reference >\r\n");
            if(localID != null)
            {
                Position_ElementObjectIDType ids[] = localID;
                int count = ids.length;
                for(int index = 0; index < count; index++)
                {
                    Position_ElementObjectIDType id = ids[index];
                    // A null element in the array throws NullPointerException here, which the
                    // catch below traces and rethrows.
                    stringbuilder.append(id.toXML());
                }

            }
            stringbuilder.append("</bsvc:Position_Reference>\r\n");
            String xml = stringbuilder.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, xml);
            return xml;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Builds one static part per traced member, each with its kind and signature, so the per-call
     * makeJP calls only add this and the arguments. Runs once, from the static block.
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("Position_ElementObjectType.java", eldevan.connector.workday.xml.humanResource.Position_ElementObjectType.class);
        jpConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "", "", ""), 18);
        jpGetID = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Position_ElementObjectIDType;"), 31);
        jpValidateID = factory.makeSJP("method-execution", factory.makeMethodSig("4", "validateID", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "[Lopenconnector.connector.workday.xml.humanResource.Position_ElementObjectIDType;", "param", "", "void"), 38);
        jpSetID = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "[Lopenconnector.connector.workday.xml.humanResource.Position_ElementObjectIDType;", "param", "", "void"), 47);
        jpAddID = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectIDType", "param", "", "void"), 59);
        jpGetDescriptor = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "", "", "", "java.lang.String"), 76);
        jpSetDescriptor = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "java.lang.String", "param", "", "void"), 86);
        jpToXML = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "", "", "", "java.lang.String"), 91);
        jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType"), 0);
    }

    private Position_ElementObjectIDType localID[];
    private String localDescriptor;
    /**
     * Static fields initialize in textual order, so this instance exists before the static block
     * below calls the accessor.
     */
    private static transient TracingAspect tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Position_ElementObjectType");
    private static JoinPoint.StaticPart jpConstructor;
    private static JoinPoint.StaticPart jpGetID;
    private static JoinPoint.StaticPart jpValidateID;
    private static JoinPoint.StaticPart jpSetID;
    private static JoinPoint.StaticPart jpAddID;
    private static JoinPoint.StaticPart jpGetDescriptor;
    private static JoinPoint.StaticPart jpSetDescriptor;
    private static JoinPoint.StaticPart jpToXML;
    private static JoinPoint.StaticPart jpStaticInit;

    /**
     * Every traced member reaches the shared per-class aspect through this accessor rather than
     * the field directly.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    /**
     * Join points must be built first because initLogger is given jpStaticInit, which is null
     * until initJoinPoints sets it.
     */
    static 
    {
        initJoinPoints();
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }
}
