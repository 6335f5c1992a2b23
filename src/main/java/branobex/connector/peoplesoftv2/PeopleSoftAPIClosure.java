/*
 * Does nothing beyond static set-up. On first initialization it builds its static-initialization
 * join point, creates a TracingAspect instance and passes that join point to initLogger.
 */
package branobex.connector.peoplesoftv2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class PeopleSoftAPIClosure {
   private static transient TracingAspect tracingAspect;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      // Both the aspect instance and the join point are registered under the name PeopleSoftAPI$1,
      // not under this class's own name.
      tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.peoplesoftv2.PeopleSoftAPI$1");
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return tracingAspect;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("PeopleSoftAPI.java", PeopleSoftAPIClosure.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.peoplesoftv2.PeopleSoftAPI$1"), 0);
   }
}
