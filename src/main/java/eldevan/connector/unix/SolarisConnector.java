/*
 * Reads Solaris accounts over SSH by running configured shell commands and parsing the passwd,
 * shadow, user_attr, group and finger text they print. read drives the flow: it resets the shared
 * SSH communicator, logs in, fetches the passwd row, shadow row, extended attributes and secondary
 * groups, and merges them by schema into one attribute map. It then refreshes remote system
 * settings and derives lock and disable flags. Each remote step uses m_objSshComm in the same
 * order (set the command, execute it, read the shell status), where "0" means success and most
 * methods treat "1" as no match and any other status as an InvalidResponseException.
 * getSystemInformation stores the remote day number, allowed retry count and system retry-lock
 * switch in instance fields that getAccountStatus reads, so it has to run first.
 */
package eldevan.connector.unix;

import connector.common.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidResponseException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Adds Solaris-specific column layouts, account status rules and last-login parsing on top of
 * UnixConnector; the three protected fields below are filled by getSystemInformation and are only
 * meaningful after it has run on this instance.
 */
public class SolarisConnector extends UnixConnector {

	/**
	 * The maximum number of login retries permitted in the system.
	 * Defaults to 5, if this is not configured.
	 */
	protected int allowedRetries;
	/**
	 * Current date of the remote system in days since the epoch.
	 */
	protected long currentRemoteDate;
	/**
	 * Whether automatic login failure retry setting is enable in the system.
	 */
	protected boolean ifLoginRetrySystem;

	/**
	 * Logger util object.
	 */
	private static Log log = LogFactory.getLog(SolarisConnector.class);
	/**
	 * Tokens that represent an account is disabled.
	 */
	private static final String DEFAULT_DISABLE_STATUS_LOCK_TOKENS = "*LK*,*AL*";

	/**
	 * Initializes the connector supported fields
	 * for discovery.
	 */
	public SolarisConnector() {
		// Passes the class logger up, then fixes the column order of each system file; later code
		// looks up values by position in these lists, so reordering an entry changes which column
		// is read.
		super(log);

		// Position here equals the colon-separated column index of a passwd row, so read can use
		// indexOf(name) as an index into pwdRow; "primgrp" sits at index 3, which read overwrites
		// with the first secondary group.
		ArrayList<String> tempList = new ArrayList<String>();
		tempList.add("username");
		tempList.add("password");
		tempList.add("uid");
		tempList.add("primgrp");
		tempList.add("comment");
		tempList.add("home");
		tempList.add("shell");
		DEF_PWD_DB_FORMAT = Collections.unmodifiableList(tempList);

		// Group rows follow the same rule: list position equals the column index in a group file
		// record.
		ArrayList<String> tempList1 = new ArrayList<String>();
		tempList1.add("groupname");
		tempList1.add("password");
		tempList1.add("groupid");
		tempList1.add("memberlist");
		DEF_GROUP_DB_FORMAT = Collections.unmodifiableList(tempList1);

		// Nine shadow columns; getShadowRow maps token i to entry i, and getAccountStatus reads
		// index 1 (password), 7 (expire) and 8 (failedretries) by position.
		String[] tempShadowDBFormat = { "username", "password", "pwdlastchg",
				"pwdminage", "pwdmaxage", "pwdwarn", "inactive", "expire",
				"failedretries" };
		DEF_SHADOW_DB_FORMAT = tempShadowDBFormat;

		// user_attr records are read from this path; their five fields are listed in
		// DEF_USER_ATTR_DB_FORMAT below, with the key=value pairs in the last one.
		USER_ATTR_FILE_DEF_UNIX_PATH = "/etc/user_attr";

		// Field order of a user_attr record, where "attr" holds the key=value pairs that
		// getExtendedAttributeList turns into the per-user map.
		ArrayList<String> tempList2 = new ArrayList<String>();
		tempList2.add("username");
		tempList2.add("qualifier");
		tempList2.add("res1");
		tempList2.add("res2");
		tempList2.add("attr");
		DEF_USER_ATTR_DB_FORMAT = Collections.unmodifiableList(tempList2);

		// Load default Info
		loadDefaultInfo(this.getClass().getName());

		// Login access control.
		allowedRetries = 5;
		// Defaults used until getSystemInformation reads the remote settings: five retries and no
		// system-wide lock after retries.
		ifLoginRetrySystem = false;
	}

	/**
	 * @see eldevan.connector.unix.UnixConnector#UnixConnector(
	 * eldevan.ConnectorConfig, org.apache.commons.logging.Log)
	 */
	public SolarisConnector(ConnectorConfig config, Log log) {
		// Unlike the no-argument constructor, this one sets no column formats here; it only loads
		// the default command info and the same login-retry defaults.
		super(config, log);

		// Load default Info
		loadDefaultInfo(this.getClass().getName());

		// Login access control.
		allowedRetries = 5;
		ifLoginRetrySystem = false;
	}

