/*
 * Because it is installed in ActivityComponent, that component implements this interface, and one
 * call to inject fills every injected member of PrivateSettingActivity.
 */
package com.welvidor.natives.ivp.setting.privatesetting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Injects PrivateSettingActivity; HiltPrivateSettingActivity casts the activity component to it. */
@OriginatingElement(topLevelClass = PrivateSettingActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface PrivateSettingActivityEntryPoint {
    void inject(PrivateSettingActivity activity);
}
