/*
 * Routes each request by its path without the leading slash, with query fields and urlencoded form
 * fields merged into one map: a path held in the file map is sent back as an image,
 * "submit/upload" splits a multipart body into new stored files, and any other path goes through
 * the switch in answer, with a JSON body parsed only when the Content-Type is application/json.
 * Everything after reading the request runs under a lock on the class, the same lock sentCode
 * takes, so requests that change the maps and lists run one at a time. An unknown path gets a
 * plain 404, and a RuntimeException gets a 500 carrying its text. A code from user/checkCode must
 * come before register or resetPassword, which use it up, and the token a login returns is what
 * pushSwitch and logout look up. The constructor reads the seed and splash files from paths
 * relative to the working directory, and sentCode reads from the last instance constructed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's server (the services of com.ralvelio.trafficmanager.data.api): answers every
 * endpoint with {code, msg, data} from state kept in memory. Accounts, check codes, tokens, push
 * switches, uploads, road reports, rescue requests and visits change as the app calls; the rest is read
 * from the seed file app-seed.json beside this file.
 * Mounted at "/" by StubServer.
 */
public class AppEndpoints implements HttpHandler {

    private static final int OK = 200;
    private static final int PAGE_SIZE = 10;
    private static final String MOBILE = "^1[3-9]\\d{9}$";

