package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * CountryObjectType bean class
 */
@SuppressWarnings({"unchecked","unused"})
public class CountryObjectType
        implements WorkdayXMLRequest
    {

    public CountryObjectType(){



    }


    private CountryObjectIDType[] localID = null;


           /**
     * Getter method
     * @return CountryObjectIDType[]
     */
public CountryObjectIDType[] getID(){
        return localID;
    }

    // No validation is performed on the IDs.
	private void validateID(CountryObjectIDType[] param){

    }

    /**
     * Setter method
     * @param param ID
     */
public void setID(CountryObjectIDType[] param){
        validateID(param);


        this.localID=param;
    }


    /**
     * Add method for the array for convenience
     * @param param CountryObjectIDType
     */
public void addID(CountryObjectIDType param){
        if (localID == null){
            // Starts from an empty array so the list conversion below always has a non-null
            // source.
            localID = new CountryObjectIDType[]{};
        }

            // Arrays are fixed size, so each add copies into a list and back into a new array;
            // adding n IDs one by one costs O(n squared) copying.
            List list = ConverterUtil.toList(localID);
        list.add(param);
        this.localID = 
            (CountryObjectIDType[])list.toArray(
                new CountryObjectIDType[list.size()]);

    }


    private String localDescriptor = null;

    /**
     * Getter method
     * @return String
     */
public  String getDescriptor(){
        return localDescriptor;
    }



    /**
     * Setter method
     * @param param Descriptor
     */
public void setDescriptor(String param){

        this.localDescriptor=param;
    }



     /**
      * databinding method to get an XML representation of this object
      *
      */
    @Override
    public String toXML() {
        StringBuilder countryObjectTypeString = new StringBuilder();

        // The wrapper element is always written, so a reference with no IDs still yields an empty
        // Country_Reference element.
        countryObjectTypeString.append("<bsvc:Country_Reference>\r\n");

        // Add ID
        if (localID != null) {
            // A null element in the array throws here; IDs missing a type or value produce no
            // output but still leave the reference element in place.
            for (CountryObjectIDType i : localID) {
                countryObjectTypeString.append(i.toXML());
            }
        }

        countryObjectTypeString.append("</bsvc:Country_Reference>\r\n");

        return countryObjectTypeString.toString();
    }

}
