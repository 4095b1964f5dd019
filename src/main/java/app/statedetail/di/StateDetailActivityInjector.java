/*
 * Entry point in the activity component that Hilt_StateDetailActivity casts its component to, so a
 * StateDetailActivity's injectable fields can be filled.
 */
package app.statedetail.di;

import com.welvidor.natives.ivp.statedetail.StateDetailActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = StateDetailActivity.class)
@GeneratedEntryPoint
public interface StateDetailActivityInjector {
    void injectStateDetailActivity(StateDetailActivity stateDetailActivity);
}
