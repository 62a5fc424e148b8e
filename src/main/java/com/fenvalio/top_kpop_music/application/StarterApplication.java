/*
 * Application subclass that, on startup, stores itself in a static field, swaps in a custom font
 * for the serif typeface and asks the ad consent service for the status of the publisher id from
 * AdConfig. It also owns one lazily created Volley request queue, which other code reaches through
 * getInstance and addToRequestQueue.
 */
package com.fenvalio.top_kpop_music.application;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.fenvalio.top_kpop_music.b.AdConfig;
import com.fenvalio.top_kpop_music.e.FontsOverride;

public class StarterApplication extends MultiDexApplication {
    public static final String TAG = StarterApplication.class.getSimpleName();
    private static StarterApplication instance;
    private RequestQueue requestQueue;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized StarterApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built from the application context on first use, so the queue is tied to the app's
        // lifetime rather than to any activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so Volley's cancelAll(TAG) can cancel all of them at
        // once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned before any other setup, so code run during startup can already reach the
        // instance.
        instance = this;
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/Mali-Regular.ttf");
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {AdConfig.publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });

    }

}
