package com.briterel.xinjk.vo;

/**
 * Reply of UPLOADIMG: the url of the stored file.
 */
public class FileInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
