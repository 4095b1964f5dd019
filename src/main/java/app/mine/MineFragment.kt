/*
 * Builds the signed-in user's "mine" screen from one inflated binding. Data flows in through
 * lazily created, fragment-scoped ViewModels and injected stores, whose LiveData observers are
 * attached in onCreateView and write straight into the views. refreshData starts the profile,
 * account and visitor loads; it is triggered by the view's first creation, pull-to-refresh, tab
 * selection, a sticky EventBus refresh event and a successful return from the profile editor. Most
 * of the layout is rebuilt in bindBasicInfo, which also rebuilds gender-specific switch rows in a
 * container. Click handlers call ViewModel actions or open other screens, and the results return
 * through the same observers.
 */
package app.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvents
import app.common.Logger
import app.common.MemberBadgeUtils
import app.common.ScreenUtils
import app.common.ToastUtils
import app.common.TouchAreaExpander
import app.common.ensureHttps
import app.common.noFastClick
import resource.Resource
import event.TabSelectedEvent
import app.crypto.RealCertificateDialog
import app.crypto.RealPersonStatus
import app.crypto.RealPersonStatusManager
import app.databinding.FragmentMineBinding
import app.databinding.HideLocationBinding
import app.databinding.HostDisturbBinding
import app.databinding.UserDisturbBinding
import app.dialog.CustomAlertDialog
import jp.GreetingViewModel2
import app.home.LoginStateHolder
import app.im.util.AccountRepository
import app.im.util.ActivityStackManager
import app.im.util.AppConfig
import app.im.util.RechargeNavigator
import image.ImageLoader
import app.social.UserIdentityHelper
import app.social.UserStore
import app.task.TaskTabs
import app.gift.svga.WxGiftViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.MyBasicInfoResponse
import com.welvidor.ivp.core.api.model.WxGiftStatusResponse
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.widget.MemberBadge
import com.welvidor.natives.ivp.IvpSettingActivity
import com.welvidor.natives.ivp.NotLoginActivity
import com.welvidor.natives.ivp.beauty.FaceBeautyActivity
import com.welvidor.natives.ivp.common.bean.event.MainPageRefreshEvent
import com.welvidor.natives.ivp.common.bean.response.CustomGreetingInfoResponse
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.natives.ivp.customgreeting.CustomGreetingActivity
import com.welvidor.natives.ivp.income.IncomeActivity
import com.welvidor.natives.ivp.income.IncomeModel
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.charge.ChargeSettingActivity
import com.welvidor.natives.ivp.mainpage.mine.MineViewModel
import com.welvidor.natives.ivp.mainpage.mine.WxGiftActivity
import com.welvidor.natives.ivp.mainpage.realname.RealNameActivity
import com.welvidor.natives.ivp.member.MemberActivity
import com.welvidor.natives.ivp.member.MemberViewModel
import com.welvidor.natives.ivp.member.visit.VisitorActivity
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.welvidor.natives.ivp.profile.ProfileDetailViewModel
import com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingActivity
import com.welvidor.natives.ivp.ralsania.UserStateListActivity
import com.welvidor.rongim.AudioViewModel
import com.welvidor.rongim.R
import com.welvidor.rongim.contact.RelationshipActivity
import com.welvidor.rongim.other.rocket.RocketDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.faceunity.ui.R as FaceUnityR
import xiyuan.yiqizhumeng.com.R as RoomR

/**
 * 我的页面
 */