	/**
	 * @see eldevan.connector.unix.UnixConnector#
	 * getOldAccountAttributeValue(java.lang.String, java.lang.String, java.lang.Boolean)
	 */
	@Override
	public String getOldAccountAttributeValue(String userName, String key,
			Boolean account) {
		// Returns either the user's secondary groups as a comma list (key "groups") or one
		// extended attribute from user_attr, or null when the command reports status "1" or the
		// key is absent; any other status throws InvalidResponseException.
		if (log.isDebugEnabled())
			log.debug("Entering getOldAccountAttributeValue()...");

		String msgFail = "Command failed. Cannot collect user's extended attributes.";
		// The groups branch uses its own command and its own failure message; the account flag is
		// not consulted in either branch.
		if (key.equalsIgnoreCase("groups")) {
			msgFail = "Command failed. Cannot collect user's membership (secondary).";

			// Get secondary groups. This value is in comma delimited.
			CommandBuilder cmdObj = new CommandBuilder("get.oldaccountgroups",
					config, log, m_defaultCommandInfo);
			Command cmd = cmdObj.buildCommand(userName);
			m_objSshComm.setCommand(cmd.getCommandString());

			if (log.isDebugEnabled())
				log.debug("Command- Get group details for the specified user. "
						+ cmd.getCommandString());

			// The status must be read after execution because the communicator keeps the last
			// command's status; reading it first would report the previous command.
			String output = m_objSshComm.sshCommandExecute();
			String strStatus = m_objSshComm.getShellExecutionStatus();

			// Error free output
			if (strStatus.equals("0") && (output != null)) {

				String newLine = System.getProperty("line.separator");
				// When the command prints several lines, only the last one is kept, so any banner
				// or echo printed before the group list is dropped.
				if (output.contains(newLine)) {
					String[] tokens = null;
					try {
						tokens = output.split(newLine);
					} catch (final PatternSyntaxException e) {
						throw new InvalidResponseException(
								"Response parsing failed. Invalid regular expression syntax. " + e.getMessage(),
								null, e);
					}
					if (tokens != null) {
						for (String entry : tokens) {
							output = entry;
						}
					}
				}

				// Turns space-separated group names into a comma list, for example " staff
				// sysadmin\n" trimmed to "staff sysadmin" and returned as "staff,sysadmin".
				String result = output.trim().replaceAll("\\s", ",");
				return result;
			} else if (strStatus.equals("1")) {
				if (log.isWarnEnabled())
					log.warn("No group membership found. Status: " + strStatus
							+ " , Error: " + output);
			} else {
				// Other errors
				throw new InvalidResponseException(msgFail + " Status: "
						+ strStatus + " , Output: " + output,
						"Make sure standalone command works with the UNIX terminal. The standalone command is - "
								+ cmd.getCommandString(), null);
			}
		} else {

			// Any other key is looked up in user_attr through the command configured as
			// get.oldaccountval, built with the plain user name.
			CommandBuilder cmdObj = new CommandBuilder("get.oldaccountval",
					config, log, m_defaultCommandInfo);
			Command cmd = cmdObj.buildCommand(userName);

			// Extended attribute holds the value in key: value format. Hence
			// appending a ':' to the account name so that grep will fetch user
			// record accurately.
			String modifyCommand = cmd.getCommandString();
			// Appending ":" makes the command match "bob:" rather than every line that merely
			// contains "bob", since user_attr records start with the name followed by a colon.
			if (modifyCommand != null)
				cmd.setCommandString(modifyCommand.concat(":"));

			if (log.isDebugEnabled())
				log.debug("Command- Read Old Value: " + cmd.getCommandString());

			m_objSshComm.setCommand(cmd.getCommandString());

			String output = m_objSshComm.sshCommandExecute();
			String strStatus = m_objSshComm.getShellExecutionStatus();

			// Error free output
			if (strStatus.equals("0") && (output != null)) {

				String newLine = System.getProperty("line.separator");
				if (output.contains(newLine)) {
					String[] tokens = null;
					try {
						tokens = output.split(newLine);
					} catch (final PatternSyntaxException e) {
						throw new InvalidResponseException(
								"Response parsing failed. Invalid regular expression syntax. " + e.getMessage(),
								null, e);
					}
					if (tokens != null) {
						for (String entry : tokens) {
							// Among several lines, the last non-comment line containing the user
							// name wins; substring matching means a line for "bobby" also
							// qualifies when looking for "bob".
							if ((entry != null)
									&& (!entry.startsWith("#"))
									&& (entry.contains(userName)))
								output = entry;
						}
					}
				}

				String result = null;
				Map attrList = null;

				// Only a line that starts with the user name is parsed; otherwise attrList stays
				// null and the method returns null after a warning.
				if (output.startsWith(userName.trim())) {
					attrList = (Map) getExtendedAttributeList(output).get(
							userName);
				} else {
					if (log.isWarnEnabled())
						log.warn("The extended attribute role for the user: "
								+ userName + " not found.");
				}

				Object tempObj = null;
				// The assignment inside the condition both fetches the value and tests it, so
				// convertValue is called only for a present, non-null entry.
				if ((attrList != null)
						&& ((tempObj = attrList.get(key)) != null))
					result = convertValue(tempObj);

				return result;
			} else if (strStatus.equals("1")) {
				if (log.isWarnEnabled())
					log.warn("No extended attributes associated with user. Status: "
							+ strStatus + " , Output: " + output);
			} else {
				// Other errors
				throw new InvalidResponseException(msgFail + " Status: "
						+ strStatus + " , Output: " + output,
						"Make sure standalone command works with the UNIX terminal. The standalone command is - "
								+ cmd.getCommandString(), null);
			}
		}

		if (log.isDebugEnabled())
			log.debug("Exiting getOldAccountAttributeValue()...");

		// Reached only on the two status "1" paths; every success path returns earlier and every
		// other status throws.
		return null;
	}

