/*
 * Stand-in for the shop's HTTP server (not available here): home, categories, goods lists and search
 * (with the "/k/v" filters, sort and filter hrefs and "/p/N" paging), news, regions, stores, the goods
 * detail, and the small HTML pages (articles, logistics, gift, goods detail and share, store).
 */
package shopserver;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Handler;
import shopserver.ShopServer.Req;
import shopserver.State.*;

import java.util.*;

import static shopserver.ShopServer.enc;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.page;

final class Catalog {

    static void register(Map<String, Handler> a) {
        a.put("SHOP_HOME", Catalog::home);
        a.put("SHOP_HOME_favourite", r -> goodsRows(r, page(sorted(), r.page())));
        a.put("CATEGORY", Catalog::category);
        a.put("CATEGORY_LIST_SHOW", Catalog::list);
        a.put("CATEGORY_SEARCH", Catalog::list);
        a.put("article_list", Catalog::articles);
        a.put("get_region_wkf", r -> nodes(r, State.data.regions, "region", "name"));
        a.put("get_region_children", r -> nodes(r, node(State.data.regions, r.s("id")).children, "region", "name"));
        a.put("get_cate_city", Catalog::cateCity);
        a.put("get_cate_city_goods", r -> m("list", storeRows(r, page(stores(r.s("id"), r.s("cat_id")), r.page()))));
        a.put("get_region_store", r -> paged(r, storeRows(r, stores(r.s("id"), ""))));
        a.put("store_detail", Catalog::store);
        a.put("get_region_category", r -> nodes(r, State.data.zones, "zone", "country_name"));
        a.put("get_region_category_child", r -> nodes(r, node(State.data.zones, r.s("pid")).children, "zone", "country_name"));
        a.put("get_region_category_goods", Catalog::zoneGoods);
        a.put("GOODS_INFO", Catalog::goodsInfo);
    }

    static Node node(List<Node> l, String id) {
        Node n = State.find(l, id);
        if (n == null) throw new Fail(0, "地区不存在");
        return n;
    }

    static List<Object> nodes(Req r, List<Node> l, String img, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (Node n : l) out.add(m("id", n.id, nameKey, n.name, "img", r.img(img + "_" + n.id), "image", r.img(img + "_" + n.id)));
        return out;
    }

    static List<Goods> sorted() {
        List<Goods> l = new ArrayList<>(State.goods.values());
        l.sort((a, b) -> b.sales - a.sales);
        return l;
    }

    static Map<String, Object> goodsRow(Req r, Goods g) {
        return m("goods_id", g.id, "goods_name", g.name, "original_img", r.img("goods_" + g.id), "shop_price", g.price,
                "sales_sum", String.valueOf(g.sales));
    }

    static List<Object> goodsRows(Req r, List<Goods> l) {
        List<Object> out = new ArrayList<>();
        for (Goods g : l) out.add(goodsRow(r, g));
        return out;
    }

    static Object home(Req r) {
        List<Object> ad = new ArrayList<>(), news = new ArrayList<>(), discount = new ArrayList<>();
        int i = 0;
        for (Ad a : State.data.ads) ad.add(m("ad_code", r.img("banner_" + (++i)), "ad_link", r.base + a.link, "ad_name", a.name));
        for (Object o : articleRows(5)) if (news.size() < 5) news.add(o);
        for (Goods g : State.goods.values())
            if (discount.size() < 5 && !g.market.isEmpty() && Double.parseDouble(g.market) > Double.parseDouble(g.price)) discount.add(goodsRow(r, g));
        return m("ad", ad, "goods_category", nodes(r, State.data.categories, "cat", "name"), "news", news, "region_goods", discount, "region", nodes(r, State.data.regions, "region", "name"));
    }

    static Object category(Req r) {
        String id = r.s("id");
        return nodes(r, id.isEmpty() ? State.data.categories : node(State.data.categories, id).children, "cat", "name");
    }

    static List<Object> articleRows(int type) {
        List<Object> out = new ArrayList<>();
        List<Article> l = new ArrayList<>(State.data.articles);
        Collections.reverse(l);
        for (Article a : l)
            if (a.type == type) out.add(m("article_id", a.id, "title", a.title, "add_time", a.time));
        return out;
    }

    static Object articles(Req r) { return page(articleRows(r.i("type", 5)), r.page()); }

    // ---- goods list and search ----

