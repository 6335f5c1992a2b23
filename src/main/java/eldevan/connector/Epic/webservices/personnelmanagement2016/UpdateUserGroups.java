package eldevan.connector.Epic.webservices.personnelmanagement2016;

/**
 * UpdateUserGroups of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class UpdateUserGroups {
}
