package eldevan.connector.Epic.webservices.personnelmanagement2016;

/**
 * ViewUserGroups_XmlResponse of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class ViewUserGroups_XmlResponse {
}
