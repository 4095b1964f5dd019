/*
 * Keeps the signed-in user as one persisted ObjectBox User record with id 1, and copies each
 * record it writes into AudioRingState.currentUser. saveLoginUser replaces the whole box with a
 * record built from a login JSON response. Each update method loads record 1, changes one or two
 * fields, puts it back and refreshes the shared copy; when no record exists it does nothing. The
 * read helpers all go through getUser, which falls back to an unsaved, newly constructed User.
 */
package app.social;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvidor.ivp.core.data.User;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.AudioRingState;
import app.common.Logger;
import app.common.ObjectBoxStore;
import io.objectbox.Box;

public class UserStore {
    /**
     * Deletes every User record but leaves AudioRingState.currentUser pointing at whatever it held
     * before.
     */
    public static void clear() {
        ObjectBoxStore.getStore().boxFor(User.class).removeAll();
    }

    /**
     * The record is stored under whatever id the user carries, but getUser and the update methods
     * read back only id 1.
     */
    public static void save(User user) {
        ObjectBoxStore.getStore().boxFor(User.class).put(user);
        AudioRingState.currentUser = user;
    }

    /**
     * Blanks the return description and prize array that saveLoginUser stores; when no record
     * exists, this does nothing.
     */
    public static void clearReturnInfo() {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setReturnDesc("");
            user.setReturnArray("");
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    /**
     * Like the other getters, this never returns a null User: with no stored record it reads the
     * fields of a fresh, unsaved User.
     */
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

    /**
     * Maps a uid of 0 to -1, so an empty or never-filled record reports -1, matching what reset
     * writes; any other value, such as 42, is returned unchanged. getUser is called twice, so the
     * record is read twice.
     */
    public static int getUid() {
        return getUser().getUid() == 0 ? -1 : getUser().getUid();
    }

    // The logged-in user is kept as the single record with id 1.
    @NonNull
    public static User getUser() {
        User user = ObjectBoxStore.getStore().boxFor(User.class).get(1L);
        // ObjectBox get returns null for a missing id. The fallback object is not saved, so
        // changes to it do not persist.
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
        // Only a stored value of exactly 1 counts as true; 0, 2 or any other value gives false.
        // The same rule holds in is2WeekUser.
        return getUser().getHasRecharged() == 1;
    }

    public static boolean is2WeekUser() {
        return getUser().getIs2WeekUser() == 1;
    }

    /**
     * Same pattern as the other update methods: no record means no write, and no record is
     * created.
     */
    public static void updatePushNotification(boolean push) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setPushNotification(push);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void saveLoginUser(JSONObject json, String account, String password, String openId, int accountType) {
        // A null response leaves the stored user untouched.
        if (json == null) {
            return;
        }
        User user = UserParser.fromJson(json);
        user.setId(1L);
        user.setAccType(accountType);
        user.setAccount(account);
        user.setOpenId(openId);
        // An empty or null password leaves the field as a new User holds it. The previously stored
        // password is not carried over, because the box is emptied before the put.
        if (!TextUtils.isEmpty(password)) {
            user.setPassword(password);
        }
        String returnDesc = json.optString("returnDesc");
        // optJSONArray gives null when the key is missing or not an array. The prize list is then
        // stored as an empty string, otherwise as its JSON text.
        JSONArray returnPrizeList = json.optJSONArray("returnPrizeList");
        user.setReturnDesc(returnDesc);
        if (returnPrizeList != null) {
            user.setReturnArray(returnPrizeList.toString());
        } else {
            user.setReturnArray("");
        }

        user.setShareEmceeId(json.optString("shareEmceeId"));
        // A missing offlineMsgAuth reads as 0 and so enables push; a value of 1 disables it.
        user.setPushNotification(json.optInt("offlineMsgAuth") == 0);

        Logger.info("Save login user: " + user.getUid());

        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        // Emptying the box first keeps exactly one User record, the one with id 1.
        userBox.removeAll();
        userBox.put(user);
        AudioRingState.currentUser = user;
    }

    public static void updateAvatar(String avatarUrl) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setAvatarUrl(avatarUrl);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    /**
     * Conch is a balance separate from the gold balance that updateVirtualCurrency writes.
     */
    public static void updateConchAmount(long conchAmount) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setConchAmount(conchAmount);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }

    }

    /**
     * The gold amount is stored in the virtualCurrency field.
     */
    public static void updateVirtualCurrency(long goldAmount) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setVirtualCurrency(goldAmount);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateHasWxGift(boolean hasWxGift) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setHasWxGift(hasWxGift);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateHide(int hide) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setHide(hide);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    /**
     * Writes the IM token and the alias flag together in a single put.
     */
    public static void updateImToken(String imToken, boolean alias) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setImToken(imToken);
            user.setAlias(alias);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateMobileNo(String mobileNo) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setMobileNo(mobileNo);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateNickName(String nickName) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setNickName(nickName);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updatePassword(String password) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setPassword(password);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updatePeiPei(boolean isPeiPei) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setPeiPei(isPeiPei);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    /**
     * Writes 1, the only value that hasRecharged() treats as true.
     */
    public static void markRecharged() {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setHasRecharged(1);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateRichLevel(int richLevel) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setRichLevel(richLevel);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }
    }

    public static void updateRongIMToken(String token) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setRongIMToken(token);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }

    }

    public static void updateVip(int vip) {
        Box<User> userBox = ObjectBoxStore.getStore().boxFor(User.class);
        User user = userBox.get(1L);
        if (user != null) {
            user.setVip(vip);
            userBox.put(user);
            AudioRingState.currentUser = user;
        }

    }
}
