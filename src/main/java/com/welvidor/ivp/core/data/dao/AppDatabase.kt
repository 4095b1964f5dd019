/*
 * Declares the six Room tables and exposes one DAO per table. A lazily built instance, kept in the
 * companion object, registers the HashMap type converter.
 */
package com.welvidor.ivp.core.data.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welvidor.ivp.core.data.AVOrder
import com.welvidor.ivp.core.data.AliasGreeting
import com.welvidor.ivp.core.data.FateInfo
import com.welvidor.ivp.core.data.HashMapTypeConverter
import com.welvidor.ivp.core.data.LocalUserInfo
import com.welvidor.ivp.core.data.Remark
import com.welvidor.ivp.core.data.RemoteSocialGift

/**
 * The app's Room database. The DAOs read from it are provided by app.di2.DatabaseModule.
 */
@Database(
    entities = [
        LocalUserInfo::class,
        Remark::class,
        RemoteSocialGift::class,
        AVOrder::class,
        FateInfo::class,
        AliasGreeting::class,
    ],
    version = 1,
    exportSchema = false
)
/**
 * HashMapTypeConverter turns Remark's HashMap into a column value. Version 1 with no migrations
 * means any schema change needs a version bump and a migration, or Room refuses to open the
 * existing file.
 */
@TypeConverters(HashMapTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract val localUserInfoDao: LocalUserInfoDao
    abstract val remarkDao: RemarkDao
    abstract val socialGiftDao: SocialGiftDao
    abstract val avOrderDao: AVOrderDao
    abstract val fateInfoDao: FateInfoDao
    abstract val aliasGreetDao: AliasGreetDao

    companion object {
        /**
         * The name of the database file inside the app's databases directory.
         */
        const val DATABASE_NAME = "ivp.db"

        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Using applicationContext keeps the singleton from holding on to an Activity.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME
                )
                    .addTypeConverter(HashMapTypeConverter())
                    .build()
                    .also { instance = it }
            }
    }
}
