/*
 * Room delete/update adapter for the token table whose SQL and bindings are picked by kind. kind 0
 * makes a DELETE by id and binds only id at 1; any other kind makes an UPDATE that binds seven
 * columns at 1 to 7 and id again at 8 for WHERE. createQuery and bindToken must switch the same
 * way so the placeholders and bindings agree.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatabex.tianshutong.database.entity.Token;

// 通用删除/更新 adapter
public final class TokenDeletionOrUpdateAdapter  extends EntityDeletionOrUpdateAdapter {

    public final TokenDaoImpl owner;
    public final int kind;

    @Override
    public void bind(@NonNull SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0:
                bindToken(statement, (Token) entity);
                break;
            default:
                bindToken(statement, (Token) entity);
        }
    }

    public void bindToken(@NonNull SupportSQLiteStatement statement, Token item) {
        switch (kind) {
            case 0:
                statement.bindLong(1, item.getId());
                return;
            default:
                statement.bindLong(1, item.getId());
                // A null userId becomes SQL NULL instead of a number.
                if (item.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, item.getUserId());
                }
                // accessToken and refreshToken have no null branch and go straight to bindString.
                statement.bindString(3, item.getAccessToken());
                // The owner's converters turn each LocalDateTime into a string; a null result is
                // written as NULL.
                final String _tmp_2 = owner.converters.fromLocalDateTime(item.getAccessTokenExpiresIn());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_2);
                }
                statement.bindString(5, item.getRefreshToken());
                final String _tmp_4 = owner.converters.fromLocalDateTime(item.getRefreshTokenExpiresIn());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_4);
                }
                // true is stored as 1 and false as 0.
                final int _tmp_5 = item.getActivation() ? 1 : 0;
                statement.bindLong(7, _tmp_5);
                // Index 8 is the WHERE placeholder, so the row changed is the one with the token's
                // current id.
                statement.bindLong(8, item.getId());
        }
    }

    @NonNull
    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `token` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `token` SET `id` = ?,`userId` = ?,`accessToken` = ?,`accessTokenExpiresIn` = ?,`refreshToken` = ?,`refreshTokenExpiresIn` = ?,`activation` = ? WHERE `id` = ?";
        }
    }

    

    public TokenDeletionOrUpdateAdapter(@NonNull TokenDaoImpl owner, @NonNull final RoomDatabase database, int kind) {

        super(database);
        this.owner = owner;
        this.kind = kind;
    }
}
