/*
 * Drives the video upload screen. On creation it requests the video config, which supplies count
 * and size limits, an upload credential and the current video list. Each new raw list is mapped to
 * grid items and then to the empty-view visibility. Upload, delete and size checks report through
 * flags that stay set until the matching clear, reset or disable call. One MediaMetadataRetriever
 * is shared by all uploads and released in onCleared.
 */
package app.video.upload

import android.media.MediaMetadataRetriever
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.common.Logger
import app.common.ToastUtils
import app.common.VideoFrameExtractor
import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.ResponseTransformer
import app.retry.RetryStrategy
import app.social.UserStore
import app.ralsania.LoadState
import app.util.ApiParams
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.natives.ivp.common.bean.mainpage.VideoConfigRaw
import com.welvidor.natives.ivp.common.bean.mainpage.VideoRaw
import org.json.JSONObject
import retrofit2.HttpException
import java.io.File
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class VideoUploadViewModel : ViewModel() {

    private val userId = UserStore.getUid()

    /**
     * Shared by every uploadVideo call and released only in onCleared, so uploads must not run
     * after the ViewModel is cleared.
     */
    private val metadataRetriever = MediaMetadataRetriever()

    private val _loadState = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState> = _loadState

    private val _credential = MutableLiveData<Credential>()
    val credential: LiveData<Credential> = _credential

    private val _sizeExceeded = MutableLiveData<Boolean>()
    val sizeExceeded: LiveData<Boolean> = _sizeExceeded

    private val _addEnabled = MutableLiveData<Boolean>()
    val addEnabled: LiveData<Boolean> = _addEnabled

    private val _submitting = MutableLiveData<Boolean>()
    val submitting: LiveData<Boolean> = _submitting

    private val _deleteSuccess = MutableLiveData<Boolean>()
    val deleteSuccess: LiveData<Boolean> = _deleteSuccess

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val rawVideos = MutableLiveData<List<VideoRaw>>()

    var videoList: LiveData<List<VideoListItem.Video>> = rawVideos.map { videos ->
        buildVideoItems(videos)
    }

    var emptyVisibility: LiveData<Int> = videoList.map { list ->
        if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private var _uploadingVisible = MutableLiveData<Boolean>()
    var uploadingVisible: LiveData<Boolean> = _uploadingVisible

    /**
     * These defaults apply until fetchConfig succeeds and stay if it fails.
     */
    private var maxVideoCount: Int = 9
    var maxFileSizeMb: Int = 12
        private set

    init {
        fetchConfig()
    }

    override fun onCleared() {
        super.onCleared()
        metadataRetriever.release()
    }

    /**
     * Load state goes LOADING, then DONE or ERROR. Success replaces both limits, the credential
     * and the list together, which recomputes videoList and emptyVisibility.
     */
    fun fetchConfig() {
        _loadState.value = LoadState.LOADING
        val params = ApiParams.buildUserParams(userId)
        ServiceProvider.getService().videoConfig(2433, ServiceProvider.createRequestBody(params))
            .k2(ResponseTransformer())
            .e(object : ApiObserver<VideoConfigRaw>() {
                override fun onNext(data: VideoConfigRaw) {
                    _loadState.value = LoadState.DONE
                    maxVideoCount = data.topNum
                    maxFileSizeMb = data.size
                    _credential.value = data.credential
                    rawVideos.value = data.list
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    _loadState.value = LoadState.ERROR
                }
            })
    }

    /**
     * A null id sends nothing. deleteSuccess is set only for result 0, while the server message is
     * toasted for every response.
     */
    fun deleteVideo(videoId: Int?) {
        if (videoId == null) return

        val params = HashMap<String, Any>().apply {
            put("userId", userId)
            put("id", videoId)
        }
        ServiceProvider.getService().deleteVideo(2435, ServiceProvider.createRequestBody(params))
            .k2(ResponseTransformer())
            .z3(RetryStrategy())
            .e(object : ApiObserver<JSONObject>() {
                override fun onNext(value: JSONObject) {
                    if (value.optInt("result") == 0) {
                        _deleteSuccess.value = true
                    }
                    ToastUtils.showToast(value.optString("message"))
                }
            })
    }

    fun uploadVideo(videoUrl: String?, coverUrl: String, srcPath: String) {
        videoUrl ?: return

        // The duration in seconds comes from srcPath via VideoFrameExtractor and the shared
        // retriever. A zero result shows a toast and sends no request.
        val duration = VideoFrameExtractor.getDurationSeconds(srcPath, metadataRetriever)
        if (duration == 0) {
            ToastUtils.showToast("无效视频")
            return
        }
        val params = HashMap<String, Any>().apply {
            put("userId", userId)
            put("time", duration)
            put("url", videoUrl)
            put("face_url", coverUrl)
        }
        ServiceProvider.getService().uploadVideo(2434, ServiceProvider.createRequestBody(params))
            .k2(ResponseTransformer())
            .z3(RetryStrategy())
            .e(object : ApiObserver<JSONObject>() {
                // submitting becomes true on error as on success. Only HTTP errors and socket
                // timeouts post an error message; other failures leave errorMessage unchanged.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    _submitting.value = true
                    if (e is HttpException || e is SocketTimeoutException) {
                        _errorMessage.value = "请重新在稳定网络环境下尝试"
                    }
                }

                override fun onNext(value: JSONObject) {
                    _submitting.value = true
                    val msg = value.optString("message")
                    // A non-zero result posts the message as an error only if it is non-empty; the
                    // toast is shown either way.
                    if (value.optInt("result") != 0) {
                        if (msg.isNotEmpty()) {
                            _errorMessage.value = msg
                        }
                    }
                    ToastUtils.showToast(msg)
                }
            })
    }

    /**
     * Only ever turns addEnabled on, for a reviewed video. A null or unreviewed video leaves it as
     * it was.
     */
    fun updateAddEnabled(video: VideoListItem.Video?) {
        if (video != null && video.status == VideoReviewStatus.REVIEWED) {
            _addEnabled.value = true
        }
    }

    /**
     * A null path fails and a missing file passes. Whole megabytes are compared after integer
     * division: with a 12 MB limit, 12.9 MB (12) passes and 13 MB (13) fails.
     */
    fun validateFileSize(videoPath: String?): Boolean {
        videoPath ?: return false
        val file = File(videoPath)
        if (file.exists()) {
            Logger.i("length: ${file.length()}")
            if (file.length() / 1024 / 1024 > maxFileSizeMb) {
                _sizeExceeded.value = true
                return false
            }
        }
        return true
    }

    fun resetSubmitting() {
        _submitting.value = false
    }

    fun hideUploading() {
        _uploadingVisible.value = false
    }

    fun disableAdd() {
        _addEnabled.value = false
    }

    fun clearSizeExceeded() {
        _sizeExceeded.value = false
    }

    /**
     * The limit counts as reached when equal: with 9 allowed, 8 gives false and 9 gives true.
     */
    fun isMaxVideoReached(videoCount: Int): Boolean {
        return videoCount >= maxVideoCount
    }

    fun clearDeleteSuccess() {
        _deleteSuccess.value = false
    }

    fun showUploading() {
        _uploadingVisible.value = true
    }

    /**
     * auditStatus 0 maps to REVIEWING and any other value to REVIEWED. Server items are never
     * UPLOADING and always have progress 0, and a null faceUrl becomes an empty cover.
     */
    private fun buildVideoItems(videos: List<VideoRaw>): ArrayList<VideoListItem.Video> {
        return ArrayList<VideoListItem.Video>().apply {
            for (video in videos) {
                val status =
                    if (video.auditStatus == 0) VideoReviewStatus.REVIEWING else VideoReviewStatus.REVIEWED
                // videoTime is in seconds and formatted in UTC so no local offset shifts it: 75
                // becomes 75000 ms, shown as "01:15".
                val duration = SimpleDateFormat("mm:ss", Locale.getDefault())
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(video.videoTime * 1000)
                add(
                    VideoListItem.Video(
                        id = video.id,
                        accessUrl = video.videoUrl,
                        cover = video.faceUrl ?: "",
                        status = status,
                        progress = 0,
                        recommendNum = video.recomNum,
                        duration = duration,
                    )
                )
            }
        }
    }
}
