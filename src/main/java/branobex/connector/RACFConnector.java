package branobex.connector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * <p>
*This is the RACF Connector.  The aggregation performs 
* parsing of IBM bmc data extract files.  There is a single file
* for users and groups encapsulated in the the filename.  Currently there is 
* NO support for resources.
* </p>
* <p>
*Each line in the file contains a field in the standard build pattern:
* <pre>
*0###.[AgName]nnn...text...
*</pre>
* 0### = is a four character code describing the bmc feed line and the type of data the line has
* . (period) follows the code
* [AgName] this is the ID of the Object
* nnn = group number or usually blank
*...text...= is {FIELDNAME}:{Fieldvalue}
*</p>

 */

public class RACFConnector extends RecordParsingConnector{

    /**
     * Logger for this class.
     */
    static Log log = LogFactory.getLog(RACFConnector.class);

    /**
     * Connector Type.
     */
    public static final String CONNECTOR_TYPE = "RACF Connector";

    /**
     * This constant is deprecated but is still advertised by getDefaultAttributes.
     */
    @Deprecated
    public static final String CONFIG_ATTRIBUTE_RULE = "RACF Attribute Customization Rule";

    /**
     * The identity and display column for every object, cut from columns 6 to 13 of each line.
     */
    public static final String ATT_NAME = "NAME";

    public static final String ATT_PROGRAMMER = "PROGRAMMER";
    
    /**
     * ConfigAttribute for a permission customization rule.
     */
    private static final String CONFIG_PERM_CUSTOMIZATION_RULE = "permissionCustomizationRule";

    /**
     * Contruct a new connector given an Aplication.
     */
    public RACFConnector(Application app)
    {
        super(app);
    }

    /**
     * Return Connector Type.
     */
    public String getConnectorType()
    {
        // This is the fixed type string that identifies this connector.
        return CONNECTOR_TYPE;
    }

    /**
     * Override the getDefaultSchemas method for the RACF connector.
     */
    public List<branobex.object.Schema> getDefaultSchemas()
    {
        //Default to two schemas one "account" and one "group"
        List<branobex.object.Schema> schemas = new ArrayList<branobex.object.Schema>();
        //Setup the account schema
        Schema account = new Schema("account", "USER");

        //Add permissions was always true.  I don't know where this default.
        //defaulted from or if this part of the schema is correctly implemented
        account.setIncludePermissions(true); 

        // NAME is both the display and the identity attribute. The iterator uses the identity
        // attribute to group lines and to find permissions.
        account.setDisplayAttribute(ATT_NAME);
        account.setIdentityAttribute(ATT_NAME);
        // Attributes come from the record definitions after the customization rule has run, so a
        // rule can change the default schema.
        List<AttributeDefinition> attributes = convertRecordDefinitionsToAttributeDefs(getRecordDefinitions(getSchemaInternal("account")));
        account.setAttributes(attributes);
        schemas.add(account);

        //Setup the group schema
        Schema group = new Schema("group", "GROUP");
        //Add permissions was always true.  I don't know where this default.
        //defaulted from or if this part of the schema is correctly implemented
        group.setIncludePermissions(true);
        group.setDisplayAttribute(ATT_NAME); 
        group.setIdentityAttribute(ATT_NAME); 
        // The group attributes come from the group record definitions after the customization rule
        // has run.
        List<AttributeDefinition> groupAttributes = convertRecordDefinitionsToAttributeDefs(getRecordDefinitions(getSchemaInternal("group")));
        group.setAttributes(groupAttributes);
        schemas.add(group);

        return schemas;
    }

    /**
     * Add CONFIG_ATTRIBUTE_RULE to the current definitions.
     */
    public List<AttributeDefinition> getDefaultAttributes()
    {
        // The deprecated rule attribute is appended to the list that getBaseAttributes returns.
        List<AttributeDefinition> config = getBaseAttributes(); 

        // The deprecated rule setting is still offered on top of the base attributes.
        config.add(new AttributeDefinition(CONFIG_ATTRIBUTE_RULE,"string", "Rule that can be used to add or modify the default RACF definitions.  If not specified the default attributes will be used."));
        return config;
    }

    /**
     * RACF Groups can contain a number of data fields, but we're only liable
     * to see a few of them in reality.  In xml:
     * <pre>
     * <RecordDef 
     *  id="Group-Basic-Data" 
     *  startPos="6" 
     *  length="4"
     *  booleanFields="UNIVERSAL,NOTERMUACC">
     *   <fields> 
     *     <per-line>
     *       <FixedWidthField name="NAME" length="8" startPos="6"></FixedWidthField>
     *       <FixedWidthField name="SUPERIOR_GROUP" length="8" startPos="15"></FixedWidthField>
     *       <FixedWidthField name="CREATE_DATE" length="10" startPos="24"></FixedWidthField>
     *       <FixedWidthField name="OWNER_ID" length="8" startPos="35"></FixedWidthField>
     *       <FixedWidthField name="UACC" length="8" startPos="44"></FixedWidthField>
     *       <FixedWidthField name="NOTERMUACC" length="4" startPos="53"></FixedWidthField>
     *       <FixedWidthField name="INSTALL_DATA" length="255" startPos="58"></FixedWidthField>
     *       <FixedWidthField name="GROUP_MODEL" length="44" startPos="314"></FixedWidthField>    
     *       <FixedWidthField name="UNIVERSAL" length="4" startPos="359"></FixedWidthField>
     *     </per-line>
     *   </fields>
     * </RecordDef>
     *</pre>
     */
    private Map<String, LineRecord> _groupAttributeMap;

    private Map<String, LineRecord> getGroupAttributeDefinitions()
    {
        // The definitions are built once per connector instance and then reused. Later calls
        // return the same map object.
        if ( _groupAttributeMap != null )
        {
            return _groupAttributeMap;
        }
        // The map is assigned before it is filled, so a second call made during the build would
        // see it partly filled.
        _groupAttributeMap = new HashMap<String, LineRecord>();
        LineRecord basicData = new LineRecord("0100");
        // Field positions are inclusive start and end columns. For example, NAME with startPos 6
        // and length 8 covers columns 6 to 13, and INSTALL_DATA with startPos 58 and length 255
        // covers columns 58 to 312.
        basicData.add(new LineRecordField("NAME", 6, 13));
        basicData.add(new LineRecordField("SUPERIOR_GROUP", 15, 22));
        basicData.add(new LineRecordField("CREATE_DATE", 24, 33));
        basicData.add(new LineRecordField("OWNER_ID", 35, 42));
        basicData.add(new LineRecordField("UACC", 44, 51));
        // Boolean fields are read through coerceToBoolean, so only "YES" in the four-column slot
        // gives true.
        basicData.addBoolean(new LineRecordField("NOTERMUACC", 53, 56));
        basicData.add(new LineRecordField("INSTALL_DATA", 58, 312));
        basicData.add(new LineRecordField("GROUP_MODEL", 314, 357));
        basicData.addBoolean(new LineRecordField("UNIVERSAL", 359, 362));
        addRecordDef(_groupAttributeMap, basicData);

        LineRecord subGroupName = new LineRecord("0101");
        // Multi-valued fields collect one value per line. A group with many subgroups has one 0101
        // line each, and all of them end up in SUBGROUPNAME.
        subGroupName.addMultiValuedField(new LineRecordField("SUBGROUPNAME", 15, 22));
        addRecordDef(_groupAttributeMap, subGroupName);

        LineRecord member = new LineRecord("0102");
        // Each 0102 line adds one member id, from columns 15 to 22, to MEMBERS.
        member.addMultiValuedField(new LineRecordField("MEMBERS", 15, 22));
        addRecordDef(_groupAttributeMap, member);

        LineRecord omvs = new LineRecord("0120");
        omvs.addMultiValuedField(new LineRecordField("OMVS_GID", 15, 24));
        addRecordDef(_groupAttributeMap, omvs);

        LineRecord ovm = new LineRecord("0130");
        ovm.addMultiValuedField(new LineRecordField("OVM_GID", 15, 24));
        addRecordDef(_groupAttributeMap, ovm);

        LineRecord tme = new LineRecord("0141");
        // TME_ROLE spans columns 15 to 260, which is 246 characters.
        tme.addMultiValuedField(new LineRecordField("TME_ROLE", 15, 260));
        addRecordDef(_groupAttributeMap, tme);

        LineRecord custom = new LineRecord("0151");
        // CSDATA_CUSTOM spans columns 15 to 1152, which is 1138 characters. That matches the
        // length in the user custom XML.
        custom.addMultiValuedField(new LineRecordField("CSDATA_CUSTOM", 15, 1152));
        addRecordDef(_groupAttributeMap, custom);

        // Groups also register the permission line codes. Without them, the permission pass would
        // find no definition for 0404 or 0505 when aggregating groups.
        addPermissionBasedRecordDefs( _groupAttributeMap );

        return _groupAttributeMap;
    }

