/*
 * Wraps one private SharedPreferences file to persist the app color, the last audio index, whether
 * other apps are shown, and two item-click totals. Every setter writes through a single shared
 * editor and commits at once. Every getter falls back to a fixed default when its key was never
 * stored.
 */
package com.fenvalio.top_kpop_music.e;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.fenvalio.top_kpop_music.R;

public class AppPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("com.fenvalio.top_kpop_music", context.MODE_PRIVATE);
        editor = prefs.edit();
        this.context = context;
    }

    public String getAppColor() {
        // Without a stored color, the default resource color is turned to hex including alpha. For
        // example, opaque red 0xFFFF0000 gives "#ffff0000".
        return prefs.getString("COLOR_APP", "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_default)));
    }

    public void setLastAudio(int lastAudio) {
        editor.putInt("LAST_AUDIO", lastAudio);
        // commit writes synchronously and blocks the calling thread until the file is saved. Its
        // success result is not checked.
        editor.commit();
    }

    public void setShowOtherApps(boolean showOtherApps) {
        editor.putBoolean("SHOW_OTHER_APPS", showOtherApps);
        editor.commit();
    }

    public int getLastAudio() {
        return prefs.getInt("LAST_AUDIO", 0);
    }

    public void setTotalMainItemClicks(int total) {
        editor.putInt("TOTAL_ITEM_CLICK_IN_MAIN", total);
        editor.commit();
    }

    public int getTotalMainItemClicks() {
        // Defaults to 3 when never stored, unlike the splash total, which defaults to 0.
        return prefs.getInt("TOTAL_ITEM_CLICK_IN_MAIN", 3);
    }

    public void setTotalSplashItemClicks(int total) {
        editor.putInt("TOTAL_ITEM_CLICK_IN_SPLASH", total);
        editor.commit();
    }

    public int getTotalSplashItemClicks() {
        return prefs.getInt("TOTAL_ITEM_CLICK_IN_SPLASH", 0);
    }

    public boolean getShowOtherApps() {
        return prefs.getBoolean("SHOW_OTHER_APPS", true);
    }
}
