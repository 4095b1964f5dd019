/*
 * Declares the Hilt entry point, installed in the activity component, through which
 * HiltMainActivityBase injects members into a MainActivity.
 */
package app.home;

import com.welvidor.natives.ivp.mainpage.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivityEntryPoint {
  void injectMainActivity(MainActivity activity);
}
