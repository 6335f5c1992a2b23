// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the base of search criteria.
package com.netsuite.webservices.platform.core_2019_1;

public class SearchRecord {

}
