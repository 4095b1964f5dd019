/*
 * Builds WithdrawViewModel instances: the SavedStateHandle comes from the caller at each get,
 * while the app scope, the real-person status manager and the in-memory user data come from the
 * three providers held since construction.
 */
package withdraw;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.crypto.RealPersonStatusManager;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

import androidx.lifecycle.SavedStateHandle;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WithdrawViewModel_Factory {
  public final Provider<CoroutineScope> appScopeProvider;

  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  public WithdrawViewModel_Factory(Provider<CoroutineScope> appScopeProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
    this.appScopeProvider = appScopeProvider;
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
  }

  public static WithdrawViewModel_Factory create(Provider<CoroutineScope> appScopeProvider,
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
    return new WithdrawViewModel_Factory(appScopeProvider, realCertStatusManagerProvider, userInMemoryDatasourceProvider);
  }

  /**
   * The arguments go to WithdrawViewModel's constructor in this exact order (handle, scope, status
   * manager, user data), so the two lists must stay aligned.
   */
  public static WithdrawViewModel newInstance(SavedStateHandle handle, CoroutineScope appScope,
      RealPersonStatusManager realCertStatusManager, UserInMemoryDatasource userInMemoryDatasource) {
    return new WithdrawViewModel(handle, appScope, realCertStatusManager, userInMemoryDatasource);
  }

  /**
   * Each call asks all three providers for a value again and passes them, after the handle, to
   * newInstance; what those providers return decides whether two view models share the same
   * objects.
   */
  public WithdrawViewModel get(SavedStateHandle handle) {
    return newInstance(handle, appScopeProvider.get(), realCertStatusManagerProvider.get(), userInMemoryDatasourceProvider.get());
  }
}
