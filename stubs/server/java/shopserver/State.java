/*
 * Stand-in for the shop's HTTP server (not available here): the server's state. The catalogue is read
 * from the classpath resource shopserver/data.json; users, carts, orders, addresses, favourites,
 * balances and records live in memory and are made by the app's own calls.
 */
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

final class State {

    static class Node { String id, name; List<Node> children = new ArrayList<>(); }
    static class Spec { String name; List<String[]> items = new ArrayList<>(); }
    /** A SKU; item_id and the spec text are given at load. */
    static class Sku { String key, price, item_id, spec = ""; int stock; }
    static class Goods {
        String id, name, cat, store, price, market = "", flags = "", zone = "", pay_type = "0";
        int brand, stock, sales, comments;
        List<Spec> spec = new ArrayList<>();
        List<Sku> sku = new ArrayList<>();
        /** The price and stock of a goods without SKUs (its stock field is only read at load). */
        Sku plain = new Sku();
    }
    static class Store { String id, name, brief, region, cat, address, tel, mobile; }
    static class Article { String id, title, time, content; int type; }
    static class Gift { String id, name, price, desc; }
    static class Country { String name, code, pinyin; }
    static class Brand { int id; String name; }
    static class Ad { String name, link; }
    static class Version { int code; String name, force; }
    static class Config { String wallet; double vbc_rate, free_over, post_fee, profit_rate; Map<String, Double> post_fees; }
    static class Data {
        Version version; Config config;
        List<User> users; List<Node> categories, regions, zones, areas;
        List<Brand> brands; List<Store> stores; List<Goods> goods; List<Ad> ads;
        List<Article> articles; List<Gift> gifts; List<Country> countries;
    }

    static class User {
        String user_id, mobile, prefix = "86", password = "", paypwd = "", token = "", user_code, inviter = "",
                nickname = "", sex = "1", head_pic = "", is_agent = "0", agent_level_name = "", is_distribut = "1", reg_time;
        double money, points;
    }
    static class CartLine { String id, user_id, goods_id, item_id = ""; int num; String selected = "1"; }
    static class Address {
        String address_id, user_id, consignee, mobile, country = "0", country_name = "", province = "", city = "",
                district = "", twon = "", address, is_default = "0";
    }
    static class OrderLine { String goods_id, goods_name, original_img, price, spec_key_name, item_id; int num; }
    static class Order {
        String order_id, order_sn, user_id, consignee, mobile, country, country_name, province, city, district, twon, address,
                user_note, add_time, pay_time = "0", shipping_time = "0", confirm_time = "0", radr_status = "0",
                radr_note = "", is_immediately = "0", is_pay_type = "0";
        int order_status, pay_status, shipping_status;
        boolean gift, deleted;
        long created;
        double total, shipping, points_used, amount;
        List<OrderLine> lines = new ArrayList<>();
    }
    /** A balance change (account log), an earning, a gold purchase or an exchange request. */
    static class Rec {
        String id, user_id, kind, desc = "", status = "0", remark = "", time, extra = "";
        double money, points;
        int type;
    }
    static class Sms { String code, prefix; long sent; }

    static final Gson G = new Gson();
    static Data data;
    static Map<String, Goods> goods;
    static Map<String, Store> stores;
    static List<User> users;
    static List<CartLine> carts;
    static Map<String, CartLine> immediate;
    static List<Address> addresses;
    static List<Order> orders;
    static List<Rec> recs;
    static Map<String, LinkedHashSet<String>> collects;
    static Map<String, Sms> sms;
    static Map<String, Object[]> files;
    static int seq;

