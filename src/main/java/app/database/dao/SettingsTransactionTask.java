/*
 * Runs one settings write as a Callable inside a Room transaction on the owner's database: kind 0
 * inserts through the owner's insertionAdapter, and any other kind passes the object to its
 * deletionOrUpdateAdapter. call only forwards to runTransaction, which does the real switch.
 */
package app.database.dao;


import com.quatabex.tianshutong.database.entity.Settings;

import java.util.concurrent.Callable;

import kotlin.Unit;

import settings.SettingsDaoImpl;

// 统一 Callable 处理事务
public final class SettingsTransactionTask implements Callable {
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
                owner.database.beginTransaction();
                try {
                    owner.insertionAdapter.insert(object);
                    // Marked successful only after the write returns; if the write throws,
                    // endTransaction in the finally block rolls the work back.
                    owner.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    owner.database.endTransaction();
                }
            default:
                owner.database.beginTransaction();
                try {
                    owner.deletionOrUpdateAdapter.handle(object);
                    owner.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    owner.database.endTransaction();
                }
        }
    }

    @Override
    public Object call(){
        switch (kind) {
            case 0:
                return runTransaction();
            default:
                return runTransaction();
        }
    }


}
