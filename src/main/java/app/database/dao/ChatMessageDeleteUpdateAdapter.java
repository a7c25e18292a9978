/*
 * Prepares Room delete and update statements for `chat_message` rows, with `kind` choosing which.
 * Room asks `createQuery` for the SQL and then calls `bind` to fill its placeholders from a
 * `ChatMessage`. `bind` forwards to `bindMessage`, which writes only the key for a delete, or all
 * nine columns followed by the key again for an update. The owning DAO supplies the converter that
 * turns `lastDateTime` into stored text.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatabex.tianshutong.database.entity.ChatMessage;

public final class ChatMessageDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes by id, anything else updates the whole row
    public final int kind;
    /**
     * Only its converters are read, to turn `lastDateTime` into the text stored in the row.
     */
    public final ChatUserDaoImpl dao;

    public ChatMessageDeleteUpdateAdapter(ChatUserDaoImpl dao, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * The delete form has one placeholder and the update form has ten, matching exactly what
     * `bindMessage` binds for the same `kind`.
     */
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `chat_message` WHERE `id` = ?";
            default:
                // Placeholder 10 in the WHERE clause is the row's current id, and placeholder 1
                // sets `id` to that same value, so the key stays unchanged. OR ABORT makes a
                // constraint violation fail this statement with an error and back out its own
                // changes.
                return "UPDATE OR ABORT `chat_message` SET `id` = ?,`objectId` = ?,`type` = ?,`name` = ?,`avatar` = ?,`lastDateTime` = ?,`latestNews` = ?,`isPinned` = ?,`pinnedTimestamp` = ? WHERE `id` = ?";
        }
    }

    /**
     * The entity arrives untyped from the Room base class and must be a `ChatMessage`, or the cast
     * throws `ClassCastException`.
     */
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        switch (kind) {
            case 0:
                bindMessage(supportSQLiteStatement, (ChatMessage) entity);
                return;
            default:
                bindMessage(supportSQLiteStatement, (ChatMessage) entity);
                return;
        }
    }

    public final void bindMessage(SupportSQLiteStatement supportSQLiteStatement, ChatMessage chatMessage) {
        switch (kind) {
            case 0:
                // A delete needs only the key for its single placeholder.
                supportSQLiteStatement.bindLong(1, chatMessage.getId());
                return;
            default:
                supportSQLiteStatement.bindLong(1, chatMessage.getId());
                // Nullable fields are bound as SQL NULL rather than skipped, so every placeholder
                // up to 10 receives a value on this path.
                if (chatMessage.getObjectId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, chatMessage.getObjectId().longValue());
                }
                supportSQLiteStatement.bindLong(3, chatMessage.getType());
                // `name` has no null check, so the entity must supply it, because `bindString`
                // does not accept null.
                supportSQLiteStatement.bindString(4, chatMessage.getName());
                if (chatMessage.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, chatMessage.getAvatar());
                }
                // When the DAO's converter returns null, the column is stored as NULL.
                String fromLocalDateTime = this.dao.converters.fromLocalDateTime(chatMessage.getLastDateTime());
                if (fromLocalDateTime == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, fromLocalDateTime);
                }
                if (chatMessage.getLatestNews() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, chatMessage.getLatestNews());
                }
                // The boolean is stored as an integer, for example pinned gives 1 and unpinned
                // gives 0.
                supportSQLiteStatement.bindLong(8, chatMessage.isPinned() ? 1L : 0L);
                if (chatMessage.getPinnedTimestamp() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, chatMessage.getPinnedTimestamp().longValue());
                }
                // The same id is bound again for the WHERE clause. If no row has that id, the
                // update changes zero rows rather than failing.
                supportSQLiteStatement.bindLong(10, chatMessage.getId());
                return;
        }
    }
}
