package app.chatroom.hilt;

import ax.e_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * newInstance() always builds a new manager; a single shared one relies on the Singleton scope,
 * not on this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ChatRoomManagerFactory implements e_2<ChatRoomManager> {
  public static final class InstanceHolder {
    public static final ChatRoomManagerFactory INSTANCE = new ChatRoomManagerFactory();

    public static ChatRoomManagerFactory instance() {
      return INSTANCE;
    }
  }

  public static ChatRoomManagerFactory create() {
    return InstanceHolder.instance();
  }

  @Override
  public ChatRoomManager get() {
    return newInstance();
  }

  public static ChatRoomManager newInstance() {
    return new ChatRoomManager();
  }
}
