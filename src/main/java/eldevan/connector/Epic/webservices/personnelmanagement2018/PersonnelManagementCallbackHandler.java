/*
 * Defines an abstract callback base for personnel-management service replies, in which each
 * constructor and callback reports its entry, exit and any thrown Throwable to one shared
 * TracingAspect instance. Each public member builds a JoinPoint from a static part prepared once
 * in ajc$preClinit, passing this as both the executing object and the target, plus its single
 * argument if it has one. It then brackets its body with the entry and exit hooks and, from the
 * catch block, the throw hook. The receive methods come in result/error pairs, one pair per
 * operation, and do nothing beyond tracing. The only instance state is clientData, set by the
 * constructor and read back by getClientData.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2018;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Being abstract, the class is used through subclasses, which can override any receive method. An
 * override replaces the tracing in that method as well unless it calls super.
 */
public abstract class PersonnelManagementCallbackHandler{

	/**
	 * Opaque object supplied by whoever creates the handler. It is stored and returned unchanged,
	 * never inspected here. It is null when the no-argument constructor is used.
	 */
	protected Object clientData;

	/**
	 * Single aspect instance shared by every instance of this class and returned by
	 * ajc$branobex_tools_TracingAspect$localAspectOf. It is null until the static initializer has
	 * assigned it, so no traced member can run before class initialization finishes.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	/**
	 * Each of these static parts describes one member's signature. Each is built once in
	 * ajc$preClinit and reused by every call to that member, so each call only creates the
	 * per-call JoinPoint. Each index belongs to exactly one member, except ajc$tjp_21, which
	 * describes the static initializer itself.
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
	private static JoinPoint.StaticPart ajc$tjp_13;
	private static JoinPoint.StaticPart ajc$tjp_14;
	private static JoinPoint.StaticPart ajc$tjp_15;
	private static JoinPoint.StaticPart ajc$tjp_16;
	private static JoinPoint.StaticPart ajc$tjp_17;
	private static JoinPoint.StaticPart ajc$tjp_18;
	private static JoinPoint.StaticPart ajc$tjp_19;
	private static JoinPoint.StaticPart ajc$tjp_20;
	private static JoinPoint.StaticPart ajc$tjp_21;

	static{
		// This must run first: it fills every ajc$tjp field, and the initLogger call below reads
		// ajc$tjp_21. Reversing the order would pass null to initLogger.
		ajc$preClinit();
		// The instance has to exist before the next line, because
		// ajc$branobex_tools_TracingAspect$localAspectOf only returns this field. Without it, that
		// line would throw a NullPointerException during class initialization.
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler");
		// Lets the aspect set up its logger for this class, using the static-initialization join
		// point as the identifying context.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_21);
	}

	/**
	 * The argument is recorded in the JoinPoint so that the entry hook can see it. The tracing
	 * then wraps the single field assignment.
	 */
	public PersonnelManagementCallbackHandler(Object clientData){
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, clientData);
		try {
			// The entry hook runs before clientData is assigned, so the hook sees the object with
			// the field still at its default of null.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			this.clientData = clientData;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			// This catch also covers a Throwable raised by the entry or exit hook itself, so a
			// failing exit hook is reported through traceConstructorThrow too. The Throwable is
			// then rethrown unchanged.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// e is never reassigned, so Java's precise rethrow rules let the Throwable pass out
			// without a throws clause, provided the try body declares no checked exceptions.
			throw e;
		}
	}

	/**
	 * Same tracing pattern as the one-argument constructor, but its JoinPoint carries no arguments
	 * because it uses ajc$tjp_1.
	 */
	public PersonnelManagementCallbackHandler() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			// Explicitly null, so getClientData returns null for handlers built this way.
			this.clientData = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns the stored clientData. The same value is handed to traceMethodExit before being
	 * returned, so the trace shows exactly what the caller receives.
	 */
	public Object getClientData() {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			Object result = this.clientData;
			// If this hook throws, the catch below reports the hook's own Throwable and rethrows
			// it, and the caller never gets the result.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Result callback for the set2FAToken operation, traced under ajc$tjp_3. The response object
	 * is passed to the aspect only as the JoinPoint argument and is otherwise not used.
	 */
	public void receiveResultset2FAToken(
		eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATokenResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// These callbacks return void, so null is passed as the traced return value. The same
			// holds for every receive method below.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error counterpart of receiveResultset2FAToken, traced under ajc$tjp_4. The incoming
	 * exception is recorded as a JoinPoint argument, never thrown.
	 */
	public void receiveErrorset2FAToken(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			// The catch variable is named e1 because e is already the parameter name. Reusing e
			// would not compile. Each error callback follows this pattern.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the XML temporary-passcode variant, using ajc$tjp_5.
	 */
	public void receiveResultset2FATempPasscode_Xml(
		eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscode_XmlResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the XML temporary-passcode variant, using ajc$tjp_6.
	 */
	public void receiveErrorset2FATempPasscode_Xml(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the JSON temporary-passcode variant, using ajc$tjp_7.
	 */
	public void receiveResultset2FATempPasscode_Json(
		eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscode_JsonResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the JSON temporary-passcode variant, using ajc$tjp_8.
	 */
	public void receiveErrorset2FATempPasscode_Json(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the JSON token variant, using ajc$tjp_9.
	 */
	public void receiveResultset2FAToken_Json(
		eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FAToken_JsonResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the JSON token variant, using ajc$tjp_10.
	 */
	public void receiveErrorset2FAToken_Json(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the XML delete-all-tokens variant, using ajc$tjp_11.
	 */
	public void receiveResultdeleteAll2FATokens_Xml(
		eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokens_XmlResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the XML delete-all-tokens variant, using ajc$tjp_12.
	 */
	public void receiveErrordeleteAll2FATokens_Xml(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the XML token variant, using ajc$tjp_13.
	 */
	public void receiveResultset2FAToken_Xml(
		eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FAToken_XmlResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_13, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the XML token variant, using ajc$tjp_14.
	 */
	public void receiveErrorset2FAToken_Xml(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_14, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the plain temporary-passcode operation, using ajc$tjp_15.
	 */
	public void receiveResultset2FATempPasscode(
		eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscodeResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_15, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the plain temporary-passcode operation, using ajc$tjp_16.
	 */
	public void receiveErrorset2FATempPasscode(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_16, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the plain delete-all-tokens operation, using ajc$tjp_17.
	 */
	public void receiveResultdeleteAll2FATokens(
		eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokensResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_17, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the plain delete-all-tokens operation, using ajc$tjp_18.
	 */
	public void receiveErrordeleteAll2FATokens(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_18, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Result callback for the JSON delete-all-tokens variant, using ajc$tjp_19.
	 */
	public void receiveResultdeleteAll2FATokens_Json(
		eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokens_JsonResponse result
	){
		JoinPoint point = Factory.makeJP(ajc$tjp_19, this, this, result);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Error callback for the JSON delete-all-tokens variant, using ajc$tjp_20. It is the last
	 * traced member.
	 */
	public void receiveErrordeleteAll2FATokens_Json(java.lang.Exception e) {
		JoinPoint point = Factory.makeJP(ajc$tjp_20, this, this, e);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e1) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
			throw e1;
		}
	}

	/**
	 * Returns the shared aspect instance and performs no lazy creation. Every traced member
	 * depends on the static initializer having already set the field.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	/**
	 * Builds one Factory tied to this class and source name, then uses it to create every static
	 * join-point part. The assignments are not in numeric index order, but each field is set
	 * exactly once, so the order among them does not matter.
	 */
	private static void ajc$preClinit(){		Factory factory = new Factory("PersonnelManagementCallbackHandler.java", eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler.class);

			// Constructor signatures take the declaring type, then parameter types, parameter
			// names and declared exceptions. Here there is one Object parameter named clientData
			// and no exceptions.
			ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Object", "clientData", ""), 28);
			// The empty strings describe the no-argument constructor: no parameter types, names or
			// exceptions.
			ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "", "", ""), 35);
			// Method signatures add the method name before the declaring type and end with the
			// return type. An index must stay paired with the member that passes it to makeJP,
			// otherwise traces would name the wrong method.
			ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorset2FAToken_Json", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 109);
			ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultdeleteAll2FATokens_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokens_XmlResponse", "result", "", "void"), 118);
			ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrordeleteAll2FATokens_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 125);
			ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultset2FAToken_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FAToken_XmlResponse", "result", "", "void"), 134);
			ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorset2FAToken_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 141);
			ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultset2FATempPasscode", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscodeResponse", "result", "", "void"), 150);
			ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorset2FATempPasscode", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 157);
			ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultdeleteAll2FATokens", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokensResponse", "result", "", "void"), 166);
			ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrordeleteAll2FATokens", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 173);
			ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultdeleteAll2FATokens_Json", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokens_JsonResponse", "result", "", "void"), 182);
			// getClientData has no parameters, so those slots are empty, and its return type is
			// java.lang.Object rather than void.
			ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getClientData", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "", "", "", "java.lang.Object"), 43);
			ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrordeleteAll2FATokens_Json", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 189);
			// The only static part that uses an initializer signature. It is the one handed to
			// initLogger in the static block.
			ajc$tjp_21 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler"), 0);
			// Paired with receiveResultset2FAToken, whose single Set2FATokenResponse parameter is
			// named result, matching the argument passed to makeJP there.
			ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultset2FAToken", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATokenResponse", "result", "", "void"), 54);
			ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorset2FAToken", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 61);
			ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultset2FATempPasscode_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscode_XmlResponse", "result", "", "void"), 70);
			ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorset2FATempPasscode_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 77);
			ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultset2FATempPasscode_Json", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscode_JsonResponse", "result", "", "void"), 86);
			ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorset2FATempPasscode_Json", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 93);
			ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultset2FAToken_Json", "eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FAToken_JsonResponse", "result", "", "void"), 102);
		}

}
