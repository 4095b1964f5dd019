package com.welvidor.natives.ivp.common.bean.response;

/**
 * A random nickname the backend offers at registration (ACID 2428).
 */
public class RandomNickResponse {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
