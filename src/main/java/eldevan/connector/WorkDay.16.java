package eldevan.connector;
import connector.common.Util;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.tools.Message;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Country_ISO_Code_type3;
import workday.com.Phone_Device_TypeObjectIDType;
import workday.com.Phone_Device_TypeObjectType;
import workday.com.Phone_Device_TypeReferenceEnumeration;
import workday.com.Phone_Information_DataType;

/**
 * This class is the EldeVan implementation for Workday Provisioning Connector.
 * <p/>
 *
 */
//CHECKSTYLE:OFF
public class WorkDay extends AbstractConnector {

    /**
     * Last default country code read from config, kept across calls. A leading "+" is removed
     * before use, so "+44" is stored as "44".
     */
    private String _defaultCountryCode;
    /**
     * Last default phone device name read from config. It is resolved to _defaultPhoneDeviceTypeID
     * on every parse.
     */
    private String _defaultPhoneDevice;
    /**
     * Device type ID used when a number carries no recognised device word.
     */
    private String _defaultPhoneDeviceTypeID;

    /** Begin Phone Number Update */

    /**
     * The operation below returns the updated phone information object , based on these attribute under
     * providiionPlan.
     * <ul>
     * <li>PHONE_HOME</li>
     * <li>PHONE_WORK</li>
     * <li>ADDITIONAL_PHONE_WORK</li>
     * <li>ADDITIONAL_PHONE_HOME</li>
     * <li>WORK_MOBILE</li>
     * <li>WORK_TELEPHONE</li>
     * <li>WORK_PAGER</li>
     * <li>WORK_FAX</li>
     * <li>HOME_MOBILE</li>
     * <li>HOME_TELEPHONE</li>
     * <li>HOME_PAGER</li>
     * <li>HOME_FAX</li>
     * </ul>
     *
     * </p>
     *
     * @param AttrMap
     * @return phoneList
     * 
     */
    private Phone_Information_DataType[] updatePhone(final Map<String, Object> AttrMap) {

        int phone_cnt = 0;
        // One result array shared by all attributes and filled in the fixed order below. It holds
        // at most 20 entries in total, and unused trailing slots stay null.
        final Phone_Information_DataType[] phoneList = new Phone_Information_DataType[20];
        List<String> valueList;
        Boolean isPublic = true;

        // Contact visibility defaults to public when the setting is absent.
        if (this.config.getString("isPublicContactVisibility") != null) {
            isPublic = this.config.getBoolean("isPublicContactVisibility");
        }

        // Plain and additional entries differ only in the primary flag: PHONE_* values are
        // primary, ADDITIONAL_PHONE_* values are not.
        if (AttrMap.containsKey("PHONE_HOME")) {
            valueList = (List<String>) AttrMap.get("PHONE_HOME");

            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating primary home phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("PHONE_WORK")) {
            valueList = (List<String>) AttrMap.get("PHONE_WORK");

            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating primary work phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
            valueList = (List<String>) AttrMap.get("ADDITIONAL_PHONE_WORK");

            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating additional home phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, false, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
            valueList = (List<String>) AttrMap.get("ADDITIONAL_PHONE_HOME");
            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating additional work phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, false, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("WORK_MOBILE")) {
            valueList = (List<String>) AttrMap.get("WORK_MOBILE");
            for (String value : valueList) {
                // The suffix becomes the trailing word that the phone pattern reads as the device
                // type. "555-123-4567" turns into "555-123-4567 (mobile)" and resolves to the
                // Mobile ID. A value that already names the device is left alone, so it gets no
                // second suffix. The other device attributes below work the same way.
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work mobile to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("WORK_TELEPHONE")) {
            valueList = (List<String>) AttrMap.get("WORK_TELEPHONE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work telephone to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("WORK_PAGER")) {
            valueList = (List<String>) AttrMap.get("WORK_PAGER");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work pager to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("WORK_FAX")) {
            valueList = (List<String>) AttrMap.get("WORK_FAX");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work fax to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("HOME_MOBILE")) {
            valueList = (List<String>) AttrMap.get("HOME_MOBILE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home mobile to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("HOME_TELEPHONE")) {
            valueList = (List<String>) AttrMap.get("HOME_TELEPHONE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home telephone to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("HOME_PAGER")) {
            valueList = (List<String>) AttrMap.get("HOME_PAGER");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home pager to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("HOME_FAX")) {
            valueList = (List<String>) AttrMap.get("HOME_FAX");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home fax to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        return phoneList;

    }

    /**
     * Stores one phone entry at phone_cnt and returns the next free index, which the caller must
     * pass to the next call.
     */
    private int setFinalPhoneRequest(int phone_cnt, Phone_Information_DataType[] phoneList, Boolean isPrimary,
            Boolean isPublic, String workOrHome, String value) {

        Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType = this
                .getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome);

        Phone_Information_DataType phone_information_dataType = this.getPhone_Information_Object(value);

        phone_information_dataType.addUsage_Data(communication_method_usage_information_dataType);

        phoneList[phone_cnt] = phone_information_dataType;

        phone_cnt++;

        return phone_cnt;

    }

    public Phone_Information_DataType getPhone_Information_Object(final String value) {

        if (log.isDebugEnabled()) {
            log.debug("In getPhone_Information_Object phone value = " + value);
        }

        // The keys read below must match those written by splitPhoneNumber, including the
        // lower-case "phone_extension".
        Map phoneMap = getFormatedPhoneMap(value);

        Phone_Information_DataType phone_information_dataType = new Phone_Information_DataType();

        final Phone_Device_TypeObjectType phone_device_typeObjectType = new Phone_Device_TypeObjectType();

        final Phone_Device_TypeObjectIDType phone_device_typeObjectIDtype = new Phone_Device_TypeObjectIDType();

        final Phone_Device_TypeReferenceEnumeration phone_device_typeReferenceEnumeration =
            new Phone_Device_TypeReferenceEnumeration();

        // The reference type is always set, even when no device ID was resolved.
        phone_device_typeReferenceEnumeration.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");

        String phone_device_type_ID = null;

        phone_device_type_ID = Util.otos(phoneMap.get("Phone_Device_Type_ID"));

        if (Util.isNotNullOrEmpty(phone_device_type_ID)) {
            phone_device_typeObjectIDtype.setString(phone_device_type_ID);
        }

        phone_device_typeObjectIDtype.setType(phone_device_typeReferenceEnumeration);

        phone_device_typeObjectType.addID(phone_device_typeObjectIDtype);

        String area_code = Util.otos(phoneMap.get("Area_Code"));
        String international_phone_code = Util.otos(phoneMap.get("International_Phone_Code"));

        if (Util.isNotNullOrEmpty(international_phone_code)) {
            phone_information_dataType.setInternational_Phone_Code(international_phone_code);
        }

        Country_ISO_Code_type3 contry_iso_code = new Country_ISO_Code_type3();

        String contry_iso_code_str = Util.otos(phoneMap.get("Country_ISO_Code"));

        // Only numbers parsed with the US pattern carry a country code ("USA"). Other numbers
        // leave it unset.
        if (Util.isNotNullOrEmpty(contry_iso_code_str)) {
            contry_iso_code.setCountry_ISO_Code_type2(contry_iso_code_str);
            phone_information_dataType.setCountry_ISO_Code(contry_iso_code);
        }

        String phone_number = Util.otos(phoneMap.get("Phone_Number"));

        // An area code is folded into the number text: area "555" and number "1234567" give "(555)
        // 1234567".
        if (Util.isNotNullOrEmpty(area_code)) {
            phone_number = "(" + area_code + ") " + phone_number;
        }
        if (Util.isNotNullOrEmpty(phone_number)) {
            phone_information_dataType.setPhone_Number(phone_number);
        }

        phone_information_dataType.setPhone_Device_Type_Reference(phone_device_typeObjectType);

        String phone_Extension = Util.otos(phoneMap.get("phone_extension"));

        if (Util.isNotNullOrEmpty(phone_Extension)) {
            phone_information_dataType.setPhone_Extension(phone_Extension);
        }

        return phone_information_dataType;
    }

    /**
     * Chooses the US or non-US pattern from the leading "+", the default country code, and a
     * leading "1" followed by a separator. It adds the country code when it is missing. A null
     * value throws, and a non-String value fails the cast.
     */
    public Map<String, Object> getFormatedPhoneMap(final Object value) {

        Map phoneDetailsMap = new HashMap();

        // Groups: country code, area code, exchange, line number, (US only: extra digits), extension, device type
        String US = "^\\s*(?:\\+?(\\d{1}))?[-. (]*(\\d{3})?[-. ()]*(\\d{3})[-. ()]*(\\d{4})(\\d+)?(?: *x(\\d+))?[-. ()]*(\\w+)?[-. )]*\\s*$";
        // Non-US groups are country code, area code, two number parts, extension and device type.
        // Every digit run may be empty, so runs are split only at separators.
        String NONUS =
            "^\\s*(?:\\+?(\\d*))?[-. (]*(\\d*)?[-. ()]*(\\d*)[-. ()]*(\\d*)(?: *x(\\d+))?[-. ()]*(\\w+)?[-. )]*\\s*$";

        // Config values, when present, replace the remembered defaults. When they are absent, the
        // values from an earlier call stay in effect.
        String defaultCountryCode = this.config.getString("defaultCountryCode");
        String defaultPhoneDevice = this.config.getString("defaultPhoneDevice");
        if (log.isDebugEnabled()) {
            log.debug("Phone Number:" + value);
        }
        if (null != defaultCountryCode) {
            this._defaultCountryCode = defaultCountryCode;
        }
        if (null != defaultPhoneDevice) {
            this._defaultPhoneDevice = defaultPhoneDevice;
        }
        // Resolved before parsing, so a device word the pattern cannot map falls back to this
        // default. An unrecognised default name keeps the previous ID.
        this._defaultPhoneDeviceTypeID = checkDeviceTypeID(this._defaultPhoneDevice);

        if (this._defaultCountryCode.startsWith("+")) {
            this._defaultCountryCode = this._defaultCountryCode.substring(1);
        }
        if (value != null) {
            String phoneNumber = (String) value;
            // An explicit "+1" selects the US pattern, and any other "+" code selects the non-US
            // one.
            if (phoneNumber.startsWith("+")) {
                if (phoneNumber.startsWith("+1")) {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                } else {
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                }
            } else if (this._defaultCountryCode.equals("1")) {
                if (!phoneNumber.startsWith("1 ") && !phoneNumber.startsWith("1(") && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    phoneNumber = this._defaultCountryCode + " " + phoneNumber;
                }
                phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
            } else {
                // A leading "1" plus a separator is taken as a US number even when the default
                // country differs.
                if (!phoneNumber.startsWith("1 ") && !phoneNumber.startsWith("1(") && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    // Otherwise the default code is prefixed unless already present. With default
                    // "44", "20 7946 0000" becomes "44 20 7946 0000".
                    if (!phoneNumber.startsWith(this._defaultCountryCode + " ")
                            && !phoneNumber.startsWith(this._defaultCountryCode + "(")
                            && !phoneNumber.startsWith(this._defaultCountryCode + "-")
                            && !phoneNumber.startsWith(this._defaultCountryCode + ".")) {
                        phoneNumber = this._defaultCountryCode + " " + phoneNumber;
                    }
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                } else {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                }
            }
            return phoneDetailsMap;
        } else {

            throw new ConnectorException("Invalid Phone Format:" + value + ". ", new Message(
                    "err_workday_phone_number_null", new Object[0]).toString(), null);
        }
    }

    /**
     * Matches the whole string or throws. isNONUS selects the group layout of the non-US pattern,
     * which has no extra-digits group.
     */
    private Map<String, Object> splitPhoneNumber(final String regex, final String phoneNumber,
            final boolean isNONUS) {

        Map<String, Object> phoneDetailsMap = new HashMap<String, Object>();
        String international_phone_code = null;
        String area_code = null;
        String phone_number = null;
        String phone_extension = null;
        String device_type = null;
        String xtraNum = null;

        final Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);

        if (matcher.matches()) {
            international_phone_code = matcher.group(1);
            area_code = matcher.group(2);
            // Exchange and line are joined without a separator: "123" and "4567" give "1234567".
            phone_number = matcher.group(3) + matcher.group(4);

            if (!isNONUS) {
                xtraNum = matcher.group(5);
                // Digits running past the four-digit line are rejected rather than truncated. In
                // "1 555-123-45678", the trailing "8" lands here.
                if (xtraNum != null) {
                    throw new ConnectorException("Invalid Phone Format:" + phoneNumber + ". ", new Message(
                            "err_workday_phone_number_valid_format", new Object[0]).toString(), null);
                }
                phone_extension = matcher.group(6);
                device_type = matcher.group(7);
            } else {
                phone_extension = matcher.group(5);
                device_type = matcher.group(6);
            }

            // An absent or unrecognised device word yields the default device type ID.
            device_type = checkDeviceTypeID(device_type);

            // With only two digit runs, as in "44 79460000", the greedy groups put the subscriber
            // number in the area-code slot and leave the number empty. This step moves it back.
            if (isNONUS && Util.isNotNullOrEmpty(area_code) && Util.isNullOrEmpty(phone_number)) {
                phone_number = area_code;
                area_code = null;
            }

            if (log.isDebugEnabled()) {
                log.debug("International code:" + international_phone_code + ",Area Code:" + area_code + ",Phone Number:"
                        + phone_number + "Phone Extension" + phone_extension + ",DeviceType" + device_type);

            }
            if (!isNONUS) {
                phoneDetailsMap.put("Country_ISO_Code", "USA");
            }
            phoneDetailsMap.put("International_Phone_Code", international_phone_code);
            phoneDetailsMap.put("Area_Code", area_code);
            phoneDetailsMap.put("Phone_Number", phone_number);
            phoneDetailsMap.put("phone_extension", phone_extension);
            phoneDetailsMap.put("Phone_Device_Type_ID", device_type);
            return phoneDetailsMap;

        } else {
            throw new ConnectorException("Invalid Phone Format:" + phoneNumber + ". ", new Message(
                    "err_workday_phone_number_valid_format", new Object[0]).toString(), null);
        }

    }

    /**
     * Maps Mobile, Fax, Telephone or Pager, in any case, to a reference ID looked up through the
     * helper. Null or any other word returns the current default ID.
     */
    private String checkDeviceTypeID(final String device_type) {
        String device_id = this._defaultPhoneDeviceTypeID;
        if (device_type != null) {
            if (device_type.equalsIgnoreCase("Mobile")) {
                device_id =
                    WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Mobile", "1063.1", config);
            } else if (device_type.equalsIgnoreCase("Fax")) {
                device_id = WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Fax", "1063.4", config);
            } else if (device_type.equalsIgnoreCase("Telephone")) {
                device_id =
                    WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Telephone", "1063.5", config);
            } else if (device_type.equalsIgnoreCase("Pager")) {
                device_id = WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Pager", "1063.6", config);
            }
        }
        return device_id;
    }

    /** End Phone Number Update */

}
