/*
 * Mutable static ad and app settings: a splash delay in milliseconds, an ads switch, ad unit and
 * app ids, the publisher id used at startup for consent, and two web addresses. Being public and
 * non-final, any code may change them at runtime.
 */
package com.fenvalio.top_kpop_music.b;

public class AdConfig {
    public static int splashDelayMs = 3000;
    public static boolean adsEnabled = true;
    public static String bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
    public static String interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
    public static String adAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~CCCCCCCCCC";
    public static String publisherId = "pub-XXXXXXXXXXXXXXXX";
    public static String legalUrl = "https://wwww.apps.example/topkpop/legal.html";
    public static String appsJsonUrl = "https://www.apps.example/topkpop/json/apps.json";
}
