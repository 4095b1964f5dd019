/*
 * An Android activity that loads the user's own profile, shows it, and sends each edit back
 * through view models and upload calls. It runs in one of two modes, set by an intent flag. When
 * isModifyProfile is false, it marks rows as required, swallows back, shows a submit menu and
 * needs four photos. Otherwise it shows an up button. loadMyProfile feeds myProfileState, which
 * binds listeners, fields and both gallery adapters. Pickers send the old and new value to
 * updateSetting, and settingsMapState writes the result back. pickTarget and the two insert
 * indexes are set before a pick and read when its result comes back.
 */
package com.welvidor.natives.ivp.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Layout
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import app.crypto.RealPersonStatusManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.android.material.chip.Chip
import com.luck.picture.lib.basic.PictureSelector
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.ivp.core.api.model.MyProfileResponse
import com.welvidor.ivp.core.api.model.TagBean
import com.welvidor.ivp.core.data.ProvinceBean
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.WMMediaType
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.profile.tag.ChooseTagActivity
import com.welvidor.natives.ivp.sdk.R
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yalantis.ucrop.UCrop
import app.im.util.ActivityStackManager
import common.MediaPickerImpl
import app.im.util.AccountRepository
import app.retry.EmptyResponseMapper as ResponseMapper
import upload.LoadingDialog as CosManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityProfileDetailBinding
import app.dialog.CustomAlertDialog
import image.ImageLoader
import app.network.ServiceProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import media.picker.MediaPicker
import app.profile.HiltProfileDetailActivity
import app.profile.GalleryAdapter
import app.profile.OnGalleryItemListener as OnMediaDeleteListener
import app.profile.PickerDialogs
import app.profile.ProfileViewBinder
import app.profile.ProfileFilterType
import app.profile.UploadGalleryModel
import app.profile.UploadMode
import rx.ApiObserver
import upload.FileConstants
import app.chat.UploadViewModel
import app.social.UserIdentityHelper
import app.social.UserStore
import app.common.AgeUtils
import app.common.FileUtils
import app.common.JsonHelper
import app.common.Logger
import app.common.ToastUtils
import app.common.TouchAreaExpander
import app.common.VideoFrameExtractor
import app.common.noFastClick
import widget.ConfirmDialog as BottomMenuDialog
import java.io.File
import java.io.FileNotFoundException
import java.util.Calendar
import javax.inject.Inject
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class ProfileDetailActivity : HiltProfileDetailActivity() {

    /**
     * Read by setAvatar and the avatar upload path. It decides whether a new avatar is copied into
     * the local user stores, and which status is saved after an upload.
     */
    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    /**
     * Written only by setAvatar, and only while the certification status has not passed.
     */
    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    /**
     * Assigned in setContentViewByDataBinding. Every view access in this class goes through it.
     */
    private lateinit var binding: ActivityProfileDetailBinding

    /**
     * Set in onCreate before any picker can open. It supplies the province and city lists for the
     * hometown picker and is handed to the job picker.
     */
    private lateinit var jsonHelper: JsonHelper
    /**
     * Created in initCosManager with the current uid. It gets its credential from the credential
     * observer and does every upload in uploadToCos, so it must exist before that LiveData emits.
     */
    private lateinit var cosManager: CosManager
    /**
     * Both view models are created lazily on first access, in the activity's scope. The first
     * access is in initObserver.
     */
    private val mediaViewModel: UploadViewModel by lazy {
        ViewModelProvider(this)[UploadViewModel::class.java]
    }
    private val profileViewModel: ProfileDetailViewModel by lazy {
        ViewModelProvider(this)[ProfileDetailViewModel::class.java]
    }

    /**
     * Fixed once per activity instance from the current time in milliseconds, for example
     * "123.jpg". The camera file, the crop output "crop_123.jpg" and the cached video cover all
     * use this name, so each new crop or cover replaces the previous one.
     */
    private val photoFileName: String =
        Calendar.getInstance().timeInMillis.toString() + ".jpg"

    /**
     * False means completion mode. That mode blocks back, marks titles, shows the submit menu and
     * enforces the photo minimum. True means plain editing.
     */
    private var isModifyProfile = false
    private var isAllowUse = false
    private var userType = false
    private var avatarUrl: String = ""
    private var phone: String = ""
    /**
     * Set only from the audio recording result. On submit it is preferred over audioUrl whenever
     * it is non-empty.
     */
    private var audioAccessUrl: String = ""
    private var gender: String = ""
    private var nickname: String = ""
    /**
     * age and height are passed as the old value to updateSetting. They change only when
     * settingsMapState or bindProfile sets them.
     */
    private var age = 0
    private var height = 0
    /**
     * Comes from the profile. It is the denominator in the tag count label and the max_num extra
     * for the tag chooser.
     */
    private var maxSelectedTagNum = 0
    private lateinit var photoAdapter: GalleryAdapter
    private lateinit var videoAdapter: GalleryAdapter
    private var vocation: String = ""
    private var education: String = ""
    private var house: String = ""
    private var marriage: String = ""
    private var audioUrl: String = ""
    private var audioTime: Int = 0
    private var hometown: String = ""
    private var income: String = ""
    /**
     * Toggled by the edit buttons. They decide whether a tap enters or leaves delete mode for each
     * gallery.
     */
    private var isPhotoEditing = false
    private var isVideoEditing = false
    /**
     * Adapter position of the add slot the user tapped. addPhoto and addVideo insert there. Both
     * start at 0, so the items bindProfile adds are each inserted at the front.
     */
    private var photoInsertIndex = 0
    private var videoInsertIndex = 0
    /**
     * Chosen before the image picker opens and read in the crop result. It sends the cropped
     * bitmap to the avatar upload or the album upload.
     */
    private var pickTarget = PickTarget.AVATAR

    /**
     * Used only for video. Its result comes back through onActivityResult with REQUEST_VIDEO.
     */
    private val mediaPicker: MediaPicker = MediaPickerImpl()
    /**
     * On RESULT_OK the picked image Uri goes straight to startCrop, which does nothing if the Uri
     * is null. Cancelled picks change nothing.
     */
    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                startCrop(result.data?.data)
            }
        }
    /**
     * Takes the "tag_list" extra from ChooseTagActivity. The chip group is cleared before showTags
     * because showTags only appends. If the extra is missing, the current chips stay.
     */
    private val tagPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val tagList = result.data?.getParcelableArrayListExtra<TagBean>("tag_list") ?: return@registerForActivityResult
            binding.taggroupBest.removeAllViews()

            showTags(tagList)
        }
    }

    companion object {
        /**
         * Request codes matched in onActivityResult against results from the launched screens.
         */
        const val REQUEST_MOBILE_NO = 1001
        const val REQUEST_NICKNAME = 1002
        const val REQUEST_CAMERA = 1003

        const val REQUEST_AUDIO = 1005
        const val REQUEST_VIDEO = 1006
        const val REQUEST_SIGNATURE = 1007

        /**
         * MIN_MEDIA_COUNT is the photo minimum for submitting. Below this count, leaving edit mode
         * appends an add slot again.
         */
        const val MIN_MEDIA_COUNT = 4
        const val MAX_MEDIA_COUNT = 4

        /**
         * Maximum crop output size. The same numbers are sent as width and height for every album
         * photo upload.
         */
        const val CROP_WIDTH = 1080
        const val CROP_HEIGHT = 1080

        /**
         * Extra keys written by start and read by initIntent.
         */
        const val MODIFY_PROFILE_KEY = "modify_profile"
        const val ALLOW_USE_KEY = "allow_use"

        @JvmStatic
        fun start(context: Context, modifyProfile: Boolean = false, allowUse: Boolean = false) {
            val intent = Intent(context, ProfileDetailActivity::class.java).apply {
                putExtra(MODIFY_PROFILE_KEY, modifyProfile)
                putExtra(ALLOW_USE_KEY, allowUse)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Inflates the view binding and sets it as the content view. Every later binding access needs
     * this to have run.
     */
    override fun setContentViewByDataBinding() {
        binding = ActivityProfileDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initIntent must come before initActionBar and initView, which both read isModifyProfile.
        // initCosManager must come before fetchCredential so the credential observer finds
        // cosManager set.
        jsonHelper = JsonHelper.getInstance().apply { init(context) }
        initIntent()
        initActionBar()
        initObserver()
        initView()
        initCosManager()
        mediaViewModel.fetchCredential()
        profileViewModel.loadMyProfile()
    }

    /**
     * With no intent, both flags stay false, which means completion mode. The "basic profile
     * incomplete, please add details" toast appears on every launch in that mode.
     */
    fun initIntent() {
        intent?.let {
            isModifyProfile = it.getBooleanExtra(MODIFY_PROFILE_KEY, false)
            isAllowUse = it.getBooleanExtra(ALLOW_USE_KEY, false)
            if (!isModifyProfile) {
                ToastUtils.show("基础资料不完整，请补充资料")
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        if (isModifyProfile) {
            return
        }
        val itemWithAsterisk = R.string.item_with_asterisk
        binding.avatarTitle.text =
            HtmlCompat.fromHtml(getString(itemWithAsterisk, "头像"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.mobileTitle.text =
            HtmlCompat.fromHtml(getString(itemWithAsterisk, "绑定手机"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.audioTitle.text =
            HtmlCompat.fromHtml(getString(itemWithAsterisk, "语音签名"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.declarationTitle.text =
            HtmlCompat.fromHtml(getString(itemWithAsterisk, "交友心声"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.albumTitle.text =
            HtmlCompat.fromHtml(getString(itemWithAsterisk, "相册"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.basicInfoTitle.text =
            HtmlCompat.fromHtml(getString(itemWithAsterisk, "基本信息"), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    private fun initCosManager() {
        // Binds the uploader to the current uid from UserStore, so it must run after the user is
        // known.
        cosManager = CosManager(this, UserStore.getUid())
    }

    /**
     * Called only from the myProfileState observer, so rows stay inert until the profile arrives.
     * Each new emission attaches the listeners again.
     */
    private fun initEvents() {
        binding.avatarLayout.setOnClickListener(::onAvatarClick)
        binding.mobileLayout.setOnClickListener(::onPhoneClick)
        binding.audioRecord.setOnClickListener(::onAudioSignatureClick)
        binding.nicknameLayout.setOnClickListener(::onNicknameClick)
        binding.signatureLayout.setOnClickListener(::onSignatureClick)
        binding.ageItem.setOnClickListener(::onAgeClick)
        binding.heightItem.setOnClickListener(::onHeightClick)
        binding.professionItem.setOnClickListener(::onProfessionClick)
        binding.educationItem.setOnClickListener(::onEducationClick)
        binding.houseItem.setOnClickListener(::onHouseClick)
        binding.marriageItem.setOnClickListener(::onMarriageClick)
        binding.hometownItem.setOnClickListener(::onHometownClick)
        binding.incomeItem.setOnClickListener(::onIncomeClick)
    }

    private fun initObserver() {
        // A response of type 1 goes to the photo list and any other type to the video list. Each
        // is inserted at the index saved when its add slot was tapped. The loading dialog that
        // upload progress showed is hidden first.
        mediaViewModel.uploadResult.observe(this) { response ->
            hideLoading()
            if (response.type == 1) {
                addPhoto(response.id, response.url)
            } else {
                addVideo(response.id, response.url, response.coverOrThumbnail)
            }
        }
        // Only the loading dialog is hidden here; the gallery does not change.
        mediaViewModel.insufficient.observe(this) {
            hideLoading()
        }
        // Any emission closes the screen. In completion mode it first opens AuditingActivity with
        // the flag taken from the intent.
        profileViewModel.remarkLoadingState.observe(this) {
            if (!isModifyProfile) {
                AuditingActivity.start(context, isAllowUse)
            }
            finish()
        }
        // Opens AuditingActivity with the emitted flag whatever the mode, then closes the screen.
        profileViewModel.femaleAllowState.observe(this) { allow ->
            AuditingActivity.start(context, allow)
            finish()
        }
        profileViewModel.myProfileState.observe(this) {
            initEvents()
            // initEvents must run before bindProfile: setPhone clears the mobile row's click
            // listener once a number is bound, and running initEvents afterwards would attach it
            // again.
            bindProfile(it)
        }
        profileViewModel.updatingState.observe(this) { show ->
            toggleLoading(show)
        }
        profileViewModel.settingsMapState.observe(this) { map ->
            for (key in map.keys) {
                when (key) {
                    ProfileFilterType.AGE.label -> setAge(map[key] as Int)
                    ProfileFilterType.HEIGHT.label -> setHeight(map[key] as Int)
                    ProfileFilterType.PROFESSION.label -> setVocation(map[key] as String)
                    ProfileFilterType.EDUCATION.label -> setEducation(map[key] as String)
                    ProfileFilterType.HOUSE.label -> setHouse(map[key] as String)
                    ProfileFilterType.MARRIAGE.label -> setMarriage(map[key] as String)
                    ProfileFilterType.HOMETOWN.label -> setHometown(map[key] as String)
                    ProfileFilterType.INCOME.label -> setIncome(map[key] as String)
                }
            }
        }
        mediaViewModel.credential.observe(this) {
            // Every credential the view model emits is handed to the uploader. fetchCredential in
            // onCreate starts this.
            cosManager.setCredential(it)
        }
    }

    private fun onAvatarClick(v: View) {
        // The dialog does not block, so pickTarget is set before the user can choose an image.
        showPhotoSourceDialog()
        pickTarget = PickTarget.AVATAR
    }

    private fun onPhoneClick(view: View) {
        // The result comes back as REQUEST_MOBILE_NO with a "mobileNo" extra.
        ActivityStackManager.startMobileNo(this, REQUEST_MOBILE_NO)
    }

    private fun onAudioSignatureClick(view: View) {
        // The result comes back as REQUEST_AUDIO with the duration and two URLs.
        AudioRecordActivity.start(this, REQUEST_AUDIO)
    }

    private fun onNicknameClick(view: View) {
        // Passes the current nickname. The result comes back as REQUEST_NICKNAME.
        ActivityStackManager.startNickname(this, nickname, REQUEST_NICKNAME)
    }

    private fun onSignatureClick(view: View) {
        // Passes the trimmed editor text. The result comes back as REQUEST_SIGNATURE.
        EditSignatureActivity.start(this, REQUEST_SIGNATURE, binding.signatureEditor.text.trim().toString())
    }

    private fun onAgeClick(view: View) {
        // updateSetting gets both the current and the picked value. The screen updates only
        // through settingsMapState.
        PickerDialogs.showAgePicker(this) { age ->
            profileViewModel.updateSetting(ProfileFilterType.AGE, this.age, age)
        }
    }

    private fun onHeightClick(view: View) {
        PickerDialogs.showHeightPicker(this) { height ->
            profileViewModel.updateSetting(ProfileFilterType.HEIGHT, this.height, height)
        }
    }

    private fun onProfessionClick(view: View) {
        // The job list comes from jsonHelper. The old vocation and the picked job both go to
        // updateSetting.
        PickerDialogs.showJobPicker(this, jsonHelper) { job ->
            profileViewModel.updateSetting(ProfileFilterType.PROFESSION, vocation, job)
        }
    }

    private fun onEducationClick(view: View) {
        showEducationPicker()
    }

    private fun onHouseClick(view: View) {
        showHousePicker()
    }

    private fun onMarriageClick(view: View) {
        showMarriagePicker()
    }

    private fun onHometownClick(view: View) {
        showHometownPicker()
    }

    private fun onIncomeClick(view: View) {
        showIncomePicker()
    }

    private fun onPhotoActionClick(view: View) {
        // The same button enters and leaves photo delete mode, depending on isPhotoEditing.
        if (isPhotoEditing) exitPhotoEditMode() else enterPhotoEditMode()
    }

    private fun onVideoActionClick(view: View) {
        if (isVideoEditing) exitVideoEditMode() else enterVideoEditMode()
    }

    private fun onPhotoItemClick(v: View, position: Int) {
        // Only the add slot reacts to a tap; taps on uploaded photos are ignored.
        val photo = photoAdapter.data[position]
        if (photo.mode != UploadMode.ADD) {
            return
        }

        photoInsertIndex = position
        pickTarget = PickTarget.PHOTO
        showPhotoSourceDialog()
    }

    private fun onVideoItemClick(v: View, position: Int) {
        // pickTarget is not touched here, because video results go through REQUEST_VIDEO and not
        // through cropping.
        if (videoAdapter.data[position].mode == UploadMode.ADD) {
            videoInsertIndex = position
            showVideoSourceDialog()
        }
    }

    // The back key is swallowed until the basic profile has been completed
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Logger.i("keyCode: ${event?.keyCode}")
        // Only ACTION_DOWN of the back key is consumed in completion mode. Other keys and actions,
        // and every key in edit mode, go to the base class.
        return if (!isModifyProfile && event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    private fun setAge(age: Int) {
        // Any value is accepted, including 0, unlike setHeight.
        this.age = age
        binding.ageItem.setDetail(AgeUtils.formatAge(age))
    }

    private fun setHeight(height: Int) {
        // A height of 0 or less is ignored, so the old value and the old row text stay.
        if (height > 0) {
            this.height = height
            binding.heightItem.setDetail("${height}cm")
        }
    }

    private fun setAvatar(avatarUrl: String?) {
        // A null URL is ignored. Once the certification status has passed, only this screen and
        // the field change. Before that, the avatar is also written to AccountRepository,
        // UserStore and the in-memory datasource.
        if (avatarUrl != null) {
            this.avatarUrl = avatarUrl
            ImageLoader.load(context, binding.avatar, avatarUrl)
            if (!realCertStatusManager.isPassed()) {
                AccountRepository.updateAvatar(UserStore.getUid(), avatarUrl)
                UserStore.updateAvatar(avatarUrl)
                userInMemoryDatasource.updateAvatar(avatarUrl)
            }
        }
    }

    private fun setEducation(education: String?) {
        // Like the other setters below, a null value is skipped so the field and its row keep
        // their previous contents.
        if (education != null) {
            this.education = education
            binding.educationItem.setDetail(education)
        }
    }

    private fun setHometown(hometown: String?) {
        if (hometown != null) {
            this.hometown = hometown
            binding.hometownItem.setDetail(hometown)
        }
    }

    private fun setHouse(house: String?) {
        if (house != null) {
            this.house = house
            binding.houseItem.setDetail(house)
        }
    }

    private fun setIncome(income: String?) {
        if (income != null) {
            this.income = income
            binding.incomeItem.setDetail(income)
        }
    }

    private fun setMarriage(marriage: String?) {
        if (marriage != null) {
            this.marriage = marriage
            binding.marriageItem.setDetail(marriage)
        }
    }

    private fun setPhone(phone: String?) {
        // Null or empty input keeps the row tappable so a number can still be bound. Once a number
        // is set, it is shown masked, the row's drawable is removed and its click listener is
        // cleared, so it can no longer be changed here.
        if (phone.isNullOrEmpty()) {
            return
        }

        this.phone = phone
        ProfileViewBinder.bindMaskedText(binding.mobileNum, phone)
        binding.mobileNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.mobileLayout.setOnClickListener(null)
    }

    private fun bindProfile(profile: MyProfileResponse) {
        // userType is set from the profile's user type through UserIdentityHelper.isHostIdentity.
        userType = UserIdentityHelper.isHostIdentity(profile.userType)
        setAvatar(profile.avatar)
        setPhone(profile.phone)
        setAudio(profile.audioAddress, profile.audioTime)
        setSignature(profile.signature)
        // Both adapters are rebuilt from scratch, so earlier gallery items are dropped on each
        // profile emission.
        initPhotoList()
        // Each album is inserted at photoInsertIndex, which is 0 at first. Albums A, B, C
        // therefore appear as [C, B, A, add].
        profile.albums?.forEach { albumsBean ->
            addPhoto(albumsBean.id, albumsBean.url, albumsBean.minUrl, albumsBean.authStatus == 1)
        }
        initVideoList()
        profile.videos?.forEach { videoBean ->
            addVideo(videoBean.id, videoBean.url, videoBean.minUrl, videoBean.authStatus == 1)
        }
        setNickname(profile.nickName)
        setGender(profile.gender)
        setAge(profile.age)
        setHeight(profile.height)
        setVocation(profile.vocation)
        setEducation(profile.education)
        setHouse(profile.house)
        setMarriage(profile.marriage)
        setHometown(profile.hometown)
        setIncome(profile.minMonthIncome)
        // The maximum is set before showTags, so the count label uses the new limit.
        maxSelectedTagNum = profile.maxSelectedTagNum
        showTags(profile.friendTags)
    }

    private fun setNickname(nickname: String?) {
        if (nickname != null) {
            this.nickname = nickname
            binding.tvNickname.text = nickname
        }
    }

    private fun setVocation(vocation: String?) {
        if (vocation != null) {
            this.vocation = vocation
            binding.professionItem.setDetail(vocation)
        }
    }

    private fun addPhoto(id: Int, url: String?, minUrl: String? = null, authStatus: Boolean = false) {
        // Indexes outside 0..4 are ignored. After an insert, a list of five drops position 4. For
        // example, with [A, B, C, add] and the slot at 3 tapped, inserting D gives [A, B, C, D,
        // add], and the add slot is removed.
        if (photoInsertIndex !in 0..4) {
            return
        }
        val media = UploadGalleryModel(
            mode = UploadMode.NORMAL,
            id = id,
            url = url.orEmpty(),
            coverUrl = minUrl,
            audited = authStatus
        )
        Logger.i("add photo: id $id, url $url")
        photoAdapter.add(photoInsertIndex, media)

        if (photoAdapter.data.size == 5) {
            photoAdapter.remove(4)
        }
    }

    private fun setGender(gender: String?) {
        if (gender != null) {
            this.gender = gender
            binding.genderItem.setDetail(gender)
        }
    }

    private fun addVideo(id: Int, url: String?, minUrl: String?, authStatus: Boolean = false) {
        // Same bounds and trimming as addPhoto, applied to the video adapter with
        // videoInsertIndex.
        if (videoInsertIndex !in 0..4) {
            return
        }
        val media = UploadGalleryModel(
            mode = UploadMode.NORMAL,
            id = id,
            url = url.orEmpty(),
            coverUrl = minUrl,
            audited = authStatus
        )
        Logger.i("add video: id $id, url $url")
        videoAdapter.add(videoInsertIndex, media)

        if (videoAdapter.data.size == 5) {
            videoAdapter.remove(4)
        }
    }

    private fun setSignature(signature: String?) {
        // A null or empty signature leaves the editor text as it is.
        if (!signature.isNullOrEmpty()) {
            binding.signatureEditor.setText(signature)
        }
    }

    private fun showTags(friendTags: List<TagBean>) {
        // Tags of type 0 use the hobby chip layout and any other type uses the other layout. Chips
        // are not checkable. The count is updated even when the list is empty and the group is
        // hidden.
        if (friendTags.isEmpty()) {
            binding.taggroupBest.visibility = View.GONE
        } else {
            binding.taggroupBest.visibility = View.VISIBLE
            friendTags.forEach { tag ->
                val tagId = if (tag.type == 0) R.layout.profile_tag_chip_hobby else R.layout.profile_tag_chip_character_appearence
                val chip = LayoutInflater.from(context).inflate(
                    tagId,
                    binding.taggroupBest,
                    false,
                ) as Chip
                chip.text = tag.content
                chip.isCheckable = false
                binding.taggroupBest.addView(chip)
            }
        }

        updateSelectedCount(friendTags.size)
    }

    private fun deletePhoto(media: UploadGalleryModel) {
        // Items with an id of 0 or less are skipped, as is any item no longer in the adapter. The
        // item leaves the list only in the callback after deleteMedia.
        if (media.id <= 0) {
            return
        }
        if (photoAdapter.data.contains(media)) {
            Logger.i("delete photo: id ${media.id} url ${media.url}")
            mediaViewModel.deleteMedia(media.id) {
                photoAdapter.removeItem(media)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCount(count: Int) {
        binding.tvSelectTips.text = "已选$count/$maxSelectedTagNum"
        binding.tagLayout.setOnClickListener {
            it.noFastClick { openTagChooser() }
        }
    }

    private fun deleteVideo(media: UploadGalleryModel) {
        if (media.id <= 0) {
            return
        }
        if (videoAdapter.data.contains(media)) {
            Logger.i("delete photo: id ${media.id} url ${media.url}")
            mediaViewModel.deleteMedia(media.id) {
                videoAdapter.removeItem(media)
            }
        }
    }

    private fun enterPhotoEditMode() {
        // Every item gets the delete flag, including the add slot; the adapter decides how each
        // one is drawn.
        isPhotoEditing = true
        val btnEdit = binding.photoEdit
        btnEdit.text = "完成"
        btnEdit.setTextColor(Color.parseColor("#FC5471"))

        photoAdapter.data.forEach { it.delete = true }
        photoAdapter.notifyDataSetChanged()
    }

    private fun enterVideoEditMode() {
        isVideoEditing = true
        val btnEdit = binding.videoEdit
        btnEdit.text = "完成"
        btnEdit.setTextColor(Color.parseColor("#FC5471"))

        videoAdapter.data.forEach { it.delete = true }
        videoAdapter.notifyDataSetChanged()
    }

    private fun exitPhotoEditMode() {
        // photos is the adapter's own list, so the add below changes it directly. Button
        // visibility is decided before that, so an empty list hides the edit button. For example,
        // [A, B] is under the minimum and does not end in an add slot, so it becomes [A, B, add].
        // [A, B, C, D] stays as it is.
        isPhotoEditing = false
        val photos = photoAdapter.data
        val btnEdit = binding.photoEdit
        btnEdit.text = "编辑"
        btnEdit.setTextColor(Color.parseColor("#676767"))

        btnEdit.visibility = if (photos.isNotEmpty()) View.VISIBLE else View.GONE

        photoAdapter.data.forEach {
            it.delete = false
        }
        photoAdapter.notifyDataSetChanged()

        if (photos.isEmpty() ||
            (photos.size < MIN_MEDIA_COUNT && photos[photos.size - 1].mode != UploadMode.ADD)
        ) {
            photoAdapter.add(photos.size, UploadGalleryModel())
        }
    }

    private fun exitVideoEditMode() {
        // Same placeholder rule as exitPhotoEditMode, but the video edit button's visibility is
        // not changed.
        isVideoEditing = false
        val btnEdit = binding.videoEdit
        btnEdit.text = "编辑"
        btnEdit.setTextColor(Color.parseColor("#676767"))

        val videos = videoAdapter.data

        videos.forEach {
            it.delete = false
        }
        videoAdapter.notifyDataSetChanged()

        if (videos.isEmpty() ||
            (videos.size < MIN_MEDIA_COUNT && videos[videos.size - 1].mode != UploadMode.ADD)
        ) {
            videoAdapter.add(videos.size, UploadGalleryModel())
        }
    }

    private fun showUploadSuccess(type: String) {
        // Says "<type> uploaded successfully, will take effect after approval". It is shown after
        // nickname, audio, signature and avatar results.
        CustomAlertDialog.Builder(this)
            .setMessage("${type}上传成功，将在审核通过后生效")
            .setCancelable(true)
            .setNegativeButton("关闭", null)
            .create()
            .show()
    }

    private fun showFaceCheck(avatarUrl: String) {
        // Builds a two-part message: a bold 17sp centered heading and a grey 14sp body. Confirming
        // keeps the returned URL through uploadAvatarUrl. "Modify" only dismisses, so the avatar
        // stays as it was.
        val builder = SpanUtils()
            .append("系统检测该照片非本人")
            .setHorizontalAlign(Layout.Alignment.ALIGN_CENTER)
            .setFontSize(17, true)
            .setForegroundColor(Color.BLACK)
            .setBold()
            .append("继续使用该照片将取消原照片的真人认证，建议改为真人照片，确定使用该照片吗？")
            .setFontSize(14, true)
            .setForegroundColor(Color.parseColor("#6D7278"))

        CustomAlertDialog.Builder(context)
            .setMessage(builder)
            .setPositiveButton("确定保存") { dialog, _ ->
                uploadAvatarUrl(avatarUrl)
                dialog.dismiss()
            }
            .setNegativeButton("修改") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    override fun finish() {
        // RESULT_OK is always set, whether the screen closes after submitting, after an observer
        // fires or from the up button.
        setResult(RESULT_OK)
        super.finish()
    }

    private fun setAudio(audioAddress: String?, audioTime: Int) {
        // A null address or a duration of 0 or less keeps the current audio. Adding playView as an
        // observer again is harmless, because LifecycleRegistry ignores an observer that is
        // already registered.
        if (audioAddress != null && audioTime > 0) {
            this.audioUrl = audioAddress
            this.audioTime = audioTime
            binding.audioRecord.text = "重录"
            lifecycle.addObserver(binding.playView)
            binding.playView.bindAudio(audioAddress, audioTime)
        }
    }

    private fun initActionBar() {
        // The up arrow is shown only in edit mode, so completion mode offers no way back from the
        // action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(isModifyProfile)
    }

    private fun showHometownPicker() {
        // A two-level picker. Provinces fill the first wheel and cityPicker's rows the second. The
        // saved value is the city entry at [province][city].
        val provincePicker: List<ProvinceBean> = jsonHelper.provinceItems1
        val cityPicker = jsonHelper.provinceItems2
        OptionsPickerBuilder(context) { options1, options2, _, _ ->
            val curHometown = cityPicker[options1][options2]
            profileViewModel.updateSetting(ProfileFilterType.HOMETOWN, hometown, curHometown)
        }.build<Any>().apply {
            setPicker(provincePicker, cityPicker)
            show()
        }
    }

    private fun showEducationPicker() {
        // Opens with index 2 preselected. The chosen string is sent with the old education value.
        val educationList: MutableList<String> = mutableListOf("大专以下", "大专", "本科", "研究生以上")
        OptionsPickerBuilder(context) { options1, option2, options3, v ->
            profileViewModel.updateSetting(ProfileFilterType.EDUCATION, education, educationList[options1])
        }.setCyclic(false, false, false).setSelectOptions(2).build<String>().apply {
            setPicker(educationList)
            show()
        }
    }

    private fun showHousePicker() {
        // Opens with index 1 preselected.
        val houseList: MutableList<String> = mutableListOf("有房产", "无房产")

        OptionsPickerBuilder(context) { options1, option2, options3, v ->
            profileViewModel.updateSetting(ProfileFilterType.HOUSE, house, houseList[options1])
        }.setCyclic(false, false, false).setSelectOptions(1).build<String>().apply {
            setPicker(houseList)
            show()
        }
    }

    private fun showIncomePicker() {
        // Income brackets. Index 2 is preselected.
        val list: MutableList<String> = mutableListOf("4千以下", "4千-6千", "6千-1万", "1万-2万", "2万-5万", "5万以上")

        OptionsPickerBuilder(context) { options1, option2, options3, v ->
            profileViewModel.updateSetting(ProfileFilterType.INCOME, income, list[options1])
        }.setCyclic(false, false, false).setSelectOptions(2).build<String>().apply {
            setPicker(list)
            show()
        }
    }

    private fun showMarriagePicker() {
        val list: MutableList<String> = mutableListOf("未婚", "已婚", "离异", "丧偶")

        OptionsPickerBuilder(context) { options1: Int, option2: Int, options3: Int, v: View? ->
            profileViewModel.updateSetting(ProfileFilterType.MARRIAGE, marriage, list[options1])
        }.setCyclic(false, false, false).build<String>().apply {
            setPicker(list)
            show()
        }
    }

    /**
     * Non-OK results are dropped for every request code. Crop results route on pickTarget. An
     * avatar is saved as avatar.png and sent as multipart. An album photo is saved as
     * profilePhoto<index>.png, for example profilePhoto2.png, then uploaded and registered as type
     * 1 with the 1080 by 1080 constants.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i("requestCode: $requestCode, resultCode: $resultCode, data: $data")
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                if (data == null) {
                    Logger.e("picture crop result data is null")
                    return
                }
                val output = UCrop.getOutput(data)
                if (output == null) {
                    Logger.e("UCrop output null")
                    return
                }
                Logger.i(output.toString())
                try {
                    // The stream is closed by use once decoding is done. Only
                    // FileNotFoundException is caught below.
                    val bitmap = contentResolver.openInputStream(output).use { BitmapFactory.decodeStream(it) }
                    if (pickTarget == PickTarget.AVATAR) {
                        val file = FileUtils.saveBitmap(context, "avatar.png", bitmap)
                        uploadAvatarFile(file)
                    } else if (pickTarget == PickTarget.PHOTO) {
                        val path = FileUtils.saveBitmap(context, "profilePhoto$photoInsertIndex.png", bitmap).path
                        uploadToCos(path, WMMediaType.IMAGE) { accessUrl ->
                            mediaViewModel.uploadMedia(
                                type = 1,
                                url = accessUrl,
                                width = CROP_WIDTH,
                                height = CROP_HEIGHT,
                            )
                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
            REQUEST_MOBILE_NO -> {
                // A returned number is bound through setPhone, which locks the row.
                data?.getStringExtra("mobileNo")?.let {
                    setPhone(it)
                }
            }
            REQUEST_NICKNAME -> {
                data?.getStringExtra("nickname")?.let {
                    setNickname(it)
                    showUploadSuccess("昵称")
                }
            }
            REQUEST_CAMERA -> {
                // No data is needed. The crop source is the file named photoFileName under
                // FileConstants.PATH, exposed through the "<package>.fileProvider" authority.
                val file = File(FileConstants.PATH + photoFileName)
                startCrop(FileProvider.getUriForFile(context, "$packageName.fileProvider", file))
            }
            REQUEST_AUDIO -> {
                if (data == null) {
                    Logger.e("audio record result data is null")
                    return
                }
                // fast_url is used for playback and kept in audioUrl. access_url is kept apart for
                // the submit call.
                audioTime = data.getIntExtra("audio_time", 0)
                audioUrl = data.getStringExtra("fast_url") ?: ""
                audioAccessUrl = data.getStringExtra("access_url") ?: ""
                setAudio(audioUrl, audioTime)
                showUploadSuccess("语音签名")
            }
            REQUEST_VIDEO -> {
                if (data == null) {
                    Logger.e("video pick result data is null")
                    return
                }
                // Only the first selected item is uploaded.
                val list = PictureSelector.obtainSelectorList(data) ?: return
                val videoPath = list[0].realPath
                uploadVideo(videoPath)
            }
            REQUEST_SIGNATURE -> {
                data?.getStringExtra("signature")?.let {
                    setSignature(it)
                    showUploadSuccess("文字签名")
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The submit menu exists only in completion mode.
        if (!isModifyProfile) {
            menuInflater.inflate(R.menu.profile_detail_submit, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.submit) {
            // Only non-add items count. With [A, B, C, add] there are 3, which is below 4, so a
            // "fewer than 4 photos" toast is shown and nothing is sent.
            if (!isModifyProfile && photoAdapter.data.count { it.mode != UploadMode.ADD } < MIN_MEDIA_COUNT) {
                ToastUtils.show("照片不足4张")
                return true
            }
            // The audio URL from a new recording wins. Without one, the profile's saved address is
            // sent.
            val audio = if (audioAccessUrl.isEmpty()) audioUrl else audioAccessUrl
            profileViewModel.updateProfile(
                gender,
                avatarUrl,
                phone,
                audio,
                audioTime,
                binding.signatureEditor.text.trim().toString(),
                nickname,
                age,
                height,
                vocation,
                education,
                house,
                marriage,
                hometown,
                income,
            )
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showPhotoSourceDialog() {
        // Position 0 ("album") checks storage permission and then opens the image picker. Position
        // 1 only dismisses.
        BottomMenuDialog.Builder(context)
            .addItem("相册")
            .addItem("取消")
            .setOnItemClick { dialog: BottomMenuDialog, _, position, _ ->
                if (position == 0) {
                    checkStoragePermission {
                        openImagePicker()
                    }
                }
                dialog.dismiss()
            }
            .build()
            .show()
    }

    private fun showVideoSourceDialog() {
        // Position 0 opens the local video picker. Either choice dismisses the dialog.
        BottomMenuDialog.Builder(context)
            .addItem("选择本地视频")
            .addItem("取消")
            .setOnItemClick { dialog: BottomMenuDialog, _, position, _ ->
                if (position == 0) {
                    mediaPicker.pickVideo(this, REQUEST_VIDEO)
                }
                dialog.dismiss()
            }
            .build()
            .show()
    }

    private fun initPhotoList() {
        // The adapter starts with one default-constructed item, the same kind exitPhotoEditMode
        // appends as the add slot.
        photoAdapter = GalleryAdapter().apply { addItem(UploadGalleryModel()) }
        binding.photoList.adapter = photoAdapter
        photoAdapter.setOnItemClickListener { view, position -> onPhotoItemClick(view, position) }
        photoAdapter.setOnGalleryItemListener(object : OnMediaDeleteListener {
            override fun onDelete(position: Int, media: UploadGalleryModel) {
                deletePhoto(media)
            }
        })
        binding.photoEdit.apply {
            // Widens the edit button's touch target by 20 through TouchAreaExpander.
            TouchAreaExpander.expandTouchDelegate(this, 20)
            setOnClickListener(::onPhotoActionClick)
        }
    }

    private fun initVideoList() {
        // Mirrors initPhotoList for the video list, with its own add slot, delete callback and
        // edit button.
        videoAdapter = GalleryAdapter().apply { addItem(UploadGalleryModel()) }
        binding.videoList.adapter = videoAdapter
        videoAdapter.setOnItemClickListener { view, position -> onVideoItemClick(view, position) }
        videoAdapter.setOnGalleryItemListener(object : OnMediaDeleteListener {
            override fun onDelete(position: Int, media: UploadGalleryModel) {
                deleteVideo(media)
            }
        })
        binding.videoEdit.apply {
            TouchAreaExpander.expandTouchDelegate(this, 20)
            setOnClickListener(::onVideoActionClick)
        }
    }

    private fun openTagChooser() {
        val intent = Intent(context, ChooseTagActivity::class.java)
        // The chooser gets the current limit. Its result comes back through tagPicker.
        intent.putExtra("max_num", maxSelectedTagNum)
        tagPicker.launch(intent)
    }

    private fun openImagePicker() {
        // Picks from external image media. The result comes back through imagePicker.
        val pickIntent = Intent(Intent.ACTION_PICK, null)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        imagePicker.launch(pickIntent)
    }

    private fun startCrop(uri: Uri?) {
        // Crops to a square of at most 1080 by 1080 and writes JPEG to crop_<photoFileName>.
        // Starting UCrop from the activity delivers the result to onActivityResult as
        // UCrop.REQUEST_CROP.
        if (uri == null) return
        val destUri = Uri.fromFile(File("${FileConstants.PATH}crop_$photoFileName"))
        val options = UCrop.Options().apply {
            setHideBottomControls(true)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setStatusBarColor(Color.BLACK)
            setToolbarColor(Color.BLACK)
            setToolbarWidgetColor(Color.WHITE)
        }
        UCrop.of(uri, destUri)
            .withOptions(options)
            .withAspectRatio(1.0f, 1.0f)
            .withMaxResultSize(CROP_WIDTH, CROP_HEIGHT)
            .start(this)
    }

    private fun uploadAvatarFile(file: File) {
        // The file is sent as multipart part "file" with upload type 2. The call is bound to
        // DESTROY, so no callback runs after the activity is destroyed.
        showLoading()
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        ServiceProvider.getMobileService()
            .uploadImageCall(2, part)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : ApiObserver<ResponseInfo<AudioUploadImageResponse>>() {
                override fun onNext(data: ResponseInfo<AudioUploadImageResponse>) {
                    hideLoading()
                    // Code 100000 applies the avatar, saves status 1 if there was none, and shows
                    // success. Code 100019 asks whether to keep the image anyway. Code 100234
                    // shows a content-violation toast. Any other code shows the server message.
                    when (data.code) {
                        100000 -> {
                            setAvatar(data.data.showUrl)
                            if (realCertStatusManager.isNone()) {
                                realCertStatusManager.saveStatus(1)
                            }
                            showUploadSuccess("头像")
                        }
                        100019 -> showFaceCheck(data.data.showUrl)

                        100234 -> {
                            ToastUtils.show("头像中存在违规内容，请重新上传头像")
                        }
                        else -> ToastUtils.show(data.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    // Keeps an avatar that failed the face check and resets the real-person status
    private fun uploadAvatarUrl(url: String) {
        // Posts an empty map body. Only after success is the URL applied and status 2 saved.
        ServiceProvider.getMobileService()
            .postNothing(ServiceProvider.createRequestBody(HashMap()))
            .map(ResponseMapper())
            .subscribe(
                object : ApiObserver<Any>() {
                    override fun onNext(data: Any) {
                        setAvatar(url)
                        realCertStatusManager.saveStatus(2)
                    }
                },
            )
    }

    private fun getCoverPath(context: Context, coverBitmap: Bitmap): String {
        // The cover is cached under photoFileName. The returned path joins externalCacheDir with
        // that name, and the cover upload reads from there.
        ImageLoader.saveBitmapToCache(context, coverBitmap, photoFileName)
        return "${context.applicationContext.externalCacheDir}${File.separator}$photoFileName"
    }

    private fun uploadToCos(path: String, type: WMMediaType = WMMediaType.IMAGE, onUploaded: (String) -> Unit) {
        // onUploaded runs only on success. A failure hides loading on the UI thread and shows a
        // "upload failed, please retry" toast.
        cosManager.upload(path, mediaType = type, listener = object : CosManager.UploadListener {
            override fun onError() {
                runOnUiThread { hideLoading() }
                ToastUtils.show("上传失败，请重试")
            }

            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                onUploaded(accessUrl)
            }

            // Each progress tick posts showLoading to the UI thread. The dialog is hidden by the
            // uploadResult and insufficient observers, or by onError.
            override fun onProgress(progress: Int) {
                runOnUiThread { showLoading() }
            }
        })
    }

    // Uploads the first frame as cover, then the video itself
    private fun uploadVideo(videoPath: String) {
        // If no frame can be taken, nothing is uploaded and no message is shown. The video upload
        // starts only after the cover succeeds. The cover's size is reported as the video's width
        // and height.
        val cover = VideoFrameExtractor.extractFrame(videoPath) ?: return
        uploadToCos(getCoverPath(context, cover), WMMediaType.IMAGE) { coverUrl ->
            uploadToCos(videoPath, WMMediaType.VIDEO) { videoUrl ->
                mediaViewModel.uploadMedia(
                    type = 2,
                    url = videoUrl,
                    minUrl = coverUrl,
                    width = cover.width,
                    height = cover.height,
                    time = VideoFrameExtractor.getVideoDuration(videoPath),
                )
            }
        }
    }

    /**
     * Tells the crop result whether the image is a new avatar or an album photo.
     */
    enum class PickTarget {
        AVATAR,
        PHOTO
    }
}
