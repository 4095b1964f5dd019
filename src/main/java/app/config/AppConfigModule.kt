package app.config

import android.content.Context
import android.content.SharedPreferences
import app.common.AppConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The injected SharedPreferences is the app's settings file, the one AppConfig reads and writes:
 * what the splash stores there (show_privacy, agree_permission, ...) is what the Application and
 * the screens read.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppConfigModule {
    @Singleton
    @Provides
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
}
