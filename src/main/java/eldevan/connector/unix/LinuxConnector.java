/*
 * Reads Linux accounts and groups over an SSH session. read() starts the communicator and logs in.
 * For an account it greps the passwd and shadow files in one command, splits both records on
 * colons, and maps each field to a schema attribute name using the column lists that initialize()
 * loads. It then adds the primary and secondary groups, the lock and disable flags and, when the
 * schema asks for it, the last login time, each fetched by its own remote command through the
 * shared m_objSshComm. Every remote call follows the same order: setCommand, sshCommandExecute,
 * then read the result and getShellExecutionStatus.
 */
package eldevan.connector.unix;

import connector.common.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidResponseException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Unix connector for Linux
 *
 */
public class LinuxConnector extends UnixConnector {

    String internalID;
    public final String ATTR_PASSWORD = "Password";
    public final String ATTR_SHELL = "shell";
    /**
     * PASSWD_F and SHADOW_F serve as grep file arguments and also as length offsets when read()
     * cuts off the "path:" prefix that grep adds to each matching line when it searches more than
     * one file.
     */
    public final String PASSWD_F = "/etc/passwd";
    public final String SHADOW_F = "/etc/shadow";
    /**
     * The trailing space in GREP_COMMAND, AWK_COMMAND and PRIM_GROUP_ID_COMMAND lets callers
     * append the next argument directly.
     */
    public final String GREP_COMMAND = "grep -w ";
    public final String AWK_COMMAND = "awk -F ";
    public final String PRIM_GROUP_ID_COMMAND = "id -g -n ";
    
    /**
     * Column-name layouts for the shadow, passwd and group files, filled by initialize() from
     * configuration or from the DEF_ defaults. Entry i names field i of a colon-split record.
     */
    private String[] m_shadowDBFormat = null;
    private List<String> m_pwdDBFormat = null;
    private List<String> m_groupDBFormat = null;
    
    /**
     * Comma-separated prefixes. A shadow password field that starts with any of them marks the
     * account disabled. The configuration key get.accountDisableStatusChars replaces this list.
     */
    private static final String DEFAULT_DISABLE_STATUS_CHARS = "!,*";

    private static Log log = LogFactory.getLog(LinuxConnector.class);

    /**
     * Default constructor
     */
    public LinuxConnector() {
        // Hands the class-wide static log to the superclass, so both share one logger.
        super(log);
        // Default passwd layout of seven fields. read() finds the index of a schema attribute name
        // in this list and takes the passwd field at that index, e.g. "home" is index 5.
        ArrayList<String> tempList = new ArrayList<String>();
        tempList.add("username");
        tempList.add("password");
        tempList.add("uid");
        tempList.add("primgrp");
        tempList.add("comment");
        tempList.add("home");
        tempList.add("shell");
        DEF_PWD_DB_FORMAT = Collections.unmodifiableList(tempList);
 
        ArrayList<String> tempList1 = new ArrayList<String>();
        tempList1.add("name");
        tempList1.add("password");
        tempList1.add("id");
        tempList1.add("memberlist");
        DEF_GROUP_DB_FORMAT = Collections.unmodifiableList(tempList1);

        // read() maps shadow fields starting at index 1, so the first name here (the user name)
        // never becomes an attribute.
        String[] tempShadowDBFormat = {"username",
            "password",
        	"pwdlastchg",
            "pwdmin",
            "pwdmax",
            "pwdwarn",
        	"inactive",
        	"expiration"
        	};
        DEF_SHADOW_DB_FORMAT = tempShadowDBFormat;
        
        RUN_FOR_CONNECTOR = "LINUX";
        
        // Runs last, after the DEF_ formats and RUN_FOR_CONNECTOR have been assigned.
        loadDefaultInfo(this.getClass().getName());
    }

    /**
     * Constructor Invoked by reflection to construct instance of this connector
     * from application definition.
     *
     * @param config Connector configuration
     */
    public LinuxConnector(final ConnectorConfig config) {
        // Unlike the no-argument constructor, this one assigns none of the DEF_ format lists.
        super(config, log);
        
        loadDefaultInfo(this.getClass().getName());
    }
    
    /**
     * Treat exception logs
     *
     * @param IN_exception Throwable object
     */
    @Override
    public void exceptionDescribe(final Throwable IN_exception)
    {
        // Everything is logged at debug level only: first the exception text, then each stack
        // frame on its own line.
        log.debug("Entering function exceptionDescribe...................");
        log.debug("Exception: " + IN_exception.toString());
        StackTraceElement[] stackTrace = IN_exception.getStackTrace();
        if (stackTrace != null) {
            log.debug("Exception Stacktrace: ");
            for (int i=0; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                log.debug("Error is       " + element.toString());
            }
        }
        log.debug("Exception: end");
        log.debug("Exitting function exceptionDescribe...................");
    }

    /**
     * Reports every Connector.Feature value whatever objectType is passed. Arrays.asList gives a
     * fixed-size list, so callers cannot add to it.
     */
    @Override
    public List<Connector.Feature> getSupportedFeatures(String objectType) {
        List<Connector.Feature> features =
                Arrays.asList(Connector.Feature.values());
        return features;
    }
    
    @Override
    public List<String> getSupportedObjectTypes() {
        // The add() below only works if the superclass returns a list that accepts new elements.
        List<String> supTypes = super.getSupportedObjectTypes();
        supTypes.add("group");
        return supTypes;
    }

