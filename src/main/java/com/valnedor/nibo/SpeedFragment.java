/*
 * Computes an average speed from a distance and a time split into hours and minutes, then shows it
 * converted into mph, km/h, meters per second, feet per minute and nautical miles. The distance
 * unit comes from a spinner and is saved in shared preferences, so it is restored the next time
 * the screen opens. The fields `metric` and `speed` hold the current unit and the last computed
 * value. The button handler fills `speed` through calculateResult, and the spinner listener reads
 * both fields to redraw the text when the unit changes. A banner ad is requested only when a
 * network is present and stays hidden until it has loaded.
 */
package com.valnedor.nibo;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen-level activity; every view field below is bound in onCreate after setContentView, so no
 * other method may run before onCreate has finished.
 */
public class SpeedFragment extends AppCompatActivity {
    public AdView mAdView;
    Spinner spinner1;
    EditText edittext1, edittext2, edittext3;
    TextView resultview;
    Button result;
    /**
     * `speed` keeps the last result in distance-units per hour; it starts at 0.0 in onCreate so
     * the spinner listener shows the greeting until a real result exists.
     */
    Double distance, distance3, HH, MM, totalHour, totalMin, speed, time;
    /**
     * Holds one of the four spinner labels exactly as written, because every formula branch and
     * the saved preference compare against those literal strings.
     */
    String metric;
    Toolbar mToolbar;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Integer iHH, iMM;

    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            HH = edittext2.getText().toString().length() > 0 ? Double.parseDouble(edittext2.getText().toString()) : 0;
            MM = edittext3.getText().toString().length() > 0 ? Double.parseDouble(edittext3.getText().toString()) : 0;
            distance = edittext1.getText().toString().length() > 0 && !edittext1.getText().toString().equals(".") ? Double.parseDouble(edittext1.getText().toString()) : 0;

            if (!(HH > 0) && !(MM > 0) || !(distance > 0)) {
                resultview.setText("Have a nice day!");
            } else {

                totalHour = ((HH * 60) + MM) / 60;

                speed = distance / totalHour;

                if ("Meter".equals(metric)) {
                    resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed * 0.000621371) + " mph\n "
                            + String.format("%.2f", speed * 0.001) + " kmh\n " + String.format("%.2f", (speed * 0.001) / 3.6) + " meters/sec\n "
                            + String.format("%.2f", (speed * 0.001) * 54.681) + " feet/minute\n " + String.format("%.2f", (speed * 0.000621371) * .86897624190065) + " nautical miles");
                } else if ("Miles".equals(metric)) {
                    resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed) + " mph\n "
                            + String.format("%.2f", speed * 1.60934) + " kmh\n " + String.format("%.2f", speed * .4470272686633885) + " meters/sec\n "
                            + String.format("%.2f", speed * 88) + " feet/minute\n " + String.format("%.2f", speed * .86897624190065) + " nautical miles");
                } else if ("KiloMeter".equals(metric)) {
                    resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed * 0.621371) + " mph\n "
                            + String.format("%.2f", speed) + " kmh\n " + String.format("%.2f", speed * 0.2777777777777778) + " meters/sec\n "
                            + String.format("%.2f", speed * 54.6806649) + " feet/minute\n " + String.format("%.2f", (speed * 0.621371) * .86897624190065) + " nautical miles");
                } else if ("Yards".equals(metric)) {
                    resultview.setText("Your Average Speed is \n" + String.format("%.2f", (speed / 20) * 0.0113636) + " mph\n " + String.format("%.2f", ((speed / 20) * 0.0113636) * 1.60934) + " kmh\n "
                            + String.format("%.2f", ((speed / 20) * 0.0113636) * 0.44704) + " meters/sec\n " + String.format("%.2f", (speed / 20)) + " feet/minute\n " + String.format("%.2f", ((speed / 20) * 0.0113636) * .86897624190065) + " nautical miles");

                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first; each findViewById call below, including those in
        // initializeAds and initToolbar, depends on it.
        setContentView(R.layout.fragment_speed_test);

        initializeAds();
        initToolbar();
        edittext1 = findViewById(R.id.edittext1);
        edittext2 = findViewById(R.id.edittext2);
        edittext3 = findViewById(R.id.edittext3);

        resultview = findViewById(R.id.resultview);
        result = findViewById(R.id.result);


        // Both time fields must be empty to block the calculation; if only one is empty, it counts
        // as zero, so hours "" with minutes "30" still goes ahead.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittext2.getText().toString().equals("") && edittext3.getText().toString().equals("")) {
                    Toast.makeText(SpeedFragment.this, "Please enter time first!", Toast.LENGTH_SHORT).show();
                } else {
                    // The interstitial request is made before the result is computed and before
                    // the keyboard is hidden.
                    AppController.showInterstitialAd();
                    calculateResult();
                    hideKeyboard();
                }
            }
        });


        // Pre-fills the distance from the launching intent's "Distance" extra; an empty string
        // leaves the field blank.
        String distanceString = getIntent().getStringExtra("Distance");
        if (distanceString.equals("")) {
            edittext1.setText("");
        } else {
            edittext1.setText(distanceString);
        }


