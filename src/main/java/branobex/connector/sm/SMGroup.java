package branobex.connector.sm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ObjectNotFoundException;
import branobex.object.Application;
import branobex.object.Schema;

public class SMGroup {
private static final Log log = LogFactory.getLog(SMGroup.class);
/**
 * This method gets group information 
 * 
 * @param strGroup Group name
 * @param objConnectSM Connection to SM Server
 * @param objSchema Group Schema
 * @return HashMap of group Information based on the objSchema parameter (String or List)
 * @exception ObjectNotFoundException If the group does not exist
 * @exception Exception If a communication error occurs or the service detects an error
 */
public Map<String, Object> GetGroup ( String strGroup, ConnectSM objConnectSM, Schema objSchema ) throws Exception {
	/** CharSet encoding for headers **/
	String encoding = "ISO-8859-1";
	if ( objConnectSM.getCharset() != null ) {
		if ( "UTF-8".equals(objConnectSM.getCharset()) == true ) {
			encoding = "UTF-8";
		}
	}

	String strSIID;
	String strReqGenHeader;
	String strReqRSHeader = null;
	String strResponse;
	
	//Transaction sequence for the session
	short shortSeqNo = 2;
	
	// Generate SIID 
	strSIID = SMConstants.GenerateSIID();
	
	SMConstants.sendStartService(objConnectSM, strSIID, "F", false);

	// Wait for CC on this SIID
	try {
		strResponse = objConnectSM.Receive();
		
		String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
	      boolean cont = true;
	      while(cont)
	      {
	    	  String strResponseSIID, strResponseConf;
	    	  //get SIID from response
	    	  strResponseSIID = strResponse.substring(1, 10);
	    	  strResponseConf = strResponse.substring(29, 33); 
	    	  // Verify the SIID
	    	  if(strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)){
	    		  // SIID matches
	    		  cont = false;
	    	  }else{
	    		  // SIID mismatch
	    		  log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID+ " received transaction with SIID: "+strResponseSIID);  
	    		// wait for CC
	    		  strResponse = objConnectSM.Receive();
	    	  }
	      }

	
	
	// Send the request
	// Generate Generic Header
	strReqGenHeader = "F";
	strReqGenHeader = strReqGenHeader + strSIID;
	//Sequence number
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToIntString(shortSeqNo, 6);
	//Message Class : Transaction = O
	strReqGenHeader = strReqGenHeader + "OG";
	//Compreesion & Encryption : No = S
	strReqGenHeader = strReqGenHeader + "S";
	//Source Id : 01
	strReqGenHeader = strReqGenHeader + "01";
	//User ID
	strReqGenHeader = strReqGenHeader + "SAILPOIN";
	strReqGenHeader = strReqGenHeader + "T" + objConnectSM.GetEncryptionType();
	//Application Id : IB
	strReqGenHeader = strReqGenHeader + "IB001";
	
	//Dynamic Group Service Request header
	//Transaction Type
	strReqRSHeader = "0000";
	//Action Id
	strReqRSHeader = strReqRSHeader + "0503";
	//Group Name length
	String strUserLen = SMConstants.ConvertToHexString(strGroup.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strUserLen
		;
	//Group Name
	strReqRSHeader = strReqRSHeader + strGroup;
	//no attributes to be reset
	strReqRSHeader = strReqRSHeader + "001\\001\\001\\001\\001\\001\\001\\000000";
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToHexString(strReqRSHeader.getBytes(encoding).length + 4, 4);

	// Append application data
	strReqGenHeader = strReqGenHeader + strReqRSHeader;
	
	//Control Block
	String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.getBytes(encoding).length, 8) + strReqGenHeader;
	objConnectSM.Send(strReq);

	shortSeqNo ++;
	
