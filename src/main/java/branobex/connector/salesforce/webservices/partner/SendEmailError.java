package branobex.connector.salesforce.webservices.partner;

/**
 * One error of a sendEmail result. The connector makes no such call, so the type holds no content; it stands
 * only as the declared type of its response wrapper.
 */
public class SendEmailError implements java.io.Serializable {
}
