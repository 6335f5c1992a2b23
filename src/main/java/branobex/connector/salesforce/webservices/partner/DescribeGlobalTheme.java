package branobex.connector.salesforce.webservices.partner;

/**
 * Result of describeGlobalTheme. The connector makes no such call, so the type holds no content; it stands
 * only as the declared type of its response wrapper.
 */
public class DescribeGlobalTheme implements java.io.Serializable {
}
