/*
 * Requests audio, or camera, audio and storage together, then runs the caller's onGranted or shows
 * a toast and maybe calls onDenied. Both checks store their RxJava subscription in one shared
 * field that onDestroy disposes. A private companion helper turns the emitted result into one of
 * these outcomes.
 */
package app.conversation.media

import android.Manifest
import android.os.Build
import app.base.BaseFragment
import app.common.OppoAudioPermission
import app.common.Logger
import app.common.ToastUtils
import app.im.util.FileDownloadHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.tbruyelle.rxpermissions3.Permission

abstract class BasePermissionFragment : BaseFragment() {

    /**
     * Each check overwrites this field, so onDestroy disposes only the latest one.
     */
    private var permissionDisposable: Disposable? = null

    /**
     * 检查录音权限.
     */
    fun checkAudioPermission(
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        message: String = "需要开启录音权限",
    ) {
        // On Oppo devices below API 23 (Android M) there is no runtime prompt, so the grant is
        // read from OppoAudioPermission instead. A denial here only shows the message and never
        // calls onDenied.
        if (FileDownloadHelper.isOppo() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val result = OppoAudioPermission.isGranted()
            Logger.i("oppo audio Permission granted: $result")
            if (result) {
                onGranted()
            } else {
                ToastUtils.show(message)
            }
        } else {
            // requestEach emits one Permission per requested name, so the subscriber runs once for
            // RECORD_AUDIO with its granted and rationale flags.
            permissionDisposable = com.tbruyelle.rxpermissions3.RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe { permission ->
                    onAudioPermissionResult(onGranted, onDenied, permission)
                }
        }
    }

    /**
     * 视频权限.
     */
    fun checkVideoPermissions(
        rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions,
        onGranted: () -> Unit,
        message: String = "缺少必要权限",
        onDenied: (() -> Unit)? = null,
    ) {
        // request emits a single Boolean that is true only when all three permissions are granted.
        permissionDisposable = rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted ->
            onMultiplePermissionsResult(onGranted, message, onDenied, granted)

        }
    }

    companion object {
        /**
         * Granted runs onGranted. Denied while a rationale may still be shown gives a toast plus
         * onDenied. Denied otherwise only points the user to settings, without onDenied.
         */
        private fun onAudioPermissionResult(
            onGranted: () -> Unit,
            onDenied: (() -> Unit)?,
            permission: Permission,
        ) {
            Logger.i("${permission.name}, $permission")
            if (permission.granted) {
                onGranted()
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("需要开启录音权限")
                onDenied?.invoke()
            } else {
                ToastUtils.show("请到设置中开启录音权限")
            }
        }

        private fun onMultiplePermissionsResult(
            onGranted: () -> Unit,
            message: String,
            onDenied: (() -> Unit)?,
            granted: Boolean,
        ) {
            if (granted) {
                onGranted()
            } else {
                ToastUtils.show(message)
                onDenied?.invoke()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a late permission result from invoking callbacks on a destroyed
        // fragment.
        permissionDisposable?.dispose()
    }
}
