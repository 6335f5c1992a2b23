package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

/**
 * The ID type of a worker reference in a Staffing request. Its XML opens the ID element; the
 * owning ID type writes the value and closes it.
 */
public class WorkerReferenceEnumeration implements XmlRequest {

	private String localWorkerReferenceEnumeration;

	@Override
	public String toXml() {
		// A null type writes nothing, so no ID element is opened.
		return localWorkerReferenceEnumeration == null ? ""
				: MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", localWorkerReferenceEnumeration);
	}
}
