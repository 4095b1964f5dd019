package app.social;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvidor.ivp.core.data.User;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.AudioRingState;
import app.common.Logger;
import app.common.ObjectBoxStore;
import gx.a_2;

public class UserStore {
    public static void clear() {
        ObjectBoxStore.getStore().f(User.class).V();
    }

    public static void save(User user) {
        ObjectBoxStore.getStore().f(User.class).G(user);
        AudioRingState.currentUser = user;
    }

    public static void clearReturnInfo() {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setReturnDesc("");
            user.setReturnArray("");
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static String getImToken() {
        return getUser().getImToken();
    }

    public static String getMediaUpUrl() {
        return getUser().getMediaUpUrl();
    }

    public static String getMobileNo() {
        return getUser().getMobileNo();
    }

    public static String getMobileRoomId() {
        return getUser().getMobileRoomId();
    }

    public static String getNickName() {
        return getUser().getNickName();
    }

    public static String getRongIMToken() {
        return getUser().getRongIMToken();
    }

    public static int getUid() {
        return getUser().getUid() == 0 ? -1 : getUser().getUid();
    }

    // The logged-in user is kept as the single record with id 1.
    @NonNull
    public static User getUser() {
        User user = ObjectBoxStore.getStore().f(User.class).g(1L);
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public static String getUserSecretKey() {
        return getUser().getUserSecretKey();
    }

    public static int getVip() {
        return getUser().getVip();
    }

    public static boolean hasRecharged() {
        return getUser().getHasRecharged() == 1;
    }

    public static boolean is2WeekUser() {
        return getUser().getIs2WeekUser() == 1;
    }

    public static void updatePushNotification(boolean push) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setPushNotification(push);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void saveLoginUser(JSONObject json, String account, String password, String openId, int accountType) {
        if (json == null) {
            return;
        }
        User user = UserParser.fromJson(json);
        user.setId(1L);
        user.setAccType(accountType);
        user.setAccount(account);
        user.setOpenId(openId);
        if (!TextUtils.isEmpty(password)) {
            user.setPassword(password);
        }
        String returnDesc = json.optString("returnDesc");
        JSONArray returnPrizeList = json.optJSONArray("returnPrizeList");
        user.setReturnDesc(returnDesc);
        if (returnPrizeList != null) {
            user.setReturnArray(returnPrizeList.toString());
        } else {
            user.setReturnArray("");
        }

        user.setShareEmceeId(json.optString("shareEmceeId"));
        user.setPushNotification(json.optInt("offlineMsgAuth") == 0);

        Logger.info("Save login user: " + user.getUid());

        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        userBox.V();
        userBox.G(user);
        AudioRingState.currentUser = user;
    }

    public static void updateAvatar(String avatarUrl) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setAvatarUrl(avatarUrl);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateConchAmount(long conchAmount) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setConchAmount(conchAmount);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }

    }

    public static void updateVirtualCurrency(long goldAmount) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setVirtualCurrency(goldAmount);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateHasWxGift(boolean hasWxGift) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setHasWxGift(hasWxGift);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateHide(int hide) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setHide(hide);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateImToken(String imToken, boolean alias) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setImToken(imToken);
            user.setAlias(alias);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateMobileNo(String mobileNo) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setMobileNo(mobileNo);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateNickName(String nickName) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setNickName(nickName);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updatePassword(String password) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setPassword(password);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updatePeiPei(boolean isPeiPei) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setPeiPei(isPeiPei);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void markRecharged() {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setHasRecharged(1);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateRichLevel(int richLevel) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setRichLevel(richLevel);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateRongIMToken(String token) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setRongIMToken(token);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }

    }

    public static void updateVip(int vip) {
        a_2<User> userBox = ObjectBoxStore.getStore().f(User.class);
        User user = userBox.g(1L);
        if (user != null) {
            user.setVip(vip);
            userBox.G(user);
            AudioRingState.currentUser = user;
        }

    }
}
