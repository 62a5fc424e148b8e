package com.google.ads.mediation.admob;

/** Stand-in for the AdMob mediation adapter: only its class names a request's extras. */
public class AdMobAdapter {
}
