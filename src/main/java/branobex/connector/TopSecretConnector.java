/*
 * Turns a fixed-column text export into account and group objects. The connector supplies a lazily
 * built, shared table that maps four-digit record codes to field layouts. It also derives default
 * schemas from that table and declares the configuration lists that say which type codes count as
 * accounts or groups. TSSCFileIterator does the per-line work: parseHeading splits the fixed
 * header, and buildObject picks a layout by code and either parses plain fields or, for codes
 * 2001-2005, reads ahead to build one permission from rights and a facility. filter keeps only
 * records whose ACID TYPE suits the schema, and sameRecord tells the base iterator which
 * consecutive lines share one ACID.
 */
package branobex.connector;

import java.io.BufferedReader;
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
 * An connector default implementation class for files processed in the
 * following format:
 * 
 * <pre>
 * 0-3     Line Number
 * 4-7     Record Code
 * 8-9     Relative Position of Data (i.e 01)
 * 10-11   Line continuation indicator
 * 12-13   Not used, must be blank
 * 14-21   ACID
 * 
 * 22-32   Filler field no knowledge assuming data
 * 
 * 33-255  Same as SRDF-D for remaining SRDF-D fields
 * </pre>
 * 
 */
public class TopSecretConnector extends RecordParsingConnector {
    /**
     * Shared by all instances. Debug output traces skipped codes, filtering decisions and parsed
     * rights, and the info level switches on collection of unknown record codes in buildObject.
     */
    static Log log = LogFactory.getLog(TopSecretConnector.class);

    /**
     * Value reported by getConnectorType for every instance.
     */
    public static final String CONNECTOR_TYPE = "Top Secret Connector";

    /**
     * This is a rule that could be run to add or modify attributes.
     */
    @Deprecated
    public static final String CONFIG_ATTRIBUTE_RULE = "Top Secret Attribute Customization Rule";

    /**
     * This is a comma separated list of object types that should be
     * interpreted as a Group object.
     */
    public static final String CONFIG_GROUP_TYPES = "groupTypes";

    /**
     * This is a comma separated list of object types that should be
     * interpreted as a Account object.
     */
    public static final String CONFIG_ACCOUNT_TYPES = "accountTypes";

    /**
     * This is a comma separated list of types that we should ignore.
     */
    private static final String CONFIG_RECORD_TYPES_TO_SKIP = "recordTypesToSkip";

    /**
     * Globals for our TopSecret attribute map.
     */
    private static final String DATA_DELIMITER = "0001";
    /**
     * Key of the ACID that parseHeading reads from indexes 14-21 of every line. It is the identity
     * attribute of both default schemas and the value sameRecord compares.
     */
    public static final String ATT_ACID = "ACID";
    /**
     * Must equal the field name of record 0200, because filter looks up the type under this key in
     * the parsed map.
     */
    public static final String ATT_ACID_TYPE = "ACID TYPE";
    /**
     * Key for the four-character record code at indexes 4-7. buildObject uses it to check the skip
     * list and to pick the layout, and parsePermissionFields uses it to recognize rights and
     * facility lines.
     */
    public static final String ATT_RECID1 = "recordId1";
    /**
     * Key for the two characters at indexes 8-9 of the header.
     */
    public static final String ATT_RECID2 = "resourceIdentifier";
    public static final String ATT_CONTINUE = "continueFlag";

    /**
     * Display attribute of both default schemas; it equals the field name defined by record 0100.
     */
    public static final String ATT_NAME = "NAME";

    /**
     * Our static TopSecret attribute map.
     */
    protected static volatile Map<String, LineRecord> _defaultAttributeMap;

    /**
     * Constructor.
     * 
     * @param app Application
     */
    public TopSecretConnector(Application app) {
        super(app);
    }

    /**
     * Returns the connector type.
     * 
     * @return The connector type.
     */
    @Override
    public String getConnectorType() {
        return CONNECTOR_TYPE;
    }

    /**
     * Each call wraps the stream in a new TSSCFileIterator. That iterator reads the account and
     * group type lists at construction, so a missing list surfaces here as a ConnectorException
     * before any line is read.
     */
    @Override
    protected CloseableIterator<ResourceObject> getIterator(InputStream is,
                                                            Schema schema,
                                                            Map<String, Object> options)
            throws ConnectorException {
        return new TSSCFileIterator(is, schema, options);
    }