	/**
	 * @see eldevan.connector.unix.UnixConnector#getSystemInformation()
	 */
	@Override
	public void getSystemInformation() {
		// Runs three remote commands in a fixed order: the remote date (mandatory, failure
		// throws), the allowed login retry count and the system retry-lock setting (status "1"
		// keeps the current field values).
		if (log.isDebugEnabled())
			log.debug("Entering getSystemInformation()...");

		// Get the remote date in mm/dd/yyyy hh:mm:ss format.
		CommandBuilder cmdObjDate = new CommandBuilder("get.RemoteDate",
				config, m_log, m_defaultCommandInfo);
		Command cmdDate = cmdObjDate.buildCommand();
		m_objSshComm.setCommand(cmdDate.getCommandString());
		if (m_log.isDebugEnabled())
			m_log.debug("Command - get Remote Date: " + cmdDate.getCommandString());

		String dateOutput = m_objSshComm.sshCommandExecute();
		String dateStatus = m_objSshComm.getShellExecutionStatus();

		// Keep only the last line of a multi-line output.
		if (dateOutput != null && dateOutput.contains("\n")) {
			// Keeps the last line of a multi-line reply, so text printed before the date does not
			// reach the parser.
			String[] output = dateOutput.split("\\r?\\n");
			dateOutput = output[output.length - 1];
		}

		if (dateStatus.equals("0") && dateOutput != null) {
			// The reply must look like "month/day/year hour:minute:second"; anything else raises
			// ParseException, which is rethrown as InvalidResponseException.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
			try {
				Date date = sdf.parse(dateOutput);
				// Converts milliseconds to whole days: 86,400,000 ms is one day, so a parsed time
				// of 172,800,000 ms gives day 2; getAccountStatus compares the shadow expire day
				// against this number.
				currentRemoteDate = date.getTime() / (24 * 60 * 60 * 1000);
			} catch (ParseException e) {
				throw new InvalidResponseException(
						"Cannot collect systems current date." + " Date parse failed. "
								+ e.getMessage(), null, e);
			}
		} else {
			// A failed date command throws before the retry commands run, so allowedRetries and
			// ifLoginRetrySystem keep their earlier values.
			throw new InvalidResponseException(
					"Command failed. Cannot collect systems current date. Status: " + dateStatus + " , Output: " + dateOutput,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmdDate.getCommandString(), null);
		}

		// Find login retry failure allowed count.
		CommandBuilder cmdObjRetries = new CommandBuilder(
				"get.AllowedLoginRetries", config, m_log, m_defaultCommandInfo);
		// Reads the allowed retry count as a key=value line; the first usable line found
		// overwrites allowedRetries.
		Command cmdcmdObjRetries = cmdObjRetries.buildCommand();
		m_objSshComm.setCommand(cmdcmdObjRetries.getCommandString());

		if (log.isDebugEnabled())
			log.debug("Command - get Allowed login retries count: "
					+ cmdcmdObjRetries.getCommandString());
		String retriesOutput = m_objSshComm.sshCommandExecute();

		if (log.isDebugEnabled())
			log.debug("Output returned for get Allowed login retries count: "
					+ retriesOutput);

		String retriesStatus = m_objSshComm.getShellExecutionStatus();

		if (retriesStatus.equals("0") && (retriesOutput != null)) {
			String[] finalOutput = null;
			try {
				finalOutput = retriesOutput.split("\\r?\\n");
			} catch (final PatternSyntaxException e) {
				throw new InvalidResponseException(
						"Response parsing failed. Invalid regular expression syntax. " + e.getMessage(), null, e);
			}
			if ((finalOutput != null) && finalOutput.length >= 1) {
				for (int count = 0; count < finalOutput.length; count++) {
					// Lines containing "grep" (the search echoing itself) and commented lines
					// starting with "#" are skipped before looking for key=value text.
					if (!finalOutput[count].trim().contains("grep")
							&& !finalOutput[count].trim().startsWith(
									"#")) {
						String[] tokens = null;
						try {
							tokens = finalOutput[count].split("=");
						} catch (final PatternSyntaxException e) {
							throw new InvalidResponseException(
									"Response parsing failed. Invalid regular expression syntax. "
											+ e.getMessage(), null, e);
						}

						if ((tokens != null) && (tokens.length > 1)
								&& tokens[1].length() != 0) {
							// Takes the text after the first "="; "RETRIES=3" gives 3, while
							// non-numeric text throws NumberFormatException, which read wraps into
							// a ConnectorException.
							allowedRetries = Integer.parseInt(tokens[1].trim());
							break;
						}
					}
				}
			}
		} else if (retriesStatus.equals("1")) {
			// With status "1" allowedRetries keeps its previous value, 5 unless an earlier call
			// changed it.
			if (log.isWarnEnabled())
				log
						.warn("No output returned for get Allowed login retries count.");
		} else {
			throw new InvalidResponseException(
					"Command failed. Cannot collect count of allowed login retries. Status: " + retriesStatus
							+ " , Output: " + retriesOutput,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmdcmdObjRetries.getCommandString(), null);

		}

		// --- Find whether login retry failure is triggered by the system ---
		CommandBuilder cmdObjRetry = new CommandBuilder(
				"get.loginRetrySetting", config, m_log, m_defaultCommandInfo);
		// Reads the system-wide lock-after-retries switch, again as key=value lines.
		Command cmdRetry = cmdObjRetry.buildCommand();

		m_objSshComm.setCommand(cmdRetry.getCommandString());

		if (log.isDebugEnabled())
			log.debug("Command- get System setting for login retry: "
					+ cmdRetry.getCommandString());

		String retryOutput = m_objSshComm.sshCommandExecute();

		if (log.isDebugEnabled())
			log
					.debug("Output returned for get login retry setting:"
							+ retryOutput);

		String retryStatus = m_objSshComm.getShellExecutionStatus();

		if (retryStatus.equals("0") && (retryOutput != null)) {
			String[] finalOutput = null;
			try {
				finalOutput = retryOutput.split("\\r?\\n");
			} catch (final PatternSyntaxException e) {
				throw new InvalidResponseException(
						"Response parsing failed while getting login retry setting."
								+ " Invalid regular expression syntax. "
								+ e.getMessage(), null, e);
			}
			if ((finalOutput != null) && (finalOutput.length >= 1)) {
				for (int count = 0; count < finalOutput.length; count++) {
					if (!finalOutput[count].trim().contains("grep")
							&& !finalOutput[count].trim().startsWith(
									"#")) {
						String[] tokens = null;
						try {
							tokens = finalOutput[count].split("=");
						} catch (final PatternSyntaxException e) {
							throw new InvalidResponseException(
									"Response parsing failed while getting login retry setting."
											+ " Invalid regular expression syntax. "
											+ e.getMessage(), null, e);
						}
						// Only a value equal to "yes", ignoring case and surrounding spaces, sets
						// the flag; when no such line is found the field keeps whatever value it
						// had before this call.
						if ((tokens != null) && (tokens.length > 1)
								&& (tokens[1].length() != 0)
								&& (tokens[1].trim().equalsIgnoreCase("yes"))) {
							// Found it.
							ifLoginRetrySystem = true;
							break;
						}
					}
				}
			}
		} else if (retryStatus.equals("1")) {
			if (log.isWarnEnabled())
				log
						.warn("No output returned for get System setting for login retry ");
		} else {
			throw new InvalidResponseException("Command failed. Status: " + retryStatus + " , Output: " + retryOutput,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmdRetry.getCommandString(), null);

		}

		if (log.isDebugEnabled())
			log.debug("Exiting getSystemInformation()...");
	}

	/**
	 * @see eldevan.connector.unix.UnixConnector#getAccountStatus
	 * (java.util.Map, java.util.Map, java.lang.String)
	 */
	@Override
	public UnixConnector.AccountStatus getAccountStatus(
			Map<String, String> shadowAttributes,
			Map<String, Object> userAttributes, String userName) {
		// Derives lock and disable flags for one account from its shadow map and user_attr map,
		// using currentRemoteDate, allowedRetries and ifLoginRetrySystem as left by the last
		// getSystemInformation call; with a null shadow map a fresh AccountStatus is returned
		// unchanged.
		if (m_log.isDebugEnabled())
			log.debug("Entering getAccountStatus()...");

		// Container which holds lock and disable account status.
		String disableStatusAttribute = null;
		UnixConnector.AccountStatus accountStatus = new UnixConnector.AccountStatus();
		Boolean retryStatus = false;

		if (shadowAttributes != null) {
			// Using the shadow password attribute for disable account status
			// search.
			String attrValue = shadowAttributes.get(DEF_SHADOW_DB_FORMAT[1]);

			// Fetch Transient data.
			String failedRetriesValue = shadowAttributes
					.get(DEF_SHADOW_DB_FORMAT[8]);
			// Values are looked up by shadow column position, index 8 for failedretries and index
			// 7 for expire; either can be missing when the shadow row had fewer columns.
			String expireValue = shadowAttributes.get(DEF_SHADOW_DB_FORMAT[7]);

			// If account specific setting available override with that value.
			String userloginRetryStatus = null;
			// A lock_after_retries entry in the user's extended attributes replaces the
			// system-wide switch for this account.
			if (userAttributes != null) {
				// User attribute availability means, this user has custom
				// setting with respect to this attribute.
				ArrayList value = (ArrayList) userAttributes
						.get("lock_after_retries");

				if (value != null) {
					// The attribute values are stored as an ArrayList, and its toString wraps them
					// in brackets, so stripping the first and last character turns "[yes]" into
					// "yes" and "[a, b]" into "a, b".
					int len = value.toString().length();
					// Extract the value
					userloginRetryStatus = value.toString().substring(1,
							len - 1);
					if (m_log.isDebugEnabled())
						log.debug("Found in user_attr, value for lock_after_retries: "
								+ value);
				}
			}
			int failedRetries = 0;
			int expire = 0;
			// Only the low four bits of the failedretries column are used as the failure count.
			final int maskLowerFourBits = 15;

			// Example: a failedretries value of "21" gives 21 & 15 = 5, so with five allowed
			// retries and retry locking in effect the account counts as locked.
			if ((failedRetriesValue != null) && (failedRetriesValue.length() != 0)) {
				// Mask it with 0x0f
				failedRetries = Integer.parseInt(failedRetriesValue) & maskLowerFourBits;
			}

			// An empty or missing expire column leaves expire at 0, which the lock test below
			// treats as no expiry; a non-numeric value throws NumberFormatException.
			if ((expireValue != null) && (expireValue.length() != 0))
				expire = Integer.parseInt(expireValue);

			if (m_log.isDebugEnabled()) {
				log.debug("Failed retries for account: " + failedRetries);
				log.debug("expire value for account: " + expire);
			}

			// A per-user value other than "yes" (for example "no") turns retry locking off for
			// this account even when the system switch is on; only an absent per-user value falls
			// back to ifLoginRetrySystem.
			if (userloginRetryStatus != null) {
				// Override with custom setting.
				if (userloginRetryStatus.equalsIgnoreCase("yes"))
					retryStatus = true;
			} else 
				retryStatus = ifLoginRetrySystem;

			if (m_log.isDebugEnabled())
				log.debug("Effective lock_after_retries for account: "
						+ retryStatus);

			// A lock from too many failed retries counts only when retry locking is in effect for
			// this account. Otherwise the account is also treated as locked when an expire day is
			// set and lies before the remote current day.
			if (retryStatus
					&& (failedRetries >= allowedRetries))
				accountStatus.setLockStatus(true);
			else if ((expire > 0) && (expire < currentRemoteDate))
				// Expire date lies before the current remote date.
				accountStatus.setLockStatus(true);

			// When getShadowRow found no record it returns an empty map, so attrValue is null,
			// only a warning is logged, and disableStatus keeps the value of a new AccountStatus.
			if (!accountStatus.getLockStatus()) {
				// Account can be disable only if the account is not locked.
				if (attrValue == null) {
					if (m_log.isWarnEnabled())
						log.warn("Shadow password attribute is null");
				} else
					accountStatus.disableStatus = isDisabledStatus(attrValue,
							userName);
			}
		}
		
		if (m_log.isDebugEnabled())
			log.debug("Exiting getAccountStatus()... ");
		return accountStatus;
	}

