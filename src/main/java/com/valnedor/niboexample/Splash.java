package com.valnedor.niboexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.valnedor.nibo.AppController;
import com.valnedor.niboexample.analytics.AnalyticsClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {

    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * Delay in milliseconds before moving on; 4000 means four seconds.
     */
    private static int SPLASH_TIME_OUT = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        new AnalyticsClass(this).sendScreenAnalytics(this, "Splash Screen Activity");

        // Show the splash screen for a fixed time
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(Splash.this, MainActivity2.class);
                startActivity(i);

                // Runs right after the main activity is requested. The splash is then finished, so
                // Back from the main screen leaves the app.
                AppController.showInterstitialAd();
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * True when any active network exists; this does not show that the internet is reachable.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null; // Internet connection is present
    }
}
