/*
 * Gives Hilt's ViewModel key set the social recharge ViewModel's string key from the module's
 * KeyModule, through one shared, stateless factory.
 */
package app.hilt.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SocialRechargeViewModelHiltModules_KeyModule_ProvideKeyFactory implements Factory<String> {
    @Override
    public String get() {
        return provideKey();
    }

    public static SocialRechargeViewModelHiltModules_KeyModule_ProvideKeyFactory create() {
        // Returns the holder's single instance; the JVM initializes the holder once, on first
        // access, which also makes that creation thread-safe.
        return SocialRechargeViewModelHiltModules_KeyModule_ProvideKeyFactory.SocialRechargeViewModelKeySetFactoryHolder.INSTANCE;
    }

    public static String provideKey() {
        // A null from the module throws here, so no null key enters the set.
        return Preconditions.checkNotNullFromProvides(SocialRechargeViewModelHiltModules.KeyModule.provideKey());
    }

    public static final class SocialRechargeViewModelKeySetFactoryHolder {
        public static final SocialRechargeViewModelHiltModules_KeyModule_ProvideKeyFactory INSTANCE = new SocialRechargeViewModelHiltModules_KeyModule_ProvideKeyFactory();
    }
}
