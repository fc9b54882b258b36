/*
 * Process-wide start-up. When the app process is created, it activates Facebook app-event logging
 * and starts the Google Mobile Ads SDK. Once ads initialization reports back, it installs a
 * default request configuration.
 */
package com.ixvobex.invitemore;

import android.app.Application;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InviteMoreApplication extends Application {
    private static final String TAG = "InviteMoreApp";
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Log app activation with Facebook
        AppEventsLogger.activateApp(this);
        
        // Initialize Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "AdMob initialization complete");
                
                // Apply a default request configuration
                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                Log.d(TAG, "AdMob RequestConfiguration set");
            }
        });
    }
}
