/*
 * Shows another user's profile and lets the viewer follow or unfollow them, start a chat, block
 * them, and open their gallery, fans and follow lists. onCreate reads the target user from the
 * intent, then subscribes to ProfileViewModel; each profile emission goes to bindProfile, which
 * fills the badge, guard, love, gallery and gift sections and rewires their click listeners. Click
 * handlers read some fields, such as guardLevel, loveOpen, userId and nickname, when tapped, so
 * they see the latest bound profile. The blacklist state lives in BlacklistManager, keyed by
 * userId as a string.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.Car
import com.welvidor.ivp.core.api.model.Family
import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.ivp.core.api.model.Gift
import com.welvidor.ivp.core.api.model.ProfileInfo
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.R
import com.welvidor.rongim.contact.RelationshipActivity
import com.welvidor.rongim.conversation.ConversationActivity
import databinding.ActivityProfileBinding
import app.pay.BaseRechargeActivity
import app.dialog.CustomAlertDialog
import app.common.ToastUtils
import app.common.TouchAreaExpander
import app.blacklist.ShieldDialogs
import app.blacklist.BlacklistManager
import app.profile.BadgeAdapter
import app.profile.GalleryAdapter2
import app.profile.GalleryViewModel
import app.profile.GiftAdapter
import app.profile.GuardianAdapter
import app.profile.ProfileLoveAdapter
import app.profile.ProfileViewModel
import app.profile.ProfileViewModelFactory
import app.social.UserStore

/**
 * Profile profiles page.
 *
 */