    /**
     * Builds the default account and group schemas.
     */
    @Override
    public List<Schema> getDefaultSchemas() {
        // Each schema takes its attribute list from the record table that getRecordDefinitions
        // returns for that schema. ACID is appended separately because it is read from the line
        // header, not from any record layout.
        List<Schema> defSchemas = new ArrayList<Schema>();
        // Accounts and groups both use the ACID for identity and show NAME.
        Schema account = new Schema("account", "USER");
        account.setDisplayAttribute(ATT_NAME);
        account.setIdentityAttribute(ATT_ACID);

        // The stored account schema from getSchemaInternal is what the customization step inside
        // getRecordDefinitions receives before the definitions are turned into attribute
        // definitions.
        List<AttributeDefinition> attrs = convertRecordDefinitionsToAttributeDefs(getRecordDefinitions(getSchemaInternal("account")));
        attrs.add(new AttributeDefinition(ATT_ACID, "string"));

        account.setAttributes(attrs);
        defSchemas.add(account);

        Schema group = new Schema("group", "PROFILE");
        group.setDisplayAttribute(ATT_NAME);
        group.setIdentityAttribute(ATT_ACID);

        List<AttributeDefinition> groupAttrs = convertRecordDefinitionsToAttributeDefs(getRecordDefinitions(getSchemaInternal("group")));
        groupAttrs.add(new AttributeDefinition(ATT_ACID, "string"));

        account.setAttributes(attrs);
        group.setAttributes(groupAttrs);

        defSchemas.add(group);
        return defSchemas;
    }

    /**
     * Add custom attributes to basic configuration attributes.
     * Set to be editable for now.
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        // Starts from the parent connector's base attributes and appends the two type lists that
        // TSSCFileIterator requires.
        List<AttributeDefinition> defConfig = getBaseAttributes();

        // default object types list
        List<String> defaultTypes = new ArrayList<String>();
        defaultTypes.add("USER");
        // The default account list holds the single code USER, which is compared exactly against
        // the trimmed ACID TYPE value of a record.
        AttributeDefinition att = new AttributeDefinition(
                TopSecretConnector.CONFIG_ACCOUNT_TYPES, "string", "The object types that should "
                        + "map to an account object.", true, defaultTypes);
        att.setMulti(true);
        defConfig.add(att);

        // default group types
        defaultTypes = new ArrayList<String>();
        defaultTypes.add("GROUP");
        defaultTypes.add("PROFILE");
        // Groups default to two codes, GROUP and PROFILE; a record matches when its trimmed ACID
        // TYPE equals either one.
        att = new AttributeDefinition(TopSecretConnector.CONFIG_GROUP_TYPES, "string",
                "The object types that should " +
                "map to an group object.", true, defaultTypes);
        att.setMulti(true);
        defConfig.add(att);

        defConfig.add(new AttributeDefinition("Attribute Customization Rule", "string",
                "Rule that can be used to add or modify the default attribute definitions.  "
                        + "If not specified the default attributes definitions will be used."));

        return defConfig;
    }

    /**
     * Get the record definitions for Top Secret.
     * 
     * @param schema
     *            The account or group schema for Top Secret.
     */
    @Override
    protected Map<String, LineRecord> getRecordDefinitions(Schema schema) {

        // Start from the default record definitions.
        Map<String, LineRecord> attrs = getDefaultTopSecretRecordDefs();

        // Potentially customize the attributes using given rule.
        attrs = runAttrCustomizationRule(schema, attrs);

        return attrs;
    }

