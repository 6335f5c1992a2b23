/*
 * Groups the identifiers of one event attachment category with a descriptor text. The identifier
 * array can be replaced whole through setID, which first hands it to validateID, or grown one
 * element at a time through addID.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Event_Attachment_CategoryObjectType implements XmlRequest{
    
    
    protected Event_Attachment_CategoryObjectIDType[] localID ;
    
    
    
    
    protected java.lang.String localDescriptor ;
    
    
    
    

    


    public Event_Attachment_CategoryObjectType() {
        
    }

    
    public Event_Attachment_CategoryObjectIDType[] getID(){
        return localID;
    }

    
    protected void validateID(Event_Attachment_CategoryObjectIDType[] param){
        
    }
    
    public void setID(Event_Attachment_CategoryObjectIDType[] param){
        
        validateID(param);

        this.localID=param;
    }
    
    public void addID(Event_Attachment_CategoryObjectIDType param){
        // A null array is treated as empty, so the first add yields a one-element array.
        if (localID == null){
            localID = new Event_Attachment_CategoryObjectIDType[]{};
        }

        // Each call copies the old elements in order into a new array one longer, so arrays
        // returned earlier by getID keep their old contents, and a null param becomes a null
        // element.
        List list =
            new ArrayList<>(Arrays.asList(localID));
        list.add(param);
        this.localID =
            (Event_Attachment_CategoryObjectIDType[])list.toArray(
                new Event_Attachment_CategoryObjectIDType[list.size()]);

    }
    

    
    public java.lang.String getDescriptor(){
        return localDescriptor;
    }

    
    public void setDescriptor(java.lang.String param){
        
            this.localDescriptor=param;
        
       }

    
    @Override
    public String toXml() {
        return null;
    }
    
}
