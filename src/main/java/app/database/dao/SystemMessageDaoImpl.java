package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.dao.SystenMessageDao;
import com.quatabex.tianshutong.database.entity.SystemMessage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the system_message table. The helpers read its fields: the database, the inserter
 * (kind 2) and the update adapter (kind 1).
 */
public final class SystemMessageDaoImpl implements SystenMessageDao {
    public final RoomDatabase database;

    public final EntityInserter insertAdapter;

    public final MessageDeletionOrUpdateAdapter updateAdapter;

    public SystemMessageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInserter(this, database, 2);
        this.updateAdapter = new MessageDeletionOrUpdateAdapter(this, database, 1);
    }

    @Override
    public Object queryByIdSuspend(int id, Continuation<? super SystemMessage> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM system_message where id = ?", 1);
        _statement.bindLong(1, id);
        // Kind 1 maps the first row or returns null.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new SystemMessageQueryTask(this, _statement, 1), $completion);
    }

    @Override
    public Object allSuspend(Continuation<? super java.util.List<SystemMessage>> $completion) {
        // Kind 0 returns every row, oldest (by sendTime) first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM system_message order by sendTime", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new SystemMessageQueryTask(this, _statement, 0), $completion);
    }

    @Override
    public Object saveSuspend(SystemMessage systemMessage, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new SystemMessageTransactionTask(this, systemMessage, 0), $completion);
    }

    @Override
    public Object queryMaxId(Continuation<? super java.util.List<SystemMessage>> $completion) {
        // Kind 0 returns every row as a list; the LIMIT keeps it to the highest seqNo.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from system_message order by seqNo desc limit 1", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new SystemMessageQueryTask(this, _statement, 0), $completion);
    }

    @Override
    public Object updateSuspend(SystemMessage systemMessage, Continuation<? super Unit> $completion) {
        // Declared @Update: updateAdapter writes the row with the same id.
        return CoroutinesRoom.execute(database, true, new SystemMessageTransactionTask(this, systemMessage, 1), $completion);
    }
}