    /**
     * The account is first defined by the .0200 line.
     * This line looks like the following in XML:
     * <pre>
     *         <RecordDef id="User-Basic-Data" startPos="6" length="4"
     *                    booleanFields="ADSP,SPECIAL,OPER,REVOKE,GRPACC,UAUDIT,AUDITOR,NOPWD,OIDCARD,PWDENV_EXISTS,PWD_ASIS,PPHENV_EXISTS">
     *             <fields>
     *                 <per-line>
     *                     <FixedWidthField name="NAME" length="8" startPos="6"></FixedWidthField>
     *                     <FixedWidthField name="CREATE_DATE" length="10" startPos="15"></FixedWidthField>
     *                     <FixedWidthField name="OWNER_ID" length="8" startPos="26"></FixedWidthField>
     *                     <FixedWidthField name="ADSP" length="4" startPos="35"></FixedWidthField>
     *                     <FixedWidthField name="SPECIAL" length="4" startPos="40"></FixedWidthField>
     *                     <FixedWidthField name="OPER" length="4" startPos="45"></FixedWidthField>
     *                     <FixedWidthField name="REVOKE" length="4" startPos="50"></FixedWidthField>
     *                     <FixedWidthField name="GRPACC" length="4" startPos="55"></FixedWidthField>
     *                     <FixedWidthField name="PWD_INTERVAL" length="3" startPos="60"></FixedWidthField>
     *                     <FixedWidthField name="PWD_DATE" length="10" startPos="64"></FixedWidthField>
     *                     <FixedWidthField name="PROGRAMMER" length="20" startPos="75"></FixedWidthField>
     *                     <FixedWidthField name="DEFGRP_ID" length="8" startPos="96"></FixedWidthField>
     *                     <FixedWidthField name="LASTJOB_TIME" length="8" startPos="105"></FixedWidthField>
     *                     <FixedWidthField name="LASTJOB_DATE" length="10" startPos="114"></FixedWidthField>
     *                     <FixedWidthField name="INSTALL_DATA" length="255" startPos="125"></FixedWidthField>
     *                     <FixedWidthField name="UAUDIT" length="4" startPos="381"></FixedWidthField>
     *                     <FixedWidthField name="AUDITOR" length="4" startPos="386"></FixedWidthField>
     *                     <FixedWidthField name="NOPWD" length="4" startPos="391"></FixedWidthField>
     *                     <FixedWidthField name="OIDCARD" length="4" startPos="396"></FixedWidthField>
     *                     <FixedWidthField name="PWD_GEN" length="3" startPos="401"></FixedWidthField>
     *                     <FixedWidthField name="REVOKE_CNT" length="3" startPos="405"></FixedWidthField>
     *                     <FixedWidthField name="MODEL" length="44" startPos="409"></FixedWidthField>
     *                     <FixedWidthField name="SECLEVEL" length="3" startPos="454"></FixedWidthField>
     *                     <FixedWidthField name="REVOKE_DATE" length="10" startPos="458"></FixedWidthField>
     *                     <FixedWidthField name="RESUME_DATE" length="10" startPos="469"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_SUN" length="4" startPos="480"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_MON" length="4" startPos="485"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_TUE" length="4" startPos="490"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_WED" length="4" startPos="495"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_THU" length="4" startPos="500"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_FRI" length="4" startPos="505"></FixedWidthField>
     *                     <FixedWidthField name="ACCESS_SAT" length="4" startPos="510"></FixedWidthField>
     *                     <FixedWidthField name="START_TIME" length="8" startPos="515"></FixedWidthField>
     *                     <FixedWidthField name="END_TIME" length="8" startPos="524"></FixedWidthField>
     *                     <FixedWidthField name="SEC_LABELS" length="8" startPos="533"></FixedWidthField>
     *                     <FixedWidthField name="ATTRIBS" length="8" startPos="542"></FixedWidthField>
     *                     <FixedWidthField name="PWDENV_EXISTS" length="4" startPos="551"></FixedWidthField>
     *                     <FixedWidthField name="PWD_ASIS" length="4" startPos="556"></FixedWidthField>
     *                     <FixedWidthField name="PHR_DATE" length="10" startPos="561"></FixedWidthField>
     *                     <FixedWidthField name="PHR_GEN" length="3" startPos="572"></FixedWidthField>
     *                     <FixedWidthField name="CERT_SEQN" length="10" startPos="576"></FixedWidthField>
     *                     <FixedWidthField name="PPHENV_EXISTS" length="4" startPos="587"></FixedWidthField>
     *                 </per-line>
     *             </fields>
     *         </RecordDef>
     * </pre>
     */
    private Map<String, LineRecord> _userAttributeMap;

