/*
 * Converts a speed and a distance, each in a unit picked from a spinner, into a travel time shown
 * as hours, minutes and seconds. Pressing the result button reads both fields into the speed and
 * distance fields, stores the time in minutes and formats it. Changing either spinner afterwards
 * redoes the conversion on those stored numbers. The chosen units are kept in the "SDTV2"
 * preferences and restored on the next launch, so metric and kph are loaded before the spinners
 * get their listeners, which read them. A banner ad is shown, and an interstitial on each
 * calculation, only when a network is reported.
 */
package com.valnedor.nibo;

import android.content.Context;
import android.content.Intent;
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

import com.valnedor.nibo.ads.InterstitialAdSingleton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the fields: metric and kph hold the current unit names, speed and distance
 * the last numbers read, and time the last result in minutes. The spinner listeners test time > 0
 * to decide whether a result exists.
 */
public class TimeFragment extends AppCompatActivity {

    EditText edittext1, edittext2;
    TextView resultview;
    Button result;
    /**
     * Names of the selected distance unit and speed unit; each must equal one of the spinner
     * entries for a conversion branch to match.
     */
    String metric, kph;
    Spinner spinner1, spinner2;
    Double totalHour, totalMin, speed, distance, time, HH, MM;
    Integer iHH, iMM, iSS;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Toolbar mToolbar;
    public AdView mAdView;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            double firstNumber =edittext1.getText().toString().length() > 0 && (edittext1.getText().toString().equals(".") == false ) ? Double.parseDouble(edittext1.getText().toString()) : 0;
            double secondNumber = edittext2.getText().toString().length() > 0 && (edittext2.getText().toString().equals(".") == false ) ? Double.parseDouble(edittext2.getText().toString()) : 0;

            speed = firstNumber;
            distance = secondNumber;

            if (speed == 0 || distance == 0) {
                resultview.setText("Have a nice day!");
            } else {

                if ("Meter".equals(metric) && "mph".equals(kph)) {
                    time = distance / 1609.344 / speed * 60;
                } else if ("Miles".equals(metric) && "mph".equals(kph)) {
                    time = distance / speed * 60;
                } else if ("KiloMeter".equals(metric) && "mph".equals(kph)) {
                    time = distance / 1.60934 / speed * 60;
                } else if ("Yards".equals(metric) && "mph".equals(kph)) {
                    time = distance / 1760 / speed * 60;
                } else if ("Meter".equals(metric) && "kph".equals(kph)) {
                    time = distance / 1000 / speed * 60;
                } else if ("Miles".equals(metric) && "kph".equals(kph)) {
                    time = distance * 1.60934 / speed * 60;
                } else if ("KiloMeter".equals(metric) && "kph".equals(kph)) {
                    time = distance / speed * 60;
                } else if ("Yards".equals(metric) && "kph".equals(kph)) {
                    time = distance / 1093.613 / speed * 60;
                }
                iHH = (int) (time / 60);
                iMM = (int) (time % 60);
                iSS = (int) (time * 60 % 60);
                resultview.setText("Your Required Time is \n" + iHH + " hour " + iMM + " minutes " + iSS + " seconds");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_time);

        initializeAds();
        initToolbar();

        edittext1 = findViewById(R.id.edittext1);
        edittext2 = findViewById(R.id.edittext2);
        resultview = findViewById(R.id.resultview);

