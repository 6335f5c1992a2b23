/*
 * Downloads accounts, groups, connections and resource access entries over a ConnectSM link using
 * fixed-width text messages. Each message is framed as a, a space, the body length in hex, then a
 * body made of a service letter, a session ID, a six-digit sequence number, fixed header fields
 * and a two-letter code. The session ID, the sequence counter and the complete flag are shared
 * instance state. So download followed by repeated downloadNext calls, or downloadResourceAndAce
 * followed by downloadNextResourceAndAce, must run on one instance, and DownloadEnd closes the
 * session. setScope and getConnections run self-contained exchanges with their own session IDs.
 */
package branobex.connector.sm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.Schema;
import branobex.tools.Util;

public class Download {
    private static Log log = LogFactory.getLog(Download.class);
    
    /**
     * Holds the maps produced by the latest downloadNext call. downloadNext returns this same list
     * object and clears it on entry, so a caller must finish with one batch before asking for the
     * next. downloadNextResourceAndAce also clears it but returns a list of its own.
     */
    List<Map<String, Object>> listKeywords;
    /**
     * Maps a user ID to the group names collected from connection records. It is cleared on each
     * downloadNext call, and before that call returns each entry is appended to listKeywords as a
     * map with the keys USER_ID and groups.
     */
    Map<String,Object> groupConnections;
    /**
     * Generated once per instance and carried by every message that download, downloadNext,
     * downloadResourceAndAce, confirmDownload, DownloadEndAgent and DownloadEnd send, which ties
     * them into one exchange. setScope and getConnections generate their own IDs instead.
     */
    String strSIID;
    /**
     * Next sequence number for messages under strSIID. It starts at 1 and is incremented after
     * each message, including once after the start-service message. On a fresh instance, download
     * therefore sends its two requests as numbers 2 and 3.
     */
    int count;
    /**
     * Stays 0 while the download is still receiving. DownloadEnd sets it to 1, and the error paths
     * set it when the end message had already gone out. Once it is 1, downloadNext reads nothing
     * more from the connection and parseResponseConnections merges records straight into
     * groupConnections.
     */
    int complete;
    Boolean hasMore;
    String type;
    /**
     * The user whose connection records are still being collected; the next field holds that
     * user's group list. Both survive across downloadNext calls, so connections for one user that
     * are split over two batches end up in one list. They move into groupConnections when a
     * different user arrives or when the download ends.
     */
    String lastProcessedUserId;
    ArrayList<String> lastUserGroupList;
    int value;
    /**
     * Default UID layout for getMaskPermissionDetail, used when the application has no UIDSTRUC
     * attribute. Each value is a field offset, a UID offset and a length, separated by colons.
     * Insertion order is kept, so LID is examined last.
     */
    Map<String, String> uidStructDefaultMap;
    /**
     * Expected length of the LID part of a UID, 8 unless the LID-LENGTH attribute overrides it. An
     * override is written here and stays in force for later calls on this instance.
     */
    int nLIDLength;
 
    /**
     * One user or group entry of a resource access list, as built by parseResponseAce. It holds
     * the login name, the permission string made from the sorted keyword list, and whether the
     * entry maps to a user. It is a non-static inner class, so every instance belongs to a
     * Download.
     */
    public class TargetAccess{
        String _LoginName;
        String _Access;
        boolean _isUser;
        public TargetAccess(String LoginName, String Access, boolean isUser){
            
            _LoginName = LoginName;
            _Access = Access;
            _isUser = isUser;
        }
        public String getLoginName(){
            return _LoginName;
        }
        public String getAccess(){
            return _Access;
        }
        public boolean isUser(){
            return _isUser;
        }
    }
    
    /**
     * Each instance gets a fresh session ID and starts counting messages at 1, so one instance
     * corresponds to one download session. Reusing it for a second download continues the same ID
     * and sequence.
     */
    Download(String type, int value) {
        uidStructDefaultMap = new LinkedHashMap<String, String>();
        listKeywords = new ArrayList<Map<String, Object>>();
        groupConnections = new HashMap<String, Object>();
        strSIID = SMConstants.GenerateSIID();
        this.count = 1;
        this.complete = 0;
        this.hasMore = true;
        this.type = type;
        this.value = value;
        this.lastProcessedUserId = null;
        this.lastUserGroupList = null;
        uidStructDefaultMap.put("ROLE" ,"0:0:8");
        uidStructDefaultMap.put("NCB-FUNC" ,"0:8:1");
        uidStructDefaultMap.put("NCB-GROUP" ,"0:9:3");
        uidStructDefaultMap.put("NCB-RES1" ,"0:12:1");
        uidStructDefaultMap.put("NCB-RES2" ,"0:13:1");
        uidStructDefaultMap.put("NCB-RES3" ,"0:14:1");
        uidStructDefaultMap.put("NCB-RES4" ,"0:15:1");
        uidStructDefaultMap.put("LID" ,"0:16:8");
        nLIDLength = 8; 
    }

    /**
     * Opens a D service session and sends the download request. Once the start service is
     * confirmed with the T, encryption type, CC marker, it builds the request header and sends it.
     * It then waits for a second confirmation and sends the same request again with only the
     * sequence number advanced. The type argument, not the field set by the constructor, selects
     * the request variant; downloadNext then reads the data on this same instance.
     */
    public void download(ConnectSM objConnectSM, String type, Application app) throws Exception {
        SMConstants.sendStartService(objConnectSM, strSIID, "D", false);
        this.count++;
        try {
            // Receive the response of Start Service
            String strResponse = objConnectSM.Receive();

            // Blocks until a response contains T, the encryption type and CC anywhere in its text.
            // Every other response, keep-alives included, is read and discarded, so a connection
            // that never sends the marker keeps this loop waiting.
            String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
            while (!strResponse.contains(strTemp)) {
                strResponse = objConnectSM.Receive();
            }

            if(!objConnectSM.disableOnePhaseAggregation){
                SMConstants.checkNewAgent(strResponse,objConnectSM); 
            }
            // Download request header
            StringBuffer strReqGenHeader = new StringBuffer("D");

            // SIID is common for a set of related messages
            strReqGenHeader.append(strSIID);

            // Sequence number has to be incremented each time we send a message to SM
            strReqGenHeader.append(SMConstants.ConvertToIntString(this.count, 6));
            this.count++;

            // The TXRX line type
            strReqGenHeader.append("OG");
            // The SQM
            strReqGenHeader.append("S");
            // Version number of the TXRXINTF
            strReqGenHeader.append("01");
            // Client name
            strReqGenHeader.append("SAILPOIN");
            // Flag to indicate if the message is in an Unicode format or ASCII format
            strReqGenHeader.append("T");
            // Encryption type
            strReqGenHeader.append(objConnectSM.GetEncryptionType());
            
            // Stays empty unless an account download runs against a schema that defines a groups
            // attribute. Only in that case can the variant digit below become 5.
            String strGroupAttr = "";
            
            if(type.equalsIgnoreCase("account") && app.getSchema("account").getAttributeDefinition("groups") != null) {
            	strGroupAttr = "groups";
            }
        
            // Internal Segment header
            strReqGenHeader.append("PS");
            strReqGenHeader.append("120000000000001");
            
            // The trailing digit picks the request variant. An account download gets 5 when the
            // schema has groups and one-phase aggregation is disabled, and 4 otherwise; a group
            // download gets 3. Any other type, accountgroup included, gets no digit. Example:
            // ACCOUNT with groups defined and disableOnePhaseAggregation false still gets 4.
            if(type.equalsIgnoreCase("account")){
               if("groups".equals(strGroupAttr) && objConnectSM.disableOnePhaseAggregation){
                   strReqGenHeader.append("5");
               }else{
                   strReqGenHeader.append("4");
               }
            }else if (type.equalsIgnoreCase("group")){
                strReqGenHeader.append("3");
            }

            // Finally send the constructed message
            String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
            // The frame is a, a space, the body length from ConvertToHexString with width 8, then
            // the body itself. downloadNext later reads the replies on this same connection.
            objConnectSM.Send(strReq);
            
            // The identical request is sent again only after the first one is confirmed.
            // strReqGenHeader is rebuilt rather than reused so that the second copy carries the
            // new sequence number; the variant digit follows the same rules as above.
            strResponse = objConnectSM.Receive();

            strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
            while (!strResponse.contains(strTemp)) {
                strResponse = objConnectSM.Receive();
            }
            strReqGenHeader = new StringBuffer("D");
            strReqGenHeader.append(strSIID);
            strReqGenHeader.append(SMConstants.ConvertToIntString(this.count, 6));
            this.count++;
            strReqGenHeader.append("OG");
            strReqGenHeader.append("S");
            strReqGenHeader.append("01");
            strReqGenHeader.append("SAILPOIN");
            strReqGenHeader.append("T");
            strReqGenHeader.append(objConnectSM.GetEncryptionType());
            strReqGenHeader.append("PS");
            strReqGenHeader.append("120000000000001");

            if(type.equalsIgnoreCase("account")){
                  if("groups".equals(strGroupAttr) && objConnectSM.disableOnePhaseAggregation){
                       strReqGenHeader.append("5");
                    
                  }else{
                    strReqGenHeader.append("4");
                  }
            }else if (type.equalsIgnoreCase("group")){
                strReqGenHeader.append("3");
            }
            
            // Finally send the constructed message
            strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
            objConnectSM.Send(strReq);

        } catch (Exception e) {
            if (log.isErrorEnabled())
                log.error("Exception while download:"+e.getMessage(), e);
            // An SMException propagates without an end-of-download message. Any other failure
            // first tells the peer the download is over, which also sets complete, and is then
            // rethrown.
            if(!(e instanceof SMException)) {
            	DownloadEnd(objConnectSM);
            }
            throw e;        
        }
    }

