package com.briterel.xinjk.vo;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Reply of country_mobile_prefix: countries with their dialling code (no "+") and the Latin
 * spelling (pinyin or English name) that the index bar sorts and groups them by.
 */
public class CountryCodeBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean extends BaseIndexPinyinBean {
        private String name;
        private String code;
        private String pinyin;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        /** The index letter is the first letter of the data's pinyin; the name stands in when it has none. */
        @Override
        public String getTarget() {
            return pinyin == null || pinyin.length() == 0 ? name : pinyin;
        }
    }
}
