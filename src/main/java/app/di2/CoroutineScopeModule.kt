/*
 * Builds the app's long-lived coroutine scopes for Hilt's singleton component from the qualified
 * dispatchers, and each scope owns its own Job. The unqualified CoroutineScope binding returns the
 * main-dispatcher scope rather than a third scope.
 */
package app.di2

import com.welvidor.natives.ivp.common.di.DefaultDispatcher
import com.welvidor.natives.ivp.common.di.DefaultDispatcherScope
import com.welvidor.natives.ivp.common.di.MainDispatcher
import com.welvidor.natives.ivp.common.di.MainDispatcherScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopeModule {

    /**
     * A plain Job means one failing child cancels the whole scope and its siblings. Nothing here
     * cancels either scope, so each lives as long as the singleton component.
     */
    @DefaultDispatcherScope
    @Singleton
    @Provides
    fun provideDefaultDispatcherScope(
        @DefaultDispatcher defaultDispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(Job() + defaultDispatcher)

    @MainDispatcherScope
    @Singleton
    @Provides
    fun provideMainDispatcherScope(
        @MainDispatcher mainDispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(Job() + mainDispatcher)

    /** The app-wide scope asked for unqualified (appScope): the main-thread one. */
    @Provides
    fun provideAppScope(@MainDispatcherScope scope: CoroutineScope): CoroutineScope = scope
}
