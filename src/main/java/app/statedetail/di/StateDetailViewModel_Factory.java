/*
 * Builds StateDetailViewModel instances, taking the SavedStateHandle from each caller and the
 * UserInMemoryDatasource from the stored provider.
 */
package app.statedetail.di;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class StateDetailViewModel_Factory {

    public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

    public StateDetailViewModel_Factory(Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    }

    public StateDetailViewModel get(SavedStateHandle savedStateHandle) {
        // The provider is queried on each get, so each view model receives whatever instance the
        // provider's scope yields, whether new or shared.
        return newInstance(
                savedStateHandle,
                userInMemoryDatasourceProvider.get());
    }

    public static StateDetailViewModel_Factory create(
            Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        return new StateDetailViewModel_Factory(userInMemoryDatasourceProvider);
    }

    /**
     * Static path for callers that already hold both dependencies; get() uses this same
     * constructor call.
     */
    public static StateDetailViewModel newInstance(SavedStateHandle savedStateHandle,
                                                   UserInMemoryDatasource userInMemoryDatasource) {
        return new StateDetailViewModel(savedStateHandle, userInMemoryDatasource);
    }
}