	/**
	 * Check whether the account is disabled by checking configured Disable Status Tokens
	 * against the attribute value fetch as input to this function.
	 * 
	 * @param passwordAttrValue Shadow attribute value.
	 * @param userName Username of the account under check.
	 * 
	 * @return true If the account is disabled.
	 */
	private boolean isDisabledStatus(String passwordAttrValue, String userName) {
		// Set Account Status
		boolean isDisabled = false;

		// Returns false for a value Util.isEmpty reports as empty; otherwise the value counts as
		// disabled when it starts with any configured token.
		if (Util.isEmpty(passwordAttrValue))
			return isDisabled;

		// The get.accountDisableStatusLockTokens config entry, a comma list, replaces the default
		// tokens entirely rather than adding to them.
		String lockTokens = config
				.getString("get.accountDisableStatusLockTokens");
		if (lockTokens == null) {
			lockTokens = DEFAULT_DISABLE_STATUS_LOCK_TOKENS;
		}

		// Tokens are trimmed and matched as prefixes, so with the defaults a password column of
		// "*LK*xyz" is disabled while "xyz*LK*" is not.
		String[] disableLockTokens = lockTokens.split(",");
		for (String disableChar : disableLockTokens) {
			if (passwordAttrValue.startsWith(disableChar.trim())) {
				m_log.debug("Account " + userName + ", Status: Disabled");
				isDisabled = true;
				break;
			}
		}

		return isDisabled;
	}

	/**
	 * Reads a users record from <code>/etc/passwd</code> file.
	 * 
	 * @param nativeIdentifier The native identifier of the account.
	 * 
	 * @return A token vector collection per record.
	 */
	String[] getPwdRow(String nativeIdentifier) {
		// Returns the colon-split passwd row for one account, throws ObjectNotFoundException when
		// the command reports status "1" and InvalidResponseException for any other failure.
		if (m_log.isDebugEnabled())
			log.debug("Entering getPwdRow()... ");
		String[] token = null;
		// Command to fetch passwd details for the specified user.
		CommandBuilder cmdObj = new CommandBuilder("get.userpwdrow", config,
				log, m_defaultCommandInfo);

		// Suffix ":" so the grep will bring only this user details.
		// using the '^' also removes any commonly named group string output
		String dummyNativeIdentifier = '^' + nativeIdentifier + ':';
		// For "bob" the pattern becomes "^bob:", so only lines that begin with exactly that name
		// and a colon match, not "bobby" or group lines mentioning bob.
		Command cmd = cmdObj.buildCommand(dummyNativeIdentifier);
		if (log.isDebugEnabled())
			log
					.debug("Command - Read passwd file for the specified nativeIdentifier. "
							+ cmd.getCommandString());

		m_objSshComm.setCommand(cmd.getCommandString());

		String output = m_objSshComm.sshCommandExecute();
		String strStatus = m_objSshComm.getShellExecutionStatus();

		if (strStatus.equals("0") && (output != null)) {
			// Depending on input passed to grep -e option, it can return
			// multiple records.
			// In this scenario, the PWD records are specific to multiple
			// accounts, so taking them just by token count can bring
			// something which does not represent this account.
			// Limit it to one record which has name token.

			String result = output.trim();
			String newLine = System.getProperty("line.separator");

			// If several lines come back, the last one whose trimmed text starts with the
			// identifier is used; with a single line the trimmed output is taken as is.
			if (result.contains(newLine)) {
				String[] tokens;
				try {
					tokens = result.split(newLine);
				} catch (final PatternSyntaxException e) {
					throw new InvalidResponseException("Response parsing failed. Invalid regular expression syntax. "
							+ e.getMessage(), null, e);
				}
				if (tokens != null) {
					for (String entry : tokens) {
						if ((entry != null)
								&& (entry.trim().startsWith(nativeIdentifier)))
							result = entry;
					}
				}
			}

			// String.split drops trailing empty fields, so "bob:x:100:10:::" yields only four
			// tokens; read therefore checks the row length before indexing columns such as
			// comment, home and shell.
			token = result.split(":");

			if (m_log.isDebugEnabled())
				log.debug("Exiting getPwdRow()... ");
		} else if (strStatus.equals("1")) {
			// Status "1" is how grep reports no matching line, which here means the account does
			// not exist.
			throw new ObjectNotFoundException("An object named '" + nativeIdentifier + "' was not found.",
					null, null);
		} else {
			// Other errors
			throw new InvalidResponseException(
					"Command failed. Cannot collect user's password file attributes. Status: " + strStatus
							+ " , Output: " + output,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmd.getCommandString(), null);
		}
		return token;
	}

