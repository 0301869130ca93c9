/*
 * Every endpoint address is built by concatenating a path onto HOST. HOST comes from a runtime
 * call, so none of these fields is a compile-time constant. They are computed once, when URLAPI is
 * first initialised, so the system property must be set before any code touches this class, and
 * later changes to it are ignored. The suffix shows how an address is used: one ending in "?"
 * takes a query string directly after it, one ending in "/" takes a further path segment, and one
 * with neither is used as it stands.
 */
package com.briterel.xinjk.constant;

/**
 * The shop server's addresses. Every one hangs off HOST, which is read from the system property
 * "xinjk.server" and defaults to the server on this machine.
 */
public class URLAPI {

    public static final String HOST = System.getProperty("xinjk.server", "http://127.0.0.1:18080");

    /** The site root, to which the server's relative list hrefs are appended. */
    public static final String URL = HOST;

    /**
     * Ends in "?", so a caller's parameters follow with no separator: ADDRESS + "k=v" gives
     * ".../api/ADDRESS?k=v", and each further parameter needs its own "&".
     */
    public static final String ADDRESS = HOST + "/api/ADDRESS?";
    public static final String ADDRESS_ADD = HOST + "/api/ADDRESS_ADD";
    /**
     * Ends in "/", so the next path segment is appended directly. ADDRESS_CITY, UPDATE and the
     * /page/ addresses that end the same way work alike.
     */
    public static final String ADDRESS_AREA = HOST + "/api/ADDRESS_AREA/";
    public static final String ADDRESS_CITY = HOST + "/api/ADDRESS_CITY/";
    /**
     * Has no suffix, so the address is complete as it stands. Any parameters have to travel
     * another way, such as the form body that HttpActionImpl.post_Action builds.
     */
    public static final String ADDRESS_DEFAULT = HOST + "/api/ADDRESS_DEFAULT";
    public static final String ADDRESS_DELETE = HOST + "/api/ADDRESS_DELETE";
    public static final String ADDRESS_PROVINCE = HOST + "/api/ADDRESS_PROVINCE";
    public static final String CATEGORY = HOST + "/api/CATEGORY?";
    public static final String CATEGORY_LIST_SHOW = HOST + "/api/CATEGORY_LIST_SHOW";
    public static final String CATEGORY_SEARCH = HOST + "/api/CATEGORY_SEARCH";
    public static final String COLLECT = HOST + "/api/COLLECT?";
    public static final String COLLECT_DO = HOST + "/api/COLLECT_DO?";
    public static final String DEL_ORDER = HOST + "/api/DEL_ORDER";
    public static final String FORGET = HOST + "/api/FORGET";
    public static final String GOODS_INFO = HOST + "/api/GOODS_INFO?";
    public static final String IMMEDIATELY = HOST + "/api/IMMEDIATELY";
    public static final String LOGIN = HOST + "/api/LOGIN";
    public static final String LOGIN_quick = HOST + "/api/LOGIN_quick";
    public static final String MINE_INFO = HOST + "/api/MINE_INFO?";
    public static final String ORDER = HOST + "/api/ORDER?";
    public static final String ORDER_CANCE = HOST + "/api/ORDER_CANCE";
    public static final String ORDER_CONFIRM = HOST + "/api/ORDER_CONFIRM";
    public static final String ORDER_DETAIL = HOST + "/api/ORDER_DETAIL?";
    public static final String ORDER_SHOP = HOST + "/api/ORDER_SHOP";
    public static final String ORDER_SUB = HOST + "/api/ORDER_SUB";
    public static final String ORDER_remindMsg = HOST + "/api/ORDER_remindMsg";
    public static final String PAY_WAY = HOST + "/api/PAY_WAY";
    public static final String PERSONAL_SET = HOST + "/api/PERSONAL_SET";
    public static final String REGISTER = HOST + "/api/REGISTER";
    public static final String SHOP_CART = HOST + "/api/SHOP_CART";
    public static final String SHOP_CART_ADD = HOST + "/api/SHOP_CART_ADD";
    public static final String SHOP_CART_DEL = HOST + "/api/SHOP_CART_DEL";
    public static final String SHOP_HOME = HOST + "/api/SHOP_HOME";
    public static final String SHOP_HOME_favourite = HOST + "/api/SHOP_HOME_favourite?";
    public static final String SHOP_getCarNum = HOST + "/api/SHOP_getCarNum?";
    public static final String SmsSend = HOST + "/api/SmsSend";
    public static final String UPDATE = HOST + "/api/UPDATE/";
    public static final String UPLOADIMG = HOST + "/api/UPLOADIMG";
    /**
     * Addresses under /page/ share HOST but not the /api/ prefix. This one, article, express,
     * store_detail_h5 and WEB_share_goodsInfo take a trailing segment, while gift is used as it
     * stands.
     */
    public static final String WEB_order_goodsdetail = HOST + "/page/WEB_order_goodsdetail/";
    public static final String WEB_share_goodsInfo = HOST + "/page/WEB_share_goodsInfo/";
    public static final String account = HOST + "/api/account?";
    public static final String article = HOST + "/page/article/";
    public static final String article_list = HOST + "/api/article_list?";
    public static final String cart3_gift = HOST + "/api/cart3_gift";
    public static final String change_mobile = HOST + "/api/change_mobile";
    public static final String change_pw = HOST + "/api/change_pw";
    public static final String check_login_pw = HOST + "/api/check_login_pw";
    public static final String country_mobile_prefix = HOST + "/api/country_mobile_prefix";
    public static final String express = HOST + "/page/express/";
    public static final String feedback = HOST + "/api/feedback";
    public static final String getUser_orderGift = HOST + "/api/getUser_orderGift";
    public static final String get_bug_giftBag = HOST + "/api/get_bug_giftBag?";
    public static final String get_cate_city = HOST + "/api/get_cate_city";
    public static final String get_cate_city_goods = HOST + "/api/get_cate_city_goods";
    public static final String get_order_pay_user = HOST + "/api/get_order_pay_user?";
    public static final String get_radr_name = HOST + "/api/get_radr_name";
    public static final String get_region_category = HOST + "/api/get_region_category";
    public static final String get_region_category_child = HOST + "/api/get_region_category_child";
    public static final String get_region_category_goods = HOST + "/api/get_region_category_goods";
    public static final String get_region_children = HOST + "/api/get_region_children";
    public static final String get_region_store = HOST + "/api/get_region_store";
    public static final String get_region_wkf = HOST + "/api/get_region_wkf";
    public static final String get_user_money = HOST + "/api/get_user_money?";
    public static final String get_vbc_money = HOST + "/api/get_vbc_money";
    public static final String gift = HOST + "/page/gift";
    public static final String give_user_points = HOST + "/api/give_user_points";
    public static final String give_user_points_new = HOST + "/api/give_user_points_new";
    public static final String is_user_code = HOST + "/api/is_user_code";
    public static final String pay_change_pw = HOST + "/api/pay_change_pw";
    public static final String pay_check_pw = HOST + "/api/pay_check_pw";
    public static final String pay_gift_order = HOST + "/api/pay_gift_order";
    public static final String pay_mine_gold = HOST + "/api/pay_mine_gold";
    public static final String pay_mine_gold_list = HOST + "/api/pay_mine_gold_list?";
    public static final String pay_set_pw = HOST + "/api/pay_set_pw";
    public static final String pay_way_new = HOST + "/api/pay_way_new";
    public static final String post_bug_giftBag = HOST + "/api/post_bug_giftBag";
    public static final String qr_code = HOST + "/api/qr_code?";
    public static final String store_detail = HOST + "/api/store_detail";
    public static final String store_detail_h5 = HOST + "/page/store_detail_h5/";
    public static final String user_first_leader = HOST + "/api/user_first_leader?";
    public static final String user_month_bonus = HOST + "/api/user_month_bonus?";
    public static final String user_profit_list = HOST + "/api/user_profit_list?";
    public static final String withdrawals = HOST + "/api/withdrawals";
    public static final String withdrawals_new = HOST + "/api/withdrawals_new";
    /** The exchange records (MineWithdrawalListActivity). */
    public static final String withdrawals_list = HOST + "/api/withdrawals_list?";
}
