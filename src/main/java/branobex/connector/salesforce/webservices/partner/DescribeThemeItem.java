package branobex.connector.salesforce.webservices.partner;

/**
 * One item of describeTheme. The connector makes no such call, so the type holds no content; it stands
 * only as the declared type of its response wrapper.
 */
public class DescribeThemeItem implements java.io.Serializable {
}
