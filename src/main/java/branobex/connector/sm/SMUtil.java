/*
 * Builds and sends permission-delete requests over a ConnectSM connection. deleteTargetPermission
 * splits a delimited target and a key=value rights string, while deleteACF2Permission parses a
 * free-form parenthesised permission string. Both turn each keyword into an encoded block through
 * addInfoKeywords and pass the joined blocks and their count to deletePermissionRequest. That
 * method starts a session, waits for a confirming response, sends one length-prefixed request,
 * checks status characters at fixed response offsets and ends the transaction. Every method uses
 * UTF-8 only when the connection charset equals "UTF-8", and ISO-8859-1 otherwise.
 */
package branobex.connector.sm;

import connector.common.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.object.Application;

public class SMUtil {

	// Reference for logging
	private static Log log = LogFactory.getLog(SMUtil.class);
	
	/**
	 * Method to delete permission for the given target
	 * 
	 * @param objConnectSM
	 * @param target
	 * 			{(resource)#(resource type)#(attribute)#(username|groupname)#(ace type)}
	 * @param rights
	 * 			{key1=val1#key2=val2#key3=val3........}
	 * @param app
	 * @return boolean
	 * @throws Exception 
	 */
	public boolean deleteTargetPermission(ConnectSM objConnectSM,
										  String target, 
										  String rights, 
										  Application app) 
										  throws Exception 
	{
		
		// return value
		Boolean rc = true;
		String strResource;
		String strAceUserName; //this could be groupName / userName
		String strAceAttr;
		String strResourceType;
		String strAceType;
		String encoding="ISO-8859-1";
		String strfieldDelimiter;
		String strlistDelimiter;
		int noOfKwds;
		int noOfAddInfoKwds;
		StringBuilder addInfoMaster;
		String[] targetPermissions;
		
	
		
		// Length fields are byte counts in this encoding, so the choice must match the
		// connection's charset; a null charset falls back to ISO-8859-1.
		if(objConnectSM.getCharset()!=null && "UTF-8".equals(objConnectSM.getCharset()))
		{
			encoding="UTF-8";
		}
		if (log.isDebugEnabled()) {
			log.debug("encoding --> " + encoding);
		}	
		// An absent or empty delimiter defaults to "#"; escaping is needed because String.split
		// treats its argument as a regular expression.
		strfieldDelimiter = (String)app.getAttributeValue("fieldDelimiter");
		if(strfieldDelimiter == null || strfieldDelimiter.isEmpty())
			strfieldDelimiter = "#";
		
		strfieldDelimiter =Util.escapeMetaCharacters(strfieldDelimiter);
		
		strlistDelimiter = (String)app.getAttributeValue("listDelimiter");
		if(strlistDelimiter == null || strlistDelimiter.isEmpty())
			strlistDelimiter = ";";
		strlistDelimiter =Util.escapeMetaCharacters(strlistDelimiter);
		
		// The target needs at least five fields or the index reads throw
		// ArrayIndexOutOfBoundsException, and split without a limit drops trailing empty fields.
		// For example, "DS1#DATASET#READ#USER1#1" gives resource DS1, type DATASET, attribute
		// READ, name USER1 and ACE type 1; extra fields are ignored.
		String[] targetDetails = target.split(strfieldDelimiter);
		strResource       = targetDetails[0];
		strResourceType   = targetDetails[1];
		strAceAttr		  = targetDetails[2];
		strAceUserName    = targetDetails[3];
		strAceType        = targetDetails[4];

		//generate permission request
		//loop through all the rights and call addInfoKeywords() to generate the addInfoFields
		targetPermissions = rights.split(strfieldDelimiter,-1); //.NOTE: "-1" is used so that even the empty strings are returned
		noOfKwds = targetPermissions.length;
		int index = 0;
		addInfoMaster = new StringBuilder(); //this will be appended to the request message later
		noOfAddInfoKwds = 0;
		// Walks every rights element once, and only pairs with a non-empty value are encoded and
		// counted. For "ACCESS=READ#UACC=#X" only ACCESS is kept, so noOfAddInfoKwds ends at 1. In
		// "A=b=c" only "b" is used, and "A=" splits to one element, so its value is null.
		while(noOfKwds>0)
		{
			String[] kwdPair; //name-value pair
			String kwdName;
			String kwdValue;
			kwdPair   = targetPermissions[index].split("=");
			kwdName   = kwdPair[0];
			kwdValue  = kwdPair.length > 1 ? kwdPair[1] : null;
			index++;
			noOfKwds--;

			if(kwdValue==null||kwdValue.isEmpty())
				continue;
			else{
				noOfAddInfoKwds++;
				addInfoMaster.append(addInfoKeywords((kwdName),kwdValue,strlistDelimiter,encoding,app));
			}		
			
		}
		// The count travels separately because the request writes it as a length-style field ahead
		// of the keyword blocks.
		rc = deletePermissionRequest(objConnectSM,strResource,strResourceType,strAceAttr,strAceUserName,strAceType,
				addInfoMaster,noOfAddInfoKwds,app);
		
		return rc;
	}

