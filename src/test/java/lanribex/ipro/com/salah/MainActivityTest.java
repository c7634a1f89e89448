/*
 * Robolectric tests that drive MainActivity by selecting spinner items and clicking the on/off
 * button. After each step they check the shared preferences, the latest toast, the button's
 * drawable, the alarms set through AlarmManager, and media playback. Each helper that starts,
 * selects or clicks idles the main looper afterwards, so posted callbacks have run before any
 * assertion. Preferences written in one part of a test are read by the next start() in the same
 * test, which is how reopening the screen is checked.
 */
package lanribex.ipro.com.salah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import lanribex.ipro.com.salah.backgroundtask.PlaySoundIntentService;
import lanribex.ipro.com.salah.backgroundtask.PlaySoundJobService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * Holds the shadow of every MediaPlayer created during a test, in creation order; the playback
     * checks expect exactly one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The host has no media decoder: describe the bundled sound so MediaPlayer.create succeeds.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.salah_sound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered in setUp, before any activity starts, so that a player created at any point
        // in the test is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle, but the spinner's first selection callback is posted; idling
        // runs it before the test reads state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void pick(MainActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.time_interval)).setSelection(position);
        // setSelection delivers onItemSelected through the looper, so without idling the
        // preferences and alarms would still show the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickButton(MainActivity activity) {
        activity.findViewById(R.id.on_off_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int buttonImage(MainActivity activity) {
        // Reports which drawable resource the button image was inflated from, so tests compare it
        // against R.drawable.off_state or R.drawable.on_state.
        return shadowOf(((ImageView) activity.findViewById(R.id.on_off_button)).getDrawable()).getCreatedFromResId();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Checks that exactly one alarm exists, repeats every seconds × 1000 ms (900 gives 900000),
     * and starts PlaySoundJobService through its PendingIntent.
     */
    private void assertOneJobAlarmEvery(long seconds) {
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(seconds * 1000, alarm.getIntervalMs());
        assertEquals(PlaySoundJobService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private void assertSoundPlayedAtFullVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Full volume means the music stream's current volume equals its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The player is released once the sound has played through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void startShowsTheIntervalsAndTheOffButton() {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.time_interval);
        // Position 0 is a prompt, not an interval; positions 1 to 7 are the seven intervals.
        String[] expected = {"Select Interval", "10 Minutes", "15 Minutes", "30 Minutes", "1 Hour", "2 Hours", "3 Hours", "6 Hours"};
        assertEquals(expected.length, spinner.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], spinner.getItemAtPosition(i).toString());
        }
        assertEquals(R.drawable.off_state, buttonImage(activity));
    }

    @Test
    public void pickingAnIntervalSchedulesTheJobOnlyWhileOnAndSelectIntervalClearsIt() {
        MainActivity activity = start();
        pick(activity, 1);
        assertEquals(1, prefs.getInt("selected-time-position", -1));
        // Position 1 stores 600 seconds; no alarm is set yet because the button is still off.
        assertEquals(600, prefs.getInt("time-interval", 0));
        assertEquals("will play every 10 Minutes", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());

        clickButton(activity);
        pick(activity, 4);
        // With the button on, position 4 stores 3600 seconds and sets the alarm at once.
        assertEquals("will play every 1 hours", ShadowToast.getTextOfLatestToast());
        assertOneJobAlarmEvery(3600);

        pick(activity, 0);
        // A default of 5 makes the check fail if the key were missing rather than reset to -1 or
        // 0.
        assertEquals(-1, prefs.getInt("selected-time-position", 5));
        assertEquals(0, prefs.getInt("time-interval", 5));
        assertTrue(alarms().isEmpty());
        // The first click turns the button off and the second turns it on again; with no interval
        // stored, it asks for one and sets no alarm.
        clickButton(activity);
        clickButton(activity);
        assertEquals("Please select time interval", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void reopeningRestoresTheSavedIntervalAndState() {
        // Position 7 is six hours, 21600 seconds; the on-off key is absent, so the screen opens
        // off and sets no alarm.
        prefs.edit().putInt("selected-time-position", 7).putInt("time-interval", 21600).commit();
        MainActivity activity = start();
        assertEquals(7, ((Spinner) activity.findViewById(R.id.time_interval)).getSelectedItemPosition());
        assertEquals(R.drawable.off_state, buttonImage(activity));
        assertTrue(alarms().isEmpty());

        // Only the on state is added; the next start reads both keys and sets the six-hour alarm
        // without a click.
        prefs.edit().putBoolean("on-off-state", true).commit();
        activity = start();
        assertEquals(R.drawable.on_state, buttonImage(activity));
        assertOneJobAlarmEvery(21600);
    }

    @Test
    public void turningOnWithoutAnIntervalPlaysTheSoundAndAsksForOne() {
        MainActivity activity = start();
        clickButton(activity);
        assertEquals("Please select time interval", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.on_state, buttonImage(activity));
        assertTrue(prefs.getBoolean("on-off-state", false));
        assertSoundPlayedAtFullVolume();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void turningOnWithAnIntervalSchedulesTheJobAndTurningOffCancelsIt() {
        MainActivity activity = start();
        pick(activity, 2);
        clickButton(activity);
        // Position 2 is 900 seconds, and the toast shows a window that starts 5 seconds before its
        // 900-second end.
        assertEquals("Start Time : 895\nEnd Time 900", ShadowToast.getTextOfLatestToast());
        assertOneJobAlarmEvery(900);

        clickButton(activity);
        assertEquals(R.drawable.off_state, buttonImage(activity));
        assertFalse(prefs.getBoolean("on-off-state", true));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void theScheduledJobPlaysTheSoundAtFullVolume() {
        // Auto-schedule makes the alarm fire as the looper's clock passes its trigger time; 601
        // seconds passes the 600-second first run.
        ShadowAlarmManager.setAutoSchedule(true);
        prefs.edit().putBoolean("on-off-state", true).commit();
        pick(start(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));

        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(PlaySoundJobService.class.getName(), job.getComponent().getClassName());
        // The job service is started by hand from the recorded intent; its run starts
        // PlaySoundIntentService, which is then run the same way.
        Robolectric.buildService(PlaySoundJobService.class, job).create().startCommand(0, 1);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(PlaySoundIntentService.class.getName(), play.getComponent().getClassName());
        Robolectric.buildIntentService(PlaySoundIntentService.class, play).create().handleIntent();
        assertSoundPlayedAtFullVolume();
    }
}
