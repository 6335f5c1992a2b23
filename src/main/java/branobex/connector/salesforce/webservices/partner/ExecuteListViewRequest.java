package branobex.connector.salesforce.webservices.partner;

/**
 * Request of executeListView. The connector makes no such call, so the type holds no content; it stands
 * only as the declared type of its response wrapper.
 */
public class ExecuteListViewRequest implements java.io.Serializable {
}
