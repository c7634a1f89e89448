package lanribex.ipro.com.salah;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher screen: the interval spinner and the on/off button, both run by UiHelper.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UiHelper uiHelper = new UiHelper(this, this);
        // The button's setup creates the job dispatcher, which the spinner's first callback uses.
        uiHelper.setButtonImageAccordingToState();
        uiHelper.attachSpinnerWithValues();
    }
}
