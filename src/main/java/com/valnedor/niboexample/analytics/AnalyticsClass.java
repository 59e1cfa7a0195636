/*
 * Wraps a FirebaseAnalytics instance obtained from the given context, to log named events and set
 * the current screen name.
 */
package com.valnedor.niboexample.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsClass {

    FirebaseAnalytics firebaseAnalytics;

    public AnalyticsClass(Context context){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

  public void sendEventAnalytics(String title, String message){
      Bundle bundle = new Bundle();
      // The message travels under the fixed parameter key value, and title becomes the event name.
      bundle.putString("value", message);
     firebaseAnalytics.logEvent(title, bundle);
  }

  public void sendScreenAnalytics(Activity activity ,String Title){
      firebaseAnalytics.setCurrentScreen(activity,Title,null);
   }
}
