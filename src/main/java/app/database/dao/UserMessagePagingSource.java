/*
 * Pages UserMessage rows for the paging library. load hands loadPage to Room's query executor.
 * loadPage wraps the caller's query with LIMIT and OFFSET, runs it and passes the cursor to
 * convertRows, which builds one UserMessage per row. The first loadPage registers the weak
 * observer. After that, a write to a watched table calls invalidate(), and getRefreshKey picks
 * where the replacement source starts.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.room.CoroutinesRoom;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.entity.UserMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

/**
 * Pages messages by wrapping the source query in LIMIT and OFFSET; the key is the offset. The
 * tables passed in are watched, so a write to them invalidates the loaded pages. (room-paging's
 * LimitOffsetPagingSource is not served for room 2.6.1, so this does its work on paging's
 * PagingSource.)
 */
public final class UserMessagePagingSource extends PagingSource<Integer, UserMessage> {
  public final RoomSQLiteQuery sourceQuery;
  public final RoomDatabase db;
  // Held here because the tracker keeps only a weak reference to it.
  public final InvalidationTracker.Observer observer;
  /**
   * Set true by the first loadPage through compareAndSet, so the observer is added to the tracker
   * at most once per source even when loads overlap.
   */
  public final AtomicBoolean registered = new AtomicBoolean(false);

  /**
   * The observer is built here for the given tables but is not registered until the first load, so
   * a source that never loads never watches the database.
   */
  public UserMessagePagingSource(RoomSQLiteQuery sourceQuery, RoomDatabase db,
      String[] tables) {
    this.sourceQuery = sourceQuery;
    this.db = db;
    this.observer = new InvalidationTracker.Observer(tables) {
      @Override
      public void onInvalidated(Set<String> invalidated) {
        // Marks this source invalid, which tells the pager to drop it and build a fresh one.
        invalidate();
      }
    };
  }

  @Override
  public Object load(LoadParams<Integer> params,
      Continuation<? super LoadResult<Integer, UserMessage>> $completion) {
    // Runs on Room's query executor, off the main thread.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), () -> loadPage(params), $completion);
  }

  /**
   * Example: an append with key 40 and load size 20 reads OFFSET 40 LIMIT 20. Twenty rows give
   * prevKey 40 and nextKey 60; seven rows give nextKey null.
   */
  public LoadResult<Integer, UserMessage> loadPage(LoadParams<Integer> params) {
    if (registered.compareAndSet(false, true)) {
      db.getInvalidationTracker().addWeakObserver(observer);
    }
    int offset = params.getKey() == null ? 0 : params.getKey();
    int limit = params.getLoadSize();
    // A prepend key is the offset of the first loaded row, so the page ends just before it.
    if (params instanceof LoadParams.Prepend) {
      // Clamping keeps the offset from going negative: a prepend with key 10 and load size 20 gets
      // limit 10 and offset 0, so its prevKey is null.
      limit = Math.min(limit, offset);
      offset -= limit;
    }
    // Nesting the source SQL as a subquery leaves its own WHERE and ORDER BY intact, and the same
    // argument count lets the same values be bound again.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ( " + sourceQuery.getSql() + " ) LIMIT " + limit + " OFFSET " + offset, sourceQuery.getArgCount());
    query.copyArgumentsFrom(sourceQuery);
    final Cursor cursor = DBUtil.query(db, query, false, null);
    final List<UserMessage> data;
    try {
      data = convertRows(cursor);
    } finally {
      cursor.close();
      query.release();
    }
    // A page that exactly fills the limit still gets a next key, so the end is only found by one
    // more load that returns fewer rows, possibly none.
    return new LoadResult.Page<Integer, UserMessage>(data, offset > 0 ? offset : null, data.size() < limit ? null : offset + data.size());
  }

  @Override
  public Integer getRefreshKey(PagingState<Integer, UserMessage> state) {
    // Reloads around the last position seen.
    Integer anchor = state.getAnchorPosition();
    // Example: anchor 50 with an initial load of 30 restarts at 35; anchor 10 would give -5 and is
    // clamped to 0.
    return anchor == null ? null : Math.max(0, anchor - state.getConfig().initialLoadSize / 2);
  }

  public final List<UserMessage> convertRows(Cursor cursor) {
    // Indices are looked up by name once, before the loop. A missing column throws, so the wrapped
    // query must yield all ten.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(cursor, "sendId");
    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(cursor, "sendName");
    final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "sendAvatar");
    final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(cursor, "recvId");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(cursor, "sendTime");
    final ArrayList<UserMessage> _result = new ArrayList<UserMessage>(cursor.getCount());


    while(cursor.moveToNext()) {
      final UserMessage _item;
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      final long _tmpMessageId;
      _tmpMessageId = cursor.getLong(_cursorIndexOfMessageId);
      final long _tmpSenderId;
      _tmpSenderId = cursor.getLong(_cursorIndexOfSenderId);
      final String _tmpSenderName;
      _tmpSenderName = cursor.getString(_cursorIndexOfSenderName);
      final String _tmpSenderAvatar;
      _tmpSenderAvatar = cursor.getString(_cursorIndexOfSenderAvatar);
      final long _tmpRecipientId;
      _tmpRecipientId = cursor.getLong(_cursorIndexOfRecipientId);
      final String _tmpContent;
      _tmpContent = cursor.getString(_cursorIndexOfContent);
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      final Integer _tmpStatus;
      // Only status and sendTime are checked for NULL and read into boxed values; the other
      // columns are read directly as primitives or strings.
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
      }
      final Long _tmpSendTime;
      if (cursor.isNull(_cursorIndexOfSendTime)) {
        _tmpSendTime = null;
      } else {
        _tmpSendTime = cursor.getLong(_cursorIndexOfSendTime);
      }
      _item = new UserMessage(_tmpId,_tmpMessageId,_tmpSenderId,_tmpSenderName,_tmpSenderAvatar,_tmpRecipientId,_tmpContent,_tmpType,_tmpStatus,_tmpSendTime);
      _result.add(_item);
    }




    return _result;
  }
}
