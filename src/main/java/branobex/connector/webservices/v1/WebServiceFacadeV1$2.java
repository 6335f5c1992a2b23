/*
 * Maps each ProvisioningPlan.ObjectOperation constant, by ordinal, to a small case number so that
 * a switch over operations in WebServiceFacadeV1 can branch on an int. The table is filled once in
 * the static initializer, which reports to the tracing aspect on success and on failure.
 */
package branobex.connector.webservices.v1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.ProvisioningPlan;
import branobex.tools.TracingAspect;

/**
 * Switch map over ProvisioningPlan.ObjectOperation used by WebServiceFacadeV1.
 *
 */
class WebServiceFacadeV1$2 {
	
	/**
	 * Indexed by ordinal; Create through Unlock map to 1 through 6, and any other constant keeps
	 * 0, which matches no case.
	 */
	static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;

	private static transient /* synthetic */ TracingAspect tracingAspectInstance;
	private static /* synthetic */ JoinPoint.StaticPart initializerJoinPoint;

	static {
		// The initializer descriptor must exist before initLogger uses it at the end of this
		// block.
		WebServiceFacadeV1$2.ajc$preClinit();
		tracingAspectInstance = TracingAspect
				.ajc$createAspectInstance("branobex.connector.webservices.v1.WebServiceFacadeV1$2");
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
			try {
				// Each assignment has its own try, so a constant missing from the enum at run time
				// leaves only its own entry at 0 and the rest are still filled.
				WebServiceFacadeV1$2.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				WebServiceFacadeV1$2.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				WebServiceFacadeV1$2.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				WebServiceFacadeV1$2.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Enable.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
			try {
				WebServiceFacadeV1$2.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Disable.ordinal()] = 5;
			} catch (NoSuchFieldError e) {}
			try {
				WebServiceFacadeV1$2.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Unlock.ordinal()] = 6;
			} catch (NoSuchFieldError e) {}
		} catch (Throwable th) {
			// An ExceptionInInitializerError is rethrown without notifying the aspect; any other
			// failure is reported through initLogger first.
			if (th instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) th;
			}
			WebServiceFacadeV1$2.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(WebServiceFacadeV1$2.initializerJoinPoint);
			throw th;
		}
		WebServiceFacadeV1$2.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(WebServiceFacadeV1$2.initializerJoinPoint);
	}

	/**
	 * Returns the single aspect instance created when the class is initialized.
	 */
	public static /* synthetic */ TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	private static /* synthetic */ void ajc$preClinit() {
		Factory factory = new Factory("WebServiceFacadeV1.java", WebServiceFacadeV1$2.class);
		initializerJoinPoint = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "branobex.connector.webservices.v1.WebServiceFacadeV1$2"), 153);
	}

}
