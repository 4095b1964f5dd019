package app.chatroom.hilt;

import com.welvidor.rongim.chatroom.AtMeActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.a_2;

/**
 * Entry point BaseAtMeActivity casts its component to before injecting AtMeActivity fields.
 */
@InstallIn(a_2.class)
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