    /**
     * Returns the attribute map for one account or group, chosen by the objectType field. For any
     * other object type the result is null. Missing accounts raise ObjectNotFoundException. Other
     * failures are logged and thrown as ConnectorException.
     */
    @Override
    public Map<String, Object> read(final String nativeIdentifier)
    {
        if(m_log.isDebugEnabled())
            m_log.debug("Entering read()...");

        Map<String, Object> attMap = null;
        Map<String, String> dataUserShadow = null;

        try
        {
            /* Intializes SSH Communicator with connecting to remote server using the configuration.
             * This also gives shell for provided username.
             */
            m_objSshComm.init(log,config);
            /* Login to UNIX host using authentication details from configuration */
            unixLogin();

            // This branch uses several separate remote commands: the user record, primary group,
            // secondary groups, lock status and, optionally, last login.
            if("account".equals(objectType))
            {
                attMap = new HashMap<String, Object>();
                final Schema acctSchema = config.getSchema("account");
                String userInfo = null;
                String[] pwdRow = null;
                // Must run before parsing, because m_pwdDBFormat and m_shadowDBFormat are read
                // below.
                initialize();

                // The output holds one line per file, each prefixed with its path, e.g.
                // "/etc/passwd:alice:x:1000:1000::/home/alice:/bin/bash" followed by
                // "/etc/shadow:alice:hash:19000:0:99999:7:::".
                userInfo = getUserInformation(nativeIdentifier);
                //Check if attribute info found in shadow and passwd file
                if (userInfo == null) {
                    throw new ObjectNotFoundException("An object named '"
                        + nativeIdentifier + "' was not found.", null, null);
                }

                //Get attribute info from either file based on the marker
                String markerPwd = "/etc/passwd:";
                String markerShadow = "/etc/shadow:";
                int positonPwd = userInfo.indexOf(markerPwd);
                int positionShadow = userInfo.indexOf(markerShadow);
                
                // Both markers must be present, and the shadow line must not open the output. Grep
                // lists matches in file-argument order, so the passwd record comes first.
                if ((positonPwd==-1) || (positionShadow==-1) || (positionShadow == 0)) {
                if(m_log.isErrorEnabled())
                    m_log.error("User not found in password/shadow file");
                    throw new ObjectNotFoundException("An object named '"
                        + nativeIdentifier + "' was not found.", null, null);
                } else {
                    // Worked example: with the passwd marker at 0, the record starts at 0 + 11 + 1
                    // = 12, just past "/etc/passwd:". It ends at positionShadow - 1, which drops
                    // the newline before the shadow marker.
                    String pwdRec = userInfo.substring(positonPwd + PASSWD_F.length() + 1, positionShadow - 1);
                    //If user info not found in passwd return
                    if (pwdRec == null) {
                        throw new ObjectNotFoundException("An object named '"
                            + nativeIdentifier + "' was not found.", null, null);
                    }
                    pwdRow = pwdRec.split(":");

                    // Takes the rest of the output after "/etc/shadow:". getUserInformation has
                    // already trimmed trailing whitespace.
                    String shadowRec = userInfo.substring(positionShadow + SHADOW_F.length() + 1);

                    if (shadowRec != null) {
                         // split(":") drops trailing empty strings.
                         // "alice:hash:19000:0:99999:7:::" gives six tokens, so empty inactive and
                         // expiration fields get no map entry.
                         String[] shadow_token = shadowRec.split(":");
                         dataUserShadow = new HashMap<String, String>();
                         for (int i = 1; i < shadow_token.length; i++) {
                             dataUserShadow.put(m_shadowDBFormat[i], shadow_token[i]);
                        }

                    }
                }
                if (pwdRow != null) {
                    // grep -w can match the name anywhere on a line, so this checks again that the
                    // first passwd field is exactly the requested name.
                    if (!nativeIdentifier.equals(pwdRow[0])) {
                        throw new ObjectNotFoundException("An object named '"
                            + nativeIdentifier + "' was not found.", null, null);
                    }
                    //Get Primary Group information
                    m_log.debug("Getting primary group info for = " + pwdRow[0]);
                    // Replaces the numeric group id in field 3 with the group name, so "primgrp"
                    // is returned as a name.
                    pwdRow[3] = getPrimaryGroupInformation(pwdRow[0]);
                    m_log.debug("Primary group fetch complete = " + pwdRow[3]);
                    // Secondary groups come back as one comma-separated string, or null when the
                    // command output has no value part.
                    String groupAttribute = getOldAccountAttributeValue(nativeIdentifier,"groups",true);
                    List<Schema.Attribute> schemaAttrs = acctSchema.getAttributes();

                    Iterator<Schema.Attribute> schemaAttrsIter = schemaAttrs.iterator();
                    Schema.Attribute attribute = null;
                    while (schemaAttrsIter.hasNext())
                    {
                        attribute = schemaAttrsIter.next();
                        String attrValue = null;

                        if(m_log.isDebugEnabled())m_log.debug("Current attribute = " + attribute.getName());
                        
                        /** Of the multi-valued attributes only the secondary groups, collected separately, are set. */
                        if (attribute.isMulti())
                        {
                            if (attribute.getName().equals("groups"))
                            {
                                if(groupAttribute != null) {
                                	// A single group is stored as a plain String. Several groups
                                	// are stored as a List.
                                	if (groupAttribute.contains(",")) {
                                		List<String> groupList = Arrays.asList(groupAttribute.split(","));
                                		attMap.put("groups", groupList);
                                	
                                	} else
                                		attMap.put("groups", groupAttribute);
                                }
                            }
                            // Multi-valued attributes never fall through to the shadow and passwd
                            // lookups below.
                            continue;
                        }

                        /*** Fetch attribute value from shadow if available */
                        if (dataUserShadow != null) {
                        	// A name that exists in both layouts is later overwritten by the
                        	// passwd value. With the defaults, "password" appears at index 1 of
                        	// both, so the passwd field wins.
                        	attrValue = dataUserShadow.get(attribute.getName());
                        	if (attrValue != null) {
                        		if(m_log.isDebugEnabled())m_log.debug("Found in Shadow, value: " + attrValue);
                        		attMap.put(attribute.getName(), attrValue);
                        	}
                        }

                        /* Fetch attribute value from Passwd file */
                        int kwdIndex = -1;
                        // The length check is needed because split drops trailing empty fields. An
                        // empty shell field, for instance, leaves pwdRow one entry short.
                        if(((kwdIndex = m_pwdDBFormat.indexOf(attribute.getName())) != -1) && (kwdIndex < pwdRow.length))
                        {
                            attrValue = pwdRow[kwdIndex];
                        	if ((attrValue != null) ) {
                        		if(log.isDebugEnabled())log.debug("Found in passwd, value: " + attrValue);
                        		//For shell type the connecter is returning an insignificant trailing Carriage return.
                        		//It is removed to get the proper value.
                        		if (attribute.getName().equals("shell")) {
                        			// Shell is the last passwd field, so any carriage return
                        			// before the newline stays attached to it after the substring.
                        			attrValue = attrValue.replace("\r", "");
                        		}
                        		attMap.put(attribute.getName(), attrValue);
                        	}

                        }
                   }

                   /* To Know the default parameter value for the application server */
                   getSystemInformation();

                    //Collect account status
                    AccountStatus accountStatus = getAccountActiveStatus(dataUserShadow, null,nativeIdentifier);
                    if(m_log.isDebugEnabled()) {
                        log.debug("Lock status for account: " + accountStatus.getLockStatus());
                        log.debug("Disable status for account: " + accountStatus.getDisableStatus());
                    }
                    attMap.put("*locked*",accountStatus.getLockStatus());
                    attMap.put("*disabled*",accountStatus.getDisableStatus());

                    /* If Last Login attribute exists read the value. */
                    schema = config.getSchema("account");
                    if(schema!=null)
                    {
                        List<String> schemaList = schema.getAttributeNames();
                        if(schemaList!=null && schemaList.contains("lastLogin"))
                        {
                        	getLastLoginTime(attMap, nativeIdentifier);
                        }
                    }
                }

            }
            else if("group".equals(objectType))
            {
                attMap = readGroup(nativeIdentifier);
            }
        }
        catch(ConnectorException e)
        {
            if(m_log.isErrorEnabled())
                m_log.error("Failed to read the " + objectType + " : " + nativeIdentifier + ". " + e.getMessage(), e);
            throw e;
        }
        catch(final Exception e)
        {
            final ConnectorException ex = new ConnectorException("Failed to read the " + objectType + " : " + nativeIdentifier + ". " + e.getMessage(), null, e);

            if(m_log.isErrorEnabled())
                m_log.error(ex.getMessage(), ex);

            throw ex;
        }
        finally {
            // Resets the flag whether the read succeeds or fails, so the next call starts with
            // full lock-status collection unless the flag is set again.
            skipAccountLockStatus = false;
        }

        if(m_log.isDebugEnabled())
            m_log.debug("Exiting read()...");

        return attMap;
    }
    