    private Map<String, LineRecord> getUserAttributeDefinitions()
    {
        // The user definitions are built once per connector instance and then reused, like the
        // group map.
        if ( _userAttributeMap != null )
        {
            return _userAttributeMap;
        }
        // The map is assigned before it is filled, so a second call made during the build would
        // see it partly filled.
        _userAttributeMap = new HashMap<String, LineRecord>();
        LineRecord basicData = new LineRecord("0200");
        // The NAME slice here must stay at columns 6 to 13, the same columns buildObject uses for
        // every line.
        basicData.add(new LineRecordField("NAME", 6, 13));
        basicData.add(new LineRecordField("CREATE_DATE", 15, 24));
        basicData.add(new LineRecordField("OWNER_ID", 26, 33));
        basicData.addBoolean(new LineRecordField("ADSP", 35, 38));
        basicData.addBoolean(new LineRecordField("SPECIAL", 40, 43));
        basicData.addBoolean(new LineRecordField("OPER", 45, 48));
        basicData.addBoolean(new LineRecordField("REVOKE", 50, 53));
        basicData.addBoolean(new LineRecordField("GRPACC", 55, 58));
        // PWD_INTERVAL is three characters, 60 to 62, and is kept as a string.
        basicData.add(new LineRecordField("PWD_INTERVAL", 60, 62));
        basicData.add(new LineRecordField("PWD_DATE", 64, 73));
        basicData.add(new LineRecordField("PROGRAMMER", 75, 94));
        basicData.add(new LineRecordField("DEFGRP_ID", 96, 103));
        basicData.add(new LineRecordField("LASTJOB_TIME", 105, 112));
        basicData.add(new LineRecordField("LASTJOB_DATE", 114, 123));
        // INSTALL_DATA is 255 characters, columns 125 to 379.
        basicData.add(new LineRecordField("INSTALL_DATA", 125, 379));
        basicData.addBoolean(new LineRecordField("UAUDIT", 381, 384));
        basicData.addBoolean(new LineRecordField("AUDITOR", 386, 389));
        basicData.addBoolean(new LineRecordField("NOPWD", 391, 394));
        basicData.addBoolean(new LineRecordField("OIDCARD", 396, 399));
        basicData.add(new LineRecordField("PWD_GEN", 401, 403));
        basicData.add(new LineRecordField("REVOKE_CNT", 405, 407));
        basicData.add(new LineRecordField("MODEL", 409, 452));
        basicData.add(new LineRecordField("SECLEVEL", 454, 456));
        basicData.add(new LineRecordField("REVOKE_DATE", 458, 467));
        basicData.add(new LineRecordField("RESUME_DATE", 469, 478));
        basicData.addBoolean(new LineRecordField("ACCESS_SUN", 480, 483));
        basicData.addBoolean(new LineRecordField("ACCESS_MON", 485, 488));
        basicData.addBoolean(new LineRecordField("ACCESS_TUE", 490, 493));
        basicData.addBoolean(new LineRecordField("ACCESS_WED", 495, 498));
        basicData.addBoolean(new LineRecordField("ACCESS_THU", 500, 503));
        basicData.addBoolean(new LineRecordField("ACCESS_FRI", 505, 508));
        basicData.addBoolean(new LineRecordField("ACCESS_SAT", 510, 513));
        basicData.add(new LineRecordField("START_TIME", 515, 522));
        basicData.add(new LineRecordField("END_TIME", 524, 531));
        basicData.add(new LineRecordField("SEC_LABELS", 533, 540));
        basicData.add(new LineRecordField("ATTRIBS", 542, 549));
        basicData.addBoolean(new LineRecordField("PWDENV_EXISTS", 551, 554));
        basicData.addBoolean(new LineRecordField("PWD_ASIS", 556, 559));
        basicData.add(new LineRecordField("PHR_DATE", 561, 570));
        basicData.add(new LineRecordField("PHR_GEN", 572, 574));
        basicData.add(new LineRecordField("CERT_SEQN", 576, 585));
        basicData.addBoolean(new LineRecordField("PPHENV_EXISTS", 587, 590));
        addRecordDef(_userAttributeMap, basicData);

        /**
         * CATEGORIES Sub definition
         * <pre>
         *         <RecordDef id="User-Categories" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CATEGORIES" length="4" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *</pre>
         */
        LineRecord categories = new LineRecord("0201");
        // CATEGORIES is a 4-character slot, 15 to 19 inclusive. That is five columns, one more
        // than the XML length.
        categories.addMultiValuedField(new LineRecordField("CATEGORIES", 15, 19));
        addRecordDef(_userAttributeMap, categories);

        /**
         * CLASSES Sub definition
         * <pre>
         *         <RecordDef id="User-Classes" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CLASSES" length="8" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *</pre>
         */
        LineRecord classes = new LineRecord("0202");
        classes.addMultiValuedField(new LineRecordField("CLASSES", 15, 22));
        addRecordDef(_userAttributeMap, classes);

        /**
         * GROUPS Sub definition
         * <pre>
         *         <RecordDef id="User-Groups" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="GROUPS" length="8" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *</pre>
         */

        LineRecord groups = new LineRecord("0203");
        groups.addMultiValuedField(new LineRecordField("GROUPS", 15, 22));
        addRecordDef(_userAttributeMap, groups);

        /**
         * CERT_LABELS SUB definition
         * <pre>
         *         <RecordDef id="User-Certificate-Labels" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CERT_LABELS" length="279" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord certificate = new LineRecord("0207");
        // This field is registered as CERTIFICATE, while the XML above names it CERT_LABELS. The
        // code name is the one that appears on the account. It spans columns 15 to 293, which is
        // 279 characters.
        certificate.addMultiValuedField(new LineRecordField("CERTIFICATE", 15, 293));
        addRecordDef(_userAttributeMap, certificate);

        /**
         * This appears on the 0208 line between:
         *     <RecordDef id="User-Associated-Mapping" startPos="6" length="4" >
         */
        LineRecord mapping = new LineRecord("0208");
        mapping.addMultiValuedField(new LineRecordField("ASSOCIATED_MAPPING", 15, 293));
        addRecordDef(_userAttributeMap, mapping);

        /**
         * DFP record can contain a data entry for each user.  In xml:
         * <pre>         
         *         <RecordDef id="User-DFP" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="DFP_DATA_RECORDS" length="35" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord dfpRecord = new LineRecord("0210");
        // Each 0210 line adds one 35-character entry, columns 15 to 49.
        dfpRecord.addMultiValuedField(new LineRecordField("DFP_DATA_RECORDS", 15, 49));
        addRecordDef(_userAttributeMap, dfpRecord);
        
        /**
         * This is the TSO Record type which can appear multiple times, however
         * we're only concerned about one of each.  In XML:
         * <pre>
         *         <RecordDef id="TSO-Segment" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="TSO_ACCOUNT_NAME" length="40" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="TSO_COMMAND" length="80" startPos="56"></FixedWidthField>
         *                     <FixedWidthField name="TSO_DEST" length="8" startPos="137"></FixedWidthField>
         *                     <FixedWidthField name="TSO_HOLD_CLASS" length="1" startPos="146"></FixedWidthField>
         *                     <FixedWidthField name="TSO_JOB_CLASS" length="1" startPos="148"></FixedWidthField>
         *                     <FixedWidthField name="TSO_LOGIN_PROC" length="8" startPos="150"></FixedWidthField>
         *                     <FixedWidthField name="TSO_LOGIN_SIZE" length="10" startPos="159"></FixedWidthField>
         *                     <FixedWidthField name="TSO_MSG_CLASS" length="1" startPos="170"></FixedWidthField>
         *                     <FixedWidthField name="TSO_LOGON_MAX" length="10" startPos="172"></FixedWidthField>
         *                     <FixedWidthField name="TSO_PERF_GROUP" length="10" startPos="183"></FixedWidthField>
         *                     <FixedWidthField name="TSO_SYSOUT_CLASS" length="1" startPos="194"></FixedWidthField>
         *                     <FixedWidthField name="TSO_USER_DATA" length="8" startPos="196"></FixedWidthField>
         *                     <FixedWidthField name="TSO_UNIT_NAME" length="8" startPos="205"></FixedWidthField>
         *                     <FixedWidthField name="TSO_SECLABEL" length="8" startPos="214"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord tso = new LineRecord("0220");
        // TSO fields are single-valued. When several 0220 lines exist for one user, each value
        // comes from whichever line is parsed last.
        tso.add(new LineRecordField("TSO_ACCOUNT_NAME", 15, 54));
        tso.add(new LineRecordField("TSO_COMMAND", 56, 135));
        tso.add(new LineRecordField("TSO_DEST", 137, 144));
        // One-character fields use the same start and end column.
        tso.add(new LineRecordField("TSO_HOLD_CLASS", 146, 146));
        tso.add(new LineRecordField("TSO_JOB_CLASS", 148, 148));
        tso.add(new LineRecordField("TSO_LOGIN_PROC", 150, 157));
        tso.add(new LineRecordField("TSO_LOGIN_SIZE", 159, 168));
        tso.add(new LineRecordField("TSO_MSG_CLASS", 170, 170));
        tso.add(new LineRecordField("TSO_LOGON_MAX", 172, 181));
        tso.add(new LineRecordField("TSO_PERF_GROUP", 183, 192));
        tso.add(new LineRecordField("TSO_SYSOUT_CLASS", 194, 194));
        tso.add(new LineRecordField("TSO_USER_DATA", 196, 203));
        tso.add(new LineRecordField("TSO_UNIT_NAME", 205, 212));
        tso.add(new LineRecordField("TSO_SECLABEL", 214, 221));
        addRecordDef(_userAttributeMap, tso);

        /**
         * CICS definition
         * <pre>
         *         <RecordDef id="CICS-Data" startPos="6" length="4"
         *                    booleanFields="CICS_NOFORCE">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CICS_OPIDENT" length="3" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="CICS_OPPRTY" length="5" startPos="19"></FixedWidthField>
         *                     <FixedWidthField name="CICS_NOFORCE" length="4" startPos="25"></FixedWidthField>
         *                     <FixedWidthField name="CICS_TIMEOUT" length="5" startPos="30"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord cics = new LineRecord("0230");
        cics.add(new LineRecordField("CICS_OPIDENT", 15, 17));
        cics.add(new LineRecordField("CICS_OPPRTY", 19, 23));
        // NOFORCE is a YES or NO slot read as a boolean.
        cics.addBoolean(new LineRecordField("CICS_NOFORCE", 25, 28));
        cics.add(new LineRecordField("CICS_TIMEOUT", 30, 34));
        addRecordDef(_userAttributeMap, cics);

        /**
         * CICS operation classes
         * <pre>
         *         <RecordDef id="User-CICS-Operation-Classes" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CICS_OP_CLASSES" length="3" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord cicsOpClasses = new LineRecord("0231");
        cicsOpClasses.addMultiValuedField(new LineRecordField("CICS_OP_CLASSES", 15, 17));
        addRecordDef(_userAttributeMap, cicsOpClasses);

        /**
         * CICS Resource Keys should be an Entry Set but I didn't see it
         * <pre>
         *         <RecordDef id="User-CICS-RSL-Keys" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CICS_RSL_KEY" length="4" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord cicsRslKeys = new LineRecord("0232");
        cicsRslKeys.addMultiValuedField(new LineRecordField("CICS_RSL_KEY", 15, 19));
        addRecordDef(_userAttributeMap, cicsRslKeys);

        /**
         * CICS transaction security list
         * <pre>
         *         <RecordDef id="User-CICS-TSL-Keys" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CICS_TSL_KEY" length="4" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord cicsTslKeys = new LineRecord("0233");
        cicsTslKeys.addMultiValuedField(new LineRecordField("CICS_TSL_KEY", 15, 19));
        addRecordDef(_userAttributeMap, cicsTslKeys);

        /**
         * LANGUAGE defines primary and secondary language
         * <pre>
         *         <RecordDef id="User-Language" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="PRIMARY_LANGUAGE" length="3" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="SECONDARY_LANGUAGE" length="3" startPos="19"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord lang = new LineRecord("0240");
        lang.add(new LineRecordField("PRIMARY_LANGUAGE", 15, 17));
        lang.add(new LineRecordField("SECONDARY_LANGUAGE", 19, 21));
        addRecordDef(_userAttributeMap, lang);

        /**
         * WORK_ATTR Work Address information
         * <pre>
         *         <RecordDef id="User-Work-Attributes" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="AREA_NAME" length="60" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="BUILDING" length="60" startPos="76"></FixedWidthField>
         *                     <FixedWidthField name="DEPARTMENT" length="60" startPos="137"></FixedWidthField>
         *                     <FixedWidthField name="ROOM" length="60" startPos="198"></FixedWidthField>
         *                     <FixedWidthField name="ADDRESS1" length="60" startPos="259"></FixedWidthField>
         *                     <FixedWidthField name="ADDRESS2" length="60" startPos="320"></FixedWidthField>
         *                     <FixedWidthField name="ADDRESS3" length="60" startPos="381"></FixedWidthField>
         *                     <FixedWidthField name="ADDRESS4" length="60" startPos="442"></FixedWidthField>
         *                     <FixedWidthField name="ACCOUNT_NUMBER" length="255" startPos="503"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord workattr = new LineRecord("0260");
        workattr.add(new LineRecordField("AREA_NAME", 15, 74));
        workattr.add(new LineRecordField("BUILDING", 76, 135));
        workattr.add(new LineRecordField("DEPARTMENT", 137, 196));
        workattr.add(new LineRecordField("ROOM", 198, 257));
        workattr.add(new LineRecordField("ADDRESS1", 259, 318));
        workattr.add(new LineRecordField("ADDRESS2", 320, 379));
        workattr.add(new LineRecordField("ADDRESS3", 381, 440));
        workattr.add(new LineRecordField("ADDRESS4", 442, 501));
        // ACCOUNT_NUMBER is 255 characters, columns 503 to 757.
        workattr.add(new LineRecordField("ACCOUNT_NUMBER", 503, 757));
        addRecordDef(_userAttributeMap, workattr);

        /**
         * .0270. OpenEdition MVS Segment information
         * <pre>
         *         <RecordDef id="User-OpenEdition-MVS-Information" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="MVS_UID" length="10" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="MVS_HOME_PATH" length="1023" startPos="26"></FixedWidthField>
         *                     <FixedWidthField name="MVS_PROGRAM" length="1023" startPos="1050"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MAX_CPUTIME" length="10" startPos="2074"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MAX_ASSSIZE" length="10" startPos="2085"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MAX_FILEPROC" length="10" startPos="2096"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MAX_PROC" length="10" startPos="2107"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MAX_THREADS" length="10" startPos="2118"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MAX_MAP_STORAGE" length="10" startPos="2129"></FixedWidthField>
         *                     <FixedWidthField name="MVS_MEM_LIMIT" length="9" startPos="2140"></FixedWidthField>
         *                     <FixedWidthField name="MVS_SHMEM_LIMIT" length="9" startPos="2150"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>         
         */
        LineRecord omvs = new LineRecord("0270");
        omvs.add(new LineRecordField("MVS_UID", 15, 24));
        // The home path is 1023 characters, columns 26 to 1048. The program field follows after
        // one separator column.
        omvs.add(new LineRecordField("MVS_HOME_PATH", 26, 1048));
        omvs.add(new LineRecordField("MVS_PROGRAM", 1050, 2072));
        omvs.add(new LineRecordField("MVS_MAX_CPUTIME", 2074, 2083));
        omvs.add(new LineRecordField("MVS_MAX_ASSSIZE", 2085, 2094));
        omvs.add(new LineRecordField("MVS_MAX_FILEPROC", 2096, 2105));
        omvs.add(new LineRecordField("MVS_MAX_PROC", 2107, 2116));
        omvs.add(new LineRecordField("MVS_MAX_THREADS", 2118, 2127));
        omvs.add(new LineRecordField("MVS_MAX_MAP_STORAGE", 2129, 2138));
        omvs.add(new LineRecordField("MVS_MEM_LIMIT", 2140, 2148));
        omvs.add(new LineRecordField("MVS_SHMEM_LIMIT", 2150, 2158));
        addRecordDef(_userAttributeMap, omvs);

        /**
         *<pre>
         *         <RecordDef id="User-NetView-Operator" startPos="6" length="4"
         *                    booleanFields="NETVIEW_MSGRECVR,NETVIEW_NGMFADMN">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="NETVIEW_IC" length="255" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="NETVIEW_CONSOLE_NAME" length="8" startPos="271"></FixedWidthField>
         *                     <FixedWidthField name="NETVIEW_CTL" length="8" startPos="280"></FixedWidthField>
         *                     <FixedWidthField name="NETVIEW_MSGRECVR" length="4" startPos="289"></FixedWidthField>
         *                     <FixedWidthField name="NETVIEW_NGMFADMN" length="4" startPos="294"></FixedWidthField>
         *                     <FixedWidthField name="NETVIEW_NGMFVSPN" length="8" startPos="299"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *         <RecordDef id="User-NetView-OPClass" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="NETVIEW_OPCLASS" length="4" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *         <RecordDef id="User-NetView-Domains" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="NETVIEW_DOMAINS" length="4" startPos="15" multivalued="true"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord netview = new LineRecord("0280");
        netview.add(new LineRecordField("NETVIEW_IC", 15, 269));
        netview.add(new LineRecordField("NETVIEW_CONSOLE_NAME", 271, 278));
        netview.add(new LineRecordField("NETVIEW_CTL", 280, 287));
        netview.addBoolean(new LineRecordField("NETVIEW_MSGRECVR", 289, 292));
        netview.addBoolean(new LineRecordField("NETVIEW_NGMFADMN", 294, 297));
        netview.add(new LineRecordField("NETVIEW_NGMFVSPN", 299, 306));
        addRecordDef(_userAttributeMap, netview);

        LineRecord netvwopclass = new LineRecord("0281");
        // This field is added single-valued, although the XML marks it multivalued. Only one value
        // per account is kept.
        netvwopclass.add(new LineRecordField("NETVIEW_OPCLASS", 15, 19));
        addRecordDef(_userAttributeMap, netvwopclass);

        LineRecord netvwDomain = new LineRecord("0282");
        // This field is added single-valued, although the XML marks it multivalued. Only one value
        // per account is kept.
        netvwDomain.add(new LineRecordField("NETVIEW_DOMAINS", 15, 19));
        addRecordDef(_userAttributeMap, netvwDomain);

        /**
         * The DCE segment under the 0290 RecordDef.  In XML:
         * <pre>
         *         <RecordDef id="User-DCE-Segment" startPos="6" length="4"
         *                    booleanFields="DCE_AUTOLOGIN">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="DCE_UUID" length="36" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="DCE_NAME" length="1023" startPos="52"></FixedWidthField>
         *                     <FixedWidthField name="DCE_HOMECELL" length="1023" startPos="1076"></FixedWidthField>
         *                     <FixedWidthField name="DCE_HOMEUUID" length="36" startPos="2100"></FixedWidthField>
         *					   <FixedWidthField name="DCE_AUTOLOGIN" length="4" startPos="2137"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord dceRecord = new LineRecord("0290");
        dceRecord.add(new LineRecordField("DCE_UUID", 15, 50));
        dceRecord.add(new LineRecordField("DCE_NAME", 52, 1074));
        dceRecord.add(new LineRecordField("DCE_HOMECELL", 1076, 2098));
        dceRecord.add(new LineRecordField("DCE_HOMEUUID", 2100, 2135));
        // AUTOLOGIN sits after the 36-character home UUID, at columns 2137 to 2140.
        dceRecord.addBoolean(new LineRecordField("DCE_AUTOLOGIN", 2137, 2140));
        addRecordDef(_userAttributeMap, dceRecord);

        /**
         * 
         * <pre>
         *         <RecordDef id="User-OVM-Segment" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="OVM_UID" length="10" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="OVM_HOME_PATH" length="1023" startPos="26"></FixedWidthField>
         *                     <FixedWidthField name="OVM_PROGRAM" length="1023" startPos="1050"></FixedWidthField>
         *                     <FixedWidthField name="OVM_FSROOT" length="1023" startPos="2074"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord ovmRecord = new LineRecord("02A0");
        ovmRecord.add(new LineRecordField("OVM_UID", 15, 24));
        ovmRecord.add(new LineRecordField("OVM_HOME_PATH", 26, 1048));
        ovmRecord.add(new LineRecordField("OVM_PROGRAM", 1050, 2072));
        // OVM_FSROOT ends at column 3096, so the full 02A0 line runs past three thousand
        // characters.
        ovmRecord.add(new LineRecordField("OVM_FSROOT", 2074, 3096));
        addRecordDef(_userAttributeMap, ovmRecord);

        /**
         * Domino-Segment under the 02B0 RecordDef. XML:
         *<pre>
         *         <RecordDef id="User-Domino-Segment" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="LNOTES_SHORTNAME" length="64" startPos="15"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *</pre>
         */
        LineRecord lnotesRecord = new LineRecord("02B0");
        // The short name is 64 characters, columns 15 to 78.
        lnotesRecord.add(new LineRecordField("LNOTES_SHORTNAME", 15, 78));
        addRecordDef(_userAttributeMap, lnotesRecord);

        /**
         * NetWare Directory Services under the 02C0 RecordDef. XML:
         * <pre>
         *         <RecordDef id="User-NDS-Segment" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="NDS_UNAME" length="246" startPos="15"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>         
         */
        LineRecord ndsRecord = new LineRecord("02C0");
        ndsRecord.add(new LineRecordField("NDS_UNAME", 15, 260));
        addRecordDef(_userAttributeMap, ndsRecord);

        /**
         * The Kerberos Segment contains key_version_number (KERB_KEY_VER)
         * which is specified in the xml to be trying to convert itself to an int
         * from a SHORT ASCII.  To get around that more easily I'm just mapping
         * it as a String.
         * <pre>
         *         <RecordDef id="User-Kerberos-Segment" startPos="6" length="4"
         *                    booleanFields="KERB_ENCRYPT_DES,KERB_ENCRYPT_DES3,KERB_ENCRYPT_DESD,KERB_ENCRYPT_A128,KERB_ENCRYPT_A256">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="KERB_NAME" length="240" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="KERB_MAXLIFE" length="10" startPos="256"></FixedWidthField>
         *                     <FixedWidthField name="KERB_KEY_VER" length="3" startPos="267"></FixedWidthField>
         *                     <FixedWidthField name="KERB_ENCRYPT_DES" length="4" startPos="271"></FixedWidthField>
         *                     <FixedWidthField name="KERB_ENCRYPT_DES3" length="4" startPos="271"></FixedWidthField>
         *                     <FixedWidthField name="KERB_ENCRYPT_DESD" length="4" startPos="271"></FixedWidthField>
         *                     <FixedWidthField name="KERB_ENCRYPT_A128" length="4" startPos="271"></FixedWidthField>
         *                     <FixedWidthField name="KERB_ENCRYPT_A256" length="4" startPos="271"></FixedWidthField>
         *                     <FixedWidthField name="KERB_KEY_FROM" length="8" startPos="351"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         * 
         */
        LineRecord kerberosRecord = new LineRecord("02D0");
        kerberosRecord.add(new LineRecordField("KERB_NAME", 15, 254));
        kerberosRecord.add(new LineRecordField("KERB_MAXLIFE", 256, 265));

        //TODO: This field needs to support an integer data type
        kerberosRecord.add(new LineRecordField("KERB_KEY_VER", 267, 269));
        // All five encryption flags read the same columns, 271 to 274. They always hold the same
        // boolean value.
        kerberosRecord.addBoolean(new LineRecordField("KERB_ENCRYPT_DES", 271, 274));
        kerberosRecord.addBoolean(new LineRecordField("KERB_ENCRYPT_DES3", 271, 274));
        kerberosRecord.addBoolean(new LineRecordField("KERB_ENCRYPT_DESD", 271, 274));
        kerberosRecord.addBoolean(new LineRecordField("KERB_ENCRYPT_A128", 271, 274));
        kerberosRecord.addBoolean(new LineRecordField("KERB_ENCRYPT_A256", 271, 274));
        kerberosRecord.add(new LineRecordField("KERB_KEY_FROM", 351, 358));
        addRecordDef(_userAttributeMap, kerberosRecord);

        /**
         * From the Proxy segment (02E0). XML:
         * <pre>
         *         <RecordDef id="User-Proxy-Segment" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="LDAP_HOST" length="1023" startPos="15"></FixedWidthField>
         *                     <FixedWidthField name="LDAP_BIND_DN" length="1023" startPos="1039"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         *</pre>
         */
        LineRecord userProxy = new LineRecord("02E0");
        userProxy.add(new LineRecordField("LDAP_HOST", 15, 1037));
        // The bind DN is 1023 characters, columns 1039 to 2061.
        userProxy.add(new LineRecordField("LDAP_BIND_DN", 1039, 2061));
        addRecordDef(_userAttributeMap, userProxy);

        /**
         * The Enterprise Identity Mapping segment under 2F0. XML:
         * <pre>
         *         <RecordDef id="User-EIM-Segment" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="EIM_LDAPPROFFILE" length="246" startPos="15"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord eim = new LineRecord("02F0");
        eim.add(new LineRecordField("EIM_LDAPPROFFILE", 15, 260));
        addRecordDef(_userAttributeMap, eim);

        /**
         *The segment under the 02G0 RecordDef which appears to be the custom
         * data.  XML:
         * <pre>
         *         <RecordDef id="User-Custom" startPos="6" length="4">
         *             <fields>
         *                 <per-line>
         *                     <FixedWidthField name="CSDATA_CUSTOM" length="1138" startPos="15"></FixedWidthField>
         *                 </per-line>
         *             </fields>
         *         </RecordDef>
         * </pre>
         */
        LineRecord custom = new LineRecord("02G1");
        // The custom data line code is 02G1, and the value is multi-valued.
        custom.addMultiValuedField(new LineRecordField("CSDATA_CUSTOM", 15, 1152));
        addRecordDef(_userAttributeMap, custom);

        LineRecord datasetAccess = new LineRecord("0404");
        // Marking the record as a permission attribute makes buildObject skip these lines. They
        // only feed the permission pass.
        datasetAccess.setPermissionAttribute(true);
        datasetAccess.add(new LineRecordField("TARGET", 6, 49));
        datasetAccess.add(new LineRecordField("RIGHT", 67, 74));
        datasetAccess.add(new LineRecordField("USERID", 58, 65));
        datasetAccess.add(new LineRecordField("ACESSCNT", 76, 80));
        addRecordDef(_userAttributeMap, datasetAccess);

        LineRecord appAccess = new LineRecord("0505");
        appAccess.setPermissionAttribute(true);
        appAccess.add(new LineRecordField("TARGET", 6, 251));
        appAccess.add(new LineRecordField("CLASSNAME", 253, 260));
        appAccess.add(new LineRecordField("USERID", 262, 269));
        appAccess.add(new LineRecordField("RIGHT", 271, 278));
        appAccess.add(new LineRecordField("ACESSCNT", 280, 284));
        addRecordDef(_userAttributeMap, appAccess);

        // This registers the same two permission codes again with identical fields. Whether the
        // later registration replaces the earlier one depends on addRecordDef.
        addPermissionBasedRecordDefs( _userAttributeMap );

        return _userAttributeMap;
    }

