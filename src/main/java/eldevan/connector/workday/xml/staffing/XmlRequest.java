package eldevan.connector.workday.xml.staffing;

/**
 * A part of a Staffing request that writes itself as XML with the bsvc prefix.
 */
public interface XmlRequest {

	/**
	 * Returns a fragment, not a document; owners join fragments in element order.
	 */
	String toXml();
}
