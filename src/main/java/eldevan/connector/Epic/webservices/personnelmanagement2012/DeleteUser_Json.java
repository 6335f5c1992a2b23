package eldevan.connector.Epic.webservices.personnelmanagement2012;

/**
 * DeleteUser_Json of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class DeleteUser_Json {
}