	//wait for response
	strResponse = objConnectSM.Receive();
	
	}catch (Exception e ){
		if (log.isErrorEnabled())
            log.error("Exception in getGroup:" + e.getMessage(), e);
		
		throw e;
	}
	
	// Send ETx on this SIID
	SMConstants.endTransaction(objConnectSM, "F", strSIID, shortSeqNo);
	
	Map returnMap = ParseResponse(strResponse, objSchema, encoding);

	if(returnMap.get("SP_Exist") != null && returnMap.get("SP_Exist").equals("0")){
		log.debug("Object does not exist");
		//SIM will close the connection
		objConnectSM.shouldWaitForClose = true;
		throw new ObjectNotFoundException();
	}

	return returnMap;
	
	
}


/**
 * This method adds a group
 * 
 * @param strGroup Group name
 * @param objConnectSM Connection to SM Server
 * @param addInfoKeys Additional Information keys
 * @param strOE   Owner Entity
 * @param strPG   Primary Group
 * @param objSchema Group Schema
 * @return HashMap of group Information based on the objSchema parameter (String or List)
 * @exception Exception If a communication error occurs or the service detects an error
 */
public Map<String, Object> AddGroup (String strGroup, ConnectSM objConnectSM, Map<String, Object> addInfoKeys, String strOE, String strPG, Schema objSchema, Application app ) throws Exception {
	/** CharSet encoding for headers **/
	String encoding = "ISO-8859-1";
	if ( objConnectSM.getCharset() != null ) {
		if ( "UTF-8".equals(objConnectSM.getCharset()) == true ) {
			encoding = "UTF-8";
		}
	}

	String strSIID;
	String strReqGenHeader;
	String strReqRSHeader = null;
	String strResponse;
	String strTemp;
	
	//Transaction sequence for the session
	short shortSeqNo = 2;
	
	// Generate SIID 
	strSIID = SMConstants.GenerateSIID();
	
	SMConstants.sendStartService(objConnectSM, strSIID, "T", false);

	// Wait for CC on this SIID
	strResponse = objConnectSM.Receive();
			
	strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
	boolean cont = true;
	while(cont){
		String strResponseSIID, strResponseConf;
		//get SIID from response
		strResponseSIID = strResponse.substring(1, 10);
		strResponseConf = strResponse.substring(29, 33); 
		// Verify the SIID
	    if(strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)){
	    	// SIID matches
	    	cont = false;
	    }else{
	    	// SIID mismatch
	    	log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID+ " received transaction with SIID: "+strResponseSIID);  
	    	// wait for CC
	    	strResponse = objConnectSM.Receive();
	    }
	 }
	 
	 
	
	
	// Send the request
	// Generate Generic Header
	strReqGenHeader = "T";
	strReqGenHeader = strReqGenHeader + strSIID;
	//Sequence number
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToIntString(shortSeqNo, 6);
	//Message Class : Transaction = O
	strReqGenHeader = strReqGenHeader + "OG";
	//Compreesion & Encryption : No = S
	strReqGenHeader = strReqGenHeader + "S";
	//Source Id : 01
	strReqGenHeader = strReqGenHeader + "01";
	//User ID
	strReqGenHeader = strReqGenHeader + "SAILPOIN";
	strReqGenHeader = strReqGenHeader + "T" + objConnectSM.GetEncryptionType();
	//Application Id : AB
	strReqGenHeader = strReqGenHeader + "AB001";
	
	//Dynamic Group Service Request header
	//Transaction Type
	strReqRSHeader = "0000";
	//Action Id
	strReqRSHeader = strReqRSHeader + "0503";
	//Group Name
	String strGroupLen = SMConstants.ConvertToHexString(strGroup.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strGroupLen;
	if ( strGroupLen.equalsIgnoreCase("000") ) {
		strReqRSHeader = strReqRSHeader + "";
	} else {
		strReqRSHeader = strReqRSHeader + strGroup;
	}

	// Owning Entity
	String strOELen = SMConstants.ConvertToHexString(strOE.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strOELen;
	if ( strOELen.equalsIgnoreCase("000") ) {
		strReqRSHeader = strReqRSHeader + "";
	} else {
		strReqRSHeader = strReqRSHeader + strOE;
	}
	//Primary Group
	String strPGLen = SMConstants.ConvertToHexString(strPG.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strPGLen;
	if ( strPGLen.equalsIgnoreCase("000") ) {
		strReqRSHeader = strReqRSHeader + "";
	} else {
		strReqRSHeader = strReqRSHeader + strPG;
	}

	//Number of additional information
	String includePairs = SMConstants.ConvertToHexString(addInfoKeys.size(), 3);
	strReqRSHeader = strReqRSHeader + includePairs;

	//add addinfo pairs
	Set       entries = addInfoKeys.entrySet();
	Iterator  it = entries.iterator(); 
	
	String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
	if ( smMultiColumnSeperator == null ) {
		smMultiColumnSeperator = "#";
	} else {
		char[] sepChars = smMultiColumnSeperator.toCharArray();
		String newSepStr = "";
		for ( char ch : sepChars ) {
			newSepStr = newSepStr + "\\" + ch;
		}
		smMultiColumnSeperator = newSepStr;
	}
	
	while (it.hasNext()) {
		Map.Entry entry = (Map.Entry)it.next();
	    //Update the Header
		String key = (String)entry.getKey(); 
		String keyLen = SMConstants.ConvertToHexString(key.getBytes(encoding).length, 2);
	    
	    boolean multi = objSchema.isMultiValued(key);
    	char delimit = '\u0001';
    	char delimitForCol = '\u0002';

    	if (multi){
	    	strReqRSHeader = strReqRSHeader + "1B";
	    	strReqRSHeader = strReqRSHeader + keyLen;
	    	strReqRSHeader = strReqRSHeader + key;
	    	
			String strValue = new String();
			if ( entry.getValue() != null && entry.getValue() instanceof List ) {
	    		List value = (List)entry.getValue();
	    	  	for ( int j=0; j<value.size(); j++ ) {
	    	  		String tmpStr = (String)value.get(j);
	    	  		if ( tmpStr != null && tmpStr.length() > 0 ) { 
	    	  			tmpStr = tmpStr.replaceAll(smMultiColumnSeperator, String.valueOf(delimitForCol));
	    	  			strValue = strValue + tmpStr;
	    	  			if ( j < value.size() - 1)
	    	  				strValue = strValue + delimit;
	    	  		}
	    	  	}
	    	} else {
				strValue = "";
	    		if ( entry.getValue() != null ) strValue = String.valueOf(entry.getValue());
	    		if ( strValue != null && strValue.length() > 0 ) {
	    			strValue = strValue.replaceAll(smMultiColumnSeperator, String.valueOf(delimitForCol));
	    			String newVal = "";
	    			for ( int k=0; k<strValue.length(); k++ ) {
	    				char ch = strValue.charAt(k);
	    				if ( ch == '\n' )
	    					ch = delimit;
	    				newVal = newVal + ch;
	    			}
	    			strValue = newVal;
	    		}
			}
			
			String valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
			strReqRSHeader = strReqRSHeader + valueLen;
			strReqRSHeader = strReqRSHeader + strValue;
			
		} else {
			strReqRSHeader = strReqRSHeader + "1A";
			strReqRSHeader = strReqRSHeader + keyLen;
			strReqRSHeader = strReqRSHeader + key;
			
			String value = "";
    		if ( entry.getValue() != null ) value = String.valueOf(entry.getValue());
					
			String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, 4);
			strReqRSHeader = strReqRSHeader + valueLen;
			strReqRSHeader = strReqRSHeader + value;
		}
	}

	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToHexString(strReqRSHeader.getBytes(encoding).length + 4, 4);

	// Append application data
	strReqGenHeader = strReqGenHeader + strReqRSHeader;
	
	//Control Block
	String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.getBytes(encoding).length, 8) + strReqGenHeader;
	
	objConnectSM.Send(strReq);
	shortSeqNo ++;
	
	//wait for response
	strResponse = objConnectSM.Receive();
	
	// Send ETx on this SIID
	SMConstants.endTransaction(objConnectSM, "T", strSIID, shortSeqNo);
	
	return ParseResponse(strResponse, objSchema, encoding);
}

