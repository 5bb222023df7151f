// Replacement for the app's cloud API, which can't be had here (see the class comment).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's cloud API (the auth, bridge, migration and admin services), which can't be had here: a JDK
 * HttpServer on 127.0.0.1 that keeps accounts, sessions, bridges, products, devices, scenes, triggers, the activity
 * log, backups and the help contents in memory, and answers each call from that state and the request.
 * It also plays the bridges' part (a bridge is a device, not rebuilt): a call that commands a bridge changes the stored
 * state, records the event in the activity log and queues the push message the bridge's answer would cause for the
 * FCM tokens the app registered; the host hands them to the app with com.google.firebase.messaging.PushDelivery.
 * The public methods below the HTTP part are the host's handles on the bridges (sensor events, manual pairing,
 * online state, factory reset, migration) and on the account (seedAccount signs one up through the sign-up path).
 * start() sets the system property dralalor.api.url, which api.BaseRepository reads, to the server's base URL.
 */
public class ApiServer {

    /** The bridges this service knows, unpaired at start: bridge id, MAC address, setup code. */
    public static final String[][] STAND_IN_BRIDGES = {
            {"1001", "3C:71:BF:10:01:01", "101-01-001"},
            {"1002", "3C:71:BF:10:01:02", "102-02-002"},
            {"1003", "3C:71:BF:10:01:03", "103-03-003"}};
    /** Phones one account may be signed in on at once (the sign-in screen's session dialog lists five). */
    static final int SESSION_LIMIT = 5;
    static final int TRIGGER_LIMIT = 10;
    static final String UNKNOWN_USER = "Sorry, we don't recognize that username";
    static final List<String> DEVICE_TYPES = List.of("Builtin Open/Close Sensor", "Universal Open/Close Sensor",
            "Lock Sensor", "Blind", "Shade", "Garage Door", "Universal");
    static final String[][] GUIDES = {{"bridge-quick-start", "Bridge Quick Start Guide", "2"},
            {"window-and-door-sensors", "Window and Door Sensor Guide", "3"}, {"shades-and-blinds", "Shades and Blinds Guide", "2"}};
    static final String[][] VIDEOS = {{"Getting started", "pair-a-bridge", "Pair a bridge"}, {"Getting started", "add-a-sensor", "Add a sensor"},
            {"Scenes", "create-a-scene", "Create a scene"}};

    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Bridge> bridges = new LinkedHashMap<>();
    private final List<JsonObject> backups = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> pushQueue = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private int nextId = 1;

    private ApiServer() throws IOException {
        // The server binds the loopback address on a port the operating system picks, so only this
        // machine can reach it. The app's cloud API, by contrast, is reached by phones over the
        // network. start() passes the chosen port on to the app through the base URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (String[] b : STAND_IN_BRIDGES) bridges.put(b[0], new Bridge(b[0], b[1], b[2]));
        http.createContext("/", this::exchange);
    }

    /** Starts the service on an ephemeral port and points the app at it. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        System.setProperty("dralalor.api.url", server.baseUrl);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int code;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("files/")) {
                Object[] file = file(path.substring(6));
                type = (String) file[0];
                out = (byte[]) file[1];
            } else {
                JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonElement answer;
                synchronized (this) {
                    answer = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                            in, ex.getRequestHeaders().getFirst("Authorization"));
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            code = 200;
        } catch (ApiError e) {
            code = e.code;
            out = (e.body != null ? e.body : message(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | IllegalArgumentException | DateTimeException e) {
            code = 400;
            out = message("The request is not valid: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = message("Something went wrong on our side").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Paths match ignoring case, as on the real service. */
    private JsonElement route(String method, String rawPath, Map<String, String> q, JsonObject in, String auth) {
        String path = rawPath.toLowerCase(Locale.ROOT);
        String call = method + " " + path;
        switch (call) {
            case "POST auth/api/signup": return signUp(in);
            case "POST auth/api/signin": return signIn(in);
            case "POST auth/api/removesession": return removeSession(in);
            case "POST auth/api/forgotpassword": return forgotPassword(in);
            case "POST auth/api/refreshtoken": return refreshToken(in);
            default:
        }
        Session s = session(auth);
        if (path.startsWith("bridge/api/bridge/dbbackuplist/") && method.equals("GET")) {
            String[] ids = rawPath.substring("bridge/api/bridge/dbbackuplist/".length()).split("/");
            if (ids.length != 2) throw new ApiError(404, "Not found");
            return backupList(s, ids[0], ids[1]);
        }
        switch (call) {
            case "POST auth/api/logout": sessions.remove(s.token); return message("Logged out");
            case "POST auth/api/registerfcm": s.fcm = need(in, "registrationid"); return message("Device registered for notifications");
            case "POST auth/api/deleteaccount": return deleteAccount(s, need(q, "userid"));
            case "POST auth/api/changepassword": return changePassword(s, in);
            case "POST auth/api/changeemail": return changeEmail(s, in);
            case "POST migration/api/statuscheck/migrationstatus": return migrationStatusSent(s, in);
            case "POST migration/api/statuscheck/restoredata": return restore(s, in);
            case "GET bridge/api/bridgeaccount/notificationsetting": return notificationSettings(self(s, need(q, "userid")));
            case "POST bridge/api/bridgeaccount/editglobalnotification": return saveNotificationSettings(s, in);
            case "GET admin/api/administration/helpcontents": return helpContents();
            case "GET bridge/api/bridge/getlist": return bridgeList(self(s, need(q, "userid")));
            case "GET bridge/api/bridge/getbridgedetail": return bridgeJson(bridge(s, need(q, "bridgeid")));
            case "POST bridge/api/bridge/updatebridge": return updateBridge(s, in);
            case "POST bridge/api/bridge/removebridge": return removeBridge(s, in);
            case "POST bridge/api/bridge/addbridgename": return addBridgeName(s, in);
            case "POST bridge/api/bridge/addextrabridge": return addExtraBridge(s, in);
            case "POST bridge/api/activitylog/getlogs": return activityLogs(s, in);
            default:
        }
        if (path.startsWith("bridge/api/productmanagement/") || path.startsWith("bridge/api/devicemanager/")) {
            return devices(s, call, q, in);
        }
        if (path.startsWith("bridge/api/scenemanagement/")) return scenes(s, call, q, in);
        throw new ApiError(404, "No such call: " + method + " " + path);
    }

    // ---------------------------------------------------------------- accounts and sessions

    private JsonElement signUp(JsonObject in) {
        String username = need(in, "username");
        if (findAccount(username) != null) throw new ApiError(409, "This username is already taken");
        String email = need(in, "useremail");
        for (Account a : accounts.values()) {
            if (email.equalsIgnoreCase(a.profile.get("useremail").getAsString())) {
                throw new ApiError(409, "An account with this email already exists");
            }
        }
        String password = password(need(in, "password"));
        Bridge bridge = pairable(need(in, "bridgemacid"), need(in, "setupcode"));
        Account account = new Account(id("U"), password);
        account.profile = in.deepCopy();  // keys as the sign-up request names them
        account.profile.remove("password");
        accounts.put(account.userid, account);
        claim(bridge, account);
        Session session = newSession(account, str(in, "phonemacid"), str(in, "hostname"));
        JsonObject out = signedIn(session, "Account created");
        out.addProperty("status", "success");
        out.addProperty("bridgeid", bridge.bridgeid);
        out.addProperty("phonemacid", session.phonemacid);
        return out;
    }

    private JsonElement signIn(JsonObject in) {
        Account account = findAccount(need(in, "username"));
        if (account == null) throw new ApiError(409, UNKNOWN_USER);
        if (account.passwordResetRequired) throw new ApiError(403, "A password reset is required");
        if (!account.password.equals(need(in, "password"))) throw new ApiError(403, "The password you entered is incorrect");
        String phone = need(in, "phonemacid");
        List<Session> mine = sessionsOf(account);
        mine.removeIf(x -> {
            if (!phone.equals(x.phonemacid)) return false;
            sessions.remove(x.token);
            return true;
        });
        if (mine.size() >= SESSION_LIMIT) {
            JsonObject body = message("You are signed in on " + mine.size() + " phones. Remove a session to sign in here.");
            body.addProperty("userid", account.userid);
            JsonArray list = new JsonArray();
            for (Session x : mine) {
                JsonObject o = new JsonObject();
                o.addProperty("hostname", x.hostname);
                o.addProperty("sessionid", x.sessionid);
                list.add(o);
            }
            body.add("sessionarray", list);
            throw new ApiError(411, body);
        }
        JsonObject out = signedIn(newSession(account, phone, str(in, "hostname")), "Signed in");
        out.addProperty("status", "200");
        Bridge primary = null;
        for (Bridge b : bridgesOf(account)) if (primary == null || b.primary) primary = b;
        out.addProperty("bridgeid", primary == null ? "" : primary.bridgeid);
        return out;
    }

