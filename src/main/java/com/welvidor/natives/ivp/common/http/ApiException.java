package com.welvidor.natives.ivp.common.http;

/**
 * A business failure: the backend answered, but with a code other than success. The code is the
 * one the backend sent, the message its text.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + "}";
    }
}