    static synchronized void load() {
        data = G.fromJson(new InputStreamReader(State.class.getResourceAsStream("/shopserver/data.json"),
                StandardCharsets.UTF_8), Data.class);
        goods = new LinkedHashMap<>();
        for (Goods g : data.goods) {
            int i = 0;
            for (Sku s : g.sku) {
                s.item_id = g.id + "0" + (++i);
                StringBuilder t = new StringBuilder();
                for (Spec sp : g.spec) for (String[] it : sp.items)
                    if (("_" + s.key + "_").contains("_" + it[0] + "_")) t.append(t.length() > 0 ? " " : "").append(sp.name).append(":").append(it[1]);
                s.spec = t.toString();
            }
            g.plain.price = g.price; g.plain.stock = g.stock;
            goods.put(g.id, g);
        }
        stores = new LinkedHashMap<>();
        for (Store s : data.stores) stores.put(s.id, s);
        users = new ArrayList<>(); carts = new ArrayList<>(); immediate = new HashMap<>(); addresses = new ArrayList<>();
        orders = new ArrayList<>(); recs = new ArrayList<>(); collects = new HashMap<>(); sms = new HashMap<>();
        files = new HashMap<>(); seq = 1000;
        for (User u : data.users) { u.user_id = next(); u.reg_time = now(); users.add(u); }
    }

    static String next() { return String.valueOf(++seq); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static User newUser(String mobile, String prefix, String inviter) {
        User u = new User();
        u.user_id = next(); u.mobile = mobile; u.prefix = prefix; u.inviter = inviter; u.reg_time = now();
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        Random r = new Random();
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(abc.charAt(r.nextInt(abc.length())));
            u.user_code = b.toString();
        } while (byCode(u.user_code) != null);
        users.add(u);
        return u;
    }

    static User byMobile(String m) { for (User u : users) if (u.mobile.equals(m)) return u; return null; }
    static User byCode(String c) { for (User u : users) if (u.user_code.equalsIgnoreCase(c)) return u; return null; }
    static User byToken(String t) { if (t.isEmpty()) return null; for (User u : users) if (t.equals(u.token)) return u; return null; }
    static User byId(String id) { for (User u : users) if (u.user_id.equals(id)) return u; return null; }

    /** Adds to a user's balances and writes the change into the account log. */
    static void change(User u, double money, double points, String desc) {
        u.money = round(u.money + money); u.points = round(u.points + points);
        Rec r = rec(u, "log"); r.desc = desc; r.money = money; r.points = points;
    }

    static Rec rec(User u, String kind) {
        Rec r = new Rec(); r.id = next(); r.user_id = u.user_id; r.kind = kind; r.time = now();
        recs.add(0, r);
        return r;
    }

    static List<Rec> recs(User u, String kind) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : recs) if (r.user_id.equals(u.user_id) && r.kind.equals(kind)) l.add(r);
        return l;
    }

    static Node find(List<Node> l, String id) {
        for (Node n : l) {
            if (n.id.equals(id)) return n;
            Node c = find(n.children, id);
            if (c != null) return c;
        }
        return null;
    }

    static String areaName(String id) { Node n = id == null || id.isEmpty() ? null : find(data.areas, id); return n == null ? "" : n.name; }

    static Article article(String id) { for (Article a : data.articles) if (a.id.equals(id)) return a; return null; }

    static Gift gift(String id) {
        for (Gift g : data.gifts) if (g.id.equals(id)) return g;
        return data.gifts.get(0);
    }

    static Address address(User u, String id) {
        for (Address a : addresses) if (a.user_id.equals(u.user_id) && a.address_id.equals(id)) return a;
        return null;
    }

    static Order order(User u, String id, String sn) {
        for (Order o : orders)
            if (o.user_id.equals(u.user_id) && !o.deleted && (o.order_id.equals(id) || o.order_sn.equals(sn))) return o;
        return null;
    }

    /** The SKU of a goods by item_id (plain when it has none); null when the SKU is unknown. */
    static Sku sku(Goods g, String itemId) {
        if (g.sku.isEmpty()) return g.plain;
        for (Sku s : g.sku) if (s.item_id.equals(itemId)) return s;
        return null;
    }

    static double vbc(double amount) { return amount / data.config.vbc_rate; }
}
