/*
 * Reads a SYSUAF listing file as a stream of account objects. iterateObjects fetches the
 * configured file through getFileStream and hands the stream to SysUafIterator. The iterator
 * groups lines into records that begin with a "Username" line and end at a blank line, passes each
 * record's text to SysUafParser.parseRecord, and turns the resulting map into a ResourceObject
 * whose attributes are filtered and coerced against the schema. getObject and testConfiguration
 * both reuse this iteration. The iterator owns the open reader, so whoever obtains it must call
 * close when finished.
 */
package branobex.connector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

public class VMSConnector extends AbstractFileBasedConnector {
	
	/** A simple message key representing the connector's type. */
	public static final String CONNECTOR_TYPE = "VMS Connector";
    
	/** Static log variable shared with the iterator class. */
	private static Log log = LogFactory.getLog(VMSConnector.class);
	
	/** Type of an object representing a user or account. */
	private static final String NATIVE_USER_TYPE = "user";
	/** Type of an object representing a group. */
	private static final String NATIVE_GROUP_TYPE = "group";
	
	/**
     * Key used to look up the file encoding used to parse the SYSUAF file in
     * the application or schema definition. Only the file.encoding system
     * property is currently used for file encoding.
     */
    private static final String CONFIG_FILE_ENCODING = "fileEncoding";

	/**
	 * Creates the connector for the given application.
	 */
	public VMSConnector(Application application) {
		super(application);
	}

	public String getConnectorType() {
		return CONNECTOR_TYPE;
	}
    
    /**
     * Defines the account schema built from the SYSUAF listing records.
     */
    public List<Schema> getDefaultSchemas() {
        // Builds a single account schema; Username serves as both identity and display attribute,
        // so getObject matches identities against the Username value of each parsed record.
        List<Schema> schemas = new ArrayList<Schema>();
        
    	Schema user = new Schema("account", NATIVE_USER_TYPE);
    	user.setIdentityAttribute("Username");
    	user.setDisplayAttribute("Username");
    	
    	// Attributes from the UAF record: {Username}
        AttributeDefinition authPriv = new AttributeDefinition("Privileges", AttributeDefinition.TYPE_STRING, "List of the authorized and default privileges combined");
        authPriv.setMultiValued(Boolean.TRUE);
    	user.addAttributeDefinition(authPriv);
    	AttributeDefinition autPriv = new AttributeDefinition("Authorized Privileges", AttributeDefinition.TYPE_STRING, "List of Authorized Privileges");
    	autPriv.setMultiValued(Boolean.TRUE);
    	user.addAttributeDefinition(autPriv);
        AttributeDefinition defPriv = new AttributeDefinition("Default Privileges", AttributeDefinition.TYPE_STRING, "List of Default Privileges");
        defPriv.setMultiValued(Boolean.TRUE);
        user.addAttributeDefinition(defPriv);
    	user.addAttributeDefinition("Username", AttributeDefinition.TYPE_STRING, "Username");
    	user.addAttributeDefinition("Owner", AttributeDefinition.TYPE_STRING, "Owner");
    	user.addAttributeDefinition("Account", AttributeDefinition.TYPE_STRING, "Account");
    	user.addAttributeDefinition("UIC", AttributeDefinition.TYPE_STRING, "UIC");
    	user.addAttributeDefinition("CLI", AttributeDefinition.TYPE_STRING, "CLI");
    	user.addAttributeDefinition("Tables", AttributeDefinition.TYPE_STRING, "Tables");
    	user.addAttributeDefinition("Default", AttributeDefinition.TYPE_STRING, "Default");
    	user.addAttributeDefinition("Network Primary", AttributeDefinition.TYPE_STRING, "Primary Network");
    	user.addAttributeDefinition("Batch Primary", AttributeDefinition.TYPE_STRING, "Primary Batch");
    	user.addAttributeDefinition("Local Primary", AttributeDefinition.TYPE_STRING, "Primary Local");
    	user.addAttributeDefinition("Dialup Primary", AttributeDefinition.TYPE_STRING, "Primary Dialup");
    	user.addAttributeDefinition("Remote Primary", AttributeDefinition.TYPE_STRING, "Primary Remote");
    	user.addAttributeDefinition("Network Secondary", AttributeDefinition.TYPE_STRING, "Secondary Network");
    	user.addAttributeDefinition("Batch Secondary", AttributeDefinition.TYPE_STRING, "Secondary Batch");
    	user.addAttributeDefinition("Local Secondary", AttributeDefinition.TYPE_STRING, "Secondary Local");
    	user.addAttributeDefinition("Dialup Secondary", AttributeDefinition.TYPE_STRING, "Secondary Dialup");
    	user.addAttributeDefinition("Remote Secondary", AttributeDefinition.TYPE_STRING, "Secondary Remote");
        AttributeDefinition flag = new AttributeDefinition("Flags", AttributeDefinition.TYPE_STRING, "List of flags");
        flag.setMultiValued(Boolean.TRUE);
    	user.addAttributeDefinition(flag);
    	
    	// Attributes from the UAF associated identifiers record: {Identifier}
    	AttributeDefinition ident = new AttributeDefinition("Identifier", AttributeDefinition.TYPE_STRING, "List of identifiers");
    	ident.setMultiValued(Boolean.TRUE);
    	user.addAttributeDefinition(ident);
    	
    	schemas.add(user);
    	
    	return schemas;
    }

    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        // The file and encoding settings come first, followed by the transport settings from
        // getBaseAttributes; the file attribute is the one getFileName later reads as required.
        List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
        atts.add(new AttributeDefinition("file", AttributeDefinition.TYPE_STRING));
        atts.add(new AttributeDefinition(CONFIG_FILE_ENCODING, AttributeDefinition.TYPE_STRING, "The file encoding that should be used when reading the file, currently only the default file.encoding will be used."));
        
