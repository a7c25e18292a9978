package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.quatabex.tianshutong.database.entity.Settings;

import java.util.concurrent.Callable;

import kotlin.Unit;

import settings.SettingsDaoImpl;

// 统一 Callable 处理事务
public final class SettingsTransactionTask implements Callable {
    /**
     * kind 0 inserts. Any other value runs the deletion-or-update adapter. Each write gets its own
     * transaction.
     */
    public final int kind;
    public final SettingsDaoImpl owner;
    public final Settings object;

    public SettingsTransactionTask(SettingsDaoImpl owner, Settings object, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.object = object;
    }

    public Unit runTransaction() {
        switch (kind) {
            case 0:
                SettingsDaoImpl mDao = owner;
                ((RoomDatabase) mDao.database).beginTransaction();
                // The try starts only after beginTransaction succeeds, so endTransaction pairs
                // with a transaction that was opened. If the write throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the write back.
                try {
                    ((EntityInsertionAdapter) mDao.insertionAdapter).insert(object);
                    ((RoomDatabase) mDao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) mDao.database).endTransaction();
                }
            default:
                SettingsDaoImpl uDao = owner;
                ((RoomDatabase) uDao.database).beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) uDao.deletionOrUpdateAdapter).handle(object);
                    ((RoomDatabase) uDao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) uDao.database).endTransaction();
                }
        }
    }

    @Override
    public Object call(){
        // Both branches behave the same, because runTransaction does its own switch on kind.
        switch (kind) {
            case 0:
                return runTransaction();
            default:
                return runTransaction();
        }
    }


}
