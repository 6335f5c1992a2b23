/*
 * Builds two ordinal tables when the class loads. One maps Item.Operation (Add 1, Remove 2, Set
 * 3), and the other maps the UnboundID SCIM AttributeDescriptor.DataType constants BINARY through
 * STRING to 1 through 7 in declaration order. The Operation table is filled first, so an uncaught
 * throwable while building it leaves the DataType table unset. After the tables are built, the
 * static-initialization join point goes to a TracingAspect's initLogger, whose join point
 * ajc$preClinit must create beforehand.
 */
package eldevan.connector;

import com.unboundid.scim.schema.AttributeDescriptor;

import eldevan.Item;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class SCIMConnector$4 {
   // ordinal lookups used by switches on DataType and Item.Operation
   static final int[] $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType;
   static final int[] $SwitchMap$eldevan$Item$Operation;
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
      // The instance is stored before either table is built, so localAspectOf already returns it
      // in the catch path.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SCIMConnector$4");
      try {
         // Any Operation ordinal is a valid index, and slots not set below keep 0. For example, if
         // Remove has ordinal 1, entry 1 holds 2.
         $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];
         try {
            // A constant absent from the enum at run time leaves its slot at 0 instead of aborting
            // both tables.
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
         // This table is sized from DataType.values().length, so a library enum with more
         // constants than the seven listed still indexes safely, and its extra constants map to 0.
         $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType = new int[AttributeDescriptor.DataType.values().length];
         try {
            // If the library's enum lacks any of these seven names at run time, that name is
            // skipped and the remaining names are still filled.
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.BINARY.ordinal()] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.BOOLEAN.ordinal()] = 2;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.COMPLEX.ordinal()] = 3;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.DATETIME.ordinal()] = 4;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.DECIMAL.ordinal()] = 5;
         } catch (NoSuchFieldError e) {}
         try {
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.INTEGER.ordinal()] = 6;
         } catch (NoSuchFieldError e) {}
         try {
            // For example, if STRING has ordinal 6, entry 6 holds 7.
            $SwitchMap$com$unboundid$scim$schema$AttributeDescriptor$DataType[AttributeDescriptor.DataType.STRING.ordinal()] = 7;
         } catch (NoSuchFieldError e) {}
      } catch (Throwable e) {
         // An ExceptionInInitializerError escapes without logging. Any other throwable reaches
         // initLogger and is then rethrown.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError) e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
         throw e;
      }
      // This point is reached only after both tables are built.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   private static void ajc$preClinit() {
      // Sets ajc$tjp_0 before either initLogger call can read it.
      Factory factory = new Factory("SCIMConnector.java", SCIMConnector$4.class);
      ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.SCIMConnector$4"), 1378);
   }
}