/////////////////////////// init Spinner //////////////////////////

        spinner1 = findViewById(R.id.spinner1);

        // These labels are the values stored under the "Speed" preference and matched in the
        // formula branches, so renaming one here means renaming it everywhere.
        List<String> list = new ArrayList<String>();
        list.add("KiloMeter");
        list.add("Meter");
        list.add("Miles");
        list.add("Yards");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);

        speed = 0.0;
        // Restores the unit saved by the listener below; "KiloMeter" is used when nothing has been
        // saved yet.
        prefs = getSharedPreferences("SDTV2", MODE_PRIVATE);
        metric = prefs.getString("Speed", "KiloMeter");

        spinner1.setSelection(dataAdapter.getPosition(metric));

        // On each selection the unit is saved, the distance hint is updated and any existing
        // result is redrawn in the new unit's layout.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                metric = parent.getItemAtPosition(position).toString();
                editor = getSharedPreferences("SDTV2", MODE_PRIVATE).edit();
                editor.putString("Speed", metric);
                // commit writes the preference synchronously on the UI thread and returns only
                // once the write is done.
                editor.commit();

                if ("Meter".equals(metric)) {
                    edittext1.setHint("m");
                }
                if ("Miles".equals(metric)) {
                    edittext1.setHint("mi");
                }
                if ("KiloMeter".equals(metric)) {
                    edittext1.setHint("km");
                }
                if ("Yards".equals(metric)) {
                    edittext1.setHint("yd");
                }

                // The stored `speed` number is not rescaled here, so a value of 10 computed as
                // km/h is redisplayed as 10 mph after switching to Miles.
                if (speed <= 0) {
                    resultview.setText("Have a nice day!");
                } else {

                    if ("Meter".equals(metric)) {
                        resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed * 0.000621371) + " mph\n "
                                + String.format("%.2f", speed * 0.001) + " kmh\n " + String.format("%.2f", (speed * 0.001) / 3.6) + " meters/sec\n "
                                + String.format("%.2f", (speed * 0.001) * 54.681) + " feet/minute\n " + String.format("%.2f", (speed * 0.000621371) * .86897624190065) + " nautical miles");
                    } else if ("Miles".equals(metric)) {
                        resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed) + " mph\n "
                                + String.format("%.2f", speed * 1.60934) + " kmh\n " + String.format("%.2f", speed * .4470272686633885) + " meters/sec\n "
                                + String.format("%.2f", speed * 88) + " feet/minute\n " + String.format("%.2f", speed * .86897624190065) + " nautical miles");
                    } else if ("KiloMeter".equals(metric)) {
                        resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed * 0.621371) + " mph\n "
                                + String.format("%.2f", speed) + " kmh\n " + String.format("%.2f", speed * 0.2777777777777778) + " meters/sec\n "
                                + String.format("%.2f", speed * 54.6806649) + " feet/minute\n " + String.format("%.2f", (speed * 0.621371) * .86897624190065) + " nautical miles");
                    } else if ("Yards".equals(metric)) {
                        resultview.setText("Your Average Speed is \n" + String.format("%.2f", (speed / 20) * 0.0113636) + " mph\n " + String.format("%.2f", ((speed / 20) * 0.0113636) * 1.60934) + " kmh\n "
                                + String.format("%.2f", ((speed / 20) * 0.0113636) * 0.44704) + " meters/sec\n " + String.format("%.2f", (speed / 20)) + " feet/minute\n " + String.format("%.2f", ((speed / 20) * 0.0113636) * .86897624190065) + " nautical miles");

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Reads all three inputs again on each call: an empty hour or minute field becomes 0, and an
     * empty distance or a lone "." becomes 0 so that parseDouble is never given those strings.
     */
    private void calculateResult() {

        HH = edittext2.getText().toString().length() > 0 ? Double.parseDouble(edittext2.getText().toString()) : 0;
        MM = edittext3.getText().toString().length() > 0 ? Double.parseDouble(edittext3.getText().toString()) : 0;
        distance = edittext1.getText().toString().length() > 0 && !edittext1.getText().toString().equals(".") ? Double.parseDouble(edittext1.getText().toString()) : 0;


        // Since && binds tighter than ||, the greeting appears when hours and minutes are both
        // non-positive, or when distance is non-positive; for example, 1 h 0 min with distance 0
        // shows the greeting.
        if (!(HH > 0) && !(MM > 0) || !(distance > 0)) {
            resultview.setText("Have a nice day!");

        } else {
            // Converts the time to hours: 1 h 30 min gives (60 + 30) / 60 = 1.5, so a distance of
            // 15 gives a speed of 10 units per hour.
            totalHour = ((HH * 60) + MM) / 60;

            speed = distance / totalHour;

            if ("Meter".equals(metric)) {
                // Each figure is rounded to two decimals by String.format with the default locale,
                // so the decimal separator follows the device's language settings.
                resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed * 0.000621371) + " mph\n "
                        + String.format("%.2f", speed * 0.001) + " kmh\n " + String.format("%.2f", (speed * 0.001) / 3.6) + " meters/sec\n "
                        + String.format("%.2f", (speed * 0.001) * 54.681) + " feet/minute\n " + String.format("%.2f", (speed * 0.000621371) * .86897624190065) + " nautical miles");
            } else if ("Miles".equals(metric)) {
                // For miles, 1.60934 is kilometres per mile and 88 is feet per minute per mph,
                // since 5280 feet divided by 60 minutes equals 88.
                resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed) + " mph\n "
                        + String.format("%.2f", speed * 1.60934) + " kmh\n " + String.format("%.2f", speed * .4470272686633885) + " meters/sec\n "
                        + String.format("%.2f", speed * 88) + " feet/minute\n " + String.format("%.2f", speed * .86897624190065) + " nautical miles");
            } else if ("KiloMeter".equals(metric)) {
                // For kilometres, 0.621371 is miles per kilometre and 0.2777… equals 1/3.6, which
                // converts km/h to meters per second.
                resultview.setText("Your Average Speed is \n" + String.format("%.2f", speed * 0.621371) + " mph\n "
                        + String.format("%.2f", speed) + " kmh\n " + String.format("%.2f", speed * 0.2777777777777778) + " meters/sec\n "
                        + String.format("%.2f", speed * 54.6806649) + " feet/minute\n " + String.format("%.2f", (speed * 0.621371) * .86897624190065) + " nautical miles");
            } else if ("Yards".equals(metric)) {
                resultview.setText("Your Average Speed is \n" + String.format("%.2f", (speed / 20) * 0.0113636) + " mph\n " + String.format("%.2f", ((speed / 20) * 0.0113636) * 1.60934) + " kmh\n "
                        + String.format("%.2f", ((speed / 20) * 0.0113636) * 0.44704) + " meters/sec\n " + String.format("%.2f", (speed / 20)) + " feet/minute\n " + String.format("%.2f", ((speed / 20) * 0.0113636) * .86897624190065) + " nautical miles");

            }
        }

    }

    /**
     * Hides the soft keyboard using the decor view's window token, so the focused field does not
     * need to be known; flag 0 requests no special hide behaviour.
     */
    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The banner is set invisible on both branches; a load is requested only when a network
     * exists, and onAdLoaded below is where it becomes visible.
     */
    private void initializeAds() {
        mAdView = findViewById(R.id.adView_main);
        if (isNetworkConnected()) {
            mAdView.setVisibility(View.INVISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else
            mAdView.setVisibility(View.INVISIBLE);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load keeps the banner hidden so that it takes up no visible content.
                mAdView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Network presence is checked again at load time, so the banner shows only when a
                // connection is still present.
                if (isNetworkConnected())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * The title is set before the toolbar becomes the action bar, and getSupportActionBar returns
     * the toolbar-backed bar only after setSupportActionBar has run.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setTitle("Calculate Speed");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this activity and returns to whichever screen launched
            // it.
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Counts the device as connected whenever an active network entry exists, without checking
     * whether that network actually reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
