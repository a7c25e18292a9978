/*
 * Room database implementation that creates each DAO lazily, builds the SQLite open helper and
 * invalidation tracker, and can wipe every table. Each DAO getter caches one instance in a
 * volatile field using double-checked locking on this object, so all callers share it. The open
 * helper wraps an AppDatabaseDelegate, which reaches back into this object through the static
 * callback and setDatabase accessors. The same six table names appear in clearAllTables and
 * createInvalidationTracker, so a new table needs adding in both places.
 */
package com.quatabex.tianshutong.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.dao.ChatUserDaoImpl;
import app.database.dao.EntityInserter;
import app.database.dao.MessageDeletionOrUpdateAdapter;
import app.database.dao.SystemMessageDaoImpl;
import app.database.dao.TokenDaoImpl;
import app.schema.AppDatabaseDelegate;

import com.quatabex.tianshutong.database.dao.ChatMessageDao;
import com.quatabex.tianshutong.database.dao.SettingDao;
import com.quatabex.tianshutong.database.dao.SystenMessageDao;
import com.quatabex.tianshutong.database.dao.TokenDao;
import com.quatabex.tianshutong.database.dao.UserDao;
import com.quatabex.tianshutong.database.dao.UserMessageDao;

import settings.SettingsDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * There is one cache field per DAO getter, each volatile so that a reference written inside
     * the lock is seen fully built by threads that skip the lock.
     */
    public volatile SettingsDaoImpl cachedSettingDao;
    public volatile TokenDaoImpl cachedTokenDao;
    public volatile ChatUserDaoImpl cachedUserDao;
    /**
     * Uses the same ChatUserDaoImpl class as cachedUserDao; the two instances differ only in the
     * integer passed to the constructor, 0 here and 1 there.
     */
    public volatile ChatUserDaoImpl cachedChatMessageDao;
    public volatile SystemMessageDaoImpl cachedSystenMessageDao;
    public volatile messages.MessageDao cachedUserMessageDao;

    // Accessors for the open-helper delegate, which lives outside this class.
    public static List callbacksForDrop(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Returns the very same mCallbacks list as callbacksForDrop and callbacksForOpen.
     */
    public static List callbacksForCreate(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Lets code outside the class install the opened database into the protected mDatabase field.
     */
    public static void setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    public static List callbacksForOpen(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final ChatMessageDao chatMessageDao() {
        // This is the fast path without locking; the second null check inside the synchronized
        // block stops two threads that both saw null from each building a DAO.
        if (this.cachedChatMessageDao != null) {
            return this.cachedChatMessageDao;
        } else {
            synchronized (this) {
                if (this.cachedChatMessageDao == null) {
                    this.cachedChatMessageDao = new ChatUserDaoImpl(this, 0);
                }

                return this.cachedChatMessageDao;
            }
        }
    }

    @Override
    public final void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed
        // in the builder.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            // Starts the transaction through RoomDatabase rather than on _db directly, so Room's
            // own transaction bookkeeping and invalidation tracking see it.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `settings`");
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `token`");
            _db.execSQL("DELETE FROM `chat_message`");
            _db.execSQL("DELETE FROM `system_message`");
            _db.execSQL("DELETE FROM `user_message`");
            // Without this mark, endTransaction rolls back every DELETE above.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it happens even after a failed delete; the FULL checkpoint
            // writes the write-ahead log back into the main file, and the cursor is closed at
            // once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no database views are tracked.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Observers are notified only for these six tables; a table left out here never triggers
        // invalidation.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "settings", "user", "token", "chat_message", "system_message", "user_message");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The two hash strings are the schema identity hashes Room compares against the identity
        // recorded in the database file when opening it; a mismatch makes the open fail.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new AppDatabaseDelegate(this), "220d805889d59235979fd0d0c3eb1e52", "902646bf3eaea05d2355aa856ad2a925");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory from the configuration decides the concrete helper; this method supplies
        // only the name and the callback.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // There are no auto-migrations, so a new empty list is returned on each call.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO is listed with an empty list, meaning none of them requires a type converter.
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(SettingDao.class, Collections.emptyList());
        _typeConvertersMap.put(TokenDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChatMessageDao.class, Collections.emptyList());
        _typeConvertersMap.put(SystenMessageDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserMessageDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final SettingDao settingDao() {
        if (this.cachedSettingDao != null) {
            return this.cachedSettingDao;
        } else {
            synchronized (this) {
                if (this.cachedSettingDao == null) {
                    // The DAO's fields are wired on a local variable and the volatile field is
                    // assigned last, so no thread can see a SettingsDaoImpl without its database
                    // and adapters.
                    SettingsDaoImpl _tmpSettingDaoImpl = new SettingsDaoImpl();
                    _tmpSettingDaoImpl.database = this;
                    _tmpSettingDaoImpl.insertionAdapter = new EntityInserter(_tmpSettingDaoImpl, this, 1);
                    _tmpSettingDaoImpl.deletionOrUpdateAdapter = new MessageDeletionOrUpdateAdapter(_tmpSettingDaoImpl, this, 0);
                    this.cachedSettingDao = _tmpSettingDaoImpl;
                }

                return this.cachedSettingDao;
            }
        }
    }

    @Override
    public final SystenMessageDao systenMessageDao() {
        // Uses the same double-checked lazy creation as chatMessageDao.
        if (this.cachedSystenMessageDao != null) {
            return this.cachedSystenMessageDao;
        } else {
            synchronized (this) {
                if (this.cachedSystenMessageDao == null) {
                    this.cachedSystenMessageDao = new SystemMessageDaoImpl(this);
                }

                return this.cachedSystenMessageDao;
            }
        }
    }

    @Override
    public final TokenDao tokenDao() {
        if (this.cachedTokenDao != null) {
            return this.cachedTokenDao;
        } else {
            synchronized (this) {
                if (this.cachedTokenDao == null) {
                    this.cachedTokenDao = new TokenDaoImpl(this);
                }

                return this.cachedTokenDao;
            }
        }
    }

    @Override
    public final UserDao userDao() {
        if (this.cachedUserDao != null) {
            return this.cachedUserDao;
        } else {
            synchronized (this) {
                if (this.cachedUserDao == null) {
                    // Same class as the chat-message DAO, but constructed with 1 instead of 0.
                    this.cachedUserDao = new ChatUserDaoImpl(this, 1);
                }

                return this.cachedUserDao;
            }
        }
    }

    @Override
    public final UserMessageDao userMessageDao() {
        if (this.cachedUserMessageDao != null) {
            return this.cachedUserMessageDao;
        } else {
            synchronized (this) {
                if (this.cachedUserMessageDao == null) {
                    this.cachedUserMessageDao = new messages.MessageDao(this);
                }

                return this.cachedUserMessageDao;
            }
        }
    }
}
