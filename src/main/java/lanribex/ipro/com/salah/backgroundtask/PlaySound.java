package lanribex.ipro.com.salah.backgroundtask;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import lanribex.ipro.com.salah.R;

/**
 * Plays the bundled sound once, at full media volume.
 */
public class PlaySound {

    /**
     * Raises STREAM_MUSIC to its maximum without a volume sound or vibration before starting
     * playback. The new volume stays after playback ends.
     */
    public static void playSound(Context context){
        //make audio manager to manage audio through an android system
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //Set the music stream to its max volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        //create new object from mediaPlayer with the sound resource
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.salah_sound);
        //release the player once the sound has played through
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        //apply media player to play sound by calling start();
        mediaPlayer.start();
        Log.e("Check", "Sound get Called");
    }
}
