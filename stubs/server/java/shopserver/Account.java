/*
 * Stand-in for the shop's HTTP server (not available here): sign-in, registration, SMS codes (there is
 * no SMS gateway: codes are written to the log and handed to tests by /test/sms), passwords, app
 * update, uploads, profile, addresses, favourites, wallet, exchanges, gifts between users, referrals,
 * earnings, the invitation QR code, and the test API.
 */
package shopserver;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Handler;
import shopserver.ShopServer.Msg;
import shopserver.ShopServer.Req;
import shopserver.State.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;

import static shopserver.ShopServer.m;
import static shopserver.ShopServer.page;
import static shopserver.State.money;

final class Account {

    // A new code may be asked for once the app's 59 s resend countdown can have ended.
    static final long RESEND_MS = 55_000L, VALID_MS = 10 * 60_000L;

    static void register(Map<String, Handler> a) {
        a.put("SmsSend", Account::smsSend);
        a.put("LOGIN", Account::login);
        a.put("LOGIN_quick", r -> { sms(r.s("username"), r.s("scene"), r.s("check_code"));
            User u = State.byMobile(r.s("username")); if (u == null) throw new Fail(0, "该手机号尚未注册"); return signIn(u); });
        a.put("REGISTER", Account::register);
        a.put("is_user_code", r -> { if (State.byCode(r.need("user_code", "请输入邀请码")) == null) throw new Fail(0, "邀请码不存在"); return null; });
        a.put("FORGET", r -> { User u = State.byMobile(r.need("mobile", "请输入手机号码")); if (u == null) throw new Fail(0, "该手机号尚未注册");
            String pw = r.need("password", "请输入密码"); sms(u.mobile, "2", r.s("code")); u.password = pw; return new Msg("修改成功", null); });
        a.put("country_mobile_prefix", r -> { List<Country> cs = new ArrayList<>(State.data.countries); List<Object> l = new ArrayList<>();
            cs.sort((x, y) -> x.pinyin.compareToIgnoreCase(y.pinyin));
            for (Country c : cs) l.add(m("name", c.name, "code", c.code, "pinyin", c.pinyin)); return l; });
        a.put("UPDATE", Account::update);
        a.put("UPLOADIMG", Account::upload);
        a.put("check_login_pw", r -> { if (!r.user().password.equals(r.s("pwd"))) throw new Fail(0, "登录密码错误"); return null; });
        a.put("change_pw", Account::changePw);
        a.put("change_mobile", Account::changeMobile);
        a.put("pay_change_pw", Account::payChangePw);
        a.put("pay_set_pw", Account::paySetPw);
        a.put("feedback", r -> { r.user(); r.need("msg", "请填写反馈描述"); return new Msg("反馈提交成功", null); });
        a.put("MINE_INFO", r -> info(r.user()));
        a.put("PERSONAL_SET", Account::personal);
        a.put("ADDRESS", Account::addresses);
        a.put("ADDRESS_ADD", Account::addressAdd);
        a.put("ADDRESS_DEFAULT", r -> { Address x = address(r, r.s("address_id")); makeDefault(x); return new Msg("设置成功", null); });
        a.put("ADDRESS_DELETE", Account::addressDelete);
        a.put("ADDRESS_PROVINCE", r -> areas(State.data.areas));
        a.put("ADDRESS_CITY", r -> areas(children(r.tail)));
        a.put("ADDRESS_AREA", r -> areas(children(r.tail)));
        a.put("COLLECT", Account::collects);
        a.put("COLLECT_DO", Account::collect);
        a.put("get_user_money", r -> { User u = r.user(); return m("user_money", money(u.money), "pay_points", money(u.points)); });
        a.put("account", r -> rows(r, "log"));
        a.put("get_vbc_money", r -> { double p = r.d("price"); if (p <= 0) throw new Fail(0, "请输入金额"); return String.format(Locale.US, "%.4f", State.vbc(p)); });
        a.put("withdrawals_new", Account::withdraw);
        a.put("withdrawals", r -> { sms(r.user().mobile, "10", r.s("verify_code")); return withdraw(r); });
        a.put("withdrawals_list", r -> rows(r, "withdraw"));
        a.put("give_user_points_new", Account::give);
        a.put("give_user_points", r -> { sms(r.user().mobile, "10", r.s("code")); return give(r); });
        a.put("pay_mine_gold_list", r -> m("list", rows(r, "gold")));
        a.put("user_first_leader", Account::members);
        a.put("user_profit_list", r -> rows(r, "profit"));
        a.put("user_month_bonus", Account::monthBonus);
        a.put("qr_code", r -> ShopServer.qr(r.base + "/page/invite?from=app&code=" + r.user().user_code));
    }

