package eldevan.connector.workday.xml.staffing;

/**
 * An attachment of a business process. Business_Process_ParametersType only holds it; it is not
 * written to a request.
 */
public class Business_Process_Attachment_DataType {
}
