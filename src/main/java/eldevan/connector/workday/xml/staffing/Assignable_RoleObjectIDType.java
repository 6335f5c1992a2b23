/*
 * Represents an identifier made of a string value and a reference type, and renders it as an XML
 * ID element. toXml first asks the type to write its own XML, then appends the escaped value and a
 * closing bsvc:ID tag, so the two outputs together form one element. As in the other request
 * types, the constructor, accessors and toXml report entry, exit and throwables to a per-class
 * TracingAspect instance set up in the static initializer. toString and escapeXml are not traced.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Assignable_RoleObjectIDType
  implements XmlRequest
{
  /**
   * The identifier text; when null, toXml writes no value or closing tag and toString throws
   * NullPointerException.
   */
  protected String localString;
  /**
   * Must be set before toXml is called, because toXml calls its toXml without a null check.
   */
  protected Assignable_RoleReferenceEnumeration localType;
  /**
   * Shared by every instance and filled once by the static initializer.
   */
  private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  private static JoinPoint.StaticPart ajc$tjp_0;
  private static JoinPoint.StaticPart ajc$tjp_1;
  private static JoinPoint.StaticPart ajc$tjp_2;
  private static JoinPoint.StaticPart ajc$tjp_3;
  private static JoinPoint.StaticPart ajc$tjp_4;
  private static JoinPoint.StaticPart ajc$tjp_5;
  private static JoinPoint.StaticPart ajc$tjp_6;
  
  public Assignable_RoleObjectIDType()
  {
    // Records this instance as both this and target for the constructor-execution join point.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
      return;
    }
    catch (Throwable thrown)
    {
      // After reporting, the same throwable is rethrown so construction still fails as it would
      // without tracing.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public String getString()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      String result;
      String traced = result = this.localString;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, traced);
      return result;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public void setString(String param)
  {
    // The new value is passed into the join point so the aspect sees it on entry.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.localString = param;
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
   * Returns the identifier text alone, without the type or any markup, and with no tracing.
   */
  public String toString()
  {
    return this.localString.toString();
  }
  
  public Assignable_RoleReferenceEnumeration getType()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      Assignable_RoleReferenceEnumeration result;
      Assignable_RoleReferenceEnumeration traced = result = this.localType;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, traced);
      return result;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public void setType(Assignable_RoleReferenceEnumeration param)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, param);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.localType = param;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable thrown)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, thrown);
      throw thrown;
    }
  }
  
  public String toXml()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      StringBuilder xml = new StringBuilder();
      // A null localType throws NullPointerException here; the catch block reports it and
      // rethrows.
      xml.append(this.localType.toXml());
      if (this.localString != null) {
        // The type's XML is expected to open the ID element, since only the value and the closing
        // tag are written here. Markup characters in localString are escaped before the value is
        // inserted; a null string yields just the type's output.
        xml.append(MessageFormat.format("{0}</bsvc:ID>\n", new Object[] { escapeXml(this.localString) }));
      }
      String result;
      // Example: type output T and localString "R&D" give T followed by "R&amp;D</bsvc:ID>" and a
      // newline.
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
   * Replaces & first so the ampersands inside the &lt; and &gt; entities added afterwards are not
   * escaped again; "a<b&c" becomes "a&lt;b&amp;c". Only these three characters are replaced, and a
   * null value throws NullPointerException.
   */
  private static String escapeXml(String value)
  {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
  
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    // Returns the shared aspect instance without a null check; it is set before any instance can
    // be created.
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  }
  
  // Builds the static join point descriptors used by the tracing aspect.
  private static void ajc$preClinit()
  {
    // The descriptors name the source file and class so trace output can identify this type.
    Factory factory = new Factory("Assignable_RoleObjectIDType.java", Assignable_RoleObjectIDType.class);
    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", ""), 10);
    
    ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", "", "java.lang.String"), 28);
    
    ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "java.lang.String", "param", "", "void"), 36);
    
    ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", "", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration"), 48);
    
    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration", "param", "", "void"), 56);
    
    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", "", "java.lang.String"), 61);
    
    // Describes the static initializer; it is passed to initLogger rather than used for a join
    // point.
    ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType"), 0);
  }
  
  static
  {
    ajc$preClinit();
    // The descriptors must exist before the aspect instance is created and its logger is
    // initialized from the static-initializer descriptor.
    ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType");
    
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
  }
}