    // ---- SMS ----

    static Object smsSend(Req r) {
        String mobile = r.need("mobile", "请输入手机号码"), scene = r.s("scene"), key = mobile + "#" + scene;
        Sms s = State.sms.get(key);
        if (s != null && System.currentTimeMillis() - s.sent < RESEND_MS) throw new Fail(0, "已经发送过验证码，请稍后再试");
        s = new Sms();
        s.code = String.format("%06d", new Random().nextInt(1000000));
        s.sent = System.currentTimeMillis();
        s.prefix = r.s("country_code");
        State.sms.put(key, s);
        System.out.println("[shopserver] SMS to +" + r.s("country_code") + " " + mobile + " scene " + scene + ": " + s.code);
        return new Msg("验证码已发送", null);
    }

    /** Checks and uses up the code sent to mobile for scene. */
    static void sms(String mobile, String scene, String code) {
        if (code.isEmpty()) throw new Fail(0, "请输入验证码");
        Sms s = State.sms.get(mobile + "#" + scene);
        if (s == null || System.currentTimeMillis() - s.sent > VALID_MS) throw new Fail(0, "验证码已失效，请重新获取");
        if (!s.code.equals(code)) throw new Fail(0, "验证码错误");
        State.sms.remove(mobile + "#" + scene);
    }

    // ---- sign-in ----

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static Map<String, Object> info(User u) {
        return m("user_id", u.user_id, "mobile", u.mobile, "mobile_prefix", u.prefix, "nickname", u.nickname, "head_pic", u.head_pic,
                "sex", u.sex, "paypwd", u.paypwd.isEmpty() ? "" : md5(u.paypwd), "user_code", u.user_code, "is_agent", u.is_agent,
                "agent_level_name", u.agent_level_name, "is_distribut", u.is_distribut, "user_money", money(u.money),
                "pay_points", money(u.points));
    }

