/*
 * Keeps one login account as an ObjectBox entity with plain getters and setters and no other
 * logic; the strings start empty and the password starts as an empty byte array, so a new object
 * holds no nulls until a setter passes one in.
 */
package com.welvidor.ivp.core.data;

import androidx.annotation.NonNull;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * An account that has logged in on this device. The password is kept encrypted.
 */
@Entity
public class AccountInfo {
    /**
     * ObjectBox treats an id of 0 as a new object and assigns an id when it is put.
     */
    @Id
    long id;
    int userId;
    String account = "";
    byte[] password = new byte[0];
    String loginToken = "";
    String openId = "";
    String avatar = "";
    String nickname = "";
    boolean mobile;
    long loginTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @NonNull
    public byte[] getPassword() {
        // setPassword accepts null, so this falls back to a fresh empty array to keep the @NonNull
        // promise.
        return password == null ? new byte[0] : password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only id, userId, account, nickname, mobile and loginTime; password, loginToken,
        // openId and avatar are left out.
        return "AccountInfo{id=" + id + ", userId=" + userId + ", account='" + account
                + "', nickname='" + nickname + "', mobile=" + mobile + ", loginTime=" + loginTime + "}";
    }
}
