/*
 * Hilt entry point installed in ActivityComponent, whose single method fills FateFilterActivity's
 * injected fields from that activity's component.
 */
package app.fatehome;

import com.welvidor.natives.ivp.mainpage.fate.filter.FateFilterActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** base.BaseDataBindingActivity casts its component to this interface to inject FateFilterActivity. */
@OriginatingElement(
    topLevelClass = FateFilterActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FateActivityEntryPoint {
  void inject(FateFilterActivity activity);
}
