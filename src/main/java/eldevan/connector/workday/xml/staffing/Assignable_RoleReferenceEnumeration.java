/*
 * Wraps one type string and renders it as the opening tag of a bsvc:ID element whose type
 * attribute carries that string. It also exposes a QName for the element in the
 * urn:com.workday/bsvc namespace. The constructor, the accessors and toXml report entry, exit and
 * thrown exceptions to a per-class TracingAspect. They do so through join points whose static
 * parts ajc$preClinit prepares during static initialization.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import javax.xml.namespace.QName;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Assignable_RoleReferenceEnumeration implements XmlRequest {
	/**
	 * Null until setAssignable_RoleReferenceEnumeration is called.
	 */
	protected String localAssignable_RoleReferenceEnumeration;

	@Override
	public String toString() {
		// Not traced, unlike the other methods; it dereferences the field, so it throws
		// NullPointerException while the value is unset.
		return this.localAssignable_RoleReferenceEnumeration.toString();
	}

	/**
	 * Final and assigned only in the static block, which either sets it or fails class
	 * initialization.
	 */
	public static final QName MY_QNAME;

	// AspectJ tracing: aspect instance and the join points of this class
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;

	public Assignable_RoleReferenceEnumeration() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			// The constructor has no body, so exit is reported right after entry; a failure is
			// traced and rethrown unchanged.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public String getAssignable_RoleReferenceEnumeration() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String str = this.localAssignable_RoleReferenceEnumeration;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, str);
			return str;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setAssignable_RoleReferenceEnumeration(String param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Accepts any string, including null, without checks.
			this.localAssignable_RoleReferenceEnumeration = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	@Override
	public String toXml() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			StringBuilder sb = new StringBuilder();
			// MessageFormat substitutes the value into {0}; for example Role_ID gives <bsvc:ID
			// bsvc:type="Role_ID">, and a null value is written as the text null. Only the opening
			// tag is produced here.
			sb.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", new Object[] { this.localAssignable_RoleReferenceEnumeration }));
			String str = sb.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, str);
			return str;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the aspect stored by the static block, or null before it has run.
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	static {
		// Static parts are built first because both initLogger calls below read ajc$tjp_4.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration");
		try {
			// Namespace URI, local name and the prefix ns1; this is the step the catch below
			// guards.
			MY_QNAME = new QName("urn:com.workday/bsvc", "Assignable_RoleReferenceEnumeration", "ns1");
		} catch (Throwable throwable) {
			// An ExceptionInInitializerError passes straight through; any other failure still gets
			// the logger initialized before it is rethrown, so class initialization fails either
			// way.
			if (throwable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) throwable;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
			throw throwable;
		}
		// On the normal path the logger is set up only after MY_QNAME is assigned.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
	}

	private static void ajc$preClinit() {
		// Modifier strings are java.lang.reflect.Modifier bits, 1 for public and 8 for static.
		Factory factory = new Factory("Assignable_RoleReferenceEnumeration.java", Assignable_RoleReferenceEnumeration.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration", "", "", ""), 12);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAssignable_RoleReferenceEnumeration", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration", "", "", "", "java.lang.String"), 26);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAssignable_RoleReferenceEnumeration", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration", "java.lang.String", "param", "", "void"), 34);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration", "", "", "", "java.lang.String"), 43);
		ajc$tjp_4 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration"), 13);
	}
}
