package branobex.connector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.TracingAspect;
import branobex.tools.Util;
import branobex.tools.xml.XMLObjectFactory;

/**
 * Connector that parses fixed length line records.
 */

public abstract class RecordParsingConnector extends DelimitedFileConnector {
	/**
	 * Our logger.
	 */
	public static Log log = null;

	/* Attribute Names */
	public static final String CONFIG_TS_ATTRIBUTE_RULE = "Top Secret Attribute Customization Rule";
	public static final String CONFIG_RACF_ATTRIBUTE_RULE = "RACF Attribute Customization Rule";
	public static final String CONFIG_ATTRIBUTE_RULE = "Attribute Customization Rule";

	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_12;

	static {
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect
				.ajc$createAspectInstance("branobex.connector.RecordParsingConnector");
		try {
			log = LogFactory.getLog(RecordParsingConnector.class);
		} catch (Throwable e) {
			// An ExceptionInInitializerError is rethrown as-is. Any other failure still
			// initialises the tracing logger before propagating.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_12);
			throw e;
		}
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_12);
	}

	/**
	 * Constructor
	 * 
	 * @param app
	 */
	public RecordParsingConnector(Application app) {
		super(app);
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, app);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Build a map of all the field oriented attributes for this line record.
	 * 
	 * @param schema
	 * @return Map<String, LineRecord>
	 */
	protected abstract Map<String, LineRecord> getRecordDefinitions(
			Schema schema);

	/**
	 * Return the boolean value, if truthy.
	 * 
	 * Override in implementation.
	 * 
	 * 
	 * @param value -
	 *            attr value
	 * @return <i>true</i> or false
	 */
	protected abstract boolean coerceToBoolean(String value);

	/**
	 * General purpose nuts and bolts of how to return the value.
	 * 
	 * @param field
	 * @param line
	 * @return
	 */
	public String parseValue(LineRecordField field, String line) {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, field, line);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			int start = field.getStart();
			int end = field.getEnd();
			// Field positions are 1-based and inclusive. Start 5, end 8 reads substring(4, 8), the
			// 4 characters at columns 5 to 8.
			String parsedValue = parseValue(line, start - 1, end);
			String result = parsedValue = Util.getString(parsedValue);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Parse the attributes from the fixed length record, and put them in the
	 * returned map.
	 * 
	 * @param attr -
	 *            attribute definition
	 * @param line -
	 *            data line
	 */
	public Map<String, Object> parseFieldToMap(LineRecord attr, String line) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, attr, line);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			Map object = new HashMap();
			if (attr != null) {
				List fields = attr.getFields();
				for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
					LineRecordField field = (LineRecordField) iterator.next();
					if (log.isDebugEnabled()) {
						log.debug("Parsing field [" + field.getName() + "]");
					}
					String val = parseValue(field, line);
					// now set the actual rule value passed back or parsed...
					if (val != null) {
						// A boolean field is stored only as "true", and only when coerceToBoolean
						// accepts the raw text. False values leave the key absent, so a "true"
						// from an earlier merged line is never cleared.
						if (field.isBoolean()) {
							if (coerceToBoolean(val)) {
								putValue(object, field.getName(), "true");
							}
							continue;
						} else {
							putValue(object, field.getName(), val);
						}
					}
				}
			}
			Map mapResult = object;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, object);
			return mapResult;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Convenience method to split out a substring from a larger string.
	 * 
	 * @param source
	 * @param startIndex
	 * @param rightMost
	 * @return
	 */
	public String parseValue(String source, int startIndex, int rightMost) {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this,
				new Object[] { source, Conversions.intObject(startIndex),
						Conversions.intObject(rightMost) });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String val = null;
			// Null or empty input yields null. The right edge is clamped to the line length, so a
			// field past the end of a short line returns the tail or null rather than throwing. If
			// startIndex is greater than the clamped end, the result is null. A negative
			// startIndex still throws from substring.
			if (source != null && source.length() > 0) {
				int rightIndex = rightMost;
				if (rightIndex > source.length()) {
					rightIndex = source.length();
				}

				if (startIndex <= rightIndex) {
					val = source.substring(startIndex, rightIndex);
				}
			}
			String result = val;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, val);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Convenience method to add an element to the mapping
	 * 
	 * @param map
	 * @param rec
	 */
	public void addRecordDef(Map<String, LineRecord> map, LineRecord rec) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, map, rec);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Records are keyed by id. A second record with the same id replaces the first, and a
			// null record is ignored.
			if (rec != null) {
				map.put(rec.getId(), rec);
			}
			{
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
				return;
			}
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Convert the fields of all non-permission line records into attribute
	 * definitions.
	 * 
	 * @return List<AttributeDefinition>
	 */
	protected List<AttributeDefinition> convertRecordDefinitionsToAttributeDefs(
			Map<String, LineRecord> attrMap) {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, attrMap);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			List defs = new ArrayList();
			if (attrMap != null) {
				Collection attrs = attrMap.values();
				for (Iterator iterator = attrs.iterator(); iterator.hasNext();) {
					LineRecord attr = (LineRecord) iterator.next();
					// Permission records produce no attribute definitions. Each named field
					// becomes a string attribute, or a boolean one if isBoolean. Fields without a
					// name are skipped. Duplicate names across records produce duplicate
					// definitions.
					if (!attr.isPermissionAttribute()) {
						List fields = attr.getFields();
						for (Iterator lineRecordFields = fields.iterator(); lineRecordFields
								.hasNext();) {
							LineRecordField field = (LineRecordField) lineRecordFields
									.next();
							String name = field.getName();
							if (name != null) {
								String type = "string";
								if (field.isBoolean()) {
									type = "boolean";
								}
								AttributeDefinition def = new AttributeDefinition(
										name, type);
								if (field.isMulti()) {
									def.setMulti(true);
								}
								defs.add(def);
							}
						}
					}
				}
			}
			List result = defs;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, defs);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Run the Mapping rule for this schema. Returns the initial map if no rule
	 * is specified.
	 * 
	 * @param schema
	 * @param attrMap
	 * @return
	 */
	protected Map<String, LineRecord> runAttrCustomizationRule(Schema schema,
			Map<String, LineRecord> attrMap) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, schema, attrMap);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			try {
				// The rule name is resolved in priority order: the generic setting first, then the
				// Top Secret one, then the RACF one. The first non-null value wins.
				String attrRule = getRuleName();
				if (attrRule != null) {
					Map ruleContext = new HashMap();
					ruleContext.put("application", getApplication());
					ruleContext.put("config", getAttributes());
					ruleContext.put("schema", schema);
					ruleContext.put("defaultAttributes", attrMap);
					Object ruleResult = runRule(attrRule, ruleContext);
					// A non-map rule result, or a GeneralException from the rule, leaves the
					// default definitions in use. Rule failures therefore never stop aggregation.
					if (ruleResult instanceof Map) {
						attrMap = (Map) ruleResult;
					} else {
						log.error("Attribute Rule didn't return a map, using the defaults.");
					}
				}
			} catch (GeneralException e) {
				if (log.isErrorEnabled()) {
					log.error("Error running rule. " + e.getMessage(), e);
				}
			}
			Map result = attrMap;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, attrMap);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Print out the contents of the hashmap/object at the logger.
	 * 
	 * @param prefix
	 * @param object
	 * @throws GeneralException
	 */
	protected void printObject(String prefix, Map<String, Object> object)
			throws GeneralException {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, prefix, object);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// The XML conversion is done only when debug is enabled, so its cost and any
			// GeneralException happen only then.
			if (log.isDebugEnabled()) {
				if (object != null) {
					log.debug(prefix
							+ " Object :"
							+ XMLObjectFactory.getInstance().toXml(object));
				} else {
					log.debug("Map is null.");
				}
			}
			{
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
				return;
			}
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Print every character of the line together with its position.
	 * 
	 * @param line
	 */
	private static void annotateLine(String line) {
		JoinPoint point = Factory.makeJP(ajc$tjp_8, null, null, line);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Writes to standard output, not the logger, one line per character with its 0-based
			// index. A null line throws.
			char[] chars = line.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char ch = chars[i];
				System.out.println("Char[" + ch + "] at position[" + i + "]");
			}
			{
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
				return;
			}
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Function used to get the name of the configured attribute customization
	 * rule.
	 * 
	 * @return - String
	 * @throws GeneralException
	 */
	protected String getRuleName() throws GeneralException {
		JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String attrRule = getStringAttribute(CONFIG_ATTRIBUTE_RULE);
			if (attrRule == null) {
				attrRule = getStringAttribute(CONFIG_TS_ATTRIBUTE_RULE);
			}
			if (attrRule == null) {
				attrRule = getStringAttribute(CONFIG_RACF_ATTRIBUTE_RULE);
			}
			String result = attrRule;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, attrRule);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	protected Schema getSchemaInternal(String type) {
		JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, type);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			Schema schema = null;
			try {
				schema = getSchema(type, true);
			} catch (SchemaNotDefinedException e) {
				if (log.isDebugEnabled()) {
					log.debug("getSchemaInternal : " + e.getMessage());
				}
			}

			Schema result;
			Schema returned;
			// A missing schema is logged at debug level only and replaced with a new Schema whose
			// two constructor arguments are both the requested type. Callers never get null.
			if (schema == null) {
				schema = new Schema(type, type);
				result = schema;
				returned = result;
			} else {
				result = schema;
				returned = result;
			}
			Schema traced = result;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, traced);
			return returned;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Convenience method to trim the value and check for reasonably strange
	 * inputs. Runs of whitespace between words are collapsed to one space.
	 * 
	 * @param map
	 * @param key
	 * @param val
	 */
	public static void putValue(Map<String, Object> map, String key, String val) {
		JoinPoint point = Factory.makeJP(ajc$tjp_11, null, null,
				new Object[] { map, key, val });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (val != null) {
				// Values that are empty after trimming are not stored, so an all-blank field
				// leaves no key. This avoids overwriting a value already set by an earlier line.
				// Runs of two or more whitespace characters between word characters become one
				// space: "A   B" becomes "A B". Leading and trailing spaces are already gone.
				String v = Util.getString(val.trim());
				if (v != null && v.length() > 0) {
					v = v.replaceAll("\\b\\s{2,}\\b", " ");
					map.put(key, v);
				}
			}
			{
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
				return;
			}
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("RecordParsingConnector.java",
				RecordParsingConnector.class);
		ajc$tjp_0 = factory
				.makeSJP(
						"constructor-execution",
						factory
								.makeConstructorSig(
										"1",
										"branobex.connector.RecordParsingConnector",
										"branobex.object.Application", "app",
										""), 40);
		ajc$tjp_1 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"parseValue",
										"branobex.connector.RecordParsingConnector",
										"branobex.connector.LineRecordField:java.lang.String",
										"field:line", "",
										"java.lang.String"), 65);
		ajc$tjp_10 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"4",
										"getSchemaInternal",
										"branobex.connector.RecordParsingConnector",
										"java.lang.String", "type", "",
										"branobex.object.Schema"), 224);
		ajc$tjp_11 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"9",
										"putValue",
										"branobex.connector.RecordParsingConnector",
										"java.util.Map:java.lang.String:java.lang.String",
										"map:key:val", "", "void"), 247);
		ajc$tjp_12 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
						"branobex.connector.RecordParsingConnector"), 25);
		ajc$tjp_2 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"parseFieldToMap",
										"branobex.connector.RecordParsingConnector",
										"branobex.connector.LineRecord:java.lang.String",
										"attr:line", "", "java.util.Map"), 72);
		ajc$tjp_3 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"parseValue",
										"branobex.connector.RecordParsingConnector",
										"java.lang.String:int:int",
										"source:startIndex:rightMost", "",
										"java.lang.String"), 100);
		ajc$tjp_4 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"addRecordDef",
										"branobex.connector.RecordParsingConnector",
										"java.util.Map:branobex.connector.LineRecord",
										"map:rec", "", "void"), 120);
		ajc$tjp_5 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"4",
										"convertRecordDefinitionsToAttributeDefs",
										"branobex.connector.RecordParsingConnector",
										"java.util.Map", "attrMap", "",
										"java.util.List"), 129);
		ajc$tjp_6 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"4",
										"runAttrCustomizationRule",
										"branobex.connector.RecordParsingConnector",
										"branobex.object.Schema:java.util.Map",
										"schema:attrMap", "",
										"java.util.Map"), 160);
		ajc$tjp_7 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"4",
										"printObject",
										"branobex.connector.RecordParsingConnector",
										"java.lang.String:java.util.Map",
										"prefix:object",
										"branobex.tools.GeneralException",
										"void"), 185);
		ajc$tjp_8 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"a",
										"annotateLine",
										"branobex.connector.RecordParsingConnector",
										"java.lang.String", "line", "",
										"void"), 196);
		ajc$tjp_9 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"4",
										"getRuleName",
										"branobex.connector.RecordParsingConnector",
										"",
										"",
										"branobex.tools.GeneralException",
										"java.lang.String"), 207);
	}

	/**
	 * Abstract inner class used for processing files.
	 * 
	 * This object is returned when reading through a file to find users for
	 * aggregation. We do this because some of the mainframe implementations are
	 * odd and spread out LARGE record data into many different lines. What
	 * fields they put on what lines is data dependent. This implementation
	 * looks at the resource component ID field for the record type and ouputs
	 * the objects at the end regardless of stream size. The trade off for this
	 * is increased memory and processing requirements.
	 * 
	 * abstract method { buildObject - logic that turns the next line into a
	 * object } { sameRecord - logic that determines if the last object can be
	 * merged with the current line }
	 * 
	 * 
	 */
	protected abstract class AbstractRecordIterator extends
			DelimitedFileConnector.FileContentsIterator {
		/**
		 * Buffer that holds the InputStream.
		 */
		BufferedReader _reader;

		/**
		 * Collection of attributes that will collide and have their values
		 * combined.
		 */
		List<String> _mergeColumns;

		/**
		 * The last record we read in.
		 */
		Map<String, Object> _lastRecord;

		/**
		 * Collection of LineRecord objects that fit the discriminator value for
		 * the file span.
		 */
		Map<String, LineRecord> _tsAttributes;

		/**
		 * Left over line that is returned by the next call to getNextLine
		 * instead of reading a new one.
		 */
		String _dirtyLine;

		List<String> _accountTypes;
		List<String> _groupTypes;
		Integer _lineNum;
		List<String> _codesNotFound;

		private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

		private static JoinPoint.StaticPart ajc$tjp_0;
		private static JoinPoint.StaticPart ajc$tjp_1;
		private static JoinPoint.StaticPart ajc$tjp_2;
		private static JoinPoint.StaticPart ajc$tjp_3;
		private static JoinPoint.StaticPart ajc$tjp_4;
		private static JoinPoint.StaticPart ajc$tjp_5;
		private static JoinPoint.StaticPart ajc$tjp_6;

		static {
			ajc$preClinit();
			ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect
					.ajc$createAspectInstance("branobex.connector.RecordParsingConnector$AbstractRecordIterator");
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
		}

		/**
		 * This method must return a map that has been boiled down to directly
		 * mapped attributes, and relies on the next line being the same data
		 * type. Anything that matches, combine the objects.
		 * 
		 * @param line
		 * @return Map record to combine
		 * @throws branobex.connector.ConnectorException
		 */
		protected abstract Map<String, Object> buildObject(String line)
				throws ConnectorException;

		/**
		 * Line record to see if two line records should be combined.
		 * 
		 * @return
		 */
		protected abstract boolean sameRecord(Map<String, Object> line);

		/**
		 * Create an iterator that will iterate over the fixed length record
		 * file.
		 * 
		 * @param is
		 * @param schema
		 * @param options
		 * @throws branobex.connector.ConnectorException
		 */
		public AbstractRecordIterator(InputStream is, Schema schema,
				Map<String, Object> options) throws ConnectorException {
			super(is, schema, options);
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
					new Object[] { RecordParsingConnector.this, is, schema, options });
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
				_lastRecord = null;
				try {
					// The reader must exist before skipLines consumes header lines. Line counting
					// starts at 1 after skipping, so _lineNum does not count the skipped lines.
					_reader = getBufferedReader();
					skipLines(schema, _reader);
					if (_codesNotFound == null) {
						_codesNotFound = new ArrayList();
					}
					_lineNum = new Integer(1);
					// Record definitions come from getSchema(), not the schema argument, so
					// subclasses must make both refer to the same schema.
					_tsAttributes = getRecordDefinitions(getSchema());
					setMergeColumns();
				} catch (GeneralException e) {
					throw new ConnectorException(e);
				}
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
				throw e;
			}
		}

		/**
		 * Allow sub/implementors of this object to filter records from being
		 * built or added into this class.
		 * 
		 * If the filter is accepted, it is thrown out.
		 * 
		 * @param record -
		 *            Map to filter
		 * @return
		 */
		protected abstract boolean filter(Map<String, Object> record)
				throws GeneralException;

		private void setMergeColumns() throws GeneralException {
			JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				// An explicit "mergeColumns" list replaces the defaults entirely. Otherwise
				// "directPermissions" plus every multi-valued field name becomes mergeable.
				// _tsAttributes must already be loaded, so this runs after getRecordDefinitions in
				// the constructor.
				_mergeColumns = getListAttribute("mergeColumns");
				if (_mergeColumns == null) {
					_mergeColumns = new ArrayList();
					// add the direct permissions, followed by any attribute that is
					// multi-valued
					_mergeColumns.add("directPermissions");
					Collection attrs = _tsAttributes.values();
					for (Iterator iterator = attrs.iterator(); iterator.hasNext();) {
						LineRecord attr = (LineRecord) iterator.next();
						if (attr.hasMultiValuedField()) {
							List fields = attr.getFields();
							for (Iterator iterator2 = fields.iterator(); iterator2
									.hasNext();) {
								LineRecordField field = (LineRecordField) iterator2
										.next();
								if (field.isMulti()) {
									_mergeColumns.add(field.getName());
								}
							}
						}
					}
				}
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}

		/**
		 * Return the next complete tsCICS1 record from the file. This will be
		 * called until it's not called anymore. Uses the Schema object
		 * constants in order to group the attributes. <br>
		 * 
		 * 
		 * <b>Algorithm</b>
		 * <ol>
		 * <li>Read in line one.</li>
		 * <li>Determine if the line is a system or a permission/group
		 * record.</li>
		 * <li>If system, parse into a map and get the ID.</li>
		 * <li>Read the next line(s) to begin adding to the object while it
		 * continues to match the first id. Skip any lines that do not match the
		 * record length minimum.</li>
		 * </ol>
		 * 
		 * @see branobex.connector.DelimitedFileConnector.FileContentsIterator#getNextCompleteRecord()
		 * @return The next complete object record
		 * @throws branobex.connector.ConnectorException
		 * @throws branobex.tools.GeneralException
		 */
		@Override
		public Map<String, Object> getNextCompleteRecord()
				throws ConnectorException, GeneralException {
			JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				String line = null;
				do {
					// When no line is left, the pending record is flushed once, if it is non-empty
					// and not filtered. _lastRecord is cleared so a later call returns null. A
					// null return is the only end-of-stream signal.
					if ((line = getNextLine()) == null) { // we hit the end of the
															// file
						Map current = null;
						if (_lastRecord != null) {
							if (!Util.isEmpty(_lastRecord) && !filter(_lastRecord)) {
								current = new HashMap(_lastRecord);
							}
							_lastRecord = null;
						}
						printObject("END", current);
						Map result = current;
						ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, current);
						return result;
					}

					// Lines that are blank after trimming, or shorter than 12 characters, are
					// skipped before buildObject sees them. Raising that minimum silently drops
					// short records instead of failing.
					if (Util.getString(line.trim()) == null || line.length() < 12) {
						if (log.isInfoEnabled()) {
							log.info("Empty or invalid line found and being skipped.["
									+ line + "]");
						}
						continue;
					}

					// A null from buildObject means the line was rejected by the subclass. It
					// neither starts nor ends a record, so the pending record keeps accumulating
					// across it.
					Map object = buildObject(line);
					// asserted by filters
					if (object == null) {
						continue;
					}

					// The first usable object seeds _lastRecord and then falls through to
					// sameRecord. It can therefore be merged with itself via mergeMaps, so
					// mergeMaps must tolerate merging a record into its own map.
					if (_lastRecord == null) {
						if (log
								.isDebugEnabled())
							log
									.debug("Last record == null! -- must be the first object?");
						_lastRecord = object;
					}

					// Merging continues while sameRecord says the new line belongs to the current
					// record. A record spread over many lines is only emitted when a line for a
					// different record arrives, or at end of file.
					if (sameRecord(object)) {
						_lastRecord = mergeMaps(_schema, _lastRecord, object,
								_mergeColumns);

						printObject("MERGE", _lastRecord);
					} else {
						if (log.isDebugEnabled())  
							log.debug("No merge, returning object.");
						// On a record change the finished record is returned as a copy, and a copy
						// of the new line's map becomes the pending record. If filter rejects the
						// finished record, it is dropped and the loop keeps reading rather than
						// returning.
						if (!filter(_lastRecord)) {
							Map hashMap = new HashMap(_lastRecord);
							_lastRecord = new HashMap(object);

							Map result = hashMap;
							ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point,
									hashMap);
							return result;
						} else {
							_lastRecord = object;
						}
					}
				} while (true);
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}

		/**
		 * Clean up any resourced. Currently only attempts to call the closers
		 * on any inputstream readers.
		 * 
		 * @see branobex.connector.DelimitedFileConnector.FileContentsIterator#close()
		 */
		@Override
		public void close() {
			JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				try {
					if (log.isInfoEnabled()) {
						// Missing codes are only reported and cleared when info logging is on, and
						// the list is sorted for stable output. Closing the reader before _bis,
						// and then super.close, releases inner wrappers first. An IOException
						// stops the remaining closes and is only logged.
						Collections.sort(_codesNotFound);
						log.info("===============");
						for (Iterator iterator = _codesNotFound.iterator(); iterator
								.hasNext();) {
							String code = (String) iterator.next();
							log
									.info("Missing mapping for code [" + code
											+ "]");
						}
						_codesNotFound.clear();
					}
					if (_reader != null) {
						_reader.close();
						_reader = null;
					}
					if (_bis != null) {
						_bis.close();
						_bis = null;
					}
					super.close();
					_tsAttributes = null;
				} catch (IOException e) {
					if (log.isWarnEnabled()) {
						log.warn(
								"Error closing reader while closing reader."
										+ e.getMessage(), e);
					}
				}
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}

		/**
		 * Utility method to get the next line of text to be processed. If there
		 * is an error, it throws a connector exception.
		 * 
		 * @return
		 * @throws branobex.connector.ConnectorException
		 */
		protected String getNextLine() throws ConnectorException {
			JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				String line = null;
				try {
					// A line stored in _dirtyLine is returned once before the reader is read
					// again, which lets a subclass push back one line. _lineNum is incremented
					// even for a reused line and at end of file.
					if (_dirtyLine != null) {
						line = _dirtyLine;
						_dirtyLine = null;
						if (log.isDebugEnabled()) {
							log.debug("reusing left over line[" + line + "]");
						}
					} else { // get a new line.
						line = _reader.readLine();
						if (log.isDebugEnabled()) {
							log.debug("line [" + line + "]");
						}
					}
					_lineNum = Integer.valueOf(_lineNum.intValue() + 1);
				} catch (IOException io) {
					throw new ConnectorException(io);
				}
				String result = line;
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, line);
				return result;
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}

		/**
		 * Parse the fields of the given LineRecord from the line and put the
		 * values into the given map.
		 * 
		 * @param attr
		 * @param object
		 * @param line
		 */
		public void parseFields(LineRecord attr, Map<String, Object> object,
				String line) {
			JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this,
					new Object[] { attr, object, line });
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				// Same parsing as parseFieldToMap, but writes into the caller's map so several
				// LineRecords can fill one object. A null attr leaves the map unchanged.
				if (attr != null) {
					List fields = attr.getFields();
					for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
						LineRecordField field = (LineRecordField) iterator.next();
						if (log.isDebugEnabled()) {
							log.debug("Parsing field ["
									+ field.getName() + "]");
						}
						String val = parseValue(field, line);
						// now set the actual rule value passed back or parsed...
						if (val != null) {
							if (field.isBoolean()) {
								if (coerceToBoolean(val)) {
									putValue(object, field.getName(), "true");
								}
								continue;
							} else {
								putValue(object, field.getName(), val);
							}
						}
					}
				}
				{
					ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
					return;
				}
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}

		public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
			return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		}

		private static void ajc$preClinit() {
			Factory factory = new Factory("RecordParsingConnector.java",
					AbstractRecordIterator.class);
			ajc$tjp_0 = factory
					.makeSJP(
							"constructor-execution",
							factory
									.makeConstructorSig(
											"1",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator",
											"branobex.connector.RecordParsingConnector:java.io.InputStream:branobex.object.Schema:java.util.Map",
											"this$0:is:schema:options",
											"branobex.connector.ConnectorException"),
							322);
			ajc$tjp_1 = factory
					.makeSJP(
							"method-execution",
							factory
									.makeMethodSig(
											"2",
											"setMergeColumns",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator",
											"", "",
											"branobex.tools.GeneralException",
											"void"), 356);
			ajc$tjp_2 = factory
					.makeSJP(
							"method-execution",
							factory
									.makeMethodSig(
											"1",
											"getNextCompleteRecord",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator",
											"",
											"",
											"branobex.connector.ConnectorException:branobex.tools.GeneralException",
											"java.util.Map"), 387);
			ajc$tjp_3 = factory
					.makeSJP(
							"method-execution",
							factory
									.makeMethodSig(
											"1",
											"close",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator",
											"", "", "", "void"), 461);
			ajc$tjp_4 = factory
					.makeSJP(
							"method-execution",
							factory
									.makeMethodSig(
											"4",
											"getNextLine",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator",
											"",
											"",
											"branobex.connector.ConnectorException",
											"java.lang.String"), 496);
			ajc$tjp_5 = factory
					.makeSJP(
							"method-execution",
							factory
									.makeMethodSig(
											"1",
											"parseFields",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator",
											"branobex.connector.LineRecord:java.util.Map:java.lang.String",
											"attr:object:line", "", "void"),
							524);
			ajc$tjp_6 = factory
					.makeSJP(
							"staticinitialization",
							factory
									.makeInitializerSig(
											"8",
											"branobex.connector.RecordParsingConnector$AbstractRecordIterator"),
							0);
		}

	}

}
