package branobex.connector.webservices;

import java.util.Map;

import branobex.connector.ConnectorException;

/**
 * An interface to create request object that can be sent to server. 
 *
 */
public interface HttpRequestBuilder{
	/**
	 * API to construct a request object that will be send to server.
	 * @param requestValues
	 * @return the request object that will be send to server.
	 * @throws ConnectorException
	 */
	public Object buildRequest(Map<String,Object> requestValues)throws ConnectorException;

}