    /**
     * These definitions are shared by the user and group maps. Both object types need 0404 and
     * 0505 for the permission pass.
     */
    private void addPermissionBasedRecordDefs(Map<String, LineRecord> map) {
        // 0404 lines: dataset access permissions
        LineRecord datasetAccess = new LineRecord("0404");
        // Permission lines never become objects. Their USERID column ties each one to an account.
        datasetAccess.setPermissionAttribute(true);
        datasetAccess.add(new LineRecordField("TARGET", 6, 49));
        datasetAccess.add(new LineRecordField("RIGHT", 67, 74));
        // USERID is defined after RIGHT, but it lies at columns 58 to 65, before RIGHT at 67 to
        // 74. Column order does not depend on the order of the add calls.
        datasetAccess.add(new LineRecordField("USERID", 58, 65));
        datasetAccess.add(new LineRecordField("ACESSCNT", 76, 80));
        addRecordDef(map, datasetAccess);

        // 0505 lines: general resource access permissions
        LineRecord appAccess = new LineRecord("0505");
        appAccess.setPermissionAttribute(true);
        // The 0505 target is 246 characters, columns 6 to 251, so it can hold long resource
        // profile names.
        appAccess.add(new LineRecordField("TARGET", 6, 251));
        appAccess.add(new LineRecordField("CLASSNAME", 253, 260));
        appAccess.add(new LineRecordField("USERID", 262, 269));
        appAccess.add(new LineRecordField("RIGHT", 271, 278));
        appAccess.add(new LineRecordField("ACESSCNT", 280, 284));
        addRecordDef(map, appAccess);
    }

