// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): a fault the service answers with.
package com.netsuite.webservices.platform.faults_2019_1;

public class InvalidCredentialsFault extends NetSuiteFault {
    private static final long serialVersionUID = 1L;

    public InvalidCredentialsFault(String code, String message) {
        super(code, message);
    }
}
