package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatabex.tianshutong.database.entity.Settings;
import com.quatabex.tianshutong.database.entity.SystemMessage;
import com.quatabex.tianshutong.database.entity.UserMessage;

// 通用 deletion/update adapter
public final class MessageDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * kind picks both the statement and the bound entity. 0 updates settings, 1 updates
     * system_message, and any other value deletes from user_message. bind and createQuery must
     * switch the same way.
     */
    public final int kind;
    public final Object owner;


    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        switch (kind) {
            case 1:
                // Every column as the owner's inserter binds them (1 to 8), then id again at 9
                // for the WHERE clause.
                ((SystemMessageDaoImpl) owner).insertAdapter.bind(statement, o);
                statement.bindLong(9, ((SystemMessage) o).getId());
                break;
            case 0:
                // Three placeholders: id at 1 sets id to itself, the flag is stored as 1 or 0 at
                // 2, and id again at 3 feeds the WHERE clause.
                Settings settings= (Settings) o;
                statement.bindLong(1, settings.getId());
                statement.bindLong(2,settings.isAgreementAccepted() ? 1:0);
                statement.bindLong(3, settings.getId());
                break;
            default:
                statement.bindLong(1, ((UserMessage) o).getId());
                break;
        }
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 1:
                return "UPDATE OR ABORT `system_message` SET `id` = ?,`coverUrl` = ?,`intro` = ?,`sendTime` = ?,`seqNo` = ?,`status` = ?,`title` = ?,`type` = ? WHERE `id` = ?";
            case 0:
                return "UPDATE OR ABORT `settings` SET `id` = ?,`isAgreementAccepted` = ? WHERE `id` = ?";
            default:
                return "DELETE FROM `user_message` WHERE `id` = ?";
        }
    }

    public MessageDeletionOrUpdateAdapter(Object daoImpl, @NonNull RoomDatabase db,int key) {
        super(db);
        kind=key;
        owner = daoImpl;

    }


}
