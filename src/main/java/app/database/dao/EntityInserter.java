/*
 * Builds and fills Room INSERT statements for six tables, with `kind` choosing among chat
 * messages, settings, system messages, tokens, users and user messages. Room asks `createQuery`
 * for the SQL and then calls `bind` for each entity to fill the placeholders in the same column
 * order, casting the entity to the class that matches `kind`. `owner` is the DAO that created the
 * adapter and is read only for its converters: as a `ChatUserDaoImpl` for chat messages and users,
 * and as a `TokenDaoImpl` for tokens. Nullable fields are bound as SQL NULL, and booleans are
 * bound as 1 or 0.
 */
package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quatabex.tianshutong.database.entity.ChatMessage;
import com.quatabex.tianshutong.database.entity.Settings;
import com.quatabex.tianshutong.database.entity.SystemMessage;
import com.quatabex.tianshutong.database.entity.Token;
import com.quatabex.tianshutong.database.entity.User;
import com.quatabex.tianshutong.database.entity.UserMessage;

import java.time.LocalDateTime;

public final class EntityInserter extends EntityInsertionAdapter {
    // 0 chat message, 1 settings, 2 system message, 3 token, 4 user, anything else user message
    public final int kind;
    /**
     * Typed as `Object` because DAOs of different classes create this adapter. The settings,
     * system message and user message kinds never read it.
     */
    public final Object owner;

