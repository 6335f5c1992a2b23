package eldevan.connector.Epic.webservices.personnelmanagement2016;

/**
 * PersonnelManagementViewLoginDepartmentsResponse of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it but its Factory, which reads it from XML.
 */
public class PersonnelManagementViewLoginDepartmentsResponse {

    public static class Factory {

        /**
         * Reads the element the reader stands on, through its end element. The type holds no
         * values, so the element's content is passed over.
         */
        public static PersonnelManagementViewLoginDepartmentsResponse parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            int depth = 0;
            while (reader.hasNext()) {
                int event = reader.next();
                // hasNext keeps next() from being called past the end of input. If the stream ends
                // before the closing tag, the loop exits quietly and an empty object is still
                // returned.
                if (event == javax.xml.stream.XMLStreamConstants.START_ELEMENT)
                    depth++;
                else if (event == javax.xml.stream.XMLStreamConstants.END_ELEMENT && depth-- == 0)
                    break;
            }
            return new PersonnelManagementViewLoginDepartmentsResponse();
        }
    }
}
