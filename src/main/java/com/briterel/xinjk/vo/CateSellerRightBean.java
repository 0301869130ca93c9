/*
 * Maps the reply's result straight to a list of entries, each with an id, a country_name and an
 * image string. Unlike CateCityRightBean there is no wrapping object, so getResult returns the
 * list itself.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_region_category_child: the sub-entries of a country.
 */
public class CateSellerRightBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String country_name;
        private String img;

        public String getId() {
            return id;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getImg() {
            return img;
        }
    }
}
