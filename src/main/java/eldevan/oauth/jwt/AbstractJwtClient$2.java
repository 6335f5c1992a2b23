/*
 * Builds a lookup table from each EncryptionAlgorithm ordinal to a small case number: RSA_SHA_384
 * maps to 1, RSA_SHA_512 to 2 and RSA_SHA_256 to 3, and other slots stay 0. It also registers the
 * class initialization with the tracing aspect.
 */
package eldevan.oauth.jwt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class AbstractJwtClient$2 {
	static final int[] $SwitchMap$eldevan$oauth$jwt$EncryptionAlgorithm;

	private static transient TracingAspect tracingAspect;

	private static JoinPoint.StaticPart staticInitPoint;

	static {
		initJoinPoints();
		tracingAspect = TracingAspect
				.ajc$createAspectInstance("eldevan.oauth.jwt.AbstractJwtClient$2");
		try {
			$SwitchMap$eldevan$oauth$jwt$EncryptionAlgorithm = new int[EncryptionAlgorithm.values().length];
			// Each entry has its own try, so a constant missing from EncryptionAlgorithm at run
			// time leaves only that slot at 0 instead of failing the whole table.
			try {
				$SwitchMap$eldevan$oauth$jwt$EncryptionAlgorithm[EncryptionAlgorithm.RSA_SHA_384.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				$SwitchMap$eldevan$oauth$jwt$EncryptionAlgorithm[EncryptionAlgorithm.RSA_SHA_512.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				$SwitchMap$eldevan$oauth$jwt$EncryptionAlgorithm[EncryptionAlgorithm.RSA_SHA_256.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
		} catch (Throwable t) {
			// An ExceptionInInitializerError is rethrown unchanged without the logger call. Any
			// other failure still initializes the tracing logger before it is rethrown.
			if (t instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) t;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
			throw t;
		}
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AbstractJwtClient.java",
				AbstractJwtClient$2.class);

		staticInitPoint = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
						"eldevan.oauth.jwt.AbstractJwtClient$2"), 282);
	}
}
