/*
 * Keeps one lazily created InterstitialAd in a static field that all callers reach through
 * getInstance. The load chained from onAdClosed means showInterstitial normally finds a fresh ad
 * the next time it is called.
 */
package com.valnedor.nibo.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the app's one interstitial. It is loaded when made and again each time it is closed, as a
 * shown ad cannot be shown twice.
 */
public class InterstitialAdSingleton {
    private static InterstitialAdSingleton instance;
    private final InterstitialAd interstitialAd;

    private InterstitialAdSingleton(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                load();
            }
        });
        load();
    }

    /**
     * synchronized, so two first calls on different threads cannot build two ads.
     */
    public static synchronized InterstitialAdSingleton getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, not the caller's, because the static field lives as
            // long as the process and would otherwise keep an Activity alive.
            instance = new InterstitialAdSingleton(context.getApplicationContext());
        }
        return instance;
    }

    /** Shows the ad when one is loaded; otherwise does nothing. */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void load() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
