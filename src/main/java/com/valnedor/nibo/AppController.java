/*
 * Stores the running Application in a static field so the static showInterstitialAd can reach the
 * shared interstitial from anywhere.
 */
package com.valnedor.nibo;

import android.app.Application;

import com.valnedor.nibo.ads.InterstitialAdSingleton;

/**
 * The application. It loads the interstitial at start, so one is ready when a screen asks for it.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialAdSingleton.getInstance(this);
    }

    /**
     * Needs onCreate to have run first; by then the singleton exists, so the context passed here
     * is never read.
     */
    public static void showInterstitialAd() {
        InterstitialAdSingleton.getInstance(instance).showInterstitial();
    }
}
