/*
 * Holds the address list reply. The classes have only getters, so code reads these values and
 * never changes them. A field the reply never filled stays null, and a null list means no rows.
 */
package com.briterel.xinjk.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ADDRESS: the user's addresses. A ResultBean travels in intents ("addressBean", "address").
 */
public class AddressBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Implements Serializable so a row can go into intent extras. AddressBean itself doesn't
     * implement it, so only single rows travel.
     */
    public static class ResultBean implements Serializable {
        private String address_id;
        private String consignee;
        private String mobile;
        /**
         * country, province, city, district and twon hold ids. The *_name fields hold the text
         * shown for them.
         */
        private String country;
        private String country_name;
        private String province;
        private String city;
        private String district;
        private String twon;
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * Kept as a string like every other field, so checks on it compare text, not numbers.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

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

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getTwon() {
            return twon;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
