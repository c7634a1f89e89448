// Stand-in for the job dispatcher's Google Play services driver: it hands jobs to Android's own
// AlarmManager instead. A job's service is started through a PendingIntent keyed by the job's tag,
// so a job with the same tag replaces the earlier alarm. A recurring job repeats every window-end
// seconds; the first run comes at the window's end. Lifetime and retry strategy are not applied.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class GooglePlayDriver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        Intent intent = new Intent(context, job.service).setAction(job.tag);
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long windowEndMillis = job.trigger.windowEnd * 1000L;
        long triggerAt = SystemClock.elapsedRealtime() + windowEndMillis;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (job.recurring) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, windowEndMillis, operation);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, operation);
        }
    }

    void cancelAll() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancelAll();
    }
}
