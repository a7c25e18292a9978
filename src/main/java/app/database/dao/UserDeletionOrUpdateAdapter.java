/*
 * Supplies Room's EntityDeletionOrUpdateAdapter with the SQL and argument binding for one write on
 * the user table. The selector fixed at construction picks the write: 0 deletes the row with the
 * user's id, and any other value rewrites all nineteen columns of the row with that id. When
 * handle is called, Room builds the statement from createQuery, calls bind for the entity and
 * executes it. The two boolean fields are turned into integers through the owning
 * ChatUserDaoImpl's Converters, and nullable fields are bound as SQL NULL.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatabex.tianshutong.database.entity.User;

public final class UserDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<User> {
    // 0: delete by id, otherwise: update all columns
    public final int selector;

    /**
     * Used only for its converters field, when binding the two boolean columns.
     */
    public final ChatUserDaoImpl userDao;

    /**
     * createQuery and bindUser both read this same final selector, so the SQL and its bindings
     * always agree.
     */
    public UserDeletionOrUpdateAdapter(ChatUserDaoImpl userDao, final RoomDatabase database, final int selector) {
        super(database);
        this.userDao = userDao;
        this.selector = selector;
    }

    /**
     * Every selector reaches bindUser, which chooses between the delete and update bindings
     * itself.
     */
    @Override
    public void bind(final SupportSQLiteStatement statement, final User entity) {
        switch (this.selector) {
            default:
                bindUser(statement, entity);
                break;
        }
    }

    /**
     * Placeholder positions follow createQuery exactly. For delete, only index 1 is bound, with
     * the id. For update, indexes 1 to 19 follow the SET list and index 20 fills the WHERE id.
     * Reordering columns in one place but not the other writes values into the wrong columns.
     */
    public final void bindUser(final SupportSQLiteStatement statement, final User entity) {
        switch (this.selector) {
            case 0:
                // Only the id is bound, matching the single placeholder of the DELETE.
                statement.bindLong(1, entity.getId());
                return;
            default:
                statement.bindLong(1, entity.getId());
                // userName and nickName are bound with no null check, unlike the nullable fields
                // below.
                statement.bindString(2, entity.getUserName());
                statement.bindString(3, entity.getNickName());
                if (entity.getSex() == null) {
                    statement.bindNull(4);
                } else {
                    // Boxed Integer fields are bound through intValue, widened to long. A null
                    // field goes in as SQL NULL rather than 0.
                    statement.bindLong(4, entity.getSex().intValue());
                }
                if (entity.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getType().intValue());
                }
                if (entity.getSignature() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSignature());
                }
                if (entity.getHeadImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getHeadImage());
                }
                if (entity.getHeadImageThumb() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getHeadImageThumb());
                }
                // The banned flag becomes an Integer through Converters. When that Integer is
                // null, the column is set to NULL.
                final Integer _tmp = userDao.converters.fromBoolean(entity.isBanned());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp.intValue());
                }
                if (entity.getReason() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getReason());
                }
                if (entity.getCardUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCardUrl());
                }
                final Boolean _tmpInBlacklist = entity.isInBlacklist();
                final Integer _tmp_1 = userDao.converters.fromBoolean(_tmpInBlacklist);
                if (_tmp_1 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_1.intValue());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getStatus().intValue());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getLabel());
                }
                if (entity.getInvitationCode() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getInvitationCode());
                }
                if (entity.getDirectInviteeCount() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getDirectInviteeCount().intValue());
                }
                if (entity.getIndirectInviteeCount() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getIndirectInviteeCount().intValue());
                }
                if (entity.getTotalInviteeCount() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getTotalInviteeCount().intValue());
                }
                if (entity.getJiguangReportCid() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getJiguangReportCid());
                }
                // Binds the WHERE clause to the same id bound at index 1, so SET id = ? keeps the
                // row's key unchanged.
                statement.bindLong(20, entity.getId());
                return;
        }
    }

    /**
     * With UPDATE OR ABORT, a constraint conflict fails the statement and undoes its changes with
     * an exception, instead of replacing or skipping rows. When no user has the id, the statement
     * affects 0 rows.
     */
    @Override
    public String createQuery() {
        switch (this.selector) {
            case 0:
                return "DELETE FROM `user` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `user` SET `id` = ?,`userName` = ?,`nickName` = ?,`sex` = ?,`type` = ?,`signature` = ?,`headImage` = ?,`headImageThumb` = ?,`isBanned` = ?,`reason` = ?,`cardUrl` = ?,`isInBlacklist` = ?,`status` = ?,`label` = ?,`invitationCode` = ?,`directInviteeCount` = ?,`indirectInviteeCount` = ?,`totalInviteeCount` = ?,`reportCid` = ? WHERE `id` = ?";
        }
    }

}
