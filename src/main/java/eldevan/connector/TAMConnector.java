/*
 * Connects a provisioning framework to an access manager through its Java admin API. It reads
 * users and groups in paged aggregation, creates, updates, deletes, enables and disables them,
 * sets passwords, and manages group memberships, ACL entries and GSO single sign-on credentials.
 * It also authenticates users through JAAS. Most operations open a PDContext with CreateContext,
 * pass the shared msgs list to each API call, then shut PDAdmin down and close the context.
 * Aggregation keeps state across calls: iterate parses any partition statement and loads the first
 * page, and PagingIterator asks IterateNextPage for 250-record pages until one comes back empty.
 */
package eldevan.connector;

import com.tivoli.pd.jadmin.PDAcl;
import com.tivoli.pd.jadmin.PDAclEntryGroup;
import com.tivoli.pd.jadmin.PDAclEntryUser;
import com.tivoli.pd.jadmin.PDAdmin;
import com.tivoli.pd.jadmin.PDGroup;
import com.tivoli.pd.jadmin.PDSSOCred;
import com.tivoli.pd.jadmin.PDUser;
import com.tivoli.pd.jazn.PDAuthorizationContext;
import com.tivoli.pd.jazn.PDLoginModule;
import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessage;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyGroupName;
import com.tivoli.pd.jutil.PDRgyUserName;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ExpiredPasswordException;
import eldevan.Filter;
import eldevan.FilteredIterator;
import eldevan.Item;
import eldevan.Log;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Partition;
import eldevan.Result;
import eldevan.Result.Status;
import eldevan.Schema;
import eldevan.Schema.Attribute;

/**
 * TAM Connector.
 */
public class TAMConnector extends AbstractConnector {


       /**
        * Admin name, password and domain are read from the configuration again on every
        * CreateContext call, so configuration changes take effect with the next operation.
        */
       private String admin;
       private String adminPassword;
       private String domain;
       /**
        * Iterator over the current page of aggregated objects; iterate and IterateNextPage replace
        * it, and PagingIterator reads and removes entries through this field.
        */
       private Iterator< Map<String,Object> >  it = null;
       private String text = "";
       private Locale locale = new Locale("ENGLISH", "US");
       /**
        * File URL built from config_url by CreateContext; getAuthorizationContext builds its own
        * local URL from the same setting instead of using this field.
        */
       private URL configURL = null;
       /**
        * Message list shared by every admin API call of this instance; processMsgs logs and clears
        * it, so messages from one call are not logged again after the next.
        */
       PDMessages msgs = new PDMessages();
       /**
        * Set by AMExceptions for one server message code and reset to false at the start of each
        * CreateContext; the catch blocks of create, update, delete, enable, disable and
        * setPassword turn it into a Retry result instead of an exception.
        */
       private Boolean shudRetry = false;
       public static final String PROGRAM_NAME    = "IdentityIQ";
    
       /**
        * Account attribute names; getAccounts and syncUser match account schema attribute names
        * against them, and InsertUser and updateAccount look up item values by them.
        */
       public static final String  ATTR_USER_ID        = "userid";
       public static final String  ATTR_ACL_MEMBERSHIP     = "aclpermissions";
       public static final String  ATTR_FIRST_NAME     = "first_name";
       public static final String  ATTR_LAST_NAME        = "last_name";
       public static final String ATTR_REGISTRYUID     = "registryUID";
       public static final String ATTR_GROUPS        = "groups";
       public static final String    ATTR_DESCRIPTION    = "description";
       public static final String    ATTR_NOPWDPOLICY    = "noPwdPolicy";
       public static final String    ATTR_SYNCGSOCREDS    = "syncGSOCreds";
       public static final String  ATTR_SSO_USER       = "ssoUser";
       public static final String  ATTR_PASSWORD_VALID   = "passwordvalid";
       public static final String  ATTR_ACCOUNT_VALID    = "accountValid";
       public static final String ATTR_GSOWEBCREDS    = "gsoWebCreds";
       public static final String ATTR_GSOGROUPCREDS    = "gsoGroupCreds";
       public static final String ATTR_PASSWORD       = "password";
       /**
        * Boolean flag read by InsertUser: true imports an existing registry entry instead of
        * creating a new user with a password.
        */
       public static final String  ATTR_IMPORT_FROM_REGISTRY  = "importFromRegistry";
       public static final String  ATTR_DEL_FROM_REGISTRY  = "deleteFromRegistry";
       public static final String GROUP_ATTR_NAME          = "name";
       public static final String GROUP_ATTR_MEMBERS        = "members";
       public static final String    GROUP_ATTR_ACLMEMBERS  = "ACLMembers";
       /**
        * Splits GSO credential strings such as "app1:bob:pw" into resource, user and password.
        * CreateContext replaces it when gso_field_seperator is configured, and StringTokenizer
        * treats every character of it as a delimiter.
        */
       public  String      GSO_FLD_SEPERATOR = ":";
       /**
        * Configuration key holding the list of partition statements that getIteratorPartitions
        * turns into one Partition each.
        */
       public static final String CONFIG_PARTITION_STATEMENTS = "partitionStatements";
       public static final String CONFIG_PARTITION_STATEMENT = "partitionStatement";
       /**
        * Key under which iterate(Partition) stores the partition in _partitionMap for
        * iterate(Filter) to read.
        */
       private static final String OP_PARTITION    = "partition";
       public static final String CONFIG_PARTITION_MODE = "partitionMode";
       /**
        * Set to true by checkPartitionEnabled when partitionMode is true; nothing in this class
        * sets it back to false.
        */
       private boolean         _partitionEnabled = false;
       /**
        * Holds the Partition given to iterate(Partition); it stays null for a plain
        * iterate(Filter) call, which then lists every user.
        */
       private HashMap<String,Object>        _partitionMap = null;
       /**
        * Partition statement without a dash, passed to listUsers as the search pattern as it
        * stands.
        */
       String      searchValue = null;
       /**
        * Values expanded from a range partition: Integer entries become exact user search
        * patterns, Character entries become prefix patterns with a trailing "*".
        */
       ArrayList  strArray = null; 
       /**
        * Matches any string containing at least one letter; iterate rejects a long range whose two
        * ends both match.
        */
       String checkPattern = ".*[a-zA-Z].*";
       /**
        * Matches exactly one digit, since String.matches tests the whole string; it decides
        * whether a three-character range such as "1-3" is numeric.
        */
       String pattern="[0-9]";
       /**
        * Queue of user names still to be read. It is filled once per aggregation and drained by up
        * to 250 names per page in getAccounts, and entries are only added and removed, never
        * replaced.
        */
       ArrayList<Object> accntList = new ArrayList<Object>(); 
       /**
        * Result of a single listUsers call, appended to accntList right after it returns.
        */
       ArrayList accntList2 = null;
       /**
        * Group names from the single listGroups call of an aggregation, drained by up to 250 names
        * per page in getGroups.
        */
       ArrayList grpList = null;
       /**
        * Mark that the user or group list for the running aggregation has already been fetched;
        * iterate clears both so the next aggregation lists again.
        */
       private boolean userAggrinProgress = false;
       private boolean groupAggrinProgress = false;
       
    /**
     * Constructor
     */
    public TAMConnector() throws Exception {
    }

    /**
     * Constructor
     * 
     * @param config
     *            The ConnectorConfig
     * @param log
     *            The Log
     */
    public TAMConnector(ConnectorConfig config, Log log) {
        // The config, log and objectType used throughout this class are inherited rather than
        // declared here.
        super(config,log);
    }

    /**
     * Close the connection 
     */
    public void close() {
       // No need to close the connection as each method handles the open and close of the context.
  
    }
    
    /**
     * Only the partitionMode flag is read; the objectType argument does not affect the result.
     */
    public void checkPartitionEnabled(String objectType) throws ConnectorException {
        
        if(log.isInfoEnabled())log.info("TAMConnector :: configure() : START");
        
        try{
            // Any exception while reading the flag is only logged, so partitioning keeps its
            // previous setting.
            boolean partEnable = config.getBoolean(CONFIG_PARTITION_MODE);
            if (partEnable)
                _partitionEnabled = true;
        } catch(Exception e){
            // Do nothing. It's one of the configuration attributes and never would be null
            // But logging for debugging purpose.
            if (log.isErrorEnabled())
                log.error("Exception while configuring TAM",e);
        }
        
        if(log.isInfoEnabled())log.info("TAMConnector :: configure() : END");
    }
     
       /**
        * Returns an object that implements the com.tivoli.pd.jazn.PDAuthorizationContext interface.
        * Throws a ConnectorException when the context cannot be created.
        * @return PDAuthorizationContext - the  authorization context.
        */
       private PDAuthorizationContext getAuthorizationContext() {
             // Context for JAAS authentication, built from the config_url file rather than from
             // the admin credentials.
             PDAuthorizationContext ctxt = null;
             // Stops with a ConnectorException when no context can be built from config_url.
             while (ctxt == null){
                 try{
                    String configFile = config.getString("config_url"); // read from config
                    if (configFile != null){
                            File cFile = new File(configFile);
                            // A missing path or a directory logs an error and leaves ctxt null, so
                            // the check after the try throws instead of looping again.
                            if (cFile.exists()) {
                                   if (cFile.isFile()) {
                                          URL configURL = new URL("file:///" + configFile);
                                          ctxt = new PDAuthorizationContext(configURL);
                                   }
                                   else {
                            if (log.isErrorEnabled())log.error("Specified configuration file is not a file.");
            }
                             }
                            else {
                                if (log.isErrorEnabled())log.error("Specified configuration file does not exist.");
                         }                                                  
                      }                               
                      } catch (Exception e){
                             // Any failure while building the context, including a malformed URL,
                             // is printed and treated like a missing file.
                             e.printStackTrace();
                             ctxt = null;
                      }      
                      // Every pass either sets ctxt or throws here, so the loop body runs only
                      // once.
                      if (ctxt == null)
                             throw new ConnectorException("Unable to create the authorization context from config_url.");
               } 
             return ctxt;
       }
    
     /**
      * Writes every queued admin API message to the debug log, then clears the list. Callers
      * invoke it after an API call so the shared msgs list starts empty for the next one.
      */
     void processMsgs(PDMessages msgs) 
     { 
           PDMessage msg;
           
           for (Iterator i=msgs.listIterator(); i.hasNext();) {
                 msg = (PDMessage)i.next();
                 log.debug("Tivoli Access Manager Message: Code=" + msg.getMsgCode() + " Text=" + msg.getMsgText());
           }
           
           msgs.clear();
     }
      
       
       /**
        * Builds a fresh admin context for one operation. It reads credentials, domain and GSO
        * separator, initializes PDAdmin with the shared msgs list, and logs in with the config_url
        * file. Callers pair it with PDAdmin.shutdown and closeContext.
        */
       private PDContext CreateContext() throws Exception
       {
             // Clears the retry flag left by an earlier failure, so only an error in the current
             // operation can produce a Retry result.
             shudRetry = false;
             String prog = "BranobexTAMConnector";
             PDContext ctxt = null;
             // obtain the admin id and password
             admin = config.getString("admin_name");
             adminPassword = config.getString("admin_password");
             // obtain the domain name
             domain = config.getString("domain");
             
             // A configured separator replaces the default ":" for all later GSO parsing and
             // formatting in this instance.
             String gsoSeperator = config.getString("gso_field_seperator");
             if( null != gsoSeperator ){ GSO_FLD_SEPERATOR = gsoSeperator; }
             
             if (domain == null) domain = new String("Default"); // use default domain 
                      
             if (log.isDebugEnabled()) log.debug("Initializing PDAdmin...\n");
             
                try {
                     
             // PDAdmin is initialized on every context creation and shut down at the end of each
             // operation, so each public operation runs its own initialize and shutdown cycle.
             PDAdmin.initialize(prog, msgs);
                        processMsgs(msgs);
                   String configURLStr = new String(config.getString("config_url"));
                   configURL = new URL("file:///" + configURLStr);                  
                   if (log.isDebugEnabled()) log.debug("Creating a context...\n");
                   // create TAM context
                  
                 ctxt = new PDContext(Locale.getDefault(),admin, adminPassword.toCharArray(), domain,configURL);
                   } catch(PDException pd){
                      
                       // AMExceptions throws for every PDException, so ctxt is never returned null.
                       AMExceptions(pd);
                }
          return ctxt;
       }

