/*
 * Installed in the activity component, so that component implements this interface; a single
 * inject call fills ChooseTagActivity's injected members.
 */
package com.welvidor.natives.ivp.profile.tag;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Injects ChooseTagActivity; HiltChooseTagActivity casts the activity component to it. */
@OriginatingElement(topLevelClass = ChooseTagActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface ChooseTagActivityEntryPoint {
    void inject(ChooseTagActivity activity);
}