    private JsonObject signedIn(Session s, String text) {
        JsonObject out = message(text);
        out.addProperty("token", s.token);
        out.addProperty("refreshtoken", s.refreshtoken);
        out.addProperty("expires_in", "3600");
        out.addProperty("userid", s.account.userid);
        out.addProperty("migrationstatus", s.account.migrationstatus);
        return out;
    }

    private JsonElement removeSession(JsonObject in) {
        Account account = accounts.get(need(in, "userid"));
        if (account == null) throw new ApiError(409, UNKNOWN_USER);
        JsonArray list = array(in, "sessionarray");
        if (list == null || list.size() == 0) throw new ApiError(400, "No session given");
        List<Session> remove = new ArrayList<>();
        for (JsonElement e : list) {
            String id = need(e.getAsJsonObject(), "sessionid");
            Session match = null;
            for (Session x : sessionsOf(account)) if (x.sessionid.equals(id)) match = x;
            if (match == null) throw new ApiError(410, "That session has already ended");
            remove.add(match);
        }
        for (Session x : remove) sessions.remove(x.token);
        return message(remove.size() == 1 ? "The session was removed. Please sign in again." : remove.size() + " sessions were removed. Please sign in again.");
    }

    private JsonElement forgotPassword(JsonObject in) {
        String name = need(in, "username");
        Account account = findAccount(name);
        for (Account a : accounts.values()) if (account == null && a.profile.get("useremail").getAsString().equalsIgnoreCase(name)) account = a;
        if (account == null) throw new ApiError(409, UNKNOWN_USER);
        account.password = "Dr" + (100000 + new java.util.Random().nextInt(900000));
        account.passwordResetRequired = false;
        String email = account.profile.get("useremail").getAsString();
        mailbox.put(email, "Your new password is " + account.password);
        return message("A new password has been sent to " + email);
    }

    private JsonElement refreshToken(JsonObject in) {
        String refresh = need(in, "refreshtoken");
        for (Session s : sessions.values()) {
            if (s.refreshtoken.equals(refresh)) {
                sessions.remove(s.token);
                s.token = UUID.randomUUID().toString();
                s.refreshtoken = UUID.randomUUID().toString();
                sessions.put(s.token, s);
                JsonObject out = message("Token refreshed");
                out.addProperty("token", s.token);
                out.addProperty("refreshtoken", s.refreshtoken);
                return out;
            }
        }
        throw new ApiError(401, "Your session has expired. Please sign in again.");
    }

    private JsonElement deleteAccount(Session s, String userid) {
        Account account = self(s, userid);
        for (Bridge b : bridgesOf(account)) release(b);
        sessions.values().removeIf(x -> x.account == account);
        backups.removeIf(b -> b.get("userid").getAsString().equals(account.userid));
        accounts.remove(account.userid);
        return message("Your account was deleted");
    }

    private JsonElement changePassword(Session s, JsonObject in) {
        Account account = self(s, need(in, "userid"));
        if (!account.password.equals(need(in, "oldpassword"))) throw new ApiError(409, "The current password is incorrect");
        String next = password(need(in, "newpassword"));
        if (next.equals(account.password)) throw new ApiError(409, "The new password must differ from the current one");
        account.password = next;
        return new JsonPrimitive("Your password was changed");
    }

    private JsonElement changeEmail(Session s, JsonObject in) {
        Account account = self(s, need(in, "userid"));
        String email = need(in, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(409, "Please enter a valid email address");
        for (Account a : accounts.values()) {
            if (a != account && email.equalsIgnoreCase(a.profile.get("useremail").getAsString())) {
                throw new ApiError(409, "An account with this email already exists");
            }
        }
        account.profile.addProperty("useremail", email);
        return new JsonPrimitive("Your email was changed");
    }

    private JsonElement migrationStatusSent(Session s, JsonObject in) {
        if (str(in, "migrationstatus") != null) s.account.migrationstatus = str(in, "migrationstatus");
        JsonObject out = message("Migration status received");
        out.addProperty("migrationstatus", s.account.migrationstatus);
        return out;
    }

    private JsonElement notificationSettings(Account account) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (Bridge b : bridgesOf(account)) {
            JsonObject o = new JsonObject();
            o.addProperty("bridgeid", b.bridgeid);
            o.addProperty("bridgename", b.name);
            o.addProperty("isglobalnotif", String.valueOf(b.globalNotif));
            o.addProperty("userid", account.userid);
            list.add(o);
        }
        out.add("bridges", list);
        out.add("notifications", account.notifications.deepCopy());
        return out;
    }

    private JsonElement saveNotificationSettings(Session s, JsonObject in) {
        if (array(in, "bridges") != null) {
            for (JsonElement e : array(in, "bridges")) {
                JsonObject o = e.getAsJsonObject();
                bridge(s, need(o, "bridgeid")).globalNotif = "true".equalsIgnoreCase(str(o, "isglobalnotif"));
            }
        }
        if (get(in, "notifications") != null) {
            JsonObject n = get(in, "notifications").getAsJsonObject();
            for (String key : s.account.notifications.keySet().toArray(new String[0])) {
                if (str(n, key) != null) s.account.notifications.addProperty(key, String.valueOf("true".equalsIgnoreCase(str(n, key))));
            }
        }
        return new JsonPrimitive("Notification settings saved");
    }

    // ---------------------------------------------------------------- bridges

    private JsonElement bridgeList(Account account) {
        JsonArray list = new JsonArray();
        for (Bridge b : bridgesOf(account)) list.add(bridgeJson(b));
        return list;
    }

    private JsonObject bridgeJson(Bridge b) {
        JsonObject o = new JsonObject();
        o.addProperty("bridgeid", b.bridgeid);
        o.addProperty("macaddress", b.mac);
        o.addProperty("bridgename", b.name);
        o.addProperty("hwversion", "1.0");
        o.addProperty("fwversion", b.fwversion);
        o.addProperty("setupcode", b.setupcode);
        o.addProperty("chimvolume", b.chimvolume);
        o.addProperty("isprimary", String.valueOf(b.primary));
        o.addProperty("isonline", b.online);
        boolean open = false, tampered = false;
        for (JsonObject d : b.devices.values()) {
            tampered |= "true".equals(str(d, "istampered"));
            open |= ("2".equals(str(d, "actiontype")) && "1".equals(str(d, "actionvalue")))
                    || ("3".equals(str(d, "actiontype")) && "0".equals(str(d, "actionvalue")));
        }
        o.addProperty("isopenedorunlocked", String.valueOf(open));
        o.addProperty("istampered", String.valueOf(tampered));
        o.addProperty("message", "");
        return o;
    }

    private JsonElement updateBridge(Session s, JsonObject in) {
        Bridge b = bridge(s, need(in, "bridgeid"));
        String name = need(in, "bridgename");
        if (name.length() < 2 || name.length() > 40) throw new ApiError(409, "A bridge name must have 2 to 40 characters");
        String chime = str(in, "chimvolume");
        if (chime != null && !chime.matches("(?i)High|Low|Off")) throw new ApiError(409, "Chime volume must be High, Low or Off");
        b.name = name;
        if (chime != null) b.chimvolume = chime;
        if ("true".equalsIgnoreCase(str(in, "isprimary"))) {
            for (Bridge other : bridgesOf(s.account)) other.primary = other == b;
        }
        push(b, Map.of("action", "resync", "actionvalue", "1", "bridgeid", b.bridgeid));  // the account's phones reload their bridges
        return message("Bridge details saved");
    }

