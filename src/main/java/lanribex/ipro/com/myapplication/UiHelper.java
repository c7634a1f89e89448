/*
 * Connects the screen's interval spinner and on/off image button to a recurring background job
 * that plays a sound. The chosen interval, the spinner position and the on/off flag are kept in
 * default shared preferences, and each job build reads the interval back to get a trigger window
 * running from five seconds before the interval up to the interval. setButtonImageAccordingToState
 * must run before attachSpinnerWithValues, because it creates the dispatcher that selection
 * handling cancels and replaces. Choosing an interval stores it and rebuilds the job. Clicking the
 * button flips the flag, plays the sound at once, and schedules or cancels the job.
 */
package lanribex.ipro.com.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import lanribex.ipro.com.myapplication.backgroundtask.PlaySound;
import lanribex.ipro.com.myapplication.backgroundtask.PlaySoundJobService;

/**
 * Acts as the spinner's own selection listener, so one instance holds the dispatcher, the current
 * job and the window that job was built with.
 */
public class UiHelper implements AdapterView.OnItemSelectedListener {
    /**
     * Copy of the saved on/off flag, loaded in setButtonImageAccordingToState and written back on
     * each click.
     */
    private boolean mOnOffState;
    private Context context;
    private Activity activity;
    /**
     * -1 means no interval is chosen; it matches both the preference default and the placeholder
     * item.
     */
    private int mSelectedPosition = -1;
    /**
     * Interval in seconds, set by onItemSelected just before saveTimePositionAndValue stores it.
     */
    private int mTimeInterval = 0;
    private Spinner mTimeIntervalSpinner;
    private ImageView mOnOffButton;
    private FirebaseJobDispatcher dispatcher;
    /**
     * The window is given to the job when it is built, so each change of window builds a new job.
     */
    private Job playSoundJob;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editPref;
    /**
     * Window bounds in seconds for Trigger.executionWindow; a window of 0 to 0 means no interval
     * is set, and the button click checks for that.
     */
    private int SOUND_WINDOW_END_TIME_SEC;
    public final String STATE_SHARED_PREF_KEY = "on-off-state";
    public final String TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY = "selected-time-position";
    public final String TIME_INTERVAL_SHARED_PREF_KEY = "time-interval";
    /**
     * The starting 5 is replaced in the constructor, which always assigns this field.
     */
    private int  SOUND_WINDOW_START_TIME_SEC = 5;

