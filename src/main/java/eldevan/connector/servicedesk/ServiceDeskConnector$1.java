/*
 * Builds, once at class initialization, an int table indexed by Result.Status ordinal that gives
 * Committed, Failed, Retry and Queued the case numbers 1 to 4 for switches over that enum. The
 * static block sets up the join-point record and a TracingAspect instance first, then fills the
 * table, and reports to that aspect through initLogger whether initialization succeeds or fails.
 */
package eldevan.connector.servicedesk;

import eldevan.Result;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class ServiceDeskConnector$1 {
   static final int[] $SwitchMap$eldevan$Result$Status;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static StaticPart ajc$tjp_0;

   private static void ajc$preClinit() {
      Factory factory = new Factory("ServiceDeskConnector.java", ServiceDeskConnector$1.class);
      // Holds the static-initialization join point that both initLogger calls receive, so it has
      // to be set before the table is built.
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.servicedesk.ServiceDeskConnector$1"), 532);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   static {
      ajc$preClinit();
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.servicedesk.ServiceDeskConnector$1");
      try {
         // Lookup table mapping Result.Status ordinals to switch case labels
         $SwitchMap$eldevan$Result$Status = new int[Result.Status.values().length];
         try {
            // If a constant is missing from Result.Status at run time, NoSuchFieldError is
            // swallowed and its slot stays 0, a value no case uses.
            ServiceDeskConnector$1.$SwitchMap$eldevan$Result$Status[Result.Status.Committed.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            ServiceDeskConnector$1.$SwitchMap$eldevan$Result$Status[Result.Status.Failed.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            ServiceDeskConnector$1.$SwitchMap$eldevan$Result$Status[Result.Status.Retry.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
         try {
            ServiceDeskConnector$1.$SwitchMap$eldevan$Result$Status[Result.Status.Queued.ordinal()] = 4;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError is rethrown without calling initLogger, while any other
         // error is logged first and then rethrown.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ServiceDeskConnector$1.ajc$tjp_0);
         throw e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ServiceDeskConnector$1.ajc$tjp_0);
   }
}
