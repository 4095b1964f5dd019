/*
 * A settings screen that shows the signed-in account's profile rows and a set of preference
 * switches, and sends each change to local config, the settings view model or the server. onCreate
 * runs in a fixed order: it starts observing push state, reads the nickname, mobile number and
 * gender from the launching intent, and sets up the switches. Only for a positive uid does it then
 * wire the click handlers and fill the profile rows, and it resolves the shared MatchViewModel
 * last. Nickname and mobile edits come back through activity-result launchers that update the
 * cached fields and rows. The notify and stealth switches post a flipped local flag to the account
 * API and save it to UserConfig once the server answers.
 */
package com.welvidor.natives.ivp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import api.AccountApi
import api.RoomApi
import app.di.BaseSettingActivity
import app.chat.MatchViewModel
import app.chat.RongConnectionManager
import chat.UserConfig
import app.chatroom.hilt.ChatRoomViewModel2 as ChatRoomInMemoryDatasource
import com.welvidor.ivp.core.data.User
import com.welvidor.natives.ivp.account.AccountManagerActivity
import com.welvidor.natives.ivp.push.Push
import com.welvidor.natives.ivp.push.PushIdManager
import com.welvidor.natives.ivp.setting.AboutActivity
import com.welvidor.natives.ivp.setting.ExchangeCodeActivity
import com.welvidor.natives.ivp.setting.FeedbackActivity
import com.welvidor.natives.ivp.setting.SettingViewModel
import com.welvidor.natives.ivp.ui.SettingCheckBoxItem
import app.common.AppConfig
import com.androidisland.vita.VitaOwner
import com.androidisland.vita.vita
import com.trello.rxlifecycle4.android.ActivityEvent
import app.common.Logger
import app.common.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityIvpSettingBinding
import app.dialog.CustomAlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import app.home.LoginStateHolder
import app.network.NetworkClient
import observer.ApiObserver
import org.json.JSONException
import org.json.JSONObject
import app.util.ApiParams
import security.SecurityCenter
import app.update.UpdateDialog
import app.im.util.ActivityStackManager
import app.im.util.AppInfo
import app.im.util.FileDownloadHelper
import app.im.util.SharedPrefs

@AndroidEntryPoint
class IvpSettingActivity : BaseSettingActivity(), View.OnClickListener {
    private val settingViewModel: SettingViewModel by viewModels()

    private var mNickname: String = ""
    private var mMobileNo: String = ""
    /**
     * Taken from the inherited user when the activity is constructed; the switch setup,
     * password-row visibility and hide state all read it.
     */
    private val mUser: User = user
    private var mSex: String? = null

    private lateinit var sexArray: Array<String>

    /**
     * Local copy of the stealth state, loaded from UserConfig in initStealthItem and flipped on
     * each toggle before the request is sent.
     */
    private var mStealthModeOpen = false

    /**
     * Same role as mStealthModeOpen, but for the notify switch.
     */
    private var mNotifyOpen = false
    /**
     * Assigned only at the end of onCreate and read only by the logout branch of onClick.
     */
    private lateinit var mMatchViewModel: MatchViewModel

    @Inject
    lateinit var imConnectManager: RongConnectionManager

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomInMemoryDatasource

    @Inject
    lateinit var authController: LoginStateHolder

    private lateinit var binding: ActivityIvpSettingBinding

