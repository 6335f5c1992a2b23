package branobex.connector.webservices.paging;

/**
 * Constants of the paging steps of web services endpoints.
 */
public final class PagingConstants {

	/** The kind of response the paging steps read and the kind of request they change. */
	public enum PaginatorType {
		JSON, XML
	}

	/**
	 * Not instantiated; the class only holds constants.
	 */
	private PagingConstants() {
	}
}
