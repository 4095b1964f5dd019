package app.chatroom.hilt;

import ax.e_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import f10.t0_2;

import jz.a_2;

/**
 * Marked Singleton, yet get() builds a new ChatRoomViewModel2 each call; reuse depends on how the
 * component caches this binding.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.welvidor.natives.ivp.common.di.MainDispatcherScope")
@DaggerGenerated
public final class ChatRoomInMemoryDatasourceFactory implements e_2<ChatRoomViewModel2> {
  /**
   * Supplies the coroutine scope carrying the qualifier named in the metadata above.
   */
  public final a_2<t0_2> coroutineScopeProvider;

  public final a_2<ChatRoomManager> managerProvider;

  public ChatRoomInMemoryDatasourceFactory(a_2<t0_2> coroutineScopeProvider,
      a_2<ChatRoomManager> managerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChatRoomViewModel2 get() {
    return newInstance(coroutineScopeProvider.get(), managerProvider.get());
  }

  public static ChatRoomInMemoryDatasourceFactory create(
      a_2<t0_2> coroutineScopeProvider,
      a_2<ChatRoomManager> managerProvider) {
    return new ChatRoomInMemoryDatasourceFactory(coroutineScopeProvider, managerProvider);
  }

  public static ChatRoomViewModel2 newInstance(t0_2 coroutineScope,
      ChatRoomManager manager) {
    return new ChatRoomViewModel2(coroutineScope, manager);
  }
}
