// Stand-in for the app's backend server (not available): a small HTTP server on the JDK's
// com.sun.net.httpserver that serves the app's calls (account, friends, signing, monitoring, activation,
// medicine history, photos, the reservation web pages) from data held in memory, loaded from a JSON
// data file (stubs/sample-data.json). Writes change the data; system notices go out through the chat
// stand-in's exchange when a doctor logs in.
package com.fenvenix.standin;

import com.easemob.chat.ChatExchange;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    interface Route {
        JsonObject serve(String[] ids, JsonObject content, Map<String, String> params, boolean post);
    }

    /** A refusal: answered as resultType 2 with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static final String[] PATIENT_KEYS = {"userId", "userName", "sex", "age", "birthday", "phoneNum",
            "orgName", "cardNo", "identityNo", "md5", "disease", "activityFlag"};
    private static final Pattern PHOTO = Pattern.compile("/sample-web-external/user/photo/(md5/)?([^/]+)\\.do");
    private static final Pattern PAGE = Pattern.compile("/web/(\\w+)\\.html");

    private final HttpServer server;
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private JsonObject data;

    private BackendServer(String dataFile, int port) throws IOException {
        reload(dataFile);
        route("sample-web-external/user/login", (ids, c, p, post) -> login(c));
        route("sample-web-external/user/activate", (ids, c, p, post) -> activate(c));
        route("sample-web-external/user/logout", (ids, c, p, post) -> logout(p));
        route("sample-web-external/user/resetLoginName/(\\w+)", (ids, c, p, post) -> resetLoginName(ids[0], c));
        route("sample-web-external/user/(\\w+)/password", (ids, c, p, post) -> changePassword(ids[0], c));
        route("sample-web-external/user/(\\w+)", (ids, c, p, post) -> post ? updateUser(ids[0], c) : userInfo(ids[0]));
        route("example-web-external/validation/getVerificationCode/([^/]+)/([^/]+)", (ids, c, p, post) -> smsCode(ids[0], ids[1]));
        route("web-external/friend/getFriendList/(\\w+)", (ids, c, p, post) ->
                obj("patientList", linked(ids[0], "patientIds", id -> patientResponse(patient(id)))));
        route("web-external/friend/doctor/(\\w+)", (ids, c, p, post) ->
                obj("doctorList", linked(ids[0], "colleagueIds", id -> doctorResponse(doctor(id)))));
        route("web-external/user/info/([^/]+)", (ids, c, p, post) -> anyUserInfo(ids[0]));
        route("web-external/friend/getFriendInfo/(\\w+)", (ids, c, p, post) ->
                obj("userInfo", pick(patient(ids[0]), "userId", "userName", "identityNo", "cardNo")));
        route("web-external/signFamily/getFamily/(\\w+)/(\\w+)", (ids, c, p, post) -> family(ids[0], ids[1]));
        route("web-external/signFamily/getFamilyForDoctor/(\\w+)", (ids, c, p, post) -> familiesOf(ids[0]));
        route("web-external/signFamily/replySign", (ids, c, p, post) -> replySign(c));
        route("web-external/signFamily/termination/(\\w+)/(\\w+)", (ids, c, p, post) -> terminate(ids[0], ids[1]));
        route("app-web-external/signFamily/getHealthArchive/(\\w+)", (ids, c, p, post) ->
                obj("", need(find("archives", "archiveId", ids[0]), "档案不存在")));
        route("web-external/zone/config/(\\w+)", (ids, c, p, post) -> zone(ids[0]));
        route("sc-web-external/datacollect/gluList/([^/]+)", (ids, c, p, post) -> obj("gluList",
                rows("glucose", patient(ids[0]), c, "monitorId", "monitorData", "monitorTime", "dataSource", "remark")));
        route("sc-web-external/datacollect/gluSevenDay/(\\w+)", (ids, c, p, post) -> gluSevenDay(patient(ids[0]), c));
        route("sc-web-external/datacollect/hypertensionList/(\\w+)", (ids, c, p, post) -> obj("hypertensionRecordList",
                rows("pressure", patient(ids[0]), c, "bpU", "bpD", "monitorTime", "dataSource")));
        route("sc-web-external/datacollect/latest/(\\w+)", (ids, c, p, post) -> latest(patient(ids[0])));
        // The app's only upload (an orphan screen) sends content "", so there is no reading to store.
        route("sc-web-external/datacollect/uploadDiabetesMonitor", (ids, c, p, post) -> new JsonObject());
        route("sc-web-external/healthManage/list/(\\w+)", (ids, c, p, post) -> healthPlan(patient(ids[0]), c));
        route("sc-web-external/followup/list/(\\w+)", (ids, c, p, post) -> obj("followupRecordList",
                rows("followups", patient(ids[0]), c)));
        route("sc-web-external/pediatric/pefHistory/(\\w+)", (ids, c, p, post) -> obj("pefHistoryRecordList",
                rows("pef", patient(ids[0]), c, "monitorTime", "pefMorning", "pefNight")));
        route("sc-web-external/pediatric/actHistory/(\\w+)", (ids, c, p, post) -> obj("actHistoryRecordList",
                rows("act", patient(ids[0]), c, "monitorTime", "act")));
        route("sc-web-external/pediatric/pediatricLastestRecord/(\\w+)", (ids, c, p, post) -> pediatricLatest(patient(ids[0])));
        route("sc-web-external/pediatric/medicineHistory/(\\w+)", (ids, c, p, post) -> obj("medicineHistoryRecordList",
                rows("medicines", patient(ids[0]), c, "useMedicineDate", "medicineName", "medicineTimes")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the data from dataFile. */
    public static BackendServer start(String dataFile, int port) {
        try {
            return new BackendServer(dataFile, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args[0], Integer.parseInt(args[1]));
        System.out.println("Backend stand-in serving " + args[0] + " at " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data in memory; writes change it in place. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Replaces all data with the file's; reading dates are computed from their day offsets. */
    public synchronized void reload(String dataFile) {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDate today = LocalDate.now();
        for (String name : new String[]{"glucose", "pressure", "pef", "act", "medicines", "followups"}) {
            int n = 0;
            for (JsonElement e : list(name)) {
                JsonObject r = e.getAsJsonObject();
                LocalDate day = today.minusDays(r.get("daysAgo").getAsInt());
                if (name.equals("followups")) {
                    r.addProperty("followupDatetime", day.toString());
                    r.addProperty("followpNextDate", day.plusDays(14).toString());
                } else if (name.equals("medicines")) {
                    r.addProperty("useMedicineDate", day.toString());
                } else {
                    r.addProperty("monitorTime", day + " " + str(r, "time"));
                    r.addProperty("monitorId", name + (++n));
                }
                if (r.has("slot")) r.addProperty("remark", remark(r.get("slot").getAsInt()));
            }
        }
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "photo") != null) u.addProperty("md5", md5(Base64.getDecoder().decode(str(u, "photo"))));
        }
    }

    private void route(String path, Route route) {
        routes.put(Pattern.compile("/" + path + "\\.do"), route);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        Matcher m = PAGE.matcher(path);
        if (m.matches()) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(m.group(1))
                    .append("</title></head><body><h1>").append(m.group(1)).append("</h1><ul>");
            for (Map.Entry<String, String> p : params.entrySet()) {
                html.append("<li>").append(escape(p.getKey())).append(": ").append(escape(p.getValue())).append("</li>");
            }
            send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        m = PHOTO.matcher(path);
        if (m.matches()) {
            JsonObject u;
            synchronized (this) {
                u = find(users(), m.group(1) == null ? "userId" : "md5", m.group(2));
            }
            if (u == null || str(u, "photo") == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/png", Base64.getDecoder().decode(str(u, "photo")));
            return;
        }
        for (Map.Entry<Pattern, Route> r : routes.entrySet()) {
            m = r.getKey().matcher(path);
            if (!m.matches()) continue;
            JsonObject answer = new JsonObject();
            try {
                String content = params.get("content");
                JsonObject c = content == null || content.trim().isEmpty() ? new JsonObject()
                        : JsonParser.parseString(content).getAsJsonObject();
                String[] ids = new String[m.groupCount()];
                for (int i = 0; i < ids.length; i++) ids[i] = m.group(i + 1);
                JsonObject result;
                synchronized (this) {
                    result = r.getValue().serve(ids, c, params, "POST".equals(ex.getRequestMethod()));
                }
                answer.addProperty("resultType", 1);
                answer.addProperty("message", "");
                answer.add("result", result);
            } catch (Fail f) {
                answer.addProperty("resultType", 2);
                answer.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                answer.addProperty("resultType", 0);
                answer.addProperty("message", String.valueOf(e));
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    // ---- own account (sample-web-external, example-web-external) ----

    private JsonObject login(JsonObject c) {
        JsonObject d = find("doctors", "loginName", str(c, "loginName"));
        if (d == null || str(d, "password") == null || str(d, "password").isEmpty()
                || !str(d, "password").equals(str(c, "password"))) {
            throw new Fail("用户名或密码错误");
        }
        d.addProperty("online", true);
        sendNotices(str(d, "userId"));
        return pick(d, "userId", "userName");
    }

    /** First set-up of an account found by phone and ID number: sets its password and activates it. */
    private JsonObject activate(JsonObject c) {
        String phone = str(c, "phoneNum"), password = str(c, "password");
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            if (phone == null || !(phone.equals(str(u, "loginName")) || phone.equals(str(u, "phoneNum")))
                    || !String.valueOf(str(u, "identityNo")).equals(str(c, "identityNo"))) continue;
            if ("1".equals(str(u, "activityFlag"))) throw new Fail("该账号已激活");
            if (password == null || password.isEmpty()) throw new Fail("请输入密码");
            u.addProperty("password", password);
            u.addProperty("activityFlag", "1");
            return new JsonObject();
        }
        throw new Fail("手机号或身份证号不正确");
    }

    private JsonObject logout(Map<String, String> params) {
        need(find("doctors", "userId", params.get("userId")), "用户不存在").addProperty("online", false);
        return new JsonObject();
    }

    /** The doctor's info: flat scalars, plus doctorInfoVo (always present). */
    private JsonObject userInfo(String userId) {
        JsonObject d = doctor(userId);
        JsonObject info = pick(d, "userId", "mobilePhone", "contactAddress", "resideVillage");
        if (d.has("photo")) info.add("userPhoto", d.get("photo"));
        JsonObject vo = pick(d, "doctorType", "orgName", "doctorTitle", "cardNo");
        vo.add("doctorName", d.get("userName"));
        info.add("doctorInfoVo", vo);
        return info;
    }

    /** Stores the new photo (base64; the only profile field the app sends). */
    private JsonObject updateUser(String userId, JsonObject c) {
        JsonObject d = doctor(userId);
        byte[] photo = Base64.getMimeDecoder().decode(str(c, "userPhoto"));
        d.addProperty("photo", Base64.getEncoder().encodeToString(photo));
        d.addProperty("md5", md5(photo));
        return new JsonObject();
    }

    private JsonObject changePassword(String userId, JsonObject c) {
        JsonObject d = doctor(userId);
        if (!str(d, "loginName").equals(str(c, "phoneNum"))) throw new Fail("账号不匹配");
        d.addProperty("password", str(c, "password"));
        return new JsonObject();
    }

    /** A new 6-digit code for (IMEI, phone), kept in smsCodes and printed (the SMS). */
    private JsonObject smsCode(String imei, String phone) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes().addProperty(imei + "/" + phone, code);
        System.out.println("SMS to " + phone + ": 验证码 " + code);
        return new JsonObject();
    }

    /** New login name (phone) when the code smsCode issued for this IMEI and phone matches. */
    private JsonObject resetLoginName(String userId, JsonObject c) {
        JsonObject d = doctor(userId);
        String phone = str(c, "phoneNum"), key = str(c, "IMEI") + "/" + phone;
        String code = str(codes(), key);
        if (code == null || !code.equals(str(c, "verificationCode"))) throw new Fail("验证码错误");
        JsonObject other = find("doctors", "loginName", phone);
        if (other != null && other != d) throw new Fail("该手机号已被使用");
        codes().remove(key);
        d.addProperty("loginName", phone);
        d.addProperty("mobilePhone", phone);
        return new JsonObject();
    }

    // ---- friends, signing, zone (web-external, app-web-external) ----

    /** The doctor's patients or colleagues (the ids in listName), each as answer(id). */
    private JsonArray linked(String doctorId, String listName, Function<String, JsonObject> answer) {
        JsonArray out = new JsonArray();
        for (JsonElement id : doctor(doctorId).getAsJsonArray(listName)) {
            out.add(answer.apply(id.getAsString()));
        }
        return out;
    }

    /** A patient or doctor by user id or login name, with the photo. */
    private JsonObject anyUserInfo(String name) {
        JsonObject p = find("patients", "userId", name), d = find("doctors", "userId", name);
        if (p == null) p = find("patients", "phoneNum", name);
        if (d == null) d = find("doctors", "loginName", name);
        if (p != null) {
            JsonObject info = patientResponse(p);
            if (p.has("photo")) info.add("photo", p.get("photo"));
            return obj("type", "patient", "patientDetailInfo", info);
        }
        JsonObject info = doctorResponse(need(d, "用户不存在"));
        if (d.has("photo")) info.add("photo", d.get("photo"));
        return obj("type", "doctor", "doctorBaseInfo", info);
    }

    private JsonObject family(String userId, String doctorId) {
        JsonObject f = signing(doctorId, userId, null);
        JsonObject out = pick(f, "signId", "doctorId");
        out.add("signStatus", f.get("status"));
        out.addProperty("total", String.valueOf(f.getAsJsonArray("members").size()));
        out.add("doctorName", doctor(doctorId).get("userName"));
        JsonArray members = new JsonArray();
        for (JsonElement m : f.getAsJsonArray("members")) {
            JsonObject member = m.getAsJsonObject().deepCopy();
            JsonObject p = find("patients", "userId", str(member, "memberId"));
            if (p != null && p.has("md5")) member.add("md5", p.get("md5"));
            members.add(member);
        }
        out.add("memberList", members);
        return out;
    }

    private JsonObject familiesOf(String doctorId) {
        doctor(doctorId);
        JsonArray out = new JsonArray();
        for (JsonElement e : list("families")) {
            JsonObject f = e.getAsJsonObject();
            if (!doctorId.equals(str(f, "doctorId"))) continue;
            JsonObject rep = f.getAsJsonArray("members").get(0).getAsJsonObject();
            JsonObject row = pick(f, "signId", "userId", "status");
            row.add("userName", rep.get("userName"));
            row.add("sex", rep.get("sex"));
            row.addProperty("total", String.valueOf(f.getAsJsonArray("members").size()));
            JsonObject p = find("patients", "userId", str(f, "userId"));
            if (p != null && p.has("md5")) row.add("md5", p.get("md5"));
            out.add(row);
        }
        return obj("familyList", out);
    }

    /** The doctor's answer to a signing request: "1" accepts (members become the doctor's patients with disease 4), "4" rejects. */
    private JsonObject replySign(JsonObject c) {
        JsonObject f = need(find("families", "signId", str(c, "signId")), "签约信息不存在");
        String status = str(c, "signStatus");
        if (!"1".equals(status) && !"4".equals(status)) throw new Fail("签约状态错误");
        if (!str(f, "status").isEmpty()) throw new Fail("该签约已处理");
        f.addProperty("status", status);
        if ("1".equals(status)) setSigned(f, true);
        return new JsonObject();
    }

    /** Ends a signing; members lose disease 4, and those left with none stop being the doctor's patients. */
    private JsonObject terminate(String doctorId, String userId) {
        JsonObject f = signing(doctorId, userId, "1");
        f.addProperty("status", "0");
        setSigned(f, false);
        return new JsonObject();
    }

    /** The last signing of userId's family with doctorId (of this status, unless it is null). */
    private JsonObject signing(String doctorId, String userId, String status) {
        JsonObject f = null;
        for (JsonElement e : list("families")) {
            JsonObject x = e.getAsJsonObject();
            if (doctorId.equals(str(x, "doctorId")) && userId.equals(str(x, "userId"))
                    && (status == null || status.equals(str(x, "status")))) f = x;
        }
        return need(f, "未找到签约信息");
    }

    /** Each member gains (signed) or loses disease 4; the doctor's patients follow: signed in, none left out. */
    private void setSigned(JsonObject f, boolean signed) {
        JsonArray links = doctor(str(f, "doctorId")).getAsJsonArray("patientIds");
        for (JsonElement m : f.getAsJsonArray("members")) {
            JsonObject p = find("patients", "userId", str(m.getAsJsonObject(), "memberId"));
            if (p == null) continue;
            List<String> codes = new ArrayList<>();
            for (String s : str(p, "disease").split(",")) {
                if (!s.isEmpty() && !s.equals("4")) codes.add(s);
            }
            if (signed) codes.add("4");
            p.addProperty("disease", String.join(",", codes));
            if (signed && !links.contains(p.get("userId"))) links.add(p.get("userId"));
            if (codes.isEmpty()) links.remove(p.get("userId"));
        }
    }

    private JsonObject zone(String code) {
        JsonObject z = need(find("zones", "zoneCode", code), "不支持的地区");
        return obj("zoneCode", code, "urlList", obj("healthEducation", getUrl() + str(z, "healthEducation"),
                "webUrlNew", getUrl() + str(z, "webUrl")));
    }

    // ---- monitoring (sc-web-external) ----

    /**
     * The patient's rows of a list within content's beginTime..endTime (whole days, either may be
     * absent), newest first, one page if content has pageSize (pageIndex counts from 1 for the
     * follow-ups of the health plan, else from 0); only the keys given, or all but the stored ones.
     */
    private JsonArray rows(String name, JsonObject patient, JsonObject c, String... keys) {
        String begin = str(c, "beginTime"), end = str(c, "endTime");
        String timeKey = name.equals("followups") ? "followupDatetime" : name.equals("medicines") ? "useMedicineDate" : "monitorTime";
        int firstPage = name.equals("followups") ? 1 : 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject r = e.getAsJsonObject();
            String day = str(r, timeKey).substring(0, 10);
            if (str(patient, "userId").equals(str(r, "patientId"))
                    && (begin == null || begin.isEmpty() || day.compareTo(begin) >= 0)
                    && (end == null || end.isEmpty() || day.compareTo(end) <= 0)) rows.add(r);
        }
        rows.sort((a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
        if (c.has("pageSize")) {
            int size = c.get("pageSize").getAsInt();
            int from = Math.min(rows.size(), Math.max(0, (c.has("pageIndex") ? c.get("pageIndex").getAsInt() - firstPage : 0) * size));
            rows = rows.subList(from, Math.min(rows.size(), from + size));
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject row = keys.length > 0 ? pick(r, keys) : r.deepCopy();
            row.remove("daysAgo");
            row.remove("patientId");
            out.add(row);
        }
        return out;
    }

    /** One row per day with glucose readings, oldest first, gluData = the 8 daily slots. */
    private JsonObject gluSevenDay(JsonObject patient, JsonObject c) {
        Map<String, String[]> days = new TreeMap<>();
        for (JsonElement e : rows("glucose", patient, c)) {
            JsonObject r = e.getAsJsonObject();
            String[] slots = days.computeIfAbsent(str(r, "monitorTime").substring(0, 10), k -> new String[]{"", "", "", "", "", "", "", ""});
            int slot = r.get("slot").getAsInt();
            if (slots[slot].isEmpty()) slots[slot] = str(r, "monitorData");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String[]> d : days.entrySet()) {
            JsonArray slots = new JsonArray();
            for (String v : d.getValue()) slots.add(v);
            out.add(obj("monitorTime", d.getKey(), "gluData", slots));
        }
        return obj("gluList", out);
    }

    /** The latest glucose and blood pressure with indicator codes, BMI, diagnosis and care team. */
    private JsonObject latest(JsonObject patient) {
        JsonObject out = obj("gluData", "", "gluIndicator", "", "beforeDeal", "", "afterDeal", "", "bpU", "", "bpD", "",
                "pulse", "", "latestMonitorTime", "");
        out.add("diagnose", patient.get("diagnose"));
        String latestTime = "";
        for (JsonElement e : rows("glucose", patient, new JsonObject())) { // newest first
            JsonObject r = e.getAsJsonObject();
            int slot = r.get("slot").getAsInt();
            double v = r.get("monitorData").getAsDouble();
            boolean after = slot < 6 && slot % 2 == 1;
            String code = after ? level("BSAPC", v, 3.9, 7.8, 11.1) : level("BSFPC", v, 3.9, 6.1, 7.0);
            if (str(out, "gluData").isEmpty()) {
                out.addProperty("gluData", str(r, "monitorData"));
                out.addProperty("gluIndicator", code);
                latestTime = str(r, "monitorTime");
            }
            String key = after ? "afterDeal" : "beforeDeal";
            if (slot < 6 && str(out, key).isEmpty()) {
                out.addProperty(key, str(r, "monitorData"));
                out.addProperty(after ? "afterIndicator" : "beforeIndicator", code);
            }
        }
        JsonArray bp = rows("pressure", patient, new JsonObject());
        if (bp.size() > 0) {
            JsonObject r = bp.get(0).getAsJsonObject();
            out.add("bpU", r.get("bpU"));
            out.add("bpD", r.get("bpD"));
            out.add("pulse", r.get("pulse"));
            out.addProperty("bpuIndicator", level("BPU", r.get("bpU").getAsDouble(), 90, 140, 160));
            out.addProperty("bpdIndicator", level("BPD", r.get("bpD").getAsDouble(), 60, 90, 100));
            if (str(r, "monitorTime").compareTo(latestTime) > 0) latestTime = str(r, "monitorTime");
        }
        out.addProperty("latestMonitorTime", latestTime);
        if (patient.has("height") && patient.has("weight")) {
            double m = patient.get("height").getAsDouble() / 100, bmi = patient.get("weight").getAsDouble() / (m * m);
            out.addProperty("bmi", String.format("%.1f", bmi));
            out.addProperty("bmiIndicator", bmi < 18.5 ? "BMI_0001" : bmi < 24 ? "BMI_0000" : bmi < 28 ? "BMI_0002" : "BMI_0003");
        }
        JsonArray team = new JsonArray();
        for (JsonElement e : list("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (d.getAsJsonArray("patientIds").contains(patient.get("userId"))) {
                team.add(obj("doctorId", str(d, "userId"), "doctorName", str(d, "userName"), "doctorType", str(d, "doctorType")));
            }
        }
        out.add("doctorList", team);
        return out;
    }

    /** Pages counted from 1; followupRecordList is null when the patient has no records at all. */
    private JsonObject healthPlan(JsonObject patient, JsonObject c) {
        JsonObject out = new JsonObject();
        boolean none = find("followups", "patientId", str(patient, "userId")) == null;
        out.add("followupRecordList", none ? null : rows("followups", patient, c));
        return out;
    }

    /** The latest PEF, ACT control (ACT score 20 or more = ACT_0000), diagnosis and its doctor. */
    private JsonObject pediatricLatest(JsonObject patient) {
        JsonArray pef = rows("pef", patient, new JsonObject());
        JsonArray act = rows("act", patient, new JsonObject());
        JsonObject out = new JsonObject();
        if (pef.size() > 0) {
            JsonObject r = pef.get(0).getAsJsonObject();
            out.add("pefData", str(r, "pefNight") != null ? r.get("pefNight") : r.get("pefMorning"));
        }
        if (act.size() > 0) {
            out.addProperty("actIndicator", act.get(0).getAsJsonObject().get("act").getAsInt() >= 20 ? "ACT_0000" : "ACT_0001");
        }
        out.add("diagnoseName", patient.get("diagnoseName"));
        JsonObject d = find("doctors", "userId", str(patient, "diagnoseDoctorId"));
        if (d != null) {
            out.add("doctorName", d.get("userName"));
            out.add("doctorId", d.get("userId"));
        }
        return out;
    }

    // ---- notices ----

    /** Sends the notices not yet sent to this doctor through the chat exchange, from their system sender. */
    private void sendNotices(String doctorId) {
        for (JsonElement e : list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("sent") || !doctorId.equals(str(n, "doctorId"))) continue;
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.addBody(new TextMessageBody(str(n, "text")));
            msg.setMsgId(str(n, "msgId"));
            for (Map.Entry<String, JsonElement> a : n.getAsJsonObject("attributes").entrySet()) {
                msg.setAttribute(a.getKey(), a.getValue().getAsString());
            }
            ChatExchange.send(str(n, "sender"), doctorId, msg);
            n.addProperty("sent", true);
        }
    }

    // ---- helpers ----

    private JsonObject patientResponse(JsonObject p) {
        JsonObject out = pick(p, PATIENT_KEYS);
        out.addProperty("age", Period.between(LocalDate.parse(str(p, "birthday")), LocalDate.now()).getYears());
        return out;
    }

    private static JsonObject doctorResponse(JsonObject d) {
        return obj("doctorId", str(d, "userId"), "doctorName", str(d, "userName"), "doctorType", str(d, "doctorType"),
                "orgName", str(d, "orgName"), "md5", str(d, "md5"));
    }

    /** Glucose slots 0-7: 早餐前, 早餐后, 中餐前, 中餐后, 晚餐前, 晚餐后, 睡前, 起床后; remark 2 before a meal, 3 after, 1 other. */
    private static String remark(int slot) {
        return slot > 5 ? "1" : slot % 2 == 0 ? "2" : "3";
    }

    /** PREFIX_0001 below low, _0000 up to normal, _0002 up to high, _0003 above. */
    private static String level(String prefix, double v, double low, double normal, double high) {
        return prefix + (v < low ? "_0001" : v <= normal ? "_0000" : v <= high ? "_0002" : "_0003");
    }

    private JsonObject doctor(String id) {
        return need(find("doctors", "userId", id), "用户不存在");
    }

    private JsonObject patient(String id) {
        return need(find("patients", "userId", id), "患者不存在");
    }

    private JsonObject codes() {
        if (!data.has("smsCodes")) data.add("smsCodes", new JsonObject());
        return data.getAsJsonObject("smsCodes");
    }

    private JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private JsonArray users() {
        JsonArray all = new JsonArray();
        all.addAll(list("doctors"));
        all.addAll(list("patients"));
        return all;
    }

    private JsonObject find(String name, String key, String value) {
        return find(list(name), key, value);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject need(JsonObject o, String message) {
        if (o == null) throw new Fail(message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    /** An object from key, value pairs (values: JsonElement or String). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
