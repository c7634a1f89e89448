/*
 * Each intent it receives plays the sound once, on the IntentService worker thread and away from
 * the job callback.
 */
package lanribex.ipro.com.myapplication.backgroundtask;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class PlaySoundIntentService extends IntentService {

    public PlaySoundIntentService() {
        super("PlaySoundIntentService");
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        PlaySound.playSound(PlaySoundIntentService.this);
    }

}
