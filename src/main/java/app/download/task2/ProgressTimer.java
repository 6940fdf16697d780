/*
 * Schedules a ProgressTimerTask on a java.util.Timer to run every second after a one-second delay.
 * It keeps the previous byte counts so that each tick can turn a difference into a per-second
 * speed.
 */
package app.download.task2;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer {

    //Last measured sizes for determining speed
    public long lastBytes, lastChunk;
    public Context context;
    public Timer timer;
    public TimerTask timerTask;
    public DownloadTask task;

    public ProgressTimer(Context context, DownloadTask task){
        this.lastBytes = lastChunk = 0;
        this.context = context;
        this.task = task;
    }

    public void start(){
        timerTask = new ProgressTimerTask(this);
        timer = new Timer();
        // Set the schedule function and rate
        timer.schedule(timerTask, 1000, 1000);
    }
}
