/*
 * Gives Hilt two storage layers: one singleton AppDatabase, whose DAOs come from unscoped
 * providers that read properties of that database, and one singleton ObjectBox BoxStore, from
 * which the User box is taken. The DAO providers are unscoped, so Hilt calls them on each
 * injection, but every call reads the same cached AppDatabase.
 */
package app.di2

import android.content.Context
import com.welvidor.ivp.core.data.User
import com.welvidor.ivp.core.data.dao.AVOrderDao
import com.welvidor.ivp.core.data.dao.AliasGreetDao
import com.welvidor.ivp.core.data.dao.AppDatabase
import com.welvidor.ivp.core.data.dao.FateInfoDao
import com.welvidor.ivp.core.data.dao.LocalUserInfoDao
import com.welvidor.ivp.core.data.dao.RemarkDao
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.objectbox.Box
import io.objectbox.BoxStore
import app.common.ObjectBoxStore
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context
    ): AppDatabase {
        return AppDatabase.getInstance(context)
    }

    /**
     * Hilt caches this binding, so every consumer of BoxStore, and the User box below, gets the
     * store returned by this one call.
     */
    @Provides
    @Singleton
    fun provideBoxStore(): BoxStore = ObjectBoxStore.get()

    @Provides
    fun provideLocalUserInfoDao(appDatabase: AppDatabase): LocalUserInfoDao =
        appDatabase.localUserInfoDao

    @Provides
    fun provideUserBox(boxStore: BoxStore): Box<User>? = boxStore.boxFor(User::class.java)

    @Provides
    fun provideAliasGreetDao(appDatabase: AppDatabase): AliasGreetDao =
        appDatabase.aliasGreetDao

    @Provides
    fun provideRemarkDao(appDatabase: AppDatabase): RemarkDao =
        appDatabase.remarkDao

    @Provides
    fun provideAVOrderDao(appDatabase: AppDatabase): AVOrderDao =
        appDatabase.avOrderDao

    @Provides
    fun provideFateInfoDao(appDatabase: AppDatabase): FateInfoDao =
        appDatabase.fateInfoDao

    @Provides
    fun provideSocialGiftDao(appDatabase: AppDatabase): SocialGiftDao =
        appDatabase.socialGiftDao

}
