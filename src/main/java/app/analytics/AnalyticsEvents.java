/*
 * Sends named analytics events through MobclickAgent, most of them split by whether the signed-in
 * user counts as new. isNewUser reads the current user from UserStore. The new-user methods either
 * send only for new users or choose between a new-user event and a general one. The sweet methods
 * instead attach a nearby or normal label from getSweetSource. Every method is static and the
 * class keeps no mutable state, so calls can come in any order, and the string constants at the
 * end supply the event names.
 */
package app.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.NotNull;

import app.social.UserStore;

import app.common.LogUtil;

public class AnalyticsEvents {
    /**
     * Sends the caller's event only for new users and returns whether it went out. The uid in the
     * debug log is read from UserStore at call time.
     */
    public static boolean reportNewUserEvent(Context context, String eventName) {
        if (isNewUser()) {
            LogUtil.debug(UserStore.getUid() + " new user " + eventName);
            MobclickAgent.onEvent(context, eventName);
            return true;
        }
        return false;
    }

    /**
     * 新人主播点击
     */
    public static void reportNewUserHostClick(Context context) {
        // Users who are not new send nothing here, because this event has no general counterpart.
        if (isNewUser()) {
            LogUtil.debug(UserStore.getUid() + " new user click host");
            MobclickAgent.onEvent(context, CONTENT_NEWUSER_MAINPAGE_CLICK_HOST);
        }
    }

    /**
     * Exactly one event is sent in either case: NEWUSER_MISSION with true for a new user,
     * otherwise ENTRY_LIVE_MISSION with false. The result therefore tells the caller which of the
     * two went out.
     */
    public static boolean reportNewUserMission(Context context) {
        if (isNewUser()) {
            MobclickAgent.onEvent(context, NEWUSER_MISSION);
            return true;
        }
        MobclickAgent.onEvent(context, ENTRY_LIVE_MISSION);
        return false;
    }

    public static void reportNewUserStayDuration(Context context, int minute) {
        // Users who are not new send nothing, whatever the duration.
        if (!isNewUser()) {
            return;
        }

        String eventName;
        // Each bucket includes its lower bound and excludes its upper one. 0 gives WITHIN_1, 1 and
        // 2 give WITHIN_3, 3 to 9 give WITHIN_10, and 10 or more give the _10 event. A negative
        // minute also lands in WITHIN_1.
        if (minute < 1) {
            eventName = AnalyticsEvents.CONTENT_NEWUSER_STAY_DURATION_WITHIN_1;
        } else if (minute < 3) {
            eventName = AnalyticsEvents.CONTENT_NEWUSER_STAY_DURATION_WITHIN_3;
        } else if (minute < 10) {
            eventName = AnalyticsEvents.CONTENT_NEWUSER_STAY_DURATION_WITHIN_10;
        } else {
            eventName = AnalyticsEvents.CONTENT_NEWUSER_STAY_DURATION_10;
        }

        MobclickAgent.onEvent(context, eventName);
    }

    /**
     * Unlike the host and stay events, both branches send something: new users get the NEWUSER_
     * event and everyone else the CONTENT_ one.
     */
    public static void reportGiftRecharge(Context context) {
        if (isNewUser()) {
            MobclickAgent.onEvent(context, NEWUSER_GIFTPANEL_RECHARGE);
        } else {
            MobclickAgent.onEvent(context, CONTENT_GIFT_PANEL_RECHARGE);
        }
    }

    /**
     * Same split as reportGiftRecharge, applied to the send action on the gift panel.
     */
    public static void reportGiftSend(Context context) {
        if (isNewUser()) {
            MobclickAgent.onEvent(context, NEWUSER_GIFTPANEL);
        } else {
            MobclickAgent.onEvent(context, CONTENT_GIFT_PANEL_SEND);
        }
    }

