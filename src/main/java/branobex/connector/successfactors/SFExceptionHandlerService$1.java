/*
 * Builds a lookup table at class load that turns each
 * IMSFExceptionHandlerService.ExceptionOperationTypes constant into a small switch label:
 * TESTCONNECTION 1, ITERATE 2, MODIFY 3 and GETOBJECT 4. It also ties the class to TracingAspect.
 * The static block prepares the join point first, then creates the aspect instance, fills the
 * table, and last reports the initialization to the aspect's logger.
 */
package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class SFExceptionHandlerService$1
{
  // Maps enum ordinals to the case labels of the switch in SFExceptionHandlerService
  static final int[] $SwitchMap$branobex$connector$successfactors$IMSFExceptionHandlerService$ExceptionOperationTypes;
  /**
   * Holds the per-class aspect instance that localAspectOf returns; it stays null until the static
   * block assigns it, so no aspect call may come before that assignment.
   */
  private static transient TracingAspect tracingAspectInstance;
  private static JoinPoint.StaticPart initPoint;
  static
  {
    // ajc$preClinit must run first because it sets initPoint, which initLogger reads at the end of
    // this block.
    ajc$preClinit();tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.successfactors.SFExceptionHandlerService$1");
    try
    {
      // The array has one slot per enum constant, indexed by ordinal; a slot that is never
      // assigned keeps 0, which matches none of the labels 1 to 4.
      $SwitchMap$branobex$connector$successfactors$IMSFExceptionHandlerService$ExceptionOperationTypes = new int[IMSFExceptionHandlerService.ExceptionOperationTypes.values().length];
      // Each entry is guarded separately, so if the enum loaded at run time lacks this constant,
      // the NoSuchFieldError skips only this entry and the others are still filled.
      try { $SwitchMap$branobex$connector$successfactors$IMSFExceptionHandlerService$ExceptionOperationTypes[IMSFExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION.ordinal()] = 1; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$IMSFExceptionHandlerService$ExceptionOperationTypes[IMSFExceptionHandlerService.ExceptionOperationTypes.ITERATE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$IMSFExceptionHandlerService$ExceptionOperationTypes[IMSFExceptionHandlerService.ExceptionOperationTypes.MODIFY.ordinal()] = 3; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$IMSFExceptionHandlerService$ExceptionOperationTypes[IMSFExceptionHandlerService.ExceptionOperationTypes.GETOBJECT.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    }
    catch (Throwable throwable)
    {
      // An ExceptionInInitializerError is rethrown as it is, without the logger call; any other
      // failure is first logged through initPoint and then rethrown.
      if (throwable instanceof ExceptionInInitializerError) {
        throw (ExceptionInInitializerError)throwable;
      }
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
    Factory factory = new Factory("SFExceptionHandlerService.java", SFExceptionHandlerService$1.class);
    
    initPoint = 

      factory.makeSJP("staticinitialization", factory
      .makeInitializerSig("8", "branobex.connector.successfactors.SFExceptionHandlerService$1"), 84);
  }
}
