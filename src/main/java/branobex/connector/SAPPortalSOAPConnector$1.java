/*
 * Holds two lookup tables that turn the ordinal of each ProvisioningPlan.ObjectOperation and
 * SAPPortalSOAPConnector.Operations constant into a fixed case number starting at 1. The static
 * block runs in a set order: preClinit builds the static-initialization join point, then this
 * type's TracingAspect instance is created, then both tables are filled, and last the aspect's
 * initLogger receives that join point. A constant that is missing at run time raises
 * NoSuchFieldError, which is swallowed, so its slot stays 0.
 */
package branobex.connector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.ProvisioningPlan;
import branobex.tools.TracingAspect;

/**
 * Switch maps for the enum switches in SAPPortalSOAPConnector,
 * woven for aspectj tracing.
 *
 */
class SAPPortalSOAPConnector$1 {

    /**
     * Indexed by Operations ordinal and holding 1 to 12 in the order assigned below; for example,
     * authenticate maps to 12, and any constant not assigned keeps 0.
     */
    static final int[] $SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations;
    /**
     * Indexed by ObjectOperation ordinal and holding 1 to 6; for example, Create maps to 1 and
     * Unlock to 6.
     */
    static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;

    /*
     * The tracing aspect uses a pertypewithin clause, so one aspect instance
     * is created for each advised type and kept here.
     */
    private static transient branobex.tools.TracingAspect tracingAspectInstance;
    /**
     * Stays null until preClinit runs, which is why preClinit is the first statement of the static
     * block.
     */
    private static JoinPoint.StaticPart staticInitJp;

    /*
     * create the aspect instance and build the switch maps
     */
    static {preClinit();
        // Must be assigned before either initLogger call below, because localAspectOf only returns
        // this field and would hand back null otherwise.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.SAPPortalSOAPConnector$1");

        try {
            // Sized from values().length so that every ordinal is a valid index; slots that are
            // never assigned keep the default 0.
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
            try {
                // Each assignment has its own try, so a missing constant skips only its own entry
                // and the remaining entries are still filled.
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Disable.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Enable.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Unlock.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            // Sized the same way as the first table, so a new Operations constant without an entry
            // maps to 0.
            $SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations = new int[SAPPortalSOAPConnector.Operations.values().length];
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.UNKNOWN.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.createAccount.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.createGroup.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.getObject.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.testConfiguration.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.disableAccount.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.enableAccount.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.modifyAccount.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.modifyGroup.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.deleteAccount.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.deleteGroup.ordinal()] = 11;
            } catch (NoSuchFieldError e) {}
            try {
                SAPPortalSOAPConnector$1.$SwitchMap$branobex$connector$SAPPortalSOAPConnector$Operations[SAPPortalSOAPConnector.Operations.authenticate.ordinal()] = 12;
            } catch (NoSuchFieldError e) {}
        } catch (Throwable initFailureCause) {
            // An ExceptionInInitializerError is rethrown at once, without the initLogger call.
            if (initFailureCause instanceof ExceptionInInitializerError) throw ((ExceptionInInitializerError) initFailureCause);
            // Any other failure still passes the join point to initLogger before the cause is
            // rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(SAPPortalSOAPConnector$1.staticInitJp);
            throw initFailureCause;
        }
        // Reached only when both tables were built without an escaping throwable.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(SAPPortalSOAPConnector$1.staticInitJp);
    }

    /*
     * return the aspect instance for this type
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns the single static instance for this type, so every caller shares it; it is null
        // if called before the static block assigns it.
        return tracingAspectInstance;
    }

    private static void preClinit() {
        // The Factory is keyed by the source file name and this class, and it supplies the
        // signature for the join point built next.
        Factory factory = new Factory("SAPPortalSOAPConnector.java", SAPPortalSOAPConnector$1.class);
        // Builds the static-initialization join point and stores it for the initLogger calls in
        // the static block.
        staticInitJp = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                        "branobex.connector.SAPPortalSOAPConnector$1"), 1174);
    }

}
