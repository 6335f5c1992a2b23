/*
 * Builds a table from Item.Operation ordinals to case numbers as the class loads: Add 1, Set 2,
 * Remove 3, an order that differs from several sibling tables. It then reports its
 * static-initialization join point to a TracingAspect's initLogger.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class IBMiConnector$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.IBMiConnector$1");
      try {
         // Any ordinal is a valid index here, and slots not set below stay 0. For example, if
         // Remove has ordinal 1, entry 1 holds 3.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // If a constant is missing from the enum at run time, only its slot stays 0.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // This error is rethrown untouched. Other failures call initLogger first and then
         // propagate.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
         throw e;
      }
      // This point is reached only when the table built without an uncaught throwable.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("IBMiConnector.java", IBMiConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.IBMiConnector$1"), 1517);
   }
}
