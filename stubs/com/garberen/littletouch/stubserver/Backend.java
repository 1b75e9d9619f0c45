/*
 * Nothing is persisted: accounts, codes, relations, devices, pushes and reports live only in this
 * object's maps and lists, so restarting the process starts again with no accounts.
 */
package com.garberen.littletouch.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for LittleTouch's backend API (not available), part of StubServer: the V1/ paths the
 * app posts to, answered from the accounts, relations, devices and uploads kept in memory. Paths
 * in {@code auth} need the UID and Token of the account's last login, else Code 99.
 * Release APKs, firmware and music are the objects uploaded under release/OS/code.apk,
 * firmware/DeviceType/version.zip and music/name.mp3; the texts the server's operators would
 * enter (report types, help, question themes, activities, adverts) are in SEED. Each account's IM
 * profile (nickname, avatar, gender) is created and kept current in the IM stand-in's UserService.
 */
final class Backend {
    interface Route { Object run(Req q) throws Fail; }

    static final class Fail extends Exception {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
        Fail(String message) { this(1, message); }
    }

    record Code(String code, long until) {}

    static final class Req {
        final JsonObject b;
        final User me;
        Req(JsonObject b, User me) { this.b = b; this.me = me; }
        String s(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
        double d(String k) {
            String v = s(k);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }
        int i(String k) { return (int) d(k); }
    }

    static final long CODE_TTL = 5 * 60_000, VERIFIED_TTL = 30 * 60_000;
    static final JsonObject SEED = StubServer.parse("""
        {"ReportTypes":[{"ID":1,"Title":"色情低俗","Describe":"发布色情、低俗内容"},{"ID":2,"Title":"骚扰广告","Describe":"发布广告或骚扰信息"},
          {"ID":3,"Title":"欺诈骗钱","Describe":"索要钱财、诈骗"},{"ID":4,"Title":"其他","Describe":"其他违规行为"}],
         "Problems":[{"ID":1,"Subject":"搜索不到设备怎么办？","AnswerType":1,"AnswerContent":"首次连接设备请先充电激活，并打开手机蓝牙和定位权限。"},
          {"ID":2,"Subject":"如何解绑设备？","AnswerType":1,"AnswerContent":"在“我的设备”中点击解绑，设备需保持连接。"},
          {"ID":3,"Subject":"忘记密码怎么办？","AnswerType":1,"AnswerContent":"在登录页点击忘记密码，用短信验证码重设密码。"}],
         "Themes":[{"ID":1,"Subject":"你最想去哪里旅行？","TcType":1,"Result":[{"ID":11,"Text":"海边"},{"ID":12,"Text":"雪山"},{"ID":13,"Text":"古城"}]},
          {"ID":2,"Subject":"周末你更喜欢？","TcType":1,"Result":[{"ID":21,"Text":"宅在家"},{"ID":22,"Text":"出去玩"}]},
          {"ID":3,"Subject":"说说你的理想型","TcType":2,"Result":[]}],
         "Activities":[{"ID":1,"Name":"邀请好友","Url":"activity/invite.jpg","DetailsUrl":"activity/invite.html","ShareUrl":"activity/invite-share.jpg","QRcodeUrl":"activity/invite-qrcode.jpg"}],
         "Adverts":[{"ID":1,"AdType":"1","Title":"小触新品","Introduce":"新一代触感设备","URL":"advert/1.jpg","ClickUrl":"advert/1.html","Index":"3"}]}
        """);

    final StubServer srv;
    final Map<String, Route> open = new HashMap<>(), auth = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Long> verified = new HashMap<>();
    /** "a>b": a asked b to be friends or liked b; both ways = friends. */
    final Set<String> wants = new HashSet<>(), passes = new HashSet<>(), black = new HashSet<>(), adsSeen = new HashSet<>();
    final Map<String, String> alias = new HashMap<>(), positions = new HashMap<>();
    /** Bound devices by DeviceID; "UID" is the owner. */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final List<JsonObject> emoticons = new ArrayList<>(), pushes = new ArrayList<>(), reports = new ArrayList<>();
    final Random random = new SecureRandom();
    int seq = 100000, ids;

    Backend(StubServer srv) {
        this.srv = srv;
        accounts();
        profile();
        relations();
        nearby();
        devices();
        rest();
    }