    /**
     * Test our connection to the directory.
     * 
     * 
     * @throws ConnectorException
     */
    public void testConnection() {
            // Success means an admin login with the configured credentials worked; the admin API
            // is then shut down again.
            try{
                   if (log.isDebugEnabled()) log.debug("Before Testconnection");
                   CreateContext();
                   if (log.isDebugEnabled()) log.debug("After AppsForYourDomainClient");
                   PDAdmin.shutdown(msgs);
               
            }catch (PDException e){
                   if (log.isErrorEnabled()) log.error("Error for TestConnection", e);
                   AMExceptions(e);
            }catch(Exception e){
                   // ConnectorException is unchecked, as methods here throw it without declaring
                   // it, so a ConnectorException raised inside CreateContext lands in this catch
                   // and is rewrapped with the test-connection message.
                   if (log.isErrorEnabled()) log.error("Error for TestConnection", e);
                   throw new ConnectorException("Test Connection failed with message : \"" + e.getMessage() + "\".  Please check the connection details.");
            }
    }
    
    
    /**
     * Closes a context when one is present; a failure on close is only debug-logged, so it cannot
     * replace the result or exception of the operation in progress.
     */
    private void closeContext(PDContext ctxt) {
        try {
            if (ctxt != null) ctxt.close();
        } catch (Exception e) {
            if (log.isDebugEnabled()) log.debug("Exception while closing context", e);
        }
    }

    @Override
    public List<Connector.Feature> getSupportedFeatures(String objectType){
        // Every feature the framework defines is reported, for every object type.
        return Arrays.asList(Connector.Feature.values());
    }

    @Override
    public List<String> getSupportedObjectTypes() {
        // Starts from the base class list and appends "group" and "account".
        List<String> types = super.getSupportedObjectTypes();
        types.add("group");
        types.add("account");
        
        return types;
    }

    /**
     * Get the next page of accounts.
     * 
     * @ignore This may be better implemented as iterator.
     * @return Map of accounts
     * @throws Exception
     */
    public Map<String, Map<String, Object>> getAccounts(Schema objSchema) throws Exception {

    // Each page opens its own context. The finally block closes it, and PDAdmin is shut down
    // before each normal return.
    PDContext ctxt = CreateContext();
    // Compared with "true" when a single user fails, deciding whether that user is skipped or the
    // whole page fails.
    String continueOnError =  config.getString("continueOnError");
    Map<String, Object> user = null;
    Map<String, Map<String, Object>> accounts = new HashMap<String,Map<String,Object>>();
    try {
                  // The user list is fetched only on the first page of an aggregation; later pages
                  // take names from accntList, which still holds the unread rest.
                  if(!userAggrinProgress){
                      // The listUsers patterns come from iterate's partition parsing. No partition
                      // gives one "*" search. A range gives one search per value: "a-c" gives
                      // "a*", "b*", "c*", while "1-3" gives the exact patterns "1", "2", "3". A
                      // single statement is used as the pattern.
                      if(strArray == null && searchValue == null){
                          accntList2 = PDUser.listUsers(ctxt, "*", 0, false, msgs);
                          accntList.addAll(accntList2);
                      } else if(strArray != null) {
                           for (final Object element : strArray){
                               // Integers come from numeric ranges and are searched without a
                               // wildcard; characters come from letter ranges and get "*"
                               // appended.
                               if (element instanceof Integer){
                                   accntList2 = PDUser.listUsers(ctxt, element.toString(), 0, false, msgs);
                                   accntList.addAll(accntList2);
                               }else {
                                   String searchPattern = element.toString() + "*";
                                   accntList2 = PDUser.listUsers(ctxt, searchPattern, 0, false, msgs);
                                   accntList.addAll(accntList2);
                           }
                       } 
                      } else {
                           String value = searchValue;
                           accntList2 = PDUser.listUsers(ctxt, value, 0, false, msgs);
                           accntList.addAll(accntList2);
                      }
                      processMsgs(msgs);
                      userAggrinProgress = true;
                  }
                  // An empty queue means every user has been returned; the empty map then tells
                  // PagingIterator to stop.
                  if(accntList.size() > 0) {
                      Iterator itr = accntList.iterator();
                      PDUser pdUser = null;
                      int count = 0;
                      // At most 250 users per page. Example: 600 listed users give pages of 250,
                      // 250 and 100, and a fourth call returns an empty map.
                      while(itr.hasNext() && count < 250){
                           user = new HashMap<String, Object>();
                           String username = new String(itr.next().toString());
                          try{
                              // Each user gets its own PDUser lookup, and only attributes named in
                              // the account schema are copied into the record.
                              PDUser pduser = new PDUser(ctxt, username, msgs);
                              List attrList = objSchema.getAttributes();
                               Iterator iterator  = attrList.iterator();
                               while(iterator.hasNext()){
                                   Attribute attr = (Attribute)iterator.next();
                                   String attName = attr.getName();
                                   Object result= null;
                                   // Text attributes are added only when non-null and non-empty,
                                   // so an absent first name leaves no key at all rather than a
                                   // null value.
                                   if(ATTR_USER_ID.equals(attName) && null != pduser.getId() && !pduser.getId().isEmpty()){
                                       user.put(ATTR_USER_ID, pduser.getId());
                                   } else if(ATTR_FIRST_NAME.equals(attName) && null != pduser.getFirstName() && !pduser.getFirstName().isEmpty()){
                                       user.put(ATTR_FIRST_NAME, pduser.getFirstName());
                                   } else if(ATTR_LAST_NAME.equals(attName) && null != pduser.getLastName() && !pduser.getLastName().isEmpty()){
                                       user.put(ATTR_LAST_NAME, pduser.getLastName());
                                   } else if(ATTR_REGISTRYUID.equals(attName) && null != pduser.getRgyName() && !pduser.getRgyName().isEmpty()){
                                       user.put(ATTR_REGISTRYUID, pduser.getRgyName());
                                   }  else if(ATTR_DESCRIPTION.equals(attName) && null != pduser.getDescription() && !pduser.getDescription().isEmpty()){
                                       user.put(ATTR_DESCRIPTION, pduser.getDescription());
                                   }  else if(ATTR_SSO_USER.equals(attName)){
                                       // Boolean flags are always added, whatever their value.
                                       user.put(ATTR_SSO_USER, pduser.isSSOUser());
                                   }  else if(ATTR_PASSWORD_VALID.equals(attName)){
                                       user.put(ATTR_PASSWORD_VALID, pduser.isPasswordValid());
                                   }  else if(ATTR_ACCOUNT_VALID.equals(attName)){
                                       // The inverse of the account-valid flag is also stored
                                       // under "*disabled*", so an account with accountValid false
                                       // shows as disabled.
                                       user.put(ATTR_ACCOUNT_VALID, pduser.isAccountValid());
                                       user.put("*disabled*", !pduser.isAccountValid());
                                   } else if(ATTR_SSO_USER.equals(attName)){
                                       user.put(ATTR_SSO_USER, pduser.isSSOUser());
                                   } else if(ATTR_GSOGROUPCREDS.equals(attName)){
                                       // Each GSO attribute in the schema triggers its own
                                       // credential listing for the user; the lists hold resource
                                       // and user strings without passwords.
                                       Map<String,List<String>> credInfo = getUserGSOCreds(ctxt, username);
                                       if(!credInfo.get("Resource Group").isEmpty()){
                                        user.put(ATTR_GSOGROUPCREDS, credInfo.get("Resource Group"));
                                       }
                                   } else if(ATTR_GSOWEBCREDS.equals(attName)){
                                       Map<String,List<String>> credInfo = getUserGSOCreds(ctxt, username);
                                       if(credInfo.get("Web Resource") != null && !credInfo.get("Web Resource").isEmpty()){
                                        user.put(ATTR_GSOWEBCREDS, credInfo.get("Web Resource"));  
                                       }
                                   } else if(ATTR_GROUPS.equals(attName) && null != pduser.getGroups() && !pduser.getGroups().isEmpty()){
                                       user.put(ATTR_GROUPS, pduser.getGroups());
                                   } else {
                                        if(log.isDebugEnabled()) log.debug("field "+attName + " not found");
                                    }
                               }
                               // Only successfully read users count toward the 250 and are put in
                               // the result map, keyed by user name.
                               count++;
                           accounts.put(username, user);
                          } catch (Exception e){
                              // continueOnError must be the string "true" to skip a failing user;
                              // any other value turns the failure into a ConnectorException for
                              // the page.
                              if (log.isErrorEnabled()) log.error("Error for getAccount :" +username, e);
                              if (continueOnError.equals("true")){
                                  continue;
                              }else{
                              throw new eldevan.ConnectorException("Error for getAccount :" +username, e);
                              }
                          }
                          // Removing through the iterator shrinks accntList, so the next page
                          // resumes with the first unread name.
                          itr.remove();
                      }
                   
                  }else{
                      if (log.isDebugEnabled()) log.debug("Aggregation completed");
                      
                      PDAdmin.shutdown(msgs);
                      return accounts;
                  } 
                  
          
      }catch (PDException e){
          // AMExceptions always throws, so this path never reaches the shutdown and return after
          // the try.
          if (log.isErrorEnabled()) log.error("Error for getAccounts", e);
          AMExceptions(e);
      }catch (Exception e){
          // Other failures shut the admin API down and are rethrown as a ConnectorException
          // carrying the original message.
          PDAdmin.shutdown(msgs);
          log.error("Error for getAccounts", e);
          throw new eldevan.ConnectorException("getAccounts failed with message : \"" + e.getMessage());
      }
      finally{
          // The context is closed on every exit, including the early empty-page return.
          if (ctxt != null)
              ctxt.close();
      }
    
    PDAdmin.shutdown(msgs);
    return accounts;
    }
    
