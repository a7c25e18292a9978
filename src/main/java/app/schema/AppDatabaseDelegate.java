/*
 * Gives Room's open helper the schema steps for this app's database: creating and dropping six
 * tables, passing create, open and destructive-migration events on to the registered callbacks,
 * and checking the tables of an existing file. createAllTables also writes the identity hash into
 * Room's master table. onOpen stores the connection and starts the invalidation tracker before any
 * open callback runs. onValidateSchema checks the tables in a fixed order and returns the first
 * mismatch it finds.
 */
package app.schema;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quatabex.tianshutong.database.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Open-helper delegate of AppDatabase_Impl (schema version 106). The CREATE statements and the
 * identity hash must stay in step with the entities and with the hashes in
 * AppDatabase_Impl.createOpenHelper, or Room refuses to open an existing file.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabaseDelegate extends RoomOpenHelper.Delegate {
    // The generated database this delegate serves. Its callback lists are read from it, and onOpen
    // stores the opened connection in it.
    public final AppDatabase_Impl database;

    public AppDatabaseDelegate(AppDatabase_Impl database) {
        // Schema version handed to Room's open helper; the CREATE statements and the validation
        // below describe exactly this version.
        super(106);
        this.database = database;
    }

    @Override
    public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column order, types and NOT NULL follow the entity fields; autoGenerate keys are
        // AUTOINCREMENT, fixed keys use a separate PRIMARY KEY clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `isAgreementAccepted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Here id is a fixed key without AUTOINCREMENT, so each row keeps the id the entity
        // supplies; only id, userName and nickName are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `userName` TEXT NOT NULL, `nickName` TEXT NOT NULL, `sex` INTEGER, `type` INTEGER, `signature` TEXT, `headImage` TEXT, `headImageThumb` TEXT, `isBanned` INTEGER, `reason` TEXT, `cardUrl` TEXT, `isInBlacklist` INTEGER, `status` INTEGER, `label` TEXT, `invitationCode` TEXT, `directInviteeCount` INTEGER, `indirectInviteeCount` INTEGER, `totalInviteeCount` INTEGER, `reportCid` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT lets SQLite assign the id and never reuse one from a deleted row; userId
        // may be NULL, while the four token strings and activation may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `token` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `accessToken` TEXT NOT NULL, `accessTokenExpiresIn` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `refreshTokenExpiresIn` TEXT NOT NULL, `activation` INTEGER NOT NULL)");
        // Nothing in the schema ties pinnedTimestamp to isPinned: isPinned is required, while
        // pinnedTimestamp may be NULL, as may objectId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT, `lastDateTime` TEXT, `latestNews` TEXT, `isPinned` INTEGER NOT NULL, `pinnedTimestamp` INTEGER)");
        // Besides id, only sendTime and type are NOT NULL; seqNo may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coverUrl` TEXT, `intro` TEXT, `sendTime` INTEGER NOT NULL, `seqNo` INTEGER, `status` INTEGER, `title` TEXT, `type` INTEGER NOT NULL)");
        // messageId has no UNIQUE constraint, so the same value can appear in several rows; status
        // and sendTime are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` INTEGER NOT NULL, `sendId` INTEGER NOT NULL, `sendName` TEXT NOT NULL, `sendAvatar` TEXT NOT NULL, `recvId` INTEGER NOT NULL, `content` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER, `sendTime` INTEGER)");
        // Room's master table: the hash stored here is checked against the identity hash on every
        // later open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // id is the master table's primary key, so INSERT OR REPLACE with the same id overwrites
        // the earlier row instead of failing when createAllTables runs again after a destructive
        // migration.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '220d805889d59235979fd0d0c3eb1e52')");
    }

    @Override
    public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Called by the destructive migration before createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `settings`");
        // IF EXISTS keeps each drop from failing when a table is already missing.
        // room_master_table is left alone, and createAllTables later replaces its row.
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `token`");
        db.execSQL("DROP TABLE IF EXISTS `chat_message`");
        db.execSQL("DROP TABLE IF EXISTS `system_message`");
        db.execSQL("DROP TABLE IF EXISTS `user_message`");
        // The callback list comes through AppDatabase_Impl's static accessor; a null list is
        // skipped, so no callback is notified.
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.callbacksForDrop(database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                // Each callback runs after all six DROP statements, so it sees none of the entity
                // tables.
                _callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Passes the creation event to each registered callback in list order, all with the same
        // db; a null list calls none.
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.callbacksForCreate(database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Comes first so the database holds this connection before the tracker starts and before
        // any open callback runs.
        AppDatabase_Impl.setDatabase(database, db);
        // What RoomDatabase.internalInitInvalidationTracker does: the tracker starts watching the
        // tables, so paging sources and observers hear about writes.
        database.getInvalidationTracker().internalInit$room_runtime_release(db);
        // Open callbacks run last, after the connection is stored and the invalidation tracker is
        // initialised.
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.callbacksForOpen(database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before migrations run; none of the tables created here is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Left empty: nothing runs after a migration, and the triggers dropped in onPreMigrate are not
    // recreated here.
    @Override
    public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
    }

    @NonNull
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each table found in the file must equal the one the entity describes: same columns,
        // types, NOT NULL and primary key position.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are the name, the declared type, NOT NULL, the position in the primary
        // key (1 for id, 0 for any column outside it), the default value, and where the
        // description came from.
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("isAgreementAccepted", new TableInfo.Column("isAgreementAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Returns at the first table that differs, so the message names only that one even if
        // later tables differ too.
        RoomOpenHelper.ValidationResult _result = validate(db, "settings", "com.quatabex.tianshutong.database.entity.Settings", _columnsSettings);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        // Only id, userName and nickName are required, matching the CREATE statement; changing one
        // side alone makes every existing file fail validation.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("headImageThumb", new TableInfo.Column("headImageThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isBanned", new TableInfo.Column("isBanned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("cardUrl", new TableInfo.Column("cardUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isInBlacklist", new TableInfo.Column("isInBlacklist", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("invitationCode", new TableInfo.Column("invitationCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("directInviteeCount", new TableInfo.Column("directInviteeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("indirectInviteeCount", new TableInfo.Column("indirectInviteeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("totalInviteeCount", new TableInfo.Column("totalInviteeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("reportCid", new TableInfo.Column("reportCid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Reached only when settings matched; the tables are checked in the same order they are
        // created.
        _result = validate(db, "user", "com.quatabex.tianshutong.database.entity.User", _columnsUser);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsToken = new HashMap<String, TableInfo.Column>(7);
        // id is primary key position 1 here, though the CREATE statement adds AUTOINCREMENT, which
        // the description read back from the file does not record.
        _columnsToken.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToken.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToken.put("accessTokenExpiresIn", new TableInfo.Column("accessTokenExpiresIn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToken.put("refreshTokenExpiresIn", new TableInfo.Column("refreshTokenExpiresIn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToken.put("activation", new TableInfo.Column("activation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // token is checked next; the entity class name is passed only for the failure message.
        _result = validate(db, "token", "com.quatabex.tianshutong.database.entity.Token", _columnsToken);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsChatMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("objectId", new TableInfo.Column("objectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("lastDateTime", new TableInfo.Column("lastDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("latestNews", new TableInfo.Column("latestNews", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isPinned is NOT NULL, as in the CREATE statement, while pinnedTimestamp next to it is
        // not.
        _columnsChatMessage.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("pinnedTimestamp", new TableInfo.Column("pinnedTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _result = validate(db, "chat_message", "com.quatabex.tianshutong.database.entity.ChatMessage", _columnsChatMessage);
        if (!_result.isValid) {
            return _result;
        }
        // TableInfo compares the column maps by name, so the order of the put calls need not
        // follow the CREATE order.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(8);
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sendTime is NOT NULL here and in the CREATE statement; seqNo below may be NULL.
        _columnsSystemMessage.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("seqNo", new TableInfo.Column("seqNo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // system_message is checked before user_message, the last table.
        _result = validate(db, "system_message", "com.quatabex.tianshutong.database.entity.SystemMessage", _columnsSystemMessage);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsUserMessage = new HashMap<String, TableInfo.Column>(10);
        _columnsUserMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sendId and recvId are both required, matching the INTEGER NOT NULL columns of
        // user_message.
        _columnsUserMessage.put("sendId", new TableInfo.Column("sendId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("sendName", new TableInfo.Column("sendName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("sendAvatar", new TableInfo.Column("sendAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("recvId", new TableInfo.Column("recvId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessage.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The last table's result is returned as it is, valid or not, since no check follows.
        return validate(db, "user_message", "com.quatabex.tianshutong.database.entity.UserMessage", _columnsUserMessage);
    }

    // No table has foreign keys or indices, so both sets stay empty.
    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String table,
            String entity, HashMap<String, TableInfo.Column> columns) {
        // Expected side of the comparison, named after the table, so the name also has to match.
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table from the file; a missing table reads back with no columns and so never
        // equals the expected one.
        final TableInfo _existing = TableInfo.read(db, table);
        // An extra column in the file fails this check just as a missing or changed one does,
        // since the column maps must be equal.
        if (!_info.equals(_existing)) {
            // The message begins with the table name and the entity class in parentheses, as in
            // settings(entity class)., then prints the expected and found descriptions on separate
            // lines.
            return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
        }
        // A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