    private Map<String, Object> copy(final Map<String, Object> obj) {
        // Shallow copy: the map is new, but its values are the same objects. Null in gives null
        // out.
        return (null != obj) ? new HashMap<String, Object>(obj) : null;
    }

    /**
     * Helper method for debugging.
     */
    public static void dump() {

    }

    /**
     * This method returns old account attribute value of the account
     * @param userName - account's Name
     * @param key - attribute key name
     * @return account attribute value
     */
    @Override
    public String getOldAccountAttributeValue(final String userName,final String key,final Boolean account)
    {
        // Runs the get.oldaccountval command for the user and expects "field:value" output. For
        // example "alice : staff wheel" becomes "staff,wheel". Any non-zero status, including 1,
        // throws InvalidResponseException.
        if(log.isDebugEnabled())
            log.debug("Entering getOldAccountAttributeValue()...");

        String strStatus = null;
        String cons = null;
        String strGroup = null;
        String tmpString = null;

        CommandBuilder cmdObj = new CommandBuilder("get.oldaccountval",config,log, m_defaultCommandInfo);
        Command cmd = cmdObj.buildCommand(userName);
        
        m_objSshComm.setCommand(cmd.getCommandString());

        if(log.isDebugEnabled())
            log.debug("Command - Read Old Value: " + cmd.getCommandString());

        m_objSshComm.sshCommandExecute();

        tmpString = m_objSshComm.getResult();

        strStatus = m_objSshComm.getShellExecutionStatus();

        if(strStatus.equals("0") && tmpString != null)
        {
            String token = ":";
            // StringTokenizer skips empty tokens and only the first two pieces are read, so
            // anything after a second colon is ignored.
            StringTokenizer st = new StringTokenizer(tmpString, token);
            String field = null;
            String value = null;

            try {
                field = st.nextToken();
                value = st.nextToken();
            } catch (NoSuchElementException e) {
                if(log.isWarnEnabled())
                    log.warn("Value null for Attribute = " + field);
                return null;
            }

            cons = value.trim();
            // Each space becomes a comma, so two spaces in a row produce an empty entry, e.g.
            // "staff  wheel" becomes "staff,,wheel".
            cons = cons.replace(' ',',');

            if(cons != null) {
                strGroup = cons;
            } else if(log.isDebugEnabled()) {
                log.debug("Exiting getOldAccountAttributeValue()...");
                strGroup = cons;
            }
        }
        else
        {
            throw new InvalidResponseException("Command failed. Cannot collect user's membership (secondary)."
                         + " Status: " + strStatus + ". Output: " + tmpString, "Make sure standalone command works with the UNIX terminal." +
                         " The standalone command is - " + cmd.getCommandString(), null);
        }
        return strGroup;
    }

