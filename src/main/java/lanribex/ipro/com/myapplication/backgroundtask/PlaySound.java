/*
 * Plays a sound from a raw resource at full music volume. It is called at once when the button
 * turns on, and from the background service each time the job runs.
 */
package lanribex.ipro.com.myapplication.backgroundtask;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import lanribex.ipro.com.myapplication.R;

public class PlaySound {
    public static void playSound(Context context)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume change itself from making a sound or
        // vibrating.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // A new player is created on every call and released when the sound has played through.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.salah_sound);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
        Log.e("Check","Sound get Called");
    }

}
