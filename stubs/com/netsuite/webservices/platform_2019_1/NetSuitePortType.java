// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the operations of the service (those its callers use).
package com.netsuite.webservices.platform_2019_1;

import com.netsuite.webservices.platform.core_2019_1.BaseRef;
import com.netsuite.webservices.platform.core_2019_1.DeletionReason;
import com.netsuite.webservices.platform.core_2019_1.GetDataCenterUrlsResult;
import com.netsuite.webservices.platform.core_2019_1.GetServerTimeResult;
import com.netsuite.webservices.platform.core_2019_1.Passport;
import com.netsuite.webservices.platform.core_2019_1.Record;
import com.netsuite.webservices.platform.core_2019_1.SearchRecord;
import com.netsuite.webservices.platform.core_2019_1.SearchResult;
import com.netsuite.webservices.platform.messages_2019_1.ReadResponse;
import com.netsuite.webservices.platform.messages_2019_1.SessionResponse;
import com.netsuite.webservices.platform.messages_2019_1.WriteResponse;

import java.rmi.RemoteException;

/**
 * The SuiteTalk port also declares operations such as addList, getList and upsert, which this stub
 * leaves out.
 */
public interface NetSuitePortType extends java.rmi.Remote {
    SessionResponse login(Passport passport) throws RemoteException;

    SessionResponse logout() throws RemoteException;

    GetServerTimeResult getServerTime() throws RemoteException;

    GetDataCenterUrlsResult getDataCenterUrls(String account) throws RemoteException;

    WriteResponse add(Record record) throws RemoteException;

    WriteResponse update(Record record) throws RemoteException;

    WriteResponse delete(BaseRef baseRef, DeletionReason deletionReason) throws RemoteException;

    ReadResponse get(BaseRef baseRef) throws RemoteException;

    SearchResult search(SearchRecord searchRecord) throws RemoteException;

    SearchResult searchMoreWithId(String searchId, int pageIndex) throws RemoteException;
}
