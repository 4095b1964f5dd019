/*
 * Activity-component entry point. BaseUserMatchingActivity casts its generated component to this
 * interface to inject a UserMatchingActivity.
 */
package app.matching;

import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = UserMatchingActivity.class
)
@GeneratedEntryPoint
public interface MatchingActivityEntryPoint {
    void injectUserMatchingActivity(UserMatchingActivity activity);
}
