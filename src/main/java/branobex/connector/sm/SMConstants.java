package branobex.connector.sm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.Untraced;
import branobex.tools.Util;

/**
 * Constants used in Provisioning Module
 *
 */
@Untraced
public class SMConstants {

    private static Log log = LogFactory.getLog(SMConstants.class);
    /**
     * always set this to 'OG'
     */
    public static final String strDataCenterID = "OG";

    /**
     * always set this to 'S'
     */
    public static final String strAppID = "S";

    /**
     * Workstation identifier
     */
    public static final String strWorkstationID = "01";

    /**
     * always set this to 'SAILPOIN'
     */
    public static final String strWorkstationUserID = "SAILPOIN";


    /**
     * Set some constants
     * */
    public static final String strHotPath = "1";
    public static final String strAddInfoValueLenSize = "004";
    public static final String strTransactionID = "0000";
    public static final String strTransactionIDForUTF8= "UTF8";
    public static final String strActionID = "0000";
    public static final int nSocketReadSize = 1024;

    /**
     * These are the only mscs types that support ASCII to codepage conversion
     */
    public static final String strMSCSTypeRequiresEncodeing = "AS400,RACF,TSS,ACF2,DB2MVS";
    
    //Don't Change this
    public final static String groupAttribute = "groups";
    
    /**
     * PE2 Version request
     */
     public final static String strPE2Version="007PE2V:03";
     
    /**
	 * Name of the default group for provisioning.
	 */
	public static final String USERGRP_DEFAULT = "UG_DEF";
	
	/**
	 * Name of the default group for provisioning for Topsecret.
	 */
	public static final String USERGRP_DEFAULT_TSS = "DFLTGRP";
	
	 /**
     * Constant for Connection ATTR, adds up as Account-Connection-schema attribute.
     */
    public static final String CONNECTION_OWNER = "CONNECTION_OWNER";
    
    /**
     *  connection Owner
     */
    public static final String CONNECTION_OWNER_SELF = "self";
    
    /**
     * Constants APPTYPE to check few connections specific checks.
     */
    public static final String APPTYPE_ACF2_FULL = "ACF2 - Full";
    public static final String APPTYPE_TOPSECRET_FULL = "TopSecret - Full";
    public static final String APPTYPE_RACF_FULL = "RACF - Full";
    
    /**
     * Constant to hold OWNER. Used to support for Account--Connection-Schema attr
     */
    public static final String KEY_OWNER = "OWNER";
    
    /**
     * Constants value for connector gateway version check, if version is less then it does not support then use  default group
     */
    public static final String setDefaultGroupAndAccountOwner = "setDefaultGroupAndAccountOwner";

    /**
     * Constants value for connector gateway version check, if version is less then it does not support then use  defaultgroup connection
     */
    public static final String removeDefaultGroup = "removeDefaultGroupConnection";

    /**
     * CONN_OWNER .
     */
    public static final String CONN_OWNER = "CONN_OWNER";
    
 
    /**
     * Connector Gateway version number
     */
    public static final String CONNECTOR_GATEWAY_FEB_2018 = "ConnectorGateway-Feb-2018";
    /**
     * Computed once at class load; this runs getVersionNumber, which needs the log field declared
     * above to be initialised first.
     */
    public static final long CONNECTOR_GATEWAY_FEB_2018_VALUE = getVersionNumber(CONNECTOR_GATEWAY_FEB_2018);
    

	/**
	 * Constants for Optional Attribute in ACF2 connector.
	 */
	public static final String SPECIAL = "SPECIAL";
	public static final String OPERATIONS = "OPERATIONS";
	public static final String AUDITOR = "AUDITOR";
	public static final String ROAUDIT = "ROAUDIT";

	public static final String NO = "NO";

	/**
	 * Constant used in Reassign functionality
	 */
	public static final String DOT = ".";
	public static final String COMMA = ",";

