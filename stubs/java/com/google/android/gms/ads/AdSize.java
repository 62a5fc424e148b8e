package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's ad size: the one size the app asks for. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
