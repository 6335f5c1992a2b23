/*
 * Builds a lookup from Item.Operation ordinals to case numbers as the class loads: Add 1, Set 2,
 * Remove 3, so Set and Remove are numbered the reverse of most sibling tables. It then reports the
 * static-initialization join point to a TracingAspect's initLogger.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class PeopleSoftConnector$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.PeopleSoftConnector$1");
      try {
         // Every ordinal indexes safely, and slots not assigned below stay 0. For example, if Set
         // has ordinal 2, entry 2 holds 2.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // A missing constant leaves a 0 slot instead of breaking initialization.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // This error passes through as is. Other throwables reach initLogger before being
         // rethrown.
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
    * Sets ajc$tjp_0 ahead of both initLogger calls.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("PeopleSoftConnector.java", PeopleSoftConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.PeopleSoftConnector$1"), 2847);
   }
}