	/**
	 * Constants for system access attributes i.e. what applications/connections
	 * do users have access to
	 */
	public static final String CONNECTION_ATTRIBUTES = "CONNECTION_ATTRIBUTES";
	public static final String SYSTEM_ACCESS = "SYSTEM_ACCESS";
	
	/**
	 * Constants for CG Cert subject.
	 */
	public static final String CG_CERT_SUBJECT = "CGCertSubject";

	/**
	 * Constants for Disable host name verification
	 */
	public static final String DISABLE_HOSTNAME_VERIFICATION = "disableHostnameVerification";
	
	/**
	 * Constant for getting the value of user in all direct permission entitlements.
	 */
	public static final String ATTRIBUTE_ACC_DIRECT_PERMISSIONS = "AccountDirectPermissions";
	


	/**
	 * Constant for getting the value of user in all indirect permission entitlements.
	 */
	public static final String ATTRIBUTE_ACC_INDIRECT_PERMISSIONS = "AccountIndirectPermissions";
	
	/**
	 * Constant for getting the value of group in all direct permission entitlements.
	 */
	public static final String ATTRIBUTE_GRP_DIRECT_PERMISSIONS = "GroupDirectPermissions";
	
	/**
	 * Constants for the various resources that we need to delete for a user account
	 */
	public static final String KPT_KWD = "KPT";
    public static final String UID_KWD = "UID";
    public static final String VOL_KWD = "VOL";
	public static final String ACCOUNT_PROVISIONING_ERRORMSG = " account failed with error: ";

	/**
	 * Constants to read the type of bulk aggregation
	 */
	static final String USER = "account";
	static final String GROUP = "group";
	static final String USERGROUP = "accountgroup";
	static final String RESOURCE = "res";
	

    /**
     * Method used to get connector gateway version,whether it supports or not
     * @param cgVersion Version name
     * @return version number
     */
	public static long getVersionNumber(String cgVersion) {
		// Version is in Month-Year format; this value is used when it can't be parsed.
		long defaultVersionNumber = 17562; // Days since the epoch
		if (Util.isNotNullOrEmpty(cgVersion)) {

			SimpleDateFormat myFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
			try {
				// The version name must carry "Mmm-yyyy" at offsets 17 to 25;
				// "ConnectorGateway-Feb-2018" yields "Feb-2018". A shorter name throws and falls
				// back to the default.
				Date date = myFormat.parse(cgVersion.substring(17, 25));
				long diff = date.getTime();
				// Counts whole days from the epoch to the first of the parsed month, so later
				// gateway releases compare as larger numbers.
				return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				log.error("Old Connector Gateway:" + cgVersion + " Error:" + e);
				return defaultVersionNumber;
			}
		}
		return defaultVersionNumber;
	}



