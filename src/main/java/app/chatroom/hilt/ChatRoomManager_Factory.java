/*
 * Supplies ChatRoomManager objects to Dagger. There is one shared factory, and get() builds a new
 * manager on every call, so keeping a single manager is left to whatever applies the Singleton
 * scope.
 */
package app.chatroom.hilt;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ChatRoomManager_Factory implements Factory<ChatRoomManager> {
  /**
   * The holder class is initialised only when it is first used, so the shared factory is built
   * lazily.
   */
  public static final class InstanceHolder {
    public static final ChatRoomManager_Factory INSTANCE = new ChatRoomManager_Factory();

    public static ChatRoomManager_Factory instance() {
      return INSTANCE;
    }
  }

  public static ChatRoomManager_Factory create() {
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
