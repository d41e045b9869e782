/*
 * Stand-in for the sales app's backend (stubs/, not the real server): answers every call of
 * com.renvovik.vendition.net.IService from the seed data in stubs/backend/seed.json, which it loads
 * at start and keeps in memory while it runs. Written from the app's callers and beans.
 * Run: java backend.BackendServer [port]  (binds 127.0.0.1, default port 8080); tests: start(0).
 * The app reaches it through the address stored under Config.IP, e.g. http://127.0.0.1:8080/.
 * Answers are {"status_code","message","data"}: "1" success, "0" a refusal. Every api/ call but
 * login needs the token of a login in header "token", else HTTP 401. /out.apatch serves
 * stubs/backend/out.apatch, also to a proxy-style request (http.proxyHost/http.proxyPort).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    static final String SEED = "stubs/backend/seed.json";
    static final String PATCH = "stubs/backend/out.apatch";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final int PAGE = 10;
    /** The option lists; a customer keeps its choices of main_product under "product". */
    private static final String[] OPTIONS = {"member_nature", "sales_model", "main_product", "workshop_the",
            "good_craft", "basic_material", "invoice", "protection", "foreign_trade"};
    /** Text fields of CustomerInfo.DataBean besides month_amount. */
    private static final String[] INFO = {"avatar", "business", "business_number", "co_addr", "co_area", "co_phone",
            "company", "employee_no", "goods_longest_cycle", "goods_shortest_cycle", "grade", "login_account",
            "packing_volume", "postal_code", "registered_capital", "sample_cycle", "users_email", "users_sex",
            "business_name", "company_person", "company_person_tel", "deputy", "establishment", "purchase_person",
            "purchase_person_tel", "users_mobile", "users_name", "workshop_area"};
    /** Text fields that AddCustomerNextActivity sends; one left out of a request is saved as empty. */
    private static final String[] POSTED = {"users_name", "users_mobile", "login_account", "company", "deputy",
            "workshop_area", "co_addr", "grade", "business_number", "registered_capital", "establishment",
            "company_person", "company_person_tel", "purchase_person", "purchase_person_tel", "employee_no",
            "packing_volume", "sample_cycle", "goods_shortest_cycle", "goods_longest_cycle"};
    private static final String[] TOTALS = {"total_strict_selection", "total_mining", "total_match"};

    private final HttpServer server;
    private final LocalDate today = LocalDate.now();
    private final List<JsonObject> users, customers, orders, records, updates;
    private final JsonObject options;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private boolean servesPatch = true;
    private final List<String> blank = new ArrayList<>();

    private BackendServer(int port, String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users = list(seed, "users");
        customers = list(seed, "customers");
        orders = list(seed, "orders");
        records = list(seed, "records");
        updates = list(seed, "app_update");
        options = seed.getAsJsonObject("options");
        for (JsonObject o : orders) dated(o);
        for (JsonObject r : records) dated(r);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port, SEED);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a new version of system (e.g. sales_android) in the app_update answers. */
    public synchronized void setAppUpdate(String system, String version, String isMandatory) {
        for (JsonObject u : updates) {
            if (str(u, "system").equals(system)) {
                u.addProperty("version", version);
                u.addProperty("is_mandatory", isMandatory);
            }
        }
    }

    /** Serves /out.apatch, or not: then it answers 404 like any unknown path. */
    public synchronized void servePatch(boolean serve) {
        servesPatch = serve;
    }

    /** Answers route (e.g. customer/details_option) from now on with success and no data. */
    public synchronized void blank(String route) {
        blank.add(route);
    }

    /** Drops every order, as for a team with no sales yet. */
    public synchronized void clearOrders() {
        orders.clear();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.getPort() + "/");
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) result.add(e.getAsJsonObject());
        return result;
    }

    /** Turns the seed's months_ago/day/time into "time" (yyyy-MM-dd HH:mm), never later than now. */
    private void dated(JsonObject o) {
        LocalDate month = today.minusMonths(o.get("months_ago").getAsInt()).withDayOfMonth(1);
        int day = o.get("day").getAsInt();
        LocalDate date = day == 0 ? today : month.withDayOfMonth(Math.min(day, month.lengthOfMonth()));
        if (date.isAfter(today)) date = today;
        LocalDateTime time = LocalDateTime.of(date, LocalTime.parse(o.get("time").getAsString()));
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        o.addProperty("time", (time.isAfter(now) ? now : time).format(MINUTE));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/out.apatch".equals(path) && servesPatch) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(Paths.get(PATCH)));
                return;
            }
            Map<String, String> p = params(ex);
            String route = path.startsWith("/api/") ? path.substring(5) : "";
            JsonObject me = tokens.get(ex.getRequestHeaders().getFirst("token"));
            if (!route.isEmpty() && !"auth/login".equals(route) && me == null) {
                sendJson(ex, 401, result("0", "登录已过期，请重新登录", null));
                return;
            }
            JsonObject answer = blank.contains(route) ? ok(null) : route(route, p, me);
            if (answer == null) sendJson(ex, 404, result("0", "接口不存在", null));
            else sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, result("0", "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String route, Map<String, String> p, JsonObject me) {
        switch (route) {
            case "auth/login": return login(p);
            case "users": return ok(userData(me));
            case "sales": return sales();
            case "sales/month_ranking": return ok(ranking());
            case "sales/yeji": return yeji(p);
            case "sales/yeji_amount": return yejiAmount(p);
            case "customer": return customerList(p);
            case "customer/details": return details(p.get("id"));
            case "customer/details_option": return ok(optionLists(null));
            case "customer/operation": return operation(p);
            case "customer/follow_record": return followRecords(p);
            case "customer/record_insert": return recordInsert(p, me);
            case "app_update": return appUpdate(p.get("system"));
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonObject u : users) {
            if (str(u, "login_name").equals(p.get("login_name")) && str(u, "password").equals(p.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                return ok(data);
            }
        }
        return result("0", "账号或密码错误", null);
    }

    private static JsonObject userData(JsonObject u) {
        JsonObject data = u.deepCopy();
        data.remove("id");
        data.remove("login_name");
        data.remove("password");
        return data;
    }

    // ---- sales ----

    private List<JsonObject> ordersBetween(LocalDate from, LocalDate to) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : orders) {
            String day = str(o, "time").substring(0, 10);
            if (day.compareTo(from.toString()) >= 0 && day.compareTo(to.toString()) <= 0) result.add(o);
        }
        return result;
    }

    /** total_transaction over all orders; strict_selection, mining, match over tags 0, 1, 2. */
    private static JsonObject totals(List<JsonObject> list) {
        BigDecimal all = BigDecimal.ZERO;
        BigDecimal[] byTag = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject o : list) {
            BigDecimal amount = o.get("order_amount").getAsBigDecimal();
            all = all.add(amount);
            int tag = Integer.parseInt(str(o, "order_tags"));
            byTag[tag] = byTag[tag].add(amount);
        }
        JsonObject t = new JsonObject();
        t.addProperty("total_transaction", money(all));
        for (int i = 0; i < TOTALS.length; i++) t.addProperty(TOTALS[i], money(byTag[i]));
        return t;
    }

    private JsonArray ranking() {
        List<JsonObject> month = ordersBetween(today.withDayOfMonth(1), today);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject o : month) if (str(o, "sales_id").equals(str(u, "id"))) own.add(o);
            JsonObject row = totals(own);
            row.addProperty("users_name", str(u, "users_name"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("total_transaction").getAsBigDecimal()).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject r : rows) result.add(r);
        return result;
    }

    private JsonObject sales() {
        JsonObject data = new JsonObject();
        JsonObject month = totals(ordersBetween(today.withDayOfMonth(1), today));
        month.addProperty("date_info", dateInfo(today.withDayOfMonth(1), today));
        data.add("month_yeji", month);
        data.add("today_yeyi", totals(ordersBetween(today, today)));
        data.add("month_ranking", ranking());
        return ok(data);
    }

    /** [from, to] of a yeji request: this month or today, replaced by startdate/enddate when given. */
    private LocalDate[] range(Map<String, String> p) {
        LocalDate from = "today".equals(p.get("source")) ? today : today.withDayOfMonth(1);
        LocalDate to = today;
        if (!empty(p.get("startdate"))) from = LocalDate.parse(p.get("startdate").trim());
        if (!empty(p.get("enddate"))) to = LocalDate.parse(p.get("enddate").trim());
        return new LocalDate[]{from, to};
    }

    /** The orders a yeji request selects, newest first. */
    private List<JsonObject> yejiOrders(Map<String, String> p, LocalDate[] range) {
        String types = empty(p.get("types")) ? "0" : p.get("types");
        String keyword = p.containsKey("keyword") ? p.get("keyword").trim() : "";
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : ordersBetween(range[0], range[1])) {
            if (!"0".equals(types) && Integer.parseInt(types) - 1 != Integer.parseInt(str(o, "order_tags"))) continue;
            JsonObject c = byId(customers, str(o, "customer_id"));
            if (keyword.isEmpty() || str(c, "company").contains(keyword) || str(o, "order_id").contains(keyword)
                    || salesName(str(o, "sales_id")).contains(keyword)) result.add(o);
        }
        result.sort(NEWEST);
        return result;
    }

    private JsonObject yeji(Map<String, String> p) {
        LocalDate[] range;
        try {
            range = range(p);
        } catch (RuntimeException e) {
            return result("0", "日期格式错误", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(yejiOrders(p, range), p.get("pages"))) {
            JsonObject c = byId(customers, str(o, "customer_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(o, "id"));
            row.addProperty("avatar", str(c, "avatar"));
            row.addProperty("company", str(c, "company"));
            for (String f : new String[]{"order_id", "order_status"}) row.addProperty(f, str(o, f));
            for (String f : new String[]{"order_amount", "paid_amount", "credit_sale"}) {
                row.addProperty(f, money(o.get(f).getAsBigDecimal()));
            }
            row.addProperty("sales_name", salesName(str(o, "sales_id")));
            row.addProperty("create_time", str(o, "time"));
            row.addProperty("order_tags", str(o, "order_tags"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("date_info", dateInfo(range[0], range[1]));
        data.add("list", list);
        return ok(data);
    }

    private JsonObject yejiAmount(Map<String, String> p) {
        LocalDate[] range;
        try {
            range = range(p);
        } catch (RuntimeException e) {
            return result("0", "日期格式错误", null);
        }
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        String[] fields = {"order_amount", "paid_amount", "credit_sale"};
        for (JsonObject o : yejiOrders(p, range)) {
            for (int i = 0; i < 3; i++) sums[i] = sums[i].add(o.get(fields[i]).getAsBigDecimal());
        }
        JsonObject data = new JsonObject();
        for (int i = 0; i < 3; i++) data.addProperty("all_" + fields[i], money(sums[i]));
        return ok(data);
    }

    // ---- customers ----

    private JsonObject customerList(Map<String, String> p) {
        String keyword = p.containsKey("keyword") ? p.get("keyword").trim() : "";
        String grade = p.containsKey("grade") ? p.get("grade") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : customers) {
            if (!grade.isEmpty() && !grade.equals(str(c, "grade"))) continue;
            if (keyword.isEmpty() || str(c, "company").contains(keyword) || str(c, "users_name").contains(keyword)
                    || str(c, "users_mobile").contains(keyword)) found.add(c);
        }
        found.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(str(c, "id"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject c : page(found, p.get("pages"))) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "company", "co_addr", "avatar", "users_mobile", "grade"}) {
                row.addProperty(f, str(c, f));
            }
            boolean dealt = false;
            for (JsonObject o : orders) dealt |= str(o, "customer_id").equals(str(c, "id"));
            row.addProperty("is_transaction", dealt ? "是" : "否");
            List<JsonObject> own = recordsOf(str(c, "id"));
            row.addProperty("record_contents", own.isEmpty() ? "" : str(own.get(0), "contents"));
            row.addProperty("record_createtime", own.isEmpty() ? "" : str(own.get(0), "time"));
            data.add(row);
        }
        return ok(data);
    }

    /** The nine option lists with checked "1" for the customer's saved choices (all "0" for null). */
    private JsonObject optionLists(JsonObject customer) {
        JsonObject data = new JsonObject();
        for (String name : OPTIONS) {
            String key = "main_product".equals(name) ? "product" : name;
            List<String> chosen = customer == null ? new ArrayList<String>()
                    : Arrays.asList(str(customer, key).split("、"));
            JsonArray list = new JsonArray();
            for (JsonElement title : options.getAsJsonArray(name)) {
                JsonObject check = new JsonObject();
                check.addProperty("title", title.getAsString());
                check.addProperty("checked", chosen.contains(title.getAsString()) ? "1" : "0");
                list.add(check);
            }
            data.add(customer == null ? name : key, list);
        }
        return data;
    }

    private JsonObject details(String id) {
        JsonObject c = byId(customers, id);
        if (c == null) return result("0", "客户不存在", null);
        JsonObject data = optionLists(c);
        for (String f : INFO) data.addProperty(f, str(c, f));
        BigDecimal month = BigDecimal.ZERO;
        for (JsonObject o : ordersBetween(today.withDayOfMonth(1), today)) {
            if (str(o, "customer_id").equals(id)) month = month.add(o.get("order_amount").getAsBigDecimal());
        }
        data.addProperty("month_amount", month.signum() == 0 ? "" : money(month)); // empty with no deals this month
        return ok(data);
    }

    private JsonObject operation(Map<String, String> p) {
        String id = p.get("id");
        JsonObject c = empty(id) ? null : byId(customers, id);
        if (!empty(id) && c == null) return result("0", "客户不存在", null);
        if (empty(p.get("users_name"))) return result("0", "请输入客户姓名", null);
        String mobile = p.containsKey("users_mobile") ? p.get("users_mobile").trim() : "";
        if (!mobile.matches("1[0-9]{10}")) return result("0", "请输入正确的11位手机号", null);
        if (!"1".equals(p.get("types"))) {
            for (JsonObject other : customers) {
                if (other != c && mobile.equals(str(other, "users_mobile"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("types", "1");
                    return result("0", "手机号" + mobile + "已是客户“" + str(other, "company") + "”的联系电话", data);
                }
            }
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", nextId(customers));
            c.addProperty("avatar", "");
            customers.add(c);
        }
        for (String f : POSTED) c.addProperty(f, p.containsKey(f) ? p.get(f).trim() : "");
        c.addProperty("users_mobile", mobile);
        for (String name : OPTIONS) {
            String key = "main_product".equals(name) ? "product" : name;
            StringBuilder titles = new StringBuilder();
            for (String t : (p.containsKey(key) ? p.get(key) : "").split("、")) {
                if (!t.trim().isEmpty()) titles.append(titles.length() > 0 ? "、" : "").append(t.trim());
            }
            c.addProperty(key, titles.toString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("types", "0");
        return result("1", empty(id) ? "添加成功" : "修改成功", data);
    }

    private List<JsonObject> recordsOf(String customerId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject r : records) if (str(r, "customer_id").equals(customerId)) result.add(r);
        result.sort(NEWEST);
        return result;
    }

    private JsonObject followRecords(Map<String, String> p) {
        if (byId(customers, p.get("id")) == null) return result("0", "客户不存在", null);
        JsonArray data = new JsonArray();
        for (JsonObject r : page(recordsOf(p.get("id")), p.get("pages"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(r, "id"));
            row.addProperty("sales_name", salesName(str(r, "sales_id")));
            row.addProperty("createtime", str(r, "time"));
            row.addProperty("contents", str(r, "contents"));
            data.add(row);
        }
        return ok(data);
    }

    private JsonObject recordInsert(Map<String, String> p, JsonObject me) {
        String contents = p.containsKey("contents") ? p.get("contents").trim() : "";
        if (byId(customers, p.get("id")) == null) return result("0", "客户不存在", null);
        if (contents.isEmpty()) return result("0", "请填写跟进内容", null);
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId(records));
        r.addProperty("customer_id", p.get("id"));
        r.addProperty("sales_id", str(me, "id"));
        r.addProperty("contents", contents);
        r.addProperty("time", LocalDateTime.now().format(MINUTE));
        records.add(r);
        JsonObject data = new JsonObject();
        data.addProperty("createtime", str(r, "time"));
        data.addProperty("str", contents);
        return result("1", "添加成功", data);
    }

    private JsonObject appUpdate(String system) {
        for (JsonObject u : updates) {
            if (str(u, "system").equals(system)) {
                JsonObject data = u.deepCopy();
                data.remove("system");
                return ok(data);
            }
        }
        return result("0", "没有该系统的版本信息", null);
    }

    // ---- helpers ----

    /** Newest "time" first; of equal times the higher id first. */
    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "time"))
            .thenComparing(o -> Long.parseLong(str(o, "id"))).reversed();

    /** The 10 rows after the row whose id is the cursor; the first 10 for an empty cursor. */
    private static List<JsonObject> page(List<JsonObject> rows, String cursor) {
        int from = 0;
        if (!empty(cursor)) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (str(rows.get(i), "id").equals(cursor)) from = i + 1;
        }
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }

    private static JsonObject byId(List<JsonObject> rows, String id) {
        for (JsonObject o : rows) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private static String nextId(List<JsonObject> rows) {
        long max = 0;
        for (JsonObject o : rows) max = Math.max(max, Long.parseLong(str(o, "id")));
        return String.valueOf(max + 1);
    }

    private String salesName(String id) {
        JsonObject u = byId(users, id);
        return u == null ? "" : str(u, "users_name");
    }

    private static String dateInfo(LocalDate from, LocalDate to) {
        return from.equals(to) ? from.format(DOTTED) : from.format(DOTTED) + "-" + to.format(DOTTED);
    }

    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject ok(JsonElement data) {
        return result("1", "成功", data);
    }

    private static JsonObject result(String code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status_code", code);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return r;
    }

    /** Query string and form-encoded body (UTF-8) together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
