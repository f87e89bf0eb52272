/*
 * REPLACEMENT of the chat web service that the app talks to, which cannot be had here: a small
 * working server written from what the app's calls and parsers expect (see the README), not the
 * original service. Plain JDK (HTTP/1.1 on a socket), one process on 127.0.0.1, state in memory
 * starting from seed.txt beside this folder. It serves
 * /webservice/<Name>.php, the files uploaded there, /faces/ and /update/UpdateApp.xml on one port.
 * Start: stubs/server/run [port]; in a test: Server.start(0, seedPath), port(), stop().
 *
 * It is also the REPLACEMENT of the outside feedback service that FeedBackActivity calls
 * (https://request.shop-service.example/plugins/feedback/ajax.ashx), not that service: the same
 * port is an HTTPS proxy (https.proxyHost / https.proxyPort) that answers CONNECT and then speaks
 * TLS as that host, with a certificate that the JDK's keytool makes at the first start in a
 * process (trustStore(), password TRUST_PASSWORD, to be given as javax.net.ssl.trustStore).
 */
package trmsg.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    public static final String FEEDBACK_HOST = "request.shop-service.example";
    public static final String TRUST_PASSWORD = "trmsg-feedback";
    private static Path trustStore;
    private static SSLContext tls;
    static final String FONT = "[微软雅黑],12,[],[000000]";
    /** Profile fields in the order SearchUsers sends them (loginstatus closes a record); the login reply sends them as userdata_*. */
    static final String[] PROFILE = ("userid username usertype nickname signature actualname sex age birth_year birth_month"
            + " birth_day country province city area address telephone telephone_short telephone2 telephone2_short mobile"
            + " mobile_short mobile2 mobile2_short fax qq weixin weibo email roomname roomnumber idnumber carnumber homepage"
            + " departid departname jobtitle jobnumber introduction facefile photofile loginstatus").split(" ");
    /** Login reply contact fields S_8..S_17, each followed by the profile field it carries. */
    static final String[] CONTACT = {"S_8", "username", "S_9", "usertype", "S_10", "nickname", "S_10.1", "signature",
            "S_11", "actualname", "S_12", "sex", "S_12.1", "telephone", "S_12.2", "telephone_short", "S_12.3", "telephone2",
            "S_12.4", "telephone2_short", "S_12.5", "mobile", "S_12.6", "mobile_short", "S_12.7", "mobile2",
            "S_12.8", "mobile2_short", "S_13", "departid", "S_14", "departname", "S_15", "facefile", "S_16", "photofile",
            "S_17", "loginstatus"};
    /** Root names that the parsers test; every other reply is named after its endpoint. */
    static final Map<String, String> ACK = Map.of("UserLogin", "Users.Login[ACK]", "SearchUsers", "Search.SearchUsers[ACK]",
            "SearchGroups", "HTTP.SearchGroups[ACK]", "AddContact", "Contacts.AddContact[ACK]",
            "UserAddGroup", "Groups.AddGroup[ACK]", "UserAddRoom", "rooms.AddRoom[ACK]");

    static class User {
        final String id;
        final Map<String, String> f = new HashMap<>(); // password and profile fields
        String mobileId = "";
        boolean online;
        final Map<String, String> contactGroups = new LinkedHashMap<>(); // id -> name
        final Map<String, String> contacts = new LinkedHashMap<>(); // contact id -> contact group id
        final List<String[]> sysQueue = new ArrayList<>(); // sysmsgid, title, category, content, link, sendtime
        final List<String[]> manageQueue = new ArrayList<>(); // commandname, id, name, memberid, membername, content

        User(String id) {
            this.id = id;
        }

        String get(String k) {
            return k.equals("userid") ? id : k.equals("loginstatus") ? (online ? "1" : "0") : f.getOrDefault(k, "");
        }
    }

    static class Member {
        boolean manager;
        long lastSid;
        String joined;
    }

    /** A group or a room (kind "group" / "room"); both share one id space. */
    static class Group {
        String id, kind, name, intro, notice, join, creator, owner, created;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> requests = new LinkedHashMap<>(); // requester -> request text
    }

    static class Msg {
        long sid;
        String kind, from, to, msgid, content, time; // kind "user", "group" or "room"; to = receiver, group or room id
        boolean delivered;
    }

    static class Fail extends RuntimeException {
        Fail(String code) {
            super(code, null, false, false);
        }
    }

    /** A reply: one field per element, the field as its first and only attribute. */
    static class Xml {
        final StringBuilder b = new StringBuilder();
        final boolean login;

        Xml(String root, String code, boolean login) {
            this.login = login;
            open("Exception", "Name", root).v("errorcode", code);
        }

        Xml v(String k, Object v) {
            b.append("<v ").append(k).append("=\"").append(esc(v)).append("\"/>");
            return this;
        }

        Xml open(String tag, String k, Object v) {
            b.append('<').append(tag).append(' ').append(k).append("=\"").append(esc(v)).append("\">");
            return this;
        }

        Xml close(String tag) {
            b.append("</").append(tag).append('>');
            return this;
        }

        /** The client rewrites '$' and '&' in the login reply before parsing, so it gets no entities. */
        String esc(Object o) {
            String s = o == null ? "" : o.toString();
            return login ? s.replaceAll("[<\"$]", "") : s.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;");
        }

        public String toString() {
            return b + "</Exception>";
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>(); // path below "/" -> bytes
    final Map<String, String> update = new HashMap<>();
    final List<String> feedback = new ArrayList<>(); // texts the feedback service received
    final String started = now();
    long lastSid, lastId, lastSysId;
    ServerSocket socket;
    final Set<Socket> open = ConcurrentHashMap.newKeySet();
    ExecutorService pool;

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 6680,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt"));
        System.out.println("replacement web service on http://127.0.0.1:" + s.port() + "/");
        System.out.println("replacement feedback service: https://" + FEEDBACK_HOST + " through the HTTPS proxy 127.0.0.1:"
                + s.port() + ", certificate in " + trustStore() + " (password " + TRUST_PASSWORD + ")");
    }

    /** The feedback host's key and certificate, made by keytool once a process; also its trust store. */
    public static synchronized Path trustStore() throws IOException {
        if (trustStore == null) {
            // The certificate is self-signed by keytool, valid for 30 days and made anew in each
            // process, so a client accepts the feedback host only when it is given the file that
            // trustStore returns.
            Path keys = Files.createTempDirectory("trmsg-feedback").resolve("feedback.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", keys.toString(), "-storepass", TRUST_PASSWORD, "-alias", "feedback",
                    "-keyalg", "RSA", "-dname", "CN=" + FEEDBACK_HOST, "-ext", "SAN=dns:" + FEEDBACK_HOST, "-validity", "30")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keys)) {
                    store.load(in, TRUST_PASSWORD.toCharArray());
                }
                KeyManagerFactory manager = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                manager.init(store, TRUST_PASSWORD.toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(manager.getKeyManagers(), null, null);
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException(e);
            }
            trustStore = keys;
        }
        return trustStore;
    }

    /** Starts a server on 127.0.0.1 (port 0 takes a free one) with the state of the seed file. */
    public static Server start(int port, Path seed) throws IOException {
        Server s = new Server();
        s.load(seed);
        trustStore();
        s.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        s.pool = Executors.newCachedThreadPool();
        s.pool.execute(s::accept);
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Closes the port and every open connection. */
    public void stop() {
        try {
            socket.close();
            for (Socket c : open) {
                c.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        pool.shutdownNow();
    }

    /** Delphi time: days since 1899-12-30, UTC based. */
    static String now() {
        return String.format(Locale.ROOT, "%.8f", Instant.now().toEpochMilli() / 86400000.0 + 25569);
    }

    void load(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] t = line.split("\t");
            Map<String, String> f = new HashMap<>();
            for (int i = 2; i < t.length; i++) {
                int e = t[i].indexOf('=');
                f.put(t[i].substring(0, e), t[i].substring(e + 1));
            }
            switch (t[0]) {
                case "user":
                    users.put(t[1], new User(t[1]));
                    users.get(t[1]).f.putAll(f);
                    break;
                case "contactgroup":
                    users.get(t[1]).contactGroups.put(f.get("id"), f.get("name"));
                    break;
                case "contact":
                    users.get(t[1]).contacts.put(f.get("contactid"), f.get("contactgroupid"));
                    break;
                case "group":
                case "room":
                    Group g = new Group();
                    g.id = t[1];
                    g.kind = t[0];
                    g.name = f.get("name");
                    g.intro = f.getOrDefault("introduction", "");
                    g.notice = f.getOrDefault("notice", "");
                    g.join = f.getOrDefault("joinsetting", "0");
                    g.creator = g.owner = f.get("owner");
                    g.created = started;
                    for (String id : f.get("members").split(",")) {
                        Member m = new Member();
                        m.joined = started;
                        m.manager = id.equals(g.owner) || ("," + f.getOrDefault("managers", "") + ",").contains("," + id + ",");
                        g.members.put(id, m);
                    }
                    groups.put(g.id, g);
                    lastId = Math.max(lastId, Long.parseLong(g.id));
                    break;
                case "sysmsg":
                    users.get(t[1]).sysQueue.add(new String[] {"" + ++lastSysId, f.get("title"), "1", f.get("content"), "", started});
                    break;
                case "update":
                    update.putAll(f);
                    break;
                default:
                    throw new IOException("unknown seed line: " + line);
            }
        }
        int[] colours = {0x3366CC, 0xCC6633, 0x339966, 0x993399, 0xCCAA22};
        int i = 0;
        for (User u : users.values()) {
            if (!u.get("facefile").isEmpty()) {
                // Faces are 32x32 PNGs of one solid colour, made at load for each seeded user with
                // a face file, cycling through the five colours above; they are not pictures of
                // the users.
                files.put("faces/" + u.get("facefile"), png(colours[i++ % colours.length]));
            }
        }
        // The update package is one line of text, not an installable Android package, so a
        // download of it can be checked but not installed.
        files.put("update/" + update.get("package"), "placeholder update package of the replacement web service\n".getBytes(UTF_8));
    }

    /** A 32x32 PNG of one solid colour, written with the JDK's zip classes. */
    static byte[] png(int rgb) throws IOException {
        int n = 32, row = 1 + 3 * n;
        byte[] raw = new byte[n * row];
        for (int p = 0; p < n * n; p++) {
            int o = p / n * row + 1 + 3 * (p % n);
            raw[o] = (byte) (rgb >> 16);
            raw[o + 1] = (byte) (rgb >> 8);
            raw[o + 2] = (byte) rgb;
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * Plain HTTP/1.1 with keep-alive, written here because the JDK's HTTP server refuses request
     * lines that java.net.URI rejects, and the client sends '{', '}' and '|' unencoded in queries
     * (file names, file messages) and in file paths.
     */
    void accept() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                open.add(c);
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    void serve(Socket c) {
        try (Socket closing = c; InputStream in = new BufferedInputStream(c.getInputStream())) {
            OutputStream out = c.getOutputStream();
            for (String line; !(line = line(in)).isEmpty(); ) {
                Map<String, String> head = new HashMap<>();
                for (String h; !(h = line(in)).isEmpty(); ) {
                    head.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
                }
                if (line.startsWith("CONNECT ")) { // the HTTPS proxy: TLS as the feedback host from here on
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
                    out.flush();
                    SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, FEEDBACK_HOST, c.getPort(), true);
                    secure.setUseClientMode(false);
                    serve(secure);
                    return;
                }
                byte[] request = in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0")));
                String target = line.split(" ")[1];
                int q = target.indexOf('?');
                String[] type = {"text/xml; charset=utf-8"};
                byte[] body = exchange(URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), UTF_8),
                        q < 0 ? null : target.substring(q + 1), request, head.get("host"), type);
                out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: " + type[0]
                        + "\r\nContent-Length: " + (body == null ? 0 : body.length) + "\r\n\r\n").getBytes(UTF_8));
                if (body != null && !line.startsWith("HEAD")) {
                    out.write(body);
                }
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            open.remove(c);
        }
    }

    /** One line of the request head without its CR LF; "" at the end of the stream. */
    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return "";
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(UTF_8);
    }

    /** The reply to one request, null for an unknown file; type[0] gets its content type. */
    byte[] exchange(String path, String query, byte[] request, String host, String[] type) throws IOException {
        if (path.startsWith("/webservice/") && path.endsWith(".php")) {
            Map<String, String> p = form(query, new HashMap<>());
            form(new String(request, UTF_8), p);
            String reply = call(path.substring(12, path.length() - 4), p);
            if (!reply.startsWith("<")) {
                type[0] = "text/plain; charset=utf-8";
            }
            return reply.getBytes(UTF_8);
        } else if (path.equals("/update/UpdateApp.xml")) {
            return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Update><Version>" + update.get("Version")
                    + "</Version><VersionCode>" + update.get("VersionCode") + "</VersionCode><Must>" + update.get("Must")
                    + "</Must><Log>" + update.get("Log") + "</Log><AndroidUrl>http://" + host
                    + "/update/" + update.get("package") + "</AndroidUrl></Update>").getBytes(UTF_8);
        } else if (path.equals("/plugins/feedback/ajax.ashx")) {
            type[0] = "application/json; charset=utf-8";
            return feedback(form(query, new HashMap<>())).getBytes(UTF_8);
        }
        type[0] = "application/octet-stream";
        return file(path.substring(1));
    }

    static Map<String, String> form(String s, Map<String, String> p) {
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
            }
        }
        return p;
    }

    /** The feedback service's one call: keeps the text and thanks for it, or says what is missing. */
    synchronized String feedback(Map<String, String> p) {
        if (!arg(p, "action").equals("feedback") || arg(p, "text").isEmpty()) {
            return "{\"result\":0,\"msg\":\"缺少参数 action=feedback 或 text\"}";
        }
        feedback.add(p.get("text"));
        return "{\"result\":1,\"msg\":\"感谢您的反馈\"}";
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Answers one web service call: plain 1/0 for NeedLogin, a number for uploads, XML for the rest. */
    synchronized String call(String op, Map<String, String> p) {
        if (op.equals("NeedLogin")) {
            User u = users.get(arg(p, "userids"));
            return u != null && u.online && u.mobileId.equals(arg(p, "MobileID")) ? "1" : "0";
        }
        if (op.startsWith("Upload")) {
            return upload(op, p);
        }
        String root = ACK.getOrDefault(op, op + "[ACK]");
        boolean login = op.equals("UserLogin");
        try {
            User me = users.get(arg(p, "userids"));
            if (me == null) {
                throw new Fail("9");
            }
            Xml x = new Xml(root, "0", login);
            handle(op, p, me, x);
            return x.toString();
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) {
                e.printStackTrace();
            }
            return new Xml(root, e instanceof Fail ? e.getMessage() : "1", login).toString();
        }
    }

    static String arg(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    static long num(String s) {
        return s.matches("\\d+") ? Long.parseLong(s) : 0;
    }

    void handle(String op, Map<String, String> p, User me, Xml x) {
        String kind = op.contains("Room") && !op.equals("GetGroupOrRoomManageData") ? "room" : "group";
        String noun = kind.equals("room") ? "Room" : "Group", idKey = kind + "id";
        switch (kind.equals("room") ? op.replace("Room", "Group") : op) {
            case "UserLogin":
                if (!me.f.get("password").equals(arg(p, "PWD"))) {
                    throw new Fail("10");
                }
                me.online = true;
                me.mobileId = arg(p, "MobileID");
                for (String k : PROFILE) {
                    x.v("userdata_" + k, me.get(k));
                }
                x.open("s", "Name", "contactgroups");
                me.contactGroups.forEach((id, name) -> x.v("S_1", id).v("S_2", name).v("S_3", 0).v("S_4", 0).v("S_5", 0).v("S_6", 0));
                x.close("s").open("s", "Name", "contacts");
                me.contacts.forEach((id, cg) -> {
                    User c = users.get(id);
                    x.v("S_1", id).v("S_2", cg).v("S_3", "").v("S_4", 0).v("S_5", 0).v("S_6", 0).v("S_7", 0);
                    for (int i = 0; i < CONTACT.length; i += 2) {
                        x.v(CONTACT[i], c.get(CONTACT[i + 1]));
                    }
                    x.v("S_20", started);
                });
                x.close("s");
                for (String k : new String[] {"group", "room"}) {
                    x.open("s", "Name", k + "s");
                    for (Group g : groups.values()) {
                        Member m = g.members.get(me.id);
                        if (g.kind.equals(k) && m != null) {
                            x.v("S_1", g.id).v("S_2", g.name).v("S_3", g.intro).v("S_4", g.notice).v("S_5", g.join)
                                    .v("S_6", g.creator).v("S_7", g.owner).v("S_8", users.get(g.owner).get("usertype"))
                                    .v("S_9", g.created).v("S_10", m.manager ? 1 : 0).v("S_11", m.lastSid).v("S_12", 0)
                                    .v("S_13", 0).v("S_14", "").v("S_15", "").v("S_16", "").v("S_17", "").v("S_18", "")
                                    .v("S_19", m.joined);
                        }
                    }
                    x.close("s");
                }
                break;
            case "UserActiveLogined":
                me.online = true;
                break;
            case "UserLogout":
                me.online = false;
                break;
            case "SearchUsers": {
                String id = arg(p, "searchuserid"), name = arg(p, "actualname");
                x.open("users", "Name", "users");
                int n = 0;
                for (User u : users.values()) {
                    if (u.id.equals(id) || !name.isEmpty() && u.get("actualname").contains(name)) {
                        x.open("item", "Name", "item");
                        for (String k : PROFILE) {
                            x.v(k, u.get(k));
                        }
                        x.close("item");
                        n++;
                    }
                }
                if (n == 0) {
                    throw new Fail("15");
                }
                x.close("users");
                break;
            }
            case "SearchGroups": {
                List<Group> found = new ArrayList<>();
                for (Group g : groups.values()) {
                    if (g.kind.equals("group") && ("1".equals(arg(p, "searchtype")) ? g.id.equals(arg(p, "groupid"))
                            : g.name.contains(arg(p, "groupname")))) {
                        found.add(g);
                    }
                }
                if (found.isEmpty()) {
                    throw new Fail("16");
                }
                int size = (int) Math.max(1, num(arg(p, "pagesize"))), from = (int) Math.max(0, num(arg(p, "pageindex")) - 1) * size;
                x.v("maxpageindex", (found.size() + size - 1) / size).open("groups", "Name", "groups");
                for (Group g : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                    int managers = 0;
                    for (Member m : g.members.values()) {
                        managers += m.manager ? 1 : 0;
                    }
                    x.open("item", "Name", "item").v("groupid", g.id).v("groupname", g.name).v("introduction", g.intro)
                            .v("notice", g.notice).v("joinsetting", g.join).v("creatorid", g.creator).v("ownerid", g.owner)
                            .v("ownerusertype", users.get(g.owner).get("usertype")).v("createtime", g.created)
                            .v("membercount", g.members.size()).v("managercount", managers - 1).close("item");
                }
                x.close("groups");
                break;
            }
            case "AddContact": {
                User c = users.get(arg(p, "contactid"));
                if (c == null) {
                    throw new Fail("5");
                }
                if (me.contacts.containsKey(c.id)) {
                    throw new Fail("4");
                }
                me.contacts.put(c.id, "0");
                x.v("contactid", c.id).v("contactgroupid", 0).v("remarkname", "").v("hidewhenonline", 0).v("onlinewhenhide", 0)
                        .v("remindmewhenlogin", 0).v("nomessage", 0);
                for (String k : new String[] {"username", "usertype", "actualname", "facefile", "photofile", "loginstatus"}) {
                    x.v(k, c.get(k));
                }
                x.v("modifytime", now());
                break;
            }
            case "UserAddGroup": {
                Group g = new Group();
                g.id = "" + ++lastId;
                g.kind = kind;
                g.name = arg(p, kind + "name");
                g.intro = arg(p, "introduction");
                g.notice = "";
                g.join = arg(p, "joinsetting");
                g.creator = g.owner = me.id;
                g.created = now();
                Member m = new Member();
                m.manager = true;
                m.joined = g.created;
                g.members.put(me.id, m);
                groups.put(g.id, g);
                x.v(idKey, g.id).v(kind + "name", g.name).v("introduction", g.intro).v("notice", g.notice)
                        .v("joinsetting", g.join).v("creatorid", me.id).v("ownerid", me.id).v("ownerusertype", me.get("usertype"))
                        .v("createtime", g.created).v("me_jointime", m.joined).v("me_ismanager", 1).v("me_lastrecvmsgsid", 0);
                break;
            }
            case "UserModifyGroup": {
                Group g = managed(p, kind, me);
                g.name = p.getOrDefault(kind + "name", g.name);
                g.intro = p.getOrDefault("introduction", g.intro);
                g.notice = p.getOrDefault("notice", g.notice);
                g.join = p.getOrDefault("joinsetting", g.join);
                for (String id : g.members.keySet()) {
                    if (!id.equals(me.id)) {
                        notice(id, "Server:Modify" + noun, g, me.id, "");
                    }
                }
                x.v(idKey, g.id).v(kind + "name", g.name).v("introduction", g.intro).v("notice", g.notice).v("joinsetting", g.join);
                break;
            }
            case "GetGroupMembers": {
                Group g = groups.get(arg(p, kind + "ids"));
                if (g != null && g.kind.equals(kind)) {
                    g.members.forEach((id, m) -> x.open("m", "memberid", id).v("ismanager", m.manager ? 1 : 0)
                            .v("actualname", users.get(id).get("actualname")).v("facefile", users.get(id).get("facefile")).close("m"));
                }
                break;
            }
            case "SendJoinGroupRequest": {
                Group g = group(arg(p, "groupid"), "group");
                if (g.members.containsKey(me.id) || g.requests.containsKey(me.id)) {
                    throw new Fail("4");
                }
                if (g.join.equals("0")) {
                    addMember(g, me.id);
                } else if (g.join.equals("1")) {
                    g.requests.put(me.id, arg(p, "content"));
                    g.members.forEach((id, m) -> {
                        if (m.manager) {
                            notice(id, "Server:ReceivedJoinGroupRequest", g, me.id, arg(p, "content"));
                        }
                    });
                } else {
                    throw new Fail("14");
                }
                break;
            }
            case "SendJoinGroupResponse": {
                Group g = managed(p, "group", me);
                String r = arg(p, "Requestuserid");
                if (g.members.containsKey(r) || g.requests.remove(r) == null) {
                    throw new Fail("4");
                }
                boolean agree = "1".equals(arg(p, "agree"));
                if (agree) {
                    addMember(g, r);
                }
                String reason = arg(p, "content");
                notice(r, "Server:ReceivedJoinGroupResponse", g, r, agree ? "已同意你加入" + g.name
                        : reason.isEmpty() ? "已拒绝你加入" + g.name : reason);
                break;
            }
            case "UserAddGroupMember": {
                Group g = managed(p, kind, me);
                String id = arg(p, "adduserid");
                if (!users.containsKey(id)) {
                    throw new Fail("5");
                }
                if (g.members.containsKey(id)) {
                    throw new Fail("4");
                }
                addMember(g, id);
                break;
            }
            case "RemoveGroupMember": {
                Group g = managed(p, kind, me);
                String id = arg(p, "memberid");
                Member m = g.members.get(id);
                if (m == null) {
                    throw new Fail("5");
                }
                if (id.equals(g.owner) || m.manager && !me.id.equals(g.owner)) {
                    throw new Fail("14");
                }
                g.members.remove(id);
                notice(id, "Server:Remove" + noun + "Member", g, id, "");
                x.v(idKey, g.id).v("memberid", id);
                break;
            }
            case "SetGroupManager": {
                Group g = owned(p, kind, me);
                String id = arg(p, "memberid");
                Member m = g.members.get(id);
                if (m == null) {
                    throw new Fail("5");
                }
                boolean set = "1".equals(arg(p, "ismanager"));
                long managers = g.members.values().stream().filter(o -> o.manager).count() - 1;
                if (id.equals(g.owner)) {
                    throw new Fail("14");
                }
                if (set && !m.manager && managers >= 3) {
                    throw new Fail("13");
                }
                m.manager = set;
                notice(id, "Server:SetGroupManager", g, id, set ? "你已被设为管理员" : "你已被取消管理员");
                x.v("groupid", g.id).v("memberid", id).v("ismanager", set ? 1 : 0);
                break;
            }
            case "ChangeGroupOwner": {
                Group g = owned(p, kind, me);
                String id = arg(p, "newownerid");
                Member m = g.members.get(id);
                if (m == null) {
                    throw new Fail("5");
                }
                g.members.get(me.id).manager = false;
                m.manager = true;
                g.owner = id;
                for (String o : g.members.keySet()) {
                    if (!o.equals(me.id)) {
                        notice(o, "Server:Change" + noun + "Owner", g, id, "");
                    }
                }
                x.v(idKey, g.id).v("oldowner_userid", me.id).v("oldowner_usertype", me.get("usertype"))
                        .v("newowner_userid", id).v("newowner_usertype", users.get(id).get("usertype"));
                break;
            }
            case "RemoveGroup": {
                Group g = owned(p, kind, me);
                groups.remove(g.id);
                for (String id : g.members.keySet()) {
                    if (!id.equals(me.id)) {
                        notice(id, "Server:Remove" + noun, g, me.id, "");
                    }
                }
                x.v(idKey, g.id);
                break;
            }
            case "ExitGroup": {
                Group g = group(arg(p, idKey), kind);
                if (!g.members.containsKey(me.id)) {
                    throw new Fail("5");
                }
                if (me.id.equals(g.owner)) {
                    throw new Fail("14");
                }
                g.members.remove(me.id);
                x.v(idKey, g.id);
                break;
            }
            case "SendMessage":
            case "SendGroupMessage": {
                String to = arg(p, op.equals("SendMessage") ? "sendtouserids" : idKey);
                Member member = null;
                if (op.equals("SendMessage")) {
                    if (!users.containsKey(to)) {
                        throw new Fail("5");
                    }
                } else if ((member = group(to, kind).members.get(me.id)) == null) {
                    throw new Fail("14");
                }
                Msg m = send(op.equals("SendMessage") ? "user" : kind, me.id, to, arg(p, "msgid"), arg(p, "content"));
                if (member != null) {
                    member.lastSid = Math.max(member.lastSid, m.sid);
                }
                x.v("LastSID", m.sid);
                break;
            }
            case "GetChatMessageBySID": {
                long after = num(arg(p, "msgsid"));
                for (Msg m : msgs) {
                    boolean mine = m.to.equals(me.id);
                    if (m.kind.equals("user") && (mine || m.from.equals(me.id)) && (m.sid > after || mine && !m.delivered)) {
                        message(x, m);
                        m.delivered |= mine;
                    }
                }
                break;
            }
            case "GetGroupOfflineMessages": {
                Group g = groups.get(arg(p, idKey));
                Member member = g == null || !g.kind.equals(kind) ? null : g.members.get(me.id);
                long after = num(arg(p, "lastreadSid"));
                for (Msg m : member == null ? List.<Msg>of() : msgs) {
                    if (m.kind.equals(kind) && m.to.equals(g.id) && m.sid > after) {
                        message(x, m);
                        member.lastSid = Math.max(member.lastSid, m.sid);
                    }
                }
                break;
            }
            case "SendOfflineFileComplete":
            case "SendGroupShareFileComplete": {
                String dir = op.equals("SendOfflineFileComplete") ? "offlinefiles/" + me.id : kind + "sharefiles/" + group(arg(p, idKey), kind).id;
                if (!files.containsKey(dir + "/" + arg(p, "uusid") + "/" + arg(p, "fileName"))) {
                    throw new Fail("5");
                }
                break;
            }
            case "GetOffineSYSMSGS":
                for (String[] s : me.sysQueue) {
                    x.open("m", "userid", me.id).v("sysmsgid", s[0]).v("title", s[1]).v("category", s[2]).v("content", s[3])
                            .v("link", s[4]).v("sendtime", s[5]).close("m");
                }
                me.sysQueue.clear();
                break;
            case "GetGroupOrRoomManageData":
                for (String[] s : me.manageQueue) {
                    x.open("r", "commandname", s[0]).v("grouporroomid", s[1]).v("grouporroomname", s[2]).v("memberid", s[3])
                            .v("membername", s[4]).v("content", s[5]).close("r");
                }
                me.manageQueue.clear();
                break;
            default:
                throw new Fail("1");
        }
    }

    Group group(String id, String kind) {
        Group g = groups.get(id);
        if (g == null || !g.kind.equals(kind)) {
            throw new Fail("5");
        }
        return g;
    }

    /** The group or room named in the call, when the caller is its owner or a manager. */
    Group managed(Map<String, String> p, String kind, User me) {
        Group g = group(arg(p, kind + "id"), kind);
        Member m = g.members.get(me.id);
        if (m == null || !m.manager) {
            throw new Fail("14");
        }
        return g;
    }

    Group owned(Map<String, String> p, String kind, User me) {
        Group g = group(arg(p, kind + "id"), kind);
        if (!me.id.equals(g.owner)) {
            throw new Fail("14");
        }
        return g;
    }

    void addMember(Group g, String id) {
        Member m = new Member();
        m.joined = now();
        g.members.put(id, m);
        notice(id, g.kind.equals("room") ? "Server:AddRoomMember" : "Server:AddGroupMember", g, id, "");
    }

    void notice(String to, String command, Group g, String memberId, String content) {
        users.get(to).manageQueue.add(new String[] {command, g.id, g.name, memberId, users.get(memberId).get("actualname"), content});
    }

    /** Stores a message once per sender, target and msgid; a resend gets the first one back. */
    Msg send(String kind, String from, String to, String msgid, String content) {
        for (Msg m : msgs) {
            if (!msgid.isEmpty() && m.kind.equals(kind) && m.from.equals(from) && m.to.equals(to) && m.msgid.equals(msgid)) {
                return m;
            }
        }
        Msg m = new Msg();
        m.sid = ++lastSid;
        m.kind = kind;
        m.from = from;
        m.to = to;
        m.msgid = msgid;
        m.content = content;
        m.time = now();
        msgs.add(m);
        return m;
    }

    void message(Xml x, Msg m) {
        User from = users.get(m.from);
        x.open("msg", "sid", m.sid).v(m.kind.equals("user") ? "userid" : m.kind + "id", m.to).v("msgid", m.msgid)
                .v("msgtype", 0).v("msglevel", 0).v("content", m.content).v("sender_actualname", from.get("actualname"))
                .v("fontstring", FONT).v("sender_userid", m.from).v("sender_nickname", from.get("nickname"))
                .v("sendtime", m.time).close("msg");
    }

    /** Uploads (POST form): pstr is the file in base64, read leniently; the answer is 1, or 0 when it cannot be read. */
    String upload(String op, Map<String, String> p) {
        String kind = op.contains("Room") ? "room" : op.contains("Group") ? "group" : "user";
        boolean shared = op.endsWith("File");
        String dir = kind.equals("user") ? (shared ? "offlinefiles/" + arg(p, "userids") : "chatfiles")
                : kind + (shared ? "sharefiles/" : "chatfiles/") + arg(p, "sendto" + kind + "id");
        try {
            byte[] data = Base64.getDecoder().decode(arg(p, "pstr").replace(' ', '+').replaceAll("\\s", "")
                    .replace('-', '+').replace('_', '/'));
            files.put(dir + (shared ? "/" + arg(p, "uusid") : "") + "/" + arg(p, "fileName"), data);
            return "1";
        } catch (IllegalArgumentException e) {
            return "0";
        }
    }
}
