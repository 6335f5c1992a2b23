/*
 * Builds, during class initialization, a table from Item.Operation ordinals to switch case
 * numbers, with 1 for Add, 2 for Set and 3 for Remove, and reports the initialization to a
 * TracingAspect. The static block sets up the join point and the aspect instance, fills the table,
 * and hands the join point to initLogger on the normal path and on the failing path.
 */
package eldevan.connector.rsa;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class RSASOAPClient$1 {
	// Maps Item.Operation ordinals to the case numbers used by switch statements.
	static final int[] $SwitchMap$eldevan$Item$Operation;

	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.rsa.RSASOAPClient$1");

		try {
			// Indexed by ordinal; any operation without an entry below reads as 0.
			$SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
			try {
				// An Add constant that is absent at run time raises NoSuchFieldError, which is
				// ignored so that Set and Remove are still mapped.
				RSASOAPClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				RSASOAPClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				RSASOAPClient$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}

		} catch (Throwable throwable) {
			// Only non-ExceptionInInitializerError failures are logged before being rethrown.
			if (throwable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) throwable;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(RSASOAPClient$1.ajc$tjp_0);

			throw throwable;
		}

		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(RSASOAPClient$1.ajc$tjp_0);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the instance created in the static block; it is null if called before that
		// assignment runs.
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		Factory ajc$factory = new Factory("RSASOAPClient.java", RSASOAPClient$1.class);
		ajc$tjp_0 = ajc$factory.makeSJP("staticinitialization", ajc$factory.makeInitializerSig("8", "eldevan.connector.rsa.RSASOAPClient$1"), 2430);
	}
}
