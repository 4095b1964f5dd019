/*
 * Builds ChatRoomViewModel2 for Dagger from two providers: the main-dispatcher coroutine scope and
 * the ChatRoomManager. The factory stores only these providers, and get() asks each of them again
 * on every call.
 */
package app.chatroom.hilt;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.welvidor.natives.ivp.common.di.MainDispatcherScope")
@DaggerGenerated
public final class ChatRoomViewModel2_Factory implements Factory<ChatRoomViewModel2> {
  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<ChatRoomManager> managerProvider;

  public ChatRoomViewModel2_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ChatRoomManager> managerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChatRoomViewModel2 get() {
    // Passes the scope first and the manager second, in the constructor's order. Whether the
    // manager is shared depends only on what its provider returns.
    return newInstance(coroutineScopeProvider.get(), managerProvider.get());
  }

  public static ChatRoomViewModel2_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ChatRoomManager> managerProvider) {
    return new ChatRoomViewModel2_Factory(coroutineScopeProvider, managerProvider);
  }

  /**
   * Lets callers that already hold both values build one without going through providers.
   */
  public static ChatRoomViewModel2 newInstance(CoroutineScope coroutineScope,
      ChatRoomManager manager) {
    return new ChatRoomViewModel2(coroutineScope, manager);
  }
}
