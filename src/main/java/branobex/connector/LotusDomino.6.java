package branobex.connector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lotus.domino.AdministrationProcess;
import lotus.domino.DateTime;
import lotus.domino.NotesException;
import lotus.domino.Registration;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.object.ProvisioningPlan;
import branobex.tools.Util;

/**
 *
 * Connector Class for Lotus Domino provisioning via APIs.
 *
 */

public class LotusDomino extends AbstractIQserviceConnector{

    private static Log log = LogFactory.getLog(LotusDomino.class);
    private String serverName;
    private Session session;
    private List<String> createAttributes;
    private String userFullName;

    private void create(ProvisioningPlan.AbstractRequest object) throws ConnectorException
    {
    	// This list is recreated on every call. It records the names of the recognised attributes
    	// found in the request, in the order they appear.
    	createAttributes = new ArrayList<String>();
    	if(object.isGroupRequest())
    	{
    		try
    		{
    			List attrRequests = object.getAttributeRequests();

        		String strGroup = "";

    			// Util.size is used so that a null list and an empty list are both rejected the
    			// same way.
    			if (Util.size(attrRequests) == 0)
        		{
        			throw
        	        	new Exception("ObjectRequest for " +
        	        			"[" + object.getApplication() +
        	                    "] did not have any attribute requests.");
        		}
    			Iterator itAttributeRequests = attrRequests.iterator();

    			while(itAttributeRequests.hasNext())
    			{
    				ProvisioningPlan.AttributeRequest objatr = (ProvisioningPlan.AttributeRequest) itAttributeRequests.next();
    				// Only the first ListName request is used, because the loop breaks on it.
    				// Other attribute requests on a group are ignored.
    				if (objatr.getName().equalsIgnoreCase("ListName") )
    				{
    					createAttributes.add(objatr.getName());
    					strGroup = (String)objatr.getValue();
    					break;
    				}
    			}
    			// Without a ListName value nothing is sent to the server, and the request returns
    			// without an error.
    			if(!strGroup.equalsIgnoreCase(""))
    			{
        			AdministrationProcess admProc = session.createAdministrationProcess(serverName);
        			if(log.isDebugEnabled())  log.debug("AdministrationProcess created successfully");
        			// The group is produced through addGroupMembers using a one-element vector
        			// that holds an empty string.
        			Vector v = new Vector();
        			v.add("");
        			admProc.addGroupMembers(strGroup,v);
            		if(log.isDebugEnabled())  log.debug("After Add Group");
    			}
        	}
        	catch (NotesException e)
        	{
        		if(log.isDebugEnabled())  log.debug("Notes Exception occured.", e);
        		// Only the Notes error text is carried into the ConnectorException, not the
        		// original exception as a cause.
        		throw new ConnectorException(e.text);
        	}
        	catch (Exception e)
    		{
    			if(log.isDebugEnabled())  log.debug("Exception occured.", e);
    			throw new ConnectorException(e);
    		}
    	}
    	else
    	{
    		Registration reg = null;
    		try
    		{


    			String strLastName		= "";   		String strCertifier 	= "";
    			String strServer		= "";			String strShortName 	= "";
    			String strIDFilePath	= "";			String strFirstName 	= "";
    			String strMidInitial	= "";			String strExpirePeriod 	= "";
    			String strCertPswd		= "";			String strEnforceUnqShtName = "";
    			String strMailFile		= "";			String strMailForwardingAdd = "";
    			String strMailInetAdd	= "";			String strMailACLManager = "";
    			String strMailSystem	= "";			String strMailOwnerAccess = "";
    			String strTemplateName	= "";   		String strQuotaSizeLimit = "";
    			String strPolicy		= "";   		String strQuotaWarningThreshold = "";
    			String strSyncInetPassword = "";		String strIsCAEnabled = "";
    			String strStoreIDInMailFile = "";		String strCertName = "";
    			String strUserIDFilePassword = ""; 		String strRoamingCleanupPeriod = "";
    			String strRegistrationLog = "";		 	String strRoamingCleanupSetting = "";
    			String strCreateMailDb = ""; 			String strRoamingServer = "";
    			String strStoreIDInAddbook = "";   		String strRoamingSubDir = "";
    			String strIDType = ""; 					String strNorthAmerican  = "";
    			String strMinPasswordLen = "";			String strRoamingUser   = "";
    			String strMailServer  = "";

    			List strGroups = new ArrayList();
    			List strMailReplica = new ArrayList();
    			Vector strMailReplicaServer = new Vector();


    			List attrRequests = object.getAttributeRequests();

        		// An account request needs at least one attribute request. A null or empty list
        		// fails before any Registration is created.
        		if (Util.size(attrRequests) == 0)
        		{
        			throw
        	        	new Exception("AccountRequest for " +
        	        			"[" + object.getApplication() +
        	                    "] did not have any attribute requests.");
        		}
    			Iterator itAttributeRequests = attrRequests.iterator();

    			// Each attribute request is tested against every name, with no early exit. Names
    			// are matched ignoring case, and a repeated name keeps the last value.
    			while(itAttributeRequests.hasNext())
    			{
    				ProvisioningPlan.AttributeRequest objatr = (ProvisioningPlan.AttributeRequest) itAttributeRequests.next();

    				if (objatr.getName().equalsIgnoreCase("Groups") )
    				{
    					Object grp = objatr.getValue();
    					if(grp instanceof List)
    					{
    						// A list value replaces strGroups outright. A single value is appended
    						// instead, so for repeated Groups requests the last list wins and
    						// single values accumulate.
    						strGroups = (List)grp;
    					}
    					else
    					{
    						// The cast throws ClassCastException for a non-String scalar, and the
    						// catch below wraps it in a ConnectorException. Every other (String)
    						// cast on attribute values behaves the same way.
    						strGroups.add((String)grp);
    					}
        				if(log.isDebugEnabled())  log.debug("group - " + strGroups);
        			}


    				if (objatr.getName().equalsIgnoreCase("FullName") )
    				{
    					// The full name is kept in a field rather than a local, so it outlives
    					// this call. No other part of this method reads it.
    					userFullName = (String)objatr.getValue();
    					createAttributes.add(objatr.getName());
    					if(log.isDebugEnabled())  log.debug("userFullName - " + userFullName);
    				}

    				if (objatr.getName().equalsIgnoreCase("ServerName") )
    				{
    					createAttributes.add(objatr.getName());
    					strServer = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("server - " + strServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("CertifierIDFile") )
    				{
    					createAttributes.add(objatr.getName());
    					strCertifier = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("certIDFile - " + strCertifier);
    				}
    				if (objatr.getName().equalsIgnoreCase("IDType") )
    				{
    					createAttributes.add(objatr.getName());
    					strIDType = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("idType - " + strIDType);
    				}
    				if (objatr.getName().equalsIgnoreCase("MinimumPasswordLength") )
    				{
    					createAttributes.add(objatr.getName());
    					strMinPasswordLen= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("minPasswordLen - " + strMinPasswordLen);
    				}
    				if (objatr.getName().equalsIgnoreCase("IDFileIsNorthAmerican") )
    				{
    					createAttributes.add(objatr.getName());
    					strNorthAmerican = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("northAmerican - " + strNorthAmerican);
    				}

    				if (objatr.getName().equalsIgnoreCase("RoamingUser") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingUser = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingUser - " + strRoamingUser);
    				}
    				if (objatr.getName().equalsIgnoreCase("ExpirationPeriod") )
    				{
    					createAttributes.add(objatr.getName());
    					strExpirePeriod= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("expirationPeriod - " + strExpirePeriod);
    				}

    				if (objatr.getName().equalsIgnoreCase("RegistrationLog") )
    				{
    					createAttributes.add(objatr.getName());
    					strRegistrationLog= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("registrationLog - " + strRegistrationLog);
    				}
    				if (objatr.getName().equalsIgnoreCase("StoreIDInAddressbook") )
    				{
    					createAttributes.add(objatr.getName());
    					strStoreIDInAddbook= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("storeIDinAddressbook - " + strStoreIDInAddbook);
    				}
    				if (objatr.getName().equalsIgnoreCase("CreateMailDatabase") )
    				{
    					createAttributes.add(objatr.getName());
    					strCreateMailDb= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("createMailDb - " + strCreateMailDb);
    				}

    				if (objatr.getName().equalsIgnoreCase("IDFilePath") )
    				{
    					createAttributes.add(objatr.getName());
    					strIDFilePath= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("idFilePath - " + strIDFilePath);
    				}

    				if (objatr.getName().equalsIgnoreCase("LastName") )
    				{
    					createAttributes.add(objatr.getName());
    					strLastName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("lastName - " + strLastName);
    				}

    				if (objatr.getName().equalsIgnoreCase("MailServer") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailServer= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailServer - " + strMailServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailReplicaServer") )
    				{
    					createAttributes.add(objatr.getName());



    					Object obj = objatr.getValue();
    					if(obj instanceof List)
    					{
    						// The same replace-or-append rule as Groups applies here. The Vector
    						// is rebuilt from the list after each MailReplicaServer request.
    						strMailReplica = (List)objatr.getValue();
    					}
    					else if(obj instanceof String)
    					{
    						strMailReplica.add((String)objatr.getValue());
    					}


    					// The API call takes a Vector, so the list is copied into one here.
    					strMailReplicaServer= new Vector(strMailReplica) ;
    					if(log.isDebugEnabled())  log.debug("mailReplicaServer - " + strMailReplicaServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("FirstName") )
    				{
    					createAttributes.add(objatr.getName());
    					strFirstName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("firstName - " + strFirstName);
    				}
    				if (objatr.getName().equalsIgnoreCase("MiddleInitial") )
    				{
    					createAttributes.add(objatr.getName());
    					strMidInitial= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("middleInitial - " + strMidInitial);
    				}

    				if (objatr.getName().equalsIgnoreCase("CertifierPassword") )
    				{
    					createAttributes.add(objatr.getName());
    					strCertPswd= (String)objatr.getValue();
    				}


    				if (objatr.getName().equalsIgnoreCase("MailFileName") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailFile= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailFile - " + strMailFile);
    				}


    				if (objatr.getName().equalsIgnoreCase("EnforceUniqueShortName") )
    				{
    					createAttributes.add(objatr.getName());
    					strEnforceUnqShtName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("uniqueShortName - " + strEnforceUnqShtName);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailInternetAddress") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailInetAdd= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailInternetAddress - " + strMailInetAdd);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailSystem") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailSystem= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailSystem - " + strMailSystem);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailTemplateName") )
    				{
    					createAttributes.add(objatr.getName());
    					strTemplateName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailTemplateName - " + strTemplateName);
    				}
    				// Either attribute name sets the policy. If both are present, the one that
    				// comes later in the request wins.
    				if (objatr.getName().equalsIgnoreCase("Policy") || objatr.getName().equalsIgnoreCase("PolicyName") )
    				{
    					createAttributes.add(objatr.getName());
    					strPolicy= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("policyName - " + strPolicy);
    				}
    				if (objatr.getName().equalsIgnoreCase("SynchInternetPassword") )
    				{
    					createAttributes.add(objatr.getName());
    					strSyncInetPassword= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("synchInternetPassword - " + strSyncInetPassword);
    				}
    				if (objatr.getName().equalsIgnoreCase("StoreIDInMailFile") )
    				{
    					createAttributes.add(objatr.getName());
    					strStoreIDInMailFile= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("storeIDinMailFile - " + strStoreIDInMailFile);
    				}
    				if (objatr.getName().equalsIgnoreCase("UserIDFilePassword") )
    				{
    					createAttributes.add(objatr.getName());
    					strUserIDFilePassword= (String)objatr.getValue();
    				}
    				if (objatr.getName().equalsIgnoreCase("MailForwardingAddress") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailForwardingAdd= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailForwardingAddress - " + strMailForwardingAdd);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailACLManager") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailACLManager= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailACLManager - " + strMailACLManager);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailOwnerAccess") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailOwnerAccess= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailOwnerAccess - " + strMailOwnerAccess);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailQuotaSizeLimit") )
    				{
    					createAttributes.add(objatr.getName());
    					strQuotaSizeLimit= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailOwnerAccess - " + strQuotaSizeLimit);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailQuotaWarningThreshold") )
    				{
    					createAttributes.add(objatr.getName());
    					strQuotaWarningThreshold= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailQuotaWarningThreshold - " + strQuotaWarningThreshold);
    				}
    				if (objatr.getName().equalsIgnoreCase("ShortName") )
    				{
    					createAttributes.add(objatr.getName());
    					strShortName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("shortName - " + strShortName);
    				}
    				if (objatr.getName().equalsIgnoreCase("UseCAProcess") )
    				{
    					createAttributes.add(objatr.getName());
    					strIsCAEnabled= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("isCAEnabled - " + strIsCAEnabled);
    				}
    				if (objatr.getName().equalsIgnoreCase("CertifierName") )
    				{
    					createAttributes.add(objatr.getName());
    					strCertName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("certName - " + strCertName);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingCleanupPeriod") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingCleanupPeriod = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingCleanupPeriod - " + strRoamingCleanupPeriod);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingCleanupSetting") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingCleanupSetting = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingCleanupSetting - " + strRoamingCleanupSetting);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingServer") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingServer = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingServer - " + strRoamingServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingSubdir") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingSubDir = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingSubdir - " + strRoamingSubDir);
    				}

    			}
    			// The registration object is created only after all attributes have been read, so
    			// parsing errors stop the request before any Notes call is made.
    			reg = session.createRegistration();

    			// Empty strings mean "not supplied" throughout this section, and the matching
    			// setter is skipped so the registration default stays.
    			if(!strMailACLManager.equalsIgnoreCase(""))
    			{
    				reg.setMailACLManager(strMailACLManager);
    			}
    			if(!strMailOwnerAccess.equalsIgnoreCase(""))
    			{
    				// Only DESIGNER, MANAGER and EDITOR, in any case, are mapped. Any other
    				// non-empty value is silently ignored.
    				if(strMailOwnerAccess.equalsIgnoreCase("DESIGNER"))
    				{
    					reg.setMailOwnerAccess(1);
    				}
    				if(strMailOwnerAccess.equalsIgnoreCase("MANAGER"))
    				{
    					reg.setMailOwnerAccess(0);
    				}
    				if(strMailOwnerAccess.equalsIgnoreCase("EDITOR"))
    				{
    					reg.setMailOwnerAccess(2);
    				}
    			}
    			// The group list is passed to the registration only when non-empty. Otherwise the
    			// registration keeps its default.
    			if(!strGroups.isEmpty())
    			{
    				Vector<String> grpVector = new Vector<String>(strGroups);
    				reg.setGroupList(grpVector);
    			}
    			if(!strQuotaSizeLimit.equalsIgnoreCase(""))
    			{
    				// A non-numeric quota value fails here with NumberFormatException, which is
    				// wrapped in a ConnectorException. The same applies to every parseInt in this
    				// method.
    				reg.setMailQuotaSizeLimit(Integer.parseInt(strQuotaSizeLimit));
    			}
    			if(!strQuotaWarningThreshold.equalsIgnoreCase(""))
    			{
    				reg.setMailQuotaWarningThreshold(Integer.parseInt(strQuotaWarningThreshold));
    			}
    			if(!strShortName.equalsIgnoreCase(""))
    			{
    				reg.setShortName(strShortName);
    			}
    			// Flags like this are enabled only by "Y", in any case. Any other value leaves the
    			// default and never sets false.
    			if(strStoreIDInMailFile.equalsIgnoreCase("Y"))
    			{
    				reg.setStoreIDInMailfile(true);
    			}
    			if(strSyncInetPassword.equalsIgnoreCase("Y"))
    			{
    				reg.setSynchInternetPassword(true);
    			}
    			if(!strPolicy.equalsIgnoreCase(""))
        		{
    				reg.setPolicyName(strPolicy);
    			}
   	    		if(!strTemplateName.equalsIgnoreCase(""))
    			{
    				reg.setMailTemplateName(strTemplateName);
    			}
    			if(!strMailSystem.equalsIgnoreCase(""))
    			{
    				// Values outside this list match no branch and leave the mail system unset,
    				// without an error. Matching ignores case.
    				if(strMailSystem.equalsIgnoreCase("NOTES"))
    				{
    					reg.setMailSystem(0);
    				}
    				if(strMailSystem.equalsIgnoreCase("POP"))
    				{
    					reg.setMailSystem(1);
    				}
    				if(strMailSystem.equalsIgnoreCase("IMAP"))
    				{
    					reg.setMailSystem(2);
    				}
    				if(strMailSystem.equalsIgnoreCase("INOTES"))
    				{
    					reg.setMailSystem(3);
    				}
    				if(strMailSystem.equalsIgnoreCase("INTERNET"))
    				{
    					reg.setMailSystem(4);
    				}
    				if(strMailSystem.equalsIgnoreCase("OTHER"))
    				{
    					reg.setMailSystem(5);
    				}
    				if(strMailSystem.equalsIgnoreCase("NONE"))
    				{
    					reg.setMailSystem(6);
    				}
        		}
    			else
    			{
    				// With no MailSystem attribute the mail system defaults to 6, the same value
    				// as an explicit "NONE".
    				reg.setMailSystem(6);
    			}
   	    		if(!strMailInetAdd.equalsIgnoreCase(""))
    			{

   	    			reg.setMailInternetAddress(	strMailInetAdd);
    			}

    			if(strEnforceUnqShtName.equalsIgnoreCase("Y"))
    			{
    				reg.setEnforceUniqueShortName(true);
    			}

    			if(strCreateMailDb.equalsIgnoreCase("Y"))
    			{
    				reg.setCreateMailDb(true);
    			}

    			if(strStoreIDInAddbook.equalsIgnoreCase("Y"))
    			{
    				reg.setStoreIDInAddressBook(true);
    			}

    			if(!strRegistrationLog.equalsIgnoreCase(""))
    			{
    				reg.setRegistrationLog(strRegistrationLog);
    			}

    			// The expiration period is counted in whole years from the current date.
    			if(!strExpirePeriod.equalsIgnoreCase(""))
    			{
    				// Expiration is the current date moved forward by the given number of years
    				DateTime expDate = session.createDateTime("Today");
    				// setNow replaces the value from "Today" with the current moment, which is the
    				// base for the expiry. For example, "2" gives an expiry two years from now.
    				expDate.setNow();
    				// parseInt throws on a non-numeric period, and the catch (Exception) below
    				// reports it as a ConnectorException.
    				expDate.adjustYear(Integer.parseInt(strExpirePeriod));
    				reg.setExpiration(expDate);
    			}

    			if(strRoamingUser.equalsIgnoreCase("Y"))
        		{
    				reg.setRoamingUser(true);

	    			if(!strRoamingCleanupSetting.equalsIgnoreCase(""))
	    			{

	    				// An unrecognised cleanup setting is ignored. This block only runs when
	    				// RoamingUser is "Y", so cleanup attributes have no effect otherwise.
	    				if (strRoamingCleanupSetting.equalsIgnoreCase("NEVER CLEANUP"))
	    				{
	    					reg.setRoamingCleanupSetting(0);
	    				}
	    				else if (strRoamingCleanupSetting.equalsIgnoreCase("CLEANUP EVERY N DAYS"))
	    				{
	    					reg.setRoamingCleanupSetting(1);
	    				}
	    				else if (strRoamingCleanupSetting.equalsIgnoreCase("CLEANUP AT SHUTDOWN"))
	    				{
	    					reg.setRoamingCleanupSetting(2);
	    				}
	    				else if (strRoamingCleanupSetting.equalsIgnoreCase("CLEANUP PROMPT"))
	    				{
	    					reg.setRoamingCleanupSetting(3);
	    				}
	    			}

	    			if(!strRoamingCleanupPeriod.equalsIgnoreCase(""))
	    			{
	    				// A non-numeric period fails here, after setRoamingUser has already been
	    				// applied to reg, but before registration runs.
	    				reg.setRoamingCleanupPeriod(Integer.parseInt(strRoamingCleanupPeriod));
	    				// This runs after the RoamingCleanupSetting branch, so any cleanup period
	    				// forces setting 1 and overrides the named setting. For example, "CLEANUP
	    				// AT SHUTDOWN" (2) with a period of "7" ends as 1 with a period of 7. Keep
	    				// this order if the override should hold.
	    				reg.setRoamingCleanupSetting(1);

	    			}
        		}
    			if(!strRoamingServer.equalsIgnoreCase(""))
    			{
    				reg.setRoamingServer(strRoamingServer);
    			}
    			if(!strRoamingSubDir.equalsIgnoreCase(""))
	    		{
    				reg.setRoamingSubdir(strRoamingSubDir);
	    		}
	    		// Only an explicit "N" changes this flag. Any other value, or none, leaves the
	    		// registration default.
	    		if(strNorthAmerican.equalsIgnoreCase("N"))
	    		{
	    			reg.setNorthAmerican(false);
	    		}

	    		if(!strMinPasswordLen.equalsIgnoreCase(""))
	    		{
	    			reg.setMinPasswordLength(Integer.parseInt(strMinPasswordLen));
	    		}
	    		if(!strIDType.equalsIgnoreCase(""))
	    		{
	    			// Only FLAT, HIERARCHICAL and CERTIFIER are mapped. Any other value leaves the
	    			// ID type unset without an error.
	    			if(strIDType.equalsIgnoreCase("FLAT"))
					{
	    				reg.setIDType(171);
					}
	    			if(strIDType.equalsIgnoreCase("HIERARCHICAL"))
					{
	    				reg.setIDType(172);
					}
	    			if(strIDType.equalsIgnoreCase("CERTIFIER"))
					{
	    				reg.setIDType(173);
					}
	    		}


    			/*
    			 * Handle CA process
    			 */
    			if  (strIsCAEnabled.equalsIgnoreCase("Y"))
    			{
    				reg.setUseCertificateAuthority(true);
    				// setUseCertificateAuthority has already been called when a missing certifier
    				// name aborts the request, but registration never runs in that case.
    				if (strCertName.equalsIgnoreCase(""))
    				{
    					if(log.isDebugEnabled())  log.debug("CA process needs Certifier Name to be provided");
    					// This exception is thrown inside the try, so the catch (Exception) below
    					// wraps it in another ConnectorException before it leaves the method.
    					throw new ConnectorException("CA process needs Certifier Name to be provided");
    				}
    				else
    				{
    					reg.setCertifierName(strCertName);
    				}

    			}


    			// The certifier ID file is set independently of the CA branch above, so both can
    			// be supplied together.
    			if(!strCertifier.equalsIgnoreCase(""))
    			{
    				reg.setCertifierIDFile(strCertifier);
    			}

    			if(!strServer.equalsIgnoreCase(""))
    			{
    				reg.setRegistrationServer(strServer);
    			}
    			// Replica servers are set only when at least one was given.
    			if (strMailReplicaServer.size()>0)
    			{
    				reg.setMailReplicaServers(strMailReplicaServer);
    			}
    			// The address book update is always requested, whatever the attributes say.
    			reg.setUpdateAddressBook(true);





    				// The return value is checked, not only exceptions: a false return becomes a
    				// ConnectorException. All settings on reg must be applied before this call,
    				// since it performs the registration. The two "" arguments are passed as fixed
    				// empty values and never come from the request.
    				if(!reg.registerNewUser(strLastName, strIDFilePath, strMailServer, strFirstName,
    					strMidInitial, strCertPswd, "", "", strMailFile,
    					strMailForwardingAdd, strUserIDFilePassword))
    				{
    					if(log.isDebugEnabled())  log.debug("User Registration failed!");
    					throw new ConnectorException("User Registration failed!");
    				}
    				else
    				{
    					if(log.isDebugEnabled())  log.debug("User registered successfully.");
    				}

    		}
    		catch (NotesException e)
    		{
    			if(log.isDebugEnabled())  log.debug("Notes Exception occured.", e);
    			// Only the Notes error text is carried over, the same as in the group path.
    			throw new ConnectorException(e.text);
    		}
    		catch (Exception e)
    		{
    			if(log.isDebugEnabled())  log.debug("Exception occured.", e);
    			throw new ConnectorException(e);
    		}
    	}
    }







}
