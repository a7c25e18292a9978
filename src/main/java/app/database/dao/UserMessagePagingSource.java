package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import com.quatabex.tianshutong.database.entity.UserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages messages with the query that the superclass runs using LIMIT and OFFSET. The tables passed
 * in are watched, so a write to them invalidates the loaded pages.
 */
public final class UserMessagePagingSource extends LimitOffsetPagingSource {
  public UserMessagePagingSource(RoomSQLiteQuery sourceQuery, RoomDatabase db,
      String[] tables) {
    super(sourceQuery, db, tables);
  }

  /**
   * Maps only the rows of one page. The cursor is not closed here; the caller that passes it in
   * keeps ownership.
   */
  @Override
  public final List convertRows(Cursor cursor) {
    // Uses the same column names and null handling as UserMessageQuery. A missing column throws
    // before any row is mapped.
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
      // status and sendTime stay null for a SQL NULL, while the other numeric columns read 0.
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
