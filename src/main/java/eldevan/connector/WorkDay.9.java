package eldevan.connector;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import org.apache.commons.logging.Log;

public class WorkDay extends AbstractConnector {
	private static Log _log;

	private boolean _bLogEnabled;
	private ArrayList<String> _attributes;
	/**
	 * Used as text in every generated path. Java string concatenation writes a null prefix as
	 * "null", so this must be set before the map methods or the builders run.
	 */
	public String _responsePrefix;

	/**
	 * Puts XPath expressions into the caller's map, replacing existing values for the same keys.
	 * These paths include Worker_Job_Data between Employment_Data and Position_Data, whereas
	 * getDefaultSchemaAttributesMap omits that step.
	 */
	public void getModifiedSchemaAttributesMap(final Map<String, String> defaultSchemaAttributeMap) {
		// CLASS joins position title, time type ID and employee type ID with two spaces between
		// each, e.g. "<title>  <timeType>  <workerType>". An absent node contributes an empty
		// string, not a failure.
		defaultSchemaAttributeMap.put("CLASS",
				"concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix + ":Worker_Job_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/"
						+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/"
						+ _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'],'  ',"
						+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
						+ _responsePrefix + ":Worker_Type_Reference/" + _responsePrefix + ":ID[@"
						+ _responsePrefix + ":type='Employee_Type_ID'])");

		defaultSchemaAttributeMap.put("JOBCODE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Job_Profile_Summary_Data/"
				+ _responsePrefix + ":Job_Profile_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				+ ":type='Job_Profile_ID']");
		defaultSchemaAttributeMap.put("JOBTITLE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Title");

		defaultSchemaAttributeMap.put("LOCATION", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Name");

		// FULLPARTTIME is CLASS without the worker type part: "<title>  <timeType>".
		defaultSchemaAttributeMap.put("FULLPARTTIME", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@"
				+ _responsePrefix + ":type='Position_Time_Type_ID'])");

		defaultSchemaAttributeMap.put("ADDRESS_LINE_1",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
						+ ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Address_Line_Data[@"
						+ _responsePrefix + ":Type = 'ADDRESS_LINE_1']");

		// STATE is read from the Country_Region_ID of the business site address.
		defaultSchemaAttributeMap.put("STATE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
				+ _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Region_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Country_Region_ID']");

		defaultSchemaAttributeMap.put("COUNTRY_CODE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
						+ ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='ISO_3166-1_Numeric-3_Code']");
	}

	/**
	 * Same keys as getModifiedSchemaAttributesMap but without the Worker_Job_Data step. Whichever
	 * method runs last decides the paths in the map.
	 */
	public void getDefaultSchemaAttributesMap(final Map<String, String> defaultSchemaAttributeMap) {
		defaultSchemaAttributeMap.put("CLASS",
				"concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix
						+ ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'],'  ',"
						+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix + ":Position_Data/" + _responsePrefix + ":Worker_Type_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Employee_Type_ID'])");

		defaultSchemaAttributeMap.put("JOBCODE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Job_Profile_Summary_Data/" + _responsePrefix + ":Job_Profile_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Job_Profile_ID']");
		defaultSchemaAttributeMap.put("JOBTITLE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Business_Title");

		defaultSchemaAttributeMap.put("LOCATION", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Name");

		defaultSchemaAttributeMap.put("FULLPARTTIME", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				+ ":type='Position_Time_Type_ID'])");

		defaultSchemaAttributeMap.put("ADDRESS_LINE_1",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Address_Line_Data[@"
						+ _responsePrefix + ":Type = 'ADDRESS_LINE_1']");

		defaultSchemaAttributeMap.put("STATE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
				+ _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Region_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Country_Region_ID']");

		defaultSchemaAttributeMap.put("COUNTRY_CODE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='ISO_3166-1_Numeric-3_Code']");
	}

	/**
	 * Builds the full stylesheet as start + per-attribute fragments + end. An empty or null map
	 * yields only the start and end, so each Worker still produces an object carrying just its id.
	 */
	private String createXSLTXmlFromMap(final Map<String, String> defaultAttributeMap) throws ConnectorException {
		StringBuilder start = new StringBuilder();
		StringBuilder xslt = new StringBuilder();
		StringBuilder end = new StringBuilder();
		try {			
			String responsePrefix = (String) config.getString("responsePrefix");
			// A blank config value keeps the current _responsePrefix. Paths already in the map are
			// not rewritten here, so this prefix must match the one used when the map values were
			// built.
			if (Util.isNotNullOrEmpty(responsePrefix)) {
				this._responsePrefix = responsePrefix;
				if (_log.isDebugEnabled()) {
					_log.debug("Response prefix used " + this._responsePrefix);
				}
			}

			// The namespace prefix is declared on the template, and the for-each walks every
			// Worker in the response. Every map path is therefore evaluated relative to one Worker
			// element.
			start.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>").append("<xsl:stylesheet version=\"1.1\" ")
					.append("xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"xml\" /><xsl:template match=\"/\" ")
					.append("xmlns:").append(this._responsePrefix).append("=\"urn:com.workday/bsvc\" ")
					.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">")
					.append("<results><xsl:for-each select=\"").append(this._responsePrefix).append(":Get_Workers_Response").append("/")
					.append(this._responsePrefix).append(":Response_Data/").append(this._responsePrefix).append(":Worker\">")
					.append("<object><xsl:attribute name=\"id\"><xsl:value-of select=\"").append(this._responsePrefix)
					.append(":Worker_Data/").append(this._responsePrefix).append(":Worker_ID\" />")
					.append("</xsl:attribute>");

			// Closes, in reverse order, the object, for-each, results, template and stylesheet
			// elements opened by start.
			end.append("</object></xsl:for-each></results>").append("</xsl:template></xsl:stylesheet>");

			if (!Util.isEmpty(defaultAttributeMap)) {
				for (Map.Entry<String, String> entrySchemaMap : defaultAttributeMap.entrySet()) {
					String schemaAttr = entrySchemaMap.getKey();
					String value = entrySchemaMap.getValue();

					// Only attributes in _attributes get a fragment; other map entries are skipped
					// without error.
					if (this._attributes.contains(schemaAttr)) {
						if (WorkDayCommonHelperUtility.isMultiValueAttribute(schemaAttr, this.schema)) {
							// These four names ignore the map value and use a built-in template
							// keyed by the usage type, upper-cased to WORK or HOME to match
							// Communication_Usage_Type_ID.
							if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_WORK")) {
								String xsltPhone = createXSLTForAdditionalPhone("Work".toUpperCase(), schemaAttr);
								xslt.append(xsltPhone);
							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_HOME")) {
								String xsltPhoneHome = createXSLTForAdditionalPhone("Home".toUpperCase(), schemaAttr);
								xslt.append(xsltPhoneHome);
							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
								String xsltEmailWork = createXSLTForAdditionalEmail("Work".toUpperCase(), schemaAttr);
								xslt.append(xsltEmailWork);
							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
								String xsltEmailHome = createXSLTForAdditionalEmail("Home".toUpperCase(), schemaAttr);
								xslt.append(xsltEmailHome);
							} else {
								String multivalueXslt = WorkDayCommonHelperUtility.createCentreElementForMultivalueXPath(value, schemaAttr);
								xslt.append(multivalueXslt);
							}
						} else {
							String xsltCentreElement = WorkDayCommonHelperUtility.createCentreElement(value, schemaAttr);
							xslt.append(xsltCentreElement);
						}
					}
				}
			}

			// A configured XSLTStart replaces the whole generated header, including the prefix
			// namespace declaration and the opening for-each and object elements. The fragments
			// placed after it still use _responsePrefix and expect a Worker context.
			if (Util.isNotNullOrEmpty(this.config.getString("XSLTStart"))) {
				if (_bLogEnabled)
					_log.debug("XSLTStart attribute found in application config. replacing it in xslt");

				start = new StringBuilder();
				start.append(this.config.getString("XSLTStart"));
			}
			// A configured XSLTEnd replaces the whole footer, so it must close whatever the start
			// left open.
			if (Util.isNotNullOrEmpty(this.config.getString("XSLTEnd"))) {
				if (_bLogEnabled)
					_log.debug("XSLTEnd attribute found in application config. replacing it in xslt");

				end = new StringBuilder();
				end.append(this.config.getString("XSLTEnd"));
			}

			return start.toString() + xslt.toString() + end.toString();
		} catch (Exception e) {
			if (_log.isErrorEnabled()){
				_log.error("Error occurred in createing XSLT from map :" + e);
			}

			// Any failure, including a missing config or attribute list, is logged and rethrown
			// through exceptionBucketing. Callers therefore get that handler's exception, never a
			// partial stylesheet.
			throw (WorkDayExceptionHandler.exceptionBucketing(e));
		}
	}

	/**
	 * Emits one attribute element named schemaAttr. It covers each public, non-primary phone of
	 * the given usage type, written as "<phone>^<device type>###". For example, two matches give
	 * "A^X###B^Y###".
	 */
	private String createXSLTForAdditionalPhone(final String type, final String schemaAttr) {
		StringBuilder xsltPhone = new StringBuilder();

		// xsl:value-of on a union returns the first node in document order, so only one phone
		// string is written per matched Phone_Data.
		xsltPhone.append("<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">").append(schemaAttr)
				.append("</xsl:attribute>").append("<xsl:for-each select=\"")
				.append(this._responsePrefix).append(":Worker_Data/").append(this._responsePrefix)
				.append(":Personal_Data/").append(this._responsePrefix).append(":Contact_Data/")
				.append(this._responsePrefix).append(":Phone_Data[").append(this._responsePrefix )
				.append(":Usage_Data[@").append(this._responsePrefix).append(":Public='true']/").append(this._responsePrefix )
				.append(":Type_Data[@").append(this._responsePrefix).append(":Primary='false']/").append(this._responsePrefix )
				.append(":Type_Reference/").append(this._responsePrefix ).append(":ID[@").append(this._responsePrefix )
				.append(":type='Communication_Usage_Type_ID'] ='").append(type).append("']\">")
				.append("<xsl:value-of select=\"@").append(this._responsePrefix).append(":Formatted_Phone | ")
				.append(this._responsePrefix).append(":Worker_Data/").append(this._responsePrefix).append(":Personal_Data/")
				.append(this._responsePrefix).append(":Contact_Data/").append(this._responsePrefix).append(":Phone_Data[")
				.append(this._responsePrefix).append(":Usage_Data[@").append(this._responsePrefix).append(":Public='true']/")
				.append(this._responsePrefix).append(":Type_Data[@").append(this._responsePrefix).append(":Primary='true']/")
				.append(this._responsePrefix).append(":Type_Reference/").append(this._responsePrefix).append(":ID[@")
				.append(this._responsePrefix).append(":type='Communication_Usage_Type_ID'] ='HOME']/@")
				.append(this._responsePrefix).append(":Workday_Traditional_Formatted_Phone\"/>").append("^")
				.append("<xsl:value-of select=\"concat(")
				.append(this._responsePrefix).append(":Phone_Device_Type_Reference/").append(this._responsePrefix ).append(":ID[@")
				.append(this._responsePrefix ).append(":type='Phone_Device_Type_ID'],'")
				.append("###").append("')\"/>").append("</xsl:for-each>").append("</xsl:element>");

		return xsltPhone.toString();
	}

	/**
	 * Emits one attribute element named schemaAttr holding every public, non-primary email of the
	 * given usage type. Each address is followed by "###", e.g. "a@x###b@y###".
	 */
	private String createXSLTForAdditionalEmail(final String type, final String schemaAttr) {
		StringBuilder xsltEmail = new StringBuilder();

		xsltEmail.append("<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">").append(schemaAttr)
				.append("</xsl:attribute>").append("<xsl:for-each select=\"")
				.append(this._responsePrefix).append(":Worker_Data/").append(this._responsePrefix).append(":Personal_Data/")
				.append(this._responsePrefix).append(":Contact_Data/").append(this._responsePrefix ).append(":Email_Address_Data[")
				.append(this._responsePrefix ).append(":Usage_Data[@").append(this._responsePrefix ).append(":Public='true']/")
				.append(this._responsePrefix ).append(":Type_Data[@").append(this._responsePrefix ).append(":Primary='false']/")
				.append(this._responsePrefix ).append(":Type_Reference/").append(this._responsePrefix ).append(":ID[@")
				.append(this._responsePrefix ).append(":type='Communication_Usage_Type_ID'] ='").append(type).append("']\">")
				.append("<xsl:value-of select=\"concat(").append(this._responsePrefix).append(":Email_Address,'")
				.append("###").append("')\"/>").append("</xsl:for-each>").append("</xsl:element>");

		return xsltEmail.toString();
	}
}
