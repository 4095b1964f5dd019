/*
 * Entry point installed in the activity component; BaseChatRoomActivity casts its generated
 * component to this type to inject a ChatRoomActivity's members.
 */
package app.chatroom.hilt;

import com.welvidor.rongim.chatroom.ChatRoomActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
  topLevelClass = ChatRoomActivity.class
)
@GeneratedEntryPoint
public interface ChatRoomActivityInjector {
  
  /**
   *  Injects the members of the given activity.
   */
  public  void injectActivity(ChatRoomActivity activity);
}
