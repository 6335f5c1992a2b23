/*
 * Stand-in of a target system of the rest-open part (not the project's code): the Yammer REST API
 * v1 as www.yammer.com serves it, reduced to what the Yammer connector reads: users
 * (/users.json?page=N, /users/ID.json), groups (/groups.json?page=N, /groups/ID.json) and a group's
 * members (/users/in_group/ID.json?page=N), 50 to a page, for a bearer token.
 *
 * The connector calls the fixed address https://www.yammer.com/api/v1 through the proxy that the
 * standard https.proxyHost and https.proxyPort system properties name (read by ConnectorProxy).
 * So this stand-in is that proxy, on loopback: main sets those two properties to itself, answers
 * CONNECT www.yammer.com:443 by speaking TLS with a certificate it makes for www.yammer.com (with
 * the JDK's keytool), and serves the API inside the tunnel; the process's default HTTPS trust is
 * widened to that certificate (the JDK's own authorities stay trusted). Any other host is refused.
 * Data lives in memory, seeded with a few plain records. Start with main(port).
 */
package standin.restopen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;

public class YammerServer {

    public static final String HOST = "www.yammer.com";
    public static final String TOKEN = "yammer-standin-token";
    private static final int PAGE = 50;
    private static SSLContext tls;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private final Map<String, List<String>> members = new LinkedHashMap<>();
    private ServerSocket server;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18115;
        start(port);
        System.err.println("YammerServer (proxy for " + HOST + ") listening on 127.0.0.1:" + port);
    }

    public static synchronized YammerServer start(int port) throws Exception {
        YammerServer y = new YammerServer();
        y.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        y.seed();
        if (tls == null)
            tls = tls();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(y.server.getLocalPort()));
        Thread t = new Thread(y::accept, "YammerServer");
        t.setDaemon(true);
        t.start();
        return y;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void seed() {
        user("1501", "amara", "Amara Obi", "Product Manager", "Lagos", "active", true);
        user("1502", "bjorn", "Bjorn Berg", "Engineer", "Oslo", "active", false);
        user("1503", "chen", "Chen Wei", "Designer", "Shanghai", "suspended", false);
        group("2601", "Product Launch", "Launch planning", "private", "1501", "1502");
        group("2602", "All Engineers", "Engineering chat", "public", "1502");
    }

    private void user(String id, String name, String full, String title, String location, String state, boolean admin) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("type", "user");
        u.put("id", Long.parseLong(id));
        u.put("network_id", 1800);
        u.put("state", state);
        u.put("job_title", title);
        u.put("location", location);
        u.put("full_name", full);
        u.put("name", name);
        u.put("url", "https://" + HOST + "/api/v1/users/" + id);
        u.put("web_url", "https://" + HOST + "/example.com/users/" + name);
        u.put("summary", title + " in " + location);
        u.put("department", title.equals("Engineer") ? "Engineering" : "Product");
        u.put("admin", String.valueOf(admin));
        u.put("network_name", "example.com");
        u.put("network_domains", List.of("example.com"));
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("type", "primary");
        mail.put("address", name + "@example.com");
        u.put("contact", Map.of("email_addresses", List.of(mail)));
        users.put(id, u);
    }

    private void group(String id, String name, String description, String privacy, String... memberIds) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("type", "group");
        g.put("id", Long.parseLong(id));
        g.put("full_name", name);
        g.put("name", name.toLowerCase().replace(' ', '-'));
        g.put("description", description);
        g.put("privacy", privacy);
        g.put("url", "https://" + HOST + "/api/v1/groups/" + id);
        g.put("web_url", "https://" + HOST + "/example.com/groups/" + id);
        g.put("state", "active");
        groups.put(id, g);
        members.put(id, new ArrayList<>(List.of(memberIds)));
    }

    // ------------------------------------------------------------------ TLS

    /** A key and certificate for www.yammer.com, and the process's HTTPS trust widened to it. */
    private static SSLContext tls() throws Exception {
        File store = File.createTempFile("yammer-standin", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "yammer",
            "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "3650",
            "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-keypass", "standin")
            .redirectErrorStream(true).start();
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        if (keytool.waitFor() != 0)
            throw new IOException("keytool could not make the stand-in's certificate");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        TrustManagerFactory own = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        own.init(keys);
        TrustManagerFactory jdk = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        jdk.init((KeyStore) null);
        X509TrustManager mine = (X509TrustManager) own.getTrustManagers()[0];
        X509TrustManager theirs = (X509TrustManager) jdk.getTrustManagers()[0];
        X509TrustManager both = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                theirs.checkClientTrusted(chain, authType);
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    mine.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    theirs.checkServerTrusted(chain, authType);
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return theirs.getAcceptedIssuers();
            }
        };
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[] { both }, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    // ------------------------------------------------------------------ proxy and API

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> tunnel(s), "YammerServer-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
            if (c != '\r')
                sb.append((char) c);
        return sb.toString();
    }

    private void tunnel(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            String request = line(in);
            while (!line(in).isEmpty()) {
                // the proxy request's headers
            }
            OutputStream out = socket.getOutputStream();
            if (!request.startsWith("CONNECT " + HOST + ":443 ")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, HOST, 443, false)) {
                ssl.setUseClientMode(false);
                serve(ssl);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One HTTP request inside the tunnel, answered with Connection: close. */
    private void serve(SSLSocket ssl) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(ssl.getInputStream(), StandardCharsets.UTF_8));
        String request = reader.readLine();
        String auth = null;
        String header;
        while ((header = reader.readLine()) != null && !header.isEmpty())
            if (header.toLowerCase().startsWith("authorization:"))
                auth = header.substring(14).trim();
        int status = 200;
        Object body;
        String[] parts = request == null ? new String[0] : request.split(" ");
        synchronized (this) {
            if (!("Bearer " + TOKEN).equals(auth)) {
                status = 401;
                body = Map.of("message", "Token not found.");
            } else {
                // The request method in parts[0] is never read, so every request is answered as a
                // read of its path; the Yammer API also takes POST, PUT and DELETE on user paths
                // to change records.
                body = parts.length > 1 ? answer(parts[1]) : null;
                if (body == null) {
                    status = 404;
                    body = Map.of("message", "Not found");
                }
            }
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        OutputStream out = ssl.getOutputStream();
        // After this one answer the tunnel is closed, so each call needs a new CONNECT; an
        // HTTP/1.1 server normally keeps the connection open for further requests unless the
        // client asks it to close.
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\nContent-Length: "
            + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min((page - 1) * PAGE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }

    private Object answer(String target) {
        String path = target.replaceFirst("\\?.*", "");
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        int page = 1;
        for (String p : query.split("&"))
            if (p.startsWith("page="))
                page = Integer.parseInt(p.substring(5));
        if (path.equals("/api/v1/users.json"))
            return page(new ArrayList<>(users.values()), page);
        if (path.equals("/api/v1/groups.json"))
            return page(new ArrayList<>(groups.values()), page);
        if (path.startsWith("/api/v1/users/in_group/")) {
            List<String> ids = members.get(path.replaceAll(".*/|\\.json$", ""));
            if (ids == null)
                return null;
            List<Object> list = new ArrayList<>();
            ids.forEach(id -> list.add(users.get(id)));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("users", page(list, page));
            out.put("more_available", page * PAGE < list.size());
            return out;
        }
        if (path.startsWith("/api/v1/users/"))
            return users.get(path.replaceAll(".*/|\\.json$", ""));
        if (path.startsWith("/api/v1/groups/"))
            return groups.get(path.replaceAll(".*/|\\.json$", ""));
        return null;
    }
}
