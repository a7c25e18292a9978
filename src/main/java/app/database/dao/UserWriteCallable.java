/*
 * Runs one user write inside an explicit Room transaction when called, choosing the write by
 * selector. Selector 0 inserts through the DAO's insertionAdapter, 1 passes the user to
 * deletionOrUpdateAdapter, and any other value passes it to userDeletionOrUpdateAdapter.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

import com.quatabex.tianshutong.database.entity.User;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UserWriteCallable implements Callable<Unit> {
    // 0: insert, 1: first deletion/update adapter, otherwise: second deletion/update adapter
    public final int selector;

    public final ChatUserDaoImpl userDao;

    public final User user;

    public UserWriteCallable(final ChatUserDaoImpl userDao, final User user, final int selector) {
        this.selector = selector;
        this.userDao = userDao;
        this.user = user;
    }

    /**
     * Every case lands in runUserWrite, so the selector only matters there.
     */
    @Override
    public Unit call() {
        switch (this.selector) {
            case 1:
                return this.runUserWrite();
            case 2:
                return this.runUserWrite();
            default:
                return this.runUserWrite();
        }
    }
    /**
     * Java matches case 0 even though it is written after default, so selector 0 never reaches the
     * default branch. Selector 2 or -1, for example, runs userDeletionOrUpdateAdapter.
     */
    public final Unit runUserWrite() {
        switch (this.selector) {
            case 1:
                RoomDatabase roomDatabase_1 = userDao.database;
                roomDatabase_1.beginTransaction();
                try {
                    userDao.deletionOrUpdateAdapter.handle(user);
                    // The transaction is marked successful only after handle returns. If handle
                    // throws, endTransaction in finally rolls the write back and the exception
                    // propagates.
                    roomDatabase_1.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase_1.endTransaction();
                }
            default:
                RoomDatabase roomDatabase_2 = userDao.database;
                roomDatabase_2.beginTransaction();
                try {
                    userDao.userDeletionOrUpdateAdapter.handle(user);
                    roomDatabase_2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase_2.endTransaction();
                }
            case 0:
                RoomDatabase roomDatabase_0 = userDao.database;
                roomDatabase_0.beginTransaction();
                try {
                    userDao.insertionAdapter.insert(user);
                    roomDatabase_0.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase_0.endTransaction();
                }
        }
    }
}
