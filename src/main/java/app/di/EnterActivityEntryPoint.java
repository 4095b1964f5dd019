/*
 * Hilt entry point installed in ActivityComponent; BaseSplashActivity casts its activity component
 * to it and calls inject to fill IvpSplashActivity's fields.
 */
package app.di;

import com.welvidor.natives.ivp.IvpSplashActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement(
        topLevelClass = IvpSplashActivity.class
)
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public interface EnterActivityEntryPoint {
  void inject(IvpSplashActivity splashActivity);
}