    /**
     * Do a start service to GDI , to get a connection to GDI which can be used for further requests
     */
    public static void sendStartService( ConnectSM objConnectSM, String strSIID, String reqSID, boolean isGetObjectDisabled) throws java.io.IOException {
    	String strMSCSAdminGroup = "";
    	
        String strMSCSName = objConnectSM.GetMSCSName();
        String strMSCSType = objConnectSM.GetMSCSType();
        String strMSCSAdmin = objConnectSM.GetMSCSAdmin();
        String strAppUserName = objConnectSM.getM_strAppUserName();
        String strAppPassword = objConnectSM.getM_strAppPassword();
        

        // The general header is positional: request id, SIID, sequence "000001", data center, app,
        // workstation, workstation user, "T" plus encryption type, then "RS001". Changing the
        // order breaks parsing on the receiving side.
        StringBuffer strReqGenHeader = new StringBuffer(reqSID);
        strReqGenHeader.append(strSIID);
        strReqGenHeader.append("000001");
        strReqGenHeader.append(SMConstants.strDataCenterID);
        strReqGenHeader.append(SMConstants.strAppID);
        strReqGenHeader.append(SMConstants.strWorkstationID);
        strReqGenHeader.append(SMConstants.strWorkstationUserID);
        strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
        strReqGenHeader.append("RS001");

        StringBuffer strReqRSHeader = new StringBuffer();
        //UTF-8 charset uses its own transaction id
        if(objConnectSM.getCharset() !=null && !"".equals(objConnectSM.getCharset().trim()) && "UTF-8".equals(objConnectSM.getCharset().trim())) {
        	strReqRSHeader.append(SMConstants.strTransactionIDForUTF8);
        } else {
        	strReqRSHeader.append(SMConstants.strTransactionID);
        }
        strReqRSHeader.append(SMConstants.strActionID);
        // Each variable field is preceded by its length as three uppercase hex digits, e.g. a
        // 10-character name gives "00A". Lengths above 0xFFF overflow the field width.
        strReqRSHeader.append(ConvertToHexString(strMSCSName.length(),3));
        strReqRSHeader.append(strMSCSName);
        strReqRSHeader.append(ConvertToHexString(strMSCSType.length(),3));
        strReqRSHeader.append(strMSCSType);
        strReqRSHeader.append(ConvertToHexString(strMSCSAdmin.length(),3));
        strReqRSHeader.append(strMSCSAdmin);
        // The admin group is always empty here, so this writes "000" and no value.
        strReqRSHeader.append(ConvertToHexString(strMSCSAdminGroup.length(),3));
        strReqRSHeader.append(strMSCSAdminGroup);
        strReqRSHeader.append("001");
        // One extra option byte: "2" when get-object is disabled, otherwise "1".
        if ( isGetObjectDisabled )
        {
        	strReqRSHeader.append("2");
        }
        else
        {
        	strReqRSHeader.append("1");
        }
        strReqRSHeader.append(SMConstants.strAddInfoValueLenSize);
        strReqRSHeader.append("0000000000");
        strReqRSHeader.append(SMConstants.strPE2Version);
        
        strReqRSHeader.append("PE2EX:");
        strReqRSHeader.append(ConvertToHexString(2, 1));
        strReqRSHeader.append(ConvertToHexString(strAppUserName.length(),3));
        strReqRSHeader.append(strAppUserName);
        // An empty or null password is sent as a zero length with no value, so the field stays
        // present.
        if (Util.isNotNullOrEmpty(strAppPassword))
        {
        	strReqRSHeader.append(ConvertToHexString(strAppPassword.length(),3));
        	strReqRSHeader.append(strAppPassword);
        }
        else
        {
        	strReqRSHeader.append("000");
        }
        //Append the length to GenHeader
        strReqGenHeader.append(ConvertToHexString((4+strReqRSHeader.length()),4));
        //Append the addinfo header and payload
        strReqGenHeader.append(strReqRSHeader);
        
        //Construct the final request
        String strReq = "a "+ConvertToHexString(strReqGenHeader.length(),8)+strReqGenHeader ;
        objConnectSM.Send(strReq);

    }
    
    /***
     * This method should be called to terminate a GDI Provisioning session after connection.SendCompleted method
     * @param objConnectSM
     * @param strReqGenHeader
     * @param strSIID
     * @throws IOException
     */
    public static void endTransaction( ConnectSM objConnectSM, String strReqGenHeader, String strSIID, int count) throws java.io.IOException {
        //Construct the GenHeader
        strReqGenHeader+=strSIID;
        // The sequence number is written as six decimal digits; the increment after it only
        // changes the local copy and is not seen by the caller.
        strReqGenHeader+=ConvertToIntString(count,6);
        count++;
        strReqGenHeader+=SMConstants.strDataCenterID;
        strReqGenHeader+=SMConstants.strAppID;
        strReqGenHeader+=SMConstants.strWorkstationID;
        strReqGenHeader+=SMConstants.strWorkstationUserID;
        strReqGenHeader+="L"+objConnectSM.GetEncryptionType();
        //Add the data id
        strReqGenHeader+="FF";
        //Construct the final request
        String strReq = "a "+ConvertToHexString(strReqGenHeader.length(),8)+strReqGenHeader;
        objConnectSM.Send(strReq);

    }
    /**
     * Method added to check for new agent
     * @param msg agent response message
     * @return null if its old agent
     */
    public static String checkNewAgent(String msg,ConnectSM objConnectSM) {
	    String strAgentVersion = null;
	    String[] version =  msg.split("AGENTV:");
	    if(version.length > 1 && Util.isNotNullOrEmpty(version[1])) {
	        strAgentVersion = version[1];
	        strAgentVersion = strAgentVersion.replace(".", "");
	    }
	    // A missing version or one below 4000 turns off one-phase aggregation; a non-numeric
	    // version throws NumberFormatException. With a null connection only the version is
	    // returned.
	    if( (Util.isNullOrEmpty(strAgentVersion) || Integer.parseInt(strAgentVersion) < 4000) && (objConnectSM != null) ){
	    	objConnectSM.disableOnePhaseAggregation = true;
	    }
	    
	    return strAgentVersion;
	}

