/*
 * Implements the token DAO against a Room database by reading the token table with raw SQL and
 * passing writes to helper objects that receive this DAO. The save, delete and update methods run
 * a TokenTransactionTask inside a Room transaction through CoroutinesRoom, and each call differs
 * only by its selector. The lookups by token string bind a query and run a TokenQueryCallable
 * outside a transaction. The activation lookup runs synchronously on the calling thread. The
 * database and converters are created once per DAO, and the helpers reach them through the DAO
 * reference.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.converters.Converters;
import com.quatabex.tianshutong.database.dao.TokenDao;
import com.quatabex.tianshutong.database.entity.Token;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TokenDaoImpl implements TokenDao {
    /**
     * Assigned once in the constructor. TokenQueryCallable reads it as dao.database.
     */
    public final RoomDatabase database;

    /**
     * Built with selector 3. The delete and update adapters share one class and differ only by
     * selectors 0 and 1.
     */
    public final EntityInserter insertAdapter;

    public final TokenDeletionOrUpdateAdapter deleteAdapter;

    public final TokenDeletionOrUpdateAdapter updateAdapter;

    /**
     * One Converters instance serves the row mapping here and in TokenQueryCallable, which reads
     * it as dao.converters.
     */
    public final Converters converters = new Converters();

    /**
     * Runs a TokenTransactionTask with selector 0 inside a Room transaction on Room's background
     * executor. As with any Kotlin suspend function called from Java, the returned Object is
     * either the result or the coroutine-suspended marker.
     */
    @Override
    public Object saveSuspend(Token token, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new TokenTransactionTask(this, token, 0), $completion);
    }

    /**
     * Blocking lookup of a row whose activation column is 1. It returns null when no row matches,
     * and it throws IllegalStateException if either expiry converts to null.
     * assertNotSuspendingTransaction throws if this is called inside a suspending Room
     * transaction.
     */
    @Override
    public Token tokenByActivation() {
        Token _result = null;
        final Converters converters = this.converters;
        // Takes a query with zero bind arguments from Room's shared pool. The finally block gives
        // it back through release.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("Select * from token where activation = 1", 0);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        // Passes no cursor copy and no cancellation signal. The cursor stays open until the
        // finally block.
        final Cursor _cursor = DBUtil.query(database, sqLiteQuery, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on the column order of
            // SELECT *. A missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfAccessTokenExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenExpiresIn");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfRefreshTokenExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExpiresIn");
            final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
            // Only the first row is mapped, and any other rows with activation = 1 are ignored.
            // Without ORDER BY, SQLite does not fix which matching row comes first.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Long _tmpUserId;
                // userId is nullable, and it is checked with isNull first because getLong cannot
                // return null.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                }
                final String _tmpAccessToken;
                _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                final java.time.LocalDateTime _tmpAccessTokenExpiresIn;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAccessTokenExpiresIn)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAccessTokenExpiresIn);
                }
                // The stored text goes through Converters. If the result is null for this non-null
                // field, the read ends with IllegalStateException.
                _tmpAccessTokenExpiresIn = converters.toLocalDateTime(_tmp);
                if (_tmpAccessTokenExpiresIn == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
                }
                final String _tmpRefreshToken;
                _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                final java.time.LocalDateTime _tmpRefreshTokenExpiresIn;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfRefreshTokenExpiresIn)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfRefreshTokenExpiresIn);
                }
                _tmpRefreshTokenExpiresIn = converters.toLocalDateTime(_tmp_1);
                if (_tmpRefreshTokenExpiresIn == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
                }
                final boolean _tmpActivation;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfActivation);
                // Activation is stored as an integer: 1, or any other non-zero value, maps to
                // true, and 0 maps to false.
                _tmpActivation = _tmp_2 != 0;
                _result = new Token(_tmpId,_tmpUserId,_tmpAccessToken,_tmpAccessTokenExpiresIn,_tmpRefreshToken,_tmpRefreshTokenExpiresIn,_tmpActivation);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released even when the mapping throws.
            _cursor.close();
            sqLiteQuery.release();
        }
    }

    @Override
    public Object deleteSuspend(Token token, Continuation<? super Unit> $completion) {
        // Follows the same transactional path as saveSuspend, using selector 1.
        return CoroutinesRoom.execute(this.database, true, new TokenTransactionTask(this, token, 1), $completion);
    }

    @Override
    public Object queryByAccessTokenSuspend(String accessToken, Continuation<? super Token> $completion) {
        // Index 1 fills the single ? placeholder, which matches the one argument declared to
        // acquire.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from token where accessToken = ?", 1);
        query.bindString(1,accessToken);
        // Runs outside a transaction. TokenQueryCallable takes ownership of the bound query and
        // releases it after reading, and its selector value does not change how it runs.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new TokenQueryCallable(this, query, 0), $completion);
    }

    @Override
    public Object queryByRefreshTokenSuspend(String refreshToken, Continuation<? super Token> $completion) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from token where refreshToken = ?", 1);
        query.bindString(1,refreshToken);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new TokenQueryCallable(this, query, 1), $completion);
    }

    @Override
    public Object updateSuspend(Token token, Continuation<? super Unit> $completion) {
        // Follows the same transactional path as saveSuspend, using selector 2.
        return CoroutinesRoom.execute(this.database, true, new TokenTransactionTask(this, token, 2), $completion);
    }


    /**
     * The database is assigned before the adapters are built because each adapter is handed both
     * the DAO and the database.
     */
    public TokenDaoImpl(final RoomDatabase database_) {
        this.database = database_;
        this.insertAdapter = new EntityInserter(TokenDaoImpl.this, database, 3);
        this.deleteAdapter = new TokenDeletionOrUpdateAdapter(TokenDaoImpl.this, database, 0);
        this.updateAdapter = new TokenDeletionOrUpdateAdapter(TokenDaoImpl.this, database, 1);
    }
}
