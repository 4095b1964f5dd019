/*
 * Shows a social profile page for another user or for the signed-in user, and starts chat,
 * greeting, follow, report and call flows from it. onCreate reads the target id from the launch
 * intent, attaches observers on several view models, then asks ProfileDetailViewModel to load the
 * profile. Each non-null profile is stored and passed to bindProfile, which hands it to helpers
 * that each fill one section of the layout. Observed prices, hint texts, the follow flag and the
 * relation key are kept in fields and read later by the options menu, the CP level popup and the
 * fee dialog. EventBus subscriptions are live from onCreate until onDestroy.
 */
package com.welvidor.natives.ivp.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.audiocall.ui.AudioCallDialogHelper
import app.audiocall.ui.ShowMatchEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.androidisland.vita.VitaOwner
import com.androidisland.vita.vita
import com.google.android.material.chip.Chip
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.Album
import com.welvidor.ivp.core.api.model.SocialProfileResponse
import com.welvidor.ivp.core.api.model.StateBrief
import com.welvidor.ivp.core.api.model.TagBean
import com.welvidor.ivp.core.api.model.Video
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.audio.greet.GreetingViewModel
import com.welvidor.natives.ivp.common.bean.event.NeedUpdateFreeMinuteEvent
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationListEvent
import com.welvidor.natives.ivp.profile.remark.RemarkActivity
import com.welvidor.natives.ivp.ralsania.UserStateListActivity
import com.welvidor.rongim.AudioViewModel
import com.welvidor.rongim.report.ReportActivity
import com.umeng.analytics.MobclickAgent
import cp.showCpLevelPopup
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySocialProfileBinding
import app.dialog.DialogUtils
import `is`.showUploadPrompt
import app.im.util.IMUserMapper
import app.home.LoginStateHolder
import app.chat.MatchViewModel
import app.chat.VideoCallViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat.ui.FeeHintDialog
import app.chat.ui.ReportMenu
import app.remark.UpdateRemarkEvent
import app.blacklist.BlacklistManager
import app.blacklist.ShieldDialogs
import social.BaseSocialActivity
import app.profile.ProfileViewBinder
import app.profile.PhotoPagerAdapter
import app.profile.StateAdapter
import app.profile.GalleryAdapter2
import app.social.FollowViewModelFactory
import app.social.UserIdentityHelper
import app.social.FollowViewModel
import app.social.UserStore
import app.common.MemberBadgeUtils
import app.common.ScreenUtils
import app.common.getBrandColor as brandColor
import app.common.noFastClick
import javax.inject.Inject
import kotlin.math.min

/**
 * Hilt injects authController before onCreate runs. ARouter can open this screen by its route
 * path, and the companion start method opens it directly with a userId extra.
 */
@AndroidEntryPoint
@Route(path = "/app/activity/social_profile")
class SocialProfileActivity : BaseSocialActivity() {

    private lateinit var binding: ActivitySocialProfileBinding

    /**
     * Target user id from the "userId" extra, or 0 when the extra is absent;
     * FollowViewModelFactory and the call methods read it.
     */
    private var userId = 0

    /**
     * Latest loaded profile, null until the first non-null emission. Greeting, menu and remark
     * handlers go through profile?. so they do nothing before then.
     */
    private var profile: SocialProfileResponse? = null
    /**
     * Follow flag, set from the profile's followStatus and also from the follow view model's
     * state; it picks between block and follow for the report menu's first action.
     */
    private var hasFocus = false
    private var requestTimeout = 0
    /**
     * True when the target id equals the stored uid; it suppresses the more menu and the bottom
     * action bar.
     */
    private var isSelf = false
    /**
     * From the "from_conversation" extra. When true, greetingOrChat is hidden, and so is the send
     * message button while no greeting has been sent.
     */
    private var fromConversation = false
    private lateinit var matchViewModel: MatchViewModel

    /**
     * Created in onCreate and passed to checkVideoPermissions when a video call is requested.
     */
    private lateinit var rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions

    @Inject
    lateinit var authController: LoginStateHolder

    /**
     * Kept so onDestroy can dismiss the popup if it is still showing.
     */
    private var wxAuthPopup: PopupWindow? = null

    /**
     * Inflates the auth popup at wrap-content size and schedules it on mainHandler 1500 ms later;
     * showPopupWindow then schedules its dismissal.
     */
    @SuppressLint("InflateParams")
    private fun showWeChatAuthPopup() {
        val content = layoutInflater.inflate(R.layout.popup_profile_wx_auth, null)
        val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        wxAuthPopup = popupWindow
        mainHandler.postDelayed({ showPopupWindow(popupWindow, this) }, 1500)
    }

    /**
     * A single provider scoped to this activity, reused by the view models below that need no
     * constructor arguments.
     */
    private val viewModelProvider by lazy { ViewModelProvider(this) }

    private val profileDetailViewModel by lazy { viewModelProvider.get(ProfileDetailViewModel::class.java) }
    private val greetingViewModel: GreetingViewModel by viewModels()

    /**
     * Built with a factory that captures userId, so it must not be read before initIntent sets the
     * id. Its first use is in observeViewModels, which onCreate calls afterwards.
     */
    private val callViewModel by lazy {
        ViewModelProvider(this, FollowViewModelFactory(userId))
            .get(FollowViewModel::class.java)
    }

    private val audioViewModel: AudioViewModel by lazy {
        viewModelProvider.get(AudioViewModel::class.java)
    }

    /**
     * Blacklist state is read and toggled through this, keyed by relationKey.
     */
    private val remarkViewModel by lazy { viewModelProvider.get(BlacklistManager::class.java) }

    private val stateViewModel: VideoCallViewModel by lazy {
        viewModelProvider.get(VideoCallViewModel::class.java)
    }

    /**
     * Runs the delayed popup show and dismiss; onDestroy removes every pending callback on it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Evaluated once at construction; when true, initView skips loading call prices.
     */
    private val shouldSkipLoad = UserIdentityHelper.currentUserFlag() == 1
    /**
     * Built from userId and userType in bindProfile and empty until then; while it is empty the
     * more menu does nothing.
     */
    private var relationKey = ""
    /**
     * Defaults used by the CP level popup and the fee dialog until the state view model emits. As
     * set in observeViewModels, waitTimeValue holds the video price and nickname holds the free
     * minute text.
     */
    private var requestTimeoutValue = 3000
    private var waitTimeValue = 5000
    private var greetingText = ""
    private var nickname = ""
    /**
     * Connects LiveData from five view models to fields and views. It must run after initIntent,
     * because callViewModel captures userId.
     */
    private fun observeViewModels() {
        profileDetailViewModel.socialProfileState.observe(this) {
            if (it != null) {
                profile = it
                bindProfile(it)
            }
        }
        // Overwrites the hasFocus value that bindProfile sets from followStatus, so whichever
        // value arrives last wins.
        callViewModel.followState.observe(this) {
            hasFocus = it
        }
        audioViewModel.authRequired.observe(this) {
            DialogUtils.showBalanceInsufficientDialog(context)
        }
        audioViewModel.title.observe(this) {
            showConfirmDialog(it, false)
        }
        audioViewModel.alert.observe(this) {
            showConfirmDialog(it, true)
        }
        // These four values only matter once the CP level popup or fee dialog opens; until then
        // the defaults above apply.
        stateViewModel.voicePrice.observe(this) {
            requestTimeoutValue = it
        }
        stateViewModel.videoPrice.observe(this) {
            waitTimeValue = it
        }
        stateViewModel.voiceHint.observe(this) {
            greetingText = it
        }
        stateViewModel.freeMinuteText.observe(this) {
            this@SocialProfileActivity.nickname = it
        }
        profileDetailViewModel.targetRemarkState.observe(this) {
            binding.nameText.text = it
        }
        profileDetailViewModel.blockedEvent.observe(this) {
            ReportMenu.showBlockedDialog(this)
        }
        // Acts only when getContentIfNotHandled returns true. After a successful greeting the
        // profile is marked as greeted locally, the button switches to chat mode, and conversation
        // lists are asked to refresh.
        greetingViewModel.sendSuccessLiveData.observe(this) {
            if (it.getContentIfNotHandled() == true) {
                profile?.hasGreeting = 1
                updateGreetingButton()
                EventBus.getDefault().post(RefreshConversationListEvent())
            }
        }
        greetingViewModel.uploadGreetingEvent.observe(this) {
            if (it.getContentIfNotHandled() == true) {
                showUploadPrompt(this)
            }
        }
        greetingViewModel.insufficientBalanceEvent.observe(this) {
            if (it.getContentIfNotHandled() == true) {
                DialogUtils.showDialog(
                    context,
                    "您的余额不足，充值后就可以立即发起打招呼别让ta等太久哦～。"
                )
            }
        }
    }

