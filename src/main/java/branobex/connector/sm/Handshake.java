package branobex.connector.sm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.Schema;

/**
 * Purpose: This is the main class responsible for handshake between BranoBex
 * and CA-TSS.Handshake happens between Branobex and connected CA-TSS system to
 * synchronize Branobex to communicate with the CA-TSS system to get CA-TSS/ACF2
 * entity related information. This class inturn takes care of sending Setup
 * Message to CA_TSS, Setting Interesting Keywords, start of service and end of
 * service message.
 * 
 * 
 */
public class Handshake
{
    /**
     * The Log of this class.
     */
    private static Log log  = LogFactory.getLog(Handshake.class);

    /**
     * Sequence number used for messaging
     */
    int                seqNo;

    /**
     * Service Instance Id
     */
    String             strSIID;

    /**
     * Default constructor.
     */
    public Handshake()
    {
        // To contain the messages sequence number,increment for each messages.
        this.seqNo = 1;
        this.strSIID = "";
    }

    /**
     * Sends the handshake message to CA-TSS system. This message will be used
     * by by the connected CA-TSS system to recognize the other (BranoBex).
     * Like a Agent Password,Agent Name,Agent Type and other agent properties
     * 
     * @param SendToCAT
     * @param schemaList
     * @throws Exception
     */
    public void handshake(ConnectSM SendToCAT, List<Schema> schemaList)
            throws Exception
    {
        String strReqRSHeader, strReqGenHeader, strReq, strResponse;
        String strTemp;
        int i, j, size;
        String strSIID;
        List SchemaKeys;
        Schema schemaObj;

        String strMSCSAdminGroup, strMSCSName, strMSCSType, strMSCSAdmin;
        String type;

        strMSCSAdminGroup = "";
        j = 1;

        strMSCSName = SendToCAT.GetMSCSName();
        strMSCSType = SendToCAT.GetMSCSType();
        strMSCSAdmin = SendToCAT.GetMSCSAdmin();

        // Create header that need to be used in messages on 0x61 datastreams
        strReqGenHeader = "K";
        strSIID = SMConstants.GenerateSIID();
        strReqGenHeader += strSIID;
        // The first message uses sequence 1 in decimal (ConvertToIntString). Later messages in
        // handshake format j with ConvertToHexString, so from 10 onward the two encodings differ.
        strReqGenHeader += SMConstants.ConvertToIntString(j++, 6); // 6 Bytes
        strReqGenHeader += "OG"; // OG for CAQHDCH0 or Generic Header
        strReqGenHeader += "S"; // Agent type
        strReqGenHeader += "01";
        strReqGenHeader += "        ";
        strReqGenHeader += "T" + SendToCAT.GetEncryptionType();
        strReqGenHeader += "RS001";

        // Common Service header Finished

        // Create TSS specific header

        strReqRSHeader = "00000000";
        // Each variable field is preceded by its length as 3 hex digits, so a field can be at most
        // 0xFFF, that is 4095 characters. A 5-character name is written as "005".
        strReqRSHeader += SMConstants.ConvertToHexString(strMSCSName.length(),
                3); // 3 Length
        strReqRSHeader += strMSCSName;
        strReqRSHeader += SMConstants.ConvertToHexString(strMSCSType.length(),
                3);
        strReqRSHeader += strMSCSType;
        strReqRSHeader += SMConstants.ConvertToHexString(strMSCSAdmin.length(),
                3);
        strReqRSHeader += strMSCSAdmin;
        // The admin group is always empty here, so it is sent as the length "000" and no data.
        strReqRSHeader += SMConstants.ConvertToHexString(
                strMSCSAdminGroup.length(), 3);
        strReqRSHeader += strMSCSAdminGroup;
        strReqRSHeader += "001";
        strReqRSHeader += "1";
        strReqRSHeader += "004";
        strReqRSHeader += "0000000000";
        strReqRSHeader += "007PE2V:03"; // PE2V for
                                        // PartialEIDEntityValidationSupport
        // Finished creating TSS specific header

        strReqGenHeader += SMConstants.ConvertToHexString(
                strReqRSHeader.length() + 4, 4); // 4 => Length of length
        strReqGenHeader += strReqRSHeader;

        // Add the length and the space to seperate the
        // header and data placement
        strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(),
                8);
        strReq += strReqGenHeader;

        SendToCAT.Send(strReq);

        strResponse = SendToCAT.Receive(); // Response is CAQACH10 msg

        // Wait for confirmation record
        strTemp = "T" + SendToCAT.GetEncryptionType() + "CC";
        // Loops with no timeout and no cap: if no reply carrying "T" + encryption type + "CC" ever
        // arrives, this blocks for as long as Receive keeps returning. Replies that lack the
        // marker are read and discarded.
        while (!strResponse.contains(strTemp))
        {
            // CAQACC00 message has not reached yet. Wait ...
            strResponse = SendToCAT.Receive();
        }
        // strresponse contains response of the confirmation record

