/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: one page of
 * a query's objects, and the session to ask for the next page with.
 */
package com.successfactors.sfapi.sfobject;

public class QueryResult {

	private SFObject[] sfobject;
	private int numResults;
	private boolean hasMore;
	private String querySessionId;

	public QueryResult(SFObject[] sfobject, int numResults, boolean hasMore, String querySessionId) {
		this.sfobject = sfobject;
		this.numResults = numResults;
		this.hasMore = hasMore;
		this.querySessionId = querySessionId;
	}

	public SFObject[] getSfobject() {
		return sfobject;
	}

	public int getNumResults() {
		return numResults;
	}

	public boolean getHasMore() {
		return hasMore;
	}

	public String getQuerySessionId() {
		return querySessionId;
	}
}
