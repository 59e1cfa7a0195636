/*
 * Drives the mileage screen inside the main activity: the fields and unit options update six
 * result texts as values are typed, and back returns to the index. Result presses are counted
 * against interstitial shows in the log. The ad and analytics checks rely on the log lines the
 * stub classes write.
 */
package com.valnedor.niboexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MileageTest {

    @Test
    public void mileageFollowsFieldsAndUnitsThenBackReturnsToIndex() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.mileage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The analytics stub logs each event, so the button's event can be found in the log.
        assertTrue(StartTest.logged("FirebaseAnalytics", "event MileageButton"));

        type(main, R.id.fuelpriceEditText, "100");
        type(main, R.id.distanceEditText, "300");
        type(main, R.id.volumeEditText, "20");
        // 300 km on 20 l at 100 per litre gives 15.00 km/l, 6.67 l/100 km, a total of 2000.00, and
        // 2000/300 = 6.67 per km.
        assertResults(main, "15.00", "35.30", "42.37", "6.67", "2000.00", "6.67");

        main.findViewById(R.id.milesOption).performClick();
        assertEquals("You Selected : Miles", ShadowToast.getTextOfLatestToast());
        assertEquals("Miles", text(main, R.id.distanceSubLabel));
        // Miles turns 300 into 482.8 km: 482.8/20 = 24.14 km/l, while the total cost stays
        // 2000.00.
        assertResults(main, "24.14", "56.80", "68.19", "4.14", "2000.00", "4.14");

        main.findViewById(R.id.usGallonsOption).performClick();
        assertEquals("US Gallons", text(main, R.id.volumeSubLabel));
        // 20 US gallons is 75.708 l, and the price stays per litre: 75.708 × 100 = 7570.80.
        assertResults(main, "6.38", "15.01", "18.01", "15.68", "7570.80", "15.68");

        // An emptied field leaves the shown results.
        type(main, R.id.distanceEditText, "");
        assertResults(main, "6.38", "15.01", "18.01", "15.68", "7570.80", "15.68");

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the mileage views from the activity and shows the index again.
        assertEquals(null, main.findViewById(R.id.distanceEditText));
        assertTrue(main.findViewById(R.id.mileage_button).isShown());
    }

    @Test
    public void everyThirdResultPressShowsAnInterstitial() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.mileage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier log lines so only the presses below are counted.
        ShadowLog.clear();
        for (int press = 0; press < 3; press++) {
            main.findViewById(R.id.button_result).performClick();
        }
        // Three presses give exactly one show; the stub is ready again after every load, so only
        // the press count decides.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    private static void type(MainActivity2 main, int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    private static String text(MainActivity2 main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void assertResults(MainActivity2 main, String kmPerLitre, String mpgUs, String mpgImperial,
                                      String litresPer100Km, String totalCost, String costPerKm) {
        assertEquals(kmPerLitre, text(main, R.id.totalKMPL));
        assertEquals(mpgUs, text(main, R.id.totalMPG));
        assertEquals(mpgImperial, text(main, R.id.totalMPGImperial));
        assertEquals(litresPer100Km, text(main, R.id.totalMileage));
        assertEquals(totalCost, text(main, R.id.totalfuelpriceRs));
        assertEquals(costPerKm, text(main, R.id.kmfuelpriceRS));
    }
}
