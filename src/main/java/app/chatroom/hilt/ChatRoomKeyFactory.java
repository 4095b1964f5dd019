package app.chatroom.hilt;

import ax.e_2;
import ax.k_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ChatRoomKeyFactory implements e_2<String> {
  public static final class InstanceHolder {
    public static final ChatRoomKeyFactory INSTANCE = new ChatRoomKeyFactory();

    public static ChatRoomKeyFactory instance() {
      return INSTANCE;
    }
  }

  public static ChatRoomKeyFactory create() {
    return InstanceHolder.instance();
  }

  public static String provideKey() {
    // Reads the key from the module so the string is defined in one place only.
    return k_2.f(ChatRoomViewModelModule.ChatRoomKeyModule.provideKey());
  }

  @Override
  public String get() {
    return provideKey();
  }
}