        result = findViewById(R.id.result);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the speed field is checked here. An empty distance reaches calculateResult
                // as 0 and shows the greeting there.
                if (edittext1.getText().toString().equals("")) {
                    Toast.makeText(TimeFragment.this, "Please enter speed first!", Toast.LENGTH_SHORT).show();
                }
                else {
                    showInterstitialAd();
                    calculateResult();
                    hideKeyboard();
                }
            }
        });

        Intent intent = getIntent();
        // The caller may pass a distance to prefill the distance field; it is only text here and
        // is parsed when the button is pressed.
        String message = intent.getStringExtra("Distance");

        edittext2.setText(message);

        speed = 0.0;
        distance = 0.0;


        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);

        List<String> list1 = new ArrayList<>();
        list1.add("kph");
        list1.add("mph");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list1);

        dataAdapter1.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter1);

        // time must be 0.0 before the listeners below are attached: they unbox it in time > 0, and
        // zero makes them show the greeting instead of converting.
        time = 0.0;

        // Saved unit choices default to KiloMeter and kph when nothing was stored yet.
        prefs = getSharedPreferences("SDTV2", MODE_PRIVATE);
        metric = prefs.getString("TimeMetric", "KiloMeter");
        kph = prefs.getString("TimeKph", "kph");

        // The spinner opens on the saved speed unit, and metric is already loaded for the listener
        // that reads it.
        spinner1.setSelection(dataAdapter1.getPosition(kph));


        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kph = parent.getItemAtPosition(position).toString();

                // Each change is saved at once with commit, which writes synchronously, so the
                // choice is kept for the next launch.
                editor = getSharedPreferences("SDTV2", MODE_PRIVATE).edit();
                editor.putString("TimeKph", kph);
                editor.commit();


                if ("mph".equals(kph)) {
                    edittext1.setHint("mph");
                }
                if ("kph".equals(kph)) {
                    edittext1.setHint("kph");
                }
                // Reconverts using the speed and distance stored by the last calculation, not the
                // current field text, so edits made since the last button press are ignored until
                // it is pressed again. Example: 10 km at 5 kph gives 120 minutes; switching to mph
                // reads the 5 as mph, making 10 / 1.60934 / 5 * 60, about 74.56 minutes, shown as
                // 1 hour 14 minutes 33 seconds.
                if (time > 0) {
                    if ("Meter".equals(metric) && "mph".equals(kph)) {
                        time = distance / 1609.344 / speed * 60;
                    } else if ("Miles".equals(metric) && "mph".equals(kph)) {
                        time = distance / speed * 60;
                    } else if ("KiloMeter".equals(metric) && "mph".equals(kph)) {
                        time = distance / 1.60934 / speed * 60;
                    } else if ("Yards".equals(metric) && "mph".equals(kph)) {
                        time = distance / 1760 / speed * 60;
                    } else if ("Meter".equals(metric) && "kph".equals(kph)) {
                        time = distance / 1000 / speed * 60;
                    } else if ("Miles".equals(metric) && "kph".equals(kph)) {
                        time = distance * 1.60934 / speed * 60;
                    } else if ("KiloMeter".equals(metric) && "kph".equals(kph)) {
                        time = distance / speed * 60;
                    } else if ("Yards".equals(metric) && "kph".equals(kph)) {
                        time = distance / 1093.613 / speed * 60;
                    }
                    // Splits the minutes into whole hours, the remainder below 60 minutes, and the
                    // seconds taken from the fractional minute.
                    iHH = (int) (time / 60);
                    iMM = (int) (time % 60);
                    iSS = (int) (time * 60 % 60);
                    resultview.setText("Your Required Time is \n" + iHH + " hour " + iMM + " minutes " + iSS + " seconds");
                } else
                    resultview.setText("Have a nice day!");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        List<String> list2 = new ArrayList<>();
        list2.add("KiloMeter");
        list2.add("Meter");
        list2.add("Miles");
        list2.add("Yards");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list2);

        dataAdapter2.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter2);

        spinner2.setSelection(dataAdapter2.getPosition(metric));

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                metric = parent.getItemAtPosition(position).toString();

                editor = getSharedPreferences("SDTV2", MODE_PRIVATE).edit();
                editor.putString("TimeMetric", metric);
                editor.commit();

                // The hint on the distance field shows the short form of the chosen unit.
                if ("Meter".equals(metric)) {
                    edittext2.setHint("m");
                }
                if ("KiloMeter".equals(metric)) {
                    edittext2.setHint("km");
                }
                if ("Miles".equals(metric)) {
                    edittext2.setHint("mi");
                }
                if ("Yards".equals(metric)) {
                    edittext2.setHint("yd");
                }

                // Same reconversion as the speed spinner, with the new distance unit applied to
                // the stored distance. Example: a stored 5000 at 10 kph is 30 minutes as Meter but
                // 30000 minutes, shown as 500 hour 0 minutes 0 seconds, as KiloMeter.
                if (time > 0) {

                    if ("Meter".equals(metric) && "mph".equals(kph)) {
                        time = distance / 1609.344 / speed * 60;
                    } else if ("Miles".equals(metric) && "mph".equals(kph)) {
                        time = distance / speed * 60;
                    } else if ("KiloMeter".equals(metric) && "mph".equals(kph)) {
                        time = distance / 1.60934 / speed * 60;
                    } else if ("Yards".equals(metric) && "mph".equals(kph)) {
                        time = distance / 1760 / speed * 60;
                    } else if ("Meter".equals(metric) && "kph".equals(kph)) {
                        time = distance / 1000 / speed * 60;
                    } else if ("Miles".equals(metric) && "kph".equals(kph)) {
                        time = distance * 1.60934 / speed * 60;
                    } else if ("KiloMeter".equals(metric) && "kph".equals(kph)) {
                        time = distance / speed * 60;
                    } else if ("Yards".equals(metric) && "kph".equals(kph)) {
                        time = distance / 1093.613 / speed * 60;
                    }

                    iHH = (int) (time / 60);
                    iMM = (int) (time % 60);
                    iSS = (int) (time * 60 % 60);
                    resultview.setText("Your Required Time is \n" + iHH + " hour " + iMM + " minutes " + iSS + " seconds");


                } else
                    resultview.setText("Have a nice day!");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void calculateResult() {
        // An empty field or a lone "." counts as 0 instead of being parsed; any other text goes to
        // Double.parseDouble.
        double firstNumber = edittext1.getText().toString().length() > 0 && (edittext1.getText().toString().equals(".") == false ) ? Double.parseDouble(edittext1.getText().toString()) : 0;
        double secondNumber =edittext2.getText().toString().length() > 0 && (edittext2.getText().toString().equals(".") == false ) ? Double.parseDouble(edittext2.getText().toString()) : 0;

        speed = firstNumber;
        distance = secondNumber;

        // A zero speed would divide by zero and give an infinite time, so either zero shows the
        // greeting instead of a result, and clears time so the spinners show it too.
        if (speed == 0 || distance ==0) {
            time = 0.0;
            resultview.setText("Have a nice day!");
        }
        else {

            // Each branch turns the distance into the speed's length unit, miles for mph and
            // kilometres for kph, divides by speed to get hours and multiplies by 60 for minutes.
            // If no pair matches, time keeps its previous value.
            if ("Meter".equals(metric) && "mph".equals(kph)) {
                time = distance / 1609.344 / speed * 60;
            } else if ("Miles".equals(metric) && "mph".equals(kph)) {
                time = distance / speed * 60;
            } else if ("KiloMeter".equals(metric) && "mph".equals(kph)) {
                time = distance / 1.60934 / speed * 60;
            } else if ("Yards".equals(metric) && "mph".equals(kph)) {
                time = distance / 1760 / speed * 60;
            } else if ("Meter".equals(metric) && "kph".equals(kph)) {
                time = distance / 1000 / speed * 60;
            } else if ("Miles".equals(metric) && "kph".equals(kph)) {
                time = distance * 1.60934 / speed * 60;
            } else if ("KiloMeter".equals(metric) && "kph".equals(kph)) {
                time = distance / speed * 60;
            } else if ("Yards".equals(metric) && "kph".equals(kph)) {
                time = distance / 1093.613 / speed * 60;
            }
            // Example: 2500 Meter at 12 kph gives 2500 / 1000 / 12 * 60 = 12.5 minutes, so iHH =
            // 0, iMM = 12, and iSS = (int) (750 % 60) = 30.
            iHH = (int) (time / 60);
            iMM = (int) (time % 60);
            iSS = (int) (time * 60 % 60);
            resultview.setText("Your Required Time is \n" + iHH + " hour " + iMM + " minutes " + iSS + " seconds");
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is closed whichever field had focus.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The banner starts hidden in both branches; a request is made only when a network is
     * reported, and the listener below reveals it only after a load succeeds while still
     * connected.
     */
    private void initializeAds() {
        mAdView = findViewById(R.id.adView_main);

        if (isNetworkConnected()) {
            mAdView.setVisibility(View.INVISIBLE);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.INVISIBLE);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load hides the banner again.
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
                // Connectivity is checked again because it may have dropped between the request
                // and the load.
                if (isNetworkConnected()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow; the up press is handled in
     * onOptionsItemSelected.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setTitle("Calculate Time");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // The toolbar's up arrow closes this screen with finish.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Counts the device as online whenever an active network exists, without checking its
     * connection state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The interstitial comes from a shared instance obtained with this context; it is asked to
     * show only when online, and the click handler calls calculateResult right after in either
     * case.
     */
    private void showInterstitialAd() {
        if (isNetworkConnected()) {
            InterstitialAdSingleton.getInstance(this).showInterstitial();
        }
    }
}
