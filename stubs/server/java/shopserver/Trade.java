/*
 * Stand-in for the shop's HTTP server (not available here): cart, order confirmation and submission,
 * the user's orders and their states, payment (balance and shopping card for real; WeChat, Alipay and
 * VISA only hand the billing stand-in what it needs and leave the order unpaid), VBC payment proofs,
 * the gift package and gold purchases.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Handler;
import shopserver.ShopServer.Msg;
import shopserver.ShopServer.Req;
import shopserver.State.*;

import java.util.*;

import static shopserver.ShopServer.m;
import static shopserver.State.money;

final class Trade {

    static void register(Map<String, Handler> a) {
        a.put("SHOP_getCarNum", r -> m("carNum", count(r.user())));
        a.put("SHOP_CART_ADD", Trade::cartAdd);
        a.put("SHOP_CART", Trade::cart);
        a.put("SHOP_CART_DEL", Trade::cartDel);
        a.put("IMMEDIATELY", Trade::preview);
        a.put("ORDER_SHOP", Trade::preview);
        a.put("ORDER_SUB", Trade::orderSub);
        a.put("cart3_gift", r -> { r.user(); Gift g = State.gift(r.s("gift_id")); return m("gift_price", g.price, "img", r.img("gift_" + g.id), "name", g.name); });
        a.put("ORDER", Trade::orders);
        a.put("ORDER_DETAIL", Trade::detail);
        a.put("ORDER_CONFIRM", r -> act(r, "WAITRECEIVE", "当前订单不能确认收货"));
        a.put("ORDER_CANCE", r -> act(r, "WAITPAY", "当前订单不能取消"));
        a.put("DEL_ORDER", r -> act(r, "CANCEL FINISH WAITCCOMMENT", "当前订单不能删除"));
        a.put("ORDER_remindMsg", r -> act(r, "WAITSEND", "当前订单无需提醒发货"));
        a.put("get_order_pay_user", Trade::payUser);
        a.put("pay_check_pw", Trade::checkPayPw);
        a.put("pay_way_new", Trade::payWay);
        a.put("PAY_WAY", Trade::payWayOld);
        a.put("pay_gift_order", r -> proof(r, order(r.user(), r)));
        a.put("get_radr_name", r -> State.data.config.wallet);
        a.put("get_bug_giftBag", r -> { User u = r.user(); Gift g = State.gift(r.s("gift_id"));
            return m("user_money", money(u.money), "pay_vbc_price", money(State.vbc(Double.parseDouble(g.price)))); });
        a.put("post_bug_giftBag", Trade::buyGift);
        a.put("getUser_orderGift", Trade::mayBuyGift);
        a.put("pay_mine_gold", Trade::buyGold);
    }

    // ---- cart ----

    static int count(User u) {
        int n = 0;
        for (CartLine c : lines(u)) n += c.num;
        return n;
    }

    /** Checks a goods id, SKU and quantity against the stock. */
    static void check(String goodsId, String itemId, int num) {
        Goods g = Catalog.goods(goodsId);
        if (!g.sku.isEmpty() && itemId.isEmpty()) throw new Fail(0, "请选择商品属性");
        Sku s = State.sku(g, itemId);
        if (s == null) throw new Fail(0, "商品规格不存在");
        if (num < 1) throw new Fail(0, "购买数量至少为1");
        if (num > s.stock) throw new Fail(0, "库存不足");
    }

    static Object cartAdd(Req r) {
        User u = r.user();
        String gid = r.s("goods_id"), item = r.s("item_id");
        int num = r.i("goods_num", 1);
        if ("1".equals(r.s("is_immediately"))) { // buy now: only the stock is checked; the line is kept by IMMEDIATELY
            check(gid, item, num);
            return new Msg("操作成功", null);
        }
        CartLine line = null;
        for (CartLine c : lines(u)) if (c.goods_id.equals(gid) && c.item_id.equals(item)) line = c;
        check(gid, item, num + (line == null ? 0 : line.num));
        if (line == null) {
            line = new CartLine(); line.id = State.next(); line.user_id = u.user_id; line.goods_id = gid; line.item_id = item;
            State.carts.add(line);
        }
        line.num += num;
        line.selected = "1";
        return new Msg("加入购物车成功", null);
    }

    static List<CartLine> lines(User u) {
        List<CartLine> l = new ArrayList<>();
        for (CartLine c : State.carts) if (c.user_id.equals(u.user_id)) l.add(c);
        return l;
    }

    static Object cart(Req r) {
        User u = r.user();
        String data = r.s("cart_form_data");
        if (!data.isEmpty())
            for (JsonElement e : State.G.fromJson(data, JsonElement.class).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                for (CartLine c : lines(u)) {
                    if (!o.has("cartID") || !c.id.equals(o.get("cartID").getAsString())) continue;
                    int stock = State.sku(State.goods.get(c.goods_id), c.item_id).stock;
                    if (o.has("goodsNum")) c.num = Math.max(1, Math.min(Math.max(1, stock), (int) Catalog.num(o.get("goodsNum").getAsString(), c.num)));
                    if (o.has("selected")) c.selected = "0".equals(o.get("selected").getAsString()) ? "0" : "1";
                }
            }
        List<Object> rows = new ArrayList<>();
        double total = 0;
        int num = 0;
        for (CartLine c : lines(u)) {
            Goods g = State.goods.get(c.goods_id);
            Sku s = State.sku(g, c.item_id);
            rows.add(m("id", c.id, "goods_id", g.id, "goods_num", String.valueOf(c.num), "store_count", String.valueOf(s.stock), "selected", c.selected,
                    "original_img", r.img("goods_" + g.id), "goods_name", g.name, "market_price", g.market, "member_goods_price", s.price,
                    "spec_key_name", s.spec));
            if ("1".equals(c.selected)) { total += Double.parseDouble(s.price) * c.num; num += c.num; }
        }
        return m("total_price", m("total_fee", money(total), "num", num), "cartList", rows);
    }

    static Object cartDel(Req r) {
        User u = r.user();
        List<String> ids = Arrays.asList(r.s("ids").split("\\s*,\\s*"));
        int n = State.carts.size();
        State.carts.removeIf(c -> c.user_id.equals(u.user_id) && ids.contains(c.id));
        if (n == State.carts.size()) throw new Fail(0, "请先选择要删除的商品");
        return new Msg("删除成功", null);
    }

    // ---- order confirmation ----

    /** The lines an order is made of: the buy-now line, or the selected cart lines. */
    static List<CartLine> buyLines(User u, boolean now) {
        List<CartLine> l = new ArrayList<>();
        if (now) { if (State.immediate.containsKey(u.user_id)) l.add(State.immediate.get(u.user_id)); }
        else for (CartLine c : lines(u)) if ("1".equals(c.selected)) l.add(c);
        if (l.isEmpty()) throw new Fail(0, "请先选择要购买的商品");
        return l;
    }

    static double total(List<CartLine> l) {
        double t = 0;
        for (CartLine c : l) t += Double.parseDouble(State.sku(State.goods.get(c.goods_id), c.item_id).price) * c.num;
        return State.round(t);
    }

    static Object preview(Req r) {
        User u = r.user();
        boolean now = "1".equals(r.s("is_immediately"));
        if (now) {
            CartLine c = new CartLine();
            c.id = "0"; c.user_id = u.user_id; c.goods_id = r.s("goods_id"); c.item_id = r.s("item_id"); c.num = r.i("goods_num", 1);
            check(c.goods_id, c.item_id, c.num);
            State.immediate.put(u.user_id, c);
        }
        List<CartLine> l = buyLines(u, now);
        List<Object> rows = new ArrayList<>();
        for (CartLine c : l) {
            Goods g = State.goods.get(c.goods_id);
            Sku s = State.sku(g, c.item_id);
            rows.add(m("original_img", r.img("goods_" + g.id), "goods_name", g.name, "member_goods_price", s.price,
                    "goods_num", String.valueOf(c.num), "spec_key_name", s.spec));
        }
        double total = total(l);
        Address a = null;
        for (Address x : State.addresses) if (x.user_id.equals(u.user_id) && (a == null || "1".equals(x.is_default))) a = x;
        Map<String, Object> addr = a == null ? m("address_id", "", "consignee", "", "mobile", "", "total_address", "")
                : m("address_id", a.address_id, "consignee", a.consignee, "mobile", a.mobile, "total_address", Account.fullAddress(a));
        return m("totalPrice", m("total_fee", money(total)), "addressList", addr, "userInfo", m("pay_points", money(u.points)),
                "storeList", m("store_id", State.goods.get(l.get(0).goods_id).store, "pay_points", money(Math.min(u.points, total)),
                        "cartList", rows));
    }

    /** {payables, points used, usable points, postage, goods total} for lines, the points asked for and the address (its province's own postage, if any). */
    static double[] quote(User u, List<CartLine> l, double wanted, Address a) {
        Double own = a == null ? null : State.data.config.post_fees.get(a.province);
        double total = total(l), post = total >= State.data.config.free_over ? 0 : own != null ? own : State.data.config.post_fee;
        double avail = State.round(Math.min(u.points, total)), used = State.round(Math.max(0, Math.min(wanted, avail)));
        return new double[]{State.round(total + post - used), used, avail, post, total};
    }

    static Object orderSub(Req r) {
        User u = r.user();
        boolean now = "1".equals(r.s("is_immediately"));
        List<CartLine> l = buyLines(u, now);
        double[] q = quote(u, l, Math.max(0, r.d("pay_points")), State.address(u, r.s("address_id")));
        if ("order_price".equals(r.s("act")))
            return m("payables", money(q[0]), "availablePoints", money(q[2]), "postFee", money(q[3]));
        Address a = State.address(u, r.s("address_id"));
        if (a == null) throw new Fail(0, "请先添加收货地址");
        for (CartLine c : l) check(c.goods_id, c.item_id, c.num);
        String note = r.s("message");
        if (!r.s("cart_form_data").isEmpty()) {
            JsonObject f = State.G.fromJson(r.s("cart_form_data"), JsonObject.class);
            if (f.has("user_note") && f.get("user_note").isJsonObject())
                for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("user_note").entrySet()) note = e.getValue().getAsString();
        }
        Order o = newOrder(u, a, note);
        o.is_immediately = now ? "1" : "0";
        for (CartLine c : l) {
            Goods g = State.goods.get(c.goods_id);
            Sku s = State.sku(g, c.item_id);
            OrderLine ol = new OrderLine();
            ol.goods_id = g.id; ol.goods_name = g.name; ol.original_img = "goods_" + g.id; ol.price = s.price;
            ol.spec_key_name = s.spec; ol.item_id = c.item_id; ol.num = c.num;
            o.lines.add(ol);
            stock(g, s, -c.num);
        }
        o.is_pay_type = State.goods.get(l.get(0).goods_id).pay_type;
        o.total = q[4]; o.shipping = q[3]; o.points_used = q[1]; o.amount = q[0];
        if (now) State.immediate.remove(u.user_id);
        else State.carts.removeAll(l);
        if (o.points_used > 0) State.change(u, 0, -o.points_used, "订单" + o.order_sn + "购物卡抵扣");
        if (o.amount <= 0) paid(o);
        return new Msg("提交订单成功", o.order_sn);
    }

    /** n more in stock: what leaves the stock is sold. */
    static void stock(Goods g, Sku s, int n) {
        s.stock += n;
        g.sales -= n;
    }

    static Order newOrder(User u, Address a, String note) {
        Order o = new Order();
        o.order_id = State.next(); o.user_id = u.user_id; o.add_time = State.now(); o.created = System.currentTimeMillis();
        o.order_sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.order_id;
        o.user_note = note;
        o.consignee = a.consignee; o.mobile = a.mobile; o.country = a.country; o.country_name = a.country_name; o.province = a.province;
        o.city = a.city; o.district = a.district; o.twon = a.twon; o.address = a.address;
        State.orders.add(0, o);
        return o;
    }

    // ---- order states ----

    static final long PAY_WINDOW = 30 * 60 * 1000L;

    /** Unpaid orders whose pay window has passed are cancelled. */
    static void expire(Order o) {
        if (o.order_status == 0 && o.pay_status == 0 && System.currentTimeMillis() > o.created + PAY_WINDOW) cancel(o);
    }

    static void cancel(Order o) {
        o.order_status = 3;
        for (OrderLine l : o.lines) {
            Goods g = State.goods.get(l.goods_id);
            if (g != null) stock(g, State.sku(g, l.item_id), l.num);
        }
        if (o.points_used > 0) State.change(State.byId(o.user_id), 0, o.points_used, "订单" + o.order_sn + "取消退回购物卡");
    }

    static String code(Order o) {
        switch (o.order_status) {
            case 3: case 5: return "CANCEL";
            case 6: return "WAITCHECK";
            case 4: return "FINISH";
            case 2: return "WAITCCOMMENT";
            default: return o.pay_status == 0 ? "WAITPAY" : o.shipping_status == 1 ? "WAITRECEIVE" : "WAITSEND";
        }
    }

    static String desc(Order o) {
        switch (code(o)) {
            case "CANCEL": return "已取消";
            case "WAITCHECK": return "2".equals(o.radr_status) ? "审核未通过" : "待审核";
            case "FINISH": return "已完成";
            case "WAITCCOMMENT": return "待评价";
            case "WAITPAY": return "待付款";
            case "WAITRECEIVE": return "待收货";
            default: return "待发货";
        }
    }

    /** Marks an order paid; the buyer's inviter earns a share and a paid gift package makes the buyer an agent. */
    static void paid(Order o) {
        o.order_status = 0; o.pay_status = 1; o.pay_time = State.now(); o.radr_status = "3"; o.radr_note = "";
        User u = State.byId(o.user_id), up = State.byId(u.inviter);
        if (o.gift && !"1".equals(u.is_agent)) { u.is_agent = "1"; u.agent_level_name = "代理"; }
        if (up == null) return;
        double share = State.round(o.amount * State.data.config.profit_rate);
        if (share <= 0) return;
        Rec p = State.rec(up, "profit");
        p.type = o.gift ? 2 : 1; p.money = share;
        State.change(up, share, 0, (o.gift ? "礼包收益 " : "订单收益 ") + o.order_sn);
    }

    static Order order(User u, Req r) {
        String id = r.s("order_id").isEmpty() ? r.s("id") : r.s("order_id");
        Order o = State.order(u, id, r.s("order_sn"));
        if (o == null) throw new Fail(0, "订单不存在");
        expire(o);
        return o;
    }

    static Map<String, Object> row(Req r, Order o) {
        List<Object> goods = new ArrayList<>();
        int n = 0;
        for (OrderLine l : o.lines) {
            n += l.num;
            goods.add(m("order_id", o.order_id, "goods_id", l.goods_id, "original_img", r.img(l.original_img), "goods_name", l.goods_name,
                    "member_goods_price", l.price, "goods_price", l.price, "spec_key_name", l.spec_key_name, "goods_num", String.valueOf(l.num)));
        }
        return m("order_id", o.order_id, "order_sn", o.order_sn, "order_status", String.valueOf(o.order_status), "order_status_detail", desc(o),
                "order_status_code", code(o), "order_status_desc", desc(o), "pay_status", String.valueOf(o.pay_status),
                "shipping_status", String.valueOf(o.shipping_status), "radr_status", o.radr_status, "radr_note", o.radr_note,
                "is_immediately", o.is_immediately, "is_pay_type", o.is_pay_type, "order_amount", money(o.amount), "total_amount", money(o.total),
                "total_num", String.valueOf(n), "add_time", o.add_time, "order_goods", goods, "goods_list", goods);
    }

    static Object orders(Req r) {
        User u = r.user();
        String type = r.s("type");
        List<Object> l = new ArrayList<>();
        for (Order o : State.orders) {
            if (!o.user_id.equals(u.user_id) || o.deleted) continue;
            expire(o);
            String c = code(o);
            if (type.isEmpty() || "All".equalsIgnoreCase(type) || c.equals(type) || ("FINISH".equals(type) && "WAITCCOMMENT".equals(c))) l.add(row(r, o));
        }
        return ShopServer.page(l, r.page());
    }

    static Object detail(Req r) {
        Order o = order(r.user(), r);
        Map<String, Object> d = row(r, o);
        long left = o.order_status == 0 && o.pay_status == 0 ? Math.max(0, (o.created + PAY_WINDOW - System.currentTimeMillis()) / 1000) : 0;
        d.putAll(m("consignee", o.consignee, "mobile", o.mobile, "country", o.country, "country_name", o.country_name,
                "provinceName", State.areaName(o.province), "cityName", State.areaName(o.city), "districtName", State.areaName(o.district),
                "townName", State.areaName(o.twon), "address", o.address, "user_note", o.user_note, "pay_time", o.pay_time,
                "shipping_time", o.shipping_time, "confirm_time", o.confirm_time, "down_time", String.valueOf(left),
                "logistics", o.shipping_status == 1 ? "包裹已于" + o.shipping_time + "发出，快递运输中" : "",
                "integral", money(o.points_used), "integral_money", money(o.points_used), "shipping_price", money(o.shipping)));
        return d;
    }

    /** An action allowed only in the listed states. */
    static Object act(Req r, String states, String refusal) {
        Order o = order(r.user(), r);
        if (!(" " + states + " ").contains(" " + code(o) + " ")) throw new Fail(0, refusal);
        switch (r.name) {
            case "ORDER_CONFIRM": o.order_status = 4; o.confirm_time = State.now(); return new Msg("确认收货成功", null);
            case "ORDER_CANCE": cancel(o); return new Msg("订单已取消", null);
            case "DEL_ORDER": o.deleted = true; return new Msg("删除成功", null);
            default: return new Msg("已提醒卖家尽快发货", null);
        }
    }

    // ---- payment ----

    static Object payUser(Req r) {
        User u = r.user();
        Order o = order(u, r);
        return m("user_money", money(u.money), "pay_points", money(u.points), "pay_vbc_price", money(State.vbc(o.amount)));
    }

    static Object checkPayPw(Req r) {
        User u = r.user();
        String pw = r.need("paypwd", "请输入支付密码");
        if (u.paypwd.isEmpty()) throw new Fail(0, "请先设置支付密码");
        if (!u.paypwd.equals(pw)) throw new Fail(0, "支付密码错误");
        return null;
    }

    static Order unpaid(User u, Req r) {
        Order o = order(u, r);
        if (!"WAITPAY".equals(code(o))) throw new Fail(0, "订单当前不能支付");
        return o;
    }

    static Object payWay(Req r) {
        User u = r.user();
        Order o = unpaid(u, r);
        String type = r.s("type");
        switch (type) {
            case "3":
            case "5":
                boolean card = "5".equals(type);
                String what = card ? "购物卡" : "金币";
                if ((card ? u.points : u.money) < o.amount) throw new Fail(0, "您的" + what + "余额不足");
                State.change(u, card ? 0 : -o.amount, card ? -o.amount : 0, "订单" + o.order_sn + what + "支付");
                paid(o);
                return new Msg("支付成功", null);
            case "1":
                return m("appid", "wx-stand-in", "partnerid", "1900000000", "prepayid", "prepay" + o.order_sn, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(o.created), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
            case "2":
                return "app_id=stand-in&out_trade_no=" + o.order_sn + "&total_amount=" + money(o.amount);
            case "4":
                return "<html><body><p>VISA 支付</p><p>订单 " + o.order_sn + " 金额 " + money(o.amount) + "</p></body></html>";
            default:
                throw new Fail(0, "不支持的支付方式");
        }
    }

    static Object payWayOld(Req r) {
        User u = r.user();
        if (!"6".equals(r.s("type"))) throw new Fail(0, "不支持的支付方式");
        return proof(r, order(u, r));
    }

    /** VBC payment proof: the order goes to review. */
    static Object proof(Req r, Order o) {
        r.need("radr_user_name", "请填写钱包地址");
        r.need("radr_img", "请上传凭证");
        if (o.pay_status != 0 || !("WAITPAY".equals(code(o)) || "WAITCHECK".equals(code(o)))) throw new Fail(0, "订单当前不能提交凭证");
        o.order_status = 6; o.radr_status = "1"; o.radr_note = "";
        return new Msg("提交成功", null);
    }

    // ---- gift package and gold ----

    static Object buyGift(Req r) {
        User u = r.user();
        if (r.s("buy_type").isEmpty()) {
            r.need("user_name", "请填写姓名");
            r.need("flow_number", "请填写账号");
            return new Msg("已提交,系统审核中", null);
        }
        Gift g = State.gift(r.s("gift_id"));
        Address a = State.address(u, r.s("address_id"));
        if (a == null) throw new Fail(0, "请添加收货地址");
        double price = Double.parseDouble(g.price);
        boolean balance = "1".equals(r.s("buy_type"));
        if (balance && u.money < price) throw new Fail(0, "您的金币余额不足");
        Order o = newOrder(u, a, r.s("user_note"));
        o.gift = true; o.total = price; o.amount = price;
        OrderLine l = new OrderLine();
        l.goods_id = ""; l.goods_name = g.name; l.original_img = "gift_" + g.id; l.price = g.price; l.spec_key_name = ""; l.item_id = ""; l.num = 1;
        o.lines.add(l);
        if (!balance) return new Msg("订单已生成", o.order_sn);
        State.change(u, -price, 0, "购买" + g.name);
        paid(o);
        return new Msg("支付成功", null);
    }

    static Object mayBuyGift(Req r) {
        User u = r.user();
        for (Order o : State.orders)
            if (o.user_id.equals(u.user_id) && o.gift && !o.deleted && o.order_status == 6 && "1".equals(o.radr_status))
                throw new Fail(0, "系统审核中");
        return null;
    }

    static Object buyGold(Req r) {
        User u = r.user();
        double want = r.d("want_money");
        if (want <= 0) throw new Fail(0, "请输入购买金币数量");
        r.need("address", "请填写钱包地址");
        r.need("radr_img", "请上传凭证");
        State.Rec g = State.rec(u, "gold");
        g.money = State.round(want);
        g.desc = "购买金币" + money(want) + "个，支付" + money(State.vbc(want)) + " VBC";
        return new Msg("提交成功", null);
    }
}