    String call(String path, String body) {
        JsonObject out = new JsonObject();
        try {
            Req q = new Req(StubServer.parse(body), null);
            Route r = open.get(path);
            if (auth.containsKey(path)) {
                User me = users.get(q.s("UID"));
                if (me == null || me.token == null || !me.token.equals(q.s("Token"))) throw new Fail(99, "登录已失效，请重新登录");
                me.seen = System.currentTimeMillis();
                q = new Req(q.b, me);
                r = auth.get(path);
            }
            if (r == null) throw new Fail(404, "未知接口 " + path);
            Object data = r.run(q);
            out.addProperty("Code", 0);
            out.addProperty("Message", "成功");
            if (data != null) out.add("Data", StubServer.GSON.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("Code", f.code);
            out.addProperty("Message", f.getMessage());
        }
        StubServer.log("V1/" + path + " -> " + out.get("Code") + " " + out.get("Message").getAsString());
        return out.toString();
    }

    private void accounts() {
        open.put("Auth/SecurityCode", q -> {
            String key = q.s("CountryCode") + q.s("Phone");
            if (q.s("Phone") == null || q.s("Phone").isEmpty()) throw new Fail("请输入手机号");
            if (q.i("Type") == 0 && byPhone(key) != null) throw new Fail("该手机号已注册");
            return sendCode(key);
        });
        // A code to the signed-in user's own phone, for a new password.
        auth.put("Account/ResetPdSTS", q -> {
            if (q.me.Phone == null || q.me.Phone.isEmpty()) throw new Fail("请先绑定手机号");
            sendCode(q.me.countryCode + q.me.Phone);
            return obj("Result", true);
        });
        open.put("Auth/ValidSecurityCode", q -> {
            String key = q.s("CountryCode") + q.s("Phone");
            if (!codeOk(key, q.s("SecurityCode"))) return obj("Result", false);
            verified.put(key, System.currentTimeMillis() + VERIFIED_TTL);
            return obj("Result", true, "SMSToken", hex(16), "Timeout", VERIFIED_TTL / 1000);
        });
        open.put("Account/Register", q -> {
            String key = q.s("CountryCode") + q.s("AccountName");
            if (byPhone(key) != null) throw new Fail("该手机号已注册");
            Long until = verified.remove(key);
            if (until == null || until < System.currentTimeMillis()) throw new Fail("请先验证手机号");
            User u = fill(newUser(), q);
            u.countryCode = q.s("CountryCode");
            u.Phone = q.s("AccountName");
            u.password = q.s("Password");
            return login(u);
        });
        open.put("Account/ThirdRegister", q -> {
            User u = byOpenId(q.s("OpenID"), q.i("AccountType"));
            if (u == null) {
                u = fill(newUser(), q);
                u.openId = q.s("OpenID");
                u.accountType = q.i("AccountType");
            }
            return login(u);
        });
        open.put("Account/ThirdLogin", q -> {
            User u = byOpenId(q.s("OpenID"), q.i("AccountType"));
            return u == null ? null : login(u);
        });
        open.put("Account/Login", q -> {
            User u = byPhone(q.s("CountryCode") + q.s("AccountName"));
            if (u == null || u.password == null || !u.password.equals(q.s("Password"))) throw new Fail("账号或密码错误");
            return login(u);
        });
        open.put("Auth/SMSLongin", q -> {
            String key = q.s("CountryCode") + q.s("Phone");
            if (!codeOk(key, q.s("SecurityCode"))) throw new Fail("验证码错误或已过期");
            User u = byPhone(key);
            if (u == null) {
                u = newUser();
                u.countryCode = q.s("CountryCode");
                u.Phone = q.s("Phone");
                u.UserStatus = 1;
            }
            return login(u);
        });
        open.put("User/CompleteUset", q -> {
            User u = users.get(q.s("UID"));
            if (u == null || u.Seqid != q.i("SeqID")) throw new Fail("用户不存在");
            fill(u, q).UserStatus = 0;
            return login(u);
        });
        open.put("Account/VerifyAccount", q -> obj("Result", byPhone(q.s("CountryCode") + q.s("AccountName")) != null));
        open.put("Account/ForgetPassword", q -> {
            String key = q.s("CountryCode") + q.s("AccountName");
            User u = byPhone(key);
            if (u == null) throw new Fail("账号不存在");
            boolean ok = codeOk(key, q.s("SecurityCode"));
            if (ok) u.password = q.s("Password");
            return obj("Result", ok);
        });
        // Open, so that signing out with a token already replaced does not answer 99 again.
        open.put("User/Logout", q -> {
            User u = users.get(q.s("UID"));
            if (u != null && u.token != null && u.token.equals(q.s("Token"))) {
                u.token = null;
                u.pushIds = null;
            }
            return obj("Result", true);
        });
        auth.put("Account/ResetPassword", q -> {
            if (!codeOk(q.me.countryCode + q.me.Phone, q.s("SecurityCode"))) throw new Fail("验证码错误或已过期");
            q.me.password = q.s("Password");
            return obj("Result", true);
        });
        auth.put("User/ChangePhone", q -> {
            String key = q.s("CountryCode") + q.s("Phone");
            if (!codeOk(key, q.s("SecurityCode"))) throw new Fail("验证码错误或已过期");
            User old = byPhone(key);
            if (old != null && old != q.me) {
                users.remove(old.UID);
                devices.values().removeIf(d -> old.UID.equals(d.get("UID").getAsString()));
            }
            q.me.countryCode = q.s("CountryCode");
            q.me.Phone = q.s("Phone");
            if (q.s("Password") != null && !q.s("Password").isEmpty()) q.me.password = q.s("Password");
            return obj("Ptype", old != null && old != q.me ? 2 : 1, "Result", true);
        });
    }

    private void profile() {
        auth.put("User/Profile", q -> view(q.me, q.me));
        auth.put("User/OtherProfile", q -> view(q.me, user(q.s("DstUID"))));
        auth.put("User/SetNickName", q -> {
            q.me.Nickname = q.s("Nickname");
            return ok(im(q.me));
        });
        auth.put("User/SetBirthday", q -> ok(q.me.Birthday = birthday(q.s("Birthday"))));
        auth.put("User/SetProfile", q -> {
            if (q.b.has("Personality")) q.me.Personality = q.s("Personality");
            if (q.b.has("Profession")) q.me.Profession = q.s("Profession");
            if (q.b.has("City")) q.me.City = q.s("City");
            if (q.b.has("Purlieu")) q.me.Purlieu = q.s("Purlieu");
            return obj("Result", true);
        });
        auth.put("User/SetLabels", q -> ok(q.me.Labels = q.s("Labels")));
        auth.put("User/SetImage", q -> {
            q.me.avatarRejected = false;
            q.me.ImageURL = srv.url(q.s("ImageURL"));
            return obj("Path", im(q.me).ImageURL, "Result", true);
        });
        auth.put("User/SetMedia", q -> {
            JsonObject m = obj("ID", ++ids, "UID", q.me.UID, "Index", q.i("Index"), "ResourcesType", q.i("ResourcesType"),
                    "ResourcesLg", q.i("ResourcesLg"), "ResourcesUrl", srv.url(q.s("ResourcesUrl")), "StreamURL", srv.url(q.s("StreamURL")));
            q.me.media.put(q.i("Index"), m);
            return m;
        });
        auth.put("User/DelMedia", q -> obj("Result", q.me.media.remove(q.i("Index")) != null));
        auth.put("User/SetVoice", q -> {
            q.me.VoiceURL = srv.url(q.s("VoiceURL"));
            return ok(q.me.VoiceLg = q.i("VoiceLg"));
        });
        auth.put("User/DelVoice", q -> {
            q.me.VoiceLg = 0;
            return ok(q.me.VoiceURL = null);
        });
        auth.put("Skin/GetOtherSkin", q -> obj("Index", user(q.s("DstUID")).Clothing));
        auth.put("Skin/SetSkin", q -> ok(q.me.Clothing = q.i("Index")));
        auth.put("User/GetQuery", q -> obj("IsQuery", q.me.IsQuery));
        auth.put("User/SetQuery", q -> ok(q.me.IsQuery = q.i("IsQuery")));
    }

    private void relations() {
        auth.put("Relations/AddFriend", q -> {
            User u = other(q);
            String ftype = friends(q.me, u) ? "Friend" : wants.contains(k(q.me, u)) ? "Added" : wants.contains(k(u, q.me)) ? "Update" : "Add";
            if (wants.add(k(q.me, u))) push(u, 1, "好友申请", q.me.Nickname + (ftype.equals("Update") ? " 和你成为了好友" : " 想加你为好友"));
            return obj("FID", ++ids, "Ftype", ftype, "Result", true);
        });
        auth.put("Relations/AgreeFriend", q -> {
            User u = user(q.s("DstUID"));
            if (!wants.contains(k(u, q.me))) throw new Fail("对方没有申请加你为好友");
            if (wants.add(k(q.me, u))) push(u, 1, "好友申请", q.me.Nickname + " 同意了你的好友申请");
            return obj("Result", true);
        });
        auth.put("Relations/DelFriend", q -> {
            User u = user(q.s("DstUID"));
            boolean was = friends(q.me, u);
            wants.remove(k(q.me, u));
            wants.remove(k(u, q.me));
            alias.remove(k(q.me, u));
            alias.remove(k(u, q.me));
            return obj("Result", was);
        });
        auth.put("Relations/SetAlias", q -> {
            User u = user(q.s("DstUID"));
            if (friends(q.me, u)) alias.put(k(q.me, u), q.s("Alias"));
            return obj("Result", friends(q.me, u));
        });
        auth.put("Relations/RelationList", q -> {
            User me = q.me;
            Comparator<User> order = switch (q.i("Sort")) {
                case 1 -> Comparator.comparingInt((User u) -> -online(u)).thenComparingInt(u -> -devicesOf(u).size());
                case 2 -> Comparator.comparingLong((User u) -> -u.seen);
                case 3 -> Comparator.comparingDouble((User u) -> distance(me, u));
                default -> Comparator.comparing((User u) -> String.valueOf(alias.getOrDefault(k(me, u), u.Nickname)));
            };
            return page(users.values().stream().filter(u -> friends(me, u)).sorted(order).map(u -> view(me, u)).collect(Collectors.toList()), q, "recordsTotal");
        });
        auth.put("Relations/AddBlacklist", q -> ok(black.add(k(q.me, other(q)))));
        auth.put("Relations/DelBlacklist", q -> obj("Result", black.remove(k(q.me, user(q.s("DstUID"))))));
        auth.put("Relations/GETConfinement", q -> {
            User u = user(q.s("DstUID"));
            return obj("MasterBlacklist", black.contains(k(q.me, u)) ? 1 : 0, "SlaveBlacklist", black.contains(k(u, q.me)) ? 1 : 0);
        });
        auth.put("Relations/GetBlacklist", q -> page(list(q.me, u -> black.contains(k(q.me, u))
                && (q.i("IsOnline") != 1 || online(u) == 1) && (q.i("IsBondDevice") != 1 || !devicesOf(u).isEmpty())), q, "recordsTotal"));
        auth.put("Location/GetPhoneUser", q -> {
            Set<String> phones = new HashSet<>(Arrays.asList(String.valueOf(q.s("Phones")).replace("'", "").replace(" ", "").split(",")));
            return list(q.me, u -> phones.contains(u.Phone) && (u.IsQuery == 1 || u == q.me));
        });
    }

    private void nearby() {
        auth.put("Location/Report", q -> {
            q.me.lon = q.d("Longitude");
            q.me.lat = q.d("Latitude");
            return obj("Result", true);
        });
        auth.put("Location/NearbyUser", q -> {
            User me = q.me;
            me.lon = q.d("Longitude");
            me.lat = q.d("Latitude");
            int gender = q.i("Gender"), media = q.i("IncludeMedia"), device = q.i("DeviceSun");
            List<JsonElement> all = users.values().stream().filter(u -> u != me && u.lon != null && u.UserStatus == 0
                    && !black.contains(k(me, u)) && !black.contains(k(u, me)) && !wants.contains(k(me, u)) && !passes.contains(k(me, u))
                    && (gender != 1 && gender != 2 && gender != 4 || u.Gender == (gender == 4 ? (me.Gender == 1 ? 2 : 1) : gender))
                    && age(u) >= q.i("MinAge") && (q.i("MaxAge") <= 0 || q.i("MaxAge") >= 35 || age(u) <= q.i("MaxAge"))
                    && (q.d("Distance") <= 0 || q.d("Distance") >= 100000 || distance(me, u) <= q.d("Distance"))
                    && (media != 1 || u.media.values().stream().anyMatch(m -> m.get("ResourcesType").getAsInt() == 1))
                    && (media != 4 || u.VoiceURL != null)
                    && (device != 1 || !devicesOf(u).isEmpty()) && (device != 2 || devicesOf(u).isEmpty()))
                    .sorted(Comparator.comparingDouble(u -> distance(me, u))).map(u -> view(me, u)).collect(Collectors.toList());
            for (JsonElement ad : SEED.getAsJsonArray("Adverts")) {
                JsonObject a = ad.getAsJsonObject().deepCopy();
                if (adsSeen.contains(me.UID + ">" + a.get("ID").getAsInt())) continue;
                a.addProperty("URL", srv.url(a.get("URL").getAsString()));
                a.addProperty("ClickUrl", srv.url(a.get("ClickUrl").getAsString()));
                all.add(Math.min(a.get("Index").getAsInt(), all.size()), obj("UID", "gg", "Advertisement", a));
            }
            // Isstate here: the own head image was turned down (the app then asks for a new one)
            JsonObject p = page(all, q, "recordsTotal");
            p.addProperty("Isstate", me.avatarRejected);
            return p;
        });
        auth.put("Location/SearchUser", q -> {
            String c = String.valueOf(q.s("Condition")).trim().toLowerCase();
            return page(list(q.me, u -> u != q.me && u.UserStatus == 0 && (c.equals(u.UID) || c.equals(String.valueOf(u.Seqid))
                    || c.equals(u.Phone) || u.Nickname != null && !c.isEmpty() && u.Nickname.toLowerCase().contains(c))), q, "recordsTotal");
        });
        auth.put("User/SetLike", q -> {
            User u = user(q.s("LikeUID"));
            if (u == q.me) throw new Fail("不能喜欢自己");
            passes.remove(k(q.me, u));
            boolean match = wants.contains(k(u, q.me));
            if (wants.add(k(q.me, u))) push(u, 2, "喜欢", q.me.Nickname + (match ? " 和你互相喜欢，成为了好友" : " 喜欢了你"));
            return obj("Ftype", match ? 2 : 1, "LikeaUID", u.UID, "Nickname", u.Nickname, "ImageURL", u.ImageURL, "Result", true);
        });
        auth.put("User/SetUnLike", q -> {
            User u = user(q.s("LikeUID"));
            if (!friends(q.me, u)) wants.remove(k(q.me, u));
            return ok(passes.add(k(q.me, u)));
        });
        auth.put("Advert/SeeAdvert", q -> obj("Result", adsSeen.add(q.me.UID + ">" + q.i("AID"))));
    }

    private void devices() {
        auth.put("Device/SetOnlineStat", q -> {
            JsonObject d = bind(q);
            d.addProperty("State", q.i("OnlineStat"));
            d.addProperty("ProductType", q.s("ProductType"));
            return obj("Result", true);
        });
        auth.put("Device/SetBondNane", q -> {
            bind(q);
            return obj("Result", true);
        });
        auth.put("Device/Unbond", q -> {
            JsonObject d = devices.get(q.s("DeviceID"));
            boolean mine = d != null && q.me.UID.equals(d.get("UID").getAsString());
            if (mine) devices.remove(q.s("DeviceID"));
            return obj("Result", mine);
        });
        auth.put("Device/GetAll", q -> devicesOf(q.me));
        auth.put("deviceversion/getdv", q -> {
            String prefix = "firmware/" + q.s("DeviceType") + "/", key = latest(prefix, Comparator.comparing((String s) -> s.length()).thenComparing(s -> s));
            return key == null ? null : obj("ID", new ArrayList<>(srv.objects.keySet()).indexOf(key) + 1, "DeviceType", q.s("DeviceType"),
                    "Version", key.substring(prefix.length()).replaceFirst("\\.[^.]*$", ""), "DownloadUrl", srv.url(key), "FileSize", srv.objects.get(key).length);
        });
        auth.put("Device/SetPosition", q -> {
            positions.put(k(q.me, user(q.s("DstUID"))), q.s("Position"));
            return obj("Result", true);
        });
        auth.put("Device/GetPosition", q -> {
            User u = user(q.s("DstUID"));
            return obj("SrcdeviceSet", obj("Position", positions.getOrDefault(k(q.me, u), ""), "SrcUID", q.me.UID, "DstUID", u.UID, "Clothing", q.me.Clothing),
                    "DstdeviceSet", obj("Position", positions.getOrDefault(k(u, q.me), ""), "SrcUID", u.UID, "DstUID", q.me.UID, "Clothing", u.Clothing));
        });
    }

    private void rest() {
        open.put("App/Version", q -> {
            String prefix = "release/" + q.s("OS") + "/", key = latest(prefix, Comparator.comparingInt(s -> version(s, prefix)));
            if (key == null) return null;
            int code = version(key, prefix);
            return obj("ID", code, "OS", q.s("OS"), "VsCode", code, "VsNumber", String.valueOf(code), "VsURL", srv.url(key),
                    "MDNumber", StubServer.md5(srv.objects.get(key)), "IfForce", 0, "Describe", "版本 " + code);
        });
        auth.put("Music/GetAllMusic", q -> {
            List<JsonElement> music = new ArrayList<>();
            for (String key : srv.objects.keySet()) {
                if (key.startsWith("music/")) music.add(obj("ID", music.size() + 1, "Name", key.substring(6).replaceFirst("\\.[^.]*$", ""),
                        "URL", srv.url(key), "Type", 1, "IfDeleted", 0));
            }
            return page(music, q, "recordsTotal");
        });
        // Feedback is only logged and not kept anywhere, unlike reports, which are also added to
        // reports.
        auth.put("Feedback/setFeedback", q -> {
            StubServer.log("feedback from " + q.me.UID + ": " + q.b);
            return obj("Result", true);
        });
        auth.put("Report/getReportType", q -> SEED.get("ReportTypes"));
        auth.put("Report/setReport", q -> {
            user(q.s("DstUID"));
            reports.add(q.b);
            StubServer.log("report by " + q.me.UID + ": " + q.b);
            return obj("Result", true);
        });
        auth.put("Problem/ProblemList", q -> obj("recordsTotal", SEED.getAsJsonArray("Problems").size(), "data", SEED.get("Problems")));
        auth.put("Theme/ALLTETheme", q -> page(list(SEED.getAsJsonArray("Themes")), q, "recordsTotal"));
        auth.put("User/GetEmoticons", q -> page(emoticons.stream().filter(e -> mine(q, e)).collect(Collectors.toList()), q, "count"));
        auth.put("User/SetEmoticon", q -> {
            String now = now();
            emoticons.add(obj("ID", ++ids, "UID", q.me.UID, "Ico", q.s("Ico"), "Name", q.s("Name"), "Opern", q.s("Opern"),
                    "Index", emoticons.stream().filter(e -> mine(q, e)).count(), "CreateDate", now, "UpdateDate", now));
            return obj("Result", true);
        });
        auth.put("User/UPEmoticon", q -> {
            JsonObject e = emoticons.stream().filter(x -> mine(q, x) && x.get("ID").getAsInt() == q.i("SID")).findFirst().orElse(null);
            if (e != null) for (String f : new String[]{"Ico", "Name", "Opern"}) e.addProperty(f, q.s(f));
            if (e != null) e.addProperty("UpdateDate", now());
            return obj("Result", e != null);
        });
        auth.put("User/DelEmoticon", q -> obj("Result", emoticons.removeIf(e -> mine(q, e) && e.get("ID").getAsInt() == q.i("SID"))));
        auth.put("Activity/ActivityList", q -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : SEED.getAsJsonArray("Activities")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                for (String f : new String[]{"Url", "DetailsUrl", "ShareUrl", "QRcodeUrl"}) a.addProperty(f, srv.url(a.get(f).getAsString()) + (f.equals("QRcodeUrl") ? "" : "?UID=" + q.me.UID));
                all.add(a);
            }
            return page(all, q, "recordsTotal");
        });
        auth.put("Recommend/RecommendList", q -> page(users.values().stream().filter(u -> invitedBy(q.me, u))
                .map(u -> obj("UID", u.UID, "NickName", u.Nickname, "SeqID", u.Seqid, "CreateDate", u.created)).collect(Collectors.toList()), q, "recordsTotal"));
        auth.put("Recommend/RecommendSum", q -> obj("Sum", users.values().stream().filter(u -> invitedBy(q.me, u)).count()));
        auth.put("PusNexus/ADDPusNexus", q -> {
            q.me.pushIds = obj("GTcid", q.s("GTcid"), "HWcid", q.s("HWcid"), "XMcid", q.s("XMcid"), "OS", q.s("OS"));
            return obj("Result", true);
        });
        auth.put("PusNexus/PusMsgInfo", q -> pushes.stream().filter(p -> p.get("ID").getAsInt() == q.i("PID")
                && (p.get("MsgType").getAsInt() == 2 || q.me.UID.equals(p.get("ToUID").getAsString()))).findFirst()
                .orElseThrow(() -> new Fail("消息不存在")));
    }

