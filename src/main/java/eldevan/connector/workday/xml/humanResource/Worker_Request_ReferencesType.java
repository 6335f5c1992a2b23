/*
 * Writes the Request_References element of a Get_Workers request, wrapping each worker in its own
 * Worker_Reference element.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The workers a Get_Workers request names, for the API version the request is made with.
 */
public class Worker_Request_ReferencesType implements WorkdayXMLRequest {

	/**
	 * Read back through getApiVersion; it does not enter the XML this class writes.
	 */
	private final String apiVersion;
	private WorkerObjectType[] localWorker_Reference;

	public Worker_Request_ReferencesType(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setWorker_Reference(WorkerObjectType[] param) {
		this.localWorker_Reference = param;
	}

	@Override
	public String toXML() {
		StringBuilder xml = new StringBuilder("<bsvc:Request_References>\r\n");
		// A null array gives an empty Request_References element, not an empty string.
		if (localWorker_Reference != null) {
			for (WorkerObjectType worker : localWorker_Reference) {
				// Each worker gets its own wrapper in array order; the worker's toXML supplies the
				// IDs inside it.
				xml.append("<bsvc:Worker_Reference>\r\n").append(worker.toXML()).append("</bsvc:Worker_Reference>\r\n");
			}
		}
		return xml.append("</bsvc:Request_References>\r\n").toString();
	}
}
