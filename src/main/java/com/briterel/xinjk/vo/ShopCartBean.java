/*
 * Models the cart reply as one result object holding a list of cart lines and a total. Each
 * CartListBean is one line, with its id, goods id, count, stock, selection flag, name, image, both
 * prices and spec text all kept as strings. The total keeps its fee as a string and its count as
 * an int. Only getters exist, so no object here can be changed once it is filled.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of SHOP_CART: the cart lines and their total.
 */
public class ShopCartBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The cart's total travels as a separate object rather than being summed from the lines
         * here.
         */
        private TotalPriceBean total_price;
        private List<CartListBean> cartList;

        public TotalPriceBean getTotal_price() {
            return total_price;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public static class TotalPriceBean {
            private String total_fee;
            /**
             * num is the one numeric field in the cart; if it is never set it reads as 0 rather
             * than null.
             */
            private int num;

            public String getTotal_fee() {
                return total_fee;
            }

            public int getNum() {
                return num;
            }
        }

        public static class CartListBean {
            private String id;
            private String goods_id;
            /**
             * goods_num and store_count are both strings, so comparing a line's count with its
             * stock needs two parses: as text, "3" sorts after "10".
             */
            private String goods_num;
            private String store_count;
            /**
             * selected is a string flag, not a boolean, so a check must match its exact text.
             */
            private String selected;
            private String original_img;
            private String goods_name;
            private String market_price;
            /**
             * Each line carries both a market price and a member price, and both are text.
             */
            private String member_goods_price;
            private String spec_key_name;

            public String getId() {
                return id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getStore_count() {
                return store_count;
            }

            public String getSelected() {
                return selected;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getMember_goods_price() {
                return member_goods_price;
            }

            public String getSpec_key_name() {
                return spec_key_name;
            }
        }
    }
}
