package eldevan.connector.Epic.webservices.personnelmanagement2017;

/**
 * UpdateBIDefaultUser_Json of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class UpdateBIDefaultUser_Json {
}
