/*
 * Contract for building the Get_Workers request for one given page number.
 */
package eldevan.connector.workday.xml;

import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;

public interface WorkDayGetWorkerRequest {
       public Get_Workers_Request  getRequest(int pageNumber);
}