    private JsonElement removeBridge(Session s, JsonObject in) {
        Bridge b = bridge(s, need(in, "bridgeid"));
        Account owner = b.owner;
        release(b);
        List<Bridge> left = bridgesOf(owner);
        if (!left.isEmpty() && left.stream().noneMatch(x -> x.primary)) left.get(0).primary = true;
        return message(b.name + " was removed from your account; its setup is saved");
    }

    private JsonElement addBridgeName(Session s, JsonObject in) {
        Bridge b = bridge(s, need(in, "bridgeid"));
        String name = need(in, "bridgename");
        if (name.length() < 2 || name.length() > 40) throw new ApiError(409, "A bridge name must have 2 to 40 characters");
        b.name = name;
        return message("Bridge name saved");
    }

    private JsonElement addExtraBridge(Session s, JsonObject in) {
        String name = need(in, "bridgename");
        if (name.length() < 2 || name.length() > 40) throw new ApiError(409, "A bridge name must have 2 to 40 characters");
        Bridge b = pairable(need(in, "bridgemacid"), need(in, "setupcode"));
        b.name = name;
        claim(b, s.account);
        JsonObject out = message(name + " was added to your account");
        out.addProperty("bridgeid", b.bridgeid);
        return out;
    }

    /** The bridge with this MAC, if the setup code is its own and nobody has paired it. */
    private Bridge pairable(String mac, String setupCode) {
        Bridge b = byMac(mac);
        if (b == null) throw new ApiError(409, "No bridge with the MAC address " + mac + " is known");
        if (!b.setupcode.replace("-", "").equals(setupCode.replace("-", "").trim())) {
            throw new ApiError(409, "The setup code does not match this bridge");
        }
        if (b.owner != null) throw new ApiError(409, "This bridge is already paired with an account");
        return b;
    }

    private void claim(Bridge b, Account account) {
        b.primary = bridgesOf(account).isEmpty();
        b.owner = account;
        log(b, null, null, b.name + " paired with the account");
    }

    /** Unpairs the bridge from its account, keeping its setup as a backup, and resets it. */
    private void release(Bridge b) {
        backup(b);
        bridges.put(b.bridgeid, new Bridge(b.bridgeid, b.mac, b.setupcode));
    }