/**
 * This method updates a group
 * 
 * @param strGroup Group name
 * @param objConnectSM Connection to SM Server
 * @param addInfoKeys Additional Information keys
 * @param strGroupPR  Primary Repository Group
 * @param objSchema Group Schema
 * @return HashMap of group Information based on the objSchema parameter (String or List)
 * @exception Exception If a communication error occurs or the service detects an error
 */
public Map<String, Object> UpdateGroup (String strGroup, ConnectSM objConnectSM, Map<String, Object> addInfoKeys, String strGroupPR, Schema objSchema, Application app ) throws Exception {
	/** CharSet encoding for headers **/
	String encoding = "ISO-8859-1";
	if ( objConnectSM.getCharset() != null ) {
		if ( "UTF-8".equals(objConnectSM.getCharset()) == true ) {
			encoding = "UTF-8";
		}
	}

	String strSIID;
	String strReqGenHeader;
	String strReqRSHeader = null;
	String strResponse;
	String strTemp;
	
	//Transaction sequence for the session
	short shortSeqNo = 2;
	
	// Generate SIID 
	strSIID = SMConstants.GenerateSIID();
	
	SMConstants.sendStartService(objConnectSM, strSIID, "T", false);

	// Wait for CC on this SIID
	strResponse = objConnectSM.Receive();
	
	strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
	boolean cont = true;
	while(cont)
	{
		String strResponseSIID, strResponseConf;
	    //get SIID from response
	    strResponseSIID = strResponse.substring(1, 10);
	    strResponseConf = strResponse.substring(29, 33); 
	    // Verify the SIID
	    if(strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)){
	    	// SIID matches
	    	cont = false;
	    }else{
	    	// SIID mismatch
	    	log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID+ " received transaction with SIID: "+strResponseSIID);  
	    	// wait for CC
	    	strResponse = objConnectSM.Receive();
	    }
	 }
	 
	 
	// Send the request
	// Generate Generic Header
	strReqGenHeader = "T";
	strReqGenHeader = strReqGenHeader + strSIID;
	//Sequence number
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToIntString(shortSeqNo, 6);
	//Message Class : Transaction = O
	strReqGenHeader = strReqGenHeader + "OG";
	//Compreesion & Encryption : No = S
	strReqGenHeader = strReqGenHeader + "S";
	//Source Id : 01
	strReqGenHeader = strReqGenHeader + "01";
	//User ID
	strReqGenHeader = strReqGenHeader + "SAILPOIN";
	strReqGenHeader = strReqGenHeader + "T" + objConnectSM.GetEncryptionType();
	//Application Id : UB
	strReqGenHeader = strReqGenHeader + "UB001";
	
	//Dynamic Group Service Request header
	//Transaction Type
	strReqRSHeader = "0000";
	//Action Id
	strReqRSHeader = strReqRSHeader + "0503";
	//Group Name
	String strGroupLen = SMConstants.ConvertToHexString(strGroup.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strGroupLen;
	strReqRSHeader = strReqRSHeader + strGroup;
	strReqRSHeader = strReqRSHeader + "001\\";
	//Primary Group
	String strPGLen = SMConstants.ConvertToHexString(strGroupPR.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strPGLen;
	if ( strPGLen.equalsIgnoreCase("000") ) {
		strReqRSHeader = strReqRSHeader + "";
	} else {
		strReqRSHeader = strReqRSHeader + strGroupPR;
	}

	//Number of additional information
	String includePairs = SMConstants.ConvertToHexString(addInfoKeys.size(), 3);
	strReqRSHeader = strReqRSHeader + includePairs;

	//add addinfo pairs
	Set       entries = addInfoKeys.entrySet();
	Iterator  it = entries.iterator(); 
	
	String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
	if ( smMultiColumnSeperator == null ) {
		smMultiColumnSeperator = "#";
	} else {
		char[] sepChars = smMultiColumnSeperator.toCharArray();
		String newSepStr = "";
		for ( char ch : sepChars ) {
			newSepStr = newSepStr + "\\" + ch;
		}
		smMultiColumnSeperator = newSepStr;
	}
	
	while (it.hasNext()) {
		Map.Entry entry = (Map.Entry)it.next();
	    //Update the Header
		String key = (String)entry.getKey(); 
		String keyLen = SMConstants.ConvertToHexString(key.length(), 2);
	    boolean multi = objSchema.isMultiValued(key);
    	char delimit = '\u0001';
    	char delimitForCol = '\u0002';

    	if (multi){
	    	strReqRSHeader = strReqRSHeader + "1B";
	    	strReqRSHeader = strReqRSHeader + keyLen;
	    	strReqRSHeader = strReqRSHeader + key;

			String strValue = new String();
			if ( entry.getValue() != null && entry.getValue() instanceof List ) {
	    		List value = (List)entry.getValue();
	    	  	for ( int j=0; j<value.size(); j++ ) {
	    	  		String tmpStr = (String)value.get(j);
	    	  		if ( tmpStr != null && tmpStr.length() > 0 ) { 
	    	  			tmpStr = tmpStr.replaceAll(smMultiColumnSeperator, String.valueOf(delimitForCol));
	    	  			strValue = strValue + tmpStr;
	    	  			if ( j < value.size() - 1)
	    	  				strValue = strValue + delimit;
	    	  		}
	    	  	}
	    	} else {
				strValue = "";
	    		if ( entry.getValue() != null ) strValue = String.valueOf(entry.getValue());
	    		if ( strValue != null && strValue.length() > 0 ) {
	    			strValue = strValue.replaceAll(smMultiColumnSeperator, String.valueOf(delimitForCol));
	    			String newVal = "";
	    			for ( int k=0; k<strValue.length(); k++ ) {
	    				char ch = strValue.charAt(k);
	    				if ( ch == '\n' )
	    					ch = delimit;
	    				newVal = newVal + ch;
	    			}
	    			strValue = newVal;
	    		}
	    	}
			String valueLen = SMConstants.ConvertToHexString(strValue.getBytes(encoding).length, SMConstants.GetAddInfoLength());
			strReqRSHeader = strReqRSHeader + valueLen;
			strReqRSHeader = strReqRSHeader + strValue;
			
		} else {
			strReqRSHeader = strReqRSHeader + "1A";
			strReqRSHeader = strReqRSHeader + keyLen;
			strReqRSHeader = strReqRSHeader + key;
			
			String value = "";
    		if ( entry.getValue() != null ) value = String.valueOf(entry.getValue());
			String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, 4);
			strReqRSHeader = strReqRSHeader + valueLen;
			strReqRSHeader = strReqRSHeader + value;
		}
	}
	
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToHexString(strReqRSHeader.getBytes(encoding).length + 4, 4);

	// Append application data
	strReqGenHeader = strReqGenHeader + strReqRSHeader;
	
	//Control Block
	String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.getBytes(encoding).length, 8) + strReqGenHeader;
	
	objConnectSM.Send(strReq);
	shortSeqNo ++;
	
	//wait for response
	strResponse = objConnectSM.Receive();
	
	// Send ETx on this SIID
	SMConstants.endTransaction(objConnectSM, "T", strSIID, shortSeqNo);

	return ParseResponse(strResponse, objSchema, encoding);
}