    /**
     * RACF permissions for a user is handled differently than other client connector types.  
     * RACF has users mapped to dataset and resource targets (check the feed for more details)
     * with each target having any number of permissions against them.  For instance:
     * <pre>
     * 505.PROFILE1.SY1.ZAUTOAPH           LUNCHROOM   USER01A  READ    00000
     * 505.PROFILE1.SY1.ZAUTOAPH           FREEZER     USER02A  READ    00000
     * 505.PROFILE1.SY1.ZAUTOARW           LUNCHROOM   USER01B  UPDATE  00000
     * 404.DATASET1          USER03A.*           READ        00115
     * </pre>
     * in these cases branobex requires us to create a target that identifies the
     * user AND the permission the user has for "LUNCHROOM"
     * <pre>
     * TARGET           PERMISSION
     * USER01A          LUNCHROOM => READ
     * USER01B          LUNCHROOM => UPDATE
     * USER02A          FREEZER   => READ
     * </pre>	 
     */
    private Map<String, List<Permission>> buildPermissionsMap( InputStream stream, Schema schema) throws ConnectorException
    {
        
        // There is one list per USERID. It is filled in the order the lines appear in the file.
        Map<String, List<Permission>> permissionsMap = new HashMap<String, List<Permission>>();
        Map<String, LineRecord> recordDefs = null;
        String line = null;
        recordDefs = getRecordDefinitions( schema );
        // The buffered wrapper reads lines from the same stream the caller passed in.
        BufferedReader reader = this.createBufferedReader( new BufferedInputStream( stream ) );
        try
        {
            //Run through all the lines and find the attributes we're looking for
            int lineNum = 0;
            // Every line is read, but only 0404 and 0505 lines contribute.
            while( (line = reader.readLine()) != null )
            {
                lineNum++;

                String code = null;

                // Lines of four characters or more have their code taken. Shorter lines leave the
                // code null.
                if ( line != null && line.length() >= 4 )
                {
                    // The code is the first four characters. The feed examples in the comment
                    // above show three digits, but the definitions are registered with
                    // four-character codes such as "0404".
                    code = line.substring(0, 4);
                }
                else
                {
                    if ( log.isWarnEnabled() )
                    {
                        // Lines shorter than four characters are skipped and logged. Blank lines
                        // in the feed produce this warning.
                        log.warn("Invalid LINE from RACF Feed [" + line + "] found at line [" + lineNum + "]. Skipped..." );
                    }
                }
                // A null code means the line was too short to hold one, and it is skipped.
                if ( code == null )
                {
                    if ( log.isWarnEnabled() )
                    {
                        log.warn("Could not find a code from [" + line + "] at line [" + lineNum + "]. Skipped..." );
                    }

                }
                else
                {
                    // Only the two permission codes are parsed in this pass. All other lines,
                    // including known attribute codes, are ignored here.
                    if ( code.compareTo("0404") == 0 || code.compareTo("0505") == 0 )
                    {
                        // Both codes are looked up in the same definitions map that the schema's
                        // object pass uses. The group and user maps both register 0404 and 0505
                        // through addPermissionBasedRecordDefs.
                        LineRecord rec = recordDefs.get(code);
                        Map<String, Object>  map = parseFieldToMap( rec, line );

                        // TARGET and RIGHT must both be present, or the line is only logged. For
                        // 0404 the target is columns 6 to 49 and the right is columns 67 to 74.
                        // For 0505 the target is columns 6 to 251 and the right is columns 271 to
                        // 278.
                        String target = (String)map.get("TARGET");
                        String right = (String)map.get("RIGHT");
                        // A line with a null target or right is only logged and adds nothing to
                        // the map.
                        if ( target != null && right != null )
                        {
                            StringBuilder sb = new StringBuilder();
                            // The count is read under the key "ACESSCNT", the name both the 0404
                            // and the 0505 definitions use.
                            String accessCnt = (String)map.get("ACESSCNT");
                            if ( accessCnt != null )
                            {
                                sb.append("Access Count '" + accessCnt + "' ");
                            }
                            // The class name only exists on 0505 (general resource) lines, so it
                            // is added only for that code.
                            if ( code.compareTo("0505") == 0 )
                            {
	                            // CLASSNAME spans columns 253 to 260 of the 0505 line.
	                            String cls = (String)map.get("CLASSNAME");
                                if ( cls != null )
                                {
                                	 sb.append("Class '" + cls + "' ");
                                }
                            }

                            // The right comes first and the target second. For example, a 0505
                            // line for USER01A with LUNCHROOM and READ gives a permission of READ
                            // on LUNCHROOM.
                            Permission perm = new Permission( right, target );
                            // The annotation is set only when at least one of the count or class
                            // parts was found. Otherwise it is left unset.
                            if ( sb.length() > 0 )
                            {
                                perm.setAnnotation(sb.toString());
                            }
                            // The rule name is read again for every permission line. When it is
                            // absent, the parsed permission is used unchanged.
                            String permCustomizationRule = getStringAttribute(CONFIG_PERM_CUSTOMIZATION_RULE);
                            if ( permCustomizationRule != null )
                            {
                                if ( log.isDebugEnabled() )
                                {
                                    log.debug("Executing Permission Customization Rule: " + permCustomizationRule);
                                }
                                // The rule may replace the permission. When the rule fails or
                                // returns something else, the permission built above is kept.
                                perm = runPermissionCustomizationRule( permCustomizationRule, perm, line );
                            }
                            // The new permission is wrapped in a list so it can be merged with any
                            // list already stored.
                            List<Permission> newPerms = new ArrayList<Permission>();
                            newPerms.add( perm );
                            // The map key is the raw USERID column. A null USERID becomes a null
                            // key in the HashMap, and all permissions without an owner collect
                            // under it.
                            String userId = (String)map.get("USERID");
                            List<Permission> perms = permissionsMap.get( userId );

                            if ( perms != null )
                            {
                                // A user seen on several lines gets each new permission merged
                                // into the list already stored for that user.
                                perms = mergePermissions( perms, newPerms);
                            }
                            else
                            {                            
                            	perms = newPerms;
                            }
                            // The put is needed on both branches, because mergePermissions returns
                            // a list that may not be the same object as the stored one.
                            permissionsMap.put( userId, perms );
                        }
                        else
                        {
                            if ( log.isWarnEnabled() )
                            {
                                log.warn("Target [" + target + "] or Right [" + right + "] was null after parsing line [" + line + "].");
                            }

                        }

                    }
                }           
            }
        }
        catch( IOException io)
        {
            // The exception is logged here and also rethrown, so the failure is visible even when
            // callers discard the cause.
            if (log.isErrorEnabled())
            {
                log.error("Problem reading permissions. " + io.getMessage(), io);
            }
            // A read failure aborts the whole permission pass. Nothing partial is returned.
            throw new ConnectorException(io);
        }
        finally
        {
            try
            {
                // The reader is closed first, then the caller's original stream.
                if ( null != reader ){ reader.close();}
                // The caller's stream is closed here as well as the reader. The stream passed in
                // must not be reused after this method returns.
                if ( null != stream ){ stream.close(); }
            }
            catch ( IOException io )
            {

                if (log.isErrorEnabled())
                {
                    // A close failure is only logged. The map already built is still returned.
                    log.error("Problem closing stream after reading in permission records." + io.getMessage(), io);
                }
            }

        }
        if ( log.isDebugEnabled() )
        {
            // The full map is serialized to XML only when debug logging is on, because the map can
            // be large.
            log.debug("PermissionsMap:" + toXml(permissionsMap));
        }


        // The map may be empty when the file has no permission lines.
        return permissionsMap;
    }
    
