/*
 * Entry point that Hilt installs in the activity component, letting BaseAtMeActivity cast its
 * generated component to this type and inject an AtMeActivity's members.
 */
package app.chatroom.hilt;

import com.welvidor.rongim.chatroom.AtMeActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
  topLevelClass = AtMeActivity.class
)
@GeneratedEntryPoint
public interface AtMeActivityInjector {
  
  /**
   *  Injects the members of the given activity.
   */
  public  void injectAtMeActivity(AtMeActivity atMeActivity);
}
