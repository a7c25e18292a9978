/*
 * Runs a prepared system_message query on the owner's database and maps each row's eight columns
 * into SystemMessage objects. kind 0 returns a List of every row; 1 and any other value return
 * only the first row, or null when there is none. Both paths close the cursor and release the
 * query in finally blocks, so the RoomSQLiteQuery is handed over to this task and is released once
 * call has returned.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.entity.SystemMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

//查询 Callable 通用
public final class SystemMessageQueryTask implements Callable {
    public final int kind;
    public final SystemMessageDaoImpl owner;
    public final RoomSQLiteQuery query;

    public SystemMessageQueryTask(SystemMessageDaoImpl owner, RoomSQLiteQuery sql, int type) {
        this.kind =  type;
        this.owner = owner;
        this.query = sql;
    }
    public SystemMessage querySystemMessage(){
           // maybeCopy false keeps the live cursor, and the null signal means this read cannot be
           // cancelled from outside.
           Cursor _cursor =
                    DBUtil.query((RoomDatabase) owner.database, query, false, null);
            try {
                // Each lookup throws if the column is absent, so whatever SQL the caller prepared
                // must return all eight named columns.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
                final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
                final int _cursorIndexOfSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNo");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                // Stays null when the cursor is empty, which is the not-found result.
                SystemMessage _result = null;
                // Only the first row is read; any further rows the query returns are ignored.
                if (_cursor.moveToFirst()) {
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpCoverUrl;
                    // coverUrl, intro, seqNo, status and title may be NULL and are checked first,
                    // while id, sendTime and type are read straight into primitives.
                    if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final String _tmpIntro;
                    if (_cursor.isNull(_cursorIndexOfIntro)) {
                        _tmpIntro = null;
                    } else {
                        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
                    }
                    final long _tmpSendTime;
                    _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                    // The boxed Long and Integer are what let seqNo and status carry null into
                    // SystemMessage.
                    final Long _tmpSeqNo;
                    if (_cursor.isNull(_cursorIndexOfSeqNo)) {
                        _tmpSeqNo = null;
                    } else {
                        _tmpSeqNo = _cursor.getLong(_cursorIndexOfSeqNo);
                    }
                    final Integer _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    // Constructor arguments go in column order: id, coverUrl, intro, sendTime,
                    // seqNo, status, title, type.
                    _result = new SystemMessage(_tmpId,_tmpCoverUrl,_tmpIntro,_tmpSendTime,_tmpSeqNo,_tmpStatus,_tmpTitle,_tmpType);
                }
            return _result;
            } finally {
                _cursor.close();
                // Releasing hands the statement back to Room's shared pool once the cursor is
                // closed.
                query.release();
            }
    }
    
    @Override
    public Object call(){
        // default has no body and falls into case 1, so any kind other than 0, such as 5, gives
        // the single-row result.
        switch (kind) {
            default:
            case 1:
                return querySystemMessage();
            case 0:
            // Same read setup as querySystemMessage, but this branch walks every row.
            Cursor _cursor = DBUtil.query((RoomDatabase) owner.database, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
                    final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
                    final int _cursorIndexOfSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNo");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");

                    // Sized from the row count so adding items does not grow the list; zero rows
                    // give an empty list rather than null.
                    final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one and the loop ends after the last row.
                    while (_cursor.moveToNext()) {
                        final SystemMessage _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        final String _tmpIntro;
                        if (_cursor.isNull(_cursorIndexOfIntro)) {
                            _tmpIntro = null;
                        } else {
                            _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
                        }
                        final long _tmpSendTime;
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        final Long _tmpSeqNo;
                        if (_cursor.isNull(_cursorIndexOfSeqNo)) {
                            _tmpSeqNo = null;
                        } else {
                            _tmpSeqNo = _cursor.getLong(_cursorIndexOfSeqNo);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item = new SystemMessage(_tmpId,_tmpCoverUrl,_tmpIntro,_tmpSendTime,_tmpSeqNo,_tmpStatus,_tmpTitle,_tmpType);
                        _result.add(_item);
                    }

                return _result;

                } finally {
                    // Closing and releasing mirror the single-row path; the list is already built,
                    // so the returned value outlives the cursor.
                    _cursor.close();
                    query.release();

                }

        }
    }

}
