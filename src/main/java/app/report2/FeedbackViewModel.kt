/*
 * Backs a feedback form where the user picks one report type, uploads up to three images and
 * writes a description before submitting. Report types and image slots live in Compose snapshot
 * lists, and loading and outcome messages go out through LiveData. On creation the type list is
 * filled and one empty image slot is added. Each upload writes its returned URL into a slot, which
 * may append a new empty slot. `submit` checks the selection, the text and the images in turn,
 * then posts the joined image URLs with `userId` as the reported id.
 */
package app.report2

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Logger
import app.common.ToastUtils
import app.common.isInBounds
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class FeedbackViewModel @AssistedInject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Read once at construction; `!!` throws if the handle has no "userId" entry, so the screen
     * must always supply it.
     */
    private val userId: Int = savedStateHandle["userId"]!!
    private val reportTypeState = mutableStateListOf<ReportTypeModel>()
    private val reportTypes = reportTypeState
    private val imageState = mutableStateListOf<UploadReportImageModel>()
    private val images = imageState
    private var loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingState
    private var messageState = MutableLiveData<String>()
    val message: LiveData<String> = messageState
    /**
     * -1 means nothing is selected; the `isInBounds` checks below treat it as no selection.
     */
    private var selectedIndex = -1
    /**
     * Kept only in memory, not in `savedStateHandle`; `submit` reads it.
     */
    private var content = ""

    init {
        loadReportTypes()
        addEmptyImage()
    }

    private fun loadReportTypes() {
        reportTypeState.addAll(ReportTypes.reportTypes)
    }

    fun getReportTypes(): List<ReportTypeModel> = reportTypes

    private fun addEmptyImage() {
        imageState.add(UploadReportImageModel())
    }

    fun getImages(): List<UploadReportImageModel> = images

    /**
     * After `RequestHelper` handles the error, an empty string is posted so `message` observers
     * still get a value on failure.
     */
    private fun showError(result: HttpResult<ResponseInfo<Any>>) {
        RequestHelper.handleError(result)
        messageState.value = ""
    }

    /**
     * `index` is the slot to fill; on failure that slot keeps its previous URL.
     */
    fun uploadImageAndDisplay(index: Int, file: File) {
        viewModelScope.launch {
            when (val result = uploadImage(file)) {
                is HttpResult.Success -> {
                    loadingState.value = false
                    updateImage(index, result.data.showUrl)
                }

                else -> {
                    loadingState.value = false
                    RequestHelper.handleError(result)
                }
            }
        }
    }

    /**
     * Keeps at most one item flagged by clearing the old one before setting the new one; `copy`
     * replaces the element so the snapshot list reports the change. Example: with 1 selected,
     * choosing 3 unflags item 1, flags item 3 and sets `selectedIndex` to 3.
     */
    fun selectReportType(index: Int) {
        // Selecting the same index again does nothing, so a selection can't be toggled off here.
        if (selectedIndex == index) return

        if (reportTypeState.isInBounds(selectedIndex)) {
            reportTypeState[selectedIndex] = reportTypeState[selectedIndex].copy(selected = false)
        }
        if (reportTypeState.isInBounds(index)) {
            reportTypeState[index] = reportTypeState[index].copy(selected = true)
            selectedIndex = index
        }
    }

    private suspend fun uploadImage(file: File): HttpResult<AudioUploadImageResponse> {
        // The file goes out as a multipart part named "file".
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val filePart: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        return RequestHelper.requestDataDefault {
            // The Rx call blocks until its first item, so it runs on the IO dispatcher rather than
            // the caller's thread.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { ServiceProvider.audioService.uploadImage(5, filePart).blockingFirst() }
        }
    }

    fun setContent(content: String) {
        Logger.info("content: $content")
        this.content = content
    }

    /**
     * Checks run in order (type, then text, then at least one image), and each failure shows a
     * toast and stops before any request.
     */
    fun submit() {
        val reportType: String =
            if (reportTypeState.isInBounds(selectedIndex)) {
                reportTypeState[selectedIndex].content
            } else {
                ""
            }
        if (reportType.isEmpty()) {
            ToastUtils.show("请选择反馈类型")
            return
        } else if (content.isEmpty()) {
            ToastUtils.show("请输入内容描述")
            return
        } else {
            // Only uploaded slots count, so the trailing empty slot is dropped. Example: URLs "a",
            // "b", "" join to "a,b".
            val imageUrls = imageState.filter { it.url.isNotEmpty() }
            if (imageUrls.isEmpty()) {
                ToastUtils.show("请上传至少1张图片")
                return
            }
            val imageUrlsString = imageUrls.joinToString(",") { it.url }
            viewModelScope.launch {
                val result = requestReport(userId, reportType, content, imageUrlsString)
                when (result) {
                    is HttpResult.Success -> {
                        messageState.value = result.data.message
                    }

                    is HttpResult.Failure -> {
                        // For this one failure code, the server's own message goes straight to
                        // `message` instead of the generic error handling.
                        if (result.code == 100019) {
                            messageState.value = result.message
                        } else {
                            showError(result)
                        }
                    }

                    else -> {
                        showError(result)
                    }
                }
            }
        }
    }

    private suspend fun requestReport(
        targetUserId: Int,
        reportType: String,
        content: String,
        images: String
    ): HttpResult<ResponseInfo<Any>> {
        // The request body is built from this map under the keys reportedId, type, content and
        // images.
        val params = hashMapOf<String, Any>("reportedId" to targetUserId)
        params["type"] = reportType
        params["content"] = content
        params["images"] = images
        return RequestHelper.requestResponse {
            ServiceProvider.audioService.reportUser(ServiceProvider.createRequestBody(params))
        }
    }

    private fun updateImage(index: Int, url: String) {
        // Slots at index 3 or beyond are ignored.
        if (index >= MAX_IMAGES) return

        if (imageState.isInBounds(index)) {
            imageState[index] = imageState[index].copy(url = url)
        }
        // Filling the trailing empty slot adds a new empty slot, unless it is index 2, so the
        // list stays at three. Replacing an earlier image adds none.
        if (index == imageState.lastIndex && index < MAX_IMAGES - 1) {
            imageState.add(UploadReportImageModel())
        }
    }

    companion object {
        const val MAX_IMAGES = 3
    }
}