    /** What the app's beans read about u, as seen by me (relation, distance, devices). */
    JsonObject view(User me, User u) {
        JsonObject o = StubServer.GSON.toJsonTree(u).getAsJsonObject();
        String mu = k(me, u), um = k(u, me);
        List<JsonObject> devs = devicesOf(u);
        JsonArray media = new JsonArray();
        if (u.ImageURL != null) media.add(obj("ID", 0, "UID", u.UID, "Index", 0, "ResourcesType", 2, "ResourcesUrl", u.ImageURL));
        u.media.values().forEach(media::add);
        o.add("MediaList", media);
        o.addProperty("NickName", u.Nickname);
        o.addProperty("Phone", u.Phone == null ? "" : u.Phone); // "" when no phone is bound: the app trims it
        o.addProperty("SeqID", u.Seqid);
        o.addProperty("BirthdayLg", u.Birthday);
        o.addProperty("Age", age(u));
        o.addProperty("LikeCount", wants.stream().filter(w -> w.endsWith(">" + u.UID)).count());
        o.addProperty("OnLineStat", online(u));
        o.addProperty("deviceStatus", online(u));
        o.addProperty("Su", devs.size());
        o.addProperty("DeviceN", !devs.isEmpty());
        o.addProperty("Spacing", (System.currentTimeMillis() - u.seen) / 1000);
        if (me.lon != null && u.lon != null) o.addProperty("Distance", distance(me, u));
        o.addProperty("RelationsType", me == u ? 2 : friends(me, u) ? 1 : wants.contains(mu) ? 3 : 0);
        o.addProperty("ISFriends", friends(me, u) ? 1 : 0);
        o.addProperty("IsLike", wants.contains(mu));
        o.addProperty("Alias", alias.getOrDefault(mu, ""));
        o.addProperty("IsBlacklist", black.contains(mu) ? 1 : 0);
        o.addProperty("MasterBlacklist", black.contains(mu) ? 1 : 0);
        o.addProperty("SlaveBlacklist", black.contains(um) ? 1 : 0);
        return o;
    }

