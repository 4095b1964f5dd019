/*
 * Hosts the Compose gift screen backed by a WxGiftViewModel, and finishes either through the
 * screen's close callback or when the view model's submit event carries data. Both the screen and
 * the observer get their view model from ViewModelProvider on this activity, so they share one
 * instance. The start method launches the activity with status and weixin extras.
 */
package com.welvidor.natives.ivp.mainpage.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import app.gift.svga.WxGiftViewModel
import app.mine.BaseHiltActivity
import app.mine.WxGiftScreen
import app.theme.AppTheme
import com.alibaba.android.arouter.facade.annotation.Route
import resource.Resource
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/app/activity/wx_gift")
class WxGiftActivity : BaseHiltActivity() {
    /**
     * Resolved lazily on first use in observeSubmitEvent, so it returns the instance already
     * created in onCreate.
     */
    private val viewModel: WxGiftViewModel by lazy {
        ViewModelProvider(this).get(WxGiftViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val wxGiftViewModel = ViewModelProvider(this).get(WxGiftViewModel::class.java)
        setContent {
            AppTheme {
                WxGiftScreen(wxGiftViewModel) {
                    finish()
                }
            }
        }
        // This activity is the lifecycle owner, so LiveData delivers submit events only while it
        // is at least started.
        observeSubmitEvent()
    }

    override fun onPause() {
        super.onPause()
        // Hide the soft keyboard when the screen loses focus
        val view = currentFocus
        if (view != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun observeSubmitEvent() {
        viewModel.submitWxCompleteEvent.observe(this, ::finishOnSubmit)
    }

    private fun finishOnSubmit(resource: Resource<*>) {
        // A submit event with null data leaves the screen open.
        if (resource.data != null) {
            finish()
        }
    }

    companion object {
        fun start(context: Context, status: Int = 3, weixin: String? = "") {
            val intent = Intent(context, WxGiftActivity::class.java)
            intent.putExtra("status", status)
            intent.putExtra("weixin", weixin)
            context.startActivity(intent)
        }
    }
}