    /**
     * This method returns account lock & diable status of the account
     * @param shadowAttributes - attributes read from the shadow file
     * @param userAttributes - user attributes retrieved from passwd file
     * @return account status.
     */
    public AccountStatus getAccountActiveStatus(final Map<String, String> shadowAttributes,final Map<String, Object> userAttributes,String userName) {

        // Builds one shell line that greps the system deny= setting and then runs the failed-login
        // tool for the quoted user. It decides locked when the failure count reaches the limit.
        // The disable flag always comes from the shadow password prefix.
        if(log.isDebugEnabled())
            log.debug("Entering getAccountActiveStatus()...");

        String outputStr = null;
        String strStatus = null;
        //Account Status
        AccountStatus actStatus = new AccountStatus();
        actStatus.disableStatus = false; actStatus.lockStatus = false;
        // When the caller asks to skip lock status, no remote command runs and only the disable
        // flag is set.
        if(skipAccountLockStatus)
        {
            boolean disableStatus = false;
            disableStatus = isDisabledStatus(shadowAttributes, userName);
            actStatus.disableStatus = disableStatus;
            if(log.isDebugEnabled())
                log.debug("Exiting getAccountActiveStatus()...");
            return actStatus;
        }
        /********************** Checking user's activeness **************************/
        /**
         *  if system limit  > failed login count
         *  then account is active
         *  else
         *  account is locked
         */
        StringBuilder strSysLimitCmd = new StringBuilder();
        StringBuilder strFaillogCmd = new StringBuilder();
        StringBuilder combinedCmd = new StringBuilder();

        //system max login limit
        CommandBuilder cmdObj = new CommandBuilder("get.loginsyslimit",config,log, m_defaultCommandInfo);
        Command cmd = cmdObj.buildCommand();
        strSysLimitCmd.append(cmd.getCommandString()).append(" | grep deny=");

        //failed login count
        cmdObj = new CommandBuilder("get.userfailedlogin",config,log, m_defaultCommandInfo);
        cmd = cmdObj.buildCommand();
        strFaillogCmd.append(cmd.getCommandString()).append(" --user ").append(quoteShellArgument(userName));

        String cmdPrefx = "";
        // Only the failed-login half gets the prefix. A configured CmdPrefix gets a space
        // appended, and without one "sudo " is used.
        if (m_isSudoUser) {
            cmdPrefx = config.getString("CmdPrefix");
            if (cmdPrefx == null) {
                cmdPrefx = "sudo ";
            }
            else {
                cmdPrefx += " ";
            }
        }
        // Because of &&, the failed-login command runs only if grep found a deny= line. Otherwise
        // grep's exit status 1 reaches the warning branch below and the account stays unlocked.
        combinedCmd.append(strSysLimitCmd.toString()).append(" && ").append(cmdPrefx).append(strFaillogCmd.toString());
        // The last Command object is reused to carry the combined string, so error messages show
        // the full line that was actually run.
        cmd.setCommandString(combinedCmd.toString());
        
        m_objSshComm.setCommand(cmd.getCommandString());

        if(log.isDebugEnabled())
            log.debug("Command - Get system max login limit and failed login count: " + cmd.getCommandString());

        m_objSshComm.sshCommandExecute();

        outputStr = m_objSshComm.getResult();

        strStatus = m_objSshComm.getShellExecutionStatus();

        if(strStatus.equals("0") && outputStr != null) {
        	
        	// If no deny= value is parsed, the account is locked only once failures reach 9999.
        	int maxLoginLimit = 9999;
        	String[] finalOutput = outputStr.split("\\r?\\n"); 
        	// With fewer than two output lines there is no limit and count to compare, so only the
        	// disable status is filled in.
        	if ((finalOutput == null) || (finalOutput.length < 2)) {
        		actStatus.disableStatus = isDisabledStatus(shadowAttributes, userName);
        		if(log.isDebugEnabled())
        		    log.debug("Exiting getAccountActiveStatus()...");
        		return actStatus;
        	}
        	
        	boolean bMaxLoginLimitFound = false;
        	String[] tokenizedArray = null;
        	//Loop through the output until 'login_deny' or 'deny=' string is found.
        	for (int i = 0 ; i < finalOutput.length; i++) {
        	    // Skips lines that contain the text "grep deny=" and comment lines that start with
        	    // #.
        	    if (finalOutput[i].trim().contains("grep deny=") ||
        	    		finalOutput[i].trim().startsWith("#") )
        			continue;

        		tokenizedArray = finalOutput[i].split(" ");

        		if (tokenizedArray == null)
        			continue;

        		for (int j = 0; j < tokenizedArray.length; j++ ) {
        			// For example "deny=5" sets the limit to 5. A non-numeric value throws
        			// NumberFormatException, which read() wraps as ConnectorException.
        			if (tokenizedArray[j].startsWith("deny")) {
        			    String[] denyTokens = tokenizedArray[j].split("=");
        			    if (denyTokens.length < 2)
        			    	continue;
        			    maxLoginLimit = Integer.parseInt(denyTokens[1]);
        			    bMaxLoginLimitFound = true;
        			    break;
        			}
        			else if (tokenizedArray[j].contains("deny")) {
        			    String[] denyTokens = tokenizedArray[j].split("=");
        			    if (denyTokens.length < 2)
        			    	continue;
        			    if (denyTokens[1].contains("\u001b[m\u001b[K")) {
        			    	denyTokens[1] = denyTokens[1].replace("\u001b[m\u001b[K", "");
        			    	maxLoginLimit = Integer.parseInt(denyTokens[1]);
        			    	bMaxLoginLimitFound = true;
        			    	break;
        			    }
        			}
        		}
        		if (bMaxLoginLimitFound)
        		   break;
        	}
        	// For the faillock tool, every line after the header that starts with "When " counts
        	// as one failed attempt. With seven lines and the header at index 4, that is 7 - 5 = 2
        	// attempts, so a limit of 3 leaves the account unlocked.
        	if (strFaillogCmd.toString().contains("faillock")) {
        		int failedAttempts = 0;
        		for (int i = 0; i < finalOutput.length; i++) {
        			if (finalOutput[i].trim().startsWith("When ")) {
        				failedAttempts = finalOutput.length - (i+1);
        				if (maxLoginLimit <= failedAttempts) {
        					actStatus.lockStatus = true;
        		        	m_log.debug("Account " + userName + ", Status: Locked");
        				}
        				break;
        			}
        		}
        	} else {
                int nFailedLoginCount = 0;
        		//The failed login count result is always in the last line.
        		tokenizedArray = finalOutput[finalOutput.length-1].replaceAll("\\s+", " ").split("\\s");
        		
        		if ((tokenizedArray != null) && (tokenizedArray.length >= 2)) {
        		    nFailedLoginCount = Integer.parseInt(tokenizedArray[1].trim());
                
        		    if(maxLoginLimit <= nFailedLoginCount) {
        			    actStatus.lockStatus = true;
        			    if(m_log.isDebugEnabled())
        			        m_log.debug("Account " + userName + ", Status: Locked");
        		    }
        		}
        	}
        }
        else
            if(strStatus.equals("1")) {
                if(log.isWarnEnabled())
                    log.warn("Cannot collect user's activeness information." + " Status :" + strStatus + " , Output: " + outputStr);
            }
            else {
                throw new InvalidResponseException("Command failed. Cannot collect user's activeness information." + " Status: " + strStatus + " , Output: " + outputStr, "Make sure standalone command works with the UNIX terminal." +
                             " The standalone command is - " + cmd.getCommandString(), null);
            }

         boolean disableStatus = false;
         disableStatus = isDisabledStatus(shadowAttributes, userName);
         actStatus.disableStatus = disableStatus;
        if(log.isDebugEnabled())
            log.debug("Exiting getAccountActiveStatus()...");

        return actStatus;
    }

