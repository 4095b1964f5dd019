package app.chatroom.hilt;

import com.welvidor.rongim.chatroom.ChatRoomViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import kw.b_2;
import kw.f_2;

import t6.v0_2;

@OriginatingElement(
  topLevelClass = ChatRoomViewModel.class
)
public final class ChatRoomViewModelModule {
  @dagger.Module
  @InstallIn(b_2.class)
  public static final class ChatRoomKeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideKey() {
      // Must equal the StringKey below character for character; the key set and the map entry are
      // matched by this name.
      return "com.welvidor.rongim.chatroom.ChatRoomViewModel";
    }
  }

  @dagger.Module
  @InstallIn(f_2.class)
  public abstract static class ChatRoomBindingModule {
    @Binds
    @IntoMap
    @StringKey("com.welvidor.rongim.chatroom.ChatRoomViewModel")
    @HiltViewModelMap
    public abstract v0_2 bindViewModel(ChatRoomViewModel vm);
  }
}
