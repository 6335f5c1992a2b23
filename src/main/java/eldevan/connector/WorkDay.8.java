package eldevan.connector;
import connector.common.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import eldevan.AbstractConnector;

/**
 * Connector that reads worker records from a SOAP response. Attribute values are pulled out with
 * XPath expressions qualified by the response namespace prefix.
 */
public class WorkDay extends AbstractConnector {

	/**
	 * Requested attribute names. This class reads them only to decide whether the FUTURE_ACTION
	 * and FUTURE_DATE expressions are added.
	 */
	private ArrayList<String> _attributes;
	/**
	 * Variable to get the read response namespace found in the soap response.
	 **/
	public String _responsePrefix;

	/**
	 * Builds the map from schema attribute names to the XPath expressions that read them
	 * from the worker data of the response.
	 */
	private Map<String, String> getSchemaAttributeMap() {

		// A missing or empty "version" setting leaves version null, which selects the default map.
		String _stubVersion = config.getString("version");
		Float version = null;
		// A new map is built on every call, so the caller owns the result.
		Map<String, String> defaultSchemaAttributeMap = new HashMap<String, String>();
		if(Util.isNotNullOrEmpty(_stubVersion)){
			// Float.parseFloat throws NumberFormatException for non-numeric text, which stops the
			// whole map from being built. "25" and "25.0" both give 25.0 and reach the modified
			// map, while "24.9" gets the default map.
			version = Float.parseFloat(_stubVersion);
		}
		if (version != null) {
			// The threshold is inclusive, so version 25 itself already uses the modified attribute
			// map.
			if (version >= 25) {
				getModifiedSchemaAttributesMap(defaultSchemaAttributeMap);
			} else {
				getDefaultSchemaAttributesMap(defaultSchemaAttributeMap);
			}
		} else {
			getDefaultSchemaAttributesMap(defaultSchemaAttributeMap);
		}

		// These puts run after the helper has filled the map. Any key the helper also wrote is
		// replaced by the expression set here. Every expression embeds _responsePrefix, so it must
		// hold the response namespace prefix before this method runs. A null prefix would be
		// concatenated as the text "null".
		defaultSchemaAttributeMap.put("FILENUMBER", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Worker_ID");
		defaultSchemaAttributeMap.put("WORKER_DESCRIPTOR", _responsePrefix + ":Worker_Reference/@" + _responsePrefix + ":Descriptor");
		defaultSchemaAttributeMap.put("USERID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":User_ID");
		defaultSchemaAttributeMap.put("EMAIL_ADDRESS_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/"
						+ _responsePrefix + ":Email_Address");
		// EMAIL_ADDRESS uses the same expression as EMAIL_ADDRESS_WORK: the public, primary WORK
		// email.
		defaultSchemaAttributeMap.put("EMAIL_ADDRESS", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Email_Address");
		defaultSchemaAttributeMap.put("EMAIL_ADDRESS_HOME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Email_Address_Data" + "[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix
				+ ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix + ":Email_Address");
		// ADDRESS_HOME does not require Public='true', unlike the email and phone entries. It
		// reads the Formatted_Address attribute of the primary HOME address.
		defaultSchemaAttributeMap.put("ADDRESS_HOME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data" + "[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + "@" + _responsePrefix + ":Formatted_Address");
		defaultSchemaAttributeMap.put("ADDRESS_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data" + "[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + "@" + _responsePrefix + ":Formatted_Address");
		// ADDRESS uses the same expression as ADDRESS_WORK, so the two must be kept in sync.
		defaultSchemaAttributeMap.put("ADDRESS", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data" + "[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + "@" + _responsePrefix + ":Formatted_Address");
		// CITY requires the WORK address to be both public and primary, unlike COUNTRY and
		// POSTAL_CODE.
		defaultSchemaAttributeMap.put("CITY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data" + "[" + _responsePrefix
				+ ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data" + "["
				+ "@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Municipality");
		defaultSchemaAttributeMap.put("COST_CENTER_HIERARCHY", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER_HIERARCHY']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		// Both ID spellings are unioned because XPath string comparison is case-sensitive, and
		// either one may appear. COST_CENTER below carries the identical expression, so the two
		// keys must be changed together.
		defaultSchemaAttributeMap.put("Cost Center", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER']" + "]/"
				+ _responsePrefix + ":Organization_Name" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "[" + _responsePrefix
				+ ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + "='Cost_Center']" + "]/" + _responsePrefix + ":Organization_Name");
		defaultSchemaAttributeMap.put("COST_CENTER", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER']" + "]/"
				+ _responsePrefix + ":Organization_Name" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "[" + _responsePrefix
				+ ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + "='Cost_Center']" + "]/" + _responsePrefix + ":Organization_Name");

		// COUNTRY takes any WORK address without checking Primary or Public, and returns its ISO
		// 3166-1 alpha-3 country ID. HOME_COUNTRY below does the same for HOME addresses.
		defaultSchemaAttributeMap.put("COUNTRY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data" + "[" + _responsePrefix
				+ ":Usage_Data/" + _responsePrefix + ":Type_Data/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID" + "[@"
				+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		defaultSchemaAttributeMap.put("HOME_COUNTRY",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Address_Data" + "[" + _responsePrefix
				+ ":Usage_Data/" + _responsePrefix + ":Type_Data/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='HOME']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID" + "[@"
				+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		// DEPARTMENT joins the cost center code and name with two spaces. concat() takes the
		// string value of the first node in each union. A worker with code CC100 and name Finance
		// gets "CC100  Finance". When neither the COST_CENTER nor the Cost_Center spelling
		// matches, both parts are empty and the value is just the two spaces.
		defaultSchemaAttributeMap.put("DEPARTMENT", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + " ='COST_CENTER']/" + _responsePrefix + ":Organization_Code"
				+ " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']"
				+ " ='Cost_Center']/" + _responsePrefix + ":Organization_Code" + ",'  ',"
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + " ='COST_CENTER']/" + _responsePrefix + ":Organization_Name"
				+ " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']"
				+ " ='Cost_Center']/" + _responsePrefix + ":Organization_Name" + ")");
		defaultSchemaAttributeMap.put("EMPLOYEE_TYPE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Position_Data/" + _responsePrefix + ":Worker_Type_Reference/@" + _responsePrefix
				+ ":Descriptor");
		defaultSchemaAttributeMap.put("FIRST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":First_Name");
		defaultSchemaAttributeMap.put("HIREDATE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/" + _responsePrefix
				+ ":Hire_Date");
		defaultSchemaAttributeMap.put("IMAGE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/"
				+ _responsePrefix + ":Image");
		defaultSchemaAttributeMap.put("IMAGE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/"
				+ _responsePrefix + ":Filename");
		defaultSchemaAttributeMap.put("IS_EMPLOYEE_TERMINATED",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Worker_Status_Data/" + _responsePrefix + ":Terminated");
		defaultSchemaAttributeMap.put("LAST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":Last_Name");
		defaultSchemaAttributeMap.put("LEGAL_MIDDLE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":Middle_Name");
		// MANAGER reads the descriptor of the last entry in the supervisory management chain.
		defaultSchemaAttributeMap.put("MANAGER", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Management_Chain_Data/" + _responsePrefix + ":Worker_Supervisory_Management_Chain_Data/"
				+ _responsePrefix + ":Management_Chain_Data[last()]/" + _responsePrefix
				+ ":Manager_Reference/@" + _responsePrefix + ":Descriptor");
		// The union resolves the manager whether the reference carries an Employee_ID or a
		// Contingent_Worker_ID. [last()] takes the final management chain entry, the same entry
		// MANAGER reads the descriptor from.
		defaultSchemaAttributeMap.put("MANAGER_ID", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Management_Chain_Data/" + _responsePrefix + ":Worker_Supervisory_Management_Chain_Data/"
				+ _responsePrefix + ":Management_Chain_Data[last()]/" + _responsePrefix
				+ ":Manager_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Employee_ID']"
				+ " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Management_Chain_Data/" + _responsePrefix
				+ ":Worker_Supervisory_Management_Chain_Data/" + _responsePrefix
				+ ":Management_Chain_Data[last()]/" + _responsePrefix
				+ ":Manager_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Contingent_Worker_ID']");
		// MIDDLE_NAME uses the same expression as LEGAL_MIDDLE_NAME, both taken from the legal
		// name data.
		defaultSchemaAttributeMap.put("MIDDLE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":Middle_Name");
		// [1] reads the On_Leave flag from the first Leave_Status_Date element only.
		defaultSchemaAttributeMap.put("ON_LEAVE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Leave_Status_Date[1]/@" + _responsePrefix + ":On_Leave");
		// The union finds the number whether the matching phone carries Formatted_Phone or
		// Workday_Traditional_Formatted_Phone. Only HOME phones that are both public and primary
		// qualify.
		defaultSchemaAttributeMap.put("PHONE_HOME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/@" + _responsePrefix
				+ ":Formatted_Phone" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix
				+ ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix
				+ ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='HOME']/@" + _responsePrefix
				+ ":Workday_Traditional_Formatted_Phone");
		// The union yields the device type descriptor and the Phone_Device_Type_ID node, so a
		// value is found even when one of them is absent.
		defaultSchemaAttributeMap.put("PHONE_HOME_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor" + " | " + _responsePrefix
				+ ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Phone_Device_Type_ID']");

		defaultSchemaAttributeMap.put("PHONE_WORK",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/@"
				+ _responsePrefix + ":Formatted_Phone" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/"
				+ _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix
				+ ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='WORK']/@" + _responsePrefix
				+ ":Workday_Traditional_Formatted_Phone");
		defaultSchemaAttributeMap.put("PHONE_WORK_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor" + " | "
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/"
				+ _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/"
				+ _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Phone_Device_Type_ID']");


		// POSTAL_CODE also accepts any WORK address regardless of the Primary or Public flags.
		defaultSchemaAttributeMap.put("POSTAL_CODE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix +
				":Type_Data/" + _responsePrefix + ":Type_Reference/" + _responsePrefix +
				":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='WORK']/"
				+ _responsePrefix + ":Postal_Code");
		defaultSchemaAttributeMap.put("TERMINATION_DATE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Worker_Status_Data/" + _responsePrefix + ":Termination_Date");
		defaultSchemaAttributeMap.put("TIME_TYPE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix
				+ ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID']");
		// WORKER_NAME comes from the preferred name, while FIRST_NAME and LAST_NAME come from the
		// legal name.
		defaultSchemaAttributeMap.put("WORKER_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Preferred_Name_Data/" + _responsePrefix + ":Name_Detail_Data/@" + _responsePrefix + ":Formatted_Name");
		// TEAM, DIVISION and ORGANIZATION_NAME match the organization type by its Descriptor text,
		// not by an Organization_Type_ID. A change to that display label stops the match.
		defaultSchemaAttributeMap.put("TEAM",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='TEAM']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		defaultSchemaAttributeMap.put("DIVISION",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='Sales Channel']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		// This selects the whole Integration_Field_Override_Data element whose field reference ID
		// is LATEST_WORKER_RECORD, not a leaf. The value read is that element's content, and it is
		// empty when no such override exists.
		defaultSchemaAttributeMap.put("CHECK_LATEST_WORKER_RECORD", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Integration_Field_Override_Data" + "[" + _responsePrefix + ":Field_Reference" + "[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Integration_Document_Field_Name']"
				+ "='LATEST_WORKER_RECORD'" + "]" + "]");
		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_HOME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']"
				+ "/@" + _responsePrefix + ":Formatted_Phone" + " | " + _responsePrefix
				+ ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']"
				+ "/@" + _responsePrefix + ":Workday_Traditional_Formatted_Phone");
		// Unlike PHONE_HOME_DESCRIPTOR, this entry reads only the Descriptor attribute and has no
		// Phone_Device_Type_ID branch.
		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_HOME_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor");

		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_WORK",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/@"
				+ _responsePrefix + ":Formatted_Phone" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/"
				+ _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix
				+ ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='WORK']/@" + _responsePrefix
				+ ":Workday_Traditional_Formatted_Phone");

		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_WORK_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor");

		// The ADDITIONAL_EMAIL entries select emails marked Primary='false', so they never repeat
		// the primary address.
		defaultSchemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='false']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Email_Address");

		defaultSchemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_HOME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='false']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='HOME']/" + _responsePrefix + ":Email_Address");
		defaultSchemaAttributeMap.put("IS_ACTIVE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/" + _responsePrefix
				+ ":Active");
		// IS_TERMINATED uses the same expression as IS_EMPLOYEE_TERMINATED.
		defaultSchemaAttributeMap.put("IS_TERMINATED", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Terminated");
		defaultSchemaAttributeMap.put("IS_RETIRED", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Retired");
		defaultSchemaAttributeMap.put("CONTRACT_END_DATE", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Contract_Data/"
				+ _responsePrefix + ":Contract_End_Date");
		defaultSchemaAttributeMap.put("LAST_DAY_OF_WORK", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Termination_Last_Day_of_Work");
		defaultSchemaAttributeMap.put("ORGANIZATION_NAME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor ='Business Unit']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		defaultSchemaAttributeMap.put("COST_CENTER_REFERENCE_ID",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER']" + "]/"
				+ _responsePrefix + ":Organization_Reference_ID | " + _responsePrefix
				+ ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Organization_Type_ID']" + "='Cost_Center']" + "]/"
				+ _responsePrefix + ":Organization_Reference_ID");
		defaultSchemaAttributeMap.put("PRIMARY_TERMINATION_REASON", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Primary_Termination_Reason_Reference/@" + _responsePrefix + ":Descriptor");

		// The space after "ID" is allowed, because XPath accepts whitespace between a step and its
		// predicate.
		defaultSchemaAttributeMap.put("COMPANY_NAME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID "
				+ "[@" + _responsePrefix + ":type='Organization_Type_ID']='COMPANY']/" + _responsePrefix
				+ ":Organization_Name");
		// FUTURE_ACTION is added only when _attributes is not empty and names it. The four union
		// branches return the Business_Process_Type ID for a hire, termination, onboarding or
		// contingent contract end entry in the transaction log.
		if (!Util.isEmpty(_attributes) &&  _attributes.contains("FUTURE_ACTION")) {
			defaultSchemaAttributeMap.put("FUTURE_ACTION",
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Hire Employee']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] | " + _responsePrefix
					+ ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/" + _responsePrefix
					+ ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Terminate Employee']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] |"
					+_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Onboarding']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] |"
					+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='End Contingent Worker Contract']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] "
					);
		}
		// FUTURE_DATE follows the same rule as FUTURE_ACTION and covers the same four business
		// process types. It returns each matching entry's Transaction_Effective_Moment instead of
		// its ID.
		if (!Util.isEmpty(_attributes) &&  _attributes.contains("FUTURE_DATE")) {
			defaultSchemaAttributeMap.put("FUTURE_DATE",
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Hire Employee']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment |"
					+_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Terminate Employee']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment |" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Onboarding']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment |" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='End Contingent Worker Contract']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment "
					);
		}
		// The map holds every fixed key above, plus FUTURE_ACTION and FUTURE_DATE only when they
		// were requested.
		return defaultSchemaAttributeMap;
	}
}