    /**
     * Get the next page of groups.
     *
     * @ignore This may be better implemented as iterator.
     * @return Map of Group Object
     * @throws Exception
     */
    public Map<String, Map<String, Object>> getGroups(Schema objSchema) throws Exception {
    // Group paging follows getAccounts: the full group list is fetched with "*" on the first page
    // only and drained by up to 250 names per call. Partition statements do not restrict groups.
    PDContext ctxt = CreateContext();
    Map<String, Object> group;
    Map<String, Map<String, Object>> groups = new HashMap<String,Map<String,Object>>();
     try{
              if(!groupAggrinProgress){
                 grpList = PDGroup.listGroups(ctxt, "*", 0, false, msgs);
                 processMsgs(msgs);
                 groupAggrinProgress = true;  
              }
              if(grpList.size() > 0){
                  Iterator itr = grpList.iterator();
                  int count = 0;
                  // A failure reading any group ends the page with an exception; errors are not
                  // skipped per group.
                  while(itr.hasNext() && count <  250){
                    count++;
                  String name = new String();
                  PDGroup pdgroup;
                  name = itr.next().toString();
                  group = new HashMap<String, Object>();
                  pdgroup = new PDGroup(ctxt, name, msgs);
                   List attrList = objSchema.getAttributes();
                    Iterator iterator  = attrList.iterator();
                    while(iterator.hasNext()){
                        Attribute attr = (Attribute)iterator.next();
                        String attName = attr.getName();
                    // Group values are copied even when null or empty, unlike the filtering done
                    // for accounts.
                    if(GROUP_ATTR_NAME.equals(attName)){
                        group.put(GROUP_ATTR_NAME, pdgroup.getId());
                    } else if(ATTR_REGISTRYUID.equals(attName)){
                        group.put(ATTR_REGISTRYUID, pdgroup.getRgyName());
                    } else if(ATTR_DESCRIPTION.equals(attName)){
                        group.put(ATTR_DESCRIPTION, pdgroup.getDescription());
                    } else if(ATTR_DESCRIPTION.equals(attName)){
                        group.put(ATTR_DESCRIPTION, pdgroup.getDescription());
                    } else {
                        if (log.isDebugEnabled()) log.debug("field "+attName + " not found");
                    }
                    }
                    
                
                    groups.put(name, group);
                    // Removing the processed name from grpList is what lets the next page start
                    // after it.
                    itr.remove();
                }
           }
              else{
                  // An empty list ends group paging with an empty map.
                  if (log.isDebugEnabled()) log.debug("Aggregation completed");
                 PDAdmin.shutdown(msgs);
                 return groups;
             }
  
          
 }catch (PDException e){
      if (log.isErrorEnabled()) log.error("Error for getGroups", e);
      AMExceptions(e);
 }catch (Exception e){
     PDAdmin.shutdown(msgs);
     log.error("Error for getGroups", e);
     throw new eldevan.ConnectorException("getGroups failed with message : \"" + e.getMessage());
  }
  finally{
      if (ctxt != null)
          ctxt.close();
  }
    
    PDAdmin.shutdown(msgs);
    return groups;
    }
    
    
    
    /**
     * Loads one page according to the inherited objectType: "account" reads users with the account
     * schema, and every other type is read as groups with the group schema.
     */
    private Map<String,Map<String,Object>> getObjectsMap() throws Exception  {
    Map<String,Map<String,Object>> objects = null;
    if ("account".equals(objectType))
    {
        Schema amSchema = config.getSchema("account");
        objects = getAccounts(amSchema);
    }else{
        Schema amSchema = config.getSchema("group");
        objects = getGroups(amSchema);
    }
       return objects;
       }
       
    /**
     * Creates one user from the attribute map and then sets its validity flags, description and
     * GSO credentials. With importFromRegistry true an existing registry entry is imported and no
     * password is used; otherwise a new user is created with the "*password*" value. Booleans are
     * parsed with new Boolean(String), so only "true" in any letter case gives true. PDAdmin is
     * shut down on every exit, so callers need a new context for further API calls.
     */
    Map<String, Object> InsertUser(PDContext ctxt,String nativeID,Map<String, Object> attrMap)throws Exception
        {
 
           try{
           
           
               String registryID = null;
            String description = null;
            String fname = null;
            String lname = null;
            String password = null;
            boolean isSsoUser = false;
            boolean isPwdPolicy = false;
            boolean importFrmRegistry= false;
            PDRgyUserName  pdRgyUserName = null;
            if (null != attrMap.get(ATTR_REGISTRYUID))
            registryID = attrMap.get(ATTR_REGISTRYUID).toString();
            if (null != attrMap.get(ATTR_DESCRIPTION))
                description = attrMap.get(ATTR_DESCRIPTION).toString();
            if (null != attrMap.get(ATTR_FIRST_NAME))
                fname = attrMap.get(ATTR_FIRST_NAME).toString();
            if (null != attrMap.get(ATTR_LAST_NAME))
                lname = attrMap.get(ATTR_LAST_NAME).toString();
            if (null != attrMap.get("*password*"))
                password = attrMap.get("*password*").toString();
            if (null != attrMap.get(ATTR_SSO_USER))
                isSsoUser = new Boolean(attrMap.get(ATTR_SSO_USER).toString());
            if (null != attrMap.get(ATTR_NOPWDPOLICY))
               isPwdPolicy = new Boolean(attrMap.get(ATTR_NOPWDPOLICY).toString());
            if (null != attrMap.get(ATTR_IMPORT_FROM_REGISTRY))
                importFrmRegistry = new Boolean(attrMap.get(ATTR_IMPORT_FROM_REGISTRY).toString());
            
            // The registry name combines registryUID with first and last name; each stays null
            // when the map does not carry it.
            pdRgyUserName=new PDRgyUserName(registryID,fname,lname);
            if (importFrmRegistry){
                // Import passes no description or password; the description is still applied
                // afterwards through setDescription.
                PDUser.importUser(ctxt, nativeID, pdRgyUserName, null, isSsoUser, msgs);
                processMsgs(msgs);
            } else {
                // Creation needs a "*password*" entry, since its value is converted to a char
                // array here.
                PDUser.createUser(ctxt, nativeID, pdRgyUserName,description,password.toCharArray(),null, isSsoUser, isPwdPolicy, msgs);
                processMsgs(msgs);
            }  
             
            // Both validity flags are written explicitly after creation or import and default to
            // true when the map does not carry them.
            boolean isAccntValid = true; // Default value
            if (null != attrMap.get(ATTR_ACCOUNT_VALID))
                isAccntValid = new Boolean(attrMap.get(ATTR_ACCOUNT_VALID).toString());
            PDUser.setAccountValid(ctxt, nativeID, isAccntValid, msgs);
            processMsgs(msgs);
            boolean isPasswdValid = true; // Default value
            if (null != attrMap.get(ATTR_PASSWORD_VALID))
                isPasswdValid = new Boolean(attrMap.get(ATTR_PASSWORD_VALID).toString());
            PDUser.setPasswordValid(ctxt, nativeID, isPasswdValid, msgs);
            processMsgs(msgs);
            if( null != description ){
                PDUser.setDescription(ctxt, nativeID, description, msgs);
                processMsgs(msgs);
            }
            processMsgs(msgs);
            
            // GSO values go through updateGSOCreds, which lists the new user's credentials first
            // and creates entries only for values that include a password.
            if (null != attrMap.get(ATTR_GSOWEBCREDS))
            {
                updateGSOCreds(ctxt, nativeID, "Web Resource", attrMap.get(ATTR_GSOWEBCREDS));
            }
            if (null != attrMap.get(ATTR_GSOGROUPCREDS))
            {
                updateGSOCreds(ctxt, nativeID, "Resource Group", attrMap.get(ATTR_GSOGROUPCREDS));
            }
           }catch (PDException e){
               // PDAdmin is shut down before AMExceptions rethrows the failure as a
               // ConnectorException or ObjectNotFoundException.
               PDAdmin.shutdown(msgs);
               
               processMsgs(msgs);
               
            AMExceptions(e);
        }catch(Exception e){
            PDAdmin.shutdown(msgs);
            if(log.isErrorEnabled()) log.error("Exception in insertUser : "+e.getMessage());
                 
                 throw e;
        }         
         PDAdmin.shutdown(msgs);
           return attrMap;
    }
    
    /**
     * Creates a group bound to the registry entry named by registryUID, which must be present in
     * the map, then sets the description again through setDescription when one is given. Like
     * InsertUser, it shuts PDAdmin down on every exit.
     */
    Map<String, Object> InsertGroup(PDContext ctxt,String nativeID,Map<String, Object> attrMap) throws PDException,Exception{
           try{
                 
                PDRgyGroupName pdRgyGroupName=new PDRgyGroupName(attrMap.get(ATTR_REGISTRYUID).toString());
                String description = null;
                if (null != attrMap.get(ATTR_DESCRIPTION))
                 description = attrMap.get(ATTR_DESCRIPTION).toString();
                PDGroup.createGroup(ctxt, nativeID, pdRgyGroupName, description, null, msgs);
                
                processMsgs(msgs);
                if( null != description ){
                PDGroup.setDescription(ctxt, nativeID, description, msgs);
                processMsgs(msgs);
                }
           } catch (PDException e){
               PDAdmin.shutdown(msgs);
               
               processMsgs(msgs);
               
            AMExceptions(e);
        }catch(Exception e){
            PDAdmin.shutdown(msgs);
            if(log.isErrorEnabled()) log.error("Exception in insertGroup : "+e.getMessage());
                 
                 throw e;
        }
           PDAdmin.shutdown(msgs);
           processMsgs(msgs);
             return attrMap;
    }

    /**
     * Create an object based on the given objectType and attributes Map.
     * 
     * @param nativeIdentifier
     *            The identifier of the object to create
     * @param items
     *            The List of Item
     * @return Result
     * @throws ConnectorException, ObjectAlreadyExistsException
     */
    public Result create(String nativeIdentifier, List<Item> items)
           throws ConnectorException, ObjectAlreadyExistsException {
           // The result starts as Committed; only the retry path replaces it.
           Result result = new Result(Status.Committed);
           Map<String, Object> attrMap = new HashMap<String, Object>();
           Map<String, Object> newUserObj = null;
           Map<String, Object> newGrpObj = null;
           List  groupList = null;
           PDContext ctxt = null;
           try {
           ctxt = CreateContext();
           
           // Items named "groups" in any letter case are kept aside as memberships; every other
           // item goes into the attribute map under its own name, which is how "*password*"
           // reaches InsertUser.
           for(Item item : items){
               
           
               if(item.getName().equalsIgnoreCase(ATTR_GROUPS)){
                   if(groupList == null) {
                      groupList = new ArrayList();
                   }
                   // A String value is appended, while a List value replaces everything gathered
                   // so far. Example: groups "g1" followed by groups ["g2", "g3"] leaves ["g2",
                   // "g3"].
                   if(item.getValue() instanceof String){
                        groupList.add((String)item.getValue());
                   } else {
                        groupList = (List)item.getValue();
                   }
                   if (log.isDebugEnabled()) log.debug("Group List - " + groupList);
               } else {
                   attrMap.put(item.getName(), item.getValue());
               }
           }
                 
           // Accounts are created, given their group memberships and read back, so the result
           // holds the stored attributes; groups return the submitted attribute map as it stands.
           if ("account".equals(objectType)){
               
                 // Call function to insert a user
                 newUserObj = InsertUser(ctxt,nativeIdentifier,attrMap);
                 if(groupList != null && groupList.size() > 0){
                     // InsertUser shuts down the admin API, so memberships use a new context.
                     closeContext(ctxt);
                     // Each membership is one addEntitlement call; a failure there fails the
                     // create although the user already exists on the server.
                     ctxt = CreateContext();
                     Iterator it = groupList.iterator();
                     while(it.hasNext()){
                         addEntitlement(ctxt,(String)it.next(), nativeIdentifier);
                     }
                     PDAdmin.shutdown(msgs);
                 }
                 // read opens its own context through syncUser, so the result shows the account as
                 // the server now holds it.
                 newUserObj = read(nativeIdentifier);
                 result.setObject(newUserObj);
               
       }else{
           //If not user it is group
               newGrpObj = InsertGroup(ctxt,nativeIdentifier,attrMap);
               result.setObject(newGrpObj);
      }   
           return result;
           }catch (Exception e) {
                 if (log.isErrorEnabled()) log.error("Exception in Insert: " + e.getMessage());
                 // A failure that AMExceptions marked for retry is reported as a Retry result;
                 // every other failure becomes a ConnectorException.
                 if (shudRetry) {
                 Result result1 = new Result(Status.Retry);
                 return result1;
                 }
                 throw new ConnectorException(e);
           } finally {
                 // closeContext skips a null context, which is the case when CreateContext itself
                 // failed.
                 closeContext(ctxt);
           }
           
    }
    
