/*
 * Holds a lookup table that turns each ProvisioningPlan.ObjectOperation constant into a small case
 * number, indexed by the constant's ordinal: Create 1, Modify 2, Delete 3, Enable 4, Disable 5,
 * Unlock 6. The static initializer builds the table and creates the tracing aspect instance once.
 * It then passes the initializer's join point to the aspect's initLogger, whether setup succeeds
 * or fails.
 */
package branobex.connector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.ProvisioningPlan;
import branobex.tools.TracingAspect;

class PeopleSoftHRMSConnector$1 {
   /**
    * Sized to the number of ObjectOperation constants; a slot that is never assigned stays 0,
    * which matches none of the case numbers.
    */
   static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      // Must run first, because it fills ajc$tjp_0, which initLogger receives at the end of this
      // block.
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.PeopleSoftHRMSConnector$1");
      try {
         // switch table for ProvisioningPlan.ObjectOperation
         $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
         // Each entry has its own try, so a constant that is absent at run time raises
         // NoSuchFieldError for that entry only. Its slot stays 0 while the other entries still
         // fill in.
         try {
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Enable.ordinal()] = 4;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Disable.ordinal()] = 5;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Unlock.ordinal()] = 6;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError passes straight up without calling initLogger; any other
         // failure goes to initLogger first and is then rethrown.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
         throw e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("PeopleSoftHRMSConnector.java", PeopleSoftHRMSConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.PeopleSoftHRMSConnector$1"), 1126);
   }
}
