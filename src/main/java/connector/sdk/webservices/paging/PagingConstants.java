package connector.sdk.webservices.paging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants of the paging steps.
 */
public final class PagingConstants {

	/** The kind of response the paging steps read and the kind of request they change. */
	public enum PaginatorType {
		JSON, XML
	}

	/** Operators whose operands are read as integers when the text allows it. */
	public static final List<String> NUMERIC_OP_LIST = Collections
			.unmodifiableList(Arrays.asList("+", "-", "*", "/", ">", ">=", "<", "<="));

	/**
	 * No instances. The list above is read-only, so adding to it throws
	 * UnsupportedOperationException.
	 */
	private PagingConstants() {
	}
}
