/*
 * Shows a pull-to-refresh, paged list of conversations and a keyboard-bound input panel for
 * publishing a text message with at most one attached image or video. onCreate registers with
 * EventBus, builds the views, subscribes to SearchFateViewModel's LiveData and then loads the
 * list; from then on each LiveData emission drives one UI handler (list, dialogs, send-success
 * reset). Attaching media goes gallery pick, then a credential from UploadViewModel, then a
 * CosUploader upload whose success stores pendingMedia, which sendTextMessage reads together with
 * mediaType to add a URL. EventBus events are forwarded to the view model on the main thread until
 * onDestroy unregisters.
 */
package com.welvidor.natives.ivp.mainpage.fate.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity
import com.welvidor.natives.ivp.mainpage.fate.filter.FateFilterActivity
import com.welvidor.rongim.message.event.FateMessageEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.hilt.fate.FateConversationAdapter
import balance.ContextMenuListener
import balance.ItemClickListener
import app.hilt.fate.FateConversationModel
import app.hilt.fate.HiltSearchFateActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySearchFateBinding
import app.dialog.CustomAlertDialog
import fate.UpdateConversationEvent2
import gardevel.GardeVelDialogFragment
import gardevel.GardeVelIconView
import gardevel.showConfirmDialog
import gardevel.showQuotaExceededDialog
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picture.PictureImageEngine
import app.ui.StatusBarUtils
import app.chat.UploadViewModel
import qm.CosUploader
import upload.PendingMedia
import app.social.UserStore
import app.common.Logger
import app.common.ToastUtils
import app.common.VideoFrameExtractor
import app.common.isOutOfBounds
import app.common.noFastClick

@AndroidEntryPoint
class SearchFateActivity : HiltSearchFateActivity() {

    /**
     * searchViewModel holds the list and publishes messages; auxViewModel is used here only to
     * fetch the upload credential.
     */
    private val searchViewModel: SearchFateViewModel by viewModels()
    private val auxViewModel: UploadViewModel by viewModels()

    private lateinit var binding: ActivitySearchFateBinding
    private lateinit var conversationAdapter: FateConversationAdapter

    /**
     * Null until ensureUploader runs on the first successful gallery pick, then reused, so every
     * uploader?. call before that does nothing.
     */
    private var uploader: CosUploader? = null

    /**
     * Set only in the upload success callback, while mediaType is set earlier, before the upload
     * starts; sendTextMessage therefore needs both non-null before it attaches media.
     */
    private var pendingMedia: PendingMedia? = null
    private var mediaType: WMMediaType? = null

    /**
     * Row index recorded when a context menu is built and read back when one of its items is
     * chosen; -1 means no menu has recorded a row yet.
     */
    private var selectedPosition: Int = -1

