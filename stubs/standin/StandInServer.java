/*
 * Stand-in for the two outside servers the app talks to: the TalleRel account and billing server
 * (ServerConfig.getBaseUrl(): config, register, login, order, report, the WeChat pay plugin file and
 * the pay page) and the XwSDK server (SdkConstants.SDK_URL, path /xwsdk). Plain in-memory HTTP server
 * on 127.0.0.1 for the start command and the tests; nothing is stored beyond the process.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    /** Sent to clients by /config. */
    public int collectBeforeRegister = 1;
    /** WeChat pay plugin named in paytype 16 orders and packed into /plugin/wxpay.apk. */
    public String pluginPackage = "com.tallerel.wxplugin";
    public int pluginVersionCode = 1;

    private final String xwAppKey;
    private HttpServer server;

    // account name -> account; token -> user id; order id -> order fields
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    private final Set<String> xwUniqueKeys = new HashSet<String>();
    private int nextUserId = 10001;
    private int nextOrderNo = 1;

    private static class Account {
        String password;
        String userId;
    }

    public StandInServer(String xwAppKey) {
        this.xwAppKey = xwAppKey;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new Dispatcher());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public String getXwSdkUrl() {
        return "http://" + getHost() + "/xwsdk";
    }

    public void stop() {
        server.stop(0);
    }

    /** The fields of every /report call so far, oldest first. */
    public synchronized List<Map<String, String>> getReports() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(reports));
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
                form.putAll(parseForm(readBody(exchange.getRequestBody())));
                if (path.equals("/xwsdk")) {
                    send(exchange, 200, "application/json; charset=utf-8", utf8(xwSdk(form)));
                } else if (path.equals("/plugin/wxpay.apk")) {
                    send(exchange, 200, "application/vnd.android.package-archive", pluginFile());
                } else if (path.equals("/paypage")) {
                    String page = payPage(form.get("orderid"));
                    send(exchange, page != null ? 200 : 404, "text/html; charset=utf-8",
                            utf8(page != null ? page : "<html><body>unknown order</body></html>"));
                } else {
                    JsonObject reply = talleRel(path, form);
                    if (reply == null) {
                        send(exchange, 404, "text/plain; charset=utf-8", utf8("not found"));
                    } else {
                        send(exchange, 200, "application/json; charset=utf-8", utf8(reply.toString()));
                    }
                }
            } finally {
                exchange.close();
            }
        }
    }

    // ---------------- TalleRel server

    /** Reply for a TalleRel path, or null when the path is unknown. */
    private synchronized JsonObject talleRel(String path, Map<String, String> form) {
        if (path.equals("/config")) {
            JsonObject data = new JsonObject();
            data.addProperty("collectbeforeregister", collectBeforeRegister);
            return ok(data);
        } else if (path.equals("/register")) {
            String name = value(form, "username");
            String password = value(form, "password");
            if (name.length() == 0 || password.length() == 0) {
                return refuse("username or password empty");
            }
            if (accounts.containsKey(name)) {
                return refuse("username already taken");
            }
            Account account = new Account();
            account.password = password;
            account.userId = String.valueOf(nextUserId++);
            accounts.put(name, account);
            return ok(loginData(account, 1));
        } else if (path.equals("/login")) {
            Account account = accounts.get(value(form, "username"));
            if (account == null || !account.password.equals(value(form, "password"))) {
                return refuse("wrong username or password");
            }
            return ok(loginData(account, 0));
        } else if (path.equals("/order")) {
            return order(form);
        } else if (path.equals("/report")) {
            reports.add(Collections.unmodifiableMap(form));
            return ok(new JsonObject());
        }
        return null;
    }

    private JsonObject loginData(Account account, int isNew) {
        String token = randomToken();
        tokens.put(token, account.userId);
        JsonObject data = new JsonObject();
        data.addProperty("userid", account.userId);
        data.addProperty("token", token);
        data.addProperty("isnew", isNew);
        return data;
    }

    private JsonObject order(Map<String, String> form) {
        String userId = tokens.get(value(form, "token"));
        if (userId == null) {
            return refuse("invalid token, please log in again");
        }
        int payType;
        try {
            payType = Integer.parseInt(value(form, "paytype"));
        } catch (NumberFormatException e) {
            return refuse("unknown paytype");
        }
        String orderId = "TR" + System.currentTimeMillis() + "_" + (nextOrderNo++);
        String base = "http://" + getHost();
        String payData;
        if (payType == 2) {
            payData = "out_trade_no=" + orderId + "&total_amount=" + value(form, "money")
                    + "&subject=" + value(form, "outorderid");
        } else if (payType == 3 || payType == 7) {
            JsonObject obj = new JsonObject();
            obj.addProperty("token_id", randomToken());
            payData = obj.toString();
        } else if (payType == 12 || payType == 13) {
            payData = base + "/paypage?orderid=" + orderId;
        } else if (payType == 16) {
            JsonObject obj = new JsonObject();
            obj.addProperty("plugpackage", pluginPackage);
            obj.addProperty("plugurl", base + "/plugin/wxpay.apk");
            obj.addProperty("plugcode", pluginVersionCode);
            obj.addProperty("orderid", orderId);
            obj.addProperty("money", value(form, "money"));
            obj.addProperty("token_id", randomToken());
            payData = obj.toString();
        } else {
            return refuse("unknown paytype");
        }
        Map<String, String> stored = new LinkedHashMap<String, String>(form);
        stored.put("orderid", orderId);
        stored.put("owner", userId);
        orders.put(orderId, stored);
        JsonObject data = new JsonObject();
        data.addProperty("orderid", orderId);
        data.addProperty("paytype", payType);
        data.addProperty("paydata", payData);
        return ok(data);
    }

    private synchronized String payPage(String orderId) {
        Map<String, String> order = orderId != null ? orders.get(orderId) : null;
        if (order == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>Pay " + orderId + "</title></head><body>"
                + "<h1>Order " + orderId + "</h1><p>Amount: " + value(order, "money") + "</p></body></html>";
    }

    /** A small zip named like an apk, saying which plugin package and version it is. */
    private synchronized byte[] pluginFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("plugin.properties"));
        zip.write(utf8("package=" + pluginPackage + "\nversionCode=" + pluginVersionCode + "\n"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static JsonObject ok(JsonObject data) {
        return reply(1, "ok", data);
    }

    private static JsonObject refuse(String reason) {
        return reply(0, reason, new JsonObject());
    }

    private static JsonObject reply(int code, String msg, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    // ---------------- XwSDK server

    private synchronized String xwSdk(Map<String, String> form) {
        String paramsJson = value(form, "params");
        JsonArray commands;
        try {
            commands = JsonParser.parseString(paramsJson).getAsJsonArray();
        } catch (RuntimeException e) {
            commands = new JsonArray();
        }
        String expected = md5(xwAppKey + value(form, "appid") + value(form, "channelid") + paramsJson);
        JsonArray results = new JsonArray();
        if (!expected.equals(value(form, "sign"))) {
            int cmd = commands.size() > 0 ? cmdOf(commands.get(0)) : 0;
            results.add(xwResult(cmd, 0, "sign error", new JsonObject()));
            return results.toString();
        }
        for (JsonElement command : commands) {
            int cmd = cmdOf(command);
            if (cmd == 1101) {
                results.add(tokenVerify(command.getAsJsonObject()));
            } else {
                results.add(xwResult(cmd, 0, "unknown cmd", new JsonObject()));
            }
        }
        return results.toString();
    }

    /** cmd 1101: registers the user's unique key with the app, hands out an app token. */
    private JsonObject tokenVerify(JsonObject command) {
        String infoJson;
        String uniqueKey;
        try {
            infoJson = command.get("infojson").getAsString();
            uniqueKey = JsonParser.parseString(infoJson).getAsJsonObject().get("uniquekey").getAsString();
        } catch (RuntimeException e) {
            return xwResult(1101, 0, "infojson error: no uniquekey", new JsonObject());
        }
        boolean firstTime = xwUniqueKeys.add(uniqueKey);
        JsonObject data = new JsonObject();
        data.addProperty("uniquekey", uniqueKey);
        data.addProperty("apptoken", randomToken());
        data.addProperty("isappreg", firstTime ? 1 : 0);
        data.addProperty("infojson", infoJson);
        return xwResult(1101, 1, "ok", data);
    }

    private static JsonObject xwResult(int cmd, int code, String message, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("cmd", cmd);
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("data", data);
        return result;
    }

    /** The "cmd" of one command object, 0 when it has none. */
    private static int cmdOf(JsonElement command) {
        try {
            return command.getAsJsonObject().get("cmd").getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------- helpers

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (raw == null || raw.length() == 0) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            if (key.length() > 0) {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
            }
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v != null ? v : "";
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(utf8(s))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
