/*
 * Plays the alarm sound off the main thread whenever this service is started, which is what
 * PlaySoundJobService does each time its scheduled job runs.
 */
package lanribex.ipro.com.salah.backgroundtask;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class PlaySoundIntentService extends IntentService {

    public PlaySoundIntentService() {
        // IntentService uses this name for the worker thread that handles queued intents.
        super("PlaySoundIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //play the sound in the background
        PlaySound.playSound(this);
    }
}
