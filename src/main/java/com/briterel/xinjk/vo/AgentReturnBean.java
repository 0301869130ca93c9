/*
 * Holds one page of agent bonus rows. Each row has a type label, two amounts and a time. Unfilled
 * fields stay null.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of user_month_bonus: one page of agent bonus records.
 */
public class AgentReturnBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String type_name;
        /**
         * Amounts are text. SomeUtil.strToDouble turns them into numbers and gives 0 for empty or
         * bad text.
         */
        private String money;
        private String point_money;
        private String add_time;

        public String getType_name() {
            return type_name;
        }

        public String getMoney() {
            return money;
        }

        public String getPoint_money() {
            return point_money;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
