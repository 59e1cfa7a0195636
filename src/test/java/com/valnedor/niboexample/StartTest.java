/*
 * Checks the launch path against the clock and the stub logs. Splash logs its screen at once and
 * starts MainActivity2 exactly at 4 s with an interstitial shown. The main screen then has the
 * three index buttons and a visible banner.
 */
package com.valnedor.niboexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWithIndexButtonsAfterFourSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(logged("FirebaseAnalytics", "screen Splash Screen Activity"));

        // At 3.9 s nothing has started yet; 100 ms more reaches the 4 s mark.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // Shown on the way out of Splash; the InterstitialAd stub logs "show" for each show.
        assertTrue(logged("InterstitialAd", "show"));

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        assertEquals("Speed", firstText(main.findViewById(R.id.frames_button)));
        assertEquals("Time", firstText(main.findViewById(R.id.keyboard_button)));
        assertEquals("Mileage", firstText(main.findViewById(R.id.mileage_button)));
        assertEquals(View.VISIBLE, main.mAdView.getVisibility());
    }

    /**
     * True if any log line under the tag starts with messageStart; MileageTest uses it too.
     */
    static boolean logged(String tag, String messageStart) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(messageStart)) {
                return true;
            }
        }
        return false;
    }

    private static String firstText(View button) {
        // Each index button is a group whose first child is its label.
        return ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString();
    }
}
