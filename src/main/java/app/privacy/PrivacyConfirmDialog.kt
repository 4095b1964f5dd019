package app.privacy

import com.welvidor.natives.ivp.sdk.R

/**
 * Asked after a first disagree: the app cannot be used without consent, so disagreeing here ends
 * the start (the splash finishes).
 */
class PrivacyConfirmDialog :
    ConsentDialog<PrivacyConfirmDialog.Listener>(R.string.privacy_confirm_title, R.string.privacy_confirm_content) {
    interface Listener : ConsentListener
}
