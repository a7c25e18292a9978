/*
 * Runs a prepared Room query on the DAO's database and maps chat rows into ChatMessage records,
 * with kind choosing the result shape. Kind 2 collects every row into a list, and any other kind
 * goes through queryChatMessage, which reads only the first row or yields null. Each read looks up
 * nine named columns and boxes the nullable ones so that absent values stay null. It also passes
 * the stored date text through the DAO's converters. The cursor is closed and the query released
 * in a finally block after that single read, so a loader serves one call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.entity.ChatMessage;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChatMessageLoader implements Callable {

    /**
     * Selects the result shape: 2 yields a list of all rows, and any other value yields one record
     * or null.
     */
    public final int kind;
    public final ChatUserDaoImpl dao;
    /**
     * Used for exactly one read: every branch releases it in finally, whether mapping succeeds or
     * throws.
     */
    public final RoomSQLiteQuery query;

    public ChatMessageLoader(ChatUserDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns a raw Object: an ArrayList of ChatMessage for kind 2, otherwise the ChatMessage or
     * null from queryChatMessage. Cases 0, 1 and default all delegate the same way, and
     * queryChatMessage switches on kind again.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return this.queryChatMessage();
            case 1:
                return this.queryChatMessage();
            case 2: {
                ChatUserDaoImpl dao = this.dao;
                RoomDatabase database = dao.database;
                RoomSQLiteQuery query = this.query;
                // Runs the query without copying the cursor and without a cancellation signal.
                Cursor _cursor = DBUtil.query(database, query, false, null);
                ArrayList list;
                try {
                    // Each index is resolved by column name once, before any row is read; a
                    // missing column throws here, and the finally still closes the cursor and
                    // releases the query.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateTime");
                    int _cursorIndexOfLatestNews = CursorUtil.getColumnIndexOrThrow(_cursor, "latestNews");
                    int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
                    int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedTimestamp");
                    // Presized to the row count, so a query with no rows returns an empty list
                    // rather than null.
                    list = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int id = _cursor.getInt(_cursorIndexOfId);
                        // Nullable integer columns are boxed only when present, so a NULL objectId
                        // stays null instead of reading as 0.
                        Long objectId = _cursor.isNull(_cursorIndexOfObjectId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfObjectId));
                        int type = _cursor.getInt(_cursorIndexOfType);
                        String name = _cursor.getString(_cursorIndexOfName);
                        String avatar = _cursor.isNull(_cursorIndexOfAvatar) ? null
                                : _cursor.getString(_cursorIndexOfAvatar);
                        String lastDateTimeText = _cursor.isNull(_cursorIndexOfLastDateTime) ? null
                                : _cursor.getString(_cursorIndexOfLastDateTime);
                        // The text, which is null when the column is NULL, goes to the DAO's
                        // converters to become a LocalDateTime.
                        LocalDateTime lastDateTime = dao.converters.toLocalDateTime(lastDateTimeText);
                        String latestNews = _cursor.isNull(_cursorIndexOfLatestNews) ? null
                                : _cursor.getString(_cursorIndexOfLatestNews);
                        // Stored as an integer: any nonzero value, such as 1, means pinned, and 0
                        // means not pinned.
                        boolean pinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
                        Long pinnedTimestamp = _cursor.isNull(_cursorIndexOfPinnedTimestamp) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfPinnedTimestamp));
                        // Rows are appended in cursor order, so the list keeps whatever ordering
                        // the query itself defines.
                        list.add(new ChatMessage(id, objectId, type, name, avatar, lastDateTime, latestNews, pinned, pinnedTimestamp));
                    }
                } finally {
                    // Runs on success and on any exception from the mapping, so the cursor is
                    // closed and the query handed back to Room before this call returns or throws.
                    _cursor.close();
                    query.release();
                }
                return list;
            }
            // Any kind other than 2, including unexpected values, is treated as a single-row read.
            default:
                return this.queryChatMessage();
        }
    }

    /**
     * Reads at most one ChatMessage: the first row of the result, or null when the query returns
     * no rows. The case 0, case 1 and default branches carry out the same steps on the same
     * columns, so every kind that reaches this method gets the same mapping. If this method is
     * called directly with kind 2, that kind also lands in default.
     */
    public final ChatMessage queryChatMessage() {
        int kind = this.kind;
        ChatUserDaoImpl dao = this.dao;
        RoomSQLiteQuery query = this.query;
        switch (kind) {
            case 0: {
                ChatMessage message = null;
                // Runs the query object that the constructor received, against the DAO's database.
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(cursor, "objectId");
                    int cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastDateTime");
                    int cursorIndexOfLatestNews = CursorUtil.getColumnIndexOrThrow(cursor, "latestNews");
                    int cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
                    int cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinnedTimestamp");
                    // Only the first row is mapped; any further rows are ignored, and an empty
                    // result leaves message null.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(cursorIndexOfId);
                        Long objectId = cursor.isNull(cursorIndexOfObjectId) ? null
                                : Long.valueOf(cursor.getLong(cursorIndexOfObjectId));
                        int type = cursor.getInt(cursorIndexOfType);
                        String name = cursor.getString(cursorIndexOfName);
                        String avatar = cursor.isNull(cursorIndexOfAvatar) ? null
                                : cursor.getString(cursorIndexOfAvatar);
                        String lastDateTimeText = cursor.isNull(cursorIndexOfLastDateTime) ? null
                                : cursor.getString(cursorIndexOfLastDateTime);
                        LocalDateTime lastDateTime = dao.converters.toLocalDateTime(lastDateTimeText);
                        String latestNews = cursor.isNull(cursorIndexOfLatestNews) ? null
                                : cursor.getString(cursorIndexOfLatestNews);
                        // Nonzero means pinned; this flag is read without a null check, unlike
                        // pinnedTimestamp below.
                        boolean pinned = cursor.getInt(cursorIndexOfIsPinned) != 0;
                        Long pinnedTimestamp = cursor.isNull(cursorIndexOfPinnedTimestamp) ? null
                                : Long.valueOf(cursor.getLong(cursorIndexOfPinnedTimestamp));
                        // Built from the nine values read above, in the same argument order as the
                        // list branch in call.
                        message = new ChatMessage(id, objectId, type, name, avatar, lastDateTime, latestNews, pinned, pinnedTimestamp);
                    }
                } finally {
                    // Closed and released whether a row was found, none was, or mapping threw, so
                    // a second call on this loader would reuse a query it has already given back.
                    cursor.close();
                    query.release();
                }
                return message;
            }
            // Same column lookups and single-row mapping as case 0.
            case 1: {
                ChatMessage message = null;
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(cursor, "objectId");
                    int cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastDateTime");
                    int cursorIndexOfLatestNews = CursorUtil.getColumnIndexOrThrow(cursor, "latestNews");
                    int cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
                    int cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinnedTimestamp");
                    // A cursor with no rows skips this block, so null is returned.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(cursorIndexOfId);
                        Long objectId = cursor.isNull(cursorIndexOfObjectId) ? null
                                : Long.valueOf(cursor.getLong(cursorIndexOfObjectId));
                        int type = cursor.getInt(cursorIndexOfType);
                        String name = cursor.getString(cursorIndexOfName);
                        String avatar = cursor.isNull(cursorIndexOfAvatar) ? null
                                : cursor.getString(cursorIndexOfAvatar);
                        String lastDateTimeText = cursor.isNull(cursorIndexOfLastDateTime) ? null
                                : cursor.getString(cursorIndexOfLastDateTime);
                        LocalDateTime lastDateTime = dao.converters.toLocalDateTime(lastDateTimeText);
                        String latestNews = cursor.isNull(cursorIndexOfLatestNews) ? null
                                : cursor.getString(cursorIndexOfLatestNews);
                        boolean pinned = cursor.getInt(cursorIndexOfIsPinned) != 0;
                        Long pinnedTimestamp = cursor.isNull(cursorIndexOfPinnedTimestamp) ? null
                                : Long.valueOf(cursor.getLong(cursorIndexOfPinnedTimestamp));
                        message = new ChatMessage(id, objectId, type, name, avatar, lastDateTime, latestNews, pinned, pinnedTimestamp);
                    }
                } finally {
                    // Cleanup also runs here on every exit path, as in case 0.
                    cursor.close();
                    query.release();
                }
                return message;
            }
            // Reached by every kind other than 0 and 1; the steps match the two branches above.
            default: {
                ChatMessage message = null;
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(cursor, "objectId");
                    int cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastDateTime");
                    int cursorIndexOfLatestNews = CursorUtil.getColumnIndexOrThrow(cursor, "latestNews");
                    int cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
                    int cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinnedTimestamp");
                    // As in the other branches, only the first row counts.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(cursorIndexOfId);
                        Long objectId = cursor.isNull(cursorIndexOfObjectId) ? null
                                : Long.valueOf(cursor.getLong(cursorIndexOfObjectId));
                        int type = cursor.getInt(cursorIndexOfType);
                        String name = cursor.getString(cursorIndexOfName);
                        String avatar = cursor.isNull(cursorIndexOfAvatar) ? null
                                : cursor.getString(cursorIndexOfAvatar);
                        String lastDateTimeText = cursor.isNull(cursorIndexOfLastDateTime) ? null
                                : cursor.getString(cursorIndexOfLastDateTime);
                        LocalDateTime lastDateTime = dao.converters.toLocalDateTime(lastDateTimeText);
                        String latestNews = cursor.isNull(cursorIndexOfLatestNews) ? null
                                : cursor.getString(cursorIndexOfLatestNews);
                        boolean pinned = cursor.getInt(cursorIndexOfIsPinned) != 0;
                        Long pinnedTimestamp = cursor.isNull(cursorIndexOfPinnedTimestamp) ? null
                                : Long.valueOf(cursor.getLong(cursorIndexOfPinnedTimestamp));
                        message = new ChatMessage(id, objectId, type, name, avatar, lastDateTime, latestNews, pinned, pinnedTimestamp);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // Null here means the query matched no rows.
                return message;
            }
        }
    }

}
