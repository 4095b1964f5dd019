/*
 * Shows a full-screen poster from the URL given to newInstance and offers share, download and save
 * actions on it. The URL is read from arguments in onAttach, before the views are built. Each
 * action reloads the image as a Bitmap through Glide before using it. Saving first asks for
 * storage permission through RxPermissions, and the permission subscription and view binding are
 * released in onDestroyView.
 */
package app.dialog

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ToastUtils
import app.common.noFastClick
import app.databinding.DialogPosterBinding
import app.im.util.ShareHelper
import balance.BaseDialogFragment
import com.bumptech.glide.Glide
import image.ImageLoader

class PosterDialogFragment : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and v throws outside that span.
     */
    private var binding: DialogPosterBinding? = null
    private var posterUrl: String = ""
    private lateinit var rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions
    /**
     * Holds only the most recent permission request, which onDestroyView disposes.
     */
    private var permissionDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    private val v: DialogPosterBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPosterBinding.inflate(inflater, container, false)
        return v.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        permissionDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, so it exists before any click can reach requestStoragePermission.
        rxPermissions = com.tbruyelle.rxpermissions3.RxPermissions(this)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog's window exists by then, and it makes the window fill
        // the screen in both directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun setupViews() = with(v) {
        ImageLoader.loadImage(requireContext(), poster, posterUrl)
        download.setOnClickListener { onDownloadClick(it) }
        share.setOnClickListener { onShareClick(it) }
        save.setOnClickListener { onSaveClick(it) }
        close.setOnClickListener { onCloseClick(it) }
    }

    private fun loadPosterBitmap(onLoaded: (Bitmap) -> Unit) {
        // Glide.with(this) ties the load to this fragment's lifecycle, so it is paused or cleared
        // along with the fragment.
        Glide.with(this)
            .asBitmap()
            .load(posterUrl)
            .into(BitmapTarget(onLoaded))
    }

    private fun requestStoragePermission(onGranted: () -> Unit) {
        permissionDisposable = rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe {
            // A denied request only shows a toast, and onGranted is not called.
            if (it) {
                onGranted()
            } else {
                ToastUtils.showToast("当前应用缺少必要权限")
            }
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        ImageLoader.saveToAlbum(requireContext(), bitmap) {
            ToastUtils.showToast("已保存到相册")
            // Save is disabled after one success, so the same poster cannot be saved again from
            // this dialog.
            v.save.isEnabled = false
        }
    }

    private fun onDownloadClick(view: View) {
        view.noFastClick {
            // Passes 0 to ShareHelper.shareImage where onShareClick passes 1; otherwise the two
            // handlers are the same.
            loadPosterBitmap { ShareHelper.shareImage(requireActivity(), it, 0) }
        }
    }

    private fun onShareClick(view: View) {
        view.noFastClick {
            loadPosterBitmap { ShareHelper.shareImage(requireActivity(), it, 1) }
        }
    }

    private fun onSaveClick(view: View) {
        view.noFastClick {
            // Permission comes first, then the load, then saving, so no bitmap is fetched for
            // saving without permission.
            requestStoragePermission {
                loadPosterBitmap { saveBitmap(it) }
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument falls back to an empty string rather than null.
        posterUrl = arguments?.getString(POSTER_URL_KEY) ?: ""
    }

    companion object {
        const val POSTER_URL_KEY = "poster_url"

        @JvmStatic
        fun newInstance(posterUrl: String): PosterDialogFragment {
            // Keeping the URL in arguments lets it survive fragment recreation, when onAttach
            // reads it again.
            return PosterDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(POSTER_URL_KEY, posterUrl)
                }
            }
        }
    }
}