    /**
     * Switches greetingOrChat between chat mode and greet mode based on profile.hasGreeting, and
     * does nothing while profile is null. It runs at bind time and again after a greeting
     * succeeds, replacing the click listener each time.
     */
    private fun updateGreetingButton() {
        profile?.let { safeProfile ->
            binding.apply {
                if (safeProfile.hasGreeting == 1) {
                    greetingOrChat.setBackgroundResource(R.drawable.profile_message_large_icon)
                    binding.greetingOrChat.setOnClickListener {
                        it.noFastClick {
                            this@SocialProfileActivity.sendMessage(safeProfile)
                        }
                    }
                    binding.sendMessage.isVisible = false
                } else {
                    greetingOrChat.setBackgroundResource(R.drawable.profile_greeting_large_icon)
                    binding.greetingOrChat.setOnClickListener {
                        it.noFastClick {
                            greetingViewModel.greet(safeProfile.userId)
                        }
                    }
                    // In greet mode the separate send message button shows unless the page was
                    // opened from a conversation. In chat mode it is hidden because greetingOrChat
                    // already opens the chat.
                    binding.sendMessage.isVisible = !fromConversation
                }
            }
        }
    }

    /**
     * Shows the ID line and one non-checkable chip per non-empty basic field, or the empty
     * placeholder when every field is empty.
     */
    private fun bindTags(profile: SocialProfileResponse) {
        binding.apply {
            userIdText.text = "（ID：${profile.userId}）"
            // Height appears only when positive, and hometown and income get a prefix only when
            // present. For example, height 0 with vocation "teacher" and every other field empty
            // gives a single chip, "teacher".
            val chips = arrayOf(
                if (profile.height > 0) "${profile.height}cm" else "",
                profile.vocation,
                profile.education,
                profile.marriage,
                profile.house,
                if (profile.hometown.isEmpty()) "" else "家乡 ${profile.hometown}",
                if (profile.minMonthIncome.isEmpty()) "" else "月收入${profile.minMonthIncome}",
            ).filter { it.isNotEmpty() }

            // Returns before adding any chips, leaving basicInfoGroup hidden.
            if (chips.isEmpty()) {
                basicInfoEmpty.isVisible = true
                basicInfoGroup.isVisible = false
                return
            }

            chips.forEach {
                val tag = LayoutInflater.from(context)
                    .inflate(R.layout.social_profile_chip, basicInfoGroup, false) as Chip
                tag.text = it
                tag.isCheckable = false
                basicInfoGroup.addView(tag)
            }
        }
    }