    /**
     * Returns the next batch of parsed records, or whatever remains when the download ends. While
     * complete is 0, it collects packets until one whose character 29 is T closes the batch,
     * confirms the batch with confirmDownload, and parses each packet's records into listKeywords
     * and groupConnections. It returns as soon as a batch produced anything, and when the PF
     * marker arrives it sends DownloadEnd and stops. A call made after complete is set receives
     * nothing and returns only flushed pending connections, which is empty once those were already
     * returned.
     */
    public List<Map<String, Object>> downloadNext(ConnectSM objConnectSM, Schema schema, String objType, Application app) throws Exception {
        String strResponse = "";
        boolean endDownloadSent = false;
        long ThreadId = Thread.currentThread().getId();
        listKeywords.clear();
        groupConnections.clear();
       
        try {
            StringBuffer bufResponse = new StringBuffer();
            
            List<String> packetList = new ArrayList<String>();
            boolean sendConfirmation = true;
            // Record lengths are byte counts, so the text must be turned back into bytes with the
            // charset the connection used. UTF-8 is chosen only when the connection reports
            // exactly UTF-8; any other or missing charset falls back to ISO-8859-1.
            String encoding = "ISO-8859-1";

            if (objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset())){
                encoding = "UTF-8";
            }
            if (log.isTraceEnabled()){
                log.trace("ThreadId: " + ThreadId + " Encoding: " + encoding);
            }
           
            Schema accountSchema = app.getSchema("account");
            Schema groupSchema = app.getSchema("group");

            // groups serves two purposes: it decides whether AC connection records are parsed, and
            // it names the attribute that parseResponseUser post-processes. An account schema
            // without it leaves this string empty.
            String strGroupAttr = "";

            if(accountSchema.getAttributeDefinition("groups") != null) {
            	strGroupAttr = "groups";
            }
            
            List<TargetAccess> targetAccessList = new ArrayList<TargetAccess>();
            int counter =0;
            // The first 33 characters of a response are treated as its header, and characters 29
            // to 32 hold the line flag, the encryption type and a two-letter code. This
            // four-character marker can therefore match only when GetEncryptionType is one
            // character. Receiving PF ends the download.
            String strTemp = "T" + objConnectSM.GetEncryptionType() + "PF";
            String keepAlive = "KEEPALIVE_MESSAGE";
            // After DownloadEnd has run, nothing more is read from the connection, and the method
            // goes straight to flushing pending connections.
            if (complete == 0)
            {
                strResponse = objConnectSM.Receive();

                int packCount = 1;
                
                // Each pass handles one batch. strResponse here is either the first reply of this
                // call or the reply read at the bottom of the previous pass, when that pass
                // produced no records.
                while (!strResponse.substring(29, 33).equalsIgnoreCase(strTemp))
                {
                    while (strResponse.equalsIgnoreCase(keepAlive))
                    {
                        strResponse = objConnectSM.Receive();
                    }
                    
                    String header = strResponse.substring(0, 33);
                    
                    if (log.isDebugEnabled()){
                        log.debug("header "+header);
                    }
                    
                    // The PF packet and packets with code AH are not stored, so they never reach
                    // the record parser. Packets with any other code are kept and filtered later
                    // by the type dispatch.
                    if (!(strResponse.substring(29, 33).equalsIgnoreCase(strTemp)) && !(strResponse.substring(31, 33).equalsIgnoreCase("AH"))) {
                        packetList.add(strResponse);
                    }
                    
                    // Collect packets until the last one of this batch arrives
                    while (!header.substring(29, 30).equals("T"))
                    {
                        strResponse = objConnectSM.Receive();
                        
                        while (strResponse.equalsIgnoreCase(keepAlive))
                        {
                            strResponse = objConnectSM.Receive();
                        }
                        
                        header = strResponse.substring(0, 33);
                        
                        if (log.isTraceEnabled()){
                            log.trace("ThreadId: " + ThreadId + " header " + header);
                        }
                        
                        // A PF packet in the middle of a batch means the data ended without a
                        // closing T packet. The end message is sent at once and no confirmation
                        // follows, but the packets already gathered are still parsed before the
                        // outer loop exits.
                        if (header.substring(29, 33).equalsIgnoreCase(strTemp)){
                            sendConfirmation = false;
                            if (log.isDebugEnabled()) {
                                log.debug("ThreadId: " + ThreadId + " sending download end");
                            }                                    
                            DownloadEnd(objConnectSM);
                            endDownloadSent = true;
                            break;             
                        }
                        
                        if (!(header.substring(31, 33).equalsIgnoreCase("AH"))) {
                            packetList.add(strResponse);
                        }
                    }
                    
                    // Only a batch closed by a T packet is confirmed with CC. A batch cut short by
                    // PF is answered by the end message instead.
                    if (sendConfirmation)
                    {   
                        log.debug("ThreadId: " + ThreadId + " Sending download confirmation");
                        confirmDownload(objConnectSM);
                    }
                    
                    for (String strSinglePkt : packetList)
                    { 
                        StringBuffer responseBuffer = new StringBuffer(strSinglePkt); 
                        if (log.isTraceEnabled()) {
                            log.trace("ThreadId: " + ThreadId + " strSinglePkt " + strSinglePkt);

                        }
                        
                        // Removes the 33-character header; the copy kept in header selects the
                        // parser for every record of this packet.
                        responseBuffer.delete(0, 33);   
                        
                        header = strSinglePkt.substring(0, 33);
                        
                        // Get rid of the size field of the record
                        responseBuffer.delete(0, 3);

                        // Records follow one another in the packet. Each starts with a four-digit
                        // hex length that counts the whole record, including the 25 characters of
                        // length and sequence fields removed next. Example: a length of 0040 is
                        // 64, so after the 25-character prefix the next 39 bytes are the record
                        // and the rest starts the following one.
                        while (responseBuffer.length() > 0)
                        { 
                            // Obtain the size of the record
                            int entityLen = Integer.valueOf(responseBuffer.substring(0, 4), 16);

                            // Delete until (SIID + RECNO + PROC + RECNO + REQ)
                            responseBuffer.delete(0, 25);
                            
                            //encode the response based on the multibyte or single byte
                            byte[] origArray = responseBuffer.toString().getBytes(encoding);
                            // Cutting by bytes keeps record boundaries right when UTF-8 text holds
                            // multibyte characters. Slicing the String by characters would drift
                            // by one position for each extra byte.
                            byte[] tmpArray = SMConstants.copyOfRange(origArray, 0, entityLen-25);
                            new String(tmpArray, encoding);
                            
                            // Delete the retrieved record
                            responseBuffer.delete(0, entityLen - 25);
                            // The bytes after the record become the new buffer, decoded with the
                            // same charset, so the next iteration starts exactly at the next
                            // record's length field.
                            String newStr = new String(SMConstants.copyOfRange(origArray, entityLen-25, origArray.length), encoding);
                            responseBuffer = new StringBuffer(newStr); 

                            // Check if group data is returned
                            if(header.substring(31, 33).equalsIgnoreCase("AB") && (objType.equalsIgnoreCase("group") || objType.equalsIgnoreCase("accountgroup"))) {
                                // The parser is chosen by the packet header code together with
                                // objType. AB packets yield group maps only for group or
                                // accountgroup downloads. AA yields user maps and AC yields
                                // connections only for account or accountgroup, and AC also needs
                                // the groups attribute.
                                parseResponseGroup(tmpArray, groupSchema, app,encoding);//parsing of the group data
                            } else if (header.substring(31, 33).equalsIgnoreCase("AA") && (objType.equalsIgnoreCase("account") || objType.equalsIgnoreCase("accountgroup"))) {
                            	parseResponseUser(tmpArray, accountSchema, app,encoding, strGroupAttr);//parsing of the user data
                            } else if(header.substring(31, 33).equalsIgnoreCase("AC") && (objType.equalsIgnoreCase("account") || objType.equalsIgnoreCase("accountgroup")) && ("groups".equals(strGroupAttr))) {
                                parseResponseConnections(tmpArray,encoding);
                            }else {
                            	// A record that matches no branch ends the parsing of this packet,
                            	// so any further records in it are dropped.
                            	break;
                            }
                            
                        }
                    }
                    
                    // A batch ended by PF has been parsed and the end message sent, so the loop
                    // stops and the pending connections are flushed below.
                    if (!sendConfirmation)
                    {
                        break;
                    }
                    packetList.clear();
                    if (log.isTraceEnabled()){
                        log.trace("ThreadId: " + ThreadId + " listKeywords.size:"+listKeywords.size());   
                    }
                    // Connections gathered so far are turned into USER_ID/groups maps and appended
                    // after the user and group maps. The user still pending in lastProcessedUserId
                    // is held back for a later call, and the next call continues with the
                    // following batch.
                    if((listKeywords.size()>0) ||(groupConnections.size()>0)){
                        if(groupConnections.size() >0){
                           Set groupConnectionsKey = groupConnections.keySet();
                           Iterator itr = groupConnectionsKey.iterator();
                           while(itr.hasNext()){
                               String userId = (String)itr.next();
                               List connList = (List)groupConnections.get(userId);
                               Map userConnMap = new HashMap();
                               userConnMap.put("USER_ID",userId);
                               userConnMap.put("groups",connList);
                               listKeywords.add(userConnMap);                   
                           }
                        }
                        return listKeywords;
                    }else{
                        // A batch with no records, for example one holding only AH packets, does
                        // not return. The next reply is read: if it is a bare 33-character PF
                        // header, the end message is sent once and the loop stops; otherwise the
                        // outer loop condition examines it.
                        strResponse = objConnectSM.Receive();
                        if(strResponse.contains(strTemp) && strResponse.length() == 33 ){
                            if (log.isDebugEnabled()) {
                                log.debug("ThreadId: " + ThreadId + " sending download end");
                            }         
                            if(!endDownloadSent){
                                DownloadEnd(objConnectSM);
                                endDownloadSent = true;
                            }
                            break;
                        }
                    }
                }
            }
           
            // Connections finished by parseResponseConnections after complete was set, and those
            // of the user still pending when the download ends, are flushed here.
            if(lastProcessedUserId != null) {
                groupConnections.put(lastProcessedUserId, lastUserGroupList);
                lastProcessedUserId = null;
                lastUserGroupList = null;
            }
            // On this final return path, the user pending at the end has just been moved into
            // groupConnections, so its connections are emitted with this last result.
            if(groupConnections.size() >0){
               Set groupConnectionsKey = groupConnections.keySet();
               Iterator itr = groupConnectionsKey.iterator();
               while(itr.hasNext()){
                   String userId = (String)itr.next();
                   List connList = (List)groupConnections.get(userId);
                   Map userConnMap = new HashMap();
                   userConnMap.put("USER_ID",userId);
                   userConnMap.put("groups",connList);
                   listKeywords.add(userConnMap);                   
               }
            }
           
            if (log.isTraceEnabled()){
                log.trace("ThreadId: " + ThreadId + " listKeywords.size:"+listKeywords.size());
            }
            return listKeywords;                              

        } catch ( NumberFormatException e) {
            if (log.isErrorEnabled())
                log.error("ThreadId: " + ThreadId + " NumberFormatException in download:" + e.getMessage(), e);
            // A malformed hex length surfaces as NumberFormatException. The peer is still told the
            // download ended unless that already happened, which leaves complete at 1.
            if (!endDownloadSent){
                DownloadEnd(objConnectSM);
            }
            throw e;
        
        } catch (Exception e) {
            if (log.isErrorEnabled())
                log.error("ThreadId: " + ThreadId + " Exception in download:" + e.getMessage(), e);
            
            // An SMException skips the end message. For other failures the end message is sent
            // once, and if it had already gone out, complete is set so that later calls read
            // nothing.
            if (!(e instanceof SMException)) {
                if (!endDownloadSent) {
                    DownloadEnd(objConnectSM);
                } else {
                    complete = 1;
                }
            }
            
            throw e;
        }
    }
    
    /**
     * Opens an F service under the same session ID and sends one IJ request naming a resource and
     * optional keyword filters, read from objectList. RES.NAME and RES.TYPE are required entries,
     * and every value is upper-cased before it is sent. downloadNextResourceAndAce then receives
     * the results on this instance.
     */
    public void downloadResourceAndAce(ConnectSM objConnectSM, String type, Application app, Map<String, String> objectList) throws Exception {
        SMConstants.sendStartService(objConnectSM, strSIID, "F", false);
        this.count++;
         try {
             
             // Receive the response of Start Service
             String strResponse = objConnectSM.Receive();
             String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
             while (!strResponse.contains(strTemp)) {
                 strResponse = objConnectSM.Receive();
             }

             StringBuffer strReqGenHeader = new StringBuffer("F");
             // SIID is common for a set of related messages
             strReqGenHeader.append(strSIID);
             // Sequence number has to be incremented each time we send a message to SM
             strReqGenHeader.append(SMConstants.ConvertToIntString(this.count, 6));
             this.count++;
             // The TXRX line type
             strReqGenHeader.append("OG");
             // The SQM
             strReqGenHeader.append("S");
             // Version number of the TXRXINTF
             strReqGenHeader.append("01");
             // Client name
             strReqGenHeader.append("SAILPOIN");
             // Flag to indicate if the message is in an Unicode format or ASCII format
             strReqGenHeader.append("T");
             // Encryption type
             strReqGenHeader.append(objConnectSM.GetEncryptionType());
             
             strReqGenHeader.append("IJ");
             strReqGenHeader.append("001");
            // Counts only pairs with a non-empty value, since only those are appended to
            // addInfoString.
            int noOfKwdsInAddInfo =0;
            
            StringBuffer strMsgGen = new StringBuffer();
            StringBuffer addInfoString = new StringBuffer();
            // Body layout: two fixed four-digit fields; the resource name and type, each with a
            // three-digit hex length; a three-digit field of zeros; the count of keyword pairs;
            // and the pairs themselves. The whole body is later prefixed with its own four-digit
            // hex length.
            strMsgGen.append("0000");
            strMsgGen.append("0000");
            StringBuffer tempMsg = new StringBuffer();

            // Resource name and type, each prefixed with its hex length
            String ZEROES = "000";
            String kwdValue = objectList.get("RES.NAME");
            if(kwdValue !=null){
                kwdValue = kwdValue.toUpperCase();
            }
            String hexLength = Integer.toHexString(kwdValue.length());
            // Left-pads the hex length with zeros to the width of ZEROES. Example: a name of 26
            // characters gives 1a, which is padded to 01a and upper-cased to 01A. A length needing
            // more digits than the width is appended unpadded.
            hexLength = (hexLength.length() < ZEROES.length()) ? ZEROES.substring(hexLength.length()) + hexLength : hexLength;
            tempMsg.append(hexLength.toUpperCase());
            tempMsg.append(kwdValue);
            // Both entries are removed from the caller's map so that the loop below sends only the
            // remaining keywords. This means the caller's objectList is changed by this call.
            objectList.remove("RES.NAME");
            
            kwdValue = objectList.get("RES.TYPE");
            if(kwdValue !=null){
                kwdValue = kwdValue.toUpperCase();
            }
            hexLength = Integer.toHexString(kwdValue.length());
            hexLength = (hexLength.length() < ZEROES.length()) ? ZEROES.substring(hexLength.length()) + hexLength : hexLength;
            tempMsg.append(hexLength.toUpperCase());
            tempMsg.append(kwdValue);
            strMsgGen.append(tempMsg);
            objectList.remove("RES.TYPE");
            strMsgGen.append("000");
            
            Set entrySet = objectList.entrySet();
            Iterator entryIterator = entrySet.iterator();
  
            // Each remaining entry becomes 1A, a two-digit hex name length, the upper-cased name,
            // a four-digit hex value length and the upper-cased value. Entries with a null value
            // are skipped, and entries with an empty value are built but not kept. Pairs go out in
            // the map's iteration order.
            while(entryIterator.hasNext()){
                tempMsg.setLength(0);
                tempMsg.append("1A");
                Map.Entry entry =(Map.Entry) entryIterator.next();
                String kwdName = ((String) entry.getKey()).toUpperCase();
                kwdValue = (String) entry.getValue();
                if(kwdValue ==null){
                    continue;
                }
                kwdValue = kwdValue.toUpperCase();
                ZEROES = "00";
                hexLength = Integer.toHexString(kwdName.length());
                hexLength = (hexLength.length() < ZEROES.length()) ? ZEROES.substring(hexLength.length()) + hexLength : hexLength;
                tempMsg.append(hexLength.toUpperCase());
                tempMsg.append(kwdName);
                
                ZEROES = "0000";
                hexLength = Integer.toHexString(kwdValue.length());
                hexLength = (hexLength.length() < ZEROES.length()) ? ZEROES.substring(hexLength.length()) + hexLength : hexLength;
                tempMsg.append(hexLength.toUpperCase());
                tempMsg.append(kwdValue);
                if (kwdValue != null && !kwdValue.isEmpty() ){
                    addInfoString.append(tempMsg);
                    noOfKwdsInAddInfo++;
                }
            }
           
            ZEROES = "000";
            // The pair count goes out as three hex digits; for example, 12 pairs gives 00C.
            hexLength = Integer.toHexString(noOfKwdsInAddInfo);
            hexLength = (hexLength.length() < ZEROES.length()) ? ZEROES.substring(hexLength.length()) + hexLength : hexLength;
            strMsgGen.append(hexLength.toUpperCase()); //no of add info kwd and value pairs
            if (noOfKwdsInAddInfo > 0){
                strMsgGen.append(addInfoString);
            }
            
              
            ZEROES = "0000";
            // The four-digit length counts itself: a 60-character body gives 64, which is sent as
            // 0040.
            hexLength = Integer.toHexString(strMsgGen.length()+4);
            hexLength = (hexLength.length() < ZEROES.length()) ? ZEROES.substring(hexLength.length()) + hexLength : hexLength;
            strReqGenHeader.append(hexLength.toUpperCase());
            strReqGenHeader.append(strMsgGen);

             // Finally send the constructed message
             String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
             objConnectSM.Send(strReq);

         } catch (Exception e) {
             if (log.isErrorEnabled())
                 log.error("ThreadId: " + Thread.currentThread().getId()+" Exception while download:"+e.getMessage(), e);
             if(!(e instanceof SMException)) {
                 DownloadEnd(objConnectSM);
             }
             throw e;     
         }
     }
    /**
     * Receives the answer to downloadResourceAndAce and turns it into one map per packet that
     * holds at least one usable entry. It first reads every packet up to the IG or ID end marker,
     * keeping IG packets whose first entry is flagged present. It then always sends DownloadEnd,
     * and only afterwards parses the kept packets with parseResponseAce. Each returned map keys a
     * target string to a list of TargetAccess objects.
     */
    public List<Map<String, Object>> downloadNextResourceAndAce(ConnectSM objConnectSM, String objType, Application app) throws Exception{
       
        String strResponse;
        boolean endDownloadSent = false;
        Long ThreadId = Thread.currentThread().getId();
        listKeywords.clear();
        
        try {
            List<String> packetList = new ArrayList<String>();
            // A non-blank characterSet attribute is used as given unless the connection reports
            // UTF-8, in which case UTF-8 wins; a missing or blank attribute falls back to
            // ISO-8859-1. The chosen charset turns packets into bytes for the byte-counted lengths
            // in isAceExist and parseResponseAce.
            String encoding = (String)app.getAttributeValue("characterSet");
            if(encoding != null && !"".equals(encoding.trim())){
                 if (objConnectSM.getCharset() != null && "UTF-8".equals(objConnectSM.getCharset())){
                     encoding = "UTF-8";
                 }
            }else{
                encoding = "ISO-8859-1";
            }
            if (log.isTraceEnabled()){
                log.trace("ThreadId: " + ThreadId + " Encoding: " + encoding );
            }
            
            List<Map<String, Object>> resourceList = new ArrayList<Map<String,Object>>();

            // A match with either marker at characters 29 to 32 ends the receive loop. Because the
            // IG test runs first, the final IG packet is itself checked and possibly kept before
            // the loop stops.
            String strEndAce = "T" + objConnectSM.GetEncryptionType() + "IG";
            String strEndRes = "T" + objConnectSM.GetEncryptionType() + "ID";
            
            String keepAlive = "KEEPALIVE_MESSAGE";
            strResponse = "";
            boolean receiveNextMsg = true;
            do {
                // Receive Permissions
                strResponse = objConnectSM.Receive();
                while (strResponse.equalsIgnoreCase(keepAlive))
                {
                    strResponse = objConnectSM.Receive();
                }
                
                String header = strResponse.substring(0, 33);
                if (log.isTraceEnabled()){
                    log.trace("ThreadId: " + ThreadId + " header " + header);
                }

                // Only packets whose code is IG are candidates. isAceExist looks only at the flag
                // of the packet's first entry, so a packet whose first entry is not flagged is
                // dropped whole.
                if((strResponse.substring(31, 33).equalsIgnoreCase("IG"))){
                    if(isAceExist(new StringBuffer(strResponse),encoding)){
                        packetList.add(strResponse);
                    }
                }
                
                if (strResponse.substring(29, 33).equalsIgnoreCase(strEndAce) || strResponse.substring(29, 33).equalsIgnoreCase(strEndRes)){
                    receiveNextMsg = false;
                }
            } while (receiveNextMsg);

            // The end message is sent before any parsing. A parse failure below therefore finds
            // endDownloadSent already true, and the error handler does not send the end message
            // twice.
            if (!endDownloadSent){
                log.debug("ThreadId: " + ThreadId + " Sending download End");
                DownloadEnd(objConnectSM);
                endDownloadSent = true;
            }
           
            //Do sorting for keywords in permission columns
            HashMap targetPermKwds = (HashMap) app.getAttributeValue("splTargetPermissionsInterestingKwds");
            List<String> keywordList = new ArrayList<String>();
            Iterator it = null;
            // Only the key set of splTargetPermissionsInterestingKwds matters. Sorting the names
            // makes every permission string list its keywords in alphabetical order, ALTER before
            // READ for example, whatever order the map returns.
            if (targetPermKwds != null){
                it = targetPermKwds.entrySet().iterator();
            }
            
            while (it != null && it.hasNext()) {
                 Map.Entry pair = (Map.Entry)it.next();
                 String keywordName = (String)pair.getKey();   
                 keywordList.add(keywordName);
            }
            Collections.sort(keywordList);
            if (log.isTraceEnabled()){
                log.trace("ThreadId: " + ThreadId + " Sorted Permissions keyword list: " + keywordList);
            }
            
            // Defaults: # separates the parts of the target key and of the permission string, and
            // ; separates the sub-values of multi-column keyword values.
            String strfieldDelimiter = (String)app.getAttributeValue("fieldDelimiter");
            if(strfieldDelimiter == null || strfieldDelimiter.isEmpty()){
              strfieldDelimiter = "#"; 
            }
            String strlistDelimiter = (String)app.getAttributeValue("listDelimiter");
            if(strlistDelimiter == null || strlistDelimiter.isEmpty()){
              strlistDelimiter = ";"; 
            }
            
            for (String strSinglePkt : packetList) {
                StringBuffer responseBuffer = new StringBuffer(strSinglePkt);
                Map resourceMap = null;
                if (log.isTraceEnabled()) {
                    log.trace("ThreadId: " + ThreadId + " One message read from stored messages(strSinglePkt): " + strSinglePkt);
                }
                
                // parseResponseAce returns null when no entry of the packet was kept, so such
                // packets add nothing to the result.
                resourceMap = parseResponseAce(responseBuffer,encoding,app, keywordList,strfieldDelimiter,strlistDelimiter);
                if (resourceMap != null) {
                    resourceList.add(resourceMap);
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + ThreadId + " Resource Added: " + resourceMap);
                    }
                }
            }
            
            packetList.clear();
            if (log.isTraceEnabled()){
                log.trace("ThreadId: " + ThreadId + " resourceList.size:"+resourceList.size());
          
            }
            return resourceList;

        } catch ( NumberFormatException e) {
            if (log.isErrorEnabled()){
                log.error("ThreadId: " + ThreadId + " NumberFormatException in download:" + e.getMessage(), e);
            }
            if (!endDownloadSent){
                DownloadEnd(objConnectSM);
            }
            throw e;
        
        } catch (Exception e) {
            if (log.isErrorEnabled()){
                log.error("ThreadId: " + ThreadId + " Exception in download:" + e.getMessage(), e);
            }
            if (!(e instanceof SMException)){
                if (!endDownloadSent) {
                    DownloadEnd(objConnectSM);
                } else {
                    complete = 1;
                }
            }
            throw e;
        }
    }
    
    /**
     * Closes the session by sending the L-flagged FF message under this instance's session ID and
     * next sequence number, then sets complete so downloadNext stops reading. The body always
     * starts with D, even when the session was opened with the F service. complete is set only
     * after Send returns, so an IOException leaves it unchanged.
     */
    public void DownloadEnd(ConnectSM objConnectSM) throws IOException {
        StringBuffer strReqGenHeader = new StringBuffer("D");
        strReqGenHeader.append(strSIID);
        strReqGenHeader.append(SMConstants.ConvertToIntString(this.count, 6));
        this.count++;
        strReqGenHeader.append("OG");
        strReqGenHeader.append("S");
        strReqGenHeader.append("01");
        strReqGenHeader.append("SAILPOIN");
        strReqGenHeader.append("L").append(objConnectSM.GetEncryptionType());
        // End of download
        strReqGenHeader.append("FF");
        // Finally send the constructed message
		String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        if (log.isDebugEnabled()) {
                log.debug("ThreadId: " + Thread.currentThread().getId() + " Sending end download");
        }
        objConnectSM.Send(strReq);
        complete = 1;
    }
    
    /**
     * Finishes an exchange from the agent side. It waits for a packet whose character 29 is T,
     * answers with a PF message, then waits for a reply whose characters 29 to 32 match the T,
     * encryption type, PF marker. Exceptions, including those from replies too short for these
     * offsets, are logged and swallowed rather than rethrown, and complete is not changed.
     */
    public void DownloadEndAgent(ConnectSM objConnectSM) throws IOException {
    	
    	// Wait till the last TPF is received
        String strResponse = "";
        try {
			strResponse = objConnectSM.Receive();
		
			while (!strResponse.substring(29, 30).equalsIgnoreCase("T")) {
				strResponse = objConnectSM.Receive();
			}
			
			String strTemp = "T" + objConnectSM.GetEncryptionType() + "PF";
			
			// On receiving 1 TPF, Send PF
			StringBuffer strReqGenHeader1 = new StringBuffer("D");
	
			// SIID is common for a set of related messages
			strReqGenHeader1.append(strSIID);
	
			// Sequence number has to be incremented each time we send a
			// message to SM
			strReqGenHeader1.append(SMConstants.ConvertToIntString(this.count,6));
			this.count++;
			strReqGenHeader1.append("OG");
	
			// The SQM
			strReqGenHeader1.append("S");
	
			// Version number of the TXRXINTF
			strReqGenHeader1.append("01");
	
			// Client name
			strReqGenHeader1.append("SAILPOIN");
	
			// Flag to indicate if the message is in an Unicode format or
			// ASCII format
			strReqGenHeader1.append("T").append(objConnectSM.GetEncryptionType());
	
			// PF is sent here with the T flag, whereas DownloadEnd uses the L flag with FF.
			strReqGenHeader1.append("PF");
	
			// Finally send the constructed message
			String strReq1 = "a " + SMConstants.ConvertToHexString(strReqGenHeader1.length(), 8) + strReqGenHeader1;
	
			objConnectSM.Send(strReq1);
			
			// Receive RPF. Wait till the last PF is received
			strResponse = objConnectSM.Receive();
			
			while (!strResponse.substring(29, 33).equalsIgnoreCase(strTemp)) {
				strResponse = objConnectSM.Receive();
			}
		} catch (Exception e) {
			log.error("ThreadId: " + Thread.currentThread().getId() + " Error in DownloadEndAgent:" + e);
		}
    }
    
    /**
     * Parses one group record from raw bytes and appends a map to listKeywords. The record holds
     * the group ID, GROUP_OE_PR and GROUP_PR, each with a three-digit hex length, followed by a
     * three-digit hex count of keyword pairs. Offsets count bytes, so the lengths the peer sends
     * must be byte lengths in the download charset. Example: the bytes 005ADMIN give the group ID
     * ADMIN and move the index to 8.
     */
    private void parseResponseGroup(byte[] strMsg, Schema schema, Application app,String encoding) throws UnsupportedEncodingException {
        int nTempLen = 0;
        int nCurIndex = 0;
        Map mapKeywords = new HashMap();

        // Get group id
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        String groupId = new String(strMsg, nCurIndex, nTempLen, encoding);
        mapKeywords.put("GROUP_ID", groupId);
        nCurIndex = nCurIndex + nTempLen;

        // GROUP_OE_PR
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("GROUP_OE_PR", new String(strMsg, nCurIndex, nTempLen, encoding));
        nCurIndex = nCurIndex + nTempLen;

        // GROUP_PR
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("GROUP_PR", new String(strMsg, nCurIndex, nTempLen, encoding));
        nCurIndex = nCurIndex + nTempLen;

        // Read the group additional information
        int nAddInfoCount = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        // 0x01 splits a multi-valued value into list elements, while 0x02 is replaced by the
        // multi-column separator and so stays inside one element.
        char delimit = 0x01;
        char delimitForCol = 0x02;
        String strValue = null;
        String strKeyword = null;
        // Groups default to # here, while parseResponseUser defaults to |.
        String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
        if(smMultiColumnSeperator == null) {
             smMultiColumnSeperator = "#";// default seperator chosen
		}

        // Each keyword pair is a two-character type, a two-digit hex name length and the name,
        // then a four-digit hex value length and the value; only the name and value are kept.
        for (int i = 0; i < nAddInfoCount; i++) {
            // Skip the keyword type
            nCurIndex = nCurIndex + 2;

            // Read the keyword
            nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 2), 16);
            nCurIndex = nCurIndex + 2;
            strKeyword = new String(strMsg, nCurIndex, nTempLen, encoding);
            nCurIndex = nCurIndex + nTempLen;
            // Read the value
            nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 4), 16);
            nCurIndex = nCurIndex + 4;

            strValue = new String(strMsg, nCurIndex, nTempLen, encoding);
            nCurIndex = nCurIndex + nTempLen;
            
            // For one application type, the keyword is rewritten to this exact capitalisation
            // whatever case the peer used, so the schema lookup and the map key below use that
            // spelling.
            if(app.getType().equalsIgnoreCase("ACF2 - Full") && strKeyword.equalsIgnoreCase("GroupDirectPermissions")) {
                    strKeyword = "GroupDirectPermissions";
            }
            
            // Multi-valued example with the separator #: the value A 0x02 R 0x01 B becomes A#R
            // 0x01 B and then the list [A#R, B]. StringTokenizer skips empty tokens, so
            // consecutive 0x01 bytes yield no empty elements and an empty value yields an empty
            // list. Single-valued keywords keep the raw string.
            if (schema.isMultiValued(strKeyword)) {
                if (strValue.length()>0){
                    String newVal = "";
                    for (int k=0; k<strValue.length(); k++){
                        char ch = strValue.charAt(k);
                        if (ch == delimitForCol){
                            newVal = newVal + smMultiColumnSeperator;
                        } else {
                            newVal = newVal + ch;
                        }
                     }

                    strValue = newVal;
                }

                StringTokenizer st = new StringTokenizer(strValue, String.valueOf(delimit));
                List tmpList = new ArrayList();

                while (st.hasMoreTokens()){
                    tmpList.add(st.nextToken());
                }
                mapKeywords.put(strKeyword, tmpList);
            } else {
                mapKeywords.put(strKeyword, strValue);
            }
        }

        listKeywords.add(mapKeywords);
        // With managePrivilegedAccess on, every group also yields three extra maps holding only
        // GROUP_ID, with SPECIAL, OPERATIONS and AUDITOR prefixed to the group ID. These match the
        // names parseConnectionAttributes builds for account group entries.
        boolean isManagePrivilegedAccess = app.getBooleanAttributeValue("managePrivilegedAccess");
        if(isManagePrivilegedAccess){     
            addDummyEntitlement(groupId, "SPECIAL");
            addDummyEntitlement(groupId, "OPERATIONS");
            addDummyEntitlement(groupId, "AUDITOR");
        }
    }
    
    /**
     * Adds a map whose only key is GROUP_ID; for group ADMIN and permission AUDITOR, the value is
     * AUDITOR.ADMIN.
     */
    private void addDummyEntitlement(String groupId, String permission) {
       Map mapKeywords = new HashMap();
       mapKeywords.put("GROUP_ID", permission+"."+groupId);
       listKeywords.add(mapKeywords);
    }
    
    /**
     * Reads one connection record, a group name and then a user ID, each with a three-digit hex
     * length, and records the group under the user. Before the download ends, it batches
     * consecutive records of one user in lastUserGroupList and files the list only when another
     * user appears; afterwards it merges directly into groupConnections. A group already listed
     * for the user is not added twice.
     */
    private void parseResponseConnections(byte[] strMsg, String encoding) throws UnsupportedEncodingException {
        int nTempLen = 0;
        int nCurIndex = 0;
        
        List tmpList = null;
        // Get group id
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        String strGroup = new String(strMsg, nCurIndex, nTempLen, encoding);
        nCurIndex = nCurIndex + nTempLen;
        
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        
        
        String userId = new String(strMsg, nCurIndex, nTempLen, encoding);
        
        // This batching relies on the records of one user arriving one after another. When the
        // user ID changes, the finished list of the previous user is filed and a new pending list
        // is started with this record's group.
        if(complete == 0) {
        	if(lastProcessedUserId != null && lastProcessedUserId.equals(userId)) {
        		if(!lastUserGroupList.contains(strGroup)) {
    	    		lastUserGroupList.add(strGroup);	
    	    	}
        	} else {
        		if(lastProcessedUserId != null) {
        			groupConnections.put(lastProcessedUserId, lastUserGroupList);
        		}
        		lastUserGroupList = new ArrayList<String>();
        		lastProcessedUserId = userId;
        		lastUserGroupList.add(strGroup);	
        	}
        } else {
        	// After the end, the pending user is flushed first so its list is not lost. Each
        	// record is then merged into that user's existing list, or into a new one, with
        	// duplicate groups skipped.
        	if(lastProcessedUserId != null) {
        		groupConnections.put(lastProcessedUserId, lastUserGroupList);
        		lastProcessedUserId = null; 
        		lastUserGroupList = null;
       		}
        	
	    	if (groupConnections.containsKey(userId)) {
	    		tmpList = (List)groupConnections.get(userId);
	    		if(!(tmpList).contains(strGroup)) {
	    			tmpList.add(strGroup);
	    			groupConnections.put(userId, tmpList);
	    		}
	    	} else {
	    		tmpList = new ArrayList();
	    		tmpList.add(strGroup);
	    		groupConnections.put(userId, tmpList);
	    	}
        }
    }
    
    
    /**
     * Parses one user record into a map that is added to listKeywords. Eight fixed fields come
     * first, each with a three-digit hex length: USER_ID, USER_OE_PR, UG_DEF, password, PWD_LIFE,
     * User_STA, USER_ADMIN and DEF_UG_ACT. Keyword pairs follow, laid out as in
     * parseResponseGroup. Each fixed field read is removed from attNames, so no pair can overwrite
     * it.
     */
    private void parseResponseUser(byte[] strMsg, Schema schema, Application app,String encoding,String strGroupAttr) throws UnsupportedEncodingException {
        
        // attNames decides which keyword pairs are kept: a pair is stored only while its name is
        // still in this list. The removals below act on the list the schema returns.
        List attNames = schema.getAttributeInternalOrNames();
        int nTempLen = 0;
        int nCurIndex = 0;
        Map mapKeywords = new HashMap();

        // Get user id
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("USER_ID", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("USER_ID");
        nCurIndex = nCurIndex + nTempLen;

        // Get USER_OE_PR
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("USER_OE_PR", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("USER_OE_PR");
        nCurIndex = nCurIndex + nTempLen;

        // Get UG_DEF
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("UG_DEF", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("UG_DEF");
        nCurIndex = nCurIndex + nTempLen;

        // Get Users Password
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("password", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("password");
        nCurIndex = nCurIndex + nTempLen;

        // Get Users Password life
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("PWD_LIFE", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("PWD_LIFE");
        nCurIndex = nCurIndex + nTempLen;

        // Get Users Status
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("User_STA", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("User_STA");
        nCurIndex = nCurIndex + nTempLen;

        // USER_ADMIN, mapped to its label when a map is configured
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        // UserAdminMap translates the raw admin value. With a mapping from 1 to Admin, for
        // example, a value of 1 is stored as Admin; a value with no mapping, or no map at all, is
        // stored unchanged.
        Map UserAdminMap = (Map) app.getAttributeValue("UserAdminMap");
        String UserAdminVal = new String( strMsg, nCurIndex, nTempLen,encoding);
        String UserAdminLabel = UserAdminVal ;
        // An admin value missing from the map keeps its raw value.
        if (UserAdminMap != null && UserAdminMap.get(UserAdminVal) != null) {
            UserAdminLabel = (String) UserAdminMap.get(UserAdminVal);
        }
        mapKeywords.put("USER_ADMIN", new String(UserAdminLabel));
        attNames.remove("USER_ADMIN");
        nCurIndex = nCurIndex + nTempLen;

        // Default UG Activation date
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        mapKeywords.put("DEF_UG_ACT", new String(strMsg, nCurIndex, nTempLen, encoding));
        attNames.remove("DEF_UG_ACT");
        nCurIndex = nCurIndex + nTempLen;
        int nAddInfoCount = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        char delimit = 0x01;
        char delimitForCol = 0x02;

        String strValue = null;
        String strKeyword = null;

        // Users default to | as the multi-column separator, and the same value is passed on to
        // parseConnectionAttributes, which splits group entries on it.
        String smMultiColumnSeperator = (String)app.getAttributeValue("multiColumnSeperator");
        if(smMultiColumnSeperator == null)
           smMultiColumnSeperator = "|"; //default seperator chosen

        for (int i = 0; i < nAddInfoCount; i++) {
            // Skip the keyword type
            nCurIndex = nCurIndex + 2;

            // Read the keyword
            nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 2), 16);
            nCurIndex = nCurIndex + 2;
            strKeyword = new String(strMsg, nCurIndex, nTempLen, encoding);
            nCurIndex = nCurIndex + nTempLen;

            // Read the value
            nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 4), 16);
            nCurIndex = nCurIndex + 4;
            strValue = new String(strMsg, nCurIndex, nTempLen, encoding);
            nCurIndex = nCurIndex + nTempLen;

            // A USER_ADMIN pair is ignored, so the mapped fixed field always stands.
            if (!strKeyword.equals("USER_ADMIN")){
                // For one application type, the two permission keywords are rewritten to this
                // capitalisation before the attNames lookup, which compares case-sensitively.
                if(app.getType().equalsIgnoreCase("ACF2 - Full")) {
                    if(strKeyword.equalsIgnoreCase("AccountDirectPermissions")) 
                        strKeyword = "AccountDirectPermissions";
                    else if(strKeyword.equalsIgnoreCase("AccountIndirectPermissions")) 
                        strKeyword = "AccountIndirectPermissions";                                
                }
                // RU_SUSPENDED and RU_LOCKED are kept as plain strings even when the schema does
                // not list them. If either appears more than once, the last value wins.
                if(strKeyword.equalsIgnoreCase("RU_SUSPENDED") ||  strKeyword.equalsIgnoreCase("RU_LOCKED")) {
                    mapKeywords.put(strKeyword, strValue);
                } else if (attNames.contains(strKeyword)) {
                    if (schema.isMultiValued(strKeyword)) {
                        if (strValue.length()>0){
                            String newVal = "";
                            for (int k=0; k<strValue.length(); k++){
                                char ch = strValue.charAt(k);
                                if( ch == delimitForCol ){
            			            newVal = newVal + smMultiColumnSeperator;
            		            } else {
            			            newVal = newVal + ch;
            		            }
                             }

                            strValue = newVal;
                        } 

                        StringTokenizer st = new StringTokenizer(strValue, String.valueOf(delimit));
                        List tmpList = new ArrayList();

                        while (st.hasMoreTokens()){
                            tmpList.add(st.nextToken());
                        }

                        mapKeywords.put(strKeyword, tmpList);
                    } else {
                        mapKeywords.put(strKeyword, strValue);
                    }
                    // Removing the name means a repeated keyword is kept only the first time it
                    // appears.
                    attNames.remove(strKeyword);
                }
            }

        }
        
        //Add default group to the user
        if(!("groups".equals(strGroupAttr)) && !("".equals(strGroupAttr))){
            // Appends the default group from UG_DEF to a group attribute other than groups, but
            // only when the pairs supplied a list for that attribute.
            List tmpList = (List)mapKeywords.get(strGroupAttr);

            if(tmpList != null){
                tmpList.add((String)mapKeywords.get("UG_DEF"));
                mapKeywords.put(strGroupAttr, tmpList);
            }
        }
		// Split the group values and add SPECIAL/OPERATIONS/AUDITOR entries when enabled
		List<String> groupList = (List<String>)mapKeywords.get(strGroupAttr);
		// A non-empty groups list is expanded by parseConnectionAttributes, which replaces entries
		// such as GRP1|S with the group name plus permission entries.
		if (!Util.isEmpty(groupList)) {
			boolean isManagePrivilegedAccess = app.getBooleanAttributeValue("managePrivilegedAccess");
			groupList = parseConnectionAttributes(groupList, smMultiColumnSeperator, isManagePrivilegedAccess);
			mapKeywords.put(strGroupAttr, groupList);
		}
        listKeywords.add(mapKeywords);
	}
	
	/**
	 * Splits each group entry on the separator: the first part is the group name and every later
	 * part is a permission letter. Example with |: GRP1|S|O becomes GRP1, SPECIAL.GRP1 and
	 * OPERATIONS.GRP1 when privileged access is managed, and just GRP1 otherwise. An entry without
	 * the separator is kept unchanged, and the result is a new list.
	 */
	private List<String> parseConnectionAttributes(List<String> tmpList, String smMultiColumnSeparator, boolean isManagePrivilegedAccess) {
		char groupDelimit = 0x02;
		char permissionDelimit = 0x01;
		String delimit = smMultiColumnSeparator;
		List<String> dummyList = new ArrayList<String>();
		int prevIndex = 0;
		int index = 0;
		String groupName = "";
		String permissionName = "";
		for(String tmpStr : tmpList) {
			index = tmpStr.indexOf(delimit);
			if(index == -1) {
				dummyList.add(tmpStr);
				continue;
			}
			groupName = tmpStr.substring(0, index);
			dummyList.add(groupName);
			// we don't want to create the dummy permission connections
			if (!isManagePrivilegedAccess) {
				continue;
			}
			// The loop takes the part between each pair of separators; once no further separator
			// is found, the text after the last one is taken as the final permission below.
			prevIndex = index;
			index = tmpStr.indexOf(delimit, prevIndex+1);
			while (index > 0) {
				permissionName = tmpStr.substring(prevIndex+1, index);
				permissionName = getFullPermissionName(permissionName);
				dummyList.add(permissionName+"."+groupName);
				prevIndex = index;
				index = tmpStr.indexOf(delimit, prevIndex+1);
			}
			permissionName = tmpStr.substring(prevIndex+1);
			permissionName = getFullPermissionName(permissionName);
			dummyList.add(permissionName+"."+groupName);
		}
		return dummyList;
	}
	/**
	 * Maps S, A and O to their full names. Any other value logs a warning and returns an empty
	 * string.
	 */
	private String getFullPermissionName(String permissionName) {
		String fullPermissionName = "";
		switch(permissionName) {
			case "S": 
				fullPermissionName =  "SPECIAL";
				break;
			case "A": 
				fullPermissionName =  "AUDITOR";
				break;
			case "O": 
				fullPermissionName =  "OPERATIONS";
				break;
			default: 
				log.warn("Ignoring invalid permission name");
				break;
		}
		return fullPermissionName;
	}
	
	
    /**
     * Reads a group name and a user ID, each with a three-digit hex length, and appends the group
     * to the user's list in groupConnections without checking for duplicates.
     */
    private void parseResponseResource(byte[] strMsg, String encoding,Application app) throws UnsupportedEncodingException {
        int nTempLen = 0;
        int nCurIndex = 0;

        // Get group id
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        String strGroup = new String(strMsg, nCurIndex, nTempLen, encoding);
        nCurIndex = nCurIndex + nTempLen;
        
        nTempLen = Integer.valueOf(new String(strMsg, nCurIndex, 3), 16);
        nCurIndex = nCurIndex + 3;
        String userId = new String(strMsg, nCurIndex, nTempLen, encoding);
        
        if(groupConnections.containsKey(userId)) {
        	List tmpList = (List)groupConnections.get(userId);
        	tmpList.add(strGroup);
        	groupConnections.put(userId, tmpList);
        } else {
        	List tmpList = new ArrayList();
        	tmpList.add(strGroup);
        	groupConnections.put(userId, tmpList);
        }
   }

    /**
     * Tells whether the first entry of an IG packet carries the presence flag 1. It skips the
     * 33-character header, the three-digit entry count and the first entry's four-digit length,
     * then 11 fixed characters and three length-prefixed fields. It then reads the single byte
     * that parseResponseAce skips just before the resource name. Only the first entry is examined,
     * and an unsupported charset is logged and reported as false.
     */
    private boolean isAceExist(StringBuffer responseBuffer,String encoding) throws UnsupportedEncodingException {
        
        int nTempLen = 0;
        int noOfMsgs = 0;
        int nCurIndex = 0;
        boolean exist = false;
          
        try {
            byte[] tmpArray = responseBuffer.toString().getBytes(encoding);
            if (log.isTraceEnabled()) {
                  log.trace("ThreadId: " + Thread.currentThread().getId() + " strMsg " + responseBuffer);
            }               
            // Skip the header
            nCurIndex += 33;

            //Find no of messages
            noOfMsgs = Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
            nCurIndex += 7;

            // Skip MSG1
            nCurIndex += 11;
            // Skip the next three length-prefixed messages
            int skipMsg=3;
            while (skipMsg > 0) {
                nTempLen = Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                nCurIndex += nTempLen;
                skipMsg--;
            }

            // This byte tells whether an ACE exists
            String strExists = new String(tmpArray, nCurIndex, 1).toString();
            
            if (strExists.equals("1")) {
                    exist = true;
            } else {
                    exist = false;
            }

        } catch (UnsupportedEncodingException e1) {
            log.error("Error while checking if ACE Exists: " + e1.getCause() +e1);
        }
        
        return exist;
    }
    
    /*
     * Target key: resource name, resource type, ACE attribute, group or user name
     * and ACE type, joined by the field delimiter.
     */
    private Map<String,Object> parseResponseAce(StringBuffer responseBuffer,String encoding,Application app,List<String> keywordList,String strfieldDelimiter,String strlistDelimiter) throws UnsupportedEncodingException {
        // Turns one IG packet into a map from target key to a list of TargetAccess objects. After
        // the header and a three-digit hex entry count, each entry starts with a four-digit hex
        // length counted from its own first character. nMsgIndex tracks the position inside the
        // entry so that a skipped entry can be jumped over. For kept entries the next entry begins
        // right after the last keyword pair, so the parsed fields must fill the stated length
        // exactly.
        int nTempLen = 0;
        int noOfMsgs = 0;
        int nCurIndex = 0;
        int skipMsg = 0;
        int noOfAddInfoPairs = 0;
        int nMsgIndex = 0;
        
        Map resourceMap = new HashMap();
        boolean addTarget =false;
          
        
            byte[] tmpArray = responseBuffer.toString().getBytes(encoding);
            if (log.isTraceEnabled()) {
                  log.trace("ThreadId: " + Thread.currentThread().getId() + " strMsg " + responseBuffer);
            }               
            // Skip the header
            nCurIndex += 33;

            //Find no of messages
            noOfMsgs = Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
            nCurIndex += 3;
            while (noOfMsgs > 0) {
                // Intialize Variables
                nMsgIndex = 0;
                int rssMsgLen = Integer.valueOf(new String(tmpArray, nCurIndex, 4), 16);
                nCurIndex += 4;
                nMsgIndex += 4;
                nCurIndex += 11;
                nMsgIndex += 11;
                // Skip the next three length-prefixed messages
                skipMsg=3;
                while(skipMsg > 0){
                    nTempLen = Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                    nCurIndex += 3;
                    nMsgIndex += 3;
                    nCurIndex += nTempLen;
                    nMsgIndex += nTempLen;
                skipMsg--;
                }

                // Skip one byte
                nCurIndex += 1;
                nMsgIndex += 1;

                // RESOURCE NAME
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                nMsgIndex += 3;
                String strResource = new String(tmpArray, nCurIndex, nTempLen, encoding);
                nCurIndex += nTempLen;
                nMsgIndex += nTempLen;

                //RESOURCE TYPE  
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                nMsgIndex += 3;
                String strResourceType = new String(tmpArray, nCurIndex, nTempLen, encoding);
                nCurIndex += nTempLen;
                nMsgIndex += nTempLen;
                // Skip the next length-prefixed field
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                nMsgIndex += 3;
                nCurIndex += nTempLen;
                nMsgIndex += nTempLen;
                //ACE TYPE  
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                nMsgIndex += 3;
                String strAceType = new String(tmpArray, nCurIndex, nTempLen, encoding);
                // Only User, Group or Mask ACEs are kept; others are skipped
                if (strAceType.equals("1") || strAceType.equals("2") || strAceType.equals("5")) {
                   
                } else {
                    if (log.isInfoEnabled()) {
                        log.info("ThreadId: " + Thread.currentThread().getId() + " Ignoring the msg as the ACE Type is not User, Group or Mask for Resource "+strResource+strfieldDelimiter+strResourceType );
                    }
                    noOfMsgs--;
					// Jumps to the next entry. For example, a length of 0x100 (256) with 60 bytes
					// consumed so far skips 196 more bytes. The ACE type value has not yet been
					// added to either nMsgIndex or nCurIndex, so the two stay in step.
					nCurIndex += rssMsgLen - nMsgIndex;
                    continue;
                }
                
                nCurIndex += nTempLen;
                //USER  
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                String strAceUserName = new String(tmpArray, nCurIndex, nTempLen, encoding);
           
                nCurIndex += nTempLen;
                //GROUP  
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                String strAceGrpName = new String(tmpArray, nCurIndex, nTempLen, encoding);
               
                nCurIndex += nTempLen;
                //ROLE  
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                // The role field is read only for its length and then discarded.
                nCurIndex += 3;
           
                nCurIndex += nTempLen;
                //ACEATTR  
                nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
                String strAceAttr = new String(tmpArray, nCurIndex, nTempLen, encoding);
        
                nCurIndex += nTempLen;
                // Read the additional info keywords and their values
                 noOfAddInfoPairs=Integer.valueOf(new String(tmpArray, nCurIndex, 3), 16);
                nCurIndex += 3;
               
               String permissionStr = "";
               HashMap addInfoKwds = new HashMap();
               
                // Each pair is a two-character type, a two-digit hex name length and the name,
                // then a four-digit hex value length and the value. Pairs with an empty value are
                // dropped, and a later pair with the same name replaces an earlier one.
                while(noOfAddInfoPairs > 0){
                    String strTypeOfKwd =new String(tmpArray, nCurIndex, 2,encoding);
                    
                    nCurIndex += 2;
                    // 2 bytes to hold length
                    nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 2), 16);
                    nCurIndex += 2;
                    
                    String strAddInfoKwdName =new String(tmpArray, nCurIndex,nTempLen,encoding) ;
                    nCurIndex += nTempLen;
                    
                    nTempLen =  Integer.valueOf(new String(tmpArray, nCurIndex, 4), 16);
                    nCurIndex += 4;
                    
                    String strAddInfoKwdVal =new String(tmpArray, nCurIndex,nTempLen,encoding);
                    nCurIndex += nTempLen;
                    //Converting the multicolumn value into correct format..
                    if (strAddInfoKwdVal != null && strTypeOfKwd.equalsIgnoreCase("1B") && !strAddInfoKwdVal.isEmpty()){
                        // Values of type 1B list sub-values separated by 0x01; they are rejoined
                        // with the list delimiter. The -1 limit keeps empty sub-values, so with ;
                        // the value A 0x01 0x01 B becomes A;;B.
                        char charDelim=0x01;
                        String[] arrayAddInfoVal= strAddInfoKwdVal.split(String.valueOf(charDelim), -1);
                        int noOfSubFields = arrayAddInfoVal.length;
                        int index =0;
                        strAddInfoKwdVal = "";
                        while(noOfSubFields > 0){
                            String strAddInfoKwdValue = arrayAddInfoVal[index];
                            noOfSubFields--;
                            index++;
                            strAddInfoKwdValue = strAddInfoKwdValue + strlistDelimiter;
                            strAddInfoKwdVal += strAddInfoKwdValue;
                        }
                        strAddInfoKwdVal = strAddInfoKwdVal.substring(0, strAddInfoKwdVal.length()-1);
                    }
                    if (strAddInfoKwdVal != null && !strAddInfoKwdVal.isEmpty()) {
                        addInfoKwds.put(strAddInfoKwdName,strAddInfoKwdVal);
                    }
                    noOfAddInfoPairs--;
                } 

                int index=0;
                int noOfKwds = keywordList.size();
                // Builds the permission string from the sorted keyword list, skipping keywords
                // without a value, and then drops the trailing delimiter. Example with #: ALTER=Y
                // and READ=N give ALTER=Y#READ=N.
                while(noOfKwds > 0){   
                    String keywordValue = "";
                    String keywordName = keywordList.get(index);
                    keywordValue = (String)addInfoKwds.get(keywordName);
                    if (Util.isNotNullOrEmpty(keywordValue)){
                        permissionStr += keywordName;
                        permissionStr += "=";
                        permissionStr += keywordValue;
                        permissionStr += strfieldDelimiter;
                    }
                    index++;
                    noOfKwds--;
                }
                
                if (!permissionStr.isEmpty()) {
                    permissionStr = permissionStr.substring(0, permissionStr.length()-1);
                }
                // Target key layout with #: resource#type#attribute#name#ACE type, for example
                // PAYROLL#FILE#ATTR1#GRP1#2. The last part is always the original ACE type, so a
                // mask entry still ends in 5 after it has been resolved to a user or group.
                String strTargetKey = new String();
                strTargetKey = strResource;
                strTargetKey += strfieldDelimiter;
                strTargetKey += strResourceType;
                strTargetKey += strfieldDelimiter;
                strTargetKey += strAceAttr;
                strTargetKey += strfieldDelimiter;
                String strAcePermissionType = strAceType;
                
                //Get the actual name of user if permission type is Mask
                if(Integer.valueOf(strAceType) == 5){
                    // Mask entries carry their UID as a keyword pair. getMaskPermissionDetail uses
                    // it to decide whether the entry belongs to a user (1) or a group (2), and
                    // supplies the name that replaces the parsed user or group name.
                    String strUID = (String) addInfoKwds.get("UID");
                    Map permissionDetailMap = new HashMap();
                    permissionDetailMap =getMaskPermissionDetail(strUID,app);
                    strAcePermissionType = (String)permissionDetailMap.get("aceType");
                    if(strAcePermissionType.equals("1")){
                        strAceUserName = (String)permissionDetailMap.get("strTargetKey");
                    }else{
                        strAceGrpName = (String)permissionDetailMap.get("strTargetKey");   
                    }
                }
                
                strTargetKey += (Integer.valueOf(strAcePermissionType) == 2) ? strAceGrpName : strAceUserName;
                strTargetKey += strfieldDelimiter;
                strTargetKey += strAceType;
               
                // The login name prefers the user name and falls back to the group name. The entry
                // counts as a user unless the resolved type is 2.
                TargetAccess resPermissionsObj = new TargetAccess((strAceUserName !=null && !strAceUserName.isEmpty()) ? strAceUserName : strAceGrpName, permissionStr, (Integer.valueOf(strAcePermissionType) == 2) ? false : true);
               
                // Entries with the same target key share one list, so repeated entries for one
                // target accumulate rather than replace each other.
                if (!resourceMap.containsKey(strTargetKey)) {
                    List userPermissionsList = new ArrayList();
                    userPermissionsList.add(resPermissionsObj);
                    resourceMap.put(strTargetKey, userPermissionsList);
                    addTarget = true;
                } else {
                    List userPermissionsList = (List) resourceMap.get(strTargetKey);
                    userPermissionsList.add(resPermissionsObj);
                    resourceMap.put(strTargetKey, userPermissionsList);
                    addTarget = true;
                }
              
                noOfMsgs--;
            }
             // Returns null when the entry count was zero or every entry had an ignored ACE type.
             return (addTarget) ? resourceMap : null;
        
    }
    
    /*
     * @return map with aceType 1 (user) or 2 (group) and the strTargetKey name
     */
    private Map<String,String> getMaskPermissionDetail(String strUID,Application app) {
        // Resolves a mask UID to a user or a group. The UIDSTRUC attribute, or uidStructDefaultMap
        // when that attribute is absent, lists fields as fieldOffset:uidOffset:length. For each
        // field, the UID is cut at uidOffset for up to length characters, and the first LID field
        // with a non-empty value stops the scan. The result holds aceType 1 with the trimmed LID,
        // or aceType 2 with the whole trimmed UID.
        Map UIDStructDefinedMap = new LinkedHashMap();
        Map resultMap = new  LinkedHashMap ();
        String strLIDLength =null;
        Long ThreadId = Thread.currentThread().getId();
        UIDStructDefinedMap = (Map) app.getAttributeValue("UIDSTRUC");
        strLIDLength = (String)app.getAttributeValue("LID-LENGTH");
        // A LID-LENGTH value replaces nLIDLength for this call and for later calls on the
        // instance; without it, the previous value applies, which is 8 at first.
        if(strLIDLength != null && !strLIDLength.isEmpty()){
            nLIDLength = Integer.valueOf(strLIDLength);
        }
	
        if (UIDStructDefinedMap == null) {
            UIDStructDefinedMap = uidStructDefaultMap;
        }
           
  
         String strUIDFieldValue =null;
         String strParsedUIDFieldValue=null;
         boolean isLIDPresent =false;
               
         if (log.isTraceEnabled())
         log.trace("ThreadId: " + ThreadId + " Parsing UID : "+ strUID);
             
         for (Iterator itr = UIDStructDefinedMap.keySet().iterator(); itr.hasNext();) {
             
             // Both the parsed value and strBufUID are reset for every field, because delete
             // consumes the buffer and a value left over from an earlier field must not count as
             // the LID.
             strParsedUIDFieldValue =null;
             StringBuffer strBufUID = new StringBuffer(strUID);
             String strUIDFieldName = (String) itr.next();                     
             strUIDFieldValue = (String)UIDStructDefinedMap.get(strUIDFieldName);
             // Only the second and third numbers are used for cutting; the first is only logged.
             // Example with the default LID entry 0:16:8: a 24-character UID gives characters 16
             // to 23 as the LID, a 20-character UID gives only 4 characters, and a UID of 16
             // characters or fewer gives none.
             String[] nParsedFields = strUIDFieldValue.split(":");
			    
             int nFieldOffset = Integer.valueOf(nParsedFields[0]);
             int nUIDOffset = Integer.valueOf(nParsedFields[1]);
             int nFieldLength = Integer.valueOf(nParsedFields[2]);
                     
             if (strBufUID.length() > nUIDOffset ){
                 strBufUID.delete(0, nUIDOffset);

                 if (strBufUID.length() > nFieldLength ){
                     strParsedUIDFieldValue = strBufUID.substring(0, nFieldLength);
                 } else {
                     strParsedUIDFieldValue = strBufUID.toString();
                 }
             }
             if (log.isTraceEnabled()){
                 log.trace("ThreadId: " + ThreadId + " Parsing: "+ strUID + " for Field Name: "+ strUIDFieldName + " Field Offset: " + nFieldOffset +" UID Offset: " + nUIDOffset +" Field Length: " + nFieldLength+ "Parsed field value: " + strParsedUIDFieldValue);
             }
             if(strUIDFieldName.equals("LID")){
               if (Util.isNotNullOrEmpty(strParsedUIDFieldValue)){
                   isLIDPresent = true;
                   break;
               }
             }  
         }
        boolean isUserPermission =false;
        if (isLIDPresent){  
            if (log.isDebugEnabled()){
                log.debug("ThreadId: " + ThreadId + " LID read after parsing UID: "+ strParsedUIDFieldValue);
            }
            // Decision order with a LID length of 8: exactly 8 characters, such as USR1 followed
            // by four spaces, means user USR1 after trimming. Otherwise, a trailing whitespace
            // means user, a trailing * or - means group, fewer characters means group, and more
            // characters means user.
            if (strParsedUIDFieldValue.length() == nLIDLength) { 
                if (log.isDebugEnabled()) {
                    log.debug("ThreadId: " + ThreadId + " LID length defined equals to the length of LID received, hence the permission will be mapped to user: "+ strParsedUIDFieldValue);
                }
                isUserPermission = true;
            }else{     
                char LIDatLast = strParsedUIDFieldValue.charAt((strParsedUIDFieldValue.length() -1)); 
                if((Character.isWhitespace(LIDatLast))) {
                    if (log.isDebugEnabled()) {
                        log.debug("ThreadId: " + ThreadId + " LID has a white space at the end hence the permission will be mapped to user: "+ strParsedUIDFieldValue);
                    }
                    isUserPermission =true;
                }else if ((strParsedUIDFieldValue.charAt((strParsedUIDFieldValue.length() -1)) == '*') || (strParsedUIDFieldValue.charAt((strParsedUIDFieldValue.length() -1)) == '-')) {
                    if (log.isDebugEnabled()) {
                        log.debug("ThreadId: " + ThreadId + " LID has a * or - at the end hence the permission will be mapped to group: "+strUID.trim());
                    }
                    isUserPermission =false;
                }else{
                    if (strParsedUIDFieldValue.length() < nLIDLength) {
                        if (log.isDebugEnabled()) {
                            log.debug("ThreadId: " + ThreadId + " LID length received is less than LID length defined, hence the permission will be mapped to group: "+ strUID.trim());
                        }
                        isUserPermission =false;
                    }
                    else if (strParsedUIDFieldValue.length() > nLIDLength) {
                        log.warn("ThreadId: " + ThreadId + " LID length received is greater than LID length defined. We will try to map the permission on user: "+strParsedUIDFieldValue);
                        isUserPermission =true;
                    }
                 }
            }
        }else{
            if (log.isDebugEnabled()){
                log.debug("ThreadId: " + ThreadId + " Since LID is not present the permission is a group permission and will be mapped to group : "+strUID.trim());
            }
            isUserPermission =false;
        }
        if(isUserPermission){
            resultMap.put("aceType","1");
            resultMap.put("strTargetKey",strParsedUIDFieldValue.trim());
        }else{
            resultMap.put("aceType","2");
            resultMap.put("strTargetKey",strUID.trim());
        }
        return resultMap;    
    }
    
    
    /**
     * Acknowledges a completed batch with a T-flagged CC message under the session ID and the next
     * sequence number.
     */
    private void confirmDownload(ConnectSM objConnectSM) throws IOException {
		// Send data confirmation
        StringBuffer strReqGenHeader = new StringBuffer("D");
        // SIID is common for a set of related messages
        strReqGenHeader.append(strSIID);
        // Sequence number has to be incremented each time we send a
		// message to SM
        strReqGenHeader.append(SMConstants.ConvertToIntString(this.count, 6));
        this.count++;
        strReqGenHeader.append("OG");
        strReqGenHeader.append("S");
        strReqGenHeader.append("01");
        strReqGenHeader.append("SAILPOIN");
        strReqGenHeader.append("T").append(objConnectSM.GetEncryptionType());
        // Packet confirm
        strReqGenHeader.append("CC");
        // Finally send the constructed message
        String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        objConnectSM.Send(strReq);
    }

    /**
     * Runs a self-contained exchange with a new session ID and its own counter starting at 1,
     * using the connection's MSCS name, type and admin and a blank client name. It sends an RS
     * request, two identical PS requests and then an L-flagged FF end. The first two sends wait
     * for a CC reply and the third waits for a PF reply. This instance's strSIID, count and
     * complete are left untouched.
     */
    public void setScope(ConnectSM objConnectSM) throws Exception {
        // Select Start Service
        String strMSCSAdminGroup = "";
        String strMSCSName = objConnectSM.GetMSCSName();
        String strMSCSType = objConnectSM.GetMSCSType();
        String strMSCSAdmin = objConnectSM.GetMSCSAdmin();

        String strNewSIID = SMConstants.GenerateSIID();

        // Put in the SM header
        StringBuffer strReqGenHeader = new StringBuffer("D");
        strReqGenHeader.append(strNewSIID);
        int num = 1;
        strReqGenHeader.append(SMConstants.ConvertToIntString(num, 6));
        ++num;
        strReqGenHeader.append("OG");
        strReqGenHeader.append("S");
        strReqGenHeader.append("01");
        strReqGenHeader.append("        ");
        strReqGenHeader.append("T");
        strReqGenHeader.append(objConnectSM.GetEncryptionType());
        strReqGenHeader.append("RS001");

        StringBuffer strReqRSHeader = new StringBuffer();
        strReqRSHeader.append("0000").append("0000");

        // Name, type, admin and the always-empty admin group are each sent as a three-digit hex
        // length followed by the text, so the admin group contributes only its length field.
        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSName.length(), 3));
        strReqRSHeader.append(strMSCSName);

        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSType.length(), 3));
        strReqRSHeader.append(strMSCSType);

        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSAdmin.length(), 3));
        strReqRSHeader.append(strMSCSAdmin);

        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSAdminGroup.length(), 3));
        strReqRSHeader.append(strMSCSAdminGroup);

        strReqRSHeader.append("001");

        strReqRSHeader.append("1");

        // 4 option fields are sent now
        strReqRSHeader.append("004");

        // UDISP code:
        strReqRSHeader.append("0000000000");

        // CLSOP code:
        strReqRSHeader.append("007PE2V:03");

        // Now do the prefix : putting the appropriate header
        strReqGenHeader.append(SMConstants.ConvertToHexString(strReqRSHeader.length() + 4, 4));

        // The four-digit body length counts the length field itself, as in the other requests.
        strReqGenHeader.append(strReqRSHeader);

        // Finally send the constructed message
        String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
       
        objConnectSM.Send(strReq);
        String strResponse = objConnectSM.Receive();
        String strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
        while (!strResponse.contains(strTemp)) {
            strResponse = objConnectSM.Receive();
        }
        
        
        strReqGenHeader = new StringBuffer("D");
        strReqGenHeader.append(strNewSIID);
        strReqGenHeader.append(SMConstants.ConvertToIntString(num, 6));
        ++num;
        strReqGenHeader.append("OG");
        strReqGenHeader.append("S");
        strReqGenHeader.append("01");
        strReqGenHeader.append("        ");
        strReqGenHeader.append("T");
        strReqGenHeader.append(objConnectSM.GetEncryptionType());
        strReqGenHeader.append("PS");
        strReqGenHeader.append("3200000000000011");
       
        // Finally send the constructed message
        strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        
        objConnectSM.Send(strReq);
        strResponse = objConnectSM.Receive();
        strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
        while (!strResponse.contains(strTemp)) {
            strResponse = objConnectSM.Receive();
        }
        
        
        strReqGenHeader = new StringBuffer("D");
        strReqGenHeader.append(strNewSIID);
        strReqGenHeader.append(SMConstants.ConvertToIntString(num, 6));
        ++num;
        strReqGenHeader.append("OG");
        strReqGenHeader.append("S");
        strReqGenHeader.append("01");
        strReqGenHeader.append("        ");
        strReqGenHeader.append("T");
        strReqGenHeader.append(objConnectSM.GetEncryptionType());
        strReqGenHeader.append("PS");
        strReqGenHeader.append("3200000000000011");
        
        // Finally send the constructed message
        strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        objConnectSM.Send(strReq);

        // Wait till the last TPF is recieved
        strTemp = "T" + objConnectSM.GetEncryptionType() + "PF";
        String keepAlive = "KEEPALIVE_MESSAGE";
        strResponse = objConnectSM.Receive();
        // Waits for a reply containing the PF marker, dropping keep-alives and every other reply.
        while (!strResponse.contains(strTemp))
        {
            while (strResponse.equalsIgnoreCase(keepAlive))
            {
                strResponse = objConnectSM.Receive();
            }
            if (!strResponse.contains(strTemp))
            {
                strResponse = objConnectSM.Receive();
            }
        }
        
        // On receiving 1 TPF, Send PF
        strReqGenHeader = new StringBuffer("D");

        // SIID is common for a set of related messages
        strReqGenHeader.append(strNewSIID);

        // Sequence number has to be incremented each time we send a
		// message to SM
        strReqGenHeader.append(SMConstants.ConvertToIntString(num, 6));

        strReqGenHeader.append("OG");

        // The SQM
        strReqGenHeader.append("S");

        // Version number of the TXRXINTF
        strReqGenHeader.append("01");

        // Client name
        strReqGenHeader.append("        ");

        // Flag to indicate if the message is in an Unicode format or
		// ASCII format
        strReqGenHeader.append("L").append(objConnectSM.GetEncryptionType());

        // The FF end message carries sequence number 4, the value num reached after three sends.
        strReqGenHeader.append("FF");

        // Finally send the constructed message
        strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        objConnectSM.Send(strReq);
        
    }
    
    /**
     * Returns, through a separate F session, the group names one user is connected to, in reply
     * order and possibly with duplicates. It generates a local session ID and a local counter
     * starting at 2, which shadow the fields, so the session state of this instance is not
     * touched. After the IC request it reads reply packets while character 29 is a space and
     * parses each connection record. It then sends an L-flagged FF end without waiting for a
     * reply.
     */
    public List<String> getConnections(ConnectSM objConnectSM, String userId) throws Exception {
        int count = 2;
        List<String> list = new ArrayList<String>();
        Long ThreadId = Thread.currentThread().getId();
        String strResponse;
        String strTemp;
        String strSIID = SMConstants.GenerateSIID();

        SMConstants.sendStartService(objConnectSM, strSIID, "F", false);
       
        // Receive the response of Start Service
        strResponse = objConnectSM.Receive();
        strTemp = "T" + objConnectSM.GetEncryptionType() + "CC";
        while (!strResponse.contains(strTemp)) {
            strResponse = objConnectSM.Receive();
        }

        String strReqGenHeader = "F";
        // SIID is common for a set of related messages
        strReqGenHeader += strSIID;
        // Sequence number has to be incremented each time we send a
		// message to SM
        strReqGenHeader += SMConstants.ConvertToIntString(count, 6);
        count++;
        strReqGenHeader += "OG";
        // The SQM
        strReqGenHeader += "S";
        // Version number of the TXRXINTF
        strReqGenHeader += "01";
        // Client name
        strReqGenHeader += "SAILPOIN";
        // Flag to indicate if the message is in an Unicode format or
		// ASCII format
        strReqGenHeader += "T" + objConnectSM.GetEncryptionType();
        strReqGenHeader += "IC001";
        // The body holds two fixed four-digit fields, the group filter and the user ID each with a
        // three-digit hex length, and a fixed suffix. The group filter is always empty, so only
        // its length is sent, and an empty user ID would be followed by a single 0.
        String strReqRSHeader = "00000000";

        // The parameters
        String strGroup = "";

        // Length of the next element
        String strGroupLen = SMConstants.ConvertToHexString(strGroup.length(), 3);
        strReqRSHeader += strGroupLen;
        if (!(strGroupLen.equalsIgnoreCase("000"))) {
            // Specify the group name
            strReqRSHeader += strGroup;
        }

        String strUser = userId;

        // Length of the next element
        String strUserLen = SMConstants.ConvertToHexString(strUser.length(), 3);
        strReqRSHeader += strUserLen;
        if (strUserLen.equalsIgnoreCase("000")) {
            strReqRSHeader += "0";
        } else {
            strReqRSHeader += strUser;
        }

        strReqRSHeader += "001\\001\\000";

        strReqGenHeader += SMConstants.ConvertToHexString(strReqRSHeader.length() + 4, 4);
        strReqGenHeader += strReqRSHeader;

        // Finally send the constructed message
        String strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        objConnectSM.Send(strReq);
        String next = "";
        do {
            strResponse = objConnectSM.Receive();
            // A space at character 29 means more packets follow; any other character ends the loop
            // after this packet.
            next = strResponse.substring(29, 30);
            int dataFlowLen = Integer.valueOf(strResponse.substring(33, 36), 16).intValue();
            // Parsing starts after the 33-character header and a three-digit hex field. Offsets
            // here count characters, not bytes.
            StringBuffer buf = new StringBuffer(strResponse);
            // Delete until the entity segment
            buf.delete(0, 36);
            // Now parse the returned RCN
            int cnt = 0;
            // Records are consumed from the front of buf until it is empty, and nCurrIndex is
            // relative to the current record.
            while (buf.length() != 0) {
                int nCurrIndex = 0;
                // Skip the fixed fields of the RCN
                nCurrIndex += 4;
                nCurrIndex += 4;
                nCurrIndex += 4;
                nCurrIndex += 3;
                nCurrIndex += 3;
                // After 18 fixed characters comes a three-digit hex length. When it is non-zero,
                // that many characters are skipped; in both cases three more characters follow
                // before the one-character flag.
                int msgLen = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                nCurrIndex += 3;
				
				if (msgLen != 0) {
                    nCurrIndex += msgLen;
                    nCurrIndex += 3;
                    // Flag 1 marks a record that names a group. The group name is collected, then
                    // the user name, eight fixed characters, a length-prefixed field and the
                    // keyword pairs are skipped, so the index lands on the next record. With any
                    // other flag, only the flag itself is skipped.
                    if ((buf.substring(nCurrIndex, nCurrIndex + 1)).equals("1")) {
                        nCurrIndex +=1;
                        int gLen = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                        if (log.isTraceEnabled()) { 
                            log.trace("ThreadId: " + ThreadId + " buf.substring(nCurrIndex, nCurrIndex+3) - "+ buf.substring(nCurrIndex, nCurrIndex+3));
                       }
                        nCurrIndex +=3; 
                        // Read group name
                        list.add(buf.substring(nCurrIndex, nCurrIndex + gLen));
                        cnt++;
                        nCurrIndex += gLen;
         
                        int uLen = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                        // Skip user name
                        nCurrIndex +=3;
                        nCurrIndex += uLen; 
                        nCurrIndex +=3;
                        nCurrIndex +=1;
                        nCurrIndex +=3;
                        nCurrIndex +=1;
                        int defGp = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                        nCurrIndex +=3;
                        nCurrIndex += defGp;
                        int addK = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                        // Skip kwd and value pairs
                        nCurrIndex +=3;
                        // Each pair is skipped as two type characters, a two-digit hex name length
                        // and the name, then a four-digit hex value length and the value.
                        for(int k = 0; k < addK; k=k+1) {
                             nCurrIndex +=2;
                             int keyL = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 2), 16);
                             nCurrIndex +=2;
                             nCurrIndex += keyL;
                             int dataL = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + Integer.valueOf("004").intValue()), 16);
                             nCurrIndex +=(Integer.valueOf("004").intValue());
                             nCurrIndex += dataL;
                        }
                    } else {
                        nCurrIndex +=1;
                     }
                }else{
                        // Same walk as the branch above, for a record whose first length field is
                        // zero.
                        nCurrIndex +=3;
                        if ((buf.substring(nCurrIndex, nCurrIndex + 1)).equals("1")) {
                            nCurrIndex +=1;
                            int gLen = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                            nCurrIndex +=3; 
                            // Read group name
                            list.add(buf.substring(nCurrIndex, nCurrIndex + gLen));
                            cnt++;
                            nCurrIndex += gLen;
         
                            int uLen = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                            // Skip user name
                            nCurrIndex +=3;
                            nCurrIndex += uLen; 
                            nCurrIndex +=3;
                            nCurrIndex +=1;
                            nCurrIndex +=3;
                            nCurrIndex +=1;
                            int defGp = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                            nCurrIndex +=3;
                            nCurrIndex += defGp;
                            int addK = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 3), 16);
                            // Skip kwd and value pairs
                            nCurrIndex +=3;
                            for(int k = 0; k < addK; k=k+1) {
                                nCurrIndex +=2;
                                int keyL = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + 2), 16);
                                nCurrIndex +=2;
                                nCurrIndex += keyL;
                                int dataL = Integer.valueOf(buf.substring(nCurrIndex, nCurrIndex + Integer.valueOf("004").intValue()), 16);
                                nCurrIndex +=(Integer.valueOf("004").intValue());
                                nCurrIndex += dataL;
                            }
                        } else {
                            nCurrIndex +=1;
                       }
                }
                
                // Delete this RCN now
                buf.delete(0, nCurrIndex);
            }
               
        } while (next.equals(" "));
        
        if (log.isTraceEnabled()) {        
            log.trace("ThreadId: " + ThreadId + " " + list);
            log.trace("ThreadId: " + ThreadId + " size - " + list.size());
        }

        
        // End download
        strReqGenHeader = "F";
        // SIID is common for a set of related messages
        strReqGenHeader += strSIID;
        // Sequence number has to be incremented each time we send a
		// message to SM
        strReqGenHeader += SMConstants.ConvertToIntString(count, 6);
        // The end message uses the next local sequence number, and its reply is not read.
        count++;
        strReqGenHeader += "OG";
        strReqGenHeader += "S";
        strReqGenHeader += "01";
        strReqGenHeader += "        ";
        strReqGenHeader += "L" + objConnectSM.GetEncryptionType();
        // End of download
        strReqGenHeader += "FF";
        // Finally send the constructed message
        strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8) + strReqGenHeader;
        objConnectSM.Send(strReq);
        return list;
    }

			
}
