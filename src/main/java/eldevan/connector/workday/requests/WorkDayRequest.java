/*
 * Contract for building a Get_Workers request for a given page number.
 */
package eldevan.connector.workday.requests;

import workday.com.Get_Workers_Request;

public interface WorkDayRequest {

	public Get_Workers_Request getRequest(int pageNumber);
	
}
