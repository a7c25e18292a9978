/*
 * Runs one database job for a DAO as a `Callable`, with `kind` choosing between a single-row read
 * and a write inside a transaction. For a read, `argument` is a prepared `RoomSQLiteQuery` run
 * against `owner`'s database. Only the first row is turned into a `Settings` or `User`, and null
 * is returned when the result is empty. The cursor is closed and the query released even when
 * reading throws. For a write, `argument` holds the data and `writeInTransaction` applies it
 * through `owner`'s adapters, returning `Unit`. `owner` must be a `SettingsDaoImpl` for kind 1, a
 * `ChatUserDaoImpl` for kinds 0 and 2, and a `MessageDao` for the rest.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.entity.ChatMessage;
import com.quatabex.tianshutong.database.entity.Settings;
import com.quatabex.tianshutong.database.entity.User;
import com.quatabex.tianshutong.database.entity.UserMessage;

import messages.MessageDao;
import settings.SettingsDaoImpl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class QueryCallable implements Callable {
    // 1 loads the settings, 2 loads a user, anything else writes in a transaction
    public final int kind;
    public final Object owner;
    /**
     * Either the query to run or the data to write, depending on `kind`.
     */
    public final Object argument;

    public QueryCallable(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kind 0 and every kind above 2 both go to `writeInTransaction`, which tells them apart by
        // `kind` again.
        switch (kind) {
            case 0:
                return writeInTransaction();
            case 1: {
                RoomDatabase roomDatabase = ((SettingsDaoImpl) this.owner).database;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Settings settings = null;
                // The `false` and `null` arguments mean the cursor is not copied into memory first
                // and no cancellation signal is attached.
                Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
                try {
                    // Each lookup throws `IllegalArgumentException` if the query does not return
                    // that column, so the SELECT must include both columns.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int agreementAcceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAgreementAccepted");
                    // An empty result leaves `settings` null, and any rows after the first are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        // Any nonzero value reads as true, so a stored 1 gives true and 0 gives
                        // false, mirroring how `EntityInserter` writes the flag.
                        boolean agreementAccepted = cursor.getInt(agreementAcceptedIndex) != 0;
                        settings = new Settings(id, agreementAccepted);
                    }
                } finally {
                    // After `release`, the query object goes back to Room's pool, so the caller
                    // must not reuse it once `call` returns.
                    cursor.close();
                    query.release();
                }
                return settings;
            }
            case 2: {
                ChatUserDaoImpl dao = (ChatUserDaoImpl) this.owner;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                User user;
                try {
                    // All nineteen columns are resolved before any row is read, so a missing
                    // column fails even when the result is empty.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                    int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                    int sexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sex");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
                    int headImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "headImage");
                    int headImageThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "headImageThumb");
                    int isBannedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBanned");
                    int reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
                    int cardUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardUrl");
                    int isInBlacklistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInBlacklist");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int invitationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invitationCode");
                    int directInviteeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "directInviteeCount");
                    int indirectInviteeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "indirectInviteeCount");
                    int totalInviteeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalInviteeCount");
                    int reportCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportCid");
                    if (cursor.moveToFirst()) {
                        // `id`, `userName` and `nickName` are read without `isNull` checks, so the
                        // row is expected to hold values there.
                        long id = cursor.getLong(idIndex);
                        String userName = cursor.getString(userNameIndex);
                        String nickName = cursor.getString(nickNameIndex);
                        // Nullable columns are tested with `isNull` first because `getInt` cannot
                        // represent NULL, which would blur a stored NULL with 0.
                        Integer sex = cursor.isNull(sexIndex) ? null : Integer.valueOf(cursor.getInt(sexIndex));
                        Integer type = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                        String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
                        String headImage = cursor.isNull(headImageIndex) ? null : cursor.getString(headImageIndex);
                        String headImageThumb = cursor.isNull(headImageThumbIndex) ? null
                                : cursor.getString(headImageThumbIndex);
                        Integer bannedValue = cursor.isNull(isBannedIndex) ? null
                                : Integer.valueOf(cursor.getInt(isBannedIndex));
                        // The stored integer goes back through the DAO's converter, the reverse of
                        // `fromBoolean` on insert. A NULL column passes null into it.
                        Boolean isBanned = dao.converters.toBoolean(bannedValue);
                        String reason = cursor.isNull(reasonIndex) ? null : cursor.getString(reasonIndex);
                        String cardUrl = cursor.isNull(cardUrlIndex) ? null : cursor.getString(cardUrlIndex);
                        Integer inBlacklistValue = cursor.isNull(isInBlacklistIndex) ? null
                                : Integer.valueOf(cursor.getInt(isInBlacklistIndex));
                        Boolean isInBlacklist = dao.converters.toBoolean(inBlacklistValue);
                        Integer status = cursor.isNull(statusIndex) ? null : Integer.valueOf(cursor.getInt(statusIndex));
                        String label = cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex);
                        String invitationCode = cursor.isNull(invitationCodeIndex) ? null
                                : cursor.getString(invitationCodeIndex);
                        Integer directInviteeCount = cursor.isNull(directInviteeCountIndex) ? null
                                : Integer.valueOf(cursor.getInt(directInviteeCountIndex));
                        Integer indirectInviteeCount = cursor.isNull(indirectInviteeCountIndex) ? null
                                : Integer.valueOf(cursor.getInt(indirectInviteeCountIndex));
                        Integer totalInviteeCount = cursor.isNull(totalInviteeCountIndex) ? null
                                : Integer.valueOf(cursor.getInt(totalInviteeCountIndex));
                        String reportCid = cursor.isNull(reportCidIndex) ? null : cursor.getString(reportCidIndex);
                        user = new User(id, userName, nickName, sex, type, signature, headImage, headImageThumb,
                                isBanned, reason, cardUrl, isInBlacklist, status, label, invitationCode,
                                directInviteeCount, indirectInviteeCount, totalInviteeCount, reportCid);
                    } else {
                        // With no matching row, the caller receives null.
                        user = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return user;
            }
            default:
                return writeInTransaction();
        }
    }

    /**
     * Reached for kind 0 and for any kind other than 1 and 2. The default branch here serves those
     * other kinds.
     */
    public final Unit writeInTransaction() {
        switch (kind) {
            case 0:
                RoomDatabase chatDatabase = ((ChatUserDaoImpl) this.owner).database;
                // Every message in the array is handled inside one transaction, with
                // `handleMultiple` running the adapter's statement once per element. If any
                // element throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls
                // back all of them.
                chatDatabase.beginTransaction();
                try {
                    ((ChatUserDaoImpl) this.owner).deletionOrUpdateAdapter.handleMultiple((ChatMessage[]) this.argument);
                    ((ChatUserDaoImpl) this.owner).database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    chatDatabase.endTransaction();
                }
            default:
                // Inserts a single `UserMessage`. An exception from `insert` skips the success
                // mark, so `endTransaction` in `finally` rolls the insert back.
                RoomDatabase messageDatabase = ((MessageDao) this.owner).database;
                messageDatabase.beginTransaction();
                try {
                    ((MessageDao) this.owner).insertionAdapter.insert((UserMessage) this.argument);
                    ((MessageDao) this.owner).database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    messageDatabase.endTransaction();
                }
        }
    }
}
