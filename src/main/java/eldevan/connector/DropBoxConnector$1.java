/*
 * Builds, at class load, a table that turns an Item.Operation value into a case number: Add gives
 * 1, Set gives 2 and Remove gives 3, and any other constant gives 0. The class also sets up its
 * tracing aspect and reports static initialization through initLogger.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class DropBoxConnector$1 {
    // Maps Item.Operation ordinals to switch case numbers.
    static final int[] $SwitchMap$eldevan$Item$Operation;
    private static transient TracingAspect aspectInstance;
    private static JoinPoint.StaticPart staticInitPart;

	static {
		preClinit();
		aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.DropBoxConnector$1");
		try {
			// Sized to the enum's current constant count, so every ordinal is a valid index.
			$SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
			try {
				// If Add's ordinal is 0, slot 0 holds 1. If the constant is missing at run time,
				// NoSuchFieldError is swallowed and the slot keeps 0.
				$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
		} catch (Throwable e) {
			// Apart from ExceptionInInitializerError, a failure is reported through initLogger
			// before it is rethrown.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPart);
			throw e;
		}
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPart);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return aspectInstance;
	}

	private static void preClinit() {
		Factory factory = new Factory("DropBoxConnector.java", DropBoxConnector$1.class);
		staticInitPart = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.connector.DropBoxConnector$1"), 694);
	}
}
