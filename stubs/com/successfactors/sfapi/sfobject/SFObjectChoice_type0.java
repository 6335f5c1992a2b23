/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: the key of
 * an object of a query result.
 */
package com.successfactors.sfapi.sfobject;

public class SFObjectChoice_type0 {

	private String id;

	public SFObjectChoice_type0(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
