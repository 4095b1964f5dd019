/*
 * Fills NearbyFragment's two injected fields, a user repository and an in-memory user data source,
 * from providers held since construction. injectMembers fetches one value from each provider and
 * passes it to a static setter that assigns the field. The setters also work alone, without any
 * provider.
 */
package app.audio.social;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import app.user.IMUserRepository;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class NearbyFragment_MembersInjector implements MembersInjector<NearbyFragment> {
    public final Provider<IMUserRepository> remoteUserDatasourceProvider;
    public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

    /**
     * Both providers are stored as given; nothing is fetched until injectMembers runs.
     */
    public NearbyFragment_MembersInjector(Provider<IMUserRepository> remoteUserDatasourceProvider,
                                     Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        this.remoteUserDatasourceProvider = remoteUserDatasourceProvider;
        this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    }

    public static MembersInjector<NearbyFragment> create(
            Provider<IMUserRepository> remoteUserDatasourceProvider,
            Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        return new NearbyFragment_MembersInjector(remoteUserDatasourceProvider, userInMemoryDatasourceProvider);
    }

    @Override
    public void injectMembers(NearbyFragment instance) {
        injectRemoteUserDatasource(instance, remoteUserDatasourceProvider.get());
        injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());
    }

    @InjectedFieldSignature("app.audio.social.NearbyFragment.remoteUserDatasource")
    public static void injectRemoteUserDatasource(NearbyFragment instance,
                                                  IMUserRepository remoteUserDatasource) {
        instance.remoteUserDatasource = remoteUserDatasource;
    }

    /**
     * Writes the field named in the annotation directly, so that field has to stay visible to this
     * package.
     */
    @InjectedFieldSignature("app.audio.social.NearbyFragment.userInMemoryDatasource")
    public static void injectUserInMemoryDatasource(NearbyFragment instance,
                                                    UserInMemoryDatasource userInMemoryDatasource) {
        instance.userInMemoryDatasource = userInMemoryDatasource;
    }
}