    /**
     * Convert the integer to string and pad it with '0' as necessary to make field length as nLen
     * @param nNumber - integer to convery
     * @param nLen - length to return string
     * @return
     */
    public static String ConvertToIntString(int nNumber, int nLen)
    {

        String strLen = Integer.toString(nNumber);
        int     nActualLen = strLen.length();
        String strReturn = "";
        // No padding when the number is already nLen digits or longer, so the result can exceed
        // nLen rather than being truncated.
        for(int i=0;i<nLen-nActualLen;i++)
        {
            strReturn+="0";
        }
        strReturn = strReturn+strLen;
        return strReturn;
    }

    /**
     * Convert the integer to hexstring and pad it with '0' as necessary to make field length  nLen
     * @param nNumber
     * @param nLen
     * @return
     */
    public static String ConvertToHexString(int nNumber, int nLen)
    {

        // Negative numbers give eight-digit two's complement hex, e.g. -1 gives "FFFFFFFF".
        String strLen = Integer.toHexString(nNumber);
        int     nActualLen = strLen.length();
        String strReturn = "";
        for(int i=0;i<nLen-nActualLen;i++)
        {
            strReturn+="0";
        }
        strReturn = strReturn+strLen;
       // Uppercased so hex letters match, e.g. 10 with length 3 gives "00A".
       return strReturn.toUpperCase();
    }

    /**
     * Method to generate a random Service Invocation message identifier, for each request
     * identifier is a  9 digit number
     * @return
     */
    public static String GenerateSIID()
    {
        int nSIID = 0;
        String strReturn = "";
        Random rand = new Random();
        // The range is 0 to 999999998; left zero padding makes it always exactly nine characters,
        // e.g. 42 becomes "000000042".
        nSIID = rand.nextInt(999999999);
        String strSIID = Integer.toString(nSIID);
        for ( int i =0 ; i< 9-strSIID.length(); i++)
        {
            strReturn+="0";
        }
        strReturn+=strSIID;
        return strReturn;
    }


    /**
     * Return the length of the additional info field
     * @return
     */
    public static int GetAddInfoLength()
    {
        int len = 0;
        // The constant is read as hex, so "004" gives 4.
        len = Integer.valueOf(strAddInfoValueLenSize,16);
        return len ;
    }

    /**
     * Returns a copy of the given array of size newLength with the elements from the given arry from indices from to to copied
     * into the new array.
     * @param original  The original array
     * @param from  From index
     * @param to    To index
     * @return  byte array copied from orginal array
     */

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        // Throws if to is less than from or either index is outside the array; from equal to to
        // gives an empty array.
        byte[] retVal = new byte[to-from];

        int j=0;
        for (int i=from; i<to; i++)
            retVal[j++]=original[i];

        return retVal;
    }

    public static String getIgnoreCharacter(String agentResponse)
    {
    	// Old agents, with no version in the response, use a backslash; newer agents use "3". The
    	// null connection means no aggregation flag is changed.
    	return Util.isNullOrEmpty(SMConstants.checkNewAgent(agentResponse,null)) ? "\\" : "3";
    }
}
