/*
 * Provides the string key that enters ChatRoomViewModelModule's view model into Hilt's view-model
 * key set. The key comes from the module itself and is checked for null.
 */
package app.chatroom.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ChatRoomViewModelModule_KeyModule_ProvideKeyFactory implements Factory<String> {
  /**
   * Holds the single stateless factory, created when this holder class first loads.
   */
  public static final class InstanceHolder {
    public static final ChatRoomViewModelModule_KeyModule_ProvideKeyFactory INSTANCE = new ChatRoomViewModelModule_KeyModule_ProvideKeyFactory();

    public static ChatRoomViewModelModule_KeyModule_ProvideKeyFactory instance() {
      return INSTANCE;
    }
  }

  public static ChatRoomViewModelModule_KeyModule_ProvideKeyFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * checkNotNullFromProvides throws if the module returns null, so the key set never receives a
   * null entry.
   */
  public static String provideKey() {
    // Reads the key from the module so the string is defined in one place only.
    return Preconditions.checkNotNullFromProvides(ChatRoomViewModelModule.KeyModule.provideKey());
  }

  @Override
  public String get() {
    return provideKey();
  }
}
