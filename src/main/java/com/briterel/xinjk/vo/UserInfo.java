/*
 * Holds one user's contact details, profile, pay password, agent flags and balances, all as
 * strings. Eight of the twelve fields have setters, so a cached instance can be patched in place
 * after a profile or balance change. The user code, the agent flag, the agent level name and the
 * distribution flag have no setters and take new values only through a new instance.
 */
package com.briterel.xinjk.vo;

/**
 * The user record: the result object of LOGIN, LOGIN_quick, REGISTER and MINE_INFO.
 * LoginHelper keeps one cached instance, which screens update in place.
 */
public class UserInfo {
    private String mobile;
    private String mobile_prefix;
    private String nickname;
    private String head_pic;
    private String sex;
    /**
     * The registration test only checks that paypwd is non-empty after signing up with a pay
     * password, so nothing relies on its form.
     */
    private String paypwd;
    /**
     * user_code is the code the account tests register others with; for the seeded user it is
     * XJ0001, and a newly registered user gets another six-character one.
     */
    private String user_code;
    private String is_agent;
    private String agent_level_name;
    private String is_distribut;
    /**
     * user_money and pay_points are strings, so a caller that updates them after a payment writes
     * the new amount as text.
     */
    private String user_money;
    private String pay_points;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getIs_agent() {
        return is_agent;
    }

    public String getAgent_level_name() {
        return agent_level_name;
    }

    public String getIs_distribut() {
        return is_distribut;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }
}
