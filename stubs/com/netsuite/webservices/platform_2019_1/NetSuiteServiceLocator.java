// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the service locator that hands out ports.
package com.netsuite.webservices.platform_2019_1;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Unlike the Axis-generated locator, this class extends no Axis Service, so no Axis engine
 * configuration applies to the ports it hands out.
 */
public class NetSuiteServiceLocator {
    private String address = "https://webservices.netsuite.com/services/NetSuitePort_2019_1";
    private boolean maintainSession;

    public void setMaintainSession(boolean maintainSession) {
        this.maintainSession = maintainSession;
    }

    public String getNetSuitePortAddress() {
        return address;
    }

    public void setNetSuitePortEndpointAddress(String address) {
        this.address = address;
    }

    public NetSuitePortType getNetSuitePort() throws javax.xml.rpc.ServiceException {
        try {
            NetSuiteBindingStub stub = new NetSuiteBindingStub(new URL(address));
            stub.setMaintainSession(maintainSession);
            return stub;
        } catch (MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}
