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

class GoogleAppsDirect$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.GoogleAppsDirect$1");
      try {
         // The table is sized by values().length, so any ordinal is a valid index, and slots not
         // set below keep 0. For example, if Remove has ordinal 1, entry 1 holds 2.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // A constant absent from the enum at run time leaves its slot at 0 rather than failing
            // the whole table.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError passes straight through. Any other failure still reaches
         // initLogger before it is rethrown.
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
    * This runs first in the static block, so ajc$tjp_0 is set before initLogger receives it.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("GoogleAppsDirect.java", GoogleAppsDirect$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.GoogleAppsDirect$1"), 3554);
   }
}