    /**
     * This method returns account lock status of the account
     * @param shadowAttributes - attributes read from the shadow file
     * @param userAttributes - user attributes retrieved from passwd file
     * @return account status.
     */
    @Override
    public AccountStatus getAccountStatus(final Map<String, String> shadowAttributes,final Map<String, Object> userAttributes,String userName)
    {
        // Takes the lock flag from acctStatusMap instead of running a remote command. A missing
        // map or a missing user entry means unlocked.
        if(log.isDebugEnabled())
            log.debug("Entering getAccountStatus() for the user " + userName + " ...");

        //Account Status
        AccountStatus actStatus = new AccountStatus();
        actStatus.disableStatus = false; actStatus.lockStatus = false;

        //Look up the lock status collected for the account
        Boolean status = null;

        if(acctStatusMap != null)
            status = acctStatusMap.get(userName);

        if(status!=null)
            actStatus.lockStatus = status;

        boolean disableStatus = false;
        disableStatus = isDisabledStatus(shadowAttributes, userName);
        actStatus.disableStatus = disableStatus;
        if(log.isDebugEnabled())
            log.debug("Exiting getAccountStatus()...");

        return actStatus;
    }
    
    /**
     * Reads the key at index 1 of DEF_SHADOW_DB_FORMAT, so the shadow map must use that name for
     * its password field. An empty map or an empty password gives false.
     */
    private boolean isDisabledStatus(Map<String, String> shadowAttributes, String userName) {
        boolean bDisable = false;
        if (!Util.isEmpty(shadowAttributes))
        {
            String passwordValue = shadowAttributes.get(DEF_SHADOW_DB_FORMAT[1]);
            if(Util.isNotNullOrEmpty(passwordValue))
            {
                String actDisableChars = config.getString("get.accountDisableStatusChars");
                if (actDisableChars == null)
                    actDisableChars = DEFAULT_DISABLE_STATUS_CHARS;

                String[] accountDisableChars = actDisableChars.split(",");

                for(String disableChar : accountDisableChars)
                {
                    // With the default "!,*", a value of "!hash" or "*" means disabled. Each
                    // prefix is trimmed, so a blank entry such as "!, " becomes "", which every
                    // password starts with.
                    if(passwordValue.startsWith(disableChar.trim()))
                    {
                        m_log.debug("Account " + userName + ", Status: Disabled");

                        /* account is disabled */
                        bDisable = true;
                        break;
                    }
                }
            }
        }
        return bDisable;
    }

