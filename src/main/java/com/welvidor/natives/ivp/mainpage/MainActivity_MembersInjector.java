/*
 * Fills the eleven dependency fields of a MainActivity instance. The constructor, or the static
 * create() that wraps it, stores one Provider per field without calling any of them.
 * injectMembers() later asks every provider for a value and hands each result to a static inject
 * helper, which writes it straight into the matching MainActivity field. The helpers are public,
 * so other code can set a single field with a value of its own without going through the
 * providers. Because the fields are assigned directly, each one must stay visible to this package.
 */
package com.welvidor.natives.ivp.mainpage;

import android.content.SharedPreferences;

import app.chat.RongConnectionManager;
import app.chatroom.hilt.ChatRoomViewModel2;
import app.crypto.RealPersonStatusManager;
import app.di.StartupAdManager;
import app.startup.ForegroundServiceController;
import app.task.TaskPointRepository;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;
import com.welvidor.ivp.core.data.dao.AVOrderDao;
import com.welvidor.ivp.core.data.dao.FateInfoDao;
import com.welvidor.natives.ivp.mainpage.MainActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import javax.inject.Provider;
import app.home.LoginStateHolder;

/**
 * Keeps no state beyond the eleven final provider references, so one injector can fill any number
 * of MainActivity instances. Each injectMembers() call asks the providers again, and whether that
 * yields the same object or a fresh one depends on how each provider is bound.
 */