        // Send setup interesting keywords message to CA-TSS
        for (Iterator iter = schemaList.iterator(); iter.hasNext();)
        {
            schemaObj = (Schema) iter.next();

            // Create header that need to be used in messages on 0x61 datastream
            strReqGenHeader = "K";

            strReqGenHeader += strSIID;
            // From here the sequence number is hex-encoded, unlike the decimal encoding in the
            // first header. j advances once per schema.
            strReqGenHeader += SMConstants.ConvertToHexString(j++, 6); // 6
                                                                       // Bytes
            strReqGenHeader += "OG"; // OG for CAQHDCH0 or Generic Header
            strReqGenHeader += "S"; // Agent type
            strReqGenHeader += "01";

            strReqGenHeader += "        ";

            strReqGenHeader += "T" + SendToCAT.GetEncryptionType();
            strReqGenHeader += "AR001";

            // Common Service header Finished

            // create setup interesting message to be sent to CA-TSS
            strReqRSHeader = "00000000";
            strReqRSHeader += SMConstants.ConvertToHexString(
                    strMSCSType.length(), 3); // 3 Length
            strReqRSHeader += strMSCSType;

            // Abstract object type need to be set
            type = schemaObj.getObjectType();
            // Only account and group get an object code. Any other schema type adds nothing here,
            // but its keyword count and keywords are still appended. A null object type throws.
            if (type.equalsIgnoreCase("account"))
            {
                strReqRSHeader += "AA";
            }
            else if (type.equalsIgnoreCase("group"))
            {
                strReqRSHeader += "AB";
            }
            // Here only the schema's own attribute names are sent, as predefined keywords. The
            // fixed structured keywords used by setInterestingKeywords are not added.
            SchemaKeys = schemaObj.getAttributeInternalOrNames();
            size = SchemaKeys.size();
            strReqRSHeader += SMConstants.ConvertToHexString(size, 3);

            for (i = 0; i < size; i++)
            {
                // Add length of keyword
                boolean isMultivalued = schemaObj.isMultiValued((String) SchemaKeys
                        .get(i));
                if (isMultivalued)
                    strReqRSHeader += "1B";
                else
                    strReqRSHeader += "1A";
                // Add no of bytes message keyword length is specified in
                strReqRSHeader += "2";
                // The keyword length is 2 hex digits, so a keyword is limited to 255 characters.
                strReqRSHeader += SMConstants.ConvertToHexString(
                        ((String) SchemaKeys.get(i)).length(), 2);
                strReqRSHeader += (String) SchemaKeys.get(i);
            }

            // Finished creating TSS specific header
            // Now add up all the entries and send the message
            strReqGenHeader += SMConstants.ConvertToHexString(
                    strReqRSHeader.length() + 4, 4); // FOUR =>indication the
                                                     // length of length
            strReqGenHeader += strReqRSHeader;

            // The length is added and one space need to be
            // appended as delimiter
            strReq = "a "
                    + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8);
            strReq += strReqGenHeader;

            // Send the generated message
            SendToCAT.Send(strReq);
            strResponse = SendToCAT.Receive();
            // Wait for confirmation record

