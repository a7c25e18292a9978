/*
 * Runs one SystemMessage write as a Callable inside a Room transaction on the owner's database.
 * kind 0 inserts through the owner's insertAdapter; any other kind passes the message to its
 * updateAdapter's handle. call forwards every kind to runTransaction.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.quatabex.tianshutong.database.entity.SystemMessage;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SystemMessageTransactionTask implements Callable {
    public final int kind;
    public final SystemMessageDaoImpl owner;
    public final SystemMessage systemMessage;

   

    public SystemMessageTransactionTask(SystemMessageDaoImpl owner, SystemMessage object, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.systemMessage = object;

    }

    public Unit runTransaction() {
        switch (kind) {
            // setTransactionSuccessful is reached only when insert returns normally; on an
            // exception endTransaction rolls back and the exception leaves call.
            case 0:
                SystemMessageDaoImpl mDao = owner;
                ((RoomDatabase) mDao.database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) mDao.insertAdapter).insert(systemMessage);
                    ((RoomDatabase) mDao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) mDao.database).endTransaction();
                }
            // Every kind but 0, for example 1 or 2, lands here and goes through the owner's
            // updateAdapter.
            default:
                SystemMessageDaoImpl uDao = owner;
                ((RoomDatabase) uDao.database).beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) uDao.updateAdapter).handle(systemMessage);
                    ((RoomDatabase) uDao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) uDao.database).endTransaction();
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
