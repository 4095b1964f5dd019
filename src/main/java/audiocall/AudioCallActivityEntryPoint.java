package audiocall;

import com.welvidor.natives.ivp.audio.invite.InviteCallActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in the activity component; BaseAudioCallActivity casts its generated component to
 * this type to inject.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = InviteCallActivity.class
)
@GeneratedEntryPoint
public interface AudioCallActivityEntryPoint {
    void injectInviteCallActivity(InviteCallActivity activity);
}