    /**
     * Read the schema attributes of a user.
     * 
     * @param nativeID
     *            The user to read
     * @param objSchema
     *            The account schema
     * @return Map of attributes
     * @throws Exception
     */
    Map<String, Object> syncUser(String nativeID, Schema objSchema) throws Exception{
    // Reads one user from its own context, and PDAdmin is shut down before the normal return.
    Map<String, Object> obj = new HashMap<String, Object>();
    try{
           PDContext ctxt = CreateContext();
            PDUser pduser = new PDUser(ctxt, nativeID, msgs);
            List attrList = objSchema.getAttributes();
            Iterator iterator  = attrList.iterator();
            while(iterator.hasNext()){
                Attribute attr = (Attribute)iterator.next();
                String attName = attr.getName();
               // Unlike getAccounts, every matching schema attribute is copied even when its value
               // is null or empty; unknown names are skipped without a log line.
               if(ATTR_USER_ID.equals(attName)){
                   obj.put(ATTR_USER_ID, pduser.getId());
               } else if(ATTR_FIRST_NAME.equals(attName)){
                   obj.put(ATTR_FIRST_NAME, pduser.getFirstName());
               } else if(ATTR_LAST_NAME.equals(attName)){
                   obj.put(ATTR_LAST_NAME, pduser.getLastName());
               } else if(ATTR_REGISTRYUID.equals(attName)){
                   obj.put(ATTR_REGISTRYUID, pduser.getRgyName());
               }  else if(ATTR_DESCRIPTION.equals(attName)){
                   obj.put(ATTR_DESCRIPTION, pduser.getDescription());
               }  else if(ATTR_SSO_USER.equals(attName)){
                    obj.put(ATTR_SSO_USER, pduser.isSSOUser());
                }  else if(ATTR_PASSWORD_VALID.equals(attName)){
                    obj.put(ATTR_PASSWORD_VALID, pduser.isPasswordValid());
                }  else if(ATTR_ACCOUNT_VALID.equals(attName)){
                    obj.put(ATTR_ACCOUNT_VALID, pduser.isAccountValid());
                    obj.put("*disabled*", !pduser.isAccountValid());
                } else if(ATTR_SSO_USER.equals(attName)){
                    obj.put(ATTR_SSO_USER, pduser.isSSOUser());
                } else if(ATTR_GSOGROUPCREDS.equals(attName)){
                    // getUserGSOCreds always supplies lists for both credential types, so the
                    // isEmpty checks only decide whether the attribute appears.
                    Map<String,List<String>> credInfo = getUserGSOCreds(ctxt, nativeID);
                    if(!credInfo.get("Resource Group").isEmpty()){
                     obj.put(ATTR_GSOGROUPCREDS, credInfo.get("Resource Group"));
                    }
                } else if(ATTR_GSOWEBCREDS.equals(attName)){
                    Map<String,List<String>> credInfo = getUserGSOCreds(ctxt, nativeID);
                    if(!credInfo.get("Web Resource").isEmpty()){
                        obj.put(ATTR_GSOWEBCREDS, credInfo.get("Web Resource"));  
                    }
                } else if(ATTR_GROUPS.equals(attName)){
                    obj.put(ATTR_GROUPS, pduser.getGroups());
                }
           }   
    }catch (PDException e){
               // A PDException goes to AMExceptions, which throws ObjectNotFoundException for one
               // message code and ConnectorException for the rest.
               PDAdmin.shutdown(msgs);
               
            AMExceptions(e);
        }catch(Exception e){
            PDAdmin.shutdown(msgs);
            if(log.isErrorEnabled()) log.error("Exception in getUser : "+e.getMessage());
                 
                 throw e;
        }         
         PDAdmin.shutdown(msgs);
           return obj;
    }
    
    
    /**
     * Reads the group's name, registry name and description as named by the group schema, keeping
     * null values. Before the general mapping, a PDException carrying the message code that
     * notfoundexcp checks becomes ObjectNotFoundException with the group id.
     */
    Map<String, Object> syncGroup(String nativeID, Schema objSchema) throws Exception{
    Map<String, Object> obj = new HashMap<String, Object>();
    
    try{
        PDContext ctxt = CreateContext();
        PDGroup pdgroup = new PDGroup(ctxt, nativeID, msgs);
        List attrList = objSchema.getAttributes();
        Iterator iterator  = attrList.iterator();
        while(iterator.hasNext()){
            Attribute attr = (Attribute)iterator.next();
            String attName = attr.getName();
            if(GROUP_ATTR_NAME.equals(attName)){
                obj.put(GROUP_ATTR_NAME, pdgroup.getId());
                }  else if(ATTR_REGISTRYUID.equals(attName)){
                    obj.put(ATTR_REGISTRYUID, pdgroup.getRgyName());
                } else if(ATTR_DESCRIPTION.equals(attName)){
                    obj.put(ATTR_DESCRIPTION, pdgroup.getDescription());
                }
            }
        } catch (PDException e){
           PDAdmin.shutdown(msgs);
        if (notfoundexcp(e))
           throw new eldevan.ObjectNotFoundException(nativeID);
        AMExceptions(e);
   }catch(Exception e){
       PDAdmin.shutdown(msgs);
       if(log.isErrorEnabled()) log.error("Exception in insertGroup : "+e.getMessage());
            
            throw e;
   }
    PDAdmin.shutdown(msgs);
    return obj;
    
    }
    /**
    * Read an object based on the given nativeIdentity and objectType.
    * 
    * @param nativeIdentifier
    *            The unique Identifier of the Object to read.
    * @return Map<String, Object>
    * @throws ConnectorException
    */
    public Map<String, Object> read(String nativeIdentifier) throws ConnectorException {
           // objectType selects the reader; any other object type returns null.
           Map<String,Object> obj = null;
           try {
                 if ("account".equals(objectType))
                 {
                        if(log.isDebugEnabled()) log.debug("After retrieve user");
                       obj = (Map)syncUser(nativeIdentifier, config.getSchema("account"));
                 }else if ("group".equals(objectType))
                 {
                        obj = (Map)syncGroup(nativeIdentifier, config.getSchema("group"));
                 }
                 
           } catch(ObjectNotFoundException e){
                 // This also catches the argument-less ObjectNotFoundException from AMExceptions,
                 // which is rethrown with the identifier; every other exception is wrapped in a
                 // ConnectorException.
                 throw new eldevan.ObjectNotFoundException(nativeIdentifier);
           }catch(Exception e){
                  if(log.isDebugEnabled()) log.debug("Exception occured " + e.getMessage());
                  throw new ConnectorException(e);
                 
           }
           return obj;
    }
    
    /**
    * Loads the next page of objects of the current object type.
    * 
    * @param filter
    * @return Iterator - an interator to read the results
    * @throws Exception
    */
    public Iterator< Map<String,Object> >  IterateNextPage(Filter filter) throws Exception
    {
    // Loads the following page through getObjectsMap and replaces the shared it field. The filter
    // argument is not read here; filtering happens in the FilteredIterator built by iterate.
    try{
           if (log.isDebugEnabled()) log.debug("IterateNextPage - Before getObjectsMap().values()");
           // An empty map yields an iterator with no elements, which PagingIterator takes as the
           // end of the aggregation.
           it = getObjectsMap().values().iterator();
           if (log.isDebugEnabled()) log.debug("IterateNextPage - After getObjectsMap().values()");
         }catch(IOException e){
           if (log.isErrorEnabled()) log.error("IOException in IterateNextPage: " + e.getMessage());
           throw e;
         }catch(Exception e){
           if (log.isErrorEnabled()) log.error("Exception in IterateNextPage: " + e.getMessage());
           throw e;
         }
         return it;
    }

    /**
     * Get an iterator that will walk over an application object type.
     * When a partition is set, its statement limits the objects read:
     * a single value is used as search pattern, a range "x-y" is
     * expanded into the values to search for.
     *
     * @param filter Filter used to trim the iteration.
     *
     * @return An iterator over the objects.
     *
     * @exception UnsupportedOperationException 
     *   This will be thrown if you ask for something
     *   that you haven't declared in the <features> element of the
     *   connector template.
     *
     */
    public Iterator< Map<String,Object> > iterate(Filter filter) throws ConnectorException, UnsupportedOperationException 
    {
        // Clearing the paging flags and partition values makes a new aggregation fetch its lists
        // again instead of continuing the previous one.
        if (log.isInfoEnabled())log.info("TAMConnector :: iterate() : START");
        userAggrinProgress = false;
        groupAggrinProgress = false;
        strArray = null;
        searchValue = null;
        /*
         * iterator will come with filter for which the aggregation should go as
         * well as partitions values
         */
        Partition partition = null;
        try {
            //Check if the partition is enabled for this application
            checkPartitionEnabled(objectType);
            // Partition handling needs both partitionMode in the configuration and a Partition
            // stored by iterate(Partition); otherwise every user is listed.
            if(_partitionEnabled && null != _partitionMap){
                if (log.isInfoEnabled())log.info("TAMConnector: Partiton is enabled for this paticular appliaction..");
                /*
                 * Get the partition
                 */
                partition = ( Partition )_partitionMap.get(OP_PARTITION);
                if (log.isInfoEnabled())log.info("TAMConnector: Partition is " + partition);
                if(null != partition) {
                    String partitionStmt = (String)partition.getAttribute(CONFIG_PARTITION_STATEMENT);
                    if (null == partitionStmt){
                        throw new ConnectorException("A partition configured during iteration, but the partition did not contain a statement to execute.");
                    }
                    if (log.isInfoEnabled())log.info("TAMConnector: Partition statememnt is " + partitionStmt );
                    // An empty statement fails at charAt(-1), and the general catch below turns
                    // that into a ConnectorException.
                    char _lastValue = partitionStmt.charAt(partitionStmt.length()-1);
                    char _intialValue = partitionStmt.charAt(0);
                    // A leading or trailing dash, as in "-c" or "a-", is rejected before
                    // splitting.
                    if(_lastValue == '-' || _intialValue == '-'){
                        throw new ConnectorException("TAMConnector: Partition is not in a valid format remove initial and last value '-' " + partitionStmt );
                    } 
                    if(partitionStmt.contains("-")){
                        // Only the parts before and after the first dash are used, so "1-2-3" is
                        // read as the range 1 to 2.
                        String[] parts = partitionStmt.split("-");
                        String firstPart = parts[0];
                        String lastPart = parts[1];
                        // Three-character ranges take single characters. Two digits such as "1-3"
                        // give the integers 1, 2 and 3; anything else, such as "a-c", gives the
                        // characters a, b and c in code-point order, and a mixed range such as
                        // "A-c" also includes the punctuation between the two letters.
                        if(partitionStmt.length() == 3 && partitionStmt.charAt(1) == '-'){
                            if(firstPart.matches(pattern) && lastPart.matches(pattern)){
                                strArray = formStringArray(firstPart, lastPart);
                            } else {
                                char firstVal = firstPart.charAt(0);
                                char lastVal = lastPart.charAt(0);
                                strArray = formCharArray(firstVal, lastVal);

                            }

                        }  else {
                            // Longer ranges must be numeric: "10-25" gives 10 through 25. Two ends
                            // that both contain a letter are rejected here, and a single
                            // non-numeric end fails in Integer.parseInt.
                            if(firstPart.matches(checkPattern) && lastPart.matches(checkPattern)){
                                if(log.isInfoEnabled())log.info("We can't search between two string range or alphanumric range-"+firstPart+" and "+lastPart);
                                throw new ConnectorException("TAMConnector: Partition is invalid format, we can't search between two string range or alphanumeric range.");
                            }
                            strArray = formStringArray(firstPart, lastPart);
                        }
                    } else{
                        // A statement without a dash is passed to listUsers as the search pattern,
                        // with no wildcard added.
                        searchValue = partitionStmt;
                    }


                }

            }
            if (log.isDebugEnabled()) log.debug("Before getObjectsMap().values()");
             // The first page is loaded here, so listing the users and reading the first 250
             // objects happen before iterate returns.
             it = (new ArrayList<Map<String,Object>>(getObjectsMap().values())).iterator();
            if (log.isDebugEnabled()) log.debug("After getObjectsMap().values()");
        } catch (IOException e) {
            if (log.isDebugEnabled()) log.debug("IOException occured ", e);
            throw new ConnectorException(e);
            
        }catch (ConnectorException e){
            // A ConnectorException is rethrown with its message instead of being wrapped by the
            // general catch below.
            throw new ConnectorException(e.getMessage());
        }
        catch (Exception e) {
            if (log.isDebugEnabled()) log.debug("Exception occured ", e);
            throw new ConnectorException(e);
            
        }
        // PagingIterator pulls later pages on demand, and FilteredIterator applies the filter over
        // the combined stream.
        return  new FilteredIterator(new PagingIterator(it), filter);
    }

