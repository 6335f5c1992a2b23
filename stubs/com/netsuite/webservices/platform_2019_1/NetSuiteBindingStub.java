// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client):
// the client port. It keeps the Axis stub's headers, session and timeout, and sends each call with
// its headers as one JSON request over HTTP POST to the endpoint (a plain exchange of the stand-in,
// in place of the SOAP envelope); the answer or fault comes back the same way.
package com.netsuite.webservices.platform_2019_1;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netsuite.webservices.lists.employees_2019_1.Employee;
import com.netsuite.webservices.platform.core_2019_1.BaseRef;
import com.netsuite.webservices.platform.core_2019_1.DeletionReason;
import com.netsuite.webservices.platform.core_2019_1.GetDataCenterUrlsResult;
import com.netsuite.webservices.platform.core_2019_1.GetServerTimeResult;
import com.netsuite.webservices.platform.core_2019_1.Passport;
import com.netsuite.webservices.platform.core_2019_1.Record;
import com.netsuite.webservices.platform.core_2019_1.RecordList;
import com.netsuite.webservices.platform.core_2019_1.SearchRecord;
import com.netsuite.webservices.platform.core_2019_1.SearchResult;
import com.netsuite.webservices.platform.faults_2019_1.ExceededRequestLimitFault;
import com.netsuite.webservices.platform.faults_2019_1.InsufficientPermissionFault;
import com.netsuite.webservices.platform.faults_2019_1.InvalidAccountFault;
import com.netsuite.webservices.platform.faults_2019_1.InvalidCredentialsFault;
import com.netsuite.webservices.platform.faults_2019_1.InvalidVersionFault;
import com.netsuite.webservices.platform.faults_2019_1.UnexpectedErrorFault;
import com.netsuite.webservices.platform.messages_2019_1.ReadResponse;
import com.netsuite.webservices.platform.messages_2019_1.SessionResponse;
import com.netsuite.webservices.platform.messages_2019_1.WriteResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import org.apache.axis.message.SOAPHeaderElement;

public class NetSuiteBindingStub extends org.apache.axis.client.Stub implements NetSuitePortType {
    private static final Gson GSON = new Gson();
    private final URL endpoint;
    private String sessionCookie;

    public NetSuiteBindingStub(URL endpoint) {
        this.endpoint = endpoint;
        this.cachedEndpoint = endpoint;
    }

