/*
 * Holds the settings for one directory domain: its DN, NetBIOS name, forest, credentials, server
 * list, port, SSL flag, the two auth choices and the connector that owns it. The map constructor
 * first runs the one-argument constructor to set defaults, then sends each key that is present
 * through a setter. setPassword uses the connector's services to decrypt the stored password into
 * a second field, so the connector must be set before it runs. Every member except toString
 * reports entry, exit (with its result) and any throwable to one static TracingAspect, using a
 * per-member JoinPoint.StaticPart built once in the static initializer. Equality depends only on
 * the domain DN.
 */
package branobex.connector.activedirectory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.ADLDAPConnector;
import branobex.connector.ConnectorException;
import branobex.connector.LDAPConnector;
import branobex.tools.SensitiveTraceReturn;
import branobex.tools.TracingAspect;
import branobex.tools.Util;

/**
 * Needed because the map constructor works with a raw Map and a raw ArrayList and casts the
 * "servers" value to List<String> without a check.
 */
@SuppressWarnings("unchecked")
public class DomainConfig  {


 String _domainDN; //FQDN example:DC=d,DC=org

 /**
  * Stored exactly as given under "domainNetBiosName", with no trimming or case change, unlike the
  * DN and forest name.
  */
 String _netBIOS; 


 List<String> _serverList; //this can be null but need to know server(s) that were given to the connector.
  
 
 /**
  * Trimmed when read from the map; the trimmed value is what toString prints.
  */
 String _user; 

 /**
  * Holds the password as supplied. setPassword derives _decryptedPassword from it, so change both
  * through that setter to keep them in step.
  */
 String _password;

    /**
     * Written by setPassword (decrypted from _password) or directly by setDecryptedPassword. A
     * null password leaves the previous value in place.
     */
    String _decryptedPassword;

 /**
  * Independent of _port: turning this on does not change the port, which keeps its "389" default
  * unless "port" is also supplied.
  */
 boolean _useSSL;

 /**
  * Kept as a String and never parsed here; it defaults to "389" in the one-argument constructor.
  */
 String _port;
 
 /**
  * Read from the map key "authorizationType" and defaults to "simple". It is a separate setting
  * from _authenticationType.
  */
 String _authType;
 
 String _domainIterateSearchFilter;

 /**
  * Kept as the raw string from the map; nothing in this class turns it into a boolean.
  */
 String _useGroupMembershipPreloading;

 // lowercased when read from the configuration map (or null)
 String _forestName;

 /**
  * No map key sets this, so it stays false unless setUseServerless is called.
  */
 boolean _useServerless;

 /**
  * Read from the map key "authenticationType" and defaults to "simple" through its setter in the
  * one-argument constructor.
  */
 String _authenticationType;

 /**
  * Supplies the connector services that setPassword uses to decrypt; it is assigned before any
  * setter runs in either constructor.
  */
 LDAPConnector _connectorInstance;


            /**
             * Shared by every instance and created in the static block, after the join points
             * exist; each traced member reaches it through
             * ajc$branobex_tools_TracingAspect$localAspectOf.
             */
            private static transient TracingAspect tracingAspect;

            /**
             * One static part per traced member, each assigned once in initJoinPoints. A member
             * added to the tracing must get both a field here and a line there, or its static part
             * stays null.
             */
            private static JoinPoint.StaticPart staticInitJP;
            private static JoinPoint.StaticPart dataConstructorJP;
            private static JoinPoint.StaticPart connectorConstructorJP;
            private static JoinPoint.StaticPart getForestNameJP;
            private static JoinPoint.StaticPart setForestNameJP;
            private static JoinPoint.StaticPart getDomainDNJP;
            private static JoinPoint.StaticPart setDomainDNJP;
            private static JoinPoint.StaticPart getNetBIOSJP;
            private static JoinPoint.StaticPart setNetBIOSJP;
            private static JoinPoint.StaticPart getServerListJP;
            private static JoinPoint.StaticPart setServerListJP;
            private static JoinPoint.StaticPart getUserJP;
            private static JoinPoint.StaticPart setUserJP;
            private static JoinPoint.StaticPart getPasswordJP;
            private static JoinPoint.StaticPart setPasswordJP;
            private static JoinPoint.StaticPart getAuthenticationTypeJP;
            private static JoinPoint.StaticPart setAuthenticationTypeJP;
            private static JoinPoint.StaticPart getUseSSLJP;
            private static JoinPoint.StaticPart setUseSSLJP;
            private static JoinPoint.StaticPart getPortJP;
            private static JoinPoint.StaticPart setPortJP;
            private static JoinPoint.StaticPart getAuthTypeJP;
            private static JoinPoint.StaticPart setAuthTypeJP;
            private static JoinPoint.StaticPart getDomainIterateSearchFilterJP;
            private static JoinPoint.StaticPart setDomainIterateSearchFilterJP;
            private static JoinPoint.StaticPart getUseGroupMembershipPreloadingJP;
            private static JoinPoint.StaticPart setUseGroupMembershipPreloadingJP;
            private static JoinPoint.StaticPart getUseServerlessJP;
            private static JoinPoint.StaticPart setUseServerlessJP;
            private static JoinPoint.StaticPart equalsJP;
            private static JoinPoint.StaticPart getDecryptedPasswordJP;
            private static JoinPoint.StaticPart setDecryptedPasswordJP;

