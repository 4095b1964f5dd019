/*
 * Registers ChatRoomViewModel with Hilt. One module adds its class name to the key set Hilt
 * checks, and the other maps that same name to the instance in the view-model component. The two
 * strings must match exactly, or the factory cannot find the binding.
 */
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

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import androidx.lifecycle.ViewModel;

@OriginatingElement(
  topLevelClass = ChatRoomViewModel.class
)
public final class ChatRoomViewModelModule {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideKey() {
      // Added to the activity-retained key set, which Hilt's factory reads to decide whether a
      // requested class is one it creates.
      return "com.welvidor.rongim.chatroom.ChatRoomViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ChatRoomBindingModule {
    /**
     * Exposes the injected ChatRoomViewModel as a ViewModel in the Hilt view-model map, under the
     * same key as provideKey.
     */
    @Binds
    @IntoMap
    @StringKey("com.welvidor.rongim.chatroom.ChatRoomViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(ChatRoomViewModel vm);
  }
}
