package branobex.connector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * Base of the connectors that read their objects from files.
 *
 * Settings are read per schema (the host's getSchemaConfig): for the account schema under their
 * plain name, for any other object type first under "type.name" (for example "group.file"), then,
 * unless told otherwise, under the plain name. Files are read from the local file system. Each file iterator turns the
 * records of a file into maps, and the connector turns each map into a ResourceObject through the
 * schema.
 */
public abstract class AbstractFileBasedConnector extends AbstractConnector {

    /**
     * Not a comment target; left alone.
     */
    private static Log log = LogFactory.getLog(AbstractFileBasedConnector.class);

    /** The only file transport this connector reads itself. */
    public static final String TRANSPORT_LOCAL = "local";

    /**
     * Facts about the last file opened: its modification date ("lastModDate") and size
     * ("fileSize"). Partitions carry them so a changed file can be detected.
     */
    protected Map<String, Object> _fileStats;

    public AbstractFileBasedConnector(Application application) {
        super(application);
    }

    //////////////////////////////////////////////////////////////////////
    // Settings
    //////////////////////////////////////////////////////////////////////

    /** The name under which a schema attribute stands in the parsed record. */
    public String getEffectiveAttribute(Schema schema, String name) {
        // A null schema, or an attribute the schema does not define, falls back to the name
        // itself, so the record is still searched under that name.
        AttributeDefinition def = (schema == null) ? null : schema.getAttributeDefinition(name);
        return (def == null) ? name : def.getInternalOrName();
    }

    //////////////////////////////////////////////////////////////////////
    // Files
    //////////////////////////////////////////////////////////////////////

    public InputStream getFileStream(String fileName) throws GeneralException {
        return getFileStream(fileName, TRANSPORT_LOCAL);
    }

    /**
     * Opens the file through the given transport (null means local) and records its stats; null
     * when there is no such file.
     */
    public InputStream getFileStream(String fileName, String transport) throws GeneralException {
        // The transport is checked before the name, so an unsupported transport fails even when
        // the name is null. The comparison ignores case.
        if (transport != null && !TRANSPORT_LOCAL.equalsIgnoreCase(transport))
            throw new GeneralException(new Message("File transport {0} is not available here", transport));
        if (fileName == null)
            throw new GeneralException(new Message("err_msg_file_name_is_null"));
        File file = new File(fileName);
        // Both a missing path and a directory land here. Neither is opened, the failure is only
        // logged, and callers must handle the null stream.
        if (!file.isFile()) {
            log.error("File " + fileName + " does not exist");
            return null;
        }
        try {
            InputStream is = new FileInputStream(file);
            // The map is made once and overwritten on each open. It always describes the file
            // opened last, which need not be the file an iterator is reading.
            if (_fileStats == null)
                _fileStats = new HashMap<String, Object>();
            _fileStats.put("lastModDate", new Date(file.lastModified()));
            _fileStats.put("fileSize", file.length());
            return is;
        } catch (IOException e) {
            throw new GeneralException(new Message("Unable to open file {0}: {1}", fileName, e.getMessage()), e);
        }
    }

    /** Skips the configured numberOfLinesToSkip lines of the schema's file. */
    public void skipLines(Schema schema, BufferedReader reader) throws ConnectorException {
        // A count of zero or below skips nothing.
        skipLines(reader, Util.otoi(getSchemaConfig(schema, "numberOfLinesToSkip")));
    }

    public static void skipLines(BufferedReader reader, int count) throws ConnectorException {
        try {
            // Stops at end of file, so asking to skip more lines than the file holds is not an
            // error.
            for (int i = 0; i < count; i++)
                if (reader.readLine() == null)
                    break;
        } catch (IOException e) {
            throw new ConnectorException(e);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Records
    //////////////////////////////////////////////////////////////////////

    /**
     * Combines two records of the same object: each merge column gathers the distinct values of
     * both, the other columns keep the existing value. A mergeMapsRule, when set, does the merge
     * instead.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> mergeMaps(Schema schema, Map<String, Object> existing, Map<String, Object> newMap,
                                         List<String> mergeColumns) throws ConnectorException {
        // The rule replaces the whole merge, including the null checks below, and its result is
        // returned as it is.
        String rule = getStringAttribute("mergeMapsRule");
        if (rule != null) {
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("application", getApplication());
            context.put("schema", schema);
            context.put("current", existing);
            context.put("newObject", newMap);
            context.put("mergeAttrs", mergeColumns);
            try {
                return (Map<String, Object>) runRule(rule, context);
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }
        // The first record of an identity is taken as it is. A missing new record, or no merge
        // columns, leaves the existing one unchanged, and no column is copied from the new record.
        if (existing == null)
            return newMap;
        if (newMap == null || mergeColumns == null)
            return existing;
        for (String column : mergeColumns) {
            // LinkedHashSet drops duplicates and keeps first-seen order, existing values before
            // new ones. Example: existing ["a","b"] with new "b" gives ["a","b"]; existing "x"
            // with new ["y"] gives ["x","y"].
            Set<Object> values = new LinkedHashSet<Object>();
            addValues(values, existing.get(column));
            addValues(values, newMap.get(column));
            // A column with no value on either side is not added. When either side had one, the
            // column becomes a list, even for a single value.
            if (!values.isEmpty())
                existing.put(column, new ArrayList<Object>(values));
        }
        // Other columns keep the existing value even when the new record differs; only keys absent
        // from the existing map are copied. The existing map is changed in place and returned.
        for (Map.Entry<String, Object> e : newMap.entrySet())
            if (!existing.containsKey(e.getKey()))
                existing.put(e.getKey(), e.getValue());
        return existing;
    }

    /**
     * A list adds each of its elements and a single value adds itself; a null value adds nothing.
     */
    private static void addValues(Set<Object> values, Object value) {
        if (value instanceof List)
            values.addAll((List<?>) value);
        else if (value != null)
            values.add(value);
    }

    /**
     * Builds the ResourceObject of a record through the schema: its identity and display name,
     * and each schema attribute found in the record, coerced to the attribute's type. A
     * mapToResourceObjectRule, when set, builds the object instead.
     */
    @SuppressWarnings("unchecked")
    public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String, Object> map) {
        // A rule failure becomes an unchecked exception, since this method declares none; during
        // iteration it reaches the caller of next().
        String rule = getStringAttribute("mapToResourceObjectRule");
        if (rule != null) {
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("application", getApplication());
            context.put("schema", schema);
            context.put("object", map);
            try {
                return (ResourceObject) runRule(rule, context);
            } catch (GeneralException e) {
                throw new RuntimeException(e);
            }
        }
        ResourceObject ro = new ResourceObject();
        ro.setObjectType(schema.getObjectType());
        // A null record still yields an object of the schema's type, with no identity.
        if (map == null)
            return ro;
        List<String> keepAsString = null;
        Attributes<String, Object> config = getAttributes();
        if (config != null)
            keepAsString = (List<String>) config.get("dontTranformCsvsToListAttrs");
        for (AttributeDefinition def : schema.getAttributes()) {
            // The record is read under the internal name when one is set, while the object gets
            // the attribute's plain name.
            Object value = map.get(def.getInternalOrName());
            if (value == null)
                continue;
            if (def.isMulti() && value instanceof String
                && (keepAsString == null || !keepAsString.contains(def.getName())))
                value = Util.csvToList((String) value);
            ro.setAttribute(def.getName(), coerceValue(def, value));
        }
        // directPermissions is read under that literal key, outside the schema. The whole list is
        // set as an attribute, and only its Permission elements are added as permissions.
        Object permissions = map.get("directPermissions");
        if (permissions instanceof List) {
            ro.setAttribute("directPermissions", permissions);
            for (Object p : (List<?>) permissions)
                if (p instanceof Permission)
                    ro.addPermission((Permission) p);
        }
        // Identity and display name come from the raw record, so they are never coerced to the
        // attribute type.
        Object identity = map.get(getEffectiveAttribute(schema, schema.getIdentityAttribute()));
        ro.setIdentity(Util.otos(identity));
        String display = schema.getDisplayAttribute();
        if (display != null)
            ro.setDisplayName(Util.otos(map.get(getEffectiveAttribute(schema, display))));
        return ro;
    }

    /** The value in the attribute's type: int, long, boolean, date or string; lists stay lists. */
    public Object coerceValue(AttributeDefinition def, Object value) {
        if (value == null || def == null)
            return value;
        // Each element is coerced on its own, so a list keeps its length and order; an element
        // that does not parse stays a string beside converted ones.
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) value)
                list.add(coerceValue(def, o));
            return list;
        }
        String type = def.getType();
        String s = value.toString();
        if (AttributeDefinition.TYPE_INT.equals(type))
            return Util.isInt(s) ? (Object) Integer.valueOf(s.trim()) : s;
        if (AttributeDefinition.TYPE_LONG.equals(type))
            return s.trim().matches("-?\\d+") ? (Object) Long.valueOf(s.trim()) : s;
        if (AttributeDefinition.TYPE_BOOLEAN.equals(type))
            return Util.atob(s);
        if (AttributeDefinition.TYPE_DATE.equals(type)) {
            // A date that does not parse stays the original string.
            Date date = Util.getDate(s);
            return date == null ? s : date;
        }
        // Any other type, or no type, gives a string; a non-string value becomes its toString().
        return (value instanceof String) ? value : s;
    }

    //////////////////////////////////////////////////////////////////////
    // File iteration
    //////////////////////////////////////////////////////////////////////

    /**
     * Iterates the records of one file stream. Subclasses read the next record as a map; this
     * class filters records and turns each into a ResourceObject.
     */
    public abstract class FileContentsIterator implements CloseableIterator<ResourceObject> {

        protected InputStream _stream;
        protected Schema _schema;
        protected Map<String, Object> _options;
        protected List<String> _columns;
        protected boolean _filterEmptyRecords;
        protected int _processed;
        protected BufferedInputStream _bis;
        /** Kept from one record to the next for the code that parses the records. */
        protected Map<String, Object> _state = new HashMap<String, Object>();
        private BufferedReader _bufferedReader;
        private Filter _filter;
        private String _simpleSearchString;
        private Map<String, Object> _next;
        private Date _started = new Date();

        @SuppressWarnings("unchecked")
        public FileContentsIterator(InputStream is, Schema schema, Map<String, Object> options)
            throws ConnectorException {
            _stream = is;
            _schema = schema;
            // Absent options become an empty map, so subclasses can read options without null
            // checks.
            _options = (options == null) ? new HashMap<String, Object>() : options;
            _columns = (List<String>) Util.otol(getSchemaConfig(schema, "columnNames"));
            Object filterEmpty = getSchemaConfig(schema, "filterEmptyRecords");
            // Empty records are filtered unless the setting is present and false.
            _filterEmptyRecords = (filterEmpty == null) || Util.otob(filterEmpty);
            String filterString = Util.otos(getSchemaConfig(schema, "filterString"));
            try {
                // A malformed filterString fails here as a configuration error, before any record
                // is read.
                _filter = Filter.compile(filterString);
            } catch (IllegalArgumentException e) {
                throw new InvalidConfigurationException(new Message("Invalid filterString {0}: {1}", filterString, e.getMessage()));
            }
            _simpleSearchString = Util.getString(Util.otos(getSchemaConfig(schema, "simpleSearchString")));
        }

        public Schema getSchema() {
            return _schema;
        }

        /** The next record as a map, or null at the end of the file. */
        public abstract Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException;

        /** One reader over the stream, in the configured fileEncoding. */
        public BufferedReader getBufferedReader() throws ConnectorException {
            // The reader is made once and wraps the stream. After this the stream should not be
            // read directly, since the buffers may already hold its bytes.
            if (_bufferedReader == null) {
                String encoding = getStringAttribute("fileEncoding");
                try {
                    InputStream in = _bis = new BufferedInputStream(_stream);
                    // Without fileEncoding the platform's default charset is used, so one file can
                    // read differently on different hosts.
                    _bufferedReader = new BufferedReader(encoding == null ? new InputStreamReader(in)
                                                                          : new InputStreamReader(in, encoding));
                } catch (UnsupportedEncodingException e) {
                    throw new ConnectorException(e);
                }
            }
            return _bufferedReader;
        }

        /** Pairs the tokens with the columns, through the buildMapRule when one is set. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> buildMap(List<String> tokens, List<String> columns) throws ConnectorException {
            String rule = getStringAttribute("buildMapRule");
            // Without a rule, DelimitedFileConnector pairs them; it takes the columns first.
            if (rule == null)
                return DelimitedFileConnector.defaultBuildMap(columns, tokens);
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("application", getApplication());
            context.put("schema", _schema);
            context.put("record", tokens);
            context.put("cols", columns);
            try {
                return (Map<String, Object>) runRule(rule, context);
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }

        /**
         * True for a record to drop: an empty one when empty records are filtered, or one that
         * the filterString matches.
         */
        public boolean shouldFilter(Map<String, Object> map) throws GeneralException {
            // A null record is never dropped here.
            if (map == null)
                return false;
            if (_filterEmptyRecords && map.isEmpty())
                return true;
            // The filter drops the records it matches; it does not select them.
            return _filter != null && _filter.matches(map);
        }

        /**
         * True for a line of tokens to drop: all empty when empty records are filtered, or
         * holding the simpleSearchString.
         */
        public boolean shouldFilterSimpleString(List<String> tokens) {
            // A null token list is always dropped, whatever filterEmptyRecords says.
            if (tokens == null)
                return true;
            boolean empty = true;
            for (String token : tokens) {
                if (token != null && token.trim().length() > 0)
                    empty = false;
                // A substring check on each single token, so the line is dropped even when the
                // string sits inside a longer value.
                if (_simpleSearchString != null && token != null && token.contains(_simpleSearchString))
                    return true;
            }
            // A line of only null or blank tokens, such as ["", "  "], counts as empty.
            return empty && _filterEmptyRecords;
        }

        protected void printProgress() {
            // Logs at every 10000th record, including 0. Subclasses must advance _processed for
            // this to report anything.
            if (log.isDebugEnabled() && _processed % 10000 == 0)
                log.debug("Processed " + _processed + " records in "
                          + Util.computeDifference(_started, new Date()));
        }

        public boolean hasNext() {
            // A record read ahead is held in _next, so repeated hasNext calls neither read nor
            // skip records.
            if (_next == null) {
                try {
                    _next = getNextCompleteRecord();
                } catch (GeneralException | ConnectorException e) {
                    // Iterator methods cannot throw checked exceptions, so read failures become
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
            return _next != null;
        }

        public ResourceObject next() {
            if (!hasNext())
                throw new NoSuchElementException();
            Map<String, Object> record = _next;
            // Cleared before the object is built, so the next hasNext reads a fresh record.
            _next = null;
            return buildResourceObjectFromMap(_schema, record);
        }

        /** Closes the file and runs the postIterateRule, when set, with the file stats. */
        public void close() {
            try {
                // Closing the reader also closes the streams it wraps. The raw stream is closed
                // directly only when no reader was made.
                if (_bufferedReader != null)
                    _bufferedReader.close();
                else if (_stream != null)
                    _stream.close();
            } catch (IOException e) {
                log.error("Error closing file: " + e.getMessage(), e);
            }
            // Cleared even when closing failed. A second close then closes nothing but runs the
            // postIterateRule again.
            _bufferedReader = null;
            _stream = null;
            String rule = getStringAttribute("postIterateRule");
            if (rule != null) {
                Map<String, Object> context = new HashMap<String, Object>();
                context.put("application", getApplication());
                context.put("schema", _schema);
                // These are the connector's stats from the last file it opened, which may be
                // another iterator's file.
                context.put("stats", _fileStats);
                try {
                    runRule(rule, context);
                } catch (GeneralException e) {
                    // A rule failure is only logged, so close never throws.
                    log.error("postIterateRule failed: " + e.getMessage(), e);
                }
            }
        }
    }
}
