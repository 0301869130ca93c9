/*
 * Keeps the reply's status code, its message and the list of countries, each an id and a
 * country_name string. CateSellerRightBean has its own ResultBean of a similar shape that adds an
 * image.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_region_category: the countries.
 */
public class CountryShopCateBean {
    private int status;
    private String msg;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String country_name;

        public String getId() {
            return id;
        }

        public String getCountry_name() {
            return country_name;
        }
    }
}
