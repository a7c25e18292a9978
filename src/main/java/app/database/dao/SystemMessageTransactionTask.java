package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.quatabex.tianshutong.database.entity.SystemMessage;
import com.google.common.reflect.k0_2;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * kind 0 inserts the SystemMessage. Any other value goes through handle. Each write is wrapped in
 * its own transaction.
 */
public final class SystemMessageTransactionTask implements Callable {
    public final int kind;
    public final k0_2 owner;
    public final SystemMessage systemMessage;

   

    public SystemMessageTransactionTask(k0_2 owner, SystemMessage object, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.systemMessage = object;

    }

    public Unit runTransaction() {
        switch (kind) {
            case 0:
                k0_2 mDao = owner;
                ((RoomDatabase) mDao.b).beginTransaction();
                // An exception here skips setTransactionSuccessful, so the endTransaction in
                // finally discards the write instead of committing it.
                try {
                    ((EntityInsertionAdapter) mDao.c).insert(systemMessage);
                    ((RoomDatabase) mDao.b).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) mDao.b).endTransaction();
                }
            default:
                k0_2 uDao = owner;
                ((RoomDatabase) uDao.b).beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) uDao.d).handle(systemMessage);
                    ((RoomDatabase) uDao.b).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) uDao.b).endTransaction();
                }
        }
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return runTransaction();
            default:
                return runTransaction();
        }
    }
}
