/*
 * Declares the injection method that the Hilt activity component provides, so Hilt_RemarkActivity
 * can cast its component to this type and inject RemarkActivity.
 */
package app.remark;

import com.welvidor.natives.ivp.profile.remark.RemarkActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
    topLevelClass = RemarkActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RemarkEntryPoint {
  void inject(RemarkActivity activity);
}
