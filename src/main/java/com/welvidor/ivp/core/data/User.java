/*
 * Holds the signed-in user's account, session and profile values as one ObjectBox entity. It is a
 * plain bean: each getter and setter pair reads or writes one field, with no checks and no derived
 * values. The app-assigned id decides which stored record a save replaces, and every other field
 * is copied in and out unchanged.
 */
package com.welvidor.ivp.core.data;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The signed-in user as saved after login. app.social.UserStore keeps it as the single record
 * with id 1; string fields are never null.
 */
@Entity
public class User {
    /**
     * Assignable means ObjectBox keeps the id the caller sets instead of choosing one, so saving
     * an object whose id is already in the box overwrites that record rather than adding a second.
     */
    @Id(assignable = true)
    long id;
    /**
     * String fields start as empty strings, so a new User read before any setter call returns ""
     * rather than null. The setters store whatever they are given, null included.
     */
    String avatarUrl = "";
    /**
     * These counters and flags are plain ints that default to zero, so an unset value and a real
     * zero look the same.
     */
    int goodnum;
    int hasRecharged;
    String imToken = "";
    int is2WeekUser;
    int is3DayUser;
    int isAuthenticated;
    int level;
    String mediaUpUrl = "";
    String mobileNo = "";
    String mobileRoomId = "";
    String nickName = "";
    int richLevel;
    String sessionId = "";
    String token = "";
    int uid;
    String userSecretKey = "";
    /**
     * The two balances are longs, unlike the int counters around them, so they can hold amounts
     * beyond the int range.
     */
    long virtualCurrency;
    long conchAmount;
    int vip;
    int accType;
    String account = "";
    String openId = "";
    String password = "";
    String rongIMToken = "";
    /**
     * hide is an int here, while RemoteSocialGift keeps its own hide as a Boolean.
     */
    int hide;
    String returnDesc = "";
    String returnArray = "";
    String shareEmceeId = "";
    /**
     * The boolean fields default to false until a setter changes them.
     */
    boolean pushNotification;
    boolean alias;
    boolean peiPei;
    boolean hasWxGift;

    /**
     * Returns the id last set or loaded; on a new object it stays 0 until setId is called.
     */
    public long getId() {
        return id;
    }

    /**
     * Callers choose the id themselves because the key is assignable, so this call must come
     * before any save that is meant to replace an existing record.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public int getHasRecharged() {
        return hasRecharged;
    }

    public void setHasRecharged(int hasRecharged) {
        this.hasRecharged = hasRecharged;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public int getIs2WeekUser() {
        return is2WeekUser;
    }

    public void setIs2WeekUser(int is2WeekUser) {
        this.is2WeekUser = is2WeekUser;
    }

    public int getIs3DayUser() {
        return is3DayUser;
    }

    public void setIs3DayUser(int is3DayUser) {
        this.is3DayUser = is3DayUser;
    }

    /**
     * Like the other int flags, this returns the raw stored number; no accessor maps it to a
     * boolean.
     */
    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMediaUpUrl() {
        return mediaUpUrl;
    }

    public void setMediaUpUrl(String mediaUpUrl) {
        this.mediaUpUrl = mediaUpUrl;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileRoomId() {
        return mobileRoomId;
    }

    public void setMobileRoomId(String mobileRoomId) {
        this.mobileRoomId = mobileRoomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserSecretKey() {
        return userSecretKey;
    }

    public void setUserSecretKey(String userSecretKey) {
        this.userSecretKey = userSecretKey;
    }

    /**
     * Setting a balance replaces it outright; no accessor adds to or subtracts from the stored
     * amount.
     */
    public long getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(long virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public long getConchAmount() {
        return conchAmount;
    }

    public void setConchAmount(long conchAmount) {
        this.conchAmount = conchAmount;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRongIMToken() {
        return rongIMToken;
    }

    public void setRongIMToken(String rongIMToken) {
        this.rongIMToken = rongIMToken;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public String getReturnArray() {
        return returnArray;
    }

    public void setReturnArray(String returnArray) {
        this.returnArray = returnArray;
    }

    public String getShareEmceeId() {
        return shareEmceeId;
    }

    public void setShareEmceeId(String shareEmceeId) {
        this.shareEmceeId = shareEmceeId;
    }

    public boolean isPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(boolean pushNotification) {
        this.pushNotification = pushNotification;
    }

    public boolean isAlias() {
        return alias;
    }

    public void setAlias(boolean alias) {
        this.alias = alias;
    }

    public boolean isPeiPei() {
        return peiPei;
    }

    public void setPeiPei(boolean peiPei) {
        this.peiPei = peiPei;
    }

    /**
     * Named isHasWxGift because the getter adds the is prefix to the field name hasWxGift.
     */
    public boolean isHasWxGift() {
        return hasWxGift;
    }

    public void setHasWxGift(boolean hasWxGift) {
        this.hasWxGift = hasWxGift;
    }
}
