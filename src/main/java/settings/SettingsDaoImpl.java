package settings;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.dao.SettingDao;
import com.quatabex.tianshutong.database.entity.Settings;

import app.database.dao.EntityInserter;
import app.database.dao.MessageDeletionOrUpdateAdapter;
import app.database.dao.QueryCallable;
import app.database.dao.SettingsTransactionTask;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the settings table. AppDatabase_Impl builds it empty and then sets the three fields,
 * EntityInserter kind 1 and MessageDeletionOrUpdateAdapter kind 0, before handing it out.
 */
public final class SettingsDaoImpl implements SettingDao {
    public RoomDatabase database;

    public EntityInserter insertionAdapter;

    public MessageDeletionOrUpdateAdapter deletionOrUpdateAdapter;

    @Override
    public Object settingsSuspend(Continuation<? super Settings> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT 1", 0);
        // QueryCallable kind 1 maps the first row, or returns null on an empty table (first start).
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new QueryCallable(this, _statement, 1), $completion);
    }

    @Override
    public Object saveSuspend(Settings settings, Continuation<? super Unit> $completion) {
        // Kind 0 inserts, any other kind updates, each in its own transaction.
        return CoroutinesRoom.execute(database, true, new SettingsTransactionTask(this, settings, 0), $completion);
    }

    @Override
    public Object updateSuspend(Settings settings, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new SettingsTransactionTask(this, settings, 1), $completion);
    }
}
