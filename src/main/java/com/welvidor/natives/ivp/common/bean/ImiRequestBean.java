package com.welvidor.natives.ivp.common.bean;

/**
 * The request envelope of the open/open.do calls: the caller's parameters under "data" and a
 * request stamp that tells two requests apart.
 */
public class ImiRequestBean {
    private String requeststamp;
    private Object data;

    public String getRequeststamp() {
        return requeststamp;
    }

    public void setRequeststamp(String requeststamp) {
        this.requeststamp = requeststamp;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
