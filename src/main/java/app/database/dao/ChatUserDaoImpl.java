/*
 * Room data access for chat messages and users, behind coroutine-style methods that take a
 * Continuation. The constructor fills five final fields once, and every method reads only those
 * fields. Write methods wrap the entity in a callable tagged with an operation number and hand it
 * to CoroutinesRoom.execute with inTransaction true. Read methods acquire a pooled
 * RoomSQLiteQuery, bind parameters from index 1, create a cancellation signal and run a loader
 * with inTransaction false; the number given to the loader differs per method.
 */
package app.database.dao;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.converters.Converters;
import com.quatabex.tianshutong.database.dao.ChatMessageDao;
import com.quatabex.tianshutong.database.dao.UserDao;
import com.quatabex.tianshutong.database.entity.ChatMessage;
import com.quatabex.tianshutong.database.entity.User;

import kotlin.coroutines.Continuation;

/**
 * One instance holds a single set of adapters, chosen in the constructor by kind, while it serves
 * both the chat-message and the user methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatUserDaoImpl implements ChatMessageDao,UserDao  {
  // Shared by every callable and loader built here, and passed to each CoroutinesRoom.execute
  // call.
  public final RoomDatabase database;

  // Built with code 0 for the chat-message set and code 4 for the user set.
  public final EntityInserter insertionAdapter;


  public final EntityDeletionOrUpdateAdapter deletionOrUpdateAdapter;

  public final Converters converters;

  public final EntityDeletionOrUpdateAdapter userDeletionOrUpdateAdapter;


  // kind selects which set of adapters is built: 1 or any other value
  public ChatUserDaoImpl(@NonNull final RoomDatabase __db, final int kind) {
    // Any kind other than 1, such as 0, takes this branch: an inserter with code 0 and two
    // ChatMessageDeleteUpdateAdapter instances with codes 0 and 1.
    if (kind != 1) {
      this.converters = new Converters();
      this.database = __db;
      this.insertionAdapter = new EntityInserter(this, __db,0) ;
      this.deletionOrUpdateAdapter = new ChatMessageDeleteUpdateAdapter(this, __db,0);
      this.userDeletionOrUpdateAdapter = new ChatMessageDeleteUpdateAdapter(this, __db,1);
      // The early return keeps the branch below from assigning the final fields a second time,
      // which Java would reject.
      return;
    }
    this.converters = new Converters();
    this.database = __db;

    // Only kind exactly 1 reaches here; the user set uses inserter code 4 and two
    // UserDeletionOrUpdateAdapter instances with codes 0 and 1.
    this.insertionAdapter = new EntityInserter(this, __db,4);
    this.deletionOrUpdateAdapter = new UserDeletionOrUpdateAdapter(this, __db,0);
    this.userDeletionOrUpdateAdapter = new UserDeletionOrUpdateAdapter(this, __db,1);

  }

  @Nullable
  @Override
  public  final Object saveSuspend(final ChatMessage chatMessage,
      final Continuation $completion) {
    // The third argument picks the operation inside the callable: 0 here, 1 in deleteSuspend and 2
    // in updateSuspend, all on ChatMessageTransactionCallable.
    ChatMessageTransactionCallable chatMessageTransactionCallable = new ChatMessageTransactionCallable(this,chatMessage,0);
    // inTransaction true runs the callable inside a transaction; the returned Object is either the
    // result or the coroutine suspension marker.
    return CoroutinesRoom.execute(database, true, chatMessageTransactionCallable, $completion);
  }

  @Nullable
  @Override
  public  final Object deleteSuspend(final ChatMessage chatMessage,
      final Continuation $completion) {
    ChatMessageTransactionCallable chatMessageTransactionCallable = new ChatMessageTransactionCallable(this,chatMessage,1);
    return CoroutinesRoom.execute(database, true, chatMessageTransactionCallable, $completion);
  }

  @Nullable
  @Override
  public  final Object saveSuspend(final User user,
      final Continuation $completion) {
    // User writes mirror the chat-message ones with UserWriteCallable: 0 here, 1 for delete and 2
    // for update.
    UserWriteCallable userWriteCallable = new UserWriteCallable(this,user,0);
    return CoroutinesRoom.execute(database, true, userWriteCallable, $completion);
  }


  @Nullable
  @Override
  public  final Object deleteSuspend(final User user,
      final Continuation $completion) {
    UserWriteCallable userWriteCallable = new UserWriteCallable(this,user,1);
    return CoroutinesRoom.execute(database, true, userWriteCallable, $completion);
  }

  @Nullable
  @Override
  public  final Object updateSuspend(final ChatMessage chatMessage,
      final Continuation $completion) {
    ChatMessageTransactionCallable chatMessageTransactionCallable = new ChatMessageTransactionCallable(this,chatMessage,2);
    return CoroutinesRoom.execute(database, true, chatMessageTransactionCallable, $completion);
  }

  @Nullable
  @Override
  public  final Object updateSuspend(final User user,
      final Continuation $completion) {
    UserWriteCallable userWriteCallable = new UserWriteCallable(this,user,2);
    return CoroutinesRoom.execute(database, true, userWriteCallable, $completion);
  }


  @Nullable
  @Override
  public  final Object deleteAllSuspend(final ChatMessage[] chatMessages,
      final Continuation $completion) {
    // QueryCallable gets an entity array here with code 0, while userSuspend gives it a bound
    // statement with code 2, so the code decides how its argument is used.
    QueryCallable queryCallable = new QueryCallable(this,chatMessages,0);
    return CoroutinesRoom.execute(database, true, queryCallable, $completion);
  }


  @Nullable
  @Override
  public  final Object findAllSuspend(final Continuation completion) {
    // Pinned rows come first, and within equal isPinned values the smaller pinnedTimestamp comes
    // first; a pinned row at 100 precedes a pinned row at 200, and both precede every unpinned
    // row.
    final String _sql = "SELECT * FROM chat_message ORDER BY isPinned DESC, pinnedTimestamp ASC";
    // The second argument is the number of ? placeholders, zero here since nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    ChatMessageLoader chatMessageLoader = new ChatMessageLoader(this,_statement,2);
    // The cancellation signal lets the running query stop when the caller's coroutine is
    // cancelled. Loader code 2 belongs to this method; the other chat_message reads use 0, 1 and
    // 3.
    return CoroutinesRoom.execute(database, false, _cancellationSignal,chatMessageLoader,completion);
  }

  @Nullable
  @Override
  public  final Object findByObjectIdAndType(final long objId, final int chatType,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM chat_message where objectId = ? and type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes are 1-based and follow the order of the ? marks: objectId at 1, type at 2; the
    // int chatType is widened to long.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, objId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chatType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    ChatMessageLoader chatMessageLoader = new ChatMessageLoader(this,_statement,0);
    return CoroutinesRoom.execute(database, false, _cancellationSignal,chatMessageLoader,$completion);
  }

  @Nullable
  @Override
  public  final Object findById(final int messageId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM chat_message where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    ChatMessageLoader chatMessageLoader = new ChatMessageLoader(this,_statement,1);
    return CoroutinesRoom.execute(database, false, _cancellationSignal,chatMessageLoader,$completion);

  }

  @Nullable
  @Override
  public  final Object findByTypeSuspend(final int type,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM chat_message where type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    ChatMessageLoader chatMessageLoader = new ChatMessageLoader(this,_statement,3);

    return CoroutinesRoom.execute(database, false, _cancellationSignal,chatMessageLoader,$completion);
  }

    @Override
    public final  Object userSuspend(final long uid,
      final Continuation $completion) {
    // Reads the user table, not chat_message, and hands the statement to QueryCallable with code 2
    // rather than to a ChatMessageLoader.
    final String _sql = "Select * from user where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    QueryCallable queryCallable = new  QueryCallable(this,_statement, 2);
    return CoroutinesRoom.execute(database, false, _cancellationSignal,queryCallable,$completion);

  }

}
