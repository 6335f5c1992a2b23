/*
 * Stand-in for the session class of PeopleSoft's Java object adapter (vendor API, not served by
 * any registry). It speaks JSON lines over TCP to the application server stand-in,
 * standin.jdbc.PeopleSoftAppServer. Only the members the connector calls are here.
 */
package peoplesoft.joa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class Session {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Socket socket;
    private BufferedReader in;
    private PrintWriter out;
    private String errorText;

    /** Signs in at "//host:port"; false, with getErrorText set, when that fails. */
    public boolean connect(String appServer, String user, String password) {
        String address = appServer.startsWith("//") ? appServer.substring(2) : appServer;
        int colon = address.lastIndexOf(':');
        try {
            socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            errorText = "Cannot reach application server " + appServer + ": " + e;
            return false;
        }
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("op", "connect");
        request.put("user", user);
        request.put("password", password);
        if (call(request) == null) {
            disconnect();
            return false;
        }
        return true;
    }

    /** The component interface of that name, or null (see getErrorText). */
    @SuppressWarnings("unchecked")
    public Component getComponent(String name) {
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("op", "describe");
        request.put("component", name);
        Map<String, Object> reply = call(request);
        if (reply == null)
            return null;
        return new Component(this, name, (List<String>) reply.get("keys"), (List<String>) reply.get("collections"));
    }

    public String getErrorText() {
        return errorText;
    }

    public void disconnect() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            // already gone
        }
        socket = null;
    }

    /** Sends one request; the reply, or null with getErrorText set when it failed. */
    Map<String, Object> call(Map<String, Object> request) {
        if (socket == null) {
            errorText = "Not connected";
            return null;
        }
        try {
            out.println(GSON.toJson(request));
            String line = in.readLine();
            if (line == null)
                throw new IOException("connection closed");
            Map<String, Object> reply = GSON.fromJson(line, new TypeToken<Map<String, Object>>() { }.getType());
            if (!Boolean.TRUE.equals(reply.get("ok"))) {
                errorText = (String) reply.get("error");
                return null;
            }
            errorText = null;
            return reply;
        } catch (IOException e) {
            errorText = "Application server connection failed: " + e;
            return null;
        }
    }
}
