/*
 * Runs one Token write as a Callable inside a Room transaction on the owner's database: kind 0
 * inserts through insertAdapter, 1 passes the token to deleteAdapter.handle, and any other value
 * to updateAdapter.handle. call forwards every kind to runTransaction.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

import com.quatabex.tianshutong.database.entity.Token;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TokenTransactionTask implements Callable {
    public final int kind;
    public final Token token;
    public final TokenDaoImpl owner;

    public TokenTransactionTask(TokenDaoImpl owner, Token token, int kind) {
        this.kind = kind;
        this.token = token;
        this.owner = owner;
    }

    public Unit runTransaction() {
        switch (kind) {
            case 0:
                RoomDatabase db0 = owner.database;
                // Each branch keeps the same order: begin, write, mark successful, then
                // endTransaction in finally, which commits only when marked and otherwise rolls
                // back.
                db0.beginTransaction();
                try {
                    owner.insertAdapter.insert(token);
                    db0.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db0.endTransaction();
                }
            case 1:
                RoomDatabase db1 = owner.database;
                db1.beginTransaction();
                try {
                    owner.deleteAdapter.handle(token);
                    db1.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db1.endTransaction();
                }
            // Any kind other than 0 or 1, such as 2, updates the token.
            default:
                RoomDatabase db2 = owner.database;
                db2.beginTransaction();
                try {
                    owner.updateAdapter.handle(token);
                    db2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db2.endTransaction();
                }
        }
    }

    /**
     * All three cases make the same call; the switch in runTransaction is what picks the work.
     */
    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return runTransaction();
            case 1:
                return runTransaction();
            default:
                return runTransaction();
        }

    }
}
