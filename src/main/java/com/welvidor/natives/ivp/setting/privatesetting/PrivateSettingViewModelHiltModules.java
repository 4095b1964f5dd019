/*
 * Registers PrivateSettingViewModel for Hilt in two places. BindsModule maps its class name to the
 * view model in the ViewModelComponent, and KeyModule adds that name to the key set in the
 * ActivityRetainedComponent. The factory builds only view models whose names are in the set, and
 * it builds them through the map.
 */
package com.welvidor.natives.ivp.setting.privatesetting;

import androidx.lifecycle.ViewModel;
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

/** Puts PrivateSettingViewModel into Hilt's view-model map and key set. */
@OriginatingElement(topLevelClass = PrivateSettingViewModel.class)
public final class PrivateSettingViewModelHiltModules {
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingViewModel")
        public abstract ViewModel bindViewModel(PrivateSettingViewModel viewModel);
    }

    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            // Must stay identical to the map key in BindsModule, package included.
            return "com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingViewModel";
        }
    }
}
