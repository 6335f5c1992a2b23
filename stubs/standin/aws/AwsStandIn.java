/*
 * Stand-in for the target system of the aws part (not the real service): a small AWS IAM, STS and
 * Organizations service on loopback, holding its accounts, users, groups, roles, policies, access
 * keys and organization in memory. It answers the query-protocol calls (IAM, STS) and the
 * JSON-protocol calls (Organizations) that the AWS SDK for Java 1.12 sends, checks their
 * Signature Version 4 signature against the keys it holds, and really applies the changes.
 * Start: AwsStandIn.main(new String[] {"PORT"}); the SDK clients reach it through the connector's
 * "endpoint" setting (http://127.0.0.1:PORT).
 */
package standin.aws;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AwsStandIn {

    /** Account of the organization's management account; its admin keys are below. */
    public static final String MASTER = "111111111111";
    public static final String ADMIN_KEY = "AKIAADMIN00000000001";
    public static final String ADMIN_SECRET = "adminSecretKey0000000000000000000000001";
    static final String ORG = "o-exampleorg1";

    static class ServiceError extends RuntimeException {
        final int status; final String code;
        ServiceError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    static class Cred { String id, status = "Active", secret, body; Date created = new Date(); }

    static class Principal { String name, id, path = "/", arn; Date created = new Date();
        List<String> attached = new ArrayList<>(); Map<String, String> inline = new LinkedHashMap<>(); }

    static class User extends Principal { Set<String> groups = new LinkedHashSet<>(); String password; boolean resetRequired;
        Date profileCreated; Map<String, List<Cred>> creds = new HashMap<>();
        List<Cred> creds(String kind) { return creds.computeIfAbsent(kind, k -> new ArrayList<>()); } }

    static class Role extends Principal { String description, trust; int maxSession = 3600; }

    static class Policy { String name, id, arn, path = "/", description, document; Date created = new Date(), updated = new Date(); }

    static class Account { String id, name, email, alias, parent; Date joined = new Date();
        Map<String, User> users = new LinkedHashMap<>(); Map<String, Principal> groups = new LinkedHashMap<>();
        Map<String, Role> roles = new LinkedHashMap<>(); Map<String, Policy> policies = new LinkedHashMap<>(); }

    static class Key { String secret, account, user, token; boolean active = true; Date lastUsed; String lastService, lastRegion; }

    static class Unit { String id, name, arn, parent; }

    static class Scp { String id, name, arn, description, content; boolean awsManaged; Set<String> targets = new LinkedHashSet<>(); }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Policy> awsPolicies = new LinkedHashMap<>();
    final Map<String, Key> keys = new HashMap<>();
    final Map<String, Unit> units = new LinkedHashMap<>();
    final Map<String, Scp> scps = new LinkedHashMap<>();
    final Unit root = new Unit();
    final AtomicLong seq = new AtomicLong(1000);
    final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18443);
    }

    public static HttpServer start(int port) throws IOException {
        AwsStandIn service = new AwsStandIn();
        service.seed();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", service::handle);
        server.start();
        System.out.println("AWS stand-in (IAM, STS, Organizations) on http://127.0.0.1:" + port);
        return server;
    }

    // ---------------------------------------------------------------- seed data

    void seed() {
        for (String[] p : new String[][] { { "ReadOnlyAccess", "Provides read-only access to AWS services and resources.", "*:Describe*" },
                { "SecurityAudit", "The security audit template grants access to read security configuration metadata.", "iam:Get*" },
                { "PowerUserAccess", "Provides full access to AWS services and resources, but does not allow management of Users and groups.", "*" },
                { "IAMUserChangePassword", "Provides the ability for an IAM user to change their own password.", "iam:ChangePassword" } }) {
            Policy pol = policy("aws", p[0], p[1], doc("Allow", p[2], "*"));
            awsPolicies.put(pol.arn, pol);
        }
        Account master = account(MASTER, "security-lab", "root@security-lab.example", "security-lab");
        Account work = account("222222222222", "workloads", "aws-workloads@security-lab.example", "workloads-lab");
        User admin = user(master, "admin", ADMIN_KEY, ADMIN_SECRET);
        admin.attached.add("arn:aws:iam::aws:policy/PowerUserAccess");
        Policy s3 = policy(MASTER, "S3ReadBuckets", "Read the lab buckets", doc("Allow", "s3:GetObject", "arn:aws:s3:::lab-*/*"));
        master.policies.put(s3.arn, s3);
        Principal devs = group(master, "Developers");
        devs.attached.add(s3.arn);
        devs.attached.add("arn:aws:iam::aws:policy/ReadOnlyAccess");
        devs.inline.put("ec2-describe", doc("Allow", "ec2:Describe*", "*"));
        Principal auditors = group(master, "Auditors");
        auditors.attached.add("arn:aws:iam::aws:policy/SecurityAudit");
        User alice = user(master, "alice", "AKIAALICE0000000001", "aliceSecret000000000000000000000000001");
        alice.groups.add("Developers");
        alice.password = "Welcome-2024";
        alice.profileCreated = new Date();
        alice.inline.put("cloudwatch-read", doc("Allow", "cloudwatch:Get*", "*"));
        Cred ssh = new Cred(); ssh.id = "APKAALICESSH0001"; alice.creds("ssh").add(ssh);
        User bob = user(master, "bob", "AKIABOB00000000001", "bobSecret00000000000000000000000000001");
        bob.groups.add("Auditors");
        bob.attached.add("arn:aws:iam::aws:policy/ReadOnlyAccess");
        keyOf(bob).status = "Inactive";
        keys.get("AKIABOB00000000001").active = false;
        Cred cert = new Cred(); cert.id = "CERTBOB0000000000001"; cert.status = "Inactive"; cert.body = "-----BEGIN CERTIFICATE-----";
        bob.creds("cert").add(cert);
        user(master, "carol", null, null);
        for (Account a : List.of(master, work)) {
            Role access = role(a, "OrganizationAccountAccessRole", "Lets the management account administer this account",
                    "{\"Version\":\"2012-10-17\",\"Statement\":[{\"Effect\":\"Allow\",\"Principal\":{\"AWS\":\"arn:aws:iam::" + MASTER
                            + ":root\"},\"Action\":\"sts:AssumeRole\"}]}");
            access.attached.add("arn:aws:iam::aws:policy/PowerUserAccess");
        }
        Role ops = role(master, "ops-readonly", "Read-only operations role",
                "{\"Version\":\"2012-10-17\",\"Statement\":[{\"Effect\":\"Allow\",\"Principal\":{\"Service\":\"ec2.amazonaws.com\"},\"Action\":\"sts:AssumeRole\"}]}");
        ops.attached.add("arn:aws:iam::aws:policy/ReadOnlyAccess");
        ops.inline.put("logs-read", doc("Allow", "logs:Get*", "*"));
        group(work, "Operators");
        User dave = user(work, "dave", null, null);
        dave.groups.add("Operators");

        root.id = "r-ab12"; root.name = "Root"; root.arn = "arn:aws:organizations::" + MASTER + ":root/" + ORG + "/" + root.id;
        Unit eng = new Unit(); eng.id = "ou-ab12-eng00001"; eng.name = "Engineering"; eng.parent = root.id;
        eng.arn = "arn:aws:organizations::" + MASTER + ":ou/" + ORG + "/" + eng.id;
        units.put(eng.id, eng);
        master.parent = root.id;
        work.parent = eng.id;
        Scp full = scp("p-FullAWSAccess", "FullAWSAccess", "Allows access to every operation", doc("Allow", "*", "*"), true);
        full.targets.addAll(List.of(root.id, eng.id, MASTER, work.id));
        Scp deny = scp("p-denyleave01", "DenyLeaveOrganization", "Members cannot leave the organization",
                doc("Deny", "organizations:LeaveOrganization", "*"), false);
        deny.targets.add(eng.id);
    }

    static String doc(String effect, String action, String resource) {
        return "{\"Version\":\"2012-10-17\",\"Statement\":[{\"Effect\":\"" + effect + "\",\"Action\":\"" + action
                + "\",\"Resource\":\"" + resource + "\"}]}";
    }

    Account account(String id, String name, String email, String alias) {
        Account a = new Account(); a.id = id; a.name = name; a.email = email; a.alias = alias;
        accounts.put(id, a);
        return a;
    }

    String newId(String prefix) { return prefix + Long.toString(seq.incrementAndGet(), 36).toUpperCase() + "EXAMPLE"; }

    Policy policy(String owner, String name, String description, String document) {
        Policy p = new Policy(); p.name = name; p.description = description; p.document = document; p.id = newId("ANPA");
        p.arn = "arn:aws:iam::" + owner + ":policy/" + name;
        return p;
    }

    User user(Account a, String name, String keyId, String secret) {
        User u = new User(); u.name = name; u.id = newId("AIDA"); u.arn = "arn:aws:iam::" + a.id + ":user/" + name;
        a.users.put(name, u);
        if (keyId != null) {
            Cred c = new Cred(); c.id = keyId; c.secret = secret; u.creds("key").add(c);
            Key k = new Key(); k.secret = secret; k.account = a.id; k.user = name; keys.put(keyId, k);
        }
        return u;
    }

    Cred keyOf(User u) { return u.creds("key").get(0); }

    Principal group(Account a, String name) {
        Principal g = new Principal(); g.name = name; g.id = newId("AGPA"); g.arn = "arn:aws:iam::" + a.id + ":group/" + name;
        a.groups.put(name, g);
        return g;
    }

    Role role(Account a, String name, String description, String trust) {
        Role r = new Role(); r.name = name; r.id = newId("AROA"); r.description = description; r.trust = trust;
        r.arn = "arn:aws:iam::" + a.id + ":role/" + name;
        a.roles.put(name, r);
        return r;
    }

    Scp scp(String id, String name, String description, String content, boolean awsManaged) {
        Scp s = new Scp(); s.id = id; s.name = name; s.description = description; s.content = content; s.awsManaged = awsManaged;
        s.arn = awsManaged ? "arn:aws:organizations::aws:policy/service_control_policy/" + id
                : "arn:aws:organizations::" + MASTER + ":policy/" + ORG + "/service_control_policy/" + id;
        scps.put(id, s);
        return s;
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        boolean json = target != null;
        Map<String, String> params = json ? new HashMap<>() : form(new String(body, StandardCharsets.UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) {
            params.putAll(form(ex.getRequestURI().getRawQuery()));
        }
        String action = json ? target.substring(target.indexOf('.') + 1) : params.get("Action");
        int status = 200;
        String out;
        try {
            Key caller = authenticate(ex, body);
            synchronized (this) {
                // All three services share this one host and port: Organizations calls are told
                // apart by the X-Amz-Target header, and STS calls by their two action names. IAM,
                // STS and Organizations in AWS each answer at their own endpoint.
                if (json) {
                    out = gson.toJson(organizations(action, caller, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)));
                } else if ("AssumeRole".equals(action) || "GetCallerIdentity".equals(action)) {
                    out = wrap(action, "https://sts.amazonaws.com/doc/2011-06-15/", sts(action, caller, params));
                } else {
                    out = wrap(action, "https://iam.amazonaws.com/doc/2010-05-08/", iam(action, caller, params));
                }
            }
        } catch (ServiceError e) {
            status = e.status;
            out = json ? "{\"__type\":\"" + e.code + "\",\"message\":" + gson.toJson(e.getMessage()) + "}"
                    : "<ErrorResponse><Error><Type>Sender</Type><Code>" + e.code + "</Code><Message>" + esc(e.getMessage())
                            + "</Message></Error><RequestId>" + requestId() + "</RequestId></ErrorResponse>";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json ? "application/x-amz-json-1.1" : "text/xml");
        ex.getResponseHeaders().set("x-amzn-RequestId", requestId());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    String requestId() { return "req-" + Long.toHexString(seq.incrementAndGet()); }

    /**
     * The RequestId inside the XML body is always the fixed text "standin" and is not the id sent
     * in the x-amzn-RequestId header. AWS gives each request its own id.
     */
    static String wrap(String action, String ns, String result) {
        return "<" + action + "Response xmlns=\"" + ns + "\"><" + action + "Result>" + result + "</" + action
                + "Result><ResponseMetadata><RequestId>standin</RequestId></ResponseMetadata></" + action + "Response>";
    }

    // ---------------------------------------------------------------- Signature Version 4

    Key authenticate(HttpExchange ex, byte[] body) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only a Signature Version 4 Authorization header is accepted here. Requests signed in the
        // query string, which AWS also accepts, get MissingAuthenticationToken.
        if (auth == null || !auth.startsWith("AWS4-HMAC-SHA256 ")) {
            throw new ServiceError(403, "MissingAuthenticationToken", "Request is missing Authentication Token");
        }
        Map<String, String> parts = new HashMap<>();
        for (String p : auth.substring(17).split(",")) {
            String[] kv = p.trim().split("=", 2);
            parts.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String[] scope = parts.getOrDefault("Credential", "").split("/", 2);
        Key key = keys.get(scope[0]);
        if (key == null || !key.active || scope.length < 2) {
            throw new ServiceError(403, "InvalidClientTokenId", "The security token included in the request is invalid.");
        }
        if (key.token != null && !key.token.equals(ex.getRequestHeaders().getFirst("X-Amz-Security-Token"))) {
            throw new ServiceError(403, "InvalidClientTokenId", "The security token included in the request is invalid.");
        }
        // X-Amz-Date only enters the string to sign and is never compared with the clock, so a
        // correctly signed request keeps passing however old it is. AWS rejects requests whose
        // time is too far from its own.
        String amzDate = ex.getRequestHeaders().getFirst("X-Amz-Date");
        List<String> signed = Arrays.asList(parts.getOrDefault("SignedHeaders", "").split(";"));
        StringBuilder canonical = new StringBuilder(ex.getRequestMethod()).append('\n')
                .append(ex.getRequestURI().getRawPath()).append('\n');
        TreeMap<String, String> query = new TreeMap<>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String q : ex.getRequestURI().getRawQuery().split("&")) {
                String[] kv = q.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        StringBuilder qs = new StringBuilder();
        query.forEach((k, v) -> qs.append(qs.length() > 0 ? "&" : "").append(k).append('=').append(v));
        canonical.append(qs).append('\n');
        for (String h : signed) {
            List<String> values = ex.getRequestHeaders().get(h);
            String value = values == null ? "" : String.join(",", values);
            canonical.append(h).append(':').append(value.replaceAll("\\s+", " ").trim()).append('\n');
        }
        canonical.append('\n').append(String.join(";", signed)).append('\n').append(hex(sha256(body)));
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope[1] + "\n"
                + hex(sha256(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        byte[] signingKey = ("AWS4" + key.secret).getBytes(StandardCharsets.UTF_8);
        for (String s : scope[1].split("/")) {
            signingKey = hmac(signingKey, s);
        }
        if (!hex(hmac(signingKey, stringToSign)).equals(parts.get("Signature"))) {
            throw new ServiceError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        String[] scopeParts = scope[1].split("/");
        key.lastUsed = new Date();
        key.lastRegion = scopeParts.length > 1 ? scopeParts[1] : null;
        key.lastService = scopeParts.length > 2 ? scopeParts[2] : null;
        return key;
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- XML output

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String date(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static String el(String name, Object value) {
        if (value == null) return "";
        return "<" + name + ">" + (value instanceof Date ? date((Date) value) : esc(String.valueOf(value))) + "</" + name + ">";
    }

    static String encoded(String document) { return URLEncoder.encode(document, StandardCharsets.UTF_8).replace("+", "%20"); }

    /** Writes one page of items as members and the IsTruncated/Marker pair, paging by index. */
    static <T> String page(String listName, List<T> items, Map<String, String> p, Function<T, String> member) {
        int from = p.get("Marker") == null ? 0 : Integer.parseInt(p.get("Marker"));
        int max = p.get("MaxItems") == null ? 100 : Integer.parseInt(p.get("MaxItems"));
        int to = Math.min(items.size(), from + max);
        StringBuilder sb = new StringBuilder("<" + listName + ">");
        for (T item : items.subList(Math.min(from, items.size()), to)) sb.append("<member>").append(member.apply(item)).append("</member>");
        sb.append("</").append(listName).append(">").append(el("IsTruncated", to < items.size()));
        if (to < items.size()) sb.append(el("Marker", to));
        return sb.toString();
    }

    static String userXml(User u) {
        return el("Path", u.path) + el("UserName", u.name) + el("UserId", u.id) + el("Arn", u.arn) + el("CreateDate", u.created);
    }

    static String groupXml(Principal g) {
        return el("Path", g.path) + el("GroupName", g.name) + el("GroupId", g.id) + el("Arn", g.arn) + el("CreateDate", g.created);
    }

    static String roleXml(Role r) {
        return el("Path", r.path) + el("RoleName", r.name) + el("RoleId", r.id) + el("Arn", r.arn) + el("CreateDate", r.created)
                + el("AssumeRolePolicyDocument", encoded(r.trust)) + el("Description", r.description) + el("MaxSessionDuration", r.maxSession);
    }

    String policyXml(Policy p, Account a, boolean withDescription) {
        // Each policy has a single version, always reported as "v1", and there is no call that
        // adds versions. AWS keeps several versions per managed policy.
        return el("PolicyName", p.name) + el("PolicyId", p.id) + el("Arn", p.arn) + el("Path", p.path) + el("DefaultVersionId", "v1")
                + el("AttachmentCount", attachments(a, p.arn).size()) + el("IsAttachable", true)
                + (withDescription ? el("Description", p.description) : "") + el("CreateDate", p.created) + el("UpdateDate", p.updated);
    }

    // ---------------------------------------------------------------- IAM

    static ServiceError noSuch(String what) { return new ServiceError(404, "NoSuchEntity", what + " cannot be found."); }

    static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new ServiceError(400, "ValidationError", "1 validation error detected: Value null at '" + name + "' failed to satisfy constraint: Member must not be null");
        }
        return v;
    }

    User userOf(Account a, Map<String, String> p) {
        User u = a.users.get(required(p, "UserName"));
        if (u == null) throw noSuch("The user with name " + p.get("UserName"));
        return u;
    }

    Principal groupOf(Account a, Map<String, String> p) {
        Principal g = a.groups.get(required(p, "GroupName"));
        if (g == null) throw noSuch("The group with name " + p.get("GroupName"));
        return g;
    }

    Role roleOf(Account a, Map<String, String> p) {
        Role r = a.roles.get(required(p, "RoleName"));
        if (r == null) throw noSuch("The role with name " + p.get("RoleName"));
        return r;
    }

    Policy policyOf(Account a, String arn) {
        Policy pol = awsPolicies.containsKey(arn) ? awsPolicies.get(arn) : a.policies.get(arn);
        if (pol == null) throw noSuch("Policy " + arn);
        return pol;
    }

    List<Principal> attachments(Account a, String arn) {
        List<Principal> all = new ArrayList<>();
        for (Principal x : a.users.values()) if (x.attached.contains(arn)) all.add(x);
        for (Principal x : a.groups.values()) if (x.attached.contains(arn)) all.add(x);
        for (Principal x : a.roles.values()) if (x.attached.contains(arn)) all.add(x);
        return all;
    }

    void attach(Account a, Principal x, Map<String, String> p) {
        String arn = policyOf(a, required(p, "PolicyArn")).arn;
        if (!x.attached.contains(arn)) x.attached.add(arn);
    }

    void detach(Principal x, Map<String, String> p) {
        if (!x.attached.remove(required(p, "PolicyArn"))) throw noSuch("Policy " + p.get("PolicyArn") + " was not found.");
    }

    String inlineGet(Principal x, String kind, Map<String, String> p) {
        String d = x.inline.get(required(p, "PolicyName"));
        if (d == null) throw noSuch("The " + kind + " policy with name " + p.get("PolicyName"));
        return el(kind.substring(0, 1).toUpperCase() + kind.substring(1) + "Name", x.name) + el("PolicyName", p.get("PolicyName"))
                + el("PolicyDocument", encoded(d));
    }

    void inlineDelete(Principal x, String kind, Map<String, String> p) {
        if (x.inline.remove(required(p, "PolicyName")) == null) throw noSuch("The " + kind + " policy with name " + p.get("PolicyName"));
    }

    String attachedXml(Principal x, Map<String, String> p) {
        List<String> arns = new ArrayList<>(x.attached);
        return page("AttachedPolicies", arns, p, arn -> el("PolicyName", arn.substring(arn.lastIndexOf('/') + 1)) + el("PolicyArn", arn));
    }

    static final Map<String, String> KINDS = Map.of("SigningCertificate", "cert", "SSHPublicKey", "ssh",
            "ServiceSpecificCredential", "https", "AccessKey", "key");

    Cred credOf(User u, String kind, String id) {
        for (Cred c : u.creds(kind)) if (c.id.equals(id)) return c;
        throw noSuch("The credential with id " + id);
    }

    String iam(String action, Key caller, Map<String, String> p) {
        Account a = accounts.get(caller.account);
        switch (action == null ? "" : action) {
        case "ListAccountAliases":
            return "<AccountAliases><member>" + esc(a.alias) + "</member></AccountAliases>" + el("IsTruncated", false);
        case "GetUser": {
            if (p.get("UserName") == null && caller.user == null) {
                throw new ServiceError(400, "ValidationError", "Must specify userName when calling with non-User credentials");
            }
            User u = p.get("UserName") == null ? a.users.get(caller.user) : userOf(a, p);
            return "<User>" + userXml(u) + "</User>";
        }
        case "ListUsers":
            // PathPrefix is ignored here, so every user is listed. AWS filters ListUsers by that
            // prefix.
            return page("Users", new ArrayList<>(a.users.values()), p, AwsStandIn::userXml);
        case "CreateUser": {
            String name = required(p, "UserName");
            if (a.users.containsKey(name)) throw new ServiceError(409, "EntityAlreadyExists", "User with name " + name + " already exists.");
            User u = user(a, name, null, null);
            if (p.get("Path") != null) u.path = p.get("Path");
            return "<User>" + userXml(u) + "</User>";
        }
        case "DeleteUser": {
            User u = userOf(a, p);
            boolean hasCreds = u.creds.values().stream().anyMatch(l -> !l.isEmpty());
            if (u.password != null || hasCreds || !u.groups.isEmpty() || !u.attached.isEmpty() || !u.inline.isEmpty()) {
                throw new ServiceError(409, "DeleteConflict", "Cannot delete entity, must remove referenced objects first.");
            }
            a.users.remove(u.name);
            return "";
        }
        case "GetLoginProfile": {
            User u = userOf(a, p);
            if (u.password == null) throw noSuch("Login Profile for User " + u.name);
            return "<LoginProfile>" + el("UserName", u.name) + el("CreateDate", u.profileCreated) + el("PasswordResetRequired", u.resetRequired) + "</LoginProfile>";
        }
        case "CreateLoginProfile":
        case "UpdateLoginProfile": {
            User u = userOf(a, p);
            boolean create = action.startsWith("Create");
            if (create && u.password != null) throw new ServiceError(409, "EntityAlreadyExists", "Login Profile for user " + u.name + " already exists.");
            if (!create && u.password == null) throw noSuch("Login Profile for User " + u.name);
            String pw = create ? required(p, "Password") : p.get("Password");
            if (pw != null && pw.length() < 8) {
                throw new ServiceError(400, "PasswordPolicyViolation", "Password should have a minimum length of 8");
            }
            if (pw != null) u.password = pw;
            if (create) u.profileCreated = new Date();
            u.resetRequired = Boolean.parseBoolean(p.getOrDefault("PasswordResetRequired", String.valueOf(u.resetRequired)));
            return create ? "<LoginProfile>" + el("UserName", u.name) + el("CreateDate", u.profileCreated)
                    + el("PasswordResetRequired", u.resetRequired) + "</LoginProfile>" : "";
        }
        case "DeleteLoginProfile": {
            User u = userOf(a, p);
            if (u.password == null) throw noSuch("Login Profile for User " + u.name);
            u.password = null;
            return "";
        }
        case "ListGroupsForUser": {
            User u = userOf(a, p);
            List<Principal> gs = new ArrayList<>();
            for (String g : u.groups) gs.add(a.groups.get(g));
            return page("Groups", gs, p, AwsStandIn::groupXml);
        }
        case "AddUserToGroup": {
            Principal g = groupOf(a, p);
            userOf(a, p).groups.add(g.name);
            return "";
        }
        case "RemoveUserFromGroup": {
            Principal g = groupOf(a, p);
            if (!userOf(a, p).groups.remove(g.name)) throw noSuch("User " + p.get("UserName") + " in group " + g.name);
            return "";
        }
        case "ListAttachedUserPolicies":
            return attachedXml(userOf(a, p), p);
        case "AttachUserPolicy":
            attach(a, userOf(a, p), p);
            return "";
        case "DetachUserPolicy":
            detach(userOf(a, p), p);
            return "";
        case "ListUserPolicies":
            return page("PolicyNames", new ArrayList<>(userOf(a, p).inline.keySet()), p, AwsStandIn::esc);
        case "GetUserPolicy":
            return inlineGet(userOf(a, p), "user", p);
        case "DeleteUserPolicy":
            inlineDelete(userOf(a, p), "user", p);
            return "";
        case "CreateAccessKey": {
            User u = p.get("UserName") == null ? a.users.get(caller.user) : userOf(a, p);
            if (u.creds("key").size() >= 2) throw new ServiceError(409, "LimitExceeded", "Cannot exceed quota for AccessKeysPerUser: 2");
            Cred c = new Cred();
            c.id = "AKIA" + hex(sha256(newId("K").getBytes(StandardCharsets.UTF_8))).substring(0, 16).toUpperCase();
            byte[] secret = new byte[30];
            random.nextBytes(secret);
            c.secret = java.util.Base64.getEncoder().encodeToString(secret);
            u.creds("key").add(c);
            Key k = new Key(); k.secret = c.secret; k.account = a.id; k.user = u.name; keys.put(c.id, k);
            return "<AccessKey>" + el("UserName", u.name) + el("AccessKeyId", c.id) + el("Status", c.status)
                    + el("SecretAccessKey", c.secret) + el("CreateDate", c.created) + "</AccessKey>";
        }
        case "ListAccessKeys": {
            User u = userOf(a, p);
            return page("AccessKeyMetadata", u.creds("key"), p, c -> el("UserName", u.name) + el("AccessKeyId", c.id)
                    + el("Status", c.status) + el("CreateDate", c.created));
        }
        case "GetAccessKeyLastUsed": {
            Key k = keys.get(required(p, "AccessKeyId"));
            if (k == null || !k.account.equals(a.id)) throw new ServiceError(403, "AccessDenied", "Access key not found in this account");
            return el("UserName", k.user) + "<AccessKeyLastUsed>" + el("LastUsedDate", k.lastUsed)
                    + el("ServiceName", k.lastService == null ? "N/A" : k.lastService)
                    + el("Region", k.lastRegion == null ? "N/A" : k.lastRegion) + "</AccessKeyLastUsed>";
        }
        case "ListSigningCertificates": {
            User u = userOf(a, p);
            return page("Certificates", u.creds("cert"), p, c -> el("UserName", u.name) + el("CertificateId", c.id)
                    + el("CertificateBody", c.body) + el("Status", c.status) + el("UploadDate", c.created));
        }
        case "ListSSHPublicKeys": {
            User u = userOf(a, p);
            return page("SSHPublicKeys", u.creds("ssh"), p, c -> el("UserName", u.name) + el("SSHPublicKeyId", c.id)
                    + el("Status", c.status) + el("UploadDate", c.created));
        }
        case "ListServiceSpecificCredentials": {
            User u = userOf(a, p);
            // Every credential is reported for codecommit.amazonaws.com, and a ServiceName filter
            // in the request is ignored. This list is written without paging.
            StringBuilder sb = new StringBuilder("<ServiceSpecificCredentials>");
            for (Cred c : u.creds("https")) {
                sb.append("<member>").append(el("UserName", u.name)).append(el("ServiceName", "codecommit.amazonaws.com"))
                        .append(el("ServiceUserName", u.name + "-at-" + a.id)).append(el("ServiceSpecificCredentialId", c.id))
                        .append(el("Status", c.status)).append(el("CreateDate", c.created)).append("</member>");
            }
            return sb.append("</ServiceSpecificCredentials>").toString();
        }
        case "ListMFADevices": {
            User u = userOf(a, p);
            return page("MFADevices", u.creds("mfa"), p, c -> el("UserName", u.name) + el("SerialNumber", c.id) + el("EnableDate", c.created));
        }
        case "DeactivateMFADevice": {
            User u = userOf(a, p);
            if (!u.creds("mfa").remove(credOf(u, "mfa", required(p, "SerialNumber")))) throw noSuch("MFA device");
            return "";
        }
        case "UpdateAccessKey":
        case "UpdateSigningCertificate":
        case "UpdateSSHPublicKey":
        case "UpdateServiceSpecificCredential":
        case "DeleteAccessKey":
        case "DeleteSigningCertificate":
        case "DeleteSSHPublicKey":
        case "DeleteServiceSpecificCredential": {
            String object = action.substring(6);
            String kind = KINDS.get(object);
            String idParam = "AccessKey".equals(object) ? "AccessKeyId" : "SigningCertificate".equals(object) ? "CertificateId"
                    : "SSHPublicKey".equals(object) ? "SSHPublicKeyId" : "ServiceSpecificCredentialId";
            User u = p.get("UserName") == null ? a.users.get(caller.user) : userOf(a, p);
            Cred c = credOf(u, kind, required(p, idParam));
            if (action.startsWith("Delete")) {
                u.creds(kind).remove(c);
                keys.remove(c.id);
            } else {
                String status = required(p, "Status");
                if (!status.equals("Active") && !status.equals("Inactive")) {
                    throw new ServiceError(400, "ValidationError", "Value '" + status + "' at 'status' failed to satisfy constraint");
                }
                c.status = status;
                if (keys.containsKey(c.id)) keys.get(c.id).active = "Active".equals(status);
            }
            return "";
        }
        case "ListGroups":
            return page("Groups", new ArrayList<>(a.groups.values()), p, AwsStandIn::groupXml);
        case "GetGroup": {
            Principal g = groupOf(a, p);
            List<User> members = new ArrayList<>();
            for (User u : a.users.values()) if (u.groups.contains(g.name)) members.add(u);
            return "<Group>" + groupXml(g) + "</Group>" + page("Users", members, p, AwsStandIn::userXml);
        }
        case "CreateGroup": {
            String name = required(p, "GroupName");
            if (a.groups.containsKey(name)) throw new ServiceError(409, "EntityAlreadyExists", "Group with name " + name + " already exists.");
            Principal g = group(a, name);
            if (p.get("Path") != null) g.path = p.get("Path");
            return "<Group>" + groupXml(g) + "</Group>";
        }
        case "DeleteGroup": {
            Principal g = groupOf(a, p);
            boolean members = a.users.values().stream().anyMatch(u -> u.groups.contains(g.name));
            if (members || !g.attached.isEmpty() || !g.inline.isEmpty()) {
                throw new ServiceError(409, "DeleteConflict", "Cannot delete entity, must remove users and policies from group first.");
            }
            a.groups.remove(g.name);
            return "";
        }
        case "ListAttachedGroupPolicies":
            return attachedXml(groupOf(a, p), p);
        case "AttachGroupPolicy":
            attach(a, groupOf(a, p), p);
            return "";
        case "DetachGroupPolicy":
            detach(groupOf(a, p), p);
            return "";
        case "ListGroupPolicies":
            return page("PolicyNames", new ArrayList<>(groupOf(a, p).inline.keySet()), p, AwsStandIn::esc);
        case "GetGroupPolicy":
            return inlineGet(groupOf(a, p), "group", p);
        case "DeleteGroupPolicy":
            inlineDelete(groupOf(a, p), "group", p);
            return "";
        case "ListRoles":
            return page("Roles", new ArrayList<>(a.roles.values()), p, AwsStandIn::roleXml);
        case "GetRole":
            return "<Role>" + roleXml(roleOf(a, p)) + "</Role>";
        case "ListAttachedRolePolicies":
            return attachedXml(roleOf(a, p), p);
        case "AttachRolePolicy":
            attach(a, roleOf(a, p), p);
            return "";
        case "DetachRolePolicy":
            detach(roleOf(a, p), p);
            return "";
        case "ListRolePolicies":
            return page("PolicyNames", new ArrayList<>(roleOf(a, p).inline.keySet()), p, AwsStandIn::esc);
        case "GetRolePolicy":
            return inlineGet(roleOf(a, p), "role", p);
        case "DeleteRolePolicy":
            inlineDelete(roleOf(a, p), "role", p);
            return "";
        case "ListPolicies": {
            // Only Scope ("All", "AWS" or "Local") narrows this list. OnlyAttached and PathPrefix,
            // which AWS also honours here, are ignored.
            String scope = p.getOrDefault("Scope", "All");
            List<Policy> list = new ArrayList<>();
            if (!scope.equals("Local")) list.addAll(awsPolicies.values());
            if (!scope.equals("AWS")) list.addAll(a.policies.values());
            return page("Policies", list, p, pol -> policyXml(pol, a, false));
        }
        case "GetPolicy":
            return "<Policy>" + policyXml(policyOf(a, required(p, "PolicyArn")), a, true) + "</Policy>";
        case "GetPolicyVersion": {
            Policy pol = policyOf(a, required(p, "PolicyArn"));
            // Only "v1" exists, so any other VersionId gives NoSuchEntity.
            if (!"v1".equals(p.get("VersionId"))) throw noSuch("Policy " + pol.arn + " version " + p.get("VersionId"));
            return "<PolicyVersion>" + el("Document", encoded(pol.document)) + el("VersionId", "v1") + el("IsDefaultVersion", true)
                    + el("CreateDate", pol.created) + "</PolicyVersion>";
        }
        case "ListEntitiesForPolicy": {
            String arn = policyOf(a, required(p, "PolicyArn")).arn;
            String filter = p.get("EntityFilter");
            StringBuilder sb = new StringBuilder();
            if (filter == null || filter.equals("Group")) {
                List<Principal> gs = new ArrayList<>();
                for (Principal g : a.groups.values()) if (g.attached.contains(arn)) gs.add(g);
                sb.append(page("PolicyGroups", gs, p, g -> el("GroupName", g.name) + el("GroupId", g.id)));
            }
            if (filter == null || filter.equals("Role")) {
                List<Role> rs = new ArrayList<>();
                for (Role r : a.roles.values()) if (r.attached.contains(arn)) rs.add(r);
                sb.append(page("PolicyRoles", rs, p, r -> el("RoleName", r.name) + el("RoleId", r.id)));
            }
            if (filter == null || filter.equals("User")) {
                List<User> us = new ArrayList<>();
                for (User u : a.users.values()) if (u.attached.contains(arn)) us.add(u);
                sb.append(page("PolicyUsers", us, p, u -> el("UserName", u.name) + el("UserId", u.id)));
            }
            return sb.toString();
        }
        case "CreatePolicy": {
            String name = required(p, "PolicyName");
            String document = required(p, "PolicyDocument");
            JsonObject parsed;
            try {
                parsed = gson.fromJson(document, JsonObject.class);
            } catch (RuntimeException e) {
                parsed = null;
            }
            // A document is accepted when it parses as a JSON object with a "Statement" member,
            // and its contents are not checked further. AWS validates the whole policy grammar and
            // rejects more than plain syntax errors.
            if (parsed == null || !parsed.has("Statement")) {
                throw new ServiceError(400, "MalformedPolicyDocument", "Syntax errors in policy.");
            }
            Policy pol = policy(a.id, name, p.get("Description"), document);
            if (p.get("Path") != null) pol.path = p.get("Path");
            if (a.policies.containsKey(pol.arn)) throw new ServiceError(409, "EntityAlreadyExists", "A policy called " + name + " already exists.");
            a.policies.put(pol.arn, pol);
            return "<Policy>" + policyXml(pol, a, false) + "</Policy>";
        }
        default:
            throw new ServiceError(400, "InvalidAction", "Could not find operation " + action + " for version 2010-05-08");
        }
    }

    // ---------------------------------------------------------------- STS

    String sts(String action, Key caller, Map<String, String> p) {
        if ("GetCallerIdentity".equals(action)) {
            return el("Account", caller.account) + el("Arn", "arn:aws:iam::" + caller.account + ":user/" + caller.user);
        }
        String arn = required(p, "RoleArn");
        String[] parts = arn.split(":");
        Account target = parts.length > 5 ? accounts.get(parts[4]) : null;
        Role role = target == null ? null : target.roles.get(parts[5].substring(parts[5].lastIndexOf('/') + 1));
        // Trust is granted when the role's trust document merely contains the caller's account
        // number between colons (for example ":111111111111:"). AWS evaluates the trust policy's
        // principals and conditions instead.
        if (role == null || !role.trust.contains(":" + caller.account + ":")) {
            throw new ServiceError(403, "AccessDenied", "User: arn:aws:iam::" + caller.account + ":user/" + caller.user
                    + " is not authorized to perform: sts:AssumeRole on resource: " + arn);
        }
        Key k = new Key();
        String id = "ASIA" + hex(sha256(newId("S").getBytes(StandardCharsets.UTF_8))).substring(0, 16).toUpperCase();
        k.secret = hex(sha256(id.getBytes(StandardCharsets.UTF_8))).substring(0, 40);
        k.token = "session-" + hex(sha256(k.secret.getBytes(StandardCharsets.UTF_8)));
        k.account = target.id;
        // The session key is stored with no end time, so it keeps authenticating after the
        // Expiration written below. AWS stops accepting temporary credentials once they expire.
        keys.put(id, k);
        String session = p.getOrDefault("RoleSessionName", "session");
        // DurationSeconds is taken as given and is not compared with the role's
        // MaxSessionDuration. AWS rejects a duration above that limit.
        int seconds = Integer.parseInt(p.getOrDefault("DurationSeconds", "3600"));
        return "<Credentials>" + el("AccessKeyId", id) + el("SecretAccessKey", k.secret) + el("SessionToken", k.token)
                + el("Expiration", new Date(System.currentTimeMillis() + seconds * 1000L)) + "</Credentials><AssumedRoleUser>"
                + el("Arn", "arn:aws:sts::" + target.id + ":assumed-role/" + role.name + "/" + session)
                + el("AssumedRoleId", role.id + ":" + session) + "</AssumedRoleUser>";
    }

    // ---------------------------------------------------------------- Organizations

    static ServiceError orgError(String type, String message) { return new ServiceError(400, type, message); }

    Map<String, Object> accountJson(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", a.id);
        m.put("Arn", "arn:aws:organizations::" + MASTER + ":account/" + ORG + "/" + a.id);
        m.put("Email", a.email);
        m.put("Name", a.name);
        m.put("Status", "ACTIVE");
        m.put("JoinedMethod", a.id.equals(MASTER) ? "INVITED" : "CREATED");
        m.put("JoinedTimestamp", a.joined.getTime() / 1000.0);
        return m;
    }

    static Map<String, Object> unitJson(Unit u) { return Map.of("Id", u.id, "Arn", u.arn, "Name", u.name); }

    static Map<String, Object> scpJson(Scp s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", s.id); m.put("Arn", s.arn); m.put("Name", s.name); m.put("Description", s.description);
        m.put("Type", "SERVICE_CONTROL_POLICY"); m.put("AwsManaged", s.awsManaged);
        return m;
    }

    static <T> Map<String, Object> pageJson(String name, List<T> items, JsonObject in, Function<T, Object> item) {
        int from = in.has("NextToken") ? Integer.parseInt(in.get("NextToken").getAsString()) : 0;
        int max = in.has("MaxResults") ? in.get("MaxResults").getAsInt() : 20;
        int to = Math.min(items.size(), from + max);
        List<Object> out = new ArrayList<>();
        for (T t : items.subList(Math.min(from, items.size()), to)) out.add(item.apply(t));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(name, out);
        if (to < items.size()) m.put("NextToken", String.valueOf(to));
        return m;
    }

    static String str(JsonObject in, String name) {
        if (!in.has(name)) throw orgError("InvalidInputException", "You provided a value that does not match the required pattern: " + name);
        return in.get(name).getAsString();
    }

    String parentOf(String childId) {
        if (accounts.containsKey(childId)) return accounts.get(childId).parent;
        if (units.containsKey(childId)) return units.get(childId).parent;
        throw orgError("ChildNotFoundException", "We can't find an organizational unit (OU) or AWS account with the ChildId that you specified.");
    }

    Object organizations(String action, Key caller, JsonObject in) {
        if (!MASTER.equals(caller.account)) {
            throw orgError("AccessDeniedException", "You don't have permissions to access this resource.");
        }
        if (in == null) in = new JsonObject();
        switch (action) {
        case "ListAccounts":
            return pageJson("Accounts", new ArrayList<>(accounts.values()), in, this::accountJson);
        case "DescribeAccount": {
            Account a = accounts.get(str(in, "AccountId"));
            if (a == null) throw orgError("AccountNotFoundException", "You specified an account that doesn't exist.");
            return Map.of("Account", accountJson(a));
        }
        case "ListAccountsForParent": {
            String parent = str(in, "ParentId");
            List<Account> list = new ArrayList<>();
            for (Account a : accounts.values()) if (parent.equals(a.parent)) list.add(a);
            return pageJson("Accounts", list, in, this::accountJson);
        }
        case "ListParents": {
            String parent = parentOf(str(in, "ChildId"));
            return Map.of("Parents", List.of(Map.of("Id", parent, "Type", parent.startsWith("r-") ? "ROOT" : "ORGANIZATIONAL_UNIT")));
        }
        case "ListRoots":
            // The root is written with only Id, Arn and Name. AWS also reports the root's enabled
            // policy types.
            return Map.of("Roots", List.of(unitJson(root)));
        case "DescribeOrganizationalUnit": {
            String id = str(in, "OrganizationalUnitId");
            if (!id.startsWith("ou-")) throw orgError("InvalidInputException", "You provided a value that does not match the required pattern.");
            Unit u = units.get(id);
            if (u == null) throw orgError("OrganizationalUnitNotFoundException", "We can't find an OU with the OrganizationalUnitId that you specified.");
            return Map.of("OrganizationalUnit", unitJson(u));
        }
        case "ListOrganizationalUnitsForParent": {
            String parent = str(in, "ParentId");
            List<Unit> list = new ArrayList<>();
            for (Unit u : units.values()) if (parent.equals(u.parent)) list.add(u);
            return pageJson("OrganizationalUnits", list, in, AwsStandIn::unitJson);
        }
        case "ListPolicies":
            return pageJson("Policies", new ArrayList<>(scps.values()), in, AwsStandIn::scpJson);
        case "ListPoliciesForTarget": {
            String targetId = str(in, "TargetId");
            List<Scp> list = new ArrayList<>();
            for (Scp s : scps.values()) if (s.targets.contains(targetId)) list.add(s);
            return pageJson("Policies", list, in, AwsStandIn::scpJson);
        }
        case "DescribePolicy": {
            Scp s = scps.get(str(in, "PolicyId"));
            if (s == null) throw orgError("PolicyNotFoundException", "We can't find a policy with the PolicyId that you specified.");
            return Map.of("Policy", Map.of("PolicySummary", scpJson(s), "Content", s.content));
        }
        default:
            throw orgError("InvalidInputException", "Unsupported operation " + action);
        }
    }
}
