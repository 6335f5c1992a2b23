package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

/**
 * One ID of a worker a role is assigned to, with its type (Employee_ID or Contingent_Worker_ID).
 */
public class Rolee_SelectorObjectIDType implements XmlRequest {

	private String localString;
	private Rolee_SelectorReferenceEnumeration localType;

	public String getString() {
		return localString;
	}

	public void setString(String param) {
		this.localString = param;
	}

	public Rolee_SelectorReferenceEnumeration getType() {
		return localType;
	}

	public void setType(Rolee_SelectorReferenceEnumeration param) {
		this.localType = param;
	}

	/** The ID element; nothing when the type is missing. */
	@Override
	public String toXml() {
		// Without a type there is no opening tag, so the value is dropped as well rather than
		// leaving an unmatched closing tag.
		if (localType == null) {
			return "";
		}
		return localType.toXml() + MessageFormat.format("{0}</bsvc:ID>\n", escape(localString));
	}

	/**
	 * & is replaced first so the &lt; and &gt; added after it are not escaped again, e.g. a<b&c
	 * becomes a&lt;b&amp;c. Null becomes empty.
	 */
	static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
