package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatabex.tianshutong.database.entity.Token;

// 通用删除/更新 adapter
public final class TokenDeletionOrUpdateAdapter  extends EntityDeletionOrUpdateAdapter {

    /**
     * kind 0 deletes a token by id. Any other value rewrites the whole row.
     */
    public final TokenDaoImpl owner;
    public final int kind;

    @Override
    public void bind(@NonNull SupportSQLiteStatement p1, Object p2) {
        // Both branches are the same. bindToken does the real switch on kind.
        switch (kind) {
            case 0:
                bindToken(p1, ((Token) p2));
                break;
            default:
                bindToken(p1,(Token) p2);
        }
    }

    public void bindToken(@NonNull SupportSQLiteStatement p1, Token p2) {
        Token item= p2;
        switch (kind) {
            case 0:
                p1.bindLong(1, item.getId());
                return;
            default:
                p1.bindLong(1,item.getId());
                // userId may be null. bindNull keeps that column NULL instead of storing 0.
                if (item.getUserId() == null) {
                    p1.bindNull(2);
                } else {
                    p1.bindLong(2, item.getUserId());
                }
                p1.bindString(3, item.getAccessToken());
                // Expiry times are stored as strings through the converters. A null conversion
                // result is stored as NULL.
                final String _tmp_2 = owner.converters.fromLocalDateTime(item.getAccessTokenExpiresIn());
                if (_tmp_2 == null) {
                    p1.bindNull(4);
                } else {
                    p1.bindString(4, _tmp_2);
                }
                p1.bindString(5, item.getRefreshToken());
                final String _tmp_4 = owner.converters.fromLocalDateTime(item.getRefreshTokenExpiresIn());
                if (_tmp_4 == null) {
                    p1.bindNull(6);
                } else {
                    p1.bindString(6, _tmp_4);
                }
                // The boolean is stored as 1 or 0.
                final int _tmp_5 = item.getActivation() ? 1 : 0;
                p1.bindLong(7, _tmp_5);
                // Placeholder 8 feeds the WHERE clause. It holds the same id bound at 1, so the
                // key is rewritten to itself.
                p1.bindLong(8, item.getId());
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

    

    public TokenDeletionOrUpdateAdapter(@NonNull TokenDaoImpl __db, @NonNull final RoomDatabase __database,int k) {

        super(__database);
        this.owner = __db;
        this.kind=k;
    }
}
