// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the answer to getServerTime.
package com.netsuite.webservices.platform.core_2019_1;

public class GetServerTimeResult {
    private Status status;
    private java.util.Calendar serverTime;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public java.util.Calendar getServerTime() {
        return serverTime;
    }

    public void setServerTime(java.util.Calendar serverTime) {
        this.serverTime = serverTime;
    }

}
