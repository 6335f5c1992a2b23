// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): a text criterion of a search (operator is, contains, startsWith...).
package com.netsuite.webservices.platform.core_2019_1;

public class SearchStringField {
    private String searchValue;
    private String operator;

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

}