	/**
	 * Reads a users record from <code>/etc/shadow</code> file.
	 * 
	 * @param nativeIdentifier The native identifier of the account.
	 * 
	 * @return A map which holds the attribute and its value map of current
	 *         account.
	 */
	HashMap<String, String> getShadowRow(String nativeIdentifier) {
		// Returns a map from shadow column name to value for one account; on status "1" the map is
		// empty rather than null, and any other failure throws.
		if (m_log.isDebugEnabled())
			log.debug("Entering getShadowRow()... ");
		HashMap<String, String> attrMap = new HashMap<String, String>();
		// Command to fetch shadow details for the specified user.
		CommandBuilder cmdObj = new CommandBuilder("get.usershadowrow", config,
				log, m_defaultCommandInfo);
		// Suffix ":" so the grep will bring only this user details.
		String dummyNativeIdentifier = '^' + nativeIdentifier + ':';
		Command cmd = cmdObj.buildCommand(dummyNativeIdentifier);
		if (log.isDebugEnabled())
			log
					.debug("Command - Read the shadow file for the specified nativeIdentifier. "
							+ cmd.getCommandString());
		m_objSshComm.setCommand(cmd.getCommandString());

		String output = m_objSshComm.sshCommandExecute();
		String strStatus = m_objSshComm.getShellExecutionStatus();

		// The whole trimmed output is split as one record, so this relies on the anchored pattern
		// returning a single line.
		if (strStatus.equals("0") && (output != null)) {
			// Process fetched data.
			String result = output.trim();

			String[] tokens = null;
			// Fetch with the Delimiter
			if (m_log.isDebugEnabled())
				m_log.debug("Tokenize shadow record: " + result);
			try {
				tokens = result.split(":");
			} catch (final PatternSyntaxException e) {
				throw new InvalidResponseException("Response parsing failed. Invalid regular expression syntax. "
						+ e.getMessage(), null, e);
			}

			if (tokens != null) {
				// Build the attribute/value pair map
				// token[0] is for the account name and not needed here.
				for (int i = 1; i < tokens.length; i++) {
					// Token i goes under DEF_SHADOW_DB_FORMAT[i], starting at 1 to skip the name;
					// "bob:abc:16000::::::" splits to three tokens, giving only password "abc" and
					// pwdlastchg "16000", with later columns absent.
					attrMap.put(DEF_SHADOW_DB_FORMAT[i], tokens[i]);
				}
			}
		} else if (strStatus.equals("1")) {
			// Missing shadow data is not fatal: read continues with an empty map, and
			// getAccountStatus then finds no password, expire or retry values.
			if (log.isWarnEnabled())
				log
						.warn("No record found in the shadow file for the user: "
								+ nativeIdentifier);
		} else {
			// Other errors
			throw new InvalidResponseException(
					"Command failed. Cannot collect user's shadow file attributes. Status: " + strStatus
							+ " , Output: " + output,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmd.getCommandString(), null);
		}

		if (m_log.isDebugEnabled())
			log.debug("Exiting getShadowRow()... ");
		return attrMap;
	}

	/**
	 * Get the extended attributes for a specified native identifier / account
	 * name.
	 * 
	 * @param nativeIdentifier The native identifier of the account.
	 * 
	 * @return A map which holds the attribute and it's value map of current
	 *         account.
	 */
	Map<String, Object> getExtendedAttributes(String nativeIdentifier) {
		// Returns the user's extended attribute map from user_attr; it is empty when grep finds
		// nothing or no line starts with the name, and can be null if the parsed list has no entry
		// for this identifier.
		if (m_log.isDebugEnabled())
			log.debug("Entering getExtendedAttributes()... ");
		Map attrMap = new HashMap();

		// Command to fetch extended attributes for the specified user.
		CommandBuilder cmdObj = new CommandBuilder("get.oldaccountval", config,
				log, m_defaultCommandInfo);

		// Suffix ":" so the grep will bring only this user details.
		// using the '^' also removes any commonly named group string output
		String dummyNativeIdentifier = '^' + nativeIdentifier + ':';
		// Uses the same command as getOldAccountAttributeValue but passes an anchored "^name:"
		// pattern instead of appending a colon to the built command.
		Command cmd = cmdObj.buildCommand(dummyNativeIdentifier);

		if (log.isDebugEnabled())
			log
					.debug("Command - Read the user_attr file for the specified nativeIdentifier. "
							+ cmd.getCommandString());
		m_objSshComm.setCommand(cmd.getCommandString());

		String output = m_objSshComm.sshCommandExecute();
		String strStatus = m_objSshComm.getShellExecutionStatus();

		if (strStatus.equals("0") && (output != null)) {
			String newLine = System.getProperty("line.separator");
			String[] tokens = null;
			if (output.contains(newLine)) {

				try {
					tokens = output.split(newLine);
				} catch (final PatternSyntaxException e) {
					throw new InvalidResponseException("Response parsing failed. Invalid regular expression syntax. "
							+ e.getMessage(), null, e);
				}
				if (tokens != null) {
					for (String entry : tokens) {
						// Same selection rule as in getOldAccountAttributeValue: the last
						// non-comment line containing the identifier replaces the output.
						if ((entry != null)
								&& (!entry.startsWith("#"))
								&& entry.contains(nativeIdentifier)) {
							output = entry;
						}
					}
				}
			}

			// The parsed result is keyed by account name, and only the inner map for this
			// identifier is returned.
			if (output.startsWith(nativeIdentifier.trim())) {
				attrMap = (Map) getExtendedAttributeList(output).get(
						nativeIdentifier);
			} else {
				if (log.isWarnEnabled())
					log.warn("The extended attribute role for the user: "
							+ nativeIdentifier + " not found.");
			}

		} else if (strStatus.equals("1")) {
			// Status "1" only logs at debug level, since many accounts have no user_attr record.
			if (log.isDebugEnabled())
				log.debug("No extended attributes associated with user. "
						+ "Status:" + strStatus + " , Error: " + output);
		} else {
			throw new InvalidResponseException(
					"Command failed. Cannot collect user's extended attributes. Status: " + strStatus
							+ " , Output: " + output,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmd.getCommandString(), null);
		}

		if (m_log.isDebugEnabled())
			log.debug("Exiting getExtendedAttributes()... ");
		return attrMap;
	}