@Route(path = "/app/activity/profile")
class ProfileActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityProfileBinding
    /**
     * Lazy on purpose: the factory reads userId, so the first access must come after onCreate has
     * read the intent extra. If it is touched earlier, the view model is built for user 0.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        ViewModelProvider(this, ProfileViewModelFactory(userId))[ProfileViewModel::class.java]
    }
    private val galleryViewModel: GalleryViewModel by lazy {
        ViewModelProvider(this)[GalleryViewModel::class.java]
    }
    private val shieldViewModel: BlacklistManager by lazy {
        ViewModelProvider(this)[BlacklistManager::class.java]
    }

    /**
     * Set once from the intent. Unlike nickname, bindProfile never overwrites it.
     */
    private var userId = 0
    /**
     * Starts as the intent extra and is replaced by the profile's nickname on each bind. The
     * gallery "more" button reads it when tapped.
     */
    private var nickname = ""
    private var fromConversation = false
    private var alias = false
    private var loveOpen = 0
    private var loveEndTime = ""

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getIntExtra("userId", 0)
        nickname = intent.getStringExtra("nickname") ?: ""
        fromConversation = intent.getBooleanExtra("from_conversation", false)
        alias = intent.getBooleanExtra("alias", false)
        // binding is assigned only in setContentViewByDataBinding, so that must already have run
        // when the toolbar is set up here.
        setupToolbar()
        binding.lifecycleOwner = this
        binding.viewModel = profileViewModel
        profileViewModel.profile.observe(this, ::bindProfile)
        profileViewModel.user.observe(this, ::onUserNavigate)
        // The emitted value is ignored; each emission only opens the confirmation dialog, and the
        // actual unfollow happens only if the user confirms.
        profileViewModel.following.observe(this) { showUnfocusDialog() }
        profileViewModel.actionVisibility.observe(this) { binding.loadingView.visibility = it }
        profileViewModel.followVisibility.observe(this, ::onFollowVisibilityChanged)
    }

    private fun onUserNavigate(user: IMUser) = ConversationActivity.launch(this, user)

    private fun onFollowVisibilityChanged(followVisibility: Int) {
        // Opening from a conversation hides the send-message bar no matter what. Otherwise it
        // mirrors follow visibility: VISIBLE stays VISIBLE, while INVISIBLE or GONE both become
        // GONE.
        binding.sendMessageLayout.visibility =
            if (fromConversation || followVisibility != View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.shield, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.shield) {
            // Passes the current blacklist state so the dialog can match it. The callback flips
            // that state, so confirming adds a user who is not blocked and removes one who is.
            ShieldDialogs.showFirstDialog(
                context,
                shieldViewModel.isBlacklisted(userId.toString()),
            ) {
                shieldViewModel.toggleBlacklist(userId.toString())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
    }

    private fun showUnfocusDialog() {
        // The positive button unfollows and then dismisses. The negative button has no listener,
        // so the dialog just closes.
        CustomAlertDialog.Builder(context)
            .setMessage("确认要取消关注Ta吗？")
            .setGravity(Gravity.CENTER)
            .setPositiveButton(
                R.string.un_focus
            ) { dialog, which ->
                profileViewModel.unfollow()
                dialog?.dismiss()
            }
            .setNegativeButton(R.string.imi_common_button_cancel, null)
            .create()
            .show()
    }

    private fun bindBadges(ranks: List<String>) {
        val adapter = BadgeAdapter()
        binding.badgeRecycler.adapter = adapter
        // Ranks go through padBadges before reaching the adapter, so the displayed list is
        // whatever that call returns, not the raw ids.
        adapter.setData(profileViewModel.padBadges(ranks))
    }

    private fun bindCars(cars: List<Car>) {
    }

    private fun bindFamilies(families: List<Family>) {
    }

    /**
     * This flag is a field, and bindGifts resets it each time it runs for a newer profile.
     * While true, the next tap shows the full list.
     */
    private var expanded = true

    /**
     * Each call builds a fresh adapter and a new click listener. Taps therefore act on the latest
     * profile's gifts, and earlier listeners are replaced.
     */
    private fun bindGifts(gifts: List<Gift>) {
        val adapter = GiftAdapter()
        val giftList = profileViewModel.toGifts(gifts)
        binding.giftRecycler.adapter = adapter
        expanded = true
        binding.giftExpand.text = "展开"
        // Example with the limit of 8: 5 gifts show in full and the toggle is hidden. 12 gifts
        // show the first 8 and a visible toggle; one tap shows all 12, and a second tap goes back
        // to 8.
        if (gifts.size <= MAX_PREVIEW_COUNT) {
            adapter.setData(giftList)
            binding.giftExpand.visibility = View.GONE
        } else {
            adapter.setData(giftList.subList(0, MAX_PREVIEW_COUNT))
            binding.giftExpand.visibility = View.VISIBLE
        }
        binding.giftExpand.setOnClickListener {
            if (expanded) {
                adapter.setData(giftList)
                binding.giftExpand.text = "收起"
            } else {
                adapter.setData(giftList.subList(0, MAX_PREVIEW_COUNT))
                binding.giftExpand.text = "展开"
            }
            expanded = !expanded
        }
    }

    private var guardLevel = 0

    private fun bindGuard(profile: ProfileInfo) {
        // Stored in a field so the click listener reads the level from the latest bind at tap
        // time. The roomId is captured per bind.
        guardLevel = profile.guardLevel
        val guardList = profile.guardList
        binding.guardCount.text = getString(R.string.profile_guard_num, guardList.size)
        if (guardList.isEmpty()) {
            binding.guardEmpty.visibility = View.VISIBLE
        } else {
            val adapter = GuardianAdapter()
            binding.guardRecycler.adapter = adapter
            adapter.setData(guardList)
        }

        val roomId = profile.roomId
        binding.guardMore.setOnClickListener {
            // Levels 2 and 3 open the room by id alone; every other level also passes the level
            // along.
            if (guardLevel == 2 || guardLevel == 3) {
                openRoomById(roomId)
            } else {
                openRoom(roomId, guardLevel)
            }
        }
        // Enlarges the tap area of the guard description by 20.
        TouchAreaExpander.expandTouchDelegate(binding.guardDesc, 20)
    }

    private fun bindLove(profile: ProfileInfo) {
        val loveList = profile.loveList
        binding.loveCount.text = getString(R.string.profile_love_num, loveList.size)
        if (loveList.isEmpty()) {
            binding.loveEmpty.visibility = View.VISIBLE
        } else {
            val adapter = ProfileLoveAdapter()
            binding.loveRecycler.adapter = adapter
            adapter.setData(loveList)
        }

        // These two are fields and are read when the button is tapped. The values below are locals
        // captured by this bind's listener.
        loveOpen = profile.loveOpen
        loveEndTime = profile.loveEndTime
        val loveName = profile.loveName
        // Shadows the field: the love chat uses the profile's own userId, not the intent extra.
        val userId = profile.userId
        val avatar = profile.avatar
        val nickname = profile.nickname
        binding.loveMore.setOnClickListener {
            // Only a loveOpen of exactly 1 takes the in-room path with the end time; any other
            // value opens the plain love chat.
            if (loveOpen == 1) {
                openLoveChatInRoom(userId, avatar, nickname, loveName, loveEndTime, profile.roomId)
            } else {
                openLoveChat(userId, avatar, nickname, loveName, false, "")
            }
        }
        TouchAreaExpander.expandTouchDelegate(binding.loveDesc, 20)
    }

    private fun bindGallery(photos: List<GalleryItem>) {
        if (photos.isEmpty()) {
            binding.galleryEmpty.visibility = View.VISIBLE
            // The early return means the "more" button gets no touch expansion or listener while
            // the gallery is empty.
            return
        } else {
            binding.galleryEmpty.visibility = View.GONE
            val adapter = GalleryAdapter2()
            binding.galleryRecycler.adapter = adapter
            var photoUiModels: MutableList<GalleryUiModel> = galleryViewModel.toUiModels(photos)
            // At most 6 previews. subList is a view over the first 6, and the click listener
            // copies it into an ArrayList for the pager.
            if (photoUiModels.size > 6) {
                photoUiModels = photoUiModels.subList(0, 6)
            }
            adapter.setData(photoUiModels)
            // The adapter holds the same items in the same order, so the pager opens at the tapped
            // position, even when equal items repeat.
            adapter.setOnItemClickListener { _, position ->
                GalleryPagerActivity.start(
                    context,
                    "",
                    position,
                    ArrayList(photoUiModels),
                )
            }
        }
        TouchAreaExpander.expandTouchDelegate(binding.galleryMore, 20)
        binding.galleryMore.setOnClickListener {
            // Uses the field userId from the intent and the nickname set at the top of
            // bindProfile.
            GalleryActivity.start(context, userId, nickname)
        }
    }

    private fun bindProfile(profile: ProfileInfo?) {
        // A null emission leaves the previous bindings in place.
        if (profile == null) {
            return
        }
        // Updated before the sections are bound, so anything that reads the field during binding
        // sees the new name.
        nickname = profile.nickname

        bindBadges(profile.badgeIds)
        bindGuard(profile)
        bindLove(profile)
        bindGallery(profile.galleryList)
        bindGifts(profile.giftList)
        bindCars(profile.carList)
        bindFamilies(profile.familyList)

        if (profile.isHost && UserStore.getUser().isAuthenticated == 0) {
            binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            }
        }

        // Replaced on every bind, so taps use the latest profile's counts and userId.
        binding.fansLayout.setOnClickListener {
            openFansList(profile)
        }

        binding.focusLayout.setOnClickListener {
            openFocusList(profile)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Safe to unwrap only because setSupportActionBar was just called with the toolbar. The
        // title is cleared and the up arrow is disabled because the layout's own back button
        // handles navigation.
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(false)
            setTitle("")
        }
        binding.backButton.setOnClickListener {
            finish()
        }
        // Tells ImmersionBar which view is the title bar, so that layout sits clear of the status
        // bar.
        ImmersionBar.with(this)
            .titleBar(R.id.profile_title_layout)
            .init()
    }

    private fun openFansList(profile: ProfileInfo) {
        // Decides by the profile's count, not by fetching the list. A count of zero shows a toast
        // and opens nothing.
        if (profile.fansNum == 0) {
            ToastUtils.showToast(R.string.imi_toast_profile_none_fans)
        } else {
            startActivity(
                Intent(context, RelationshipActivity::class.java).apply {
                    putExtra("uid", profile.userId)
                    // Type 0 asks RelationshipActivity for fans; openFocusList sends 1 for
                    // followed users.
                    putExtra("type", 0)
                },
            )
        }
    }

    private fun openFocusList(profile: ProfileInfo) {
        if (profile.focusNum == 0) {
            ToastUtils.showToast(R.string.imi_toast_profile_none_followed)
        } else {
            startActivity(
                Intent(context, RelationshipActivity::class.java).apply {
                    putExtra("uid", profile.userId)
                    putExtra("type", 1)
                },
            )
        }
    }

    private fun openRoomById(roomId: String) {
    }

    private fun openRoom(roomId: String, guardLevel: Int) {
    }

    private fun openLoveChat(
        userId: Int,
        avatar: String,
        nickname: String,
        loveName: String,
        loveOpen: Boolean,
        roomId: String,
    ) {
    }

    private fun openLoveChatInRoom(
        userId: Int,
        avatar: String,
        nickname: String,
        loveName: String,
        endTime: String,
        roomId: String,
    ) {
    }

    companion object {
        private const val MAX_PREVIEW_COUNT = 8

        /**
         * Sends only userId and nickname, so from_conversation and alias fall back to false in
         * onCreate.
         */
        fun start(context: Context, userId: Int, nickname: String) {
            Intent(context, ProfileActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("nickname", nickname)
                context.startActivity(this)
            }
        }
    }
}
