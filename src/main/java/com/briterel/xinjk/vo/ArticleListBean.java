/*
 * Holds the news list reply. Each row has an id, a title and an add time, all as strings.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of article_list: news rows.
 */
public class ArticleListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The id is a string, so lookups by it compare text, not numbers.
         */
        private String article_id;
        private String title;
        private String add_time;

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