    /**
     * Sends with no new-user check, and logs the name only after the send call returns.
     */
    public static void reportUmengEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
        LogUtil.debug("umeng " + eventName);
    }

    public static void reportRegistSuccess(Context context) {
        // Unconditional like reportUmengEvent, but always with the fixed REGIST_SUCCESS name.
        MobclickAgent.onEvent(context, REGIST_SUCCESS);
        LogUtil.debug("umeng regist success");
    }

    @NotNull
    public static String getSweetSource(boolean isNearby) {
        // The result is the label the three sweet methods send with their event. For example, true
        // gives "nearby" and false gives "normal".
        return isNearby ? NEARBY : NORMAL;
    }

    public static void reportSweetRecharge(Context context, boolean isNearby) {
        // Uses the onEvent overload with an extra string, so one event name covers both sources
        // and the label tells them apart.
        MobclickAgent.onEvent(context, SWEET_RECHARGE_BUTTON_CLICKED, getSweetSource(isNearby));
    }

    public static void reportSweetSendMessage(Context context, boolean isNearby) {
        MobclickAgent.onEvent(context, SWEET_SEND_MESSAGE_BUTTON_CLICKED, getSweetSource(isNearby));
    }

    public static void reportSweetSendGift(Context context, boolean isNearby) {
        MobclickAgent.onEvent(context, SWEET_SEND_GIFT_BUTTON_CLICKED, getSweetSource(isNearby));
    }

    public static boolean isNewUser() {
        // Only the value 1 counts as new; 0 or any other value is treated as an established user.
        // Every report method calls this afresh, so a change to the stored user shows up on the
        // next event.
        return UserStore.getUser().getIs3DayUser() == 1;
    }

    /**
     * These three names are always sent with a nearby or normal label from getSweetSource.
     */
    public static final String SWEET_RECHARGE_BUTTON_CLICKED = "sweet_recharge_button_clicked";
    public static final String SWEET_SEND_MESSAGE_BUTTON_CLICKED = "sweet_send_message_button_clicked";
    public static final String SWEET_SEND_GIFT_BUTTON_CLICKED = "sweet_send_gift_button_clicked";
    /**
     * Most constants from here on are not referenced by any method in this class. They serve as
     * event names a caller can pass to reportUmengEvent or reportNewUserEvent.
     */
    public static final String ENTRY_LIVE_PRIVATE = "entry_live_private";
    public static final String ENTRY_LIVE_MESSAGE = "entry_live_message";
    public static final String ENTRY_LIVE_FOCUS = "entry_live_focus";
    public static final String ENTRY_LIVE_MISSION = "entry_live_mission";
    public static final String ENTRY_LIVE_FASTGIFT = "entry_live_fastgift";
    public static final String GAME_LIAOMEI_CLICK = "game_liaomei_click";
    public static final String ENTRY_MINE_RECHARGE = "entry_mine_recharge";
    public static final String ENTRY_MINE_EXCHANGE = "entry_mine_exchange";
    public static final String ENTRY_MINE_VIP = "entry_mine_vip";
    public static final String ENTRY_FOUND_SHARE = "entry_found_share";
    public static final String ENTRY_LIVE_MORE_RECHARGE = "entry_live_more_recharge";
    public static final String ENTRY_FOUND_PACKAGE = "entry_found_package";
    public static final String ENTRY_LIVE_MORE_MINE = "entry_live_more_mine";
    public static final String ENTRY_LIVE_MORE_PACKAGE = "entry_live_more_package";
    public static final String ENTRY_LIVE_MORE_SKILL = "entry_live_more_skill";
    public static final String ENTRY_LIVE_MORE_TRUMPET = "entry_live_more_trumpet";
    public static final String ENTRY_FOUND_MALL = "entry_found_mall";
    public static final String ENTRY_FOUND_HOST_AUTH = "entry_found_host_auth";
    public static final String ENTRY_MAIN_FOLLOW = "entry_main_follow";
    public static final String ENTRY_RANK = "entry_rank";
    public static final String SWEET_ROOM_LINK_CLICKED = "sweet_room_link_clicked";
    public static final String SWEET_VIDEO_CLICKED = "sweet_video_clicked";
    public static final String SWEET_CONVERSATION_LIST_ITEM_CLICKED = "sweet_conversation_list_item_clicked";
    public static final String SWEET_NEARBY_ENTRY_CLICKED = "sweet_nearby_entry_clicked";
    public static final String SWEET_NEARBY_LIST_ITEM_CLICKED = "sweet_nearby_list_item_clicked";
    public static final String GAME_DOLL_CLICK = "game_doll_click";
    public static final String GAME_ROLLER_CLICK = "game_roller_click";
    public static final String GAME_WEB_HALF_CLICK = "game_web_half_click";
    public static final String ENTRY_MINE_ACHIEVE = "entry_mine_achieve";
    public static final String ENTRY_MINE_SWEET = "entry_mine_sweet";
    public static final String ENTRY_MINE_GARAGE = "entry_mine_garage";
    public static final String ENTRY_MINE_BADGE = "entry_mine_badge";
    public static final String ENTRY_MINE_LOVE = "entry_mine_love";
    public static final String ENTRY_MINE_FANS = "entry_mine_fans";
    public static final String ENTRY_MINE_FOLLOW = "entry_mine_follow";
    public static final String ENTRY_MINE_RICH = "entry_mine_rich";
    public static final String ENTRY_MINE_SKILL = "entry_mine_skill";
    public static final String ENTRY_LIVE_HONOR_SHOW = "entry_live_honor_show";
    public static final String ENTRY_LIVE_HONOR_BADGE = "entry_live_honor_badge";
    public static final String ENTRY_LIVE_AUDIENCE = "entry_live_audience";
    public static final String ENTRY_MINE_SETTING = "entry_mine_setting";
    public static final String REGIST_SUCCESS = "regist_success";
    /**
     * Of the NEWUSER_ names, only GIFTPANEL_RECHARGE, GIFTPANEL and MISSION are chosen by the
     * methods above.
     */
    public static final String NEWUSER_GIFTPANEL_RECHARGE = "newuser_giftpanel_recharge";
    public static final String NEWUSER_GIFTPANEL = "newuser_giftpanel";
    public static final String NEWUSER_ENTRY_GAME = "newuser_entry_game";
    public static final String NEWUSER_ROLLER = "newuser_roller";
    public static final String NEWUSER_LIAOMEI = "newuser_liaomei";
    public static final String NEWUSER_WEB = "newuser_web";
    public static final String NEWUSER_DOLL = "newuser_doll";
    public static final String NEWUSER_MESSAGE = "newuser_message";
    public static final String NEWUSER_MISSION = "newuser_mission";
    public static final String NEWUSER_ENTER_MAINPAGE = "newuser_enter_mainpage";
    public static final String NEWUSER_ONE_YUAN_DRAW_CLICK_BUY = "newuser_one_yuan_draw_click_buy";
    public static final String NEWUSER_ONE_YUAN_ROOM_ENTRY_CLICK = "newuser_one_yuan_room_entry_click";
    public static final String NEWUSER_ONE_YUAN_ROOM_ENTRY_VISIBLE = "newuser_one_yuan_room_entry_visible";
    public static final String NEWUSER_WEEK_CARD_ENTRY_VISIBLE = "newuser_week_card_entry_visible";
    public static final String NEWUSER_WEEK_CARD_ENTRY_CLICK = "newuser_week_card_entry_click";
    /**
     * Sent by reportNewUserHostClick. The four duration names below are picked by
     * reportNewUserStayDuration.
     */
    public static final String CONTENT_NEWUSER_MAINPAGE_CLICK_HOST = "content_newuser_mainpage_click_host";
    /**
     * 进入房间1分钟以内
     */
    public static final String CONTENT_NEWUSER_STAY_DURATION_WITHIN_1 = "content_newuser_stay_duration_within_1";
    /**
     * 进入房间1分钟至3分钟
     */
    public static final String CONTENT_NEWUSER_STAY_DURATION_WITHIN_3 = "content_newuser_stay_duration_within_3";
    /**
     * 进入房间3分钟至10分钟
     */
    public static final String CONTENT_NEWUSER_STAY_DURATION_WITHIN_10 = "content_newuser_stay_duration_within_10";
    /**
     * 进入房间10分钟以上
     */
    public static final String CONTENT_NEWUSER_STAY_DURATION_10 = "content_newuser_stay_duration_10";
    /**
     * General counterparts that reportGiftSend and reportGiftRecharge send when the user is not
     * new.
     */
    public static final String CONTENT_GIFT_PANEL_SEND = "content_gift_panel_send";
    public static final String CONTENT_GIFT_PANEL_RECHARGE = "content_gift_panel_recharge";
    public static final String CONTENT_FOLLOW_BUTTON = "content_follow_button";
    public static final String CONTENT_FOLLOW_DIALOG = "content_follow_dialog";
    /**
     * These two are labels, not event names. getSweetSource returns one of them as the extra
     * argument of the sweet events.
     */
    public static final String NORMAL = "normal";
    public static final String NEARBY = "nearby";
    /**
     * None of the voice_ names is used by the methods of this class.
     */
    public static final String VOICE_MAIN_TAB_CLICKED = "voice_main_tab_clicked";
    public static final String VOICE_MATCH_ENTRY_CLICKED = "voice_match_entry_clicked";
    public static final String VOICE_ORDER_ENTRY_CLICKED = "voice_order_entry_clicked";
    public static final String VOICE_GREET_ENTRY_CLICKED = "voice_greet_entry_clicked";
    public static final String VOICE_GREET_ONE_CLICKED = "voice_greet_one_clicked";
    public static final String VOICE_GREET_ALL_CLICKED = "voice_greet_all_clicked";
    public static final String VOICE_AUDITION_CLICKED = "voice_audition_clicked";
    public static final String VOICE_CANCEL_MATCH_CLICKED = "voice_cancel_match_clicked";
    public static final String VOICE_MAIN_CALL_CLICKED = "voice_main_call_clicked";
    public static final String VOICE_PROFILE_CALL_CLICKED = "voice_profile_call_clicked";
    public static final String VOICE_PROFILE_SEND_MESSAGE_CLICKED = "voice_profile_send_message_clicked";
    public static final String VOICE_CALL_HISTORY_ENTRY_CLICKED = "voice_call_history_entry_clicked";
    public static final String VOICE_CHAT_HISTORY_CLICKED = "voice_chat_history_clicked";
    public static final String VOICE_ALIAS_ENTRY_CLICKED = "voice_alias_entry_clicked";
    public static final String VOICE_ALIAS_INFO_CLICKED = "voice_alias_info_clicked";
    public static final String VOICE_SETTING_ENTRY_CLICKED = "voice_setting_entry_clicked";
}
