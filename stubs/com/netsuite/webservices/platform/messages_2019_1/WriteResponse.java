// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the answer to add, update and delete.
package com.netsuite.webservices.platform.messages_2019_1;

public class WriteResponse {
    private com.netsuite.webservices.platform.core_2019_1.Status status;
    private com.netsuite.webservices.platform.core_2019_1.BaseRef baseRef;

    public com.netsuite.webservices.platform.core_2019_1.Status getStatus() {
        return status;
    }

    public void setStatus(com.netsuite.webservices.platform.core_2019_1.Status status) {
        this.status = status;
    }

    public com.netsuite.webservices.platform.core_2019_1.BaseRef getBaseRef() {
        return baseRef;
    }

    public void setBaseRef(com.netsuite.webservices.platform.core_2019_1.BaseRef baseRef) {
        this.baseRef = baseRef;
    }

}
