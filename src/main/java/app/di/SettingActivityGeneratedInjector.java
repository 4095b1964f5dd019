/*
 * Adds a member-injection method for IvpSettingActivity, which ActivityComponent exposes by
 * implementing this interface directly.
 */
package app.di;

import com.welvidor.natives.ivp.IvpSettingActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@OriginatingElement(
    topLevelClass = IvpSettingActivity.class
)
public interface SettingActivityGeneratedInjector {
  void inject(IvpSettingActivity unused);
}