    override fun setContentViewByDataBinding() {
        binding = ActivitySearchFateBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initStatusBar() {
        unLightStatusBar()
        StatusBarUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.fate_dark)
        )
    }

    /**
     * initConversationList must run here, before observeViewModel, because the observers write to
     * the lateinit conversationAdapter it assigns.
     */
    private fun initView() {
        initToolbar()
        initConversationList()
        initInputListeners()
        initKeyboardPanel()
    }

    private fun initClickEvent() {
        binding.filterButton.setOnClickListener(::onFilterClick)
        binding.inputView.setOnClickListener(::onInputClick)
        binding.searchButton.setOnClickListener(::onSearchClick)
    }

    private fun observeViewModel() {
        // Each LiveData maps to exactly one handler below; they are bound to this activity's
        // lifecycle, so they are delivered only while it is started and removed on destroy.
        searchViewModel.receiveCountLiveData.observe(this) {
            onDayChanged(it)
        }
        searchViewModel.conversationsLiveData.observe(this) {
            onConversationsChanged(it)
        }
        searchViewModel.noMoreDataLiveData.observe(this) {
            onLoadingFinished(it)
        }
        searchViewModel.sendSuccessLiveData.observe(this) {
            onSendSuccess(it)
        }
        searchViewModel.emptyTipMessageLiveData.observe(this) {
            onErrorMessage(it)
        }
        searchViewModel.limitMessageLiveData.observe(this) {
            showErrorDialog(it)
        }
        // The Boolean value is not read; any emission opens the quota dialog.
        searchViewModel.receiveLimitReachedLiveData.observe(this) {
            onRechargeSuccess(it)
        }
    }

    private fun onNavigateBack(view: View) {
        finish()
    }

    private fun initToolbar() {
        binding.toolbar.setNavigationOnClickListener(::onNavigateBack)
    }

    private fun openConversation(
        adapter: FateConversationAdapter,
        view: View, position: Int
    ) {
        // The position comes from the click and indexes the adapter's current list. hasUnread is true
        // for any unread badge above zero.
        val fateConversation = adapter.currentList[position]
        FateConversationActivity.launch(
            this,
            fateConversation.id,
            hasUnread = fateConversation.unreadCount > 0
        )
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadConversations()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        searchViewModel.loadNextPage()
    }

    private fun onConversationsChanged(conversations: List<FateConversationModel>) {
        showConversations(conversations)
    }

    private fun onLoadingFinished(noMoreData: Boolean) {
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun initKeyboardPanel() {
        // The keyboard helper and the conflict helper link the bottom panel to the text editor;
        // panel switches are only logged, and keyboard visibility decides whether the input layout
        // is shown.
        KeyboardUtil.attach(this, binding.fateInputLayout.panel, null)
        KPSwitchConflictUtil.attach(
            binding.fateInputLayout.panel, null, binding.fateInputLayout.textEditor,
            ::onPanelSwitched
        )
        KeyboardVisibilityEvent.setEventListener(this, ::onKeyboardVisibilityChanged)
    }

    private fun onFilterClick(view: View) {
        noFastClick(view) {
            FateFilterActivity.start(this)
        }
    }

    private fun onInputClick(view: View) {
        noFastClick(view) {
            showKeyboard()
        }
    }

    private fun showConversations(list: List<FateConversationModel>) {
        // ListAdapter ignores a submit of the same list instance, so clearing with null first
        // makes every emission redraw, even when the view model re-emits the list it changed in
        // place.
        conversationAdapter.submitList(null)
        conversationAdapter.submitList(list)
        // This handler serves both refresh and load-more results, so both spinners are stopped
        // whichever one triggered the load.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        // An empty result hides the whole refresh layout, list included, and shows the empty
        // layout in its place; any non-empty list reverses this.
        if (list.isEmpty()) {
            binding.refreshLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            // show empty background
        } else {
            binding.refreshLayout.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
        }
    }

    private fun loadConversations() {
        searchViewModel.loadConversations()
    }

    private fun onConversationContextMenu(
        menu: ContextMenu,
        view: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
        position: Int,
    ) {
        // Lets the activity add its own entries first; the delete entry is appended after them.
        onCreateContextMenu(menu, view, menuInfo)
        // A position outside the current list adds no delete entry and leaves selectedPosition as
        // it was.
        if (conversationAdapter.currentList.isOutOfBounds(position)) return
        // Item id 0x01 is the one matched in onContextItemSelected to delete the recorded row.
        menu.add(0, 0x01, 0, "删除会话记录")
        selectedPosition = position
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The id is read from the list as it stands when the item is chosen, which may differ from
        // the list the menu was built on.
        if (conversationAdapter.currentList.size > selectedPosition) {
            val fateConversation = conversationAdapter.currentList[selectedPosition]
            when (item.itemId) {
                0x01 -> {
                    searchViewModel.deleteConversation(fateConversation.id)
                }
            }
        }
        // super's result is returned even after the delete is handled.
        return super.onContextItemSelected(item)
    }

    private fun initConversationList() {
        binding.refreshLayout.run {
            setRefreshHeader(ImRefreshHeader(context))
            setEnableLoadMore(true) // enable at start
            setOnRefreshListener(::onRefresh)
            setOnLoadMoreListener(::onLoadMore)
        }
        // The click lambdas capture this local adapter instead of the field, which is assigned
        // only at the end.
        val adapter = FateConversationAdapter()
        adapter.itemClickListener = ItemClickListener { view, position ->
            openConversation(adapter, view, position)
        }
        adapter.contextMenuListener = ContextMenuListener { menu, view, menuInfo, position ->
            onConversationContextMenu(menu, view, menuInfo, position)
        }
        binding.conversationList.run {
            // With no item animator, the null-then-list resubmission in showConversations redraws
            // without item animations.
            itemAnimator = null
            this.adapter = adapter
        }
        conversationAdapter = adapter
    }

    private fun initInputListeners() {
        binding.fateInputLayout.sendMediaButton.setOnClickListener(::onSendMediaClick)
        binding.fateInputLayout.pickMediaButton.setOnClickListener(::onPickMediaClick)
        binding.fateInputLayout.sendTextButton.setOnClickListener(::onSendTextClick)
        binding.fateInputLayout.inputPanelToggle.setOnClickListener(::onInputPanelClick)
    }

    private fun onSearchClick(view: View) {
        noFastClick(view) {
            // The search button only delegates to the view model's retrying receive call; results
            // arrive through the observed LiveData.
            searchViewModel.receiveFateMessageWithRetry()
        }
    }

    private fun onSendMediaClick(view: View) {
        noFastClick(view) {
            sendMediaMessage()
        }
    }

    private fun onPickMediaClick(view: View) {
        noFastClick(view) {
            pickMedia()
        }
    }

    private fun onSendTextClick(view: View) {
        noFastClick(view) {
            sendTextMessage()
        }
    }

    /**
     * Creates the uploader once with the uid current at that moment; later calls return early and
     * keep that instance.
     */
    fun ensureUploader() {
        if (uploader == null) {
            uploader = CosUploader(this, UserStore.getUid())
        }
    }

    /**
     * With media pending, deletes the uploaded object from its bucket, clears the cover preview,
     * hides this button and resets the pending state; with none pending it does nothing.
     */
    private fun sendMediaMessage() {
        pendingMedia?.let {
            uploader?.deleteMedia(it.bucketName, it.cosPath)
            binding.fateInputLayout.mediaCover.setImageDrawable(null)
            binding.fateInputLayout.sendMediaButton.visibility = View.GONE

            clearPendingMedia()
        }
    }

    private fun clearPendingMedia() {
        pendingMedia = null
        mediaType = null
    }

    private fun showDialog(message: String) {
        CustomAlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("知道啦", null)
            .create()
            .show()
    }

    /**
     * The callback may run off the main thread; pendingMedia is stored on that thread, while the
     * UI work goes through lifecycleScope, which runs on the main dispatcher and is cancelled once
     * the activity is destroyed.
     */
    fun uploadMedia(
        uploader: CosUploader?,
        srcPath: String,
        bucketName: String,
        mediaType: WMMediaType,
    ) {
        uploader?.upload(srcPath, bucketName, mediaType, object : CosUploader.Callback {
            override fun onSuccess(
                accessUrl: String,
                bucketName: String,
                cosPath: String,
            ) {
                pendingMedia = PendingMedia(accessUrl, bucketName, cosPath)
                lifecycleScope.launch {
                    showKeyboard()
                    binding.fateInputLayout.mediaCover.let {
                        ImageLoader.load(it.context, it, accessUrl)
                    }
                    binding.fateInputLayout.sendMediaButton.visibility = View.VISIBLE
                    hideLoading()
                }
            }

            // After a failure pendingMedia stays null, so a later send goes out as text only even
            // though mediaType is still set.
            override fun onError() {
                lifecycleScope.launch {
                    ToastUtils.showToast("获取图片/视频失败，请重试")
                    hideLoading()
                }
            }

            // Upload progress is not shown.
            override fun onProgress(progress: Int) {

            }
        })
    }

    private fun pickMedia() {
        // The loading indicator opened here is closed by onCancel or by the upload's success or
        // error callback.
        showLoading()
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setMaxSelectNum(1)
            .setImageEngine(PictureImageEngine.create())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    Logger.info("result: ${result.size}")
                    if (result.isEmpty()) return
                    val media = result[0]
                    // A credential is fetched and bound to the uploader on every pick, not only
                    // when the uploader is first created.
                    auxViewModel.fetchCachedCredential { credential ->
                        ensureUploader()
                        uploader?.bindCredential(credential)
                        // The MIME type picks the kind: for example "video/mp4" gives VIDEO and
                        // "image/jpeg" gives IMAGE; anything that is not video counts as an image.
                        mediaType = if (PictureMimeType.isHasVideo(media.mimeType)) {
                            WMMediaType.VIDEO
                        } else {
                            WMMediaType.IMAGE
                        }
                        // Uploads from the file's local path; the !! throws if the credential
                        // carries no bucket name.
                        uploadMedia(uploader, media.realPath, credential.bucketName!!, mediaType!!)
                    }
                }

                override fun onCancel() {
                    hideLoading()
                }
            })
    }

    private fun sendTextMessage() {
        // Trimming comes before the emptiness check, so input of only spaces is rejected and
        // surrounding whitespace is never sent.
        val content = binding.fateInputLayout.textEditor.text.trim().toString()
        if (content.isEmpty()) {
            ToastUtils.showToast("内容不能为空")
            return
        }

        val type = mediaType
        // If either the upload result or its type is missing, the message is published as text
        // only.
        if (type == null || pendingMedia == null) {
            searchViewModel.launchPublishFateMessage(text = content)
        } else {
            pendingMedia?.let { media ->
                val isImage = type == WMMediaType.IMAGE
                // A coroutine is used because a video's duration is read on the IO dispatcher
                // before publishing.
                lifecycleScope.launch {
                    searchViewModel.launchPublishFateMessage(
                        text = content,
                        imageUrl = if (isImage) media.accessUrl else "",
                        videoUrl = if (isImage.not()) media.accessUrl else "",
                        videoDuration = if (isImage.not()) {
                            // A retriever of its own per send, released when read, so leaving the
                            // screen mid-read cannot release it under the read.
                            withContext(Dispatchers.IO) {
                                VideoFrameExtractor.getVideoDuration(media.accessUrl)
                            }
                        } else {
                            0
                        },
                    )
                }
            }
        }
    }

    private fun onPanelSwitched(view: View, switchToPanel: Boolean) {
        Logger.info("switchToPanel: $switchToPanel")
    }

    private fun onInputPanelClick(view: View) {
        hideKeyboard()
    }

    /**
     * INVISIBLE, unlike GONE, keeps the input layout's space reserved while the keyboard is
     * closed.
     */
    private fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        Logger.info("keyboard isOpen: $isOpen")
        if (isOpen) {
            binding.fateInputLayout.root.visibility = View.VISIBLE
        } else {
            binding.fateInputLayout.root.visibility = View.INVISIBLE
        }
    }

    private fun onErrorMessage(message: String) {
        showDialog(message)
    }

    private fun showErrorDialog(message: String) {
        // Confirming the dialog opens the dialog fragment; dismissing it does nothing more.
        showConfirmDialog(this, message) {
            GardeVelDialogFragment.createInstance().show(supportFragmentManager, null)
        }
    }

    /**
     * A count above zero shows the icon with that count as its content, for example 3 shows
     * GardeVelIconView(3); zero or a negative count hides it.
     */
    private fun onDayChanged(it: Int) {
        val gardeVelIcon = binding.gardeVelIcon
        gardeVelIcon.visibility = if (it > 0) View.VISIBLE else View.GONE
        if (it > 0) {
            gardeVelIcon.setContent {
                GardeVelIconView(it)
            }
        }
    }

    /**
     * The flag is not read; any emission shows the toast and resets text, cover, send button,
     * pending media and keyboard, leaving the uploaded object in storage.
     */
    private fun onSendSuccess(success: Boolean) {
        ToastUtils.showToast("发送成功")
        clearInput()
        clearPendingMedia()
        hideKeyboard()
    }

    private fun onRechargeSuccess(limitReached: Boolean) {
        showQuotaExceededDialog(this)
    }

    private fun refreshConversations() {
        searchViewModel.loadFateInfo()
    }

    private fun clearInput() {
        binding.fateInputLayout.textEditor.setText("")
        binding.fateInputLayout.mediaCover.setImageDrawable(null)
        binding.fateInputLayout.sendMediaButton.visibility = View.GONE
    }

    private fun showKeyboard() {
        KeyboardUtil.showKeyboard(binding.fateInputLayout.textEditor)
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.fateInputLayout.textEditor)
    }

    /**
     * EventBus registration is paired with unregister in onDestroy; the initial load runs after
     * the observers exist, so its result reaches the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setupRechargeFunctions()
        initView()
        initClickEvent()
        observeViewModel()

        loadConversations()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers every event on the main thread, so the view model calls below run
     * on that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversation(event: UpdateConversationEvent2) {
        searchViewModel.onFateEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFateMessage(event: FateMessageEvent) {
        Logger.info("IMFateMessage event received on SearchFateActivity ${event.fateMessage.content}")
        searchViewModel.onFateMessageReceived(event.fateMessage)
    }

    /**
     * Both recharge paths, this event and the override below, reload through loadFateInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(event: RechargeEvent) {
        Logger.info("receive wx recharge success event")
        refreshConversations()
    }

    override fun onZfbRechargeSuccess() {
        Logger.info("receive zfb recharge success event")
        refreshConversations()
    }

    companion object {

        /**
         * Opens this screen from any Context with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchFateActivity::class.java))
        }
    }
}