            strTemp = "T" + SendToCAT.GetEncryptionType() + "AR";
            // Each keyword message is acknowledged with the "AR" record type before the next
            // schema is sent. Replies received before that are consumed here and dropped.
            while (!strResponse.contains(strTemp))
            {
                // CAQACC00 message has not reached yet. Wait ...
                strResponse = SendToCAT.Receive();
            }
            // strresponse contains response of the confirmation record
        } // for schemas

        // j is passed by value. The j++ inside addDefConnectionKeywords is not seen here, so
        // endTransaction receives the same number that the extra connection message used.
        addDefConnectionKeywords(SendToCAT, j, strSIID, strMSCSType);
        // Send end of transmission message
        SMConstants.endTransaction(SendToCAT, "K", strSIID, j);
    }

    /**
     * This method is responsible for sending start of service message to CA-TSS
     * 
     * @param app
     * @param SendToCAT
     * @throws IOException
     * @throws Exception
     */
    public void startService(Application app, ConnectSM SendToCAT)
            throws Exception
    {
        try
        {
            String strResponse, strTemp;
            // A fresh SIID is stored in the field. setInterestingKeywords and entTransaction reuse
            // it, so this method must run before them.
            strSIID = SMConstants.GenerateSIID();
            SMConstants
                    .sendStartService(SendToCAT, strSIID, "K", false);
            // The sequence number is bumped once for the start-service message. Each keyword
            // message advances it once more.
            seqNo++;
            // Wait for confirmation record
            strResponse = SendToCAT.Receive();

            strTemp = "T" + SendToCAT.GetEncryptionType() + "CC";
            while (!strResponse.contains(strTemp))
            {
                // CAQACC00 message has not reached yet. Wait ...
                strResponse = SendToCAT.Receive();
            }
            // strresponse contains response of the confirmation record
        }
        catch (IOException e)
        {
            log.error("IOExcpetion in startService:" + e.getMessage(), e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("Exception in startService:" + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Method responsible for sending setting Interesting keywords message to
     * CA-TSS, It sets the keywords of the schemas available in corresponding
     * application, This in turn informs CA-TSS the keywords which Branobex is
     * interested to extract during DISCOVER phase. This is the message which
     * needs to be sent for each schema available.
     * 
     * @param app
     * @param SendToCAT
     * @throws Exception
     */
    public boolean setInterestingKeywords(Application app, ConnectSM SendToCAT)
            throws Exception
    {
        long ThreadId = Thread.currentThread().getId();
        boolean retValue = false;
        Schema tmpSchema, tmpSchemaForResource, tmpSchemaForAce;
        Schema tmpSchemaForConnection;
        if (log.isTraceEnabled())
            log.trace("ThreadId: "+ThreadId+" Setting intersting keywords");
        retValue = true;
        StringBuffer msg = null;
        StringBuffer msgToSend = null;
        String strResponse = null;
        String strTemp = null;
        // send one message for every schema defined in application
        List schemaList = app.getSchemas();
        tmpSchema = new Schema("container", "container");
        schemaList.add(tmpSchema);
        tmpSchemaForResource = new Schema("resource", "resource");
        schemaList.add(tmpSchemaForResource);
        tmpSchemaForAce = new Schema("ace", "ace");
        schemaList.add(tmpSchemaForAce);
        tmpSchemaForConnection = new Schema("connection", "connection");
        schemaList.add(tmpSchemaForConnection);
        try
        {
            for (Iterator iter = schemaList.iterator(); iter.hasNext();)
            {
                Schema schemaObj = (Schema) iter.next();
                // Set the interesting keywords of specified schema
                msg = null;
                // Create header that need to be used in messages on 0x61
                // datastreams
                msg = createCommonAndApplicationHeader("interesting_keywords",
                        strSIID, seqNo, false, "interesting_keywords", 1,
                        SendToCAT);
                if (msg == null)
                {
                    retValue = false;
                    if (log.isErrorEnabled())
                        log
                                .error("ThreadId: "+ThreadId+" Failed to perform setInterestingKeywords");
                    break;
                }
                // create setup interesting message to be sent to CA-TSS
                seqNo++; // Increment sequence number
                // The schema's object type selects the object code and keyword set. A type that
                // createInterestingKwdMsg does not recognise leaves keywordList null, and
                // addKeywordsToMsg then throws.
                msg.append(createRSSHeader(app, SendToCAT,
                        "interesting_keyword", schemaObj));
                // now add up all the entries and send the message
                msgToSend = null;
                msgToSend = new StringBuffer("a ");
                msgToSend.append(SMConstants.ConvertToHexString(msg.length(), 8));
                msgToSend.append(msg);

                // Send the generated message
                SendToCAT.Send(msgToSend.toString());
                strResponse = SendToCAT.Receive();
                // Wait for confirmation record
                strTemp = "T" + SendToCAT.GetEncryptionType() + "AR";
                // The next schema's message is sent only after the "AR" acknowledgement for this
                // one. Intervening replies are skipped, and there is no timeout.
                while (!strResponse.contains(strTemp))
                {
                    // CAQACC00 message has not reached yet. Wait
                    strResponse = SendToCAT.Receive();
                }
                // strResponse contains response of the confirmation record
            }
            return retValue;
        }

        catch (Exception e)
        {
            log.error("ThreadId: "+ThreadId+" "+ e.getMessage(), e);
            throw e;
        }

        finally
        {

            // List.remove takes out the first equal element. If a Schema compares equal to a real
            // schema of the same name, that real schema could be removed instead.
            schemaList.remove(tmpSchema);
            schemaList.remove(tmpSchemaForResource);
            schemaList.remove(tmpSchemaForAce);
            schemaList.remove(tmpSchemaForConnection);

        }
    }

    /**
     * Purpose: Method which is used to send the end of transaction message to
     * CA-TSS
     * 
     * @param SendToCAT
     * @throws IOException
     */
    void entTransaction(ConnectSM SendToCAT) throws IOException
    {
        try
        {
            SMConstants
                    .endTransaction(SendToCAT, "K", strSIID, seqNo);
        }
        catch (IOException e)
        {
            log
                    .error("ThreadId: "+Thread.currentThread().getId()+" IOExcpetion in entTransaction:" + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * This returns null when the service or the operation has no mapping, and callers must check
     * for it. It builds the service type, SIID, 6-digit decimal sequence, "OG", agent type, the
     * fixed agent id, a last-message flag, the encryption type, the record type and, except for
     * "FF", a 3-digit message count.
     */
    private StringBuffer createCommonAndApplicationHeader(String service,
            String SIID, int seqNo, boolean isLastMsg, String operation,
            int noOfMessages, ConnectSM SendToCAT)
    {
        StringBuffer strReqGenHeader = null;
        String serviceType = null;
        String msgRecType = null;
        if ((serviceType = getServiceType(service)) == null)
        {
            if (log.isDebugEnabled())
                log.debug("ThreadId: "+Thread.currentThread().getId()+" Unsupported Service :-" + service);
            return null;
        }
        // The service type's single letter starts the header, for example "K" for interesting
        // keywords.
        strReqGenHeader = new StringBuffer(serviceType);
        strReqGenHeader.append(SIID);
        strReqGenHeader.append(SMConstants.ConvertToIntString(seqNo, 6));
        strReqGenHeader.append("OG"); // OG for CAQHDCH0 or Generic Header
        strReqGenHeader.append("S"); // Agent type
        strReqGenHeader.append("01");
        strReqGenHeader.append("SAILPOIN");
        if (isLastMsg)
        {
            strReqGenHeader.append("L"); // Last Message
        }
        else
        {
            strReqGenHeader.append("T"); // Not last message
        }
        strReqGenHeader.append(SendToCAT.GetEncryptionType());

        if ((msgRecType = getMsgRecordType(operation)) == null)
        {
            if (log.isErrorEnabled())
                log.error("ThreadId: "+Thread.currentThread().getId()+" Unsupported operation :-" + operation);
            return null;
        }

        strReqGenHeader.append(msgRecType);
        // End-of-service ("FF") headers carry no message count. Every other record type carries 3
        // decimal digits.
        if (!msgRecType.equals("FF"))
        {
            // no of messages of the specified opertion being sent
            strReqGenHeader.append(SMConstants.ConvertToIntString(
                    noOfMessages, 3));
        }
        return strReqGenHeader;
    }

    /**
     * Only "start_service" and "interesting_keyword" build a body. Any other message type leaves
     * the buffer null, and the final toString throws a NullPointerException.
     */
    private String createRSSHeader(Application app, ConnectSM SendToCAT,
            String msgType, Schema schemaObj)
    {
        StringBuffer strReqRSHeader = null;
        String strReqLength = null;
        // Create header that need to be used in messages on 0x61 datastreams
        if ("start_service".equalsIgnoreCase(msgType))
        {
            String startServiceMsg = createStartServiceMsg(SendToCAT);
            // + 4 is added since four bytes are to append length of the
            // message
            strReqLength = SMConstants.ConvertToHexString(startServiceMsg.length() + 4, 4);
            strReqRSHeader = new StringBuffer(strReqLength);
            strReqRSHeader.append(startServiceMsg);
        }
        else if ("end_service".equalsIgnoreCase(msgType))
        {
        }
        else if ("confirm".equalsIgnoreCase(msgType))
        {
        }
        else if ("request".equalsIgnoreCase(msgType))
        {
        }
        else if ("interesting_keyword".equalsIgnoreCase(msgType))
        {
            // create setup interesting message to be sent to CA-TSS
            String startServiceMsg = createInterestingKwdMsg(app, SendToCAT,
                    schemaObj);
            // + 4 is added since four bytes are to append length of the
            // message
            strReqLength = SMConstants.ConvertToHexString(startServiceMsg.length() + 4, 4);
            strReqRSHeader = new StringBuffer(strReqLength);
            strReqRSHeader.append(startServiceMsg);
        }
        else if ("start_download".equalsIgnoreCase(msgType))
        {
        }
        else if ("end_download".equalsIgnoreCase(msgType))
        {
        }
        return strReqRSHeader.toString();
    }

    /**
     * This builds the start-service body: a charset tag, an encryption indicator, length-prefixed
     * name, type, admin and an empty admin group, then fixed legacy and resource fields.
     */
    private String createStartServiceMsg(ConnectSM SendToCAT)
    {
        StringBuffer strReqRSHeader = new StringBuffer();
        String strMSCSName, strMSCSType, strMSCSAdmin;
        String strMSCSAdminGroup = "";
        strMSCSName = SendToCAT.GetMSCSName();
        strMSCSType = SendToCAT.GetMSCSType();
        strMSCSAdmin = SendToCAT.GetMSCSAdmin();

        // create TSS specific header
        // If the character set used in MSCS type is UTF-8 then UTF8 else 0000
        if(SendToCAT.getCharset() != null && 
                !("".equals(SendToCAT.getCharset().trim())) && "UTF-8".equals(SendToCAT.getCharset().trim()))
        {
            strReqRSHeader.append("UTF8");
        }
        else
        {
            strReqRSHeader.append("0000");
        }
        // Encryption key indicator
        strReqRSHeader.append("0000");
        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSName
                .length(), 3)); // 3 Length

        strReqRSHeader.append(strMSCSName);

        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSType
                .length(), 3)); // 3 Length

        strReqRSHeader.append(strMSCSType);

        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSAdmin
                .length(), 3)); // 3 Length

        strReqRSHeader.append(strMSCSAdmin);

        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSAdminGroup
                .length(), 3)); // 3 Length

        strReqRSHeader.append(strMSCSAdminGroup);

        strReqRSHeader.append("001"); // Legacy fields

        strReqRSHeader.append("1"); // Global Interesting Indicator
        // - There would be one
        // interesting keyword

        strReqRSHeader.append("004"); // Ressource Length - No default ressource

        strReqRSHeader.append("0000000000"); // Ressource list

        // Partial eid validation indicator, only sent when one phase
        // aggregation is not disabled
        if (!SendToCAT.disableOnePhaseAggregation)
            strReqRSHeader.append("007PE2V:03");// PE2V for
                                                // PartialEIDEntityValidationSupport
        return strReqRSHeader.toString();
    }

    private String createInterestingKwdMsg(Application app,
            ConnectSM SendToCAT, Schema schemaObj)
    {
        StringBuffer strReqRSHeader = new StringBuffer("00000000");

        HashMap keywordList = null;
        String strMSCSType = null;
        int size = 0;

        // MscsType comes from the application attributes and not from the connection. A missing
        // value throws on length().
        strMSCSType = (String) app.getAttributeValue("MscsType");
        strReqRSHeader.append(SMConstants.ConvertToHexString(strMSCSType
                .length(), 3)); // 3 Length
        strReqRSHeader.append(strMSCSType);

        String type = null;
        if (schemaObj != null)
            type = schemaObj.getObjectType();

        // type is null when schemaObj is null, so equalsIgnoreCase throws. A schema is required.
        if (type.equalsIgnoreCase("account"))
        {
            strReqRSHeader.append("AA");
            keywordList = buildAccountKeywordList(app, SendToCAT, schemaObj);
            size = keywordList.size();
        }
        else if (type.equalsIgnoreCase("group"))
        {
            strReqRSHeader.append("AB");
            keywordList = buildGroupKeywordList(app, SendToCAT, schemaObj);
            size = keywordList.size();
        }
        else if (type.equalsIgnoreCase("container"))
        {
            strReqRSHeader.append("AH");
            keywordList = buildContainerKeywordList(app, SendToCAT, schemaObj);
            size = keywordList.size();
        }
        else if (type.equalsIgnoreCase("connection"))
        {
            strReqRSHeader.append("AC");
            keywordList = buildConnectionKeywordList(app, SendToCAT, schemaObj);
            size = keywordList.size();
        }
        else if (type.equalsIgnoreCase("resource"))
        {
            // Resources use the object code "UD", unlike the "A*" codes used for the other object
            // types.
            strReqRSHeader.append("UD");
            keywordList = buildResourceKeywordList(app, SendToCAT, schemaObj);
            size = keywordList.size();
        }
        else if (type.equalsIgnoreCase("ace"))
        {
            strReqRSHeader.append("AG");
            keywordList = buildAceKeywordList(app, SendToCAT, schemaObj);
            size = keywordList.size();
        }

        // The keyword count is 3 hex digits, so it is limited to 4095 keywords.
        strReqRSHeader.append(SMConstants.ConvertToHexString(size, 3));

        strReqRSHeader.append(addKeywordsToMsg(keywordList));
        return strReqRSHeader.toString();
    }

    /**
     * Purpose: A method which constructs the Interesting keywords message for
     * Accounts.
     * 
     * @param app
     * @param SendToCAT
     * @param schemaObj
     * @return the keyword definitions by keyword name
     */
    private HashMap<String, KeywordDefinition> buildAccountKeywordList(Application app,
            ConnectSM SendToCAT, Schema schemaObj)
    {
        // Fixed structured keywords are added first. Special attributes then overwrite any entry
        // with the same name and turn it into a predefined keyword.
        HashMap keywordList = new HashMap();

        // Process basic keywords related for all operations
        String[] accSKey = new String[] { "USER_ID", "USER_OE_PR", "UG_DEF",
                "USER_PWD", "PWD_LIFE", "USER_STA" };

        // Add basic attributes
        for (String key : accSKey)
            keywordList.put(key, new KeywordDefinition("account", "structured",
                    false));

        // add special attributes.
        HashMap splKeyList = (HashMap) app
                .getAttributeValue("splAccountAttributes");
        Iterator iter = null;
        if (splKeyList != null)
            iter = splKeyList.entrySet().iterator();
        while (iter != null && iter.hasNext())
        {
            // Special-attribute values are strings. Only "true", compared without case, marks the
            // keyword as multivalued.
            Map.Entry pair = (Map.Entry) iter.next();
            keywordList.put(pair.getKey(), new KeywordDefinition("account",
                    "predefined", Boolean.parseBoolean((String) pair
                            .getValue())));
        }

        List SchemaKeys = schemaObj.getAttributeInternalOrNames();
        String key;
        for (int i = 0; i < SchemaKeys.size(); i++)
        {
            // Check if the attribute is not standard attributes
            if (!keywordList.containsKey(SchemaKeys.get(i)))
            { // Add the attributes not already added in the preceding steps
                boolean isMultivalued = schemaObj
                        .isMultiValued((String) SchemaKeys.get(i));
                key = (String) SchemaKeys.get(i);
                // For the "ACF2 - Full" application type, the permission attributes are sent
                // upper-cased whatever case the schema uses.
                if (app.getType().equalsIgnoreCase("ACF2 - Full"))
                {
                    if (key.equalsIgnoreCase("AccountDirectPermissions"))
                        key = ("AccountDirectPermissions").toUpperCase();
                    else if (key.equalsIgnoreCase("AccountIndirectPermissions"))
                        key = ("AccountIndirectPermissions").toUpperCase();
                }
                keywordList.put(key, new KeywordDefinition("account",
                        "predefined", isMultivalued));
            }
        }
        return keywordList;
    }

    private HashMap<String, KeywordDefinition> buildContainerKeywordList(Application app,
            ConnectSM SendToCAT, Schema schemaObj)
    {
        HashMap keywordList = new HashMap();

        // Process basic keywords related for this operation
        String[] conSKey = new String[] { "OE_ID", "OE_PR" };

        // Add basic attributes
        for (String key : conSKey)
            keywordList.put(key, new KeywordDefinition("container",
                    "structured", false));

        // add special attributes.
        Map containerKwds = (Map) app.getAttributeValue("splContainerAttributes");
        if (containerKwds != null)
        {
            Set keys = containerKwds.keySet();
            for(Iterator iter = keys.iterator();iter.hasNext();)
            {
                String key = (String)iter.next();
                // Unlike the other builders, container special attributes never replace the fixed
                // keywords, and they stay marked as structured.
                if(!keywordList.containsKey(key))
                    keywordList.put(key, new KeywordDefinition("container",
                            "structured",Boolean.parseBoolean((String) containerKwds.get(key))));
            }
        }

        return keywordList;
    }

    private HashMap<String, KeywordDefinition> buildGroupKeywordList(Application app,
            ConnectSM SendToCAT, Schema schemaObj)
    {
        HashMap keywordList = new HashMap();

        // Process basic keywords related for all operations
        String[] accSKey = new String[] { "GROUP_ID", "GROUP_OE_PR",
                "GROUP_PR" };

        // Add basic attributes
        for (String key : accSKey)
            keywordList
                    .put(key, new KeywordDefinition("group", "structured", false));

        // add special attributes.
        HashMap splKeyList = (HashMap) app
                .getAttributeValue("splGroupAttributes");
        Iterator iter = null;
        if (splKeyList != null)
            iter = splKeyList.entrySet().iterator();
        while (iter != null && iter.hasNext())
        {
            Map.Entry pair = (Map.Entry) iter.next();
            keywordList.put(pair.getKey(), new KeywordDefinition("group",
                    "predefined", Boolean.parseBoolean((String) pair
                            .getValue())));
        }

        List SchemaKeys = schemaObj.getAttributeInternalOrNames();
        String key;
        for (int i = 0; i < SchemaKeys.size(); i++)
        {
            // Check if the attribute is not standard attributes
            if (!keywordList.containsKey(SchemaKeys.get(i)))
            { // Add the attributes not already added in the preceding steps
                boolean isMultivalued = schemaObj
                        .isMultiValued((String) SchemaKeys.get(i));
                key = (String) SchemaKeys.get(i);
                if (app.getType().equalsIgnoreCase("ACF2 - Full"))
                {
                    if (key.equalsIgnoreCase("GroupDirectPermissions"))
                        key = ("GroupDirectPermissions").toUpperCase();
                }
                keywordList.put(key, new KeywordDefinition("group",
                        "predefined", isMultivalued));
            }
        }
        return keywordList;
    }

    private HashMap<String, KeywordDefinition> buildConnectionKeywordList(Application app,
            ConnectSM SendToCAT, Schema schemaObj)
    {
        HashMap keywordList = new HashMap();

        // Process basic keywords related for all operations
        String[] accSKey = new String[] { "USER_ID", "GROUP_ID", "U2UG_MSC",
                "U2UG_ATR", "U2UG_DEFUG" };

        // Add basic attributes
        for (String key : accSKey)
            keywordList.put(key, new KeywordDefinition("connection",
                    "structured", false));

        // add special attributes.
        HashMap splKeyList = (HashMap) app
                .getAttributeValue("splConnectionAttributes");
        Iterator iter = null;
        if (splKeyList != null)
        {
            if (log.isTraceEnabled())
                log.trace("splConnectionAttributes " + splKeyList);
            iter = splKeyList.entrySet().iterator();
        }

        while (iter != null && iter.hasNext())
        {
            Map.Entry pair = (Map.Entry) iter.next();
            String key = (String) pair.getKey();
            // CONNECTION_OWNER is sent under the keyword name "OWNER". All other special
            // attributes keep their names.
            if (key.equals("CONNECTION_OWNER"))
                keywordList.put("OWNER", new KeywordDefinition("connection",
                        "predefined", Boolean.parseBoolean((String) pair
                                .getValue())));
            else
                keywordList.put(key, new KeywordDefinition("connection",
                        "predefined", Boolean.parseBoolean((String) pair
                                .getValue())));
        }

        return keywordList;
    }

    private HashMap<String, KeywordDefinition> buildResourceKeywordList(Application app,
            ConnectSM SendToCAT, Schema schemaObj)
    {
        HashMap keywordList = new HashMap();

        // Process basic keywords related for all operations
        String[] accSKey = new String[] { "RES_ID", "RES_TYP", "RES_OE_PR" };

        // Add basic attributes
        for (String key : accSKey)
            keywordList.put(key, new KeywordDefinition("resource",
                    "structured", false));

        // add special attributes.
        HashMap splKeyList = (HashMap) app
                .getAttributeValue("splResourceAttributes");
        Iterator iter = null;
        if (splKeyList != null)
        {
            if (log.isDebugEnabled())
                log.debug("splResourceAttributes " + splKeyList);
            iter = splKeyList.entrySet().iterator();
        }

        while (iter != null && iter.hasNext())
        {
            Map.Entry pair = (Map.Entry) iter.next();
            keywordList.put(pair.getKey(), new KeywordDefinition("resource",
                    "predefined", Boolean.parseBoolean((String) pair
                            .getValue())));
        }

        return keywordList;
    }

    private HashMap<String, KeywordDefinition> buildAceKeywordList(Application app, ConnectSM SendToCAT,
            Schema schemaObj)
    {
        HashMap keywordList = new HashMap();
        // Process basic keywords related for all operations
        String[] accSKey = new String[] { "ACE_TYPE", "ACE_UG", "ACE_USR",
                "ACE_OE", "ACE_ATTR", "ACE_PLCE" };

        // Add basic attributes
        for (String aKey : accSKey)
            keywordList.put(aKey, new KeywordDefinition("ace", "structured",
                    false));

        // add special attributes.
        HashMap splKeyList = (HashMap) app
                .getAttributeValue("splAceAttributes");
        Iterator iter = null;
        Map.Entry pair = null;
        if (splKeyList != null)
        {
            if (log.isTraceEnabled())
                log.trace("splAceAttributes " + splKeyList);
            iter = splKeyList.entrySet().iterator();
        }

        while (iter != null && iter.hasNext())
        {
            pair = (Map.Entry) iter.next();
            keywordList.put(pair.getKey(), new KeywordDefinition("ace",
                    "predefined", Boolean.parseBoolean((String) pair
                            .getValue())));
        }

        return keywordList;
    }

    /**
     * Each keyword is encoded as a 2-character kind: "00" for structured, or "1A"/"1B" for single
     * or multi-valued predefined. Then the 1-digit size of the length field, "2", then a
     * 2-hex-digit length and the name. For example, structured USER_ID becomes "00207USER_ID".
     * Order follows HashMap iteration, which is not fixed.
     */
    private String addKeywordsToMsg(HashMap<String, KeywordDefinition> keywordList)
    {
        // Define function local variable
        KeywordDefinition keyDef = null;
        StringBuffer addinfoKeys = new StringBuffer();
        Iterator iter = keywordList.entrySet().iterator();
        String key = null;
        while (iter != null && iter.hasNext())
        {
            Map.Entry pair = (Map.Entry) iter.next();
            key = (String) pair.getKey();
            keyDef = (KeywordDefinition) pair.getValue();
            // A keyword type that is neither structured nor predefined gets no kind code, which
            // shifts every field after it.
            if (keyDef.keywordType.equalsIgnoreCase("structured"))
                addinfoKeys.append("00");
            else if (keyDef.keywordType.equalsIgnoreCase("predefined"))
            {
                if (keyDef.isMultivalued == false)
                    addinfoKeys.append("1A");
                else
                    addinfoKeys.append("1B");
            }
            addinfoKeys.append(SMConstants.ConvertToHexString(2, 1));
            // Copy the length of keyword
            addinfoKeys.append(SMConstants.ConvertToHexString(key.length(), 2));
            addinfoKeys.append(key);
        } // for Keywords
        return addinfoKeys.toString();
    }

    /**
     * "global_sync" and unknown names both return null, so the caller treats either one as
     * unsupported. Matching ignores case.
     */
    private String getServiceType(String operation)
    {
        String type = null;
        if ("download".equals(operation.toLowerCase()))
            type = "D";
        else if ("set".equals(operation.toLowerCase()))
            type = "T";
        else if ("get".equals(operation.toLowerCase()))
            type = "F";
        else if ("interesting_keywords".equals(operation.toLowerCase()))
            type = "K";
        else if ("update".equals(operation.toLowerCase()))
            type = "U";
        else if ("handshake".equals(operation.toLowerCase()))
            type = "S";
        else if ("administrator".equals(operation.toLowerCase()))
            type = "A";
        else if ("global_sync".equals(operation.toLowerCase()))
            type = null;
        return type;
    }

    /**
     * This maps an operation name to its 2-letter record type, ignoring case. It returns null when
     * the name is unknown.
     */
    private String getMsgRecordType(String operation)
    {
        String type = null;
        if ("adduser".equalsIgnoreCase(operation))
            type = "AA";
        else if ("deluser".equalsIgnoreCase(operation))
            type = "DA";
        else if ("upduser".equalsIgnoreCase(operation))
            type = "UA";
        else if ("gtusers".equalsIgnoreCase(operation))
            type = "IA";
        else if ("getug".equalsIgnoreCase(operation))
            type = "IB";
        else if ("gtug2uc".equalsIgnoreCase(operation))
            type = "IC";
        else if ("addu2ug".equalsIgnoreCase(operation))
            type = "AC";
        else if ("delu2ug".equalsIgnoreCase(operation))
            type = "DC";
        else if ("updu2ug".equalsIgnoreCase(operation))
            type = "UC";
        else if ("confirmation".equalsIgnoreCase(operation))
            type = "CC";
        else if ("start_of_service".equalsIgnoreCase(operation))
            type = "RS";
        else if ("end_of_service".equalsIgnoreCase(operation))
            type = "FF";
        else if ("interesting_keywords".equalsIgnoreCase(operation))
            type = "AR";
        else if ("platform_general_details".equalsIgnoreCase(operation))
            type = "IV";
        else if ("add_admin".equalsIgnoreCase(operation))
            type = "AT";
        else if ("del_admin".equalsIgnoreCase(operation))
            type = "DT";
        else if ("upd_admin".equalsIgnoreCase(operation))
            type = "UT";
        else if ("start_download".equalsIgnoreCase(operation))
            type = "PS";
        else if ("end_download".equalsIgnoreCase(operation))
            type = "PF";

        else if ("interesting_oes".equalsIgnoreCase(operation))
            type = "AW";
        else if ("interesting_groups".equalsIgnoreCase(operation))
            type = "AX";
        else if ("interesting_users".equalsIgnoreCase(operation))
            type = "AY";
        else if ("interesting_def_groups".equalsIgnoreCase(operation))
            type = "AZ";
        return type;
    }

    /**
     * Sends the fixed connection keyword message (object "AC") with four structured keywords. j is
     * a local copy, so the caller's counter does not move.
     */
    private void addDefConnectionKeywords(ConnectSM SendToCAT, int j,
            String strSIID, String strMSCSType) throws Exception
    {
        String strReqRSHeader, strReqGenHeader, strReq, strResponse, strTemp;
        // Send one more setup interesting keywords message

        // Create header that need to be used in messages on 0x61 datastreams
        strReqGenHeader = "K";

        strReqGenHeader += strSIID;
        strReqGenHeader += SMConstants.ConvertToHexString(j++, 6); // 6 Bytes
        strReqGenHeader += "OG"; // OG for CAQHDCH0 or Generic Header
        strReqGenHeader += "S"; // Agent type
        strReqGenHeader += "01";
        strReqGenHeader += "SAILPOIN";

        strReqGenHeader += "T" + SendToCAT.GetEncryptionType();
        strReqGenHeader += "AR001";

        // Common Service header Finished

        // create setup interesting message to be sent to CA-TSS
        strReqRSHeader = null;

        strReqRSHeader = "00000000";
        strReqRSHeader += SMConstants.ConvertToHexString(strMSCSType.length(),
                3); // 3 Length
        strReqRSHeader += strMSCSType;

        strReqRSHeader += "AC";

        // This count must match the four keywords appended below. U2UG_DEFUG is not among them.
        int count = 4;
        strReqRSHeader += SMConstants.ConvertToHexString(count, 3);

        String keyword = "USER_ID";
        strReqRSHeader += "00";
        // Add no of bytes message keyword length is specified in
        strReqRSHeader += "2";
        strReqRSHeader += SMConstants.ConvertToHexString(keyword.length(), 2);
        strReqRSHeader += keyword;

        keyword = "GROUP_ID";
        strReqRSHeader += "00";
        // Add no of bytes message keyword length is specified in
        strReqRSHeader += "2";
        strReqRSHeader += SMConstants.ConvertToHexString(keyword.length(), 2);
        strReqRSHeader += keyword;

        keyword = "U2UG_MSC";
        strReqRSHeader += "00";
        // Add no of bytes message keyword length is specified in
        strReqRSHeader += "2";
        strReqRSHeader += SMConstants.ConvertToHexString(keyword.length(), 2);
        strReqRSHeader += keyword;

        keyword = "U2UG_ATR";
        strReqRSHeader += "00";
        // Add no of bytes message keyword length is specified in
        strReqRSHeader += "2";
        strReqRSHeader += SMConstants.ConvertToHexString(keyword.length(), 2);
        strReqRSHeader += keyword;

        // Finished creating TSS specific header
        // Now add up all the entries and send the message
        strReqGenHeader += SMConstants.ConvertToHexString(strReqRSHeader
                .length() + 4, 4); // FOUR is indication the length of length
        strReqGenHeader += strReqRSHeader;

        strReq = "a " + SMConstants.ConvertToHexString(strReqGenHeader.length(), 8);
        strReq += strReqGenHeader;

        // Send the generated message

        SendToCAT.Send(strReq);
        strResponse = SendToCAT.Receive();
        // Wait for confirmation record
        strTemp = "T" + SendToCAT.GetEncryptionType() + "AR";
        // Same unbounded wait for the "AR" acknowledgement. The caller sends the
        // end-of-transaction message only after this returns.
        while (!strResponse.contains(strTemp))
        {
            // CAQACC00 message has not reached yet. Wait ...
            strResponse = SendToCAT.Receive();
        }
        // strresponse contains response of the confirmation record
    }

    /**
     * Describes one interesting keyword: its object type, whether it is structured or predefined,
     * and whether it is multivalued. addKeywordsToMsg reads only the last two.
     */
    protected class KeywordDefinition
    {
        public String  keywordType;
        public boolean isMultivalued;
        public String  nativeObjectType;

        public KeywordDefinition()
        {
            this.nativeObjectType = null;
            this.keywordType = null;
            this.isMultivalued = false;
        }

        public KeywordDefinition(String nativeType, String keyType,
                boolean multivalued)
        {
            this.nativeObjectType = nativeType;
            this.keywordType = keyType;
            this.isMultivalued = multivalued;
        }
    }
}