    /**
     * Actions show only when the target is not the current user and UserIdentityHelper.isSameAuth
     * returns false for the target's host identity flag.
     */
    private fun bindProfileActions(profile: SocialProfileResponse) {
        val isSelfBool = UserIdentityHelper.isHostIdentity(profile.userType)
        val showActions = !isSelf && !UserIdentityHelper.isSameAuth(isSelfBool)

        binding.apply {
            bottomSpace.isVisible = showActions
            communicateLayout.isVisible = showActions
            // Depends only on fromConversation, independent of showActions.
            greetingOrChat.isVisible = !fromConversation

            updateGreetingButton()
            sendMessage.setOnClickListener {
                it.noFastClick {
                    this@SocialProfileActivity.sendMessage(profile)
                }
            }

            bindCpLevelClick(profile.cpLevel)
        }
    }

    /**
     * Shows the completion prompt when infoComplete is below 70: 69 shows it and 70 does not, and
     * nothing here hides it again. Clicking it runs an audit status check before opening
     * ProfileDetailActivity.
     */
    private fun bindInfoComplete(infoComplete: Int) {
        if (infoComplete < 70) {
            binding.completeInfo.apply {
                isVisible = true
                setOnClickListener {
                    audioViewModel.checkAuditStatus {
                        ProfileDetailActivity.start(context, true)
                    }
                }
            }
        }
    }