/**
 * This method Deletes a group
 * 
 * @param strGroup Group name
 * @param objConnectSM Connection to SM Server
 * @param addInfoKeys Additional Information keys
 * @param objSchema Group Schema
 * @return HashMap of group Information based on the objSchema parameter (String or List)
 * @exception Exception If a communication error occurs or the service detects an error
 */
public Map<String, Object> DeleteGroup (String strGroup, ConnectSM objConnectSM, Map<String, Object> addInfoKeys, Schema objSchema ) throws Exception {
	/** CharSet encoding for headers **/
	String encoding = "ISO-8859-1";
	if ( objConnectSM.getCharset() != null ) {
		if ( "UTF-8".equals(objConnectSM.getCharset()) == true ) {
			encoding = "UTF-8";
		}
	}

	String strSIID;
	String strReqGenHeader;
	String strReqRSHeader = null;
	String strResponse;
	String strTemp;
	
	//Transaction sequence for the session
	short shortSeqNo = 2;
	
	// Generate SIID 
	strSIID = SMConstants.GenerateSIID();
	
	SMConstants.sendStartService(objConnectSM, strSIID, "T", false);

	// Wait for CC on this SIID
	strResponse = objConnectSM.Receive();
	
	strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
	boolean cont = true;
	while(cont)
	{
		String strResponseSIID, strResponseConf;
	    //get SIID from response
	    strResponseSIID = strResponse.substring(1, 10);
	    strResponseConf = strResponse.substring(29, 33); 
	    // Verify the SIID
	    if(strResponseConf.equals(strTemp) && strResponseSIID.equals(strSIID)){
	    	// SIID matches
	    	cont = false;
	    }else{
	    	// SIID mismatch
	    	log.error("Incorrect transaction received on this connection for expecting SIID :" + strSIID+ " received transaction with SIID: "+strResponseSIID);  
	    	// wait for CC
	    	strResponse = objConnectSM.Receive();
	    }


	}
	 
	// Send the request
	// Generate Generic Header
	strReqGenHeader = "T";
	strReqGenHeader = strReqGenHeader + strSIID;
	//Sequence number
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToIntString(shortSeqNo, 6);
	//Message Class : Transaction = O
	strReqGenHeader = strReqGenHeader + "OG";
	//Compreesion & Encryption : No = S
	strReqGenHeader = strReqGenHeader + "S";
	//Source Id : 01
	strReqGenHeader = strReqGenHeader + "01";
	//User ID
	strReqGenHeader = strReqGenHeader + "SAILPOIN";
	strReqGenHeader = strReqGenHeader + "T" + objConnectSM.GetEncryptionType();
	//Application Id : DB
	strReqGenHeader = strReqGenHeader + "DB001";
	
	//Dynamic Group Service Request header
	//Transaction Type
	strReqRSHeader = "0000";
	//Action Id
	strReqRSHeader = strReqRSHeader + "0503";
	//Group Name
	String strGroupLen = SMConstants.ConvertToHexString(strGroup.getBytes(encoding).length, 3);
	strReqRSHeader = strReqRSHeader + strGroupLen;
	strReqRSHeader = strReqRSHeader + strGroup;
	strReqRSHeader = strReqRSHeader + "001\\001\\";

	//add attributes
	Set       entries = addInfoKeys.entrySet();
	Iterator  it = entries.iterator(); 
    String addNum = SMConstants.ConvertToHexString(addInfoKeys.size(), 3);
	strReqRSHeader = strReqRSHeader + addNum;
	//add(set) addinfo pairs
	while (it.hasNext()) {
		//Update the Header
		strReqRSHeader = strReqRSHeader + "1A";
		Map.Entry entry = (Map.Entry)it.next();
		String key = (String)entry.getKey(); 
		String keyLen = SMConstants.ConvertToHexString(key.length(), 2);
		
		strReqRSHeader = strReqRSHeader + keyLen;
		

		
		strReqRSHeader = strReqRSHeader + key;
		String value = "";
			if ( entry.getValue() != null ) value = String.valueOf(entry.getValue());
		
		String valueLen = SMConstants.ConvertToHexString(value.getBytes(encoding).length, SMConstants.GetAddInfoLength());
		strReqRSHeader = strReqRSHeader + valueLen;
		strReqRSHeader = strReqRSHeader + value;
	}
	
	strReqGenHeader = strReqGenHeader + SMConstants.ConvertToHexString(strReqRSHeader.toString().getBytes(encoding).length + 4, 4);

	// Append application data
	strReqGenHeader = strReqGenHeader + strReqRSHeader;
	//Control Block
	String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.toString().getBytes(encoding).length, 8) + strReqGenHeader;

	objConnectSM.Send(strReq);
	shortSeqNo ++;
	
	//wait for response
	strResponse = objConnectSM.Receive();
	
	// Send ETx on this SIID
	SMConstants.endTransaction(objConnectSM, "T", strSIID, shortSeqNo);

	return ParseResponse(strResponse, objSchema, encoding);
}
	

