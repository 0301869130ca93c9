/*
 * Maps the reply's result straight to a list of withdrawals, each with a bank name, money amount,
 * status, remark and creation time as strings. status holds one of the listed codes as text, so a
 * switch on it needs string labels such as case "-1".
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of the withdrawal list: one page of withdrawals (status "-1", "0", "1" or "2").
 */
public class MineWithdrawalsBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String bank_name;
        private String money;
        private String status;
        private String remark;
        private String create_time;

        public String getBank_name() {
            return bank_name;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
