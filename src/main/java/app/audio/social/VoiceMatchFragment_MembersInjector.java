/*
 * Fills VoiceMatchFragment's two injected fields, a ChatRoomViewModel2 and a
 * RealPersonStatusManager, from providers stored at construction. injectMembers fetches one value
 * from each provider and passes it to the static setter for that field. Either setter can also be
 * called by itself.
 */
package app.audio.social;

import app.chatroom.hilt.ChatRoomViewModel2;
import app.crypto.RealPersonStatusManager;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class VoiceMatchFragment_MembersInjector implements MembersInjector<VoiceMatchFragment> {
  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  /**
   * The providers are stored as given, and none is read until injectMembers runs.
   */
  public VoiceMatchFragment_MembersInjector(
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider) {
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
  }

  public static MembersInjector<VoiceMatchFragment> create(
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider) {
    return new VoiceMatchFragment_MembersInjector(chatRoomInMemoryDatasourceProvider, realCertStatusManagerProvider);
  }

  @Override
  public void injectMembers(VoiceMatchFragment instance) {
    injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
  }

  @InjectedFieldSignature("app.audio.social.VoiceMatchFragment.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(VoiceMatchFragment instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }

  /**
   * Writes the field named in the annotation directly, so that field can't be private.
   */
  @InjectedFieldSignature("app.audio.social.VoiceMatchFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(VoiceMatchFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }
}