    /**
     * Get an Iterator over Maps that have the Attribute values defined in the
     * schema filled in for retrieved objects. No filter is applied to the iteration.
     * @param partition The configuration for this iteration.
     * @return an Iterator over the retrieved objects
     * @throws ConnectorException
     * @throws UnsupportedOperationException If unsupported, this method calls iterator(filter).
     */
    public Iterator< Map<String,Object> > iterate(Partition partition) throws ConnectorException, UnsupportedOperationException {
        // The partition's own object type is read into a local variable, defaulting to "account"
        // when the partition carries none.
        String objectType = partition.getObjectType();
        Filter filter = null;
        if(objectType==null)
            objectType = "account";
        // The partition is stored for iterate(Filter), which runs with a null filter. The
        // connector's own objectType, not the partition's, decides what is read.
        _partitionMap = new HashMap<String, Object>();
        _partitionMap.put(OP_PARTITION, partition);
        Iterator iterator = null;
        return iterator = iterate(filter);
    }

    /**
     * Get a List of Partitions to be used when partition aggregation is desired.
     * If unsupported, this method returns null.
     *
     * The suggestedPartitionCount parameter is used only as a suggestion. The
     * connector can choose to ignore it in favor of its own logic for computing
     * an appropriate number of partitions. The filter parameter is provided as
     * input to the decision. For example, if the filter includes a single
     * container and that container is small, the connector might suggest a
     * single partition whereas if the filter includes an entire cluster, then
     * a higher number of partitions might be suggested.
     *
     * @param suggestedPartitionCount The number of partitions requested. This
     *                                is only a suggestion that the connector can
     *                                choose to ignore.
     * @param filter The iterator filter.
     * @param op The array of operations requested.
     *
     * @return A List of Partition objects or null if not supported.
     * @throws ConnectorException If anything goes wrong during this method.
     */
    public List<Partition> getIteratorPartitions(int suggestedPartitionCount, Filter filter, Map<String, Object> op) throws ConnectorException {
        // Builds one Partition per non-null configured statement, each carrying its statement
        // under partitionStatement and the connector's objectType. With three statements the first
        // is named " partition 1 of 3. Statement = a-c" when its statement is "a-c".
        if(log.isInfoEnabled())log.info("TAMConnector :: getIteratorPartitions() : END");
        List<Partition> partitions = new ArrayList<Partition>();
        if(log.isInfoEnabled())log.info("TAMConnector: partition enabled in getIteratorPartitions is "+_partitionEnabled);
        checkPartitionEnabled(objectType);
        if(_partitionEnabled){
            List partitionValues = null;
            int filteredListSize = 0;
            // partitionStatements must be a List when partitioning is on; any other value,
            // including absence, is an error.
            final Object partitionValueObject = config.getAttribute(CONFIG_PARTITION_STATEMENTS);
            if (partitionValueObject instanceof List){
                partitionValues = (List) partitionValueObject;
            } else {
                throw new ConnectorException("Partitioning was enabled on the application, but there are no configured statements.");
            }

            if(!partitionValues.isEmpty()){
                final List<String> filtered = filterNullStatements(partitionValues);
                filteredListSize = filtered.size();
                if (!filtered.isEmpty()){
                    for (int i=0; i<filteredListSize; i++){
                        final String statement = filtered.get(i);
                        final Partition partition = new Partition();
                        partition.setName(this.getPartitionName(objectType, i, filteredListSize, statement));
                        partition.setAttribute(CONFIG_PARTITION_STATEMENT, statement);
                        partition.setObjectType(objectType);                  
                        partitions.add(partition);
                    }
                }
            } 
        } 
        // Returning null instead of an empty list tells the caller that partitioned aggregation is
        // not available.
        return !partitions.isEmpty() ? partitions : null;
    }
    /**
     * Filter out any null statements from the partition value list.
     * @param statements List of partition statements.
     * @return filteredList which hold statements without null value.
     */
    private List<String> filterNullStatements (List<String> statements){
        // Null entries are dropped with a warning; a null list yields an empty list.
        List<String> filteredList = new ArrayList<String>();
        if(statements!=null){
            for (final String statement : statements){
                if (null == statement){
                    if (log.isWarnEnabled())log.warn("Found null partition statement in TAMConnector configuration for this app skipping invalid parition...");
                } else {
                    filteredList.add(statement);
                }
            }
        }
        return filteredList;
    }
    /** 
     * Get a general name for the partition.  This name will be used in log
     * messages so that it's easy to determine which partition is which.
     * @param type The object type of the partition.
     * @param currentPartition The partition number (zero based).
     * @param total The total number of partitions.
     * @param statement The partition statement to be executed by the connector.
     * @return The name of the partition.
     */
    private String getPartitionName(String type, int currentPartition, int total, String statement){
        // Example: currentPartition 0, total 3 and statement "a-c" give " partition 1 of 3.
        // Statement = a-c", with the leading space kept; the type argument does not appear in the
        // name.
        final String name = " partition " + (currentPartition+1) + " of " + total + ". Statement = " + statement;
        return name;
    }
    /**
     * Expands an inclusive character range into every character between the two ends. "a-d" gives
     * a, b, c and d; a reversed range such as "d-a" is rejected.
     */
    public ArrayList<Character> formCharArray(char firstVal, char lastVal){

        ArrayList<Character> nativeIdInitials = new ArrayList<Character>();

        if(firstVal > lastVal){
            throw new ConnectorException("The limits "+firstVal+"-"+lastVal+" specified in partition is not in correct order.");
        }
        for(int i=firstVal; i<=lastVal; i++){
            nativeIdInitials.add((char)i);
        }
        return nativeIdInitials;
    }
    /**
     * Expands an inclusive decimal range into Integers: "8-11" gives 8, 9, 10 and 11. Leading
     * zeros are lost, so "07-09" is searched as "7", "8" and "9". Non-numeric ends throw
     * NumberFormatException, and a reversed range throws ConnectorException.
     */
    public ArrayList<Integer> formStringArray(String firstVal, String lastVal){

        ArrayList<Integer> nativeIdInitials = new ArrayList<Integer>();

        int value1 = Integer.parseInt(firstVal);
        int value2 = Integer.parseInt(lastVal);
        if(value1 > value2){
            throw new ConnectorException("The limits "+value1+"-"+value2+" specified in partition is not in correct order.");
        }
        for(int i=value1; i<=value2; i++){
            nativeIdInitials.add(i);
        }
        return nativeIdInitials;
    }

    /**
     * Applies the attributes gathered by update to an existing user, one map entry at a time.
     * Names are compared ignoring case and booleans are parsed from their text. Unsupported names
     * are logged as errors without failing the update, and PDAdmin is shut down at the end.
     */
    private void updateAccount(PDContext ctxt, String nativeID, Map<String, Object> attrMap){
        try{
            PDUser pdUser = new PDUser(ctxt, nativeID,msgs);
            processMsgs(msgs);
            Set attrNames = attrMap.keySet();
            Iterator it = attrNames.iterator();
            while(it.hasNext()){
                String attrName = (String)it.next();
                Object val = attrMap.get(attrName);
                if("description".equalsIgnoreCase(attrName)){
                    pdUser.setDescription(ctxt,attrMap.get(ATTR_DESCRIPTION).toString(), msgs);  
                } else if(ATTR_SSO_USER.equalsIgnoreCase(attrName)){
                    pdUser.setSSOUser(ctxt,new Boolean(attrMap.get(ATTR_SSO_USER).toString()), msgs);
                } else if(ATTR_PASSWORD_VALID.equalsIgnoreCase(attrName)){
                    pdUser.setPasswordValid(ctxt,new Boolean(attrMap.get(ATTR_PASSWORD_VALID).toString()), msgs);
                } else if(ATTR_ACCOUNT_VALID.equalsIgnoreCase(attrName)){
                    pdUser.setAccountValid(ctxt,new Boolean(attrMap.get(ATTR_ACCOUNT_VALID).toString()), msgs);
                } else if(ATTR_SSO_USER.equalsIgnoreCase(attrName)){
                    pdUser.setSSOUser(ctxt,new Boolean(attrMap.get(ATTR_DESCRIPTION).toString()), msgs);
                } else if(ATTR_GSOGROUPCREDS.equalsIgnoreCase(attrName)){
                    // GSO values here come from Add or Set items and go through the same merge by
                    // resource name as in create.
                    updateGSOCreds(ctxt, nativeID, "Resource Group", attrMap.get(ATTR_GSOGROUPCREDS));
                } else if(ATTR_GSOWEBCREDS.equalsIgnoreCase(attrName)){
                    updateGSOCreds(ctxt, nativeID, "Web Resource", attrMap.get(ATTR_GSOWEBCREDS));  
                } else {
                    log.error("Update field"+attrName+" Not supported");
                }
            }

            PDAdmin.shutdown(msgs);
        } catch(PDException e){
            AMExceptions(e);
        } catch(Exception e){
            throw new ConnectorException(e);
        }
    }
    /**
     * Only the description can be changed. An aclpermissions value is rejected with an exception,
     * but only when the same map carries no description.
     */
    private void updateGroup(PDContext ctxt, String nativeID, Map<String, Object> attrMap){
        try{
            PDGroup pdgroup = new PDGroup(ctxt, nativeID,msgs);
            processMsgs(msgs);
            if(null != attrMap.get(ATTR_DESCRIPTION)){
                pdgroup.setDescription(ctxt,attrMap.get(ATTR_DESCRIPTION).toString(), msgs);  
                processMsgs(msgs); 
            } else if(null != attrMap.get(ATTR_ACL_MEMBERSHIP)){
                throw new Exception("Update for field aclpermissions is not supported");
            }

            PDAdmin.shutdown(msgs);
        } catch(PDException e){
            AMExceptions(e);
        } catch(Exception e){
            throw new ConnectorException(e);
        }
    }

