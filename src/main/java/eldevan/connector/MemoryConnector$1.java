/*
 * Maps Item.Operation ordinals to case numbers (Add 1, Remove 2, Set 3) in a table built once at
 * class load. It then gives the static-initialization join point to a TracingAspect's initLogger.
 */
package eldevan.connector;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class MemoryConnector$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.MemoryConnector$1");
      try {
         // The length comes from values().length, so every ordinal fits, and slots left unset hold
         // 0. For example, if Add has ordinal 0, entry 0 holds 1.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // A constant that is absent at run time just leaves its slot at 0.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // Only ExceptionInInitializerError skips initLogger. Every other throwable is logged and
         // rethrown.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
         throw e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   /**
    * Returns the instance that the static block stored.
    */
   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   /**
    * Must run before initLogger, because it sets ajc$tjp_0.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("MemoryConnector.java", MemoryConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.MemoryConnector$1"), 331);
   }
}
