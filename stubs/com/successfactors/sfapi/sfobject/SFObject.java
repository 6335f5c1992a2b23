/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: one object of
 * a query result, its id and the elements it carries (a CompoundEmployee's person element).
 */
package com.successfactors.sfapi.sfobject;

import org.apache.axiom.om.OMElement;

public class SFObject {

	private SFObjectChoice_type0 choice;
	private String type;
	private OMElement[] extraElement = new OMElement[0];

	public SFObjectChoice_type0 getSFObjectChoice_type0() {
		return choice;
	}

	public void setSFObjectChoice_type0(SFObjectChoice_type0 choice) {
		this.choice = choice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public OMElement[] getExtraElement() {
		return extraElement;
	}

	public void setExtraElement(OMElement[] extraElement) {
		this.extraElement = extraElement;
	}
}
