// Stand-in for android.support.v4.app.NotificationCompat: its Builder, over the framework
// Notification.Builder. The code sets the fields directly: E content view, l priority,
// f content intent, and flags/icon on the template notification M.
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
        public RemoteViews E;
        public int l;
        public final Notification M = new Notification();
        public PendingIntent f;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            M.when = System.currentTimeMillis();
        }

        public Notification build() {
            Notification.Builder b = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
            b.setWhen(M.when).setPriority(l).setContentIntent(f).setContent(E);
            if (M.icon != 0) b.setSmallIcon(M.icon);
            Notification n = b.build();
            n.flags |= M.flags;
            return n;
        }
    }
}
