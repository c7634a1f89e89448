package lanribex.ipro.com.salah.backgroundtask;

import android.content.Intent;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The job only hands the work to PlaySoundIntentService, so it counts as finished as soon as
 * onStartJob returns.
 */
public class PlaySoundJobService extends JobService{

    //onStartJob is called when the scheduled job runs
    @Override
    public boolean onStartJob(JobParameters job) {
        Log.e("onStartJob","job has been started");
        //create intent that starts PlaySoundIntentService
        Intent playSoundIntentServiceIntent = new Intent(this, PlaySoundIntentService.class);
        // Returning false reports the job as done for this run. Recurrence still comes from the
        // job's own settings.
        startService(playSoundIntentServiceIntent);//shows trigger start of intent
        //return false since no work is still running for this job
        return false;
    }

    //onStopJob return true is job should be rescheduled and false if it shouldnt be rescheduled
    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false asks for no retry of an interrupted run.
        return false;
    }
}
