/*
 * Fills the three injected fields of an existing IvpSettingActivity from three providers held
 * since construction. injectMembers takes one value from each provider and writes it into the
 * activity, so the fields get their injected values only once that call has run.
 */
package com.welvidor.natives.ivp;

import com.welvidor.natives.ivp.IvpSettingActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.chat.RongConnectionManager;

import app.home.LoginStateHolder;

import app.chatroom.hilt.ChatRoomViewModel2;

import javax.inject.Provider;

import dagger.MembersInjector;

@QualifierMetadata
@DaggerGenerated
public final class IvpSettingActivity_MembersInjector implements MembersInjector<IvpSettingActivity> {
  public final Provider<RongConnectionManager> imConnectManagerProvider;

  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  public final Provider<LoginStateHolder> authControllerProvider;

  /**
   * Stores the providers as given; nothing is fetched here, so no dependency is obtained until
   * injectMembers runs.
   */
  public IvpSettingActivity_MembersInjector(
      Provider<RongConnectionManager> imConnectManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    this.imConnectManagerProvider = imConnectManagerProvider;
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
    this.authControllerProvider = authControllerProvider;
  }

  public static MembersInjector<IvpSettingActivity> create(
      Provider<RongConnectionManager> imConnectManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    return new IvpSettingActivity_MembersInjector(imConnectManagerProvider, chatRoomInMemoryDatasourceProvider, authControllerProvider);
  }

  /**
   * The order is imConnectManager, then chatRoomInMemoryDatasource, then authController; each
   * provider is asked once per call.
   */
  @Override
  public void injectMembers(IvpSettingActivity instance) {
    injectImConnectManager(instance, imConnectManagerProvider.get());
    injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    injectAuthController(instance, authControllerProvider.get());
  }

  /**
   * Each of these static setters writes one field directly and can be called alone, for instance
   * to put a chosen object in place of the provider's.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpSettingActivity.imConnectManager")
  public static void injectImConnectManager(IvpSettingActivity instance,
      RongConnectionManager imConnectManager) {
    instance.imConnectManager = imConnectManager;
  }

  /**
   * The chatRoomInMemoryDatasource field receives the ChatRoomViewModel2 exactly as its provider
   * supplies it.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpSettingActivity.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(IvpSettingActivity instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpSettingActivity.authController")
  public static void injectAuthController(IvpSettingActivity instance,
      LoginStateHolder authController) {
    instance.authController = authController;
  }
}