	/**
	 * @see eldevan.connector.unix.UnixConnector#read(java.lang.String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> read(final String nativeIdentifier) {
		// Reads one account or group as a name-to-value map; other object types leave the map null
		// and end in ObjectNotFoundException, and every failure is logged and rethrown as a
		// ConnectorException.
		if (m_log.isDebugEnabled())
			m_log.debug("Entering read()...");
		Map attMap = null;
		// The communicator is reset and the login done on each call, before any command, because
		// every helper below reuses the same m_objSshComm session.
		try {
			// Reset SSH communicator.
			m_objSshComm.init(log, config);

			// Connect and login to target host.
			unixLogin();

			if ("account".equals(objectType)) {

				if (m_log.isDebugEnabled())
					m_log.debug("Calling refresh for account: "
							+ nativeIdentifier);
				Schema acctSchema = config.getSchema("account");

				String[] pwdRow = null;
				pwdRow = getPwdRow(nativeIdentifier);

				// Guards against a row that belongs to another name; pwdRow[0] is the login name
				// column.
				if (pwdRow == null || !nativeIdentifier.equals(pwdRow[0])) {
					throw new ObjectNotFoundException("An object named '"
							+ nativeIdentifier + "' was not found.", null, null);
				}

				attMap = new HashMap<String, Object>();

				Map shadowAttributes = null;
				Map userAttributes = null;

				// Fetch shadow details of the user.
				shadowAttributes = getShadowRow(nativeIdentifier);

				// Fetch extended attribute details of the user.
				userAttributes = getExtendedAttributes(nativeIdentifier);

				// Fetch the Membership for this user.
				String groupAttribute = getOldAccountAttributeValue(
						nativeIdentifier, "groups", true);

				// Use the first group of the membership list as primary
				// group.
				if ((groupAttribute != null) && (groupAttribute.length() > 0)
						&& (pwdRow.length > 3)) {
					// The first secondary group replaces the primgrp column, so for groups
					// "staff,admin" the row's index 3 becomes "staff"; a row with three or fewer
					// columns is left unchanged.
					try {
						pwdRow[3] = groupAttribute.split(",")[0];
					} catch (final PatternSyntaxException e) {
						throw new InvalidResponseException(
								"Response parsing failed. Invalid regular expression syntax. " + e.getMessage(), null, e);
					}
				}

				// Walks the account schema and fills attMap only with attributes the schema
				// declares; null schema entries are skipped.
				List schemaAttrs = acctSchema.getAttributes();
				Iterator schemaAttrsIter = schemaAttrs.iterator();
				Schema.Attribute attribute = null;
				while (schemaAttrsIter.hasNext()) {
					attribute = (Schema.Attribute) schemaAttrsIter.next();
					String attrValue = null;
					if (attribute == null)
						continue;
					if (m_log.isDebugEnabled()) {
						m_log.debug("Current attribute = "
								+ attribute.getName());
					}

					if (attribute.isMulti()) {
						// "groups" is stored as a List when it holds several names and as a plain
						// String when it holds one, so consumers must accept both shapes.
						if (attribute.getName().equals("groups")) {
							if (groupAttribute != null) {
								if (groupAttribute.contains(",")) {
									List groupList = null;
									try {
										groupList = Arrays
												.asList(groupAttribute
														.split(","));
									} catch (final PatternSyntaxException e) {
										throw new InvalidResponseException(
												"Response parsing failed."
														+ "Invalid regular expression syntax. "
														+ e.getMessage(), null, e);
									}
									attMap.put("groups", groupList);
								} else
									attMap.put("groups", groupAttribute);
							}
						} else {

							// Other multi-valued attributes come only from user_attr and are
							// stored as the raw ArrayList.
							if (userAttributes != null) {
								ArrayList value = (ArrayList) userAttributes
										.get(attribute.getName());
								if (value != null)
									attMap.put(attribute.getName(), value);
							}
						}
					} else {

						// Single-valued attributes are filled from shadow, then user_attr, then
						// passwd, and each later put overwrites the earlier one, so a passwd
						// column wins over a same-named user_attr or shadow value.
						if (shadowAttributes != null) {
							attrValue = (String) shadowAttributes.get(attribute
									.getName());
							if (attrValue != null) {
								if (m_log.isDebugEnabled()) {
									m_log.debug("Found in Shadow, value: "
											+ attrValue);
								}
								attMap.put(attribute.getName(), attrValue);
							}
						}

						if (userAttributes != null) {
							ArrayList value = (ArrayList) userAttributes
									.get(attribute.getName());

							if (value != null) {

								// The bracket stripping turns the ArrayList text "[value]" into
								// "value", and several values into one comma-separated string.
								int len = value.toString().length();

								attrValue = value.toString().substring(1,
										len - 1);

								if (m_log.isDebugEnabled())
									log
											.debug("Found in user_attr, value: "
													+ attrValue);
								attMap.put(attribute.getName(), attrValue);
							}
						}

						// indexOf maps the schema name to its passwd column, for example "home" to
						// 5; the length check skips columns that split dropped as trailing
						// empties.
						int kwdIndex = -1;
						if (((kwdIndex = DEF_PWD_DB_FORMAT.indexOf(attribute
								.getName())) != -1)
								&& (kwdIndex < pwdRow.length)) {

							attrValue = pwdRow[kwdIndex];

							if (log.isDebugEnabled())
								log.debug("Found in passwd, value: "
										+ attrValue);
							attMap.put(attribute.getName(), attrValue);
						}
					}
				}

				// Must run before getAccountStatus because it refreshes the remote day, retry
				// count and retry switch that the status rules read.
				getSystemInformation();
				// Get account status.
				AccountStatus accountStatus = getAccountStatus(
						shadowAttributes, userAttributes, nativeIdentifier);

				if (m_log.isDebugEnabled()) {
					log.debug("Lock status for account: "
							+ accountStatus.getLockStatus());
					log.debug("Disable status for account: "
							+ accountStatus.getDisableStatus());
				}

				// Identify lock and disable status of the user's for determining
				// whether to assign reset password operation.
				attMap.put("*locked*", accountStatus.getLockStatus());
				attMap.put("*disabled*", accountStatus
						.getDisableStatus());

				// Last login is looked up with a separate finger command only when the account
				// schema names a lastLogin attribute.
				schema = config.getSchema("account");
				if (schema != null) {
					List schemaList = schema.getAttributeNames();
					if (schemaList != null && schemaList.contains("lastLogin")) {
						getLastLoginTime(attMap, nativeIdentifier);
					}
				}
			} else if ("group".equals(objectType)) {

				// Groups are read entirely by readGroup; no account steps run for them.
				attMap = readGroup(nativeIdentifier);
			}

			// Covers object types other than account and group, and a readGroup result of null.
			if (attMap == null) {
				throw new ObjectNotFoundException("An object named '"
						+ nativeIdentifier + "' was not found.", null, null);
			}

		} catch (ConnectorException e) {
			// Connector exceptions, such as ObjectNotFoundException from getPwdRow, are logged and
			// passed through unchanged.
			if (m_log.isErrorEnabled())
				m_log.error("Failed to read the " + objectType + " : "
						+ nativeIdentifier + " . " + e.getMessage(), e);
			throw e;
		}catch (Exception e) {
			// Anything else, for example a NumberFormatException from a bad shadow column, is
			// wrapped with the object type and name in the message.
			final ConnectorException ex = new ConnectorException(
					"Failed to read the " + objectType + " : "
							+ nativeIdentifier + " . " + e.getMessage(), null, e);
			if (m_log.isErrorEnabled())
				m_log.error(ex.getMessage(), ex);
			throw ex;
		}
		if (m_log.isDebugEnabled())
			m_log.debug("Exiting read()...");

		return attMap;
	}

	/**
	 * @see eldevan.connector.unix.UnixConnector#setPasswordInResetMode
	 * (java.lang.String)
	 */
	@Override
	protected void setPasswordInResetMode(String nativeIdentifier) {
		// Runs the changepassword.resetmode command for the account; only status "0" counts as
		// success and the output is not inspected.
		if (m_log.isDebugEnabled())
			m_log.debug("Entering setPasswordInResetMode()...");
		String msgFail = "Command failed.";

		CommandBuilder cmdObj = new CommandBuilder(
				"changepassword.resetmode", config, m_log, m_defaultCommandInfo);
		Command cmd = cmdObj.buildCommand(nativeIdentifier);
		m_objSshComm.setCommand(cmd.getCommandString());

		if (m_log.isDebugEnabled())
			m_log.debug("Command - Set password in reset mode: "
					+ cmd.getCommandString());

		String output = m_objSshComm.sshCommandExecute();
		String status = m_objSshComm.getShellExecutionStatus();

		// No output check is done on success; any non-zero status, including "1", throws with the
		// command text in the hint.
		if (status.equals("0")) {
			// Command output empty. Hence the output validation
			// is not needed.
			if (m_log.isDebugEnabled())
				m_log.debug("Set password for the account: "
						+ nativeIdentifier + " is successful.");
		} else {
			throw new InvalidResponseException(msgFail + " Status: "
					+ status + " Output: " + output,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ cmd.getCommandString(), null);
		}
		if (m_log.isDebugEnabled())
			m_log.debug("Exiting setPasswordInResetMode()...");

	}

