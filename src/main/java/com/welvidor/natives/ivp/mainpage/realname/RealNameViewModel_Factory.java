/*
 * Supplies RealNameViewModel instances to Dagger: create wraps a datasource provider in a factory,
 * get resolves that provider, and newInstance passes the datasource to the view model's
 * constructor.
 */
package com.welvidor.natives.ivp.mainpage.realname;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;
import com.welvidor.natives.ivp.mainpage.realname.RealNameViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RealNameViewModel_Factory implements Factory<RealNameViewModel> {
    /**
     * Read on each get(), so sharing depends on the provider's scope.
     */
    public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

    public RealNameViewModel_Factory(Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        // The provider is stored as given with no null check, so a null provider only fails when
        // get() dereferences it.
        this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    }

    @Override
    public RealNameViewModel get() {
        // Each call builds a new RealNameViewModel.
        return newInstance(userInMemoryDatasourceProvider.get());
    }

    /**
     * Same as calling the constructor; each call returns a distinct factory wrapping the given
     * provider.
     */
    public static RealNameViewModel_Factory create(
            Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        return new RealNameViewModel_Factory(userInMemoryDatasourceProvider);
    }

    /**
     * Builds directly from a given datasource, skipping the provider.
     */
    public static RealNameViewModel newInstance(UserInMemoryDatasource userInMemoryDatasource) {
        // The datasource goes through unchanged, so get() and direct callers build the view model
        // the same way.
        return new RealNameViewModel(userInMemoryDatasource);
    }
}
