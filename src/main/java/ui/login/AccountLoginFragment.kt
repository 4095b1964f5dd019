/*
 * Drives an account-and-password login screen: it loads saved accounts from AccountRepository into
 * a dropdown list, auto-fills the first saved account when it has a stored password, checks typed
 * credentials and hands login requests to AccountLoginViewModel. The two text watchers, the
 * auto-fill helpers and the dropdown animations share the flags isAutoFilling,
 * autoFillAccountInfo, autoFillPassword, currentAccount, currentPassword and isDropdownOpen, so a
 * change to one path usually affects the others. initView creates the ViewModel and
 * accountAdapter, and initEvent, which uses that adapter, must run after it. A RemoveAccountEvent
 * from EventBus clears the form when the removed account is the one currently shown.
 */
package ui.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import app.common.FastClickGuard
import app.common.LogUtil
import app.common.Logger
import app.common.ScreenUtils
import app.common.ToastUtils
import app.im.util.AccountRepository
import app.im.util.RegexUtils
import app.login.flow.SexSettingLauncher
import com.welvidor.ivp.core.data.AccountInfo
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.account.AccountLoginViewModel
import com.welvidor.ivp.login.login.LoginActivity
import com.welvidor.ivp.login.widget.LoginWayView
import com.welvidor.mock.account.AccountView
import com.welvidor.natives.ivp.common.bean.event.RemoveAccountEvent
import dagger.hilt.android.AndroidEntryPoint
import databinding.LoginBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账号密码登录界面（账号登录）
 */
