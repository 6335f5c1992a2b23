/*
 * Builds a table from Item.Operation ordinals to case numbers (Add 1, Remove 2, Set 3) when the
 * class loads. It then hands the static-initialization join point to a TracingAspect instance
 * through initLogger.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class JiveConnector$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      // The aspect instance must be stored before localAspectOf is called below, or that call
      // returns null.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.JiveConnector$1");
      try {
         // Unset slots keep 0, which no case number uses. For example, if Set has ordinal 2, entry
         // 2 holds 3.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // Swallowing NoSuchFieldError keeps a missing constant from aborting the table.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError escapes without logging. Anything else is logged and
         // then rethrown.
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
    * Fills ajc$tjp_0 from a Factory bound to this class, before any initLogger call uses it.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("JiveConnector.java", JiveConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.JiveConnector$1"), 982);
   }
}
