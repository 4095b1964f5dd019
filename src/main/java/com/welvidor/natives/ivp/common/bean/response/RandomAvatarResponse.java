package com.welvidor.natives.ivp.common.bean.response;

/**
 * A random avatar the backend offers at registration (ACID 2431).
 */
public class RandomAvatarResponse {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
