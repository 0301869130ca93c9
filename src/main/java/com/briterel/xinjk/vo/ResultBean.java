package com.briterel.xinjk.vo;

/**
 * Generic reply. result is a JSON string where callers read it (order_sn, pay data, names, amounts).
 */
public class ResultBean {
    private int status;
    private String msg;
    private Object result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }
}