    override fun setContentViewByBinding() {
        binding = ActivityIvpSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Logout tears down matching, the stored account, push registration and push id, the
            // IM connection and the in-memory chat room state, then closes the screen.
            R.id.btn_login_out -> {
                mMatchViewModel.stopMatching()
                UserConfig.logout()
                Push.getInstance().unInit(this)
                PushIdManager.clearPushId()
                imConnectManager.logout2()
                chatRoomInMemoryDatasource.resetChatRoomState()
                finish()
            }
            R.id.ll_check_update -> {
                checkUpdate()
            }
            R.id.ll_bind_mobile -> {
                // The bind screen opens only while no number is cached; with a bound number the
                // user only gets a toast.
                if (mMobileNo.equals("", ignoreCase = true)) {
                    val intent = Intent(mContext, IvpBindMobileActivity::class.java)
                    intent.putExtra("mobile", mMobileNo)
                    mForBindMobileNo.launch(intent)
                } else {
                    showToast(R.string.imi_modify_profile_binded)
                }
            }
        }
    }

    /**
     * The launcher is registered as a field initializer, so registration happens before the
     * activity starts, which the Activity Result API requires. It handles RESULT_OK only: an
     * absent "mobileNo" extra becomes "" and is then masked like any other value.
     */
    private val mForBindMobileNo =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                mMobileNo = result.data?.getStringExtra("mobileNo") ?: ""
                Logger.i("MobileNo: $mMobileNo")
                showMaskedMobile(mMobileNo)
            }
        }

    /**
     * On RESULT_OK the returned nickname replaces the cached one and the row text; a missing extra
     * leaves both empty.
     */
    private val mForNickname =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                mNickname = result.data?.getStringExtra("nickname") ?: ""
                binding.itemNickname.setDescText(mNickname)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeViewModel()

        readIntentExtras()

        init()

        // A uid of zero or less leaves every row without a click handler and skips the nickname,
        // mobile and version text. The switches from init() are still set up.
        if (uid > 0) {
            bindClickListeners()
            refreshProfileItems()
        }

        // 根据 owner 类型获取共享的 MatchViewModel
        val vitaBuilder = this.vita.with(VitaOwner.Multiple(this))
        // The when picks the provider for the owner's scope (single lifecycle owner, multiple
        // owners, or global) and fetches MatchViewModel from it. Any other owner type throws.
        mMatchViewModel =
            when (val owner = vitaBuilder.owner) {
                is VitaOwner.Single -> {
                    owner.vita.createSingleProvider(owner.lifecycleOwner, null)[MatchViewModel::class.java]
                }
                is VitaOwner.Multiple -> {
                    owner.vita
                        .createMultipleProvider(MatchViewModel::class.java, owner.lifecycleOwner, null)[MatchViewModel::class.java]
                }
                is VitaOwner.Global -> {
                    owner.vita.createGlobalProvider(null)[MatchViewModel::class.java]
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
    }

    private fun observeViewModel() {
        // The push LiveData is the single point that both checks the push switch and starts or
        // stops push, so a toggle takes effect once the view model posts the new value.
        settingViewModel.pushSwitchLiveData.observe(this) {
            onReceivePushChanged(it)
        }
    }

    private fun onReceivePushChanged(receivePush: Boolean) {
        binding.itemPush.checkBox.isChecked = receivePush
        if (receivePush) {
            Push.getInstance().init(applicationContext)
        } else {
            Push.getInstance().unInit(applicationContext)
        }
    }

    private fun bindClickListeners() {
        binding.llBindMobile.setOnClickListener(this)
        // Sets the same listener on llCheckUpdate that the next line sets again; the later call
        // replaces the earlier one.
        initCommonEvent()
        binding.llCheckUpdate.setOnClickListener(this)
        binding.btnLoginOut.setOnClickListener(this)
        binding.llAccountManager.setOnClickListener(::openAccountManager)
        binding.itemNickname.setOnClickListener(::onNickClick)
        binding.llSex.setOnClickListener(::onSexClick)
        binding.llSecurity.setOnClickListener(::onSecurityClick)
        binding.llModifyPassword.setOnClickListener(::openModifyPassword)
        binding.llExchangeCode.setOnClickListener(::openExchangeCode)
        binding.llFeedback.setOnClickListener(::openFeedback)
        binding.llAbout.setOnClickListener(::openAbout)
        // Opens ActivityStackManager with both flags false; the clicked view is not used.
        binding.llOpen.setOnClickListener(::initEventsLambda)
    }

    private fun initCommonEvent() {
        binding.llCheckUpdate.setOnClickListener(this)
    }

    private fun initEventsLambda(view: View) {
        ActivityStackManager.open(false, false)
    }

    private fun openAccountManager(view: View) {
        AccountManagerActivity.start(mContext)
    }

    private fun onNickClick(view: View) {
        nickOnClick()
    }

    private fun onSexClick(view: View) {
        sexOnClick()
    }

    private fun onSecurityClick(view: View) {
        SecurityCenter.open(this)
    }

    private fun openModifyPassword(view: View) {
        startActivity(Intent(this, IvpModifyPasswordActivity::class.java))
    }

    private fun openExchangeCode(view: View) {
        startActivity(Intent(this, ExchangeCodeActivity::class.java))
    }

    private fun openFeedback(view: View) {
        FeedbackActivity.start(this)
    }

    private fun sexOnClick() {
    }

    private fun openAbout(view: View) {
        AboutActivity.start(this)
    }

    private fun loadHideState() {
        // Copies the user's hide value into the public hide field; init() calls this after the
        // switches are set up.
        hide = mUser.hide
    }

    var hide = 0

    /**
     * The password row shows only for accounts with no openId and a non-empty password. For
     * example, an openId of "" with a stored password shows it, and any non-empty openId hides it.
     */
    fun init() {
        hideBindEntry()
        initStealthItem()
        initNotifySwitch()
        initCustomNotification()
        initPrivateSwitch()
        initPushSwitch()
        val openId: CharSequence = user.openId
        if (openId.isEmpty() && !TextUtils.isEmpty(user.password)) {
            binding.llModifyPassword.visibility = View.VISIBLE
        } else {
            binding.llModifyPassword.visibility = View.GONE
        }
        loadHideState()
        initAliasSwitch()
    }

    private fun initAliasSwitch() {
        // Non-alias accounts never see the alias row. For alias accounts the observer is added
        // before the sound switch is loaded, so the checkbox follows each value the view model
        // posts.
        if (mUser.isAlias) {
            settingViewModel.soundSwitchLiveData.observe(this@IvpSettingActivity, this::applyAliasEnable)
            settingViewModel.loadSoundSwitch()

            val item = binding.itemAlias
            item.visibility = View.VISIBLE
            // A click only asks the view model to toggle the sound setting; the checkbox is then
            // set from the LiveData value, not from the click.
            item.checkBox.setOnClickListener(::onAliasClick)
        }
    }

    private fun onAliasClick(view: View) {
        settingViewModel.toggleNotificationSound()
    }

    private fun applyAliasEnable(isEnable: Boolean) {
        binding.itemAlias.checkBox.isChecked = isEnable
    }

    private fun initPrivateSwitch() {
        settingViewModel.apply {
            // The load starts before the observer is attached. LiveData passes its latest value to
            // a new observer, so a value set by then is still applied.
            loadPersonalitySwitch()
            personalitySwitchLiveData.observe(this@IvpSettingActivity, ::applyPrivateState)
        }
        binding.itemPrivate.checkBox.setOnClickListener(::onPrivateClick)
    }

    private fun onPrivateClick(view: View) {
        settingViewModel.togglePersonalitySwitch()
    }

    private fun applyPrivateState(isEnable: Boolean) {
        binding.itemPrivate.checkBox.isChecked = isEnable
    }

    private fun initPushSwitch() {
        val item = binding.itemPush
        // The initial state comes from the user object. Setting isChecked to the value it already
        // has does not fire the listener again, so re-applying isChecked in the handler does not
        // loop.
        item.checkBox.isChecked = mUser.isPushNotification
        item.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onPushSwitchChanged(item, buttonView, isChecked)
        }
    }

    private fun onPushSwitchChanged(
        item: SettingCheckBoxItem,
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        item.checkBox.isChecked = isChecked
        // The view model gets the new state and posts it to pushSwitchLiveData, where
        // onReceivePushChanged starts or stops push.
        settingViewModel.setPushSwitch(isChecked)
    }

    private fun initCustomNotification() {
        // With no stored "custom_notification" value the switch starts on.
        val isCustomNotificationSwitchOn = AppConfig.getInstance().getBoolean("custom_notification", true)
        val item = binding.itemCustomNotification
        item.checkBox.isChecked = isCustomNotificationSwitchOn
        item.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onCustomNotificationChanged(item, buttonView, isChecked)
        }
    }

    private fun onCustomNotificationChanged(
        item: SettingCheckBoxItem,
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        item.checkBox.isChecked = isChecked
        // Only the local AppConfig flag is written; no request is sent for this switch.
        AppConfig.getInstance().putBoolean("custom_notification", isChecked)
    }

    private fun initNotifySwitch() {
        mNotifyOpen = UserConfig.isNotifyOpen()
        val item = binding.itemNotify
        item.checkBox.isChecked = mNotifyOpen
        item.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onNotifySwitchChanged(buttonView, isChecked)
        }
    }

    private fun onNotifySwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The flag is flipped rather than copied from isChecked, so it relies on each listener
        // call being one user toggle. The request sends mode 0 when notifications are now open and
        // 1 when closed.
        mNotifyOpen = !mNotifyOpen
        val mode = if (mNotifyOpen) {
            0
        } else {
            1
        }
        NetworkClient.getInstance().request(
            AccountApi
                .getUserProfile(ApiParams.switchParams(uid, 0, mode), 2387)
                .compose(bindUntilEvent<Any>(
                    ActivityEvent.DESTROY)
                )
        ).subscribe(object : ApiObserver<Any>() {
            override fun onNext(result: Any) {
                ToastUtils.show(R.string.imi_toast_modify_setting_switch)
                // UserConfig is written only after a successful response, inside onNext.
                UserConfig.setNotifyOpen(mNotifyOpen)
            }
        })
    }

    private fun initStealthItem() {
        mStealthModeOpen = UserConfig.isStealthOpen()
        val item = binding.itemStealth
        // Both conditions must hold: stealth must be enabled in UserConfig and the VIP level must
        // be at least 10. A level of 9 hides the row even when stealth is enabled.
        item.visibility = if (UserConfig.isStealthEnabled() && mUser.vip >= 10) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 选中表示未开启隐身
        item.checkBox.isChecked = !mStealthModeOpen
        item.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onStealthSwitchChanged(buttonView, isChecked)
        }
    }

    private fun onStealthSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mStealthModeOpen = !mStealthModeOpen
        // Same pattern as the notify switch: the flipped flag is sent as mode 0 for stealth on and
        // 1 for off.
        val mode = if (mStealthModeOpen) {
            0
        } else {
            1
        }

        NetworkClient.getInstance().request(
            AccountApi
                .getUserProfile(ApiParams.switchParams(uid, 1, mode), 2387)
                .compose(bindUntilEvent<Any>(ActivityEvent.DESTROY))
        ).subscribe(object : ApiObserver<Any>() {
            override fun onNext(result: Any) {
                ToastUtils.show(R.string.imi_toast_modify_setting_switch)
                // The new stealth state is saved only on success, as with the notify switch.
                UserConfig.setStealthOpen(mStealthModeOpen)
            }
        })
    }

    private fun hideBindEntry() {
        // Only the About row is hidden here; the bind-mobile row is not changed.
        if (FileDownloadHelper.isHideAbout()) {
            binding.llAbout.setVisibility(View.GONE)
        }
    }

    private fun showMaskedMobile(mobileNo: String) {
        val hiddenPhone = StringBuilder(mobileNo)
        Logger.i("before,mMobileNo: $hiddenPhone")
        // StringBuilder.replace covers indices 3 through 6 and clamps an end past the length, so
        // "12345678901" shows as "123xxxx8901" and "12345" as "123xxxx". It throws when the string
        // is shorter than 3 characters.
        hiddenPhone.replace(3, 7, "xxxx")
        Logger.i("after,mMobileNo: $hiddenPhone")
        binding.tvMobile.text = hiddenPhone
        // Hiding the arrow marks the number as bound; the row's click handler only opens the bind
        // screen while the cached number is empty.
        binding.bindMobileArrow.visibility = View.GONE
    }

    private fun readIntentExtras() {
        mNickname = intent.getStringExtra("nickname") ?: ""
        mMobileNo = intent.getStringExtra("mobileNo") ?: ""
        mSex = intent.getStringExtra("gender")
        // sexArray and mSex are loaded here, but sexOnClick does not read them.
        sexArray = resources.getStringArray(R.array.imi_modify_profile_sex_array)
    }

    private fun refreshProfileItems() {
        binding.itemNickname.setDescText(mNickname)
        // An empty number shows the "unbind" text; any other number is masked.
        if (TextUtils.isEmpty(mMobileNo)) {
            binding.tvMobile.setText(R.string.imi_modify_profile_unbind)
        } else {
            showMaskedMobile(mMobileNo)
        }
        showVersion()
    }

    private fun showVersion() {
        // The version name is inserted into a localized format string with the default locale.
        binding.tvVersion.setText(
            String.format(
                Locale.getDefault(),
                getString(R.string.imi_setting_current_version),
                FileDownloadHelper.getVersionName(this)
            )
        )
    }

    private fun nickOnClick() {
        val today = Calendar.getInstance()
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Today's date as yyyy-MM-dd is compared with the date stored under "lastEditNick-" plus
        // the uid. A match blocks the edit with a toast, so the stored date allows at most one
        // nickname edit per calendar day. This method only reads the key.
        val currentDate = dateFormatter.format(today.time)

        if (currentDate == SharedPrefs.getString("lastEditNick-" + uid)) {
            showToast(R.string.imi_edit_nick_forbid)
        } else {
            val modifyNicknameIntent = Intent(this@IvpSettingActivity, IvpEditNickActivity::class.java)
            modifyNicknameIntent.putExtra("nickname", mNickname)
            // The current nickname goes to the editor, and the result returns through
            // mForNickname.
            mForNickname.launch(modifyNicknameIntent)
        }
    }

    private fun checkUpdate() {
        // The request carries the uid and the app's version parameter under request code 1009. The
        // loading indicator is shown on subscribe and hidden in doFinally, so it also goes away on
        // error or when the DESTROY binding disposes the request.
        NetworkClient.getInstance().request(
            RoomApi
                .sendRequestForObject(
                    ApiParams.versionParams(uid, AppInfo.getVersionParam()),
                    1009
                )
                .doOnSubscribe {
                    showLoadingOnStart()
                }
                .doFinally {
                    hideLoadingOnEnd()
                }
                .compose(
                    bindUntilEvent(
                        ActivityEvent.DESTROY
                    )
                )
        ).subscribe(object : ApiObserver<JSONObject>() {
            override fun onNext(result: JSONObject) {
                handleVersionResponse(result)
            }
        })
    }

    private fun showLoadingOnStart() {
        showLoading()
    }

    private fun hideLoadingOnEnd() {
        hideLoading()
    }

    private fun handleVersionResponse(json: JSONObject) {
        try {
            // Here a "success" message means a newer version exists, and its fields fill the
            // update dialog. Any other message shows the no-update dialog. A missing key throws
            // JSONException, which is only printed, so neither dialog appears.
            if (json.getString("message") == "success") {
                // 版本更新
                val newVersion = json.getString("show_version")
                val msg = json.getString("version_message")
                val url = json.getString("file_path")
                showUpdateDialog(newVersion, msg, url)
            } else {
                showNoUpdateDialog()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun showUpdateDialog(versionName: String, message: String, downloadUrl: String) {
        val dialog = UpdateDialog.create(versionName, message, downloadUrl)
        // Cancelable, so the user can dismiss the update prompt.
        dialog.isCancelable = true
        dialog.show(supportFragmentManager, null)
    }

    private fun showNoUpdateDialog() {
        // The OK button has no listener and only closes the dialog.
        CustomAlertDialog.Builder(this)
            .setTitle(R.string.imi_setting_update_no_title)
            .setMessage(R.string.imi_setting_update_no_msg)
            .setPositiveButton(R.string.imi_common_button_ok, null)
            .create()
            .show()
    }
}