	/*
	 * (non-Javadoc)
	 * @see eldevan.connector.unix.UnixConnector#buildLastLoginLookup()
	 */
	@Override
	protected void buildLastLoginLookup() {
		// Builds acctLastLoginMap from one finger run over many users: the report is written to a
		// remote dump file, copied locally, deleted remotely, parsed line by line and the local
		// copy deleted.
		if (m_log.isDebugEnabled())
			m_log.debug("Entering buildLastLoginLookup()...");

		String user = "";
		String loginTime = "";
		String loginName = "Login name:";
		String inRealLife = "In real life";
		String lastLogin = "Last login ";
		String neverLoggedIn = "Never logged in";
		String onSince = "On since ";
		int onSinceLength = onSince.length();
		int lastLoginLength = lastLogin.length();
		int loginNameLength = loginName.length();

		// The shell expands the backquoted dispuid command into finger's arguments and the
		// redirect stores the whole report in UNIX_LASTLOGIN_DUMP_FILE.
		String command = "finger -bfhp `dispuid` > "
				+ UNIX_LASTLOGIN_DUMP_FILE;

		m_objSshComm.setCommand(command);

		if (log.isDebugEnabled())
			log.debug("Command- Read last login time for the users: "
					+ command);

		m_objSshComm.sshCommandExecute();
		String strStatus = m_objSshComm.getShellExecutionStatus();

		if ("0".equals(strStatus)) {

			if (m_log.isDebugEnabled())
				m_log.debug("Command to find last login successful."
						+ " Output dumped into file: "
						+ UNIX_LASTLOGIN_DUMP_FILE);

			// The local copy is taken before the remote file is removed; the removal happens
			// whatever the copy contains.
			File actLastLogin = m_objSshComm.getFile(UNIX_LASTLOGIN_DUMP_FILE);
			removeFile(UNIX_LASTLOGIN_DUMP_FILE);

			// An empty copy leaves acctLastLoginMap untouched and only warns.
			if (actLastLogin != null && actLastLogin.length() == 0) {
				if (log.isWarnEnabled())
					log.warn("No records fetched for last login.");
			} else {

				String data = null;
				BufferedReader brAcctLastLoginFile = null;

				FileReader fileReader = null;
				try {
					fileReader = new FileReader(actLastLogin);
					brAcctLastLoginFile = new BufferedReader(fileReader);
				} catch (FileNotFoundException e) {
					throw new ConnectorException("File "
							+ actLastLogin.getAbsolutePath() + " not found. "
							+ e.getMessage(), null, e);
				}
				// A new map replaces any previous lookup, so entries from an earlier run never mix
				// with this one.
				acctLastLoginMap = new HashMap<String, String>();

				try {
					// Iterate over the data by line.
					while ((data = brAcctLastLoginFile.readLine()) != null) {

						// Each "Login name:" line sets the user for the lines that follow; "Login
						// name: bob    In real life: Bob" yields "bob", keeping only the text
						// before "In real life".
						if (data.contains(inRealLife)) {
							user = data.substring(loginNameLength,
									data.indexOf(inRealLife)).trim();
						} else if (data.startsWith(loginName)) {
							user = data.substring(loginNameLength).trim();
						}
						// "Last login <time> on pts/1" stores "<time>", the text between the label
						// and the first " on", and overwrites any earlier value for that user.
						if (data.startsWith(lastLogin) && data.contains(" on")) {
							loginTime = data.substring(lastLoginLength,
									data.indexOf(" on")).trim();
							acctLastLoginMap.put(user, loginTime);
						} else if (data.startsWith(onSince)
								&& data.contains(" on")) {
							// A current session time is stored only when the user has no entry
							// yet, so an existing Last login value is kept.
							loginTime = data.substring(onSinceLength,
									data.indexOf(" on")).trim();
							if (!acctLastLoginMap.containsKey(user))
								acctLastLoginMap.put(user, loginTime);
						} else if (data.startsWith(neverLoggedIn)) {
							// For users who never logged in the whole line is stored as the value.
							loginTime = data;
							acctLastLoginMap.put(user, loginTime);
						}
					}
				} catch (IOException e) {
					throw new ConnectorException("Error while reading the file "
							+ actLastLogin.getAbsolutePath() + " . "
							+ e.getMessage(), null, e);
				} finally {
					// Closing and deleting run in finally so the local copy is cleaned up even
					// when reading fails; a close failure is only logged.
					try {
						if (brAcctLastLoginFile != null) {
							brAcctLastLoginFile.close();
							brAcctLastLoginFile = null;
						}
						// remove temporary file
						if ((actLastLogin != null) && actLastLogin.exists()) {

							if (actLastLogin.delete()) {
								if (log.isDebugEnabled())
									log.debug("Temporary file: "
											+ actLastLogin.getAbsolutePath()
											+ " is deleted.");
							} else {
								if (log.isWarnEnabled())
									log.warn("Failed to delete Temporary file: "
											+ actLastLogin.getAbsolutePath());
							}
						}
					} catch (IOException e) {
						if (log.isWarnEnabled())
							log.warn("Error while closing the file "
									+ actLastLogin.getAbsolutePath() + " . "
									+ e.getMessage());
					}
				}
			}
		} else if (strStatus.equals("1")) {
			if (log.isErrorEnabled())
				log
						.error("Failed to read last login time of an account. No output for command: "
								+ command);

			// Status "1" clears the lookup to null after logging an error instead of throwing.
			acctLastLoginMap = null;
		} else {

			// Other errors
			throw new InvalidResponseException(
					"Failed to read last login time of an account. Status: "
							+ strStatus,
					"Make sure standalone command works with the UNIX terminal. The standalone command is - "
							+ command, null);
		}
		if (m_log.isDebugEnabled())
			m_log.debug("Exiting buildLastLoginLookup()...");

	}


