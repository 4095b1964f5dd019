package app.permission

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * Asks for the microphone, which an audio call needs: [pass] runs when it is granted, [userCancel]
 * when it is refused. The social pages know it as requestAudioPermission and requestPermissionsThen.
 */
fun Fragment.requestCallRequiredPermission(pass: () -> Unit, userCancel: () -> Unit = {}) {
    requestThen(RxPermissions(this), arrayOf(Manifest.permission.RECORD_AUDIO), pass, userCancel)
}

/**
 * Asks for the camera and the microphone, which a video call needs; a fragment or the main page
 * asks (known there as requestVideoPermissions and checkPermissionsThen).
 */
fun LifecycleOwner.requestVideoCallRequiredPermission(
    rxPermissions: RxPermissions,
    pass: () -> Unit,
    userCancel: () -> Unit = {},
) {
    requestThen(
        rxPermissions,
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
        pass,
        userCancel,
    )
}

private fun requestThen(
    rxPermissions: RxPermissions,
    permissions: Array<String>,
    pass: () -> Unit,
    userCancel: () -> Unit,
) {
    rxPermissions.request(*permissions).subscribe { granted ->
        if (granted) pass() else userCancel()
    }
}