    private JsonObject call(String op, Object... args) throws RemoteException {
        JsonObject req = new JsonObject();
        req.addProperty("op", op);
        JsonObject headers = new JsonObject();
        for (SOAPHeaderElement h : getHeaders()) {
            try {
                headers.add(h.getName(), GSON.toJsonTree(h.getObjectValue()));
            } catch (Exception e) {
                throw new UnexpectedErrorFault("UNEXPECTED_ERROR", "Cannot write header " + h.getName() + ": " + e);
            }
        }
        req.add("headers", headers);
        JsonArray a = new JsonArray();
        for (Object o : args) {
            a.add(GSON.toJsonTree(o));
        }
        req.add("args", a);
        String answer;
        try {
            HttpURLConnection c = (HttpURLConnection) endpoint.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(getTimeout() > 0 ? Math.min(getTimeout(), 30000) : 30000);
            c.setReadTimeout(getTimeout() > 0 ? getTimeout() : 0);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("SOAPAction", op);
            if (maintainSession && sessionCookie != null) {
                c.setRequestProperty("Cookie", sessionCookie);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(GSON.toJson(req).getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            String cookie = c.getHeaderField("Set-Cookie");
            if (cookie != null) {
                sessionCookie = cookie.split(";")[0];
            }
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(buf);
                in.close();
            }
            answer = buf.toString(StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new RemoteException(e.toString(), e);
        }
        JsonObject res = JsonParser.parseString(answer).getAsJsonObject();
        if (res.has("fault")) {
            String fault = res.get("fault").getAsString();
            String fcode = res.get("code").getAsString();
            String msg = res.get("message").getAsString();
            // Only these five fault names get their own class here; any other, such as
            // InvalidSessionFault, is thrown as UnexpectedErrorFault with the code and message of
            // the answer, while the SuiteTalk client throws the class of that fault.
            switch (fault) {
            case "InvalidCredentialsFault": throw new InvalidCredentialsFault(fcode, msg);
            case "InvalidAccountFault": throw new InvalidAccountFault(fcode, msg);
            case "InsufficientPermissionFault": throw new InsufficientPermissionFault(fcode, msg);
            case "ExceededRequestLimitFault": throw new ExceededRequestLimitFault(fcode, msg);
            case "InvalidVersionFault": throw new InvalidVersionFault(fcode, msg);
            default: throw new UnexpectedErrorFault(fcode, msg);
            }
        }
        return res;
    }

    /** Records of the stand-in are employees. */
    private static Record record(JsonElement e) {
        return e == null || e.isJsonNull() ? null : GSON.fromJson(e, Employee.class);
    }

    public SessionResponse login(Passport passport) throws RemoteException {
        return GSON.fromJson(call("login", passport), SessionResponse.class);
    }

    public SessionResponse logout() throws RemoteException {
        SessionResponse r = GSON.fromJson(call("logout"), SessionResponse.class);
        sessionCookie = null;
        return r;
    }

    public GetServerTimeResult getServerTime() throws RemoteException {
        return GSON.fromJson(call("getServerTime"), GetServerTimeResult.class);
    }

    public GetDataCenterUrlsResult getDataCenterUrls(String account) throws RemoteException {
        return GSON.fromJson(call("getDataCenterUrls", account), GetDataCenterUrlsResult.class);
    }

    public WriteResponse add(Record record) throws RemoteException {
        return write(call("add", record));
    }

    public WriteResponse update(Record record) throws RemoteException {
        return write(call("update", record));
    }

    public WriteResponse delete(BaseRef baseRef, DeletionReason deletionReason) throws RemoteException {
        return write(call("delete", baseRef, deletionReason));
    }

    private static WriteResponse write(JsonObject res) {
        WriteResponse w = new WriteResponse();
        w.setStatus(GSON.fromJson(res.get("status"), com.netsuite.webservices.platform.core_2019_1.Status.class));
        // The baseRef of every write answer is read as a RecordRef, whereas the SuiteTalk client
        // can also return other BaseRef kinds such as CustomRecordRef.
        w.setBaseRef(GSON.fromJson(res.get("baseRef"), com.netsuite.webservices.platform.core_2019_1.RecordRef.class));
        return w;
    }

    public ReadResponse get(BaseRef baseRef) throws RemoteException {
        JsonObject res = call("get", baseRef);
        ReadResponse r = new ReadResponse();
        r.setStatus(GSON.fromJson(res.get("status"), com.netsuite.webservices.platform.core_2019_1.Status.class));
        r.setRecord(record(res.get("record")));
        return r;
    }

    public SearchResult search(SearchRecord searchRecord) throws RemoteException {
        return searchResult(call("search", searchRecord));
    }

    public SearchResult searchMoreWithId(String searchId, int pageIndex) throws RemoteException {
        return searchResult(call("searchMoreWithId", searchId, pageIndex));
    }

    private static SearchResult searchResult(JsonObject res) {
        JsonObject list = res.has("recordList") ? res.getAsJsonObject("recordList") : null;
        res.remove("recordList");
        SearchResult r = GSON.fromJson(res, SearchResult.class);
        if (list != null && list.has("record")) {
            JsonArray recs = list.getAsJsonArray("record");
            Record[] out = new Record[recs.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = record(recs.get(i));
            }
            RecordList rl = new RecordList();
            rl.setRecord(out);
            r.setRecordList(rl);
        }
        return r;
    }
}