    @SensitiveTraceReturn
    public String getDecryptedPassword()
    {
        // Each traced member follows the same steps: build a JoinPoint from its static part with
        // this as both this and target, report entry, do the work, report exit with the result,
        // and on any Throwable report it and rethrow it unchanged.
        JoinPoint joinpoint = Factory.makeJP(getDecryptedPasswordJP, this, this);
        String result;
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // The assignment inside the argument captures the field once, so the value traced and
            // the value returned are the same.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _decryptedPassword);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
        return result;
    }

    public void setDecryptedPassword(String password)
    {
        // The join point is built with null in place of the argument, so the password given here
        // is not carried into the trace record.
        JoinPoint joinpoint = Factory.makeJP(setDecryptedPasswordJP, this, this, (Object) null);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            // Sets only the decrypted copy; _password is left as it was, so the two can diverge
            // after this call.
            _decryptedPassword = password;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

 /**
  * Package-private. Each key is optional, and an absent key (or one mapped to null) keeps the
  * default from the one-argument constructor. For example, {"port": " 636 ", "useSSL": true} gives
  * port "636" and SSL on, with authType and authenticationType still "simple".
  */
 DomainConfig(Map data, ADLDAPConnector connectorInstance) throws ConnectorException 
 {
              // Must come first: it sets defaults and _connectorInstance, and setPassword below
              // depends on the connector being present.
              this(connectorInstance);
              JoinPoint joinpoint = Factory.makeJP(dataConstructorJP, this, this, data, connectorInstance);
              try
              {
                  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
                 if ( null != (data.get("domainDN"))) {
                 // The DN passes through ADUtil.removeSpacesFromDN and is then lowercased, so the
                 // stored DN is always lower case.
                 setDomainDN(ADUtil.removeSpacesFromDN(  Util.otoa(data.get("domainDN")) ).toLowerCase()  );
                 }

                 if ( null != (data.get("domainNetBiosName"))) {
                 setNetBIOS(_netBIOS =  Util.otoa(data.get("domainNetBiosName")));
                 }
                
                 if ( null != (data.get("forestName"))) {
                    // Lowercased and trimmed, so " Forest1 " is stored as "forest1".
                    setForestName( ( Util.otoa(data.get("forestName")) ).toLowerCase().trim()   );
                 }
                 if ( null != (data.get("user"))) {
                      setUser( Util.otoa(data.get("user")).trim());
                 }

                 if ( null != (data.get("password"))) {
                 // Not trimmed. This setter also decrypts, so a decryption failure aborts
                 // construction with a ConnectorException after the constructor-throw trace.
                 setPassword(  Util.otoa(data.get("password")));
                 }

                 if ( null != (data.get("useSSL"))) {
                 // Util.otob turns the raw map value into the boolean flag.
                 setUseSSL( Util.otob(data.get("useSSL")));
                 }
                
                 if ( null != (data.get("authenticationType"))) {
                 setAuthenticationType( Util.otoa(data.get("authenticationType")));
                 }
                
                 // Each entry is trimmed into a fresh list, so [" s1 ", "s2"] becomes ["s1", "s2"]
                 // and the caller's list is not stored.
                 if ( null != (data.get("servers"))) {
                 List tempServerlist = new ArrayList();
                 for (String server : Util.safeIterable((List<String>) Util.otol(data.get("servers")))  ) {
                 tempServerlist.add(server.trim());
                 }
                 setServerList(tempServerlist);
                 }

                 if ( null != (data.get("port"))) {
                 setPort( Util.otoa(data.get("port")).trim());
                 }

                 // The map key is "authorizationType" but it fills _authType, not
                 // _authenticationType.
                 if ( null != (data.get("authorizationType"))) {
                 setAuthType( Util.otoa(data.get("authorizationType")));
                 }

                 if ( null != (data.get("domainIterateSearchFilter"))) {
                 setDomainIterateSearchFilter( Util.otoa(data.get("domainIterateSearchFilter")));
                 }

                 if ( null != (data.get("useGroupMembershipPreloading"))) {
                 // Assigned directly rather than through setUseGroupMembershipPreloading, so this
                 // write produces no setter trace.
                 _useGroupMembershipPreloading =  Util.otoa(data.get("useGroupMembershipPreloading"));
                 }
                 // Reached only if every present key was applied; any throwable skips this and
                 // goes to traceConstructorThrow.
                 ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
             }
             catch(Throwable throwable)
             {
                 ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
                 throw throwable;
             }
 }



 //constructor
 public DomainConfig(ADLDAPConnector connectorInstance) {
    JoinPoint joinpoint = Factory.makeJP(connectorConstructorJP, this, this, connectorInstance);
    try
    {
        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
        _domainDN = null;
        _netBIOS = null;
        _serverList = null;
        _user = null;
        _password = null;
        _decryptedPassword = null;
        _useSSL = false;
        // The default port applies even when SSL is later enabled.
        _port = "389";
        _authType = "simple";
        _domainIterateSearchFilter = null;
        _useGroupMembershipPreloading = null;
        _forestName = null;
        _useServerless = false;
        _authenticationType = null;
        _connectorInstance = null;
        _connectorInstance = connectorInstance;
        // Goes through the setter rather than the field, so this default is traced inside the
        // constructor's own entry and exit.
        setAuthenticationType("simple");
        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
    }
    catch(Throwable throwable)
    {
        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
        throw throwable;
    }
}





 /**
  * Returns the forest name as stored; when it came from the map it is lowercased and trimmed,
  * otherwise it is null by default.
  */
 public String getForestName()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getForestNameJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _forestName);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * Stores the value as given. Only the map constructor lowercases and trims it, so direct callers
  * must normalise it themselves if comparisons depend on case.
  */
 public void setForestName(String forestName)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setForestNameJP, this, this, forestName);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _forestName = forestName;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }


 /**
  * Returns the DN; when it came from the map, spaces were removed and it was lowercased.
  */
 public String getDomainDN() {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getDomainDNJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _domainDN);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * Stores the DN untouched, so a DN set here may keep its case and spaces; equals still trims both
  * sides before comparing.
  */
 public void setDomainDN(String domainDN)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setDomainDNJP, this, this, domainDN);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _domainDN = domainDN;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }

 /**
  * Null unless "domainNetBiosName" was present or the setter was called.
  */
 public String getNetBIOS()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getNetBIOSJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _netBIOS);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 public void setNetBIOS(String netBIOS)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setNetBIOSJP, this, this, netBIOS);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _netBIOS = netBIOS;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }


 /**
  * Returns the stored list itself, so changes the caller makes to it are seen by this object. Null
  * means no servers were given.
  */
 public List<String> getServerList()
 {
 List<String> result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getServerListJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _serverList);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * Keeps the caller's reference; only the map constructor copies and trims the entries.
  */
 public void setServerList(List<String> serverList)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setServerListJP, this, this, serverList);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _serverList = serverList;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }

 /**
  * Returns the user trimmed if it came from the map, or as given if it came from setUser.
  */
 public String getUser()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getUserJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _user);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * Stores the value untouched; only the map path trims it.
  */
 public void setUser(String user)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setUserJP, this, this, user);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _user = user;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }


 @SensitiveTraceReturn
 public String getPassword()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getPasswordJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _password);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * Declares ConnectorException because decryption happens here: any Exception from the decryption
  * call, including a NullPointerException if the connector is null, is wrapped in one. _password
  * is already updated by the time decryption runs, so a failure leaves the new stored value paired
  * with the old decrypted one.
  */
 public void setPassword(String password)
     throws ConnectorException
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setPasswordJP, this, this, password);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
     _password = password;

     // Skips decryption for null, so setPassword(null) clears _password but keeps the earlier
     // _decryptedPassword.
     if(_password != null)
     {
         try
         {
             _decryptedPassword = _connectorInstance.getConnectorServices().decrypt(_password);
         }
         catch(Exception exception)
         {
             throw new ConnectorException(exception);
         }
     }
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return;
 }

 /**
  * Defaults to "simple"; it is set from the "authenticationType" key, which is a different key
  * from the one behind getAuthType.
  */
 public String getAuthenticationType()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getAuthenticationTypeJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _authenticationType);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * Stores the value without checking it against any list of allowed values.
  */
 public void setAuthenticationType(String authType)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setAuthenticationTypeJP, this, this, authType);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _authenticationType = authType;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }

 /**
  * Conversions.booleanObject boxes the primitive so the tracing call, which takes an Object, can
  * receive it.
  */
 public boolean getUseSSL()
 {
 boolean result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getUseSSLJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(result = _useSSL));
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * The argument is also boxed for the join point, so the trace records the new flag.
  */
 public void setUseSSL(boolean useSSL)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setUseSSLJP, this, this, Conversions.booleanObject(useSSL));
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _useSSL = useSSL;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }



 /**
  * Returns a String such as "389" or "636"; callers must parse it themselves if they need a
  * number.
  */
 public String getPort()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getPortJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _port);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * No range or format check is made, so any string, including null, is stored.
  */
 public void setPort(String port)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setPortJP, this, this, port);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _port = port;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }



 /**
  * Defaults to "simple" and is set from the "authorizationType" map key.
  */
 public String getAuthType()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getAuthTypeJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _authType);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 public void setAuthType(String authType)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setAuthTypeJP, this, this, authType);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _authType = authType;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }


 /**
  * Null unless "domainIterateSearchFilter" was supplied or the setter was called.
  */
 public String getDomainIterateSearchFilter() 
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getDomainIterateSearchFilterJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _domainIterateSearchFilter);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 public void setDomainIterateSearchFilter(String domainIterateSearchFilter)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setDomainIterateSearchFilterJP, this, this, domainIterateSearchFilter);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _domainIterateSearchFilter = domainIterateSearchFilter;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }


 /**
  * Returns the raw string; callers decide how to read it as a flag.
  */
 public String getUseGroupMembershipPreloading()
 {
 String result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getUseGroupMembershipPreloadingJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, result = _useGroupMembershipPreloading);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 public void setUseGroupMembershipPreloading(String useGroupMembershipPreloading)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setUseGroupMembershipPreloadingJP, this, this, useGroupMembershipPreloading);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _useGroupMembershipPreloading = useGroupMembershipPreloading;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }


 /**
  * False unless setUseServerless has been called, since no map key sets it.
  */
 public boolean getUseServerless()
 {
 boolean result;
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(getUseServerlessJP, this, this);
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(result = _useServerless));
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 return result;
 }

 /**
  * The new value is boxed so the join point records it for the trace.
  */
 public void setUseServerless(boolean useServerless)
 {
 JoinPoint joinpoint;
 joinpoint = Factory.makeJP(setUseServerlessJP, this, this, Conversions.booleanObject(useServerless));
 try
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
 _useServerless = useServerless;
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
 }
 catch(Throwable throwable)
 {
 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
 throw throwable;
 }
 }



 /**
  * Not traced itself, but each getter it calls is, so one call produces four entry and exit pairs.
  * A config with forest "forest1", DN "dc=a,dc=org", user "admin" and the default auth prints
  * "forest1/dc=a,dc=org - admin auth=simple"; unset fields print as "null". No password is
  * included.
  */
 public String toString() {

 return getForestName() + "/" + getDomainDN()  +  " - " + getUser() +  " auth=" + getAuthenticationType(); 

 }

 /**
  * Two configs are equal when their DNs match after trimming under Util.nullSafeCaseInsensitiveEq;
  * user, servers, port and the other fields are ignored. For example, " dc=a,dc=org" and
  * "dc=a,dc=org" both trim to the same string before the comparison.
  */
 public boolean equals(Object obj) {
            JoinPoint joinpoint = Factory.makeJP(equalsJP, this, this, obj);
            boolean result;
            try
            {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
                // Any non-DomainConfig or null argument makes the result false without reading a
                // DN.
                result = (null != obj) && (obj instanceof DomainConfig);
                if (result) {
                    String otherDomainDN = ((DomainConfig)obj).getDomainDN();
                    // Each side is trimmed only when it is non-null, so a null DN reaches the
                    // comparison as null rather than causing an error.
                    result = Util.nullSafeCaseInsensitiveEq(_domainDN == null ? null : _domainDN.trim(), otherDomainDN == null ? null : otherDomainDN.trim());
                }
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(result));
            }
            catch(Throwable throwable)
            {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
                throw throwable;
            }
            return result;
 
 }


            /**
             * Every traced member reaches the shared aspect here; it returns the static field set
             * in the static block.
             */
            public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
            {
                return tracingAspect;
            }

            /**
             * Builds one static part per traced member from its kind and signature (modifiers,
             * name, declaring type, parameter types and names, declared exceptions, return type).
             * It must run before the aspect is created, because initLogger is given staticInitJP
             * from here.
             */
            private static void initJoinPoints()
            {
                Factory factory = new Factory("DomainConfig.java", DomainConfig.class);
                getDecryptedPasswordJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDecryptedPassword", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 35);
                setDecryptedPasswordJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDecryptedPassword", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "password", "", "void"), 39);
                getServerListJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getServerList", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.util.List"), 114);
                setServerListJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setServerList", "branobex.connector.activedirectory.DomainConfig", "java.util.List", "serverList", "", "void"), 117);
                getUserJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUser", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 120);
                setUserJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUser", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "user", "", "void"), 123);
                getPasswordJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPassword", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 128);
                setPasswordJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPassword", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "password", "branobex.connector.ConnectorException", "void"), 131);
                getAuthenticationTypeJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAuthenticationType", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 143);
                setAuthenticationTypeJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAuthenticationType", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "authType", "", "void"), 146);
                getUseSSLJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUseSSL", "branobex.connector.activedirectory.DomainConfig", "", "", "", "boolean"), 149);
                setUseSSLJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUseSSL", "branobex.connector.activedirectory.DomainConfig", "boolean", "useSSL", "", "void"), 152);
                // The map constructor's signature lists both parameter types, separated by a
                // colon, and declares ConnectorException, matching the declaration above.
                dataConstructorJP = factory.makeSJP("constructor-execution", factory.makeConstructorSig("0", "branobex.connector.activedirectory.DomainConfig", "java.util.Map:branobex.connector.ADLDAPConnector", "data:connectorInstance", "branobex.connector.ConnectorException"), 47);
                getPortJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPort", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 155);
                setPortJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPort", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "port", "", "void"), 158);
                getAuthTypeJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAuthType", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 161);
                setAuthTypeJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAuthType", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "authType", "", "void"), 164);
                getDomainIterateSearchFilterJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDomainIterateSearchFilter", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 167);
                setDomainIterateSearchFilterJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDomainIterateSearchFilter", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "domainIterateSearchFilter", "", "void"), 170);
                getUseGroupMembershipPreloadingJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUseGroupMembershipPreloading", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 173);
                setUseGroupMembershipPreloadingJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUseGroupMembershipPreloading", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "useGroupMembershipPreloading", "", "void"), 177);
                getUseServerlessJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUseServerless", "branobex.connector.activedirectory.DomainConfig", "", "", "", "boolean"), 180);
                setUseServerlessJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUseServerless", "branobex.connector.activedirectory.DomainConfig", "boolean", "useServerless", "", "void"), 184);
                connectorConstructorJP = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.activedirectory.DomainConfig", "branobex.connector.ADLDAPConnector", "connectorInstance", ""), 17);
                equalsJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "branobex.connector.activedirectory.DomainConfig", "java.lang.Object", "obj", "", "boolean"), 194);
                // Describes the class's static initialization; it is the static part passed to
                // initLogger when the class loads.
                staticInitJP = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.activedirectory.DomainConfig"), 0);
                getForestNameJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getForestName", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 96);
                setForestNameJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setForestName", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "forestName", "", "void"), 99);
                getDomainDNJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDomainDN", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 102);
                setDomainDNJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDomainDN", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "domainDN", "", "void"), 105);
                getNetBIOSJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNetBIOS", "branobex.connector.activedirectory.DomainConfig", "", "", "", "java.lang.String"), 108);
                setNetBIOSJP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNetBIOS", "branobex.connector.activedirectory.DomainConfig", "java.lang.String", "netBIOS", "", "void"), 111);
            }

            static 
            {
                // Runs first so every static part, staticInitJP included, exists before the aspect
                // is created and before any instance can be built.
                initJoinPoints();
                // Creates the single aspect instance, keyed by this class's fully qualified name,
                // that all instances share.
                tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.activedirectory.DomainConfig");
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJP);
            }

}
