/*
 * Fills, during class initialization, a table that maps Item.Operation ordinals to switch case
 * numbers 1 for Add, 2 for Set and 3 for Remove, and reports that initialization to a
 * TracingAspect. The join-point description and the aspect instance are prepared before the table
 * is built. initLogger receives the join point whether the build succeeds or fails.
 */
package eldevan.connector.rsa;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class RSA8WSClient$1 {
	// Maps Item.Operation ordinals to the case numbers used by switch statements.
	static final int[] $SwitchMap$eldevan$Item$Operation;

	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		// Sets ajc$tjp_0 before anything can pass it to initLogger.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.rsa.RSA8WSClient$1");

		try {
			// One slot per enum constant, so any ordinal indexes safely; unmapped operations keep
			// the default 0.
			$SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
			try {
				RSA8WSClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				RSA8WSClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				RSA8WSClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}

		} catch (Throwable throwable) {
			// An ExceptionInInitializerError skips the logging call; other throwables are passed
			// through initLogger first and then rethrown unchanged.
			if (throwable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) throwable;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(RSA8WSClient$1.ajc$tjp_0);

			throw throwable;
		}

		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(RSA8WSClient$1.ajc$tjp_0);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {

		Factory factory = new Factory("RSA8WSClient.java", RSA8WSClient$1.class);
		// Describes the static initialization of this class, attributed to source file
		// RSA8WSClient.java.
		ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.rsa.RSA8WSClient$1"), 2463);
	}
}
