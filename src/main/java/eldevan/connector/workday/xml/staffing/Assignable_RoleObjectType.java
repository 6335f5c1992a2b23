/*
 * Holds a list of role ID objects and a descriptor string, and renders them as an
 * Assignable_Role_Reference XML element through toXml, where each ID contributes its own toXml
 * fragment. The constructor and every method build a join point from a static part prepared in
 * ajc$preClinit. Each reports entry, exit and any thrown exception to a per-class TracingAspect
 * instance, so the static initializer must finish before any instance work. IDs are replaced
 * wholesale with setID, which first passes the array through validateID, or grown one at a time
 * with addID. The descriptor is stored but toXml never writes it.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Assignable_RoleObjectType implements XmlRequest{
	/**
	 * Null until set; toXml treats null as having no IDs.
	 */
	protected Assignable_RoleObjectIDType [] localID;
	/**
	 * Stored and returned as given; toXml does not emit it.
	 */
	protected String localDescriptor;
	
	// AspectJ tracing: aspect instance and the join points of this class
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	/**
	 * Every ajc$tjp_ field is filled once in ajc$preClinit and reused on each call, so the join
	 * point made per call only adds this object and the arguments.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	/**
	 * Static part of the class initialization join point, handed to initLogger once in the static
	 * block.
	 */
	private static JoinPoint.StaticPart ajc$tjp_8;

	public Assignable_RoleObjectType() {
		// The constructor has no body of its own, so entry and exit are reported back to back.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			// Any failure, including one raised by a tracing call, is traced and then rethrown
			// unchanged, so callers see the original exception; every method here follows this
			// pattern.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public Assignable_RoleObjectIDType[] getID() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Returns the internal array itself, so changes a caller makes to its elements show in
			// later toXml output.
			Assignable_RoleObjectIDType[] localID = this.localID;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localID);
			return localID;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Only reports the array to tracing and returns normally for every value, including null and
	 * empty arrays.
	 */
	protected void validateID(Assignable_RoleObjectIDType[] param) {
		// the array is passed as a single argument of the join point
		JoinPoint point = Factory.makeJP(ajc$tjp_2, (Object) this, (Object) this, (Object) param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setID(Assignable_RoleObjectIDType[] param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, (Object) this, (Object) this, (Object) param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Validation runs before the assignment, so an exception from validateID leaves the
			// previous IDs in place.
			validateID(param);
			// Keeps the caller's array, not a copy; a later addID swaps in a new array and leaves
			// this one untouched.
			this.localID = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void addID(Assignable_RoleObjectIDType param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Treats a missing array as empty, so the first addID yields a one-element array.
			if (this.localID == null) {
				this.localID = new Assignable_RoleObjectIDType[0];
			}
			// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before
			// adding; for example, two stored IDs become a new three-element array with param
			// last.
			List<Assignable_RoleObjectIDType> list = new ArrayList<Assignable_RoleObjectIDType>(Arrays.asList(this.localID));
			list.add(param);
			// Replaces the field with a fresh array sized exactly to the list; duplicates are kept
			// as given.
			this.localID = list.<Assignable_RoleObjectIDType>toArray(new Assignable_RoleObjectIDType[list.size()]);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public String getDescriptor() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String str = this.localDescriptor;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, str);
			return str;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setDescriptor(String param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			this.localDescriptor = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	@Override
	public String toXml() {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			StringBuilder sb = new StringBuilder();
			sb.append("<bsvc:Assignable_Role_Reference>\n");
			if (this.localID != null) {
				for (Assignable_RoleObjectIDType ootb : this.localID) {
					// Each element is dereferenced, so a null entry in the array makes toXml
					// throw.
					sb.append(ootb.toXml());
				}
			}
			sb.append("</bsvc:Assignable_Role_Reference>");
			String str = sb.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, str);
			return str;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the instance set in the static block; it stays null until that block has run.
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	static {
		// Static parts must exist before the aspect is created and before initLogger reads
		// ajc$tjp_8, so this runs first.
		ajc$preClinit();
		// One aspect instance per class, keyed by the fully qualified class name.
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
	}

	private static void ajc$preClinit() {
		// Each makeSJP call records the join point kind, a signature of modifiers, name, declaring
		// type, parameter types and names and return type, and a source position; the modifier
		// strings are java.lang.reflect.Modifier bits, 1 for public, 4 for the protected
		// validateID and 8 for static.
		Factory factory = new Factory("Assignable_RoleObjectType.java", Assignable_RoleObjectType.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "", "", ""), 12);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.staffing.Assignable_RoleObjectIDType;"), 31);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "validateID", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "[Lopenconnector.connector.workday.xml.staffing.Assignable_RoleObjectIDType;", "param", "", "void"), 38);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "[Lopenconnector.connector.workday.xml.staffing.Assignable_RoleObjectIDType;", "param", "", "void"), 45);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "param", "", "void"), 55);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "", "", "", "java.lang.String"), 69);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "java.lang.String", "param", "", "void"), 77);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType", "", "", "", "java.lang.String"), 82);
		ajc$tjp_8 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectType"), 0);
	}
}
