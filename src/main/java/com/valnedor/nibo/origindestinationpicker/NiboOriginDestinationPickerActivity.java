/*
 * A screen with two place fields whose hints and icons come from a static builder. Pressing done
 * builds a directions URL, then fetches and parses the JSON on a new thread. The result goes back
 * to the main thread, which toasts any error, starts calculatorClass with a "Distance" extra and
 * finishes. calculatorClass is the one hook that subclasses override.
 */
package com.valnedor.nibo.origindestinationpicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnedor.nibo.R;
import com.valnedor.nibo.SpeedFragment;
import com.valnedor.nibo.utils.NiboConstants;
import com.valnedor.nibo.utils.NiboStyle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

/**
 * Takes an origin and a destination, asks the directions service for the route between them, and
 * opens the calculator with the route's distance in kilometres. When there is no route the
 * calculator opens with an empty distance, to be typed there.
 */
public class NiboOriginDestinationPickerActivity extends AppCompatActivity {
    /**
     * Set through setBuilder before the picker is launched; it configures the next picker to open.
     */
    private static NiboOriginDestinationPickerBuilder builder = new NiboOriginDestinationPickerBuilder();
    private EditText originEditText, destinationEditText;

    /**
     * The field is static and shared with every subclass, so the last builder set here configures
     * this picker and the Time picker alike until it is replaced.
     */
    public static void setBuilder(NiboOriginDestinationPickerBuilder builder) {
        NiboOriginDestinationPickerActivity.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nibo_origin_destination_picker);

        originEditText = findViewById(R.id.origin_edit_text);
        destinationEditText = findViewById(R.id.destination_edit_text);
        // Builder fields never set stay null and 0: a null hint shows no hint, and resource 0
        // means no left drawable.
        originEditText.setHint(builder.originEditTextHint);
        destinationEditText.setHint(builder.destinationEditTextHint);
        originEditText.setCompoundDrawablesWithIntrinsicBounds(builder.originMarkerPinIconRes, 0, 0, 0);
        destinationEditText.setCompoundDrawablesWithIntrinsicBounds(builder.destinationMarkerPinIconRes, 0, 0, 0);

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts its own request; the field texts are read here, on the main
                // thread, before the worker runs.
                findRoute(originEditText.getText().toString(), destinationEditText.getText().toString());
            }
        });
    }

    /**
     * The calculator that receives the distance.
     */
    protected Class<?> calculatorClass() {
        return SpeedFragment.class;
    }

    /**
     * Asks the service off the main thread. The base URL is BASE_DIRECTIONS_URL unless the system
     * property nibo.directions.url names another.
     */
    private void findRoute(String origin, String destination) {
        // The property is read on every press, so it can change while the app runs. Uri.encode
        // escapes each value, e.g. origin "0,0" is sent as 0%2C0.
        final String url = System.getProperty("nibo.directions.url", NiboConstants.BASE_DIRECTIONS_URL)
                + "/maps/api/directions/json?origin=" + Uri.encode(origin)
                + "&destination=" + Uri.encode(destination)
                + "&key=" + Uri.encode(getString(R.string.directions_api_key));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are what the calculator gets on any failure: an empty distance.
                // error stays null only on success.
                String distance = "";
                String error = null;
                try {
                    JSONObject response = new JSONObject(get(url));
                    String status = response.getString("status");
                    if (NiboConstants.OK.equals(status)) {
                        // Only the first leg of the first route is read; an empty routes array
                        // throws JSONException and ends as an error toast.
                        double metres = response.getJSONArray("routes").getJSONObject(0)
                                .getJSONArray("legs").getJSONObject(0)
                                .getJSONObject("distance").getDouble("value");
                        // Converts metres to kilometres with two decimals; Locale.US keeps the
                        // decimal point a dot on any device locale, e.g. 55597 m gives "55.60".
                        distance = String.format(Locale.US, "%.2f", metres / 1000);
                    } else {
                        error = status;
                    }
                } catch (IOException | JSONException e) {
                    // The exception's toString, class name included, becomes the toast text.
                    error = e.toString();
                }
                // Final copies are needed because the anonymous Runnable can only capture
                // effectively final locals, and distance and error are reassigned above.
                final String kilometres = distance;
                final String message = error;
                // Toast and startActivity belong on the main thread, so the result is handed back
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openCalculator(kilometres, message);
                    }
                });
            }
        }).start();
    }

    /**
     * Throws IOException when the connection fails, or from getInputStream when the server answers
     * with an error status.
     */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body gives "", which new JSONObject then rejects.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    private void openCalculator(String distance, String error) {
        // The error is shown, but the calculator still opens, with an empty distance in that case.
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
        startActivity(new Intent(this, calculatorClass()).putExtra("Distance", distance));
        // Finishing drops the picker, so going back from the calculator does not return here.
        finish();
    }

    /**
     * Each setter stores one value and returns this for chaining. The outer activity reads the
     * private fields directly, which Java allows for a nested class.
     */
    public static class NiboOriginDestinationPickerBuilder {
        private int originMarkerPinIconRes;
        private int destinationMarkerPinIconRes;
        private String originEditTextHint;
        private String destinationEditTextHint;
        private NiboStyle styleEnum;

        public NiboOriginDestinationPickerBuilder setOriginMarkerPinIconRes(int originMarkerPinIconRes) {
            this.originMarkerPinIconRes = originMarkerPinIconRes;
            return this;
        }

        public NiboOriginDestinationPickerBuilder setDestinationMarkerPinIconRes(int destinationMarkerPinIconRes) {
            this.destinationMarkerPinIconRes = destinationMarkerPinIconRes;
            return this;
        }

        public NiboOriginDestinationPickerBuilder setOriginEditTextHint(String originEditTextHint) {
            this.originEditTextHint = originEditTextHint;
            return this;
        }

        public NiboOriginDestinationPickerBuilder setDestinationEditTextHint(String destinationEditTextHint) {
            this.destinationEditTextHint = destinationEditTextHint;
            return this;
        }

        public NiboOriginDestinationPickerBuilder setStyleEnum(NiboStyle styleEnum) {
            this.styleEnum = styleEnum;
            return this;
        }
    }
}