    /**
     * This applies the configured rule to one parsed permission and returns either the rule's
     * Permission or the original.
     */
    private Permission runPermissionCustomizationRule(String permMapCustomizationRule, Permission permission, String line) {
        try
        {
            Map<String, Object> ruleContext = new HashMap<String, Object>();
            // The rule gets a clone under "permission" and the raw feed line under "line". Only a
            // Permission that the rule returns takes effect.
            ruleContext.put("permission", permission.clone());
            ruleContext.put("line", line);

            // The rule is looked up and run by name for each permission line.
            Object ruleResult = runRule( permMapCustomizationRule, ruleContext );
            // A null result or a non-Permission result keeps the original permission. The log text
            // mentions a map, but the type checked here is Permission.
            if ( ruleResult == null || !(ruleResult instanceof Permission ) )
            {
                log.error("Permission Map Customization Rule didn't return a map, using the original.");
            }
            else
            {
                // The rule's returned object replaces the parsed permission completely.
                permission = (Permission)ruleResult;
            }
        }
        catch( GeneralException g )
        {
            // Rule errors are logged and swallowed, so one bad rule run never stops the
            // aggregation.
            if ( log.isErrorEnabled() )
            {
                log.error("Error running rule. " + g.getMessage(), g);
            }
        }
        return permission;
    }

