/*
 * Holds an array of worker ID objects and a descriptor string, and renders the IDs as XML by
 * joining each ID's own toXML output in array order; the descriptor is stored and returned but
 * toXML does not include it. Every constructor and method wraps its body the same way: it builds a
 * JoinPoint from a static part prepared once in the static initializer and reports entry, exit
 * (with the result) or any thrown Throwable to one TracingAspect shared by the class. The static
 * initializer must fill the join points before creating the aspect, because initLogger is handed
 * joinPoint8.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Wrapper for the Workday XML of a worker reference, made of worker IDs and a descriptor.
 *
 */
public class WorkerObjectType implements WorkdayXMLRequest {

	/**
	 * ID array rendered in order by toXML; null until setID or addID runs, and addID swaps in a
	 * new array on every call.
	 */
	private WorkerObjectIDType[] localID;

	/**
	 * Descriptor kept only for the accessors; toXML never reads it.
	 */
	private String localDescriptor;

	/**
	 * One aspect instance for the whole class, created in the static block and returned by the
	 * localAspectOf accessor that every traced body calls.
	 */
	private static transient TracingAspect tracingAspectInstance;

	/**
	 * Static parts for each traced execution: 0 is the constructor, 1 to 7 are the methods in
	 * declaration order and 8 is static initialization; all are set by initJoinPoints before any
	 * instance exists.
	 */
	private static JoinPoint.StaticPart joinPoint0;

	private static JoinPoint.StaticPart joinPoint1;

	private static JoinPoint.StaticPart joinPoint2;

	private static JoinPoint.StaticPart joinPoint3;

	private static JoinPoint.StaticPart joinPoint4;

	private static JoinPoint.StaticPart joinPoint5;

	private static JoinPoint.StaticPart joinPoint6;

	private static JoinPoint.StaticPart joinPoint7;

	private static JoinPoint.StaticPart joinPoint8;

	public WorkerObjectType() {
		// The join point carries this object, and for setters the argument, so the aspect can log
		// them; the catch reports any Throwable and rethrows it unchanged, so callers see the same
		// exception.
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			localID = null;
			localDescriptor = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public WorkerObjectIDType[] getID() {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			// The field is copied to a local so the same reference is both passed to the exit
			// trace and returned.
			WorkerObjectIDType[] tmpLocalID = localID;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmpLocalID);
			return tmpLocalID;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	private void validateID(WorkerObjectIDType[] param) {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint2, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public void setID(final WorkerObjectIDType[] param) {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint3, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			validateID(param);
			// The caller's array reference is stored as is, not copied, so later changes the
			// caller makes to that array show up in toXML.
			localID = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public void addID(final WorkerObjectIDType param) {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint4, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			// Starting from an empty array lets the list conversion below work on the first call:
			// null becomes [] and then [param], length 1.
			if (localID == null) {
				localID = new WorkerObjectIDType[] {};
			}
			// The array becomes a list, param is appended and a new array one element longer
			// replaces the field; for example two IDs become three, with the new one last.
			List list = ConverterUtil.toList(localID);
			list.add(param);
			// Passing a correctly sized WorkerObjectIDType array makes toArray return that
			// component type, so the cast holds.
			localID = (WorkerObjectIDType[]) list.toArray(new WorkerObjectIDType[list.size()]);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public String getDescriptor() {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint5, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			String tmpLocalDescriptor = localDescriptor;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmpLocalDescriptor);
			return tmpLocalDescriptor;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public void setDescriptor(final String param) {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint6, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			localDescriptor = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	@Override
	public String toXML() {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint7, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			StringBuilder workerObjectTypeString = new StringBuilder();
			// A null ID array yields an empty string rather than an error; two IDs yield their XML
			// joined with no separator.
			if (localID != null) {
				for (WorkerObjectIDType objId : localID) {
					workerObjectTypeString.append(objId.toXML());
				}
			}
			String tmpString = workerObjectTypeString.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmpString);
			return tmpString;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	static {
		// Join points come first because initLogger receives joinPoint8, and the aspect must exist
		// before any traced body asks localAspectOf for it.
		initJoinPoints();
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.WorkerObjectType");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint8);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	private static void initJoinPoints() {
		// The factory is bound to this class and its file name; each makeSJP pairs a join point
		// kind with a signature given as modifiers, name, declaring type, parameter types,
		// parameter names, exceptions and return type.
		Factory localFactory = new Factory("WorkerObjectType.java", WorkerObjectType.class);
		joinPoint0 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.WorkerObjectType", "", "",
				""), 16);
		joinPoint1 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.humanResource.WorkerObjectType", "", "",
				"", "[Lopenconnector.connector.workday.xml.humanResource.WorkerObjectIDType;"), 29);
		joinPoint2 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("2", "validateID", "eldevan.connector.workday.xml.humanResource.WorkerObjectType",
				"[Lopenconnector.connector.workday.xml.humanResource.WorkerObjectIDType;", "param", "", "void"), 36);
		joinPoint3 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.humanResource.WorkerObjectType",
				"[Lopenconnector.connector.workday.xml.humanResource.WorkerObjectIDType;", "param", "", "void"), 45);
		joinPoint4 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.humanResource.WorkerObjectType",
				"eldevan.connector.workday.xml.humanResource.WorkerObjectIDType", "param", "", "void"), 57);
		joinPoint5 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.humanResource.WorkerObjectType",
				"", "", "", "java.lang.String"), 74);
		joinPoint6 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.humanResource.WorkerObjectType",
				"java.lang.String", "param", "", "void"), 84);
		joinPoint7 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.WorkerObjectType", "", "", "",
				"java.lang.String"), 89);
		joinPoint8 = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.WorkerObjectType"), 0);
	}
}
