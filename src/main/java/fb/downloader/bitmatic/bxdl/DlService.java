/*
 * A started service that drives downloads by Intent action. action_download posts a progress
 * notification, enters the foreground with it, registers a new DownloadTask in
 * DownloadManager.activeTasks and runs that task on its own thread. action_close looks the task up
 * there by id, marks it cancelled and stopping, and updates its notification. A null Intent does
 * nothing, and so does an action that matches neither case.
 */
package fb.downloader.bitmatic.bxdl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.files.ops.FileOps;

import app.download.task2.DownloadManager;
import app.download.task2.DownloadNotification;
import app.download.task2.DownloadTask;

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
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            int actionCode = 0;
            final String action = intent.getAction();
            // An unknown action maps to -1, which matches no case in the switch below.
            switch (action) {            default:
                actionCode = -1;
                break;            case "action_download":
                actionCode = 0;
                break;
                
            case "action_close":
                actionCode = 1;
                break;
                

            }
            switch (actionCode) {
                case 0: {
                    final long downloadId = intent.getLongExtra("intent_dl_id", -1L);
                    final DownloadNotification notification = new DownloadNotification(this);
                    // Any earlier notification for this id is cancelled before a fresh progress
                    // notification is built.
                    notification.cancel(DownloadNotification.toNotificationId(downloadId));
                    notification.showProgress(downloadId);
                    this.startForeground(12, notification.builder.build());
                    final DownloadTask task = new DownloadTask(this, downloadId);
                    task.notification = notification;
                    // The task is registered before its thread starts, so an action_close for the
                    // same id can find it.
                    DownloadManager.activeTasks.put(downloadId, task);
                    new Thread(task).start();
                    break;
                }
                case 1: {
                    final long downloadId = intent.getLongExtra("intent_dl_id", -1L);
                    final DownloadTask task = DownloadManager.activeTasks.get(downloadId);
                    if (task != null) {
                        task.cancelTimer();
                        task.cancelled = true;
                        task.setStopping();
                        FileOps.updateNotification(task, 2, true);
                        break;
                    }
                    break;
                }
            }
        }
        // START_NOT_STICKY: if the system kills the process, the service is not restarted unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }
}