    /**
     * Runs lastlog for one quoted user. The awk script prints "**Never logged in" style words when
     * there is no login, and otherwise fields 4 to 9. On a non-zero status it only logs a warning
     * and leaves attMap unchanged.
     */
    public void getLastLoginTime(Map<String, Object> attMap, String userName) {
        if(log.isDebugEnabled())
            log.debug("Entering getLastLoginTime()...");

        String quotedUserName = quoteShellArgument(userName);
        String sLastLogin = "/usr/bin/lastlog -u " + quotedUserName + " | grep -s " + quotedUserName
                + " | awk '{if ($2 == \"**Never\") print $2,$3,$4; else print $4,$5,$6,$7,$8,$9}'";
        String command = sLastLogin;

        m_objSshComm.setCommand(command);

        /*** Execute the command to collect Last Login Time details for account */
        if(log.isDebugEnabled())
            log.debug("Command- Read last login time for user: " + command);

        m_objSshComm.sshCommandExecute();
        String output = m_objSshComm.getResult();
        String shellStatus = m_objSshComm.getShellExecutionStatus();
                    
        if(shellStatus.equals("0") && null != output) {
            String strOutResult = null;
            // Keeps only the text after the last '}' in the output. That is why the single quote
            // that follows the awk script's closing brace, and any line breaks, are then removed.
            int pos = output.lastIndexOf('}');

            if(pos >= 0) {
            	// If '}' sits at index 1 the result is an empty string. If no '}' exists at all,
            	// null is stored under lastLogin.
            	if (pos == 1) {	
                    strOutResult = "";
                }
                else {
                	strOutResult = output.substring(pos + 1, output.length()).trim(); 
                	strOutResult = strOutResult.replace("'", ""); 
                	strOutResult = strOutResult.replace("\r", ""); 
                	strOutResult = strOutResult.replace("\n", ""); 
                }
            }

            if(m_log.isDebugEnabled()) {
                log.debug("Last log time: " + strOutResult);
            }
        	attMap.put("lastLogin", strOutResult);

        }
        else
            if(log.isWarnEnabled())
                log.warn("Command failed. Cannot collect user's recent login time report." + " Status: " + shellStatus + " , Output: " + output);

        if(log.isDebugEnabled())
            log.debug("Exiting getLastLoginTime()...");
    }

