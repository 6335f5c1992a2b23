// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the answer to getDataCenterUrls.
package com.netsuite.webservices.platform.core_2019_1;

public class GetDataCenterUrlsResult {
    private Status status;
    private DataCenterUrls dataCenterUrls;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public DataCenterUrls getDataCenterUrls() {
        return dataCenterUrls;
    }

    public void setDataCenterUrls(DataCenterUrls dataCenterUrls) {
        this.dataCenterUrls = dataCenterUrls;
    }

}
