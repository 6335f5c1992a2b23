package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;

public class Integration_Document_FieldObjectType implements WorkdayXMLRequest {

    private Integration_Document_FieldObjectIDType[] localID;

    private String localDescriptor;

    /*
     * Constructor(s)
     */
    public Integration_Document_FieldObjectType() {
        this.localID = null;
        this.localDescriptor = null;
    }

    public Integration_Document_FieldObjectIDType[] getID() {
        return this.localID;
    }

    /**
     * Validate the array for ID. No checks are applied.
     */
    private void validateID(Integration_Document_FieldObjectIDType[] param) {
    }

    /**
     * Setter for the ID array.
     * 
     * @param param
     *            - the parameter to be set.
     */
    public void setID(Integration_Document_FieldObjectIDType[] param) {
        // This check accepts anything, so null or arrays holding null elements are stored as
        // given.
        validateID(param);
        this.localID = param;
    }

    /**
     * Add method for the array for convenience
     * 
     * @param param
     *            - the parameter type to be set in add method.
     */
    public void addID(Integration_Document_FieldObjectIDType param) {
        // Starting from an empty array lets the first add go through the same list conversion as
        // later ones.
        if (this.localID == null) {
            this.localID = new Integration_Document_FieldObjectIDType[] {};
        }

        // Each add copies the whole array into a list and back, so building n IDs this way costs
        // O(n squared) copying.
        List list = ConverterUtil.toList(this.localID);
        list.add(param);
        // A new array is assigned on every add, so an array passed earlier to setID is never
        // changed by this method.
        this.localID = (Integration_Document_FieldObjectIDType[]) list.toArray(new Integration_Document_FieldObjectIDType[list.size()]);

    }

    /**
     * getDescriptor.
     * 
     * @return Descriptor
     */
    public String getDescriptor() {
        return this.localDescriptor;
    }

    /**
     * setDescriptor.
     * 
     * @param param
     *            - The string to set for descriptor.
     */
    public void setDescriptor(String param) {
        this.localDescriptor = param;
    }

    @Override
    public String toXML() {
        StringBuilder integration_Document_FieldObjectTypeString = new StringBuilder();
        integration_Document_FieldObjectTypeString.append("<bsvc:Field_Reference >\r\n");
        // A null ID array still yields an empty Field_Reference element rather than omitting it.
        if (localID != null) {
            for (Integration_Document_FieldObjectIDType integration_Document_FieldObjectIDTypeString : localID) {
                // A null element in the array causes a NullPointerException here; an ID missing
                // any field adds nothing.
                integration_Document_FieldObjectTypeString.append(integration_Document_FieldObjectIDTypeString.toXML());
            }
        }
        integration_Document_FieldObjectTypeString.append("</bsvc:Field_Reference >\r\n");

        return integration_Document_FieldObjectTypeString.toString();
    }
}
