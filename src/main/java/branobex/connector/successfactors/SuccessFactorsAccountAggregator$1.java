/*
 * Sets up a table at class load that maps SuccessFactorsAccountAggregator.TYPE constants to switch
 * labels: ACTIVE 1, INACTIVE 2 and FUTURE 3. It also registers the class with TracingAspect. The
 * join point is prepared before the aspect instance is created. initLogger runs after the table is
 * filled, or just before a failure is rethrown.
 */
package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class SuccessFactorsAccountAggregator$1
{
  // Maps enum ordinals to the case labels of the switch in SuccessFactorsAccountAggregator
  static final int[] $SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE;
  private static transient TracingAspect tracingAspectInstance;
  private static JoinPoint.StaticPart initPoint;
  static
  {
    ajc$preClinit();tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.successfactors.SuccessFactorsAccountAggregator$1");
    try
    {
      // Slots are indexed by ordinal, and any TYPE constant besides these three keeps 0, so it
      // matches no label.
      $SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE = new int[SuccessFactorsAccountAggregator.TYPE.values().length];
      // The entries are guarded one by one, so a constant absent at run time leaves only its own
      // slot at 0.
      try { $SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE[SuccessFactorsAccountAggregator.TYPE.ACTIVE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE[SuccessFactorsAccountAggregator.TYPE.INACTIVE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$SuccessFactorsAccountAggregator$TYPE[SuccessFactorsAccountAggregator.TYPE.FUTURE.ordinal()] = 3; } catch (NoSuchFieldError e) {}
    }
    catch (Throwable throwable)
    {
      // ExceptionInInitializerError passes straight through without the logger call.
      if (throwable instanceof ExceptionInInitializerError) {
        throw (ExceptionInInitializerError)throwable;
      }
      // Any other failure is logged through initPoint and then rethrown unchanged.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initPoint);
      throw throwable;
    }
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initPoint);
  }
  
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return tracingAspectInstance;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("SuccessFactorsAccountAggregator.java", SuccessFactorsAccountAggregator$1.class);
    
    initPoint = 

      factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.successfactors.SuccessFactorsAccountAggregator$1"), 1594);
  }
}
