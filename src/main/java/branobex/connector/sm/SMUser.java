/*
 * Creates, changes, deletes and reads user records, and adds, changes, removes and lists
 * user-to-group connections. It does this by exchanging fixed-layout text messages with an agent
 * over a ConnectSM connection, then decodes the agent's replies into keyword maps or lists. Each
 * operation runs the same sequence: generate a session ID, send a start service, and read replies
 * until the command confirmation carrying that ID arrives. It then sends one framed request, reads
 * the reply and ends the transaction with the next sequence number. Requests and replies share one
 * layout: a header of fixed-width fields, then fields prefixed by hex length strings.
 * parseResponse and parseResponseForConnection read that layout back, and the connection methods
 * call isGetUserResponse to pick between them. addUser and updateUser remove keys from the
 * caller's addInfoKeys map while building the request.
 */
package branobex.connector.sm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ObjectNotFoundException;
import branobex.object.Application;
import branobex.object.Schema;
import branobex.tools.Util;

/**
 * Has no instance fields apart from the shared static logger. Each call keeps its session ID,
 * sequence counter and request buffers in locals, so separate calls share nothing through this
 * object.
 */
public class SMUser {

    private static Log log = LogFactory.getLog(SMUser.class);
        
    /**
     * Sends one user-add request and returns the parsed reply. USER_OE_PR, UG_DEF, USER_PWD,
     * PWD_LIFE, User_STA and, when present, USER_ADMIN are taken out of addInfoKeys and sent in
     * fixed slots. Every remaining key that is not a splConnectionAttributes keyword is sent as an
     * extra keyword/value pair. The caller's map loses the fixed-slot keys. A reply with an
     * existence flag and an actual return code other than 0, 1 or A makes the method throw with
     * the agent's actual message.
     */
    public Map<String, Object> addUser(String strUser, ConnectSM objConnectSM, 
                                      Map<String, Object> addInfoKeys, Schema schemaObj, Application app) throws Exception {
        
        Map response = null;
		// The counter starts at 1 and is incremented once after the start service, so the request
		// carries sequence 2. It is incremented again after the send, so endTransaction receives
		// 3.
		short shortSeqNo = 1;
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
        /* SIID = Session ID */
	
		String strSIID = SMConstants.GenerateSIID();
                
                
               // Only a charset of exactly "UTF-8" switches to UTF-8. Any other or null charset
               // keeps ISO-8859-1. Every byte length placed in the request, and every byte offset
               // read from the reply, is measured in this encoding.
               String encoding = "ISO-8859-1";	
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                      encoding = "UTF-8";     
                }
                if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
                }
		/* Send a start service on obj */
                if(log.isTraceEnabled()){
                  log.trace("Sending start service");
                }
		// The start service is sent outside the try block, so a failure there propagates without
		// the addUser error log.
		SMConstants.sendStartService(objConnectSM, strSIID,"T", false);
        // This is a sequence of messages. Get ready to send the next message
		shortSeqNo++;
		try { 
          
			/* Now wait for the response from the agent. Receive on obj */
			String strResponse = objConnectSM.Receive();            
			// build the correct command confirmation
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			// Replies that belong to another transaction can arrive on the shared connection
			// first. Each reply whose SIID or confirmation code differs from the expected one is
			// logged and dropped, and the next one is read. The loop ends only on a match.
			while (cont) {
				// The offsets follow the reply layout that parseResponse reads. Char 0 is the
				// class letter, SIID occupies 1 to 9, and sequence, data center, application,
				// workstation LAN and workstation user fields fill up to index 28. Indexes 29 to
				// 32 hold LastOrTempLast, the encryption flag, message type and record type. That
				// is why substring(29, 33) is compared with "T" + encryption type + "CC", and why
				// a match needs a nine-character SIID.
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {

					cont = false;
				} else {
					// Receive again the data into strResponse
                                        log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}
                        
		
            // The confirmation reply is handed to checkNewAgent unless one-phase aggregation is
            // disabled on the connection. Its return value is not used in this method.
            if (!objConnectSM.disableOnePhaseAggregation)
            	SMConstants.checkNewAgent(strResponse, objConnectSM);
		
            /* Send a AddUser on OBJ */
                        strReqGenHeader = new StringBuffer("T");
			// The general header is built in the same field order parseResponse reads back. It
			// holds the class letter, the SIID, a six-digit sequence, "OG" for the data center,
			// "S" for the application, "01" for the workstation LAN, an eight-character
			// workstation user literal, "T" and the encryption type. A two-letter message and
			// record type plus a "001" message count follow, and the four-hex RS length is
			// appended last.
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(shortSeqNo,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("AA001");
			           
			/* Add the rear part for the User Record Add */
			/*============================================*/
                        String strUserLen="";
                // The RS part opens with two four-character fields. The first is "UTF8" whenever
                // any non-blank charset is configured and "0000" otherwise, and the second is
                // always "0000".
                if( objConnectSM.getCharset() != null && !"".equals(objConnectSM.getCharset().trim())){
                    strReqRSHeader.append("UTF8");
                }else{
                    strReqRSHeader.append("0000");
                }
			strReqRSHeader.append("0000");
                        
                if( objConnectSM.getCharset() != null && !"".equals(objConnectSM.getCharset().trim())){
                    // With a charset configured, the user length counts encoded bytes; otherwise
                    // it counts chars. For example, under UTF-8 a four-letter ID with one accented
                    // letter gives a length of 5 here but 4 without a charset.
                    strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3);
                }else{
                    strUserLen = SMConstants.ConvertToHexString(strUser.length(),3);
                }
                        strReqRSHeader.append(strUserLen);
                        // A zero length (the "000" string) is followed by no value at all, so the
                        // next field's length starts immediately.
                        if(!strUserLen.equalsIgnoreCase("000"))
			strReqRSHeader.append(strUser);

			// Each fixed slot follows the same pattern: read the key, remove it from the caller's
			// map, then write a three-hex byte length and the value. When the key is absent the
			// slot is written as "000", an empty field. Removing the key keeps it out of the
			// keyword/value pairs sent later.
			String strOE = (String) addInfoKeys.get("USER_OE_PR");
			addInfoKeys.remove("USER_OE_PR");
			if (strOE != null) {
				String strOELen = SMConstants.ConvertToHexString(strOE.getBytes(encoding).length, 3); 
				strReqRSHeader.append(strOELen);
				if(!strOELen.equalsIgnoreCase("000"))
				strReqRSHeader.append(strOE);
			} else {
				strReqRSHeader.append("000");
			}

			String strPG = (String) addInfoKeys.get("UG_DEF");
			addInfoKeys.remove("UG_DEF");
			if (strPG != null) {
				String strPGLen = SMConstants.ConvertToHexString(strPG.getBytes(encoding).length, 3); 
				strReqRSHeader.append(strPGLen);
				if(!strPGLen.equalsIgnoreCase("000"))
				strReqRSHeader.append(strPG);
			} else {
				strReqRSHeader.append("000");
			}

			String strPwd = (String) addInfoKeys.get("USER_PWD");
			addInfoKeys.remove("USER_PWD");
			if (strPwd != null) {
				String strPwdLen = SMConstants.ConvertToHexString(strPwd.getBytes(encoding).length, 3); 
				strReqRSHeader.append(strPwdLen);
				if(!strPwdLen.equalsIgnoreCase("000"))
				strReqRSHeader.append(strPwd);
			} else {
				strReqRSHeader.append("000");
			}
			
			/* Password life field: 1, 2 or 3, defaults to 2 */
			String strPwdLife = (String) addInfoKeys.get("PWD_LIFE");
			// The password-life slot always has length "001" and a single character. Only "1", "2"
			// or "3" is passed through. Anything else, or no value, becomes "2", so "7" or an
			// empty string both send "2".
			addInfoKeys.remove("PWD_LIFE");
			String strPwdLifeLen = "001";
			strReqRSHeader.append(strPwdLifeLen);
			
			if (strPwdLife != null){				
				if(!((strPwdLife.contentEquals("1"))||(strPwdLife.contentEquals("2"))||(strPwdLife.contentEquals("3"))))
					strPwdLife = "2";
			}else{
				strPwdLife = "2";
			}
			
			strReqRSHeader.append(strPwdLife);
			
			/* User suspension status field: 1 or 2, defaults to 2 */
			String strSuspensionStatus = (String) addInfoKeys.get("User_STA");
			// Same rule for the suspension slot with a narrower range: "1" or "2" is kept, and any
			// other value or none sends "2". The key is removed from the caller's map either way.
			addInfoKeys.remove("User_STA");
			
			String strSuspensionStatusLen = "001";
			strReqRSHeader.append(strSuspensionStatusLen);
			
			if (strSuspensionStatus != null){
				if(!((strSuspensionStatus.contentEquals("1"))||(strSuspensionStatus.contentEquals("2"))))
					strSuspensionStatus = "2";
			}else{
				strSuspensionStatus = "2";
			}
			
			strReqRSHeader.append(strSuspensionStatus);
			
			// The ignore character is read from the confirmation reply. For the user-admin slot
			// only, an ignore character of "3" is replaced by "5"; any other ignore character is
			// used unchanged.
			String ignoreCharForUserAdmin = SMConstants.getIgnoreCharacter(strResponse).equals("3") ? "5":SMConstants.getIgnoreCharacter(strResponse);
			Map UserAdminMap = (Map)app.getAttributeValue("UserAdminMap");
			String userAdmin = (String) addInfoKeys.get("USER_ADMIN");
			// When UserAdminMap is configured, it maps codes (keys) to labels (values) and
			// userAdmin is matched against the labels. If no label matches, the user-admin field is
			// sent as the ignore character.
			if (userAdmin != null) {
				// The map is scanned in its own iteration order. The first key whose label equals
				// userAdmin is sent and the loop stops, so if two codes share a label only one of
				// them is used. For example, with a map of "1" to "Full", a userAdmin of "Full"
				// writes "0011". The containsValue check writes the ignore character only when no
				// label matched, so exactly one user-admin field is written.
				if(UserAdminMap != null) {
					for (Iterator iter = UserAdminMap.entrySet().iterator(); iter.hasNext();) {
						Map.Entry cursor = (Entry) iter.next();
						String fieldValue = (String) cursor.getKey();
					    String fieldLabel = (String) UserAdminMap.get(fieldValue);
						if (userAdmin.equals(fieldLabel)) {
							strReqRSHeader.append("001" + fieldValue.toString());
							break;
						}
					}
					if (!UserAdminMap.containsValue(userAdmin))
						strReqRSHeader.append("001" + ignoreCharForUserAdmin);
				} else {
					// Without a map the value is written as given, but the length stays fixed at
					// "001", so a one-character code is expected here.
					strReqRSHeader.append("001" + userAdmin);
				}
				addInfoKeys.remove("USER_ADMIN");
			} else {
				strReqRSHeader.append("001" + ignoreCharForUserAdmin);
			}
			// One more fixed slot of length 1 with a constant value closes the fixed part of the
			// record.
			strReqRSHeader.append("001");
			strReqRSHeader.append("3");

			// The copy lets splConnectionAttributes keywords be dropped from the keyword/value
			// pairs without touching the caller's map. Those keywords belong to connection
			// requests, not to the user record.
			Map dataWoConnKwd = new HashMap(addInfoKeys);
			Map connectionKwds = null;
			connectionKwds = (Map) app.getAttributeValue("splConnectionAttributes");	 
			if (connectionKwds != null && dataWoConnKwd != null) {
				for (Iterator ikeys = connectionKwds.entrySet().iterator(); ikeys.hasNext();) {
					String kwdToRemove = null;
					Map.Entry cursor = (Entry) ikeys.next();
					kwdToRemove = (String) cursor.getKey();
					dataWoConnKwd.remove(kwdToRemove);
				}
			}
			// The pair count is taken after the connection keywords are removed, so it equals the
			// number of entries the loop below writes.
			String includePairs = SMConstants.ConvertToHexString(dataWoConnKwd.size(), 3);
			strReqRSHeader.append(includePairs);
			Set entrySet = dataWoConnKwd.entrySet();
			Iterator it = entrySet.iterator();
			String key, keyLen, valueLen;
			boolean multi;
			schemaObj.getAttributeInternalOrNames();
			char _ascii_01 = 0x01;
			char _ascii_02 = 0x02;
			// Multi-valued values use the separator to mark columns inside one value, and it is
			// turned into char 0x02 on the wire. When the attribute is missing, "#" is used as
			// given. A configured separator is escaped below so replaceAll treats it literally.
			String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
			if(smMultiColumnSeperator == null) {
				smMultiColumnSeperator = "#";
			} else {
				// Escape each separator character, as replaceAll takes a regular expression
				char[] sepChars = smMultiColumnSeperator.toCharArray();
				String newSepStr="";
				for (char ch : sepChars) {
					// Each character gets a backslash in front. For example, a configured "|"
					// becomes the regex "\|", which matches a literal bar instead of acting as
					// alternation.
					newSepStr =  newSepStr+"\\"+ch;
				}	
				smMultiColumnSeperator = newSepStr;
				
			}
			// Each pair is written as a type marker ("1B" for attributes the schema marks
			// multi-valued, "1A" otherwise), then a two-hex key byte length and the key. After
			// that come a value byte length whose hex width comes from GetAddInfoLength and the
			// value itself. parseResponse reads pairs back in this same shape.
			while (it.hasNext()) {
				Map.Entry m = (Map.Entry) it.next();
				key = (String) m.getKey();
				keyLen = SMConstants.ConvertToHexString(key.getBytes(encoding).length,2);
			 
				multi = schemaObj.isMultiValued(key);

				if(multi) {
					strReqRSHeader.append("1B");
				  	strReqRSHeader.append(keyLen);
					strReqRSHeader.append(key);
					String strValue = new String();
					// List values are joined with char 0x01, and null or empty items are skipped.
					// The separator is added only after a non-empty item that is not the last in
					// the list. ["A#1", "B"] with the default separator becomes "A" 0x02 "1" 0x01
					// "B".
					if(m.getValue() != null && m.getValue() instanceof List) {
						List value = (List)m.getValue(); 
						for(int j=0;j<value.size();j++){
							String tmpStr = (String)value.get(j);
							if(tmpStr != null && tmpStr.length() > 0) {
								tmpStr = tmpStr.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
							strValue = strValue + tmpStr;
							if(j < value.size()-1) {					
								strValue = strValue + _ascii_01; // join multiple value with ASCII 01 
							}	
						}
					   }		
					} else {
						strValue = "";
						if(m.getValue() != null) {
							strValue = String.valueOf(m.getValue());
						}
						// A non-list value on a multi-valued attribute is converted with
						// String.valueOf. Its separator runs become 0x02 and each newline becomes
						// 0x01, so text typed one value per line is sent as separate values.
						if(strValue != null && strValue.length() > 0) {
							strValue = strValue.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
							String newVal="";
							for (int k = 0; k < strValue.length(); k++) {
								char ch = strValue.charAt(k);
								if(ch == '\n') {ch = _ascii_01;}
								newVal = newVal + ch;
							}
							strValue = newVal;
						}	
					}
					// The length is measured after the substitutions and in the chosen encoding,
					// so it matches the bytes actually appended next.
					valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
					strReqRSHeader.append(valueLen);
					strReqRSHeader.append(strValue);
				} else {
						strReqRSHeader.append("1A");
						strReqRSHeader.append(keyLen);
						strReqRSHeader.append(key);
						String value = "";
						if(m.getValue() != null) {
								value = String.valueOf(m.getValue());
						}
						valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, SMConstants.GetAddInfoLength());
						strReqRSHeader.append(valueLen);
						strReqRSHeader.append(value);
					}
	
			}
			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length,4));
			// The four-hex field appended just above holds 4 plus the RS part's byte length. For
			// example, an RS part that encodes to 40 bytes gives 44.
			strReqGenHeader.append(strReqRSHeader);
			// The outer frame is "a ", then an eight-hex byte length of the general header (RS
			// part included), then the header itself. For example, a 300-byte header gives a
			// length value of 300.
			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length,8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			shortSeqNo++;
			strResponse = objConnectSM.Receive();
			// The transaction is ended before the reply is parsed, so a parse failure still leaves
			// it closed. The counter here is 3.
			SMConstants.endTransaction(objConnectSM, "T",strSIID, shortSeqNo);
			response = parseResponse(strResponse, schemaObj, app, encoding);
			// The return-code check runs only when parseResponse set SP_Exist, which it does for
			// status characters "1" and "2". Actual codes "0", "1" and "A" pass; any other code
			// throws with SP_ActualMsg as the message, which the catch below logs and rethrows.
			if (response.get("SP_Exist") != null) {
				String actualCode=(String)response.get("SP_ActualReturnCode");
				if(actualCode !=null && (!actualCode.equals("0") && !actualCode.equals("1") && !actualCode.equals("A")))
					throw new Exception(response.get("SP_ActualMsg").toString());
			}
		} catch (Exception e) {
             if(log.isErrorEnabled()){
		  log.error("Exception in addUser:" + e.getMessage(), e);
                 }	
		  throw e;
          }
		return response;
	}

    /**
     * Sends one user-update request and returns the parsed reply. It uses the same key-removal and
     * keyword/value pair scheme as addUser. Absent fixed slots carry the ignore character rather
     * than an empty value. It can add a connection owner and an account owner derived from the
     * default group. isHotpathDisabled is passed through to the start service.
     */
    public Map<String, Object> updateUser(String strUser, ConnectSM objConnectSM, Map<String, Object> addInfoKeys, Schema schemaObj, Application app, boolean isHotpathDisabled) throws Exception {
       
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
        short shortSeqNo = 1;

        /* SIID = Session ID */
        String strSIID = SMConstants.GenerateSIID();
               String encoding = "ISO-8859-1";	
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                     encoding = "UTF-8";
                }
                 if(log.isTraceEnabled()){
                   log.trace("encoding --> " + encoding); 
                   log.trace("Sending start service");
                }

        /* Send a start service on obj */
        SMConstants.sendStartService(objConnectSM, strSIID,"T", isHotpathDisabled);
        // This is a sequence of messages. Get ready to send the next message
        shortSeqNo++;

		String strResponse = "";
		try {

			/* Now wait for the response from the agent. Receive on obj */
			strResponse = objConnectSM.Receive();
			// build the correct command confirmation
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {

					cont = false;
				} else {
					// Receive again the data into strResponse
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}
        
            if (!objConnectSM.disableOnePhaseAggregation)
            	SMConstants.checkNewAgent(strResponse, objConnectSM);        
        
			// The ignore character comes from the confirmation reply and fills each fixed slot the
			// caller did not supply. The agent is thereby asked to leave that field unchanged
			// rather than clear it.
			String ignoreChar = SMConstants.getIgnoreCharacter(strResponse);
			strReqGenHeader = new StringBuffer("T");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(shortSeqNo,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
         
			/* Add the rear part of the user record */
			/*============================================*/
			
			String strPwd = (String) addInfoKeys.get("USER_PWD");
			addInfoKeys.remove("USER_PWD");
			String strResetPwd = (String) addInfoKeys.get("PASSWORD_LIFE");
			addInfoKeys.remove("PASSWORD_LIFE");
			String strUserStatus = (String) addInfoKeys.get("User_STA");
			addInfoKeys.remove("User_STA");
			// The request type depends on what remains after USER_PWD, PASSWORD_LIFE and User_STA
			// are removed. "PA001" is used only when no other keys remain, no status was given and
			// a password is present; every other case sends "UA001". For example, a map holding
			// only USER_PWD gives "PA001", while USER_PWD plus UG_DEF gives "UA001".
			if (addInfoKeys.size() > 0 || strUserStatus != null || strPwd == null)
				strReqGenHeader.append("UA001");
			else
				strReqGenHeader.append("PA001");
         
			// Same prefix rule as addUser: "UTF8" for any non-blank charset, "0000" otherwise,
			// followed by "0000".
			if( objConnectSM.getCharset() != null && !"".equals(objConnectSM.getCharset().trim())){
                                     strReqRSHeader.append("UTF8");
			}else{
                                     strReqRSHeader.append("0000");
                        }
			strReqRSHeader.append("0000");
                        
			// Unlike addUser, the user length is always a byte count, and the user ID is always
			// appended even when its length is zero.
			String strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3); 
         
			strReqRSHeader.append(strUserLen);
			strReqRSHeader.append(strUser);

			String strOE = (String) addInfoKeys.get("USER_OE_PR");
			addInfoKeys.remove("USER_OE_PR");
			if (strOE != null) {
				String strOELen = SMConstants.ConvertToHexString(strOE.getBytes(encoding).length,3);
				strReqRSHeader.append(strOELen);
				if(!strOELen.equalsIgnoreCase("000"))
				strReqRSHeader.append(strOE);
			} else {
				// Where addUser writes "000" for a missing slot, this method writes a
				// one-character field holding the ignore character.
				strReqRSHeader.append("001" + ignoreChar);
			}

			String strPG = (String) addInfoKeys.get("UG_DEF");
			addInfoKeys.remove("UG_DEF");
			if (strPG != null) {
				String strPGLen = SMConstants.ConvertToHexString(strPG.getBytes(encoding).length,3);
				strReqRSHeader.append(strPGLen);
				if(!strPGLen.equalsIgnoreCase("000"))
				strReqRSHeader.append(strPG);
			} else {
				strReqRSHeader.append("001" + ignoreChar);
			}

			if (strPwd != null) {
				String strPwdLen = SMConstants.ConvertToHexString(strPwd.getBytes(encoding).length,3);
				strReqRSHeader.append(strPwdLen);
				strReqRSHeader.append(strPwd);
			} else {
				strReqRSHeader.append("001" + ignoreChar);
			}

			// The password-life value is written with a fixed length of "001" and is not
			// range-checked here. A value longer than one character would shift every following
			// field.
			if (strResetPwd != null){
				String strrResetPwdLen = "001";
				strReqRSHeader.append(strrResetPwdLen);
				strReqRSHeader.append(strResetPwd);
			}else{
				strReqRSHeader.append("001" + ignoreChar);
			}

			// The status value is also written with a fixed length of "001" and no validation.
			if (strUserStatus != null){
				strReqRSHeader.append("001" + strUserStatus);
				addInfoKeys.remove("User_STA");
			}else{
				strReqRSHeader.append("001" + ignoreChar);
			}
			
			// User Admin field
			String ignoreCharForUserAdmin = ignoreChar.equals("3") ? "5":ignoreChar;
			// Same label-to-code lookup as addUser: the first key whose label matches wins, and
			// the ignore character is sent when no label matches.
			Map UserAdminMap = (Map)app.getAttributeValue("UserAdminMap");
			String userAdmin = (String) addInfoKeys.get("USER_ADMIN");		
			
			if (userAdmin != null) {
				if(UserAdminMap != null) {
					for (Iterator iter = UserAdminMap.entrySet().iterator(); iter.hasNext();) {					
						Map.Entry cursor = (Entry) iter.next();
						String fieldValue = (String) cursor.getKey();
						String fieldLabel = (String) UserAdminMap.get(fieldValue);
						if (userAdmin.equals(fieldLabel)) {
							strReqRSHeader.append("001" + fieldValue.toString());
							break;
						}
					}
					if (!UserAdminMap.containsValue(userAdmin))
						strReqRSHeader.append("001" + ignoreCharForUserAdmin);
				} else {
					strReqRSHeader.append("001" + userAdmin);
				}
				addInfoKeys.remove("USER_ADMIN");
			} else {
				strReqRSHeader.append("001" + ignoreCharForUserAdmin);
			}

			// Remove the default group connection if configured
			boolean removeDefaultGroup = app.getBooleanAttributeValue("removeDefaultGroupConnection");
			// When the flag is set and a default group was supplied, this slot carries the
			// constant "0012". In every other case it carries the ignore character.
			if(removeDefaultGroup && Util.isNotNullOrEmpty(strPG)){
				strReqRSHeader.append("0012");
			}else{
				strReqRSHeader.append("001" + ignoreChar);
			}

			// With a default group, set the connection owner and optionally the account owner
			boolean isOwnerPresent = true;
			// Connection and account owner entries are added only when a default group was
			// supplied. A CONNECTION_OWNER of "self" becomes the group name and any other
			// non-empty value is kept. When none is given, the group becomes CONN_OWNER only if
			// splConnectionAttributes maps CONNECTION_OWNER to "true", compared ignoring case.
			if(Util.isNotNullOrEmpty(strPG)){
				String connectionOwner = (String) addInfoKeys.get("CONNECTION_OWNER");
				if(Util.isNotNullOrEmpty(connectionOwner)){
					if(connectionOwner.equals("self"))
						addInfoKeys.put("CONN_OWNER", strPG);
					else
						addInfoKeys.put("CONN_OWNER", connectionOwner);
				}else{
					Map connectionKwds = null;
					connectionKwds = (Map) app.getAttributeValue("splConnectionAttributes");
					if(connectionKwds != null){
						if (connectionKwds.containsKey("CONNECTION_OWNER")){
							if(((String) connectionKwds.get("CONNECTION_OWNER")).equalsIgnoreCase(Boolean.TRUE.toString()))
								addInfoKeys.put("CONN_OWNER", strPG);
						}
					}

				}
				// Account owner defaults to the default group when configured
				boolean setDefaultGroupAndAccountOwner = app.getBooleanAttributeValue("setDefaultGroupAndAccountOwner");
				// OWNER defaults to the default group only when the caller gave none and
				// setDefaultGroupAndAccountOwner is on. isOwnerPresent records that the key was
				// added here, so it can be taken back out of the caller's map after the request is
				// built.
				String owner = (String)addInfoKeys.get("OWNER");
				if(Util.isNullOrEmpty(owner) && setDefaultGroupAndAccountOwner){
					isOwnerPresent = false;
					addInfoKeys.put("OWNER", strPG);
				}
			}

			// OWNER and CONN_OWNER are put into addInfoKeys before this copy, so they are sent as
			// pairs. The splConnectionAttributes keywords are then removed from the copy only.
			Map dataWoConnKwd = new HashMap(addInfoKeys);
			Map connectionKwds = null;
			connectionKwds = (Map) app.getAttributeValue("splConnectionAttributes");	 
			if (connectionKwds != null && addInfoKeys != null) {
				for (Iterator ikeys = connectionKwds.entrySet().iterator(); ikeys.hasNext();) {
					String kwdToRemove = null;
					Map.Entry cursor = (Entry) ikeys.next();
					kwdToRemove = (String) cursor.getKey();
					dataWoConnKwd.remove(kwdToRemove);
				}
			}
			String includePairs = SMConstants.ConvertToHexString(dataWoConnKwd.size(), 3);
			strReqRSHeader.append(includePairs);
			Set S = dataWoConnKwd.entrySet();
			Iterator it = S.iterator();
			char _ascii_01 = 0x01;
			char _ascii_02 = 0x02;
			String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
			if(smMultiColumnSeperator == null) {
				smMultiColumnSeperator = "#";
			} else {
				// Escape each separator character, as replaceAll takes a regular expression
				char[] sepChars = smMultiColumnSeperator.toCharArray();
				String newSepStr="";
				for (char ch : sepChars) {
					newSepStr =  newSepStr+"\\"+ch;
				}	
				smMultiColumnSeperator = newSepStr;
				
			}
			while (it.hasNext()) {
				Map.Entry m = (Map.Entry) it.next();
				String key = (String) m.getKey();
				// Here the key length counts chars, while the value lengths below count encoded
				// bytes.
				String keyLen = SMConstants.ConvertToHexString(key.length(),2);
				
				boolean multi = schemaObj.isMultiValued(key);

				if(multi) {
					strReqRSHeader.append("1B");
					strReqRSHeader.append(keyLen);
					strReqRSHeader.append(key);
					String strValue = new String();
					String valueLen = "";
					if(m.getValue() != null && m.getValue() instanceof List) {
						List value = (List)m.getValue(); 
						for(int j=0;j<value.size();j++){
							String tmpStr = (String)value.get(j);
							if(tmpStr != null && tmpStr.length() > 0) {
								tmpStr = tmpStr.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
								strValue = strValue + tmpStr;
								if(j < value.size()-1) {					
									strValue = strValue + _ascii_01; // join multiple value with ASCII 01 
								}	
						}
						}		
					} else {
						strValue = "";
						if(m.getValue() != null) {
						strValue = String.valueOf(m.getValue());
						}
						if(strValue != null && strValue.length() > 0) {
							strValue = strValue.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
							String newVal="";
							for (int k = 0; k < strValue.length(); k++) {
								char ch = strValue.charAt(k);
								if(ch == '\n') {ch = _ascii_01;}
								newVal = newVal + ch;
							}
							strValue = newVal;
						}	
					}
					valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
					strReqRSHeader.append(valueLen);
					strReqRSHeader.append(strValue);
				} else {
					// A single-valued CONNECTION_OWNER entry is not written as a pair. Its value
					// travels as CONN_OWNER, added above.
					if(!key.equals("CONNECTION_OWNER")){
						strReqRSHeader.append("1A");
						strReqRSHeader.append(keyLen);
						strReqRSHeader.append(key);
						String valueLen = "";
						String value = "";
						if(m.getValue() != null) {
								value = String.valueOf(m.getValue());
						}
						valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, SMConstants.GetAddInfoLength());
						strReqRSHeader.append(valueLen);
						strReqRSHeader.append(value);
					}
				}
	
			}
			
			// OWNER is removed again only when this method added it, so a caller-supplied OWNER
			// stays in the map.
			if(!isOwnerPresent){
				addInfoKeys.remove("OWNER");
			}
			
			// CONN_OWNER was only needed to build the request
			if(addInfoKeys.containsKey("CONN_OWNER"))
				addInfoKeys.remove("CONN_OWNER");
			
			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length,4));
			strReqGenHeader.append(strReqRSHeader);
			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length, 8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			shortSeqNo++;
			// The reply to the update is read inside the try block. Ending the transaction and
			// parsing happen after it, so they run only when the whole exchange succeeded.
			strResponse = objConnectSM.Receive();
		} catch (Exception e) {
            if(log.isErrorEnabled()){
		   log.error("Exception in updateUser:" + e.getMessage(), e);
            }
		   throw e;
	       }
		
		// Three sequence steps have passed (start service, request, then this end), so
		// endTransaction receives 3.
		SMConstants.endTransaction(objConnectSM, "T",strSIID, shortSeqNo);
		Map response = parseResponse(strResponse, schemaObj, app, encoding);
		return response;
    	
	}

    /**
     * Sends one user-delete request with class "T". The user record's other fixed slots all carry
     * the ignore character. Every entry of addInfoKeys is sent as a single-valued pair and the map
     * is not modified.
     */
    public Map<String, Object> deleteUser(String strUser, ConnectSM objConnectSM, Map<String, Object> addInfoKeys, Schema objSchema, Application app) throws Exception {
        
        String strResponse = "";
		short shortSeqNo = 1;
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
		/* SIID = Session ID */
	            
		String strSIID = SMConstants.GenerateSIID();
                 String encoding = "ISO-8859-1";		
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                      encoding = "UTF-8"; 
                }
               if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
               }
		/* Send a start service on obj */
		SMConstants.sendStartService(objConnectSM, strSIID,"T", false);

		// This is a sequence of messages. Get ready to send the next message
		shortSeqNo++;

		try {

			/* Now wait for the response from the agent. Receive on obj */
			strResponse = objConnectSM.Receive();
			// build the correct command confirmation
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {

					cont = false;
				} else {
					// Receive again the data into strResponse
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}
            
            if (!objConnectSM.disableOnePhaseAggregation)
            	SMConstants.checkNewAgent(strResponse, objConnectSM);            
            String ignoreChar = SMConstants.getIgnoreCharacter(strResponse);
			strReqGenHeader = new StringBuffer("T");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(shortSeqNo,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("DA001");
         
			/* Add the rear part of the user record */
			/*============================================*/
			strReqRSHeader = new StringBuffer("0000");
			// The RS part starts "0000" then "0503" in every case; no charset prefix is used in
			// this method.
			strReqRSHeader.append("0503");
			String strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3);
			strReqRSHeader.append(strUserLen);
			strReqRSHeader.append(strUser);
			String ignoreCharForUserAdmin = ignoreChar.equals("3") ? "5":ignoreChar;
			// Seven one-character fixed slots follow the user ID, all holding the ignore
			// character. The sixth, the user-admin slot, uses the version where "3" becomes "5".
			strReqRSHeader.append("001" + ignoreChar + "001" + ignoreChar + "001" + ignoreChar + "001" + ignoreChar + "001" + ignoreChar + "001" + ignoreCharForUserAdmin + "001" + ignoreChar);
         
			// No splConnectionAttributes filtering or multi-value handling is done here. Every key
			// is written as "1A", and a value is converted with String.valueOf, so a list is sent
			// as its string form.
			Set S = addInfoKeys.entrySet();
			Iterator it = S.iterator();
			String addNum = SMConstants.ConvertToHexString(addInfoKeys.size(),3);
			strReqRSHeader.append(addNum);

			while (it.hasNext()) {
				strReqRSHeader.append("1A");
				Map.Entry m = (Map.Entry) it.next();
				String key = (String) m.getKey();
         
				// The key length counts chars and the value length counts encoded bytes, as in
				// updateUser.
				String keyLen = SMConstants.ConvertToHexString(key.length(),2);
				strReqRSHeader.append(keyLen);
				strReqRSHeader.append(key);
				String value = "";
				if(m.getValue() != null) {
					value = String.valueOf(m.getValue());
				}
				String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length,SMConstants.GetAddInfoLength());
				strReqRSHeader.append(valueLen);
				strReqRSHeader.append(value);
			}
			
			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length, 4));
			strReqGenHeader.append(strReqRSHeader);
			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length,8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			shortSeqNo++;
			strResponse = objConnectSM.Receive();
		} catch (Exception e) {
                 if(log.isErrorEnabled()){
		  log.error("Exception in deleteUser:" + e.getMessage(), e);
                 }
		  throw e;
        }
		
		SMConstants.endTransaction(objConnectSM, "T",strSIID, shortSeqNo);
		Map response = parseResponse(strResponse, objSchema, app, encoding);
		return response;
    	
    }

    /**
     * Reads one user with class "F". The request carries the user ID with ignore-character fixed
     * slots and no keyword pairs. The reply is decoded by parseResponse. A status of "2", which
     * parseResponse records as SP_Exist "0", is turned into ObjectNotFoundException.
     */
    public Map<String, Object> getUser(String strUser, ConnectSM objConnectSM, Schema objSchema, Application app, String strGroupAttr,boolean getConnection) throws Exception {
			
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
        short shortSeqNo = 1;
        /* SIID = Session ID */
		String strSIID = SMConstants.GenerateSIID();
                 String encoding = "ISO-8859-1";
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                  encoding = "UTF-8"; 
                }
                if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
                }
        /* Send a start service on obj */
        SMConstants.sendStartService(objConnectSM, strSIID,"F", false);
        // This is a sequence of messages. Get ready to send the next message
        shortSeqNo++;


		/* Now wait for the response from the agent. Receive on obj */
		String strResponse;
		try {
			strResponse = objConnectSM.Receive();
			// build the correct command confirmation
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {

					cont = false;
				} else {
					// Receive again the data into strResponse
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}
        
            if (!objConnectSM.disableOnePhaseAggregation)
            	SMConstants.checkNewAgent(strResponse, objConnectSM); 
            String ignoreChar = SMConstants.getIgnoreCharacter(strResponse);
			strReqGenHeader = new StringBuffer("F");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(shortSeqNo,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("IA001");
         
			strReqRSHeader = new StringBuffer("0000");
			strReqRSHeader.append("0503");
			String strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3);
			strReqRSHeader.append(strUserLen);
			strReqRSHeader.append(strUser);
			String ignoreCharForUserAdmin = ignoreChar.equals("3") ? "5":ignoreChar;
			// Same seven fixed slots as deleteUser, followed by "000000" in place of a pair count
			// and pairs.
			strReqRSHeader.append("001" + ignoreChar + "001" + ignoreChar + "001" + ignoreChar + "001" + ignoreChar + "001" + ignoreChar + "001" + ignoreCharForUserAdmin + "001" + ignoreChar + "000000");

			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length,4));
			strReqGenHeader.append(strReqRSHeader);
			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length,8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			shortSeqNo++;
			strResponse = objConnectSM.Receive();
		} catch (Exception e) {
                 if(log.isErrorEnabled()){
		  log.error("Exception in getUser:" + e.getMessage(), e);
                }
		  throw e;
	   }
                
		SMConstants.endTransaction(objConnectSM, "F",strSIID, shortSeqNo);
		Map response = parseResponse(strResponse, objSchema, app, encoding);
		// Before throwing, shouldWaitForClose is set on the connection, so code that reads that
		// flag sees that this exchange ended on a not-found reply.
		if (response.get("SP_Exist") != null && response.get("SP_Exist").equals("0")) {
			ObjectNotFoundException e = new ObjectNotFoundException("Object does not exist");
			log.error(e.getMessage());
			objConnectSM.shouldWaitForClose = true;
			throw e;
		}
		return response;
    }

    /**
     * Sends the same read request as getUser and returns a list. A reply containing "rc =
     * *DUPLICATE KEY" returns two maps, each holding only USER_ID. Otherwise the parsed reply is
     * the single element, and a not-found reply throws ObjectNotFoundException.
     */
    public List<Map<String, Object>> getUsersUsingFilter(String strUser, ConnectSM objConnectSM, Schema objSchema, Application app, String strGroupAttr) throws Exception {
        
       
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
        short shortSeqNo = 1;
        List<Map<String, Object>> userList = new ArrayList<Map<String, Object>>();
        /* SIID = Session ID */
		String strSIID = SMConstants.GenerateSIID();
                 String encoding = "ISO-8859-1";
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                  encoding = "UTF-8"; 
                }
                if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
                }
        /* Send a start service on obj */
        SMConstants.sendStartService(objConnectSM, strSIID,"F", false);
        // This is a sequence of messages. Get ready to send the next message
        shortSeqNo++;

		/* Now wait for the response from the agent. Receive on obj */
		String strResponse;
		try {
			strResponse = objConnectSM.Receive();

			// build the correct command confirmation
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {

					cont = false;
				} else {
					// Receive again the data into strResponse
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}

            if (!objConnectSM.disableOnePhaseAggregation)
            	SMConstants.checkNewAgent(strResponse, objConnectSM);

			strReqGenHeader = new StringBuffer("F");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(shortSeqNo,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("IA001");
         
			strReqRSHeader = new StringBuffer("0000");
			strReqRSHeader.append("0503");
			String strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3);
			strReqRSHeader.append(strUserLen);
			strReqRSHeader.append(strUser);
			strReqRSHeader.append("001" + "\\001" + "\\001" + "\\001" + "\\001" + "\\001" + "\\001" + "\\000000");

			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length,4));
			strReqGenHeader.append(strReqRSHeader);
			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length,8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			shortSeqNo++;
			strResponse = objConnectSM.Receive();
			
			// The marker is searched anywhere in the raw reply text, before any parsing. This path
			// ends the transaction itself and returns early, so the endTransaction after the try
			// block is not reached.
			if(strResponse.indexOf("rc = *DUPLICATE KEY") > -1) {
				Map<String, Object> userRecord = new HashMap<String, Object>();
				Map<String, Object> userRecord1 = new HashMap<String, Object>();
				userRecord.put("USER_ID", strUser);
				userRecord1.put("USER_ID", strUser);
			
				userList.add(userRecord);
				userList.add(userRecord1);
				SMConstants.endTransaction(objConnectSM, "F",strSIID, shortSeqNo);
				return userList;
			}
		} catch (Exception e) {
            if(log.isErrorEnabled()){
		log.error("Exception in getUser:" + e.getMessage(), e);
            }
		  throw e;
	}

		// The sequence counter has reached 3 here, as in the other single-request methods.
		SMConstants.endTransaction(objConnectSM, "F",strSIID, shortSeqNo);
		Map response = parseResponse(strResponse, objSchema, app, encoding);
		if (response.get("SP_Exist") != null && response.get("SP_Exist").equals("0")) {
			ObjectNotFoundException e = new ObjectNotFoundException("Object does not exist");
			log.error(e.getMessage());
			objConnectSM.shouldWaitForClose = true;
			throw e;
		}
		userList.add(response);
	
		return userList;
    }

    /**
     * Lists the values found in the connection records the agent returns for one user. The request
     * is sent with class "F" and an empty group. Reply pages keep arriving until the
     * LastOrTempLast character is no longer a space, and the values are collected into one list in
     * arrival order.
     */
    public List<String> getConnections(ConnectSM objConnectSM, String userId) throws Exception {
		int shortSeqNo = 1;
		
		List list = new ArrayList();
		StringBuffer strReqGenHeader = null;
		StringBuffer strReqRSHeader = null;
		String strReq = "";
		/* SIID = Session ID */
		String strSIID = SMConstants.GenerateSIID();
                 String encoding = "ISO-8859-1";
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                  encoding = "UTF-8";
                }
                if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
                }
		/* Send a start service on obj */
		SMConstants.sendStartService(objConnectSM, strSIID,"F", false);

		// This is a sequence of messages. Get ready to send the next message
		shortSeqNo++;
		try {

			/* Now wait for the response from the agent. Receive on obj */
			String strResponse = objConnectSM.Receive();
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {

					cont = false;
				} else {
					// Receive again the data into strResponse
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}
			strReqGenHeader = new StringBuffer("F");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(shortSeqNo,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("IC001");

			String strGroupLen;

			// Unlike the user methods, the "UTF8" prefix is used only when the trimmed charset is
			// exactly "UTF-8".
			if( objConnectSM.getCharset() != null && !"".equals(objConnectSM.getCharset().trim()) && "UTF-8".equals(objConnectSM.getCharset().trim())){
                strReqRSHeader = new StringBuffer("UTF8");
			}else{
                strReqRSHeader = new StringBuffer("0000");
			}
		
			strReqRSHeader.append("0000");
			// The group slot is always empty here. Its length is zero, so the "000" length is
			// followed by a one-character "0" placeholder rather than nothing.
			String strGroup = "";
			strGroupLen = SMConstants.ConvertToHexString(strGroup.length(),3);
			strReqRSHeader.append(strGroupLen);
			if (strGroupLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");

			else
				strReqRSHeader.append(strGroup);
			String strUser = userId;
			// An empty user ID gets the same "0" placeholder after its "000" length.
			String strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3);
			strReqRSHeader.append(strUserLen);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");

			else
				strReqRSHeader.append(strUser);

			strReqRSHeader.append("001" + "\\001" + "\\000");

			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length,4));
			strReqGenHeader.append(strReqRSHeader);
			strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length,8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			shortSeqNo++;
			String next = "";
			// Each pass reads one reply page. Char 29 is the field parseResponse calls
			// SP_LastOrTempLast, and a space there means another page follows.
			do {
				strResponse = objConnectSM.Receive();
				next = strResponse.substring(29, 30);
				StringBuffer buf = new StringBuffer(strResponse);
				// Deleting the first 36 chars drops everything up to and including the three-char
				// message count, so index 0 of data is the start of the four-char RSS length
				// field.
				buf.delete(0, 36);
				int cnt = 0;

				byte[] data = buf.toString().getBytes(encoding);

				int nCurrIndex = 0;
				// Records are walked by offset until the page's bytes run out. Each record skips
				// 18 bytes and reads a three-hex length. It then takes one of the two branches
				// below, which differ only in how far they skip before the marker character.
				while (data.length > nCurrIndex) {
					// SITE-RECORD TYPE included
					int msgLen;
					nCurrIndex = nCurrIndex + 18;
					msgLen = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
					nCurrIndex = nCurrIndex + 3;
					// A zero length skips three more bytes before the marker. A non-zero length,
					// in the other branch, skips that many bytes plus three.
					if (msgLen == 0) {
						nCurrIndex = nCurrIndex + 3;
						// A marker of "1" means a record follows; any other character just
						// advances by one.
						if (new String(data, nCurrIndex, 1).equals("1")) {
							nCurrIndex++;
							int gLen = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;
							// The first field after the marker is a three-hex length and that many
							// bytes. These bytes are decoded with the chosen encoding and
							// collected. The user field, an eight-byte block, a three-hex-length
							// default group and the keyword pairs are then skipped without being
							// read.
							list.add(new String(data, nCurrIndex, gLen, encoding));
							cnt = cnt + 1;
							nCurrIndex = nCurrIndex + gLen;
							// User Length and skip value
							int uLen = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;
							nCurrIndex = nCurrIndex + uLen;

							// skipping connection MSC and connection ATR
							nCurrIndex = nCurrIndex + 8;

							// skipping DefaultGroup
							int defGp = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;
							nCurrIndex = nCurrIndex + defGp;

							// skipping Additional Attributes
							int addK = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;

							// Pairs have the same shape as in the requests: a two-char type
							// marker, a two-hex key length and key, then a four-hex value length
							// and the value.
							for (int k = 0; k < addK; k++) {
								nCurrIndex = nCurrIndex + 2;
								int keyL = Integer.valueOf(new String(data, nCurrIndex, 2), 16);
								nCurrIndex = nCurrIndex + 2;
								nCurrIndex = nCurrIndex + keyL;

								int dataL = Integer.valueOf(new String(data, nCurrIndex, Integer.valueOf("004").intValue()), 16);
								nCurrIndex = nCurrIndex + Integer.valueOf("004").intValue();
								nCurrIndex = nCurrIndex + dataL;
							}
						} else
							nCurrIndex++;

					} else {
						// Here the record's leading length is non-zero, so that many bytes are
						// skipped before the three-byte skip and the marker. The record body that
						// follows is walked exactly as in the zero-length branch.
						nCurrIndex = nCurrIndex + msgLen;
						nCurrIndex = nCurrIndex + 3;

						if (new String(data, nCurrIndex, 1).equals("1")) {
							nCurrIndex++;
							int gLen = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;
							list.add(new String(data, nCurrIndex, gLen, encoding));
							cnt = cnt + 1;
							nCurrIndex = nCurrIndex + gLen;
							// User Length and skip value
							int uLen = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;
							nCurrIndex = nCurrIndex + uLen;

							// skipping connection MSC and connection ATR
							nCurrIndex = nCurrIndex + 8;

							// skipping DefaultGroup
							int defGp = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;
							nCurrIndex = nCurrIndex + defGp;

							// skipping Additional Attributes
							int addK = Integer.valueOf(new String(data, nCurrIndex, 3), 16);
							nCurrIndex = nCurrIndex + 3;

							for (int k = 0; k < addK; k++) {
								nCurrIndex = nCurrIndex + 2;
								int keyL = Integer.valueOf(new String(data, nCurrIndex, 2), 16);
								nCurrIndex = nCurrIndex + 2;
								nCurrIndex = nCurrIndex + keyL;

								int dataL = Integer.valueOf(new String(data, nCurrIndex, Integer.valueOf("004").intValue()), 16);
								nCurrIndex = nCurrIndex + Integer.valueOf("004").intValue();
								nCurrIndex = nCurrIndex + dataL;
							}
						} else {
							nCurrIndex++;
						}
					}

				}
				// end traversing each data part in list of data

			} while (next.equals(" "));

			if (log.isDebugEnabled()) {
				log.debug(list);
			}
		} catch (Exception e) {
            if(log.isErrorEnabled()){
		log.error("Exception in getConnections:" + e.getMessage(), e);
                }
		throw e;
	}
		// Reached only after the last page. Three sequence steps have been counted, as in the
		// other methods.
		SMConstants.endTransaction(objConnectSM, "F",strSIID, shortSeqNo);
		return list;
   	}
    
    /**
     * Decodes a reply into a keyword map. The fixed header fields are stored under SP_ names.
     * Status "3", "4" or "5" stops there; "2" adds SP_Exist "0" and stops; "1" adds SP_Exist "1"
     * and continues. The user's fixed slots and keyword pairs are then read, multi-valued schema
     * attributes are turned into lists, and a "groups" attribute is expanded by
     * parseConnectionAttributes.
     */
    private Map<String, Object> parseResponse(String strMsg, Schema objSchema, Application app, String encoding) throws UnsupportedEncodingException {

		byte[] msgBytes = strMsg.getBytes(encoding);
		Map mapKeywords = new HashMap();
		// Index 0, the message class letter, is skipped. Offsets count bytes of the reply encoded
		// with the same charset the request used.
		int nCurIndex = 1;
		mapKeywords.put("SP_SIID", new String(msgBytes, nCurIndex, 9, encoding));
		nCurIndex += 9;
		mapKeywords.put("SP_SequenceNumber", new String(msgBytes, nCurIndex, 6, encoding));
		nCurIndex += 6;
		mapKeywords.put("SP_DataCenterID", new String(msgBytes, nCurIndex, 2, encoding));
		nCurIndex += 2;
		mapKeywords.put("SP_ApplicationID", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_WorkstationLanId", new String(msgBytes, nCurIndex, 2, encoding));
		nCurIndex += 2;
		mapKeywords.put("SP_WorkstationUserID", new String(msgBytes, nCurIndex, 8, encoding));
		nCurIndex += 8;
		mapKeywords.put("SP_LastOrTempLast", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_CompressedEncrypt", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_MessageType", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_RecordType", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_MessageCount", new String(msgBytes, nCurIndex, 3, encoding));
		nCurIndex += 3;
		mapKeywords.put("SP_RSSMsgLen", new String(msgBytes, nCurIndex, 4, encoding));
		nCurIndex += 4;
		mapKeywords.put("SP_TransactionID", new String(msgBytes, nCurIndex, 4, encoding));
		nCurIndex += 4;
		mapKeywords.put("SP_ActionID", new String(msgBytes, nCurIndex, 4, encoding));
		nCurIndex += 4;
		mapKeywords.put("SP_PreReturnCode", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_ActualReturnCode", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_PostReturnCode", new String(msgBytes, nCurIndex, 1, encoding));
		nCurIndex += 1;
		mapKeywords.put("SP_PreMsgLen", new String(msgBytes, nCurIndex, 3, encoding));
		// The three-char length fields are hex. For example, "01A" means a 26-byte message
		// follows. These lengths are parsed without the encoding argument, which works because
		// they are plain hex digits.
		int nPreMsgLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("SP_PreMsg", new String(msgBytes, nCurIndex, nPreMsgLen, encoding));
		nCurIndex += nPreMsgLen;
		mapKeywords.put("SP_ActualMsgLen", new String(msgBytes, nCurIndex, 3, encoding));
		int nActualMsgLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("SP_ActualMsg", new String(msgBytes, nCurIndex, nActualMsgLen, encoding));
		nCurIndex += nActualMsgLen;
		mapKeywords.put("SP_PostMsgLen", new String(msgBytes, nCurIndex, 3, encoding));
		int nPostMsgLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("SP_PostMsg", new String(msgBytes, nCurIndex, nPostMsgLen, encoding));
		nCurIndex += nPostMsgLen;
		// A status character other than "1" to "5" also continues, but without an SP_Exist entry.
		// addUser therefore skips its return-code check in that case.
		String statusCode = new String(msgBytes, nCurIndex, 1);
		if (statusCode.equalsIgnoreCase("5") || statusCode.equalsIgnoreCase("3") || statusCode.equalsIgnoreCase("4")) {
			return mapKeywords;
		} else if (statusCode.equalsIgnoreCase("2")) {
			mapKeywords.put("SP_Exist", "0");
			return mapKeywords;
		} else if (statusCode.equalsIgnoreCase("1")) {
			mapKeywords.put("SP_Exist", "1");
			nCurIndex++;
		} else
			nCurIndex++;
		// The user's fixed slots come in request order: user ID, USER_OE_PR, UG_DEF, the password
		// (stored as "password"), PWD_LIFE, User_STA, user admin and DEF_UG_ACT. Each is a
		// three-hex length followed by its value.
		int nTempLen = 0;
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("USER_ID", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("USER_OE_PR", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("UG_DEF", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("password", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("PWD_LIFE", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("User_STA", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		Map UserAdminMap = (Map)app.getAttributeValue("UserAdminMap");
		String UserAdminVal = new String(msgBytes, nCurIndex, nTempLen, encoding);
		String UserAdminLabel = UserAdminVal;
		// The code is turned back into its label through UserAdminMap. If a code has no entry, the
		// code itself is kept.
		if(UserAdminMap != null && UserAdminMap.get(UserAdminVal) != null) {
			UserAdminLabel = (String)UserAdminMap.get(UserAdminVal);
		}
		mapKeywords.put("USER_ADMIN", new String(UserAdminLabel));
		nCurIndex += nTempLen;
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("DEF_UG_ACT", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		int nAddInfoCount = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		char _ascii_01 = 0x01;
		char _ascii_02 = 0x02;
		// Unlike the request builders, the default here is "|", and a configured separator is used
		// unescaped. It serves only as replacement text and as an indexOf target, never as a
		// regex.
		String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
		if(smMultiColumnSeperator == null) {
			smMultiColumnSeperator = "|";
		}
		for (int i = 0; i < nAddInfoCount; i++) {
			// The two-char type marker ("1A" or "1B" in requests) is skipped rather than read.
			// Whether a value is multi-valued is decided by the schema, not by the marker.
			nCurIndex += 2;
			nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 2), 16);
			nCurIndex += 2;
			String strKeyword = new String(msgBytes, nCurIndex, nTempLen, encoding);
			nCurIndex += nTempLen;
			nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, SMConstants.GetAddInfoLength()), 16);
			nCurIndex += SMConstants.GetAddInfoLength();
			String strValue = new String(msgBytes, nCurIndex, nTempLen, encoding);
			nCurIndex += nTempLen;
                        // USER_ADMIN sent as a keyword pair is dropped, so the fixed slot decoded
                        // above always supplies that entry.
                        if (!strKeyword.equals("USER_ADMIN")){
				//ACF2
				if(app.getType().equalsIgnoreCase("ACF2 - Full")) {
					// For the application type tested here, these two keywords are matched
					// ignoring case and stored under their exact spelling, so the schema lookup
					// below finds them.
					if(strKeyword.equalsIgnoreCase("AccountDirectPermissions")) strKeyword = "AccountDirectPermissions";
					else if(strKeyword.equalsIgnoreCase("AccountIndirectPermissions")) strKeyword = "AccountIndirectPermissions";
				}
				// For a multi-valued attribute, each 0x02 becomes the separator again and the text
				// is split on 0x01. StringTokenizer drops empty tokens, so an empty value yields
				// an empty list. For example, "G1" 0x02 "S" 0x01 "G2" with separator "|" gives
				// ["G1|S", "G2"].
				if (objSchema.isMultiValued(strKeyword)){
					if(strValue.length() > 0) {
						String newVal="";
						for (int k = 0; k < strValue.length(); k++) {
							char ch = strValue.charAt(k);
							if(ch == _ascii_02) {
								newVal = newVal + smMultiColumnSeperator;
							} else {
							newVal = newVal + ch;
							}
						}
						strValue = newVal;
					}	
	                        StringTokenizer st = new StringTokenizer(strValue,String.valueOf(_ascii_01));
	                        List tmpList = new ArrayList();
	                        while(st.hasMoreTokens()) {
	                            tmpList.add(st.nextToken());
	                        }
	                        mapKeywords.put(strKeyword,tmpList);
				}else{
					mapKeywords.put(strKeyword, strValue);
                            	}
			}
		}
		String strGroupAttr = "";
		// The groups entry is expanded only when the schema defines "groups" and the decoded list
		// is not empty.
		if (objSchema.getAttributeDefinition("groups") != null) strGroupAttr = "groups";
        	if (strGroupAttr != null && "groups".equals(strGroupAttr)) {
            		List groupList = (List) mapKeywords.get(strGroupAttr);
            		if (!Util.isEmpty(groupList)) {
				boolean isManagePrivilegedAccess = app.getBooleanAttributeValue("managePrivilegedAccess");
				groupList = parseConnectionAttributes(groupList, smMultiColumnSeperator, isManagePrivilegedAccess);
                		mapKeywords.put(strGroupAttr, groupList);
            		}
            	}
        	return mapKeywords;

    }
    /**
     * Turns group entries into connection names. An entry without the separator is kept as it is.
     * An entry with it keeps its group name and, when privileged access is managed, adds one
     * "PERMISSION.group" item per following letter. With separator "|", "GRP1|S|A" gives ["GRP1",
     * "SPECIAL.GRP1", "AUDITOR.GRP1"], and without privileged access only "GRP1". The scan steps
     * one char past each separator, so it assumes a one-character separator.
     */
    private List<String> parseConnectionAttributes(List<String> tmpList, String smMultiColumnSeparator, boolean isManagePrivilegedAccess) {
        char _ascii_02 = 0x02;
        char _ascii_01 = 0x01;
	String delimit = smMultiColumnSeparator;
	List dummyList = new ArrayList();
	int prevIndex = 0, index = 0;
	String groupName = "", permissionName = "";
	for (String tmpStr : tmpList) {
		if ((index = tmpStr.indexOf(delimit)) == -1) {
			dummyList.add(tmpStr);
		} else {
			groupName = tmpStr.substring(0, index);
			dummyList.add(groupName);
			if (isManagePrivilegedAccess == false) continue;
			prevIndex = index;
			// find and add all ATTRIBUTE permissions associated with a group into the final connection list
			for (index = tmpStr.indexOf(delimit, prevIndex + 1); index > 0; index = tmpStr.indexOf(delimit, prevIndex + 1)) {
				permissionName = tmpStr.substring(prevIndex + 1, index);
				permissionName = getFullPermissionName(permissionName);

				dummyList.add(permissionName + "." + groupName);
				prevIndex = index;
			}
			// check the last subgroup of group entry key
			permissionName = tmpStr.substring(prevIndex+1);
			permissionName = getFullPermissionName(permissionName);
			dummyList.add(permissionName + "." + groupName);
                }
        }
	return dummyList;
    }
    /**
     * Maps "S" to SPECIAL, "A" to AUDITOR and "O" to OPERATIONS. Any other text returns an empty
     * string after a warning, so the caller then adds an entry of just "." and the group name.
     */
    private String getFullPermissionName( String permissionName) {
	String fullPermissionName = "";
	switch (permissionName) {  
	case "S":
		fullPermissionName = "SPECIAL";
		break;
	case "A":
		fullPermissionName = "AUDITOR";
		break;  
	case "O":
		fullPermissionName = "OPERATIONS";
		break; 
	default:
		// ignore the invalid permissionName
		log.warn("Ignoring invalid permission name");
		break;
	}
	return fullPermissionName;
    }
    /**
     * Reads the same fixed header as parseResponse but only the user ID after it. Status "3", "4"
     * or "5" logs an error and returns the header fields. "2" adds SP_Exist "0" and returns. Every
     * other status character is skipped with no SP_Exist entry set. The connection methods use
     * this when isGetUserResponse is false.
     */
    private Map<String, Object> parseResponseForConnection(String strMsg, String encoding) throws UnsupportedEncodingException {

        byte[] msgBytes = strMsg.getBytes(encoding);
        Map mapKeywords = new HashMap();
        int nCurIndex = 1;
        mapKeywords.put("SP_SIID", new String(msgBytes,nCurIndex,9, encoding));
        nCurIndex += 9;
        mapKeywords.put("SP_SequenceNumber" , new String(msgBytes,nCurIndex,6, encoding));
        nCurIndex += 6;
        mapKeywords.put("SP_DataCenterID" , new String(msgBytes,nCurIndex,2, encoding));
        nCurIndex += 2;
        mapKeywords.put("SP_ApplicationID" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_WorkstationLanId" , new String(msgBytes,nCurIndex,2, encoding));
        nCurIndex += 2;
        mapKeywords.put("SP_WorkstationUserID" , new String(msgBytes,nCurIndex,8, encoding));
        nCurIndex += 8;
        mapKeywords.put("SP_LastOrTempLast" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_CompressedEncrypt" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_MessageType" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_RecordType" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_MessageCount" , new String(msgBytes,nCurIndex,3, encoding));
        nCurIndex += 3;
        mapKeywords.put("SP_RSSMsgLen" , new String(msgBytes,nCurIndex,4, encoding));
        nCurIndex += 4;
        mapKeywords.put("SP_TransactionID" , new String(msgBytes,nCurIndex,4, encoding));
        nCurIndex += 4;
        mapKeywords.put("SP_ActionID" , new String(msgBytes,nCurIndex,4, encoding));
        nCurIndex += 4;
        mapKeywords.put("SP_PreReturnCode" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_ActualReturnCode" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_PostReturnCode" , new String(msgBytes,nCurIndex,1, encoding));
        nCurIndex += 1;
        mapKeywords.put("SP_PreMsgLen" , new String(msgBytes,nCurIndex,3, encoding));
        int nPreMsgLen = Integer.valueOf(new String(msgBytes,nCurIndex,3),16);
        nCurIndex += 3;
        mapKeywords.put("SP_PreMsg" , new String(msgBytes,nCurIndex, nPreMsgLen, encoding));
        nCurIndex += nPreMsgLen;
        mapKeywords.put("SP_ActualMsgLen" , new String(msgBytes,nCurIndex,3, encoding));
        int nActualMsgLen = Integer.valueOf(new String(msgBytes,nCurIndex,3),16);
        nCurIndex += 3;
        mapKeywords.put("SP_ActualMsg" , new String(msgBytes,nCurIndex, nActualMsgLen, encoding));

        nCurIndex += nActualMsgLen;
        mapKeywords.put("SP_PostMsgLen" , new String(msgBytes,nCurIndex,3, encoding));
        int nPostMsgLen = Integer.valueOf(new String(msgBytes,nCurIndex,3),16);
        nCurIndex += 3;
        mapKeywords.put("SP_PostMsg" , new String(msgBytes,nCurIndex, nPostMsgLen, encoding));

        nCurIndex += nPostMsgLen;
        String statusCode = new String(msgBytes, nCurIndex,1, encoding);
        if (statusCode.equalsIgnoreCase("5") || statusCode.equalsIgnoreCase("3") || statusCode.equalsIgnoreCase("4")) {
        log.error("Fatal error in transaction");
        return mapKeywords;
        }
        else if(statusCode.equalsIgnoreCase("2")){
			mapKeywords.put("SP_Exist", "0");
			return mapKeywords;
        }
	nCurIndex++;

	int nTempLen = 0;
        nTempLen = Integer.valueOf(new String(msgBytes,nCurIndex,3),16);
        nCurIndex += 3;
        mapKeywords.put("USER_ID" , new String(msgBytes,nCurIndex,nTempLen, encoding));
        nCurIndex += nTempLen;
        return mapKeywords;

    }

    /**
     * Sends one request that connects a user to a group and returns the parsed reply. Only
     * addInfoKeys entries whose keys appear in connectionKwds are sent as pairs. A key is sent
     * multi-valued when its connectionKwds value is "true", except CONNECTION_OWNER.
     * isConnectionHotpathDisabled must be non-null, since it is unboxed for isGetUserResponse.
     */
    public Map<String, Object> addConnection(ConnectSM objConnectSM, String group, String user, Map<String, Object> addInfoKeys, Map<String, String> connectionKwds, Application app, Boolean isConnectionHotpathDisabled) throws Exception {
   
        int count = 1;
        StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
		String strSIID = SMConstants.GenerateSIID();
                 String encoding = "ISO-8859-1";
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                  encoding = "UTF-8";
                }
                if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
                }
		SMConstants.sendStartService(objConnectSM, strSIID,"T", isConnectionHotpathDisabled);
        count++;
        /* Get Response from the agent */
        String strResponse = "";
        // The confirmation reply is kept so that checkNewAgent can be called on it after the
        // transaction ends. Its result then chooses the reply parser.
        String strCCResponse = "";
		try {
            strResponse = objConnectSM.Receive();
            String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
            boolean cont = true;
            while (cont) {
		String strResponseSIID = strResponse.substring(1,10);
		String strResponseConf = strResponse.substring(29,33);
		
		if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {
		    cont = false;
		} else {
                        log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID );
			strResponse = objConnectSM.Receive();
		}
            }
            strCCResponse = strResponse;
            strReqGenHeader = new StringBuffer("T");
    		strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(count,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("AC001");
         
			strReqRSHeader = null;
               
			// The "UTF8" prefix is used only when the trimmed charset is exactly "UTF-8";
			// otherwise the prefix is "0000".
			if( objConnectSM.getCharset() != null && !"".equals(objConnectSM.getCharset().trim()) && "UTF-8".equals(objConnectSM.getCharset().trim())){
                strReqRSHeader = new StringBuffer("UTF8");
            }else{
                strReqRSHeader = new StringBuffer("0000");
            }
			strReqRSHeader.append("0000");
                        String strGroupLen;
			// Group
			strGroupLen = SMConstants.ConvertToHexString(group.getBytes(encoding).length,3);         
			strReqRSHeader.append(strGroupLen);
			if (strGroupLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(group);

			// User
         
			String strUserLen = SMConstants.ConvertToHexString(user.getBytes(encoding).length,3);
			strReqRSHeader.append(strUserLen);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(user);

			// Connection MSC
			String U2UG_MSC = "1";
			// Both connection flag slots are one-character "1" values with length "001". The "0"
			// placeholder is chosen by the user-length test, so an empty user ID sends "0" in both
			// slots.
			String U2UG_MSC_len = SMConstants.ConvertToHexString(U2UG_MSC.length(),3);
			strReqRSHeader.append(U2UG_MSC_len);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(U2UG_MSC);

			// Connection ATR
			String U2UG_ATR = "1";
			String U2UG_ATR_len = SMConstants.ConvertToHexString(U2UG_ATR.length(),3);
			strReqRSHeader.append(U2UG_ATR_len);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(U2UG_ATR);

			// Added Keys
			/*
			 * Only keywords listed in connectionKwds are sent as connection attributes
			 */
			strReqRSHeader.append("000");
			// Every key not present in connectionKwds is removed from the copy, so the caller's
			// map is untouched. With a null connectionKwds nothing is filtered, and the else
			// branch below sends no pairs.
			Map dataConnKwd = new HashMap(addInfoKeys);
			if (connectionKwds != null && dataConnKwd != null) {
				Map addInfoKeysTmp = new HashMap(dataConnKwd);
				for (Iterator ikeys = addInfoKeysTmp.entrySet().iterator(); ikeys.hasNext();) {
					String val = null;
					Map.Entry cursor = (Entry) ikeys.next();
					String addinfokwd = (String) cursor.getKey();
					if(!connectionKwds.containsKey(addinfokwd))
						dataConnKwd.remove(addinfokwd);
				}
			}
			/*
			 * Below piece of code is adding additional attributes from addInfoKeys as
			 * connection attributes. NOTE : If connectionKwds is null, nothing will be
			 * added
			 */
			if (connectionKwds != null && dataConnKwd != null) {
				String includePairs = SMConstants.ConvertToHexString(dataConnKwd.size(),3);
				strReqRSHeader.append(includePairs);
				Set S = dataConnKwd.entrySet();
				Iterator it = S.iterator();
				char _ascii_01 = 0x01;
				char _ascii_02 = 0x02;
				String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
				if(smMultiColumnSeperator == null) {
					smMultiColumnSeperator = "#";
				} else {
					// Escape each separator character, as replaceAll takes a regular expression
					char[] sepChars = smMultiColumnSeperator.toCharArray();
					String newSepStr="";
					for (char ch : sepChars) {
						newSepStr =  newSepStr+"\\"+ch;
					}	
					smMultiColumnSeperator = newSepStr;
					
				}
				while (it.hasNext()) {
					Map.Entry m = (Map.Entry) it.next();
					String key = (String) m.getKey();
					String keyLen = SMConstants.ConvertToHexString(key.length(),2);
					String val = connectionKwds.get(key);
					if(val == null) {
						throw new Exception("Keyword - "+key+" is not present in the Connection Attributes");
					}
					// CONNECTION_OWNER is always written single-valued, even when connectionKwds
					// marks it "true".
					if(val.equalsIgnoreCase("true") && !(key.equals("CONNECTION_OWNER"))) {// CONNECTION_OWNER is never sent as multi-valued
						strReqRSHeader.append("1B");
					  	strReqRSHeader.append(keyLen);
						strReqRSHeader.append(key);
						String strValue = new String();
						if(m.getValue() != null && m.getValue() instanceof List) {
							List value = (List)m.getValue(); 
							for(int j=0;j<value.size();j++) {
								String tmpStr = (String)value.get(j);
								//process only if string contains some data
								if(tmpStr.length() > 0) {
									tmpStr = tmpStr.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
									strValue = strValue + tmpStr;
									if(j < value.size()-1) {					
										strValue = strValue + _ascii_01; // join multiple value with ASCII 01 
									}	
								}
							}
						} else {
							if(m.getValue() != null) {
								strValue = String.valueOf(m.getValue());
							}
							if(strValue.length() > 0 ) {
								strValue = strValue.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
								// Replace line feed by separator for multi valued attribute involving text area
								String newVal="";
								for (int k = 0; k < strValue.length(); k++) {
									char ch = strValue.charAt(k);
									if(ch == '\n') {ch = _ascii_01;}
									newVal = newVal + ch;
								}
								strValue = newVal;
							}
						}	
						String valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
						strReqRSHeader.append(valueLen);
						strReqRSHeader.append(strValue);
					} else {
						strReqRSHeader.append("1A");
	
						// RACF takes CONNECTION_OWNER as OWNER
						if(app.getType().equalsIgnoreCase("RACF - Full") && key.equals("CONNECTION_OWNER")) {
							String ownerKeyLen = SMConstants.ConvertToHexString("OWNER".length(),2);
							strReqRSHeader.append(ownerKeyLen);
							strReqRSHeader.append("OWNER");
						} else {
							strReqRSHeader.append(keyLen);
							strReqRSHeader.append(key);
						}
	
						String value = new String();
						if(m.getValue() != null) {
							value = String.valueOf(m.getValue());
						}
	
						if(app.getType().equalsIgnoreCase("RACF - Full") && key.equals("CONNECTION_OWNER") && value.equalsIgnoreCase("self")) {
							value = group;
						}
							String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, SMConstants.GetAddInfoLength());
							strReqRSHeader.append(valueLen);
							strReqRSHeader.append(value);	
						}
				}
			} else {
				// A null connectionKwds sends a pair count of "000", so the request carries no
				// connection attributes.
				strReqRSHeader.append("000");
			}

			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length, 4));
			strReqGenHeader.append(strReqRSHeader);

			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length, 8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
                        count++;
                        /* now receive the response for the agent */
			strResponse = objConnectSM.Receive();
		} catch (Exception e) {
                log.error("Error in addConnection:" + e.getMessage(), e);
                throw e;
		}
		// The counter reaches 3 here: start service, request, then this end.
		SMConstants.endTransaction(objConnectSM, "T",strSIID, count);
        // checkNewAgent runs on the saved confirmation, not on the final reply, and its returned
        // version string feeds isGetUserResponse. With a qualifying version the reply is decoded
        // as a full user record against the "account" schema; otherwise only its header and user
        // ID are read.
        String strAgentVersion = SMConstants.checkNewAgent(strCCResponse, objConnectSM);
        Map parsedResponse;
		if(isGetUserResponse(isConnectionHotpathDisabled, strAgentVersion)){
			parsedResponse = parseResponse(strResponse, app.getSchema("account"), app, encoding);
		}else{
			parsedResponse = parseResponseForConnection(strResponse, encoding);
		}
		return parsedResponse;
    }

    /**
     * Sends one request that removes a user's connection to a group. It builds the same group and
     * user slots as addConnection and sends the connectionKwds-filtered pairs. Both connection
     * flag slots carry the ignore character from the confirmation reply. The reply is parsed the
     * same way as in addConnection.
     */
    public Map<String, Object> deleteConnection(ConnectSM objConnectSM, String group, String user, Map<String, Object> addInfoKeys, Map<String, String> connectionKwds, Application app, Boolean isConnectionHotpathDisabled) throws Exception {
        
        int count = 1;
        StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
		String strSIID = SMConstants.GenerateSIID();
                 String encoding = "ISO-8859-1";	
                if( objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset()) ){
                  encoding = "UTF-8";
                }
                if(log.isTraceEnabled()){
                  log.trace("encoding --> " + encoding);
                }
		
		SMConstants.sendStartService(objConnectSM, strSIID,"T", isConnectionHotpathDisabled);

        count++;
        
       /* Get Response from the agent */
        String strResponse = "";     
        String strCCResponse = "";
        try {
             strResponse = objConnectSM.Receive();
             String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
             boolean cont = true;

              while (cont) {
		String strResponseSIID = strResponse.substring(1,10);
		String strResponseConf = strResponse.substring(29,33);
		
		if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {
		    cont = false;
		} else {
                        log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID );
			strResponse = objConnectSM.Receive();
		}
            }
       
        strCCResponse = strResponse;
        String ignoreChar = SMConstants.getIgnoreCharacter(strResponse);
        strReqGenHeader = new StringBuffer("T");
		strReqGenHeader.append(strSIID);
		strReqGenHeader.append(SMConstants.ConvertToIntString(count,6));
		strReqGenHeader.append("OG");
		strReqGenHeader.append("S");
		strReqGenHeader.append("01");
		strReqGenHeader.append("SAILPOIN");
		strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
		strReqGenHeader.append("DC001");
	
        strReqRSHeader = null;

        // Group
		strReqRSHeader = new StringBuffer("00000000");
		
		// The RS part starts with eight zeros whatever the charset. Group and user lengths are
		// byte counts, with a "0" placeholder when a value is empty.
		String strGroupLen = SMConstants.ConvertToHexString(group.getBytes(encoding).length,3);
		strReqRSHeader.append(strGroupLen);
		if (strGroupLen.equalsIgnoreCase("000"))
			strReqRSHeader.append("0");
		else
			strReqRSHeader.append(group);

		// User
		String strUserLen = SMConstants.ConvertToHexString(user.getBytes(encoding).length,3);
		strReqRSHeader.append(strUserLen);
		if (strUserLen.equalsIgnoreCase("000"))
			strReqRSHeader.append("0");
		else
			strReqRSHeader.append(user);     
      
        // Remove User Type Group
		strReqRSHeader.append("001" + ignoreChar + "001" + ignoreChar + "000");

		// Remove Attributes
		/*
		 * Only keywords listed in connectionKwds are sent as connection attributes
		 */
		Map dataConnKwd = new HashMap(addInfoKeys);
		// Only keys present in connectionKwds survive in the copy. With a null connectionKwds
		// nothing is filtered, and "000" is sent as the pair count.
		if (connectionKwds != null && dataConnKwd != null) {
			Map addInfoKeysTmp = new HashMap(dataConnKwd);
			for (Iterator ikeys = addInfoKeysTmp.entrySet().iterator(); ikeys.hasNext();) {
				String val = null;
				Map.Entry cursor = (Entry) ikeys.next();
				String addinfokwd = (String) cursor.getKey();
				if(!connectionKwds.containsKey(addinfokwd))
					dataConnKwd.remove(addinfokwd);
			}
		}

		/*
		 * Below piece of code will delete existing additional attributes from
		 * addInfoKeys as connection attributes. NOTE : If connectionKwds is null,
		 * nothing will be deleted and 000 will be appended to the request.
		 */
		if (connectionKwds != null && dataConnKwd != null) {
			String includePairs = SMConstants.ConvertToHexString(dataConnKwd.size(),3);
   		        strReqRSHeader.append(includePairs);
		        Set S = dataConnKwd.entrySet();
			Iterator it = S.iterator();
			char _ascii_01 = 0x01;
			char _ascii_02 = 0x02;
			String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
			if(smMultiColumnSeperator == null) {
				smMultiColumnSeperator = "#";
			} else {
				// Escape each separator character, as replaceAll takes a regular expression
				char[] sepChars = smMultiColumnSeperator.toCharArray();
				String newSepStr="";
				for (char ch : sepChars) {
					newSepStr =  newSepStr+"\\"+ch;
				}	
				smMultiColumnSeperator = newSepStr;
				
			}
			while (it.hasNext()) {
				Map.Entry m = (Map.Entry) it.next();
				String key = (String) m.getKey();
				String keyLen = SMConstants.ConvertToHexString(key.length(),2);
				String val = connectionKwds.get(key);
				if(val == null) {
					throw new Exception("Keyword - "+key+" is not present in the Connection Attributes");
				}
				// Here CONNECTION_OWNER gets no special case: it is multi-valued when
				// connectionKwds says "true", and it is always sent under its own name.
				if(val.equalsIgnoreCase("true")) {
					strReqRSHeader.append("1B");
				  	strReqRSHeader.append(keyLen);
					strReqRSHeader.append(key);
			                String strValue = new String();
					if(m.getValue() != null && m.getValue() instanceof List) {
						List value = (List)m.getValue(); 
						for(int j=0;j<value.size();j++){
							String tmpStr = (String)value.get(j);
							//process only if string contains some data
							if(tmpStr.length() > 0) {
								tmpStr = tmpStr.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
								strValue = strValue + tmpStr;
								if(j < value.size()-1) {					
									strValue = strValue + _ascii_01; // join multiple value with ASCII 01 
								}	
							}
						}
					} else {
						if(m.getValue() != null) {
							strValue = String.valueOf(m.getValue());
						}
						if(strValue.length() > 0 ) {
							strValue = strValue.replaceAll(smMultiColumnSeperator,String.valueOf(_ascii_02));
							// Replace line feed by separator for multi valued attribute involving text area
							String newVal="";
							for (int k = 0; k < strValue.length(); k++) {
								char ch = strValue.charAt(k);
								if(ch == '\n') {ch = _ascii_01;}
								newVal = newVal + ch;
							}
							strValue = newVal;
						}
					}	
					String valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
					strReqRSHeader.append(valueLen);
					strReqRSHeader.append(strValue);
				} else {
					strReqRSHeader.append("1A");
					strReqRSHeader.append(keyLen);
					strReqRSHeader.append(key);
			                String value = new String();
					if(m.getValue() != null) {
		                        	value = String.valueOf(m.getValue());
					}
					String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, SMConstants.GetAddInfoLength());
					strReqRSHeader.append(valueLen);
					strReqRSHeader.append(value);	
				}
			}
		} else {
			strReqRSHeader.append("000");
		}

		/* Now finally do some computing regarding the length */
		strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length, 4));
		
		strReqGenHeader.append(strReqRSHeader);
		String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length, 8) + strReqGenHeader;
		/* Now send the converted message */
		objConnectSM.Send(strReq);
                count++;
		/* now receive the response for the agent */
		strResponse = objConnectSM.Receive();
        } catch (Exception e) {
              log.error("Exception in deleteConnection: " + e.getMessage(), e);
              throw e;
        }
        
        // Uses the same parser choice as addConnection, based on the saved confirmation reply.
        SMConstants.endTransaction(objConnectSM, "T",strSIID, count);
        String strAgentVersion = SMConstants.checkNewAgent(strCCResponse, objConnectSM);
		Map parsedResponse;
		if(isGetUserResponse(isConnectionHotpathDisabled, strAgentVersion)){
			parsedResponse = parseResponse(strResponse, app.getSchema("account"), app, encoding);
		}else{
			parsedResponse = parseResponseForConnection(strResponse, encoding);
		}
		return parsedResponse;
    }
    
    /**
     * Sends the admin ID from GetMSCSAdmin with a new password, using message class "A". It then
     * waits for a reply containing "T" + encryption type + "UT" and ends the transaction. Nothing
     * is returned, and failures propagate unchanged with no logging here.
     */
    public void updateAdminPwd(ConnectSM m_objConnectSM, String password) throws Exception{
    	int count = 1;
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
		m_objConnectSM.GetMSCSType();
		String strMSCSAdmin = m_objConnectSM.GetMSCSAdmin();
            
		String strSIID = SMConstants.GenerateSIID();
		SMConstants.sendStartService(m_objConnectSM, strSIID, "A", false);
		// This is a sequence of messages. Get ready to send the next message
		count++;	
		try {
			/* Now wait for the response from the agent. Receive on obj */
			String strResponse = m_objConnectSM.Receive();

			// build the correct command confirmation
			String strTemp = "T" + m_objConnectSM.GetEncryptionType() + "CC";

			// keep searching through message flow until we find the right command
			// confirmation
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {
					cont = false;
				} else {
					// Receive again the data into strResponse
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID + " received transaction with SIID: " + strResponseSIID);
					strResponse = m_objConnectSM.Receive();
				}
			}

			strReqGenHeader = new StringBuffer("A");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(count,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(m_objConnectSM.GetEncryptionType());
			strReqGenHeader.append("UT001");

			// Lengths in this request count chars, not encoded bytes, and no charset prefix is
			// used. A null password is sent as an empty field with length "000".
			strReqRSHeader = new StringBuffer("0000");
			strReqRSHeader.append("0000");
			strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSAdmin.length(), 3));
			strReqRSHeader.append(strMSCSAdmin);

			/* Next record to set is the Password */
			if (password == null){
				strReqRSHeader.append("000");
			}else{
				strReqRSHeader.append(SMConstants.ConvertToHexString(password.length(), 3));
				strReqRSHeader.append(password);
			}

			strReqRSHeader.append("001N000000");

			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.length(), 4));
			strReqGenHeader.append(strReqRSHeader);
			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
         
			// now send the command
			m_objConnectSM.Send(strReq);
         
			// Set count to reflect the confirmation message
			count++;
			strResponse = m_objConnectSM.Receive();
			// After the request, replies are read until one contains the UT code anywhere in its
			// text. No SIID is checked at this step.
			strTemp = "T" + m_objConnectSM.GetEncryptionType() + "UT";

			// Check for the message through
			while (strResponse.contains(strTemp) == false) {
				// Receive again the data into strResponse
				strResponse = m_objConnectSM.Receive();
			}

			String strMsg = strResponse;
			Map mapKeywords = new HashMap();
			int nCurIndex = 1;
			mapKeywords.put("SIID", strMsg.substring(nCurIndex, nCurIndex+9));
			nCurIndex += 9;
			mapKeywords.put("SequenceNumber", strMsg.substring(nCurIndex, nCurIndex+6));
			nCurIndex += 6;
			mapKeywords.put("DataCenterID", strMsg.substring(nCurIndex, nCurIndex+2));
			nCurIndex += 2;
			mapKeywords.put("ApplicationID", new String(strMsg.substring(nCurIndex, nCurIndex+1)));
			nCurIndex += 1;
			mapKeywords.put("WorkstationLanId", strMsg.substring(nCurIndex, nCurIndex+2));
			nCurIndex += 2;
			mapKeywords.put("WorkstationUserID", strMsg.substring(nCurIndex, nCurIndex+8));
			nCurIndex += 8;
			mapKeywords.put("LastOrTempLast", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("CompressedEncrypt", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("MessageType", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("RecordType", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("MessageCount", strMsg.substring(nCurIndex, nCurIndex+3));
			nCurIndex += 3;
			mapKeywords.put("RSSMsgLen", strMsg.substring(nCurIndex, nCurIndex+4));
			nCurIndex += 4;
			mapKeywords.put("TransactionID", strMsg.substring(nCurIndex, nCurIndex+4));
			nCurIndex += 4;
			mapKeywords.put("ActionID", strMsg.substring(nCurIndex, nCurIndex+4));
			nCurIndex += 4;
			mapKeywords.put("PreReturnCode", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("ActualReturnCode", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("PostReturnCode", strMsg.substring(nCurIndex, nCurIndex+1));
			nCurIndex += 1;
			mapKeywords.put("PreMsgLen", strMsg.substring(nCurIndex, nCurIndex+3));
			int nPreMsgLen = Integer.valueOf(strMsg.substring(nCurIndex, nCurIndex+3), 16);
			nCurIndex += 3;
			mapKeywords.put("PreMsg", strMsg.substring(nCurIndex, nCurIndex+nPreMsgLen));

			nCurIndex += nPreMsgLen;
			
			mapKeywords.put("ActualMsgLen", strMsg.substring(nCurIndex, nCurIndex+3));
			int nActualMsgLen = Integer.valueOf(strMsg.substring(nCurIndex, nCurIndex+3), 16);
			nCurIndex += 3;
			mapKeywords.put("ActualMsg", strMsg.substring(nCurIndex, nCurIndex+nActualMsgLen));

			nCurIndex += nActualMsgLen;
			mapKeywords.put("PostMsgLen", strMsg.substring(nCurIndex, nCurIndex+3));
			int nPostMsgLen = Integer.valueOf(strMsg.substring(nCurIndex, nCurIndex+3), 16);
			nCurIndex += 3;
			mapKeywords.put("PostMsg", strMsg.substring(nCurIndex, nCurIndex+nPostMsgLen));

			nCurIndex += nPostMsgLen;
			
			// The counter reaches 3 here, as in the other methods, and the transaction is ended
			// only on the success path.
			SMConstants.endTransaction(m_objConnectSM, "A",strSIID, count);
			
		} catch (Exception e) {
			throw e;
		}
        
    }
	
    /**
     * Sends one request that changes a user's connection to a group, built exactly like
     * addConnection's. The allowed keywords come from the application's splConnectionAttributes
     * attribute instead of a parameter. The confirmation reply also goes to checkNewAgent before
     * the request is built, unless one-phase aggregation is disabled.
     */
    public Map<String, Object> updateConnection(String strUser, ConnectSM objConnectSM, Map<String, Object> addInfoKeys, Application app,
			String group, Boolean isConnectionHotpathDisabled) throws Exception {

		int count = 1;
		StringBuffer strReqGenHeader = new StringBuffer();
		StringBuffer strReqRSHeader = new StringBuffer();
		String strSIID = SMConstants.GenerateSIID();
		String encoding = "ISO-8859-1";
		if (objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset())) {
			encoding = "UTF-8";
		}
		if (log.isTraceEnabled()) {
			log.trace("encoding --> " + encoding);
		}
		SMConstants.sendStartService(objConnectSM, strSIID,"T", isConnectionHotpathDisabled);
		count++;
		/* Get Response from the agent */
		String strResponse = "";
		String strCCResponse = "";
		try {
			strResponse = objConnectSM.Receive();
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
			boolean cont = true;
			while (cont) {
				String strResponseSIID = strResponse.substring(1, 10);
				String strResponseConf = strResponse.substring(29, 33);

				if (strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)) {
					cont = false;
				} else {
					log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID
							+ " received transaction with SIID: " + strResponseSIID);
					strResponse = objConnectSM.Receive();
				}
			}

			strCCResponse = strResponse;
	          // This call happens before the request; the version used to choose the parser comes
	          // from a second checkNewAgent call after the transaction ends.
	          if (!objConnectSM.disableOnePhaseAggregation)
	          	SMConstants.checkNewAgent(strResponse, objConnectSM);
			strReqGenHeader = new StringBuffer("T");
			strReqGenHeader.append(strSIID);
			strReqGenHeader.append(SMConstants.ConvertToIntString(count,6));
			strReqGenHeader.append("OG");
			strReqGenHeader.append("S");
			strReqGenHeader.append("01");
			strReqGenHeader.append("SAILPOIN");
			strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
			strReqGenHeader.append("UC001");

			strReqRSHeader = null;

			if (objConnectSM.getCharset() != null && !"".equals(objConnectSM.getCharset().trim())
					&& "UTF-8".equals(objConnectSM.getCharset().trim())) {
				strReqRSHeader = new StringBuffer("UTF8");
			} else {
				strReqRSHeader = new StringBuffer("0000");
			}
			strReqRSHeader.append("0000");
			String strGroupLen;
			// Group
			strGroupLen = SMConstants.ConvertToHexString(group.getBytes(encoding).length,3); 
			strReqRSHeader.append(strGroupLen);
			if (strGroupLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(group);

			// User
			String strUserLen = SMConstants.ConvertToHexString(strUser.getBytes(encoding).length,3);
			strReqRSHeader.append(strUserLen);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(strUser);

			// Connection MSC
			String U2UG_MSC = "1";
			String U2UG_MSC_len = SMConstants.ConvertToHexString(U2UG_MSC.length(),3);
			strReqRSHeader.append(U2UG_MSC_len);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(U2UG_MSC);

			// Connection ATR
			String U2UG_ATR = "1";
			String U2UG_ATR_len = SMConstants.ConvertToHexString(U2UG_ATR.length(),3);
			strReqRSHeader.append(U2UG_ATR_len);
			if (strUserLen.equalsIgnoreCase("000"))
				strReqRSHeader.append("0");
			else
				strReqRSHeader.append(U2UG_ATR);

			// Additional Attributes
			/*
			 * Only keywords listed in the application's connection attributes are sent
			 */
			strReqRSHeader.append("000");
			Map connectionKwds = null;
			connectionKwds = (Map) app.getAttributeValue("splConnectionAttributes");	 
			Map dataConnKwd = new HashMap(addInfoKeys);
			// Keys not listed in splConnectionAttributes are dropped from the copy. When the
			// attribute is absent, a pair count of "000" is sent and nothing is filtered.
			if (connectionKwds != null && dataConnKwd != null) {
				Map addInfoKeysTmp = new HashMap(dataConnKwd);
				for (Iterator ikeys = addInfoKeysTmp.entrySet().iterator(); ikeys.hasNext();) {
					String val = null;
					Map.Entry cursor = (Entry) ikeys.next();
					String addinfokwd = (String) cursor.getKey();
					if(!connectionKwds.containsKey(addinfokwd))
						dataConnKwd.remove(addinfokwd);
				}
			}
			/*
			 * Below piece of code is adding additional attributes from addInfoKeys as
			 * connection attributes. NOTE : If connectionKwds is null, nothing will be
			 * added
			 */
			if (connectionKwds != null && dataConnKwd != null) {
				String includePairs = SMConstants.ConvertToHexString(dataConnKwd.size(),3);
				strReqRSHeader.append(includePairs);
				Set S = dataConnKwd.entrySet();
				Iterator it = S.iterator();
				char _ascii_01 = 0x01;
				char _ascii_02 = 0x02;
				String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
				if(smMultiColumnSeperator == null) {
					smMultiColumnSeperator = "#";
				} else {
					// Escape each separator character, as replaceAll takes a regular expression
					char[] sepChars = smMultiColumnSeperator.toCharArray();
					String newSepStr="";
					for (char ch : sepChars) {
						newSepStr =  newSepStr+"\\"+ch;
					}	
					smMultiColumnSeperator = newSepStr;
				}
				while (it.hasNext()) {
					Map.Entry m = (Map.Entry) it.next();
					String key = (String) m.getKey();
					String keyLen = SMConstants.ConvertToHexString(key.length(),2);
					String val = (String) connectionKwds.get(key);
					if (val == null) {
						throw new Exception("Keyword - " + key + " is not present in the Connection Attributes");
					}
					// As in addConnection, CONNECTION_OWNER is never written multi-valued. For the
					// tested application type it is renamed to OWNER, and "self" becomes the group
					// name.
					if (val.equalsIgnoreCase("true") && !(key.equals("CONNECTION_OWNER"))) {// CONNECTION_OWNER is never sent as multi-valued
						strReqRSHeader.append("1B");
						strReqRSHeader.append(keyLen);
						strReqRSHeader.append(key);
						String strValue = new String();
						if (m.getValue() != null && m.getValue() instanceof List) {
							List value = (List) m.getValue();
							for (int j = 0; j < value.size(); j++) {
								String tmpStr = (String) value.get(j);
								// process only if string contains some data
								if (tmpStr.length() > 0) {
									tmpStr = tmpStr.replaceAll(smMultiColumnSeperator, String.valueOf(_ascii_02));
									strValue = strValue + tmpStr;
									if (j < value.size() - 1) {
										strValue = strValue + _ascii_01; // join multiple value with ASCII 01
									}
								}
							}
						} else {
							if (m.getValue() != null) {
								strValue = String.valueOf(m.getValue());
							}
							if (strValue.length() > 0) {
								strValue = strValue.replaceAll(smMultiColumnSeperator, String.valueOf(_ascii_02));
								// Replace line feed by separator for multi valued attribute involving text area
								String newVal = "";
								for (int k = 0; k < strValue.length(); k++) {
									char ch = strValue.charAt(k);
									if (ch == '\n') {
										ch = _ascii_01;
									}
									newVal = newVal + ch;
								}
								strValue = newVal;
							}
						}
						String valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
						strReqRSHeader.append(valueLen);
						strReqRSHeader.append(strValue);
					} else {
						strReqRSHeader.append("1A");

						// RACF takes CONNECTION_OWNER as OWNER
						if(app.getType().equalsIgnoreCase("RACF - Full") && key.equals("CONNECTION_OWNER")) {
							String ownerKeyLen = SMConstants.ConvertToHexString("OWNER".length(),2);
							strReqRSHeader.append(ownerKeyLen);
							strReqRSHeader.append("OWNER");
						} else {
							strReqRSHeader.append(keyLen);
							strReqRSHeader.append(key);
						}

						String value = new String();
						if (m.getValue() != null) {
							value = String.valueOf(m.getValue());
						}

						// "self" as connection owner means the group itself
						if(app.getType().equalsIgnoreCase("RACF - Full") && key.equals("CONNECTION_OWNER") && value.equalsIgnoreCase("self")) {
							value = group;
						}
						String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, SMConstants.GetAddInfoLength());
						strReqRSHeader.append(valueLen);
						strReqRSHeader.append(value);
					}
				}
			} else {
				strReqRSHeader.append("000");
			}

			/* Now finally do some computing regarding the length */
			strReqGenHeader.append(SMConstants.ConvertToHexString(4 + strReqRSHeader.toString().getBytes(encoding).length, 4));
			strReqGenHeader.append(strReqRSHeader);

			String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length, 8) + strReqGenHeader;
			/* Now send the converted message */
			objConnectSM.Send(strReq);
			count++;
			/* now receive the response for the agent */
			strResponse = objConnectSM.Receive();
		} catch (Exception e) {
			log.error("Error in addConnection:" + e.getMessage(), e);
			throw e;
		}
		// The counter is 3 here, and the reply is decoded fully or only as far as the user ID
		// depending on isGetUserResponse.
		SMConstants.endTransaction(objConnectSM, "T",strSIID, count);
		String strAgentVersion = SMConstants.checkNewAgent(strCCResponse, objConnectSM);
		Map returnedResponse;
		if(isGetUserResponse(isConnectionHotpathDisabled, strAgentVersion)){
			returnedResponse = parseResponse(strResponse, app.getSchema("account"), app, encoding);
		}else{
			returnedResponse = parseResponseForConnection(strResponse, encoding);
		}
		return returnedResponse;
	}
    
	/**
	 * Returns true only when the hotpath is not disabled and the agent version is a non-empty
	 * string whose integer value is at least 4010. For example, "4010" gives true, and "4009",
	 * null or a disabled hotpath give false. A non-numeric version makes parseInt throw
	 * NumberFormatException.
	 */
	public static boolean isGetUserResponse(boolean isConnectionHotpathDisabled, String strAgentVersion) {
		boolean isGetUserResponse = false;
		if(!isConnectionHotpathDisabled && Util.isNotNullOrEmpty(strAgentVersion) && Integer.parseInt(strAgentVersion)>=4010){
			isGetUserResponse = true; 
		}
		return isGetUserResponse;
	}
}
