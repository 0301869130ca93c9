package com.briterel.xinjk.vo;

/**
 * Reply of UPDATE: the newest version and whether to offer (is_open "1") or force (is_update "1") it.
 */
public class UpdateBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String version_name;
        private String version_url;
        private String is_open;
        private String is_update;

        public String getVersion_name() {
            return version_name;
        }

        public String getVersion_url() {
            return version_url;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getIs_update() {
            return is_update;
        }
    }
}
