/*
 * Builds a table at class load that maps each CodeNameEnum constant, by ordinal, to a switch label
 * from 1 to 13 (DEPARTMENT 1, COUNTRY 2, up to GENDER 13), so SFMasterData can branch on the enum.
 * Setup runs in a fixed order: ajc$preClinit sets the join point, then the TracingAspect instance
 * is created, then the table is filled, and last initLogger is called.
 */
package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class SFMasterData$1
{
  // Maps enum ordinals to the case labels of the switch in SFMasterData
  static final int[] $SwitchMap$branobex$connector$successfactors$CodeNameEnum;
  /**
   * Stays null until the static block creates it, and localAspectOf returns whatever is stored
   * here, so the aspect must be created before any logger call.
   */
  private static transient TracingAspect tracingAspectInstance;
  private static JoinPoint.StaticPart initPoint;
  static
  {
    // initPoint must be set by ajc$preClinit before initLogger reads it on either exit path of
    // this block.
    ajc$preClinit();tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.successfactors.SFMasterData$1");
    try
    {
      // The length follows the enum as loaded at run time, so any constant not listed below still
      // has a slot and reads 0, which matches no label.
      $SwitchMap$branobex$connector$successfactors$CodeNameEnum = new int[CodeNameEnum.values().length];
      // Each assignment has its own guard: a constant missing at run time raises NoSuchFieldError,
      // which leaves only its slot at 0 and lets the rest be filled.
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.DEPARTMENT.ordinal()] = 1; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.COUNTRY.ordinal()] = 2; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.DIVISION.ordinal()] = 3; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.BUSINESS_UNIT.ordinal()] = 4; } catch (NoSuchFieldError e) {}
      // The labels follow this listing order, not the ordinals: if COMPANY had ordinal 4, slot 4
      // would hold 5.
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.COMPANY.ordinal()] = 5; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.COST_CENTER.ordinal()] = 6; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.LOCATION.ordinal()] = 7; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.EMPLOYEE_CLASS.ordinal()] = 8; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.EMPLOYEE_TYPE.ordinal()] = 9; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.ASSIGNMENT_TYPE.ordinal()] = 10; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.BUSINESS_PHONE.ordinal()] = 11; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.EMPLOYEE_STATUS.ordinal()] = 12; } catch (NoSuchFieldError e) {}
      try { $SwitchMap$branobex$connector$successfactors$CodeNameEnum[CodeNameEnum.GENDER.ordinal()] = 13; } catch (NoSuchFieldError e) {}
    }
    catch (Throwable throwable)
    {
      // ExceptionInInitializerError passes straight through without logging; every other throwable
      // is logged via initPoint and then rethrown.
      if (throwable instanceof ExceptionInInitializerError) {
        throw (ExceptionInInitializerError)throwable;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initPoint);
      throw throwable;
    }
    // This is reached only when the table was built without an escaping throwable, so initLogger
    // runs once on both the success and the failure path.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initPoint);
  }
  
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return tracingAspectInstance;
  }
  
  private static void ajc$preClinit()
  {
    // The Factory records SFMasterData.java as the source name, while the join point's signature
    // names SFMasterData$1.
    Factory factory = new Factory("SFMasterData.java", SFMasterData$1.class);
    
    initPoint = 

      factory.makeSJP("staticinitialization", factory
      .makeInitializerSig("8", "branobex.connector.successfactors.SFMasterData$1"), 192);
  }
}