    /** Whether x is the node id of the tree or one of its children. */
    static boolean under(List<Node> tree, String id, String x) {
        if (x.equals(id)) return true;
        Node n = State.find(tree, id);
        if (n != null) for (Node c : n.children) if (c.id.equals(x)) return true;
        return false;
    }

    static boolean inCat(Goods g, String id) { return id.isEmpty() || "0".equals(id) || under(State.data.categories, id, g.cat); }

    static boolean has(Goods g, String item) {
        for (Spec s : g.spec) for (String[] it : s.items) if (it[0].equals(item)) return true;
        return false;
    }

    static String brandName(int id) {
        for (Brand b : State.data.brands) if (b.id == id) return b.name;
        return "";
    }

    /** The goods that pass every condition in f, skipping the key "skip". */
    static List<Goods> match(Map<String, String> f, String skip) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : State.goods.values()) {
            boolean ok = true;
            for (Map.Entry<String, String> e : f.entrySet()) {
                String k = e.getKey(), v = e.getValue() == null ? "" : e.getValue().trim();
                if (k.equals(skip) || v.isEmpty() || "null".equals(v)) continue;
                if (k.equals("store_id")) ok &= "0".equals(v) || g.store.equals(v);
                else if (k.equals("id") || k.equals("store_cat_id")) ok &= inCat(g, v);
                else if (k.startsWith("is_") && k.length() > 3) ok &= !"1".equals(v) || ("," + g.flags + ",").contains("," + k.substring(3) + ",");
                else if (k.equals("brand_id")) ok &= String.valueOf(g.brand).equals(v);
                else if (k.equals("spec")) for (String it : v.split("_")) ok &= has(g, it);
                else if (k.equals("q")) for (String w : v.split("\\s+")) ok &= w.isEmpty() || (g.name + brandName(g.brand)).toLowerCase().contains(w.toLowerCase());
                else if (k.equals("price")) {
                    String[] ab = v.split("-", -1);
                    double p = Double.parseDouble(g.price), lo = num(ab[0], 0), hi = ab.length > 1 ? num(ab[1], Double.MAX_VALUE) : Double.MAX_VALUE;
                    ok &= p >= lo && p <= hi;
                }
            }
            if (ok) out.add(g);
        }
        return out;
    }

    static double num(String s, double d) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return d; } }

    static String href(Req r, Map<String, String> f, Object... kv) {
        Map<String, String> h = new LinkedHashMap<>(f);
        for (int i = 0; i + 1 < kv.length; i += 2) { h.remove((String) kv[i]); if (kv[i + 1] != null) h.put((String) kv[i], (String) kv[i + 1]); }
        StringBuilder b = new StringBuilder("/api/").append(r.name);
        for (Map.Entry<String, String> e : h.entrySet()) b.append('/').append(enc(e.getKey())).append('/').append(enc(e.getValue()));
        return b.toString();
    }

    static Object list(Req r) {
        Map<String, String> f = new LinkedHashMap<>(r.path);
        f.remove("p");
        List<Goods> l = match(f, "");
        final String sort = f.containsKey("sort") ? f.get("sort") : "";
        final boolean asc = "asc".equals(f.get("sort_asc"));
        l.sort((a, b) -> {
            if (sort.equals("price")) return (asc ? 1 : -1) * Double.compare(Double.parseDouble(a.price), Double.parseDouble(b.price));
            if (sort.equals("sales_sum")) return b.sales - a.sales;
            if (sort.equals("comment_count")) return b.comments - a.comments;
            if (sort.equals("is_new")) return Integer.parseInt(b.id) - Integer.parseInt(a.id);
            return 0;
        });
        List<Object> menu = new ArrayList<>(), brands = new ArrayList<>(), specs = new ArrayList<>();
        String brand = f.get("brand_id"), spec = f.containsKey("spec") ? f.get("spec") : "";
        List<String> chosen = new ArrayList<>(Arrays.asList(spec.isEmpty() ? new String[0] : spec.split("_")));
        if (brand != null) menu.add(m("name", "品牌:" + brandName(Integer.parseInt(brand)), "href", href(r, f, "brand_id", null)));
        if (f.containsKey("price")) menu.add(m("name", "价格:" + f.get("price"), "href", href(r, f, "price", null)));
        Set<Integer> seen = new LinkedHashSet<>();
        for (Goods g : match(f, "brand_id")) seen.add(g.brand);
        if (brand == null) for (Integer b : seen) brands.add(m("id", b, "name", brandName(b), "href", href(r, f, "brand_id", String.valueOf(b))));
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Goods g : l)
            for (Spec s : g.spec)
                for (String[] it : s.items) {
                    List<String> rest = new ArrayList<>(chosen);
                    if (chosen.contains(it[0])) {
                        rest.remove(it[0]);
                        Map<String, Object> mi = m("name", s.name + ":" + it[1], "href", href(r, f, "spec", rest.isEmpty() ? null : String.join("_", rest)));
                        if (!menu.contains(mi)) menu.add(mi);
                        continue;
                    }
                    rest.add(it[0]);
                    List<Object> items = groups.computeIfAbsent(s.name, k -> new ArrayList<>());
                    Map<String, Object> mi = m("id", Integer.parseInt(it[0]), "name", it[1], "href", href(r, f, "spec", String.join("_", rest)));
                    if (!items.contains(mi)) items.add(mi);
                }
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) specs.add(m("name", e.getKey(), "item", e.getValue()));
        return m("goods_list", goodsRows(r, page(l, r.page())), "filter_menu", menu, "filter_brand", brands, "filter_spec", specs,
                "orderby_default", href(r, f, "sort", null, "sort_asc", null),
                "orderby_is_new", href(r, f, "sort", "is_new", "sort_asc", null),
                "orderby_sales_sum", href(r, f, "sort", "sales_sum", "sort_asc", null),
                "orderby_comment_count", href(r, f, "sort", "comment_count", "sort_asc", null),
                "orderby_price", href(r, f, "sort", "price", "sort_asc", sort.equals("price") && asc ? "desc" : "asc"));
    }

    // ---- regions and stores ----

    static List<Store> stores(String region, String cat) {
        List<Store> out = new ArrayList<>();
        for (Store s : State.data.stores) if (under(State.data.regions, region, s.region) && (cat.isEmpty() || s.cat.equals(cat))) out.add(s);
        return out;
    }

    static List<Object> storeRows(Req r, List<Store> l) {
        List<Object> out = new ArrayList<>();
        for (Store s : l) out.add(m("id", s.id, "name", s.name, "store_name", s.name, "brief", s.brief, "img", r.img("store_" + s.id)));
        return out;
    }

    static Object paged(Req r, List<Object> all) {
        int total = Math.max(1, (all.size() + 9) / 10);
        return m("list", page(all, r.page()), "page", m("totalPages", total, "nowPage", r.page()));
    }

    static Object cateCity(Req r) {
        List<Node> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Store s : stores(r.s("id"), "")) if (seen.add(s.cat)) out.add(State.find(State.data.categories, s.cat));
        return m("list", nodes(r, out, "cat", "name"));
    }

    static Object store(Req r) {
        Store s = State.stores.get(r.s("store_id"));
        if (s == null) throw new Fail(0, "店铺不存在");
        return m("store_name", s.name, "brief", s.brief, "store_address", s.address, "telephone", s.tel,
                "mobile", s.mobile, "img", r.img("store_" + s.id));
    }

    static Object zoneGoods(Req r) {
        List<Goods> l = new ArrayList<>();
        for (Goods g : State.goods.values()) if (under(State.data.zones, r.s("id"), g.zone)) l.add(g);
        return paged(r, goodsRows(r, l));
    }

    // ---- goods detail ----

    static Goods goods(String id) {
        Goods g = State.goods.get(id);
        if (g == null) throw new Fail(0, "商品不存在");
        return g;
    }

    static Object goodsInfo(Req r) {
        Goods g = goods(r.s("id"));
        State.User u = State.byToken(r.s("token"));
        boolean collected = u != null && State.collects.containsKey(u.user_id) && State.collects.get(u.user_id).contains(g.id);
        Map<String, Object> goods = goodsRow(r, g);
        int stock = g.sku.isEmpty() ? g.plain.stock : 0;
        for (Sku s : g.sku) stock += s.stock;
        goods.putAll(m("market_price", g.market, "store_count", String.valueOf(stock), "store_id", g.store,
                "is_collect", collected ? 1 : 0, "is_pay_type", g.pay_type));
        List<Object> gallery = new ArrayList<>(), specs = new ArrayList<>(), prices = new ArrayList<>();
        for (int i = 0; i < 3; i++) gallery.add(m("image_url", r.img(i == 0 ? "goods_" + g.id : "goods_" + g.id + "_" + i)));
        for (Spec s : g.spec) {
            List<Object> items = new ArrayList<>();
            for (String[] it : s.items) items.add(m("item_id", it[0], "item", it[1]));
            specs.add(m("spec_name", s.name, "spec_name_list", items));
        }
        for (Sku s : g.sku) prices.add(m("key", s.key, "price", s.price, "item_id", s.item_id));
        return m("goods", goods, "gallery", gallery, "goods_spec_list", specs, "spec_goods_price", prices);
    }

    // ---- web pages ----

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{max-width:100%}"
                + ".p{color:#e4393c}.t{color:#999;font-size:12px}</style></head><body>" + body + "</body></html>";
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String webPage(Req r) {
        synchronized (State.class) {
            String id = r.tail;
            switch (r.name) {
                case "article": {
                    Article a = State.article(id);
                    if (a == null) return html("文章不存在", "<p>文章不存在</p>");
                    return html(a.title, "<h3>" + esc(a.title) + "</h3><p class=\"t\">" + a.time + "</p><p>" + esc(a.content) + "</p>");
                }
                case "express": {
                    State.Order o = null;
                    for (State.Order x : State.orders) if (x.order_id.equals(id)) o = x;
                    if (o == null) return html("查看物流", "<p>订单不存在</p>");
                    StringBuilder b = new StringBuilder("<h3>订单 " + o.order_sn + "</h3><p>" + Trade.desc(o) + "</p><ul>");
                    String[][] steps = {{"下单", o.add_time}, {"付款", o.pay_time}, {"发货", o.shipping_time}, {"收货", o.confirm_time}};
                    for (String[] s : steps) if (!"0".equals(s[1])) b.append("<li>").append(s[0]).append(" <span class=\"t\">").append(s[1]).append("</span></li>");
                    b.append("</ul><p>").append(o.shipping_status == 1 ? "快递运输中，请耐心等待" : "商家尚未发货").append("</p><p>收货人：")
                            .append(esc(o.consignee)).append(" ").append(esc(o.mobile)).append("</p>");
                    return html("查看物流", b.toString());
                }
                case "gift": {
                    Gift g = State.data.gifts.get(0);
                    return html(g.name, "<img src=\"" + r.img("gift_" + g.id) + "\"><h3>" + esc(g.name) + "</h3><p class=\"p\">¥" + g.price
                            + "</p><p>" + esc(g.desc) + "</p>");
                }
                case "WEB_order_goodsdetail":
                case "WEB_share_goodsInfo": {
                    Goods g = State.goods.get(id);
                    if (g == null) return html("商品不存在", "<p>商品不存在</p>");
                    StringBuilder b = new StringBuilder();
                    if (r.name.startsWith("WEB_share")) b.append("<img src=\"").append(r.img("goods_" + g.id)).append("\"><h3>").append(esc(g.name))
                            .append("</h3><p class=\"p\">¥").append(g.price).append("</p>");
                    b.append("<p>").append(esc(g.name)).append("，品牌：").append(esc(brandName(g.brand))).append("，店铺：")
                            .append(esc(State.stores.get(g.store).name)).append("</p>");
                    for (int i = 1; i < 3; i++) b.append("<img src=\"").append(r.img("goods_" + g.id + "_" + i)).append("\">");
                    b.append("<h4>同店推荐</h4><ul>");
                    for (Goods o : State.goods.values())
                        if (o.store.equals(g.store) && o != g)
                            b.append("<li><a href=\"").append(r.base).append("/page/WEB_order_goodsdetail/").append(o.id).append("?action=1&goods_id=")
                                    .append(o.id).append("\">").append(esc(o.name)).append("</a></li>");
                    return html(g.name, b.append("</ul>").toString());
                }
                case "store_detail_h5": {
                    Store s = State.stores.get(id);
                    if (s == null) return html("店铺不存在", "<p>店铺不存在</p>");
                    StringBuilder b = new StringBuilder("<h3>" + esc(s.name) + "</h3><p>" + esc(s.brief) + "</p><ul>");
                    for (Goods g : State.goods.values())
                        if (g.store.equals(s.id)) b.append("<li>").append(esc(g.name)).append(" <span class=\"p\">¥").append(g.price).append("</span></li>");
                    return html(s.name, b.append("</ul>").toString());
                }
                default:
                    return html("页面不存在", "<p>页面不存在</p>");
            }
        }
    }
}