    /**
     * Force user to change password on login.
     *
     * @param nativeIdentifier   String for userID
     *
     * @throws ConnectorException
     */
    @Override
    protected void setPasswordInResetMode(final String nativeIdentifier) {
        // Runs the changepassword.resetmode command for the account and uses the output returned
        // by sshCommandExecute. Any status other than "0" throws InvalidResponseException.
        String strStatus = null;

        if(log.isDebugEnabled())
            log.debug("Entering setPasswordInResetMode()...");

        CommandBuilder cmdObj = new CommandBuilder("changepassword.resetmode",config,m_log, m_defaultCommandInfo);
        Command cmd = cmdObj.buildCommand(nativeIdentifier);

        m_objSshComm.setCommand(cmd.getCommandString());

        if(m_log.isDebugEnabled())
            m_log.debug("Command - Set password in reset mode: " + cmd.getCommandString());

        String strOutput = m_objSshComm.sshCommandExecute();
        strStatus = m_objSshComm.getShellExecutionStatus();

        if(strStatus.equals("0")) {
            if(m_log.isDebugEnabled())
                m_log.debug("Set password for the account: " + nativeIdentifier + " is successful.");
        }
        else
            throw new InvalidResponseException("Command failed. Status: " + strStatus + " , Output: " + strOutput, "Make sure standalone command works with the UNIX terminal." +
                         " The standalone command is - " + cmd.getCommandString(), null);

        if(log.isDebugEnabled())
            log.debug("Exiting setPasswordInResetMode()...");
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell reads
     * the value as literal text. O'Brien becomes 'O'\''Brien', and null becomes ''.
     */
    private static String quoteShellArgument(final String value) {
        if (value == null) {
            return "''";
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }

    boolean canShellInjection(final String nativeIdentifier) {
        //Following special characters ";" "|" "&" can cause injection of command on shell,
        //as can quotes, backticks, "$(" and line breaks inside the quoted command arguments.
        //If the string has any such character then it will fail.
        boolean bRetValue = false;
        if ((nativeIdentifier.indexOf(';') != -1) ||
            (nativeIdentifier.indexOf('|') != -1) ||
            (nativeIdentifier.indexOf('&') != -1) ||
            (nativeIdentifier.indexOf('`') != -1) ||
            (nativeIdentifier.indexOf('"') != -1) ||
            (nativeIdentifier.indexOf('\'') != -1) ||
            (nativeIdentifier.indexOf('\n') != -1) ||
            (nativeIdentifier.indexOf("$(") != -1)) {
                bRetValue = true;
        }
        return bRetValue;
    }

    /*
     * Get the user's information from /etc/passwd and /etc/shadow file
     */
    public String getUserInformation(final String nativeIdentifier)
    {
        // Returns null without running a command when the identifier is null or contains a
        // character screened by canShellInjection. read() then reports that as not found.
        if(m_log.isDebugEnabled())
        	m_log.debug("Entering getUserInformation()...");

        String retStr = null;
        if (nativeIdentifier != null) {
        	if (!canShellInjection(nativeIdentifier)) {
        		// The double-quoted name serves both as the grep pattern and as the awk string
        		// that field 2 is compared with.
        		String convertedfilter = "\"" + nativeIdentifier + "\"";

        		// For alice this builds: grep -w "alice" -F /etc/passwd /etc/shadow | awk -F ':'
        		// '{if ($2 == "alice") print}'. Field 2 is the user name, because field 1 is the
        		// file path that grep adds.
        		String command = GREP_COMMAND + convertedfilter
        		+ " -F " + PASSWD_F + " " + SHADOW_F + " | " + AWK_COMMAND + "':' "
        		+ "'{if ($2 == " + convertedfilter + ") print}'";
        		m_objSshComm.setCommand(command);
        		if (m_log.isDebugEnabled()) {
        			m_log.debug("Command - User information: " + command);
        		}
        		String result = m_objSshComm.sshCommandExecute();
        		String shellStatus = m_objSshComm.getShellExecutionStatus();

        		if (shellStatus.equals("0") && (result != null)) {
        			retStr = result.trim();
        		}
        		else if (shellStatus.equals("1")) {
        			throw new ObjectNotFoundException("An object named '"
        			    + convertedfilter + "' was not found.", null, null);
        		}
        		else {
        			throw new InvalidResponseException("Command failed. Cannot collect user's attribute information." +
        			    " Status: " + shellStatus + ". Output: " + result, "Make sure standalone command works with the UNIX terminal." +
        			    " The standalone command is - " + command, null);
        		}
        	}
        }
        if(m_log.isDebugEnabled())
        	m_log.debug("Exiting getUserInformation()...");
        return retStr;
    }
    
    /** 
     * Get the primary group information
     */
    public String getPrimaryGroupInformation(final String userName)
    {
        // Runs "id -g -n" with the user name left unquoted, which is why the canShellInjection
        // check comes first. A null or rejected name returns null, and read() stores that as
        // primgrp.
        if(m_log.isDebugEnabled())
            m_log.debug("Entering getPrimaryGroupInformation()...");

        String primaryGroup = null;

        if ((userName != null) && !canShellInjection(userName)) {
            String command = PRIM_GROUP_ID_COMMAND + userName;
            m_objSshComm.setCommand(command);
            if (m_log.isDebugEnabled()) {
            	m_log.debug("Command - get primary group info: " + command);
            }

            String result = m_objSshComm.sshCommandExecute();
            String shellStatus = m_objSshComm.getShellExecutionStatus();

            if (shellStatus.equals("0") && (result != null)) {
                primaryGroup = result.trim();
            }
            else {
                throw new InvalidResponseException("Command failed. Cannot collect user's membership (primary)." +
                    " Status: " + shellStatus + ". Output: " + result, "Make sure standalone command works with the UNIX terminal." +
                    " The standalone command is - " + command, null);
            }
        }

        if(m_log.isDebugEnabled())
            m_log.debug("Exiting getPrimaryGroupInformation()...");
        return primaryGroup;
    }
    /**
     * Loads the passwd, shadow and group layouts in that order. Each comes from its configuration
     * attribute when that is a List, falls back to the DEF_ default when absent, and raises
     * InvalidConfigurationException for any other type, which stops the later loads.
     */
    private void initialize() {
        if(m_log.isDebugEnabled())
            m_log.debug("Entering initialize()...");
        // Load the PwdDBFormat
        if(config.getAttribute("PwdDBFormat") == null)
        {
            if(m_log.isDebugEnabled())
                m_log.debug("The attribute PwdDBFormat is not defined in the configuration. Considering default.");

            m_pwdDBFormat = DEF_PWD_DB_FORMAT;
        }
        else if(config.getAttribute("PwdDBFormat") instanceof List)
            m_pwdDBFormat = (List<String>)config.getAttribute("PwdDBFormat");
        else
            throw new InvalidConfigurationException("The 'passwd' file format is not defined.", "Specify the list of attributes under the parameter PwdDBFormat.", null);

        if(config.getAttribute("ShadowDBFormat") == null)
        {
            if(m_log.isDebugEnabled())
                m_log.debug("The attribute ShadowDBFormat is not defined in the configuration. Considering default.");

            m_shadowDBFormat = DEF_SHADOW_DB_FORMAT;
        }
        else if(config.getAttribute("ShadowDBFormat") instanceof List)
        {
            List<String> shadowAttList = (List<String>)config.getAttribute("ShadowDBFormat");
            // The shadow layout is kept as an array because read() indexes it by token position.
            m_shadowDBFormat = shadowAttList.toArray(new String[shadowAttList.size()]);
        }
        else
            throw new InvalidConfigurationException("The 'shadow' file format is not defined.", "Specify the list of attributes under the parameter ShadowDBFormat.", null);

        // Load the GroupDBFormat
        if(config.getAttribute("GroupDBFormat") == null)
        {
            if(m_log.isDebugEnabled())
                m_log.debug("The attribute GroupDBFormat is not defined in the configuration. Considering default.");

            m_groupDBFormat = DEF_GROUP_DB_FORMAT;
        }
        else if(config.getAttribute("GroupDBFormat") instanceof List)
            m_groupDBFormat = (List<String>)config.getAttribute("GroupDBFormat");
        else
            throw new InvalidConfigurationException("The 'group' file format is not defined.", "Specify the list of attributes under the parameter GroupDBFormat.", null);

        if(m_log.isDebugEnabled())
            m_log.debug("Exiting initialize()...");

    }


    @Override
    protected void buildLastLoginLookup() {
        // Dumps lastlog for all users into a remote file as "name = value" lines, downloads it,
        // removes the remote copy and fills acctLastLoginMap from it.
        if(m_log.isDebugEnabled())
            m_log.debug("Entering buildLastLoginLookup()...");

        String strStatus = null;

    		// For each user awk prints the name, "=", and then either the never-logged-in words or
    		// fields 4 to 9.
    		String sLastLogin = "/usr/bin/lastlog" + " | awk '{if ($2 == \"**Never\") print $1,\"=\",$2,$3,$4; else print $1,\"=\",$4,$5,$6,$7,$8,$9}'";
                String command = sLastLogin + " > " + UNIX_LASTLOGIN_DUMP_FILE;
                                
    
                m_objSshComm.setCommand(command);
    
                if(log.isDebugEnabled())
                    log.debug("Command- Read last login time for user: " + command);
                m_objSshComm.sshCommandExecute();
                
                strStatus = m_objSshComm.getShellExecutionStatus();
    
                if(strStatus.equals("0"))
                {
                    if(m_log.isDebugEnabled())
                        m_log.debug("Command to find last login successful. Output dumped into file:" + UNIX_LASTLOGIN_DUMP_FILE);
                    
                    // If command successful then get output file from server. 
                    // As our output has file containing all user's last login details,
                    // buildLookUp Hook is the perfect place to get the details.
                    File actLastLogin = m_objSshComm.getFile(UNIX_LASTLOGIN_DUMP_FILE);
                    
                    //clean up the temp file from the remote host.
                    removeFile(UNIX_LASTLOGIN_DUMP_FILE);
                        
                    BufferedReader brAcctLastLoginFile = null;
                    FileReader fileReader = null;
                    String data = null;
                    
                    // An empty download returns early and leaves any earlier acctLastLoginMap in
                    // place.
                    if (actLastLogin != null && actLastLogin.length() == 0) {
                        if(log.isWarnEnabled())
                            log.warn("No records fetched for last login.");
                            return;
                    }
                                        
                    try {
                            fileReader = new FileReader(actLastLogin);
                            brAcctLastLoginFile = new BufferedReader(fileReader);
                    } catch (FileNotFoundException e) {
                            throw new ConnectorException("File " + actLastLogin.getAbsolutePath() + " not found. " + e.getMessage(), null, e);
                    }
                    
                    // A fresh map replaces the earlier one, so stale users from a previous lookup
                    // do not carry over.
                    acctLastLoginMap = new HashMap<String, String>(); 
                    
                    try {
                        while((data = brAcctLastLoginFile.readLine()) != null)
                        {
                            // "alice = **Never logged in" yields the key "alice" and the value
                            // "**Never logged in". Text after a second "=" would be dropped.
                            String[] fields = data.split("=");
                            if(fields.length > 1)
                            {
                                String userName = fields[0].trim();
                                String lastLogin = fields[1].trim();
                                
                                if(userName == null || lastLogin == null)
                                {
                                    if(m_log.isWarnEnabled())
                                        m_log.warn("Username or Last Login is null. Record is ignored.");
                                    continue;
                                }

                                if(m_log.isDebugEnabled())
                                    m_log.debug("User:" + userName + "Last Login:" + lastLogin);
                                
                                acctLastLoginMap.put(userName, lastLogin);
                            }                            
                        }
                    }
                    catch (IOException e) {
                            throw new ConnectorException("Error while reading the file " + actLastLogin.getAbsolutePath() + " . " + e.getMessage(), null, e);
                    }
                    finally {
                        try {
                            if(brAcctLastLoginFile!=null)
                            {
                                brAcctLastLoginFile.close();
                                brAcctLastLoginFile=null;
                            }
                            if(actLastLogin!=null && actLastLogin.exists())
                            {
                                if(actLastLogin.delete())
                                {
                                    if(log.isDebugEnabled())
                                        log.debug("Temporary file: " + actLastLogin.getAbsolutePath() + " is deleted.");
                                }
                                else
                                {
                                    if(log.isWarnEnabled())
                                        log.warn("Failed to delete Temporary file: " + actLastLogin.getAbsolutePath());
                                }
                            }
                        }
                        catch (IOException e) {          
                            if(log.isWarnEnabled())
                                log.warn("Error while closing the file " + actLastLogin.getAbsolutePath() + " . " + e.getMessage());
                        }
                    }
                }
                else
                    if(strStatus.equals("1"))
                    {
                        if(log.isErrorEnabled())
                            log.error("Failed to read last login time of an account. No output for command: " + command);
                        acctLastLoginMap = null;
                    }
                    else
                    {
                        throw new InvalidResponseException("Failed to read last login time of an account. Status: " + strStatus, "Make sure standalone command works with the UNIX terminal." +
                                     " The standalone command is - " + command, null);
                    }
                    
    
            if(m_log.isDebugEnabled())
                m_log.debug("Exiting buildLastLoginLookup()...");
    }
}