    private JsonObject login(User u) {
        u.token = hex(16);
        u.seen = System.currentTimeMillis();
        JsonObject o = view(im(u), u);
        o.addProperty("Token", u.token);
        StubServer.log("login " + u.UID + " (" + u.Phone + ")");
        return o;
    }

    /** As the real backend keeps each IM account: the user's nickname, avatar and gender. */
    private static User im(User u) {
        Map<UserInfoFieldEnum, Object> f = new EnumMap<>(UserInfoFieldEnum.class);
        if (u.Nickname != null) f.put(UserInfoFieldEnum.Name, u.Nickname);
        f.put(UserInfoFieldEnum.AVATAR, u.ImageURL);
        f.put(UserInfoFieldEnum.GENDER, u.Gender);
        UserService.updateAccount(u.UID, f);
        return u;
    }

    private User newUser() {
        User u = new User();
        u.Seqid = ++seq;
        u.UID = hex(8);
        u.ImToken = hex(16);
        u.created = System.currentTimeMillis();
        users.put(u.UID, u);
        return u;
    }

    private User fill(User u, Req q) throws Fail {
        u.Nickname = q.s("Nickname");
        u.Birthday = birthday(q.s("Birthday"));
        u.Gender = q.i("Gender");
        u.ImageURL = srv.url(q.s("AvatarUrl"));
        if (q.s("Channel") != null) u.channel = q.s("Channel");
        return u;
    }