	/**	
	 * Method to delete permission
	 * 
	 * @param objConnectSM
	 * @param strResource
	 * @param strResourceType
	 * @param strAceAttr
	 * @param strAceUserName
	 * @param strAceType
	 * @param addInfoMaster
	 * @param noOfAddInfoKwds
	 * @param app
	 * @return
	 * @throws Exception
	 */
	public boolean deletePermissionRequest(ConnectSM objConnectSM, 
										   String strResource,
										   String strResourceType,
										   String strAceAttr, 
										   String strAceUserName,
										   String strAceType, 
										   StringBuilder addInfoMaster, 
										   int noOfAddInfoKwds,
										   Application app)
									       throws Exception
			
	{
		
		// return value
		Boolean rc = true;
		String strResponse;
		String strSIID;
		String strTemp;
		String encoding="ISO-8859-1";
	
		
		if(objConnectSM.getCharset()!=null && "UTF-8".equals(objConnectSM.getCharset()))
		{
			encoding="UTF-8";
		}
		if (log.isDebugEnabled()) {
			log.debug("encoding --> " + encoding);
		}
		
		//request strings
		String strReq;
		String strReqGenHeader;
		String strReqRSHeader;
		String strTargetLen; 
		String strResTypeLen; 
		String strParentCont; 
		String strParentContLen;
		String strAceTypeLen; 
		String strAceUserLen; 
		String strAceGrpLen; 
		String strOE;
		String strOELen;
		String strStatus;
		String strAddinfoMaster;

		// Both default to empty so that the unused one still writes a zero length field.
		String strAceGrp  = "";
		String strAceUser = "";
		
		//strSIID is unique for each transaction, this is used as the request identifier
		strSIID = SMConstants.GenerateSIID();
		
		//1) Send Startsession
		SMConstants.sendStartService(objConnectSM,strSIID,"T",false);
		
		// The first reply after the start-service message may not be the confirmation, so replies
		// are read until one contains "T", the encryption type and "CC"; the loop has no other
		// exit.
		strResponse = objConnectSM.Receive();
		if (log.isDebugEnabled()) {
			log.debug("Response"+" = " + strResponse);
		}
		
		strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
		
		while(!strResponse.contains(strTemp))
		{
			strResponse = objConnectSM.Receive();
			strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			
			if (log.isDebugEnabled()) {
				log.debug("Response"+" = " + strResponse);
			}
		}
		
				//2) Send Permission Request
		//build the generic request header
		 strReqGenHeader = "T";
		 strReqGenHeader = strReqGenHeader + strSIID;
		 strReqGenHeader = strReqGenHeader + "000002";
		 strReqGenHeader = strReqGenHeader + "OG";
		 strReqGenHeader = strReqGenHeader + "S";
		 strReqGenHeader = strReqGenHeader + "01";
		 strReqGenHeader = strReqGenHeader + "SAILPOIN";
		 strReqGenHeader = strReqGenHeader + "T"+objConnectSM.GetEncryptionType();
		 strReqGenHeader = strReqGenHeader + "DG001";
		 
	    //build the request specific header
		 strReqRSHeader  = "0000";
		 strReqRSHeader  = strReqRSHeader + "0000";
		 //building the target info
		 strTargetLen    = SMConstants.ConvertToHexString(strResource.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strTargetLen;
		 strReqRSHeader  = strReqRSHeader + strResource;
		 strResTypeLen   = SMConstants.ConvertToHexString(strResourceType.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strResTypeLen;
		 strReqRSHeader  = strReqRSHeader + strResourceType;
		 strParentCont   = "";
		 strParentContLen= SMConstants.ConvertToHexString(strParentCont.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strParentContLen;
		 strReqRSHeader  = strReqRSHeader + strParentCont;
		 strAceTypeLen   = SMConstants.ConvertToHexString(strAceType.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strAceTypeLen;
		 strReqRSHeader  = strReqRSHeader + strAceType;
		 //Ace User/Group
		//update from acetype
		 if(strAceType != null && "2".equals(strAceType))
			 strAceGrp = strAceUserName;
		 else
		 	strAceUser = strAceUserName;

		 strAceUserLen   = SMConstants.ConvertToHexString(strAceUser.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strAceUserLen;
		 strReqRSHeader  = strReqRSHeader + strAceUser;
		 strAceGrpLen    = SMConstants.ConvertToHexString(strAceGrp.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strAceGrpLen;
		 strReqRSHeader  = strReqRSHeader + strAceGrp;
		 strOE           = "";
		 strOELen        = SMConstants.ConvertToHexString(strOE.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strOELen;
		 strReqRSHeader  = strReqRSHeader + strOE;
		 String strAttribute = strAceAttr;
		 // The ACE-type length variable is reused here for the attribute's length.
		 strAceTypeLen   = SMConstants.ConvertToHexString(strAttribute.getBytes(encoding).length,3);
		 strReqRSHeader  = strReqRSHeader + strAceTypeLen;
		 strReqRSHeader  = strReqRSHeader + strAttribute;
		 strReqRSHeader  = strReqRSHeader + "000";
		 //noOfAddInfoKwds
		if(app.getType().equalsIgnoreCase("TopSecret - Full"))
		{
			strReqRSHeader  = strReqRSHeader + "000";
			// The general header receives a width-4 length equal to 4 plus the byte length of the
			// request-specific header, then that header itself.
			strReqGenHeader = strReqGenHeader + SMConstants.ConvertToHexString((4+(strReqRSHeader.toString()).getBytes(encoding).length), 4);
			strReqGenHeader = strReqGenHeader + strReqRSHeader;
			
		}else{
					
			strAddinfoMaster = SMConstants.ConvertToHexString(noOfAddInfoKwds,3);
			strReqRSHeader  = strReqRSHeader + strAddinfoMaster;
			strReqRSHeader  = strReqRSHeader.concat(addInfoMaster.toString());
			strReqGenHeader = strReqGenHeader + SMConstants.ConvertToHexString((4+(strReqRSHeader.toString()).getBytes(encoding).length),4);
			strReqGenHeader = strReqGenHeader + strReqRSHeader;
		}
		 
		//generate the entire request
		 strReq  = "a " + SMConstants.ConvertToHexString((strReqGenHeader.toString()).getBytes(encoding).length,8) + strReqGenHeader;
		 objConnectSM.Send(strReq);
		
		 if (log.isDebugEnabled()) {
			 log.debug("strReq sent:"+strReq);
		 }
		  
		 strResponse = objConnectSM.Receive();
		 if (log.isDebugEnabled()) {
			log.debug("strResponse"+strResponse);
		 }
		 
		 // The reply must be at least 50 characters or substring throws; "0" at index 49 is
		 // required to continue.
		 strStatus = strResponse.substring(49, 50);
		 
		 if(strStatus != null && strStatus.equals("0"))
		 {
			 String TLast= strResponse.substring(29,30);
				
				// Replies are read until index 29 holds "T", and the status is re-read from that
				// last reply. rc is true only when both the first status and the final status are
				// "0".
				while(!TLast.equals("T"))
				 {
					strResponse = objConnectSM.Receive();
					TLast= strResponse.substring(29,30);
					
				 }
					
				strStatus = strResponse.substring(49, 50);
				
				if(strStatus != null && strStatus.equals("0"))
				{
					rc=true;
				}
				else
					rc = false;
		 }
		 else
			 rc = false;
						
		//Send end transaction
		SMConstants.endTransaction(objConnectSM,"T",strSIID,3);
		
		return rc;
	}
	
	
	/**
	 * Method to delete permission for the given target for acf2
	 * 
	 *  
	   ACF2_permission_string/AceInfo
	   KEY1(Val1,val2,val3) KEY2(val1,val2,val3) KEY3(val1,val2,val3) KEY4(val1,val2,val3)[KPT]PASSWORD has lid:1:fr:1:sn:ROOT:pt:0:col:SYS04_RACI:ckp
		has ups bypass(uid) UID(0) [link<stc>] KEY5(val1,val2,val3) KEY6(val1,val2,val3)
		VOL(vol-ser) alloc KEY7(val1,val2,val3) KEY8(val1,val2,val3) [stc] [<internal_ACID>]
		GROUP dept# = group_name (UID)gid dcg:dcg_name ucg:ucg_name
		 
	 * @param objConnectSM
	 * @param permission
	 * @param strAceUserName
	 * @param strAceType
	 * @param app
	 * @return boolean
	 * @throws Exception 
	 */
	public boolean deleteACF2Permission(ConnectSM objConnectSM, String permission, String strAceUserName, String strAceType, Application app) throws Exception 
	{
		
		// return value
		Boolean returnCode = true;
		String strResource;
		String strAceAttr;
		String strResourceType;
		int curIndex;
		int nextIndex;
		String encoding="ISO-8859-1";
		int noOfAddInfoKwds;
		StringBuilder addInfoMaster;
	
		
		// A null or empty string raises ConnectorException before any connection use.
		if(Util.isNullOrEmpty(permission))
			throw new ConnectorException("Unable to revoke. Permission string is Null or Empty.");
		else {
			
			// Only one pair of enclosing brackets is removed, and only when both are present.
			if(permission.startsWith("[") && permission.endsWith("]"))
				permission = permission.substring(1, permission.length()-1);
			
			// The resource is everything up to and including the first ")". "KEY1(a,b) ..." gives
			// "KEY1(a,b)"; with no ")" indexOf returns -1, so the resource is empty.
			curIndex = permission.indexOf(")") + 1;

			strResource =  permission.substring(0, curIndex);
			// This path always sends an empty resource type and attribute "1".
			strResourceType ="";
			strAceAttr =  "1";
		}
			
		if(objConnectSM.getCharset()!=null && "UTF-8".equals(objConnectSM.getCharset()))
		{
			encoding="UTF-8";
		}
		log.debug("encoding --> " + encoding);
		
		// Get Permissions
		curIndex = permission.indexOf("has");
		
		// Adding 4 skips "has" and the one character after it. The keyword text runs from there to
		// the first "[", and both markers are required.
		if(curIndex != -1)
			curIndex += 4;
		else
			throw new ConnectorException("Unable to revoke. Invalid permission string : " + permission);
			
		nextIndex = permission.indexOf("[");
		
		if(nextIndex == -1)
			throw new ConnectorException("Unable to revoke. Invalid permission string : " + permission);
		
		noOfAddInfoKwds = 0; 
		addInfoMaster = new StringBuilder();
		
		String permissions = permission.substring(curIndex, nextIndex);
		
		// 0.PILCRW(DEV),PTR(DEV),Update 0.TCXS has tso_cmd:RACF:cmd(PILCRW,PTR):ckp
		String[] splitPermission = permissions.split("\\) ");
		
		for(int cnt=0; cnt<splitPermission.length; cnt++)
		{
			String addInfo = splitPermission[cnt].trim();
			Boolean hasMultipleInfo = true;
			
			// Leading words before the first "(" are peeled off one at a time. VERIFY becomes
			// VERIFY=Y and any other word becomes ACCESS with the word in upper case. The chunk
			// "read verify KEY1(a,b" yields ACCESS=READ and VERIFY=Y and leaves "KEY1(a,b".
			// Without "(", indexOf gives -1, so the loop stops at once.
			while(hasMultipleInfo)
			{
				int spaceIndex = addInfo.indexOf(" ");

				if(spaceIndex==-1 || spaceIndex>=addInfo.indexOf("("))
					hasMultipleInfo = false;
				else if(spaceIndex<addInfo.indexOf("("))
				{
					String KwdValue = addInfo.substring(0, spaceIndex);
					
					if(KwdValue.equalsIgnoreCase("VERIFY"))
					{
						addInfoMaster.append(addInfoKeywords("VERIFY", "Y", ",", encoding, app));
						noOfAddInfoKwds++;
					}
					else
					{
						addInfoMaster.append(addInfoKeywords("ACCESS", KwdValue.toUpperCase(), ",", encoding, app));
						noOfAddInfoKwds++;
					
					}
					
					addInfo = addInfo.substring(spaceIndex+1);
					
				}
			}
			
			if(addInfo.contains("("))
			{
				// Only a chunk with exactly one "(" becomes a keyword: the name before it and the
				// value after it, with a trailing ")" removed if present.
				String[] kwdPair = addInfo.split("\\(");
				
				if(kwdPair.length==2)
				{
					addInfoMaster.append(addInfoKeywords(kwdPair[0], kwdPair[1].endsWith(")") ? kwdPair[1].substring(0, kwdPair[1].length()-1) : kwdPair[1], ",", encoding, app));
					noOfAddInfoKwds++;
				}
			}
			else 
			{
				// A chunk with no "(" maps each space-separated word to VERIFY or ACCESS;
				// consecutive spaces produce an ACCESS entry with an empty value.
				String[] permValues = addInfo.trim().split(" ");
				
				for(int valCnt=0; valCnt<permValues.length; valCnt++)
				{
					if(permValues[valCnt].trim().equalsIgnoreCase("VERIFY"))
					{
						addInfoMaster.append(addInfoKeywords("VERIFY", "Y", ",", encoding, app));
						noOfAddInfoKwds++;
					}
					else
					{
						addInfoMaster.append(addInfoKeywords("ACCESS", permValues[valCnt].trim().toUpperCase(), ",", encoding, app));
						noOfAddInfoKwds++;
					}
				}
			}
		}
		
		// The KPT value is the text between the first "[" and the first "]"; it is skipped when no
		// "]" exists.
		curIndex = nextIndex+1;
		
		nextIndex = permission.indexOf("]");
		
		if(nextIndex!=-1)
		{
			String kptAddInfo = permission.substring(curIndex, nextIndex);
			addInfoMaster.append(addInfoKeywords("KPT", kptAddInfo, ",", encoding, app));
			noOfAddInfoKwds++;
		}
		
		// Get UID
		curIndex = permission.indexOf("UID".concat("("));
		
		// Adding 4 skips "UID(", and the value runs to the next ")". If no ")" follows, substring
		// throws.
		if(curIndex!=-1)
		{
			curIndex += 4;
			nextIndex = permission.indexOf(")", curIndex);
			
			String uid = permission.substring(curIndex, nextIndex);
			addInfoMaster.append(addInfoKeywords("UID", uid, ",", encoding, app));
			noOfAddInfoKwds++;
		}
		
		// Get Volume
		curIndex = permission.indexOf("VOL".concat("("));
		
		// Reads the volume the same way as the UID above, from the first "VOL(" to the next ")".
		if(curIndex!=-1)
		{
			curIndex += 4;
			nextIndex = permission.indexOf(")", curIndex);
			
			String volume = permission.substring(curIndex, nextIndex);
			addInfoMaster.append(addInfoKeywords("VOL", volume, ",", encoding, app));
			noOfAddInfoKwds++;
		}
		
		// Sends through the same path as deleteTargetPermission, with this method's fixed type and
		// attribute.
		returnCode = deletePermissionRequest(objConnectSM,strResource,strResourceType,strAceAttr,strAceUserName,strAceType,
				addInfoMaster,noOfAddInfoKwds,app);

		return returnCode;
	}
	
	/**
	 * Method to generate add-Info kewords
	 * 
	 * @param kwdName
	 * @param kwdValue
	 * @param strlistDelimiter
	 * @param encoding
	 * @param app 
	 * @return StringBuilder
	 * @throws UnsupportedEncodingException
	 */
	 public StringBuilder addInfoKeywords(String kwdName, String kwdValue, String strlistDelimiter, String encoding, Application app) throws UnsupportedEncodingException
	 {	
		HashMap splKeyList = (HashMap)app.getAttributeValue("splAceAttributes");
			//if splKeyList marks the keyword, its value is a list (type "1B") whose items are separated by (char)1,
			//otherwise the value is sent as a single string (type "1A")
		
		String finalkwdValue = "";
		// A missing map entry or a false entry selects the single-string form.
		boolean kwdType = Util.getBoolean(splKeyList, kwdName);
		char charDelim = (char)1;
		String type = null;
	
		if(kwdType)  //type "1B"
		{
			// The list delimiter is applied as a regular expression, and the items are joined with
			// char 1. With ";", "A;B;C" becomes A, char 1, B, char 1, C.
			String attrs[] = kwdValue.split(strlistDelimiter);
			for(int i = 0; i < attrs.length; i++)
			{
				finalkwdValue += attrs[i];
				if(i+1 < attrs.length)
				finalkwdValue += charDelim; 
			}
				type = "1B";
		}
		else //type "1A"
		{
			finalkwdValue = kwdValue;
			type = "1A";
		}
		
		StringBuilder addInfoMaster;
		addInfoMaster = new StringBuilder();

			
		// Block layout: the type, a width-2 name length, the name, a value length whose width
		// comes from SMConstants, then the value.
		addInfoMaster.append(type);		
		// The name length counts characters, not encoded bytes.
		String keyLen = SMConstants.ConvertToHexString((kwdName.length()),2);
		addInfoMaster.append(keyLen);
		addInfoMaster.append(kwdName);
		// The length is taken from the original kwdValue, not finalkwdValue. The two match only
		// while each delimiter occurrence is one byte, because char 1 replaces it; "A;B" and its
		// joined form are both 3 bytes.
		String valueLen = SMConstants.ConvertToHexString((kwdValue.getBytes(encoding).length),SMConstants.GetAddInfoLength());
		addInfoMaster.append(valueLen);
		addInfoMaster.append(finalkwdValue);
		
		return addInfoMaster;
	}
}
