// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the base of record references.
package com.netsuite.webservices.platform.core_2019_1;

public class BaseRef {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
