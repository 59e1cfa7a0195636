/*
 * Opens each calculator straight from an intent carrying an empty "Distance" extra, as the picker
 * sends after a failed lookup. Each test then drives the fields and spinners and reads the result
 * text back. The last part of each test reopens the screen to show that the chosen units outlive
 * the instance.
 */
package com.valnedor.nibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The calculators' own rules: the empty-field checks, and the unit spinners. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

    @Test
    public void speedNeedsTimeAndKeepsItsUnit() {
        SpeedFragment speed = open(SpeedFragment.class);
        ((EditText) speed.findViewById(R.id.edittext1)).setText("30");
        // With time empty, a press only toasts; the result view keeps its initial text.
        speed.findViewById(R.id.result).performClick();
        assertEquals("Please enter time first!", ShadowToast.getTextOfLatestToast());
        assertEquals("Have a nice day!", text(speed, R.id.resultview));

        ((EditText) speed.findViewById(R.id.edittext2)).setText("1");
        speed.findViewById(R.id.result).performClick();
        // 30 with time 1 in default units is 30 km in one hour: 30 kmh, 30/1.609344 = 18.64 mph,
        // 30000/3600 = 8.33 m/s.
        assertEquals("Your Average Speed is \n18.64 mph\n 30.00 kmh\n 8.33 meters/sec\n "
                + "1640.42 feet/minute\n 16.20 nautical miles", text(speed, R.id.resultview));

        // The last speed is shown again, read in the newly chosen unit.
        select((Spinner) speed.findViewById(R.id.spinner1), 2);
        // Position 2 is Miles, as the reopen check shows: 30 mi in one hour is 30 mph and 48.28
        // kmh.
        assertEquals("Your Average Speed is \n30.00 mph\n 48.28 kmh\n 13.41 meters/sec\n "
                + "2640.00 feet/minute\n 26.07 nautical miles", text(speed, R.id.resultview));

        // A fresh instance starts on Miles with a mi hint, so the unit choice is stored beyond
        // this instance.
        SpeedFragment reopened = open(SpeedFragment.class);
        assertEquals("Miles", ((Spinner) reopened.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("mi", ((EditText) reopened.findViewById(R.id.edittext1)).getHint().toString());
    }

    @Test
    public void timeNeedsSpeedAndKeepsItsUnits() {
        TimeFragment time = open(TimeFragment.class);
        ((EditText) time.findViewById(R.id.edittext2)).setText("100");
        time.findViewById(R.id.result).performClick();
        // With speed empty, the press toasts and leaves the result alone.
        assertEquals("Please enter speed first!", ShadowToast.getTextOfLatestToast());
        assertEquals("Have a nice day!", text(time, R.id.resultview));

        ((EditText) time.findViewById(R.id.edittext1)).setText("50");
        time.findViewById(R.id.result).performClick();
        // 100 at 50 in default units takes exactly 2 hours.
        assertEquals("Your Required Time is \n2 hour 0 minutes 0 seconds", text(time, R.id.resultview));

        // 100 km at 50 mph.
        select((Spinner) time.findViewById(R.id.spinner1), 1);
        // 100/80.4672 = 1.2427 h = 4473.87 s, shown as 33 seconds: the fraction is cut, not
        // rounded.
        assertEquals("Your Required Time is \n1 hour 14 minutes 33 seconds", text(time, R.id.resultview));
        // 100 mi at 50 mph.
        select((Spinner) time.findViewById(R.id.spinner2), 2);
        assertEquals("Your Required Time is \n2 hour 0 minutes 0 seconds", text(time, R.id.resultview));

        // Both spinner choices come back on a fresh instance.
        TimeFragment reopened = open(TimeFragment.class);
        assertEquals("mph", ((Spinner) reopened.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("Miles", ((Spinner) reopened.findViewById(R.id.spinner2)).getSelectedItem());
    }

    private static <T extends Activity> T open(Class<T> calculator) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), calculator).putExtra("Distance", "");
        return Robolectric.buildActivity(calculator, intent).setup().get();
    }

    /**
     * The selection listener runs through the main looper, so the looper is idled before any
     * result is read.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