    /**
     * The permission map is built eagerly, before the iterator is returned, so opening the
     * iterator reads the whole file once.
     */
    protected CloseableIterator<ResourceObject> getIterator(InputStream stream, Schema schema, Map<String, Object> options) throws ConnectorException
    {
        // Build the permissionsMap first...
        RACFFileIterator rfi = new RACFFileIterator(stream, schema , buildPermissionMap(schema), options);
        // The iterator owns the stream passed in as is.
        return rfi;
    }

    /**
     * RACF only uses the field 'YES' to mean true, anything else is false.
     * 
     */
    protected boolean coerceToBoolean(String val)
    {
        // Only "yes", in any case and with surrounding blanks, gives true. For example, " YES " is
        // true, while "Y", "NO", an empty string and null are all false.
        boolean value = false;
        if ( val != null && val.trim().compareToIgnoreCase("yes") == 0 )
        {
            // Only an exact "yes" match, ignoring case and surrounding blanks, reaches this point.
            value = true;
        }
        // Values that are not an exact "yes" give false.
        return value;
    }

    /**
     * This will create an input stream and read the values from the connector in.  Return a map
     * with the user id as a key
     */
    private Map<String, List<Permission>> buildPermissionMap( Schema schema ) throws ConnectorException
    {
        Map<String, List<Permission>> permMap = null;
        try
        {

            // The destination and the file name both come from the schema, so accounts and groups
            // can point at different files.
            String fileDestination = getFileDestination(schema);
            String fileName = getFileName(schema);
            InputStream stream = getFileStream(fileName, fileDestination);
            // A null stream means the file could not be opened, and the permission pass then
            // aborts.
            if ( stream != null )
            {
                // The stream is closed inside buildPermissionsMap, not here.
                permMap = buildPermissionsMap(stream, schema);
            }
            else
            {
                // This exception is itself caught by the catch below and wrapped again. Callers
                // see a ConnectorException whose cause is a ConnectorException.
                throw new ConnectorException("Unable to open filestream  for file: " + fileName  );
            }
        }
        catch (Exception e)
        {
            // Every failure, including a failure to resolve the file name or open the file, is
            // reported as a ConnectorException.
            throw new ConnectorException(e);
        }
        // The result is non-null whenever no exception was thrown.
        return permMap;
    }

