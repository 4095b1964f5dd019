/*
 * Offers alternative sign-in choices: QQ login through the inherited startQqLogin, and account
 * login in its own activity. It observes the shared view model's loading flag and previous-user
 * result. Once user data arrives, it opens sex setting, posts FinishLoginActivityEvent on the
 * default EventBus and finishes.
 */
package com.welvidor.ivp.login.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.login.ThirdPartLoginSupportActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.account.AccountLoginActivity
import com.welvidor.natives.ivp.common.bean.event.FinishLoginActivityEvent
import com.tencent.tauth.Tencent
import app.im.util.AppConfig
import databinding.ActivityOtherLoginWayBinding
import resource.Resource
import app.login.flow.SexSettingLauncher
import app.common.noFastClick

class OtherLoginWayActivity : ThirdPartLoginSupportActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OtherLoginWayActivity::class.java))
        }
    }

    lateinit var binding: ActivityOtherLoginWayBinding
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeViewModel()
        initEvents()
    }

    private fun initEvents() {
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        // The QQ entry is hidden when AppConfig.isMidFromType() returns true.
        binding.qqLogin.setVisibility(if (AppConfig.isMidFromType()) View.GONE else View.VISIBLE)
        binding.qqLogin.setOnClickListener { it.noFastClick { onQqLoginClick() } }
        binding.accountLogin.setOnClickListener { it.noFastClick { onAccountLoginClick() } }
    }

    fun observeViewModel() {
        viewModel.loading.observe(this) {
            onLoadingChanged(it)
        }
        viewModel.previousUserInfo.observe(this) {
            onUserInfoLoaded(it)
        }
    }

    /**
     * Emissions without data are ignored, so only a loaded user moves on to sex setting, the event
     * and finish.
     */
    private fun onUserInfoLoaded(it: Resource<PreviousUserInfo>) {
        val data = it.data ?: return
        SexSettingLauncher.openSexSetting(context, data)
        EventBus.getDefault().post(FinishLoginActivityEvent())
        finish()
    }

    private fun onLoadingChanged(it: Boolean) {
        toggleLoading(it)
    }

    /**
     * Unlike clear, dispose leaves the container unusable afterwards, which fits because the
     * activity is ending.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityOtherLoginWayBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun onBackClick() {
        finish()
    }

    private fun onQqLoginClick() {
        // Marks the permission as granted in the Tencent SDK before the QQ flow starts.
        Tencent.setIsPermissionGranted(true)
        startQqLogin()
    }

    private fun onAccountLoginClick() {
        AccountLoginActivity.start(context)
    }
}
