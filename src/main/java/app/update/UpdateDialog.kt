/*
 * Dialog that shows a new version's number and notes and, on confirm, downloads the APK through
 * Downloader and DownloadBuilder while showing progress. Arguments written by create are read back
 * into fields in onAttach, and the view binding lives between onCreateView and onDestroyView. The
 * dialog is its own DownloadListener. Its start, cancel, onDownloadSuccess and onDownloadFailed
 * callbacks keep the downloading and downloadDone flags, and onProgress drives the bar. A forced
 * update hides the close button; onResume dismisses once a download has succeeded, and every
 * dismissal notifies the UpdateListener.
 */
package app.update

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import balance.BaseDialogFragment
import com.welvidor.appupdate.R
import downloadbuilder.DownloadBuilder
import downloadcallback.DownloadListener
import downloader.Downloader
import java.io.File
import java.io.IOException
import updatebinding.DialogUpdateBinding
import updatelistener.UpdateListener
import app.common.ToastUtils
import app.common.TouchAreaExpander
import app.common.noFastClick

class UpdateDialog : BaseDialogFragment(), DownloadListener {

    private var _binding: DialogUpdateBinding? = null
    private val binding get() = _binding!!
    /**
     * Optional; it is only told onDismiss.
     */
    private var listener: UpdateListener? = null
    private var downloader: Downloader? = null
    private var version: String = ""
    private var content = ""
    private var url = ""
    private var forceUpdate = false
    /**
     * Set by start, cleared by cancel and by either download outcome.
     */
    private var downloading = false
    /**
     * Set only on success and checked in onResume to close the dialog.
     */
    private var downloadDone = false

    private fun setEvent() {
        binding.updateButton.setOnClickListener(::onConfirmClick)
        binding.close.setOnClickListener(::onCloseClick)
    }

    private fun dismissUpdate() {
        // The toast shows only when the dialog is closable and a download is still running, so the
        // user knows it continues after closing.
        if (!forceUpdate && downloading) {
            ToastUtils.show(R.string.background_downloading)
        }
        // Allowing state loss lets this run even after the host has saved its state, such as when
        // onResume follows a finished download.
        dismissAllowingStateLoss()
        listener?.onDismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun bindInfo() {
        binding.run {
            versionText.text = "最新版本：V$version"
            contentText.text = content
            close.visibility = if (!forceUpdate) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun startDownload() {
        // A new Downloader is made per confirm, and this dialog is added as its listener before
        // start so no callback is missed.
        val downloader = Downloader()
        downloader.addListener(this)
        this.downloader = downloader
        DownloadBuilder.of(context)
            .fileName("weimai_$version.apk")
            .url(url)
            .icon(R.mipmap.ivp_common_app_icon)
            .title(version)
            .content(content)
            .listener(downloader)
            .start()
    }

    private fun showProgress() {
        binding.updateButton.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE
    }

    private fun onConfirmClick(view: View) {
        view.noFastClick {
            showProgress()
            startDownload()
        }
    }

    private fun onCloseClick(view: View) {
        view.noFastClick {
            dismissUpdate()
        }
    }

    fun setListener(listener: UpdateListener) {
        this.listener = listener
    }

    override fun onDownloadFailed(e: Exception?) {
        // Only an IOException shows a toast. Other failures are silent. The update button comes
        // back so the download can be retried.
        downloading = false
        // Uses _binding safely because a failure can arrive after the view is destroyed.
        _binding?.run {
            updateButton.visibility = View.VISIBLE
            progressLayout.visibility = View.GONE
        }
        when (e) {
            is IOException -> ToastUtils.showError("网络出错，请稍后再试")
        }
    }

    override fun onDownloadSuccess(file: File?) {
        downloadDone = true
        downloading = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.run {
            version = getString(KEY_VERSION).orEmpty()
            content = getString(KEY_CONTENT).orEmpty()
            url = getString(KEY_URL).orEmpty()
            forceUpdate = getBoolean(KEY_FORCE_UPDATE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the downloader's listeners stops callbacks such as onProgress from reaching a
        // dialog whose binding is gone.
        downloader?.listeners?.clear()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // For example, after a successful download the user leaves and returns, downloadDone is
        // true, and the dialog closes.
        if (downloadDone) {
            dismissUpdate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TouchAreaExpander.expandTouchDelegate(binding.close, 30)
        bindInfo()
        setEvent()
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(max: Int, progress: Int) {
        // A max of -1 hides the bar and skips the percentage text.
        if (max == -1) {
            binding.progressBar.visibility = View.GONE
            return
        }
        // Converting to double avoids integer division; max 2048 and progress 512 give 0.25 * 100
        // = 25, shown as "25%".
        binding.progressText.text = "${(progress.toDouble() / max * 100.0).toInt()}%"
        binding.progressBar.max = max
        binding.progressBar.progress = progress
    }

    override fun cancel() {
        downloading = false
    }

    override fun start() {
        downloading = true
    }

    companion object {

        /**
         * Bundle keys shared by create, which writes them, and onAttach, which reads them.
         */
        const val KEY_VERSION = "version"

        const val KEY_CONTENT = "content"

        const val KEY_URL = "url"

        const val KEY_FORCE_UPDATE = "force_update"

        @JvmStatic
        fun create(
            version: String,
            content: String,
            url: String,
            forceUpdate: Boolean = false,
        ): UpdateDialog {
            // The fields are filled from these arguments later in onAttach, not here; forceUpdate
            // defaults to false.
            return UpdateDialog().apply {
                arguments = bundleOf(
                    KEY_VERSION to version,
                    KEY_CONTENT to content,
                    KEY_URL to url,
                    KEY_FORCE_UPDATE to forceUpdate,
                )
            }
        }
    }
}