@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Supplies the AVOrderDao that is written to MainActivity.orderDao, and it is the first provider
   * asked during injectMembers().
   */
  public final Provider<AVOrderDao> orderDaoProvider;

  public final Provider<RongConnectionManager> imConnectManagerProvider;

  /**
   * Several field names differ from their types, e.g. chatRoomInMemoryDatasource holds a
   * ChatRoomViewModel2 and oneTimeTaskManager a StartupAdManager; go by the type when wiring.
   */
  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  public final Provider<LoginStateHolder> authControllerProvider;

  public final Provider<ForegroundServiceController> foregroundNotificationServiceManagerProvider;

  public final Provider<StartupAdManager> oneTimeTaskManagerProvider;

  public final Provider<TaskPointRepository> taskPointDatasourceProvider;

  public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  /**
   * Supplies the SharedPreferences for MainActivity.sp, and injectMembers() asks it tenth, after
   * the UserInMemoryDatasource.
   */
  public final Provider<SharedPreferences> spProvider;

  /**
   * Asked last by injectMembers(); if this get() throws, the other ten fields are already assigned
   * and only fateInfoDao stays unset.
   */
  public final Provider<FateInfoDao> fateInfoDaoProvider;

  /**
   * The eleven parameters are positional; create() and the constructor must keep one order.
   */
  public MainActivity_MembersInjector(Provider<AVOrderDao> orderDaoProvider,
      Provider<RongConnectionManager> imConnectManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<LoginStateHolder> authControllerProvider,
      Provider<ForegroundServiceController> foregroundNotificationServiceManagerProvider,
      Provider<StartupAdManager> oneTimeTaskManagerProvider,
      Provider<TaskPointRepository> taskPointDatasourceProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      Provider<SharedPreferences> spProvider, Provider<FateInfoDao> fateInfoDaoProvider) {
    // Stores the providers without checking them for null, so a null provider fails only later,
    // with a NullPointerException when injectMembers() calls get() on it.
    this.orderDaoProvider = orderDaoProvider;
    this.imConnectManagerProvider = imConnectManagerProvider;
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.authControllerProvider = authControllerProvider;
    this.foregroundNotificationServiceManagerProvider = foregroundNotificationServiceManagerProvider;
    this.oneTimeTaskManagerProvider = oneTimeTaskManagerProvider;
    this.taskPointDatasourceProvider = taskPointDatasourceProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    this.spProvider = spProvider;
    this.fateInfoDaoProvider = fateInfoDaoProvider;
  }

  /**
   * Does nothing beyond the constructor call, and it returns the injector typed as
   * MembersInjector<MainActivity> so callers depend only on that interface.
   */
  public static MembersInjector<MainActivity> create(Provider<AVOrderDao> orderDaoProvider,
      Provider<RongConnectionManager> imConnectManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<LoginStateHolder> authControllerProvider,
      Provider<ForegroundServiceController> foregroundNotificationServiceManagerProvider,
      Provider<StartupAdManager> oneTimeTaskManagerProvider,
      Provider<TaskPointRepository> taskPointDatasourceProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      Provider<SharedPreferences> spProvider, Provider<FateInfoDao> fateInfoDaoProvider) {
    // All eleven provider types differ, so swapping two arguments here fails to compile instead of
    // wiring a value into the wrong field.
    return new MainActivity_MembersInjector(orderDaoProvider, imConnectManagerProvider, chatRoomInMemoryDatasourceProvider, realCertStatusManagerProvider, authControllerProvider, foregroundNotificationServiceManagerProvider, oneTimeTaskManagerProvider, taskPointDatasourceProvider, userInMemoryDatasourceProvider, spProvider, fateInfoDaoProvider);
  }

  /**
   * Each provider is asked at injection time, in this order. If one throws, the fields already
   * assigned stay set and the rest are left unassigned.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The helper receives whatever get() returns, null included, because neither this method nor
    // the helpers check the value.
    injectOrderDao(instance, orderDaoProvider.get());
    injectImConnectManager(instance, imConnectManagerProvider.get());
    injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
    injectAuthController(instance, authControllerProvider.get());
    injectForegroundNotificationServiceManager(instance, foregroundNotificationServiceManagerProvider.get());
    injectOneTimeTaskManager(instance, oneTimeTaskManagerProvider.get());
    injectTaskPointDatasource(instance, taskPointDatasourceProvider.get());
    injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());
    injectSp(instance, spProvider.get());
    injectFateInfoDao(instance, fateInfoDaoProvider.get());
  }

  /**
   * The signature string must name the real field; renaming MainActivity.authController means
   * updating it here.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.authController")
  public static void injectAuthController(MainActivity instance, LoginStateHolder authController) {
    // This is a plain field assignment that overwrites any value the field already holds, so
    // calling it after injectMembers() replaces the injected LoginStateHolder.
    instance.authController = authController;
  }

  /**
   * The signature string names the field by its full class path and field name, so moving
   * MainActivity to another package means changing every such string in this class.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(MainActivity instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.fateInfoDao")
  public static void injectFateInfoDao(MainActivity instance, FateInfoDao fateInfoDao) {
    instance.fateInfoDao = fateInfoDao;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.foregroundNotificationServiceManager")
  public static void injectForegroundNotificationServiceManager(MainActivity instance,
      ForegroundServiceController foregroundNotificationServiceManager) {
    // Stores a ForegroundServiceController as given; the assignment itself starts or calls nothing
    // on that object.
    instance.foregroundNotificationServiceManager = foregroundNotificationServiceManager;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.imConnectManager")
  public static void injectImConnectManager(MainActivity instance,
      RongConnectionManager imConnectManager) {
    instance.imConnectManager = imConnectManager;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.oneTimeTaskManager")
  public static void injectOneTimeTaskManager(MainActivity instance,
      StartupAdManager oneTimeTaskManager) {
    instance.oneTimeTaskManager = oneTimeTaskManager;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.orderDao")
  public static void injectOrderDao(MainActivity instance, AVOrderDao orderDao) {
    // Called first by injectMembers(), so orderDao is the field that is set even when a later
    // provider throws.
    instance.orderDao = orderDao;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.realCertStatusManager")
  public static void injectRealCertStatusManager(MainActivity instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }

  /**
   * Only MainActivity.sp receives the injected SharedPreferences; the other fields get their own
   * providers.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.sp")
  public static void injectSp(MainActivity instance, SharedPreferences sp) {
    instance.sp = sp;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.taskPointDatasource")
  public static void injectTaskPointDatasource(MainActivity instance,
      TaskPointRepository taskPointDatasource) {
    // Like the other helpers, this method is static and needs no injector instance, so it can be
    // called with a TaskPointRepository built elsewhere, for example in a test.
    instance.taskPointDatasource = taskPointDatasource;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.MainActivity.userInMemoryDatasource")
  public static void injectUserInMemoryDatasource(MainActivity instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
