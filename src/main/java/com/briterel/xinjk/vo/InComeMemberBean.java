/*
 * Maps the reply's result straight to a list of members, each with head_pic, nickname, mobile
 * number and registration time, all kept as strings. The bean carries no page count, only the
 * list.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of user_first_leader: one page of invited members.
 */
public class InComeMemberBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String head_pic;
        private String nickname;
        private String mobile;
        private String reg_time;

        public String getHead_pic() {
            return head_pic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReg_time() {
            return reg_time;
        }
    }
}
