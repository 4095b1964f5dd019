/*
 * Binds the standard coroutine dispatchers into Hilt under qualifiers, so classes get them by
 * injection instead of naming Dispatchers directly. The bindings are unscoped, but each provider
 * returns a shared Dispatchers object, so repeated calls yield the same dispatcher.
 */
package app.di2

import com.welvidor.natives.ivp.common.di.DefaultDispatcher
import com.welvidor.natives.ivp.common.di.IoDispatcher
import com.welvidor.natives.ivp.common.di.MainDispatcher
import com.welvidor.natives.ivp.common.di.MainImmediateDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object DispatcherModule {

    @DefaultDispatcher
    @Provides
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IoDispatcher
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @MainDispatcher
    @Provides
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Main.immediate runs work at once, without re-dispatching, when the caller is already on the
     * main thread.
     */
    @MainImmediateDispatcher
    @Provides
    fun provideMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate
}
