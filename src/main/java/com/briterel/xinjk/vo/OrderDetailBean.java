/*
 * Keeps one order's detail as a single result object with the consignee and address parts, the
 * order number and notes, a series of time strings, status fields, the amount breakdown and a list
 * of goods rows. All values are strings, so times are not parsed and amounts are not summed here.
 * The address is split across country, province, city, district and town names plus a free address
 * line, and callers decide the order in which to join them.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of ORDER_DETAIL.
 */
public class OrderDetailBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String consignee;
        private String mobile;
        /**
         * country and country_name are both kept, and nothing here derives one from the other.
         */
        private String country;
        private String country_name;
        private String address;
        private String townName;
        private String provinceName;
        private String cityName;
        private String districtName;
        private String order_sn;
        private String user_note;
        /**
         * add_time, pay_time, shipping_time, confirm_time and down_time stay as sent. Any that the
         * reply lacks read as null, so a caller showing a timeline checks each one.
         */
        private String add_time;
        private String pay_time;
        private String shipping_time;
        private String confirm_time;
        private String order_status_desc;
        /**
         * order_status_code and order_status_desc are separate strings, and the bean does not map
         * a code to its description.
         */
        private String order_status_code;
        private String radr_note;
        private String radr_status;
        private String down_time;
        private String logistics;
        /**
         * total_amount, integral, integral_money, shipping_price and order_amount are independent
         * fields with no sum checked between them, so a caller showing a breakdown reads each as
         * sent.
         */
        private String total_amount;
        private String integral;
        private String integral_money;
        private String shipping_price;
        private String order_amount;
        private String is_pay_type;
        private String is_immediately;
        /**
         * goods_list is null when absent. getGoods_list returns the stored list itself, so changes
         * a caller makes show up in the bean.
         */
        private List<GoodsListBean> goods_list;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getAddress() {
            return address;
        }

        public String getTownName() {
            return townName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getUser_note() {
            return user_note;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getOrder_status_desc() {
            return order_status_desc;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        public String getRadr_note() {
            return radr_note;
        }

        public String getRadr_status() {
            return radr_status;
        }

        public String getDown_time() {
            return down_time;
        }

        public String getLogistics() {
            return logistics;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntegral_money() {
            return integral_money;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getIs_pay_type() {
            return is_pay_type;
        }

        public String getIs_immediately() {
            return is_immediately;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        /**
         * This GoodsListBean is a separate type from the one in CategoryListShowBean. It has
         * goods_price, spec_key_name and goods_num but no shop_price or sales_sum, so the two
         * cannot be swapped.
         */
        public static class GoodsListBean {
            private String goods_id;
            private String goods_name;
            private String original_img;
            private String goods_price;
            private String spec_key_name;
            private String goods_num;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getSpec_key_name() {
                return spec_key_name;
            }

            public String getGoods_num() {
                return goods_num;
            }
        }
    }
}
