/*
 * Declares the Hilt entry point, installed in the activity component, whose generated
 * implementation performs member injection on an AudioCallingActivity.
 */
package app.audiocall;

import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = AudioCallingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AudioCallingActivityEntryPoint {
    /**
     * Called only from HiltAudioCallingActivity.inject, which guards it so it runs at most once
     * per activity instance.
     */
    void inject(AudioCallingActivity activity);
}
