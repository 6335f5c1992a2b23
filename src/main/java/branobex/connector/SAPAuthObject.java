package branobex.connector;

import connector.common.Util;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class maintains the Low and High Value for a unique combination of
 * Authorization Object and Field Name in SAP
 */
public class SAPAuthObject implements Comparator<SAPAuthObject> {

    //Constants
    private static final String CONSTANT_KEY_AUTH_OBJECT = "AuthorizationObject";
    private static final String CONSTANT_KEY_FIELD_NAME = "FieldName";
    private static final String CONSTANT_KEY_VALUE_TO = "ValueTo";
    private static final String CONSTANT_KEY_VALUE_FROM = "ValueFrom";

    
    String authObject;
    String field;
    String valueFrom;
    String valueTo;

    public SAPAuthObject() {

    }

    /**
     * Set Auth Object
     * 
     * @param authName
     *            - Authorization Name
     */
    public void setAuthObjName(String authName) {

        this.authObject = authName;
    }

    /**
     * Get Auth Object Name
     * 
     * @return Authorization Name
     */
    public String getAuthObjName() {

        return authObject;
    }

    /**
     * Set Field
     * 
     * @param field
     *            - Field Name
     */
    public void setFieldName(String field) {

        this.field = field;
    }

    /**
     * Get Field
     * 
     * @return Field Name
     */
    public String getFieldName() {

        return this.field;
    }

    /**
     * Sets Low Value
     * 
     * @param valueFrom
     *            - Value From
     */
    public void setLowValue(String valueFrom) {

        // Null or empty input is stored as null rather than as an empty string; anything else is
        // trimmed, so " 01 " is stored as "01".
        if (Util.isNotNullOrEmpty(valueFrom)) {
            this.valueFrom = valueFrom.trim();
        }else {
            this.valueFrom = null;
        }

    }

    /**
     * Get Low Value
     * 
     * @return Low Value
     */
    public String getLowValue() {

        return this.valueFrom;
    }

    /**
     * Set High Value
     * 
     * @param valueTo
     *            - Value To
     */
    public void setHighValue(String valueTo) {

        // Same rule as the low value: null or empty becomes null, and other input is trimmed
        // before it is stored.
        if (Util.isNotNullOrEmpty(valueTo)) {
            this.valueTo = valueTo.trim();
        }else {
            this.valueTo = null;
        }
    }

    /**
     * Get High Value
     * 
     * @return Value To
     */
    public String getHighValue() {

        return this.valueTo;
    }

    /**
     * Get Unique Key to populate the Account Entitlement Map
     * 
     * @return Unique Key
     */
    public String getAuthObjKey() {

        // The object name and field name are joined with "+", so object "A" and field "B" give
        // "A+B". A missing part appears as the text "null" in the key.
        return authObject + "+" + this.field;
    }

    /**
     * Compares two SAPAuthObject based on Auth Object and Field Name to sort
     * them
     *
     * @return a negative value if a < b, 0 if a == b or a positive value if a > b
     */
    @Override
    public int compare(SAPAuthObject o1, SAPAuthObject o2) {

        // Entries are ordered by object name, then by field name. Low and high values are ignored,
        // so two entries that differ only in their values compare as equal. A null name throws
        // NullPointerException.
        int returnValue = o1.getAuthObjName().compareTo(o2.getAuthObjName());
        if (returnValue == 0) {
            returnValue = o1.getFieldName().compareTo(o2.getFieldName());
        }
        
        return returnValue;
    }
    
    /**
     * Get structured SAP authorization Object 
     * @return Map containing authObject details
     */
    public Map<String,Object> toMap() {
    	// LinkedHashMap keeps the keys in insertion order: object, field, value from, value to.
    	// Null values are kept as entries rather than left out.
    	Map<String,Object> authObjectMap = new LinkedHashMap<String,Object>();
    	
    	authObjectMap.put(CONSTANT_KEY_AUTH_OBJECT, authObject);
    	authObjectMap.put(CONSTANT_KEY_FIELD_NAME, field);
    	authObjectMap.put(CONSTANT_KEY_VALUE_FROM, valueFrom);
    	authObjectMap.put(CONSTANT_KEY_VALUE_TO, valueTo);
    	
    	return authObjectMap;
    }


}
