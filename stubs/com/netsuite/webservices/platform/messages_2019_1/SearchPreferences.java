// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the search preferences header of a request.
package com.netsuite.webservices.platform.messages_2019_1;

public class SearchPreferences {
    private Integer pageSize;
    private Boolean bodyFieldsOnly;
    private Boolean returnSearchColumns;

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Boolean getBodyFieldsOnly() {
        return bodyFieldsOnly;
    }

    public void setBodyFieldsOnly(Boolean bodyFieldsOnly) {
        this.bodyFieldsOnly = bodyFieldsOnly;
    }

    public Boolean getReturnSearchColumns() {
        return returnSearchColumns;
    }

    public void setReturnSearchColumns(Boolean returnSearchColumns) {
        this.returnSearchColumns = returnSearchColumns;
    }

}
