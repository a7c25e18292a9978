package app.holder;

import com.kongzue.dialogx.dialogs.PopNotification;

import java.util.ArrayList;

/**
 * Stand-in for PopNotification's dialog implementation. The served PopNotification keeps its list
 * of shown notifications and their exit marks protected, so they are held here.
 */
public final class NotificationHolder {
    public static ArrayList<NotificationHolder> shown;

    public final PopNotification notification;
    /** Set once the exit animation has ended. */
    public boolean exitAnimEnded;

    public NotificationHolder(PopNotification notification) {
        this.notification = notification;
    }

    /** The exit animation's length: the notification's own, else the class override, else 300 ms. */
    public long getExitDelay(Object animation) {
        return notification.getExitAnimDuration() != -1 ? notification.getExitAnimDuration() : PopNotification.overrideExitDuration >= 0 ? PopNotification.overrideExitDuration : 300;
    }
}
