// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the reason given for a deletion.
package com.netsuite.webservices.platform.core_2019_1;

public class DeletionReason {
    private RecordRef deletionReasonCode;
    private String deletionReasonMemo;

    public RecordRef getDeletionReasonCode() {
        return deletionReasonCode;
    }

    public void setDeletionReasonCode(RecordRef deletionReasonCode) {
        this.deletionReasonCode = deletionReasonCode;
    }

    public String getDeletionReasonMemo() {
        return deletionReasonMemo;
    }

    public void setDeletionReasonMemo(String deletionReasonMemo) {
        this.deletionReasonMemo = deletionReasonMemo;
    }

}
