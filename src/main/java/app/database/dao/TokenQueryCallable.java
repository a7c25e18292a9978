/*
 * Maps the first row of an already bound token query to a Token when run as a Callable. The owning
 * DAO supplies the database and the Converters used for the two expiry timestamps. This object
 * owns the query and releases it after its read. The selector is stored, but call sends every
 * value to the same mapping.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quatabex.tianshutong.database.converters.Converters;
import com.quatabex.tianshutong.database.entity.Token;

import java.util.concurrent.Callable;

public final class TokenQueryCallable implements Callable<Token> {
    // 0: query by access token, otherwise: query by refresh token
    public final int selector;

    public final TokenDaoImpl dao;

    public final RoomSQLiteQuery query;

    /**
     * Takes ownership of the query. queryToken releases it, so the caller must not release or
     * reuse it afterwards.
     */
    public TokenQueryCallable(final TokenDaoImpl dao, final RoomSQLiteQuery query, final int selector) {
        this.selector = selector;
        this.dao = dao;
        this.query = query;
    }

    /**
     * The switch has only a default branch, so every selector value reaches queryToken.
     */
    @Override
    public Token call() {
        switch (this.selector) {
            default:
                return this.queryToken();
        }
    }
    /**
     * Returns null when the query yields no rows, and otherwise reads only the first row. The
     * seven columns are located by name, so a result set lacking any of them throws before a row
     * is read.
     */
    public final Token queryToken() {
        Token _result = null;
        final RoomDatabase _db = this.dao.database;
        final Converters _converters = this.dao.converters;
        // Runs on whichever thread calls call, with no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(_db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfAccessTokenExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenExpiresIn");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfRefreshTokenExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExpiresIn");
            final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Long _tmpUserId;
                // userId is nullable, and it is checked before getLong because getLong cannot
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
                // If Converters returns null for the stored expiry text, the read ends with
                // IllegalStateException. The finally block still closes the cursor and releases
                // the query.
                _tmpAccessTokenExpiresIn = _converters.toLocalDateTime(_tmp);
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
                _tmpRefreshTokenExpiresIn = _converters.toLocalDateTime(_tmp_1);
                if (_tmpRefreshTokenExpiresIn == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
                }
                final boolean _tmpActivation;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfActivation);
                // Any non-zero stored value, for example 1, becomes true, and 0 becomes false.
                _tmpActivation = _tmp_2 != 0;
                _result = new Token(_tmpId,_tmpUserId,_tmpAccessToken,_tmpAccessTokenExpiresIn,_tmpRefreshToken,_tmpRefreshTokenExpiresIn,_tmpActivation);
            }
            return _result;
        } finally {
            _cursor.close();
            // release hands the query back to Room's pool, so it must not be touched after call
            // returns.
            query.release();
        }
    }
}
