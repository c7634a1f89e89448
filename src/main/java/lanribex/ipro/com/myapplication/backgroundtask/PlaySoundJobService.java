/*
 * Connects the dispatcher's recurring job to the sound: every run hands the work to
 * PlaySoundIntentService and ends right away.
 */
package lanribex.ipro.com.myapplication.backgroundtask;

import android.content.Intent;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

// starts PlaySoundIntentService each time the scheduled job runs
public class PlaySoundJobService extends JobService {


    @Override
    public boolean onStartJob(JobParameters job) {
        Log.e("onStartJob","job has been started");
        Intent playSoundIntentServiceIntent = new Intent(this, PlaySoundIntentService.class);
        startService(playSoundIntentServiceIntent);
        // False reports the job finished as soon as this returns, since the sound plays in the
        // other service.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters job) {
        // False asks for no retry when the job is stopped.
        return false;
    }

}
