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

class ServiceNowTicketConnector$1 {
   // ordinal lookup used by switches on Item.Operation
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.ServiceNowTicketConnector$1");
      try {
         // Sized by values().length so every ordinal fits; slots not assigned stay 0. For example,
         // if Set has ordinal 2, entry 2 holds 3.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // Catching NoSuchFieldError lets a constant that is missing at run time leave its slot
            // at 0 instead of failing the table.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // This error is passed on unchanged. Every other throwable is logged through initLogger
         // before it propagates.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
         throw e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   /**
    * Returns the aspect instance assigned in the static block.
    */
   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   /**
    * Runs before anything else in the static block, so ajc$tjp_0 is non-null when it is logged.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("ServiceNowTicketConnector.java", ServiceNowTicketConnector$1.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.ServiceNowTicketConnector$1"), 331);
   }
}
