// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the base of the faults the service answers with.
package com.netsuite.webservices.platform.faults_2019_1;

import org.apache.axis.AxisFault;

public class NetSuiteFault extends AxisFault {
    private static final long serialVersionUID = 1L;
    private final String code;

    public NetSuiteFault(String code, String message) {
        super(message);
        setFaultString(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return getClass().getSimpleName() + ": " + code + ": " + getFaultString();
    }
}