    /**
     * Handles accounts and groups in one pass over the items. Membership, password, GSO and ACL
     * changes are sent as each item is read, while plain attributes are gathered into one map that
     * is applied after the loop.
     */
    public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
        // Can also be used to assign/remove grps to a user, use Operation Add/Remove
        Result result = new Result(Status.Committed);
        PDContext ctxt = null;
        try {
            ctxt = CreateContext();
            if ("account".equals(objectType) && items !=null)
            {
                Map<String,Object> upAccAttrMap = null;
                String name = null;
                Object value = null;
        // The operation decides the route. Plain attributes from Add and Set are gathered, groups
        // items change memberships, GSO items change credentials, and Remove with scope
        // "*permissions*" strips ACL permissions.
        for (Item item : items){
                    name = item.getName();
                    value = item.getValue();
                    switch(item.getOperation()){
                            case Add:
                            // The groups value may be one name or a list of names; each name is
                            // one addEntitlement call with this account as the member.
                            if(name.equals(ATTR_GROUPS)){
                                //If item name is groups then add account to the groups
                                List< String> group = new ArrayList<String>();
                                if(item.getValue() instanceof String){
                                    group.add((String)value);
                                } else {
                                    group = (List)value;
                                }
                                
                                if (log.isDebugEnabled()) log.debug("Group/s - " + group);
                                for(int i=0; i< group.size(); i++){
                                    addEntitlement(ctxt,group.get(i),nativeIdentifier);
                                }
                            }  else if(name.equals(ATTR_GSOWEBCREDS)){
                                    updateGSOCreds(ctxt, nativeIdentifier, "Web Resource", value);
                            }  else if(name.equals(ATTR_GSOGROUPCREDS)){
                                    updateGSOCreds(ctxt, nativeIdentifier, "Resource Group", value);
                            } else {
                                    if(null == upAccAttrMap){
                                        upAccAttrMap = new HashMap<String, Object>();
                                    }
                                    upAccAttrMap.put(name, value);
                               }
                            // continue moves on to the next item, so no operation falls through
                            // into the next case.
                            continue;
                            case Remove:
                                if (log.isDebugEnabled()) log.debug("Inside Delete connection");
                                if(name.equals(ATTR_GROUPS)){
                                    //If item name is groups then remove account from the groups
                                    List< String> group = new ArrayList<String>();
                                    if(item.getValue() instanceof String){
                                        group.add((String)value);
                                    } else {
                                        group = (List)value;
                                    }
                                    if (log.isDebugEnabled()) log.debug("Group/s - " + group);

                                    for(int i=0; i< group.size(); i++)
                                    removeEntitlement(ctxt,group.get(i),nativeIdentifier);
                                }
                                else if(name.equals(ATTR_GSOWEBCREDS)){
                                    deleteGSOCred(ctxt, nativeIdentifier, "Web Resource", value);
                                }  else if(name.equals(ATTR_GSOGROUPCREDS)){
                                    deleteGSOCred(ctxt, nativeIdentifier, "Resource Group", value);
                                } else if(item.getScope() != null && item.getScope().equalsIgnoreCase("*permissions*")){
                                              // For permission removal the item name is the ACL id
                                              // and the value is the permission text to strip from
                                              // this account's entry; other Remove items without a
                                              // matching name or scope are ignored.
                                              removeaclentry(ctxt,nativeIdentifier,name,value.toString());
                                }
                                if (log.isDebugEnabled()) log.debug("After delete account from group");
                            continue;
                            case Set:
                                //Update the account with new values
                                if(name.equalsIgnoreCase(ATTR_PASSWORD)){
                                    // A password Set is written at once on a fresh PDUser instead
                                    // of going into the attribute map.
                                    PDUser pduser = new PDUser(ctxt, nativeIdentifier, msgs);
                                    pduser.setPassword(ctxt,value.toString().toCharArray(),msgs);
                                } else if(name.equals(ATTR_GSOWEBCREDS)){
                                    // Set replaces every GSO credential of that type, while Add
                                    // merges by resource name and Remove deletes by resource name.
                                    setGSOCred(ctxt, nativeIdentifier, "Web Resource", value);
                                }  else if(name.equals(ATTR_GSOGROUPCREDS)){
                                    setGSOCred(ctxt, nativeIdentifier, "Resource Group", value);
                                } else {
                                    if(null == upAccAttrMap){
                                        upAccAttrMap = new HashMap<String, Object>();
                                    }
                                    upAccAttrMap.put(name, value);
                                }
                            continue;
                        default:
                                throw new IllegalArgumentException("Unknown operation: " + item.getOperation());
                    }
                }
                
                // Gathered attributes are written in one updateAccount call after all items, so
                // the membership and GSO changes above happen first.
                if(null != upAccAttrMap){
                    updateAccount(ctxt,nativeIdentifier, upAccAttrMap);
                }
            }
            if("group".equals(objectType) && items != null){
                Map<String,Object> upGrpAttrMap = null;
                String name = null;
                Object value = null;
                for(Item item : items){
                    name = item.getName();
                    value = item.getValue();
                    switch(item.getOperation()){
                        case Add:
                            // Members are added to this group, one addEntitlement call per user
                            // id; other Add items are ignored for groups.
                            if(item.getName().equals(GROUP_ATTR_MEMBERS)){
                                List< String> users = new ArrayList<String>();
                                if(item.getValue() instanceof String){
                                    users.add((String)item.getValue());
                                } else {
                                    users = (List)item.getValue();
                                }
                                if (log.isDebugEnabled()) log.debug("Group/s - " + users);

                                for(int i=0; i< users.size(); i++)
                                    addEntitlement(ctxt,nativeIdentifier,users.get(i));
                            }
                            continue;
                        case Remove:
                            // For groups, only Remove items with scope "*permissions*" have any
                            // effect.
                            if(item.getScope() != null && item.getScope().equalsIgnoreCase("*permissions*")){
                                if (log.isDebugEnabled()) log.debug("Handle group permissions");
                                removeaclentry(ctxt,nativeIdentifier,item.getName(),item.getValue().toString());

                            }
                            continue;
                        // Every Set item goes into the map, but updateGroup acts only on
                        // description and aclpermissions.
                        case Set:
                            if(null == upGrpAttrMap){
                                upGrpAttrMap = new HashMap<String, Object>();
                            }
                            upGrpAttrMap.put(item.getName(), item.getValue());
                            continue;
                        default:
                                throw new IllegalArgumentException("Unknown operation: " + item.getOperation());
                    }
                }
                if(null != upGrpAttrMap){
                    updateGroup(ctxt, nativeIdentifier, upGrpAttrMap);
                }
                
             }
              
        } catch (Exception e) {
                if (log.isDebugEnabled()) log.debug("Exception occured ",e);
                // As in create, a failure marked for retry becomes a Retry result and any other
                // failure a ConnectorException.
                if(shudRetry){
                    Result result1 = new Result(Status.Retry);
                    return result1;
                } 
                    throw new ConnectorException(e);
        } finally {
            closeContext(ctxt);
        }
       return result;
    }
       
        /**
         * Strips a permission string from one ACL entry: the user entry for userID when objectType
         * is "account", otherwise the group entry named by userID. String.replace removes the text
         * only as a contiguous substring, so removing "r" from "Trx" leaves "Tx", while removing
         * "xr" leaves "Trx" unchanged. When nothing is left, the entry itself is removed from the
         * ACL.
         */
        void  removeaclentry(PDContext ctxt,String userID,String aclID,String perms)throws Exception{
           try{
           PDAcl pdacl = new PDAcl(ctxt, aclID,msgs);
           String curPermission = null;
           String newPermission = null;
           HashMap<String,Object> aclUserEntries =null;
           PDAclEntryUser acluser=null;
           HashMap<String,Object> aclGroupEntries =null;
           PDAclEntryGroup aclgrp=null;
           processMsgs(msgs);
           if("account".equals(objectType)){
            aclUserEntries = pdacl.getPDAclEntriesUser();
            processMsgs(msgs);
            // An identifier with no entry in the ACL leaves it untouched without an error.
            if(null != aclUserEntries.get(userID)){
            acluser = (PDAclEntryUser)aclUserEntries.get(userID);
            curPermission = acluser.getPermission();
            // Every occurrence of the text is removed, and the comparison is case sensitive.
            newPermission = curPermission.replace(perms, "");
            if(newPermission != null && !newPermission.equalsIgnoreCase("")){
                acluser.setPermission(newPermission);
                pdacl.setPDAclEntryUser(ctxt, aclID, acluser, msgs);

            } else {
                pdacl.removePDAclEntryUser(ctxt, userID, msgs);
            }
            processMsgs(msgs);
            }
               } else{
                   aclGroupEntries = pdacl.getPDAclEntriesGroup();
                   processMsgs(msgs);
                   if(null != aclGroupEntries.get(userID)){
                   aclgrp = (PDAclEntryGroup)aclGroupEntries.get(userID);
                   curPermission = aclgrp.getPermission();
                   newPermission = curPermission.replace(perms, "");
                   if(newPermission != null && !newPermission.equalsIgnoreCase("")){
                       aclgrp.setPermission(newPermission);
                       pdacl.setPDAclEntryGroup(ctxt, aclgrp, msgs);
                   } else {
                       pdacl.removePDAclEntryGroup(ctxt, userID, msgs);
                   }
                   processMsgs(msgs);
                   }
               }
           processMsgs(msgs);
           } catch(PDException e){
                PDAdmin.shutdown(msgs);
            AMExceptions(e);
        }catch(Exception e){
            PDAdmin.shutdown(msgs);
                throw new ConnectorException(e.getMessage());
           }
       }
     
      /**
       * Adds one user to one group by wrapping the id in a single-element list for addMembers.
       * Errors shut PDAdmin down and are rethrown through AMExceptions or as a ConnectorException
       * carrying the message.
       */
      void  addEntitlement(PDContext ctxt, String groupName,String userID ) throws Exception
       {
           PDGroup pdgroup;
           try{
               pdgroup = new PDGroup(ctxt, groupName,msgs);
              ArrayList<String> users = new ArrayList<String>();
              users.add(userID);
              pdgroup.addMembers(ctxt, users, msgs);
           }catch (PDException e)
            {
             PDAdmin.shutdown(msgs);
                AMExceptions(e);
         }catch(Exception e){
                PDAdmin.shutdown(msgs);
                throw new ConnectorException(e.getMessage());
         }
    }
       
       /**
        * Mirrors addEntitlement, removing one user from one group through a single-element list.
        */
       void  removeEntitlement(PDContext ctxt, String groupName,String userID ) throws Exception{
           PDGroup pdgroup;
           try{
              pdgroup = new PDGroup(ctxt, groupName,msgs);
              ArrayList<String> users = new ArrayList<String>();
              users.add(userID);
              pdgroup.removeMembers(ctxt, users, msgs);
           }catch (PDException e){
             PDAdmin.shutdown(msgs);
                AMExceptions(e);
        }catch(Exception e){
            PDAdmin.shutdown(msgs);
                 throw new ConnectorException(e.getMessage());
        }
       
       }
       
    /**
     * Delete an object based on the given nativeIdentity and objectType.
     * 
     * @param nativeIdentitifer
     *            The unique identifier of the Object to delete.
     * @param options
     *            provisioning plan options
     * @return Result
     * @throws ConnectorException, ObjectNotFoundException 
     */
    public Result delete(String nativeIdentitifer, Map<String, Object> options)
           throws ConnectorException, ObjectNotFoundException { 
           // Accounts are deleted with the DeleteFromRegistry configuration flag deciding whether
           // the registry entry goes too, while groups are always deleted with true. Other object
           // types only open and close a context.
           Result result = new Result(Status.Committed);
           boolean deleteFromRegistry;
           deleteFromRegistry = config.getBoolean("DeleteFromRegistry");
           PDContext ctxt = null;
           try {
                 ctxt = CreateContext();
                 if (log.isDebugEnabled()) log.debug("Before login");
                 
       
                 if ("account".equals(objectType)){
                        if(log.isDebugEnabled()){ log.debug("before delete user"); }
                       PDUser.deleteUser(ctxt, nativeIdentitifer, deleteFromRegistry, msgs);
                        if(log.isDebugEnabled()){ log.debug("After delete user"); }
                 }
                 
                 else if ("group".equals(objectType)){
                       PDGroup.deleteGroup(ctxt, nativeIdentitifer,true,msgs);
                 }
                 PDAdmin.shutdown(msgs);
           }catch(IOException cie){
                  // An IOException is wrapped as it is, while the general catch below keeps only
                  // the message.
                  if(log.isDebugEnabled()) log.debug("IOException occured ", cie);
                  throw new ConnectorException(cie);
           }catch (Exception e) {
                 if (log.isDebugEnabled()) log.debug("Exception occured ", e);
                 if (shudRetry){
                 Result result1 = new Result(Status.Retry);
                 return result1;
                 }
                 throw new ConnectorException(e.getMessage());
           } finally {
                 closeContext(ctxt);
           } 
           return result;
    }
    
    /*
     * Enable the AM  Account
     * @param nativeIdentifier  account identifier
     */
    public Result enable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        // Sets the account-valid flag to true, which later reads report as accountValid true and
        // "*disabled*" false.
        Result result = new Result(Status.Committed);
        PDContext ctxt = null;
           try {
            if (log.isDebugEnabled()) log.debug("Before login");
       
                 ctxt = CreateContext();
                 if (log.isDebugEnabled()) log.debug("After login, before restore user");
       
            
            PDUser pduser = new PDUser(ctxt, nativeIdentifier, msgs);
             pduser.setAccountValid(ctxt, true, msgs);
             PDAdmin.shutdown(msgs);
            if (log.isDebugEnabled()) log.debug("After restore user");
        }  catch (PDException e) { AMExceptions(e); }
        catch (Exception e) {
               if (log.isDebugEnabled()) log.debug("Exception occured ", e);
               if (shudRetry){
                     Result result1 = new Result(Status.Retry);
                     return result1;
               }
               throw new ConnectorException(e);
           } finally {
               closeContext(ctxt);
           }
       return result;
       
    }
    
    /*
     * Disable the AM  Account
     * @param nativeIdentifier  account identifier
     */
    public Result disable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        // Sets the account-valid flag to false, which later reads report as accountValid false and
        // "*disabled*" true.
        Result result = new Result(Status.Committed);
        PDContext ctxt = null;
           try {
            if (log.isDebugEnabled()) log.debug("Before login");
       
                 ctxt = CreateContext();
                 if (log.isDebugEnabled()) log.debug("After login, before suspend user");
       
            PDUser pduser = new PDUser(ctxt, nativeIdentifier, msgs);
            
             // disable users account
            pduser.setAccountValid(ctxt, false, msgs);
            
             PDAdmin.shutdown(msgs);
            if (log.isDebugEnabled()) log.debug("After suspend user");
        }  catch (PDException e){ AMExceptions(e); }
        catch (Exception e) {
               if (log.isDebugEnabled()) log.debug("Exception occured ", e);
               if (shudRetry){
                     Result result1 = new Result(Status.Retry);
                     return result1;
               }
               throw new ConnectorException(e);
           } finally {
               closeContext(ctxt);
           }
       return result;
    }
    
    /**
     * Change an account password.
     * @param nativeIdentifier
     *            The account to change the password on.
     * @param newPassword
     *            The new password for the account.
     * @param currentPassword
     *            The current password for the account.
     * @param expiration
     *            Required password expiration time. 
     * @param options
     *            provisioning plan options
     * 
     * @return Result 
     * @throws ConnectorException, ObjectNotFoundException
     */
    public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword,
                 Date expiration, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
     // Only newPassword is applied; currentPassword, expiration and options are not read, and GSO
     // credential passwords are not touched.
     Result result = new Result(Status.Committed);
     PDContext ctxt = null;
     try{
       ctxt = CreateContext();
              
         if (log.isDebugEnabled()) log.debug("Before retrieve user");
         PDUser pduser = new PDUser(ctxt, nativeIdentifier, msgs);
         if (log.isDebugEnabled()) log.debug("After retrieve user, before set hash function name");

         if (log.isDebugEnabled()) log.debug("Before set password");

         pduser.setPassword(ctxt, newPassword.toCharArray(), msgs);
                PDAdmin.shutdown(msgs);
                if (log.isDebugEnabled()) log.debug("After set password");
     } catch (PDException e)
     { 
      AMExceptions(e);
           }catch (Exception e) {
             if (log.isDebugEnabled()) log.debug("Exception occured ",e);
             if (shudRetry){
                 Result result1 = new Result(Status.Retry);
                 return result1;
              }
             throw new ConnectorException(e);
       } finally {
           closeContext(ctxt);
       } 
     return result;
    } 
    
    /**
     * Authenticate the given identity and 
     * returns them rather than just a pass/fail. 
     * @param identity
     *            The id of the account to authenticate against.
     * @param password
     *            The password of the account to authenticate against.
     * 
     * @return Map of AuthenticatedUser in the case of success
     * @throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException
     */  
    public Map<String, Object> authenticate(String identity, String password) throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
    // getAuthorizationContext throws when config_url cannot be used, before any read or login
    // happens.
    PDAuthorizationContext ctxt = getAuthorizationContext();
           PDCallbackHandler handler = new PDCallbackHandler(identity, password);
           LoginContext lc = null;
           Map<String, Object> obj;
           // The account is read before logging in, so a failed read stops authentication without
           // a login attempt, and a successful login returns the attributes read here.
           obj = read(identity);
           // LoginContext looks up an entry with this name in the JAAS login configuration, so
           // that entry has to exist.
           String loginContextType = "pd";

           try {
                  // on login successful, PDPrincipal is created
                  
                  PDLoginModule pdLoginModule = new PDLoginModule();
              pdLoginModule.setDefaultAuthorizationContext(ctxt);
              lc = new LoginContext(loginContextType, handler);
                  // The callback handler answers the login's name and password prompts with the
                  // given identity and password.
                  lc.login();
                  lc.logout();
           } catch (LoginException e) {
                  // A LoginException becomes AuthenticationFailedException;
                  // ExpiredPasswordException is declared but not raised in this method.
                  log.error("LoginException occurred with information provided: " + e);
                  throw new AuthenticationFailedException(e.getMessage());
           } catch (Exception e) {
                  log.error("Exception occured occurred with information provided: " + e);
                  throw new ConnectorException(e.getMessage(), e);
       
           }
                  // After a successful login the authorization context is closed and logout is
                  // called a second time; exceptions from either are only printed.
                  if (ctxt != null) {
                         try {
                                ctxt.close();
                                lc.logout();
                         } catch (LoginException pde) {
                                pde.printStackTrace();
                         } catch (PDException pde) {
                                pde.printStackTrace();
                         }
                  }
           return obj;
    }
    
    //worker function for utility methods 
       boolean notfoundexcp(PDException pd) throws ConnectorException{
       // Scans the exception's messages for one code, logs that message and reports whether it is
       // present; syncGroup uses the answer to raise ObjectNotFoundException. The declared
       // ConnectorException is not thrown here.
       boolean found = false;
        int msgCode = 0;
        PDMessages msgs = pd.getMessages();
        if (msgs != null){
                 PDMessage msg = null;
                 for (Iterator pdi = msgs.iterator(); pdi.hasNext();){
                       msg = (PDMessage)pdi.next();
                       msgCode = msg.getMsgCode();
                        if (msgCode == 348132396){ found = true;
                        log.error("Message: "+ msg.getMsgText() +"\n");
                        break;
                        }              
                 }
           }    
      
        return  found;
    
    }
    
     /**
      * Logs the message list, sets shudRetry when the server cannot be contacted, and then throws;
      * a PDException without messages logs its cause and throws with its own message.
      */
     void AMExceptions(PDException pd) throws ConnectorException{
    
        int msgCode = 0;
        PDMessages msgs = pd.getMessages();
        if (msgs != null && !msgs.isEmpty()) 
        {        
              PDMessage msg = null;
               // Messages are handled in order; one code throws ObjectNotFoundException at once,
               // so any messages after it are neither logged nor checked.
               for (Iterator pdi = msgs.iterator(); pdi.hasNext();) {
                     msg = (PDMessage)pdi.next();
                     msgCode = msg.getMsgCode();
                  // Known codes get an extra header line in the error log; every code has its text
                  // logged.
                  switch (msgCode) 
                  {
                                          
                         case 348132396:    log.error("###  An invalid group identification or Distinguished Name (DN) was specified. ###");
                                          log.error("Message: "+ msg.getMsgText() +"\n");
                                          break;

                     case 813334628:
                                   log.error("### Invalid Context Parameter ###");
                                   log.error("Message: "+ msg.getMsgText() +"\n");
                                          break;
                                      
                     case 813334644:   log.error("### The Server cannot be contacted ###");
                                          log.error("Message: "+ msg.getMsgText() +"\n");
                                          // shudRetry stays set until the next context is
                                          // created.
                                          shudRetry = true;
                                          break;
    
                     case 813334629:
                                    log.error("### Invalid PDMessage Parameter ###");
                                    log.error("Message: "+ msg.getMsgText() +"\n");
                     break;

                         case 348132088: log.error("###  The group name already exists in the registry ###");
                                          log.error("Message: "+ msg.getMsgText() +"\n");
                                          break;

                        // The only code that changes the exception type; read catches the
                        // resulting ObjectNotFoundException and adds the identifier.
                        case 348132082:
                                     log.error("Message: "+ msg.getMsgText() +"\n");
            throw new ObjectNotFoundException();
                         default:
                                   log.error("Message: "+ msg.getMsgText() +"\n");
                   }
            }
        // Every message is logged before this throw, which carries the text of the last one.
        throw new ConnectorException(msg.getMsgText());
    }
        
        // With no messages the cause, if any, is printed, and the PDException itself becomes the
        // cause of the thrown ConnectorException.
        Throwable t = pd.getCause();
        if (t != null){
              log.error("java exception is");
              t.printStackTrace();
        }
        throw new ConnectorException(pd.getMessage(), pd);
    }
 
    /**
     * Joins the pages into one stream through the outer it field. hasNext asks IterateNextPage for
     * the next page whenever the current one is used up, and an empty new page ends the stream. A
     * failure while loading becomes a ConnectorException with a generic message.
     */
    private class PagingIterator implements Iterator< Map<String,Object> >{
     private Iterator< Map<String,Object> > itc = it;
     Map<String, Object> obj;    
    
     public PagingIterator(Iterator< Map<String,Object> > it){
     }
     
     public boolean hasNext(){
         try{
         // Example with 600 accounts: after 250 entries hasNext loads page two, after 500 page
         // three, and after 600 an empty page makes it return false.
         if(!it.hasNext()) {
        
                 it = IterateNextPage(null);
                 return it.hasNext();
             }
             return it.hasNext();
         }catch(Exception e){
             // The original exception is not attached; the caller sees only this message, while
             // details are in the logs written by getAccounts or getGroups.
             throw new ConnectorException("Failed to Aggregate; please check network or Application attributes");

         }
     }
         
     public Map<String,Object> next(){
                  
         // A non-null entry is removed from its page through the shared iterator as soon as it is
         // read.
         obj =  it.next();
         if(obj!=null)
         remove();
         return obj;
     }
     
     public void remove(){ 
         it.remove();
     }   
}  
    
        /**
         * Gives every GSO credential of the user, of any type, the same new password while keeping
         * each resource name, type and resource user.
         */
        void  updateGSOCredPasswd(PDContext ctxt, String uid, String password){
        if(log.isDebugEnabled()) { log.debug("Inside  updateGSOCredPasswd"); }
        try{
            ArrayList credentials;
            PDSSOCred.CredInfo credInfo;
            credentials = PDSSOCred.listAndShowSSOCreds(ctxt, uid, msgs);
            processMsgs(msgs);
            // A null credential list leaves nothing to change.
            if ( credentials != null )
            {
                for ( Iterator i = credentials.iterator(); i.hasNext(); )
                {
                credInfo = ( PDSSOCred.CredInfo ) i.next();
                String resName = credInfo.getResourceName();
                String resType = credInfo.getResourceType();
                String resUser = credInfo.getResourceUser();
                PDSSOCred.setSSOCred(ctxt, uid, resName, resType, resUser, password.toCharArray(), msgs);
                processMsgs(msgs);
                }
            }
            
        } catch(PDException e){
           AMExceptions(e);
        } catch(Exception e){
            throw new ConnectorException(e);
        }
        if(log.isDebugEnabled()){ log.debug("Exiting updateGSOCredPasswd"); }
    }
    
    /**
     * Merges new GSO credentials of one type into the user's existing ones. Each value holds
     * resource, user and optional password joined by GSO_FLD_SEPERATOR; an existing credential
     * with the same resource name is deleted first. Example: existing "app1:bob" and new
     * "app1:alice:pw" delete app1, then create app1 for alice with password pw. A value without a
     * password, such as "app1:carol", still deletes a matching entry but creates nothing.
     */
    void  updateGSOCreds(PDContext ctxt, String nativeID, String type, Object credentials) throws PDException{
        if(log.isDebugEnabled()){ log.debug("Inside updateGSOCreds"); }
        List newCredentials = new ArrayList();
        // A single String becomes a one-element list; a list value is used as the same list
        // object, so processed entries are removed from it below.
        if (credentials instanceof String) {
            newCredentials.add(credentials.toString());
        } else {
            newCredentials = (ArrayList)credentials;
        }
        
        Map<String,List<String>> credInfo = getUserGSOCreds(ctxt, nativeID);
        // getUserGSOCreds renders existing entries as resource and user without passwords, so only
        // resource names are compared.
        List oldCreds = (ArrayList)credInfo.get(type);
        List newCredentialKeys = getCredentialKeys(newCredentials);
        List oldCredentialKeys = getCredentialKeys(oldCreds);
        
        //  Delete credentials which are present in old list
        //  and their name matches with the cred name in the new list
        if ( (oldCredentialKeys != null) && (!oldCredentialKeys.isEmpty()) )
        {
            for ( Iterator iterator = oldCreds.iterator(); iterator.hasNext(); )
            {
                String cred1 = (String)iterator.next();
                // The existing entry is deleted by resource name and type for this user, whatever
                // resource user it had.
                if ( newCredentialKeys.contains(getCredentialKey(cred1)) )
                {
                    PDSSOCred.deleteSSOCred(ctxt, getCredentialKey(cred1), type, nativeID, msgs);
                    processMsgs(msgs);
                }
            }
        }

        // Now addGSOCred .. deal with what is left in the list of new creds
        List c = null;
        if ( (newCredentials != null) && (!newCredentials.isEmpty()) )
        {
            // The loop runs over a copy, so removing processed entries from newCredentials does
            // not disturb the iteration.
            c = new ArrayList(newCredentials);
            for ( Iterator iterator = c.iterator(); iterator.hasNext(); )
            {
                String cred = (String)iterator.next();
                // StringTokenizer collapses consecutive separators, so "app1::pw" parses as
                // resource app1 and user pw with no password.
                StringTokenizer tok = new StringTokenizer(cred, GSO_FLD_SEPERATOR, false);
                String credKey = null;
                if (tok != null)
                {
                    credKey = tok.nextToken();
                }

                if ( !cred.equalsIgnoreCase(""))
                {
                    addGSOCred(ctxt, nativeID, type, cred);
                    newCredentials.remove(cred); //Remove the element after processing                                                                                                               
                }
            }
        }
    }
    /**
     * Returns the resource name of every credential with at least two fields; single-field values
     * give no key, and a null list gives an empty one. Example: ["app1:bob", "app2"] gives
     * ["app1"].
     */
    List<String> getCredentialKeys(List<String> creds){

        final String method = "getCredentialKeys";
        List credentialKeys = new ArrayList();

        if (creds != null)
        {
            for ( final String strCredential : creds )
            {
                StringTokenizer tok = new StringTokenizer(strCredential, GSO_FLD_SEPERATOR, false);
                if (tok != null && tok.countTokens() > 1)
                {
                    credentialKeys.add(tok.nextToken());
                }
            }
        }
        return credentialKeys;
    }
    /**
     * Returns the resource name of one credential, or null when the value is null or has fewer
     * than two fields.
     */
    String  getCredentialKey(String credential){
        String credentialKey = null;
        if (credential != null)
        {
            StringTokenizer tok = new StringTokenizer(credential, GSO_FLD_SEPERATOR, false);
            if (tok != null && tok.countTokens() > 1)
            {
                credentialKey = tok.nextToken();
            }
        }
        return credentialKey;
    }
    /**
     * Creates one credential only when the value carries a third field: "app1:bob:pw" creates
     * resource app1 for user bob with password pw, while "app1:bob" or "app1" creates nothing.
     * Fields after the third are ignored.
     */
    void  addGSOCred(PDContext ctxt, String uid, String type, String cred) throws PDException
    {
        String resName = null;
        String resUser = null;
        String resPassword = null;
        StringTokenizer tok = new StringTokenizer(cred, GSO_FLD_SEPERATOR, false);
        if (tok != null && tok.countTokens() > 1)
        {
            resName = tok.nextToken();
            resUser = tok.nextToken();
            if (tok.hasMoreTokens()) {
                resPassword = tok.nextToken();
            } 
        }
        // The password travels as a char array built from the parsed field.
        if(resPassword != null){
            String pass = new String();
            pass=new String(resPassword.toCharArray());
            
            PDSSOCred.createSSOCred(ctxt, resName, type, uid, resUser, resPassword.toCharArray(),msgs);
            processMsgs(msgs);
        }
    }
    /**
     * Sets the user and password of one credential from a resource, user and optional password
     * value. With fewer than two fields, resource and user stay null and are still passed to
     * setSSOCred.
     */
    void  updateGSOCred(PDContext ctxt, String uid, String type, String cred) throws PDException{
        //can call this function to update passwrod and userid of one newCredentials at a time
        String resName = null;
        String resUser = null;
        String resPassword = null;
        StringTokenizer tok = new StringTokenizer( cred, GSO_FLD_SEPERATOR, false);
        //Atributes are resource , userid and  password, in this order
        if (tok != null && tok.countTokens() > 1)
        {
            resName = tok.nextToken();
            resUser = tok.nextToken();
            if (tok.hasMoreTokens())
            {
                resPassword = tok.nextToken();
            }
        }
        if (log.isDebugEnabled()) { log.debug("Calling PDSSOCredential.setSSOCredential()"); }
        

        //IMPORTANT: Setting the GSO password the value that is set in the provisioning is
        // tricky. If you assume the password is blank and supply null, the password is
        // going to be not updated.
        
        PDSSOCred.setSSOCred(ctxt, uid, resName, type, resUser, (resPassword == null) ? PDSSOCred.PDSSOCRED_EMPTYPASSWORD : resPassword.toCharArray(), msgs);
        processMsgs(msgs);
    }
    // GSO Credential management methods


    // --- Setter methods ---
    void  setGSOCred(PDContext ctxt, String nativeID, String type, Object credentials) throws PDException{
    
        // Replaces every credential of the given type: all existing resource names of that type
        // are deleted, then updateGSOCreds lists again and creates the new values.
        Map<String,List<String>> credInfo = getUserGSOCreds(ctxt, nativeID);
        List oldCreds = (ArrayList)credInfo.get(type);
        List oldCredentialKeys = getCredentialKeys(oldCreds);
    
        // delete all if any
        for ( Iterator iterator1 = oldCredentialKeys.iterator(); iterator1.hasNext(); )
        {
            String cred1 = (String)iterator1.next();
            PDSSOCred.deleteSSOCred(ctxt, cred1, type, nativeID, msgs);
            processMsgs(msgs);
        }
    
        // Now addGSOCred
        updateGSOCreds(ctxt, nativeID, type, credentials);
    }
    
    /**
     * Deletes by resource name only: "app1:bob" and "app1:anyone" both delete the app1 credential
     * of that type, while a bare "app1" without a second field deletes nothing.
     */
    void  deleteGSOCred(PDContext ctxt, String uid, String type, Object credentials) throws PDException
    {
        List credsToDelete = new ArrayList();
        if (credentials instanceof String) {
            credsToDelete.add(credentials.toString());
        } else {
            credsToDelete = (ArrayList)credentials;
        }
        List deleteCredKeys = getCredentialKeys(credsToDelete);
        for ( Iterator iterator = deleteCredKeys.iterator(); iterator.hasNext(); )
        {
            String cred11 = (String)iterator.next();
            PDSSOCred.deleteSSOCred(ctxt, cred11, type, uid, msgs);
            processMsgs(msgs);
        }
    }
    
    /**
     * Lists the user's GSO credentials and splits them by type into two lists of resource and user
     * strings joined by the separator; passwords are never included. A type of "Resource Group" in
     * any letter case goes to the group list and every other type to the web list.
     */
    Map<String,List<String>> getUserGSOCreds(PDContext ctxt, String uid) throws  PDException{
        if(log.isDebugEnabled()){ log.debug("Inside getUserGSOCreds"); }
        ArrayList gsoCredentialInfo = PDSSOCred.listAndShowSSOCreds(ctxt, uid, msgs);
        processMsgs(msgs);
        List gsoWebCredentials = new ArrayList();
        List gsoGroupCredentials = new ArrayList();
        if (gsoCredentialInfo != null)
        {
            for ( Iterator iterator = gsoCredentialInfo.iterator(); iterator.hasNext(); )
            {
                PDSSOCred.CredInfo credInfo = (PDSSOCred.CredInfo)iterator.next();
                StringBuilder sb = new StringBuilder(credInfo.getResourceName());
                sb.append(GSO_FLD_SEPERATOR);
                sb.append(credInfo.getResourceUser());
                // Example: resource app1, user bob and type "resource group" become "app1:bob" in
                // the group list with the default separator.
                if (credInfo.getResourceType().equalsIgnoreCase("Resource Group")) {
                    gsoGroupCredentials.add( sb.toString() );
                } else {
                    gsoWebCredentials.add( sb.toString() );
                }
            }

        }
        
        if (log.isDebugEnabled())
        {
            log.debug("gsoWebCredentials = " + gsoWebCredentials );
            log.debug("gsoGroupCredentials = " + gsoGroupCredentials );
        }
        
        // Both keys are always present, with empty lists when the user has no credentials of that
        // kind, so callers can call isEmpty without a null check.
        Map<String,List<String>> credInfo = new HashMap<String,List<String>>(2);
        credInfo.put("Web Resource", gsoWebCredentials);
        credInfo.put("Resource Group", gsoGroupCredentials);

        return credInfo;
    }
    /**
     * JAAS callback handler used by authenticate. It answers the name prompt with the stored user
     * id and the password prompt with the stored password; any other callback type stops the login
     * with UnsupportedCallbackException.
     */
    class PDCallbackHandler
    implements CallbackHandler
    {
        private String userID;
        private String password;

        public PDCallbackHandler()
        {
            userID = null;
            password = null;
        }

        public PDCallbackHandler(String userID, String password)
        {
            this.userID = null;
            this.password = null;
            this.userID = userID;
            this.password = password;
        }

        public void handle(Callback callbacks[])
        throws IOException, UnsupportedCallbackException
        {
            // Callbacks are answered in the order the login module passes them, and the first
            // unsupported one ends the loop with the exception.
            for(int i = 0; i < callbacks.length; i++)
                if(callbacks[i] instanceof NameCallback)
                {
                    javax.security.auth.callback.NameCallback nc = (javax.security.auth.callback.NameCallback)callbacks[i];
                    nc.setName(userID);
                } else
                if(callbacks[i] instanceof PasswordCallback)
                {
                    PasswordCallback pc = (PasswordCallback)callbacks[i];
                    // A new char array is built from the stored password for each password prompt.
                    pc.setPassword(password.toCharArray());
                } else
                {
                    throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
                }

        }
    }

}
