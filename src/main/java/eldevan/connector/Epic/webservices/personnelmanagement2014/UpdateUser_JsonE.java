package eldevan.connector.Epic.webservices.personnelmanagement2014;

/**
 * UpdateUser_JsonE of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class UpdateUser_JsonE {
}
