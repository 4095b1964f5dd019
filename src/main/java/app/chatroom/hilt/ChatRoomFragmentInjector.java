/*
 * Entry point installed in the fragment component; BaseChatFragment casts its generated component
 * to this type to inject a ChatRoomFragment.
 */
package app.chatroom.hilt;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = ChatRoomFragment.class
)
@GeneratedEntryPoint
public interface ChatRoomFragmentInjector {
  
  /**
   *  Injects the members of the given fragment.
   */
  public  void injectFragment(ChatRoomFragment chatRoomFragment);
}