    /**
     * This picks the user or group definitions by schema type and then lets the customization rule
     * adjust them.
     */
    protected Map<String, LineRecord> getRecordDefinitions(Schema schema)
    {
        Map<String, LineRecord> attrMap = null;
        // A schema that is neither account nor group leaves attrMap null, and that null is passed
        // to the customization rule as it is.
        if ( isAccount( schema ) )
        {
            // This is the cached user map, which includes the 0404 and 0505 definitions.
            attrMap = getUserAttributeDefinitions();
        }
        else if ( isGroup( schema ) )
        {
            // This is the cached group map, which also includes the permission definitions.
            attrMap = getGroupAttributeDefinitions();
        }
        // The customization rule runs on every call, but it works on the lazily built map. Any
        // change it makes in place to that map persists into later calls.
        return runAttrCustomizationRule( schema, attrMap );
    }

    /**
     * This class processes the input stream for the filename specified by the schema.  By default, it is 
     * "USER" for the account object and "GROUP" for the group object.  There is special "peek ahead"
     * logic involved because the tracking by unique object is required.
     * <pre>
     * This class peeks ahead to the next line and verifies the key id value begins with the same "code".
     * If it does not, thenfinished building the current completed map well as return a complete object to the calling method.  
     * Second, the account name value for the next line will be checked to see if it the same as the account name 
     * for the current map being built. 
     * </pre>
     */
    protected class RACFFileIterator extends AbstractRecordIterator
    {

        /**
         * The map of permissions for the current file.
         */
        Map<String, List<Permission>> _permissionsMap;

        /**
         * This is the schema attribute used both to detect line boundaries between objects and to
         * look up permissions.
         */
        String _identityAttribute;

        /**
         * Create a new iterator over the input stream of the file.
         */
        public RACFFileIterator( InputStream is, Schema schema, Map<String, List<Permission>> perms, Map<String, Object> options) throws ConnectorException
        {
            // The base iterator receives the stream, schema and options. The permissions are
            // handled only in this subclass.
            super( is, schema, options );
            // The permission map is shared, not rebuilt per object. Lists stored in it are handed
            // to objects as they are.
            this._permissionsMap = perms;
            // The identity attribute comes from the schema, which may be customized away from
            // NAME. buildObject always stores NAME, so grouping and the permission lookup follow
            // the schema setting.
            this._identityAttribute = schema.getIdentityAttribute();
        }

        /**
         * Return the next line COMPLETE object, meaning all the entries with the same NAME 
         * will be aggregated into the return value.  If the ACCOUNTNAME of the LAST record processed
         * is different than the the current one, the current list is returned.
         */
        public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException
        {
            // A null result means the file is exhausted. It is returned unchanged.
            Map<String, Object> forReturn = super.getNextCompleteRecord();
            if ( forReturn != null )
            {
                // Find the permissions in the permissionsmap...
                String name = (String)forReturn.get(this._identityAttribute);
                // Objects without an identity value are returned without permissions.
                if ( name != null )
                {
                    // Permissions were keyed by the USERID column of the 0404 and 0505 lines, but
                    // they are looked up here by the identity attribute, which is NAME by default.
                    // The lookup is a plain map lookup, so it is case-sensitive. An account only
                    // gets its permissions when both strings match exactly as parsed.
                    List<Permission> perms = this._permissionsMap.get(name);
                    // An empty or missing permission list leaves directPermissions off the object
                    // entirely, rather than setting it to an empty list.
                    if (  Util.size(perms) > 0 )
                    {
                        // This is the same list object that is stored in the shared map.
                        forReturn.put("directPermissions", perms);
                    }
                }
            }

            // The record is returned with the permissions from _permissionsMap attached, or
            // without them when none are found.
            return forReturn;
        }

        /**
         * If the USERID (name) is the same between the last record processed and the current one,
         * then the record is the "same".
         */
        protected boolean sameRecord(Map<String, Object> newMap)
        {
            // The default is a new object.
            boolean same = false;
            // A null map or no previous record always counts as a new object.
            if ( newMap != null && this._lastRecord != null )
            {
                String id1 = (String)this._lastRecord.get(this._identityAttribute);
                String id2 = (String)newMap.get(this._identityAttribute);
                if ( log.isDebugEnabled() )
                {
                	// Both ids are logged for every comparison when debug logging is enabled,
                	// which is verbose for large files.
                	log.debug("id1 [" + id1 + "] id2 [" + id2 + "]");
                }
                // Two consecutive records belong to the same object when their identity values
                // match, ignoring case. The first record after a reset has no last record, so it
                // never counts as the same, and a new object is started.
                if ( id1 != null && id1.compareToIgnoreCase(id2) == 0 )
                {
                    same = true;
                }
            }
            // The result reflects only the identity comparison. The code prefix of the line is not
            // checked here.
            return same;	 
        }

        /**
         * This method builds an initial map of the object, including the Name.  This
         * is to make sure that the Name attribute is added to all original SCHEMA records.
         * This is done by looking at the 4 character code.  Lines whose record
         * definition is marked as a PERMISSION attribute (0404 and 0505) are skipped,
         * and codes without a record definition are remembered as not found.
         */
        protected Map<String, Object> buildObject(String line) throws ConnectorException
        {
            // This stays null unless the code has a non-permission record definition.
            Map<String, Object> object = null;
            String name = null;

            // The first four characters are the record code, for example "0200" or "02A0". This
            // method assumes the line has at least four characters.
            String code = line.substring(0,4 );
            // This uses the customized definitions for the schema the iterator was built with.
            LineRecord attr = this._tsAttributes.get(code);
            if ( attr != null )
            {
                // Permission lines (0404 and 0505) produce no object here. Their data reaches the
                // account only through _permissionsMap.
                if ( !attr.isPermissionAttribute() )
                {
                    object = new HashMap<String, Object>();
                    // NAME is always cut from columns 6 to 13, whatever the code is. Every
                    // non-permission line therefore carries the object id. The range is inclusive:
                    // 6 to 13 is 8 characters, which matches startPos="6" and length="8" in the
                    // XML above.
                    name = parseValue( new LineRecordField( ATT_NAME, 6 ,13), line);
                    if ( name != null )
                    {
                        // The slice is trimmed, so an eight-column id padded with blanks matches
                        // the shorter id on other lines.
                        name = name.trim();
                    }
                    // A line whose id slice is null stops the iteration with an exception instead
                    // of being skipped. After the trim an all-blank id is an empty string, not
                    // null, so it passes.
                    if ( name == null )
                    {
                        // The exception message includes the raw line to help trace it back to the
                        // feed.
                        throw new ConnectorException("Invalid line found could not parse record id from line [" + line +"]");
                    }
                    // NAME is always set before the other fields are parsed. A field definition
                    // called NAME can therefore overwrite it.
                    object.put(ATT_NAME, name);
                    // The remaining columns are parsed with the definition for this line's code.
                    parseFields( attr, object, line );
                }
            }
            else
            {
            	
                // Unknown codes are only recorded when info logging is enabled. With info off,
                // _codesNotFound stays empty.
                if ( log.isInfoEnabled() )
                {
                    if ( !_codesNotFound.contains(code) )
                    {
                        // Each unknown code is stored once.
                        _codesNotFound.add(code);
                    }
                }
            }
            // This could be returning null!            
            return object;
        }

        /**
         * Delegates to shouldFilter.
         */
        protected boolean filter(Map<String, Object> map) throws GeneralException
        {
            // The filter decision is left entirely to shouldFilter, with the complete map.
            return shouldFilter(map);
        }
    }
}
