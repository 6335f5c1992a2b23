/*
 * Wraps a single string value of the category reference enumeration and carries a fixed qualified
 * XML name for it. The value is set and read through one accessor pair, and toString returns it
 * directly.
 */
package eldevan.connector.workday.xml.staffing;

import javax.xml.namespace.QName;

public class Event_Attachment_CategoryReferenceEnumeration implements XmlRequest{
    
    /**
    * field for Event_Attachment_CategoryReferenceEnumeration
    */

    
        protected java.lang.String localEvent_Attachment_CategoryReferenceEnumeration ;
    

    
    /**
     * field for QNAME
     */

    public static final QName MY_QNAME = new QName(
        "urn:com.workday/bsvc", "Event_Attachment_CategoryReferenceEnumeration",
        "ns1");

    

    public  Event_Attachment_CategoryReferenceEnumeration() {
        super();
    }
    
        public  java.lang.String getEvent_Attachment_CategoryReferenceEnumeration(){
            return localEvent_Attachment_CategoryReferenceEnumeration;
        }

        
        

               /**
                * Stores the value as given, so any string, including null or one outside the
                * enumeration, is accepted.
                */
               public  void setEvent_Attachment_CategoryReferenceEnumeration(java.lang.String param){
               
                            this.localEvent_Attachment_CategoryReferenceEnumeration=param;
                    

               }
               

        

    

    
      
     /**
      * @return the enumeration value as a string.
      */
     @Override
     public String toString() {
          // Calls toString on the field itself, so a value that was never set, or was set to null,
          // throws a NullPointerException.
          return localEvent_Attachment_CategoryReferenceEnumeration.toString();
     }
     

     @Override
     public String toXml() {
         return null;
     }
}