    private void backup(Bridge b) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", b.owner.userid);
        o.addProperty("macid", b.mac);
        o.addProperty("createddate", DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US).format(ZonedDateTime.now()));
        o.add("products", copy(b.products));
        o.add("devices", copy(b.devices));
        o.add("scenes", copy(b.scenes));
        o.add("triggers", copy(b.triggers));
        o.add("scenetriggers", copy(b.sceneTriggers));
        backups.add(o);
    }

    private JsonElement backupList(Session s, String userid, String bridgeid) {
        Account account = self(s, userid);
        bridge(s, bridgeid);
        JsonArray list = new JsonArray();
        for (JsonObject o : backups) {
            if (!o.get("userid").getAsString().equals(account.userid)) continue;
            JsonObject item = new JsonObject();
            item.add("createddate", o.get("createddate"));
            item.add("macid", o.get("macid"));
            list.add(item);
        }
        return list;
    }

    private JsonElement restore(Session s, JsonObject in) {
        String source = need(in, "SourceMacId");
        Bridge target = byMac(need(in, "TargetMacId"));
        if (target == null) throw new ApiError(410, "No bridge with the MAC address " + str(in, "TargetMacId") + " is known");
        bridge(s, target.bridgeid);
        JsonObject backup = null;
        for (JsonObject o : backups) {
            if (o.get("userid").getAsString().equals(s.account.userid) && norm(o.get("macid").getAsString()).equals(norm(source))) backup = o;
        }
        if (backup == null) throw new ApiError(410, "No saved setup of the bridge " + source);
        online(target);
        // the bridge loads the saved setup and reports when it is done
        fill(target.products, backup.getAsJsonObject("products"));
        fill(target.devices, backup.getAsJsonObject("devices"));
        fill(target.scenes, backup.getAsJsonObject("scenes"));
        fill(target.triggers, backup.getAsJsonObject("triggers"));
        fill(target.sceneTriggers, backup.getAsJsonObject("scenetriggers"));
        log(target, null, null, "Setup of " + source + " restored on " + target.name);
        push(target, Map.of("action", "restoredbstatus", "actiontype", "completed", "bridgeid", target.bridgeid));
        push(target, Map.of("action", "resync", "actionvalue", "2", "bridgeid", target.bridgeid));
        push(target, Map.of("action", "resync", "actionvalue", "3", "bridgeid", target.bridgeid));
        return message("The bridge is restoring the saved setup");
    }

    // ---------------------------------------------------------------- products and devices

    private JsonElement devices(Session s, String call, Map<String, String> q, JsonObject in) {
        String action = call.substring(call.lastIndexOf('/') + 1);
        boolean get = call.startsWith("GET ");
        Bridge b = bridge(s, get ? need(q, "bridgeid") : need(in, "bridgeid"));
        switch (action) {
            case "getproductlist": return productList(b);
            case "getproductbytype": return productsByType(b);
            case "addproduct": {
                String name = productName(b, in, null);
                JsonObject p = new JsonObject();
                p.addProperty("productid", id("P"));
                p.addProperty("productname", name);
                p.addProperty("productcategoryname", need(in, "productcategoryname"));
                p.addProperty("productsubcategoryname", need(in, "productsubcategoryname"));
                b.products.put(p.get("productid").getAsString(), p);
                JsonObject out = message(name + " was added");
                out.add("productid", p.get("productid"));
                return out;
            }
            case "renameproduct": {
                JsonObject p = product(b, need(in, "productid"));
                p.addProperty("productname", productName(b, in, p));
                JsonObject out = message("The product was renamed to " + str(p, "productname"));
                out.add("productid", p.get("productid"));
                return out;
            }
            case "deleteproduct": {
                JsonObject p = product(b, need(in, "productid"));
                b.products.remove(str(p, "productid"));
                for (JsonObject d : b.devices.values()) if (str(p, "productid").equals(str(d, "productid"))) d.addProperty("productid", "");
                return message(str(p, "productname") + " was deleted");
            }
            case "adddevice": return addDevice(b, in);
            case "getdevicedetail": return deviceDetail(b, device(b, need(q, "deviceid")));
            case "addunassigneddevice": {
                JsonObject d = device(b, need(in, "deviceid"));
                if (!"".equals(str(d, "productid"))) throw new ApiError(409, "This device is already part of a product");
                JsonObject p = product(b, need(in, "productid"));
                d.addProperty("productid", str(p, "productid"));
                d.addProperty("devicename", deviceName(in));
                JsonObject out = message(str(d, "devicename") + " was added to " + str(p, "productname"));
                out.add("deviceid", d.get("deviceid"));
                out.add("devicename", d.get("devicename"));
                return out;
            }
            case "removedevice": {
                JsonObject d = device(b, need(in, "deviceid"));
                if ("".equals(str(d, "productid"))) throw new ApiError(409, "This device is not part of a product");
                d.addProperty("productid", "");
                return message(str(d, "devicename") + " was removed from the product");
            }
            case "editdevice": {
                JsonObject d = device(b, need(in, "deviceid"));
                d.addProperty("devicename", deviceName(in));
                if (str(in, "notification") != null) d.addProperty("notification", String.valueOf("true".equalsIgnoreCase(str(in, "notification"))));
                String shadeType = str(in, "shadetype");
                if (isShade(d) && shadeType != null && !shadeType.isEmpty()) {
                    if (!shadeType.matches("Top Down|Bottom Up|Blind")) throw new ApiError(409, "Unknown shade type " + shadeType);
                    d.addProperty("devicetype", shadeType.equals("Blind") ? "Blind" : "Shade");
                    d.addProperty("shadetype", shadeType.equals("Blind") ? "" : shadeType);
                }
                nameProductAfter(b, d);
                JsonObject out = message("Device details saved");
                out.addProperty("status", "success");
                return out;
            }
            case "devicedelete": {
                JsonObject d = device(b, need(in, "deviceid"));
                dropDevice(b, d);
                return message(str(d, "devicename") + " was deleted");
            }
            case "unpairdevice": {
                JsonObject d = device(b, need(in, "deviceid"));
                online(b);
                dropDevice(b, d);
                log(b, d, null, str(d, "devicename") + " unpaired from " + b.name);
                Map<String, String> m = new HashMap<>();
                m.put("action", "deviceunpair");
                m.put("actionvalue", "1");
                m.put("actiontype", "");
                m.put("bridgeid", b.bridgeid);
                m.put("deviceid", str(d, "deviceid"));
                m.put("productid", str(d, "productid"));
                push(b, m);
                return message("The bridge is unpairing " + str(d, "devicename"));
            }
            case "devicesync": {
                JsonObject d = device(b, need(in, "deviceid"));
                online(b);
                d.addProperty("devicename", deviceName(in));
                if (str(in, "productid") != null && !str(in, "productid").isEmpty()) d.addProperty("productid", str(product(b, str(in, "productid")), "productid"));
                nameProductAfter(b, d);
                log(b, d, null, str(d, "devicename") + " synced with " + b.name);
                push(b, Map.of("action", "resync", "actionvalue", "2", "bridgeid", b.bridgeid));
                return message(str(d, "devicename") + " is ready");
            }
            case "shadeopenclose": {
                JsonObject d = shade(b, need(in, "deviceid"));
                move(b, d, position(need(in, "openCloseValue")));
                return message(str(d, "devicename") + " is moving");
            }
            case "blindupdown": {
                JsonObject d = shade(b, need(in, "deviceid"));
                String step = need(in, "upDownValue");
                int now = position(str(d, "actionvalue") == null || str(d, "actionvalue").isEmpty() ? "0" : str(d, "actionvalue"));
                online(b);
                d.addProperty("actionvalue2", step);
                move(b, d, Math.max(0, Math.min(100, now + Integer.parseInt(step.replace("+", "")))));
                return message(str(d, "devicename") + " is moving");
            }
            case "commonshadeposition": {
                JsonObject p = product(b, need(in, "productid"));
                int pos = position(need(in, "position"));
                int n = 0;
                for (JsonObject d : b.devices.values()) {
                    if (isShade(d) && str(p, "productid").equals(str(d, "productid"))) {
                        move(b, d, pos);
                        n++;
                    }
                }
                if (n == 0) throw new ApiError(409, str(p, "productname") + " has no shades");
                return message(str(p, "productname") + " is moving");
            }
            case "addtrigger": return saveDeviceTrigger(b, in, null);
            case "edittrigger": return saveDeviceTrigger(b, in, deviceTrigger(b, need(in, "triggerid")));
            case "gettrigger": {
                JsonObject t = deviceTrigger(b, need(q, "triggerid"));
                JsonObject out = t.deepCopy();
                out.addProperty("message", "");
                return out;
            }
            case "deletetrigger": {
                JsonObject t = deviceTrigger(b, need(in, "triggerid"));
                b.triggers.remove(str(t, "triggerid"));
                return message("The notification trigger was deleted");
            }
            default:
                throw new ApiError(404, "No such call: " + call);
        }
    }

    private JsonArray productList(Bridge b) {
        JsonArray list = new JsonArray();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject p : b.products.values()) {
            JsonObject o = p.deepCopy();
            o.add("devices", new JsonArray());
            groups.put(str(p, "productid"), o);
        }
        for (JsonObject d : b.devices.values()) {
            JsonObject group = groups.get(str(d, "productid"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("productid", "");
                group.addProperty("productname", "Unassigned");
                group.addProperty("productcategoryname", "");
                group.addProperty("productsubcategoryname", "");
                group.add("devices", new JsonArray());
                groups.put("", group);
            }
            group.getAsJsonArray("devices").add(d.deepCopy());
        }
        groups.values().forEach(list::add);
        return list;
    }

    private JsonObject productsByType(Bridge b) {
        String[][] kinds = {{"Blinds/Shade", "Blind", "Shade"}, {"GarageSensor Door Sensors", "Garage Door"}, {"Lock/Unlock Sensors", "Lock Sensor"},
                {"Open/Close Sensors", "Builtin Open/Close Sensor", "Universal Open/Close Sensor"}, {"Universal Sensors", "Universal"}};
        JsonObject out = message("");
        for (String[] kind : kinds) {
            JsonArray list = new JsonArray();
            for (JsonObject d : b.devices.values()) {
                if (!List.of(kind).subList(1, kind.length).contains(str(d, "devicetype"))) continue;
                JsonObject o = d.deepCopy();
                JsonObject p = b.products.get(str(d, "productid"));
                o.addProperty("productname", p == null ? "Unassigned" : str(p, "productname"));
                o.add("openCloseValue", d.get("actionvalue1"));
                o.add("upDownValue", d.get("actionvalue2"));
                list.add(o);
            }
            out.add(kind[0], list);
        }
        return out;
    }

    /** The bridge pairs a new device; the pairing result comes back as a deviceadd push. */
    private JsonElement addDevice(Bridge b, JsonObject in) {
        online(b);
        String type = need(in, "devicetype");
        if (!DEVICE_TYPES.contains(type)) throw new ApiError(409, "Unknown device type " + type);
        String category = need(in, "devicecategory");
        String productid = str(in, "productid");
        if (productid == null || productid.isEmpty()) {
            if (!type.matches("Garage Door|Universal")) throw new ApiError(400, "productid is required");
            JsonObject p = new JsonObject();
            productid = id("P");
            p.addProperty("productid", productid);
            p.addProperty("productname", defaultName(b, type));  // the device gets the same name
            p.addProperty("productcategoryname", category);
            p.addProperty("productsubcategoryname", type);
            b.products.put(productid, p);
        } else {
            product(b, productid);
        }
        JsonObject d = newDevice(b, type, category, productid);
        log(b, d, null, str(d, "devicename") + " paired with " + b.name);
        Map<String, String> m = new HashMap<>();
        m.put("action", "deviceadd");
        m.put("actionvalue", "1");
        m.put("bridgeid", b.bridgeid);
        m.put("deviceid", str(d, "deviceid"));
        m.put("productid", productid);
        push(b, m);
        JsonObject out = message("The bridge is pairing the " + type);
        out.addProperty("status", "success");
        out.add("deviceid", d.get("deviceid"));
        out.add("devicename", d.get("devicename"));
        out.addProperty("productid", productid);
        return out;
    }

    private JsonObject newDevice(Bridge b, String type, String category, String productid) {
        JsonObject d = new JsonObject();
        d.addProperty("deviceid", id("D"));
        d.addProperty("devicename", defaultName(b, type));
        d.addProperty("devicetype", type);
        d.addProperty("devicecategory", category);
        d.addProperty("shadetype", type.equals("Shade") ? "Bottom Up" : "");
        d.addProperty("productid", productid);
        d.addProperty("actiontype", type.equals("Lock Sensor") ? "3" : isShade(d) ? "4" : "2");
        d.addProperty("actionvalue", type.equals("Lock Sensor") ? "1" : "0");
        d.addProperty("actionvalue1", isShade(d) ? "0" : "");
        d.addProperty("actionvalue2", "");
        d.addProperty("istampered", "false");
        d.addProperty("batterylevel", "100");
        d.addProperty("signalstrength", "80");
        d.addProperty("serialnumber", "SN" + b.bridgeid + d.get("deviceid").getAsString());
        d.addProperty("notification", "true");
        d.addProperty("active", "true");
        d.addProperty("lastactivity", now());
        b.devices.put(d.get("deviceid").getAsString(), d);
        return d;
    }

    private JsonObject deviceDetail(Bridge b, JsonObject d) {
        JsonObject out = d.deepCopy();
        out.addProperty("message", "");
        JsonArray list = new JsonArray();
        for (JsonObject t : b.triggers.values()) {
            if (!str(t, "deviceid").equals(str(d, "deviceid"))) continue;
            JsonObject o = new JsonObject();
            o.add("triggerid", t.get("triggerid"));
            o.addProperty("triggermsg", "0".equals(str(t, "triggertype"))
                    ? "Notify when " + str(t, "triggerstate") + " for more than " + str(t, "timeperiod") + " minutes"
                    : "Notify when " + str(t, "triggerstate") + " between " + str(t, "starttime") + " and " + str(t, "endtime"));
            list.add(o);
        }
        out.add("triggers", list);
        return out;
    }

    private JsonElement saveDeviceTrigger(Bridge b, JsonObject in, JsonObject t) {
        JsonObject d = device(b, need(in, "deviceid"));
        String type = need(in, "triggertype");
        if (!type.matches("[01]")) throw new ApiError(409, "Unknown trigger type " + type);
        if (type.equals("0") && !need(in, "timeperiod").matches("\\d+")) throw new ApiError(409, "The time period must be a number of minutes");
        if (type.equals("1")) {
            clock(need(in, "starttime"));
            clock(need(in, "endtime"));
        }
        if (t == null) {
            long count = b.triggers.values().stream().filter(x -> str(x, "deviceid").equals(str(d, "deviceid"))).count();
            if (count >= TRIGGER_LIMIT) throw new ApiError(409, "A device can have at most " + TRIGGER_LIMIT + " notification triggers");
            t = new JsonObject();
            t.addProperty("triggerid", id("T"));
            b.triggers.put(str(t, "triggerid"), t);
        }
        t.add("deviceid", d.get("deviceid"));
        t.addProperty("triggertype", type);
        t.addProperty("triggerstate", need(in, "triggerstate"));
        for (String key : new String[]{"starttime", "endtime", "timeperiod", "timezone"}) t.addProperty(key, str(in, key) == null ? "" : str(in, key));
        JsonObject out = t.deepCopy();
        out.addProperty("status", "success");
        out.addProperty("message", "The notification trigger was saved");
        return out;
    }

    private void dropDevice(Bridge b, JsonObject d) {
        String id = str(d, "deviceid");
        b.devices.remove(id);
        b.triggers.values().removeIf(t -> id.equals(str(t, "deviceid")));
        b.sceneTriggers.values().removeIf(t -> id.equals(str(t, "deviceid")));
        for (JsonObject scene : b.scenes.values()) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : scene.getAsJsonArray("shades")) if (!id.equals(str(e.getAsJsonObject(), "deviceid"))) kept.add(e);
            scene.add("shades", kept);
        }
        JsonObject p = b.products.get(str(d, "productid"));
        if (p != null && str(d, "devicetype").matches("Garage Door|Universal")) b.products.remove(str(p, "productid"));
    }

    /** A Garage Door or Universal device's product takes the device's name. */
    private static void nameProductAfter(Bridge b, JsonObject d) {
        if (str(d, "devicetype").matches("Garage Door|Universal") && b.products.containsKey(str(d, "productid"))) {
            b.products.get(str(d, "productid")).add("productname", d.get("devicename"));
        }
    }

    /** The bridge moves a shade or blind and reports its new position as an event. */
    private void move(Bridge b, JsonObject d, int position) {
        online(b);
        d.addProperty("actiontype", "4");
        d.addProperty("actionvalue", String.valueOf(position));
        d.addProperty("actionvalue1", String.valueOf(position));
        d.addProperty("lastactivity", now());
        log(b, d, "Shade position", str(d, "devicename") + " moved to " + position + "%");
        pushEvent(b, d, "4", String.valueOf(position), "false");
    }

    // ---------------------------------------------------------------- scenes

    private JsonElement scenes(Session s, String call, Map<String, String> q, JsonObject in) {
        String action = call.substring(call.lastIndexOf('/') + 1);
        Bridge b = bridge(s, call.startsWith("GET ") ? need(q, "bridgeid") : need(in, "bridgeid"));
        switch (action) {
            case "getlist": {
                JsonArray list = new JsonArray();
                for (JsonObject scene : b.scenes.values()) list.add(scene.deepCopy());
                return list;
            }
            case "add":
            case "update": {
                JsonObject scene = action.equals("add") ? new JsonObject() : scene(b, need(in, "sceneid"));
                String name = need(in, "sceneName");
                if (name.length() < 2 || name.length() > 40) throw new ApiError(409, "A scene name must have 2 to 40 characters");
                for (JsonObject other : b.scenes.values()) {
                    if (other != scene && name.equalsIgnoreCase(str(other, "scenename"))) throw new ApiError(409, "A scene named " + name + " already exists");
                }
                JsonArray shades = new JsonArray();
                if (array(in, "shadeArray") != null) {
                    for (JsonElement e : array(in, "shadeArray")) {
                        JsonObject o = e.getAsJsonObject();
                        if ("false".equalsIgnoreCase(str(o, "isSelected"))) continue;
                        JsonObject d = shade(b, need(o, "deviceid"));
                        JsonObject shade = new JsonObject();
                        shade.add("deviceid", d.get("deviceid"));
                        shade.add("devicename", d.get("devicename"));
                        shade.add("shadetype", d.get("shadetype"));
                        shade.addProperty("position", String.valueOf(position(need(o, "position"))));
                        shade.addProperty("isSelected", true);
                        shades.add(shade);
                    }
                }
                if (shades.size() == 0) throw new ApiError(409, "Select at least one shade for the scene");
                if (action.equals("add")) {
                    scene.addProperty("sceneid", id("S"));
                    b.scenes.put(str(scene, "sceneid"), scene);
                }
                scene.addProperty("scenename", name);
                scene.addProperty("bridgeid", b.bridgeid);
                scene.add("shades", shades);
                JsonObject out = message("Scene " + name + " was saved");
                out.add("sceneid", scene.get("sceneid"));
                return out;
            }
            case "delete": {
                JsonObject scene = scene(b, need(in, "sceneid"));
                b.scenes.remove(str(scene, "sceneid"));
                b.sceneTriggers.values().removeIf(t -> str(scene, "sceneid").equals(str(t, "sceneid")));
                return message("Scene " + str(scene, "scenename") + " was deleted");
            }
            case "play": return message(play(b, scene(b, need(in, "sceneid"))));
            case "getdetail": {
                JsonObject scene = scene(b, need(q, "sceneid")).deepCopy();
                JsonArray triggers = new JsonArray();
                for (JsonObject t : b.sceneTriggers.values()) {
                    if (!str(scene, "sceneid").equals(str(t, "sceneid"))) continue;
                    JsonObject o = new JsonObject();
                    o.add("sceneId", t.get("sceneid"));
                    o.add("triggerid", t.get("triggerid"));
                    o.add("triggername", t.get("triggername"));
                    o.add("schedule", t.has("schedule") ? t.get("schedule") : new JsonArray());
                    o.addProperty("triggermsg", "Schedule".equals(str(t, "triggertype")) ? "Plays at " + str(t, "playtime")
                            : "Plays when " + str(t, "devicename") + " is " + str(t, "triggerstate") + " between " + str(t, "starttime") + " and " + str(t, "endtime"));
                    triggers.add(o);
                }
                scene.add("triggers", triggers);
                scene.addProperty("message", "");
                return scene;
            }
            case "addtrigger":
            case "updatetrigger": {
                JsonObject scene = scene(b, need(in, "sceneid"));
                JsonObject t = action.equals("addtrigger") ? new JsonObject() : sceneTrigger(b, need(in, "triggerid"));
                String type = need(in, "triggertype");
                if (type.equals("Schedule")) {
                    clock(need(in, "playtime"));
                    JsonArray days = array(in, "schedule");
                    if (days == null || days.size() == 0) throw new ApiError(409, "Select at least one day");
                    for (JsonElement day : days) if (!day.getAsString().matches("[0-6]")) throw new ApiError(409, "Unknown day " + day);
                    t.add("schedule", days.deepCopy());
                    t.addProperty("deviceid", "");
                } else if (type.equals("Event")) {
                    JsonObject d = device(b, need(in, "deviceid"));
                    if (isShade(d)) throw new ApiError(409, "A scene can only be started by a sensor");
                    clock(need(in, "starttime"));
                    clock(need(in, "Endtime"));
                    t.add("deviceid", d.get("deviceid"));
                    t.remove("schedule");
                } else {
                    throw new ApiError(409, "Unknown trigger type " + type);
                }
                if (action.equals("addtrigger")) {
                    t.addProperty("triggerid", id("T"));
                    b.sceneTriggers.put(str(t, "triggerid"), t);
                }
                t.add("sceneid", scene.get("sceneid"));
                t.addProperty("triggertype", type);
                for (String key : new String[]{"triggername", "devicename", "playtime", "triggerstate", "starttime", "timezone"}) {
                    t.addProperty(key, str(in, key) == null ? "" : str(in, key));
                }
                t.addProperty("endtime", str(in, "Endtime") == null ? "" : str(in, "Endtime"));
                JsonObject out = message("The scene trigger was saved");
                out.add("triggerid", t.get("triggerid"));
                return out;
            }
            case "gettrigger": {
                JsonObject out = sceneTrigger(b, need(q, "triggerid")).deepCopy();
                out.addProperty("status", "success");
                out.addProperty("message", "");
                return out;
            }
            case "deletetrigger": {
                JsonObject t = sceneTrigger(b, need(in, "triggerid"));
                b.sceneTriggers.remove(str(t, "triggerid"));
                return message("The scene trigger was deleted");
            }
            default:
                throw new ApiError(404, "No such call: " + call);
        }
    }

    private String play(Bridge b, JsonObject scene) {
        if (scene.getAsJsonArray("shades").size() == 0) throw new ApiError(409, "The scene has no shades");
        online(b);
        log(b, null, null, "Scene " + str(scene, "scenename") + " played");
        for (JsonElement e : scene.getAsJsonArray("shades")) {
            JsonObject d = b.devices.get(str(e.getAsJsonObject(), "deviceid"));
            if (d != null) move(b, d, position(str(e.getAsJsonObject(), "position")));
        }
        return "Scene " + str(scene, "scenename") + " is playing";
    }

    // ---------------------------------------------------------------- activity log

    private JsonElement activityLogs(Session s, JsonObject in) {
        Bridge b = byMac(need(in, "macaddress"));
        if (b == null) throw new ApiError(410, "No bridge with the MAC address " + str(in, "macaddress") + " is known");
        bridge(s, b.bridgeid);
        ZoneId zone = ZoneId.of(str(in, "timezone") == null || str(in, "timezone").isEmpty() ? "UTC" : str(in, "timezone"));
        int page = Integer.parseInt(need(in, "page")), limit = Integer.parseInt(need(in, "limit"));
        if (page < 0 || limit <= 0) throw new ApiError(400, "page and limit must be whole numbers");
        LocalDate today = LocalDate.now(zone), from = null, to = null;
        String date = str(in, "date");
        if ("Today".equalsIgnoreCase(date)) from = to = today;
        else if ("Yesterday".equalsIgnoreCase(date)) from = to = today.minusDays(1);
        else if ("This week".equalsIgnoreCase(date)) {
            from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            to = today;
        } else if ("Custom interval".equalsIgnoreCase(date)) {
            from = LocalDate.parse(need(in, "startdate"));
            to = LocalDate.parse(need(in, "enddate"));
            if (from.isAfter(to)) throw new ApiError(409, "The start date is after the end date");
        }
        String type = str(in, "devicetype"), device = str(in, "device"), event = str(in, "eventtype");
        List<JsonObject> hits = new ArrayList<>();
        for (int i = b.log.size() - 1; i >= 0; i--) {
            JsonObject e = b.log.get(i);
            LocalDate day = Instant.ofEpochMilli(e.get("time").getAsLong()).atZone(zone).toLocalDate();
            if (from != null && (day.isBefore(from) || day.isAfter(to))) continue;
            if (!all(device) && !device.equals(str(e, "deviceid"))) continue;
            if (!all(event) && !event.equalsIgnoreCase(str(e, "eventtype"))) continue;
            if (!all(type) && !type.equalsIgnoreCase(kind(str(e, "devicetype")))) continue;
            hits.add(e);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalcount", String.valueOf(hits.size()));
        JsonArray logs = new JsonArray();
        JsonObject group = null;
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US), time = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        for (JsonObject e : hits.subList(Math.min(hits.size(), page * limit), Math.min(hits.size(), (page + 1) * limit))) {
            ZonedDateTime at = Instant.ofEpochMilli(e.get("time").getAsLong()).atZone(zone);
            if (group == null || !group.get("date").getAsString().equals(day.format(at))) {
                group = new JsonObject();
                group.addProperty("date", day.format(at));
                group.add("activity_logs", new JsonArray());
                logs.add(group);
            }
            JsonObject row = new JsonObject();
            row.add("activitylog", e.get("activitylog"));
            row.addProperty("timestamp", time.format(at));
            group.getAsJsonArray("activity_logs").add(row);
        }
        out.add("logs", logs);
        return out;
    }

    private static boolean all(String filter) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase("All");
    }

    /** The activity-log filter's device type group of a device type. */
    private static String kind(String devicetype) {
        if (devicetype == null) return "";
        switch (devicetype) {
            case "Blind": case "Shade": return "Blind/Shade";
            case "Garage Door": return "Garage doors";
            case "Lock Sensor": return "Lock/Unlock sensors";
            default: return "Open/Close sensors";
        }
    }

    private void log(Bridge b, JsonObject device, String eventtype, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("time", System.currentTimeMillis());
        e.addProperty("deviceid", device == null ? "" : str(device, "deviceid"));
        e.addProperty("devicetype", device == null ? null : str(device, "devicetype"));
        e.addProperty("eventtype", eventtype);
        e.addProperty("activitylog", text);
        b.log.add(e);
    }

    // ---------------------------------------------------------------- help contents and files

    private JsonElement helpContents() {
        JsonObject out = new JsonObject();
        JsonArray guides = new JsonArray();
        for (String[] g : GUIDES) {
            JsonObject o = new JsonObject();
            o.addProperty("heading", g[1]);
            o.addProperty("link", baseUrl + "files/guides/" + g[0] + ".pdf");
            guides.add(o);
        }
        out.add("productguides", guides);
        Map<String, JsonArray> topics = new LinkedHashMap<>();
        for (String[] v : VIDEOS) {
            JsonObject o = new JsonObject();
            o.addProperty("title", v[2]);
            o.addProperty("link", baseUrl + "files/videos/" + v[1] + ".html");
            topics.computeIfAbsent(v[0], k -> new JsonArray()).add(o);
        }
        JsonArray videos = new JsonArray();
        topics.forEach((heading, details) -> {
            JsonObject o = new JsonObject();
            o.addProperty("heading", heading);
            o.add("details", details);
            videos.add(o);
        });
        out.add("videotutorials", videos);
        return out;
    }

    private Object[] file(String name) {
        for (String[] g : GUIDES) {
            if (name.equals("guides/" + g[0] + ".pdf")) return new Object[]{"application/pdf", pdf(g[1], Integer.parseInt(g[2]))};
        }
        for (String[] v : VIDEOS) {
            if (name.equals("videos/" + v[1] + ".html")) {
                String html = "<!DOCTYPE html><html><head><title>" + v[2] + "</title></head><body><h1>" + v[2] + "</h1><p>" + v[0] + "</p></body></html>";
                return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
            }
        }
        throw new ApiError(404, "No such file");
    }

    /** A plain PDF document: one line of text on each page. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 72 720 Td (" + title + " - page " + (i + 1) + " of " + pages + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- push messages

    private void push(Bridge b, Map<String, String> data) {
        if (b.owner != null) push(b.owner, data);
    }

    private void push(Account account, Map<String, String> data) {
        Set<String> tokens = new LinkedHashSet<>();
        for (Session s : sessionsOf(account)) if (s.fcm != null) tokens.add(s.fcm);
        // Each message waits in memory under its FCM token until the host calls takePushMessages,
        // which PushDelivery does. A server sending real pushes goes through Firebase Cloud
        // Messaging instead, and FCM delivers to the phone without the app or anyone else asking
        // for it.
        for (String t : tokens) pushQueue.computeIfAbsent(t, k -> new ArrayList<>()).add(new HashMap<>(data));
    }

    private void pushEvent(Bridge b, JsonObject d, String actiontype, String actionvalue, String notify) {
        Map<String, String> m = new HashMap<>();
        m.put("action", "events");
        m.put("bridgeid", b.bridgeid);
        m.put("deviceid", str(d, "deviceid"));
        m.put("productid", str(d, "productid"));
        m.put("actiontype", actiontype);
        m.put("actionvalue", actionvalue);
        m.put("isnotificationenabled", notify);
        m.put("title", b.name);
        m.put("body", b.log.get(b.log.size() - 1).get("activitylog").getAsString());
        push(b, m);
    }

    /** The messages queued for an FCM token, oldest first; they leave the queue. */
    public synchronized List<Map<String, String>> takePushMessages(String fcmToken) {
        List<Map<String, String>> list = pushQueue.remove(fcmToken);
        return list == null ? new ArrayList<>() : list;
    }

    // ---------------------------------------------------------------- the host's handles

    /** Signs up an account through the sign-up call, pairing the stand-in bridge with this MAC, then ends that sign-up's session. */
    public synchronized String seedAccount(String username, String password, String email, String bridgeMac) {
        Bridge b = byMac(bridgeMac);
        JsonObject in = new JsonObject();
        in.addProperty("fname", username);
        in.addProperty("lname", username);
        in.addProperty("username", username);
        in.addProperty("password", password);
        in.addProperty("useremail", email);
        in.addProperty("bridgemacid", bridgeMac);
        in.addProperty("setupcode", b == null ? "" : b.setupcode);
        in.addProperty("phonemacid", "seed");
        in.addProperty("hostname", "seed");
        JsonObject out = signUp(in).getAsJsonObject();
        sessions.remove(out.get("token").getAsString());
        return out.get("userid").getAsString();
    }

    /** The last mail the service sent to this address (forgot password), or null. */
    public synchronized String lastMail(String email) {
        return mailbox.get(email);
    }

    /** A paired device reports a change: actiontype "2" open(1)/closed(0), "3" locked(1)/unlocked(0), "5" battery, "9" tamper(1), "16" signal. */
    public synchronized void deviceEvent(String bridgeMac, String deviceId, String actiontype, String actionvalue) {
        Bridge b = byMac(bridgeMac);
        JsonObject d = device(b, deviceId);
        Account owner = b.owner;
        String name = str(d, "devicename"), flag, text, eventtype;
        boolean low = false;
        switch (actiontype) {
            case "2": case "3":
                d.addProperty("actiontype", actiontype);
                d.addProperty("actionvalue", actionvalue);
                text = name + " " + (actiontype.equals("2") ? (actionvalue.equals("1") ? "opened" : "closed") : (actionvalue.equals("1") ? "locked" : "unlocked"));
                flag = "isstatusnotif";
                eventtype = "Sensor state";
                break;
            case "5":
                d.addProperty("batterylevel", actionvalue);
                low = Integer.parseInt(actionvalue) <= 20;
                text = name + " battery at " + actionvalue + "%";
                flag = "islowbatterynotif";
                eventtype = isShade(d) ? "Shade battery" : "Sensor battery";
                break;
            case "9":
                d.addProperty("istampered", String.valueOf(actionvalue.equals("1")));
                text = name + (actionvalue.equals("1") ? " was tampered with" : " tamper cleared");
                flag = "istampernotif";
                eventtype = "Sensor fault";
                break;
            case "16":
                d.addProperty("signalstrength", actionvalue);
                text = name + " signal strength " + actionvalue;
                flag = null;
                eventtype = null;
                break;
            default:
                throw new IllegalArgumentException("actiontype " + actiontype);
        }
        d.addProperty("lastactivity", now());
        log(b, d, eventtype, text);
        boolean notify = owner != null && flag != null && (!actiontype.equals("5") || low) && "true".equals(str(d, "notification"))
                && b.globalNotif && "true".equals(str(owner.notifications, "ispushnotif")) && "true".equals(str(owner.notifications, flag));
        pushEvent(b, d, actiontype, actionvalue, String.valueOf(notify));
        if (actiontype.equals("2") || actiontype.equals("3")) fireTriggers(b, d, actiontype, actionvalue);
    }

    /** Device triggers "between" and scene event triggers whose state and time window the event meets. */
    private void fireTriggers(Bridge b, JsonObject d, String actiontype, String actionvalue) {
        String state = actiontype.equals("2") ? (actionvalue.equals("1") ? "Opened" : "Closed") : (actionvalue.equals("1") ? "Locked" : "Unlocked");
        for (JsonObject t : b.triggers.values()) {
            if (str(t, "deviceid").equals(str(d, "deviceid")) && "1".equals(str(t, "triggertype")) && meets(t, state, str(t, "endtime"))) {
                Map<String, String> m = new HashMap<>();
                m.put("action", "notificationtrigger");
                m.put("title", b.name);
                m.put("body", str(d, "devicename") + " " + state.toLowerCase(Locale.ROOT) + " between " + str(t, "starttime") + " and " + str(t, "endtime"));
                push(b, m);
            }
        }
        for (JsonObject t : new ArrayList<>(b.sceneTriggers.values())) {
            JsonObject scene = b.scenes.get(str(t, "sceneid"));
            if (scene != null && "Event".equals(str(t, "triggertype")) && str(t, "deviceid").equals(str(d, "deviceid")) && meets(t, state, str(t, "endtime"))) {
                play(b, scene);
            }
        }
    }

    private static boolean meets(JsonObject t, String state, String end) {
        String wanted = str(t, "triggerstate");
        if (wanted == null || !(wanted.equalsIgnoreCase(state) || wanted.toLowerCase(Locale.ROOT).contains(" or "))) return false;
        ZoneId zone;
        try {
            zone = ZoneId.of(str(t, "timezone"));
        } catch (RuntimeException e) {
            zone = ZoneId.systemDefault();
        }
        int now = ZonedDateTime.now(zone).getHour() * 60 + ZonedDateTime.now(zone).getMinute();
        int from = clock(str(t, "starttime")), to = clock(end);
        return from <= to ? now >= from && now <= to : now >= from || now <= to;
    }

    /** The bridge goes offline or comes back. */
    public synchronized void setBridgeOnline(String bridgeMac, boolean online) {
        Bridge b = byMac(bridgeMac);
        b.online = online;
        log(b, null, null, b.name + (online ? " is online" : " is offline"));
        Map<String, String> m = new HashMap<>();
        m.put("action", online ? "bridgeonline" : "bridgeoffline");
        m.put("bridgeid", b.bridgeid);
        m.put("title", b.name);
        m.put("body", b.name + (online ? " is back online" : " went offline"));
        push(b, m);
    }

    /** A device paired with the bridge's own button: it joins unassigned. Returns its id. */
    public synchronized String manualPair(String bridgeMac, String devicetype) {
        Bridge b = byMac(bridgeMac);
        JsonObject d = newDevice(b, devicetype, devicetype, "");
        log(b, d, null, str(d, "devicename") + " paired with " + b.name);
        Map<String, String> m = new HashMap<>();
        m.put("action", "manualpairing");
        m.put("actiontype", str(d, "actiontype"));
        m.put("actionvalue", str(d, "actionvalue"));
        m.put("istampered", str(d, "istampered"));
        m.put("bridgeid", b.bridgeid);
        m.put("deviceid", str(d, "deviceid"));
        m.put("productid", "");
        m.put("devicetype", devicetype);
        m.put("devicename", str(d, "devicename"));
        push(b, m);
        return str(d, "deviceid");
    }

    /** The bridge's reset button: its setup is saved as a backup and cleared; it stays with its account. */
    public synchronized void factoryReset(String bridgeMac) {
        Bridge b = byMac(bridgeMac);
        if (b.owner != null) backup(b);
        b.products.clear();
        b.devices.clear();
        b.scenes.clear();
        b.triggers.clear();
        b.sceneTriggers.clear();
        log(b, null, null, b.name + " was reset to factory settings");
        Map<String, String> m = new HashMap<>();
        m.put("action", "factoryreset");
        m.put("actionvalue", b.name + " was reset to factory settings");
        m.put("bridgeid", b.bridgeid);
        m.put("bridgename", b.name);
        push(b, m);
    }

    /** The bridge reports its Wi-Fi signal strength. */
    public synchronized void reportSignal(String bridgeMac, int strength) {
        push(byMac(bridgeMac), Map.of("action", "signal", "signal", String.valueOf(strength)));
    }

    /** Sets an account's migration status ("Please reboot your bridge", "Migration in progress", "Migration completed") and tells its phones. */
    public synchronized void setMigrationStatus(String username, String status) {
        Account account = findAccount(username);
        account.migrationstatus = status;
        push(account, Map.of("action", "migrationstatus", "actionvalue", status));
    }

    /** A migrated account whose password did not move with it: sign in asks for a reset until forgot password sends one. */
    public synchronized void requirePasswordReset(String username) {
        findAccount(username).passwordResetRequired = true;
    }

    /** Renews an account's tokens on every phone and pushes them (renewal of both, or a new access token only). */
    public synchronized void renewTokens(String username, boolean refreshTokenToo) {
        Account account = findAccount(username);
        for (Session s : sessionsOf(account)) {
            sessions.remove(s.token);
            s.token = UUID.randomUUID().toString();
            sessions.put(s.token, s);
            Map<String, String> m = new HashMap<>();
            if (refreshTokenToo) {
                s.refreshtoken = UUID.randomUUID().toString();
                m.put("action", "renewrefreshtoken");
                m.put("token", s.token);
                m.put("refreshtoken", s.refreshtoken);
            } else {
                m.put("action", "refreshtoken");
                m.put("actionvalue", s.token);
            }
            if (s.fcm != null) pushQueue.computeIfAbsent(s.fcm, k -> new ArrayList<>()).add(m);
        }
    }

    // ---------------------------------------------------------------- lookups

    private Session session(String auth) {
        Session s = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer\\s+", ""));
        if (s == null) throw new ApiError(401, "Your session has expired. Please sign in again.");
        return s;
    }

    private Session newSession(Account account, String phone, String hostname) {
        Session s = new Session();
        s.account = account;
        s.order = nextId;
        s.sessionid = id("SN");
        s.phonemacid = phone == null ? "" : phone;
        s.hostname = hostname == null || hostname.isEmpty() ? "Unknown phone" : hostname;
        s.token = UUID.randomUUID().toString();
        s.refreshtoken = UUID.randomUUID().toString();
        sessions.put(s.token, s);
        return s;
    }

    private List<Session> sessionsOf(Account account) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) if (s.account == account) list.add(s);
        list.sort((x, y) -> Integer.compare(x.order, y.order));
        return list;
    }

    private Account findAccount(String username) {
        for (Account a : accounts.values()) if (a.profile.get("username").getAsString().equalsIgnoreCase(username)) return a;
        return null;
    }

    private Account self(Session s, String userid) {
        if (!s.account.userid.equals(userid)) throw new ApiError(403, "You can only manage your own account");
        return s.account;
    }

    private List<Bridge> bridgesOf(Account account) {
        List<Bridge> list = new ArrayList<>();
        for (Bridge b : bridges.values()) if (b.owner == account) list.add(b);
        return list;
    }

    private Bridge bridge(Session s, String bridgeid) {
        Bridge b = bridges.get(bridgeid);
        if (b == null) throw new ApiError(410, "No bridge with the id " + bridgeid + " is known");
        if (b.owner != s.account) throw new ApiError(403, "This bridge is not paired with your account");
        return b;
    }

    private Bridge byMac(String mac) {
        for (Bridge b : bridges.values()) if (norm(b.mac).equals(norm(mac))) return b;
        return null;
    }

    /** A command needs the bridge to answer. */
    private static void online(Bridge b) {
        if (!b.online) throw new ApiError(410, b.name + " is offline");
    }

    private JsonObject product(Bridge b, String productid) {
        JsonObject p = b.products.get(productid);
        if (p == null) throw new ApiError(410, "That product no longer exists");
        return p;
    }

    private JsonObject device(Bridge b, String deviceid) {
        JsonObject d = b.devices.get(deviceid);
        if (d == null) throw new ApiError(410, "That device is no longer paired with " + b.name);
        return d;
    }

    private JsonObject shade(Bridge b, String deviceid) {
        JsonObject d = device(b, deviceid);
        if (!isShade(d)) throw new ApiError(409, str(d, "devicename") + " is not a shade or blind");
        return d;
    }

    private JsonObject scene(Bridge b, String sceneid) {
        JsonObject scene = b.scenes.get(sceneid);
        if (scene == null) throw new ApiError(410, "That scene no longer exists");
        return scene;
    }

    private JsonObject deviceTrigger(Bridge b, String triggerid) {
        JsonObject t = b.triggers.get(triggerid);
        if (t == null) throw new ApiError(410, "That notification trigger no longer exists");
        return t;
    }

    private JsonObject sceneTrigger(Bridge b, String triggerid) {
        JsonObject t = b.sceneTriggers.get(triggerid);
        if (t == null) throw new ApiError(410, "That scene trigger no longer exists");
        return t;
    }

    private String productName(Bridge b, JsonObject in, JsonObject self) {
        String name = need(in, "productname");
        if (name.length() < 2 || name.length() > 40) throw new ApiError(409, "A product name must have 2 to 40 characters");
        for (JsonObject p : b.products.values()) {
            if (p != self && name.equalsIgnoreCase(str(p, "productname"))) throw new ApiError(409, "A product named " + name + " already exists");
        }
        return name;
    }

    private static String password(String password) {
        if (password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            throw new ApiError(409, "A password needs at least 8 characters with a letter and a digit");
        }
        return password;
    }

    private static String deviceName(JsonObject in) {
        String name = need(in, "devicename");
        if (name.length() < 2 || name.length() > 40) throw new ApiError(409, "A device name must have 2 to 40 characters");
        return name;
    }

    private static String defaultName(Bridge b, String type) {
        int n = 1;
        for (JsonObject d : b.devices.values()) if (type.equals(str(d, "devicetype"))) n++;
        return type + " " + n;
    }

    private static boolean isShade(JsonObject d) {
        return "Shade".equals(str(d, "devicetype")) || "Blind".equals(str(d, "devicetype"));
    }

    private static int position(String value) {
        try {
            int p = Integer.parseInt(value.trim());
            if (p >= 0 && p <= 100) return p;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(409, "A position must be 0 to 100");
    }

    /** Minutes after midnight of a "hh:mm AM" time. */
    private static int clock(String time) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})\\s*([AaPp][Mm])").matcher(time == null ? "" : time.trim());
        if (!m.matches() || Integer.parseInt(m.group(1)) > 12 || Integer.parseInt(m.group(2)) > 59) throw new ApiError(409, "Times must look like 07:30 AM");
        return (Integer.parseInt(m.group(1)) % 12 + (m.group(3).equalsIgnoreCase("PM") ? 12 : 0)) * 60 + Integer.parseInt(m.group(2));
    }

    private String id(String prefix) {
        return prefix + (nextId++);
    }

    private static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(java.time.LocalDateTime.now());
    }

    private static String norm(String mac) {
        return mac == null ? "" : mac.replaceAll("[:\\-\\s]", "").toUpperCase(Locale.ROOT);
    }

    /** A value of the request or record; keys match ignoring case, as in the real service's model binding. */
    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonElement get(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) {
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) if (entry.getKey().equalsIgnoreCase(key)) e = entry.getValue();
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(400, key + " is required");
        return v.trim();
    }

    static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(400, key + " is required");
        return v.trim();
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject copy(Map<String, JsonObject> map) {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> o.add(k, v.deepCopy()));
        return o;
    }

    private static void fill(Map<String, JsonObject> map, JsonObject from) {
        map.clear();
        from.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy()));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- state

    static class Account {
        final String userid;
        String password;
        JsonObject profile;
        String migrationstatus;
        boolean passwordResetRequired;
        final JsonObject notifications = new JsonObject();

        Account(String userid, String password) {
            this.userid = userid;
            this.password = password;
            for (String k : new String[]{"ispushnotif", "isemailnotif", "isstatusnotif", "islowbatterynotif", "istampernotif"}) {
                notifications.addProperty(k, "true");
            }
        }
    }

    static class Session {
        Account account;
        String sessionid, token, refreshtoken, hostname, phonemacid, fcm;
        int order;
    }

    static class Bridge {
        final String bridgeid, mac, setupcode, fwversion = "2.4.1";
        Account owner;
        String name = "Bridge", chimvolume = "High";
        boolean primary, online = true, globalNotif = true;
        final Map<String, JsonObject> products = new LinkedHashMap<>(), devices = new LinkedHashMap<>(), scenes = new LinkedHashMap<>(),
                triggers = new LinkedHashMap<>(), sceneTriggers = new LinkedHashMap<>();
        final List<JsonObject> log = new ArrayList<>();

        Bridge(String bridgeid, String mac, String setupcode) {
            this.bridgeid = bridgeid;
            this.mac = mac;
            this.setupcode = setupcode;
        }
    }

    static class ApiError extends RuntimeException {
        final int code;
        final JsonObject body;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
            this.body = null;
        }

        ApiError(int code, JsonObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }
}
