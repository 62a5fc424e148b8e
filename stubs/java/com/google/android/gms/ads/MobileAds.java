package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here and has no ad network to reach.
 * Loads fail with no fill unless a test sets {@link #fill}.
 */
public class MobileAds {
    /** Stand-in only: whether ad loads succeed. */
    public static boolean fill = false;
    /** Stand-in only: the app id given to initialize, null before it. */
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