    /**
     * Return the TopSecret record definitions, keyed by the 4 digit record
     * number.
     * 
     */
    private Map<String, LineRecord> getDefaultTopSecretRecordDefs() {
        // Double-checked locking: once the table exists, the volatile read lets callers skip the
        // lock. The second check inside the lock stops two threads that both saw null from
        // building the table twice.
        if (_defaultAttributeMap == null) {
            synchronized (TopSecretConnector.class) {
                if (_defaultAttributeMap != null) {
                    // already defined.
                    return _defaultAttributeMap;
                }
                // The table is filled in a local map and published only at the end. Each
                // LineRecord is keyed by its four-digit code through addRecordDef. Most fields
                // start at column 33, past the header and filler laid out in the class comment; a
                // few start later.
                Map<String, LineRecord> recordDefs = new HashMap<String, LineRecord>();

                // Record 0100 carries NAME, the display attribute of both schemas.
                LineRecord lr = new LineRecord("0100", new LineRecordField(ATT_NAME, 33, 64, 32));

                addRecordDef(recordDefs, lr);

                // Record 0200 carries ACID TYPE, which filter compares with the configured account
                // or group codes to decide whether a record belongs to the current schema.
                lr = new LineRecord("0200", new LineRecordField("ACID TYPE", 33, 40));
                lr.addField(new LineRecordField("ACID SIZE", 41, 48));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0300", new LineRecordField("DEPT ACID", 33, 40));
                lr.addField(new LineRecordField("DEPT NAME", 41, 72));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0400", new LineRecordField("DIV ACID", 33, 40));
                lr.addField(new LineRecordField("DIV NAME", 41, 72));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0450", new LineRecordField("ZONE ACID", 33, 40));
                lr.addField(new LineRecordField("ZONE NAME", 41, 72));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0500", new LineRecordField("DATE CREATED", 33, 40));
                lr.addField(new LineRecordField("DATE LAST MODIFIED", 41, 48));
                lr.addField(new LineRecordField("TIME LAST MODIFIED", 49, 53));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0501", new LineRecordField("EXPIRES", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0502", new LineRecordField("SUSPENDED", 33, 40));
                addRecordDef(recordDefs, lr);

                // Record 0600 has no field passed to the constructor; its single field is
                // registered through addMultiValuedField, as are the fields of 0650, 2026, 3260
                // and the name field of 3700.
                lr = new LineRecord("0600");
                lr.addMultiValuedField(new LineRecordField("PROFILE ACID", 33, 48));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0650");
                lr.addMultiValuedField(new LineRecordField("GROUP ACID", 33, 48));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0675", new LineRecordField("FCT/PREFIX(OWNED)", 33, 76));
                addRecordDef(recordDefs, lr);

                // Records 0700 and 0800 hold flags in eight-column slots registered through
                // addBooleanField. Record 0700 has sixteen, from MULTIPW at 33-40 to ASUSPEND at
                // 153-160; record 0800 has seven, from 33-40 to 81-88.
                lr = new LineRecord("0700");
                lr.addBooleanField(new LineRecordField("MULTIPW", 33, 40));
                lr.addBooleanField(new LineRecordField("NOADSP", 41, 48));
                lr.addBooleanField(new LineRecordField("AUDIT", 49, 56));
                lr.addBooleanField(new LineRecordField("NOPWCHG", 57, 64));
                lr.addBooleanField(new LineRecordField("OIDCARD", 65, 72));
                lr.addBooleanField(new LineRecordField("TRACE", 73, 80));
                lr.addBooleanField(new LineRecordField("SUSPEND", 81, 88));
                lr.addBooleanField(new LineRecordField("MRO", 89, 96, 8));
                lr.addBooleanField(new LineRecordField("CONSOLE", 97, 104));
                lr.addBooleanField(new LineRecordField("GAP", 105, 112));
                lr.addBooleanField(new LineRecordField("DUFXTR", 113, 120));
                lr.addBooleanField(new LineRecordField("DUFUPD", 121, 128));
                lr.addBooleanField(new LineRecordField("TSOMPW", 129, 136));
                lr.addBooleanField(new LineRecordField("NOATS", 137, 144));
                lr.addBooleanField(new LineRecordField("ACEDEFAU", 145, 152));
                lr.addBooleanField(new LineRecordField("ASUSPEND", 153, 160));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0800");
                lr.addBooleanField(new LineRecordField("NODSNCHK", 33, 40));
                lr.addBooleanField(new LineRecordField("NOVOLCHECK", 41, 48));
                lr.addBooleanField(new LineRecordField("NOLCFCHK", 49, 56));
                lr.addBooleanField(new LineRecordField("NOSUBCHK", 57, 64));
                lr.addBooleanField(new LineRecordField("NORESCHK", 65, 72));
                lr.addBooleanField(new LineRecordField("NOVMDCHK", 73, 80));
                lr.addBooleanField(new LineRecordField("NOSUSPEN", 81, 88));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("0900", new LineRecordField("DATE LAST USED", 33, 40));
                lr.addField(new LineRecordField("TIME LAST USED", 41, 45));
                lr.addField(new LineRecordField("CPU", 46, 49));
                lr.addField(new LineRecordField("FAC", 50, 57));
                lr.addField(new LineRecordField("COUNT", 58, 62));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1000", new LineRecordField("MASTER FACILITY", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1100", new LineRecordField("LOCK TIME(MINUTES)", 33, 37));
                lr.addField(new LineRecordField("LOCK TIME FACILITY", 38, 45));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1200", new LineRecordField("LANGUAGE PREFERENCE CODE", 33, 33));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1300", new LineRecordField("TIME ZONE", 33, 35));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1400", new LineRecordField("DSN/PREFIX(OWNED)", 33, 86));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1500", new LineRecordField("VOLSER(OWNED)", 33, 38));
                lr.addField(new LineRecordField("ATTRIBUTES", 39, 40));
                lr.addField(new LineRecordField("VOLSER(OWNED)2", 41, 46));
                lr.addField(new LineRecordField("ATTRIBUTES2", 47, 48));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1600", new LineRecordField("VMMDISK", 33, 58));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1700", new LineRecordField("RESOURCE CLASS NAME", 33, 80));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1800", new LineRecordField("RESOURCE CLASS NAME2", 33, 92));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1900", new LineRecordField("WHO OWNS RESOURCE", 33, 92));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1950", new LineRecordField("WHO HAS RESOURCE", 33, 92));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("1975", new LineRecordField("WHO HAS FACILITY", 33, 67));
                addRecordDef(recordDefs, lr);

                // Codes 2001 through 2005 are flagged as permission records, which sends them to
                // parsePermissionFields instead of parseFields. That parser acts only on these
                // five codes and only while each keeps exactly one field.
                lr = new LineRecord("2001", new LineRecordField("XA ACID", 33, 64));
                // need to parse this differently than normal.
                lr.setPermissionAttribute(true);
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2002", new LineRecordField("XA DATASET", 33, 102));
                // need to parse this differently than normal.
                lr.setPermissionAttribute(true);
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2003", new LineRecordField("XA VOLUMN", 33, 64));
                // need to parse this differently than normal.
                lr.setPermissionAttribute(true);
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2004", new LineRecordField("XA MINIDISK", 33, 64));
                // need to parse this differently than normal.
                lr.setPermissionAttribute(true);
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2005", new LineRecordField("XA", 33, 100));
                // need to parse this differently than normal.
                lr.setPermissionAttribute(true);
                addRecordDef(recordDefs, lr);

                // Code 2006 and the codes after it are not flagged, so buildObject parses them
                // with parseFields like any other record.
                lr = new LineRecord("2006", new LineRecordField("XAUTH", 33, 202));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2007", new LineRecordField("WHOHAS XAUTH", 33, 109));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2008", new LineRecordField("WHOHAS ADMIN", 33, 102));
                addRecordDef(recordDefs, lr);

                // Codes 2011 and 2021 also appear as the rights line directly after a 2001-2005
                // line. In that position parsePermissionFields reads them itself with parseRights
                // and does not use these field bounds.
                lr = new LineRecord("2011", new LineRecordField("ACCESSLEVELS", 33, 256));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2012", new LineRecordField("XAUTHDAYS", 33, 61));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2013", new LineRecordField("XAUTH LIBRARY", 33, 78));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2014", new LineRecordField("XAUTH PRIVPGM", 33, 77));
                addRecordDef(recordDefs, lr);

                // parsePermissionFields takes the first field of this 2015 definition from the
                // static default table to extract the facility that it appends to a permission
                // target.
                lr = new LineRecord("2015", new LineRecordField("XAUTH FAC", 33, 112));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2016", new LineRecordField("ACTION", 33, 104));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2021", new LineRecordField("ACCESSLEVELS2", 33, 72));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2025", new LineRecordField("RESTRICT", 33, 56));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2026");
                lr.addMultiValuedField(new LineRecordField("SYSID", 33, 36));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2100", new LineRecordField("LCF FACILITY", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2200", new LineRecordField("SOURCES", 33, 64));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2300", new LineRecordField("OPIDENT", 33, 35));
                lr.addField(new LineRecordField("OPPRTY", 36, 38));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2301", new LineRecordField("SITRAN", 33, 48));
                addRecordDef(recordDefs, lr);

                // INSTDATA starts at column 36 rather than 33, as do the 4004-4008 fields further
                // down.
                lr = new LineRecord("2600", new LineRecordField("INSTDATA", 36, 290));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2800", new LineRecordField("ACID WITHIN DEPT/DIV/ZONE", 33, 72));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2901", new LineRecordField("FACILITIES", 33, 112));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2902", new LineRecordField("ACIDS2", 33, 121));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2903", new LineRecordField("LISTDATA", 33, 121));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2904", new LineRecordField("MISC1", 33, 121));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2905", new LineRecordField("MISC9", 33, 121));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2906", new LineRecordField("RESOURCES", 33, 121));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2908", new LineRecordField("MISC2", 33, 121));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2909", new LineRecordField("SCOPE", 33, 48));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("2910", new LineRecordField("MISC8", 33, 80));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3000", new LineRecordField("PASSWORD", 33, 40));
                lr.addField(new LineRecordField("PASSWORD EXPIRES DATE", 41, 48));
                lr.addField(new LineRecordField("PASSWORD INTERVAL", 49, 51));
                lr.addField(new LineRecordField("PASSWORD FACILITY", 52, 59));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3090", new LineRecordField("XAUTH MODE", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3200", new LineRecordField("PHYSKEY", 33, 290));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3260");
                // PROGRAM starts at column 57, so columns 33-56 of a 3260 line are not read.
                lr.addMultiValuedField(new LineRecordField("PROGRAM", 57, 64));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3500", new LineRecordField("TSOLPROC", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3501", new LineRecordField("TSOLACCT", 33, 72));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3502", new LineRecordField("TSOJCLASS", 33, 33));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3503", new LineRecordField("TSOMCLASS", 33, 33));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3504", new LineRecordField("TSOLSIZE", 33, 39));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3505", new LineRecordField("TSOUDATA", 33, 36));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3506", new LineRecordField("TSODEFPRFG", 33, 35));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3507", new LineRecordField("TSOOPT", 33, 68));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3508", new LineRecordField("TSOCOMMAND", 33, 112));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3509", new LineRecordField("TSODEST", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3510", new LineRecordField("TSOHCLASS", 33, 33));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3511", new LineRecordField("TSOMSIZE", 33, 39));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3512", new LineRecordField("TSOSCLASS", 33, 33));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3513", new LineRecordField("TSOUNIT", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3600", new LineRecordField("SMSSTOR", 33, 48));
                addRecordDef(recordDefs, lr);

                // Record 3700 puts a multi-valued facility name and a single-valued until date on
                // the same line.
                lr = new LineRecord("3700");
                lr.addMultiValuedField(new LineRecordField("FACILITY NAME", 33, 40));
                lr.addField(new LineRecordField("FACILITY UNTIL DATE", 41, 48));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("3703", new LineRecordField("ADMIN BY", 33, 63));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4000", new LineRecordField("WAACCOUNT", 33, 290));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4001", new LineRecordField("WANAME", 33, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4002", new LineRecordField("BUILDING", 33, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4003", new LineRecordField("DEPARTMENT", 33, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4004", new LineRecordField("ROOM NUMBER", 36, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4005", new LineRecordField("ADDRESS1", 36, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4006", new LineRecordField("ADDRESS2", 36, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4007", new LineRecordField("ADDRESS3", 36, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4008", new LineRecordField("ADDRESS4", 36, 95));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4010");
                lr.addMultiValuedField(new LineRecordField("SEGMENT", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4401", new LineRecordField("UID", 33, 42));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4402", new LineRecordField("GID", 33, 42));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4403", new LineRecordField("HOME", 33, 100));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4404", new LineRecordField("OMVSPGM", 33, 100));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4405", new LineRecordField("DLFTGRP", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4520", new LineRecordField("DIGITAL CERT NAME", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4521", new LineRecordField("DIGITAL CERT STARTS", 33, 40));
                addRecordDef(recordDefs, lr);

                lr = new LineRecord("4522", new LineRecordField("DIGITAL CERT EXPIRES", 33, 40));
                addRecordDef(recordDefs, lr);

                // Assigning the volatile field last publishes the finished table, so a thread that
                // reads the field without the lock never sees a half-filled map.
                _defaultAttributeMap = recordDefs;

            }
        }
        return _defaultAttributeMap;
    }

    /**
     * Coerce the given value into a boolean. The given values is checked to see
     * if there is any data present.
     * 
     * @param value
     *            A string to be modified to boolean: TRUE or FALSE
     */
    @Override
    protected boolean coerceToBoolean(String value) {
        // The result depends only on whether data is present. The value is trimmed, and any
        // non-null result from Util.getString means true. The text is never compared to words such
        // as TRUE or YES, so any text left after trimming gives the same result.
        boolean toBoolean = false;
        if (value != null) {
            value = value.trim();
        }

        if (Util.getString(value) != null) {
            toBoolean = true;
        }
        return toBoolean;
    }

    /**
     * TopSecret file iterator
     */
    protected class TSSCFileIterator extends AbstractRecordIterator {

        /**
         * Configured codes whose ACID TYPE makes a record an account. The list is required and
         * read once in the constructor.
         */
        List<String> _accountTypes;
        /**
         * Configured codes whose ACID TYPE makes a record a group. The list is required and read
         * once in the constructor.
         */
        List<String> _groupTypes;
        /**
         * Record codes whose lines buildObject drops.
         */
        List<String> _typesToSkip;

        /**
         * Default Constructor.
         * 
         * @param is The inputstream to read
         * @param schema The Schema that will tell you if this object is an
         *            Account or Group
         * @param options The options
         * @throws ConnectorException
         */
        public TSSCFileIterator(InputStream is, Schema schema,
                                Map<String, Object> options)
                throws ConnectorException {
            super(is, schema, options);
            try {
                // Both type lists are mandatory. A GeneralException from either lookup is rethrown
                // as ConnectorException, the only checked exception this constructor declares.
                _accountTypes = getRequiredListAttribute(CONFIG_ACCOUNT_TYPES);
                _groupTypes = getRequiredListAttribute(CONFIG_GROUP_TYPES);
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
            // The skip list is optional. When it is configured, it replaces the default entirely,
            // so 0001 is then skipped only if it is listed; when it is absent, 0001 is the only
            // skipped code.
            _typesToSkip = getListAttribute(CONFIG_RECORD_TYPES_TO_SKIP);
            if (_typesToSkip == null) {
                _typesToSkip = new ArrayList<String>();
                _typesToSkip.add(DATA_DELIMITER);
            }

        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * branobex.connector.RecordParsingConnector.AbstractRecordIterator
         * #buildObject(java.lang.String)
         */
        @Override
        protected Map<String, Object> buildObject(String line)
                throws ConnectorException {
            // The header map becomes the object map for this line, and parsed field values are
            // added to it in place.
            Map<String, Object> oMap = parseHeading(line);

            if (oMap != null) {
                String recId = (String) oMap.get(ATT_RECID1);
                // Returning null for a listed code drops the whole line, header and ACID included,
                // before any layout lookup.
                if (_typesToSkip != null && _typesToSkip.contains(recId)) {
                    oMap = null;
                } else {
                    // Layouts are looked up in _tsAttributes by the four-digit code. A code with
                    // no layout is logged and keeps only its header values; it does not stop the
                    // read.
                    LineRecord record = _tsAttributes.get(recId);
                    if (record != null) {
                        if (record.isPermissionAttribute()) {
                            // The permission parser may consume further lines from _reader. A line
                            // it read but did not use comes back here and is kept in _dirtyLine,
                            // so it is still processed as its own record.
                            String dirtyLine = parsePermissionFields(record, oMap, line, _reader);
                            if (dirtyLine != null) {
                                if (log.isDebugEnabled()) {
                                    log.debug("This line came back from parse Permissions as dirty ["
                                            + dirtyLine + "] could be normal.");
                                }
                                // Save it for the main processing buddy.
                                _dirtyLine = dirtyLine;
                            }
                        } else {
                            parseFields(record, oMap, line);
                        }
                    } else {
                        // Unable to find the define LineRecord
                        // Log something.
                        if (log.isDebugEnabled()) {
                            log.debug("Couldn't find mapping for [" + recId + "]");
                        }
                        if (log.isInfoEnabled()) {
                            // Each unknown code is recorded once, and only while info logging is
                            // enabled; with info off, _codesNotFound is not touched.
                            if (!_codesNotFound.contains(recId)) {
                                _codesNotFound.add(recId);
                            }
                        }
                    }
                }
            }
            return oMap;
        }

        @Override
        protected boolean filter(Map<String, Object> map)
                throws GeneralException {
            // The type is the ACID TYPE value, which record 0200 supplies in the default table.
            String recType = Util.getString(map, ATT_ACID_TYPE);

            // Example: for the account schema with accountTypes [USER], the value "USER    " trims
            // to USER and passes on to shouldFilter. The value PROFILE returns true here, and the
            // object is filtered out.
            if (recType != null) {
                recType = recType.trim();
                recType = Util.getString(recType);
                if (!isCorrectType(_schema, recType)) {
                    if (log.isDebugEnabled()) {
                        log.debug("Filtering incorrect type! [" + recType + "]");
                    }
                    return true;
                }
            } else {
                // A missing type does not reject the object here; it logs a warning and leaves the
                // decision to shouldFilter.
                if (log.isWarnEnabled()) {
                    log.warn("TopSecret file found a null object TYPE!" + map);
                }
            }

            return shouldFilter(map);
        }

        @Override
        protected boolean sameRecord(Map<String, Object> newMap) {
            // The result is true only when both maps exist and the last record's non-null ACID
            // compares equal, case included, to the ACID of the new map.
            boolean same = false;
            if (newMap != null && _lastRecord != null) {
                String acid1 = (String) _lastRecord.get(ATT_ACID);
                String acid2 = (String) newMap.get(ATT_ACID);

                if (log.isDebugEnabled()) {
                    log.debug("SAME [" + acid1 + "] acid2[" + acid2 + "]");
                }
                if (acid1 != null && acid1.compareTo(acid2) == 0) {
                    same = true;
                }
            }

            return same;
        }

        /**
         * Based upon the schema and the attribute make sure this object
         * should be filtered.
         * 
         * @param schema The schema object type
         * @param type The type of the object
         * @return True if this is the correct object otherwise false.
         */
        private boolean isCorrectType(Schema schema, String type) {
            boolean isRightType = false;
            // Only the object types account and group are recognized. For any other schema type
            // this returns false, so filter rejects every record that has a type.
            String objType = schema.getObjectType();

            if (objType.compareTo("account") == 0) {
                // Matching is exact list membership, so case and inner spaces must agree with the
                // configured codes.
                if (_accountTypes.contains(type)) {
                    isRightType = true;
                }
            } else if (objType.compareTo("group") == 0) {
                if (_groupTypes.contains(type)) {
                    isRightType = true;
                }
            }

            return isRightType;
        }

        /**
         * This is a line that contains multiple Xa types and related access
         * levels and Accounts in a nested format. We have to have a special
         * parser to handle this. This may be called more than once due to the
         * fact that there can be multiple xa types per account.
         * 
         * @param record The record definition for the line
         * @param obj The object that this defines the attributes for
         * @param line The line that should have at least one xa value on it
         * @param rdr The reader
         * @return A line that was read ahead but not consumed, or null
         * @throws ConnectorException
         */
        public String parsePermissionFields(LineRecord record, Map<String, Object> obj,
                                            String line, BufferedReader rdr)
                throws ConnectorException {

            // Stays null unless a line read ahead turns out not to belong to this permission.
            String overflowLine = null;

            List<LineRecordField> fields = record.getFields();

            // Any record other than the five single-field codes 2001-2005 returns null without
            // reading further from the input.
            if (fields != null && fields.size() == 1) {
                String recordId = record.getId();

                if ((recordId.compareTo("2001") == 0)
                        || (recordId.compareTo("2002") == 0)
                        || (recordId.compareTo("2003") == 0)
                        || (recordId.compareTo("2004") == 0)
                        || (recordId.compareTo("2005") == 0)) {

                    LineRecordField field = fields.get(0);
                    // Ok, now get the xa acid.
                    String nextLine = line;

                    // The permission target is read from the current line through the record's
                    // single field.
                    String xaTarget = parseValue(field, nextLine);
                    // get the next line, which should hold the access levels.
                    nextLine = getNextLine();
                    // At the end of input the next line is null and parseHeading returns an empty
                    // map. recid is then null, and the method returns null without adding a
                    // permission.
                    Map<String, Object> heading = parseHeading(nextLine);
                    // End limit for parseRights: 72 for a 2021 line, raised to 255 for a 2011
                    // line.
                    int max = 72;
                    String recid = (String) heading.get(ATT_RECID1);

                    // Any line other than 2011 or 2021 ends the parse: that line is returned as
                    // overflow, and no permission is added.
                    if (recid != null && (recid.compareTo("2011") == 0 || recid.compareTo("2021") == 0)) {
                        if (recid.compareTo("2011") == 0) {
                            max = 255;
                        }
                        // All of these are associated permissions that need
                        // to be
                        // parsed the same right here.
                        List<String> xaRights = parseRights(nextLine, max);

                        // Some times this can be null.
                        if (field != null && xaRights != null) {
                            // Now we have to break through the heading and
                            // post an account
                            // permission.
                            nextLine = getNextLine();
                            // Once rights are found, a second line is always read. Only a 2015
                            // line is consumed here; any other line becomes the overflow value,
                            // which is null at the end of input.
                            heading = parseHeading(nextLine);
                            recid = (String) heading.get(ATT_RECID1);

                            if (recid != null && (recid.compareTo("2015") == 0)) {
                                // Since this is very specific to 2015 we'll
                                // handle it here.
                                LineRecord xaFacLr = _defaultAttributeMap.get("2015");
                                if (xaFacLr != null) {
                                    List<LineRecordField> xaFacLrFields = xaFacLr.getFields();
                                    if (Util.size(xaFacLrFields) > 0) {
                                        // Grab the first one.. should
                                        // always be 1..
                                        LineRecordField xaFacField = xaFacLrFields.get(0);
                                        if (xaFacField != null) {
                                            String xaFacility = parseValue(xaFacField, nextLine);
                                            // append to the target
                                            if (Util.getString(xaFacility) != null) {
                                                if (xaTarget != null) {
                                                    xaTarget = xaTarget.trim();
                                                }

                                                // Example: the target "PAYROLL  " trims to PAYROLL,
                                                // and the facility TSO gives the target "PAYROLL
                                                // TSO".
                                                xaTarget = xaTarget + " " + xaFacility;
                                            }
                                        }
                                    }
                                }
                                // the facility line has been consumed.
                                nextLine = null;
                            } else {
                                // not part of this permission; hand it back
                                // to be processed as its own record.
                                overflowLine = nextLine;
                            }

                            // replace all repetitive white space with one
                            // space.
                            xaTarget = xaTarget.replaceAll("\\b\\s{2,}\\b", " ");

                            // Before this point, runs of two or more whitespace characters between
                            // word characters were collapsed, so "SYS1   TSO" became "SYS1 TSO"; a
                            // run at the start or end is kept. The permission pairs the rights
                            // list with the target. It is stored as a one-element list under
                            // directPermissions, replacing any earlier value in this line's map.
                            Permission perm = new Permission(xaRights, xaTarget);
                            List<Permission> perms = new ArrayList<Permission>();
                            perms.add(perm);
                            obj.put("directPermissions", perms);
                        }
                    } else {
                        // A next line that is not a rights line is handed back unchanged.
                        overflowLine = nextLine;
                    }

                }
            }

            return overflowLine;

        }

        /**
         * parse the associated rights for the xa acid permission.
         * 
         * @param rightStr The String to start parsing
         * @param maxend The maximum number that the string should be before
         *            parsing.
         * @return A List of String values containing the parsed results.
         */
        private List<String> parseRights(String rightStr, int maxend) {
            // Rights sit in eight-character slices starting at index 32, and each kept slice is
            // trimmed.
            ArrayList<String> rights = new ArrayList<String>();
            int start = 32;
            int end = start + 8;
            // offset by 8's until you EOL or end by 8's.. trim off whitespace.
            String subStr;

            // The limit is capped at the line length so short lines stop early. For a 60-character
            // line, the slices 32-40, 40-48, 48-56 and the shorter 56-60 are read, the last only when
            // it holds text.
            if (rightStr.length() < maxend) {
                // Another example: a 2021 line of 100 characters keeps maxend at 72 and reads the
                // slices starting at 32, 40, 48, 56 and 64. A 2011 line of 80 characters lowers
                // 255 to 80 and reads six slices, the last ending exactly at 80.
                maxend = rightStr.length();
            }

            // The body runs once even when the line ends before index 32. Because that slice's end
            // of 40 exceeds maxend, it is kept only if parseValue returns non-blank text for it.
            do {
                subStr = parseValue(rightStr, start, end);

                // Empty columns inside the range are kept as empty strings after trimming. Null
                // slices, and a shorter last slice of blanks only, are left out.
                if (subStr != null && (end <= maxend || subStr.trim().length() > 0)) {
                    subStr = subStr.trim();
                    rights.add(subStr);
                }
                start += 8;
                end += 8;
            } while (start < maxend);

            if (log.isDebugEnabled()) {
                log.debug("Parsed Rights[" + Util.listToCsv(rights) + "]");
            }

            // Never null; the list is empty when no slice qualifies.
            return rights;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * branobex.connector.RecordParsingConnector.AbstractRecordIterator#
         * parseHeading(java.lang.String)
         */
        public Map<String, Object> parseHeading(String line) {
            // A new map is created for each call, so values from one line never carry into
            // another; a null line yields an empty map.
            Map<String, Object> heading = new HashMap<String, Object>();

            if (line != null) {
                // A line must be at least 12 characters long, or the substring calls here throw
                // StringIndexOutOfBoundsException. The ACID comes from indexes 14-21 through
                // parseValue.
                String recordId1 = line.substring(4, 8);
                RecordParsingConnector.putValue(heading, ATT_RECID1, recordId1);
                String recordId2 = line.substring(8, 10);
                RecordParsingConnector.putValue(heading, ATT_RECID2, recordId2);
                // Only index 11 of the continuation columns 10-11 is examined. A non-null result
                // from Util.getString stores "true" under the literal key continue.
                String cont = Util.getString(line.substring(11, 12));
                if (cont != null) {
                    heading.put("continue", "true");
                }
                String acid = parseValue(line, 14, 22);
                RecordParsingConnector.putValue(heading, ATT_ACID, acid);
            }
            return heading;
        }

    }
}
