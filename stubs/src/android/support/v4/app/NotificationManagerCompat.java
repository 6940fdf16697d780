// Stand-in for android.support.v4.app.NotificationManagerCompat, over the framework
// NotificationManager. On Android 8+ a notification's channel is created when it does not exist yet.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationManagerCompat {
    final NotificationManager manager;

    public NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(int id) { manager.cancel(id); }

    public void notify(int id, Notification n) {
        String channel = Build.VERSION.SDK_INT >= 26 ? n.getChannelId() : null;
        if (channel != null && manager.getNotificationChannel(channel) == null)
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, n);
    }
}
