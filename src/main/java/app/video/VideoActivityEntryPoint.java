package app.video;

import com.welvidor.natives.ivp.audio.choosevideo.ChooseVideoCallActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in the activity component; CacheUtils, the pick-a-host screen's Hilt base, casts its
 * generated component to this type to inject.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = ChooseVideoCallActivity.class
)
@GeneratedEntryPoint
public interface VideoActivityEntryPoint {
    void injectChooseVideoCallActivity(ChooseVideoCallActivity activity);
}
