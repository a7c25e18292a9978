/*
 * Writes an array of UserMessage to the MessageDao's database inside one transaction, as a
 * Callable. The batch goes either to the insertion adapter or to the deletion-or-update adapter,
 * and Unit.INSTANCE is returned once it commits.
 */
package app.database.dao;


import com.quatabex.tianshutong.database.entity.UserMessage;

import messages.MessageDao;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UserMessageWriter implements Callable {
  public final int kind;
  public final UserMessage[] messages;
  public final MessageDao dao;

  public UserMessageWriter (MessageDao dao,  UserMessage[] messages, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.messages = messages;
  }

  @Override
  public final Object call() {

    switch (kind) {
      case 0:
        return this.writeMessages();
      default:
        return this.writeMessages();
    }

  }

  // kind 0 inserts the messages; any other kind runs the deletion/update adapter
  public final Unit writeMessages() {
    switch (kind) {
      case 0:
        // setTransactionSuccessful is reached only if insert returns normally. Otherwise
        // endTransaction in finally rolls back, so none of the array is kept.
        this.dao.database.beginTransaction();
        try {
          dao.insertionAdapter.insert(messages);
          this.dao.database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          this.dao.database.endTransaction();
        }
      default:
        this.dao.database.beginTransaction();
        try {
          // The whole array is handled in one call, so a failure on any element undoes the changes
          // to all of them.
          dao.deletionOrUpdateAdapter.handleMultiple(messages);
          this.dao.database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          this.dao.database.endTransaction();
        }
    }
  }
}
