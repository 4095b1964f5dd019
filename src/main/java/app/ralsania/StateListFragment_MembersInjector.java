/*
 * Fills two fields of a StateListFragment: a RalsaNiaViewModel.RalsaNiaViewModelFactory and the IM
 * user repository. The providers come in through the constructor or create(). injectMembers takes
 * one value from each and writes the view-model factory first, then the repository. Each write
 * goes through its own static inject method, which can also be called alone to set just that
 * field.
 */
package app.ralsania;

import app.user.IMUserRepository;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class StateListFragment_MembersInjector implements MembersInjector<StateListFragment> {
  public final Provider<RalsaNiaViewModel.RalsaNiaViewModelFactory> vmFactoryProvider;

  public final Provider<IMUserRepository> remoteUserDatasourceProvider;

  public StateListFragment_MembersInjector(Provider<RalsaNiaViewModel.RalsaNiaViewModelFactory> vmFactoryProvider,
      Provider<IMUserRepository> remoteUserDatasourceProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.remoteUserDatasourceProvider = remoteUserDatasourceProvider;
  }

  public static MembersInjector<StateListFragment> create(
      Provider<RalsaNiaViewModel.RalsaNiaViewModelFactory> vmFactoryProvider,
      Provider<IMUserRepository> remoteUserDatasourceProvider) {
    return new StateListFragment_MembersInjector(vmFactoryProvider, remoteUserDatasourceProvider);
  }

  /**
   * The providers are asked on every call, so injecting the same fragment again replaces both
   * fields with whatever the providers return then.
   */
  @Override
  public void injectMembers(StateListFragment instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
    injectRemoteUserDatasource(instance, remoteUserDatasourceProvider.get());
  }

  /**
   * The field is assigned directly, so StateListFragment.vmFactory must be reachable from this
   * package. The same applies to remoteUserDatasource below.
   */
  @InjectedFieldSignature("app.ralsania.StateListFragment.vmFactory")
  public static void injectVmFactory(StateListFragment instance,
      RalsaNiaViewModel.RalsaNiaViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("app.ralsania.StateListFragment.remoteUserDatasource")
  public static void injectRemoteUserDatasource(StateListFragment instance,
      IMUserRepository remoteUserDatasource) {
    instance.remoteUserDatasource = remoteUserDatasource;
  }
}
