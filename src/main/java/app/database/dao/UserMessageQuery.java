/*
 * Reads UserMessage rows from the MessageDao's database as a Callable that other code submits. The
 * prepared query runs, and each row becomes one UserMessage in a list. call switches on kind and
 * queryMessages switches on kind again. Every branch, default included, runs the same query
 * through the same column mapping, so kind does not change what is returned. The query is released
 * when the read ends, so call must run only once per instance.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.entity.UserMessage;

import messages.MessageDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Callable is raw here, so call returns Object, and a caller has to cast the result back to a list
 * of UserMessage.
 */
public final class UserMessageQuery implements Callable {
  /**
   * Any int is accepted, and no value is rejected or read differently.
   */
  public final int kind;
  /**
   * Released in the finally of every branch, which ends this object's use after one call.
   */
  public final RoomSQLiteQuery query;
  /**
   * Only its database field is used, as the database the query runs on.
   */
  public final MessageDao dao;

  public UserMessageQuery (MessageDao dao, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() {

    // Each case delegates to queryMessages unchanged, so call always yields that method's list or
    // its exception.
    switch (kind) {
      case 0:
        return this.queryMessages();
      case 1:
        return this.queryMessages();
      case 2:
        return this.queryMessages();
      default:
        return this.queryMessages();
    }

  }

  /**
   * Returns a list presized to the cursor's row count, one UserMessage per row in cursor order. A
   * query that matches nothing gives an empty list, not null.
   */
  public final ArrayList queryMessages() {
    switch (kind) {
      case 0:
      {
        // maybeCopy false reads rows from the live database cursor. With a null cancellation
        // signal, the read can't be cancelled midway.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
          // A name absent from the result throws here, before any row is read, so a query lacking
          // for example sendAvatar fails outright rather than yielding partial objects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendName");
          final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAvatar");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final ArrayList<UserMessage> _result = new ArrayList<UserMessage>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, the first
          // included.
          while(_cursor.moveToNext()) {
            final UserMessage _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpSenderId;
            _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            final String _tmpSenderAvatar;
            _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
            final long _tmpRecipientId;
            _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final Integer _tmpStatus;
            // Example: a row with NULL status yields a UserMessage whose status is null, while
            // status 3 yields the Integer 3.
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Long _tmpSendTime;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmpSendTime = null;
            } else {
              _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            }
            // Argument order must match the UserMessage constructor: id, messageId, sender id,
            // name and avatar, recipient id, content, type, status, send time.
            _item = new UserMessage(_tmpId,_tmpMessageId,_tmpSenderId,_tmpSenderName,_tmpSenderAvatar,_tmpRecipientId,_tmpContent,_tmpType,_tmpStatus,_tmpSendTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing and releasing sit in finally, so both happen on the normal return and when
          // mapping throws.
          _cursor.close();
          query.release();
        }
      }
      case 1:
      {
        // Branch 1 repeats branch 0 step for step. A change to column names or to the UserMessage
        // constructor has to be made in all four branches and in
        // UserMessagePagingSource.convertRows to keep them reading the same way.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendName");
          final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAvatar");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          // The list is presized from getCount as in the other branches. That count is only a
          // capacity hint, and rows are still added one per moveToNext.
          final ArrayList<UserMessage> _result_1 = new ArrayList<UserMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserMessage _item_1;
            final int _tmpId_1;
            _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
            final long _tmpMessageId_1;
            _tmpMessageId_1 = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpSenderId_1;
            _tmpSenderId_1 = _cursor.getLong(_cursorIndexOfSenderId);
            final String _tmpSenderName_1;
            _tmpSenderName_1 = _cursor.getString(_cursorIndexOfSenderName);
            final String _tmpSenderAvatar_1;
            _tmpSenderAvatar_1 = _cursor.getString(_cursorIndexOfSenderAvatar);
            final long _tmpRecipientId_1;
            _tmpRecipientId_1 = _cursor.getLong(_cursorIndexOfRecipientId);
            final String _tmpContent_1;
            _tmpContent_1 = _cursor.getString(_cursorIndexOfContent);
            final int _tmpType_1;
            _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
            final Integer _tmpStatus_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_1 = null;
            } else {
              _tmpStatus_1 = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Long _tmpSendTime_1;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmpSendTime_1 = null;
            } else {
              _tmpSendTime_1 = _cursor.getLong(_cursorIndexOfSendTime);
            }
            _item_1 = new UserMessage(_tmpId_1,_tmpMessageId_1,_tmpSenderId_1,_tmpSenderName_1,_tmpSenderAvatar_1,_tmpRecipientId_1,_tmpContent_1,_tmpType_1,_tmpStatus_1,_tmpSendTime_1);
            _result_1.add(_item_1);
          }
          // The list is returned before the finally runs, but that finally still closes the cursor
          // and releases the query before control leaves.
          return _result_1;
        } finally {
          _cursor.close();
          query.release();
        }
      }
      case 2:
      {
        // Branch 2 is the same read once more; nothing in it depends on the value 2.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendName");
          final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAvatar");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          // The suffixed names in this block are ordinary locals that go out of scope with the
          // block.
          final ArrayList<UserMessage> _result_2 = new ArrayList<UserMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserMessage _item_2;
            final int _tmpId_2;
            _tmpId_2 = _cursor.getInt(_cursorIndexOfId);
            final long _tmpMessageId_2;
            _tmpMessageId_2 = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpSenderId_2;
            _tmpSenderId_2 = _cursor.getLong(_cursorIndexOfSenderId);
            final String _tmpSenderName_2;
            _tmpSenderName_2 = _cursor.getString(_cursorIndexOfSenderName);
            final String _tmpSenderAvatar_2;
            _tmpSenderAvatar_2 = _cursor.getString(_cursorIndexOfSenderAvatar);
            final long _tmpRecipientId_2;
            _tmpRecipientId_2 = _cursor.getLong(_cursorIndexOfRecipientId);
            final String _tmpContent_2;
            _tmpContent_2 = _cursor.getString(_cursorIndexOfContent);
            final int _tmpType_2;
            _tmpType_2 = _cursor.getInt(_cursorIndexOfType);
            final Integer _tmpStatus_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_2 = null;
            } else {
              _tmpStatus_2 = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Long _tmpSendTime_2;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmpSendTime_2 = null;
            } else {
              _tmpSendTime_2 = _cursor.getLong(_cursorIndexOfSendTime);
            }
            _item_2 = new UserMessage(_tmpId_2,_tmpMessageId_2,_tmpSenderId_2,_tmpSenderName_2,_tmpSenderAvatar_2,_tmpRecipientId_2,_tmpContent_2,_tmpType_2,_tmpStatus_2,_tmpSendTime_2);
            _result_2.add(_item_2);
          }
          // The returned list is new for each call, so callers may modify it without touching the
          // cursor, which is already closed.
          return _result_2;
        } finally {
          _cursor.close();
          query.release();
        }
      }
      default:
      {
        // Reached by any kind outside 0 to 2, negative values included, and it performs the same
        // read.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sendName");
          final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAvatar");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recvId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          // Presizing from getCount makes an empty result produce an ArrayList of capacity zero.
          final ArrayList<UserMessage> _result_3 = new ArrayList<UserMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserMessage _item_3;
            final int _tmpId_3;
            _tmpId_3 = _cursor.getInt(_cursorIndexOfId);
            final long _tmpMessageId_3;
            _tmpMessageId_3 = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpSenderId_3;
            _tmpSenderId_3 = _cursor.getLong(_cursorIndexOfSenderId);
            final String _tmpSenderName_3;
            _tmpSenderName_3 = _cursor.getString(_cursorIndexOfSenderName);
            final String _tmpSenderAvatar_3;
            _tmpSenderAvatar_3 = _cursor.getString(_cursorIndexOfSenderAvatar);
            final long _tmpRecipientId_3;
            _tmpRecipientId_3 = _cursor.getLong(_cursorIndexOfRecipientId);
            final String _tmpContent_3;
            _tmpContent_3 = _cursor.getString(_cursorIndexOfContent);
            final int _tmpType_3;
            _tmpType_3 = _cursor.getInt(_cursorIndexOfType);
            final Integer _tmpStatus_3;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_3 = null;
            } else {
              _tmpStatus_3 = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Long _tmpSendTime_3;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmpSendTime_3 = null;
            } else {
              _tmpSendTime_3 = _cursor.getLong(_cursorIndexOfSendTime);
            }
            // The same ten values in the same order as every other branch, so all branches produce
            // equal objects for the same row.
            _item_3 = new UserMessage(_tmpId_3,_tmpMessageId_3,_tmpSenderId_3,_tmpSenderName_3,_tmpSenderAvatar_3,_tmpRecipientId_3,_tmpContent_3,_tmpType_3,_tmpStatus_3,_tmpSendTime_3);
            _result_3.add(_item_3);
          }
          return _result_3;
        } finally {
          // The query is released even when getColumnIndexOrThrow throws, which frees it for reuse
          // but means this instance can't run again.
          _cursor.close();
          query.release();
        }
      }
    }
  }
}