    static Object signIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> o = info(u);
        o.put("token", u.token);
        return new Msg("登录成功", o);
    }

    static Object login(Req r) {
        User u = State.byMobile(r.need("username", "请输入手机号码"));
        if (u == null) throw new Fail(0, "该手机号尚未注册");
        if (u.password.isEmpty() || !md5("TPSHOP" + u.password).equalsIgnoreCase(r.s("password"))) throw new Fail(0, "账号或密码错误");
        return signIn(u);
    }

    static Object register(Req r) {
        String mobile = r.need("username", "请输入手机号码");
        if (State.byMobile(mobile) != null) throw new Fail(0, "该手机号已注册");
        User up = State.byCode(r.need("user_code", "请输入邀请码"));
        if (up == null) throw new Fail(0, "邀请码不存在");
        if (!r.s("password").isEmpty() && r.s("password").equals(r.s("paypwd"))) throw new Fail(0, "支付密码不能与登录密码相同");
        sms(mobile, r.s("scene").isEmpty() ? "0" : r.s("scene"), r.s("code"));
        User u = State.newUser(mobile, r.s("country_code").isEmpty() ? "86" : r.s("country_code"), up.user_id);
        u.password = r.s("password");
        u.paypwd = r.s("paypwd");
        return signIn(u);
    }

    // ---- settings ----

    static Object update(Req r) {
        Version v = State.data.version;
        int have;
        try { have = Integer.parseInt(r.tail.replaceAll("\\D", "")); } catch (NumberFormatException e) { have = 0; }
        if (v.code <= have) return m("is_open", "0", "is_update", "0", "version_name", v.name, "version_url", "");
        return m("is_open", "1", "is_update", "1".equals(v.force) ? "1" : "0", "version_name", v.name,
                "version_url", r.base + "/files/app/Xinjia" + v.name + ".apk");
    }

    static Object upload(Req r) {
        r.user();
        if (r.file == null || r.file.length == 0) throw new Fail(0, "请选择文件");
        String ext = r.fileName.matches(".*\\.[A-Za-z0-9]{1,5}$") ? r.fileName.substring(r.fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String name = State.next() + "." + ext;
        String type = !r.fileType.isEmpty() && !r.fileType.contains("octet") ? r.fileType : "png".equals(ext) ? "image/png" : "image/jpeg";
        State.files.put(name, new Object[]{type, r.file});
        return new Msg("上传成功", m("url", r.base + "/files/up/" + name));
    }

    static Object changePw(Req r) {
        User u = r.user();
        if (!u.password.equals(r.s("old_pwd"))) throw new Fail(0, "原密码错误");
        u.password = r.need("new_pwd", "请输入新密码");
        return new Msg("修改成功", null);
    }

    static Object changeMobile(Req r) {
        User u = r.user();
        String mobile = r.need("mobile", "请输入手机号码");
        if (State.byMobile(mobile) != null) throw new Fail(0, "该手机号已被使用");
        sms(mobile, r.s("type"), r.s("check_code"));
        u.mobile = mobile;
        if (!r.s("countroy_code").isEmpty()) u.prefix = r.s("countroy_code");
        return new Msg("修改成功", null);
    }

    static Object payChangePw(Req r) {
        User u = r.user();
        if (u.paypwd.isEmpty() || !u.paypwd.equals(r.s("old_paypwd"))) throw new Fail(0, "原支付密码错误");
        String pw = r.need("paypwd", "请输入新支付密码");
        if (!r.s("new_paypwd").isEmpty() && !pw.equals(r.s("new_paypwd"))) throw new Fail(0, "两次新密码输入不一致");
        u.paypwd = pw;
        return new Msg("修改成功", null);
    }

    static Object paySetPw(Req r) {
        User u = r.user();
        String pw = r.need("paypwd", "请输入支付密码");
        sms(u.mobile, r.s("scene"), r.s("code"));
        u.paypwd = pw;
        return new Msg("设置成功", null);
    }

    static Object personal(Req r) {
        User u = r.user();
        if (r.p.containsKey("head_pic")) u.head_pic = r.s("head_pic");
        if (r.p.containsKey("sex")) u.sex = "2".equals(r.s("sex")) ? "2" : "1";
        if (r.p.containsKey("nickname")) u.nickname = r.need("nickname", "请输入昵称");
        return new Msg("修改成功", null);
    }

    // ---- addresses ----

    static String fullAddress(Address a) {
        if ("1".equals(a.country)) return a.country_name + " " + a.address;
        return State.areaName(a.province) + State.areaName(a.city) + State.areaName(a.district) + State.areaName(a.twon) + a.address;
    }

    static Map<String, Object> addressRow(Address a) {
        return m("address_id", a.address_id, "consignee", a.consignee, "mobile", a.mobile, "country", a.country, "country_name", a.country_name,
                "province", a.province, "city", a.city, "district", a.district, "twon", a.twon, "province_name", State.areaName(a.province),
                "city_name", State.areaName(a.city), "district_name", State.areaName(a.district), "address", a.address,
                "is_default", a.is_default);
    }

    static Object addresses(Req r) {
        User u = r.user();
        List<Object> l = new ArrayList<>();
        for (Address a : State.addresses) if (a.user_id.equals(u.user_id)) l.add(addressRow(a));
        return l;
    }

    static Address address(Req r, String id) {
        Address a = State.address(r.user(), id);
        if (a == null) throw new Fail(0, "地址不存在");
        return a;
    }

    static void makeDefault(Address x) {
        for (Address a : State.addresses) if (a.user_id.equals(x.user_id)) a.is_default = a == x ? "1" : "0";
    }

    static Object addressAdd(Req r) {
        User u = r.user();
        Address a = r.s("address_id").isEmpty() ? new Address() : address(r, r.s("address_id"));
        String consignee = r.need("consignee", "请输入收货人"), mobile = r.need("mobile", "请输入手机号码"), street = r.need("address", "请填写详细地址");
        boolean abroad = "1".equals(r.s("country"));
        Node city = State.find(State.data.areas, r.s("city"));
        // A city without areas takes district "0", as the app's region picker sends for it.
        if (!abroad && (State.find(State.data.areas, r.s("province")) == null || city == null
                || State.find(State.data.areas, r.s("district")) == null && !(city.children.isEmpty() && "0".equals(r.s("district")))))
            throw new Fail(0, "请选择地址后保存");
        a.consignee = consignee; a.mobile = mobile; a.address = street; a.country = abroad ? "1" : "0";
        a.country_name = abroad ? r.s("country_name") : "";
        a.province = abroad ? "" : r.s("province"); a.city = abroad ? "" : r.s("city");
        a.district = abroad ? "" : r.s("district"); a.twon = abroad ? "" : r.s("twon");
        if (a.address_id == null) {
            a.address_id = State.next(); a.user_id = u.user_id;
            State.addresses.add(a);
        }
        boolean first = true;
        for (Address x : State.addresses) if (x.user_id.equals(u.user_id) && x != a && "1".equals(x.is_default)) first = false;
        if ("1".equals(r.s("is_default")) || first) makeDefault(a);
        else a.is_default = "0";
        return new Msg("保存成功", addressRow(a));
    }

    static Object addressDelete(Req r) {
        Address a = address(r, r.s("id").isEmpty() ? r.s("address_id") : r.s("id"));
        State.addresses.remove(a);
        if ("1".equals(a.is_default))
            for (Address x : State.addresses) if (x.user_id.equals(a.user_id)) { makeDefault(x); break; }
        return new Msg("删除成功", null);
    }

    static List<Node> children(String id) {
        Node n = State.find(State.data.areas, id);
        return n == null ? new ArrayList<Node>() : n.children;
    }

    static List<Object> areas(List<Node> l) {
        List<Object> out = new ArrayList<>();
        for (Node n : l) out.add(m("id", n.id, "name", n.name));
        return out;
    }

    // ---- favourites ----

    static Set<String> favs(User u) { return State.collects.computeIfAbsent(u.user_id, k -> new LinkedHashSet<>()); }

    static Object collects(Req r) {
        List<Object> l = new ArrayList<>();
        List<String> ids = new ArrayList<>(favs(r.user()));
        Collections.reverse(ids);
        for (String id : ids) l.add(Catalog.goodsRow(r, State.goods.get(id)));
        return l;
    }

    static Object collect(Req r) {
        Set<String> f = favs(r.user());
        String id = r.s("goods_id");
        if ("-1".equals(id)) { f.clear(); return new Msg("已清空收藏", null); }
        Catalog.goods(id);
        if (f.remove(id)) return new Msg("已取消收藏", null);
        f.add(id);
        return new Msg("收藏成功", null);
    }

    // ---- wallet and income ----

    static Object rows(Req r, String kind) {
        List<Object> l = new ArrayList<>();
        for (Rec x : State.recs(r.user(), kind)) {
            l.add(m("id", x.id, "desc", x.desc, "content", x.desc, "user_money", money(x.money), "money", money(x.money), "pay_points", money(x.points),
                    "type", x.type, "status", x.status, "remark", x.remark, "bank_name", x.extra, "change_time", x.time, "create_time", x.time,
                    "create_time_str", x.time));
        }
        return page(l, r.page());
    }

    static double amount(Req r, String key, double have, String name) {
        double v = r.d(key);
        if (v <= 0) throw new Fail(0, "请输入" + name + "金额");
        if (v > have) throw new Fail(0, "余额不足");
        if (Math.abs(v / 10 - Math.rint(v / 10)) > 1e-9) throw new Fail(0, name + "金额为10的整数倍");
        return v;
    }

    static Object withdraw(Req r) {
        User u = r.user();
        double v = amount(r, "money", u.money, "兑换");
        String name = r.need("realname", "请填写VBC用户名");
        State.change(u, -v, 0, "兑换VBC");
        Rec w = State.rec(u, "withdraw");
        w.money = v; w.extra = "VBC(" + name + ")";
        return new Msg("提交成功", null);
    }

    static Object give(Req r) {
        User u = r.user();
        boolean card = "2".equals(r.s("type"));
        double v = amount(r, "points_money", card ? u.points : u.money, "赠送");
        User to = State.byMobile(r.need("mobile", "请输入对方手机号码"));
        if (to == null) throw new Fail(0, "该用户不存在");
        if (to == u) throw new Fail(0, "不能赠送给自己");
        String what = card ? "购物卡" : "金币";
        State.change(u, card ? 0 : -v, card ? -v : 0, "赠送" + what + "给" + to.mobile);
        State.change(to, card ? 0 : v, card ? v : 0, "收到" + u.mobile + "赠送的" + what);
        return new Msg("赠送成功", null);
    }

    static Object members(Req r) {
        User u = r.user();
        List<Object> l = new ArrayList<>();
        for (int i = State.users.size() - 1; i >= 0; i--) {
            User x = State.users.get(i);
            if (x.inviter.equals(u.user_id))
                l.add(m("nickname", x.nickname.isEmpty() ? x.mobile : x.nickname, "mobile", x.mobile, "head_pic", x.head_pic, "reg_time", x.reg_time));
        }
        return page(l, r.page());
    }

    static Object monthBonus(Req r) {
        Map<String, double[]> months = new LinkedHashMap<>();
        Map<String, String> last = new HashMap<>();
        for (Rec x : State.recs(r.user(), "profit")) {
            String mo = x.time.substring(0, 7);
            double[] s = months.computeIfAbsent(mo, k -> new double[2]);
            s[0] += x.money; s[1] += x.points;
            last.putIfAbsent(mo, x.time);
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, double[]> e : months.entrySet())
            l.add(m("type_name", e.getKey().replace("-", "年") + "月收益", "money", money(e.getValue()[0]), "point_money", money(e.getValue()[1]),
                    "add_time", last.get(e.getKey())));
        return page(l, r.page());
    }

    // ---- test API (/test/...) ----

    static Object test(Req r) {
        switch (r.name) {
            case "sms": {
                Sms s = State.sms.get(r.s("mobile") + "#" + r.s("scene"));
                // with country_code: only a code sent to that country's number
                if (s == null || !r.s("country_code").isEmpty() && !r.s("country_code").equals(s.prefix)) throw new Fail(0, "没有验证码");
                if ("1".equals(r.s("expire"))) s.sent -= VALID_MS + 1;
                return s.code;
            }
            case "version":
                State.data.version.code = r.i("code", State.data.version.code);
                if (!r.s("name").isEmpty()) State.data.version.name = r.s("name");
                if (!r.s("force").isEmpty()) State.data.version.force = r.s("force");
                return null;
            case "user": {
                User u = State.byMobile(r.s("mobile"));
                if (u == null) throw new Fail(0, "用户不存在");
                if (r.d("user_money") >= 0) u.money = r.d("user_money");
                if (r.d("pay_points") >= 0) u.points = r.d("pay_points");
                if (!r.s("is_agent").isEmpty()) { u.is_agent = r.s("is_agent"); u.agent_level_name = "1".equals(u.is_agent) ? "代理" : ""; }
                if (!r.s("is_distribut").isEmpty()) u.is_distribut = r.s("is_distribut");
                return info(u);
            }
            case "order": {
                Order o = null;
                for (Order x : State.orders) if (x.order_sn.equals(r.s("order_sn"))) o = x;
                if (o == null) throw new Fail(0, "订单不存在");
                switch (r.s("act")) {
                    case "ship":
                        if (!"WAITSEND".equals(Trade.code(o))) throw new Fail(0, "订单不是待发货");
                        o.order_status = 1; o.shipping_status = 1; o.shipping_time = State.now(); break;
                    case "confirm":
                        if (!"WAITSEND".equals(Trade.code(o))) throw new Fail(0, "订单不是待发货");
                        o.order_status = 1; break;
                    case "reject":
                        if (o.order_status != 6) throw new Fail(0, "订单不在审核中");
                        o.radr_status = "2"; o.radr_note = "凭证无法核实，请重新提交"; break;
                    case "expire": o.created -= Trade.PAY_WINDOW; Trade.expire(o); break;
                    default: throw new Fail(0, "act: ship|confirm|reject|expire");
                }
                return null;
            }
            case "record": {
                for (Rec x : State.recs)
                    if (x.id.equals(r.s("id")) && "0".equals(x.status) && ("gold".equals(x.kind) || "withdraw".equals(x.kind))) {
                        boolean pass = "pass".equals(r.s("act")), gold = "gold".equals(x.kind);
                        x.status = pass ? "2" : "-1";
                        x.remark = pass ? "" : r.s("note");
                        if (pass && gold) State.change(State.byId(x.user_id), x.money, 0, "购买金币到账");
                        if (!pass && !gold) State.change(State.byId(x.user_id), x.money, 0, "兑换驳回退回");
                        return null;
                    }
                throw new Fail(0, "没有待审核的记录");
            }
            case "ads":
                State.data.ads.clear();
                return null;
            case "reset":
                State.load();
                return null;
            default:
                throw new Fail(0, "test: sms|version|user|order|record|ads|reset");
        }
    }
}
