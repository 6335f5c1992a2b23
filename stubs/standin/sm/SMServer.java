/*
 * Stand-in for the target system of the SM connector (branobex.connector.sm): the service manager
 * gateway and its agent, which the connector reaches over TCP. Not the real product: a small
 * server on loopback that speaks the message protocol the connector's classes implement (framing
 * "a " + 8 hex digits of length, 33-character headers, start service / confirmation, interesting
 * keywords, transactions ended by FF, downloads in confirmed batches, the triple-DES and DES
 * encryption keyed by the message SIID) and holds users, groups and their connections in memory,
 * really applying what is sent.
 *
 * Run: main(port, keyFile, charset, mscsName, admin, adminPassword). charset is the character set
 * of the message bodies: IBM500 for agent systems (RACF, TSS, ACF2, AS400, DB2MVS), else the
 * connector's characterSet. The key file is the connector's EncryptionKeyFileName.
 */
package standin.sm;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import branobex.connector.sm.Checksum;
import branobex.connector.sm.DesCore;

public class SMServer {

	/** Agent version announced in every confirmation; from 4.0.1.0 replies carry the full user. */
	static final String AGENT_VERSION = "4.0.1.0";

	/** Records per download packet; each packet waits for the client's confirmation. */
	static final int BATCH = 2;

	static final char SEP = 0x01;

	final int port;
	final String charset;
	final String mscsName;
	final String admin;
	String adminPassword;
	final List<byte[]> keys = new ArrayList<byte[]>();

	final Map<String, Entry> users = new LinkedHashMap<String, Entry>();
	final Map<String, Entry> groups = new LinkedHashMap<String, Entry>();
	/** Interesting keywords per object code ("AA" accounts, "AB" groups ...): name to multi-valued. */
	final Map<String, Map<String, Boolean>> keywords = new LinkedHashMap<String, Map<String, Boolean>>();

	/** A user or a group: its fixed fields, its additional keywords and, for users, connections. */
	static class Entry {
		String id, owner, group, password = "", pwdLife = "1", status = "2", userAdmin = "N";
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<String> connections = new ArrayList<String>();
	}

