/*
 * Holds one identifier for an event attachment category: the identifier text plus an enumeration
 * object that labels which kind of identifier the text is, each read and written through plain
 * accessors with no checks.
 */
package eldevan.connector.workday.xml.staffing;

public class Event_Attachment_CategoryObjectIDType implements XmlRequest {
    
    
    protected java.lang.String localString ;
    
    
    
    
    protected Event_Attachment_CategoryReferenceEnumeration localType ;
    
    
    
    

    


    public Event_Attachment_CategoryObjectIDType() {
        
    }

    
    public java.lang.String getString(){
        return localString;
    }

    
    public void setString(java.lang.String param){
        
            this.localString=param;
        
       }

    
    @Override
    public java.lang.String toString() {
        // Delegates to the stored string, so calling it before setString, or after setting null,
        // throws a NullPointerException instead of returning text.
        return this.localString.toString();
    }
    
    
    public Event_Attachment_CategoryReferenceEnumeration getType(){
        return localType;
    }

    
    public void setType(Event_Attachment_CategoryReferenceEnumeration param){
        
            this.localType=param;
        
       }

    
    @Override
    public String toXml() {
        return null;
    }
    
}