@AndroidEntryPoint
class AccountLoginFragment : BaseLoginFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): AccountLoginFragment = AccountLoginFragment()
    }

    // View绑定 - 使用ViewBinding
    private var _binding: LoginBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; it throws
     * outside that window, which is why the animation end callbacks use _binding?. instead.
     */
    private val binding get() = _binding!!

    /**
     * Becomes true only when the expand animation ends and false when the collapse animation ends;
     * toggleDropdown reads it to pick the direction.
     */
    private var isDropdownOpen = false

    private lateinit var accountAdapter: LoginAccountAdapter
    /**
     * Set by autoFillAccount so both text watchers skip their logic while fields are filled in
     * code; it is cleared only when the user touches either input.
     */
    private var isAutoFilling = false
    /**
     * Written on every afterTextChanged, even during auto-fill, so they always mirror the fields;
     * compared with saved data in onRemoveAccount and isCurrentAutoFillAccount.
     */
    private var currentAccount: String? = null
    private var currentPassword: String? = null
    /**
     * The last auto-filled account and its decrypted password; the password watcher uses them to
     * detect an edit of an auto-filled password.
     */
    private var autoFillAccountInfo: AccountInfo? = null
    private var autoFillPassword: String? = null
    /**
     * Flipped by the toggle icon and reset to false by fillPassword.
     */
    private var passwordVisible: Boolean = false

    // ViewModel
    private lateinit var viewModel: AccountLoginViewModel

    override fun initView(view: View) {
        super.initView(view)

        // 初始化ViewModel
        viewModel = ViewModelProvider(this)[AccountLoginViewModel::class.java]
        // An event carrying data opens the sex setting screen and finishes the host activity;
        // events whose data is null are ignored.
        viewModel.previousUserInfo.observe(viewLifecycleOwner) { event ->
            event.data?.let { previousUserInfo ->
                SexSettingLauncher.openSexSetting(mContext, previousUserInfo)
                activity?.finish()
            }
        }

        // 将ProtocolView注册为生命周期观察者
        viewLifecycleOwner.lifecycle.addObserver(binding.protocolView)

        // 设置 LoginWayView 的点击事件
        val loginWayView = view.findViewById<LoginWayView>(R.id.login_way_view)
        loginWayView.setType(1)
        // Phone login opens without checking protocol agreement, while the two handlers below run
        // only through runIfProtocolAccepted.
        loginWayView.onClickPhone = {
            Logger.i("onClickPhone")
            getLoginActivity().openPhoneLogin()
        }
        loginWayView.onClickWx = {
            runIfProtocolAccepted { getLoginActivity().onRetryOneKeyLogin() }
        }
        loginWayView.onClickQQ = {
            runIfProtocolAccepted { getLoginActivity().onResumeHook() }
        }

        // 初始化登录状态
        initLoginState()

        // 初始设置适配器
        setupAdapter()


        addDebugAccountLoginHelper(view)
    }

    private fun addDebugAccountLoginHelper(view: View) {}

    /**
     * 初始化登录状态
     */
    private fun initLoginState() {
        // 加载并显示保存的账号
        initAccounts()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Guarded because EventBus throws if the same subscriber is registered twice, and
        // onCreateView can run again on this instance after onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 使用ViewBinding方式
        _binding = LoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理binding引用
        _binding = null
        // Pairs with the registration in onCreateView, so no events arrive while the binding is
        // null.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. The form is cleared only when both the removed account's name and
     * its decrypted password equal what the fields hold; with the same name but a different typed
     * password, the fields stay. The arrow reflects accountAdapter.data as it stands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAccount(event: RemoveAccountEvent) {
        collapseDropdown()
        val account = event.accountInfo
        if (account.account == currentAccount) {
            if (viewModel.decryptPassword(
                    account.password
                ) == currentPassword
            ) {
                clearInputs()
            }
        }
        updateArrowVisibility()
    }

    override fun onStop() {
        super.onStop()

        // Drops focus from both fields when the screen stops.
        binding.etAccount.clearFocus()
        binding.etPassword.clearFocus()
    }


    /**
     * 输入框事件处理
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEditTextEvent() {
        // 添加触摸事件，点击输入框时允许编辑
        binding.etAccount.setOnTouchListener { _, _ ->
            binding.etAccount.setCursorVisible(true)
            // Each touch listener returns false so the EditText still handles the touch itself;
            // clearing isAutoFilling here is what re-enables the watchers after an auto-fill.
            binding.etAccount.requestFocus()
            isAutoFilling = false
            collapseDropdown()
            false
        }

        binding.etPassword.setOnTouchListener { _, _ ->
            binding.etPassword.setCursorVisible(true)
            binding.etPassword.requestFocus()
            binding.ivPasswordToggle.setVisibility(View.VISIBLE)
            isAutoFilling = false
            collapseDropdown()
            false
        }

        // 添加账号输入框文本变化监听
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // After a user edit, text that exactly equals a saved account with an empty openId and
            // a non-empty decrypted password auto-fills that account and skips the rest. Otherwise
            // the error clears, the clear icon follows the field's emptiness and the password is
            // emptied. Example: with saved {account "user1", openId "", password decrypting to
            // "abc123"}, typing the final "1" fills "abc123".
            override fun afterTextChanged(s: Editable) {
                currentAccount = s.toString()

                // 如果正在自动填充，不处理文本变化
                if (isAutoFilling) {
                    return
                }

                // 处理账号变化的逻辑...
                for (account in accountAdapter.data) {
                    val password = viewModel.decryptPassword(
                        account.password
                    )
                    // 检查是否是普通账号（没有openId）且 账号的内容与存储的账号内容一致，且密码不为空
                    if (TextUtils.isEmpty(account.openId) && account.account == s.toString() && !TextUtils.isEmpty(password)) {
                        // autoFillAccount sets isAutoFilling before its own setText calls, so this
                        // watcher returns early when they re-enter it.
                        autoFillAccount(account)
                        return
                    }
                }

                binding.tvAccountError.setText("")
                binding.ivClearAccount.setVisibility(if (s.isNotEmpty()) View.VISIBLE else View.GONE)
                binding.etPassword.setText("")
                binding.ivPasswordToggle.setVisibility(View.VISIBLE)
            }
        })

        // 添加密码输入框文本变化监听
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            // Text from before the current edit, captured in beforeTextChanged for the check in
            // afterTextChanged.
            private var previousText: String? = null

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                LogUtil.debug("beforeTextChanged")
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                currentPassword = s.toString()

                // 如果正在自动填充，不处理文本变化
                if (isAutoFilling) {
                    return
                }

                // If the text before this edit was exactly the auto-filled password and the
                // account field still holds the auto-filled account, any edit such as deleting one
                // character wipes the whole password, so a stored password cannot be partly
                // edited. On the re-entry from that setText, previousText is the already edited
                // text, which no longer matches, so it stops there.
                if (previousText == autoFillPassword && autoFillAccountInfo != null) {
                    // 如果当前自动填充的账号密码与存储的账号密码一致，则清空密码输入框
                    if (autoFillAccountInfo!!.account == currentAccount) {
                        binding.etPassword.setText("")
                    }
                }
                binding.tvPasswordError.setText("")
            }
        })
    }

    private fun onAddAccountViewClick(
        account: AccountLoginFragment, id: Int, accountView: AccountView, constraintSet: ConstraintSet, view: View
    ): Boolean {
        // Adds the view to clRoot only once, pinned 100dp above the bottom and to the end; both
        // branches return false.
        if (account.binding.clRoot.getViewById(id) != null) {
            return false
        }

        account.binding.clRoot.addView(accountView)
        constraintSet.clone(account.binding.clRoot)
        val margin = ScreenUtils.dp2px(account.mContext, 100f)
        constraintSet.connect(accountView.id, ConstraintSet.BOTTOM, account.binding.clRoot.id, ConstraintSet.BOTTOM, margin)
        constraintSet.connect(accountView.id, ConstraintSet.END, account.binding.clRoot.id, ConstraintSet.END)
        constraintSet.applyTo(account.binding.clRoot)

        accountView.setOnLoginListener { username, password ->
            val validPassword = password.ifEmpty { "123456" }
            account.viewModel.loginWithAccount(username!!, validPassword)
        }

        return false
    }


    /**
     * 重置输入框
     */
    private fun clearInputs() {
        // clear() fires the account watcher, which in turn empties the password field again when
        // not auto-filling.
        binding.tvAccountError.setText("")
        binding.etAccount.getText().clear()
        binding.etAccount.setCursorVisible(true)
        binding.etAccount.requestFocus()
        binding.ivClearAccount.setVisibility(View.GONE)
        binding.etPassword.getText().clear()
        binding.ivPasswordToggle.setVisibility(View.VISIBLE)
    }

    /**
     * Shows the protocol toast and drops the action when the protocol view is not agreed.
     */
    private fun runIfProtocolAccepted(action: () -> Unit) {
        if (!binding.protocolView.isAgreed()) {
            ToastUtils.show(R.string.login_protocol_toast)
            return
        }
        action.invoke()
    }

    /**
     * When called from autoFillAccount, the setText below re-enters the account watcher, which
     * returns early; the cursor stays hidden until the field is touched.
     */
    private fun fillAccount(account: AccountInfo) {
        // 设置账号并隐藏光标
        binding.tvAccountError.setVisibility(View.GONE)
        val accountText = account.account
        binding.etAccount.setText(accountText)
        binding.etAccount.setSelection(accountText.length)
        binding.etAccount.setCursorVisible(false)
        binding.ivClearAccount.setVisibility(View.VISIBLE)
    }

    /**
     * 自动填充普通账号登录信息
     */
    private fun autoFillAccount(account: AccountInfo) {
        // Both fields are set before filling so the watchers see isAutoFilling and
        // autoFillAccountInfo during the setText calls.
        this.autoFillAccountInfo = account
        this.isAutoFilling = true

        fillAccount(account)
        fillPassword(account)
    }

    /**
     * 填充密码
     */
    private fun fillPassword(account: AccountInfo) {
        // 设置密码并隐藏光标
        binding.etPassword.setCursorVisible(false)
        // The toggle icon stays hidden while an auto-filled password is shown; touching the
        // password field or editing the account shows it again.
        binding.ivPasswordToggle.setVisibility(View.GONE)

        // Kept for the comparison in the password watcher.
        this.autoFillPassword = this.viewModel.decryptPassword(account.password)
        binding.etPassword.setText(this.autoFillPassword)
        binding.etPassword.setSelection(this.autoFillPassword!!.length)

        // An auto-filled password always starts masked, whatever the toggle state was.
        this.passwordVisible = false
        this.hidePassword()
    }

    /**
     * Acts only while the list is visible. The arrow turns from 180 to 360 degrees, which looks
     * the same as 0; the form is shown when the animation starts and the arrow, disabled by
     * showLoginForm, becomes clickable again only at the end, so it cannot be tapped during the
     * 200ms.
     */
    private fun collapseDropdown() {
        if (binding.rvAccounts.visibility == View.VISIBLE) {
            // 创建一个动画，从当前旋转角度到初始状态
            val animator = ObjectAnimator.ofFloat(binding.ivDropdownArrow, "rotation", 180f, 360f)
            animator.setDuration(200) // 设置动画时长
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) { // 隐藏账号列表
                    showLoginForm()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The view may be destroyed before the animation ends, hence the null-safe
                    // access.
                    _binding?.ivDropdownArrow?.isClickable = true
                    isDropdownOpen = false
                }
            })
            animator.start()
        }
    }

    private fun hidePassword() {
        binding.ivPasswordToggle.setImageResource(R.drawable.btn_pwd_hide)
        binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    }

    /**
     * The adapter is created and attached once; each call reloads the saved accounts into it.
     */
    private fun setupAdapter() {
        if (!::accountAdapter.isInitialized) {
            accountAdapter = LoginAccountAdapter(ArrayList())
            binding.rvAccounts.setAdapter(accountAdapter)
        }
        loadAccounts()
    }

    /**
     * 账号点击处理 - 处理账号切换逻辑
     */
    private fun loginWithAccount(account: AccountInfo) {
        // A tapped saved account sends its decrypted password, openId and loginToken to
        // reqLoginByAccount, a separate path from the typed-credential login in attemptLogin.
        val accountName = account.account
        val password = viewModel.decryptPassword(account.password)
        val openId = account.openId
        viewModel.reqLoginByAccount(accountName, password, openId, account.loginToken)
    }

    /***
     * 开始登录
     */
    private fun attemptLogin() {
        if (!binding.protocolView.isAgreed()) {
            ToastUtils.show(R.string.login_protocol_toast)
            return
        }

        hideKeyboard(binding.etPassword)

        // trim with it <= ' ' strips spaces and control characters at both ends.
        val account = binding.etAccount.text.toString().trim { it <= ' ' }
        val password = binding.etPassword.text.toString().trim { it <= ' ' }

        // Any "@" picks the email check, otherwise the phone check: "user@x" is checked as an
        // email, "12345" as a phone number. The first failing check sets its error, focuses the
        // field and returns.
        if (account.contains("@")) {
            if (!RegexUtils.isEmail(account)) {
                binding.tvAccountError.setText(R.string.imi_input_correct_email_format_hint)
                binding.etAccount.requestFocus()
                return
            }
        } else if (!RegexUtils.isPhoneNumber(account)) {
            binding.tvAccountError.setText(R.string.imi_need_correct_num)
            binding.etAccount.requestFocus()
            return
        }
        // 校验密码
        if (password.length < 6) {
            binding.tvPasswordError.setText(getString(R.string.imi_input_correct_pwd_hint))
            binding.etPassword.requestFocus()
            return
        }

        viewModel.loginWithAccount(account, password)
    }

    /**
     * 显示登录表单
     */
    private fun showLoginForm() {
        // Disables the arrow; collapseDropdown re-enables it when its animation ends.
        binding.ivDropdownArrow.setClickable(false)
        binding.rvAccounts.setVisibility(View.GONE)
        binding.layoutDropdown.setVisibility(View.GONE)
        binding.tvAccountError.setVisibility(View.VISIBLE)
        binding.layoutRegister.setVisibility(View.VISIBLE)
        binding.tvPasswordError.setVisibility(View.VISIBLE)
        binding.btnLogin.setVisibility(View.VISIBLE)
        binding.layoutLoginHint.setVisibility(View.VISIBLE)
    }

    /**
     * 显示账号下拉布局
     */
    private fun showDropdownLayout() {
        // The register area, login button and hint become INVISIBLE rather than GONE so they keep
        // their space, while the error labels are GONE.
        binding.ivDropdownArrow.setClickable(false)
        binding.layoutDropdown.setVisibility(View.VISIBLE)
        binding.rvAccounts.setVisibility(View.VISIBLE)
        binding.tvAccountError.setVisibility(View.GONE)
        binding.layoutRegister.setVisibility(View.INVISIBLE)
        binding.tvPasswordError.setVisibility(View.GONE)
        binding.btnLogin.setVisibility(View.INVISIBLE)
        binding.layoutLoginHint.setVisibility(View.INVISIBLE)
    }

    /**
     * True only while both fields still hold exactly the auto-filled account and its decrypted
     * password.
     */
    private fun isCurrentAutoFillAccount(): Boolean {
        return autoFillAccountInfo != null && autoFillAccountInfo!!.account == currentAccount && viewModel.decryptPassword(
            autoFillAccountInfo!!.password
        ) == currentPassword
    }

    private fun initAccounts() {
        setupAdapter()
        autoFillLastAccount()
    }

    /**
     * 自动填充上次登录的账号
     */
    private fun autoFillLastAccount() {
        // Only the first saved entry is considered; it is filled when its openId is empty and its
        // password decrypts to non-empty text, and every other case clears the inputs.
        if (accountAdapter.data.size > 0) {
            val lastLoginAccount = accountAdapter.data[0]
            val openId = lastLoginAccount.openId
            val password = viewModel.decryptPassword(lastLoginAccount.password)

            if (!TextUtils.isEmpty(openId)) {
                clearInputs()
            } else if (!TextUtils.isEmpty(password)) {
                autoFillAccount(lastLoginAccount)
            } else {
                clearInputs()
            }
        } else {
            clearInputs()
        }

        updateArrowVisibility()
    }

    /**
     * 更新下拉箭头可见性
     */
    private fun updateArrowVisibility() {
        // The arrow is hidden when there are no saved accounts.
        binding.ivDropdownArrow.setVisibility(if (accountAdapter.data.size > 0) View.VISIBLE else View.GONE)
    }

    private fun showPassword() {
        binding.ivPasswordToggle.setImageResource(R.drawable.btn_pwd_show)
        binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
    }

    private fun togglePasswordVisibility(isVisible: Boolean) {
        LogUtil.debug("mCurrentAccountStr: $currentAccount")
        LogUtil.debug("mCurrentAutoFillAccountInfo: $autoFillAccountInfo")

        // An untouched auto-filled password is wiped before the mask changes, so the toggle never
        // reveals a stored password and the user must retype it.
        if (isCurrentAutoFillAccount()) {
            binding.etPassword.setText("")
        }

        if (isVisible) {
            showPassword()
        } else {
            hidePassword()
        }

        // Places the cursor at the end after the input type change.
        val pass = binding.etPassword.getText().toString().trim { it <= ' ' }
        // 恢复光标位置
        if (pass.length > 0) {
            binding.etPassword.setSelection(pass.length)
        }
    }

    /**
     * 展开或折叠账号列表
     */
    private fun toggleDropdown() {
        // Taps cannot arrive mid-animation because the arrow is unclickable until the animation
        // ends.
        if (isDropdownOpen) {
            collapseDropdown()
        } else {
            expandDropdown()
        }
    }

    private fun expandDropdown() {
        // Acts only while the list is GONE, turning the arrow from 0 to 180 degrees.
        if (binding.rvAccounts.visibility == View.GONE) {
            // 创建一个动画，从初始状态到旋转180度
            val animator = ObjectAnimator.ofFloat(binding.ivDropdownArrow, "rotation", 0f, 180f)
            animator.setDuration(200) // 设置动画时长
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    Logger.i("onAnimationStart")
                    showDropdownLayout()
                }

                override fun onAnimationEnd(animation: Animator) {
                    _binding?.ivDropdownArrow?.isClickable = true
                    isDropdownOpen = true
                }
            })

            animator.start()
        }
    }

    /**
     * The watchers are installed before autoFillLastAccount, so its changes pass through them with
     * isAutoFilling guarding the auto-fill case.
     */
    override fun initEvent() {
        super.initEvent()

        observeViewModel()
        // 初始化输入框事件
        initEditTextEvent()

        // 自动填充上次登录的账号
        autoFillLastAccount()

        // Tapping a saved account logs in right away instead of filling the fields.
        accountAdapter.setOnItemClickListener { _, position ->
            collapseDropdown()
            val account = accountAdapter.data[position]
            Logger.i(account.toString())
            loginWithAccount(account)
        }

        binding.clRoot.setOnClickListener { v ->
            if (isDropdownOpen) {
                collapseDropdown()
            }

            hideKeyboard(v)
        }
        binding.ivClearAccount.setOnClickListener { resetAccountInput() }
        binding.ivDropdownArrow.setOnClickListener { toggleDropdown() }
        // The flag is flipped first, then applied.
        binding.ivPasswordToggle.setOnClickListener {
            passwordVisible = !passwordVisible
            togglePasswordVisibility(this.passwordVisible)
        }
        binding.btnLogin.setOnClickListener {
            // FastClickGuard drops rapid repeated taps so one login is not sent twice.
            if (FastClickGuard.isFastDoubleClick()) {
                return@setOnClickListener
            }
            attemptLogin()
        }
        binding.btnRegister.setOnClickListener {
            // as? yields null under another host, so nothing happens then.
            val loginActivity = activity as? LoginActivity
            loginActivity?.onLoginPageHidden()
        }
        binding.btnForgotPassword.setOnClickListener {
            val loginActivity = activity as? LoginActivity
            loginActivity?.onLoginPageShown()
        }
    }

    /**
     * Replaces the adapter data with the saved list; the arrow's visibility is not refreshed here.
     */
    fun loadAccounts() {
        val accounts: List<AccountInfo> = AccountRepository.loadSavedAccounts()
        accountAdapter.setData(accounts)
    }

    private fun resetAccountInput() {
        binding.etAccount.setText("")
        binding.ivClearAccount.setVisibility(View.GONE)
        binding.etPassword.setText("")
        binding.etAccount.setCursorVisible(true)
        binding.etAccount.requestFocus()
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            showLoading(isLoading)
        }
        // When requestTimeout emits true, the saved accounts are reloaded into the list.
        viewModel.requestTimeout.observe(viewLifecycleOwner) { flag ->
            if (flag) {
                loadAccounts()
            }
        }
    }

    private fun getLoginActivity(): LoginActivity {
        // A plain cast, so it throws ClassCastException when the host is not LoginActivity, unlike
        // the as? casts in initEvent.
        return activity as LoginActivity
    }
}
