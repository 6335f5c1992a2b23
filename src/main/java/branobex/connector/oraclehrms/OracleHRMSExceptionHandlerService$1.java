/*
 * Builds a table that maps the ordinal of each listed OracleHRMSExceptionOperationTypes constant
 * to a case number from 1 to 6, so a switch over those constants can index this array. Static
 * initialization prepares a join point, creates the class's TracingAspect instance, fills the
 * table and then passes that join point to initLogger.
 */
package branobex.connector.oraclehrms;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class OracleHRMSExceptionHandlerService$1 {
   // Maps each operation type ordinal to its case label in the exception handler's switch
   static final int[] $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes;
   /**
    * Created once in the static block and handed out by
    * ajc$branobex_tools_TracingAspect$localAspectOf.
    */
   private static transient TracingAspect tracingAspect;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      // Has to run first so that ajc$tjp_0 is already set when initLogger receives it, on both the
      // normal path and the error path.
      ajc$preClinit();
      tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.oraclehrms.OracleHRMSExceptionHandlerService$1");
      try {
         // The array has one slot per constant, so any constant that is not assigned below keeps
         // the value 0.
         $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes = new int[OracleHRMSExceptionOperationTypes.values().length];
         try {
            // Each assignment has its own NoSuchFieldError catch, so a constant missing at run
            // time only leaves its slot at 0. For example, if GET were absent, ITERATE would still
            // get 2 and PROVISION would still get 4.
            $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes[OracleHRMSExceptionOperationTypes.TESTCONNECTION.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes[OracleHRMSExceptionOperationTypes.ITERATE.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes[OracleHRMSExceptionOperationTypes.GET.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes[OracleHRMSExceptionOperationTypes.PROVISION.ordinal()] = 4;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes[OracleHRMSExceptionOperationTypes.CREATE.ordinal()] = 5;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$branobex$connector$oraclehrms$OracleHRMSExceptionOperationTypes[OracleHRMSExceptionOperationTypes.DISABLE.ordinal()] = 6;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError is rethrown as it is, without calling initLogger. Any
         // other throwable calls initLogger first and is then rethrown.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
         throw e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return tracingAspect;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("OracleHRMSExceptionHandlerService.java", OracleHRMSExceptionHandlerService$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.oraclehrms.OracleHRMSExceptionHandlerService$1"), 41);
   }
}