    public UiHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        editPref = sharedPreferences.edit();
        // End is the stored interval and start is five seconds earlier, or 0 when the interval is
        // 5 or less. For 600 this gives 595 to 600, and with nothing stored it gives 0 to 0.
        SOUND_WINDOW_END_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY, 0);
        SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY, 0);
        if(SOUND_WINDOW_START_TIME_SEC >5){
            SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY, 0)-5;
        }
        else
        {
            SOUND_WINDOW_START_TIME_SEC = 0;
        }
    }

    /**
     * The listener is attached before the saved position is restored, so the restored selection is
     * reported to onItemSelected and rebuilds the job, scheduling it while the state is on. A saved
     * -1 leaves the spinner at its default item.
     */
    public void attachSpinnerWithValues() {
        mTimeIntervalSpinner = activity.findViewById(R.id.time_interval);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.time_intervals, R.layout.spinner_item_head);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTimeIntervalSpinner.setAdapter(spinnerAdapter);
        // Selections can be reported from here on and they use dispatcher, so
        // setButtonImageAccordingToState must already have created it.
        mTimeIntervalSpinner.setOnItemSelectedListener(this);
        setmSelectedPosition(sharedPreferences.getInt(TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY, -1));
        if (getmSelectedPosition() != -1) {
            mTimeIntervalSpinner.setSelection(getmSelectedPosition());
        }

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The match is on the item text, so these strings must equal the entries of
        // R.array.time_intervals; an item with any other text changes nothing.
        String selected = parent.getItemAtPosition(position).toString();
        switch (selected) {
            case "10 Minutes":
                setmTimeInterval(600);
                // The save must come before changeSoundJobScduale, which reads the interval back
                // from preferences and not from mTimeInterval. apply updates the in-memory
                // preferences at once, so that read sees the new value.
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 10 Minutes", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                Log.e("job schadual times", "Start Time : " + SOUND_WINDOW_START_TIME_SEC + "\nEnd Time " + SOUND_WINDOW_END_TIME_SEC);
                break;
            case "15 Minutes":
                setmTimeInterval(900);
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 15 Minutes", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            case "30 Minutes":
                setmTimeInterval(1800);
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 30 Minutes", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            case "1 Hour":
                setmTimeInterval(3600);
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 1 hours", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            case "2 Hours":
                setmTimeInterval(7200);
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 2 hours", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            case "3 Hours":
                setmTimeInterval(10800);
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 3 hours", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            case "6 Hours":
                setmTimeInterval(21600);
                saveTimePositionAndValue(position);
                Toast.makeText(context, "will play every 6 hours", Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            // The placeholder item stores position -1 and interval 0, sets the window to 0 to 0
            // and removes any scheduled job.
            case "Select Interval":
                setmTimeInterval(0);
                saveTimePositionAndValue(-1);
                SOUND_WINDOW_START_TIME_SEC = SOUND_WINDOW_END_TIME_SEC = 0;
                dispatcher.cancelAll();
                break;
        }

    }

    /**
     * Stores the given position together with the current mTimeInterval, so callers set the
     * interval first.
     */
    private void saveTimePositionAndValue(int position) {
        setmSelectedPosition(position);
        editPref.putInt(TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY, getmSelectedPosition());
        editPref.putInt(TIME_INTERVAL_SHARED_PREF_KEY, getmTimeInterval());
        editPref.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void setButtonImageAccordingToState() {
        // Builds the dispatcher and a job from the window the constructor computed; onItemSelected
        // and changeSoundJobScduale rely on this dispatcher.
        dispatcher =  new FirebaseJobDispatcher(new GooglePlayDriver(context));
        playSoundJob =
                dispatcher.newJobBuilder()
                    .setService(PlaySoundJobService.class)
                    .setTag("play-sound-job-service")
                    .setLifetime(Lifetime.FOREVER)
                    .setTrigger(Trigger.executionWindow(  SOUND_WINDOW_START_TIME_SEC, SOUND_WINDOW_END_TIME_SEC))
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setRecurring(true)
                    .setReplaceCurrent(true)
                    .build();


        // Only the image follows the saved flag here. Nothing is scheduled, because the selection
        // that attachSpinnerWithValues restores schedules the job when the flag is on.
        setmOnOffState(sharedPreferences.getBoolean(STATE_SHARED_PREF_KEY, false));
        mOnOffButton = activity.findViewById(R.id.on_off_button);
        if (getmOnOffState()) {
            mOnOffButton.setImageResource(R.drawable.on_state);
        } else {
            mOnOffButton.setImageResource(R.drawable.off_state);
        }

        mOnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on saves the flag, plays the sound once right away, and then schedules
                // only if an interval has given a non-zero window. Turning off saves the flag and
                // cancels every job.
                if (!getmOnOffState()) {
                    setmOnOffState(true);
                    mOnOffButton.setImageResource(R.drawable.on_state);
                    editPref.putBoolean(STATE_SHARED_PREF_KEY, getmOnOffState());
                    editPref.apply();
                    PlaySound.playSound(context);
                    // A 0 to 0 window means no interval is chosen, so any job is cancelled and the
                    // user is asked to pick one. The flag stays on, so the next selection
                    // schedules the job.
                    if (SOUND_WINDOW_START_TIME_SEC == 0 && SOUND_WINDOW_END_TIME_SEC == 0) {
                        dispatcher.cancelAll();
                        Toast.makeText(context, "Please select time interval", Toast.LENGTH_SHORT).show();
                    } else {
                        dispatcher.mustSchedule(playSoundJob);
                        Log.e("job schadual times", "Start Time : " + SOUND_WINDOW_START_TIME_SEC + "\nEnd Time " + SOUND_WINDOW_END_TIME_SEC);
                        Toast.makeText(context, "Start Time : " + SOUND_WINDOW_START_TIME_SEC + "\nEnd Time " + SOUND_WINDOW_END_TIME_SEC, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    setmOnOffState(false);
                    mOnOffButton.setImageResource(R.drawable.off_state);
                    editPref.putBoolean(STATE_SHARED_PREF_KEY, getmOnOffState());
                    editPref.apply();
                    dispatcher.cancelAll();
                }
            }
        });

    }


    /**
     * Cancels every job from this dispatcher, computes the window again in the same way as the
     * constructor, and builds a fresh job, scheduled only while the state is on. For example, 3600
     * gives 3595 to 3600.
     */
    public void changeSoundJobScduale() {
        // Cancelling through the old dispatcher before it is replaced removes any job scheduled
        // with the previous window.
        dispatcher.cancelAll();
        SOUND_WINDOW_END_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY, 0);
        SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY, 0);
        if(SOUND_WINDOW_START_TIME_SEC >5){
            SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY, 0)-5;
        }
        else
        {
            SOUND_WINDOW_START_TIME_SEC = 0;
        }
        dispatcher =  new FirebaseJobDispatcher(new GooglePlayDriver(context));
        playSoundJob =
                dispatcher.newJobBuilder()
                        .setService(PlaySoundJobService.class)
                        .setTag("play-sound-job-service")
                        .setLifetime(Lifetime.FOREVER)
                        .setTrigger(Trigger.executionWindow(  SOUND_WINDOW_START_TIME_SEC, SOUND_WINDOW_END_TIME_SEC))
                        .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                        .setRecurring(true)
                        .setReplaceCurrent(true)
                        .build();
        // While off, the job is only built, and the next click that turns the button on schedules
        // it with the latest window.
        if (getmOnOffState()) {
            dispatcher.mustSchedule(playSoundJob);
        }
    }

    public boolean getmOnOffState() {
        return mOnOffState;
    }

    public void setmOnOffState(boolean mOnOffState) {
        this.mOnOffState = mOnOffState;
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }

    public void setmSelectedPosition(int mSelectedPosition) {
        this.mSelectedPosition = mSelectedPosition;
    }

    public int getmTimeInterval() {
        return mTimeInterval;
    }

    public void setmTimeInterval(int mTimeInterval) {
        this.mTimeInterval = mTimeInterval;
    }


}
