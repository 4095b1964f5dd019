package app.privacy

import com.welvidor.natives.ivp.sdk.R

/**
 * First-run consent: agree goes on with the start, disagree asks again (PrivacyConfirmDialog).
 */
class PrivacyDialog : ConsentDialog<PrivacyDialog.Listener>(R.string.privacy_title, R.string.privacy_content) {
    interface Listener : ConsentListener
}
