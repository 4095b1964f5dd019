/*
 * Hilt module in the singleton component that supplies one shared Config and one shared Client for
 * the whole app process.
 */
package app.module

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import pe.Client
import y30.Config

@Module
@InstallIn(SingletonComponent::class)
class ServicesModule {
    /**
     * Config.create() runs once, at the first injection; every later request reuses that same
     * instance.
     */
    @Singleton
    @Provides
    fun provideConfig(): Config = Config
        .create()

    @Singleton
    @Provides
    fun provideClient(
        @ApplicationContext context: Context,
    ): Client = Client.Builder(context).enableLogging(true).build()
}