    private static AppEndpoints current;

    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> rescues = new ArrayList<>();
    private final Map<String, Integer> visits = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    public AppEndpoints() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            addUser(user);
        }
        for (JsonElement e : seed.getAsJsonArray("reports")) {
            JsonObject r = e.getAsJsonObject();
            addReport(r.get("type").getAsString(), r.get("tag").getAsInt(), r.get("content").getAsString(),
                    r.get("imgs").getAsString(), r.get("address").getAsString(), r.get("lat").getAsDouble(),
                    r.get("lng").getAsDouble());
        }
        files.put(seed.get("splash").getAsString(), readSplash());
        current = this;
    }

    /** The check code last sent by "SMS" to the phone, as the user would read it; null if none. */
    public static synchronized String sentCode(String phone) {
        return current == null ? null : current.codes.get(phone);
    }

    private static String readSeed() {
        Path path = Paths.get("stubs/stubserver/app-seed.json");
        try {
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + path, e);
        }
    }

    /** The splash picture, a plain placeholder that ships beside the seed file. */
    private static byte[] readSplash() {
        Path path = Paths.get("stubs/stubserver/splash.png");
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            throw new IllegalStateException("splash " + path, e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (AppEndpoints.class) {
                if (files.containsKey(path)) {
                    send(exchange, 200, "image/" + path.substring(path.lastIndexOf('.') + 1), files.get(path));
                    return;
                }
                JsonObject answer;
                if (path.equals("submit/upload")) {
                    answer = upload(type, body);
                } else {
                    JsonObject json = type != null && type.startsWith("application/json")
                            ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                            : new JsonObject();
                    answer = answer(path, params, json);
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> q, JsonObject body) {
        switch (path) {
            // accounts
            case "user/agreement": return ok(seed.get("agreement"));
            case "user/checkCode": return checkCode(q.get("phone"));
            case "user/register": return register(body);
            case "user/login": return login(str(body, "mobile"), str(body, "pwd"));
            case "user/wechatLogin": return wechatLogin(q.get("code"));
            case "user/weiboLogin": return ok(loginOf(find("wbUid", q.get("uid"))));
            case "user/bind": return bind(body);
            case "user/resetPassword": return resetPassword(body);
            case "user/pushSwitch": return pushSwitch(q.get("token"), q.get("type"), q.get("status"));
            case "user/logout":
                return tokens.remove(q.get("token")) == null ? fail(401, "登录已失效，请重新登录") : ok(null);
            // map, search, rescue, customer service
            case "main/feeStations": return ok(seed.get("tollStations"));
            case "main/oilStations": return ok(seed.get("oilStations"));
            case "main/serviceAreas": return ok(seed.get("serviceAreas"));
            case "main/videos": return ok(seed.get("videos"));
            case "main/search": return mainSearch(q.get("type"), q.get("keyword"));
            case "main/distributary": return ok(seed.get("distributary"));
            case "rescue/alarmPhone": return ok(remark("alarm"));
            case "rescue/rescuePhone": return ok(remark("rescue"));
            case "rescue/types": return ok(seed.get("rescueTypes"));
            case "rescue/submit": return submitRescue(body);
            case "service/ask": return ask(q.get("msg"));
            case "service/answer": return answerOf(q.get("id"));
            // weather
            case "weather/info": return weatherInfo(q.get("city"));
            case "weather/alarms": return weatherAlarms(q.get("city"));
            case "weather/forecast": return ok(seed.get("forecast"));
            // others
            case "other/splash": return ok(seed.get("splash"));
            case "other/visit": return visit(str(body, "type"));
            // trip
            case "trip/realCondition": return ok(seed.get("realConditions"));
            case "trip/roadMaintain": return ok(seed.get("roadMaintain"));
            case "trip/news": return news(q.get("param"));
            case "trip/roadCondition": return reportPage(q.get("page"));
            // road reports
            case "submit/tags": return tags(q.get("type"));
            case "submit/roadCondition": return submitReport(body);
            // path fees
            case "path/cities": return ok(seed.get("cities"));
            case "path/fee": return pathFee(q.get("start"), q.get("end"));
            case "path/infos": return ok(values(seed.getAsJsonObject("pathInfos")));
            case "path/info": return byKey(seed.getAsJsonObject("pathInfos"), q.get("act"));
            // facilities
            case "facility/roads": return roads();
            case "facility/serviceArea": return byId(seed.getAsJsonArray("serviceAreas"), q.get("id"), "服务区不存在");
            case "facility/tollStation": return byId(seed.getAsJsonArray("tollStations"), q.get("id"), "收费站不存在");
            case "facility/bridges": return ok(seed.get("bridges"));
            case "facility/tunnels": return ok(seed.get("tunnels"));
            case "facility/battalions": return ok(seed.get("battalions"));
            case "facility/netPlan": return byKey(seed.getAsJsonObject("netPlan"), q.get("act"));
            case "facility/serviceAreas": return ok(named(seed.getAsJsonArray("serviceAreas"), q.get("keywords")));
            case "facility/tollStations": return ok(named(seed.getAsJsonArray("tollStations"), q.get("keywords")));
            // ETC
            case "etc/guide": return ok(seed.getAsJsonObject("etc").get("guide"));
            case "etc/netPots": return ok(seed.getAsJsonObject("etc").get("netPots"));
            case "etc/news": return ok(seed.getAsJsonObject("etc").get("news"));
            case "etc/receipt": return ok(seed.getAsJsonObject("etc").get("receipt"));
            default: return null;
        }
    }

    // ---- accounts

    private void addUser(JsonObject user) {
        user.addProperty("uid", String.valueOf(nextId));
        user.addProperty("pushAlias", "tm" + nextId++);
        for (String type : new String[]{"Etc", "Traffic", "Weather"}) {
            user.addProperty("push" + type, "on");
        }
        users.put(user.get("phone").getAsString(), user);
    }

    private JsonObject checkCode(String phone) {
        if (phone == null || !phone.matches(MOBILE)) return fail(400, "手机号格式不正确");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": check code " + code);
        return ok(null);
    }

    /** True when the code is the one last sent to the phone; it is then used up. */
    private boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private JsonObject register(JsonObject body) {
        String phone = str(body, "phone");
        if (phone == null || !phone.matches(MOBILE)) return fail(400, "手机号格式不正确");
        if (users.containsKey(phone)) return fail(409, "该手机号已注册");
        if (empty(str(body, "pwd"))) return fail(400, "请输入密码");
        if (!takeCode(phone, str(body, "code"))) return fail(400, "验证码错误");
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("userName", empty(str(body, "userName")) ? phone : str(body, "userName"));
        user.addProperty("pwd", str(body, "pwd"));
        if (!empty(str(body, "wxOpenId"))) user.addProperty("wxOpenId", str(body, "wxOpenId"));
        if (!empty(str(body, "wbUid"))) user.addProperty("wbUid", str(body, "wbUid"));
        addUser(user);
        return ok(new JsonPrimitive(phone));
    }

    private JsonObject login(String phone, String pwd) {
        JsonObject user = users.get(phone);
        if (user == null || pwd == null || !pwd.equals(str(user, "pwd"))) return fail(401, "用户名或密码错误");
        return ok(loginOf(user));
    }

    /** A fresh token and the user's settings, or JSON null for no user. */
    private JsonElement loginOf(JsonObject user) {
        if (user == null) return JsonNull.INSTANCE;
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "phone"));
        JsonObject login = new JsonObject();
        login.addProperty("name", str(user, "userName"));
        login.addProperty("token", token);
        for (String key : new String[]{"uid", "pushAlias", "pushEtc", "pushTraffic", "pushWeather"}) {
            login.addProperty(key, str(user, key));
        }
        return login;
    }

    private JsonObject find(String key, String value) {
        if (empty(value)) return null;
        for (JsonObject user : users.values()) {
            if (value.equals(str(user, key))) return user;
        }
        return null;
    }

    private JsonObject wechatLogin(String code) {
        if (empty(code)) return fail(400, "授权失败");
        String openid = "wx" + Integer.toHexString(code.hashCode());
        JsonObject data = new JsonObject();
        data.addProperty("openid", openid);
        data.add("user", loginOf(find("wxOpenId", openid)));
        return ok(data);
    }

    private JsonObject bind(JsonObject body) {
        JsonObject user = users.get(str(body, "mobile"));
        if (user == null || !str(user, "pwd").equals(str(body, "pwd"))) return fail(401, "用户名或密码错误");
        String key = "wx".equals(str(body, "type")) ? "wxOpenId" : "wb".equals(str(body, "type")) ? "wbUid" : null;
        if (key == null || empty(str(body, "code"))) return fail(400, "绑定类型错误");
        user.addProperty(key, str(body, "code"));
        return ok(null);
    }

    private JsonObject resetPassword(JsonObject body) {
        String phone = str(body, "phone");
        JsonObject user = users.get(phone);
        if (user == null) return fail(404, "该手机号未注册");
        if (empty(str(body, "pwd"))) return fail(400, "请输入密码");
        if (!takeCode(phone, str(body, "checkCode"))) return fail(400, "验证码错误");
        user.addProperty("pwd", str(body, "pwd"));
        tokens.values().removeIf(phone::equals);
        return ok(null);
    }

    private JsonObject pushSwitch(String token, String type, String status) {
        String phone = tokens.get(token);
        if (phone == null) return fail(401, "登录已失效，请重新登录");
        if (!("etc".equals(type) || "traffic".equals(type) || "weather".equals(type))
                || !("on".equals(status) || "off".equals(status))) {
            return fail(400, "参数错误");
        }
        users.get(phone).addProperty("push" + Character.toUpperCase(type.charAt(0)) + type.substring(1), status);
        return ok(null);
    }

    // ---- map, search, rescue, customer service

    private JsonObject mainSearch(String type, String word) {
        String list = "gasStation".equals(type) ? "oilStations" : "tollStation".equals(type) ? "tollStations"
                : "serviceArea".equals(type) ? "serviceAreas" : null;
        if (list == null) return fail(400, "未知的搜索类型");
        return ok(named(seed.getAsJsonArray(list), word));
    }

    private JsonArray named(JsonArray items, String word) {
        JsonArray found = new JsonArray();
        for (JsonElement e : items) {
            if (empty(word) || str(e.getAsJsonObject(), "name").contains(word.trim())) found.add(e);
        }
        return found;
    }

    private JsonObject remark(String key) {
        JsonObject phone = new JsonObject();
        phone.add("remark", seed.getAsJsonObject("phones").get(key));
        return phone;
    }

    private JsonObject submitRescue(JsonObject body) {
        boolean known = false;
        for (JsonElement e : seed.getAsJsonArray("rescueTypes")) {
            known |= body.has("eventTypeId") && e.getAsJsonObject().get("value").getAsInt() == body.get("eventTypeId").getAsInt();
        }
        if (!known) return fail(400, "请选择救援类型");
        if (empty(str(body, "linkPhone"))) return fail(400, "请填写联系电话");
        JsonObject rescue = body.deepCopy();
        rescue.addProperty("id", rescues.size() + 1);
        rescue.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss", 0));
        rescues.add(rescue);
        return ok(null);
    }

    private JsonObject ask(String text) {
        JsonArray found = new JsonArray();
        if (!empty(text)) {
            for (JsonElement e : seed.getAsJsonArray("faq")) {
                JsonObject faq = e.getAsJsonObject();
                boolean match = str(faq, "title").contains(text.trim());
                for (JsonElement k : faq.getAsJsonArray("keywords")) match |= text.contains(k.getAsString());
                if (match) {
                    JsonObject item = new JsonObject();
                    item.add("id", faq.get("id"));
                    item.add("title", faq.get("title"));
                    found.add(item);
                }
            }
        }
        return ok(found);
    }

    private JsonObject answerOf(String id) {
        for (JsonElement e : seed.getAsJsonArray("faq")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject detail = new JsonObject();
                detail.add("content", e.getAsJsonObject().get("content"));
                return ok(detail);
            }
        }
        return fail(404, "没有找到答案");
    }

    // ---- weather

    private JsonObject cityWeather(String city) {
        if (city == null) return null;
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        JsonElement weather = seed.getAsJsonObject("weather").get(name);
        return weather == null ? null : weather.getAsJsonObject();
    }

    /** One entry a day from today, dated by today's date. */
    private JsonObject weatherInfo(String city) {
        JsonObject weather = cityWeather(city);
        if (weather == null) return fail(404, "暂无该城市的天气");
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        JsonArray days = new JsonArray();
        int i = 0;
        for (JsonElement e : weather.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            JsonObject info = new JsonObject();
            info.addProperty("序号", i++);
            info.addProperty("日期", new SimpleDateFormat("MM-dd", Locale.ROOT).format(day.getTime()));
            info.addProperty("星期", week[day.get(Calendar.DAY_OF_WEEK) - 1]);
            info.add("气温A", d.get("low"));
            info.add("气温B", d.get("high"));
            info.add("天气A", d.get("night"));
            info.add("天气B", d.get("day"));
            info.add("风力", d.get("wind"));
            info.add("风向", d.get("windDir"));
            days.add(info);
        }
        return ok(days);
    }

    /** current: the latest alarm in force now (or null); others: every other alarm. */
    private JsonObject weatherAlarms(String city) {
        JsonObject weather = cityWeather(city);
        if (weather == null) return fail(404, "暂无该城市的预警");
        JsonObject current = null;
        int currentStart = Integer.MIN_VALUE;
        JsonArray all = new JsonArray();
        for (JsonElement e : weather.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject();
            int start = a.get("startHours").getAsInt();
            int end = start + a.get("hours").getAsInt();
            JsonObject alarm = new JsonObject();
            alarm.add("信息标题", a.get("title"));
            alarm.add("预警级别", a.get("level"));
            alarm.add("事件类型", a.get("type"));
            alarm.add("事件类型C", a.get("type"));
            alarm.add("发布单位", a.get("unit"));
            alarm.addProperty("生效时间", now("yyyy-MM-dd HH:mm", start));
            alarm.addProperty("解除时间", now("yyyy-MM-dd HH:mm", end));
            alarm.add("应对措施", a.get("measures"));
            alarm.add("信息正文", a.get("text"));
            all.add(alarm);
            if (start <= 0 && end > 0 && start > currentStart) {
                current = alarm;
                currentStart = start;
            }
        }
        JsonArray others = new JsonArray();
        for (JsonElement alarm : all) {
            if (alarm != current) others.add(alarm);
        }
        JsonObject data = new JsonObject();
        data.add("current", current);
        data.add("others", others);
        return ok(data);
    }

    // ---- visits, trip news, road reports

    private JsonObject visit(String type) {
        if (empty(type)) return fail(400, "参数错误");
        visits.merge(type, 1, Integer::sum);
        return ok(new JsonPrimitive(visits.get(type)));
    }

    /** The feed of the param, or every feed for "". */
    private JsonObject news(String param) {
        JsonObject feeds = seed.getAsJsonObject("news");
        if (!empty(param)) return byKey(feeds, param);
        return ok(values(feeds));
    }

    private JsonObject tags(String type) {
        JsonElement reportType = seed.getAsJsonObject("reportTypes").get(type == null ? "" : type);
        if (reportType == null) return fail(400, "未知的爆料类型");
        return ok(reportType.getAsJsonObject().get("tags"));
    }

    private JsonObject upload(String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return fail(400, "请选择文件");
        String mark = "--" + type.substring(at + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray paths = new JsonArray();
        for (int start = text.indexOf(mark); start >= 0; ) {
            int next = text.indexOf(mark, start + mark.length());
            if (next < 0) break;
            String part = text.substring(start + mark.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("name=\"file\"")) {
                String headers = part.substring(0, head);
                String name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
                String content = part.substring(head + 4, part.length() - 2);
                String path = "upload/" + (files.size() + 1) + "." + ext;
                files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                paths.add(path);
            }
            start = next;
        }
        return paths.size() == 0 ? fail(400, "请选择文件") : ok(paths);
    }

    private JsonObject submitReport(JsonObject body) {
        String type = str(body, "type");
        JsonElement reportType = seed.getAsJsonObject("reportTypes").get(type == null ? "" : type);
        if (reportType == null) return fail(400, "请选择爆料类型");
        int tag = body.has("tag") ? body.get("tag").getAsInt() : -1;
        if (tagName(reportType.getAsJsonObject(), tag) == null) return fail(400, "请选择爆料标签");
        if (empty(str(body, "content"))) return fail(400, "请填写爆料详情");
        String imgs = str(body, "imgs") == null ? "" : str(body, "imgs");
        for (String img : imgs.split("\\|")) {
            if (!img.isEmpty() && !files.containsKey(img)) return fail(400, "图片不存在：" + img);
        }
        addReport(type, tag, str(body, "content"), imgs, str(body, "address"),
                body.has("lat") ? body.get("lat").getAsDouble() : 0, body.has("lng") ? body.get("lng").getAsDouble() : 0);
        return ok(null);
    }

    private String tagName(JsonObject reportType, int tag) {
        for (JsonElement e : reportType.getAsJsonArray("tags")) {
            if (e.getAsJsonObject().get("value").getAsInt() == tag) return str(e.getAsJsonObject(), "label");
        }
        return null;
    }

    private void addReport(String type, int tag, String content, String imgs, String address, double lat, double lng) {
        JsonObject reportType = seed.getAsJsonObject("reportTypes").getAsJsonObject(type);
        JsonObject item = new JsonObject();
        item.addProperty("id", reports.size() + 1);
        item.addProperty("type", str(reportType, "name"));
        item.addProperty("tag", tagName(reportType, tag));
        item.addProperty("content", content);
        item.addProperty("imgs", imgs);
        item.addProperty("address", address);
        item.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss", 0));
        item.addProperty("lat", lat);
        item.addProperty("lng", lng);
        reports.add(0, item);
    }

    private JsonObject reportPage(String page) {
        int from;
        try {
            from = Integer.parseInt(page) * PAGE_SIZE;
        } catch (NumberFormatException e) {
            return fail(400, "参数错误");
        }
        JsonArray content = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, reports.size()); i++) content.add(reports.get(i));
        JsonObject data = new JsonObject();
        data.add("content", content);
        return ok(data);
    }

    // ---- path fees

    /** One row per vehicle class over the shortest road distance between the two cities. */
    private JsonObject pathFee(String start, String end) {
        Map<String, Integer> distance = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("cities")) distance.put(str(e.getAsJsonObject(), "name"), Integer.MAX_VALUE);
        if (!distance.containsKey(start) || !distance.containsKey(end)) return fail(400, "请选择起点和终点");
        if (start.equals(end)) return fail(400, "起点和终点不能相同");
        distance.put(start, 0);
        List<String> open = new ArrayList<>(distance.keySet());
        while (!open.isEmpty()) {
            String city = open.get(0);
            for (String c : open) if (distance.get(c) < distance.get(city)) city = c;
            open.remove(city);
            if (distance.get(city) == Integer.MAX_VALUE) break;
            for (JsonElement e : seed.getAsJsonArray("links")) {
                JsonObject link = e.getAsJsonObject();
                String other = city.equals(str(link, "from")) ? str(link, "to") : city.equals(str(link, "to")) ? str(link, "from") : null;
                if (other != null) distance.put(other, Math.min(distance.get(other), distance.get(city) + link.get("km").getAsInt()));
            }
        }
        int km = distance.get(end);
        if (km == Integer.MAX_VALUE) return fail(404, "两地之间没有高速公路");
        double discount = seed.get("etcDiscount").getAsDouble();
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("vehicleClasses")) {
            double toll = km * e.getAsJsonObject().get("rate").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLECLASS", str(e.getAsJsonObject(), "name"));
            row.addProperty("ENTRYSTATION", start);
            row.addProperty("EXITSTATION", end);
            row.addProperty("MILES", String.valueOf(km));
            row.addProperty("TOTALTOLL", String.format(Locale.ROOT, "%.2f", toll));
            row.addProperty("ETCTOTALTOLL", String.format(Locale.ROOT, "%.2f", toll * discount));
            row.addProperty("FLAG", "1");
            rows.add(row);
        }
        return ok(rows);
    }

    // ---- facilities

    /** Each road with its service areas and toll stations, joined by id. */
    private JsonObject roads() {
        JsonArray roads = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("roads")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject road = new JsonObject();
            road.add("name", r.get("name"));
            road.add("img", r.get("img"));
            road.add("serviceAreaList", beans(seed.getAsJsonArray("serviceAreas"), r.getAsJsonArray("serviceAreaIds")));
            road.add("tollStationList", beans(seed.getAsJsonArray("tollStations"), r.getAsJsonArray("tollStationIds")));
            roads.add(road);
        }
        return ok(roads);
    }

    private JsonArray beans(JsonArray items, JsonArray ids) {
        JsonArray beans = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = byId(items, id.getAsString(), "").getAsJsonObject("data");
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"id", "name", "lat", "lng"}) bean.add(key, item.get(key));
            beans.add(bean);
        }
        return beans;
    }

    private JsonObject byId(JsonArray items, String id, String missing) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return ok(e);
        }
        return fail(404, missing);
    }

    private JsonObject byKey(JsonObject map, String key) {
        JsonElement value = key == null ? null : map.get(key);
        return value == null ? fail(404, "没有找到内容") : ok(value);
    }

    private JsonArray values(JsonObject map) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonElement> e : map.entrySet()) {
            if (e.getValue().isJsonArray()) all.addAll(e.getValue().getAsJsonArray());
            else all.add(e.getValue());
        }
        return all;
    }

    // ---- helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("msg", "成功");
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now(String pattern, int hours) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
