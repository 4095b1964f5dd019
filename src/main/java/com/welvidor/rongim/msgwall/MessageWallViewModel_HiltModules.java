/*
 * Registers MessageWallViewModel with Hilt's view-model lookup in two halves. BindsModule puts the
 * instance binding into a map keyed by the class name inside each ViewModelComponent. KeyModule
 * adds that same name to the key set held at ActivityRetainedComponent scope.
 */
package com.welvidor.rongim.msgwall;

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

/** Hilt's modules that put the message wall's MessageWallViewModel into the view-model map. */
@OriginatingElement(
        topLevelClass = MessageWallViewModel.class
)
public final class MessageWallViewModel_HiltModules {
    /**
     * Installed per view-model component, so each view-model scope gets its own binding.
     */
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.rongim.msgwall.MessageWallViewModel")
        public abstract ViewModel bindViewModel(MessageWallViewModel viewModel);
    }

    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        /**
         * Contributes to a set, so duplicates from other modules collapse rather than fail.
         */
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            // Same literal as the map key above. Both must change together if the class moves or
            // is renamed.
            return "com.welvidor.rongim.msgwall.MessageWallViewModel";
        }
    }
}
