package app.database.dao;

import androidx.room.RoomDatabase;

import com.quatabex.tianshutong.database.entity.ChatMessage;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one chat-message write in its own transaction. Kinds 0 and 1 return Unit; other kinds
 * return the changed-row count as an Integer.
 */
public final class ChatMessageTransactionCallable implements Callable {
    // 0 inserts the message, 1 and anything else hand it to one of the DAO's delete/update adapters
    public final int kind;
    public final ChatUserDaoImpl dao;
    public final ChatMessage message;

    public ChatMessageTransactionCallable(ChatUserDaoImpl chatUserDaoImpl, ChatMessage chatMessage, int i) {
        this.kind = i;
        this.dao = chatUserDaoImpl;
        this.message = chatMessage;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            case 0:
                return writeInTransaction();
            case 1:
                return writeInTransaction();
            default:
                ChatUserDaoImpl chatUserDaoImpl2 = this.dao;
                RoomDatabase roomDatabase3 = chatUserDaoImpl2.database;
                RoomDatabase roomDatabase4 = chatUserDaoImpl2.database;
                roomDatabase3.beginTransaction();
                try {
                    // Other kinds hand the ChatMessage to userDeletionOrUpdateAdapter, not to
                    // deletionOrUpdateAdapter.
                    int handle = this.dao.userDeletionOrUpdateAdapter.handle(this.message);
                    this.dao.database.setTransactionSuccessful();
                    return Integer.valueOf(handle);
                } finally {
                    roomDatabase4.endTransaction();
                }
        }
    }

    public final Unit writeInTransaction() {
        switch (kind) {
            case 0:
                RoomDatabase roomDatabase = dao.database;
                RoomDatabase roomDatabase2 = dao.database;
                roomDatabase.beginTransaction();
                try {
                    dao.insertionAdapter.insert(message);
                    // setTransactionSuccessful runs only after the write returns. If the write
                    // throws, endTransaction in finally rolls it back and the exception leaves
                    // call().
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
            default:
                RoomDatabase roomDatabase3 = dao.database;
                RoomDatabase roomDatabase4 = dao.database;
                roomDatabase3.beginTransaction();
                try {
                    dao.deletionOrUpdateAdapter.handle(message);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase4.endTransaction();
                }
        }
    }
}
