package branobex.connector.webservices;

import connector.common.Util;

import branobex.connector.webservices.paging.PagingConstants;

public class ResponseFactory {
	
	private static final String RESPONSE_TYPE_JSON = "json";
	private static final String RESPONSE_TYPE_XML = "xml";

	/**
	 * No instantiation of this class
	 */
	private ResponseFactory(){

	}

	/**
	 * Returns the parser for the given response type; JSON unless the type names XML.
	 * 
	 * @param responseType
	 * @return
	 */
	public static final HttpResponseParser getResponseParser(String responseType) {
		HttpResponseParser responseParser;

		// The JSON test comes first, so a type naming both, such as "json/xml", yields the JSON
		// parser; null, empty and unknown types also fall back to JSON.
		if(Util.isNullOrEmpty(responseType)
				|| responseType.toLowerCase().contains(RESPONSE_TYPE_JSON)) {
			responseParser = new JSONResponseParser();

		} else if(responseType.toLowerCase().contains(RESPONSE_TYPE_XML)){
			responseParser = new XmlResponseParser();
		} else {
			responseParser = new JSONResponseParser();
		}
		return responseParser;
	}

	/**
	 * Returns the paginator type for the given response type; JSON unless the type names XML.
	 */
	public static final PagingConstants.PaginatorType getPaginatorType(String responseType){
		PagingConstants.PaginatorType paginatorType;

		// Kept in the same order as getResponseParser so the parser and paginator chosen for one
		// type always agree.
		if(Util.isNullOrEmpty(responseType)
				|| responseType.toLowerCase().contains(RESPONSE_TYPE_JSON)) {

			paginatorType = PagingConstants.PaginatorType.JSON;

		} else if(responseType.toLowerCase().contains(RESPONSE_TYPE_XML)){
			paginatorType = PagingConstants.PaginatorType.XML;

		} else {
			paginatorType = PagingConstants.PaginatorType.JSON;
		}
		return paginatorType;
	}


}
