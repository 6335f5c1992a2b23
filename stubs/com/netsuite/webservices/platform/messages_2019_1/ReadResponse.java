// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the answer to get.
package com.netsuite.webservices.platform.messages_2019_1;

public class ReadResponse {
    private com.netsuite.webservices.platform.core_2019_1.Status status;
    private com.netsuite.webservices.platform.core_2019_1.Record record;

    public com.netsuite.webservices.platform.core_2019_1.Status getStatus() {
        return status;
    }

    public void setStatus(com.netsuite.webservices.platform.core_2019_1.Status status) {
        this.status = status;
    }

    public com.netsuite.webservices.platform.core_2019_1.Record getRecord() {
        return record;
    }

    public void setRecord(com.netsuite.webservices.platform.core_2019_1.Record record) {
        this.record = record;
    }

}
