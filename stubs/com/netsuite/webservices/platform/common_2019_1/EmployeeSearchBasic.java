// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the basic criteria of an employee search.
package com.netsuite.webservices.platform.common_2019_1;

/**
 * Only email and entityId exist here, while the library's class has many more criteria.
 */
public class EmployeeSearchBasic extends com.netsuite.webservices.platform.core_2019_1.SearchRecord {
    private com.netsuite.webservices.platform.core_2019_1.SearchStringField email;
    private com.netsuite.webservices.platform.core_2019_1.SearchStringField entityId;

    public com.netsuite.webservices.platform.core_2019_1.SearchStringField getEmail() {
        return email;
    }

    public void setEmail(com.netsuite.webservices.platform.core_2019_1.SearchStringField email) {
        this.email = email;
    }

    public com.netsuite.webservices.platform.core_2019_1.SearchStringField getEntityId() {
        return entityId;
    }

    public void setEntityId(com.netsuite.webservices.platform.core_2019_1.SearchStringField entityId) {
        this.entityId = entityId;
    }

}
