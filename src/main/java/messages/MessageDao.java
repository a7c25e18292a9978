/*
 * Implements UserMessageDao over Room. Each read acquires a RoomSQLiteQuery, binds its arguments
 * and hands it, with a numbered UserMessageQuery, to CoroutinesRoom.execute, which runs it on
 * Room's executor and resumes $completion with the rows. Writes go the same way through
 * UserMessageWriter or QueryCallable, flagged to run in a transaction. The paging read instead
 * returns a UserMessagePagingSource over the same kind of statement. The integer given to each
 * helper selects which query or write it performs, so each number must stay in step with the
 * helper's own cases.
 */
package messages;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.dao.UserMessageDao;
import com.quatabex.tianshutong.database.entity.UserMessage;

import app.database.dao.EntityInserter;
import app.database.dao.MessageDeletionOrUpdateAdapter;
import app.database.dao.QueryCallable;
import app.database.dao.UserMessageQuery;
import app.database.dao.UserMessagePagingSource;
import app.database.dao.UserMessageWriter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the user_message table. Inserts replace a row with the same id (EntityInserter's
 * default kind); deletes go through MessageDeletionOrUpdateAdapter's default kind.
 */
public final class MessageDao implements UserMessageDao {
    /**
     * Passed to every CoroutinesRoom.execute call and to the paging source.
     */
    public final RoomDatabase database;

    public final EntityInserter insertionAdapter;

    public final MessageDeletionOrUpdateAdapter deletionOrUpdateAdapter;

    public MessageDao(RoomDatabase database) {
        this.database = database;
        // Both adapters exist before any helper receives this DAO; the integers select each
        // adapter's kind.
        this.insertionAdapter = new EntityInserter(this, database, 5);
        this.deletionOrUpdateAdapter = new MessageDeletionOrUpdateAdapter(this, database, 2);
    }

    /**
     * E.g. rows (messageId 3, sendId 1), (5, 1) and (4, 2) give messages 5 then 4: the maximum per
     * sender is 5 and 4, sorted descending.
     */
    @Override
    public Object queryChatMessageBySendId(Continuation<? super List<UserMessage>> $completion) {
        // Latest message of each sender, newest first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n"
                + "        SELECT * FROM user_message \n"
                + "        WHERE messageId IN (\n"
                + "            SELECT MAX(messageId) \n"
                + "            FROM user_message \n"
                + "            GROUP BY sendId\n"
                + "        )\n"
                + "        ORDER BY messageId DESC\n"
                + "    ", 0);
        // false means no transaction is opened for this read; the cancellation signal lets Room
        // stop the SQLite query when the coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new UserMessageQuery(this, _statement, 0), $completion);
    }

    @Override
    public Object queryUserMessageBySendIdSuspend(long sendId, Continuation<? super List<UserMessage>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from user_message where sendId = ? order by messageId desc", 1);
        // SQLite parameters count from one; the 1 given to acquire is the number of parameters the
        // statement holds.
        _statement.bindLong(1, sendId);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new UserMessageQuery(this, _statement, 1), $completion);
    }

    @Override
    public PagingSource<Integer, UserMessage> queryUserMessageBySendIdForPage(long sendId) {
        // The source keeps this query and runs it page by page; a write to user_message
        // invalidates it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from user_message where sendId = ? order by messageId desc", 1);
        _statement.bindLong(1, sendId);
        return new UserMessagePagingSource(_statement, database, new String[]{"user_message"});
    }

    @Override
    public Object queryMaxId(Continuation<? super List<UserMessage>> $completion) {
        // Returns a list, not a number: the single row with the highest messageId, or an empty
        // list when the table is empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from user_message order by messageId desc limit 1", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new UserMessageQuery(this, _statement, 2), $completion);
    }

    /**
     * true runs the writer inside a transaction, so an exception partway rolls back every row
     * already inserted from the array.
     */
    @Override
    public Object saveArraySuspend(UserMessage[] userMessage, Continuation<? super Unit> $completion) {
        // Kind 0 inserts the whole array in one transaction.
        return CoroutinesRoom.execute(database, true, new UserMessageWriter(this, userMessage, 0), $completion);
    }

    @Override
    public Object saveSuspend(UserMessage userMessage, Continuation<? super Unit> $completion) {
        // QueryCallable's default kind inserts one UserMessage through insertionAdapter.
        return CoroutinesRoom.execute(database, true, new QueryCallable(this, userMessage, 3), $completion);
    }

    @Override
    public Object findAllSuspend(Continuation<? super List<UserMessage>> $completion) {
        // No ORDER BY, so callers cannot rely on the order of the rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_message", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new UserMessageQuery(this, _statement, 3), $completion);
    }

    @Override
    public Object deleteAllSuspend(UserMessage[] userMessage, Continuation<? super Unit> $completion) {
        // Kind 1 deletes every row of the array by id, in one transaction.
        return CoroutinesRoom.execute(database, true, new UserMessageWriter(this, userMessage, 1), $completion);
    }
}
