// Stand-in for JPush (cn.jpush.android.api.NotificationMessage), not served by Maven Central.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extras as a JSON string. */
    public String notificationExtras;

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras=" + notificationExtras + "}";
    }
}
