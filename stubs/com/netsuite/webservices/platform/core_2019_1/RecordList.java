// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): a list of records.
package com.netsuite.webservices.platform.core_2019_1;

public class RecordList {
    private Record[] record;

    public Record[] getRecord() {
        return record;
    }

    public void setRecord(Record[] record) {
        this.record = record;
    }

}
