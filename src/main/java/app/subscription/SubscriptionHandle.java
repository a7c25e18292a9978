package app.subscription;

/** The handle an observer receives when it subscribes. */
public interface SubscriptionHandle {
}
