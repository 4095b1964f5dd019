/*
 * Edits a profile signature. The text passed to start is loaded into an editor that has a length
 * watcher and a counter. The submit menu item trims the text and finishes early when it matches
 * the original. Otherwise it posts the new signature through the profile update request, and
 * SignatureSaveObserver hands it back to the caller and closes the screen. binding must be
 * assigned in setContentViewByDataBinding before initView and initIntent read it.
 */
package com.welvidor.natives.ivp.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.welvidor.natives.ivp.sdk.R
import databinding.ActivityEditSignatureBinding
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.network.ServiceProvider
import observer.ApiObserver
import app.pay.BaseRechargeActivity
import profile.SocialStateFragment
import app.retry.EmptyResponseMapper

class EditSignatureActivity : BaseRechargeActivity() {

    lateinit var binding: ActivityEditSignatureBinding
    var originalSignature: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first so the watcher is already attached when initIntent sets the preset
        // text.
        initView()
        initIntent()
    }

    fun initView() {
        binding.signatureEditor.apply {
            val watcher = SocialStateFragment(this, null)
            watcher.setMaxLength(20)
            watcher.counter = binding.counter
            addTextChangedListener(watcher)
        }
    }

    fun initIntent() {
        originalSignature = intent?.getStringExtra(EXTRA_SIGN)
        if (!originalSignature.isNullOrEmpty()) {
            binding.signatureEditor.setText(originalSignature)
            // Selecting the whole preset text, for example 0 to 5 for "hello", lets the first
            // keystroke replace it.
            binding.signatureEditor.setSelection(0, originalSignature!!.length)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.profile_detail_submit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.submit) {
            submitSignature()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun submitSignature() {
        // Only the edited text is trimmed. An original "hi" against an edited "hi " matches and
        // finishes with no request. A null original never matches, so an empty submission with no
        // preset still sends one.
        val signature = binding.signatureEditor.text.trim().toString()
        if (originalSignature == signature) {
            finish()
            return
        }

        val params = HashMap<String, Any>()
        params["signature"] = signature

        // setResult is called in the observer rather than here, so the caller learns of the change
        // only once this request emits.
        ServiceProvider.audioService.updateProfile(ServiceProvider.createRequestBody(params))
            .compose(EmptyResponseMapper())
            .subscribe(SignatureSaveObserver(signature, this))
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.signatureEditor)
    }

    // Enter only closes the keyboard, the signature stays on one line
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_signature)
    }

    /**
     * Sets RESULT_OK with the trimmed signature under the "signature" key, not the "sign" key used
     * to start the screen, then finishes; onNext is the only override here.
     */
    class SignatureSaveObserver(
        val signature: String,
        val activity: EditSignatureActivity,
    ) : ApiObserver<Any>() {

        override fun onNext(response: Any) {
            val intent = Intent()
            intent.putExtra("signature", signature)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    companion object {
        const val EXTRA_SIGN = "sign"

        fun start(activity: Activity, requestCode: Int, signature: String? = null) {
            val starter = Intent(activity, EditSignatureActivity::class.java)
            starter.putExtra(EXTRA_SIGN, signature)
            activity.startActivityForResult(starter, requestCode)
        }
    }
}
