/*
 * Builds, once at class initialization, an int table indexed by Item.Operation ordinal that maps
 * Add, Remove and Set to case numbers 1, 2 and 3 for switches over that enum. The static block
 * creates the join point and the per-class TracingAspect instance before filling the table, and it
 * calls initLogger once after the table is filled or once before an error is rethrown.
 */
package eldevan.connector.servicenow;

import eldevan.Item;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class ServiceNowConnector$1 {
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static StaticPart ajc$tjp_0;

   private static void ajc$preClinit() {
      Factory factory = new Factory("ServiceNowConnector.java", ServiceNowConnector$1.class);
      // Describes this class's static initialization and is the argument that initLogger receives
      // on both exit paths.
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.servicenow.ServiceNowConnector$1"), 2193);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   static {
      ajc$preClinit();
      // This instance has to exist before the try block, because both initLogger calls reach it
      // through localAspectOf.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.servicenow.ServiceNowConnector$1");
      try {
         // Lookup table mapping Item.Operation ordinals to switch case labels
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // If an operation is absent at run time, its slot keeps the default 0, so it matches
            // none of the cases.
            ServiceNowConnector$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            ServiceNowConnector$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            ServiceNowConnector$1.$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ServiceNowConnector$1.ajc$tjp_0);
         throw e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ServiceNowConnector$1.ajc$tjp_0);
   }
}
