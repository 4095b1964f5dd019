/*
 * Registers ChooseTagViewModel with Hilt in two halves. BindsModule puts the view model into the
 * ViewModelComponent's map under its class name, and KeyModule adds the same name to the key set
 * in the ActivityRetainedComponent. Hilt's factory checks the set to decide whether it creates a
 * view model, then looks it up in the map.
 */
package com.welvidor.natives.ivp.profile.tag;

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

/** Puts ChooseTagViewModel into Hilt's view-model map and key set. */
@OriginatingElement(topLevelClass = ChooseTagViewModel.class)
public final class ChooseTagViewModelHiltModules {
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.natives.ivp.profile.tag.ChooseTagViewModel")
        public abstract ViewModel bindViewModel(ChooseTagViewModel viewModel);
    }

    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            // Must match the map key above character for character, or the lookup misses.
            return "com.welvidor.natives.ivp.profile.tag.ChooseTagViewModel";
        }
    }
}
