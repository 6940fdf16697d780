/*
 * Builds a download notification around a custom RemoteViews layout on the "DOWNLOAD_CHANNEL_ID"
 * channel. The constructor sets up the channel and builder, showProgress fills the layout for one
 * download, and update posts it. The views and builder are kept in fields, so showProgress must
 * run before update. Final finished or failed notices use a separate instance posted under
 * toNotificationId, which keeps them apart from the ongoing notice under id 12.
 */
package app.download.task2;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlNotiAct;
import fb.downloader.bitmatic.bxdl.DlService;

public class DownloadNotification {

    public RemoteViews remoteViews;
    public NotificationCompat.Builder builder;
    public Context context;
    public boolean legacyNotif;
    public boolean speedShown;

    public DownloadNotification(Context context){
        this.context = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            legacyNotif = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications need a channel on Android 8.0 and above
            String description = "Download notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("DOWNLOAD_CHANNEL_ID", "Download", importance);
            channel.setDescription(description);
            // Sound and vibration are switched off for the whole channel, so frequent progress
            // updates stay silent.
            channel.setSound(null, null);
            channel.enableVibration(false);

            NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.fxdl_rv_list_cv);
        builder = new NotificationCompat.Builder(this.context, "DOWNLOAD_CHANNEL_ID");
        // The custom layout is set directly on the builder's field, so every build() uses
        // remoteViews as its content.
        builder.mContentView = remoteViews;
        builder.mPriority = Notification.PRIORITY_DEFAULT;
        // Auto cancel removes the notification when the user taps it.
        builder.mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    public void showProgress(long downloadId){
        // Using RemoteViews to bind custom layouts into Notification
        DownloadRecord item = DownloadManager.downloads.get(downloadId);
        // The row icon comes from the MIME type resolved from the title, which is the same way
        // list rows get theirs.
        int icon = FileOps.getIconForType(FileOps.resolveMimeType(item.title), item.title);
        remoteViews.setImageViewResource(R.id.fxdl_dl_icon, icon);

        remoteViews.setViewVisibility(R.id.fxdl_dl_speed, View.GONE);
        remoteViews.setTextViewText(R.id.fxdl_dl_title, item.title);
        remoteViews.setViewVisibility(R.id.fxdl_dl_time, View.GONE);
        // A max of 0 with indeterminate set to true shows a moving bar until a later update sets
        // real progress.
        remoteViews.setProgressBar(R.id.fxdl_dl_progress, 0, 0, true);
        remoteViews.setTextViewText(R.id.fxdl_dl_percent, "Downloading...");

        // Small icon while downloading
        builder.mNotification.icon = android.R.drawable.stat_sys_download;

        // Create pending intent and wrap our intent
        Intent intent = new Intent(context, DlNotiAct.class);
        intent.putExtra("intent_dl_id", downloadId);

        // Incrementing the shared DownloadManager.idCounter gives each content intent a new
        // request code, so FLAG_UPDATE_CURRENT does not overwrite the download id of an earlier
        // pending intent. The same counter also feeds DownloadManager.nextId.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ++DownloadManager.idCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.mContentIntent = pendingIntent;

        Intent closeIntent = new Intent(context, DlService.class);
        closeIntent.setAction("action_close");
        closeIntent.putExtra("intent_dl_id", downloadId);
        // With a fixed request code of 0 and FLAG_UPDATE_CURRENT, the close pending intent is
        // reused, and its download id extra is replaced by the latest one.
        PendingIntent pendingCloseIntent = PendingIntent.getService(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fxdl_dl_close, pendingCloseIntent);
    }

    public static void cancelNotification(Context context, int id) {
        new NotificationManagerCompat(context).cancel(id);
    }

    public void cancel(int id){
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
        builder.build();
        notificationManager.cancel(id);
    }

    public void update() {
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
        // Id 12 is the single ongoing-progress slot, and DownloadTask.stop and finishDownload
        // cancel it.
        notificationManager.notify(12, builder.build());
    }

    public static int toNotificationId(long id) {
        //keeps at most the last nine digits so the id fits in an int
        String digits = String.valueOf(id);
        int length = digits.length();
        // For example, 12345678901 has 11 digits, so the digits from index 2 give "345678901",
        // which becomes 345678901. An id with 9 or fewer digits is parsed whole.
        return Integer.valueOf(digits.substring(length > 9 ? length - 9 : 0));
    }
}
