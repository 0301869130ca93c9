/*
 * Keeps one store's header as a single result object holding the name, brief text, address, two
 * phone fields and image, all strings. A missing result leaves getResult null, so callers check it
 * before reading any field.
 */
package com.briterel.xinjk.vo;

/**
 * Reply of store_detail: the header of a store page.
 */
public class CateShopDetailBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String store_name;
        private String brief;
        private String store_address;
        /**
         * telephone and mobile are separate values, and neither falls back to the other here.
         */
        private String telephone;
        private String mobile;
        private String img;

        public String getStore_name() {
            return store_name;
        }

        public String getBrief() {
            return brief;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImg() {
            return img;
        }
    }
}
