// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): a reference to a record.
package com.netsuite.webservices.platform.core_2019_1;

public class RecordRef extends BaseRef {
    private String internalId;
    private String externalId;
    private com.netsuite.webservices.platform.core_2019_1.types.RecordType type;

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public com.netsuite.webservices.platform.core_2019_1.types.RecordType getType() {
        return type;
    }

    public void setType(com.netsuite.webservices.platform.core_2019_1.types.RecordType type) {
        this.type = type;
    }

}
