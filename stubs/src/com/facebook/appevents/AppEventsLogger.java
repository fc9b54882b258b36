/* Stand-in for the Facebook SDK: sign-in is not rebuilt here. Only the members that the app calls. */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Records the app's activation in the log, where the events service would have counted it. */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }
}
