package lanribex.ipro.com.salah;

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

import lanribex.ipro.com.salah.backgroundtask.PlaySound;
import lanribex.ipro.com.salah.backgroundtask.PlaySoundJobService;

/**
 * Ties the interval spinner and the on/off button to SharedPreferences and to one recurring sound
 * job. setButtonImageAccordingToState creates the dispatcher, so it must run before any spinner
 * callback or changeSoundJobScduale uses it.
 */
public class UiHelper implements AdapterView.OnItemSelectedListener {

    private Job playSoundJob ;
    private Context context ;
    private Spinner mTimeIntervalSpinner ;
    private ImageView mOnOffButton ;
    private  int mTimeInterval =0;
    private  int mSelectedPosition = -1;
    private boolean mOnOffState ;

    // make unique keys to set data to Shared Preference
    public final String STATE_SHARED_PREF_KEY = "on-off-state" ;
    /**
     * Spinner position of the chosen interval. -1 means none is chosen, and the spinner then keeps
     * its default item.
     */
    public final String TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY = "selected-time-position" ;
    /**
     * Chosen interval in seconds. 0 means none, and it is the source for both ends of the job
     * window.
     */
    public final String TIME_INTERVAL_SHARED_PREF_KEY = "time-interval" ;


    //The job can be executed by the task scheduler in this window of time
    private int SOUND_WINDOW_END_TIME_SEC ;
    /**
     * The constructor always overwrites this 5, so the starting value has no effect.
     */
    private int SOUND_WINDOW_START_TIME_SEC = 5 ;
    //For SharedPreferences
    private SharedPreferences sharedPreferences;//get data from sharedpreferences.
    private SharedPreferences.Editor editPref; //To put vaues in SharedPreferences.
    private FirebaseJobDispatcher dispatcher ;//FirebaseJobDispatcher is used to schedule job.
    private Activity activity;