    /**
     * The six-digit code is not texted to any phone; it is only written to the server log, where
     * it must be read. It stays valid for CODE_TTL (five minutes), and codeOk removes it on the
     * first match.
     */
    private JsonObject sendCode(String key) {
        Code c = new Code(String.format("%06d", random.nextInt(1_000_000)), System.currentTimeMillis() + CODE_TTL);
        codes.put(key, c);
        StubServer.log("SMS to " + key + ": 验证码 " + c.code() + "（5分钟内有效）");
        return obj("Result", "true", "Code", "0");
    }

    private boolean codeOk(String key, String code) {
        Code c = codes.get(key);
        boolean ok = c != null && c.until() >= System.currentTimeMillis() && c.code().equals(code);
        if (ok) codes.remove(key);
        return ok;
    }

    private User byPhone(String key) {
        return users.values().stream().filter(u -> u.Phone != null && key.equals(u.countryCode + u.Phone)).findFirst().orElse(null);
    }

    private User byOpenId(String openId, int type) {
        return users.values().stream().filter(u -> u.openId != null && u.openId.equals(openId) && u.accountType == type).findFirst().orElse(null);
    }

    private User user(String uid) throws Fail {
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private User other(Req q) throws Fail {
        User u = user(q.s("DstUID"));
        if (u == q.me) throw new Fail("不能对自己操作");
        return u;
    }

    private List<JsonElement> list(User me, Predicate<User> which) {
        return users.values().stream().filter(which).map(u -> (JsonElement) view(me, u)).collect(Collectors.toList());
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    private boolean friends(User a, User b) {
        return a != b && wants.contains(k(a, b)) && wants.contains(k(b, a));
    }

    private List<JsonObject> devicesOf(User u) {
        return devices.values().stream().filter(d -> u.UID.equals(d.get("UID").getAsString())).collect(Collectors.toList());
    }

    private int online(User u) {
        return devicesOf(u).stream().anyMatch(d -> d.has("State") && d.get("State").getAsInt() == 1) ? 1 : 0;
    }

    /** The device q names, bound to q's account (taken from any earlier owner), with its name and OS. */
    private JsonObject bind(Req q) {
        JsonObject d = devices.computeIfAbsent(q.s("DeviceID"), id -> obj("ID", ++ids, "DeviceID", id));
        d.addProperty("UID", q.me.UID);
        if (q.s("DeviceName") != null) d.addProperty("DeviceName", q.s("DeviceName"));
        d.addProperty("OS", q.s("OS"));
        return d;
    }

    /**
     * No push service is contacted. The push is only stored in pushes, so that PusMsgInfo can
     * return it, and written to the log together with the push ids saved by ADDPusNexus.
     */
    private void push(User to, int category, String title, String content) {
        JsonObject p = obj("ID", pushes.size() + 1, "MsgType", 1, "MsgCategory", category, "Title", title, "Content", content, "ContentType", 1, "ToUID", to.UID);
        pushes.add(p);
        StubServer.log("push " + p.get("ID") + " to " + to.UID + " " + to.pushIds + ": " + content);
    }

    private boolean invitedBy(User me, User u) {
        return u.channel != null && (u.channel.equals(me.UID) || u.channel.equals(String.valueOf(me.Seqid)));
    }

    private static boolean mine(Req q, JsonObject e) {
        return q.me.UID.equals(e.get("UID").getAsString());
    }

    private String latest(String prefix, Comparator<String> order) {
        return srv.objects.keySet().stream().filter(s -> s.startsWith(prefix)).max(order).orElse(null);
    }

    private static int version(String key, String prefix) {
        try {
            return Integer.parseInt(key.substring(prefix.length()).replaceFirst("\\.[^.]*$", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Meters between the last reported locations, or the largest double when one is unknown. */
    private static double distance(User a, User b) {
        if (a.lat == null || b.lat == null) return Double.MAX_VALUE;
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dp = p2 - p1, dl = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static int age(User u) {
        return u.Birthday == null ? 0 : Period.between(LocalDate.ofInstant(java.time.Instant.ofEpochMilli(u.Birthday), ZoneId.systemDefault()), LocalDate.now()).getYears();
    }

    /** "19880815" as epoch millis of that day's start. */
    private static Long birthday(String s) throws Fail {
        if (s == null || s.isEmpty()) return null;
        try {
            return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new Fail("生日格式错误");
        }
    }

    private static String k(User a, User b) {
        return a.UID + ">" + b.UID;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static JsonObject ok(Object ignored) {
        return obj("Result", true);
    }

    /** Paging by PageNum (from 1) and PageSize (0 = all): {countKey: total, data: [...], Isstate: last page}. */
    private static JsonObject page(List<? extends JsonElement> all, Req q, String countKey) {
        int size = q.i("PageSize"), from = size <= 0 ? 0 : Math.min(all.size(), (Math.max(1, q.i("PageNum")) - 1) * size);
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        JsonArray data = new JsonArray();
        all.subList(from, to).forEach(data::add);
        return obj(countKey, all.size(), "data", data, "Isstate", to >= all.size());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
