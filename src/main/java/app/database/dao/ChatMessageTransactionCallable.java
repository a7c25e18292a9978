/*
 * Wraps a single `ChatMessage` write as a `Callable` so the owning DAO can run it later, each time
 * in its own database transaction. Kind 0 uses the DAO's insertion adapter and kind 1 uses
 * `deletionOrUpdateAdapter`, and both return `Unit`. Every other kind uses
 * `userDeletionOrUpdateAdapter` and returns the number of affected rows. Each path begins a
 * transaction, marks it successful only after the write returns, and ends it in `finally`, so an
 * exception rolls the write back.
 */
package app.database.dao;

import com.quatabex.tianshutong.database.entity.ChatMessage;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ChatMessageTransactionCallable implements Callable {
    // 0 inserts the message, 1 and anything else hand it to one of the DAO's delete/update adapters
    public final int kind;
    public final ChatUserDaoImpl dao;
    public final ChatMessage message;

    public ChatMessageTransactionCallable(ChatUserDaoImpl dao, ChatMessage message, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.message = message;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            case 0:
                return writeInTransaction();
            case 1:
                return writeInTransaction();
            default:
                this.dao.database.beginTransaction();
                try {
                    // `handle` returns how many rows the statement changed, and that count is
                    // boxed as the result of the `Callable`.
                    int handle = this.dao.userDeletionOrUpdateAdapter.handle(this.message);
                    this.dao.database.setTransactionSuccessful();
                    return Integer.valueOf(handle);
                } finally {
                    this.dao.database.endTransaction();
                }
        }
    }

    /**
     * Shared by kinds 0 and 1. Its default branch serves kind 1, since `call` sends no other kinds
     * here.
     */
    public final Unit writeInTransaction() {
        switch (kind) {
            case 0:
                dao.database.beginTransaction();
                try {
                    dao.insertionAdapter.insert(message);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            default:
                dao.database.beginTransaction();
                try {
                    dao.deletionOrUpdateAdapter.handle(message);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
        }
    }
}
