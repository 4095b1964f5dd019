/*
 * Entry point installed in the activity component; Hilt_RealNameActivity casts that component to
 * this interface to inject a RealNameActivity's fields.
 */
package app.realname.di;

import com.welvidor.natives.ivp.mainpage.realname.RealNameActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = RealNameActivity.class)
@GeneratedEntryPoint
public interface RealNameActivityInjector {
    void injectRealNameActivity(RealNameActivity realNameActivity);
}
