/*
 * Lets the component built for one activity fill that activity's fields through one typed method.
 */
package app.profile;

import com.welvidor.natives.ivp.profile.ProfileDetailActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

/** Hilt's entry point that injects ProfileDetailActivity's fields. */
@OriginatingElement(
        topLevelClass = ProfileDetailActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ProfileDetailActivityEntryPoint {
    // HiltProfileDetailActivity casts its component to this interface and calls this at most once.
    void inject(ProfileDetailActivity activity);
}
