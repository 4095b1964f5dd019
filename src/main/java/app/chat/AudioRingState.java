package app.chat;

import android.content.Context;

import com.welvidor.ivp.core.data.User;

import java.io.File;

import app.common.AppConfig;
import app.social.UserStore;

/**
 * Process-wide state of the signed-in session: the cached user, the incoming-call ring, the IM
 * connection, the teenager switch, the last payment and the app's file folders. Plain static
 * fields, read and written from any thread without locking.
 */
public final class AudioRingState {
    /** The signed-in user as last saved by UserStore; null until one is saved. */
    public static User currentUser;

    public static boolean isRinging;

    /** When the current ring started; control messages sent before it are stale. */
    public static long ringTime;

    public static boolean imConnectSuccess;

    public static boolean teenagerMode;

    public static boolean teenagerModeOpen;

    public static String pushId = "";

    public static int payKind;

    public static int payAmount;

    /** Messages received before this time are history and raise no event or notification. */
    public static long sessionStartTime;

    public static boolean messageEventEnabled = true;

    public static boolean useSystemNotification;

    public static boolean suppressCustomNotification;

    public static boolean skipLowBalanceWarning;

    /** The authentication state the web auth page reports back (0 = completed). */
    public static int state = -1;

    public static String IMAGE_DIR = "";

    public static String FILE_DIR = "";

    public static String GIFT_SVGA_DIR = "";

    public static String EFFECT_SVGA_DIR = "";

    /** Car and gift art prefixes, given by the server config ("car_url", "gift_url"). */
    public static String CAR_URL_PREFIX = "";

    public static String GIFT_URL_PREFIX = "";

    private AudioRingState() {
    }

    /**
     * Sets the folders under the app's files dir (each path ends with "/"), reads the art
     * prefixes and starts the session.
     */
    public static void init(Context context) {
        File base = context.getFilesDir();
        IMAGE_DIR = dir(base, "image");
        FILE_DIR = dir(base, "file");
        GIFT_SVGA_DIR = dir(base, "svga/gift");
        EFFECT_SVGA_DIR = dir(base, "svga/effect");
        CAR_URL_PREFIX = AppConfig.getInstance().getString("car_url");
        GIFT_URL_PREFIX = AppConfig.getInstance().getString("gift_url");
        sessionStartTime = System.currentTimeMillis();
    }

    /**
     * After a login has saved its user: the cached user is the new one, and when the account
     * changed the old account's ring and IM connection no longer apply.
     */
    public static void updateRingState(boolean accountChanged) {
        currentUser = UserStore.getUser();
        if (accountChanged) {
            reset();
            imConnectSuccess = false;
            sessionStartTime = System.currentTimeMillis();
        }
    }

    /** The ring has ended. */
    public static void reset() {
        isRinging = false;
        ringTime = 0L;
    }

    /** Stops the ring before the session's screens are cleared. */
    public static void stop() {
        reset();
    }

    public static void setState(int newState) {
        state = newState;
    }

    /** Signed out (for example kicked off by another device): the stored user is dropped. */
    public static void logout() {
        stop();
        imConnectSuccess = false;
        UserStore.clear();
        currentUser = null;
    }

    private static String dir(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
