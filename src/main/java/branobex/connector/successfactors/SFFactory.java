/*
 * Creates the SuccessFactors connector implementation that matches a requested version string, and
 * reports every constructor and method call to TracingAspect. The constructor keeps the
 * Application and the SuccessFactorsConnector. getSuccessFactorConnectorImpl then passes both of
 * them to each SuccessFactorsConnectorImpl it builds. Static setup prepares the three join points
 * before the aspect instance exists, then logs the class initialization.
 */
package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.AbstractConnector;
import branobex.connector.SuccessFactorsConnector;
import branobex.object.Application;
import branobex.tools.TracingAspect;

public class SFFactory
{
  private Application successFactorsApp;
  private SuccessFactorsConnector successFactorsConn;
  private static transient TracingAspect tracingAspectInstance;
  private static JoinPoint.StaticPart constructorPoint;private static JoinPoint.StaticPart methodPoint;private static JoinPoint.StaticPart initPoint;
  static
  {
    ajc$preClinit();tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.successfactors.SFFactory");ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initPoint);
  }
  



  public SFFactory(Application application, SuccessFactorsConnector sfConn)
  {
    // Entry is traced before the fields are set and exit after them; if anything throws,
    // traceConstructorThrow records it and the same throwable is rethrown.
    JoinPoint joinPoint = Factory.makeJP(constructorPoint, this, this, application, sfConn);try{ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);successFactorsApp = application;successFactorsConn = sfConn;ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);}catch(Throwable throwable){ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, throwable);throw throwable;}
  }
  











  public AbstractConnector getSuccessFactorConnectorImpl(String type)
  {
    JoinPoint joinPoint = Factory.makeJP(methodPoint, this, this, type);try{ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);SuccessFactorsConnectorImpl sfConnImpl = null;
    

    // Only the exact string "1.0" yields an implementation: "1.0" gives a new
    // SuccessFactorsConnectorImpl, while "2.0" or "" leave it null, and that null is returned to
    // the caller. A null type throws NullPointerException here, which is traced and rethrown.
    if (type.equals("1.0")) {
      // A fresh instance is built on every matching call; the factory keeps no reference to it.
      sfConnImpl = new SuccessFactorsConnectorImpl(successFactorsApp, successFactorsConn);
    }
    


    // The result, null included, is passed to traceMethodExit before it is returned.
    SuccessFactorsConnectorImpl impl = sfConnImpl;SuccessFactorsConnectorImpl result = impl;ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result); return result;}catch(Throwable throwable){ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);throw throwable;
    }
  }
  
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return tracingAspectInstance;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("SFFactory.java", SFFactory.class);
    // The join-point signatures record the parameter names application:successFactorsConnector for
    // the constructor and version for the method, not the names used in the Java code.
    constructorPoint = 
      factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", 

      "branobex.connector.successfactors.SFFactory", 

      "branobex.object.Application:branobex.connector.SuccessFactorsConnector", 
      
      "application:successFactorsConnector", ""), 16);
    
    methodPoint = 
      factory.makeSJP("method-execution", factory.makeMethodSig("1", 
      
      "getSuccessFactorConnectorImpl", "branobex.connector.successfactors.SFFactory", 
      


      "java.lang.String", "version", "", "branobex.connector.AbstractConnector"), 26);
    
    initPoint = 

      factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.successfactors.SFFactory"), 0);
  }
}
