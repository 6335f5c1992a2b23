/*
 * Builds, once at class initialization, a lookup table that maps each Item.Operation ordinal to
 * case number 1 (Add), 2 (Set) or 3 (Remove) for switch statements, and traces that initialization
 * through a TracingAspect. The static block first prepares the join-point description and the
 * aspect instance, then fills the table, and calls initLogger with the join point on the normal
 * path and on the failing path.
 */
package eldevan.connector.rsa;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class RSA82WSClient$1 {
	// Maps Item.Operation ordinals to the case numbers used by switch statements.
	static final int[] $SwitchMap$eldevan$Item$Operation;

	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		// Must run first, because it sets ajc$tjp_0, which both initLogger calls below read.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.rsa.RSA82WSClient$1");

		try {
			// Sized by the enum's constant count so that every ordinal is a valid index; slots for
			// operations not set below stay 0.
			$SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
			try {
				// If Add is missing from the enum at run time, the NoSuchFieldError is swallowed
				// and the remaining entries are still filled.
				RSA82WSClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				RSA82WSClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				RSA82WSClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}

		} catch (Throwable throwable) {
			// ExceptionInInitializerError is rethrown without logging; any other failure is logged
			// through initLogger, then rethrown.
			if (throwable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) throwable;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(RSA82WSClient$1.ajc$tjp_0);

			throw throwable;
		}

		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(RSA82WSClient$1.ajc$tjp_0);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		Factory ajc$factory = new Factory("RSA82WSClient.java", RSA82WSClient$1.class);
		ajc$tjp_0 = ajc$factory.makeSJP("staticinitialization", ajc$factory.makeInitializerSig("8", "eldevan.connector.rsa.RSA82WSClient$1"), 2463);
	}
}
