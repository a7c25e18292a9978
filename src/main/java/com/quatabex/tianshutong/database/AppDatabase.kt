/*
 * Defines the app's single Room database over six tables and hands out one DAO per table. The
 * built database is kept in a companion field shared by the whole process. init must run once with
 * a Context before instance or getInstance is read, because getInstance throws when the field is
 * still null.
 */
package com.quatabex.tianshutong.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.quatabex.tianshutong.database.converters.Converters
import com.quatabex.tianshutong.database.dao.ChatMessageDao
import com.quatabex.tianshutong.database.dao.SettingDao
import com.quatabex.tianshutong.database.dao.SystenMessageDao
import com.quatabex.tianshutong.database.dao.TokenDao
import com.quatabex.tianshutong.database.dao.UserDao
import com.quatabex.tianshutong.database.dao.UserMessageDao
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.database.entity.Settings
import com.quatabex.tianshutong.database.entity.SystemMessage
import com.quatabex.tianshutong.database.entity.Token
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.database.entity.UserMessage

/**
 * When the stored schema version differs from 106 and no migration is supplied,
 * fallbackToDestructiveMigration drops and recreates the tables, so stored rows are lost.
 */
@Database(
    entities = [Settings::class, User::class, Token::class, ChatMessage::class,
        SystemMessage::class, UserMessage::class], version = 106,
    exportSchema = false
)
/**
 * Converters lets entity fields of type Boolean and LocalDateTime map to columns.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun settingDao(): SettingDao
    abstract fun userDao(): UserDao
    abstract fun tokenDao(): TokenDao
    abstract fun chatMessageDao(): ChatMessageDao
    abstract fun systenMessageDao(): SystenMessageDao
    abstract fun userMessageDao(): UserMessageDao

    companion object {

        private var appDatabase: AppDatabase? = null

        /**
         * The value is fetched through getInstance on every read. JvmName stops the getter from
         * clashing on the JVM with the getInstance function.
         */
        val instance: AppDatabase @JvmName("instance") get() = getInstance()

        /**
         * Builds the database only while the field is null, and later calls do nothing. The
         * application context is used, so the database never holds on to a shorter-lived context
         * that was passed in.
         */
        fun init(context: Context) {
            if (appDatabase == null) {
                synchronized(AppDatabase::class) {
                    appDatabase = Room.databaseBuilder(
                        context.applicationContext, AppDatabase::class.java,
                        "tianshutong-db"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                }

            }
        }

        fun getInstance(): AppDatabase {
            return appDatabase!!
        }

    }

}
