// Stand-in for android.support.v4.app.NotificationCompat: its Builder, over the framework
// Notification.Builder. The code sets the fields directly: mContentView, mPriority,
// mContentIntent, and flags/icon on the template notification mNotification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static class Builder {
        final Context context;
        final String channelId;
        public RemoteViews mContentView;
        public int mPriority;
        public final Notification mNotification = new Notification();
        public PendingIntent mContentIntent;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        public Notification build() {
            Notification.Builder b = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
            b.setWhen(mNotification.when).setPriority(mPriority).setContentIntent(mContentIntent).setContent(mContentView);
            if (mNotification.icon != 0) b.setSmallIcon(mNotification.icon);
            Notification n = b.build();
            // Of the template notification only when, a nonzero icon and the flags reach the
            // result, while the library's build also takes its sound, vibration, lights and
            // defaults.
            n.flags |= mNotification.flags;
            return n;
        }
    }
}
