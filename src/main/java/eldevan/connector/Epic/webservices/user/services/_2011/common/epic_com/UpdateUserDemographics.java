package eldevan.connector.Epic.webservices.user.services._2011.common.epic_com;

/**
 * UpdateUserDemographics of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class UpdateUserDemographics {
}
