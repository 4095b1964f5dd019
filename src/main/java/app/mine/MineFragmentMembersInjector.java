package app.mine;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import hw.b_2;

import app.crypto.RealPersonStatusManager;
import app.home.LoginStateHolder;

import jz.a_2;

@QualifierMetadata
@DaggerGenerated
public final class MineFragmentMembersInjector implements b_2<MineFragment> {
  /**
   * Field names do not match the bound types; authControllerProvider supplies a LoginStateHolder.
   * The annotations below name the target fields.
   */
  public final a_2<RealPersonStatusManager> realCertStatusManagerProvider;

  public final a_2<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  public final a_2<LoginStateHolder> authControllerProvider;

  public MineFragmentMembersInjector(
      a_2<RealPersonStatusManager> realCertStatusManagerProvider,
      a_2<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      a_2<LoginStateHolder> authControllerProvider) {
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    this.authControllerProvider = authControllerProvider;
  }

  public static b_2<MineFragment> create(
      a_2<RealPersonStatusManager> realCertStatusManagerProvider,
      a_2<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      a_2<LoginStateHolder> authControllerProvider) {
    return new MineFragmentMembersInjector(realCertStatusManagerProvider, userInMemoryDatasourceProvider, authControllerProvider);
  }

  /**
   * Each provider's get() runs once per call, in this order, and the result is written straight
   * into the fragment's fields.
   */
  @Override
  public void a(MineFragment instance) {
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
    injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());
    injectAuthController(instance, authControllerProvider.get());
  }

  /**
   * The annotation string must match the target field's fully qualified path, which is in a
   * different package from this class.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.mine.MineFragment.authController")
  public static void injectAuthController(MineFragment instance, LoginStateHolder authController) {
    instance.authController = authController;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.mine.MineFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(MineFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.mine.MineFragment.userInMemoryDatasource")
  public static void injectUserInMemoryDatasource(MineFragment instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
