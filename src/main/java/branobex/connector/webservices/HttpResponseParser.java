package branobex.connector.webservices;

import java.util.List;
import java.util.Map;

import branobex.connector.ConnectorException;
import branobex.tools.GeneralException;

/**
 * An interface to parse response from server.
 *
 */
public interface HttpResponseParser{
	/**
	 * API to parse response from server.
	 * @param response
	 * @param endPoint
	 * @return processed representation of the response. 
	 * @throws GeneralException
	 */
	public Object parseResponse(Object response, EndPoint endPoint)throws GeneralException;

	/**
	 * API to parse response from server.
	 * @param requestValues
	 * @param processedResponse
	 * @return list of resource objects
	 * @throws ConnectorException
	 */
	public List<Map<String, Object>> getResourceObject(Map<String,String> requestValues, Object processedResponse)throws ConnectorException;
}
