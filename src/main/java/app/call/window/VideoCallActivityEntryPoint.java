/*
 * Hilt entry point installed in the activity component. Its one method injects a
 * VideoCallActivity's fields, and HiltActivityBase reaches it by casting its generated component
 * to this interface.
 */
package app.call.window;

import com.welvidor.natives.ivp.audio.video.VideoCallActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * 向VideoCallActivity注入字段的入口点。
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = VideoCallActivity.class
)
public interface VideoCallActivityEntryPoint {
    void injectVideoCallActivity(VideoCallActivity videocallActivity);
}
