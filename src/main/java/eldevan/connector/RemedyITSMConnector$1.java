/*
 * Builds a table from Item.Operation ordinals to case numbers (Add 1, Remove 2, Set 3) as the
 * class loads. It then passes its static-initialization join point to a TracingAspect's
 * initLogger.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class RemedyITSMConnector$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      // The aspect instance is created per class, and it must exist before localAspectOf is used
      // in the success or failure path.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.RemedyITSMConnector$1");
      try {
         // Unset slots hold 0. For example, if Remove has ordinal 1, entry 1 holds 2.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // A constant missing from the enum at run time only leaves its slot at 0.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError is rethrown without logging. Other failures are logged
         // first.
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

   /**
    * Runs first, so ajc$tjp_0 is ready for initLogger.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("RemedyITSMConnector.java", RemedyITSMConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.RemedyITSMConnector$1"), 1499);
   }
}