	/**
	 * Reads the last login time of the given user with finger and puts it
	 * into the attribute map under "lastLogin".
	 */
	public void getLastLoginTime(Map<String, Object> attMap, String userName) {
		// Runs finger for one user and stores the first matching time text under "lastLogin"; a
		// failed command only logs a warning and leaves attMap unchanged.
		if (log.isDebugEnabled())
			log.debug("Entering getLastLoginTime()...");

		// Quote the user name so the shell takes it as a single argument.
		String command = "finger -bfhp '" + String.valueOf(userName).replace("'", "'\\''") + "'";

		// Each single quote becomes '\'' so the name stays one argument: o'neil is sent as
		// 'o'\''neil'; String.valueOf turns a null name into the text "null".
		m_objSshComm.setCommand(command);

		if (log.isDebugEnabled())
			log.debug("Command- Read last login time for the user: "
					+ command);

		m_objSshComm.sshCommandExecute();
		// The report text is taken from getResult after execution rather than from the value
		// sshCommandExecute returns.
		String output = m_objSshComm.getResult();
		String shellStatus = m_objSshComm.getShellExecutionStatus();

		if ("0".equals(shellStatus) && (null != output)) {
			String lastLogin = "Last login ";
			String neverLoggedIn = "Never logged in.";
			String onSince = "On since ";
			int onSinceLength = onSince.length();
			int lastLoginLength = lastLogin.length();

			// Checked in priority order: a Last login line, then an On since line, then Never
			// logged in; a report matching none of them adds nothing.
			if (output.contains(lastLogin)) {
				output = output.substring(output.indexOf(lastLogin) + lastLoginLength);
				// The index must be above 0, so a Last login label followed directly by " on"
				// stores nothing; otherwise the text up to the first " on" is kept.
				if (output.indexOf(" on") > 0) {
					output = output.substring(0, output.indexOf(" on"));
					if (m_log.isDebugEnabled())
						log.debug("Last log time: " + output);
					attMap.put("lastLogin", output);
				}
			} else if (output.contains(onSince)) {
				output = output.substring(output.indexOf(onSince) + onSinceLength);
				if (output.indexOf(" on") > 0) {
					output = output.substring(0, output.indexOf(" on"));
					if (m_log.isDebugEnabled())
						log.debug("Last log time: " + output); 
					attMap.put("lastLogin", output);
				}
			} else if (output.contains(neverLoggedIn)) {
				// The stored text includes the trailing period, unlike the buildLastLoginLookup
				// case, which stores the whole line.
				if (m_log.isDebugEnabled())
					log.debug("Last log time: " + neverLoggedIn);
				attMap.put("lastLogin", neverLoggedIn);
			}
		} else {
			// Unlike the other readers, a failure here never throws, so read still returns the
			// account without lastLogin.
			if (log.isWarnEnabled())
				log.warn("Command failed. Cannot collect user's recent login time report. Status: " + shellStatus
						+ " , Output: " + output);
		}
		if (log.isDebugEnabled())
			log.debug("Exiting getLastLoginTime()...");
	}

    // AutoTrace Class Initialization
    private static transient TracingAspect tracingAspectInstance;
    static {
        // Creates one TracingAspect instance for this class when the class is first initialized.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.unix.SolarisConnector");
    }

    /**
     * Gives access to the instance created in the static block above.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }    

    /**
     * Each field holds a JoinPoint.StaticPart describing one constructor, method or the static
     * initializer of this class, filled by initJoinPoints.
     */
    private static JoinPoint.StaticPart joinPointNoArgConstructor;
    private static JoinPoint.StaticPart joinPointConfigConstructor;
    private static JoinPoint.StaticPart joinPointGetOldAccountAttributeValue;
    private static JoinPoint.StaticPart joinPointGetSystemInformation;
    private static JoinPoint.StaticPart joinPointGetAccountStatus;
    private static JoinPoint.StaticPart joinPointIsDisabledStatus;
    private static JoinPoint.StaticPart joinPointGetPwdRow;
    private static JoinPoint.StaticPart joinPointGetShadowRow;
    private static JoinPoint.StaticPart joinPointGetExtendedAttributes;
    private static JoinPoint.StaticPart joinPointRead;
    private static JoinPoint.StaticPart joinPointSetPasswordInResetMode;
    private static JoinPoint.StaticPart joinPointBuildLastLoginLookup;
    private static JoinPoint.StaticPart joinPointGetLastLoginTime;
    private static JoinPoint.StaticPart joinPointStaticInit;

    static {
        // initJoinPoints must run first so that joinPointStaticInit is set before it is passed to
        // the aspect's initLogger.
        initJoinPoints();
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPointStaticInit);
    }

    private static void initJoinPoints() {
        // The modifier strings follow java.lang.reflect.Modifier bits ("1" public, "2" private,
        // "4" protected, "0" package access, "8" static), and "[Ljava.lang.String;" is the JVM
        // name of String[].
        Factory factory = new Factory("SolarisConnector.java", SolarisConnector.class);
        joinPointNoArgConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.unix.SolarisConnector", "", "", ""), 63);
        joinPointConfigConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.unix.SolarisConnector", "eldevan.ConnectorConfig:org.apache.commons.logging.Log", "config:log", ""), 111);
        joinPointSetPasswordInResetMode = factory.makeSJP("method-execution", factory.makeMethodSig("4", "setPasswordInResetMode", "eldevan.connector.unix.SolarisConnector", "java.lang.String", "nativeIdentifier", "", "void"), 1064);
        joinPointBuildLastLoginLookup = factory.makeSJP("method-execution", factory.makeMethodSig("4", "buildLastLoginLookup", "eldevan.connector.unix.SolarisConnector", "", "", "", "void"), 1101);
        joinPointGetLastLoginTime = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLastLoginTime", "eldevan.connector.unix.SolarisConnector", "java.util.Map:java.lang.String", "attMap:userName", "", "void"), 1247);
        joinPointStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.unix.SolarisConnector"), 44);
        joinPointGetOldAccountAttributeValue = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getOldAccountAttributeValue", "eldevan.connector.unix.SolarisConnector", "java.lang.String:java.lang.String:java.lang.Boolean", "userName:key:account", "", "java.lang.String"), 122);
        joinPointGetSystemInformation = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSystemInformation", "eldevan.connector.unix.SolarisConnector", "", "", "", "void"), 292);
        joinPointGetAccountStatus = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAccountStatus", "eldevan.connector.unix.SolarisConnector", "java.util.Map:java.util.Map:java.lang.String", "shadowAttributes:userAttributes:userName", "", "eldevan.connector.unix.UnixConnector$AccountStatus"), 486);
        joinPointIsDisabledStatus = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isDisabledStatus", "eldevan.connector.unix.SolarisConnector", "java.lang.String:java.lang.String", "passwordAttrValue:userName", "", "boolean"), 587);
        joinPointGetPwdRow = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getPwdRow", "eldevan.connector.unix.SolarisConnector", "java.lang.String", "nativeIdentifier", "", "[Ljava.lang.String;"), 617);
        joinPointGetShadowRow = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getShadowRow", "eldevan.connector.unix.SolarisConnector", "java.lang.String", "nativeIdentifier", "", "java.util.HashMap"), 702);
        joinPointGetExtendedAttributes = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getExtendedAttributes", "eldevan.connector.unix.SolarisConnector", "java.lang.String", "nativeIdentifier", "", "java.util.Map"), 780);
        joinPointRead = factory.makeSJP("method-execution", factory.makeMethodSig("1", "read", "eldevan.connector.unix.SolarisConnector", "java.lang.String", "nativeIdentifier", "", "java.util.Map"), 878);
    }
}
