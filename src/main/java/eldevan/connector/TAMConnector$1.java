/*
 * Builds a static table that maps Item.Operation ordinals to case numbers (Add 1, Remove 2, Set 3)
 * for switches on an operation, and hooks this class's static initialization into a TracingAspect;
 * preClinit runs first so joinPoint0 exists before initLogger uses it.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class TAMConnector$1 {
	// ordinal lookup table for switches on Item.Operation
	static final int[] $SwitchMap$eldevan$Item$Operation;
	private static transient TracingAspect traceAspectInstance;
	private static transient JoinPoint.StaticPart joinPoint0;
	static {
		preClinit();
		traceAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.TAMConnector$1");
		try {
			$SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
			try {
				// Each entry has its own try, so an enum lacking that constant leaves its slot at
				// 0 rather than failing class loading.
				$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
		} catch (Throwable e) {
			if (e instanceof ExceptionInInitializerError) {
				throw ((ExceptionInInitializerError) e);
			}
			// The logger is initialized on the failure path too, before the error is rethrown.
			traceAspect().initLogger(joinPoint0);
			throw e;
		}
		traceAspect().initLogger(joinPoint0);
	}
	public static TracingAspect traceAspect() { return traceAspectInstance; }
	private static void preClinit() {
		Factory factory = new Factory("TAMConnector.java", TAMConnector$1.class);
		joinPoint0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.TAMConnector$1"), 1373);
	}
}
