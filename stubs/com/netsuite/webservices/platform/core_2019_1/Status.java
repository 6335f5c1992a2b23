// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the status of an answer.
package com.netsuite.webservices.platform.core_2019_1;

public class Status {
    private StatusDetail[] statusDetail;
    private Boolean isSuccess;

    public StatusDetail[] getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(StatusDetail[] statusDetail) {
        this.statusDetail = statusDetail;
    }

    public Boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
