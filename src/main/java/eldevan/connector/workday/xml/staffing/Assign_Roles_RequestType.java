/*
 * Holds the parameters, event data and version for a role-assignment request. It renders the
 * request body as XML by joining the XML of its two child objects. Each constructor and public
 * accessor builds a join point from a static descriptor and reports entry to the class's
 * TracingAspect instance. It then does its one read or assignment and reports exit with the
 * result; on any throwable it reports that throwable and rethrows it. The static initializer must
 * fill the descriptors before it creates the aspect instance and initializes its logger, because
 * every traced call uses both.
 */
package eldevan.connector.workday.xml.staffing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Assign_Roles_RequestType
  implements XmlRequest
{
  /**
   * First child rendered by toXml; if left null it adds nothing to the output.
   */
  protected Business_Process_ParametersType localBusiness_Process_Parameters;
  /**
   * Rendered after the process parameters; a null value is skipped the same way.
   */
  protected Assign_Roles_Event_DataType localAssign_Roles_Event_Data;
  /**
   * Stored and returned by its accessors, but toXml never writes it.
   */
  protected String localVersion;
  /**
   * Shared by all instances of this class; set once in the static initializer and returned by
   * localAspectOf for every trace call.
   */
  private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  /**
   * One descriptor per traced member, nine in all, built by ajc$preClinit: the constructor, six
   * accessors, toXml and the static initializer.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  private static JoinPoint.StaticPart ajc$tjp_1;
  private static JoinPoint.StaticPart ajc$tjp_2;
  private static JoinPoint.StaticPart ajc$tjp_3;
  private static JoinPoint.StaticPart ajc$tjp_4;
  private static JoinPoint.StaticPart ajc$tjp_5;
  private static JoinPoint.StaticPart ajc$tjp_6;
  private static JoinPoint.StaticPart ajc$tjp_7;
  private static JoinPoint.StaticPart ajc$tjp_8;
  
  public Assign_Roles_RequestType()
  {
    // The join point pairs the static descriptor with this instance as both this and target, so
    // the aspect can tell which object was created.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
      return;
    }
    catch (Throwable thrown)
    {
      // The throwable is reported and then rethrown unchanged, so tracing never swallows or
      // replaces a failure.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public Business_Process_ParametersType getBusiness_Process_Parameters()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      Business_Process_ParametersType result;
      // The value is kept in a second local so the same reference is both passed to
      // traceMethodExit and returned.
      Business_Process_ParametersType traced = result = this.localBusiness_Process_Parameters;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, traced);
      return result;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public void setBusiness_Process_Parameters(Business_Process_ParametersType param)
  {
    // The argument is included in the join point so the aspect can see the new value on entry.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.localBusiness_Process_Parameters = param;
      // Setters report exit with null because they have no return value.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public Assign_Roles_Event_DataType getAssign_Roles_Event_Data()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      Assign_Roles_Event_DataType result;
      Assign_Roles_Event_DataType traced = result = this.localAssign_Roles_Event_Data;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, traced);
      return result;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public void setAssign_Roles_Event_Data(Assign_Roles_Event_DataType param)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, param);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.localAssign_Roles_Event_Data = param;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public String getVersion()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      String result;
      String traced = result = this.localVersion;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, traced);
      return result;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public void setVersion(String param)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this, param);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.localVersion = param;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  /**
   * Returns the joined child XML; with both children null the result is the empty string, and the
   * version is never included.
   */
  public String toXml()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      StringBuilder xml = new StringBuilder();
      // Null children are skipped rather than rendered, so a partly filled request still produces
      // output.
      if (this.localBusiness_Process_Parameters != null) {
        xml.append(this.localBusiness_Process_Parameters.toXml());
      }
      if (this.localAssign_Roles_Event_Data != null) {
        xml.append(this.localAssign_Roles_Event_Data.toXml());
      }
      String result;
      // Built once so the traced string and the returned string are the same instance.
      String traced = result = xml.toString();
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, traced);
      return result;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  /**
   * Returns the static instance directly with no null check; it is non-null once the static
   * initializer has run.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  }
  
  // Builds the static join point descriptors used by the tracing aspect.
  private static void ajc$preClinit()
  {
    // The factory records the source file name and class so each descriptor can identify where its
    // join point lies.
    Factory factory = new Factory("Assign_Roles_RequestType.java", Assign_Roles_RequestType.class);
    // Each signature gives the member name, its declaring class, its parameter types and names,
    // and its return type as plain strings.
    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", ""), 8);
    
    ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getBusiness_Process_Parameters", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "eldevan.connector.workday.xml.staffing.Business_Process_ParametersType"), 31);
    
    ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setBusiness_Process_Parameters", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "eldevan.connector.workday.xml.staffing.Business_Process_ParametersType", "param", "", "void"), 40);
    
    ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAssign_Roles_Event_Data", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "eldevan.connector.workday.xml.staffing.Assign_Roles_Event_DataType"), 48);
    
    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAssign_Roles_Event_Data", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "eldevan.connector.workday.xml.staffing.Assign_Roles_Event_DataType", "param", "", "void"), 57);
    
    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getVersion", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "java.lang.String"), 65);
    
    ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setVersion", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "java.lang.String", "param", "", "void"), 73);
    
    ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "java.lang.String"), 78);
    
    // Describes the static initializer itself and is handed to initLogger rather than used in a
    // join point.
    ajc$tjp_8 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType"), 0);
  }
  
  static
  {
    ajc$preClinit();
    // The aspect instance is created for this class by passing its fully qualified name.
    ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType");
    
    // The logger is initialized last, after the descriptors are filled and the instance exists;
    // moving this earlier would make localAspectOf return null or leave the descriptor unset.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
  }
}
