// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the type of a record.
package com.netsuite.webservices.platform.core_2019_1.types;

public enum RecordType {
    /**
     * Only four values exist here, while the library names many more record types.
     */
    employee, role, subsidiary, department
}