    /**
     * isSelf compares the target with UserStore.getUid(). invalidateOptionsMenu makes
     * onCreateOptionsMenu run again with the new isSelf.
     */
    private fun initIntent() {
        this.userId = intent?.getIntExtra("userId", 0) ?: 0
        this.isSelf = UserStore.getUid() == userId
        this.invalidateOptionsMenu()
        this.fromConversation = intent.getBooleanExtra("from_conversation", false)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    /**
     * Call prices load only when checkLoggedIn returns false, shouldSkipLoad is false and the
     * target is not the current user.
     */
    private fun initView() {
        if (!authController.checkLoggedIn() && !shouldSkipLoad && !UserIdentityHelper.isSelf(
                userId.toString()
            )
        ) {
            loadStateData()
        }
    }

    private fun initToolbar() {
        ImmersionBar.setTitleBar(this, binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * The order matters: initIntent fills userId before any view model that needs it, observers
     * attach before the load starts, and the EventBus registration here is matched by unregister
     * in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        rxPermissions = com.tbruyelle.rxpermissions3.RxPermissions(this)
        initIntent()
        initToolbar()
        initView()
        // The match view model is shared through a provider chosen by the owner type
        val vitaBuilder = this.vita.with(VitaOwner.Multiple(this))
        val provider = when (val owner = vitaBuilder.owner) {
            is VitaOwner.Single -> owner.vita.createSingleProvider(owner.lifecycleOwner, null)
            is VitaOwner.Multiple -> owner.vita.createMultipleProvider(MatchViewModel::class.java, owner.lifecycleOwner, null)
            is VitaOwner.Global -> owner.vita.createGlobalProvider(null)
        }
        // VitaOwner.Multiple is passed above, so the Multiple branch supplies this provider.
        matchViewModel = provider.get(MatchViewModel::class.java)
        observeViewModels()

        // The result arrives through socialProfileState and is handled by the observer in
        // observeViewModels.
        profileDetailViewModel.loadSocialProfile(userId)
    }

    /**
     * The more menu is inflated only for other users' profiles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!isSelf) {
            menuInflater.inflate(R.menu.more, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed show or dismiss before the popup itself is dismissed.
        mainHandler.removeCallbacksAndMessages(null)
        wxAuthPopup?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles the more item only once both a profile and relationKey exist. The menu offers
     * follow/block, remark, shield toggle and report actions built from the current fields.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.more) {
            profile?.let {
                if (relationKey.isNotEmpty()) {
                    // Read once when the menu opens; both the menu and the shield dialog use this
                    // snapshot.
                    val isShield = remarkViewModel.isBlacklisted(relationKey)
                    ReportMenu.show(
                        context,
                        hasFocus,
                        isShield,
                        {
                            if (hasFocus) {
                                callViewModel.block()
                            } else {
                                callViewModel.follow()
                            }
                        },
                        {
                            RemarkActivity.start(
                                context,
                                relationKey,
                                it.nickName
                            )
                        },
                        {
                            ShieldDialogs.showFirstDialog(context, isShield) {
                                remarkViewModel.toggleBlacklist(relationKey)
                            }
                        },
                        { ReportActivity.start(this, it.userId) }
                    )
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the new remark as the name. An empty remark falls back to the nickname, or to an empty
     * string when no profile is loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRemark(event: UpdateRemarkEvent) {
        binding.nameText.text = event.remark.ifEmpty { profile?.nickName ?: "" }
    }

    /**
     * Fills every section from a fresh profile. relationKey is computed first because
     * updateTargetRemark, the menu and the CP level popup all use it.
     */
    private fun bindProfile(profile: SocialProfileResponse) {
        relationKey = UserIdentityHelper.formatUserId(userId, profile.userType)

        bindAlbums(
            profile.avatar,
            profile.bigAvatar,
            profile.albums
        )
        setupAudioPlayer(profile.audioAddress, profile.audioTime)
        bindInfoComplete(profile.infoComplete)
        val isVip = MemberBadgeUtils.isVip(profile.vipType)

        // targetRemarkState then sets nameText, which can replace the plain nickname with a
        // remark.
        profileDetailViewModel.updateTargetRemark(relationKey, profile.nickName)
        // VIP names use the brand color; all others are black.
        binding.nameText.setTextColor(if (isVip) brandColor() else Color.BLACK)
        ProfileViewBinder.bindStatusLabelGreen(
            binding.onlineStatus,
            profile.active == 1,
            profile.onlineStatus,
        )

        binding.chipGroup.setUserInfo(
            profile.gender,
            profile.age,
            profile.currCity,
            isGeoOpen = profile.geoState == 1,
            vipType = profile.vipType,
            auth = profile.auth,
        )

        // When weiXinUser is 1, the badge is shown and its popup is scheduled.
        if (profile.weiXinUser == 1) {
            binding.weChatAuth.isVisible = true
            showWeChatAuthPopup()
        }

        setFollowStatus(profile.followStatus)
        bindSignature(profile.signature)
        bindTags(profile)
        bindStateList(profile.userId, profile.nickName, profile.personNewsBriefVoList)
        bindVideos(profile.videos)
        bindFriendTags(profile.friendTags)
        bindProfileActions(profile)
    }

    /**
     * Builds the photo list. bigAvatar goes first when set; otherwise avatar is used, but only
     * when there are no albums. Album urls follow.
     */
    private fun bindAlbums(avatar: String?, bigAvatar: String?, albums: List<Album>) {
        val aList = mutableListOf<String?>()
        if (!bigAvatar.isNullOrEmpty()) {
            aList.add(bigAvatar)
        } else if (albums.isEmpty()) {
            aList.add(avatar)
        }
        aList.addAll(albums.map { it.url })
        // Keep at most five album photos
        if (albums.size > 5) {
            // Trims album urls beyond the fifth while keeping the leading avatar. For example,
            // bigAvatar set with 7 albums gives 8 entries; subList(8 - 7 + 5 = 6, 8) is cleared,
            // leaving the avatar plus 5 albums. With no bigAvatar the start index is 5, and 5
            // albums remain.
            aList.subList(aList.size - albums.size + 5, aList.size).clear()
        }

        // The label starts at page 1 and is updated by the page listener below as pages change.
        binding.updatePhotoIndex(1, aList.size)
        binding.photoPager.adapter = PhotoPagerAdapter(aList)
        binding.photoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                binding.updatePhotoIndex(position + 1, aList.size)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        // After 20 ms the scroll view is moved back to the top.
        binding.scrollView.apply {
            postDelayed({
                resetScroll()
            }, 20)
        }
    }

    override fun setContentViewByDataBinding() {
        binding = ActivitySocialProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * followStatus 1 means followed; any other value clears the flag.
     */
    private fun setFollowStatus(isFollow: Int) {
        hasFocus = isFollow == 1
    }

    /**
     * Shows up to four state items. Tapping the title or any item opens the full list for this
     * user.
     */
    private fun bindStateList(userId: Int, nickname: String, stateList: List<StateBrief>) {
        if (stateList.isEmpty()) {
            binding.stateEmpty.isVisible = true
            binding.stateRecycler.isVisible = false
            return
        }

        val stateAdapter = StateAdapter()
        binding.stateRecycler.adapter = stateAdapter
        // For example, 6 states show the first 4 through subList(0, min(6, 4)).
        stateAdapter.setList(stateList.subList(0, min(stateList.size, 4)))
        if (stateList.isNotEmpty()) {
            binding.stateMore.isVisible = true
            binding.stateTitle.setOnClickListener {
                UserStateListActivity.start(context, userId, nickname)
            }
            stateAdapter.setOnItemClickListener { view, position ->
                UserStateListActivity.start(context, userId, nickname)
            }
        }
    }

    /**
     * Type 0 tags use the hobby chip layout; every other type uses the character/appearance
     * layout.
     */
    private fun bindFriendTags(friendTags: List<TagBean>) {
        if (friendTags.isEmpty()) {
            binding.friendTagEmpty.isVisible = true
            binding.friendTagGroup.isVisible = false
        } else {
            friendTags.forEach {
                val layoutId =
                    if (it.type == 0) R.layout.profile_tag_chip_hobby else R.layout.profile_tag_chip_character_appearence
                val tag = LayoutInflater.from(context).inflate(layoutId, binding.friendTagGroup, false) as Chip
                tag.text = it.content
                tag.isCheckable = false
                binding.friendTagGroup.addView(tag)
            }
        }
    }

    /**
     * Maps each video to a GalleryUiModel holding its url, its time as text and its thumbnail url.
     * Tapping an item opens the pager at that position over the same list.
     */
    private fun bindVideos(videos: List<Video>) {
        if (videos.isEmpty()) {
            binding.videoEmpty.isVisible = true
            binding.videoRecycler.isVisible = false
            return
        }

        val videoAdapter = GalleryAdapter2()

        binding.videoRecycler.adapter = videoAdapter

        val videoData = videos.map {
            GalleryUiModel(
                it.url,
                it.time.toString(),
                it.minUrl,
            )
        }

        videoAdapter.setList(videoData)
        videoAdapter.setOnItemClickListener { it, position ->
            GalleryPagerActivity.start(context, "", position, ArrayList(videoData))
        }
    }

    /**
     * At click time the popup receives the current relationKey, login state, price and hint
     * fields, plus callbacks that start voice or video calls at this CP level.
     */
    private fun bindCpLevelClick(cpLevel: Int) {
        val onClick: (View) -> Unit = {
            it.noFastClick {
                showCpLevelPopup(
                    it,
                    cpLevel,
                    relationKey,
                    authController.checkLoggedIn(),
                    requestTimeoutValue,
                    greetingText,
                    waitTimeValue,
                    nickname,
                    { requestVoiceCall(cpLevel) },
                    { requestVideoCall(cpLevel) },
                )
            }
        }

        binding.cpLevelLayout.setOnClickListener(onClick)
    }

    /**
     * An empty signature is replaced with a fixed placeholder text.
     */
    private fun bindSignature(signature: String) {
        binding.signature.text = signature.ifEmpty { "Ta什么都没留下" }
    }

    /**
     * The player shows only with a non-empty address and a positive duration, and only then is it
     * added as a lifecycle observer and given the audio.
     */
    private fun setupAudioPlayer(audioAddress: String, audioTime: Int) {
        val show = audioAddress.isNotEmpty() && audioTime > 0
        binding.audioPlayer.isVisible = show
        if (show) {
            lifecycle.addObserver(binding.audioPlayer)
            binding.audioPlayer.bindAudio(audioAddress, audioTime)
        }
    }

    /**
     * Shows the popup 16 dp to the right of and 48 dp above its drop-down position under
     * weChatAuth, then dismisses it 5000 ms later.
     */
    private fun showPopupWindow(popupWindow: PopupWindow, context: Context) {
        popupWindow.showAsDropDown(
            binding.weChatAuth,
            ScreenUtils.dp2px(context, 16f),
            -ScreenUtils.dp2px(context, 48f),
        )
        mainHandler.postDelayed({
            popupWindow.dismiss()
        }, 5000)
    }

    /**
     * Logs the click, then starts a voice call once checkAudioPermission calls back.
     */
    private fun requestVoiceCall(cpLevel: Int) {
        MobclickAgent.onEvent(context, "voice_profile_call_clicked")
        checkAudioPermission {
            startCall(false, cpLevel)
        }
    }

    private fun requestVideoCall(cpLevel: Int) {
        checkVideoPermissions(rxPermissions, {
            startCall(true, cpLevel)
        })
    }

    /**
     * Matching is stopped before either call path. If isCurrentAlias returns true, a direct call
     * is sent; otherwise handleCall also receives the CP level.
     */
    private fun startCall(isVideo: Boolean, cpLevel: Int) {
        matchViewModel.stopMatching()
        if (UserIdentityHelper.isCurrentAlias()) {
            audioViewModel.sendDirectCall(userId.toString(), isVideo)
        } else {
            audioViewModel.handleCall(userId.toString(), cpLevel, isVideo, false)
        }
    }

    /**
     * Logs the click and opens the conversation route, passing the profile mapped to an IM user
     * parcel.
     */
    private fun sendMessage(profile: SocialProfileResponse) {
        MobclickAgent.onEvent(context, "voice_profile_send_message_clicked")
        val user = IMUserMapper.fromSocialProfile(profile)
        ARouter.getInstance().build("/rong/activity/conversation")
            .withParcelable("target_user", user).navigation()
    }

    /**
     * Fee dialog shown when the audio view model emits title (voice) or alert (video), sized with
     * waitTimeValue. Confirming stops matching before inviting targetId.
     */
    private fun showConfirmDialog(
        targetId: String,
        isVideo: Boolean,
    ) {
        val hintDialog =
            FeeHintDialog.newInstance(isVideo, waitTimeValue)
        hintDialog.setListener(object : FeeHintDialog.Listener {
            override fun onConfirm() {
                matchViewModel.stopMatching()
                audioViewModel.inviteCall(targetId, isVideo)
            }
        })
        hintDialog.show(supportFragmentManager, null)
    }

    /**
     * Shows the call dialog for incoming match events, on the main thread, while this screen is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun incomingCall(event: ShowMatchEvent) {
        AudioCallDialogHelper.show(supportFragmentManager, event.callInfo)
    }

    private fun loadStateData() {
        stateViewModel.loadCallPrices(userId)
    }

    /**
     * Reloads call prices when free minutes need updating, without the login and self checks that
     * initView applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedUpdateFreeMinute(event: NeedUpdateFreeMinuteEvent) {
        loadStateData()
    }

    companion object {
        /**
         * The analytics event fires only when opening another user's profile. from_conversation is
         * not set here, so it reads as false.
         */
        fun start(context: Context, userId: Int) {
            if (userId != UserStore.getUid()) {
                MobclickAgent.onEvent(context, "voice_alias_info_clicked")
            }

            val bundle = Intent(context, SocialProfileActivity::class.java)
            bundle.putExtra("userId", userId)
            context.startActivity(bundle)
        }
    }

    /**
     * Fills the photo index label from the string resource, using the 1-based index and the total
     * count.
     */
    private fun ActivitySocialProfileBinding.updatePhotoIndex(index: Int, size: Int) {
        photoIndex.text = getString(R.string.social_profile_photo_index, index, size)
    }

    private fun NestedScrollView.resetScroll() {
        scrollTo(0, 0)
    }
}
