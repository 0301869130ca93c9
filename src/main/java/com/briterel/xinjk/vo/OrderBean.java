/*
 * Maps the reply's result straight to a list of orders, each holding its own list of order goods.
 * Every order and goods value is a String, including counts, amounts, statuses and flags, so
 * callers compare them with equals and parse numbers themselves. Each OrderGoodsBean repeats its
 * order's order_id and is_integral, so a row can be read without its parent.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of ORDER: one page of orders with their goods.
 */
public class OrderBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String order_id;
        private String order_sn;
        /**
         * Several status fields sit side by side (order, detail, pay, shipping and radr), and the
         * bean does not combine them into one state. A caller deciding what an order shows must
         * read each one.
         */
        private String order_status;
        private String order_status_detail;
        private String pay_status;
        private String shipping_status;
        private String radr_status;
        private String is_immediately;
        private String is_pay_type;
        /**
         * order_amount and total_amount are separate strings, and the class computes neither from
         * the goods rows.
         */
        private String order_amount;
        private String total_amount;
        /**
         * total_num is text, so adding it to a count needs Integer.parseInt first. In Java, "2" +
         * 1 gives "21", not 3.
         */
        private String total_num;
        private String is_integral;
        /**
         * order_goods is null when the key is absent, and iterating getOrder_goods() without a
         * check then throws NullPointerException.
         */
        private List<OrderGoodsBean> order_goods;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_detail() {
            return order_status_detail;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public String getRadr_status() {
            return radr_status;
        }

        public String getIs_immediately() {
            return is_immediately;
        }

        public String getIs_pay_type() {
            return is_pay_type;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getIs_integral() {
            return is_integral;
        }

        public List<OrderGoodsBean> getOrder_goods() {
            return order_goods;
        }

        public static class OrderGoodsBean {
            private String order_id;
            private String original_img;
            private String goods_name;
            private String member_goods_price;
            private String spec_key_name;
            private String goods_num;
            private String is_integral;

            public String getOrder_id() {
                return order_id;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getMember_goods_price() {
                return member_goods_price;
            }

            public String getSpec_key_name() {
                return spec_key_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getIs_integral() {
                return is_integral;
            }
        }
    }
}
