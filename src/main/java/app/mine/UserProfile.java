/*
 * Holds one user's profile as a serializable set of public fields. Each field has a plain getter
 * and setter that read or assign it directly, with no checks or copies. Counts and levels are
 * ints. The exp-named values, conchAmount and virtualCurrency are longs. Strings and lists stay
 * null, and numbers stay zero, until set.
 */
package app.mine;

import com.welvidor.natives.ivp.common.bean.mainpage.CarInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfile implements Serializable {
    public String avatarUrl;
    public int vip;
    public int gender;
    public int richLevel;
    public int followNum;
    public int goodNum;
    public int fansNum;
    public int familyId;
    public int familyNum;
    public int level;
    public int achieveLevel;
    public boolean host;
    public boolean live;
    public String nickname;
    public boolean attention;
    /**
     * The exp fields are long, so values above the int range fit. Each has a next-prefixed partner
     * that is read and written independently, with no check relating the two.
     */
    public long charmExp;
    public int charmLevel;
    public long hostExp;
    public long nextCharmExp;
    public long nextHostExp;
    public long nextRichExp;
    public long nextVipExp;

    public int realLoveNum;
    public long richExp;
    public long vipExp;
    public long conchAmount;
    public long virtualCurrency;
    public String mobileNo;
    /**
     * Serializing a profile with a non-empty cars list requires CarInfo to be Serializable too;
     * otherwise writeObject throws NotSerializableException.
     */
    public ArrayList<CarInfo> cars;
    /**
     * Badges are boxed Integers, so an element can be null, and unboxing such an element into an
     * int throws NullPointerException.
     */
    public ArrayList<Integer> badges;
    public String roomNotification;
    public String uploadUrl;
    /**
     * An int that stays 0 until set, so 0 cannot be told apart from an unset uid.
     */
    public int uid;

    public int getAchieveLevel() {
        return achieveLevel;
    }

    public void setAchieveLevel(int achieveLevel) {
        this.achieveLevel = achieveLevel;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list alter this
     * profile.
     */
    public ArrayList<Integer> getBadges() {
        return badges;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show up here. Passing
     * null clears the field.
     */
    public void setBadges(ArrayList<Integer> badgeInfoList) {
        this.badges = badgeInfoList;
    }

    /**
     * Returns the stored list, or null if it was never set.
     */
    public ArrayList<CarInfo> getCars() {
        return cars;
    }

    /**
     * Keeps the caller's list by reference, with no copy.
     */
    public void setCars(ArrayList<CarInfo> carInfo) {
        this.cars = carInfo;
    }

    public long getCharmExp() {
        return charmExp;
    }

    public void setCharmExp(long charmExp) {
        this.charmExp = charmExp;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    /**
     * Boolean accessors use the is prefix, following bean naming.
     */
    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public long getHostExp() {
        return hostExp;
    }

    public void setHostExp(long hostExp) {
        this.hostExp = hostExp;
    }

    public long getConchAmount() {
        return conchAmount;
    }

    public void setConchAmount(long conchAmount) {
        this.conchAmount = conchAmount;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public int getFamilyNum() {
        return familyNum;
    }

    public void setFamilyNum(int familyNum) {
        this.familyNum = familyNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public long getNextCharmExp() {
        return nextCharmExp;
    }

    public void setNextCharmExp(long nextCharmExp) {
        this.nextCharmExp = nextCharmExp;
    }

    public long getNextHostExp() {
        return nextHostExp;
    }

    public void setNextHostExp(long nextHostExp) {
        this.nextHostExp = nextHostExp;
    }

    public long getNextRichExp() {
        return nextRichExp;
    }

    public void setNextRichExp(long nextRichExp) {
        this.nextRichExp = nextRichExp;
    }

    public long getNextVipExp() {
        return nextVipExp;
    }

    public void setNextVipExp(long nextVipExp) {
        this.nextVipExp = nextVipExp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRealLoveNum() {
        return realLoveNum;
    }

    public void setRealLoveNum(int realLoveNum) {
        this.realLoveNum = realLoveNum;
    }

    public long getRichExp() {
        return richExp;
    }

    public void setRichExp(long richExp) {
        this.richExp = richExp;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public String getRoomNotification() {
        return roomNotification;
    }

    public void setRoomNotification(String roomNotification) {
        this.roomNotification = roomNotification;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getVipExp() {
        return vipExp;
    }

    public void setVipExp(long vipExp) {
        this.vipExp = vipExp;
    }

    public long getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(long virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }
}