	public static void main(String[] args) throws Exception {
		SMServer server = new SMServer(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4], args[5]);
		server.seed();
		final ServerSocket socket = new ServerSocket(server.port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket s = socket.accept();
					Thread t = new Thread(() -> server.serve(s));
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "sm-standin");
		acceptor.start();
	}

	SMServer(int port, String keyFile, String charset, String mscsName, String admin, String adminPassword) throws IOException {
		this.port = port;
		this.charset = charset;
		this.mscsName = mscsName;
		this.admin = admin;
		this.adminPassword = adminPassword;
		try (BufferedReader r = new BufferedReader(new FileReader(keyFile))) {
			int n = Integer.parseInt(r.readLine().trim());
			for (int i = 0; i < n; i++) {
				String hex = r.readLine().trim();
				byte[] k = new byte[8];
				for (int j = 0; j < 8; j++) {
					k[j] = (byte) Integer.parseInt(hex.substring(2 * j, 2 * j + 2), 16);
				}
				keys.add(k);
			}
		}
	}

	void seed() {
		group("SYS1", "IBMUSER", "");
		group("PAYROLL", "SYS1", "SYS1").attrs.put("DATA", "Payroll clerks");
		group("DEVELOP", "SYS1", "SYS1").attrs.put("DATA", "Application developers");
		group("AUDIT", "SYS1", "SYS1").attrs.put("DATA", "Internal audit");
		user("JSMITH", "JOHN SMITH", "PAYROLL", "SYS1", "PAYROLL").password = "SPRING24";
		Entry jones = user("MJONES", "MARY JONES", "DEVELOP", "SYS1", "DEVELOP", "PAYROLL");
		jones.password = "SUMMER24";
		jones.attrs.put("RU_LOCKED", "Y");
		Entry lee = user("KLEE", "KIM LEE", "AUDIT", "SYS1", "AUDIT");
		lee.password = "AUTUMN24";
		lee.status = "1";
	}

	private Entry group(String id, String owner, String superior) {
		Entry g = new Entry();
		g.id = id;
		g.owner = owner;
		g.group = superior;
		groups.put(id, g);
		return g;
	}

	private Entry user(String id, String name, String defaultGroup, String owner, String... connections) {
		Entry u = new Entry();
		u.id = id;
		u.owner = owner;
		u.group = defaultGroup;
		u.attrs.put("NAME", name);
		u.connections.addAll(Arrays.asList(connections));
		users.put(id, u);
		return u;
	}

	// ---------------------------------------------------------------- one connection

	/** State of one client connection: one transaction (SIID) at a time. */
	class Session {
		final InputStream in;
		final OutputStream out;
		boolean hotpath = true;
		int startDownloadRequests;
		List<Object[]> packets;

		Session(Socket s) throws IOException {
			in = s.getInputStream();
			out = s.getOutputStream();
		}
	}

	void serve(Socket socket) {
		try (Socket s = socket) {
			Session session = new Session(s);
			Msg m;
			while ((m = read(session.in)) != null) {
				synchronized (this) {
					handle(session, m);
				}
			}
		} catch (Exception e) {
			System.err.println("sm stand-in: " + e);
		}
	}

	void handle(Session s, Msg m) throws Exception {
		String rec = m.rec();
		switch (rec) {
		case "RS":
			startService(s, m);
			break;
		case "FF":
			break;
		case "AR":
			interestingKeywords(m);
			send(s, m, 'T', "AR", "001");
			break;
		case "UT":
			adminPassword(s, m);
			break;
		case "PS":
			if (++s.startDownloadRequests == 1) {
				send(s, m, 'T', "CC", "001");
			} else {
				s.packets = downloadPackets(m.body.charAt(m.body.length() - 1));
				nextPacket(s, m);
			}
			break;
		case "CC":
			nextPacket(s, m);
			break;
		case "PF":
			s.packets = null;
			send(s, m, 'T', "PF", "");
			break;
		case "AA": case "UA": case "PA": case "DA": case "IA":
			userRequest(s, m);
			break;
		case "AB": case "UB": case "DB": case "IB":
			groupRequest(s, m);
			break;
		case "AC": case "UC": case "DC":
			connectionRequest(s, m);
			break;
		case "IC":
			connectionInquiry(s, m);
			break;
		default:
			error(s, m, "CTS1001E Request type " + rec + " is not supported");
		}
	}

	void startService(Session s, Msg m) throws Exception {
		Fields f = new Fields(m.body, 15);
		String name = f.field();
		f.field();
		f.field();
		f.field();
		s.hotpath = "1".equals(f.field());
		int ex = m.body.indexOf("PE2EX:");
		String user = "";
		String password = "";
		if (ex >= 0) {
			f.pos = ex + 7;
			user = f.field();
			password = f.field();
		}
		if (!name.equalsIgnoreCase(mscsName)) {
			error(s, m, "CTS1329E Managed system " + name + " is not defined");
		} else if (!user.equalsIgnoreCase(admin) || !password.equals(adminPassword)) {
			error(s, m, "CTS1091E Administrator " + user + " or password is invalid");
		} else {
			send(s, m, 'T', "CC", "001CTS1000I Service started AGENTV:" + AGENT_VERSION);
		}
	}

	void interestingKeywords(Msg m) {
		Fields f = new Fields(m.body, 15);
		f.field();
		String code = f.take(2);
		int n = f.hex(3);
		Map<String, Boolean> kw = new LinkedHashMap<String, Boolean>();
		for (int i = 0; i < n; i++) {
			String kind = f.take(2);
			f.take(1);
			kw.put(f.take(f.hex(2)), "1B".equals(kind));
		}
		keywords.put(code, kw);
	}

	void adminPassword(Session s, Msg m) throws Exception {
		Fields f = new Fields(m.body, 15);
		String user = f.field();
		String password = f.field();
		if (!user.equalsIgnoreCase(admin) || !password.equals(adminPassword)) {
			error(s, m, "CTS1091E Administrator " + user + " or password is invalid");
		} else {
			adminPassword = password;
			reply(s, m, "000", "CTS1453I Administrator " + user + " verified successfully", "5", "");
		}
	}

	// ---------------------------------------------------------------- users

	void userRequest(Session s, Msg m) throws Exception {
		String rec = m.rec();
		Fields f = new Fields(m.body, 15);
		String id = f.field();
		String owner = f.field(), group = f.field(), password = f.field(), life = f.field(), status = f.field();
		String userAdmin = f.field(), extra = f.field();
		Map<String, String> pairs = f.pairs();
		Entry u = users.get(id);
		if (rec.equals("IA")) {
			if (u == null) {
				reply(s, m, "000", "CTS3008I User " + id + " not found", "2", "");
			} else {
				reply(s, m, "000", "CTS3009I User " + id + " retrieved successfully", "1", userRecord(u, true));
			}
			return;
		}
		if (rec.equals("AA")) {
			if (u != null) {
				failed(s, m, "CTS3005E User " + id + " already exists");
				return;
			}
			if (!group.isEmpty() && !groups.containsKey(group)) {
				failed(s, m, "CTS3010E Default group " + group + " is not defined");
				return;
			}
			u = new Entry();
			u.id = id;
			u.owner = owner;
			u.group = group;
			u.password = password;
			u.pwdLife = life;
			u.status = status;
			if (!ignored(userAdmin, "5")) u.userAdmin = userAdmin;
			if (!group.isEmpty()) {
				u.connections.add(group);
			}
			setAll(u, pairs);
			users.put(id, u);
			replyUser(s, m, u, "CTS3001I User " + id + " added successfully");
			return;
		}
		if (u == null) {
			reply(s, m, "040", "CTS3008E User " + id + " not found", "2", "");
			return;
		}
		if (rec.equals("DA")) {
			users.remove(id);
			reply(s, m, "000", "CTS3003I User " + id + " deleted successfully", "5", "");
			return;
		}
		if ("Y".equals(pairs.get("VERIFY_PWD"))) {
			if (password.equals(u.password)) {
				reply(s, m, "000", "CTS3046I Password of user " + id + " verified successfully", "1", userRecord(u, true));
			} else {
				reply(s, m, "040", "CTS3047E Password of user " + id + " is not valid", "4", "");
			}
			return;
		}
		if (!ignored(group, "3")) {
			if (!groups.containsKey(group)) {
				failed(s, m, "CTS3010E Default group " + group + " is not defined");
				return;
			}
			if ("2".equals(extra)) {
				u.connections.remove(u.group);
			}
			u.group = group;
			if (!u.connections.contains(group)) {
				u.connections.add(group);
			}
		}
		if (!ignored(owner, "3")) u.owner = owner;
		if (!ignored(password, "3")) u.password = password;
		if (!ignored(life, "3")) u.pwdLife = life;
		if (!ignored(status, "3")) u.status = status;
		if (!ignored(userAdmin, "5")) u.userAdmin = userAdmin;
		setAll(u, pairs);
		replyUser(s, m, u, "CTS3002I User " + id + " updated successfully");
	}

	/** A fixed field that the client leaves as it is: "\" for old agents, "3" ("5" for admin). */
	private static boolean ignored(String value, String ignoreChar) {
		return value.equals("\\") || value.equals(ignoreChar);
	}

	private void setAll(Entry e, Map<String, String> pairs) {
		for (Map.Entry<String, String> p : pairs.entrySet()) {
			if (p.getValue().isEmpty()) {
				e.attrs.remove(p.getKey());
			} else {
				e.attrs.put(p.getKey(), p.getValue());
			}
		}
	}

	private void replyUser(Session s, Msg m, Entry u, String message) throws Exception {
		if (s.hotpath) {
			reply(s, m, "000", message, "1", userRecord(u, true));
		} else {
			reply(s, m, "000", message, "5", "");
		}
	}

	/**
	 * USER_ID, owner, default group, password (never sent), password life, status, admin, default
	 * group activation, then the keywords, with the connections as "groups" unless they go apart.
	 */
	String userRecord(Entry u, boolean withGroups) {
		StringBuilder b = new StringBuilder();
		b.append(f3(u.id)).append(f3(u.owner)).append(f3(u.group)).append(f3("")).append(f3(u.pwdLife));
		b.append(f3(u.status)).append(f3(u.userAdmin)).append(f3(""));
		Map<String, String> out = new LinkedHashMap<String, String>();
		Map<String, Boolean> kw = keywords.get("AA");
		for (Map.Entry<String, String> a : u.attrs.entrySet()) {
			if (kw == null || kw.containsKey(a.getKey())) {
				out.put(a.getKey(), a.getValue());
			}
		}
		if (withGroups && (kw == null || kw.containsKey("groups"))) {
			out.put("groups", String.join(String.valueOf(SEP), u.connections));
		}
		return b.append(pairs(out, kw)).toString();
	}

	// ---------------------------------------------------------------- groups

	void groupRequest(Session s, Msg m) throws Exception {
		String rec = m.rec();
		Fields f = new Fields(m.body, 15);
		String id = f.field();
		Entry g = groups.get(id);
		if (rec.equals("IB")) {
			if (g == null) {
				reply(s, m, "000", "CTS3108I Group " + id + " not found", "2", "");
			} else {
				reply(s, m, "000", "CTS3109I Group " + id + " retrieved successfully", "1", groupRecord(g));
			}
			return;
		}
		if (rec.equals("AB")) {
			String owner = f.field(), superior = f.field();
			if (g != null) {
				failed(s, m, "CTS3105E Group " + id + " already exists");
				return;
			}
			if (!superior.isEmpty() && !groups.containsKey(superior)) {
				failed(s, m, "CTS3110E Superior group " + superior + " is not defined");
				return;
			}
			g = group(id, owner, superior);
			setAll(g, f.pairs());
			reply(s, m, "000", "CTS3101I Group " + id + " added successfully", "1", groupRecord(g));
			return;
		}
		if (g == null) {
			reply(s, m, "040", "CTS3108E Group " + id + " not found", "2", "");
			return;
		}
		if (rec.equals("DB")) {
			for (Entry u : users.values()) {
				if (id.equals(u.group)) {
					failed(s, m, "CTS3112E Group " + id + " is the default group of user " + u.id);
					return;
				}
			}
			groups.remove(id);
			for (Entry u : users.values()) {
				u.connections.remove(id);
			}
			reply(s, m, "000", "CTS3103I Group " + id + " deleted successfully", "5", "");
			return;
		}
		f.field();
		String superior = f.field();
		if (!superior.isEmpty()) {
			g.group = superior;
		}
		setAll(g, f.pairs());
		reply(s, m, "000", "CTS3102I Group " + id + " updated successfully", "1", groupRecord(g));
	}

	String groupRecord(Entry g) {
		return f3(g.id) + f3(g.owner) + f3(g.group) + pairs(filter(g.attrs, keywords.get("AB")), keywords.get("AB"));
	}

	// ---------------------------------------------------------------- connections

	void connectionRequest(Session s, Msg m) throws Exception {
		String rec = m.rec();
		Fields f = new Fields(m.body, 15);
		String group = f.idField();
		String id = f.idField();
		Entry u = users.get(id);
		if (u == null) {
			failed(s, m, "CTS3008E User " + id + " not found");
		} else if (!groups.containsKey(group)) {
			failed(s, m, "CTS3108E Group " + group + " not found");
		} else if (rec.equals("AC")) {
			if (!u.connections.contains(group)) {
				u.connections.add(group);
			}
			replyUser(s, m, u, "CTS3201I User " + id + " connected to group " + group + " successfully");
		} else if (!u.connections.contains(group)) {
			failed(s, m, "CTS3208E User " + id + " is not connected to group " + group);
		} else if (rec.equals("DC") && group.equals(u.group)) {
			failed(s, m, "CTS3212E Group " + group + " is the default group of user " + id);
		} else {
			if (rec.equals("DC")) {
				u.connections.remove(group);
			}
			replyUser(s, m, u, "CTS3202I Connection of user " + id + " to group " + group + " updated successfully");
		}
	}

	/** IC: one message per connection of the user, each with a connection record. */
	void connectionInquiry(Session s, Msg m) throws Exception {
		Fields f = new Fields(m.body, 15);
		f.idField();
		String id = f.idField();
		Entry u = users.get(id);
		List<String> messages = new ArrayList<String>();
		if (u == null || u.connections.isEmpty()) {
			messages.add(result("000", "CTS3208I No connections", "2", ""));
		} else {
			for (String g : u.connections) {
				String record = f3(g) + f3(id) + f3("1") + f3("1") + f3(g.equals(u.group) ? "Y" : "") + "000";
				messages.add(result("000", "", "1", record));
			}
		}
		send(s, m, 'T', m.rec(), hex(messages.size(), 3) + String.join("", messages));
	}

	// ---------------------------------------------------------------- download

	/** Packets for the download selector: 3 groups, 4 accounts with their groups, 5 accounts then connections. */
	List<Object[]> downloadPackets(char selector) {
		List<Object[]> out = new ArrayList<Object[]>();
		if (selector == '3') {
			List<String> records = new ArrayList<String>();
			for (Entry g : groups.values()) records.add(groupRecord(g));
			batches(out, "AB", records);
		} else {
			List<String> records = new ArrayList<String>();
			List<String> connections = new ArrayList<String>();
			for (Entry u : users.values()) {
				records.add(userRecord(u, selector != '5'));
				for (String g : u.connections) connections.add(f3(g) + f3(u.id));
			}
			batches(out, "AA", records);
			if (selector == '5') batches(out, "AC", connections);
		}
		return out;
	}

	private static void batches(List<Object[]> out, String rec, List<String> records) {
		for (int i = 0; i < records.size(); i += BATCH) {
			List<String> part = records.subList(i, Math.min(records.size(), i + BATCH));
			out.add(new Object[] { rec, part });
		}
	}

	/**
	 * Sends the next packet, marked "T" when the client is to confirm it (CC) before the next one,
	 * or "L" for the last one, which the end of the download (PF) follows at once. With nothing
	 * to send, the end comes twice: once for the download, once for the client's closing wait.
	 */
	@SuppressWarnings("unchecked")
	void nextPacket(Session s, Msg m) throws Exception {
		if (s.packets == null) {
			return;
		}
		if (s.packets.isEmpty()) {
			send(s, m, 'T', "PF", "");
			send(s, m, 'T', "PF", "");
			s.packets = null;
			return;
		}
		Object[] packet = s.packets.remove(0);
		List<String> records = (List<String>) packet[1];
		StringBuilder b = new StringBuilder(hex(records.size(), 3));
		int n = 0;
		for (String r : records) {
			String prefix = m.siid() + String.format("%06d", ++n) + "000000";
			b.append(hex(25 + r.length(), 4)).append(prefix).append(r);
		}
		boolean last = s.packets.isEmpty();
		send(s, m, last ? 'L' : 'T', (String) packet[0], b.toString());
		if (last) {
			send(s, m, 'T', "PF", "");
			s.packets = null;
		}
	}

	// ---------------------------------------------------------------- replies

	/** Result message: lengths, transaction and action ids, the three return codes, messages, status, record. */
	static String result(String codes, String message, String status, String record) {
		String rest = "0000" + "0000" + codes + f3("") + f3(message) + f3("") + status + record;
		return hex(rest.length() + 4, 4) + rest;
	}

	void reply(Session s, Msg m, String codes, String message, String status, String record) throws Exception {
		send(s, m, 'T', m.rec(), "001" + result(codes, message, status, record));
	}

	void failed(Session s, Msg m, String message) throws Exception {
		reply(s, m, "040", message, "4", "");
	}

	/** Error record ("ER"): the text starts 12 characters after the header. */
	void error(Session s, Msg m, String text) throws Exception {
		send(s, m, 'T', "ER", "001" + hex(text.length(), 4) + "00000" + text);
	}

	void send(Session s, Msg m, char flag, String rec, String body) throws Exception {
		String head = m.head.substring(0, 29) + flag + m.enc() + rec;
		byte[] headBytes = head.getBytes(charset);
		byte[] bodyBytes = body.getBytes(charset);
		if (m.enc() != '-' && bodyBytes.length > 0) {
			bodyBytes = crypt(m, bodyBytes, true);
		}
		byte[] frame = ("a " + hex(headBytes.length + bodyBytes.length, 8)).getBytes(StandardCharsets.US_ASCII);
		s.out.write(frame);
		s.out.write(headBytes);
		s.out.write(bodyBytes);
		s.out.flush();
	}

	// ---------------------------------------------------------------- messages

	/** A received message: its 33-character header and its (decrypted) body. */
	static class Msg {
		String head;
		String body;

		String rec() { return head.substring(31, 33); }
		String siid() { return head.substring(1, 10); }
		char enc() { return head.charAt(30); }
	}

	Msg read(InputStream in) throws Exception {
		byte[] frame = new byte[10];
		if (!readFully(in, frame)) {
			return null;
		}
		int len = Integer.parseInt(new String(frame, 2, 8, StandardCharsets.US_ASCII), 16);
		byte[] data = new byte[len];
		if (!readFully(in, data)) {
			throw new EOFException("message cut short");
		}
		Msg m = new Msg();
		m.head = new String(data, 0, 33, charset);
		byte[] body = Arrays.copyOfRange(data, 33, len);
		if (m.enc() != '-' && body.length > 0) {
			body = crypt(m, body, false);
		}
		m.body = new String(body, charset);
		return m;
	}

	private static boolean readFully(InputStream in, byte[] buf) throws IOException {
		int n = 0;
		while (n < buf.length) {
			int r = in.read(buf, n, buf.length - n);
			if (r < 0) {
				if (n == 0) return false;
				throw new EOFException();
			}
			n += r;
		}
		return true;
	}

	/** Reads the fields of a request body, from just after its fixed part. */
	static class Fields {
		final String s;
		int pos;

		Fields(String s, int pos) {
			this.s = s;
			this.pos = pos;
		}

		String take(int n) {
			String v = s.substring(pos, pos + n);
			pos += n;
			return v;
		}

		int hex(int n) {
			return Integer.parseInt(take(n), 16);
		}

		/** A value preceded by its length in 3 hex digits. */
		String field() {
			return take(hex(3));
		}

		/** A group or user name; an empty one is sent as "000" followed by a filler "0". */
		String idField() {
			String v = field();
			if (v.isEmpty()) take(1);
			return v;
		}

		/** Count (3 hex), then per pair: type (2), keyword length (2 hex), keyword, value length (4 hex), value. */
		Map<String, String> pairs() {
			Map<String, String> out = new LinkedHashMap<String, String>();
			if (pos + 3 > s.length()) return out;
			int n = hex(3);
			for (int i = 0; i < n; i++) {
				take(2);
				String key = take(hex(2));
				out.put(key, take(hex(4)));
			}
			return out;
		}
	}

	static String f3(String v) {
		return hex(v.length(), 3) + v;
	}

	static String hex(int n, int width) {
		String h = Integer.toHexString(n).toUpperCase();
		while (h.length() < width) h = "0" + h;
		return h;
	}

	private static Map<String, String> filter(Map<String, String> attrs, Map<String, Boolean> kw) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> a : attrs.entrySet()) {
			if (kw == null || kw.containsKey(a.getKey())) out.put(a.getKey(), a.getValue());
		}
		return out;
	}

	private static String pairs(Map<String, String> attrs, Map<String, Boolean> kw) {
		StringBuilder b = new StringBuilder(hex(attrs.size(), 3));
		for (Map.Entry<String, String> a : attrs.entrySet()) {
			boolean multi = kw != null && Boolean.TRUE.equals(kw.get(a.getKey()));
			b.append(multi ? "1B" : "1A").append(hex(a.getKey().length(), 2)).append(a.getKey());
			b.append(hex(a.getValue().length(), 4)).append(a.getValue());
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- encryption

	/**
	 * "T": triple DES (keys k1, k2, k1) in CBC mode from the start block "EagleEye"; the plain text
	 * is followed by zeros, its length in 7 digits and the 8-byte checksum, up to a multiple of 16.
	 * "E": DES in 64-bit cipher feedback from a zero block, the text followed by 4 checksum bytes.
	 * The key is chosen from the key file by the message SIID.
	 */
	byte[] crypt(Msg m, byte[] data, boolean encrypt) throws Exception {
		byte[] id = m.siid().getBytes(charset);
		int[] keyId = new int[id.length];
		for (int i = 0; i < id.length; i++) keyId[i] = id[i] & 0xFF;
		int[] random = new int[16];
		new DesCore().make_random(keyId, keyId.length, random);
		long k1 = 0, k2 = 0;
		for (int i = 0; i < 4; i++) {
			k1 = (k1 << 8) | random[i];
			k2 = (k2 << 8) | random[4 + i];
		}
		int idx = (int) ((k1 ^ k2) % keys.size());
		byte[] key1 = keys.get(idx);
		int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		if (m.enc() == 'E') {
			Cipher c = Cipher.getInstance("DES/CFB/NoPadding");
			c.init(mode, new SecretKeySpec(key1, "DES"), new IvParameterSpec(new byte[8]));
			if (encrypt) {
				byte[] plain = Arrays.copyOf(data, data.length + 4);
				System.arraycopy(checksum(data, data.length), 0, plain, data.length, 4);
				return c.doFinal(plain);
			}
			byte[] plain = c.doFinal(data);
			byte[] text = Arrays.copyOf(plain, plain.length - 4);
			if (!Arrays.equals(Arrays.copyOfRange(plain, text.length, plain.length), Arrays.copyOf(checksum(text, text.length), 4))) {
				throw new IOException("authenticator mismatch");
			}
			return text;
		}
		byte[] key = new byte[24];
		System.arraycopy(key1, 0, key, 0, 8);
		System.arraycopy(keys.get((idx + 1) % keys.size()), 0, key, 8, 8);
		System.arraycopy(key1, 0, key, 16, 8);
		Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
		c.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec("EagleEye".getBytes(StandardCharsets.US_ASCII)));
		if (encrypt) {
			int len = (data.length + 16 + 15) / 16 * 16;
			byte[] plain = Arrays.copyOf(data, len);
			byte[] digits = String.format("%07d", data.length).getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(digits, 0, plain, len - 16, 7);
			System.arraycopy(checksum(plain, len - 8), 0, plain, len - 8, 8);
			return c.doFinal(plain);
		}
		byte[] plain = c.doFinal(data);
		int len = plain.length;
		if (!Arrays.equals(Arrays.copyOfRange(plain, len - 8, len), checksum(plain, len - 8))) {
			throw new IOException("checksum mismatch");
		}
		int textLen = Integer.parseInt(new String(plain, len - 16, 7, StandardCharsets.US_ASCII));
		return Arrays.copyOf(plain, textLen);
	}

	private static byte[] checksum(byte[] data, int len) {
		int[] in = new int[len];
		for (int i = 0; i < len; i++) in[i] = data[i] & 0xFF;
		int[] sum = new int[8];
		new Checksum().ChkSum(in, len, sum);
		byte[] out = new byte[8];
		for (int i = 0; i < 8; i++) out[i] = (byte) sum[i];
		return out;
	}
}
