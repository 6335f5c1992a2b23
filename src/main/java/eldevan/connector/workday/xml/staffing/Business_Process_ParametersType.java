/*
 * Holds the parameters of a business process request (two flags, comment data and an attachment
 * array), set through setters and the add method, then rendered by toXml as a bsvc
 * Business_Process_Parameters element. The attachment array is replaced whole on each change and
 * never grown in place.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class Business_Process_ParametersType  implements XmlRequest {

    protected boolean localAuto_Complete ;
    protected boolean localRun_Now ;
    protected Business_Process_Comment_DataType localComment_Data ;
    protected Business_Process_Attachment_DataType[] localBusiness_Process_Attachment_Data;
    
    public Business_Process_ParametersType () {
    }

    public boolean getAuto_Complete () {
        return localAuto_Complete;
    }

    public void setAuto_Complete (boolean param) {
        this.localAuto_Complete=param;
    }

    public boolean getRun_Now () {
        return localRun_Now;
    }

    public void setRun_Now(boolean param) {
        this.localRun_Now=param;
    }
    public Business_Process_Comment_DataType getComment_Data () {
        return localComment_Data;
    }

    public void setComment_Data (Business_Process_Comment_DataType param) {
        this.localComment_Data=param;
    }
    public Business_Process_Attachment_DataType[] getBusiness_Process_Attachment_Data() {
        return localBusiness_Process_Attachment_Data;
    }
    // No restrictions are checked for this element.
    protected void validateBusiness_Process_Attachment_Data(Business_Process_Attachment_DataType[] param) {
    }
    public void setBusiness_Process_Attachment_Data(Business_Process_Attachment_DataType[] param) {
        // Validation runs before the store, so a rejecting check would leave the previous array in
        // place; the array is kept by reference, not copied.
        validateBusiness_Process_Attachment_Data(param);
        this.localBusiness_Process_Attachment_Data=param;
    }

    public void addBusiness_Process_Attachment_Data(Business_Process_Attachment_DataType param) {
        if (this.localBusiness_Process_Attachment_Data ==null) {
            // Starting from an empty array lets the copy below run unchanged; from null, one call
            // yields an array of length 1.
            this.localBusiness_Process_Attachment_Data = new Business_Process_Attachment_DataType[0];
        }
        List list = new java.util.ArrayList(Arrays.asList(this.localBusiness_Process_Attachment_Data));
        list.add(param);
        // Each call allocates a fresh array one longer than before; a null argument is kept as a
        // null element.
        this.localBusiness_Process_Attachment_Data=(Business_Process_Attachment_DataType[]) list.toArray(new Business_Process_Attachment_DataType[list.size()]);

    }

    @Override
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<bsvc:Business_Process_Parameters>\n");
        // MessageFormat writes the boolean as true or false; flags never set emit false.
        sb.append(MessageFormat.format("<bsvc:Auto_Complete>{0}</bsvc:Auto_Complete>\n", this.localAuto_Complete));
        sb.append(MessageFormat.format("<bsvc:Run_Now>{0}</bsvc:Run_Now>\n", this.localRun_Now));
        sb.append("</bsvc:Business_Process_Parameters>\n");
        return sb.toString();
    }
}