    public EntityInserter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * In each statement the placeholder order is the order its `bind` case fills them, so changing
     * a column list means changing the matching case as well.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        switch (kind) {
            case 0:
                // `nullif(?, 0)` turns a bound id of 0 into NULL, which lets SQLite assign a fresh
                // rowid when `id` is an integer primary key. For example, a message with id 0 gets
                // a generated key, while id 7 is inserted as 7.
                return "INSERT OR ABORT INTO `chat_message` (`id`,`objectId`,`type`,`name`,`avatar`,`lastDateTime`,`latestNews`,`isPinned`,`pinnedTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 1:
                // There is no `nullif` here, so id 0 is stored as 0. OR ABORT makes a constraint
                // conflict, such as a duplicate key, fail the statement instead of overwriting the
                // existing row.
                return "INSERT OR ABORT INTO `settings` (`id`,`isAgreementAccepted`) VALUES (?,?)";
            case 2:
                return "INSERT OR ABORT INTO `system_message` (`id`,`coverUrl`,`intro`,`sendTime`,`seqNo`,`status`,`title`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `token` (`id`,`userId`,`accessToken`,`accessTokenExpiresIn`,`refreshToken`,`refreshTokenExpiresIn`,`activation`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 4:
                // The user id is bound as given, with no `nullif`, so the caller must supply the
                // real key.
                return "INSERT OR ABORT INTO `user` (`id`,`userName`,`nickName`,`sex`,`type`,`signature`,`headImage`,`headImageThumb`,`isBanned`,`reason`,`cardUrl`,`isInBlacklist`,`status`,`label`,`invitationCode`,`directInviteeCount`,`indirectInviteeCount`,`totalInviteeCount`,`reportCid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // Unlike the other five tables, OR REPLACE removes any row that conflicts and
                // writes this one in its place. Re-inserting a message with the same key therefore
                // overwrites the old row instead of failing.
                return "INSERT OR REPLACE INTO `user_message` (`id`,`messageId`,`sendId`,`sendName`,`sendAvatar`,`recvId`,`content`,`type`,`status`,`sendTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Each case must bind every placeholder that its `createQuery` string declares. Passing an
     * entity whose class does not match `kind` throws `ClassCastException` at the cast.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        switch (kind) {
            case 0:
                ChatMessage chatMessage = (ChatMessage) entity;
                supportSQLiteStatement.bindLong(1, chatMessage.getId());
                if (chatMessage.getObjectId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, chatMessage.getObjectId().longValue());
                }
                supportSQLiteStatement.bindLong(3, chatMessage.getType());
                // `name` is bound without a null check, so the entity must supply it, because
                // `bindString` does not accept null.
                supportSQLiteStatement.bindString(4, chatMessage.getName());
                if (chatMessage.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, chatMessage.getAvatar());
                }
                // The date text comes from the owning DAO's converters, and a null result is
                // stored as NULL.
                String lastDateTime = ((ChatUserDaoImpl) this.owner).converters.fromLocalDateTime(chatMessage.getLastDateTime());
                if (lastDateTime == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, lastDateTime);
                }
                if (chatMessage.getLatestNews() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, chatMessage.getLatestNews());
                }
                // For example, a pinned message binds 1 and an unpinned one binds 0.
                supportSQLiteStatement.bindLong(8, chatMessage.isPinned() ? 1L : 0L);
                if (chatMessage.getPinnedTimestamp() == null) {
                    supportSQLiteStatement.bindNull(9);
                    // Both branches return directly because the switch has no `break`. Without the
                    // return, control would fall into the settings case and fail casting the
                    // entity to `Settings`.
                    return;
                } else {
                    supportSQLiteStatement.bindLong(9, chatMessage.getPinnedTimestamp().longValue());
                    return;
                }
            case 1:
                Settings settings = (Settings) entity;
                supportSQLiteStatement.bindLong(1, settings.getId());
                // The agreement flag is stored as 1 or 0, and `QueryCallable` reads it back by
                // testing for nonzero.
                supportSQLiteStatement.bindLong(2, settings.isAgreementAccepted() ? 1L : 0L);
                return;
            case 2:
                SystemMessage systemMessage = (SystemMessage) entity;
                supportSQLiteStatement.bindLong(1, systemMessage.getId());
                if (systemMessage.getCoverUrl() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, systemMessage.getCoverUrl());
                }
                if (systemMessage.getIntro() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, systemMessage.getIntro());
                }
                // `sendTime` and, further down, `type` are bound without null checks, unlike the
                // nullable columns around them.
                supportSQLiteStatement.bindLong(4, systemMessage.getSendTime());
                if (systemMessage.getSeqNo() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, systemMessage.getSeqNo().longValue());
                }
                if (systemMessage.getStatus() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, systemMessage.getStatus().intValue());
                }
                if (systemMessage.getTitle() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, systemMessage.getTitle());
                }
                supportSQLiteStatement.bindLong(8, systemMessage.getType());
                return;
            case 3:
                Token token = (Token) entity;
                supportSQLiteStatement.bindLong(1, token.getId());
                if (token.getUserId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, token.getUserId().longValue());
                }
                // Both token strings are bound without a null check, so a `Token` must carry them.
                supportSQLiteStatement.bindString(3, token.getAccessToken());
                // Tokens are the only kind whose owner is a `TokenDaoImpl`. Handing this adapter
                // any other owner makes this cast throw.
                TokenDaoImpl tokenDao = (TokenDaoImpl) this.owner;
                String accessTokenExpiresIn = tokenDao.converters.fromLocalDateTime(token.getAccessTokenExpiresIn());
                if (accessTokenExpiresIn == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, accessTokenExpiresIn);
                }
                supportSQLiteStatement.bindString(5, token.getRefreshToken());
                LocalDateTime refreshTokenExpiresIn = token.getRefreshTokenExpiresIn();
                // The converter may return null for the expiry, which is then stored as NULL like
                // the access token expiry above.
                String refreshTokenExpiresInText = tokenDao.converters.fromLocalDateTime(refreshTokenExpiresIn);
                if (refreshTokenExpiresInText == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, refreshTokenExpiresInText);
                }
                // The activation flag is stored as 1 or 0.
                supportSQLiteStatement.bindLong(7, token.getActivation() ? 1L : 0L);
                return;
            case 4:
                User user = (User) entity;
                // The id goes in unchanged, matching the plain placeholder in the user statement.
                supportSQLiteStatement.bindLong(1, user.getId());
                // `userName` and `nickName` are bound without null checks, so both must be
                // present.
                supportSQLiteStatement.bindString(2, user.getUserName());
                supportSQLiteStatement.bindString(3, user.getNickName());
                if (user.getSex() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, user.getSex().intValue());
                }
                if (user.getType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, user.getType().intValue());
                }
                if (user.getSignature() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, user.getSignature());
                }
                if (user.getHeadImage() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, user.getHeadImage());
                }
                if (user.getHeadImageThumb() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, user.getHeadImageThumb());
                }
                ChatUserDaoImpl chatUserDao = (ChatUserDaoImpl) this.owner;
                // The nullable `Boolean` goes through the DAO's converter, and a null result is
                // bound as NULL rather than as 0.
                Integer banned = chatUserDao.converters.fromBoolean(user.isBanned());
                if (banned == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, banned.intValue());
                }
                if (user.getReason() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, user.getReason());
                }
                if (user.getCardUrl() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, user.getCardUrl());
                }
                Boolean isInBlacklist = user.isInBlacklist();
                // The blacklist flag follows the same converter path as the banned flag, at
                // placeholder 12.
                Integer inBlacklist = chatUserDao.converters.fromBoolean(isInBlacklist);
                if (inBlacklist == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, inBlacklist.intValue());
                }
                if (user.getStatus() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, user.getStatus().intValue());
                }
                if (user.getLabel() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, user.getLabel());
                }
                if (user.getInvitationCode() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, user.getInvitationCode());
                }
                // The invitee counts are unboxed only after their null checks, so a missing count
                // is stored as NULL instead of throwing while unboxing.
                if (user.getDirectInviteeCount() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindLong(16, user.getDirectInviteeCount().intValue());
                }
                if (user.getIndirectInviteeCount() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindLong(17, user.getIndirectInviteeCount().intValue());
                }
                if (user.getTotalInviteeCount() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindLong(18, user.getTotalInviteeCount().intValue());
                }
                // This getter's value fills the `reportCid` column, the last of the nineteen
                // placeholders.
                if (user.getJiguangReportCid() == null) {
                    supportSQLiteStatement.bindNull(19);
                    return;
                } else {
                    supportSQLiteStatement.bindString(19, user.getJiguangReportCid());
                    return;
                }
            default:
                // Every kind other than 0 to 4 lands here, so an unexpected `kind` is treated as a
                // user message and any other entity class fails this cast.
                UserMessage userMessage = (UserMessage) entity;
                supportSQLiteStatement.bindLong(1, userMessage.getId());
                supportSQLiteStatement.bindLong(2, userMessage.getMessageId());
                supportSQLiteStatement.bindLong(3, userMessage.getSendId());
                // `sendName`, `sendAvatar` and `content` are bound without null checks, so the
                // message must carry them.
                supportSQLiteStatement.bindString(4, userMessage.getSendName());
                supportSQLiteStatement.bindString(5, userMessage.getSendAvatar());
                supportSQLiteStatement.bindLong(6, userMessage.getRecvId());
                supportSQLiteStatement.bindString(7, userMessage.getContent());
                supportSQLiteStatement.bindLong(8, userMessage.getType());
                if (userMessage.getStatus() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, userMessage.getStatus().intValue());
                }
                // `sendTime` fills the tenth and last placeholder, and both branches end `bind`
                // for this kind.
                if (userMessage.getSendTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                    return;
                } else {
                    supportSQLiteStatement.bindLong(10, userMessage.getSendTime().longValue());
                    return;
                }
        }
    }
}
