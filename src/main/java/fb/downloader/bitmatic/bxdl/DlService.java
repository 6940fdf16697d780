package fb.downloader.bitmatic.bxdl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.files.ops.FileOps;

import app.download.task2.DownloadManager;
import app.download.task2.DownloadNotification;
import app.download.task2.DownloadTask;

/**
 * Runs each download on its own thread. "action_download" starts one and "action_close" stops one,
 * both looked up by "intent_dl_id".
 */
public class DlService extends Service
{
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int n, final int n2) {
        if (intent != null) {
            int n3 = 0;
            final String action = intent.getAction();
            // Any other action maps to -1 and is ignored.
            switch (action) {            default:
                n3 = -1;
                break;            case "action_download":
                n3 = 0;
                break;
                
            case "action_close":
                n3 = 1;
                break;
                

            }
            switch (n3) {
                case 0: {
                    final long longExtra = intent.getLongExtra("intent_dl_id", -1L);
                    final DownloadNotification notification = new DownloadNotification(this);
                    // An earlier notification for the same id is cleared before progress is shown.
                    notification.cancel(DownloadNotification.toNotificationId(longExtra));
                    notification.showProgress(longExtra);
                    // Every download passes the same id 12, so the latest start replaces the
                    // foreground notification.
                    this.startForeground(12, notification.builder.build());
                    final DownloadTask task = new DownloadTask(this, longExtra);
                    task.notification = notification;
                    // Registered before the thread starts, so a later "action_close" can find it.
                    DownloadManager.activeTasks.put(longExtra, task);
                    new Thread(task).start();
                    break;
                }
                case 1: {
                    final long longExtra2 = intent.getLongExtra("intent_dl_id", -1L);
                    final DownloadTask task2 = DownloadManager.activeTasks.get(longExtra2);
                    // A close for an id with no active task does nothing.
                    if (task2 != null) {
                        task2.cancelTimer();
                        task2.cancelled = true;
                        task2.setStopping();
                        FileOps.updateNotification(task2, 2, true);
                        break;
                    }
                    break;
                }
            }
        }
        // The system does not restart the service after killing it.
        return Service.START_NOT_STICKY;
    }
}
