/*
 * Before each test, a local directions server starts and the picker is pointed at it through the
 * nibo.directions.url property. The index, picker and calculator then run as separate Robolectric
 * activities. Each started intent is handed on by hand, since Robolectric records started
 * activities without creating them.
 */
package com.valnedor.nibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valnedor.niboexample.MainActivity2;

import directions.DirectionsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the index through the picker, which asks the directions stand-in, to the calculators.
 * (0,0) to (0,0.5) is 55597 m along the equator.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private HttpServer directions;

    @Before
    public void startDirections() throws Exception {
        directions = DirectionsStandIn.start(0);
        // The port is read back from the running server, so the URL matches whatever port it got.
        System.setProperty("nibo.directions.url", "http://127.0.0.1:" + directions.getAddress().getPort());
    }

    @After
    public void stopDirections() {
        directions.stop(0);
        // Cleared so later tests fall back to BASE_DIRECTIONS_URL.
        System.clearProperty("nibo.directions.url");
    }

    @Test
    public void speedFromPickedRoute() throws Exception {
        SpeedFragment speed = (SpeedFragment) pickRoute(com.valnedor.niboexample.R.id.frames_button, "0,0", "0,0.5");
        // 55597 m / 1000 = 55.597, formatted to 55.60 in the distance field.
        assertEquals("55.60", text(speed, R.id.edittext1));

        ((EditText) speed.findViewById(R.id.edittext2)).setText("1");
        ((EditText) speed.findViewById(R.id.edittext3)).setText("30");
        speed.findViewById(R.id.result).performClick();
        // 55.60 km in 1 h 30 min: 55.60/1.5 = 37.07 kmh, and 37.07/1.609344 = 23.03 mph.
        assertEquals("Your Average Speed is \n23.03 mph\n 37.07 kmh\n 10.30 meters/sec\n "
                + "2026.83 feet/minute\n 20.01 nautical miles", text(speed, R.id.resultview));
    }

    @Test
    public void timeFromPickedRoute() throws Exception {
        TimeFragment time = (TimeFragment) pickRoute(com.valnedor.niboexample.R.id.keyboard_button, "0,0", "0,0.5");
        // The time calculator takes the same distance in edittext2.
        assertEquals("55.60", text(time, R.id.edittext2));

        ((EditText) time.findViewById(R.id.edittext1)).setText("50");
        time.findViewById(R.id.result).performClick();
        // 55.60 km at 50: 1.112 h = 1 h 6 min 43.2 s, shown as 43 seconds.
        assertEquals("Your Required Time is \n1 hour 6 minutes 43 seconds", text(time, R.id.resultview));
    }

    @Test
    public void unreadablePlaceOpensCalculatorWithoutDistance() throws Exception {
        SpeedFragment speed = (SpeedFragment) pickRoute(com.valnedor.niboexample.R.id.frames_button, "Home", "0,0.5");
        // A non-OK status is toasted as it is, and the calculator still opens with an empty
        // distance.
        assertEquals("NOT_FOUND", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(speed, R.id.edittext1));
    }

    /** Presses an index button, types the two places into the picker and presses done. */
    private static Activity pickRoute(int indexButton, String origin, String destination) throws Exception {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(indexButton).performClick();
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        Activity picker = launch(pickerIntent);
        EditText originField = (EditText) picker.findViewById(R.id.origin_edit_text);
        // The hint and left icon come from the builder that the index button set before starting
        // the picker.
        assertEquals("Enter pick up location", originField.getHint().toString());
        assertNotNull(originField.getCompoundDrawables()[0]);
        originField.setText(origin);
        ((EditText) picker.findViewById(R.id.destination_edit_text)).setText(destination);
        picker.findViewById(R.id.done_button).performClick();

        Intent calculatorIntent = null;
        // The request runs on the picker's own thread, and its answer is posted to Robolectric's
        // paused main looper. The loop therefore idles the looper every 10 ms until an activity is
        // started, failing after 10 s.
        for (long end = System.currentTimeMillis() + 10_000; calculatorIntent == null; Thread.sleep(10)) {
            assertTrue("no answer from the picker", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            calculatorIntent = shadowOf(picker).getNextStartedActivity();
        }
        // openCalculator finishes the picker after starting the calculator.
        assertTrue(picker.isFinishing());
        return launch(calculatorIntent);
    }

    /** Brings up the screen an intent names, as the host would. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent keeps its extras, so the calculator sees Distance exactly as the picker set
        // it.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
