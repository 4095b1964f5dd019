package chat.ui

import app.social.UserStore
import com.alibaba.android.arouter.launcher.ARouter

/** 指定ユーザーの SocialProfile 画面へ遷移 */
fun navigateToSocialProfile(userId: Int) {
    ARouter.getInstance().build("/app/activity/social_profile")
        .withInt("userId", userId)
        .navigation()
}

/** 自分の SocialProfile 画面へ遷移 */
fun navigateToOwnProfile() {
    // Opens the current user's own id from UserStore.getUid() and sets from_conversation, which
    // navigateToSocialProfile does not.
    ARouter.getInstance().build("/app/activity/social_profile")
        .withInt("userId", UserStore.getUid())
        .withBoolean("from_conversation", true)
        .navigation()
}

/**
 * 会話画面からプロフィール画面へ遷移:
 *   - 親密関係(isIntimate): SocialProfile
 *   - 好友(isFriend): profile
 *   - 陌生人/その他: SocialProfile
 */
fun navigateToProfileFromConversation(userId: Int, isFriend: Boolean, isIntimate: Boolean) {
    // Intimate is checked before friend, so a user who is both opens SocialProfile. Only a friend
    // who is not intimate opens the profile route.
    if (isIntimate) {
        // 親密関係: SocialProfile
        ARouter.getInstance().build("/app/activity/social_profile")
            .withInt("userId", userId)
            .withBoolean("from_conversation", true)
            .navigation()
    } else if (isFriend) {
        // 好友: profile
        ARouter.getInstance().build("/app/activity/profile")
            .withInt("userId", userId)
            .withBoolean("from_conversation", true)
            .navigation()
    } else {
        // 陌生人/その他: SocialProfile
        ARouter.getInstance().build("/app/activity/social_profile")
            .withInt("userId", userId)
            .withBoolean("from_conversation", true)
            .navigation()
    }
}

/** fromConversation は使わず SocialProfile 画面へ遷移 */
fun navigateToSocialProfileWithFlag(userId: Int, fromConversation: Boolean) {
    ARouter.getInstance().build("/app/activity/social_profile")
        .withInt("userId", userId)
        .navigation()
}