        List<AttributeDefinition> baseAtts = getBaseAttributes();
        atts.addAll(baseAtts);
        
        return atts;
    }
    
    /**
     * Transport settings describe how getFileStream reaches the listing (local, scp or ftp), with
     * host, user and password only relevant to the remote transports.
     */
    private List<AttributeDefinition> getBaseAttributes() {
    	List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
    	atts.add(new AttributeDefinition("filetransport", AttributeDefinition.TYPE_STRING,
				"Which file transport should be used when retrieving " +
				"files from this application. (local, scp, ftp)", true, "local"));
		atts.add(new AttributeDefinition("host", AttributeDefinition.TYPE_STRING,
				"If using ftp or scp enter the name of host from which the file can be transfered."));
		atts.add(new AttributeDefinition("transportUser", AttributeDefinition.TYPE_STRING,
				"User to authenticate as when transporting files. NOTE: Only required for ftp and scp transports."));
		atts.add(new AttributeDefinition("transportUserPassword", AttributeDefinition.TYPE_SECRET,
				"User's password."));
		return atts;
    }
    
    public List<Application.Feature> getSupportedFeatures() {
        // Returns an empty list, so the connector advertises no optional features.
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        
        return features;
    }
    
	@Override
	public ResourceObject getObject(String objectType, String identity,
			Map<String, Object> options) throws SchemaNotDefinedException,
			ObjectNotFoundException, ConnectionFailedException,
			ConnectorException {
		// The found flag is needed because object keeps the last record read even when no identity
		// matched; without it the last record would be returned instead of throwing.
		boolean found = false;
		ResourceObject object = null;
		
		// Passing a null filter makes this a linear scan over every record in the file until a
		// match is found, so lookup cost grows with file size.
		CloseableIterator<ResourceObject> iterator = iterateObjects(objectType, null, options);
		try {
			while( iterator.hasNext() ) {
				object = iterator.next();
				String id = object.getIdentity();
				// Matching is exact and case-sensitive: compareTo returns zero only for identical
				// strings, so "SMITH" does not match "smith".
				if( identity.compareTo(id) == 0 ) {
					found = true;
					break;
				}
			}
		} finally {
			// Closing in finally releases the file stream whether the loop breaks on a match, runs
			// to the end, or throws from parsing.
			iterator.close();
		}
		
		if( ! found ) {
			throw new ObjectNotFoundException("ObjectNotFound " + identity);
		}
		return object;
	}

	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options) throws ConnectorException {
    	// The schema decides both which file is read, through its "file" setting, and which
    	// attributes are kept for each record.
    	Schema schema = getSchema(objectType);
    	String fileName = getFileName(schema);
    	InputStream is = null;
    	// If the file cannot be fetched, the error of the fetch reaches the caller.
    	try {
			is = getFileStream(fileName);
		} catch (GeneralException e) {
			throw new ConnectorException(e);
		}
    	// Ownership of the stream passes to the iterator here; it is released only when the caller
    	// closes the returned iterator.
    	SysUafIterator it = new SysUafIterator(is, schema, options);
		return it;
	}

    /**
     * getRequiredSchemaConfig looks the value up in the schema or the application configuration
     * and fails if it is absent, so a missing file setting is reported before any stream is
     * opened.
     */
    public String getFileName(Schema schema) throws ConnectorException {
        // read file name from the schema or application config
        String fileName = (String)getRequiredSchemaConfig(schema, "file");
        return fileName;
    }
	
	public ResourceObject authenticate(String userName, String password)
			throws ConnectorException, ObjectNotFoundException,
			AuthenticationFailedException {
		// Always returns null regardless of the credentials given.
		ResourceObject user = null;
        
        // Authentication is not supported
		
		return user;
	}
	
	
	/**
	 * Called to test that the configuration passed to the connector is good.
	 * 
	 * @throws ConnectionFailedException
	 * @throws ConnectorException
	 */
	@Override
	public void testConfiguration() throws ConnectionFailedException,
			ConnectorException {
		// For a file based app (VMS), all we care about is that we
		// can iterate over any account record.
		CloseableIterator<ResourceObject> iterator = iterateObjects("account", null, null);
		// A single complete record is enough to pass; a readable file with no "Username" line
		// fails here just as an unreadable one does.
		if( ! iterator.hasNext() ) {
			throw new ConnectionFailedException("Can't access any records.");
		}
	}

	/**
	 * Manual entry point: parses a local listing with the first default schema and prints each
	 * record as XML.
	 */
	public static void main(String[] args) {
		String fileName = "/Users/jane.doe/Development/workspace/identityiq/SYSUAF.LIS_test";

		VMSConnector vmc = new VMSConnector(new Application());
		SysUafIterator it = null;
		try {
			List<Schema> scheemas = vmc.getDefaultSchemas();
			// If the file is missing, the error is logged and it stays null, which the loop
			// condition below uses to skip printing.
			it = new SysUafIterator(new FileInputStream(new File(fileName)), scheemas.get(0), null);
		} catch (FileNotFoundException e) {
			log.error(e.getMessage(), e);
		}
		while( it != null && it.hasNext() ) {
			ResourceObject ro = it.next();
			try {
				System.out.println(ro.toXml());
			} catch (GeneralException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Iterates over the records of a SYSUAF listing.
	 */
	protected static class SysUafIterator extends AbstractObjectIterator {
        /**
         * A line starting with this text opens a new record; getNextCompleteRecord uses it to skip
         * any preamble before the first account.
         */
        private static final String RECORD_BEGIN_MARKER = "Username";
        /**
         * Each kept line is rejoined with this separator, so the parser receives the record text
         * with lines separated the platform's way.
         */
        private static final String LINE_SEPERATOR = System.getProperty("line.separator", "\n");
		/**
		 * Set by hasNext when it has read ahead a record into _next; next clears it after handing
		 * that record out, so a record is never returned twice.
		 */
		private boolean hasNext;
		private Map<String, Object> _options;
		private BufferedReader bufReader;
		
		protected ResourceObject _next;

		public SysUafIterator(InputStream is, Schema schema, Map<String, Object> options) {
			super(schema);
			hasNext = false;
			if (options != null)
                _options = new Attributes<String, Object>(options);
            else
                _options = new Attributes<String, Object>();
			// No charset is given, so the reader decodes with the platform default charset.
			bufReader = new BufferedReader(new InputStreamReader(is));
		}
		
		@SuppressWarnings("unchecked")
		private ResourceObject buildObject(Schema schema, Map<String, Object> object, Map<String, Object> options) throws ConnectorException {
			// Identity and name both come from the parsed map by the schema's attribute names; a
			// record without Username yields a ResourceObject with null identity and name.
			String identityAttribute = schema.getIdentityAttribute();
			String id = (String)object.get(identityAttribute);
			String displayAttribute = schema.getDisplayAttribute();
			String name = (String)object.get(displayAttribute);
			String type = schema.getObjectType();
			ResourceObject ro = new ResourceObject(id, name, type);
			Attributes<String, Object> attrs = buildAttributes(schema, object, options);
			ro.setAttributes(attrs);
			return ro;
		}
		
		@SuppressWarnings("unchecked")
		private Attributes<String, Object> buildAttributes(Schema schema, Map mapObject, Map<String, Object> options) throws ConnectorException {
			if (null == options)
				options = new HashMap<String, Object>();

			List<String> attrNames = null;
			// hasNext and next call buildObject with null options, so within this iterator the
			// list of kept attributes always falls back to the schema's names.
			attrNames = (List<String>) options
					.get("attributeNames");
			if (null == attrNames) {
				attrNames = schema.getAttributeInternalOrNames();
			}

			Attributes<String, Object> attrs = new Attributes<String, Object>();
			List<AttributeDefinition> defs = schema.getAttributes();
			for (AttributeDefinition def : defs) {
				String name = def.getInternalOrName();

				// Attributes outside the requested list are dropped even if the parser produced
				// them; keys in the parsed map that match no schema definition are never copied
				// either.
				if (!attrNames.contains(name)) {
					if (log.isDebugEnabled())
						log.debug("filtering attribute [" + name + "]");
					continue;
				}

				if (log.isDebugEnabled())
					log.debug("Building attribute [" + name + "] multi '" + def.isMultiValued() + "'" );

				Object value = mapObject.get(name);
				if (null != value) {
					// sometimes the atts are set on the map as a java.util.Set
					if (value instanceof java.util.Set) {
						List<String> list = new ArrayList<String>();
						for (String v : (Set<String>) value)
							list.add(v);
						value = list;
					} else {
						// Coerce this class. This will make sure that date strings
						// are properly parsed and other values are coerced to the
						// correct type. Plus it will put singular values into Lists
						// for multi-valued attributes.
						value = CollectorServices.coerceValue(def, value);
						if (def.isMultiValued()) {
							if (value instanceof String) {
								// sometimes they get set on the native object as a space
								// separated list which should be split
								value = Arrays.asList(((String) value).split("\\s+"));
							} else {
								value = CollectorServices.buildList(value);
							}
						}
					}
					// Coercion may return null, so only non-null values reach the attribute map.
					if ( name != null && value != null ) {
						attrs.put(name, value);
					}
				} else {
					if (log.isDebugEnabled())
						log.debug("Value for [" + name + "] not found!");
				}
			}

			return attrs;
		}
		
		public boolean hasNext() {
			// A record already read ahead is reported without reading again, so repeated hasNext
			// calls do not consume records.
			if (hasNext) {
				return hasNext;
			}

			try {
				Map nextRecord = this.getNextCompleteRecord();
				if (nextRecord != null) {
					// Options are null here, so attribute selection comes from the schema alone.
					_next = buildObject(this.getSchema(), nextRecord, null);
					if (_next != null) {
						hasNext = true;
						if (log.isDebugEnabled()) {
							log.debug("Next Record" + _next.toXml());
						}
					}
				}
			} catch (ConnectorException e) {
				// hasNext declares no checked exceptions, so read and parse failures are wrapped
				// as RuntimeException and reach the caller unchecked.
				throw new RuntimeException(e);
			} catch (GeneralException e) {
				throw new RuntimeException(e);
			}
			return hasNext;
		}
		
		public ResourceObject next() {
			ResourceObject retval = null;
			// When hasNext has already buffered a record, that record is returned; otherwise next
			// reads and builds one itself, so it also works when hasNext was never called.
			if (hasNext) {
				hasNext = false;
				retval = _next;
			} else {
				ResourceObject nextObject = null;
				try {
					Map nextRecord = this.getNextCompleteRecord();
					if (nextRecord != null) {
						nextObject = buildObject(this.getSchema(), nextRecord, null);
					}
				} catch (ConnectorException e1) {
					throw new RuntimeException(e1);
				} catch (GeneralException e1) {
					throw new RuntimeException(e1);
				}
				if (nextObject != null) {
					retval = nextObject;
				} else {
					// End of input with no further record ends iteration the way the Iterator
					// contract expects.
					throw new NoSuchElementException("No more matching elements");
				}
			}

			return retval;
		}
		
		/**
		 * Reads lines until a blank line or end of input closes a record that began with a line
		 * starting with "Username". Lines before the first such marker are skipped. A second
		 * marker before the closing blank line throws ConnectorException. Returns null when input
		 * ends with no record started. A failed read throws ConnectorException.
		 */
		public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException {
			// Example: for the lines "Header", "", "Username: SMITH", "Account: OPS", "" the
			// header and the first blank are skipped because no record has started, the next two
			// lines are collected, and the final blank line completes the record.
			boolean recordFound = false;
			boolean recordComplete = false;
			StringBuilder sb = new StringBuilder();
			String currentLine = "";
			while (!recordComplete) {
				try {
					currentLine = this.bufReader.readLine();
				} catch (IOException e) {
					// An IOException is reported to the caller rather than treated as end of input.
					log.error(e.getMessage(), e);
					throw new ConnectorException("Error reading record: " + e.getMessage());
				}
				// End of input counts as a record terminator, so a final record without a trailing
				// blank line is still returned.
				if (currentLine == null || currentLine.trim().length() == 0) {
					if (recordFound) {
						recordComplete = true;
					} else if (currentLine == null) {
						// Only reached when input ends before any marker, which leaves
						// recordComplete false so null is returned.
						break;
					}
				} else {
					if (currentLine.startsWith(RECORD_BEGIN_MARKER)) {
						if(recordFound) {
							// Two "Username" lines without a blank line between them mean the
							// record boundaries are unclear, so parsing stops with an error
							// instead of merging two accounts.
							throw new ConnectorException("Multiple begin markers, " + RECORD_BEGIN_MARKER + " within single record");
						}
						recordFound = true;
					}
					// Lines seen before the first marker are not appended, so preamble text never
					// reaches the parser.
					if (recordFound) {
						sb.append(currentLine).append(LINE_SEPERATOR);
					}
				}
			}
			Map record = null;
			if (recordComplete) {
				// The parser receives only the lines from the marker line through the last
				// non-blank line of the record.
				record = SysUafParser.parseRecord(sb.toString(), this.getSchema());
			}
			return record;
		}
		
		public void close() {
			// Close failures are only logged, so callers such as getObject's finally block do not
			// see an exception from closing.
			try {
				if (this.bufReader != null) {
					this.bufReader.close();
				}
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

}