@AndroidEntryPoint
class MineFragment : BaseHiltFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! access assumes the
     * view is alive.
     */
    private var binding: FragmentMineBinding? = null
    /**
     * Last profile bound by bindBasicInfo; it is saved in onSaveInstanceState and read by
     * openSetting.
     */
    private var basicInfo: MyBasicInfoResponse? = null
    /**
     * Account data from mineViewModel.userInfo; openSetting refuses to open until both this and
     * basicInfo are set.
     */
    private var accountInfo: UserProfile? = null

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    @Inject
    lateinit var authController: LoginStateHolder
    /**
     * Set when the sticky refresh event arrives, so that onViewCreated skips a second refreshData
     * for data already requested.
     */
    private var infoSynced = false
    private lateinit var rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions
    /**
     * Only the most recent permission request is kept; onDestroy disposes it.
     */
    private var permissionSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Replaced each time bindInvitationCode runs and released in onDestroyView, so at most one
     * keyboard listener is registered per view.
     */
    private var keyboardUnregistrar: net.yslibrary.android.keyboardvisibilityevent.Unregistrar? = null

    /**
     * Stays null until bindIncome creates it from the basic info; bindDiamondNum only updates an
     * existing model.
     */
    private var incomeModel: IncomeModel? = null
    /**
     * Written both by bindBasicInfo (member == 1) and by bindMemberType, so whichever update
     * arrives last decides what the visitor list receives.
     */
    private var isMember: Boolean = false

    /**
     * requireContext() throws if the fragment is not attached, so this is only for use while
     * attached.
     */
    private val mContext get() = requireContext()

    /** The view the binding inflated, kept from onCreateView until the view is destroyed. */
    private var bindingRoot: View? = null

    private fun setBindingRoot(root: View) {
        bindingRoot = root
    }

    /** The status-bar mode is applied only while the view exists. */
    private val immersionEnabled get() = view != null

    /** The logged-in user's id; 0 or below when nobody is logged in. */
    private fun getPageType(): Int = UserStore.getUid()

    /**
     * Each ViewModel is created on first use and scoped to this fragment, so every caller shares
     * one instance and it survives configuration changes.
     */
    private val profileViewModel: ProfileDetailViewModel by lazy {
        ViewModelProvider(this)[ProfileDetailViewModel::class.java]
    }
    private val audioViewModel: AudioViewModel by lazy {
        ViewModelProvider(this)[AudioViewModel::class.java]
    }
    private val mineViewModel: MineViewModel by lazy {
        ViewModelProvider(this)[MineViewModel::class.java]
    }
    private val memberViewModel: MemberViewModel by lazy {
        ViewModelProvider(this)[MemberViewModel::class.java]
    }
    private val customGreetingViewModel: GreetingViewModel2 by lazy {
        ViewModelProvider(this)[GreetingViewModel2::class.java]
    }
    private val wxGiftViewModel: WxGiftViewModel by lazy {
        ViewModelProvider(this)[WxGiftViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not just while the view exists, so a sticky
        // MainPageRefreshEvent can be delivered before any view exists; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // inflate layout
        binding = FragmentMineBinding.inflate(inflater, container, false)
        rxPermissions = com.tbruyelle.rxpermissions3.RxPermissions(this)
        // ViewModel's observer
        observeViewModels()
        setBindingRoot(binding!!.root)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; the pending permission request is also dropped
        // here.
        EventBus.getDefault().unregister(this)
        permissionSubscription?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard listener and the binding are released with the view, because they hold
        // views that are about to be discarded.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        binding = null
        bindingRoot = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNeedRefresh(event: MainPageRefreshEvent) {
        // Only events with type 2 trigger a refresh. Because this is sticky, it can run before the
        // view exists, and refreshData uses binding?. for that reason.
        if (event.type == 2) {
            Logger.i("on user info synced")
            infoSynced = true
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        applyImmersionMode()
        val user = UserStore.getUser()
        Logger.i("onResume")
        // A uid of 0 or below sends the user to the not-logged-in screen instead of refreshing
        // balances.
        if (user.uid <= 0) {
            NotLoginActivity.start(requireContext())
            // Signed out (as after 退出登录): the user info load answers the lost session, and
            // needLogin opens the login screen.
            mineViewModel.loadUserInfo()
        } else {
            // Shows the cached balance right away; the result of loadCoinAmount then replaces it
            // through the coinAmount observer.
            bindVirtualCurrency(user.virtualCurrency)
            // The recharge hint is shown only when hasRecharged is 0 and the user is not PeiPei.
            binding!!.rechargeHint.isVisible = user.hasRecharged == 0 && !user.isPeiPei
            mineViewModel.loadFoundGifts()
            mineViewModel.loadCoinAmount()
            memberViewModel.loadVisitorInfo(getPageType())
        }

    }

    companion object {
        const val BASIC_INFO_KEY = "basic_info"
    }

    /**
     * The whole basic-info response is kept across recreation, so the header can be rebuilt before
     * any network reply.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(BASIC_INFO_KEY, basicInfo)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A missing entry yields null, and bindBasicInfo would return early on null anyway.
        savedInstanceState?.getParcelable<MyBasicInfoResponse>(BASIC_INFO_KEY)?.let {
            bindBasicInfo(it)
        }
    }

    /**
     * Reapplies the dark status-bar font when tab index 4 is selected. onTabSelected listens for
     * the same event and refreshes the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelected(tabChangedEvent: TabSelectedEvent) {
        if (tabChangedEvent.index == 4) {
            applyImmersionMode()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(tabSelectedEvent: TabSelectedEvent) {
        if (tabSelectedEvent.index == 4) {
            refreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.refreshLayout.apply {
            setRefreshHeader(ImRefreshHeader(requireContext()).apply {
                // The refresh header gets a fixed background; load-more is disabled because the
                // page has no list to page through.
                setBackgroundColor(Color.parseColor("#FFF0F0"))
            })
            setEnableLoadMore(false)
            setOnRefreshListener { onRefreshLayout(it) }
        }

        // Skips the first load if the sticky event already called refreshData.
        if (infoSynced.not()) {
            Logger.i("request info onViewCreated")
            refreshData()
        }
    }

    private fun onRefreshLayout(it: RefreshLayout) {
        refreshData()
    }

    override fun initEvent() {
        // The uid is read once here, so the settings and recharge clicks keep this logged-in state
        // until initEvent runs again.
        val pageType = getPageType()
        binding!!.run {
            headerLayout.setOnClickListener { onHeaderClick(it) }
            avatarLayout.setOnClickListener { onAvatarClick(it) }
            itemSetting.setOnClickListener { onSettingClick(pageType > 0, it) }
            btnRecharge.setOnClickListener { onRechargeClick(pageType > 0, it) }
            itemShare.setOnClickListener { onShopClick(it) }
            itemVip.setOnClickListener { onVipDialogClick(it) }
            itemPermission.setOnClickListener { onPermissionClick(it) }
            itemUserState.setOnClickListener { onUserStateClick(it) }
            // Despite the handler's name, this row loads the greeting; the response observer then
            // opens CustomGreetingActivity.
            itemGreeting.setOnClickListener { onRefreshClick(it) }
            TouchAreaExpander.expandTouchDelegateAsym(tvMineVisitors, 0, 100, 0, 100)
            tvMineVisitors.setOnClickListener { onVisitorClick(it) }
            itemMemberCenter.setOnClickListener { onMemberCenterClick(it) }
            itemWxGift.setOnClickListener { onTaskClick(it) }
        }
    }

    private fun onVisitorClick(view: View) {
        VisitorActivity.start(mContext, isMember)
    }

    private fun onMemberCenterClick(view: View) {
        MemberActivity.launch(requireContext())
    }

    /**
     * Only starts the status request; onWxGiftStatus opens the page once data arrives.
     */
    private fun onTaskClick(view: View) {
        wxGiftViewModel.loadWxGiftStatus()
    }

    private fun onRechargeClick(hasPageType: Boolean, view: View) {
        openRecharge(hasPageType)
    }

    private fun onShopClick(view: View) {
        view.noFastClick { ActivityStackManager.openShop(requireContext()) }
    }

    private fun onVipDialogClick(view: View) {
        TaskTabs.showTaskDialog(childFragmentManager)
    }

    private fun onPermissionClick(view: View) {
        requestPermissions()
    }

    private fun onUserStateClick(view: View) {
        UserStateListActivity.start(requireContext())
    }

    private fun onRefreshClick(view: View) {
        customGreetingViewModel.loadGreeting()
    }

    // Gives the top spacer the height of the status bar
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        val params = binding!!.statusBarView.layoutParams as ConstraintLayout.LayoutParams
        params.height = ScreenUtils.getStatusBarHeight(mContext)
        binding!!.statusBarView.layoutParams = params
    }

    private fun onHeaderClick(view: View) {
        openProfileDetail()
    }

    private fun onAvatarClick(view: View) {
        openProfileDetail()
    }

    /**
     * RxPermissions emits a single Boolean that is true only if all three permissions are granted;
     * onCameraPermission handles it.
     */
    private fun requestPermissions() {
        permissionSubscription = rxPermissions
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { onCameraPermission(it) }
    }

    /**
     * Opens the beauty screen only when every requested permission is granted; otherwise it shows
     * a toast.
     */
    private fun onCameraPermission(it: Boolean) {
        if (it) {
            FaceBeautyActivity.start(mContext)
        } else {
            ToastUtils.showToast("缺少必要权限")
        }
    }

    /**
     * Skipped while no view exists, because ImmersionBar works on the fragment's window and views.
     */
    private fun applyImmersionMode() {
        Logger.i("setImmersionMode: mine fragment")
        if (immersionEnabled) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0f).init()
        }
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which is why it is
     * done in a property initializer rather than in a click handler.
     */
    private val profileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    /**
     * The editor is launched from the callback given to checkAuditStatus, with modify_profile set
     * to true.
     */
    private fun openProfileDetail() {
        audioViewModel.checkAuditStatus {
            profileLauncher.launch(Intent(context, ProfileDetailActivity::class.java).apply {
                putExtra("modify_profile", true)
            })
        }
    }

    /**
     * Only RESULT_OK triggers a reload; a cancelled edit leaves the screen as it was.
     */
    private fun onActivityResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            Logger.i("doRequest")
            refreshData()
        }
    }

    /**
     * Starts the three loads without waiting for them; results reach the view through the
     * observers set up in observeViewModels.
     */
    private fun refreshData() {
        mineViewModel.loadUserInfo()                        // 加载用户信息
        profileViewModel.loadMyBasicInfo()                  // 加载我的资料信息
        memberViewModel.loadVisitorInfo(getPageType())      // 加载访客信息 & VIP member
        // The spinner is closed right away rather than when the loads finish, and the safe call
        // allows this to run without a view.
        binding?.refreshLayout?.finishRefresh()
    }

    private fun onBasicInfoLoaded(t: MyBasicInfoResponse?) {
        bindBasicInfo(t)
    }

    @SuppressLint("SetTextI18n")
    private fun bindBasicInfo(basicInfo: MyBasicInfoResponse?) {
        // A null response (for example a failed load) leaves the current screen and the saved
        // basicInfo unchanged.
        basicInfo ?: return
        this.basicInfo = basicInfo

        // bindAvatar also writes the URL into UserStore and AccountRepository, so the avatar shown
        // elsewhere follows this response.
        bindAvatar(ensureHttps(basicInfo.avatar))

        binding!!.wxGiftIcon.isVisible = basicInfo.weiXinUser == 1
        binding!!.tvNickname.text = basicInfo.nickname
        binding!!.tvUserId.text = "ID：${basicInfo.userId}"
        bindFollowFans(basicInfo.followNum, basicInfo.fansNum)
        bindVirtualCurrency(basicInfo.coinNum)
        // The response's coin, conch and PeiPei values overwrite the cached values in UserStore,
        // which onResume reads later.
        UserStore.updateVirtualCurrency(basicInfo.coinNum)
        UserStore.updateConchAmount(basicInfo.conchNum)
        UserStore.updatePeiPei(basicInfo.peiPei == 1)
        bindIncome(basicInfo.diamondNum, basicInfo.cashRatio, basicInfo.gender)

        // Membership comes from member == 1 here, and bindMemberType can later overwrite it.
        isMember = basicInfo.member == 1
        binding!!.mineChipGroup.bind(
            gender = basicInfo.gender,
            age = basicInfo.age,
            province = basicInfo.area,
            isHideLocation = basicInfo.geoState == 1
        )


        // Saving the auth status updates the status LiveData, which drives bindCertStatus; a
        // non-zero auth enables the wx-gift check.
        realCertStatusManager.saveStatus(basicInfo.auth)
        binding!!.itemGreeting.isVisible = basicInfo.autoDef == 1
        wxGiftViewModel.checkWxGiftEnabled(basicInfo.auth != 0)

        bindInvitationCode(basicInfo.showInviteCodeEntry == 1)
        bindCustomerService()
        bindChargeEntry()
        bindRealAuth(basicInfo.realAuth)
        bindPrivateSetting()
        bindRocketItem()
        // The dynamic switch rows are cleared before they are rebuilt, so each call adds the
        // gender's rows only once.
        binding!!.containerLayout.removeAllViews()

        // A gender of "女" gets the host disturb switches and the hide-location switch; any other
        // value gets the single harass switch.
        if (basicInfo.gender == "女") {
            bindFemaleOptions(basicInfo.geoState)
        } else {
            bindHarassSwitch(basicInfo.harassSwitch)
        }
        // A safe cast is used, so the badge is only updated when MainActivity hosts the fragment.
        setSeekEntranceVisible(basicInfo.showSeekEntrance == 1)
    }

    private fun bindChargeEntry() {
        // The charge-setting row is shown only when UserIdentityHelper reports the current alias.
        binding!!.itemChargeSetting.isVisible = UserIdentityHelper.isCurrentAlias()
        binding!!.itemChargeSetting.setOnClickListener { onChargeSettingClick(it) }
    }

    private fun onChargeSettingClick(view: View) {
        view.noFastClick {
            ChargeSettingActivity.start(requireContext())
        }
    }

    /**
     * A balance of 0 shows "暂无金豆" in grey; 120 is formatted with the default locale as "120 金豆" in
     * pink.
     */
    private fun bindVirtualCurrency(coinNum: Long) {
        val amountView = binding!!.tvCoin
        if (coinNum == 0L) {
            amountView.text = "暂无金豆"
            amountView.setTextColor(Color.parseColor("#9A9A9A"))
        } else {
            amountView.text =
                String.format(java.util.Locale.getDefault(), "%d 金豆", coinNum)
            amountView.setTextColor(Color.parseColor("#FF7BC0"))
        }
    }

    /**
     * A value of 0 shows "暂无钻石"; 350 shows "350 钻石" in blue. The value is also pushed to
     * userInMemoryDatasource and to the income model.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDiamondNum(diamondNum: Long) {
        val amountView = binding!!.tvDiamond
        if (diamondNum == 0L) {
            amountView.text = "暂无钻石"
            amountView.setTextColor(Color.parseColor("#9A9A9A"))
        } else {
            amountView.text = "$diamondNum 钻石"
            amountView.setTextColor(Color.parseColor("#0091FF"))
        }
        // Before bindIncome has run, the model is null and this copy is skipped; the later
        // bindIncome then takes its diamond count from the basic info.
        incomeModel = incomeModel?.copy(diamondAmount = diamondNum)
        userInMemoryDatasource.updateDiamondNum(diamondNum)
    }

    /**
     * The model marks the user as female only for the gender "女"; it is passed to IncomeActivity
     * when the row is tapped.
     */
    private fun bindIncome(diamondNum: Long, cashRatio: Int, gender: String) {
        incomeModel = IncomeModel(diamondNum, cashRatio, gender == "女")
        binding!!.itemIncome.setOnClickListener { onIncomeClick(it) }
    }

    private fun onIncomeClick(view: View) {
        incomeModel?.also {
            IncomeActivity.start(requireContext(), it)
        }
    }

    /**
     * The click handlers capture the counts as bound here, so a later count change takes effect
     * only when this runs again.
     */
    private fun bindFollowFans(followNum: Int, fansNum: Int) {
        binding!!.tvFollow.apply {
            TouchAreaExpander.expandTouchDelegateAsym(this, 10, 50, 50, 50)
            text = buildCountLabel(followNum, "关注")
            setOnClickListener { onFollowClick(followNum, it) }
        }
        binding!!.tvFans.apply {
            TouchAreaExpander.expandTouchDelegateAsym(this, 10, 50, 50, 50)
            text = buildCountLabel(fansNum, "粉丝")
            setOnClickListener { onFansClick(fansNum, it) }
        }
    }

    private fun onFollowClick(remindCounts: Int, view: View) {
        MobclickAgent.onEvent(mContext, "entry_mine_follow")
        // With a count of 0 or less, a toast is shown instead of opening an empty list; the follow
        // list opens RelationshipActivity with 0 and the fans list with 1.
        if (remindCounts <= 0) {
            ToastUtils.showToast(R.string.imi_toast_profile_none_followed)
        } else {
            RelationshipActivity.start(mContext, 0)
        }
    }

    private fun onFansClick(remindCounts: Int, view: View) {
        MobclickAgent.onEvent(mContext, "entry_mine_fans")
        if (remindCounts <= 0) {
            ToastUtils.showToast(R.string.imi_toast_profile_none_fans)
        } else {
            RelationshipActivity.start(mContext, 1)
        }
    }

    /**
     * The host disturb rows are added before the geo switch, so they come first in
     * containerLayout.
     */
    private fun bindFemaleOptions(geoState: Int) {
        addHostDisturbItems()
        addGeoSwitch(geoState)
    }

    private fun setSeekEntranceVisible(visible: Boolean) {
        (activity as? MainActivity)?.updateFateBadgeVisibility(visible)
    }

    /**
     * This must run after binding is inflated, because every observer writes into the binding.
     */
    private fun observeViewModels() {
        mineViewModel.userInfo.observe(viewLifecycleOwner) { onInfoLoaded(it) }
        mineViewModel.needLogin.observe(viewLifecycleOwner) { onLoginRequired(it) }
        profileViewModel.myBasicInfoState.observe(viewLifecycleOwner, ::onBasicInfoLoaded)
        mineViewModel.coinAmount.observe(viewLifecycleOwner) { onVirtualCurrencyChanged(it) }
        mineViewModel.diamondNum.observe(viewLifecycleOwner) { onDiamondChanged(it) }
        memberViewModel.titleRes.observe(viewLifecycleOwner, ::bindTitleRes)
        memberViewModel.viewNum.observe(viewLifecycleOwner, ::bindVisitorCount)
        memberViewModel.viewAdd.observe(viewLifecycleOwner, ::bindUnreadCount)
        memberViewModel.vipType.observe(viewLifecycleOwner, ::bindMemberType)
        customGreetingViewModel.response.observe(viewLifecycleOwner, ::openCustomGreeting)
        customGreetingViewModel.loading.observe(viewLifecycleOwner, ::onShowLoading)
        realCertStatusManager.obtainStatusLiveData.observe(viewLifecycleOwner, ::bindCertStatus)
        userInMemoryDatasource.myInfo.observe(viewLifecycleOwner, ::bindMyInfo)
        userInMemoryDatasource.realNameStatus.observe(viewLifecycleOwner, ::bindRealNameStatus)
        wxGiftViewModel.loading.observe(viewLifecycleOwner, ::bindLoading)
        wxGiftViewModel.wxGiftEnabled.observe(viewLifecycleOwner, ::bindWxGiftVisible)
        wxGiftViewModel.wxGiftStatusEvent.observe(viewLifecycleOwner, ::onWxGiftStatus)
        authController.getLoginState().observe(viewLifecycleOwner, ::bindShareVisible)
    }

    /**
     * The chip group receives the raw status value, while bindProfileStatus decides whether the
     * profile row can still be tapped.
     */
    private fun bindCertStatus(status: RealPersonStatus) {
        binding!!.mineChipGroup.setRealAuthStatus(status.value)
        bindProfileStatus(status)
    }

    /**
     * A null MyInfo is ignored; otherwise it replaces the avatar and shows the active row when
     * auth is true.
     */
    private fun bindMyInfo(it: MyInfo?) {
        if (it != null) {
            ImageLoader.load(mContext, binding!!.ivMineAvatar, ensureHttps(it.avatar))
            binding!!.itemActive.isVisible = it.auth
        }
    }

    private fun bindRealNameStatus(realNameStatus: Int) {
        bindRealAuth(realNameStatus)
    }

    /**
     * The loading overlay is shared by the greeting and wx-gift loads, so whichever reports last
     * decides whether it shows.
     */
    private fun bindLoading(isLoading: Boolean) {
        if (isLoading) {
            binding!!.loadingLayout.loadingView.isVisible = true
            binding!!.loadingLayout.loadingBackground.isVisible = true
        } else {
            binding!!.loadingLayout.loadingView.isVisible = false
            binding!!.loadingLayout.loadingBackground.isVisible = false
        }
    }

    private fun bindWxGiftVisible(show: Boolean) {
        binding!!.itemWxGift.isVisible = show
    }

    /**
     * A response without data opens nothing; a null weiXin is passed on as an empty string.
     */
    private fun onWxGiftStatus(it: Resource<WxGiftStatusResponse>) {
        if (it.data != null) {
            val status = it.data!!.status
            val weiXin = it.data!!.weiXin
            WxGiftActivity.start(requireContext(), status, weiXin.orEmpty())
        }
    }

    /**
     * The share row is shown only when the user is logged out and the app is not the high-from
     * type.
     */
    private fun bindShareVisible(isLogin: Boolean) {
        val showShare = (isLogin == false) && (AppConfig.isHighFromType() == false)
        binding!!.itemShare.isVisible = showShare
    }

    private fun bindHarassSwitch(harassSwitch: Int) {
        bindDisturbSwitch(harassSwitch)
    }

    /**
     * A value of 0 adds no row and only marks userDisturbOpen false. 1 adds the row with the
     * switch off, and 2 adds it with the switch on, through setHarassSwitch.
     */
    private fun bindDisturbSwitch(value: Int) {
        if (value == 0) {
            (userInMemoryDatasource.myInfo.value)?.userDisturbOpen = false
        } else {
            val userDisturbBinding = UserDisturbBinding.inflate(layoutInflater)
            binding!!.containerLayout.addView(userDisturbBinding.root)

            // Each call adds a new row and a new observer; removeAllViews in bindBasicInfo removes
            // the old row from the layout.
            mineViewModel.harassSwitch.observe(viewLifecycleOwner) {
                bindUserDisturb(userDisturbBinding, it)
            }
            mineViewModel.setHarassSwitch(value == 2)

            userDisturbBinding.switchUserDisturb.setOnClickListener { userDisturbSwitch ->
                onUserDisturbClick(userDisturbBinding, userDisturbSwitch)
            }
        }
    }

    /**
     * Keeps the in-memory user info's userDisturbOpen in step with the switch shown on screen.
     */
    private fun bindUserDisturb(userDisturbBinding: UserDisturbBinding, enabled: Boolean) {
        userDisturbBinding.switchUserDisturb.isChecked = enabled
        (userInMemoryDatasource.myInfo.value)?.userDisturbOpen = enabled
    }

    private fun onUserDisturbClick(userDisturbBinding: UserDisturbBinding, userDisturbSwitch: View) {
        // A switch flips its checked state before the click listener runs, so checked here means
        // the user is turning the block on. That needs confirmation, while turning it off toggles
        // at once.
        if (userDisturbBinding.switchUserDisturb.isChecked) {
            showDisturbConfirmDialog()
        } else {
            mineViewModel.toggleHarassSwitch()
        }
    }

    /**
     * The dialog's buttons decide the outcome: OK toggles the switch, and Cancel calls
     * resetHarassSwitch to undo the switch's visual flip.
     */
    private fun showDisturbConfirmDialog() {
        CustomAlertDialog.Builder(requireContext())
            .setMessage("你将开启“不接收陌生人消息”，开启后你将不再收到任何陌生人的消息。")
            .setPositiveButton(
                RoomR.string.imi_common_button_ok, ::onDisturbConfirm
            )
            .setNegativeButton(FaceUnityR.string.cancel, ::onDisturbCancel)
            .create().show()
    }

    private fun onDisturbConfirm(dialog: DialogInterface, which: Int) {
        mineViewModel.toggleHarassSwitch()
    }

    private fun onDisturbCancel(dialog: DialogInterface, which: Int) {
        mineViewModel.resetHarassSwitch()
    }

    private fun bindTitleRes(titleRes: Int) {
        binding!!.tvMemberTitle.text = getString(titleRes)
    }

    private fun bindVisitorCount(visitorCount: Int) {
        binding!!.tvMineVisitors.text = buildCountLabel(visitorCount, "访客")
    }

    /**
     * Kept only for openSetting, which needs the mobile number.
     */
    private fun onInfoLoaded(info: UserProfile?) {
        accountInfo = info
    }

    /**
     * The Boolean value is ignored, so any emission of needLogin opens the login flow.
     */
    private fun onLoginRequired(needLogin: Boolean) {
        openLogin()
    }

    private fun onVirtualCurrencyChanged(virtualCurrency: Long) {
        bindVirtualCurrency(virtualCurrency)
    }

    private fun onDiamondChanged(diamondNum: Long) {
        bindDiamondNum(diamondNum)
    }

    /**
     * A realAuth of 2 shows "已完成" and removes the click; any other value leaves the row clickable.
     */
    private fun bindRealAuth(realAuth: Int) {
        val itemRealAuth = binding!!.itemRealAuth
        if (realAuth == 2) {
            itemRealAuth.setDetail("已完成")
            itemRealAuth.setOnClickListener(null)
        } else {
            itemRealAuth.setDetail("")
            itemRealAuth.setOnClickListener { onRealNameClick(it) }
        }
    }

    private fun onRealNameClick(view: View) {
        view.noFastClick {
            when {
                // The checks run in order: real-person certification must be PASSED, then a mobile
                // number must be bound, and only then does RealNameActivity open.
                realCertStatusManager.getStatus() != RealPersonStatus.PASSED -> {
                    ToastUtils.showToast("请先完成真人认证")
                }
                UserStore.getMobileNo().isNullOrEmpty() -> {
                    ToastUtils.showToast("请先绑定手机号")
                }
                else -> {
                    RealNameActivity.launch(requireContext())
                }
            }
        }
    }

    private fun bindPrivateSetting() {
        val privateSettingItem = binding!!.itemPrivateSetting
        privateSettingItem.setOnClickListener { onPrivateSettingClick(it) }
    }

    private fun onPrivateSettingClick(view: View) {
        view.noFastClick {
            PrivateSettingActivity.start(requireContext())
        }
    }

    private fun bindRocketItem() {
        val rocketItem = binding!!.itemRocket
        rocketItem.setOnClickListener { onRocketClick(it) }
    }

    private fun onRocketClick(view: View) {
        view.noFastClick {
            RocketDetailActivity.start(requireContext())
        }
    }

    private fun bindCustomerService() {
        val itemCustomerService = binding!!.itemCustomerService
        itemCustomerService.setOnClickListener { onCustomerServiceClick(it) }
    }

    private fun onCustomerServiceClick(view: View) {
        view.noFastClick {
            // Opens the routed web view on a fixed customer-service page, with add_params and
            // refresh_webview both false.
            ARouter.getInstance().build("/sdk/activity/webview")
                .withString("actUrl", "https://wpa1.qq.com/YOUR_WPA_ID?_type=wpa&qidian=true")
                .withBoolean("add_params", false)
                .withBoolean("refresh_webview", false)
                .navigation()
        }
    }

    private fun bindProfileStatus(status: RealPersonStatus) {
        val itemProfile = binding!!.itemProfile
        // Only status value 0 leaves the row clickable, which shows RealCertificateDialog; any
        // other value shows "已完成".
        if (status.value == 0) {
            itemProfile.setOnClickListener { onGreetingClick(it) }
            itemProfile.setDetail("")
        } else {
            itemProfile.setDetail("已完成")
            itemProfile.setOnClickListener(null)
        }
    }

    private fun onGreetingClick(view: View) {
        view.noFastClick {
            showShareDialog()
        }
    }

    private fun bindMemberType(memberType: Int) {
        val memberBadge: MemberBadge = binding!!.memberBadge
        memberBadge.setType(memberType)
        // The visitor list shows its visitors unmasked to a member (vipType of v1/vip/getInfo).
        isMember = MemberBadgeUtils.isVipOrAbove(memberType)
        // INVISIBLE rather than GONE, so the icon keeps its space and the header layout does not
        // shift when membership changes.
        binding!!.memberIcon.visibility =
            if (MemberBadgeUtils.isVipOrAbove(memberType)) View.VISIBLE else View.INVISIBLE
    }

    private fun openCustomGreeting(it: CustomGreetingInfoResponse?) {
        CustomGreetingActivity.start(requireContext(), it)
    }

    private fun onShowLoading(show: Boolean) {
        bindLoading(show)
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun openLogin() {
        (activity as MainActivity?)?.doLogin()
    }

    /**
     * The analytics event is sent before the login check, so logged-out taps are counted too.
     */
    private fun openRecharge(logged: Boolean) {
        AnalyticsEvents.reportUmengEvent(mContext, "entry_mine_recharge")
        if (logged) {
            RechargeNavigator.open("", 7)
        } else {
            openLogin()
        }
    }

    private fun bindInvitationCode(canInvite: Boolean) {
        setInvitationCodeVisible(canInvite)
        // bindBasicInfo can run many times per view, so the previous keyboard listener is removed
        // before a new one is added.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.registerEventListener(requireActivity()) { hasFocus ->
            onInvitationFocusChanged(hasFocus)
        }
        binding!!.btnInvitation.setOnClickListener { onInvitationClick(it) }
        // A new observer is added on each call; the entry is hidden only when the result's data is
        // true.
        mineViewModel.bindInvitationCodeSuccessEvent.observe(
            viewLifecycleOwner,
            ::onBindInvitationSuccess
        )
    }

    /**
     * When the keyboard closes, focus is cleared from the code field so the cursor no longer
     * shows.
     */
    private fun onInvitationFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            binding!!.invitationCodeEdit.clearFocus()
        }
    }

    private fun onBindInvitationSuccess(it: Resource<Boolean>) {
        if (it.data == true) setInvitationCodeVisible(false)
    }

    private fun onInvitationClick(view: View) {
        view.noFastClick {
            submitInvitationCode()
        }
    }

    /**
     * Surrounding whitespace is trimmed, so "  abc " is sent as "abc"; an empty string is still
     * passed on.
     */
    private fun submitInvitationCode() {
        val invitationCode = binding!!.invitationCodeEdit.text.trim().toString()
        mineViewModel.bindInvitationCode(invitationCode)
    }

    private fun setInvitationCodeVisible(visible: Boolean) {
        binding!!.invitationCodeLayout.isVisible = visible
    }

    private fun showShareDialog() {
        val shareDialog = RealCertificateDialog.newInstance()
        shareDialog.show(childFragmentManager, null)
    }

    private fun bindAvatar(url: String) {
        ImageLoader.load(mContext, binding!!.ivMineAvatar, url)
        UserStore.updateAvatar(url)
        AccountRepository.updateAvatar(UserStore.getUid(), url)
    }

    /**
     * For 12 and "关注", this gives "12", the system line separator, and then "关注" at 9 dp, so the
     * count appears above a smaller label.
     */
    private fun buildCountLabel(num: Int, text: String): SpannableStringBuilder {
        val followNumText = SpannableStringBuilder("$num${System.getProperty("line.separator")}")
        val followNumDescText = SpannableStringBuilder(text)
        followNumDescText.setSpan(
            AbsoluteSizeSpan(9, true),
            0,
            followNumDescText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 使用append拼装字符串
        followNumText.append(followNumDescText)
        return followNumText
    }

    /**
     * pageType comes from initEvent, so a tap made while logged out only sends the analytics
     * event.
     */
    private fun onSettingClick(hasPageType: Boolean, view: View) {
        AnalyticsEvents.reportUmengEvent(mContext, "entry_mine_setting")
        if (hasPageType) openSetting()
    }

    /**
     * A count of 0 hides the badge, but its text is still set, for example to "0".
     */
    private fun bindUnreadCount(counts: Int) {
        val unreadCount = binding!!.unreadCount
        unreadCount.isVisible = counts > 0
        unreadCount.text = counts.toString()
    }

    /**
     * Returns without any feedback until both basicInfo and accountInfo have loaded; it then
     * passes the avatar, nickname, gender and mobile number as extras.
     */
    private fun openSetting() {
        if (basicInfo == null || accountInfo == null) return
        startActivity(Intent(mContext, IvpSettingActivity::class.java).apply {
            putExtra("avatarUrl", basicInfo!!.avatar)
            putExtra("nickname", basicInfo!!.nickname)
            putExtra("gender", basicInfo!!.gender)
            putExtra("mobileNo", accountInfo!!.mobileNo)
        })
    }

    /**
     * The three switches only send toggle requests, and their checked state is then set from the
     * disturb, audioDisturb and videoDisturb observers.
     */
    private fun addHostDisturbItems() {
        val hostDisturbBinding = HostDisturbBinding.inflate(layoutInflater)
        binding!!.containerLayout.addView(hostDisturbBinding.root)

        mineViewModel.disturb.observe(viewLifecycleOwner) {
            bindHostDisturb(hostDisturbBinding, it)
        }
        mineViewModel.audioDisturb.observe(viewLifecycleOwner) {
            bindAudioDisturb(hostDisturbBinding, it)
        }
        mineViewModel.videoDisturb.observe(viewLifecycleOwner) {
            bindVideoDisturb(hostDisturbBinding, it)
        }

        hostDisturbBinding.switchDisturb.setOnClickListener { onHostDisturbClick(it) }
        hostDisturbBinding.switchAudioDisturb.setOnClickListener { onAudioDisturbClick(it) }
        hostDisturbBinding.switchVideoDisturb.setOnClickListener { onVideoDisturbClick(it) }

        // Loading starts after the observers are attached, so the first result fills the switches.
        mineViewModel.loadDisturbSettings()
    }

    private fun bindHostDisturb(hostDisturbBinding: HostDisturbBinding, isOpen: Boolean) {
        hostDisturbBinding.switchDisturb.isChecked = isOpen
    }

    private fun bindAudioDisturb(hostDisturbBinding: HostDisturbBinding, isOpen: Boolean) {
        hostDisturbBinding.switchAudioDisturb.isChecked = isOpen
    }

    private fun bindVideoDisturb(hostDisturbBinding: HostDisturbBinding, isOpen: Boolean) {
        hostDisturbBinding.switchVideoDisturb.isChecked = isOpen
    }

    private fun onHostDisturbClick(view: View) {
        mineViewModel.toggleDisturb()
    }

    private fun onAudioDisturbClick(view: View) {
        mineViewModel.toggleAudioDisturb()
    }

    private fun onVideoDisturbClick(view: View) {
        mineViewModel.toggleVideoDisturb()
    }

    /**
     * The initial checked state comes from the geoState passed in; the geoState LiveData then
     * keeps the switch and the chip group in step.
     */
    private fun addGeoSwitch(geoState: Int) {
        val hideLocationBinding = HideLocationBinding.inflate(layoutInflater)
        binding!!.containerLayout.addView(hideLocationBinding.root)

        mineViewModel.geoState.observe(viewLifecycleOwner) {
            bindHideLocation(hideLocationBinding, it)
        }

        hideLocationBinding.switchHideLocation.run {
            // isChecked is set before the listener is attached, so this initial value does not
            // call updateGeoState.
            isChecked = geoState == 1
            setOnCheckedChangeListener { button, isChecked ->
                onHideLocationChanged(hideLocationBinding, button, isChecked)
            }
        }
    }

    /**
     * Setting isChecked to the value it already has does not fire the listener again; the new
     * value is then sent to updateGeoState.
     */
    private fun onHideLocationChanged(
        hideLocationBinding: HideLocationBinding,
        button: CompoundButton,
        isOpen: Boolean
    ) {
        hideLocationBinding.switchHideLocation.isChecked = isOpen
        mineViewModel.updateGeoState(isOpen)
    }

    /**
     * Updates both the switch and the chip group, so the hidden-location mark in the header
     * matches the setting.
     */
    private fun bindHideLocation(hideLocationBinding: HideLocationBinding, isOpen: Boolean) {
        hideLocationBinding.switchHideLocation.isChecked = isOpen
        binding!!.mineChipGroup.setHideLocation(isOpen)
    }
}

/** No shop page is named anywhere in the app, so the entry only logs the tap. */
private fun ActivityStackManager.openShop(context: android.content.Context) {
    Logger.i("shop entry tapped: no shop page configured")
}