    public UiHelper(Context context , Activity activity) {
        this.context =context ;
        this.activity = activity ;
        //************************************************ SharedPreference initialization ************************************************

        //To get and save into SharedPreference Data
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editPref = sharedPreferences.edit();
        //Default SOUND_WINDOW_END_TIME_SEC will get from TIME_INTERVAL_SHARED_PREF_KEY SharedPreference
        SOUND_WINDOW_END_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY,0);
        //Default SOUND_WINDOW_START_TIME_SEC will get from TIME_INTERVAL_SHARED_PREF_KEY SharedPreference and take 5 from it to insure that sound job will be called before its real time
        SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY,0);
        // Opens the window 5 seconds before the interval ends, e.g. 600 gives 595..600. An
        // interval of 5 or less, including 0, gives a start of 0.
        if(SOUND_WINDOW_START_TIME_SEC >5){
            //to play sound earlier to insure that is will be called in its corresponding time
            SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY,0)-5;
        }else SOUND_WINDOW_START_TIME_SEC = 0;
    }
    /**
     * Restoring the saved position makes the spinner report it through onItemSelected, which
     * rebuilds the job (and schedules it while the switch is on), so the dispatcher must already
     * exist.
     */
    public void attachSpinnerWithValues(){
//****************************Time Interval Selection Spinner *****************************
        //Create Spinner To Set Time Interval Between Each prayer
        mTimeIntervalSpinner = activity.findViewById(R.id.time_interval);
        //Create Array Adapter Add Data On It .
        ArrayAdapter<CharSequence> spinnerAdapter =ArrayAdapter.createFromResource(context,R.array.time_intervals,R.layout.spinner_item_head);
        //what attribute really look like
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Pass adapter of data into mTimeIntervalSpinner
        mTimeIntervalSpinner.setAdapter(spinnerAdapter);
        //Set Each Spinner item to onItemSelectedLister
        mTimeIntervalSpinner.setOnItemSelectedListener(this);
        //Get the saved position of the selected time interval when the user init the app
        setmSelectedPosition(sharedPreferences.getInt(TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY, -1));
        //if the saved value exist in sharedPreferences not -1
        if(getmSelectedPosition() != -1){
            //put the saved values in spinner
            mTimeIntervalSpinner.setSelection(getmSelectedPosition());
        }
    };

    //Impelement Override this method that in defined in  AdapterView.OnItemSelectedListener interface.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Matches on the shown text, so the entries of R.array.time_intervals must equal these
        // case labels exactly. Any other text falls through and changes nothing.
        String selectedItem = parent.getItemAtPosition(position).toString() ;
        switch (selectedItem){
            //Set Time Interval equal zero sec. when open the app and the interval of time was not selected.
            case "Select Interval":
                // Stores interval 0 with position -1, so the next start shows no selection and
                // builds a 0..0 window; the current window is cleared too, so turning on asks for
                // an interval.
                setmTimeInterval(0);
                saveTimePositionAndValue(-1);
                SOUND_WINDOW_START_TIME_SEC = SOUND_WINDOW_END_TIME_SEC = 0;
                dispatcher.cancelAll();
                break;
            //Set Time Interval equal Ten Minuet 10X60 = 600sec.
            case "10 Minutes":
                // The interval must be set before saving, because saveTimePositionAndValue writes
                // the current mTimeInterval. Saving must come before rescheduling, because
                // changeSoundJobScduale reads the interval back from preferences. apply() updates
                // the in-memory values at once, so that read sees the new value.
                setmTimeInterval(10*60);
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 10 Minutes" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                // This reports the window just rebuilt from the stored interval, here 595..600.
                Log.e("job schadual times" , "Start Time : "+ SOUND_WINDOW_START_TIME_SEC +"\nEnd Time "+ SOUND_WINDOW_END_TIME_SEC) ;
                break;
            //Set Time Interval equal 15 Minuet 15X60 = 900sec.
            case "15 Minutes":
                setmTimeInterval(15*60) ;
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 15 Minutes" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            //Set Time Interval equal 30 Minuet 30X60 = 1800sec.
            case "30 Minutes":
                setmTimeInterval(30*60);
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 30 Minutes" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            //Set Time Interval equal 1 Hour 60X60 = 3600sec.
            case "1 Hour":
                setmTimeInterval(1*60*60);
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 1 hours" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            //Set Time Interval equal 2 Hours 2X60X60 = 7200sec.
            case "2 Hours":
                setmTimeInterval(2*60*60);
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 2 hours" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            //Set Time Interval equal 3 Hours 3X60X60 = 10800sec.
            case "3 Hours":
                setmTimeInterval(3*60*60);
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 3 hours" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
            //Set Time Interval equal 6 Hours 6X60X60 = 21600sec.
            case "6 Hours":
                setmTimeInterval(6*60*60);
                saveTimePositionAndValue(position);
                Toast.makeText(this.context , "will play every 6 hours" , Toast.LENGTH_LONG).show();
                changeSoundJobScduale();
                break;
        }
    }
    /**
     * Writes the position and getmTimeInterval() together, so callers must call setmTimeInterval
     * first. apply() writes to disk asynchronously.
     */
    private void saveTimePositionAndValue(int position) {
        //Save selected position in mSelectedPosition
        setmSelectedPosition(position);
        //Save the mSelectedPosition into TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY SharedPreferences
        editPref.putInt(TIME_INTERVAL_SELECTED_POSITION_SHARED_PREF_KEY , getmSelectedPosition());
        //Save the mTimeInterval into TIME_INTERVAL_SHARED_PREF_KEY SharedPreferences
        editPref.putInt(TIME_INTERVAL_SHARED_PREF_KEY , getmTimeInterval());
        //Apply the values into SharedPreferences
        editPref.apply();
    }

    //Impelement another  Override this method that in defined in  AdapterView.OnItemSelectedListener interface.
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Builds the dispatcher and a job from the window read in the constructor, then restores the
     * button image from the saved state. An absent state counts as off.
     */
    public void setButtonImageAccordingToState(){


        //*************************************** building job of sound ***************************************
        //Create FirebaseJobDispatcher by passing context to new (GooglePlayDriver(context)).
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this.context));
        //build job of play sound job by define job parameters.
        playSoundJob = dispatcher.newJobBuilder()
                //Define service that will implement the task related to the job "Sound"
                .setService(PlaySoundJobService.class)
                //Set job tag by passing unique string .
                .setTag("play-sound-job-service")
                //Keep the job scheduled across device reboots
                .setLifetime(Lifetime.FOREVER)
                // Set the window of time that job will process within it .
                .setTrigger(Trigger.executionWindow(SOUND_WINDOW_START_TIME_SEC,SOUND_WINDOW_END_TIME_SEC))
                //Set the strategy type to Default that firebaseJobDispatcher will auto set retryStrategy
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                //make the job repeat
                .setRecurring(true)
                //replace an existing job with the same tag
                .setReplaceCurrent(true)
                //finish build job by calling build()
                .build();

        //******************************button_to_turn_sound_on_off**********

        //get last on_off state from shared preference after open the app
        setmOnOffState(sharedPreferences.getBoolean(STATE_SHARED_PREF_KEY, false));
        //define the turn on off button UI
        mOnOffButton = activity.findViewById(R.id.on_off_button);
        // if on is true then put image on state
        if (this.getmOnOffState()){
            mOnOffButton.setImageResource(R.drawable.on_state);
        }else{
            //put image off state
            mOnOffButton.setImageResource(R.drawable.off_state);
        }
        //set on click listener to button
        mOnOffButton.setOnClickListener(new View.OnClickListener() {
            // Turning on persists the state, plays the sound once as confirmation, and schedules
            // only when an interval exists. Turning off cancels every job of this dispatcher.
            @Override
            public void onClick(View v) {
                //if off  then turn it on
                if(!getmOnOffState()){
                    //save the state in global variable
                    setmOnOffState(true);
                    mOnOffButton.setImageResource(R.drawable.on_state);
                    //put the "on" state in sharedpref
                    editPref.putBoolean(STATE_SHARED_PREF_KEY,getmOnOffState());
                    //apply the "on" to sharedpref
                    editPref.apply();
                    //start playing sound for confirmation
                    PlaySound.playSound(context);
                    // Both ends are 0 only when the stored interval is 0, because the start is
                    // derived from the end. The button still stays on in that case.
                    if(SOUND_WINDOW_START_TIME_SEC == 0 && SOUND_WINDOW_END_TIME_SEC == 0) {
                        //no time interval selected, so cancel all jobs
                        dispatcher.cancelAll();
                        Toast.makeText(context , "Please select time interval" , Toast.LENGTH_SHORT).show();
                    }else {
                        //schedule new job to play sound
                        dispatcher.mustSchedule(playSoundJob);
                        // playSoundJob is the one most recently rebuilt by changeSoundJobScduale,
                        // or the one from setButtonImageAccordingToState if no interval was picked
                        // since.
                        Log.e("job schadual times" , "Start Time : "+ SOUND_WINDOW_START_TIME_SEC +"\nEnd Time "+ SOUND_WINDOW_END_TIME_SEC) ;
                        Toast.makeText(context , "Start Time : "+ SOUND_WINDOW_START_TIME_SEC +"\nEnd Time "+ SOUND_WINDOW_END_TIME_SEC , Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //save the state in global variable
                    setmOnOffState(false);
                    //set the button image to off
                    mOnOffButton.setImageResource(R.drawable.off_state);
                    //put the "off" state in sharedpref
                    editPref.putBoolean(STATE_SHARED_PREF_KEY,getmOnOffState());
                    //apply the "off" to sharedpref
                    editPref.apply();
                    // cancel the job
                    dispatcher.cancelAll();
                }
            }
        });
    }
    /**
     * Cancels first, then rebuilds the window from the stored interval using the same rule as the
     * constructor, then replaces both the dispatcher and the job. The job is scheduled only while
     * the switch is on; otherwise turning it on schedules it. mustSchedule throws if scheduling
     * fails instead of returning a result code.
     */
    public void changeSoundJobScduale(){
        //cancel all previous jobs
        dispatcher.cancelAll();
        //Default SOUND_WINDOW_END_TIME_SEC will get from TIME_INTERVAL_SHARED_PREF_KEY SharedPreference
        SOUND_WINDOW_END_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY,0);
        //Default SOUND_WINDOW_START_TIME_SEC will get from TIME_INTERVAL_SHARED_PREF_KEY SharedPreference and take 5 from it to insure that sound job will be called before its real time
        SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY,0);
        // Same derivation as the constructor: 3600 gives 3595..3600, and 0 gives 0..0.
        if(SOUND_WINDOW_START_TIME_SEC >5){
            //to play sound earlier to insure that is will be called in its corresponding time
            SOUND_WINDOW_START_TIME_SEC = sharedPreferences.getInt(TIME_INTERVAL_SHARED_PREF_KEY,0) -5;
        }else SOUND_WINDOW_START_TIME_SEC = 0;
        //Create a new FirebaseJobDispatcher
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this.context));
        //build job of play sound job by define job parameters.
        playSoundJob = dispatcher.newJobBuilder()
                //Define service that will implement the task related to the job "Sound"
                .setService(PlaySoundJobService.class)
                //Set job tag by passing unique string .
                .setTag("play-sound-job-service")
                //Keep the job scheduled across device reboots
                .setLifetime(Lifetime.FOREVER)
                // Set the window of time that job will process within it .
                .setTrigger(Trigger.executionWindow(SOUND_WINDOW_START_TIME_SEC,SOUND_WINDOW_END_TIME_SEC))
                //Set the strategy type to Default that firebaseJobDispatcher will auto set retryStrategy
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                //make the job repeat
                .setRecurring(true)
                //replace an existing job with the same tag
                .setReplaceCurrent(true)
                //finish build job by calling build()
                .build();


        //schedule job by calling schedule(pass built job "playSoundJob" into schedule() method ) while the switch is on
        if(getmOnOffState()) dispatcher.mustSchedule(playSoundJob);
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
