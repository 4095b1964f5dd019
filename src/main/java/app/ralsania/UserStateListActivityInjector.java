/*
 * Entry point in the activity component; HiltComponentActivity casts its component to this type to
 * inject UserStateListActivity instances.
 */
package app.ralsania;

import com.welvidor.natives.ivp.ralsania.UserStateListActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = UserStateListActivity.class
)
public interface UserStateListActivityInjector {
  void injectUserStateListActivity(UserStateListActivity activity);
}
