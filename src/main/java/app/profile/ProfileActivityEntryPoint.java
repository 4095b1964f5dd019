package app.profile;

import com.welvidor.natives.ivp.profile.SocialProfileActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

/**
 * Hilt's entry point that injects SocialProfileActivity's fields (the profile activity of this
 * package's Hilt bases that has injected fields; the component tree names it under this name).
 */
@OriginatingElement(
        topLevelClass = SocialProfileActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ProfileActivityEntryPoint {
    void inject(SocialProfileActivity activity);
}
