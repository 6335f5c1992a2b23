package branobex.connector.salesforce.webservices.partner;

/**
 * One list view of describeSoqlListViews. The connector makes no such call, so the type holds no content; it stands
 * only as the declared type of its response wrapper.
 */
public class DescribeSoqlListView implements java.io.Serializable {
}