/**
 * This method parses messages from server
 * 
 * @param strMsg Message from server
 * @param objSchema Group Schema
 * @param encoding string Header CharSet Encoding
 * @return HashMap of Group Information based on the objSchema parameter (String or List)
 * @exception UnsupportedEncodingException
 */
private Map<String, Object> ParseResponse(String strMsg, Schema objSchema, String encoding) throws UnsupportedEncodingException {

	byte[] msgBytes = strMsg.getBytes(encoding);
	int nCurIndex = 1;
	Map mapKeywords = new HashMap();
	
	// Get RSS header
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

	
	// Get Message header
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
	
	// Get other messages
	mapKeywords.put("SP_PreMsgLen", new String(msgBytes, nCurIndex, 3, encoding));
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
	
	String statusCode = new String(msgBytes, nCurIndex, 1);
	if ( statusCode.equalsIgnoreCase("5") || statusCode.equalsIgnoreCase("3") || statusCode.equalsIgnoreCase("4") ) {
		// Do nothing;
	} else if (statusCode.equalsIgnoreCase("2")) {
		mapKeywords.put("SP_Exist", "0");
	} else {
		nCurIndex++;
	
		//Group Name
		int nTempLen = 0;
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("GROUP_ID", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
	
		//OE PR
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("GROUP_OE_PR", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
		
		//PR
		nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
		mapKeywords.put("GROUP_PR", new String(msgBytes, nCurIndex, nTempLen, encoding));
		nCurIndex += nTempLen;
				
	//	Number of Additional Information
		int nAddInfoCount = Integer.valueOf(new String(msgBytes, nCurIndex, 3), 16);
		nCurIndex += 3;
	
		//Additional Information
		char delimit = '\u0001';
		
		for (int i = 0; i < nAddInfoCount; i++)
		{
			//Skip Add Info Action Code
			nCurIndex += 2;
		
			//Keyword
			nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 2), 16);
			nCurIndex += 2;
			String strKeyword = new String(msgBytes, nCurIndex, nTempLen, encoding);
			nCurIndex += nTempLen;
		
			//Value
			nTempLen = Integer.valueOf(new String(msgBytes, nCurIndex, 4), 16);
			nCurIndex += 4;
			String strValue = new String(msgBytes, nCurIndex, nTempLen, encoding);
			nCurIndex += nTempLen;
			
			//The attribute names returned are different from schema attributes: check and rename it to make it work with schema
			if (strKeyword.equalsIgnoreCase("GroupDirectPermissions"))
				strKeyword = "GroupDirectPermissions";
			
			if (objSchema.isMultiValued(strKeyword)){
				StringTokenizer st = new StringTokenizer(strValue, String.valueOf(delimit));
			    
				List tmpList = new ArrayList();
			    while (st.hasMoreTokens()) {
			    	tmpList.add(st.nextToken());
			       }

				mapKeywords.put(strKeyword, tmpList);
			}
			else{
				mapKeywords.put(strKeyword, strValue);
			}
		}
	
	}
	return mapKeywords;
 }


}
