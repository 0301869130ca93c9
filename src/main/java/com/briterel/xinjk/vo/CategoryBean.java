/*
 * Keeps the reply's status code, its message and the list of top categories, each an id and a name
 * string. status is an int, so an absent status reads as 0, the same as a sent 0.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of CATEGORY without id: the top categories.
 */
public class CategoryBean {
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
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
