/*
 * Fills three fields of a MineFragment: the real-person status manager, the in-memory user data
 * source and the login state holder. The three providers come in through the constructor or
 * create(). injectMembers takes one value from each and writes it through the static inject
 * methods, in the order status manager, user data source, login state holder. Each static method
 * can also be called alone to set its one field.
 */
package app.mine;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import app.crypto.RealPersonStatusManager;
import app.home.LoginStateHolder;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  public final Provider<LoginStateHolder> authControllerProvider;

  public MineFragment_MembersInjector(
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    this.authControllerProvider = authControllerProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    return new MineFragment_MembersInjector(realCertStatusManagerProvider, userInMemoryDatasourceProvider, authControllerProvider);
  }

  /**
   * The providers are asked again on every call, so injecting the same fragment twice overwrites
   * all three fields. Whether those are shared or new objects depends on what each provider
   * returns.
   */
  @Override
  public void injectMembers(MineFragment instance) {
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
    injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());
    injectAuthController(instance, authControllerProvider.get());
  }

  /**
   * The field is assigned directly, so MineFragment.authController has to be accessible from this
   * package. The same holds for the two fields below.
   */
  @InjectedFieldSignature("app.mine.MineFragment.authController")
  public static void injectAuthController(MineFragment instance, LoginStateHolder authController) {
    instance.authController = authController;
  }

  @InjectedFieldSignature("app.mine.MineFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(MineFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("app.mine.MineFragment.userInMemoryDatasource")
  public static void injectUserInMemoryDatasource(MineFragment instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
