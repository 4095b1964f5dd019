/*
 * Registers FirstRechargePrizeViewModel with Hilt's view model support through two modules that
 * must agree on one string key. The binding module puts the view model into a ViewModelComponent
 * map under its class name. The key module adds the same name to a key set in
 * ActivityRetainedComponent, which Hilt's factory checks before building from the map.
 */
package app.hilt.pay;

import androidx.lifecycle.ViewModel;

import com.welvidor.natives.ivp.common.pay.FirstRechargePrizeViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
        topLevelClass = FirstRechargePrizeViewModel.class
)
public final class FirstRechargePrizeViewModelHiltModules {
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class FirstRechargePrizeViewModelBindingModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey(
                "com.welvidor.natives.ivp.common.pay.FirstRechargePrizeViewModel"
        )
        public abstract ViewModel bindViewModel(FirstRechargePrizeViewModel viewModel);
    }

    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            // Must equal the @StringKey string above character for character, because the key set
            // and the map are matched by this string.
            return "com.welvidor.natives.ivp.common.pay.FirstRechargePrizeViewModel";
        }
    }
}
