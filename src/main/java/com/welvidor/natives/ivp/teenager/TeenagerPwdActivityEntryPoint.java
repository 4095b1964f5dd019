package com.welvidor.natives.ivp.teenager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in the activity component; HiltTeenagerPwdActivity casts its generated component to
 * this type to inject TeenagerPwdActivity's fields.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = TeenagerPwdActivity.class
)
@GeneratedEntryPoint
public interface TeenagerPwdActivityEntryPoint {
    void injectTeenagerPwdActivity(TeenagerPwdActivity activity);
}
