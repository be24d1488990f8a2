/*
 * Runs one TimerTask repeatedly on a java.util.Timer, with a fixed delay between runs, behind a
 * running flag so that a repeated start or stop does nothing. The task and period are set first,
 * then start schedules the task. stop cancels the timer and clears the task, so a new task must be
 * set before the next start.
 */
package app.report;

import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {
    protected Timer timer = null;
    protected Long lngRunCount = Long.valueOf(0);
    /**
     * Chained assignment: both flags start as false.
     */
    protected Boolean blnRunTimer, blnRunTask = blnRunTimer = Boolean.valueOf(false);
    protected Handler handler = null;
    protected TimerTask task = null;
    protected Long lngTime;
    protected Long lngCount;
    protected boolean blnSendstatus = false;

    public void setTask(TimerTask setTask) {
        task = setTask;

    }

    public TimerTask getTimerTask() {
        return task;
    }

    public void setPeriod(long setTime) {
        lngTime = setTime;
    }

    public long getTime() {
        return lngTime;
    }

    public void setRunCount(long setRunCount) {
        lngRunCount = setRunCount;
    }

    public long getRunCount() {
        return lngRunCount;
    }

    public Boolean getRunTimerFlag() {
        return blnRunTimer;
    }

    public Boolean getRunTaskFlag() {
        return blnRunTask;
    }

    public void start() {
        Log.v("startTimer", "startTimer");
        if (!blnRunTimer) {
            blnRunTimer = true;
            timer = new Timer();
            // A missing or non-positive period falls back to one second.
            if (lngTime == null || lngTime <= 0) {
                setPeriod(1000L);
            }

            lngCount = Long.valueOf(0);
            // A delay of 0 runs the task at once, then again about lngTime ms after each previous
            // run.
            timer.schedule(task, 0, lngTime);
        }
    }

    public void stop() {
        Log.v("stopTimer", "stopTimer");
        if (blnRunTimer) {
            timer.cancel();
            handler = null;
            task = null;
            timer = null;
            blnRunTimer = false;
        }
    }

    public static String getDateTime() {
        // Fourteen digits, from year down to second, in the default time zone.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate = sdFormat.format(new Date());
        System.out.println(strDate);
        return strDate;
    }
}
