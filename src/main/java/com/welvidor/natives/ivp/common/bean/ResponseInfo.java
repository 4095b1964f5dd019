package com.welvidor.natives.ivp.common.bean;

/**
 * The JSON envelope of every backend answer: a business code, its message and the payload.
 * Gson fills the fields by name; a missing field keeps its Java default.
 */
public class ResponseInfo<T> {
    private int code;
    private String message;
    private T data;

    public ResponseInfo() {
    }

    public ResponseInfo(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseInfo{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
